package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's SAS log service type (not available): a list of log lines.
 */
public class LogLineItemList implements Serializable {

  static final long serialVersionUID = 1L;

  private List<LogLineItem> items = new ArrayList<LogLineItem>();

  public List<LogLineItem> getItems() {
    return items;
  }

  public void setItems(List<LogLineItem> items) {
    this.items = items == null ? new ArrayList<LogLineItem>() : items;
  }

  public String toString() {
    return items.toString();
  }
}
