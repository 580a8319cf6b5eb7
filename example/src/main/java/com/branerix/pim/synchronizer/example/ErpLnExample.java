/*
 * Runs both ERP LN modules the way the synchronizer engine would, with empty connection
 * properties. A contact session adds two contacts, renames one and deletes the other, then closes.
 * A calendar session adds one event with two attendees. Readers and a getter then read back from
 * LN. Last, a push listener is registered, one LN activity notification is handed to
 * NotificationService, and the listener is dropped. Each session, reader and getter holds its own
 * LN service until it is closed.
 */
package com.branerix.pim.synchronizer.example;

import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.IPushNotifier;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.erpln.ErpLnCalendarEventModule;
import com.branerix.pim.synchronizer.erpln.ErpLnCalendarEventModuleFactory;
import com.branerix.pim.synchronizer.erpln.ErpLnContactModule;
import com.branerix.pim.synchronizer.erpln.ErpLnContactModuleFactory;
import com.branerix.pim.synchronizer.erpln.notification.NotificationService;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.AttendeeStatus;
import com.branerix.pim.synchronizer.model.AttendeeType;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.model.Contact;

import java.io.IOException;
import java.util.Collections;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;

/**
 * Plays the synchronizer engine against the ERP LN modules: it creates them through their
 * factories, writes and reads contacts and a calendar event, and passes on one LN notification.
 */
public final class ErpLnExample {

    private static final String USERNAME = "jdoe";

    private ErpLnExample() {
    }

    /**
     * @param args not used
     * @throws Exception when a step fails
     */
    public static void main(String[] args) throws Exception {
        // The engine sets up logging; the modules' warnings and errors go to the console.
        BasicConfigurator.configure();
        // WARN hides the converters' debug lines and the sessions' read-only info lines, leaving
        // only warnings and errors on the console.
        Logger.getRootLogger().setLevel(Level.WARN);
        // Without connectionpoints.xml on the class path the properties are the connection settings.
        Properties properties = new Properties();
        // With READ_WRITE, isReadOnly is false; with READ_ONLY, isReadOnly would be true.
        ErpLnContactModule contactModule = ErpLnContactModuleFactory.createModule(properties, ModuleState.READ_WRITE);
        // The synchronized user name is also the single key of the user mapping, so that name
        // resolves to the John Doe user.
        ErpLnCalendarEventModule calendarModule = ErpLnCalendarEventModuleFactory.createModule(properties,
                ModuleState.READ_WRITE, USERNAME, Collections.singletonMap(USERNAME, new User("John Doe")));

        // Closing an ErpLnSession closes its LN service, so close must follow the last write on
        // it.
        ISession<Contact> contactSession = contactModule.createSession();
        Contact alice = contact("c-1", "Alice", "Smith");
        Contact bob = contact("c-2", "Bob", "Jones");
        contactSession.add(alice);
        contactSession.add(bob);
        // The new version comes first and the old one second, as update(updated, original)
        // expects; both carry key c-1.
        contactSession.update(contact("c-1", "Alice", "Brown"), alice);
        // A delete converts the contact with no source element and sends the CONTACTS root to
        // deleteContact instead of sendContacts.
        contactSession.delete(bob);
        contactSession.close();

        CalendarEvent event = new CalendarEvent();
        event.setKey("e-1");
        event.setSummary("Project review");
        event.setStartDateTime(new DateTime(2027, 1, 5, 10, 0));
        event.setEndDateTime(new DateTime(2027, 1, 5, 11, 0));
        event.getReminders().add(15);
        // Passing a User makes the helper mark the organizer as a user; this attendee is the
        // module's own user.
        event.getAttendees().add(attendee("John Doe", USERNAME, new User("John Doe"), AttendeeType.ORGANIZER));
        // A null user name and User give a non-user attendee.
        event.getAttendees().add(attendee("Alice Brown", null, null, AttendeeType.REQUIRED));
        ISession<CalendarEvent> calendarSession = calendarModule.createSession();
        calendarSession.add(event);
        calendarSession.close();

        print(contactModule.getReader(null));
        print(calendarModule.getReader(null));
        IGetter<CalendarEvent> getter = calendarModule.getGetter();
        // get returns null when LN's result holds no activity for the key.
        System.out.println("Got by key e-1: " + getter.get("e-1"));
        getter.close();

        // Each createNotifier call returns a fresh notifier that only prints the pushed event; its
        // close has nothing to release.
        calendarModule.registerPushNotifications(new INotificationListener<CalendarEvent>() {
            public IPushNotifier<CalendarEvent> createNotifier() {
                return new IPushNotifier<CalendarEvent>() {
                    public void synchronize(CalendarEvent pushed) {
                        System.out.println("Pushed to " + USERNAME + ": " + pushed);
                    }

                    public void close() {
                    }
                };
            }
        });
        // One ACTIVITY with SYNCHRONIZATION_ID e-2, whose single attendee carries the same user
        // name the module was created with; the listener is registered first so it is in place for
        // this call.
        new NotificationService().sendCalendarEventNotification("<ACTIVITIES><ACTIVITY>"
                + "<FIELD NAME=\"SYNCHRONIZATION_ID\">e-2</FIELD><FIELD NAME=\"SUBJECT\">Call from LN</FIELD>"
                + "<ATTENDEES><ATTENDEE><NAME>John Doe</NAME><ATTENDEE_STATUS>NEEDS_ACTION</ATTENDEE_STATUS>"
                + "<ATTENDANCE_TYPE>required</ATTENDANCE_TYPE><USERNAME>" + USERNAME + "</USERNAME></ATTENDEE>"
                + "</ATTENDEES></ACTIVITY></ACTIVITIES>");
        calendarModule.unregisterPushNotification();
    }

    private static Contact contact(String key, String firstName, String lastName) {
        Contact contact = new Contact();
        contact.setKey(key);
        contact.setFirstName(firstName);
        contact.setLastName(lastName);
        return contact;
    }

    /**
     * isUser is true exactly when a User is given, and every attendee built here is ACCEPTED.
     */
    private static Attendee attendee(String name, String username, User user, AttendeeType type) {
        Attendee attendee = new Attendee();
        attendee.setName(name);
        attendee.setUsername(username);
        attendee.setUser(user);
        attendee.setIsUser(user != null);
        attendee.setAttendeeStatus(AttendeeStatus.ACCEPTED);
        attendee.setAttendeeType(type);
        return attendee;
    }

    /**
     * Drains the reader with hasNext and next, then closes it, which releases the LN service it
     * was built on.
     */
    private static <T> void print(IReader<T> reader) throws IOException {
        while (reader.hasNext()) {
            System.out.println("Read: " + reader.next());
        }
        reader.close();
    }
}
