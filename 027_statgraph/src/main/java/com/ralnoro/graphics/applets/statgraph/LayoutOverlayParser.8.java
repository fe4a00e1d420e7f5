package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LayoutOverlayParser {

    public static void parseDiscreteAxisOpts(StatGraph graph, Element axisOps, VRectAxis axis) {
        String str = axisOps.getAttribute("tickValueFormat");
        // Only character formats are accepted on a discrete axis. Numeric formats and unknown
        // names each produce a note.
        if (str.length() > 0) {
            SASFormat fmt = SASFormat.getInstance(str);
            if (fmt != null) {
                if (fmt.isCharacterFormat()) {
                    axis.setValueFormat(fmt);
                } else {
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.",
                            "formattype.fmt.txt"));
                    StatGraph.printNote(msg.toString("TICKVALUEFORMAT", str));
                }
            } else {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "badfmt.fmt.txt"));
                StatGraph.printNote(msg.toString("TICKVALUEFORMAT", str));
            }
        }
        str = axisOps.getAttribute("tickType");
        // BOX turns the tick box on without changing midpoint placement. An empty value is
        // ignored, and only a non-empty unknown value is reported.
        if (str.equalsIgnoreCase("MIDPOINT"))
            axis.setTicksShownAtMidpoint(true);
        else if (str.equalsIgnoreCase("INBETWEEN"))
            axis.setTicksShownAtMidpoint(false);
        else if (str.equalsIgnoreCase("BOX"))
            axis.setTickBoxOn(true);
        else if (str.length() > 0)
            StatGraph.printOptionError("TICKTYPE", str);

        str = axisOps.getAttribute("tickValueRotation");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("diagonal"))
                axis.setTickValueRotation(0);
            else if (str.equalsIgnoreCase("diagonal2"))
                axis.setTickValueRotation(2);
            else if (str.equalsIgnoreCase("vertical"))
                axis.setTickValueRotation(1);
            else if (str.equalsIgnoreCase("auto")) {
                // Vertical rotation (1) is picked only when the tick box and major tick marks are
                // both on, otherwise diagonal (0). The default at the else branch below uses the
                // same rule. Both read isTickBoxOn, so tickType must be parsed before this.
                if (axis.isTickBoxOn() && axis.getAxisStyle().isMajorTickMarksOn())
                    axis.setTickValueRotation(1);
                else
                    axis.setTickValueRotation(0);
            } else {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "angle.fmt.txt"));
                StatGraph.printNote(msg.toString("TICKVALUEROTATION", str));
            }
        } else {
            if (axis.isTickBoxOn() && axis.getAxisStyle().isMajorTickMarksOn())
                axis.setTickValueRotation(1);
            else
                axis.setTickValueRotation(0);
        }

        str = axisOps.getAttribute("tickValueFitPolicy");
        if (str.length() > 0) {
            // EXTRACT gives fit policy 1 and EXTRACTALWAYS gives 2. Any other value goes unchecked
            // to setTickLabeling.
            if (str.equalsIgnoreCase("EXTRACT") ||
                    str.equalsIgnoreCase("EXTRACTALWAYS")) {
                boolean auto = str.equalsIgnoreCase("EXTRACT");
                // This assumes axisOps has an Element parent. Without a non-empty name on that
                // parent, EXTRACT and EXTRACTALWAYS register nothing and set no fit policy.
                Element parentAxisOpts = (Element) axisOps.getParentNode();
                str = parentAxisOpts.getAttribute("name");
                if (str.length() > 0) {
                    graph.addNamedAxis(str, axis);
                    if (auto)
                        axis.setAxisLegendFitPolicy(1);
                    else
                        axis.setAxisLegendFitPolicy(2);
                }
            } else
                axis.setTickLabeling(str);
        }
        str = axisOps.getAttribute("tickValueSplitChar");
        if (str.length() > 0) {
            // Each character is its own split character, so "/-" splits at either one.
            char[] schars = new char[str.length()];
            for (int i = 0; i < str.length(); i++)
                schars[i] = str.charAt(i);

            axis.setSplitChar(schars);
        }

        str = axisOps.getAttribute("tickValueSplitJustify");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("left"))
                axis.setMultilineJustification(0);
            else if (str.equalsIgnoreCase("right"))
                axis.setMultilineJustification(2);
            else if (str.equalsIgnoreCase("center"))
                axis.setMultilineJustification(1);
            else
                StatGraph.printOptionError("TICKVALUESPLITJUSTIFY", str);
        }

        str = axisOps.getAttribute("tickValueSplitCharDrop");
        // Only "false" changes this; any other value leaves the current setting.
        if (str.equalsIgnoreCase("false"))
            axis.setSplitCharDrop(false);

        str = axisOps.getAttribute("viewportMin");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setDisplayMin(Double.parseDouble(str));

        str = axisOps.getAttribute("viewportMax");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setDisplayMax(Double.parseDouble(str));

        double viewportmin = axis.getDisplayMin();
        double viewportmax = axis.getDisplayMax();
        // When min is not below max, both are dropped without a note. For example, 5 and 5 both
        // become NaN.
        if (!Double.isNaN(viewportmin) && !Double.isNaN(viewportmax) && viewportmin >= viewportmax) {
            axis.setDisplayMin(Double.NaN);
            axis.setDisplayMax(Double.NaN);
        }

        str = axisOps.getAttribute("tickValueOrder");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("ASCENDING"))
                axis.setTickValueOrder(1);
            else if (str.equalsIgnoreCase("DESCENDING"))
                axis.setTickValueOrder(2);
        }

        String pName = axisOps.getParentNode().getNodeName();
        // Axes whose parent tag starts with Column or Row reject the two UNFORMATTED orders below.
        // Those values then fall through to the option error.
        boolean commonAxis = pName.startsWith("Column") || pName.startsWith("Row");

        // This runs after tickValueOrder, so a recognized sortOrder replaces that value. When
        // sortOrder is absent, the default in the else branch replaces it too. Only an
        // unrecognized sortOrder keeps the earlier order.
        str = axisOps.getAttribute("sortOrder");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("AUTO")) {
                axis.setTickValueOrder(-1);
            } else if (str.equalsIgnoreCase("DATA")) {
                axis.setTickValueOrder(0);
            } else if (str.equalsIgnoreCase("ASCENDINGUNFORMATTED") && !commonAxis) {
                axis.setTickValueOrder(3);
            } else if (str.equalsIgnoreCase("ASCENDINGFORMATTED")) {
                axis.setTickValueOrder(4);
            } else if (str.equalsIgnoreCase("DESCENDINGUNFORMATTED") && !commonAxis) {
                axis.setTickValueOrder(5);
            } else if (str.equalsIgnoreCase("DESCENDINGFORMATTED")) {
                axis.setTickValueOrder(6);
            } else if (str.equalsIgnoreCase("_ASCENDINGUNFORMATTED_")) {
                // This spelling maps to 4, the same as ASCENDINGFORMATTED, and is accepted on
                // common axes as well.
                axis.setTickValueOrder(4);
            } else
                StatGraph.printOptionError("SORTORDER", str);
        } else {
            if (graph.isCASData())
                axis.setTickValueOrder(4);
            else
                axis.setTickValueOrder(-1);
        }

        str = axisOps.getAttribute("colorBands");
        if (str.equalsIgnoreCase("EVEN") || str.equalsIgnoreCase("ODD")) {
            FillAttrs fillStyle = new FillAttrs();
            fillStyle.setTransparency(0);
            GraphStyle.setDefaultDataFillStyle(graph, axisOps.getAttribute("colorBandsAttrs"),
                    fillStyle, "Block");
            // The ColorBandsAttrs child is parsed after the style defaults, so its values win.
            Element fillAttrs = StatGraph.getOptionAttrsElement(axisOps, "ColorBandsAttrs");
            if (fillAttrs != null)
                StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);

            Color[] colors = new Color[2];
            // EVEN leaves band 0 unfilled and fills band 1; ODD does the reverse.
            if (str.equalsIgnoreCase("EVEN")) {
                colors[0] = null;
                colors[1] = Overlay.applyTransparency(fillStyle.getColor(), fillStyle.getTransparency());
            } else {
                colors[0] = Overlay.applyTransparency(fillStyle.getColor(), fillStyle.getTransparency());
                colors[1] = null;
            }

            axis.setGreenBarOn(true);
            axis.setGreenBarColor(colors);
        } else {
            axis.setGreenBarOn(false);
            axis.setGreenBarColor(null);
        }

        if (axis.isTickBoxOn()) {
            AxisStyle as = axis.getAxisStyle();

            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("tickBoxOutlineAttrs"),
                    ls, "AxisLines");
            // Only the color of the outline line style is used.
            as.getTickBoxStyle().setColor(ls.getColor());

            FillAttrs fs = new FillAttrs();
            fs.setTransparency(0);
            GraphStyle.setDefaultDataFillStyle(graph, axisOps.getAttribute("tickBoxFillAttrs"),
                    fs, "Block");
            Color bkColor = Overlay.applyTransparency(fs.getColor(), fs.getTransparency());

            str = axisOps.getAttribute("tickBoxDisplay");
            // Both settings are cleared first, so only the tokens listed turn outline or fill on.
            // For example, FILL alone gives fill without an outline. An unknown token restores the
            // outline-only default, drops earlier tokens and stops the loop.
            if (str.length() > 0) {
                as.setTickBoxOn(false);
                as.setTickBoxBackground(null);
                String[] opts = StatGraph.parseList2String(str);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("OUTLINE"))
                        as.setTickBoxOn(true);
                    else if (opts[i].equalsIgnoreCase("FILL")) {
                        as.setTickBoxBackground(bkColor);
                    } else {
                        as.setTickBoxOn(true);
                        as.setTickBoxBackground(null);
                        StatGraph.printOptionError("TICKBOXDISPLAY", opts[i]);
                        break;
                    }
                }
            } else {
                // An absent tickBoxDisplay means outline only, with no fill.
                as.setTickBoxOn(true);
                as.setTickBoxBackground(null);
            }
        }

        // Unrecognized values are ignored without a message.
        str = axisOps.getAttribute("tickValueListPolicy");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("LIST"))
                axis.setTickValueListPolicy(0);
            else if (str.equalsIgnoreCase("UNION"))
                axis.setTickValueListPolicy(1);
            else if (str.equalsIgnoreCase("INTERSECTION"))
                axis.setTickValueListPolicy(2);
            else if (str.equalsIgnoreCase("DATA"))
                axis.setTickValueListPolicy(3);
        }

        for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element) node).getTagName();
                if (elemTag.equals("TickDisplays")) {
                    Element tickElem = (Element) node;
                    String[] labels = StatGraph.parseStringValueList(tickElem, "Value");

                    if (labels != null && labels.length > 0) {
                        if (StatGraph.MPC > 0 && graph.pageNo >= 0) {
                            // only the labels of the current page, padded with empty strings
                            int s = StatGraph.MPC * graph.pageNo;
                            int e = s + StatGraph.MPC;
                            // The array always has MPC entries. For example, with MPC 5, page 2
                            // and 12 labels, s is 10 and e is 15. That gives labels 10 and 11
                            // followed by three empty strings. If s is past the end, every entry
                            // is empty.
                            String[] useLabels = new String[StatGraph.MPC];
                            for (int i = s; i < e; i++)
                                if (i < labels.length)
                                    useLabels[i - s] = labels[i];
                                else
                                    useLabels[i - s] = "";

                            axis.setTickLabels(useLabels);
                        } else
                            axis.setTickLabels(labels);
                    }
                } else if (elemTag.equals("TickValues")) {
                    Element tickElem = (Element) node;
                    String[] ticks = StatGraph.parseStringValueList(tickElem, "Value", true);

                    if (ticks != null && ticks.length > 0)
                        axis.setDiscreteTicks(ticks);
                }
            }
        }
    }

    /**
     * The order matters here. splitTickValue must be parsed before tickValueFitPolicy, which reads
     * it. The minor grid style is created before the child loop parses MinorGridAttrs into it. The
     * TickValues child sets the flag that tickValuePriority reads at the end.
     */
    public static void parseTimeAxisOpts(StatGraph graph, Element axisOps, VRectAxis axis,
                                         Simple2DOverlayComposite soc) {
        boolean tvloS = false;
        String str = axisOps.getAttribute("minorTicks");
        // The minor count is 12 when minorTicks is true and is reset to 0 otherwise.
        if (str.length() > 0 && str.equalsIgnoreCase("true")) {
            axis.setMinorTicksOn(true);
            axis.getRectAxisParams().setMinorNum(12);
        } else
            axis.getRectAxisParams().setMinorNum(0);

        // minorGrid is only read when the major grid is visible. A true value sets the minor count
        // to 12 even when minorTicks is off.
        if (axis.isGridVisible()) {
            str = axisOps.getAttribute("minorGrid");
            if (str.equalsIgnoreCase("true")) {
                axis.setMinorGridOn(true);
                axis.getRectAxisParams().setMinorNum(12);
            } else if (str.equalsIgnoreCase("false"))
                axis.setMinorGridOn(false);
        }

        // isMinorGridOn may already be true from earlier axis state. The style is built whenever
        // it is on.
        if (axis.isMinorGridOn()) {
            LineAttrs gridStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("minorGridAttrs"),
                    gridStyle, "MinorGridLines");
            axis.setMinorGridStyle(gridStyle);
        }

        str = axisOps.getAttribute("splitTickValue");
        if (str.length() > 0 && str.equalsIgnoreCase("false"))
            axis.getRectAxisParams().setSplitTickValue(false);

        str = axisOps.getAttribute("interval");
        if (str.length() > 0) {
            // The codes do not follow the order of the names: week is 30 and tenday is 35.
            if (str.equalsIgnoreCase("second"))
                axis.getRectAxisParams().setTimeInterval(10);
            else if (str.equalsIgnoreCase("minute"))
                axis.getRectAxisParams().setTimeInterval(15);
            else if (str.equalsIgnoreCase("hour"))
                axis.getRectAxisParams().setTimeInterval(20);
            else if (str.equalsIgnoreCase("day"))
                axis.getRectAxisParams().setTimeInterval(25);
            else if (str.equalsIgnoreCase("tenday"))
                axis.getRectAxisParams().setTimeInterval(35);
            else if (str.equalsIgnoreCase("week"))
                axis.getRectAxisParams().setTimeInterval(30);
            else if (str.equalsIgnoreCase("semimonth"))
                axis.getRectAxisParams().setTimeInterval(40);
            else if (str.equalsIgnoreCase("month"))
                axis.getRectAxisParams().setTimeInterval(45);
            else if (str.equalsIgnoreCase("quarter"))
                axis.getRectAxisParams().setTimeInterval(50);
            else if (str.equalsIgnoreCase("semiyear"))
                axis.getRectAxisParams().setTimeInterval(55);
            else if (str.equalsIgnoreCase("year"))
                axis.getRectAxisParams().setTimeInterval(60);
            else {
                // "auto" and unknown names both give 0; only unknown names are reported.
                axis.getRectAxisParams().setTimeInterval(0);
                if (!str.equalsIgnoreCase("auto"))
                    StatGraph.printOptionError("INTERVAL", str);
            }
        }
        str = axisOps.getAttribute("intervalMultiplier");
        if (StatGraph.isNumber(str))
            axis.getRectAxisParams().setTimeIntervalMultiplier((int) Double.parseDouble(str));

        str = axisOps.getAttribute("minorTickInterval");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("second"))
                axis.getRectAxisParams().setMinorTimeInterval(10);
            else if (str.equalsIgnoreCase("minute"))
                axis.getRectAxisParams().setMinorTimeInterval(15);
            else if (str.equalsIgnoreCase("hour"))
                axis.getRectAxisParams().setMinorTimeInterval(20);
            else if (str.equalsIgnoreCase("day"))
                axis.getRectAxisParams().setMinorTimeInterval(25);
            else if (str.equalsIgnoreCase("tenday"))
                axis.getRectAxisParams().setMinorTimeInterval(35);
            else if (str.equalsIgnoreCase("week"))
                axis.getRectAxisParams().setMinorTimeInterval(30);
            else if (str.equalsIgnoreCase("semimonth"))
                axis.getRectAxisParams().setMinorTimeInterval(40);
            else if (str.equalsIgnoreCase("month"))
                axis.getRectAxisParams().setMinorTimeInterval(45);
            else if (str.equalsIgnoreCase("quarter"))
                axis.getRectAxisParams().setMinorTimeInterval(50);
            else if (str.equalsIgnoreCase("semiyear"))
                axis.getRectAxisParams().setMinorTimeInterval(55);
            else if (str.equalsIgnoreCase("year"))
                axis.getRectAxisParams().setMinorTimeInterval(60);
            else {
                axis.getRectAxisParams().setMinorTimeInterval(0);
                if (!str.equalsIgnoreCase("auto"))
                    StatGraph.printOptionError("INTERVAL", str);
            }
        }

        // Unlike the discrete axis, there is no "auto" value and no default when the attribute is
        // absent.
        str = axisOps.getAttribute("tickValueRotation");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("diagonal"))
                axis.setTickValueRotation(0);
            else if (str.equalsIgnoreCase("diagonal2"))
                axis.setTickValueRotation(2);
            else if (str.equalsIgnoreCase("vertical"))
                axis.setTickValueRotation(1);
            else {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "angle.fmt.txt"));
                StatGraph.printNote(msg.toString("TICKVALUEROTATION", str));
            }
        }

        str = axisOps.getAttribute("tickValueFitPolicy");
        if (str.length() > 0) {
            // The fit policy is applied only when tick values are not split. Otherwise a note is
            // printed and the policy is ignored.
            if (!axis.getRectAxisParams().isSplitTickValue())
                axis.setTickLabeling(str);
            else {
                Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "timetickvaluefit.fmt.txt"));
                StatGraph.printNote(msg.toString(str));
            }
        }

        str = axisOps.getAttribute("tickValueFormat");
        if (str.length() > 0) {
            // "DATA" in any case means the data's own format is used instead of a named one.
            if (!str.equalsIgnoreCase("DATA")) {
                SASFormat fmt = SASFormat.getInstance(str);
                if (fmt == null) {
                    Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "badfmt.fmt.txt"));
                    StatGraph.printNote(msg.toString("TICKVALUEFORMAT", str));
                } else
                    axis.setValueFormat(fmt);
            } else
                axis.setUseDataFormat(true);
        }

        // viewMin and viewMax set the viewport. viewportMin and viewportMax below set the display
        // range.
        str = axisOps.getAttribute("viewMin");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setViewportMin(Double.parseDouble(str));
        str = axisOps.getAttribute("viewMax");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setViewportMax(Double.parseDouble(str));

        double vmin = axis.getViewportMin();
        double vmax = axis.getViewportMax();
        // An inverted or equal view pair is dropped with a note whose arguments are max then min.
        // The display pair below is dropped silently.
        if (!Double.isNaN(vmin) && !Double.isNaN(vmax) && vmin >= vmax) {
            axis.setViewportMin(Double.NaN);
            axis.setViewportMax(Double.NaN);
            Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "viewmm.fmt.txt"));
            StatGraph.printNote(msg.toString(Double.toString(vmax), Double.toString(vmin)));
        }

        str = axisOps.getAttribute("viewportMin");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setDisplayMin(Double.parseDouble(str));
        str = axisOps.getAttribute("viewportMax");
        if (str.length() > 0 && StatGraph.isNumber(str))
            axis.setDisplayMax(Double.parseDouble(str));

        double viewportmin = axis.getDisplayMin();
        double viewportmax = axis.getDisplayMax();
        if (!Double.isNaN(viewportmin) && !Double.isNaN(viewportmax) && viewportmin >= viewportmax) {
            axis.setDisplayMin(Double.NaN);
            axis.setDisplayMax(Double.NaN);
        }

        for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element) node).getTagName();
                if (elemTag.equals("MinorGridAttrs")) {
                    if (axis.isMinorGridOn())
                        StatGraph.parseLineAttrs(graph, (Element) node, axis.getMinorGridStyle());
                } else if (elemTag.equals("TickValues")) {
                    // Explicit tick values force the minor count to 0, overriding the 12 set
                    // above.
                    axis.setTicks(StatGraph.parseDoubleValueList((Element) node, "Value", true));
                    axis.getRectAxisParams().setMinorNum(0);
                    tvloS = true;
                } else if (elemTag.equals("IncludeRanges")) {
                    ContinuousRange[] ranges = parseIncludeRanges(graph, (Element) node);
                    // The axis is marked broken only when some ranges were parsed.
                    if (ranges != null) {
                        axis.setInputDataRanges(ranges);
                        axis.setBrokenAxis(true);
                    }
                }
            }
        }

        // tick value priority only applies when explicit tick values were given
        str = axisOps.getAttribute("tickValuePriority");
        // This must follow the child loop, which is the only place tvloS is set. Values other than
        // "true" leave the priority unchanged.
        if (str.length() > 0 && str.equalsIgnoreCase("true")) {
            if (tvloS)
                axis.setTickValuePriority(true);
            else {
                axis.setTickValuePriority(false);
                StatGraph.printNote(RB.getStringResource("LayoutOverlayParser.",
                        "tickprior.txt"));
            }
        }
    }
}
