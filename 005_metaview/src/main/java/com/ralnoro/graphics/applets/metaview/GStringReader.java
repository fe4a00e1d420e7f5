/*
 * Picks how to decode a string from the buffer by format code: 0 for ASCII and 20 for UTF. Any
 * other code returns null.
 */
package com.ralnoro.graphics.applets.metaview;

abstract class GStringReader
{
  public static int ASCII = 0;
  public static int UTF = 20;

  public static final boolean validFormat (int sf)
  {
    return sf == ASCII || sf == UTF;
  }

  public static final String readString (MetaBuffer buffer, int index, int stringType)
  {
    if (stringType == ASCII)
      return buffer.readString (index);
    else if (stringType == UTF)
      return buffer.readUTFString (index);
    else
      return null;
  }
}
