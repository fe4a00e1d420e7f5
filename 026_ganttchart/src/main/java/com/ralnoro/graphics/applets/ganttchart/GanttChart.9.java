package com.ralnoro.graphics.applets.ganttchart;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.util.componentsui.AuthenticationDialog;
import com.ralnoro.storage.jdbc.JDBCConnection;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.RootPaneContainer;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

public class GanttChart extends JApplet implements Runnable {
    boolean showStack = false;

    private String hostName;
    private String portName;
    private String format;
    private String dataReadBar;
    private String username;
    private String password;
    private String promptForPassword;

    /**
     * columnVarNames this ArrayList holds column variable names. When all
     * columns are shown in the table it is filled with all the column variable
     * names retrieved from the dataset.
     */
    private ArrayList columnVarNames = new ArrayList();

    /**
     * columnLabels this HashMap maps variable names to variable labels.
     * Variable names are stored in upper case.
     */
    private HashMap columnLabels = new HashMap();

    /**
     * chartVariables this HashMap holds the Variable objects used in the chart.
     */
    private HashMap chartVariables = new HashMap();
    private String[] variableNames;

    public JPanel contentPane;

    // holds the value of logo image path
    private String logo;
    // Image path for both background image and logo image
    private String imagePath;
    private String title;
    private String background;
    private String librefs;
    private int port;
    private int bgImageType = 20200;
    private ImageIcon imageIcon;
    private boolean estartExists = false;
    private boolean efinishExixts = false;
    private boolean taskExists = false;
    private boolean authenticationRequired = false;
    boolean showDataReadBar = false;
    private static MouseAdapter cursorMouseAdapter = null;

    private FilteredTableModel dfTableModel;

    private boolean isPrinting = false;
    private boolean isSortEnabled;

    private BufferedImage printImage;
    private Date startDateForPrint = null;
    private Date endDateForPrint = null;

    private com.ralnoro.graphics.components.ganttchart.GanttChart ganttChartComponent;
    private JPanel progressBarPanel;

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

    private void _die(String msg1, String msg2) {
        _showErrorMessage(msg1, msg2);
    }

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

    private void removeProgressBar() {
        if (progressBarPanel != null) {
            setDefaultCursor(progressBarPanel);
            // deleting the progressBar & label panel.
            remove(progressBarPanel);
            progressBarPanel = null;
        }
    }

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
        JDBCToTableModelAdapter tableModelAdapter = null;
        if (datasetName == null) {
            // cannot construct table model until dataset name is known
            return tableModelAdapter;
        }
        try {
            tableModelAdapter = new JDBCToTableModelAdapter();
            JDBCConnection connection = new JDBCConnection();

            String url = "jdbc:sasiom://" + hostName + ":" + port;
            if (librefs != null) {
                url += "?" + librefs + " ";
            }

            connection.setDatabaseURL(url);
            connection.setDriverName("com.ralnoro.rio.MVADriver");
            tableModelAdapter.setModel(connection);
            tableModelAdapter.setTrueRowCountCalculated(true);
            tableModelAdapter.setColumnInfoUsed("Name");

            boolean connected = false;
            boolean loginFailed = false;
            int count = 0;

            AuthenticationDialog d = null;
            Properties auth = new Properties();
            while (!connected) {

                // If username is null or password is null, or login failed
                if (username == null || password == null || loginFailed) {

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
                        while (c != null && !(c instanceof Frame)) {
                            c = c.getParent();
                        }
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
                        tableModelAdapter = null;
                        break;
                    }
                }
                connection.setUsername(username);
                connection.setPassword(password);
                try {
                    String variables = "*";

                    if (variableNames != null && variableNames.length > 0 && !showAllColumnsInTable) {
                        variables = null;
                        for (int i = 0; i < variableNames.length; i++) {
                            if (null != variableNames[i]) {
                                if (variables == null) {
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

                    count = tableModelAdapter.getColumnCount();
                    connected = true;
                } catch (Exception x) {
                    /* hide progress bar */
                    hideProgressBar();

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
            if (variableNames != null) {
                if (ex instanceof IllegalStateException && ex.getCause() instanceof SQLException) {
                    String msg = ex.getCause().getMessage();
                    if (msg.indexOf("Driver could not open socket") >= 0) {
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
                fullBgPath = imagePath + "/" + background;
            }
        }
        imageIcon = _createURLImageIcon(fullBgPath, fullBgPath);
        if (imageIcon != null) {
            int imgLoadStatus = imageIcon.getImageLoadStatus();
            if (imgLoadStatus == MediaTracker.COMPLETE) {
                FillStyle backgroundFillStyle = ganttChartComponent.getGraphModel().getBackgroundFillStyle();
                backgroundFillStyle.setFillType(20002);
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

    private boolean _stringIsYes(String s) {
        if (s == null) {
            return false;
        }
        return (s.compareToIgnoreCase("yes") == 0 || s.compareToIgnoreCase("y") == 0);
    }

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
                if (variableNames[0].equals(variableName)) {
                    estartExists = true;
                } else if (variableNames[1].equals(variableName)) {
                    efinishExixts = true;
                } else if (variableNames[13].equals(variableName)) {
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
        installPrintFilter();
        Window w = ganttChartComponent.printPreview();

        if (startDateForPrint != null || endDateForPrint != null) {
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

}
