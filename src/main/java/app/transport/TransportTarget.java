package app.transport;

/**
 * Where a batch of events is uploaded to.
 */
public class TransportTarget {
}
