/*
 * Renders a grid of points, supplied row by row with a fixed width, as a surface of filled and
 * outlined triangles. init counts the points and derives the four corner indices and, under sample
 * policy 1, the sample sizes, so width must be set first and init must precede render. render
 * projects the corners to find the farthest grid edge. SurfaceIterator then walks the cells in
 * lines parallel to that edge, moving away from it. Each cell becomes two triangles, one, or none
 * depending on missing corner points.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ATriangleConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.TriangleConnectorDetail;

import java.awt.Color;
import java.util.Iterator;
import java.util.Stack;

/**
 * Draws a triangle strip of arbitrary width, allowing for rendering of
 * triangle strips, surfaces and surface sheets.
 */
public class TriangleConnector extends ATriangleConnector {

    private static final int CORNER_0 = 0;
    private static final int CORNER_1 = 1;
    private static final int CORNER_2 = 2;
    private static final int CORNER_3 = 3;

    /**
     * Value count read during init; together with width it gives the number of rows and the corner
     * indices.
     */
    private int pointCount;

    /**
     * Step in grid lines between plotted cells; 1 plots every cell, 2 every other one. Under
     * sample policy 1 both sizes are overwritten by applySamplePolicy.
     */
    private int rowSampleSize = 1;
    private int columnSampleSize = 1;

    //
    // Temporary variables to avoid allocations
    //
    private Vec3d edge1 = new Vec3d();
    private Vec3d edge2 = new Vec3d();

    /**
     * drawSection reassigns these to the current section's own vectors, so after the first draw
     * they no longer refer to the vectors allocated here.
     */
    private Vec3d v1 = new Vec3d();
    private Vec3d v2 = new Vec3d();
    private Vec3d v3 = new Vec3d();
    private Vec3d v4 = new Vec3d();

    /**
     * Point indices of the grid corners: first point, end of the first row, start of the last row,
     * last point. With width 4 and 12 points they are 0, 3, 8 and 11.
     */
    private int[] cornerIndex = new int[4];
    /**
     * Filled on each render with the farthest corner and the neighbouring corner that completes
     * the back edge.
     */
    private int[] backEdgeIndices = new int[2];
    /**
     * One iterator reused for every render; setStartEdge and reset are called before each walk.
     */
    private SurfaceIterator iter = new SurfaceIterator();

    public TriangleConnector() {
        // The superclass receives a GL Transform for this connector's transform operations.
        super(new Transform());
    }

    public void setWidth(int width) {
        super.setWidth(width);
    }

    /** The plane the grid of points lies in; the points come row by row whatever the plane. */
    private Plane gridPlane = Plane.XY;

    public void setGridPlane(Plane gridPlane) {
        this.gridPlane = gridPlane;
    }

    public Plane getGridPlane() {
        return gridPlane;
    }

    /**
     * The number of grid points in a row, that is the width of the grid.
     */
    public void setMajorGridCount(int count) {
        setWidth(count);
    }

    /**
     * SampleSize property determines the plotting density. Values of RowSampleSize
     * and ColumnSampleSize of 2 would result in only every other quad in the
     * x and y directions being plotted.
     */
    public void setRowSampleSize(int rowSampleSize) {
        this.rowSampleSize = rowSampleSize;
    }

    public int getRowSampleSize() {
        return rowSampleSize;
    }

    public void setColumnSampleSize(int columnSampleSize) {
        this.columnSampleSize = columnSampleSize;
    }

    public int getColumnSampleSize() {
        return columnSampleSize;
    }

    public void setAlpha(float alpha) {

    }

    public void init(AInitAction action) {
        super.init(action);

        //
        // Save the current value count
        //
        action.pushValueCount();

        color.init(action);
        pointX.init(action);
        pointY.init(action);
        pointZ.init(action);

        // Taken after the color and point channels are initialized, so it reflects the values
        // those calls registered.
        pointCount = action.getValueCount();

        action.popValueCount();

        // Both steps read pointCount and width, so they must follow the count above. A later
        // setWidth does not update the corner indices until init runs again.
        setupCornerIndices();
        applySamplePolicy();
    }

    private int maximumGridSampleSize = Integer.MAX_VALUE;
    private int samplePolicy = 0;

    /**
     * The most grid cells drawn along a row or a column; with sample policy 1 the sample sizes
     * are chosen so the grid stays within it.
     */
    public void setMaximumGridSampleSize(int size) {
        // Clamped to at least 1, which keeps the division in applySamplePolicy away from zero.
        maximumGridSampleSize = Math.max(1, size);
        applySamplePolicy();
    }

