package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.jca.ConnectionFactoryImpl;
import com.branerix.erpln.jca.ConnectionImpl;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.erpln.config.PropertyConnectionSpecFactory;

import java.net.URL;
import java.util.Properties;

import javax.resource.ResourceException;

import org.apache.log4j.Logger;

/**
 * Utility class for retrieving ErpLn connection based on a given set of properties.
 * 
 */
public class ErpLnConnectionFactory {

    private static final Logger LOGGER = Logger.getLogger(ErpLnConnectionFactory.class);

    /**
     * One JCA factory per instance; its location is set only when connectionpoints.xml is on the
     * classpath.
     */
    private final ConnectionFactoryImpl jcaFactory = new ConnectionFactoryImpl();
    private IConnectionSpecFactory specFactory;

    /**
     * Constructor.
     */
    public ErpLnConnectionFactory() {
        // A connectionpoints.xml on the classpath takes precedence and selects file-based
        // connection specs; otherwise properties-based specs are used.
        ClassLoader cl = this.getClass().getClassLoader();
        URL url = cl.getResource("connectionpoints.xml");
        if (url != null) {
            jcaFactory.setLocation(url.getPath());
            specFactory = new FileConnectionSpecFactory();
        } else if (!(specFactory instanceof PropertyConnectionSpecFactory)) {
            specFactory = new PropertyConnectionSpecFactory();
        }
    }

    /**
     * Retrieves erpln connection based on the given set of properties.
     * 
     * @param properties properties to use to obtain connection.
     * @return erpln connection.
     * @throws DataIntegritySynchronizationException thrown if connection cannot be retrieved.
     */
    public IErpLnService getService(Properties properties) throws DataIntegritySynchronizationException {
        // Only ResourceException is wrapped; the returned service is wrapped in
        // ValidatingErpLnService and the caller owns it and must close it.
        try {
            ConnectionImpl jcaConnection = createDataConnection(properties);
            LOGGER.debug("LN connection created");
            return new ValidatingErpLnService(new ErpLnService(jcaConnection));
        } catch (ResourceException e) {
            LOGGER.error("ResourceException occured attempting to obtain a connection", e);
            throw new DataIntegritySynchronizationException("Connection setup to ERPLN failed", e);
        }
    }

    private ConnectionImpl createConnection(Properties properties) throws ResourceException {
        return jcaFactory.getConnection(specFactory.createConnectionSpec(properties));
    }

    /**
     * Creates a new data connection with the specified properties.
     * 
     * @param properties properties of the connection to create
     * @return A new data connection with the specified properties
     * @throws ResourceException An exception that is thrown by a resource adapter to indicate a connection error
     */
    public ConnectionImpl createDataConnection(Properties properties) throws ResourceException {
        // This mutates the caller's Properties object, so a reused instance keeps the first
        // connection point set on it.
        setConnectionPoint(properties, "dataconnection");

        return createConnection(properties);
    }

    /**
     * Creates a new config connection with the specified properties.
     * 
     * @param properties properties of the connection to create
     * @return A new config connection with the specified properties
     * @throws ResourceException An exception that is thrown by a resource adapter to indicate a connection error
     */
    public ConnectionImpl createConfigConnection(Properties properties) throws ResourceException {
        setConnectionPoint(properties, "configconnection");

        return createConnection(properties);
    }

    /**
     * An explicit JCA_CONNECTIONPOINT already present in the properties is never overwritten.
     */
    private void setConnectionPoint(Properties properties, String connectionPoint) {
        if (!properties.containsKey("JCA_CONNECTIONPOINT")) {
            properties.setProperty("JCA_CONNECTIONPOINT", connectionPoint);
        }
    }

    /**
     * Replaces whichever spec factory the constructor chose, including the file-based one.
     */
    public void setConnectionSpecFactory(IConnectionSpecFactory specFactory) {
        this.specFactory = specFactory;
    }
}
