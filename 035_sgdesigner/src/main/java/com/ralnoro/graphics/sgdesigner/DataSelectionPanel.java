/*
 * Lets the user pick a library and then a dataset from two combo boxes, and feeds the chosen
 * dataset's columns to every registered VariableSelectionPanel. Libraries come from the workspace
 * data service. Dataset names come from SQL on dictionary.members over workspace.connection, and
 * each candidate is classified by submitting the %datameta macro and reading WORK._DATAMETA_.
 * Choosing a library calls libraryChanged, which refills the dataset list and may auto-select the
 * first usable member; choosing a dataset validates it, then calls dataSetChanged, which rebuilds
 * the panels' roles and enables OK. The fields selectingDataset and validDatasetIndex pass state
 * between these steps and the combo listeners, to skip checks that were already done. Static
 * helpers classify JDBC column types, pick icons, and count rows or distinct values.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The library and dataset combos are registered in the inherited widgets list, and their labels in
 * labels, so the base panel can align them.
 */
public class DataSelectionPanel extends SGCustomizerPanel {

    /**
     * Shared icons for column types, chosen by getIcon from JDBC metadata.
     */
    static ImageIcon cVar = new ImageIcon(Resources.getSmallImage("Character Variable"));

    static ImageIcon nVar = new ImageIcon(Resources.getSmallImage("Numeric Variable"));

    static ImageIcon dVar = new ImageIcon(Resources.getSmallImage("Date Variable"));

    static ImageIcon tVar = new ImageIcon(Resources.getSmallImage("Time Variable"));

    static ImageIcon dtVar = new ImageIcon(Resources.getSmallImage("Date Time Variable"));

    /**
     * Drawn by MyListCellRenderer2 beside every dataset entry, whatever its member type.
     */
    static ImageIcon dataIcon = new ImageIcon(Resources.getSmallImage("DataSet File"));

    protected SGDesigner designer;

    protected Workspace workspace;

    protected JComboBox libraryList;

    protected JComboBox dataSetList;

    /**
     * The committed selection, updated only by the combo listeners. dataset is null while no
     * usable dataset is chosen.
     */
    protected String library, dataset;
    
    // Set when the dataset changes
    protected boolean datasetChanged = false; 

    /**
     * Stored through setGDD; nothing else in this class reads it.
     */
    protected GraphDefinitionDocument gdd;

    HashMap hm = new HashMap();

    /**
     * Supplied from outside and possibly null, so each use is null-checked; ok follows the panels'
     * role state.
     */
    public JButton ok, cancel;

    /**
     * Created lazily by addVarPanel; initAllRoles and clearAllRoles return early while it is null
     * or empty.
     */
    protected ArrayList varPanels = null;

    protected JTabbedPane jt = null;

    /**
     * Set when selectDataset rejects the requested dataset and falls back to the SASHELP library.
     */
    protected boolean invalidDataSet = false;

    /**
     * Records the "lib.ds" pair most recently passed to selectDataset, even when it was then
     * rejected.
     */
    protected String oldDataset = null;

    protected boolean limitDatasetSize = true;

    /**
     * Starts at SGDesigner.maxDataSize. checkDataset overwrites it with the observation figure
     * from a MAXOBS result, which then goes into the warning text and into
     * designer.updateDataSizePreference.
     */
    protected int dataSizeLimit = SGDesigner.maxDataSize;

    /**
     * -1 means "not vetted". isEmptyLibrary stores the index of the first usable member here,
     * libraryChanged uses it as the auto-select index and then resets it, and the dataset listener
     * skips checkDataset while it is 0 or more.
     */
    protected int validDatasetIndex = -1;

    // Define dataset validation codes
    public static int OK_DATASET = 0;

    /**
     * Result codes from checkDataset, compared with ==; these static ints are not final.
     */
    public static int EMPTY_DATASET = 1;

    public static int LARGE_DATASET = 2;

    public static int NOUSERFORMAT_DATASET = 3;

    public static int PASSWORD_DATASET = 4;

    /**
     * Builds all widgets at once through initialize, so the workspace must already have its SAS
     * workspace and JDBC connection.
     */
    public DataSelectionPanel(SGDesigner designer, Workspace workspace) {
        this.designer = designer;
        this.workspace = workspace;
        initialize();
    }

    /**
     * Pins the height to the preferred height so a vertical BoxLayout parent does not stretch this
     * panel; the width still comes from the superclass.
     */
    public Dimension getMaximumSize() {
        Dimension ms = super.getMaximumSize();
        ms.height = getPreferredSize().height;
        return ms;
    }

