/*
 * Listener with three callbacks, for a redraw, a bounding-box change and an outer-margin change,
 * each given a RedrawEvent.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.event.RedrawEvent;

import java.util.EventListener;

public abstract interface RedrawListener
  extends EventListener
{
  public abstract void redraw(RedrawEvent event);
  
  public abstract void boundingBoxChanged(RedrawEvent event);
  
  public abstract void outerMarginChanged(RedrawEvent event);
}
