package com.ralnoro.graphics.silk.ui;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A radio button style menu: a JMenu with JCheckBoxMenuItems as
 * children.
 * <br>1 The add() methods return JMenuItem, so this class can
 *    substitute for JMenu.
 * <br>2 A variant of add() accepts JCheckBoxMenuItems created
 *    outside; selectItem() selects one of them and deselects
 *    the others.
 * <br>3 clearAll() deselects every item, e.g. for a
 *    clear/reset/return-to-defaults button.
 */
public class RadioMenu extends JMenu{

	private static final long serialVersionUID = -275635233463717935L;

	public RadioMenu(String menuName, boolean tearOff){
        super(menuName, tearOff);
    }

    public RadioMenu(String menuName){
        super(menuName, false);
    }

    public RadioMenu(){
        super(null, false);
    }

    public JMenuItem add(String itemName){
        // Goes through add(JCheckBoxMenuItem), so string-added items are check boxes too.
        JMenuItem jmi = add(new JCheckBoxMenuItem(itemName));
        return jmi;
    }

    public JMenuItem add(JCheckBoxMenuItem item){
        return super.add(item);
    }

    /**
     * Matching is by identity. Every item must be a JCheckBoxMenuItem, since each one is cast.
     * Passing an item not in this menu deselects them all.
     */
    public void selectItem(JCheckBoxMenuItem item){
        int numItems = getItemCount();
        for (int i=0; i<numItems; ++i) {
            JMenuItem mItem = getItem(i);
            JCheckBoxMenuItem radioItem = (JCheckBoxMenuItem)mItem;

            if (item == radioItem) {
                radioItem.setState(true);
            }
            else
                radioItem.setState(false);
        }
    }

    /**
     * Same cast rule as selectItem. An empty menu does nothing.
     */
    public void clearAll() {
        int numItems = getItemCount();
        for (int i=0; i<numItems; ++i) {
            JMenuItem mi = getItem(i);
            JCheckBoxMenuItem cmi = (JCheckBoxMenuItem)mi;
            cmi.setState(false);
        }
    }
}
