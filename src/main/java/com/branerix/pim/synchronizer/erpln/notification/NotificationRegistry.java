package com.branerix.pim.synchronizer.erpln.notification;

import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The push notification listeners of calendar events, by LN user name.
 */
public final class NotificationRegistry {

    /**
     * Static and synchronized, so every module and the notification service share one map across
     * threads. It holds one listener per user name.
     */
    private static final Map<String, INotificationListener<CalendarEvent>> LISTENERS = Collections
            .synchronizedMap(new HashMap<String, INotificationListener<CalendarEvent>>());

    private NotificationRegistry() {
    }

    /**
     * @param username the LN user name
     * @param listener the listener that the user's events are pushed to
     */
    public static void addToRegistry(String username, INotificationListener<CalendarEvent> listener) {
        // Registering the same user name again replaces the earlier listener.
        LISTENERS.put(username, listener);
    }

    /**
     * @param username the LN user name
     * @return the user's listener, or null
     */
    public static INotificationListener<CalendarEvent> getService(String username) {
        // Null when the user name is not registered.
        return LISTENERS.get(username);
    }

    /**
     * @param username the LN user name whose listener is dropped
     */
    public static void removeFromRegistry(String username) {
        // Removing a name that is not registered does nothing.
        LISTENERS.remove(username);
    }
}
