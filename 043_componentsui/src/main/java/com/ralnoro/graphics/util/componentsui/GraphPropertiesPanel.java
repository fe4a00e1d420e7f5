package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Shows properties of the styles of the chart.
 */
public class GraphPropertiesPanel extends JPanel {

	// Resource key prefix
	public static final String RB_KEY = "GraphPropertiesPanel.";

	/** custom string */
	String customString = null;


	String[] graphStrings;
	GraphPropertiesLabel[] graphLabels;

	JComboBox schemeCombo;
	JComboBox styleCombo;
	FillEditorComponent backgroundEditor;

	JButton editStyleBtn;

	/** the Chart */
	Graph chart;

	/** gui set up */
	GridBagLayout gridBagLayout = new GridBagLayout();

	/** dialogs */
	StyleEditorDialog styleEditorDialog = null;
	FillTypeDialog fillTypeDialog = null;

	/** prevent everything in the panel from reacting to bogus events **/
	boolean chartChanged = false;

	// Controls appearing with a lined border
	JRadioButton backPlacementCbx;
	JComboBox directionCombo;
	JRadioButton frontPlacementCbx;
	JLabel placementLbl;

	JRadioButton graphDepth2DCbx;
	JRadioButton graphDepth3DCbx;

	boolean controlsAdded = false;

	/** the parent container **/
	Container parent;

	public GraphPropertiesPanel(String name, FillTypeDialog fillTypeDialog) {
		setLayout(gridBagLayout);

		this.fillTypeDialog = fillTypeDialog;

		// "Custom" is looked up once here, and all combos and listeners compare against this same
		// string.
		customString = RB.getStringResource(RB_KEY, "Custom.txt");

	}

	/**
	 * Sets the object on which the property panel is to act. In this case, the
	 * object should be a Graph.
	 * @param obj the object
	 */
	public void setObject(Object obj) {
		// Any argument that is not a Graph is ignored, and the previous chart and controls stay as
		// they were.
		if (obj instanceof Graph) {
			chart = (Graph) obj;
			// If Object is set then set values appropriate that.
			initialize();

			// The flag is set only after initialize, so the listener events raised while the
			// controls are filled are ignored. Until the first Graph arrives, every listener
			// returns without touching the chart.
			chartChanged = true;

		}
	}

	/**
	 * Initializes the panel.
	 */
	protected void initialize() {
		// The sections are built only once, so the type of the first chart decides which sections
		// and controls exist. Later calls only refresh the values.
		if (! controlsAdded) {
			initTopPanel();
			initColorsPanel();
			// Add depth button
			if (chart instanceof BarChart || chart instanceof PieChart || (chart instanceof BarLineChart)) {
				initDepthPanel();
			}
			if (!(chart instanceof PieChart) && !(chart instanceof RadarChart)) {
				initGridlinesPanel();
			}
			initBottomPanel();
			initFillerPanel();
			if (chart instanceof PieChart || (chart instanceof RadarChart)) {
				initPieFillerPanel();
			}
			controlsAdded = true;
		}
		initControls();
	}

	/**
	 * Initialize each control in the panel with the corresponding value from
	 * the Chart.
	 */
	public void initControls() {
		// The flag is saved, cleared and restored so that every setSelected and setSelectedItem
		// below fires listeners that return at once, and the chart is not rewritten from its own
		// values. Anything that refreshes controls outside this method needs the same save, clear
		// and restore.
		boolean changedFlag = chartChanged;
		// apply changes to chart, first set flag to false
		chartChanged = false;

		initStyleControls();
		initColorsControls();
		if ((chart instanceof PieChart || chart instanceof BarChart || chart instanceof BarLineChart) && graphDepth2DCbx != null) {
			initDepthControls();
		}
		if (!(chart instanceof PieChart) && !(chart instanceof RadarChart) && directionCombo != null) {
			initGridlinesControls();
		}
		initBottomControls();

		//set the flag back
		chartChanged = changedFlag;
	}

	/**
	 * Initialize 2D and 3D radio buttons
	 */
	protected void initDepthControls() {
		// Exactly one of the two buttons is selected.
		boolean is2Dimension = GraphPropertiesInfo.isDepth2D(chart);
		graphDepth2DCbx.setSelected(is2Dimension);
		graphDepth3DCbx.setSelected(!is2Dimension);
	}

