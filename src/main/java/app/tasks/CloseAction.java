/*
 * Closes a holder in one of two ways: kind 0 closes it only when it is present, and every other
 * kind closes it directly.
 */
package app.tasks;

import androidx.camera.core.ImageProcessingUtil;

/**
 * Closes the held resource; kind 0 tolerates a missing resource.
 */
public final class CloseAction implements ThrowingAction {
    public final int kind;
    public final ClosableHolder closeable;

    public CloseAction(ClosableHolder owner, ClosableHolder closeable, int kind) {
        this.kind = kind;
        this.closeable = closeable;
    }

    @Override
    public final void close(ActionArgs args) throws Exception {
        AutoCloseable resource = closeable;

        switch (kind) {
            case 0: {
                // reading the field makes sure ImageProcessingUtil is initialized
                int ignored = ImageProcessingUtil.a;
                if (resource != null) {
                    resource.close();
                }
            } break;

            // Example: kind 1 with a null holder throws NullPointerException at close() instead of
            // skipping it.
            default: {
                int ignored = ImageProcessingUtil.a;
                resource.close();
            } break;
        }
    }
}
