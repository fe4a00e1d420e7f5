/*
 * Shows a modal dialog that lists the ReferenceRanges of a RangeModel and lets the user add, edit
 * and delete them. Each time the dialog is shown, initGUI rebuilds two lists from the model:
 * entries whose low bound exceeds the high bound are single values, the rest are ranges, and
 * entries without numeric bounds are left out. Adding goes through AddRangeDialog, and new entries
 * reach the lists through the model's "addRange" property event, which the dialog listens for only
 * while visible. Editing goes through RangeEditDialog, which changes the selected object in place.
 * Deleting removes entries from both the model and the list, and mouse presses keep the selection
 * to one list at a time.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RangeModelDialog extends JDialog implements ActionListener,
  PropertyChangeListener, ListSelectionListener
{

	private static final long serialVersionUID = 6161835394437736428L;
	private JPanel jContentPane = null;
	private JPanel buttonPanel = null;
	private JButton addButton = null;
	private JButton deleteButton = null;
	private JButton okButton = null;
	private JButton editButton = null;
	private JPanel rangeModelPanel = null;
	private JLabel rangeLabel = null;
	private JList valueList = null;
	private DefaultListModel valueListModel = null;
	private JList rangeList = null;
	private DefaultListModel rangeListModel = null;
	/**
	 * Pattern for range text; {0} and {1} receive the already formatted low and high strings, e.g.
	 * "1.5" and "3" give "1.5 to 3" with the default pattern.
	 */
	private MessageFormat rangeMessage = null;
	private RangeModel rangeModel = null;
	private SASFormat valueFormat = null;
	/**
	 * False disables and greys the range list and is passed on to the add dialog; the edit
	 * dialog's mode depends instead on which list the selection came from.
	 */
	private boolean enableRangeEdit = true;
	private AddRangeDialog addDialog = null;
	private RangeEditDialog editDialog = null;

	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	public RangeModelDialog(Frame parent) {
		super(parent);
		initialize();
	}
	
	public RangeModelDialog(Dialog parent) {
		super(parent);
		initialize();
	}

	/**
	 * Set the RangeModel.
	 * @param rm The RangeModel.
	 */
	public void setRangeModel(RangeModel rm) {
		rangeModel = rm;
	}

	/**
	 * Get the RangeModel.
	 */
	public RangeModel getRangeModel() {
		return rangeModel;
	}

	public void setValueFormat(SASFormat fmt) {
		valueFormat = fmt;
	}

	public SASFormat getValueFormat() {
		return valueFormat;
	}

	/**
	 * Set the flag for whether to enable editing of
	 * ranges.
	 *
	 * @param b True enables editing of ranges; false
	 *          disables editing of ranges.
	 */
	public void setEnableRangeEdit(boolean b) {
		enableRangeEdit = b;
	}

	public boolean getEnableRangeEdit() {
		return enableRangeEdit;
	}

	private void initialize() {
		this.setModal(true);
		this.setTitle(ResourceLoader.getResourceString(rb, "RangeModelDialog.ReferenceValues.txt",
					"Reference Values"));
		rangeMessage = new MessageFormat(ResourceLoader.getResourceString(rb, "RangeModelDialog.RangeMessage.fmt",
					"{0} to {1}"));
		valueListModel = new DefaultListModel();
		rangeListModel = new DefaultListModel();
		// Both child dialogs are created once, with this dialog as owner, and reused for every Add
		// and Edit.
		addDialog = new AddRangeDialog(this);
		UIUtilities.center(addDialog);
		editDialog = new RangeEditDialog(this);
		UIUtilities.center(editDialog);
		this.setBounds(new Rectangle(0, 0, 400, 300));
		this.setResizable(false);
		// The content pane is built last because getValueList and getRangeList attach the list
		// models created above; built earlier, they would receive null models.
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel(new BorderLayout(10, 10));
			jContentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
			jContentPane.add(getRangeModelPanel(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel(new BorderLayout(5, 5));
			JPanel gridPanel = new JPanel(new GridLayout(0, 4, 5, 5));
			gridPanel.add(getOkButton());
			gridPanel.add(getAddButton());
			gridPanel.add(getEditButton());
			gridPanel.add(getDeleteButton());
			buttonPanel.add(gridPanel, BorderLayout.EAST);
		}
		return buttonPanel;
	}

	private JButton getAddButton() {
		if (addButton == null) {
			addButton = new JButton();
			addButton.setFont(TabbedPropertiesDialog.dialogFont);
			addButton.setText(
        ResourceLoader.getResourceString(rb, "RangeModelDialog.Add.txt", "Add"));
			addButton.addActionListener(this);
		}
		return addButton;
	}

	private JButton getEditButton() {
		if (editButton == null) {
			editButton = new JButton();
			editButton.setFont(TabbedPropertiesDialog.dialogFont);
			editButton.setText(
        ResourceLoader.getResourceString(rb, "RangeModelDialog.Edit.txt", "Edit"));
			editButton.addActionListener(this);
		}
		return editButton;
	}

	private JButton getDeleteButton() {
		if (deleteButton == null) {
			deleteButton = new JButton();
			deleteButton.setFont(TabbedPropertiesDialog.dialogFont);
			deleteButton.setText(
        ResourceLoader.getResourceString(rb, "RangeModelDialog.Delete.txt", "Delete"));
			deleteButton.addActionListener(this);
		}
		return deleteButton;
	}

	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setFont(TabbedPropertiesDialog.dialogFont);
			okButton.setText(
        ResourceLoader.getResourceString(rb, "RangeModelDialog.OK.txt", "OK"));
			okButton.addActionListener(this);
		}
		return okButton;
	}

	private JPanel getRangeModelPanel() {
		if (rangeModelPanel == null) {
			// Two equal columns: single values on the left, ranges on the right.
			rangeModelPanel = new JPanel(new GridLayout(0, 2, 5, 5));
			JPanel valuePanel = new JPanel(new BorderLayout(5, 5));
			valuePanel.setBorder(new CompoundBorder(
				new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
			JLabel valueLabel = new JLabel(ResourceLoader.getResourceString(rb,
						"RangeModelDialog.Values.txt", "Values:"));
			valueLabel.setFont(TabbedPropertiesDialog.dialogFont);
			valuePanel.add(valueLabel, BorderLayout.NORTH);
			valuePanel.add(new JScrollPane(getValueList()),
				BorderLayout.CENTER);
			JPanel rangePanel = new JPanel(new BorderLayout(5, 5));
			rangePanel.setBorder(new CompoundBorder(
				new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
			rangeLabel = new JLabel(ResourceLoader.getResourceString(rb,
						"RangeModelDialog.Ranges.txt", "Ranges:"));
			rangeLabel.setFont(TabbedPropertiesDialog.dialogFont);
			rangePanel.add(rangeLabel, BorderLayout.NORTH);
			rangePanel.add(new JScrollPane(getRangeList()),
				BorderLayout.CENTER);
			rangeModelPanel.add(valuePanel);
			rangeModelPanel.add(rangePanel);
		}
		return rangeModelPanel;
	}

	private JList getValueList() {
		if (valueList == null) {
			valueList = new JList();
			valueList.setModel(valueListModel);
			// Each list gets its own renderer instance because the renderer is a single JLabel
			// whose text and colours are reset for every cell.
			valueList.setCellRenderer(new MyCellRenderer());
			// The mouse listener clears the other list's selection on press, so Edit and Delete
			// act on one list at a time.
			valueList.addMouseListener(new MyMouseListener());
			valueList.addListSelectionListener(this);
		}
		return valueList;
	}

	private JList getRangeList() {
		if (rangeList == null) {
			rangeList = new JList();
			rangeList.setModel(rangeListModel);
			rangeList.setCellRenderer(new MyCellRenderer());
			rangeList.addMouseListener(new MyMouseListener());
			rangeList.addListSelectionListener(this);
		}
		return rangeList;
	}

	/**
	 * The model listener is attached only while the dialog is shown and removed on hide, so the
	 * dialog reacts to the model only while open. Anything added while it is hidden is picked up
	 * when initGUI rebuilds the lists on the next show, before the blocking modal super call.
	 */
	public void setVisible(boolean b) {
		if (b) {
			initGUI();
			if (rangeModel != null) {
				rangeModel.addPropertyChangeListener(this);
			}
		}
    else if (rangeModel != null) {
			rangeModel.removePropertyChangeListener(this);
		}
		super.setVisible(b);
	}

	private void initGUI() {

		// Both lists are emptied first so repeated shows do not duplicate entries. Emptying also
		// drops any selection, which is why Edit and Delete are disabled at the end.
		valueListModel.removeAllElements();
		rangeListModel.removeAllElements();

		if (rangeModel != null) {
			int numRanges = rangeModel.ranges();
			for (int i = 0; i < numRanges; i++) {
				ReferenceRange rr = rangeModel.getRangeAt(i);
				Object lowValue = rr.getLowValue();
				Object highValue = rr.getHighValue();
				// Only numeric bounds can be classified; other entries stay in the model but are
				// not listed.
				if (lowValue instanceof Number && highValue instanceof Number) {
					// low > high marks a single value, as stored by RangeEditDialog, e.g. low 10
					// and high 9. Equal bounds such as 5 and 5 land in the range list.
					if (((Number) lowValue).doubleValue() >
						((Number) highValue).doubleValue())
					{
						valueListModel.addElement(rr);
					}
          else {
						rangeListModel.addElement(rr);
					}
				}
			}
		}

		// With range editing off, the range list is still filled but is disabled and greyed.
		rangeList.setEnabled(enableRangeEdit);
		if (enableRangeEdit) {
			rangeList.setBackground(Color.WHITE);
			rangeLabel.setEnabled(true);
		}
    else {
			rangeList.setBackground(Color.LIGHT_GRAY);
			rangeLabel.setEnabled(false);
		}
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton) {
			// The add dialog gets the model rather than the list models, so the lists learn of a
			// new entry only from the model's addRange event handled in propertyChange.
			addDialog.setRangeModel(rangeModel);
			addDialog.setEnableRangeEdit(enableRangeEdit);
			addDialog.setVisible(true);
		}
    else if (e.getSource() == deleteButton) {
			// Both lists are processed. The mouse listener normally leaves only one of them with a
			// selection, and an empty selection deletes nothing.
			deleteSelections(valueList, valueListModel);
			deleteSelections(rangeList, rangeListModel);
		}
    else if (e.getSource() == okButton) {
			this.setVisible(false);
		}
    else if (e.getSource() == editButton) {
			editSelection();
		}
	}

	private void deleteSelections(JList list, DefaultListModel model) {
    if (rangeModel == null) return;
		// getSelectedValues returns a separate array, so removing elements inside the loop does
		// not disturb the iteration.
		Object[] selected = list.getSelectedValues();
    for (int i = 0; i < selected.length; i++) {
			// Each entry is removed from the model and then from the list. propertyChange handles
			// only addRange, so the list has to be updated here directly.
			rangeModel.remove((ReferenceRange) selected[i]);
			model.removeElement(selected[i]);
		}
	}

	private void editSelection() {
		ReferenceRange editRange = null;
		// The value list is checked first, so a value selection wins. Values are edited as single
		// numbers and ranges as pairs, which keeps each entry on the same side of the low > high
		// rule and so in its list after editing.
		if ((editRange = (ReferenceRange) valueList.getSelectedValue()) != null) {
			editDialog.setEnableRangeEdit(false);
		}
    else if ((editRange = (ReferenceRange) rangeList.getSelectedValue())
      != null)
    {
			editDialog.setEnableRangeEdit(true);
		}
    else return;
		editDialog.setRange(editRange);
		editDialog.setValueFormat(valueFormat);
		// The edit dialog is modal, so this call returns only after it closes. The edited object
		// is the same one held by the list model, so repainting is enough to show the new bounds.
		editDialog.setVisible(true);
		valueList.repaint();
		rangeList.repaint();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only events from the current model are handled.
		if (evt.getSource() != rangeModel) return;
		String propName = evt.getPropertyName();
		if (propName.equalsIgnoreCase("addRange")) {
			Object o = evt.getNewValue();
			// The new value must be a non-empty Object[] whose first element is the added
			// ReferenceRange; other shapes are ignored. The entry is sorted into a list by the
			// same low > high rule as initGUI.
			if (o instanceof Object[] && ((Object[]) o).length > 0) {
				ReferenceRange rr = (ReferenceRange) ((Object[]) o)[0];
				Object lowValue = rr.getLowValue();
				Object highValue = rr.getHighValue();
				if (lowValue instanceof Number && highValue instanceof Number) {
					if (((Number) lowValue).doubleValue() >
						((Number) highValue).doubleValue())
					{
						valueListModel.addElement(rr);
					}
          else {
						rangeListModel.addElement(rr);
					}
				}
			}
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Both lists are read on every change from either one, with the value list taking
		// priority. Delete needs at least one selected entry and Edit exactly one, e.g. two
		// selected values enable Delete only.
		Object[] selValues = valueList.getSelectedValues();
		Object[] selRanges = rangeList.getSelectedValues();
		boolean enableDelete = false, enableEdit = false;
		if (selValues != null && selValues.length > 0) {
			enableDelete = true;
			if (selValues.length == 1) {
				enableEdit = true;
			}
		}
    else if (selRanges != null && selRanges.length > 0) {
			enableDelete = true;
			if (selRanges.length == 1) {
				enableEdit = true;
			}
		}
		deleteButton.setEnabled(enableDelete);
		editButton.setEnabled(enableEdit);
	}

	/**
	 * Clears the other list's selection whenever either list is pressed, keeping the selection in
	 * one list at a time.
	 */
	private class MyMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if (e.getSource() == valueList) {
				rangeList.clearSelection();
			}
      else if (e.getSource() == rangeList) {
				valueList.clearSelection();
			}
		}
	}

	/**
	 * A single JLabel is reused for every cell, so each call resets text, colours and enabled
	 * state. A value entry shows only its formatted low bound, and a range shows both bounds
	 * through rangeMessage.
	 */
	class MyCellRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = 2589355849002592073L;

		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			if (value instanceof ReferenceRange) {
				Object lowValue = ((ReferenceRange) value).getLowValue();
				Object highValue = ((ReferenceRange) value).getHighValue();
				if (lowValue instanceof Number && highValue instanceof Number) {
					if (((Number) lowValue).doubleValue() >
						((Number) highValue).doubleValue())
          {
						String val;
            if (valueFormat != null) {
              val = valueFormat.format(lowValue);
            }
            else {
              val = lowValue.toString();
            }
						setText(val);
					}
          else {
						String lowVal, highVal;
            if (valueFormat != null) {
              lowVal = valueFormat.format(lowValue);
              highVal = valueFormat.format(highValue);
            }
            else {
              lowVal = lowValue.toString();
              highVal = highValue.toString();
            }
						setText(rangeMessage.format(new Object[] { lowVal, highVal }));
					}
				}
			}
      else {
				// Anything that is not a ReferenceRange falls back to its toString text.
				setText(value.toString());
			}
			// Opaque is needed for the background colour to be painted, since a JLabel is
			// transparent by default.
			setOpaque(true);
			setFont(TabbedPropertiesDialog.dialogFont);
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
      else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// A disabled list, as when range editing is off, draws every cell in light grey,
			// overriding the selection colours set above.
			setEnabled(list.isEnabled());
			if (!isEnabled()) {
				setForeground(Color.LIGHT_GRAY);
			}
			return (this);
		}
	}
}
