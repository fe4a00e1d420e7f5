/*
 * Runs a computation off the event dispatch thread and hands over its result. start creates and
 * records the worker thread. The worker stores construct()'s value, clears the thread reference,
 * and then queues finished on the event dispatch thread. get waits on whatever thread is recorded.
 */
package com.ralnoro.graphics.applets.ganttchart;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a worker thread, then finished() on the event dispatch thread. get() waits
 * for and returns the value construct() produced.
 */
public abstract class SwingWorker {

    private Object value;
    private Thread thread;

    /** Computes the value; runs on the worker thread. */
    public abstract Object construct();

    /** Called on the event dispatch thread after construct() has returned. */
    public void finished() {
    }

    /** The value construct() produced, waiting for it when it is still being computed. */
    public Object get() {
        // The recorded thread is read again after each join. A null reference means construct has
        // finished or interrupt was called, and the current value is then returned.
        while (true) {
            Thread t = getThread();
            if (t == null)
                return getValue();
            try {
                t.join();
            } catch (InterruptedException e) {
                // Restores the caller's interrupt flag and gives up with null instead of going on
                // waiting.
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /** Interrupts the worker thread. */
    public void interrupt() {
        Thread t = getThread();
        if (t != null)
            t.interrupt();
        clearThread();
    }

    /** Starts the worker thread. */
    public void start() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    // Clearing in finally lets get stop waiting even when construct throws. In
                    // that case finished is never queued, because the exception leaves run before
                    // invokeLater.
                    clearThread();
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        }, "SwingWorker");
        synchronized (this) {
            thread = t;
        }
        t.start();
    }

    private synchronized Thread getThread() {
        return thread;
    }

    private synchronized void clearThread() {
        thread = null;
    }

    private synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object x) {
        value = x;
    }
}
