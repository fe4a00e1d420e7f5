package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.FillStyle;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;


/**
 * Grid of twelve color wells, one per data element fill style. Pressing the mouse on a well, or
 * releasing Enter or Space on it, opens the fill dialog, and an accepted edit fires an action
 * event.
 */
public class DataElementPanel extends JPanel
{	
	
	public static final String RB_KEY = "DataElementPanel.";
	
	JButton editColorBtn;
	ColorWell[] colorWells = new ColorWell[] { 
		new ColorWell(this), new ColorWell(this), new ColorWell(this), new ColorWell(this),
		new ColorWell(this), new ColorWell(this), new ColorWell(this), new ColorWell(this), 
		new ColorWell(this), new ColorWell(this), new ColorWell(this), new ColorWell(this) 
	};
	
	FillTypeDialog dialog;
	protected ActionListener actionListeners;
	
	public DataElementPanel() {
		// Get parent container
		Container parent = getParent();
		// Inside the constructor the panel has no parent yet. getParent() returns null, the loop
		// never runs, and the dialog below gets a null Frame owner.
		while(!(parent instanceof Dialog) && !(parent instanceof Frame) 
			&& parent != null) {
			parent = parent.getParent();
		}
		
		if (parent instanceof Dialog) {
			dialog = new FillTypeDialog((Dialog)parent, 
										RB.getStringResource(RB_KEY, "DataElement.txt"), 
										new FillStyle());
		} else {			
			dialog = new FillTypeDialog((Frame)parent, 
									   RB.getStringResource(RB_KEY, "DataElement.txt"), 
									   new FillStyle());
		}
			
	
		setLayout(new BorderLayout(5,5));
		initColorWellPanel();
		initButtonPanel();

	}
	
	
	/**
	 * Sets the elements in the panel.
	 * @param styleArray the style list.
	 */
	public void setElements(FillStyle[] styleArray) {
		for (int i = 0; i < colorWells.length; i++) {
			// Copies at most twelve styles. Extra styles are ignored, and wells past the end of a
			// shorter array keep their previous style.
			if (i >= styleArray.length) break;
			colorWells[i].setStyle(styleArray[i]);
			// Repaint the well
			colorWells[i].repaint();
		}
	}
	
