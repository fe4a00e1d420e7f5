// Stand-in for the maker's Swing visuals library: builds menus for the actions an action provider
// hands out.
package com.ralnoro.swing.visuals.util;

import com.ralnoro.actionprovider.ActionList;

import javax.swing.Action;
import javax.swing.JPopupMenu;

public class ActionUIFactory {

    public JPopupMenu getPopupMenu(ActionList actions) {
        JPopupMenu menu = new JPopupMenu();
        if (actions != null) {
            for (Action a : actions) {
                if (a == null)
                    menu.addSeparator();
                else
                    menu.add(a);
            }
        }
        return menu;
    }
}
