/*
 * Renders and edits table cells whose values are JCheckBox objects, drawing each one with a single
 * shared panel holding a check box and a label that take the value's state and text.
 * getCellEditorValue returns a new JCheckBox built from the current text and state. A click on the
 * check box stops editing and then sends a copy of that state to the action listeners kept in this
 * class's own list. Mouse presses on the label and releases on either part also stop editing.
 */
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Provides a TableCellRenderer and TableCellEditor for rendering a checkbox in
 * the table cell.
 */
public class JCheckBoxEditableRenderer extends AbstractCellEditor implements
		TableCellRenderer, TableCellEditor, ActionListener {

	/**
	 * One set of components serves every cell, so each render or edit call overwrites the text,
	 * state and colours left by the last one.
	 */
	JCheckBox checkbox;
	JLabel label;
	JPanel control;

	/**
	 * A press stops editing only when it lands on the label, while a release on either component
	 * stops it.
	 */
	static class JCheckBoxCellMouseListener extends MouseAdapter {

		private final JCheckBoxEditableRenderer renderer;

		JCheckBoxCellMouseListener(JCheckBoxEditableRenderer renderer) {
			this.renderer = renderer;
		}

		public void mousePressed(MouseEvent e) {
			if (e.getSource() == this.renderer.label)
				this.renderer.fireEditingStopped();

		}

		public void mouseReleased(MouseEvent e) {
			this.renderer.fireEditingStopped();
		}
	}

	/**
	 * Hides the inherited listenerList of the same name, so action listeners added here are kept
	 * apart from the cell-editor listeners that fireEditingStopped notifies.
	 */
	protected EventListenerList listenerList = new EventListenerList();

	public JCheckBoxEditableRenderer() {
		checkbox = new JCheckBox();
		label = new JLabel();
		control = new JPanel();
		// The check box sits on the west and the label fills the centre.
		control.setLayout(new BorderLayout());
		control.add(checkbox, BorderLayout.WEST);
		control.add(label);

		// Action events from the check box come back to this object's actionPerformed.
		checkbox.addActionListener(this);

		label.addMouseListener(new JCheckBoxCellMouseListener(this));
		checkbox.addMouseListener(new JCheckBoxCellMouseListener(this));
	}

	public void actionPerformed(ActionEvent e) {
		/*
		 * Check what was clicked. If it was the check box, then give it to the
		 * table
		 */
		if (e.getSource() == checkbox) {
			// Editing stops first so cell-editor listeners such as the table hear of it before the
			// action listeners get the event.
			fireEditingStopped();

			// The event's source is a new JCheckBox with the label text and new state, sent with
			// id 0 and no command.
			final JCheckBox chbx = new JCheckBox(label.getText());

			chbx.setSelected(checkbox.isSelected());
			fireActionPerformed(new ActionEvent(chbx, 0, null));
		}
	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	protected void fireActionPerformed(ActionEvent e) {
		// getListenerList returns alternating class and listener entries, and the instanceof test
		// skips the Class entries. Example: with two listeners the array has four entries and
		// entries 1 and 3 are called.
		Object[] listeners = this.listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof ActionListener) {
				((ActionListener) listeners[i]).actionPerformed(e);
			}
		}
	}

	/**
	 * Returns the value contained in the checkbox.
	 * 
	 * @return The value contained in the checkbox.
	 */
	public Object getCellEditorValue() {
		// A new check box on each call, so the table stores a copy and not the shared editor
		// component.
		JCheckBox cb = new JCheckBox(label.getText());
		cb.setSelected(checkbox.isSelected());
		return cb;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int col) {

		if (value instanceof JCheckBox) {

			// Copies state and text into the shared components; the label and panel take the
			// table's selection colours while the check box keeps the normal ones.
			JCheckBox cb = (JCheckBox) value;
			checkbox.setSelected(cb.isSelected());
			label.setText(cb.getText());
			// The editor is always shown with the selection colors
			if (true) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());

				checkbox.setBackground(table.getBackground());
				checkbox.setForeground(table.getForeground());

				control.setForeground(table.getSelectionForeground());
				control.setBackground(table.getSelectionBackground());
			} else {
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());

				checkbox.setBackground(table.getBackground());
				checkbox.setForeground(table.getForeground());

				control.setForeground(table.getForeground());
				control.setBackground(table.getBackground());
			}

			boolean enabled = table.isEnabled();

			control.setEnabled(enabled);
			checkbox.setEnabled(enabled);
			label.setEnabled(enabled);

			Font font = table.getFont();

			control.setFont(font);
			checkbox.setFont(font);
			label.setFont(font);

			// Opaque so the panel's background colour is painted.
			control.setOpaque(true);
			return control;

		} else if (value instanceof JComponent) {
			// Other components are shown as they are; any remaining value gets an empty text
			// field.
			return (JComponent) value;
		}

		return new JTextField();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Same setup as the editor, except that selection colours are used only for a selected
		// row; other values get the panel with whatever it showed last.
		if (value instanceof JCheckBox) {
			JCheckBox cb = (JCheckBox) value;
			label.setText(cb.getText());
			checkbox.setSelected(cb.isSelected());
			if (isSelected) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());

				checkbox.setBackground(table.getBackground());
				checkbox.setForeground(table.getForeground());

				control.setForeground(table.getSelectionForeground());
				control.setBackground(table.getSelectionBackground());
			} else {
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());

				checkbox.setBackground(table.getBackground());
				checkbox.setForeground(table.getForeground());

				control.setForeground(table.getForeground());
				control.setBackground(table.getBackground());
			}

			boolean enabled = table.isEnabled();

			control.setEnabled(enabled);
			checkbox.setEnabled(enabled);
			label.setEnabled(enabled);

			Font font = table.getFont();

			control.setFont(font);
			checkbox.setFont(font);
			label.setFont(font);

			control.setOpaque(true);
		}

		return control;
	}

}
