package com.ralnoro.prompts;

/**
 * Stand-in for the maker's prompt framework exception (not available): a prompt has no value.
 */
public class PromptValueNotFoundException extends Exception {

  static final long serialVersionUID = 1L;

  public PromptValueNotFoundException(String message) {
    super(message);
  }
}
