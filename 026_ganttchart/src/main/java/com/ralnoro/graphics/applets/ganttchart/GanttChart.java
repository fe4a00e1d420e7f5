package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.GlobalInfoTable;
import com.ralnoro.MissingValues;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphActionEvent;
import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.swing.visuals.treetable.CellAction;
import com.ralnoro.swing.visuals.treetable.CellActionEvent;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import netscape.javascript.JSObject;

public class GanttChart extends JApplet implements Runnable {

	/***************************************************************************
	 * Passes the picked task to the JavaScript mouse-up function and follows
	 * the task's hotlink on a double click.
	 **************************************************************************/
	class MyGraphActionListener implements GraphActionListener {
		public void actionPerformed(GraphActionEvent e) {
			PickInfo pickInfo = e.getPickInfo();
			// Nothing is read from the pick unless there is a mouse-up function or hotlinks to
			// hand the task to.
			if (pickInfo != null && (mouseup_function != null || hotlinks != null)) {
				Vector[] pick = pickInfo.getLabelValueCollection();
				Object[] argArray = new Object[1];
				// Assumes the first entry of the first label/value vector holds the task value; a
				// pick with no entries would throw here.
				Hashtable ht = (Hashtable) pick[0].get(0);
				String taskStr = (String) ht.get(PickInfo.VALUE);
				argArray[0] = taskStr;

				if (mouseup_function != null) {
					_callJavascriptFunction(mouseup_function, argArray);
				}

				// A single click only calls the JavaScript function; the hotlink is followed only
				// on a double click, and only when hotlinks were given.
				if (hotlinks != null && pickInfo.getMouseEvent().getClickCount() == 2) {
					followLink(_getLink(taskStr));
				}
			}
		}
	}

	/***************************************************************************
	 * Table cell popup menu item that follows the link of the row
	 **************************************************************************/
	class TableCellPopupMenuAction_FollowLink extends CellAction {
		public TableCellPopupMenuAction_FollowLink() {
			super(RB.getStringResource("FollowLink.txt")); //$NON-NLS-1$
		}

		/**
		 * The item is offered only on rows that have a link.
		 */
		public boolean isAvailable(JTable t, int row, int col, Object value) {
			return _getLink(t, row) != null;
		}

		public void perform(CellActionEvent e) {
			followLink(_getLink((JTable) e.getSource(), e.getRow()));
		}
	}

	JSObject win = null;

	// Stacktrace
	boolean showStack = false;

	// Server connection parameters
	private String hostName = null;

	private String portName = null;

	private String scheduleXml = null;

	private String scheduleDatasetName = null;

	private String persistDatasetName = null;

	private String holidayDatasetName = null;

	private String breaktimeDatasetName = null;

	private String annoDatasetName = null;

	private String xmlInlineData = null;

	private String xmlUrl = null;

	private String informat = null;

	private String format = null;

	private String dataReadBar = null;

	private String username = null;

	private String password = null;

	private String promptForPassword = null;

	private String whereClause = null;

	private String librefs = null;

	private String rootText = null;

	private String rootVisible = null;

	private String treeExpansionDepth = null;

	private String title = null;

	private String background = null;

	private String backgroundType = null;

	private String mouseup_function = null;

	private String dataedit_function = null;

	private String visible_menus = null;

	private String popup_Menus = null;

	private String legend = null;

	private String logo = null;

	private String logoJustification = null;

	private String imagePath = null;

	private String ignoreSavedState = null;

	private String filename_PNG = null;

	private String saveas_PNG = null;

	private String showLegend = null;

	private String dataTipsEnabled = null;

	private String editTableData = null;

	private String tablePopupEnabled = null;

	private String helpLocationString = null;

	private String customSchedule1LegendLabel = null;

	private String customSchedule2LegendLabel = null;

	// We need to return control to the webpage only if a menu is used to exit
	// the applet. i.e. if there is a menu named "Exit" in menu bar or popup
	private boolean exitVisible = false;

	// Each of these is only true if the corresponding chart property was not
	// set via a parameter, and was therefore set by the component using
	// persisted values.

	private boolean usePersistedTitle = true;

	private boolean usePersistedBackground = true;

	private boolean usePersistedBackgroundType = true;

	private boolean usePersistedLogo = true;

	private boolean usePersistedLogoJustification = true;

	private boolean usePersistedShowLegend = true;

	private boolean usePersistedDataTipsEnabled = true;

	private boolean usePersistedTableColumns = true;

	private boolean usePersistedLegendLabelText = true;

	private boolean estartExists = false;

	private boolean efinishExixts = false;

