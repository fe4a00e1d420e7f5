/*
 * Narrows the util PropertyEvent; the two-argument constructor passes a null source.
 */
package com.ralnoro.graphics.silk.interfaces;

public class PropertyEvent
  extends com.ralnoro.graphics.util.PropertyEvent
{
  public PropertyEvent(int id, Object source, Object value)
  {
    super(id, source, value);
  }
  
  public PropertyEvent(int id, Object value)
  {
    super(id, null, value);
  }
}
