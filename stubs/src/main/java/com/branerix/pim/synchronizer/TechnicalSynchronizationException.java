// Stand-in for the synchronizer engine's unchecked exception for technical failures.
package com.branerix.pim.synchronizer;

public class TechnicalSynchronizationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TechnicalSynchronizationException(Throwable cause) {
        super(cause);
    }
}
