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

/**
 * Parser for map overlay layouts. Prints the release warning before
 * building the equated overlay container.
 */
public final class LayoutOverlayMapParser {
    /**
     * Resource-key prefix; load joins it with "release.txt" to look up the warning text.
     */
    public static final String RB_KEY = "LayoutOverlayMapParser.";

    public static AbstractSGComponent load(StatGraph sgarg, Element elem) {
        // The short form treats the layout as not outermost.
        return load(sgarg, elem, false);
    }

    public static AbstractSGComponent load(StatGraph sgarg, Element elem, boolean outmost) {
        // Printed on every call, before any of the layout is parsed.
        StatGraph.printWarning(RB.getStringResource(RB_KEY, "release.txt"));

        // The cast requires the equated parser to return an OverlayContainer; any other component
        // type throws ClassCastException here.
        OverlayContainer oc = (OverlayContainer) LayoutOverlayEquatedParser.load(sgarg, elem, outmost, true);

        // maps do not show axes
        oc.setAxesVisible(false);

        // Give a transparent wall on a 2-D
        oc.getComposite().getWall().setFillOn(false);
        // The wall and square-format settings are made after the container is built, so they
        // replace whatever the equated parser set.
        oc.getComposite().getWall().setEdgeOn(false);

        oc.getComposite().setSquareFormat(Simple2DOverlayComposite.EQUATED_CENTER);

        // clip Specify whether drawings of graph should clip outside graph area. Values: clip="none",
        // clip="all", clip="MapLayer01 MapLayer02 MapLayer03"
        String str = elem.getAttribute("clip");
        // getAttribute yields an empty string when clip is absent, so a missing attribute does
        // nothing; "none" and "all" match in any letter case.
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
                // The bounds start inverted so the first plot's range replaces them; for example,
                // plots spanning x 0..10 and 5..20 give an x viewport of 0..20.
                xmin = Double.MAX_VALUE;
                xmax = -Double.MAX_VALUE;
                ymin = Double.MAX_VALUE;
                ymax = -Double.MAX_VALUE;
                boolean found = false;
                // union of the data ranges of all named plots
                for (int i = 0; i < plots.length; i++) {
                    // Names missing from graphNamesTable are skipped without error.
                    Object plot = sgarg.graphNamesTable.get(plots[i]);
                    if (plot != null) {
                        Overlay o = (Overlay) plot;
                        DataRange xRange = o.getDataRange((byte) 1);
                        if (xRange != null) {
                            // Only continuous ranges widen the union; other range kinds leave
                            // these bounds unchanged.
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
                // With an empty list, no matching names or no continuous range on an axis, the
                // inverted start values would reach the axes, so the map extent is restored.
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
                // Each bound is replaced on its own; a missing or non-numeric value keeps the map
                // extent for that bound. These attributes are read only when no plot list is
                // given.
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

        // The viewport is always set; without ViewportOpts it is the map extent.
        xAxis.setViewportMin(xmin);
        xAxis.setViewportMax(xmax);
        yAxis.setViewportMin(ymin);
        yAxis.setViewportMax(ymax);

        // Maps do not use offsets
        xAxis.setStartCoverage(0.0);
        // Both axes get zero coverage and zero user offsets at both ends, whatever the source of
        // the viewport bounds.
        xAxis.setEndCoverage(0.0);
        xAxis.setUserStartOffset(0.0);
        xAxis.setUserEndOffset(0.0);
        yAxis.setStartCoverage(0.0);
        yAxis.setEndCoverage(0.0);
        yAxis.setUserStartOffset(0.0);
        yAxis.setUserEndOffset(0.0);
    }

}
