package com.ralnoro.util.transforms;

import com.ralnoro.lang.ByteDataInterface;
import com.ralnoro.lang.CharacterDataInterface;
import com.ralnoro.lang.DoubleData;
import com.ralnoro.lang.DoubleDataInterface;
import com.ralnoro.lang.FloatData;
import com.ralnoro.lang.FloatDataInterface;
import com.ralnoro.lang.IntegerDataInterface;
import com.ralnoro.lang.LongDataInterface;
import com.ralnoro.lang.ShortDataInterface;

import java.text.Format;

/**
 * A {@link com.ralnoro.util.transforms.TransformInterface} implementation
 * which Formats the transform input value 
 * according to a <code>java.text.Format</code> or
 * <code>com.ralnoro.text.SASFormat</code>
 * This extends {@link com.ralnoro.util.transforms.BaseFormatTransform}.
 */
public class FormatTransform extends BaseFormatTransform{

  /** Creates an instance with no <code>Format</code>. If you create
      a transform to use as a tool, you should call <code>setFormat</code>
      with the desired <code>Format</code>. You can use
      <code>setDecimalFormat</code>, <code>setDateFormat</code> or
      <code>setSASFormat</code> to specify the desired pattern string. */
  public FormatTransform(){ this((Format)null); }

  /**
   * The implicit superclass constructor first stores a null format, which this call then replaces.
   */
  public FormatTransform(final Format format){ setFormat(format); }

  /** Global access to a default instance of this class
      with no <code>Format</code>. */
  public static final FormatTransform defaultInstance 
       = new FormatTransform();


  /**
	 * Transforms the specified value by formatting it using
   * the <code>java.text.Format.format</code> method.
   * <br>If <code>format</code> is <code>null</code>, data objects
   * are formatted with appropriate methods in the
   * <code>com.ralnoro.lang.*Data</code> classes and the
   * <code>java.lang.*</code> type wrappers, and any other
   * <code>Number</code> with <code>DoubleData.toString</code>.
	 *
	 * @param value The value to be formatted.
	 * @return The formatted result object.
   * @throws com.ralnoro.util.transforms.TransformException if a
	 Java runtime exception occurs.
   * @see java.text.Format#format(java.lang.Object)
   * @see com.ralnoro.lang
	 *
	*/
  public Object transform(final Object value)
                    throws TransformException{
    // Every failure below, including ClassCastException for a non-Number input and
    // NullPointerException for null, ends up as a TransformException.
    try{
      final Format format = getFormat();
      // A set format takes precedence over all the type checks. Without one, the data interfaces
      // are tried in order double, float, long, integer, short, byte, character, so an object
      // implementing several is formatted by the first match.
      if (format != null){
        // Anything matching none of the checks is converted through double, which loses precision
        // for large longs: 9007199254740993L comes out as 9007199254740992.
        return format.format(value);
      }
      // else
      if (value instanceof DoubleDataInterface)
        return DoubleData.toString
               (((DoubleDataInterface)value).getDoubleData()); 
      // else
      if (value instanceof FloatDataInterface)
        return FloatData.toString
               (((FloatDataInterface)value).getFloatData()); 
      // else
      if (value instanceof LongDataInterface)
        return Long.toString
               (((LongDataInterface)value).getLongData()); 
      // else
      if (value instanceof IntegerDataInterface)
        return Integer.toString
               (((IntegerDataInterface)value).getIntegerData()); 
      // else
      if (value instanceof ShortDataInterface)
        return Short.toString
               (((ShortDataInterface)value).getShortData()); 
      // else
      if (value instanceof ByteDataInterface)
        return Byte.toString
               (((ByteDataInterface)value).getByteData()); 
      // else
      if (value instanceof CharacterDataInterface)
        return "" +
               (((CharacterDataInterface)value).getCharacterData()); 
      // else
      // Try the JDK/SAS wrappers
      // This is a somewhat desperate last effort: it will perform poorly
      // and can cause roundoff error with longs
      return DoubleData.toString(((Number)value).doubleValue());
    } catch(final Exception e){
      // No cause is attached, so callers receive only the original message text.
      throw new TransformException(e.getMessage());
    }
  }
}
