/*
 * Runs as a background thread that reads applet parameters and parses a tag-based text from the
 * "xml" parameter. It fills parallel arrays of column metadata, cell values, links and view
 * options, and run() then passes them to the applet's addComponents. Control passes from run to
 * loadDataFromParameters, then to parseXMLData, which hands Variable tags to processColumnData,
 * Row tags to processRowsData and Column tags under Graph to processViewColumnData; each returns 0
 * on success or -1 on error. The arrays are shared instance fields, so processColumnData must run
 * before the row and view steps, which size their arrays from columnCount and read varClass,
 * linkIndex and columnNames. Progress is shown by posting Runnables that update the applet's
 * progress bar on the Swing event thread.
 */
import com.ralnoro.graphics.silk.graphtable.GTable;
import com.ralnoro.graphics.silk.graphtable.GTablePanel;
import com.ralnoro.graphics.silk.util.table.GTableModel;

import java.applet.AppletContext;
import java.awt.AWTError;
import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 *  LoadData -- loads the table data and column options from the
 *  XML passed in the applet parameters.
 */

public class LoadData extends Thread {
	/**
	 * Selectors for the two body layouts parseXMLData can read: one Value tag per cell grouped in
	 * Values elements, or one Row tag per row holding quoted cells.
	 */
	static final int XML_DATA_TYPE_VALUES = 0;
	static final int XML_DATA_TYPE_ROWS = 1;
	/**
	 * processViewColumnData multiplies a Column tag's width= value by this, so width="12" becomes
	 * a 120-pixel column.
	 */
	static final int CHAR_WIDTH = 10; // average width of character
	         Integer  iVal = new     Integer(0);
	         String   sVal = new     String( " " );
	         Class    iClass = iVal.getClass();
	         Class    sClass  = sVal.getClass();
		 /**
		  * Runtime class of this object; loadImageIcon resolves resource paths through it, so they
		  * are looked up relative to this class.
		  */
		 Class thisClass = getClass();

	// Global variables are used to store the data and options
	// between the processing and linking of the data to the
	// table.
	String         [] columnNames;
	/**
	 * The column* and col* arrays have one entry per data column, with link variables left out;
	 * the var* arrays have one entry per Variable tag, in tag order, links included.
	 */
	String         [] columnFormat;
	String         [] colLabel;
	String         [] colLinks;
	String         [] columnDescriptions;
	String         [] colDisplay;
	String         [] colTrans;
	String         [] colSort;
	int            [] colWidth;
	boolean        [] colStat;
	boolean        [] colWrap;
	Class 	       [] columnClass;
	String         [] varFormat;
	String         [] varNames;
	String         [] varMode;
	Class         [] varClass;
	/**
	 * Allocated with ten null entries in loadDataFromParameters and passed unchanged to
	 * addComponents.
	 */
	Color		[] colorItem;
	// End of "global" variables
	
	Object         [][] data;
	/**
	 * link[row][dataColumn] holds the link text for the data column that a link variable points
	 * at, or null when the cell was blank.
	 */
	String         [][] link;
	Color		[][]  backColor;
	/**
	 * Default target, replaced by the "target" parameter when it is present.
	 */
	String target     = new String("_blank");
	String style;
	String authInfo;
	String imageFileName;
	/**
	 * Prefix that loadImageIcon adds to each file name before the resource lookup.
	 */
	String resourceLoc = "AppletIcons/";
	/**
	 * docBase is the base URL that loadImage uses to resolve image file names.
	 */
	URL docBase, codeBase;
	
	int paneWidth;
	int paneHeight;
	
	/**
	 * linkIndex[j] is the data column index of the j-th link variable in tag order; it is sized to
	 * all variables, but only the first numLinkedColumns entries get set.
	 */
	int  numLinkedColumns;
	int  [] linkIndex;
	int  rowCount        = 0;
	/**
	 * columnCount first counts Variable tags while scanning, then processColumnData resets it to
	 * the number of data columns; viewColumnCount is counted and reset in the same way for Column
	 * tags.
	 */
	int  columnCount     = 0;
	int  viewColumnCount = 0;
	
	Color cellBGC;
	Color cellFGC;
	Color selBGC;
	Color selFGC;
	Color headBGC;
	Color headFGC;
	Color posBC;
	Color negBC;
	Color linkC;
	Color vLinkC;
	
	private boolean DEBUG     		= true;
	private boolean graphics  		= false;
	private boolean verbose   		= false;
	private boolean hasLinks 		= false;
	private boolean hasBackColor = false;
	
	GTableApplet gtApplet;
	GTableModel myModel;
	GTable table;
	GTablePanel tablePanel;
	Container contentPane;
	AppletContext context;
	JProgressBar pb;
	
	boolean imageLoaded = false;
	boolean showFilter = false;
	boolean rowHeader = false;
	String rowDataSyntax = new String("STANDARD");
	
	/**
	 * Posted to the event thread so that progress bar changes happen on the Swing thread while
	 * this thread parses.
	 */
	Runnable updatePB;
	Runnable changePBLabel;

