/*
 * Looks up display messages by key in the SVResources resource bundle for a current locale,
 * starting from the JVM default locale and switchable with setLocale. Diagnostics go to the
 * attached SVLogger or, before setLogger is called, to standard output with a timestamp.
 * GetMessage never throws on a bad key; it logs the failure and returns null.
 */
package com.ralnoro.svhist;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  Implementation of SVLocalizer interface to provide resource-bundle browsing for messages.
 *
 */
public class SVHistLocalizer implements SVLocalizer
{
    Locale myLocale;
    Locale USLocale = new Locale("en", "US");   // Constructs a locale from a language code and a country code.
    ResourceBundle SVResources;
    SVLogger myLogger;
    /**
     * Fixed false here, so the constructor and per-lookup trace messages are not written.
     */
    boolean trace = false;
    SimpleDateFormat logTimestampFormatter;

    //============================== SVHistLocalizer ==============================
    public SVHistLocalizer() // Constructor
    {
        myLocale = Locale.getDefault();  // Gets the current value of the default locale for this instance of the Java Virtual Machine.
        // ResourceBundle.getBundle throws MissingResourceException when no SVResources bundle can
        // be found, so construction fails in that case.
        SVResources = ResourceBundle.getBundle("SVResources", myLocale);
        myLogger = null;
        logTimestampFormatter = new SimpleDateFormat("MM/dd/yyyy:HH:mm:ss", USLocale);
        //--------------------------------------------------------------------------------
        if (trace)
        {
            addToLog(getClass().getName() + " CTOR");
            addToLog("   Locale: " + myLocale);
            addToLog("   Resource: " + SVResources);
        }
    }
    //============================== addToLog ==============================
    public void addToLog(String outThis)    // write to log file if it exists, otherwise standard output
    {
        if (myLogger != null)
            myLogger.DumpMessage( outThis );
        else
        {   // if no logger, write to standard output
            String s1 =  "[" + logTimestampFormatter.format(new Date()) + "] ";
            System.out.println( s1 +  "addToLog: [" + outThis + "]" );
        }
    }
    //============================== getStackTrace ==============================
    public static String getStackTrace(Exception sysEx)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sysEx.printStackTrace(new PrintWriter(baos, true));
        return baos.toString();
    }
    //============================== setLogger ==============================
    public void setLogger(SVLogger logger)
    {
        myLogger = logger;
        addToLog(getClass().getName() + ".setLogger()");
    }
    //============================== SetLocale ==============================
    public boolean setLocale(Locale SVLocale)
    {
        addToLog(getClass().getName() + ".SetLocale(" + SVLocale + ")");

        myLocale = SVLocale;
        // getBundle falls back through candidate locales, so a locale without its own bundle can
        // yield the default-locale or base bundle rather than an error; the method returns true
        // unless getBundle throws.
        SVResources = ResourceBundle.getBundle("SVResources", myLocale);

        addToLog("   New Locale: " + myLocale);
        addToLog("   New Resource: " + SVResources);

        return true;
    }
    //============================== GetMessage ==============================
    public String GetMessage(SVHistEmitter Writer, String messageKey)
    {
        if (trace) addToLog(getClass().getName() + ".GetMessage()");

        String message = null;

        try
        {
            // getString throws MissingResourceException for an unknown key and
            // NullPointerException for a null key; both are caught below.
            message = SVResources.getString(messageKey);

            if (trace)
            {
                addToLog("   Locale: " + myLocale);
                addToLog("   Resource: " + SVResources);
                addToLog("   Message: " + message);
            }
        }
        catch (Exception e)
        {
            addToLog("***Could not find resource: " + messageKey);
            // The full stack trace is logged so the failing key and cause can be traced from the
            // log alone.
            addToLog("Exception message: " + getStackTrace(e));
        }

        // Null when the lookup failed, so callers must handle a missing message.
        return message;
    }
}
