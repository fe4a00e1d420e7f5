/*
 * Converts history data into SAS PROC SQL programs, one .sas file per environment. main calls
 * initialize, which reads run settings from an XML parameter file and indexes the pool's
 * environment folders by name. getSPMEnvironments then walks the environment metadata list; for
 * each environment it loads key-to-label maps with getSPMLabels and passes it to
 * processEnvironment, which writes the header and then one values row per TREND element of every
 * measure file. The steps share instance state: the open sqlFile writer, the bigHash label table,
 * the four metadata flags, pendingInsert and firstPersist, so an environment's labels must be
 * loaded before its file is written. In append mode a small count file per measure records how
 * many TREND elements were already seen, and later runs skip them.
 */
package com.ralnoro.svhist;

import com.ralnoro.ral.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * SPM History Transfer Utility
 * 
 * Translates SPM history data ("TREND" elements) into SAS SQL programs.
 */

public class SVHistUtil {

    /**
     * Private internal variables.
     */

    // for verbose tracing
    private boolean trace = false;
    /**
     * When true, each TREND element and each record built from it is printed; trace, fixed at
     * false above, controls the separate step-by-step output.
     */
    boolean verbose = false;

    // current run parameters
    boolean appendMode = false;
    /**
     * Fallback for appendMode when the parameter file or the fourth command argument gives no
     * value, or gives a value other than true or false.
     */
    boolean default_appendMode = false;

    // Current build version
    static final String VERSION = "1.0";

    // Missing value markers
    static final String CHAR_MISSING = "";
    /**
     * A lone period is SAS's numeric missing value. It is written unquoted for absent or bad
     * values, timestamps and dates, while CHAR_MISSING yields '' for an absent view.
     */
    static final String NUM_MISSING = ".";

    // Locations
    File dataPoolDir = null;
    /**
     * Set by getParamsFromXML, which also checks that it exists; dataPoolDir above is the File
     * that initialize lists.
     */
    String dataPoolPath = null;
    /**
     * An empty string means the working directory; processEnvironment then uses a bare file name
     * instead of prefixing the path and a slash.
     */
    String sqlFilePath = null;
    /**
     * Folder that holds environments.xml, which getSPMEnvironments reads.
     */
    String spmEnvPath = null;

    // sql command output
    PrintWriter sqlFile = null;

    // table name of the insert statement until its first values clause is written
    String pendingInsert = null;

    // array of environments and measure files in a given environment
    File[] envList = null;
    /**
     * Refilled by processEnvironment for each environment with the entries whose names start with
     * _t.
     */
    File[] measureList = null;

    // hash table of key/label pairs
    Hashtable bigHash = null;

    // hash table of environments (identified by ekey)
    Hashtable envHash = new Hashtable();

    // used to track measures read in append mode
    String persistDirName = "persist";
    /**
     * Suffix added to a measure file's name to form its count file inside the persist folder, e.g.
     * measure _tX is tracked in persist/_tX.lfr.
     */
    String persistFileExtension = ".lfr";
    /**
     * True when processEnvironment found no persist folder for the current environment;
     * getLastRead then returns 0 without reading, and generateSQLHeader always writes create
     * table.
     */
    boolean firstPersist = false;

    // max length for note and label fields
    int labelWidth = 256;

    // sas libname locatiopn
    String libnameLocation = null;

    // encoding
    String historyEncoding = null;
    /**
     * Null means the platform default charset; getParamsFromXML turns an empty setting into null.
     */
    String SQLEncoding = null;

    // missing metadata flags
    boolean ckeyMetadataexists = true;
    /**
     * Each of the four flags is reset to true per environment by getSPMLabels and cleared when its
     * metadata cannot be found. A false flag silences the per-record notes about missing labels,
     * because in that case every lookup of that kind would miss.
     */
    boolean viewMetadataexists = true;
    boolean tkeyMetadataexists = true;
    boolean rkeyMetadataexists = true;

    // fields for sql insert string
    String table = null;
    String table_key = null;
    String view_key = null;
    String row = null;
    String row_key = null;
    String column = null;
    String col_key = null;
    String value = null;
    String label = null;
    String datetimestamp = null;
    String from_date = null;
    String to_date = null;

    // place-holder for the log writer
    SVLogger myLogger = new SVHistLogger();

    // formats
    Locale USLocale = new Locale( "en", "US" );
    /**
     * Both formatters use the US locale, so month abbreviations are matched as English names;
     * initialize(String[]) makes them strict before any record is parsed.
     */
    SimpleDateFormat USDateTime19Formatter = new SimpleDateFormat(
            "ddMMMyyyy:HH:mm:ss", USLocale );
    SimpleDateFormat USDate9Formatter = new SimpleDateFormat( "ddMMMyyyy",
            USLocale );

    // ******************************************
    // constructor - no args
    // ******************************************

    public SVHistUtil() {
        // The no-argument initialize does no setup; main still has to call initialize(String[])
        // before any processing.
        initialize();
    }

    // ******************************************
    // initializer
    // ******************************************

    public boolean initialize() {
        return true;
    }

    // ******************************************
    // initializer with arguments
    // ******************************************

    public boolean initialize( String[] args ) {

        if ( trace ) System.out.println( "SVHistUtil.initialize()" );

        //////////////////////////////////////////
        // set strict date/time parsing so that
        // invalid dates (like 31jun2004) won't slip in
        //////////////////////////////////////////

        USDateTime19Formatter.setLenient( false );
        USDate9Formatter.setLenient( false );

        //////////////////////////////////////////
        // get paths from XML parms file (default
        // name, or the first argument if given)
        //////////////////////////////////////////

        String parmFile = null;

        // With no arguments the parameter file is read from the working directory under a fixed
        // name; otherwise only the first argument is used and any others are ignored here.
        if ( args.length == 0 ) {
            parmFile = "SPMParms.xml";
        } else {
            parmFile = args[0];
        }

        // The run stops when the parameter file yields no parm-list, or when the history or
        // metadata location is unset or does not exist; getParamsFromXML has already printed the
        // reason.
        if ( !getParamsFromXML( parmFile ) ) return false;

        //////////////////////////////////////////
        // Get information about the environments
        // in the SPM history data pool; each one
        // is a folder with a 36 character name.
        //////////////////////////////////////////

        if ( trace ) System.out.println( "Checking history data..." );

        // Keeps pool entries whose names are exactly 36 characters long; getSPMEnvironments later
        // looks these up by the ekey from environments.xml.
        envList = dataPoolDir.listFiles( new FilenameFilter() {
            public boolean accept( File dir, String name ) {
                return ( dir.isDirectory() && name.length() == 36 );
            }
        } );

        // An empty pool makes initialize return false, so main skips getSPMEnvironments.
        if ( envList.length == 0 ) {
            System.out.println( "   *** Error: "
                                + "No environments found in history area." );
            return false;
        }

        if ( trace ) System.out.println( "   Environments found: "
                                         + envList.length );

        // create a hash table
        for ( int i = 0;i < envList.length;i++ ) {
            // Keyed by folder name, so a lookup by ekey succeeds only when the ekey text equals
            // the folder name exactly, including case.
            envHash.put( envList[i].getName(), envList[i] );
        }

        // dump hash table contents (for debugging purposes)
        if ( trace ) {
            for ( Enumeration e = envHash.elements();e.hasMoreElements(); ) {
                System.out.println( e.nextElement() );
            }
        }

        return true;

    } // initialize(String[] args)

    // ******************************************
    // processEnvironment()
    // ******************************************

