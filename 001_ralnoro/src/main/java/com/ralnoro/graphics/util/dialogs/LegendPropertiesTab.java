/*
 * Edits a chart's legend in place: whether it is shown, which side it sits on, its background
 * fill, and its border and shadow style and colors, plus a button that opens a layout-options
 * dialog. The constructor builds a single column of bordered sub-panels and then copies the
 * chart's current legend style into the controls. Each listener writes its change straight into
 * the chart's legend style, sets chartChanged, and rebuilds and repaints the chart. saveChart
 * snapshots the legend values and restoreChart writes them back on cancel. For that snapshot to be
 * the one restored, saveChart must run before the user's edits.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ods.AppearanceScheme;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.visualize.ColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.LegendStyle;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/**
 * Panel laid out with one GridBagLayout. Each sub-panel takes a full row, so the order of the add
 * calls in initialize sets the vertical order.
 */
public class LegendPropertiesTab extends Panel implements PropertiesTab {
    ResourceBundle appRB;
    GraphAppletComponent applet;
    Component parent;
    Chart chart;
    Checkbox legendCbx;
    /**
     * Groups the four position checkboxes so they act as radio buttons, and at most one is
     * selected at a time.
     */
    CheckboxGroup positionCbg = new CheckboxGroup();
    Checkbox wPositionCbx;
    Checkbox nPositionCbx;
    Checkbox sPositionCbx;
    Checkbox ePositionCbx;
    ColorEditorComponent backgroundEditor;
    Checkbox showBackgroundCbx;
    Choice legendStyleChoice;
    ColorEditorComponent borderEditor;
    ColorEditorComponent borderShadowEditor;
    /**
     * Created on the first Layout Options press and reused after that.
     */
    LayoutOptionsDialog layoutOptionsDialog = null;
    Button layoutOptionsBtn;
    java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
    java.awt.Image legendIcon;  // loaded from Legend.gif
    symantec.itools.awt.BorderPanel positionPanel;
    symantec.itools.awt.BorderPanel backgroundPanel;
    symantec.itools.awt.BorderPanel borderPanel;
    Label colorLbl;
    Label borderStyleLbl;
    Label borderColorLbl;
    Label borderShadowLbl;
    /**
     * Parallel to legendStyleStrings and to the items of legendStyleChoice. Index i is the same
     * style in all three, which is how a Choice index is turned back into a style name.
     */
    String legendStyleNames[];
    String legendStyleStrings[];

    // Variables to cache a changed chart. The chart is refreshed
    // automatically as changes are made in the ui. The cache allows a
    // cancel action to restore the chart to its original state.
    boolean chartChanged = false;
    /**
     * These fields are written by saveChart and read back by restoreChart. If saveChart has not
     * run, they still hold their defaults (false, 0 and null), and those are what a restore would
     * write.
     */
    boolean savedLegendVisible;
    int savedLegendPosition;
    java.awt.Color savedBackgroundColor;
    java.awt.Color savedBorderColor;
    java.awt.Color savedShadowColor;
    boolean savedShadow;
    boolean savedBorder;



    /**
     * The order of the two calls matters: initialize creates every control, and initControls then
     * reads the chart into them. Reversing the calls would dereference control fields that are
     * still null.
     */
    public LegendPropertiesTab(Component newParent, ResourceBundle rb, Chart newChart,
            GraphAppletComponent newApplet) {
        super();
        setLayout(gridBagLayout);
        appRB = rb;
        applet = newApplet;
        parent = newParent;
        chart = newChart;
        initialize(); // initialize the panels
        initControls(); // set the state of the ui controls based on chart
        // attributes
    }


    /**
     * Initialize the panels for setting legend properties.
     */
    protected void initialize() {
        // Must run before initPositionPanel, which places legendIcon in the middle of the position
        // grid.
        loadLegendIcon();
        initTopPanel();
        positionPanel = initPositionPanel();
        backgroundPanel = initBackgroundPanel();
        borderPanel = initBorderPanel();
        initTextPanel();
    }


