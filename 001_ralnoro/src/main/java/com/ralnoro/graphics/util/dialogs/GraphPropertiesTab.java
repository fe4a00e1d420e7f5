package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.applets.graph.PieChart;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

/**
 * The Graph Properties tab class.
 */

public class GraphPropertiesTab extends Panel implements PropertiesTab
{
    String[]  graphStrings;
    GraphPropertiesLabel[] graphLabels;

    // Member variables

    /** Parent window */
    Component parent;
    /** List of graph styles */
    Choice styleChoice;
    /** Component used to edit fill resource */
     FillEditorComponent backgroundEditor;
    /** Button for launching Style editor */
    Button editStyleBtn;
    /** Checkbox group for Back and Front placement of gridlines */
    CheckboxGroup gridlinePlacementCbg = new CheckboxGroup ();
    /** Checkbox for back gridline placement */
    Checkbox backPlacementCbx;
    /** List of possible gridline directions */
    Choice directionChoice;
    /** Checkbox for front gridline placement */
    Checkbox frontPlacementCbx;
    /** Radio button for choosing 2D graph display */
    Checkbox graphDepth2DCbx;
    /** Radio button for choosing 3D graph display */
    Checkbox graphDepth3DCbx;
    /** Radio button for choosing 3D Perspective graph display */
    Checkbox graphDepth3DPersCbx;
    /** Checkbox group for radio buttons for choosing 2D/3D/3D Perspective graph display */
    CheckboxGroup depthCbg = new CheckboxGroup ();
    /** Check box for showing or hiding chart tips */
    Checkbox chartTipsCbx;
    /** Checkbox for showing or hiding chart border */
    Checkbox showChartBorderCbx;
    /** Resource bundle for graph applets */
    ResourceBundle appRB = null;
    /** The Current Graph Applet */
    GraphAppletComponent  applet;
    /** The chart whose Properties are being edited */
    Chart chart;
  /** The Layout Manager */
  GridBagLayout gridBagLayout = new GridBagLayout ();
    /** The Style Editor Dialog (initially null, may be set to non-null reference later) */
    StyleEditorDialog styleEditorDialog = null;
    // Data items that may be updated and then need to be saved prior to resetting member variables
    /** chart's grid direction when dialog is first brought up */
    String savedGridDirection;
    /** boolean which keeps track of whether chart tips are enabled*/
    boolean savedChartTipsState;
    /** boolean which keeps track of whether chart border curently exists */
    boolean savedChartBorderState;
    /** Stored view type */
    String savedView;
    /** color of chart's background when properties dialog is first brought up */
    Color savedBackground;
    /** Stored current style */
    GraphStyle savedStyle;
    /** Flag which is set to true if the chart has been changed */
    boolean chartChanged = false;
    /** Flag which is set to true if the style choice drop down list is recently pushed */
    boolean styleChoicePressed = false;
    /**
     * Constructor.
     * @param newParent   parent window in which this tab will be displayed;
     *   needed for sizing this tab to prevent
     *   clipping off the edges of subpanels.
     * @param rb    the ResourceBundle for internationalization
     * @param newChart    the chart being edited in this dialog
     * @param newApplet   the containing GraphApplet
     */

    public GraphPropertiesTab(Component newParent, ResourceBundle rb, Chart newChart, GraphAppletComponent newApplet)
    {
        super();
        this.setLayout(gridBagLayout);
        // appRB, applet and chart must be set before initialize(), which reads all three while
        // building the panels.
        appRB = rb;
        applet = newApplet;
        parent = newParent;
        chart = newChart;
        // This method organizes initialization of the graph properties dialog
        initialize();
    }

