/*
 * Writes timestamped log lines to an optional log file and, when dumpToStdOut is set, to standard
 * output, and renders simple HTML error pages onto a servlet's output writer. OpenFile must run
 * before messages reach a file; until then DumpMessage drops file output silently. CloseFile
 * releases the writer so another file can be opened. SetServerStream must supply the page writer
 * before GenerateErrorPage can emit markup; otherwise the error is only logged.
 */
package com.ralnoro.svhist;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServlet;

public class SVHistLogger implements SVLogger
{
    boolean newLog;
    boolean trace = false;
    /**
     * Fixed false here, so messages go only to the log file.
     */
    boolean dumpToStdOut = false;
    HttpServlet myServlet;
    PrintWriter myServletStream;
    /**
     * Null means no file is open; OpenFile and CloseFile use it as the open or closed state.
     */
    OutputStreamWriter logFile = null;
    Locale USLocale = new Locale("en", "US");   // Constructs a locale from a language code and a country code.
    SimpleDateFormat logTimestampFormatter;
    SimpleDateFormat fileTimestampFormatter;
    FileOutputStream lfos = null;

    //============================== SVHistLogger ==============================
    public SVHistLogger() // Constructor
    {
        newLog = false;
        logTimestampFormatter = new SimpleDateFormat("MM/dd/yyyy:HH:mm:ss", USLocale);
        // Used only in date-stamped file names; the SSS field adds milliseconds to the name.
        fileTimestampFormatter = new SimpleDateFormat("MMddyyyyHHmmssSSS", USLocale);
        //--------------------------------------------------------------------------------
        if (trace)
        {
            System.out.println(getClass().getName() + " CTOR");
        }
    }
    //============================== SetServerStream ==============================
    public void SetServerStream( HttpServlet myServlet, PrintWriter myServletStream)
    {
        this.myServlet = myServlet;
        this.myServletStream = myServletStream;
    }
    //============================== GenerateErrorPage ==============================
    public void GenerateErrorPage( String errorMessage )
    {
        GenerateErrorPage( errorMessage, null, null );
    }
    public void GenerateErrorPage( String errorMessage, String errorMessage2 )
    {
        GenerateErrorPage( errorMessage, errorMessage2, null );
    }
    public void GenerateErrorPage( String errorMessage, String errorMessage2, String errorMessage3 )
    {
        // Only the header line is timestamped; the three message lines are logged bare beneath it.
        DumpMessage("GenerateErrorPage()");
        DumpMessage("  errorMessage  : " + errorMessage, false);
        DumpMessage("  errorMessage2 : " + errorMessage2, false);
        DumpMessage("  errorMessage3 : " + errorMessage3, false);

        if (myServletStream == null)
        {
            DumpMessage("  Cannot output page; servlet stream is null");
        }
        else
        {
            myServletStream.println( "<HTML>" );
            myServletStream.println( "<BODY>" );
            myServletStream.println( "<H1>" );
            // Messages are printed as given, without escaping, so callers must encode request
            // text; a null second or third message omits its section.
            myServletStream.println( errorMessage );
            myServletStream.println( "</H1>" );

            if (errorMessage2 != null)
            {
                myServletStream.println( "<H3>" );
                myServletStream.println( errorMessage2 );
                myServletStream.println( "</H3>" );
            }

            if (errorMessage3 != null)
            {
                myServletStream.println( "<PRE>" );
                myServletStream.println( errorMessage3 );
                myServletStream.println( "</PRE>" );
            }

            myServletStream.println( "</BODY>" );
            myServletStream.println( "</HTML>" );
        }
    }
    //============================== Add ==============================
    public void Add(String outThis)    // write to log file if it exists, otherwise standard output
    {
        if (trace) System.out.println( "Add(): [" + outThis + "]" );
        DumpMessage( outThis, true );
    }
    //============================== DumpMessage ==============================
    public void DumpMessage( String outThis )
    {
        DumpMessage( outThis, true );
    }
    //============================== DumpMessage ==============================
    public void DumpMessage( String outThis, boolean addTimestamp)
    {
        String s1 =  "";

        // With a timestamp the line starts with the US-locale date and time in square brackets,
        // e.g. [MM/dd/yyyy:HH:mm:ss] followed by a space and the text.
        if (addTimestamp)
            s1 =  "[" + logTimestampFormatter.format(new Date()) + "] ";

        if (dumpToStdOut)
        {
            System.out.println( s1 + outThis );
        }

        DumpMessageToLog( s1 + outThis );
    }
    //============================== DumpMessageToLog ==============================
    public void DumpMessageToLog( String outThis )
    {
        // Without an open file the message is dropped here; a write failure prints a fixed notice
        // and that message is lost.
        if (logFile != null)
        {
            try
            {
                // Lines end in CR LF on every platform; nothing here flushes, so output may stay
                // buffered in the writer until CloseFile.
                logFile.write( outThis + "\r\n" );
            }
            catch (Exception e)
            {
                System.out.println( "QuickHist().DumpMessageToLog(): failure" );
            }
        }
    }
    //============================== OpenFile ==============================
    public boolean OpenFile( String logname, String encoding, boolean append, boolean dateStamped )
    {
        String lname = "";
        boolean result = true;

        // A date-stamped name puts the timestamp between name and extension: svhist becomes
        // svhist.<MMddyyyyHHmmssSSS>.log instead of svhist.log.
        if (dateStamped)
            lname = fileTimestampFormatter.format(new Date()) + ".";

        String s1 = logname + "." + lname + "log";

        // Only one file at a time: a second call leaves the current file in place, prints a notice
        // and still returns true.
        if (logFile == null)
        {
            try
            {
                lfos = new FileOutputStream( s1, append );           // appends to existing file if requested

                // An unknown encoding name makes the writer constructor throw, which the catch
                // below turns into a false return.
                if (encoding == null || encoding.equals(""))
                    logFile = new OutputStreamWriter( lfos );        // platform default encoding
                else
                    logFile = new OutputStreamWriter( lfos, encoding );   // encode as specified

                // The first line of each file records its full name.
                DumpMessage( "Start log file: " + s1 );
            }
            catch (java.lang.Exception e)
            {
                s1 = "QuickHist.OpenLogger(): cannot open file--" + s1;
                System.out.println( s1 );
                return false;
            }

            if (trace)
            {
                s1 = "QuickHist.OpenLogger(): success--" + s1;
                System.out.println( s1 );
            }
        }
        else
        {
            s1 = "QuickHist.OpenLogger(): file already open--" + s1;
            System.out.println( s1 );
        }
        return result;
    }
    //============================== CloseFile ==============================
    public boolean CloseFile()
    {
        boolean result = true;

        if (logFile != null)
        {
            try
            {
                logFile.close();
                // Clearing the writer lets OpenFile open a new file; if close throws, the writer
                // stays set and the result is false.
                logFile = null;

                if (trace)
                {
                    System.out.println( "QuickHist.CloseLogger(): success" );
                }
            }
            catch (java.lang.Exception e)
            {
                System.out.println( "QuickHist.CloseLogger(): cannot close file" );
                result = false;
            }
        }
        else
            System.out.println( "QuickHist.CloseLogger(): Logfile is null" );

        // True when nothing was open or close succeeded; false only if close threw.
        return(result);
    }
}
