/*
 * Edits a Gantt chart's bar settings in a Swing panel: a colour for each schedule, the outline
 * colour, the bar cell padding, data tips, precedence lines and the actual-overlay flag. The
 * constructor builds three stacked panels, then initControls copies model values into the controls
 * while updateControls is false, so listeners that check the flag do not write those values back.
 * After that, each listener writes user edits straight into the chart model. saveChart records the
 * current model state and restoreChart writes it back, which lets a caller undo edits made since
 * the last save.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.measures.BaseLength;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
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

public class BarsTab extends JPanel {

    /**
     * Prefix passed as the first argument, together with a text key, to every RB.getStringResource
     * lookup in this panel.
     */
    public static final String RB_KEY = "BarsTab.";



    // Main data members
    GanttChartModel ganttModel;
    /**
     * Guard flag. It is false during construction and while initControls runs, so the combo,
     * colour and slider listeners ignore events caused by filling the controls from code.
     */
    boolean updateControls = false;

    // Controls

    GridBagLayout gridBagLayout;

    // Top panel
    JComboBox barCombo;
    ColorEditorComponent barEditor;

    // Style panel
    ColorEditorComponent outlineEditor;
    JSlider heightSlider;

    //
    // Checkbox panel
    //
    JCheckBox precedenceCbx;
    JCheckBox barTipsCbx;
    JCheckBox actualOverlayCbx;

    // Custom data tips button
    JButton customTipsBtn;

    // Graph
    GanttChart ganttChart;

    // Saved state
    FillStyle[] savedBars;
    /**
     * Snapshot filled by saveChart and written back by restoreChart. The baseline, resource and
     * actual flags are not edited by any control here, but they are still saved and restored.
     */
    boolean savedBaselineEnabled;
    boolean savedResourceEnabled;
    boolean savedActualEnabled;
    boolean savedConnectingLinesEnabled;

    boolean savedDataTipsEnabled;
    Color savedOutlineColor;
    boolean savedOverlay;
    double savedHeight;

    // Custom tips dialog
    CustomChartTipsDialog chartTipsDialog;


    // Constructor
    public BarsTab(GanttChart ganttChart) {
        // Must exist before initialize, because every init*Panel method calls
        // gridBagLayout.setConstraints.
        this.gridBagLayout = new GridBagLayout();
        this.ganttModel = ganttChart.getGraphModel();
        this.ganttChart = ganttChart;

        setLayout(gridBagLayout);
        setBorder(new EmptyBorder(0, 5, 5, 5));

        // Controls are created first because initControls reads and sets them. updateControls is
        // still false, so loading values triggers no model writes.
        initialize();
        initControls();

        // From here on, user edits in the guarded controls reach the model.
        updateControls = true;
    }

    protected void initControls() {
        initControls(false);
    }

    /**
     * Stores the caller's flag in u and restores it at the end. When called from the constructor
     * the flag stays false, and when called later it returns to true. With save set, the snapshot
     * is taken after the controls match the model.
     */
    protected void initControls(boolean save) {

        boolean u = updateControls;
        updateControls = false;


        // Must run before updateScheduleControls: rebuilding the combo resets its selection to the
        // first added item, which the colour editor then reads. Slack, critical and normal are
        // always added, so there is always a selection.
        updateCombo();
        updateScheduleControls();

        // Outline color
        outlineEditor.setColor(
                ganttModel.getDataElementStyles().getOutlineLineStyle().getColor());

        // Datatips
        barTipsCbx.setSelected(ganttModel.getDataTipModel().isVisible());
        // The custom tips button is enabled only while data tips are shown.
        customTipsBtn.setEnabled(barTipsCbx.isSelected());

        // Precedence
        precedenceCbx.setSelected(ganttModel.isConnectingLinesEnabled());

        // overlay
        actualOverlayCbx.setSelected( ganttModel.isActualOverlaid());

        // Height of bars
        heightSlider.setValue((int)
                ganttModel.getTableAxisModel().getCellPadding().getMagnitude("px"));

        // Check for valid actual start and finish variables in data model
        GanttChartTableDataModel model = (GanttChartTableDataModel) ganttChart.getDataModel();

        // Uses the same condition that adds the Actual entry in updateCombo: both actual variables
        // must be set. The cast throws ClassCastException if the chart has another data model
        // type.
        actualOverlayCbx.setEnabled(
                    model.getActualFinishVariable() != null &&
                    model.getActualStartVariable() != null);


        if( save ) {
            saveChart();
        }

        updateControls = u;
    }



    protected void updateScheduleControls() {

        // The pair's fill is null when the model has too few fill styles for that entry. In that
        // case the colour editor keeps whatever colour it showed before.
        SchedulePair pair = (SchedulePair) barCombo.getSelectedItem();
        Object key = pair.getScheduleName();
        FillStyle fs = pair.getScheduleFill();
        if( fs != null ) {
            barEditor.setColor(fs.getSolidFillColor());
        }
    }

    protected void saveChart() {

        // One copy per combo entry, in combo order. apply copies into a fresh FillStyle, so later
        // edits to the live style leave the snapshot unchanged.
        savedBars = new FillStyle[barCombo.getItemCount()];
        for( int i = 0; i < savedBars.length; i++ ) {
            SchedulePair pair = (SchedulePair) barCombo.getItemAt(i);
            savedBars[i] = new FillStyle();
            savedBars[i].apply(pair.getScheduleFill());
        }
        savedBaselineEnabled = ganttModel.isBaselineEnabled();
        savedResourceEnabled = ganttModel.isResourceEnabled();
        savedActualEnabled = ganttModel.isActualEnabled();
        savedConnectingLinesEnabled = ganttModel.isConnectingLinesEnabled();
        savedDataTipsEnabled = ganttModel.getDataTipModel().isVisible();
        savedOutlineColor = ganttModel.getDataElementStyles().getOutlineLineStyle().getColor();
        savedOverlay = ganttModel.isActualOverlaid();
        savedHeight =  ganttModel.getTableAxisModel().getCellPadding().getMagnitude("px");

    }

    public void restoreChart() {

        // Index i relies on the combo holding the same entries, in the same order, as when
        // saveChart ran. Saved values are applied into the existing style objects instead of
        // replacing them, and null fills are skipped.
        for( int i = 0; i < savedBars.length; i++ ) {
            SchedulePair pair = (SchedulePair) barCombo.getItemAt(i);
            if( pair.getScheduleFill() != null ) {
                pair.getScheduleFill().apply(savedBars[i]);
            }
        }

        ganttModel.setBaselineEnabled(savedBaselineEnabled);
        ganttModel.setResourceEnabled(savedResourceEnabled);
        ganttModel.setActualEnabled(savedActualEnabled);
        ganttModel.setConnectingLinesEnabled(savedConnectingLinesEnabled);
        ganttModel.getDataTipModel().setVisible(savedDataTipsEnabled);

        ganttModel.getDataElementStyles().getOutlineLineStyle().setColor(savedOutlineColor);

        ganttModel.setActualOverlaid(savedOverlay);

        // savedHeight keeps the unrounded pixel value, so a padding of 12.7 is restored as 12.7,
        // not as the slider's 12.
        ganttModel.getTableAxisModel().setCellPadding(new BaseLength(savedHeight,"px"));
    }


    // Initialize the panels of the tab
    protected void initialize() {

        // Order sets the vertical order of the panels, because each one is added with gridwidth
        // REMAINDER and so starts its own row.
        initTopPanel();
        initStylePanel();
        initCheckBoxPanel();
    }



    protected void initCheckBoxPanel() {
        // Zero rows with one column means one control per row, with as many rows as needed.
        JPanel panel = new JPanel(new GridLayout(0,1,5,5));
        panel.setBorder(new EmptyBorder(5,3,5,3));

        // Actual overlay
        actualOverlayCbx = new JCheckBox(RB.getStringResource(RB_KEY,"ActualOverlay.txt"));
        panel.add(actualOverlayCbx);
        // Each checkbox gets its own listener instance, but they share one class that branches on
        // the event source.
        actualOverlayCbx.addActionListener(new BarsTabCheckBoxListener());

        // Precedence
        precedenceCbx = new JCheckBox(RB.getStringResource(RB_KEY,"Precedence.txt"));
        panel.add(precedenceCbx);
        precedenceCbx.addActionListener(new BarsTabCheckBoxListener());


        // Data tips
        JPanel tipsPanel = new JPanel(new BorderLayout(5,5));
        barTipsCbx = new JCheckBox(RB.getStringResource(RB_KEY,"BarTips.txt"));
        // Added with no constraint, the checkbox goes to CENTER and takes the remaining width,
        // while the button sits at the east edge.
        tipsPanel.add(barTipsCbx);
        barTipsCbx.addActionListener(new BarsTabCheckBoxListener());

        customTipsBtn = new JButton(RB.getStringResource(RB_KEY,"Custom.txt"));
        tipsPanel.add(customTipsBtn, BorderLayout.EAST);
        customTipsBtn.addActionListener(new BarsTabButtonListener());

        panel.add(tipsPanel);



        // Add it
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row after this panel. The fill and weightx settings stretch it to
        // full width, and weighty 0 keeps it from growing vertically.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;


        gridBagLayout.setConstraints(panel, gbc);
        add(panel);

    }

    // Init the outline color and height of bars


    protected void initStylePanel() {
        JPanel panel = new JPanel();
        panel.setBorder(
            new CompoundBorder(
                    new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                            RB.getStringResource(RB_KEY,"Style.txt")),
                                    new EmptyBorder(5,5,5,5)));

        // Two columns: a label, then its control.
        panel.setLayout(new GridLayout(0,2,5,5));

        // Outline
        panel.add(new JLabel(RB.getStringResource(RB_KEY,"Outline.txt")));
        outlineEditor = new ColorEditorComponent(null);
        panel.add(outlineEditor);
        outlineEditor.addActionListener(new BarsTabColorListener());

        // Height of bars (slider)

        panel.add(new JLabel(RB.getStringResource(RB_KEY,"Height.txt")));

        heightSlider = new JSlider();
        panel.add(heightSlider);
        // The listener is attached before the range is set. Any event from setMinimum or
        // setMaximum arrives while updateControls is still false and is ignored.
        heightSlider.addChangeListener(new BarsTabChangeListener());
        heightSlider.setMinimum(0);
        heightSlider.setMaximum(50);

        // Add it
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;


        gridBagLayout.setConstraints(panel, gbc);
        add(panel);
    }



    // Update the combo box to have the current schedules plus their color
    protected void updateCombo() {

        barCombo.removeAllItems();

        // Fixed slot order: 0 normal, 1 slack, 2 critical, 3 actual, 4 resource, 5 baseline. A
        // shorter array leaves the higher slots null; for example, length 3 fills normal, slack
        // and critical and leaves actual, resource and base null.
        FillStyle[] fs = ganttModel.getDataElementStyles().getFillStyles();
        FillStyle base = null;
        FillStyle resource = null;
        FillStyle actual = null;
        FillStyle normal = null;
        FillStyle slack = null;
        FillStyle critical = null;


        if( fs != null ) {
            if( fs.length >= 6 ) {
                base = fs[5];
            }

            if( fs.length >= 5 ) {
                resource = fs[4];
            }

            if( fs.length >= 4 ) {
                actual = fs[3];
            }

            if( fs.length >= 3 ) {
                critical = fs[2];
            }
            if( fs.length >= 2 ) {
                slack = fs[1];
            }

            if( fs.length >= 1 ) {
                normal = fs[0];
            }

        }

        //
        // Check for valid baseline variables in data model
        //
        GanttChartTableDataModel model =
                (GanttChartTableDataModel) ganttChart.getDataModel();

        // Baseline, resource and actual are added only when both their start and finish variables
        // are set. The combo therefore holds 3 to 6 entries in the order baseline, resource,
        // actual, slack, critical, normal, which is why the snapshot is indexed by combo position.
        if( model.getBaselineFinishVariable() != null &&
            model.getBaselineStartVariable() != null ) {
            barCombo.addItem(
                    new SchedulePair(
                            RB.getStringResource(RB_KEY,"Baseline.txt"), base));
        }

        //
        // Check for valid resource constraint variables in data model
        //
        if( model.getResourceFinishVariable() != null &&
            model.getResourceStartVariable() != null ) {
            barCombo.addItem(
                    new SchedulePair(
                            RB.getStringResource(RB_KEY,"Resource.txt"), resource));
        }



        //
        // Check for valid actual start and finish variables in data model
        //
        if( model.getActualFinishVariable() != null &&
            model.getActualStartVariable() != null ) {
            barCombo.addItem(
                    new SchedulePair(
                            RB.getStringResource(RB_KEY,"Actual.txt"), actual));
        }

        // Slack, critical and normal always available
        barCombo.addItem(
                new SchedulePair(
                        RB.getStringResource(RB_KEY,"Slack.txt"), slack));
        barCombo.addItem(
                new SchedulePair(
                        RB.getStringResource(RB_KEY,"Critical.txt"), critical));
        barCombo.addItem(
                new SchedulePair(
                        RB.getStringResource(RB_KEY,"Normal.txt"), normal));


    }

    // Init the schedule combo and its color control
    protected void  initTopPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(0,1,5,5));

        panel.setBorder(
                new CompoundBorder(
                        new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                RB.getStringResource(RB_KEY,"Schedules.txt")),
                                        new EmptyBorder(5,5,5,5)));

        barCombo = new JComboBox();
        // Filled before the listener is attached, so the addItem events here reach no listener.
        // ganttChart is already set by the constructor.
        updateCombo();

        panel.add(barCombo);

        barCombo.addActionListener(new BarsTabComboListener());

        // Color stuff
        JPanel cpanel = new JPanel(new GridLayout(0,2,5,5));
        cpanel.add(new JLabel(RB.getStringResource(RB_KEY,"Color.txt")));
        barEditor = new ColorEditorComponent(null);
        cpanel.add(barEditor);
        barEditor.addActionListener(new BarsTabColorListener());

        panel.add(cpanel);


        // Add this panel to the grid bag
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;


        gridBagLayout.setConstraints(panel, gbc);
        add(panel);

    }




    /**
     * Combo entry pairing a display label with the FillStyle that the bar colour editor reads and
     * writes. toString supplies the label the combo shows.
     */
    class SchedulePair {

        String scheduleName;
        FillStyle scheduleFill;

        public SchedulePair(String scheduleName, FillStyle scheduleFill) {
            this.scheduleName = scheduleName;
            this.scheduleFill = scheduleFill;
        }

        public String getScheduleName() {
            return scheduleName;
        }

        public FillStyle getScheduleFill() {
            return scheduleFill;
        }

        public String toString() {
            return scheduleName;
        }
    }


    class BarsTabComboListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            // Ignores the events fired while updateCombo clears and refills the combo.
            if( !updateControls ) {
                return;
            }

            Object o = evt.getSource();

            if( o == barCombo ) {
                updateScheduleControls();
            }
        }
    }



    class BarsTabColorListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            if( !updateControls ) {
                return;
            }

            Object o = evt.getSource();

            // Outline edits go to the outline line style. Bar colour edits go to the fill of the
            // currently selected schedule and are dropped when that fill is null.
            if( o == outlineEditor ) {
                ganttModel.getDataElementStyles().getOutlineLineStyle().
                        setColor(outlineEditor.getColor());

            } else if( o == barEditor ) {
                SchedulePair pair =
                    (SchedulePair) barCombo.getSelectedItem();


                if( pair.getScheduleFill() != null ) {
                    pair.getScheduleFill().setSolidFillColor(barEditor.getColor());
                }
            }

        }
    }

    class BarsTabChangeListener implements ChangeListener
    {
        public void stateChanged(ChangeEvent evt)
        {
            if( !updateControls ) {
                return;
            }

            Object o = evt.getSource();

            if( o == heightSlider )
            {
                // Every slider change, including those during a drag, sets the cell padding to the
                // slider value as a whole number of pixels between 0 and 50.
                ganttModel.getTableAxisModel().setCellPadding(new BaseLength(heightSlider.getValue(),"px"));
            }
        }
    }


    class BarsTabCheckBoxListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {


             Object obj = evt.getSource();

             // The overlay test is a separate if, while tips and precedence form an if/else-if
             // chain. Each event comes from one checkbox, so at most one branch acts. This
             // listener does not check updateControls.
             if( obj == actualOverlayCbx ) {
                 ganttModel.setActualOverlaid(actualOverlayCbx.isSelected());
             }

             if( obj == barTipsCbx ) {
                 ganttModel.getDataTipModel().setVisible(barTipsCbx.isSelected());
                 customTipsBtn.setEnabled(barTipsCbx.isSelected());
             } else if( obj == precedenceCbx  ) {
                   ganttModel.setConnectingLinesEnabled(
                                  precedenceCbx.isSelected());

             }
        }
    }


    /**
     * Listener that displays the custom chart tips dialog
     *
     */
    class BarsTabButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {

            // The dialog is created once and reused. Its owner is the first Frame or Dialog found
            // by walking up the parents. If there is none, c ends as null and the Dialog
            // constructor receives a null owner.
            if( chartTipsDialog == null ) {

                Component c = BarsTab.this;
                while( c != null &&
                       ! (c instanceof Frame) && !(c instanceof Dialog)) {
                  c = c.getParent();
                }

                if( c instanceof Frame ) {
                    chartTipsDialog = new CustomChartTipsDialog((Frame) c, ganttChart);
                } else {
                    chartTipsDialog = new CustomChartTipsDialog((Dialog) c, ganttChart);
                }
            }

            // Repositioned next to the button each time it is opened.
            chartTipsDialog.setLocationRelativeTo(customTipsBtn);
            chartTipsDialog.setVisible(true);
        }
    }


}
