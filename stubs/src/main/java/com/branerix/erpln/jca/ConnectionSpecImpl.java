// Stand-in for the ERP LN connector's connection settings.
package com.branerix.erpln.jca;

import java.util.Properties;

import javax.resource.cci.ConnectionSpec;

public class ConnectionSpecImpl implements ConnectionSpec {

    /** The setting that names the connection point. */
    public static final String JCA_CONNECTIONPOINT = "JCA_CONNECTIONPOINT";

    private final Properties properties;

    public ConnectionSpecImpl(Properties properties) {
        this.properties = properties;
    }

    public Properties getProperties() {
        return properties;
    }
}