	private boolean taskExists = false;

	// Server connections used by data set VAR parameter.
	private ConnectionInterface cx = null;

	private ConnectionFactoryAdminInterface admin = null;

	// Graph artifact for data display, data management & event handling
	private com.ralnoro.graphics.components.ganttchart.GanttChart ganttChartComponent;

	private PrintSupport printSupport;

	// Data variables used for back ground image,logo and menu bar visible.
	private TableModel persistData;

	private String varName;

	private HashMap xmlTables;

	// The variables used for Progress Bar
	boolean showDataReadBar = false;

	public JPanel contentPane;

	// DB variables
	private int port;

	private String[] successorNames;

	private GanttChartTableDataModel dataModel;

	private int bgImageType = 20200;

	private int logoImageJust = 8;

	private ImageIcon imageIcon = null;

	private ArrayList visibleMenuNames = null;

	private ArrayList popupMenuItems = null;

	private HashMap hotlinks = null;

	private MyGraphActionListener graphListener = new MyGraphActionListener();

	/**
	 * The leading space separates the message from the edge of the progress bar label.
	 */
	private final String progressBarMessage = " " + RB.getStringResource("Reading_in_Data.txt"); //$NON-NLS-1$

	private String columnAttr = null;

	private boolean columnsSpecified = false;

	private ArrayList columnVarNames = new ArrayList();

	private HashMap columnLabels = new HashMap();

	private HashMap formatHashMap = new HashMap();

	private HashMap columnVars = new HashMap();

	private HashMap chartVariables = new HashMap();

	private TableAxisColumn[] columns = null;

	private String reflineAttr = null;

	private HashMap reflineHashMap = new HashMap();

	private ArrayList reflineColor = new ArrayList();

	private HashMap menuItemHashMap = new HashMap();

	private String viewStartAtrr = null;

	private HashMap viewStartHashMap = new HashMap();

	// Set of the data sources which the Gantt chart has processed.
	private HashSet savedScheduleDataSets = new LinkedHashSet();

	// Variable for Schedule dataset.
	private ArrayList varNames = new ArrayList();

	// Variable for Annotations dataset.
	private ArrayList annoVarNames = new ArrayList();

	private ArrayList breaktimeVarNames = new ArrayList();

	private String[] variableNames = null;

	private String[] holidayVariableNames = null;

	private String[] annoVariableNames = null;

	private String[] breaktimeVariableNames = null;

	private String holidayStart = null;

	private String holidayFinish = null;

	// These are array indices for each variable name.
	// Going to use these numbers as indices into the array of variable names

	private static final int E_START_INDEX = 0;

	private static final int E_FINISH_INDEX = 1;

	private static final int L_START_INDEX = 2;

	private static final int L_FINISH_INDEX = 3;

	private static final int R_START_INDEX = 4;

	private static final int R_FINISH_INDEX = 5;

	private static final int B_START_INDEX = 6;

	private static final int B_FINISH_INDEX = 7;

	private static final int A_START_INDEX = 8;

	private static final int A_FINISH_INDEX = 9;

	private static final int TARGET_INDEX = 10;

	private static final int DURATION_INDEX = 11;

	private static final int SUCCESSOR_LIST_INDEX = 12;

	private static final int TASK_INDEX = 13;

	private static final int DESCRIPTION_INDEX = 14;

	private static final int PARENT_INDEX = 15;

	private static final int COLOR_INDEX = 16;

	private static final int ICON_INDEX = 17;

	private static final int LINK_INDEX = 18;

	private static final int MARKER_TASK_INDEX = 19;

	private static final int MARKER_POSITION_INDEX = 20;

	private static final int MARKER_LOCATION_INDEX = 21;

	private static final int MARKER_SYMBOL_INDEX = 22;

	private static final int MARKER_SYMBOLCOLOR_INDEX = 23;

	private static final int MARKER_TEXT_INDEX = 24;

	private static final int MARKER_TEXTCOLOR_INDEX = 25;

	private static final int MARKER_TEXTJUSTIFICATION_INDEX = 26;

	private static final int REPLACE_WITH_CHILDREN_INDEX = 27;

	private static final int CALENDAR_INDEX = 28;

	private static final int STYLE_BY_INDEX = 29;

	private static final int DRAW_BAR_INDEX = 30;

	private static final int CS1_START_INDEX = 31;

	private static final int CS1_FINISH_INDEX = 32;

	private static final int CS2_START_INDEX = 33;

	private static final int CS2_FINISH_INDEX = 34;

