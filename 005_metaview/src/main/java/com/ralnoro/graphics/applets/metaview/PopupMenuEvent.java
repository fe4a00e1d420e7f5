/*
 * An AWT Event that reports a popup menu outcome. The id is SELECTION, CANCELED or DELETED, label
 * is the chosen text (null when nothing was chosen), and arg is the item's user argument; the
 * getters expose these under event-style names.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Event;

public class PopupMenuEvent extends Event
{
  public static final int SELECTION = 0;
  public static final int CANCELED  = 1;
  public static final int DELETED   = 2;
  
  String label;
  /**
   * Leaves arg null.
   */
  public PopupMenuEvent(Object target, int id, String label)
  {
    super(target, id, null);
    this.label = label;
  }
  public PopupMenuEvent(Object target, int id, String label, Object arg)
  {
    super(target, id, arg);
    this.label = label;
  }
  public int getID()
  {
    return id;
  }
  public Object getSource()
  {
    return target;
  }
  public String getSelection()
  {
    return label;
  }
  public Object getArg()
  {
    return arg;
  }

}
