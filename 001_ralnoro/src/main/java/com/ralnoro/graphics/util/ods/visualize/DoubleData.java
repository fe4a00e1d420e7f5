/*
 * Converts doubles to and from strings under the JVM default locale, caching a formatter per
 * locale in static fields shared by every caller.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class DoubleData {
    public static String toString(Double value) {
        if (value == null) {
            return "null";
        } else {
            return toString(value.doubleValue());
        }
    }

    public static String toString(double d) {
        Locale defaultLocale;
        defaultLocale = Locale.getDefault();

        // Compares locales by reference, so a new but equal default Locale object also rebuilds
        // the formatter.
        if (numFormatter == null || lastLocale != defaultLocale) {
            numFormatter = DecimalFormat.getInstance
                    (defaultLocale);//default format

            lastLocale = defaultLocale;
        }

        DecimalFormat formatter = null;
        if (numFormatter instanceof DecimalFormat) {
            formatter = (DecimalFormat) numFormatter;
        }

        // NaN, or a formatter that is not a DecimalFormat, goes straight to the formatter's own
        // output.
        if (Double.isNaN(d) || formatter == null) {
            return numFormatter.format(d);
        } else {
            // Full precision of Double.toString with the locale's
            // decimal separator, prefixes and suffixes
            DecimalFormatSymbols symbols = formatter
                    .getDecimalFormatSymbols();
            StringBuffer buffer = new StringBuffer();

            buffer.append(d < 0 ? formatter.getNegativePrefix() :
                    formatter.getPositivePrefix());

            String formatted;
            // Formatting the magnitude keeps the sign out of the digits, since the prefix already
            // carries it; for example, -2.5 in a locale whose decimal separator is a comma becomes
            // the negative prefix followed by 2,5.
            formatted = Double.toString(Math.abs(d));

            int len = formatted.length();
            char c;
            for (int i = 0; i < len; i++) {
                c = formatted.charAt(i);
                if (c == '.') c = symbols.getDecimalSeparator();
                buffer.append(c);
            }

            buffer.append(d < 0 ? formatter.getNegativeSuffix() :
                    formatter.getPositiveSuffix());

            return buffer.toString();
        }
    }

    public static double valueOf(String doubleString) {
        Locale locale = Locale.getDefault();
        // US input is parsed directly by Double.valueOf with no separator translation.
        if (locale.equals(Locale.US)) {
            return Double.valueOf(doubleString).doubleValue();
        }

        if (numberFormatter == null ||
                !numberFormatterLocale.equals(locale)) {
            numberFormatterLocale = locale;
            //default format
            numberFormatter = NumberFormat.getInstance();
        }

        if (numberFormatter instanceof DecimalFormat) {
            DecimalFormat df = (DecimalFormat) numberFormatter;
            char g = df.getDecimalFormatSymbols().getGroupingSeparator();
            char d = df.getDecimalFormatSymbols().getDecimalSeparator();
            // Swaps separators through a placeholder so neither replacement clobbers the other:
            // grouping becomes '@', the decimal separator becomes '.', then '@' becomes ','. For
            // example, "3,5" with a comma decimal separator yields "3.5".
            String enDoubleString = doubleString.replace(g, '@');
            enDoubleString = enDoubleString.replace(d, '.');
            enDoubleString = enDoubleString.replace('@', ',');
            return Double.valueOf(enDoubleString).doubleValue();
        } else {
            // A NumberFormat that is not a DecimalFormat has no separators to read, so the string
            // is rejected with a NumberFormatException whose message comes from the graphapp
            // bundle or the built-in fallback text.
            ResourceBundle rb = ResourceBundle.getBundle
		("graphapp");
        	String format = ResourceLoader.getResourceString(rb, "DoubleData.ConversionError.fmt.txt", "Unable to convert String {0} to double.");
            MessageFormat message = new MessageFormat(format);
            throw new NumberFormatException(message.format(new Object[]{doubleString}));
        }
    }

    private static NumberFormat numFormatter;
    private static NumberFormat numberFormatter;
    private static Locale lastLocale;
    private static Locale numberFormatterLocale;
}
