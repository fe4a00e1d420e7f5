package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.List;

/**
 * Stand-in for the maker's prompt group interface (not available): prompt definitions in order.
 */
public interface PromptGroupInterface extends java.io.Serializable {
  public void addPromptDefinition(PromptDefinitionInterface definition);
  public List<PromptDefinitionInterface> getPromptDefinitions();
}
