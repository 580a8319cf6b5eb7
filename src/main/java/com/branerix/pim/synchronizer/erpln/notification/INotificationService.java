package com.branerix.pim.synchronizer.erpln.notification;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import java.io.IOException;

/**
 * Receives LN's calendar notifications.
 */
public interface INotificationService {

    /**
     * Pushes the changed activity to the listeners of its registered attendees.
     * 
     * @param calendarEventXML ACTIVITIES holding the changed activity
     * @throws DataIntegritySynchronizationException if the XML is not a valid activity with attendees
     * @throws IOException if a notifier cannot be closed
     */
    void sendCalendarEventNotification(String calendarEventXML) throws DataIntegritySynchronizationException,
            IOException;
}