    public boolean processEnvironment( String name, String folder, String ekey ) {

        // Writes one .sas file for one environment: it opens the output, writes the header, adds a
        // values row for each TREND element of every measure file, ends the insert and closes the
        // file. The caller must fill bigHash and the metadata flags for this environment with
        // getSPMLabels first, because the row builder reads them. Returns false without creating a
        // file when the ekey is not an indexed folder or the folder holds no measures.
        if ( trace ) System.out.println( "SVHistUtil.processEnvironment()" );

        //////////////////////////////////////////////////
        // get the environment that matches the ekey;
        // it is assumed that the ekey from the registry
        // file ended up in the envHash hash table.
        //////////////////////////////////////////////////

        File envFolder = (File) envHash.get( ekey );

        // Null when the ekey was not among the 36-character folders that initialize indexed.
        if ( envFolder == null ) {
            System.out.println( "   *** Environment not found in history data." );
            return false;
        }

        //////////////////////////////////////////////////
        // get the measures in this environment
        //////////////////////////////////////////////////

        measureList = envFolder.listFiles( new FilenameFilter() {
            public boolean accept( File dir, String name ) {
                return ( name.startsWith( "_t" ) );
            }
        } );
        // listFiles returns null when the folder cannot be listed as a directory; that case is
        // reported separately from a folder with no matching entries.
        if ( measureList == null ) {
            System.out.println( "   *** invalid measure list" );
            return false;
        }
        if ( measureList.length == 0 ) {
            System.out.println( "   *** Note: No measures found in history data" );
            return false;
        }
        if ( trace ) System.out.println( "   measures found: "
                                         + measureList.length );

        //////////////////////////////////////////////////
        // see if the persistence directory exists
        //////////////////////////////////////////////////

        File persistDir = new File( envFolder, persistDirName );
        // A missing persist folder means this environment has no earlier counts, so firstPersist
        // is set even when mkdir fails. In that case the later count writes print their own
        // errors, and the run continues.
        if ( !persistDir.exists() ) {
            if ( !persistDir.mkdir() ) {
                System.out.println( "   *** Error: Could not create folder for persist data: "
                                    + persistDir );
                System.out.println( "       This program needs read/write access to the history data pool." );
                if ( appendMode ) {
                    System.out.println( "       Append mode information cannot be stored." );
                }
            }
            firstPersist = true;
        } else {
            firstPersist = false;
        }

        //////////////////////////////////////////////////
        // create a sas name from the
        // environment name by removing the hyphens
        //////////////////////////////////////////////////

        String table = getEnvironmentLabel( envFolder.getName() );
        // The output file is named from the folder id with its hyphens removed, e.g. an id of five
        // hyphen-separated groups of 8-4-4-4-12 characters gives SPM_ plus 32 characters. The
        // table inside the file is named from the environment's display name by generateSQLHeader.
        String tableSASName = "SPM_" + table;

        //////////////////////////////////////////////////
        // create the SQL file. In append mode, don't add
        // the column block or "create table"
        //////////////////////////////////////////////////

        String sqlFileName = null;
        // With an empty output path the file goes to the working directory; a non-empty path has
        // already been checked to exist by getParamsFromXML.
        if ( sqlFilePath.equals( "" ) ) {
            sqlFileName = tableSASName + ".sas";
        } else {
            sqlFileName = sqlFilePath + "/" + tableSASName + ".sas";
        }
        System.out.println( "   Building sql file: " + sqlFileName );

        FileOutputStream sqlFileStream = null;
        OutputStreamWriter sqlFileWriter = null;
        try {
            // Opened with append set to false, so each run replaces this environment's previous
            // file even in append mode; append mode only limits which TREND elements are written.
            sqlFileStream = new FileOutputStream( sqlFileName, false );
            // An unknown encoding name throws in this block. The catch then abandons the
            // environment before anything is written.
            if ( SQLEncoding == null ) {
                sqlFileWriter = new OutputStreamWriter( sqlFileStream );
            } else {
                sqlFileWriter = new OutputStreamWriter( sqlFileStream, SQLEncoding );
                if ( trace ) System.out.println( "   User-specified output stream encoding: "
                                                 + SQLEncoding );
            }
            sqlFile = new PrintWriter( sqlFileWriter );
        } catch ( Exception e ) {
            System.out.println( "   *** Error opening SQL file for writing: " + e );
            return false;
        }
        if ( trace ) System.out.println( "   Actual output stream encoding: "
                                         + sqlFileWriter.getEncoding() );

        // The header must come before the measure loop, because it writes create table when needed
        // and sets pendingInsert, which the first values row consumes.
        generateSQLHeader( name, folder, ekey, sqlFileWriter.getEncoding() );

        //////////////////////////////////////////////////
        // loop through the measures
        //////////////////////////////////////////////////

        for ( int i = 0;i < measureList.length;i++ ) {

            if ( trace ) System.out.println( "      " + measureList[i].getName() );
            // Each measure file contributes a SAS comment with its file name, followed by its
            // values clauses. All of them sit inside the one insert statement opened before the
            // first values clause and closed by the ";" after this loop.
            sqlFile.println( "    /*" + measureList[i].getName() + "*/" );

            // process as XML
            processMeasureFileAsXML( measureList[i] );

        }

        // closing punctuationfor the insert statement

        if ( pendingInsert == null ) sqlFile.println( "    ;" );

        //////////////////////////////////////////////////
        // flush and close the sql file
        //////////////////////////////////////////////////

        try {
            // Closing the PrintWriter flushes everything buffered, including the final semicolon;
            // the writer and stream closed after it wrap the same file.
            sqlFile.close();
            sqlFile = null;
            sqlFileWriter.close();
            sqlFileWriter = null;
            sqlFileStream.close();
            sqlFileStream = null;
        } catch ( IOException e ) {
            System.out.println( "   Could not close file" + sqlFilePath );
        }

        System.out.println( "   Complete" );

        // Returns true even when some measure files could not be opened or held only invalid
        // records; those cases are only reported on the console.
        return true;

    } // processEnvironment

    // ******************************************
    // processMeasureFile()
    // ******************************************

    public boolean processMeasureFile( File measureFile ) {

        // Reads a measure file line by line until readLine returns null, echoing lines only when
        // trace is on. It writes no SQL; processEnvironment uses processMeasureFileAsXML instead.
        if ( trace ) System.out.println( "SVHistUtil.processMeasure()" );

        FileReader inputFileReader = null;
        BufferedReader inputBufReader = null;
        String inputLine = "";

        //////////////////////////////////////////////////
        // try to open the file and read it to the end
        //////////////////////////////////////////////////

        try {
            // FileReader decodes with the platform default charset, not with historyEncoding.
            inputFileReader = new FileReader( measureFile );
        } catch ( FileNotFoundException e ) {
            System.out.println( "File not found: " + measureFile );
            return false;
        }

        inputBufReader = new BufferedReader( inputFileReader );

        while ( inputLine != null ) {
            try {
                inputLine = inputBufReader.readLine();
                if ( trace ) System.out.println( "          " + inputLine );
            } catch ( IOException e ) {
                System.out.println( "Readline problem" + measureFile );
            }
        }
        return true;

    } // processMeasureFile

    // ******************************************
    // processMeasureFileAsXML()
    // ******************************************

    public boolean processMeasureFileAsXML( File measureFile ) {

        // Streams the TREND elements of one measure file and turns each one into a values row. In
        // append mode it skips the first N elements, where N is the count stored by the previous
        // run. At the end it stores the total number of TREND elements seen, skipped ones
        // included. Example: a stored count of 10 and a file that now holds 14 TREND elements
        // emits elements 11 to 14 and stores 14.
        if ( trace ) System.out.println( "SVHistUtil.processMeasureAsXML()" );

        Vector subinfo = new Vector();

        FileInputStream measureFileStream = null;
        InputStreamReader inputStruct = null;

        // anticipate the worst

        measureFileStream = null;
        inputStruct = null;

        try {
            measureFileStream = new FileInputStream( measureFile );
            // A null historyEncoding means the platform default charset; an unknown name makes the
            // constructor throw, and the catch below then skips this measure.
            if ( historyEncoding == null ) {
                inputStruct = new InputStreamReader( measureFileStream );
            } else {
                inputStruct = new InputStreamReader( measureFileStream, historyEncoding );
                if ( trace ) System.out.println( "   User-specified input stream encoding: "
                                                 + historyEncoding );
            }
        } catch ( Exception e ) {
            System.out.println( "   *** Error: Could not open file: "
                                + measureFile );
            // Returning here also skips persistLastRead, so the stored count for this measure
            // stays unchanged.
            return false;
        }
        if ( trace ) System.out.println( "   Actual input stream encoding: "
                                         + inputStruct.getEncoding() );

        //////////////////////////////////////////////////
        // If in append mode, read the persist data
        //////////////////////////////////////////////////

        int lastRead = 0;
        // Outside append mode lastRead stays 0, so every TREND element is written.
        if ( appendMode ) {
            lastRead = getLastRead( measureFile );
        }
        //////////////////////////////////////////////////
        //////////////////////////////////////////////////
        //////////////////////////////////////////////////

        Xml xmldoc = new Xml();

        int counter = 0;
        // The loop ends when fromStream returns false; elements of any other type are read and
        // dropped without being counted.
        while ( xmldoc.fromStream( inputStruct, null ) ) {
            if ( xmldoc.getType().equals( "TREND" ) ) {
                // counter counts every TREND element, including the skipped ones, so it equals the
                // element's 1-based position; with lastRead at 3, elements 1 to 3 are skipped and
                // element 4 onward is written.
                counter++;
                if ( appendMode && counter <= lastRead ) continue;
                if ( verbose ) {
                    System.out.println( "Next element: " );
                    System.out.println( xmldoc.str() );
                }
                // The result is ignored: a record that fails validation is reported there and adds
                // no row, but it has already been counted.
                buildSQLStringFromFragment( xmldoc, measureFile );
            }
        }

        try {
            inputStruct.close();
            inputStruct = null;
            measureFileStream.close();
            measureFileStream = null;
        } catch ( IOException e ) {
            System.out.println( "*** Error: Could not close file: "
                                + measureFile );
        }

        if ( trace ) System.out
                .println( "Number of TREND elements read: " + counter );

        ///////////////////////////////////////////
        // write the last read information to a 
        // persist file
        ///////////////////////////////////////////

        persistLastRead( measureFile, counter );

        // The count is stored on every run, append mode or not, so a later append run starts after
        // everything this run has seen.
        return true;

    }

