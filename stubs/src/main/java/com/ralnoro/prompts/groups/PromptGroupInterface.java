package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.List;

/**
 * Stand-in for the maker's prompt group interface (not available): prompt definitions in order.
 */
public interface PromptGroupInterface extends java.io.Serializable {
  public void addPromptDefinition(PromptDefinitionInterface definition);
  public List<PromptDefinitionInterface> getPromptDefinitions();

  // The members below are those the report model uses; this group holds no subgroups.

  /** The definitions; deep would also take those of subgroups. */
  public default List<PromptDefinitionInterface> getPromptDefinitions(boolean deep) {
    return getPromptDefinitions();
  }

  /** Adds the definitions (and, with includeSubgroups, subgroups) to the list and returns it. */
  public default List getPromptDefinitionsAndSubgroups(java.util.ArrayList list, boolean includeSubgroups,
      boolean deep, boolean includeHidden) {
    list.addAll(getPromptDefinitions());
    return list;
  }
}
