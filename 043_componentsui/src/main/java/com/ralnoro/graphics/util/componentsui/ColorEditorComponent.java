/*
 * Shows a color swatch with a "..." button that opens a modal JColorChooser dialog, preset to the
 * swatch's current color. When the dialog closes without Cancel, the chooser's color replaces the
 * swatch background and the registered ActionListeners are notified. Cancel sets cancelFlag, which
 * is cleared again after the dialog returns. Focus given to the component is passed on to the
 * button.
 */
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.event.EventListenerList;

/**
 * Color Editor Component Class
 */

public class ColorEditorComponent extends JComponent implements FocusListener {
		
	JButton selectColorBtn = new JButton("...");
	JLabel sample;
	JColorChooser colorChooser = new JColorChooser();
	/**
	 * Set by CancelListener while the modal dialog is open. It is read, and reset to false, after
	 * setVisible returns.
	 */
	boolean cancelFlag = false;

	public static final String RB_KEY = "ColorEditorComponent.";
	
	protected EventListenerList listenerList = new EventListenerList();
	 
	public ColorEditorComponent(Color color){
	 	 sample = new JLabel();
	 	 sample.setBackground(color);
	 	 sample.setOpaque(true);

	 	 setLayout(new BorderLayout());
		
	 	 selectColorBtn.addActionListener(new ColorEditorListener());	  
	 	 add(selectColorBtn, BorderLayout.EAST);
	 	 add(sample, BorderLayout.CENTER);
		 
		 this.addFocusListener(this);
	 }

		/**
		 *  Focus gained.  Sets focus to the button.
		 */
		public void focusGained(FocusEvent event) {
			// Passes focus to the button so the keyboard can open the chooser.
			selectColorBtn.requestFocus();	
		}

		/**
		 *  Focus lost.  Does nothing.
		 */
		public void focusLost(FocusEvent event) {
		}

		public void setEnabled(boolean isEnabled) {
		    super.setEnabled(isEnabled);
    
			// Explicitly set enabled on button since this is swing comp and has own rules.
			selectColorBtn.setEnabled(isEnabled);
		}

	 public void addActionListener(ActionListener al) {
	  	listenerList.add(ActionListener.class,al);
	 }
	 public void removeActionListener(ActionListener al) {
	  	listenerList.remove(ActionListener.class,al);
	 }
	 protected void fireActionPerformed(ActionEvent evt) {
	  	Object[] listeners = listenerList.getListenerList();
	  	// getListenerList returns Class entries alternating with listener entries; the instanceof
	  	// test skips the Class entries.
	  	for ( int i=0; i<listeners.length; i++ ) {
	   	if ( listeners[i] instanceof ActionListener )
	    	((ActionListener)listeners[i]).actionPerformed(evt);
	  }
	 }
	 public Color getColor() {
	 	return sample.getBackground();
	 }
	 public void setColor(Color color) {
	  	sample.setBackground(color);
	 }
	
	//////////////////
	// Inner Classes
	
	 private class ColorEditorListener implements ActionListener {
	  public void actionPerformed(ActionEvent event) {
	   if (event.getSource() != selectColorBtn)
	    return;
	   Color newColor = null;
	   String title = RB.getStringResource(RB_KEY, "Color.txt");
	   colorChooser.setColor(sample.getBackground());
	   // This listener is also passed as the dialog's OK listener. The OK press arrives with the
	   // OK button as its source, so it returns at the source check instead of opening another
	   // dialog.
	   JDialog ces = JColorChooser.createDialog(ColorEditorComponent.this, title, true, colorChooser, this, new CancelListener());
	  	
	
	   ces.setLocationRelativeTo(selectColorBtn);
	   // The dialog is modal, so this call blocks until it closes; only then are cancelFlag and
	   // the chooser's color read.
	   ces.setVisible(true);
	   if (!cancelFlag) {
	   	newColor = colorChooser.getColor();
	    	if (newColor != null) {
	     		sample.setBackground(newColor);
	     		// The event's source is this component, its id is 0 and its command is null.
	     		fireActionPerformed(new ActionEvent(ColorEditorComponent.this,0,(String)null));
	    	}
	    }else cancelFlag = false;
	   }
	  }
	  private class CancelListener implements ActionListener {
	   public void actionPerformed(ActionEvent evt) {
	   	cancelFlag = true;
	  }
	 }
}
