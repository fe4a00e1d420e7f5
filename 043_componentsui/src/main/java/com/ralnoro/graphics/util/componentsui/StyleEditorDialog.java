package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The <code>com.ralnoro.graphics.util.componentsui.StyleEditorDialog</code> class is a dialog for editing the styles of a Graph. It is made up of 4 tabs:
 * <ul>
 * <li>Chart</li>
 * <li>Lines</li>
 * <li>Text</li>
 * <li>Effects</li>
 * </ul>
 *
 */
public class StyleEditorDialog extends JDialog {

	/////////////////////////////////////////////////////////////////////////
	/* Properties */

	// JButtons
	JButton cancelBtn;
	JButton okBtn;
	JButton applyBtn;
	JComboBox styleNameCombo;
	JComboBox colorSchemeCombo;

	// JTabPanel
	JTabbedPane tabs = new JTabbedPane();


	// Tab content components
	com.ralnoro.graphics.util.componentsui.FillEditorComponent backgroundFillEditor;
	ChartStyleEditorTab chartStyleEditorTab;
	LinesStyleEditorTab linesStyleEditorTab;
	TextStyleEditorTab textStyleEditorTab;
	EffectsStyleEditorTab effectsStyleEditorTab;

	// Graph being edit
	Graph chart = null;

	// other stuff
	AppliedStyles appliedStyles;
	AppliedStyles savedStyles;
	String customString = null;
	FillTypeDialog fillTypeDialog = null;

	boolean updateControls = true;


	public static final String RB_KEY = "StyleEditorDialog.";

	/////////////////////////////////////////////////////////////////////////
	/* Methods */

	/*
	*  Constructors
	*/
	public StyleEditorDialog(
		Dialog owner,
		com.ralnoro.graphics.util.componentsui.FillTypeDialog fillTypeDialog,
		Graph graph) {
		super(owner);
		createDialog(fillTypeDialog, graph);
	}
	public StyleEditorDialog(
		Frame frame,
		com.ralnoro.graphics.util.componentsui.FillTypeDialog fillTypeDialog,
		Graph graph) {
		super(frame);
		createDialog(fillTypeDialog, graph);
	}

	/**
	 * Called for each new instance
	 *
	 * @param fillTypeDialog The fill type dialog used by the fill editors.
	 * @param chart The associated graph for this dialog.
	 */
	private void createDialog(FillTypeDialog fillTypeDialog, Graph chart) {

		// Get mlString for custom
		customString = RB.getStringResource(RB_KEY, "Custom.txt");

		// Must be set before getTopPanel runs, because the background FillEditorComponent is built
		// from it.
		this.fillTypeDialog = fillTypeDialog;
		setSize(360,525);
		setResizable(false);
		// Modal, so a call to setVisible(true) blocks until OK or Cancel hides the dialog.
		setModal(true);
		setTitle(RB.getStringResource(RB_KEY,"StyleEditor.txt"));
		this.chart = chart;

		// gridbaglayout which is ued by the dialog
		GridBagLayout dialogGbl = new GridBagLayout();
		getContentPane().setLayout(dialogGbl);

		//
		// create chart, lines, text and effects tabs
		//
		chartStyleEditorTab = new ChartStyleEditorTab(this);
		linesStyleEditorTab = new LinesStyleEditorTab(this);
		textStyleEditorTab =  new TextStyleEditorTab(this);
		effectsStyleEditorTab = new EffectsStyleEditorTab(this);

		tabs.addTab(
			RB.getStringResource(RB_KEY, "Chart.txt"),
			chartStyleEditorTab);

		tabs.addTab(
			RB.getStringResource(RB_KEY, "Lines.txt"),
			linesStyleEditorTab);

		tabs.addTab(
			RB.getStringResource(RB_KEY, "Text.txt"),
			textStyleEditorTab);

		tabs.addTab(
			RB.getStringResource(RB_KEY, "Effects.txt"),
			effectsStyleEditorTab);

		//////////////////////

		// create top panel to be used by this dialog
		GridBagConstraints topPanelConstraints = new GridBagConstraints();
		topPanelConstraints.anchor = GridBagConstraints.CENTER;
		topPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		topPanelConstraints.gridheight = 1;
		topPanelConstraints.fill = GridBagConstraints.BOTH;
		topPanelConstraints.weightx = 0;
		topPanelConstraints.weighty = 0;
		JPanel topPanel = getTopPanel();

		// create button panel to be used by this dialog
		GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.anchor = GridBagConstraints.CENTER;
		buttonPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.fill = GridBagConstraints.BOTH;
		buttonPanelConstraints.weightx = 0;
		buttonPanelConstraints.weighty = 0;
		JPanel buttonPanel = getButtonPanel();

		// Initialize the tabs panel
		GridBagConstraints tabPanelConstraints = new GridBagConstraints();
		tabPanelConstraints.anchor = GridBagConstraints.CENTER;
		tabPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		tabPanelConstraints.gridheight = 1;
		tabPanelConstraints.fill = GridBagConstraints.BOTH;
		tabPanelConstraints.weightx = 1;
		// Only the tabs row has vertical weight, so extra height goes to the tabs. The top panel
		// and button panel keep their preferred heights.
		tabPanelConstraints.weighty = 12;
		
		// and add it on the board
		dialogGbl.setConstraints(topPanel, topPanelConstraints);
		dialogGbl.setConstraints(buttonPanel, buttonPanelConstraints);
		dialogGbl.setConstraints(tabs, tabPanelConstraints);

		// add the panels from top to bottom
		getContentPane().add(topPanel);
		// Components are added top to bottom, and each one takes a full row through REMAINDER.
		getContentPane().add(tabs);
		getContentPane().add(buttonPanel);
	}


