package com.ralnoro.graphics.silk.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class StyleEditorDialog extends JDialog implements ActionListener {
	boolean fComponentsAdjusted = false;  // Used by addNotify


	/**
	 *  Constructor for the StyleEditorDialog object
	 *
	 *@param  owner  the owning frame
	 */
	public StyleEditorDialog(Frame owner) {
		super(owner);
		setTitle("StyleEditorDialog");
		// Null layout: components are placed by absolute bounds, which addNotify later shifts by
		// the insets.
		getContentPane().setLayout(null);
		setSize(430, 270);
		setVisible(false);
		addWindowListener(new SymWindow(this));
	}


	/**
	 *  Grows the window by its insets and shifts the components accordingly, once.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// addNotify can run again if the peer is recreated; the flag keeps the growing and
		// shifting to one time.
		if (fComponentsAdjusted) {
			return;
		}

		// Adjust components according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}


	/**
	 *  Constructor for the StyleEditorDialog object
	 *
	 *@param  title  the dialog title
	 */
	public StyleEditorDialog(String title) {
		this();
		setTitle(title);
	}


	/**
	 *  Constructor for the StyleEditorDialog object
	 */
	public StyleEditorDialog() {
		this((Frame)null);
	}


	/**
	 *  The main program for the StyleEditorDialog class
	 *
	 *@param  args  The command line arguments
	 */
	public static void main(String args[]) {
		(new StyleEditorDialog()).setVisible(true);
	}


	/**
	 *  Sets the visible attribute of the StyleEditorDialog object
	 *
	 *@param  b  The new visible value
	 */
	public void setVisible(boolean b) {
		if (b) {
			// Every showing moves the dialog back to 50,50.
			setLocation(50, 50);
		}
		super.setVisible(b);
	}


	void StyleEditorDialog_WindowClosing(WindowEvent event) {
		dispose();
	}


	// no actions are handled
	public void actionPerformed(ActionEvent event) {
	}


	/**
	 *  Disposes the dialog when its window is closed.
	 */
	static class SymWindow extends WindowAdapter {
		private final StyleEditorDialog adaptee;


		SymWindow(StyleEditorDialog adaptee) {
			this.adaptee = adaptee;
		}


		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			// Only closing of this dialog is forwarded.
			if (object == adaptee) {
				adaptee.StyleEditorDialog_WindowClosing(event);
			}
		}
	}

}
