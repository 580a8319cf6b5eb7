/*
 * Builds a connection spec holding only the connection point name and leaves the other settings to
 * connectionpoints.xml.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.jca.ConnectionSpecImpl;

import java.util.Properties;

import javax.resource.cci.ConnectionSpec;

/**
 * Creates specs that only name the connection point; connectionpoints.xml gives the rest.
 */
public class FileConnectionSpecFactory implements IConnectionSpecFactory {

    @Override
    public ConnectionSpec createConnectionSpec(Properties properties) {
        Properties connectionPoint = new Properties();
        // Properties rejects null values, so a missing JCA_CONNECTIONPOINT makes setProperty throw
        // NullPointerException.
        connectionPoint.setProperty(ConnectionSpecImpl.JCA_CONNECTIONPOINT,
                properties.getProperty(ConnectionSpecImpl.JCA_CONNECTIONPOINT));
        return new ConnectionSpecImpl(connectionPoint);
    }
}
