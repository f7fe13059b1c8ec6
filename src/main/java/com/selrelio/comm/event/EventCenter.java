/*
 * Routes numbered events to listener objects by reflection, using static maps that every caller
 * shares. addListenerWithSource files a listener under its source's hashCode, keyed by each
 * listener interface in its class chain. It also caches each such interface's EventID-tagged
 * methods by id. notifyEvent moves to the main looper, looks up the method for the given interface
 * and id, and invokes it on that interface's listener in every source. removeSource drops a
 * source's listeners but leaves the method cache in place.
 */
package com.selrelio.comm.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class EventCenter {


    private static final String TAG = "EventCenter";
    /**
     * Maps a source hashCode to a map from listener interface to listener, so each source holds
     * one listener per interface and a later one replaces the earlier.
     */
    private static Map<Integer, Map<Class<? extends IEventListener>, IEventListener>> sEventSource;
    private static Map<Class<? extends IEventListener>, Map<Integer, Method>> sEventMethodMap;
    private static Handler sMainHandler;

    static {
        sEventSource = new HashMap<Integer, Map<Class<? extends IEventListener>, IEventListener>>();
        sEventMethodMap = new HashMap<Class<? extends IEventListener>, Map<Integer, Method>>();
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    private static void addListenerIfNeed(Class<? extends IEventListener> clazz) {
        Map<Integer, Method> methodMap = sEventMethodMap.get(clazz);
        if (methodMap == null) {
            methodMap = new HashMap<Integer, Method>();
            sEventMethodMap.put(clazz, methodMap);
        }


        // For an interface, getMethods also returns superinterface methods, and put overwrites, so
        // two methods with the same id leave only one entry.
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            EventID annotation = method.getAnnotation(EventID.class);
            if (annotation != null) {
                methodMap.put(annotation.id(), method);
            }
        }

    }

    private static void addListener(Class<?> clazz, IEventListener listener,
                                    Map<Class<? extends IEventListener>, IEventListener> listenerMap) {
        if (clazz != null) {
            // getInterfaces lists only interfaces declared directly, so MyEvent is filed under
            // IMyEventListener and not under IEventListener.
            Class<?>[] interfaces = clazz.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                Class<?> iface = interfaces[i];
                if (IEventListener.class.isAssignableFrom(iface)) {
                    Class<? extends IEventListener> eventInterface = (Class<? extends IEventListener>) iface;
                    addListenerIfNeed(eventInterface);
                    listenerMap.put(eventInterface, listener);
                }
            }

            // The recursion climbs the superclass chain and ends when getSuperclass returns null
            // above Object.
            Class<?> superClass = clazz.getSuperclass();
            addListener(superClass, listener, listenerMap);
        }
    }

    public static void addListenerWithSource(Object source, IEventListener listener) {
        // source must be non-null, and sources with equal hashCode values share one listener map.
        int hashCode = source.hashCode();
        Map<Class<? extends IEventListener>, IEventListener> listenerMap = sEventSource.get(hashCode);
        if (listenerMap == null) {
            listenerMap = new HashMap<Class<? extends IEventListener>, IEventListener>();
            sEventSource.put(hashCode, listenerMap);
        }
        addListener(listener.getClass(), listener, listenerMap);
    }

    public static void removeSource(Object source) {
        int hashCode = source.hashCode();
        sEventSource.remove(hashCode);
    }

    public static void notifyEvent(final Class<? extends IEventListener> clazz, final int id, final Object... args) {
        if (clazz != null) {

            // Off the main thread, including threads with no looper where myLooper is null, the
            // call posts itself and returns at once, so delivery happens later.
            if (Looper.myLooper() != sMainHandler.getLooper()) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyEvent(clazz, id, args);
                    }
                });
                return;
            }

            Map<Integer, Method> methodMap = sEventMethodMap.get(clazz);
            // An interface that was never registered, or an id with no annotated method, is
            // dropped silently.
            if (methodMap == null) {
                return;
            }

            Method method = methodMap.get(id);
            if (method == null) {
                return;
            }

            Collection<Map<Class<? extends IEventListener>, IEventListener>> values = sEventSource.values();
            try {
                // The try encloses the whole loop, so the first call that throws ends delivery to
                // every source after it.
                for (Map<Class<? extends IEventListener>, IEventListener> map : values) {
                    IEventListener receiver = map.get(clazz);
                    if (receiver != null) {

                        method.invoke(receiver, args);
                    }
                }
            } catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Run on the main looper thread: id 1 on IEventListener finds an empty method map, id 1 on
     * IMyEventListener finds no method, and id 2 prints onMyEvent. After removeSource, all three
     * calls find no receivers.
     */
    public static void main(String[] args) {
        TestEvent testEvent = new TestEvent();
        MyEvent myEvent = new MyEvent();
        Object object = new Object();

        System.out.println("begin");

        EventCenter.addListenerWithSource(object, testEvent);
        EventCenter.addListenerWithSource(object, myEvent);

        EventCenter.notifyEvent(IEventListener.class, EventID.EVENT_SYSTEM_STATE_ID);
        EventCenter.notifyEvent(IMyEventListener.class, EventID.EVENT_TEST_ID);
        EventCenter.notifyEvent(IMyEventListener.class, EventID.EVENT_MY_ID);
        EventCenter.removeSource(object);

        EventCenter.notifyEvent(IEventListener.class, EventID.EVENT_SYSTEM_STATE_ID);
        EventCenter.notifyEvent(IMyEventListener.class, EventID.EVENT_TEST_ID);
        EventCenter.notifyEvent(IMyEventListener.class, EventID.EVENT_MY_ID);


        System.out.println("end");
    }

}