	/**
	 * Initialize the chart style combo box.
	 */
	protected void initStyleControls() {
		// which style does the graph have now?
		GraphStyle chartStyle = new AppliedStyles(chart).asGraphStyle();
		String chartStyleName = GraphStyleInfo.getGraphStyleName(chartStyle.getName());

		// if the chart was modified then it is Custom!
		if (chartStyle.isModified()) {
			// A style that matches one of our names but has been modified is still shown as
			// "Custom".
			chartStyleName = null;
		}

		// if the chart style and isn't any one of ours then it is Custom!
		if (chartStyleName == null) {
			styleCombo.setSelectedItem(customString); // "Custom"
		} else {
			styleCombo.setSelectedItem(chartStyleName); // our style
		}
	}

	/**
	 * Initialize the chart's colors combo box and the Background editor.
	 */
	protected void initColorsControls() {
		// update the background FillEditor from the style currently on the chart.
		FillStyle bgfs = new AppliedStyles(chart).asGraphStyle().getBackgroundFillStyle();
		backgroundEditor.setStyle(bgfs);

		// update the color scheme combo box
		int chartColorSchemeId = chart.getAppliedColorSchemeName();

		// get the name of the current color scheme
		String colorSchemeName = null;
		// A scheme id that is not valid, or has no localized name, is shown as "Custom".
		if (ColorScheme.SCHEME.isValid(chartColorSchemeId)) {
			colorSchemeName = ColorScheme.SCHEME.toLocalizedName(chartColorSchemeId);
		}

		if (colorSchemeName == null) {
			schemeCombo.setSelectedItem(customString); // "Custom"
		} else {
			schemeCombo.setSelectedItem(colorSchemeName);
		}
	}

	/**
	 * Initialize the gridlines direction combo box and placement buttons.
	 */
	protected void initGridlinesControls() {
		String bothItem = RB.getStringResource(RB_KEY, "Both.txt");
		String verticalItem = RB.getStringResource(RB_KEY, "Vertical.txt");
		String horizontalItem = RB.getStringResource(RB_KEY, "Horizontal.txt");
		int gridVisType = GraphPropertiesInfo.getGridlinesVisible(chart);

		boolean isEnabled = true;

		// The codes read here match the direction combo: 0 vertical, 1 horizontal, 2 both, -1
		// none. Any other value leaves the combo as it was and the placement controls enabled.
		if (gridVisType == 1) {
			directionCombo.setSelectedItem(horizontalItem);
		} else if (gridVisType == 0) {
			directionCombo.setSelectedItem(verticalItem);
		}

		if (gridVisType == 2) {
			directionCombo.setSelectedItem(bothItem);
		}

		if (gridVisType == -1) {
			// None
			directionCombo.setSelectedItem(RB.getStringResource(RB_KEY, "None.txt"));
			isEnabled = false;
		}

		backPlacementCbx.setEnabled(isEnabled);
		frontPlacementCbx.setEnabled(isEnabled);
		placementLbl.setEnabled(isEnabled);
		// Back is selected first because the buttons share a ButtonGroup. Selecting front clears
		// back. Setting front to false does not clear back, so back stays selected and exactly one
		// button is on.
		backPlacementCbx.setSelected(true);

		boolean isInFront = GraphPropertiesInfo.isGridlinesInFront(chart, gridVisType);
		frontPlacementCbx.setSelected(isInFront);
	}

