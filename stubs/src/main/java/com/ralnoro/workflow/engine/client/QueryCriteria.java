package com.ralnoro.workflow.engine.client;

/**
 * Stand-in for the maker's workflow engine client (not available): which processes a query
 * returns: definitions or instances, only roots, only those in a state (-1 any; 2 started,
 * 3 finished), only those whose operands meet a condition, at most maxItems; and what is read
 * with them (depth, operands, statuses, policies, parent).
 */
public class QueryCriteria implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private int depth;
  private boolean mustBeDefinition;
  private boolean mustBeRoot;
  private boolean mustBeInstance;
  private boolean includeOperands;
  private boolean includeStatuses;
  private boolean includePolicies;
  private boolean includeParent;
  private int stateEquals = -1;
  private int maxItems = Integer.MAX_VALUE;
  private QueryComponent associatedOperands;

  public void setDepth(int depth) { this.depth = depth; }
  public int getDepth() { return depth; }
  public void setMustBeDefinition(boolean b) { mustBeDefinition = b; }
  public boolean isMustBeDefinition() { return mustBeDefinition; }
  public void setMustBeRoot(boolean b) { mustBeRoot = b; }
  public boolean isMustBeRoot() { return mustBeRoot; }
  public void setMustBeInstance(boolean b) { mustBeInstance = b; }
  public boolean isMustBeInstance() { return mustBeInstance; }
  public void setIncludeOperands(boolean b) { includeOperands = b; }
  public void setIncludeStatuses(boolean b) { includeStatuses = b; }
  public void setIncludePolicies(boolean b) { includePolicies = b; }
  public void setIncludeParent(boolean b) { includeParent = b; }
  public void setStateEquals(int state) { stateEquals = state; }
  public int getStateEquals() { return stateEquals; }
  public void setMaxItems(int n) { maxItems = n; }
  public int getMaxItems() { return maxItems; }
  public void setAssociatedOperands(QueryComponent c) { associatedOperands = c; }
  public QueryComponent getAssociatedOperands() { return associatedOperands; }
}