    // ******************************************
    // getLastRead()
    //
    // opens the persist file for a given measure. 
    // this file is a flat text created by an 
    // earlier run of the program, and contains
    // the count of "TREND" elements to skip.
    //
    // possible errors: couldn't make a persist file,
    // couldn't open an existing persist file, couldn't 
    // read the last read item.
    // ******************************************

    public int getLastRead( File measureFile ) {

        // Stays 0 when the environment had no earlier persist folder, or when the count file
        // cannot be opened or parsed; in those cases the whole measure is written again.
        int lastRead = 0;

        // firstPersist means the persist folder did not exist when this environment started, so no
        // count file can be there yet.
        if ( firstPersist ) {
            return lastRead;
        }

        //////////////////////////////////////////////////
        // Get number of the last read of the file, which
        // is whatever was the last value read when the
        // data was persisted
        //////////////////////////////////////////////////

        try {
            String fileName = measureFile.getName();
            String folderName = measureFile.getParent();
            // The path is measure folder, persist, then the measure name plus .lfr, which is the
            // same file persistLastRead writes using File objects.
            InputStreamReader persistFileStream = new FileReader( folderName
                                                                  + File.separatorChar
                                                                  + persistDirName
                                                                  + File.separatorChar
                                                                  + fileName
                                                                  + persistFileExtension );
            BufferedReader persistFileBuffered = new BufferedReader(
                    persistFileStream );
            // Only the first line is read. A missing line gives null, which parseInt rejects like
            // any non-numeric text, and the catch then leaves lastRead at 0.
            lastRead = Integer.parseInt( persistFileBuffered.readLine() );
            persistFileBuffered.close();
            persistFileBuffered = null;
            persistFileStream.close();
            persistFileStream = null;
        } catch ( Exception e ) {
            System.out.println( "   *** Note: No persistence data found." );
            System.out.println( "       This measure has probably been added since last run" );
            System.out.println( "       Measure file: " + measureFile.getName() );
        }

        return lastRead;

    }

    // ******************************************
    // persistLastRead()
    //
    // creates a persist file for a given measure. 
    // contains the count of "TREND" elements read
    // on this run of the program.
    // ******************************************

    public boolean persistLastRead( File measureFile, int counter ) {

        //////////////////////////////////////////////////
        // open a persist file in the persist directory
        // as a file that has the same name as the input
        // file and writes integer count indicating last
        // read of this measure input file
        //////////////////////////////////////////////////

        FileOutputStream counterFileStream = null;
        PrintWriter counterPrintWriter = null;

        // The persist folder is resolved from the measure's own parent, which is the environment
        // folder that processEnvironment listed.
        File persistDir = new File( measureFile.getParent(), persistDirName );

        try {

            File persistFile = new File( persistDir, measureFile.getName()
                                                     + persistFileExtension );
            // FileOutputStream opened without an append flag replaces the old count, so the file
            // holds only the latest total.
            counterFileStream = new FileOutputStream( persistFile );
            counterPrintWriter = new PrintWriter( counterFileStream );
            // The count is written as decimal text and a line separator, which is the form
            // getLastRead reads back from the first line.
            counterPrintWriter.println( counter );
            // Closing the PrintWriter also closes counterFileStream beneath it.
            counterPrintWriter.close();
            counterPrintWriter = null;
            counterFileStream = null;
            return true;

        } catch ( Exception e ) {
            // A failure here, for example when the persist folder could not be created, only
            // prints a message, and processMeasureFileAsXML does not check the result.
            System.out.println( "   *** Error persisting data: " + e );
            return false;
        }
    }

    // ******************************************
    // buildSQLStringFromFragment()
    // ******************************************

