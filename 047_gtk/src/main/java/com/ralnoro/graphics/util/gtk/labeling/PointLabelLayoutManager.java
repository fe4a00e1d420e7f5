package com.ralnoro.graphics.util.gtk.labeling;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.labeling.Graph;
import com.ralnoro.graphics.util.labeling.Node;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

/**
 * Layout manager that arranges multiple layouts of point labels (managed by PointLabelLayout objects) by calling
 * the labeling package.
 */

public  final class PointLabelLayoutManager implements LabelLayoutManagerInterface {
    ArrayList layouts = new ArrayList();
    Graph cg;
    Rectangle clipBounds;

    /**
     * @param clipBounds bounds used for the conflict graph and for flipping y values into device coordinates
     */
    public PointLabelLayoutManager(Rectangle clipBounds) {
        this.clipBounds = clipBounds;
    }

    public void addLayout(PointLabelLayout layout) {
        layouts.add(layout);
        layout.setLayoutManager(this);
    }

    /**
     * Initializes every registered layout, not only the argument, because all of them share one
     * conflict graph.
     */
    public void init(PointLabelLayout layout, AInitAction action) {

        boolean notInitialized = false;

        for (int i = 0; i < layouts.size(); i++) {
            layout = (PointLabelLayout) layouts.get(i);
            // Each layout's value count is measured from its own x, y and label pipes inside a
            // pushed scope. It is then popped so the next layout starts fresh.
            action.pushValueCount();
            layout.x.init(action);
            layout.y.init(action);
            layout.label.init(action);
            layout.setValueCount(action.getValueCount());
            action.popValueCount();
            notInitialized |= !action.beenInitialized(layout);
        }

        // The conflict graph is rebuilt only when at least one layout still needs initializing.
        if (!notInitialized) { //i.e. everything in this array is already initialized
            return;
        }

        // A fresh graph is created on each rebuild, so nodes and obstacles from an earlier pass
        // are dropped.
        cg = new Graph(clipBounds);
        for (int i = 0; i < layouts.size(); i++) {
            layout = (PointLabelLayout) layouts.get(i);
            if (layout.isProtectedCurve()) {
                GeneralPath path = new GeneralPath();
                cg.addObstacle(path);
                for (int valueCount = 0; valueCount < layout.getValueCount(); valueCount++) {
                    // Missing points are skipped, so the protected path only joins the points that
                    // have values.
                    try {
                        // Flips y into device coordinates, e.g. clip y 0, height 400, value 100
                        // gives 300.
                        Graph.addObstaclePoint(path, (int) (layout.x.getValue(valueCount)),
                                (int) (clipBounds.y + clipBounds.height - layout.y.getValue(valueCount)));
                    } catch (MissingValueException mve) {
                    }
                }
            } else if (layout.isVectorPlot()) {
                for (int valueCount = 0; valueCount < layout.getValueCount(); valueCount++) {
                    try {
                        //need to flip-back into the graphics coordinates for layout placement
                        double dx, dy;
                        dx = layout.x.getValue(valueCount);
                        dy = (clipBounds.y + clipBounds.height - layout.y.getValue(valueCount));

                        // The vector origin is flipped the same way as the tip. Labels are then
                        // kept off a circle near the arrowhead.
                        Shape s = createArrowHeadBBox(layout.getVectorOriginX(),
                                (clipBounds.y + clipBounds.height - layout.getVectorOriginY()), dx, dy);
                        cg.addObstacle(s);
                    } catch (MissingValueException mve) {
                    }
                }
            }
        }

        // Obstacles get a larger vertical shift limit, 6 instead of 4, so labels have more room to
        // move clear of them.
        if (cg.isFreeOfObstacles()) {
            cg.setHMaxShift(20);
            cg.setVMaxShift(4);
            cg.setVDistanceWeight(2.0);
        } else {
            cg.setHMaxShift(20);
            cg.setVMaxShift(6);
            cg.setVDistanceWeight(2.0);
        }

        // Nodes of all layouts go into one graph in list order. With counts 5 and 3, the second
        // layout's nodes are 5..7 and its offset is 5.
        int indexOffset = 0;
        for (int i = 0; i < layouts.size(); i++) {
            layout = (PointLabelLayout) layouts.get(i);

            //we don't need to have all non-labels in the conflict graph, just connected curve labels
            //...however, non-connected curve labels should indeed be in the protected curves list

            if (layout.isProtectedCurve() && !layout.isLabelConnected()) {
                // Skipped layouts add no nodes and do not advance the offset.
                continue;
            }

            for (int valueCount = 0; valueCount < layout.getValueCount(); valueCount++) {

                // The sentinel shows whether the coordinates were read before a value turned out
                // to be missing.
                double dx = -Double.MAX_VALUE, dy = -Double.MAX_VALUE;

                try {
                    dx = layout.x.getValue(valueCount);
                    dy = (clipBounds.y + clipBounds.height - layout.y.getValue(valueCount));
                    // The trimmed label is padded with one space on each side before placement.
                    cg.addNode(valueCount, " " + layout.label.getValue(valueCount).trim() + " ", (int) dx, (int) dy, layout.getFontMetrics(), layout.getMarkerSize());
                } catch (MissingValueException mve) {
                    if (dx != -Double.MAX_VALUE && dy != -Double.MAX_VALUE) {
                        //we only get here if the label ended up missing (dx, dy had values posted for)
                        cg.addNode(valueCount, " ", (int) dx, (int) dy, layout.getFontMetrics(), layout.getMarkerSize());
                    } else {
                        // Placeholder node, added so node indices stay aligned with value index
                        // plus offset.
                        cg.addNode(valueCount, null, -1, -1, null, 0);
                    }
                }
            }
            layout.setIndexOffset(indexOffset);
            indexOffset += layout.getValueCount();
        }

        // Conflicts are built only after all nodes are added; placement needs the complete graph.
        cg.buildConflictGraph();
        cg.placeLabels();
    }

