/*
 * Turns a datetime string into seconds where 1 Jan 1960 00:00:00 is 0. `informat` keeps only
 * digits, letters, colons and dots, then picks one of five patterns from the position of the dot
 * or from the cleaned length, unless a user pattern was given. It then parses with a reused
 * `SimpleDateFormat` and adds the 1960 offset. The formatter, `status` and `temp` are shared by
 * every call.
 */
package com.ralnoro.graphics.util.cell;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Parses datetime strings into SAS datetime values
 * (seconds using 1 Jan 1960 00:00:00 = 0).
 */
final public class SASDateTimeInformat
{

    /**
     * The order matters: `informat` picks these by index, where 0 to 2 have no milliseconds and 3
     * and 4 have them.
     */
    private String[] dateTimePatterns = {"ddMMMyy:HH:mm",
        "ddMMMyy:HH:mm:ss",
        "ddMMMyyyy:HH:mm:ss",
        "ddMMMyy:HH:mm:ss.SSS",
        "ddMMMyyyy:HH:mm:ss.SSS"};
    private SimpleDateFormat formatter;
    private String[] patterns;
    private String userPattern = null;
    private TimeZone timeZone = new SimpleTimeZone(0,"GMT");
    private int patternIndex = 1;
    private int patternType = 0;
    ParsePosition status;
    private StringBuffer temp = new StringBuffer();

    /*  Constructor  */
    public SASDateTimeInformat()
    {
        patternIndex = 1;
        patternType = 0;
        patterns = dateTimePatterns;
        formatter = new SimpleDateFormat(patterns[patternIndex], Locale.US);
        formatter.setTimeZone(timeZone);
        status = new ParsePosition(0);
    }

    /**
     *  Constructor using internal patterns.
     */
    public SASDateTimeInformat(int patternType)
    {
        this.patternType = patternType;
        switch ( patternType){
            default:
        }
        patterns = dateTimePatterns;
        patternIndex = 1;
        formatter = new SimpleDateFormat(patterns[patternIndex], Locale.US);
        formatter.setTimeZone(timeZone);
        status = new ParsePosition(0);
    }


    /**
     * Constructor using a user-supplied pattern for formatting.
     */
    public SASDateTimeInformat(String pattern)
    {
        patternType = -1;
        userPattern = pattern;
        formatter = new SimpleDateFormat(userPattern, Locale.US);
        formatter.setTimeZone(timeZone);
        status = new ParsePosition(0);
    }


    public void setTimeZone(TimeZone timeZone)
    {
        this.formatter.setTimeZone(timeZone);
    }


    public TimeZone getTimeZone()
    {
        return formatter.getTimeZone();
    }


    public double informat(String string) throws ParseException {
        double returnValue = 0;
        // Despite its name, `colon` holds the index of the first dot. It is measured on the raw
        // string, so leading spaces shift it.
        int colon = string.indexOf('.');
        String st = process(string);
        int len = st.length();
        if(userPattern == null){
            // Pick best pattern by the position of the milliseconds point
            // or by length of string.
            int ind = 1;
            // Example: "01JAN70:12:30:45.123" has its dot at 16 and selects index 3. With a
            // four-digit year the dot moves to 18. Without a dot, "01JAN70:12:30" (13 characters)
            // selects index 0.
            if(colon == 16){ 
                ind = 3;
            }else if (colon == 18 ){
                ind = 4;
            }else if (len <= 15){  // ddMMMyy:HH:mm
                ind = 0;
            }else if(len <=18){   // ddMMMyy:HH:mm:ss
                ind = 1;
            }else if(len <=40){   // ddMMMyyyy:HH:mm:ss
                ind = 2;
            }else{
                ind = 1;
            }
            if( patternIndex != ind){
                patternIndex  = ind;
                formatter.applyPattern(patterns[patternIndex]);
            }
        }
        // Resets the shared parse position, which would otherwise keep the previous call's index.
        status.setIndex(0);
        Date tempDate = formatter.parse(st, status);
        if (tempDate == null) {
            // The message shows the cleaned string, not the input.
            throw new ParseException("Unparseable date: \"" + st + "\"", status.getErrorIndex());
        }
        returnValue = this.convert(tempDate.getTime());
        return returnValue;
    }


    private double convert(long dateInMillis){
        // 315619200 is 3653 days times 86400 seconds, the span from 1960 to 1970. No zone offset
        // is added here.
        return dateInMillis/1000. + 315619200.;
    }

    private String process(String string){
        String str = string.trim();
        int len = str.length();
        StringBuffer sb = temp;
        sb.setLength(0);

        int state = 2;
        for(int i = 0; i < len; i++){
            char chr = str.charAt(i);
            if (Character.isDigit(chr)){
                sb.append(chr);
            }else if (Character.isLetter(chr)){
                sb.append(chr);
            }else if (chr == ':' ) {
                sb.append(chr);
            }else if( chr == '.' ) {
                sb.append(chr);
            }
        }
        return sb.toString();
    }

}