    public boolean buildSQLStringFromFragment( Xml xmldoc, File sourceFile ) {

        // Converts one TREND element into a row of the form
        // values('table','row','column','view',value,timestamp,from,to), in the column order of
        // the create table in generateSQLHeader. Keys are replaced by labels from bigHash, falling
        // back to the key itself with its quotes doubled. Numbers and dates that cannot be parsed
        // become the SAS missing value. Returns false only when the record fails validation, in
        // which case nothing is written.
        if ( trace ) System.out.println(
                "SVHistUtil.buildSQLStringFromFragment()" );

        // A new record and a new converter are built for each element, both given the current
        // myLogger, so no parsed state carries over between TREND elements.
        SVHistRecord svhist = new SVHistRecord();
        svhist.SetLogger( myLogger );
        SVXmlRalWrapperConverter ralconv = new SVXmlRalWrapperConverter();
        ralconv.SetLogger( myLogger );
        ralconv.SetFragmentMode( true );

        ralconv.fromXML( xmldoc );
        // Validation happens before any output, so an invalid record leaves no partial values
        // clause in the file.
        if ( svhist.PopulateFromXML( ralconv ) ) {
            if ( verbose ) {
                System.out.println( "Valid svh built!: " );
                System.out.println( svhist.toXML() );
            }
        } else {
            System.out.println( "==> invalid record found -- ignored:" );
            System.out.println( svhist.toString() );
            return false;
        }

        //////////////////////////////////////////////////
        //////////////////////////////////////////////////
        // SQL string:
        //////////////////////////////////////////////////
        //////////////////////////////////////////////////

        ///////////////////////////////////////////
        // table key and label
        ///////////////////////////////////////////

        String table_key = svhist.GetTableKey();
        // getSPMLabels stores table labels under the bare table key, with their quotes already
        // doubled.
        String table_label = (String) bigHash.get( table_key );
        // When no label is found, the key itself is written with its quotes doubled. The note is
        // printed only when scorecard metadata was found; otherwise every record would miss.
        if ( table_label == null ) {
            table_label = prepareLabel( table_key );
            if ( tkeyMetadataexists ) {
                System.out.println( "   *** Note: Could not find label for table key: ["
                                    + table_key + "]" );
                System.out.println( "   ***       Measure file: "
                                    + sourceFile.getName() );
                System.out.println( "   ***       This label is no longer used." );
                System.out
                    .println( "   ***       Using key instead of label." );
            }
        }

        // The first row of an environment also writes the insert line and clears pendingInsert;
        // later rows only add values clauses. processEnvironment writes the closing semicolon only
        // after this has happened.
        if ( pendingInsert != null ) {
            sqlFile.write( "insert into spmhist." );
            sqlFile.println( pendingInsert );
            pendingInsert = null;
        }
        // Labels are placed between single quotes, which is why every label and fallback key goes
        // through prepareLabel.
        sqlFile.print( "    values('" + table_label + "'" );

        ///////////////////////////////////////////
        // row key and label - must "chop" compound
        // keys (nn.mm.oo); do this inline
        ///////////////////////////////////////////

        String row_key = svhist.GetRowKey();
        // Compound row keys keep only the part after the last dot, e.g. 12.34.56 becomes 56; a key
        // with no dot is used whole.
        int dotindex = row_key.lastIndexOf( "." );
        if ( dotindex >= 0 ) {
            if ( trace ) System.out.println( "   *** Note: Compound key detected! "
                                             + row_key
                                             + " ==> "
                                             + row_key.substring( dotindex + 1 ) );
            row_key = row_key.substring( dotindex + 1 );
        }

        // Row labels are keyed by table key, underscore and row key, as getSPMLabels stores them,
        // so the same row key can carry different labels in different tables; table T with row 56
        // looks up T_56.
        String row_label = (String) bigHash.get( table_key + "_" + row_key );
        if ( row_label == null ) {
            row_label = prepareLabel( row_key );
            if ( rkeyMetadataexists ) {
                System.out.println( "   *** Note: Could not find label for row key: ["
                                    + row_key + "]" );
                System.out.println( "   ***       Measure file: "
                                    + sourceFile.getName() );
                System.out.println( "   ***       This label is no longer used." );
                System.out
                    .println( "   ***       Using key instead of label." );
            }
        }

        sqlFile.print( ",'" + row_label + "'" );

        ///////////////////////////////////////////
        // column key and label
        ///////////////////////////////////////////

        String col_key = svhist.GetColKey();
        // Column labels come from columns.xml through getKeyLabels and are looked up by the bare
        // column key.
        String col_label = (String) bigHash.get( col_key );
        if ( col_label == null ) {
            col_label = prepareLabel( col_key );
            if ( ckeyMetadataexists ) {
                System.out.println( "   *** Note: Could not find label for column key: ["
                                    + col_key + "]" );
                System.out.println( "   ***       Measure file: "
                                    + sourceFile.getName() );
                System.out.println( "   ***       This label is no longer used." );
                System.out
                    .println( "   ***       Using key instead of label." );
            }
        }

        sqlFile.print( ",'" + col_label + "'" );

        ///////////////////////////////////////////
        // view key and label
        // if there's no view key, view label is empty
        ///////////////////////////////////////////

        String view_key = svhist.GetView();
        String view_label = null;
        // An absent view is written as an empty quoted string; only a view key that is present
        // goes through the lookup and the fallback.
        if ( view_key == null ) {
            view_label = CHAR_MISSING;
        } else {
            // View labels come from views.xml through getKeyLabels and are keyed by the bare view
            // key.
            view_label = (String) bigHash.get( view_key );
            if ( view_label == null ) {
                view_label = prepareLabel( view_key );
                if ( viewMetadataexists ) {
                    System.out.println( "   *** Note: Could not find label for view key: ["
                                        + view_key + "]" );
                    System.out.println( "   ***       Measure file: "
                                        + sourceFile.getName() );
                    System.out.println( "   ***       This label is no longer used." );
                    System.out.println( "   ***       Using key instead of label." );
                }
            }
        }

        sqlFile.print( ",'" + view_label + "'" );

        ///////////////////////////////////////
        // value
        // (can be empty or contain: nnn.nn or NaN)
        ///////////////////////////////////////

        String value = svhist.GetValue();

        // only place where set to numb missing
        // and okay to have a null string
        boolean validNum = true;
        // Only an absent value becomes missing without a message; NaN, or any text that
        // Float.parseFloat rejects, is reported and then written as missing. A value that parses
        // is written as its original text, unquoted: 3.50 stays 3.50, while abc becomes a period.
        if ( value == null ) {
            value = NUM_MISSING;
        } else if ( value.equals( "NaN" ) ) {
            validNum = false;
        } else {
            try {
                // The parsed number is discarded; the call only checks that the text is numeric.
                Float.parseFloat( value );
            } catch ( NumberFormatException nfe ) {
                validNum = false;
            }
        }
        if ( !validNum ) {
            System.out.println( "   *** Error: Invalid value found: [" + value
                                + "]" );
            System.out.println( "   ***        Measure file: "
                                + sourceFile.getName() );
            System.out.println( "   ***        Setting to missing." );
            value = NUM_MISSING;
        }

        sqlFile.print( "," + value );

        ///////////////////////////////////////////
        // datetime stamp (ddMMMyyyy:HH:mm:ss)
        ///////////////////////////////////////////

        String datestamp = svhist.GetDateTimeStamp();

        // Absent and unparsable timestamps both end as the missing period and both print the error
        // below, where an absent one shows as [null].
        if ( datestamp == null ) {
            datestamp = NUM_MISSING;
        } else if ( USDateTime19Formatter.parse( datestamp,
                                                 new ParsePosition( 0 ) ) == null ) {
            datestamp = NUM_MISSING;
        }

        // A valid timestamp is written quoted and followed by dt, which SAS reads as a datetime
        // literal in the ddMMMyyyy:HH:mm:ss form checked above; the missing case stays unquoted,
        // so it is a numeric missing value.
        if ( datestamp.equals( NUM_MISSING ) ) {
            System.out.println( "   *** Error: Invalid time stamp found: ["
                                + svhist.GetDateTimeStamp() + "]" );
            System.out.println( "   ***        Measure file: "
                                + sourceFile.getName() );
            System.out.println( "   ***        Setting to missing." );
            sqlFile.print( "," + datestamp );
        } else {
            sqlFile.print( ",'" + prepareLabel( datestamp ) + "'dt" );
        }

        ///////////////////////////////////////////
        // from date (ddMMMyyyy or empty)
        ///////////////////////////////////////////

        String fromdate = svhist.GetFrom_date();

        // The from and to dates follow the same scheme as the timestamp, but they are checked
        // against ddMMMyyyy and written with a d suffix, which is SAS's date literal.
        if ( fromdate == null ) {
            fromdate = NUM_MISSING;
        } else if ( USDate9Formatter.parse( fromdate, new ParsePosition( 0 ) ) == null ) {
            fromdate = NUM_MISSING;
        }

        if ( fromdate.equals( NUM_MISSING ) ) {
            System.out.println( "   *** Error: Invalid from date found: ["
                                + svhist.GetFrom_date() + "]" );
            System.out.println( "   ***        Measure file: "
                                + sourceFile.getName() );
            System.out.println( "   ***        Setting to missing." );
            sqlFile.print( "," + fromdate );
        } else {
            sqlFile.print( ",'" + prepareLabel( fromdate ) + "'d" );
        }

        ///////////////////////////////////////////
        // to date (ddMMMyyyy or empty)
        ///////////////////////////////////////////

        String todate = svhist.GetTo_date();

        // Same checks as for the from date; an absent to date is reported as an error just like an
        // unparsable one.
        if ( todate == null ) {
            todate = NUM_MISSING;
        } else if ( USDate9Formatter.parse( todate, new ParsePosition( 0 ) ) == null ) {
            todate = NUM_MISSING;
        }

        if ( todate.equals( NUM_MISSING ) ) {
            System.out.println( "   *** Error: Invalid to date found: ["
                                + svhist.GetTo_date() + "]" );
            System.out.println( "   ***        Measure file: "
                                + sourceFile.getName() );
            System.out.println( "   ***        Setting to missing." );
            sqlFile.print( "," + todate );
        } else {
            sqlFile.print( ",'" + prepareLabel( todate ) + "'d" );
        }

        ///////////////////////////////////////////
        // final punctuation
        ///////////////////////////////////////////

        sqlFile.println( ")" );

        // Rows are separated only by line breaks: each values clause of the single insert follows
        // the previous one, a form that PROC SQL accepts.
        return true;

    }

    // ******************************************
    // getEnvironmentLabel()
    // ******************************************

    public String getEnvironmentLabel( String envName ) {

        // Removes every hyphen from the folder name and cuts the result to 32 characters, the SAS
        // name limit. A 36-character id made of five hyphen-separated groups of 8, 4, 4, 4 and 12
        // characters gives exactly 32 characters, so only a longer name loses its tail.
        if ( trace ) {
            System.out.println( "SVHistUtil.getEnvironmentLabel()" );
            System.out.println( "Start: " + envName + " (length: "
                                + envName.length() + ")" );
        }

        // StringTokenizer treats a run of hyphens as one separator and drops leading and trailing
        // ones, so joining the tokens yields the name with all hyphens removed.
        StringTokenizer tokens = new StringTokenizer( envName, "-" );
        String retval = "";

        while ( tokens.hasMoreTokens() ) {
            retval = retval + tokens.nextToken();
        }

        if ( retval.length() > 32 ) {
            System.out.println( "truncation needed" );
            retval = retval.substring( 0, 32 );
        }

        if ( trace ) System.out.println( "Done : " + retval + " (length: "
                                         + retval.length() + ")" );

        return retval;
    }

    // ******************************************
    // getTableLabel()
    //
    // get the label from the configuration 
    // parameter file for a 1.3 (xml) scorecrd
    // ******************************************

