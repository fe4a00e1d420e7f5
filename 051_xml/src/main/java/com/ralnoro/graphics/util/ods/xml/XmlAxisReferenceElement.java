/*
 * Turns AxisReference elements and their nested Line elements from a SAX parse into reference
 * lines on an axis that the caller supplies. The caller first uses the four-argument start, which
 * records the axis and its role type and resets the reference counter. After that, the same object
 * receives start events for the AxisReference tag and for any Line child. Each AxisReference tag
 * creates one reference line at the next index, with a numeric or string value depending on the
 * role type. A Line child styles the most recently created reference line through a shared line
 * helper.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASReferenceLine;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public class XmlAxisReferenceElement extends XmlBaseElement
{
    private String tag = "AxisReference";

    // ref to graph data object
    private GraphData graphData = null;

    // current object references
    private ISASAxis         Axis;
    private ISASReferenceLine AxisReference;

    // helper elements
    private XmlLineElement lineElem;
    
    // helper members
    private int refCount;
    private String roleType;

    XmlAxisReferenceElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;

        this.lineElem = new XmlLineElement(graphData);
    }

    /**
     * Sets refCount back to zero, so reference-line indices restart at 0 for each axis; roleType
     * then decides how every later dataValue is read.
     */
    public void start(ISASAxis Axis, String roleType, String qName,
                      Attributes attrs)
      throws IOException
    {
        this.Axis = Axis;
        this.refCount = 0;
        this.roleType = roleType;

        start(qName, attrs);
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        if (qName.equals(tag))
        {
            // verify parent was specified
            if(Axis == null)
                return;

            // define local data members
            String dataValue;
            String labelFit;
            String labelOffset;
            String position;

            // obtain data value
            dataValue = attrs.getValue("dataValue");
            // dataValue is the only required attribute. With roleType "Numeric" it must parse as a
            // double, because new Double throws NumberFormatException on text such as "abc"; for
            // any other role type the raw string is passed on.
            if(dataValue == null)
                throw new IOException();

            // obtain label fit (currently not applied)
            labelFit = attrs.getValue("labelFit");

            // obtain label offset (currently not applied)
            labelOffset = attrs.getValue("labelOffset");

            // obtain line position
            position = attrs.getValue("position");

            // create reference line
            if (roleType.equals("Numeric"))
                AxisReference = Axis.NewReferenceLine(refCount, new Double(dataValue));
            else
                AxisReference = Axis.NewReferenceLine(refCount, dataValue);

            if(position != null)
                AxisReference.SetPosition(position);

            // increment value count
            refCount++;
        }
        else if (qName.equals("Line"))
        {
            // Targets the AxisReference field, which still holds the line created by the latest
            // AxisReference tag, so a Line child styles that reference line.
            lineElem.start(AxisReference.GetLine(), qName, attrs);
        }
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
    }

    public String getName()
    {
        return tag;
    }
}
