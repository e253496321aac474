// Stand-in for Forge's EventBus (host stub): @SubscribeEvent methods of a class (static) or object (instance),
// called by priority HIGHEST..LOWEST, each priority led by its EventPriority sentinel.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final List<EventBus> BUSES = new ArrayList<>();

    private final int busID;
    private final Map<Object, List<ASMEventHandler>> targets = new IdentityHashMap<>();
    private final List<ASMEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, IEventListener[]> cache = new ConcurrentHashMap<>();

    public EventBus() {
        synchronized (BUSES) {
            busID = BUSES.size();
            BUSES.add(this);
        }
    }

    static EventBus byId(int id) {
        synchronized (BUSES) {
            return BUSES.get(id);
        }
    }

    public synchronized void register(Object target) {
        if (targets.containsKey(target)) return;
        boolean isClass = target instanceof Class;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<ASMEventHandler> found = new ArrayList<>();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // Reads the annotation only from the method that getMethods resolves, so an override
            // that drops @SubscribeEvent is skipped, while Forge also looks for it on supertype
            // declarations.
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                        + params.length + " arguments or its argument is not an Event subtype");
            }
            found.add(new ASMEventHandler(target, m, sub));
        }
        targets.put(target, found);
        handlers.addAll(found);
        cache.clear();
    }

    public synchronized void unregister(Object target) {
        List<ASMEventHandler> removed = targets.remove(target);
        if (removed == null) return;
        handlers.removeAll(removed);
        cache.clear();
    }

    IEventListener[] listenersFor(Class<?> eventClass) {
        IEventListener[] cached = cache.get(eventClass);
        if (cached != null) return cached;
        List<IEventListener> out = new ArrayList<>();
        for (EventPriority priority : EventPriority.values()) {
            boolean first = true;
            for (ASMEventHandler h : handlers) {
                if (h.getPriority() != priority || !h.eventType.isAssignableFrom(eventClass)) continue;
                if (first) out.add(priority);
                first = false;
                out.add(h);
            }
        }
        IEventListener[] result = out.toArray(new IEventListener[0]);
        cache.put(eventClass, result);
        return result;
    }

    public boolean post(Event event) {
        // A listener's exception leaves post directly; Forge's post first passes it to the bus's
        // exception handler, which logs it, and then rethrows.
        for (IEventListener listener : event.getListenerList().getListeners(busID)) {
            listener.invoke(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