    /**
     * Maps the placed position code 0..7 to an alignment code. Returns -1 when there is no node or
     * the label is blank.
     */
    public int getAlignValue(int index, LabelLayoutInterface layoutInterface, boolean isVertical) {
        Node node;
        try {
            //mapping the index is crucial - all label layouts in an array will use the
            //same layout manager
            node = cg.getNode(index + layoutInterface.getIndexOffset());
        } catch (Exception e) {
            return -1;
        }

        if (node.text == null || node.text.trim().length() == 0) {
            return -1;
        }

        //maps the placed label position to a vertical or horizontal alignment code
        int result = -1;
        switch (node.getLabelPosition()) {
            case 0:
                result = isVertical ? 3 : 0;
                break;
            case 1:
                result = isVertical ? 3 : 2;
                break;
            case 2:
                result = isVertical ? 0 : 0;
                break;
            case 3:
                result = isVertical ? 0 : 2;
                break;
            case 4:
                result = isVertical ? 1 : 0;
                break;
            case 5:
                result = isVertical ? 3 : 1;
                break;
            case 6:
                result = isVertical ? 1 : 2;
                break;
            case 7:
                result = isVertical ? 0 : 1;
                break;
            default:
                result = -1;
                break;
        }

        return result;
    }

    public String getLabelValue(int index, LabelLayoutInterface layoutInterface) {
        Node node;
        try {
            //mapping the index is crucial - all label layouts in an array will use the
            //same layout manager
            node = cg.getNode(index + layoutInterface.getIndexOffset());
        } catch (Exception e) {
            return null;
        }
        if (node.text == null || node.text.trim().length() == 0) {
            return null;
        }
        return node.text;
    }

    /**
     * Returns NaN when the node or value is missing or the label is blank. Position values are in
     * data coordinates, so the device offset dy is subtracted while dx is added.
     */
    public double getPositionValue(int index, LabelLayoutInterface layoutInterface, boolean isVeritcal) {

        PointLabelLayout layout = (PointLabelLayout) layoutInterface;

        Node node;
        try {
            //mapping the index is crucial - all label layouts in an array will use the
            //same layout manager
            node = cg.getNode(index + layout.getIndexOffset());
            double result = isVeritcal ? (layout.y.getValue(index) - node.dy) : (layout.x.getValue(index) + node.dx);
            // Integer division, so a marker size of 7 gives 3.
            int halfMarkerSize = layout.getMarkerSize() / 2;
            result += offsetByHalfMarkerSize(node.getLabelPosition(), isVeritcal, halfMarkerSize);
            if (node.text == null || node.text.trim().length() == 0) {
                return Double.NaN;
            }
            return result;
        } catch (Exception e) {
            return Double.NaN;
        }

    }

    /**
     * Moves the label half a marker away from the point. Positions 5 and 7 shift vertically, the
     * others horizontally, and unknown codes not at all.
     */
    private int offsetByHalfMarkerSize(int labelPosition, boolean isVeritcal, int halfMarkerSize) {
        int result = 0;

        switch (labelPosition) {
            case 0:
                result = isVeritcal ? 0 : halfMarkerSize;
                break;
            case 1:
                result = isVeritcal ? 0 : -halfMarkerSize;
                break;
            case 2:
                result = isVeritcal ? 0 : halfMarkerSize;
                break;
            case 3:
                result = isVeritcal ? 0 : -halfMarkerSize;
                break;
            case 4:
                result = isVeritcal ? 0 : halfMarkerSize;
                break;
            case 5:
                result = isVeritcal ? halfMarkerSize : 0;
                break;
            case 6:
                result = isVeritcal ? 0 : -halfMarkerSize;
                break;
            case 7:
                result = isVeritcal ? -halfMarkerSize : 0;
                break;
        }

        return result;
    }

    /**
     * A 12 by 12 circle centred on the origin.
     */
    private final static Ellipse2D arrowHeadEllipse = new Ellipse2D.Double(-6, -6, 12, 12);

    private static Shape createArrowHeadBBox(double sx, double sy, double dx, double dy) {
        double hDx = 0, hDy = 0;
        double length = Math.sqrt(((dx - sx) * (dx - sx) + (dy - sy) * (dy - sy)));
        //the box is moved back from the tip along the vector by this distance
        final double VECTOR_ARROWHEAD_WIDTH = 4.0;
        // A zero-length vector would divide by zero, so the circle stays centred on the tip.
        if (length == 0) {
            //degenerate case #1 - vector has length 0
            hDx = 0;
            hDy = 0;
        } else {
            // Example: origin (0,0) and tip (30,40) give length 50. The offset is (-2.4,-3.2), so
            // the centre is at (27.6,36.8).
            hDx = -VECTOR_ARROWHEAD_WIDTH * (dx - sx) / length;
            hDy = -VECTOR_ARROWHEAD_WIDTH * (dy - sy) / length;
        }

        return AffineTransform.getTranslateInstance(dx + hDx, dy + hDy).createTransformedShape(arrowHeadEllipse);
    }

    //this stuff can't be set here, but define temp stubs

    public Color getColorValue(int index, LabelLayoutInterface layoutInterface) {
        return Color.BLACK;
    }

    public double getAngleValue(int index, LabelLayoutInterface layoutInterface) {
        return 0;
    }

}