	/**
	 * Must stay one more than the highest index above (34). A new variable index needs this count
	 * raised, or the array below is too short.
	 */
	private static final int KNOWN_VARIABLE_COUNT = 35;

	private String[] variableParameterNames = new String[KNOWN_VARIABLE_COUNT];

	// These are array indices for each Annotations variable name.
	// Going to use these numbers as indices into the array of variable names

	private static final int ANNO_TASK_INDEX = 0;

	private static final int ANNO_POSITION_INDEX = 1;

	private static final int ANNO_LOCATION_INDEX = 2;

	private static final int ANNO_SYMBOL_INDEX = 3;

	private static final int ANNO_SYMBOLCOLOR_INDEX = 4;

	private static final int ANNO_TEXT_INDEX = 5;

	private static final int ANNO_TEXTCOLOR_INDEX = 6;

	private static final int ANNO_TEXTJUSTIFICATION_INDEX = 7;

	/**
	 * One more than ANNO_TEXTJUSTIFICATION_INDEX; it sizes variableAnnoParameterNames.
	 */
	private static final int KNOWN_ANNO_VARIABLE_COUNT = 8;

	private String[] variableAnnoParameterNames = new String[KNOWN_ANNO_VARIABLE_COUNT];

	// These are array indices for each Breaktime variable name.
	// Going to use these numbers as indices into the array of variable names

	private static final int BREAKTIME_START_INDEX = 0;

	private static final int BREAKTIME_FINISH_INDEX = 1;

	private static final int BREAKTIME_CALENDAR_INDEX = 2;

	private static final int BREAKTIME_DURATION_INDEX = 3;

	/**
	 * One more than BREAKTIME_DURATION_INDEX; it sizes variableBreaktimeParameterNames.
	 */
	private static final int KNOWN_BREAKTIME_VARIABLE_COUNT = 4;

	private String[] variableBreaktimeParameterNames = new String[KNOWN_BREAKTIME_VARIABLE_COUNT];

	private FillStyle[] fillStyles;

	// Used to persist display states between sessions
	private Persist persistVar = new Persist();

	private boolean useCrossPlatformPrintDialog = false;

	private JLabel scheduleDataSetLabel;

	private boolean dataSetReloadInProgress = false;

	private HashMap rootTextMap = new HashMap();

	// Boolean for Authentication the user type(metadata or stored process).
	private boolean authenticationRequired = false;

	private GanttChartModel gcm;

	private TableAxisModel tam;

	private FilteredTableModel dfTableModel;

