// Stand-in for the maker's action provider library: an action a web component links to. Its URL
// comes from a template whose %DYNAMICATTRS tag becomes the action's values as URL parameters;
// a value whose descriptor is marked "CUSTOM" is taken from the clicked area (e.g. the bar's
// category) instead of the action.
package com.ralnoro.actionprovider;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.util.SimpleTemplate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpAction {

    private String actionType;
    private SimpleTemplate urlTemplate;
    private boolean external;
    private final Map values = new LinkedHashMap();
    private final Map descriptors = new HashMap();

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setURLTemplate(SimpleTemplate urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    public SimpleTemplate getURLTemplate() {
        return urlTemplate;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public boolean isExternal() {
        return external;
    }

    public void putValue(String name, Object value) {
        values.put(name, value);
        if (!descriptors.containsKey(name))
            descriptors.put(name, new Descriptor(name));
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public AttributeDescriptorInterface getAttributeDescriptor(String name) {
        return (AttributeDescriptorInterface) descriptors.get(name);
    }

    /**
     * The URL for one area. areaValues holds the area's values by variable name, and "areaValue"
     * the area's own value (a "%areaValue" action value is replaced by it).
     */
    public String getURL(Map areaValues) {
        StringBuffer query = new StringBuffer();
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            String name = (String) e.getKey();
            Object value = e.getValue();
            Descriptor d = (Descriptor) descriptors.get(name);
            if (Boolean.TRUE.equals(d.getSupplementalProperty("CUSTOM")))
                value = areaValues.get(name);
            else if ("%areaValue".equals(value))
                value = areaValues.get("areaValue");
            if (query.length() > 0)
                query.append('&');
            query.append(encode(name)).append('=').append(encode(value == null ? "" : value.toString()));
        }
        Map tags = new HashMap();
        tags.put("DYNAMICATTRS", query.toString());
        return urlTemplate == null ? query.toString() : urlTemplate.format(tags);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static class Descriptor implements AttributeDescriptorInterface {
        private final String name;
        private final Map properties = new HashMap();

        Descriptor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setSupplementalProperty(String name, Object value) {
            properties.put(name, value);
        }

        public Object getSupplementalProperty(String name) {
            return properties.get(name);
        }
    }
}
