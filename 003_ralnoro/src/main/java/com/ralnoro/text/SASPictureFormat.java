package com.ralnoro.text;

import java.text.FieldPosition;

/**
 * The SASPictureFormat class is only used internally by the factory
 * methods in the SASUserDefinedFormat class to create formatting
 * objects that format values according to user-defined formats.
 */
public class SASPictureFormat extends SASUserDefinedFormat {

    protected SASPictureFormat() {
        super();
    }

    static Class pictureFormatClass;
    static Class userDefinedFormatClass;
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * Parsing method for creating a new format description.
     * This is called by the SASUserDefinedFormat class during its parsing to
     * create the PICTURE format description (pattern).
     *
     * @param s the format description text
     * @return the format description.
     */
    public static PictureFormatDescription createPictureFormat(String s) {
        // The Class object is looked up once and cached. If the class cannot be found, loadClass
        // turns that into a NoClassDefFoundError.
        if (pictureFormatClass == null) {
            pictureFormatClass = loadClass("com.ralnoro.text.SASPictureFormat");
        }
        String str = pictureFormatClass.getName();
        // The text is upper-cased before the entry is built, so the base name used as the
        // lookUpTable key comes from the upper-cased text.
        PictureEntry fEntry = new PictureEntry(s.toUpperCase(),
                                               str);
        String fname = fEntry.getBaseFormatName();
        TableEntry tableEntry = (TableEntry)
            SASFormat.lookUpTable.get(fname);
        try{
            if(tableEntry!=null){
                Class c = Class.forName(tableEntry.getClassName());
                Class su = c.getSuperclass();
                // An existing name is taken over only when its registered class directly extends
                // SASUserDefinedFormat. Any other registered format keeps the name, and null is
                // returned instead.
                if (su != (userDefinedFormatClass != null ? userDefinedFormatClass
                           : (userDefinedFormatClass =
                              loadClass("com.ralnoro.text.SASUserDefinedFormat")))) {
                    fEntry = null; // tell caller the format name is used already
                }
                else{
                    SASFormat.lookUpTable.put(fname,fEntry);
                }
            } else {
                SASFormat.lookUpTable.put(fname,fEntry);
            }
        } catch(ClassNotFoundException e) {
            // If the registered class cannot be loaded, the new entry replaces the table entry.
            SASFormat.lookUpTable.put(fname, fEntry);
        }
        return fEntry;
    }

    /**
     * Formats an object to produce a string.
     * @param obj the object to convert to a string.
     * @param toAppendTo the result string buffer to receive the
     * converted value
     * @param fieldPosition keeps track on the position of the field
     * within the returned string. For example, for formatting a date,
     * set the <code>fieldPosition</code> to <code>YEAR_FIELD</code>
     * to get the field position of the year part in the formatted
     * date string. Ignored by picture formats.
     * @return a string buffer with the converted value
     */
    public StringBuffer format (Object obj,
                                StringBuffer toAppendTo, FieldPosition fieldPosition) {
        // The entry's value is appended as is, with no width padding or truncation.
        return toAppendTo.append(entry.getValue(obj));
    }

    /**
     * The width is handed to the entry before entry.init() and read back after it, so formatInfo
     * ends up with the width the entry settles on.
     */
    protected void init() {
        entry = (PictureEntry) formatInfo.getEntry();
        entry.setWidth(formatInfo.getWidth());
        entry.init();
        formatInfo.width = entry.getWidth();
    }

    PictureEntry entry;
}