    /**
     *  This method organizes the various tasks of initializing
     */
    protected void initialize()
    {
        // Creates the Top Panel
        initTopPanel();
        // Creates the Colors Panel
        initColorsPanel();
        // Creates the Depth Panel
        initDepthPanel();
        // Creates the Grid Lines Panel
        if (!(chart instanceof PieChart)) {
            // Panels are added in call order, and each ends its row (gridwidth REMAINDER), so they
            // stack top to bottom in this order.
            initGridlinesPanel();
        }
        // Creates the Bottom Panel
        initBottomPanel();
        //Pie charts always have filler area.
        //Create a plain panel to push it down.
        if (chart instanceof PieChart) {
            // The filler takes the gridlines panel's weight of 3 and sits below the bottom panel.
            // Pie and non-pie layouts both total a vertical weight of 11.
            initPieFillerPanel();
        }
    }
    /**
     *  Save current chart settings.
     */
    public void saveChart()
    {
        // The current style is kept as its own GraphStyle instance, because colorUpdate edits the
        // object returned by GetCurrentGraphStyle before reapplying it.
        savedStyle = new GraphStyle(chart.GetCurrentGraphStyle());
        savedView = "2D";
        // The view is read from the radio buttons, not from the chart. initControls must have
        // synced them first, or the saved view will not match the chart.
        if (graphDepth3DCbx.getState()) {
            savedView="3D";
        } else if (graphDepth3DPersCbx.getState()) {
            savedView="3DPers";
        }
        savedBackground = chart.GetBackgroundColor();
        // directionChoice and showChartBorderCbx are created only for non-pie charts. Every access
        // to them is guarded this way.
        if (!(chart instanceof PieChart)) {
            savedGridDirection = directionChoice.getSelectedItem();
            savedChartBorderState = showChartBorderCbx.getState();
        }
        savedChartTipsState = chartTipsCbx.getState();
    }
    /**
     *  Undo changes to chart
     */
    public void restoreChart()
    {
        // This does nothing unless a listener has flagged a change since initControls last reset
        // chartChanged. When it proceeds, savedView must already be set by saveChart.
        if (!chartChanged) {
            return;
        }
        if (savedStyle != null) {
            applet.applyGraphStyle(savedStyle);
        }
        // savedView holds only "2D", "3D" or "3DPers", as set by saveChart. 2D is Set2DView(true)
        // with navigate off, 3D is Set2DView(false) with navigate off, and 3D Perspective is
        // Set2DView(false) with navigate on.
        if (savedView.equals("2D")) {
            chart.Set2DView(true);
            chart.SetNavigate(false);
        } else if (savedView.equals("3D")) {
            chart.Set2DView(false);
            chart.SetNavigate(false);
        } else if (savedView.equals("3DPers")) {
            chart.Set2DView(false);
            chart.SetNavigate(true);
        }
        // The background is applied after the saved style, so it is the last background setting
        // made.
        chart.SetBackgroundColor(savedBackground);
        if (!(chart instanceof PieChart)) {
            // Restore grid direction
            for (int i = 0; i < directionChoice.getItemCount(); i++) {
                if (directionChoice.getItem(i).equals(savedGridDirection)) {
                    directionChoice.select(i);
                    // Selecting in code does not by itself update the chart, so the grid settings
                    // are pushed explicitly.
                    updateGrid();
                    break;
                }
            }
            // Restore border and display state
            applet.GetAppearanceScheme().GetLine("ChartBorder").SetVisible(savedChartBorderState);
        }
        // Chart tips are restored for every chart type, pie included.
        applet.SetChartTips(savedChartTipsState);
        // reset builder and repaint
        refreshChart();
    }
    /**
     * Initialize controls
     */
    public void initControls()
    {
        // Property change only if values are changed
        chartChanged = false;
        // Initialize Style controls
        initStyleControls();
        // Initialize Colors controls
        initColorsControls();
        // Initialize Depth controls
        initViewControls();
        // Initialize Grid Lines controls
        if (!(chart instanceof PieChart)) {
            // Pie charts have no grid controls; those fields stay null.
            initGridlinesControls();
        }
        // Initialize Bottom panel controls
        initBottomControls();
    }
    /**
     * Initialize style controls.
     */
    protected void initStyleControls()
    {
        String currentStyle = chart.GetGraphStyleName();
        styleChoicePressed = false;
        // The key and fallback must match those used to fill styleChoice in initTopPanel, or no
        // item will match the chart's style name.
        styleChoice.select(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph." + currentStyle 
                                                            + ".txt", currentStyle));
    }

    /**
     * Initialize colors controls.
     */
    protected void initColorsControls()
    {
        // Initialize Background color
        backgroundEditor.setFill((Fill)chart.GetCurrentGraphStyle().getBackgroundFill());
    }
    /**
     * Initialize view controls.
     */
    protected void initViewControls()
    {
        boolean navigate = chart.GetNavigate();
        boolean is2D = chart.Get2DView();
        // A detail chart is forced to 2D, and all three view options are locked.
        if (chart.IsDetail()) {
            // 3D/3DPerspective are not applciable to DETAIL chart
            graphDepth2DCbx.setEnabled(false);
            graphDepth3DCbx.setEnabled(false);
            graphDepth3DPersCbx.setEnabled(false);
            graphDepth2DCbx.setState(true);
            graphDepth3DCbx.setState(false);
            graphDepth3DPersCbx.setState(false);
        } else {
            // 2D takes precedence: a 2D chart with navigate on still shows as 2D.
            if (is2D) {
                graphDepth2DCbx.setState(true);
            } else if (navigate) {
                graphDepth3DPersCbx.setState(true);
            } else {
                graphDepth3DCbx.setState(true);
            }
        //  3D Perspective is only allowed when there is a depth variable
            if (chart.GetDepthVariable(false) == null) {
                // Without a depth variable, 3D Perspective is unavailable. With one, 2D cannot be
                // chosen.
                graphDepth2DCbx.setEnabled(true);
                graphDepth3DPersCbx.setEnabled(false);
            } else {
                graphDepth2DCbx.setEnabled(false);
                graphDepth3DPersCbx.setEnabled(true);
            }
        }
    }
    /**
     * Initialize grid lines controls.
     */
    protected void initGridlinesControls()
    {
        // Initialize Back and Front placement checkboxes
        boolean horizontalGrid = chart.IsGridOn(2);
        // Axis codes match updateGrid: 1 vertical, 2 horizontal, 3 depth.
        boolean verticalGrid = chart.IsGridOn(1);
        boolean depthGrid = chart.IsGridOn(3);
        // First enable both gridline placement checkboxes
        boolean depthVariable = chart.GetDepthVariable(false) != null;
        backPlacementCbx.setEnabled(true);
        frontPlacementCbx.setEnabled(true);
        // Initialize direction choice
        directionChoice.removeAll();
        directionChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.None.txt","None"));
        directionChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Horizontal.txt","Horizontal"));
        directionChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Vertical.txt","Vertical"));
        if (depthVariable) {
            directionChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Depth.txt","Depth"));
            directionChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.VerticalHorizontal.txt","Vertical & Horizontal"));
            directionChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.VerticalDepth.txt","Vertical & Depth"));
            directionChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.DepthHorizontal.txt","Depth & Horizontal"));
            directionChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.All.txt","All"));
        } else {
            // Clearing the depth flag below ensures the selection never names an item that is
            // absent from this shorter list.
            directionChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Both.txt","Both"));
            // if depth is not variable, we do not want depth present for display
            depthGrid = false;
        }
        // Set direction choice based on gridline presence and placement
        if ( horizontalGrid && !verticalGrid && !depthGrid ) {
          directionChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.Horizontal.txt", "Horizontal"));
        } else if( horizontalGrid && verticalGrid && !depthVariable) {
          // Without a depth variable, the vertical-plus-horizontal case is named "Both". The next
          // branch covers it when a depth variable exists.
          directionChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.Both.txt", "Both"));
        }else if(horizontalGrid && verticalGrid && !depthGrid) {
          directionChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.VerticalHorizontal.txt", "Vertical & Horizontal"));
        }else if(horizontalGrid && !verticalGrid && depthGrid) {
          directionChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.DepthHorizontal.txt", "Depth & Horizontal"));
        }else if(horizontalGrid && verticalGrid && depthGrid) {
          directionChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.All.txt", "All"));
        }else if(!horizontalGrid && verticalGrid && depthGrid) {
          directionChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.VerticalDepth.txt", "Vertical & Depth"));
        }else if(!horizontalGrid && verticalGrid && !depthGrid) {
          directionChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.Vertical.txt", "Vertical"));
        } else if(!horizontalGrid && !verticalGrid && depthGrid) {
          directionChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.Depth.txt", "Depth"));
        } else {
        // All seven combinations with at least one grid are handled above, so this is reached only
        // when no grid is on.
        directionChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.None.txt", "None"));
          // If there is no grid, disable front/back placement checkboxes
          backPlacementCbx.setEnabled(false);
          frontPlacementCbx.setEnabled(false);
        }
    }
    /**
     * Initialize bottom controls.
     */
    protected void initBottomControls()
    {
        // The border option follows the 2D radio button, so initViewControls must run before this,
        // as initControls orders it.
        if (!(chart instanceof PieChart)) {
            showChartBorderCbx.setState(applet.GetAppearanceScheme().GetLine("ChartBorder").IsVisible());
            // We enable this CheckBox only if 2D view
            if (graphDepth2DCbx.getState()) {
                showChartBorderCbx.setEnabled(true);
            } else {
                showChartBorderCbx.setEnabled(false);
            }
        }
        chartTipsCbx.setState(applet.GetChartTips());
    }
    /**
     * Initialize Top panel for this Tab.
     */
    protected void initTopPanel()
    {
        BorderPanel bPanel = new BorderPanel();
        try {
            // A vetoed bevel change is ignored, and the panel keeps its default border.
            bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
        } catch(PropertyVetoException pve) {
        }
        // Two columns, with rows added as needed, so items pair up as label and control.
        bPanel.setLayout(new GridLayout(0, 2, 5, 5));
        Label styleLbl = new Label(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Style.txt","Style:"));
        bPanel.add(styleLbl);
        styleChoice = new Choice();
        String userDefined = ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.UserDefined.txt", "Custom");
        styleChoice.add(userDefined);
        for (int i = 0; i < GraphStyle.StyleNames.length; i++) {
          styleChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph." + GraphStyle.StyleNames[i] + ".txt", GraphStyle.StyleNames[i]));
        }
        styleChoice.addItemListener(new GraphPropertiesItemListener());
        styleChoice.addMouseListener(new GraphPropertiesMouseListener());
        bPanel.add(styleChoice);
        // empty label keeps the Edit Style button in the second column
        bPanel.add(new Label());
        editStyleBtn = new Button(ResourceLoader.getResourceString(appRB,
            "ChartProperties.Graph.EditStyle.txt","Edit Style..."));

        editStyleBtn.addActionListener(new GraphPropertiesButtonListener());
        bPanel.add(editStyleBtn);
        GridBagConstraints constraints = new GridBagConstraints( );
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0f;
        // Extra height is split by weighty: top 2, colors 3, depth 2, gridlines or pie filler 3,
        // bottom 1. Of 11 units, this panel gets 2/11.
        constraints.weighty = 2.0f;
        gridBagLayout.setConstraints( bPanel, constraints );
        add( bPanel );

    }
    /**
     * Initialize the colors panel for this Tab.
     */
    protected void initColorsPanel()
    {
        BorderPanel bPanel =  new BorderPanel(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Colors.txt","Colors"));
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        } catch(PropertyVetoException pve) {
        }
        GridLayout layout = new GridLayout( 0, 2, 5, 5 );
        bPanel.setLayout(layout);
        applet.GetColorEditDialog();
        Label backgroundLbl = new Label(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.BackgroundLabel.txt","Background:"));
        bPanel.add(backgroundLbl);
        // Add background color choice
        // initialize background color
        FillTypeDialog backgroundDialog = new FillTypeDialog(GraphAppletComponent.GetTopLevelParent(applet),
                                                             ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Background.txt","Background"),
                                                             new GraphAppletStyle(applet),
                                                             appRB);
        backgroundDialog.setAllFitStyles(true);
        backgroundEditor = new FillEditorComponent(backgroundDialog);
        backgroundEditor.addColorListener(new ChartPropertiesColorListener());
        bPanel.add(backgroundEditor);
        GridBagConstraints constraints = new GridBagConstraints( );
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0f;
        constraints.weighty = 3.0f;
        gridBagLayout.setConstraints( bPanel, constraints );
        add( bPanel );

    }
    /**
    * Returns a stripped of whitespace string,
    * @param instrg string to strip of whitespace characters
    * @return a stripped of whitespace string
    */
    protected String stripWhitespace(String instrg)
    {
        String outstrg = null;
        StringBuffer strgbuf = null;
        int len;
        char ch;
        if (instrg != null && (len = instrg.length()) > 0)
        {
            if ((strgbuf = new StringBuffer(len)) != null)
            {
                for (int i=0; i<len; i++)
                {
                    // Every character at or below a space is dropped, wherever it appears. For
                    // example, " a b\t" becomes "ab". null or an empty string is returned
                    // unchanged.
                    if ((ch = instrg.charAt(i)) > ' ') strgbuf.append(ch);
                }
                outstrg = strgbuf.toString();
            }
            else return instrg;
        }
        else return instrg;

        return outstrg;
    }
    /**
    * Initialize the depth panel.
    */
    protected void initDepthPanel()
    {
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.View.txt","Depth"));
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        } catch(PropertyVetoException pve) {
        }
        bPanel.setLayout(new BorderLayout());
        //  2D/3D radio-buttons  
        Panel firstPanel = new Panel(new GridLayout(0, 2, 5, 5)); 
        graphDepth2DCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.2D.txt","2D"), depthCbg, true);
        // Two checkboxes created with state true in one group leave only the last one selected. 3D
        // is therefore the initial choice until initViewControls runs.
        graphDepth3DCbx =  new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.3D.txt","3D"), depthCbg, true);
        graphDepth3DPersCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.3DPerspective.txt","3D Perspective"), depthCbg, false);
        //Add a Panel
        firstPanel.add(graphDepth2DCbx);
        firstPanel.add(graphDepth3DCbx);
        //adding Panel to Center
        bPanel.add(firstPanel, BorderLayout.CENTER);
        //Adding 3D Perspective to East
        bPanel.add(graphDepth3DPersCbx, BorderLayout.EAST);
        graphDepth2DCbx.addItemListener(new GraphPropertiesCheckboxListener());
        graphDepth3DCbx.addItemListener(new GraphPropertiesCheckboxListener());
        graphDepth3DPersCbx.addItemListener(new GraphPropertiesCheckboxListener());  
        GridBagConstraints constraints = new GridBagConstraints( );
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0f;
        constraints.weighty = 2.0f;
        gridBagLayout.setConstraints( bPanel, constraints );
        add( bPanel );
    }
    /**
     * Initialize the gridlines panel.
     */
    protected void initGridlinesPanel()
    {
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.GridLines.txt", "Grid lines"));
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        } catch(PropertyVetoException pve) {
        }
        bPanel.setLayout(new GridLayout(0, 2, 5, 5));
        // Add direction choice
        Label directionLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.Direction.txt", "Direction:"));
        bPanel.add(directionLbl);
        directionChoice = new Choice();
        directionChoice.addItemListener(new GraphPropertiesItemListener());
        bPanel.add(directionChoice);

        backPlacementCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.Back.txt", "Back"), gridlinePlacementCbg, true);
        // As with the depth radios, Front ends up as the selected placement, because it is added
        // last with state true.
        frontPlacementCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.Front.txt", "Front"), gridlinePlacementCbg, true);
        frontPlacementCbx.addItemListener(new GraphPropertiesCheckboxListener());
        backPlacementCbx.addItemListener(new GraphPropertiesCheckboxListener());
        Panel placementPanel = new Panel(new GridLayout( 0, 2, 5, 5 ));
        placementPanel.add(backPlacementCbx);
        placementPanel.add(frontPlacementCbx);
        Label placementLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.Placement.txt", "Placement:"));
        bPanel.add(placementLbl);
        bPanel.add(placementPanel);
        GridBagConstraints constraints = new GridBagConstraints( );
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0f;
        constraints.weighty = 3.0f;
        gridBagLayout.setConstraints( bPanel, constraints );
        add( bPanel );

    }
    /**
     * Initialize the pie filler panel.
     */
    protected void initPieFillerPanel()
    {
        BorderPanel bPanel = new BorderPanel();
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
        } catch(PropertyVetoException pve) {
        }
        GridBagConstraints constraints = new GridBagConstraints( );
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0f;
        constraints.weighty = 3.0f;
        gridBagLayout.setConstraints( bPanel, constraints );
        add( bPanel );
    }
    /**
     * Initialize the Bottom panel for this Tab.
     */
    protected void initBottomPanel()
    {
        BorderPanel panel = new BorderPanel();
        try {
            panel.setBevelStyle(BorderPanel.BEVEL_NONE);
        } catch(PropertyVetoException pve) {
        }
        panel.setLayout(new GridLayout(0, 1, 5, 5));
        chartTipsCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.ChartTips.txt","Show chart tips"));
        chartTipsCbx.addItemListener(new GraphPropertiesCheckboxListener());
        panel.add(chartTipsCbx);
        if (!(chart instanceof PieChart)) {
            showChartBorderCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.ShowChartBorder.txt","Show chart border"));
            panel.add(showChartBorderCbx);
            showChartBorderCbx.addItemListener(new GraphPropertiesCheckboxListener());
        }
        GridBagConstraints constraints = new GridBagConstraints( );
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0f;
        constraints.weighty = 1.0f;
        gridBagLayout.setConstraints( panel, constraints );
        add( panel );


    }
    /**
     *Service routine  for rebuilding a chart when its style changes
     */
     private void refreshChart() {
       chart.Build();
       applet.repaint();
     }
    /**
     * Handle direction choice update.
     */
    protected void updateGrid()
    {
        // Items are matched by the same resource keys and fallbacks used to fill the list. Axis
        // codes: 1 vertical, 2 horizontal, 3 depth. An unmatched item changes nothing. The caller
        // is responsible for rebuilding the chart.
        String direction = directionChoice.getSelectedItem();
        if (direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.None.txt","None"))) {
          chart.ShowGrid(1, false);
          chart.ShowGrid(2, false);
          chart.ShowGrid(3, false);
          backPlacementCbx.setEnabled(false);
          frontPlacementCbx.setEnabled(false);
        } else if (direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Both.txt","Both"))) {
          backPlacementCbx.setEnabled(true);
          frontPlacementCbx.setEnabled(true);
          chart.ShowGrid(1, true);
          chart.ShowGrid(2, true);
          // get what is selected
          boolean backSelected = backPlacementCbx.getState();
          // A single back/front choice applies to every axis that is shown.
          if(backSelected)
            chart.SetGridPosition(1, "Back");
          else
            chart.SetGridPosition(1, "Front");
          if(backSelected)
            chart.SetGridPosition(2, "Back");
          else
            chart.SetGridPosition(2, "Front");
        } else if (direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Vertical.txt","Vertical"))) {
          backPlacementCbx.setEnabled(true);
          frontPlacementCbx.setEnabled(true);
          chart.ShowGrid(1, true);
          chart.ShowGrid(2, false);
          chart.ShowGrid(3, false);
          boolean backSelected = backPlacementCbx.getState();
          if(backSelected)
            chart.SetGridPosition(1, "Back");
          else
            chart.SetGridPosition(1, "Front");
        } else if (direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Horizontal.txt","Horizontal"))) {
          backPlacementCbx.setEnabled(true);
          frontPlacementCbx.setEnabled(true);
          chart.ShowGrid(1, false);
          chart.ShowGrid(2, true);
          chart.ShowGrid(3, false);
          boolean backSelected = backPlacementCbx.getState();
          if(backSelected) chart.SetGridPosition(2, "Back");
          else chart.SetGridPosition(2, "Front");
        } else if (direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Depth.txt","Depth"))) {
          backPlacementCbx.setEnabled(true);
          frontPlacementCbx.setEnabled(true);
          chart.ShowGrid(1, false);
          chart.ShowGrid(2, false);
          chart.ShowGrid(3, true);
          boolean backSelected = backPlacementCbx.getState();
          if(backSelected) chart.SetGridPosition(3, "Back");
          else chart.SetGridPosition(3, "Front");
        } else if (direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.VerticalHorizontal.txt","Vertical & Horizontal"))) {
          backPlacementCbx.setEnabled(true);
          frontPlacementCbx.setEnabled(true);
          chart.ShowGrid(1, true);
          chart.ShowGrid(2, true);
          chart.ShowGrid(3, false);
          boolean backSelected = backPlacementCbx.getState();
          if(backSelected) chart.SetGridPosition(2, "Back");
          else chart.SetGridPosition(2, "Front");
          if(backSelected)
            chart.SetGridPosition(1, "Back");
          else 
            chart.SetGridPosition(1, "Front");
        } else if (direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.VerticalDepth.txt","Vertical & Depth"))) {
          backPlacementCbx.setEnabled(true);
          frontPlacementCbx.setEnabled(true);
          chart.ShowGrid(1, true);
          chart.ShowGrid(2, false);
          chart.ShowGrid(3, true);
          boolean backSelected = backPlacementCbx.getState();
          if(backSelected) chart.SetGridPosition(1, "Back");
          else chart.SetGridPosition(1, "Front");
          if(backSelected) chart.SetGridPosition(3, "Back");
          else chart.SetGridPosition(3, "Front");
        } else if (direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.DepthHorizontal.txt","Depth & Horizontal"))) {
          backPlacementCbx.setEnabled(true);
          frontPlacementCbx.setEnabled(true);
          chart.ShowGrid(1, false);
          chart.ShowGrid(2, true);
          chart.ShowGrid(3, true);
          boolean backSelected = backPlacementCbx.getState();
          if(backSelected) chart.SetGridPosition(3, "Back");
          else chart.SetGridPosition(3, "Front");
          if(backSelected) chart.SetGridPosition(2, "Back");
          else chart.SetGridPosition(2, "Front");
        } else if (direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.All.txt","All"))) {
          backPlacementCbx.setEnabled(true);
          frontPlacementCbx.setEnabled(true);
          chart.ShowGrid(1, true);
          chart.ShowGrid(2, true);
          chart.ShowGrid(3, true);
          boolean backSelected = backPlacementCbx.getState();
          if(backSelected) chart.SetGridPosition(2, "Back");
          else chart.SetGridPosition(2, "Front");
          if(backSelected) chart.SetGridPosition(1, "Back");
          else chart.SetGridPosition(1, "Front");
          if(backSelected) chart.SetGridPosition(3, "Back");
          else chart.SetGridPosition(3, "Front");
        }
    }
    /**
    * Label whose preferred size is its current size.
    */
   protected class GraphPropertiesLabel extends Label
   {
      public GraphPropertiesLabel(String label)
      {
         super(label);
      }

    /**
     * Returns the current size as the preferred size.
     */
      public Dimension getPreferredSize()
      {
          // Preferred size equals current size, so layout never grows the label. Before its first
          // layout, this is 0 by 0.
          return getSize();
      }
  }
  /**
  * When the Checkbox values change (for Chart Properties:
  *   sets 2D/3D view
  *   gridlines placement
  *   chart border visibility
  *   chart tips visibility
  */
  class GraphPropertiesCheckboxListener implements ItemListener
  {
      /**
       * Handles checkbox events for the Graph Properties tab
       */
      public void itemStateChanged (ItemEvent evt)
      {
          Checkbox source = (Checkbox)evt.getSource();
          chartChanged = true;

          if ((source == graphDepth2DCbx) || (source == graphDepth3DCbx) || (source == graphDepth3DPersCbx)) {
              boolean navigate = chart.GetNavigate();
              boolean is2D = chart.Get2DView();
              Checkbox selected = depthCbg.getSelectedCheckbox();
              boolean newState =  selected.getState();
              // The radio selected in depthCbg always has state true, so newState is always true
              // here. Each branch therefore returns early only when the chart is already in the
              // chosen view.
              if(selected == graphDepth2DCbx) {
                  // Handle 2D
                  //if 2D view is enabled then leave it alone
                  if(newState == is2D) return; //No Change do Nothing
                  // showChartBorderCbx exists only for non-pie charts. The border option is
                  // enabled only in 2D, matching initBottomControls.
                  if (!(chart instanceof PieChart)) {
                      showChartBorderCbx.setEnabled(true);
                  }
                  chart.Set2DView(newState);
              } else if(selected == graphDepth3DCbx) {
                  // Handle 3D
                  if(newState != !is2D || newState != !navigate)
                  {
                      if (!(chart instanceof PieChart)) {
                          showChartBorderCbx.setEnabled(false);
                      }
                      chart.Set2DView(!newState);
                  }
                  else return;

              } else { //selected == graphDepth3DPersCbx
                  // With newState true, this holds when the chart is 2D or not navigating, that
                  // is, when it is not already 3D Perspective.
                  if(newState != !is2D || newState != navigate)
                  { if (!(chart instanceof PieChart)) {
                        showChartBorderCbx.setEnabled(false);
                    }

                    chart.SetNavigate(newState);

                  }

                  else return; // no change do nothing
              }

          }  else if ((source == backPlacementCbx) || (source == frontPlacementCbx)) {
              // get what is selected
              Checkbox selected = gridlinePlacementCbg.getSelectedCheckbox();
              String selectedString;
              // The placement group always has exactly one selection, so anything other than Back
              // means Front.
              if(selected == backPlacementCbx) 
                selectedString = "Back";
              else
                selectedString = "Front";
              // get the direction choice of the group box
              String direction = directionChoice.getSelectedItem();
              // set the selected grid position
              if(direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Horizontal.txt","Horizontal")))
                  chart.SetGridPosition(2, selectedString);
              else if(direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Vertical.txt","Vertical")))
                  chart.SetGridPosition(1, selectedString);
              else if(direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Both.txt","Both")))
              {
                  chart.SetGridPosition(2, selectedString);
                  chart.SetGridPosition(1, selectedString);
              }
              else if(direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.Depth.txt","Depth")))
                  chart.SetGridPosition(3, selectedString);
              else if(direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.VerticalHorizontal.txt","Vertical & Horizontal")))
              {
                  chart.SetGridPosition(2, selectedString);
                  chart.SetGridPosition(1, selectedString);
              }
              else if(direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.VerticalDepth.txt","Vertical & Depth")))
              {
                  chart.SetGridPosition(1, selectedString);
                  chart.SetGridPosition(3, selectedString);
              }
              else if(direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.DepthHorizontal.txt","Depth & Horizontal")))
              {
                  chart.SetGridPosition(3, selectedString);
                  chart.SetGridPosition(2, selectedString);
              }
              else if(direction.equals(ResourceLoader.getResourceString(appRB,"ChartProperties.Graph.All.txt","All")))
              {
                  chart.SetGridPosition(2, selectedString);
                  chart.SetGridPosition(1, selectedString);
                  chart.SetGridPosition(3, selectedString);
              }

          } else if (source == showChartBorderCbx) {
              // The border line is shared with the appearance scheme. Its visibility is changed
              // there and then handed to the chart.
              ISASLine border = applet.GetAppearanceScheme().GetLine("ChartBorder");
              border.SetVisible(showChartBorderCbx.getState());
              chart.SetBorder(border);
          } else if (source == chartTipsCbx) {
              applet.SetChartTips(chartTipsCbx.getState());
          }

          // Reached for every source except a depth click that made no change. chartChanged is set
          // even in that case.
          refreshChart();
      }

  }
  /**
  * This Listener is attached to the background selection field and handles color changes
  */
  class ChartPropertiesColorListener implements ColorListener
  {
      /**
       * Handle color changed events.
       */
      public void colorUpdate(ColorEvent evt)
      {
          Object source = evt.getSource();
          chartChanged = true;
          if (source == backgroundEditor) {
              GraphStyle style = chart.GetCurrentGraphStyle();
              // The fill is written into the chart's current style object, which is then reapplied
              // as a whole.
              style.setBackgroundFill(backgroundEditor.getFill());
			  // Reset the current style to "Custom"
              // Selecting the item here must not be handled as a user style choice
              styleChoicePressed = false;
              styleChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Graph.UserDefined.txt", "Custom"));
              applet.applyGraphStyle(style);    
          }
          // The chart is rebuilt even when the event came from another source.
          refreshChart();
      }
  }
  /**
  * This Listener is attached to the style selection field.
  * It responds to changes in the selected style.
  */
  class GraphPropertiesItemListener implements ItemListener
  {
      /**
       * handle item selections
       */
      public void itemStateChanged(ItemEvent evt)
      {
          Object source = evt.getSource();
          chartChanged = true;
          if (source == styleChoice) {
            // Only a style change that follows a mouse press on styleChoice is acted on.
            // Selections made in code (initStyleControls, colorUpdate) clear the flag first, so
            // they cannot apply a named style. chartChanged has already been set, though, so
            // restoreChart will still run.
            if (!styleChoicePressed) {                     	
              return;
	    }
            String style = "Custom";
            int tempChoice = styleChoice.getSelectedIndex();
            GraphStyle graphStyle = null;
  	    // set style according to choice
            if ( tempChoice != 0) {
              // Index 0 is the "Custom" item added first in initTopPanel, so StyleNames[i] sits at
              // choice index i + 1. For example, choice index 3 maps to StyleNames[2].
              style = GraphStyle.StyleNames[styleChoice.getSelectedIndex() - 1];
              graphStyle = GraphStyle.getStyle(style, appRB);
            } 
            // Both "Custom" and a style name that getStyle cannot resolve fall back to a copy of
            // the style saved by saveChart. saveChart must therefore have run before any style
            // event.
            if(graphStyle == null) {
              graphStyle = new GraphStyle(savedStyle); // restores all previous set values
            }
            // initialize color scheme
            if (graphStyle != null) {
              String[] schemes = ColorSpec.GetSchemeNames();
              String schemeName = graphStyle.getColorScheme().getSchemeName();
              int choiceNum = 0;
              for (int i = 0; i < schemes.length; i++) {
                if (schemeName != null && schemeName.equals(schemes[i])) {
                  choiceNum = i + 1;
                 break;
                }
              }
              applet.applyGraphStyle(graphStyle);
            } 

          } else if (source == directionChoice) {
                updateGrid();
          }
          // Not reached for style events that the press flag rejected.
          refreshChart();
      }
  }
  /**
   * This Listener is attached to the Edit Style button on the graph properties tab.
   */
  class GraphPropertiesButtonListener implements ActionListener
  {
    /**
     * actionPerformed method for ActionListener
     */
      public void actionPerformed (ActionEvent evt)
      {
          Button source = (Button)evt.getSource();
          // Just opening the style editor marks the chart changed, so Cancel will still restore
          // it.
          chartChanged = true;
          // Edit style button
          if (source == editStyleBtn) {
              // The editor dialog is fetched once and reused on later clicks.
              if (styleEditorDialog == null) {
                  // Create a Style Editor if one doesn't already exist
                  styleEditorDialog = applet.getStyleEditorDialog();
              }
              styleEditorDialog.setVisible(true);
          }
      }
  }
  /**
   * Handles Mouse Events on the Graph Properties tab
   */
  class GraphPropertiesMouseListener extends MouseAdapter
  {
    public void mousePressed (MouseEvent evt)
    {
      Object source = evt.getSource();

      //	If the user presses the styleChoice
      if (source == styleChoice) {
        // The flag is not cleared after the next style event. It stays true until
        // initStyleControls or colorUpdate resets it.
        styleChoicePressed = true;
      }
    }
  }
}
