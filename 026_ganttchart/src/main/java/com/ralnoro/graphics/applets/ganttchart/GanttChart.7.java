package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * This is the Gantt Chart viewer.
 */
public class GanttChart extends JApplet
	implements Runnable
{
    boolean showStack = false;
    private String                  hostName = null;
    private String                  scheduleXml = null;
    private String                  scheduleDatasetName = null; // The name of the schedule data set
    private String                  xmlInlineData = null;       // Optional inline XML data
    private String                  xmlUrl = null;              // Optional URL to XML data
    private String                  format = null;
    private String                  username = null;
    private String                  password = null;
    private String        title = null;

    private String  background = null; // Background image

    private String  logo = null; // Logo image URL, or name relative to imagePath

    private String  imagePath = null; // Base URL for images
    private ConnectionInterface cx = null;
    private ConnectionFactoryAdminInterface admin = null;
    private com.ralnoro.graphics.components.ganttchart.GanttChart ganttChartComponent;
    private PrintSupport printSupport;
    private HashMap xmlTables; // Storage for XmlTableModel objects keyed on data set name

    public  JPanel        contentPane; // Top-level content pane
    private int    port;

	private int logoImageJust = 8;

	private ImageIcon imageIcon = null; // Contains the image to be displayed in the Logo or background panel.

	private ArrayList columnVarNames = new ArrayList();   // list of column names
    // Column labels keyed on column names
    private HashMap           columnLabels = new HashMap();

	private HashMap reflineHashMap = new HashMap();    // Stores reference line data
	private ArrayList reflineColor = new ArrayList();  // Stores reference line color
	private HashMap    viewStartHashMap  = new HashMap();

	private HashSet savedScheduleDataSets = new LinkedHashSet();  // Names of the schedule data sets that have been shown

    private boolean useCrossPlatformPrintDialog = false;
    private javax.swing.JLabel scheduleDataSetLabel;  // label for schedule dataset, if any
	private boolean authenticationRequired = false;      // if authentication required while fetching background/logo image.

    private GanttChartModel gcm;

    /**
     * Any exception while building the chart is caught at the end, shown in an error dialog, and
     * leaves the chart partly configured.
     */
    private void createComponents()
    {
    	try {
	    	// Reset the color scheme when the cross-platform print dialog is used
	    	if( this.useCrossPlatformPrintDialog )
	    	{
	    		try {
				// A NullPointerException from clearing the color scheme is swallowed so that chart
				// creation continues.
				ganttChartComponent.applyColorScheme(null);
	    		} catch( java.lang.NullPointerException x ) {}
	    	}

			ganttChartComponent.setAutoRepaintEnabled(false);

			ganttChartComponent.setName("ganttChart1"); //$NON-NLS-1$

	        // disables antialiasing of graphics, keeps it for text
	        ganttChartComponent.getGraphModel().setAntialiasedGraphics(false);
	        ganttChartComponent.getGraphModel().setAntialiasedText(true);

	        // Show data tips
	        ganttChartComponent.getGraphModel().getDataTipModel().setVisible(true);

	        ganttChartComponent.getTitle1().setText(this.title);

	        // The pane is emptied first so that calling this again does not stack a second chart
	        // or label.
	        contentPane.removeAll();

	        // Label naming the schedule data set
			if( scheduleDatasetName != null && scheduleXml == null )
			{
				String labeltext = MessageFormat.format(RB.getStringResource("ScheduleDataSet.label.fmt.txt"),
						new String[] {scheduleDatasetName});

				scheduleDataSetLabel = new JLabel(labeltext);
				contentPane.add(scheduleDataSetLabel, java.awt.BorderLayout.NORTH);
				savedScheduleDataSets.add(scheduleDatasetName);
			}

			contentPane.add(ganttChartComponent, java.awt.BorderLayout.CENTER);


            //Reference line styles
            GraphStyle gs = new GraphStyle(100019);

            GanttChartModel gcm = ganttChartComponent.getGraphModel();
            ReferenceLineModel[] refs = _setupRefLines( reflineHashMap, reflineColor, gcm, gs );
            // Reference lines are set only when at least one was built.
            if( refs != null && refs.length > 0 )
            	gcm.getDateAxisModel().setReferenceLineModels(refs);
            if(viewStartHashMap != null && viewStartHashMap.size()>0) {
            	// When the map is not empty, both keys must be present. A missing date makes the
            	// equals call below throw, which ends in the outer catch and its dialog.
            	String format = (String)viewStartHashMap.get("viewstartformat");
            	String date = (String)viewStartHashMap.get("viewstartdate");
                SASFormat fmt = SASFormat.getInstance(format);

                // "timenow" turns on the time-now view instead of setting a fixed start.
                if(date.equals("timenow"))
                {
                	ganttChartComponent.getGraphModel().setTimeNowEnabled(true);
                }
                else
                {
					double viewStartPosition;
					try {
						viewStartPosition = ((SASDateTimeFormat)(Object)fmt).informat(date);
					}
					catch(Exception e) {
						// If the date cannot be read with the format, or the format is not a
						// date-time format, the view starts at 0.
						viewStartPosition = 0;
					}
	                gcm.setViewStart( viewStartPosition );
                }
            }

	    	ganttChartComponent.applyGraphStyle( gs );

			if(background != null) {
				_createBackground();
			} else {
				// When neither background nor imagePath is set, the background browse option is
				// disabled.
				if(imagePath == null) {
					ganttChartComponent.setBgImageBrowseOptionToBeDisabled(true);
				}
			}
			if(logo != null) {
				_createLogo();
			} else {
				if(imagePath == null) {
					ganttChartComponent.setLogoImageBrowseOptionToBeDisabled(true);
				}
			}


	        // changing marker attributes
	        MarkerStyle newMarker = new MarkerStyle(112);
	        newMarker.setColor(new Color(252,183,53));

			printSupport = ganttChartComponent.getPrintSupport();
        }
        catch (Exception ex) {
            // Stack traces are printed only when showStack is set; the dialog is always shown.
            if(showStack)
            {
               System.out.println("ex="+ex);
               ex.printStackTrace();
            }
            // Call a generic Java exception message dialog.
            _showException(ex, "chartCreationError.txt");
        }

    } // end createComponents


   /**
    * Action method to create Logo image.
    */
   private void _createLogo()
   {
   	int  imgLoadStatus;
   	String fullLogoPath = null;

	// Without imagePath, only an absolute http: logo is accepted. Anything else shows two
	// messages, disables the logo browse option (and the background one when no background is
	// set), and stops.
	if(imagePath == null) {
		if (logo.startsWith("http:")) {
			fullLogoPath = logo;
		}
		else {
			_showMessage(_format("BackgroundImageInvalidURL.fmt.txt", logo),
					RB.getStringResource("IncorrectURL.txt"), javax.swing.JOptionPane.ERROR_MESSAGE);
			_showMessage(RB.getStringResource("BackgroundImagePathIncorrect.txt"),
					RB.getStringResource("IncorrectURL.txt"), javax.swing.JOptionPane.WARNING_MESSAGE);
			ganttChartComponent.setLogoImageBrowseOptionToBeDisabled(true);
			if(background == null)
			{
				ganttChartComponent.setBgImageBrowseOptionToBeDisabled(true);
			}
			return;
		}
	}
	else {
		// imagePath must be an http: URL
		if (!imagePath.startsWith("http:")) {
			_showMessage(_format("InvalidImgPath.fmt.txt", imagePath),
					RB.getStringResource("IncorrectURL.txt"), javax.swing.JOptionPane.WARNING_MESSAGE);
			_showMessage(RB.getStringResource("BackgroundImagePathIncorrect.txt"),
					RB.getStringResource("IncorrectURL.txt"), javax.swing.JOptionPane.WARNING_MESSAGE);
			return;
		}
		else if (logo.startsWith("http:")) {
			// An absolute logo is used with imagePath only if one of its parent paths equals
			// imagePath, ignoring case.
			if(areImgPathAndLogoImageCompatible()) {
				fullLogoPath = logo;
			}
			else {
				_showMessage(_format("ImagePathIncompatible.fmt.txt", "LOGO_IMAGE"),
						RB.getStringResource("IncompatiblePaths.txt"), javax.swing.JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		else {
			// A relative logo is joined with '/'; imagePath P and logo L give "P/L".
			fullLogoPath = imagePath + '/' + logo;
		}
	}

	imageIcon = _createURLImageIcon(fullLogoPath, fullLogoPath);

	if(imageIcon != null) {
		imgLoadStatus = imageIcon.getImageLoadStatus();
		// The logo is installed only when the image has fully loaded; any other status falls
		// through to the warnings below.
		if(imgLoadStatus == java.awt.MediaTracker.COMPLETE) {
			ganttChartComponent.getGraphModel().setLogo(imageIcon);
			ganttChartComponent.getGraphModel().setLogoJustification(logoImageJust);
			return;
		}
	}

	if(imagePath == null) {
		ganttChartComponent.setLogoImageBrowseOptionToBeDisabled(true);
		if(background == null)
		{
			ganttChartComponent.setBgImageBrowseOptionToBeDisabled(true);
		}
	}

	// No failure message is shown when authenticationRequired is set.
	if(!authenticationRequired) {
		if(!fullLogoPath.startsWith("http:")) {
			_showMessage(RB.getStringResource("BackgroundImagePathIncorrect.txt"),
						RB.getStringResource("IncorrectURL.txt"), javax.swing.JOptionPane.WARNING_MESSAGE);
		}
		else {
			String nsf = _getUiStringResource("NoSuchFile.txt");
			_showMessage(_format("NoSuchFileLogoImage.fmt.txt", fullLogoPath),
							nsf, javax.swing.JOptionPane.WARNING_MESSAGE);
		}
	}
    }  // end _createLogo


	/**
	* Checks if logo image and imagepath are compatible to each other
	*/
	private boolean areImgPathAndLogoImageCompatible() {
		// Strips the file name, then one path segment at a time, comparing each prefix with
		// imagePath. When no '/' is left, substring throws and the method returns false.
		try {
			String tempLogoStr = logo.substring(0, logo.lastIndexOf("/"));
			while(tempLogoStr != "http:") {
				if(tempLogoStr.equalsIgnoreCase(imagePath))
					return true;

				else
					tempLogoStr = tempLogoStr.substring(0, tempLogoStr.lastIndexOf("/"));
			}
			return false;
		}
		catch(StringIndexOutOfBoundsException ex) {
		}
		return false;
	}


   /**
	* Helper method for getting strings the UI files.
    */
	private String _getUiStringResource(String key) {
		return com.ralnoro.graphics.util.componentsui.ganttchart.RB.getStringResource("BackgroundLogoDialog.", key);
	}


    /**
     * Create an IWorkspace for accessing remote CORBA objects
     * @return              an <code>IWorkspace</code> object or <code>null</code> if connection creation fails
     */


    private IWorkspace _createIWorkspace()
    {

    	 IWorkspace    iWorkspace = null;
        try
        {
            String classID = "440196d4-90f0-11d0-9f41-00a024bb830c";
			// A null or empty host becomes "localhost" and is stored back in the field, so later
			// calls reuse it.
			if (hostName == null || hostName.equals(""))
			{
				hostName = "localhost";
			}

             Server server =  new BridgeServer(classID,hostName,port);
             ConnectionFactoryConfiguration cxfConfig =
                 new ManualConnectionFactoryConfiguration(server);

             ConnectionFactoryManager cxfManager = new
                 ConnectionFactoryManager();

             ConnectionFactoryInterface cxf = cxfManager .getFactory
                 (cxfConfig);

			 admin = cxf.getAdminInterface();

			// Turn off the connection factory's trace output
			String loggerName = cxfManager .getFactoryLoggerName(cxfConfig);
			Logger logger = Logger.getLogger(loggerName);
			logger.setLevel(Level.OFF);

             // admin is already set even if getting the connection fails. On any failure a dialog
             // is shown and null is returned.
             cx = cxf.getConnection(username,password);
             org.omg.CORBA.Object obj = cx.getObject() ;
             iWorkspace = IWorkspaceHelper.narrow(obj);
        }
        catch (Exception ex)
        {
            if(showStack)
            {
               System.out.println("ex="+ex);
               ex.printStackTrace();
            }
            // Call the generic Java exception message dialog.
            _showException(ex, "connectionError.txt");
            iWorkspace = null;
        }
        return iWorkspace;
    } // end _createIWorkspace()


   /**
    * Read a table, either through JDBC or from the loaded XML tables.
    */
	private TableModel _readTable(String dataset, String[] vars, String where,
	                              boolean allColumns, boolean readLabels, boolean cache )
	{
	    Object o = null;
	    // JDBC is used only when no XML source is configured. If schedule XML is set, JDBC is used
	    // only for data sets other than the schedule data set. Every other case must be found in
	    // xmlTables.
	    if( xmlInlineData == null && xmlUrl == null && ( scheduleXml == null || !dataset.equals(scheduleDatasetName) ) )
	    {
	        JDBCToTableModelAdapter tma = _createJDBCAdapter(dataset, vars, where, allColumns, readLabels);

	        // Without caching, the live adapter is returned. With caching, its rows are copied
	        // into a GenTableModel. A null adapter yields null either way.
	        if( !cache )
	        	o = tma;
	        else if( tma != null ) // Has cache && != null
	        	o = new GenTableModel(tma);
	    }
	    else
    	{
	    	XmlTableModel xtm = (XmlTableModel)xmlTables.get(dataset);

	        if( xtm != null )
	        {
				// Preprocessing changes the stored XmlTableModel in place, so renamed and dropped
				// columns stay that way for later reads of the same data set.
				_preprocessXmlTable(xtm, vars, allColumns, readLabels);
	        	o = xtm;
	        }
	         else // Missing or invalid XML dataset name
	        	_showMessage(_format("MissingXmlDataset.txt", dataset), RB.getStringResource("dataReadError.txt"), javax.swing.JOptionPane.ERROR_MESSAGE);
	    }
	    return (TableModel)o;
	} // _readTable


	/**
	* Extract relevant columns from an XmlTable.
	*/
	private void _preprocessXmlTable( XmlTableModel xtm, String[] vars, boolean allColumns,
										 boolean readLabels )
	{
		if( xtm != null )
		{
			int ncols = xtm.getColumnCount();

			// Normalize column names to trimmed upper case
			for( int c = 0; c < ncols; c++ )
			{
				String colname = xtm.getColumnName(c).trim().toUpperCase();
				xtm.setColumnName(c, colname);
			}

			if( allColumns )
			{
				// With allColumns, columnVarNames is replaced by every column name in column
				// order, and vars is ignored.
				columnVarNames = new ArrayList();

				for( int c = 0; c < ncols; c++ )
					columnVarNames.add(c, xtm.getColumnName(c) );
			}
			else if( vars != null && vars.length > 0 )
			{

				boolean keep[] = new boolean[ncols];
				int keepCount = 0;

				for( int c = 0; c < ncols; c++ )
				{
					keep[c] = false;

					String colname = xtm.getColumnName(c);

					for( int j = 0; j < vars.length; j++ )
					{
						if( colname.equalsIgnoreCase(vars[j]) )
						{
							keep[c] = true;
							break;
						}
					}
					if( keep[c] )
						keepCount++;
				}

				// Columns are dropped only when some but not all match. If none match, all columns
				// are kept rather than emptying the table.
				if( keepCount > 0 && keepCount < ncols )
				{
					xtm.keepColumns(keep);

					// ncols is refreshed so that the label loop reads only the kept columns.
					ncols = xtm.getColumnCount();
				}
			}

			if( readLabels )
			{
                // Labels from a previous read are cleared, so the map reflects only this table.
                clearHashMap(columnLabels);
				for( int c = 0; c < ncols; c++ )
					columnLabels.put(xtm.getColumnName(c), xtm.getColumnLabel(c));
			}
		}
	} // _preprocessXmlTable


    /**
     * Generic table model holding a copy of the data read through JDBC.
     */
	private class GenTableModel extends DefaultTableModel
	{
	    private Class columnClass[];
		/**
		 * Copies every cell at once so the JDBC connection can be closed. Names are trimmed and
		 * upper-cased. On failure a dialog is shown, and the adapter is still closed below.
		 */
		public GenTableModel(JDBCToTableModelAdapter inputData)
		{
			try {
	            int rowCount    = inputData.getRowCount();
	            int columnCount = inputData.getColumnCount();
				// Trimming is enabled before values are read, so the copied strings are trimmed.
				inputData.setTrimUsed(true);
	            Object data[][] = new Object[rowCount][columnCount];
	            for (int row = 0; row < rowCount; row++)
	           	 	for (int column = 0; column < columnCount; column++)
	               		data[row][column] = inputData.getValueAt(row, column);
				Object columnLabelArray[] = new Object[columnCount];
	            columnClass = new Class[columnCount];
	            // Store column names and types in different data structures

				for (int column = 0; column < columnCount; column++)
				{
	           		columnLabelArray[column] = inputData.getColumnName(column).trim().toUpperCase();
	                columnClass[column] = inputData.getColumnClass(column);
	    			}
				setDataVector(data, columnLabelArray);
				inputData.getConnection().close();
			}
	        catch (Exception ex) {
	            if(showStack)
	            {
	               System.out.println("ex="+ex);
	               ex.printStackTrace();
	            }
	            // Call a generic Java exception message dialog.
	            _showException(ex, "dataReadError.txt");
	        }

			inputData.close();
		}


	   /**
		* Return the type of the column
		*/
	   	public Class getColumnClass(int column)
		{
			// Reports the types captured from the adapter instead of DefaultTableModel's Object
			// for every column.
			return columnClass[column];
		} // end getColumnClass(int)
	} // end class GenTableModel



    /**
     * Specific table model for XML data.
     */
	private class XmlTableModel extends DefaultTableModel
	{
	    private ColumnMetadata[] columnInfo;

		private Vector rowIcons = new Vector(); // Storage for row icon image URLs
		private Vector rowLinks = new Vector(); // Storage for row link URLs

		public XmlTableModel() {}


	   /**
	    * Store column metadata (must be done before data is added)
	    */
		public void setColumnInfo(Vector cols)
		{
			// This must run before rows are added, since the identifiers set here fix the column
			// count.
			columnInfo = (ColumnMetadata[])cols.toArray( new ColumnMetadata[0] );

			int len = columnInfo.length;
			Object[] columnLabels = new Object[len];

			for( int c = 0; c < len; c++ )
		   		 columnLabels[c] = columnInfo[c].name;

			setColumnIdentifiers(columnLabels);
		} // end setColumnInfo(Vector)


	   /**
		* Return the type of the column
		*/
	   	public Class getColumnClass(int col)
		{
			return columnInfo[col].type;
		} // end getColumnClass(int)


		public void setColumnClass(int col, Class t)
		{
			columnInfo[col].type = t;
		}


	   /**
		* Return the name of the column
		*/
	   	public String getColumnName(int col)
		{
			return columnInfo[col].name;
		} // end getColumnName(int)


		public void setColumnName(int col, String n)
		{
			columnInfo[col].name = n;
		}


	   /**
		* Return the label of the column
		*/
	   	public String getColumnLabel(int col)
		{
			return columnInfo[col].label;
		} // end getColumnLabel(int)


		public void setColumnLabel(int col, String l)
		{
			columnInfo[col].label = l;
		}


	   /**
		* Return the format of the column
		*/
	   	public String getColumnFormat(int col)
		{
			return columnInfo[col].format;
		} // end getColumnFormat(int)


		public void setColumnFormat(int col, String f)
		{
			columnInfo[col].format = f;
		}


	   /**
		* Add a row of data to the model
		*/
		public void addDataRow(Object[] row, String icon, String link)
		{
			// Icons and links are kept in vectors parallel to the rows. Rows must be added only
			// through this method for getIcon and getLink to stay aligned.
			super.addRow(row);
			rowIcons.addElement(icon);
			rowLinks.addElement(link);
		} // end addDataRow(Object[], String, String)


	   /**
		* Return the icon URL of the designated row
		*/
		public String getIcon(int row)
		{
			return (String)rowIcons.elementAt(row);
		} // end getIcon(int)


	   /**
		* Return the link URL of the designated row
		*/
		public String getLink(int row)
		{
			return (String)rowLinks.elementAt(row);
		} // end getLink(int)


		public void keepColumns( boolean[] keep )
		{
			int ncols = getColumnCount();
			int nrows = getRowCount();

			// A short keep array is padded with false. For example, keep {true, false} with four
			// columns keeps only column 0.
			if( keep.length < ncols )
			{
				// Fill in with false
				boolean[] nk = new boolean[ncols];
				for( int i = 0; i < ncols; i++ )
					nk[i] = ( i < keep.length ? keep[i] : false );
				keep = nk;
			}

			int new_ncols = 0;
			for( int i = 0; i < ncols; i++ )
				if( keep[i] )
					new_ncols++;

			// Handle metadata
				ColumnMetadata[] newColumnInfo = new ColumnMetadata[new_ncols];
				int offset = 0;

				// offset counts the columns dropped so far, so kept column c lands at c - offset.
				// For example, keep {true, false, true} moves column 2 to index 1.
				for( int c = 0; c < ncols; c++ )
					 if( keep[c] )
						  newColumnInfo[c-offset] = columnInfo[c];
					 else
						 offset++;

				Vector newIdentifiers = new Vector();

				for( int c = 0; c < ncols; c++ )
					if( keep[c] )
						newIdentifiers.add(columnInfo[c].name);


				// Handle data
				Vector newData = new Vector();

				// Cells are read through getValueAt before setDataVector replaces the data, so
				// this loop must come first.
				for( int r = 0; r < nrows; r++ )
				{
					Vector rowData = new Vector();

					for( int c = 0; c < ncols; c++ )
						if( keep[c] )
							rowData.add(getValueAt(r,c));

					newData.add(rowData);
				}

				super.setDataVector(newData, newIdentifiers);

				// columnInfo is swapped last; the loops above still index the old metadata by
				// original column position.
				columnInfo = newColumnInfo;
		}

	} // end class XmlTableModel


	/**
	 * Storage class for column metadata
	 */
	private class ColumnMetadata
	{
		public Class type;
		public String name;
		public String label;
		public String format;

		public ColumnMetadata(String n, String l, String f, Class t)
		{
			this.name = n;
			this.label = l;
			this.format = f;
			this.type = t;
		}
	}


} // End class GanttChart
