package com.ralnoro.svcs.cluster.httpinvoker.stateful;

/**
 * Stand-in for the maker's drop box item (not available): an object kept in a drop box.
 */
public class DropBoxItem implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final transient Object item;

  public DropBoxItem(Object item) {
    this.item = item;
  }

  public Object getItem() {
    return item;
  }
}
