// Stand-in for the synchronizer engine's session that writes objects to a module.
package com.branerix.pim.synchronizer;

import java.io.Closeable;

public interface ISession<T> extends Closeable {

    void add(T object) throws DataIntegritySynchronizationException;

    void update(T updated, T original) throws DataIntegritySynchronizationException;

    void delete(T object) throws DataIntegritySynchronizationException;
}
