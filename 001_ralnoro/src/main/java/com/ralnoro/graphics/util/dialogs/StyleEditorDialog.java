/*
 * Shows a dialog for picking a named graph style or editing the background fill and four tabs of
 * settings, applying each change to the applet's chart right away. Showing the dialog copies the
 * applet's current style into savedStyle. OK only hides the dialog, while Cancel and closing the
 * window restore that copy, reapply it and refresh. The chartChanged flag gates the item and color
 * listeners: code that sets controls itself clears the flag for the duration, so events those
 * updates fire are ignored. initControls reads the style from the applet and pushes it into the
 * style-name choice, the background fill editor and each tab.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.TabPanel;

/**
 * The StyleEditorDialog is a dialog that allows a user to view and edit the
 * GraphStyle.
 * 
 */
public class StyleEditorDialog extends Dialog {
	// Global data
	protected ResourceBundle rb = null;

	/**
	 * Supplies the current GraphStyle and receives applyGraphStyle, refreshChart and the style and
	 * color scheme name setters.
	 */
	AppletStyleInterface applet;

	/**
	 * Tabs are added in the order Chart, Lines, Text, Effects, and setPanelLabels matches its
	 * label array to that order.
	 */
	TabPanel tabs = new TabPanel();

	Button cancelBtn;
	Button okBtn;
	Button applyBtn;

	/**
	 * Index 0 is the localized custom entry and index i above 0 maps to GraphStyle.StyleNames[i -
	 * 1]; the item listener relies on this offset.
	 */
	Choice styleNameChoice;

	// Style editor data
	FillEditorComponent backgroundFillEditor;

	// Tabbed panel data members.
	ChartStyleEditorTab chartStyleEditorTab;

	LinesStyleEditorTab linesStyleEditorTab;

	TextStyleEditorTab textStyleEditorTab;

	EffectsStyleEditorTab effectsStyleEditorTab;

	/**
	 * The style being edited. All four tabs receive this same instance in initControls.
	 */
	GraphStyle graphStyle;
	/**
	 * Snapshot taken in setVisible(true); Cancel and window close revert to it, and choosing the
	 * custom entry starts from a copy of it.
	 */
	GraphStyle savedStyle;
	/**
	 * While false, the item and color listeners return without touching the chart.
	 */
	boolean chartChanged = false;

	/**
	 * Create a StyleEditorDialog object using the following parameters.
	 * 
	 * @param parent
	 *            The parent frame.
	 * @param newApplet
	 *            The parent applet.
	 * @param resource
	 *            The locale specified resource bundle.
	 */
	public StyleEditorDialog(Frame parent, AppletStyleInterface newApplet, ResourceBundle resource) {
		// Delegates with editBtnEnabled false, which is passed only to the chart tab.
		this(parent, newApplet, resource, false);
	}

	/**
	 * Create a StyleEditorDialog object using the following parameters.
	 * 
	 * @param parent
	 *            The parent frame.
	 * @param newApplet
	 *            The parent applet.
	 * @param resource
	 *            The locale specified resource bundle.
	 * @param editBtnEnabled
	 *            boolean value that indicates if the edit button is enabled.
	 */
	public StyleEditorDialog(Frame parent, AppletStyleInterface newApplet, ResourceBundle resource, boolean editBtnEnabled) {
		super(parent);

		setBackground(SystemColor.control);
		setForeground(SystemColor.controlText);

		// Must be assigned before getTopPanel runs, because getColorsAndShadowsPanel passes frame
		// to the FillTypeDialog it builds.
		frame = parent;
		applet = newApplet;
		rb = resource;

		setSize(260, 525);
		setTitle(ResourceLoader.getResourceString(resource, "ChartProperties.StyleEditor.txt", "Style Editor"));
		addWindowListener(new StyleEditorWindowListener());
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		// Reset the font using the localized font size.
		Font font = getFont();
		// A size that does not parse as an integer, such as "12pt", falls back to 11 in the catch
		// below.
		String sizeString = ResourceLoader.getResourceString(rb, "ChartProperties.StyleEditor.FontSize.lcl", "11");
		int fontSize;
		try {
			fontSize = Integer.parseInt(sizeString);
		} catch (NumberFormatException nfe) {
			fontSize = 11;
		}

		setFont(FontManager.getFont(font.getName(), font.getStyle(), fontSize));

		// create our property editor tab panels.
		chartStyleEditorTab = new ChartStyleEditorTab(this, rb, applet, editBtnEnabled);
		linesStyleEditorTab = new LinesStyleEditorTab(this, rb, applet);
		textStyleEditorTab = new TextStyleEditorTab(this, rb, applet);
		effectsStyleEditorTab = new EffectsStyleEditorTab(this, rb, applet);

		// add them to the tabbed panel.
		tabs.add(chartStyleEditorTab);
		tabs.add(linesStyleEditorTab);
		tabs.add(textStyleEditorTab);
		tabs.add(effectsStyleEditorTab);

		// These labels must follow the order in which the tabs were added above.
		String tempStrings[] = new String[4];
		tempStrings[0] = ResourceLoader.getResourceString(rb, "ChartProperties.StyleEditor.Chart.txt", "Chart");
		tempStrings[1] = ResourceLoader.getResourceString(rb, "ChartProperties.StyleEditor.Lines.txt", "Lines");
		tempStrings[2] = ResourceLoader.getResourceString(rb, "ChartProperties.StyleEditor.Text.txt", "Text");
		tempStrings[3] = ResourceLoader.getResourceString(rb, "ChartProperties.StyleEditor.EffectsTab.txt", "Effects");
		// A veto is swallowed, which leaves the tabs with whatever labels they already had.
		try {
			tabs.setPanelLabels(tempStrings);
		} catch (PropertyVetoException e) {
		}

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		// The weights 2, 1 and 12 split extra height among the top panel, buttons and tabs; for
		// example, 150 spare pixels give 20, 10 and 120.
		constraints.weighty = 2;

		Panel topPanel = getTopPanel();
		Panel buttonPanel = getButtonPanel();
		layout.setConstraints(topPanel, constraints);

		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		layout.setConstraints(buttonPanel, constraints);

		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 12;
		layout.setConstraints(tabs, constraints);

		// With REMAINDER widths, each component takes its own row, so the add order sets the
		// vertical order: top, tabs, buttons.
		add(topPanel);
		add(tabs);
		add(buttonPanel);
	}

