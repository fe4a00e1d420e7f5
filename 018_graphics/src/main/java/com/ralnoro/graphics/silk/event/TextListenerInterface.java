/*
 * Listener called with a DvrTextEvent when text is updated.
 */
package com.ralnoro.graphics.silk.event;

public interface TextListenerInterface {
    public void textUpdated(DvrTextEvent evt);
}
