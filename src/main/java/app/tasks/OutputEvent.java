package app.tasks;

import effect.OutputSurface;

/**
 * Tells an event consumer about an output surface.
 */
public final class OutputEvent {
    public final OutputSurface output;

    public OutputEvent(OutputSurface output) {
        this.output = output;
    }
}
