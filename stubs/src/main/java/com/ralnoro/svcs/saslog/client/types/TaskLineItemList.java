package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's SAS log service type (not available): a list of listing lines of a task.
 */
public class TaskLineItemList implements Serializable {

  static final long serialVersionUID = 1L;

  private List<TaskLineItem> items = new ArrayList<TaskLineItem>();

  public List<TaskLineItem> getItems() {
    return items;
  }

  public void setItems(List<TaskLineItem> items) {
    this.items = items == null ? new ArrayList<TaskLineItem>() : items;
  }

  public String toString() {
    return items.toString();
  }
}
