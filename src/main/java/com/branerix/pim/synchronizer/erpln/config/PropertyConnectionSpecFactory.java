/*
 * Builds each connection spec straight from the properties passed in, as a ConnectionSpecImpl, so
 * the caller's properties alone set the connection, such as its connection point.
 */
package com.branerix.pim.synchronizer.erpln.config;

import com.branerix.erpln.jca.ConnectionSpecImpl;
import com.branerix.pim.synchronizer.erpln.IConnectionSpecFactory;

import java.util.Properties;

import javax.resource.cci.ConnectionSpec;

/**
 * Creates specs of the given connection properties.
 */
public class PropertyConnectionSpecFactory implements IConnectionSpecFactory {

    @Override
    public ConnectionSpec createConnectionSpec(Properties properties) {
        return new ConnectionSpecImpl(properties);
    }
}
