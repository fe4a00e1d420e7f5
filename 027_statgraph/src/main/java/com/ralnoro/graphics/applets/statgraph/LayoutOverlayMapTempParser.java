package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.MapOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;

import org.w3c.dom.Element;

/* Parser for map overlay layouts, without the release warning */
public final class LayoutOverlayMapTempParser {
    /**
     * Same prefix as LayoutOverlayMapParser, so both parsers read the same resource entries; this
     * class never prints the release text.
     */
    public static final String RB_KEY = "LayoutOverlayMapParser.";

    public static AbstractSGComponent load(StatGraph sgarg, Element elem) {
        // The short form treats the layout as not outermost.
        return load(sgarg, elem, false);
    }

    public static AbstractSGComponent load(StatGraph sgarg, Element elem, boolean outmost) {

        // The cast requires the equated parser to return an OverlayContainer; any other type
        // throws ClassCastException.
        OverlayContainer oc = (OverlayContainer) LayoutOverlayEquatedParser.load(sgarg, elem, outmost, true);

        // maps do not show axes
        oc.setAxesVisible(false);

        // Give a transparent wall on a 2-D
        oc.getComposite().getWall().setFillOn(false);
        // Wall and square-format settings come after the container is built, so they replace the
        // equated parser's values.
        oc.getComposite().getWall().setEdgeOn(false);

        oc.getComposite().setSquareFormat(Simple2DOverlayComposite.EQUATED_CENTER);

        // clip Specify whether drawings of graph should clip outside graph area. Values: clip="none",
        // clip="all", clip="MapLayer01 MapLayer02 MapLayer03"
        String str = elem.getAttribute("clip");
        // An absent clip attribute yields an empty string and is ignored; "none" and "all" match
        // regardless of case.
        if (str.length() > 0) {
            if (!str.equalsIgnoreCase("none") && !str.equalsIgnoreCase("all")) {
                // the parsed list is not used
                StatGraph.parseList2String(str);
            }
        }
        return oc;
    }

        /* This is the viewport parser for maps:
         * The viewport defaults to the map extent.
         * The viewport optionally fits to the plot(s) one specifies,
         * or to explicit xMin/xMax/yMin/yMax values.
         */
    public static void parseViewportOpts(StatGraph sgarg, Element elem, MapOverlay mapOverlay, VRectAxis xAxis, VRectAxis yAxis) {
            /* the default values are the map extent */
        double xmin = mapOverlay.getMapXMin();
        double xmax = mapOverlay.getMapXMax();
        double ymin = mapOverlay.getMapYMin();
        double ymax = mapOverlay.getMapYMax();

        // static ViewportOpts changes the above values
        Element vpOpts = StatGraph.getOptionAttrsElement(elem, "ViewportOpts");
        if (vpOpts != null) {
            Element plotsElem = StatGraph.getOptionAttrsElement(vpOpts, "ViewportPlotList");
            if (plotsElem != null) {
                String[] plots = StatGraph.parseStringValueList(plotsElem, "Value");
                // Inverted start bounds let the first continuous range replace them: plots with y
                // 2..8 and 6..12 give a y viewport of 2..12.
                xmin = Double.MAX_VALUE;
                xmax = -Double.MAX_VALUE;
                ymin = Double.MAX_VALUE;
                ymax = -Double.MAX_VALUE;
                boolean found = false;
                // union of the data ranges of all named plots
                for (int i = 0; i < plots.length; i++) {
                    // Unknown plot names are skipped.
                    Object plot = sgarg.graphNamesTable.get(plots[i]);
                    if (plot != null) {
                        Overlay o = (Overlay) plot;
                        DataRange xRange = o.getDataRange((byte) 1);
                        if (xRange != null) {
                            // Non-continuous ranges do not widen the union.
                            if (xRange instanceof ContinuousRange) {
                                xmin = Math.min(xmin, ((ContinuousRange) xRange).getMin());
                                xmax = Math.max(xmax, ((ContinuousRange) xRange).getMax());
                            }
                        }
                        DataRange yRange = o.getDataRange((byte) 2);
                        if (yRange != null) {
                            if (yRange instanceof ContinuousRange) {
                                ymin = Math.min(ymin, ((ContinuousRange) yRange).getMin());
                                ymax = Math.max(ymax, ((ContinuousRange) yRange).getMax());
                            }
                        }

                        found = true;
                    }
                }
                // If no name matched, the list was empty, or an axis got no continuous range, the
                // inverted start values of that axis are replaced by the map extent before
                // reaching the axes.
                if (!found || xmin > xmax) {
                    xmin = mapOverlay.getMapXMin();
                    xmax = mapOverlay.getMapXMax();
                }
                if (!found || ymin > ymax) {
                    ymin = mapOverlay.getMapYMin();
                    ymax = mapOverlay.getMapYMax();
                }
            } else
            {
                // map viewport do not use viewport categories
                String str = vpOpts.getAttribute("xMin");
                // Each bound overrides the map extent independently; absent or non-numeric values
                // leave it. A plot list takes precedence over these attributes.
                if (StatGraph.isNumber(str))
                    xmin = Double.parseDouble(str);
                str = vpOpts.getAttribute("xMax");
                if (StatGraph.isNumber(str))
                    xmax = Double.parseDouble(str);
                str = vpOpts.getAttribute("yMin");
                if (StatGraph.isNumber(str))
                    ymin = Double.parseDouble(str);
                str = vpOpts.getAttribute("yMax");
                if (StatGraph.isNumber(str))
                    ymax = Double.parseDouble(str);
            }
        }

        // Always applied, so with no ViewportOpts the axes get the map extent.
        xAxis.setViewportMin(xmin);
        xAxis.setViewportMax(xmax);
        yAxis.setViewportMin(ymin);
        yAxis.setViewportMax(ymax);

        // Maps do not use offsets
        xAxis.setStartCoverage(0.0);
        // Coverage and user offsets are zeroed at both ends of both axes regardless of how the
        // bounds were chosen.
        xAxis.setEndCoverage(0.0);
        xAxis.setUserStartOffset(0.0);
        xAxis.setUserEndOffset(0.0);
        yAxis.setStartCoverage(0.0);
        yAxis.setEndCoverage(0.0);
        yAxis.setUserStartOffset(0.0);
        yAxis.setUserEndOffset(0.0);
    }

}
