// Stand-in for Architectury's Event: listeners in order; the invoker calls each, and for EventResult the first one that is not pass wins.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    public Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            for (T listener : new ArrayList<>(listeners)) {
                Object result;
                try {
                    result = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result instanceof EventResult r && r.interruptsFurtherEvaluation()) return r;
            }
            return method.getReturnType() == EventResult.class ? EventResult.pass() : null;
        });
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }

    /** The stand-in host clears every event when a server boots. */
    public static void clearAll() {
        synchronized (ALL) {
            ALL.forEach(e -> e.listeners.clear());
        }
    }
}
