/*
 * Converts between Date values and the text form used in report XML, which is the formatter's
 * output with a colon inserted inside the zone offset.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XMLDateUtil {

    public static Date stringToJavaDate(String dateValue){
        Date javaDate = null;
        dateValue = dateValue.trim();
        // Blank input returns null. Text the formatter cannot read also returns null, because
        // parse with a ParsePosition reports failure by returning null instead of throwing.
        if (dateValue.length() > 0){
            StringBuffer stringBuffer = new StringBuffer(dateValue);
            // Only strings longer than 23 characters can carry the colon form of the offset, such
            // as one ending in +01:00 (25 characters). Removing the colon at index 22 gives +0100,
            // which the Z pattern reads.
            if (stringBuffer.length() > 23){
                char tempChar = stringBuffer.charAt(GMT_INDEX);
                if (tempChar == ':'){
                    // drop the colon in the zone offset so the formatter can parse it
                    stringBuffer = stringBuffer.deleteCharAt(GMT_INDEX);
                }
                dateValue = stringBuffer.toString();
            }
            ParsePosition pos = new ParsePosition(0);
            javaDate = _fullDateFormatter.parse(dateValue,pos);
        }
        return javaDate;
    }
    public static String javaDateToString(Date javaDate){
        if (javaDate == null)
            return null;
        String dateString = _fullDateFormatter.format( javaDate );
        StringBuffer stringBuffer = new StringBuffer(dateString);
        // The formatter emits 24 characters ending in an offset such as +0100. Index 22 falls
        // between the offset's hour and minute digits, so inserting there gives +01:00.
        if (stringBuffer.length() > 23) {
            stringBuffer.insert(GMT_INDEX,':');
            dateString = stringBuffer.toString();
        }
        return dateString;
    }

    private static final int GMT_INDEX = 22;
    
    //format pattern for the complete date, used for parsing and formatting date values.
    private static final SimpleDateFormat _fullDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
}
