/*
 * Tests the contact and calendar modules as their factories build them: objects written through a
 * session must come back through the module's reader and getter, with dates, time zones,
 * reminders, attendees and deletion read as LN stores them. Records any test writes stay in the
 * static maps of InMemoryLn for the life of the JVM, so each test uses keys of its own (mod-c1,
 * mod-ro, mod-e1 and so on). Keys can then never collide between tests that share a run.
 */
package com.branerix.pim.synchronizer.erpln;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.model.AbstractObject;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.AttendeeStatus;
import com.branerix.pim.synchronizer.model.AttendeeType;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.model.Contact;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The contact and calendar modules as their factories create them, against the LN stand-in.
 */
public class ErpLnModulesTest {

    /**
     * The calendar module maps LN user name moduser to this object, so attendees named moduser
     * read back with this User.
     */
    private static final User USER = new User("Module User");

    @Test
    public void contactsWrittenThroughASessionComeBackThroughTheReader() throws Exception {
        ErpLnContactModule module = ErpLnContactModuleFactory.createModule(new Properties(), ModuleState.READ_WRITE);
        ISession<Contact> session = module.createSession();
        Contact kept = contact("mod-c1", "Smith");
        Contact dropped = contact("mod-c2", "Jones");
        session.add(kept);
        session.add(dropped);
        // The update gets a new object together with the one that was added, and the test expects
        // the new last name to win.
        session.update(contact("mod-c1", "Brown"), kept);
        session.delete(dropped);
        session.close();

        // A null date reads all contacts. A reader from tomorrow reads none, because LN stamps
        // LAST_MODIFIED with the current time on each store and returns only records modified at
        // or after the date given.
        Map<String, Contact> read = readAll(module.getReader(null));
        assertEquals("Brown", read.get("mod-c1").getLastName());
        assertFalse(read.containsKey("mod-c2"));
        assertTrue(readAll(module.getReader(new DateTime().plusDays(1))).isEmpty());
    }

    @Test
    public void aReadOnlySessionWritesNothing() throws Exception {
        // The session accepts the add without error, yet in READ_ONLY state nothing may reach LN.
        ErpLnContactModule module = ErpLnContactModuleFactory.createModule(new Properties(), ModuleState.READ_ONLY);
        ISession<Contact> session = module.createSession();
        session.add(contact("mod-ro", "Smith"));
        session.close();
        assertFalse(readAll(module.getReader(null)).containsKey("mod-ro"));
    }

    @Test
    public void calendarEventsWrittenThroughASessionComeBackThroughTheReaderAndGetter() throws Exception {
        ErpLnCalendarEventModule module = calendarModule();
        CalendarEvent event = event("mod-e1", AttendeeType.ORGANIZER);
        event.setStartDateTime(new DateTime(2027, 1, 5, 10, 0, DateTimeZone.UTC));
        // The zone is given in LN's display label; the test expects it to read back as the zone id
        // Europe/Berlin.
        event.setTimeZone("GMT+01:00 Amsterdam, Berlin, Paris");
        event.getReminders().add(15);
        // A second attendee with no User, which must keep its OPTIONAL type and read back as not a
        // user.
        event.getAttendees().add(attendee(null, AttendeeType.OPTIONAL));
        ISession<CalendarEvent> session = module.createSession();
        session.add(event);
        session.add(event("mod-e2", AttendeeType.REQUIRED));
        // A fresh object with the same key is enough to delete, since LN deletes by
        // synchronization id.
        session.delete(event("mod-e2", AttendeeType.REQUIRED));

        // Read before the session is closed: the test expects the adds to be visible already.
        CalendarEvent read = readAll(module.getReader(null)).get("mod-e1");
        assertEquals(new DateTime(2027, 1, 5, 10, 0, DateTimeZone.UTC), read.getStartDateTime());
        assertEquals("Europe/Berlin", read.getTimeZone());
        assertEquals(Arrays.asList(15), read.getReminders());
        assertEquals(2, read.getAttendees().size());
        // The first attendee is the module's own user, found through the user map.
        assertEquals(USER, read.getAttendees().get(0).getUser());
        // The module user attends as ORGANIZER, so the event reads as organized.
        assertTrue(read.isOrganizer());
        assertEquals(AttendeeType.OPTIONAL, read.getAttendees().get(1).getAttendeeType());
        assertFalse(read.getAttendees().get(1).isUser());

        CalendarEvent updated = event("mod-e1", AttendeeType.ORGANIZER);
        updated.setSummary("Moved");
        // Passing the object that was read as the original gives the converter its source element
        // to update.
        session.update(updated, read);
        session.close();
        IGetter<CalendarEvent> getter = module.getGetter();
        assertEquals("Moved", getter.get("mod-e1").getSummary());
        // The getter fetches one event by key; the deleted mod-e2 gives null.
        assertNull(getter.get("mod-e2"));
        getter.close();
    }

