/*
 * Shows the first panel of a JColorChooser and forwards each color picked there to a property
 * source as TEXT_PROPERTY_COLOR, then calls the owning TextDialog's textChanged. init binds the
 * source and loads its current color into the chooser, and getColor returns the last color seen.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorPanel extends JPanel implements ChangeListener {
		   
		   private static final long serialVersionUID = 7418042180083362462L;
		   TextDialog textDialog;
		   /**
		    * Holds the last color loaded by init or picked by the user; it is black until then.
		    */
		   Color currentColor = Color.black;
		   PropertyInterface source = null;
		   JColorChooser colorChooser = null;
		   
		   public ColorPanel(TextDialog dialog) {

		      setLayout(new BorderLayout());
				   textDialog = dialog;
				   
				   if (colorChooser == null)
		         colorChooser = new JColorChooser();
		
		      AbstractColorChooserPanel[] panels = colorChooser.getChooserPanels();
		      // Only this first chooser panel is shown and listened to.
		      panels[0].getColorSelectionModel().addChangeListener(this);
		      add(BorderLayout.CENTER, colorChooser.getChooserPanels()[0]);
		   }
		   
		   public void stateChanged(ChangeEvent e) {
	         // source is assigned only in init, so init must run before the user can pick a color.
	         currentColor = colorChooser.getSelectionModel().getSelectedColor() ;
		      source.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_COLOR, new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_COLOR, textDialog, currentColor));
	         textDialog.textChanged() ;
		   }
		   
		   public void init(PropertyInterface propertyInterface) {
	         source = propertyInterface ;
	         Object obj = source.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_COLOR) ;
	         
	         // A missing or non-Color value falls back to black.
	         if (obj != null && obj instanceof Color) {
	         	currentColor = (Color)obj ;
	         } else {
	         	currentColor = Color.black;
			}
	         if (colorChooser != null) {
	             colorChooser.getSelectionModel().setSelectedColor(currentColor) ;
	         }
		   }

    public Color getColor() {
        return currentColor;
    }

	}