    /**
     * Restore the chart and ui if user canceled the dialog
     */
    public void restoreChart() {
        // A restore is skipped unless a listener has marked the chart changed since the last
        // initControls. The flag is not cleared here.
        if (!chartChanged)
            return;

        com.ralnoro.graphics.util.ods.ISASLegend legend = chart.GetLegend();
        legend.SetVisible(savedLegendVisible);

        ((LegendStyle) chart.GetLegendStyle()).setPosition(savedLegendPosition);
        ((ColorLegendStyle) chart.GetLegendStyle()).setFillColor(savedBackgroundColor);
        ((ColorLegendStyle) chart.GetLegendStyle()).setBorderColor(savedBorderColor);
        ((DiscreteColorLegendStyle) chart.GetLegendStyle()).setShadowColor(savedShadowColor);
        DiscreteColorLegendStyle legendObject = (DiscreteColorLegendStyle) chart.GetLegendStyle();
        legendObject.setBorderVisible(savedBorder);
        legendObject.setShadowVisible(savedShadow);

        refreshChart();
    }


    /**
     * Cache the chart to make it easy to restore on a cancel.
     */
    public void saveChart() {
        // Reads the same seven values, through the same casts, that restoreChart writes back.
        com.ralnoro.graphics.util.ods.ISASLegend legend = chart.GetLegend();

        savedLegendVisible = legend.IsVisible();
        savedLegendPosition = ((LegendStyle) chart.GetLegendStyle()).getPosition();
        savedBackgroundColor = ((ColorLegendStyle) chart.GetLegendStyle()).getFillColor();
        savedBorderColor = ((ColorLegendStyle) chart.GetLegendStyle()).getBorderColor();
        savedShadowColor = ((DiscreteColorLegendStyle) chart.GetLegendStyle()).getShadowColor();
        DiscreteColorLegendStyle legendObject = (DiscreteColorLegendStyle) chart.GetLegendStyle();
        savedBorder = legendObject.isBorderVisible();
        savedShadow = legendObject.isShadowVisible();
    }


    /**
     * Initialize the state of the controls so that they reflect the chart.
     */
    public void initControls() {
        // The controls are about to mirror the chart exactly, so nothing counts as changed yet.
        // Setting AWT checkbox and choice state from code does not fire item events, so the calls
        // below do not set the flag again.
        chartChanged = false;

        boolean legendVisible = chart.GetLegend().IsVisible();
        legendCbx.setState(legendVisible);
        // Runs before the per-section setters; it enables or disables them from the legend's
        // current visibility and style flags.
        setLegendEnabled(legendVisible);

        // Position
        setLegendPositionControls();
        // Background
        setLegendBackgroundControls();
        // Border
        setLegendBorderControls();
    }


    /**
     * Turns the style's two flags into one of the four Choice entries: border without shadow gives
     * Line, both give BlockShadow, shadow without border gives BlockShadowNoLine, and neither
     * stays None.
     */
    protected void setLegendBorderControls() {
        borderEditor.setColor(((ColorLegendStyle) chart.GetLegendStyle()).getBorderColor());
        borderShadowEditor.setColor(((DiscreteColorLegendStyle) chart.GetLegendStyle())
                .getShadowColor());


        // Legend Style Combo Box
        String style = "None";

        DiscreteColorLegendStyle legendObject = (DiscreteColorLegendStyle) chart.GetLegendStyle();
        boolean border = legendObject.isBorderVisible();
        boolean shadow = legendObject.isShadowVisible();
       
        // Change shadow color for when it is off
        if (!shadow) 
            borderShadowEditor.setColor(java.awt.Color.black); 
        
        if (shadow == false && border)
            style = "Line";
        else if (shadow && border)
            style = "BlockShadow";
        else if (shadow && border == false)
            style = "BlockShadowNoLine";

        for (int i = 0; i < legendStyleNames.length; i++) {
            // The == test compares references. It matches because style and every entry of
            // legendStyleNames are string literals, and Java interns identical literals into one
            // object. For example, "Line" assigned above is the same object as
            // legendStyleNames[1], so item 1 is selected.
            if (style == legendStyleNames[i])
                legendStyleChoice.select(i);
        }
    }