    public String getTableLabel( String envFolder, String ncfFile ) {

        // Reads a table label from folder/scorecard/ncfFile/config.xml. Returns ncfFile itself
        // when no CONFIG fragment is found, in which case it also clears tkeyMetadataexists. It
        // also returns ncfFile when no non-empty LABEL is found.
        if ( trace ) System.out.println( "SVHistUtil.getTableLabel(): "
                                         + envFolder );

        String retval = null;
        String fileName = envFolder + "/scorecard/" + ncfFile + "/config.xml";

        SVXmlParserWrapper scTitles = new SVXmlRalWrapper();
        scTitles.SetLogger( myLogger );
        scTitles.SetFragmentMode( false );
        scTitles.SetFile( fileName );

        if ( trace ) System.out.println( fileName );

        int total = scTitles.GetFragmentList( "CONFIG" );
        if ( total == 0 ) {
            System.out.println( "   *** Error: Could not find CONFIG metadata in "
                                + fileName );
            System.out.println( "   ***        Using key instead of label." );
            tkeyMetadataexists = false;
            return ncfFile;
        }

        if ( trace ) System.out.println( "Found: " + total );

        // only the first LABEL element of each fragment is used
        while ( scTitles.GetNextFragment() ) {
            // The break leaves only the element loop, so every fragment is still scanned; with
            // several fragments, the last one holding a LABEL decides the result, and an empty
            // LABEL there resets it to null.
            while ( scTitles.GetNextElement() ) {

                if ( scTitles.GetElemName().equalsIgnoreCase( "LABEL" ) ) {
                    retval = scTitles.GetElemValue();
                    if ( retval.equals( "" ) ) retval = null;
                    break;
                }

            }
        }

        if ( retval == null ) {
            System.out.println( "   *** NOTE: Could not find tabel label, using table key" );
            retval = ncfFile;
        }

        return retval;

    }

    /**
     * Returns its argument unchanged.
     */
    public String getRowLabel( String row ) {
        return row;
    }

    // ******************************************
    // getKeyLabels()
    // ******************************************

    public boolean getKeyLabels( String fileName ) {

        // Loads NAME and LABEL pairs from every ROW fragment of a metadata file into bigHash,
        // storing each label with its quotes doubled under the bare key. A fragment that lacks
        // either value, or has an empty one, adds nothing, and a repeated key keeps the last
        // label. Returns false only when no ROW fragment is found; getSPMLabels stores that result
        // as the column or view flag.
        if ( trace ) System.out.println( "Getting key labels from " + fileName );

        SVXmlRalWrapper keyTitles = new SVXmlRalWrapperConverter();
        keyTitles.SetLogger( myLogger );
        keyTitles.SetFragmentMode( false );
        keyTitles.SetFile( fileName );

        int total = keyTitles.GetFragmentList( "ROW" );
        if ( total == 0 ) {
            if ( trace ) {
                System.out
                    .println( "   *** Note: Could not find ROW metadata in "
                              + fileName );
                System.out
                    .println( "   ***       Using keys instead of labels." );
            }
            return false;
        }

        if ( trace ) System.out.println( "<ROW> fragments found: " + total );

        String key = null;
        String label = null;

        while ( keyTitles.GetNextFragment() ) {
            // Reset for each fragment, so a NAME or LABEL from an earlier fragment cannot pair
            // with the next one.
            key = null;
            label = null;
            while ( keyTitles.GetNextElement() ) {

                // When a fragment holds several NAME or LABEL elements, the last of each wins.
                if ( keyTitles.GetElemName().equalsIgnoreCase( "NAME" ) ) {
                    key = keyTitles.GetElemValue();
                    if ( key.equals( "" ) ) key = null;
                }

                if ( keyTitles.GetElemName().equalsIgnoreCase( "LABEL" ) ) {
                    label = keyTitles.GetElemValue();
                    if ( label.equals( "" ) ) label = null;
                }

            } // ... while

            if ( key != null && label != null ) {
                if ( trace ) System.out.println( "key ; label ==> [" + key
                                                 + "] ; [" + label + "]" );
                bigHash.put( key, prepareLabel( label ) );
            } else {
                if ( trace ) System.out.println( "No key/label pair found for this fragment" );
            }

        }
        return true;
    }

    // ******************************************
    // generateSQLHeader()
    // ******************************************

    public boolean generateSQLHeader( String table_label,
                                      String folder,
                                      String ekey,
                                      String SQLEncodingX ) {

        // Writes the comment block, the libname and proc sql lines and, unless this is an append
        // run of an environment converted before, the create table statement. It must run right
        // after the output file opens and before any row, because it sets pendingInsert for the
        // first values clause. The table_label argument receives the environment's display name,
        // which getSASName turns into the table name: My Env 2 becomes My_Env_2.
        sqlFile
            .println( "/*********************************************************************************" );
        sqlFile
            .println( "Copyright (c) 2003, Example Corp., Exampleville, USA All Rights Reserved" );
        sqlFile.println( "This file generated by:" );
        sqlFile.println( "    SPM 1.4 History Transfer Utility" );
        sqlFile.println( "    Version: " + VERSION );
        // The generation time uses the default locale and time zone, unlike the US-locale
        // formatters that validate record dates.
        DateFormat formatter = new SimpleDateFormat(
                "EEEE, MMMM d, yyyy, HH:mm:ss (zzz)" );
        sqlFile.println( "    " + formatter.format( new Date() ) );
        sqlFile.println( "Environment transfer details:" );
        // create stays true for an environment seen for the first time, even in append mode,
        // because its table cannot exist yet; only append mode with earlier persist data leaves
        // create table out.
        boolean create = true;
        if ( firstPersist ) {
            sqlFile.println( "    "
                             + "New environment; will create new table: spmhist."
                             + getSASName( table_label ) );
        } else if ( appendMode ) {
            sqlFile.println( "    "
                             + "Appending to existing table: spmhist."
                             + getSASName( table_label ) );
            create = false;
        } else {
            sqlFile.println( "    " + "Create new table: spmhist."
                             + getSASName( table_label ) );
        }
        sqlFile.println( "    " + "Label: " + table_label );
        sqlFile.println( "    " + "Metadata folder: " + folder );
        sqlFile.println( "    " + "Ekey: " + ekey );
        sqlFile.println( "    " + "Encoding: " + SQLEncodingX );
        sqlFile
            .println( "**********************************************************************************/" );
        sqlFile.println( "" );
        // The spmhist libref defined here is the one that every create and insert statement in the
        // file names.
        sqlFile.println( "libname spmhist '" + libnameLocation + "';" );
        sqlFile.println( "" );
        sqlFile.println( "proc sql;" );
        sqlFile.println( "" );

        if ( create ) {
            sqlFile.println( "create table spmhist."
                             + getSASName( table_label )
                             + " (type=data label='History table'," );
            // labelWidth sets the varchar width of the four text columns; it comes from
            // label-width in the parameter file or defaults to 256.
            sqlFile.println( "    table  varchar(" + labelWidth + ")," );
            sqlFile.println( "    row    varchar(" + labelWidth + ")," );
            sqlFile.println( "    column varchar(" + labelWidth + ")," );
            sqlFile.println( "    view   varchar(" + labelWidth + ")," );
            sqlFile.println( "    value  numeric," );
            // The three time columns are numeric, with datetime19. and date9. formats, matching
            // the dt and d literals that buildSQLStringFromFragment writes.
            sqlFile.println( "    createTimestamp numeric format datetime19.," );
            sqlFile.println( "    fromDate        numeric format date9.," );
            sqlFile.println( "    toDate          numeric format date9." );
            sqlFile.println( "    ); " );
            sqlFile.println( "" );
        }
        // The insert statement is written with the first values(...) clause, so a run without
        // new TREND records writes none. Each TREND record adds a values(...) clause, and
        // processEnvironment writes the single ";" after the last measure once it was opened.
        pendingInsert = getSASName( table_label );

        return true;
    }

    // ******************************************
    // getSPMEnvironments()
    // ******************************************

