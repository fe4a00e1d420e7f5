/*
 * Declares a getter that returns a raw Hashtable and a setter that accepts any Object for a
 * handler.
 */
package com.ralnoro.graphics.util.ods.xml;

import java.util.Hashtable;

public interface XmlHandlerInterface {
    public Hashtable getHandler();
    public void setHandler(Object table);
}
