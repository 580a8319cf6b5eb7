// Stand-in for the synchronizer engine's calendar event.
package com.branerix.pim.synchronizer.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CalendarEvent extends AbstractObject {

    private DateTime creationTime;
    private DateTime startDateTime;
    private DateTime endDateTime;
    private String location;
    private String summary;
    private String description;
    private boolean allDayEvent;
    private boolean reminder;
    private boolean deleted;
    private boolean synchronizedEvent;
    private String timeZone;
    private List<Integer> reminders = new ArrayList<Integer>();
    private ShowEventAsType showEventAs;
    private List<Attendee> attendees = new ArrayList<Attendee>();

    /** True when an attendee that is a user organizes the event. */
    public boolean isOrganizer() {
        for (Attendee attendee : attendees) {
            if (attendee.isUser() && attendee.getAttendeeType() == AttendeeType.ORGANIZER) {
                return true;
            }
        }
        return false;
    }

    public DateTime getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DateTime creationTime) {
        this.creationTime = creationTime;
    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public DateTime getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(DateTime endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAllDayEvent() {
        return allDayEvent;
    }

    public void setAllDayEvent(boolean allDayEvent) {
        this.allDayEvent = allDayEvent;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setSynchronized(boolean synchronizedEvent) {
        this.synchronizedEvent = synchronizedEvent;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public List<Integer> getReminders() {
        return reminders;
    }

    public void setReminders(List<Integer> reminders) {
        this.reminders = reminders;
    }

    public ShowEventAsType getShowEventAs() {
        return showEventAs;
    }

    public void setShowEventAs(ShowEventAsType showEventAs) {
        this.showEventAs = showEventAs;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
    }
}
