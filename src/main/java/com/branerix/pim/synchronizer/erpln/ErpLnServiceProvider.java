package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import java.util.Properties;

/**
 * Opens an LN service from the module's connection properties on each call.
 */
public class ErpLnServiceProvider implements IErpLnServiceProvider {

    /**
     * One connection factory per provider, reused for every service it opens.
     */
    private final ErpLnConnectionFactory connectionFactory = new ErpLnConnectionFactory();
    private final Properties properties;

    /**
     * @param properties the LN connection properties
     */
    public ErpLnServiceProvider(Properties properties) {
        this.properties = properties;
    }

    @Override
    public IErpLnService getErpLnService() throws DataIntegritySynchronizationException {
        // The properties object is stored, not copied, so changes to it take effect with the next
        // service opened.
        return connectionFactory.getService(properties);
    }
}
