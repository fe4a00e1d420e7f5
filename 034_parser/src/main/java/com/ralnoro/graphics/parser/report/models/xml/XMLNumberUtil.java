package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportConstants;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * <p>Title: XMLNumberUtil</p>
 * 
 * <p>Description: This class is to assist the other xml classes in converting between
 * locale specific number values (for ex.: should the comma be interpreted as a decimal point or as
 * a thousands separator) and a locale-independent number format used for serialization.</p>
 *
 */

public class XMLNumberUtil {

   

    /**
     * Parses in the JVM default locale and reformats in the serialization locale. In a
     * comma-decimal locale, "1,5" is read as one and a half. Returns null when no leading number
     * can be parsed.
     */
    public static String getLocaleIndependentNumberString(
        String localeDependentNumberString) {
        NumberFormat currentLocaleNF = NumberFormat.getInstance();
        Number number = null;
        try {
            // Parsing stops at the first character it cannot use, so "12abc" is read as 12 without
            // error.
            number = currentLocaleNF.parse(localeDependentNumberString);
        } catch (ParseException pe) {
            return null;
        }

        // The default NumberFormat keeps at most three fraction digits, so 1.23456 is rounded when
        // written.
        NumberFormat localeIndependentNF =
            NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
        return localeIndependentNF.format(number);
    }

    /**
     * This is the reverse of the method above. A string that cannot be parsed in the serialization
     * locale returns null.
     */
    public static String getLocaleDependentNumberString(
        String localeIndependentNumberString) {
        NumberFormat localeIndependentNF =
            NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
        Number number = null;
        try {
            number = localeIndependentNF.parse(localeIndependentNumberString);
        } catch (ParseException pe) {
            return null;
        }

        NumberFormat currentLocaleNF = NumberFormat.getInstance();
        return currentLocaleNF.format(number);
    }

    public static String javaNumberToLocaleIndependentString(Number number) {
        NumberFormat localeIndependentNF =
            NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
        return localeIndependentNF.format(number);

    }

    /**
     * The result is a Long when the text is integral and a Double otherwise, or null if nothing
     * parses.
     */
    public static Number localeIndependentNumberStringToJavaNumber(
        String localeIndependentNumberString) {
        NumberFormat localeIndependentNF =
            NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
        try {
            Number n =
                localeIndependentNF.parse(localeIndependentNumberString);
            return n;
        } catch (ParseException pe) {
            return null;
        }
    }
}
