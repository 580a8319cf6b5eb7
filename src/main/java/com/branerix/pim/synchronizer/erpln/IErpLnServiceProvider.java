package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

/**
 * Gives a module the LN services that its readers, getters and sessions own.
 */
public interface IErpLnServiceProvider {

    /**
     * @return a newly opened LN service, which the caller closes
     * @throws DataIntegritySynchronizationException if no connection can be opened
     */
    IErpLnService getErpLnService() throws DataIntegritySynchronizationException;
}
