/*
 * Property editor panel for a RadarChart: setObject builds the controls once, loads them from the
 * chart's graph model, then arms the listeners, which write each user change straight back into
 * that model. The chartChanged flag is the shared guard: while initControls sets controls
 * programmatically it is false, so the three listener classes ignore the action events those
 * setters fire. The shape choice governs which other controls are enabled, since outlines and
 * filled polygons apply only to the wedge and polygon types. Sub-panels stack vertically in a
 * GridBagLayout in the order they are added.
 */
package com.ralnoro.graphics.util.componentsui.radarchart;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.measures.BaseLength;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel displays the general chart properties for a chart.
 * It is a part of the RadarChartPropertiesDialog.
 *
 */
public class RadarChartPropertiesPanel extends JPanel {
    /**
     * Prefix for resource keys, for example "RadarChartPropertiesPanel." plus "Wedge.txt".
     */
    public static final String RB_KEY = "RadarChartPropertiesPanel.";
    JComboBox shapeCombo;   //Star Shape Wedge, Spoke, Radial, Polygon
    JComboBox thicknessChoice; // Outline Thickness
    ColorEditorComponent outlineColorEditor; // Outline Color
    JCheckBox showOutlineCbx; // Outline display toggle
    JLabel thicknessLbl;
    JLabel outlineColorLbl;
    RadarChart chart;
    JCheckBox filledPolygonsCbx; // Toggle filled polygons for Wedge and Polygon shapes.
    JCheckBox referenceCirclesCbx; // Toggle reference lines
    JCheckBox uniformAxesCbx; // Toggle uniform axes
    /**
     * Shared layout whose constraints each init panel method sets before adding its sub-panel.
     */
    GridBagLayout gridBagLayout = new GridBagLayout();
    JLabel shapeLbl; // Shape label.
    /**
     * Set once initialize has built the sub-panels, so later setObject calls reuse the same
     * controls.
     */
    boolean controlsAdded = false;
    boolean chartChanged = false;  // flag to avoid spurious listeners.

    public RadarChartPropertiesPanel(String titleString) {
        // Only installs the grid bag layout; the controls are created later, when setObject calls
        // initialize.
        super();
        setLayout(gridBagLayout);
    }

    protected void initialize() {
        // Builds the four sub-panels in display order: shape, outline, check boxes, then filler.
        if (!controlsAdded) {
            initTopPanel();
            initOutlinePanel();
            initBottomPanel();
            initFillerPanel();
            controlsAdded = true;
        }
    }

    public void setObject(Object object) {
        // Objects that are not a RadarChart are ignored; initialize must run before initControls
        // because the controls it fills are created there.
        if (object instanceof RadarChart) {
            chart = (RadarChart) object;
            initialize();
            initControls();
            chartChanged = true;
        }
    }

        /**
     * Initialize all the controls with the properties of the specified chart.
     */
    public void initControls() {
        boolean chartChanged_save = chartChanged;
        // Disarms the listeners so the setSelected and setSelectedIndex calls below do not write
        // back into the model.
        chartChanged = false;

        initTopControls();
        initOutlineControls();
        initBottomControls();
        // Runs last so the enabled states follow the shape just selected from the model.
        enableRadarControls();
        // Re-arms the listeners unconditionally once every control holds the model's values.
        chartChanged = true;
    }

    /**
     * Initialize outline controls.
     */
    protected void initOutlineControls() {
        LineStyle lineStyle = chart.getGraphModel().getDataElementStyles().getOutlineLineStyle();

        if (lineStyle != null) {
            int vp = lineStyle.getVisibilityPolicy();
            // AUTOMATIC counts as shown, so the box is ticked for both the TRUE and AUTOMATIC
            // policies.
            boolean show =  (vp == GraphConstants.TRUE || vp == GraphConstants.AUTOMATIC); 
            showOutlineCbx.setSelected( show);
        }
        else
            showOutlineCbx.setSelected( false);

        // The else branch can read lineStyle safely because the box is ticked only when lineStyle
        // is non-null; when unticked, the color and thickness pickers keep their previous values
        // and are just disabled.
        if (!showOutlineCbx.isSelected()) {
            enableOutlineControls(false);
        }
        else {
            enableOutlineControls(true);
            outlineColorEditor.setColor(lineStyle.getColor());
            // Pixel thickness maps to a zero-based index: 3px selects index 2, the third entry;
            // 2.5px truncates to 2 and selects index 1; 0px or 7px and above fall back to index 0.
            int t = (int) lineStyle.getThickness().getMagnitude("px");
            if ( t < 7 && t > 0) 
                thicknessChoice.setSelectedIndex( t - 1); // combo box index starts from 0
            else
                thicknessChoice.setSelectedIndex(0); // in case thickness is not in set range
        }
    }

