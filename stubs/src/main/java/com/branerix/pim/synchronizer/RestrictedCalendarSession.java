// Stand-in for the synchronizer engine's calendar session wrapper; it passes every call on.
package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.io.IOException;

public class RestrictedCalendarSession implements ISession<CalendarEvent> {

    private final ISession<CalendarEvent> session;

    public RestrictedCalendarSession(ISession<CalendarEvent> session) {
        this.session = session;
    }

    public void add(CalendarEvent object) throws DataIntegritySynchronizationException {
        session.add(object);
    }

    public void update(CalendarEvent updated, CalendarEvent original) throws DataIntegritySynchronizationException {
        session.update(updated, original);
    }

    public void delete(CalendarEvent object) throws DataIntegritySynchronizationException {
        session.delete(object);
    }

    public void close() throws IOException {
        session.close();
    }
}
