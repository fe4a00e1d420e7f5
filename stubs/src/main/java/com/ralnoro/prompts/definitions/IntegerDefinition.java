package com.ralnoro.prompts.definitions;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.TextDataType;

/**
 * Stand-in for the prompt library's integer prompt definition (not available): a prompt taking
 * one whole number. Its value is kept as text, like the other definitions here.
 */
public class IntegerDefinition implements MutablePromptDefinitionInterface {

  static final long serialVersionUID = 1L;

  private final String name;
  private String defaultValue;
  private boolean hidden;

  public IntegerDefinition(String name) {
    this.name = name;
  }

  public String getName() { return name; }
  public DataTypeInterface getPromptDataType() { return TextDataType.INSTANCE; }
  public int getMaximumValueCount() { return 1; }

  /** Sets the default; it must read as a whole number. */
  public void setDefaultValue(String value) {
    if (value != null) {
      Long.parseLong(value.trim());
    }
    defaultValue = value;
  }

  public String getDefaultValue() { return defaultValue; }
  public void setHidden(boolean hidden) { this.hidden = hidden; }
  public boolean isHidden() { return hidden; }
}
