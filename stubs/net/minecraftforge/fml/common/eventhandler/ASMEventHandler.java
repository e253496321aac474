// Stand-in for Forge's ASMEventHandler (host stub): calls one @SubscribeEvent method through reflection.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ASMEventHandler implements IEventListener {
    private final Object instance;
    private final Method method;
    private final SubscribeEvent subInfo;
    private final Class<?> filter;
    private String readable;
    final Class<?> eventType;

    public ASMEventHandler(Object target, Method method, SubscribeEvent subInfo) {
        boolean isStatic = target instanceof Class;
        this.instance = isStatic ? null : target;
        this.method = method;
        this.subInfo = subInfo;
        this.eventType = method.getParameterTypes()[0];
        method.setAccessible(true);
        readable = "ASM: " + target + " " + method.getName() + org.objectweb.asm.Type.getMethodDescriptor(method);
        Class<?> generic = null;
        if (GenericEvent.class.isAssignableFrom(eventType)) {
            Type t = method.getGenericParameterTypes()[0];
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                if (arg instanceof Class) generic = (Class<?>) arg;
            }
        }
        this.filter = generic;
    }

    @Override
    public void invoke(Event event) {
        if (filter != null && (!(event instanceof GenericEvent) || ((GenericEvent<?>) event).getGenericType() != filter)) return;
        if (event.isCancelable() && event.isCanceled() && !subInfo.receiveCanceled()) return;
        try {
            // Calls through reflection where Forge generates a class per handler; rethrowing the
            // unwrapped cause keeps the exception a handler throws as Forge's direct call would.
            method.invoke(instance, event);
        } catch (InvocationTargetException e) {
            throw ASMEventHandler.<RuntimeException>sneaky(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public EventPriority getPriority() {
        return subInfo.priority();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public String toString() {
        return readable;
    }
}