    public Dimension getMinimumSize() {
        Dimension ms = super.getMinimumSize();
        ms.height = getPreferredSize().height;
        return ms;
    }

    public void setGDD(GraphDefinitionDocument gdd) {
        this.gdd = gdd;
    }

    /**
     * Panels are kept in insertion order, and initAllRoles, clearAllRoles and updateButtons visit
     * them in that order.
     */
    public void addVarPanel(VariableSelectionPanel panel) {
        if (varPanels == null) {
            varPanels = new ArrayList();
        }
        varPanels.add(panel);
    }

    public void setTabbedPane(JTabbedPane jt) {
        this.jt = jt;
    }

    /**
     * -1 is the value of Types.LONGVARCHAR, so long character columns also count as character.
     */
    public static boolean isCharacterType(int type) {
        if (type == Types.CHAR || (type == Types.VARCHAR || type == -1))
            return true;
        else
            return false;
    }

    public static boolean isDateTimeType(int type) {
        if (type == Types.DATE || (type == Types.TIME || type == Types.TIMESTAMP))
            return true;
        else
            return false;
    }

    /**
     * Types outside these six are not numeric here, but getIcon still falls back to the numeric
     * icon for them.
     */
    public static boolean isNumericType(int type) {
        if (type == Types.INTEGER || (type == Types.DOUBLE || (type == Types.FLOAT
                || (type == Types.BIGINT || (type == Types.DECIMAL || type == Types.NUMERIC)))))
            return true;
        else
            return false;
    }

    /**
     * Counts the non-missing values of one column with count(column), which skips nulls, and
     * returns true when that count is 0. A non-String or empty name returns false without a query.
     * If the query throws, count stays 0 and the method returns true.
     */
    public static boolean areAllMissingValues(Workspace workspace, String library, String dataset, Object value) {
        if (value instanceof String && ((String) value).length() != 0) {
            double count = 0;
            try {
                Statement statement = workspace.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                statement.setFetchDirection(ResultSet.FETCH_FORWARD);
                // The column goes inside a SAS name literal ('name'n), so names that are not
                // standard identifiers can still be referenced.
                ResultSet rs = statement.executeQuery("select count('" + value + "'n) from "
                        + Workspace.replaceWorkLib(library) + "." + dataset);
                if (rs.first())
                    count = rs.getDouble(1);
                statement.close();
            } catch (Exception ex) {

            }
            return count == 0;
        } else
            return false;
    }

    /**
     * Scans the metadata for a column whose name matches value, ignoring case, and maps its JDBC
     * type to an icon. It returns null when nothing matches, and also when value is not a String,
     * because the cast failure is caught.
     */
    public static ImageIcon getIcon(ResultSetMetaData md, Object value) {
        ImageIcon icon = null;
        try {
            int columns = md.getColumnCount();
            for (int i = 0; i < columns; i++) {
                if (md.getColumnName(i + 1).equalsIgnoreCase((String) value)) {

                    int c = i + 1;
                    // CHAR, VARCHAR and LONGVARCHAR (-1) map to character; DATE, TIME and
                    // TIMESTAMP map to their own icons; any other type gets the numeric icon.
                    switch (md.getColumnType(c)) {
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case -1:
                        icon = cVar;
                        break;
                    case Types.DATE:
                        icon = dVar;
                        break;
                    case Types.TIME:
                        icon = tVar;
                        break;
                    case Types.TIMESTAMP:
                        icon = dtVar;
                        break;
                    default:
                        icon = nVar;
                    }
                }
            }
        } catch (Exception ex) {}
        return icon;
    }

    public void setDataSetSelectionEnabled(boolean enable) {
        libraryList.setEnabled(enable);
        dataSetList.setEnabled(enable);
    }

    /**
     * Gets the current library name.
     */
    public String getLibraryName() {
        return library;
    }

    /**
     * Sets the current library name.
     * 
     * @param libraryName
     */
    public void setLibraryName(String libraryName) {
        // Only moves the combo selection. The library field changes later, when the listener sees
        // a different item.
        if (libraryList != null)
            libraryList.setSelectedItem(libraryName);
    }

    /**
     * Gets the current "libraryname.datasetname" name.
     */
    public String getDataSet() {
        // For library "SASUSER" and dataset "CARS" this returns "SASUSER.CARS".
        return library + "." + dataset;
    }

    /**
     * Gets the current dataset name.
     */
    public String getDatasetName() {
        return dataset;
    }

