/*
 * Wraps an inner element that holds the regions and forwards init and reset to it, each after
 * running its own.
 */
package com.ralnoro.graphics.util.vtk;

/**
 * A map drawn by an inner element (an indexed face set holding the regions): the map hands
 * building, initialization and reset to that element.
 */
public abstract class AMap extends Element {
  /**
   * The element that holds and draws the map's regions.
   */
  protected final Element ifs;

  protected AMap(ATransform transform, Element ifs) {
    super(transform);
    // The inner element is fixed at construction and shared through getFaceSet.
    this.ifs = ifs;
  }

  public Element getFaceSet() {
    return ifs;
  }

  public void init(AInitAction action) {
    super.init(action);
    ifs.init(action);
  }

  public void reset(AResetAction action) {
    super.reset(action);
    ifs.reset(action);
  }
}
