package com.ralnoro.util.xmlpersist;

/**
 * Stand-in for the maker's XML persistence writing context (not available): the object being
 * written and where diagnostics go.
 */
public class PromptsWritingContext {

  private final Object root;
  private final Object logFactory;

  public PromptsWritingContext(Object root, Object logFactory) {
    this.root = root;
    this.logFactory = logFactory;
  }

  public Object getRoot() { return root; }
  public Object getLogFactory() { return logFactory; }

  private java.util.Map optionsMap;

  /** Serialization options for the writers. */
  public void setOptionsMap(java.util.Map optionsMap) {
    this.optionsMap = optionsMap;
  }

  public java.util.Map getOptionsMap() {
    return optionsMap;
  }
}
