// Stand-in for Fabric API's Event, on the same listener list as the Architectury stand-in.
package net.fabricmc.fabric.api.event;

public class Event<T> extends dev.architectury.event.Event<T> {
    public Event(Class<T> type) { super(type); }
}
