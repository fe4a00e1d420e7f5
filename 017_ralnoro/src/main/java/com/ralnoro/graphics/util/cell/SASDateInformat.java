/*
 * Turns a date string into a day count where 1 Jan 1960 is 0. `informat` cleans the text with
 * `process`, picks a `ddMMM` pattern from the cleaned length unless a user pattern was given, and
 * parses it with one reused `SimpleDateFormat`. `convert` then shifts the parsed instant into the
 * formatter's zone and counts whole days. The formatter, `status` and `temp` are reused by every
 * call, so a call can change the pattern that later calls start from.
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
 * Parses date strings (ddMMM, ddMMMyy, ddMMMyyyy or a user-supplied pattern)
 * into SAS date values.
 */
final public class SASDateInformat
{

    /**
     * Index 0, 1 and 2 match the lengths 5, 7 and 9 that `informat` tests for.
     */
    private String[] datePatterns = {"ddMMM","ddMMMyy","ddMMMyyyy"};
    private SimpleDateFormat formatter;
    private String[] patterns;
    private String userPattern = null;
    private TimeZone timeZone = new SimpleTimeZone(0,"GMT");
    private int patternIndex = 1;
    private int patternType = 0;
    ParsePosition status;
    private StringBuffer temp = new StringBuffer();

    /*  Constructor  */
    public SASDateInformat()
    {
        patternIndex = 1;
        patternType = 0;
        patterns = datePatterns;
        formatter = new SimpleDateFormat(patterns[patternIndex], Locale.US);
        formatter.setTimeZone(timeZone);
        status = new ParsePosition(0);
    }

    /**
     *  Constructor using internal patterns.
     */
    public SASDateInformat(int patternType)
    {
        this.patternType = patternType;
        switch ( patternType){
            default:
        }
        patterns = datePatterns;
        patternIndex = 1;
        formatter = new SimpleDateFormat(patterns[patternIndex], Locale.US);
        formatter.setTimeZone(timeZone);
        status = new ParsePosition(0);
    }


    /**
     * Constructor using a user-supplied pattern for formatting.
     */
    public SASDateInformat(String pattern)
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

    /**
     * Parses the string as a date using the specified pattern.
     */
    public double informat(String string) throws ParseException {
        double returnValue = 0;
        // Anything from the first colon onward, such as a time part, is dropped before parsing.
        int colon = string.indexOf(':');
        String st;
        if (colon != -1){
            st = process(string.substring(0,colon));
        }else{
            st = process(string);
        }
        int len = st.length();
        if(userPattern == null){
            // Pick best pattern by length of string.
            int ind = 1;
            // Example: "01JAN2020" cleans to 9 characters and selects `ddMMMyyyy`. A string longer
            // than 9 falls back to `ddMMMyy`.
            if(len <= 5){ /* ddMMM */
                ind = 0;
            }else if(len <= 7){ /* ddMMMyy */
                ind = 1;
            }else if(len <=9){   /* ddMMMyyyy */
                ind = 2;
            }else{
                ind = 1;
            }
            // The pattern is reapplied only when it changes, because the formatter keeps the last
            // applied pattern between calls.
            if( patternIndex != ind){
                patternIndex  = ind;
                formatter.applyPattern(patterns[patternIndex]);
            }
        }
        // `status` is shared, so its index must be reset before each parse or parsing would start
        // where the last one stopped.
        status.setIndex(0);
        Date tempDate = formatter.parse(st, status);
        if (tempDate == null) {
            throw new ParseException(string, status.getErrorIndex());
        }
        returnValue = this.convert(tempDate.getTime());
        return returnValue;
    }

    /**
     *  Returns date as a SAS value using 1 Jan 1960 = 0.
     */
    private double convert(long dateInMillis){
        // The long sum is integer-divided into whole days, and 3653 adds the days from 1960 to
        // 1970. Example: 01JAN1970 in GMT is 0 ms, which gives 3653.
        return (dateInMillis + formatter.getTimeZone().getOffset(dateInMillis))/86400000 + 3653;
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
            }else if(patternType == 1){
                if (chr == '/'){
                    if(sb.length() != state)
                        sb.insert(sb.length()-1, '0');
                    state = 4;
                }
            }
        }
        return sb.toString();
    }

}
