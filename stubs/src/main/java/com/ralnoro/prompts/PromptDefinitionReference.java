package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;

/**
 * Stand-in for the prompt library's definition references (not available): a definition in a set
 * of prompt values, identified by its prompt ID.
 */
public final class PromptDefinitionReference {

  private PromptDefinitionReference() {
  }

  /**
   * Points the values at the given definition in place of the one with the same prompt ID: the
   * value held under the old definition is moved to the new one. The group argument, when not
   * null, is the group searched instead of the values' own.
   */
  public static void replaceDefinitionByPromptID(PromptValuesInterface values, PromptDefinitionInterface definition,
      PromptGroupInterface group) {
    PromptGroupInterface searched = (group != null) ? group : values.getPromptGroup();
    if (searched == null || definition == null) {
      return;
    }
    java.util.List definitions = searched.getPromptDefinitions(true);
    for (int i = 0; i < definitions.size(); i++) {
      PromptDefinitionInterface old = (PromptDefinitionInterface) definitions.get(i);
      if (old != definition && old.getPromptID() != null && old.getPromptID().equals(definition.getPromptID())) {
        try {
          Object value = values.getPromptValue(old);
          values.clearPromptValue(old);
          values.setPromptValue(definition, value);
        } catch (PromptValueNotFoundException e) {
          // nothing to move
        } catch (InvalidPromptValueException e) {
          throw new IllegalArgumentException(e.getMessage());
        }
        return;
      }
    }
  }
}
