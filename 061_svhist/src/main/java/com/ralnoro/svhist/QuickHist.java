/*
 * Handles every GET, POST and PUT request in one routine. It builds a fresh SVHistEmitter for each
 * request, wires one shared SVHistLogger into a localizer, a gatekeeper and a period helper, and
 * loads settings from the servlet context init parameters. It then dispatches on the "action"
 * request parameter to history page generation, rollback XML streaming, capture of update or
 * security files, SAS view emission, or a diagnostic test page. Messages go to the request's
 * logger once the emitter has one, and to standard output before that. The date formatters are the
 * only objects shared across requests, and every use of them is locked, because SimpleDateFormat
 * keeps mutable parse state.
 */
package com.ralnoro.svhist;

import com.ralnoro.ral.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/********************************************************************
 * Function: Strategic Vision History Servlet
********************************************************************/
public class QuickHist extends HttpServlet
{
	/**
	 * Version string handed to the emitter through setServletVersion and printed on the
	 * congratulation page.
	 */
	public final static String QHVERSION = "1.4.0.04";

	/**
	 * Background colors that generatePageStart writes into the banner tables of the test page.
	 */
	static final String TITLE_COLOR    = "#8FBC8F";
	static final String ROW_COLOR      = "#FAFAD2";
	static final String ROW_ALT_COLOR  = "#FFFFFF";

	/**
	 * Fixed to US English so that month abbreviations such as "Apr" format and parse the same
	 * whatever the server's default locale is.
	 */
	private Locale USLocale = new Locale("en", "US");

	/**
	 * One instance serves concurrent requests, so these formatters are shared and every call on
	 * them is made inside synchronized on the formatter itself. The log format prefixes stdout
	 * messages, the file format gives millisecond-precision update file names, and the
	 * nine-character format parses rollback dates like "03Apr2000".
	 */
	SimpleDateFormat logTimestampFormatter   = new SimpleDateFormat("MM/dd/yyyy:HH:mm:ss", USLocale);
	SimpleDateFormat fileTimestampFormatter  = new SimpleDateFormat("MMddyyyyHHmmssSSS", USLocale);
	SimpleDateFormat USDate9Formatter        = new SimpleDateFormat("ddMMMyyyy", USLocale);

