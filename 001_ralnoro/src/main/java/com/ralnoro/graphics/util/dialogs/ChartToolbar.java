package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 *  ChartToolbar.java This is a dialog showing a row of icon buttons for
 *  navigating an interactive 3D chart (pointer, rotate, move, resize and
 *  reset view).
 */

public class ChartToolbar extends Dialog {



ImageButton pointerBtn;
ImageButton rotateBtn;
ImageButton moveBtn;
ImageButton resizeBtn;
ImageButton resetBtn;

Image pointerIcon;
Image rotateIcon;
Image moveIcon;
Image resizeIcon;
Image resetIcon;

protected Chart chart = null;
protected ResourceBundle appRB = null;
protected GraphAppletComponent applet = null;

Frame parentFrame = null;

/** Creates the toolbar. */
public ChartToolbar(Frame parent, GraphAppletComponent newApplet,
		Chart newChart, ResourceBundle rb) {

	super(parent);
	appRB = rb;
	this.setTitle(ResourceLoader.getResourceString(appRB, "ChartToolbar.GraphToolbar.txt", "Graph Toolbar"));
	chart = newChart;
	applet = newApplet;
	// Closing the window goes through setVisible(false), which also clears every navigation mode.
	addWindowListener(new ChartToolbarWindowListener());

	this.setSize(300, 100);
	Font font = getFont();

	// check for localized font size
	String sizeString = ResourceLoader.getResourceString(rb,
			"ChartToolbar.FontSize.lcl", "11");
	int fontSize;
	try {
		fontSize = Integer.parseInt(sizeString);
	} catch (NumberFormatException ex) {
		fontSize = 11;
	}		// error, set to default

	// The font is set before the buttons are created so that the child components pick it up. A
	// missing or non-numeric localized size falls back to 11.
	this.setFont(FontManager.getFont(font.getName(), font.getStyle(), fontSize));


	//initialize images
	initImages();

	// create  toolbar buttons
	initImageButtons();

	// create the button layout
	createButtonLayout();

	pack();

}

public void addNotify()
    {
    // The size is read before the peer exists, because the insets are known only after
    // super.addNotify().
    Dimension d = getSize();
    super.addNotify();
    if (fComponentsAdjusted)
       return;

    // Adjust components according to the insets
    Insets ins = getInsets();
    // The size grows by the insets and each child is moved right and down by the left and
    // top insets. For example, with insets of 4/8/4/4 (top/left/bottom/right), a child at (0,0)
    // moves to (8,4).
    setSize (ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
    Component components[] = getComponents();
    for (int i = 0; i < components.length; i++)
        {
        Point p = components[i].getLocation();
        p.translate(ins.left, ins.top);
        components[i].setLocation(p);
        }
    // addNotify can run again after removeNotify. The flag keeps the inset shift from being
    // applied twice.
    fComponentsAdjusted = true;
    }
boolean fComponentsAdjusted = false;




/** lays out the buttons in the panel (spaced evenly in a row) */
protected void createButtonLayout() {

	// One row with as many columns as needed: four mode buttons, a blank spacer label, then reset,
	// giving six equal cells.
	this.setLayout(new GridLayout(1, 0, 5, 5));
	this.add(pointerBtn);
	this.add(rotateBtn);
	this.add(moveBtn);
	this.add(resizeBtn);
	this.add(new Label()); //spacer
	this.add(resetBtn);

	pointerBtn.addActionListener(new ToolbarButtonListener());
	rotateBtn.addActionListener(new ToolbarButtonListener());
	moveBtn.addActionListener(new ToolbarButtonListener());
	resizeBtn.addActionListener(new ToolbarButtonListener());
	resetBtn.addActionListener(new ToolbarButtonListener());

}

/** Load the images for buttons. */
protected void initImages() {

	pointerIcon =
			ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/pointer.gif");
	rotateIcon =
			ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/rotate.gif");
	moveIcon =
			ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/move.gif");
	resizeIcon =
			ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/resize.gif");
	resetIcon =
			ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/reset.gif");
}

/** Initialize each image into a button */
protected void initImageButtons() {
	pointerBtn = new ImageButton(pointerIcon);
	rotateBtn = new ImageButton(rotateIcon);
	moveBtn = new ImageButton(moveIcon);
	resizeBtn = new ImageButton(resizeIcon);
	resetBtn = new ImageButton(resetIcon);

}
 
/** update the chart with the current property values and repaint */
protected void refreshChart() {

	chart.Build();
	applet.repaint();
}

/** turn off all modes when the toolbar is hidden */
public void setVisible(boolean visible) {
	if (!visible) {
		// Hiding the toolbar turns off all three modes, so no mode stays active while the buttons
		// cannot be seen.
		applet.setResizeMode(false);
		applet.setMoveMode(false);
		applet.setRotateMode(false);
	}
	super.setVisible(visible);
}

//UTILITY CLASS LISTENERS
class ToolbarButtonListener implements ActionListener {

	/** Handles button presses from toolbar buttons -- turn modes on and off. */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == pointerBtn) {
			applet.setResizeMode(false);
			applet.setRotateMode(false);
			applet.setMoveMode(false);
		} else {


			if (source == rotateBtn) {


					// Rotate, move and resize first switch the chart into navigation mode and
					// rebuild it if needed. Then exactly one of the three modes is left on.
					if (!chart.GetNavigate()) { //must be in interactive 3D mode for navigation
						chart.SetNavigate(true);
						refreshChart();
					}

					applet.setResizeMode(false);
					applet.setRotateMode(true);
					applet.setMoveMode(false);
			} else {
				
				if (source == moveBtn) {
					if (!chart.GetNavigate()) { //must be in interactive 3D mode for navigation
						chart.SetNavigate(true);
						refreshChart();
					}
					applet.setResizeMode(false);
					applet.setRotateMode(false);
					applet.setMoveMode(true);
				} else {
					if (source == resizeBtn) {
						if (!chart.GetNavigate()) { //must be in interactive 3D mode for navigation
							chart.SetNavigate(true);
							refreshChart();
						}
						applet.setResizeMode(true);
						applet.setRotateMode(false);
						applet.setMoveMode(false);
					} else if (source == resetBtn) {
						
						// Reset touches the view only while navigating, but it always clears all
						// modes, just like the pointer button.
						if (chart.GetNavigate()) { // reset only for interactive 3D charts
							chart.resetView();
							refreshChart();
						}
						applet.setResizeMode(false);
						applet.setRotateMode(false);
						applet.setMoveMode(false);
					}
				}
			}
		}
	}
}

class ChartToolbarWindowListener extends WindowAdapter {
		
	public void windowClosing(WindowEvent e) {
	   setVisible(false);	

	}
}

}