    public boolean getSPMEnvironments() {

        // Drives the conversion. It reads spmEnvPath/environments.xml, and for each ENV fragment
        // with non-empty NAME, DIRECTORY and EKEY whose ekey matches a pool folder, it loads that
        // environment's labels and writes its SQL file. Environments are handled one at a time in
        // file order, because bigHash, the metadata flags and the output writer are shared and
        // rebuilt for each. Returns false only when no ENV fragment is found; failures of single
        // environments are only reported.
        if ( trace ) System.out.println( "SVHistUtil.getSPMEnvironments()" );

        SVXmlParserWrapper environmentList = new SVXmlRalWrapper();
        environmentList.SetLogger( myLogger );
        environmentList.SetFragmentMode( false );
        environmentList.SetFile( spmEnvPath + "/" + "environments.xml" );

        int total = environmentList.GetFragmentList( "ENV" );
        // A missing file and a file without ENV elements both give zero, and both are reported as
        // a missing file.
        if ( total == 0 ) {
            System.out.println( "   *** Error: Could not find environments.xml in "
                                + spmEnvPath );
            return false;
        }

        if ( trace ) System.out.println( "Found: " + total );

        String name = null;
        String folder = null;
        String ekey = null;

        // var to keep track of the environment in the env metadata file; only
        // used
        // for error reporting
        int envCounter = 0;

        while ( environmentList.GetNextFragment() ) {

            // Counted before validation, so the number in the error message is the fragment's
            // 1-based position in the file, skipped fragments included.
            envCounter++;
            // Reset for each fragment, so a value from the previous environment cannot fill a gap
            // in this one.
            name = null;
            folder = null;
            ekey = null;
            while ( environmentList.GetNextElement() ) {

                if ( trace ) System.out.println( environmentList.GetElemName()
                                                 + "/"
                                                 + environmentList
                                                     .GetElemValue() );

                // look for name
                if ( environmentList.GetElemName().equalsIgnoreCase( "NAME" ) ) {
                    name = environmentList.GetElemValue();
                    if ( name.equals( "" ) ) name = null;
                }
                // look for directory
                if ( environmentList.GetElemName().equalsIgnoreCase( "DIRECTORY" ) ) {
                    folder = environmentList.GetElemValue();
                    if ( folder.equals( "" ) ) folder = null;
                }
                // look for ekey
                if ( environmentList.GetElemName().equalsIgnoreCase( "EKEY" ) ) {
                    ekey = environmentList.GetElemValue();
                    if ( ekey.equals( "" ) ) ekey = null;
                }

            } // ... while

            System.out.println( "" );
            if ( name == null || folder == null || ekey == null ) {
                System.out.println( "   *** Error: Missing data for environment #: "
                                    + envCounter );
                System.out.println( "   ***        Skipping." );
            } else {
                System.out.println( "   Processing " + ekey );
                System.out.println( "   " + "Name: " + name );
                // An environment listed in the metadata but absent from the pool is skipped before
                // any label loading or file writing.
                if ( envHash.get( ekey ) == null ) {
                    System.out.println( "   *** Note: Environment not found in history data." );
                    System.out.println( "   ***       Skipping." );
                    continue;
                }
                // Must run before processEnvironment, because it replaces bigHash and resets the
                // flags that the row builder reads. Its result is ignored, so an environment with
                // no scorecard metadata is still converted, using keys in place of labels.
                getSPMLabels( folder );
                if ( trace ) {
                    System.out.println( "BIG HASH DUMP" );
                    System.out.println( "KEYS" );
                    for ( Enumeration e = bigHash.keys();e.hasMoreElements(); ) {
                        System.out.println( e.nextElement() );
                    }
                    System.out.println( "ELEMENTS" );
                    for ( Enumeration e = bigHash.elements();e.hasMoreElements(); ) {
                        System.out.println( e.nextElement() );
                    }
                    System.out.println( "END BIG HASH DUMP" );
                }
                // The result is ignored; an environment that fails here only leaves its messages
                // on the console, and the loop moves on.
                processEnvironment( name, folder, ekey );
            }

        } // ... while

        return true;
    }

    // ******************************************
    // getSPMLabels()
    // ******************************************

    public boolean getSPMLabels( String folder ) {

        // Rebuilds bigHash for one metadata folder from columns.xml, views.xml and scorecard.xml,
        // and sets the four flags that record which kinds of label metadata exist. Afterwards
        // bigHash maps column, view and table keys to labels, and table key plus underscore plus
        // row key to row labels, each with quotes doubled. Returns false only when scorecard.xml
        // has no SCORECARD fragment; column and view labels loaded before that point stay in
        // bigHash.
        if ( trace ) System.out
            .println( "SVHistUtil.getSPMLabels(): " + folder );

        // The flags start true for each environment, so missing metadata in an earlier environment
        // does not silence notes for this one.
        ckeyMetadataexists = true;
        viewMetadataexists = true;
        tkeyMetadataexists = true;
        rkeyMetadataexists = true;

        // A new table for each environment, so labels from one metadata folder never carry into
        // another.
        bigHash = new Hashtable();

        //////////////////////////////////////////////
        // get column and view labels
        //////////////////////////////////////////////

        ckeyMetadataexists = getKeyLabels( folder + "/" + "columns.xml" );
        // All three files write to one table, so a later put with the same key replaces the
        // earlier label.
        viewMetadataexists = getKeyLabels( folder + "/" + "views.xml" );

        //////////////////////////////////////////////
        // open and process the scorecard definition
        // file (table key and row label pairs)
        //////////////////////////////////////////////

        //
        // Note that a single file may contain different vintagees of
        // scorecards.
        //

        SVXmlRalWrapperConverter scTitles = new SVXmlRalWrapperConverter();
        scTitles.SetLogger( myLogger );
        scTitles.SetFragmentMode( false );
        scTitles.SetFile( folder + "/" + "scorecard.xml" );

        int total = scTitles.GetFragmentList( "SCORECARD" );
        if ( total == 0 ) {
            System.out.println( "   *** Error: Could not find SCORECARD metadata in "
                                + folder
                                + "/"
                                + "scorecard.xml" );
            System.out.println( "   ***        Using keys instead of labels." );
            // Both the table and the row flags are cleared, because scorecard.xml carries both
            // kinds of label.
            tkeyMetadataexists = false;
            rkeyMetadataexists = false;
            return false;
        }

        if ( trace ) System.out.println( "<SCORECARD> fragments found: "
                                         + total );

        while ( scTitles.GetNextFragment() ) {

            /////////////////////////////////////
            // 1.3 and 1.4 scorecards will have different attrs
            /////////////////////////////////////

            scTitles.GetFragAttribute( "name" );
            // Each value is read with GetElemValue right after its GetFragAttribute call, so each
            // pair of calls must stay together and in this order.
            String name_attr = scTitles.GetElemValue();
            scTitles.GetFragAttribute( "label" );
            String label_attr = scTitles.GetElemValue();
            String key_attr = null;

            // An empty or absent label attribute selects the path that fetches the table label
            // from a separate config file. A non-empty label is used directly, with the name
            // attribute as the table key.
            if ( label_attr == null || label_attr.equals( "" ) ) {

                if ( trace ) System.out.println( "   *** 1.3 scorecard detected, digging in" );

                // get the last token, which will be something like
                // simpleEditValidation, to use as table key
                if ( name_attr != null && !name_attr.equals( "" ) ) {

                    // The table key is the last slash-separated part of the name, e.g. a/b/card
                    // gives card, while the full name still locates the config file.
                    key_attr = name_attr;
                    int slashindex = name_attr.lastIndexOf( "/" );
                    if ( slashindex >= 0 ) {
                        key_attr = key_attr.substring( slashindex + 1 );
                    }

                    // now go to the file system to get the label
                    label_attr = getTableLabel( folder, name_attr );
                    if ( trace ) System.out.println( "Scorecard full key ; tkey ; label ==> "
                                                     + name_attr
                                                     + " ; "
                                                     + key_attr
                                                     + " ; "
                                                     + label_attr );
                } // ... null name attribute?
                else {
                    System.out.println( "   *** Error: Scorecard \"name\" attribute not found." );
                    System.out.println( "   ***        Using table key instead of label." );
                    // No table label is stored for this fragment, and clearing both flags silences
                    // the later notes about missing table and row labels.
                    tkeyMetadataexists = false;
                    rkeyMetadataexists = false;
                }
            } else {

                if ( trace ) System.out.println( "   *** Bingo! 1.4 scorecard, label = "
                                                 + label_attr );

                key_attr = name_attr;
            }

            // A table label is stored only when both a key and a label were found.
            if ( key_attr != null && label_attr != null ) {
                bigHash.put( key_attr, prepareLabel( label_attr ) );
            }

            //////////////////////////////////
            // dig more deeply to find row labels
            //////////////////////////////////

            String key = null;
            String label = null;

            // populate the row label hash
            while ( scTitles.GetNextElement() ) {

                // Row entries are searched for among the sub-elements of each element of the
                // fragment.
                while ( scTitles.GetNextSubElement() ) {

                    if ( trace ) System.out.println( "Current element: "
                                                     + scTitles.GetElemName()
                                                     + "/"
                                                     + scTitles.GetElemValue() );

                    //////////////////////////////////////////////////
                    // Look for the tag that signals entries row
                    //////////////////////////////////////////////////

                    if ( scTitles.GetElemName().equalsIgnoreCase( "ROW" ) ) {

                        //////////////////////////////////////////////////
                        // Each row entry has a displayed label (element
                        // value) and a key attribute. They land in the
                        // hash table under "<table key>_<row key>".
                        //////////////////////////////////////////////////

                        label = scTitles.GetElemValue();
                        // The label is read before GetAttribute is called and the key after it, so
                        // these calls must keep their order.
                        if ( label.equals( "" ) ) label = null;

                        scTitles.GetAttribute( "key", true );
                        key = scTitles.GetElemValue();
                        if ( key.equals( "" ) ) key = null;

                        if ( trace ) System.out.println( "Row key ; label ==> ["
                                                         + key
                                                         + "] ; ["
                                                         + label
                                                         + "]" );

                        if ( key != null && label != null ) {
                            // Stored under table key, underscore and row key, e.g. card_56, the
                            // same form buildSQLStringFromFragment builds after cutting a compound
                            // row key.
                            bigHash
                                .put( key_attr + "_" + key, prepareLabel( label ) );
                        }

                    }

                }

            } // ... while

        } // ...while total fragments

        return true;

    }

