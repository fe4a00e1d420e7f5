/*
 * Keeps objects reachable by storing them in a Vector held by a daemon thread that sleeps forever.
 * A live thread is a GC root, so entries stay alive until allowGarbageCollection removes them.
 * Loading the class also registers GCBarrier's own Class object.
 */
package com.ralnoro.util;

import java.util.Vector;

public class GCBarrier {
    /**
     * Declared before the static block, so it already exists when that block registers the class.
     * Daemon status lets the JVM exit while the thread sleeps.
     */
    private static GCBarrierThread nonCollectible = new GCBarrierThread(new GCBarrier());
    
    private static class GCBarrierThread extends Thread {
        protected Vector objects;
        private final GCBarrier owner;

        GCBarrierThread(GCBarrier owner) {
            this.owner= owner;
            objects= new Vector();
            setDaemon(true);
            start();
        }

        public void run() {
            try {
                while (true) {
                    sleep(Long.MAX_VALUE);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    static Class gcBarrierClass= null;

    static {
        preventGarbageCollection(gcBarrierClass == null ? (gcBarrierClass=
            classForName("com.ralnoro.util.GCBarrier")): gcBarrierClass);
    }

    private GCBarrier() {
    }

    public static void preventGarbageCollection(Object obj) {
        nonCollectible.objects.addElement(obj);
    }

    public static void allowGarbageCollection(Object obj) {
        // Removes only the first equal entry, so an object added twice needs two calls.
        nonCollectible.objects.removeElement(obj);
    }

    /**
     * Looks up a class by name.
     *
     * @param    name The class name.
     *
     * @return the class described by the given name.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
