/*
 * Tests that LN calendar notifications reach the listeners that calendar modules register in the
 * static NotificationRegistry, keyed by LN user name. The service parses the ACTIVITIES XML and
 * pushes the event to the listener of each registered attendee, in attendee order. Each pushed
 * copy flags isUser only on the notified user's own attendee. Each module must unregister at the
 * end, since the registry outlives the test.
 */
package com.branerix.pim.synchronizer.erpln.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.IPushNotifier;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.erpln.ErpLnCalendarEventModule;
import com.branerix.pim.synchronizer.erpln.ErpLnCalendarEventModuleFactory;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * LN's calendar notifications pushed to the listener that a calendar module registers.
 */
public class NotificationServiceTest {

    /** Indented, as LN may send it. */
    private static final String TWO_ATTENDEES = "<ACTIVITIES>\n  <ACTIVITY>\n    <FIELD NAME=\"SYNCHRONIZATION_ID\">ntf-1</FIELD>\n"
            + "    <ATTENDEES>\n      <ATTENDEE><USERNAME>stranger</USERNAME></ATTENDEE>\n"
            + "      <ATTENDEE><USERNAME>ntfuser</USERNAME></ATTENDEE>\n    </ATTENDEES>\n  </ACTIVITY>\n</ACTIVITIES>";

    /** Per push: the user, the event key and each attendee's isUser flag as the notifier saw them. */
    private final List<String> pushed = new ArrayList<String>();
    /**
     * Created directly; it still finds the modules' listeners, because the registry is static.
     */
    private final NotificationService service = new NotificationService();

    @Test
    public void eachRegisteredUsersListenerReceivesTheEventUntilUnregistered() throws Exception {
        ErpLnCalendarEventModule module = register("ntfuser");
        ErpLnCalendarEventModule other = register("stranger");
        service.sendCalendarEventNotification(TWO_ATTENDEES);
        // Stranger is the first attendee, so it is pushed first. Its copy flags the first attendee
        // as the user (U-), while ntfuser's copy flags the second (-U).
        assertEquals(Arrays.asList("stranger ntf-1 U-", "ntfuser ntf-1 -U"), pushed);

        pushed.clear();
        // Once ntfuser is unregistered, only stranger's listener still receives the event.
        module.unregisterPushNotification();
        service.sendCalendarEventNotification(TWO_ATTENDEES);
        assertEquals(Arrays.asList("stranger ntf-1 U-"), pushed);
        // Leaves the static registry empty of this test's listeners.
        other.unregisterPushNotification();
    }

    private ErpLnCalendarEventModule register(final String username) {
        // An empty user map; the push must still reach the listener by LN user name.
        ErpLnCalendarEventModule module = ErpLnCalendarEventModuleFactory.createModule(new Properties(),
                ModuleState.READ_WRITE, username, Collections.<String, User> emptyMap());
        // Each push gets a notifier from the listener and records the user, the key and one flag
        // per attendee.
        module.registerPushNotifications(new INotificationListener<CalendarEvent>() {
            public IPushNotifier<CalendarEvent> createNotifier() {
                return new IPushNotifier<CalendarEvent>() {
                    public void synchronize(CalendarEvent event) {
                        String flags = "";
                        for (Attendee attendee : event.getAttendees()) {
                            flags += attendee.isUser() ? "U" : "-";
                        }
                        pushed.add(username + " " + event.getKey() + " " + flags);
                    }

                    public void close() {
                    }
                };
            }
        });
        return module;
    }

    @Test
    public void anActivityWithoutAttendeesOrBreakingTheSchemaFails() throws Exception {
        // The first activity has no ATTENDEES and the second breaks the schema; both must fail
        // with DataIntegritySynchronizationException, and any other exception fails the test.
        for (String xml : new String[] {"<ACTIVITIES><ACTIVITY><FIELD NAME=\"SUBJECT\">x</FIELD></ACTIVITY></ACTIVITIES>",
                "<ACTIVITIES><MEETING/></ACTIVITIES>"}) {
            try {
                service.sendCalendarEventNotification(xml);
                fail("accepted " + xml);
            } catch (DataIntegritySynchronizationException e) {
                // refused
            }
        }
    }
}
