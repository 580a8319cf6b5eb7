package com.branerix.pim.synchronizer.erpln.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.IPushNotifier;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.erpln.ErpLnCalendarEventModule;
import com.branerix.pim.synchronizer.erpln.ErpLnCalendarEventModuleFactory;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * LN's calendar notifications pushed to the listener that a calendar module registers.
 */
public class NotificationServiceTest {

    private static final String TWO_ATTENDEES = "<ACTIVITIES><ACTIVITY><FIELD NAME=\"SYNCHRONIZATION_ID\">ntf-1</FIELD>"
            + "<ATTENDEES><ATTENDEE><USERNAME>stranger</USERNAME></ATTENDEE>"
            + "<ATTENDEE><USERNAME>ntfuser</USERNAME></ATTENDEE></ATTENDEES></ACTIVITY></ACTIVITIES>";

    private final List<CalendarEvent> pushed = new ArrayList<CalendarEvent>();
    private final NotificationService service = new NotificationService();

    @Test
    public void theRegisteredUsersListenerReceivesTheEventUntilUnregistered() throws Exception {
        ErpLnCalendarEventModule module = ErpLnCalendarEventModuleFactory.createModule(new Properties(),
                ModuleState.READ_WRITE, "ntfuser", Collections.<String, User> emptyMap());
        module.registerPushNotifications(new INotificationListener<CalendarEvent>() {
            public IPushNotifier<CalendarEvent> createNotifier() {
                return new IPushNotifier<CalendarEvent>() {
                    public void synchronize(CalendarEvent event) {
                        pushed.add(event);
                    }

                    public void close() {
                    }
                };
            }
        });
        service.sendCalendarEventNotification(TWO_ATTENDEES);
        assertEquals(1, pushed.size());
        assertEquals("ntf-1", pushed.get(0).getKey());
        assertFalse(pushed.get(0).getAttendees().get(0).isUser());
        assertTrue(pushed.get(0).getAttendees().get(1).isUser());

        module.unregisterPushNotification();
        service.sendCalendarEventNotification(TWO_ATTENDEES);
        assertEquals(1, pushed.size());
    }

    @Test
    public void anActivityWithoutAttendeesOrBreakingTheSchemaFails() throws Exception {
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
