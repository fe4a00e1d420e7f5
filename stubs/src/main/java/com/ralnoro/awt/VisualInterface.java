package com.ralnoro.awt;

/**
 * Stand-in for the maker's AWT visual component interface (not available): a component that may
 * be transparent, in which case painters leave its background unfilled.
 */
public interface VisualInterface {

  public boolean isTransparent();
}
