/*
 * Runs a Gantt chart inside an applet. init reads the page parameters into fields, then a
 * DataLoader reads the schedule table, through a JDBC adapter or from XML parameters, and wraps it
 * in WhereClauseTableModel, FilteredTableModel and GanttChartTableDataModel, adding optional
 * holiday, break-time and annotation tables. Its finished step builds the chart component, applies
 * parameter settings and any persisted state, installs listeners, popup items and the menu bar,
 * and turns auto repaint on last. The parameter fields, variableNames (indexed by the *_INDEX
 * constants) and the chart and column variable maps are state that later steps read, so the order
 * of steps in construct and finished matters. Other public methods serve the menu: printing with a
 * date filter, saving schedule or display state through a workspace connection, reloading another
 * data set, and writing a PNG picture.
 */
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
import com.ralnoro.graphics.components.treetable.CellAction;
import com.ralnoro.graphics.components.treetable.CellActionEvent;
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
import com.ralnoro.graphics.components.ReferenceBandModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.TreeIconModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartAnnotationTableDataModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartBreakTimeTableDataModel;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import java.awt.Color;
import java.net.URL;
import java.net.URLConnection;
import javax.swing.JOptionPane;
import org.xml.sax.SAXException;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.text.SASDateTimeFormat;
import java.util.StringTokenizer;
import netscape.javascript.JSException;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.graphics.components.treetable.TreeTableModel;
import com.ralnoro.graphics.components.treetable.TreeTableRow;
import java.awt.Graphics;
import java.awt.image.RenderedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.NoteModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TableAxisZone;
import com.ralnoro.graphics.components.TimeLength;
import java.util.LinkedHashMap;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TimePeriodModel;
import com.ralnoro.graphics.util.SASColors;
import com.ralnoro.graphics.util.componentsui.HttpFile;
import java.io.IOException;
import java.text.MessageFormat;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.ralnoro.graphics.components.VariableList;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;
import com.ralnoro.graphics.util.componentsui.AuthenticationDialog;
import com.ralnoro.storage.jdbc.JDBCConnection;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Properties;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.RootPaneContainer;
import javax.swing.border.BevelBorder;
import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import java.awt.Dialog;
import javax.swing.JMenuItem;

/**
 * Runnable is implemented only by the empty run method at the end; data loading happens in
 * DataLoader, not here.
 */
public class GanttChart extends JApplet implements Runnable {