	/**
	 * @return The graph associated with this dialog.
	 */
	public com.ralnoro.graphics.components.Graph getGraph() {
		return chart;
	}


	/**
	 * Set the AppliedStyles associated with this object.
	 *
	 */
	public void setAppliedStyles(AppliedStyles appliedStyles) {
		this.appliedStyles = appliedStyles;
	}


	/**
	 * Get the AppliedStyles associated with this object.
	 *
	 * @return The AppliedStyles associated with this chart
	 */
	public AppliedStyles getAppliedStyles() {
		if (appliedStyles == null)
			appliedStyles = new AppliedStyles(chart);

		return appliedStyles;
	}


	/**
	 * Get the FillTypeDialog associated with this object.
	 *
	 * @return The FillTypeDialog associated with this object.
	 */
	public FillTypeDialog getFillTypeDialog() {
		return fillTypeDialog;
	}


	/**
	 * Set the combo box to "Custom"
	 */
	public void setStyleToCustom() {
		// Programmatic setSelectedItem fires an ActionEvent, so listeners are muted while "Custom"
		// is selected. The old flag value is restored rather than set to true, so this stays
		// correct when called while controls are already muted.
		boolean saveUpdateControls = updateControls;
		updateControls = false;
		styleNameCombo.setSelectedItem(customString);
		updateControls = saveUpdateControls;
	}


	/**
	 * Set the combo box to "Custom"
	 */
	public void setSchemeToCustom() {
		// Same muting as setStyleToCustom, for the color scheme combo.
		boolean saveUpdateControls = updateControls;
		updateControls = false;
		colorSchemeCombo.setSelectedItem(customString);
		updateControls = saveUpdateControls;
	}


	/**
	 * Show or hide this component depending on the value of parameter b.
	 *
	 * @param b If true, show this component; otherwise, hide this component.
	 */
	public void setVisible(boolean b) {
		// The snapshot must be taken before the controls are filled and before the modal show
		// blocks. Cancel reapplies this snapshot through restoreChart. Hiding (b false) takes
		// neither step.
		if (b)
			saveStyle();
		if (b)
			initControls(true);
		super.setVisible(b);
	}


	protected void initControls() {
		initControls(true);
	}
	


	/**
	 * Initialize the controls from the current applied styles of the chart.
	 */
	protected void initControls(boolean initStyle) {

		// Nothing to show until an AppliedStyles has been set or created through getAppliedStyles.
		if (appliedStyles == null)
			return;

		GraphStyle gstyle = appliedStyles.asGraphStyle();

		// Listeners stay muted while every control is refilled, so the refill does not re-apply
		// styles to the chart. The previous flag value is restored at the end.
		boolean saveUpdateControls = updateControls;
		updateControls = false;

		// graph style string
		if (initStyle) {
			String styleString = GraphStyleInfo.getGraphStyleName(gstyle.getName());
			// A style that was edited after being applied shows as "Custom" even when its name
			// matches a known style.
			if (gstyle.isModified())
				styleString = null;
			if (styleString != null)
				styleNameCombo.setSelectedItem(styleString);
			else
				styleNameCombo.setSelectedItem(customString);
		}

		// color scheme
		int cs = chart.getAppliedColorSchemeName();
		String css = null;
		// An invalid scheme code, or one with no localized name, shows as "Custom".
		if (ColorScheme.SCHEME.isValid(cs))
			css = ColorScheme.SCHEME.toLocalizedName(cs);
		if (css == null)
			colorSchemeCombo.setSelectedItem(customString);
		else
			colorSchemeCombo.setSelectedItem(css);

		// initialize fill components
		backgroundFillEditor.setStyle(gstyle.getBackgroundFillStyle());

		// initialize the tab controls as well
		linesStyleEditorTab.initControls();
		chartStyleEditorTab.initControls();
		textStyleEditorTab.initControls();
		effectsStyleEditorTab.initControls();

		updateControls = saveUpdateControls;
	}