	/**
	 * Captures the applet context, base URLs and pane size when the object is built, before the
	 * thread starts, so later steps read these fields and not the applet.
	 */
	public LoadData(GTableApplet gtAppletRef) {
		gtApplet = gtAppletRef;
		
		context = gtApplet.getAppletContext();	  
		docBase = gtApplet.getDocumentBase();
		codeBase = gtApplet.getCodeBase();
		
		contentPane = gtApplet.getContentPane();
		paneWidth = contentPane.getSize().width;
		paneHeight = contentPane.getSize().height;
		
		updatePB = new Runnable() {
			public void run() {
				gtApplet.updateProgressBar();
			}
		};
		
		changePBLabel = new Runnable() {
			public void run() {
				gtApplet.changePBLabel();
			}
		};
	}

	/**
	 * A nonzero code from loading ends the JVM through System.exit before any component is added;
	 * on success every parsed array goes to the applet in one call.
	 */
	public void run() {
		int rc = 0;
		rc = loadDataFromParameters();
		if( rc != 0 ) System.exit( rc );
		
		gtApplet.addComponents(
			columnCount,
			columnNames, columnFormat, columnDescriptions, colLinks,
			colDisplay, colTrans, colSort, colWidth, colStat, colWrap,
			data, hasLinks, hasBackColor, link, backColor, colorItem,
			style, target, showFilter, rowHeader, imageFileName, authInfo);
	}
	
	private int loadDataFromParameters() {
         Integer  integerSample = new     Integer(0);
         Long     longSample = new    Long(0L);
         Float    floatSample = new    Float(0.0);
         Double   doubleSample = new    Double(0.0);
         String   stringSample = new     String( " " );
         Class    integerClass = integerSample.getClass();
         Class    longClass    = longSample.getClass();
         Class    floatClass   = floatSample.getClass();
         Class    doubleClass  = doubleSample.getClass();
         Class    stringClass  = stringSample.getClass();

		String paramValue;
										
		int rc;
		
		int    variableLoc = 0;
		int    variablesStart = 0;
		int    variablesEnd = 0;
		
		boolean  dataTypeXML = false;
				
		colorItem = new Color[10];
                paramValue = gtApplet.getParameter("verbose");
                if ( paramValue != null ) {
			// new Boolean(String) is true only for "true" in any letter case, so values such as
			// "yes" or "1" read as false; the same holds for the other flag parameters.
			verbose = new Boolean( paramValue ).booleanValue();
                        if ( verbose )
                        System.out.println("Verbose = " + verbose);
                }

                paramValue = gtApplet.getParameter("showFilter");
                if ( paramValue != null ) {
			showFilter = new Boolean( paramValue ).booleanValue();
                        if ( verbose )
                        System.out.println("Show Filter = " + showFilter);
                }
		
                paramValue = gtApplet.getParameter("rowHeader");
                if ( paramValue != null ) {
			rowHeader = new Boolean( paramValue ).booleanValue();
			// showFilter is read first, so when both flags are true the row header is turned off;
			// changing the order of these reads would change that result.
			if( showFilter ) rowHeader = false;
                        if ( verbose )
                        System.out.println("Show Row Header = " + rowHeader);
                }
		
		paramValue = gtApplet.getParameter("target");
		if (paramValue != null) {
			target = new String(paramValue);
			if (verbose) {
				System.out.println("Target = " + target);	
            }
		}
		
		paramValue = gtApplet.getParameter("style");
		if (paramValue != null) {
			// The style is stored upper-cased, so "grid" and "GRID" arrive as the same value.
			style = new String(paramValue.toUpperCase());
			if (verbose) {
				System.out.println("Style = " + style);	
            }
		}
		
		paramValue = gtApplet.getParameter("authinfo");
		if ( paramValue != null ) {
			authInfo = new String(paramValue);
			// Only a placeholder is printed, never the value itself.
			if(verbose)
				System.out.println("authinfo = [hidden]");
		}
		
		paramValue = gtApplet.getParameter("saveAsBMP");
		if (paramValue != null) {
			imageFileName = new String( paramValue );
			if( verbose )
				System.out.println("ImageFileName = " + imageFileName );
		}
		
                paramValue = gtApplet.getParameter("xmlData");
                dataTypeXML = false;
                if (paramValue != null) {
			dataTypeXML = new Boolean( paramValue ).booleanValue();
                        if ( verbose )
                           System.out.println("xml Data = " + dataTypeXML);
                }
		// Only the XML path loads data; without xmlData=true the method returns -1, and run turns
		// that into an exit.
		if( dataTypeXML ) {
			String xmlString = gtApplet.getParameter( "xml" );
			rc = parseXMLData( xmlString );
		} else {
                    System.out.println("Data type must be XML");
                    rc = -1;
		}
		return rc;
	}

	/**
	 * Reuses the caller's buffer: it cuts it back to variableLoc, the length of the name prefix,
	 * and appends a 1-based row and column, so prefix "data" with r=0 and c=2 reads parameter
	 * "data1_3".
	 */
	private String getDataParam( StringBuffer paramName, int variableLoc, int r, int c ) {	
		paramName.setLength( variableLoc );
		paramName.append( r+1 );
		paramName.append( "_" );
		paramName.append( c+1 );

		String value = gtApplet.getParameter( paramName.toString() );
		if( verbose ) System.out.println("Param Name= " + paramName.toString() + " Value= " + value );
		return value;
	}
	
