// Stand-in for the synchronizer engine's notifier that synchronizes one pushed object.
package com.branerix.pim.synchronizer;

import java.io.Closeable;

public interface IPushNotifier<T> extends Closeable {

    void synchronize(T object) throws DataIntegritySynchronizationException;
}
