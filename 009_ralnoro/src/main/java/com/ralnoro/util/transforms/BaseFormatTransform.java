package com.ralnoro.util.transforms;

import com.ralnoro.text.SASFormat;
import com.ralnoro.util.DateTimeMonitor;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * This class is the superclass of transforms which format or parse
 * objects using either Java, or optionally SAS format specifiers.
 * @see com.ralnoro.util.transforms.TransformInterface
 */
public abstract class BaseFormatTransform implements TransformInterface{
  /**
   * Holds whichever decimal, date or SAS format was set last; each pattern setter replaces it
   * outright.
   */
  protected Format format;
  /**
   * Set only by setSASFormat(pattern) and cleared by the decimal and date setters. A direct
   * setFormat call leaves it as it was.
   */
  protected String SASpattern;

  public BaseFormatTransform(){ this((Format)null); }

  public BaseFormatTransform(final Format format){
    setFormat(format);
  }

  public void setFormat(final Format format){
    this.format = format;
  }

  public Format getFormat(){
    return format;
  }

  /** Subclasses implement the abstract 
      <code>transform</code> method.*/
  public abstract Object transform(Object value) 
       throws TransformException; 

  /** 
   * Sets the Java DecimalFormat pattern used by this 
   * transform. 
   * <br>This actually creates a 
   *     <code>java.text.DecimalFormat</code> and stores it
   * in this transform's <code>format</code>.  The pattern syntax
   * is described in the documentation for the JDK's 
   * <code>java.text.DecimalFormat</code> class.  If <code>null</code>
   * is passed, nothing is changed.
   */
  public void setDecimalFormat(final String pattern){
    if (pattern != null){
      // Clears the SAS pattern so getSASFormat stops reporting a pattern that no longer matches
      // the stored format.
      setSASFormat(null); 
      // With a null pattern setDateFormat returns at once, so this call changes nothing and cannot
      // recurse back here.
      setDateFormat(null);
      setFormat(new DecimalFormat(pattern)); 
    }
  }
  
  /** 
   * Gets the Java DecimalFormat pattern used by this transform.
   * returns <code>null</code> if the format is not a 
   * <code>java.text.DecimalFormat</code>.
   */
  public String getDecimalFormat(){
    // Also returns null when no format is set.
    if (format instanceof DecimalFormat)
      return ((DecimalFormat)format).toPattern(); 
    return null;
  }

  /** 
   * Sets the Java SimpleDateFormat pattern used by this
   * transform.<br>This actually creates a 
   *     <code>java.text.SimpleDateFormat</code> and stores it
   * in this transform's <code>format</code>.  The pattern syntax
   * is described in the documentation for the JDK's 
   * <code>java.text.SimpleDateFormat</code> class.  If <code>null</code>
   * is passed, nothing is changed.
   */
  public void setDateFormat(final String pattern){
    if (pattern != null){
      setSASFormat(null); 
      // A null pattern makes setDecimalFormat return at once, so this call cannot recurse back
      // here.
      setDecimalFormat(null);
      SimpleDateFormat dateFormat =  new SimpleDateFormat(pattern);
      // The zone is taken from DateTimeMonitor.defaultTimeZone when the format is created, not
      // from the JVM default.
      dateFormat.setTimeZone(DateTimeMonitor.defaultTimeZone);
      setFormat(dateFormat); 
    }
  }
  
   /**
    * Gets the Java SimpleDateFormat pattern used by this transform.
    * Returns <code>null</code> if the format
    * is not a <code>java.text.SimpleDateFormat</code>.
   */
  public String getDateFormat(){
    if (format instanceof SimpleDateFormat)
      return ((SimpleDateFormat)format).toPattern(); 
    return null;
  }

  /** 
   * Sets the SAS format used by this transform.
   * <br>This actually creates a 
   *     <code>java.text.Format</code> using
   * <code>SASFormat.getInstance</code> and stores it
   * in this transform's <code>format</code>.  The pattern syntax
   * is described in the SAS documentation.  If <code>null</code>
   * is passed, only the stored SAS pattern is cleared.
   *
   * @see com.ralnoro.text.SASFormat
   */
  public void setSASFormat(final String pattern){
    // A null pattern clears only the stored SAS pattern; the current format object stays in place.
    if (pattern == null){
      this.SASpattern = null;
    } else{
      this.SASpattern = pattern;
      // Both calls pass null and so change nothing; the pattern has already been stored above.
      setDateFormat(null);
      setDecimalFormat(null);
      setFormat(SASFormat.getInstance(pattern));
    }
  }
  
   /**
    * Gets the SAS format pattern used by this transform.
    * Returns <code>null</code> if the format is not set
    */
  public String getSASFormat(){
    return this.SASpattern;
  }

}
