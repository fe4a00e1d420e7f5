package com.ralnoro.graphics.applets.metaview;

import java.applet.Applet;

/**
 * Implemented for various targets. See JavaScriptObject for an
 * implementation that works when MetaViewer is integrated
 * into a web page running on Netscape.
 */
public interface JavaScriptInterface {
    /**
     * Binds the implementation to the applet's page. JavaScriptObject returns only null from call
     * until this succeeds.
     */
    public abstract void setApplet(Applet applet);
    public abstract Object call(String method, Object[] args);
}
