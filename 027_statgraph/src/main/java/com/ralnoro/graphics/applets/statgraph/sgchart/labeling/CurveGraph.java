/*
 * Lays out the text labels that sit beside the four edges of a chart so that labels on the same
 * edge do not overlap. Callers add one CurveNode per label with addNode, which assigns it to an
 * edge list, either the one given or the one found by testing which of four triangular partitions
 * holds its point. They also track the widest label per edge. layoutLabels must run after every
 * node has been added. It first spreads each edge's labels along that edge, moving out_x for the X
 * axes and out_y for the Y axes, and then sets the other coordinate and the alignment codes from
 * the edge, the location and the widest label.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class CurveGraph {
    /**
     * Values for CurveNode.location; setFixedOutputs handles 0 and 1 only.
     */
    public final static int INSIDE = 0;
    public final static int OUTSIDE = 1;

    /**
     * Values for CurveNode.position; setFixedOutputs acts only on MIN and MAX, so START and END
     * leave the node's fixed coordinate and alignment unchanged.
     */
    public final static int MIN = 0;
    public final static int MAX = 1;
    public final static int START = 2;
    public final static int END = 3;

    /**
     * Edge codes returned by closestAxis and used to pick the node list, the sort key and the
     * layout branch.
     */
    public final static int XAXIS = 0;
    public final static int X2AXIS = 1;
    public final static int YAXIS = 2;
    public final static int Y2AXIS = 3;

    /**
     * Gap in pixels between a label and the clip edge it is placed against.
     */
    public final static int padding = 3;
    private boolean xRotated = false;
    private boolean x2Rotated = false;

    /**
     * Static and mutable, so it is shared by every CurveGraph and CurveNode; it feeds both rotated
     * extents and the rotated Y offsets in setFixedOutputs.
     */
    public static double rotationAngle = 90.0;

    /**
     * Every added node in insertion order; getNode indexes this list, which sorting the per-edge
     * lists does not reorder.
     */
    private ArrayList nodes;

    private Rectangle clipBounds;
    private Rectangle dataBounds;
    /**
     * Triangles of dataBounds (px..py2) and clipBounds (cpx..cpy2), built once in the constructor
     * for closestAxis hit tests.
     */
    private Polygon px, px2, py, py2;
    private Polygon cpx, cpx2, cpy, cpy2;
    private Insets innerMargin = new Insets(0, 0, 0, 0);

    private ArrayList xNodes, x2Nodes, yNodes, y2Nodes;
    /**
     * Widest label seen per edge, starting at 0; used to offset inside labels so a whole column
     * clears its widest member.
     */
    private int leftMaxLength, rightMaxLength, topMaxLength, bottomMaxLength;


    /**
     * A null margin keeps the zero Insets default. The partitions are built here from the
     * rectangles as they are now.
     */
    public CurveGraph(Rectangle bounds, Rectangle dataArea,
                      Insets margin, boolean xRotated, boolean x2Rotated) {
        this.clipBounds = bounds;
        this.dataBounds = dataArea;
        if (margin != null) {
            this.innerMargin = margin;
        }

        this.xRotated = xRotated;
        this.x2Rotated = x2Rotated;

        nodes = new ArrayList();

        px = new Polygon();
        px2 = new Polygon();
        py = new Polygon();
        py2 = new Polygon();
        getPartitions(dataBounds, px, px2, py, py2);
        cpx = new Polygon();
        cpx2 = new Polygon();
        cpy = new Polygon();
        cpy2 = new Polygon();
        getPartitions(clipBounds, cpx, cpx2, cpy, cpy2);

        // nodes
        xNodes = new ArrayList();
        x2Nodes = new ArrayList();
        yNodes = new ArrayList();
        y2Nodes = new ArrayList();
    }

    /**
     * closestAxis >= 0 overrides the geometric test. A node that lands on no edge gets empty text
     * and joins no edge list, so it is never arranged or given fixed outputs, though it is still
     * counted by getNumNodes.
     */
    public CurveNode addNode(int id, String label, int x, int y,
                             Color color, int location, int position,
                             FontMetrics fm, boolean extended, int closestAxis) {
        CurveNode n = new CurveNode(id, label, x, y, color, fm);
        n.location = location;
        n.position = position;
        int axis = closestAxis >= 0 ? closestAxis : closestAxis(x, y, extended);
        switch (axis) {
            case XAXIS:
                xNodes.add(n);
                n.rotated = this.xRotated;
                // Rotated labels still record getWidth, which setFixedOutputs scales by
                // sin(rotationAngle) to get their vertical reach.
                bottomMaxLength = Math.max(bottomMaxLength, n.getWidth());
                break;
            case X2AXIS:
                x2Nodes.add(n);
                n.rotated = this.x2Rotated;
                topMaxLength = Math.max(topMaxLength, n.getWidth());
                break;
            case YAXIS:
                yNodes.add(n);
                leftMaxLength = Math.max(leftMaxLength, n.getWidth());
                break;
            case Y2AXIS:
                y2Nodes.add(n);
                rightMaxLength = Math.max(rightMaxLength, n.getWidth());
                break;
            default:
                n.text = "";
        }

        nodes.add(n);
        return n;
    }

    public int getNumNodes() {
        return nodes.size();
    }

    public CurveNode getNode(int index) {
        return (CurveNode) nodes.get(index);
    }

    /**
     * Y2 nodes are arranged with YAXIS, which every branch of arrangeLabels and findStartIndex
     * treats the same as Y2AXIS. Arranging runs before fixed outputs; each step touches a
     * different coordinate, so the order keeps the two from overwriting each other.
     */
    public void layoutLabels() {
        arrangeLabels(xNodes, XAXIS);
        arrangeLabels(x2Nodes, X2AXIS);
        arrangeLabels(yNodes, YAXIS);
        arrangeLabels(y2Nodes, YAXIS);


        for (int i = 0; i < xNodes.size(); i++) {
            CurveNode n = (CurveNode) xNodes.get(i);
            setFixedOutputs(n, XAXIS);
        }
        for (int i = 0; i < x2Nodes.size(); i++) {
            CurveNode n = (CurveNode) x2Nodes.get(i);
            setFixedOutputs(n, X2AXIS);
        }
        for (int i = 0; i < yNodes.size(); i++) {
            CurveNode n = (CurveNode) yNodes.get(i);
            setFixedOutputs(n, YAXIS);
        }
        for (int i = 0; i < y2Nodes.size(); i++) {
            CurveNode n = (CurveNode) y2Nodes.get(i);
            setFixedOutputs(n, Y2AXIS);
        }
    }

    /**
     * Sorts the edge's labels along the edge in place, then picks an anchor and walks outward from
     * it in both directions. Each label that overlaps its neighbour toward the anchor is pushed
     * away by the overlap, and any other label is only clamped into clipBounds.
     */
    private void arrangeLabels(ArrayList sn, int axis) {
        if (sn.size() == 0) return;
        Comparator cm;
        if (axis == XAXIS || axis == X2AXIS) {
            cm = new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((CurveNode) o1).x - ((CurveNode) o2).x;
                }
            };
        } else {
            cm = new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((CurveNode) o1).y - ((CurveNode) o2).y;
                }
            };
        }
        // Comparator subtraction of pixel coordinates, which stay far below overflow range.
        Collections.sort(sn, cm);

        // when it comes down to 2 labels
        if (sn.size() < 3) {
            CurveNode prev, curr;
            prev = (CurveNode) sn.get(0);
            if (sn.size() == 1) {
                // clip
                prev.clip(clipBounds, axis);
            } else {
                for (int i = 0; i < 2; i++) {
                    curr = (CurveNode) sn.get(i);
                    if (prev != curr) {
                        int d = prev.getUpper(axis) - curr.getLower(axis);
                        if (d > 0) { // shift
                            curr.shift(d, clipBounds, axis);
                        } else { // clip to its preferred location. Call it done.
                            curr.clip(clipBounds, axis);
                        }
                    } else { // clip
                        curr.clip(clipBounds, axis);
                    }
                    prev = curr;
                }
            }
            return;
        }

        // find the start index, beyond which there are label collisions
        int startpoint = findStartIndex(sn, axis);
        CurveNode prev, curr;
        // bottom - left
        prev = (CurveNode) sn.get(startpoint);
        // Walks toward index 0. d = prev.lower - curr.upper; e.g. 100 - 108 = -8 moves curr 8
        // pixels lower. Blank labels are skipped and do not become prev, so they neither move nor
        // block others.
        for (int i = startpoint - 1; i >= 0; i--) {
            curr = (CurveNode) sn.get(i);
            if (curr.text == null || curr.text.trim().length() == 0) continue;
            int d = prev.getLower(axis) - curr.getUpper(axis);
            if (d < 0) {
                // shift down by distance d
                curr.shift(d, clipBounds, axis);
            } else {
                // This label doesn't overlap with the previous one, which means
                // that it doesn't have to shift. Clip, and set it as the new one
                curr.clip(clipBounds, axis);
            }
            prev = curr;
        }

        // up - right
        prev = (CurveNode) sn.get(startpoint);
        // Mirror walk toward the end: a positive prev.upper - curr.lower pushes curr higher by
        // that amount.
        for (int i = startpoint + 1; i < sn.size(); i++) {
            curr = (CurveNode) sn.get(i);
            if (curr.text == null || curr.text.trim().length() == 0) continue;
            int d = prev.getUpper(axis) - curr.getLower(axis);
            if (d > 0) {
                // shift up by d
                curr.shift(d, clipBounds, axis);
            } else {
                // This label doesn't overlap with the previous one, which means
                // that it doesn't have to shift. Clip, and set it as the new one
                curr.clip(clipBounds, axis);
            }
            prev = curr;
        }
    }

    /**
     * Starts from the middle index and moves the anchor to an end when the middle label sits too
     * near that clip edge for the labels beyond it to fit. The pushes then run away from the
     * crowded edge instead of into it. It reads out_x/out_y, which still equal the input point
     * before arranging.
     */
    private int findStartIndex(ArrayList sn, int axis) {
        int idx = (sn.size() - 1) / 2;
        CurveNode n = (CurveNode) sn.get(idx);
        switch (axis) {
            case XAXIS:
            case X2AXIS:
                int x = n.out_x;
                int xr = clipBounds.x + clipBounds.width;
                int xl = clipBounds.x;
                if (xRotated || x2Rotated) {
                    // Rotated labels are assumed to share the middle node's height. If they all
                    // fit side by side, e.g. 5 labels of height 10 with idx=2, then fewer than
                    // (5-1-2+0.5)*10 = 25 pixels to the right selects the last index.
                    if (clipBounds.width > sn.size() * n.getHeight()) {
                        if (xr - x < (sn.size() - 1 - idx + 0.5) * n.getHeight())
                            idx = sn.size() - 1;
                        else if (x - xl < (idx + 0.5) * n.getHeight()) idx = 0;
                        else idx = (sn.size() - 1) / 2;
                    } else idx = (sn.size() - 1) / 2;
                } else {
                    // Unrotated labels use real widths: the summed widths beyond the middle plus
                    // half its own width must fit between the middle point and that edge.
                    int twr = 0;
                    int twl = 0;
                    for (int i = idx + 1; i < sn.size(); i++) {
                        CurveNode cn = (CurveNode) sn.get(i);
                        twr += cn.getWidth();
                    }
                    for (int i = idx - 1; i >= 0; i--) {
                        CurveNode cn = (CurveNode) sn.get(i);
                        twl += cn.getWidth();
                    }
                    if (xr - x < twr + n.getWidth() / 2) idx = sn.size() - 1;
                    else if (x - xl < twl + n.getWidth() / 2) idx = 0;
                    else idx = (sn.size() - 1) / 2;
                }
                break;
            case YAXIS:
            case Y2AXIS:
                int y = n.out_y;
                int yt = clipBounds.y + clipBounds.height;
                int yb = clipBounds.y;
                // Same test as the rotated X case, using heights. When the labels cannot all fit,
                // the middle is kept.
                if (clipBounds.height > sn.size() * n.getHeight()) {
                    if (yt - y < (sn.size() - 1 - idx + 0.5) * n.getHeight())
                        idx = sn.size() - 1;
                    else if (y - yb < (idx + 0.5) * n.getHeight()) idx = 0;
                    else idx = (sn.size() - 1) / 2;
                } else idx = (sn.size() - 1) / 2;
                break;
        }
        return idx;
    }

    /**
     * Splits bounds into four triangles that meet at its centre, with edges along bounds.y (p1),
     * bounds.y+height (p2), bounds.x (p3) and bounds.x+width (p4). The corners are pushed out by 1
     * pixel so points lying on the rectangle's border still fall inside a triangle.
     */
    public static void getPartitions(Rectangle bounds, Polygon p1, Polygon p2,
                                     Polygon p3, Polygon p4) {
        int nudge = 1;
        p1.addPoint(bounds.x - nudge, bounds.y - nudge);
        p1.addPoint(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        p1.addPoint(bounds.x + bounds.width + nudge, bounds.y - nudge);

        p2.addPoint(bounds.x - nudge, bounds.y + bounds.height + nudge);
        p2.addPoint(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        p2.addPoint(bounds.x + bounds.width + nudge,
                bounds.y + bounds.height + nudge);

        p3.addPoint(bounds.x - nudge, bounds.y - nudge);
        p3.addPoint(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        p3.addPoint(bounds.x - nudge, bounds.y + bounds.height + nudge);

        p4.addPoint(bounds.x + bounds.width + nudge, bounds.y - nudge);
        p4.addPoint(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        p4.addPoint(bounds.x + bounds.width + nudge, bounds.y + bounds.height + nudge);
    }

    public static final int ANY_SIDE = 0;
    public static final int LEFT_OR_RIGHT_SIDE = 1;
    public static final int TOP_OR_BOTTOM_SIDE = 2;
    /**
     * Defaults to ANY_SIDE, which uses the triangle test; the other modes split bounds at its
     * midpoint on one axis only.
     */
    private int forceSide = ANY_SIDE;

    /**
     * extended selects clipBounds and its partitions instead of dataBounds.
     */
    public int closestAxis(int x, int y, boolean extended) {
        Rectangle b = extended ? clipBounds : dataBounds;
        switch (forceSide) {
            case LEFT_OR_RIGHT_SIDE:
                if (x < b.x + b.width / 2) return YAXIS;
                else return Y2AXIS;
            case TOP_OR_BOTTOM_SIDE:
                if (y < b.y + b.height / 2) return XAXIS;
                else return X2AXIS;
            default:
                if (extended) return closestAxis(x, y, cpx, cpx2, cpy, cpy2);
                else return closestAxis(x, y, px, px2, py, py2);
        }
    }

    public static int closestAxis(int x, int y,
                                  Polygon xa, Polygon x2a, Polygon ya, Polygon y2a) {
        // Points on a shared diagonal match more than one triangle; this test order makes Y2, then
        // X2, then Y, then X win. A point outside all four yields -1.
        if (y2a.contains(x, y)) return Y2AXIS;
        else if (x2a.contains(x, y)) return X2AXIS;
        else if (ya.contains(x, y)) return YAXIS;
        else if (xa.contains(x, y)) return XAXIS;

        else return -1;
    }

    /**
     * Sets the coordinate across the edge: out_y for X edges and out_x for Y edges. It also sets
     * alignment codes from the edge, location (0 inside, 1 outside) and rotation.
     */
    private void setFixedOutputs(CurveNode n, int axis) {
        switch (axis) {
            case XAXIS: //bottom
                switch (n.location) {
                    case 0:
                        switch (n.position) {
                            case 0:
                            case 1: // INSIDE (from top)
                                n.out_y = clipBounds.y + padding + innerMargin.bottom;
                                if (xRotated) {
                                    // A rotated inside label starts farther in by the widest
                                    // label's vertical reach, e.g. 40 * sin(90°) = 40 pixels, or
                                    // about 28 at 45°.
                                    n.out_y = clipBounds.y + padding + (int)
                                            (bottomMaxLength * Math.sin(Math.toRadians(rotationAngle))) + innerMargin.bottom;
                                    if(rotationAngle == 45.0) {
                                        n.out_valign = 3;
                                        n.out_halign = 2;
                                    } else {
                                        n.out_valign = 0;
                                        n.out_halign = 1;
                                    }
                                } else {
                                    n.out_y = clipBounds.y + padding + innerMargin.bottom;
                                    n.out_valign = 3;
                                    n.out_halign = 1;
                                }
                                break;
                        }
                        break;
                    case 1:
                        switch (n.position) {
                            case 0:
                            case 1: // OUTSIDE (from bottom)
                                // Outside labels sit padding beyond the clip edge, needing no
                                // width offset.
                                n.out_y = clipBounds.y - padding;
                                if(xRotated && rotationAngle == 45.0) {
                                    n.out_halign = 2;
                                } else {
                                    n.out_halign = 1;
                                }
                                n.out_valign = 0;
                                break;
                        }
                        break;
                }
                break;
            case X2AXIS: //top
                switch (n.location) {
                    case 0:
                        switch (n.position) {
                            case 0:
                            case 1: // INSIDE (from bottom)
                                if (x2Rotated) {
                                    // Mirror of the X case from the opposite edge: the height
                                    // minus padding, the rotated reach and innerMargin.top.
                                    n.out_y = clipBounds.y + clipBounds.height - padding -
                                            (int) (topMaxLength *
                                                    Math.sin(Math.toRadians(rotationAngle))) -
                                            innerMargin.top;
                                    if(rotationAngle == 45.0) {
                                        n.out_valign = 1;
                                        n.out_halign = 0;
                                    } else {
                                        n.out_valign = 3;
                                        n.out_halign = 1;
                                    }
                                } else {
                                    n.out_y = clipBounds.y + clipBounds.height - padding -
                                            innerMargin.top;
                                    n.out_valign = 0;
                                    n.out_halign = 1;
                                }
                                break;
                        }
                        break;
                    case 1:
                        switch (n.position) {
                            case 0:
                            case 1: // OUTSIDE (from top)
                                n.out_y = clipBounds.y + clipBounds.height + padding;
                                if(x2Rotated && rotationAngle == 45.0) {
                                    n.out_halign = 0;
                                } else {
                                    n.out_halign = 1;
                                }

                                n.out_valign = 3;
                                break;
                        }
                        break;
                }
                break;
            case YAXIS: //left
                switch (n.location) {
                    case 0:
                        switch (n.position) {
                            case 0:
                            case 1: // INSIDE (from left)
                                // Inside left labels are placed past the widest left label, so the
                                // column fits within the clip area.
                                n.out_x = clipBounds.x + padding + leftMaxLength + innerMargin.left;
                                n.out_halign = 2;
                                break;
                        }
                        break;
                    case 1:
                        switch (n.position) {
                            case 0:
                            case 1: // OUTSIDE (from right)
                                n.out_x = clipBounds.x - padding;
                                n.out_halign = 2;
                                break;
                        }
                        break;
                }
                break;
            case Y2AXIS: //right
                switch (n.location) {
                    case 0:
                        switch (n.position) {
                            case 0:
                            case 1: // INSIDE (from right)
                                // Inside right labels back off by the widest right label, the
                                // padding and innerMargin.right.
                                n.out_x = clipBounds.x + clipBounds.width -
                                        rightMaxLength - padding - innerMargin.right;
                                n.out_halign = 0;
                                break;
                        }
                        break;
                    case 1:
                        switch (n.position) {
                            case 0:
                            case 1: // OUTSIDE (from left)
                                n.out_x = clipBounds.x + clipBounds.width + padding;
                                n.out_halign = 0;
                                break;
                        }
                        break;
                }
                break;
        }
    }
}
