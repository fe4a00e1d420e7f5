/*
 * Modal dialog that asks for the name of the data set to save to, prefilled with a given default.
 * Both constructors store the default before building the controls, because initControls reads it
 * into the text field. Either button records the choice and disposes the dialog. Because the
 * dialog is modal, the caller's setVisible(true) returns only after that, and the caller then
 * reads isSaveClicked() and getDataSetName().
 */
package com.ralnoro.graphics.applets.ganttchart;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Dialog used to allow user to specify where to save the schedule data set to.
 */
public class SaveAsDialog extends JDialog implements ActionListener {

	private JLabel inputLabel;

	private JTextField inputField;

	private JButton saveButton;

	private JButton cancelButton;

	private String defaultDataSetName;

	/**
	 * Stays false unless the save button was pressed, so closing the window any other way reads as
	 * a cancel.
	 */
	private boolean save = false;


	private static final String RB_KEY = "SaveAsDialog.";

	public SaveAsDialog(Frame parent, String dataSetName) {
		super(parent);
		// Modal, so showing the dialog blocks the caller until a button disposes it.
		setModal(true);
		setResizable(false);
		setTitle(com.ralnoro.graphics.util.componentsui.ganttchart.RB
				.getStringResource(RB_KEY, "title.txt"));

		defaultDataSetName = dataSetName;

		initControls();
		initLayout();
		pack();
	}

	public SaveAsDialog(Dialog parent, String dataSetName) {
		super(parent);
		setModal(true);
		setTitle(com.ralnoro.graphics.util.componentsui.ganttchart.RB
				.getStringResource(RB_KEY, "title.txt"));

		defaultDataSetName = dataSetName;

		initControls();
		initLayout();
		// This constructor fixes the preferred size at 100 by 40 before packing, so pack uses that
		// size instead of the size the controls ask for.
		setPreferredSize(new Dimension(100, 40));
		pack();
	}

	private void initControls() {
		inputLabel = new JLabel(com.ralnoro.graphics.util.componentsui.ganttchart.RB
				.getStringResource(RB_KEY, "dataset.label.txt"));
		inputField = new JTextField(defaultDataSetName);
		inputField.setColumns(20);

		saveButton = new JButton(com.ralnoro.graphics.util.componentsui.ganttchart.RB
				.getStringResource(RB_KEY, "save.button.txt"));
		saveButton.addActionListener(this);
		cancelButton = new JButton(com.ralnoro.graphics.util.componentsui.ganttchart.RB
				.getStringResource(RB_KEY, "cancel.button.txt"));

		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);

	}

	private void initLayout() {
		Container c = getContentPane();
		// Two horizontal rows stacked vertically: the label and field, then the buttons pushed to
		// the right by glue.
		c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));

		// --Set up the controls box
		Box boxPanel = Box.createHorizontalBox();
		boxPanel.add(inputLabel);
		boxPanel.add(Box.createHorizontalStrut(5));
		boxPanel.add(inputField);
		boxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		c.add(boxPanel);

		// -- Build the save/cancel button row
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(saveButton);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(cancelButton);
		buttonBox.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		c.add(buttonBox);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any source other than the save button, including cancel, is treated as a cancel.
		Object source = e.getSource();

		if (source == saveButton) {
			save = true;
			dispose();
		} else {
			save = false;
			dispose();
		}
	}

	/**
	 * Returns the data set input, in the form of
	 * libref.dataset
	 */
	public String getDataSetName() {
		// Reads the field directly, so this still returns the edited text after the dialog is
		// disposed. Nothing here checks the libref.dataset form.
		return inputField.getText();
	}

	public boolean isSaveClicked() {
		return save;
	}
}
