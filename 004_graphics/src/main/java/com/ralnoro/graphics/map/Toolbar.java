/*
 * Shows a dialog with one row of image buttons, built from parallel arrays of action commands,
 * icons and optional titles. A click passes the button's action command to the ISASToolbar
 * listener. Hovering a button shows its icon title as the dialog title, and leaving restores the
 * saved title. Showing the dialog centres it over its parent, and closing it disposes it.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.dialogs.ImageButton;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Toolbar extends Dialog implements ActionListener, MouseListener
{
	/**
	 * Set only by the title constructor; otherwise it stays null, and mouseExited restores that
	 * null.
	 */
	protected String savedTitle = null;
	protected String[] actions = null;
	protected String[] iconTitles = null;
	protected Image[] icons = null;
	protected ImageButton[] buttons = null;
	protected ISASToolbar toolbarListener = null;

	public Toolbar(Frame parent)
	{
		super(parent);
		setLayout(new GridLayout());
		setSize(430,270);
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
	}

	public Toolbar(Frame parent, boolean modal)
	{
		this(parent);
		setModal(modal);
	}
	
	public void setData(String[] newActions, Image[] newIcons)
	{
		setData(newActions, newIcons, null);
	}

	public void setData(String[] newActions, Image[] newIcons, String[] newIconTitles)
	{
		// icon titles are optional
		if(newActions.length != newIcons.length || (newIconTitles != null && newActions.length != newIconTitles.length))
		{
			return;
		}
		// One row with as many columns as needed, and 5-pixel gaps between cells.
		setLayout(new GridLayout(1, 0, 5, 5));
		actions = newActions;
		icons = newIcons;
		iconTitles = newIconTitles;
		createButtons();
	}
	
	protected void createButtons()
	{
		if(actions == null || icons == null || actions.length != icons.length)
		{
			return;
		}
		buttons = new ImageButton[icons.length];
		for(int i=0; i<icons.length; i++)
		{
			// A null icon still fills its grid cell with an empty Label, and buttons[i] stays
			// null, so button positions stay aligned with actions and iconTitles.
			if(icons[i] == null)
			{
				add(new Label());
				buttons[i] = null;
			}
			else
			{
				buttons[i] = new ImageButton(icons[i]);
				add(buttons[i]);
				buttons[i].addActionListener(this);
				buttons[i].addMouseListener(this);
				// This command string is what actionPerformed hands to the listener.
				buttons[i].setActionCommand(actions[i]);
			}
		}
	}
	
	public void setToolbarListener(ISASToolbar listener)
	{
		toolbarListener = listener;
	}
	
	public Toolbar(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
		savedTitle = title;
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();

			// For example, a parent at x=100 that is 800 wide and a dialog 430 wide give x = 100 +
			// (800 - 430) / 2 = 285.
			setLocation(bounds.x + (bounds.width - abounds.width) / 2,
				bounds.y + (bounds.height - abounds.height) / 2);
		}
		super.setVisible(b);
	}

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == Toolbar.this)
				Toolbar_WindowClosing(event);
		}
	}

	void Toolbar_WindowClosing(WindowEvent event)
	{
		dispose();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		ImageButton button = (ImageButton)e.getSource();
		// setToolbarListener must be called before the first click, because the listener is used
		// without a null check.
		toolbarListener.toolbarEvent(button.getActionCommand());
		// The button repaints itself after the listener returns.
		button.paint(button.getGraphics());
	}

	protected int getButtonIndex(Button b)
	{
		// Relies on createButtons having run; null slots from empty icons never match a real
		// button.
		for(int i=0; i<buttons.length; i++)
		{
			if(b == buttons[i])
			{
				return i;
			}
		}
		return -1;
	}
	
	public void mouseClicked(MouseEvent e) { }
	
	public void mouseEntered(MouseEvent e)
	{
		int index = -1;
		Button b = (Button)e.getComponent();
		index = getButtonIndex(b);
		// The title changes only for a known button with a non-null title; otherwise the current
		// title stays.
		if(iconTitles != null && index != -1 && iconTitles[index] != null)
		{
			setTitle(iconTitles[index]);
		}
	}
	
	public void mouseExited(MouseEvent e)
	{
		setTitle(savedTitle);
	}
	
	public void mousePressed(MouseEvent e) { }
	
	public void mouseReleased(MouseEvent e) { }
}
