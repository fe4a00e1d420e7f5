package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

@SuppressWarnings({"serial"})
public class GanttChart extends JApplet implements Runnable {

    JSObject win  = null;
    boolean showStack = false;

    // parms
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
    private String logo = null;
    private String logoJustification = null;
    private String imagePath = null;

    private String ignoreSavedState = null;
    private String filename_PNG = null;
    private String saveas_PNG = null;

    private String showLegend = null;
    private String dataTipsEnabled = null;
    private String editTableData = null;
    private String tablePopupEnabled = null;   // enable/disable table popup menu
    private String helpLocationString = null;   // default help location

    private String customSchedule1LegendLabel = null;
    private String customSchedule2LegendLabel = null;

    //display parm
    private boolean exitVisible = false;

    private ConnectionInterface cx = null;
    private ConnectionFactoryAdminInterface admin = null;
    private com.ralnoro.graphics.components.ganttchart.GanttChart ganttChartComponent;
    private PrintSupport printSupport;
    private String varName;
    private int port;
    private String[] successorNames;
    private int bgImageType = 20200;
    private int logoImageJust = 8;
    private ArrayList visibleMenuNames = null;
    private ArrayList popupMenuItems = null;

    private String columnAttr = null;
    private boolean columnsSpecified = false;
    private ArrayList columnVarNames = new ArrayList();
    private HashMap formatHashMap = new HashMap();

    private String reflineAttr = null;
    private HashMap reflineHashMap = new HashMap();

    private String viewStartAtrr = null;
    private HashMap viewStartHashMap = new HashMap();

    private ArrayList varNames = new ArrayList();
    private ArrayList annoVarNames = new ArrayList();
    private ArrayList breaktimeVarNames = new ArrayList();

    private String[] variableNames = null;
    private String[] annoVariableNames = null;
    private String[] breaktimeVariableNames = null;
    private String holidayStart = null;
    private String holidayFinish = null;

    // These sizes must match the loop bounds in readParameters: 35, 8 and 4.
    private String[] variableParameterNames = new String[35];
    private String[] variableAnnoParameterNames = new String[8];
    private String[] variableBreaktimeParameterNames = new String[4];

