package com.ralnoro.report.repository;

/**
 * Stand-in for the maker's report repository entry utilities (not available).
 */
public final class Entry {

  /** Characters an entry name may not hold. */
  public static final String INVALID_CHARACTERS = "/\\|:*?\"<>";

  private Entry() {
  }

  /** @throws IllegalArgumentException when the name is empty or holds an invalid character */
  public static void validateName(String name) {
    if (name == null || name.trim().length() == 0) {
      throw new IllegalArgumentException("A name is required");
    }
    for (char c : name.toCharArray()) {
      if (INVALID_CHARACTERS.indexOf(c) >= 0 || Character.isISOControl(c)) {
        throw new IllegalArgumentException("The name " + name + " holds the character '" + c + "'");
      }
    }
  }
}
