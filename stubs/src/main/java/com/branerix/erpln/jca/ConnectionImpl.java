// Stand-in for the ERP LN connector's connection; DLL calls go to the in-memory LN.
package com.branerix.erpln.jca;

import com.branerix.erpln.jca.dllclient.Parameter;

import javax.resource.ResourceException;

public class ConnectionImpl {

    private boolean closed;

    ConnectionImpl() {
    }

    /** Calls an LN DLL function; its output comes back in the out and inout parameters. */
    public void callDll(String dll, String function, String returnType, Parameter... parameters)
            throws ResourceException {
        if (closed) {
            throw new ResourceException("Connection is closed");
        }
        InMemoryLn.call(dll, function, parameters);
    }

    public void close() throws ResourceException {
        closed = true;
    }
}