    public int getMaximumGridSampleSize() {
        return maximumGridSampleSize;
    }

    /**
     * 0: the row and column sample sizes are used as set; 1: they follow the maximum grid
     * sample size.
     */
    public void setSamplePolicy(int policy) {
        samplePolicy = policy;
        applySamplePolicy();
    }

    public int getSamplePolicy() {
        return samplePolicy;
    }

    /**
     * Under sample policy 1, the smallest sample sizes that keep at most maximumGridSampleSize
     * cells along each direction. Example: 61 points in a row with a maximum of 15 give every
     * 4th cell.
     */
    private void applySamplePolicy() {
        // Policy 0 keeps the sizes as set. A width of 1 or less has no cells along a row, so there
        // is nothing to compute.
        if (samplePolicy != 1 || width <= 1) {
            return;
        }
        int rows = pointCount / width;
        // With 62 points per row and a maximum of 15, the 61 cells give 61 / 15 ≈ 4.07, rounded up
        // to 5. Before init, pointCount is 0, rows - 1 is -1, and the max with 1 yields 1.
        columnSampleSize = Math.max(1, (int) Math.ceil((width - 1) / (double) maximumGridSampleSize));
        rowSampleSize = Math.max(1, (int) Math.ceil((rows - 1) / (double) maximumGridSampleSize));
    }

    /**
     * Assumes the points fill whole rows. With width 5 and 20 points the corners are 0, 4, 15 and
     * 19.
     */
    private void setupCornerIndices() {
        cornerIndex[CORNER_0] = 0;
        cornerIndex[CORNER_1] = width - 1;
        cornerIndex[CORNER_2] = pointCount - width;
        cornerIndex[CORNER_3] = pointCount - 1;
    }

    public void render(ABuildAction action) throws MissingValueException {

        BuildAction bAction = BuildAction.castBuildAction(action);
        Channel channel = bAction.getChannel();

        int index = bAction.getValueIndex();

        // Checked before any channel state is changed.
        if (width == 0) {
            throw new IllegalStateException("Width must be set a value > 0. Use setWidth().");
        }

        boolean selectDetail = false;

        // A missing selectDetailEnabled value is treated as off, so picking detail is optional per
        // index.
        try {
            selectDetail = selectDetailEnabled.getValue(index);
        } catch (MissingValueException e) {
            selectDetail = false;
        }

        // Section names are loaded only when detail selection is on and the action uses the name
        // stack.
        boolean useNameStack = selectDetail && bAction.isUseNameStack();


        //
        // Draw the surface
        //
        channel.glPushAttrib(0);

        channel.glEdgeColor(edgeColor.getValue(index));
        channel.glPolygonMode(BuildAction.getGLFillStyle(fillOn.getValue(index), edgeOn.getValue(index)));
        channel.glEnable(16);
        channel.glPolygonOffset(0.005f, 0.001f);

        channel.glFrontFace(0);
        channel.glDisable(0);

        // Recomputed on every render because which corner is farthest depends on the current
        // projection.
        findBackEdgeIndices(backEdgeIndices, channel);
        iter.setStartEdge(backEdgeIndices[0], backEdgeIndices[1]);
        iter.reset();

        // next returns the same Section object each time, so each section must be fully drawn
        // before the following call.
        while (iter.hasNext()) {
            drawSection((Section) iter.next(), channel, useNameStack);
        }

        channel.glPopAttrib();
    }

    
    /**
     * Picks the corner with the greatest projected depth, then takes whichever of its two grid
     * neighbours is deeper, so the pair is always a grid edge and never a diagonal. Example:
     * depths 0.9, 0.7, 0.8, 0.6 for corners 0 to 3 give corner 0, then corner 2 because 0.8 beats
     * 0.7. A corner with missing values is skipped and keeps depth 0. If every corner is missing,
     * point index 0 is used.
     */
    private void findBackEdgeIndices(int[] indices, Channel channel) {
        //
        // Compute which edge of the surface is farthest away, so that drawing
        // can start from it
        //
        int greatestDepthCorner2Index = 0;
        int secondGreatestDepthCornerIndex = 0;
        double greatestDepth = Double.NEGATIVE_INFINITY;
        double secondGreatestDepth = Double.NEGATIVE_INFINITY;
        double[] xyz = new double[3];
        double[] pixel = new double[3];
        double[] depth = new double[4];

        for (int i = 0; i < cornerIndex.length; i++) {
            try {
                xyz[0] = pointX.getValue(cornerIndex[i]);
                xyz[1] = pointY.getValue(cornerIndex[i]);
                xyz[2] = pointZ.getValue(cornerIndex[i]);

                channel.gluProject(xyz, pixel);
                depth[i] = pixel[2];
                // Strict comparison, so on equal depths the earlier corner in cornerIndex order
                // wins.
                if (pixel[2] > greatestDepth) {
                    if (greatestDepth > secondGreatestDepth) {
                        secondGreatestDepth = greatestDepth;
                        secondGreatestDepthCornerIndex = greatestDepthCorner2Index;
                    }
                    greatestDepth = pixel[2];
                    greatestDepthCorner2Index = cornerIndex[i];
                }
            } catch (MissingValueException e) {
                ;
            }
        }
        // The switch replaces the second corner found in the loop with the deeper of the farthest
        // corner's two neighbours; ties go to the else branch.
        switch (indexToCorner(greatestDepthCorner2Index)) {
        case CORNER_0:
            //
            // Edges: 01 02
            //
            if (depth[CORNER_1] > depth[CORNER_2]) {
                secondGreatestDepthCornerIndex = cornerIndex[CORNER_1];
            } else {
                secondGreatestDepthCornerIndex = cornerIndex[CORNER_2];
            }
            break;
        case CORNER_1:
            //
            // Edges: 10 13
            //
            if (depth[CORNER_0] > depth[CORNER_3]) {
                secondGreatestDepthCornerIndex = cornerIndex[CORNER_0];
            } else {
                secondGreatestDepthCornerIndex = cornerIndex[CORNER_3];
            }
            break;
        case CORNER_2:
            //
            // Edges: 20 23
            //
            if (depth[CORNER_0] > depth[CORNER_3]) {
                secondGreatestDepthCornerIndex = cornerIndex[CORNER_0];
            } else {
                secondGreatestDepthCornerIndex = cornerIndex[CORNER_3];
            }
            break;
        case CORNER_3:
            //
            // Edges: 32 31
            //
            if (depth[CORNER_1] > depth[CORNER_2]) {
                secondGreatestDepthCornerIndex = cornerIndex[CORNER_1];
            } else {
                secondGreatestDepthCornerIndex = cornerIndex[CORNER_2];
            }

            break;
        default:
            break;
        }

        indices[0] = greatestDepthCorner2Index;
        indices[1] = secondGreatestDepthCornerIndex;
    }