	protected void saveStyle() {
		// Captures the chart's styles as they are when the dialog opens. restoreChart relies on
		// this having run first.
		savedStyles = new AppliedStyles(chart);
		savedStyles.asGraphStyle();
	}


	protected void restoreChart() {
		// Puts the chart back to the snapshot, then rebuilds appliedStyles from the restored chart
		// so the controls show it.
		savedStyles.apply();
		appliedStyles = new AppliedStyles(chart);
		initControls();
	}



	private JPanel getTopPanel() {

		// Create style name panel
		JPanel styleNamePanel = getStyleNamePanel();

		// color schemes and shadows
		JPanel colorSchemesAndShadowsPanel = getColorsAndShadowsPanel();
		// add labeled panels to super panel
		GridBagLayout gbl = new GridBagLayout();
		JPanel topPanel = new JPanel(gbl);
		GridBagConstraints styleNamePanelConstraints = new GridBagConstraints();
		styleNamePanelConstraints.anchor = GridBagConstraints.CENTER;
		styleNamePanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		styleNamePanelConstraints.gridheight = 1;
		styleNamePanelConstraints.fill = GridBagConstraints.BOTH;
		styleNamePanelConstraints.weightx = 1.0;
		styleNamePanelConstraints.weighty = 1.0;
		gbl.setConstraints(styleNamePanel, styleNamePanelConstraints);
		GridBagConstraints colorSchemesAndShadowsPanelConstraints = new GridBagConstraints();
		colorSchemesAndShadowsPanelConstraints.anchor = GridBagConstraints.CENTER;
		colorSchemesAndShadowsPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		colorSchemesAndShadowsPanelConstraints.gridheight = 1;
		colorSchemesAndShadowsPanelConstraints.fill = GridBagConstraints.BOTH;
		colorSchemesAndShadowsPanelConstraints.weightx = 1.0;
		// Any extra height inside the top panel is split 1:7 between the style name row and the
		// colors panel.
		colorSchemesAndShadowsPanelConstraints.weighty = 7.0;
		gbl.setConstraints(colorSchemesAndShadowsPanel, colorSchemesAndShadowsPanelConstraints);
		topPanel.add(styleNamePanel);
		topPanel.add(colorSchemesAndShadowsPanel);

		return topPanel;
	}



	private JPanel getStyleNamePanel() {
		JPanel stylePanel = new JPanel();
		stylePanel.setLayout(new GridLayout(0,2));
		stylePanel.setBorder(new EmptyBorder(10,10,10,10));
		// Add label
		String styleString = RB.getStringResource(RB_KEY, "StyleName.txt");
		JLabel styleLabel = new JLabel(Util.getLabelWithoutMnemonic(styleString));
		stylePanel.add(styleLabel);
		GraphUtil.setMnemonic(styleLabel, styleString);

		// Add combo box
		styleNameCombo = new JComboBox();
		styleLabel.setLabelFor(styleNameCombo);
		// "Custom" is always item 0, ahead of the named styles. It relies on customString being
		// loaded at the start of createDialog.
		styleNameCombo.addItem(customString);
		for (int i = 0; i < GraphStyleInfo.GRAPH_STYLE_NAMES.length; i++)
			styleNameCombo.addItem(GraphStyleInfo.GRAPH_STYLE_NAMES[i]);
		stylePanel.add(styleNameCombo);

		styleNameCombo.addActionListener(new StyleEditorItemListener());

		return stylePanel;
	}


