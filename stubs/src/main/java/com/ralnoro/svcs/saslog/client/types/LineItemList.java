package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's SAS log service type (not available): a list of listing lines.
 */
public class LineItemList implements Serializable {

  static final long serialVersionUID = 1L;

  private List<LineItem> items = new ArrayList<LineItem>();

  public List<LineItem> getItems() {
    return items;
  }

  public void setItems(List<LineItem> items) {
    this.items = items == null ? new ArrayList<LineItem>() : items;
  }

  public String toString() {
    return items.toString();
  }
}
