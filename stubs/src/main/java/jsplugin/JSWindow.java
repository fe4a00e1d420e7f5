package jsplugin;

import java.applet.Applet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Stand-in for the browser plug-in's removed {@code JSObject.getWindow(Applet)}. Outside a
 * browser an applet has no script window, so this always throws JSException, as the plug-in did
 * when no window could be had; callers already treat that case.
 */
public final class JSWindow {

  private JSWindow() {}

  /**
   * Where the Java plug-in provides JSObject.getWindow, it returns the script window of the
   * applet's page; this stub never returns one and reads the applet only for its class name in the
   * message.
   */
  public static JSObject getWindow(Applet applet) throws JSException {
    throw new JSException("no browser window for " + (applet == null ? null : applet.getClass().getName()));
  }
}