	boolean trace = false;
	boolean verbose = false;
	/**
	 * When true, GetConfigInfo skips the data_path init parameter, so it returns null and every
	 * request stops with the data path error.
	 */
	boolean isServletRunner = false; //true ==> running within servletrunner

/********************************************************************
 * Constructor
********************************************************************/
public QuickHist( )
{
	// Makes the formatters strict at construction, before the container calls init(ServletConfig)
	// and before any request arrives.
	initialize( );
}
/********************************************************************
 * Function: addToLog
********************************************************************/
public void addToLog( String message )
{
	// Passes a null emitter, which always takes the stdout branch; handleService uses this before
	// its emitter exists.
	addToLog( null, message );
}

public void addToLog( SVHistEmitter svh, String message )
{
		// Falls back to stdout with a bracketed timestamp when there is no emitter or the emitter
		// has no logger yet. The timestamp is formatted under the formatter's lock.
		if (null == svh || null == svh.getLogger( ))
		{
			String timestamp;
			synchronized (logTimestampFormatter) { timestamp = "[" + logTimestampFormatter.format(new Date( )) + "] "; }
			System.out.println(timestamp + "addToLog: [" + message + "]");
		}	
		else
		{
			svh.getLogger( ).DumpMessage(message);
		}
}
/********************************************************************
 * Function: displayError
********************************************************************/
public void displayError( SVHistEmitter svh, String message )
{
	// The short form sends no caption and no context.
	displayError(svh, message, null, null);
}

public void displayError( SVHistEmitter svh, String message, String caption, String context )
{
	// Unlike addToLog, this dereferences svh without a null check, so callers must pass an
	// emitter. With a logger attached, the message, caption and context go to the logger's
	// GenerateErrorPage. handleService attaches the response writer to the logger before each
	// call, so that the output can reach the client.
	if (null == svh.getLogger( ))
	{
		String timestamp;
		synchronized (logTimestampFormatter) { timestamp = "[" + logTimestampFormatter.format(new Date( )) + "] "; }
		System.out.println(timestamp + "displayError: [" + message + "], [" + caption + "], [" + context + "]");
	}	
	else
	{
		svh.getLogger( ).GenerateErrorPage(message, caption, context);
	}
}
/********************************************************************
 * Function: initialize
********************************************************************/
public boolean initialize( )
{
	// With leniency off, a parse rejects out-of-range fields instead of rolling them over. For
	// example, "32Jan2000" returns null instead of becoming 01Feb2000, and handleRollback relies
	// on that null to reject bad dates.
	logTimestampFormatter.setLenient(false);
	fileTimestampFormatter.setLenient(false);
	USDate9Formatter.setLenient(false);

	// Always returns true, so the constructor has nothing to check.
	return (true);
}
/********************************************************************
 * Function: doPut()
********************************************************************/
public void doPut(HttpServletRequest  request, HttpServletResponse response)
                throws IOException, ServletException
{
	// PUT, GET and POST all share handleService; the method name passed in is only written to the
	// log.
	handleService(request, response, "Put");
}
/********************************************************************
 * Function: doGet()
********************************************************************/
public void doGet(HttpServletRequest  request, HttpServletResponse response)
                throws IOException, ServletException
{
	handleService(request, response, "Get");
}
/********************************************************************
 * Function: doPost()
********************************************************************/
public void doPost(HttpServletRequest  request, HttpServletResponse response)
                throws IOException, ServletException
{
		handleService(request, response, "Post");
}
/********************************************************************
 * Function: handleService
********************************************************************/
public void handleService( HttpServletRequest  request, HttpServletResponse response, String methodType )
                throws IOException, UnavailableException
{
	// The order of the steps below matters. The helpers are wired first, then the data path is
	// checked, then the environment is set before the log file is opened. The content type is set
	// before the writer is obtained, and only then does the dispatch run on the action.
	addToLog("QuickHist.handleService()");
	PrintWriter    serverStream = null;
	String graphView = null;
	SVHistEmitter svh = null;
	SVLogger 	logger = null;
	SVLocalizer 	localizer = null;
	SVGateKeeper    gateKeeper = null;
	SVHistPeriodHelper periodHelper = null;

	// Set the response status line to 200
	response.setStatus(HttpServletResponse.SC_OK);

	// A new emitter and new helpers are built for every request, so per-request settings never
	// leak between concurrent calls. All the helpers report through the one logger created here.
	svh = new SVHistEmitter( );  // Create SVHistEmitter
	
	logger = new SVHistLogger( );     // Create logger
	svh.setLogger( logger );
	
	localizer = new SVHistLocalizer( );  // Create localizer
	localizer.setLogger (logger );			// Make connection to logger 
	svh.setLocalizer( localizer );

	gateKeeper = new SVHistGateKeeper();
	gateKeeper.setLogger( logger );
	// The gatekeeper keeps the request and response it gets here, so that a later ValidateUser
	// call has them.
	gateKeeper.SetServiceParms( request, response );
	svh.setGateKeeper( gateKeeper );

    periodHelper = new SVHistPeriodHelper();
    periodHelper.setLogger( logger );
    svh.setPeriodHelper( periodHelper );

	// The emitter receives the servlet version constant.
	svh.setServletVersion( QHVERSION );

	// Get the System Configuration Info.
	String dataPath = GetConfigInfo(svh, request);
	// A null path means data_path was missing or empty. The log file is not open yet and no
	// content type has been set, so the error goes straight to the response writer through the
	// logger.
	if (dataPath == null)
	{
		String errorMsg = "*** ERROR: data_path application variable is not defined";
		logger.SetServerStream( this, response.getWriter() ); 
		displayError(svh, errorMsg);
		return;
	}
	else
	{
		// A false result from setDataPath is reported to the client as a path that does not exist,
		// with the path as the caption.
		if ( !svh.setDataPath(dataPath) )
		{
			String errorMsg = "*** ERROR: data path does not exist: ";
			String errorCaption = dataPath;
			logger.SetServerStream( this, response.getWriter() ); 
			displayError(svh, errorMsg, errorCaption, null);
			return;
		}
	}

	// Get and check input parms received from client
	//-------------------------------------------------
	serverStream = null;
	String action = null;
	String ekey = null;
	// If the first getParameter throws, the failure is logged and the read is retried once without
	// protection, so a second failure leaves handleService.
	try {
		action = request.getParameter("action");
	} catch (Exception getErr) {
			addToLog(svh, "GOTCHA!!!!!");
			addToLog(svh, "Exception message: " + getStackTrace(getErr));
			addToLog(svh, "Retrying...");
			action = request.getParameter("action");
		};
	ekey = request.getParameter("ekey");

	// The action and the environment key are stored before OpenFile, so the base file path and
	// charset used to name and encode the log file come after the ekey has been applied.
	svh.setAction( action );
	svh.setEnvironment( ekey );
	logger.OpenFile(svh.getBaseFilePath() + "QuickHist", svh.getCharSet(), false, true);
    
	// Check to see if we have to run in secure mode (defaults to false).
	String security = null;
	boolean secureMode = false;
	
	// Only the text "true", in any case, turns on secure mode. Any other non-empty value, such as
	// "yes", is logged as specified but leaves secure mode off.
	security = getServletContext().getInitParameter("security");
	if (security != null && !security.equals(""))
	{
		addToLog(svh, "Security mode specified: " + security);
		if (security.equalsIgnoreCase("true"))
		{
			secureMode = true;
		} 
	}
	else
	{
		addToLog(svh, "Security mode not specified -- disabling");
	}
	svh.setSecureMode( secureMode );

	// Determine default visualization mode -- to be used if user doesn't explicitly
	// select one...
	graphView = getServletContext().getInitParameter("graph_view");
	// A missing view falls back to "choose". A value that setGraphView rejects is only logged, and
	// the request goes on.
	if (graphView == null || graphView.equals(""))
	{
		addToLog(svh, "Graph view not specified -- using default");
		graphView = "choose";
	}
	if ( !svh.setGraphView(graphView) )
	{
			addToLog(svh, "*** ERROR: invalid graph view specified: [" + graphView + "] -- ignoring");
	}

	// Determine applet threshold
	String appletThreshold = getServletContext().getInitParameter("applet_threshold");
	// The threshold stays a string, defaulting to "99". A rejection by setAppletThreshold is
	// logged and ignored.
	if (appletThreshold == null || appletThreshold.equals(""))
	{
		addToLog(svh, "Applet threshold not specified -- using default");
		appletThreshold = "99";
	}
	if ( !svh.setAppletThreshold(appletThreshold) )
	{
			addToLog(svh, "*** ERROR: invalid applet threshold specified: [" + appletThreshold + "] -- ignoring");
	}

	// Determine the fiscal year label
	String display_period = getServletContext().getInitParameter("fiscal_year_label");
	// Default label "F". generateHistoryPage may replace it per request with the fiscallabel
	// parameter.
	if (display_period == null || display_period.equals(""))
	{
		addToLog(svh, "Note: Fiscal year label not specified -- using default");
		display_period = "F";
	}
	svh.setFiscalYearLabel( display_period );

	// Determine how the fiscal month is displayed
	String fiscal_month = getServletContext().getInitParameter("display_fiscal_month");
	// Default "N". The fiscalmonth request parameter can override it in generateHistoryPage.
	if (fiscal_month == null || fiscal_month.equals(""))
	{
		addToLog(svh, "Note: Fiscal month display not specified -- using default");
		fiscal_month = "N";	
	}
	svh.setFiscalMonthDisplay( fiscal_month );

	// Perform additional initialization
	svh.initialize();
	// The localizer gets the emitter's locale only after svh.initialize has run with all of the
	// settings above.
	localizer.setLocale( svh.getLocale() );

	// Get the Print Writer
	addToLog(svh, "Getting print writer for charset=" + svh.getCharSet());
	// The servlet API applies the charset to the writer only if the content type is set before
	// getWriter is first called. For example, with charset UTF-8 the header becomes "text/html;
	// charset=UTF-8".
	response.setContentType("text/html; charset=" + svh.getCharSet());
	serverStream = response.getWriter(); // Get servers output stream.
	// From here on, the logger's pages are written to the response with the right charset.
	logger.SetServerStream( this, serverStream );  

	// List cookies
	addToLog(svh, "Cookies: ");
	Cookie cookies[] = null;
	cookies = request.getCookies( );

	// getCookies returns null, not an empty array, when the client sends no cookies.
	if (cookies != null) {
		int i;
		for(i=0; i < cookies.length; i++)
		{
			addToLog(svh, "   " + cookies[i].getName( ) + "=" + cookies[i].getValue( ));
		}
	} else {
		addToLog(svh, "   No cookies found for this domain");
	}
	addToLog(svh, "Charset for current environment: " + svh.getCharSet() );
	addToLog(svh, this.getClass().getName() + ".handleService(): " + methodType);
	addToLog(svh, "Action: " + action);
	addToLog(svh, "Graph View: " + graphView);

	//Dump http header
	addToLog(svh, "Header:");
	// HttpUtils.getRequestURL rebuilds the scheme, host, port and path without the query string,
	// which is why the query string is logged separately.
	addToLog(svh, "   Request URL: " + HttpUtils.getRequestURL(request));
	addToLog(svh, "   Query string: " + request.getQueryString());
	addToLog(svh, "   Content type: " + request.getContentType());
	addToLog(svh, "   Encoding: " + request.getCharacterEncoding());
	addToLog(svh, "   Remote user : " + request.getRemoteUser());
	// Credentials are not written to the log; only whether they were sent
	addToLog(svh, "   Authorization: " + (request.getHeader("Authorization") != null ? "[present]" : null));

		addToLog(svh, "Client: " + request.getRemoteHost());
		addToLog(svh, "   IP      : " + request.getRemoteAddr());
		addToLog(svh, "   Type    : " + request.getHeader("User-Agent"));
		addToLog(svh, "   Protocol: " + request.getProtocol());
		addToLog(svh, "   Method  : " + request.getMethod());
		addToLog(svh, "Server: " + request.getServerName());
		addToLog(svh, "   Port: " + request.getServerPort());
		addToLog(svh, "   Container: " + getServletContext().getServerInfo());

	// Display the Java encoding scheme
	addToLog(svh, "Default file encoding: " + System.getProperty( "file.encoding" ));

	//-------------------------------------------------
	if (action == null)
	{
		// Since action is not defined, display the congratulation page
		addToLog(svh, "Action is null - taking default action");
		// A request with no action gets the congratulation page without any environment key. The
		// log file is closed before the early return.
		generateCongratPage( svh, request, serverStream );
		logger.CloseFile( );
		return;
	}

	// Every real action needs a non-empty ekey, checked only after the null-action case.
	if (ekey == null || ekey.equals(""))
	{
		displayError(svh, "*** ERROR: scorecard environment must be specified");
		logger.CloseFile( );
		return;
	}
	
	// Actions are matched case-insensitively. "verify" is recognised but only answers with a
	// not-supported error page, and any other value gets an error page that shows the query string
	// and the user.
	if (action.equalsIgnoreCase("genhtml"))
	{
		generateHistoryPage(request, response, serverStream, svh);
	}
	else if (action.equalsIgnoreCase("test")) 
	{
		generateTestPage(request, serverStream);
	} 
	else if (action.equalsIgnoreCase("verify"))
		{
		String msg = "Action [" + action + "] is not yet supported.";
		String context = "Query String: [" + request.getQueryString() + "]" + "\r\n" +
						"User: [" + request.getRemoteUser() + "]";
		displayError(svh, msg, null, context);
	}
	else if (action.equalsIgnoreCase("rollback"))
	{
		handleRollback( request, response, serverStream, svh );
	}
	else if (action.equalsIgnoreCase("update"))
	{
		handleUpdates( "update", request, response, serverStream, svh );
	}
	else if (action.equalsIgnoreCase("security"))
	{
		handleUpdates( "security", request, response, serverStream, svh );
	}
	else if (action.equalsIgnoreCase("sasview"))
	{
		handleSASView( request, response, serverStream, svh );
	}
	else 
	{
		String msg = "Action [" + action + "] is not a valid action.";
		String context = "Query String: [" + request.getQueryString() + "]" + "\r\n" +
						"User: [" + request.getRemoteUser() + "]";
		displayError(svh, msg, null, context);
	}

	// This is reached even when a handler returned early after failed validation, so "completed"
	// does not mean the action succeeded. The log file is closed on every path that reaches the
	// dispatch.
	addToLog( svh, "Action " + action + " completed");
	logger.CloseFile( );
}
/********************************************************************
* Function: init()
********************************************************************/
public void init(ServletConfig config) throws ServletException
{
	// super.init must run first so that getServletContext works in later requests.
	super.init(config);
	addToLog("QuickHist.Init()");

	return;
}
/********************************************************************
* Function: destroy()
********************************************************************/
public void destroy( )
{
	addToLog("QuickHist.Destroy()");

	super.destroy();
}
/********************************************************************
* Function: getServletInfo()
********************************************************************/
public String getServletInfo()
{
	// The class name doubles as the page title, the banner text and the generator note in the test
	// page.
	return this.getClass().getName();
}

/***************************************************************************************
 * Function : GetConfigInfo( )
 * Notes    :	Always pulled from the application's web.xml file. 
***************************************************************************************/
public String GetConfigInfo( SVHistEmitter svh, HttpServletRequest request )
{
	// Only data_path is read. A null or empty value returns null, and one trailing separator is
	// trimmed: "/data/sv/" becomes "/data/sv", while "/data//" becomes "/data/".
	String dataPath = null;

	addToLog(svh, this.getClass().getName() + ".GetConfigInfo()");

	// The init parameter is not read when running within servletrunner
	if (!isServletRunner)
	{
		dataPath = getServletContext().getInitParameter("data_path");
	}

	if (dataPath == null || dataPath.equals(""))
	{
		addToLog(svh, "*** ERROR: data path not specified");
		return(null);
	}
	else
	{
		// If trailing / or \ found, then remove it...
		if (dataPath.endsWith("/") || dataPath.endsWith("\\"))
		{
			dataPath = dataPath.substring(0, dataPath.length() - 1);
		}
	}
	return( dataPath );
}
/***************************************************************************************
 * Function : handleRollback( )
 * Notes    :
***************************************************************************************/
protected void handleRollback( HttpServletRequest request, HttpServletResponse response, PrintWriter writer, SVHistEmitter svh )
{
	// In secure mode the user is validated against the fixed table "Globals" and measure
	// "whocares", with the forced flag set. When that fails, the method returns without writing
	// anything itself.
	addToLog(svh, this.getClass().getName() + ".handleRollback()");

	if (svh.getSecureMode()) 
	{
		//Validate the user that made this request.
		if ( !svh.getGateKeeper().ValidateUser( request, response,"Globals","whocares", true, svh ) )
		{
			return;
		}
	}
	else
	{
		addToLog(svh, "Security has been disabled");
	}
    
	//Check if the date parameter exists --> if it does then it must be valid
	String dateToParse = request.getParameter("date");
	Date rollbackDate = null;
	// With no date parameter, rollbackDate stays null and is passed on as null. Parsing with a
	// ParsePosition returns null instead of throwing, and strict mode makes a bad day or month
	// come back null too. Only the leading text has to match the pattern.
	if (dateToParse != null && !dateToParse.equals(""))
	{
		ParsePosition parseDate = new ParsePosition(0);
		synchronized (USDate9Formatter) { rollbackDate = USDate9Formatter.parse(dateToParse, parseDate); }

		if (rollbackDate == null)
		{
			addToLog(svh, "*** ERROR: rollback date [" + dateToParse  + "] is invalid");
			return;
		}
		addToLog(svh, "Rollback date: " + rollbackDate);
	} 
	else 
	{
		String msg = "*** Note: rollback date not specified: will roll back to most recent data";
	}
    
	// getUpdates must succeed before the measure files are read; a false result ends the request
	// with an empty body.
	if( !svh.getUpdates() )
	{
		addToLog(svh, "*** ERROR: svh.getUpdates prior to rollback processing");
		return;
	}

	// Iterate through all measure files in the data directory and build an XML data stream
	// for each scorecard/view; the stream is sent when the scorecard/view changes.
	String baseFilePath = svh.getBaseFilePath();
	File dir = new File( baseFilePath );
	// Only names beginning with "_t" count as measure files.
	String dFiles[] = dir.list( new FilenameFilter( ) 
		{
			public boolean accept(File dir, String name) 
			{
				if (name.startsWith( "_t" ))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
	);
	// Sorting by name puts files with the same scorecard and view next to each other, which the
	// grouping loop below relies on.
	Arrays.sort( dFiles );
    
	addToLog( svh, "Rollback files in sorted order: " );
	for (int x=0; x < dFiles.length; x++)
	{
		addToLog(svh, "   " + dFiles[x]);
	}

	Xml resultsXML = null;

	// With no measure files, nothing is written and the response body stays empty.
	if (dFiles.length <= 0)
	{
		addToLog(svh, "No measure data found for rollback");
		return;
	}

	//Look at each file in turn.. determine file key.. if key does not equal last key, then send the
	//current table and begin the next table block
	String scoreCard = "";
	// A control break over the sorted names: a new table element starts whenever the scorecard or
	// the view key changes, and the previous table is written only if at least one of its measures
	// produced XML. For example, files for A/v1, A/v1 and A/v2 give a table with scorecard=A and
	// name=v1 holding two measures, then a second table for v2.
	String currentScoreCard = "";
	String currentView = "";
	String view = "";
	Xml rcXML;
	boolean dataFound = false;
	for (int i = 0; i < dFiles.length; i++)
	{
		String dFile = baseFilePath + dFiles[i];
		SVHistRecord keys = svh.FilenameToKeys(dFiles[i]);
		scoreCard = keys.GetTableKey();

		// A null view is stored as "" so that the equals comparison and the name attribute check
		// below work.
		if (keys.GetView() == null)
		{
			view = "";
		}
		else
		{
			view = keys.GetView();
		}
	       
		addToLog(svh, "[" + currentScoreCard + "]/[" + currentView + "]/[" + scoreCard + "]/[" + view + "]");
		// Because the current keys start as empty strings, the first file with a non-empty
		// scorecard opens the first table.
		if ( !currentScoreCard.equals(scoreCard) || !currentView.equals(view))
		{
			//Only send if the previous table has data
			if (dataFound)
			{
				addToLog( svh, "Sending XML...\r\n" + resultsXML.str( ));
				writer.write( resultsXML.str( ) );
			}
			addToLog(svh, "Starting new scorecard/view...");
			dataFound = false;
			resultsXML = new Xml();
			// Each group's root element is "table", with the scorecard as an attribute; the name
			// attribute is added only for a non-empty view.
			resultsXML.setType( "table", false );
			resultsXML.setAttribute( "scorecard", scoreCard );
			if (!view.equals(""))
			{
				resultsXML.setAttribute( "name", keys.GetView() );
			}
		}
		// The tracked keys are updated after the break check, so the next file is compared against
		// this one.
		currentScoreCard = keys.GetTableKey();
		currentView = view;
        
		// rollbackMeasure receives the full file path and the date, or null for the date. A null
		// result adds nothing and leaves dataFound unchanged.
		rcXML = svh.rollbackMeasure( dFile, rollbackDate );
		if( null == rcXML )
		{
			addToLog(svh, "No XML to add");
		}
		else
		{
			resultsXML.addElement( rcXML );
			dataFound = true;
		}
	}
	// The loop writes a table only when the keys change, so the last group is flushed here.
	if (dataFound)
	{
		addToLog( svh, "Sending XML...\r\n" + resultsXML.str( ));
		writer.write( resultsXML.str( ) );
	}
}
/***************************************************************************************
 * Function : handleSASView( )
 * Notes    :
***************************************************************************************/
protected void handleSASView( HttpServletRequest request, HttpServletResponse response, PrintWriter writer, SVHistEmitter svh )
{
	// The table and measure keys are stored before validation, and the gatekeeper checks them with
	// the forced flag off. The view and the server stream are set only after validation passes,
	// and then emitSASView produces the output.
	addToLog(svh, this.getClass().getName() + ".handleSASView()");

	String table = request.getParameter("tkey");
	svh.setTable( table );

	String measure = request.getParameter("rkey");
	svh.setMeasure( measure );

	if (svh.getSecureMode()) 
	{
		//Validate the user that made this request (not forced).
		if ( !svh.getGateKeeper().ValidateUser( request, response, table, measure, false, svh ) )
		{
			return;
		}
	}
	else
	{
		addToLog(svh, "Security has been disabled");
	}

	String view = request.getParameter("view" );
	svh.setView( view );

	svh.setServerStream( this, response, writer );

	svh.emitSASView( );

	return;
}
/***************************************************************************************
 * Function : handleUpdates( )
 * Notes    :
***************************************************************************************/
protected void handleUpdates( String type, HttpServletRequest request, HttpServletResponse response, PrintWriter writer, SVHistEmitter svh )
{
	// The type is "update" or "security". The user is validated against "Globals" with the forced
	// flag set, like a rollback, and the request body is then copied into an XML file under the
	// base file path.
	addToLog( svh, this.getClass().getName() + ".handleUpdates()");
	String updatesFile = null;

	if (svh.getSecureMode()) 
	{
		//Validate the user that made this request.
		if ( !svh.getGateKeeper().ValidateUser( request, response,"Globals","whocares", true, svh ) )
		{
			return;
		}
	}
	else
	{
		addToLog(svh, "Security has been disabled");
	}
	
	//No parm checks on rollback, so don't make these next parms mandatory 
	if ( !svh.getAction().equalsIgnoreCase("rollback") )
	{
		String tempValue = null;
		tempValue = request.getParameter("charset");
		// A missing charset or locale ends the request with status 400 and no body, and no file is
		// created.
		if (tempValue == null || tempValue.equals(""))
		{
			addToLog(svh, "*** ERROR: charset must be specified");
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			return;
		} 

		tempValue = request.getParameter("locale");
		if (tempValue == null || tempValue.equals(""))
		{
			addToLog(svh, "*** ERROR: locale must be specified");
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			return;
		} 

		// setI18Ninfo receives both values. A false result also gives status 400.
		if ( !svh.setI18Ninfo(request.getParameter("charset"), request.getParameter("locale")) )
		{
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
	}
		    
	// Create updates file
	if( type.equalsIgnoreCase("update") )
	{
		// Each update gets its own timestamped file. For example, 14 March 2001 at 15:30:45.123
		// gives "updates.03142001153045123.xml".
		synchronized (fileTimestampFormatter) { updatesFile = svh.getBaseFilePath()+"updates."+fileTimestampFormatter.format( new Date( ) )+"."+"xml"; }
	}
	// The security file always has the same name, so each upload replaces the last one. A type
	// other than these two leaves the name null, and the open below fails into the catch.
	if( type.equalsIgnoreCase("security") )
	{
		updatesFile = svh.getBaseFilePath()+"security."+"xml";
	}
    
	FileOutputStream fos = null;
	OutputStreamWriter xmlWriter = null;
	
	try {
		// The false argument truncates any existing file instead of appending to it.
		fos = new FileOutputStream( updatesFile, false );
		
		// The file is always written in the environment's charset
			xmlWriter = new OutputStreamWriter(fos, svh.getCharSet());
		// getEncoding reports the writer's canonical name, which can differ in spelling from the
		// charset that was requested.
		addToLog(svh, "Updates file encoding: " + xmlWriter.getEncoding());
	}
	catch (Exception e) {
		addToLog(svh, "*** ERROR: Cannot open updates file: "+updatesFile);
		addToLog(svh, "Exception message: " + getStackTrace(e));

		// An open failure is answered with status 400, and nothing is read from the request.
		response.setStatus(HttpServletResponse.SC_BAD_REQUEST ); 
		
		return;
	}
    
	addToLog(svh, "Updates file (encoded in " + svh.getCharSet( ) + "): " + updatesFile );
	//Start Reading Parms now for updates/security only
	//----------------------------------------------------------------
	BufferedReader reader = null;

	addToLog(svh, "==== Begin Input Stream ====");
    
	try {
		// The servlet API decodes the body with the request's character encoding, and getReader
		// throws if the input stream was already taken.
		reader = request.getReader( );
	}
	catch (Exception e) 
	{
		addToLog(svh, "*** ERROR: Cannot get reader");
		addToLog(svh, "Exception message: " + getStackTrace(e));
		response.setStatus(HttpServletResponse.SC_BAD_REQUEST ); 
		return;
	}
    
	String inputStr;
	try
	{
		// Force the encoding header to match the encoding the file is written in.
		xmlWriter.write("<?xml version=\"1.0\" encoding=\"" + svh.getCharSet() + "\"?>" + "\r\n");
		// Each body line is copied verbatim between the DOCELEM wrapper tags. readLine drops the
		// line ends, so every line is written back with CRLF. For example, the body "<a/>\n<b/>"
		// gives the declaration line, <DOCELEM>, <a/>, <b/> and </DOCELEM>.
		xmlWriter.write("<DOCELEM>\r\n");
        
		while ((inputStr = reader.readLine()) != null)
		{
			addToLog(svh, "[" + inputStr + "]");
			xmlWriter.write(inputStr + "\r\n");
		}
		xmlWriter.write( "</DOCELEM>\r\n" );
		// Closing flushes the encoder's buffered bytes to the file. Without the close, the tail of
		// the file could be lost.
		xmlWriter.close();  // Close the updates file
	} catch (Exception e)
	{
		addToLog(svh, "*** ERROR: Cannot read from reader");
		addToLog(svh, "Exception message: " + getStackTrace(e));
		return;
	}
	addToLog(svh, "==== End Input Stream ====");
}
/***************************************************************************************
 * Function : generateHistoryPage( )
 * Notes    :
***************************************************************************************/
protected void generateHistoryPage( HttpServletRequest request, HttpServletResponse response, PrintWriter writer, SVHistEmitter svh )
{
	// The server stream is attached first, and then the table, measure, view, labels and request
	// URL are copied from the parameters into the emitter. The block of sample dates that follows
	// only writes to the log and changes nothing in the emitter.
	addToLog(svh, this.getClass().getName() + ".generateHistoryPage()");

	svh.setServerStream( this, response, writer );

	String table = request.getParameter( "tkey" );
	svh.setTable( table );

	String measure = request.getParameter( "rkey" );
	svh.setMeasure( measure );

	String view = request.getParameter( "view" );
	svh.setView( view );

	String tlabel = request.getParameter( "tlabel" );
	svh.setTableLabel( tlabel );

	String rlabel = request.getParameter( "rlabel" );
	svh.setRowLabel( rlabel );

	svh.setReqURL( HttpUtils.getRequestURL( request ).toString() );

	// Localization experiments: log sample dates formatted in the US locale and in the current locale
	addToLog(svh, "Localization experiments:");
	addToLog(svh, "US Locale (" + USLocale + "):");
	// date19Format is strict, but date9Format keeps the default lenient parsing. Month text
	// matching ignores case, so "14JAN2001" parses and is logged as "14Jan2001:00:00:00".
	SimpleDateFormat date19Format = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", USLocale);
	date19Format.setLenient(false);
	SimpleDateFormat date9Format = new SimpleDateFormat("ddMMMyyyy", USLocale);
	addToLog(svh, "   New Test Date format: " + date19Format.format(date9Format.parse("14JAN2001", new ParsePosition(0))));
	addToLog(svh, "   New Test Date format: " + date19Format.format(date9Format.parse("14FEB2001", new ParsePosition(0))));
	addToLog(svh, "   New Test Date format: " + date19Format.format(date9Format.parse("14MAR2001", new ParsePosition(0))));
	addToLog(svh, "   New Test Date format: " + date19Format.format(date9Format.parse("14APR2001", new ParsePosition(0))));

	// The same dates are then formatted with the emitter's locale, so that month names can be
	// compared with the US output.
	Locale currentLocale = svh.getLocale();
	addToLog(svh, "Current Locale (" + currentLocale + "):");
	DateFormat localDate19Format = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", currentLocale);
	localDate19Format.setLenient(false);

	String testDate = "05Oct2000:14:32:30";
	Date parsedDate = date19Format.parse(testDate, new ParsePosition(0));
	addToLog(svh, "   Date 19: " + testDate + " ==> " + parsedDate);
	if (parsedDate != null)
	{
		addToLog(svh, "                               ==> " + date19Format.format(parsedDate));
		addToLog(svh, "                               ==> " + localDate19Format.format(parsedDate));
	}

	// "Ddc" matches no month, so the parse returns null and the log shows "null"; the null check
	// skips the formatting.
	String badMonthDate = "05Ddc2138:14:32:30";
	Date parsedBadMonthDate = date19Format.parse(badMonthDate, new ParsePosition(0));
	addToLog(svh, "   Date 19: " + badMonthDate + " ==> " + parsedBadMonthDate);
	if (parsedBadMonthDate != null)
	{
		addToLog(svh, "                               ==> " + localDate19Format.format(parsedBadMonthDate));
	}

	// The seconds field is missing here, so the pattern cannot complete and the parse returns
	// null.
	String shortDate = "05Dec2138:14:32";
	Date parsedShortDate = date19Format.parse(shortDate, new ParsePosition(0));
	addToLog(svh, "   Date 19: " + shortDate + " ==> " + parsedShortDate);
	if (parsedShortDate != null)
	{
		addToLog(svh, "                            ==> " + localDate19Format.format(parsedShortDate));
	}

	addToLog(svh, "   New Test Date format: " + localDate19Format.format(date9Format.parse("14JAN2001", new ParsePosition(0))));
	addToLog(svh, "   New Test Date format: " + localDate19Format.format(date9Format.parse("14FEB2001", new ParsePosition(0))));
	addToLog(svh, "   New Test Date format: " + localDate19Format.format(date9Format.parse("14MAR2001", new ParsePosition(0))));
	addToLog(svh, "   New Test Date format: " + localDate19Format.format(date9Format.parse("14APR2001", new ParsePosition(0))));

	// Validation runs with the table and measure from the request and the forced flag off. On
	// failure, nothing more is set and no page is emitted by this method.
	if (svh.getSecureMode()) 
	{
		//Validate the user that made this request.
		if ( !svh.getGateKeeper().ValidateUser( request, response, table, measure, false, svh ) )
		{
			return;
		}
	}
	else
	{
		addToLog(svh, "Security has been disabled");
	}
    
	//Actually generate the page...
	//-------------------------------

	// Determine whether the table or the graph is shown first, which graph component is used
	// and which frequency is used. Explicit http parameters take priority over cookies.
	String showTableFirst = null;
	String freqUse = null;
	String graphUse = null;

	// Cookies "s", "f" and "g" hold the saved show-first, frequency and graph choices. The
	// matching request parameters, read next, take priority.
	Cookie cookies[] = null;
	cookies = request.getCookies();
	if (cookies != null)
	{
		for	(int i=0; i < cookies.length; i++)
		{
			if (cookies[i].getName().equals("s"))
			{
				showTableFirst = cookies[i].getValue();
			}
			if (cookies[i].getName().equals("f"))
			{
				freqUse = cookies[i].getValue();
			}
			if (cookies[i].getName().equals("g"))
			{
				graphUse = cookies[i].getValue();
			}
		}
	}

	String graphParm = request.getParameter( "graph" );
	if (graphParm != null && !graphParm.equals(""))
	{
		// A graph parameter is lowercased before it is stored, while a value from a cookie is
		// passed as it is. For example, cookie g=bar with ?graph=Line gives "line".
		graphUse = graphParm.toLowerCase();
		svh.setGraphComponent( graphUse );
	}
	else
	{
		if (graphUse != null)
		{
			svh.setGraphComponent( graphUse );
		}
	}

	String freqParm = request.getParameter( "frequency" );
	if (freqParm != null && !freqParm.equals(""))
	{
		// An invalid frequency parameter stops the page before emitMeasure, whereas the result for
		// a cookie frequency is not checked.
		if (!svh.setFrequency(freqParm.toLowerCase()))
		{
			return;
		} 
	}
	else
	{
		// Use the frequency from the cookie, if it exists
		if (freqUse != null)
		{
			svh.setFrequency( freqUse );
		}
	}

	String lngValue = null;

	lngValue = request.getParameter( "language" );
	if (lngValue != null && !lngValue.equals(""))
	{
		addToLog(svh, "http parm: language=[" + lngValue + "]");
		// The language is lowercased before it is stored, and only when the parameter is
		// non-empty.
		svh.setLanguage( lngValue.toLowerCase() );
	}

	// The mere presence of showtable, even with an empty value, puts the table first. Otherwise a
	// cookie s="g" puts the graph first, and any other value or no cookie puts the table first.
	if (request.getParameter( "showtable" ) != null)
	{
		svh.setGraphFirst( false );
	}
	else  // Check cookie...
	{
		if (showTableFirst != null)
		{
			if (showTableFirst.equals("g"))
			{
				svh.setGraphFirst(true);
			}
			else
			{
				svh.setGraphFirst(false);
			}
		}
		else // default when no cookie exists
		{
			svh.setGraphFirst(false);
		}
	}

	String fiscal_start = null;
	fiscal_start = request.getParameter( "fiscalstart" );
	if (fiscal_start != null && !fiscal_start.equals(""))
	{
		// The fiscal start, year label and month display are overridden only by non-empty
		// parameters. Otherwise the init-parameter defaults set in handleService remain.
		svh.SetFiscalStart( fiscal_start );
	}

	String fiscal_label = null;
	fiscal_label = request.getParameter( "fiscallabel" );
	if (fiscal_label != null && !fiscal_label.equals(""))
	{
			svh.setFiscalYearLabel( fiscal_label );
	}

	String fiscal_month = null;
	fiscal_month = request.getParameter( "fiscalmonth" );
	if (fiscal_month != null && !fiscal_month.equals(""))
	{
			svh.setFiscalMonthDisplay( fiscal_month );
	}

	// emitMeasure runs last, after every display setting has been applied.
	svh.emitMeasure();
}
/***************************************************************************************
 * Function : generateCongratPage( )
 * Notes    :
***************************************************************************************/
protected void generateCongratPage(  SVHistEmitter svh, HttpServletRequest request, PrintWriter writer )
{

	// The title comes from the localizer under the message key IDS_CONGRAT. The page reports the
	// version, locale, data path and security mode.
	String title = svh.getLocalizer().GetMessage( svh, "IDS_CONGRAT" );

	writer.println("<HTML> ");
	writer.println("<TITLE>" + title + "</TITLE>");
	writer.println("<HTML> ");
	writer.println("</HEAD> ");
	writer.println("<H1>"+ title + "</H1> ");
	writer.println("<BR> ");
	writer.println("You have successfully installed the SV History Servlet!");
	writer.println("<BR> ");
	writer.println("Version: " + QHVERSION);        
	writer.println("<BR> ");
	writer.println("Locale: " + svh.getLocale ( ));
	writer.println("<BR> ");
	writer.println("Data path: " + svh.getDataPath( ));
	writer.println("<BR> ");
	writer.println("Security mode: " + svh.getSecureMode() );
	writer.println("<BR> ");
	writer.println("</HTML> ");
	return;
}
/***************************************************************************************
 * Function : generateDemoPage( HttpServletRequest request, PrintWriter writer )
 * Notes    :
***************************************************************************************/
protected void generateDemoPage( HttpServletRequest request, PrintWriter writer )
{
	// All URLs include the environment key
	writer.println("<HTML> ");
	// Writes fixed sample links for the genhtml, rollback, update and sasview actions.
	writer.println("<TITLE>Strategic Vision History Servlet Demo Page</TITLE>");
	writer.println("<HTML> ");
	writer.println("</HEAD> ");
	writer.println("<H1>Strategic Vision History Servlet Demo Page</H1> ");
	writer.println("<BR> ");
	writer.println("<img src=includes/arrow_bullet.gif align=middle><A HREF=\"http://demo-host.example/demo/servlet/QuickHist?action=genhtml&ekey=ENVIRONMENT-KEY&tkey=Card-1&rkey=Scorecard%2Br_1%2Br_0\">Generate HTML For Compass</A> ");
	writer.println("<BR> "); 
	writer.println("<img src=includes/arrow_bullet.gif align=middle><A HREF=\"http://demo-host.example/demo/servlet/QuickHist?action=rollback&ekey=ENVIRONMENT-KEY&date=03Apr2000\">Generate Rollback History Stream For Map</A> ");
	writer.println("<BR> ");
	writer.println("<img src=includes/arrow_bullet.gif align=middle><A HREF=\"http://demo-host.example/demo/servlet/QuickHist?action=update&ekey=ENVIRONMENT-KEY\">Receive History Updates From Map</A> ");
	writer.println("<BR> "); 
	writer.println("<img src=includes/arrow_bullet.gif align=middle><A HREF=\"http://demo-host.example/demo/servlet/QuickHist?action=sasview&ekey=ENVIRONMENT-KEY&tkey=Card-1\">Generate SAS View Stream For Knowledge Base</A> ");
	writer.println("</HTML> ");

	return;
}
/***************************************************************************************
 * Function : generateTestPage( )
 * Notes    :
***************************************************************************************/
protected void generateTestPage( HttpServletRequest request, PrintWriter writer )
{
	// Values that come from the request are passed through escapeHtml before they are written. The
	// client IP, the port and the server info are written without escaping.
	String imgURL = "http://demo-host.example/demo/servlet/DateServlet";
	String runMode = "false";

	generatePageStart(writer);
	String newHref = request.getParameter("newHref");
	String newWindow = request.getParameter("newWindow");

	writer.println("<CENTER>");
	writer.println("<br> Request URL: " + escapeHtml(HttpUtils.getRequestURL(request).toString()));
	writer.println("<br> Request URI: " + escapeHtml(request.getRequestURI()));
	writer.println("<br> Servlet name: " + escapeHtml(request.getServletPath()));
	writer.println("<br> query string: " + escapeHtml(request.getQueryString()) );
	writer.println("<br> user: " + escapeHtml(request.getRemoteUser()) );
	writer.println("<br> auth: " + escapeHtml(request.getAuthType()) );
	writer.println("<br> client IP: " + request.getRemoteAddr( ) );
	writer.println("<br> client host: " + escapeHtml(request.getRemoteHost( )) );
	writer.println("<br> server name: " + escapeHtml(request.getServerName()) );
	writer.println("<br> server port: " + request.getServerPort() );
	writer.println("<br> server info: " + getServletContext().getServerInfo( ) );
	writer.println("<br> path info: " + escapeHtml(request.getPathInfo( )) );
	writer.println("<br> path translated: " + escapeHtml(request.getPathTranslated( )) );
	writer.println("<br> newHref: " + escapeHtml(newHref) );
	writer.println("<br> newWindow: " + escapeHtml(newWindow) );
	writer.println("</CENTER>");

	if (newHref != null)
	{
		imgURL = newHref;
	}
	if (newWindow != null)
	{
		if (newWindow.toLowerCase().equals("yes"))
		{
			runMode = "true";
		}
		else
		{
			runMode = "false"; 
		}
	}

	// The page is built in order: header and banner, then the request details, the graph object
	// and the closing tags.
	generateGraph( writer );

	generatePageEnd( request, writer );

	return;
}
/***************************************************************************************
 * Function : escapeHtml
 * Notes    :	Escapes request-supplied text before it is written into a page.
***************************************************************************************/
static String escapeHtml( String text )
{
	// A null input returns null, which println concatenation then prints as "null". Each of the
	// five special characters becomes an entity, for example a<b & "c" becomes a&lt;b &amp;
	// &quot;c&quot;.
	if (text == null)
	{
		return( null );
	}
	StringBuffer escaped = new StringBuffer();
	for (int i = 0; i < text.length(); i++)
	{
		char c = text.charAt(i);
		switch (c)
		{
			case '<':  escaped.append("&lt;");   break;
			case '>':  escaped.append("&gt;");   break;
			case '&':  escaped.append("&amp;");  break;
			case '"':  escaped.append("&quot;"); break;
			case '\'': escaped.append("&#39;");  break;
			default:   escaped.append(c);
		}
	}
	return( escaped.toString() );
}
/***************************************************************************************
 * Function : generatePageStart
***************************************************************************************/
protected void generatePageStart( PrintWriter writer )
{
	generateCopyright( writer);

	writer.println("<HTML>");
	generateHead(writer);
	// The body calls init() on load, which must come from one of the scripts linked in
	// generateHead.
	writer.println("<BODY onload=\"init()\" BGCOLOR=\"#FFFFFF\">");

	writer.println("<CENTER>");
	writer.println("<TABLE BORDER=4 CELLPADDING=2><TR BGCOLOR=\"" + TITLE_COLOR + "\"><TD>");
	writer.println("<TABLE BORDER=2><TR BGCOLOR=\"" + ROW_COLOR + "\"><TD>");
	writer.println("<FONT SIZE=+1 FACE=\"arial\">" + getServletInfo() + "</FONT>");
	writer.println("</TD></TR></TABLE>");
	writer.println("</CENTER>");

	return;
}
/***************************************************************************************
 * Function : generatePageEnd
***************************************************************************************/
protected void generatePageEnd( HttpServletRequest request, PrintWriter writer )
{
	writer.println("</BODY>");
	writer.println("</HTML>");
	return;
}
/***************************************************************************************
 * Function : generateImage( PrintWriter writer )
 * Notes    :
***************************************************************************************/
protected void generateImage( PrintWriter writer)
{
	writer.println("<CENTER>");
	writer.println("<TABLE BORDER=0 CELLPADDING=2 CELLSPACING=0>");
	writer.println("<TR>");
	writer.println("<TD>");
	writer.println("<IMG SRC=\"http://image-host.example/images/32ZD_023.JPG\">");
	writer.println("</TD>");
	writer.println("</TR>");
	writer.println("</TABLE>");
	writer.println("</CENTER>");
	return;
}
/***************************************************************************************
 * Function : generateHead
***************************************************************************************/
protected void generateHead(PrintWriter writer )
{
	writer.println("<HEAD>");
	writer.println("<TITLE>" + getServletInfo() + "</TITLE>");
	// The same helper script is linked by a site-absolute path and by a relative path, so the page
	// finds it under either layout.
	writer.println("<SCRIPT SRC=\"/demo/servletHelpers.js\"></SCRIPT>");
	writer.println("<SCRIPT SRC=\"includes/servletHelpers.js\"></SCRIPT>");
	writer.println("<SCRIPT LANGUAGE=\"JavaScript\">");
	writer.println("   //alert(\"Hello world (inline)!!!\")");
	writer.println("   //sayHelloJRUN();");
	writer.println("   //sayHelloPWS();");
	writer.println("</SCRIPT>");
	writer.println("</HEAD>");

	return;
}
/***************************************************************************************
 * Function : generateCopyright
***************************************************************************************/
protected void generateCopyright( PrintWriter writer )
{
	// Writes an HTML comment that names the servlet that generated the page.
	writer.println("<!--");
	writer.println("Copyright (c) 2001, Example Corp., Sample City, ST, USA All Rights Reserved");
	writer.println("This page generated by servlet: " + getServletInfo() );
	writer.println("Author: Pat Example");
	writer.println("-->");
}
/***************************************************************************************
 * Function : generateGraph
***************************************************************************************/
protected void generateGraph(PrintWriter writer )
{
	// Embeds a 450 by 400 graph object. If the browser cannot load the object, the fallback text
	// and install link inside it are shown instead.
	writer.println("<OBJECT id=\"graph1\" name=\"graph1\"");
	writer.println("\t  classid=\"CLSID:1B5127F3-66C3-11d3-8788-00C04F387B43\"");
	writer.println("\t  align=\"center\"" );
	writer.println("\t  border=\"0\" width=\"450\" height=\"400\">");
	writer.println("\t  <PARAM name=\"HoldDisplay\" value=\"1\">");
	writer.println("<FONT SIZE=\"+3\">Graph object could not be loaded...</FONT>");
	writer.println("(to install, click <A HREF=\"http://graph-install.example/Jazz1/Demos/Install.htm\">here</a>)");
	writer.println("</OBJECT>");
}
/***************************************************************************************
 * Function : getStackTrace
***************************************************************************************/
  public static String getStackTrace( Exception e )
  {
    // The stack trace is printed into an in-memory buffer so it can be logged as one string. With
    // autoflush on, println flushes each line to the buffer, and toString decodes the bytes with
    // the platform default charset.
    ByteArrayOutputStream o = new ByteArrayOutputStream( );
    PrintWriter p = new PrintWriter( o, true );

    e.printStackTrace( p );
    return( o.toString( ) );
  }
/***************************************************************************************/
};
