// Stand-in for the maker's action provider library: holds Swing actions by support type and area
// type and hands the ones that fit a filter (and that the filter's view shows) to a popup menu.
package com.ralnoro.actionprovider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

public class SwingActionProvider {

    private final Map<String, List<Action>> actions = new LinkedHashMap<String, List<Action>>();

    public void addAction(String supportType, String areaType, Action action) {
        String key = supportType + "/" + areaType;
        List<Action> list = actions.get(key);
        if (list == null) {
            list = new ArrayList<Action>();
            actions.put(key, list);
        }
        list.add(action);
    }

    public ActionList getActions(ActionSupportFilter filter) {
        ActionList result = new ActionList();
        List<Action> list = actions.get(filter.getSupportType() + "/" + filter.getAreaType());
        if (list != null) {
            for (Action a : list) {
                Object type = a.getValue(Action.ACTION_COMMAND_KEY);
                ActionProviderViewInterface view = filter.getView();
                if (view == null || view.isActionVisible(filter.getAreaType(), type == null ? null : type.toString()))
                    result.add(a);
            }
        }
        return result;
    }
}
