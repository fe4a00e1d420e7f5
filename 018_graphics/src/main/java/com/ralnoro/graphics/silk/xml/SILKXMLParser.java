package com.ralnoro.graphics.silk.xml;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.xml.GraphParser;
import com.ralnoro.graphics.xml.GraphParserFactory;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton GraphParser used by SILKParser. It loads SILK registered tags, resolves
 * charts of the current overlay and marks generated XML as SILK compatible.
 */

public class SILKXMLParser extends GraphParser {
    /**
     * Default constructor.
     */
    protected SILKXMLParser() {
    }

    /**
     * Created on first getInstance call; SILKParser holds this instance from its class
     * initialization onward.
     */
    private static SILKXMLParser instance = null;

    public static SILKXMLParser getInstance() {
        if (instance == null) {
            instance = new SILKXMLParser();
        }
        return instance;
    }

    /**
     * load all SILK registered tags into the given context
     * @param context the current context
     * @param tagElem the given tag that may have children to parse
     */
    public void load(Hashtable context, Element tagElem) {
        // Only element children are handled. Elements with no registered parser are searched
        // recursively, so registered tags nested at any depth are still loaded.
        NodeList kids = tagElem.getChildNodes();

        int num = kids.getLength();

        for (int n = 0; n < num; n++) {
            Node childNode = kids.item(n);

            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                Element kidElem = (Element) childNode;
                String tagName = kidElem.getTagName();
                ElementParserInterface loader = GraphParserFactory.loadParser(tagName);

                if (loader != null) {
                    // Stays null unless an overlay is active; otherwise the loader receives the
                    // chart of the same name from the current overlay.
                    Object instance = null;
                    //check for overlay
                    if (context.containsKey(SILKParser.CONTEXT_KEY_OVERLAY_ACTIVE) &&
                        Boolean.TRUE.equals(context.get(SILKParser.CONTEXT_KEY_OVERLAY_ACTIVE))) {

                        // DOM getAttribute returns "" when the attribute is absent.
                        String name = kidElem.getAttribute("name");

                        // reuse the chart of the same name from the current overlay
                        Object o = context.get(SILKParser.CONTEXT_KEY_CURRENT_OVERLAY);

                        if (o != null && o instanceof BaseElementComponent) {
                            instance = ((BaseElementComponent) (o)).getChart(name);
                        }
                    }

                    loader.getFromXML(context, kidElem, instance);
                } else {
                    load(context, kidElem);
                }
            }
        }
    }

    /**
     * retrieves the current XML version
     */
    public double getCurrentVersion(Hashtable context) {
        // Version strings are compared ignoring case. A missing or unrecognized version counts as
        // pre-9.2.
        if (context != null && context.containsKey(SILKParser.CONTEXT_KEY_XML_VERSION)) {
            String ver = context.get(SILKParser.CONTEXT_KEY_XML_VERSION).toString();
            // return the appropriate version
            if (ver.equalsIgnoreCase(SILKParser.XML_VERSION_9_2_C)) {
                return VERSION_9_2_C;
            } else if (ver.equalsIgnoreCase(SILKParser.XML_VERSION_9_2)) {
                return VERSION_9_2;
            } else if (ver.equalsIgnoreCase("9.2_S2DVR")) {
                return VERSION_9_2_S2DVR;
            } else {
                return VERSION_PRE_9_2;
            }
        } else {
            return VERSION_PRE_9_2;
        }
    }

    /**
     * Return an XML element that describes the object, marked as SILK compatible
     * unless flag 4 is set in SILKGlobal.
     * @param context the current context
     * @param obj_ a valid <code>SILKDesktop</code> or <code>ChartContainer</code>
     * @return XML element that describes the object
     */
    @Override
    public Element getXMLElement(Hashtable context, Object obj_) {
        Element sg = super.getXMLElement(context, obj_);
        // The silkCompat attribute is not added when SILKGlobal flag 4 is set. A null element from
        // the superclass is returned as is.
        if (sg != null && !SILKGlobal.isFlagSet(4)) {
            sg.setAttribute("silkCompat", "true");
        }
        return sg;
    }

}
