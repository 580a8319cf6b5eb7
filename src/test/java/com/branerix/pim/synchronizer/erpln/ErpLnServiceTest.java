/*
 * Tests the LN service directly with raw CONTACTS and ACTIVITIES XML. Records are stored, read
 * back (contacts since a date, activities by attendee user name or by id) and deleted. LN's own
 * error messages and schema breaches must surface as DataIntegritySynchronizationException. The
 * connection point must come from connectionpoints.xml unless a spec factory that takes properties
 * as given is chosen. The store is static for the JVM, so these tests use keys starting with svc.
 */
package com.branerix.pim.synchronizer.erpln;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.erpln.config.PropertyConnectionSpecFactory;

import java.util.Properties;

import org.joda.time.DateTime;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The LN service as ErpLnConnectionFactory opens it, against the LN stand-in.
 */
public class ErpLnServiceTest {

    /**
     * JUnit creates a new test instance for each test, so a spec factory set in one test does not
     * reach the others.
     */
    private final ErpLnConnectionFactory factory = new ErpLnConnectionFactory();

    @Test
    public void contactsAreStoredReadSinceADateAndDeleted() throws Exception {
        IErpLnService service = factory.getService(new Properties());
        Element contact = xml("<CONTACTS><CONTACT><FIELD NAME=\"SYNCHRONIZATION_ID\">svc-c1</FIELD>"
                + "<FIELD NAME=\"LAST_NAME\">Smith</FIELD></CONTACT></CONTACTS>");
        service.sendContacts(contact);
        assertEquals("Smith", ContactFieldRetriever.getFieldValue("LAST_NAME", find(service.getContactElements(null),
                "svc-c1")));
        // LN stamps LAST_MODIFIED with the store time, so a date of tomorrow excludes the contact
        // just sent.
        assertNull(find(service.getContactElements(new DateTime().plusDays(1)), "svc-c1"));
        // Deletion takes the synchronization id from the same list element that was sent.
        service.deleteContact(contact);
        assertNull(find(service.getContactElements(null), "svc-c1"));
        service.close();
    }

    @Test
    public void activitiesAreStoredReadByUserAndIdAndDeleted() throws Exception {
        IErpLnService service = factory.getService(new Properties());
        Element activity = xml("<ACTIVITIES><ACTIVITY><FIELD NAME=\"SYNCHRONIZATION_ID\">svc-a1</FIELD>"
                + "<ATTENDEES><ATTENDEE><USERNAME>svcuser</USERNAME></ATTENDEE></ATTENDEES></ACTIVITY></ACTIVITIES>");
        service.sendActivities(activity);
        assertNotNull(find(service.getCalendarEventElements("svcuser"), "svc-a1"));
        // Activities are listed by user: only those whose ATTENDEES hold a USERNAME equal to the
        // user come back.
        assertNull(find(service.getCalendarEventElements("otheruser"), "svc-a1"));
        assertNotNull(find(service.getCalendarEventElement("svc-a1", "svcuser"), "svc-a1"));
        service.deleteCalendarEvent(activity, "svcuser");
        // After deletion a lookup by id gives an empty ACTIVITIES container rather than null, so
        // the first child is checked.
        assertNull(XmlUtil.getFirstChildElement(service.getCalendarEventElement("svc-a1", "svcuser")));
        service.close();
    }

    @Test
    public void lnErrorsAndSchemaBreachesFail() throws Exception {
        IErpLnService service = factory.getService(new Properties());
        try {
            service.deleteContact(xml("<CONTACTS><CONTACT><FIELD NAME=\"SYNCHRONIZATION_ID\">svc-none</FIELD>"
                    + "</CONTACT></CONTACTS>"));
            fail("unknown id deleted");
        } catch (DataIntegritySynchronizationException e) {
            // LN's error text comes back unchanged as the exception message.
            assertEquals("No record with SYNCHRONIZATION_ID svc-none", e.getMessage());
        }
        try {
            // NICKNAME is not allowed by the contacts schema; the error must name it, and the test
            // expects nothing to be stored.
            service.sendContacts(xml("<CONTACTS><CONTACT><FIELD NAME=\"SYNCHRONIZATION_ID\">svc-bad</FIELD>"
                    + "<FIELD NAME=\"NICKNAME\">x</FIELD></CONTACT></CONTACTS>"));
            fail("schema breach sent");
        } catch (DataIntegritySynchronizationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("NICKNAME"));
        }
        assertNull(find(service.getContactElements(null), "svc-bad"));
        service.close();
    }

    @Test
    public void connectionPointsComeFromTheFileUnlessPropertiesAreChosen() throws Exception {
        Properties unknown = new Properties();
        unknown.setProperty("JCA_CONNECTIONPOINT", "unknownconnection");
        try {
            // The connection point is not listed in connectionpoints.xml, so setup fails with only
            // a generic message.
            factory.getService(unknown);
            fail("connection point not in connectionpoints.xml opened");
        } catch (DataIntegritySynchronizationException e) {
            assertEquals("Connection setup to ERPLN failed", e.getMessage());
        }
        Properties config = new Properties();
        // createConfigConnection writes the configured connection point, configconnection, into
        // the properties it is given.
        assertNotNull(factory.createConfigConnection(config));
        assertEquals("configconnection", config.getProperty("JCA_CONNECTIONPOINT"));
        // With properties taken as given, the test expects a service to open and close even with
        // no connection point set.
        factory.setConnectionSpecFactory(new PropertyConnectionSpecFactory());
        factory.getService(new Properties()).close();
    }

    private static Element xml(String xml) {
        return (Element) XmlUtil.convertStringToNode(xml);
    }

    /** The record of the list container with that synchronization id, or null. */
    private static Element find(Element list, String id) {
        // The records are walked by plain next sibling cast to Element. This relies on the lists
        // the service returns having no text between records.
        for (Element record = XmlUtil.getFirstChildElement(list); record != null; record = (Element) record
                .getNextSibling()) {
            // Activities are matched with the same FIELD lookup as contacts.
            if (id.equals(ContactFieldRetriever.getFieldValue("SYNCHRONIZATION_ID", record))) {
                return record;
            }
        }
        return null;
    }
}
