/*
 * Decides whether the remote user of a request may view a scorecard by matching "user#card"
 * against rows of the environment's security.xml, which sits in the emitter's base file path.
 * ValidateUser reads that file through SVXmlRalWrapper one DATA fragment at a time. It accepts a
 * fragment only when it is a User entry with a real label and the access column that matches the
 * advanced flag. On refusal it sets a 401 with a BASIC challenge and passes HTML-encoded messages
 * to displayError, which goes to the logger's error page or, with no logger, to standard output.
 */
package com.ralnoro.svhist;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Gate keeper that validates users against the environment's security file.
 *
 */
public class SVHistGateKeeper implements SVGateKeeper
{
    Locale USLocale = new Locale("en", "US");   // Constructs a locale from a language code and a country code.
    /**
     * Null until setLogger is called; addToLog and displayError both check it and fall back to
     * timestamped standard output.
     */
    SVLogger myLogger;
    /**
     * Both flags are fixed false here: trace gates the constructor message and verbose gates the
     * per-row mismatch log in ValidateUser.
     */
    boolean trace = false;
    boolean verbose = false;
    SimpleDateFormat logTimestampFormatter;

    //============================== SVHistGateKeeper ==============================
    public SVHistGateKeeper() // Constructor
    {
        myLogger = null;
        logTimestampFormatter = new SimpleDateFormat("MM/dd/yyyy:HH:mm:ss", USLocale);
        //--------------------------------------------------------------------------------
        if (trace)
            addToLog(getClass().getName() + " CTOR");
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
    //============================== displayError ==============================
    public void displayError(String errorMessage)    // write to log file if it exists, otherwise standard output
    {
        // Delegates with null second and third messages, so the logger's error page shows only the
        // H1 heading.
        displayError( errorMessage, null, null );
    }
    //============================== displayError ==============================
    public void displayError(String errorMessage, String errorMessage2, String errorMessage3)    // write to log file if it exists, otherwise standard output
    {
        if (myLogger != null)
            myLogger.GenerateErrorPage( errorMessage, errorMessage2, errorMessage3 );
        else
        {   // if no logger, write to standard output
            String s1 =  "[" + logTimestampFormatter.format(new Date()) + "] ";
            System.out.println( s1 +  "displayError: [" + errorMessage + "], [" + errorMessage2 + "], [" + errorMessage3 + "]" );
        }
    }
    //============================== htmlEncode ==============================
    private static String htmlEncode(String text)
    {
        // Null passes through unchanged; string concatenation at the call sites then prints it as
        // "null".
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Escapes the five characters that are significant in HTML markup, e.g. a<b"c becomes
            // a&lt;b&quot;c; every other character is copied as is.
            switch (c)
            {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
    //============================== getStackTrace ==============================
    public static String getStackTrace(Exception sysEx)
    {
        // Captures the whole printed trace as text so it can go into a single log message.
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
    //============================== SetServiceParms ==============================
    public void SetServiceParms(HttpServletRequest request, HttpServletResponse servletResponse)
    {
    }
    //============================== ValidateUser ==============================
    public boolean ValidateUser(HttpServletRequest request, HttpServletResponse servletResponse, String Card, String Measure, boolean advanced, SVHistEmitter Writer)
    {
        boolean             validUser = false;
        SVXmlParserWrapper  dataSet;
        String              key;
        String              baseFilePath;
        String              label;
        String              row;
        String              user;
        String              userCard;

        // getRemoteUser is null when the container did not authenticate the request; that case is
        // checked as the user "anonymous".
        user = request.getRemoteUser();

        addToLog(getClass().getName() + ".ValidateUser(): User=[" + user + "]; Card=[" + Card + "]");

        if (user == null)
        {
            user = "anonymous";
        }

        // Null card and measure become empty strings, so the match key and error messages never
        // contain "null".
        if (Card == null)
            Card = "";

        if (Measure == null)
            Measure = "";

        // This is the value compared with ROW entries, e.g. no remote user and card Sales gives
        // anonymous#Sales, and a null card gives anonymous#.
        userCard = user + "#" + Card;

        //----- determine the full path to the security file containing role/scorecard mapping info
        key = Writer.getBaseFilePath() + "security" + "." + "xml";

        // verifyFileName is asked not to log, so a missing security file is reported only by the
        // branch below.
        if (!Writer.verifyFileName(key, false))  // check without logging
        {   // could not find the configurationFile, abort

            // Support chicken/egg scenario:  Need to validate the user before s/he can access the environment Content, but
            // content is needed to validate the user.  We do this by checking to see if there is even *any* content.
            // If there is not, then the user wouldn't have permissions to access content, with a valid security file,
            // anyway.  The chicken/egg (i.e., the security file) has *never* existed, so do not perform user validation.
            // If there is any content at all, then the security file should exist, and we should validate against it.
            // So, look in the directory for *any* content (names starting with "_t"):

            baseFilePath = Writer.getBaseFilePath();
            // Lists only names starting with "_t" in the base directory; File.list returns null
            // when the path is not a directory that can be read.
            File pathing = new File( baseFilePath );
            String[] files = pathing.list(
                new FilenameFilter()
                {
                    public boolean accept(File dir, String name) { return name.startsWith("_t"); }
                }
            );
            // An empty array means the directory exists but holds no content, so access is
            // granted; a null array falls to the refusal branch.
            if ( files != null && files.length == 0 )
            {
                // No content yet: let this first user in.
                addToLog("==> Validated: due to chicken-and-egg scenario");
                return true;
            }
            else
            {
                // Content exists (or the folder cannot be listed) but there's no security file, forget it.
                servletResponse.setStatus(javax.servlet.http.HttpServletResponse.SC_UNAUTHORIZED);
                // The BASIC challenge lets a browser prompt for credentials and retry the request.
                servletResponse.setHeader("WWW-Authenticate", "BASIC realm=\"SVHistory Server\"");

                // Every request-supplied part is HTML-encoded because the logger's error page
                // prints these strings directly into markup.
                displayError( "Error: User [" + htmlEncode(user) + "] is not authorized to view this page",
                              "Scorecard: [" + htmlEncode(Card) + "]; " + "Measure: [" + htmlEncode(Measure) + "]",
                              "Details:\r\n" +
                              "The security file for this environment does not exist:" + "\r\n" +
                              "   " + htmlEncode(String.valueOf(Writer.getEnvironment())) );
                return false;
            }
        }

        addToLog("Using security file: " + key);

        //---------- validate the role we received by looking it up in the configuration file
        dataSet = new SVXmlRalWrapper();
        // The wrapper gets the emitter's logger, non-fragment mode and the security file before
        // GetFragmentList("DATA") selects the fragments walked below.
        dataSet.SetLogger( Writer.getLogger() );
        dataSet.SetFragmentMode( false );
        dataSet.SetFile( key );

        dataSet.GetFragmentList( "DATA" );

        while ( dataSet.GetNextFragment() )
        {
            // Ensure that we have retrieved all elements needed

            label                = null;
            row                  = null;

            // Each flag records one required condition met within the current fragment; all four
            // must be 1 before the row is compared.
            int haveRow                    = 0;
            int haveScorecardLabel         = 0;
            int haveObjectType             = 0;
            int haveAnalyticsAccessSubtype = 0;

            validUser = false;

            // Elements are read in document order, so a disqualifying element stops the scan even
            // if later elements would have matched.
            while( dataSet.GetNextElement() )
            {
                // key now holds an element name; the security file path was already handed to
                // dataSet by SetFile.
                key = dataSet.GetElemName();

                if (key.equalsIgnoreCase( "OBJECTTYPE" ))
                {
                    // Only objects of type User, in any case, count; any other type falls to the
                    // break below and ends the fragment.
                    if (dataSet.GetElemValue().equalsIgnoreCase("User"))
                    {
                        haveObjectType = 1;
                        continue;
                    }
                    addToLog("   ***Object type ignored: " + dataSet.GetElemValue());
                }
                else if (key.equalsIgnoreCase( "ROW" ))
                {
                    // ROW carries the user#card string that is compared with userCard after the
                    // scan.
                    row = dataSet.GetElemValue();
                    haveRow = 1;
                    continue;
                }
                else if (key.equalsIgnoreCase( "LABEL" ))
                {
                    label = dataSet.GetElemValue();
                    // A label of None, in any case, disqualifies the fragment; any other label
                    // sets the flag.
                    if (!label.equalsIgnoreCase("None"))
                    {
                        haveScorecardLabel = 1;
                        continue;
                    }
                }
                else if (key.equalsIgnoreCase( "COLUMN" ))
                {
                    // The advanced flag picks which access column grants entry: Metadata Access
                    // for advanced requests, Data Access otherwise; the other value ends the
                    // fragment.
                    if (advanced == true)
                    {
                        if (dataSet.GetElemValue().equalsIgnoreCase("Metadata Access"))
                        {
                            haveAnalyticsAccessSubtype = 1;
                            continue;
                        }
                    }
                    else
                    {
                        if (dataSet.GetElemValue().equalsIgnoreCase("Data Access"))
                        {
                            haveAnalyticsAccessSubtype = 1;
                            continue;
                        }
                    }
                }
                else
                {
                    // Unrecognised elements are skipped and leave the flags unchanged.
                    continue;
                }

                // An ignored object type, a "None" label or a non-matching access column ends this fragment
                break;
            }

            // A fragment missing any condition, for example one with no COLUMN element, is skipped
            // without a comparison.
            if (haveObjectType != 0 && haveAnalyticsAccessSubtype != 0 && haveScorecardLabel != 0 && haveRow != 0)
            {
                addToLog("Checking for [" + userCard + "]");

                // Exact, case-sensitive match: anonymous#Sales does not match Anonymous#sales.
                if (row.equals(userCard))
                {
                    addToLog("==> Validated: "+ row + " / " + label );
                    return true;
                }
                else
                {
                    if (verbose) addToLog("==> Not Validated: "+ row + " / " + label );
                }
            }
        }

        // Reached only when no fragment matched, since a match returns at once; the caller gets
        // false after the 401 and the error page are set.
        if (!validUser)
        {
            addToLog("==> Could not be validated");

            servletResponse.setStatus(javax.servlet.http.HttpServletResponse.SC_UNAUTHORIZED);
            servletResponse.setHeader("WWW-Authenticate", "BASIC realm=\"SVHistory Server\"");
            // Same response as the missing-file case, but the details point the administrator to
            // granting the mapping.
            displayError( "Error: User [" + htmlEncode(user) + "] is not authorized to view this page",
                          "Scorecard: [" + htmlEncode(Card) + "]; " + "Measure: [" + htmlEncode(Measure) + "]",
                          "Details:\r\n" +
                          "This user needs to be authorized" + "\r\n" +
                          "using the Map security administrator" );
        }

        return validUser;
    }
}
