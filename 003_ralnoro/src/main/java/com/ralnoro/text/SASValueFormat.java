package com.ralnoro.text;

import java.text.FieldPosition;

/**
 * User-defined formatting objects.  This class enables you to format 
 * values according to user-defined formats. 
 */
public class SASValueFormat extends SASUserDefinedFormat {

    protected SASValueFormat(){
        super();
    }
  private ValueEntry entry = null;
  /**
   * These are reused by every format call on this instance instead of being allocated per call.
   */
  private FieldPosition position = new FieldPosition(0);
  private StringBuffer buffer = new StringBuffer(32);


  static Class valueFormatClass;
  static Class userDefinedFormatClass;
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Creates a new format object.
     *
     * @param s format name and format width.
     * @return a format object.
     */
    public static ValueFormatDescription createValueFormat(String s) {
        ValueEntry fEntry;
        // Registration follows the same rules as createPictureFormat: a name held by a format that
        // is not user-defined yields null.
        if (valueFormatClass == null) {
            valueFormatClass = loadClass("com.ralnoro.text.SASValueFormat");
        }
        String str = valueFormatClass.getName();
        fEntry = new ValueEntry(s.toUpperCase(),str);
        String fname = fEntry.getBaseFormatName();
        TableEntry tableEntry = (TableEntry)SASFormat.lookUpTable.get(fname);
        try{
            if(tableEntry!=null){
                Class c = Class.forName(tableEntry.getClassName());
                Class su = c.getSuperclass();
                if(su != (userDefinedFormatClass != null ? userDefinedFormatClass
                          : (userDefinedFormatClass =
                             loadClass("com.ralnoro.text.SASUserDefinedFormat"))))
                    fEntry = null; // tell caller the format name is used already
                else
                    SASFormat.lookUpTable.put(fname,fEntry);
            } else  SASFormat.lookUpTable.put(fname,fEntry);
        }catch(ClassNotFoundException e){
            SASFormat.lookUpTable.put(fname,fEntry);
        }
        return fEntry;
    }


  /**
   * Formats a double value into a string.
   * <p>
   * @param value the double value to be formatted
   * @return       the value formatted as a string
   */
    public StringBuffer format(double value){

	// Numbers are boxed as Double and accepted only by numeric formats.
	if(!isCharacterFormat())
	    return format((Object)(new Double(value)),
			  new StringBuffer(), position);
	else
	    throw new IllegalArgumentException("Error: Format "+ entry.getBaseFormatName() +" is not a numeric format");
  }



  /**
   * Formats an object to produce a string.
   * @param obj    The object to format
   * @param toAppendTo    where the text is to be appended
   * @param fieldPosition keeps track on the position of the field within
   * the returned string. For example, for formatting a date, set
   * <code>fieldPosition</code> to <code>YEAR_FIELD</code> to get the
   * field position of the year part in the formatted date string. If
   * <code>fieldPosition</code> is not available, set it to
   * <code>DONT_CARE</code>.
   * @return the value passed in as toAppendTo
   */
    public StringBuffer format(Object obj,
			       StringBuffer toAppendTo, FieldPosition fieldPosition){

	// The label is fitted to the entry width. With width 5, "Medium" becomes "Mediu", and "Low"
	// has a shortfall of 2 that is passed to insertTrailingWhitespaces.
	String str = entry.getValue(obj);
	int width = entry.getWidth();
	int len = str.length();

	if(width-len<0)
	    toAppendTo.append(str.substring(0, width));
	else if(width-len!=0){
	    buffer.setLength(0);
	    buffer.append(str);
	    toAppendTo. append(insertTrailingWhitespaces(buffer,width-len));
	}
	else
	    toAppendTo.append(str);
	return toAppendTo;
    }

    /**
     * Formats a string value into a string.
     * <p>
     * @param value the value to be formatted
     * @return  the value formatted as a string
     */

    public StringBuffer format(String value)  {
	// Strings are accepted only by character formats.
	if(isCharacterFormat()){
	    return format(value, new StringBuffer(), position);
	}
	else
	    throw new IllegalArgumentException("Error: Format "+ entry.getBaseFormatName() +" is not a character format");
    }

    /**
     * The width is set before entry.init() and read back after it, so formatInfo keeps the width
     * the entry settles on.
     */
    protected void init() {
	entry = (ValueEntry) formatInfo.getEntry();
	entry.setWidth(formatInfo.getWidth());
	entry.init();
	formatInfo.width = entry.getWidth();
    }

}
