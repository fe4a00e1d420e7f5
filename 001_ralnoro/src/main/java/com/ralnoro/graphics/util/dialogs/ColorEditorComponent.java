package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.EventMulticaster;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Custom controls for editing a Color. Displays a sample of a selected Color
and a button to display a dialog for editing the Color. Raises a ColorEvent
when the selected color changes.
*/
public class ColorEditorComponent extends Container  {
    
    Button selectColorBtn = new Button("...");
    ColorSample sample;  
    ColorEditDialog dialog;
        
    /** Creates the panel with no default Color.
     */
    public ColorEditorComponent(ColorEditDialog ceDialog) {
        // With no default color the sample starts with a null background, so getColor() returns
        // null until a color is set.
        this(null,ceDialog);
        
        
    }
    /** Creates the panel with a specified default Color.
     */
    public  ColorEditorComponent(Color color,ColorEditDialog ceDialog) {
    	sample = new ColorSample(color);
    	dialog = ceDialog;
    	Dimension size =getSize();
        this.setLayout(new BorderLayout());
        // getSize() is read here before the component has been laid out. BorderLayout later sizes
        // the sample to the centre and the button to the east edge.
        selectColorBtn.setSize(size.height,size.height);
        selectColorBtn.addActionListener(new ColorEditorListener());
        sample = new ColorSample(color);
        sample.setSize(new Dimension(size.width-size.height,size.height));
        add(sample,BorderLayout.CENTER);
        add(selectColorBtn,BorderLayout.EAST);
        
        
    }
    
	public void addNotify()
	    {
	    Dimension d = getSize();
	    super.addNotify();
	    if (fComponentsAdjusted)
	       return;
	
	    // Adjust components according to the insets
	    Insets ins = getInsets();
	    // Same inset adjustment as the toolbar: it is done once, after the peer exists, and
	    // guarded by fComponentsAdjusted.
	    setSize (d.width, ins.bottom + d.height);
	    Component components[] = getComponents();
	    for (int i = 0; i < components.length; i++)
	        {
	        Point p = components[i].getLocation();
	        p.translate(ins.left, ins.top);
	        components[i].setLocation(p);
	        }
	    fComponentsAdjusted = true;
	    }
	boolean fComponentsAdjusted = false;
    protected ColorListener colorListeners;
    
    /** Sets the enabled status of this component.	
     */
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	// The button is separate from this container's enabled state, so it has to be enabled or
    	// disabled explicitly.
    	selectColorBtn.setEnabled(enabled);
    }
    /** Adds a color listener to this component
     */
    public void addColorListener(ColorListener l) {
        // The multicaster holds all listeners in one field, which stays null while none are
        // registered. This is why fireColorEvent checks for null.
        colorListeners = EventMulticaster.addColorListener(colorListeners, l);
    }
    
    /** Removes a color listener from this component
     */
    public void removeColorListener(ColorListener l) {
        colorListeners = EventMulticaster.removeColorListener(colorListeners, l);
    }

    /** fires a color event to notify all listeners the target color has changed
     */
    protected void  fireColorEvent() {
        if (colorListeners != null) {
            // The event carries the color currently shown in the sample, which the dialog result
            // has just updated.
            colorListeners.colorUpdate(new ColorEvent(this, sample.getBackground()));   
        }
        
    }
    /** returns the current value selected in this component
     */
    public Color getColor() {
        return sample.getBackground();
    }
     /** sets the current Color selected in this component
     */
    public void setColor(Color color) {
         // Setting the color from code does not fire a ColorEvent. Only a confirmed edit in the
         // dialog notifies listeners.
         sample.setBackground(color);       
     }
     
    /** returns a preferred size for this component
     */
     
    public Dimension getPreferredSize() {
        // The preferred size is fixed at 55x20, whatever the color or font.
        return new Dimension(55,20);
    }
    
    
    //
    // Class Listeners
    //

    /** Listener for the color selection button. Raises the appropriate color editing dialog */
    private class ColorEditorListener implements ActionListener {
        /** called when the button is pressed to display the dialog for the current Color setting
         */
        
        public void actionPerformed(ActionEvent evt) {
    		
        	dialog.setColor(sample.getBackground());
        	dialog.show();
        	// The cancel flag is read after show() returns. If the user cancelled, the sample
        	// keeps its old color and no event is fired.
        	if (dialog.getCancelFlag()){
        		return; //don't update color if user cancelled edits
        	}
        	sample.setBackground(dialog.getColor());

        	// fire a Color event to notify listeners of the change
        	fireColorEvent();
        }
    }

    /** Sample of the current color */
      private class ColorSample extends Label {

    public ColorSample(Color color) {
             setBackground(color);
    }
     
    /** paint a border around the color sample */
    public void paint(Graphics g) {   
       super.paint(g);
       Dimension size = getSize();
       g.setColor(Color.black);
       // drawRect covers width+1 by height+1 pixels, so the size is reduced by 1 to keep the
       // border inside the label.
       g.drawRect(0,0,size.width-1,size.height-1);
        
    }
}
}
