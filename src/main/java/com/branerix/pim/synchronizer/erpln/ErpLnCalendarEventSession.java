package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import org.w3c.dom.Element;

/**
 * Writes a user's calendar events to LN.
 */
public class ErpLnCalendarEventSession extends ErpLnSession<CalendarEvent> {

    /**
     * The user name is used only for deletes; stores send the ACTIVITIES element without it.
     */
    private final String username;

    /**
     * @param erpLnService the LN service, closed with the session
     * @param readOnly true when nothing may be sent
     * @param converter the calendar converter
     * @param username the LN user name
     */
    ErpLnCalendarEventSession(IErpLnService erpLnService, boolean readOnly, CalendarConverter converter,
            String username) {
        super(erpLnService, readOnly, converter);
        this.username = username;
    }

    @Override
    protected void store(IErpLnService service, Element rootNode) throws DataIntegritySynchronizationException {
        // New and updated activities both go through the same store call.
        service.sendActivities(rootNode);
    }

    @Override
    protected void remove(IErpLnService service, Element rootNode) throws DataIntegritySynchronizationException {
        // LN finds the activity to delete by its SYNCHRONIZATION_ID field and this user name.
        service.deleteCalendarEvent(rootNode, username);
    }
}
