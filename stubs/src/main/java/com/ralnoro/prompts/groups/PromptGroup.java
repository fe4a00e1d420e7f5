package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's prompt group (not available).
 */
public class PromptGroup implements PromptGroupInterface {

  static final long serialVersionUID = 1L;

  private final List<PromptDefinitionInterface> definitions = new ArrayList<PromptDefinitionInterface>();

  public void addPromptDefinition(PromptDefinitionInterface definition) {
    definitions.add(definition);
  }

  public List<PromptDefinitionInterface> getPromptDefinitions() {
    return definitions;
  }
}
