/*
 * Callback interface: implementers receive sortChanged whenever a sort context's sort changes.
 */
package com.ralnoro.graphics.data.sort;

import java.util.EventListener;

public interface SortContextListener extends EventListener
{
  public void sortChanged(SortChangeEvent event);
}
