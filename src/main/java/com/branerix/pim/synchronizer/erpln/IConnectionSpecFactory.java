package com.branerix.pim.synchronizer.erpln;

import java.util.Properties;

import javax.resource.cci.ConnectionSpec;

/**
 * Turns connection properties into the JCA connection spec of an LN connection.
 */
public interface IConnectionSpecFactory {

    /**
     * @param properties the connection properties, JCA_CONNECTIONPOINT among them
     * @return the connection spec
     */
    ConnectionSpec createConnectionSpec(Properties properties);
}
