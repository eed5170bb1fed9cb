package app.tasks;

/**
 * A source of images handed to a listener.
 */
public interface ImageSource {
}
