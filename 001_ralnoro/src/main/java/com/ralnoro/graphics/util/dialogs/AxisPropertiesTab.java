package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.BarChart;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

/**
 * Tab for one chart axis at a time. Edits are written to the chart at once and the chart is
 * rebuilt after each one. saveChart takes a snapshot that restoreChart can roll back to.
 */
public class AxisPropertiesTab
        extends Panel
        implements PropertiesTab {

    ResourceBundle appRB;
    GraphAppletComponent applet;
    Component parent;
    Chart chart;

    Choice styleChoice;
    Checkbox reverseAxisCbx;

    Choice lineWidthChoice;
    ColorEditorComponent lineColorEditor;
    Label lineColorLbl;

    Checkbox majorTickMarkCbx;
    Checkbox specifyMajorTickCbx;
    SpinBox numMajorTickMarksSbx;

    Checkbox minorTickMarkCbx;
    Checkbox specifyMinorTickCbx;
    SpinBox numMinorTickMarksSbx;

    Checkbox textLabelCbx;
    Button labelOptionsBtn;
    Checkbox textValueCbx;
    Button valueOptionsBtn;
    Checkbox showAxisLineCbx;

    GridBagLayout layout = new GridBagLayout();

    LabelOptionsDialog labelOptionsDlg;
    String labelOptionsAxisType;
    ValueOptionsDialog valueOptionsDlg;

    /**
     * Internal axis kind: "Category", "Response" or "Series". These are fixed strings, unlike the
     * localized items in styleChoice, and they are the key passed to the chart's axis-line getters
     * and setters.
     */
    String axisType = "Category";

    /**
     * Stays null until initControls runs, and every listener dereferences it, so initControls must
     * run before the tab takes input.
     */
    AxisStyle currentAxis = null;

    boolean savedVertAxisLine;
    Color savedVertAxisColor;
    AxisStyle savedVertAxisStyle;

    boolean savedHorizAxisLine;
    Color savedHorizAxisColor;
    AxisStyle savedHorizAxisStyle;

    boolean savedDepthAxisLine;
    Color savedDepthAxisColor;
    AxisStyle savedDepthAxisStyle;

    boolean savedReverse;

    /**
     * Set by every listener and cleared by initControls. restoreChart does nothing while this is
     * false.
     */
    boolean chartChanged = false;

    FontDialog fontDialog;

    /**
     * The fields are assigned before initialize because the panel builders read appRB, applet and
     * chart.
     */
    public AxisPropertiesTab(Component newParent,
                             ResourceBundle rb,
                             Chart newChart,
                             GraphAppletComponent newApplet) {

        // Set the layout manager
        setLayout(layout);

        // Store the given resource bundle/parent/chart
        appRB = rb;
        applet = newApplet;
        parent = newParent;
        chart = newChart;

        initialize();

    } // AxisPropertiesTab

    /**
     * Each panel takes the full row (gridwidth REMAINDER), so this call order is the top-to-bottom
     * order on the tab.
     */
    protected void initialize() {

        // Initialize the top panel
        initTopPanel();

        // Initialize the line panel
        initLinePanel();

        // Initialize the tickmarks panel
        initTickMarksPanel();

        // Initialize the text panel
        initTextPanel();

        // Add a blank filler panel
        initBlankPanels();

    } // initialize

    /**
     * Writes the spin box counts into the style only for tick kinds that are switched on, then
     * rebuilds the chart.
     */
    public void updateTickMarks() {

        if (majorTickMarkCbx.getState()) {
            updateMajorTickMarks();
        }

        if (minorTickMarkCbx.getState()) {
            updateMinorTickMarks();
        }

        refreshChart();

    } // updateTickMarks

    /**
     * Rolls the chart back to the saveChart snapshot. Each styleChoice.select only steers
     * getAxisType, because a programmatic select fires no ItemEvent and initControls is not rerun.
     * The choice is left on Horizontal.
     */
    public void restoreChart() {

        if (!chartChanged) {
            return;
        }

        // Update the vertical axis
        styleChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Vertical.txt", "Vertical"));
        // getAxisType reads the current selection, so it must follow the select above. Otherwise
        // the saved line state goes to the wrong axis.
        axisType = getAxisType();

        // Axis line and its color
        setAxisLineVisible(axisType, savedVertAxisLine);
        setAxisLineColor(axisType, savedVertAxisColor);
        chart.SetAxisStyle(true, savedVertAxisStyle);

        // Depth state is only restored when a depth variable exists. That matches the condition
        // under which saveChart filled the depth fields.
        if (chart.GetDepthVariable(false) != null) {
            styleChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Depth.txt", "Depth"));
            axisType = getAxisType();

            // Axis line and its color
            setAxisLineVisible(axisType, savedDepthAxisLine);
            setAxisLineColor(axisType, savedDepthAxisColor);
            chart.SetDepthAxisStyle(savedDepthAxisStyle);
        }

        // Update the horizontal axis
        styleChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Horizontal.txt", "Horizontal"));
        axisType = getAxisType();

        // Axis line and its color
        setAxisLineVisible(axisType, savedHorizAxisLine);
        setAxisLineColor(axisType, savedHorizAxisColor);
        chart.SetAxisStyle(false, savedHorizAxisStyle);

        // Check the reverse setup
        if (savedReverse && !reverseAxisCbx.getState() || !savedReverse && reverseAxisCbx.getState()) {
            applet.ReverseAxis();
            reverseAxisCbx.setState(savedReverse);
        }

        refreshChart();

    } // restoreChart

    /**
     * Snapshots both axes, and the depth axis if present, so restoreChart can undo edits. The
     * user's selected axis is put back at the end.
     */
    public void saveChart() {

        // Store the old string selection
        String tempSelection = styleChoice.getSelectedItem();

        // Save the vertical axis
        styleChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Vertical.txt", "Vertical"));
        axisType = getAxisType();

        // Axis line and its color
        savedVertAxisLine = getAxisLineVisible(axisType);
        savedVertAxisColor = getAxisLineColor(axisType);
        // Keeps a new AxisStyle built from the chart's style rather than the returned reference.
        // Later setters through currentAxis act on that reference, not on this field.
        savedVertAxisStyle = new AxisStyle((AxisStyle) chart.GetAxisStyle(true));

        // Check for a depth axis
        if (chart.GetDepthVariable(false) != null) {

            styleChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Depth.txt", "Depth"));
            axisType = getAxisType();

            // Axis line and its color
            savedDepthAxisLine = getAxisLineVisible(axisType);
            savedDepthAxisColor = getAxisLineColor(axisType);
            savedDepthAxisStyle = new AxisStyle((AxisStyle) chart.GetDepthAxisStyle());

        }

        // Save the horizontal axis
        styleChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Horizontal.txt", "Horizontal"));
        axisType = getAxisType();

        // Axis line and its color
        savedHorizAxisLine = getAxisLineVisible(axisType);
        savedHorizAxisColor = getAxisLineColor(axisType);
        savedHorizAxisStyle = new AxisStyle((AxisStyle) chart.GetAxisStyle(false));

        // Reset the string selection
        styleChoice.select(tempSelection);
        axisType = getAxisType();

        // Check the reverse setup
        savedReverse = reverseAxisCbx.getState();

    } // saveChart

    protected void initTopPanel() {

        // Create the top panel
        Panel topPanel = new Panel(new GridLayout(2, 2));

        // Add an axis label
        Label axisLabel = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Axis.txt", "Axis:"));
        topPanel.add(axisLabel);

        // Add a style Choice
        styleChoice = new Choice();
        styleChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Horizontal.txt", "Horizontal"));
        styleChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Vertical.txt", "Vertical"));
        styleChoice.addItemListener(new AxisItemListener());
        topPanel.add(styleChoice);

        // Add a dummy label to fill the first column of the second row
        topPanel.add(new Label());

        // Reverse axis checkbox
        reverseAxisCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Axis.Reverse.txt", "Reverse axis"));
        // Starts from the chart's current reversal so the first toggle matches the chart.
        reverseAxisCbx.setState(chart.GetReverseAxis());
        topPanel.add(reverseAxisCbx);
        reverseAxisCbx.addItemListener(new AxisItemListener());

        // Make horizontal constraints for a one-column panel
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;

        // Set the weighty property
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;

        // Add the panel to this tab
        layout.setConstraints(topPanel, constraints);
        add(topPanel);

    } // initTopPanel

    protected void initLinePanel() {

        // Create a border panel
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Line.txt", "Line"));
        // If a property change is vetoed, the panel keeps its default border style.
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch (PropertyVetoException e) {
        }

        // Set the internal layout on the border panel
        bPanel.setLayout(new GridLayout(0, 2));

        // Show Axis line checkbox
        showAxisLineCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Axis.ShowAxisLine.txt", "Show axis line"));
        bPanel.add(showAxisLineCbx);
        showAxisLineCbx.addItemListener(new AxisItemListener());

        // Dummy label
        bPanel.add(new Label());

        // Width Choice
        Label widthLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Width.txt", "Width:"));
        bPanel.add(widthLbl);
        String[] widths = {
                ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.1Pt.txt", "1 pt."),
                ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.2Pt.txt", "2 pt."),
                ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.3Pt.txt", "3 pt."),
                ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.4Pt.txt", "4 pt."),
                ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.5Pt.txt", "5 pt."),
                ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.6Pt.txt", "6 pt.")
        };
        lineWidthChoice = new Choice();
        for (int i = 0; i < widths.length; i++) {
            lineWidthChoice.add(widths[i]);
        }
        bPanel.add(lineWidthChoice);
        lineWidthChoice.setEnabled(false);
        widthLbl.setEnabled(false);

        // Color Chooser
        lineColorLbl = new Label(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Axis.Color.txt", "Color:"));
        bPanel.add(lineColorLbl);
        ColorEditDialog dialog = applet.GetColorEditDialog();
        lineColorEditor = new ColorEditorComponent(null, dialog);
        bPanel.add(lineColorEditor);
        lineColorEditor.addColorListener(new AxisColorListener());

        // Make horizontal constraints for a one-column panel
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;

        // Set the weighty property
        constraints.weighty = 4.0;
        constraints.weightx = 1.0;

        // Add the panel to this tab
        layout.setConstraints(bPanel, constraints);
        add(bPanel);

    } // initLinePanel

    protected void initTickMarksPanel() {

        // Create a border panel
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Tickmarks.txt", "Tick marks"));
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch (PropertyVetoException e) {
        }

        // Set the internal layout on the border panel
        bPanel.setLayout(new GridLayout(4, 0));

        // Create a major tick mark checkbox
        majorTickMarkCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.MajorTicks.txt", "Major ticks"));
        bPanel.add(majorTickMarkCbx);
        majorTickMarkCbx.addItemListener(new AxisItemListener());

        // Create the specify major tick marks widgets
        Panel majorTickPanel = new Panel(new BorderLayout());
        majorTickPanel.add(new Label("   "), BorderLayout.WEST); // indent
        specifyMajorTickCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Specify.txt", "Specify number"));
        specifyMajorTickCbx.addItemListener(new AxisItemListener());

        Panel majorTickPanel2 = new Panel(new BorderLayout());
        Panel dummyPanel = new Panel(new BorderLayout());
        dummyPanel.add(specifyMajorTickCbx, BorderLayout.WEST);
        dummyPanel.add(new Label("   "), BorderLayout.CENTER); // indent
        majorTickPanel2.add(dummyPanel, BorderLayout.WEST);

        // The spin box counts ticks and the style stores intervals. With a minimum of 2 ticks, at
        // least one interval is always written.
        numMajorTickMarksSbx = new SpinBox(2, appRB);
        numMajorTickMarksSbx.setMinimum(2);
        numMajorTickMarksSbx.setMaximum(30);
        majorTickPanel2.add(numMajorTickMarksSbx, BorderLayout.CENTER);
        numMajorTickMarksSbx.addActionListener(new AxisActionListener());
        majorTickPanel.add(majorTickPanel2);

        bPanel.add(majorTickPanel);

        // Create a minor tick mark checkbox
        minorTickMarkCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.MinorTicks.txt", "Minor ticks"));
        bPanel.add(minorTickMarkCbx);
        minorTickMarkCbx.addItemListener(new AxisItemListener());

        // Create the specify minor tick marks widgets
        Panel minorTickPanel = new Panel(new BorderLayout());
        minorTickPanel.add(new Label("   "), BorderLayout.WEST); // indent

        Panel minorTickPanel2 = new Panel(new BorderLayout());
        dummyPanel = new Panel(new BorderLayout());
        specifyMinorTickCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Specify.txt", "Specify number"));
        dummyPanel.add(specifyMinorTickCbx);
        dummyPanel.add(new Label("   "), BorderLayout.EAST); // indent
        specifyMinorTickCbx.addItemListener(new AxisItemListener());
        minorTickPanel2.add(dummyPanel, BorderLayout.WEST);

        // A minimum of 1 here maps to a stored minor-interval value of at least 2 (see
        // updateMinorTickMarks).
        numMinorTickMarksSbx = new SpinBox(1, appRB);
        numMinorTickMarksSbx.setMinimum(1);
        numMinorTickMarksSbx.setMaximum(30);
        numMinorTickMarksSbx.addActionListener(new AxisActionListener());
        minorTickPanel2.add(numMinorTickMarksSbx, BorderLayout.CENTER);
        minorTickPanel.add(minorTickPanel2);

        bPanel.add(minorTickPanel);

        // Make horizontal constraints for a one-column panel
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;

        // Set the weighty property
        constraints.weighty = 6.0;
        constraints.weightx = 1.0;

        // Add the panel to this tab
        layout.setConstraints(bPanel, constraints);
        add(bPanel);

    } // initTickMarksPanel

    protected void initTextPanel() {

        // Create a border panel
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Text.txt", "Text"));
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch (PropertyVetoException e) {
        }

        // Set the internal layout on the border panel
        GridLayout gridLayout = new GridLayout(2, 2);
        bPanel.setLayout(gridLayout);
        gridLayout.setHgap(5);
        gridLayout.setVgap(5);

        // Add the text label checkbox
        textLabelCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Label.txt", "Label"));
        bPanel.add(textLabelCbx);
        textLabelCbx.addItemListener(new AxisItemListener());

        // Add the Label options button
        labelOptionsBtn = new Button(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.LabelOptions.txt", "Label Options..."));
        bPanel.add(labelOptionsBtn);
        labelOptionsBtn.addActionListener(new AxisButtonListener());

        // Add the text value checkbox
        textValueCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Values.txt", "Values"));
        bPanel.add(textValueCbx);
        textValueCbx.addItemListener(new AxisItemListener());

        // Add the Value font button
        valueOptionsBtn = new Button(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.ValueFont.txt", "Value Font..."));
        bPanel.add(valueOptionsBtn);
        valueOptionsBtn.addActionListener(new AxisButtonListener());

        // Make horizontal constraints for a one-column panel
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;

        // Set the weighty property
        constraints.weighty = 4.0;
        constraints.weightx = 1.0;

        // Add the panel to this tab
        layout.setConstraints(bPanel, constraints);
        add(bPanel);

    } // initTextPanel

    protected void initBlankPanels() {

        // Create a panel as filler (so that weightys work correctly)
        Panel panel = new Panel();

        // Make horizontal constraints for a one-column panel
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;

        // Set the weighty property
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;

        // Add the panel to this tab
        layout.setConstraints(panel, constraints);
        add(panel);

    } // initBlankPanels

    /**
     * Rebuilds the controls for the axis now selected. Call it whenever the tab is shown or the
     * axis choice changes.
     */
    public void initControls() {

        // Reset the changed flag
        chartChanged = false;

        // Enable/disable the depth choice
        if (chart.GetDepthVariable(false) != null && !chart.Get2DView()) {

            // Depth is offered only for a chart with a depth variable shown in 3D. The item-count
            // checks keep Depth from being added twice or removed when it is absent. Depth is
            // always the third item.
            if (styleChoice.getItemCount() < 3) {
                styleChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Depth.txt", "Depth"));
            }
        } else {
            if (styleChoice.getItemCount() > 2) {
                styleChoice.remove(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Depth.txt", "Depth"));
            }
        }

        axisType = getAxisType();
        // The selection is compared by its localized text, so the three axis strings must differ
        // from one another.
        if (styleChoice.getSelectedItem().equals(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Vertical.txt", "Vertical"))) {
            currentAxis = (AxisStyle) chart.GetAxisStyle(true);
        } else if (styleChoice.getSelectedItem().equals(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Horizontal.txt", "Horizontal"))) {
            currentAxis = (AxisStyle) chart.GetAxisStyle(false);
        } else {
            currentAxis = (AxisStyle) chart.GetDepthAxisStyle();
        }

        // Enable the reverse axis cbx only for category axes
        reverseAxisCbx.setEnabled(axisType.equals("Category"));

        // Initialize the line controls
        initLineControls();

        // Initialize the tick mark controls
        initTickmarksControls();

        // Initialize the text controls
        initTextControls();

    } // initControls

    protected void initLineControls() {

        // Set the state of the line checkbox
        boolean axisVisible = getAxisLineVisible(axisType);
        showAxisLineCbx.setState(axisVisible);

        lineColorEditor.setEnabled(axisVisible);
        lineColorLbl.setEnabled(axisVisible);

        lineColorEditor.setColor(getAxisLineColor(axisType));

    } // initLineControls

    protected void initTickmarksControls() {

        // Set the state of the major tick mark checkbox
        boolean majorTicks = currentAxis.isMajorTicksVisible();
        majorTickMarkCbx.setState(majorTicks);

        specifyMajorTickCbx.setEnabled(majorTicks);
        numMajorTickMarksSbx.setEnabled(majorTicks);

        // Set the state of the minor tick mark checkbox
        boolean minorTicks = currentAxis.isMinorTicksVisible();
        minorTickMarkCbx.setState(minorTicks);

        specifyMinorTickCbx.setEnabled(minorTicks);
        numMinorTickMarksSbx.setEnabled(minorTicks);

        // Set the number of major tick marks
        double intervals = currentAxis.getIntervals();
        // The style stores intervals and the spin box shows ticks, one more than intervals. For
        // example, 4 intervals show 5 ticks. updateMajorTickMarks subtracts the 1 again.
        numMajorTickMarksSbx.setValue((int) intervals + 1);

        // Specify major tick marks (Auto or Specified)
        boolean setIntervals = currentAxis.isFixedIntervals();
        specifyMajorTickCbx.setState(setIntervals);
        numMajorTickMarksSbx.setEnabled(setIntervals);

        // Set the number of minor tick marks
        double minorIntervals = currentAxis.getMinorIntervals();
        // Shows the stored minor intervals minus one, but never below the spin box minimum of 1.
        // For example, 3 shows 2, and 0 or 1 show 1. updateMinorTickMarks adds the 1 back.
        numMinorTickMarksSbx.setValue(Math.max(1, (int) minorIntervals - 1));

        // Specify minor tick marks (Auto or Specified)
        boolean setMinorIntervals = currentAxis.isFixedMinorIntervals();
        specifyMinorTickCbx.setState(setMinorIntervals);
        numMinorTickMarksSbx.setEnabled(setMinorIntervals);

        // Check whether we have a category axis
        if (axisType.equals("Category")) {
            // Category axis doesn't need anymore controls
            numMajorTickMarksSbx.setEnabled(false);
            specifyMajorTickCbx.setEnabled(false);

            numMinorTickMarksSbx.setEnabled(false);
            specifyMinorTickCbx.setEnabled(false);
            minorTickMarkCbx.setEnabled(false);
            minorTickMarkCbx.setState(false);
        } else {
            // Others should be enabled
            minorTickMarkCbx.setEnabled(true);
        }

    } // initTickmarksControls

    protected void initTextControls() {

        // Set the state of the text label checkbox
        boolean labelVisible = currentAxis.isLabelVisible();
        textLabelCbx.setState(labelVisible);
        labelOptionsBtn.setEnabled(labelVisible);

        // Set the state of the text value checkbox
        boolean valueVisible = currentAxis.isValuesVisible();
        textValueCbx.setState(valueVisible);
        valueOptionsBtn.setEnabled(valueVisible);

    } // initTextControls

    /**
     * Every edit path ends here so the chart image matches the style right away.
     */
    protected void refreshChart() {

        // Rebuild the Chart
        chart.Build();

        // Refresh the image on the applet
        applet.repaint();

    } // refreshChart

    /**
     * Maps the localized selection to an axis kind. Depth is always "Series". For a BarChart,
     * "Response" is the vertical axis for vertical bars and the horizontal axis for horizontal
     * bars. For example, a horizontal BarChart with Horizontal selected gives "Response". For
     * other charts, only Vertical is "Response".
     */
    protected String getAxisType() {

        String whichAxis = "Category";

        if (styleChoice.getSelectedItem().equals(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Depth.txt", "Depth"))) {
            whichAxis = "Series";
        }

        else if (chart instanceof BarChart) {
            if ((styleChoice.getSelectedItem().equals(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Vertical.txt", "Vertical")) && !((BarChart) chart).isHorizontal()) || (styleChoice.getSelectedItem().equals(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Horizontal.txt", "Horizontal")) && ((BarChart) chart).isHorizontal())) {
                whichAxis = "Response";
            }
        }

        else if (styleChoice.getSelectedItem().equals(ResourceLoader.getResourceString(appRB, "ChartProperties.Axis.Vertical.txt", "Vertical"))) {
            whichAxis = "Response";
        }

        return whichAxis;

    } // getAxisType

    /**
     * With "Specify number" on, stores a fixed interval count of the spin box value minus one. For
     * example, 5 ticks store 4 intervals. With it off, only the fixed flag is cleared and the last
     * interval count stays in the style.
     */
    protected void updateMajorTickMarks() {

        // Check to see if we need to specify
        boolean specifyMarks = specifyMajorTickCbx.getState();

        if (specifyMarks) {

            // Turn on the discrete tick mark option
            currentAxis.setFixedIntervals(true);
            currentAxis.setIntervals(numMajorTickMarksSbx.getValue() - 1);
        } else {
            currentAxis.setFixedIntervals(false);
        }

    } // updateMajorTickMarks

    /**
     * The inverse of the display in initTickmarksControls. For example, a spin value of 2 stores 3
     * minor intervals.
     */
    protected void updateMinorTickMarks() {

        // Check to see if we need to specify
        boolean specifyMarks = specifyMinorTickCbx.getState();

        if (specifyMarks) {

            // Turn on the discrete tick mark option
            currentAxis.setFixedMinorIntervals(true);
            currentAxis.setMinorIntervals(numMinorTickMarksSbx.getValue() + 1);
        } else {
            currentAxis.setFixedMinorIntervals(false);
        }

    } // updateMinorTickMarks

    /**
     * The four line helpers below pass the internal axis kind, not the localized choice text, to
     * the chart.
     */
    protected boolean getAxisLineVisible(String axisType) {
        return chart.GetAxisLineVisible(axisType);
    }

    protected void setAxisLineVisible(String axisType, boolean visible) {
        chart.SetAxisLineVisible(axisType, visible);
    }

    protected Color getAxisLineColor(String axisType) {
        return chart.GetAxisLineColor(axisType);
    }

    protected void setAxisLineColor(String axisType, Color color) {
        chart.SetAxisLineColor(axisType, color);
    }

    /*****************************************************************
     Inner classes
     *****************************************************************/

    class AxisItemListener
            implements ItemListener {

        public void itemStateChanged(ItemEvent evt) {

            // Retrieve the source of the event
            Object source = evt.getSource();

            // Set the changed flag
            chartChanged = true;

            if (source instanceof Checkbox) {

                // Cast the source component
                Checkbox checkbox = (Checkbox) source;

                if (checkbox == reverseAxisCbx) {

                    // Called once per state change, so reversal follows the checkbox. restoreChart
                    // depends on this one-to-one pairing.
                    applet.ReverseAxis();
                }

                // AxisLine checkbox
                else if (checkbox == showAxisLineCbx) {

                    boolean axisLineVisible = showAxisLineCbx.getState();
                    setAxisLineVisible(axisType, axisLineVisible);

                    // Enable/disable the line color label/editor
                    lineColorLbl.setEnabled(axisLineVisible);
                    lineColorEditor.setEnabled(axisLineVisible);
                }

                // Major tick mark checkbox (Require major tick marks)
                else if (checkbox == majorTickMarkCbx) {

                    boolean majorTick = majorTickMarkCbx.getState();

                    // The "Specify number" controls are toggled only on Response and Series axes.
                    // On a Category axis, initTickmarksControls has already disabled them.
                    if (axisType.equals("Response") || axisType.equals("Series")) {

                        // Enable/disable the Specify number checkbox
                        specifyMajorTickCbx.setEnabled(majorTick);

                        if (majorTick) {
                            // Enabled based on the checkbox
                            numMajorTickMarksSbx.setEnabled(specifyMajorTickCbx.getState());
                        } else // Disable the numeric text widget if not required
                        {
                            numMajorTickMarksSbx.setEnabled(false);
                        }

                    }

                    currentAxis.setMajorTicksVisible(majorTick);

                    // Runs even when ticks are turned off, so the fixed-interval flag always
                    // follows the Specify checkbox.
                    updateMajorTickMarks();

                }

                // Specify number of major ticks checkbox
                else if (checkbox == specifyMajorTickCbx) {

                    boolean specifyMarks = specifyMajorTickCbx.getState();

                    // Enable/disable the SpinBox
                    numMajorTickMarksSbx.setEnabled(specifyMarks);

                    updateMajorTickMarks();

                }

                // Minor tick mark checkbox (Require minor tick marks)
                else if (checkbox == minorTickMarkCbx) {

                    boolean minorTick = minorTickMarkCbx.getState();

                    if (axisType.equals("Response") || axisType.equals("Series")) {

                        // Enable/disable the Specify number checkbox
                        specifyMinorTickCbx.setEnabled(minorTick);

                        if (minorTick) {
                            // Enabled based on the checkbox
                            numMinorTickMarksSbx.setEnabled(specifyMinorTickCbx.getState());
                        } else // Disable the numeric text widget if not required
                        {
                            numMinorTickMarksSbx.setEnabled(false);
                        }

                        // Minor visibility is written only for Response and Series axes. On a
                        // Category axis this checkbox is disabled.
                        currentAxis.setMinorTicksVisible(minorTick);
                    }

                    updateMinorTickMarks();

                }

                // Specify number of minor ticks checkbox
                else if (checkbox == specifyMinorTickCbx) {

                    boolean specifyMarks = specifyMinorTickCbx.getState();

                    numMinorTickMarksSbx.setEnabled(specifyMarks);

                    updateMinorTickMarks();

                }

                // Text label checkbox
                else if (checkbox == textLabelCbx) {

                    boolean labelVisible = textLabelCbx.getState();

                    labelOptionsBtn.setEnabled(labelVisible);

                    currentAxis.setLabelVisible(labelVisible);

                }

                // Text value checkbox
                else if (checkbox == textValueCbx) {

                    boolean valuesVisible = textValueCbx.getState();

                    valueOptionsBtn.setEnabled(valuesVisible);

                    currentAxis.setValuesVisible(valuesVisible);

                }

            } else if (source instanceof Choice) {

                // Axis selection changed
                if (source == styleChoice) {

                    // Update the controls
                    initControls();
                }
            }

            refreshChart();

        } // itemStateChanged

    } // AxisItemListener

    /**
     * Line color edits also recolor the major and minor ticks, so ticks and line stay the same
     * color.
     */
    class AxisColorListener implements ColorListener {
        public void colorUpdate(ColorEvent evt) {

            ColorEditorComponent source = (ColorEditorComponent) evt.getSource();

            // Set the changed flag
            chartChanged = true;

            if (source == lineColorEditor) {

                // Retrieve the color chosen by the user
                Color color = source.getColor();

                // Set the color in the current chart
                setAxisLineColor(axisType, color);

                // Set the axis colors
                currentAxis.setMajorTickColor(color);
                currentAxis.setMinorTickColor(color);
            }

            refreshChart();

        }
    } // AxisColorListener

    class AxisActionListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {

            // Retrieve the source of the event
            Object source = evt.getSource();

            // Set the changed flag
            chartChanged = true;

            if (source instanceof SpinBox) {

                // Find the source (major or minor tick marks)
                if (source == numMajorTickMarksSbx) {
                    // Changing a count implies fixed intervals. The spin box is enabled only while
                    // "Specify number" is checked. Uses the same plus-or-minus-one mapping as the
                    // update methods.
                    currentAxis.setFixedIntervals(true);
                    currentAxis.setIntervals(numMajorTickMarksSbx.getValue() - 1);
                } else if (source == numMinorTickMarksSbx) {
                    currentAxis.setFixedMinorIntervals(true);
                    currentAxis.setMinorIntervals(numMinorTickMarksSbx.getValue() + 1);
                }

            }

            refreshChart();

        } // actionPerformed

    } // AxisActionListener

    class AxisButtonListener
            implements ActionListener {

        public void actionPerformed(ActionEvent evt) {

            // The cast holds because this listener is only attached to the two option buttons.
            Button button = (Button) evt.getSource();

            // Set the changed flag
            chartChanged = true;

            if (button == labelOptionsBtn) {

                // Created on first use and reused while the axis kind stays the same. A new one
                // is made when the axis kind has changed.
                if (labelOptionsDlg == null || !axisType.equals(labelOptionsAxisType)) {
                    labelOptionsDlg = new LabelOptionsDialog(GraphAppletComponent.GetTopLevelParent(applet),
                            applet, chart, appRB, axisType);
                    labelOptionsAxisType = axisType;
                }

                labelOptionsDlg.setVisible(true);

            } else if (button == valueOptionsBtn) {

                // Create a new dialog if necessary
                if (fontDialog == null) {
                    fontDialog = new FontDialog(GraphAppletComponent.GetTopLevelParent(applet), appRB,
                            applet.GetColorEditDialog());
                }

                // Read the current value TextStyle
                TextStyle newFont = currentAxis.getValueStyle();
                String family = newFont.getFontFamily();
                // The style size is cut to whole points for the AWT Font.
                int size = (int) newFont.getSize();
                int style = Font.PLAIN;
                Font tempFont;

                // Converts the style's bold and italic flags into AWT Font style bits.
                if (newFont.getItalic() && newFont.getBold()) {
                    style = Font.BOLD | Font.ITALIC;
                } else if (newFont.getItalic()) {
                    style = Font.ITALIC;
                } else if (newFont.getBold()) {
                    style = Font.BOLD;
                } else {
                    style = Font.PLAIN;
                }

                // Update the current font on the editor
                fontDialog.setCurrentFont(FontManager.getFont(family, style, size));
                fontDialog.setColor(currentAxis.getValueStyle().getColor());

                // Show the editor dialog
                fontDialog.setVisible(true);

                // Store the font's internal attributes
                tempFont = fontDialog.getCurrentFont();
                TextStyle ts = currentAxis.getValueStyle();
                ts.setFontFamily(tempFont.getName());
                ts.setBold(tempFont.isBold());
                ts.setItalic(tempFont.isItalic());
                ts.setColor(fontDialog.getColor());
                ts.setSize(tempFont.getSize());
                // Writes the changed TextStyle back so the chart uses it on the rebuild below.
                currentAxis.setValueStyle(ts);

                // Refresh the chart
                refreshChart();

            }

        } // actionPerformed

    } // AxisButtonListener

} // AxisPropertiesTab
