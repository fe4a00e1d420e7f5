package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.TickInterval;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;
import java.util.Iterator;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers that copy the attributes and child elements of an axis options element onto a
 * VRectAxis. An absent attribute comes back from getAttribute as an empty string, which matches
 * none of the tests, so the axis setting is left as it was.
 */
public final class LayoutOverlayParser {

    /**
     * Order matters here. Attributes are read first, then child elements, then tickValuePriority
     * and the viewport, and explicit tick lists are applied last. Ticks from TickValues or
     * TickDisplays therefore replace any ticks built from a TickValueSequence.
     */
    public static void parseLinearAxisOpts(StatGraph graph, Element axisOps,
                                           VRectAxis axis, Simple2DOverlayComposite soc) {
        boolean tickValuesOn = false;

        String text = axisOps.getAttribute("integer");
        if (text.equalsIgnoreCase("true")) {
            axis.setIntegerTicks(true);
        }

        text = axisOps.getAttribute("nTicks");
        if (StatGraph.isNumber(text)) {
            axis.setNTicks(Integer.parseInt(text));
        }
        text = axisOps.getAttribute("minorTicks");
        if (text.length() > 0 && text.equalsIgnoreCase("true")) {
            axis.setMinorTicksOn(true);
            // Turning on minor ticks also sets one minor interval. A minorTickCount read below is
            // passed separately as the user request.
            axis.getRectAxisParams().setMinorNum(1);
        }

        if (axis.isGridVisible()) {
            // we have to make sure grid is visible before attempting to set minor grid

            text = axisOps.getAttribute("minorGrid");
            if (text.equalsIgnoreCase("true")) {
                axis.setMinorGridOn(true);
                axis.getRectAxisParams().setMinorNum(1);
            } else if (text.equalsIgnoreCase("false")) {
                axis.setMinorGridOn(false);
            }
        }
        text = axisOps.getAttribute("minorTickCount");
        if (StatGraph.isNumber(text)) {
            // The count is truncated toward zero, so "2.7" requests 2 minor ticks.
            int n = (int) Double.parseDouble(text);
            axis.setUserReqMinorNum(n);
        }

        // The default minor grid style is built here, before the child loop, so a MinorGridAttrs
        // child can then refine this same style object.
        if (axis.isMinorGridOn()) {
            LineAttrs gridStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle (graph, axisOps.getAttribute("minorGridAttrs"), gridStyle, "MinorGridLines");
            axis.setMinorGridStyle(gridStyle);
        }

        text = axisOps.getAttribute("thresholdMin");
        if (StatGraph.isNumber(text)) {
            axis.setStartCoverage(Double.parseDouble(text));
        }
        text = axisOps.getAttribute("thresholdMax");
        if (StatGraph.isNumber(text)) {
            axis.setEndCoverage(Double.parseDouble(text));
        }

        text = axisOps.getAttribute("tickValueRotation");
        if (text.length() > 0) {
            // The rotation codes are diagonal = 0, vertical = 1 and diagonal2 = 2. Any other value
            // prints a note and leaves the rotation unchanged.
            if (text.equalsIgnoreCase("diagonal")) {
                axis.setTickValueRotation(0);
            } else if (text.equalsIgnoreCase("diagonal2")) {
                axis.setTickValueRotation(2);
            } else if (text.equalsIgnoreCase("vertical")) {
                axis.setTickValueRotation(1);
            } else {
                Message msg = new Message(RB.getStringResource(
                        "LayoutOverlayParser.", "angle.fmt.txt"));
                StatGraph.printNote( msg.toString("TICKVALUEROTATION", text));
            }
        }

        text = axisOps.getAttribute("tickValueFitPolicy");
        if (text.length() > 0) {
            axis.setTickLabeling(text);
        }

        text = axisOps.getAttribute("viewportMin");
        if (text.length() > 0 && StatGraph.isNumber(text)) {
            axis.setDisplayMin(Double.parseDouble(text));
        }

        text = axisOps.getAttribute("viewportMax");
        if (text.length() > 0 && StatGraph.isNumber(text)) {
            axis.setDisplayMax(Double.parseDouble(text));
        }

        double viewportmin = axis.getDisplayMin();
        double viewportmax = axis.getDisplayMax();

        // An empty or inverted display range, such as min 5 with max 5, resets both ends to NaN
        // and prints no note.
        if (!Double.isNaN(viewportmin) && !Double.isNaN(viewportmax) &&
            viewportmin >= viewportmax) {

            axis.setDisplayMin(Double.NaN);
            axis.setDisplayMax(Double.NaN);
        }

        text = axisOps.getAttribute("tickValueFormat");
        if (text.length() > 0) {
            // "DATA", in any case, selects the data's own format. Any other name must resolve to a
            // numeric format, or a note is printed and the axis format is left alone.
            if (!text.equalsIgnoreCase("DATA")) {
                // use specified format

                SASFormat fmt = SASFormat.getInstance(text);
                if (fmt == null) {
                    Message msg = new Message(RB.getStringResource(
                    "LayoutOverlayParser.", "badfmt.fmt.txt"));
                    StatGraph.printNote( msg.toString("TICKVALUEFORMAT", text));
                } else if (fmt.isCharacterFormat()) {
                    Message msg = new Message(RB.getStringResource(
                    "LayoutOverlayParser.", "formattype.fmt.txt"));
                    StatGraph.printNote( msg.toString("TICKVALUEFORMAT", text));
                 } else {
                    axis.setValueFormat(fmt);
                }
            } else { // use data format
                axis.setUseDataFormat(true);
            }
        }

        text = axisOps.getAttribute("origin");
        if (text.length() > 0) {
            axis.setOrigin(Double.parseDouble(text));
        }

        Element tickValueElem = null;
        Element tickDisplayElem = null;

        for (Node node = axisOps.getFirstChild(); node != null;
             node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element)node).getTagName();
                // The minor grid style exists only when the minor grid is on, so this child is
                // ignored otherwise.
                if (elemTag.equals("MinorGridAttrs") && axis.isMinorGridOn()) {
                    StatGraph.parseLineAttrs(graph,
                                                 (Element) node, axis.getMinorGridStyle());
                } else if (elemTag.equals("TickValueFormatOpts")) {
                    Element fmtOpts = (Element) node;

                    text = fmtOpts.getAttribute("maxWidth");
                    if (StatGraph.isNumber(text)) {
                        axis.setTicklabelMaxWidth(Integer.parseInt(text));
                    }

                    text = fmtOpts.getAttribute("maxDecimals");
                    if (StatGraph.isNumber(text)) {
                        axis.setTicklabelMaxDecimals(Integer.parseInt(text));
                    }

                    text = fmtOpts.getAttribute("preferredDecimals");
                    if (StatGraph.isNumber(text)) {
                        axis.setTicklabelPreferredDecimals(Integer.parseInt(text));
                    }

                    text = fmtOpts.getAttribute("extractScale");
                    if (text.equalsIgnoreCase("true")) {
                        axis.setExtractScale(true);
                    }

                    text = fmtOpts.getAttribute("extractScaleType");
                    if (text.equalsIgnoreCase("scientific")) {
                        axis.setScientificScale(true);
                    }



                } else if (elemTag.equals("IncludeRanges")) {
                    ContinuousRange[] ranges = parseIncludeRanges(graph, (Element)node);
                    // A null result leaves the axis unbroken and its data ranges untouched.
                    if (ranges != null) {
                        axis.setInputDataRanges(ranges);
                        axis.setBrokenAxis(true);
                    }

                } else if (elemTag.equals("TickValues")) {
                    tickValueElem = (Element) node;
                    // Seeing either list counts as having explicit tick values for the
                    // tickValuePriority check below, even if the list turns out empty.
                    tickValuesOn = true;
                } else if (elemTag.equals("TickDisplays")) {
                    tickDisplayElem = (Element) node;
                    tickValuesOn = true;
                } else if (elemTag.equals("TickValueSequence")) {

                    Element tvs = (Element) node;

                    // A missing start or end counts as 0. For example, start 5 with no end is
                    // treated as descending to 0.
                    double start = 0;
                    double end = 0;
                    double increment = 0;

                    boolean hasStart = false;
                    boolean hasEnd = false;
                    boolean hasIncrement = false;

                    text = tvs.getAttribute("start");
                    if (StatGraph.isNumber(text)) {
                        start = Double.parseDouble(text);
                        hasStart = true;
                    }
                    text = tvs.getAttribute("end");
                    if (StatGraph.isNumber(text)) {
                        end = Double.parseDouble(text);
                        hasEnd = true;
                    }
                    text = tvs.getAttribute("increment");
                    if (StatGraph.isNumber(text)) {
                        increment = Double.parseDouble(text);
                        hasIncrement = true;
                    }

                    // An increment given alone sets only a fixed major interval and builds no tick
                    // list. It must be positive.
                    if (!hasStart && !hasEnd && hasIncrement) {
                        if (increment <= 0.0) {
                            Message msg = new Message(RB.getStringResource(
                                    "LayoutOverlayParser.", "tickinc.fmt.txt"));
                            StatGraph.printNote( msg.toString(text));
                        } else {

                            axis.getRectAxisParams().setAutoMajorInterval(false);
                            axis.getRectAxisParams().setMajorInterval(new TickInterval(increment));
                            tickValuesOn = true;
                        }

                    } else {


                        // display a warning if the increment
                        // would put the values outside of the start/end range

                        if (start < end) { // ascending
                            if (start + increment < start ||
                                    start + increment > end) {

                                Message msg = new Message(RB.getStringResource(
                                        "LayoutOverlayParser.", "tickinc.fmt.txt"));
                                StatGraph.printNote( msg.toString(text));
                                // Skips the rest of this element and moves on to the next sibling.
                                // No ticks come from this sequence.
                                continue;
                            }
                        } else if (start > end) { // descending
                            if (start + increment > start ||
                                    start + increment < end) {

                                Message msg = new Message(RB.getStringResource(
                                        "LayoutOverlayParser.", "tickinc.fmt.txt"));
                                StatGraph.printNote( msg.toString(text));
                                continue;
                            }
                        } else { // start == end i.e. increment must be zero
                            if (increment != 0.0) {
                                Message msg = new Message(RB.getStringResource(
                                        "LayoutOverlayParser.", "tickinc.fmt.txt"));
                                StatGraph.printNote( msg.toString(text));
                                continue;
                            }
                        }

                        if (increment != 0.0) {

                            // Example: start 0, end 10, increment 3 gives ceil(10 / 3) = 4
                            // intervals and the ticks 0, 3, 6, 9, 10. The last tick is always end,
                            // even when the step does not land on it.
                            int intervals = (int) Math.ceil((end - start) / increment);

                            // This caps the array size. A larger count prints a note and sets no
                            // ticks.
                            if (intervals > 10000) {
                                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.",
                                        "tickintervals.fmt.txt"));
                                StatGraph.printNote(msg.toString(intervals));

                            } else {
                                double[] tList = new double[intervals + 1];


                                if (increment > 0.0) {
                                    for (int i = 0; i < intervals + 1; i++) {

                                        if (i < intervals) {
                                            tList[i] = start + i * increment;
                                        } else {
                                            tList[i] = end;
                                        }
                                    }

                                } else {
                                    // descending as start > end
                                    for (int i = 0; i < intervals + 1; i++) {
                                        // The descending list is still built in ascending order.
                                        // Example: start 10, end 0, increment -3 gives 4 intervals
                                        // and the ticks 0, 1, 4, 7, 10. End comes first and start
                                        // comes last.
                                        if (i == 0) {
                                            tList[i] = end;
                                        } else {
                                            tList[i] = start + (intervals - i) * increment;
                                        }


                                    }


                                }

                                axis.setTicks(tList);
                                tickValuesOn = true;

                            }

                        } else { // increment == 0
                            // When start equals end and the increment is 0, the result is a single
                            // tick.
                            double[] tList = new double[1];
                            tList[0] = start;
                            axis.setTicks(tList);
                            tickValuesOn = true;
                        }
                    }
                }

            }
        }
        text = axisOps.getAttribute("tickValuePriority");
        if (text.length() > 0 && text.equalsIgnoreCase("true")) {
            // Priority is granted only if an explicit list or sequence set tickValuesOn. Otherwise
            // it is forced off and a note is printed.
            if (tickValuesOn) {
                axis.setTickValuePriority(true);
            } else {
                axis.setTickValuePriority(false);
                StatGraph.printNote( RB.getStringResource("LayoutOverlayParser.", "tickprior.txt"));
            }
        }

        // Viewport limits are read only when tick value priority is off.
        if (!axis.getTickValuePriority()) {
           if (LayoutOverlayParser.honorAxisOpts(axisOps, axis, "viewport")) {
               text = axisOps.getAttribute("viewMin");

               if (text.length() > 0 && StatGraph.isNumber(text)) {
                   axis.setViewportMin(Double.parseDouble(text));
               }

               text = axisOps.getAttribute("viewMax");
               if (text.length() > 0 && StatGraph.isNumber(text)) {
                   axis.setViewportMax(Double.parseDouble(text));
               }

               double vmin = axis.getViewportMin();
               double vmax = axis.getViewportMax();

               if (!Double.isNaN(vmin) && !Double.isNaN(vmax) &&
                       vmin >= vmax) {
                   axis.setViewportMin(Double.NaN);
                   axis.setViewportMax(Double.NaN);
                   Message msg = new Message(RB.getStringResource(
                           "LayoutOverlayParser.", "viewmm.fmt.txt"));
                   // The note receives max before min.
                   StatGraph.printNote(msg.toString(Double.toString(vmax), Double.toString(vmin)));
               }
           }
        }


        if (tickValueElem != null && tickDisplayElem != null) {

            // use ordered map so will get tick labels in same order as tick values
            TreeMap map = parseTickValueAndDisplayLists(tickValueElem, tickDisplayElem);

            int size = map.size();
            double[] ticks = new double[size];
            String[] labels = new String[size];

            Iterator iter = map.keySet().iterator();
            for (int n = 0; n < size; n++) {
            	Object key = iter.next();
                ticks[n] = ((Double) key).doubleValue();
                labels[n] = (String) map.get(key);

            }

            if (ticks != null && ticks.length > 0) {
                axis.setTicks(ticks);
            }

            if (labels != null && labels.length > 0) {
                axis.setTickLabels(labels);
            }

        } else if (tickValueElem != null) {

            double[] ticks = StatGraph.parseDoubleValueList(tickValueElem, "Value", true);
            if (ticks != null && ticks.length > 0) {
                axis.setTicks(ticks);
            }

        } else if (tickDisplayElem != null) {

             String[] labels = StatGraph.parseStringValueList(tickDisplayElem, "Value");
            if (labels != null && labels.length > 0) {
                axis.setTickLabels(labels);

            }
        }


    }

    /**
     * Pairs the n-th child node of TickValues with the n-th child node of TickDisplays by walking
     * both sibling lists in step. Text nodes are counted too, so the two lists line up only when
     * they have the same node layout. A value with no matching display gets "". A Value element
     * with no content is dropped. When a value repeats, the later display replaces the earlier
     * one.
     */
    private static TreeMap parseTickValueAndDisplayLists(Element tickValueElem,
                                                          Element tickDisplayElem) {
        TreeMap pair = new TreeMap();

        Node nodeV = tickValueElem.getFirstChild();

        Node nodeD = tickDisplayElem.getFirstChild();
        String elemTag = "";

        while (nodeV != null) {
            Double value = null;

             if (nodeV instanceof Element) {
                 elemTag = ((Element) nodeV).getTagName();
                 if (elemTag.equals("Value")) {

                   Node child = ((Element) nodeV).getFirstChild();
                   if (child != null) {
                       value = new Double(child.getNodeValue());
                   }

                 }
             }

            String display = "";
            if (nodeD != null && nodeD instanceof Element) {
                elemTag = ((Element) nodeD).getTagName();
                if (elemTag.equals("Value")) {

                  Node child = ((Element) nodeD).getFirstChild();
                   if (child != null) {
                       display = child.getNodeValue();
                   }

                }
            }

            if (value != null) {
                pair.put(value, display);
            }

            nodeV = nodeV.getNextSibling();
            // The display list may be shorter than the value list. Once it runs out, the remaining
            // values get empty labels.
            nodeD = nodeD == null ? null : nodeD.getNextSibling();
        }

        return pair;
    }

}
