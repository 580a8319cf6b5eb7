// Stand-in for the ERP LN connector's connection factory; connections reach the in-memory LN.
package com.branerix.erpln.jca;

import java.io.File;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionSpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConnectionFactoryImpl {

    private String location;

    /** Sets the path of the connectionpoints.xml that lists the known connection points. */
    public void setLocation(String location) {
        this.location = location;
    }

    /** Opens a connection; with a location set, the file must name the spec's connection point. */
    public ConnectionImpl getConnection(ConnectionSpec spec) throws ResourceException {
        String connectionPoint = ((ConnectionSpecImpl) spec).getProperties()
                .getProperty(ConnectionSpecImpl.JCA_CONNECTIONPOINT);
        if (location != null && !isListed(connectionPoint)) {
            throw new ResourceException("Connection point " + connectionPoint + " is not named in " + location);
        }
        return new ConnectionImpl();
    }

    private boolean isListed(String connectionPoint) throws ResourceException {
        try {
            NodeList points = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(location))
                    .getElementsByTagName("connectionpoint");
            for (int i = 0; i < points.getLength(); i++) {
                if (((Element) points.item(i)).getAttribute("name").equals(connectionPoint)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new ResourceException("Cannot read " + location + ": " + e);
        }
    }
}
