/*
 * Extracts the text and the style of one entry item. For an EntryItem the text is its first child
 * node's value, run through the element's format attribute. For Sup or Sub the text joins the
 * formatted first-node values of the EntryItem children it contains. The returned style is a copy
 * of the given default, updated by the textAttrs attribute and then by a TextAttrs child; callers
 * pass it back in as the starting style for the next item.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.SASFormat;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** 
 * EntryItemParser class. An entry item is
 * a chunk of text. The parser extracts 
 * the text information into an Entry object
 */

public final class EntryItemParser
    extends GraphComponentParser
{
    /**
     * load
     */
    public static TextStyle load(StatGraph sg,
                          Element elem, 
                          JComponent entryItem,
                          JComponent parent,
                          TextStyle defaultTextAttrs,
                          String type)
    {
        // Common component parsing happens only when a parent is supplied.
        if (parent != null)
            GraphComponentParser.load(sg, elem, entryItem, parent);

        Entry ei = (Entry)entryItem;
        
        // text attrs
        String attrValue = "";
        Element optElem  = null;
        TextStyle textAttrs = null;

        // entryItem values
        // value
        attrValue = "";     
        if (type.equalsIgnoreCase("EntryItem"))
        {
            // format
            Node firstItem = elem.getFirstChild();
            // Only the first child node is read, so an EntryItem with no children yields an empty
            // string.
            if (firstItem != null)
            {
                attrValue = firstItem.getNodeValue(); 
                attrValue = formatValue(elem.getAttribute("format"), attrValue);
            }
        }
        else
        {
            String elemName = "";
            // Other elements nested in Sup or Sub, including a nested Sup or Sub, contribute no
            // text.
            for (Node ei2 = elem.getFirstChild(); 
                 ei2 != null; ei2 = ei2.getNextSibling())
                if (ei2 instanceof Element)
                {
                    elemName = ((Element)ei2).getTagName();            
                    if (elemName.equals("EntryItem"))
                    {
                        Node firstItem = ei2.getFirstChild();
                        if (firstItem != null)
                        {
                            String tmpValue = firstItem.getNodeValue();
                            tmpValue = formatValue(((Element)ei2).getAttribute("format"), tmpValue);
                            attrValue = attrValue.concat(tmpValue);
                        }
                    }
                }            
        }
        ei.setText(attrValue); 

        // text attrs
        textAttrs = new TextStyle(defaultTextAttrs);
        attrValue = elem.getAttribute("textAttrs");
        if (attrValue.length() > 0)
            GraphStyle.updateTextStyle(sg, textAttrs, attrValue);

        optElem = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
        if (optElem  != null)
            StatGraph.parseTextAttrs(sg, optElem, textAttrs); 

        return textAttrs;
    }

    /**
     * With an empty format the value is returned unchanged, and a character format formats the
     * string directly. A numeric format parses ordinary values as doubles, turns a lone "." into
     * NaN and looks up any other two-character value starting with "." in MissingValues after
     * upper-casing, so ".a" is looked up as ".A". If anything throws, the raw value is returned.
     */
    static String formatValue(String formatStr, String value)
    {
        String formattedString = value;
        SASFormat tmpFormat = null;

        // no format - return value
        if (formatStr.length() <= 0)
            return formattedString;

        tmpFormat = SASFormat.getInstance(formatStr);
        // string format
        if (tmpFormat.isCharacterFormat())
        {
            formattedString = tmpFormat.format(value);
            return formattedString;
        }

        // numeric format
        try
        {
            if (!value.startsWith(".") || value.length() > 2)
            {
                double d = Double.parseDouble(value);
                formattedString = tmpFormat.format( new Double (d) );
            }
            else if (value.equals("."))
            {
                formattedString = tmpFormat.format( new Double (Double.NaN) );
            }
            else
            {
                formattedString = tmpFormat.format( MissingValues.get(value.toUpperCase()) );
            }
        }
        // exp, if exception just return value
        catch (Exception exp)
        {
            // do nothing
        }
        return formattedString;
    }
}
