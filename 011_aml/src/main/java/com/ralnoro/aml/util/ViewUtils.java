package com.ralnoro.aml.util;

import java.awt.ComponentOrientation;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * View specific utility methods and data, such as locales and
 * language-specific properties.
 */
public final class ViewUtils {

    /**
     * Captured once when the class loads, so a later change to the JVM default locale is not seen
     * here.
     */
    private static Locale _DEFAULT_LOCALE = Locale.getDefault();


    /**
     * Gets the locale of the view/session of page context.
     *
     * @param pageContext
     *            the page context.
     * @return the locale of the view. Will return the default locale if no
     *         locale can be determined.
     */
    public static Locale getLocale(PageContext pageContext) {
        Locale locale = null;
        try {
            locale = pageContext.getRequest().getLocale();
            // The Struts session locale is consulted only when the request locale is this same
            // default object (compared by reference); the servlet container reports the server
            // default when the request names no locale.
            if (locale == _DEFAULT_LOCALE) {
                locale = (Locale) pageContext.getAttribute("org.apache.struts.action.LOCALE",
                        PageContext.SESSION_SCOPE);
            }
        } catch (IllegalStateException ise) {
              // in case there either is no request object in the page context
              // or no session attached to the request
            locale = null;
        }

        // A missing session locale or an IllegalStateException both end in the default locale, so
        // this never returns null.
        return (locale != null) ? locale : _DEFAULT_LOCALE;
    }

    /**
     * Gets the component orientation for the locale of the page context.
     *
     * @param pageContext
     *            the current page context.
     * @return the orientation that components should be laid out, given the
     *         current context.
     */
    public static ComponentOrientation getOrientation(PageContext pageContext) {
        return ComponentOrientation.getOrientation(getLocale(pageContext));
    }


    /**
     * Get the language prefered locale
     * @param req
     *        the http request
     * @return Locale
     */
    public static Locale getLocale(HttpServletRequest req){
        // Returns null when the Struts locale attribute is unset; getSession() creates a session
        // if none exists.
        return (Locale) req.getSession().getAttribute("org.apache.struts.action.LOCALE");
    }


    /**
     * Get the align to use depends on the writing direction language.
     * @param pc
     *        the page context
     * @return
     *        "right" : the text writing direction is left to right
     *        "left" : the text writing direction is right to left
     */
    public static String alignRight(PageContext pc){
        String align = null;
        // Returns the trailing edge, so "right" for left-to-right languages and "left" for
        // right-to-left ones such as Arabic.
        if (getOrientation(pc).isLeftToRight()) {
            align = "right";
        } else {
            align = "left";
        }
        return align;
    }


    /**
     * Format the parsedDate attribute to ("MMyyyy") string format
     * @param pc
     *        the page context
     * @return
     *        date String
     */
    public static String formatMonthYearDate(PageContext pc) {
        Locale locale = getLocale(pc);
        // Two-digit month then four-digit year, so month 3 gives "03" followed by the year. A new
        // formatter is built per call because SimpleDateFormat is not thread-safe.
        java.text.SimpleDateFormat newFormat = new java.text.SimpleDateFormat("MMyyyy", locale);
        // findAttribute searches page, request, session and application scope; a Number is taken
        // as epoch milliseconds, and a missing or other value throws IllegalArgumentException.
        return newFormat.format(pc.findAttribute("parsedDate"));
    }
}
