// Stand-in for the maker's action provider library: an HTTP action provider is the named source of
// the request parameters that its web components (sort dialogs, charts) write; the name prefixes
// every parameter (e.g. "aml_ap_sortByChoiceBox").
package com.ralnoro.actionprovider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HttpActionProvider {

    private String name = "ap";

    public HttpActionProvider() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private final List entries = new ArrayList();

    /** Offers the action on the given area of each of the components (charts) in specs. */
    public void setAction(HttpAction action, Collection specs, Area area) {
        entries.add(new Object[] { action, new ArrayList(specs), area });
    }

    /** The action offered on the area of the component, or null. */
    public HttpAction getAction(Object component, Area area) {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Object[] e = (Object[]) i.next();
            if (e[2].equals(area) && ((Collection) e[1]).contains(component))
                return (HttpAction) e[0];
        }
        return null;
    }
}
