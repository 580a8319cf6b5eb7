// Stand-in for the synchronizer engine's lookup of one object by its key.
package com.branerix.pim.synchronizer;

import java.io.Closeable;

public interface IGetter<T> extends Closeable {

    T get(String primaryKey) throws DataIntegritySynchronizationException;
}
