package app.embedding;

/**
 * The host that embeds the Flutter view.
 */
public interface EmbeddingHost {
}
