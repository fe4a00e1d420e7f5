// Stand-in for the maker's action provider library: selects the actions of one support type (e.g.
// "OLAP_TABLEVIEW_SUPPORT") and area type (e.g. "TITLE_AREA") for one view.
package com.ralnoro.actionprovider;

import com.ralnoro.entities.AttributeSetException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActionSupportFilter {

    private final String supportType;
    private final String areaType;
    private final ActionProviderViewInterface view;

    public ActionSupportFilter(String supportType, String areaType, ActionProviderViewInterface view) {
        this.supportType = supportType;
        this.areaType = areaType;
        this.view = view;
    }

    public String getSupportType() {
        return supportType;
    }

    public String getAreaType() {
        return areaType;
    }

    public ActionProviderViewInterface getView() {
        return view;
    }

    /** Attributes the actions read (e.g. "model": the data set the action works on). */
    public void setAttribute(String name, Object value) throws AttributeSetException {
        if (name == null)
            throw new AttributeSetException("attribute name is null");
        attributes.put(name, value);
    }

    public void setAttributes(Map values) throws AttributeSetException {
        if (values == null)
            return;
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            setAttribute((String) e.getKey(), e.getValue());
        }
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    private final Map attributes = new HashMap();
}