    private Persist persistVar = new Persist();
    private boolean useCrossPlatformPrintDialog = false;
    private boolean dataSetReloadInProgress = false;
    private HashMap rootTextMap = new HashMap();
    // Reads all applet parameters into fields. Returns false after showing an error message when
    // EARLY_START or EARLY_FINISH is missing, or when FORMAT does not suit INFORMAT. Unset
    // parameters leave their fields null.
    private boolean readParameters() {
        String ucppd = getParameter("USE_CROSS_PLATFORM_PRINT_DIALOG");
        useCrossPlatformPrintDialog = _stringIsYes(ucppd);
        filename_PNG = getParameter("SAVEAS_PNG_FILENAME");
        saveas_PNG = getParameter("SAVEAS_PNG");

        hostName = getParameter("HOST");
        // The host comes from HOST, then the host of the document base, then "localHost".
        if (hostName==null || hostName.length()<=0) {
            if (getDocumentBase()!=null) hostName = getDocumentBase().getHost();
        }
        if (hostName==null || hostName.length()<=0) hostName ="localHost";

        portName = getParameter("PORT");
        if ( portName!=null && portName.length()>0) {
            // A non-numeric PORT throws NumberFormatException out of this method.
            port = Integer.valueOf(portName.trim()).intValue();
        }
        else {
            // With no PORT parameter, the port is 5310.
            port = 5310;
        }

        dataReadBar = getParameter("SHOW_DATA_READ_BAR");

        scheduleXml = getParameter("SCHEDULE_XML");

        // During a data set reload, the current schedule data set name, credentials and root text
        // are kept instead of being read again from the applet parameters.
        if ( ! dataSetReloadInProgress ) {
            scheduleDatasetName = getParameter("SCHEDULE_DATASET");
        }

        persistDatasetName = getParameter("PERSIST_DATASET");
        annoDatasetName = getParameter("ANNO_DATASET");
        breaktimeDatasetName = getParameter("BREAKTIME_DATASET");

        xmlUrl = getParameter("XMLFILE");

        xmlInlineData = getParameter("XMLDATA");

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
        // OVERRIDES_SAVED_STATE is consulted only when IGNORE_SAVED_STATE is absent.
        if (ignoreSavedState==null) ignoreSavedState = getParameter("OVERRIDES_SAVED_STATE");   // alternate parameter name

        librefs = getParameter("LIBREFS");

        whereClause = getParameter("WHERECLAUSE");

        customSchedule1LegendLabel = getParameter("CUSTOMSCHEDULE1_LEGEND_LABEL");
        customSchedule2LegendLabel = getParameter("CUSTOMSCHEDULE2_LEGEND_LABEL");

        if ( ! dataSetReloadInProgress ) {
            rootText = getParameter("ROOT_TEXT");
        }
        if (rootText!=null) {
            // Root text is stored under the current schedule data set name. During a reload the
            // previous rootText is stored under whatever scheduleDatasetName now holds.
            rootTextMap.put(scheduleDatasetName,rootText);
        }

        informat = getParameter("INFORMAT");
        if (informat==null) {
            // With no INFORMAT parameter, the informat is DATE7., which FORMAT also falls back to
            // below.
            informat = new String("DATE7.");
        }

        //###########   format param Vs informat Param  ############

        format = getParameter("FORMAT");

        // With no FORMAT parameter, the format equals the informat, so the checks below always
        // pass.
        if (format==null && informat!=null)
            format = informat;

        SASFormat infmt = SASFormat.getInstance(informat);
        SASFormat fmt   = SASFormat.getInstance(format);
        // Format and informat are only cross-checked when the informat is a date, time or datetime
        // format. Each kind must be paired with a format of the same kind, or the method returns
        // false.
        if ( (Object) infmt instanceof com.ralnoro.text.SASDateTimeFormat ) {
            if ( ! ((Object) fmt instanceof com.ralnoro.text.SASDateTimeFormat) ) {
                // Returning false here leaves every later parameter (title, images, menus and so
                // on) unread.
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

        // If this parameter is absent, bgImageType keeps its current value. Any unrecognized value
        // resets it to 20200, the initial value.
        if (backgroundType != null) {
            if (backgroundType.trim().equalsIgnoreCase("CENTER"))
                bgImageType = 20203;
            else if (backgroundType.trim().equalsIgnoreCase("TILE"))
                bgImageType = 20201;
            else if (backgroundType.trim().equalsIgnoreCase("BOTTOM"))
                bgImageType = 20207;
            else if (backgroundType.trim().equalsIgnoreCase("BOTTOM_LEFT"))
                bgImageType = 20208;
            else if (backgroundType.trim().equalsIgnoreCase("BOTTOM_RIGHT"))
                bgImageType = 20209;
            else if (backgroundType.trim().equalsIgnoreCase("TOP"))
                bgImageType = 20204;
            else if (backgroundType.trim().equalsIgnoreCase("TOP_LEFT"))
                bgImageType = 20205;
            else if (backgroundType.trim().equalsIgnoreCase("TOP_RIGHT"))
                bgImageType = 20206;
            else
                bgImageType = 20200;
        }

        logo = getParameter("LOGO_IMAGE");
        if (logo!=null) {
            logo = logo.trim();
        }

        logoJustification = getParameter("LOGO_IMAGE_PLACEMENT");
        // An unrecognized placement falls back to 8, the same value as TOP_LEFT and the initial
        // value.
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
            // An IMAGE_PATH made only of blanks is treated as absent.
            if (imagePath.length() == 0) {
                imagePath = null;
            }
        }

        helpLocationString = RB.getStringResource("DefaultHelpLocation.txt");

        //###########  Handle Javascript nstructions  ####################

        mouseup_function = getParameter("MOUSEUP_FUNCTION");

        dataedit_function = getParameter("DATAEDIT_FUNCTION");

        //variables in dataset
        variableParameterNames[0] = "EARLY_START";
        variableParameterNames[1] = "EARLY_FINISH";
        variableParameterNames[2] = "LATE_START";
        variableParameterNames[3] = "LATE_FINISH";
        variableParameterNames[4] = "RESOURCE_START";
        variableParameterNames[5] = "RESOURCE_FINISH";
        variableParameterNames[6] = "BASELINE_START";
        variableParameterNames[7] = "BASELINE_FINISH";
        variableParameterNames[8] = "ACTUAL_START";
        variableParameterNames[9] = "ACTUAL_FINISH";
        // The array index, not the statement order, fixes where each name lands in varNames and
        // variableNames. DURATION is at 11 and TARGET at 10, so keep every index as it is when
        // adding or moving entries.
        variableParameterNames[11] = "DURATION";
        variableParameterNames[10] = "TARGET";
        variableParameterNames[12] = "SUCCESSORLIST";
        variableParameterNames[13] = "TASK";
        variableParameterNames[15] = "PARENT";
        variableParameterNames[14] = "DESCRIPTION";

        variableParameterNames[16] = "BARCOLOR";
        variableParameterNames[17] = "TREE_ICON";
        variableParameterNames[18] = "HOTLINK";
        variableParameterNames[29] = "COLOR_BY";

        variableParameterNames[19] = "MARKER_TASK";
        variableParameterNames[20] = "MARKER_POSITION";
        variableParameterNames[21] = "MARKER_LOCATION";
        variableParameterNames[22] = "MARKER_SYMBOL";
        variableParameterNames[23] = "MARKER_SYMBOLCOLOR";
        variableParameterNames[24] = "MARKER_TEXT";
        variableParameterNames[25] = "MARKER_TEXTCOLOR";
        variableParameterNames[26] = "MARKER_TEXTJUSTIFICATION";
        variableParameterNames[27] = "REPLACE_WITH_CHILDREN";
        variableParameterNames[30] = "DRAW_BAR";

        variableParameterNames[28] = "BREAKTIME";

        variableParameterNames[31] = "CUSTOMSCHEDULE1_START";
        variableParameterNames[32] = "CUSTOMSCHEDULE1_FINISH";
        variableParameterNames[33] = "CUSTOMSCHEDULE2_START";
        variableParameterNames[34] = "CUSTOMSCHEDULE2_FINISH";

        variableAnnoParameterNames[0] = "ANNO_TASK";
        variableAnnoParameterNames[1] = "ANNO_POSITION";
        variableAnnoParameterNames[2] = "ANNO_LOCATION";
        variableAnnoParameterNames[3] = "ANNO_SYMBOL";
        variableAnnoParameterNames[4] = "ANNO_SYMBOLCOLOR";
        variableAnnoParameterNames[5] = "ANNO_TEXT";
        variableAnnoParameterNames[6] = "ANNO_TEXTCOLOR";
        variableAnnoParameterNames[7] = "ANNO_TEXTJUSTIFICATION";

        variableBreaktimeParameterNames[0] = "BREAKTIME_START";
        variableBreaktimeParameterNames[1] = "BREAKTIME_FINISH";
        variableBreaktimeParameterNames[2] = "BREAKTIME_ID";
        variableBreaktimeParameterNames[3] = "BREAKTIME_DURATION";
        clearArrayList(varNames);

        // The bound 35 must equal the length of variableParameterNames. Only EARLY_START (0) and
        // EARLY_FINISH (1) are required; if either is missing, the method stops here and the
        // remaining parameters are not read.
        for ( int ii=0; ii<35; ii++) {
            varName = getParameter( variableParameterNames[ii]);
            if (varName!=null)
                varName = varName.trim().toUpperCase();
            else {
                if ( ii==0 || ii==1 ) {
                    _showMessage ( RB.getStringResource("missingESTARTEFINISH.txt"), RB.getStringResource("parameterError.txt"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            // A null is still added for an absent optional variable, so each list position keeps
            // matching its parameter index.
            varNames.add(varName);
        }

        clearArrayList(annoVarNames);
        for ( int ii=0; ii<8; ii++) {
            varName = getParameter(variableAnnoParameterNames[ii]);
            if (varName!=null)
                varName = varName.trim().toUpperCase();
            annoVarNames.add( varName);
        }
        clearArrayList(breaktimeVarNames);
        for ( int ii=0; ii<4; ii++) {
            varName = getParameter(variableBreaktimeParameterNames[ii]);
            if (varName!=null)
                varName = varName.trim().toUpperCase();
            breaktimeVarNames.add( varName);
        }
        // Successor names are uppercased and split on commas but not trimmed, so "a, b" gives "A"
        // and " B".
        String names = getParameter( variableParameterNames[12]);
        if (names!=null) {
            successorNames = names.toUpperCase().split(",");
        }
        clearArrayList(columnVarNames);
        columnAttr = getParameter("TABLE_COLUMNS");
        if (columnAttr!=null && columnAttr.length()>0) {
            columnsSpecified = true;
            _parseColumnAttributes(columnAttr, formatHashMap, columnVarNames);
        }

        reflineAttr = getParameter("REFLINES");
        if (reflineAttr!=null && reflineAttr.length()>0) {
            _parseReflinesAttributes(reflineAttr, reflineHashMap, informat);
        }
        viewStartAtrr = getParameter("VIEWSTART");
        if (viewStartAtrr!=null && viewStartAtrr.length()>0) {
            _parseViewStartAttributes(viewStartAtrr, viewStartHashMap, informat);
        }
        // The lists are copied into arrays position by position, and null entries stay null.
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
        // Menu names are whitespace separated and matched ignoring case, and the stored form is
        // the canonical casing. For example, "file HELP" gives File and Help, while unknown names
        // are only logged. An absent parameter gives a null list, but an empty value gives an
        // empty list.
        String[] knownMenuRBNames   = {"File"   , "View"  , "Format"  , "Project", "Help"  };
            visible_menus = getParameter("VISIBLE_MENUS");
        if (visible_menus != null) {
            visibleMenuNames = new ArrayList();
            StringTokenizer st = new StringTokenizer(visible_menus);
            while (st.hasMoreTokens()) {
                String menuName = (String) st.nextToken().trim().toLowerCase();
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
                String menuName = (String) st.nextToken().trim().toLowerCase();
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

                    // Every unrecognized token appends these three items again, so two bad tokens
                    // leave duplicates in the list.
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
        // If SHOW_EXIT is absent, exitVisible keeps its current value.
        if (showExit!=null)
            exitVisible = _stringIsYes(showExit );

        dataTipsEnabled = getParameter("SHOW_DATATIPS");

        showLegend = getParameter("SHOW_LEGEND");

        return (true);
    }

    private void lastThingToSet() {
        // Turns automatic repainting on. ganttChartComponent must already be set, or this throws
        // NullPointerException.
        ganttChartComponent.setAutoRepaintEnabled(true);
    }


    private int _getColumnIndex(TableModel m, Variable v) {
        // A non-negative index stored on the Variable wins. Otherwise the column is found by
        // exact, case-sensitive name.
        int cx = v.getColumnIndex();
        return (cx>=0 ? cx : _getColumnIndex(m, v.getColumnName()));
    }
    private int _getColumnIndex(TableModel m, String n) {
        // Returns -1 for a null name or when no column has that name.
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
        try {
            // The window object is looked up once and cached for later calls. Failures are
            // reported through _showException and never thrown to the caller.
            if (win==null) win = JSObject.getWindow(this);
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
    private void _callJavascriptFunctionAsync(final String name, final Object[] args) {
        // Each call runs on its own thread, so several asynchronous calls may reach the page in
        // any order.
        new Thread() {
            public void run() { _callJavascriptFunction(name, args); }
        } .start();


    }
/*
   *  Create a new Color obect with Specified transparency
   */
    private Color _newColor( Color c, double transparancy) {
        // Transparency scales the existing alpha: 0 keeps it and 1 makes the color fully clear.
        // For example, alpha 255 with transparency 0.25 gives 255 * 0.75 = 191.25, truncated to
        // 191. Values outside 0 to 1 give an alpha outside 0 to 255, which the Color constructor
        // rejects with IllegalArgumentException.
        int alpha = (int) ((c.getAlpha() / 255.0) * (1.0 - transparancy) * 255.0 );
        c = new Color( c.getRed(), c.getGreen(), c.getBlue(), alpha);
        return (c);
    }


    /* Serialize component state, including display properties and variable
    * role assignments to a persisted dataset.
    **/
    public void persist() {
        IWorkspace iWorkspace=_createIWorkspace();
    // Persisted state is written only when a workspace could be created.
    if (iWorkspace != null) {
            ILanguageService sasLanguage = iWorkspace.LanguageService();
            persistVar.writePersistData(persistDatasetName, sasLanguage, ganttChartComponent, librefs, printSupport);

        try {
                CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder logHldr = new StringSeqHolder();

                // Integer.MAX_VALUE drains all pending log lines. The lines are read and discarded
                // so they do not build up in the workspace.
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
        // The connection is closed and the admin shut down even when no workspace was created, so
        // the session is over after persist.
        if (cx != null) {
            cx.close();
        }
        if( admin != null ) {
            admin.shutdown();
        }
    }


    boolean flag = false;


    private JPanel progressBarPanel;



}
