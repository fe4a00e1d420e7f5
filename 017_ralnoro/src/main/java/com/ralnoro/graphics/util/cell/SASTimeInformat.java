/*
 * Turns a time-of-day string into seconds. `informat` keeps only digits, letters, colons and dots,
 * picks `HH:mm`, `HH:mm:ss` or `HH:mm:ss.SSS` by length and by whether a dot is present, unless a
 * user pattern was given. It then parses with a reused `SimpleDateFormat` whose zone is GMT by
 * default. The formatter, `status` and `temp` are shared by every call.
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
 * Parses time strings (HH:mm, HH:mm:ss, HH:mm:ss.SSS or a user-supplied
 * pattern) into SAS time values in seconds.
 */
final public class SASTimeInformat
{

    private String[] timePatterns = {"HH:mm","HH:mm:ss","HH:mm:ss.SSS"};
    private SimpleDateFormat formatter;
    private String[] patterns;
    private String userPattern = null;
    private TimeZone timeZone = new SimpleTimeZone(0,"GMT");
    private int patternIndex = 1;
    private int patternType = 0;
    ParsePosition status;
    private StringBuffer temp = new StringBuffer();

    /*  Constructor  */
    public SASTimeInformat()
    {
        patternIndex = 1;
        patternType = 0;
        patterns = timePatterns;
        formatter = new SimpleDateFormat(patterns[patternIndex], Locale.US);
        formatter.setTimeZone(timeZone);
        status = new ParsePosition(0);
    }

    /**
     * Constructor using internal patterns.
     */
    public SASTimeInformat(int patternType)
    {
        this.patternType = patternType;
        switch ( patternType){
            default:
        }
        patterns = timePatterns;
        patternIndex = 1;
        formatter = new SimpleDateFormat(patterns[patternIndex], Locale.US);
        formatter.setTimeZone(timeZone);
        status = new ParsePosition(0);
    }


    /**
     * Constructor using a user-supplied pattern for formatting.
     */
    public SASTimeInformat(String pattern)
    {
        patternType = -1;
        userPattern = pattern;
        formatter = new SimpleDateFormat(userPattern, Locale.US);
        formatter.setTimeZone(timeZone);
        status = new ParsePosition(0);
    }


    public void setTimeZone(TimeZone timeZone)
    {
        // Only the formatter's zone changes, not the `timeZone` field. `convert` adds no offset,
        // so a non-GMT zone shifts every result by that zone's offset.
        this.formatter.setTimeZone(timeZone);
    }


    public TimeZone getTimeZone()
    {
        return formatter.getTimeZone();
    }


    public double informat(String string) throws ParseException {
        double returnValue = 0;
        // The dot is looked for in the raw string, so a dot that `process` keeps still counts even
        // after trimming.
        int milliIndex = string.indexOf('.');
        String st = process(string);
        int len = st.length();
        if(userPattern == null){
            // Pick best pattern by length of string.
            int ind = 1;
            // Example: "12:30" gives length 5 and selects `HH:mm`. "12:30:45.5" gives length 10
            // with a dot and selects `HH:mm:ss.SSS`. An 8-character string with a dot still gets
            // `HH:mm:ss`.
            if(len <= 7){ /* HH:mm */
                ind = 0;
            }else if(len > 8 && milliIndex != -1 ){   /* HH:mm:ss.SSS */
                ind = 2;
            }else if(len <= 20){ /* HH:mm:ss */
                ind = 1;
            }else{
                ind = 1;
            }
            if( patternIndex != ind){
                patternIndex  = ind;
                formatter.applyPattern(patterns[patternIndex]);
            }
        }
        // Resets the shared parse position before each parse.
        status.setIndex(0);
        Date tempDate = formatter.parse(st, status);
        if (tempDate == null) {
            throw new ParseException("Unparseable time: \"" + string + "\"", status.getErrorIndex());
        }
        returnValue = this.convert(tempDate.getTime());
        return returnValue;
    }

    /**
     * Returns the result as seconds.
     */
    private double convert(long dateInMillis){
        // The parsed time falls on 1 Jan 1970, so the milliseconds since the epoch are the time of
        // day. Example: "01:00" in GMT gives 3600000 ms, which is 3600.0.
        return dateInMillis/1000.;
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