	/**
	 * Gets the elements in the panel.
	 * @return the elements in the panel.
	 */
	public FillStyle[] getElements() {
		// Always twelve entries, matching colorWells, so the check below never ends the loop
		// early.
		FillStyle[] styleArray = new FillStyle[12];
		for (int i = 0; i < styleArray.length; i++) {
			if (i >= colorWells.length) break;
			styleArray[i] = colorWells[i].getStyle();
		}
		
		return styleArray;
	}
	
	
	/**
	 * Initializes the button panel.
	 */
	protected void initButtonPanel() {
		JPanel buttonPanel = new JPanel(new BorderLayout(5,5));
		// The edit color button is created but never displayed
		editColorBtn = new JButton(RB.getStringResource(RB_KEY, "EditColor.txt"));
		JLabel eastFill = new JLabel("   ");
		JLabel westFill = new JLabel("   ");
		JLabel centerFill = new JLabel("   ");
		buttonPanel.add(eastFill, BorderLayout.EAST);
		buttonPanel.add(westFill, BorderLayout.WEST);
		buttonPanel.add(centerFill);
		add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Initializes the grid panel of color wells.
	 */
	protected void initColorWellPanel() {
		// Six columns, so the twelve wells form two rows.
		JPanel colorWellPanel = new JPanel(new GridLayout(0, 6, 5, 5));
		
		JPanel dummyPanel = new JPanel();
		
		for (int i = 0; i < colorWells.length; i++) {
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(colorWells[i]);
			colorWells[i].addMouseListener(new DataElementsMouseListener(this));
			colorWells[i].addKeyListener(new DataElementsKeyListener(this));
			colorWellPanel.add(panel);
		}
		
		add(colorWellPanel);
	}
	
	/**
	 * Adds an action listener.
	 * @param l the action listener.
	 */
	public void addActionListener(ActionListener l) {
		actionListeners = AWTEventMulticaster.add(actionListeners, l);
	}

	/**
	 * Removes action listener.
	 * @param l the action listener.
	 */
	public void removeActionListener(ActionListener l) {
		actionListeners = AWTEventMulticaster.remove(actionListeners, l);
	}

	/**
	 * Fires an event.
	 */
	protected void fireActionEvent() {
		// AWTEventMulticaster leaves the field null when no listener is registered.
		if (actionListeners != null) {
			actionListeners.actionPerformed(new ActionEvent(this, 0, null));
		}
	}
	
	/**
	 * Accepts a well or a Canvas whose parent is a well. Any other source throws
	 * ClassCastException.
	 */
	protected void showDialog(Object source) {
		
		// Get the ColorWell no matter where this was triggered from
		ColorWell colorWell;
		if(source instanceof ColorWell) {
			colorWell = (ColorWell)source;
		} else {  // Canvas must be its child 
			colorWell =(ColorWell)((Canvas)source).getParent();
		}	

		dialog.setFill(colorWell.getStyle());
	
		dialog.setLocationRelativeTo(colorWell);
		// The result is read right after setVisible, so this relies on the dialog blocking until
		// it is closed.
		dialog.setVisible(true);
		
		// A cancelled edit leaves the well unchanged and fires nothing.
		if (!dialog.isCancelFlag()) {
			// Assign style to edit well
			colorWell.setStyle(dialog.getFill());

			// Repaint the well
			colorWell.repaint();
			fireActionEvent();		
		}
	}
	
	
/* **************************** */
/* Inner Class Definitions */
/* **************************** */
	
	static class ColorWell extends JPanel implements FocusListener {
		
		CompoundBorder defaultBorder;
		CompoundBorder focusBorder;
		FillPreviewPanel fillPreview;

    private final DataElementPanel owner;
    
		public ColorWell(DataElementPanel owner) {
      this.owner = owner;
			// Focusable, so the well receives key events and can show focusBorder.
			setFocusable(true);
			addFocusListener(this);
		
			setLayout(new BorderLayout());
			fillPreview = new FillPreviewPanel();
			add(fillPreview);

			// now set borders
			
			defaultBorder = 
				new CompoundBorder(new EmptyBorder(1,1,1,1),
					new BevelBorder(BevelBorder.LOWERED));
			focusBorder = 
				new CompoundBorder(new LineBorder(Color.black),
					new BevelBorder(BevelBorder.LOWERED));			
			setBorder(defaultBorder);
		}
		
		public void focusGained(FocusEvent event)
		{
			setBorder(focusBorder);
		}
		
		public void focusLost(FocusEvent event)
		{
			setBorder(defaultBorder);
		}

		public FillStyle getStyle() {
			return fillPreview.getStyle();
		}

		
		public void setStyle(FillStyle newFillStyle) {
			fillPreview.setStyle(newFillStyle);
			repaint();
		}
	}
	
	/**
	 * Listens for mouse presses on the individual color wells and
	 * brings up the fill dialog to edit the properties.
	 */
	static class DataElementsMouseListener extends MouseAdapter
	{
		private final DataElementPanel owner;
		
		DataElementsMouseListener(DataElementPanel owner) {
			this.owner = owner;
		}
		
		public void mousePressed(MouseEvent event)
		{
			// The dialog opens before focus is requested on the well.
			owner.showDialog(event.getSource());
			
			// Give the pressed component the focus
			Object temp = event.getSource();
			if(temp instanceof JComponent) {
				((JComponent)temp).requestFocus();
			}
		}
	}
	
	/**
	 * Brings up the fill dialog when Enter or Space is released on a color well.
	 */
	static class DataElementsKeyListener extends KeyAdapter
	{
		private final DataElementPanel owner;
		
		DataElementsKeyListener(DataElementPanel owner) {
			this.owner = owner;
		}
		
		/**
		 * Acts when Enter or Space is released, not when it is pressed.
		 */
		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if(keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_SPACE)
			{
				owner.showDialog(e.getSource());
			}
		}
	}
	
}
