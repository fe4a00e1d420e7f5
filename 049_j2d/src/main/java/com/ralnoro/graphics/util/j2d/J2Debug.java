/*
 * Holds a global switch and stream for debug output. print and println write only while the switch
 * is on, and if the stream then reports an error, the message is echoed to System.out with a
 * prefix.
 */
package com.ralnoro.graphics.util.j2d;

import java.io.PrintStream;

public class J2Debug
{
  static boolean debug = false;
  static PrintStream dStrm = System.out;

  public static boolean getDebug()
  {
    return debug;
  }

  public static void setDebug(boolean b)
  {
    debug = b;
  }

  /**
   * A null stream is ignored, and the current one is kept.
   */
  public static void setOutputStream(PrintStream stream)
  {
    if (stream != null)
      dStrm = stream;
  }

  public static final void println(String s)
  {
    if (debug) {
      dStrm.println(s);
      if (dStrm.checkError())
        System.out.println("Debug Error : " + s);
    }
  }

  public static final void print(String s)
  {
    if (debug) {
      dStrm.print(s);
      if (dStrm.checkError())
        System.out.println("Debug Error : " + s);
    }
  }
}
