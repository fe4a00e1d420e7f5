/*
 * get returns one shared MissingValue per kind of missing value, created on first request and kept
 * in a table. The class also encodes a kind as a NaN bit pattern for numeric storage and decodes
 * it back. It can also fill the reused MissingValueException with the kind an object stands for.
 * The static isMissing helpers test only for NaN or null.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

import java.util.Hashtable;

/**
 * The type used to denote a missing value (<em>.</em>, or a special missing value) in the
 * virtual data substrate.
 */
public class MissingValue
{
  private static final Hashtable instances = new Hashtable();

  /**
   * The MissingValue for the ordinary missing value <code>.</code>.
   */
  public final static MissingValue value = get( MissingValues.Dot);

  private final MissingValues missingValue;

  public MissingValue()
  {
    // The public constructor makes a new object on each call, separate from the shared one that
    // get returns for the same kind.
    this( MissingValues.Dot);
  }

  private MissingValue( MissingValues missingValue)
  {
    this.missingValue = missingValue;
  }

  /**
   * The one MissingValue for the given missing value (null stands for <code>.</code>).
   */
  public static synchronized MissingValue get( MissingValues missingValue)
  {
    if ( missingValue == null) {
      missingValue = MissingValues.Dot;
    }
    // Lookup and insertion both happen under the class lock, so two threads never create two
    // objects for one kind.
    MissingValue mv = (MissingValue) instances.get( missingValue);
    if ( mv == null) {
      mv = new MissingValue( missingValue);
      instances.put( missingValue, mv);
    }
    return mv;
  }

  public MissingValues getMissingValue()
  {
    return missingValue;
  }

  /**
   * A numeric datum counts as missing only when it is NaN, and an object only when it is null.
   */
  public static boolean isMissing( double datum)
  {
    // Any NaN counts as missing, including the tagged NaNs made by toNaN.
    return (Double.isNaN(datum)) ? true : false;
  }

  public static boolean isMissing( Object datum)
  {
    return ( datum == null) ? true : false;
  }

  /**
   * Throws the shared MissingValueException for the missing value an object stands for: a
   * MissingValue or MissingValues gives its own kind, anything else <code>.</code>.
   */
  static MissingValueException exceptionFor( Object o)
  {
    MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
    if ( o instanceof MissingValue) {
      // The exception is shared, so the kind set here lasts until the next
      // getDefaultMissingValueExeption call resets it.
      e.setMissingValue( ( (MissingValue) o).missingValue);
    } else if ( o instanceof MissingValues) {
      e.setMissingValue( (MissingValues) o);
    }
    return e;
  }

  /**
   * Numbers keep a missing value as a NaN whose low bits name it, so a numeric vector can tell
   * <code>.A</code> from <code>.</code>. A plain NaN reads as <code>.</code>.
   */
  static double toNaN( MissingValues missingValue)
  {
    if ( missingValue == null || missingValue == MissingValues.Dot) {
      return Double.NaN;
    }
    // The quiet NaN bits are kept and index + 1 goes in the low bits, so the tag is never 0, which
    // is the plain NaN. Index 3 gives 0x7ff8000000000004.
    return Double.longBitsToDouble( 0x7ff8000000000000L | ( missingValue.getIndex() + 1));
  }

  static MissingValues fromNaN( double d)
  {
    long bits = Double.doubleToRawLongBits( d);
    // Only the low 8 bits hold the tag; a plain NaN gives index -1 and so reads as Dot.
    int index = (int) ( bits & 0xff) - 1;
    // The mask check turns any value without the quiet NaN bits, such as an ordinary number, into
    // Dot.
    if ( ( bits & 0x7ff8000000000000L) != 0x7ff8000000000000L || index < 0) {
      return MissingValues.Dot;
    }
    MissingValues mv = byIndex( index);
    return ( mv == null) ? MissingValues.Dot : mv;
  }

  private static MissingValues[] byIndex;

  private static synchronized MissingValues byIndex( int index)
  {
    if ( byIndex == null) {
      // The table has 29 slots, one for each text tried below: three listed texts and "." followed
      // by each letter A to Z. Each kind is stored at its own getIndex.
      byIndex = new MissingValues[29];
      String[] texts = { " ", "._", "." };
      for ( int i = 0; i < texts.length; i++) {
        MissingValues mv = MissingValues.get( texts[i]);
        // A text that MissingValues.get does not recognise is skipped, and its slot stays null,
        // which fromNaN turns into Dot.
        if ( mv != null) byIndex[mv.getIndex()] = mv;
      }
      for ( char c = 'A'; c <= 'Z'; c++) {
        MissingValues mv = MissingValues.get( "." + c);
        if ( mv != null) byIndex[mv.getIndex()] = mv;
      }
    }
    // An index past the table gives null, which fromNaN also turns into Dot.
    return ( index < byIndex.length) ? byIndex[index] : null;
  }
}