	private JPanel getColorsAndShadowsPanel() {
		// declare things
		JLabel colorsLabel;
		JLabel backgroundLabel;

		// Create colors panel
		JPanel colorsPanel = new JPanel();
		TitledBorder tb =
			new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED),
				RB.getStringResource(RB_KEY, "Colors.txt"));
		colorsPanel.setBorder( new CompoundBorder(tb, new EmptyBorder(5,5,5,5))  );
		GridLayout topLayout = new GridLayout(0,2);
		topLayout.setVgap(5);
		colorsPanel.setLayout(topLayout);
		// Create "Color Schemes" labels and items

		String colorString = RB.getStringResource(RB_KEY, "ColorScheme.txt");
		colorsLabel = new  JLabel(Util.getLabelWithoutMnemonic(colorString));
		colorsPanel.add(colorsLabel);
		GraphUtil.setMnemonic(colorsLabel, colorString);
		colorSchemeCombo = new JComboBox();
		colorsLabel.setLabelFor(colorSchemeCombo);
		String[] colorNames = GraphColorSchemeInfo.COLOR_SCHEME_NAMES;
		String customStr = customString;
		colorSchemeCombo.addItem(customString);
		for (int i = 0; i < colorNames.length; i++)
			colorSchemeCombo.addItem(colorNames[i]);
		// Starts on "Custom" (index 0) until initControls selects the chart's scheme.
		colorSchemeCombo.setSelectedIndex(0);
		colorsPanel.add(colorSchemeCombo);
		colorSchemeCombo.addActionListener(new StyleEditorItemListener());

		// Create "Background" labels and items
		String backgroundString = RB.getStringResource(RB_KEY, "BackgroundLabel.txt");
		backgroundLabel = new  JLabel(Util.getLabelWithoutMnemonic(backgroundString));
		colorsPanel.add(backgroundLabel);
		GraphUtil.setMnemonic(backgroundLabel, backgroundString);
		backgroundFillEditor =
			new FillEditorComponent(fillTypeDialog, RB.getStringResource(RB_KEY, "Background.txt"));
		backgroundLabel.setLabelFor(backgroundFillEditor);
		backgroundFillEditor.addActionListener(new StyleEditorFillListener());
		colorsPanel.add(backgroundFillEditor);

		return colorsPanel;
	}



	private JPanel getButtonPanel() {
		// create a panel for the ok cancel etc.
		// buttons and put it at the bottom
		JPanel buttonPanel = new JPanel();
		// The empty label fills the first of three cells, so OK and Cancel sit in the two
		// right-hand cells.
		buttonPanel.setLayout(new GridLayout(1,3,5,5));
		JLabel separator = new JLabel();
		// buttons
		cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
		okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));
		buttonPanel.add(separator);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		StyleEditorButtonListener buttonActionListener =
			new StyleEditorButtonListener();
		okBtn.addActionListener(buttonActionListener);
		cancelBtn.addActionListener(buttonActionListener);

		return buttonPanel;
	}

	///////////////////////////////////////////////////////////////////////////////////////
	/*
	*  Listeners
	*/

	// class that responds to the button listeners
	class StyleEditorButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton)e.getSource();

			// OK only hides the dialog, because every edit has already been applied to the chart
			// as it was made. Cancel undoes those edits first.
			if (button == cancelBtn) {
				restoreChart();
			}

			setVisible(false);
		}
	}

	class StyleEditorItemListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Ignores events raised while controls are being filled in code.
			if (!updateControls)
				return;

			Object source = e.getSource();
			if (source == styleNameCombo) {
				String styleName = (String)styleNameCombo.getSelectedItem();
				// Picking "Custom" applies nothing. It is only a label for a style that matches no
				// named entry.
				if ((styleName == null) ||
					(styleName.equals(customString)))
					return;
				try {
					GraphStyleInfo.applyGraphStyle(chart, styleName);
				}
				catch (Exception ex) {
					// A failed apply is only printed. appliedStyles is still rebuilt from whatever
					// state the chart is in.
					System.out.println(ex);
				}
				appliedStyles = new AppliedStyles(chart);
				// Passing false leaves the style combo on the user's choice. Only the other
				// controls are refreshed to match the chart.
				initControls(false);
			}
			else if (source == colorSchemeCombo) {
				String schemeName = (String)colorSchemeCombo.getSelectedItem();
				// As with the style combo, "Custom" applies nothing.
				if ((schemeName == null) ||
					(schemeName.equals(customString)))
					return;
				try {
					GraphColorSchemeInfo.applyColorScheme(chart, schemeName);
				}
				catch (Exception ex) {
					System.out.println(ex);
				}
				appliedStyles = new AppliedStyles(chart);
				// The style combo is not reset here. A scheme change does not turn the selected
				// style into "Custom".
				initControls(false);
			}
		}
	}


	// listener that responds to changing fill styles
	class StyleEditorFillListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Muted during programmatic refills, or initControls would feed the old style back
			// into the chart.
			if (!updateControls)
				return;

			Object source = e.getSource();
			// The edit is made on the GraphStyle taken from appliedStyles, and the whole style is
			// then re-applied to the chart.
			GraphStyle gstyle = appliedStyles.asGraphStyle();

			if (source == backgroundFillEditor) {
				gstyle.setBackgroundFillStyle(backgroundFillEditor.getStyle());
			}

			chart.applyGraphStyle(gstyle);
		}
	}

}
