package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import org.joda.time.DateTime;
import org.w3c.dom.Element;

/**
 * The calls that the module makes to ERP LN over one connection.
 */
public interface IErpLnService {

    /**
     * Closes the LN connection.
     * 
     * @throws DataIntegritySynchronizationException if the connection cannot be closed
     */
    void close() throws DataIntegritySynchronizationException;

    /**
     * Reads the contacts changed since a date.
     * 
     * @param fetchDate the date, or null for all contacts
     * @return the CONTACTS list container
     * @throws DataIntegritySynchronizationException on an LN error
     */
    Element getContactElements(DateTime fetchDate) throws DataIntegritySynchronizationException;

    /**
     * Stores the contacts below the element.
     * 
     * @param element the CONTACTS element
     * @throws DataIntegritySynchronizationException on an LN error
     */
    void sendContacts(Element element) throws DataIntegritySynchronizationException;

    /**
     * Deletes the contact whose SYNCHRONIZATION_ID field stands below the element.
     * 
     * @param element the CONTACTS element
     * @throws DataIntegritySynchronizationException on an LN error
     */
    void deleteContact(Element element) throws DataIntegritySynchronizationException;

    /**
     * Reads the activities of a user.
     * 
     * @param username the LN user name
     * @return the ACTIVITIES list container
     * @throws DataIntegritySynchronizationException on an LN error
     */
    Element getCalendarEventElements(String username) throws DataIntegritySynchronizationException;

    /**
     * Stores the activities below the element.
     * 
     * @param element the ACTIVITIES element
     * @throws DataIntegritySynchronizationException on an LN error
     */
    void sendActivities(Element element) throws DataIntegritySynchronizationException;

    /**
     * Deletes the activity whose SYNCHRONIZATION_ID field stands below the element.
     * 
     * @param element the ACTIVITIES element
     * @param userName the LN user name
     * @throws DataIntegritySynchronizationException on an LN error
     */
    void deleteCalendarEvent(Element element, String userName) throws DataIntegritySynchronizationException;

    /**
     * Reads one activity by its synchronization id.
     * 
     * @param uid the synchronization id
     * @param username the LN user name
     * @return the ACTIVITIES list container, empty when LN has no such activity
     * @throws DataIntegritySynchronizationException on an LN error
     */
    Element getCalendarEventElement(String uid, String username) throws DataIntegritySynchronizationException;
}
