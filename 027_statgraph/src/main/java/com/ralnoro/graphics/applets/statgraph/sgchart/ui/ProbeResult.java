/*
 * A mutable holder for what a probe found: an element, its row and the probe itself.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.ui;

import com.ralnoro.graphics.util.gtk.Probe;

public class ProbeResult {
  private Object element;
  /**
   * This stays -1 until setRow is called.
   */
  private int    row = -1;
  private Probe  probe;
  
  public Object getElement () {
    return element;
  }
  
  public void setElement (Object aElement) {
    element = aElement;
  }
  
  public int getRow () {
    return row;
  }
  
  public void setRow (int aRow) {
    row = aRow;
  }
  
  public Probe getProbe() {
    return probe;
  }
  
  public void setProbe (Probe aProbe) {
    probe = aProbe;
  }
}
