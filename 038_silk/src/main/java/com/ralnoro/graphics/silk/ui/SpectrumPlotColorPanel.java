/*
 * Builds the color tab of a spectrum plot's properties dialog, reading and writing the color
 * scheme, range type, color ramps and data-value colors through a chart property object. The
 * constructor lays out a range area and a data-value area, loads their values from the chart, and
 * only then attaches listeners. Nested panels share the outer fields: discrete mode edits a list
 * of NumericRangeSegment intervals and continuous mode edits a list of {Color, Number} break
 * pairs, with per-row invalid flags held in arrays parallel to those lists. applyChanges turns the
 * active list into a ColorRamp, stores it on the chart unless any flag is set, and then asks the
 * chart to commit pending changes; cancelChanges discards them and reloads.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SpectrumPlotPropertyInterface;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.util.NumericRangeSegment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel containing discrete/continuous color options for spectrum plot's
 * properties dialog.
 */
public class SpectrumPlotColorPanel extends JPanel implements
        TabPanelInterface, SpectrumPlotPropertyInterface {
    private static final long serialVersionUID = -553501824724815102L;

    /**
     * Every read and write of plot settings goes through this object; setPropertyValue stages a
     * value, and applyPropertyChanges or cancelPropertyChanges commits or discards what was
     * staged.
     */
    private PropertyInterface chart;

    // layout sizes
    private static int BORDER = 8;
    /**
     * Pixel sizes for the null layouts used throughout; every child position is computed from
     * these, so changing one shifts all bounds derived from it.
     */
    private static int PANEL_WIDTH = 265;
    private static int PANEL_HEIGHT = 410;
    private static int ITEM_HEIGHT = 20;
    private static int COLOR_SELECTION_PANEL_HEIGHT = 200;

    /**
     * Upper area holds the range type, count spinner and scrolling row list; the lower area holds
     * the four data-value color buttons.
     */
    private ColorRangePanel colorRangePanel;
    private DataValuePanel dataValuePanel;

    // interval list for discrete color ranges
    private ArrayList discreteList;
    /**
     * One row panel per entry of discreteList, rebuilt with it by
     * DiscreteColorRangePanel.layoutPanel; index i in this array, in discreteList and in both flag
     * arrays always refers to the same interval.
     */
    private DiscreteColorItemPanel[] discretePane;
    /**
     * Set by a row panel when a typed bound fails its check; any true entry makes createColorRamp
     * return null. The arrays are reallocated, and so cleared, on every relayout.
     */
    private boolean[] invalidMin;
    private boolean[] invalidMax;

    // break list for continuous color ranges
    private ArrayList continuousList;
    /**
     * Parallel to continuousList, whose entries are Object[2] arrays holding the break color at
     * index 0 and the break value at index 1.
     */
    private ContinuousColorItemPanel[] continuousPane;
    /**
     * Per-break flag set when a typed value fails its check; any true entry blocks the continuous
     * ramp from being stored on apply.
     */
    private boolean[] invalidValue;

    // 1 = discrete, 2 = continuous
    private int colorRangeType;

    /**
     * Shared by the outer panel and all nested panels for labels and dialog titles; every lookup
     * also passes an English default string.
     */
    private static ResourceBundle rb = ResourceLoader
            .loadBundle("com.ralnoro.graphics.silk.spectrumplot.spectrumplot_NLS");

    /**
     * Constructor requires reference to current chart.
     */
    public SpectrumPlotColorPanel(PropertyInterface chart) {
        // Must be assigned before layoutPanel, because the nested setInitialValues calls read from
        // the chart.
        this.chart = chart;
        
        // Absolute positioning; the fixed size matters because nested panels compute their bounds
        // from PANEL_WIDTH and PANEL_HEIGHT.
        setLayout(null);
        setSize(PANEL_WIDTH, PANEL_HEIGHT);
        
        // Builds both child areas, loads their values and attaches listeners, in that order.
        layoutPanel();

        // Runs after layout so it reaches the components just added; row panels created later
        // inside the scroll pane style themselves in their own constructors.
        updatePanelUI(this); // update fonts and colors
    }
    
    /**
     * Update colors and break values when color scheme is changed.
     * 
     * @param csi color scheme
     */
    public void updateColorScheme(ColorSchemeInterface csi) {
        // The nested panel recolors both ramps from the scheme and stages them on the chart.
        colorRangePanel.updateColorScheme(csi);
    }

    /**
     * Recursively update panel elements to fonts and colors defined in
     * TabbedPropertiesDialog.
     * 
     * @param comp current JPanel
     */
    private void updatePanelUI(JComponent comp) {

        // Titled borders get the dialog font and black titles so section headers match the rest of
        // the dialog.
        Border b = comp.getBorder();
        if (b != null && b instanceof TitledBorder) {
            ((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
            ((TitledBorder) b).setTitleColor(Color.black);
        }
                
        // Recursion only descends into JPanel children; any other component, such as the
        // JScrollPane, is styled itself but its children are not visited, which is why row panels
        // call this on themselves.
        int count = comp.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component c = comp.getComponent(i);
            if (c instanceof JPanel) {
                updatePanelUI((JComponent) c);
            } else {
                c.setForeground(Color.black);
                c.setFont(TabbedPropertiesDialog.dialogFont);
            }
        }
    }

    /**
     * Layout and display panel components.
     */
    private void layoutPanel() {
        // Its layoutPanel reads its own bounds, so setBounds must come before it.
        colorRangePanel = new ColorRangePanel();

        // setting bounds
        int h = ITEM_HEIGHT * 2 + BORDER * 7 + COLOR_SELECTION_PANEL_HEIGHT;
        // Upper area height h = 20*2 + 8*7 + 200 = 296, so it spans y 8 to 304 at width 265 - 16 =
        // 249.
        int y = BORDER;
        colorRangePanel.setBounds(BORDER, y, PANEL_WIDTH - 2 * BORDER, h);
        colorRangePanel.layoutPanel();
        add(colorRangePanel);

        dataValuePanel = new DataValuePanel();
        // Lower area starts at y = 8 + 296 + 8 = 312 with height 410 - 296 - 24 = 90, ending at
        // 402 and leaving one BORDER of margin.
        y += h + BORDER;
        dataValuePanel.setBounds(BORDER, y, PANEL_WIDTH - 2 * BORDER,
                PANEL_HEIGHT - h - 3 * BORDER);
        dataValuePanel.layoutPanel();
        add(dataValuePanel);

        // The range panel's setInitialValues calls dataValuePanel.setColorRangeType, so both
        // panels must exist before either loads values.
        colorRangePanel.setInitialValues();
        dataValuePanel.setInitialValues();

        // adding listeners
        colorRangePanel.addListeners();
        // Listeners go on last so that setting the spinner and buttons during loading does not run
        // the handlers that rebuild lists or stage colors.
        dataValuePanel.addListeners();
    }

    /**
     * Cancel any changes made to panel inputs and reset to defaults.
     */
    public boolean cancelChanges() {
        // Pending chart edits are dropped first so the reload below reads the stored values rather
        // than staged ones.
        chart.cancelPropertyChanges();
        colorRangePanel.setInitialValues();
        dataValuePanel.setInitialValues();
        // Always reports success; the caller gets no failure signal from this tab.
        return true;
    }

    /**
     * Apply changes to panel inputs.
     */
    public boolean applyChanges() {
        // Null means at least one row is flagged invalid; the ramp on the chart is then left as it
        // was.
        ColorRamp cr = createColorRamp();
        if (cr != null) {
            // Only the ramp for the active range type is staged; the other type's stored ramp is
            // untouched.
            if (colorRangeType == 1) { // discrete
                chart.setPropertyValue(SpectrumPlotPropertyInterface.DISCRETE_COLOR_RAMP, cr);
            } else {
                chart.setPropertyValue(SpectrumPlotPropertyInterface.CONTINUOUS_COLOR_RAMP, cr);
            }
        }
        // Commits even when no ramp was staged, so data-value colors and scheme ramps staged
        // earlier still take effect.
        chart.applyPropertyChanges();
        // update color swatch in each interval
        colorRangePanel.updateColors();
        // Always reports success, including when invalid rows kept the ramp from being stored.
        return true;
    }

    /**
     * Create a ColorRamp object from user-defined list.
     * 
     * @return ColorRamp
     */
    private ColorRamp createColorRamp() {
        // N intervals become N+1 breaks: each segment's min in list order, followed by the last
        // segment's max. For segments [0,0.5] and [0.5,1] this gives breaks {0, 0.5, 1} and two
        // colors; maxima of earlier segments are not copied.
        if (colorRangeType == 1) { // discrete
            int size = discreteList.size();
            double[] b = new double[size + 1];
            Color[] c = new Color[size];
            NumericRangeSegment nrs = null;
            for (int i = 0; i < size; i++) {
                // return null if any min or max is invalid
                if (invalidMin[i] || invalidMax[i]) {
                    // One bad bound discards the whole discrete ramp rather than skipping that
                    // row.
                    return null;
                }
                nrs = (NumericRangeSegment) discreteList.get(i);
                b[i] = nrs.getMin();
                c[i] = (Color) nrs.getValue(null);
            }
            // nrs still holds the last segment after the loop, so its max closes the break list.
            b[size] = nrs.getMax();
            return new ColorRamp(c, b, 0);
        } else { // continuous
            // Continuous mode keeps one color per break, so both arrays have the list's length;
            // breaks {0, 0.5, 1} come with three colors.
            int size = continuousList.size();
            double[] b = new double[size];
            Color[] c = new Color[size];
            for (int i = 0; i < size; i++) {
                // return null if any value is invalid
                if (invalidValue[i]) {
                    // One bad value discards the whole continuous ramp.
                    return null;
                }
                Object[] obj = (Object[]) continuousList.get(i);
                c[i] = (Color) obj[0];
                // The break may be the ramp's original Number or a Double written by a row panel,
                // so it is read through Number.
                b[i] = ((Number) obj[1]).doubleValue();
            }
            return new ColorRamp(c, b, 0);
        }
    }

    // panel containing interval/break spinner and color range display
    class ColorRangePanel extends JPanel implements ActionListener,
            ChangeListener {
        private static final long serialVersionUID = 5458283713880044171L;

        /**
         * Both row containers are created once and swapped into the scroll pane's viewport as the
         * range type changes.
         */
        DiscreteColorRangePanel dcrp;
        ContinuousColorRangePanel ccrp;
        /**
         * Supplies the colors used when the spinner rebuilds a list; set by setInitialValues and
         * updateColorScheme.
         */
        ColorSchemeInterface scheme;

        JScrollPane listScroller;
        /**
         * Both models feed the same spinner; the one installed matches the current range type.
         */
        SpinnerListModel dslm; // interval model
        SpinnerListModel cslm; // break model
        JRadioButton discrete;
        JRadioButton continuous;
        JSpinner numberIntervals;

        /**
         * Constructor calls super class constructor.
         */
        ColorRangePanel() {
            super();
            setLayout(null);
        }

        /**
         * Layout discrete/continuous radio buttons and spinners.
         */
        void layoutPanel() {
            // Reads its own bounds, so the outer panel must size it before calling.
            int height = getBounds().height;
            int width = getBounds().width;

            setBorder(BorderFactory.createTitledBorder(BorderFactory
                    .createEtchedBorder(), ResourceLoader.getResourceString(
                    rb, "SpectrumPlotColorPanel.ColorRangePanel.txt",
                    "Color Range")));

            // radio buttons and label
            discrete = new JRadioButton(ResourceLoader.getResourceString(rb,
                    "SpectrumPlotColorPanel.Discrete.txt", "Discrete"));
            discrete.setMnemonic(KeyEvent.VK_D);
            discrete.setSelected(true); // sets Discrete default selection
            continuous = new JRadioButton(ResourceLoader.getResourceString(rb,
                    "SpectrumPlotColorPanel.Continuous.txt", "Continuous"));
            continuous.setMnemonic(KeyEvent.VK_C);
            continuous.setSelected(false);
            ButtonGroup group = new ButtonGroup(); // assigns buttons to group
            group.add(discrete);
            group.add(continuous);
            int x = BORDER;
            int y = BORDER * 3;
            // With width 249, w = (int)(124.5 - 16) = 108, so Discrete sits at x 8 and Continuous
            // at x 8 + 108 + 8 = 124.
            int w = (int) (width * 0.5 - 2 * BORDER);
            discrete.setBounds(x, y, w, ITEM_HEIGHT);
            x = x + w + BORDER;
            continuous.setBounds(x, y, w, ITEM_HEIGHT);
            add(discrete);
            add(continuous);

            JLabel intervalText = new JLabel(ResourceLoader.getResourceString(
                    rb, "SpectrumPlotColorPanel.NumberOfIntervals.txt",
                    "Number of Intervals:"));
            numberIntervals = new JSpinner();
            // The models are built here but installed on the spinner only by setInitialValues or
            // actionPerformed.
            dslm = createSpinnerListModel(1);
            cslm = createSpinnerListModel(2);
            x = BORDER;
            y = y + ITEM_HEIGHT + BORDER;
            w = (int) (width * 0.5 - 2 * BORDER);
            intervalText.setBounds(x, y, w, ITEM_HEIGHT);
            x = x + w + BORDER;
            // The spinner is half the label width, (int)(108 * 0.5) = 54 pixels.
            numberIntervals.setBounds(x, y, (int) (w * 0.5), ITEM_HEIGHT);
            add(intervalText);
            add(numberIntervals);

            // Rows sit at y 24 and 52, so the list starts at y 88; its height 296 - 88 - 8 = 200
            // matches COLOR_SELECTION_PANEL_HEIGHT.
            y = y + ITEM_HEIGHT + 2 * BORDER;
            // scrollable region for discrete color range
            dcrp = new DiscreteColorRangePanel();
            ccrp = new ContinuousColorRangePanel();
            // Left empty here; the viewport is filled when initial values are loaded or a range
            // type button is chosen.
            listScroller = new JScrollPane();
            
            listScroller.setBounds(BORDER, y, width - 2 * BORDER, height - y
                    - BORDER);
            add(listScroller);
        }

        /**
         * Create a SpinnerListModel containing values to select intervals or
         * breaks.
         * 
         * @param type int
         * @return SpinnerListModel
         */
        SpinnerListModel createSpinnerListModel(int type) {
            // Discrete offers 1 to 20 intervals (20 choices); continuous offers 2 to 20 breaks (19
            // choices).
            int min, max;
            min = max = 2;
            if (type == 1) { // discrete
                min = min - 1; // discrete allows a single interval
                max = 20;
            } else {
                max = 20;
            }
            ArrayList al = new ArrayList();
            for (int i = min; i <= max; i++) {
                al.add(new Integer(i));
            }
            return new SpinnerListModel(al);
        }

        /**
         * Update discrete and continuous color ranges when a color scheme is
         * selected.
         * 
         * @param csi scheme
         */
        void updateColorScheme(ColorSchemeInterface csi) {
            // Stored so later spinner changes build their colors from the new scheme.
            scheme = csi;

            ColorRamp cr = (ColorRamp) chart.getPropertyValue(SpectrumPlotPropertyInterface.DISCRETE_COLOR_RAMP);
            // Existing discrete breaks are kept and only recolored; with no stored ramp, four
            // breaks giving three intervals are used.
            Object[] breaks = (cr != null) ? cr.getBreaks() : new Object[] {
                    new Double(0), new Double(0.3333), new Double(0.6666),
                    new Double(1) };
            Color[] c = new Color[breaks.length - 1];
            Color[] dc = scheme.getDataColors(false, true);
            for (int i = 0; i < c.length; i++) {
                // Colors cycle through the scheme's data colors; five intervals with three data
                // colors get colors 0, 1, 2, 0, 1.
                c[i] = dc[i % dc.length]; // data colors
            }
            ColorRamp dcrNew = new ColorRamp(c, breaks, 0);
            chart.setPropertyValue(SpectrumPlotPropertyInterface.DISCRETE_COLOR_RAMP, dcrNew);

            // The continuous ramp is rebuilt from the scheme's ramp colors alone, so breaks edited
            // earlier in continuous mode are replaced.
            ColorRamp ccrNew = new ColorRamp(scheme.getRampColors(false, true,
                    true), 0, 1, 0);
            chart.setPropertyValue(SpectrumPlotPropertyInterface.CONTINUOUS_COLOR_RAMP, ccrNew);
            // Only the visible list is rebuilt here; the other type's list is reloaded from the
            // chart when its button is chosen.
            if (colorRangeType == 1) { // discrete
                dcrp.updateList(dcrNew);
                dcrp.layoutPanel();
            } else {
                ccrp.updateList(ccrNew);
                ccrp.layoutPanel();
            }
        }

        /**
         * Update color swatchs in discrete/continuous color panes based on
         * their color ranges.
         */
        void updateColors() {
            if (colorRangeType == 1) { // discrete
                dcrp.updateColors();
            } else {
                ccrp.updateColors();
            }
        }

        /**
         * Set initial color range type and number of intervals when dialog
         * opens.
         */
        void setInitialValues() {
            // The range type is cast to Integer, so the chart must hold one; any value other than
            // 1 is handled as continuous.
            scheme = (ColorSchemeInterface) chart.getPropertyValue(SpectrumPlotPropertyInterface.COLOR_SCHEME);
            colorRangeType = ((Integer) chart.getPropertyValue(SpectrumPlotPropertyInterface.COLOR_RANGE_TYPE))
                    .intValue();
            if (colorRangeType == 1) { // discrete
                discrete.setSelected(true);
                numberIntervals.setModel(dslm);
                ColorRamp cr = (ColorRamp) chart.getPropertyValue(SpectrumPlotPropertyInterface.DISCRETE_COLOR_RAMP);
                // A discrete ramp with N+1 breaks shows N intervals on the spinner, while a
                // continuous ramp shows its break count.
                int intv = cr.getBreaks().length - 1;
                numberIntervals.setValue(new Integer(intv));
                // Once listeners are attached, the setValue above may run stateChanged and build
                // an evenly spaced list; calling updateList afterwards makes the chart's stored
                // ramp win.
                dcrp.updateList(cr);
                dcrp.layoutPanel();
                listScroller.setViewportView(dcrp);
            } else {
                continuous.setSelected(true);
                numberIntervals.setModel(cslm);
                ColorRamp cr = (ColorRamp) chart.getPropertyValue(SpectrumPlotPropertyInterface.CONTINUOUS_COLOR_RAMP);
                int intv = cr.getBreaks().length;
                numberIntervals.setValue(new Integer(intv));
                // Same ordering as the discrete branch, so the chart's stored continuous breaks
                // replace any list built by a spinner event.
                ccrp.updateList(cr);
                ccrp.layoutPanel();
                listScroller.setViewportView(ccrp);
            }

            // Enables the data-value buttons that apply to the type just loaded.
            dataValuePanel.setColorRangeType(colorRangeType);
        }

        /**
         * Add listeners to color range components.
         */
        void addListeners() {
            discrete.addActionListener(this);
            continuous.addActionListener(this);
            numberIntervals.addChangeListener(this);
        }

        /**
         * Remove listeners from color range components.
         */
        void removeListeners() {
            discrete.removeActionListener(this);
            continuous.removeActionListener(this);
            numberIntervals.removeChangeListener(this);
        }

        /**
         * Change color range type, create new model, and update color range
         * panel before creating new panel.
         */
        public void actionPerformed(ActionEvent e) {
            // Switching type reloads the target list from the chart's stored ramp, so unapplied
            // row edits from a previous visit to that type are replaced.
            Object source = e.getSource();
            if (source == discrete) { // discrete radio button
                colorRangeType = 1;
                numberIntervals.setModel(dslm);
                ColorRamp cr = (ColorRamp) chart.getPropertyValue(SpectrumPlotPropertyInterface.DISCRETE_COLOR_RAMP);
                // With no stored ramp the spinner falls back to 3 and the current list is left as
                // it is.
                int intv = (cr == null) ? 3 : cr.getBreaks().length - 1;
                numberIntervals.setValue(new Integer(intv));
                if (cr != null) {
                    dcrp.updateList(cr);
                    dcrp.layoutPanel();
                }
                listScroller.setViewportView(dcrp);
            } else if (source == continuous) { // continuous radio button
                colorRangeType = 2;
                numberIntervals.setModel(cslm);
                ColorRamp cr = (ColorRamp) chart.getPropertyValue(SpectrumPlotPropertyInterface.CONTINUOUS_COLOR_RAMP);
                // For continuous mode the spinner counts breaks, so a three-break ramp shows 3.
                int intv = (cr == null) ? 3 : cr.getBreaks().length;
                numberIntervals.setValue(new Integer(intv));
                if (cr != null) {
                    ccrp.updateList(cr);
                    ccrp.layoutPanel();
                }
                listScroller.setViewportView(ccrp);
            }

            // The shared type field is set before this call in both branches, which the data-value
            // panel depends on.
            dataValuePanel.setColorRangeType(colorRangeType);
        }

        /**
         * Change number of intervals and create new color range panel.
         */
        public void stateChanged(ChangeEvent e) {
            Object source = e.getSource();
            if (source == numberIntervals) {
                // Any spinner change discards the current rows and replaces them with an evenly
                // spaced list colored from the scheme.
                int intv = ((Integer) numberIntervals.getValue()).intValue();
                if (colorRangeType == 1) { // discrete
                    Color[] dc = scheme.getDataColors(false, true);
                    Color[] c = new Color[intv];
                    double[] d = new double[intv + 1];
                    // For 4 intervals delta is 0.25, giving breaks 0, 0.25, 0.5, 0.75 from the
                    // loop.
                    double delta = 1.0 / intv;
                    for (int i = 0; i < intv; i++) {
                        c[i] = dc[i % dc.length];
                        d[i] = 0 + i * delta;
                    }
                    // The loop fills only intv entries, so the closing break is set here to
                    // exactly 1.
                    d[intv] = 1;
                    ColorRamp cr = new ColorRamp(c, d, 0);
                    dcrp.updateList(cr);
                    dcrp.layoutPanel();
                } else {
                    ColorRamp cr;
                    // Two or fewer breaks and exactly three breaks use the scheme's ramp colors,
                    // differing only in the last flag, so the resulting breaks come from the
                    // ColorRamp constructor rather than from intv.
                    if (intv <= 2) {
                        cr = new ColorRamp(scheme.getRampColors(false, true,
                                false), 0, 1, 0);
                    } else if (intv == 3) {
                        cr = new ColorRamp(scheme.getRampColors(false, true,
                                true), 0, 1, 0);
                    } else {
                        Color[] dc = scheme.getDataColors(false, true);
                        Color[] c = new Color[intv];
                        double[] d = new double[intv];
                        // Four or more breaks are spread inclusively over 0 to 1; for 5 breaks
                        // delta is 0.25, giving 0, 0.25, 0.5, 0.75, 1.
                        double delta = 1.0 / (intv - 1);
                        for (int i = 0; i < intv; i++) {
                            c[i] = dc[i % dc.length];
                            d[i] = 0 + i * delta;
                        }
                        cr = new ColorRamp(c, d, 0);
                    }
                    ccrp.updateList(cr);
                    ccrp.layoutPanel();
                }
            }
        }
    }

    // discrete color range
    class DiscreteColorRangePanel extends JPanel {
        private static final long serialVersionUID = -7036448963318233402L;

        /**
         * Number of row panels currently added; the next relayout uses it to remove exactly those
         * rows.
         */
        int size;

        /**
         * Constructor calls super class constructor.
         */
        DiscreteColorRangePanel() {
            super();
            setLayout(null);
        }

        /**
         * Display items in scroller area for current size and segment list.
         */
        void layoutPanel() {
            // Old rows lose their listeners before removal so they cannot keep writing into the
            // new list through a stale index.
            if (discretePane != null && size > 0) {
                for (int i = 0; i < size; i++) {
                    if (discretePane[i] != null) {
                        discretePane[i].removeListeners();
                        remove(discretePane[i]);
                    }
                }
            }

            // The pane and flag arrays are reallocated to the new list size, which clears every
            // invalid flag.
            size = discreteList.size();
            discretePane = new DiscreteColorItemPanel[size];
            invalidMin = new boolean[size];
            invalidMax = new boolean[size];
            int y = 0; // vertical position
            int x = 0;
            Dimension d = null;
            for (int i = 0; i < size; i++) {
                // Rows stack vertically at their preferred height of 28 pixels each.
                discretePane[i] = new DiscreteColorItemPanel(i);
                d = discretePane[i].getPreferredSize();
                discretePane[i].setBounds(x, y, d.width, d.height);
                add(discretePane[i]);
                y += d.height;

                NumericRangeSegment nrm = (NumericRangeSegment) discreteList
                        .get(i);
                // Values are filled in before addListeners so loading them does not run validation
                // or write back into the segment.
                discretePane[i].setColor((Color) nrm.getValue(null));
                discretePane[i].setMin(nrm.getMin());
                discretePane[i].setMax(nrm.getMax());
                discretePane[i].setMinExclude(nrm.getMinExclude());
                discretePane[i].setMaxExclude(nrm.getMaxExclude());
                discretePane[i].addListeners();
            }
            int w = d.width;
            // The height adds one extra row plus BORDER; three rows give y = 84 and h = 84 + 28 +
            // 8 = 120, at the row width of 214.
            int h = y + d.height + BORDER;
            setPreferredSize(new Dimension(w, h));
            // The scroll pane only picks up the new preferred size after revalidation.
            revalidate();
            repaint();
        }

        /**
         * Update list of discrete color range intervals with new color ramp.
         * 
         * @param cr
         */
        void updateList(ColorRamp cr) {
            // One segment per adjacent pair of breaks: breaks {0, 0.5, 1} become [0, 0.5] with
            // colors[0] and [0.5, 1] with colors[1]. A new list replaces the shared field, so
            // layoutPanel must follow to rebuild rows sized to it.
            discreteList = new ArrayList();
            Object[] breaks = cr.getBreaks();
            Color[] colors = cr.getColors();
            int len = breaks.length - 1;
            for (int i = 0; i < len; i++) {
                double b1 = ((Number) breaks[i]).doubleValue();
                double b2 = ((Number) breaks[i + 1]).doubleValue();
                NumericRangeSegment nrs = new NumericRangeSegment(b1, b2, true,
                        false, colors[i]);
                discreteList.add(nrs);
            }
        }

        /**
         * Update color swatches with current segments.
         */
        void updateColors() {
            // Refreshes only the swatches from the list's colors; bounds and flags are left alone.
            for (int i = 0; i < size; i++) {
                NumericRangeSegment nrm = (NumericRangeSegment) discreteList
                        .get(i);
                discretePane[i].setColor((Color) nrm.getValue(null));
            }
        }
    }

    // panel for discrete range values
    class DiscreteColorItemPanel extends JPanel implements ActionListener,
            ItemListener, PropertyChangeListener {
        private static final long serialVersionUID = 9171562830900978677L;

        JButton color;
        JFormattedTextField min;
        JFormattedTextField max;
        JCheckBox minEx;
        JCheckBox maxEx;
        /**
         * Position of this row in discreteList, discretePane and the flag arrays; fixed at
         * construction and valid until the next relayout.
         */
        int index;

        /**
         * Constructor with index value.
         * 
         * @param idx int
         */
        DiscreteColorItemPanel(int idx) {
            super();
            index = idx;
            setLayout(null);

            color = new JButton();
            // Fields show at most four decimal places, while the segment keeps the full double
            // value.
            min = new JFormattedTextField(new DecimalFormat("#.####"));
            minEx = new JCheckBox();
            max = new JFormattedTextField(new DecimalFormat("#.####"));
            maxEx = new JCheckBox();
            JLabel to = new JLabel(ResourceLoader.getResourceString(rb,
                    "SpectrumPlotColorPanel.To.txt", "to"));

            // set bounds of items
            int x = BORDER;
            // Left to right the row is swatch at 8, min at 36, min box at 86, label at 106, max at
            // 136 and max box at 186, for a preferred width of 214.
            int y = BORDER;
            int textWidth = 42;
            int toWidth = 30;
            color.setBounds(x, y, ITEM_HEIGHT, ITEM_HEIGHT);
            x = x + ITEM_HEIGHT + BORDER;
            min.setBounds(x, y, textWidth, ITEM_HEIGHT);
            x = x + textWidth + BORDER;
            minEx.setBounds(x, y, ITEM_HEIGHT, ITEM_HEIGHT);
            x += ITEM_HEIGHT;
            to.setBounds(x, y, toWidth, ITEM_HEIGHT);
            to.setHorizontalAlignment(SwingConstants.CENTER);
            x = x + toWidth;
            max.setBounds(x, y, textWidth, ITEM_HEIGHT);
            x = x + textWidth + BORDER;
            maxEx.setBounds(x, y, ITEM_HEIGHT, ITEM_HEIGHT);

            // preferred layout size
            int w = x + ITEM_HEIGHT + BORDER;
            int h = ITEM_HEIGHT + BORDER;
            setPreferredSize(new Dimension(w, h));

            add(color);
            add(min);
            add(minEx);
            add(to);
            add(max);
            add(maxEx);

            // The outer recursive styling does not reach panels inside the scroll pane, so each
            // row styles its own children.
            updatePanelUI(this);
        }

        /**
         * Set color button with given color.
         * 
         * @param c
         */
        void setColor(Color c) {
            color.setBackground(c);
        }

        /**
         * Set minimum input value.
         * 
         * @param v min
         */
        void setMin(double v) {
            min.setValue(new Double(v));
        }

        /**
         * Set maximum input value.
         * 
         * @param v max
         */
        void setMax(double v) {
            max.setValue(new Double(v));
        }

        /**
         * Set min exclude checkbox to selected (on) state.
         * 
         * @param ex whether to exclude
         */
        void setMinExclude(boolean ex) {
            minEx.setSelected(ex);
        }

        /**
         * Set max exclude checkbox to selected (on) state.
         * 
         * @param ex whether to exclude
         */
        void setMaxExclude(boolean ex) {
            maxEx.setSelected(ex);
        }

        /**
         * Add listeners to text fields, exclude checkboxes, and color button.
         */
        void addListeners() {
            color.addActionListener(this);
            minEx.addItemListener(this);
            maxEx.addItemListener(this);
            min.addPropertyChangeListener(this);
            max.addPropertyChangeListener(this);
        }

        /**
         * Remove listeners from text fields, exclude checkboxes, and color
         * button.
         */
        void removeListeners() {
            color.removeActionListener(this);
            minEx.removeItemListener(this);
            maxEx.removeItemListener(this);
            min.removePropertyChangeListener(this);
            max.removePropertyChangeListener(this);
        }

        /**
         * Show ColorChooser dialog and change selected color in list.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == color) { // color button
                // Cancelling the chooser returns null, in which case the old color is kept.
                Color initColor = color.getBackground();
                Color newColor = JColorChooser.showDialog(this, ResourceLoader
                        .getResourceString(rb,
                                "SpectrumPlotColorPanel.ColorChooser.txt",
                                "Color"), initColor);
                if (newColor == null) {
                    newColor = initColor;
                }
                // The new color is written straight into the shared segment, and reaches the chart
                // only when applyChanges builds the ramp.
                color.setBackground(newColor);
                ((NumericRangeSegment) discreteList.get(index)).setValue(newColor);
            }
        }

        /**
         * Update exclude min/max values in segments list.
         */
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            // Changes are written to the segment at this row's index; unlike the text fields, the
            // checkboxes are never validated or flagged.
            boolean on = (e.getStateChange() == ItemEvent.SELECTED);
            NumericRangeSegment nrs = (NumericRangeSegment) discreteList
                    .get(index);
            if (source == minEx) {
                nrs.setMinExclude(!on);
            } else if (source == maxEx) {
                nrs.setMaxExclude(!on);
            }
        }

        /**
         * Update color ranges when text fields for min/max are changed.
         */
        public void propertyChange(PropertyChangeEvent e) {
            Object source = e.getSource();
            // Every property event from min or max passes this filter, not only value changes, so
            // the check below reruns with the field's current value.
            if (!(source instanceof JFormattedTextField)) {
                return; // filter out non-formatted text fields
            }
            
            double v = ((Number) ((JFormattedTextField) source).getValue())
                    .doubleValue();
            NumericRangeSegment nrs = (NumericRangeSegment) discreteList
                    .get(index);
            // A min must lie in [0, 1] and must not be below the previous segment's max; with a
            // previous max of 0.5, typing 0.4 turns red and leaves the segment unchanged, while
            // 0.5 is accepted.
            if (source == min) {
                // min is valid only if on interval [0, 1]
                // and not less than the previous max value
                invalidMin[index] = false;
                if (v < 0 || v > 1) {
                    invalidMin[index] = true; // invalid if not on interval [0,1]
                } else if (index > 0) {
                    NumericRangeSegment nrs0 = (NumericRangeSegment) discreteList
                            .get(index - 1);
                    if (v < nrs0.getMax()) { // minimum is less than previous max
                        invalidMin[index] = true;
                    }
                }
                if (invalidMin[index]) {
                    min.setForeground(Color.red);
                } else {
                    min.setForeground(Color.black);
                    // Only accepted values reach the segment, so a red field shows text the
                    // segment does not hold.
                    nrs.setMin(v);
                    // A min above this row's max also flags the max; with max 0.6, typing min 0.8
                    // turns both red.
                    if (v > nrs.getMax()) { 
                        // minimum greater than max - max also invalid
                        invalidMax[index] = true;
                        max.setForeground(Color.red);
                    } else if (invalidMax[index] && ((Number) max.getValue())
                            .doubleValue() == nrs.getMax()) {
                        // max flagged only by an earlier min is valid again
                        invalidMax[index] = false;
                        max.setForeground(Color.black);
                    }
                }
            } else if (source == max) {
                // max is valid only if on interval [0, 1]
                // and not less than min
                invalidMax[index] = false;
                if (v < 0 || v > 1) {
                    invalidMax[index] = true;
                } else if (v < nrs.getMin()) {
                    invalidMax[index] = true;
                }
                if (invalidMax[index]) {
                    max.setForeground(Color.red);
                } else {
                    max.setForeground(Color.black);
                    nrs.setMax(v);
                    // The last row has no following segment to compare against.
                    if (index < discreteList.size() - 1) {
                        NumericRangeSegment nrs1 = (NumericRangeSegment) discreteList
                                .get(index + 1);
                        if (v > nrs1.getMin()) { 
                            // maximum greater than next min - next min also invalid
                            invalidMin[index + 1] = true;
                            // A max above the next row's min also marks that next row's min red,
                            // through the shared pane array.
                            discretePane[index + 1].min.setForeground(Color.red);
                        }
                    }
                }
            }
        }
    }

    // continuous color range panel
    class ContinuousColorRangePanel extends JPanel {
        private static final long serialVersionUID = -6429670406770298391L;

        /**
         * Number of row panels currently added, used by the next relayout to remove them.
         */
        int size;

        ContinuousColorRangePanel() {
            super();
            setLayout(null);
        }

        /**
         * Display items in scroller area for current size and list.
         */
        void layoutPanel() {
            // Old rows lose their listeners before removal so they cannot write into the new list
            // through a stale index.
            if (continuousPane != null && size > 0) {
                for (int i = 0; i < size; i++) {
                    if (continuousPane[i] != null) {
                        continuousPane[i].removeListeners();
                        remove(continuousPane[i]);
                    }
                }
            }
            size = continuousList.size();
            continuousPane = new ContinuousColorItemPanel[size];
            // Reallocation clears every invalid flag whenever the break list is rebuilt.
            invalidValue = new boolean[size];
            int y = 0;
            int x = 0;
            Dimension d = null;
            for (int i = 0; i < size; i++) {
                continuousPane[i] = new ContinuousColorItemPanel(i);
                d = continuousPane[i].getPreferredSize();
                continuousPane[i].setBounds(x, y, d.width, d.height);
                add(continuousPane[i]);
                y += d.height;

                Object[] obj = (Object[]) continuousList.get(i);
                continuousPane[i].setColor((Color) obj[0]);
                // Filled in before addListeners so loading does not run validation.
                continuousPane[i].setValue((Number) obj[1]);
                continuousPane[i].addListeners();
            }
            int w = d.width;
            // Rows are 28 pixels high and 120 wide; four rows give h = 112 + 28 + 8 = 148.
            int h = y + d.height + BORDER;
            setPreferredSize(new Dimension(w, h));
            revalidate();
            repaint();
        }

        /**
         * Update list of continuous color range intervals with new color ramp.
         * 
         * @param cr
         */
        void updateList(ColorRamp cr) {
            // One pair per break, pairing colors[i] with breaks[i], so the ramp must have at least
            // as many colors as breaks; the pair holds the ramp's own break object until a row
            // replaces it.
            continuousList = new ArrayList();
            Object[] breaks = cr.getBreaks();
            Color[] colors = cr.getColors();
            int len = breaks.length;
            for (int i = 0; i < len; i++) {
                Object[] obj = new Object[2];
                obj[0] = colors[i];
                obj[1] = breaks[i];
                continuousList.add(obj);
            }
        }

        /**
         * Update color swatches with current segments.
         */
        void updateColors() {
            // Refreshes swatches only, from index 0 of each pair.
            for (int i = 0; i < size; i++) {
                Object[] obj = (Object[]) continuousList.get(i);
                continuousPane[i].setColor((Color) obj[0]);
            }
        }
    }

    // panel for continuous range values
    class ContinuousColorItemPanel extends JPanel implements ActionListener,
            PropertyChangeListener {
        private static final long serialVersionUID = 7434008383237564412L;

        JButton color;
        JFormattedTextField value;
        /**
         * Position of this row in continuousList, continuousPane and invalidValue; valid until the
         * next relayout.
         */
        int index;

        /**
         * Consructor with index.
         * 
         * @param idx int
         */
        ContinuousColorItemPanel(int idx) {
            super();
            index = idx;
            setLayout(null);

            color = new JButton();
            value = new JFormattedTextField(new DecimalFormat("#.####"));

            // setting bounds
            int x = BORDER;
            int y = BORDER;
            int textWidth = 60;
            color.setBounds(x, y, ITEM_HEIGHT, ITEM_HEIGHT);
            // The wider 24-pixel gap puts the value field at x 52, giving a row width of 52 + 60 +
            // 8 = 120.
            x = x + ITEM_HEIGHT + BORDER * 3;
            value.setBounds(x, y, textWidth, ITEM_HEIGHT);

            // preferred layout size
            int w = x + textWidth + BORDER;
            int h = ITEM_HEIGHT + BORDER;
            setPreferredSize(new Dimension(w, h));

            add(color);
            add(value);

            // Styles its own children because the outer recursion does not reach the scroll pane's
            // contents.
            updatePanelUI(this);
        }

        /**
         * Set color button with given color.
         * 
         * @param c
         */
        void setColor(Color c) {
            color.setBackground(c);
        }

        /**
         * Set value.
         * 
         * @param v
         */
        void setValue(Number v) {
            value.setValue(v);
        }

        /**
         * Add listeners to text field and color button.
         */
        void addListeners() {
            color.addActionListener(this);
            value.addPropertyChangeListener(this);
        }

        /**
         * Remove listeners from text field and color button.
         */
        void removeListeners() {
            color.removeActionListener(this);
            value.removePropertyChangeListener(this);
        }

        /**
         * Show ColorChooser dialog and change selected color in list.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == color) { // color button
                Color initColor = color.getBackground();
                Color newColor = JColorChooser.showDialog(this, ResourceLoader
                        .getResourceString(rb,
                                "SpectrumPlotColorPanel.ColorChooser.txt",
                                "Color"), initColor);
                // A cancelled chooser returns null, in which case the old color is kept.
                if (newColor == null) {
                    newColor = initColor;
                }
                // The color is stored into slot 0 of this row's pair and reaches the chart only on
                // apply.
                color.setBackground(newColor);
                ((Object[]) continuousList.get(index))[0] = newColor;
            }
        }

        /**
         * Update color ranges when text fields for value is changed.
         */
        public void propertyChange(PropertyChangeEvent e) {
            Object source = e.getSource();
            // Any property event from the field passes this filter, so the check reruns with the
            // field's current value.
            if (!(source instanceof JFormattedTextField)) {
                return; // filter out non-formatted text fields
            }
            
            double v = ((Number) ((JFormattedTextField) source).getValue())
                    .doubleValue();  // text field value
            Object[] obj = (Object[]) continuousList.get(index);
            // A value must lie in [0, 1] and must not be below the previous break; accepted values
            // replace the pair's break as a Double.
            invalidValue[index] = false;
            if (v < 0 || v > 1) {
                // value must be on interval [0,1]
                invalidValue[index] = true;
            } else if (index > 0) {
                double v0 = ((Number) (((Object[]) continuousList
                        .get(index - 1))[1])).doubleValue(); // previous value
                if (v < v0) {
                    invalidValue[index] = true;
                }
            }
            if (invalidValue[index]) {
                value.setForeground(Color.red);
            } else {
                value.setForeground(Color.black);
                obj[1] = new Double(v);
                // With breaks 0, 0.5, 1, typing 0.7 in the first row stores it and flags the
                // second row, since 0.7 is above its 0.5.
                if (index < continuousList.size() - 1) {
                    double v1 = ((Number) (((Object[]) continuousList
                            .get(index + 1))[1])).doubleValue(); // next value
                    if (v > v1) {
                        // value > next value - causes next value to be invalid
                        invalidValue[index + 1] = true;
                        continuousPane[index + 1].value.setForeground(Color.red);
                    }
                }
            }
        }
    }

    // panel containing out-of-range value, missing value, overflow, underflow
    // color selections
    class DataValuePanel extends JPanel implements ActionListener {
        private static final long serialVersionUID = -5772416285568561214L;

        JButton missing, outRange, overflow, underflow;
        JLabel missingLabel, outRangeLabel, overflowLabel, underflowLabel;

        /**
         * Constructor calls super class constructor.
         */
        DataValuePanel() {
            super();
            setLayout(null);
        }

        /**
         * Layout data value labels/buttons.
         */
        void layoutPanel() {
            // Width is 249, so the label width wi = (int)(124.5 - 20 - 24) = 80.
            int w = getBounds().width;

            setBorder(BorderFactory.createTitledBorder(BorderFactory
                    .createEtchedBorder(), ResourceLoader.getResourceString(rb,
                    "SpectrumPlotColorPanel.DataValues.txt", "Data Values")));

            // labels
            missingLabel = new JLabel(ResourceLoader.getResourceString(rb,
                    "SpectrumPlotColorPanel.Missing.txt", "Missing:"));
            outRangeLabel = new JLabel(ResourceLoader.getResourceString(rb,
                    "SpectrumPlotColorPanel.OutOfRange.txt", "Out-of-range:"));
            overflowLabel = new JLabel(ResourceLoader.getResourceString(rb,
                    "SpectrumPlotColorPanel.Overflow.txt", "Overflow:"));
            underflowLabel = new JLabel(ResourceLoader.getResourceString(rb,
                    "SpectrumPlotColorPanel.Underflow.txt", "Underflow:"));

            // color buttons
            missing = new JButton();
            outRange = new JButton();
            overflow = new JButton();
            underflow = new JButton();

            // set bounds of items
            int xi = BORDER;
            // First row at y 24 holds Missing and Overflow; the second row at y 52 holds
            // Out-of-range and Underflow, with buttons at x 96 and 212.
            int yi = BORDER * 3;
            int wi = (int) (w * 0.5 - ITEM_HEIGHT - BORDER * 3);
            missingLabel.setBounds(xi, yi, wi, ITEM_HEIGHT);
            xi = xi + wi + BORDER;
            missing.setBounds(xi, yi, ITEM_HEIGHT, ITEM_HEIGHT);
            xi = xi + ITEM_HEIGHT + BORDER;
            overflowLabel.setBounds(xi, yi, wi, ITEM_HEIGHT);
            xi = xi + wi + BORDER;
            overflow.setBounds(xi, yi, ITEM_HEIGHT, ITEM_HEIGHT);

            xi = BORDER;
            yi = yi + ITEM_HEIGHT + BORDER;
            outRangeLabel.setBounds(xi, yi, wi, ITEM_HEIGHT);
            xi = xi + wi + BORDER;
            outRange.setBounds(xi, yi, ITEM_HEIGHT, ITEM_HEIGHT);
            xi = xi + ITEM_HEIGHT + BORDER;
            underflowLabel.setBounds(xi, yi, wi, ITEM_HEIGHT);
            xi = xi + wi + BORDER;
            underflow.setBounds(xi, yi, ITEM_HEIGHT, ITEM_HEIGHT);

            add(missingLabel);
            add(outRangeLabel);
            add(overflowLabel);
            add(underflowLabel);
            add(missing);
            add(outRange);
            add(overflow);
            add(underflow);
        }

        /**
         * Set initial colors for data value buttons.
         */
        void setInitialValues() {
            // Loads the four colors stored on the chart, each expected to be a Color.
            Color c = (Color) chart.getPropertyValue(SpectrumPlotPropertyInterface.OUT_RANGE_COLOR);
            outRange.setBackground(c);
            c = (Color) chart.getPropertyValue(SpectrumPlotPropertyInterface.MISSING_COLOR);
            missing.setBackground(c);
            c = (Color) chart.getPropertyValue(SpectrumPlotPropertyInterface.UNDERFLOW_COLOR);
            underflow.setBackground(c);
            c = (Color) chart.getPropertyValue(SpectrumPlotPropertyInterface.OVERFLOW_COLOR);
            overflow.setBackground(c);
        }

        /**
         * Add listeners to color buttons.
         */
        void addListeners() {
            // All four buttons share one handler that tells them apart by event source.
            missing.addActionListener(this);
            outRange.addActionListener(this);
            overflow.addActionListener(this);
            underflow.addActionListener(this);
        }

        /**
         * Remove listeners to color buttons.
         */
        void removeListeners() {
            missing.removeActionListener(this);
            outRange.removeActionListener(this);
            overflow.removeActionListener(this);
            underflow.removeActionListener(this);
        }

        /**
         * Change enabled state of buttons based on the color range type.
         * 
         * @param type
         */
        void setColorRangeType(int type) {
            // Reads the shared colorRangeType field, which every caller assigns first; discrete
            // enables missing and out-of-range, continuous enables missing, overflow and
            // underflow.
            if (colorRangeType == 1) { // discrete
                missing.setEnabled(true);
                outRange.setEnabled(true);
                overflow.setEnabled(false);
                underflow.setEnabled(false);
                missingLabel.setEnabled(true);
                outRangeLabel.setEnabled(true);
                overflowLabel.setEnabled(false);
                underflowLabel.setEnabled(false);
            } else {
                missing.setEnabled(true);
                outRange.setEnabled(false);
                overflow.setEnabled(true);
                underflow.setEnabled(true);
                missingLabel.setEnabled(true);
                outRangeLabel.setEnabled(false);
                overflowLabel.setEnabled(true);
                underflowLabel.setEnabled(true);
            }
        }

        /**
         * Show ColorChooser dialog to change selected color.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // The source is cast to JButton, which holds because only the four color buttons
            // register this listener.
            Color initColor = ((JButton) source).getBackground();
            Color newColor = JColorChooser.showDialog(this, ResourceLoader
                    .getResourceString(rb,
                            "SpectrumPlotColorPanel.ColorChooser.txt", "Color"),
                    initColor);
            // A cancelled chooser returns null, in which case the button keeps its old color.
            if (newColor == null) {
                newColor = initColor;
            }
            if (source == missing) {
                missing.setBackground(newColor);
                // Unlike ramp edits, data-value colors are staged on the chart at once, so
                // cancelChanges discards them and applyChanges commits them.
                chart.setPropertyValue(SpectrumPlotPropertyInterface.MISSING_COLOR, newColor);
            } else if (source == outRange) {
                outRange.setBackground(newColor);
                chart.setPropertyValue(SpectrumPlotPropertyInterface.OUT_RANGE_COLOR, newColor);
            } else if (source == overflow) {
                overflow.setBackground(newColor);
                chart.setPropertyValue(SpectrumPlotPropertyInterface.OVERFLOW_COLOR, newColor);
            } else if (source == underflow) {
                underflow.setBackground(newColor);
                chart.setPropertyValue(SpectrumPlotPropertyInterface.UNDERFLOW_COLOR, newColor);
            }
        }
    }

    // unused methods
    
    public boolean addPropertyListener(PropertyInterface prop) {
        // Returns false without registering anything.
        return false;
    }

    public boolean removePropertyListener(PropertyInterface prop) {
        // Returns false without removing anything.
        return false;
    }
}