    /**
     * Draws one 10-pixel marker in the given color at a point index. Missing coordinates draw
     * nothing.
     */
    private void drawMarkerAtIndex(int index, Channel channel, Color color) {
        try {
            double x;
            double y;
            double z;

            x = pointX.getValue(index);
            y = pointY.getValue(index);
            z = pointZ.getValue(index);

            channel.glColor(color);
            channel.setMarkerSize(10);

            channel.glBegin(4);
                channel.glVertex(x, y, z);
            channel.glEnd();
        } catch (MissingValueException e) {
            ;
        }
    }

    /**
     * The iterator leaves the vertices in a fixed order, so v1–v3 and v2–v4 are the two diagonals.
     * A missing point carries infinite x. With all four points present, the cell is split along
     * the diagonal with the smaller gradient, into two triangles that share it. When a diagonal
     * has a missing end, one triangle is drawn from the three present points, or nothing when both
     * diagonals are broken.
     */
    private void drawSection(Section section, Channel channel, boolean useNameStack) {
        if (useNameStack) {
            // A copy is loaded because the iterator reuses its Section; getSelectDetail later
            // reads the name back from the selection stack.
            channel.glLoadName(new Section(section));
        }

        Vertex[] sectionVertices = section.sectionVertices;

        double alpha = 1.0;
        double pickDistance = 0.0;

        // Points the fields at the section's vectors rather than copying values into them.
        v1 = sectionVertices[0].v;
        Color color1 = sectionVertices[0].color;
        v2 = sectionVertices[1].v;
        Color color2 = sectionVertices[1].color;
        v3 = sectionVertices[2].v;
        Color color3 = sectionVertices[2].color;
        v4 = sectionVertices[3].v;
        Color color4 = sectionVertices[3].color;

        double slope1;
        double slope2;

        if (!Double.isInfinite(v1.x) && !Double.isInfinite(v2.x) && !Double.isInfinite(v3.x) && !Double.isInfinite(v4.x)) {
            slope1 = Vec3d.gradient(v2, v4);
            slope2 = Vec3d.gradient(v1, v3);
        } else {
            if (!Double.isInfinite(v2.x) && !Double.isInfinite(v4.x)) {
                slope1 = Vec3d.gradient(v2, v4);
            } else {
                slope1 = Double.POSITIVE_INFINITY;
            }
            if (!Double.isInfinite(v1.x) && !Double.isInfinite(v3.x)) {
                slope2 = Vec3d.gradient(v1, v3);
            } else {
                slope2 = Double.POSITIVE_INFINITY;
            }
        }

        if (Double.isInfinite(slope1)) {
            if (Double.isInfinite(v1.x) | Double.isInfinite(v3.x)) {
                return;
            } else if (Double.isInfinite(v2.x)) {
                drawTriangle(channel, section.cellIndex, v1, color1, v3, color3, v4, color4);
            } else if (Double.isInfinite(v4.x)) {
                drawTriangle(channel, section.cellIndex, v3, color3, v1, color1, v2, color2);
            }
        } else if (Double.isInfinite(slope2)) {
            if (Double.isInfinite(v2.x) | Double.isInfinite(v4.x)) {
                return;
            } else if (Double.isInfinite(v3.x)) {
                drawTriangle(channel, section.cellIndex, v4, color4, v2, color2, v1, color1);
            } else if (Double.isInfinite(v1.x)) {
                drawTriangle(channel, section.cellIndex, v2, color2, v4, color4, v3, color3);
            }
        } else {
            // Both calls pass the shared diagonal as the first two vertices, so it becomes the
            // edge that drawTriangle flags off.
            if (slope1 < slope2) {
                drawTriangle(channel, section.cellIndex, v2, color2, v4, color4, v3, color3);
                drawTriangle(channel, section.cellIndex, v4, color4, v2, color2, v1, color1);
            } else {
                drawTriangle(channel, section.cellIndex, v1, color1, v3, color3, v2, color2);
                drawTriangle(channel, section.cellIndex, v3, color3, v1, color1, v4, color4);
            }
        }
    }

