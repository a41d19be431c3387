// Stand-in for Forge's IEventBus: a small reflective bus; @SubscribeEvent methods of a registered class or object get the events of their parameter type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IEventBus {
    void register(Object target);

    void post(Object event);

    static IEventBus create() {
        List<Map.Entry<Object, Method>> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            public void register(Object target) {
                Class<?> type = target instanceof Class<?> c ? c : target.getClass();
                for (Method m : type.getMethods()) {
                    if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == (target instanceof Class<?>)) {
                        listeners.add(Map.entry(target, m));
                    }
                }
            }

            @Override
            public void post(Object event) {
                for (Map.Entry<Object, Method> l : listeners) {
                    if (!l.getValue().getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        l.getValue().invoke(l.getKey(), event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        };
    }
}
