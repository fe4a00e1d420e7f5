/*
 * Builds a continuous legend object from a legend XML element. Graph names listed as Value
 * children of GraphNames are looked up in the shared context. Each graph that implements
 * PropertyInterface contributes its legend entries, obtained by getEntries after the graph is
 * given the color role. Title, border, title attributes, location and position are then read from
 * attributes, and the collected entries are set on the legend in list order.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.text.SASFormat;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public class ContinuousLegendParser {
    /**
     * Returns null for a null element or context. Without a GraphNames child the result is a
     * visible legend with no entries and no attributes applied, since all attribute handling sits
     * inside that branch.
     */
    public static LegendObjectJ2D parseContinuousLegend( Element element, Hashtable context ) {
        LegendObjectJ2D rc = null;

        if( element == null || context == null )
            return null;

        Roles roles = Roles.getInstance(null);

        rc = new LegendObjectJ2D();
        rc.setVisible(true);

        Element graphNames = ParserUtils.getChildWithTagName("GraphNames", element);

        if (graphNames != null) {
            Element value = null;
            int index = 1;
            Vector v = new Vector();

            int count = 0;
            // Values are read by position, starting at 1, until none is left. index is bumped in
            // the loop condition, so the continue on null text still moves on to the next Value.
            while ((value = ParserUtils.getChildWithTagName("Value", graphNames, index++)) != null) {
                String name = ParserUtils.getElementText(value);
                if (name == null) continue;
                Object o = context.get(name);

                // Names missing from the context, or bound to objects that are not
                // PropertyInterface, are skipped.
                if (o instanceof PropertyInterface) {
                    count++;
                    PropertyInterface prop = (PropertyInterface) o;
                    Enumeration e = getEntries(prop, roles);
                    if (e == null)
                        continue;
                    while (e.hasMoreElements()) {
                        o = e.nextElement();
                        if (o instanceof LegendEntryInterface) {
                            v.addElement(o);
                        }
                    }

                    // finally, try to extract a format if we can, but only from BaseElements (not from stats)
                    Object variable = prop.getPropertyValue(LegendPropertyInterface.LEGEND_VARIABLE);
                    // A format is taken from the filter only for a BaseElement with a legend
                    // variable; otherwise the legend data is set to null. This step runs once for
                    // every named graph, in list order.
                    if (variable != null && prop instanceof BaseElement) {
                        rc.getLabel().setFormat(((BaseElement) prop).getFilter().getFormat(variable, SASFormat.class));
                    } else {
                        rc.setData(null, null);
                    }
                }
            }

            if (element.hasAttribute("title")) {
                rc.setTitle(element.getAttribute("title"));
                rc.getTitle().setVisible(true);
            }

            if (element.hasAttribute("border"))
                rc.setBorder(new Boolean(ParserUtils.getBooleanValue(element.getAttribute("border"))));

            if (element.hasAttribute("titleAttrs")) {
                TextStyleInterface text = rc.getTitle();
                if (text instanceof PropertyInterface) {
                    ((PropertyInterface) text).setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STYLE_ELEMENT,
                            element.getAttribute("titleAttrs"));
                    ((PropertyInterface) text).applyPropertyChanges();
                }
            }

            // Any location other than inside, ignoring case, leaves the legend's current setting.
            if (element.hasAttribute("location") && "inside".equalsIgnoreCase(element.getAttribute("location")))
                rc.setInside(true);

            String position = element.getAttribute("position");
            if (position != null && position.length() > 0) {
                // Matching ignores case. Any non-empty value not listed, South included, gives
                // LEGEND_POSITION_SOUTH, while an empty or absent attribute leaves the position
                // untouched.
                if (position.equalsIgnoreCase("East"))
                    rc.setPosition(LegendInterface.LEGEND_POSITION_EAST);
                else if (position.equalsIgnoreCase("NorthEast"))
                    rc.setPosition(LegendInterface.LEGEND_POSITION_NORTHEAST);
                else if (position.equalsIgnoreCase("NorthWest"))
                    rc.setPosition(LegendInterface.LEGEND_POSITION_NORTHWEST);
                else if (position.equalsIgnoreCase("West"))
                    rc.setPosition(LegendInterface.LEGEND_POSITION_WEST);
                else if (position.equalsIgnoreCase("North"))
                    rc.setPosition(LegendInterface.LEGEND_POSITION_NORTH);
                else if (position.equalsIgnoreCase("SouthEast"))
                    rc.setPosition(LegendInterface.LEGEND_POSITION_SOUTHEAST);
                else if (position.equalsIgnoreCase("SouthWest"))
                    rc.setPosition(LegendInterface.LEGEND_POSITION_SOUTHWEST);
                else
                    rc.setPosition(LegendInterface.LEGEND_POSITION_SOUTH);
            }

            // Entries keep the order of their graphs and of each graph's enumeration. Duplicates
            // across graphs are not removed.
            LegendEntryInterface[] entries = new LegendEntryInterface[v.size()];

            v.copyInto(entries);

            rc.setValues(entries, true);
        }

        return rc;
    }

    /**
     * The color role is set as the graph's current legend before its entries are read. Returns
     * null when the graph has neither a LEGEND_ENTRIES value nor a LegendEntry overlay entry, and
     * the caller then skips that graph.
     */
    private static Enumeration getEntries(PropertyInterface graph, Roles roles) {
        // GET THE COLOR ROLE AND HAND IT TO THE GRAPH
        SILKNumber group = roles.getRoleObject("ROLE_COLOR");
        graph.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, group);

        Object entries = graph.getPropertyValue(LegendPropertyInterface.LEGEND_ENTRIES);
		if (entries == null) {
	        // FOR OVERLAYS of LINE ETC. WE TEST FOR A SINGLE LEGEND ENTRY
	        Object overlayEntry = graph.getPropertyValue( LegendPropertyInterface.LEGEND_CHART_OVERLAY_ENTRY );
	        if (overlayEntry instanceof LegendEntry)
	            return Extract.elements(overlayEntry);
			else
				return null;
        } else
			return Extract.elements(entries);
    }


}
