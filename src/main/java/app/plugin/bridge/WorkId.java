package app.plugin.bridge;

/**
 * Names one generation of a work spec; equal by value.
 */
public record WorkId(String workSpecId, int generation) {
}
