package com.ralnoro.workflow.engine.mediation;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's workflow engine (not available): a process instance: its id, label, the
 * definition it runs, its parent (null for a root instance), its state (2 started, 3 finished),
 * its tags and its data values by data object path (/NAME, read as the operand NAME).
 */
public class Process implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public static final int STARTED = 2;
  public static final int FINISHED = 3;

  private final String id;
  private final String label;
  private final String definition;
  private final String parentId;
  private int state = STARTED;
  private final Set<String> tags = new LinkedHashSet<String>();
  private final Map<String, String> data = new LinkedHashMap<String, String>();

  public Process(String id, String label, String definition, String parentId, Set<String> tags) {
    this.id = id;
    this.label = label;
    this.definition = definition;
    this.parentId = parentId;
    this.tags.addAll(tags);
  }

  public String getId() { return id; }
  public String getLabel() { return label; }
  public String getDefinition() { return definition; }
  public String getParentId() { return parentId; }
  public boolean isRoot() { return parentId == null; }
  public int getState() { return state; }
  public void setState(int state) { this.state = state; }
  public Set<String> getTags() { return tags; }

  /** The data values by path (a live map). */
  public Map<String, String> getData() { return data; }

  /** The operands: the data values by name (path without the leading slash). */
  public Map<String, String> getOperands() {
    Map<String, String> operands = new LinkedHashMap<String, String>();
    for (Map.Entry<String, String> e : data.entrySet()) {
      operands.put(e.getKey().startsWith("/") ? e.getKey().substring(1) : e.getKey(), e.getValue());
    }
    return operands;
  }
}
