// Stand-in for the synchronizer engine's exception for data that cannot be synchronized.
package com.branerix.pim.synchronizer;

public class DataIntegritySynchronizationException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataIntegritySynchronizationException(String message) {
        super(message);
    }

    public DataIntegritySynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
