package futures;

import app.concurrent.Completer;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Chains futures to completers.
 */
public final class FutureChains {
    private FutureChains() {}

    /**
     * Completes the completer with the future's outcome, waited for on the executor. With
     * cancelToo, cancelling the completer's future cancels the source future as well.
     */
    public static void propagate(boolean cancelToo, Future source, Completer completer, Executor executor) {
        if (cancelToo) {
            completer.future.whenComplete((value, error) -> {
                // Only cancellation is passed back; a normal or failed completion leaves the
                // source alone.
                if (error instanceof CancellationException) {
                    source.cancel(true);
                }
            });
        }
        executor.execute(() -> {
            try {
                // get blocks the executor's thread until the source finishes.
                completer.set(source.get());
            } catch (ExecutionException e) {
                // Unwrapped so the completer fails with the source's own error, not the wrapper.
                completer.setException(e.getCause());
            } catch (Exception e) {
                // Covers a cancelled source and an interrupted wait.
                completer.setException(e);
            }
        });
    }
}
