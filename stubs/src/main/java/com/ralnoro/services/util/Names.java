package com.ralnoro.services.util;

/**
 * Stand-in for the maker's services name utilities (not available).
 */
public final class Names {

  private Names() {
  }

  /**
   * Checks a SAS variable (or macro variable) name: 1 to 32 characters, letters, digits and
   * underscores, not starting with a digit.
   * @param strict also refuse names starting with "SYS" (reserved for SAS's own variables)
   * @throws IllegalArgumentException when the name is not valid
   */
  public static void validateSASVariableName(String name, boolean strict) {
    if (name == null || name.length() == 0 || name.length() > 32) {
      throw new IllegalArgumentException("A SAS name has 1 to 32 characters: " + name);
    }
    if (Character.isDigit(name.charAt(0))) {
      throw new IllegalArgumentException("A SAS name does not start with a digit: " + name);
    }
    for (char c : name.toCharArray()) {
      if (!(c == '_' || c < 128 && Character.isLetterOrDigit(c))) {
        throw new IllegalArgumentException("A SAS name holds only letters, digits and '_': " + name);
      }
    }
    if (strict && name.toUpperCase().startsWith("SYS")) {
      throw new IllegalArgumentException("Names starting with SYS are reserved: " + name);
    }
  }
}
