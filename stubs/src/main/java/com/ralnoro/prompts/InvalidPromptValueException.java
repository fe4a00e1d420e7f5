package com.ralnoro.prompts;

/**
 * Stand-in for the maker's prompt framework exception (not available): a value a prompt does not
 * accept.
 */
public class InvalidPromptValueException extends Exception {

  static final long serialVersionUID = 1L;

  public InvalidPromptValueException(String message) {
    super(message);
  }
}
