/*
 * Adapts a listener to EventHandler: each handled event calls onEvent, dropping the event.
 */
package unnamed;

public final class ListenerForwarder implements EventHandler {

    public final EventSource.Listener listener;

    public ListenerForwarder(EventSource.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void handle(CallbackEvent event) {
        this.listener.onEvent();
    }
}
