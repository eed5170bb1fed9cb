package app.tasks;

/**
 * How the frames of an input surface are transformed.
 */
public class TransformationInfo {
}