    /**
     * Sets the current dataset name.
     * 
     * @param datasetName
     */
    public void setDatasetName(String datasetName) {
        if (dataSetList != null)
            dataSetList.setSelectedItem(datasetName);
    }
	
    /**
     * True only while selectDataset applies a non-null dataset. The listeners and libraryChanged
     * check it to skip empty-library checks, dataset validation and auto-selection, so that a
     * programmatic choice is not overridden.
     */
    boolean selectingDataset = false;

    /**
     * Sets the current selected library and dataset.
     * 
     * @param lib
     *            the name of the library
     * @param ds
     *            the name of the dataset
     */
    public void selectDataset(String lib, String ds) {

        // Only linked panels refresh when the same dataset is requested again.
    	
        if (!(this instanceof LinkedDataSelectionPanel)) {
            // A plain panel ignores a repeat request for the current pair, compared without case;
            // a LinkedDataSelectionPanel always goes on to reselect.
            if (library != null && library.equalsIgnoreCase(lib) && dataset != null
                    && dataset.equalsIgnoreCase(ds)) {
                return;
            }
        }
		
        oldDataset = lib + "." + ds;
        invalidDataSet = false;
		selectingDataset = ds != null ? true : false;

        int code = 0;
        // checkDataset runs only for a non-null ds. Otherwise code keeps its initial value 0,
        // which equals OK_DATASET, and no dialog is shown.
        if (ds != null && (code = checkDataset(lib, ds)) != OK_DATASET) {
            // Show appropriate error messages
            if (code == EMPTY_DATASET) {
                JOptionPane.showMessageDialog(this, RB.getStringResource("DatasetEmptyMSG.txt"), RB
                        .getStringResource("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
                invalidDataSet = true;
                // Falling back to SASHELP with no dataset and with selectingDataset false lets
                // libraryChanged pick that library's first usable member by itself.
                lib = "SASHELP";
                ds = null;
				selectingDataset = false;
            } else if (code == NOUSERFORMAT_DATASET) {
                JOptionPane
                        .showMessageDialog(this, RB.getStringResource("OneOrMoreUserDefinedFormatNotFound.txt"), RB
                                .getStringResource("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
                invalidDataSet = true;
                lib = "SASHELP";
                ds = null;
				selectingDataset = false;
            } else if (code == PASSWORD_DATASET) {
                JOptionPane.showMessageDialog(this, RB.getStringResource("DatasetPasswordProtected.txt"), RB
                        .getStringResource("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
                invalidDataSet = true;
                lib = "SASHELP";
                ds = null;
				selectingDataset = false;
            }

            // Warning for large dataset.
            if (code == LARGE_DATASET) {
                String message = getWarningMessage(lib, ds, dataSizeLimit);
                String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
                Object[] options = { RB.getStringResource("Yes.txt"), RB.getStringResource("No.txt") };
                int returnVal = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, options, options[1]);
                // Accept the larger size if the user continues
                if (returnVal == JOptionPane.YES_OPTION) {
                    designer.updateDataSizePreference(dataSizeLimit);
                } else {
                    invalidDataSet = true;
                    lib = "SASHELP";
                    ds = null;
					selectingDataset = false;
                }
            }
        }

        // The library is set first. Its listener runs libraryChanged, which refills the dataset
        // combo without auto-selecting while selectingDataset is true. setDatasetName then fires
        // the dataset listener, which skips validation for the same reason.
        setLibraryName(lib);
        if (ds != null)
            setDatasetName(ds);
		
        // Cleared after both combos are set, so later user events are validated normally.
        selectingDataset = false;
    }

    /**
     * Reapplies the current dataset, using SASUSER when no library has been chosen yet. A null
     * dataset makes selectDataset only select the library.
     */
    public void initDataset() {
        String lib = library;
        if(lib == null)
            lib = "SASUSER";
        selectDataset(lib, dataset);
    }
	
    /**
     * Reads the library field, not newValue, so the caller must assign library first. Refills the
     * dataset combo with the library's DATA and VIEW members and chooses one.
     */
    void libraryChanged(String oldValue, String newValue) {
        String olddata = dataset;
        dataset = null;
		
		
        // Library has changed, need to populate the dataSetList.
        try {
            Statement statement = workspace.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            statement.setFetchDirection(ResultSet.FETCH_FORWARD);
            ResultSet rs = statement
                    .executeQuery("select memname, memtype from dictionary.members where libname='"
                            + Workspace.replaceWorkLib(library) + "' and memtype in ('DATA' 'VIEW')");
            // Moving to the last row and reading its number gives the row count; this needs the
            // scroll-insensitive statement created above.
            rs.last();
            int rows = rs.getRow();
            rs.beforeFirst();
						
			MyComboBoxModel2 m = (MyComboBoxModel2)dataSetList.getModel();
									
			// Listeners are detached while the model is rebuilt, because removeAllElements and
			// addElement change the selection. Without this, each refill would fire dataset events
			// and run checkDataset and the role setup for transient entries.
			ActionListener[] al = dataSetList.getActionListeners();
			if(al != null) {
				if(al.length > 0) {
					for(int i = 0; i < al.length; i++) {
						dataSetList.removeActionListener(al[i]);
					}
				}
			}
			
            m.removeAllElements();
            // types is parallel to the element list: types[i] holds the memtype of entry i.
            m.types = new String[rows];
			
			// While selectingDataset is true the scan starts at 0, so the short-circuit below
			// skips every checkDataset call. Otherwise it starts from the index vetted by
			// isEmptyLibrary, and -1 starts a fresh scan. For example, members A (empty), B
			// (large) and C (OK) give bigDataset=1 and nonEmptyDataset=2, so C is selected.
			int nonEmptyDataset = selectingDataset ? 0 : validDatasetIndex;
			int bigDataset = -1;
            for (int i = 0; i < rows; i++) {
                try {
                    rs.absolute(i + 1);
                } catch (Exception ex) {
                }
                String catName = (String) rs.getObject(1);
                m.addElement(catName.trim());
                String type = (String) rs.getObject(2);
                m.types[i] = type.trim();

				int code = -1;
				if(nonEmptyDataset < 0 && (code = checkDataset(library, catName.trim())) == OK_DATASET) {
					nonEmptyDataset =i;
				} else if(nonEmptyDataset < 0 && bigDataset < 0 && code == LARGE_DATASET) {
					bigDataset = i;
				}
			}
			
			if(al != null) {
				if(al.length > 0) {
					for(int i = 0; i < al.length; i++) {
						dataSetList.addActionListener(al[i]);
					}
				}
			}

			
			// Auto-selection fires the reattached listener. validDatasetIndex is reset only
			// afterwards, so an index vetted by isEmptyLibrary is not checked a second time.
			if(!selectingDataset && rows > 0 && nonEmptyDataset >= 0) {
				dataSetList.setSelectedIndex(nonEmptyDataset);
			} else if(!selectingDataset && rows > 0 && bigDataset >= 0) {
				dataSetList.setSelectedIndex(bigDataset);
			} 
			
            // Without a usable member, the panels are cleared so they do not keep roles from the
            // previous dataset.
            if(rows <= 0 || nonEmptyDataset < 0) {
                dataset = null;
                clearAllRoles();
                updateButtons();
            }

            statement.close();
			
			validDatasetIndex = -1;
			
            libraryList.invalidate();
        } catch (Exception ex) {
        }
    }

    /**
     * Uses the library and dataset fields rather than its arguments. It loads every column of the
     * current dataset and passes the result set to initAllRoles before the workspace closes the
     * statement.
     */
    void dataSetChanged(String oldValue, String newValue) {

        // reinitialize everything based on the new dataset
        if (varPanels == null || varPanels.size() == 0)
            return;

        datasetChanged = true;
        ResultSet resultSet = workspace.createJDBCResultSet(library + "." + dataset, "*");
        try {
            ResultSetMetaData md = resultSet.getMetaData();
            initAllRoles(resultSet);
        } catch (Exception ex) {}
        workspace.closeJDBCStatement();
    }

    /**
     * Returns if a library is empty.
     * 
     * @param library
     *            Name of the library
     */
    public boolean isEmptyLibrary(String library) {
        try {

            Statement statement = workspace.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            statement.setFetchDirection(ResultSet.FETCH_FORWARD);
            ResultSet rs = statement
                    .executeQuery("select memname, memtype from dictionary.members where libname='"
                            + Workspace.replaceWorkLib(library) + "' and memtype in ('DATA' 'VIEW')");
            rs.last();
            int rows = rs.getRow();
            rs.beforeFirst();

			// Reset first, so a true result leaves no stale index for libraryChanged or the
			// dataset listener.
			validDatasetIndex = -1;
			int nonEmptyDataset = -1;
			int bigDataset = -1;
			for (int i = 0; i < rows; i++) {
                try {
                    rs.absolute(i + 1);
                } catch (Exception ex) {
                }
                String catName = (String) rs.getObject(1);

				int code = -1;
				if(nonEmptyDataset < 0 && (code = checkDataset(library, catName.trim())) == OK_DATASET) {
					nonEmptyDataset =i;
				}
				// Stops at the first OK member, so later members are never submitted to
				// checkDataset.
				if (nonEmptyDataset >= 0)
                    break;
                if(bigDataset < 0 && code == LARGE_DATASET)
                    bigDataset = i;
                
            }

            if(rows <= 0 || (nonEmptyDataset < 0 && bigDataset < 0)) {
                return true;
            } else {
                if(nonEmptyDataset >= 0)
                    validDatasetIndex = nonEmptyDataset;
                else
                    validDatasetIndex = bigDataset;
            }
			
            statement.close();

        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Checks a dataset with the %datameta macro and returns one of the dataset codes.
     * 
     * @param library
     *            Name of the library
     * @param dataset
     *            Name of the dataset
     */
    public int checkDataset(String library, String dataset) {
        String maxSize = String.valueOf(SGDesigner.maxDataSize);
        String code = "%datameta(lib=" + Workspace.replaceWorkLib(library) + ",mem=" + dataset + ",maxDataObs="
                + maxSize + ",maxViewObs=" + maxSize + ")";
        int retCode = OK_DATASET;
        try {
            // The submit must finish before the query, because the macro writes the table that the
            // query reads.
            workspace.sasLanguage.Submit(code);
            Statement statement = workspace.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            statement.setFetchDirection(ResultSet.FETCH_FORWARD);
            ResultSet resultSet = statement.executeQuery("select * from WORK._DATAMETA_");

            if (resultSet.first() && !resultSet.wasNull()) {
                double success = resultSet.getDouble(2);
                if (success == 1) {
                    retCode = OK_DATASET;
                } else {
                    String reason = resultSet.getString(3).trim();
                    // NOOBS and NOVARS both map to EMPTY_DATASET, so a dataset with no rows and
                    // one with no columns get the same message.
                    if (reason.equalsIgnoreCase("NOOBS") || reason.equalsIgnoreCase("NOVARS")) {
                        retCode = EMPTY_DATASET;
                    } else if (reason.equalsIgnoreCase("NOUSERFORMAT")) {
                        retCode = NOUSERFORMAT_DATASET;
                    } else if (reason.equalsIgnoreCase("PASSWORD")) {
                        retCode = PASSWORD_DATASET;
                    } else if (reason.equalsIgnoreCase("MAXOBS")) {
                        // Stores the reported count for use by the caller's warning; this field is
                        // shared by every call.
                        dataSizeLimit = (int) resultSet.getDouble(4);
                        retCode = LARGE_DATASET;
                    }
                }
            }
            statement.close();

        } catch (Exception ex) {
        }
        return retCode;
    }

    /**
     * Gets the size of the dataset.
     * 
     * @param workspace
     *            workspace for the database connection
     */
    public static int getDatasetSize(Workspace workspace, String library, String dataset) {

        if (library == null || dataset == null)
            return 0;

        double count = 0;
        try {
            Statement statement = workspace.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            statement.setFetchDirection(ResultSet.FETCH_FORWARD);
            ResultSet rs = statement.executeQuery("select count(*) from " + Workspace.replaceWorkLib(library) + "."
                    + dataset);
            if (rs.first())
                count = rs.getDouble(1);
            statement.close();
        } catch (Exception ex) {}

        return (int) count;
    }

    /*
     * Obtain warning message if the dataset is too large.
     */
    public static String getWarningMessage(String library, String dataset, int obs) {
        String datasetName = Message.format(RB.getStringResource("DatasetName.fmt.txt"), library, dataset);
        String actualObs = Message.format(RB.getStringResource("Observation.fmt.txt"), String.valueOf(obs));
        String maximumObs = Message.format(RB.getStringResource("Observation.fmt.txt"), String
                .valueOf(SGDesigner.maxDataSize));

        String message = Message.format(RB.getStringResource("MayCauseOutOfMemory.fmt.txt"), datasetName, actualObs,
                maximumObs);
        
        return message;
    }

    /**
     * Initialize a Variable Selection Panel given a dataset.
     * 
     * @param vp
     *            the Variable Selection Panel to be initialized
     */
    void initVariablePanel(VariableSelectionPanel vp) {

        if (dataset == null)
            return;

        ResultSet resultSet = workspace.createJDBCResultSet(library + "." + dataset, "*");
        try {
            ResultSetMetaData md = resultSet.getMetaData();
            vp.initAllRoles(resultSet);
        } catch (Exception ex) {}
        workspace.closeJDBCStatement();
    }

    /**
     * The same result set goes to every panel in order. OK is enabled if at least one panel has
     * its required roles filled and valid.
     */
    void initAllRoles(ResultSet rs) {
        // reinitialize everything based on the new dataset
        if (varPanels == null || varPanels.size() == 0)
            return;

        boolean enabled = false;
        for (int i = 0; i < varPanels.size(); i++) {
            VariableSelectionPanel varPanel = (VariableSelectionPanel) varPanels.get(i);
            varPanel.initAllRoles(rs);
            if (varPanel.requiredFilled() && varPanel.hasValidVariableRoles())
                enabled = true;
        }

        if (ok != null)
            ok.setEnabled(enabled);
    }

    /**
     * OK is disabled here, since cleared panels have no required roles filled.
     */
    void clearAllRoles() {
        // clear the roles of every variable panel
        if (varPanels == null || varPanels.size() == 0)
            return;

        for (int i = 0; i < varPanels.size(); i++) {
            VariableSelectionPanel varPanel = (VariableSelectionPanel) varPanels.get(i);
            varPanel.clearAllRoles();
        }
        if (ok != null)
            ok.setEnabled(false);
    }

    /**
     * Unlike initAllRoles it does not rebuild roles; it only recomputes OK from the panels'
     * current state and re-enables Cancel.
     */
    void updateButtons() {
        boolean enabled = false;
        for (int i = 0; i < varPanels.size(); i++) {
            VariableSelectionPanel varPanel = (VariableSelectionPanel) varPanels.get(i);
            if (varPanel.requiredFilled() && varPanel.hasValidVariableRoles())
                enabled = true;
        }

        // With two panels, a filled panel other than the class selector is enough to enable OK.
        if (!enabled && varPanels.size() == 2) {
            for (int i = 0; i < varPanels.size(); i++) {
                VariableSelectionPanel varPanel = (VariableSelectionPanel) varPanels.get(i);
                if (!(varPanel instanceof ClassSelectorPanel)) {
                    if (varPanel.requiredFilled())
                        enabled = true;
                }
            }
        }

        if (ok != null)
            ok.setEnabled(enabled);
        if (cancel != null)
            cancel.setEnabled(true);
    }

    /**
     * Refreshes user libraries, then fills the library combo from ListLibrefs, leaving out
     * OLD_WORK and MAPS in any case. If the data service fails the combo starts empty. Each widget
     * and label adds its preferred size to the running maxima in widgetSize and labelSize.
     */
    public void initialize() {
        workspace.updateUserLibraries();

        ArrayList libs = new ArrayList();
        ArrayList datasets = null;
        try {
            IDataService sasData = workspace.sasWorkspace.DataService();
            StringSeqHolder libsHldr = new StringSeqHolder();
            sasData.ListLibrefs(libsHldr);

            // get the libraries
            for (int i = 0; i < libsHldr.value.length; i++) {
                if (!libsHldr.value[i].equalsIgnoreCase("OLD_WORK") && !libsHldr.value[i].equalsIgnoreCase("MAPS"))
                    libs.add(libsHldr.value[i]);
            }
        } catch (Exception ex) {
        }

        // Library
        libraryList =  new JComboBox(libs.toArray());
        libraryList.setPrototypeDisplayValue("ABCDEFGHIJKLMNOP");

        // Ignores a reselect of the current library. A library without a usable member is rejected
        // only for user changes: with a library already chosen it warns and reverts the combo, and
        // on first use it falls back to SASHELP. The setLibraryName call inside runs this listener
        // again for the new item before this call continues.
        libraryList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox list = (JComboBox) e.getSource();
				String lib = (String) list.getSelectedItem();
								
				if (library != null && library.equals(lib))
					return;
										
				if(!selectingDataset && isEmptyLibrary(lib)) {
					if (library != null) {
						JOptionPane.showMessageDialog(DataSelectionPanel.this, RB
								.getStringResource("LibraryisemptyMSG.txt"), RB
								.getStringResource("WarningMSGTITLE.txt"),
								JOptionPane.WARNING_MESSAGE);
						setLibraryName(library);
						return;
					}
					lib = "SASHELP";
					setLibraryName(lib);
				}
				
				if (cancel != null)
					cancel.setEnabled(true);

				// library is assigned before libraryChanged because libraryChanged reads the
				// field.
				String oldValue = library;
				library = lib;
				libraryChanged(oldValue, library);
			}
		});
        
        Dimension ps = libraryList.getPreferredSize();
        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        widgets.add(libraryList);

        // Dataset
        dataSetList = new JComboBox();
        dataSetList.setPrototypeDisplayValue("ABCDEFGHIJKLMNOP");
        dataSetList.setModel(new MyComboBoxModel2());
        dataSetList.setRenderer(new MyListCellRenderer2());
        // A null item comes from clearing the model and is ignored. Validation is skipped during
        // selectDataset or when isEmptyLibrary has already vetted an index. A rejection reverts
        // the combo to the committed dataset and returns, so the dataset field and the panels keep
        // their state.
        dataSetList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox list = (JComboBox) e.getSource();
				String ds = (String) list.getSelectedItem();

				if (ds == null) {
					return;
				}
				
				// Check the dataset.
				int code = 0;
				if(!selectingDataset && validDatasetIndex < 0 && (code = checkDataset(library, ds)) != OK_DATASET) {
					if (code == EMPTY_DATASET) {
						JOptionPane.showMessageDialog(DataSelectionPanel.this, 
								RB.getStringResource("DatasetEmptyMSG.txt"), RB
								.getStringResource("WarningMSGTITLE.txt"),
								JOptionPane.WARNING_MESSAGE);
						setDatasetName(dataset);
						return;
					} else if (code == NOUSERFORMAT_DATASET) {
						JOptionPane.showMessageDialog(DataSelectionPanel.this,
								RB.getStringResource("OneOrMoreUserDefinedFormatNotFound.txt"),
								RB.getStringResource("WarningMSGTITLE.txt"),
								JOptionPane.WARNING_MESSAGE);
						setDatasetName(dataset);
						return;
					} else if (code == PASSWORD_DATASET) {
						JOptionPane.showMessageDialog(DataSelectionPanel.this,
								RB.getStringResource("DatasetPasswordProtected.txt"),
								RB.getStringResource("WarningMSGTITLE.txt"),
								JOptionPane.WARNING_MESSAGE);
						setDatasetName(dataset);
						return;
					} else if (code == DataSelectionPanel.LARGE_DATASET) {
						String message = getWarningMessage(library, ds, dataSizeLimit);
						String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
						Object[] options = { RB.getStringResource("Yes.txt"), RB.getStringResource("No.txt") };
						int returnVal = JOptionPane.showOptionDialog(DataSelectionPanel.this, message, title,
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
						if (returnVal != JOptionPane.YES_OPTION) {
							setDatasetName(dataset);
							return;
						} else {
							designer.updateDataSizePreference(dataSizeLimit);
						}
					} 
				} 
				
				if (cancel != null)
					cancel.setEnabled(true);
					
				// dataset is assigned first because dataSetChanged reads the field, not its
				// arguments.
				String oldValue = dataset;
				dataset = ds;
				dataSetChanged(library + "." + oldValue, library + "." + dataset);
			}
		});
		
        ps = dataSetList.getPreferredSize();
        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        widgets.add(dataSetList);

        // Stacks two rows, each a label, a fixed gap, the combo and trailing glue, with a rigid
        // gap of GapSpecs.COMP_GAP between them.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // put the two together.
        JPanel p1 = new JPanel();
        p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
        JLabel libraryLabel = new JLabel(RB.getStringResource("LibraryColon.txt"));

        ps = libraryLabel.getPreferredSize();
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);

        labels.add(libraryLabel);

        p1.add(libraryLabel);
        p1.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        p1.add(libraryList);

        p1.add(Box.createHorizontalGlue());

        JPanel p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));

