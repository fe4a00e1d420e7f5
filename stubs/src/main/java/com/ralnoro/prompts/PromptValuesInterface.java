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

  // The members below are those the report model uses.

  /** Free-form information kept with the values (such as the id of the prompt they belong to). */
  public java.util.Map getMutableUserInfo();

  /** Removes the value of the prompt. */
  public void clearPromptValue(PromptDefinitionInterface definition);

  public default boolean isPromptValueSet(PromptDefinitionInterface definition) {
    try {
      getPromptValue(definition);
      return true;
    } catch (PromptValueNotFoundException e) {
      return false;
    }
  }

  /** Sets the value; the locale is for values given as text, which these values keep as text. */
  public default void setPromptValue(PromptDefinitionInterface definition, Object value, java.util.Locale locale)
      throws InvalidPromptValueException {
    setPromptValue(definition, value);
  }

  /** The values these take theirs from; none by default. */
  public default java.util.Collection getPromptValuesDelegates() {
    return new java.util.ArrayList();
  }

  /** Replaces the group; values whose group is fixed refuse. */
  public default void setPromptGroup(PromptGroupInterface group, boolean keepValues) {
    throw new UnsupportedOperationException("The prompt group of these values is fixed");
  }
}
