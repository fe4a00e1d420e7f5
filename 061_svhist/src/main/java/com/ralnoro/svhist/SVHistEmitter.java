/*
 * Builds a measure's history page, or a raw XML view of its records, for a servlet, and keeps the
 * on-disk history pool current before reading it. A caller first sets the logger, localizer,
 * period helper, data path, environment, charset and keys through the setters, then calls
 * emitMeasure, emitSASView or rollbackMeasure. Each entry point first folds the legacy file and
 * any pending update files into per-measure history files under the environment folder. It then
 * reads columns.xml and the measure's history file into the shared vectors columnNames, columnKeys
 * and svhArray. emitMeasure goes on to build one row per period in histRowArray, fills each row
 * from the records that overlap it, and writes HTML with embedded JavaScript arrays to the servlet
 * stream.
 */
package com.ralnoro.svhist;

import com.ralnoro.ral.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.GenericServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

/**
* Class SVHistEmitter - Strategic Vision Publish history server support
*/

public class SVHistEmitter
{
     // Static stuff

     static final String VERSION = "1.4";
     //default character set
     static final String DEFAULT_CHARSET = "windows-1252";

 // cr-lf
     static final String NEWLINE = "\r\n";

     // row limit for applet component
     private static final int AppletRowLimit = 4 * 12 + 4;

     // row limit for OCX component
     static final int OCXRowLimit = 900;


     // Class instance data
     HttpServlet myServlet;         // for version info
     /**
      * Used only to set a not-found status when emitSASView finds no history.
      */
     HttpServletResponse myServletResponse;
     /**
      * All page and XML output is printed here, so setServerStream must be called before any emit
      * method runs.
      */
     PrintWriter myServletStream;   // output stream for servlet
     /**
      * Printed as given in the leading HTML comment written by emitCopyright.
      */
     String myServletVersion = "unknown";         // default version of servlet
     String myConfigPath = null;
     /**
      * Root folder of all history data. Only setDataPath sets it, and it stays null unless the
      * path is an existing directory. Every file path built here starts from it, and
      * isInsideDataPath measures containment against it.
      */
     String myDataPath = null;
     String myAction = null;
     /**
      * Name of the subfolder of myDataPath that the no-argument getBaseFilePath uses. emitMeasure
      * and emitSASView refuse to run while it is null or empty.
      */
     String myEnvironment = null;
     String myTable = null;
     String myMeasure = null;
     /**
      * Optional third key. When it is null or empty, the history file name has no view part and
      * the page script gets a JavaScript null.
      */
     String myView = null;
     /**
      * Client character set. Once it is non-null, getI18Ninfo stops reading config.xml. The label
      * setters decode with it and the update writers encode with it.
      */
     String myCharSet = null;
     String myLocaleString = null;
     /**
      * Built from myLocaleString by createLocale. It stays null until a valid lang_country string
      * has been seen.
      */
     Locale myLocale = null;
     String myTableLabel = null;
     String myRowLabel = null;
     /**
      * Percent-hex forms of the raw label bytes, written unescaped into the page. They stay null,
      * and print as the word null, when no label was given.
      */
     String myTableLabelHex = null;
     String myRowLabelHex = null;
     String myReqURL = null;
     /**
      * These frequency names must match the English option names compared in emitBody, or no
      * dropdown entry is preselected.
      */
     String defaultFrequency = "monthly";
     String defaultGraphComponent = "ocx";
     String defaultGraphType = "plot";
     String defaultGraphOCXCodebase = "http://codebase.example/codebase/cgr/v82/sasgraph.exe";
     String defaultGraphAppletCodebase = "includes";
     /**
      * Holds one of the five names that setFrequency maps codes to. It shapes the period strings
      * and preselects the frequency dropdown.
      */
     String myFrequency = defaultFrequency;
     /**
      * Holds "ocx" or "applet". Only setGraphComponent changes it, and that method also resets the
      * codebase to the component's default.
      */
     String myGraphComponent = defaultGraphComponent;
     String myGraphType = defaultGraphType;
     String myGraphComponentCodebase = defaultGraphOCXCodebase;
     String defaultLanguage = "english";
     String myLanguage = null;
     /**
      * Set by emitMeasure to "table label: row label", with the keys used where a label is null.
      */
     String myTitle = null;

     // logging support via object
     SVLogger myLogger = null;
     /**
      * Queried for every user-visible text in emitHeader, emitBody and emitGraph. A null answer
      * falls back to built-in English text, but the localizer itself must be set before any HTML
      * is generated.
      */
     SVLocalizer myLocalizer = null;
     SVGateKeeper myGateKeeper = null;

     /** period helper instance */
     SVHistPeriodHelper myPeriodHelper = null;

     /**
      * Prefixes for the style sheets and helper script referenced from the page head.
      */
     String publishStyleFolderPath = "includes/";
     String publishScriptFolderPath = "includes/";

   // IMPORTANT!!!
   //    columnNames & columnKeys are parallel arrays and
   //    must remain in sync number-wise!!

     Vector columnNames = new Vector();
     Vector columnKeys = new Vector();
     /**
      * History records for the current keys, sorted after loading. getHistoryFromXML empties and
      * refills it each time it opens a file.
      */
     Vector svhArray = new Vector();
     /**
      * One SVHistRow per period from startPeriod to endPeriod, in order. buildPeriodTable and
      * populatePeriodTable fill it, and emitJSObjects reads it.
      */
     Vector histRowArray = new Vector();
     /**
      * First and last periods. getStartEndPeriods sets them as raw dates, then maps them to
      * periods of the current frequency.
      */
     String startPeriod = null;
     String endPeriod = null;
     /**
      * When true, ignored records and the before- and after-sort record lists are also reported
      * through error pages.
      */
     boolean trace = false;
     boolean verbose = false;
     boolean displayGraphFirst = true; // default is graph view first
     /**
      * Set whenever a record is skipped; emitHeader then writes a JavaScript alert showing
      * warningMessage. No code here resets it.
      */
     boolean warnings = false;
     String warningMessage = null;
     /**
      * Tells checkI18Ninfo whether a config.xml was found or written. With a config present, a
      * charset or locale mismatch is rejected instead of overwriting the file.
      */
     boolean configFileExists = false;
     boolean rollbackInProgress = false; // to handle updates just once

     /**
      * Only stored and returned; no other code here reads it.
      */
     boolean secureMode = false;

     /**
      * "choose" lets setGraphComponent change the component per request; "activex" or "applet"
      * lock it.
      */
     String graphView = "choose";
     /**
      * Kept as a string but accepted only after it parses as an integer, because emitHeader prints
      * it bare into JavaScript.
      */
     String appletThreshold = "99";

    // support for fiscal year option
     String fiscalYearLabel = null;
     /**
      * Pushed to the period helper on each emitMeasure call, together with fiscal_start and
      * fiscalYearLabel.
      */
     boolean displayFiscalMonthLabels = false;

    // time sensitive file support
    SimpleDateFormat fileTimestampFormatter = new SimpleDateFormat("MMddyyyyHHmmss");

    // Fiscal year support
    String fiscal_start = "JAN";
    /**
     * fiscal_start is the three-letter month the fiscal year begins with. getTimeInfo may replace
     * it from timeinfo.xml, except when this flag is true after SetFiscalStart.
     */
    boolean fiscal_start_set = false; // when SetFiscalStart() called...


    /**
    * Constructor
    */
   public SVHistEmitter()
   {
      // Only clears the request keys, which the field initialisers already leave null. All other
      // setup comes from the setters and from initialize.
      myAction = null;
      myEnvironment = null;
      myTable = null;
      myMeasure = null;
      myView = null;
   }

  /** Update log
  Pre: a valid message
  Post: message has been added to log
  * @param message
  * @param dump
  */
   public void addToLog(String message, boolean dump)
   {
      // Falls back to standard output when no logger is set, which covers calls made before
      // setLogger. The dump flag goes to the logger unchanged, and the one-argument form passes
      // true.
      if (myLogger != null)
         myLogger.DumpMessage(message, dump);
      else
        System.out.println("addToLog: [" + message + "]");
   }

  /** Update log
  Pre: a valid message
  Post: message has been added to log
  * @param message
  */
   public void addToLog(String message)
   {
      addToLog(message, true);
   }

  /**
  * displayError
  * Pre: 3 messages
  * Post: one or more messages formatted and output via the logger
  * @param msg1 log message
  * @param msg2 screen message
  * @param msg3 hint
  */
   public void displayError(String msg1, String msg2, String msg3)
   {
      // Unlike the many callers below that use myLogger directly, this route still works without a
      // logger by printing the three messages to standard output.
      if (myLogger != null)
        myLogger.GenerateErrorPage(msg1, msg2, msg3);
      else
        System.out.println("displayError: [" + msg1 + "], ["+msg2+"], ["+msg3+"]");
   }

   /**
    * initialize - call as the first step after construction
    *<br>
    * preconditions: none
    * <br>
    * postconditions: settings/environment initialized
    * @return true
    */
    public boolean initialize()
    {
      // Tries to load the charset and locale from config.xml. getI18Ninfo needs the data path and
      // environment already set; calling this earlier only leaves myCharSet null. Its result is
      // dropped and true is always returned.
      getI18Ninfo();
      return true; // success
    }

  /** setGraphFirst
  Pre: a valid boolean
  Post: the graph first setting has been updated
  */
   public void setGraphFirst(boolean gf)
   {
      // display graph first (false means display table first)
      displayGraphFirst = gf;
   }

  /**
  * setSecureMode
  * @param secure
  */
   public void setSecureMode(boolean secure)
   {
      secureMode = secure;

  }
       /**
  * getSecureMode
  */
   public boolean getSecureMode()
   {
       return secureMode;
  }

   /*
   * setGraphView
   * Pre: "choose", "activex" or "applet"
   * Post: prepared to display graph as required at run time
   * @param newGraphView
   */
   public boolean setGraphView(String newGraphView)
   {
      // Values are compared ignoring case and stored in the caller's spelling. For a fixed view
      // the component is set first, because setGraphComponent acts only while graphView is still
      // "choose". Once graphView holds the new value, later setGraphComponent calls are refused.
      if (newGraphView.equalsIgnoreCase("choose")) {
         graphView = newGraphView; // allow runtime settings to prevail

      } else if (newGraphView.equalsIgnoreCase("activex")) {
         setGraphComponent("0"); // ActiveX (OCX)
         graphView = newGraphView;

      } else if (newGraphView.equalsIgnoreCase("applet")) {
         setGraphComponent("1"); // Applet
         graphView = newGraphView;

      } else { // error

         // An unknown value leaves both graphView and the component unchanged.
         return false;
      }

      return true;
   }

   /*
   * setAppletThreshold
   * Pre: value is an integer string
   * Post: threshold saved if valid
   * @param newAppletThreshold
   */
   public boolean setAppletThreshold(String newAppletThreshold)
   {
      // Parsing only validates; the original string is what gets stored. For example, "120" is
      // kept, while "12a" logs a note and returns false, leaving the previous threshold (99 by
      // default).
      try {
          Integer.parseInt(newAppletThreshold);
          appletThreshold = newAppletThreshold;
          return true;

      } catch (Exception ex) {
          addToLog("NOTE: wierd stuff detected with parseInt - ignoring");
      }

      return false;
   }


  /** setGateKeeper
  * @param myGateKeeper
  */
   public void setGateKeeper(SVGateKeeper myGateKeeper)
   {
      // Only stored for getGateKeeper to hand back; no other code here uses it.
      this.myGateKeeper = myGateKeeper; // save pointer for later

      addToLog(getClass().getName()+".setGateKeeper()");
   }

  /** setPeriodHelper
  Post: period/calendar settings will be taken from here
  * @param myPeriodHelper
  */
   public void setPeriodHelper(SVHistPeriodHelper myPeriodHelper)
   {
      // Must be set before emitMeasure, before getTimeInfo meets a YEARSTART entry, and before
      // emitCopyright or GetFiscalStart, all of which call the helper directly.
      this.myPeriodHelper = myPeriodHelper; // save pointer for later

      addToLog(getClass().getName()+".setPeriodHelper()");
   }

 /** getGateKeeper
  Post: returns handle to gate keeper if available
  */
   public SVGateKeeper getGateKeeper()
   {
      return this.myGateKeeper;
   }

/** setLocalizer - set up localizer reference
  * @param myLocalizer
  */
   public void setLocalizer(SVLocalizer myLocalizer)
   {
      this.myLocalizer = myLocalizer;

      addToLog(getClass().getName()+".setLocalizer()");
   }

 /** getLocalizer
  Post: returns handle to localizer if available
  */
   public SVLocalizer getLocalizer()
   {
      return this.myLocalizer;
   }

  /**
  setLogger - set up external logging
  @param myLogger
  */
   public void setLogger(SVLogger myLogger)
   {
      // Set this early: many methods below call myLogger directly, and only addToLog and
      // displayError cope without it.
      this.myLogger = myLogger;

      addToLog(getClass().getName()+".setLogger()");
   }

 /**
  getLogger
  Post: returns handle to logger if available
  */
   public SVLogger getLogger()
   {
      return this.myLogger;
   }


   /** VerifyFileName
   Pre: path and directory bool whereby true=assume dir.; false=file
   Post: true of false returned as status
   * @param path
   * @param isDirectory
   */
   public boolean verifyFileName(String path, boolean isDirectory)
   {
      // Both modes first require the path to exist. The directory check passes for anything that
      // exists and is not a regular file. The file check also needs read permission. An existing
      // folder passes with isDirectory true and fails with false.
      boolean status = false;

      File file = new File(path);

      if (!file.exists())
         return false;  // no such file or directory

      if (isDirectory) // directory check
         status = !(file.isFile());
      else
         status = file.isFile() && file.canRead();

      return status;
   }

  /** setConfigPath - no longer applicable
  @param path
  */
   public boolean setConfigPath(String path)
   {
      // no longer applicable: see setDataPath() usage
      return true;
   }

