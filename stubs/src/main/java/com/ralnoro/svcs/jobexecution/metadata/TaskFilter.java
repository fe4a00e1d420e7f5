package com.ralnoro.svcs.jobexecution.metadata;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the maker's job/task definition search filter (not available): task definitions
 * by identifier, name (* in it stands for any characters) and keywords (each when given; a
 * definition must have every keyword).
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

  public boolean matches(MetadataInterface object) throws Exception {
    if (!super.matches(object) || !(object instanceof JobAndTaskInterface)) {
      return false;
    }
    JobAndTaskInterface definition = (JobAndTaskInterface) object;
    return (identifier == null || identifier.equals(definition.getIdentifier()))
        && (name == null || nameMatches(name, definition.getName()))
        && definition.getKeywords().containsAll(keywords);
  }

  /** Whether the name matches the pattern, where * stands for any characters. */
  static boolean nameMatches(String pattern, String name) {
    if (name == null) {
      return false;
    }
    java.util.List<String> parts = new java.util.ArrayList<String>();
    for (String part : pattern.split("\\*", -1)) {
      parts.add(java.util.regex.Pattern.quote(part));
    }
    return name.matches(String.join(".*", parts));
  }
}