    /**
     * Both events are written with the user's status ACCEPTED and the deleted flag set. The
     * invited copy must read back DECLINED, while the organizer keeps ACCEPTED.
     */
    @Test
    public void aDeletedEventReadsAsDeclinedUnlessTheUserOrganizesIt() throws Exception {
        ErpLnCalendarEventModule module = calendarModule();
        ISession<CalendarEvent> session = module.createSession();
        CalendarEvent invited = event("mod-d1", AttendeeType.REQUIRED);
        invited.setDeleted(true);
        CalendarEvent organized = event("mod-d2", AttendeeType.ORGANIZER);
        organized.setDeleted(true);
        session.add(invited);
        session.add(organized);
        session.close();

        Map<String, CalendarEvent> read = readAll(module.getReader(null));
        assertEquals(AttendeeStatus.DECLINED, read.get("mod-d1").getAttendees().get(0).getAttendeeStatus());
        assertEquals(AttendeeStatus.ACCEPTED, read.get("mod-d2").getAttendees().get(0).getAttendeeStatus());
    }

    @Test
    public void indentedLnXmlIsReadElementByElement() {
        // The newlines and spaces between CONTACT elements are text nodes; the iterator must skip
        // them and yield exactly two contacts.
        ElementIterator<Contact> contacts = new ElementIterator<Contact>((Element) XmlUtil.convertStringToNode(
                "<CONTACTS>\n  <CONTACT>\n    <FIELD NAME=\"SYNCHRONIZATION_ID\">ind-1</FIELD>\n"
                        + "    <FIELD NAME=\"LAST_NAME\">Smith</FIELD>\n  </CONTACT>\n"
                        + "  <CONTACT><FIELD NAME=\"SYNCHRONIZATION_ID\">ind-2</FIELD></CONTACT>\n</CONTACTS>"),
                new ContactConverter());
        assertEquals("Smith", contacts.next().getLastName());
        // The second contact holds only its synchronization id, which becomes its key.
        assertEquals("ind-2", contacts.next().getKey());
        assertFalse(contacts.hasNext());
    }

    /**
     * A READ_WRITE calendar module for LN user moduser, whose user map sends that name to USER.
     */
    private static ErpLnCalendarEventModule calendarModule() {
        return ErpLnCalendarEventModuleFactory.createModule(new Properties(), ModuleState.READ_WRITE, "moduser",
                Collections.singletonMap("moduser", USER));
    }

    private static Contact contact(String key, String lastName) {
        Contact contact = new Contact();
        contact.setKey(key);
        contact.setLastName(lastName);
        return contact;
    }

    /** An event of the module's user, with that user as its first attendee. */
    private static CalendarEvent event(String key, AttendeeType userType) {
        CalendarEvent event = new CalendarEvent();
        event.setKey(key);
        event.setSummary("Review");
        event.getAttendees().add(attendee(USER, userType));
        return event;
    }

    private static Attendee attendee(User user, AttendeeType type) {
        Attendee attendee = new Attendee();
        // Guests get the name Guest, and isUser follows whether a User is given.
        attendee.setName(user == null ? "Guest" : user.getName());
        attendee.setUser(user);
        attendee.setIsUser(user != null);
        attendee.setAttendeeStatus(AttendeeStatus.ACCEPTED);
        attendee.setAttendeeType(type);
        return attendee;
    }

    /**
     * Drains the reader into a map by key, then closes it; a later object with a key already seen
     * replaces the earlier one.
     */
    private static <T extends AbstractObject> Map<String, T> readAll(IReader<T> reader) throws Exception {
        Map<String, T> read = new HashMap<String, T>();
        while (reader.hasNext()) {
            T object = reader.next();
            read.put(object.getKey(), object);
        }
        reader.close();
        return read;
    }
}
