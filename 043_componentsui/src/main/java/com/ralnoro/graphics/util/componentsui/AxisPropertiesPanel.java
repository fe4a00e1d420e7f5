/*
 * Swing panel that edits one chart axis at a time. setObject takes a Graph, builds the controls
 * once and fills a combo with the chart's axis models. The selected model is held in axisModel.
 * The init*Controls methods copy its reverse, line, tick-mark and text settings into the controls,
 * and the inner listener classes write each user change straight back into that same model, with
 * no separate apply step. Choosing another axis in the combo swaps axisModel and reloads every
 * control, so the controls must be built before any init*Controls call, which initialize ensures.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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

/**
 * This panel contains the components needed for setting the axis
 * properties of the chart.
 */


public class AxisPropertiesPanel
	extends JPanel {
	/**
	 * Prefix passed as the first argument of every RB.getStringResource call here, together with
	 * the key of the wanted text, such as "Axis.txt".
	 */
	public static final String RB_KEY = "AxisPropertiesPanel.";

	//top panel
	JComboBox styleCombo;

	//line panel
	JCheckBox reverseAxisCbx;
	JLabel lineWidthLbl;
	/**
	 * Holds six entries, where index i stands for an axis line thickness of i + 1 pixels, both
	 * when initLineControls reads the model and when the combo listener writes it.
	 */
	JComboBox lineWidthCombo;
	ColorEditorComponent lineColorEditor;
	JLabel lineColorLbl;
	JCheckBox majorTickMarkCbx;
        /**
         * When checked, the major tick count comes from numMajorTickMarksSbx and the axis uses the
         * count-based tick position policy; unchecked means the default policy.
         */
        JCheckBox specifyMajorTickCbx; 
	/**
	 * Limited to 2..30 by its SpinnerNumberModel; the minor spinner allows 1..30.
	 */
	JSpinner numMajorTickMarksSbx;
	JCheckBox minorTickMarkCbx;
        JCheckBox specifyMinorTickCbx; 
	JSpinner numMinorTickMarksSbx;

	//text panel
	JCheckBox textLabelCbx;
	FontButton labelOptionsBtn;
	JCheckBox textValueCbx;
	FontButton valueOptionsBtn;
	JCheckBox showAxisLineCbx;
	

	/**
	 * Shared by all sections: each is added with gridwidth REMAINDER, so they stack one per row in
	 * the order initialize builds them.
	 */
	GridBagLayout layout = new GridBagLayout();

	/**
	 * Set by setObject but read only when the combo is first filled, so a Graph passed later does
	 * not change the list of axes.
	 */
	Graph chart;
	//get from combo box to change setting
	AxisModel axisModel = new AxisModel(); 
	/**
	 * Guards initialize so the controls and their listeners are created and added only once per
	 * panel.
	 */
	boolean controlsAdded = false;

	/**
	 * Only installs the grid bag layout; no controls exist until the first setObject with a Graph,
	 * so no init*Controls method may run before that.
	 */
	public AxisPropertiesPanel(String type) {
		setLayout(layout);
	}

	/**
	* This method sets the components to their proper values.  It receives
	* a chart as a parameter.
	*
	* @param   object  This is the parameter of the chart.
	*/
	public void setObject(Object object) {
		// Anything other than a Graph, null included, is ignored and leaves the panel unchanged.
		if (object instanceof Graph) {
			chart = (Graph) object;
			initialize();
		}
	}

	/**
	* This method initializes the panels with the chart and then resets
	* the values of the components.
	*
	*/
	protected void initialize() {

		// The build order sets both the visual order of the sections and the order in which the
		// control fields get assigned; the blank panel has to come last to take the spare height.
		if (!controlsAdded) {
			initTopPanel();
			initLinePanel();
			initTickMarksPanel();
			initTextPanel();
			initBlankPanels();
			controlsAdded = true;
		}

		// Each call edits the axis selected in the list; with an empty list the previous model,
		// at first a fresh AxisModel, stays in use.
		if(styleCombo.getItemCount() > 0)
		    axisModel = ((GraphAxisModelInfo)styleCombo.getSelectedItem()).getAxisModel();
		
		initControls();
	}

	/**
	* This method resets the values of the components from the current
	* axis model.
	*
	*/
	protected void initControls() {
		// With no axis model, the controls keep whatever they showed before.
		if (axisModel == null) {
			return;
		}

		initTopControls();
		initLineControls();
		initTickMarksControls();
		initTextControls();
	}

	/**
	* This method resets the values of the top components from the current
	* axis model.
	*
	*/
	protected void initTopControls() {
		// Only the reverse flag is reset here; the axis combo keeps its selection. setSelected on
		// a check box fires no action event, so loading values into check boxes writes nothing
		// back to the model.
		reverseAxisCbx.setSelected(axisModel.getReverseDirection());
	}

	/**
	* This method resets the values of the line components from the current
	* axis model.
	*
	*/
	protected void initLineControls() {
		// 10201 and 10200 are the visible policies
		int vstyle = 
			axisModel.getAxisLineStyle().getVisibilityPolicy();
		// An AUTOMATIC policy counts as shown, but the check box listener only ever writes TRUE or
		// FALSE, so toggling the box replaces AUTOMATIC.
		boolean vstatus = 
			(vstyle == GraphConstants.TRUE
				|| vstyle == GraphConstants.AUTOMATIC);
		
		showAxisLineCbx.setSelected(vstatus);
		// Width and color controls follow the show check box, which itself stays enabled so the
		// line can be turned back on.
		enableLineControls(vstatus);
		// The px magnitude is truncated toward zero by the int cast, e.g. 2.8 becomes 2.
		int thickness = (int) axisModel.getAxisLineStyle().getThickness().getMagnitude(
			"px");
		// Clamps into the combo's 1..6 range: 9 px shows as 6 (index 5), and 0 or a negative value
		// shows as 1 (index 0).
		if (thickness > 6) {
			thickness = 6;
		}
		else if (thickness <= 0){
			thickness = 1;
		}
		// setSelectedIndex fires the combo's action event even when the index is unchanged, so the
		// listener stores index + 1 px into the model; after this line the model holds the clamped
		// thickness.
		lineWidthCombo.setSelectedIndex(thickness - 1);
		lineColorEditor.setColor(axisModel.getAxisLineStyle().getColor());
	}

	/**
	* This method resets the values of the tick mark components from the
	* current axis model.
	*
	*/
	protected void initTickMarksControls() {
        
		int vstyle = axisModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy();   
		boolean vstatus = (vstyle == GraphConstants.TRUE
			|| vstyle == GraphConstants.AUTOMATIC);

		majorTickMarkCbx.setSelected(vstatus);
		// The specify box is set before the spinner value because setValue fires the spinner's
		// change listener, which reads that box in updateMajorTickCount; in the other order the
		// previous axis's choice could be applied to this model.
		int policy = axisModel.getContinuousMajorTickPositionPolicy();
		specifyMajorTickCbx.setSelected(policy == GraphConstants.TICK_POSITION_COUNT);
		if ( specifyMajorTickCbx.isSelected()) {
			int tickCount = axisModel.getContinuousMajorTickCount();
			numMajorTickMarksSbx.setValue(new Integer(tickCount));
			
		}
		else {
			// Without the count policy the spinner shows 4 rather than the model's count; if that
			// changes the spinner value, the listener sets the default position policy on the
			// model.
			numMajorTickMarksSbx.setValue(new Integer(4));
		}
		specifyMajorTickCbx.setEnabled(vstatus);
		numMajorTickMarksSbx.setEnabled(specifyMajorTickCbx.isSelected());

		vstyle = axisModel.getMinorTickStyle().getLineStyle().getVisibilityPolicy();   
		vstatus = vstyle == GraphConstants.TRUE
			|| vstyle == GraphConstants.AUTOMATIC;   

		minorTickMarkCbx.setSelected(vstatus);
		
		// A minor count of exactly 4 is read as not specified: a count of 4 leaves the box
		// unchecked with the spinner at 4, while a count of 7 checks it and shows 7.
		int minorTickCount =  axisModel.getContinuousMinorTickCount();
		specifyMinorTickCbx.setSelected(minorTickCount != 4);
		if ( specifyMinorTickCbx.isSelected()) {
			
			numMinorTickMarksSbx.setValue(new Integer(minorTickCount));
		}
		else {
			numMinorTickMarksSbx.setValue(new Integer(4));
		}
		specifyMinorTickCbx.setEnabled(vstatus);
		numMinorTickMarksSbx.setEnabled(specifyMinorTickCbx.isSelected());
		
	}

	/**
	* This method resets the values of the text components from the current
	* axis model.
	*
	*/
	protected void initTextControls() {
		labelOptionsBtn.setCurrentFont(axisModel.getLabelTextStyle()
									   .getFont());
		labelOptionsBtn.setColor(axisModel.getLabelTextStyle().getColor());
		valueOptionsBtn.setCurrentFont(axisModel.getValueTextStyle()
									   .getFont());
		valueOptionsBtn.setColor(axisModel.getValueTextStyle().getColor());
		// Label and value visibility are independent of each other and do not disable the font
		// buttons.
		textLabelCbx.setSelected(axisModel.getLabelTextStyle().isVisible());
		textValueCbx.setSelected(axisModel.getValueTextStyle().isVisible());
	}

	/**
	* This method initializes all controls at the top.
	*
	*/
	protected void initTopPanel() {
		GridBagConstraints gc;

		// Two by two grid: the axis label and combo fill the first row, and an empty label puts
		// the reverse check box in the right-hand column of the second row.
		JPanel topPanel = new JPanel( new GridLayout(2, 2, 5, 5));
		topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		String labelStr = RB.getStringResource(RB_KEY, "Axis.txt");
		
		JLabel axisModelLbl = new JLabel(Util.getLabelWithoutMnemonic(labelStr) );
		
		topPanel.add(axisModelLbl);
		
		// The control shows the text returned by Util.getLabelWithoutMnemonic, while
		// GraphUtil.setMnemonic receives the unmodified resource string; every labelled control
		// here uses the same pairing.
		GraphUtil.setMnemonic(axisModelLbl, labelStr );
		
		styleCombo = new JComboBox();
		
		// Links the label to the combo so that the label's mnemonic moves focus to the combo.
		axisModelLbl.setLabelFor(styleCombo);
		
		GraphAxisModelInfo[] axesModels = GraphAxisInfo.getGraphAxisModels( chart);
		// A null array leaves the combo empty, in which case initialize keeps using the earlier
		// axis model.
		if ( axesModels != null ) 
		{
			for ( int i = 0; i < axesModels.length; i ++ ) {
				styleCombo.addItem(axesModels[i]);
			}
		}

		// Registered after filling: adding the first item selects it and fires an action event,
		// which would otherwise reach initControls while reverseAxisCbx and the other controls are
		// still null.
		styleCombo.addActionListener(new AxisPropertiesComboListener());
		topPanel.add(styleCombo);
		
		JLabel lbl2 = new JLabel();
		topPanel.add(lbl2);
		
		labelStr = RB.getStringResource(RB_KEY, "ReverseAxis.txt");
		reverseAxisCbx = new JCheckBox(Util.getLabelWithoutMnemonic(labelStr) );
		GraphUtil.setMnemonic(reverseAxisCbx, labelStr );
		
		topPanel.add(reverseAxisCbx);
		reverseAxisCbx.addActionListener(new AxisPropertiesCheckBoxListener());

		// Zero weight in both directions keeps this section at its preferred size; only the blank
		// panel grows.
		gc = new GridBagConstraints();
		gc.gridwidth = gc.REMAINDER;
		gc.fill = gc.BOTH;
		gc.weighty = 0;
		gc.weightx = 0;
		layout.setConstraints(topPanel, gc);
		add(topPanel);
	}

	/**
	 * Enables or disables the width and color controls together without touching the model.
	 */
	public void enableLineControls(boolean enable) {
		lineWidthLbl.setEnabled(enable);
		lineWidthCombo.setEnabled(enable);
		lineColorLbl.setEnabled(enable);
		lineColorEditor.setEnabled(enable);
	}

	/**
	* This method initializes all controls in the line panel.
	*
	*/
	protected void initLinePanel() {
		JPanel linesPanel = new JPanel();

		TitledBorder linePlotLineBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "Line.txt") );
		linesPanel.setBorder( new CompoundBorder( linePlotLineBorder, new EmptyBorder(0, 5, 5, 5) ) );
		GridBagConstraints gc;
		// Three rows with the column count derived from the six components, giving two columns:
		// the show check box beside an empty label, then width and color each as a label plus an
		// editor.
		linesPanel.setLayout( new GridLayout(3, 0, 5, 5));

		//style
		String labelStr = RB.getStringResource(RB_KEY, "ShowAxisLine.txt");
		showAxisLineCbx = new JCheckBox(Util.getLabelWithoutMnemonic(labelStr));
		linesPanel.add(showAxisLineCbx);
		showAxisLineCbx.addActionListener(new AxisPropertiesCheckBoxListener());
		GraphUtil.setMnemonic(showAxisLineCbx, labelStr );

		JLabel valLbl = new JLabel();
		linesPanel.add(valLbl);

		//width
		labelStr = RB.getStringResource(RB_KEY, "Width.txt" );
		lineWidthLbl = new JLabel(Util.getLabelWithoutMnemonic(labelStr) );
		linesPanel.add(lineWidthLbl);
		GraphUtil.setMnemonic(lineWidthLbl, labelStr );

		String[] pointString = new String[6];
		for (int i = 0; i < pointString.length; i++) {
			// Index i reads resource Point(i+1), e.g. index 0 uses Point1.txt, matching the index
			// + 1 px mapping.
			pointString[i] = RB.getStringResource(RB_KEY, "Point" + (i + 1) + ".txt" );
		
		}

		lineWidthCombo = new JComboBox();
		lineWidthLbl.setLabelFor(lineWidthCombo);

		for (int i = 0; i < pointString.length; i++) {
			lineWidthCombo.addItem(pointString[i]);
		}

		linesPanel.add(lineWidthCombo);
		// Added after the items so that filling the combo sets no thickness on the model.
		lineWidthCombo.addActionListener(new AxisPropertiesComboListener());

		//color
		labelStr = RB.getStringResource(RB_KEY, "Color.txt");
		lineColorLbl = new JLabel(Util.getLabelWithoutMnemonic(labelStr));
		linesPanel.add(lineColorLbl);
		GraphUtil.setMnemonic(lineColorLbl, labelStr );

		lineColorEditor = new ColorEditorComponent(null);
		lineColorLbl.setLabelFor(lineColorEditor);
		linesPanel.add(lineColorEditor);
		lineColorEditor.addActionListener(new AxisPropertiesColorListener());

		gc = new GridBagConstraints();
		gc.gridwidth = gc.REMAINDER;
		gc.fill = gc.BOTH;
		gc.weighty = 0;
		gc.weightx = 0;
		layout.setConstraints(linesPanel, gc);
		add(linesPanel);
	}

	/**
	* This method initializes all controls in the tick marks panel.
	*
	*/
	protected void initTickMarksPanel() {
		JPanel tickMarksPanel = new JPanel();

		TitledBorder borderLine = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "TickMarks.txt"));
		tickMarksPanel.setBorder(new CompoundBorder(borderLine,
												new EmptyBorder(0, 5, 5, 5)));
		GridBagConstraints gc;
		// Four rows of one component each: major check box, indented major count row, minor check
		// box, indented minor count row.
		tickMarksPanel.setLayout(new GridLayout(4, 0, 5, 5));
		//major tick marks
		String labelStr = RB.getStringResource(RB_KEY, "MajorTicks.txt");
		majorTickMarkCbx = new JCheckBox(Util.getLabelWithoutMnemonic(labelStr));
		
		tickMarksPanel.add(majorTickMarkCbx);
		majorTickMarkCbx.addActionListener(new AxisPropertiesCheckBoxListener());
		GraphUtil.setMnemonic(majorTickMarkCbx, labelStr );

		JPanel majorTicksPanel = new JPanel( new BorderLayout() );
		// Three spaces in the west slot indent the count row under its tick check box, and the 50
		// px strut adds further space before the specify box.
		majorTicksPanel.add(new JLabel("   "), "West");

		labelStr = RB.getStringResource(RB_KEY, "SpecifyNumber.txt");
		specifyMajorTickCbx = new JCheckBox(Util.getLabelWithoutMnemonic(labelStr));
		specifyMajorTickCbx.addActionListener(new AxisPropertiesCheckBoxListener());
		GraphUtil.setMnemonic(specifyMajorTickCbx, labelStr );


		JPanel majorSpinnerPanel = new JPanel( new BorderLayout() );
		JPanel checkBoxPanel = new JPanel(new BorderLayout());
		
		checkBoxPanel.add(specifyMajorTickCbx, "East");
		checkBoxPanel.add(Box.createHorizontalStrut(50), "West");

		majorSpinnerPanel.add(checkBoxPanel, "West");
		numMajorTickMarksSbx = new JSpinner();

		Integer startCY = new Integer(5);
		Integer minCY = new Integer(2);
		Integer maxCY = new Integer(30);
		Integer stepCY = new Integer(1);
		// The major count spinner starts at 5 and moves in steps of 1 between 2 and 30.
		SpinnerNumberModel snmSamples = new SpinnerNumberModel(startCY, minCY, maxCY, stepCY);

		numMajorTickMarksSbx.setModel(snmSamples);
		majorSpinnerPanel.add(numMajorTickMarksSbx, "East");
		majorTicksPanel.add(majorSpinnerPanel);
		
		tickMarksPanel.add(majorTicksPanel);
		
		numMajorTickMarksSbx.addChangeListener(new AxisPropertiesSpinnerListener());

		//minor tick marks
		labelStr = RB.getStringResource(RB_KEY, "MinorTicks.txt");
		minorTickMarkCbx = new JCheckBox(Util.getLabelWithoutMnemonic(labelStr));
		tickMarksPanel.add(minorTickMarkCbx);
		GraphUtil.setMnemonic(minorTickMarkCbx, labelStr );
		minorTickMarkCbx.addActionListener(new AxisPropertiesCheckBoxListener());

		JPanel minorTicksPanel = new JPanel( new BorderLayout() );
		minorTicksPanel.add(new JLabel("   "), "West");

		JPanel minorSpinnerPanel = new JPanel( new BorderLayout() );
		JPanel minorCheckBoxPanel = new JPanel(new BorderLayout());

		labelStr = RB.getStringResource(RB_KEY, "SpecifyNumberMinor.txt");
		specifyMinorTickCbx = new JCheckBox(Util.getLabelWithoutMnemonic(labelStr));
		
		minorCheckBoxPanel.add(specifyMinorTickCbx, "East");
		minorCheckBoxPanel.add(Box.createHorizontalStrut(50), "West");
		GraphUtil.setMnemonic(specifyMinorTickCbx, labelStr );
		
		specifyMinorTickCbx.addActionListener(new AxisPropertiesCheckBoxListener());
		minorSpinnerPanel.add(minorCheckBoxPanel, "West");
		
		numMinorTickMarksSbx = new JSpinner();
		startCY = new Integer(5);
		// Minor counts may go down to 1, below the major minimum of 2.
		minCY = new Integer(1);
		maxCY = new Integer(30);
		stepCY = new Integer(1);
		snmSamples = new SpinnerNumberModel(startCY, minCY, maxCY, stepCY);

		numMinorTickMarksSbx.setModel(snmSamples);
		numMinorTickMarksSbx.addChangeListener(new AxisPropertiesSpinnerListener());
		minorSpinnerPanel.add(numMinorTickMarksSbx, "East");
		minorTicksPanel.add(minorSpinnerPanel);
		tickMarksPanel.add(minorTicksPanel);

		gc = new GridBagConstraints();
		gc.gridwidth = gc.REMAINDER;
		gc.fill = gc.BOTH;
		gc.weighty = 0;
		gc.weightx = 0;
		layout.setConstraints(tickMarksPanel, gc);
		add(tickMarksPanel);
	}

	/**
	* This method initializes all components inside the text panel and
	* sets the title of the panel.
	*
	*/
	protected void initTextPanel() {
		JPanel textPanel = new JPanel();

		TitledBorder textBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "Text.txt"));
		textPanel.setBorder(new CompoundBorder(textBorder,
											   new EmptyBorder(0, 5, 5, 5)));
		GridBagConstraints gc;
		// Two by two: each text kind has a visibility check box beside a font button that also
		// carries the color.
		GridLayout gridlayout = new GridLayout(2, 2, 5, 5);

		textPanel.setLayout(gridlayout);
		gridlayout.setHgap(5);
		gridlayout.setVgap(5);

		String labelStr = RB.getStringResource(RB_KEY, "Label.txt");
		textLabelCbx = new JCheckBox(Util.getLabelWithoutMnemonic(labelStr) );
		textPanel.add(textLabelCbx);
		GraphUtil.setMnemonic(textLabelCbx, labelStr );
		textLabelCbx.addActionListener(new AxisPropertiesCheckBoxListener());
		labelOptionsBtn = new FontButton();
		textPanel.add(labelOptionsBtn);
		labelOptionsBtn.addFontListener(new AxisPropertiesFontListener());
		labelStr = RB.getStringResource(RB_KEY, "Value.txt");
		textValueCbx = new JCheckBox(Util.getLabelWithoutMnemonic(labelStr ) );
		textPanel.add(textValueCbx);
		textValueCbx.addActionListener(new AxisPropertiesCheckBoxListener());
		valueOptionsBtn = new FontButton();
		textPanel.add(valueOptionsBtn);
		valueOptionsBtn.addFontListener(new AxisPropertiesFontListener());

		gc = new GridBagConstraints();
		gc.gridwidth = gc.REMAINDER;
		gc.fill = gc.BOTH;
		gc.weighty = 0;
		gc.weightx = 0;
		layout.setConstraints(textPanel, gc);
		add(textPanel);
	}

	/**
	* This method adds a blank panel that takes up the remaining space.
	*
	*/
	protected void initBlankPanels() {
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gc;
		gc = new GridBagConstraints();
		gc.gridwidth = gc.REMAINDER;
		gc.fill = gc.BOTH;
		// The only section with nonzero weight, so it takes all extra space and keeps the other
		// sections packed at the top.
		gc.weighty = 1;
		gc.weightx = 1;
		layout.setConstraints(buttonPanel, gc);
		add(buttonPanel);
	}

	/**
	 * Writes the spinner value when a count is specified and 4 otherwise, which
	 * initTickMarksControls reads back as not specified; e.g. unchecking the box with the spinner
	 * at 9 stores 4.
	 */
	protected void updateMinorTickCount() {
		if ( specifyMinorTickCbx.isSelected() ) {
			int tickCount = ( (Integer) numMinorTickMarksSbx.getValue()).intValue();
			axisModel.setContinuousMinorTickCount(tickCount);
		}
		else {
			axisModel.setContinuousMinorTickCount(4);
		}
	}

	/**
	 * Unchecking only switches to the default position policy and leaves the stored major count as
	 * it was, unlike the minor case.
	 */
	protected void updateMajorTickCount() {
		if ( specifyMajorTickCbx.isSelected() ) {
			int tickCount = ( (Integer) numMajorTickMarksSbx.getValue()).intValue();
			axisModel.setContinuousMajorTickPositionPolicy(GraphConstants.TICK_POSITION_COUNT);
			axisModel.setContinuousMajorTickCount(tickCount);
		}
		else {
			axisModel.setContinuousMajorTickPositionPolicy(GraphConstants.TICK_POSITION_DEFAULT);
		}
	}

	//action listeners
	class AxisPropertiesComboListener
		implements ActionListener {
		/**
		 * One listener class serves both combos and tells them apart by the event source.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			if (source == styleCombo) {
				// Swaps the model that all later edits target and reloads every control from it;
				// the cast requires each combo item to be a GraphAxisModelInfo.
				axisModel = ((GraphAxisModelInfo)styleCombo.getSelectedItem()).getAxisModel();
				initControls();
			} else if (source == lineWidthCombo) {
				// Index 0 stores 1 px and index 5 stores 6 px.
				axisModel.getAxisLineStyle().setThickness(new BaseLength(
					lineWidthCombo.getSelectedIndex() + 1, "px"));
			}
		}
	}

	class AxisPropertiesColorListener
		implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == lineColorEditor) {
				axisModel.getAxisLineStyle().setColor(lineColorEditor.
					getColor());
			}

		}
	}

	class AxisPropertiesSpinnerListener
		implements ChangeListener {
		/**
		 * Fires on every value change, including changes made by initTickMarksControls, so the
		 * model is updated from the current specify box state each time.
		 */
		public void stateChanged(ChangeEvent e) {
			Object source = e.getSource();
			if ( source == numMajorTickMarksSbx )
			{
				updateMajorTickCount();
			}
			else if ( source == numMinorTickMarksSbx )
			{
				updateMinorTickCount();
			}
		}
	}

	class AxisPropertiesCheckBoxListener
		implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			// Each branch writes one setting straight into the current axisModel, and visibility
			// is stored only as TRUE or FALSE.
			if (source == showAxisLineCbx) {
				((LineStyle)axisModel.getAxisLineStyle()).setVisibilityPolicy(
					showAxisLineCbx.isSelected()
					? GraphConstants.TRUE
					: GraphConstants.FALSE);
				enableLineControls(showAxisLineCbx.isSelected());
			} else if (source == textLabelCbx) {
				axisModel.getLabelTextStyle().setVisible(textLabelCbx.
					isSelected());
			} else if (source == textValueCbx) {
				axisModel.getValueTextStyle().setVisible(textValueCbx.
					isSelected());
			} else if (source == reverseAxisCbx) {
				axisModel.setReverseDirection(reverseAxisCbx.
											  isSelected());
			} else if (source == majorTickMarkCbx) {
				boolean enable = majorTickMarkCbx.isSelected();
				int visibilityPolicy = enable 
					?  GraphConstants.TRUE
					:  GraphConstants.FALSE;
				axisModel.getMajorTickStyle().getLineStyle().setVisibilityPolicy(visibilityPolicy);
				// Turning ticks on also pushes the current specify choice and count into the
				// model; turning them off leaves the counts untouched.
				if ( enable ) {
					updateMajorTickCount();
				}
				specifyMajorTickCbx.setEnabled(enable);
				// The count spinner is usable only while both the tick box and its specify box are
				// checked.
				numMajorTickMarksSbx.setEnabled(specifyMajorTickCbx.isSelected() && enable);
			} else if (source == minorTickMarkCbx) {
				boolean enable = minorTickMarkCbx.isSelected();
				int visibilityPolicy = enable 
					?  GraphConstants.TRUE
					:  GraphConstants.FALSE;
				axisModel.getMinorTickStyle().getLineStyle().setVisibilityPolicy(visibilityPolicy);
				if ( enable ) {
					updateMinorTickCount();     
				}
				specifyMinorTickCbx.setEnabled(enable);
				numMinorTickMarksSbx.setEnabled(specifyMinorTickCbx.isSelected() && enable);
			} else if (source == specifyMajorTickCbx) {
				// The specify box can only be clicked while its tick box has enabled it, so its
				// own state alone decides whether the spinner is enabled.
				updateMajorTickCount();
				numMajorTickMarksSbx.setEnabled(specifyMajorTickCbx.isSelected());
			} else if (source == specifyMinorTickCbx) {
				updateMinorTickCount();
				numMinorTickMarksSbx.setEnabled(specifyMinorTickCbx.isSelected());
			}
		}
	}

	class AxisPropertiesFontListener
		implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			// Font and color are copied together on every font event from a button.
			if (source == labelOptionsBtn) {
				axisModel.getLabelTextStyle().setFont(
					labelOptionsBtn.getCurrentFont());
				axisModel.getLabelTextStyle().setColor(labelOptionsBtn.
					getColor());
			} else if (source == valueOptionsBtn) {
				axisModel.getValueTextStyle().setFont(
					valueOptionsBtn.getCurrentFont());
				axisModel.getValueTextStyle().setColor(valueOptionsBtn.
					getColor());
			}

		}
	}
}
