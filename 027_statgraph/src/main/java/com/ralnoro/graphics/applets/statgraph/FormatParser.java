/*
 * Turns a Format element into the text of a format-definition statement and passes it to
 * SASUserDefinedFormat.createFormat. The statement is built in one StringBuffer in child order:
 * Type text and the name, optional parenthesized name options, then Range=Label pairs with
 * optional parenthesized label options. The helpers only append to the buffer, so the order of the
 * children decides the order of the statement. A ParseException is printed only as a debug
 * message.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.text.SASUserDefinedFormat;

import java.text.ParseException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** 
 * FormatParser class.The parser parses an Format Statement and creates 
 * an instance of SASUserDefinedFormat.
 */

public final class FormatParser
{
    /** Load */
    public static void load(StatGraph sg, Element elem)
    {
        String name = elem.getAttribute("name");
        StringBuffer sb = new StringBuffer();

        String elemName = "";
        for (Node ei = elem.getFirstChild(); 
            ei != null; ei = ei.getNextSibling())
            if (ei instanceof Element)
            {
                elemName = ((Element)ei).getTagName();
                // With Type text T and name N, this appends "T N ". A second Type child would
                // append both again.
                if (elemName.equals("Type"))
                {
                    Node textItem = ei.getFirstChild();
                    sb.append(textItem.getNodeValue()).append(" ");
                    sb.append(name).append(" ");
                }
                else if (elemName.equals("Name-Options"))
                {
                    loadNameOptions((Element)ei, sb);
                }
                else if (elemName.equals("Mapping"))
                {
                    loadMapping((Element)ei, sb);
                }
            }

        // Only a ParseException is caught here; any other exception from createFormat goes to the
        // caller.
        try
        {
            //this call creates the SASUserDefinedFormat 
            SASUserDefinedFormat.createFormat(sb.toString());
        }
        catch (ParseException pe)
        {
            StatGraph.printDebug(pe.getMessage());
        }

    }

    // loadNameOptions
    static void loadNameOptions(Element elem, StringBuffer sb)
    {
        // An element with no attributes adds nothing, not even parentheses. Options are written in
        // a fixed order, and flags are written only for "true" in any case, so fuzz="0.1"
        // round="true" gives "(fuzz=0.1 round ) ".
        if (!elem.hasAttributes())
            return;

        sb.append("(");
        String value = elem.getAttribute("default");
        if (value.length() > 0)
            sb.append("default=").append(value).append(" ");
        value = elem.getAttribute("fuzz");
        if (value.length() > 0)
            sb.append("fuzz=").append(value).append(" ");
        value = elem.getAttribute("min");
        if (value.length() > 0)
            sb.append("min=").append(value).append(" ");
        value = elem.getAttribute("max");
        if (value.length() > 0)
            sb.append("max=").append(value).append(" ");

        value = elem.getAttribute("multiLabel");
        if (value.equalsIgnoreCase("true"))
            sb.append("multilabel").append(" ");
        value = elem.getAttribute("notSorted");
        if (value.equalsIgnoreCase("true"))
            sb.append("notsorted").append(" ");
        value = elem.getAttribute("round");
        if (value.equalsIgnoreCase("true"))
            sb.append("round").append(" ");
        sb.append(") ");
    }

    // loadMapping
    static void loadMapping(Element elem, StringBuffer sb)
    {
        // Range appends "text=" and Label appends "text ", so a Range of A followed by a Label of
        // B yields "A=B "; pairing depends entirely on document order.
        String elemName = "";
        for (Node ei = elem.getFirstChild(); 
            ei != null; ei = ei.getNextSibling())
            if (ei instanceof Element)
            {
                elemName = ((Element)ei).getTagName();
                if (elemName.equals("Range"))
                {
                    loadRange((Element)ei, sb);
                }
                else if (elemName.equals("Label"))
                {
                    loadLabel((Element)ei, sb);
                }
                else if (elemName.equals("Label-Options"))
                {
                    loadLabelOptions((Element)ei, sb);
                }
            }
    }

    // loadRange
    static void loadRange(Element elem, StringBuffer sb)
    {
        Node textItem = elem.getFirstChild();
        if (textItem != null)
        {
            //first check if the range is just a white space
            //in that case append ' '
            if (textItem.getNodeValue().trim().length() == 0)
                sb.append("' '=");
            else
                sb.append(textItem.getNodeValue()).append("=");
        }
    }

    // loadLabel
    static void loadLabel(Element elem, StringBuffer sb)
    {
        // Label text is appended verbatim without quoting.
        Node textItem = elem.getFirstChild();
        if (textItem != null)
            sb.append(textItem.getNodeValue()).append(" ");
    }

    // loadLabelOptions
    static void loadLabelOptions(Element elem, StringBuffer sb)
    {
        // Same pattern as the name options: attributes are written in fixed order with values
        // verbatim, except prefix, which is wrapped in single quotes.
        if (!elem.hasAttributes())
            return;

        sb.append("(");
        String value = elem.getAttribute("dataType");
        if (value.length() > 0)
            sb.append("datatype=").append(value).append(" ");
        value = elem.getAttribute("decSep");
        if (value.length() > 0)
            sb.append("decsep=").append(value).append(" ");
        value = elem.getAttribute("dig3Sep");
        if (value.length() > 0)
            sb.append("dig3sep=").append(value).append(" ");
        value = elem.getAttribute("language");
        if (value.length() > 0)
            sb.append("language=").append(value).append(" ");
        value = elem.getAttribute("fill");
        if (value.length() > 0)
            sb.append("fill=").append(value).append(" ");
        value = elem.getAttribute("mult");
        if (value.length() > 0)
            sb.append("mult=").append(value).append(" ");
        value = elem.getAttribute("noEdit");
        if (value.equalsIgnoreCase("true"))
            sb.append("noedit").append(" ");
        value = elem.getAttribute("prefix");
        if (value.length() > 0)
            sb.append("prefix=")
              .append("'").append(value).append("'")
              .append(" ");
        sb.append(") ");
    }
}
