package function;

/**
 * The caller's consumer of events.
 */
public interface EventConsumer {
    void accept(Object event);
}
