/*
 * Passes every IErpLnService call unchanged to a wrapped service, so a subclass overrides only the
 * calls it changes and reaches the wrapped service through super. Return values and exceptions
 * come back from the wrapped service as they are.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import org.joda.time.DateTime;
import org.w3c.dom.Element;

/**
 * Base for decorators of an LN service: each call is passed to the wrapped service.
 */
public abstract class DecoratedErpLnService implements IErpLnService {

    /**
     * Set once in the constructor; every call below goes to this service.
     */
    private final IErpLnService erpLnService;

    /**
     * @param erpLnService the wrapped service
     */
    protected DecoratedErpLnService(IErpLnService erpLnService) {
        this.erpLnService = erpLnService;
    }

    @Override
    public void close() throws DataIntegritySynchronizationException {
        // Closing the decorator closes the wrapped service, so only the outermost decorator needs
        // to be closed.
        erpLnService.close();
    }

    @Override
    public Element getContactElements(DateTime fetchDate) throws DataIntegritySynchronizationException {
        return erpLnService.getContactElements(fetchDate);
    }

    @Override
    public void sendContacts(Element element) throws DataIntegritySynchronizationException {
        erpLnService.sendContacts(element);
    }

    @Override
    public void deleteContact(Element element) throws DataIntegritySynchronizationException {
        erpLnService.deleteContact(element);
    }

    @Override
    public Element getCalendarEventElements(String username) throws DataIntegritySynchronizationException {
        return erpLnService.getCalendarEventElements(username);
    }

    @Override
    public void sendActivities(Element element) throws DataIntegritySynchronizationException {
        erpLnService.sendActivities(element);
    }

    @Override
    public void deleteCalendarEvent(Element element, String userName) throws DataIntegritySynchronizationException {
        erpLnService.deleteCalendarEvent(element, userName);
    }

    @Override
    public Element getCalendarEventElement(String uid, String username) throws DataIntegritySynchronizationException {
        return erpLnService.getCalendarEventElement(uid, username);
    }
}
