/*
 * Converts calendar events between the CalendarEvent model and an XML form built from ACTIVITY
 * elements under an ACTIVITIES root. For output, convertToElement appends one ACTIVITY under a
 * root from createRootNode, writes its values through the inherited addFieldElement and
 * addSimpleElement helpers, and then adds an ATTENDEES block. For input, convert walks the
 * children of an ACTIVITY and picks a handler by element name through ParentField; FIELD children
 * are resolved through their NAME attribute with ActivityField, and ATTENDEES children become
 * Attendee objects. Reading and writing share one username-to-User map and its reverse, which must
 * agree for usernames to round-trip.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.erpln.util.ErplnXmlUtils;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.AttendeeStatus;
import com.branerix.pim.synchronizer.model.AttendeeType;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.model.ShowEventAsType;
import com.branerix.pim.synchronizer.utils.LoggingUtils;
import com.branerix.pim.synchronizer.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CalendarConverter extends ObjectConverter<CalendarEvent> {
    private static final Logger LOGGER = Logger.getLogger(CalendarConverter.class);

    /**
     * Built from the constructor's map by reversing it; used only when writing an attendee, to
     * turn its User back into a username.
     */
    private final Map<User, String> userToUsernamesMapping;
    /**
     * Used only when reading attendees, to resolve USERNAME text to a User; a username missing
     * from the map leaves the attendee's User null.
     */
    private final Map<String, User> usernameToUserMap;

    // Enum for the fields coming from the root of the ACTIVITY and not coming
    // from a FIELD element
    private enum ParentField {
        FIELD("FIELD"),
        ATTENDEES("ATTENDEES"),
        ALL_DAY("ALL_DAY"),
        REMINDER("REMINDER"),
        IS_DELETED("IS_DELETED"),
        IS_SYNCHRONIZED("IS_SYNCHRONIZED"),
        TIMEZONE("TIMEZONE"),
        REMINDER_TIME_PRIOR("REMINDER_TIME_PRIOR"),
        SHOW_TIME_AS("SHOW_TIME_AS");

        private final String fieldName;

        public String getFieldName() {
                return fieldName;
        }

        ParentField(String name) {
                fieldName = name;
        }
    }

    // Enum for fields being addressed as FIELD elements
    private enum ActivityField {
        ACTIVITY_CODE("ACTIVITY_CODE"),
        ID("ID"),
        SYNCHRONIZATION_ID("SYNCHRONIZATION_ID"),
        DATE_CREATION("DATE_CREATION"),
        START_TIME("START_TIME"),
        END_TIME("END_TIME"),
        LOCATION("LOCATION"),
        SUBJECT("SUBJECT"),
        DESCRIPTION("DESCRIPTION"),
        LAST_MODIFIED("LAST_MODIFIED");

        private final String fieldName;

        public String getFieldName() {
                return fieldName;
        }

        ActivityField(String name) {
                fieldName = name;
        }
    }

    public CalendarConverter(final Map<String,User> usernameToUserMap) {
        this.usernameToUserMap = usernameToUserMap;
        userToUsernamesMapping = MapUtils.reverseMap(usernameToUserMap);
    }

    @Override
    protected Element convertToElement(final Node rootNode, final CalendarEvent event, final Element sourceEvent) {
        LOGGER.debug("ERP LN CalendarConverter: convertToElement CALLED");
        final Element eventElement = XmlUtil.createChildElement(rootNode, "ACTIVITY");
        //activity fields
        addFieldElement(eventElement, ActivityField.SYNCHRONIZATION_ID.getFieldName(), event.getKey());
        addFieldElement(eventElement, ActivityField.DATE_CREATION.getFieldName(), event.getCreationTime());
        addFieldElement(eventElement, ActivityField.START_TIME.getFieldName(), event.getStartDateTime());
        addFieldElement(eventElement, ActivityField.END_TIME.getFieldName(), event.getEndDateTime());
        addFieldElement(eventElement, ActivityField.LOCATION.getFieldName(), event.getLocation());
        addFieldElement(eventElement, ActivityField.SUBJECT.getFieldName(), event.getSummary());
        addFieldElement(eventElement, ActivityField.DESCRIPTION.getFieldName(), event.getDescription());
        addFieldElement(eventElement, ActivityField.LAST_MODIFIED.getFieldName(), event.getLastModified());
        //parent fields
        addSimpleElement(eventElement, ParentField.ALL_DAY.getFieldName(), Boolean.toString(event.isAllDayEvent()));
        addSimpleElement(eventElement, ParentField.REMINDER.getFieldName(), Boolean.toString(event.isReminder()));
        addSimpleElement(eventElement, ParentField.IS_DELETED.getFieldName(), Boolean.toString(event.isDeleted()));
        // Always written as true, whatever the event's own synchronized flag holds.
        addSimpleElement(eventElement, ParentField.IS_SYNCHRONIZED.getFieldName(), Boolean.TRUE.toString());
        addSimpleElement(eventElement, ParentField.TIMEZONE.getFieldName(), event.getTimeZone());
        // Only the first reminder is sent; for reminders [15, 30] the value is "15", and an empty
        // list or a null first entry sends null. The reminder list must be non-null here, since
        // size() is called on it.
        addSimpleElement(eventElement, ParentField.REMINDER_TIME_PRIOR.getFieldName(), event.getReminders().size()>0&& event.getReminders().get(0)!=null?event.getReminders().get(0).toString():null);
        // Written as the enum constant name so that convert can read it back with
        // ShowEventAsType.valueOf.
        addSimpleElement(eventElement, ParentField.SHOW_TIME_AS.getFieldName(), event.getShowEventAs()!=null?event.getShowEventAs().name():null);

        addAttendeeElements(event, eventElement);

        return eventElement;
    }

    /**
     * The ATTENDEES element is created only for a non-empty list, so an event with no attendees is
     * written without the block and reads back with a null attendee list.
     */
    private void addAttendeeElements(final CalendarEvent event, final Element eventElement) {
        final List<Attendee> attendees = event.getAttendees();
        if(attendees != null && !attendees.isEmpty()) {
            final Element attendeesElement = XmlUtil.createChildElement(eventElement, ParentField.ATTENDEES.getFieldName());
            for(final Attendee attendee : attendees) {
                addAttendeeElement(attendeesElement, attendee);
            }
        }

    }

    /**
     * Status is written as name() and read back with valueOf, while type is written as
     * getFieldName() and read back with AttendeeType.fromString; each pair must stay in step. Both
     * the status and the type must be non-null, or the calls on them throw NullPointerException.
     */
    private void addAttendeeElement(final Element attendeesElement, final Attendee attendee) {
        final Element attendeeElement = XmlUtil.createChildElement(attendeesElement, "ATTENDEE");
        XmlUtil.createChildElementWithText(attendeeElement, "NAME", attendee.getName());
        XmlUtil.createChildElementWithText(attendeeElement, "EMAIL", attendee.getEmailAddress());

        XmlUtil.createChildElementWithText(attendeeElement, "ATTENDEE_STATUS", attendee.getAttendeeStatus().name());
        XmlUtil.createChildElementWithText(attendeeElement, "ATTENDANCE_TYPE", attendee.getAttendeeType().getFieldName());
        XmlUtil.createChildElementWithText(attendeeElement, "ATTENDEE_ISUSER", String.valueOf(attendee.isUser()) );

        // Put the username
        final User user = attendee.getUser();
        // Stays null when the attendee has no User or its User is absent from the reverse map.
        String username = null;
        if(user != null) {
            username = userToUsernamesMapping.get(user);
        }

        XmlUtil.createChildElementWithText(attendeeElement, "USERNAME", username);

    }

    @Override
    public CalendarEvent convert(final Element element) {
        LOGGER.debug("ERP LN CalendarConverter: convertToElement CALLED");
        // Text nodes between tags, such as indentation, are skipped.
        Element childElement = XmlUtil.getFirstChildElement(element);

        final CalendarEvent event = new CalendarEvent();
        event.setSourceObject(element);

        while (childElement != null) {
            // An unknown element name throws IllegalArgumentException here, and it propagates out
            // of convert.
            final ParentField field = ParentField.valueOf(childElement.getNodeName());
            // For FIELD and ATTENDEES this is the joined text of all descendants and serves only
            // the log line.
            final String value = childElement.getTextContent();
            LOGGER.debug("converting element '" + field + "' with value '" + value + "'");
            switch (field) {
                case FIELD:
                    handleCalendarField(childElement, event);
                    break;
                case ATTENDEES:
                    handleAttendees(childElement, event);
                    break;

                case ALL_DAY:
                    // BooleanUtils.toBoolean is true for "true", "on" or "yes" in any case, so
                    // "YES" gives true while "" or "false" gives false.
                    event.setAllDayEvent(value != null ? BooleanUtils.toBoolean(value) : false);
                    break;
                case REMINDER:
                    event.setReminder(value != null ? BooleanUtils.toBoolean(value) : false);
                    break;
                case IS_DELETED:
                    event.setDeleted(value != null ? BooleanUtils.toBoolean(value) : false);
                    break;
                case IS_SYNCHRONIZED:
                    event.setSynchronized(value != null ? BooleanUtils.toBoolean(value) : false);
                    break;
                case REMINDER_TIME_PRIOR:
                    try{
                        // The list is created before parsing, so a failed parse still leaves an
                        // empty list; each valid element appends in document order, e.g. "15" then
                        // "30" gives [15, 30], while "" or "abc" throws NumberFormatException and
                        // is skipped silently.
                        if(event.getReminders()==null){event.setReminders(new ArrayList<Integer>());}
                        event.getReminders().add(Integer.valueOf(value));
                    }catch(NumberFormatException nfe){/* IGNORE*/}
                    break;
                case SHOW_TIME_AS:
                    // Unknown or empty text makes valueOf throw IllegalArgumentException, which is
                    // not caught and ends the conversion.
                    event.setShowEventAs(ShowEventAsType.valueOf(value));
                    break;
                case TIMEZONE:
                    LOGGER.debug(" > TIMEZONE is being converted");
                    event.setTimeZone(TimeZoneConverter.getInstance().convert(value));
                    break;
                default:
                        break;
            }
            // The loop advances over sibling elements only, as the first-child lookup above does.
            childElement = ErplnXmlUtils.getNextSiblingElement(childElement);
        }
        
        // Runs after the loop so that IS_DELETED and ATTENDEES are both read whatever their order
        // in the XML; the null check meets setStatusOnThisUser's precondition. A deleted event
        // that this user does not organise is shown as declined by the user.
        if (!event.isOrganizer() && event.isDeleted() && event.getAttendees() != null) 
        {
                setStatusOnThisUser(event, AttendeeStatus.DECLINED);
        }
        return event;
    }

    /**
     * Callers pass only an event whose attendee list is set.
     */
    private void setStatusOnThisUser(CalendarEvent event, AttendeeStatus newStatus)
    {
        // Every attendee flagged as the user gets the new status; if none is flagged nothing
        // changes.
        for (Attendee attendee : event.getAttendees())
        {
                if (attendee.isUser()) 
                {
                        attendee.setAttendeeStatus(newStatus);
                }
        }
        
    }

    private void handleCalendarField(final Element fieldElement, final CalendarEvent event) {
        // getAttribute returns an empty string for a missing attribute, so a FIELD without NAME,
        // like one with an unknown name, makes valueOf throw IllegalArgumentException.
        final String fieldName = fieldElement.getAttribute("NAME");
        final ActivityField field = ActivityField.valueOf(fieldName);
        final String value = fieldElement.getTextContent();

        switch (field) {
            case ID:
                event.setId(value);
                break;
            case SYNCHRONIZATION_ID:
                event.setKey(value);
                break;
             case DATE_CREATION:
                event.setCreationTime(getDateTime(value));
                break;
            case START_TIME:
                event.setStartDateTime(getDateTime(value));
                break;
            case END_TIME:
                event.setEndDateTime(getDateTime(value));
                break;
            case LOCATION:
                event.setLocation(value);
                break;
            case SUBJECT:
                event.setSummary(value);
                break;
            case DESCRIPTION:
                    event.setDescription(value);
                    break;
            case LAST_MODIFIED:
                event.setLastModified(getDateTime(value));
                break;
            default:
                break;
        }
    }

    /**
     * Every child element is taken as an attendee; its name is not checked against ATTENDEE.
     * Several ATTENDEES elements append to the same list.
     */
    private void handleAttendees(final Element attendeesElement, final CalendarEvent event) {

         // Like the ACTIVITY loop, this skips text nodes between the ATTENDEE elements.
         Element attendeeNode = XmlUtil.getFirstChildElement(attendeesElement);

         while (attendeeNode != null) {
                 // Read elements of this node
                 final String name = getTextForNode(XmlUtil.getFirstChildElementNamed(attendeeNode, "NAME", false));
                 final Element emailElement = XmlUtil.getFirstChildElementNamed(attendeeNode, "EMAIL", false);
                 final String email = getTextForNode(emailElement);
                 final Element usernameElement = XmlUtil.getFirstChildElementNamed(attendeeNode, "USERNAME", false);
                 final String username = getTextForNode(usernameElement);
                 final Element attendeeStatusNode = XmlUtil.getFirstChildElementNamed(attendeeNode, "ATTENDEE_STATUS", false);
                 // The sanitized text is what valueOf parses below, not the raw element text.
                 final String attendeeStatusStr = LoggingUtils.logSanitize(getTextForNode(attendeeStatusNode));
                 final Element attendeeTypeNode = XmlUtil.getFirstChildElementNamed(attendeeNode, "ATTENDANCE_TYPE", false);
                 final String attendeeTypeStr = getTextForNode(attendeeTypeNode);

                 final Attendee attendee = new Attendee();
                 attendee.setEmailAddress(email);
                 attendee.setName(name);
                 attendee.setUsername(username);
                 final Element isUserNode = XmlUtil.getFirstChildElementNamed(attendeeNode, "ATTENDEE_ISUSER", false);
                 final String isUserString = getTextForNode(isUserNode);
                 // Boolean.parseBoolean accepts only "true", ignoring case, so "yes" marks an
                 // ALL_DAY value true above but gives false here.
                 attendee.setIsUser(isUserString != null && Boolean.parseBoolean(isUserString));
                 // A username with no entry in usernameToUserMap leaves the attendee's User null.
                 if(username != null) {
                        attendee.setUser(usernameToUserMap.get(username));
                 }
                 try {
                         // An unknown status is logged and the attendee is still added with its
                         // status left as it was.
                         if (attendeeStatusStr != null) {
                                 final AttendeeStatus attendeeStatus = AttendeeStatus.valueOf(attendeeStatusStr);
                                 attendee.setAttendeeStatus(attendeeStatus);
                         }
                 } catch (final IllegalArgumentException iae) {
                        LOGGER.error("IllegalArgumentException thrown attempting to create an AttendeeStatus from string '" + LoggingUtils.logSanitize(attendeeStatusStr) + "'.", iae);
                 }

                 try {
                         // If fromString throws IllegalArgumentException, the error is logged and
                         // the attendee is still added with its type left unset.
                         if (attendeeTypeStr != null) {
                                 final AttendeeType attendeeType = AttendeeType.fromString(attendeeTypeStr);
                                 attendee.setAttendeeType(attendeeType);
                         }
                 }
                 catch (final IllegalArgumentException iae) {
                        LOGGER.error("IllegalArgumentException thrown attempting to create an AttendeeType from string '" + LoggingUtils.logSanitize(attendeeTypeStr) + "'.", iae);
                 }

                 // Created lazily, so an ATTENDEES element with no child elements leaves the
                 // event's attendee list null.
                 if (event.getAttendees() == null) {
                         event.setAttendees(new ArrayList<Attendee>());
                 }

                 event.getAttendees().add(attendee);

                 // Move to the next attendee element
                 attendeeNode = ErplnXmlUtils.getNextSiblingElement(attendeeNode);
          }

    }

    @Override
    public Node createRootNode() {
        // convertToElement appends each ACTIVITY as a child of this root.
        return XmlUtil.convertStringToNode("<ACTIVITIES/>");
    }


    @Override
    protected void setValuesCreatingNewObject(CalendarEvent object) {
        // Marks the event as synchronized, which matches the IS_SYNCHRONIZED value that
        // convertToElement always writes as true.
        object.setSynchronized(true);
    }

    @Override
    public Element convertGenericToElementForUpdate(Node rootNode, CalendarEvent updated, CalendarEvent original) {
        LOGGER.debug("ERP LN CalendarConverter: convertGenericToElementForUpdate CALLED");

        // The original is ignored: an update writes the full updated event through the same path
        // as a new one, not only the changed values.
        return convertGenericToElementForNew(rootNode, updated);
    }


}
