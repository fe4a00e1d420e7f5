package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.util.List;

/**
 * Stand-in for the maker's prompt values interface (not available): the values given to the
 * prompts of a group.
 */
public interface PromptValuesInterface extends java.io.Serializable {
  public PromptGroupInterface getPromptGroup();
  /** The definition of the name; with deep, nested groups are searched too. Null when unknown. */
  public PromptDefinitionInterface getPromptDefinition(String name, boolean deep);
  public Object getPromptValue(PromptDefinitionInterface definition) throws PromptValueNotFoundException;
  public void setPromptValue(PromptDefinitionInterface definition, Object value) throws InvalidPromptValueException;
  public void setPromptValue(PromptDefinitionInterface definition, String value) throws InvalidPromptValueException;
  public void setPromptValue(PromptDefinitionInterface definition, List<String> values) throws InvalidPromptValueException;
}
