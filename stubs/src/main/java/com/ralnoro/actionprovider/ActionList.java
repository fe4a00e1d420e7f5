// Stand-in for the maker's action provider library: the ordered actions an action provider offers
// for one filter.
package com.ralnoro.actionprovider;

import java.util.ArrayList;

import javax.swing.Action;

public class ActionList extends ArrayList<Action> {

    public Action getAction(int index) {
        return get(index);
    }
}
