// Stand-in for the synchronizer engine's attendee of a calendar event.
package com.branerix.pim.synchronizer.model;

import com.branerix.pim.synchronizer.config.User;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class Attendee {

    private String name;
    private String emailAddress;
    private String username;
    private User user;
    private boolean isUser;
    private AttendeeStatus attendeeStatus;
    private AttendeeType attendeeType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
    }

    public AttendeeStatus getAttendeeStatus() {
        return attendeeStatus;
    }

    public void setAttendeeStatus(AttendeeStatus attendeeStatus) {
        this.attendeeStatus = attendeeStatus;
    }

    public AttendeeType getAttendeeType() {
        return attendeeType;
    }

    public void setAttendeeType(AttendeeType attendeeType) {
        this.attendeeType = attendeeType;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }
}
