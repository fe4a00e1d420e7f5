/*
 * Callback a PopupMenu calls for each event it fires, on every listener in the order they were
 * added.
 */
package com.ralnoro.graphics.applets.metaview;

interface PopupMenuListener
{
  public void processPopupMenuEvent(PopupMenuEvent event);
}
