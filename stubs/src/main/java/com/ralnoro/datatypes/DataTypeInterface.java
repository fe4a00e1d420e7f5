package com.ralnoro.datatypes;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the maker's data type interface (not available): how a prompt's value becomes
 * SAS macro variables.
 */
public interface DataTypeInterface extends java.io.Serializable {
  /** The macro variables (name to value) that pass the value of the prompt to SAS code. */
  public Map<String, String> getMacroVariableValues(PromptDefinitionInterface definition, Object value, Locale locale);

  /** The value as one of this type's values; values of other types are returned as they are. */
  public default Object coerceValue(Object value, Locale locale) {
    return value;
  }
}