    /**
     * Tests the corners in order, so when two corners share a point index, as with width 1, the
     * lower corner is returned. Any non-corner index throws IllegalStateException.
     */
    private int indexToCorner(int index) {
        int corner;

        if (index == cornerIndex[CORNER_0]) {
            corner = CORNER_0;
        } else if (index == cornerIndex[CORNER_1]) {
            corner = CORNER_1;
        } else if (index == cornerIndex[CORNER_2]) {
            corner = CORNER_2;
        } else if (index == cornerIndex[CORNER_3]) {
            corner = CORNER_3;
        } else {
            throw new IllegalStateException();
        }

        return corner;
    }

    /**
     * The normal is the negated cross product of the edges leaving vertex1. Only vertex1 is sent
     * with the edge flag off, so the vertex1-to-vertex2 edge, the diagonal in every call from
     * drawSection, is left out of outlines. vertex1 is repeated at the end with its own color.
     */
    private void drawTriangle(Channel channel, int cellIndex,
                              Vec3d vertex1, Color color1,
                              Vec3d vertex2, Color color2,
                              Vec3d vertex3, Color color3)
    {
        // A null vertex draws nothing.
        if (vertex1 == null || vertex2 == null || vertex3 == null) {
            return;
        }

        edge1.set(vertex2.x - vertex1.x, vertex2.y - vertex1.y, vertex2.z - vertex1.z);
        edge2.set(vertex3.x - vertex1.x, vertex3.y - vertex1.y, vertex3.z - vertex1.z);
        Vec3d cross=edge1.cross(edge2);
        cross.scale(-1.0);
        channel.glNormal(cross.x, cross.y, cross.z);

        channel.glBegin(2);
            channel.glEdgeFlag(false);
            channel.glColor(color1);
            channel.glVertex(vertex1.x, vertex1.y, vertex1.z);
            channel.glEdgeFlag(true);
            channel.glColor(color2);
            channel.glVertex(vertex2.x, vertex2.y, vertex2.z);
            channel.glColor(color3);
            channel.glVertex(vertex3.x, vertex3.y, vertex3.z);
            channel.glColor(color1);
            channel.glVertex(vertex1.x, vertex1.y, vertex1.z);
        channel.glEnd();
    }