	/**
	 * Expects three integers separated by spaces, "r g b". For "255 128 0" the first cut gives
	 * r=255, the trimmed rest "128 0" gives g=128, and the final rest gives b=0. Extra spaces are
	 * absorbed by the trims. A missing parameter returns null; fewer than three numbers makes
	 * indexOf return -1 and substring throw, and a non-numeric part throws NumberFormatException.
	 */
	private Color parseColorParameter( String paramName ) {
		String colorValue;
		Color color = null;
		colorValue = gtApplet.getParameter( paramName );
		if( colorValue != null ) {
			int startIndex = 0;
			int endIndex;
			colorValue = colorValue.trim();
			endIndex = colorValue.indexOf(" ", startIndex );
			int r = new Integer( colorValue.substring(startIndex, endIndex) ).intValue();
			
			startIndex = endIndex;
			colorValue = colorValue.substring(startIndex ).trim();
			startIndex = 0;
			endIndex = colorValue.indexOf(" ", startIndex );
			int g = new Integer( colorValue.substring(startIndex, endIndex) ).intValue();
			
			startIndex = endIndex;
			colorValue = colorValue.substring(startIndex ).trim();
			startIndex = 0;
			int b = new Integer( colorValue.substring(startIndex) ).intValue();
			
			color = new Color(r,g,b);
		}
		return color;	
	}


	private ImageIcon loadImageIcon(String filename) {
	    URL imageURL;
		ImageIcon icon;
		
	    try {
			// "up.gif" becomes "AppletIcons/up.gif", resolved by the class loader relative to this
			// class's package; a missing resource or an AWTError returns null after logging.
			imageURL = thisClass.getResource(resourceLoc + filename);

	        if (imageURL != null) {
				Image image = Toolkit.getDefaultToolkit().getImage(imageURL);
				icon = new ImageIcon(image);
	        } else {
	            System.out.println("ImageIcon :" + filename +
	                               " not found in resource");
	            icon = null;
	        }
	    } catch( AWTError awtError) {
	       System.out.println("AWT Error: " + awtError.toString());
		   icon = null;
	    }
		return icon;
	}


    private ImageIcon loadImage(String filename) {
	URL loadImageURL;
		ImageIcon icon;
	
	    try {
		 // Relative names resolve against the page's document base; a full URL in filename
		 // replaces the base. The result is an ImageIcon even for Image-typed columns, and that
		 // icon is what gets stored in the cell.
		 loadImageURL = new URL(docBase, filename);
		if( verbose ) System.out.println("LoadImage URL :" + loadImageURL.toString());
		icon = new ImageIcon(loadImageURL);
		} catch( MalformedURLException me) {
 		   System.out.println("Malformed URL exception:" + me.toString());
	       System.out.println("Malformed URL :" + filename + " not found");
	       icon = null;
		} 
		return icon;
	}
	         
