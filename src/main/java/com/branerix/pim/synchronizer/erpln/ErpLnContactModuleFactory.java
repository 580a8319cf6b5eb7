package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.config.ModuleState;

import java.util.Properties;

/**
 * Creates ERP LN contact modules.
 */
public final class ErpLnContactModuleFactory {

    private ErpLnContactModuleFactory() {
    }

    /**
     * @param properties the LN connection properties
     * @param state the module state
     * @return the module
     */
    public static ErpLnContactModule createModule(Properties properties, ModuleState state) {
        // Each module gets its own provider, which opens a new LN service on every call.
        return new ErpLnContactModule(new ErpLnServiceProvider(properties), state);
    }
}
