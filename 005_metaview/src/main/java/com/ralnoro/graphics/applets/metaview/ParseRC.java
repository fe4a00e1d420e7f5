/*
 * Holds one parse result: bit-flag return codes in rc (powers of two that can be combined) and the
 * parsed text in value.
 */
package com.ralnoro.graphics.applets.metaview;

// -----------
// Return Codes
// -----------
class ParseRC
{
  public static final int GARBAGE_DETECTED = 1;
  public static final int FAILED           = 2;
  public static final int DELIMITER        = 4;
  public static final int EOL              = 8;

  public int    rc;
  public String value;
}
