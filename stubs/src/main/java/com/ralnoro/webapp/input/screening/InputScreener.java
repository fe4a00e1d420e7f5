package com.ralnoro.webapp.input.screening;

/**
 * Stand-in for the maker's web application input screening (not available): makes a value sent
 * by a browser safe to store and to write back into a page, by dropping the characters that could
 * open markup or script ( < > " ' ( ) ; & \ ) and control characters. Null stays null.
 */
public final class InputScreener {

  private static final String UNSAFE = "<>\"'();&\\";

  private InputScreener() {}

  public static String screen(String input) {
    if (input == null)
      return null;
    StringBuffer sb = new StringBuffer(input.length());
    for (int i = 0; i < input.length(); i++) {
      char c = input.charAt(i);
      if (UNSAFE.indexOf(c) < 0 && !Character.isISOControl(c))
        sb.append(c);
    }
    return sb.toString();
  }
}
