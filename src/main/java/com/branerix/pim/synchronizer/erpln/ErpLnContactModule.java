package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.model.Contact;

import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;

/**
 * Concrete implementation of the generic synchronizer module, where the specific objects to
 * synchronize are Contacts. This class extends ErpLnModule which is the
 * generic implementation of a module using ErpLN.
 */
public class ErpLnContactModule extends ErpLnModule<Contact> {

    /**
     * This constructor should only be called by ErpLnContactModuleFactory
     * @param erpLnServiceProvider provider of the LN service
     * @param state the module state
     */
    protected ErpLnContactModule(IErpLnServiceProvider erpLnServiceProvider, ModuleState state) {
        super(erpLnServiceProvider, state);
    }

    /**
     * startDate is passed through so the reader can limit contacts by modification date.
     */
    public IReader<Contact> getReader(DateTime startDate) throws DataIntegritySynchronizationException {
        return new ErpLnContactReader(this.getErpLnService(), startDate);
    }

    public ISession<Contact> createSession() throws DataIntegritySynchronizationException {
        return new ErpLnContactSession(this.getErpLnService(), this.isReadOnly());
    }

    /**
     * Lookup by key is unsupported for contacts; this getter always returns null and has nothing
     * to release on close.
     */
    public IGetter<Contact> getGetter() throws DataIntegritySynchronizationException {
        return new IGetter<Contact>() {

            @Override
            public Contact get(String primaryKey) throws DataIntegritySynchronizationException {
                Logger.getLogger(this.getClass())
                        .debug("Got contact with key: " + primaryKey + ". Operation not supported.");
                return null;
            }

            public void close() throws IOException {}
        };
    }

    /**
     * Push notifications are not supported for contacts; this does nothing.
     * 
     * @param notificationListener the notification listener
     */
    public void registerPushNotifications(INotificationListener<Contact> notificationListener) {
    }

    /**
     * Unlike the calendar module, a contact module carries no user, so only the state is printed.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("state", super.getModuleState())
                .toString();
    }

}