	protected boolean isChartChanged() {
		return chartChanged;
	}

	protected void setChartChanged(boolean newChanged) {
		chartChanged = newChanged;
	}

	Frame frame;

	public Frame getFrame() {
		return frame;
	}

	/**
	 * Method to set the style (choice) name to custom.
	 */
	public void setStyleToCustom() {
		boolean tempChanged;

		// Clearing the flag makes the item listener ignore the select below, so only the displayed
		// name changes and no style is applied.
		tempChanged = chartChanged;
		chartChanged = false;
		// Selects the custom entry only if it is not already shown.
		if (!styleNameChoice.getSelectedItem().equals(
				ResourceLoader.getResourceString(rb, "ChartProperties.Graph.UserDefined.txt", "Custom"))) {
			styleNameChoice.select(ResourceLoader.getResourceString(rb, "ChartProperties.Graph.UserDefined.txt", "Custom"));
		}
		chartChanged = tempChanged;
	}

	/**
	 * Methods to set the scheme names to custom.
	 */
	public void setSchemeToCustom() {
		boolean tempChanged;

		tempChanged = chartChanged;
		chartChanged = false;

		chartChanged = tempChanged;
		// Sets the literal name "Custom", not the localized one, and hands the scheme back to the
		// style through its setter.
		graphStyle.getColorScheme().setName("Custom");
		graphStyle.setColorScheme(graphStyle.getColorScheme());
	}

