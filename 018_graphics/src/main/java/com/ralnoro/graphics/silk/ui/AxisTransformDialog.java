/*
 * Modal dialog that hosts an AxisTransformPanel above a right-aligned OK, Apply and Cancel row.
 * The shared propertyListeners vector is handed both to the panel and to PropertyUtils, which
 * applies or cancels the changes on it. The content pane and its components are created lazily by
 * getters when initialize runs, and every show first calls the panel's initUI.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class AxisTransformDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = -983377893327676106L;

	private JPanel jContentPane = null;

	private JPanel ButtonPanel = null;

	private JButton okButton = null;

	private JButton cancelButton = null;

	private JButton applyButton = null;

	/**
	 * Field initializers run before the constructor body, so the bundle and the localized title
	 * exist when setTitle is called.
	 */
	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	
	private String title = 
		ResourceLoader.getResourceString(rb, "AxisTransformDialog.AxisTransformDialog.txt", "Axis Transform");

	private AxisTransformPanel axisTransformPanel = null;

	/**
	 * Must be set before initialize, because getAxisTransformPanel hands it to the panel when the
	 * panel is created.
	 */
	private Vector propertyListeners = null;

	/**
	 * @param owner
	 */
	public AxisTransformDialog(Frame owner, Vector propertyListeners)
	{
		super(owner);
		this.setModal(true);
		this.setTitle(title); 
		// Kept ahead of initialize so the panel built there receives the listeners rather than
		// null.
		setPropertyListeners(propertyListeners);
		initialize();
	}

	void setPropertyListeners(Vector propertyListeners)
	{
		this.propertyListeners = propertyListeners;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		this.setBounds(new Rectangle(0, 0, 300, 200));
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		// Each getter builds its component only on first call, so initialize builds the whole tree
		// once and later calls return the same instances.
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getAxisTransformPanel(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * OK applies the changes then hides, Apply only applies, and Cancel discards and hides. The
	 * dialog is hidden, not disposed, so it can be shown again.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			PropertyUtils.applyChanges(propertyListeners);
			this.setVisible(false);
		}
		else if (e.getSource() == applyButton)
		{
			PropertyUtils.applyChanges(propertyListeners);
		}
		else if (e.getSource() == cancelButton)
		{
			PropertyUtils.cancelChanges(propertyListeners);
			this.setVisible(false);
		}
	}

	private JPanel getButtonPanel()
	{
		if (ButtonPanel == null)
		{
			ButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			ButtonPanel.add(getOkButton(), null);
			ButtonPanel.add(getApplyButton(), null);
			ButtonPanel.add(getCancelButton(), null);
		}
		return ButtonPanel;
	}

	private JButton getOkButton()
	{
		if (okButton == null)
		{
			okButton = new JButton();
			okButton.setFont(TabbedPropertiesDialog.dialogFont);
			okButton.setText(ResourceLoader.getResourceString(rb,
												"AxisTransformDialog.OK.txt",
												"OK"));
			okButton.addActionListener(this);
		}
		return okButton;
	}

	private JButton getCancelButton()
	{
		if (cancelButton == null)
		{
			cancelButton = new JButton();
			cancelButton.setFont(TabbedPropertiesDialog.dialogFont);
			cancelButton.setText(ResourceLoader.getResourceString(rb, 
												"AxisTransformDialog.Cancel.txt", 
												"Cancel"));
			cancelButton.addActionListener(this);
		}
		return cancelButton;
	}

	private JButton getApplyButton()
	{
		if (applyButton == null)
		{
			applyButton = new JButton();
			applyButton.setFont(TabbedPropertiesDialog.dialogFont);
			applyButton.setText(ResourceLoader.getResourceString(rb, 
					"AxisTransformDialog.Apply.txt",
			"Apply"));
			applyButton.addActionListener(this);
		}
		return applyButton;
	}

	private AxisTransformPanel getAxisTransformPanel()
	{
		if (axisTransformPanel == null)
		{
			axisTransformPanel = new AxisTransformPanel();
			axisTransformPanel.setPropertyListeners(propertyListeners);
		}
		return axisTransformPanel;
	}

	/* (non-Javadoc)
	 * @see java.awt.Dialog#setVisible(boolean)
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			axisTransformPanel.initUI();
		}
		super.setVisible(b);
	}

}
