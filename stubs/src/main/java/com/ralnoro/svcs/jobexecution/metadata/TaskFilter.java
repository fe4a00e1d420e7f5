package com.ralnoro.svcs.jobexecution.metadata;

import com.ralnoro.services.information.Filter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the maker's job/task definition search filter (not available): definitions by
 * identifier, name and keywords.
 */
public class TaskFilter extends Filter {

  private String identifier;
  private String name;
  private final Set<String> keywords = new LinkedHashSet<String>();

  public TaskFilter() {
    setType("Task.ExecutionService");
  }

  public TaskFilter(String identifier) {
    this();
    this.identifier = identifier;
  }

  public String getIdentifier() { return identifier; }
  public void setName(String name) { this.name = name; }
  public String getName() { return name; }
  public void addKeyword(String keyword) { keywords.add(keyword); }
  public Set<String> getKeywords() { return keywords; }
}