        JLabel dataSetLabel = new JLabel(RB.getStringResource("DataSetColon.txt"));
        ps = dataSetLabel.getPreferredSize();
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);

        labels.add(dataSetLabel);

        p2.add(dataSetLabel);
        p2.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        p2.add(dataSetList);

        p2.add(Box.createHorizontalGlue());

        Box vbox = Box.createVerticalBox();

        vbox.add(p1);
        vbox.add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
        vbox.add(p2);

        add(vbox);
    }

	/**
	 * Returns an array one longer than the column count: slot i holds the number of distinct
	 * values in column i+1, and the last slot holds the row count. A null value counts as one
	 * distinct value. At 10000 rows or more, every column is reported as 1 without scanning. The
	 * result is null if metadata access fails.
	 */
	public static int[] getUniqueValueCount(ResultSet rs) {
		int[] uvc = null;
		
		try {
			//scan the resultset to get group counts
			ResultSetMetaData md = rs.getMetaData();
			int columns = md.getColumnCount();
			
			// hash set of each column
			HashSet[] vc = new HashSet[columns];
			
			rs.last();
			int rows = rs.getRow();
			
			// For 3 rows where X is a, a, b and Y is 1, 2, 3, the result is [2, 3, 3].
			for(int i = 0; i < columns; i++) {
				vc[i] = new HashSet(rows);
			}
	
			uvc = new int[columns + 1];
			uvc [columns] = rows;
			if(rows < 10000) {
				// scan the whole data set
				rs.beforeFirst();
				ArrayList temp = new ArrayList();
				for(int i = 0; i < rows; i++) {
					try {
						rs.absolute(i + 1);
					} catch(Exception ex) {}
					for(int j = 0; j < columns; j ++) {
						Object o = rs.getObject(j + 1);
						vc[j].add(o);
					}
				}
				
				for(int i = 0; i < columns; i++){
					uvc[i] = vc[i].size();
				}
			} else {
				for(int i = 0; i < columns; i++)
					uvc [i] = 1;
            }
			
		} catch(Exception e) {}
		
		return uvc;
	}
			
    /**
     * A list model that carries result set metadata, so the renderer can look up each column's
     * type icon.
     */
    class MyListModel extends DefaultListModel {
        ResultSetMetaData md;

        boolean[] enabled;

        public void setMetaData(ResultSetMetaData md) {
            this.md = md;
        }

        public ResultSetMetaData getMetaData() {
            return md;
        }
    }

    /**
     * Takes metadata from a MyListModel, or otherwise from a
     * VariableSelectionPanel.MyComboBoxModel. Constants (MyString) are shown through the prefix
     * format without an icon; column names get the icon for their type.
     */
    class MyListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            boolean isList = true;
            boolean isEnabled = true;
            ResultSetMetaData md;
            if (list.getModel() instanceof MyListModel) {
                MyListModel mlm = (MyListModel) list.getModel();
                md = mlm.getMetaData();
            } else {
                VariableSelectionPanel.MyComboBoxModel mcbm = (VariableSelectionPanel.MyComboBoxModel) list.getModel();
                md = mcbm.getMetaData();
                isList = false;
            }

            setText(null);
            setIcon(null);

            if (value == null)
                return this;

            // The required and optional placeholder strings at a real list index skip the text,
            // icon, enabled and colour setup.
            if ((value.equals(RB.getStringResource("RequiredAngle.txt")) || value.equals(RB
                    .getStringResource("OptionalAngle.txt")))
                    && index >= 0) {
                // keep the entry as is
            } else {
                if (value instanceof VariableSelectionPanel.MyString) {
                    setText(Message.format(RB.getStringResource("PrefixConstant.fmt.txt"),
                            ((VariableSelectionPanel.MyString) value).getText()));
                } else {
                    setText((String) value);
                    ImageIcon icon = DataSelectionPanel.getIcon(md, value);
                    if (icon != null)
                        setIcon(icon);
                }

                setEnabled(isEnabled);
                if (isSelected && isEnabled) {
                    setForeground(list.getSelectionForeground());
                    setBackground(list.getSelectionBackground());
                } else {
                    setForeground(list.getForeground());
                    setBackground(list.getBackground());
                }
            }

            return this;
        }
    }

    /**
     * Adds a types array parallel to the elements, filled with each member's memtype by
     * libraryChanged.
     */
    public class MyComboBoxModel2 extends DefaultComboBoxModel {
        public String[] types;
    }

    /**
     * Shows each non-null entry's text with dataIcon and the list's selection colours; a null
     * value returns a blank cell.
     */
    public class MyListCellRenderer2 extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            boolean isList = true;
            int selectedIndex = 0;

            MyComboBoxModel2 m = (MyComboBoxModel2) list.getModel();

            if (value != null)
                selectedIndex = m.getIndexOf(value);

            setText(null);
            setIcon(null);

            if (value == null)
                return this;

            ImageIcon icon = null;
            int c = -1;
            if (index < 0 && value != null)
                c = selectedIndex;
            else
                c = index;

            icon = dataIcon;

            if (value instanceof VariableSelectionPanel.MyString) {
                setText(((VariableSelectionPanel.MyString) value).getText());
            } else {
                setText((value != null) ? (String) value : null);
            }

            if (icon != null)
                setIcon(icon);

            if (isSelected) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }

            return this;
        }
    }

    /**
     * Intentionally empty: this panel keeps its state in the library and dataset fields, not in a
     * single value.
     */
    protected void setValue(Object newValue) {

    }
}