	/**
	 * Initialize the controls of the bottom panel.
	 */
	protected void initBottomControls() {

	}

	
	/**
	 * Add the top panel holds the list of chart style names.
	 */
	protected void initTopPanel() {
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		// Add the chart Style label
		String styleStr = RB.getStringResource(RB_KEY, "Style.txt");
		JLabel label = new JLabel(Util.getLabelWithoutMnemonic(styleStr));
		panel.add(label);

		// Set up mnemonic
		GraphUtil.setMnemonic(label, styleStr);

		// Add the chart styleCombo
		styleCombo = new JComboBox();
		label.setLabelFor(styleCombo);
		// "Custom" is item 0, ahead of the style names. The listener is attached only after all
		// items are added, so the selection made while filling the combo reaches no listener.
		styleCombo.addItem(customString);
		for (int i = 0; i < GraphStyleInfo.GRAPH_STYLE_NAMES.length; i++) {
			styleCombo.addItem(GraphStyleInfo.GRAPH_STYLE_NAMES[i]);
		}
		styleCombo.addActionListener(new GraphPropertiesComboListener());
		panel.add(styleCombo);

		panel.add(new JLabel()); // add filler for the empty column

		// Add edit style button
		String editStyleStr = RB.getStringResource(RB_KEY, "EditStyle.txt");
		editStyleBtn = new JButton(Util.getLabelWithoutMnemonic(editStyleStr));
		editStyleBtn.addActionListener(new GraphPropertiesButtonListener());

		// set up the mnemonics
		GraphUtil.setMnemonic(editStyleBtn, editStyleStr);

		panel.add(editStyleBtn);

		// Every section uses REMAINDER width, so each one gets its own full-width row. The order
		// of the init calls in initialize is therefore the top-to-bottom order.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagLayout.setConstraints(panel, gridBagConstraints);
		add(panel);
	}

