package com.ralnoro.modelmanager.ws.client.job.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): lines of a SAS
 * log.
 */
public class MmLogLineItemList implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private List<MmLogLineItem> items = new ArrayList<MmLogLineItem>();

  public List<MmLogLineItem> getItems() {
    return items;
  }

  public void setItems(List<MmLogLineItem> items) {
    this.items = items;
  }
}
