package com.ralnoro.workflow.engine.client;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the maker's workflow engine client (not available): the context of engine calls:
 * the tags of the flows they look at (see QueryOptions for the rule).
 */
public class WorkflowContext implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final Set<String> tags = new LinkedHashSet<String>();
  private boolean onlyTaggedFlows;
  private boolean tagsAreORed;

  public void addTag(String tag) { tags.add(tag); }
  public void setOnlyTaggedFlows(boolean b) { onlyTaggedFlows = b; }
  public void setTagsAreORed(boolean b) { tagsAreORed = b; }

  /** Whether a flow with the tags is one the context looks at. */
  public boolean acceptsTags(Set<String> flowTags) {
    return com.ralnoro.workflow.framework.client.QueryOptions.acceptsTags(tags, tagsAreORed, onlyTaggedFlows, flowTags);
  }
}
