package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.jca.ConnectionImpl;
import com.branerix.erpln.jca.dllclient.Parameter;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import javax.resource.ResourceException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Calls LN DLL functions and checks the result node that LN returns.
 */
final class DllExecutor {

    private static final Logger LOGGER = Logger.getLogger(DllExecutor.class);

    private DllExecutor() {
    }

    /**
     * Calls a DLL function; its output comes back in the out and inout parameters.
     * 
     * @param connection the LN connection
     * @param dllName the DLL
     * @param functionName the function of the DLL
     * @param returnType the return type of the function
     * @param parameters the parameters, in the order the function takes them
     * @throws DataIntegritySynchronizationException when the call fails
     */
    static void execute(ConnectionImpl connection, String dllName, String functionName, String returnType,
            Parameter... parameters) throws DataIntegritySynchronizationException {
        try {
            // The parameters go to LN in the given order; out and inout values are written back
            // into them.
            connection.callDll(dllName, functionName, returnType, parameters);
        } catch (ResourceException e) {
            // The log names both the DLL and the function, while the thrown message names only the
            // DLL.
            LOGGER.error("ResourceException occurred calling LN DLL " + dllName + "::" + functionName, e);
            throw new DataIntegritySynchronizationException("Calling LN DLL " + dllName + " failed", e);
        }
    }

    /**
     * Checks the RESULT below the node: a STATUS other than OK fails with LN's MESSAGE.
     * 
     * @param callResultNode the result node of a call
     * @throws DataIntegritySynchronizationException when LN reports an error
     */
    static void handleCallResultNode(Element callResultNode) throws DataIntegritySynchronizationException {
        // Only the first STATUS anywhere below the node counts.
        NodeList status = callResultNode.getElementsByTagName("STATUS");
        // A missing STATUS counts as a failure too. The check is exact and case-sensitive, so "ok"
        // or " OK" also fails.
        if (status.getLength() == 0 || !"OK".equals(status.item(0).getTextContent())) {
            NodeList message = callResultNode.getElementsByTagName("MESSAGE");
            // LN's first MESSAGE becomes the exception text; without one, a fixed text is used.
            throw new DataIntegritySynchronizationException(message.getLength() > 0 ? message.item(0)
                    .getTextContent() : "LN returned no OK status");
        }
    }
}