	/***************************************************************************
	 * Passes the picked task to the JavaScript mouse-up function and follows
	 * the task's hotlink on a double click.
	 **************************************************************************/
	class MyGraphActionListener implements GraphActionListener {
		public void actionPerformed(GraphActionEvent e) {
			PickInfo pickInfo = e.getPickInfo();
			// A click that picks nothing gives a null PickInfo and is ignored. The same listener
			// serves MOUSEUP_FUNCTION and hotlinks, so it checks that one of them is present. Only
			// the first entry of the first label-value vector is read, and its VALUE is used both
			// as the script argument and as the hotlinks key.
			if (pickInfo != null && (mouseup_function != null || hotlinks != null)) {
				Vector[] pick = pickInfo.getLabelValueCollection();
				Object[] argArray = new Object[1];
				Hashtable ht = (Hashtable) pick[0].get(0);
				String taskStr = (String) ht.get(PickInfo.VALUE);
				argArray[0] = taskStr;

				if (mouseup_function != null) {
					_callJavascriptFunction(mouseup_function, argArray);
				}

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
		 * The item is offered only on rows whose task name has a non-empty link in hotlinks, so
		 * rows without a link never show it.
		 */
		public boolean isAvailable(JTable t, int row, int col, Object value) {
			return _getLink(t, row) != null;
		}

		/**
		 * The task column is looked up in the clicked table's own model, so the row index is read
		 * in that table's terms.
		 */
		public void perform(CellActionEvent e) {
			followLink(_getLink((JTable) e.getSource(), e.getRow()));
		}
	}

	/**
	 * JSObject for the page window, fetched on the first script call and reused after that.
	 */
	JSObject win = null;

	// Stacktrace
	boolean showStack = false;

	// Server connection parameters
	private String hostName = null;

	/**
	 * Raw PORT text; besides the port number it is kept so a socket failure message can differ
	 * depending on whether PORT was given.
	 */
	private String portName = null;

	/**
	 * Whole schedule table as XML text from SCHEDULE_XML; when set and no XMLDATA exists, readXML
	 * parses it as the table named schedule.
	 */
	private String scheduleXml = null;

	private String scheduleDatasetName = null;

	private String persistDatasetName = null;

	private String holidayDatasetName = null;

	private String breaktimeDatasetName = null;

	private String annoDatasetName = null;

	/**
	 * XML text for all tables, from XMLDATA or filled by readXML from XMLFILE. When set it also
	 * sends every _readTable call to the XML tables and removes Save As from the menu.
	 */
	private String xmlInlineData = null;

	private String xmlUrl = null;

	/**
	 * Format used to read date values; it defaults to DATE7. and is also the fallback for FORMAT.
	 */
	private String informat = null;

	private String format = null;

	/**
	 * SHOW_DATA_READ_BAR text; null, yes or y shows the progress bar.
	 */
	private String dataReadBar = null;

	private String username = null;

	private String password = null;

	/**
	 * When set to anything other than yes or y, missing or rejected credentials end the JDBC read
	 * instead of opening the login dialog.
	 */
	private String promptForPassword = null;

	/**
	 * Filter text added after where in the schedule query only; the persisted, holiday, break-time
	 * and annotation data sets are read without it.
	 */
	private String whereClause = null;

	/**
	 * Extra text added to the JDBC URL after a question mark, and also passed to the
	 * persisted-state and save writers.
	 */
	private String librefs = null;

	private String rootText = null;

	/**
	 * SHOW_ROOT text; only yes or y shows the tree root.
	 */
	private String rootVisible = null;

	/**
	 * TREE_EXPANSION_DEPTH text; when given, the persisted tree expansion state is not restored.
	 */
	private String treeExpansionDepth = null;

	private String title = null;

	private String background = null;

	private String backgroundType = null;

	/**
	 * Name of the page function called with the task name on each chart click.
	 */
	private String mouseup_function = null;

	/**
	 * Name of the page function called after a one-row cell edit, with task, the text UPDATE, row,
	 * column and new value.
	 */
	private String dataedit_function = null;

	private String visible_menus = null;

	private String popup_Menus = null;

	/**
	 * LEGEND text, read in setLegendValues only when no COLOR_BY role is set.
	 */
	private String legend = null;

	private String logo = null;

	private String logoJustification = null;

	private String imagePath = null;

	/**
	 * Comma list of chart properties whose persisted values are not applied; OVERRIDES_SAVED_STATE
	 * is read when this parameter is absent.
	 */
	private String ignoreSavedState = null;

	/**
	 * Base name of the saved picture; saveAsPNG uses ISV_image when it is null.
	 */
	private String filename_PNG = null;

	/**
	 * When set, paint considers writing the chart picture once, at the first paint after the chart
	 * is laid out.
	 */
	private String saveas_PNG = null;

	private String showLegend = null;

	private String dataTipsEnabled = null;

	/**
	 * ALLOW_TABLE_EDITING text; yes or y makes table cells editable and keeps the Edit popup item.
	 */
	private String editTableData = null;

	/**
	 * SHOW_TABLE_POPUP text; yes or y turns the table cell popup menu on, anything else including
	 * null turns it off.
	 */
	private String tablePopupEnabled = null;

	/**
	 * Help location taken from RB.getStringResource, not from a parameter.
	 */
	private String helpLocationString = null;

	/**
	 * Legend label for custom schedule 1, applied only when the model reports that bar enabled and
	 * the label is not null.
	 */
	private String customSchedule1LegendLabel = null;

	/**
	 * Legend label for custom schedule 2, with the same rule as for schedule 1.
	 */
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

	/**
	 * False also makes _setupTableColumns use the TABLE_COLUMNS names instead of the persisted
	 * column list.
	 */
	private boolean usePersistedTableColumns = true;

	/**
	 * Cleared by either LEGEND or LEGEND_FOR_COLOR_BY in IGNORE_SAVED_STATE; false keeps persisted
	 * categories, the legend value map and the color-by counters off the legend.
	 */
	private boolean usePersistedLegendLabelText = true;

	/**
	 * Set by _validateDataColumn when the EARLY_START column named by the parameter is not in the
	 * data; readScheduleData then reports it and returns null.
	 */
	private boolean estartExists = false;

	/**
	 * Set the same way when the EARLY_FINISH column is not in the data.
	 */
	private boolean efinishExixts = false;

	/**
	 * Set the same way when the TASK column is not in the data.
	 */
	private boolean taskExists = false;

	// Server connections used by data set VAR parameter.
	private ConnectionInterface cx = null;

	/**
	 * Admin interface of the connection factory made in _createIWorkspace; persist shuts it down
	 * after writing.
	 */
	private ConnectionFactoryAdminInterface admin = null;

	// Graph artifact for data display, data management & event handling
	private com.ralnoro.graphics.components.ganttchart.GanttChart ganttChartComponent;

	/**
	 * Taken from the chart in createComponents, which runs before setPersistedState in finished,
	 * so persisted page settings can be applied to it.
	 */
	private PrintSupport printSupport;

	// Data variables used for back ground image,logo and menu bar visible.
	private TableModel persistData;

	/**
	 * Scratch field reused by several loops for the current column name; it carries nothing
	 * between calls.
	 */
	private String varName;

	/**
	 * Tables parsed from XML, keyed by their id attribute, or by schedule for SCHEDULE_XML;
	 * _readTable looks data set names up here.
	 */
	private HashMap xmlTables;

	// The variables used for Progress Bar
	boolean showDataReadBar = false;

	/**
	 * Uses a null layout while init places the progress bar by hand, then BorderLayout once
	 * finished builds the chart.
	 */
	public JPanel contentPane;

	// DB variables
	private int port;

	/**
	 * Column names from SUCCESSORLIST split on commas and upper-cased; they replace the single
	 * slot name when columns are requested and become the successor VariableList.
	 */
	private String[] successorNames;

	/**
	 * Chart data model over dfTableModel; the annotation and break-time table models are attached
	 * to it.
	 */
	private GanttChartTableDataModel dataModel;

	/**
	 * Image fill mode from BACKGROUND_IMAGE_FILL; stretch when the parameter is absent or not
	 * recognized.
	 */
	private int bgImageType = FillStyle.IMAGE_FILL_STRETCH;

	/**
	 * Logo placement code from LOGO_IMAGE_PLACEMENT, mapped in readParameters to 4, 6, 2 or 8,
	 * with 8 when absent or unknown.
	 */
	private int logoImageJust = 8;

	/**
	 * Last icon loaded for the logo or the background; each load overwrites it.
	 */
	private ImageIcon imageIcon = null;

	/**
	 * Menu names from VISIBLE_MENUS in their known spelling; null when the parameter is absent.
	 */
	private ArrayList visibleMenuNames = null;

	/**
	 * Popup item names from POPUP_MENUITEMS; null makes addPopupMenuItem install its default set.
	 */
	private ArrayList popupMenuItems = null;

	/**
	 * Task name to link URL, created only when the first link is found, so null means no task has
	 * a link. Edits to task or link cells keep it in step.
	 */
	private HashMap hotlinks = null;

	/**
	 * One shared listener, so removing it before adding keeps it registered at most once.
	 */
	private MyGraphActionListener graphListener = new MyGraphActionListener();

	private final String progressBarMessage = " " + RB.getStringResource("Reading_in_Data.txt"); //$NON-NLS-1$

	private String columnAttr = null;

	/**
	 * True once TABLE_COLUMNS is non-empty; false makes the schedule read fetch all columns and
	 * selects the other out-of-memory message.
	 */
	private boolean columnsSpecified = false;

	/**
	 * Column names for the table axis in display order; replaced by every column name of the data
	 * when all columns are read.
	 */
	private ArrayList columnVarNames = new ArrayList();

	/**
	 * Upper-case column name to column label; refilled by each read that asks for labels.
	 */
	private HashMap columnLabels = new HashMap();

	/**
	 * Upper-case column name to the format text given in TABLE_COLUMNS; used by
	 * FilteredTableModel, by assignVariables and when saving.
	 */
	private HashMap formatHashMap = new HashMap();

	/**
	 * Variables for table columns keyed by column name; they are looked up before chartVariables
	 * when columns, zones and data tips are built.
	 */
	private HashMap columnVars = new HashMap();

	/**
	 * Variables created for chart roles, keyed by column name; a column used in two roles keeps
	 * the variable of the later role.
	 */
	private HashMap chartVariables = new HashMap();

	/**
	 * Table axis columns last built in _applyPersistedState.
	 */
	private TableAxisColumn[] columns = null;

	private String reflineAttr = null;

	/**
	 * RefLineData per reference line, keyed refdate1, refdate2 and so on in REFLINES order.
	 */
	private HashMap reflineHashMap = new HashMap();

	private ArrayList reflineColor = new ArrayList();

	/**
	 * MenuItemData per JAVASCRIPT_MENUITEM entry, keyed jsFunction0, jsFunction1 and so on.
	 */
	private HashMap menuItemHashMap = new HashMap();

	private String viewStartAtrr = null;

	/**
	 * Holds viewstartdate and viewstartformat parsed from VIEWSTART.
	 */
	private HashMap viewStartHashMap = new HashMap();

	// Set of the data sources which the Gantt chart has processed.
	private HashSet savedScheduleDataSets = new LinkedHashSet();

	// Variable for Schedule dataset.
	private ArrayList varNames = new ArrayList();

	// Variable for Annotations dataset.
	private ArrayList annoVarNames = new ArrayList();

	private ArrayList breaktimeVarNames = new ArrayList();

	/**
	 * Role column names indexed by the *_INDEX constants, null where a role is not set; entries
	 * past KNOWN_VARIABLE_COUNT are extra names added from TABLE_COLUMNS.
	 */
	private String[] variableNames = null;

	/**
	 * Start and finish column names of the holiday data set, built in readHolidayData.
	 */
	private String[] holidayVariableNames = null;

	/**
	 * Annotation column names indexed by the ANNO_* constants, null where not set.
	 */
	private String[] annoVariableNames = null;

	/**
	 * Break-time column names indexed by the BREAKTIME_* constants, null where not set.
	 */
	private String[] breaktimeVariableNames = null;

	/**
	 * HOLIDAY_START column name; readHolidayData trims and upper-cases it before use.
	 */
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
	 * Number of role slots; readParameters reads one parameter per slot, so variableNames starts
	 * with exactly this many entries in index order.
	 */
	private static final int KNOWN_VARIABLE_COUNT = 35;

	/**
	 * Parameter name for each role slot, filled at the start of each readParameters call.
	 */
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

	private static final int KNOWN_ANNO_VARIABLE_COUNT = 8;

	/**
	 * Parameter names for the annotation slots, in ANNO_* index order.
	 */
	private String[] variableAnnoParameterNames = new String[KNOWN_ANNO_VARIABLE_COUNT];

	// These are array indices for each Breaktime variable name.
	// Going to use these numbers as indices into the array of variable names

	private static final int BREAKTIME_START_INDEX = 0;

	private static final int BREAKTIME_FINISH_INDEX = 1;

	private static final int BREAKTIME_CALENDAR_INDEX = 2;

	private static final int BREAKTIME_DURATION_INDEX = 3;

	private static final int KNOWN_BREAKTIME_VARIABLE_COUNT = 4;

	/**
	 * Parameter names for the break-time slots, in BREAKTIME_* index order.
	 */
	private String[] variableBreaktimeParameterNames = new String[KNOWN_BREAKTIME_VARIABLE_COUNT];

	/**
	 * Fill styles for legend categories; first the model's own, then in _applyPersistedState the
	 * persisted bar colors or color-by legend colors.
	 */
	private FillStyle[] fillStyles;

	// Used to persist display states between sessions
	private Persist persistVar = new Persist();

	/**
	 * From USE_CROSS_PLATFORM_PRINT_DIALOG; yes or y resets the chart color scheme in
	 * createComponents.
	 */
	private boolean useCrossPlatformPrintDialog = false;

	/**
	 * Label above the chart naming the schedule data set; created only for data read by name, not
	 * for SCHEDULE_XML.
	 */
	private JLabel scheduleDataSetLabel;

	/**
	 * True only while openScheduleDataSet re-runs init, so readParameters keeps the chosen data
	 * set name, the credentials and the root text.
	 */
	private boolean dataSetReloadInProgress = false;

	/**
	 * Root text per schedule data set name, so each reopened or saved data set gets its own root
	 * label.
	 */
	private HashMap rootTextMap = new HashMap();

	// Boolean for Authentication the user type(metadata or stored process).
	private boolean authenticationRequired = false;

	/**
	 * Graph model of the chart component, set in construct; null tells finished that loading
	 * stopped early.
	 */
	private GanttChartModel gcm;

	private TableAxisModel tam;

	/**
	 * Outermost wrapper of the schedule table; print filtering and the filtered date columns go
	 * through it.
	 */
	private FilteredTableModel dfTableModel;

	/**
	 * Sets the system look and feel before any Swing component exists; if that fails the error is
	 * shown and the applet is not registered with GlobalInfoTable.
	 */
	public GanttChart() {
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

	/**
	 * While true, paint draws printImage instead of the live chart.
	 */
	private boolean isPrinting = false;

	/**
	 * Snapshot of the applet taken in installPrintFilter before the data is filtered.
	 */
	private BufferedImage printImage;

	/**
	 * Lower bound of the print date filter; with the end date also null, printing is not filtered.
	 */
	private Date startDateForPrint = null;

	private Date endDateForPrint = null;

	/**
	 * Wrapper directly over the schedule table, handed to WhereClauseDialog together with
	 * dfTableModel.
	 */
	private WhereClauseTableModel wcTableModel;

	/**
	 * Called on the event thread when the data could not be loaded, so no chart is built. The
	 * applet does nothing more here.
	 */
	protected void loadFailed() {
	}

	/**
	 * Reads the data in construct and builds the chart in finished. Each failure in construct
	 * either returns early or leaves gcm, tam or dataModel null, and finished checks those fields
	 * before touching the chart.
	 */
	private class DataLoader extends SwingWorker {

		/**
		 * Raw schedule table kept for finished, which needs it for icons, hotlinks and legend
		 * values.
		 */
		private DefaultTableModel scheduleTableModel;

		public Object construct() {
			try {
				// Read information processed by XmlParser
				if (!readXML()) {
					// Read and parse failures were already reported; returning null leaves the
					// chart fields null so finished calls loadFailed.
					return null;
				}

				// Valid READ for Schedule data set.
				scheduleTableModel =
					readScheduleData();
				// Null means the read failed or a required column was missing; both were reported
				// in readScheduleData.
				if (scheduleTableModel == null)
					return null;

				// Initialize the classes used by Gantt Chart.
				ganttChartComponent = new com.ralnoro.graphics.components.ganttchart.GanttChart();
				// The model, table axis model and fill styles are taken from the new component
				// now, so later steps share the same objects.
				gcm = ganttChartComponent.getGraphModel();
				tam = gcm.getTableAxisModel();
				fillStyles =
					gcm.getDataElementStyles().getFillStyles();

				// Wrap the schedule data set.
				wcTableModel =
					new WhereClauseTableModel(
						scheduleTableModel);

				// The display FORMAT goes to FilteredTableModel together with the per-column
				// formats from TABLE_COLUMNS.
				SASFormat sasFormat = SASFormat.getInstance(format);
				dfTableModel =
					new FilteredTableModel(
						wcTableModel, formatHashMap, sasFormat);
				// The wrapping order is schedule table, where-clause model, filtered model, chart
				// data model; the data filter dialog and the print filter use the inner layers.
				dataModel =
					new GanttChartTableDataModel(dfTableModel);

				// These need dataModel, because the break-time and annotation tables are attached
				// to it, and must run before assignVariables, which checks whether those tables
				// were attached.
				readHolidayData(gcm);
				readBreaktimeData();
				readAnnotateData();

				// Assign variables to classes after the data is read into the
				// tables.
				assignVariables(scheduleTableModel);
			} catch (OutOfMemoryError e) {
				// Both branches show a message; the resource key depends on whether TABLE_COLUMNS
				// named any columns.
				if (columnsSpecified
					&& variableNames != null
					&& variableNames.length > 0) {
					_die(RB.getStringResource("OutOfMemoryError.txt"), null);
				} else {
					_die(RB.getStringResource("OutOfMemoryError_UseTC.txt"), null);
				}
			} catch (Throwable t) {
				// Other errors are only printed; if they happen after dataModel is set, finished
				// still builds the chart with what was assigned.
				t.printStackTrace();
			}

			// Returned on every path that does not return null, including after a caught error;
			// finished does not use the value.
			return this;
		}

		/**
		 * Builds the visible chart in a fixed order: icons and hotlinks, layout, components, root
		 * and tree depth, tips, legend, script menu data, editing and popup flags, persisted
		 * state, listeners, data model, custom legend labels, popup items, menu bar, tree state,
		 * and auto repaint last.
		 */
		public void finished() {
			/* This runs in Event Dispatching thread */
			removeProgressBar();

			try {
				// Any of these still null means construct stopped before the chart was made.
				if (ganttChartComponent == null || gcm == null || tam == null || dataModel == null) {
					loadFailed();
					return;
				}

				// A missing task column or a malformed icon URL was already reported, and the
				// chart is not shown.
				if (!processIconHotlink(tam, scheduleTableModel)) {
					return;
				}

				contentPane = (JPanel) getContentPane();
				// The null layout used for the progress bar is replaced now that the chart fills
				// the center.
				contentPane.setLayout(new BorderLayout(5, 5));
				contentPane.setName("null.contentPane"); //$NON-NLS-1$

				createComponents();

				// setTreeExpansionDepth reads isRootVisible, so setRootVisible has to run first.
				setRootVisible(gcm);
				setTreeExpansionDepth(gcm, tam);
				setDataTipEnabled(gcm);
				setShowLegend(gcm);
				setLegendValues(gcm, scheduleTableModel);

				// menuItemHashMap is filled here, before addMenu reads its first entry.
				_parseJavascriptMenuItemAttributes(
					getParameter("JAVASCRIPT_MENUITEM"),
					menuItemHashMap);

				setTableEditable(tam);
				tam.setTableCellPopupMenuEnabled(_stringIsYes(tablePopupEnabled));
				// Runs after the editing and popup flags are set and before addPopupMenuItem;
				// persisted data applied here can change the tip visibility set a few steps above.
				setPersistedState(tam);

				addActionListener();
				addTableChangeListener();

				// The data model is handed to the chart only after columns, styles and the table
				// listener are in place.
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

				// Persisted tree expansion is restored only when persisted data was read and
				// TREE_EXPANSION_DEPTH was not given.
				if (persistData != null && (treeExpansionDepth == null)) {
					setTreeExpansionState();
				}

				// createComponents turned auto repaint off, so every setting above was made with
				// it off.
				lastThingToSet();

				// Paints the applet once more now that the chart is in place (SAVEAS_PNG writes
				// the picture at that paint).
				repaint();

			} catch (OutOfMemoryError e) {
				if (columnsSpecified
					&& variableNames != null
					&& variableNames.length > 0) {
					_die(RB.getStringResource("OutOfMemoryError.txt"), null);
				} else {
					_die(RB.getStringResource("OutOfMemoryError_UseTC.txt"), null);
				}
			} catch (Throwable t) {
				// Errors here are printed only, and the chart may stay partly built.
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

		/**
		 * Same as for custom schedule 1: a null label leaves the model's own label.
		 */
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
			// With a POPUP_MENUITEMS list, the two default items are removed and the named items
			// are added in the given order; unknown names never reach here, since readParameters
			// replaced them with three defaults.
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
				// Without a list, Edit follows ALLOW_TABLE_EDITING, Follow Link is added only when
				// hotlinks exist, and row selection plus the four tree items are added.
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

		// If a parameter check fails a message was already shown, no loader starts and the applet
		// stays empty.
		if (!readParameters()) {
			return;
		}

		// The content pane is prepared on the event thread; the loader is started right after,
		// without waiting for it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				contentPane = (JPanel) getContentPane();
				// A null layout lets createProgressBar place its panel with setBounds.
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
		// Passes the tree states read by readPersistValues; they exist only when persisted data
		// was read.
		ganttChartComponent.setTreeExpansionState(persistVar.treeState.values());
	}

	/***********************************************************************
	 * Collects the legend text for the Style By values. LEGEND_FOR_COLOR_BY
	 * param gives the values to list first.
	 * 
	 * @param scheduleTableModel
	 **********************************************************************/
	private String[] findStyleByLegendText(DefaultTableModel scheduleTableModel) {
		// Example: LEGEND_FOR_COLOR_BY entries High and Low with data values Low, Mid, High give
		// High, Low, Mid, because the parameter entries go in first and the ordered set keeps each
		// value's first appearance.
		String[] legendText = null;

		// we have to get the values from the parameter.
		legendText = _parseColorByLegendAttributes(getParameter("LEGEND_FOR_COLOR_BY"));

		// gather the unique values from the LEGEND_FOR_COLOR_BY parameter in sequential
		// order for the ordinal linear map
		LinkedHashSet sbUniqueValues = new LinkedHashSet();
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
			// A negative column index means the variable is not bound to a column yet, so the
			// column is found by name.
			int sbcol = sbv.getColumnIndex();

			if (sbcol < 0)
				sbcol = scheduleTableModel.findColumn(sbv.getColumnName());

			if (sbcol >= 0) {
				// get the unique values to map them to the values in the
				// data set
				// the last row is left out
				int r1 = scheduleTableModel.getRowCount() - 1;
				for (int r = 0; r < r1; r++) {
					Object sbValue = scheduleTableModel.getValueAt(r, sbcol);
					// Missing values are listed as an empty string and other objects by their
					// text, so the number 3 and the text 3 become one entry.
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
			legendText = (String[]) sbUniqueValues.toArray(new String[0]);
		}
		return legendText;
	}




    /**
     * Menu text and function name parsed from one JAVASCRIPT_MENUITEM entry.
     */
    private static class MenuItemData {

        String menuText = null;
        String function = null;

        public MenuItemData(String m, String f) {
            menuText = m;
            function = f;
        }

        public String getMenuText() {
            return menuText;
        }

        public String getFunction() {
            return function;
        }
    }

    /**
     * Adds a menu item to the GanttMenu object that calls the registered JavaScript function, if one has been
     * registered.
     */
    private void addMenuFunction(GanttMenu gm) {
        // Only the jsFunction0 entry becomes a menu item; later entries stay in menuItemHashMap
        // but are not added here.
        if (!menuItemHashMap.isEmpty()) {
            MenuItemData mid = (MenuItemData) menuItemHashMap.get("jsFunction0");
            String menuText = mid.getMenuText();
            gm.addJavascriptMenuItem(menuText, new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The function is called on a new thread with one empty string argument, so
                    // the menu click returns at once.
                    _callJavascriptFunctionAsync(
                            ((MenuItemData) menuItemHashMap.get("jsFunction0")).getFunction(),
                            new Object[]{new String()});
                }
            });
        }
    }

    /**
     * Example: TREE_EXPANSION_DEPTH 2 with the root hidden gives a preferred depth of 3; a
     * negative value becomes 0, or 1 with a hidden root.
     */
    private void setTreeExpansionDepth(GanttChartModel gcm, TableAxisModel tam) {
        if (treeExpansionDepth != null) {
            try {
                // A value that is not an integer is ignored and the default depth stays.
                int treeExpansionDepthInt = Integer.parseInt(treeExpansionDepth);
                if (treeExpansionDepthInt < 0) {
                    treeExpansionDepthInt = 0;
                }
                // if the root is not visible, increment the depth by one to accommodate the hidden root
                if (!gcm.getTableAxisModel().isRootVisible()) {
                    treeExpansionDepthInt++;
                }
                tam.setPreferredExpansionDepth(treeExpansionDepthInt);
            } catch (NumberFormatException x) {
                //invalid treeExpansionDepth value specified
            }
        }
    }

    /**
     * Returns the in-memory schedule table, or null after a message when the read fails or
     * EARLY_START, EARLY_FINISH or TASK names a column the data lacks. Without a SCHEDULE_DATASET
     * name it returns null with no message.
     */
    private DefaultTableModel readScheduleData() {
        DefaultTableModel scheduleTableModel = null;

        // All columns are read when TABLE_COLUMNS was not used; otherwise only the role columns
        // and the extra TABLE_COLUMNS names are requested.
        boolean useAllColumns = !columnsSpecified || variableNames == null || variableNames.length == 0;
        if (scheduleDatasetName != null) {
            ArrayList neededColumns = new ArrayList();

            for (int ii = 0; ii < variableNames.length; ii++) {
                if (variableNames[ii] != null) {
                    // successor specified as an array of values defined by the
                    // delimiter
                    if (ii == SUCCESSOR_LIST_INDEX && successorNames != null) {
                        for (int nn = 0; nn < successorNames.length; nn++) {
                            if (successorNames[nn] != null) {
                                neededColumns.add(successorNames[nn]);
                            }
                        }
                    } else {
                        neededColumns.add(variableNames[ii]);
                    }
                }
            }

            // The where clause applies only to this read; labels are read and the data is copied
            // into memory.
            scheduleTableModel = (DefaultTableModel) _readTable(scheduleDatasetName, (String[]) neededColumns.toArray(new String[]{}), whereClause, useAllColumns, true,
                    true);

            clearArrayList(neededColumns);
            if (scheduleTableModel == null) {
                _showErrorMessage(RB.getStringResource("NoScheduleDataConnection.txt"), null);
                return null;
            }

            // validate each requested column against the schedule data
            for (int ii = 0; ii < KNOWN_VARIABLE_COUNT; ii++) {
                // Only the first KNOWN_VARIABLE_COUNT slots are checked, each successor name in
                // place of the successor slot; only missing required columns set a flag.
                varName = variableNames[ii];
                // successor specified as an array of values defined by the
                // delimiter
                if (ii == SUCCESSOR_LIST_INDEX && successorNames != null) {
                    for (int nn = 0; nn < successorNames.length; nn++) {
                        varName = successorNames[nn];
                        _validateDataColumn(varName, scheduleTableModel);
                    }
                } else {
                    _validateDataColumn(varName, scheduleTableModel);
                }
            }

            // Check if any of the mandatory variables missing.
            if (estartExists || efinishExixts || taskExists) {
                // The progress bar is hidden before the error dialogs appear.
                hideProgressBar();
                // All three missing gives one combined message; otherwise each missing column gets
                // its own message.
                if (estartExists && efinishExixts && taskExists) {
                    _showMessage(_format("AllmandatoryColumns.fmt.txt", "EARLY_START", "EARLY_FINISH", "TASK", null),
                            RB.getStringResource("dataReadError.txt"), JOptionPane.ERROR_MESSAGE);
                } else {
                    if (estartExists) {
                        _showMessage(_format("MandatoryColumn.fmt.txt", "EARLY_START"),
                                RB.getStringResource("dataReadError.txt"), JOptionPane.ERROR_MESSAGE);
                    }
                    if (efinishExixts) {
                        _showMessage(_format("MandatoryColumn.fmt.txt", "EARLY_FINISH"),
                                RB.getStringResource("dataReadError.txt"), JOptionPane.ERROR_MESSAGE);
                    }
                    if (taskExists) {
                        _showMessage(_format("MandatoryColumn.fmt.txt", "TASK"),
                                RB.getStringResource("dataReadError.txt"), JOptionPane.ERROR_MESSAGE);
                    }
                }
                // No table is returned, so the loader stops and the chart is not built.
                return null;
            }
        }
        return scheduleTableModel;
    }

    /**
     * Adds a listener only when a DATAEDIT_FUNCTION or any hotlink exists. It reacts only to
     * UPDATE events covering one row; inserts, deletes and multi-row updates are ignored.
     */
    private void addTableChangeListener() {
        if (dataedit_function != null || hotlinks != null) {
            dataModel.getModel().addTableModelListener(new javax.swing.event.TableModelListener() {

                @Override
                public void tableChanged(javax.swing.event.TableModelEvent e) {

                    // This cx is the edited column index and hides the connection field of the
                    // same name inside the listener.
                    int cx = e.getColumn();
                    int rx = e.getFirstRow();

                    if (e.getType() == javax.swing.event.TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow()) {
                        // Update the hyperlinks that are associated with the tasks
                        // if the link column was just edited.
                        javax.swing.table.TableModel tm = dataModel.getModel();

                        Variable taskVar = dataModel.getTaskVariable();
                        // Columns are found through each variable's bound index, falling back to a
                        // name search; -1 means the column is not in the model.
                        int taskColIdx = _getColumnIndex(tm, taskVar);

                        Variable estartVar = dataModel.getEarlyStartVariable();
                        int estartColIdx = _getColumnIndex(tm, estartVar);

                        String linkVarName = variableNames[LINK_INDEX];
                        int linkColIdx = _getColumnIndex(tm, linkVarName);

                        // Hotlinks are resynced only when the task or link cell changed and the
                        // row's early start is a real number; a NaN early start leaves the map as
                        // it was.
                        if (taskColIdx != -1 && linkColIdx != -1 && estartColIdx != -1 && (cx == taskColIdx || cx == linkColIdx)) {
                            Object task = tm.getValueAt(rx, taskColIdx);
                            Object estart = tm.getValueAt(rx, estartColIdx);
                            Object link = tm.getValueAt(rx, linkColIdx);
                            if (estart instanceof Double && (!((Double) estart).isNaN())) {
                                if (hotlinks == null) {
                                    hotlinks = new HashMap();
                                }
                                // A link that is not text, such as a missing value, removes the
                                // task's entry.
                                if (link instanceof String) {
                                    hotlinks.put(task, link);
                                } else {
                                    hotlinks.remove(task);
                                }
                            }
                        }

                        // Update the icons associated with the tasks if
                        // the graphics icon or name column were just edited.
                        String iconVarName = variableNames[ICON_INDEX];
                        int iconColIdx = _getColumnIndex(tm, iconVarName);

                        // Icons follow the same rule as links; a malformed edited icon URL is
                        // reported and the old icon stays.
                        if (taskColIdx != -1 && iconColIdx != -1 && estartColIdx != -1 && (cx == taskColIdx || cx == iconColIdx)) {
                            Object task = tm.getValueAt(rx, taskColIdx);
                            Object estart = tm.getValueAt(rx, estartColIdx);
                            Object icon = tm.getValueAt(rx, iconColIdx);

                            if (estart instanceof Double && (!((Double) estart).isNaN())) {
                                TableAxisModel tam = ganttChartComponent.getGraphModel().getTableAxisModel();
                                // An empty or non-text icon value removes the task's icon.
                                if (icon instanceof String && ((String) icon).length() > 0) {
                                    try {
                                        ImageIcon imageIcon = new ImageIcon(new java.net.URL((String) icon));
                                        TreeIconModel treeIconModel = new TreeIconModel(imageIcon);
                                        tam.getHierarchyModel().putTreeIconModel(task, treeIconModel);
                                    } catch (java.net.MalformedURLException x) {
                                        _showException(x, "urlError.txt");
                                    }
                                } else {
                                    tam.getHierarchyModel().removeTreeIconModel(task);
                                }
                            }
                        }

                        // Call a JavaScript data edit handler if one is specified.

                        if (dataedit_function != null) {
                            // Arguments are task name (null without a task column), the text
                            // UPDATE, row, column and new cell value; the call runs on its own
                            // thread.
                            Object[] jsArgs = new Object[5];
                            if (taskColIdx != -1) {
                                jsArgs[0] = tm.getValueAt(e.getFirstRow(), taskColIdx);
                            }
                            jsArgs[1] = "UPDATE";
                            jsArgs[2] = new Integer(e.getFirstRow());
                            jsArgs[3] = new Integer(e.getColumn());
                            jsArgs[4] = tm.getValueAt(e.getFirstRow(), e.getColumn());
                            _callJavascriptFunctionAsync(dataedit_function, jsArgs);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the persisted display state into persistVar, applies it to the chart, then closes the
     * JDBC connection behind the persisted table, which setPersistedState read without caching.
     */
    private void readPersistValues() {
        if (persistVar != null) {
            try {
                persistVar.readPersistedValues(this, persistDatasetName, persistData, persistVar);
                _applyPersistedState(ganttChartComponent, persistVar, dataModel, printSupport);
            } catch (Exception x) {
                // A read or apply error is shown with the persisted data set name; whatever was
                // applied before the error stays.
                _showMessage(persistDatasetName + ": " + x.getMessage(), RB.getStringResource("dataReadError.txt"), JOptionPane.ERROR_MESSAGE);
            }
        }

        try {
            // Only an uncached JDBC adapter holds an open connection; an XML table has none to
            // close.
            if (persistData instanceof com.ralnoro.storage.jdbc.JDBCToTableModelAdapter) {
                ((com.ralnoro.storage.jdbc.JDBCToTableModelAdapter) persistData).getConnection().close();
            }

        } catch (Exception ex) {
            if (showStack) {
                System.out.println("ex=" + ex);
                ex.printStackTrace();
            }
            // persistData is cleared only when closing fails; finished then skips restoring the
            // tree state.
            persistData = null;
        }
    }

    /**
     * Reads the annotation columns without a where clause, uncopied labels off, and attaches them
     * to dataModel only when the table has both rows and columns.
     */
    private void readAnnotateData() {
        if (annoDatasetName != null && annoVariableNames.length > 0) {
            DefaultTableModel annoTableModel = (DefaultTableModel) _readTable(annoDatasetName, annoVariableNames, null, false, false, true);
            if (annoTableModel != null) {

                try {
                    // On any error here the annotation table is dropped and nothing is attached.
                    if (annoTableModel.getColumnCount() > 0 && annoTableModel.getRowCount() > 0) {
                        GanttChartAnnotationTableDataModel atm = new GanttChartAnnotationTableDataModel(annoTableModel);
                        dataModel.setAnnotationTableDataModel(atm);
                    }
                } catch (Exception ex) {
                    if (showStack) {
                        System.out.println("ex=" + ex);
                        ex.printStackTrace();
                    }
                    annoTableModel = null;
                }
            }
        }
    }

    /**
     * Break times need a start column, a calendar id column, and a finish or a duration column;
     * without these the data set is not read.
     */
    private void readBreaktimeData() {
        if (breaktimeDatasetName != null && breaktimeVariableNames[BREAKTIME_START_INDEX] != null && breaktimeVariableNames[BREAKTIME_CALENDAR_INDEX] != null && (breaktimeVariableNames[BREAKTIME_FINISH_INDEX] != null
                || breaktimeVariableNames[BREAKTIME_DURATION_INDEX] != null)) {

            DefaultTableModel breaktimeTableModel = (DefaultTableModel) _readTable(breaktimeDatasetName.trim(), breaktimeVariableNames, null, false, false, true);

            if (breaktimeTableModel != null) {

                try {

                    // _validateDataColumn sets flags only for names equal to the schedule's early
                    // start, early finish or task column, so a missing break-time column is not
                    // reported here.
                    for (int ii = 0; ii < breaktimeVariableNames.length; ii++) {
                        varName = breaktimeVariableNames[ii];
                        _validateDataColumn(varName, breaktimeTableModel);
                    }

                    if (breaktimeTableModel.getColumnCount() > 0 && breaktimeTableModel.getRowCount() > 0) {
                        GanttChartBreakTimeTableDataModel btm = new GanttChartBreakTimeTableDataModel(breaktimeTableModel);
                        dataModel.setBreakTimeTableDataModel(btm);
                    }
                } catch (Exception ex) {
                    if (showStack) {
                        System.out.println("ex=" + ex);
                        ex.printStackTrace();
                    }
                    breaktimeTableModel = null;
                }

            }
        }
    }

    /**
     * Turns each holiday row into a light gray reference band on the date axis, from its start
     * value to its finish value. HOLIDAY_DATASET, HOLIDAY_START and HOLIDAY_FINISH must all be
     * given.
     */
    private void readHolidayData(GanttChartModel gcm) {
        if (holidayStart != null) {
            holidayStart = holidayStart.trim().toUpperCase();
        }
        if (holidayFinish != null) {
            holidayFinish = holidayFinish.trim().toUpperCase();
        }

        if (holidayDatasetName != null && holidayStart != null && holidayFinish != null) {
            holidayVariableNames = new String[2];
            holidayVariableNames[0] = holidayStart;
            holidayVariableNames[1] = holidayFinish;

            DefaultTableModel holidayTableModel = (DefaultTableModel) _readTable(holidayDatasetName.trim(), holidayVariableNames, null, false, false, true);

            if (holidayTableModel != null) {
                try {

                    for (int ii = 0; ii < holidayVariableNames.length; ii++) {
                        varName = holidayVariableNames[ii];
                        _validateDataColumn(varName, holidayTableModel);
                    }

                    if (holidayTableModel.getColumnCount() > 0 && holidayTableModel.getRowCount() > 0) {
                        int startColumn = holidayTableModel.findColumn(holidayStart);
                        int finishColumn = holidayTableModel.findColumn(holidayFinish);
                        if (startColumn >= 0 && finishColumn >= 0) {
                            com.ralnoro.graphics.components.FillStyle fillStyle = new com.ralnoro.graphics.components.FillStyle();
                            fillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
                            // Light gray with transparency 0.8: alpha 255 times (1 - 0.8) is just
                            // under 51 in double arithmetic, so the alpha becomes 50.
                            fillStyle.setSolidFillColor(_newColor(Color.LIGHT_GRAY, 0.8));
                            ReferenceBandModel[] holidays = new ReferenceBandModel[holidayTableModel.getRowCount()];

                            // Converts each cell to a double; a missing value throws
                            // MissingValueException, and the double value it carries is used as
                            // the band edge.
                            NumericTableModelConnection ntmc = new NumericTableModelConnection();
                            for (int ii = 0; ii < holidays.length; ii++) {
                                holidays[ii] = new ReferenceBandModel();

                                double start;
                                try {
                                    start = ntmc.getValue(holidayTableModel.getValueAt(ii, startColumn));
                                } catch (MissingValueException e) {
                                    start = e.getMissingValue().getDoubleValue();
                                }
                                holidays[ii].setBeginReferenceLineModel(new ReferenceLineModel(start));

                                double finish;
                                try {
                                    finish = ntmc.getValue(holidayTableModel.getValueAt(ii, finishColumn));
                                } catch (MissingValueException e) {
                                    finish = e.getMissingValue().getDoubleValue();
                                }
                                holidays[ii].setEndReferenceLineModel(new ReferenceLineModel(finish));

                                holidays[ii].setFillStyle(fillStyle);
                            }
                            gcm.getDateAxisModel().setReferenceBandModels(holidays);
                        }
                    }
                } catch (Exception ex) {
                    if (showStack) {
                        System.out.println("ex=" + ex);
                        ex.printStackTrace();
                    }
                    holidayTableModel = null;
                }
            }
        }
    }

    /*
     * Checks if there are images or links associated with individual data items that will make the data items to be
     * displayed as hotlinks. It returns false if the task column is missing or an image URL is malformed, true otherwise.
     */
    private boolean processIconHotlink(TableAxisModel tam, javax.swing.table.DefaultTableModel scheduleTableModel) {
        int taskColumn = -1;
        int iconColumn = -1;
        int linkColumn = -1;

        String taskVarName = variableNames[TASK_INDEX];
        String iconVarName = variableNames[ICON_INDEX];
        String linkVarName = variableNames[LINK_INDEX];

        if (iconVarName != null || linkVarName != null) {
            // Column names are matched exactly; role names were upper-cased in readParameters and
            // cached JDBC tables upper-case their column names.
            for (int c = 0; c < scheduleTableModel.getColumnCount(); c++) {
                if (scheduleTableModel.getColumnName(c).equals(taskVarName)) {
                    taskColumn = c;
                }

                if (scheduleTableModel.getColumnName(c).equals(iconVarName)) {
                    iconColumn = c;
                }
                if (scheduleTableModel.getColumnName(c).equals(linkVarName)) {
                    linkColumn = c;
                }
            }

            // The task column is the key for both icons and links; without it loading stops here.
            if (taskColumn == -1) {
                _showException(new SAXException(_format("NoColumnNamed.fmt.txt", taskVarName)), "dataReadError.txt");
                return (false);
            }

            if (iconColumn != -1) {
                for (int r = 0; r < scheduleTableModel.getRowCount(); r++) {
                    // Task cells are cast to String, so the task column is expected to hold text.
                    String taskName = (String) scheduleTableModel.getValueAt(r, taskColumn);
                    Object iconData = scheduleTableModel.getValueAt(r, iconColumn);
                    if (iconData instanceof String) {
                        String iconName = (String) iconData;
                        if (taskName != null && iconName != null && iconName.trim().length() > 0) {
                            URL iconURL;
                            try {
                                // One malformed icon URL stops the whole chart; icons already
                                // stored stay in the hierarchy model.
                                iconURL = new URL(iconName);
                            } catch (java.net.MalformedURLException x) {
                                _showException(x, "urlError.txt");
                                return (false);
                            }

                            ImageIcon icon = new ImageIcon(iconURL);

                            TreeIconModel treeIconModel = new TreeIconModel(icon);

                            tam.getHierarchyModel().putTreeIconModel(taskName, treeIconModel);
                        }
                    }
                }
            }

            if (linkColumn != -1) {
                // The hand cursor is turned on as soon as a link column exists, even if every link
                // is empty.
                ganttChartComponent.setHandCursorEnabled(true);
                for (int r = 0; r < scheduleTableModel.getRowCount(); r++) {
                    String taskName = (String) scheduleTableModel.getValueAt(r, taskColumn);
                    Object linkData = scheduleTableModel.getValueAt(r, linkColumn);
                    if (linkData instanceof String) {
                        String linkName = (String) linkData;
                        if (taskName != null && linkName != null && linkName.trim().length() > 0) {
                            if (hotlinks == null) {
                                hotlinks = new HashMap();
                            }
                            // A task listed on several rows keeps the link of its last row.
                            hotlinks.put(taskName, linkName);
                        }
                    }
                }
            }
            // The listener is removed first so the later addActionListener call for
            // MOUSEUP_FUNCTION does not register it twice.
            if (hotlinks != null) {
                ganttChartComponent.removeActionListener(graphListener);
                ganttChartComponent.addActionListener(graphListener);
            }
        }

        return (true);
    }

    /**
     * Returns false after a message when the XML file cannot be read or the XML cannot be parsed;
     * returns true when there is no XML at all.
     */
    private boolean readXML() {
        // XMLFILE is fetched only when XMLDATA is absent, resolved against the page's document
        // base; the text read then takes the place of XMLDATA.
        if (xmlUrl != null && xmlInlineData == null) {
            try {
                URL u = new URL(getDocumentBase(), xmlUrl);
                if (u == null) {
                    u = new URL(getCodeBase(), xmlUrl);
                }
                URLConnection c = u.openConnection();
                // Caching is turned off so each load fetches the file again.
                c.setUseCaches(false);
                c.connect();

                java.io.InputStream in = c.getInputStream();
                java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
                int ch;
                // The file is read byte by byte into memory and decoded only once it is complete.
                while ((ch = in.read()) >= 0) {
                    buf.write(ch);
                }
                // The bytes are decoded as UTF-8.
                xmlInlineData = new String(buf.toByteArray(), "UTF-8");
            } catch (java.net.MalformedURLException x) {
                _showException(x, "ProblemReadingXmlFile.txt");
                return (false);
            } catch (java.io.IOException x) {
                _showException(x, "ProblemReadingXmlFile.txt");
                return (false);
            }
        }

        if (xmlInlineData != null) {
            try {
                // All tables are parsed in one pass, keyed by their id attributes.
                xmlTables = new XmlHandler().parseTables(xmlInlineData);
            } catch (SAXException x) {
                _showException(x, "ProblemReadingXmlFile.txt");
                return (false);
            }
        } else if (scheduleXml != null) {
            TableModel m;
            try {
                // SCHEDULE_XML holds one table whose top element is table; it is stored under the
                // name schedule, which also becomes the schedule data set name.
                m = new XmlHandler().parseTable(scheduleXml);
            } catch (SAXException x) {
                _showException(x, "connectionError.txt");
                return (false);
            }
            scheduleDatasetName = "schedule";
            xmlTables = new HashMap();
            xmlTables.put(scheduleDatasetName, m);
        }
        return (true);
    }


    /**
     * Reads every applet parameter into fields and returns false after a message when a check
     * fails: missing EARLY_START or EARLY_FINISH, or INFORMAT and FORMAT of different date and
     * time kinds. Annotation names are read before TABLE_COLUMNS is parsed, and TABLE_COLUMNS may
     * add names to varNames before variableNames is built.
     */
    private boolean readParameters() {
        String ucppd = getParameter("USE_CROSS_PLATFORM_PRINT_DIALOG");
        useCrossPlatformPrintDialog = _stringIsYes(ucppd);
        filename_PNG = getParameter("SAVEAS_PNG_FILENAME");
        saveas_PNG = getParameter("SAVEAS_PNG");

        hostName = getParameter("HOST");
        // Without HOST the host of the page's document base is used, and without that localHost.
        if (hostName==null || hostName.length()<=0) {
            if (getDocumentBase()!=null) hostName = getDocumentBase().getHost();
        }
        if (hostName==null || hostName.length()<=0) hostName ="localHost";

        portName = getParameter("PORT");
        if ( portName!=null && portName.length()>0) {
            port = Integer.valueOf(portName.trim()).intValue();
        }
        else {
            port = 5310;
        }

        dataReadBar = getParameter("SHOW_DATA_READ_BAR");

        scheduleXml = getParameter("SCHEDULE_XML");

        // During a reload the data set name chosen by openScheduleDataSet is kept.
        if ( ! dataSetReloadInProgress ) {
            scheduleDatasetName = getParameter("SCHEDULE_DATASET");
        }

        persistDatasetName = getParameter("PERSIST_DATASET");
        annoDatasetName = getParameter("ANNO_DATASET");
        breaktimeDatasetName = getParameter("BREAKTIME_DATASET");

        xmlUrl = getParameter("XMLFILE");

        xmlInlineData = getParameter("XMLDATA");

        // During a reload the credentials already entered are kept, so the login dialog is not
        // shown again when both are set.
        if ( ! dataSetReloadInProgress ) {
            username = getParameter("USERNAME");
            password = getParameter("PASSWORD");
        }

        promptForPassword = getParameter("PROMPT_FOR_PASSWORD");

        holidayDatasetName = getParameter("HOLIDAY_DATASET");

        holidayStart = getParameter("HOLIDAY_START");
        holidayFinish = getParameter("HOLIDAY_FINISH");

        rootVisible = getParameter("SHOW_ROOT");
        editTableData = getParameter("ALLOW_TABLE_EDITING");
        tablePopupEnabled = getParameter("SHOW_TABLE_POPUP");

        ignoreSavedState = getParameter("IGNORE_SAVED_STATE");
        // The alternate parameter name is read only when IGNORE_SAVED_STATE is absent.
        if (ignoreSavedState==null) ignoreSavedState = getParameter("OVERRIDES_SAVED_STATE");   // alternate parameter name

        librefs = getParameter("LIBREFS");

        whereClause = getParameter("WHERECLAUSE");

        customSchedule1LegendLabel = getParameter("CUSTOMSCHEDULE1_LEGEND_LABEL");
        customSchedule2LegendLabel = getParameter("CUSTOMSCHEDULE2_LEGEND_LABEL");

        if ( ! dataSetReloadInProgress ) {
            rootText = getParameter("ROOT_TEXT");
        }
        // Root text is remembered per schedule data set name.
        if (rootText!=null) {
            rootTextMap.put(scheduleDatasetName,rootText);
        }

        informat = getParameter("INFORMAT");
        if (informat==null) {
            informat = new String("DATE7.");
        }

        //###########   format param Vs informat Param  ############

        format = getParameter("FORMAT");

        // Without FORMAT, values are shown with the informat.
        if (format==null && informat!=null)
            format = informat;

        SASFormat infmt = SASFormat.getInstance(informat);
        SASFormat fmt   = SASFormat.getInstance(format);
        // The kind check applies only to date-time informats. Example: a DATE7. informat with a
        // datetime FORMAT fails with formatNotDate, and a FORMAT that is not a date-time format at
        // all fails with formatNotDateTimeFormat.
        if ( (Object) infmt instanceof com.ralnoro.text.SASDateTimeFormat ) {
            if ( ! ((Object) fmt instanceof com.ralnoro.text.SASDateTimeFormat) ) {
                _showMessage ( RB.getStringResource("formatNotDateTimeFormat.txt"), RB.getStringResource("parameterError.txt"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            SASDateTimeFormat informatParm = (SASDateTimeFormat)(Object)infmt;
            SASDateTimeFormat formatParm   = (SASDateTimeFormat)(Object)fmt;
            if (informatParm.isDateFormat() && (formatParm.isDateTimeFormat() || formatParm.isTimeFormat())) {
                _showMessage ( RB.getStringResource("formatNotDate.txt"), RB.getStringResource("parameterError.txt"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (informatParm.isDateTimeFormat() && (formatParm.isDateFormat() || formatParm.isTimeFormat())) {
                _showMessage ( RB.getStringResource("formatNotDateTime.txt"), RB.getStringResource("parameterError.txt"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (informatParm.isTimeFormat() && (formatParm.isDateFormat() || formatParm.isDateTimeFormat())) {
                _showMessage ( RB.getStringResource("formatNotTime.txt"), RB.getStringResource("parameterError.txt"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        title = getParameter("TITLE");

        background = getParameter("BACKGROUND_IMAGE");
        if (background!=null) {
            background=background.trim();
        }

        backgroundType = getParameter("BACKGROUND_IMAGE_FILL");

        if (backgroundType != null) {
            if (backgroundType.trim().equalsIgnoreCase("CENTER"))
                bgImageType = FillStyle.IMAGE_FILL_CENTER;
            else if (backgroundType.trim().equalsIgnoreCase("TILE"))
                bgImageType = FillStyle.IMAGE_FILL_TILE;
            else if (backgroundType.trim().equalsIgnoreCase("BOTTOM"))
                bgImageType = FillStyle.IMAGE_FILL_BOTTOM;
            else if (backgroundType.trim().equalsIgnoreCase("BOTTOM_LEFT"))
                bgImageType = FillStyle.IMAGE_FILL_BOTTOM_LEFT;
            else if (backgroundType.trim().equalsIgnoreCase("BOTTOM_RIGHT"))
                bgImageType = FillStyle.IMAGE_FILL_BOTTOM_RIGHT;
            else if (backgroundType.trim().equalsIgnoreCase("TOP"))
                bgImageType = FillStyle.IMAGE_FILL_TOP;
            else if (backgroundType.trim().equalsIgnoreCase("TOP_LEFT"))
                bgImageType = FillStyle.IMAGE_FILL_TOP_LEFT;
            else if (backgroundType.trim().equalsIgnoreCase("TOP_RIGHT"))
                bgImageType = FillStyle.IMAGE_FILL_TOP_RIGHT;
            else
                bgImageType = FillStyle.IMAGE_FILL_STRETCH;
        }

        logo = getParameter("LOGO_IMAGE");
        if (logo!=null) {
            logo = logo.trim();
        }

        logoJustification = getParameter("LOGO_IMAGE_PLACEMENT");
        // An unknown placement falls back to 8, the same code as TOP_LEFT.
        if (logoJustification != null) {
            if (logoJustification.trim().equalsIgnoreCase("BOTTOM_RIGHT"))
                logoImageJust = 4;
            else if (logoJustification.trim().equalsIgnoreCase("BOTTOM_LEFT"))
                logoImageJust = 6;
            else if (logoJustification.trim().equalsIgnoreCase("TOP_RIGHT"))
                logoImageJust = 2;
            else if (logoJustification.trim().equalsIgnoreCase("TOP_LEFT"))
                logoImageJust = 8;
            else
                logoImageJust = 8;
        }

        imagePath = getParameter("IMAGE_PATH");
        if (imagePath!=null) {
            imagePath = imagePath.trim();
            // An empty IMAGE_PATH counts as not given.
            if (imagePath.length() == 0) {
                imagePath = null;
            }
        }

        helpLocationString = RB.getStringResource("DefaultHelpLocation.txt");

        //###########  Handle Javascript nstructions  ####################

        mouseup_function = getParameter("MOUSEUP_FUNCTION");

        dataedit_function = getParameter("DATAEDIT_FUNCTION");

        //variables in dataset
        variableParameterNames[E_START_INDEX] = "EARLY_START";
        variableParameterNames[E_FINISH_INDEX] = "EARLY_FINISH";
        variableParameterNames[L_START_INDEX] = "LATE_START";
        variableParameterNames[L_FINISH_INDEX] = "LATE_FINISH";
        variableParameterNames[R_START_INDEX] = "RESOURCE_START";
        variableParameterNames[R_FINISH_INDEX] = "RESOURCE_FINISH";
        variableParameterNames[B_START_INDEX] = "BASELINE_START";
        variableParameterNames[B_FINISH_INDEX] = "BASELINE_FINISH";
        variableParameterNames[A_START_INDEX] = "ACTUAL_START";
        variableParameterNames[A_FINISH_INDEX] = "ACTUAL_FINISH";
        variableParameterNames[DURATION_INDEX] = "DURATION";
        variableParameterNames[TARGET_INDEX] = "TARGET";
        variableParameterNames[SUCCESSOR_LIST_INDEX] = "SUCCESSORLIST";
        variableParameterNames[TASK_INDEX] = "TASK";
        variableParameterNames[PARENT_INDEX] = "PARENT";
        variableParameterNames[DESCRIPTION_INDEX] = "DESCRIPTION";

        variableParameterNames[COLOR_INDEX] = "BARCOLOR";
        variableParameterNames[ICON_INDEX] = "TREE_ICON";
        variableParameterNames[LINK_INDEX] = "HOTLINK";
        variableParameterNames[STYLE_BY_INDEX] = "COLOR_BY";

        variableParameterNames[MARKER_TASK_INDEX] = "MARKER_TASK";
        variableParameterNames[MARKER_POSITION_INDEX] = "MARKER_POSITION";
        variableParameterNames[MARKER_LOCATION_INDEX] = "MARKER_LOCATION";
        variableParameterNames[MARKER_SYMBOL_INDEX] = "MARKER_SYMBOL";
        variableParameterNames[MARKER_SYMBOLCOLOR_INDEX] = "MARKER_SYMBOLCOLOR";
        variableParameterNames[MARKER_TEXT_INDEX] = "MARKER_TEXT";
        variableParameterNames[MARKER_TEXTCOLOR_INDEX] = "MARKER_TEXTCOLOR";
        variableParameterNames[MARKER_TEXTJUSTIFICATION_INDEX] = "MARKER_TEXTJUSTIFICATION";
        variableParameterNames[REPLACE_WITH_CHILDREN_INDEX] = "REPLACE_WITH_CHILDREN";
        variableParameterNames[DRAW_BAR_INDEX] = "DRAW_BAR";

        variableParameterNames[CALENDAR_INDEX] = "BREAKTIME";

        variableParameterNames[CS1_START_INDEX] = "CUSTOMSCHEDULE1_START";
        variableParameterNames[CS1_FINISH_INDEX] = "CUSTOMSCHEDULE1_FINISH";
        variableParameterNames[CS2_START_INDEX] = "CUSTOMSCHEDULE2_START";
        variableParameterNames[CS2_FINISH_INDEX] = "CUSTOMSCHEDULE2_FINISH";

        variableAnnoParameterNames[ANNO_TASK_INDEX] = "ANNO_TASK";
        variableAnnoParameterNames[ANNO_POSITION_INDEX] = "ANNO_POSITION";
        variableAnnoParameterNames[ANNO_LOCATION_INDEX] = "ANNO_LOCATION";
        variableAnnoParameterNames[ANNO_SYMBOL_INDEX] = "ANNO_SYMBOL";
        variableAnnoParameterNames[ANNO_SYMBOLCOLOR_INDEX] = "ANNO_SYMBOLCOLOR";
        variableAnnoParameterNames[ANNO_TEXT_INDEX] = "ANNO_TEXT";
        variableAnnoParameterNames[ANNO_TEXTCOLOR_INDEX] = "ANNO_TEXTCOLOR";
        variableAnnoParameterNames[ANNO_TEXTJUSTIFICATION_INDEX] = "ANNO_TEXTJUSTIFICATION";

        variableBreaktimeParameterNames[BREAKTIME_START_INDEX] = "BREAKTIME_START";
        variableBreaktimeParameterNames[BREAKTIME_FINISH_INDEX] = "BREAKTIME_FINISH";
        variableBreaktimeParameterNames[BREAKTIME_CALENDAR_INDEX] = "BREAKTIME_ID";
        variableBreaktimeParameterNames[BREAKTIME_DURATION_INDEX] = "BREAKTIME_DURATION";
        // The list is cleared so a reload through init does not append to the previous one.
        clearArrayList(varNames);

        // Every slot gets an entry, null when the parameter is absent, so list positions equal
        // role indices.
        for ( int ii=0; ii<KNOWN_VARIABLE_COUNT; ii++) {
            varName = getParameter( variableParameterNames[ii]);
            if (varName!=null)
                varName = varName.trim().toUpperCase();
            else {
                // Only the two early date roles are required here; TASK is checked later against
                // the data.
                if ( ii==E_START_INDEX || ii==E_FINISH_INDEX ) {
                    _showMessage ( RB.getStringResource("missingESTARTEFINISH.txt"), RB.getStringResource("parameterError.txt"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            varNames.add(varName);
        }

        clearArrayList(annoVarNames);
        for ( int ii=0; ii<KNOWN_ANNO_VARIABLE_COUNT; ii++) {
            varName = getParameter(variableAnnoParameterNames[ii]);
            if (varName!=null)
                varName = varName.trim().toUpperCase();
            annoVarNames.add( varName);
        }
        clearArrayList(breaktimeVarNames);
        for ( int ii=0; ii<KNOWN_BREAKTIME_VARIABLE_COUNT; ii++) {
            varName = getParameter(variableBreaktimeParameterNames[ii]);
            if (varName!=null)
                varName = varName.trim().toUpperCase();
            breaktimeVarNames.add( varName);
        }
        String names = getParameter( variableParameterNames[SUCCESSOR_LIST_INDEX]);
        if (names!=null) {
            // The names are split on commas and upper-cased; the parts are not trimmed.
            successorNames = names.toUpperCase().split(",");
        }
        clearArrayList(columnVarNames);
        columnAttr = getParameter("TABLE_COLUMNS");
        // Parsed after the annotation names are known, because a column that is an annotation
        // variable is not added to the schedule columns.
        if (columnAttr!=null && columnAttr.length()>0) {
            columnsSpecified = true;
            _parseColumnAttributes(columnAttr, formatHashMap, columnVarNames);
        }

        reflineAttr = getParameter("REFLINES");
        if (reflineAttr!=null && reflineAttr.length()>0) {
            // Reference line dates are read with the overall informat.
            _parseReflinesAttributes(reflineAttr, reflineHashMap, informat);
        }
        viewStartAtrr = getParameter("VIEWSTART");
        if (viewStartAtrr!=null && viewStartAtrr.length()>0) {
            _parseViewStartAttributes(viewStartAtrr, viewStartHashMap, informat);
        }
        // Built after TABLE_COLUMNS parsing, so extra column names appended to varNames follow the
        // role slots.
        variableNames = new String[varNames.size()];
        for ( int ii=0; ii< varNames.size(); ii++) {
            variableNames[ii] = varNames.get(ii)==null ? null :  ((String) varNames.get(ii)).trim().toUpperCase();
        }
        annoVariableNames = new String[annoVarNames.size()];
        for ( int ii=0; ii< annoVarNames.size(); ii++) {
            annoVariableNames[ii] = annoVarNames.get(ii)==null ? null : ((String) annoVarNames.get(ii)).trim().toUpperCase();
        }
        breaktimeVariableNames = new String[breaktimeVarNames.size()];
        for ( int ii=0; ii< breaktimeVarNames.size(); ii++) {
            breaktimeVariableNames[ii] = breaktimeVarNames.get(ii)==null ? null : ((String) breaktimeVarNames.get(ii)).trim().toUpperCase();
        }
        // Known menu names; a VISIBLE_MENUS token matched without case is stored in this spelling.
        String[] knownMenuRBNames   = {"File"   , "View"  , "Format"  , "Project", "Help"  };
            visible_menus = getParameter("VISIBLE_MENUS");
        if (visible_menus != null) {
            visibleMenuNames = new ArrayList();
            // Tokens are separated by whitespace, not commas; unknown names are printed and
            // skipped.
            StringTokenizer st = new StringTokenizer(visible_menus);
            while (st.hasMoreTokens()) {
                String menuName = st.nextToken().trim().toLowerCase();
                String menuRBName = null;
                for (int m=0; m < knownMenuRBNames.length ; m++) {
                    if (menuName.equalsIgnoreCase(knownMenuRBNames[m]) ) {
                        menuRBName = knownMenuRBNames[m];
                        break;
                    }
                }
                if (menuRBName != null) {
                    visibleMenuNames.add( menuRBName );
                }
                else {
                    System.out.println( _format("UnrecognizedMenuName.fmt.txt", menuName ) );
                }
            }
        }
        else {
            visibleMenuNames = null;
        }
        String[] knownPopupMenuRBNames  = {"Edit"  , "Toggle_Row_Selection"
                                           , "Follow_Link" , "Expand_Node"
                                           ,"Collapse_Node"
                                           ,"Expand_All_Node"
                                           ,"Collapse_All_Node"};


        popup_Menus = getParameter("POPUP_MENUITEMS");

        if (popup_Menus != null) {
            popupMenuItems = new ArrayList();
            StringTokenizer st = new StringTokenizer(popup_Menus);
            while (st.hasMoreTokens()) {
                String menuName = st.nextToken().trim().toLowerCase();
                String popmenuRBName = null;
                for (int m=0; m < knownPopupMenuRBNames.length ; m++) {
                    if (menuName.equalsIgnoreCase(knownPopupMenuRBNames[m]) ) {
                        popmenuRBName = knownPopupMenuRBNames[m];
                        break;
                    }
                }
                if (popmenuRBName != null) {
                    popupMenuItems.add( popmenuRBName );
                }
                else {

                    // An unknown popup name prints a message and adds the three default items;
                    // several unknown names add them several times.
                    System.out.println( _format("UnrecognizedMenuName.fmt.txt", menuName ) );
                    // Display existing Three popup menu Items in case
                    // there is typo in the parameter in HTML.
                    popupMenuItems.add("Toggle_Row_Selection");
                    popupMenuItems.add("Expand_Node");
                    popupMenuItems.add("Collapse_Node");
                }
            }
        }
        else {
            popupMenuItems = null;
        }

        treeExpansionDepth = getParameter("TREE_EXPANSION_DEPTH");

        String showExit = getParameter("SHOW_EXIT");
        // exitVisible changes only when SHOW_EXIT is given.
        if (showExit!=null)
            exitVisible = _stringIsYes(showExit );

        dataTipsEnabled = getParameter("SHOW_DATATIPS");

        showLegend = getParameter("SHOW_LEGEND");

        return (true);
    }

    /**
     * Turns auto repaint back on; createComponents turned it off before building the chart.
     */
    private void lastThingToSet() {
        ganttChartComponent.setAutoRepaintEnabled(true);
    }


    /**
     * Uses the variable's bound column index when it has one, otherwise looks its name up; -1 when
     * not found.
     */
    private int _getColumnIndex(TableModel m, Variable v) {
        int cx = v.getColumnIndex();
        return (cx>=0 ? cx : _getColumnIndex(m, v.getColumnName()));
    }
    /**
     * Exact, case-sensitive name match; a null name gives -1.
     */
    private int _getColumnIndex(TableModel m, String n) {
        if (n==null) return(-1);
        for (int cx=0; cx < m.getColumnCount(); cx++)
            if (n.equals(m.getColumnName(cx)))
                return(cx);
        return(-1);
    }


/*
   *  Call JavaScript functions from Java
   */
    private void _callJavascriptFunction(final String name, final Object[] args) {
        // Fetches the window JSObject once through jsplugin.JSWindow.getWindow and calls the named
        // function with args. Errors are shown in a dialog; errors other than JSException also
        // print a line.
        try {
            if (win==null) win = jsplugin.JSWindow.getWindow(this);
            win.call(name, args);
        }
        catch(Exception ex) {
            if (ex instanceof JSException) {
                if (showStack) System.out.println("JSObject.win " + name + " method failed");
                _showException(ex, "windowConnectionError.txt");

            }
            else {
                if (showStack) System.out.println("other failure");
                System.out.println(RB.getStringResource("MouseClickFailed.txt"));
                _showException(ex, "windowConnectionError.txt");
            }
        }
    }
    /**
     * Runs the call on a new thread so the caller, often the event thread, is not held while the
     * page runs the function.
     */
    private void _callJavascriptFunctionAsync(final String name, final Object[] args) {
        new Thread() {
            public void run() { _callJavascriptFunction(name, args); }
        } .start();


    }
/*
   *  Create a new Color obect with Specified transparency
   */
    private Color _newColor( Color c, double transparancy) {
        // Scales the color's own alpha by 1 minus the transparency. Example: alpha 255 and 0.8
        // give a value just under 51, truncated to 50; transparency 0 keeps 255.
        int alpha = (int) ((c.getAlpha() / 255.0) * (1.0 - transparancy) * 255.0 );
        c = new Color( c.getRed(), c.getGreen(), c.getBlue(), alpha);
        return (c);
    }


    /* Serialize component state, including display properties and variable
    * role assignments to a persisted dataset.
    **/
    public void persist() {
        // Opens a workspace connection, writes the display state to the persisted data set, drains
        // the log and listing lines, then closes the connection and shuts down the factory. If the
        // connection fails a message was shown and only the cleanup runs.
        IWorkspace iWorkspace=_createIWorkspace();
    if (iWorkspace != null) {
            ILanguageService sasLanguage = iWorkspace.LanguageService();
            persistVar.writePersistData(persistDatasetName, sasLanguage, ganttChartComponent, librefs, printSupport);

        try {
                CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder logHldr = new StringSeqHolder();

                // Up to Integer.MAX_VALUE lines are flushed from the log and then from the
                // listing; the returned lines are not read.
                sasLanguage.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr,
                        logLineTypeHldr, logHldr);

                CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
            StringSeqHolder listHldr = new StringSeqHolder();

                sasLanguage.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr,
                        listLineTypeHldr, listHldr);

            }
            catch (Exception ex) {
                if (showStack) {
                    System.out.println("ex=" + ex);
                    ex.printStackTrace();
                }
            }
        }
        // The connection and factory opened in _createIWorkspace are released here.
        if (cx != null) {
            cx.close();
        }
        if( admin != null ) {
            admin.shutdown();
        }
    }


    /**
     * Set once paint has handled SAVEAS_PNG, so the picture is considered only once.
     */
    boolean flag = false;


    /**
     * Panel with the reading-data label and progress bar; null when none is shown.
     */
    private JPanel progressBarPanel;



  /**
   * While printing, the saved image is drawn instead of the chart, so the date filter's changes
   * are not seen on screen.
   */
  public void paint(Graphics g) {
    if (isPrinting) {
      g.drawImage(printImage, 0, 0, this);
      return;
    }
    if (g != null) {
      // The picture is written at the first paint after the chart has been built and laid out.
      if ((saveas_PNG != null) && (flag==false) && ganttChartComponent != null && ganttChartComponent.getWidth() > 0) {
          if (saveas_PNG.compareToIgnoreCase("true") >= 0 ||
              saveas_PNG.compareToIgnoreCase("t") >= 0 ) {
              writeToPng();
          }
          // The flag is set whether or not a picture was written, so later paints never try again.
          flag = true;
      }
    }
    super.paint(g);
  }


  /**
   * Paints the chart into an RGB image of its current size with auto repaint off, turns auto
   * repaint back on, then saves the image. doPrivileged lets the file write use this code's own
   * permissions whatever callers are on the stack.
   */
  public void writeToPng() {
    AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        int width = ganttChartComponent.getSize().width;
        int height = ganttChartComponent.getSize().height;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics imageGraphics = image.getGraphics();
        if (imageGraphics != null) {
          ganttChartComponent.setAutoRepaintEnabled(false);
          ganttChartComponent.prepareToPaint();
          ganttChartComponent.paintAll(imageGraphics);
          ganttChartComponent.setAutoRepaintEnabled(true);
          saveAsPNG(image, filename_PNG, showStack);
          imageGraphics.dispose();
        }
        return null;
      }
    });
  }

  /**
   * Writes PNG data to a file named fileName plus the .grf extension, relative to the working
   * directory; ISV_image is used when no name is given. Failures print only when printStack is
   * set.
   */
  private static void saveAsPNG(RenderedImage bimage, String fileName, boolean printStack) {
    try {

      if (fileName == null) {
        fileName = "ISV_image";    // default PNG image name
      }

      OutputStream os = new BufferedOutputStream(new FileOutputStream(fileName + "." + "grf"));
      // setUseCache(false) makes ImageIO work in memory instead of in temporary files.
      ImageIO.setUseCache(false);
      ImageIO.write(bimage, "png", os);
      os.close();

    } catch (Exception e) {
      if (printStack) {
        System.out.println("Exception occurred when encoding and saving the PNG output image.");
        e.printStackTrace();
      }
    }
  }

  public String getImagePath() {
    return imagePath;
  }

  public com.ralnoro.graphics.components.ganttchart.GanttChart getGanttChartComponent() {
    return ganttChartComponent;
  }

  public boolean isExitVisible() {
    return exitVisible;
  }

    /**
     * followLink opens the given link. We use the showDocument method of AppletContext to
     * forward the URL to the User's browser. If the link is not a valid URL the exception
     * is shown. Nothing happens for a null link.
     *
     * @param task String the link to open
     */
    public void followLink(String task) {
        if (task == null) {
            return;
        }
        try {
            getAppletContext().showDocument(new URL(task));
        }
        catch (MalformedURLException x) {
            _showException(x, "urlError.txt");
        }
    }

  /**
   * Use this method to obtain the fully-qualified link affiliated with the task on which the
   * right button mouse click is being registered. t is the tree table, row is the row on which
   * the mouse was clicked. If no applicable link exists, null is returned.
   *
   * @param t JTable
   * @param row int
   * @return String
   */
  private String _getLink(JTable t, int row) {
    // The task column is found by name in the table's own model, so the row index is read in that
    // table's terms.
    String tcn = dataModel.getTaskVariable().getColumnName();
    if (tcn == null || tcn.length() == 0) {
      return null;
    }
    TableModel m = t.getModel();
    int tcx = -1;
    for (int i = 0; i < m.getColumnCount(); i++) {
      String n = m.getColumnName(i);
      if (tcn.equals(n)) {
        tcx = i;
        break;
      }
    }
    if (tcx == -1) {
      return null;
    }
    // The task cell is cast to String, so the task column is expected to hold text.
    String taskName = (String) m.getValueAt(row, tcx);
    if (taskName == null || taskName.length() == 0) {
      return null;
    }
    return _getLink(taskName);
  }

  /**
   * Use this method to obtain the fully-qualified link, if any, associated with the input task name.
   *
   * @param taskName String
   * @return String
   */
  private String _getLink(String taskName) {
    if (hotlinks == null) {
      return null;
    }
    String linkName = (String) hotlinks.get(taskName);
    if (linkName == null || linkName.length() == 0) {
      return null;
    }
    return linkName;
  }

  /**
   * Reference line set up
   */

  private ReferenceLineModel[] _setupRefLines(HashMap rld, ArrayList rlc, GanttChartModel gcm, GraphStyle gs) {

    // Builds one line per RefLineData without an end date and a run of lines per entry with one.
    // Returns null when the map is empty; entries that cannot be read are left out.
    ReferenceLineModel[] refArray = null;
    Vector vector = new Vector();

    if (rld != null && rld.isEmpty() == false) {

    Iterator ii = rld.keySet().iterator();

    while (ii.hasNext()) {
      Object o = ii.next();
      RefLineData reflinedata = (RefLineData) rld.get(o);

      if (reflinedata != null) {
        if (reflinedata.endDate == null) {
          // A date the format cannot read throws, and that entry is left out with no message.
          try {
            // The date is read with the line's format, as for a range of lines.
            ReferenceLineModel ref = new ReferenceLineModel(gcm.getInformatValue(reflinedata.date, reflinedata.format));
            _setRefAttributes(ref, reflinedata, gs);
            vector.add(ref);
          } catch (UnsupportedOperationException e) {

          } catch (IllegalArgumentException e) {

          }
        } else {

          // An entry with an end date becomes several lines spaced by its increment.
          refArray = _createRefArray(reflinedata, gcm, gs);
          if (refArray != null && refArray.length > 0) {
            for (int ss = 0; ss < refArray.length; ss++) {
              vector.add(refArray[ss]);
            }
          }

        }
      }
    }

    if (vector.isEmpty() == false) {
      refArray = (ReferenceLineModel[]) vector.toArray(new ReferenceLineModel[0]);
    }
  }
    return refArray;
  }

  /**
   * Builds table columns from the TABLE_COLUMNS names, or from the persisted column list when
   * usePersist is true. Names with no variable in columnVars or chartVariables are skipped.
   * Returns null when there are no names.
   */
  private TableAxisColumn[] _setupTableColumns(Persist persistVar, boolean usePersist) {
    TableAxisColumn[] col = null;
    ArrayList varNames = columnVarNames;
    if ((persistVar != null) && usePersist) {
      varNames = persistVar.columnName;
    }
    if (varNames != null && varNames.size() > 0) {
      Vector colVec = new Vector();
      for (int ii = 0; ii < varNames.size(); ii++) {
        String name = (String) varNames.get(ii);
        Variable var = (Variable) (columnVars.get(name) != null ? columnVars.get(name) : chartVariables.get(name));
        if (var != null) {
          TableAxisColumn tac = new TableAxisColumn(var);
          if ((persistVar != null) && usePersist) {
             // Persisted arrays are indexed like the persisted name list; -1 marks a width, sort
             // or sort index that was not saved. Widths are in py units.
             if (persistVar.columnWidth[ii] != -1.0)
               tac.setWidth(new BaseLength(persistVar.columnWidth[ii], "py"));
             if (persistVar.columnVisible[ii] == false)
               tac.setVisible(false);
             if (persistVar.columnSort[ii] != -1)
               tac.setSort(persistVar.columnSort[ii]);
             if (persistVar.columnSortIndex[ii] != -1)
               tac.setSortIndex(persistVar.columnSortIndex[ii]);
          }
          colVec.add(tac);
        }
      }
      col = (TableAxisColumn[]) colVec.toArray(new TableAxisColumn[0]);
      colVec.clear();
    }
    return col;
  }

    /**
     * Class TableCellPopupMenuAction_ExpandNode
     *
     */
    class TableCellPopupMenuAction_ExpandNode extends CellAction {

        /**
         * Default CTOR for CellAction
         */
        public TableCellPopupMenuAction_ExpandNode() {
            super(RB.getStringResource("ExpandNode.txt"));
        }

        /**
         * Offered only on a row that has children and is collapsed; without a tree model it is
         * never offered.
         */
        public boolean isAvailable(JTable t, int row, int col, Object value) {

            boolean isNodeCollapsed = false;
            // The cast expects the popup table to be a TreeTable.
            TreeTable tt = (TreeTable) t;
            TreeTableModel treeTableModel = (TreeTableModel) tt.getTreeModel();
            if (treeTableModel == null)
                return false;

            // show popup menu on rows that have children and are collapsed
            if (treeTableModel.getRowAt(row).getChildCount() != 0)
                isNodeCollapsed = treeTableModel.getRowAt(row).isCollapsed();

            return isNodeCollapsed;

        }

        /**
         * Expands node and maintains the currently selected rows.
         * @param e
         */
        public void perform(CellActionEvent e) {
            // Expands one node while keeping the selection: selected rows are saved as tree paths,
            // because expanding shifts row numbers, and mapped back to rows afterwards.
            Object src = e.getSource();
            if (src instanceof TreeTable) {
                int row = e.getRow();
                TreeTable tt = (TreeTable) src;

                // keep track of currently selected rows so that we can programatically select
                // the same rows after expanded the node
                int selectedRows[] = tt.getSelectedRows();

                // list to keep all tree paths that were selected and possibly still
                // exist after node
                List selectedTreePathList = new ArrayList();

                for (int i = 0; i < selectedRows.length; ++i) {
                    if (selectedRows[i] != -1) {
                        selectedTreePathList.add(tt.getPathForRow(selectedRows[i]));
                    }
                }
                // now expand
                TreePath path = tt.getPathForRow(row);
                path = tt.getPathForRow(row);
                if (path != null) {
                    tt.expandPath(path);

                }
                TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();

                // we need to rebuildMaps here because we are reselecting rows after expanding
                // the tree.
                ttModel.rebuildMaps();

                // now reselect rows that were previously selected tree paths
                TreePath selectedTreePath;
                for (int i=0; i<selectedTreePathList.size(); ++i) {
                    selectedTreePath = (TreePath)selectedTreePathList.get(i);
                    if (selectedTreePath != null) {
                        // A path that is no longer shown maps to -1; its parent is selected
                        // instead when that is shown.
                        int newRow = tt.getRowForPath(selectedTreePath);
                        if (newRow != -1) {
                            tt.addRowSelectionInterval(newRow, newRow);
                        } else {

                            // if the path to reselect does not exist anymore (because it has been removed)
                            // then just select its closest parent
                            int parentRow = tt.getRowForPath(selectedTreePath.getParentPath());
                            if (parentRow != -1) {
                                tt.addRowSelectionInterval(parentRow, parentRow);
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Class TableCellPopupMenuAction_CollapseNode
     *
     */
    class TableCellPopupMenuAction_CollapseNode extends CellAction {

        /**
         * Default CTOR for CellAction
         */
        public TableCellPopupMenuAction_CollapseNode() {
            super(RB.getStringResource("CollapseNode.txt"));
        }

        /**
         * Offered only on a row that has children and is expanded.
         */
        public boolean isAvailable(JTable t, int row, int col, Object value) {

            boolean isNodeCollapsed = false;
            TreeTable tt = (TreeTable) t;
            TreeTableModel treeTableModel = (TreeTableModel) tt.getTreeModel();

            // show popup menu on rows that have children and are expanded
            if (treeTableModel == null)
                return false;

            if (treeTableModel.getRowAt(row).getChildCount() != 0)
                isNodeCollapsed = treeTableModel.getRowAt(row).isExpanded();

            return isNodeCollapsed;

        }

        /**
         * Same selection handling as expanding: paths are saved, the node collapses and rows are
         * reselected; a selected row hidden by the collapse falls back to its parent's row when
         * that is shown.
         */
        public void perform(CellActionEvent e) {

            int row = e.getRow();

            // to keep track of currently selected rows so that we can reselect after
            // the row has been collapsed
            Object src = e.getSource();
            if (src instanceof TreeTable) {
                TreeTable tt = (TreeTable) src;
                List selectedTreePathList = new ArrayList();
                int selectedRows[] = tt.getSelectedRows();

                for (int i = 0; i < selectedRows.length; ++i) {
                    if (selectedRows[i] != -1) {
                        selectedTreePathList.add(tt.getPathForRow(selectedRows[i]));
                    }
                }

                // now collapse
                TreePath path = tt.getPathForRow(row);
                if (path != null) {
                    tt.collapsePath(path);
                }
                TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();

                // we need to rebuildMaps here because we are reselecting rows after collapsing
                // the tree.
                ttModel.rebuildMaps();

                // now reselect rows that were previously selected tree paths
                TreePath selectedTreePath;
                for (int i=0; i<selectedTreePathList.size(); ++i) {
                    selectedTreePath = (TreePath)selectedTreePathList.get(i);
                    if (selectedTreePath != null) {
                        int newRow = tt.getRowForPath(selectedTreePath);
                        if (newRow != -1) {
                            tt.addRowSelectionInterval(newRow, newRow);
                        } else {

                            // if the path to reselect does not exist anymore (because it has been removed)
                            // then just select its closest parent
                            int parentRow = tt.getRowForPath(selectedTreePath.getParentPath());
                            if (parentRow != -1) {
                                tt.addRowSelectionInterval(parentRow, parentRow);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Class TableCellPopupMenuAction_Expand_ALL
     *
     */
    class TableCellPopupMenuAction_Expand_ALL extends CellAction {

      /**
       * Default CTOR for CellAction
       */
        public TableCellPopupMenuAction_Expand_ALL() {
          super(RB.getStringResource("ExpandAllNode.txt"));
      }

        /**
         * Collects into l the paths of the visible descendants of ttrow, and the path of ttrow
         * itself if it is a leaf. Also on each row with children that is visited during traversal
         * stores that row's expanded state in expandState.
         * @param tt
         * @param ttrow
         * @param l
         * @param expandState
         */
        private void collectAllSubTrees(TreeTable tt, TreeTableRow ttrow, HashSet l,List expandState) {

            // Only children that currently have a row are visited, so a collapsed node's subtree
            // is not searched, while the collapsed node itself is recorded as false.
            TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();
            int childCount = ttrow.getChildCount();

            // if we have no children then we are at a leaf, store this node's path
            // in the set
            if (childCount == 0) {
                TreeNode[] tnpaths = ttrow.getPath();
                TreePath tp = new TreePath(tnpaths);
                l.add(tp);

            } else {
                // if we have children for the current row node then store whether that row is expanded
                // or not in the expand state array list
                TreeNode[] tnpaths = ttrow.getPath();
                TreePath tp = new TreePath(tnpaths);
                Boolean isExpanded = Boolean.valueOf(tt.isExpanded(tp));
                expandState.add(isExpanded);
            }

            // recursively call collectAllSubTrees on each child
            for (int i=0; i<childCount; ++i) {
                TreeNode tn = ttrow.getChildAt(i);
                TreeNode[] tnpaths = ttModel.getPathToRoot(tn);
                TreePath tp = new TreePath(tnpaths);
                int row = tt.getRowForPath(tp);
                if (row != -1) {
                    TreeTableRow ttrowtemp = ttModel.getRowAt(row);
                    l.add(tp);
                    collectAllSubTrees(tt, ttrowtemp,l,expandState);
                }
            }
        }

        /**
         * Offered on a row with children when that row or any shown descendant with children is
         * collapsed. Example: an expanded node whose one child is a collapsed parent records true
         * then false, so the item appears.
         */
        public boolean isAvailable(JTable t, int row, int col, Object value) {
            TreeTable tt = (TreeTable) t;
            TreeTableModel treeTableModel = (TreeTableModel) tt.getTreeModel();
            if (treeTableModel == null)
                return false;

            // show popup menu on rows that have children and are collapsed and/or have descendants
            // that are collapsed

            if (treeTableModel.getRowAt(row).getChildCount() != 0) {
                // first collect all decendents of current row and store whether or not each of those row
                // nodes is expanded
                TreeTableRow ttRow = treeTableModel.getRowAt(row, true);

                HashSet hashSet = new HashSet();
                List expandState = new ArrayList();
                collectAllSubTrees(tt, ttRow,hashSet,expandState);

                // now loop through expandState array to determine if any node in the tree from the current
                // row down is collapsed. If so, display the menu item, otherwise not.
                boolean isExpanded = false;
                if (expandState != null && expandState.size() > 0) {
                    for (int i=0; i < expandState.size(); ++i) {
                        if (expandState.get(i).equals(Boolean.FALSE)) {
                            isExpanded = true;
                            break;
                        }
                    }
                }

                return isExpanded;
            }

           return false;
        }

        /**
         * Expands node and all its descendants and maintains the currently selected rows.
         * @param e
         */
        public void perform(CellActionEvent e) {
            // Expands the row's node to every depth through the tree model, then restores the
            // selection as single expand does.
            Object src = e.getSource();
            if (src instanceof TreeTable) {
                int row = e.getRow();
                TreeTable tt = (TreeTable) src;

                // to keep track of currently selected rows so that we can reselect after
                // the row has been expanded
                int selectedRows[] = tt.getSelectedRows();
                List selectedTreePathList = new ArrayList();

                for (int i = 0; i < selectedRows.length; ++i) {
                    if (selectedRows[i] != -1) {
                        selectedTreePathList.add(tt.getPathForRow(selectedRows[i]));
                    }
                }

                TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();
                // now expand and show all children and sub-children
                ttModel.expandToDepth(ttModel.getRowAt(row), Integer.MAX_VALUE, true);

                // we need to rebuildMaps here because we are reselecting rows after expanding tree
                ttModel.rebuildMaps();
                // now reselect rows that were previously selected tree paths
                TreePath selectedTreePath;
                for (int i = 0; i < selectedTreePathList.size(); ++i) {
                    selectedTreePath = (TreePath) selectedTreePathList.get(i);
                    if (selectedTreePath != null) {
                        int newRow = tt.getRowForPath(selectedTreePath);
                        if (newRow != -1) {
                            tt.addRowSelectionInterval(newRow, newRow);
                        } else {
                            // if the path to reselect does not exist anymore (because it has been removed)
                            // then just select its closest parent
                            int parentRow = tt.getRowForPath(selectedTreePath.getParentPath());
                            if (parentRow != -1) {
                                tt.addRowSelectionInterval(parentRow, parentRow);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Class TableCellPopupMenuAction_CollapseAll
     *
     */
    class TableCellPopupMenuAction_CollapseAll extends CellAction {

        /**
         * Default CTOR for CellAction
         */
        public TableCellPopupMenuAction_CollapseAll() {
            super(RB.getStringResource("CollapseAllNode.txt"));
        }

        /**
         * Offered whenever the row has children and is expanded, whatever state its descendants
         * are in.
         */
        public boolean isAvailable(JTable t, int row, int col, Object value) {

            boolean isNodeExpanded = false;
            TreeTable tt = (TreeTable) t;
            TreeTableModel treeTableModel = (TreeTableModel) tt.getTreeModel();
            if (treeTableModel == null)
                return false;

            // show popup menu on rows that have children and are expanded
            if (treeTableModel.getRowAt(row).getChildCount() != 0) {
                isNodeExpanded = treeTableModel.getRowAt(row).isExpanded();

            }

            return isNodeExpanded;

        }

        /**
         * Collects into l the paths of the visible descendants of ttrow, and the path of ttrow
         * itself if it is a leaf.
         * @param tt
         * @param ttrow
         * @param l
         */
        private void collectAllSubTrees(TreeTable tt, TreeTableRow ttrow, List l) {

            // Adds the paths of all shown descendants in preorder; a leaf child is added twice,
            // once in its parent's loop and once when it is visited.
            TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();
            int childCount = ttrow.getChildCount();

            // if we have no children then we are at a leaf, store this node's path
            // in the list
            if (childCount == 0) {
                TreeNode[] tnpaths = ttrow.getPath();
                TreePath tp = new TreePath(tnpaths);
                l.add(tp);
            }

            // recursively call collectAllSubTrees on each child
            for (int i=0; i<childCount; ++i) {
                TreeNode tn = ttrow.getChildAt(i);
                TreeNode[] tnpaths = ttModel.getPathToRoot(tn);
                TreePath tp = new TreePath(tnpaths);

                int row = tt.getRowForPath(tp);
                if (row != -1) {
                    TreeTableRow ttrowtemp = ttModel.getRowAt(row);
                    l.add(tp);
                    collectAllSubTrees(tt, ttrowtemp,l);
                }
            }
        }

        /**
         * Collapses node and maintains the currently selected rows.
         * @param e
         */
        public void perform(CellActionEvent e) {
          // Collapses every shown descendant, then the row itself, keeping the selection as the
          // other actions do. Descendants lie below the row, so collapsing them does not change
          // the row's own index, and row still points to it for the final collapse.
          int row = e.getRow();

          // to keep track of currently selected rows so that we can reselect after
          // the row has been collapsed
          Object src = e.getSource();
          if (src instanceof TreeTable) {
              TreeTable tt = (TreeTable) src;
              List selectedTreePathList = new ArrayList();
              int selectedRows[] = tt.getSelectedRows();

              for (int i = 0; i < selectedRows.length; ++i) {
                  if (selectedRows[i] != -1) {
                      selectedTreePathList.add(tt.getPathForRow(selectedRows[i]));
                  }
              }

              // now collapse:

              // 1) first build a list of row paths of the visible decendents of current row
              TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();
              TreeTableRow ttRow = ttModel.getRowAt(row, true);
              List l = new ArrayList();
              collectAllSubTrees(tt, ttRow,l);

              // 2) now from lowest row path up to row path of closest ancestor
              // collapse
              int tempRow = -1;
              TreePath path = null;
              Object[] hashValues = l.toArray();

              if (hashValues != null && hashValues.length > 0) {
                  // Walking the preorder list backwards collapses later and deeper nodes before
                  // their ancestors; each path is turned into its current row and back, so a path
                  // not shown gives null and is skipped.
                  for (int i=l.size()-1; i>=0; --i) {
                      TreePath treePath = (TreePath)hashValues[i];
                      tempRow = tt.getRowForPath(treePath);

                      path = tt.getPathForRow(tempRow);

                      if (path != null) {
                          tt.collapsePath(path);
                      }
                  }

                  // 3) now collapse root of current decendents (the original selected row)
                  path = tt.getPathForRow(row);
                  tt.collapsePath(path);
              }
              ttModel = (TreeTableModel) tt.getTreeModel();

              // we need to rebuildMaps here because we are reselecting rows after collapsing
              // the tree.
              ttModel.rebuildMaps();

              // now reselect rows that were previously selected tree paths
              TreePath selectedTreePath;
              for (int i=0; i<selectedTreePathList.size(); ++i) {
                  selectedTreePath = (TreePath)selectedTreePathList.get(i);
                  if (selectedTreePath != null) {
                      int newRow = tt.getRowForPath(selectedTreePath);
                      if (newRow != -1) {
                          tt.addRowSelectionInterval(newRow, newRow);
                      } else {
                          // if the path to reselect does not exist anymore (because it has been removed)
                          // then just select its closest parent
                          int parentRow = tt.getRowForPath(selectedTreePath.getParentPath());
                          if (parentRow != -1) {
                              tt.addRowSelectionInterval(parentRow, parentRow);
                          }
                      }
                  }
              }
          }
        }
    }


    
    
    /**
     * Applies the values read into persistVar to the chart, data model and print support. Values
     * of -1, and colors or fonts that isColorSet or isFontSet reject, mean not saved and leave the
     * chart as is; the usePersisted flags keep properties named in IGNORE_SAVED_STATE from being
     * overwritten.
     */
    private void _applyPersistedState(com.ralnoro.graphics.components.ganttchart.GanttChart gc, Persist persistVar, 
    								  GanttChartTableDataModel dm, PrintSupport ps) {
    	
    	
    	
        if (persistVar.graphstyle != -1) {
            ganttChartComponent.applyGraphStyle(new GraphStyle(persistVar.graphstyle));
        }

        FillStyle backgroundFillStyle = ganttChartComponent.getGraphModel().getBackgroundFillStyle();
        
        // The solid background color is applied even when BACKGROUND_IMAGE is ignored; only the
        // image follows that flag.
        if (persistVar.isColorSet(persistVar.backgroundFill)) {
            backgroundFillStyle.setSolidFillColor(persistVar.createColor(persistVar.backgroundFill));
        }
        
        // Root text comes from ROOT_TEXT, not from persisted data.
        dm.setRoot(rootText);
        
        if (usePersistedBackground && persistVar.background != null) {
            backgroundFillStyle.setFillType(persistVar.backgroundFillType);
            ImageIcon current = null;
            if (backgroundFillStyle.getImageIcon() != null) {
                current = backgroundFillStyle.getImageIcon();
            }
            // A persisted image is loaded only when it differs from the current icon, compared by
            // the icon's description, which _createURLImageIcon sets to the path.
            if ((current != null && persistVar.background.compareTo(current.getDescription()) != 0) || 
                current == null) {
                imageIcon = _createURLImageIcon(persistVar.background, persistVar.background);
                if (imageIcon != null) {
                    if (usePersistedBackgroundType) {
                        backgroundFillStyle.setImageFill(persistVar.backgroundImageType);
                    }
                    else {
                        backgroundFillStyle.setImageFill(bgImageType);
                    }
                    backgroundFillStyle.setImageIcon(imageIcon);  
                }
            }
        }
        else if (background != null) {
            // Without a persisted image, or with it ignored, BACKGROUND_IMAGE is loaded; the
            // persisted fill mode still wins unless BACKGROUND_IMAGE_FILL is ignored.
            _createBackground();
            if (usePersistedBackgroundType) {
                backgroundFillStyle.setImageFill(persistVar.backgroundImageType);
            }
            else {
                backgroundFillStyle.setImageFill(bgImageType);
            }
        }
        
        if (persistVar.isColorSet(persistVar.axisWallClr))
        {
            ganttChartComponent.getGraphModel().getAxisWallModel().getWallFillStyle()
            	.setSolidFillColor(persistVar.createColor(persistVar.axisWallClr));
        }
 
        if (persistVar.logo != null && usePersistedLogo) {
            imageIcon = _createURLImageIcon(persistVar.logo, persistVar.logo);
            if (imageIcon != null) {
                ganttChartComponent.getGraphModel().setLogo(imageIcon);
            }
        }
        // Only the four placement codes that readParameters produces are taken from persisted
        // data.
        if (usePersistedLogoJustification && (persistVar.logoJust == 4 ||
            persistVar.logoJust == 6 || persistVar.logoJust == 2 || 
            persistVar.logoJust == 8)) {
            ganttChartComponent.getGraphModel().setLogoJustification(persistVar.logoJust);
        }
        GanttChartModel gcm = gc.getGraphModel();
        
        // Tips are hidden only when the saved value is 0 and SHOW_DATATIPS is not ignored; every
        // other case shows them. Since finished calls setDataTipEnabled earlier, this decides tip
        // visibility whenever persisted data exists.
        if (usePersistedDataTipsEnabled && persistVar.showBarTip == 0 && gcm.getDataTipModel() !=null) {        	
        	gcm.getDataTipModel().setVisible(false);
        } 
        
        else {
        	gcm.getDataTipModel().setVisible(true);
        }
        
        // The bar flags follow one rule: 1 overlays actual bars, and for the bar kinds 0 turns a
        // bar off while any other value turns it on.
        if (persistVar.overlayEnabled == 1) {
            gcm.setActualBarOverlaid(true);
        }
        else {
            gcm.setActualBarOverlaid(false);
        }
        if (persistVar.actualBarEnabled == 0) {
            gcm.setActualBarEnabled(false);
        }
        else {
            gcm.setActualBarEnabled(true);
        }
        if (persistVar.ganttBarEnabled == 0) {
            gcm.setGanttBarEnabled(false);
        }
        else {
            gcm.setGanttBarEnabled(true);
        }
        if (persistVar.resourceBarEnabled == 0) {
            gcm.setResourceBarEnabled(false);
        }
        else {
            gcm.setResourceBarEnabled(true);
        }
        if (persistVar.baselineBarEnabled == 0) {
            gcm.setBaselineBarEnabled(false);
        }
        else {
            gcm.setBaselineBarEnabled(true);
        }
        if (persistVar.slackTimeEnabled == 0) {
            gcm.setSlackTimeEnabled(false);
        }
        else {
            gcm.setSlackTimeEnabled(true);
        }
        
        if (persistVar.custom1BarEnabled == 0) {
            gcm.setCustom1BarEnabled(false);
        }
        else {
            gcm.setCustom1BarEnabled(true);
        }
        
        if (persistVar.custom2BarEnabled == 0) {
            gcm.setCustom2BarEnabled(false);
        }
        else {
            gcm.setCustom2BarEnabled(true);
        }
        
        NoteModel noteModel;
        // Only the first title follows the TITLE entry of IGNORE_SAVED_STATE; titles 2 to 4 and
        // both footnotes are always applied, since _setupNoteModel never returns null.
        if (usePersistedTitle) {
            noteModel = _setupNoteModel(persistVar.title1);
            if (noteModel != null) {
                gc.setTitle1(noteModel);
            }
        }
        noteModel = _setupNoteModel(persistVar.title2);
        if (noteModel != null) {
            gc.setTitle2(noteModel);
        }
        noteModel = _setupNoteModel(persistVar.title3);
        if (noteModel != null) {
            gc.setTitle3(noteModel);
        }
        noteModel = _setupNoteModel(persistVar.title4);
        if (noteModel != null) {
            gc.setTitle4(noteModel);
        }
        noteModel = _setupNoteModel(persistVar.footnote1);
        if (noteModel != null) {
            gc.setFootnote1(noteModel);
        }
        noteModel = _setupNoteModel(persistVar.footnote2);
        if (noteModel != null) {
            gc.setFootnote2(noteModel);
        }
        
 
        TableAxisModel tam = gcm.getTableAxisModel();
        if (tam != null) {
            
        	// 0 turns the tree hierarchy off; any other value turns it on.
        	if (persistVar.showHierarchy == 0) {
            	tam.getHierarchyModel().setEnabled(false);
              }
            else {
            	tam.getHierarchyModel().setEnabled(true);
            }

        	

            // Columns come from the persisted list unless TABLE_COLUMNS is ignored in saved state.
            columns = _setupTableColumns(persistVar, usePersistedTableColumns);
            boolean illegalState = false;
           
            if (columns != null) {
            	
            	
                    for (int ii = 0; ii < columns.length; ii++) {
                        if (columns[ii] == null) {
                            illegalState = true;
                        }
                    }
                
                if (!illegalState) {
                    tam.setColumns(columns);
                }
                // Zones are rebuilt in saved order; one index can add both a variable zone and a
                // level zone, and names without a variable are skipped.
                if (persistVar.zoneVarName != null && persistVar.zoneVarName.length > 0) {
                    ArrayList zone = new ArrayList();
                    String name = null;
                    for (int ii = 0; ii < persistVar.zoneVarName.length; ii++) {
                        name = persistVar.zoneVarName[ii];
                        if (name != null) {
                            Variable var = (Variable)(columnVars.get(name) != null ?
                                columnVars.get(name) : chartVariables.get(name));
                            if (var != null) {
                                zone.add(new TableAxisZone(var));
                            }
                        }
                        if (persistVar.zoneLevel[ii] > -1) {
                            zone.add(new TableAxisZone(persistVar.zoneLevel[ii]));
                        }

                    }
                    if (zone.size() > 0) {
                        TableAxisZone[] zones = new TableAxisZone[zone.size()];
                        for (int ii = 0; ii < zone.size(); ii++) {
                            zones[ii] = (TableAxisZone)zone.get(ii);
                        }
                        tam.setZones(zones);
                    }
                }
            }
            if (dm != null) {
                // Data tip variables are restored by name with the same lookup as columns,
                // columnVars first.
                if (persistVar.datatipVarName != null && persistVar.datatipVarName.length > 0) {
                    ArrayList tipVars = new ArrayList();
                    String name = null;
                    for (int ii = 0; ii < persistVar.datatipVarName.length; ii++) {
                        name = persistVar.datatipVarName[ii];
                        if (name != null) {
                            Variable var = (Variable)(columnVars.get(name) != null ? 
                                columnVars.get(name) : chartVariables.get(name));
                            if (var != null) {
                                tipVars.add(var);
                            }
                        }
                    }
                    if (tipVars.size() > 0) {
                        Variable[] datatipVars = new Variable[tipVars.size()];
                        for (int ii = 0; ii < tipVars.size(); ii++) {
                            datatipVars[ii] = (Variable)tipVars.get(ii);
                        }
                        dm.setDataTipVariable(datatipVars);
                    }
                }
                gcm.getDataTipModel().setContent(persistVar.datatipMode);
            }
            if (persistVar.isFontSet(persistVar.headerFont))
            {
            	tam.getLabelTextStyle().setFont(persistVar.createFont(persistVar.headerFont));
            }
            if (persistVar.isColorSet(persistVar.headerFontClr))
            {
            	tam.getLabelTextStyle().setColor(persistVar.createColor(persistVar.headerFontClr));
            }
            if (persistVar.isFontSet(persistVar.rowFont))
            {
            	tam.getValueTextStyle().setFont(persistVar.createFont(persistVar.rowFont));
            }
            if (persistVar.isColorSet(persistVar.rowFontClr))
            {
            	tam.getValueTextStyle().setColor(persistVar.createColor(persistVar.rowFontClr));
            }
            
            // Header and row backgrounds are set as one-element color arrays.
            if (persistVar.isColorSet(persistVar.headerBackground))
            {
            	Color colors[] = new Color[1];
            	colors[0] = persistVar.createColor(persistVar.headerBackground);
            	tam.getLabelCellStyle().setBackgroundColors(colors);
            }
            if (persistVar.isColorSet(persistVar.rowBackground))             
            {
            	Color colors[] = new Color[1];
            	colors[0] = persistVar.createColor(persistVar.rowBackground);
            	tam.getValueCellStyle().setBackgroundColors(colors);
            }
            if (persistVar.cellPadding != -1) 
            {
            	// Cell padding is in py units; -1 means it was not saved.
            	tam.setCellPadding(new BaseLength(persistVar.cellPadding, "py"));
            }

            if (persistVar.isColorSet(persistVar.rowSelectionClr))
            {
	            // The selection color goes both to the chart and to the value cell style.
	            gc.setRowSelectionColor(persistVar.createColor(persistVar.rowSelectionClr));
	            gc.getGraphModel().getTableAxisModel().getValueCellStyle()
            		.setRowSelectionBackgroundColor(persistVar.createColor(persistVar.rowSelectionClr));
            }

        }
        
        // Each bar kind with a saved color has its fill recolored and collected; the collected
        // list becomes fillStyles, which is empty when no bar color was saved.
        DataElementStyles des = gcm.getDataElementStyles();
        ArrayList modifiedArrayList = new ArrayList();
        
        FillStyle fs = des.getNormalFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.normalBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.normalBar));
        	modifiedArrayList.add(fs);
                
        }
            
        fs = des.getSlackFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.slackBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.slackBar));
        	modifiedArrayList.add(fs);

        }
        fs = des.getCriticalFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.criticalBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.criticalBar));

        	modifiedArrayList.add(fs);        }
        fs = des.getActualFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.actualBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.actualBar));
        	modifiedArrayList.add(fs);
        }
        fs = des.getResourceFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.resourceBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.resourceBar));
        	modifiedArrayList.add(fs);

        }
        fs = des.getBaselineFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.baselineBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.baselineBar));
        	modifiedArrayList.add(fs);

        }
        
        fs = des.getBreakTimeFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.breaktime))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.breaktime));
        	modifiedArrayList.add(fs);

        }
        
        fs = des.getCustomSchedule1FillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.custom1Bar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.custom1Bar));
        	modifiedArrayList.add(fs);
        }
        fs = des.getCustomSchedule2FillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.custom2Bar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.custom2Bar));
        	modifiedArrayList.add(fs);
        }
        
        fillStyles = (FillStyle[])modifiedArrayList.toArray(new FillStyle[0]);
        

        //maintain the length of the fillstyle array equal to number of LCB_RGB values
    if (persistVar.legColorBy != null)
    {

        // Color-by fills are rebuilt from keys LCBk_R, LCBk_G, LCBk_B and LCBk_ALP for k from 0 to
        // the saved legend size minus one. Values are parsed as floats and truncated, so 127.9
        // gives 127; a missing key keeps the value from the previous k, or 0 at k = 0.
        if ((persistVar.legColorBy.size())>0) {

    	
    	ArrayList lcbArrayList = new ArrayList();
    	
        LinkedHashMap legColorCol = persistVar.legColorBy;
	
        String tempR=null,tempG=null,tempB=null,tempAlp=null;			
        int r_intval=0,g_intval=0,b_intval=0,alp_intval=0;
        
        Float f = null;
        String r_val=null,g_val=null,b_val=null,alp_val=null;
        
        
        int legValuesSize = persistVar.getActualColorByLegendSize();                
        
        for(int k=0;k<legValuesSize;k++)
        {        
     
        	tempR = "LCB"+k+"_R";
        	if(legColorCol.containsKey(tempR))
        	{
        		r_val = (legColorCol.get(tempR)).toString();
        		f = new Float(r_val);
            r_intval = f.intValue();
        	}
        	tempG = "LCB"+k+"_G";
	    if(legColorCol.containsKey(tempG))
        	{
        		 g_val = (legColorCol.get(tempG)).toString();
                 f = new Float(g_val);
                 g_intval = f.intValue();
	    }
	    tempB = "LCB"+k+"_B"; 
	    if(legColorCol.containsKey(tempB))
	    {
	    	 b_val = (legColorCol.get(tempB)).toString();
	    	 f = new Float(b_val);
             b_intval = f.intValue();
	    }
	    
	tempAlp = "LCB"+k+"_ALP";
    if(legColorCol.containsKey(tempAlp))
	{
		alp_val = (legColorCol.get(tempAlp)).toString();
		f = new Float(alp_val);
		alp_intval = f.intValue();
	} 
    
    
    // Example: LCB0_R 255, LCB0_G 0, LCB0_B 0 and LCB0_ALP 255 give an opaque red fill.
    FillStyle modiStyle = new FillStyle(new Color(r_intval,g_intval,b_intval,alp_intval) );
	 lcbArrayList.add(modiStyle);

   
    // Array and model are reset on each pass, so after the loop they hold one fill per legend
    // entry.
    fillStyles = (FillStyle[])lcbArrayList.toArray(new FillStyle[0]);
    gcm.getDataElementStyles().setFillStyles(fillStyles);
    
        }
        
        
        }
        }
  
    	// The outline color needs both a saved color and an existing outline style.
    	if (persistVar.isColorSet(persistVar.barOutline) && des.getOutlineLineStyle()!=null)
    
            des.getOutlineLineStyle().setColor(persistVar.createColor(persistVar.barOutline));
        
        if (des.getConnectingLineStyle()!=null)
        {
	      if(persistVar.isColorSet(persistVar.connectionLine))
	            des.getConnectingLineStyle().setColor(persistVar.createColor(persistVar.connectionLine));
	        
	      // Connector thickness is in px; a showConnectingLines of 0 hides the lines and any other
	      // value shows them.
	      if (persistVar.connectionLineSize > -1)
	            des.getConnectingLineStyle().setThickness(new BaseLength(persistVar.connectionLineSize, "px"));
	      
	      if (persistVar.showConnectingLines == 0) {
	            des.getConnectingLineStyle().setVisibilityPolicy(GraphConstants.FALSE);
	      }
	      else {
	            des.getConnectingLineStyle().setVisibilityPolicy(GraphConstants.TRUE);
	      }
        }
        // A saved milestone symbol of -1 means no marker was saved; otherwise a new marker
        // replaces the model's milestone marker.
        if (persistVar.milestoneMarker.getSymbol()>-1)
        {
            MarkerStyle newMarker = new MarkerStyle(persistVar.milestoneMarker.getSymbol());
            
            if (persistVar.milestoneMarker.getSize() > -1)
            	newMarker.setSize(new BaseLength(persistVar.milestoneMarker.getSize(), "px"));
            if (persistVar.milestoneMarker.getVisible() == 0)
            	newMarker.setVisible(false);
            else
            	newMarker.setVisible(true);
            if (persistVar.isColorSet(persistVar.milestoneMarker.getColor()))
            	newMarker.setColor(persistVar.createColor(persistVar.milestoneMarker.getColor()));
            
            des.setMilestoneMarkerStyle(newMarker);
        	
        }
        if (persistVar.targetMarker.getSymbol()>-1)
        {
            MarkerStyle newMarker = new MarkerStyle(persistVar.targetMarker.getSymbol());
            
            if (persistVar.targetMarker.getSize() > -1)
            	newMarker.setSize(new BaseLength(persistVar.targetMarker.getSize(), "px"));
            if (persistVar.targetMarker.getVisible() == 0)
            	newMarker.setVisible(false);
            else
            	newMarker.setVisible(true);
            if (persistVar.isColorSet(persistVar.targetMarker.getColor()))
            	newMarker.setColor(persistVar.createColor(persistVar.targetMarker.getColor()));
            // The target marker is copied onto the existing style with apply rather than replacing
            // it.
            MarkerStyle mk = des.getTargetMarkerStyle();
            if (mk != null) {
            	mk.apply(newMarker); 
            }
        	
        }
        if (persistVar.isFontSet(persistVar.annotateFont))
        	gcm.getAnnotationLabelTextStyle().setFont(persistVar.createFont(persistVar.annotateFont));
        
        if (persistVar.annotateSymbolSize > -1)
            gcm.setAnnotationSymbolSize(new BaseLength(persistVar.annotateSymbolSize, "px"));
        
        CompoundTimeAxisModel dam = gcm.getDateAxisModel();
        if (dam != null)
        {
	        
	        // 1.0 is treated as no saved zoom.
	        if (persistVar.dateAxisZoomFactor != 1.0)
	            {
	            dam.setZoomFactor(persistVar.dateAxisZoomFactor);
	            }
	        // Example: magnitude 2 with unit GraphConstants.TIME_INTERVAL_WEEK asks for two of
	        // that unit to be visible; magnitude 0 or an invalid unit leaves the span alone.
	        if (persistVar.dateAxisMagnitude > 0 && GraphConstants.TIME_INTERVAL.isValid((int)persistVar.dateAxisUnit)) { 
	            TimeLength time = new TimeLength((int)persistVar.dateAxisMagnitude, (int)persistVar.dateAxisUnit);
	            dam.setPreferredVisibleTimeLength(time);
	            }
	        if (persistVar.isColorSet(persistVar.dateAxisBackground)) {
	            Color c = persistVar.createColor(persistVar.dateAxisBackground);
	            Color[] clrs = new Color[1];
	            clrs[0] = c;
	            dam.getValueCellStyle().setBackgroundColors(clrs);
	        }
	        
	        // Each of the three date axis tiers is set from its own saved entry: upper, middle,
	        // lower.
	        if (dam.getTimePeriodModel1()!=null)
	        	 _setupDateAxis(dam.getTimePeriodModel1(),persistVar.dateAxisUpper);
	        if (dam.getTimePeriodModel2()!=null)
	            _setupDateAxis(dam.getTimePeriodModel2(),persistVar.dateAxisMiddle);
	        if (dam.getTimePeriodModel3()!=null)
	            _setupDateAxis(dam.getTimePeriodModel3(),persistVar.dateAxisLower);
        }
        if (gcm.getLegendModel()!=null)
        	
        {
        	LegendModel lm = gcm.getLegendModel();
       	
	        if (usePersistedShowLegend) {
	            if (persistVar.showLegend == 0) {
	                lm.setVisible(false);
	            }
	            else {
	                lm.setVisible(true);
	            }
	        }
	        if (lm.getBackgroundFillStyle()!=null) {
	            if (persistVar.isColorSet(persistVar.legendBackground)) {                	
	                lm.getBackgroundFillStyle().setSolidFillColor(persistVar.createColor(persistVar.legendBackground));     
	            }
	            if (persistVar.showLegendBackground == 0) {
	                lm.getBackgroundFillStyle().setVisible(false);
	                }
	            else {
	                lm.getBackgroundFillStyle().setVisible(true);
	                }
	        }                
	        if (lm.getFrameLineStyle()!=null)
	        {
	        	if (persistVar.isColorSet(persistVar.legendFrame))
        	 	lm.getFrameLineStyle().setColor(persistVar.createColor(persistVar.legendFrame));
	        	// The frame visibility policy is taken from persisted data as saved.
	        	lm.getFrameLineStyle().setVisibilityPolicy(persistVar.showLegendFrame);
	        }
	        noteModel = _setupNoteModel(persistVar.legendLabel);
	        if (noteModel != null)
	        {
	        	lm.setLabel(noteModel.getText());
	        	if (noteModel.getTextStyle() != null)
	        		lm.setLabelTextStyle(noteModel.getTextStyle());
	        }
	        
	        // Saved categories, the value map and the color-by counters below apply only when
	        // neither LEGEND nor LEGEND_FOR_COLOR_BY is ignored; the first-time flag is always
	        // applied.
	        if (usePersistedLegendLabelText && persistVar.legValues!=null && persistVar.legValues.length > 0) {
	            lm.setCategories(persistVar.legValues);
	        }
	        
	        LinkedHashMap legendValuesMap = persistVar.getLegendValuesMap();
	        if (usePersistedLegendLabelText && (legendValuesMap != null) && !legendValuesMap.isEmpty())
	        {
	        	lm.setLegendValuesIndexMap(legendValuesMap);
	        }
	        
	        int flag = persistVar.getFlag();
	        lm.setIsFirstTime(flag);
	        
	        int strVectColorByFlag = persistVar.getStrVectColorByFlag();
	        if (usePersistedLegendLabelText)
	        {
	        lm.setFirstTimeStringVectorCOLOR_BY(strVectColorByFlag);
	        }
	       
	        int colorVectColorByFlag = persistVar.getColorVectColorByFlag();
	        if (usePersistedLegendLabelText)
	        {
	        	lm.setFirstTimeColorVectorCOLOR_BY(colorVectColorByFlag);
	        }
	        
	        int actualColorByLegendSize = persistVar.getActualColorByLegendSize();
	        if (usePersistedLegendLabelText)
	        {
	        lm.setActualCOLOR_BYLegendSize(actualColorByLegendSize);
	        }
	       	        
	        int milestoneColorByMkrIdx = persistVar.getMilestoneColorByMrkIndex();
	        if (usePersistedLegendLabelText)
	        {
	        lm.setMilestoneMarkerIndex(milestoneColorByMkrIdx);	
	        }
	        
	        int targetColorByMkrIdx = persistVar.getTargetColorByMrkIndex();
	        if (usePersistedLegendLabelText)
	        {
	        lm.setTargetMarkerIndex(targetColorByMkrIdx);	        	
	        }
	                
	        // Refits the data element fills to the legend categories now in place, using the fills
	        // gathered above.
	        setDataElementStyles(gcm, fillStyles);
	        
	        noteModel = _setupNoteModel(persistVar.legendValues);
	        if (noteModel != null)
	        {
	        	if(noteModel.getTextStyle() != null)
	        	lm.setValueTextStyle(noteModel.getTextStyle());
	        }
	        

                
        }              
        
        // Grid line visibility policies are taken from persisted data as saved.
        gcm.getDateAxisModel().getGridLineStyle().setVisibilityPolicy(persistVar.showDateGridLines);
        gcm.getTableAxisModel().getGridLineStyle().setVisibilityPolicy(persistVar.showTableGridLines);
        
        if (gcm.getDateAxisModel().getWeekendBandFillStyle()!=null) {
	        if (persistVar.isColorSet(persistVar.weekendClr))
	        {
	            gcm.getDateAxisModel().getWeekendBandFillStyle().setSolidFillColor(persistVar.createColor(persistVar.weekendClr));
	        }
	        // Weekend bands show only when the saved value is exactly 1.
	        if (persistVar.showWeekends == 1)
	        {	       		        	
	            gcm.getDateAxisModel().getWeekendBandFillStyle().setVisible(true);
	        }
	        else
	        {	        		        	
	            gcm.getDateAxisModel().getWeekendBandFillStyle().setVisible(false);
	        }
	   }
        // Holiday bands made by readHolidayData are recolored and shown or hidden; 0 hides them.
        if (gcm.getDateAxisModel()!=null && gcm.getDateAxisModel().getReferenceBandModels() != null)
        {
        	ReferenceBandModel holidays[] = gcm.getDateAxisModel().getReferenceBandModels();
        	for (int ii =0; ii < holidays.length; ii++)
        	{
        		if (persistVar.isColorSet(persistVar.holidayClr))
        			holidays[ii].getFillStyle().setSolidFillColor(persistVar.createColor(persistVar.holidayClr));
        		if (persistVar.showHolidays == 0)
        			holidays[ii].setVisible(false);
        		else
        			holidays[ii].setVisible(true);
        	}
        	
        }
        
        // A new time-now line is built only when the saved data says one existed, timenowNull 0,
        // and it then replaces the model's line.
        ReferenceLineModel timeNowRefLineModel = new ReferenceLineModel();
        
        if (timeNowRefLineModel != null &&  persistVar.timenowNull == 0) {
            
        	timeNowRefLineModel.setPosition(persistVar.timenowPos);           
        	if(!Double.isNaN(persistVar.timenowPosObject))
        	{
        		// A saved object position is taken as milliseconds for a Date.
        		timeNowRefLineModel.setPositionAsObject(new Date((long)persistVar.timenowPosObject));
        		
        	}
        	
            						
            // Black is used unless a line color was saved.
            Color timenowColor	= Color.BLACK;
            if (persistVar.isColorSet(persistVar.timenowClr)) {
            	
                timenowColor = persistVar.createColor(persistVar.timenowClr);
            }
            
           BaseLength timenowThickness = new BaseLength(persistVar.timenowWidth, "px");
            StrokeLineStyle refLineStyle = new StrokeLineStyle(persistVar.timenowStyle, timenowColor, timenowThickness, persistVar.showTimenow);
            
            timeNowRefLineModel.setLineStyle(refLineStyle);
            gcm.setTimeNowReferenceLineModel(timeNowRefLineModel);
        }
        
        if (ps != null) {
            // 1 selects landscape; margins are always set; a psFitToPage of 1 uses the saved page
            // counts, otherwise the saved scale.
            if (persistVar.psLandscape == 1) {
                ps.setLandscapeMode();
            }
            else {
                ps.setPortraitMode();
            }
            ps.setMargins(persistVar.psMarginTop, persistVar.psMarginLeft, persistVar.psMarginBottom, persistVar.psMarginRight);
            if (persistVar.psFitToPage == 1) {
                ps.setFitToPageEnabled(true);
                ps.setFitToPages(persistVar.psFitHorizontal, persistVar.psFitVertical);
            }
            else {
                ps.setScale(persistVar.psScaleX, persistVar.psScaleY);
            }
        }

        // A VIEWSTART date of timenow moves the view start to the saved time-now position, when
        // that position is a number.
        String date =  (String)viewStartHashMap.get("viewstartdate");
               
        if(!Double.isNaN(persistVar.timenowPos) && date != null)
        if(date.equals("timenow")) // When the view start is "timenow", the chart starts at the timenow position
        	{				// otherwise the default starting point is kept
        		gcm.setViewStart(persistVar.timenowPos);
        	}
       
        
    }



	/**
	 * Applies one saved date axis tier: format if saved, visible only when the saved value is 1, a
	 * time length when unit and magnitude are both at least 0, then font and color if saved.
	 */
	private void _setupDateAxis(TimePeriodModel timePeriodModel,
			Persist.axis dateAxis) {
		if (dateAxis.getFormat() != null) {
			timePeriodModel.setFormat(dateAxis.getFormat());
		}
		if (dateAxis.getVisible() != 1) {
			timePeriodModel.setVisible(false);
		} else {
			timePeriodModel.setVisible(true);
		}
		if (dateAxis.getUnit() > -1 && dateAxis.getMagnitude() > -1) {
			TimeLength time = new TimeLength(dateAxis.getMagnitude(), dateAxis
					.getUnit());
			timePeriodModel.setTimeLength(time);
		}
		if (persistVar.isFontSet(dateAxis.getFont())) {
			timePeriodModel.getTextStyle().setFont(
					persistVar.createFont(dateAxis.getFont()));
		}
		if (persistVar.isColorSet(dateAxis.getColor())) {
			timePeriodModel.getTextStyle().setColor(
					persistVar.createColor(dateAxis.getColor()));
		}
	}

	/**
	 * Returns a note with a text style when a font, color, justification or hidden state was
	 * saved, otherwise a plain note with the saved text; it never returns null.
	 */
	private NoteModel _setupNoteModel(Persist.note newNote) {
		if (persistVar.isFontSet(newNote.getFont())
				|| persistVar.isColorSet(newNote.getColor())
				|| newNote.getJustification() != -1
				|| newNote.getVisible() != 1) {
			TextStyle ts = new TextStyle();
			if (newNote.getVisible() != 1) {
				ts.setVisible(false);
			} else {
				ts.setVisible(true);
			}
			if (newNote.getJustification() != -1) {
				ts.setJustification(newNote.getJustification());
			}
			if (persistVar.isColorSet(newNote.getColor())) {
				ts.setColor(persistVar.createColor(newNote.getColor()));
			}
			if (persistVar.isFontSet(newNote.getFont())) {
				ts.setFont(persistVar.createFont(newNote.getFont()));
			}
			return new NoteModel(newNote.getText(), ts);
		}
		return new NoteModel(newNote.getText());
	}

	/**
	 * Parses TABLE_COLUMNS, a comma list of entries such as variableName=COST format=FMT8. or
	 * variableName='A B'. Each name is upper-cased and appended to colNames, and added to varNames
	 * unless already there or an annotation variable. The key is matched with case; a format is
	 * stored under the upper-cased name.
	 */
	private void _parseColumnAttributes(String colAttr, HashMap fmtHashMap,
			ArrayList colNames) {
		if (colAttr != null) {
			String[] attributes = colAttr.split(",");
			for (int ii = 0, kk = 0; ii < attributes.length; ii++) {
				String attr = attributes[ii];
				int attrLength = attributes[ii].length();
				int beginIDX = 0;
				int endIDX = 0;
				boolean foundInAnnoDataSet;

				// parse out the variable name
				beginIDX = attr.indexOf("variableName");
				if (beginIDX > -1) {
					beginIDX = attr.indexOf('=', beginIDX);
					if (beginIDX > -1) {
						beginIDX++;
						// skip the whitespace
						while ((beginIDX < attrLength)
								&& attr.charAt(beginIDX) == ' ')
							beginIDX++;
						// A quote at the start means the value runs to the matching quote;
						// otherwise it stops at the next space or the end.
						int firstChar = ((beginIDX < attrLength) ? attr
								.charAt(beginIDX) : ' ');
						// var name can start with an apostrophe or quote
						if ((firstChar == '"') || (firstChar == '\'')) {
							beginIDX++;
							endIDX = attr.indexOf(firstChar, beginIDX);
						} else {
							endIDX = beginIDX;
							// unquoted strings can be terminated by a space
							while ((endIDX < attrLength)
									&& attr.charAt(endIDX) != ' ') {
								endIDX++;
							}
						}
						varName = null;
						// A missing closing quote makes indexOf return -1 and substring throw, and
						// the entry is dropped.
						try {
							varName = attr.substring(beginIDX, endIDX).trim()
									.toUpperCase();
						} catch (Exception e) {
							varName = null;
							if (showStack) {
								System.out.println("e=" + e);
								e.printStackTrace();
							}
						}
						if (null != varName && varName.length() > 0) {
							// kk counts accepted names, so they keep their TABLE_COLUMNS order.
							colNames.add(kk++, varName);
							foundInAnnoDataSet = false;
							// Annotation columns belong to the annotation data set, so they are
							// not requested from the schedule data.
							if (null != annoDatasetName) {
								for (int jj = 0; (jj < annoVarNames.size())
										&& (!foundInAnnoDataSet); jj++) {
									String temp = (String) annoVarNames.get(jj);
									if (null != temp
											&& temp.compareToIgnoreCase(varName) == 0) {
										foundInAnnoDataSet = true;
									}
								}
							}
							// ensure we do not have duplicate columns
							boolean alreadyInVarNameList = false;
							for (int jj = 0; (jj < varNames.size())
									&& (!alreadyInVarNameList)
									&& (!foundInAnnoDataSet); jj++) {
								String temp = (String) varNames.get(jj);
								if (null != temp
										&& temp.compareToIgnoreCase(varName) == 0) {
									alreadyInVarNameList = true;
								}
							}
							if (!alreadyInVarNameList && !foundInAnnoDataSet) {
								varNames.add(varName);
							}
							// get the user specified format for the variable
							beginIDX = attr.indexOf("format");
							if (beginIDX > -1) {
								beginIDX = attr.indexOf('=', beginIDX);
								if (beginIDX > -1) {
									beginIDX++;
									// skip the whitespace
									while ((beginIDX < attrLength)
											&& attr.charAt(beginIDX) == ' ')
										beginIDX++;
									firstChar = ((beginIDX < attrLength) ? attr
											.charAt(beginIDX)
											: ' ');
									// user format can start with an apostrophe
									// or a quote
									if ((firstChar == '"')
											|| (firstChar == '\'')) {
										beginIDX++;
										endIDX = attr.indexOf(firstChar,
												beginIDX);
									} else {
										endIDX = beginIDX;
										// unquoted strings can be terminated by
										// a space
										while ((endIDX < attrLength)
												&& attr.charAt(endIDX) != ' ') {
											endIDX++;
										}
									}
									String formatName = null;
									try {
										formatName = attr.substring(
												beginIDX, endIDX).trim();
									} catch (Exception e) {
										formatName = null;
										if (showStack) {
											System.out.println("e=" + e);
											e.printStackTrace();
										}
									}
									if (formatName != null) {
										fmtHashMap.put(varName, formatName);
									}
								}
							}
						} // valid variable name
					} // valid variable name begin index
				} // valid variable name found
			} // end for through all attributes
		}
	}

	/**
	 * Parses REFLINES, a comma list whose entries need date= and may set color, type, width,
	 * label, labelColor, endDate, increment and multiplier. Entries are stored as RefLineData
	 * under refdate1, refdate2 and so on, all with the overall informat as format.
	 */
	private void _parseReflinesAttributes(String reflineAttr,
			HashMap reflineHashMap, String fmt) {
		if (reflineAttr != null) {
			int numRefs = 0;
			String attr;
			int attrLength;
			String[] attributes = reflineAttr.split(",");
			String clr;
			Color color;
			Color labelColor;
			int lineWidth;
			RefLineData rld = null;
			String date = null;
			String formatName = null;
			String label = null;
			String lineWid = null;
			String lineStyle = null;
			String increment = null;
			String multiplier = null;
			String endDate = null;

			for (int ii = 0; ii < attributes.length; ii++) {
				attr = attributes[ii];
				attrLength = attributes[ii].length();
				rld = null;
				// get the date
				date = _parseArg("date", attr, attrLength, false);
				if (date != null && date.length() > 0) {// must have at lease 1
					// date before continuing
					formatName = fmt;
					// apply style attributes
					if (formatName != null && formatName.length() > 0) {
						numRefs++;
						color = Color.black;
						clr = _parseArg("color", attr, attrLength, false);
						if (clr != null && clr.length() > 0) {
							// Color names SASColors does not know fall back to black.
							color = SASColors.getInstance().getColor(
									clr.trim());
							if (color == null) {
								color = Color.black;
							}
						}
						lineStyle = _parseArg("type", attr, attrLength, false);
						lineWid = _parseArg("width", attr, attrLength, false);
						lineWidth = 1;
						if (lineWid != null && lineWid.length() > 0) {
							try {
								// Width is parsed as a number and truncated, so 2.7 gives 2; text
								// that is not a number gives 1.
								lineWidth = (Double.valueOf(lineWid.trim()))
										.intValue();
							} catch (Exception e) {
								lineWidth = 1;
								if (showStack) {
									System.out.println("e=" + e);
									e.printStackTrace();
								}
							}
						}
						// The label is the only value read as a single-quoted string, so it may
						// contain spaces.
						label = _parseArg("label", attr, attrLength, true);
						labelColor = null;
						clr = _parseArg("labelColor", attr, attrLength, false);
						if (clr != null && clr.length() > 0) {
							labelColor = SASColors.getInstance().getColor(
									clr.trim());
						}
						endDate = _parseArg("endDate", attr, attrLength, false);
						increment = _parseArg("increment", attr, attrLength, false);
						multiplier = _parseArg("multiplier", attr, attrLength, false);
						rld = new RefLineData(date, endDate, formatName, color,
								label, labelColor, lineStyle, lineWidth,
								increment, multiplier);
						reflineHashMap.put("refdate" + numRefs, rld);
					}
					date = null;
					endDate = null;
					formatName = null;
					color = null;
					label = null;
					labelColor = null;
					lineStyle = null;
					lineWid = null;
					increment = null;
					multiplier = null;
				}
			}
			reflineHashMap.put("refdate" + numRefs, rld);
		}
	}

	/**
	 * Parses VIEWSTART, for example date=timenow, or a date with an optional format=. The stored
	 * format is the given one, or the overall informat when none is given.
	 */
	private void _parseViewStartAttributes(String viewStartAttr,
			HashMap viewStartHashMap, String fmt) {
		if (viewStartAttr != null) {
			String date = null;
			String formatName = null;
			// get the date
			date = _parseArg("date", viewStartAttr, viewStartAttr.length(), false);
			// get the format
			formatName = _parseArg("format", viewStartAttr, viewStartAttr
					.length(), false);
			// save the date if there is one
			if (date != null && date.length() > 0) {// must have at lease 1 date
				// before continuing
				viewStartHashMap.put("viewstartdate", date);
				date = null;
			}
			// save the format
			String applyFmt = null;
			if (formatName != null) {
				applyFmt = formatName;
			} else {
				applyFmt = fmt;
			}
			if (formatName != null && formatName.length() > 0) {
				viewStartHashMap.put("viewstartformat", applyFmt);
				formatName = null;
			} else {// there isn't a specific format for the viewStartDate
				// but there may have been an overall format so save anyway
				viewStartHashMap.put("viewstartformat", applyFmt);
			}
		}
	}

	/**
	 * Parses JAVASCRIPT_MENUITEM, a comma list of entries like menuitem='Text' function='name';
	 * entry i is stored under jsFunction followed by i, with null fields when a key is missing.
	 */
	private void _parseJavascriptMenuItemAttributes(String jsAttr,
			HashMap jsHashMap) {
		if (jsAttr != null) {
			String attr;
			int attrLength;
			String[] attributes = jsAttr.split(",");
			MenuItemData mid = null;
			String menuText = null;
			String function = null;

			for (int ii = 0; ii < attributes.length; ii++) {
				attr = (attributes[ii]).trim();
				attrLength = attributes[ii].length();
				mid = null;
				// get the menuItem
				menuText = _parseArg("menuitem", attr, attrLength, true);
				function = _parseArg("function", attr, attrLength, true);
				mid = new MenuItemData(menuText, function);
				jsHashMap.put("jsFunction" + ii, mid);
				menuText = null;
				function = null;
			}
		}
	}

	/**
	 * Returns nine labels in this order: normal, slack, critical, actual, resource, baseline,
	 * break time, milestone, target. Each comes from its LEGEND key, such as normalText='Planned',
	 * the first occurrence winning, or else from the RB text for the matching key.
	 */
	private String[] _parseLegendAttributes(String legendCategories) {
		String normal = null;
		String slackTime = null;
		String criticalJob = null;
		String actual = null;
		String resource = null;
		String baseline = null;
		String milestone = null;
		String target = null;
		String breaktime = null;
		String[] legValue = null;
		if (legendCategories != null) {
			String[] attributes = legendCategories.split(",");
			int attributesLength = attributes.length;
			for (int ii = 0; ii < attributesLength; ii++) {
				String attr = attributes[ii];
				int attrLength = attributes[ii].length();

				if (null == normal) {
					normal = _parseArg("normalText", attr, attrLength, true);
				}
				if (null == slackTime) {
					slackTime = _parseArg("slackText", attr, attrLength, true);
				}
				if (null == criticalJob) {
					criticalJob = _parseArg("criticalText", attr, attrLength, true);
				}
				if (null == actual) {
					actual = _parseArg("actualText", attr, attrLength, true);
				}
				if (null == resource) {
					resource = _parseArg("resourceText", attr, attrLength, true);
				}
				if (null == baseline) {
					baseline = _parseArg("baselineText", attr, attrLength, true);
				}
				if (null == milestone) {
					milestone = _parseArg("milestoneText", attr, attrLength, true);
				}
				if (null == target) {
					target = _parseArg("targetText", attr, attrLength, true);
				}
				if (null == breaktime) {
					breaktime = _parseArg("breaktimeText", attr, attrLength, true);
				}
			}
		}// legend spec retrieved and processed.

		legValue = new String[9];
		String RB_KEY = "GanttChartMatrix.";
		// Set default values before we return the result.
		if (null != normal) {
			legValue[0] = normal;
		} else {
			legValue[0] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "normalJob.txt");
		}
		if (null != slackTime) {
			legValue[1] = slackTime;
		} else {
			legValue[1] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "slackTime.txt");
		}
		if (null != criticalJob) {
			legValue[2] = criticalJob;
		} else {
			legValue[2] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "criticalJob.txt");
		}
		if (null != actual) {
			legValue[3] = actual;
		} else {
			legValue[3] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "actual.txt");
		}
		if (null != resource) {
			legValue[4] = resource;
		} else {
			legValue[4] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "resource.txt");
		}
		if (null != baseline) {
			legValue[5] = baseline;
		} else {
			legValue[5] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "baseline.txt");
		}
		if (null != breaktime) {
			legValue[6] = breaktime;
		} else {
			legValue[6] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "breaktime.txt");
		}
		if (null != milestone) {
			legValue[7] = milestone;
		} else {
			legValue[7] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "milestone.txt");
		}
		if (null != target) {
			legValue[8] = target;
		} else {
			legValue[8] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "target.txt");
		}
		return (legValue);
	}

	/**
	 * Collects each entry='...' value of LEGEND_FOR_COLOR_BY in order; returns null when there are
	 * none.
	 */
	private String[] _parseColorByLegendAttributes(String legendCategories) {
		String entry = null;
		String[] legValue = null;
		ArrayList entryArrayList = new ArrayList();

		if (legendCategories != null) {
			String[] attributes = legendCategories.split(",");
			for (int ii = 0; ii < attributes.length; ii++) {
				String attr = attributes[ii];
				int attrLength = attributes[ii].length();

				entry = _parseArg("entry", attr, attrLength, true);
				if (entry != null && entry.length() > 0) {
					entryArrayList.add(entry);
				}
			}
		}// legend spec retrieved and processed.

		if (entryArrayList.size() != 0) {
			legValue = new String[entryArrayList.size()];
			legValue = (String[]) entryArrayList.toArray(legValue);
		}
		return (legValue);
	}

	/**
	 * Turns each comma-separated name in IGNORE_SAVED_STATE into a false usePersisted flag; names
	 * are matched without case and unknown ones are reported.
	 */
	private void _parseIgnoreSavedState(String parseString) {
		if (parseString != null) {
			String parm;
			String[] ignore = parseString.split(",");
			for (int ii = 0; ii < ignore.length; ii++) {
				if (ignore[ii] != null) {
					parm = ignore[ii].trim();
					if (parm.compareToIgnoreCase("TITLE") == 0)
						usePersistedTitle = false;
					else if (parm.compareToIgnoreCase("BACKGROUND_IMAGE") == 0)
						usePersistedBackground = false;
					else if (parm.compareToIgnoreCase("BACKGROUND_IMAGE_FILL") == 0)
						usePersistedBackgroundType = false;
					else if (parm.compareToIgnoreCase("LOGO_IMAGE") == 0)
						usePersistedLogo = false;
					else if (parm.compareToIgnoreCase("LOGO_PLACEMENT") == 0)
						usePersistedLogoJustification = false;
					else if (parm.compareToIgnoreCase("SHOW_LEGEND") == 0)
						usePersistedShowLegend = false;
					else if (parm.compareToIgnoreCase("SHOW_DATATIPS") == 0)
						usePersistedDataTipsEnabled = false;
					else if (parm.compareToIgnoreCase("TABLE_COLUMNS") == 0)
						usePersistedTableColumns = false;
					else if ((parm.compareToIgnoreCase("LEGEND") == 0)
							|| (parm.compareToIgnoreCase("LEGEND_FOR_COLOR_BY") == 0))
						usePersistedLegendLabelText = false;
					else {
						_showMessage(_format("ParameterParsingFailure.txt",
								parm), RB.getStringResource("parameterError.txt"),
								0);
					}
				}
			}
		}
	}

	/**
	 * Returns an icon for a reachable URL, or null when the URL is malformed, needs a login, or
	 * cannot be read. A needed login sets authenticationRequired for the rest of the run, which
	 * silences the later not-found messages in _createLogo and _createBackground.
	 */
	private ImageIcon _createURLImageIcon(String path, String description) {
		try {
			URL imgURL = HttpFile.toURL(path);
			if (imgURL == null) {
				return (null);
			}
			// Using the AppletHttpFileSystemView to test the ability to reach
			// this URL
			AppletHttpFileSystemView ahfsv = new AppletHttpFileSystemView(path,
					true);
			if (ahfsv.isAuthenticationRequired()) {
				authenticationRequired = true;
				_showMessage(_format("AccessProtectedBgLogoURL.fmt.txt", path),
						RB.getStringResource("AuthenticationURL.txt"),
						0);
				return (null);
			} else {
				// The description is the path, which _applyPersistedState compares to avoid
				// reloading the same image.
				ImageIcon iiObj = new ImageIcon(imgURL, description);
				return (iiObj);
			}
		} catch (MalformedURLException ex) {
			_showMessage(_format("BackgroundImageInvalidURL.fmt.txt", path), RB
					.getStringResource("IncorrectURL.txt"),
					0);
			return (null);
		} catch (IOException ex) {
			return (null);
		}
	}

	/**
	 * Updates the label made in createComponents; that label exists only for data read by name.
	 */
	private void updateDataSetLabel(String datasetName) {
		String labeltext = MessageFormat.format(RB.getStringResource("ScheduleDataSet.label.fmt.txt"),
				new String[] { datasetName });
		scheduleDataSetLabel.setText(labeltext);
	}



    /**
     * Lays out the data set label and chart, adds reference lines and the view start, applies the
     * graph style, loads background and logo, and takes the print support. Any exception is
     * reported as a chart creation error and the remaining steps are skipped.
     */
    private void createComponents()
    {
    	try {
	    	// Reset the color scheme when the cross-platform print dialog is used
	    	if( this.useCrossPlatformPrintDialog )
	    	{
	    		try {
				// A NullPointerException from resetting the scheme is ignored.
				ganttChartComponent.applyColorScheme(null);
	    		} catch( java.lang.NullPointerException x ) {}
	    	}

			// Auto repaint stays off until lastThingToSet at the end of finished.
			ganttChartComponent.setAutoRepaintEnabled(false);

			ganttChartComponent.setName("ganttChart1"); //$NON-NLS-1$

	        // disables antialiasing of graphics, keeps it for text
	        ganttChartComponent.getGraphModel().setAntialiasedGraphics(false);
	        ganttChartComponent.getGraphModel().setAntialiasedText(true);

	        // Show data tips
	        ganttChartComponent.getGraphModel().getDataTipModel().setVisible(true);

	        ganttChartComponent.getTitle1().setText(this.title);

	        // Clears the pane, including anything left from an earlier load.
	        contentPane.removeAll();

	        // Label naming the schedule data set
			if( scheduleDatasetName != null && scheduleXml == null )
			{
				// Added only for a data set read by name, and the name is recorded for
				// getSavedScheduleDataSets.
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
            if( refs != null && refs.length > 0 )
            	gcm.getDateAxisModel().setReferenceLineModels(refs);
            if(viewStartHashMap != null && viewStartHashMap.size()>0) {
            	String format = (String)viewStartHashMap.get("viewstartformat");
            	String date = (String)viewStartHashMap.get("viewstartdate");
                SASFormat fmt = SASFormat.getInstance(format);

                // timenow turns the time-now line on; any other date is read with the VIEWSTART
                // format, and an unreadable one puts the view start at 0.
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
						viewStartPosition = 0;
					}
	                gcm.setViewStart( viewStartPosition );
                }
            }

	    	// The graph style is applied after reference lines and view start are set.
	    	ganttChartComponent.applyGraphStyle( gs );

			if(background != null) {
				_createBackground();
			} else {
				// Without an image and without IMAGE_PATH the background browse option is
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
	        MarkerStyle newMarker = new MarkerStyle(MarkerStyle.SYMBOL_FLAG_FILLED);
	        newMarker.setColor(new Color(252,183,53));

			// Taken here so setPersistedState, which runs later in finished, can apply saved page
			// settings.
			printSupport = ganttChartComponent.getPrintSupport();
        }
        catch (Exception ex) {
            if(showStack)
            {
               System.out.println("ex="+ex);
               ex.printStackTrace();
            }
            // Call a generic Java exception message dialog.
            _showException(ex, "chartCreationError.txt");
        }

    }


   /**
    * Action method to create Logo image.
    */
   private void _createLogo()
   {
   	// Resolves LOGO_IMAGE against IMAGE_PATH and sets it when the image loads completely. Without
   	// IMAGE_PATH the logo must start with http:. With it, IMAGE_PATH must start with http:, a full
   	// logo URL must lie under IMAGE_PATH, and a relative logo is joined with a slash, so path P
   	// and logo a.png give P/a.png.
   	int  imgLoadStatus;
   	String fullLogoPath = null;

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
			fullLogoPath = imagePath + '/' + logo;
		}
	}

	imageIcon = _createURLImageIcon(fullLogoPath, fullLogoPath);

	if(imageIcon != null) {
		imgLoadStatus = imageIcon.getImageLoadStatus();
		// Only a completely loaded image is used; any other load status falls through to the
		// messages below.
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

	// No not-found message when a login was needed, since _createURLImageIcon reported that
	// already.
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
    }


	/**
	* Checks if logo image and imagepath are compatible to each other
	*/
	private boolean areImgPathAndLogoImageCompatible() {
		// Drops the file name from LOGO_IMAGE, then one path segment per pass, comparing each
		// prefix with IMAGE_PATH without case. When no slash is left, substring throws and the
		// method returns false.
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

    	 // Connects to the host and port with a fixed class id and the stored credentials, and
    	 // narrows the returned object to IWorkspace. The connection goes into cx and the factory
    	 // admin into admin for persist to release; on failure a message is shown and null
    	 // returned.
    	 IWorkspace    iWorkspace = null;
        try
        {
            String classID = "440196d4-90f0-11d0-9f41-00a024bb830c";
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
    }


   /**
    * Read a table, either through JDBC or from the loaded XML tables.
    */
	private TableModel _readTable(String dataset, String[] vars, String where,
	                              boolean allColumns, boolean readLabels, boolean cache )
	{
	    // Reads through JDBC unless XML data is present or the name is the SCHEDULE_XML table.
	    // With cache true the JDBC rows are copied into a GenTableModel and its connection closed;
	    // with cache false the open adapter is returned. An unknown XML table name is reported and
	    // gives null.
	    Object o = null;
	    if( xmlInlineData == null && xmlUrl == null && ( scheduleXml == null || !dataset.equals(scheduleDatasetName) ) )
	    {
	        JDBCToTableModelAdapter tma = _createJDBCAdapter(dataset, vars, where, allColumns, readLabels);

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
				_preprocessXmlTable(xtm, vars, allColumns, readLabels);
	        	o = xtm;
	        }
	         else // Missing or invalid XML dataset name
	        	_showMessage(_format("MissingXmlDataset.txt", dataset), RB.getStringResource("dataReadError.txt"), javax.swing.JOptionPane.ERROR_MESSAGE);
	    }
	    return (TableModel)o;
	}


	/**
	* Extract relevant columns from an XmlTable.
	*/
	private void _preprocessXmlTable( XmlTableModel xtm, String[] vars, boolean allColumns,
										 boolean readLabels )
	{
		// Upper-cases and trims column names so they match role names. With allColumns,
		// columnVarNames becomes every column name; otherwise only requested columns are kept,
		// unless none or all match, in which case the table stays whole. readLabels refills
		// columnLabels.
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

				// Example: columns TASK, COST, ES with vars TASK and ES keep two of three, and
				// keepColumns drops COST.
				if( keepCount > 0 && keepCount < ncols )
				{
					xtm.keepColumns(keep);

					ncols = xtm.getColumnCount();
				}
			}

			if( readLabels )
			{
                clearHashMap(columnLabels);
				for( int c = 0; c < ncols; c++ )
					columnLabels.put(xtm.getColumnName(c), xtm.getColumnLabel(c));
			}
		}
	}


    /**
     * Generic table model holding a copy of the data read through JDBC.
     */
	private class GenTableModel extends DefaultTableModel
	{
	    private Class columnClass[];
		/**
		 * Copies every cell from the adapter into memory with trimming on, takes upper-case
		 * trimmed column names and the column classes, then closes the connection. On an error the
		 * message is shown and the model may stay empty.
		 */
		public GenTableModel(JDBCToTableModelAdapter inputData)
		{
			try {
	            int rowCount    = inputData.getRowCount();
	            int columnCount = inputData.getColumnCount();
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

			// The adapter is closed whether or not the copy succeeded.
			inputData.close();
		}


	   /**
		* Return the type of the column
		*/
	   	public Class getColumnClass(int column)
		{
			// Classes are the ones the adapter reported at copy time, not taken from the copied
			// values.
			return columnClass[column];
		} // end getColumnClass(int)
	}



    /**
     * Specific table model for XML data.
     */
	private class XmlTableModel extends DefaultTableModel
	{
	    /**
	     * Name, label, format and type per column, kept in step with the table's columns.
	     */
	    private ColumnMetadata[] columnInfo;

		private Vector rowIcons = new Vector(); // Storage for row icon image URLs
		private Vector rowLinks = new Vector(); // Storage for row link URLs

		public XmlTableModel() {}


	   /**
	    * Store column metadata (must be done before data is added)
	    */
		public void setColumnInfo(Vector cols)
		{
			columnInfo = (ColumnMetadata[])cols.toArray( new ColumnMetadata[0] );

			int len = columnInfo.length;
			Object[] columnLabels = new Object[len];

			for( int c = 0; c < len; c++ )
		   		 columnLabels[c] = columnInfo[c].name;

			// Identifiers are set from the names here; getColumnName reads columnInfo, so later
			// setColumnName calls change what it returns.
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
			// Icons and links are kept in vectors parallel to the data, at the same row index.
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


		/**
		 * Keeps the columns flagged true, in order, for metadata, identifiers and every row; flags
		 * missing past keep's length count as false. Example: true, false, true over three columns
		 * leaves columns 0 and 2. Row icons and links are left as they are.
		 */
		public void keepColumns( boolean[] keep )
		{
			int ncols = getColumnCount();
			int nrows = getRowCount();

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

				for( int r = 0; r < nrows; r++ )
				{
					Vector rowData = new Vector();

					for( int c = 0; c < ncols; c++ )
						if( keep[c] )
							rowData.add(getValueAt(r,c));

					newData.add(rowData);
				}

				super.setDataVector(newData, newIdentifiers);

				// Metadata is swapped after setDataVector, so the names for the new identifiers
				// were read from the old metadata.
				columnInfo = newColumnInfo;
		}

	}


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



    /**
     * SAX handler that builds XmlTableModel objects from table markup: table, tr, th and td, with
     * img and a inside td. The first tr must be all th cells giving name, format and a java.lang
     * type (String by default); each later tr must have as many td cells, converted to those
     * types. Tables stand alone or inside datasets, where each needs an id.
     */
    private class XmlHandler extends DefaultHandler {
        HashMap models;
        Vector nestedTags;
        XmlTableModel model;
        int colcount, rowcount;
        String name, colname, colformat, rowicon, rowlink;
        String topLevelTag;
        Class coltype;
        Vector rowData, headingRow;
        private StringBuffer content; // Hold the text content of the element

        public XmlHandler() {
        }

        public XmlTableModel parseTable(String xml) throws SAXException {
            // Returns the model of the single table parsed.
            parse(xml, false);
            return model;
        }

        public HashMap parseTables(String xml) throws SAXException {
            parse(xml, true);
            // Tables are keyed by their id attribute, which every table inside datasets must have.
            return models;
        }

        private void parse(String xml, boolean multipleTables) throws SAXException {
            models = new HashMap();
            nestedTags = new Vector(); // Initialize the tag stack
            content = new StringBuffer(); // Initialize the String buffer
            // The required top element depends on the call: datasets for parseTables, table for
            // parseTable.
            topLevelTag = multipleTables ? "datasets" : "table";

            // Create the SAX XML parser factory
            SAXParserFactory pf = SAXParserFactory.newInstance();
            pf.setNamespaceAware(false); // Don't care about XML NS

            try {
                // Keep external entities and DTDs out of the parsed data
                pf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                pf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                pf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (Exception x) {
                // Parser without these features: go on with its defaults
            }

            try {
                SAXParser p = pf.newSAXParser(); // Create a parser instance
                p.parse(new InputSource(new StringReader(xml)), this); // Start parsing
            }
            catch (Exception x) {
                // A SAXException (for example one thrown by our own error methods) is
                // rethrown as is; any other exception is wrapped in a SAXException.
                if (x instanceof SAXException)
                    throw (SAXException)x;
                else
                    throw new SAXException(RB.getStringResource("ProblemParsingXmlData.txt")+": " + x);
            }
        }

        /*
        * This method is invoked whenever a new XML element is encountered
        */
        public void startElement(String uri, String lName, String qName, Attributes attr) throws SAXException {
            // Checks nesting against the tag stack, records per-element data, then pushes the tag.
            // Unknown tags are pushed without checks, and text directly inside them is ignored.
            String tagName = qName.trim(); // element name
            // Get the name of the top element on the stack, or null if the stack is
            // empty. If this is the first element of the data it must be the
            // top-level tag or a syntax error occurs.
            String parentTagName = peekTagStack(); // Get the parent name
            if (parentTagName == null)
                checkSyntax(topLevelTag, tagName); // Must be the first element right?

            // Now, we do different things depending on what kind
            // of element has started.
            if (tagsEqual(tagName, "datasets")) {
                checkNesting(tagName, parentTagName, null); // Only legal at the top
            }

            else if (tagsEqual(tagName, "table")) {
                if (parentTagName != null)
                    checkNesting(tagName, parentTagName, "datasets");

                // If this table is nested within <datasets>, it must have a name
                // or there is no way to distinguish it from other tables.
                name = attr.getValue("id");
                // A table inside datasets must carry an id; a standalone table may omit it.
                if ((parentTagName != null) && (name == null))
                    throw new SAXException(_format("MissingTableIdAttribute.txt"));

                // Start a new table model - it's OK to override it when you're done.

                model = new XmlTableModel();

                rowcount = 0; // No rows in the model so far.
            }

            else if (tagsEqual(tagName, "tr")) {
                checkNesting(tagName, parentTagName, "table");

                // Icon and link are reset for each row; with several img or a elements in one row,
                // the last one wins.
                rowlink = null;
                rowicon = null;
                rowData = new Vector(); // Prepare a row of data to receive values from td
            }

            else if (tagsEqual(tagName, "th")) {
                checkNesting(tagName, parentTagName, "tr");
                // th cells are allowed only in the first row.
                if (rowcount > 0)
                    syntaxError("<td>", "<th>");

                colname = attr.getValue("name"); // Put here into vars for access later
                colformat = attr.getValue("format");
                String t = attr.getValue("type");
                try {
                    if (t == null) t = "String"; // default value if type not specified
                    // Example: type="Double" loads java.lang.Double; an unknown name fails the
                    // parse with UnrecognizedDataType.
                    coltype = Class.forName("java.lang." + t); // Figure out the data type
                }
                catch (ClassNotFoundException x) { // If the type is illegal..
                    throw new SAXException(_format("UnrecognizedDataType.txt", t));
                }
                // Clear the contents of the StringBuffer in preparation for collecting the
                // text inside the <th> tag.
                content.setLength(0);
            }

            else if (tagsEqual(tagName, "td")) {
                checkNesting(tagName, parentTagName, "tr");
                // Prepare to collect the table data cell text stored inside the <td> tag
                content.setLength(0);
            }
            else if (tagsEqual(tagName, "img")) {
                // This tag contains an image file within a table row.  We are interested
                // in saving off the name of the image file for later use.
                checkNesting(tagName, parentTagName, "td");

                // Put the image attributes of this element in class variables for later access
                rowicon = attr.getValue("src");
            }
            else if (tagsEqual(tagName, "a")) {
                // This tag contains an anchor within a table row.  We save off the
                // link of the row for later use.
                checkNesting(tagName, parentTagName, "td");

                // Put the URL of this element into a class variable for later access
                rowlink = attr.getValue("href");
            }
            pushTagStack(tagName); // Remember what kind of element started
        }

        /*
         * This method is invoked each time there is a text content rather than an element
         */
        public void characters(char[] ch, int start, int len) throws SAXException
        {
            // Get the name of the top element on the stack
            String parentTagName = peekTagStack();

            // If we're inside a table row cell element, then append the text to content so that
            // we can use it later to populate the cell in our data model. Text elsewhere
            // is ignored.
            if (tagsEqual(parentTagName,"th") || tagsEqual(parentTagName,"td") || tagsEqual(parentTagName,"a")) {
                content.append(ch, start, len);
            }
        }

        /*
         * This method is invoked at the end of a HTML tag
         */
        public void endElement(String uri, String lName, String qName) throws SAXException {
            // If a header or data cell is finished process the content...
            String tagName = qName.trim(); // The name of element that ended

            // A closing tag must match the open one, compared without case.
            if (!tagsEqual(tagName, peekTagStack())){
                throw new SAXException(_format("MisnestedTags.txt", peekTagStack(), tagName));
            }
            pullTagStack();

            // Header and data cells add their collected text to the current row.
            if (tagsEqual(tagName,"th")) {
                String collabel = content.toString().trim();
                // A th cell becomes column metadata, with its text as the column label.
                rowData.addElement(new ColumnMetadata(colname, collabel, colformat, coltype));
            }

            else if (tagsEqual(tagName,"td")) {
                String dataelement = content.toString().trim();
                rowData.addElement(dataelement);
            }

            // Otherwise, if a table row element is finished, do some processing for the row
            else if (tagsEqual(tagName,"tr") && rowcount == 0) {
                // Handle case for first row in table... starts to instantiate the data model

                // Initialize the column count variable with the number of elements
                // we have in the row vector we've been building.
                colcount = rowData.size();

                // Initialize some class variables.
                model.setColumnInfo(rowData); // Column metadata
                // The heading row is kept to look up each column's type for the data rows.
                headingRow = rowData; // Keep the headings around
                rowcount++; // Increment the row count
            }

            // Otherwise, this is a data row
            else if (tagsEqual(tagName,"tr") && rowcount > 0) {
                // The row must have the same number of column
                // data elements as the header row, or there's a problem.
                if (rowData.size() != colcount) {
                    // Example: a header with three th cells and a data row with two td cells
                    // fails, naming the table id, row number, 3 expected and 2 found.
                    String idattr = name!=null?"id="+name:"";
                    throw new SAXException(_format("TableRowIncorrectLength.txt", idattr, ""+rowcount, ""+colcount, ""+rowData.size()));
                }
                rowcount++; // Increment the row count
                Object[] rowDataArray = new Object[colcount]; // Array of converted values in this row

                // The row must have the correct number of elements and right types
                for(int c = 0; c < colcount; c++) {
                    ColumnMetadata col = (ColumnMetadata) headingRow.elementAt(c);
                    Class[] types = { String.class };
                    String arg = (String) rowData.elementAt(c);
                    Object[] args = { arg };
                    try {
                        // A single dot marks a missing value: NaN for Double and Float,
                        // MissingValues.Dot for other non-text types; text columns keep the dot as
                        // text.
                        if (arg.equals(".") && col.type.equals(Double.class)) {
                            rowDataArray[c] = new Double(Double.NaN);
                        }
                        else if (arg.equals(".") && col.type.equals(Float.class)) {
                            rowDataArray[c] = new Float(Float.NaN);
                        }
                        else if (!col.type.equals(String.class) && arg.equals(".")) {
                            rowDataArray[c] = MissingValues.Dot;
                        }
                        else if (col.type.equals(String.class) && arg.length() == 0) {
                            rowDataArray[c] = "";
                        }
                        else {
                            // Other values go to the type's String constructor, as in new
                            // Integer("12"); any failure becomes an UnparsableData error.
                            Constructor con = col.type.getDeclaredConstructor(types);
                            rowDataArray[c] = con.newInstance(args);
                        }
                    }
                    catch (Exception x) {
                        throw new SAXException(_format("UnparsableData.txt", arg, col.type.getName()));
                    }
                }
                model.addDataRow(rowDataArray, rowicon, rowlink);
            }

            // If we just finished a <table> tag, there are two possibilities: (1) this
            // table is just one of many whose name is set by "id="; or (2) this table is
            // all there is, and its name may be null.
            else if (tagsEqual(tagName,"table")) {
                // table: finish it and store it in the models map by name.
                models.put(name, model);
            }

            // Nothing to do at the end of <datasets>
            else if (tagsEqual(tagName,"datasets")) {
            }
        }

        // Push the string tag onto the top of the nested XML tags stack
        public void pushTagStack(String tag){
            nestedTags.addElement(tag);
        }

        // Return the topmost string in the XML tag stack or null if it's empty
        public String peekTagStack(){
            if (nestedTags.size() == 0)
                return null;
            else
                return (String) nestedTags.elementAt(nestedTags.size()-1);
        }

        // Pull and return the top string of the nested tag stack.
        public String pullTagStack(){
            int len = nestedTags.size();
            String last = (String)nestedTags.elementAt(len-1);
            nestedTags.removeElementAt(len-1);
            return last;
        }

        /**
         * Two nulls are equal and one null is not; otherwise trimmed names are compared without
         * case.
         */
        public boolean tagsEqual(String wanted, String got) {
            if ((wanted == null) || (got == null))
                return (wanted == null) == (got == null);
            else
                return got.trim().equalsIgnoreCase(wanted.trim());
        }

        /**
         * A legalParent of null means the tag must be at the top.
         */
        public void checkNesting(String tag, String parent, String legalParent) throws SAXException {
            if (!tagsEqual(parent, legalParent))
                nestingError(tag, parent);
        }

        public void nestingError(String tag, String parent) throws SAXException {
            throw new SAXException(_format("IllegalSubtag.txt", tag, parent));
        }

        public void checkSyntax(String wanted, String got) throws SAXException {
            if (!tagsEqual(got, wanted))
                syntaxError(wanted, got);
        }

        public void syntaxError(String wanted, String got) throws SAXException {
            throw new SAXException(_format("SyntaxError.txt", wanted, got));
        }
    }

    /**
     * Creates a Variable for each role column that is set, hands it to dataModel and registers it
     * in chartVariables by name. Date roles carry FORMAT and INFORMAT; the others carry none.
     * Annotation and break-time variables follow when those tables were attached, then one
     * Variable per table column goes into columnVars.
     */
    private void assignVariables(DefaultTableModel defaultTableModel) {
        Variable var = null;
        String name = null;
        String label = null;
        String fmt = null;
        // create the Chart variables
        // Tasks
        if (variableNames[TASK_INDEX] != null) {
            name = variableNames[TASK_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setTaskVariable(var);
        }

        if (variableNames[PARENT_INDEX] != null) {
            name = variableNames[PARENT_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setParentVariable(var);
        }

        if (variableNames[DESCRIPTION_INDEX] != null) {
            name = variableNames[DESCRIPTION_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setDescriptionVariable(var);
        }

        if (variableNames[COLOR_INDEX] != null) {
            name = variableNames[COLOR_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setColorVariable(var);
        }

        // Dates

        if (variableNames[E_START_INDEX] != null) {
            name = variableNames[E_START_INDEX];
            label = (String) columnLabels.get(name);
            // Date roles get format and informat so their values are read and shown as dates.
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setEarlyStartVariable(var);
        }


        if (variableNames[E_FINISH_INDEX] != null) {
            name = variableNames[E_FINISH_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setEarlyFinishVariable(var);
        }

        if (variableNames[L_START_INDEX] != null) {
            name = variableNames[L_START_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setLateStartVariable(var);
        }

        if (variableNames[L_FINISH_INDEX] != null) {
            name = variableNames[L_FINISH_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setLateFinishVariable(var);
        }

        if (variableNames[R_START_INDEX] != null) {
            name = variableNames[R_START_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setResourceStartVariable(var);
        }


        if (variableNames[R_FINISH_INDEX] != null) {
            name = variableNames[R_FINISH_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setResourceFinishVariable(var);
        }

        if (variableNames[A_START_INDEX] != null) {
            name = variableNames[A_START_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setActualStartVariable(var);
        }

        if (variableNames[A_FINISH_INDEX] != null) {
            name = variableNames[A_FINISH_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setActualFinishVariable(var);
        }

        // Baseline
        if (variableNames[B_START_INDEX] != null) {
            name = variableNames[B_START_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setBaselineStartVariable(var);
        }

        if (variableNames[B_FINISH_INDEX] != null) {
            name = variableNames[B_FINISH_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setBaselineFinishVariable(var);
        }

        // duration, target
        if (variableNames[DURATION_INDEX] != null) {
            name = variableNames[DURATION_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setDurationVariable(var);
            // Show the milestone marker in the legend
            if (gcm != null) gcm.getLegendModel().setMilestoneMarkerFlag(true);
        }

        if (variableNames[TARGET_INDEX] != null) {
            name = variableNames[TARGET_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setTargetVariable(var);
            // Show the target marker in the legend
            if (gcm != null) gcm.getLegendModel().setTargetMarkerFlag(true);
        }

        // successor variable.
        if (variableNames[SUCCESSOR_LIST_INDEX] != null) {
            // The successor role uses the split SUCCESSORLIST names, not the single slot value.
            VariableList successorList = new VariableList(successorNames);
            dataModel.setSuccessorVariable(successorList);
        }

        //StyleByVariable
        if (variableNames[STYLE_BY_INDEX] != null) {
            name = variableNames[STYLE_BY_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setStyleByVariable(var);
        }

        //Annotation stuff
        if (variableNames[MARKER_TASK_INDEX] != null) {
            name = variableNames[MARKER_TASK_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationTaskVariable(var);
        }

        if (variableNames[MARKER_POSITION_INDEX] != null) {
            name = variableNames[MARKER_POSITION_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationPositionVariable(var);
        }

        if (variableNames[MARKER_LOCATION_INDEX] != null) {
            name = variableNames[MARKER_LOCATION_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationLocationVariable(var);
        }

        if (variableNames[MARKER_SYMBOL_INDEX] != null) {
            name = variableNames[MARKER_SYMBOL_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationSymbolVariable(var);
        }

        if (variableNames[MARKER_SYMBOLCOLOR_INDEX] != null) {
            name = variableNames[MARKER_SYMBOLCOLOR_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationSymbolColorVariable(var);
        }

        if (variableNames[MARKER_TEXT_INDEX] != null) {
            name = variableNames[MARKER_TEXT_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationLabelVariable(var);
        }

        if (variableNames[MARKER_TEXTCOLOR_INDEX] != null) {
            name = variableNames[MARKER_TEXTCOLOR_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationLabelColorVariable(var);
        }

        if (variableNames[MARKER_TEXTJUSTIFICATION_INDEX] != null) {
            name = variableNames[MARKER_TEXTJUSTIFICATION_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setAnnotationLabelJustificationVariable(var);
        }

        // replace with children & calendar variables
        if (variableNames[REPLACE_WITH_CHILDREN_INDEX] != null) {
            name = variableNames[REPLACE_WITH_CHILDREN_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setReplaceWithChildrenVariable(var);
        }

        if (variableNames[CALENDAR_INDEX] != null) {
            name = variableNames[CALENDAR_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setCalendarVariable(var);
        }

        //drawBar
        if (variableNames[DRAW_BAR_INDEX] != null) {
            name = variableNames[DRAW_BAR_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, null, null, label);
            chartVariables.put(name, var);
            dataModel.setDrawBarVariable(var);
        }

        // Custom schedules
        if (variableNames[CS1_START_INDEX] != null) {
            name = variableNames[CS1_START_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setCustomSchedule1StartVariable(var);
        }


        if (variableNames[CS1_FINISH_INDEX] != null) {
            name = variableNames[CS1_FINISH_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setCustomSchedule1FinishVariable(var);
        }


        if (variableNames[CS2_START_INDEX] != null) {
            name = variableNames[CS2_START_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setCustomSchedule2StartVariable(var);
        }


        if (variableNames[CS2_FINISH_INDEX] != null) {
            name = variableNames[CS2_FINISH_INDEX];
            label = (String) columnLabels.get(name);
            var = new Variable(name, format, informat, label);
            chartVariables.put(name, var);
            dataModel.setCustomSchedule2FinishVariable(var);
        }

        //Annotation stuff
        if (dataModel.getAnnotationTableDataModel() != null) {
            if (annoVariableNames[ANNO_TASK_INDEX] != null) {
                var = new Variable(annoVariableNames[ANNO_TASK_INDEX]);
                dataModel.getAnnotationTableDataModel().setTaskVariable(var);
                // Null or empty annotation task values bring a warning; the annotations are still
                // used.
                boolean areEmptyValuesPresent = checkForEmptyValues(dataModel.getAnnotationTableDataModel(), var);
                if (areEmptyValuesPresent) {
                    _showMessage(RB.getStringResource("AnnotationData.missingValues.warning.txt"),
                            RB.getStringResource("AnnotationData.missingValues.title.txt"), JOptionPane.WARNING_MESSAGE);
                }
            }
            if (annoVariableNames[ANNO_POSITION_INDEX] != null) {
                var = new Variable(annoVariableNames[ANNO_POSITION_INDEX], format, informat, "Anno Position");
                // note position is not the usual Variable. This needs a formatted Variable.
                dataModel.getAnnotationTableDataModel().setPositionVariable(var);
            }
            if (annoVariableNames[ANNO_LOCATION_INDEX] != null) {
                var = new Variable(annoVariableNames[ANNO_LOCATION_INDEX]);
                dataModel.getAnnotationTableDataModel().setLocationVariable(var);
            }
            if (annoVariableNames[ANNO_SYMBOL_INDEX] != null) {
                var = new Variable(annoVariableNames[ANNO_SYMBOL_INDEX]);
                dataModel.getAnnotationTableDataModel().setSymbolVariable(var);
            }
            if (annoVariableNames[ANNO_SYMBOLCOLOR_INDEX] != null) {
                var = new Variable(annoVariableNames[ANNO_SYMBOLCOLOR_INDEX]);
                dataModel.getAnnotationTableDataModel().setSymbolColorVariable(var);
            }
            if (annoVariableNames[ANNO_TEXT_INDEX] != null) {
                var = new Variable(annoVariableNames[ANNO_TEXT_INDEX]);
                dataModel.getAnnotationTableDataModel().setLabelVariable(var);
            }
            if (annoVariableNames[ANNO_TEXTCOLOR_INDEX] != null) {
                var = new Variable(annoVariableNames[ANNO_TEXTCOLOR_INDEX]);
                dataModel.getAnnotationTableDataModel().setLabelColorVariable(var);
            }
            if (annoVariableNames[ANNO_TEXTJUSTIFICATION_INDEX] != null) {
                var = new Variable(annoVariableNames[ANNO_TEXTJUSTIFICATION_INDEX]);
                dataModel.getAnnotationTableDataModel().setLabelJustificationVariable(var);
            }
        }

        //Break times

        if (dataModel.getBreakTimeTableDataModel() != null) {
            if (breaktimeVariableNames[BREAKTIME_START_INDEX] != null) {
                var = new Variable(breaktimeVariableNames[BREAKTIME_START_INDEX], format, informat, "Anno Position");
                // The start needs a formatted Variable.
                dataModel.getBreakTimeTableDataModel().setStartVariable(var);
            }
            if (breaktimeVariableNames[BREAKTIME_FINISH_INDEX] != null) {
                var = new Variable(breaktimeVariableNames[BREAKTIME_FINISH_INDEX], format, informat, "Anno Position");
                // The finish needs a formatted Variable.
                dataModel.getBreakTimeTableDataModel().setFinishVariable(var);
            }
            if (breaktimeVariableNames[BREAKTIME_CALENDAR_INDEX] != null) {
                var = new Variable(breaktimeVariableNames[BREAKTIME_CALENDAR_INDEX]);
                dataModel.getBreakTimeTableDataModel().setCalendarVariable(var);
            }
            if (breaktimeVariableNames[BREAKTIME_DURATION_INDEX] != null) {
                var = new Variable(breaktimeVariableNames[BREAKTIME_DURATION_INDEX]);
                dataModel.getBreakTimeTableDataModel().setDurationVariable(var);
            }
        }


        // Assign the column variables, reusing a chart variable unless its format differs.
        for (int ii = 0; ii < columnVarNames.size(); ii++) {
            // Names come from TABLE_COLUMNS or, when all columns were read, from the data itself.
            name = ((String) columnVarNames.get(ii)).trim();
            label = (String) columnLabels.get(name);
            var = (chartVariables == null) ? null : (Variable) chartVariables.get(name);
            fmt = (String) formatHashMap.get(columnVarNames.get(ii));
            // A chart variable is reused for its column unless TABLE_COLUMNS gave it a different
            // format; a new Variable then reads with INFORMAT and shows with that format.
            if ((var == null) ||
                    ((fmt != null) && !fmt.equalsIgnoreCase(var.getFormat()))) {
                if (fmt != null) {
                    var = new Variable(name, fmt, informat, label);
                }
                else {
                    var = new Variable(name, null, null, label);
                }
            }
            // Columns the schedule data lacks stay out of columnVars and so never become table
            // columns.
            if (checkColumNameExists(var.getColumnName(), defaultTableModel)) {
                columnVars.put(var.getColumnName(), var);
            }
        }
    }

    /**
     * Finds the column by name without case and returns true at the first null or empty cell;
     * false when the column is absent.
     */
    private boolean checkForEmptyValues(GanttChartAnnotationTableDataModel dataModel, Variable var) {
        boolean areNullValuesPresent = false;
        String columnName = var.getColumnName();
        int colIndex = -1;
        for (int i = 0; i < dataModel.getModel().getColumnCount(); i++) {
            if (dataModel.getModel().getColumnName(i).equalsIgnoreCase(columnName)) {
                colIndex = i;
                break;
            }
        }
        if (colIndex == -1) {
            return false;
        }
        for (int i = 0; i < dataModel.getModel().getRowCount(); i++) {
            Object value = (String) dataModel.getModel().getValueAt(i, colIndex);
            if (value == null) {
                areNullValuesPresent = true;
                break;
            }
            if (value instanceof String) {
                String strVal = (String) value;
                if (strVal.length() == 0) {
                    areNullValuesPresent = true;
                    break;
                }
            }
        }
        return areNullValuesPresent;
    }


    /**
     * Empty listener shared by all instances; added to a visible glass pane it makes the pane take
     * mouse events, so clicks are blocked while the wait cursor shows.
     */
    private static MouseAdapter cursorMouseAdapter = null;
    /**
     * Sort state saved by installPrintFilter and restored by uninstallPrintFilter.
     */
    private boolean isSortEnabled;

    /**
     * Trimmed, case-insensitive match against the table's column names; false for a null table.
     */
    private boolean checkColumNameExists(String columnName, DefaultTableModel defaultTableModel) {

        if (defaultTableModel != null) {
            for (int i = 0; i < defaultTableModel.getColumnCount(); i++) {
                if (columnName.trim().equalsIgnoreCase(defaultTableModel.getColumnName(i).trim())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Hides the progress bar and shows the RB text for msg with the exception message, or the
     * class name when there is none. Messages over 50 characters are rewrapped by words with a
     * line break before word 10, 20 and so on; 25 words give three lines.
     */
    private void _showException(Exception e, String msg) {
        hideProgressBar();
        {
            String name = RB.getStringResource("GanttChartInteractiveViewer.txt");
            String exception = e.getMessage();
            if (exception == null) {
                exception = e.getClass().getName();
            }
            // divide exception message by another lines
            if (exception.length() > 50) {
                String[] message = exception.split(" ");
                exception = message[0];
                for (int ii = 1; ii < message.length; ii++) {
                    if (ii % 10 == 0) {
                        exception = exception.concat("\n");
                    }
                    exception = exception.concat(" ");
                    exception = exception.concat(message[ii]);
                }
            }

            _showMessage(RB.getStringResource(msg) + " :\n " + exception, name,
                    JOptionPane.ERROR_MESSAGE);

            if (showStack)
                e.printStackTrace();
        }
    }

    /**
     * Shows the message only; nothing is stopped.
     */
    private void _die(String msg1, String msg2) {
        _showErrorMessage(msg1, msg2);
    }

    /**
     * With no detail, shows msg1 under a connection error title. With detail, starts it at its
     * last ERROR:, or keeps it whole, and shows it above msg1.
     */
    private void _showErrorMessage(String msg1, String msg2) {
        hideProgressBar();
        if (msg2 == null) {
            _showMessage(msg1, " " + RB.getStringResource("connectionError.txt"), JOptionPane.ERROR_MESSAGE);
        } else {
            int idx = msg2.lastIndexOf("ERROR:");
            if (idx < 0)
                idx = 0;
            // exception message start from "ERROR:"
            String err = msg2.substring(idx, msg2.length());
            if (err != null) {
                JPanel panel = new JPanel();
                JLabel myMsg = new JLabel(msg1);
                JLabel myErr = new JLabel(err);
                GridLayout gridLayout = new GridLayout(2, 1);
                panel.setLayout(gridLayout);
                panel.add(myErr);
                panel.add(myMsg);
                _showMessage(panel, RB.getStringResource("dataReadError.txt"), JOptionPane.ERROR_MESSAGE);
            } else {
                _showMessage(msg1, RB.getStringResource("dataReadError.txt"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Show a message using the specified title and message type.
     * @param msg the message
     * @param title the dialog title
     * @param messageType the type of message, see
     * javax.swing.JOptionPane.XXX_MESSAGE
     */
    protected void _showMessage(Object msg, String title, int messageType) {
        JOptionPane.showMessageDialog(this, msg, title, messageType);
    }

    /**
     * Creates a progress bar and adds it to a message and displays on the
     * screen when data is reading.
     */
    private void createProgressBar(String myTitle) {
        // The bar shows unless SHOW_DATA_READ_BAR is given as something other than yes or y. It is
        // centered, 40 percent of the pane width and 35 pixels high: an 800 by 600 pane gives a
        // 320 by 35 panel at x 240, y 283.
        if (dataReadBar == null || _stringIsYes(dataReadBar)) {
            showDataReadBar = true;
        }
        if (showDataReadBar) {
            progressBarPanel = new JPanel();
            progressBarPanel.setLayout(new BorderLayout());
            progressBarPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            JLabel title = new JLabel(myTitle);
            // Creating progress bar below the title.
            JProgressBar progressBar = new JProgressBar();
            // set indeterminate as true.
            progressBar.setIndeterminate(true);

            progressBarPanel.add(title, BorderLayout.NORTH);
            progressBarPanel.add(progressBar, BorderLayout.CENTER);
            // adding progressBarPanel in center of the window panel.
            contentPane.add(progressBarPanel);

            Dimension contentPaneSize = contentPane.getSize();
            Dimension progressBarSize = new Dimension((int) (contentPaneSize.width * 0.4), 35);
            progressBarPanel.setBounds((contentPaneSize.width / 2) - (progressBarSize.width / 2),
                    (contentPaneSize.height / 2) - (progressBarSize.height / 2), progressBarSize.width,
                    progressBarSize.height);
            setWaitCursor(progressBarPanel);
        }
    }

    /**
     * Restores the cursor before removing the panel, so the glass pane stops blocking clicks.
     */
    private void removeProgressBar() {
        if (progressBarPanel != null) {
            setDefaultCursor(progressBarPanel);
            // deleting the progressBar & label panel.
            remove(progressBarPanel);
            progressBarPanel = null;
        }
    }

    /**
     * Hides without removing, so showProgressBar can bring it back after a dialog.
     */
    private void hideProgressBar() {
        if (progressBarPanel != null) {
            progressBarPanel.setVisible(false);
        }
    }

    private void showProgressBar() {
        if (progressBarPanel != null) {
            progressBarPanel.setVisible(true);
        }
    }

    /**
     * Sets the cursor on a given component such that a WAIT cursor is shown.
     * @param component the component
     */
    private static void setWaitCursor(JComponent component) {
        if (component == null) {
            return;
        }
        // Returns quietly when the component is not yet inside a window.
        RootPaneContainer root = (RootPaneContainer)component.getTopLevelAncestor();
        if (root == null) {
            return;
        }
        if (cursorMouseAdapter == null) {
            cursorMouseAdapter = new MouseAdapter() {};
        }
        root.getGlassPane().addMouseListener(cursorMouseAdapter);
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        root.getGlassPane().setVisible(true);
    }

    /**
     * Sets the cursor on a given component such that the default cursor is shown.
     * @param component the component
     */
    private static void setDefaultCursor(JComponent component) {
        if (component == null) {
            return;
        }
        RootPaneContainer root = (RootPaneContainer)component.getTopLevelAncestor();
        if (root == null) {
            return;
        }
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        root.getGlassPane().removeMouseListener(cursorMouseAdapter);
        root.getGlassPane().setVisible(false);
    }

    private JDBCToTableModelAdapter _createJDBCAdapter(
                    String datasetName,
                    String[] variableNames,
                    String where,
                    boolean showAllColumnsInTable,
                    boolean readLabels) {
        // Builds a JDBC adapter for the data set on the configured host and port and sets its
        // select query. It loops until the query succeeds, prompting for credentials when they are
        // missing or rejected; a cancelled or disabled prompt gives null. Other failures show a
        // message chosen from the driver text and also give null.
        JDBCToTableModelAdapter tableModelAdapter = null;
        if (datasetName == null) {
            // cannot construct table model until dataset name is known
            return tableModelAdapter;
        }
        try {
            tableModelAdapter = new JDBCToTableModelAdapter();
            JDBCConnection connection = new JDBCConnection();

            // The URL is host and port, with LIBREFS added after a question mark and followed by a
            // space.
            String url = "jdbc:sasiom://" + hostName + ":" + port;
            if (librefs != null) {
                url += "?" + librefs + " ";
            }

            connection.setDatabaseURL(url);
            connection.setDriverName("com.ralnoro.rio.MVADriver");
            tableModelAdapter.setModel(connection);
            tableModelAdapter.setTrueRowCountCalculated(true);
            // Column names, not labels, are used while reading; labels are read separately below.
            tableModelAdapter.setColumnInfoUsed("Name");

            boolean connected = false;
            boolean loginFailed = false;
            int count = 0;

            AuthenticationDialog d = null;
            Properties auth = new Properties();
            while (!connected) {

                // If username is null or password is null, or login failed
                if (username == null || password == null || loginFailed) {

                    // Missing credentials become empty strings before they go into the dialog
                    // properties.
                    if (username == null)
                        username = "";
                    if (password == null)
                        password = "";

                    auth.setProperty("user", username);
                    auth.setProperty("password", password);

                    /*
                     * Prompt for password only if promptForPassword is not
                     * disabled
                     */
                    if (!(promptForPassword != null && !_stringIsYes(promptForPassword))) {
                        // Prompt the user for username/password
                        Component c = this;
                        // Walks up to the enclosing Frame, which owns the dialog; it is null when
                        // there is none.
                        while (c != null && !(c instanceof Frame)) {
                            c = c.getParent();
                        }
                        // One dialog is reused across retries and refreshed with the current
                        // properties.
                        if (d == null) {
                            d = new AuthenticationDialog(
                                    (Frame) c,
                                    auth,
                                    RB.getStringResource("AuthenticationDialogTitle.txt"));
                        } else {
                            d.setProperties(auth);
                        }
                        /* hide progress bar so authentication Dialog can be shown */
                        hideProgressBar();

                        d.setVisible(true); // will not return until user has
                                            // responded

                        if (d.isCancelled()) {
                            // Cancelling leaves the adapter null and ends the loop.
                            tableModelAdapter = null;
                            break;
                        } else {
                            /* show progress bar */
                            if (dataReadBar == null || _stringIsYes(dataReadBar)) {
                                showProgressBar();
                            }
                            username = auth.getProperty("user");
                            password = auth.getProperty("password");
                        }
                    } else {
                        // With prompting disabled, missing or rejected credentials end the read
                        // with null.
                        tableModelAdapter = null;
                        break;
                    }
                }
                connection.setUsername(username);
                connection.setPassword(password);
                try {
                    String variables = "*";

                    // Only requested names that exist in the data set go into the select list; if
                    // none exist, all columns are selected. Example: TASK, NOTE and ES with NOTE
                    // absent give select TASK,ES.
                    if (variableNames != null && variableNames.length > 0 && !showAllColumnsInTable) {
                        variables = null;
                        for (int i = 0; i < variableNames.length; i++) {
                            if (null != variableNames[i]) {
                                if (variables == null) {
                                    // Each check sets a select * query on the same adapter to read
                                    // column names, before the real query is set below.
                                    if (checkVariableNameExists(variableNames[i].trim(), tableModelAdapter, datasetName)) {
                                        variables = variableNames[i].trim();
                                    }
                                } else if (checkVariableNameExists(variableNames[i].trim(), tableModelAdapter, datasetName)) {
                                    variables = (variables
                                            + ","
                                            + variableNames[i].trim());
                                }
                            }
                        } // For

                        if (variables == null) {
                            variables = "*";
                        }

                    }

                    if (where == null) {
                        tableModelAdapter.setQueryStatement("select " + variables + " from " + datasetName);
                    } else {
                        tableModelAdapter.setQueryStatement("select " + variables + " from " + datasetName
                                        + " where " + where);
                    }

                    // The column count is read right after the query is set; an error from either
                    // goes to the catch below, and success ends the loop.
                    count = tableModelAdapter.getColumnCount();
                    connected = true;
                } catch (Exception x) {
                    /* hide progress bar */
                    hideProgressBar();

                    // An SQL error other than Access denied is rethrown to the outer handler;
                    // Access denied shows a login message and the loop prompts again. Any other
                    // error also counts as a failed login.
                    if (x instanceof IllegalStateException && x.getCause() instanceof SQLException) {
                        String msg = x.getCause().getMessage();
                        if (msg.indexOf("Access denied.") < 0) {
                            throw x;
                        } else {
                            _showErrorMessage(RB.getStringResource("loginCorrect.txt"), null);
                        }
                    }
                    loginFailed = true;
                }
            }
            /**
             * If this is set to true, the columnVarNames list is
             * NOT dependent on the table schema. The columnVarNames list
             * contains every column name of the table as specified by the
             * database, regardless if the associated variables are plottable
             * or not.
             */
            if (showAllColumnsInTable) {
                // With all columns read, the table axis columns become every column of the data
                // set, upper-cased.
                columnVarNames = new ArrayList();

                for (int ii = 0; ii < count; ii++) {
                    columnVarNames.add(ii, tableModelAdapter.getColumnName(ii).trim().toUpperCase());
                }
            }

            if (readLabels) {
                clearHashMap(columnLabels);
                String name = null;
                String label = null;
                for (int ii = 0; ii < count; ii++) {
                    // Switches between name and label mode to read each column's name and label.
                    tableModelAdapter.setColumnInfoUsed("Name");
                    name = tableModelAdapter.getColumnName(ii).trim().toUpperCase();
                    tableModelAdapter.setColumnInfoUsed("Label");
                    label = tableModelAdapter.getColumnName(ii).trim();
                    columnLabels.put(name, label);
                }
                // "Name" is used by default and must be used when reading the table
                // model
                tableModelAdapter.setColumnInfoUsed("Name");
            }
        } catch (Exception ex) {
            /* hide progress bar */
            hideProgressBar();

            if (showStack) {
                System.out.println("ex=" + ex);
                ex.printStackTrace();
            }
            // The message is chosen by the driver text: socket failure, columns not found, or
            // anything else as fatal.
            if (variableNames != null) {
                if (ex instanceof IllegalStateException && ex.getCause() instanceof SQLException) {
                    String msg = ex.getCause().getMessage();
                    if (msg.indexOf("Driver could not open socket") >= 0) {
                        // The socket message differs when PORT was given.
                        if (portName != null) {
                            _showErrorMessage(RB.getStringResource("spawnerRunningOrPortWrong.txt"), null);
                        } else {
                            _showErrorMessage(RB.getStringResource("spawnerRunning.txt"), null);
                        }
                    } else if (msg.indexOf("The following columns were not found in the contributing tables") >= 0) {
                        _showErrorMessage(RB.getStringResource("tableColumnsError.txt"), msg);
                    } else {
                        _showErrorMessage(RB.getStringResource("FatalError.txt"), msg);
                        if (showStack) {
                            System.out.println("exception=" + ex);
                            ex.printStackTrace();
                        }
                    }
                }
            }
            try {
                tableModelAdapter.getConnection().close();
            } catch (Exception e) {
                tableModelAdapter = null;
            }
            tableModelAdapter = null;
        }
        return tableModelAdapter;
    }

    /**
     * This function will check whether the variable name exists or not
     * @param colName Variable name
     * @return true if the variable name exists, false otherwise
     */
    private boolean checkVariableNameExists(String colName, JDBCToTableModelAdapter tableModelAdapter, String datasetName) {
        // Sets select * on the data set through the adapter and compares trimmed names without
        // case; false for a null adapter.
        if (tableModelAdapter != null) {
            if (tableModelAdapter != null) {
                tableModelAdapter.setQueryStatement("select * from " + datasetName);
            }

            int colCount = tableModelAdapter.getColumnCount();
            // Traverse through model adapter / dataset to get the column name
            for (int i = 0; i < colCount; i++) {
                if (colName.trim().equalsIgnoreCase(
                                tableModelAdapter.getColumnName(i).trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * This method will create background image
     */
    private void _createBackground() {
        // Resolves BACKGROUND_IMAGE against IMAGE_PATH by the same rules as _createLogo. A fully
        // loaded image becomes the background fill with the chosen image mode, its solid color
        // gets alpha 0, and the axis wall takes the same fill style.
        String fullBgPath = null;
        if (imagePath == null) {
            if (!(background.startsWith("http:"))) {
                _showMessage(
                                _format("BackgroundImageInvalidURL.fmt.txt", background),
                                RB.getStringResource("IncorrectURL.txt"),
                                JOptionPane.ERROR_MESSAGE);
                // Disable all options related to specify a background
                // image on the chart
                _showMessage(
                                RB.getStringResource("BackgroundImagePathIncorrect.txt"),
                                RB.getStringResource("IncorrectURL.txt"),
                                JOptionPane.WARNING_MESSAGE);

                // Disables browsing for a background image, and for a logo too when none was
                // given.
                ganttChartComponent.setBgImageBrowseOptionToBeDisabled(true);
                if (logo == null) {
                    ganttChartComponent.setLogoImageBrowseOptionToBeDisabled(true);
                }
                return;
            }
            fullBgPath = background;
        } else {
            if (!(imagePath.startsWith("http:"))) {
                _showMessage(_format("InvalidImgPath.fmt.txt", imagePath),
                                RB.getStringResource("IncorrectURL.txt"),
                                JOptionPane.WARNING_MESSAGE);
                _showMessage(
                                RB.getStringResource("BackgroundImagePathIncorrect.txt"),
                                RB.getStringResource("IncorrectURL.txt"),
                                JOptionPane.WARNING_MESSAGE);
                return;
            }
            if ((background.startsWith("http:"))) {
                if (!areImgPathAndBgImageCompatible()) {
                    _showMessage(
                                    _format(
                                                    "ImagePathIncompatible.fmt.txt",
                                                    "BACKGROUND_IMAGE"),
                                                    RB.getStringResource("IncompatiblePaths.txt"),
                                    JOptionPane.WARNING_MESSAGE);
                    return;
                }
                fullBgPath = background;
            } else {
                // A relative name is joined to IMAGE_PATH with a slash.
                fullBgPath = imagePath + "/" + background;
            }
        }
        imageIcon = _createURLImageIcon(fullBgPath, fullBgPath);
        if (imageIcon != null) {
            int imgLoadStatus = imageIcon.getImageLoadStatus();
            if (imgLoadStatus == MediaTracker.COMPLETE) {
                FillStyle backgroundFillStyle = ganttChartComponent.getGraphModel().getBackgroundFillStyle();
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(bgImageType);
                backgroundFillStyle.setImageIcon(imageIcon);
                Color bgc = backgroundFillStyle.getSolidFillColor();

                // make the solid fill color fully transparent
                Color c = new Color(bgc.getRed(), bgc.getGreen(), bgc.getBlue(), 0);
                backgroundFillStyle.setSolidFillColor(c);
                ganttChartComponent.getGraphModel().getAxisWallModel().getWallFillStyle()
                                .apply(backgroundFillStyle);
            } else {
                if (imagePath == null) {
                    ganttChartComponent.setBgImageBrowseOptionToBeDisabled(true);
                    if (logo == null) {
                        ganttChartComponent.setLogoImageBrowseOptionToBeDisabled(true);
                    }
                }

                // No not-found message when a login was needed, since that was reported already.
                if (!authenticationRequired) {
                    if (!fullBgPath.startsWith("http:")) {
                        _showMessage(
                                        RB.getStringResource("BackgroundImagePathIncorrect.txt"),
                                        RB.getStringResource("IncorrectURL.txt"),
                                        JOptionPane.WARNING_MESSAGE);
                    } else {
                        String nsf = _getUiStringResource("NoSuchFile.txt");
                        _showMessage(
                                        _format(
                                                        "NoSuchFileBackgroundImage.fmt.txt",
                                                        fullBgPath),
                                                        nsf,
                                        JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        } else {
            if (imagePath == null) {
                ganttChartComponent.setBgImageBrowseOptionToBeDisabled(true);
                if (logo == null) {
                    ganttChartComponent.setLogoImageBrowseOptionToBeDisabled(true);
                }
            }

            if (!authenticationRequired) {
                if (!fullBgPath.startsWith("http:")) {
                    _showMessage(
                                    RB.getStringResource("BackgroundImagePathIncorrect.txt"),
                                    RB.getStringResource("IncorrectURL.txt"),
                                    JOptionPane.WARNING_MESSAGE);
                } else {
                    String nsf = _getUiStringResource("NoSuchFile.txt");
                    _showMessage(_format("NoSuchFileBackgroundImage.fmt.txt",
                            fullBgPath), nsf,
                                    JOptionPane.WARNING_MESSAGE);
                }

            }
        }
    }

    /**
     * Check whether the background image path & incomplete path parameter are
     * incompatible or not. If the backgroundImagePath is incompatible , the
     * message is displayed.
     * @return false, if incompatible
     */
    private boolean areImgPathAndBgImageCompatible() {
        // Drops the file name from BACKGROUND_IMAGE, then one segment per pass, comparing each
        // prefix with IMAGE_PATH without case; when no slash is left substring throws and the
        // result is false.
        try {
            String tempBgImageStr = background.substring(0, background.lastIndexOf("/"));
            while (tempBgImageStr != "http:") {
                if (tempBgImageStr.equalsIgnoreCase(imagePath)) {
                    return true;
                }
                tempBgImageStr = tempBgImageStr.substring(0, tempBgImageStr
                                .lastIndexOf("/"));
            }
        } catch (StringIndexOutOfBoundsException ex) {
            return false;
        }
        return false;
    }

    /**
     * True only for yes or y in any case; null is false.
     */
    private boolean _stringIsYes(String s) {
        if (s == null) {
            return false;
        }
        return (s.compareToIgnoreCase("yes") == 0 || s.compareToIgnoreCase("y") == 0);
    }

    /**
     * Returns the RB.getStringResource text; the other overloads fill its placeholders with
     * MessageFormat.
     */
    private String _format(String msg) {
        return RB.getStringResource(msg);
    }

    private String _format(String msg, String arg1) {
        return MessageFormat.format(RB.getStringResource(msg), arg1);
    }

    private String _format(String msg, String arg1, String arg2) {
        return MessageFormat.format(RB.getStringResource(msg), arg1, arg2);
    }

    private String _format(String msg, String arg1, String arg2, String arg3, String arg4) {
        return MessageFormat.format(RB.getStringResource(msg), arg1, arg2, arg3, arg4);
    }
    /**
     * Validate Data's column with Variable's column
     * Check the given variableName in data's column
     * If not exists checks the variableName in the variableNames list and
     * set the associated flag (estartExists, efinishExixts, taskExists) to
     * indicate that the variable was not found in the data. Otherwise do nothing
     */
    private void _validateDataColumn(String variableName, DefaultTableModel tm) {

        // Column names are compared exactly, with case. Only a missing EARLY_START, EARLY_FINISH
        // or TASK column sets a flag; other missing columns are passed over here.
        int column = -1;
        if (variableName != null) {
            // Checking in data
            for (int c = 0; c < tm.getColumnCount(); c++) {
                if (tm.getColumnName(c).equals(variableName)) {
                    column = c;
                }
            }
            // Checking variables' list
            if (column == -1) {
                if (variableNames[E_START_INDEX].equals(variableName)) {
                    estartExists = true;
                } else if (variableNames[E_FINISH_INDEX].equals(variableName)) {
                    efinishExixts = true;
                } else if (variableNames[TASK_INDEX].equals(variableName)) {
                    taskExists = true;
                }
            }
        }
    }

    /**
     * It returns all the Variable Objects used in Chart
     * @return List of chart variables
     */
    public Variable[] getChartVariables() {
        // Returns the role variables in map order; variables made only for table columns are not
        // included.
        Collection variableList = chartVariables.values();
        Variable[] variables = (Variable[]) variableList.toArray(new Variable[0]);
        return variables;
    }

    /**
     * This method display a printSetup dialog
     */
    public void printSetup() {
        ganttChartComponent.printSetup();
    }

    /**
     * This method sets Start date for print filter
     * @param date the start date
     */
    public void setStartDateForPrint(Date date) {
        this.startDateForPrint = date;
    }

    /**
     * This method sets end date for print filter
     * @param date the end date
     */
    public void setEndDateForPrint(Date date) {
        this.endDateForPrint = date;
    }

    /**
     * This method returns startDateForPrint
     * @return start date for print actions
     */
    public Date getStartDateForPrint() {
        return startDateForPrint;
    }

    /**
     * This method returns end date for print
     * @return endDateForPrint
     */
    public Date getEndDateForPrint() {
        return endDateForPrint;
    }

    /**
     * This method will set variables to be filtered in print action
     * @param columnNames list of column names
     */
    public void setFilteredDateVariables(List columnNames) {
        // The list goes to dfTableModel, whose date filter applies to these columns when printing.
        dfTableModel.setFilteredDateColumns(columnNames);
    }

    /**
     * Get the list of columns which are to be attached with date filter for
     * printing action
     * @return list of columns to be attached with filter for print preview
     */
    public List getFilteredDateVariables() {
        return dfTableModel.getFilteredDateColumns();
    }

    // Method to install print filter
    private void installPrintFilter() {
        // Date format to be used in the print filter
        SASFormat sasFormat = SASFormat.getInstance(format);
        // Does nothing unless a print start or end date is set. Dates become axis values through
        // SASDateTimeFormat for a datetime or a date axis, NaN for a missing bound; an axis of
        // neither kind leaves both NaN.
        if (startDateForPrint != null || endDateForPrint != null) {
            // Variable to hold SAS date time corresponding to print date
            double sasStartDate = Double.NaN;
            double sasEndDate = Double.NaN;
            // converting print dates to SAS dates
            if (ganttChartComponent.isDateAxisSASDateTime()) {
                if (startDateForPrint != null) {
                    SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat) (Object) sasFormat;
                    sasStartDate = SASDateTimeFormat.javaDateToSASDateTime(startDateForPrint.getTime());
                }
                if (endDateForPrint != null) {
                    SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat) (Object) sasFormat;
                    sasEndDate = SASDateTimeFormat.javaDateToSASDateTime(endDateForPrint.getTime());
                }
            } else if (ganttChartComponent.isDateAxisSASDate()) {
                if (startDateForPrint != null) {
                    SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat) (Object) sasFormat;
                    sasStartDate = SASDateTimeFormat.javaDateToSASDate(startDateForPrint.getTime());
                }
                if (endDateForPrint != null) {
                    SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat) (Object) sasFormat;
                    sasEndDate = SASDateTimeFormat.javaDateToSASDate(endDateForPrint.getTime());
                }
            }

            // The current applet is drawn into printImage before isPrinting is set, so paint keeps
            // showing the unfiltered chart while filtered data is printed.
            printImage = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Get image from this GanttChart applet
            Graphics g = printImage.getGraphics();
            // This paint need to be here to print initial chart state in case of
            // PDF
            this.paint(g);

            // Remember sort state to restore it after printing
            isSortEnabled = ganttChartComponent.isSortEnabled();
            isPrinting = true;
            // Installing according to the date filter.
            dfTableModel.setDateFilter(sasStartDate, sasEndDate, sasFormat);
            // to repaint the graph
            this.repaint();
            // to show the changed data, range in the chart
            dfTableModel.fireTableDataChanged();
            ganttChartComponent.prepareToPaint();

        }

    }

    // Method for uninstalling print filter
    private void uninstallPrintFilter() {
        // Clears the filter, tells listeners the data changed, and restores the saved sort state.
        isPrinting = false;
        // Removing the date filter.
        dfTableModel.clearFilter();
        // to show the original data;
        dfTableModel.fireTableDataChanged();
        if (this.ganttChartComponent != null) {
            this.ganttChartComponent.setSortEnabled(isSortEnabled);
        }
    }

    /**
     * This method display a printPreview dialog
     */
    public void printPreview() {
        // The filter stays on while the preview window is open and comes off when it closes;
        // without print dates no filter was installed.
        installPrintFilter();
        Window w = ganttChartComponent.printPreview();

        if (startDateForPrint != null || endDateForPrint != null) {
            // Both the closing and the closed event call uninstallPrintFilter.
            class MyPrintPreviewListener extends WindowAdapter {

                /*
                 * Invoked when the print preview window has been closed
                 */
                @Override
                public void windowClosed(WindowEvent e) {
                    uninstallPrintFilter();
                }

                /*
                 * Invoked when the print preview window is being closed
                 * with the window close button
                 */
                @Override
                public void windowClosing(WindowEvent e) {
                    uninstallPrintFilter();
                }
            }
            w.addWindowListener(new MyPrintPreviewListener());
        }
    }



   /**
    * Opens the where-clause dialog over the chart variables, owned by parent, which is cast to
    * Frame or else to Dialog.
    */
   public void doDataFilter(Object parent, JMenuItem item) { 
         
      WhereClauseDialog dlg =  null;
      if (parent instanceof Frame) {
         dlg = new WhereClauseDialog((Frame)parent, ganttChartComponent, getChartVariables(), wcTableModel, dfTableModel);       
      }
      else {
         dlg = new WhereClauseDialog((Dialog)parent, ganttChartComponent, getChartVariables(), wcTableModel, dfTableModel);         
      } 
      dlg.setLocationRelativeTo(item);
      dlg.setVisible(true);      
   }

   /**
    * Filters by the print dates, prints, then removes the filter.
    */
   public void print() {

      installPrintFilter();

      ganttChartComponent.print();

      uninstallPrintFilter();

   }

   /**
    * Empty body; nothing runs on a thread through this method.
    */
   public void run() {
   }
   // -------------------------------------------------------------
   private static class RefLineData {
      /**
       * date and endDate hold the raw texts; format is the overall informat from readParameters.
       */
      String date        = null;
      String endDate     = null;
      String format      = null;
      Color  color       = null;
      String label       = null;
      Color  labelColor  = null;
      int    lineStyle   = StrokeLineStyle.SASGRAPH_LINE01; // solid
      int    lineWidth   = 1;
      String increment   = null;
      String multiplier  = null;
      
      
      /**
       * Line type names map to StrokeLineStyle constants, solid for unknown names; a width of 1 or
       * less keeps 1.
       */
      public RefLineData(String d, String ed, String f, Color c, String l, Color lc, String ls, int lw, String inc
                         , String multi) {
         date        = d;
         endDate     = ed;
         format      = f;
         label       = l;
         color       = c;
         labelColor  = lc;
         increment   = inc;
         multiplier  = multi;
         if ((ls != null) && (ls.length() > 0)) {
            if (ls.equalsIgnoreCase("solid"))
               lineStyle = StrokeLineStyle.SASGRAPH_LINE01;
            else 
            if (ls.equalsIgnoreCase("dash")) 
               lineStyle = StrokeLineStyle.SASGRAPH_LINE02;
            else 
            if (ls.equalsIgnoreCase("dot_dash")) 
               lineStyle = StrokeLineStyle.SASGRAPH_LINE08;
            else 
            if (ls.equalsIgnoreCase("double_dot_dash")) 
               lineStyle = StrokeLineStyle.SASGRAPH_LINE14;
            else 
            if (ls.equalsIgnoreCase("wide_dash")) 
               lineStyle = StrokeLineStyle.SASGRAPH_LINE22;
            else 
            if (ls.equalsIgnoreCase("wide_dot_dash")) 
               lineStyle = StrokeLineStyle.SASGRAPH_LINE25;
            else 
            if (ls.equalsIgnoreCase("thin_dot")) 
               lineStyle = StrokeLineStyle.SASGRAPH_LINE33;
            else 
            if (ls.equalsIgnoreCase("thin_dot_dash")) 
               lineStyle = StrokeLineStyle.SASGRAPH_LINE41;
         }
         if (lw > 1)
            lineWidth = lw;
      }
   }
   /**
    * Finds attribute=value in attr and returns the value, or null when the key is absent. The key
    * is the text from the space before an = up to the =, matched without case. Example: for width
    * in color=red width=2, the first = gives key color, the second gives width, and the value is
    * 2.
    */
   private String _parseArg(String attribute 
                        , String attr
                        , int attrLength
                        , boolean singleQuotedString
                        ) {

      boolean found = false;
      String argument = null;
      int beginIDX = 0;

      while ((!found) && (beginIDX < attrLength)){
         beginIDX=attr.indexOf('=',beginIDX);
         if(beginIDX>(-1)){
            int beginAttr = beginIDX;
            while(beginAttr>0 && attr.charAt(beginAttr)!=' ')
                beginAttr--;
            argument = attr.substring(beginAttr,beginIDX).trim();
            found = attribute.equalsIgnoreCase(argument);
            if (!found) {
               beginIDX++;
               argument = null;
            }
         }
         else
            break;
      }

      if(beginIDX>(-1) && found){
         beginIDX++;

         while(beginIDX<attrLength && attr.charAt(beginIDX)==' ') beginIDX++;
         int endIDX = beginIDX;
         // A value starting with a single quote is read as a quoted string only when
         // singleQuotedString is true; otherwise it runs to the next space and keeps the quote.
         if((beginIDX+1)>=attrLength)
            found = false;
         else 
            found = attr.substring(beginIDX, beginIDX+1).trim().equalsIgnoreCase("'");

         if(found && singleQuotedString){
            /* read next bytes '...' */
            StringBuffer label = new StringBuffer();
            char endChar = 39; /* single quote*/
            char backslash = 92; /* backslash */

            for(beginIDX++, endIDX=beginIDX; ((endIDX+1) < attrLength); endIDX++) {
               // A backslash before a quote or backslash adds that next character literally;
               // before anything else the backslash itself is kept. Example: 'it\'s' gives it's.
               if (attr.charAt(endIDX) == backslash && (endIDX + 2) < attrLength) {
                  char nextChar = attr.charAt(endIDX + 1);
                  if ((nextChar == '\'') || (nextChar == backslash))
                     endIDX++;
                  label.append(attr.charAt(endIDX));
                  continue;
               }
               else if (attr.charAt(endIDX) == endChar)
                  break;
               else
                  label.append(attr.charAt(endIDX));
            }
            argument = label.toString();
            return argument;
         }
         // Unquoted values end at the next space or at the end of attr.
         for(endIDX=beginIDX; (endIDX<attrLength) && attr.charAt(endIDX)!=' ';endIDX++);
         try{
            argument = attr.substring(beginIDX,endIDX).trim();
         }catch(Exception e){
            argument = null;
            if (showStack) {
               System.out.println("e="+e);
               e.printStackTrace();
            }
         }

      }
      return argument; 
   }

   // return an array of ReferenceLineModel, it could return null if error occurs.
   private ReferenceLineModel[] _createRefArray(RefLineData reflinedata
                                              , GanttChartModel gcm
                                              , GraphStyle gs
                                              ) 
   {
   	
      // Turns a range entry into lines from date to endDate. Named increments pick time or date
      // stepping after a _validateFORMAT check; a number is used as a plain step. Returns null
      // when the end date is missing, the increment is not accepted, or a date cannot be read.
      ReferenceLineModel refArray[] = null;
      String endDate = null;
      String beginDate = null;
      endDate = reflinedata.endDate;
      beginDate = reflinedata.date;

      
      if (endDate != null && beginDate != null) {
         int inc = -1;
         boolean timeInterval = false;
         boolean dateInterval = false;

         // verify increment  = 
         // ('second','minute','hour','day','week','tenday','month','quarter','year')
         // and format is correct one for this increment
         String increment = reflinedata.increment;
         if (increment.equalsIgnoreCase("second")) {
            timeInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = GraphConstants.TIME_INTERVAL_SECOND;
         }
         else if (increment.equalsIgnoreCase("minute")) {
            timeInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = GraphConstants.TIME_INTERVAL_MINUTE;
         }
         else if (increment.equalsIgnoreCase("hour")) {
            timeInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = GraphConstants.TIME_INTERVAL_HOUR;
         }
         else if (increment.equalsIgnoreCase("day")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = GraphConstants.TIME_INTERVAL_DAY;
         }
         else if (increment.equalsIgnoreCase("week")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = GraphConstants.TIME_INTERVAL_WEEK;
         }
         else if (increment.equalsIgnoreCase("tenday")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = GraphConstants.TIME_INTERVAL_TENDAY;
         }
         else if (increment.equalsIgnoreCase("month")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval)) 
               inc = GraphConstants.TIME_INTERVAL_MONTH;
         }
         else if (increment.equalsIgnoreCase("quarter")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval)) 
               inc = GraphConstants.TIME_INTERVAL_QUARTER;
         }
         else if (increment.equalsIgnoreCase("year")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = GraphConstants.TIME_INTERVAL_YEAR;
         }
         else {
            try {
               timeInterval = false;
               dateInterval = false;
               // A numeric increment such as 7 is truncated to an int and used with rangeToArray,
               // which takes no multiplier.
               inc = Double.valueOf(increment.trim()).intValue();
            } catch (Exception e) {
               inc = -1;
               if (showStack) {
                  System.out.println("e="+e);
                  e.printStackTrace();
               }
            }
         }

         // check multiplier
         int multiplier = 1;
         // The multiplier defaults to 1 and is truncated; text that is not a number also gives 1.
         if (reflinedata.multiplier!= null && reflinedata.multiplier.length() > 0) {
            try {
               multiplier = Double.valueOf(reflinedata.multiplier.trim()).intValue();
            } catch (Exception e) {
               multiplier = 1;
               if (showStack) {
                  System.out.println("e="+e);
                  e.printStackTrace();
               }
            }
         }

         // convert both beginDate and endDate to numbers, then create
         // a ReferenceLineModel array that spans the given range.
         // The spacing between the lines is given by the increment.
         if (inc > -1){
            try {
               SASFormat sfmt = null;
               sfmt=SASFormat.getInstance(reflinedata.format);
               double d;
               double beginPosition;
               double endPosition;

               d=((SASDateTimeFormat)(Object)sfmt).informat(reflinedata.date);
               beginPosition = d;

               d=((SASDateTimeFormat)(Object)sfmt).informat(reflinedata.endDate);
               endPosition = d;

               if (timeInterval) 
                  refArray = ReferenceLineModel.rangeToArrayByTime(beginPosition, endPosition, inc, multiplier);
               else if (dateInterval) 
                  refArray = ReferenceLineModel.rangeToArrayByDate(beginPosition, endPosition, inc, multiplier);
               else
                  refArray = ReferenceLineModel.rangeToArray(beginPosition,endPosition,inc);
            } catch (UnsupportedOperationException e) {
               refArray = null;
            } catch (IllegalArgumentException e) {
               refArray = null;
            } catch (java.text.ParseException e) {
               refArray = null;
            }
         }

         // add reference line attribute
         if (refArray != null) {
            // Every generated line gets the same style and label.
            for (int jj = 0; jj < refArray.length; jj++) {
               _setRefAttributes(refArray[jj], reflinedata, gs);
            }
         }
         return refArray;
      }
      else
         return null;
   }

   /**
    * Sets the line style from the entry and draws the line in front. A label is placed inside;
    * with a label color its text style starts from the graph style's value text style.
    */
   private void _setRefAttributes(ReferenceLineModel ref
                                  , RefLineData rldata
                                  , GraphStyle gs
   ) {

      BaseLength bl = null;
      AdvancedTextStyle ats = null;
      StrokeLineStyle refLine = null;
      
      bl = new BaseLength(rldata.lineWidth, "px");
      refLine = new StrokeLineStyle(rldata.lineStyle,rldata.color,bl);
      ref.setLineStyle(refLine);
      ref.setInFront(true);
      if (rldata.label !=null && rldata.label.length() > 0)  {
         if (rldata.labelColor!=null) {
            ats = new AdvancedTextStyle();
            ats.apply(gs.getValueTextStyle());
            ats.setColor(rldata.labelColor);
            ref.setTextStyle(ats);
         }
         ref.setLabelPlacement(GraphConstants.PLACEMENT_INSIDE);
         ref.setLabel(rldata.label);
      }
  }
  private boolean _validateFORMAT(String format, boolean time) {
    if (!time) {
      if (format.compareToIgnoreCase("DATE5.")>=0) return true;
      if (format.compareToIgnoreCase("DATE7.")>=0) return true;
      if (format.compareToIgnoreCase("DATE9.")>=0) return true;
    }
    else {
      if (format.compareToIgnoreCase("DATETIME13.")>=0) return true;
      if (format.compareToIgnoreCase("DATETIME16.")>=0) return true;
      if (format.compareToIgnoreCase("DATETIME18.")>=0) return true;
      if (format.compareToIgnoreCase("DATETIME20.")>=0) return true;
      if (format.compareToIgnoreCase("DATETIME22.")>=0) return true;
      if (format.compareToIgnoreCase("TIME5.")>=0) return true;
      if (format.compareToIgnoreCase("TIME8.")>=0) return true;
      if (format.compareToIgnoreCase("TIME12.")>=0) return true;
    }
    return false;
  }


   /**
    * IGNORE_SAVED_STATE is parsed first so the flags are set before readPersistValues. The
    * persisted table is read uncached, which is why readPersistValues closes its connection.
    * Without persisted data, columns come from TABLE_COLUMNS alone and root text is set directly.
    */
   private void setPersistedState(TableAxisModel tam
                                  ) {
      if (ignoreSavedState != null) 
         _parseIgnoreSavedState(ignoreSavedState);
      
      persistData = null ;
      if (persistDatasetName != null) 
         persistData = _readTable(persistDatasetName, null, null, false, false, false);
         
      if (persistData != null)
         readPersistValues();
      else {
         tam.setColumns(_setupTableColumns(null,false));
         dataModel.setRoot(rootText);
      }
   }
   /**
    * Registers the click listener for MOUSEUP_FUNCTION; removing first keeps one registration when
    * processIconHotlink already added it.
    */
   private void addActionListener() {
      if (mouseup_function != null) {
         ganttChartComponent.removeActionListener(graphListener);
         ganttChartComponent.addActionListener(graphListener);
      }
   }
   private void addHotLinkPopupMenu(TableAxisModel tam) {
      if (hotlinks != null) 
         tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_FollowLink());
   }
   private void addMenu() {
   	// The menu bar gets the visible menus, help data, the first script menu item, Save Preferences
   	// when PERSIST_DATASET is set, and no Save As for XML data.
   	GanttMenu menu = new GanttMenu(ganttChartComponent, this, visibleMenuNames);
   	menu.setHelpData(helpLocationString, getCodeBase(), getAppletContext());   		
      addMenuFunction(menu);   	
      // if persistDatasetName is defined, this means that the Save Preference menu is enabled
      menu.setSavePreferencesEnabled(persistDatasetName != null);
      // If xmlInlineData, hide "Save as" from the file menu
      if (xmlInlineData != null) menu.fileMenu.remove(menu.saveAsItem);
      setJMenuBar(menu);
   }
   private void setDataTipEnabled(GanttChartModel gcm) {
      if (dataTipsEnabled != null) 
         gcm.getDataTipModel().setVisible(_stringIsYes(dataTipsEnabled));
   }
   private void setRootVisible(GanttChartModel gcm) {
      // The root is shown only for yes or y.
      if ( rootVisible != null && _stringIsYes(rootVisible) )
         gcm.getTableAxisModel().setRootVisible(true);
      else
         gcm.getTableAxisModel().setRootVisible(false);
   }

   private void setShowLegend(GanttChartModel gcm) {
      if (showLegend != null) 
         gcm.getLegendModel().setVisible( _stringIsYes(showLegend) );
   }
   /**
    * With a COLOR_BY role, categories are the style-by values; otherwise the nine LEGEND labels.
    * An exception from setCategories, such as for repeated entries, shows a warning and leaves the
    * fill styles as they were.
    */
   private void setLegendValues(GanttChartModel gcm, DefaultTableModel scheduleTableModel) 
   {
      String[] legendText = null;
      // If variable STYLE is passed, then legend values need to get from it
   	if (variableNames[STYLE_BY_INDEX] != null) {
   		legendText = findStyleByLegendText(scheduleTableModel);
   	} else {
   	  // LEGEND is read here rather than in readParameters.
   	  legend = getParameter("LEGEND");
      legendText = _parseLegendAttributes(legend);
   	}
      if (legendText != null && legendText.length > 0) {
         try {
            gcm.getLegendModel().setCategories(legendText);
            // overwrite fill styles of data elements with the ones
            // that match the legend colors          
            setDataElementStyles(gcm, fillStyles);
         }
         catch (Exception e) {
            _showMessage(RB.getStringResource("DuplicateLegendEntryNotAllowed.txt"),
                         RB.getStringResource("Warning.txt"), 2);
         }
      }
   }
      
   private void setDataElementStyles(GanttChartModel gcm, FillStyle[] fillStyles) {
      // Gives each legend category a fill: the existing fill at that index, or else a color cycled
      // by index from the discrete fill colors.
      String[] categories = gcm.getLegendModel().getCategories();
      if (categories != null) {
         ArrayList fillStyleArrayList = new ArrayList();
         for(int i = 0; i <= categories.length; i++) {
            if (i < fillStyles.length) {
               fillStyleArrayList.add(fillStyles[i]);
            } else {               
               Color[] cycleColors = gcm.getDataElementStyles().getDiscreteFillColors();  
               Color color = Util.newCycledColor(cycleColors, i);
               FillStyle fs = new FillStyle();
               fs.setSolidFillColor(color);
               fillStyleArrayList.add(fs);
            }
         }
         FillStyle[] fillStyleArray = (FillStyle[]) fillStyleArrayList.toArray(new FillStyle[0]);         
         gcm.getDataElementStyles().setFillStyles(fillStyleArray);
      }
   }
   private void setTableEditable(TableAxisModel tam) {
      // Editing follows ALLOW_TABLE_EDITING; when off, the Edit popup item is removed.
      boolean allowEditingTableData = _stringIsYes(editTableData);
      tam.setTableEditable(allowEditingTableData);
      if (!allowEditingTableData) tam.removeTableCellPopupMenuItem(CellAction.EDIT);
   }

   
   private void clearHashMap(HashMap hashMap) {
      if (hashMap != null) hashMap.clear();
   }
   private void clearArrayList(ArrayList arrayList) {
      if (arrayList != null) arrayList.clear();
   }
   
   /**
    * Detaches the data model and columns from the chart, empties the pane, maps and lists, drops
    * the menu bar and releases print support, so nothing from this load is held.
    */
   public void destroy() {
   	// release all references
   	if (ganttChartComponent != null) {
   		ganttChartComponent.setDataModel(null);
   		ganttChartComponent.getGraphModel().getTableAxisModel().setColumns(null);
   		ganttChartComponent = null;
   	}
   	if (contentPane != null)
   		contentPane.removeAll();
      if (printSupport != null) {
         printSupport.setComponent(null);
         printSupport.setSetupDialogTab(null);
         printSupport = null;
      }
      if (progressBarPanel != null)
         removeProgressBar();
      dataModel = null;
      clearHashMap(xmlTables);
      clearHashMap(hotlinks);
      clearHashMap(columnLabels);
      clearHashMap(formatHashMap);
      clearHashMap(columnVars);
      clearHashMap(chartVariables);
      clearHashMap(reflineHashMap);
      clearHashMap(menuItemHashMap);
      clearHashMap(viewStartHashMap);
      clearArrayList(visibleMenuNames);
      clearArrayList(columnVarNames);
      clearArrayList(reflineColor);
      clearArrayList(varNames);    
      clearArrayList(annoVarNames);    
      clearArrayList(breaktimeVarNames);    
      clearArrayList(popupMenuItems);      
      setJMenuBar(null);
      super.destroy();
   }
   /**
    * Credentials for the next JDBC read or workspace connection; when both are non-null the login
    * dialog is skipped.
    */
   public void setLoginCredentials(String userName, String passWord) {
   	username = userName;
   	password = passWord;
   }

   /**
    * Names added by createComponents and saveScheduleData, in order of first use and without
    * duplicates.
    */
   public String[] getSavedScheduleDataSets() {
      return (String[]) savedScheduleDataSets.toArray(new String[0]);
   }


   /**
    * Reloads the chart from another data set by re-running init with dataSetReloadInProgress set,
    * so readParameters keeps this name, the credentials and the root text; the flag is cleared as
    * soon as init returns.
    */
   public void openScheduleDataSet(String dataSetName) {

      dataSetReloadInProgress = true;

      scheduleDatasetName = dataSetName;
      // With ROOT_TEXT given, the root text stored for this data set is used, which is null if
      // none was stored.
      if( getParameter("ROOT_TEXT") != null)
         rootText = (String)rootTextMap.get(scheduleDatasetName);
      init();

      dataSetReloadInProgress = false;

      updateDataSetLabel(dataSetName);
   }


   // Gantt Chart applet can support data updates if the schedule data set is on a host.
   public boolean areEditableDataSetsSupported() {
      // True only when both the SCHEDULE_DATASET and HOST parameters are present.
      return (getParameter("SCHEDULE_DATASET") != null && getParameter("HOST") != null);
   }


   /**
    * Asks for a new data set name, writes the schedule data through a workspace connection, and on
    * success makes that name the current data set. Cancel, a failed connection or a GenericError
    * ends without changing anything.
    */
   public void saveScheduleData(Object parent, JMenuItem item) {
      SaveAsDialog dlg = null;
      
      // Suggests a name from the first two dot-separated parts, for example "WORK.TASKS" becomes
      // "WORK.TASKSCopy". A name without a dot simply gets "Copy" appended.
      String[] parts = scheduleDatasetName.split("\\.");
      String dataSetName = parts.length > 1 ? parts[0] + "." + parts[1] + "Copy" : parts[0] + "Copy";
      if (parent instanceof Frame) 
         dlg = new SaveAsDialog((Frame)parent, dataSetName);
      else
         dlg =new SaveAsDialog((Dialog)parent, dataSetName);
      
      dlg.setLocationRelativeTo(item);
      dlg.setVisible(true);
      dataSetName = dlg.getDataSetName();
      // check which button was clicked, Save or Cancel
      if (!dlg.isSaveClicked()) return;
      
      // Save was clicked
      IWorkspace iWorkspace = _createIWorkspace();
      if (iWorkspace != null) {
         ILanguageService sasLanguage = iWorkspace.LanguageService();
         // The writer is given the column formats, display format, LIBREFS and column labels along
         // with the data model.
         SaveScheduleData saveSD = new SaveScheduleData(dataSetName, dataModel);
         try {
            saveSD.save(sasLanguage, ganttChartComponent, formatHashMap, format, librefs, columnLabels);
         }
         catch (GenericError e) {
            e.printStackTrace();
            return;
         }

      } else return;
      // and set the dataset name label to the specified name
      scheduleDatasetName = dataSetName;
      updateDataSetLabel(dataSetName);

      // The new name joins the saved data sets and, with ROOT_TEXT given, is mapped to the current
      // root text.
      savedScheduleDataSets.add(dataSetName);
      // add this new dataset to the rootText map
      if( getParameter("ROOT_TEXT") != null){
         // save the corresponding root text map
         rootTextMap.put(dataSetName, dataModel.getRoot());
      }
        
   }
}
