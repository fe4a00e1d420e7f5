/*
 * Copies Swing menu trees between JMenu and JPopupMenu containers, places windows on the screen or
 * over another window, walks up the container chain to find an enclosing Frame or Dialog, and
 * reads two dialog settings from the SILKGlobal property store. The four addMenu overloads share
 * one copying scheme. Each child item of the source is rebuilt as a new item in the destination,
 * and submenus recurse through the JMenu-to-JMenu overload. Listeners are attached by reference,
 * so the copies call the same handlers as the originals. The two-argument center falls back to the
 * one-argument form when it has no window to center on.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Holds only static helpers; the public constructor creates an instance with no state.
 */
public class UIUtilities {

	public UIUtilities() {
		super();
	}

	// add source menu items to destination menu
	public static void addMenu(JMenu src, JMenu dest) {
		// A null source or destination makes the call a no-op.
		if (src == null || dest == null) {
			return;
		}

		// getMenuComponentCount and getMenuComponent read the items held in the JMenu's popup
		// rather than the JMenu's own child components.
		int n = src.getMenuComponentCount();
		for (int i = 0; i < n; i++) {
			Component c;
			if ((c = src.getMenuComponent(i)) != null) {

				// JMenu is tested first because it is itself a JMenuItem. A submenu becomes a new
				// JMenu with the same text and is filled by recursion, so a tree of any depth is
				// copied; only the text is carried over for the submenu itself.
				if (c instanceof JMenu) {
					JMenu m = new JMenu(((JMenu) c).getText());
					dest.add(m);
					addMenu((JMenu) c, m);
				} else if (c instanceof JCheckBoxMenuItem) {
					// JCheckBoxMenuItem must be matched before the plain JMenuItem branch because
					// it is a subclass and would otherwise lose its checked state and item
					// listeners. Text, enabled flag, checked state and action command are copied
					// at this moment, so later changes to the source are not mirrored.
					JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(
							((JCheckBoxMenuItem) c).getText());
					cmi.setEnabled(((JMenuItem) c).isEnabled());
					cmi.setState(((JCheckBoxMenuItem) c).getState());
					cmi.setActionCommand(((JCheckBoxMenuItem) c)
							.getActionCommand());
					// The same ItemListener and ActionListener objects are added to the copy, so
					// toggling the copy runs the source's handlers.
					ItemListener[] al = ((JCheckBoxMenuItem) c)
							.getItemListeners();
					if (al != null) {
						for (int j = 0; j < al.length; j++) {
							cmi.addItemListener(al[j]);
						}
					}
					ActionListener[] actionListeners = ((JCheckBoxMenuItem) c)
							.getActionListeners();
					if (actionListeners != null) {
						for (int j = 0; j < actionListeners.length; j++) {
							cmi.addActionListener(actionListeners[j]);
						}
					}
					dest.add(cmi);
				} else if (c instanceof JMenuItem) {
					// Plain items copy their text, enabled flag and action command, and they share
					// the source's action listeners.
					JMenuItem mi = new JMenuItem(((JMenuItem) c).getText());
					mi.setEnabled(((JMenuItem) c).isEnabled());
					mi.setActionCommand(((JMenuItem) c).getActionCommand());
					ActionListener[] al = ((JMenuItem) c).getActionListeners();
					if (al != null) {
						for (int j = 0; j < al.length; j++) {
							mi.addActionListener(al[j]);
						}
					}
					dest.add(mi);
				} else if (c instanceof JSeparator) {
					// Separators become new separators in the destination; any other component
					// type in the source is skipped.
					dest.addSeparator();
				}

			}
		}

	}

