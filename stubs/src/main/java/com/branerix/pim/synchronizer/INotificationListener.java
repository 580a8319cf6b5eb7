// Stand-in for the synchronizer engine's listener that receives pushed objects.
package com.branerix.pim.synchronizer;

public interface INotificationListener<T> {

    IPushNotifier<T> createNotifier() throws DataIntegritySynchronizationException;
}
