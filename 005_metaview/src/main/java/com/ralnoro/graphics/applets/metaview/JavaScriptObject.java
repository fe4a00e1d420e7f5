/*
 * Lets applet code call JavaScript functions in its page through the Netscape JSObject. setApplet
 * looks up the page window for an applet, and call invokes a named function on that window. The
 * window handle is static, so all instances share it. Failures are swallowed and give a null
 * result.
 */
package com.ralnoro.graphics.applets.metaview;

import java.applet.Applet;

import netscape.javascript.JSObject;

/**
 * An implementation of the JavaScriptInterface that works
 * with the Netscape JavaScript plug-in.
 */
public class JavaScriptObject implements JavaScriptInterface {

    /**
     * Stays null until setApplet succeeds, and call returns null while it is null.
     */
    static protected JSObject jsObject;
    
    public void setApplet(Applet applet) {
        try {
            JavaScriptObject.jsObject = jsplugin.JSWindow.getWindow(applet);
        } catch (Exception ignore) {}
    }
    
    public Object call(String method, Object[] args) {
        Object result = null;
        if (jsObject != null) {
            try {
                result = jsObject.call(method, args);
                if (result instanceof String) {
                    // A JavaScript "undefined" result comes back as that string, so mapping it to
                    // null gives callers one way to see "no value".
                    if ("undefined".equals((String)result)) {
                        result = null;
                    }
                }
            } catch (Exception ignore) {}
        }
        return result;
    }
    
}
