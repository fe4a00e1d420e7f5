/*
 * Builds the chart component for a layout whose container uses oblique projection with a back
 * wall, side wall and floor. It fills that component from the child elements of a DOM element.
 * load first gets or creates the container through initComposite, then makes four passes over the
 * children. Bars and legends come first, then SeriesPlot entries inside each Face, then
 * ReferenceLine and Entry elements inside each Face. After that it settles the axis types, adds
 * the compatible plots, adds automatic grid lines, sets up the secondary (mirror) axes and
 * connects overlays to them. The axis types live in static fields of LayoutOverlayParser that
 * several steps read and overwrite, so the order of these steps matters.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.SimpleExtrudedOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.text.Message;

import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static-only helper with no instance state; everything it keeps between steps is either local to
 * load or lives in the static axis-type fields of LayoutOverlayParser.
 */
public final class LayoutOverlayExtrudedParser {
	/**
	 * Prefix joined with a key such as "entryextruded.txt" or "parm.fmt.txt" to look up the note
	 * and warning texts through RB.getStringResource.
	 */
	public final static String RB_KEY = "LayoutOverlayParser.";

    /**
     * Loads a non-outermost layout with no row/column axis types, so both type arrays reach the
     * full load as null.
     */
    public static AbstractSGComponent load(StatGraph graph, Element elem) {
        return load(graph, elem, false);
    }

    /**
     * Same as the full load with outmost false; the two arrays are passed on unchanged to
     * LayoutOverlayParser.decideAxesType.
     */
    public static AbstractSGComponent load(StatGraph graph, Element elem, int[] rowColumnAxesType, int[] rowColumn2AxesType) {
        return load(graph, elem, false, rowColumnAxesType, rowColumn2AxesType);
    }
    
    /**
     * Passes null for both row/column axis type arrays.
     */
    public static AbstractSGComponent load(StatGraph graph, Element elem, boolean outmost) {
        return load(graph, elem, outmost, null, null);
    }

