package com.ralnoro.workflow.framework.client;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the maker's workflow client (not available): a workflow definition: its id, name
 * and tags.
 */
public class ProcessDefinitionInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String id;
  private final String name;
  private final Set<String> tags = new LinkedHashSet<String>();

  public ProcessDefinitionInfo(String id, String name, Set<String> tags) {
    this.id = id;
    this.name = name;
    this.tags.addAll(tags);
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Set<String> getTags() {
    return tags;
  }
}
