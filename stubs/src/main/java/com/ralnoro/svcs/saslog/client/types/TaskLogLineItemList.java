package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's SAS log service type (not available): a list of log lines of a task.
 */
public class TaskLogLineItemList implements Serializable {

  static final long serialVersionUID = 1L;

  private List<TaskLogLineItem> items = new ArrayList<TaskLogLineItem>();

  public List<TaskLogLineItem> getItems() {
    return items;
  }

  public void setItems(List<TaskLogLineItem> items) {
    this.items = items == null ? new ArrayList<TaskLogLineItem>() : items;
  }

  public String toString() {
    return items.toString();
  }
}
