package com.branerix.pim.synchronizer.erpln.notification;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.IPushNotifier;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.erpln.CalendarConverter;
import com.branerix.pim.synchronizer.erpln.XmlElementValidator;
import com.branerix.pim.synchronizer.erpln.XmlValidators;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Implementation of the INotificationService.
 */
public class NotificationService implements INotificationService {
	private static final Logger LOGGER = Logger.getLogger( NotificationService.class );

	/** Converts received activity elements to CalendarEvents. */
	private final CalendarConverter calendarConverter;

	public NotificationService() {
		calendarConverter = new CalendarConverter(Collections.<String, User> emptyMap());
	}

	@Override
	public void sendCalendarEventNotification(final String calendarEventXML) throws DataIntegritySynchronizationException,
			IOException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("ERP LN calendar notification received: " + calendarEventXML);
		}
		final CalendarEvent event = readEvent(calendarEventXML);
		final List<Attendee> attendees = event.getAttendees();
		// An event without attendees is rejected, since nobody could be notified.
		if(attendees.isEmpty()) {
			throw new DataIntegritySynchronizationException("Received calendar event does not have any attendees");
		}
		// send data to the first attendee
		final Attendee attendee = attendees.get(0);
		// Attendees with no username are skipped rather than failing the whole notification.
		if (attendee.getUsername() != null) {
			sendNotification(event, attendee);
		}
		// send data to all other attendees(if any)
		for (int i = 1; i < attendees.size(); i++) {
			// The same event instance is passed to every attendee; sendNotification restores the
			// isUser flag that it sets, so it does not reach the attendees that follow.
			if (attendees.get(i).getUsername() != null) {
				sendNotification(event, attendees.get(i));
			}
		}
	}

	private CalendarEvent readEvent(String calendarEventXML) throws DataIntegritySynchronizationException {
		final Element activitiesAsElement = (Element) XmlUtil.convertStringToNode(calendarEventXML);

		try {
			// A new validator is created on every notification, and a setup failure is reported as
			// a data-integrity error.
			final XmlElementValidator calendarValidator = XmlValidators.createCalendarEventsValidator();
			calendarValidator.validate( activitiesAsElement );
		} catch ( final SAXException e ) {
			throw new DataIntegritySynchronizationException( "Unable to create calendar validator.", e );
		}

		final CalendarEvent event;
		// Only the first child element is converted; text before it, such as indentation, is skipped.
		final Element activityElement = XmlUtil.getFirstChildElement(activitiesAsElement);
		if (activityElement != null) {
			// XML structure looks like <activities><activity ...> ... </activities> ...
			// if there the activities index is 0 (first activity) dispatch this event (we only support one activity)
			event = calendarConverter.convert(activityElement);
		} else {
			throw new DataIntegritySynchronizationException("Received calendar notification does not hold an activity");
		}
		LOGGER.info("Notification received from LN: " + event.toString() );
		return event;
	}

	private void sendNotification( CalendarEvent event, Attendee attendee ) throws DataIntegritySynchronizationException, IOException {
		// Check whether we have a proxy that wants to be notified
		final String user = attendee.getUsername();
		// Only users registered in NotificationRegistry are notified, and everyone else is skipped
		// without a message.
		final INotificationListener<CalendarEvent> notificationListener = NotificationRegistry.getService( user );
		if ( notificationListener != null ) {
			// Marks the attendee before synchronizing, so the notifier receives the event with
			// this attendee flagged as a user; the flag is restored afterwards.
			final boolean wasUser = attendee.isUser();
			attendee.setIsUser( true );
			final IPushNotifier<CalendarEvent> notifier = notificationListener.createNotifier();
			try {
				notifier.synchronize( event );
			} finally {
				notifier.close();
				attendee.setIsUser( wasUser );
			}
		}
	}
}
