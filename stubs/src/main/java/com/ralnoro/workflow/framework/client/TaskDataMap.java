package com.ralnoro.workflow.framework.client;

import java.util.LinkedHashMap;

/**
 * Stand-in for the maker's workflow client (not available): data object values by data object
 * path (for example /MM_VersionName).
 */
public class TaskDataMap extends LinkedHashMap<String, String> {

  static final long serialVersionUID = 1L;

  public void add(String path, String value) {
    put(path, value);
  }
}
