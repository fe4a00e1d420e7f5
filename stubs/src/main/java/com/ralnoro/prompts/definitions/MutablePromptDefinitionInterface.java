package com.ralnoro.prompts.definitions;

/**
 * Stand-in for the prompt library's changeable prompt definition (not available).
 */
public interface MutablePromptDefinitionInterface extends PromptDefinitionInterface {
  /** The default value, as text. */
  public void setDefaultValue(String value);

  public void setHidden(boolean hidden);
}
