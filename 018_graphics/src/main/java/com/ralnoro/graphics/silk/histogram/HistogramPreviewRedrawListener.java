/*
 * Callbacks for histogram preview updates: a plain redraw, a new chart extent, or a new
 * rubber-band extent.
 */
package com.ralnoro.graphics.silk.histogram;

import java.util.EventListener;

public interface HistogramPreviewRedrawListener extends EventListener {
  public void redraw(HistogramPreviewRedrawEvent e);

  public void chartChanged(HistogramPreviewRedrawEvent e);

  public void rubberbandChanged(HistogramPreviewRedrawEvent e);
}