	private int parseXMLData( String xmlData ) {
		int rc;
	
		Vector varVector = new Vector(10,10);
		Vector viewVector = new Vector(10,10);
		Vector valueVector= new Vector(50,50);
		Vector labelVector= new Vector(50,50);	
	
		String dataString;
		StringTokenizer st;
		
	
		boolean endOfStream = false;
		boolean tokensLeft;
		boolean viewXML = false;
		boolean graphXML = false;
		
	    String  nextToken;
	    String  tagName;
	
	    int tagLength;

		// Create a StringTokenizer instance and parse the token
		st = new StringTokenizer( xmlData, "<" );
		// Skips tokens until one starts with "Variables"; if none does, the tokenizer is used up,
		// and columnCount stays 0.
		tagName = "Variables";
		tokensLeft = st.hasMoreTokens();
		while( tokensLeft ) {
			nextToken = st.nextToken();
			if( nextToken.regionMatches( 0, tagName, 0, tagName.length() )){
					break;
			}
			tokensLeft = st.hasMoreTokens();
		}
		// The trailing space separates Variable tags from the "Variables" and "/Variables" tokens.
		// The rest of the token keeps its attributes and closing '>', which processColumnData
		// ignores.
		tagName = "Variable ";
		tagLength = tagName.length();
		String tableEnd = "/Variables";
		columnCount = 0;
		// Tokens that are neither Variable tags nor the closing tag are ignored; the loop also
		// ends when the tokenizer runs out.
		while ( !endOfStream && st.hasMoreTokens() ) {
			dataString = st.nextToken();
			if ( verbose ) {
				System.out.println( dataString );
			}
			if ( !dataString.regionMatches( 0, tagName, 0, tagLength )) {
				if ( dataString.regionMatches( 0, tableEnd, 0, tableEnd.length() )) {
					endOfStream = true;
				}
			} else {
				String filterString = filterEntityRef( dataString.substring( tagLength ));
				varVector.addElement( filterString );
				columnCount++;
			}
			tokensLeft = st.hasMoreTokens();
			if ( !tokensLeft ) {
			      endOfStream = true;
			}
		}
		// columnCount here counts Variable tags; processColumnData narrows it to data columns.
		rc = processColumnData( varVector );
		if ( rc != 0 ) {
			return rc;
		}
	
		int dataType = XML_DATA_TYPE_ROWS;
		if( dataType == XML_DATA_TYPE_VALUES ) {
			tagName = "ValuesList>";
			tokensLeft = st.hasMoreTokens();
			while( tokensLeft ) {
				nextToken = st.nextToken();
				if( verbose ) System.out.println( nextToken );
				if( nextToken.regionMatches( 0, tagName, 0, tagName.length() )){
						break;
				}
				tokensLeft = st.hasMoreTokens();
			}
	
			// In this layout each Values element is one row and each Value tag inside it is one
			// cell, so valueVector ends up flat, row by row.
			tagName  = "Value>";
			tableEnd = "/Values>";
			String rowStart = "Values>";
			String rowEnd = "/ValuesList>";
			String rowText;
			tagLength = tagName.length();
			rowCount = 0;
			endOfStream = false;
			while (tokensLeft && st.hasMoreTokens()) {
				dataString = st.nextToken();
				if ( verbose ) {
					System.out.println( dataString );
				}
				if ( dataString.regionMatches( 0, rowStart, 0, rowStart.length() )) {
					rowCount++;
					endOfStream = false;
					while ( st.hasMoreTokens() && !endOfStream ) {
						rowText = st.nextToken();
						if ( !rowText.regionMatches( 0, tagName, 0, tagLength ) ) {
							if ( rowText.regionMatches( 0, tableEnd, 0, tableEnd.length() )) {
								endOfStream = true;
							}
						} else {
							String filterString = filterEntityRef( rowText.substring( tagLength ));
							valueVector.addElement( filterString );
						}
						tokensLeft = st.hasMoreTokens();
					}
				} else {
					if ( dataString.regionMatches( 0, rowEnd, 0, rowEnd.length() )) {
						tokensLeft = false;
					}
				}
			}
			rc = processValuesData( valueVector );
		} else {
			// Skips forward to the Rows element; each Row tag that follows carries one whole row
			// of quoted cells.
			tagName = "Rows>";
			tokensLeft = st.hasMoreTokens();
			while( tokensLeft ) {
				nextToken = st.nextToken();
				if( verbose ) System.out.println( nextToken );
				if( nextToken.regionMatches( 0, tagName, 0, tagName.length() )){
						break;
				}
				tokensLeft = st.hasMoreTokens();
			}
			// "Row" without '>' also matches a Row tag that has attributes. A token 'Row>"Ann"
			// "34"' is stored as '>"Ann" "34"', and processRowsData strips the leading '>'.
			String rowStart = "Row";
			String rowEnd = "/Row>";
			tableEnd = "/Rows>";
			tagLength = rowStart.length();
			rowCount = 0;
			while (tokensLeft && st.hasMoreTokens()) {
				dataString = st.nextToken();
				if ( verbose ) {
					System.out.println( dataString );
				}
				if ( dataString.regionMatches( 0, rowStart, 0, tagLength )) {
					String rowText = filterEntityRef( dataString.substring( tagLength ).trim() );
					valueVector.addElement( rowText );
					rowCount++;
				} else {
					// Closing "/Row>" tokens are passed over; only "/Rows>" ends the row scan.
					if( !dataString.regionMatches( 0, rowEnd, 0, rowEnd.length() )) {
						if ( dataString.regionMatches( 0, tableEnd, 0, tableEnd.length() )) {
							tokensLeft = false;
						}
					}
				}
			}		
			rc = processRowsData( valueVector );
		}
		if ( rc != 0 ) {
			return rc;
		}
	
		// Check for <view> tags
		tagName = "View";
		// Without a View tag the load still succeeds, and the col* view arrays keep whatever they
		// held before.
		tokensLeft = st.hasMoreTokens();
		while( tokensLeft ) {
			nextToken = st.nextToken();
			if( nextToken.regionMatches( 0, tagName, 0, tagName.length() )){
				viewXML = true;
				break;
			}
			tokensLeft = st.hasMoreTokens();
		}
		if( !viewXML ) {
			System.out.println("Note: <view> tag not found");
			return 0;
		}
	
		// Check for <graph> tags
		tagName = "Graph";
		// Without a Graph tag after View, the load succeeds the same way, with no view options
		// applied.
		tokensLeft = st.hasMoreTokens();
		while( tokensLeft ) {
			nextToken = st.nextToken();
			if( nextToken.regionMatches( 0, tagName, 0, tagName.length() )){
				graphXML = true;
				break;
			}
			tokensLeft = st.hasMoreTokens();
		}
		if( !graphXML ) {
			System.out.println("Note: <graph> tag not found");
			return 0;
		}
	
		// The trailing space keeps this from matching other tokens that start with "Column";
		// scanning stops at "/Graph" or at the end of input.
		tagName = "Column ";
		tagLength = tagName.length();
		String graphEnd = "/Graph";
		viewColumnCount = 0;
		endOfStream = false;
		while ( !endOfStream && st.hasMoreTokens() ) {
			dataString = st.nextToken();
			if ( verbose ) {
				System.out.println( dataString );
			}
			if ( !dataString.regionMatches( 0, tagName, 0, tagLength )) {
				if ( dataString.regionMatches( 0, graphEnd, 0, graphEnd.length() )) {
					endOfStream = true;
				}
			} else {
				String filterString = filterEntityRef( dataString.substring( tagLength ));
				viewVector.addElement( filterString );
				viewColumnCount++;
			}
		}
		// When no Column tags were found, rc keeps the row step's result, which is 0 at this
		// point.
		if ( viewColumnCount > 0 ) {
			rc = processViewColumnData( viewVector );
		}
		return rc;
	}
		
