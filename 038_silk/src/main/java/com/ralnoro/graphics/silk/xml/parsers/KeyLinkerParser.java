package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.data.KeyLinker;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Reads a KeyLinker from Statgraph XML. Writing always yields null, so this parser never saves a
 * linker.
 */
public class KeyLinkerParser implements ElementParserInterface {

    /**
     * The KeyLinker associated with this parser.
     */

    KeyLinker linker = null;

    /**
     * Constructs a new parser transform.
     */

    public KeyLinkerParser() {
        super();
        linker = new KeyLinker();
    }

    /**
     * Loads a KeyLinker from a Statgraph XML node.
     * @param context The load context.
     * @param node The XML node.
     * @param obj The KeyLinker into which the node is loaded.
     * @return The KeyLinker.
     */

    public Object getFromXML(Hashtable context, Element node, Object obj) {
        // Loads into the KeyLinker passed in when there is one; otherwise loads into the one made
        // by the constructor.
        KeyLinker kl = linker;
        if (obj instanceof KeyLinker) {
            kl = (KeyLinker) obj;
        }

        kl.setName(node.getAttribute("name"));

        Element child = null;
        int index = 1;
        // The index starts at 1 and grows until no further Chart child is returned.
        while ((child = ParserUtils.getChildWithTagName("Chart", node, index++)) != null) {
            // Chart entries that lack either id or keyVariable are skipped.
            if (child.hasAttribute("id") && child.hasAttribute("keyVariable")) {
                String cht = child.getAttribute("id");
                String var = child.getAttribute("keyVariable");
                // The chart must already be in the context under its id, so charts have to load
                // before the linker. Objects that are not BaseComponentInterface are ignored.
                Object chart = context.get(cht);
                if (chart instanceof BaseComponentInterface) {
                    BaseComponentInterface bci = (BaseComponentInterface) chart;
                    DataFilterReadInterface dfri = null;
                    // A filterId picks a named filter. Without one, the chart's default filter is
                    // linked.
                    if (child.hasAttribute("filterId")) {
                        dfri = bci.getFilter(child.getAttribute("filterId"));
                    }
                    else {
                        dfri = bci.getFilter();
                    }
                    kl.addDataModel(dfri, var);
                }
            }
        }
        return kl;
    }

    /**
     * Returns the KeyLinker associated with this parser.
     * @return The KeyLinker.
     */

    public Object getObject() {
        return linker;
    }

    /**
     * Returns the Statgraph XML representation of the KeyLinker.
     * Not supported.
     * @param context The save context.
     * @param obj The KeyLinker.
     * @return The XML node.
     */

    @Override
    public Element putToXML(Hashtable context, Object obj) {
        return null;
    }
}
