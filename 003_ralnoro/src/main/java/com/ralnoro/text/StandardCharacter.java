/*
 * Converts character values to and from fixed-width text for the dollar-prefixed character
 * formats. format turns a value into binary, hex or octal digit text, or for other modifiers
 * copies it, and informat decodes those digit encodings back to characters. The encoding is chosen
 * by the second character of the base format name in info, and the result is cut or space-padded
 * to the width. Both methods clear and fill the same instance buffer and return it, so a returned
 * StringBuffer is overwritten by the next call on that object. getDefinedFormats builds and
 * caches, on first use, the table of format names and width ranges this class serves.
 */
package com.ralnoro.text;

import java.util.Vector;

class StandardCharacter extends SASCharacterFormat
{
  /**
   * Reused by every format and informat call; callers receive this object itself, not a copy.
   */
  private StringBuffer buffer;
  private static Object[] standardCharFormats;
  /**
   * Largest registered width, 32767.
   */
  private static final int MAX_WIDTH = 32 * 1024 - 1;
  /**
   * Cached Class of this type, filled on first use by getDefinedFormats.
   */
  static Class standardCharacterClass;

  protected StandardCharacter()
  {
    buffer = new StringBuffer(32);
  }

  /**
   * Packs each run of 8 binary digits into one char, most significant bit first, so "01000001"
   * gives 64 + 1 = 65, 'A'. Widths of 8 or more are rounded down to a multiple of 8 (width 12
   * reads 8 digits), narrower widths are used as they are, and input past that length is ignored.
   */
  protected void binaryToCharacter(String value, int width, StringBuffer buf)
  {
    int valueLen = value.length();
    int leftOverBits = 0, index = 0;
    boolean incompleteByte = false;
    int maxLen = (width < 8) ? width : width - width % 8;

    for (index = 0; index < maxLen && index < valueLen; index++)
    {
      incompleteByte = true;
      // Position within the current byte; 0 marks its eighth digit, which has weight 1 and
      // completes the char.
      int index2 = (index + 1) % 8;
      if (index2 == 0)
      {
        index2 = leftOverBits + Character.digit(value.charAt(index), 2);
        buf.append((char) index2);
        leftOverBits = 0;
        incompleteByte = false;
        continue;
      }
      // Positions 1 to 7 carry weights 128 down to 2.
      leftOverBits += Character.digit(value.charAt(index), 2) *
          (int) java.lang.Math.pow(2.0, 8 - index2);
    }
    // A partial trailing byte is still emitted with its missing low bits taken as zero, so "1010"
    // gives 160.
    if (incompleteByte)
    {
      buf.append((char) leftOverBits);
    }
    // Pads up to maxLen / 8 chars when fewer full bytes were read; for widths below 8 that target
    // is 0, so no padding is added.
    if (buf.length() < maxLen / 8)
    {
      insertTrailingWhitespaces(buf, maxLen / 8 - buf.length());
    }
  }

  /**
   * Writes each char as its code in binary, zero-padded to at least 8 digits ('A' becomes
   * 01000001); codes above 255 produce more than 8 digits. The joined string is then cut to width
   * or padded up to it.
   */
  protected void characterToBinary(String value, int width, StringBuffer buf)
  {
    String tmpStr;
    int diff, index;
    // Start building output string
    for (int i = 0; i < value.length(); i++)
    {
      // Ensure 8 bits representation for each character
      tmpStr = java.lang.Integer.toBinaryString((int) value.charAt(i));
      for (diff = tmpStr.length(), index = 0; index < (8 - diff); index++)
      {
        buf.append('0');
      }
      buf.append(tmpStr);
    }
    // Longer than width: truncate; otherwise pad by the difference, which may be zero.
    if (width - buf.length() < 0)
    {
      buf.setLength(width);
    }
    else
    {
      insertTrailingWhitespaces(buf, width - buf.length());
    }
  }

