package com.ralnoro.prompts.definitions;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.TextDataType;

/**
 * Stand-in for the maker's text prompt definition (not available): a prompt whose values are
 * text (one by default).
 */
public class TextDefinition implements PromptDefinitionInterface {

  static final long serialVersionUID = 1L;

  private final String name;
  private int maximumValueCount = 1;

  public TextDefinition(String name) {
    this.name = name;
  }

  public String getName() { return name; }
  public DataTypeInterface getPromptDataType() { return TextDataType.INSTANCE; }
  public int getMaximumValueCount() { return maximumValueCount; }
  public void setMaximumValueCount(int n) { maximumValueCount = n; }
}
