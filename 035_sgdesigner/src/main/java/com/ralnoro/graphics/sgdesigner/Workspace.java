/*
 * Connects the designer to one remote workspace server and runs everything the designer needs from
 * it. createWorkspace opens the workspace, its language and data services, and a JDBC connection
 * over the data service; the other methods reuse these to load data sets into DataModel objects,
 * validate data sets and dynamic variables, lock data sets shared by open layout frames, and
 * submit generated programs. Every data set name passes through the WORK-to-OLD_WORK replacement
 * before it reaches the server. One statement field is shared by the query methods, so each query
 * replaces the previous reference. Options and user library references are re-applied when the
 * modification time of their backing file changes.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.iom.WorkspaceFactory;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class Workspace {
	/**
	 * Set once by createWorkspace. While it is non-null, the workspace and its services are not
	 * created again; dispose closes it and clears it.
	 */
	public IWorkspace sasWorkspace ;
	public ILanguageService sasLanguage;	
	public IDataService sasDataSvc;
	/**
	 * JDBC connection built over sasDataSvc. Every query in this class goes through it.
	 */
	public Connection connection;
	/**
	 * Must be set before createWorkspace runs, which reads only host and port from it.
	 */
	public Properties designerPrefs;
	/**
	 * Directory from which setupWorkLib and submitMetadataMacro read their program files.
	 */
	public String pgmDir;	
	
	/**
	 * While false, updateUserLibraries, updateOptions and needUpdateUserLibraries do nothing. Only
	 * initModifiedLibRefs sets it.
	 */
	public boolean internal = false;
	/**
	 * Physical path of the server's work library, filled by createWorkspace. It becomes the
	 * OLD_WORK location, the ODS output path and the folder for temp.sgd.
	 */
	public String workDirectory;
	public String sasuserDirectory; 
	/**
	 * Physical path of OLD_WORK, or null when it cannot be resolved. While null, the options file
	 * is never read.
	 */
	public String sasworkDirectory; 
		
	/**
	 * Only createWorkspace sets this, and only after all of its steps have succeeded.
	 */
	boolean connected = false;
	
	/**
	 * Libref that replaces WORK in every data set or library name this class sends to the server.
	 */
	public static final String workLibraryName = "OLD_WORK";
	
	private SGDesigner designer;
	/**
	 * The designer supplies the dialog parent, the batch-mode flag, the desktop frames and the
	 * graph redraw used by this class.
	 */
	public Workspace(SGDesigner designer) 
	{
		this.designer = designer;
	}
	
	public boolean isConnected()
	{
		return connected;
	}		
	
	/**
	 * Can be called many times. It returns at once when already connected. Each part is created
	 * only if it is still null, so a retry after a failure reuses whatever was already built. On
	 * any exception it prints the trace and returns false, leaving connected false.
	 */
	public boolean createWorkspace()
	{			
		if(connected) return true;		
		
        try {
        	if(sasWorkspace == null){
	        	// The server properties carry only host and port from the preferences; user name
	        	// and password are passed as empty strings.
	        	Properties serverProperties = new Properties();
	        	serverProperties.put("host", designerPrefs.getProperty("host"));
	        	serverProperties.put("port", designerPrefs.getProperty("port"));
	        	serverProperties.put("userName", "");
	            serverProperties.put("password", "");
	        	
	        	WorkspaceFactory wfactory = new WorkspaceFactory();
	    				
	            sasWorkspace = wfactory.createWorkspaceByServer(serverProperties);
	            sasLanguage = sasWorkspace.LanguageService();
	            sasDataSvc = sasWorkspace.DataService();
	            // Both directory lookups run only when the workspace is first created, before the
	            // JDBC connection exists.
	            workDirectory = getLibNameDirectory("work");      
	            sasuserDirectory = getLibNameDirectory("sasuser");
        	}
        	// Checked separately so that a retry after a failed connection or submit still builds
        	// a missing connection over the existing data service.
        	if(connection == null)
        		connection = new MVAConnection(sasDataSvc, new Properties());
        	
        	// add work.templat before sashelp location of templat
        	sasLanguage.Submit("ods path work.templat(update) sashelp.tmplmst(read);\n");
        } catch(Exception ex){
        	ex.printStackTrace();
        	return false;
        }            	
        // Reached only when every step succeeded. From then on, createWorkspace returns true
        // without contacting the server.
        connected = true;
        return true;
	}
	
	/**
	 * Looks up the libref through the data service and asks for its level information with only
	 * the flag at index 3 of the five set. Data service exceptions propagate; createWorkspace and
	 * initSASWorkDirectory catch them.
	 */
	private String getLibNameDirectory(String libName) throws LNameNoAssign, NoLibrary, GenericError{
		boolean[] levelFlags = new boolean[5];
        StringSeqHolder levelNames = new StringSeqHolder();
        VariableArray2dOfLongHolder matrix = new VariableArray2dOfLongHolder();
        LongSeqHolder flags = new LongSeqHolder();
        StringSeqHolder phyNameHldr = new StringSeqHolder();
            
        ILibref libref = sasDataSvc.UseLibref(libName);

        levelFlags[3]=true;
        libref.LevelInfo(levelFlags,levelNames,matrix,flags,phyNameHldr, 
	            new VariableArray2dOfStringHolder(), 
	            new VariableArray2dOfStringHolder());

        // phyNameHldr [0] contains the physical path information for
        // the library.
        return phyNameHldr.value[0];
	}
	
	/**
	 * Closes the workspace and ignores any error, then drops the workspace, language and
	 * connection references.
	 */
	public void dispose()
	{
		if(sasWorkspace != null)
		{
			try {
				sasWorkspace.Close();
			}catch(Exception ex){}
			sasWorkspace = null;
		}
		if(sasLanguage != null)
			sasLanguage = null;
		if(connection != null)
			connection = null;
	}
	
	/**
	 * The prefix check is case-sensitive: "WORK.CLASS" becomes "OLD_WORK.CLASS", while
	 * "work.class" is returned unchanged. Because ds starts with "WORK.", the first pattern match
	 * is at index 0, so only the prefix is rewritten.
	 */
	public static String replaceWorkLibInDS(String ds)
	{
		if(ds.startsWith("WORK."))
			return ds.replaceFirst("WORK.", workLibraryName+".");
		return ds;		
	}
	
	/**
	 * Matches the whole library name, ignoring case: "work" gives "OLD_WORK", while "WORKX" is
	 * returned as is.
	 */
	public static String replaceWorkLib(String lib)
	{
		if(lib.equalsIgnoreCase("WORK"))
			return workLibraryName;
		return lib;		
	}
	
	// doubles single quotes so the value can be used inside a quoted SQL literal
	private static String escapeSQLLiteral(String value)
	{
		if(value == null) return null;
		return value.replace("'", "''");
	}
	
	/**
	 * Returns null, "*" and blank lists unchanged. Otherwise it splits on commas, trims each name
	 * and prefixes it with the "table." alias used by the queries. Example: "A, B ,C" gives
	 * "table.A,table.B,table.C".
	 */
	private String fixVarList(String vars)
	{
		if(vars == null || vars.equals("*") || vars.trim().length() == 0) return vars;
		// to fix varlist separated by ',', e.g. A, B, C
        vars = vars.trim();
        ArrayList values = new ArrayList();
        int prev = 0;
        int next = 0;
        // indexOf returns -1 once no comma is left; the remaining text is then added as the last
        // name and the loop ends.
        while(next >= 0){
        	next = vars.indexOf(",",prev);
        	if(next > 0){
        		values.add(vars.substring(prev,next).trim());
        		prev = next+1;
        	}else
        		values.add(vars.substring(prev).trim());
        }
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<values.size();i++){
        	sb.append("table." + values.get(i));
        	if(i<values.size()-1) sb.append(",");
        }
        return sb.toString();        
	}
	
	/**
	 * Makes sure the workspace exists, then configures the adapter to run its query itself over
	 * connection. Exceptions are only printed, so the returned adapter may lack a model or a
	 * query.
	 */
	public JDBCToTableModelAdapter createJDBC(String datasetName, String commaSeparatedVariableList)
	{				
		JDBCToTableModelAdapter tableModelAdapter = new JDBCToTableModelAdapter();
		try{
			createWorkspace();
	        tableModelAdapter.setModel(connection);
	        tableModelAdapter.setTrueRowCountCalculated(true); 
	        tableModelAdapter.setColumnInfoUsed("Name");
	        tableModelAdapter.setFormattedDataUsed(false);
	        
	        tableModelAdapter.setResultSetRequeryUsed(false);
	        // Example: data set "WORK.CLASS" with list "Name, Age" gives "select
	        // table.Name,table.Age from OLD_WORK.CLASS as table".
	        tableModelAdapter.setQueryStatement("select "+fixVarList(commaSeparatedVariableList)+" from " + replaceWorkLibInDS(datasetName)+" as table");	             		
		}catch(Exception e){e.printStackTrace();}
		return tableModelAdapter;
	}
	
	/**
	 * Reassigned by createJDBCResultSet, checkDatasetError and isValidVar. closeJDBCStatement
	 * closes only the statement held at that moment.
	 */
	Statement statement = null;
	/**
	 * Maps a data set name to the read password that last opened it, so the user is not prompted
	 * again for the same name.
	 */
	HashMap passwdList = new HashMap();
	public ResultSet createJDBCResultSet(String datasetName, String commaSeparatedVariableList)
	{	
		return createJDBCResultSet(datasetName, commaSeparatedVariableList, "");
	}
	/**
	 * The where text is placed directly after the data set name and before the alias, so it must
	 * be empty or begin with a data set option group. The statement is scroll-insensitive so
	 * callers can use last, absolute and beforeFirst. Every failure returns null, after a warning
	 * dialog unless in batch mode.
	 */
	public ResultSet createJDBCResultSet(String datasetName, String commaSeparatedVariableList, String where)
	{	
		ResultSet resultSet = null;
		try{
			createWorkspace();
	        statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	        										ResultSet.CONCUR_READ_ONLY);
	        statement.setFetchDirection(ResultSet.FETCH_FORWARD);
	        resultSet = statement.executeQuery("select " + fixVarList(commaSeparatedVariableList)+" from " + replaceWorkLibInDS(datasetName) + where + " as table");
	        return resultSet;	            		
		} catch(SQLException se){
			String msg = se.getMessage();
			// Only the read-password failure is retried; any other SQL error just reports its
			// message.
			if(msg.indexOf("Invalid or missing READ password")>=0)
			{
				try{
					String passwd = null;
					// A remembered password is tried first. Otherwise the user is prompted, and
					// cancelling returns null with no dialog.
					if(passwdList.get(datasetName)!= null)
						passwd = (String)passwdList.get(datasetName);
					else
						passwd =  (String)JOptionPane.showInputDialog(designer,
													"Read access denied. Enter the password for file " + datasetName, "Missing SAS Password",
		                							JOptionPane.PLAIN_MESSAGE, 
		                							null, null,"");
					if(passwd != null){
						resultSet = statement.executeQuery("select " + fixVarList(commaSeparatedVariableList)+" from " 
								+ replaceWorkLibInDS(datasetName) + "(read=" + passwd + (where.startsWith("(") ? " " + where.substring(1) : ")" + where) + " as table");
						// Stored only after the query has succeeded, so a rejected password is
						// never remembered.
						passwdList.put(datasetName, passwd);
						return resultSet;
					}
					else
						return null;
				}catch(Exception e){
					if(!designer.batchMode)
						JOptionPane.showMessageDialog(designer, e.getMessage(), 
								RB.getStringResource("DatasetAccessErrorMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);				
					return null;	
				}				
			}
			else if(!designer.batchMode)
				JOptionPane.showMessageDialog(designer, se.getMessage(), 
						RB.getStringResource("DatasetAccessErrorMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);				
			return null;
		}catch(Exception e){
			if(!designer.batchMode)
				JOptionPane.showMessageDialog(designer, e.getMessage(), 
						RB.getStringResource("DatasetAccessErrorMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);				
			return null;
		}
	}
	
	/**
	 * Does not clear the field, so a later call closes the same statement again.
	 */
	public void closeJDBCStatement()
	{
		if(statement == null) return;
		try{
			statement.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Names of data sets whose most recent createDataModel found a format unknown to SASFormat;
	 * hasUDF reads it.
	 */
	protected ArrayList udfList = new ArrayList();
	public DataModel createDataModel(String datasetName, String varList)
	{
		return createDataModel(datasetName, varList, "");
	}
	/**
	 * First pass reads metadata and counts rows; second pass copies every cell and collects
	 * per-column missing counts, minimums and maximums. Returns null when the query returns no
	 * rows. If the result set is null, the exception is swallowed and an empty 0 by 0 model is
	 * returned.
	 */
	public DataModel createDataModel(String datasetName, String varList, String where)
	{
		DataModel dm = new DataModel();
		dm.name = datasetName;		
		ResultSet resultSet = createJDBCResultSet(datasetName, varList, where);
		int rows = 0;
		int columns = 0;
		try{
			ResultSetMetaData md = resultSet.getMetaData();
			columns = md.getColumnCount();
	        // Jumping to the last row gives the row count; beforeFirst then resets the cursor.
	        // This needs the scrollable result set.
	        resultSet.last();
	        rows = resultSet.getRow();
	        resultSet.beforeFirst();
			if(rows < 1) return null;
		
			boolean hasUDF = false;
	        for(int c=0;c<columns;c++){		
				// Names are stored in upper case, so lookups in varLookup must use upper-case
				// names.
				String varName = md.getColumnName(c+1).toUpperCase();
				String varLabel = md.getColumnLabel(c+1);
				if(varLabel == null || varLabel.length() == 0)
					varLabel = md.getColumnName(c+1);					
				Class varClass = Class.forName(md.getColumnClassName(c+1));
				// Every non-String column becomes Double, so the model only holds strings and
				// doubles. The metadata type code is 2 for String columns and 1 for the rest.
				if(varClass != String.class)
					varClass = Double.class;
				// The column type name is what gets stored as the column's format.
				String varFormat = md.getColumnTypeName(c+1);
				ColumnMetadata cmd = new ColumnMetadata(varName, 
							varClass == String.class ? (byte)2 : (byte)1);
				cmd.setNobs(rows);
				if(varFormat.length() > 0){
					cmd.setFormat(varFormat);
					// formats unknown to SASFormat are treated as user-defined
					if(SASFormat.getInstance(varFormat) == null)
						hasUDF = true;
				}					
				if(varLabel.length() > 0)
					cmd.setLabel(varLabel);					
				dm.addColumn(varClass, cmd);
				dm.varLookup.put(varName, new Integer(c));	
			}
			// Adding and removing both happen, so udfList reflects only the latest load of each
			// data set.
			if(hasUDF){
				if(!udfList.contains(datasetName))
					udfList.add(datasetName);				
			}else{
				if(udfList.contains(datasetName))
					udfList.remove(datasetName);
			}
		}catch(Exception e){}
		
		dm.setSize(rows,columns);
		Class[] colClasses = dm.getColumnClasses();
		int[] colMissings = new int[columns];
		double[] minValues = new double[columns];
		double[] maxValues = new double[columns];
		
		// set min, max, nmiss here
		for(int i=0;i<columns;i++){
			colMissings[i] = 0;
			// These start values mean the first non-missing value sets both bounds. Example:
			// values 3, missing, 7 give min 3, max 7 and 1 missing. A column with no values keeps
			// the start values.
			minValues[i] = Double.MAX_VALUE;
			maxValues[i] = -Double.MAX_VALUE;
		}
		for(int i=0;i<rows;i++){
			// Result set rows are 1-based while model rows are 0-based.
			try{resultSet.absolute(i+1);}catch(Exception e){}
			for(int j=0;j<columns;j++){
				if(colClasses[j] == String.class){
					String val = null; 
					// SQL nulls and read errors both leave val null and count as missing; other
					// strings are trimmed before they are stored.
					try{Object o = resultSet.getObject(j+1); if(!resultSet.wasNull()) val = ((String)o).trim();}catch(Exception e){}					
					if(val==null)
						colMissings[j]++;
					dm.setStringValueAt(val,i,j);
				}else{
					double val = Double.NaN;
					// getDouble returns 0 for SQL null, so the wasNull check is what keeps a
					// missing value as NaN instead of 0.
					try{double d = resultSet.getDouble(j+1); if(!resultSet.wasNull()) val = d;}catch(Exception e){}				
					if(Double.isNaN(val))
						colMissings[j]++;
					else{
						if(val<minValues[j]) minValues[j] = val;
						if(val>maxValues[j]) maxValues[j] = val;
					}
					dm.setDoubleValueAt(val,i,j);
				}
			}
		}
	
		for(int i=0;i<columns;i++){
			ColumnMetadata cmd = (ColumnMetadata)dm.getColumnLabel(i);
			cmd.setMin(minValues[i]);
			cmd.setMax(maxValues[i]);
			cmd.setMissings(colMissings[i]);
		}
		
		// Closes the statement opened by createJDBCResultSet for this load.
		closeJDBCStatement();
		return dm;
	}
	/**
	 * Holds names exactly as given, before WORK is replaced, so membership tests are
	 * case-sensitive on the caller's spelling.
	 */
	private ArrayList lockedDatasets = new ArrayList();
	/**
	 * Skips null names, SASHELP data sets and names already recorded. The name is recorded before
	 * the lock is submitted, so a failed submit still counts as locked.
	 */
	public void lockDataSet(String datasetName)
	{				
		if(datasetName == null || datasetName.startsWith("SASHELP.")) return;
		if(lockedDatasets.contains(datasetName)) return;
		lockedDatasets.add(datasetName);
		datasetName = replaceWorkLibInDS(datasetName);
		try{
			String code = "lock " + datasetName + ";run;";
			sasLanguage.Submit(code);
		}catch(Exception e){
		}
	}	
	
	/**
	 * Applies the same rules as the single-name lockDataSet to every data set the document uses.
	 */
	public void lockDataSet(GraphDefinitionDocument gdd)
	{				
		ArrayList datasets = gdd.getAllDatasets();
		for(int d=0;d<datasets.size();d++){
			String datasetName = (String)datasets.get(d);
			if(datasetName == null || datasetName.startsWith("SASHELP.") || lockedDatasets.contains(datasetName)) continue;
			lockedDatasets.add(datasetName);
			datasetName = replaceWorkLibInDS(datasetName);
			try{
				String code = "lock " + datasetName + ";run;";
				sasLanguage.Submit(code);
			}catch(Exception e){
			}
		}
	}
	/**
	 * Keeps the lock while any open LayoutFrame's document uses the data set, compared ignoring
	 * case. Only when none does is the name forgotten and a clear submitted.
	 */
	public void unlockDataSet(String datasetName)
	{
		if(datasetName == null || datasetName.startsWith("SASHELP.")) return;
		if(!lockedDatasets.contains(datasetName)) return;
		// check if this dataset is being used in the other graphs
		JInternalFrame[] allFrames = designer.desktop.getAllFrames();     
		for (int i=0;i<allFrames.length;i++)
			if(allFrames[i] instanceof LayoutFrame){
				LayoutFrame lFrame = (LayoutFrame)allFrames[i];
				ArrayList datasets = lFrame.getGDD().getAllDatasets();
				for(int d=0;d<datasets.size();d++)
					if( datasetName.equalsIgnoreCase((String)datasets.get(d)) )
						return;
			}
		
		lockedDatasets.remove(datasetName);
		datasetName = replaceWorkLibInDS(datasetName);
		try{
			String code = "lock " + datasetName + " clear;run;";
			sasLanguage.Submit(code);
		}catch(Exception e){
		}
	}
	
	/**
	 * Frames holding this same document are skipped by identity, so each lock is released only
	 * when no other frame's document uses the data set.
	 */
	public void unlockDataSet(GraphDefinitionDocument gdd)
	{
		JInternalFrame[] allFrames = designer.desktop.getAllFrames();      
		ArrayList datasets = gdd.getAllDatasets();
		for(int d=0;d<datasets.size();d++){
			String datasetName = (String)datasets.get(d);
			if(datasetName == null || datasetName.startsWith("SASHELP.") || (!lockedDatasets.contains(datasetName))) continue;					 
			boolean unlock = true;
			for (int i=0;i<allFrames.length;i++)
				if(allFrames[i] instanceof LayoutFrame){
					GraphDefinitionDocument gdd2 = ((LayoutFrame)allFrames[i]).getGDD();
					if(gdd2 == gdd) continue;
					ArrayList datasets2 = gdd2.getAllDatasets();
					for(int d2=0;d2<datasets2.size();d2++){
						if( datasetName.equalsIgnoreCase((String)datasets2.get(d2)) ){
							unlock = false;
							break;
						}
					}
					if(!unlock) break;
				}
			if(unlock)
			{
				lockedDatasets.remove(datasetName);
				datasetName = replaceWorkLibInDS(datasetName);
				try{
					String code = "lock " + datasetName + " clear;run;";
					sasLanguage.Submit(code);
				}catch(Exception e){
				}
			}
		}
	}
	
	/**
	 * True when any listed data set had a user-defined format at its last load; an empty list
	 * gives false.
	 */
	public boolean hasUDF(ArrayList datasets)
	{
		if(datasets.size() == 0) return false;
		
		for(int i=0;i<datasets.size();i++)
			if(udfList.contains(datasets.get(i)))
				return true;
		return false;
	}
	
	/**
	 * Returns null when the data set exists and has both variables and observations; otherwise it
	 * returns a localized message. The no-observations message is checked last, so it wins when
	 * both counts are zero. Any SQL error yields the cannot-read message.
	 */
	public String checkDatasetError(String dataset)
	{
		String err = null;
		String ds = replaceWorkLibInDS(dataset);
		// The library and member names are split from the replaced name, so an OLD_WORK data set
		// is looked up under OLD_WORK.
		String libName = GraphDefinitionDocument.getLibraryName(ds);
		String dsName = GraphDefinitionDocument.getDatasetName(ds);
		
		try{
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
    												ResultSet.CONCUR_READ_ONLY);
			statement.setFetchDirection(ResultSet.FETCH_FORWARD);
	        ResultSet rs = statement.executeQuery("select nvar,nobs from dictionary.tables where libname='"+escapeSQLLiteral(libName)+"' and memname='"+escapeSQLLiteral(dsName)+"'");	            		
			rs.last();
			int rows = rs.getRow();
			if(rows == 0){
				err = Message.format(RB.getStringResource("DatasetNotExist.fmt.txt"), dataset);
			}else{
				rs.beforeFirst();
				rs.absolute(1);			
				int nvar = rs.getInt(1);
				if(nvar == 0){
					err = Message.format(RB.getStringResource("DatasetNoColumns.fmt.txt"), dataset);
				}
				int nobs = rs.getInt(2);
				if(nobs == 0){
					err = Message.format(RB.getStringResource("DatasetNoObservations.fmt.txt"), dataset);
				}
			}
			statement.close();
		}catch(SQLException se){
			err = Message.format(RB.getStringResource("DatasetCannotRead.fmt.txt"), dataset);
		}
		
		return err;
	}
	
	/**
	 * Stops at the first data set with an error and shows no dialog.
	 */
	public boolean checkDatasets(GraphDefinitionDocument gdd)
	{	
		ArrayList datasets = gdd.getAllDatasets();
		for(int i=0;i<datasets.size();i++){
			String err = checkDatasetError((String)datasets.get(i));
			if(err != null) return false;
		}
		return true;
	}


	/**
	 * Same check as the one-argument checkDatasets, but isValidDataset reports the failure naming
	 * the file and may close its frame.
	 */
	public boolean checkDatasets(GraphDefinitionDocument gdd, String gddFileName)
	{	
		ArrayList datasets = gdd.getAllDatasets();
		for(int i=0;i<datasets.size();i++){
			if(!isValidDataset(gdd, (String)datasets.get(i),gddFileName)) return false;
		}
		return true;
	}
	
	/**
	 * Without a file name it falls back to the two-argument form. When this document belongs to
	 * the current layout, the message obeys batch mode and the frame is closed. Otherwise the
	 * message is shown even in batch mode, with the current frame, possibly null, as parent.
	 */
	private boolean isValidDataset(GraphDefinitionDocument gdd, String dataset, String fileName)
	{	
		if(fileName==null) return isValidDataset(gdd, dataset);
		// the following are checked when opening a gsf file 
		// 1. The observations of a dataset used in gdf is 0 
		// 2. The variablecount of a dataset used in gdf is 0 
		
		String err = checkDatasetError(dataset);
		if(err != null){
			LayoutFrame f = designer.getCurrentLayout();
			if(f != null && f.getGDD()==gdd){
				if(!designer.batchMode){
					String msg = Message.format(RB.getStringResource("Filecannotbeopened.fmt.txt"), fileName, err);
					JOptionPane.showMessageDialog(f, msg, RB.getStringResource("FileOpenErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
				}
				try{
					f.setClosed(true);
				}	
				catch(Exception e){}
			}
			else{
				String msg = Message.format(RB.getStringResource("Filecannotbeopened.fmt.txt"), fileName, err);
				JOptionPane.showMessageDialog(f, msg, RB.getStringResource("FileOpenErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
			}							
			return false;
		}
		return true;
	}

	/**
	 * A dialog appears and the frame is closed only when the document belongs to the current
	 * layout; otherwise the method just returns false.
	 */
	private boolean isValidDataset(GraphDefinitionDocument gdd, String dataset)
	{			
		// the following are checked when opening a gsf file 
		// 1. The observations of a dataset used in gdf is 0 
		// 2. The variablecount of a dataset used in gdf is 0 
		
		String err = checkDatasetError(dataset);
		if(err != null){
			LayoutFrame f = designer.getCurrentLayout();
			if(f != null && f.getGDD()==gdd){
				if(!designer.batchMode)
					JOptionPane.showMessageDialog(f, err, RB.getStringResource("DataSetErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
				try{
					f.setClosed(true);
				}	
				catch(Exception e){}
			}			
			return false;
		}
		return true;
	}
	
	/**
	 * Each dynamic variable with a non-empty value names a data set and a column. The first column
	 * that cannot be found stops the check with false, after the message and frame closing
	 * described for isValidDataset. Keys that are not Strings are skipped.
	 */
	public boolean checkDynVars(GraphDefinitionDocument gdd, String gddFileName)
	{
		HashMap dvMap = gdd.getDynVarMap();
		if(dvMap.isEmpty()) return true;
		Iterator dvars = dvMap.keySet().iterator();    
		while(dvars.hasNext()){        
			Object key = dvars.next();
			if( key instanceof String )
			{
				String name = (String)key;
				DynamicVariable dv = (DynamicVariable)dvMap.get(name);
				if(dv.value== null || dv.value.length() == 0) continue;
				String val = dv.value;			
				if(!isValidVar(GraphDefinitionDocument.getDynVarDataset(val),
							GraphDefinitionDocument.getDynVarColumnName(val))){
					LayoutFrame f = designer.getCurrentLayout();
					if(f != null && f.getGDD()==gdd){
						if(!designer.batchMode){
							String msg;
							if(gddFileName==null){			
								msg = Message.format(RB.getStringResource("Variabledoesnotexist.fmt.txt"), GraphDefinitionDocument.getDynVarColumnName(val),
											GraphDefinitionDocument.getDynVarDataset(val));
								JOptionPane.showMessageDialog(f, msg, RB.getStringResource("DataSetErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
							}
							else{
								msg = Message.format(RB.getStringResource("FilecannotbeopenedThevariable.fmt.txt"), gddFileName,
											GraphDefinitionDocument.getDynVarColumnName(val),
											GraphDefinitionDocument.getDynVarDataset(val));
								JOptionPane.showMessageDialog(f, msg, RB.getStringResource("FileOpenErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
							}
						}
						try{
							f.setClosed(true);
						}	
						catch(Exception e){}
					}						
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Reads all dictionary.columns rows for the data set and compares the trimmed fourth column
	 * with var, ignoring case. Returns false when nothing matches or on any SQL error.
	 */
	private boolean isValidVar(String dataset, String var)
	{
		dataset = replaceWorkLibInDS(dataset);
		String libName = GraphDefinitionDocument.getLibraryName(dataset);
		String dsName = GraphDefinitionDocument.getDatasetName(dataset);
		
		boolean ok = true;
		try{			
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
														ResultSet.CONCUR_READ_ONLY);
			statement.setFetchDirection(ResultSet.FETCH_FORWARD);
			ResultSet rs = statement.executeQuery("select * from dictionary.columns where libname='"+escapeSQLLiteral(libName)+"' and memname='"+escapeSQLLiteral(dsName)+"'");	            		
			rs.last();
			int rows = rs.getRow();
			rs.beforeFirst();
			boolean found = false;
			for(int i=0;i<rows;i++){
				rs.absolute(i+1);
				String colName = rs.getString(4).trim();
				if(colName.equalsIgnoreCase(var)){
					found = true;
					break;
				}
			}
			if(!found)
				ok = false;
			
			statement.close();
		}catch(SQLException se){
			ok = false;
		}
		
		return ok;
	}
	
	/**
	 * Needs createWorkspace first, for the services and workDirectory. OLD_WORK is assigned to the
	 * same directory as the work library; GalleryData.sas from pgmDir is then submitted and the
	 * log is printed in debug mode. A missing file makes the FileReader constructor throw, which
	 * skips the submit.
	 */
	public void setupWorkLib(){
		try{			
			sasDataSvc.AssignLibref(workLibraryName, "", workDirectory, "");			
			
			File sample = new File(pgmDir, "GalleryData.sas");
			FileReader fr = new FileReader(sample);
			StringBuffer contents = new StringBuffer();
			BufferedReader input = null;
			try {
				input = new BufferedReader(fr);
				String line = null;
				while(( line = input.readLine()) != null){
					contents.append(line);
					contents.append("\n");
				}
			}
			catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}
			catch (IOException ex){
				ex.printStackTrace();
			}
			sasLanguage.Submit(contents.toString());
			
			printSASLog();
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Reads metadata.sas from pgmDir into one string and submits it whole, then prints the log in
	 * debug mode. A missing file skips the submit.
	 */
	public void submitMetadataMacro()
	{
		try{			
			File metadata = new File(pgmDir, "metadata.sas");
			FileReader fr = new FileReader(metadata);
			StringBuffer contents = new StringBuffer();
			BufferedReader input = null;
			try {
				input = new BufferedReader(fr);
				String line = null;
				while(( line = input.readLine()) != null){
					contents.append(line);
					contents.append("\n");
				}
			}
			catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}
			catch (IOException ex){
				ex.printStackTrace();
			}
			sasLanguage.Submit(contents.toString());
			
			printSASLog();
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Reads the libname, path, engine and options columns of sasuser.librefs and assigns one
	 * libref per row, recording their names for removeAllUserLibRefs. If any column is not
	 * VARCHAR, a message is printed and nothing is assigned. If any assignment fails, userLibNames
	 * becomes null.
	 */
	public void setupUserLibraries()
	{	
		new DataModel();
		String dsName = "sasuser.librefs";
		String vars = "libname,path,engname,options";
		ResultSet resultSet = createJDBCResultSet(dsName, vars);	
		int rows = 0;
		int columns = 0;
		try{
			ResultSetMetaData md = resultSet.getMetaData();
			columns = md.getColumnCount();
	        resultSet.last();
	        rows = resultSet.getRow();
	        resultSet.beforeFirst();
	        // every column is expected to be character
			for(int c = 1; c <= columns; c++){
				int colType = md.getColumnType(c);
				if(colType != Types.VARCHAR){
					System.out.println(Message.format(RB.getStringResource("BadColumnIndexType.fmt.txt"),
										Integer.toString(c),
										Integer.valueOf(colType)));
					return;
				}
			}
		}catch(Exception e){e.printStackTrace();}
		
		// Sized with one extra row and column so the arrays can be indexed from 1, like the result
		// set.
		String libNameArgs [][] = new String [rows+1][columns+1];
		try {
			for (int i = 1; i <= rows; i++) {
				resultSet.absolute(i);
				for (int j = 1; j <= columns; j++) {
					libNameArgs[i][j] = (String) resultSet.getObject(j);
				}
			}
		}catch(Exception e){e.printStackTrace();}
			
		try{
	            userLibNames = new String[rows];
	            for (int rowIdx = 1; rowIdx <= rows; rowIdx++) {
	                userLibNames[rowIdx-1] = libNameArgs[rowIdx][1];
	                // column 1 = libname, 2 = path, 3 = engine, 4 = options
	                sasDataSvc.AssignLibref(libNameArgs[rowIdx][1], libNameArgs[rowIdx][3], libNameArgs[rowIdx][2], libNameArgs[rowIdx][4]);
	            }
		}catch(Exception e){
	    	userLibNames = null;
	    	e.printStackTrace();
		}
		closeJDBCStatement();
	}
	
	/**
	 * -1 stands for a librefs file that is missing or not yet recorded.
	 */
	long lastModified = -1;
	String[] userLibNames = null;
	/**
	 * A changed timestamp deassigns the old librefs, assigns the new ones and clears the cached
	 * variable information, which may now describe other data. Example: a baseline of 1000 and a
	 * file rewritten at 2000 trigger a reload and store 2000; a deleted file gives -1 and also
	 * triggers a reload.
	 */
	public void updateUserLibraries()
	{
		if(!internal) return;
		long modified = getLastModifiedLibRefs();
		if(modified != lastModified){
			removeAllUserLibRefs();			
			setupUserLibraries();
			lastModified = modified;
			
			// clear cached variable information
			if(VariableSelectionPanel.uniqueValueCountMap != null)
				VariableSelectionPanel.uniqueValueCountMap.clear();
			if(VariableSelectionPanel.sortMap != null)
				VariableSelectionPanel.sortMap.clear();	
		}
	}
	
	/**
	 * Records the baseline timestamp and enables the update checks.
	 */
	public void initModifiedLibRefs()
	{
		lastModified = getLastModifiedLibRefs();	
		internal = true;
	}
	private long getLastModifiedLibRefs()
	{
		// Path of the librefs data set file inside the sasuser directory; a missing file gives -1.
		String sasuser = sasuserDirectory + "/librefs.sas7bdat";;
		File file = new File(sasuser);
		return file.exists()?file.lastModified():-1;
	}
	private void removeAllUserLibRefs()
	{
		// Deassigns in order; the first failure ends the loop.
		if(userLibNames == null || userLibNames.length == 0) return;
		
		try{
			for(int i=0;i<userLibNames.length;i++){
				sasDataSvc.DeassignLibref(userLibNames[i]);				
			}				
		}catch(Exception e){e.printStackTrace();}	
	}
	
	/**
	 * Takes the text between the first "(" and the first ")", replaces every case-sensitive "WORK"
	 * in each space-separated token with OLD_WORK and rejoins the tokens. Example:
	 * "FMTSEARCH=(WORK LIBRARY)" gives "(OLD_WORK LIBRARY)". A line without parentheses throws,
	 * and the exception ends setupOptions.
	 */
	private String parseFMTOpt(String line)
	{
		int start = line.indexOf("(")+1;
		int end = line.indexOf(")");
		String option = line.substring(start, end);
		StringTokenizer st = new StringTokenizer(option," ");
		StringBuffer sb = new StringBuffer();
		while(st.hasMoreTokens()){
			String path = st.nextToken().replaceAll("WORK", workLibraryName);
			sb = sb.append( path + " ");
		}		
		return "(" + (sb.toString()).trim() + ")";
	}
	
	/**
	 * Needs OLD_WORK already assigned, as setupWorkLib does. If the lookup fails, sasworkDirectory
	 * is null and setupOptions and updateOptions do nothing.
	 */
	public void initSASWorkDirectory()
	{
		try{
			sasworkDirectory = getLibNameDirectory(workLibraryName);
		}catch(Exception e){
			sasworkDirectory = null;
		}
	}
	
	//This method discovers the session encoding in hidden macro SGDESIGN_XML_ENC
	private void getSessionJavaEncoding()
	{	
		// Program text for the lookup submitted below.
		String sasPgm="%let SGDESIGN_XML_ENC=%sysfunc(getlocenc(ie_meta));\n";
		try{
			sasLanguage.Submit(sasPgm);		
			Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setFetchDirection(ResultSet.FETCH_FORWARD);
			// If no row matches, sessionJavaEncoding keeps its previous value; any exception
			// resets it to utf-8.
			ResultSet rs = stmt.executeQuery("select name, value from SASHELP.VMACRO where NAME='SGDESIGN_XML_ENC'");
			while (rs.next()) {
				if (rs.getString("name").trim().equalsIgnoreCase("SGDESIGN_XML_ENC")) {
					sessionJavaEncoding = rs.getString("VALUE").trim();
					break;
				}
			}
			stmt.close();
		}catch(Exception ex){
			ex.printStackTrace();
			sessionJavaEncoding = "utf-8";
		}
	}
	
	/**
	 * Replays the _option_ file one line at a time. FMTSEARCH lines are rewritten by parseFMTOpt,
	 * an ENCODING= line sets the static encoding to the text after its 9-character prefix, and
	 * every other line is submitted as an options statement. The session encoding is queried last.
	 * Any exception silently ends the processing.
	 */
	public void setupOptions()
	{
		if(sasworkDirectory == null)	return;
		try{				
			//open _option_		
			FileReader rd = new FileReader(sasworkDirectory+"/_option_");			
	        BufferedReader br = new BufferedReader(rd);
	        String ls = null;
	        while((ls=br.readLine())!=null){
	        	if(ls.startsWith("FMTSEARCH=")){
	        		sasLanguage.Submit("options fmtsearch="+parseFMTOpt(ls)+";\n");
	        	}
	        	else if(ls.startsWith("ENCODING="))
	        		encoding = ls.substring(9);
	        	else
	        		sasLanguage.Submit("options "+ls+";\n");
	        }
	        getSessionJavaEncoding();
	        br.close();
	        rd.close();		
		}
		catch(Exception e){	}
	}
	
	long lastModifiedOptions = -1;
	/**
	 * Re-applies the options only when internal is set, the OLD_WORK path is known and the file's
	 * timestamp differs from the one last recorded.
	 */
	public void updateOptions()
	{
		if(!internal) return;
		if(sasworkDirectory == null)	return;		
		long modified = getLastModifiedOptions();
		if(modified != lastModifiedOptions){
			setupOptions();
			lastModifiedOptions = modified;			
		}
	}	
	/**
	 * Records the baseline only; it does not enable the update checks.
	 */
	public void initModifiedOptions()
	{
		lastModifiedOptions = getLastModifiedOptions();		
	}
	private long getLastModifiedOptions()
	{
		if(sasworkDirectory == null) return -1;
		File file = new File(sasworkDirectory+"/_option_");
		return file.exists()?file.lastModified():-1;
	}
	

	/**
	 * Static, so all instances share them. setupOptions changes encoding and
	 * getSessionJavaEncoding changes sessionJavaEncoding.
	 */
	public static String encoding = "utf-8";
	public static String sessionJavaEncoding = "utf-8";
	public static String xmlEncoding = "utf-8";	
	public String generateXML(GraphDefinitionDocument gdd)
	{
		return generateXML(null, gdd);
	}
	
	/**
	 * With no file, the document's GTML is first written to temp.sgd in workDirectory. Options are
	 * refreshed before the program text is built. The text is returned, not submitted.
	 */
	public String generateXML(File file, GraphDefinitionDocument gdd)
	{		
		if(file == null){
			boolean rc = false;
			file = new File(workDirectory + "/temp.sgd");
			
			gdd.gtml.toGTML(file);
		}	
		
		updateOptions();
		return _generateXML(file, gdd, false);
	}
	
	/**
	 * The built program closes the listing destination and sends the odsgraph tagset output,
	 * graph.xml and data.xml, to workDirectory. It then runs proc sgdesign on the file in design
	 * mode, adding a dynamic statement only when the document reports scalars. Only the file path
	 * has its quotes escaped.
	 */
	public String _generateXML(File file, GraphDefinitionDocument gdd, boolean oldVer)
	{
		String dyn = gdd.getDynamicsScalars(oldVer);
		StringBuffer sb = new StringBuffer();
		sb.append("ods listing close;\n");
		sb.append("ods tagsets.odsgraph path='"+ workDirectory+"' file='graph.xml' data='data.xml';\n");
		sb.append("ods graphics on / imagefmt=graphdef;\n");
		sb.append("proc sgdesign sgd='" + escapeSQuote(file.getAbsolutePath()) + "' designmode;");
		if(dyn.length()>0)
			sb.append("dynamic " + dyn +";\n");
		sb.append("run;\n");		
		sb.append("ods tagsets.odsgraph close;\n");
		
		if (SGDesigner.debugBeep) {
			System.out.println(sb.toString());
		}
		return sb.toString();
	}
	
	/**
	 * Doubles single quotes, restarting each search two places on to skip the pair just made.
	 * Example: "a'b'c" gives "a''b'c", then "a''b''c", and the next search finds none.
	 */
	public static String escapeSQuote(String str) {
		char SQUOTE = '\'';
		int idx = str.indexOf(SQUOTE);
		if (idx < 0)
			return str;
		StringBuffer inStr = new StringBuffer(str);
		while (idx > 0) {
			inStr.insert(idx, SQUOTE);
			idx = inStr.indexOf("'", idx + 2);
		}
		return inStr.toString();
	}
	
	static boolean hasMultipleDatasets(String datasets)
	{
		// Treats any inner space as a separator: "A B" gives true, while " A " gives false after
		// trimming.
		if(datasets.trim().indexOf(" ") >= 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Submit errors are ignored here; checkSASError then reads the log and, on errors or warnings,
	 * reports them and rolls the document back.
	 */
	public void submitComputedPlot(GraphDefinitionDocument gdd)
	{
		SGDesigner.beep();
	    try{
	        sasLanguage.Submit(generateXML(gdd));
	    }catch(Exception ex){}
	    checkSASError(gdd);
	    SGDesigner.beep();
	}
	
	/**
	 * Discards up to 1000 pending log lines, so the next checkSASError sees only output from the
	 * next submission.
	 */
	public void flushSASLog()
	{
		CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
	    LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();        
	    StringSeqHolder logHldr = new StringSeqHolder();     
	    try{		    	
	    	sasLanguage.FlushLogLines(1000,
	    				logCarriageControlHldr, 
	                    logLineTypeHldr,
	                    logHldr);	    	    
	    }catch(Exception ex){}
	    
	}
	
	/** Submits the code of the graph definition, as the designer does for its frames. */
	public void submitGDD(GraphDefinitionDocument gdd, boolean beep, boolean printLog)
	{
		designer.submitGDD(gdd, beep, printLog);
	}

	/** True when the log of the last submission holds errors (they are reported). */
	public boolean isSASError(GraphDefinitionDocument gdd)
	{
		// Also consumes the log and may restore the document's previous state, like checkSASError.
		return !checkSASError(gdd);
	}

	/** True when the user's library references changed since they were last set up. */
	public boolean needUpdateUserLibraries()
	{
		// Runs the same timestamp comparison as updateUserLibraries but does not reload; it is
		// always false while internal is unset.
		return internal && getLastModifiedLibRefs() != lastModified;
	}

	/**
	 * The format of a variable of a data set: fmt when the format library knows it, otherwise
	 * (a user-defined format) the default numeric format.
	 */
	public SASFormat getSASFormat(String dataset, String varName, String fmt)
	{
		// A null fmt falls back to the default format, just as an unknown one does.
		SASFormat f = fmt == null ? null : SASFormat.getInstance(fmt);
		return f != null ? f : SASFormat.getInstance("Best6.");
	}

	/**
	 * The version written into graph definitions: the implementation version of this package's
	 * jar, or "9.4" when running from classes.
	 */
	public static String getJarBuildVersion()
	{
		Package p = Workspace.class.getPackage();
		String v = p == null ? null : p.getImplementationVersion();
		return v == null || v.length() == 0 ? "9.4" : v;
	}

	/**
	 * Reads up to 1000 pending log lines. If reading fails, it returns false with no dialog. No
	 * lines, or no lines of the listed types, gives true. Otherwise it shows them unless in batch
	 * mode, restores the document's previous state if one exists, and returns false.
	 */
	public boolean checkSASError(GraphDefinitionDocument gdd)
	{
		CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
	    LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();        
	    StringSeqHolder logHldr = new StringSeqHolder();     
	    try{		    	
	    	sasLanguage.FlushLogLines(1000,
	    				logCarriageControlHldr, 
	                    logLineTypeHldr,
	                    logHldr);	    	    
	    }catch(Exception ex){ return false;}
	    LineType[] types = logLineTypeHldr.value;
    	if(types!= null && types.length != 0 ){
    		String[] logLines = logHldr.value;	
    		StringBuffer sb = new StringBuffer();
    		for(int i=0;i<types.length;i++) {
    			// line types 6 and 7 are error and warning lines
    			if(types[i].value()== 6 || types[i].value()== 7){
    				sb.append(logLines[i]+"\n");
    			}
    		}
    		if(sb.length()==0) return true;
    		
    		if(!designer.batchMode){
    			sb.append("The current change will be discarded.");
    			JOptionPane.showMessageDialog(designer, sb.toString(), RB.getStringResource("GraphCreationError.txt"), JOptionPane.WARNING_MESSAGE);        			    	
    		}	                    	
    		// restore the previous state and redraw the graph
    		if(gdd.popPreviousState()){
    			// checkDataset is cleared only for the duration of this redraw and set back to
    			// true afterwards.
    			designer.getCurrentGraph().checkDataset = false;
    			designer.updateGraph();
    			designer.getCurrentGraph().checkDataset = true;
    		}
    		return false;
    	}
    	return true;
	}
	
	/**
	 * Runs only in debug mode and takes every pending log line. Printing starts at the second
	 * line, and a line equal to the one before it is skipped.
	 */
	public void printSASLog()
	{			
		if(!SGDesigner.debugBeep) return;
		
	    CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
	    LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();        
	    StringSeqHolder logHldr = new StringSeqHolder();  
	    try{		    	
	    	sasLanguage.FlushLogLines(Integer.MAX_VALUE,
	    				logCarriageControlHldr, 
	                    logLineTypeHldr,
	                    logHldr);

	    	}catch(Exception ex){
	    	}
    	String[] logLines = logHldr.value;			   
    	for(int i=1;i<logLines.length;i++) { 
    		if(i>1 && logLines[i].equals(logLines[i-1])) continue;
    		System.out.println(logLines[i]);    	
    	}
	}
}