	// add source menu items to destination popupmenu
	public static void addMenu(JMenu src, JPopupMenu dest) {
		if (src == null || dest == null) {
			return;
		}

		int n = src.getMenuComponentCount();
		for (int i = 0; i < n; i++) {
			Component c;
			if ((c = src.getMenuComponent(i)) != null) {

				// Uses the same copy rules as the JMenu-to-JMenu overload; a submenu still
				// recurses through that overload because the new JMenu is its destination.
				if (c instanceof JMenu) {
					JMenu m = new JMenu(((JMenu) c).getText());
					dest.add(m);
					addMenu((JMenu) c, m);
				} else if (c instanceof JCheckBoxMenuItem) {
					JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(
							((JCheckBoxMenuItem) c).getText());
					cmi.setEnabled(((JMenuItem) c).isEnabled());
					cmi.setState(((JCheckBoxMenuItem) c).getState());
					cmi.setActionCommand(((JCheckBoxMenuItem) c)
							.getActionCommand());
					ItemListener[] al = ((JCheckBoxMenuItem) c)
							.getItemListeners();
					if (al != null) {
						for (int j = 0; j < al.length; j++) {
							cmi.addItemListener(al[j]);
						}
					}
					ActionListener[] actionListeners = ((JCheckBoxMenuItem) c)
							.getActionListeners();
					if (actionListeners != null) {
						for (int j = 0; j < actionListeners.length; j++) {
							cmi.addActionListener(actionListeners[j]);
						}
					}
					dest.add(cmi);
				} else if (c instanceof JMenuItem) {
					JMenuItem mi = new JMenuItem(((JMenuItem) c).getText());
					mi.setEnabled(((JMenuItem) c).isEnabled());
					mi.setActionCommand(((JMenuItem) c).getActionCommand());
					// Only this overload also carries the item's icon to the copy; the other three
					// copy the text alone.
					mi.setIcon(((JMenuItem) c).getIcon());
					ActionListener[] al = ((JMenuItem) c).getActionListeners();
					if (al != null) {
						for (int j = 0; j < al.length; j++) {
							mi.addActionListener(al[j]);
						}
					}
					dest.add(mi);
				} else if (c instanceof JSeparator) {
					dest.addSeparator();
				}

			}
		}

	}

	// add source popupmenu items to destination menu
	public static void addMenu(JPopupMenu src, JMenu dest) {
		if (src == null || dest == null) {
			return;
		}

		// A JPopupMenu holds its items as direct children, so getComponentCount and getComponent
		// are used instead of the menu-component accessors.
		int n = src.getComponentCount();
		for (int i = 0; i < n; i++) {
			Component c = src.getComponent(i);
			if (c != null) {

				if (c instanceof JMenu) {
					JMenu m = new JMenu(((JMenu) c).getText());
					dest.add(m);
					addMenu((JMenu) c, m);
				} else if (c instanceof JCheckBoxMenuItem) {
					JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(
							((JCheckBoxMenuItem) c).getText());
					cmi.setEnabled(((JMenuItem) c).isEnabled());
					cmi.setState(((JCheckBoxMenuItem) c).getState());
					cmi.setActionCommand(((JCheckBoxMenuItem) c)
							.getActionCommand());
					ItemListener[] al = ((JCheckBoxMenuItem) c)
							.getItemListeners();
					if (al != null) {
						for (int j = 0; j < al.length; j++) {
							cmi.addItemListener(al[j]);
						}
					}
					ActionListener[] actionListeners = ((JCheckBoxMenuItem) c)
							.getActionListeners();
					if (actionListeners != null) {
						for (int j = 0; j < actionListeners.length; j++) {
							cmi.addActionListener(actionListeners[j]);
						}
					}
					dest.add(cmi);
				} else if (c instanceof JMenuItem) {
					JMenuItem mi = new JMenuItem(((JMenuItem) c).getText());
					mi.setEnabled(((JMenuItem) c).isEnabled());
					mi.setActionCommand(((JMenuItem) c).getActionCommand());
					ActionListener[] al = ((JMenuItem) c).getActionListeners();
					if (al != null) {
						for (int j = 0; j < al.length; j++) {
							mi.addActionListener(al[j]);
						}
					}
					dest.add(mi);
				} else if (c instanceof JSeparator) {
					dest.addSeparator();
				}

			}
		}

	}

	// add source popupmenu items to destination popupmenu
	public static void addMenu(JPopupMenu src, JPopupMenu dest) {
		if (src == null || dest == null) {
			return;
		}

		int n = src.getComponentCount();
		for (int i = 0; i < n; i++) {
			Component c = src.getComponent(i);
			if (c != null) {

				// Branches in the same order and with the same copy rules as the other overloads:
				// JMenu, then JCheckBoxMenuItem, then JMenuItem, then JSeparator.
				if (c instanceof JMenu) {
					JMenu m = new JMenu(((JMenu) c).getText());
					dest.add(m);
					addMenu((JMenu) c, m);
				} else if (c instanceof JCheckBoxMenuItem) {
					JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(
							((JCheckBoxMenuItem) c).getText());
					cmi.setEnabled(((JMenuItem) c).isEnabled());
					cmi.setState(((JCheckBoxMenuItem) c).getState());
					cmi.setActionCommand(((JCheckBoxMenuItem) c)
							.getActionCommand());
					ItemListener[] al = ((JCheckBoxMenuItem) c)
							.getItemListeners();
					if (al != null) {
						for (int j = 0; j < al.length; j++) {
							cmi.addItemListener(al[j]);
						}
					}
					ActionListener[] actionListeners = ((JCheckBoxMenuItem) c)
							.getActionListeners();
					if (actionListeners != null) {
						for (int j = 0; j < actionListeners.length; j++) {
							cmi.addActionListener(actionListeners[j]);
						}
					}
					dest.add(cmi);
				} else if (c instanceof JMenuItem) {
					JMenuItem mi = new JMenuItem(((JMenuItem) c).getText());
					mi.setEnabled(((JMenuItem) c).isEnabled());
					mi.setActionCommand(((JMenuItem) c).getActionCommand());
					ActionListener[] al = ((JMenuItem) c).getActionListeners();
					if (al != null) {
						for (int j = 0; j < al.length; j++) {
							mi.addActionListener(al[j]);
						}
					}
					dest.add(mi);
				} else if (c instanceof JSeparator) {
					dest.addSeparator();
				}

			}
		}

	}

