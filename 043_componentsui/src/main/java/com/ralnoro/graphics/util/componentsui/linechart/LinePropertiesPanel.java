/*
 * Builds a Swing editor for the styling of line-chart series, stacking a line section (thickness,
 * color), a markers section (show, shape, color, size), a data-labels section (show, font) and a
 * blank filler in one GridBagLayout. Subclasses supply and receive the styles through the abstract
 * accessors at the end. initialize creates the controls once and then loads their values from the
 * first style of each array. The inner listeners write each user change back into every style in
 * the arrays. The shared chartChanged flag is false while controls are being loaded, so the events
 * that setSelected, setSelectedIndex and setValue fire are ignored. initialize must run before
 * initControls, because initControls uses the controls that the init*Panel methods create.
 */
package com.ralnoro.graphics.util.componentsui.linechart;

import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.FontButton;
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
import javax.swing.JSlider;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract public class LinePropertiesPanel extends JPanel {

    /**
     * Prefix put in front of every resource key passed to RB, so "Markers.txt" is looked up as
     * "LinePropertiesPanel.Markers.txt".
     */
    public static final String  RB_KEY = "LinePropertiesPanel.";

    // Line Panel
    ColorEditorComponent lineColorEditor;
    JLabel lineColorLbl;
    JLabel thicknessLbl;
    JComboBox thicknessCombo;

    // Data Labels Panel
    JCheckBox showLabelsCbx;
    FontButton fontBtn;

    // Markers Panel
    JCheckBox showMarkersCbx;
    JComboBox shapeCombo;
    JLabel shapeLbl;
    ColorEditorComponent markerColorEditor;
    JLabel markerColorLbl;
    JSlider sizeScroll;
    JLabel sizeLbl;

    /**
     * One layout is shared by all sections; each section uses gridwidth REMAINDER, so it takes a
     * full row, and rows appear in the order the sections are added.
     */
    GridBagLayout gridBagLayout = new GridBagLayout();

    /** true if control changes are applied to the styles; false while the controls are being initialized */
    boolean chartChanged = false;

    /** true if the GUI controls have been initially added to the panel */
    boolean controlsAdded = false;

    /**
     * Only sets the layout; no controls exist until initialize runs.
     */
    public LinePropertiesPanel(String s) {

        setLayout(gridBagLayout);

    }

    abstract public void setObject(Object o);

    /**
     * Initialize the panel and all the associated components. The components
     * are created and added the first time this is called; afterwards only
     * the control values are refreshed from the current style properties.
     */
    protected void initialize() {

        // Cleared first so that events fired while controls are built and filled do not reach the
        // styles.
        chartChanged = false;

        // Guards against adding a second copy of every section when initialize is called again.
        if (!controlsAdded) {

            // The call order sets the top-to-bottom order of the sections.
            initLinePanel();
            initMarkersPanel();
            initDataLabelsPanel();
            initFillerPanel();

            controlsAdded = true;

        }

        initControls();

        // From here on, listener events are written into the styles.
        chartChanged = true;

    }

    /**
     * Reloads all controls from the current styles. It saves and restores chartChanged rather than
     * forcing it to true, so calling it from initialize leaves the flag false until initialize
     * sets it.
     */
    public void initControls() {

        boolean bChanged = chartChanged;
        chartChanged = false;

        initLineControls();
        initMarkerControls();
        initDataLabelsControls();

        chartChanged = bChanged;

    }

    /**
     * If the text style is null, the font button keeps its previous font and color, but it is
     * still enabled or disabled to match the checkbox.
     */
    protected void initDataLabelsControls() {

        boolean dataLabels = isDataLabels();
        showLabelsCbx.setSelected( dataLabels );

        TextStyle ts = getDataLabelTextStyle();

        if (ts != null) {

            fontBtn.setCurrentFont(ts.getFont());
            fontBtn.setColor(ts.getColor());

        }

        fontBtn.setEnabled( dataLabels );

    }

    /**
     * Only the first style is shown, while the listeners write to every style, so differing styles
     * display as the first one's values.
     */
    protected void initLineControls() {

        StrokeLineStyle[] sls = getLineStyles();

        if (sls != null && sls.length>0 ) {

            lineColorEditor.setColor(sls[0].getColor());
            // Combo index is thickness in px minus one, truncated: 1 px gives index 0, 2.7 px
            // gives index 1. The first style's thickness must be from 1 to 6 px, since
            // setSelectedIndex rejects indexes outside the six entries.
            thicknessCombo.setSelectedIndex( (int) (sls[0].getThickness().getMagnitude("px")-1));

        }
        else {

            lineColorEditor.setColor(null);
            // An index of -1 clears the selection when there are no line styles.
            thicknessCombo.setSelectedIndex(-1);

        }

    }

    protected void initMarkerControls() {

        boolean markersEnabled = isMarkersEnabled();
        showMarkersCbx.setSelected( markersEnabled );

        // Disables shape, color and size when markers are off; the checkbox itself stays enabled.
        enableMarkerControls( markersEnabled );

        MarkerStyle[] ms = getMarkerStyles();

        if (ms != null && ms.length > 0) {

            markerColorEditor.setColor(ms[0].getColor());

            // Get a marker by index, then get its symbol ID, do a comparison against the
            // ID in all the choices. If they match,
            // select that index.

            int symbol = ms[0].getSymbol();

            // Searches the entries by symbol ID rather than by index, because the IDs are not
            // consecutive; if none matches, the previous selection stays.
            for (int i = 0; i < shapeCombo.getItemCount(); i++) {

                // For example, symbol 19 matches the Square entry at index 2.
                if (((MarkerPair) shapeCombo.getItemAt(i)).getMarkerID() == symbol) {

                    shapeCombo.setSelectedIndex(i);

                    break;

                }

            }

        }
        else {

            markerColorEditor.setColor(null);
            shapeCombo.setSelectedIndex(-1);

        }

        // Falls back to 0 px when there are no marker styles.
        BaseLength l = new BaseLength(0.0,"px");

        if (ms != null && ms.length > 0) {

            l = ms[0].getSize();

        }

        // Size is truncated to int; the slider's model clamps values outside its default range of
        // 0 to 100.
        sizeScroll.setValue((int)l.getMagnitude("px"));

    }

    /**
     * Five blank labels in a one-column grid only pad the bottom of the panel.
     */
    protected void initFillerPanel() {

        JPanel fillerPanel = new JPanel();
        fillerPanel.setBorder(new EmptyBorder(5,5,5,5));
        fillerPanel.setLayout(new GridLayout(0,1,5,5));
        fillerPanel.add(new JLabel());
        fillerPanel.add(new JLabel());
        fillerPanel.add(new JLabel());
        fillerPanel.add(new JLabel());
        fillerPanel.add(new JLabel());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gridBagLayout.setConstraints(fillerPanel, gbc);
        add(fillerPanel);

    }

    protected void initMarkersPanel() {

        JPanel markersPanel = new JPanel();
        TitledBorder markersBdr = new TitledBorder(new EtchedBorder(),RB.getStringResource(RB_KEY,"Markers.txt"));
        markersPanel.setBorder(new CompoundBorder(markersBdr,new EmptyBorder(5,5,5,5)));

        markersPanel.setLayout(new BorderLayout(5,5));

        JPanel tempCenterPanel = new JPanel(new GridLayout(0,2,5,5));

        showMarkersCbx = new JCheckBox(RB.getStringResource(RB_KEY,"ShowMarkers.txt"));
        tempCenterPanel.add(showMarkersCbx);
        // Empty label fills the second grid column, so the Shape label starts a new row.
        tempCenterPanel.add(new JLabel());
        showMarkersCbx.addActionListener(new LinePropertiesCheckBoxListener());

        shapeLbl = new JLabel(RB.getStringResource(RB_KEY,"Shape.txt"));
        tempCenterPanel.add(shapeLbl);

        // Each entry pairs a display name with the symbol ID that the shape listener passes to
        // MarkerStyle.setSymbol.
        shapeCombo = new JComboBox();
        shapeCombo.addItem(new MarkerPair(RB.getStringResource(RB_KEY,"Circle.txt"),16));
        shapeCombo.addItem(new MarkerPair(RB.getStringResource(RB_KEY,"Plus.txt"),9));
        shapeCombo.addItem(new MarkerPair(RB.getStringResource(RB_KEY,"Square.txt"),19));
        shapeCombo.addItem(new MarkerPair(RB.getStringResource(RB_KEY,"X.txt"),12));
        shapeCombo.addItem(new MarkerPair(RB.getStringResource(RB_KEY,"Diamond.txt"),22));
        shapeCombo.addItem(new MarkerPair(RB.getStringResource(RB_KEY,"Star.txt"),23));
        shapeCombo.addItem(new MarkerPair(RB.getStringResource(RB_KEY,"Triangle.txt"),18));
        shapeCombo.addItem(new MarkerPair(RB.getStringResource(RB_KEY,"Dash.txt"),35));

        shapeCombo.addActionListener(new LinePropertiesComboListener());

        tempCenterPanel.add(shapeCombo);

        markerColorLbl = new JLabel(RB.getStringResource(RB_KEY,"Color.txt"));
        tempCenterPanel.add(markerColorLbl);

        markerColorEditor = new ColorEditorComponent(Color.black);
        tempCenterPanel.add(markerColorEditor);
        markerColorEditor.addActionListener(new LinePropertiesColorListener());

        JPanel tempSouthPanel = new JPanel(new GridLayout(0,2,5,5));
        sizeLbl = new JLabel(RB.getStringResource(RB_KEY,"Size.txt"));
        tempSouthPanel.add(sizeLbl);
        sizeScroll = new JSlider();
        // Ticks over the default 0–100 range: labelled every 25, minor every 5.
        sizeScroll.setMajorTickSpacing(25);
        sizeScroll.setMinorTickSpacing(5);
        sizeScroll.setPaintLabels(true);
        sizeScroll.setPaintTicks(true);
        tempSouthPanel.add(sizeScroll);
        sizeScroll.addChangeListener(new LinePropertiesChangeListener());

        markersPanel.add(tempCenterPanel);
        markersPanel.add(tempSouthPanel,BorderLayout.SOUTH);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        // This is the only section with a nonzero weightx; with fill BOTH, it lets the layout
        // distribute extra horizontal space.
        gbc.weightx = 1;
        gbc.weighty = 0;
        gridBagLayout.setConstraints(markersPanel, gbc);

        add(markersPanel);

    }

    /**
     * Also called by the show-markers listener, so the controls follow the checkbox both on load
     * and while editing.
     */
    public void enableMarkerControls(boolean enabled) {

        shapeLbl.setEnabled(enabled);
        shapeCombo.setEnabled(enabled);
        markerColorLbl.setEnabled(enabled);
        markerColorEditor.setEnabled(enabled);
        sizeLbl.setEnabled(enabled);
        sizeScroll.setEnabled(enabled);

    }

    protected void initLinePanel() {

        JPanel linePanel = new JPanel();
        TitledBorder tb = new TitledBorder(new EtchedBorder(),RB.getStringResource(RB_KEY,"Line.txt"));
        linePanel.setBorder(new CompoundBorder(tb,new EmptyBorder(5,5,5,5)));

        linePanel.setLayout(new GridLayout(0,2,5,5));

        thicknessLbl = new JLabel(RB.getStringResource(RB_KEY,"Thickness.txt"));
        linePanel.add(thicknessLbl);

        // Six entries; index i stands for i + 1 px in both initLineControls and the combo
        // listener.
        thicknessCombo = new JComboBox();
        thicknessCombo.addItem(RB.getStringResource(RB_KEY,"Point1.txt"));
        thicknessCombo.addItem(RB.getStringResource(RB_KEY,"Point2.txt"));
        thicknessCombo.addItem(RB.getStringResource(RB_KEY,"Point3.txt"));
        thicknessCombo.addItem(RB.getStringResource(RB_KEY,"Point4.txt"));
        thicknessCombo.addItem(RB.getStringResource(RB_KEY,"Point5.txt"));
        thicknessCombo.addItem(RB.getStringResource(RB_KEY,"Point6.txt"));
        linePanel.add(thicknessCombo);
        // The listener class is shared with shapeCombo and tells the two apart by the event
        // source.
        thicknessCombo.addActionListener(new LinePropertiesComboListener());

        lineColorLbl = new JLabel(RB.getStringResource(RB_KEY,"Color.txt"));
        linePanel.add(lineColorLbl);

        lineColorEditor = new ColorEditorComponent(Color.black);
        linePanel.add(lineColorEditor);
        lineColorEditor.addActionListener(new LinePropertiesColorListener());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gridBagLayout.setConstraints(linePanel, gbc);
        add(linePanel);

    }

    protected void initDataLabelsPanel() {

        JPanel dataLabelsPanel = new JPanel();
        TitledBorder tb3 = new TitledBorder(new EtchedBorder(),RB.getStringResource(RB_KEY,"DataLabels.txt"));
        dataLabelsPanel.setBorder(new CompoundBorder(tb3,new EmptyBorder(5,5,5,5)));

        dataLabelsPanel.setLayout(new GridLayout(0,2,5,5));

        showLabelsCbx = new JCheckBox(RB.getStringResource(RB_KEY,"ShowLabels.txt"));
        dataLabelsPanel.add(showLabelsCbx);
        showLabelsCbx.addActionListener(new LinePropertiesCheckBoxListener());

        JPanel fontPanel = new JPanel();
        fontPanel.setLayout(new BorderLayout());
        fontBtn = new FontButton();
        // An empty center label pushes the font button to the east edge.
        fontPanel.add(new JLabel());
        fontPanel.add(fontBtn,BorderLayout.EAST);
        // Starts disabled; initDataLabelsControls sets the real state from isDataLabels.
        fontBtn.setEnabled(false);
        fontBtn.addFontListener(new LinePropertiesButtonListener());

        dataLabelsPanel.add(fontPanel);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gridBagLayout.setConstraints(dataLabelsPanel, gbc);
        add(dataLabelsPanel);

    }

    /**
     * Serves both combos; a change is applied to every style in the array, and a null array is
     * skipped.
     */
    class LinePropertiesComboListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {

            if (!chartChanged) {

                return;

            }

            Object oSource = ae.getSource();

            if (oSource == shapeCombo) {

                MarkerPair mp = (MarkerPair) shapeCombo.getSelectedItem();

                MarkerStyle[] ms = getMarkerStyles();

                if (ms != null) {

                    for (int i = 0; i < ms.length; i++) {

                        ms[i].setSymbol(mp.getMarkerID());

                    }

                }

            }
            else if (oSource == thicknessCombo) {

                // Reverses the index mapping: index 0 gives 1 px, index 5 gives 6 px.
                int iPixel = thicknessCombo.getSelectedIndex() + 1;

                BaseLength length = new BaseLength(iPixel,"px");

                StrokeLineStyle[] sls = getLineStyles();

                if (sls != null) {

                    for (int i = 0; i < sls.length; i++) {

                        sls[i].setThickness(length);

                    }

                }

            }

        }

    }

    /**
     * Updates the model through the subclass setter first, then enables or disables the controls
     * that depend on that checkbox.
     */
    class LinePropertiesCheckBoxListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {

            if (!chartChanged) {

                return;

            }

            Object oSource = ae.getSource();

            if (oSource == showMarkersCbx) {

                boolean enabled = showMarkersCbx.isSelected();

                setMarkersEnabled(enabled);

                enableMarkerControls(enabled);

            }
            else if (oSource == showLabelsCbx) {

                boolean enabled = showLabelsCbx.isSelected();

                setDataLabels(enabled);

                fontBtn.setEnabled(enabled);

            }

        }

    }

    // It pairs the human readable name of the marker shapes
    // to the corresponding marker ID
    // This is necessary in order to fill out the combo with the shapes,
    // and then associate the shape in the currently selected index of the combo
    // with the marker ID. That marker ID is used to set the symbol property
    // of the MarkerStyle object
    class MarkerPair {

        String markerName;
        int    markerID;

        public MarkerPair(String markerName, int markerID) {

            this.markerName = markerName;
            this.markerID = markerID;

        }

        public String getMarkerName() {

            return markerName;

        }

        public int getMarkerID() {

            return markerID;

        }

        /**
         * The combo renders items with toString, so this shows the readable shape name.
         */
        public String toString() {

            return markerName;

        }

    }

    /**
     * Changes the font and color of the style returned by getDataLabelTextStyle, then hands that
     * same object back through setDataLabelTextStyle.
     */
    class LinePropertiesButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {

            Object oSource = ae.getSource();

            if (!chartChanged) {

                return;

            }

            if (oSource == fontBtn) {

                TextStyle theTextStyle = getDataLabelTextStyle();

                theTextStyle.setFont(fontBtn.getCurrentFont());
                theTextStyle.setColor(fontBtn.getColor());

                setDataLabelTextStyle(theTextStyle);

            }

        }

    }

    /**
     * Copies the editor's color into every marker or line style, depending on which editor fired.
     */
    class LinePropertiesColorListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {

            if (!chartChanged) {

                return;

            }

            Object source = ae.getSource();

            if (source == markerColorEditor) {

                MarkerStyle[] ms = getMarkerStyles();

                if (ms != null) {

                    for (int i = 0; i < ms.length; i++) {

                        ms[i].setColor(markerColorEditor.getColor());

                    }

                }

            }
            else if (source == lineColorEditor) {

                StrokeLineStyle[] sls = getLineStyles();

                if (sls != null) {

                    for (int i = 0; i < sls.length; i++) {

                        sls[i].setColor(lineColorEditor.getColor());

                    }

                }

            }

        }

    }

    /**
     * The slider fires on every value change, including while it is dragged, so the marker size in
     * every style follows the slider continuously.
     */
    class LinePropertiesChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent ce) {

            if (!chartChanged) {

                return;

            }

            if (ce.getSource() == sizeScroll) {

                BaseLength l = new BaseLength(sizeScroll.getValue(),"px");

                MarkerStyle[] ms = getMarkerStyles();

                if (ms != null) {

                    for (int i = 0; i < ms.length; i++) {

                        ms[i].setSize(l);

                    }

                }

            }

        }

    }

    /**
     * Subclass contract: the style getters may return null or empty arrays, which the init methods
     * show as cleared controls and the listeners skip.
     */
    abstract public void setMarkersEnabled(boolean enabled);

    abstract public boolean isMarkersEnabled();

    abstract public MarkerStyle[] getMarkerStyles();

    abstract public StrokeLineStyle[] getLineStyles();

    abstract public void setDataLabels(boolean dataLabels);

    abstract public TextStyle getDataLabelTextStyle();

    abstract public void setDataLabelTextStyle(TextStyle ts);

    abstract public boolean isDataLabels();

}
