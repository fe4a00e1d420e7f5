/*
 * Builds or updates a chart axis from Axis markup and sends its child elements to helper handlers
 * for lines, text and axis references. When a position is given, the Axis start makes a new axis
 * for its role and attaches charts to it; otherwise it fetches the existing axis for that role.
 * Either way it then applies each optional attribute. Later children look up their target part on
 * that axis and pass it to the line, text or reference handler, and end forwards collected text to
 * the text handler. Flags kept between calls track an open axis reference and whether a Value or
 * GroupValue set a text target.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASGraph;
import com.ralnoro.graphics.util.ods.ISASScatterChart;
import com.ralnoro.graphics.util.ods.ISASUnit;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.Attributes;

public  class  XmlAxisElement extends XmlBaseElement {

    private  GraphData        graphData    = null;            // graph
                                                                   // data

    ISASAxis                  Axis;                            // current axis

    private  String           tag          = "Axis";

    XmlLineElement            lineElem;                        // line element

    XmlTextElement            textElem;                        // text element

    /**
     * Receives every element from an AxisReference start to its end. Its first call for an axis
     * also gets the axis and its stored role.
     */
    XmlAxisReferenceElement   refElem;                         // axis reference
                                                                   // element

    private boolean           AxisReference = false;           // axis reference
                                                                   // active flag

    private boolean           textStarted = false;             // Value/GroupValue set a target

    /**
     * True once the current axis has had its first reference start, so later reference elements
     * use the short start.
     */
    private boolean           AxisElement = false;             // axis element
                                                                   // active flag

    private String            Role;                            // axis role

    /**
     * Matched against each scatter chart's response axis ID when a new axis is created.
     */
    private String            Name;                            // axis name

    //
    // constructor
    //
    XmlAxisElement(GraphData graphData) {

           this.graphData = graphData;               // save graph data

           lineElem       = new XmlLineElement(graphData);

           textElem       = new XmlTextElement(graphData);

           refElem        = new XmlAxisReferenceElement(graphData);
    }

    //
    // start axis element
    //
    public void start(String name, Attributes attributes)
        throws IOException {

        // axis sub-elements
        // ---------------------------------------------------------------------

        if (!name.equals(this.tag)) {

            // GroupValue is tested before the reference flag, so it reaches the text handler even
            // inside an axis reference.
            if (name.equals("GroupValue")) {

                String index = attributes.getValue("index");

                // Remembered for end(), which must skip text when no target was set. An index that
                // is not a valid short throws NumberFormatException.
                textStarted = (index != null);

                if (index != null) {

                    textElem.start(
                        Axis.GetGroupValue(new Short(index).shortValue()),
                        name,
                        attributes);
                }
            } else if (name.equals("AxisReference") || AxisReference) {

                // The first reference element of an axis passes the axis and the role stored under
                // this axis's role name.
                if (!AxisElement) {

                    AxisElement = true;

                    refElem.start(
                        Axis,
                        graphData.getAxisRole(Role),
                        name,
                        attributes);
                } else {

                    refElem.start(
                        name,
                        attributes);
                }

                // Stays true until the AxisReference end, so every nested element comes back to
                // this branch.
                AxisReference = true;

            } else if (name.equals("Grid")) {

                // Grid, Line and the two tick elements hand the matching axis part to the line
                // handler. Label and the value elements do the same with the text handler.
                lineElem.start(
                    Axis.GetGrid(),
                    name,
                    attributes);

            } else if (name.equals("GroupLabel")) {

                textElem.start(Axis.GetGroupLabel(),
                    name,
                    attributes);

            } else if (name.equals("GroupAxisValues")) {

                textElem.start(
                    Axis.GetGroupValues(),
                    name,
                    attributes);

            } else if (name.equals("Label")) {

                textElem.start(
                    Axis.GetLabel(),
                    name,
                    attributes);

            } else if (name.equals("Line")) {

                lineElem.start(
                    Axis.GetLine(),
                    name,
                    attributes);

            } else if (name.equals("MajorTick")) {

                lineElem.start(
                    Axis.GetMajorTick(),
                    name,
                    attributes);

            } else if (name.equals("MinorTick")) {

                lineElem.start(
                    Axis.GetMinorTick(),
                    name,
                    attributes);

            } else if (name.equals("Value")) {

                String index = attributes.getValue("index");

                textStarted = (index != null);

                if (index != null) {

                    textElem.start(
                        Axis.GetValue(new Short(index).shortValue()),
                        name,
                        attributes);
                }
            } else if (name.equals("AxisValues")) {

                textElem.start(Axis.GetValues(),
                    name,
                    attributes);
            }

        // axis
        // ---------------------------------------------------------------------

        } else {

            Name = attributes.getValue("name");           // name

            Role = attributes.getValue("role");           // role

            // Both name and role are required; if either is missing, IOException is thrown before
            // any axis is made or changed.
            if ((Role == null) || (Name == null)) {
                
                throw(new IOException());
                
            } else {

                String position      = attributes.getValue("position");  // axis position

                String axisScale     = attributes.getValue("axisScale");  // axis scale

                String baseLineValue = attributes.getValue("baseLineValue"); // base value

                String bracketGroupValues  = attributes.getValue("bracketGroupValues");  // bracket values

                String gridPosition  = attributes.getValue("gridPosition"); // grid position

                String logarithmicBase  = attributes.getValue("logarithmicBase"); // base value

                String logarithmicPowerVisible  = attributes.getValue("logarithmicPowerVisible"); // power visibility

                String max           = attributes.getValue("maximum");  // max

                String min           = attributes.getValue("minimum");  // min

                String major         = attributes.getValue("majorTickCount");  // values

                String minor         = attributes.getValue("minorTickCount");  // values

                String reverse       = attributes.getValue("reverseAxis");  // reverse

                String scroll        = attributes.getValue("scrollBarVisible");  // scroll

                String startOffset   = attributes.getValue("startOffset");  // start offset

                String endOffset     = attributes.getValue("endOffset");  // end offset

                String Spacing       = attributes.getValue("groupSpacing");  // groupspacing

                String ticksBeginAtZero = attributes.getValue("ticksBeginAtZero");  // ticks at 0

                String isVisible     = attributes.getValue("isVisible");         // visibility

                ISASGraph graph  = graphData.getGraph();
                // A position means a new axis. Without one, the attributes below update the axis
                // already held for that role.
                if (position != null) {

                    Axis  = graph.NewAxis(Role);

                    //
                    // add charts to axis - new axes "own" parsed charts
                    //
                    if (graphData.getChart(null) instanceof ISASScatterChart) {

                        //
                        // look for all scatter charts that use this axis
                        //
                        Vector chartList = graphData.getSortedChartList();
                        // When the latest chart is a scatter chart, charts Chart0, Chart1 and so
                        // on are scanned in order. Only those whose response axis ID equals this
                        // axis name are attached; for example, with Chart0 on Y1 and Chart1 on Y2,
                        // axis Y2 gets only Chart1.
                        for (int i = 0; i < chartList.size(); i++) {

                            ISASScatterChart scatterChart = (ISASScatterChart)
                                chartList.elementAt(i);

                            String id = scatterChart.GetResponseAxisID();
                            
                            if (id.equals(Name)) {

                                Axis.AppendChart(scatterChart);
                            }
                        }
                    } else {

                        // Otherwise only the most recently set chart is attached.
                        Axis.AppendChart(graphData.getChart(null));
                    }

                    Axis.SetPosition(position);

                } else {

                    // No charts are attached to an existing axis.
                    Axis = graph.GetAxis(Role);
                }

                if (axisScale != null) {

                    Axis.SetAxisScale(axisScale);
                }

                if (baseLineValue != null) {

                    // Numeric attributes are parsed as they are applied, so malformed text throws
                    // NumberFormatException partway through.
                    Axis.SetBaseLineValue(new Double(baseLineValue));
                }

                if (bracketGroupValues != null) {

                    // Boolean attributes count as true only for the exact text true; any other
                    // value sets false.
                    Axis.SetBracketGroupValues(bracketGroupValues.equals("true"));
                }

                if (gridPosition != null) {

                    Axis.SetGridPosition(gridPosition);
                }

                if (logarithmicBase != null) {

                    Axis.SetLogarithmicBase(new Double(logarithmicBase));
                }

                if (logarithmicPowerVisible != null) {

                    Axis.SetLogarithmicPowerVisible(logarithmicPowerVisible.equals("true"));
                }

                if (major != null) {

                    Axis.SetMajorTickCount(new Short(major));
                }

                if (max != null) {

                    Axis.SetMaximum(new Double(max));
                }

                if (min != null) {

                    Axis.SetMinimum(new Double(min));
                }

                if (minor != null) {

                    Axis.SetMinorTickCount(new Short(minor));
                }

                if (reverse != null) {

                    Axis.SetReverseAxis(reverse.equals("true"));
                }

                if (scroll != null) {

                    // scrollBarVisible and isVisible both call SetVisible. When both are given,
                    // isVisible runs later and its value remains.
                    Axis.SetVisible(scroll.equals("true"));
                }

                if (ticksBeginAtZero != null) {

                    Axis.SetTicksBeginAtZero(ticksBeginAtZero.equals("true"));
                }

                //
                // axis start offset
                //
                if (startOffset != null) {
                    // XmlUnit derives both the unit type and the value from the same offset
                    // string, and both are written into the axis's own unit object.
                    ISASUnit unit = Axis.GetStartOffset();
                    unit.SetUnitType(XmlUnit.GetUnitType(startOffset));
                    unit.SetValue(XmlUnit.GetValue(startOffset));
                }

                //
                // axis end offset
                //
                if (endOffset != null) {
                    ISASUnit unit = Axis.GetEndOffset();
                    unit.SetUnitType(XmlUnit.GetUnitType(endOffset));
                    unit.SetValue(XmlUnit.GetValue(endOffset));
                }

                //
                // axis group spacing
                //
                if (Spacing != null) {
                    ISASUnit unit = Axis.GetGroupSpacing();
                    unit.SetUnitType(XmlUnit.GetUnitType(Spacing));
                    unit.SetValue(XmlUnit.GetValue(Spacing));
                }

                if (isVisible != null) {
                    Axis.SetVisible(isVisible.equals("true"));
                }
            }
        }
    }

    //
    // end axis
    //
    public void end(String name, CharArrayWriter characters)
        throws IOException {
        //
        // end of axis reference
        //
        if (AxisReference && name.equals("AxisReference")) {

           // Clearing this sends elements after the reference back to normal routing.
           AxisReference = false;           // set to done
        }
        //
        // end of axis element
        //
        if (AxisElement && name.equals("Axis")) {

           // Reset so that the next Axis's first reference again gets the full start.
           AxisElement = false;           // set to done
        }
        //
        // a Value or GroupValue without index set no text target
        //
        if ((name.equals("GroupValue") || name.equals("Value")) && !textStarted) {

            // Nothing was started for this element, so its text is not passed on.
            return;
        }
        //
        // data to process ?
        //
        if (characters.size() > 0) {
            //
            // group
            //
            if (name.equals("GroupValue") ||
                name.equals("GroupLabel") ||
                name.equals("GroupAxisValues")) {

                // Group and other text elements both go to the text handler. Elements not listed,
                // such as Grid or reference children, get no end call here.
                textElem.end(name, characters);
            //
            // other
            //
            } else if (name.equals("Label") ||
                       name.equals("Value") ||
                       name.equals("AxisValues")) {

                textElem.end(name, characters);
            }
        }
    }

    //
    // return associated element name
    //
    public String getName() {
        return(this.tag);
    }

}
