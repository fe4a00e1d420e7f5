// Stand-in for the maker's action provider library: a view (a chart area, a table) that an action
// provider offers actions for, by area type (title, column header...) and action type.
package com.ralnoro.actionprovider;

import java.awt.Container;
import java.util.Collection;

public interface ActionProviderViewInterface {

    void setActionVisible(String areaType, String actionType, boolean visible);

    boolean isActionVisible(String areaType, String actionType);

    Collection listAreaTypes();

    Collection listActionTypes(String areaType);

    void setActionSupportType(String supportType);

    String getActionSupportType();

    Object getUniqueId();

    void setUniqueId(Object id);

    Container getParent();
}