    protected void initBottomControls() {
        filledPolygonsCbx.setSelected(chart.getGraphModel().isFilledRadar());
        ReferenceLineModel[] referenceLines = chart.getGraphModel().getAxisModel().getReferenceLineModels();
        // The reference circles box is ticked when at least one reference line is visible; a null
        // array or all hidden lines leave it unticked.
        referenceCirclesCbx.setSelected(false);
        if (referenceLines != null) {
            for (int i = 0; i < referenceLines.length; i++) {
                if (referenceLines[i].isVisible()) {
                    referenceCirclesCbx.setSelected(true);
                    break;
                }
            }
        }

        uniformAxesCbx.setSelected(chart.getGraphModel().isUniformAxes());
    }

    protected void initTopControls() {
        // Selects the combo entry whose id matches the model's radar type; an unmatched type
        // leaves the current selection as it is.
        int type = chart.getGraphModel().getRadarType();
        for (int i = 0; i < shapeCombo.getItemCount(); i++) {
            if (type == ((RadarTypePair) shapeCombo.getItemAt(i)).getId()) {
                shapeCombo.setSelectedIndex(i);
                break;
            }
        }
    }

    protected void enableOutlineSection() {
        // Reads the combo selection rather than the model, so the enabling follows the user's
        // choice immediately.
        int selectedType = ((RadarTypePair) shapeCombo.getSelectedItem()).getId();
        if (selectedType == GraphConstants.RADAR_TYPE_POLYGON
            || selectedType == GraphConstants.RADAR_TYPE_WEDGE) {
            showOutlineCbx.setEnabled(true);
            // The inner controls follow the checkbox only when outlines apply to the selected
            // shape.
            enableOutlineControls(showOutlineCbx.isSelected());
        }
        else { // Outlines apply only to the polygon and wedge types.
            showOutlineCbx.setEnabled(false);
            enableOutlineControls(false);
        }
    }

    /**
     * Enable/Disable outline controls.
     * @param state True the controls are enable else they are disabled.
     */
    protected void enableOutlineControls(boolean state) {
        thicknessLbl.setEnabled(state);
        thicknessChoice.setEnabled(state);
        outlineColorEditor.setEnabled(state);
        outlineColorLbl.setEnabled(state);
    }

    protected void initFillerPanel() {
        // Five blank labels fill a one-column grid; with weighty 10 while the other sub-panels use
        // 0, this panel takes the spare vertical space and keeps the controls at the top.
        JPanel fillerPanel = new JPanel();
        fillerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        fillerPanel.setLayout(new GridLayout(0, 1, 5, 5));
        
        fillerPanel.add(new JLabel());
        fillerPanel.add(new JLabel());
        fillerPanel.add(new JLabel());
        fillerPanel.add(new JLabel());
        fillerPanel.add(new JLabel());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc.gridheight = 10;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.;
        gbc.weighty = 10.;
        gridBagLayout.setConstraints(fillerPanel, gbc);

        this.add(fillerPanel);
    }

    protected void initBottomPanel() {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        bottomPanel.setLayout(new GridLayout(0, 1, 5, 5));

        filledPolygonsCbx = new JCheckBox(RB.getStringResource(RB_KEY,"FilledPolygons.txt"));
        referenceCirclesCbx = new JCheckBox(RB.getStringResource(RB_KEY,"ReferenceCircles.txt"));
        uniformAxesCbx = new JCheckBox(RB.getStringResource(RB_KEY,"UniformAxes.txt"));
        bottomPanel.add(filledPolygonsCbx);
        bottomPanel.add(referenceCirclesCbx);
        bottomPanel.add(uniformAxesCbx);

        // Each box gets its own listener instance, and the listener tells the boxes apart by event
        // source.
        filledPolygonsCbx.addActionListener(new RadarChartPropertiesCheckBoxListener());
        uniformAxesCbx.addActionListener(new RadarChartPropertiesCheckBoxListener());
        referenceCirclesCbx.addActionListener(new RadarChartPropertiesCheckBoxListener());

        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.anchor = GridBagConstraints.CENTER;
        gbc3.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc3.gridheight = 3;
        gbc3.fill = GridBagConstraints.BOTH;
        gbc3.weightx = 0.;
        gbc3.weighty = 0.;
        gridBagLayout.setConstraints(bottomPanel, gbc3);

        this.add(bottomPanel);
    }

