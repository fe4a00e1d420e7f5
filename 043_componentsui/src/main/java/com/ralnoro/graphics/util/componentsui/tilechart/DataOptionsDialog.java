/*
 * A modal Swing dialog that lets the user choose which table columns drive a tile chart's
 * category, tile size and tile color, and adjust its color gradient and legend symmetry. Control
 * listeners write each change straight into the chart's data and graph models. An updateChart flag
 * stops those writes while the dialog fills its own controls. Each time the dialog is shown,
 * initControls refills the combos from the table model, selects the chart's current variables,
 * syncs the gradient preview and symmetry controls, and then snapshots the chart through
 * saveChart. Cancel writes that snapshot back through restoreChart, while OK only hides the dialog
 * and keeps the changes already applied.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ClassificationVariableList;
import com.ralnoro.graphics.components.ColorPosition;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.GradientSlider;
import com.ralnoro.graphics.util.componentsui.GraphUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DataOptionsDialog extends JDialog {
	/**
	 * Passed as the first argument of every getStringResource call in this class, together with a
	 * key such as "Cancel.txt".
	 */
	public static final String RB_KEY = "DataOptionsDialog.";
	JButton cancelBtn;
	JButton okBtn;
	JButton applyBtn;
	JComboBox categoryCombo;
	JComboBox sizeCombo;
	JComboBox colorCombo;
	JButton multipleBtn;
	/**
	 * Holds the legend baseline. Its DoubleDocument rejects non-numeric edits, and it is enabled
	 * only while the maintain-symmetry checkbox is selected.
	 */
	JTextField symmetryTxt;
	GradientSlider gradientSlider;
	JCheckBox updateGradientCbx;
	JCheckBox maintainSymmetryCbx;
	JButton gradientEditorBtn;
	/**
	 * Created on the first press of the gradient editor button and reused on later presses.
	 */
	GradientEditorDialog gradientEditorDialog;
	/**
	 * Created on the first press of the multiple variables button and reused on later presses.
	 */
	MultipleVariablesDialog multipleVariablesDialog;
	/**
	 * Set only when the chart's data model is a TileChartTableDataModel at construction. While
	 * null, updateVariableLists and updateSelections return without doing anything.
	 */
	TableModel table;
	TileChart tileChart;
	/**
	 * Placeholder item put in the category combo when the id variable is a list of more than one
	 * variable.
	 */
	String multipleVariableString;
	/**
	 * Gate for all three writing listeners. JComboBox fires ActionEvents on programmatic selection
	 * changes, so the flag is cleared while the code fills controls itself. It stays false through
	 * construction until createDialog ends.
	 */
	boolean updateChart = false;
	// values of attributes of the chart when dialog is opened,
	// used so that CANCEL can restore the values to the original ones.
	ClassificationVariable idVariableSaved;
	AnalysisVariable colorVariableSaved;
	AnalysisVariable sizeVariableSaved;
	boolean maintainSymmetrySaved;
	double baselineValueSaved;
	ColorPosition[] colorPositionsSaved;
	int colorPaletteTypeSaved;

	/**
	 * Both constructors pass the owner to JDialog and leave all layout and control setup to
	 * createDialog.
	 */
	public DataOptionsDialog(Frame owner, TileChart chart) {
		super(owner);
		createDialog(chart);
	}

	public DataOptionsDialog(Dialog owner, TileChart chart) {
		super(owner);
		createDialog(chart);
	}

	/**
	 * Refreshes the controls and retakes the snapshot on every showing, so Cancel reverts to the
	 * chart state at the start of this showing, not at construction.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			initControls();
		}

		super.setVisible(visible);
	}

	/**
	 * For a non-table data model this returns early, and the saved fields keep whatever they held
	 * before.
	 */
	protected void saveChart() {
		TileChartDataModel dataModel = tileChart.getDataModel();
		if (!(dataModel instanceof TileChartTableDataModel))
			return;

		TileChartTableDataModel tableDataModel = (TileChartTableDataModel) dataModel;

		idVariableSaved = tableDataModel.getIdVariable();
		colorVariableSaved = tableDataModel.getColorVariable();
		sizeVariableSaved = tableDataModel.getSizeVariable();
		maintainSymmetrySaved = tileChart.getGraphModel().getLegendModel().isSymmetricEnabled();
		baselineValueSaved = tileChart.getGraphModel().getLegendModel().getBaseline();
		colorPositionsSaved = tileChart.getGraphModel().getDataElementStyles().getContinuousColorSpectrum();
		colorPaletteTypeSaved = tileChart.getGraphModel().getColorPaletteType();
	}

	/**
	 * The controls must exist before initControls runs. The chart and table are stored first
	 * because initControls reads them.
	 */
	private void createDialog(TileChart tileChart) {
		this.setResizable(false);
		this.setModal(true);

		this.setTitle(RB.getStringResource(RB_KEY, "DataOptions.txt"));

		this.tileChart = tileChart;

		TileChartDataModel dataModel = this.tileChart.getDataModel();
		this.multipleVariableString = RB.getStringResource(RB_KEY, "MultipleVariablesSelected.txt");
		if (dataModel instanceof TileChartTableDataModel) {
			this.table = ((TileChartTableDataModel) dataModel).getModel();
		}

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));

		JPanel buttonPanel = getButtonPanel();

		initTopPanel();
		initColorOptionsPanel();

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		this.initControls();

		String multipleString = this.multipleVariableString + ".";

		// Temporarily add a longer item so that pack() sizes the category combo to fit it.
		this.categoryCombo.addItem(multipleString);
		this.pack();
		this.categoryCombo.removeItem(multipleString);

		// Enabled only after the temporary item is added and removed, so selection events from
		// that step never reach the chart.
		this.updateChart = true;
	}

	protected void initColorOptionsPanel() {
		// One column of equal-height rows, one row per option.
		JPanel colorOptionsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		String colorOptionsString = RB.getStringResource(RB_KEY, "ColorOptions.txt");
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), colorOptionsString);
		colorOptionsPanel.setBorder(new CompoundBorder(new EmptyBorder(0, 5, 5, 5), new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5))));

		// Color Gradient panel
		JPanel gradientPanel = new JPanel(new BorderLayout(15, 15));
		final String gradientLabelString = RB.getStringResource(RB_KEY, "Gradient.txt");
		JLabel gradientLabel = new JLabel(Util.getLabelWithoutMnemonic(gradientLabelString));
		gradientPanel.add(gradientLabel, BorderLayout.WEST);
		GraphUtil.setMnemonic(gradientLabel, gradientLabelString);
		// Used only as a preview: it is not editable and its markers are hidden. Its colors come
		// from updateGradientSlider.
		this.gradientSlider = new GradientSlider(null, null);
		gradientPanel.add(this.gradientSlider);
		gradientLabel.setLabelFor(this.gradientSlider);
		this.gradientSlider.setEditable(false);
		this.gradientSlider.setMarkersVisible(false);
		colorOptionsPanel.add(gradientPanel);

		// Update color gradient checkbox
		final String updateGradientColorLabelString = RB.getStringResource(RB_KEY, "UpdateGradient.txt");
		this.updateGradientCbx = new JCheckBox(Util.getLabelWithoutMnemonic(updateGradientColorLabelString));
		colorOptionsPanel.add(this.updateGradientCbx);
		GraphUtil.setMnemonic(this.updateGradientCbx, updateGradientColorLabelString);

		// Maintain Symmetry panel
		JPanel maintainSymmetryPanel = new JPanel(new BorderLayout(5, 5));
		final String maintainSymmetryLabelString = RB.getStringResource(RB_KEY, "MaintainSymmetry.txt");
		this.maintainSymmetryCbx = new JCheckBox(Util.getLabelWithoutMnemonic(maintainSymmetryLabelString));
		maintainSymmetryPanel.add(this.maintainSymmetryCbx, BorderLayout.WEST);
		GraphUtil.setMnemonic(this.maintainSymmetryCbx, maintainSymmetryLabelString);
		this.maintainSymmetryCbx.addActionListener(new DataOptionsDialogCheckboxListener());
		this.symmetryTxt = new JTextField();
		maintainSymmetryPanel.add(this.symmetryTxt);
		// The document is installed before the text is set, so the initial "0" also passes through
		// the numeric filter. The text listener fires when Enter is pressed in the field.
		this.symmetryTxt.setDocument(new DoubleDocument(this));
		this.symmetryTxt.setText("0");
		this.symmetryTxt.addActionListener(new DataOptionsDialogTextListener());
		colorOptionsPanel.add(maintainSymmetryPanel);

		// button for launching GradientEditor
		JPanel buttonPanel = new JPanel(new BorderLayout());
		final String gradientEditorLabelString = RB.getStringResource(RB_KEY, "GradientEditor.txt");
		this.gradientEditorBtn = new JButton(Util.getLabelWithoutMnemonic(gradientEditorLabelString));
		buttonPanel.add(this.gradientEditorBtn, BorderLayout.EAST);
		GraphUtil.setMnemonic(this.gradientEditorBtn, gradientEditorLabelString);
		this.gradientEditorBtn.addActionListener(new DataOptionsDialogButtonListener());
		colorOptionsPanel.add(buttonPanel);

		// Added with no constraint, so it takes the CENTER of the content pane's BorderLayout,
		// between the top panel and the buttons.
		getContentPane().add(colorOptionsPanel);
	}

	/**
	 * Builds a two-column GridBag form. Cells placed with gc1 have zero x weight, and cells placed
	 * with gc2 end their row with REMAINDER. The rows are Category/combo, blank/Multiple Variables
	 * button, Size/combo and Color/combo.
	 */
	protected void initTopPanel() {
		GridBagLayout gb = new GridBagLayout();
		JPanel topPanel = new JPanel(gb);
		topPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
		final String categoryLabelString = RB.getStringResource(RB_KEY, "Category.txt");
		JLabel categoryLabel = new JLabel(Util.getLabelWithoutMnemonic(categoryLabelString));
		GraphUtil.setMnemonic(categoryLabel, categoryLabelString);
		GridBagConstraints gc1 = new GridBagConstraints();

		gc1.anchor = GridBagConstraints.WEST;
		gc1.gridwidth = 1;
		gc1.gridheight = 1;
		gc1.fill = GridBagConstraints.HORIZONTAL;
		gc1.weightx = 0;
		gc1.weighty = 0;
		gc1.insets = new Insets(5, 5, 5, 5);
		gb.setConstraints(categoryLabel, gc1);
		topPanel.add(categoryLabel);

		this.categoryCombo = new JComboBox();
		categoryLabel.setLabelFor(this.categoryCombo);
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.anchor = GridBagConstraints.WEST;
		gc2.gridwidth = GridBagConstraints.REMAINDER;
		gc2.gridheight = 1;
		gc2.fill = GridBagConstraints.HORIZONTAL;
		gc2.weightx = 7;
		gc2.weighty = 0;
		gc2.insets = new Insets(5, 5, 5, 5);
		gb.setConstraints(this.categoryCombo, gc2);
		topPanel.add(this.categoryCombo);

		// Empty cell that keeps the multiple-variables button in the second column, under the
		// category combo.
		JLabel empty = new JLabel();
		gb.setConstraints(empty, gc1);
		topPanel.add(empty);
		final String multipleVariablesString = RB.getStringResource(RB_KEY, "MultipleVariables.txt");
		this.multipleBtn = new JButton(Util.getLabelWithoutMnemonic(multipleVariablesString));
		GraphUtil.setMnemonic(this.multipleBtn, multipleVariablesString);
		gb.setConstraints(this.multipleBtn, gc2);
		topPanel.add(this.multipleBtn);
		this.multipleBtn.addActionListener(new DataOptionsDialogButtonListener());
		this.categoryCombo.addActionListener(new DataOptionsDialogComboListener());

		final String sizeLabelString = RB.getStringResource(RB_KEY, "Size.txt");
		JLabel sizeLabel = new JLabel(Util.getLabelWithoutMnemonic(sizeLabelString));
		GraphUtil.setMnemonic(sizeLabel, sizeLabelString);
		gb.setConstraints(sizeLabel, gc1);
		topPanel.add(sizeLabel);
		this.sizeCombo = new JComboBox();
		sizeLabel.setLabelFor(this.sizeCombo);
		gb.setConstraints(this.sizeCombo, gc2);
		topPanel.add(this.sizeCombo);
		this.sizeCombo.addActionListener(new DataOptionsDialogComboListener());

		final String colorLabelString = RB.getStringResource(RB_KEY, "Color.txt");
		JLabel colorLabel = new JLabel(Util.getLabelWithoutMnemonic(colorLabelString));
		GraphUtil.setMnemonic(colorLabel, colorLabelString);
		gb.setConstraints(colorLabel, gc1);
		topPanel.add(colorLabel);
		this.colorCombo = new JComboBox();
		colorLabel.setLabelFor(this.colorCombo);
		gb.setConstraints(this.colorCombo, gc2);
		topPanel.add(this.colorCombo);
		this.colorCombo.addActionListener(new DataOptionsDialogComboListener());

		getContentPane().add(topPanel, BorderLayout.NORTH);
	}

	/**
	 * Saves and restores updateChart instead of setting it true, so this works both during
	 * construction, when it is false, and on later showings, when it is true.
	 */
	protected void initControls() {
		boolean saveUpdateChart = this.updateChart;
		this.updateChart = false;

		// The lists are rebuilt before selections are made, because updateSelections searches the
		// combo items.
		updateVariableLists();
		updateSelections();

		updateGradientSlider();

		this.maintainSymmetryCbx.setSelected(this.tileChart.getGraphModel().getLegendModel().isSymmetricEnabled());
		this.symmetryTxt.setEnabled(maintainSymmetryCbx.isSelected());
		// When symmetry is off, the text field keeps its previous text.
		if (this.maintainSymmetryCbx.isSelected()) {
			// For example, a baseline of 0 becomes the text "0.0", which DoubleDocument accepts.
			this.symmetryTxt.setText(this.tileChart.getGraphModel().getLegendModel().getBaseline() + "");
		}

		// Taken last, so the snapshot reflects the chart as the dialog opens.
		saveChart();

		this.updateChart = saveUpdateChart;
	}

	/**
	 * Turns the chart's palette into marker colors and positions for the preview. A two-color
	 * palette maps to positions 0 and 1. A three-color palette maps to 0, 0.5 and 1 with start,
	 * neutral and end colors. Any other palette type, or a null spectrum, passes null arrays to
	 * the slider.
	 */
	protected void updateGradientSlider() {
		int type = this.tileChart.getGraphModel().getColorPaletteType();
		Color[] colors = null;
		double[] positions = null;

		if (type == GraphConstants.COLOR_PALETTE_COLOR_SPECTRUM) {
			ColorPosition[] colorPositions = this.tileChart.getGraphModel().getDataElementStyles().getContinuousColorSpectrum();
			if (colorPositions != null) {
				colors = new Color[colorPositions.length];
				positions = new double[colorPositions.length];
				// Copies each ColorPosition into the two parallel arrays at the same index.
				for (int i = 0; i < colorPositions.length; i++) {
					colors[i] = colorPositions[i].getColor();
					positions[i] = colorPositions[i].getPosition();
				}
			}
		} else if (type == GraphConstants.COLOR_PALETTE_THREE_COLOR_CONTINUOUS) {
			colors = new Color[3];
			positions = new double[3];

			positions[0] = 0.0;
			positions[1] = 0.5;
			positions[2] = 1.0;

			colors[0] = this.tileChart.getGraphModel().getDataElementStyles().getContinuousFillThreeColorStartColor();
			colors[1] = this.tileChart.getGraphModel().getDataElementStyles().getContinuousFillThreeColorNeutralColor();
			colors[2] = this.tileChart.getGraphModel().getDataElementStyles().getContinuousFillThreeColorEndColor();
		} else if (type == GraphConstants.COLOR_PALETTE_TWO_COLOR_CONTINUOUS) {
			colors = new Color[2];
			positions = new double[2];
			positions[0] = 0.0;
			positions[1] = 1.0;
			colors[0] = this.tileChart.getGraphModel().getDataElementStyles().getContinuousFillTwoColorStartColor();
			colors[1] = this.tileChart.getGraphModel().getDataElementStyles().getContinuousFillTwoColorEndColor();
		}

		this.gradientSlider.setMarkerColors(colors, positions);
	}

	protected void updateSelections() {
		updateSelections(false);
	}

	/**
	 * Selects the combo items that match the chart's current variables. Names are compared trimmed
	 * and without regard to case, so a column "Sales " matches a variable named "sales". When no
	 * item matches, the combo keeps its current selection. Passing true updates only the category
	 * combo.
	 */
	protected void updateSelections(boolean updateCategoriesOnly) {
		if (this.table == null) {
			return;
		}

		TileChartDataModel dataModel = this.tileChart.getDataModel();
		if (!(dataModel instanceof TileChartTableDataModel)) {
			return;
		}

		TileChartTableDataModel tableDataModel = (TileChartTableDataModel) dataModel;

		ClassificationVariable idVariable = tableDataModel.getIdVariable();
		// The placeholder is removed first so it can never appear twice. removeItem has no effect
		// when the item isn't in the combo.
		this.categoryCombo.removeItem(this.multipleVariableString);
		this.categoryCombo.setEnabled(true);
		// A list with more than one variable cannot be shown as one column, so the combo shows the
		// placeholder and is locked.
		if ((idVariable instanceof ClassificationVariableList)
				&& (((ClassificationVariableList) idVariable).asArray().length > 1)) {
			this.categoryCombo.addItem(this.multipleVariableString);
			this.categoryCombo.setSelectedItem(this.multipleVariableString);
			this.categoryCombo.setEnabled(false);
		} else {
			for (int i = 0; i < this.categoryCombo.getItemCount(); i++) {
				if (((String) this.categoryCombo.getItemAt(i)).trim().equalsIgnoreCase(idVariable.getColumnName().trim())) {
					this.categoryCombo.setSelectedIndex(i);
					break;
				}
			}
		}

		if (updateCategoriesOnly) {
			return;
		}

		AnalysisVariable sizeAnalysisVariable = tableDataModel.getSizeVariable();
		for (int i = 0; i < this.sizeCombo.getItemCount(); i++) {
			if (((String) this.sizeCombo.getItemAt(i)).trim().equalsIgnoreCase(sizeAnalysisVariable.getColumnName().trim())) {
				this.sizeCombo.setSelectedIndex(i);
				break;
			}
		}

		AnalysisVariable colorAnalysisVariable = tableDataModel.getColorVariable();
		for (int i = 0; i < this.colorCombo.getItemCount(); i++) {
			if (((String) this.colorCombo.getItemAt(i)).trim().equalsIgnoreCase(colorAnalysisVariable.getColumnName().trim())) {
				this.colorCombo.setSelectedIndex(i);
				break;
			}
		}
	}


	/**
	 * Class objects loaded through classForName the first time the conditional expressions below
	 * find them null, then reused.
	 */
	static Class classificationVariableClass;
	static Class analysisVariableClass;
	static Class numberClass;

	/**
	 * The category combo lists every column. The size and color combos list only numeric columns.
	 */
	protected void updateVariableLists() {
		if (this.table == null) {
			return;
		}

		updateCombo(this.categoryCombo, (classificationVariableClass == null) ? classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable") : classificationVariableClass);
		updateCombo(this.sizeCombo, (analysisVariableClass == null) ? analysisVariableClass = classForName("com.ralnoro.graphics.components.AnalysisVariable") : analysisVariableClass);
		updateCombo(this.colorCombo, (analysisVariableClass == null) ? analysisVariableClass = classForName("com.ralnoro.graphics.components.AnalysisVariable") : analysisVariableClass);
	}

	/**
	 * Rebuilds a combo from the table's column names. When varClass is the AnalysisVariable class,
	 * columns whose class is not Number or a subclass are skipped. For example, a String column is
	 * kept for the category combo but dropped from size and color, while an Integer column is kept
	 * in all three. A combo left with no items is disabled.
	 */
	protected void updateCombo(JComboBox comboBox, Class varClass) {
		comboBox.removeAllItems();

		for (int i = 0; i < this.table.getColumnCount(); i++) {
			Class columnClass = this.table.getColumnClass(i);
			if ((varClass == ((analysisVariableClass == null) ? analysisVariableClass = classForName("com.ralnoro.graphics.components.AnalysisVariable") : analysisVariableClass))
				&& !((numberClass == null) ? numberClass = classForName("java.lang.Number") : numberClass).isAssignableFrom(columnClass)) {
				continue;
			}

			comboBox.addItem(this.table.getColumnName(i));
		}

		if (comboBox.getItemCount() < 1) {
			comboBox.setEnabled(false);
		}
	}

	private JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();
		// The filler takes the first of three equal cells, so OK and Cancel sit in the right two.
		buttonPanel.setLayout(new GridLayout(1, 3, 5, 5));
		buttonPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		JLabel filler = new JLabel();
		this.cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
		this.okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));
		buttonPanel.add(filler);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		DataOptionsDialogButtonListener listener = new DataOptionsDialogButtonListener();
		this.okBtn.addActionListener(listener);
		this.cancelBtn.addActionListener(listener);
		return buttonPanel;
	}

	/**
	 * Writes the snapshot from saveChart back into the chart. It returns early for non-table data
	 * models, matching saveChart.
	 */
	protected void restoreChart() {
		TileChartDataModel dataModel = tileChart.getDataModel();
		if (!(dataModel instanceof TileChartTableDataModel))
			return;

		TileChartTableDataModel tableDataModel = (TileChartTableDataModel) dataModel;

		tableDataModel.setIdVariable(idVariableSaved);
		tableDataModel.setColorVariable(colorVariableSaved);
		tableDataModel.setSizeVariable(sizeVariableSaved);
		tileChart.getGraphModel().getLegendModel().setSymmetricEnabled(maintainSymmetrySaved);
		tileChart.getGraphModel().getLegendModel().setBaseline(baselineValueSaved);
		tileChart.getGraphModel().setColorPaletteType(colorPaletteTypeSaved);
		tileChart.getGraphModel().getDataElementStyles().setContinuousColorSpectrum(colorPositionsSaved);
	}

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error. This lets the
	 * lookups be written inline inside expressions without a try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * One listener class serves all four buttons and dispatches on the identity of the event
	 * source.
	 */
	class DataOptionsDialogButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JButton b = (JButton) e.getSource();
			if (b == DataOptionsDialog.this.cancelBtn || b == DataOptionsDialog.this.okBtn) {
				if (b == DataOptionsDialog.this.cancelBtn) {
					// The snapshot is restored before the dialog hides. OK skips this step, so the
					// changes already applied stay in place.
					restoreChart();
				}
				DataOptionsDialog.this.setVisible(false);
			} else if (b == DataOptionsDialog.this.gradientEditorBtn) {
				if (DataOptionsDialog.this.gradientEditorDialog == null) {
					DataOptionsDialog.this.gradientEditorDialog = new GradientEditorDialog(DataOptionsDialog.this, DataOptionsDialog.this.tileChart);
				}
				DataOptionsDialog.this.gradientEditorDialog.setLocationRelativeTo(DataOptionsDialog.this.gradientEditorBtn);
				DataOptionsDialog.this.gradientEditorDialog.setVisible(true);
				// The preview is rebuilt from the chart model after setVisible(true) returns, so
				// it reflects any palette changes.
				updateGradientSlider();
				gradientSlider.repaint();
			} else if (b == DataOptionsDialog.this.multipleBtn) {
				if (DataOptionsDialog.this.multipleVariablesDialog == null) {
					DataOptionsDialog.this.multipleVariablesDialog = new MultipleVariablesDialog(DataOptionsDialog.this, DataOptionsDialog.this.tileChart);
				}
				DataOptionsDialog.this.multipleVariablesDialog.setLocationRelativeTo(DataOptionsDialog.this.multipleBtn);
				DataOptionsDialog.this.multipleVariablesDialog.setVisible(true);
				// Reselecting the category would fire the combo listener. That listener would then
				// replace the variable list set by the multiple-variables dialog with a single
				// ClassificationVariable, so writes are suppressed for this refresh.
				boolean saveUpdateChart = DataOptionsDialog.this.updateChart;
				DataOptionsDialog.this.updateChart = false;
				DataOptionsDialog.this.updateSelections(true);
				DataOptionsDialog.this.updateChart = saveUpdateChart;
			}
		}
	}

	/**
	 * Each selection change replaces the matching variable with a new one built from the selected
	 * column name.
	 */
	class DataOptionsDialogComboListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (!DataOptionsDialog.this.updateChart) {
				return;
			}

			Object source = e.getSource();

			TileChartDataModel dataModel = DataOptionsDialog.this.tileChart.getDataModel();
			if (!(dataModel instanceof TileChartTableDataModel)) {
				return;
			}

			TileChartTableDataModel tableDataModel = (TileChartTableDataModel) dataModel;
			if (source == DataOptionsDialog.this.categoryCombo) {
				tableDataModel.setIdVariable(new ClassificationVariable((String) DataOptionsDialog.this.categoryCombo.getSelectedItem()));
			}
			else if (source == DataOptionsDialog.this.colorCombo) {
				tableDataModel.setColorVariable(new AnalysisVariable((String) DataOptionsDialog.this.colorCombo.getSelectedItem()));
			}
			else if (source == DataOptionsDialog.this.sizeCombo) {
				tableDataModel.setSizeVariable(new AnalysisVariable((String) DataOptionsDialog.this.sizeCombo.getSelectedItem()));
			}
		}
	}

	/**
	 * Toggles legend symmetry and enables the baseline field to match. When symmetry is turned on,
	 * the field's current text is applied as the baseline.
	 */
	class DataOptionsDialogCheckboxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (!DataOptionsDialog.this.updateChart) {
				return;
			}

			if (e.getSource() == DataOptionsDialog.this.maintainSymmetryCbx) {
				DataOptionsDialog.this.tileChart.getGraphModel().getLegendModel().setSymmetricEnabled(DataOptionsDialog.this.maintainSymmetryCbx.isSelected());
				DataOptionsDialog.this.symmetryTxt.setEnabled(DataOptionsDialog.this.maintainSymmetryCbx.isSelected());
				if (DataOptionsDialog.this.maintainSymmetryCbx.isSelected()) {
					DataOptionsDialog.this.tileChart.getGraphModel().getLegendModel().setBaseline(new Double(DataOptionsDialog.this.symmetryTxt.getText()));
				}
			}
		}
	}

	/**
	 * Applies the field's text as the legend baseline when the field fires its action event.
	 */
	class DataOptionsDialogTextListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (!DataOptionsDialog.this.updateChart) {
				return;
			}

			if (e.getSource() == DataOptionsDialog.this.symmetryTxt) {
				DataOptionsDialog.this.tileChart.getGraphModel().getLegendModel().setBaseline(new Double(DataOptionsDialog.this.symmetryTxt.getText()));
			}
		}
	}

	/**
	 * Swing Document class used to restrict input to the Symmetry text field to only
	 * numeric values.
	 */
	static class DoubleDocument extends PlainDocument {
		private final DataOptionsDialog dialog;

		DoubleDocument(DataOptionsDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Builds the text as it would read after the insert and rejects the insert with a beep if
		 * that text does not parse. For example, "-" with "3" inserted at offset 1 gives "-3",
		 * which is accepted. "1.5" with "x" inserted at offset 3 gives "1.5x", which fails to
		 * parse, so the document is left unchanged.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			try {
				// This checks the text that this document would hold after the insertion. A lone
				// sign or decimal point is accepted so a value can be typed from its first character.
				String text = getText(0, getLength());
				String result = text.substring(0, offs) + str + text.substring(offs);
				if (!result.equals("-") && !result.equals(".") && !result.equals("-.")) {
					// The parsed value is discarded. Only whether the parse throws matters.
					new Double(result).doubleValue();
				}
			} catch (Exception e) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// Reached only when the resulting text passed the check.
			super.insertString(offs, str, a);
		}
	}
}
