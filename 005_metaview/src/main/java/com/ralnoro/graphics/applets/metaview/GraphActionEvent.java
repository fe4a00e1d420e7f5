/*
 * An action event that carries either a reference string and target or a method name with
 * arguments, plus kind constants that identify the action. Its extra fields are only set and read
 * through plain accessors and are never checked.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Event;

public class GraphActionEvent extends ActionEvent
{
  String ref;
  String refTarget;

  String method;
  String[] args;

  public static final int HREF_ACTION = 1;
  public static final int MREF_ACTION = 2;
  public static final int MTAG_ACTION = 3;
  public static final int POPUPMENU_ACTION = 4;
  public static final int JAVASCRIPT_ACTION = 5;

  public GraphActionEvent(Object source, int id, Object arg)
  {
    super (source, id, arg);
  }


  /**
   * This constructor also takes the originating AWT Event and passes it on to ActionEvent.
   */
  public GraphActionEvent (Object source, int id, String command, Event e)
  {
    super (source, id, command, e);
  }

  public void setRefString (String refString)
  {
    ref = refString;
  }


  public String getRefString ()
  {
    return ref;
  }

  public void setRefTarget (String refTarget)
  {
    this.refTarget = refTarget;
  }

  public String getRefTarget ()
  {
    return refTarget;
  }


  public void setMethod (String method)
  {
    this.method = method;
  }

  public String getMethod()
  {
    return method;
  }


  public void setArgs(String[] args)
  {
    this.args = args;
  }


  public String[] getArgs()
  {
    return args;
  }

}
