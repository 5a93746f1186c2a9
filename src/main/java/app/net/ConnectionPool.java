/*
 * Holds a thread pool for connection work and two maps keyed by any object, one to HTTP
 * connections and one to handlers.
 */
package app.net;

import com.badlogic.gdx.utils.ObjectMap;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConnectionPool {
    private final ExecutorService executor;
    final ObjectMap<Object, HttpURLConnection> connections;
    final ObjectMap<Object, Object> handlers;

    public ConnectionPool(int maxThreads) {
        // The pool keeps no core threads and drops idle ones after sixty seconds; a
        // SynchronousQueue stores no tasks, so a task submitted while maxThreads threads are busy
        // is rejected instead of waiting.
        executor = new ThreadPoolExecutor(0, maxThreads, 60L, TimeUnit.SECONDS, new SynchronousQueue(),
                new ConnectionThreadFactory(this));
        connections = new ObjectMap<>();
        handlers = new ObjectMap<>();
    }
}
