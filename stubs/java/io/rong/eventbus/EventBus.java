package io.rong.eventbus;

/**
 * Stand-in for the event bus bundled in the RongCloud IM SDK (an EventBus 2 copy under this package):
 * hands every call on to greenrobot EventBus 2.4, so subscribers' onEvent / onEventMainThread methods
 * are called as before.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus(de.greenrobot.event.EventBus.getDefault());

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
