package unnamed

/**
 * Contravariant in E, so a Mailbox<Any> can serve where a Mailbox<String> is expected.
 */
public interface Mailbox<in E> {
    public fun take(): Any?
    public fun add(element: E)
    public fun trySend(element: E, op: ceb.b): leb?
}
