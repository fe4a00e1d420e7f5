package com.ralnoro.util.xmlpersist;

/**
 * Stand-in for the maker's XML persistence reading context (not available): where diagnostics of
 * reading prompts go.
 */
public class PromptsReadingContext {

  private final Object logFactory;

  public PromptsReadingContext(Object logFactory) {
    this.logFactory = logFactory;
  }

  public Object getLogFactory() {
    return logFactory;
  }
}
