package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.RestrictedCalendarSession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.erpln.notification.NotificationRegistry;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;

/**
 * Concrete implementation of the generic synchronizer module, where the specific objects to
 * synchronize are Calendar Events. This class extends ErpLnModule which is the
 * generic implementation of a module using ErpLN.
 */
public class ErpLnCalendarEventModule extends ErpLnModule<CalendarEvent> {

    private static final Logger LOGGER = Logger.getLogger(ErpLnCalendarEventModule.class);
    private final String username;
    private final CalendarConverter calendarConverter;

    /**
     * This constructor should only be called by ErpLnCalendarEventModuleFactory
     * 
     * @param erpLnServiceProvider provider of the LN service
     * @param state the module state
     * @param username the user whose calendar is synchronized
     * @param usernameToUsersMapping mapping of user names to users
     */
    protected ErpLnCalendarEventModule(IErpLnServiceProvider erpLnServiceProvider, ModuleState state,
            String username, Map<String, User> usernameToUsersMapping) {
        super(erpLnServiceProvider, state);
        this.username = username;
        this.calendarConverter = new CalendarConverter(usernameToUsersMapping);
        LOGGER.debug("Constructing ErpLnCalendarEventModule...");
        // Calling getInstance here forces the shared time zone table to load when the module is
        // built, and logs its contents at debug level.
        TimeZoneConverter.getInstance().printTimeZoneOutput();
    }

    /**
     * startDate is ignored; calendar events are always read in full for this module's user.
     */
    public IReader<CalendarEvent> getReader(DateTime startDate) throws DataIntegritySynchronizationException {
        return new ErpLnCalendarEventReader(getErpLnService(), username, calendarConverter);
    }

    /**
     * Adds a notification listener to the registry for this module's user.
     * 
     * @param notificationListener the notification listener
     */
    public void registerPushNotifications(INotificationListener<CalendarEvent> notificationListener) {
        NotificationRegistry.addToRegistry(username, notificationListener);
    }

    /**
     * Removes this module's user from the registry; other users' listeners stay.
     */
    @Override
    public void unregisterPushNotification() {
        super.unregisterPushNotification();
        NotificationRegistry.removeFromRegistry(username);
    }

    public ISession<CalendarEvent> createSession() throws DataIntegritySynchronizationException {
        return new RestrictedCalendarSession(new ErpLnCalendarEventSession(getErpLnService(), isReadOnly(),
                calendarConverter, username));
    }

    /**
     * Every getter, reader and session shares one CalendarConverter built from the user mapping
     * passed to the constructor.
     */
    public IGetter<CalendarEvent> getGetter() throws DataIntegritySynchronizationException {
        return new ErpLnCalendarGetter(getErpLnService(), calendarConverter, username);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("user", username)
                .append("state", super.getModuleState()).toString();
    }

}
