/*
 * Lets the user edit a Gantt chart's date axis while the chart updates as they go. For whichever
 * of the three time-period scales is picked in a combo box, the user sets visibility, increment
 * count and unit, label format, and font and font color; the dialog also sets the axis background
 * color. Every control listener writes straight into the chart's models, but only while the shared
 * updateChart flag is true. Each method that fills controls from the model clears that flag first
 * and restores its old value afterwards, so programmatic changes don't echo back. Showing the
 * dialog snapshots the axis model; Cancel applies the snapshot back, while OK just hides the
 * dialog and keeps the edits.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TimeLength;
import com.ralnoro.graphics.components.TimePeriodModel;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.FontButton;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TimescaleDialog extends JDialog {

    /**
     * Prefix passed with every key to RB.getStringResource, so each text lookup names a key such
     * as "Cancel.txt" under this prefix.
     */
    public static final String RB_KEY = "TimescaleDialog."; //$NON-NLS-1$
    JButton cancelBtn;
    JButton okBtn;
    
    /**
     * Chart model whose date axis model holds the three scales and the background color this
     * dialog edits; read once in createDialog.
     */
    GanttChartModel ganttModel;
    
    /**
     * Count of interval units per scale step; combined with the selected unit in incrementCombo to
     * form the TimeLength written to the selected scale.
     */
    TimescaleSpinBox incrementSbx;
    /**
     * Unit choices as TimeIntervalPair items; index 0 is always the Default entry with
     * TIME_INTERVAL_NONE, and code tests index 0 to decide whether the spinner is enabled.
     */
    JComboBox incrementCombo;
    /**
     * Holds FormatPair items rebuilt for each unit by populateFormatCombo; index 0 is always the
     * Default pair whose format is null.
     */
    JComboBox formatCombo;
    FontButton fontBtn;
    ColorEditorComponent backgroundEditor;
    
    /**
     * Snapshot of the date axis model taken by saveChart when the dialog is shown; restoreChart
     * applies it back on Cancel.
     */
    CompoundTimeAxisModel savedDateAxisModel;
    /**
     * Background color kept beside the snapshot and restored separately by restoreChart.
     */
    Color savedBackgroundColor;
    
    JCheckBox showCbx;
    /**
     * Lists the upper, middle and lower scales as ScalePair items; its selected item decides which
     * TimePeriodModel every other control reads and writes.
     */
    JComboBox scaleCombo;
    JLabel incrementLbl;
    JLabel formatLbl;
    /**
     * Chart data model; its isTime flag decides whether the Hours unit exists and which format
     * lists are offered.
     */
    GanttChartTableDataModel ganttData;
    
    /**
     * Gate for every listener: false while controls are being filled from the model, and false
     * throughout construction until the last step of createDialog sets it true.
     */
    boolean updateChart;
    
    public TimescaleDialog(Frame owner, GanttChart chart) {
	super(owner);
	createDialog(chart);
    }
    
    public TimescaleDialog(Dialog owner, GanttChart chart) {
	super(owner);
	createDialog(chart);
    }
    
    /**
     * Shared by both constructors: reads both models from the chart, builds the controls, then
     * fills them and takes a first snapshot through initControls(true).
     */
    private void createDialog(GanttChart chart) {

    	setResizable(false);
    	setModal(true);
    	ganttModel = chart.getGraphModel();
    	// The chart's data model must be a GanttChartTableDataModel, otherwise this cast throws
    	// ClassCastException.
    	ganttData = (GanttChartTableDataModel) chart.getDataModel();
        setTitle(RB.getStringResource(RB_KEY,"Timescale.txt"));  //$NON-NLS-1$
        getContentPane().setLayout(new BorderLayout(5, 5));
        
        // Must come before initControls, which reads scaleCombo, incrementSbx and the other fields
        // this call creates.
        initTimescalePanel();

        JPanel panel = getButtonPanel();
        getContentPane().add(panel, BorderLayout.SOUTH);
        initControls(true);

        pack();
        
        // Enabled only here, so the events fired while building and first filling the controls
        // leave the chart untouched.
        updateChart = true;
    }
    
    @Override
    public void setVisible(boolean b) {
    	// Each showing refills the controls from the current model and takes a fresh snapshot
    	// before the modal call blocks, so Cancel reverts to the state at this opening, not at
    	// construction.
    	if (b) {
    	    initControls(true);
    	}
    	super.setVisible(b);
    }

    /**
     * Used on a scale switch: refills the controls for the newly selected scale without replacing
     * the snapshot, so Cancel still restores every scale edited during this showing.
     */
    protected void initControls() {
        initControls(false);
    }

    // save: also snapshot the axis model so that Cancel can restore it
    protected void initControls(boolean save) {
        
        // Saves and restores the flag instead of forcing it true at the end, because this runs
        // both inside createDialog (flag still false) and from listeners (flag true) and must
        // leave it as it found it.
        boolean oldUpdateChart = updateChart;
        updateChart=false;
        
        // The first item added to scaleCombo is selected automatically, so the upper scale is the
        // one shown when the dialog is built.
        TimePeriodModel timeScaleModel = ((ScalePair) scaleCombo.getSelectedItem()).getTimePeriod();
        
        TimeLength timeLength = timeScaleModel.getTimeLength();
        // A scale without a TimeLength is shown as one unit of TIME_INTERVAL_NONE, which selects
        // the Default entry; the model itself is not changed here.
        if (timeLength==null) {
        	timeLength = new TimeLength(1,GraphConstants.TIME_INTERVAL_NONE);  // default
        }
        int timeIntervalId = timeLength.getUnit();
        int increment = timeLength.getMagnitude();
        incrementSbx.setValue(new Integer(increment));
        // Selects the unit entry whose id matches the model. If none matches, for example an hour
        // unit when the data is not time-valued and Hours was never added, the previous selection
        // stays.
        for (int i = 0; i < incrementCombo.getItemCount(); i++) {
            if (((TimeIntervalPair) incrementCombo.getItemAt(i)).getTimeId() == timeIntervalId) {
                incrementCombo.setSelectedIndex(i);
                break;
            }
        }

        // Must follow the unit selection above, since the format list is built for whichever unit
        // is selected.
        populateComboBoxes();
        
        backgroundEditor.setColor(ganttModel.getDateAxisModel().getBackgroundColor());
        
        incrementSbx.setEnabled(incrementCombo.getSelectedIndex() != 0);
        fontBtn.setCurrentFont(timeScaleModel.getTextStyle().getFont());
        fontBtn.setColor(timeScaleModel.getTextStyle().getColor());
        
        // The scale's visibility both ticks the checkbox and decides whether the increment, format
        // and font controls are enabled.
        boolean isVisible = timeScaleModel.isVisible();
        showCbx.setSelected(isVisible);
        
        enableScaleControls(isVisible);
        
        // Only the showing path saves; a scale switch passes false so the snapshot from the
        // opening survives.
        if (save) {
            saveChart();
        }
        
        updateChart=oldUpdateChart;
    }

    protected void initTimescalePanel() {
        // Stacks the scale section above the background option and puts both at the top of the
        // content pane, leaving the south region for the buttons.
        JPanel timescalePanel = new JPanel(new BorderLayout(5, 5));
        initScalePanel(timescalePanel);
        JPanel optionsPanel = new JPanel(new BorderLayout(5,5));
        initOptionsPanel(optionsPanel);
        timescalePanel.add(optionsPanel,BorderLayout.SOUTH);
        getContentPane().add(timescalePanel, BorderLayout.NORTH);
    }

    protected void initOptionsPanel(JPanel optionsPanel) {
        // Two-column grid of label and color editor; a color change goes straight to the axis
        // background through TimescaleDialogColorListener.
        JPanel section = new JPanel(new GridLayout(0,2,5,5));
        section.setBorder(new EmptyBorder(5,10,10,10));
        
        section.add( new JLabel(RB.getStringResource(RB_KEY,"Background.txt")) );  //$NON-NLS-1$
        
        backgroundEditor = new ColorEditorComponent(null);
        section.add(backgroundEditor);
        optionsPanel.add(section);
        
        backgroundEditor.addActionListener( new TimescaleDialogColorListener() );
        
        optionsPanel.add(section);
    }

    /**
     * Greys out or re-enables only the per-scale settings, so a hidden scale keeps its values. The
     * scale combo, show checkbox and background editor stay enabled so the user can still switch
     * scales or show this one again.
     */
    protected void enableScaleControls(boolean enable) {
        fontBtn.setEnabled(enable);
        formatCombo.setEnabled(enable);
        formatLbl.setEnabled(enable);
        incrementCombo.setEnabled(enable);
        incrementLbl.setEnabled(enable);
        incrementSbx.setEnabled(enable);
    }

    protected void initScalePanel(JPanel timescalePanel) {
        // Builds the scale selector, show checkbox, increment spinner with unit combo, format
        // combo and font button, and attaches a listener to each. The scale and unit lists are
        // filled once here and never change afterwards.
        JPanel scalePanel = new JPanel(new BorderLayout(20, 5));
        scalePanel.setBorder(new CompoundBorder(new EmptyBorder(10, 5, 5, 5), new CompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                RB.getStringResource(RB_KEY, "Scales.txt")), new EmptyBorder(5, 5, 5, 5))));  //$NON-NLS-1$//$NON-NLS-2$
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new GridLayout(0, 1, 5, 5));

        scaleCombo = new JComboBox();
        String upperScale = RB.getStringResource(RB_KEY, "UpperScale.txt") ;  //$NON-NLS-1$
        String middleScale = RB.getStringResource(RB_KEY, "MiddleScale.txt");  //$NON-NLS-1$
        String lowerScale = RB.getStringResource(RB_KEY, "LowerScale.txt");  //$NON-NLS-1$

        // Each ScalePair holds the time period model object returned by the axis model, and the
        // listeners call setters on that object.
        scaleCombo.addItem(new ScalePair(upperScale, ganttModel.getDateAxisModel().getTimePeriodModel1()));
        scaleCombo.addItem(new ScalePair(middleScale, ganttModel.getDateAxisModel().getTimePeriodModel2()));
        scaleCombo.addItem(new ScalePair(lowerScale, ganttModel.getDateAxisModel().getTimePeriodModel3()));

        leftPanel.add(scaleCombo);
        scaleCombo.addActionListener( new TimescaleDialogComboListener() );

        showCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowScale.txt"));  //$NON-NLS-1$
        leftPanel.add(showCbx);
        showCbx.addActionListener( new TimescaleDialogCheckBoxListener() );

        
        scalePanel.add(leftPanel, BorderLayout.NORTH);

        JPanel labelPanel = new JPanel(new GridLayout(0, 2, 5, 5));

        incrementLbl = new JLabel(RB.getStringResource(RB_KEY,"Increment.txt"));  //$NON-NLS-1$
        labelPanel.add(incrementLbl);

        JPanel comboPanel = new JPanel(new BorderLayout(5,5));
        incrementSbx = new TimescaleSpinBox(this);
        SpinnerNumberModel model = (SpinnerNumberModel) incrementSbx.getModel();
        // The spinner starts at 1 and cannot go below 1; no upper limit is set on the model.
        model.setValue(new Integer(1));
        model.setMinimum( new Integer(1));
        incrementSbx.addChangeListener( new TimescaleDialogSpinBoxListener() );
        comboPanel.add(incrementSbx, BorderLayout.WEST);
        
        // Set spin box background color to be same as text field
        JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) incrementSbx.getEditor();
        // The color is read before setEditable(false) and written back after it, keeping the
        // editable look while typing is blocked and only the arrows change the value.
        Color color = editor.getTextField().getBackground();
        editor.getTextField().setEditable( false );
        editor.getTextField().setBackground( color );
        
        incrementCombo = new JComboBox();
        // Default must stay first, since index 0 is what code checks to disable the spinner.
        incrementCombo.addItem(new TimeIntervalPair(RB.getStringResource(RB_KEY,"Default.txt"),GraphConstants.TIME_INTERVAL_NONE));  //$NON-NLS-1$
        incrementCombo.addItem(new TimeIntervalPair(RB.getStringResource(RB_KEY,"Years.txt"),GraphConstants.TIME_INTERVAL_YEAR));  //$NON-NLS-1$
        incrementCombo.addItem(new TimeIntervalPair(RB.getStringResource(RB_KEY,"Quarters.txt"),GraphConstants.TIME_INTERVAL_QUARTER));  //$NON-NLS-1$
        incrementCombo.addItem(new TimeIntervalPair(RB.getStringResource(RB_KEY,"Months.txt"),GraphConstants.TIME_INTERVAL_MONTH));  //$NON-NLS-1$
        incrementCombo.addItem(new TimeIntervalPair(RB.getStringResource(RB_KEY,"Weeks.txt"),GraphConstants.TIME_INTERVAL_WEEK));  //$NON-NLS-1$
        incrementCombo.addItem(new TimeIntervalPair(RB.getStringResource(RB_KEY,"Days.txt"),GraphConstants.TIME_INTERVAL_DAY));  //$NON-NLS-1$
        
        // Hours is offered only for time-valued data and is added last; the hour branch of
        // populateFormatCombo has no time-valued check because of this.
        if (ganttData.isTime()) {
            incrementCombo.addItem(new TimeIntervalPair(RB.getStringResource(RB_KEY,"Hours.txt"),GraphConstants.TIME_INTERVAL_HOUR));  //$NON-NLS-1$
        }
        
        comboPanel.add(incrementCombo);
        // One listener class serves the scale, unit and format combos and tells them apart by
        // event source.
        incrementCombo.addActionListener( new TimescaleDialogComboListener() );
        labelPanel.add(comboPanel);

        formatLbl = new JLabel(RB.getStringResource(RB_KEY,"Format.txt"));  //$NON-NLS-1$

        formatCombo = new JComboBox();
        JPanel fontPanel = new JPanel(new BorderLayout(5, 5));
        fontBtn = new FontButton();
        fontPanel.add(fontBtn, BorderLayout.EAST);
        fontBtn.addFontListener( new TimescaleDialogFontListener() );

        JPanel leftLabelSection = new JPanel( new GridLayout(0, 1, 5, 5));
        leftLabelSection.add(incrementLbl);
        leftLabelSection.add(formatLbl);
        // Empty cell so the font button lines up with the third row of the right column.
        leftLabelSection.add( new JLabel( )); // blank label to offset font button

        JPanel rightLabelSection = new JPanel( new GridLayout(0,1,5,5));
        rightLabelSection.add(comboPanel);
        rightLabelSection.add(formatCombo);
        rightLabelSection.add(fontPanel);
        
        scalePanel.add(leftLabelSection, BorderLayout.WEST);
        scalePanel.add(rightLabelSection);
        
        // Attached before the format combo has items; populateFormatCombo fills it later while the
        // flag is cleared.
        formatCombo.addActionListener( new TimescaleDialogComboListener() );

        timescalePanel.add(scalePanel);
    }

    protected void populateComboBoxes() {
        // Rebuilds the format list for the current unit, then selects the entry whose format
        // equals the scale's own, ignoring case. A null format or one not offered for this unit
        // leaves the Default entry selected. Example: a scale whose format is "DATE9" with unit
        // Days selects the "date9" entry.
        boolean oldUpdateChart = updateChart;
        updateChart=false;
        populateFormatCombo();
        ScalePair scale = (ScalePair) scaleCombo.getSelectedItem();
        String format = scale.getTimePeriod().getFormat();
        // Default is selected before the search so a miss still leaves a valid selection.
        formatCombo.setSelectedIndex(0);
        if (format!=null) {
            for (int i = 0; i < formatCombo.getItemCount(); i++) {
                if (format.equalsIgnoreCase(((FormatPair) formatCombo.getItemAt(i)).getFormat())) {
                    formatCombo.setSelectedIndex(i);
                    break;
                }
            }
        }
        updateChart=oldUpdateChart;
    }

    protected void populateFormatCombo() {
        // Clears and refills formatCombo with FormatPair items for the selected unit. Each branch
        // adds the Default pair (null format) first, then a list chosen by whether the data is
        // time-valued. removeAllItems and addItem fire combo events, which the cleared flag stops
        // from reaching the model.
        boolean oldUpdateChart = updateChart;
        updateChart=false;
        formatCombo.removeAllItems();
        TimeIntervalPair timePair = (TimeIntervalPair) incrementCombo.getSelectedItem();
        // With no unit selected the format list stays empty.
        if (timePair==null) {
        	return;
        }
        int timeId = timePair.getTimeId();
        
        boolean isDateTime = ganttData.isTime();
        
        // Day, week, month, quarter and year/Default each get their own list; time-valued data
        // gets a short list and other data a longer one.
        if (timeId == GraphConstants.TIME_INTERVAL_DAY) {  // days
            FormatPair defaultPair = new FormatPair(null);
            defaultPair.setDisplayValue(RB.getStringResource(RB_KEY,"Default.txt"));  //$NON-NLS-1$
            formatCombo.addItem(defaultPair);
            if (isDateTime) {
                formatCombo.addItem( new FormatPair("datetime"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtwkdatx"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate9"));  //$NON-NLS-1$
            } else {
                formatCombo.addItem( new FormatPair("date7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("date9"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("day"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("downame"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("downame3"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmyys"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("weekdate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("weekdatx"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx"));  //$NON-NLS-1$
            }
            
        } else if (timeId == GraphConstants.TIME_INTERVAL_WEEK) {  // weeks
            FormatPair defaultPair = new FormatPair(null);
            defaultPair.setDisplayValue(RB.getStringResource(RB_KEY,"Default.txt"));  //$NON-NLS-1$
            formatCombo.addItem(defaultPair);
            if (isDateTime) {
                formatCombo.addItem( new FormatPair("datetime"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate9"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtwkdatx"));  //$NON-NLS-1$
            } else {
                formatCombo.addItem( new FormatPair("date7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("date9"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmyys"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("weekdate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("weekdatx"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx"));  //$NON-NLS-1$
            }
            
        } else if (timeId == GraphConstants.TIME_INTERVAL_MONTH) {  // months
            FormatPair defaultPair = new FormatPair(null);
            defaultPair.setDisplayValue(RB.getStringResource(RB_KEY,"Default.txt"));  //$NON-NLS-1$
            formatCombo.addItem(defaultPair);
            if (isDateTime) {
                formatCombo.addItem( new FormatPair("datetime"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate9"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtwkdatx"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtmonyy7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtmonyy5"));  //$NON-NLS-1$
            } else {
                formatCombo.addItem( new FormatPair("date7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("date9"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmyys"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("monname"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("monname3"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("month"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("monyy7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("monyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("weekdate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("weekdatx"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yymms"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yymon"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yymon5"));  //$NON-NLS-1$
            } 
            
        } else if (timeId == GraphConstants.TIME_INTERVAL_QUARTER) {  // quarters
            FormatPair defaultPair = new FormatPair(null);
            defaultPair.setDisplayValue(RB.getStringResource(RB_KEY,"Default.txt"));  //$NON-NLS-1$
            formatCombo.addItem(defaultPair);
            if (isDateTime) {
                formatCombo.addItem( new FormatPair("datetime"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate9"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtwkdatx"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtmonyy7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtmonyy5"));  //$NON-NLS-1$
                
                formatCombo.addItem( new FormatPair("dtyyqc4"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtyyqc6"));  //$NON-NLS-1$
                
            } else {
                formatCombo.addItem( new FormatPair("date5"));  //$NON-NLS-1$
                
                formatCombo.addItem( new FormatPair("date7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("date9"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmyys"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("monname"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("monname3"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("monyy7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("monyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("qtr"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("qtrr"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("weekdate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("weekdatx"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx"));  //$NON-NLS-1$
                
                formatCombo.addItem( new FormatPair("yymms"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yymon"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yymon5"));  //$NON-NLS-1$
                
                formatCombo.addItem( new FormatPair("yyq4"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yyq6"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yyqc4"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yyqc6"));  //$NON-NLS-1$
            }
            
        } else if (timeId == GraphConstants.TIME_INTERVAL_HOUR) {  // hours
            // The four time formats get fixed sample labels through setDisplayValue instead of the
            // preview FormatPair computes.
            FormatPair defaultPair = new FormatPair(null);
            defaultPair.setDisplayValue(RB.getStringResource(RB_KEY,"Default.txt"));  //$NON-NLS-1$
            formatCombo.addItem(defaultPair);
            
            formatCombo.addItem(new FormatPair("datetime"));
            
            FormatPair formatPair2 = new FormatPair("hhmm");
            formatPair2.setDisplayValue("4:23");
            formatCombo.addItem(formatPair2);
	        
            FormatPair formatPair3 = new FormatPair("time");
            formatPair3.setDisplayValue("4:23:17");
            formatCombo.addItem(formatPair3);
            
            FormatPair formatPair4 = new FormatPair("hour");
            formatPair4.setDisplayValue("4");
            formatCombo.addItem(formatPair4);
            
            FormatPair formatPair5 = new FormatPair("timeampm");
            formatPair5.setDisplayValue("4:23:17 AM");
            formatCombo.addItem(formatPair5);
            
        } else if ((timeId == GraphConstants.TIME_INTERVAL_YEAR) || (timeId == GraphConstants.TIME_INTERVAL_NONE)) {  // years or default
            // Year and Default share one list, so a scale with no unit still offers format
            // choices.
            FormatPair defaultPair = new FormatPair(null);
            defaultPair.setDisplayValue(RB.getStringResource(RB_KEY,"Default.txt"));  //$NON-NLS-1$
            formatCombo.addItem(defaultPair);
            if (isDateTime) {
                formatCombo.addItem( new FormatPair("datetime"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtdate9"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtwkdatx"));  //$NON-NLS-1$
                
                formatCombo.addItem( new FormatPair("dtmonyy7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtmonyy5"));  //$NON-NLS-1$
                
                
                formatCombo.addItem( new FormatPair("dtyear2"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("dtyear"));  //$NON-NLS-1$
            } else {
                formatCombo.addItem( new FormatPair("date5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("date7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("date9"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("ddmmyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmddyy5"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("mmyys"));  //$NON-NLS-1$
                
                formatCombo.addItem( new FormatPair("monyy7"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("monyy5"));  //$NON-NLS-1$
                
                formatCombo.addItem( new FormatPair("weekdate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("weekdatx"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddate"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx12"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("worddatx"));  //$NON-NLS-1$
                
                formatCombo.addItem( new FormatPair("year2"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("year"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yymms"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yymon"));  //$NON-NLS-1$
                formatCombo.addItem( new FormatPair("yymon5"));  //$NON-NLS-1$
            }
        }
        
        updateChart=oldUpdateChart;
        
    }

    private JPanel getButtonPanel() {
        // Three-column grid with a blank label first so OK and Cancel sit in the two right-hand
        // columns; one listener serves both buttons.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 3, 5, 5));
        buttonPanel.setBorder(new EmptyBorder(0, 5, 10, 5));

        // so buttons will be in right column
        JLabel dummyLabel = new JLabel();
        
        cancelBtn = new JButton(RB.getStringResource(RB_KEY,"Cancel.txt"));  //$NON-NLS-1$
        okBtn = new JButton(RB.getStringResource(RB_KEY,"OK.txt"));  //$NON-NLS-1$
        buttonPanel.add(dummyLabel);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        
        TimescaleDialogButtonListener btnListener = new TimescaleDialogButtonListener();
        okBtn.addActionListener(btnListener);
        cancelBtn.addActionListener(btnListener);
        
        return buttonPanel;
        
    }

    class TimescaleDialogButtonListener implements ActionListener {
        /**
         * Cancel restores the snapshot before hiding; OK only hides, since every edit is already
         * in the model. Hiding ends the modal setVisible call.
         */
        public void actionPerformed(ActionEvent e) {
            JButton btn = (JButton) e.getSource();
            if (btn == cancelBtn) {
                restoreChart();
            }
            if (btn == okBtn) {
            }
            
            setVisible(false);
        }
    }
    
    protected void restoreChart() {
    	// Applies the saved axis model back onto the live one, then sets the saved background
    	// color. It relies on saveChart having run, which every showing of the dialog guarantees.
    	ganttModel.getDateAxisModel().apply(savedDateAxisModel);
    	ganttModel.getDateAxisModel().setBackgroundColor(savedBackgroundColor); 
    }
    protected void saveChart() {
        // Fills a new CompoundTimeAxisModel from the live one with apply, and keeps the background
        // color in its own field.
        savedDateAxisModel = new CompoundTimeAxisModel();
        savedDateAxisModel.apply(ganttModel.getDateAxisModel());
        savedBackgroundColor = ganttModel.getDateAxisModel().getBackgroundColor();
    }
    
    /**
     * Full update used on a unit change: writes the new length and resets the format to Default.
     */
    public void updateIncrement() {
        updateIncrement(true); 
    }
    
    public void updateIncrement(boolean updateFormat) {
        // Writes a TimeLength built from the spinner value and the selected unit into the selected
        // scale. Example: spinner 3 with Months gives TimeLength(3, TIME_INTERVAL_MONTH).
        boolean oldUpdateChart = updateChart;
        updateChart=false;
        
        int increment = ((Integer) incrementSbx.getValue()).intValue();
        int periodCode = ((TimeIntervalPair) incrementCombo.getSelectedItem()).getTimeId();
        TimePeriodModel timeScaleModel = ((ScalePair) scaleCombo.getSelectedItem()).getTimePeriod();
        timeScaleModel.setTimeLength(new TimeLength(increment, periodCode ));
        // With updateFormat true, the format is reset to index 0, the Default pair with a null
        // format, so no format left from the old unit stays on the scale. The spinner passes false
        // to keep the current format, and the cleared flag keeps this selection from firing the
        // format listener.
        if (updateFormat) {
            formatCombo.setSelectedIndex(0);
            timeScaleModel.setFormat( ((FormatPair)formatCombo.getSelectedItem()).getFormat() );
        }
        updateChart=oldUpdateChart;
        
    }
    
    /**
     * Combo entry pairing a label with a scale's TimePeriodModel; toString supplies the label
     * shown.
     */
    class ScalePair {

        String scaleName;
        TimePeriodModel timePeriod;

        public ScalePair(String scaleName, TimePeriodModel timePeriod) {
            this.scaleName = scaleName;
            this.timePeriod = timePeriod;
        }

        public String getScaleName() {
            return scaleName;
        }

        public TimePeriodModel getTimePeriod() {
            return timePeriod;
        }

        public String toString() {
            return scaleName;
        }

    }

    /**
     * Combo entry pairing a label with a GraphConstants interval id, which becomes the unit of the
     * TimeLength.
     */
    class TimeIntervalPair {

        String timeName;
        int timeId;
        
        public TimeIntervalPair(String timeName, int timeId) {
            this.timeName = timeName;
            this.timeId = timeId;
        }

        public String getTimeName() {
            return timeName;
        }

        public int getTimeId( ){
            return timeId;
        }        
        public String toString() {
            return timeName;
        }

    }

    /**
     * Format entry whose label previews the format applied to one fixed sample instant. A null
     * format marks the Default entry, whose label the caller sets with setDisplayValue.
     */
    class FormatPair {

        String format;
        String displayValue;
        
        public FormatPair(String format) {
            this.format = format;
            Calendar cal = Calendar.getInstance();
            // Calendar.set fixes the date and time to the second, but the milliseconds keep the
            // value from getInstance.
            cal.set(2002, Calendar.SEPTEMBER, 14, 16, 23, 17);
            if (format!=null) {
	            SASFormat sasFormat = SASFormat.getInstance( format );
	            // If SASFormat has no instance for the name, the label stays null until
	            // setDisplayValue is called.
	            if (sasFormat != null) {
	                Date date = cal.getTime();
	                this.displayValue = sasFormat.format( date );
	            }
            }
        }

        public String getFormat() {
            return format;
        }
        
        public void setDisplayValue( String displayValue ) {
            this.displayValue = displayValue;
        }
        
        public String getDisplayValue( ) {
            return displayValue;
        }

        public String toString() {
            // Text the combo renders; trim drops spaces around the formatted preview.
            return displayValue.trim();
        }

    }
    
    /**
     * Spinner whose preferred size is that of a spinner ranged 1 to 999, so the field is always
     * wide enough for three digits whatever its current value.
     */
    static class TimescaleSpinBox extends JSpinner {

    	private final TimescaleDialog owner;

    	TimescaleSpinBox(TimescaleDialog owner) {
    		this.owner = owner;
    	}
    	
    	@Override
    	public Dimension getPreferredSize() {
    		// A throwaway spinner is created on every call only to measure it.
    		JSpinner spinner = new JSpinner( new SpinnerNumberModel(999, 1, 999, 1));

    		return spinner.getPreferredSize();
    	}

    }

    class TimescaleDialogCheckBoxListener implements ActionListener {
        /**
         * Writes the checkbox state to the selected scale's visibility and greys out or re-enables
         * that scale's controls to match.
         */
        public void actionPerformed(ActionEvent e) {
            if (!updateChart) return;
            if (e.getSource() == showCbx) {
                boolean show = showCbx.isSelected();
                enableScaleControls(show);
                TimePeriodModel timeScaleModel = ((ScalePair) scaleCombo.getSelectedItem()).getTimePeriod();
                timeScaleModel.setVisible( show );
            }
        }
    }

    class TimescaleDialogComboListener implements ActionListener {
        /**
         * Unit change: write the new length, reset the format to Default, rebuild the format list
         * and set the spinner's enabled state. Scale change: refill the controls without a new
         * snapshot. Format change: write the selected pair's format, which is null for Default.
         */
        public void actionPerformed(ActionEvent e) {
            if (!updateChart) return;
            Object object = e.getSource();
            if (object == incrementCombo) {
                // Runs before populateFormatCombo. It selects index 0 of the old list, which is
                // Default in every list, and the rebuilt list also starts with Default selected,
                // so the combo and the model agree.
                updateIncrement();
                populateFormatCombo();
                // The Default unit has no magnitude to edit, so the spinner is disabled for it.
                incrementSbx.setEnabled(incrementCombo.getSelectedIndex() != 0);
            } else if (object==scaleCombo) {
                initControls();
            } else if (object==formatCombo) {
                FormatPair formatPair = (FormatPair)formatCombo.getSelectedItem();
                TimePeriodModel timeScaleModel = ((ScalePair) scaleCombo.getSelectedItem()).getTimePeriod();
                timeScaleModel.setFormat( formatPair.getFormat() );
            }
            
        }
    }

    class TimescaleDialogFontListener implements ActionListener {
        /**
         * Writes the chosen font and color into the selected scale's TextStyle, changing the
         * object returned by getTextStyle rather than setting a new style.
         */
        public void actionPerformed(ActionEvent e) {
            if (!updateChart) return;
            if (e.getSource()==fontBtn) {
                TimePeriodModel timeScaleModel = ((ScalePair) scaleCombo.getSelectedItem()).getTimePeriod();
                TextStyle textStyle = timeScaleModel.getTextStyle();
                textStyle.setFont( fontBtn.getCurrentFont() );
                textStyle.setColor( fontBtn.getColor() );
            }
        }
    }
    
    class TimescaleDialogSpinBoxListener implements ChangeListener {
        /**
         * Spinner changes update only the length and keep the current format.
         */
        public void stateChanged(ChangeEvent e) {
            if (!updateChart) return;
            if (e.getSource() == incrementSbx) {
                updateIncrement(false);
            }
        }
    }
    
    class TimescaleDialogColorListener implements ActionListener {
        /**
         * The background color goes to the date axis model, not to a single scale, so it applies
         * whichever scale is selected.
         */
        public void actionPerformed(ActionEvent e) {
            if (!updateChart) return;
            if (e.getSource() == backgroundEditor) {
                ganttModel.getDateAxisModel().setBackgroundColor( backgroundEditor.getColor() );
            }
        }
    }

}
