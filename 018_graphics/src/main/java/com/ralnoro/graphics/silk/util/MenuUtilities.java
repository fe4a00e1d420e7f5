/*
 * Builds Swing menus and popup menus from a Menu XML element, then finds, selects, removes,
 * restyles and tidies their entries by action command. Each public builder creates an empty JMenu
 * or JPopupMenu and hands it to parse, which goes on only when the root tag is Menu. parseMenu
 * then walks the child elements recursively, building items through parseMenuItem and turning each
 * id attribute into an action command through getField. The lookup, selection and removal methods
 * match that action command case-insensitively and descend into nested JMenus. The class has no
 * fields, so its static methods can be called in any order.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.xml.SILKParser;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.EventListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuUtilities {
	/**
	 * Builds a JPopupMenu from the passed in Silk Menu XML InputStream
	 * @param xml
	 * @param l
	 * @return JPopupMenu
	 */
	public static JPopupMenu getPopupMenu(InputStream xml, ActionListener l) {
		// A null stream gives null rather than an empty popup, so callers must check the result.
		if(xml == null) return null;
		JPopupMenu rc = new JPopupMenu();
		// The popup is filled in place; if the root tag is not Menu it is returned with no
		// entries.
		parse(xml, rc, l);
		return rc;
	}
	
	/**
	 * Builds a JPopupMenu from the passed in Silk Menu XML Element
	 * @param e Silk Menu XML Element
	 * @param l
	 * @return JPopupMenu
	 */
	public static JPopupMenu getPopupMenu(org.w3c.dom.Element e, ActionListener l) {
		if(e == null) return null;
		JPopupMenu rc = new JPopupMenu();
		parse(e, rc, l);
		return rc;
	}
	
	/**
	 * Builds a JMenu from the passed in Silk Menu XML InputStream
	 * @param xml
	 * @param l
	 * @return  JMenu
	 */
	public static JMenu getMenu(InputStream xml, ActionListener l) {
		if(xml == null) return null;
		// The menu has no text unless the root element carries a DisplayNameKey, which parseMenu
		// applies after the children are added.
		JMenu rc = new JMenu();
		parse(xml, rc, l);
		return rc;
	}


	/**
	 * Builds a JMenu from the passed in Silk Menu XML Element
	 * @param e Silk Menu XML Element
	 * @param l
	 * @return JMenu
	 */
	public static JMenu getMenu(org.w3c.dom.Element e, ActionListener l) {
		if(e == null) return null;
		JMenu rc = new JMenu();
		parse(e, rc, l);
		return rc;
	}
	
	/**
	 * menu is either a JMenu or a JPopupMenu. The tag comparison ignores case, so a root of menu
	 * or MENU is accepted, and any other root leaves menu untouched.
	 */
	private static void parse(InputStream xml, Object menu, ActionListener l) {
		if(xml == null || menu == null) return;
		Element e = SILKParser.getElement(xml);
		if(e.getTagName().equalsIgnoreCase("Menu")) {
			parseMenu(e, menu, l, null);
		}
	}
	

	/**
	 * The null group passed on means that top-level items join no button group.
	 */
	private static void parse(Element e, Object menu, ActionListener l) {
		if(e == null || menu == null) return;
		if(e.getTagName().equalsIgnoreCase("Menu")) {
			parseMenu(e, menu, l, null);
		}
	}
	
	/**
	 * Adds the children of menuElement to menu in document order. When bg is not null it receives
	 * every item added at this level, so radio items in one MenuGroup exclude one another. Each
	 * nested Menu or MenuGroup loads the bundle named by its own resourceBundle attribute rather
	 * than inheriting the parent's bundle.
	 */
	private static void parseMenu(Element menuElement, Object menu, ActionListener l, ButtonGroup bg) {
		ResourceBundle rb = ResourceLoader.loadBundle(menuElement.getAttribute("resourceBundle"));
		
		String icon = menuElement.getAttribute("icon");
		if(icon != null && icon.length() > 0) {
			// The image is looked up for either kind of menu but is applied only to a JMenu, since
			// a popup menu has no icon of its own.
			Image i = ResourceLoader.getImage((Component)menu, icon);
			if(i != null && menu instanceof JMenu) ((JMenu)menu).setIcon(new ImageIcon(i));
		}

		NodeList list = menuElement.getChildNodes();
		int num = list.getLength();
		for(int i = 0; i < num; i++) {
			Node child = list.item(i);
			// getChildNodes also returns text and comment nodes, and only element children are
			// handled.
			if(child.getNodeType() == Node.ELEMENT_NODE) {
				Element ce = (Element)child;
				
				// An element marked debug="true" is skipped unless the global debug flag is on,
				// and one marked test="true" is skipped unless test mode is on. Elements whose
				// flag is false or missing are always kept.
				if(ce.hasAttribute("debug") && ParserUtils.getBooleanValue(ce.getAttribute("debug")) && !SILKGlobal.isDebug()) continue;
				if(ce.hasAttribute("test") && ParserUtils.getBooleanValue(ce.getAttribute("test")) && !SILKGlobal.isTestMode()) continue;
				
				// Tags are matched ignoring case, and any tag not matched by one of these branches
				// is ignored.
				if(ce.getTagName().equalsIgnoreCase("MenuItem") || ce.getTagName().equalsIgnoreCase("RadioMenuItem") || ce.getTagName().equalsIgnoreCase("CheckBoxMenuItem")) {
					// The original tag name is passed on because it selects which item class is
					// built.
					JMenuItem item = parseMenuItem((Element)child, rb, ce.getTagName());
					// One shared listener serves every item, and it tells items apart by the
					// action command set from their id.
					if(l != null) item.addActionListener(l);
					if(menu instanceof JMenu) ((JMenu)menu).add(item);
					else if(menu instanceof JPopupMenu) ((JPopupMenu)menu).add(item);
					
					// Inside a MenuGroup the same ButtonGroup receives every item, so selecting
					// one radio item clears the others. Plain items and check box items are added
					// to the group as well.
					if(bg != null) bg.add(item);
					
				} else if(ce.getTagName().equalsIgnoreCase("Seperator")) {
					// The tag matched here is spelled Seperator, so documents must use that
					// spelling. Runs of separators can later be tidied with trim.
					if(menu instanceof JMenu) ((JMenu)menu).addSeparator();
					else if(menu instanceof JPopupMenu) ((JPopupMenu)menu).addSeparator();
				} else if(ce.getTagName().equalsIgnoreCase("Menu")) {
					// parseMenu sets this same text again at its end when DisplayNameKey is
					// present.
					JMenu submenu = new JMenu(ResourceLoader.getResourceString(rb, ce.getAttribute("DisplayNameKey"), ""));
					Object field = getField(ce.getAttribute("id"));
					// This action command is what getSubMenu and removeMenuItem match against.
					if(field != null) submenu.setActionCommand(field.toString());
					// The recursion passes a null group, so a button group never reaches into a
					// submenu.
					parseMenu((Element)child, submenu, l, null);
					if(menu instanceof JMenu) ((JMenu)menu).add(submenu);
					else if(menu instanceof JPopupMenu) ((JPopupMenu)menu).add(submenu);
				} else if(ce.getTagName().equalsIgnoreCase("MenuGroup")) {
					// A MenuGroup adds its children directly to the current menu rather than into
					// a submenu, and they share a fresh ButtonGroup. A nested MenuGroup gets a
					// group of its own.
					parseMenu(ce, menu, l, new ButtonGroup());
				}
			}
		}
		// The title is set after the children, and only when DisplayNameKey is present, so a root
		// JMenu without that attribute keeps empty text. A popup ignores the title.
		if(menuElement.hasAttribute("DisplayNameKey")) {
			String menuTitle	= ResourceLoader.getResourceString(rb, menuElement.getAttribute("DisplayNameKey"), "");
			if(menu instanceof JMenu) ((JMenu)menu).setText(menuTitle);
		}
	}


	/**
	 * A type of MenuItem or null gives a JMenuItem, RadioMenuItem gives a JRadioButtonMenuItem,
	 * CheckBoxMenuItem gives a JCheckBoxMenuItem, and any other type returns null. The label comes
	 * from DisplayNameKey with an empty default. selected="true" preselects only radio and check
	 * box items.
	 */
	private static JMenuItem parseMenuItem(Element node, ResourceBundle rb, String type) {
		if(node == null) return null;
		JMenuItem rc = null;
		if(type == null || type.equalsIgnoreCase("MenuItem")) {
			rc = new JMenuItem(ResourceLoader.getResourceString(rb, node.getAttribute("DisplayNameKey"), ""));
		} else if(type.equalsIgnoreCase("RadioMenuItem")) {
			rc = new JRadioButtonMenuItem(ResourceLoader.getResourceString(rb, node.getAttribute("DisplayNameKey"), ""));
			if(node.hasAttribute("selected") && ParserUtils.getBooleanValue(node.getAttribute("selected"))) {
				((JRadioButtonMenuItem)rc).setSelected(true);
			}
		} else if(type.equalsIgnoreCase("CheckBoxMenuItem")) {
			rc = new JCheckBoxMenuItem(ResourceLoader.getResourceString(rb, node.getAttribute("DisplayNameKey"), ""));
			if(node.hasAttribute("selected") && ParserUtils.getBooleanValue(node.getAttribute("selected"))) {
				((JCheckBoxMenuItem)rc).setSelected(true);
			}
		} else {
			return null;
		}
		// The DOM getAttribute returns an empty string for a missing attribute, so the length test
		// skips loading an icon in that case.
		String icon = node.getAttribute("icon");
		if(icon != null && icon.length() > 0) {
			Image i = ResourceLoader.getImage(rc, icon);
			if(i != null) rc.setIcon(new ImageIcon(i));
		}
		// When getField returns null the action command stays unset, and Swing's getActionCommand
		// then falls back to the item's text.
		Object field = getField(node.getAttribute("id"));
		if(field != null) rc.setActionCommand(field.toString());
		return rc;
	}

	/**
	 * Resolves an id to the value of a public static field. "A.B" reads field B of
	 * com.ralnoro.graphics.silk.interfaces.A, while "p.q.A.B" reads field B of class p.q.A. An unknown
	 * class returns the id itself. A missing or unreadable field returns null, and so does an id
	 * with no dot; null leaves the action command unset.
	 */
	private static Object getField(String name) {
		// Example: for "MenuIds.OPEN", first and last are both 7, so the class name gets the
		// interfaces package prefix and field OPEN is read. For "a.b.C.OPEN", first is 1 and last
		// is 5, so class a.b.C is loaded as written.
		int first = name.indexOf('.');
		int last = name.lastIndexOf('.');
		// An id with no dot reaches the final return null. This includes the empty string returned
		// for a missing id attribute.
		if(first >= 0 && last >= 0) {
			String fieldName = name.substring(last+1);
			String interfaceName = name.substring(0, last);
			if(first == last) interfaceName = "com.ralnoro.graphics.silk.interfaces."+interfaceName;
			Class cls = null;
			try {
				cls = Class.forName(interfaceName);
			} catch(ClassNotFoundException e) {
				// For example, "Missing.OPEN" becomes the action command text unchanged.
				return name;
			}
			if(cls == null) return name;
			Field field = null;
			try {
				field = cls.getField(fieldName);
			} catch(NoSuchFieldException nsfe) {
				return null;
			} catch(SecurityException se) {
				return null;
			}
			if(field == null) return null;
			Object rc = null;
			try {
				// A null instance works only for static fields. An instance field throws here and
				// so yields null.
				rc = field.get(null);
			} catch(Exception e) {
				return null;
			}
			return rc;
		}
		return null;
	}

	/**
	 * Applies f to c and to every entry under it at any depth. A null font leaves everything
	 * unchanged.
	 */
	public static void setFontOnMenu(Component c, Font f) {
		if(f == null) return;
		c.setFont(f);
		if(c instanceof JMenu) {
			// A JMenu keeps its entries in its popup, so getMenuComponents is needed to reach
			// them.
			Component[] arr = ((JMenu)c).getMenuComponents();
			for(int i = 0; i < arr.length; i++) {
				setFontOnMenu(arr[i], f);
			}
		}
		if(c instanceof JPopupMenu) {
			Component[] arr = ((JPopupMenu)c).getComponents();
			for(int i = 0; i < arr.length; i++) {
				setFontOnMenu(arr[i], f);
			}
			
		}
	}
	
	/**
	 * Searches depth first for the first item that is not a menu and whose action command equals
	 * actionCommand, ignoring case. Submenus are searched but never returned; getSubMenu finds
	 * those. A null or blank command gives null.
	 */
	public static JMenuItem getMenuItem(JMenu menu, String actionCommand) {
		if(menu == null || actionCommand == null || actionCommand.trim().length() == 0) return null;
		int count = menu.getItemCount();
		
		for(int i = 0; i < count; i++) {
			JMenuItem jmi = menu.getItem(i);
			// JMenu.getItem returns null for entries that are not JMenuItems, such as separators.
			// Those entries, and submenus, take the else branch, where only JMenus are searched.
			if(jmi != null && !(jmi instanceof JMenu)) {
				if(actionCommand.equalsIgnoreCase(jmi.getActionCommand())) return jmi;
			} else {
				Component c = menu.getMenuComponent(i);
				if(c instanceof JMenu) {
					jmi = getMenuItem((JMenu)c, actionCommand);
					if(jmi != null) return jmi;
				}
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @param menu
	 * @param actionCommand
	 * @return
	 */
	public static JMenuItem getMenuItem(JPopupMenu menu, String actionCommand) {
		if(menu == null || actionCommand == null || actionCommand.trim().length() == 0) return null;
		int count = menu.getComponentCount();
		
		for(int i = 0; i < count; i++) {
			Component c = menu.getComponent(i);
			// JMenu is tested first because a JMenu is also a JMenuItem and would otherwise be
			// compared instead of searched. Separators match neither branch.
			if(c instanceof JMenu) {
				JMenuItem jmi = getMenuItem((JMenu)c, actionCommand);
				if(jmi != null)  return jmi;
			} else if(c instanceof JMenuItem) {
				JMenuItem jmi = (JMenuItem)c;
				if(actionCommand.equalsIgnoreCase(jmi.getActionCommand())) return jmi;
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @param menu
	 * @param actionCommand
	 * @return
	 */
	public static JMenu getSubMenu(JPopupMenu menu, String actionCommand) {
		// Returns the first submenu, at any depth, whose action command matches. Each submenu is
		// checked before its children, so an outer match wins over a nested one with the same
		// command.
		if(menu == null || actionCommand == null || actionCommand.trim().length() == 0) return null;
		int count = menu.getComponentCount();
		
		for(int i = 0; i < count; i++) {
			Component c = menu.getComponent(i);
			if(c instanceof JMenu) {
				JMenu jm = (JMenu)c;
				if(actionCommand.equalsIgnoreCase(jm.getActionCommand())) return jm;
				JMenu jmi = getSubMenu((JMenu)c, actionCommand);
				if(jmi != null) return jmi;
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @param menu
	 * @param actionCommand
	 * @return
	 */
	public static JMenu getSubMenu(JMenu menu, String actionCommand) {
		if(menu == null || actionCommand == null || actionCommand.trim().length() == 0) return null;
		// JMenu.getItemCount equals the number of menu components, so every index below is valid
		// for getMenuComponent.
		int count = menu.getItemCount();
		
		for(int i = 0; i < count; i++) {
			Component c = menu.getMenuComponent(i);
			if(c instanceof JMenu) {
				JMenu jm = (JMenu)c;
				if(actionCommand.equalsIgnoreCase(jm.getActionCommand())) return jm;
				jm = getSubMenu((JMenu)c, actionCommand);
				if(jm != null) return jm;
			}
		}
		return null;
	}
	
	/**
	 * Sets the selection of the first matching item that is not a menu and returns true. Returns
	 * false when nothing matches or the command is null or blank.
	 */
	public static boolean setMenuItemSelected(JMenu menu, String actionCommand, boolean selected) {
		if(menu == null || actionCommand == null || actionCommand.trim().length() == 0) return false;
		int count = menu.getItemCount();
		
		for(int i = 0; i < count; i++) {
			JMenuItem jmi = menu.getItem(i);
			if(jmi != null && !(jmi instanceof JMenu)) {
				if(actionCommand.equalsIgnoreCase(jmi.getActionCommand())) {
					// The action listeners are detached while setSelected runs and added back
					// afterwards, so none of them is notified during the change. Item and change
					// listeners stay attached.
					EventListener[] al = jmi.getListeners(ActionListener.class);
					if(al != null) for(int l = 0; l < al.length; l++) {
						jmi.removeActionListener((ActionListener)al[l]);
					}
					jmi.setSelected(selected);
					if(al != null) for(int l = 0; l < al.length; l++) {
						jmi.addActionListener((ActionListener)al[l]);
					}
					return true;
				}
			} else {
				Component c = menu.getMenuComponent(i);
				if(c instanceof JMenu && setMenuItemSelected((JMenu)c, actionCommand, selected)) return true;
			}
		}
		return false;
	}
	
	public static boolean setMenuItemSelected(JPopupMenu menu, String actionCommand, boolean selected) {
		if(menu == null || actionCommand == null || actionCommand.trim().length() == 0) return false;
		int count = menu.getComponentCount();
		
		for(int i = 0; i < count; i++) {
			// Each submenu is searched when it is reached, so the first match in component order
			// wins across both levels.
			Component c = menu.getComponent(i);
			if(c instanceof JMenu) {
				if(setMenuItemSelected((JMenu)c, actionCommand, selected)) return true;
			} else if(c instanceof JMenuItem) {
				JMenuItem jmi = (JMenuItem)c;
				if(actionCommand.equalsIgnoreCase(jmi.getActionCommand())) {
					EventListener[] al = jmi.getListeners(ActionListener.class);
					if(al != null) for(int l = 0; l < al.length; l++) {
						jmi.removeActionListener((ActionListener)al[l]);
					}
					jmi.setSelected(selected);
					if(al != null) for(int l = 0; l < al.length; l++) {
						jmi.addActionListener((ActionListener)al[l]);
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Removes the first entry, submenu or item, whose action command matches, searching depth
	 * first. It returns true as soon as something is removed. A matching submenu is removed along
	 * with everything inside it.
	 */
	public static boolean removeMenuItem(JMenu menu, String actionCommand) {
		if(menu == null || actionCommand == null || actionCommand.trim().length() == 0) return false;
		int count = menu.getItemCount();
		
		for(int i = 0; i < count; i++) {
			// getItem returns null for separators, and null fails both instanceof tests, so
			// separators are never removed here.
			Component c = menu.getItem(i);
			if(c instanceof JMenu) {
				JMenu cMenu = (JMenu)c;
				if(actionCommand.equalsIgnoreCase(cMenu.getActionCommand())) {
					menu.remove(cMenu);
					return true;
				}
				// The recursive call removes from the submenu itself, not from this menu.
				if(removeMenuItem(cMenu, actionCommand)) return true;
			} else if(c instanceof JMenuItem) {
				JMenuItem jmi = (JMenuItem)c;
				if(actionCommand.equalsIgnoreCase(jmi.getActionCommand())) {
					menu.remove(jmi);
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean removeMenuItem(JPopupMenu menu, String actionCommand) {
		// Only the first match is removed, so entries that share a command need repeated calls.
		if(menu == null || actionCommand == null || actionCommand.trim().length() == 0) return false;
		int count = menu.getComponentCount();
		
		for(int i = 0; i < count; i++) {
			Component c = menu.getComponent(i);
			if(c instanceof JMenu) {
				JMenu cMenu = (JMenu)c;
				if(actionCommand.equalsIgnoreCase(cMenu.getActionCommand())) {
					menu.remove(cMenu);
					return true;
				}
				if(removeMenuItem(cMenu, actionCommand)) return true; 
			} else if(c instanceof JMenuItem) {
				JMenuItem jmi = (JMenuItem)c;
				if(actionCommand.equalsIgnoreCase(jmi.getActionCommand())) {
					menu.remove(jmi);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * A group of separators in a row is useless.
	 * This method walks through all levels of menu items and removes repeated
	 * and trailing separators, so that results such as this:
	 * <pre>
	 * Item 7
	 * Item 8
	 * --------------
	 * --------------
	 * --------------
	 * </pre>
	 * will not be seen<p>
	 * @param menu 
	 */
	
	public static void trim(JMenu menu) {
		if(menu == null) return;
		int count = menu.getMenuComponentCount();
		Component lastComponent = null;
		// Separators are collected first and removed after the loop, so no removal shifts the
		// indices still being read.
		Vector remove = new Vector();
		
		for(int i = 0; i < count; i++) {
			Component c = menu.getMenuComponent(i);
			if(c instanceof JMenu) {
				// A submenu is trimmed in place and counts as a non-separator for its neighbours.
				trim((JMenu)c);
			} else if(c instanceof JSeparator) {
				// Example: with A, sep, sep, B, the separator at index 2 follows another one and
				// is removed, leaving A, sep, B. A single separator in last place is also removed.
				// A leading separator is kept in this variant.
				if(lastComponent instanceof JSeparator || i == count - 1) {
					remove.add(c);
				}
			} 
			lastComponent = c;
		}
		for(int i = 0; i < remove.size(); i++ ) {
			menu.remove((Component)remove.elementAt(i));
		}
	}

	/**
	 * A group of separators in a row is useless.
	 * This method walks through all levels of menu items and removes repeated,
	 * leading and trailing separators, so that results such as this:
	 * <pre>
	 * Item 7
	 * Item 8
	 * --------------
	 * --------------
	 * --------------
	 * </pre>
	 * will not be seen<p>
	 * @param menu
	 */
	
	public static void trim(JPopupMenu menu) {
		if(menu == null) return;
		int count = menu.getComponentCount();
		Component lastComponent = null;
		Vector remove = new Vector();

		for(int i = 0; i < count; i++) {
			Component c = menu.getComponent(i);
			if(c instanceof JMenu) {
				trim((JMenu)c);
			} else if(c instanceof JSeparator) {
				// Example: with A, sep, sep (count 3), the separator at index 1 is kept at first,
				// but at index 2 the previous entry is a separator and this one is last, so both
				// are queued and only A remains. Unlike the JMenu variant, a separator at index 0
				// is also dropped.
				if(lastComponent instanceof JSeparator && i == count - 1) {
					remove.add(c);
					remove.add(lastComponent);
				} else if(lastComponent instanceof JSeparator || i == count - 1|| i == 0 ) {
					remove.add(c);
				}
			} 
			lastComponent = c;
		}
		for(int i = 0; i < remove.size(); i++ ) {
			menu.remove((Component)remove.elementAt(i));
		}
	}

}