    /**
     * A null fill color means the legend has no background. In that case the checkbox is cleared
     * and the editor shows the appearance scheme's "Legend" color instead. The color listener
     * keeps that scheme color in step with the last background color picked.
     */
    protected void setLegendBackgroundControls() {
        java.awt.Color backgroundColor = ((ColorLegendStyle) chart.GetLegendStyle()).getFillColor();

        // set the default color, have to get from the appearance scheme
        if(backgroundColor == null) {
          backgroundColor = ((com.ralnoro.graphics.util.ods.AppearanceScheme) applet.GetAppearanceScheme()).GetColor("Legend");
          showBackgroundCbx.setState(false);
        } else {
          showBackgroundCbx.setState(true);                 
        }
        
        backgroundEditor.setColor(backgroundColor);
    }


    protected void setLegendPositionControls() {
        int position = ((LegendStyle) chart.GetLegendStyle()).getPosition();

        // Position codes map as 0 to East, 1 to West, 2 to North and 3 to South. Any other value
        // changes no checkbox, so the previous selection stays.
        if (position == 0) {
            ePositionCbx.setState(true);
        } else if (position == 1) {
            wPositionCbx.setState(true);
        } else if (position == 2) {
            nPositionCbx.setState(true);
        } else if (position == 3) {
            sPositionCbx.setState(true);
        }
    }


    /**
     * The position boxes, the background checkbox, the style choice and the button simply follow
     * the enabled flag. Each color editor also needs its own feature to be on: the border color
     * needs the border flag, the shadow color needs the shadow flag, and the background color
     * needs a non-null fill.
     */
    protected void setLegendEnabled(boolean enabled) {
        nPositionCbx.setEnabled(enabled);
        sPositionCbx.setEnabled(enabled);
        ePositionCbx.setEnabled(enabled);
        wPositionCbx.setEnabled(enabled);
        showBackgroundCbx.setEnabled(enabled);
        legendStyleChoice.setEnabled(enabled);
        borderStyleLbl.setEnabled(enabled);

        DiscreteColorLegendStyle legendObject = (DiscreteColorLegendStyle) chart.GetLegendStyle();
        boolean border = legendObject.isBorderVisible();
        boolean shadow = legendObject.isShadowVisible();

        // enable / disable
        borderEditor.setEnabled(border && enabled);
        borderColorLbl.setEnabled(border && enabled);
        borderShadowEditor.setEnabled(shadow && enabled);
        borderShadowLbl.setEnabled(shadow && enabled);

        java.awt.Color backgroundColor = ((ColorLegendStyle) chart.GetLegendStyle()).getFillColor();
        backgroundEditor.setEnabled(backgroundColor != null && enabled);
        colorLbl.setEnabled(backgroundColor != null && enabled);

        layoutOptionsBtn.setEnabled(enabled);

        // Recolors the three section borders: menu text color while enabled, a darker
        // inactive-text color while disabled. Any exception here is swallowed, and the enable
        // states set above still apply.
        try {
            java.awt.Color foreground = null;
            if (enabled)
                foreground = java.awt.SystemColor.menuText;
            else {
                // just darken this
                foreground = java.awt.SystemColor.textInactiveText;
                // Guards the darker() call, because textInactiveText is read into a variable that
                // may be null.
                if (foreground != null)
                    foreground = foreground.darker();
            }
            
            positionPanel.setBorderColor(foreground, true);
            backgroundPanel.setBorderColor(foreground, true);
            borderPanel.setBorderColor(foreground, true);
        } catch (Exception e) {
        }
    }


