/*
 * A global debug switch: print and println write to the chosen stream only while debugging is on,
 * and they echo the message to standard output when that stream reports an error.
 */
package com.ralnoro.graphics.util;

import java.io.PrintStream;

public class Debug {
    
    static boolean debug = false;
    static PrintStream dStrm = System.out;  //default output stream
  
    public Debug() { }

    public static boolean getDebug() {
        return debug;
    }
    
    public static final void print(String message) {
        if (debug) {
            dStrm.print(message);
            if (dStrm.checkError()) {
                System.out.println("Debug Error : " + message);
            }
        }
    }
    
    public static final void println(String message) {
        if (debug) {
            dStrm.println(message);
            if (dStrm.checkError()) {
                System.out.println("Debug Error : " + message);
            }
        }
    }

    public static void setDebug(boolean b) {
        debug = b;
    }
    
    /**
     * A null stream is ignored, so the current stream, System.out at first, is kept.
     */
    public static void setOutputStream(PrintStream p) {
        if (p != null) {
            dStrm = p;
        }
    }
}
