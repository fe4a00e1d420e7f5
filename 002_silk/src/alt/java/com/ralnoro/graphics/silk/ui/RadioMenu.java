package com.ralnoro.graphics.silk.ui;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * 
 * <p>
 * RadioMenu implements a menu where only one item is selected.
 * </p>
 * 
 * 
 */
public class RadioMenu extends JMenu {
	/**
	 * The boolean is JMenu's tear-off flag. The shorter constructors pass false.
	 */
	public RadioMenu( String s, boolean b) {
		super(s, b);
	}

		/**
		 * @param s
		 */
		public RadioMenu(String s) {
			super(s, false);
		}

		public RadioMenu() {
			super(null, false);
		}

	/**
	 * @param s
	 * @return JMenuItem (checked JMenuItem).
	 */
	public JMenuItem add(String s) {
		return add(new JCheckBoxMenuItem(s));
	}

 

  	/**
	 * @param j
	 * @return JMenuItem (checked JMenuItem).
	 */
	public JMenuItem add(JCheckBoxMenuItem j) {
		   return super.add(j);
	}

	/**
	 * Method selectItem.
	 * @param item
	 */
	public void selectItem(JCheckBoxMenuItem item) {
		// Every item must be a JCheckBoxMenuItem, because each one is cast before setState.
		int len = getItemCount();
		for(int i=0; i<len; i++) {
			JCheckBoxMenuItem next = (JCheckBoxMenuItem)getItem(i);
			// Items are compared by identity. An item that is not in this menu leaves every entry
			// unchecked.
			if( item == next) {
				next.setState(true);
			}
			else
				next.setState( false );
		}		
	}

	public void clearAll() {
		int len = getItemCount();
		for (int i = 0; i < len; i++) {
			((JCheckBoxMenuItem) getItem(i)).setState(false);
		}
	}

}