   /** setDataPath - allow dataPath override from application
   Pre: path to data folder
   Post: path saved if it is a directory
   * @param dataPath  location of history data
   */
   public boolean setDataPath(String dataPath)
   {
      // A failed check also clears any earlier valid path, so later path building reports a
      // missing data path instead of reusing an old one.
      addToLog(getClass().getName()+".setDataPath("+dataPath+")");

      if (!(verifyFileName(dataPath, true))) {

         myDataPath = null;
         return false;
      }

      myDataPath = dataPath;

      return true; // valid path
   }

  /** getDataPath
  Post: path returned as set
  */
   public String getDataPath()
   {
      return myDataPath; // may be null
   }

  /** getBaseFilePath - get the path for data based on current environment
  Post: valid path returned from data path
  */
   public String getBaseFilePath()
   {
      // Uses the environment set by setEnvironment; with none set, the data folder itself is
      // returned.
      return getBaseFilePath(myEnvironment);
   }

  /** getBaseFilePath - allow override for environment name
  Post: path returned with subfolder if specified (folder is created if missing)
  */
   public String getBaseFilePath(String backDoorEnvironment)
   {
      // Returns a folder path that ends in a separator, so callers can append a file name
      // directly. With data path /data and environment prod the result is /data/prod/; with a null
      // environment it is /data/. On error it shows a page and returns "" when no data path is
      // set, or the data folder itself when the environment leads outside it.
      String filePath = "";

      if (myDataPath == null || myDataPath.equals("")) {
         this.displayError("*** ERROR: data path should be set by now (getBaseFilePath)",
            "Using current directory",
            null);

         return "";
      }

      String bdEnv = "";

      if (backDoorEnvironment == null) {

         bdEnv = "";

      } else {

         bdEnv = backDoorEnvironment+File.separatorChar;
      }

      filePath = myDataPath+File.separatorChar+bdEnv;

      // The joined path is checked, so an environment such as ../other cannot make reads and
      // writes leave the data folder; the data folder is returned instead.
      if (!isInsideDataPath(filePath)) {
         this.displayError("*** ERROR: environment does not resolve to a folder inside the data path (getBaseFilePath)",
            "Environment: "+backDoorEnvironment,
            null);

         return myDataPath+File.separatorChar;
      }

      File file = new File(filePath);

      if (file.exists()) {

         if (file.isFile()) {
         }

      } else {

         // mkdir creates only the last path level, so the data folder itself must already exist.
         if (file.mkdir())
            ;
      }

      return filePath;
   }

  /** isInsideDataPath - true if path resolves to the data folder or below it
  * @param path
  */
   private boolean isInsideDataPath(String path)
   {
      // Compares canonical forms, so ".." segments and symbolic links are resolved before the
      // prefix test. Any failure to resolve a path counts as outside.
      if (myDataPath == null || path == null)
         return false;

      try {
         String basePath = new File(myDataPath).getCanonicalPath();
         String targetPath = new File(path).getCanonicalPath();

         if (targetPath.equals(basePath))
            return true;

         // The separator is appended before the prefix test so that a sibling folder does not
         // count as inside. For example, /data2/x does not start with /data/, although it starts
         // with /data.
         if (!basePath.endsWith(File.separator))
            basePath += File.separator;

         return targetPath.startsWith(basePath);

      } catch (IOException ex) {
         return false;
      }
   }

  /** setServerStream
  Pre: handle to servlet stream
  Post: ready to go for output of HTML
  * @param myServlet this object
  * @param myServletResponse response (used to set status)
  * @param myServletStream stream over which output is sent
  */
   public void setServerStream(HttpServlet myServlet, HttpServletResponse myServletResponse, PrintWriter myServletStream)
   {
      // emitCopyright later casts this servlet to GenericServlet to read its info string.
      this.myServlet = myServlet; // allow access to version info
      this.myServletResponse = myServletResponse;

      this.myServletStream = myServletStream;
   }

  /** Set Servlet version (optional)
  * @param myServletVersion
  */
   public void setServletVersion(String myServletVersion)
   {
      this.myServletVersion = myServletVersion;
   }


  /** getAction
  Post: action string returned
  */
   public String getAction()
   {
      return myAction;
   }

  /** setAction
  * @param action
  */
   public void setAction(String action)
   {
      myAction = action;
   }

 /** getEnvironment
  Post: environment string returned
  */
   public String getEnvironment()
   {
      return myEnvironment;
   }

  /** setEnvironment
  Post: environment set up for data location updates
  * @param myEnvironment
  */
   public void setEnvironment(String myEnvironment)
   {
     // Changing the environment after the I18N info is loaded does not reload it, because
     // getI18Ninfo returns early once myCharSet is set.
     addToLog(getClass().getName()+".setEnvironment("+myEnvironment+")");
      this.myEnvironment = myEnvironment;
   }

  /** setTable - scorecard
  * @param  myTable
  */
   public void setTable(String myTable)
   {
      this.myTable = myTable;
   }

  /** setMeasure - set to measure of interest
  * @param myMeasure
  */
   public void setMeasure(String myMeasure)
   {
      this.myMeasure = myMeasure;
   }

  /** setView - optional
  * @param myView
  */
   public void setView(String myView)
   {
      this.myView = myView;
   }

  /** returns value as two char hex
  * @param b
  */
   public String toHex(byte b)
   {
      char h[] = {'0','1','2','3','4','5','6','7',
                  '8','9','a','b','c','d','e','f'};

    // The high nibble is masked after the shift because a negative byte is sign-extended.
    // (byte)0xE9 >> 4 is -2, and & 0x0f turns that back into 0xe, so the result is "e9".
    String hs = new String(new char[]{h[(b >> 4) & 0x0f], h[b & 0x0f]});

    return hs;
   }

