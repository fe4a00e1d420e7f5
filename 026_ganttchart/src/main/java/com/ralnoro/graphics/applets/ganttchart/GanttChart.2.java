package com.ralnoro.graphics.applets.ganttchart;
import com.ralnoro.graphics.components.ReferenceBandModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.TreeIconModel;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChartAnnotationTableDataModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartBreakTimeTableDataModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.services.connection.ConnectionInterface;
import java.awt.Color;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import org.xml.sax.SAXException;

/**
 * Applet that loads schedule, holiday, break-time, annotation and persisted data and hands them to
 * the Gantt chart component.
 */
public class GanttChart extends JApplet implements Runnable {

    boolean showStack = false;
    private String scheduleXml = null;
    private String scheduleDatasetName = null;
    private String persistDatasetName = null;
    private String holidayDatasetName = null;
    private String breaktimeDatasetName = null;
    private String annoDatasetName = null;
    private String xmlInlineData = null;
    private String xmlUrl = null;
    private String whereClause = null;
    private String treeExpansionDepth = null;
    private String dataedit_function = null;
    private boolean estartExists = false;
    private boolean efinishExixts = false;
    private boolean taskExists = false;
    private ConnectionInterface cx = null;
    private com.ralnoro.graphics.components.ganttchart.GanttChart ganttChartComponent;
    private PrintSupport printSupport;
    private TableModel persistData;
    private String varName;
    private HashMap xmlTables;
    private String[] successorNames;
    private GanttChartTableDataModel dataModel;
    private ImageIcon imageIcon = null;
    private HashMap hotlinks = null;
    private MyGraphActionListener graphListener = new MyGraphActionListener();
    private boolean columnsSpecified = false;
    private HashMap menuItemHashMap = new HashMap();
    private String[] variableNames = null;
    private String[] holidayVariableNames = null;
    private String[] annoVariableNames = null;
    private String[] breaktimeVariableNames = null;
    private String holidayStart = null;
    private String holidayFinish = null;
    private Persist persistVar = new Persist();
    private TableAxisModel tam;