    /**
     * Each record on the selection stack starts with an Integer giving its length, and the Section
     * is the record's last entry. For example, detailIndex 5 with length 3 reads element 7. A null
     * entry yields a null detail.
     */
    protected SelectDetail getSelectDetail(Object selectionStack, int detailIndex) {
        Stack stack = (Stack) selectionStack;
        int stackSize = ((Integer) stack.elementAt(detailIndex)).intValue();
        Section sectionSitting = (Section) stack.elementAt(detailIndex + stackSize - 1);
        TriangleConnectorDetail detail = null;

        if (sectionSitting != null) {
            detail = new TriangleConnectorDetail(sectionSitting.cellIndex, sectionSitting.corners);
        }

        return detail;
    }

    /**
     * Pairs a position with its color. The copy constructor copies the position into its own
     * vector and shares the Color, which is immutable.
     */
    private static class Vertex {
        public Vec3d v = new Vec3d();
        public Color color;

        public Vertex() {
        }

        public Vertex(Vertex vertex) {
            v.set(vertex.v);
            this.color = vertex.color;
        }
    }

    /**
     * One cell: its four vertices, its ordinal in the walk, and the point index read for each
     * vertex. The swaps in next reorder only sectionVertices, so corners stays in read order.
     */
    private static class Section {
        private Vertex[] sectionVertices = new Vertex[4];
        private int cellIndex;
        private int corners[] = new int[4];

        public Section() {
            for (int i = 0; i < sectionVertices.length; i++) {
                sectionVertices[i] = new Vertex();
            }
        }

        /**
         * Deep copy, so a loaded name is unaffected by later iterator steps.
         */
        public Section(Section section) {
            cellIndex = section.cellIndex;

            for (int i = 0; i < 4; i++) {
                sectionVertices[i] = new Vertex(section.sectionVertices[i]);
                corners[i] = section.corners[i];
            }
        }
    }

    /**
     * Walks cells from the from corner along the from–to edge, then steps to the next line away
     * from that edge. The increments point into the grid from the starting corner, and reset is
     * where the inner coordinate restarts for each new line.
     */
    private class SurfaceIterator implements Iterator {

        private Section current = new Section();
        private int sectionCount;
        private int section;
        private int row;
        private int column;
        private int reset;
        private int rowIncrement;
        private int columnIncrement;
        private boolean rowMajor = true;
        private int height;
        private int sampleAdjustedWidth;
        private int sampleAdjustedHeight;
        private int from;
        private int to;

        public void reset() {
            //
            // calculate the height from the width and total point count
            //
            if (width > 0) {
                // With width 5 and 20 points, height is 4.
                height = pointCount / getWidth();
            }

            int toCorner = indexToCorner(to);
            int fromCorner = indexToCorner(from);

            //
            // If we are coming and going to the same corner, then we might as
            // well stop right now
            //
            if (toCorner == fromCorner) {
                // Happens when both ends map to the same corner, for example when two corners
                // share a point index; the walk then yields nothing.
                sectionCount = 0;
                return;
            }

            //
            // Compute the number of quads there are allowing for any possible
            // sample size scaling
            //
            sampleAdjustedWidth = (int) Math.ceil((width - 1) / getColumnSampleSize());
            sampleAdjustedHeight = (int) Math.ceil((height - 1) / getRowSampleSize());

            // With width 5, height 4 and sample sizes 1, there are 4 × 3 = 12 cells.
            sectionCount = sampleAdjustedWidth * sampleAdjustedHeight;

            // Starting at point index 4 with width 5 gives row 0, column 4.
            row = from / width;
            column = from % width;
            section = 0;

            switch (fromCorner) {
            case CORNER_0:
                switch (toCorner) {
                case CORNER_1:
                    rowIncrement = 1;
                    columnIncrement = 1;
                    rowMajor = false;
                    reset = 0;
                    break;
                case CORNER_2:
                    rowIncrement = 1;
                    columnIncrement = 1;
                    rowMajor = true;
                    reset = 0;
                    break;
                default:
                    System.out.println("to?");
                }
                break;
            case CORNER_1:
                switch (toCorner) {
                case CORNER_0:
                    rowIncrement = 1;
                    columnIncrement = -1;
                    rowMajor = false;
                    reset = width - 1;
                    break;
                case CORNER_3:
                    rowIncrement = 1;
                    columnIncrement = -1;
                    rowMajor = true;
                    reset = 0;
                    break;
                default:
                    System.out.println("to?");
                }
                break;
            case CORNER_2:
                switch (toCorner) {
                case CORNER_0:
                    rowIncrement = -1;
                    columnIncrement = 1;
                    rowMajor = true;
                    reset = height - 1;
                    break;
                case CORNER_3:
                    rowIncrement = -1;
                    columnIncrement = 1;
                    rowMajor = false;
                    reset = 0;
                    break;
                default:
                    System.out.println("to?");
                }
                break;
            case CORNER_3:
                switch (toCorner) {
                case CORNER_1:
                    rowIncrement = -1;
                    columnIncrement = -1;
                    rowMajor = true;
                    reset = height - 1;
                    break;
                case CORNER_2:
                    rowIncrement = -1;
                    columnIncrement = -1;
                    rowMajor = false;
                    reset = width - 1;
                    break;
                default:
                    System.out.println("to?");
                }
                break;
            default:
                System.out.println("from?");
            }
            // Scaling the steps by the sample sizes makes each move skip sampleSize - 1 grid
            // lines.
            rowIncrement *= getRowSampleSize();
            columnIncrement *= getColumnSampleSize();
        }

