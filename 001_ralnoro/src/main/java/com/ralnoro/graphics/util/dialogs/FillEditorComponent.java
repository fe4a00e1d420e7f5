package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.EventMulticaster;
import com.ralnoro.graphics.util.ods.Fill;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows a fill sample with a "..." button that opens the FillTypeDialog. ColorListeners are
 * notified after each use of the dialog.
 */
public class FillEditorComponent extends Container 
{
    Button selectColorBtn                = new Button("...");
    FillTypeDialog   dialog;
    Panel      sample     = new Panel();
    Fill                   fill;

    protected ColorListener colorListeners;

    public FillEditorComponent(FillTypeDialog fDialog) {
        dialog = fDialog;
        // Before layout this size is usually zero. BorderLayout sets the real bounds of both
        // children when the container is laid out.
        Dimension size = this.getSize();

        setLayout(new BorderLayout());
        selectColorBtn.setSize(size.height, size.height);
        selectColorBtn.addActionListener(new ColorEditorListener());

        sample.setSize(new Dimension(size.width - size.height, size.height));

        add(sample, BorderLayout.CENTER);
        add(selectColorBtn, BorderLayout.EAST);
    }

    /**
     * Redraws the sample from the dialog once a native peer exists, so a fill set earlier becomes
     * visible.
     */
    public void addNotify() {
	super.addNotify();
        dialog.getCurrentSample(sample);
    }

    public void setEnabled(boolean val){
        super.setEnabled(val);
        selectColorBtn.setEnabled(val);
    }

    /**
     * The dialog gets the fill first because the sample is drawn from the dialog's state, not from
     * the field.
     */
    public void setFill(Fill f){
        dialog.setFill(f);
        fill = f;
        dialog.getCurrentSample(sample);
    }

    public Fill getFill(){
        return fill;
    }

    /**
     * Adds the specified color listener to receive color events
     * from this component.
     * @param l the ColorListener
     */
    public void addColorListener(ColorListener l) {
        colorListeners = EventMulticaster.addColorListener(colorListeners, l);
    }

    /**
     * Removes the specified color listener so that it no longer 
     * receives color events from this component. This method
     * performs no function, nor does it throw an exception, if
     * the specified listener is not a previously registered 
     * color listener.
     * @param l the ColorListener
     */
    public void removeColorListener(ColorListener l) {
        colorListeners = EventMulticaster.removeColorListener(colorListeners, l);
    }

    /**
     * Fires a {@link ColorEvent ColorEvent} to all registered listeners
     * indicating that the state of this editor has changed. This will
     * occur after the fill dialog has been used to edit the fill.
     */
    protected void fireColorEvent() {
        // The event carries the sample's background color, not the fill. Nothing is fired when no
        // listener is registered.
        if (colorListeners != null)
            colorListeners.colorUpdate(new ColorEvent(this, sample.getBackground()));
    }
    
    /**
     * Gets the sample color of this <code>FillEditorComponent</code>.
     * @return the sample background as a Color instance
     */
    
    public Color getColor() {
        return sample.getBackground();
    }
    
    /**
     * Sets the sample color of this <code>FillEditorComponent</code>.
     * @param c the sample background as a Color instance
     */

    
    public void setColor(Color c) {
        sample.setBackground(c);
    }


    /**
     * Gets the preferred size of this <code>FillEditorComponent</code>
     */
    public Dimension getPreferredSize() {
        // The preferred size is fixed at 55x20, whatever the sample or button contain.
        return new Dimension(55, 20);
    }

    private class ColorEditorListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {

            // The dialog is loaded with the current fill before it is shown. Afterwards its fill
            // is read back and listeners are notified, even if nothing changed.
            dialog.setFill(fill);
            dialog.setVisible(true);
            dialog.getCurrentSample(sample);
            setFill(dialog.getFill());
            fireColorEvent();
        }
    }

    private class ColorSample extends Panel
    {
        public ColorSample(Color c) {
            setBackground(c);
        }
        
        public void paint(Graphics g) {	
            super.paint(g);
            Dimension size = getSize();	
            g.setColor(Color.black);
            // drawRect covers width+1 by height+1 pixels, so subtracting one keeps the right and
            // bottom edges inside the panel.
            g.drawRect(0, 0, size.width - 1, size.height - 1);        
        }
        
    
    }			
        
}