    /**
     * Pairs a menu label with the name of the JavaScript function it triggers.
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
        if (!menuItemHashMap.isEmpty()) {
            // Only the "jsFunction0" entry is used. Its function is looked up again on each click,
            // so replacing the entry later changes what a click calls.
            MenuItemData mid = (MenuItemData) menuItemHashMap.get("jsFunction0");
            String menuText = mid.getMenuText();
            gm.addJavascriptMenuItem(menuText, new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The function is called with a single empty-string argument.
                    _callJavascriptFunctionAsync(
                            ((MenuItemData) menuItemHashMap.get("jsFunction0")).getFunction(),
                            new Object[]{new String()});
                }
            });
        }
    }

    private void setTreeExpansionDepth(GanttChartModel gcm, TableAxisModel tam) {
        if (treeExpansionDepth != null) {
            try {
                int treeExpansionDepthInt = Integer.parseInt(treeExpansionDepth);
                // A negative depth is clamped to 0. For example, "-2" becomes 0, and with a hidden
                // root "1" becomes 2.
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

    private DefaultTableModel readScheduleData() {
        DefaultTableModel scheduleTableModel = null;

        // Every column is read when no columns were specified or the name array is null or empty.
        boolean useAllColumns = !columnsSpecified || variableNames == null || variableNames.length == 0;
        if (scheduleDatasetName != null) {
            ArrayList neededColumns = new ArrayList();

            for (int ii = 0; ii < variableNames.length; ii++) {
                if (variableNames[ii] != null) {
                    // successor specified as an array of values defined by the
                    // delimiter
                    if (ii == 12 && successorNames != null) {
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

            scheduleTableModel = (DefaultTableModel) _readTable(scheduleDatasetName, (String[]) neededColumns.toArray(new String[]{}), whereClause, useAllColumns, true,
                    true);

            clearArrayList(neededColumns);
            if (scheduleTableModel == null) {
                _showErrorMessage(RB.getStringResource("NoScheduleDataConnection.txt"), null);
                return null;
            }

            // validate each requested column against the schedule data
            for (int ii = 0; ii < 35; ii++) {
                varName = variableNames[ii];
                // successor specified as an array of values defined by the
                // delimiter
                if (ii == 12 && successorNames != null) {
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
                // The progress bar is hidden before any error dialog is shown.
                hideProgressBar();
                // When all three are missing, one combined message is shown instead of three
                // separate dialogs.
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
                // System.exit ends the whole Java VM, not only this applet, and reports status 0
                // even though a mandatory column is missing. Nothing after this call runs.
                System.exit(0);
            }
        }
        return scheduleTableModel;
    }

    private void addTableChangeListener() {
        // The listener is registered only when there is a data-edit handler or at least one
        // hotlink to keep in sync.
        if (dataedit_function != null || hotlinks != null) {
            dataModel.getModel().addTableModelListener(new javax.swing.event.TableModelListener() {

                @Override
                public void tableChanged(javax.swing.event.TableModelEvent e) {

                    int cx = e.getColumn();
                    int rx = e.getFirstRow();

                    // Only single-row updates are handled; inserts, deletes and multi-row changes
                    // are ignored. A whole-row update reports column -1, which matches no index
                    // below, so links and icons are left unchanged.
                    if (e.getType() == javax.swing.event.TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow()) {
                        // Update the hyperlinks that are associated with the tasks
                        // if the link column was just edited.
                        javax.swing.table.TableModel tm = dataModel.getModel();

                        Variable taskVar = dataModel.getTaskVariable();
                        int taskColIdx = _getColumnIndex(tm, taskVar);

                        Variable estartVar = dataModel.getEarlyStartVariable();
                        int estartColIdx = _getColumnIndex(tm, estartVar);

                        // Slots 13, 17 and 18 of variableNames name the task, icon and link
                        // columns.
                        String linkVarName = variableNames[18];
                        int linkColIdx = _getColumnIndex(tm, linkVarName);

                        if (taskColIdx != -1 && linkColIdx != -1 && estartColIdx != -1 && (cx == taskColIdx || cx == linkColIdx)) {
                            Object task = tm.getValueAt(rx, taskColIdx);
                            Object estart = tm.getValueAt(rx, estartColIdx);
                            Object link = tm.getValueAt(rx, linkColIdx);
                            // Edits count only for rows whose early start is a non-NaN Double.
                            // Rows with a missing start keep their previous link.
                            if (estart instanceof Double && (!((Double) estart).isNaN())) {
                                if (hotlinks == null) {
                                    hotlinks = new HashMap();
                                }
                                // A non-string link value removes the task's entry. Entries are
                                // keyed by the task value.
                                if (link instanceof String) {
                                    hotlinks.put(task, link);
                                } else {
                                    hotlinks.remove(task);
                                }
                            }
                        }

                        // Update the icons associated with the tasks if
                        // the graphics icon or name column were just edited.
                        String iconVarName = variableNames[17];
                        int iconColIdx = _getColumnIndex(tm, iconVarName);

                        if (taskColIdx != -1 && iconColIdx != -1 && estartColIdx != -1 && (cx == taskColIdx || cx == iconColIdx)) {
                            Object task = tm.getValueAt(rx, taskColIdx);
                            Object estart = tm.getValueAt(rx, estartColIdx);
                            Object icon = tm.getValueAt(rx, iconColIdx);

                            if (estart instanceof Double && (!((Double) estart).isNaN())) {
                                TableAxisModel tam = ganttChartComponent.getGraphModel().getTableAxisModel();
                                // An empty string removes the task's icon. A malformed URL is
                                // reported and the existing icon stays.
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
                            // The handler receives the task value (null if there is no task
                            // column), "UPDATE", the row, the column and the new cell value.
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

    private void readPersistValues() {
        if (persistVar != null) {
            try {
                persistVar.readPersistedValues(this, persistDatasetName, persistData, persistVar);
                // Persisted state is applied right after it is read. Any exception is reported
                // with the dataset name as prefix.
                _applyPersistedState(ganttChartComponent, persistVar, dataModel, printSupport);
            } catch (Exception x) {
                _showMessage(persistDatasetName + ": " + x.getMessage(), RB.getStringResource("dataReadError.txt"), JOptionPane.ERROR_MESSAGE);
            }
        }

        try {
            // The JDBC connection behind the persisted data is closed once the values are read. If
            // closing fails, the reference is dropped.
            if (persistData instanceof com.ralnoro.storage.jdbc.JDBCToTableModelAdapter) {
                ((com.ralnoro.storage.jdbc.JDBCToTableModelAdapter) persistData).getConnection().close();
            }

        } catch (Exception ex) {
            if (showStack) {
                System.out.println("ex=" + ex);
                ex.printStackTrace();
            }
            persistData = null;
        }
    }

    private void readAnnotateData() {
        if (annoDatasetName != null && annoVariableNames.length > 0) {
            DefaultTableModel annoTableModel = (DefaultTableModel) _readTable(annoDatasetName, annoVariableNames, null, false, false, true);
            if (annoTableModel != null) {

                try {
                    // Annotations are attached only when the table has at least one row and one
                    // column. Failures are swallowed.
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

    private void readBreaktimeData() {
        // Break time needs columns 0 and 2, plus at least one of columns 1 and 3.
        if (breaktimeDatasetName != null && breaktimeVariableNames[0] != null && breaktimeVariableNames[2] != null && (breaktimeVariableNames[1] != null
                || breaktimeVariableNames[3] != null)) {

            DefaultTableModel breaktimeTableModel = (DefaultTableModel) _readTable(breaktimeDatasetName.trim(), breaktimeVariableNames, null, false, false, true);

            if (breaktimeTableModel != null) {

                try {

                    for (int ii = 0; ii < breaktimeVariableNames.length; ii++) {
                        varName = breaktimeVariableNames[ii];
                        _validateDataColumn(varName, breaktimeTableModel);
                    }

                    // A table with no rows or no columns leaves the model without break-time data.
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

    private void readHolidayData(GanttChartModel gcm) {
        if (holidayStart != null) {
            // findColumn compares names exactly, so this assumes the holiday table reports trimmed
            // upper-case column names.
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
                        // findColumn returns -1 for an absent column. In that case no bands are
                        // built.
                        if (startColumn >= 0 && finishColumn >= 0) {
                            com.ralnoro.graphics.components.FillStyle fillStyle = new com.ralnoro.graphics.components.FillStyle();
                            fillStyle.setFillType(20000);
                            fillStyle.setSolidFillColor(_newColor(Color.LIGHT_GRAY, 0.8));
                            // There is one band per row, and all bands share the single FillStyle
                            // above, so changing it changes every band.
                            ReferenceBandModel[] holidays = new ReferenceBandModel[holidayTableModel.getRowCount()];

                            NumericTableModelConnection ntmc = new NumericTableModelConnection();
                            for (int ii = 0; ii < holidays.length; ii++) {
                                holidays[ii] = new ReferenceBandModel();

                                double start;
                                try {
                                    // A missing value is replaced by its double representation, so
                                    // a band is still created for that row.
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
                            // This replaces any reference bands already on the date axis.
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

        String taskVarName = variableNames[13];
        String iconVarName = variableNames[17];
        String linkVarName = variableNames[18];

        if (iconVarName != null || linkVarName != null) {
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

            if (taskColumn == -1) {
                _showException(new SAXException(_format("NoColumnNamed.fmt.txt", taskVarName)), "dataReadError.txt");
                return (false);
            }

            if (iconColumn != -1) {
                for (int r = 0; r < scheduleTableModel.getRowCount(); r++) {
                    // The task column must hold Strings; any other type makes this cast throw
                    // ClassCastException.
                    String taskName = (String) scheduleTableModel.getValueAt(r, taskColumn);
                    Object iconData = scheduleTableModel.getValueAt(r, iconColumn);
                    if (iconData instanceof String) {
                        String iconName = (String) iconData;
                        if (taskName != null && iconName != null && iconName.trim().length() > 0) {
                            URL iconURL;
                            try {
                                iconURL = new URL(iconName);
                            } catch (java.net.MalformedURLException x) {
                                _showException(x, "urlError.txt");
                                // Icons for earlier rows are already registered at this point, and
                                // links are not processed.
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
                // The hand cursor is enabled whenever a link column exists, even if no row has a
                // link.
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
                            hotlinks.put(taskName, linkName);
                        }
                    }
                }
            }
            if (hotlinks != null) {
                // Removing the listener before adding it keeps repeated calls from registering it
                // twice.
                ganttChartComponent.removeActionListener(graphListener);
                ganttChartComponent.addActionListener(graphListener);
            }
        }

        return (true);
    }

    private boolean readXML() {
        // Inline data takes precedence; the URL is fetched only when no inline XML was given.
        if (xmlUrl != null && xmlInlineData == null) {
            try {
                // The URL is resolved relative to the applet's document base.
                URL u = new URL(getDocumentBase(), xmlUrl);
                if (u == null) {
                    u = new URL(getCodeBase(), xmlUrl);
                }
                URLConnection c = u.openConnection();
                // Caching is disabled, so every load fetches the file again.
                c.setUseCaches(false);
                c.connect();

                java.io.InputStream in = c.getInputStream();
                java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
                int ch;
                while ((ch = in.read()) >= 0) {
                    buf.write(ch);
                }
                // The bytes are decoded with the platform default charset.
                xmlInlineData = new String(buf.toByteArray());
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
                // Inline XML may hold several tables, which are keyed by dataset name.
                xmlTables = new XmlHandler().parseTables(xmlInlineData);
            } catch (SAXException x) {
                _showException(x, "ProblemReadingXmlFile.txt");
                return (false);
            }
        } else if (scheduleXml != null) {
            TableModel m;
            try {
                m = new XmlHandler().parseTable(scheduleXml);
            } catch (SAXException x) {
                // A parse failure here is reported as a connection error.
                _showException(x, "connectionError.txt");
                return (false);
            }
            // A single schedule table is stored under "schedule", and scheduleDatasetName is set
            // to that same key.
            scheduleDatasetName = "schedule";
            xmlTables = new HashMap();
            xmlTables.put(scheduleDatasetName, m);
        }
        // Also returns true when there is no XML source at all.
        return (true);
    }

}
