/*
 * Base class for the LN readers: it holds the IErpLnService that a subclass reads through and
 * closes that service when the reader is closed. The package-private constructor means only
 * classes in this package can extend it.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IReader;

import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class ErpLnReader<T> implements IReader<T> {

    private final IErpLnService erpLnService;

    ErpLnReader(IErpLnService erpLnService) {
        this.erpLnService = erpLnService;
    }

    public IErpLnService getErpLnService() {
        return erpLnService;
    }

    /**
     * A failure from the service's own close is rethrown as an IOException, the checked type that
     * close declares here.
     */
    public void close() throws IOException {
        try {
            this.erpLnService.close();
        } catch (DataIntegritySynchronizationException e) {
            throw new IOException(e);
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("LN service", this.erpLnService)
                .toString();
    }

}
