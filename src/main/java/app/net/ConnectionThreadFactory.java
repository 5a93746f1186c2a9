/*
 * Names each new thread NetThread plus a counter that starts at 0, so the first is NetThread0, and
 * marks it daemon before returning it unstarted.
 */
package app.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the pool's worker threads: daemon threads numbered in creation order, so they never keep
 * the process alive.
 */
class ConnectionThreadFactory implements ThreadFactory {
    private final AtomicInteger threadID = new AtomicInteger();

    ConnectionThreadFactory(ConnectionPool pool) {
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement is atomic, so threads made concurrently still get distinct numbers.
        Thread thread = new Thread(r, "NetThread" + threadID.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