    /**
     * Load a layout overlay accounting for a new world---one where multiple
     * children may be participating in a row and column cell
     */
    public static AbstractSGComponent load(StatGraph graph, Element elem, boolean outmost, int[] rowColumnAxesType, int[] rowColumn2AxesType) {
        Node node;
        String value;

        // An element with no graph child takes the separate loadNonGraphs path and gets none of
        // the axis, wall or plot handling below.
        if (LayoutOverlayParser.hasGraphElement(elem) == false)
            return LayoutOverlayParser.loadNonGraphs(graph, elem);
        // Counters are reset before any plot is parsed so style cycling starts over for this
        // layout; cycleAttrs is turned on only for the text "true" in any case, and an empty or
        // other value turns it off.
        graph.style.resetCounters();
        value = elem.getAttribute("cycleAttrs");
        if (value.length() > 0 && value.equalsIgnoreCase("true")) graph.style.setCycleAttrs(true);
        else graph.style.setCycleAttrs(false);

        // An object already mapped to this element is reused; otherwise initComposite builds a new
        // container with its walls. The cast requires whatever is mapped to the element to be a
        // BaseOverlayContainer.
        BaseOverlayContainer oc = (BaseOverlayContainer) graph.getObjectFromElement(elem);
        if (oc == null)
            oc = initComposite(graph, elem);
        // Generic component options and border options are applied to the container before any
        // child is parsed.
        GraphComponentParser.load(graph, elem, oc, null);
        StatGraph.parseBorderOpts(graph, oc, elem, null);

        // soc is the composite that later receives the overlays, axis options, grid lines and
        // secondary-axis connections.
        Simple2DOverlayComposite soc = oc.getComposite();

        // The x pair is built with first argument 1 and the y pair with 2, the same byte codes
        // later passed to soc.connect. Each secondary axis gets its own position and is marked
        // non-primary.
        VRectAxis xAxis = new VRectAxis((byte) 1, false);
        VRectAxis x2Axis = new VRectAxis((byte) 1, false);
        x2Axis.setPosition((byte) 0);
        x2Axis.setPrimary(false);

        VRectAxis yAxis = new VRectAxis((byte) 2, false);
        VRectAxis y2Axis = new VRectAxis((byte) 2, false);
        y2Axis.setPosition((byte) 2);
        y2Axis.setPrimary(false);
        // No third axis is used here; zAxis stays null and is passed as null to every axis helper
        // below.
        VRectAxis zAxis = null;

        LayoutOverlayParser.initAxis(graph, xAxis);
        LayoutOverlayParser.initAxis(graph, x2Axis);
        LayoutOverlayParser.initAxis(graph, yAxis);
        LayoutOverlayParser.initAxis(graph, y2Axis);

        // Sets the static LayoutOverlayParser.xAxisType, x2AxisType, yAxisType and y2AxisType from
        // the layout element and the row/column arrays; step 2 may overwrite them again for each
        // Face.
        LayoutOverlayParser.decideAxesType(graph, elem, rowColumnAxesType, rowColumn2AxesType);

        // Collects overlays from all three steps in parse order; they are added to soc only after
        // the automatic axis types have been set.
        ArrayList plots = new ArrayList();

        String elemTag = "";

        // Each flag records that some parsed plot already uses that axis. Any axis name other than
        // "x" counts as x2, and any name other than "y" counts as y2.
        boolean x = false;
        boolean x2 = false;
        boolean y = false;
        boolean y2 = false;

        /*
         * Step 1 - Get the bars parsed
         */
        for (node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element) node).getTagName();
                if (elemTag.equals("BarChartParm") || elemTag.equals("BarParm")) {
                    // Bars are marked as extruded and given overlay position 2. Series and
                    // reference lines on faces get 0 (front) or 1 (back) instead.
                    BarOverlay bar = BarParser.load(graph, (Element) node);
                    if (bar != null) {
                        bar.setExtrudedOverlay(true);
                        bar.setOverlayPosition(2);
                        LayoutOverlayParser.addPlotToList(plots, bar);
                        if (bar.getXAxis().equalsIgnoreCase("x"))
                            x = true;
                        else
                            x2 = true;
                        if (bar.getYAxis().equalsIgnoreCase("y"))
                            y = true;
                        else
                            y2 = true;
                    }
                } else if (elemTag.equals("DiscreteLegend") || elemTag.equals("MergedLegend") || elemTag.equals("AutoLegend")) {
                    // A legend already mapped to the element is reused; otherwise a new Legend is
                    // created before its options are loaded.
                    Legend legend = (Legend) graph.getObjectFromElement((Element) node);
                    if (legend == null)
                        legend = new Legend();
                    LegendParser.load(graph, (Element) node, legend, oc);
                    String loc = ((Element) node).getAttribute("location");
                    LayoutOverlayParser.checkLocation(loc);
                    // An inside legend is inserted at index 0 of the container. Any other location
                    // goes through addLegend; a legend still at the centered alignment 0.5/0.5
                    // first gets alignmentY 1.0, while an explicit alignment is kept.
                    if (loc.equalsIgnoreCase("inside"))
                        oc.add(legend, 0);
                    else {
                        if (legend.getAlignmentX() == 0.5F && legend.getAlignmentY() == 0.5F) {
                            legend.setAlignmentY(1.0F);
                        }
                        StatGraph.addDefaultOuterPad((Element) node, legend);
                        oc.addLegend(legend);
                    }
                } else {
                    // Every other top-level element marks the graph with hasForeignObject,
                    // including Face and any other tag not matched above.
                    graph.hasForeignObject = true;
                }
            }
        }

        /*
         * Step 2 - Get the series parsed. Make sure it is within a face
         * since axis display options will be dependent on structure
         * of SeriesPlot statement, that is, whether it belongs to x,y 
         * vs x2,y2 or both. 
         */
        for (node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element) node).getTagName();

                if (elemTag.equals("Face")) {
                    // A Face counts as a back face only when its align attribute is "BACK" in any
                    // case; every other Face, including one with no align attribute, is treated as
                    // front.
                    value = ((Element) node).getAttribute("align");
                    boolean backFace = false;
                    if (value.length() > 0 && value.equalsIgnoreCase("BACK"))
                        backFace = true;

                    /* Process series plot overlays */
                    Element elem2 = (Element) node;

                    // Runs only while at least one of the four axes is still unused. The face may
                    // then decide new types, but the saved types are restored for axes already
                    // claimed. Example: if bars used x and y, this face can change only x2AxisType
                    // and y2AxisType. Flags set by series on earlier faces count too.
                    if (!(x && x2 && y && y2)) {
                        int xType = LayoutOverlayParser.xAxisType;
                        int x2Type = LayoutOverlayParser.x2AxisType;
                        int yType = LayoutOverlayParser.yAxisType;
                        int y2Type = LayoutOverlayParser.y2AxisType;
                        LayoutOverlayParser.decideAxesType(graph, elem2, rowColumnAxesType, rowColumn2AxesType);

                        /* Keep the types already decided for axes in use */
                        if (x)
                            LayoutOverlayParser.xAxisType = xType;
                        if (x2)
                            LayoutOverlayParser.x2AxisType = x2Type;
                        if (y)
                            LayoutOverlayParser.yAxisType = yType;
                        if (y2)
                            LayoutOverlayParser.y2AxisType = y2Type;
                    }

                    for (Node node2 = elem2.getFirstChild(); node2 != null; node2 = node2.getNextSibling()) {
                        if (node2 instanceof Element) {
                            elemTag = ((Element) node2).getTagName();

                            Overlay overlay = null;
                            if (elemTag.equals("SeriesPlot")) {
                                // The default label position is 1, and it becomes 0 when y2 is
                                // visible and y is not. Here visibility comes only from
                                // construction and initAxis, because visibility is changed only
                                // after these passes.
                                int curveLabelPosition = 1;
                                if (y2Axis.isVisible() && yAxis.isVisible() == false)
                                    curveLabelPosition = 0;
                                overlay = SeriesParser.load(graph, (Element) node2, curveLabelPosition);
                                // This overload also gets the graph and !outmost, unlike the bar
                                // and reference line calls, and it is called before the null check
                                // below.
                                LayoutOverlayParser.addPlotToList(plots, overlay, graph, !outmost);
                                if (overlay != null) {
                                    // Only series plots that loaded update the axis flags; if a
                                    // load returns null, no axis is claimed.
                                    overlay.setOverlayPosition(backFace ? 1 : 0);

                                    if (overlay.getXAxis().equalsIgnoreCase("x"))
                                        x = true;
                                    else
                                        x2 = true;
                                    if (overlay.getYAxis().equalsIgnoreCase("y"))
                                        y = true;
                                    else
                                        y2 = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        /*
         * Step 3 - Put the reference lines into the plots.
         */
        for (node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elemTag = ((Element) node).getTagName();
                if (elemTag.equals("Face")) {
                    value = ((Element) node).getAttribute("align");
                    boolean backFace = false;
                    if (value.length() > 0 && value.equalsIgnoreCase("BACK"))
                        backFace = true;
                    Element elem2 = (Element) node;
                    Node node2;
                    for (node2 = elem2.getFirstChild(); node2 != null; node2 = node2.getNextSibling()) {
                        if (node2 instanceof Element) {
                            elemTag = ((Element) node2).getTagName();

                            Overlay overlay = null;
                            if (elemTag.equals("ReferenceLine")) {
                                int curveLabelPosition = 1;
                                if (y2Axis.isVisible() && yAxis.isVisible() == false)
                                    curveLabelPosition = 0;
                                // Reference lines take the same label-position rule as series
                                // plots but never set the axis flags, so they do not affect which
                                // axis types later faces may change.
                                overlay = ReferenceLineParser.load(graph, (Element) node2, curveLabelPosition);
                                LayoutOverlayParser.addPlotToList(plots, overlay);

                                if (overlay != null) {
                                    overlay.setOverlayPosition(backFace ? 1 : 0);
                                    overlay.setExtrudedOverlay(true);
                                }
                            } else if (elemTag.equals("Entry")) {
                                // Entries are built only on front faces; on a back face a note is
                                // printed and the entry is dropped.
                                if (backFace == false) {
                                    JComponent entry = (JComponent) graph.getObjectFromElement((Element) node2);
                                    if (entry == null)
                                        entry = new EntryComposite();
                                    EntryConcatParser.load(graph, (Element) node2, entry, oc, 0);
                                    String loc = ((Element) node2).getAttribute("location");
                                    LayoutOverlayParser.checkLocation(loc);
                                    // An outside entry still centered at 0.5/0.5 gets alignmentY
                                    // 0.0, is padded and is added as a sidebar. Any other location
                                    // inserts it at index 0 of the container.
                                    if (loc.equalsIgnoreCase("outside")) {
                                        if (entry.getAlignmentX() == 0.5F && entry.getAlignmentY() == 0.5F) {
                                            entry.setAlignmentY(0.0F);
                                        }
                                        StatGraph.addDefaultOuterPad((Element) node2, entry);
                                        oc.addSidebar(entry);
                                    } else
                                        oc.add(entry, 0);
                                } else
                                    StatGraph.printNote(RB.getStringResource(RB_KEY, "entryextruded.txt"));
                            }
                        }
                    }
                }
            }
        }

        // automatic is always true here, and the automatic axis types are set only when at least
        // one plot was parsed.
        boolean automatic = true;
        if (plots.size() > 0) {
            LayoutOverlayParser.setAutomaticAxisTypes(plots, automatic, xAxis, x2Axis, yAxis, y2Axis, zAxis);
        }

        // Axis options from the element are parsed after the automatic types have been set.
        LayoutOverlayParser.parseAxisOptsList(graph, soc, elem, xAxis, x2Axis, yAxis, y2Axis, zAxis);

        for (int i = 0; i < plots.size(); i++) {
            Overlay plot = (Overlay) plots.get(i);
            // Plots that are not compatible are dropped from the graph's named graphs instead of
            // being added to the composite.
            if (LayoutOverlayParser.isCompatibleOverlay(graph, plot))
                LayoutOverlayParser.addOverlay(plot, soc, xAxis, x2Axis, yAxis, y2Axis, zAxis);
            else
                graph.removeNamedGraph(plot);
        }

        // Automatic grid lines are added only when the GridLines style has displayOpts "on", and
        // only for axes whose options element is absent.
        value = graph.style.getStyleAttribute("GridLines", "displayOpts");
        if (value != null && value.equalsIgnoreCase("on")) {
            if (StatGraph.getOptionAttrsElement(elem, "XAxisOpts") == null)
                LayoutOverlayParser.addAutoGridLine(graph, xAxis, soc);

            if (StatGraph.getOptionAttrsElement(elem, "X2AxisOpts") == null)
                LayoutOverlayParser.addAutoGridLine(graph, x2Axis, soc);

            if (StatGraph.getOptionAttrsElement(elem, "YAxisOpts") == null)
                LayoutOverlayParser.addAutoGridLine(graph, yAxis, soc);

            if (StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts") == null)
                LayoutOverlayParser.addAutoGridLine(graph, y2Axis, soc);
        }

        /* Mirror axis arrays with the same index */
        VRectAxis[] axes = new VRectAxis[] { xAxis, x2Axis, yAxis, y2Axis };
        // The two arrays pair by index: x with x2, x2 with x, y with y2 and y2 with y.
        VRectAxis[] mirrorAxes = new VRectAxis[] { x2Axis, xAxis, y2Axis, yAxis };

        /*
         * Get PRIMARY axes options specifying the display of the secondary axes 
        */
        for (int i = 0; i < axes.length; i++) {
            /* Create opposite axis and set it up */
            if (axes[i].getInputDataRange() != null && mirrorAxes[i].getInputDataRange() == null) {
                String display2 = null;
                if (mirrorAxes[i] == x2Axis && StatGraph.getOptionAttrsElement(elem, "XAxisOpts") != null)
                    display2 = StatGraph.getOptionAttrsElement(elem, "XAxisOpts").getAttribute("displaySecondary");
                else if (mirrorAxes[i] == xAxis && StatGraph.getOptionAttrsElement(elem, "X2AxisOpts") != null)
                    display2 = StatGraph.getOptionAttrsElement(elem, "X2AxisOpts").getAttribute("displaySecondary");
                else if (mirrorAxes[i] == y2Axis && StatGraph.getOptionAttrsElement(elem, "YAxisOpts") != null)
                    display2 = StatGraph.getOptionAttrsElement(elem, "YAxisOpts").getAttribute("displaySecondary");
                else if (mirrorAxes[i] == yAxis && StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts") != null)
                    display2 = StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts").getAttribute("displaySecondary");

                // The mirror stays hidden when the option is missing, empty or "NONE", or when
                // honorAxisOpts rejects it. Otherwise it copies the primary's options, applies the
                // display settings, drops its own grid lines and is linked back to the primary as
                // a secondary.
                if (display2 == null || display2.length() == 0 || display2.equalsIgnoreCase("NONE")
                        || !LayoutOverlayParser.honorAxisOpts(elem, axes[i], "displaySecondary")) {
                    mirrorAxes[i].setVisible(false);
                } else {
                    mirrorAxes[i].setVisible(true);
                    LayoutOverlayParser.copyAxisOptions(axes[i], mirrorAxes[i]);
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(display2, mirrorAxes[i]);
                    VRectGridLines grid = soc.getGridLines(mirrorAxes[i]);
                    if (grid != null)
                        soc.removeGridLines(grid);
                    mirrorAxes[i].setSecondary(true);
                    mirrorAxes[i].setMirrorAxis(axes[i]);
                }
            }
        }

        /*
         * Connect every overlay to the visible secondary axes and count the
         * reference and drop line overlays
        */
        ArrayList overlays = soc.getOverlays();
        int parmPlotCnt = 0;
        for (int i = 0; i < overlays.size(); i++) {
            Overlay o = (Overlay) overlays.get(i);
            // Counts reference and drop line overlays so the check after the loop can tell whether
            // they are the only overlays.
            if (o instanceof ReferenceLineOverlay || o instanceof DropLineOverlay)
                parmPlotCnt++;

            // Each overlay is connected to every visible secondary axis, with code 1 for the x
            // pair and 2 for the y pair; non-secondary axes are not connected here.
            if (xAxis.isVisible() && xAxis.isSecondary()) {
                soc.connect(o, xAxis, (byte) 1);
            }

            if (x2Axis.isVisible() && x2Axis.isSecondary()) {
                soc.connect(o, x2Axis, (byte) 1);
            }

            if (yAxis.isVisible() && yAxis.isSecondary()) {
                soc.connect(o, yAxis, (byte) 2);
            }

            if (y2Axis.isVisible() && y2Axis.isSecondary()) {
                soc.connect(o, y2Axis, (byte) 2);
            }

        }
        // When every overlay is a reference or drop line and there is at least one, each gets a
        // warning and the container is emptied. Example: two reference lines and nothing else give
        // two warnings and an empty container.
        if (parmPlotCnt > 0 && parmPlotCnt == overlays.size()) {
            for (int i = 0; i < parmPlotCnt; i++) {
                Message msg = new Message(RB.getStringResource(RB_KEY, "parm.fmt.txt"));
                StatGraph.printWarning(msg.toString(((Overlay) overlays.get(i)).getStmt(), LayoutOverlayParser.getLayoutName(elem)));
            }
            oc.removeAll();
        }

        // The composite hides its axes only when none of the four axes is visible.
        if ((xAxis.isVisible() == false && x2Axis.isVisible() == false && yAxis.isVisible() == false && y2Axis.isVisible() == false))
            soc.setAxesVisible(false);

        // Returns the reused or newly built container; load never returns null.
        return oc;
    }

    /**
     * Reuses the container mapped to the element or creates one, interactive only when not on the
     * server. It turns on oblique projection for the base component when one exists and always
     * installs a new SimpleExtrudedOverlayComposite. It then builds the back wall, side wall and
     * floor from the wallDisplay, sideWallDisplay and floorDisplay attributes.
     */
    public static OverlayContainer initComposite(StatGraph graph, Element elem) {

        boolean interactive = (graph.server == false);
        OverlayContainer oc = (OverlayContainer) graph.getObjectFromElement(elem);
        if (oc == null)
            oc = new OverlayContainer(false, false, interactive);
        if (oc.getBaseComponent() != null)
            oc.getBaseComponent().setObliqueProjection(true);

        SimpleExtrudedOverlayComposite soc = new SimpleExtrudedOverlayComposite();
        oc.setComposite(soc);

        // Default to cube shaped wall
        Wall w = new Wall(false);
        // The edge style comes from the WallFill default with no override; the fill takes
        // wallAttrs from the attribute. The fill's transparency is then forced to 0.0 whatever
        // those defaults set.
        GraphStyle.setDefaultLineStyle(graph, null, w.getEdgeStyle(), "WallFill");
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("wallAttrs"), w.getFillStyle(), "WallFill");
        w.getFillStyle().setTransparency(0.0d);

        String value = elem.getAttribute("wallDisplay");
        // An empty value or "STANDARD" turns fill on, and edge on unless the WallFill frameBorder
        // style is set to something other than "true". "NONE" turns both off and "ALL" turns both
        // on. Any other value is read as a list that starts with both off: "outline" turns on the
        // edge and "fill" turns on the fill. The first unknown token turns both on, reports an
        // option error and ends the loop.
        if (value.length() != 0 && value.equalsIgnoreCase("STANDARD") == false) {
            if (value.equalsIgnoreCase("NONE")) {
                w.setFillOn(false);
                w.setEdgeOn(false);
            } else if (value.equalsIgnoreCase("ALL")) {
                w.setFillOn(true);
                w.setEdgeOn(true);
            } else {
                w.setFillOn(false);
                w.setEdgeOn(false);
                String[] opts = StatGraph.parseList2String(value);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline")) {
                        w.setEdgeOn(true);
                    } else if (opts[i].equalsIgnoreCase("fill")) {
                        w.setFillOn(true);
                    } else {
                        w.setFillOn(true);
                        w.setEdgeOn(true);
                        StatGraph.printOptionError("WALLDISPLAY", opts[i]);
                        break;
                    }
                }
            }
        } else {
            value = graph.style.getStyleAttribute("WallFill", "frameBorder");
            if (value == null || value.equalsIgnoreCase("true"))
                w.setEdgeOn(true);
            else
                w.setEdgeOn(false);
            w.setFillOn(true);
        }

        Wall sideWall = new Wall();
        value = elem.getAttribute("sideWallDisplay");
        // Same rules as wallDisplay, applied to the side wall and reported as SIDEWALLDISPLAY.
        if (value.length() != 0 && value.equalsIgnoreCase("STANDARD") == false) {
            if (value.equalsIgnoreCase("NONE")) {
                sideWall.setFillOn(false);
                sideWall.setEdgeOn(false);
            } else if (value.equalsIgnoreCase("ALL")) {
                sideWall.setFillOn(true);
                sideWall.setEdgeOn(true);
            } else {
                sideWall.setFillOn(false);
                sideWall.setEdgeOn(false);
                String[] opts = StatGraph.parseList2String(value);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline")) {
                        sideWall.setEdgeOn(true);
                    } else if (opts[i].equalsIgnoreCase("fill")) {
                        sideWall.setFillOn(true);
                    } else {
                        sideWall.setFillOn(true);
                        sideWall.setEdgeOn(true);
                        StatGraph.printOptionError("SIDEWALLDISPLAY", opts[i]);
                        break;
                    }
                }
            }
        } else {
            value = graph.style.getStyleAttribute("WallFill", "frameBorder");
            if (value == null || value.equalsIgnoreCase("true"))
                sideWall.setEdgeOn(true);
            else
                sideWall.setEdgeOn(false);
            sideWall.setFillOn(true);
        }

        Wall floor = new Wall();
        value = elem.getAttribute("floorDisplay");
        // Same rules again for the floor, reported as FLOORDISPLAY.
        if (value.length() != 0 && value.equalsIgnoreCase("STANDARD") == false) {
            if (value.equalsIgnoreCase("NONE")) {
                floor.setFillOn(false);
                floor.setEdgeOn(false);
            } else if (value.equalsIgnoreCase("ALL")) {
                floor.setFillOn(true);
                floor.setEdgeOn(true);
            } else {
                floor.setFillOn(false);
                floor.setEdgeOn(false);
                String[] opts = StatGraph.parseList2String(value);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline")) {
                        floor.setEdgeOn(true);
                    } else if (opts[i].equalsIgnoreCase("fill")) {
                        floor.setFillOn(true);
                    } else {
                        floor.setFillOn(true);
                        floor.setEdgeOn(true);
                        StatGraph.printOptionError("FLOORDISPLAY", opts[i]);
                        break;
                    }
                }
            }
        } else {
            value = graph.style.getStyleAttribute("WallFill", "frameBorder");
            if (value == null || value.equalsIgnoreCase("true"))
                floor.setEdgeOn(true);
            else
                floor.setEdgeOn(false);
            floor.setFillOn(true);
        }

        // Keep wall fill attrs as default in case input
        // was not set on either side or back wall.
        // Otherwise, a new fill will be set for whatever is on. 
        if (w.isFillOn() || sideWall.isFillOn() || floor.isFillOn()) {
            Element wallAttrs = StatGraph.getOptionAttrsElement(elem, "WallAttrs");
            if (wallAttrs != null)
                StatGraph.parseFillAttrs(graph, wallAttrs, w.getFillStyle());
        }

        soc.setWall(w);
        soc.setSideWall(sideWall);
        soc.setFloor(floor);

        // The side wall and floor take the back wall's edge and fill styles, so any settings they
        // got from their own constructors are replaced.
        sideWall.setEdgeStyle(w.getEdgeStyle());
        sideWall.setFillStyle(w.getFillStyle());
        floor.setEdgeStyle(w.getEdgeStyle());
        floor.setFillStyle(w.getFillStyle());

        value = elem.getAttribute("cube");
        // Only the value "false" (in any case) turns off the cube shape; an empty or other value
        // keeps the wall's default.
        if (value.equalsIgnoreCase("false"))
            w.setCube(false);

        // Antialiasing for data and axis drawing is copied from the graph's settings at the time
        // the container is built.
        soc.dataDisplayAntialiased = graph.dataAntialiased;
        soc.axisDisplayAntialiased = graph.axisAntialiased;

        return oc;
    }
}