    // ******************************************
    // getSASName()
    // ******************************************

    public String getSASName( String tableName ) {

        // Turns a display name into a SAS table name: at most 32 characters, a first character
        // that is a letter or underscore, and only letters, digits or underscores after it.
        // Example: 9 Lives-2 becomes __Lives_2, because the leading digit, the space and the
        // hyphen are each replaced.
        if ( trace ) System.out.println( "getSASName(), before: [" + tableName
                                         + "] (length=" + tableName.length()
                                         + ")" );

        StringBuffer sasName = new StringBuffer( tableName );

        // 32 char limit on sas names
        if ( sasName.length() > 32 ) {
            // Truncation comes first, so the character checks below only ever see the 32
            // characters that are kept.
            sasName.delete( 32, sasName.length() );
        }

        // 1st character can be A-Z or _
        if ( !Character.isLetter( sasName.charAt( 0 ) )
             && '_' != sasName.charAt( 0 ) ) {
            sasName.setCharAt( 0, '_' );
        }

        // all other chars can be A-Z, _, 0-9, spaces!; change to underscore
        for ( int i = 1;i < sasName.length();i++ ) {
            // Whitespace and every other non-alphanumeric character get the same underscore; the
            // two branches differ only in which test catches them.
            if ( Character.isWhitespace( sasName.charAt( i ) ) ) {
                sasName.setCharAt( i, '_' );
            } else if ( !Character.isLetterOrDigit( sasName.charAt( i ) ) ) {
                sasName.setCharAt( i, '_' );
            }

        }

        if ( trace ) System.out.println( "getSASName(), after : [" + sasName
                                         + "] (length=" + sasName.length()
                                         + ")" );

        return sasName.toString();
    }

    // ******************************************
    // getParamsFromCommand()
    // ******************************************

    public boolean getParamsFromCommand( String[] args ) {

        //////////////////////////////////////////////////////
        // get path for data pool
        //////////////////////////////////////////////////////

        dataPoolPath = args[0];
        // Takes positional arguments: data pool, metadata folder, SQL output folder and append
        // flag, of which only the first is required here. One trailing quote, slash or backslash
        // is removed from each path, e.g. pool/ becomes pool; because only one is removed, pool//
        // keeps a slash.
        if ( dataPoolPath.endsWith( "\"" ) || dataPoolPath.endsWith( "/" )
             || dataPoolPath.endsWith( "\\" ) ) {
            dataPoolPath = dataPoolPath.substring( 0,
                                                   dataPoolPath.length() - 1 );
        }

        File inputPath = new File( dataPoolPath );
        System.out.println( "   Data pool location: " + inputPath );

        if ( !inputPath.exists() ) {
            System.out.println( "   *** Error: Data pool location not found" );
            return false;
        }

        //////////////////////////////////////////////////////
        // get path for spm metadata (environments.xml)
        //////////////////////////////////////////////////////

        if ( args.length > 1 ) {
            spmEnvPath = args[1];
            if ( spmEnvPath.endsWith( "\"" ) || spmEnvPath.endsWith( "/" )
                 || spmEnvPath.endsWith( "\\" ) ) {
                spmEnvPath = spmEnvPath.substring( 0, spmEnvPath.length() - 1 );
            }
        } else {
            spmEnvPath = "";
        }
        inputPath = new File( spmEnvPath );
        System.out.println( "   SPM metadata location: " + inputPath );

        if ( !inputPath.exists() ) {
            System.out.println( "   *** Error: SPM metadata location not found" );
            return false;
        }

        //////////////////////////////////////////////////////
        // get path of output file
        //////////////////////////////////////////////////////

        if ( args.length > 2 ) {
            sqlFilePath = args[2];
            if ( sqlFilePath.endsWith( "\"" ) || sqlFilePath.endsWith( "/" )
                 || sqlFilePath.endsWith( "\\" ) ) {
                sqlFilePath = sqlFilePath.substring( 0,
                                                     sqlFilePath.length() - 1 );
            }
            System.out.println( "   SQL source: " + sqlFilePath );
            // A missing output folder does not stop the run; the working directory is used
            // instead.
            if ( !( new File( sqlFilePath ) ).exists() ) {
                System.out.println( "   *** Error: SQL source folder not found." );
                System.out.println( "   ***        Will use current folder." );
                sqlFilePath = "";
            }
        } else {
            sqlFilePath = "";
            System.out.println( "   SQL source: current folder" );
        }

        //////////////////////////////////////////////////////
        // append flag (false = clobber old sql file)
        //////////////////////////////////////////////////////

        if ( args.length > 3 ) {
            String tmp = args[3];
            // Only true or false, in any letter case, are accepted; anything else falls back to
            // default_appendMode with a message.
            if ( tmp.equalsIgnoreCase( "true" ) ) {
                appendMode = true;
            } else if ( tmp.equalsIgnoreCase( "false" ) ) {
                appendMode = false;
            } else {
                System.out.println( "   *** Error: Invalid value for append mode: "
                                    + tmp );
                System.out.println( "   ***        Setting append mode to "
                                    + default_appendMode + "." );
                appendMode = default_appendMode;
            }
        } else {
            appendMode = default_appendMode;
        }
        System.out.println( "   Append mode: " + appendMode );

        // passed all checks
        return true;

    } // ...getParamsFromCommand

    // ******************************************
    // getParamsFromXML()
    // ******************************************