    /**
     * Blocks until the icon has finished loading or failed. If getImage returns null, nothing is
     * tracked and waitForAll returns at once. An interruption is printed and the possibly
     * incomplete image is still used.
     */
    protected void loadLegendIcon() {
        legendIcon = ResourceLoader
                .getImage(this, "com/ralnoro/graphics/util/dialogs/images/Legend.gif");

        // Let's wait for the image to load
        try {
            java.awt.MediaTracker tracker = new java.awt.MediaTracker(this);
            if (legendIcon != null) {
                tracker.addImage(legendIcon, 0);
            }

            tracker.waitForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a one-row, two-column strip. The empty label fills the right cell, so the Legend
     * checkbox takes the left half.
     */
    protected void initTopPanel() {
      
        java.awt.GridLayout layout = new java.awt.GridLayout(1, 2);
        symantec.itools.awt.BorderPanel bPanel = new symantec.itools.awt.BorderPanel();
        bPanel.setLayout(layout);

        try {
            // These bean setters can throw PropertyVetoException. A veto is ignored and the panel
            // keeps its default look.
            bPanel.setBevelStyle(symantec.itools.awt.BorderPanel.BEVEL_NONE);
        
            bPanel.setInternalInsets(new java.awt.Insets(5, 0, 0, 0));
        } catch (java.beans.PropertyVetoException e) {
        }

        legendCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Legend.txt",
                "Legend"));
        legendCbx.addItemListener(new LegendPropertiesItemListener());

               
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        // REMAINDER gives the strip a whole row. Extra height is shared by weighty: 1 here, 11 for
        // position, 5 for background, 8 for border and 1 for the button row, 26 in all. So this
        // strip gets 1/26 of any spare height and the position panel 11/26.
        constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        constraints.fill = java.awt.GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        constraints.weightx = 1;
        gridBagLayout.setConstraints(bPanel, constraints);

        bPanel.add(legendCbx);
        bPanel.add(new Label());
        add(bPanel);
    }