	/**
	 * Each attribute string is split on double quotes so that keys and values alternate:
	 * 'name="Age" type="Numeric">' gives 'name=', 'Age', ' type=', 'Numeric', '>'. Each key token
	 * is trimmed and matched by prefix, and the following token is taken as its value; tokens that
	 * match no key, such as the closing '>', are skipped. A key with no following value returns
	 * -1.
	 */
	private int processColumnData( Vector sourceColumnVector ) {
		String itemText;
		String keyToken;
		int  columnIndex;
		int  workColCount;
		String stringKey;
		String numericKey;
		String dateTimeKey;
		
		// Get information about each column from the information
		// passed in and store it in the global variables.
		workColCount = columnCount;
		// Rebuilt below as the number of non-link variables.
		columnCount = 0;
		if ( verbose ) System.out.println( "Variable count = " + workColCount );
		varFormat = new String[ workColCount ];
		varNames = new String[ workColCount ];
		varClass = new Class[ workColCount ];
	
		numLinkedColumns = 0;
		linkIndex = new int[ workColCount ];
		String [] dataColumn = new String[ workColCount ];
		boolean [] linkFlag = new boolean[ workColCount ]; 
		
		for ( columnIndex = 0; columnIndex < workColCount; columnIndex++ ) {
			itemText = (String)sourceColumnVector.elementAt( columnIndex );
			if ( verbose ) System.out.println( itemText );
			StringTokenizer keyTokenizer = new StringTokenizer( itemText, "\"" );
			// A variable with no name= keeps a single space as its name.
			varNames[ columnIndex ] = new String(" ");
			linkFlag[ columnIndex ] = false;
			
			stringKey = "name=";
			numericKey = "type=";
			dateTimeKey = "SASFormat=";
			String displayKey = "display=";
	      	String dataKey = "dataColumn=";
			while (keyTokenizer.hasMoreTokens()) {
				keyToken = keyTokenizer.nextToken();
				keyToken = keyToken.trim();
				if (keyToken.regionMatches( 0, stringKey, 0, stringKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						varNames[ columnIndex ] = keyToken;
					} else {
						if ( verbose ) System.out.println("Error in Variables data (name=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, numericKey, 0, numericKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						try {
							String fullClassName;
							// Link types get a null class; processRowsData uses that null to send
							// the cell into the link array rather than into data.
							if( (keyToken.compareTo("htmlLink") == 0) ||
								(keyToken.compareTo("URLLink") == 0) ) {
								linkFlag[ columnIndex ] = true;
								varClass[ columnIndex ] = null;
							} else {
							StringBuffer classNameBuffer;
							// Maps type names to classes: "ImageIcon" becomes
							// javax.swing.ImageIcon, "Image" becomes java.awt.Image, "Numeric"
							// becomes java.lang.Double, and any other name is tried as
							// java.lang.<name>, for example "String" becomes java.lang.String.
							if( keyToken.compareTo("ImageIcon") == 0 ) {
								classNameBuffer = new StringBuffer("javax.swing.");
							} else if( keyToken.compareTo("Image") == 0 ) {
								classNameBuffer = new StringBuffer("java.awt.");
							} else {
								classNameBuffer = new StringBuffer("java.lang.");
							}
							
							if( keyToken.compareTo("Numeric") == 0 ) {
								classNameBuffer.append("Double");
							} else {
								classNameBuffer.append(keyToken);
							}
							
							fullClassName = classNameBuffer.toString();
							
							// If the name cannot be loaded, the error is printed and the load
							// fails.
							varClass[ columnIndex ] = Class.forName( fullClassName );
							}
						} catch (ClassNotFoundException cnfe) {
							System.out.println("Error : " + cnfe);
							return -1;
						}
					} else {
						if ( verbose ) System.out.println("Error in Variables data (type=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, dateTimeKey, 0, dateTimeKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						// Stays null for variables that have no format attribute.
						varFormat[ columnIndex ] = keyToken;
					} else {
						if ( verbose ) System.out.println("Error in Variables data (SASFormat=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, dataKey, 0, dataKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						// Only link variables use this value, to find the data column they belong
						// to.
						dataColumn[ columnIndex ] = keyToken;
					} else {
						if ( verbose ) System.out.println("Error in Variables data (dataColumn=)");
						return -1;
					}
				}	
			}
		}
			
		// Split the variables into data columns and link columns.
		int j;
		for (int i = 0; i < workColCount; i++) {
			if ( linkFlag[ i ] == false ) {
				columnCount++;
			} else {
				numLinkedColumns++;
			}
		}
		// columnDescriptions is allocated with null entries, and the other three arrays are filled
		// by the copy below.
		columnFormat = new String[ columnCount ];
		columnNames = new String[ columnCount ];
		columnClass = new Class[ columnCount ];
		columnDescriptions = new String[columnCount];
		
		j = 0;
		// The copy keeps the relative order: variables [Name, NameLink, Age] become columns [Name,
		// Age].
		for (int i = 0; i < workColCount; i++) {
			if ( linkFlag[ i ] == false ) {
				columnNames[ j ] = varNames[ i ];
				columnClass[ j ] = varClass[ i ];
				columnFormat[ j ] = varFormat[ i ];
				j++;
			}
		}

		int k;
		j = 0;
		// Each link variable, in order, is matched against the data column named by its
		// dataColumn= attribute. A name that matches no data column fails the load.
		for (int i = 0; i < workColCount; i++) {
			if ( linkFlag[ i ] ) {
				linkIndex[ j ] = -1;
				for ( k = 0; k < columnCount; k++ ) {
					// Names are matched before processViewColumnData swaps in labels, so
					// dataColumn= must give the variable name, not its label. In the example above
					// NameLink maps to column 0.
					if ( dataColumn[ i ].equals( columnNames[ k ] ) ) {
						linkIndex[ j ] = k;
						break;
					}
				}				
				if (linkIndex[ j ] == -1) {
					System.out.println("ERROR: Data Column= " + dataColumn[ i ] + " not found");
					return -1;
				}
				j++;
			}
			// Stops once every link variable has been mapped.
			if ( j >= numLinkedColumns ) {
				break;
			}
		}
		return 0;		
	}


	private int processViewColumnData( Vector sourceColumnVector ) {
		String itemText;
		String keyToken;
		int  i,j;
		int  workColCount;

		// Only the first wrap= and sort= values found in each Column tag are used.
		boolean columnSort = false;
		boolean columnWrap = false;
	
		String display;
		String transform;
		String sort;
		String columnName;
		String linkRef;
		String labelRef;
		int cWidth;
		boolean cStat;
		boolean cWrap;
		
		workColCount = viewColumnCount;
		viewColumnCount = 0;
		if ( verbose ) System.out.println( "Variable count = " + workColCount );
	
		// All view arrays are sized by the data column count and filled with defaults first, so
		// columns that no Column tag names keep text display, actual transform, no sort, stat on,
		// wrap off and width -1.
		colWidth = new int[ columnCount ];
		colStat = new boolean[ columnCount ];
		colWrap = new boolean[ columnCount ];
		colTrans = new String[ columnCount ];
		colSort = new String[ columnCount ];
		colDisplay = new String[ columnCount ];
		colLabel = new String[ columnCount ];
		colLinks = new String[ columnCount ];
	
		boolean defaultStat = true;
		boolean defaultWrap = false;
		int     defaultWidth= -1;
		String  defaultDisplay = "text";
		String  defaultTrans = "actual";
		String  defaultSort = "none";
		String  defaultLinks = null;
		String  defaultLabel = null;
		
		for( i = 0; i < columnCount; i ++ ) {
			colDisplay[ i ] = defaultDisplay;
			colWidth[ i ]   = defaultWidth;
			colStat[ i ]    = defaultStat;
			colWrap[ i ]    = defaultWrap;
			colTrans[ i ]   = defaultTrans;
			colSort[ i ]    = defaultSort;
			colLabel[ i ]   = defaultLabel;
			colLinks[ i ]   = defaultLinks;
		}
				
		String nameKey = "name=";
		String widthKey = "width=";
		String displayKey = "display=";
		String statKey = "stat=";
		String transformKey = "transform=";
		String wrapKey = "wrap=";
		String sortKey = "sort=";
		String labelKey = "label=";
		String linkKey = "link=";
			
		// Each Column tag is parsed the same way as a Variable tag, by splitting on quotes into
		// key and value pairs; its values start from the defaults again each time.
		for (i = 0; i < workColCount; i++) {
			itemText = (String)sourceColumnVector.elementAt( i );
			if ( verbose ) System.out.println( itemText );
			StringTokenizer keyTokenizer = new StringTokenizer( itemText, "\"" );
				
			boolean nameFound = false;
			columnSort = false;
			columnWrap = false;
			cStat = defaultStat;
			cWrap = defaultWrap;
			sort = defaultSort;
			cWidth = defaultWidth;
			display  = defaultDisplay;
			transform = defaultTrans;
			columnName = new String(" ");
			labelRef = defaultLabel;
			linkRef = defaultLinks;
		
			while (keyTokenizer.hasMoreTokens()) {
				keyToken = keyTokenizer.nextToken();
				keyToken = keyToken.trim();
				if (keyToken.regionMatches( 0, nameKey, 0, nameKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						columnName = keyToken;
						nameFound = true;
					} else {
						if ( verbose ) System.out.println("Error in Variables data (name=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, widthKey, 0, widthKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						// A non-numeric width throws NumberFormatException.
						cWidth = new Integer( keyToken ).intValue();
					} else {
						if ( verbose ) System.out.println("Error in Variables data (width=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, displayKey, 0, displayKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						display = keyToken;
					} else {
						if ( verbose ) System.out.println("Error in Variables data (display=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, statKey, 0, statKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						cStat = new Boolean( keyToken ).booleanValue();
					} else {
						if ( verbose ) System.out.println("Error in Variables data (stat=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, transformKey, 0, transformKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						transform = keyToken;
					} else {
						if ( verbose ) System.out.println("Error in Variables data (transform=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, wrapKey, 0, wrapKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						if ( !columnWrap ) {
							cWrap = new Boolean( keyToken ).booleanValue();
							columnWrap = true;
						}
					} else {
						if ( verbose ) System.out.println("Error in Variables data (wrap=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, sortKey, 0, sortKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						if ( !columnSort ) {
							sort = keyToken;
							columnSort = true;
						}
					} else {
						if ( verbose ) System.out.println("Error in Variables data (sort=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, labelKey, 0, labelKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						labelRef = keyToken;
					} else {
						if ( verbose ) System.out.println("Error in Variables data (label=)");
						return -1;
					}
				} else if (keyToken.regionMatches( 0, linkKey, 0, linkKey.length() )) {
					if ( keyTokenizer.hasMoreTokens()) {
						keyToken = keyTokenizer.nextToken();
						keyToken = keyToken.trim();
						linkRef = keyToken;
					} else {
						if ( verbose ) System.out.println("Error in Variables data (link=)");
						return -1;
					}
				}	
			}
				
			// A Column tag without name= fails the whole load.
			if ( nameFound == false ) {
				System.out.println("Error: Column Name not specified");
				return -1;
			} else {
				boolean match = false;
				// The loop does not stop at the first match, so every data column with that name
				// gets the settings; a later tag for the same name overwrites an earlier one.
				for (j = 0; j < columnCount; j++) {
					if (columnNames[ j ].equals( columnName ) == true ) {
						match = true;
						colDisplay[ j ] = display;
						colWidth[ j ] = cWidth * CHAR_WIDTH;
						colStat[ j ] = cStat;
						colWrap[ j ] = cWrap;
						colTrans[ j ] = transform;
						colSort[ j ] = sort;
						colLabel[ j ] = labelRef;
						colLinks[ j ] = linkRef;
					}
				}
				if( match == false ) {
					// An unknown name only prints a warning, and its settings are dropped.
					System.out.println("Warning: Column Name (" + columnName + ") not found");
				}
			}			
		}
		// Labels replace names only after all Column tags are matched, so Column tags must use the
		// original variable names.
		for( j = 0; j < columnCount; j ++ ) {
			if( colLabel[ j ] != null )	columnNames[ j ] = colLabel[ j ];
		}
		return 0;
	}
	
	/**
	 * Cells come from a flat vector at index i*columnCount+j; with 3 columns, row 2 column 1 is
	 * element 7. A "." cell means a missing value for non-string types, and columns of any other
	 * class stay null.
	 */
	private int processValuesData( Vector sourceDataVector ) {
		int i, j;
		double test;
		int percent;
        Double   doubleSample = new     Double(0.0);
        String   stringSample = new     String( " " );
        Class    doubleClass  = doubleSample.getClass();
        Class    stringClass  = stringSample.getClass();
		int updateCount;
		
		data = new Object[rowCount][columnCount];

		if ( verbose ) System.out.println("Row count = " + rowCount);

		String cell;
		
		// The bar is updated about every 1% of rows, and at least every row: with 250 rows it
		// updates every 2 rows, and at i=125 the percent is (int)(100*125/250)=50.
		updateCount = Math.max( 1, rowCount / 100 );
		for (i = 0; i < rowCount; i++) {
			percent = (int)(100.0* ((double)i / rowCount ));
	        if( (i % updateCount == 0) ) {
		         gtApplet.setPBValue( percent );
		         SwingUtilities.invokeLater(updatePB);
	        }
			
			if ( verbose ) System.out.println("Row = " + i);
					for (j = 0; j < columnCount; j++) {
				cell = (String)sourceDataVector.elementAt( i*columnCount + j );
				if ( verbose ) System.out.println("  Col = " + j + " " + cell);
				if (columnClass[ j ] == stringClass) {
					data[i][j] = new String( cell );
				} else if (columnClass[ j ] == doubleClass) {
					if ( cell.equals(".") ) {
						data[i][j] = null;
					} else {
                        test = (new Double( cell )).doubleValue();
						data[i][j] = new Double( test );
					}
				} else if ( columnClass[ j ] == ImageIcon.class ) {
					if ( cell.equals(".") ) {
						data[i][j] = null;
					} else {
	                ImageIcon image;
					image = loadImageIcon( cell );
					data[i][j] = image;
					}
				} else if ( columnClass[ j ] == Image.class ) {
					if ( cell.equals(".") ) {
						data[i][j] = null;
					} else {
	                ImageIcon image;
					image = loadImage( cell);
					data[i][j] = image;
					}
				}
			}
		}
		
		// invokeAndWait makes sure the bar shows 100% and the label has changed before this method
		// returns; a failure there is only logged.
		try {
			gtApplet.setPBValue(100);			
			SwingUtilities.invokeAndWait(updatePB);
			SwingUtilities.invokeAndWait(changePBLabel);
		} catch(Exception e) {
			System.out.println("Error: calling invokeAndWait()");
		}
		return 0;
	}
	

	/**
	 * Each row string holds quoted values in Variable order, link variables included. For
	 * variables [Name, NameLink, Age], '"Ann" "p.html" "34"' gives the tokens Ann, ' ', p.html, '
	 * ', 34, so Ann goes to data[i][0], p.html to link[i][linkIndex[0]] and 34 to data[i][1].
	 * varIndex walks the variables while dataIndex and the local linkIndex count data and link
	 * cells separately.
	 */
	private int processRowsData( Vector sourceDataVector ) {
		int i;
		double test;
		String rowText;
		int varIndex, dataIndex, linkIndex;
		int percent;
        Double   doubleSample = new     Double(0.0);
        String   stringSample = new     String( " " );
        Class    doubleClass  = doubleSample.getClass();
        Class    stringClass  = stringSample.getClass();
		int updateCount;

		
		if( verbose ) System.out.println("Row count = " + rowCount);

		data = new Object[rowCount][columnCount];
		link = new String[rowCount][columnCount];
		
		String cell;
		
		updateCount = Math.max( 1, rowCount / 100 );
		for (i = 0; i < rowCount; i++) {
			percent = (int)(100.0* ((double)i / rowCount ));
	        if( (i % updateCount == 0) ) {
		         gtApplet.setPBValue( percent );
		         SwingUtilities.invokeLater(updatePB);
	        }

			rowText = (String)sourceDataVector.elementAt( i );
			if ( verbose ) System.out.println( rowText );
			// Strips the '>' left over from the Row tag, as in the row scan in parseXMLData.
			if( rowText.regionMatches( 0, ">" , 0, 1 )) {
				rowText = rowText.substring( 1 ).trim();
			}
			
			StringTokenizer st = new StringTokenizer( rowText, "\"" );
			
			varIndex = 0;
			dataIndex = 0;
			linkIndex = 0;
			
			while ( st.hasMoreTokens() ) {
				cell = st.nextToken();
				if ( verbose ) System.out.println( cell );
				
				if( varClass[ varIndex ] == null ) {
					// The local linkIndex counts link cells in this row; this.linkIndex is the
					// field that maps that count to a data column.
					int linkIndex1 = this.linkIndex[ linkIndex ];
					// A link value that starts with a space, such as " ", is stored as null and
					// not as text.
					if( (new String( cell )).charAt( 0 ) == ' ' ) {
						link[i][linkIndex1] = null;
					} else {
						link[i][linkIndex1] = new String( cell );
					}
				} else if (varClass[ varIndex ] == stringClass) {
					data[i][dataIndex] = new String( cell );
				} else if (varClass[ varIndex ] == doubleClass) {
					if ( cell.equals(".") ) {
						data[i][dataIndex] = null;
					} else {
                        test = (new Double( cell )).doubleValue();
						data[i][dataIndex] = new Double( test );
					}
				} else if ( varClass[ varIndex ] == ImageIcon.class ) {
					if ( cell.equals(".") ) {
						data[i][dataIndex] = null;
					} else {
	                ImageIcon image;
					image = loadImageIcon( cell );
					data[i][dataIndex] = image;
					}
				} else if ( varClass[ varIndex ] == Image.class ) {
					if ( cell.equals(".") ) {
						data[i][dataIndex] = null;
					} else {
	                ImageIcon image;
					image = loadImage( cell);
					data[i][dataIndex] = image;
					}
				}
				// skip the separator between quoted values
				if ( st.hasMoreTokens() ) {
					st.nextToken();
				}
				if( varClass[ varIndex ] == null ) {
					linkIndex++;
				} else {
					dataIndex++;
				}
				varIndex++;
			}
			// Only data cells are counted: a row with fewer data values than data columns fails
			// the load with -1.
			if ( dataIndex != columnCount ) {
				System.out.println("Error: Not enough columns of data in row # "+i );
				return -1;
			}
			
		}
		
		try {
			gtApplet.setPBValue(100);			
			SwingUtilities.invokeAndWait(updatePB);
			SwingUtilities.invokeAndWait(changePBLabel);
		} catch(Exception e) {
			System.out.println("Error: calling invokeAndWait()");
		}
		return 0;
	}

	/**
	 * Reads one string of quoted link values per row; the j-th value goes to
	 * link[i][linkIndex[j]], skipping the separator token after each value. A row whose count
	 * differs from numLinkedColumns returns -1. It allocates link again, which replaces any links
	 * set earlier.
	 */
	private int processLinkData( Vector sourceLinkVector ) {
		int i;
		String rowText;
		int linkIndex;

        Double   doubleSample = new     Double(0.0);
        String   stringSample = new     String( " " );
        Class    doubleClass  = doubleSample.getClass();
        Class    stringClass  = stringSample.getClass();
			
		link = new String[rowCount][columnCount];
		
		String cell;
		
		for (i = 0; i < rowCount; i++) {
			rowText = (String)sourceLinkVector.elementAt( i );
			if ( verbose ) System.out.println( rowText );
	
			StringTokenizer st = new StringTokenizer( rowText, "\"" );
			linkIndex = 0;
			while ( st.hasMoreTokens() ) {
				cell = st.nextToken();
				int linkIndex1 = this.linkIndex[ linkIndex ];
				link[i][linkIndex1] = new String( cell );
				
				if ( st.hasMoreTokens() ) {
					cell = st.nextToken();
				}
				linkIndex++;
				if( linkIndex > numLinkedColumns ) {
					break;
				}
			}
			if ( linkIndex != numLinkedColumns ) {
				System.out.println("Error: Not enough links in row # "+i );
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * Replaces every "&llt;" with "<", so "a&llt;b" becomes "a<b". The main tokenizer splits on
	 * '<', so a literal '<' inside a value has to arrive in this form, and it is restored after
	 * the split.
	 */
	private String filterEntityRef( String sourceString ) {
	
		String entityRef = new String("&llt;");
		int entityRefLength = entityRef.length();
		int sourceLength = sourceString.length();
		String outString;
		int startAt;
		int endAt;
		int currentLength = 0;
		
		// A string without the sequence is returned as it is, without copying.
		if( sourceString.indexOf( entityRef, 0 ) >= 0 ) {
			StringBuffer stringBuffer = new StringBuffer( sourceLength );
			int i = 0;
	
			startAt = 0;
			endAt = 0;
			boolean done = false;
			while ( !done ) {
				endAt = sourceString.indexOf( entityRef, startAt );
				if( endAt >= 0 ) {
					stringBuffer.append( sourceString.substring( startAt, endAt ));
					stringBuffer.append( "<" );
					startAt = endAt + entityRefLength;
					// When the sequence ends the string, the loop stops without appending an empty
					// tail.
					if( startAt >= sourceString.length() ) done = true;
				} else {
					stringBuffer.append( sourceString.substring( startAt, sourceString.length() ));
					done = true;
				}
			}
			if ( verbose ) System.out.println( "Filtered: " + stringBuffer.toString() );
			outString = stringBuffer.toString();
		} else {
			outString =  sourceString;
		}
		return outString;
	}
    
}
