// Stand-in for Forge's Event (host stub).
package net.minecraftforge.fml.common.eventhandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Event {
    private static final Map<Class<?>, ListenerList> LISTS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Boolean> CANCELABLE = new ConcurrentHashMap<>();

    private boolean isCanceled;
    private EventPriority phase;

    public boolean isCancelable() {
        return CANCELABLE.computeIfAbsent(getClass(), c -> {
            for (Class<?> k = c; k != null; k = k.getSuperclass()) {
                if (k.isAnnotationPresent(Cancelable.class)) return true;
            }
            return false;
        });
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: "
                    + getClass().getName());
        }
        isCanceled = cancel;
    }

    public void setPhase(EventPriority value) {
        if (value == null) throw new NullPointerException("setPhase argument must not be null");
        // An equal phase is accepted here, while Forge rejects any phase that is not above the
        // current one, equal included.
        if (phase != null && phase.ordinal() > value.ordinal()) {
            throw new IllegalArgumentException("Attempted to reset Event phase to a lower priority, new: " + value + ", old: " + phase);
        }
        phase = value;
    }

    public ListenerList getListenerList() {
        return LISTS.computeIfAbsent(getClass(), ListenerList::new);
    }
}