        public void setStartEdge(int _from, int _to) {
            from = _from;
            to = _to;
        }

        public boolean hasNext() {
            return section < sectionCount;
        }

        private void readSectionVertices(Section _section, int i, int index) {
            // An out-of-range index leaves the slot as it was.
            if (index < 0 || index >= pointCount)
                return;
            try  {
                _section.sectionVertices[i].v.x = pointX.getValue(index);
                _section.sectionVertices[i].v.y = pointY.getValue(index);
                _section.sectionVertices[i].v.z = pointZ.getValue(index);
                _section.sectionVertices[i].color = color.getValue(index);
                _section.corners[i] = index;
            } catch (MissingValueException e) {
                // Infinite coordinates mark the point as missing for drawSection, which leaves out
                // the triangles that would use it.
                _section.sectionVertices[i].v.x = Double.POSITIVE_INFINITY;
                _section.sectionVertices[i].v.y = Double.POSITIVE_INFINITY;
                _section.sectionVertices[i].v.z = Double.POSITIVE_INFINITY;
                _section.sectionVertices[i].color = Color.black;
            }
        }

        public Object next() {
            current.cellIndex = section;

            //
            // Vertex 0
            //
            int index = row * width + column + columnIncrement;
            readSectionVertices(current, 0, index);

            //
            // Vertex 1
            //
            index = row * width + column;
            readSectionVertices(current, 1, index);

            //
            // Vertex 2
            //
            index = (row + rowIncrement) * width + column;
            readSectionVertices(current, 2, index);

            //
            // Vertex 3
            //
            index = (row + rowIncrement) * width + column + columnIncrement;
            readSectionVertices(current, 3, index);

            // These swaps give one fixed order whatever the direction and sample size. Vertex
            // 0 is at the higher row and column, 1 at the higher row and lower column, 2 at the
            // lower row and column, 3 at the lower row and higher column.
            if (rowIncrement < 0) {
                if (columnIncrement < 0) {
                    Vertex temp = current.sectionVertices[0];
                    current.sectionVertices[0] = current.sectionVertices[1];
                    current.sectionVertices[1] = temp;
                    temp = current.sectionVertices[2];
                    current.sectionVertices[2] = current.sectionVertices[3];
                    current.sectionVertices[3] = temp;
                }
            } else {
                if (columnIncrement > 0) {
                    Vertex temp = current.sectionVertices[0];
                    current.sectionVertices[0] = current.sectionVertices[3];
                    current.sectionVertices[3] = temp;
                    temp = current.sectionVertices[1];
                    current.sectionVertices[1] = current.sectionVertices[2];
                    current.sectionVertices[2] = temp;
                } else {
                    Vertex temp = current.sectionVertices[0];
                    current.sectionVertices[0] = current.sectionVertices[2];
                    current.sectionVertices[2] = temp;
                    temp = current.sectionVertices[1];
                    current.sectionVertices[1] = current.sectionVertices[3];
                    current.sectionVertices[3] = temp;
                }
            }

            section++;
            // The inner coordinate advances until one more step would leave the grid; then the
            // outer coordinate advances and the inner one restarts at reset. With height 4 and
            // step 1, cells start at rows 0, 1 and 2.
            if (rowMajor) {
                row += rowIncrement;
                if (row + rowIncrement < 0 || row + rowIncrement > height - 1) {
                    column += columnIncrement;
                    row = reset;
                }
            } else {
                column += columnIncrement;
                if (column + columnIncrement < 0 || column + columnIncrement > width - 1) {
                    row += rowIncrement;
                    column = reset;
                }
            }
            return current;
        }

        public void remove() {
        }
    }

}
