package app.tasks;

/**
 * A source of images with their metadata, handed to a listener.
 */
public interface MetadataImageSource {
}
