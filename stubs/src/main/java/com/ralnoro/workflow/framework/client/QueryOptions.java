package com.ralnoro.workflow.framework.client;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the maker's workflow client (not available): what a query returns at most, and the
 * tags of the flows it looks at: with onlyTaggedFlows only flows with tags, and when tags are
 * given, flows with any of them (tagsAreORed) or all of them.
 */
public class QueryOptions implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final Set<String> tags = new LinkedHashSet<String>();
  private boolean tagsAreORed;
  private boolean onlyTaggedFlows;
  private int maxItems = Integer.MAX_VALUE;

  public void addTag(String tag) {
    tags.add(tag);
  }

  public Set<String> getTags() {
    return tags;
  }

  public void setTagsAreORed(boolean ored) {
    this.tagsAreORed = ored;
  }

  public void setOnlyTaggedFlows(boolean only) {
    this.onlyTaggedFlows = only;
  }

  public void setMaxItems(int maxItems) {
    this.maxItems = maxItems;
  }

  public int getMaxItems() {
    return maxItems;
  }

  /** Whether a flow with the tags is one the options look at. */
  public boolean acceptsTags(Set<String> flowTags) {
    return acceptsTags(tags, tagsAreORed, onlyTaggedFlows, flowTags);
  }

  /** The tag rule of the options and of workflow contexts. */
  public static boolean acceptsTags(Set<String> tags, boolean ored, boolean onlyTagged, Set<String> flowTags) {
    if (onlyTagged && flowTags.isEmpty()) {
      return false;
    }
    if (tags.isEmpty()) {
      return true;
    }
    if (ored) {
      for (String t : tags) {
        if (flowTags.contains(t)) {
          return true;
        }
      }
      return false;
    }
    return flowTags.containsAll(tags);
  }
}
