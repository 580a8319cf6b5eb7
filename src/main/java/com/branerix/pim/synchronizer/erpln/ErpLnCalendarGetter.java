package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * Gets one calendar event of a user by its key.
 */
public class ErpLnCalendarGetter implements IGetter<CalendarEvent> {

    private final IErpLnService erpLnService;
    private final CalendarConverter converter;
    private final String username;

    /**
     * @param erpLnService the LN service, closed with the getter
     * @param converter the calendar converter
     * @param username the LN user name
     */
    ErpLnCalendarGetter(IErpLnService erpLnService, CalendarConverter converter, String username) {
        this.erpLnService = erpLnService;
        this.converter = converter;
        this.username = username;
    }

    /**
     * @return the event that LN returns for the key, or null when it returns none
     */
    @Override
    public CalendarEvent get(String primaryKey) throws DataIntegritySynchronizationException {
        // LN returns an ACTIVITIES container. Only its first child is converted and any others are
        // ignored; an empty container gives null.
        Element activity = XmlUtil.getFirstChildElement(erpLnService.getCalendarEventElement(primaryKey, username));
        return activity == null ? null : converter.convert(activity);
    }

    @Override
    public void close() throws IOException {
        try {
            erpLnService.close();
        } catch (DataIntegritySynchronizationException e) {
            // IGetter's close declares only IOException, so the LN exception is wrapped with its
            // cause kept.
            throw new IOException(e);
        }
    }
}