  /** jsEscape - value made safe for a double-quoted JavaScript string
  * @param s
  */
   private String jsEscape(String s)
   {
      // null becomes the four letters null. Callers put these inside quotes, so JavaScript sees
      // the string "null" rather than a null value.
      if (s == null)
         return "null";

      StringBuffer sb = new StringBuffer(s.length());

      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
             || c < 0x20 || c == 0x2028 || c == 0x2029)
            sb.append("\\u").append(toHex((byte)(c >> 8))).append(toHex((byte)c));
         else
            sb.append(c);
      }

      return sb.toString();
   }

  /** logs byte array as a series of hex strings (eg %nn)
  * @param bya
  */
   public void printBytes(byte [] bya)
   {
      // Logs one entry per byte; the bytes 0x41 and 0x0a log "%41" and then "%0a".
      addToLog("printBytes()");

      for (int i=0; i<bya.length; i++) {

         addToLog("%"+(toHex(bya[i])));
      }
   }

  /**
  * escapeToHex routine to create %hh strings for all characters passed through
  * @param bya byte array (containing a string)
  * @return hexified equivalent
  */
   public String escapeToHex(byte [] bya)
   {
      addToLog("escapeToHex()");

    // Every byte is escaped, not only unsafe ones. The bytes of "ab" give "%61%62", and an empty
    // array gives an empty string.
    String hs = "";

    for (int i=0; i<bya.length; i++) {

        hs += "%"+(toHex(bya[i]));
      }

      return hs;
   }

  /** setTableLabel - if set by user
  * @param myTableLabel
  */
   public void setTableLabel(String myTableLabel)
   {
      // Splitting with ISO-8859-1 maps each char from 0 to 255 to one byte, so the bytes are
      // exactly the incoming chars. A label holding the single char 0xE9 gives myTableLabelHex
      // "%e9" and is then decoded again with myCharSet, which therefore has to be set first
      // through setI18Ninfo or getI18Ninfo.
      addToLog(getClass().getName()+".setTableLabel("+myTableLabel+")");

    // The bytes are taken in ISO-8859-1 (1:1 form), escaped to hex for later
    // use, and then reinterpreted in the client charset.

    byte[] barray = null;

    // A null or empty label is stored as given, and its hex form is left as it was. emitMeasure
    // falls back to the table key only for null, so an empty label gives an empty part in the
    // title.
    if ((myTableLabel == null) || (myTableLabel.equals(""))) {
        this.myTableLabel = myTableLabel; // save as is - maybe null!!
        return;
    }

        try {

            barray = myTableLabel.getBytes("ISO-8859-1");
            myTableLabelHex = escapeToHex(barray);
            addToLog("Hexified byte string: "+myTableLabelHex);
            this.myTableLabel = new String(barray, myCharSet); // new string w/desired charset

        } catch (UnsupportedEncodingException uee) {
            // With an unknown charset name, the hex form has already been updated but the label
            // keeps its previous value.
            addToLog("Encoding error attempting to convert RLabel - ignored");
        }
   }


  /** setI18Ninfo - called when user has auto-detected charset and locale
  @param myCharSet : client charset string
  @param myLocaleString : client locale string
  */
   public boolean setI18Ninfo(String myCharSet, String myLocaleString)
   {
      // Validation comes first because checkI18Ninfo compares against the values already loaded,
      // or writes config.xml when none exist. Only after it succeeds are the fields replaced and
      // the Locale rebuilt.
      addToLog(getClass().getName()+".setI18Ninfo(): "+myCharSet+"/"+myLocaleString);

      // first check for any validation problems
      if (!(checkI18Ninfo(myCharSet, myLocaleString)))
        return false;

      this.myCharSet = myCharSet;
      this.myLocaleString = myLocaleString;

      createLocale();

      return true;
   }


  /** createLocale - builds myLocale from myLocaleString
  Post: myLocale updated if the string is valid
  */
   public boolean createLocale()
   {
      // Splits at the first underscore: "en_US" gives language en and country US, and "pt_BR_x"
      // gives country BR_x. "en" alone is rejected, and myLocale keeps its previous value.
      addToLog(getClass().getName()+".createLocale()");

      String lang = null;
      String country = null;

      // format is "en_US", where en=language, US=country

      int idx = this.myLocaleString.indexOf("_");
      if (idx >= 0) {

        lang = myLocaleString.substring(0, idx);
        country = myLocaleString.substring(idx+1);

        addToLog("Lang="+lang+"; country="+country);
      }

      if ((lang == null) || (country == null)) {

         addToLog("***Error: Invalid locale string - ignored");
         return false;
      }

         myLocale = new Locale(lang, country);

      return true;
   }

  /** setReqURL
  @param reqURL
  */
   public void setReqURL(String reqURL)
   {
      // Printed into the page as baseURL after JavaScript escaping.
      myReqURL = reqURL;
   }

  /** setRowLabel - if set by user
  * @param myRowLabel
  */
   public void setRowLabel(String myRowLabel)
   {
      // see notes for the same code in setTableLabel()

    byte[] barray = null;

    // Same handling as setTableLabel, except that nothing is logged on entry.
    if ((myRowLabel == null) || (myRowLabel.equals(""))) {
        this.myRowLabel = myRowLabel;
        return;
    }

        try {

            barray = myRowLabel.getBytes("ISO-8859-1");
            myRowLabelHex = escapeToHex(barray);
            addToLog("Hexified byte string: "+myRowLabelHex);
             this.myRowLabel = new String(barray, myCharSet); // new string w/desired charset

        } catch (UnsupportedEncodingException uee) {
            addToLog("Encoding error attempting to convert RLabel - ignored");
        }
   }

  /*
  * setFrequency
  * Pre: freq is "0" | "1" | "2" | "3" | "4"
  * Post: Frequency set to valid frequency name
  * @param frequency
  */
   public boolean setFrequency(String frequency)
   {
      // Codes 0 to 4 map to daily, monthly, quarterly, semiannually and annually; "2", for
      // example, selects quarterly. Any other code shows an error page and keeps the previous
      // frequency, which is monthly by default.
      addToLog(getClass().getName()+".setFrequency("+frequency+")");

      String xFrequency = null;

      if (frequency.equals("0")) {

         xFrequency = "daily";

      } else if (frequency.equals("1")) {

         xFrequency = "monthly";

      } else if (frequency.equals("2")) {

         xFrequency = "quarterly";

      } else if (frequency.equals("3")) {

         xFrequency = "semiannually";

      }else if (frequency.equals("4")) {

         xFrequency = "annually";

      } else { // error

         String msg = "*** ERROR: unknown frequency specified ("+frequency+")";

         addToLog(msg);

         myLogger.GenerateErrorPage(msg);

        return false;
      }

      addToLog("  Frequency is valid -- maps to "+xFrequency);

    myFrequency = xFrequency;

    return true;
  }

     /** setLanguage - if set by user
     * @param myLanguage
     */
   public void setLanguage(String myLanguage)
    {
      addToLog(getClass().getName()+".setLanguage("+myLanguage+")");

      this.myLanguage = myLanguage;
   }

   /** setGraphComponent - "0" for OCX, "1" for applet
   * @param graphComponent
   */
   public boolean setGraphComponent(String graphComponent)
   {
      // Refused unless graphView is "choose", so a fixed view set through setGraphView cannot be
      // overridden per request. A valid code also resets the codebase to that component's default,
      // so a custom codebase must be set after this call to stick.
      addToLog(getClass().getName()+".setGraphComponent("+graphComponent+")");

      if (!(this.graphView.equalsIgnoreCase("choose"))) {

          addToLog("*** Note: graph component cannot be specified since graphView is set to "+graphView+" -- request ignored");

          return false;
      }

      String xGraphComponent = null;

      if (graphComponent.equals("0")) {

         xGraphComponent = "ocx";

         // set codebase to default
         setGraphComponentCodebase(this.defaultGraphOCXCodebase);

      } else if (graphComponent.equals("1")) {

         xGraphComponent = "applet";

         // set codebase to default
         setGraphComponentCodebase(this.defaultGraphAppletCodebase);

      } else { // error

         String msg = "*** ERROR: unknown graph component ("+graphComponent+")";

         addToLog(msg);

         // On an unknown code the error page is generated and the codebase cleared, while the
         // component keeps its old value.
         myLogger.GenerateErrorPage(msg);

         // set codebase to empty
         setGraphComponentCodebase("");

         return false;
      }

      addToLog("  Graph component is valid -- maps to "+xGraphComponent);

      myGraphComponent = xGraphComponent;

      return true;
   }


  /** setGraphComponentCodebase
  * @param codebase
  */
   public void setGraphComponentCodebase(String codebase)
   {
      myGraphComponentCodebase = codebase;
   }

   /** emitMeasure - invoke from other code to generate a measure view
   Pre: table and measure names
   Post: the rest of the object housekeeping info needs to have been
         set with set() ops
   * @param myTable
   * @param myMeasure
   */

   public void emitMeasure(String myTable, String myMeasure)
   {
      // Overwrites the stored keys and ignores the boolean result of the no-argument form.
      this.myTable = myTable;
      this.myMeasure = myMeasure;

      emitMeasure();
   }

  /** emitHTMLHeader - not implemented
   * @param s
   */
   public void emitHTMLHeader(String s)
   {
      return; // NA
   }

  /** emitHTMLList - not implemented
   * @param heading
   * @param items
   */
   public void emitHTMLList(String heading, String[] items)
   {
      return; // NA
   }

  /** emitHTMLPRE - not implemented
   * @param s
   */
   public void emitHTMLPRE(String s)
   {
      return; // NA
   }

  /** emitMeasure
  Pre: proper object parameters
  Post: measure history page has been generated
  */
   public boolean emitMeasure()
   {
      // Validates the required keys and the charset, then runs a fixed pipeline in which each step
      // depends on the one before. A failed step ends the call with false after that step has
      // reported its own error.
      addToLog(getClass().getName()+".emitMeasure()");

      String msg2 = null;
      String msg3 = null;

      if (myEnvironment == null || myEnvironment.equals("")) {

         myLogger.GenerateErrorPage("*** ERROR: scorecard environment must be specified", msg2, msg3);

         return false;
      }

      if (myTable == null || myTable.equals("")) {

         myLogger.GenerateErrorPage("*** ERROR: scorecard table must be specified", msg2, msg3);

         return false;
      }

      if (myMeasure == null || myMeasure.equals("")) {

         myLogger.GenerateErrorPage("*** ERROR: scorecard measure must be specified", msg2, msg3);

         return false;
      }

    if ((myCharSet == null) || (myCharSet.equals(""))) {

      myLogger.GenerateErrorPage("*** ERROR: character set not specified", msg2, msg3);
        return false;
    }

        // Labels win over keys in the title; only a null label falls back to the key.
        String titleTable = myTableLabel;
        String titleRow = myRowLabel;

        if (titleTable == null)
            titleTable = myTable; // no label - use key

        if (titleRow == null)
            titleRow = myMeasure; // no label - use key


        myTitle = titleTable + ": " + titleRow;

      // reset any current data
      columnNames.removeAllElements();
      columnKeys.removeAllElements();
      svhArray.removeAllElements();
      histRowArray.removeAllElements();

      if (!(getCardName()))
         return false;

      if (!(getMeasureName()))
         return false;

      // Updates are applied before getColumns, so a columns.xml rewritten from a pending update
      // file is the one read next. getUpdates also converts any legacy history.xml.
      if (!(getUpdates()))
        return false;

      if (!(getColumns()))
         return false;

      // adjust date info as required for fiscal start
    if (!getTimeInfo())
      return false;

    // The fiscal settings are pushed after getTimeInfo has had its chance to change fiscal_start,
    // and before getStartEndPeriods builds any period strings.
    myPeriodHelper.SetFiscalStart(fiscal_start, myFrequency); // OK for both calendar and fiscal
    myPeriodHelper.SetFiscalLabel(fiscalYearLabel);
    myPeriodHelper.SetFiscalMonthDisplay(displayFiscalMonthLabels);

      addToLog("Column keys:");
      dumpVector(columnKeys);

      addToLog("Column names:");
      dumpVector(columnNames);

      // A count of zero means either no history file or no valid record in it. The page then shows
      // an error listing the keys instead of the history.
      if (getHistoryFromPool() > 0) {

         // The order matters. The start and end periods bound the table, the rows must exist
         // before values are copied into them, and the HTML reads the filled rows.
         getStartEndPeriods();

         buildPeriodTable();

         addToLog("----------------------------------------");
         addToLog("Period Table contents before population:");

         dumpVector(histRowArray);

         addToLog("----------------------------------------");

         populatePeriodTable();

         addToLog("----------------------------------------");
         addToLog("Period Table contents after population:");

         dumpVector(histRowArray);

         addToLog("----------------------------------------");

         generateHTML();

      } else {

        // no history!
        msg2 = "No history found for this request:";

        // These CR-LF separated details become the hint text of the error page.
        msg3 = "Environment  : ["+myEnvironment+"]"+NEWLINE;
        msg3 += "Scorecard key: ["+myTable+"]"+NEWLINE;
        msg3 += "Measure key  : ["+myMeasure+"]";

        if ((myView != null) && (!(myView.equals("")))) {

            msg3 += NEWLINE+"View key     : ["+myView+"]";
        }

        // add labels - may both be same!
        msg3 += NEWLINE+"Scorecard label: ["+myTableLabel+"]"+NEWLINE;
        msg3 += "Measure label  : ["+myRowLabel+"]";

         myLogger.GenerateErrorPage(msg2, null, msg3);

         return false;
      }

      return true;
   }

  /** emitSASView - called when the caller wants all history records for the current keys as XML
  Post: XML is written to the servlet stream, or a 404 error page is generated
  */
    public boolean emitSASView()
  {
      // Unlike emitMeasure, this needs no charset, labels or columns. It only applies pending
      // updates and streams the sorted raw records.
      addToLog(getClass().getName()+".emitSASView()");

      String msg1 = null;
    String msg2 = null;
    String msg3 = null;

    if (myEnvironment == null || myEnvironment.equals("")) {
        myLogger.GenerateErrorPage("*** ERROR: scorecard environment must be specified", msg2, msg3);
        return false;
    }

    if (myTable == null || myTable.equals("")) {
        myLogger.GenerateErrorPage("*** ERROR: scorecard table must be specified", msg2, msg3);
        return false;
    }

    if (myMeasure == null || myMeasure.equals("")) {
        myLogger.GenerateErrorPage("*** ERROR: scorecard measure must be specified", msg2, msg3);
        return false;
    }

      svhArray.removeAllElements();

      if (!(getUpdates()))
        return false;

      if (getHistoryFromPool() > 0) {

          // The output is a single SASVIEW element wrapping each record's own XML in sorted order,
          // with no XML declaration. It is written straight to the servlet stream, not through the
          // HTML emitters.
          msg1 = "<SASVIEW>"+NEWLINE;

          myServletStream.write(msg1);

          for (int counter=0; counter < svhArray.size(); counter++) {

            SVHistRecord hRec = (SVHistRecord)svhArray.elementAt(counter);

        msg2 = hRec.toXML();

                myServletStream.write(msg2);
              }

          msg1 = "</SASVIEW>"+NEWLINE;

          myServletStream.write(msg1);

      } else { // no data for this key combination

         // The status is set before any body is written, because the servlet API honours status
         // changes only until the response is committed.
         myServletResponse.setStatus(HttpServletResponse.SC_NOT_FOUND);

        msg2 = "No history found for this request:";

        msg3 = "Environment  : ["+myEnvironment+"]"+NEWLINE;
        msg3 += "Scorecard key: ["+myTable+"]"+NEWLINE;
        msg3 += "Measure key  : ["+myMeasure+"]";

        if ((myView != null) && (!(myView.equals("")))) {

            msg3 += NEWLINE+"View key     : ["+myView+"]";
        }

        // add labels - may both be same!
        msg3 += NEWLINE+"Scorecard label: ["+myTableLabel+"]"+NEWLINE;
        msg3 += "Measure label  : ["+myRowLabel+"]";

        myLogger.GenerateErrorPage(msg2, null, msg3);

         return false;
      }

      return true;
  }

  /* dumpVector - helper
  Pre: valid vector
  Post: values in vector have been logged and returned concatenated
  * @param vector
  */
   public String dumpVector(Vector vector)
   {
      // Each element is logged on its own with the dump flag false. The returned string joins the
      // toString values with no separator, so elements "a" and "b" return "ab". The null and empty
      // cases return a marker message instead.
      String msg = null;

      addToLog(getClass().getName()+".dumpVector()");

      if (vector == null) {
         msg = "==> Vector is null";
         addToLog(msg, false);

       return msg;
     }

     if (vector.size() == 0) {

       msg = "==> Vector is empty";
       addToLog(msg, false);

       return msg;
     }

     msg = "";

     for (Enumeration e = vector.elements(); e.hasMoreElements();) {

       Object o = e.nextElement();
       msg += o.toString();
       addToLog(o.toString(), false);
     }

     return msg;
   }

  /** generate HTML
  Post: page has been generated via servlet stream
  */
   public void generateHTML()
   {
      // emitHeader must run first, because it declares the JavaScript arrays and variables used by
      // the body's table script and event handlers.
      emitHeader();
      emitBody();
      emitFooter();
   }

  /**
  * emitHeader
  * Pre:  <see>generateHTML()</see>
  * Post: code has been generated via servlet stream
  */
   public void emitHeader()
   {
      emitCopyright();

      myServletStream.println("<HTML>");
      myServletStream.println("<HEAD>");

      // Declares myCharSet, the same charset the label setters decode with.
      myServletStream.println("   <META HTTP-EQUIV=\"Content-Type\" "+
                  "CONTENT=\"text/html; CHARSET="+myCharSet+"\"></META>");


    myServletStream.println("");
    myServletStream.println("   <!-- CSS (Style) support -->   ");

    myServletStream.println("   <LINK REL=\"stylesheet\" TYPE=\"text/css\" HREF=\""+publishStyleFolderPath+"compass.css\"></LINK>");
    myServletStream.println("   <LINK REL=\"stylesheet\" TYPE=\"text/css\" HREF=\""+publishStyleFolderPath+"graph.css\"></LINK>");

    myServletStream.println("");
    myServletStream.println("   <SCRIPT SRC=\""+publishScriptFolderPath+"SVHistoryHelpers.js\"></SCRIPT>    ");

    myServletStream.println("");
    myServletStream.println("   <SCRIPT LANGUAGE=\"JavaScript\">");

    // warnings if any
      if (warnings)
        myServletStream.println("   alert(\"Warning: "+warningMessage+"\");");


    // set up JS objects before functions are declared

    if (myGraphComponent.equals("applet")) {

        // appletMode is true only for the applet component; any other value of myGraphComponent
        // counts as OCX.
        myServletStream.println("   var appletMode        = true;");

    } else {

        myServletStream.println("   var appletMode        = false;");
    }

    myServletStream.println("   var graphType         = \"p\";");

    myServletStream.println("   var graphView         = \""+graphView+"\";");


    // A null language becomes the literal "default" for the page scripts.
    if (myLanguage == null)
      myServletStream.println("   var myLingo           = \"default\";");
    else
      myServletStream.println("   var myLingo           = \""+jsEscape(myLanguage)+"\";");

    myServletStream.println("   var baseURL           = \""+jsEscape(myReqURL)+"\";");
    myServletStream.println("   var theTitle          = \""+jsEscape(myTitle)+"\";");

    myServletStream.println("   var myCharSet         = \""+jsEscape(myCharSet)+"\";");

    String dfl_dateLabel = "Date";
    // Every localized text follows the same pattern: ask the localizer by message id, and use the
    // built-in English text when it returns null.
    String dateLabel = myLocalizer.GetMessage(this, "IDS_DATE");
    if (dateLabel == null)
        dateLabel = dfl_dateLabel;

    myServletStream.println("   var dateLabel         = \""+dateLabel+"\";");

    myServletStream.println("   var myAction          = \""+jsEscape(myAction)+"\";");
    myServletStream.println("   var myEnv             = \""+jsEscape(myEnvironment)+"\";");
    myServletStream.println("   var myScorecard       = \""+jsEscape(myTable)+"\";");
    myServletStream.println("   var myMeasure         = \""+jsEscape(myMeasure)+"\";");

    // A null view is emitted as JavaScript null rather than as a string.
    if (myView == null)
        myServletStream.println("   var myView            = null");
    else
        myServletStream.println("   var myView            = \""+jsEscape(myView)+"\";");

    myServletStream.println("   var myTLabel          = \""+jsEscape(myTableLabel)+"\";");
    myServletStream.println("   var myRLabel          = \""+jsEscape(myRowLabel)+"\";");
    // The hex label forms are printed without escaping. They contain only % signs and hex digits,
    // or the word null when no label was given.
    myServletStream.println("   var myTLabelHex       = \""+myTableLabelHex+"\";");
    myServletStream.println("   var myRLabelHex       = \""+myRowLabelHex+"\";");

    // Java prints the boolean as true or false, which JavaScript reads as a literal.
    myServletStream.println("   var displayGraphFirst = "+this.displayGraphFirst+";");

    // i18n

    String dfl_ocx_msg1 = "The SAS/GRAPH OCX component cannot be run in Netscape";
    String ocx_msg1 = myLocalizer.GetMessage(this, "IDS_OCX_MSG1");
    if (ocx_msg1 == null)
        ocx_msg1 = dfl_ocx_msg1;

    myServletStream.println("   var OCX_msg1          = \""+ocx_msg1+"\";");

    String dfl_ocx_msg1a = "The SAS/GRAPH OCX component could not be loaded.";
    String ocx_msg1a = myLocalizer.GetMessage(this, "IDS_OCX_MSG1A");
    if (ocx_msg1a == null)
        ocx_msg1a = dfl_ocx_msg1a;

    myServletStream.println("   var OCX_msg1a         = \""+ocx_msg1a+"\";");

    String dfl_ocx_msg2 = "Only the table view can be displayed";
    String ocx_msg2 = myLocalizer.GetMessage(this, "IDS_OCX_MSG2");
    if (ocx_msg2 == null)
        ocx_msg2 = dfl_ocx_msg2;

    myServletStream.println("   var OCX_msg2          = \""+ocx_msg2+"\";");

    String dfl_applet_msg1 = "The applet may take some time to display the amount of data points requested.";
    String applet_msg1 = myLocalizer.GetMessage(this, "IDS_APPLET_MSG1");
    if (applet_msg1 == null)
        applet_msg1 = dfl_applet_msg1;

    myServletStream.println("   var APPLET_msg1       = \""+applet_msg1+"\";");

    // escaped newlines: the text ends up inside a JavaScript string literal
    String dfl_applet_okcancel = "\\n\\n Press OK to display table or CANCEL to display graph anyway";
    String applet_okcancel = myLocalizer.GetMessage(this, "IDS_APPLET_OKCANCEL");
    if (applet_okcancel == null)
        applet_okcancel = dfl_applet_okcancel;

    myServletStream.println("   var APPLET_okcancel   = \""+applet_okcancel+"\";");

    String dfl_applet_msg2 = "The SAS/GRAPH applet component is currently disabled.";
    String applet_msg2 = myLocalizer.GetMessage(this, "IDS_APPLET_MSG2");
    if (applet_msg2 == null)
        applet_msg2 = dfl_applet_msg2;

    myServletStream.println("   var APPLET_msg2       = \""+applet_msg2+"\";");

    String dfl_colsel = "Column Selection";
    String colsel = myLocalizer.GetMessage(this, "IDS_COLSEL");
    if (colsel == null)
        colsel = dfl_colsel;

    myServletStream.println("   var IDS_colsel        = \""+colsel+"\";");

    String dfl_apply = "Apply";
    String apply = myLocalizer.GetMessage(this, "IDS_APPLY");
    if (apply == null)
        apply = dfl_apply;

    myServletStream.println("   var IDS_apply         = \""+apply+"\";");


    String dfl_close = "Close";
    String close = myLocalizer.GetMessage(this, "IDS_CLOSE");
    if (close == null)
        close = dfl_close;

    myServletStream.println("   var IDS_close         = \""+close+"\";");

    // Printed bare as a number, which is why setAppletThreshold accepts only integer strings.
    myServletStream.println("   var appletDataLimit = "+appletThreshold+";");

    myServletStream.println("");
      myServletStream.println("   // In case a user tries to load this page from in invalid location...");
      // init and cleanup come from the helper script. The wrappers test for them with typeof, so a
      // missing script gives an alert and closes the window instead of raising a script error.
      myServletStream.println("   function safeInit()");
      myServletStream.println("   {");
      myServletStream.println("      if (typeof init == \"function\")");
      myServletStream.println("      {");
      myServletStream.println("         init();");
      myServletStream.println("      }");
      myServletStream.println("      else");
      myServletStream.println("      {");
      myServletStream.println("         alert(\"This graph must be displayed from a Strategic Vision Publish tree.\"");
      myServletStream.println("               + \"\\n\\n Press OK to exit\");");
      myServletStream.println("         window.close();");
      myServletStream.println("      }");
      myServletStream.println("   }");

    myServletStream.println("");
      myServletStream.println("   function safeCleanup()");
      myServletStream.println("   {");
      myServletStream.println("      if (typeof cleanup == \"function\")");
      myServletStream.println("      {");
      myServletStream.println("         cleanup();");
      myServletStream.println("      }");
      myServletStream.println("   }");

      // The column and row arrays are declared in this same script block, before the body's
      // scripts refer to them.
      emitJSObjects();

      myServletStream.println("</SCRIPT>");


    myServletStream.println("</HEAD>");
   }

  /** emitBody
  Post: body and table output over servlet output stream
  */
   public void emitBody()
   {
      // The body's load, unload and resize handlers call the wrappers emitted in the head or
      // functions from the helper script.
      myServletStream.println("<BODY onload=\"safeInit()\"");
      myServletStream.println("      onunload=\"safeCleanup()\"");
      myServletStream.println("      onresize=\"resizeGraphToWindow()\"");
      myServletStream.println("      >");
      myServletStream.println("   <table cellspacing=\"0\" cellpadding=\"4\" border=\"1\" width=\"100%\" align=\"center\">");
      myServletStream.println("      <thead>");
      // The title is HTML-escaped because it holds caller-supplied labels placed in element
      // content.
      myServletStream.println("      <tr><th scope=\"col\" id=\"labelHeader\" class=\"TableTitle\" colspan=\"2\">"+QuickHist.escapeHtml(this.myTitle)+"</th></tr>");

      myServletStream.println("      </thead>");
      myServletStream.println("      <FORM name=\"mainForm\">");
      myServletStream.println("      <tr ID=\"buttonArea\">");
      myServletStream.println("         <td class=\"menubaritem\">");

      String dfl_table = "Table";
      String table = myLocalizer.GetMessage(this, "IDS_TABLE");
      if (table == null)
        table = dfl_table;

      myServletStream.println("            <INPUT ID=\"tableRadio\" TYPE=\"radio\" name=\"viewButton\" onclick=\"handleRadioBoxClick()\">"+table+"</INPUT>");

      String dfl_graph = "Graph";
      String graph = myLocalizer.GetMessage(this, "IDS_GRAPH");
      if (graph == null)
        graph = dfl_graph;

      myServletStream.println("            <INPUT ID=\"graphRadio\" TYPE=\"radio\" name=\"viewButton\" onclick=\"handleRadioBoxClick()\">"+graph+"</INPUT>");

      // Frequency dropdown

      myServletStream.println("            <SELECT NAME=\"freqSelect\" SIZE=\"1\" ONCHANGE=\"handleSelectChange(this)\" STYLE=\"vertical-align:middle\">");

      // Each frequency option is marked selected when myFrequency equals its English name. The
      // visible text may be localized, but the comparison always uses the English default.
      String OPTION_SELECTED = null;

      String dfl_freq_d = "daily";
      String freq_d = myLocalizer.GetMessage(this, "IDS_DAILY_FREQ");
      if (freq_d == null)
        freq_d = dfl_freq_d;

      if (myFrequency.equals(dfl_freq_d))
        OPTION_SELECTED = " selected";
      else
        OPTION_SELECTED = "";

      myServletStream.println("            \t<OPTION"+OPTION_SELECTED+">"+freq_d+"</OPTION>");

      String dfl_freq_m = "monthly";
      String freq_m = myLocalizer.GetMessage(this, "IDS_MONTHLY_FREQ");
      if (freq_m == null)
        freq_m = dfl_freq_m;

      if (myFrequency.equals(dfl_freq_m))
        OPTION_SELECTED = " selected";
      else
        OPTION_SELECTED = "";

      myServletStream.println("            \t<OPTION"+OPTION_SELECTED+">"+freq_m+"</OPTION>");

      String dfl_freq_q = "quarterly";
      String freq_q = myLocalizer.GetMessage(this, "IDS_QUARTER_FREQ");
      if (freq_q == null)
        freq_q = dfl_freq_q;

      if (myFrequency.equals(dfl_freq_q))
        OPTION_SELECTED = " selected";
      else
        OPTION_SELECTED = "";

      myServletStream.println("            \t<OPTION"+OPTION_SELECTED+">"+freq_q+"</OPTION>");

      String dfl_freq_s = "semiannually";
      String freq_s = myLocalizer.GetMessage(this, "IDS_SEMIANN_FREQ");
      if (freq_s == null)
        freq_s = dfl_freq_s;

      if (myFrequency.equals(dfl_freq_s))
        OPTION_SELECTED = " selected";
     else
        OPTION_SELECTED = "";

      myServletStream.println("            \t<OPTION"+OPTION_SELECTED+">"+freq_s+"</OPTION>");

      String dfl_freq_y = "annually";
      String freq_y = myLocalizer.GetMessage(this, "IDS_ANN_FREQ");
      if (freq_y == null)
        freq_y = dfl_freq_y;

      if (myFrequency.equals(dfl_freq_y))
        OPTION_SELECTED = " selected";
      else
        OPTION_SELECTED = "";

      myServletStream.println("            \t<OPTION"+OPTION_SELECTED+">"+freq_y+"</OPTION>");
      myServletStream.println("            </SELECT>");

      // The graph component dropdown is always written; when the view is fixed it is hidden with
      // display:none.
      String STYLE_STRING = "STYLE=\"vertical-align:middle";

      String graphStyle = null;

      // the graph component can only be chosen in "choose" view
      if (graphView.equalsIgnoreCase("choose"))
        graphStyle = STYLE_STRING+"\"";
      else
        graphStyle = STYLE_STRING+"; display:none\"";

      // Graph component dropdown
      myServletStream.println("            <SELECT NAME=\"graphSelect\" SIZE=\"1\" ONCHANGE=\"handleSelectChange(this)\" "+graphStyle+">");

      String dfl_ocx = "Ocx";
      String ocx = myLocalizer.GetMessage(this, "IDS_GRAPH_OCX");
      if (ocx == null)
        ocx = dfl_ocx;

      if (myGraphComponent.equals(dfl_ocx))
        OPTION_SELECTED = " selected";
      else
        OPTION_SELECTED = "";

      myServletStream.println("            \t<OPTION"+OPTION_SELECTED+">"+ocx+"</OPTION>");

      String dfl_applet = "applet";
      String applet = myLocalizer.GetMessage(this, "IDS_GRAPH_APPLET");
      if (applet == null)
        applet = dfl_applet;

      if (myGraphComponent.equals(dfl_applet))
        OPTION_SELECTED = " selected";
      else
        OPTION_SELECTED = "";

      myServletStream.println("            \t<OPTION"+OPTION_SELECTED+">"+applet+"</OPTION>");
      myServletStream.println("            </SELECT>");

      myServletStream.println("         </td>");
      myServletStream.println("         <td class=\"menubaritem\" id=\"button_cell\">");


      String dfl_select_columns = "Select Columns...";
      String select_columns = myLocalizer.GetMessage(this, "IDS_SELECT_COLUMNS");
      if (select_columns == null)
        select_columns = dfl_select_columns;

      myServletStream.println("            <INPUT ID=\"colButton\" TYPE=\"button\" name=\"colButton\" class=\"menubarbutton\" onclick=\"handleButtonPressed(this)\" value=\""+select_columns+"\"></INPUT>");

      myServletStream.println("         </td>");
      myServletStream.println("      </tr>");
      myServletStream.println("      </FORM>");
      myServletStream.println("   </table>");

      // The table and graph layers follow the form, and both read the arrays declared in the head.
      emitTable();
      emitGraph();

      myServletStream.println("</BODY>");
   }

  /** getCardName - placeholder lookup
  Post: always true
    */
   public boolean getCardName()
   {
      return true;
   }

  /** getMeasureName - placeholder lookup
  Post: always true
  */
   public boolean getMeasureName()
   {
      return true;
   }

  /** getColumns() - read column keys and names from columns.xml
  Post: columnNames/columnKeys populated
  */
   public boolean getColumns()
   {
      // Reads columns.xml from the environment folder into columnNames and columnKeys after
      // clearing both. Returns false with an error page when the file is missing or cannot be
      // opened, has no ROW fragments, or yields no row with both a label and a key.
      addToLog(getClass().getName()+".getColumns()");

      String errmsg = null;
      String errmsg2 = null;

      String columnsPath = getBaseFilePath()+"columns.xml";

      if (!(verifyFileName(columnsPath, false))) {

            errmsg = "*** ERROR: columns metadata file does not exist";
            errmsg2 = columnsPath;

            myLogger.GenerateErrorPage(errmsg, errmsg2);

            return false;
        }

      addToLog("Using columns file: "+columnsPath);

      columnNames.removeAllElements();
      columnKeys.removeAllElements();

      SVXmlParserWrapper svparser = new SVXmlRalWrapper();
      svparser.SetLogger(this.myLogger);

      svparser.SetFragmentMode(false); //load whole dict before reading any values
      boolean bRet = true;

      // With no charset set, the single-argument SetFile is used. Otherwise the file is read in
      // myCharSet, the same charset getUpdatesFromXML writes it in.
      if ((myCharSet == null) || (myCharSet.equals(""))) {

          addToLog("Using old setFile()....");
          bRet = svparser.SetFile(columnsPath);

      } else {

          addToLog("Using new setFile()....");
          bRet = svparser.SetFile(columnsPath, myCharSet);
      }

      if (!bRet) {

            errmsg = "*** ERROR: columns metadata file could not be opened.";
            errmsg2 = columnsPath;

            myLogger.GenerateErrorPage(errmsg, errmsg2);

            return false;

        } else {

            int fragmentCount = svparser.GetFragmentList("ROW");

            if (fragmentCount == 0) {

                errmsg = "*** ERROR: no columns metadata found in file.";
                errmsg2 = columnsPath;

                myLogger.GenerateErrorPage(errmsg, errmsg2);

                return false;

            } else {

                while (svparser.GetNextFragment()) {

                    if (verbose)
                        addToLog("got a fragment!");

                    // The per-row values are reset for each fragment, so a row missing a LABEL or
                    // KEY cannot inherit one from the previous row.
                    String label = null;
                String key = null;
                 String plabel = null;

                    while (svparser.GetNextElement()) {

                         String elemName = svparser.GetElemName();

                 if (elemName.equalsIgnoreCase("LABEL")) {

                    if (verbose)
                      addToLog("   Label: "+svparser.GetElemValue());

                    label = svparser.GetElemValue();
                 }

                 if (elemName.equalsIgnoreCase("KEY")) {

                   if (verbose)
                     addToLog("   Key: "+svparser.GetElemValue());

                   // strip the brackets of the new key format
                             key = svparser.GetElemValue();

                           // Keys may be wrapped in brackets: "[K7]" becomes "K7", while an
                           // unbracketed "K7" is kept and logged as old style. The closing bracket
                           // is stripped independently, so "K7]" also becomes "K7".
                           if (key.startsWith("["))
                      key = key.substring(1);

                     else
                         addToLog("   ***Note: old style row key found in columns xml: "+key);

                           if (key.endsWith("]"))
                         key = key.substring(0, key.length()-1);

                           if (verbose)
                      addToLog("   ==> Adjusted Key: "+key);
                 }

                 // multi-language labels
                 if (elemName.equalsIgnoreCase("PLABELS")) {

                             addToLog("   Processing MLS labels...");

                             // Without a language, the break leaves this row's element loop at
                             // once, so elements after PLABELS are not read. A LABEL or KEY that
                             // came before PLABELS is still used.
                             if ((myLanguage == null) || (myLanguage.equals(""))) {

                                 addToLog("   ***Note: Language not specified; using default labels...");

                                 break; // stop reading this row's elements

                             } else {

                                // pick the label whose "page" attribute matches the language
                                while (svparser.GetNextSubElement()) {

                                    String mlsLabel = svparser.GetElemValue();

                                    addToLog("   element name: "+svparser.GetElemName());
                                    addToLog("   element value: "+svparser.GetElemValue());

                                    addToLog("   getting attributes:");
                                    // mlsLabel was captured before this call, because GetElemValue
                                    // is read afterwards as the value of the page attribute.
                                    svparser.GetAttribute("page", true);

                                    if (verbose) {
                                        addToLog("      attrib name: "+svparser.GetElemName());
                                        addToLog("      attrib value: "+svparser.GetElemValue());
                                    }

                                    // The attribute value is lower-cased but myLanguage is not, so
                                    // a match needs a lower-case language. If several labels
                                    // match, the last one wins.
                                    if (myLanguage.equals(svparser.GetElemValue().toLowerCase())) {

                                        plabel = mlsLabel;
                                    }
                                }
                            }
                    }
                }

                        //  add to column array if label and key are both present

                        if ((label != null) && (key != null)) {

                         // The name and the key are appended together, which keeps the two vectors
                         // the same length and aligned by index.
                         if (plabel == null) // no MLS label...
                             columnNames.addElement(label);
                         else
                             columnNames.addElement(plabel); // got match on language

                            columnKeys.addElement(key);
                        }
                    }

                }

                // Fragments were present, but none gave both a label and a key.
                if (columnNames.size() == 0) {

                    errmsg = "*** ERROR: no columns metadata found in file.";
                    errmsg2 = columnsPath;

                    myLogger.GenerateErrorPage(errmsg, errmsg2);

                    return false;

                }
            }

      return true;
   }

  /** getTimeInfo() - get timeinfo.xml settings for fiscal years
  Post: fiscal_start updated if a valid YEARSTART is found
  Will look for this sort of item:
   <DOCELEM>
   <TIMEINFO><YEARSTART>7</YEARSTART></TIMEINFO>
   </DOCELEM>
  */
   public boolean getTimeInfo()
   {
      // Always returns true: a missing, unreadable or empty timeinfo.xml only logs a note and
      // leaves fiscal_start as it was. An explicit SetFiscalStart takes priority over the file.
      addToLog(getClass().getName()+".getTimeInfo()");

      if (fiscal_start_set) {

        addToLog("NOTE: Fiscal start override mode - Timeinfo will not be used.");

          return true;
      }

    String timeinfoPath = getBaseFilePath()+"timeinfo.xml";

      if (!(verifyFileName(timeinfoPath, false))) {

          addToLog("NOTE: Timeinfo file not found. Using defaults.");

            return true;
      }

      addToLog("Using timeinfo file: "+timeinfoPath);

      SVXmlParserWrapper svparser = new SVXmlRalWrapper();

      svparser.SetLogger(this.myLogger);

        svparser.SetFragmentMode(false); //load whole dict before reading any values

        boolean bRet = true;

      if ((myCharSet == null) || (myCharSet.equals(""))) {

          addToLog("Using old setFile()....");
          bRet = svparser.SetFile(timeinfoPath);

        } else {

          addToLog("Using new setFile()....");
          bRet = svparser.SetFile(timeinfoPath, myCharSet);
      }

      if (!bRet) {

          addToLog("NOTE: Timeinfo file could not be opened. Using defaults.");

            return true;

        } else {

            int fragmentCount = svparser.GetFragmentList("TIMEINFO");

            if (fragmentCount == 0) {

                addToLog("NOTE: No Timeinfo elements found. Using defaults.");

                    return true;

            } else {

                while (svparser.GetNextFragment()) {

                    if (verbose)
                        addToLog("got a fragment!");

                    while (svparser.GetNextElement()) {

                         String elemName = svparser.GetElemName();

                         if (elemName.equalsIgnoreCase("YEARSTART")) {

                    if (verbose)
                      addToLog("   Label: "+svparser.GetElemValue());

                         addToLog("   yearstart before: "+svparser.GetElemValue());

                     // NOTE: month ordinal is 0-based, while info is 1-based

                             int ftemp = -1;

                         try {

                           // YEARSTART is a month number from 1 to 12, mapped to the helper's
                           // 0-based ordinal, so 7 becomes ordinalToMonth(6). A non-number leaves
                           // ftemp at -1, which the range test rejects just like 0 or 13.
                           ftemp = Integer.parseInt(svparser.GetElemValue());

                         } catch (Exception ex) {

                          addToLog("NOTE: wierd stuff detected with parseInt - ignoring");
                         }

                           if ((ftemp > 0) && (ftemp < 13)) {

                          fiscal_start = myPeriodHelper.ordinalToMonth(ftemp-1);

                          addToLog("   mapped temp: "+fiscal_start);

                      } else {

                          addToLog("NOTE: yearstart value out of range. Using defaults.");
                      }
                }
                    }
                        }

                        // If the mapping produced null or an empty string, JAN is restored.
                        if ((fiscal_start == null) || (fiscal_start.equals(""))) {

                             addToLog("NOTE: yearstart values missing. Using defaults.");

                             fiscal_start = "JAN";
                        }

                    }

            }

      return true;
   }


  /** rollbackMeasure - build a row with the latest value per column valid at the given date
  Pre: path to history file; date (null means any)
  Post: row XML returned, or null if nothing found
  */
   public Xml rollbackMeasure(String rbFilePath, Date rbDate)
   {
      // Builds one row element from the records in rbFilePath as of rbDate: for each known column,
      // it takes the latest record whose from/to range contains rbDate. Returns null when updates
      // or columns fail, no records load, or none cover the date.
      addToLog(getClass().getName()+".rollbackMeasure()");

      addToLog("Using "+rbFilePath);

      // Updates and columns are loaded only on the first call for this object. rollbackInProgress
      // then stays true, so repeated calls reuse the same column list without rescanning the
      // update files.
      if (!(rollbackInProgress)) {

          addToLog("Roll back in progress...");

          if (!(getUpdates()))
              return null;

          if (!(getColumns()))
              return null;


          rollbackInProgress = true; // set for duration

        } else {

          addToLog("Skipping updates/columns...");
      }

      Xml xmlCompleted = new Xml(); // final product

    if (getHistoryFromXML(rbFilePath) > 0) {

            SVHistRecord hRec = null;
            Vector rangeArray = new Vector(); // records whose range covers the date
            addToLog("Records before range removal: "+svhArray.size());

            for (int idx=0; idx < svhArray.size(); idx++) {

                hRec = (SVHistRecord)svhArray.elementAt(idx);

                 // Both ends of the range are inclusive, so a record running from day 1 to day 31
                 // covers both of those days. A null date keeps every record.
                 if ((rbDate == null) ||
                     (   (hRec.GetSortableFromDate().compareTo(rbDate) <= 0)
                            && (hRec.GetSortableToDate().compareTo(rbDate) >= 0)) ) {

                     rangeArray.addElement(hRec);
                 }
            }

            addToLog("Records after range removal: "+rangeArray.size());

            if (rangeArray.size() == 0)
                return null;

            // The row key comes from hRec as the loop above left it, which is the last record in
            // svhArray.
            xmlCompleted.setType("row", false);
            xmlCompleted.setAttribute("key", hRec.GetRowKey());

            // For each column, take the latest entry within range

            for (int idxCK=0; idxCK < columnKeys.size(); idxCK++) {

                addToLog("Getting column: "+columnKeys.elementAt(idxCK)+" for roll back date: "+rbDate);

                boolean foundSomething = false;

                // search vector in reverse order for latest data

                int rbIdx = rangeArray.size();

                // svhArray is sorted by getHistoryFromXML, so scanning rangeArray backwards finds
                // the latest matching record first; with matches at positions 2 and 5, position 5
                // is used. The from and to attributes are overwritten for each column, so the row
                // ends up with those of the last column found.
                while (rbIdx > 0) {

                    hRec = (SVHistRecord)rangeArray.elementAt(rbIdx - 1);

                    if (!(hRec.GetColKey().equals(columnKeys.elementAt(idxCK)))) {

                        rbIdx--; // keep hunting!
                        continue;
                     }

                     // got it!
                     String colHdr = "key="+hRec.GetColKey();
                     addToLog("Got it at position "+rbIdx+"!:"+hRec.GetValue());

                     foundSomething = true;

                     xmlCompleted.setAttribute("from", hRec.GetFrom_date());
                     xmlCompleted.setAttribute("to", hRec.GetTo_date());

                     xmlCompleted.addElement("col", colHdr, hRec.GetValue());

                     break;

                } // end of search while

                if (!(foundSomething)) {

                        addToLog("No data found");
                }
            }

            if (trace)
                addToLog("Completed XML: "+xmlCompleted.str());

            return xmlCompleted;

        } else {

            addToLog("No rollback data found for this measure");
      }

      return null;
   }

  /** getHistoryFromPool()
  Pre: table, measure and view set
  Post: history records for the current keys loaded into svhArray
  */
    public int getHistoryFromPool()
    {
      // The file name comes from the table, measure and optional view through KeysToFilename, the
      // same mapping used when updates are written, so reads and writes meet in the same file.
      addToLog(getClass().getName()+".getHistoryFromPool()");

      SVHistRecord hRec = new SVHistRecord (myTable, myMeasure, myView);

      String histPath = getBaseFilePath()+KeysToFilename(hRec);

      // The row and view keys go into the name unchanged, so the joined path is checked against
      // the data folder before reading. A path outside it counts as no history.
      if (!isInsideDataPath(histPath)) {
         addToLog("Note: history file outside data path: "+histPath);
         return 0;
      }

      return getHistoryFromXML(histPath);
    }

  /** getHistoryFromXML()
  Post: valid records loaded into svhArray and sorted
  @param path location of history file
  */
    public int getHistoryFromXML(String path)
    {
      // Returns the number of valid records now in svhArray. A missing file returns 0 and leaves
      // svhArray untouched, while an existing file empties it first.
      addToLog(getClass().getName()+".getHistoryFromXML()");

      if (!(verifyFileName(path, false))) {

            addToLog("Note: history file not found: "+path);

        return 0;
        }

        addToLog("Using history file: "+path);

        svhArray.removeAllElements();

      SVXmlParserWrapper svparser = new SVXmlRalWrapper();

      svparser.SetLogger(this.myLogger);

      svparser.SetFragmentMode(true);
      svparser.SetFile(path);

      svparser.GetFragmentList("TREND");

    SVHistRecord svhistrec = null;

      while (svparser.GetNextFragment()) {

      if (verbose)
            addToLog("got a fragment!");

        svhistrec = new SVHistRecord ();
        svhistrec.SetLogger(myLogger); // must be set for populator to work!

      // A record is kept only if both parsing and the derived values succeed. Otherwise it is
      // logged and sets the page warning.
      boolean valid = svhistrec.PopulateFromXML(svparser);

      if (valid) {

           if (svhistrec.PopulateDerivedValues()) {

              svhArray.addElement(svhistrec);

           } else { // derived values could not be computed

              valid = false;
           }
        }

      if (!valid) {

            addToLog("==> record ignored:");
            addToLog(svhistrec.toString(), false);

            if (trace)
                myLogger.GenerateErrorPage("Trace log", "Record ignored", svhistrec.toString());

            warnings = true;
            warningMessage = "One or more history records contained invalid data and were ignored";
        }
        }

    addToLog("Total history records found = "+svhArray.size());

        addToLog("Sorting...");

      if (trace) {

            addToLog("Before sort:");

            String str = dumpVector(svhArray);

            myLogger.GenerateErrorPage("Trace log", "Before sort", str);
        }

        // Sorting uses SVHistRecord's natural ordering. rollbackMeasure and populatePeriodTable
        // depend on this order for their latest-record-wins behaviour.
        Collections.sort(svhArray);

        addToLog("Complete");

      if (trace) {

            addToLog("After sort:");

            String str = dumpVector(svhArray);

            myLogger.GenerateErrorPage("Trace log", "After sort", str);
        }

      return svhArray.size();
   }

  /** getUpdatesFromXML
  * Pre: path to an updates .xml file
  * Post: columns, timeinfo and history updates written; file renamed to .done
  * @param updatesPath
  */
   public boolean getUpdatesFromXML(String updatesPath)
   {
      // Applies one update file in three phases: ROW elements replace columns.xml, TIMEINFO
      // elements replace timeinfo.xml, and each valid TREND record is appended to its per-measure
      // history file. Any open, write or close failure returns false before the file is renamed,
      // so it still matches the filter on the next getUpdates.
      addToLog(getClass().getName()+".getUpdatesFromXML(): "+updatesPath);

      Xml inputXML;

      inputXML = new Xml();

      addToLog("New charset support! Charset="+myCharSet);

      if ((myCharSet == null) || (myCharSet.equals(""))) {

          inputXML.fromFile(updatesPath, null);

      } else {

          addToLog("Using new fromfile()....");
          inputXML.fromFile(updatesPath, myCharSet, null);
      }

      // Columns - extract ROWs and rewrite columns.xml

    String rowContents = null;
    Vector elementArray = new Vector();

      // Columns are replaced, not merged: the ROW elements of this update become the whole new
      // file, written in myCharSet with a matching XML declaration.
      if (inputXML.getElements(elementArray, "ROW") == 0) {

      addToLog("No new columns metadata found.");

        } else {

      Xml nextebv = null;

            String colsPath = getBaseFilePath()+"columns"+"."+"xml";

            addToLog("Writing "+elementArray.size()+" new columns to "+colsPath);

            Enumeration e = elementArray.elements();

            OutputStreamWriter outputEx = null;

            try {

                FileOutputStream fileOutput = new FileOutputStream(colsPath, false);

          // A null or unknown charset makes this constructor throw, which the catch below reports
          // as an open failure.
          outputEx = new OutputStreamWriter(fileOutput, myCharSet);

          addToLog("Columns file encoding: "+ outputEx.getEncoding());

            } catch (Exception ex) {

                myLogger.GenerateErrorPage("Error!!!",
                                           "Could Not Open File"+colsPath,
                                           null);

                return false;
            }

            try {

        String decl = "<?xml version=\"1.0\" encoding=\""+myCharSet+"\"?>";
                outputEx.write(decl + NEWLINE);
                outputEx.write("<DOCELEM>"+NEWLINE);

            while (e.hasMoreElements()) {

                        nextebv = (Xml)e.nextElement();

                      rowContents = nextebv.str();

                        outputEx.write(rowContents);
                    }

                    outputEx.write("</DOCELEM>"+NEWLINE);

            } catch (IOException ex) {

                myLogger.GenerateErrorPage("Error!!!",
                                           "Could Not Write To File"+colsPath,
                                           null);

                return false;
            }

            try {

          outputEx.close();
                outputEx = null;

            } catch (IOException ex) {

                myLogger.GenerateErrorPage("Error!!!",
                                           "Could Not Close File"+colsPath,
                                           null);

                return false;
            }
      }

      elementArray.removeAllElements(); // start next phase clean

        // Timeinfo - extract TIMEINFO contents and rewrite timeinfo.xml
      if (inputXML.getElements(elementArray, "TIMEINFO") == 0) {

      addToLog("No new timeinfo data found.");

        } else {

      Xml nextebv = null;

            Enumeration e = elementArray.elements();

            String timeinfoPath = getBaseFilePath()+"timeinfo"+"."+"xml";

            addToLog("Writing "+elementArray.size()+" elements to "+timeinfoPath);

            OutputStreamWriter outputEx = null;

            try {

                FileOutputStream fileOutput = new FileOutputStream(timeinfoPath, false);

          outputEx = new OutputStreamWriter(fileOutput, myCharSet);

          addToLog("Timeinfo file encoding: "+ outputEx.getEncoding());

            } catch (Exception ex) {

                myLogger.GenerateErrorPage("Error!!!",
                                           "Could Not Open File"+timeinfoPath,
                                           null);

                return false;
            }

            try {

                String decl = "<?xml version=\"1.0\" encoding=\""+myCharSet+"\"?>";
                outputEx.write(decl + NEWLINE);
                outputEx.write("<DOCELEM>"+NEWLINE);

            while (e.hasMoreElements()) {

                        nextebv = (Xml)e.nextElement();

                      rowContents = nextebv.str();

                        outputEx.write(rowContents);
                    }

                    outputEx.write("</DOCELEM>"+NEWLINE);

            } catch (IOException ex) {

                myLogger.GenerateErrorPage("Error!!!",
                                           "Could Not Write To File"+timeinfoPath,
                                           null);

                return false;
            }

            try {

          outputEx.close();
                outputEx = null;

            } catch (IOException ex) {

                myLogger.GenerateErrorPage("Error!!!",
                                           "Could Not Close File"+timeinfoPath,
                                           null);

                return false;
            }
      }

      elementArray.removeAllElements(); // start next phase clean

      if (inputXML.getElements(elementArray, "DATA") == 0) {

      addToLog("No new security metadata found.");

        } else {

          String securityPath = getBaseFilePath()+"security"+"."+"xml";
          addToLog("Writing "+elementArray.size()+" new columns to "+securityPath);

      }

      SVXmlParserWrapper svparser = new SVXmlRalWrapper();

      svparser.SetLogger(this.myLogger);

      svparser.SetFragmentMode(false);
      svparser.SetFile(updatesPath);

      // Each TREND record's own keys choose its target file, so one update file can feed many
      // measures.
      int fragmentCount = svparser.GetFragmentList("TREND");

    if (fragmentCount != 0) {

        SVHistRecord svhistrec = null;

          addToLog("Writing "+fragmentCount+" new history records...");

        while (svparser.GetNextFragment()) {

              if (verbose)
                  addToLog("got a fragment!");

          svhistrec = new SVHistRecord ();
          svhistrec.SetLogger(myLogger); // must be set for populator to work!

          if (svhistrec.PopulateFromXML(svparser)) {

              // file name is built from the record's keys
            String updFilePath = getBaseFilePath()+KeysToFilename(svhistrec);

            addToLog("Updating "+updFilePath);

            // A failed append stops this file with false. Records appended before it stay in their
            // history files, and the update file is not renamed.
            if (!addHistoryToPool(updFilePath, svhistrec.toXML())) {

                    return false;
            }

          } else {

            addToLog("==> record ignored:");
            addToLog(svhistrec.toString(), false);

            if (trace)
                myLogger.GenerateErrorPage("Trace log", "Legacy Record ignored", svhistrec.toString());

            warnings = true;
            warningMessage = "One or more trend records contained invalid data and were ignored";
          }
        }

    } else {

          addToLog("No new history data found.");
    }

      // Retire the update file
      File fileUpds = new File(updatesPath);

        // Renaming to .xml.done takes the file out of the updates*.xml filter in getUpdates, so it
        // is not applied again.
        fileUpds.renameTo(new File(updatesPath+"."+"done"));

      return true;
    }

  /** getUpdates()
  Post: legacy data and all pending update files (oldest first) processed
  */
   public boolean getUpdates()
   {
      // Runs the legacy conversion first, then every updates*.xml in the environment folder from
      // oldest to newest modification time. Newer column and timeinfo rewrites therefore win, and
      // history is appended in the order it was produced. Stops at the first failing file and
      // returns false.
      addToLog(getClass().getName()+".getUpdates()");

      boolean ok = true;
    // The result is ignored here: a legacy file without an EKEY is renamed aside and processing
    // continues.
    getLegacyData();

      String path = getBaseFilePath();
      File pool = new File(path);

      File files[] = pool.listFiles(new FilenameFilter() {

            public boolean accept(File dir, String name) {

              if ( name.startsWith("updates") && name.endsWith(".xml") ) {

                return true;
                } else {

                  return false;
                }
              }

      });

    addToLog("Update files before: ");

      for (int i=0; i<files.length; i++) {
                addToLog("   "+files[i].lastModified() + "/"+files[i]);
            }

      // sort by modification time, oldest first
        Arrays.sort(files,
            new Comparator() {
                        // Compares modification times and returns 0 when they are equal. The
                        // object sort is stable, so files with equal times keep their listing
                        // order.
                        public int compare(Object o1, Object o2) {

                        int iComp = 0;

                            if(((File)o1).lastModified() > ((File)o2).lastModified()) {

                                iComp = 1;

                            } else if (((File)o1).lastModified() < ((File)o2).lastModified()) {

                                iComp = -1;
                        }
                        return (iComp);
                        }

                    }
            );

        addToLog("Update files after: ");

      for (int i=0; i<files.length; i++) {
                addToLog("   "+files[i].lastModified() + "/"+files[i]);
            }

        for (int i=0; i<files.length; i++) {

            ok = getUpdatesFromXML(files[i].getPath());

            if (!(ok)) {

                break;
            }
        }

    return ok;
   }

  /**
  * addHistoryToPool - append a history record to a history file
  * Pre:  file path and record XML
  * Post: xml gets appended to the file
  * @param upfn
  * @param str
  * @return boolean (true if successful)
  */
   public boolean addHistoryToPool(String upfn, String str)
   {
      // Appends the record XML as given, with no declaration or root element, so each history file
      // is a run of record elements.
      addToLog(getClass().getName()+".addHistoryToPool()");
    FileWriter writer = null;

    // The target is checked to lie inside the data folder before any file is opened or created.
    if (!isInsideDataPath(upfn)) {

          myLogger.GenerateErrorPage("Error!!!",
                                      "Could Not Open File"+upfn,
                                     null);
            return false;
    }

    try {

            writer = new FileWriter(upfn, true); // always append...

      } catch (IOException exIO) {

          myLogger.GenerateErrorPage("Error!!!",
                                      "Could Not Open File"+upfn,
                                     null);
            return false;
    }

    try {

            writer.write(str);

      } catch (IOException exIO) {

          myLogger.GenerateErrorPage("Error!!!",
                                      "Could Not Write To File"+upfn,
                                     null);
            return false;
    }

    try {

            writer.close();
            writer = null;

      } catch (IOException exIO) {

          myLogger.GenerateErrorPage("Error!!!",
                                      "Could Not Close File"+upfn,
                                     null);
            return false;
        }

    return true;
   }

  /**
  * getLegacyData - one time conversion of an old history.xml into per-measure history files
  * Post: records distributed to history files; legacy file renamed
  * @return boolean (true if successful)
  */
   public boolean getLegacyData() {

      // Looks for history.xml directly in the data folder, not in an environment folder. Its EKEY
      // value names the environment subfolder each TREND record is written to. After a full pass,
      // or when EKEY or TREND entries are missing, the file is renamed with a suffix and an
      // MMddyyyyHHmmss timestamp, so it no longer matches and is converted only once.
      addToLog(getClass().getName()+".getLegacyData()");


    String legacyPath = myDataPath+File.separatorChar+"history"+"."+"xml";

      if (!(verifyFileName(legacyPath, false))) {

            addToLog("No legacy data: "+legacyPath);

        return true;
      }

      String ekey = null;
    File legacyFile = new File(legacyPath);

      addToLog("Legacy file: "+legacyPath);

    SVXmlParserWrapper svparser = new SVXmlRalWrapper();

      svparser.SetLogger(this.myLogger);

      svparser.SetFragmentMode(true);
      svparser.SetFile(legacyPath);

    int fragmentCount = svparser.GetFragmentList("EKEY");

    // Only the first EKEY fragment is used.
    if (fragmentCount > 0) {

            svparser.GetNextFragment();
        ekey = svparser.GetElemValue();

            addToLog("Ekey found!!: ["+ekey+"]");
        }

    if ((ekey == null) || (ekey.equals(""))) {

        addToLog("*** ERROR: Ekey not found in legacy file!!");

        legacyFile.renameTo(new File(legacyPath +".NOEKEY." + fileTimestampFormatter.format(new Date())));

        return false; // treat as serious error
      }

      // search and retrieve history, if any
      fragmentCount = svparser.GetFragmentList("TREND");

    if(fragmentCount == 0) {

      addToLog("*** WARNING: No trend records found in legacy file.");

        // move processed file
        legacyFile.renameTo(new File(legacyPath +".NOTRENDS." + fileTimestampFormatter.format(new Date())));

    return true;
    }

      SVHistRecord svhistrec = null;

        while (svparser.GetNextFragment()) {

              if (verbose)
                  addToLog("got a fragment!");

          svhistrec = new SVHistRecord ();
          svhistrec.SetLogger(myLogger); // must be set for populator to work!

          if (svhistrec.PopulateFromXML(svparser)) {

            // The EKEY value replaces the current environment only for this path, so legacy
            // records land in the EKEY folder whatever myEnvironment is.
            String updFilePath = getBaseFilePath(ekey)+KeysToFilename(svhistrec);

            addToLog("Updating "+updFilePath);

            if (!addHistoryToPool(updFilePath, svhistrec.toXML())) {

                    return false;
            }

          } else {

            addToLog("==> record ignored:");
            addToLog(svhistrec.toString(), false);

            if (trace)
                myLogger.GenerateErrorPage("Trace log", "Legacy Record ignored", svhistrec.toString());

             warnings = true;
             warningMessage = "One or more legacy history records contained invalid data and were ignored";
          }
        }

        // move processed file
        legacyFile.renameTo(new File(legacyPath +"." + fileTimestampFormatter.format(new Date())));

    return true;
    }

  /*
  * KeysToFilename
  * Pre: table, row & optional view keys are inside record
  * Post: history file name for the record's keys returned
  * @param svhistrec
  */
   public String KeysToFilename(SVHistRecord svhistrec) {

      // Builds _t<table>[__v<view>]__r<row>.xml, turning slashes in the table key into underscores
      // so it stays one path segment. Table "A/B", view "V" and row "R" give "_tA_B__vV__rR.xml";
      // with no view the name is "_tA_B__rR.xml".
      String tkey =  svhistrec.GetTableKey();
      tkey = tkey.replace('/', '_');

      String vkey = svhistrec.GetView();
      String rkey = svhistrec.GetRowKey();

      String vpart;

      if ((vkey == null) || (vkey.equals("")))
        vpart = "";
      else
        vpart = "__v"+vkey;

      String fileName = "_t"+tkey+vpart+"__r"+rkey+"."+"xml";

    return fileName;

  }

  /*
  * FilenameToKeys
  * Pre: file name (w/no path)
  * Post: record with keys returned if valid, otherwise null
  * @param fileName
  */
   public SVHistRecord FilenameToKeys(String fileName) {

      // Reverses KeysToFilename for a name without a path. The table key runs from after _t to the
      // view or row marker, and every underscore in it becomes a slash. "_tA_B__vV__rR" gives
      // table "A/B", view "V" and row "R". A name that does not start with _t, or lacks __r, gives
      // null.
      addToLog(getClass().getName()+".FilenameToKeys(): "+fileName);

      SVHistRecord hr = null;

      String tkey = null;
    String vkey = null;
    String rkey = null;

      int tIdx = fileName.indexOf("_t");
    int vIdx = fileName.indexOf("__v");
    int rIdx = fileName.indexOf("__r");

      // expect that name starts with "_t"
    if (tIdx != 0) {

        addToLog("huh? tkey not found");
        return null;
    }

      // and at least rkey present
    if (rIdx < 0) {

        addToLog("huh? rkey not found");
        return null;
    }

      int endIdx;

    // vIdx is tested with > 0 because position 0 always holds the _t prefix.
    if (vIdx > 0)
        endIdx = vIdx; // table key ends at view key, if present
    else
        endIdx = rIdx; // otherwise at row key

      tkey = fileName.substring(tIdx+2, endIdx);       // point past _t
      tkey = tkey.replace('_', '/');

      if (vIdx > 0)
        vkey = fileName.substring(vIdx+3, rIdx);       // point past __v
      else
        addToLog("vkey not found");

      rkey = fileName.substring(rIdx+3);               // point past __r

      addToLog("tkey="+tkey+";vkey="+vkey+";rkey="+rkey);

      hr = new SVHistRecord(tkey, rkey, vkey);

      return hr;
  }


   /**
   emitFooter
   */
    public void emitFooter()
    {
      myServletStream.println("</BODY>");
      myServletStream.println("</HTML>");
   }

   /**
   emitCopyright - copyright and execution details as an HTML comment
   */
    public void emitCopyright()
    {
      // Writes an HTML comment with the servlet info, version, generation time and the request's
      // settings. It reads the period helper, which emitMeasure has already given the fiscal
      // settings.
      myServletStream.println("<!--");
      myServletStream.println("Copyright (c) 2001, Example Corp., Springfield, USA All Rights Reserved");

      myServletStream.println("This page generated by:");
      // HttpServlet extends GenericServlet, so this cast holds for any servlet passed to
      // setServerStream.
      myServletStream.println("    Servlet: "+((GenericServlet)myServlet).getServletInfo());
      myServletStream.println("    Version: "+myServletVersion);

      myServletStream.println("Execution details:");

      DateFormat df = new SimpleDateFormat("EEEE, MMMM d, yyyy, HH:mm:ss (zzz)");
      myServletStream.println("     "+df.format(new Date()));

      myServletStream.println("     Scorecard: "+QuickHist.escapeHtml(myTable));
      myServletStream.println("     Measure: "+QuickHist.escapeHtml(myMeasure));
      myServletStream.println("     Frequency: "+myFrequency);
      myServletStream.println("     Graph component: "+myGraphComponent);
      myServletStream.println("     Locale: "+myLocaleString);

      // period helper info
      myServletStream.println("     Fiscal month start: "+myPeriodHelper.GetFiscalStart());

      myServletStream.println("     Fiscal year label: "+myPeriodHelper.GetFiscalLabel());

        String fmd = null;

        if (myPeriodHelper.GetFiscalMonthDisplay() == true) {
            fmd = new String("true");
        } else {
            fmd = new String("false");
      }

      myServletStream.println("     Display fiscal month labels: "+fmd);

      myServletStream.println("-->");
   }

   /**
   emitJSObjects - column and row data as JavaScript arrays
   */
    public void emitJSObjects()
    {
      // Writes four JavaScript structures: colNames, colObjects keyed by column name, rowNames,
      // and rowObjects keyed by period label. colNames needs at least one column, which getColumns
      // ensures before emitMeasure gets here.
      addToLog(getClass().getName()+".emitJSObjects()");

      myServletStream.println("");
      myServletStream.println("   var colNames = new Array(");

      Enumeration e = columnNames.elements();

        // Every name but the last is printed with a trailing comma, and the last is printed after
        // the loop, so the array literal has no trailing comma.
        for (int i = 0; i < columnNames.size() - 1; i++) {

            myServletStream.println("                    \""+e.nextElement()+"\",");
        }

      myServletStream.println("                    \""+e.nextElement()+"\"");

      myServletStream.println("                     );");
      myServletStream.println("\n");
      myServletStream.println("   var colObjects = new Array();");

    String selStatus = "";

    for (int i = 0; i < columnNames.size(); i++)
      {
         // Only the columns at positions 1 and 2 start selected; with a single column, none are.
         if (i == 1 || i == 2)
            selStatus = "( true ); // true: selected";
         else
            selStatus = "( false ); // false: unselected";

         myServletStream.println("   colObjects[ "+"colNames["+i+"] ] = new pseudoCol"+selStatus);
      }

      myServletStream.println("");
      myServletStream.println("   var rowNames = new Array(");

      // only the most recent rows are passed on, limited per graph component
      int lastIndex = histRowArray.size() - 1;
      // Only the newest rows are sent: j skips the oldest rows beyond the limit. With 1000 period
      // rows and the OCX component, j is 100 and rows 100 to 999 are written; the applet limit is
      // 4*12+4 = 52 rows.
      int j = 0;

      if (myGraphComponent.equals("ocx"))
      {
         if (histRowArray.size() > OCXRowLimit)
            j = histRowArray.size() - OCXRowLimit;

      }
      else
      {
         if (histRowArray.size() > AppletRowLimit)
            j = histRowArray.size() - AppletRowLimit;
      }

    for (int i = j; i < histRowArray.size(); i++)
    {
      // An SVHistRow is assigned to an SVHistRecord variable here, so SVHistRow is a subtype of
      // SVHistRecord.
      SVHistRecord histRow = (SVHistRow)histRowArray.elementAt(i);

            String outStr = "                     \""+histRow.GetMonYear()+"\" ";

          // The comma test uses the index of the vector's last row, which is also the last one
          // printed, so only the final name has no comma.
          if ( i <= lastIndex - 1)
          outStr += ",";

          myServletStream.println(outStr);
        }

      myServletStream.println("                     );");
      myServletStream.println("\n");
      myServletStream.println("   var rowObjects = new Array();");

    for (int i = j; i < histRowArray.size(); i++)
     {
        SVHistRow row = (SVHistRow)histRowArray.elementAt(i);
        row.GetSeriesValuesArray();

         // Each row object is keyed by the same period label as in rowNames, and its first
         // pseudoRow argument is always true.
         myServletStream.println("   rowObjects[ \""+row.GetMonYear()+"\" ] = new pseudoRow(");
      myServletStream.println("      true,");
         myServletStream.println("      new Array(");

         for (int idx = 0; idx < columnNames.size(); idx++)
          {
          String str = (String)row.GetSeriesValuesArray().elementAt(idx);
          try {
            // Values that parse as int are written as bare numbers, and anything else is quoted.
            // "42" stays 42, "4.2" is written as "4.2" in quotes, and a null cell becomes the
            // quoted string "null".
            Integer.parseInt(str);
          }
          catch (NumberFormatException ex)
          {
              // non-integers are emitted as quoted strings
              str = "\""+str+"\"";
          }

          String outStr = "\t         "+str;
          // One value per column, with a comma after all but the last. The values follow the
          // colNames order because both use the same column index.
          if ( idx <= columnNames.size() - 2)
             outStr += ",";

             myServletStream.println(outStr);
          }

         myServletStream.println("            ));");
        }
   }

   /**
   * emitTable - table bound to the JavaScript model
   */
    public void emitTable()
    {
      // The table is not written here. The script passes the arrays from the head to
      // bindModelToTable, which builds it in the browser.
      myServletStream.println("<LAYER name=\"tableLayer\">");
      myServletStream.println("<DIV ID=\"tableDiv\">");
      myServletStream.println("<SCRIPT LANGUAGE=\"JavaScript\">");
      myServletStream.println("   checkBrowser();");
      myServletStream.println("   bindModelToTable(rowNames, rowObjects, colNames, colObjects, document, true);");
      myServletStream.println("</SCRIPT>");
      myServletStream.println("</DIV>");
      myServletStream.println("</LAYER>");
   }

   /**
   * emitGraph - graph component (applet or OCX)
   */
    public void emitGraph()
   {
      // Writes an APPLET or an OBJECT element depending on myGraphComponent, using
      // myGraphComponentCodebase as chosen by setGraphComponent. The graphMsg block with the
      // disabled-applet text is written in both cases.
      myServletStream.println("<LAYER name=\"graphLayer\">");
      myServletStream.println("<DIV ID=\"graphDiv\">");

      if (myGraphComponent.equals("applet"))
      {
         myServletStream.println("   <APPLET NAME=\"graphApplet\"");
         myServletStream.println("      CODE=\"GraphApplet.class\"");
         myServletStream.println("      CODEBASE=\""+myGraphComponentCodebase+"\"");
         myServletStream.println("      ARCHIVE=\"graphapp.jar\"");
         myServletStream.println("      Width=\"1280\"");
         myServletStream.println("      Height=\"1024\"");
         myServletStream.println("      Align=\"TOP\"");
         myServletStream.println("      >");
         myServletStream.println("      <PARAM NAME=\"HoldDisplay\" VALUE=\"1\"></PARAM>");
         myServletStream.println("      <PARAM NAME=\"KILLEXCEPTION\" VALUE=\"1\"></PARAM>");
         myServletStream.println("      <PARAM NAME=\"KILLDELAY\" VALUE=\"100\"></PARAM>");
         // The raw locale string is passed as the applet's LOCALE parameter, and prints as null
         // when no locale was loaded.
         myServletStream.println("      <PARAM NAME=\"LOCALE\" VALUE=\""+myLocaleString+"\"></PARAM>");
         myServletStream.println("      Sorry, your browser does not support the applet tag");
         myServletStream.println("   </APPLET>");
      }
      else
      {
         myServletStream.println("   <OBJECT id=\"graphOCX\" name=\"graphOCX\"");
         myServletStream.println("      classid=\"CLSID:1B5127F3-66C3-11d3-8788-00C04F387B43\"");
         myServletStream.println("      codebase=\""+myGraphComponentCodebase+"\"");
         myServletStream.println("      align=\"center\"");
         myServletStream.println("      border=\"0\">");
         myServletStream.println("      <PARAM name=\"HoldDisplay\" value=\"1\"></PARAM>");

         String dfl_ocx_msg1a = "The SAS/GRAPH OCX component could not be loaded.";
         String ocx_msg1a = myLocalizer.GetMessage(this, "IDS_OCX_MSG1A");
         if (ocx_msg1a == null)
             ocx_msg1a = dfl_ocx_msg1a;

         // Content inside an OBJECT element is shown only when the browser cannot load the object,
         // so it carries the load-failure message.
         myServletStream.println("      <BR><BR><H2>"+ocx_msg1a+"</H2>");

         myServletStream.println("   </OBJECT>");
      }

      myServletStream.println("</DIV>");
      myServletStream.println("<DIV ID=\"graphMsg\">");

    String dfl_applet_msg2 = "The SAS/GRAPH applet component is currently disabled";
        String applet_msg2 = myLocalizer.GetMessage(this, "IDS_APPLET_MSG2");
        if (applet_msg2 == null)
            applet_msg2 = dfl_applet_msg2;


      myServletStream.println("   <H2>"+applet_msg2+"</H2>");
      myServletStream.println("</DIV>");
      myServletStream.println("</LAYER>");
   }


  /**
  * getStartEndPeriods
  * Pre: History records are in vector
  * Post: first & last periods have been identified and stored in startPeriod/endPeriod
  */
   public boolean getStartEndPeriods()
   {
      // Scans all records once: startPeriod becomes the earliest from-date and endPeriod the
      // latest end, where an open-ended record counts up to its timestamp. Both are then mapped to
      // periods of the current frequency. It needs a non-empty svhArray, and emitMeasure calls it
      // only after records were found.
      startPeriod = null;
      endPeriod = null;

      Date startDate = null;
      Date endDate = null;
      int counter = 0;

      addToLog(getClass().getName()+".getStartEndPeriods()");
      addToLog("startPeriod/endPeriod before: "+startPeriod+"/"+endPeriod);

      SVHistRecord hRec = null;

      for (Enumeration e = svhArray.elements(); e.hasMoreElements();)
      {
         hRec = (SVHistRecord)e.nextElement();

         // Each record gets the period helper and builds its period strings for the current
         // frequency before its dates are compared.
         hRec.setPeriodHelper(myPeriodHelper);

            if (myPeriodHelper.GetFiscalStart().equals("JAN")) {
                addToLog("Fiscal_start = JAN; using default processing");
            }

         hRec.createPeriodStrings(myFrequency);
         addToLog(hRec.toString(), false);

         if (0 == counter)
         {
          startDate = hRec.GetSortableFromDate();
          startPeriod = hRec.GetFrom_date();

          // these end dates mark an ongoing period
          if (hRec.GetTo_date().equalsIgnoreCase("31DEC2038") ||
              hRec.GetTo_date().equalsIgnoreCase("17JAN2038")) {

                // use the record's timestamp
                endDate = hRec.GetSortableDate();
                // For an open-ended record, the end is its timestamp cut to the first nine
                // characters, the same length as the to-date strings compared above.
                endPeriod = hRec.GetDateTimeStamp().substring(0, 9);

          } else {

            endDate = hRec.GetSortableToDate();
            endPeriod = hRec.GetTo_date();
          }

        }
        else
        {
            if (hRec.GetSortableFromDate().compareTo(startDate) < 0)
            {
               startDate = hRec.GetSortableFromDate();
               startPeriod = hRec.GetFrom_date();
            }

            // For later open-ended records, the timestamp is used only when it falls after the
            // record's own from-date. Otherwise the from-date competes for the end, so a record
            // with a later from-date but an older timestamp contributes its from-date.
            if (hRec.GetTo_date().equalsIgnoreCase("31DEC2038") ||
                hRec.GetTo_date().equalsIgnoreCase("17JAN2038")) {

                // check date and use it IFF latest

                if (hRec.GetSortableDate().compareTo(hRec.GetSortableFromDate()) > 0) {

                    if (hRec.GetSortableDate().compareTo(endDate) > 0) {

                         endDate = hRec.GetSortableDate();
                         endPeriod = hRec.GetDateTimeStamp().substring(0, 9);
                    }

              } else {

                   if (hRec.GetSortableFromDate().compareTo(endDate) > 0) {

                   endDate = hRec.GetSortableFromDate();
                   endPeriod = hRec.GetFrom_date();
              }
            }
          }

          else {

              if (hRec.GetSortableToDate().compareTo(endDate) > 0) {

                 endDate = hRec.GetSortableToDate();
                 endPeriod = hRec.GetTo_date();
            }
          }
        }
         counter++;
      }

      if (startDate == null || endDate == null)
      {
         myLogger.Add("*** ERROR Getting periods: "+startDate+"/"+endDate);
         return false;
      }

      // If the latest end still lies before the earliest start, the end is collapsed to the start,
      // which gives a one-period table.
      if (startDate.compareTo(endDate) > 0)
      {
         myLogger.Add("****BINGO: "+startPeriod+"/"+endPeriod);

        // end before start: collapse to the start period
        endPeriod = startPeriod;
      }

      // Next, both bounds are mapped through hRec, the last record scanned, whose period helper
      // and frequency are the same as every other record's.
      addToLog("startPeriod/endPeriod after: "+startPeriod+"/"+endPeriod);

      // map to periods of the current frequency
      startPeriod = hRec.getPeriodString(startPeriod, myFrequency);
      endPeriod = hRec.getPeriodString(endPeriod, myFrequency);

      addToLog("startPeriod/endPeriod (for current frequency): "+startPeriod+"/"+endPeriod);

      return true;
   }

   /*
   * buildPeriodTable
   * Pre: start and end periods, and frequency are set up
   * Post: one row per period from start to end has been added to histRowArray
   */
   public boolean buildPeriodTable()
   {
    // Adds rows from startPeriod on, asking each new row for the next period, and stops after
    // adding the row that equals endPeriod (ignoring case). Both ends are included, so start P1
    // and end P3 give rows P1, P2 and P3. histRowArray is not cleared here; emitMeasure empties it
    // beforehand.
    addToLog(getClass().getName()+".buildPeriodTable()");

      String curPeriod = startPeriod;

      while (true)
      {
         myLogger.Add("****curPeriod="+curPeriod+"/endPeriod="+endPeriod);

         SVHistRow hRec = new SVHistRow();
         hRec.SetLogger(myLogger);

         hRec.setPeriodHelper(myPeriodHelper);

          if (myPeriodHelper.GetFiscalStart().equals("JAN")) {
                addToLog("Fiscal_start = JAN; using default processing");
            }

            hRec.SetMonYear(curPeriod);
            // Each row gets one value slot per column, indexed like columnKeys, before
            // populatePeriodTable writes into them.
            hRec.InitSeriesValuesArray(columnNames.size());
            hRec.SetSortableRange(myFrequency);

        histRowArray.addElement(hRec);

         // The null check comes after the row was added, so a failed next-period step leaves a row
         // with a null label at the end and returns false.
         if (curPeriod == null)
         {
            myLogger.Add("*** ERROR: big problems");
            return false;
         }

         if (curPeriod.equalsIgnoreCase(endPeriod))
            return true;

         curPeriod = hRec.GetNextPeriod(curPeriod, myFrequency);
      }
   }

   /*
   * populatePeriodTable
   * Pre: Valid period table exists with series arrays set up
   * Post: History record values have been added to every overlapping period row
   */
    public boolean populatePeriodTable()
    {
      // Copies each record's value into the matching column slot of every period row its range
      // overlaps. Overlap is inclusive at both ends, so a record ending on the first day of a
      // period still fills that period. Records are taken in sorted order, so a later record
      // overwrites an earlier one in the same cell.
      addToLog(getClass().getName()+".populatePeriodTable()");

      for (Enumeration e = svhArray.elements(); e.hasMoreElements();)
      {
         SVHistRecord hRec = (SVHistRecord)e.nextElement();
         SVHistRow tRec = null;

         addToLog("Getting element...");
         for (int counter=0; counter < histRowArray.size(); counter++)
         {
            tRec = (SVHistRow)histRowArray.elementAt(counter);

            if ((hRec.GetSortableToDate().compareTo(tRec.GetSortableFromDate()) >=0) &&
                (hRec.GetSortableFromDate().compareTo(tRec.GetSortableToDate()) <=0))
                  {
                addToLog("Updating value...");

                for (int scIdx = 0; scIdx < columnKeys.size(); scIdx++)
                {
                  // A record whose column key is not in columnKeys fills nothing.
                  if (hRec.GetColKey().equals(columnKeys.elementAt(scIdx)))
                  {
                      tRec.GetSeriesValuesArray().setElementAt(hRec.GetValue(), scIdx);

                      addToLog(tRec.GetMonYear()+": "+hRec.GetColKey()+" updated to: "+hRec.GetValue());

                      break;
                  }
               }
            }
         }
      }

      return true;
   }

  /*
   * removeDocElem - random access file test: overwrites single bytes in random_file_test.txt
  * Post: always true
  */
   public boolean removeDocElem() {

    // Opens random_file_test.txt in the data folder for reading and writing, creating it if
    // absent, and writes single characters at byte offsets 3, 15 and 27, which extends a shorter
    // file. I/O errors show an error page, but true is still returned.
    String randomPath = null;

    randomPath = myDataPath+File.separatorChar+"random_file_test.txt";

      RandomAccessFile ranfile = null;

      try {

        String docString = "</yomam>";

          ranfile = new RandomAccessFile(randomPath, "rw");

        addToLog("Ranfile! "+ranfile.length()+"/"+docString.length());

        ranfile.seek(3);
        ranfile.write('j');

          ranfile.seek(15);
        ranfile.write('o');

          ranfile.seek(27);
        ranfile.write('e');

          ranfile.close();

          File file = new File(randomPath);

        addToLog("Newfile! "+file.length());

    } catch (IOException exIO) {

            myLogger.GenerateErrorPage("Huh?!!!",
                                       "IOE: "+randomPath, null);
    }

    return true;
   }

  /*
   * getLocale()
  * Post: returns current locale, or the default locale if not known
  */
   public Locale getLocale() {

      // Never returns null: without a loaded locale it falls back to the JVM default.
      addToLog(getClass().getName()+".getLocale(): "+myLocale);

      if (myLocale == null) {

          Locale defaultlocale = Locale.getDefault();

          addToLog("NOTE: locale not known; returning default: "+defaultlocale);

      return defaultlocale;

    } else
          return myLocale;
  }

  /*
   * getCharSet()
  * Post: returns current charset, or the default charset if not known
  */
   public String getCharSet() {

      // Falls back to the windows-1252 default without storing it, unlike getI18Ninfo, which
      // stores the default when config.xml is missing.
      addToLog(getClass().getName()+".getCharSet(): "+myCharSet);

      if (myCharSet == null) {

          addToLog("NOTE: charset not known; returning default: "+DEFAULT_CHARSET);

        return DEFAULT_CHARSET;

    } else
      return myCharSet;
  }

  /*
   * getI18Ninfo() - load charset and locale from the environment's config.xml if not known yet
  * Post: returns true if we are set up...
  */
   public boolean getI18Ninfo() {

      // Returns early once a charset is known, so config.xml is read at most once per object. It
      // needs myEnvironment and the data path; without an environment it returns false and leaves
      // everything unset.
      addToLog(getClass().getName()+".getI18Ninfo()");

      if (myCharSet != null) {

          addToLog("I18 info already loaded: "+myCharSet+"/"+myLocale);
        return true;
    }

      if ((myEnvironment == null) || (myEnvironment.equals(""))) {

          return false;
        }

    String configPath = getBaseFilePath()+"config"+"."+"xml";

      // A missing config.xml sets the default charset but still returns false. Since myCharSet is
      // now set, later calls return true without looking again, and checkI18Ninfo will write a
      // config file because configFileExists is false.
      if (!(verifyFileName(configPath, false))) {

          addToLog("*** ERROR: configuration file not found");
          addToLog("   Using default charset for now: "+DEFAULT_CHARSET);

          myCharSet = DEFAULT_CHARSET;
        configFileExists = false;

          return false; // error
        }

      configFileExists = true;

      addToLog("Using configuration file: "+configPath);

      SVXmlParserWrapper svparser = new SVXmlRalWrapper();

      svparser.SetLogger(this.myLogger);

        svparser.SetFragmentMode(false); //load whole dict before reading any values

        svparser.SetFile(configPath);

      // CHARSET is required, and LOCALE is looked for only after CHARSET is found. The first
      // fragment of each is used.
      int fragmentCount = svparser.GetFragmentList("CHARSET");

    if(fragmentCount > 0) {

          String charSet = null;

          svparser.GetNextFragment();

          charSet = svparser.GetElemValue();

          addToLog("Charset found!!: ["+charSet+"]");

          myCharSet = charSet;

          // now get locale!

          fragmentCount = svparser.GetFragmentList("LOCALE");

          if(fragmentCount > 0) {

              String locale = null;

              svparser.GetNextFragment();

              locale = svparser.GetElemValue();

              addToLog("Locale found!!: ["+locale+"]");

              myLocaleString = locale;
            createLocale(); // make Locale Object from string

              return true; // we have charset & locale

        } else {

              displayError("*** ERROR: locale info not present in configuration file",
                           "Beta customers may see this problem with early 1.3 environments",
                           "To correct, delete columns.xml on the history server and republish");

              return false;
        }

      } else {

            displayError("*** ERROR: charset info not present in configuration file",
                           null,
                           null);

            return false;
        }
  }

  /*
   * addI18Ninfo() - writes charset, locale and version to the environment's config.xml
  * Pre:  valid values and working environment
  * Post: values are in place for later runs
  * @param charset
  * @param locale
  */
   public boolean addI18Ninfo(String charset, String locale) {

      // Overwrites config.xml in the environment folder with CHARSET, LOCALE and VERSION elements
      // under a DOCELEM root, declaring the given charset. On success configFileExists is set, so
      // later mismatches are rejected.
      addToLog(getClass().getName()+".addI18Ninfo(): "+charset+"/"+locale);

    String configPath = getBaseFilePath()+"config"+"."+"xml";

      addToLog("Using configuration file: "+configPath);

    FileWriter fileWrite = null;

    try {

            fileWrite = new FileWriter(configPath, false);

      } catch (IOException exIO) {

          displayError("Error!!! ",
                       "Could Not Open File "+configPath,
                       null);
            return false;
    }

    try {
            fileWrite.write("<?xml version=\"1.0\" encoding=\""+charset+"\"?>" + NEWLINE);

            fileWrite.write("<DOCELEM>"+NEWLINE);

            Xml nextebv = new Xml();

            // charset entry
            nextebv.setType("CHARSET", false);
            nextebv.setText(charset);

            fileWrite.write(nextebv.str());

            // locale entry
            new Xml();

            nextebv.setType("LOCALE", false);
            nextebv.setText(locale);

            fileWrite.write(nextebv.str());


            // version entry
            new Xml();

            nextebv.setType("VERSION", false);
            nextebv.setText(VERSION);

            fileWrite.write(nextebv.str());


            fileWrite.write("</DOCELEM>"+NEWLINE);

      } catch (IOException exIO) {

          displayError("Error!!!",
                       "Could Not Write To File"+configPath,
                       null);
            return false;
    }

    try {

            fileWrite.close();

            fileWrite = null;

            configFileExists = true;

        return true;

      } catch (IOException exIO) {

          displayError("Error!!!",
                       "Could Not Close File"+configPath,
                       null);

            return false;
        }
   }

  /*
   * checkI18Ninfo() - verifies new charset and locale against the existing configuration
  * Pre:  valid values
  * Post: true if consistent (or newly written), false on a mismatch
  * @param charset
  * @param locale
  */
   public boolean checkI18Ninfo(String charset, String locale) {

      // Once a charset has been loaded from an existing config, new values must match it ignoring
      // case. A stored windows-1252/en_US accepts WINDOWS-1252/en_us but rejects UTF-8/en_US.
      // Without a loaded charset or without a config file, the new values are written as the
      // configuration instead.
      addToLog(getClass().getName()+".checkI18Ninfo(): "+charset+"/"+locale);

      if ((myCharSet != null) && (configFileExists)) {

          if ((myCharSet.equalsIgnoreCase(charset)) &&
              (myLocaleString != null) && (myLocaleString.equalsIgnoreCase(locale))) {
            return true; /* all is well */
          }

          displayError("*** ERROR: I18 mismatch -- ignoring new info",
                       "Current: "+myCharSet+"/"+myLocale,
                       null);

          return false;

        } else {

          return addI18Ninfo(charset, locale);
      }

  }

   /**
  * SetFiscalStart() - overrides the fiscal start from timeinfo.xml
  * @param newvalue fiscal start month
  */
   public boolean SetFiscalStart(String newvalue)
   {
    // The value is upper-cased and the start is marked as set, which makes getTimeInfo skip
    // timeinfo.xml; "jul", for example, is stored as JUL. It reaches the period helper only on the
    // next emitMeasure.
    if (trace) {
        myLogger.DumpMessage(getClass().getName()+".SetFiscalStart("+newvalue+")");
    }

      if (newvalue == null) {

        myLogger.DumpMessage("Null start date - ignored");
        return false;
      }

    fiscal_start = newvalue.toUpperCase();
      fiscal_start_set = true; // signal other elements

      return true;
   }

   /**
  * GetFiscalStart()
  * Post: fiscal start as held by the period helper
  */
   public String GetFiscalStart()
   {
    // Reads the helper, not fiscal_start, so it shows only what emitMeasure last pushed.
    return myPeriodHelper.GetFiscalStart();
   }

   /**
  * setFiscalYearLabel()
  * Pre: flag (F or L)
  * Post: fiscal year label has been set up; invalid values fall back to "F"
  * @param newvalue label flag
  */
   public boolean setFiscalYearLabel(String newvalue)
   {
      if (trace) {
        myLogger.DumpMessage(getClass().getName()+".setFiscalYearLabel("+newvalue+")");
      }

      // Case is ignored but the value is stored as given, so "f" stays lower-case. Any other value
      // becomes F and returns false.
      if (newvalue.equalsIgnoreCase("F") ||
          newvalue.equalsIgnoreCase("L")) {

        fiscalYearLabel = newvalue;

      } else {

        addToLog("ERROR: Invalid fiscal year label: ["+newvalue+"]. Using default.");

          fiscalYearLabel = "F";

        addToLog("Fiscal year label: ["+fiscalYearLabel+"]");

          return false;
      }

      addToLog("Fiscal year label: ["+newvalue+"]");

      return true;
   }

   /**
  * getFiscalYearLabel()
  * Post: fiscal year label has been returned for current setting
  */
   public String getFiscalYearLabel()
   {
      return fiscalYearLabel;
   }

   /**
  * setFiscalMonthDisplay()
  * Pre: "Y" or "N" sets display of 3-letter fiscal month labels
  * Post: flag set; invalid values fall back to "N"
  * @param newvalue Y or N
  */
   public boolean setFiscalMonthDisplay(String newvalue)
   {
      if (trace) {
      myLogger.DumpMessage(getClass().getName()+".setFiscalMonthDisplay("+newvalue+")");
      }

      // Only Y or N, in either case, are accepted. Any other value turns the display off and
      // returns false.
      if (newvalue.equalsIgnoreCase("Y")) {

        displayFiscalMonthLabels = true;

          addToLog("Display fiscal month: [Y]");

      } else if (newvalue.equalsIgnoreCase("N")) {

      displayFiscalMonthLabels = false;

        addToLog("Display fiscal month: [N]");

    } else {

        addToLog("ERROR: Invalid value for fiscal month display: ["+newvalue+"]. Using default.");

          displayFiscalMonthLabels = false;

        addToLog("Display fiscal month: [N]");

          return false;
      }

      return true;
   }

   /**
  * getDisplayFiscalMonthLabels()
  * Post: returns flag indicating whether or not we display 3-letter fiscal month labels
  */
   public boolean getDisplayFiscalMonthLabels()
   {
    return displayFiscalMonthLabels;
   }
}
