/*
 * Holds the outcome of a select: the path of elements, the chosen entry, and raw detail data with
 * an index into it. The selected entry's element builds the SelectDetail from the raw data on
 * request. The protected setters fill the result before it is read.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Vector;

public abstract class ASelectResult {
  private Vector path = new Vector();

  /**
   * Stays null until setSelectEntry is called; getDetail, getElement and getValueIndex throw
   * NullPointerException before then.
   */
  private SelectEntry selected = null;

  private Object rawDetail;

  /**
   * Where in rawDetail the selected entry starts (for name stacks holding several entries).
   */
  private int rawDetailIndex;

  public SelectDetail getDetail() {
    // Ask selected element to create detail for this select result.
    return selected.getElement().getSelectDetail(rawDetail, rawDetailIndex);
  }

  public Element getElement() {
    return selected.getElement();
  }

  /**
   * Returns all the elements selected by an action object
   * 
   * @return a vector of Element classes.
   */
  public Vector getPath() {
    // Returns the stored vector itself, so changes made by the caller show up in this result.
    return path;
  }

  public int getValueIndex() {
    return selected.getValueIndex();
  }

  protected void setPath(Vector p) {
    // Stores the caller's vector itself, not a copy.
    path = p;
  }

  protected void setRawDetail(Object o) {
    rawDetail = o;
  }

  /**
   * The one-argument form leaves rawDetailIndex as it was, 0 unless it was set earlier.
   */
  protected void setRawDetail(Object o, int index) {
    rawDetail = o;
    rawDetailIndex = index;
  }

  protected void setSelectEntry(SelectEntry se) {
    selected = se;
  }

}