    protected void initOutlinePanel() {
        JPanel outlinePanel = new JPanel();
        TitledBorder titledBorder = new TitledBorder(new EtchedBorder(),
            RB.getStringResource(RB_KEY,"Outline.txt"));
        outlinePanel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5)));
        outlinePanel.setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(2, 2, 5, 5));  // Upper left box with labels & value pickers

        thicknessLbl = new JLabel(RB.getStringResource(RB_KEY,"Thickness.txt"));
        panel.add(thicknessLbl);
        thicknessChoice = new JComboBox();
        // Six entries, where the index plus one is the thickness in pixels, matching both
        // initOutlineControls and the combo listener.
        thicknessChoice.addItem(RB.getStringResource(RB_KEY,"Point1.txt"));
        thicknessChoice.addItem(RB.getStringResource(RB_KEY,"Point2.txt"));
        thicknessChoice.addItem(RB.getStringResource(RB_KEY,"Point3.txt"));
        thicknessChoice.addItem(RB.getStringResource(RB_KEY,"Point4.txt"));
        thicknessChoice.addItem(RB.getStringResource(RB_KEY,"Point5.txt"));
        thicknessChoice.addItem(RB.getStringResource(RB_KEY,"Point6.txt"));
        panel.add(thicknessChoice);
        thicknessChoice.addActionListener(new RadarChartPropertiesComboListener());

        outlineColorLbl = new JLabel(RB.getStringResource(RB_KEY,"Color.txt"));
        panel.add(outlineColorLbl);

        // Starts black until initOutlineControls loads the model's color, which it does only when
        // outlines are shown.
        outlineColorEditor = new ColorEditorComponent(Color.black);
        panel.add(outlineColorEditor);
        outlineColorEditor.addActionListener(new RadarChartPropertiesColorListener());

        outlinePanel.add(panel, BorderLayout.CENTER);

        showOutlineCbx = new JCheckBox(RB.getStringResource(RB_KEY,"ShowOutline.txt"));
        // The checkbox sits above the pickers whose enabled state it controls.
        outlinePanel.add(showOutlineCbx, BorderLayout.NORTH);

        showOutlineCbx.addActionListener(new RadarChartPropertiesCheckBoxListener());

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbc2.gridheight = 1;
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.weightx = 0.;
        gbc2.weighty = 0.;
        gridBagLayout.setConstraints(outlinePanel, gbc2);
        this.add(outlinePanel);
    }

    protected void initTopPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        topPanel.setLayout(new GridLayout(0, 2, 5, 5));
        shapeLbl = new JLabel(RB.getStringResource(RB_KEY,"StarShape.txt"));
        topPanel.add(shapeLbl);
        shapeCombo = new JComboBox();
        // Each entry pairs a localized label with a GraphConstants radar type id; the combo shows
        // the label through RadarTypePair.toString.
        shapeCombo.addItem(new RadarTypePair(RB.getStringResource(RB_KEY,"Wedge.txt"),
            GraphConstants.RADAR_TYPE_WEDGE));
        shapeCombo.addItem(new RadarTypePair(RB.getStringResource(RB_KEY,"Spoke.txt"),
            GraphConstants.RADAR_TYPE_SPOKE));
        shapeCombo.addItem(new RadarTypePair(RB.getStringResource(RB_KEY,"Radial.txt"),
            GraphConstants.RADAR_TYPE_RADIAL));
        shapeCombo.addItem(new RadarTypePair(RB.getStringResource(RB_KEY,"Polygon.txt"),
            GraphConstants.RADAR_TYPE_POLYGON));
        topPanel.add(shapeCombo);
        shapeCombo.addActionListener(new RadarChartPropertiesComboListener());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        gridBagLayout.setConstraints(topPanel, gbc);

        this.add(topPanel);
    }

    /**
     *  Enable controls specific to the chart type.
     */
    protected void enableRadarControls() {
        // Updates the outline section first, then the filled-polygon box; both are keyed on the
        // current combo selection.
        enableOutlineSection();

        int selectedType = ((RadarTypePair) shapeCombo.getSelectedItem()).getId();

        // Filled polygons apply to the wedge and polygon types
        filledPolygonsCbx.setEnabled(selectedType == GraphConstants.RADAR_TYPE_WEDGE
            || selectedType == GraphConstants.RADAR_TYPE_POLYGON);

    }

    /**
     * Writes the picked color into the model's outline line style; events arriving while
     * chartChanged is false are dropped.
     */
    class RadarChartPropertiesColorListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (!chartChanged)  return;  // during updates this shouldn't be responding

            if (e.getSource() == outlineColorEditor) {
                chart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setColor(outlineColorEditor.getColor());
            }
        }
    }

    /**
     * Handles both combos: a shape change updates the model's radar type and re-runs the enabling,
     * while a thickness change stores the index plus one in pixels, so index 3 gives a 4px
     * outline.
     */
    class RadarChartPropertiesComboListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (!chartChanged)  return;  // during updates this shouldn't be responding
            Object source = e.getSource();

            if (source == shapeCombo) {
                int nSel = ((RadarTypePair) shapeCombo.getSelectedItem()).getId();
                chart.getGraphModel().setRadarType(nSel);
                enableRadarControls();
            }
            else if (source == thicknessChoice) {
                chart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setThickness( new BaseLength(thicknessChoice.getSelectedIndex() + 1, "px"));
            }
        }
    }

    /**
     * Routes each checkbox to its own model setting by comparing the event source.
     */
    class RadarChartPropertiesCheckBoxListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (!chartChanged) return;  // during updates this shouldn't be responding
            Object source = e.getSource();

            if (source == showOutlineCbx) {
                // Writes an explicit TRUE or FALSE, so a model policy of AUTOMATIC becomes
                // explicit after the first toggle.
                int i = showOutlineCbx.isSelected() ? GraphConstants.TRUE : GraphConstants.FALSE;
                chart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setVisibilityPolicy(i);
                enableOutlineControls(showOutlineCbx.isSelected());
            }
            else if (source == filledPolygonsCbx) {
                chart.getGraphModel().setFilledRadar(filledPolygonsCbx.isSelected());
            }
            else if (source == uniformAxesCbx) {
                boolean unianxes = uniformAxesCbx.isSelected();
                chart.getGraphModel().setUniformAxes(unianxes);
            }
            else if (source == referenceCirclesCbx) {
                boolean checked = referenceCirclesCbx.isSelected();
                ReferenceLineModel[] lineModels = chart.getGraphModel().getAxisModel().getReferenceLineModels();
                // Three lines spaced by div = 1/(3-1) = 0.5 land at positions 0, 0.5 and 1.0; they
                // are created only when none exist and the box is ticked.
                if (lineModels == null && checked) { // create three evenly spaced reference lines
                    lineModels = new ReferenceLineModel[3];
                    double div = 1.0/(lineModels.length - 1);
                    for (int i = 0; i < lineModels.length; i++) {
                        lineModels[i] = new ReferenceLineModel();
                        lineModels[i].setPosition(i * div);
                    }
                    chart.getGraphModel().getAxisModel().setReferenceLineModels(lineModels);
                } else if (lineModels != null) {
                    for (int i = 0; i < lineModels.length; i++)
                        lineModels[i].setVisible(checked);
                }
            }
        }
    }
    
    /**
     *  Internal class for shape pairs used primarily for a combo box.
     *  Associates a chart label in the combo box to a radar chart type int value.
     */
    class RadarTypePair {
        /**
         * Label returned by toString, so it is the text the combo displays.
         */
        String name; // Name to show
        /**
         * Matched against getRadarType in initTopControls and passed to setRadarType by the combo
         * listener.
         */
        int id; // the id of the radar type

        public RadarTypePair(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public String toString() {
            return name;
        }

        public int getId() {
            return id;
        }
    }
}
