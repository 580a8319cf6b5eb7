package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;

import java.util.Map;
import java.util.Properties;

/**
 * Creates ERP LN calendar event modules.
 */
public final class ErpLnCalendarEventModuleFactory {

    private ErpLnCalendarEventModuleFactory() {
    }

    /**
     * @param properties the LN connection properties
     * @param state the module state
     * @param username the user whose calendar is synchronized
     * @param usernameToUsersMapping mapping of user names to users
     * @return the module
     */
    public static ErpLnCalendarEventModule createModule(Properties properties, ModuleState state, String username,
            Map<String, User> usernameToUsersMapping) {
        // Each module gets its own provider over the given properties. The user name selects whose
        // activities are read and deleted.
        return new ErpLnCalendarEventModule(new ErpLnServiceProvider(properties), state, username,
                usernameToUsersMapping);
    }
}
