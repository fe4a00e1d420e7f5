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

  // The members below are those the report model uses.

  /** A fixed prompt's value cannot be changed. */
  public default boolean isFixed() {
    return false;
  }

  /** The prompt's name as a prompt (its name). */
  public default String getPromptName() {
    return getName();
  }

  /** The id of the prompt (its name). */
  public default String getPromptID() {
    return getName();
  }

  /** The label shown for the prompt (its name). */
  public default String getPromptLabel(java.util.Locale locale) {
    return getName();
  }
}