	/** add the Colors panel **/
	protected void initColorsPanel() {
		// Add titled border panel
		JPanel panel = new JPanel();
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "Colors.txt"));
		panel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5)));
		panel.setLayout(new GridLayout(0, 2, 5, 5));

		// Add the label
		String schemeStr = RB.getStringResource(RB_KEY, "Scheme.txt");
		JLabel label = new JLabel(Util.getLabelWithoutMnemonic(schemeStr));

		// Set up mnemonic
		GraphUtil.setMnemonic(label, schemeStr);
		panel.add(label);

		// Add the combo box containing the standard color schemes
		schemeCombo = new JComboBox();
		label.setLabelFor(schemeCombo);
		// get schemeNames
		String[] schemeNames = GraphColorSchemeInfo.COLOR_SCHEME_NAMES;
		// add "Custom"
		schemeCombo.addItem(customString);

		for (int i = 0; i < schemeNames.length; i++) {
			schemeCombo.addItem(schemeNames[i]);
		}

		//initColorsControls() will change this
		schemeCombo.setSelectedIndex(0);

		// Index i + 1 is used because "Custom" sits at index 0, ahead of the scheme names. This
		// runs before the listener is attached, so the selection reaches no listener.
		for (int i = 0; i < schemeNames.length; i++) {
			// check to see if the schemeNames[i] is customString and adjust index value
			if (customString != null && customString.equals(schemeNames[i])) {
				schemeCombo.setSelectedIndex(i + 1);
				break;
			}
		}

		schemeCombo.addActionListener(new GraphPropertiesComboListener());
		panel.add(schemeCombo);

		// add the Background label
		JLabel background = new JLabel(Util.getLabelWithoutMnemonic(RB.getStringResource(RB_KEY, "Background.txt")));
		panel.add(background);

		// Set up mnemonic
		GraphUtil.setMnemonic(background, RB.getStringResource(RB_KEY, "Background.txt"));


		// add the Background fill editor
		backgroundEditor = new FillEditorComponent(fillTypeDialog, RB.getStringResource(RB_KEY, "BackgroundEditor.txt"));
		backgroundEditor.addActionListener(new GraphPropertiesFillListener());
		background.setLabelFor(backgroundEditor);
		panel.add(backgroundEditor);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagLayout.setConstraints(panel, gridBagConstraints);
		add(panel);
	}


	/**
	 * Strips the whitespace from a string.
	 */
	protected String stripWhitespace(String str) {
		String stripped = null;
		StringBuffer strippedBuffer = null;

		// A null argument returns null.
		if ((str != null) && ((stripped = str) != null) && ((strippedBuffer = new StringBuffer(stripped.length())) != null)) {
			char ch;

			for (int i = 0; i < stripped.length(); i++) {
				// Every char at or below 32 is dropped, including interior spaces and control
				// chars. For example, " a b\tc " becomes "abc".
				if ((ch = stripped.charAt(i)) > (char) 32) {
					strippedBuffer.append(ch);
				}
			}

			stripped = strippedBuffer.toString();
		}

		return (stripped);
	}

	/**
	 * Add the Depth panel with the 2D and 3D buttons
	 */
	protected void initDepthPanel() {
		JPanel panel = new JPanel();
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "Depth.txt"));
		panel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5)));
		panel.setLayout(new BorderLayout());
		// create inner panel containing the radio buttons
		JPanel panel2 = new JPanel(new GridLayout(0, 2, 5, 5));
		ButtonGroup buttonGroup = new ButtonGroup();
		String label = RB.getStringResource(RB_KEY, "2D.txt");;
		graphDepth2DCbx = new JRadioButton(Util.getLabelWithoutMnemonic(label));

		panel.add(panel2, BorderLayout.CENTER);

		// Create 3D button
		label = RB.getStringResource(RB_KEY, "3D.txt");;
		graphDepth3DCbx = new JRadioButton(Util.getLabelWithoutMnemonic(label));

		// The ButtonGroup keeps 2D and 3D mutually exclusive.
		buttonGroup.add(graphDepth2DCbx);
		buttonGroup.add(graphDepth3DCbx);

		// set the mnemonics
		GraphUtil.setMnemonic(graphDepth2DCbx, RB.getStringResource(RB_KEY, "2D.txt"));
		GraphUtil.setMnemonic(graphDepth3DCbx, RB.getStringResource(RB_KEY, "3D.txt"));

		panel2.add(graphDepth2DCbx);
		panel2.add(graphDepth3DCbx);

		graphDepth2DCbx.addActionListener(new GraphPropertiesCheckboxListener());
		graphDepth3DCbx.addActionListener(new GraphPropertiesCheckboxListener());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagLayout.setConstraints(panel, gridBagConstraints);
		add(panel);
	}

	/**
	 * Add the gridlines panel of the panel.
	 */
	protected void initGridlinesPanel() {
		JPanel panel = new JPanel();
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "GridLines.txt"));
		panel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5)));
		panel.setLayout(new GridLayout(0, 2, 5, 5));

		// Add the direction label
		String directionStr = RB.getStringResource(RB_KEY, "Direction.txt");
		JLabel label = new JLabel(Util.getLabelWithoutMnemonic(directionStr));
		panel.add(label);

		// Set up mnemonic
		GraphUtil.setMnemonic(label, directionStr);

		directionCombo = new JComboBox();
		directionCombo.addItem(RB.getStringResource(RB_KEY, "None.txt"));
		directionCombo.addItem(RB.getStringResource(RB_KEY, "Horizontal.txt"));
		directionCombo.addItem(RB.getStringResource(RB_KEY, "Vertical.txt"));
		directionCombo.addItem(RB.getStringResource(RB_KEY, "Both.txt"));


		label.setLabelFor(directionCombo);
		directionCombo.addActionListener(new GraphPropertiesComboListener());
		panel.add(directionCombo);

		// groups the back and front placement radio buttons
		ButtonGroup buttonGroup = new ButtonGroup();

		// placement button labels
		String backStr = RB.getStringResource(RB_KEY, "Back.txt");
		String inFrontStr = RB.getStringResource(RB_KEY, "Front.txt");

		backPlacementCbx = new JRadioButton(Util.getLabelWithoutMnemonic(backStr));
		frontPlacementCbx = new JRadioButton(Util.getLabelWithoutMnemonic(inFrontStr));

		//add listeners
		frontPlacementCbx.addActionListener(new GraphPropertiesCheckboxListener());
		backPlacementCbx.addActionListener(new GraphPropertiesCheckboxListener());

		// set the mnemonics
		GraphUtil.setMnemonic(frontPlacementCbx, inFrontStr);
		GraphUtil.setMnemonic(backPlacementCbx, backStr);

		buttonGroup.add(backPlacementCbx);
		buttonGroup.add(frontPlacementCbx);

		JPanel buttonPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		buttonPanel.add(backPlacementCbx);
		buttonPanel.add(frontPlacementCbx);

		// Add placement label
		placementLbl = new JLabel(RB.getStringResource(RB_KEY, "Placement.txt"));

		panel.add(placementLbl);
		panel.add(buttonPanel);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagLayout.setConstraints(panel, gridBagConstraints);
		add(panel);
		
	}

	/**
	 * Filler panel getting weightx 1 and weighty 7, used for pie and radar charts.
	 */
	protected void initPieFillerPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Add filler
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		// Extra vertical space is split by weighty among the filler rows; the top, colors, depth
		// and gridlines rows have weighty 0 and get none. For a pie chart the weights are bottom
		// 1, filler 5 and pie filler 7, so the pie filler takes 7 of every 13 extra pixels.
		gridBagConstraints.weighty = 7;
		gridBagLayout.setConstraints(panel, gridBagConstraints);
		add(panel);
	}

	/**
	 * Filler panel getting weightx 1 and weighty 5
	 */
	protected void initFillerPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Add filler
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		// Without a pie filler, the weights are bottom 1 and filler 5, so this filler takes 5 of
		// every 6 extra pixels.
		gridBagConstraints.weighty = 5;
		gridBagLayout.setConstraints(panel, gridBagConstraints);
		add(panel);
	}




	/**
	 * Add the bottom panel.
	 */
	protected void initBottomPanel() {
		JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setLayout(new GridLayout(0, 1, 5, 5));


		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagLayout.setConstraints(panel, gridBagConstraints);

		add(panel);
	}

	/**
	 * Chart style has been changed outside of the StyleEditor.
	 * Set styleCombo to "Custom".
	 */
	public void setStyleToCustom() {
		// The flag is cleared around the selection so the combo listener does not react. Because
		// "Custom" is never applied, the chart keeps its current style.
		boolean changedFlag = chartChanged;

		// apply changes to chart, first set flag to false
		chartChanged = false;
		styleCombo.setSelectedItem(customString); // "Custom"

		//set the flag back
		chartChanged = changedFlag;
	}

	/**
	 * Chart color scheme has been changed outside of the StyleEditor.
	 * Set schemeCombo to "Custom".
	 */
	public void setSchemeToCustom() {
		boolean changedFlag = chartChanged;

		// apply changes to chart, first set flag to false
		chartChanged = false;
		schemeCombo.setSelectedItem(customString); // "Custom"

		//set the flag back
		chartChanged = changedFlag;
	}


	/**
	 * Direct listener class for checkbox actions.  Applies the
	 * check box values to the Chart.
	 */
	class GraphPropertiesCheckboxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (! chartChanged) {
				// we are setting up the dialog
				return;
			}
			JRadioButton cb = (JRadioButton) e.getSource();
			if (cb == backPlacementCbx || cb == frontPlacementCbx) {
				boolean isInFront = frontPlacementCbx.isSelected();
				// Placement is always written with code 2, whatever direction the combo shows.
				GraphPropertiesInfo.setGridlinesInFront(chart, 2, isInFront);
			}

			if (cb == graphDepth2DCbx || cb == graphDepth3DCbx) {
				boolean set2d = graphDepth2DCbx.isSelected();
				GraphPropertiesInfo.setDimension(chart, set2d);
			}

		}
	}

	/**
	 * Direct listener class for combo box actions.  Applies the
	 * selected combo box value to the chart.
	 */
	class GraphPropertiesComboListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (! chartChanged) {
				// we are setting up the panel
				return;
			}
			Object source = e.getSource();

			if (source == styleCombo) {
				// The "Custom" entry only reflects a state and is never applied. Selecting it, or
				// a null selection, leaves the chart unchanged.
				String item = (String) styleCombo.getSelectedItem();

				// bail if we were called by a combo box rebuilding itself
				if (item == null || item.equals(customString)) {
					return;
				}

				// Apply chart style
				try {
					// A failed apply is printed and ignored. The initControls below then shows
					// whatever style the chart actually ended up with.
					GraphStyleInfo.applyGraphStyle(chart, item);
				} catch (Exception ee) {
					System.out.println(ee);
					// Just continue if there's a problem applying a style
				}

				// sync ui
				initControls();

			} else if (source == schemeCombo) {
				String item = (String) schemeCombo.getSelectedItem();

				// bail if we were called by a combo box rebuilding itself
				if (item == null || item.equals(customString)) {
					return;
				}

				// Apply the selected color scheme
				try {
					GraphColorSchemeInfo.applyColorScheme(chart, item);
				} catch (Exception ee) {
					System.out.println(ee);
					// Just continue if there's a problem applying a scheme
				}

				// Set up controls appropriately
				initControls();
			}

			else if (source == directionCombo) {
				String item = (String) directionCombo.getSelectedItem();

				// Take care of the different cases

				boolean gridOn = true;
				// Index 0 is set for vertical and index 1 for horizontal, the same codes
				// initGridlinesControls reads. An item matching no resource string changes no
				// gridlines, but placement stays enabled.
				if (item.equals(RB.getStringResource(RB_KEY, "Vertical.txt"))) {
					GraphPropertiesInfo.setGridlinesVisible(chart, 0, true);
					GraphPropertiesInfo.setGridlinesVisible(chart, 1, false);
				} else if (item.equals(RB.getStringResource(RB_KEY, "Horizontal.txt"))) {
					GraphPropertiesInfo.setGridlinesVisible(chart, 0, false);
					GraphPropertiesInfo.setGridlinesVisible(chart, 1, true);
				} else if (item.equals(RB.getStringResource(RB_KEY, "None.txt"))) {
					GraphPropertiesInfo.setGridlinesVisible(chart, 0, false);
					GraphPropertiesInfo.setGridlinesVisible(chart, 1, false);
					gridOn = false;
				} else if (item.equals(RB.getStringResource(RB_KEY, "Both.txt"))) {
					GraphPropertiesInfo.setGridlinesVisible(chart, 0, true);
					GraphPropertiesInfo.setGridlinesVisible(chart, 1, true);
				}

				// Update the rest of the panel
				frontPlacementCbx.setEnabled(gridOn);
				backPlacementCbx.setEnabled(gridOn);
				placementLbl.setEnabled(gridOn);
			}
		}
	}

	/**
	 * Direct listener class for Button Actions.
	 */
	class GraphPropertiesButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (! chartChanged) {
				// we are setting up the panel
				return;
			}
			JButton button = (JButton) e.getSource();

			if (button == editStyleBtn) {
				// Invoke the Style Editor Dialog
				if (styleEditorDialog == null) {
					Container parent = getParent();

					// The search walks up until it finds the nearest Dialog or Frame. If there is
					// none, it stops at null, and null is passed to the Frame constructor.
					while (! ((parent instanceof Dialog) || ((parent instanceof Frame) || (parent == null)))) {
						parent = parent.getParent();
					}

					// The dialog is created once with the first owner found and reused afterwards.
					if (parent instanceof Dialog) {
						styleEditorDialog = new StyleEditorDialog((Dialog) parent, fillTypeDialog, chart);
					} else {
						styleEditorDialog = new StyleEditorDialog((Frame) parent, fillTypeDialog, chart);
					}
				}

				// The reused dialog is given the chart's current styles each time it is opened.
				styleEditorDialog.setAppliedStyles(new AppliedStyles(chart));
				styleEditorDialog.setLocationRelativeTo(editStyleBtn);
				styleEditorDialog.setVisible(true);
				// The controls are resynced from the chart once setVisible returns.
				initControls();
			}
		}
	}

	/**
	 * Direct listener class for Fill Actions.
	 */
	class GraphPropertiesFillListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (! chartChanged) {
				// we are setting up the panel
				return;
			}
			if (e.getSource() == backgroundEditor) {
				GraphStyle graphStyle = new AppliedStyles(chart).asGraphStyle();
				// Only the background fill is replaced. The rest of the applied style is written
				// back unchanged.
				graphStyle.setBackgroundFillStyle(backgroundEditor.getStyle());
				chart.applyGraphStyle(graphStyle);
				// The style no longer matches a named style, so both combos show "Custom". These
				// setters keep the flag raised only while they select, so the change is not fed
				// back.
				setStyleToCustom();
				setSchemeToCustom();
			}
		}
	}

	/**
	 * A label in the Graph properties panel whose preferred size is its
	 * current size.
	 */
	protected static class GraphPropertiesLabel extends JLabel {
		private final GraphPropertiesPanel outer;

		public GraphPropertiesLabel(GraphPropertiesPanel parent, String text) {
			super(text);
			outer = parent;
		}

		/**
		 * The preferred size is the current size, so layout never resizes the label to fit its
		 * text. Before the first layout this size is 0 by 0.
		 */
		public Dimension getPreferredSize() {
			return getSize();
		}
	}
}
