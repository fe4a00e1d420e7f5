package com.ralnoro.util.transforms;

import com.ralnoro.lang.DoubleData;

import java.text.Format;
import java.text.ParsePosition;

/**
 * A {@link com.ralnoro.util.transforms.TransformInterface} implementation
 * which parses the transform input value 
 * according to a <code>java.text.Format</code>.
 * If no <code>Format</code> is available, the value
 * is parsed with <code>DoubleData.valueOf</code>.
 * This extends {@link com.ralnoro.util.transforms.BaseFormatTransform}.
 */
public class ParseTransform extends BaseFormatTransform{

  public ParseTransform(){ this((Format)null); }

  public ParseTransform(final Format format){ super(format); }

  /** Global access to a default instance of this class
      with no <code>Format</code>. */
  public static final ParseTransform defaultInstance 
       = new ParseTransform();

  /**
   * Created on first use and reset to index 0 before every parse, so one instance reuses a single
   * position object across calls.
   */
  protected ParsePosition pp;

  /**
   * Transforms the specified value by parsing it using
   * the <code>java.text.Format.parseObject</code> method.
   * <br>If <code>format</code> is <code>null</code>, the
   * specified value is parsed using <code>DoubleData.valueOf</code>
   * and returned as a <code>Double</code> wrapping a
	 * <code>double</code> value.
	 *
	 * @param value The value to be parsed.
	 * @return The Number object result.
   * @throws com.ralnoro.util.transforms.TransformException if a
	 Java runtime exception occurs.
   * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
   * @see com.ralnoro.lang
	 *
	*/
  public Object transform(final Object value)
                    throws TransformException{
    try{
      // Non-String input is parsed from its toString() text; null throws NullPointerException,
      // which is rethrown as TransformException.
      final String cvalue =
          (value instanceof String)
              ? (String)value 
              : value.toString();

      if (format != null){
        if (pp == null) pp = new ParsePosition(0);
        else pp.setIndex(0);
        // This parseObject form returns null instead of throwing when nothing parses, and it
        // ignores trailing text: with a DecimalFormat, "12abc" yields 12. A null result is
        // rejected here.
        final Object result = format.parseObject(cvalue, pp);
        if (result == null)
          throw new TransformException("Unparseable value: \"" + cvalue + "\"");
        return result;
      }
      // else
      return new Double
             (DoubleData.valueOf(cvalue)); 
    } catch(final Exception e){
      // Only the message is kept; the original exception is not attached as the cause.
      throw new TransformException(e.getMessage());
    }
  }

  /** @throws java.lang.IllegalStateException if <code>pattern</code> is not <code>null</code> */
  public void setSASFormat(final String pattern){
    // This override must keep accepting null. The superclass decimal and date setters call
    // setSASFormat(null), and throwing here would break them.
    if (pattern == null){
      this.SASpattern = null;
      return;
    }
    // Any non-null SAS pattern is rejected, so this transform never parses with a SAS format.
    throw new IllegalStateException(
     "Parsing using the com.ralnoro.text SAS format classes is not yet implemented."); 
  }
}