    public boolean getParamsFromXML( String parmFileName ) {

        // Null selects the same default file name that initialize uses.
        if ( parmFileName == null ) parmFileName = "SPMParms.xml";

        //////////////////////////////////////////////////////
        // flush local variables
        //////////////////////////////////////////////////////

        dataPoolPath = null;
        libnameLocation = null;
        spmEnvPath = null;
        sqlFilePath = null;
        historyEncoding = null;
        SQLEncoding = null;

        String xmlfile_appendmode = null;
        String xmlfile_labelwidth = null;

        //////////////////////////////////////////////////////
        // get path for history data pool
        // spm metadata (environments.xml)
        // sql output file
        // append mode flag
        //////////////////////////////////////////////////////

        SVXmlRalWrapper ralconv = new SVXmlRalWrapperConverter();
        ralconv.SetLogger( myLogger );
        ralconv.SetFragmentMode( false );
        ralconv.SetFile( parmFileName );

        if ( trace ) System.out.println( "Getting parameters from "
                                         + parmFileName );

        // A missing file and a file without parm-list fragments both give zero and the same error.
        int totalParmLists = ralconv.GetFragmentList( "parm-list" );
        if ( totalParmLists == 0 ) {
            System.out.println( "   *** Error: Could not find parameter file: "
                                + parmFileName );
            return false;
        }

        if ( trace ) System.out
            .println( "Parameter lists found: " + totalParmLists );

        String elem_name = null;
        String elem_value = null;

        // Every parm-list fragment is scanned, and a later element with the same name overwrites
        // an earlier one, even across fragments; names are matched regardless of case.
        while ( ralconv.GetNextFragment() ) {

            // set defaults
            elem_name = null;
            elem_value = null;

            while ( ralconv.GetNextElement() ) {

                if ( trace ) System.out.println( ralconv.GetElemName() + " = "
                                                 + ralconv.GetElemValue() );

                // look for historydata-location
                if ( ralconv.GetElemName().equalsIgnoreCase(
                                                             "historydata-location" ) ) {
                    dataPoolPath = ralconv.GetElemValue();
                }
                // look for spmdata-location
                if ( ralconv.GetElemName().equalsIgnoreCase(
                                                             "spmdata-location" ) ) {
                    spmEnvPath = ralconv.GetElemValue();
                }
                // look for sqloutput-location
                if ( ralconv.GetElemName().equalsIgnoreCase(
                                                             "sqloutput-location" ) ) {
                    sqlFilePath = ralconv.GetElemValue();
                }
                // look for append
                if ( ralconv.GetElemName().equalsIgnoreCase( "append" ) ) {
                    xmlfile_appendmode = ralconv.GetElemValue();
                }
                // look for label-width
                if ( ralconv.GetElemName().equalsIgnoreCase( "label-width" ) ) {
                    xmlfile_labelwidth = ralconv.GetElemValue();
                }
                // look for libname-location
                if ( ralconv.GetElemName().equalsIgnoreCase(
                                                             "libname-location" ) ) {
                    libnameLocation = ralconv.GetElemValue();
                }
                // look for history data encoding
                if ( ralconv.GetElemName().equalsIgnoreCase(
                                                             "historydata-encoding" ) ) {
                    historyEncoding = ralconv.GetElemValue();
                }
                // look for sql output encoding
                if ( ralconv.GetElemName().equalsIgnoreCase(
                                                             "sqloutput-encoding" ) ) {
                    SQLEncoding = ralconv.GetElemValue();
                }

            } // ... while elements

        } // ... while total fragments

        //////////////////////////////////////////////////////
        // check and assign history data path
        //////////////////////////////////////////////////////

        if ( dataPoolPath == null || dataPoolPath.equals( "" ) ) {
            System.out.println( "   *** Error: History data location not specified" );
            return false;
        }

        // dataPoolDir is the File that initialize lists as soon as this method returns true.
        dataPoolDir = new File( dataPoolPath );
        System.out.println( "   History data location: " + dataPoolDir );

        if ( !dataPoolDir.exists() ) {
            System.out.println( "   *** Error: History data location not found" );
            return false;
        }

        //////////////////////////////////////////////////////
        // check and assign spm metadata path
        //////////////////////////////////////////////////////

        if ( spmEnvPath == null || spmEnvPath.equals( "" ) ) {
            System.out.println( "   *** Error: SPM metadata location not specified" );
            return false;
        }

        File spmDir = new File( spmEnvPath );
        System.out.println( "   SPM metadata location: " + spmDir );

        if ( !spmDir.exists() ) {
            System.out.println( "   *** Error: SPM metadata location not found" );
            return false;
        }

        //////////////////////////////////////////////////////
        // check and assign optional sql sql file path
        // if none specified, use current folder
        //////////////////////////////////////////////////////

        if ( sqlFilePath == null || sqlFilePath.equals( "" ) ) {
            sqlFilePath = "";
            System.out.println( "   SQL source: current folder" );
        } else {
            System.out.println( "   SQL source location: " + sqlFilePath );
            if ( !( new File( sqlFilePath ) ).exists() ) {
                System.out.println( "   *** Error: SQL source folder not found." );
                System.out.println( "   ***        Will use current folder." );
                sqlFilePath = "";
            }
        }

        //////////////////////////////////////////////////////
        // check and assign append/clobber mode
        // if none specified, use default_append mode
        //////////////////////////////////////////////////////

        if ( xmlfile_appendmode == null || xmlfile_appendmode.equals( "" ) ) {
            appendMode = default_appendMode;
        } else {
            if ( xmlfile_appendmode.equalsIgnoreCase( "true" ) ) {
                appendMode = true;
            } else if ( xmlfile_appendmode.equalsIgnoreCase( "false" ) ) {
                appendMode = false;
            } else {
                System.out.println( "   *** Note: Invalid value for append mode: "
                                    + xmlfile_appendmode );
                System.out.println( "   ***       Setting append mode to "
                                    + default_appendMode + "." );
                appendMode = default_appendMode;
            }
        }
        System.out.println( "   Append mode: " + appendMode );

        //////////////////////////////////////////////////////
        // check and assign label width; if none specified use 256
        // (256 is the default used in the rest of the program)
        //////////////////////////////////////////////////////

        if ( xmlfile_labelwidth == null || xmlfile_labelwidth.equals( "" ) ) {
            // Example: an absent or empty setting gives 256 and 80 gives 80; abc fails parsing and
            // gives 256; -5 and 0 parse but are replaced by 256 in the check below.
            labelWidth = 256;
        } else {
            try {
                labelWidth = Integer.parseInt( xmlfile_labelwidth );
            } catch ( NumberFormatException nfe ) {
                System.out.println( "   *** Error: Invalid label width found: ["
                                    + xmlfile_labelwidth + "]" );
                System.out.println( "   ***        Using default." );
                labelWidth = 256;
            }
        }
        if ( labelWidth <= 0 ) {
            System.out.println( "   *** Error: Invalid label width found: ["
                                + xmlfile_labelwidth + "]" );
            System.out.println( "   ***        Using default." );
            labelWidth = 256;
        }

        System.out.println( "   Label width: " + labelWidth );

        //////////////////////////////////////////////////////
        // Libname location (where the .sas7bdat file will end up)
        // no checking here, user has to get this one correct!
        //////////////////////////////////////////////////////

        if ( libnameLocation == null || libnameLocation.equals( "" ) ) {
            // An empty or absent libname location falls back to a fixed folder; the value is
            // written into every generated program without being checked.
            libnameLocation = "C:/spmhist_sasdata";
        }

        System.out.println( "   Libname location: " + libnameLocation );

        //////////////////////////////////////////////////////
        // set history data encoding (null means use system
        // default). option must be a valid encoding. windows
        // systems can use "windows-1252".
        //////////////////////////////////////////////////////

        if ( historyEncoding != null && historyEncoding.equals( "" ) ) {
            // An empty encoding becomes null, so the platform default charset is used.
            historyEncoding = null;
        }
        if ( historyEncoding != null ) {
            System.out.println( "   History data encoding: " + historyEncoding );
        }

        //////////////////////////////////////////////////////
        // set SQL output file encoding (null means use system
        // default). option must be a valid encoding. windows
        // systems can use "windows-1252".
        //////////////////////////////////////////////////////

        if ( SQLEncoding != null && SQLEncoding.equals( "" ) ) {
            SQLEncoding = null;
        }
        if ( SQLEncoding != null ) {
            System.out.println( "   SQL output file encoding: " + SQLEncoding );
        }

        //////////////////////////////////////////////////////
        // passed all checks
        //////////////////////////////////////////////////////

        return true;

    } // ...getParamsFromXML

    // ******************************************
    // prepareLabel()
    //
    // doubles every single quote so the label
    // can be used inside a quoted SQL literal
    // ******************************************

    public String prepareLabel( String label ) {

        if ( trace ) System.out.println( "prepareLabel(), before: [" + label
                                         + "] (length=" + label.length() + ")" );

        // look for a quote
        int indx = label.indexOf( "'" );

        // no quotes found, leave unmodified
        if ( indx < 0 ) {
            if ( trace ) System.out.println( "   No adjustment needed" );
            return label;
        }

        // at least one quote was found, so make a StringBuffer
        // and start adding quotes
        StringBuffer sb = new StringBuffer( label );
        // Example: O'Brien's has a quote at 1 and becomes O''Brien's; the search resumes at 3,
        // finds the next quote now at 8, and the label becomes O''Brien''s; a search from 10 finds
        // nothing, so the loop stops.
        while ( indx >= 0 ) {
            sb = sb.insert( indx, '\'' );
            if ( trace ) System.out.println( "   label: " + sb + ", index: "
                                             + indx );
            label = sb.toString();
            // skip past the doubled quote to the next character
            indx = label.indexOf( "'", indx + 2 );
            // The buffer is rebuilt from the updated string on each pass, so sb and label hold the
            // same text whenever the loop tests indx.
            sb = new StringBuffer( label );
        }

        if ( trace ) System.out.println( "prepareLabel(), after : [" + sb
                                         + "] (length=" + sb.length() + ")" );

        return sb.toString();

    }

    // ******************************************
    // main() *** the main program
    // ******************************************

    public static void main( String[] args ) {

        // A first argument of ? prints a help line and exits with status 3. Otherwise the
        // parameters are loaded and, if they pass, every listed environment is converted. The exit
        // status is 0 whether or not a step failed; problems appear only in the console output.
        System.out.println( "SPM History Transfer Utility, version "
                            + SVHistUtil.VERSION );

        SVHistUtil thisApp = new SVHistUtil();

        if ( args.length > 0 ) {
            if ( args[0].equals( "?" ) ) {
                System.out.println( "Some meaningful help message..." );
                System.exit( 3 );
            }
        }

        // initialize(String[]) must succeed first, because getSPMEnvironments needs the locations
        // it loads and the envHash it fills.
        if ( thisApp.initialize( args ) ) {
            thisApp.getSPMEnvironments();
        }

        System.exit( 0 );
    }

    // ***********
    // sets the logger to a different object (of either type)
    // (place-holder!)
    // ***********

    public void SetLogger( SVLogger logger ) {
        // Only objects created after this call get the new logger, because each wrapper and record
        // receives myLogger when it is built.
        myLogger = logger;
    }

}