	public GanttChart() {
		// On failure the constructor returns early, so the applet is not registered with
		// GlobalInfoTable.
		try {
			UIManager.setLookAndFeel
				(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
			_showException(e, "appletInit.txt");
			return;
		}

		GlobalInfoTable.setApplet(this);
	}

	private boolean isPrinting = false;

	private BufferedImage printImage;

	private Date startDateForPrint = null;

	private Date endDateForPrint = null;

	private WhereClauseTableModel wcTableModel;

	private class DataLoader extends SwingWorker {

		private DefaultTableModel scheduleTableModel;

		/**
		 * Runs off the event thread. It returns null when the XML or the schedule data cannot be
		 * read, so the components stay null and finished() stops early.
		 */
		public Object construct() {
			try {
				// Read information processed by XmlParser
				if (!readXML()) {
					return null;
				}

				// Valid READ for Schedule data set.
				scheduleTableModel =
					readScheduleData();
				if (scheduleTableModel == null)
					return null;

				// Initialize the classes used by Gantt Chart.
				ganttChartComponent = new com.ralnoro.graphics.components.ganttchart.GanttChart();
				gcm = ganttChartComponent.getGraphModel();
				tam = gcm.getTableAxisModel();
				fillStyles =
					gcm.getDataElementStyles().getFillStyles();

				// Wrap the schedule data set.
				wcTableModel =
					new WhereClauseTableModel(
						scheduleTableModel);

				SASFormat sasFormat = SASFormat.getInstance(format);
				dfTableModel =
					new FilteredTableModel(
						wcTableModel, formatHashMap, sasFormat);
				dataModel =
					new GanttChartTableDataModel(dfTableModel);

				// Holiday data is read only after gcm exists, because it is handed the graph
				// model.
				readHolidayData(gcm);
				readBreaktimeData();
				readAnnotateData();

				// Assign variables to classes after the data is read into the
				// tables.
				assignVariables(scheduleTableModel);
			} catch (OutOfMemoryError e) {
				if (columnsSpecified
					&& variableNames != null
					&& variableNames.length > 0) {
					_die(RB.getStringResource("OutOfMemoryError.txt"), null);
				} else {
					_die(RB.getStringResource("OutOfMemoryError_UseTC.txt"), null);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

			// Returns this even when a Throwable was caught above; finished() relies on its null
			// checks instead.
			return this;
		}

		/**
		 * The progress bar is removed before any early return, so it never stays on screen after a
		 * failed load.
		 */
		public void finished() {
			/* This runs in Event Dispatching thread */
			removeProgressBar();

			try {
				// Any null here means construct() stopped early or failed.
				if (ganttChartComponent == null || gcm == null || tam == null || dataModel == null) {
					return;
				}

				if (!processIconHotlink(tam, scheduleTableModel)) {
					return;
				}

				contentPane = (JPanel) getContentPane();
				// Replaces the null layout that init() set up for the progress bar.
				contentPane.setLayout(new BorderLayout(5, 5));
				contentPane.setName("null.contentPane"); //$NON-NLS-1$

				createComponents();

				setRootVisible(gcm);
				setTreeExpansionDepth(gcm, tam);
				setDataTipEnabled(gcm);
				setShowLegend(gcm);
				setLegendValues(gcm, scheduleTableModel);

				_parseJavascriptMenuItemAttributes(
					getParameter("JAVASCRIPT_MENUITEM"),
					menuItemHashMap);

				setTableEditable(tam);
				tam.setTableCellPopupMenuEnabled(_stringIsYes(tablePopupEnabled));
				setPersistedState(tam);

				addActionListener();
				addTableChangeListener();

				// The data model is attached only after the listeners are added.
				ganttChartComponent.setDataModel(dataModel);

				// Set the legend labels of the custom schedules.

				if (gcm.isCustomBar1Enabled()) {
					setCustomSchedule1LegendLabels(customSchedule1LegendLabel);
				}

				if (gcm.isCustomBar2Enabled()) {
					setCustomSchedule2LegendLabels(customSchedule2LegendLabel);
				}

				getPreferredSize();

				addPopupMenuItem(tam, popupMenuItems);

				addMenu();

				// Persisted tree expansion is restored only when no expansion depth was passed as
				// a parameter; an explicit depth wins.
				if (persistData != null && (treeExpansionDepth == null)) {
					setTreeExpansionState();
				}

				lastThingToSet();

			} catch (OutOfMemoryError e) {
				if (columnsSpecified
					&& variableNames != null
					&& variableNames.length > 0) {
					_die(RB.getStringResource("OutOfMemoryError.txt"), null);
				} else {
					_die(RB.getStringResource("OutOfMemoryError_UseTC.txt"), null);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		/***********************************************************************
		 * Sets the legend label of custom schedule 1, if one is given.
		 * 
		 * @param customSchedule1LegendLabel
		 **********************************************************************/
		private void setCustomSchedule1LegendLabels(String customSchedule1LegendLabel) {

			if (customSchedule1LegendLabel != null) {
				ganttChartComponent.getGraphModel().setCustomSchedule1Label(customSchedule1LegendLabel);
			}
		}

		private void setCustomSchedule2LegendLabels(String customSchedule2LegendLabel) {

			if (customSchedule2LegendLabel != null) {
				ganttChartComponent.getGraphModel().setCustomSchedule2Label(customSchedule2LegendLabel);
			}
		}

		/***************************************************************************
		 * Method for adding the popup menu items to the table
		 * 
		 * @param tam
		 * @param popupMenuItems
		 **************************************************************************/
		private void addPopupMenuItem(TableAxisModel tam, ArrayList popupMenuItems) {
			// With an explicit item list, the default Edit and Toggle items are removed first.
			// Then only the listed names are added, in list order and matched case-insensitively;
			// unknown names are ignored.
			if (popupMenuItems != null && tam.isTableCellPopupMenuEnabled()) {
				// removing the default items
				tam.removeTableCellPopupMenuItem(CellAction.TOGGLE_ROW_SELECTION);
				tam.removeTableCellPopupMenuItem(CellAction.EDIT);
				Iterator iter = popupMenuItems.iterator();
				String temp = null;

				while (iter.hasNext()) {
					temp = iter.next().toString();
					if (temp.equalsIgnoreCase("Edit")) {
						tam.addTableCellPopupMenuItem(CellAction.EDIT);
					} else if (temp.equalsIgnoreCase("Toggle_Row_Selection")) {
						tam.addTableCellPopupMenuItem(CellAction.TOGGLE_ROW_SELECTION);
					} else if (temp.equalsIgnoreCase("Follow_Link")) {
						tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_FollowLink());
					} else if (temp.equalsIgnoreCase("Expand_Node")) {
						tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_ExpandNode());
					} else if (temp.equalsIgnoreCase("Collapse_Node")) {
						tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_CollapseNode());
					} else if (temp.equalsIgnoreCase("Collapse_All_Node")) {
						tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_CollapseAll());
					} else if (temp.equalsIgnoreCase("Expand_All_Node")) {
						tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_Expand_ALL());
					}
				}
			} else if (tam.isTableCellPopupMenuEnabled()) {
				boolean allowEditingTableData = _stringIsYes(editTableData);
				tam.setTableEditable(allowEditingTableData);
				if (!allowEditingTableData) {
					tam.removeTableCellPopupMenuItem(CellAction.EDIT);
				} else {
					tam.addTableCellPopupMenuItem(CellAction.EDIT);
				}

				addHotLinkPopupMenu(tam);

				tam.addTableCellPopupMenuItem(CellAction.TOGGLE_ROW_SELECTION);
				tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_ExpandNode());
				tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_CollapseNode());
				tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_Expand_ALL());
				tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_CollapseAll());

			}
		}
	};

	/**
	 * This method is there mostly to override to programmatically add components to the contentPane, set applet
	 * properties, add listeners, etc.
	 * 
	 * @see javax.swing.JApplet#init() 
	 */
	public void init() {

		// When parameter reading fails, no UI is built and no data is loaded.
		if (!readParameters()) {
			return;
		}

		// UI setup is queued on the event thread while the loader starts at once. The null layout
		// holds only the progress bar until finished() installs a BorderLayout.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				contentPane = (JPanel) getContentPane();
				contentPane.setLayout(null);
				contentPane.setName("null.contentPane"); //$NON-NLS-1$

				setEnabled(true);

				createProgressBar(progressBarMessage);
			}
		});
		new DataLoader().start();
	}

	/***************************************************************************
	 * Select tree expansion state
	 **************************************************************************/
	private void setTreeExpansionState() {
		// Passes every saved tree state held in persistVar.
		ganttChartComponent.setTreeExpansionState(persistVar.treeState.values());
	}

	/***********************************************************************
	 * Collects the legend text for the Style By values. LEGEND_FOR_COLOR_BY
	 * param gives the values to list first.
	 * 
	 * @param scheduleTableModel
	 **********************************************************************/
	private String[] findStyleByLegendText(DefaultTableModel scheduleTableModel) {
		String[] legendText = null;

		// we have to get the values from the parameter.
		legendText = _parseColorByLegendAttributes(getParameter("LEGEND_FOR_COLOR_BY"));

		// gather the unique values from the LEGEND_FOR_COLOR_BY parameter in sequential
		// order for the ordinal linear map
		LinkedHashSet sbUniqueValues = new LinkedHashSet();
		// The LEGEND_FOR_COLOR_BY values go in first, so they keep their order and lead the
		// legend. Data values found later are appended in first-seen order, and duplicates are
		// dropped by the LinkedHashSet.
		if (legendText != null) {
			int size = legendText.length;
			for (int ii = 0; ii < size; ii++) {
				String s = legendText[ii];
				sbUniqueValues.add(s);
			}
		}

		// we use the styleByVariable to find the index into the dataTable
		Variable sbv = dataModel.getStyleByVariable();

		if (sbv != null) {
			int sbcol = sbv.getColumnIndex();

			// A negative index means the variable is known only by name, so the column is looked
			// up by name. findColumn gives -1 when no column matches, and the scan below is then
			// skipped.
			if (sbcol < 0)
				sbcol = scheduleTableModel.findColumn(sbv.getColumnName());

			if (sbcol >= 0) {
				// get the unique values to map them to the values in the
				// data set
				// the last row is left out
				int r1 = scheduleTableModel.getRowCount() - 1;
				for (int r = 0; r < r1; r++) {
					Object sbValue = scheduleTableModel.getValueAt(r, sbcol);
					// All missing values collapse into the single empty-string legend entry.
					if (sbValue instanceof MissingValues)
						sbValue = "";
					// coerce everything to a string.
					if (sbValue != null && !(sbValue instanceof String))
						sbValue = sbValue.toString();

					// unique values
					sbUniqueValues.add(sbValue);
				}
			}
		}

		// only update legendText if the sbUniqueValues is not empty
		if (!sbUniqueValues.isEmpty()) {
			// The values are coerced to String in the loop above because toArray into a String[]
			// throws ArrayStoreException on any other type.
			legendText = (String[]) sbUniqueValues.toArray(new String[0]);
		}
		return legendText;
	}

}
