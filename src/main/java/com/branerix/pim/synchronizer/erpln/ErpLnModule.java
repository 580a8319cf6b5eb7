package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.config.ModuleState;

import org.apache.log4j.Logger;

/**
 * Generic implementation of a synchronizer module using ErpLN.
 * 
 * @param <T> the type of the synchronized objects
 */
public abstract class ErpLnModule<T> {

    private static final Logger LOGGER = Logger.getLogger(ErpLnModule.class);
    private final IErpLnServiceProvider erpLnServiceProvider;
    private final ModuleState state;

    /**
     * @param erpLnServiceProvider provider of the LN service
     * @param state the module state
     */
    protected ErpLnModule(IErpLnServiceProvider erpLnServiceProvider, ModuleState state) {
        this.erpLnServiceProvider = erpLnServiceProvider;
        this.state = state;
    }

    /**
     * @return a newly opened LN service, owned by the caller
     * @throws DataIntegritySynchronizationException if no connection can be opened
     */
    public IErpLnService getErpLnService() throws DataIntegritySynchronizationException {
        // Each call opens a new service, and the caller must close it. Sessions, readers and
        // getters close the one they are given.
        return erpLnServiceProvider.getErpLnService();
    }

    /**
     * @return true when the module may not write to LN
     */
    public boolean isReadOnly() {
        // Only READ_ONLY blocks writes; any other state allows them.
        return state == ModuleState.READ_ONLY;
    }

    /**
     * @return the module state
     */
    public ModuleState getModuleState() {
        return state;
    }

    /**
     * Drops the module's push notification listeners.
     */
    public void unregisterPushNotification() {
        // The base class keeps no listeners, so here it only logs.
        LOGGER.debug("Push notifications unregistered for " + this);
    }
}
