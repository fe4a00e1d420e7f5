package com.ralnoro.prompts.definitions;

import com.ralnoro.datatypes.DataTypeInterface;

/**
 * Stand-in for the maker's prompt definition interface (not available): a named prompt, the
 * data type of its values and how many values it takes.
 */
public interface PromptDefinitionInterface extends java.io.Serializable {
  public String getName();
  public DataTypeInterface getPromptDataType();
  public int getMaximumValueCount();
}