	/**
	 * Places win so that its center matches the screen center, computed from the window's size at
	 * call time, so the window should already be sized before this call. Example: a 1920x1080
	 * screen and a 400x300 window give (960-200, 540-150) = (760, 390). A window larger than the
	 * screen gets a negative coordinate, which this form does not clamp.
	 */
	public static void center(Window win) {
		Point p = null;
		Dimension fsize = null;
		Dimension wsize = win.getSize();
		int w = -1;
		int h = -1;

		if (p != null && fsize != null) {
			w = p.x + fsize.width / 2 - wsize.width / 2;
			h = p.y + fsize.height / 2 - wsize.height / 2;
		}

		if (w < 0 || h < 0) // no owner position available ... center on screen
		{
			Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
			w = ssize.width / 2 - wsize.width / 2;
			h = ssize.height / 2 - wsize.height / 2;
		}
		win.setLocation(w, h);
	}

	/**
	 * Centers win over centerOn's bounds, or on the screen when centerOn is null. Example:
	 * centerOn at (100, 50) sized 800x600 and win sized 200x100 give (400-100+100, 300-50+50) =
	 * (400, 300).
	 */
	public static void center(Window win, Window centerOn) {
		if (centerOn == null) {
			center(win);
			return;
		}

		Point p = null;
		Dimension fsize = null;
		Dimension wsize = win.getSize();
		int w = -1;
		int h = -1;

		if (p != null && fsize != null) {
			w = p.x + fsize.width / 2 - wsize.width / 2;
			h = p.y + fsize.height / 2 - wsize.height / 2;
		}

		if (w < 0 || h < 0) // no owner position available ... center over centerOn
		{
			Dimension ssize = centerOn.getSize();
			w = ssize.width / 2 - wsize.width / 2;
			h = ssize.height / 2 - wsize.height / 2;
			w += centerOn.getX();
			h += centerOn.getY();
			// Clamping keeps the top-left corner from going past the left or top edge. Example:
			// centerOn at (0, 0) sized 300x200 and win sized 500x400 give (-100, -100), which
			// becomes (0, 0).
			w = Math.max(w, 0);
			h = Math.max(h, 0);
		}
		win.setLocation(w, h);
	}

	/**
	 * Climbs the container chain starting at c's parent, so c itself is never returned even when
	 * it is a Frame. The result is null when no ancestor is a Frame.
	 */
	public static Frame getParentFrame(Component c) {
		// find the component's parent frame
		Container parent = c.getParent();
		while (parent != null && !(parent instanceof Frame)) {
			parent = parent.getParent();
		}
		return (Frame) parent;
	}
	
	/*
	 * returns the font to be used when creating PropertyDialogs
	 * NOT the font to render the SILK graphics
	 */
	public static Font getSILKDialogFont() {
		// The stored value is cast straight to Font, so a value of any other type throws
		// ClassCastException.
		return (Font) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_DIALOG_FONT);
	}
	public static boolean useStyleFontSizes() {
		// Unboxes the stored flag; a value that is not a Boolean throws ClassCastException.
		return((Boolean)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_USE_STYLE_FONT_SIZE)).booleanValue();
	}
	
	/**
	 * Uses the same upward walk as getParentFrame but stops at the first Dialog, and returns null
	 * when there is none.
	 */
	public static Dialog getParentDialog(Component c) {
		// find the component's parent dialog
		Container parent = c.getParent();
		while (parent != null && !(parent instanceof Dialog)) {
			parent = parent.getParent();
		}
		return (Dialog) parent;
	}
	
}