	/**
	 * Once the peer exists, adjusts the dialog size and the component
	 * locations for the insets.
	 */
	public void addNotify() {
		// The size is read before the peer exists; insets are only known afterwards, so the dialog
		// then grows by them and each component shifts by the left and top inset.
		Dimension d = getSize();
		super.addNotify();
		// Guards against growing and shifting the components a second time if the peer is created
		// again.
		if (fComponentsAdjusted)
			return;

		// Adjust components according to insets
		Insets ins = getInsets();
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component comp[] = getComponents();
		for (int i = 0; i < comp.length; i++) {
			Point p = comp[i].getLocation();
			p.translate(ins.left, ins.top);
			comp[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	boolean fComponentsAdjusted = false;

	public void setVisible(boolean visible) {
		// The snapshot is taken only when showing, so Cancel reverts to the style as it was when
		// the dialog opened.
		if (visible) {
			saveStyle();
		}

		initControls();

		// Set after initControls so that later user edits reach the listeners.
		chartChanged = true;
		super.setVisible(visible);
	}

	/*
	 * Initialize controls from the model.
	 */
	protected void initControls() {
		boolean tempChanged;

		tempChanged = chartChanged;
		chartChanged = false;

		// Re-reads the applet's style each time, so the controls follow changes made elsewhere,
		// such as by restoreChart or a style choice.
		graphStyle = applet.getGraphStyle();

		String styleName = graphStyle.getStyleName();

		graphStyle.getColorSchemeName();
		// The key is built from the stored style name, and the name itself is the fallback text.
		styleNameChoice.select(ResourceLoader.getResourceString(rb, "ChartProperties.Graph." + styleName + ".txt", styleName));

		backgroundFillEditor.setFill((Fill) graphStyle.getBackgroundFill());

		linesStyleEditorTab.setGraphStyle(graphStyle);
		linesStyleEditorTab.initControls();

		chartStyleEditorTab.setGraphStyle(graphStyle);
		chartStyleEditorTab.initControls();

		textStyleEditorTab.setGraphStyle(graphStyle);
		textStyleEditorTab.initControls();

		effectsStyleEditorTab.setGraphStyle(graphStyle);
		effectsStyleEditorTab.initControls();

		chartChanged = tempChanged;
	}

	protected void saveStyle() {
		// Copied with the copy constructor, so later edits to the applet's style leave the
		// snapshot unchanged.
		savedStyle = new GraphStyle(applet.getGraphStyle());
	}

	protected void restoreChart() {
		// Copies again rather than reusing savedStyle, so the snapshot stays intact across
		// repeated cancels; the controls are then resynced to the restored style.
		graphStyle = new GraphStyle(savedStyle);
		applet.applyGraphStyle(graphStyle);
		refreshChart();
		initControls();
	}

	/**
	 * Stacks the style-name row over the colors panel with vertical weights 1 and 7.
	 */
	private Panel getTopPanel() {
		BorderPanel styleNamePanel = getStyleNamePanel();
		BorderPanel colorsAndShadowsPanel = getColorsAndShadowsPanel();
		GridBagLayout layout = new GridBagLayout();
		Panel topPanel = new Panel(layout);

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		layout.setConstraints(styleNamePanel, constraints);

		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 7;
		layout.setConstraints(colorsAndShadowsPanel, constraints);

		topPanel.add(styleNamePanel);
		topPanel.add(colorsAndShadowsPanel);
		return topPanel;
	}

	private BorderPanel getStyleNamePanel() {
		BorderPanel styleNamePanel = new BorderPanel();
		// Zero rows with two columns lets the rows grow as needed, placing the label beside the
		// choice.
		styleNamePanel.setLayout(new GridLayout(0, 2));
		try {
			styleNamePanel.setBevelStyle(BorderPanel.BEVEL_NONE);
		} catch (PropertyVetoException e) {
		}

		Label styleNameLbl = new Label(ResourceLoader.getResourceString(rb, "ChartProperties.StyleEditor.StyleName.txt",
				"Style name:"));
		styleNamePanel.add(styleNameLbl);

		styleNameChoice = new Choice();
		String userDefined = ResourceLoader.getResourceString(rb, "ChartProperties.Graph.UserDefined.txt", "Custom");
		// Added first so that it takes index 0, ahead of the named styles.
		styleNameChoice.add(userDefined);
		for (int i = 0; i < GraphStyle.StyleNames.length; i++) {
			// Resource keys drop whitespace from the style name: a name such as "Dark Blue" is
			// looked up as ChartProperties.Graph.DarkBlue.txt, with "Dark Blue" as the fallback
			// text.
			styleNameChoice.add(ResourceLoader.getResourceString(rb, "ChartProperties.Graph."
					+ stripWhitespace(GraphStyle.StyleNames[i]) + ".txt", GraphStyle.StyleNames[i]));
		}

		styleNameChoice.addItemListener(new StyleEditorItemListener());

		styleNamePanel.add(styleNameChoice);
		return styleNamePanel;
	}

	private BorderPanel getColorsAndShadowsPanel() {
		BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(rb,
				"ChartProperties.StyleEditor.ColorsAndShadows.txt", "Colors"));
		try {
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		} catch (PropertyVetoException e) {
		}

		GridLayout layout = new GridLayout(0, 2);
		layout.setVgap(5);
		bPanel.setLayout(layout);

		ResourceLoader.getResourceString(rb, "ChartProperties.Graph.UserDefined.txt", "Custom");
		ResourceLoader.getResourceString(rb, "ChartProperties.Graph.Default.txt", "Default");

		Label backgroundFillLbl = new Label(ResourceLoader.getResourceString(rb, "ChartProperties.ChartStyle.BackgroundFill.txt",
				"Background fill:"));
		bPanel.add(backgroundFillLbl);

		FillTypeDialog backgroundFillTypeDialog = new FillTypeDialog(frame, ResourceLoader.getResourceString(rb,
				"ChartProperties.ChartStyle.Background.txt", "Background"), applet, rb);
		backgroundFillTypeDialog.setAllFitStyles(true);
		backgroundFillEditor = new FillEditorComponent(backgroundFillTypeDialog);
		bPanel.add(backgroundFillEditor);
		// Fill edits go through StyleEditorColorListener, which applies them to the chart at once.
		backgroundFillEditor.addColorListener(new StyleEditorColorListener());

		return bPanel;
	}

	private Panel getButtonPanel() {
		Panel buttonPanel = new Panel();
		// Three equal columns with a blank label first push OK and Cancel to the right two cells.
		GridLayout gridLayout = new GridLayout(1, 3);
		gridLayout.setHgap(20);
		gridLayout.setVgap(20);
		buttonPanel.setLayout(gridLayout);

		Label filler = new Label(" ");
		cancelBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Cancel.txt", "Cancel"));
		okBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Ok.txt", "OK"));

		buttonPanel.add(filler);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		// One listener serves both buttons and tells them apart by event source.
		StyleEditorButtonListener listener = new StyleEditorButtonListener();

		okBtn.addActionListener(listener);
		cancelBtn.addActionListener(listener);

		return buttonPanel;

	}

	private void refreshChart() {
		applet.refreshChart();
	}

	// Utility method
	protected String stripWhitespace(String instrg) {
		String outstrg = null;
		StringBuffer strgbuf = null;
		int len;

		// A null or empty string is returned unchanged.
		if (instrg != null && (len = instrg.length()) > 0) {

			if ((strgbuf = new StringBuffer(len)) == null) {
				return instrg;
			}

			for (int i = 0; i < len; i++) {
				char ch = instrg.charAt(i);
				// Keeps only characters above code 32, dropping spaces, tabs, newlines and other
				// control characters; "Dark Blue\t" becomes "DarkBlue".
				if (ch > 32) {
					strgbuf.append(ch);
				}
			}

			outstrg = strgbuf.toString();
			return outstrg;
		}
		return instrg;
	}

	class StyleEditorButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			Button source = (Button) evt.getSource();

			// OK keeps the changes already applied and only hides the dialog, which also resyncs
			// the controls.
			if (source == okBtn) {
				setVisible(false);

			} else if (source == cancelBtn) {
				// Cancel restores the snapshot before hiding.
				restoreChart();
				setVisible(false);
			}
		}
	}

