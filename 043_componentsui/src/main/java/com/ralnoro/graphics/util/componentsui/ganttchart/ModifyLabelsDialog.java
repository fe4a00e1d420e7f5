/*
 * Lets the user edit a legend's category labels in a modal dialog that holds a one-column table,
 * writing each change back to the LegendModel. Each time the dialog is shown, the table is
 * reloaded from the legend and the original categories are kept; a table-model listener then sends
 * every cell edit through updateCategories. Cancel puts the saved categories back and undoes any
 * marker-index and legend-size shifts. When a Gantt chart with a style-by variable is supplied, a
 * changed label is added as a new category and the old label is reinserted at its row. The
 * updateControls flag gates both listeners so that the dialog's own table writes are not taken as
 * user edits.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class ModifyLabelsDialog extends JDialog {

	final static public String RB_KEY = "ModifyLabelsDialog.";

	JButton cancelBtn;
	JButton okBtn;
	GanttChartTableDataModel ganttModel;

	/**
	 * False until construction finishes and while the dialog changes the table itself; both
	 * listeners return at once when it is false, so removeRow, addRow, insertRow and setValueAt
	 * calls made here never re-enter updateCategories.
	 */
	boolean updateControls = false;
	LegendModel legendModel;
	DefaultTableModel labelsTableModel = new DefaultTableModel();
	JTable categoriesTable = new JTable();
	/**
	 * Snapshot of the legend's categories, refreshed on each show and on each color-by edit;
	 * isAnyRowAdded compares the table against it position by position.
	 */
	String[] currCategories;
	/**
	 * Categories captured when the dialog is shown; restoreChart writes them back on Cancel.
	 */
	String[] savedCategories;
	ModifyLabelsDialogTableListener listener = new ModifyLabelsDialogTableListener();
	private boolean isMilestoneMarkerPresent = false;
	private boolean isTargetMarkerPresent = false;
	private int milestoneMarkerIndex = -1;
	private int targetMarkerIndex = -1;
	/**
	 * Number of times each marker index has been incremented since the last show, so
	 * restoreIndexes can subtract exactly that amount.
	 */
	private int milestoneMkrModifiedCount = 0;
	private int targetMkrModifiedCount = 0;
	/**
	 * Rows inserted in color-by mode since the last show; restoreIndexes takes this back off the
	 * legend's actual COLOR_BY size.
	 */
	private int noOfRowsAddedForCOLOR_BY = 0;

	public ModifyLabelsDialog(Frame parent, LegendModel newModel) {
		super(parent);
		createDialog(newModel);
	}

	public ModifyLabelsDialog(Dialog parent, LegendModel newModel) {
		super(parent);
		createDialog(newModel);
	}

	/**
	 * Without a chart, ganttModel stays null, so updateCategories never takes its color-by branch.
	 * The chart's data model must be a GanttChartTableDataModel, or the cast throws
	 * ClassCastException.
	 */
	public ModifyLabelsDialog(Frame parent, LegendModel newModel, GanttChart ganttChart) {
		this(parent, newModel);
		if (ganttChart != null) {
			ganttModel = (GanttChartTableDataModel) ganttChart.getDataModel();
		}
	}

	public ModifyLabelsDialog(Dialog parent, LegendModel newModel, GanttChart ganttChart) {
		this(parent, newModel);
		if (ganttChart != null) {
			ganttModel = (GanttChartTableDataModel) ganttChart.getDataModel();
		}
	}

	private void createDialog(LegendModel newModel) {
		this.setSize(300, 237);
		this.setResizable(false);
		this.setModal(true);
		legendModel = newModel;
		this.setTitle(RB.getStringResource(RB_KEY, "ModifyLabels.txt"));
		this.getContentPane().setLayout(new BorderLayout(10, 10));
		initialize();
		// Set only after initialize, so the listener registered there ignores any table events
		// raised while the dialog is being built.
		updateControls = true;
		this.pack();
	}

	protected void initialize() {
		initMiddlePanel();
		JPanel buttonPanel = getButtonPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	protected void initMiddlePanel() {
		JPanel middlePanel = new JPanel();
		EmptyBorder border = new EmptyBorder(10, 10, 0, 10);
		middlePanel.setBorder(border);
		middlePanel.setLayout(new BorderLayout(5, 5));
		categoriesTable = new JTable();
		labelsTableModel.setColumnCount(1);
		// These blank rows last only until initControls clears and refills the table when the
		// dialog is shown.
		labelsTableModel.setRowCount(12);
		categoriesTable.getColumnModel().setColumnMargin(6);
		String labelTextString = RB.getStringResource(RB_KEY, "LabelText.txt");
		JLabel labelTextLbl = new JLabel(labelTextString);
		labelsTableModel.setColumnIdentifiers(new String[] { labelTextString });
		categoriesTable.setModel(labelsTableModel);
		JTableHeader header = categoriesTable.getTableHeader();
		header.setVisible(true);
		header.setEnabled(false);
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout(5, 5));
		JScrollPane tableScroll = new JScrollPane(categoriesTable);
		tablePanel.add(tableScroll);
		categoriesTable.setBorder(new LineBorder(Color.DARK_GRAY, 1));
		middlePanel.add(tablePanel);
		middlePanel.add(labelTextLbl, BorderLayout.NORTH);
		this.getContentPane().add(middlePanel);
		// Registered after the model is set up, and still inert until createDialog turns
		// updateControls on.
		labelsTableModel.addTableModelListener(listener);
	}

	private JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();
		GridLayout gridLayout = new GridLayout(1, 4, 5, 5);
		buttonPanel.setLayout(gridLayout);
		buttonPanel.setBorder(new EmptyBorder(0, 10, 10, 10));
		JLabel filler = new JLabel();
		cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
		okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));
		// Two blank labels fill the first two of the four equal grid cells, which leaves OK and
		// Cancel in the right-hand two.
		buttonPanel.add(filler);
		buttonPanel.add(new javax.swing.JLabel());
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		ModifyLabelsDialogButtonListener listener = new ModifyLabelsDialogButtonListener();
		okBtn.addActionListener(listener);
		cancelBtn.addActionListener(listener);
		return buttonPanel;
	}

	/**
	 * Reloads and snapshots the legend on every show. Because the dialog is modal,
	 * super.setVisible(true) blocks until a button hides it.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			initControls(true);
		}
		super.setVisible(visible);
	}

	/**
	 * Rebuilds the rows from the legend with updates off, optionally saves the categories for
	 * Cancel, then reads the current marker flags and indexes and zeroes the three undo counters.
	 */
	protected void initControls(boolean saveChart) {
		boolean tempUpdate = updateControls;
		updateControls = false;
		currCategories = new String[legendModel.getCategories().length];
		int rowCount = labelsTableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// Removing row 0 rowCount times empties the model whatever its size.
			labelsTableModel.removeRow(0);
		}
		String[] categories = legendModel.getCategories();
		for (int i = 0; i < categories.length; i++) {
			labelsTableModel.addRow(new String[] { categories[i] });
			currCategories[i] = categories[i];
		}
		if (saveChart)
			saveChart();
		updateControls = tempUpdate;
		isMilestoneMarkerPresent = legendModel.getMilestoneMarkerFlag();
		if (isMilestoneMarkerPresent) {
			milestoneMarkerIndex = legendModel.getMilestoneMarkerIndex();
		}
		isTargetMarkerPresent = legendModel.getTargetMarkerFlag();
		if (isTargetMarkerPresent) {
			targetMarkerIndex = legendModel.getTargetMarkerIndex();
		}
		milestoneMkrModifiedCount = 0;
		targetMkrModifiedCount = 0;
		noOfRowsAddedForCOLOR_BY = 0;
	}

	protected void restoreChart() {
		legendModel.setCategories(savedCategories);
	}

	/**
	 * Example: if two insertions above the milestone raised its index from 4 to 6, the count is 2,
	 * so the index is set back to 4. Only color-by mode moves these counters.
	 */
	protected void restoreIndexes() {
		if (ganttModel != null && ganttModel.getStyleByVariable() != null) {
			if (milestoneMkrModifiedCount != 0) {
				milestoneMarkerIndex -= milestoneMkrModifiedCount;
				legendModel.setMilestoneMarkerIndex(milestoneMarkerIndex);
				milestoneMkrModifiedCount = 0;
			}
			if (targetMkrModifiedCount != 0) {
				targetMarkerIndex -= targetMkrModifiedCount;
				legendModel.setTargetMarkerIndex(targetMarkerIndex);
				targetMkrModifiedCount = 0;
			}
			if (noOfRowsAddedForCOLOR_BY != 0) {
				int newActualCOLOR_BYLegendSize = legendModel.getActualCOLOR_BYLegendSize();
				int prevActualCOLOR_BYLegendSize = newActualCOLOR_BYLegendSize - noOfRowsAddedForCOLOR_BY;
				legendModel.setActualCOLOR_BYLegendSize(prevActualCOLOR_BYLegendSize);
				noOfRowsAddedForCOLOR_BY = 0;
			}
		}
	}

	protected void saveChart() {
		savedCategories = legendModel.getCategories();
	}

	/**
	 * Returns true, or false when an IllegalArgumentException is caught. In color-by mode with a
	 * real row, the legend's categories are kept and the edited text is appended when it is new; a
	 * duplicate shows an error and reverts the cell. Otherwise every table cell is written to the
	 * legend as it stands.
	 */
	private boolean updateCategories(int row) {
		boolean colorBy = false;
		try {
			if (ganttModel != null && ganttModel.getStyleByVariable() != null) {
				colorBy = true;
			}
			if (colorBy && row != -1) {
				currCategories = legendModel.getCategories();
				String prevString = null;
				ArrayList modifiedList = new ArrayList();
				int currCtgSize = currCategories.length;
				for (int i = 0; i < currCtgSize; i++) {
					String category = currCategories[i];
					modifiedList.add(category);
				}
				String selectedRowString = (String) labelsTableModel.getValueAt(row, 0);
				boolean existsValue = false;
				for (int i = 0; i < currCtgSize; i++) {
					// Skipping the edited row itself means that re-entering the same label is not
					// flagged as a duplicate.
					if (i != row) {
						String currCategoryString = currCategories[i];
						if (currCategoryString.equals(selectedRowString)) {
							existsValue = true;
							break;
						}
					}
				}

				// True when some table cell differs from the legend, that is, the edit changed the
				// text; an unchanged edit appends nothing.
				boolean rowAdded = isAnyRowAdded();
				if (!existsValue) {
					if(rowAdded) {
						modifiedList.add(selectedRowString);
					}
				} else {
					boolean tempUpdate = updateControls;
					updateControls = false;
					String warningString = RB.getStringResource(ModifyLabelsDialog.RB_KEY, "Warning.txt");
					String errorMessage = RB.getStringResource(RB_KEY, "ErrorMessage.fmt.txt");
					// The format arguments are the rejected cell text and the label the legend
					// still holds at that row.
					String message = MessageFormat.format(errorMessage, new String[] { (String) categoriesTable.getValueAt(row, 0), legendModel.getCategories()[row] });
					JOptionPane.showMessageDialog(this, message, warningString, JOptionPane.ERROR_MESSAGE);
					categoriesTable.setValueAt(legendModel.getCategories()[row], row, 0);
					updateControls = tempUpdate;
				}
				int labelsSize = modifiedList.size();
				String[] labels = (String[]) modifiedList.toArray(new String[labelsSize]);
				legendModel.setCategories(labels);
				// Because modifiedList starts with the legend's categories in order, labels[row]
				// is the label the row held before the edit.
				for (int i = 0; i < labelsSize; i++) {
					if (row == i) {
						prevString = labels[i];
						break;
					}
				}
				// Reinserting the old label at row pushes the edited text down one row. Example:
				// rows A,B,C with B edited to X become A,B,X,C when a row is inserted.
				if (!existsValue && rowAdded) {
					addnewRowToTable(prevString, row);
				}
				return true;
			} else {
				// This is also the path isInputValid takes, since it passes -1.
				String[] labels = new String[labelsTableModel.getRowCount()];
				for (int i = 0; i < labels.length; i++)
					labels[i] = (String) labelsTableModel.getValueAt(i, 0);
				legendModel.setCategories(labels);
				return true;
			}
		} catch (IllegalArgumentException iae) {
			// With row -1, no message is shown and no cell is reverted; the caller only sees
			// false.
			if (row != -1) {
				String warningString = RB.getStringResource(RB_KEY, "Warning.txt");
				String errorMessage = RB.getStringResource(RB_KEY, "ErrorMessage.fmt.txt");
				String message = MessageFormat.format(errorMessage, new String[] { (String) categoriesTable.getValueAt(row, 0), legendModel.getCategories()[row] });
				JOptionPane.showMessageDialog(this, message, warningString, JOptionPane.ERROR_MESSAGE);
				boolean tempUpdate = updateControls;
				updateControls = false;
				categoriesTable.setValueAt(legendModel.getCategories()[row], row, 0);
				updateControls = tempUpdate;
			}
		}
		return false;
	}

	/**
	 * Only the first currCategories.length rows are compared, and a pair with a null on either
	 * side is skipped. The table must have at least that many rows, or getValueAt throws.
	 */
	private boolean isAnyRowAdded() {
		int currCategoriesSize = currCategories.length;
		for (int i = 0; i < currCategoriesSize; i++) {
			String currCategoriesString = currCategories[i];
			String labelsTableModelString = (String) labelsTableModel.getValueAt(i, 0);
			if (currCategoriesString != null && labelsTableModelString != null) {
				if (!currCategoriesString.equals(labelsTableModelString)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Example: with milestone 5 and target 6, an edit on row 2 moves them to 6 and 7 and inserts a
	 * row; an edit on row 5 shifts neither, so nothing is inserted. The table is then written back
	 * as the categories, together with both indexes.
	 */
	private void addnewRowToTable(String addRow, int row) {
		boolean tempUpdate = updateControls;
		boolean milestoneMkrModified = true;
		boolean targetMrkModified = true;
		boolean rowAdded = false;
		updateControls = false;
		if (addRow != null) {
			if (isMilestoneMarkerPresent && row < milestoneMarkerIndex) {
				milestoneMkrModified = false;
				milestoneMarkerIndex++;
				milestoneMkrModifiedCount++;
			}
			if (isTargetMarkerPresent && row < targetMarkerIndex) {
				// The comparison uses the target index, not the milestone index. When a milestone
				// exists, an edit on the row just before the target leaves the target index
				// unchanged.
				if (isMilestoneMarkerPresent && row != (targetMarkerIndex - 1)) {
					targetMrkModified = false;
					targetMarkerIndex++;
					targetMkrModifiedCount++;
				} else if (!isMilestoneMarkerPresent) {
					targetMrkModified = false;
					targetMarkerIndex++;
					targetMkrModifiedCount++;
				}
			}

			if (!isMilestoneMarkerPresent && !isTargetMarkerPresent) {
				labelsTableModel.insertRow(row, new Object[] { addRow });
				rowAdded = true;
				noOfRowsAddedForCOLOR_BY++;
			} else if (!milestoneMkrModified || !targetMrkModified){
				labelsTableModel.insertRow(row, new Object[] { addRow });
				rowAdded = true;
				noOfRowsAddedForCOLOR_BY++;
			}

		}
		int labelsCtgSize = labelsTableModel.getRowCount();
		String[] setCatValues = new String[labelsCtgSize];
		for (int i = 0; i < labelsCtgSize; i++) {
			// Every cell must be non-null here, because toString is called on it.
			setCatValues[i] = labelsTableModel.getValueAt(i, 0).toString();
		}
		legendModel.setCategories(setCatValues);
		legendModel.setMilestoneMarkerIndex(milestoneMarkerIndex);
		legendModel.setTargetMarkerIndex(targetMarkerIndex);
		// The legend's actual COLOR_BY size grows by one for each inserted row, which keeps it in
		// step with noOfRowsAddedForCOLOR_BY.
		if (rowAdded) {
			int prevActualCOLOR_BYLegendSize = legendModel.getActualCOLOR_BYLegendSize();
			int newActualCOLOR_BYLegendSize = prevActualCOLOR_BYLegendSize + 1;
			legendModel.setActualCOLOR_BYLegendSize(newActualCOLOR_BYLegendSize);
		}

		updateControls = tempUpdate;
	}

	/**
	 * A false result means an IllegalArgumentException was caught; no message is shown in this
	 * case.
	 */
	public boolean isInputValid() {
		return updateCategories(-1);
	}

	class ModifyLabelsDialogTableListener implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			if (!updateControls) {
				return;
			}
			// For a cell update, getLastRow is the edited row.
			updateCategories(e.getLastRow());
		}
	}

	class ModifyLabelsDialogButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			if (!updateControls) {
				return;
			}
			JButton source = (JButton) evt.getSource();
			if (source == cancelBtn || source == okBtn) {
				if (source == okBtn) {
					// stopCellEditing commits a cell that is still being edited, which fires the
					// table listener. On Cancel this commit happens first, so restoreChart and
					// restoreIndexes undo it afterwards.
					if (categoriesTable.isEditing()) {
						DefaultCellEditor editor = (DefaultCellEditor) categoriesTable.getCellEditor();
						editor.stopCellEditing();
					}
				}
				if (source == cancelBtn) {
					if (categoriesTable.isEditing()) {
						DefaultCellEditor editor = (DefaultCellEditor) categoriesTable.getCellEditor();
						editor.stopCellEditing();
					}
					restoreChart();
					restoreIndexes();
				}
				setVisible(false);
			}
		}
	}
}