  /**
   * Same scheme as characterToBinary with at least two uppercase hex digits per char, 'A' giving
   * 41.
   */
  protected void characterToHex(String value, int width, StringBuffer buf)
  {
    String tmpStr;
    int diff, index;
    // Start building output string
    for (int i = 0; i < value.length(); i++)
    {
      // Ensure 2 hex digits representation for each character (0 padding if
      // required)
      tmpStr = java.lang.Integer.toHexString((int) value.charAt(i)).toUpperCase();
      for (diff = tmpStr.length(), index = 0; index < (2 - diff); index++)
      {
        buf.append('0');
      }
      buf.append(tmpStr);
    }

    if (width - buf.length() < 0)
    {
      buf.setLength(width);
    }
    else
    {
      insertTrailingWhitespaces(buf, width - buf.length());
    }
  }

  /**
   * Same scheme with at least three octal digits per char, 'A' giving 101.
   */
  protected void characterToOctal(String value, int width, StringBuffer buf)
  {
    String tmpStr;
    int diff, index;
    // Start building output string
    for (int i = 0; i < value.length(); i++)
    {
      // Ensure 3 octal digits representation for each character (0 padding if
      // required)
      tmpStr = java.lang.Integer.toOctalString((int) value.charAt(i));
      for (diff = tmpStr.length(), index = 0; index < (3 - diff); index++)
      {
        buf.append('0');
      }
      buf.append(tmpStr);
    }
    if (width - buf.length() < 0)
    {
      buf.setLength(width);
    }
    else
    {
      insertTrailingWhitespaces(buf, width - buf.length());
    }
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the cached
   * class lookups need no throws clause.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  public StringBuffer format(String value)
  {
    buffer.setLength(0);
    int width = info.getWidth();
    int valueLen = value.length();

    String base = info.getBaseFormat();
    // The second character selects the encoding (B, H or O); a one-character base name falls
    // through to the plain default branch.
    char modifier = (base.length() > 1) ? base.charAt(1) : '$';

    switch (modifier)
    {
      case 'B':
        // modifier == 'B' means binary format
        characterToBinary(value, width, buffer);
        break;

      case 'H':
        // modifier == 'H' means hexadecimal/hex format
        characterToHex(value, width, buffer);
        break;

      case 'O':
        // modifier == 'O' means octal format
        characterToOctal(value, width, buffer);
        break;

      // Plain copy: longer values are cut to width, shorter ones padded by width - valueLen.
      default:
        // char, ascii, etc.
        if (width - valueLen < 0)
        {
          // Truncate
          buffer.append(value.substring(0, width));
        }
        else
        {
          insertTrailingWhitespaces(buffer.append(value), width - valueLen);
        }
        break;
    }
    return buffer;
  }

  /**
   * Builds the table only while standardCharFormats is null; later calls return the same array.
   */
  static Object[] getDefinedFormats()
  {
    if (standardCharFormats == null)
    {
      Vector tmp = new Vector(20, 5);
      Class thisClass = standardCharacterClass != null ? standardCharacterClass :
          (standardCharacterClass = classForName("com.ralnoro.text.StandardCharacter"));
      String className = thisClass.getName();
      SASFormatEntry e;

      e = new SingleEntry("$ASCIIw", className);
      e.addPattern(1, MAX_WIDTH, null, true);
      tmp.addElement(e);

      e = new SingleEntry("$BINARYw", className);
      // Widths from 8 up and a separate 1 to 7 range, matching the byte rounding in
      // binaryToCharacter.
      e.addPattern(8, MAX_WIDTH, null, true);
      e.addPattern(1, 7, null);
      tmp.addElement(e);

      e = new SingleEntry("$CHARw", className);
      e.addPattern(1, MAX_WIDTH, null, true);
      tmp.addElement(e);

      e = new SingleEntry("$HEXw", className);
      // Widths from 4 up plus a separate 1 to 3 range.
      e.addPattern(4, MAX_WIDTH, null, true);
      e.addPattern(1, 3, null);
      tmp.addElement(e);

      e = new SingleEntry("$OCTALw", className);
      e.addPattern(8, MAX_WIDTH, null, true);
      e.addPattern(1, 7, null);
      tmp.addElement(e);

      e = new SingleEntry("$w", className);
      e.addPattern(1, MAX_WIDTH, null, true);
      tmp.addElement(e);

      standardCharFormats = new Object[tmp.size()];
      tmp.copyInto(standardCharFormats);
    }

    return standardCharFormats;
  }

  /**
   * Reads hex digit pairs as high digit times 16 plus low digit, so "41" gives 65, 'A'. Width is
   * rounded down to an even count unless below 2, and a lone final digit becomes its value times
   * 16.
   */
  protected void hexToCharacter(String value, int width, StringBuffer buf)
  {
    int valueLen = value.length();
    int index, index2, leftOverBits = 0;
    boolean incompleteByte = false;
    int maxLen = (width < 2) ? width : width - width % 2;

    for (index = 0; index < maxLen && index < valueLen; index++)
    {
      incompleteByte = true;
      if (((index + 1) % 2) == 0)
      {
        index2 = leftOverBits + Character.digit(value.charAt(index), 16);
        buf.append((char) index2);
        leftOverBits = 0;
        incompleteByte = false;
      }
      else
      {
        leftOverBits += Character.digit(value.charAt(index), 16) * 16;
      }
    }
    if (incompleteByte)
    {
      buf.append((char) leftOverBits);
    }

    if (buf.length() < maxLen / 2)
    {
      insertTrailingWhitespaces(buf, maxLen / 2 - buf.length());
    }
  }

  /**
   * Inverse of format: B, H and O decode digit text back to chars, and other modifiers copy with
   * the same cut or pad to width.
   */
  public StringBuffer informat(String value)
  {
    buffer.setLength(0);
    int width = info.getWidth();
    int valueLen = value.length();

    String base = info.getBaseFormat();
    char modifier = (base.length() > 1) ? base.charAt(1) : '$';

    switch (modifier)
    {
      case 'B':
        // modifier == 'B' means binary value
        binaryToCharacter(value, width, buffer);
        break;

      case 'H':
        // modifier == 'H' means hexadecimal value
        hexToCharacter(value, width, buffer);
        break;

      case 'O':
        // modifier == 'O' means octal value
        octalToCharacter(value, width, buffer);
        break;

      default:
        // char, ascii, etc.
        if (width - valueLen < 0)
        {
          // Truncate
          buffer.append(value.substring(0, width));
        }
        else
        {
          insertTrailingWhitespaces(buffer.append(value), width - valueLen);
        }
        break;
    }
    return buffer;
  }

  /**
   * Reads octal digit triples with weights 64, 8 and 1, so "101" gives 65, 'A'. Width is rounded
   * down to a multiple of 3 unless below 3, and a short final group keeps its high-order weights.
   */
  protected void octalToCharacter(String value, int width, StringBuffer buf)
  {
    int valueLen = value.length();
    int leftOverBits = 0, index = 0;
    boolean incompleteByte = false;
    int maxLen = (width < 3) ? width : width - width % 3;

    for (index = 0; index < maxLen && index < valueLen; index++)
    {
      incompleteByte = true;
      int index2 = (index + 1) % 3;
      if (index2 == 0)
      {
        index2 = leftOverBits + Character.digit(value.charAt(index), 8);
        buf.append((char) index2);
        leftOverBits = 0;
        incompleteByte = false;
        continue;
      }

      leftOverBits += Character.digit(value.charAt(index), 8) *
          (int) java.lang.Math.pow(8.0, 3 - index2);
    }
    if (incompleteByte)
    {
      buf.append((char) leftOverBits);
    }

    // Pads to maxLen / 3 chars when fewer groups were read.
    if (buf.length() < maxLen / 3)
    {
      insertTrailingWhitespaces(buf, maxLen / 3 - buf.length());
    }
  }
}
