package com.ixrino.baseeventapp.listener;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * The app's event hub: observers register per category and get every event broadcast under it.
 * One observer may be registered in several categories, but only once in each.
 */
public class EventsListeners {

    private static EventsListeners instance;

    private final EnumMap<ListenerCategory, List<EventObserver>> observers = new EnumMap<>(ListenerCategory.class);

    public static synchronized EventsListeners getInstance() {
        if (instance == null) {
            instance = new EventsListeners();
        }
        return instance;
    }

    /**
     * Registers the observer under the category, replacing any earlier registration of it there.
     */
    public synchronized void replaceRegister(EventObserver observer, ListenerCategory category) {
        List<EventObserver> list = observers.get(category);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(category, list);
        }
        list.remove(observer);
        list.add(observer);
    }

    public synchronized void unRegisterListener(EventObserver observer, ListenerCategory category) {
        List<EventObserver> list = observers.get(category);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Calls every observer of the category; dataBundle may be null. A copy of the list is walked,
     * so an observer may unregister while it handles the event.
     */
    public void broadCastEvent(ListenerCategory category, ChangeEvents eventId, Bundle dataBundle) {
        List<EventObserver> copy;
        synchronized (this) {
            List<EventObserver> list = observers.get(category);
            if (list == null) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (EventObserver observer : copy) {
            observer.broadCastEvent(category, eventId, dataBundle);
        }
    }
}