	class StyleEditorItemListener implements java.awt.event.ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			// Skips events fired while controls are being set from code.
			if (!chartChanged) {
				return;
			}

			Object source = evt.getSource();

			if (source == styleNameChoice) {
				String style = "Custom";
				int tempChoice = styleNameChoice.getSelectedIndex();
				graphStyle = null;
				// For example, index 3 selects StyleNames[2]. Index 0, the custom entry, leaves
				// graphStyle null.
				if (tempChoice != 0) {
					style = GraphStyle.StyleNames[styleNameChoice.getSelectedIndex() - 1];
					graphStyle = GraphStyle.getStyle(style, rb);
				}

				// Covers both the custom entry and a getStyle call that returns null, by starting
				// from a copy of the snapshot.
				if (graphStyle == null) {
					graphStyle = new GraphStyle(savedStyle);
				}

				// Choosing the style already applied keeps the applet's own instance and returns
				// before any refresh.
				if (style.equals(applet.getGraphStyle().getStyleName())) {
					graphStyle = applet.getGraphStyle();
					return;
				}

				if (graphStyle != null) {
					applet.applyGraphStyle(graphStyle);
					ResourceLoader.getResourceString(rb, "ChartProperties.Graph." + graphStyle.getColorSchemeName() + ".txt",
							graphStyle.getColorSchemeName());

					// Resyncs every control to the newly applied style before the applet records
					// the style and color scheme names.
					initControls();

					boolean tempState = chartChanged;
					chartChanged = false;
					chartChanged = tempState;

					applet.setGraphStyleName(style);
					applet.setPrimaryColorSchemeName(graphStyle.getColorSchemeName());
				}
			}

			// Also runs for event sources other than styleNameChoice.
			refreshChart();
		}
	}

	class StyleEditorWindowListener extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// Closing the window is handled the same as Cancel.
			restoreChart();
			setVisible(false);
		}
	}

	class StyleEditorColorListener implements ColorListener {
		public void colorUpdate(ColorEvent evt) {
			Object source = evt.getSource();

			if (!chartChanged) {
				return;
			}

			if (source == backgroundFillEditor) {
				// The editor's fill is written into the shared graphStyle, which the tabs also
				// hold.
				graphStyle.setBackgroundFill(backgroundFillEditor.getFill());
			}

			// Any fill edit renames the color scheme to Custom before the style is applied and the
			// chart refreshed.
			setSchemeToCustom();
			applet.applyGraphStyle(graphStyle);
			refreshChart();
		}
	}
}
