package com.ralnoro.graphics.parser.report.models.promptoverride;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers for date, time and timestamp formats and for a debug dump of prompts. Each format
 * call builds a new SimpleDateFormat, so callers do not share one mutable instance.
 */
public class PromptUtil
{


    /**
     * Selects the pattern resource and default. Any value other than these three is treated as
     * FMT_TYPE_DATE.
     */
    private static final int FMT_TYPE_DATE = 0;

    private static final int FMT_TYPE_TIME = 1;

    private static final int FMT_TYPE_TIMESTAMP = 2;

    private static final String DEFAULT_DATE_PATTERN = "MM/dd/yyyy";

    private static final String DEFAULT_TIME_PATTERN = "HH:mm:ss";

    /**
     * Combined default: "MM/dd/yyyy HH:mm:ss", with a single space between the date and time
     * parts.
     */
    private static final String DEFAULT_TIMESTAMP_PATTERN = DEFAULT_DATE_PATTERN + " " + DEFAULT_TIME_PATTERN;

    /**
     * Convenience method for obtaining a java DateFormat object for formatting date values.
     * <p>
     * The pattern is read from the resource "prompt.type.date.input.pattern.txt"; if it is missing, a default pattern is used.
     *
     * @return
     *         SimpleDateFormat instance for the given locale and time zone
     */
    public static DateFormat getDateFormat(Locale locale, TimeZone timeZone)
    {
        return _newDateTimeFormat(FMT_TYPE_DATE, locale, timeZone);
    }

    /**
     * Convenience method for obtaining a java DateFormat object for formatting time values.
     * <p>
     * The pattern is read from the resource "prompt.type.time.input.pattern.txt"; if it is missing, a default pattern is used.
     *
     * @return SimpleDateFormat instance for the given locale and time zone
     */
    public static DateFormat getTimeFormat(Locale locale, TimeZone timeZone)
    {
        return _newDateTimeFormat(FMT_TYPE_TIME, locale, timeZone);
    }

    /**
     * A convenience method to retrieve a DateFormat for formatting timestamps. This DateFormat is initialized based on resource key
     * "prompt.type.timestamp.input.pattern.txt" if the resource actually exists, else it gives a default format pattern.
     *
     * @param locale
     *            The locale to use when constructing the DateFormat.
     * @param timeZone
     *            the TimeZone to which the DateFormat is to format
     *
     * @return a DateFormat initialized for the locale/timezone given using "prompt.type.timestamp.input.pattern.txt" if the resource actually exists, else it gives a default format pattern.
     */
    public static DateFormat getTimestampFormat(Locale locale, TimeZone timeZone)
    {
        return _newDateTimeFormat(FMT_TYPE_TIMESTAMP, locale, timeZone);
    }

    private static DateFormat _newDateTimeFormat(int fmtType, Locale locale, TimeZone timeZone)
    {
        // The pattern is never null here, because a null lookup result is replaced by the type's
        // default.
        String pattern = _getDateFormatPattern(fmtType, locale);
        SimpleDateFormat retval = null;
        try {
            // SimpleDateFormat throws IllegalArgumentException for a malformed pattern from the
            // resource file. That case falls through to the default pattern below.
            retval     = new SimpleDateFormat(pattern, locale);
            retval.setTimeZone(timeZone);
        } catch (Exception exc) {
            String defaultPattern = _getDefaultDateFormatPattern(fmtType);
            Log logger = _getClassLog();
            // Log is a no-op, so this fallback is silent in practice.
            logger.log(Log.INFO, "Invalid pattern found in property file; Pattern := ", pattern, "\n Attempting default pattern --> ", defaultPattern);
            try {
                retval = new SimpleDateFormat(defaultPattern, locale);
                retval.setTimeZone(timeZone);
            } catch (Exception exc2) {
                // If the default pattern also fails, the method returns null, or a format without
                // the requested time zone if setTimeZone was the call that failed.
                logger.log(Log.ERROR, exc2);
            }
        }
        return retval;
    }

    /**
     * Provide the localized date format for the given locale.
     *
     * @param fmtType
     *            the type of date format pattern to use.
     * @param locale
     *            the locale to use when finding the format pattern.
     * @return If found, a String that contains a java.text.SimpleDateFormat pattern used to format dates
     */
    private static String _getDateFormatPattern(int fmtType, Locale locale)
    {
        String retval;
        switch (fmtType) {
            // The three cases differ only in resource key and default. Keep them in step with
            // _getDefaultDateFormatPattern.
            case FMT_TYPE_TIME : {
                retval = RB.getStringResource("prompt.type.time.input.pattern.txt", locale);
                if (retval == null) {
                    retval = DEFAULT_TIME_PATTERN;
                }
                break;
            }
            case FMT_TYPE_TIMESTAMP : {
                retval = RB.getStringResource("prompt.type.timestamp.input.pattern.txt", locale);
                if (retval == null) {
                    retval = DEFAULT_TIMESTAMP_PATTERN;
                }
                break;
            }
            case FMT_TYPE_DATE :
            default : {
                retval = RB.getStringResource("prompt.type.date.input.pattern.txt", locale);
                if (retval == null) {
                    retval = DEFAULT_DATE_PATTERN;
                }
                break;
            }
        }
        return retval;
    }

    /**
     * Must return the same default that _getDateFormatPattern uses for each type, so the retry
     * uses the pattern a missing resource would have produced.
     */
    private static String _getDefaultDateFormatPattern(int fmtType)
    {
        String retval;
        switch (fmtType) {
            case FMT_TYPE_TIME : {
                retval = DEFAULT_TIME_PATTERN;
                break;
            }
            case FMT_TYPE_TIMESTAMP : {
                retval = DEFAULT_TIMESTAMP_PATTERN;
                break;
            }
            case FMT_TYPE_DATE :
            default : {
                retval = DEFAULT_DATE_PATTERN;
                break;
            }
        }
        return retval;
    }

    private static Log _getClassLog()
    {
        return SessionScopeManagerStub.getLog();
    }

    /**
     * Each list element must be a PromptInterface, or the cast throws ClassCastException. A null
     * list still yields the header and footer lines with nothing between them.
     */
    public static String dumpCommittedValues(List prompts)
    {
        StringBuffer msg = new StringBuffer("\n$$$$ Committed Values $$$$");
        msg.append("\n____________________________________");
        if( prompts != null ) {
            for (Iterator promptsItor = prompts.iterator(); promptsItor.hasNext();) {
                PromptInterface prompt = (PromptInterface) promptsItor.next();
                msg.append(prompt.dumpCommittedValues());
                msg.append("\n-----------------\n");
            }
        }
        msg.append("\n____________________________________");
        return msg.toString();
    }

}
