// Stand-in for the synchronizer engine's reader of a module's objects.
package com.branerix.pim.synchronizer;

import java.io.Closeable;
import java.util.Iterator;

public interface IReader<T> extends Iterator<T>, Closeable {
}
