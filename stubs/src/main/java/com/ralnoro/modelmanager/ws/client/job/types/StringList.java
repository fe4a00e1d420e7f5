package com.ralnoro.modelmanager.ws.client.job.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): lines of text
 * (a task's log or listing).
 */
public class StringList implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private List<String> item = new ArrayList<String>();

  public List<String> getItem() {
    return item;
  }

  public void setItem(List<String> item) {
    this.item = item;
  }
}