    /**
     * Initialize the positioning panel. The legend image is shown in the
     * middle of the position check boxes.
     */
    protected symantec.itools.awt.BorderPanel initPositionPanel() {
        symantec.itools.awt.BorderPanel bPanel = new symantec.itools.awt.BorderPanel(ResourceLoader
                .getResourceString(appRB, "ChartProperties.Legend.Position.txt", "Position"));
        try {
            bPanel.setBevelStyle(symantec.itools.awt.BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(symantec.itools.awt.BorderPanel.ALIGN_LEFT);
        } catch (java.beans.PropertyVetoException e) {
        }

        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        bPanel.setLayout(layout);

        java.awt.GridBagConstraints leftConstraint = new java.awt.GridBagConstraints();
        leftConstraint.anchor = java.awt.GridBagConstraints.EAST;
        leftConstraint.weightx = 1;

        java.awt.GridBagConstraints middleConstraint = new java.awt.GridBagConstraints();
        middleConstraint.anchor = java.awt.GridBagConstraints.CENTER;
        middleConstraint.weightx = 5;
        middleConstraint.gridwidth = 5;

        java.awt.GridBagConstraints rightConstraint = new java.awt.GridBagConstraints();
        rightConstraint.weightx = 1;
        rightConstraint.anchor = java.awt.GridBagConstraints.WEST;
        rightConstraint.gridwidth = GridBagConstraints.REMAINDER;


        // Empty labels fill the four corner cells so the grid stays three wide. Their Cbx names do
        // not match their type.
        Label nwPositionCbx = new Label();
        Label swPositionCbx = new Label();
        wPositionCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Legend.West.txt", "W"), false, positionCbg);

        // setConstraints stores a copy of the constraints, so one object can be reused for every
        // component in a column.
        layout.setConstraints(nwPositionCbx, leftConstraint);
        layout.setConstraints(wPositionCbx, leftConstraint);
        layout.setConstraints(swPositionCbx, leftConstraint);

        nPositionCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Legend.North.txt", "N"), false, positionCbg);
        sPositionCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Legend.South.txt", "S"), false, positionCbg);

        layout.setConstraints(nPositionCbx, middleConstraint);
        layout.setConstraints(sPositionCbx, middleConstraint);

        ImageComponent legendIC = new ImageComponent(legendIcon);
        layout.setConstraints(legendIC, middleConstraint);

        ePositionCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Legend.East.txt", "E"), false, positionCbg);

        Label nePositionCbx = new Label();
        Label sePositionCbx = new Label();

        layout.setConstraints(nePositionCbx, rightConstraint);
        layout.setConstraints(ePositionCbx, rightConstraint);
        layout.setConstraints(sePositionCbx, rightConstraint);

        // No gridx or gridy is set, so placement depends only on this add order: row by row, left
        // to right.
        bPanel.add(nwPositionCbx);
        bPanel.add(nPositionCbx);
        bPanel.add(nePositionCbx);

        bPanel.add(wPositionCbx);
        bPanel.add(legendIC);
        bPanel.add(ePositionCbx);

        bPanel.add(swPositionCbx);
        bPanel.add(sPositionCbx);
        bPanel.add(sePositionCbx);

        // Each checkbox gets its own listener instance, but all of them act through the tab's
        // shared fields.
        nPositionCbx.addItemListener(new LegendPropertiesItemListener());
        sPositionCbx.addItemListener(new LegendPropertiesItemListener());

        ePositionCbx.addItemListener(new LegendPropertiesItemListener());

        wPositionCbx.addItemListener(new LegendPropertiesItemListener());
               
        // The position section takes its own full row and the largest share of spare height,
        // weighty 11 out of 26.
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.anchor = java.awt.GridBagConstraints.CENTER;
        constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = java.awt.GridBagConstraints.BOTH;
        constraints.weighty = 11.0;
        constraints.weightx = 1;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
        return bPanel;
    }


    /**
     * The background panel for the legend properties.
     */
    protected symantec.itools.awt.BorderPanel initBackgroundPanel() {
        symantec.itools.awt.BorderPanel bPanel = new symantec.itools.awt.BorderPanel(ResourceLoader
                .getResourceString(appRB, "ChartProperties.Graph.Background.txt", "Background"));
        try {
            bPanel.setBevelStyle(symantec.itools.awt.BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(symantec.itools.awt.BorderPanel.ALIGN_LEFT);
        } catch (java.beans.PropertyVetoException e) {
        }

        // Two rows and one column, with 5-pixel gaps.
        java.awt.GridLayout layout = new java.awt.GridLayout(2, 1);
        bPanel.setLayout(layout);
        layout.setHgap(5);
        layout.setVgap(5);

        showBackgroundCbx = new Checkbox(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Legend.ShowBackground.txt", "Show background"));
        bPanel.add(showBackgroundCbx);
        // Toggling this checkbox sets or clears the fill color, as shown in the item listener.
        showBackgroundCbx.addItemListener(new LegendPropertiesItemListener());

        Panel newPanel = new Panel(new java.awt.GridLayout(1, 2, 5, 5));
        colorLbl = new Label(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Bar.Color.txt", "Color:"));
        newPanel.add(colorLbl);
        // Uses the applet's shared color dialog, the same one the border editors get.
        backgroundEditor = new ColorEditorComponent(Color.blue, applet.GetColorEditDialog());
        newPanel.add(backgroundEditor);
        bPanel.add(newPanel);
        backgroundEditor.addColorListener(new LegendPropertiesColorListener());
               
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        constraints.fill = java.awt.GridBagConstraints.BOTH;
        constraints.weighty = 5.0;
        constraints.weightx = 1;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
        return bPanel;
    }


    /**
     * Builds the border section: style choice, border color and shadow color. GridLayout(3, 0)
     * fixes three rows and derives the column count from the children, so six children make two
     * columns, labels on the left and controls on the right.
     */
    protected symantec.itools.awt.BorderPanel initBorderPanel() {
        symantec.itools.awt.BorderPanel bPanel = new symantec.itools.awt.BorderPanel(ResourceLoader
                .getResourceString(appRB, "ChartProperties.Legend.Border.txt", "Border"));
        try {
            bPanel.setBevelStyle(symantec.itools.awt.BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(symantec.itools.awt.BorderPanel.ALIGN_LEFT);
        } catch (java.beans.PropertyVetoException e) {
        }

        java.awt.GridLayout layout = new java.awt.GridLayout(3, 0);
        bPanel.setLayout(layout);
        layout.setHgap(5);
        layout.setVgap(5);

        borderStyleLbl = new Label(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Legend.Style.txt", "Style:"));
        bPanel.add(borderStyleLbl);
        legendStyleChoice = new Choice();

        legendStyleNames = new String[] {
                "None", "Line", "BlockShadow", "BlockShadowNoLine"
        };
        legendStyleStrings = new String[] {
                "None", "Line", "Block shadow line", "Block shadow"
        };

        // Each item is looked up under a key built from its style name, with the plain string as
        // fallback. For example, index 2 reads ChartProperties.Legend.BlockShadow.txt and falls
        // back to "Block shadow line". Items are added in array order, so Choice index i stands
        // for legendStyleNames[i].
        for (int i = 0; i < legendStyleNames.length; i++) {
            legendStyleChoice.add(ResourceLoader.getResourceString(appRB,
                    "ChartProperties.Legend." + legendStyleNames[i] + ".txt", legendStyleStrings[i]));
        }

        legendStyleChoice.addItemListener(new LegendPropertiesItemListener());
        bPanel.add(legendStyleChoice);

        borderColorLbl = new Label(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Bar.Color.txt", "Color:"));
        bPanel.add(borderColorLbl);
        ColorEditDialog dialog = applet.GetColorEditDialog();
        borderEditor = new ColorEditorComponent(Color.blue, dialog);
        bPanel.add(borderEditor);
        borderEditor.addColorListener(new LegendPropertiesColorListener());

        borderShadowLbl = new Label(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Legend.Shadow.txt", "Shadow:"));
        bPanel.add(borderShadowLbl);
        // The border and shadow editors share the dialog fetched just above.
        borderShadowEditor = new ColorEditorComponent(Color.blue, dialog);
        bPanel.add(borderShadowEditor);
        borderShadowEditor.addColorListener(new LegendPropertiesColorListener());
               
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        constraints.fill = java.awt.GridBagConstraints.BOTH;
        constraints.weighty = 8.0;
        constraints.weightx = 1;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
        return bPanel;
    }


    /**
     * Builds the bottom row: an empty label in the left half and the Layout Options button in the
     * right half.
     */
    protected void initTextPanel() {
        java.awt.GridLayout layout = new java.awt.GridLayout(1, 2);
        symantec.itools.awt.BorderPanel bPanel = new symantec.itools.awt.BorderPanel();
        bPanel.setLayout(layout);
        try {
            bPanel.setBevelStyle(symantec.itools.awt.BorderPanel.BEVEL_NONE);
            bPanel.setInternalInsets(new java.awt.Insets(5, 5, 0, 0));
        } catch (java.beans.PropertyVetoException e) {
        }

        layout.setHgap(5);
        layout.setVgap(5);
        layoutOptionsBtn = new Button(ResourceLoader.getResourceString(appRB,
                "ChartProperties.Legend.LayoutOptions.txt", "Layout Options..."));

        bPanel.add(new Label());
        bPanel.add(layoutOptionsBtn);
        layoutOptionsBtn.addActionListener(new LegendButtonListener());
               
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        constraints.fill = java.awt.GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        constraints.weightx = 1;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
    }


    /**
     * Every listener calls this after changing the style, so the chart is rebuilt and repainted
     * after each edit rather than when the dialog closes.
     */
    protected void refreshChart() {
        chart.Build();
        applet.repaint();
    }


    /**
     * Marks the chart changed so that a cancel will run restoreChart. The dialog is built once,
     * with the applet's top-level parent as owner, and later presses only show it again.
     */
    class LegendButtonListener implements ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            chartChanged = true;
            if (layoutOptionsDialog == null) {
                layoutOptionsDialog = new LayoutOptionsDialog(
                        GraphAppletComponent.GetTopLevelParent(applet), applet, chart, appRB);
                layoutOptionsDialog.setVisible(true);
            } else {
                layoutOptionsDialog.setVisible(true);
            }
        }
    }

    /**
     * Routes a color change by its source editor. Any source still leads to a rebuild.
     */
    class LegendPropertiesColorListener implements com.ralnoro.graphics.util.ColorListener {
        public void colorUpdate(com.ralnoro.graphics.util.ColorEvent e) {
            Object source = e.getSource();
            
            chartChanged = true;
            // The background color is also written into the appearance scheme under "Legend".
            // setLegendBackgroundControls falls back to that scheme color when the fill is null,
            // so turning the background back on offers the last color picked.
            if (source == backgroundEditor) {
                java.awt.Color currentBackgroundColor = backgroundEditor.getColor();
                ((AppearanceScheme) applet.GetAppearanceScheme()).SetColor("Legend", currentBackgroundColor);
                ((ColorLegendStyle) chart.GetLegendStyle()).setFillColor(currentBackgroundColor);
            } else if (source == borderEditor) {
                ((ColorLegendStyle) chart.GetLegendStyle()).setBorderColor(borderEditor.getColor());
            } else if (source == borderShadowEditor) {
                ((DiscreteColorLegendStyle) chart.GetLegendStyle()).setShadowColor(borderShadowEditor
                        .getColor());
            }
            refreshChart();
        }
    }


    /**
     * Handles every checkbox and the style choice. The Legend checkbox is tested in its own if;
     * the other checkboxes form one if-else chain.
     */
    class LegendPropertiesItemListener implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent e) {
            Object source = e.getSource();
            
            chartChanged = true;
          
            if (source instanceof Checkbox) {
                Checkbox checkbox = (Checkbox) e.getSource();
                // Showing or hiding the legend also enables or disables every other control
                // through setLegendEnabled.
                if (checkbox == legendCbx) {
                    boolean legendEnabled;
                    legendEnabled = legendCbx.getState();
                    setLegendEnabled(legendEnabled);
                    chart.GetLegend().SetVisible(legendEnabled);
                }
                // A null fill is how no background is represented. Unchecking stores null, and
                // checking stores whatever color the editor currently holds.
                if (checkbox == showBackgroundCbx) {
                    java.awt.Color bgdColor = null;
                    boolean currentState = showBackgroundCbx.getState();
                    if (currentState)
                        bgdColor = backgroundEditor.getColor();
                    ((ColorLegendStyle) chart.GetLegendStyle()).setFillColor(bgdColor);
                    backgroundEditor.setEnabled(currentState);
                    colorLbl.setEnabled(currentState);
                } else if (checkbox == nPositionCbx) {
                    ((LegendStyle) chart.GetLegendStyle()).setPosition(LegendStyle.NORTH);
                    ((Legend) chart.GetLegend()).SetPosition("NORTH");
                } else if (checkbox == sPositionCbx) {
                    ((LegendStyle) chart.GetLegendStyle()).setPosition(LegendStyle.SOUTH);
                    ((Legend) chart.GetLegend()).SetPosition("SOUTH");
                } else if (checkbox == ePositionCbx) {
                    ((LegendStyle) chart.GetLegendStyle()).setPosition(LegendStyle.EAST);
                    ((Legend) chart.GetLegend()).SetPosition("EAST");
                } else if (checkbox == wPositionCbx) {
                    ((LegendStyle) chart.GetLegendStyle()).setPosition(LegendStyle.WEST);
                    ((Legend) chart.GetLegend()).SetPosition("WEST");
                }
            } else if (source == legendStyleChoice) {
                // Maps the selected item back to its internal name, then to the two flags. Line or
                // a null name gives border only, BlockShadow gives both, BlockShadowNoLine gives
                // shadow only, and None gives neither. A name that matches nothing keeps the
                // defaults set below: border on, shadow off.
                String style = legendStyleNames[legendStyleChoice.getSelectedIndex()];
                boolean border;
                boolean shadow;

                DiscreteColorLegendStyle legendObject = (DiscreteColorLegendStyle) chart
                        .GetLegendStyle();
                border = true;
                shadow = false;
                // With no style object, the method returns before refreshChart, though
                // chartChanged has already been set.
                if (legendObject == null) {
                    return;
                }

                // Assign values to shadow and border based on legend style
                if (style == null || style.equalsIgnoreCase("Line")) {
                    // Line
                    border = true;
                    shadow = false;
                } else if (style.equalsIgnoreCase("BlockShadow")) {
                    shadow = true;
                    border = true;
                } else if (style.equalsIgnoreCase("BlockShadowNoLine")) {
                    shadow = true;
                    border = false;
                } else if (style.equalsIgnoreCase("None")) {
                    shadow = false;
                    border = false;
                }

                // Set new values
                legendObject.setBorderVisible(border);
                legendObject.setShadowVisible(shadow);

                // enable / disable
                borderEditor.setEnabled(border);
                borderColorLbl.setEnabled(border);
                borderShadowEditor.setEnabled(shadow);
                borderShadowLbl.setEnabled(shadow);
            }
            // Runs after every handled event, including an item event from a checkbox that matches
            // no branch.
            refreshChart();
        }
    }
}
