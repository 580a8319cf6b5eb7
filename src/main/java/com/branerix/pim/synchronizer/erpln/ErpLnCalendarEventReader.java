package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.CalendarEvent;

/**
 * Reads the calendar events of a user.
 */
public class ErpLnCalendarEventReader extends ErpLnReader<CalendarEvent> {

    private final ElementIterator<CalendarEvent> events;

    /**
     * @param erpLnService the LN service, closed with the reader
     * @param username the LN user name
     * @param converter the calendar converter
     * @throws DataIntegritySynchronizationException on an LN error
     */
    ErpLnCalendarEventReader(IErpLnService erpLnService, String username, CalendarConverter converter)
            throws DataIntegritySynchronizationException {
        super(erpLnService);
        // The activities are fetched once, here, so an LN error comes out of the constructor and
        // not from hasNext. super runs first so the service is known for close.
        events = new ElementIterator<CalendarEvent>(erpLnService.getCalendarEventElements(username), converter);
    }

    @Override
    public boolean hasNext() {
        return events.hasNext();
    }

    @Override
    public CalendarEvent next() {
        return events.next();
    }
}
