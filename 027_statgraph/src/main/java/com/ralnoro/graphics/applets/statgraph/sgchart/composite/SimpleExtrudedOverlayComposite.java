/*
 * Builds and maintains a 3D scene for an extruded chart: a NetworkRoot holding an AxisSet, one
 * scene axis per chart axis, and up to six grids (back, side and floor, each with a secondary-axis
 * twin), and draws overlays into it. setEncoders must run before updateEncoders, drawing and the
 * face-region methods: it creates the scene, gives every axis a PositionEncoder and each axis of
 * dimension 1, 2 or 3 a scene axis, and shares each encoder with the overlays bound to that axis.
 * updateEncoders then turns margins and inner regions into encoder output ranges and scene sizes,
 * derives extrusionDepth from the tightest discrete-axis spacing, and links grid line offsets to
 * axis label offsets. drawParts sets up label layout managers on first use, draws the scene in a
 * full or a reduced pass, then draws overlays by position with a z translation. The face-region
 * methods project corners of the scene box to window coordinates through the channel.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineChartOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.gl.AxisSet;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.InitAction;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

/**
 * Creates a 3d-extruded overlay composite - extends Simple2DOverlayComposite to
 * include extruding overlays along the z-axis.
 */
public class SimpleExtrudedOverlayComposite
    extends Simple2DOverlayComposite
    implements MarginInterface {

/////////////////////////////////////////////////////////////////////////////

    // Offsets of the z-axis output range.
    protected double zOffsetMin =0.0;
    /**
     * zOffsetMax becomes the low end of the z output range and depth minus zOffsetMin its high end
     * in updateEncoders, so the two values inset the range from opposite ends.
     */
    protected double zOffsetMax =0.0;

    /**
     * Upper limit of the z encoder range and of the z scene axis length in updateEncoders; the
     * scene z size itself comes from extrusionDepth, not from this value.
     */
    private int depth;
    /**
     * When true, drawParts draws the scene with axis labels, the primary grid lines and wall fills
     * switched off and axis title fonts swapped, restoring all of them after the draw.
     */
    protected boolean fastRender = false;

    public void setFastRender(boolean fast) {
        fastRender = fast;
    }
    public boolean isFastRender() {
        return fastRender;
    }


    /**
     * Root of the scene graph, created once with the composite's channel in setEncoders; scene
     * axes and grids are added to it, drawParts draws it, and the projection methods use its
     * channel.
     */
    private NetworkRoot networkRoot;
    /**
     * Stays null until the first setEncoders call, and that null test is what triggers scene
     * creation; updateEncoders and the face-region methods use it without a check, so they require
     * setEncoders to have run.
     */
    private AxisSet axisSet;

    /**
     * Grids on the primary axes, each built at most once in setEncoders; their styles are copied
     * from the walls and axis grid styles only at that moment.
     */
    private Grid floorGrid;
    private Grid backGrid;
    private Grid sideGrid;

    /**
     * Grids on the secondary axes, built only when the matching secondary grid lines are visible;
     * they draw lines only, with background and border off.
     */
    private Grid floorGrid2;
    private Grid backGrid2;
    private Grid sideGrid2;

    /**
     * Its fill and edge styles are copied to the side grid when that grid is built; it is read
     * without a null check, so it must be set before setEncoders builds grids.
     */
    private Wall sideWall;
    /**
     * Source of the floor grid's fill and border styles, read without a null check when the floor
     * grid is built.
     */
    private Wall floor;

    /**
     * Holds only the first view read by setView until invalidateView clears it.
     */
    private double[] view;

    public void setSideWall(Wall side) {
        sideWall = side;
    }

    public Wall getSideWall() {
        return sideWall;
    }


    public void setFloor(Wall floor) {
        this.floor = floor;
    }

    public Wall getFloor() {
        return floor;
    }


    /**
     * Default depth of the extruded overlays, scaled by the data DPI factor; updateEncoders
     * replaces it with the smallest discrete category spacing when one exists, and it then serves
     * as the scene z size and as the z shift for position-0 overlays.
     */
    private double extrusionDepth = 100.0 * StatGraph.dataDPIScaleFactor;

    /**
     * Determine the location of the axes and all encoders.
     */
    public synchronized void setEncoders() {

        // Scene creation runs once, guarded by axisSet; setEncoders and drawParts are both
        // synchronized on this object, so drawing cannot interleave with encoder rebuilding.
        if (axisSet == null) { // createScene
            networkRoot = new NetworkRoot(channel);
            axisSet = new AxisSet(networkRoot);

            axisSet.setProjection(2);
            axisSet.setDisplayZAxis(true);
            axisSet.setupLighting();
            axisSet.setFitScreen(true);
        }

        // These flags and maps describe only scene axes created during this call, not ones built
        // by earlier calls.
        boolean hasXAxis = false;
        boolean hasYAxis = false;

        NumericMap xMap = null;
        NumericMap yMap = null;

        // Update encoders
        for (int i = 0; i < axes.size(); i++) {

            // Every entry of axes is also cast to VRectAxis, so the list must hold only that type.
            AbstractAxis axis = (AbstractAxis)axes.get(i);

            byte dim = axis.getDimension();
            boolean primary = ((VRectAxis)axis).getPrimary();

            DataRange range = axis.getDataRange(dim);

            // An existing PositionEncoder is reused and given the current range, so overlays
            // already holding it see the new range; any other encoder type is replaced by a new
            // PositionEncoder.
            Encoder currEncoder = axis.getEncoder(axis.getDimension());
            PositionEncoder pe = null;
            if (currEncoder instanceof PositionEncoder) {
                pe = (PositionEncoder)currEncoder;
                pe.setRange(range);
            } else {
                pe = new PositionEncoder(range);
            }
            pe.setReversed(axis.isReverse());

            // Copy axis properties;
            switch (axis.getType()) {
            // Only log, time and discrete axes alter the encoder; other axis types leave its type
            // and order as they were. For discrete axes a tick value order of 1 or 2 is passed on
            // and any other value becomes 0.
            case AbstractAxis.LOG:
                pe.setType(1);
                break;
            case AbstractAxis.TIME:
                pe.setType(2);
                break;
            case AbstractAxis.DISCRETE:
                if (axis.getTickValueOrder() == 1) {
                    pe.setOrder(1);
                } else if (axis.getTickValueOrder() == 2) {
                    pe.setOrder(2);
                } else {
                    pe.setOrder(0);
                }
                break;
            }

            RectangularAxis vtkAxis = null;

            // A scene axis is built only the first time an axis is seen; later calls reuse it, so
            // a changed map or visibility is not applied to an existing scene axis here.
            if (((VRectAxis)axis).getVTKAxis() == null) {
                NumericMap map = (NumericMap) pe.getValueMap();

                // Dimensions 1 and 2 pick the primary or secondary slot of the axis set and
                // dimension 3 the z axis; for any other dimension vtkAxis stays null. Secondary
                // maps are kept so a missing primary can be built on them after the loop.
                if (dim == 1) {
                    if (primary) {
                        vtkAxis = axisSet.newXAxis(map);
                        hasXAxis = true;
                    } else {
                        vtkAxis = axisSet.newX2Axis(map);
                        xMap = map;
                    }
                } else if (dim == 2) {
                    if (primary) {
                        vtkAxis = axisSet.newYAxis(map);
                        hasYAxis = true;
                    } else {
                        vtkAxis = axisSet.newY2Axis(map);
                        yMap = map;
                    }
                } else if (dim == 3) {
                    vtkAxis = axisSet.newZAxis(map);
                }

                ((VRectAxis)axis).setVTKAxis(vtkAxis);

                // Only axes visible at creation are added to the root; an invisible one still has
                // its scene axis stored but is not drawn by the root.
                if (axis.isVisible()) {
                    NetworkRoot root = axisSet.getNetworkRoot();
                    root.addElement(vtkAxis);
                }
            }

            // Setting the encoder on the axis and then on each bound overlay leaves axis and
            // overlays holding the same encoder instance.
            axis.setEncoder(axis.getDimension(), pe);

            // Update overlays on this axis, too
            Vector overlayDims = (Vector) A2ODV.get(axis);
            if (overlayDims != null) {
                byte d = 0;
                for (int j = 0; j < overlayDims.size(); j++) {
                    OverlayDimension overlayDim = (OverlayDimension) overlayDims.elementAt(j);
                    Overlay overlay = overlayDim.getOverlay();
                    d = overlayDim.getDimension();
                    overlay.setEncoder(d, pe);
                }
            }
        }

        // If a secondary X or Y scene axis was created in this call without a primary one, a
        // primary axis is built on the secondary map; that axis is neither stored nor added to the
        // root here.
        if (!hasXAxis && xMap != null) {
            axisSet.newXAxis(xMap);
        }
        if (!hasYAxis && yMap != null) {
            axisSet.newYAxis(yMap);
        }

        // Grids are considered only when the back wall is shown or some axis shows grid lines; if
        // neither holds, no grid is created on this call.
        if (wall.isVisible() || isGridLineVisible()) {
        // Determine if you need new gridlines.

        NumericMap xmap = null;
        NumericMap ymap = null;
        NumericMap zmap = null;
        NumericMap xmap2 = null;
        NumericMap ymap2 = null;

        LineAttrs xGrid = null;
        LineAttrs yGrid = null;
        LineAttrs zGrid = null;
        boolean xVis = false, yVis = false, zVis = false;

        LineAttrs xGrid2 = null;
        LineAttrs yGrid2 = null;
        boolean xVis2 = false, yVis2 = false;

        // Each grid direction takes the encoder's axis label map when one exists and its value map
        // otherwise, so grid lines follow the label positions; when several axes share a dimension
        // and kind, the last one in the list wins.
        for (int i = 0; i < axes.size(); i++) {
            VRectAxis axis = (VRectAxis) axes.get(i);
            PositionEncoder pe = (PositionEncoder) axis.getEncoder(axis.getDimension());

            if (axis.getDimension() == 1) {
                if (axis.getPrimary()) {
                    xmap = (pe.getAxisLabelMap() != null) ? (NumericMap) pe.getAxisLabelMap() :
                           (NumericMap) pe.getValueMap();
                    xGrid = axis.getGridStyle();
                    xVis = axis.isGridVisible();
                } else {
                    xmap2 = (pe.getAxisLabelMap() != null) ? (NumericMap) pe.getAxisLabelMap() :
                            (NumericMap) pe.getValueMap();
                    xGrid2 = axis.getGridStyle();
                    xVis2 = axis.isGridVisible();
                }
            } else if (axis.getDimension() == 2) {
                if (axis.getPrimary()) {
                    ymap = (pe.getAxisLabelMap() != null) ? (NumericMap) pe.getAxisLabelMap() :
                           (NumericMap) pe.getValueMap();
                    yGrid = axis.getGridStyle();
                    yVis = axis.isGridVisible();
                } else {
                    ymap2 = (pe.getAxisLabelMap() != null) ? (NumericMap) pe.getAxisLabelMap() :
                            (NumericMap) pe.getValueMap();
                    yGrid2 = axis.getGridStyle();
                    yVis2 = axis.isGridVisible();
                }
            } else if (axis.getDimension() == 3) {
                zmap = (pe.getAxisLabelMap() != null) ? (NumericMap) pe.getAxisLabelMap() :
                       (NumericMap) pe.getValueMap();
                zGrid = axis.getGridStyle();
                zVis = axis.isGridVisible();
            }
        }

        // The side grid spans Y by Z: horizontal lines follow the primary Y axis and vertical
        // lines the Z axis. Linked line attributes are turned off so each direction keeps its own
        // style, and the fill colour gets the wall transparency applied by
        // Overlay.applyTransparency.
        if (sideGrid == null) {
            sideGrid = axisSet.newSideGrid(ymap, zmap);
            sideGrid.getStyle().setLinkedLineAttributes(false);
            // transfer to sideGrid the visual attributes from the sidewall
            sideGrid.getStyle().setBackgroundOn(sideWall.isFillOn());
            sideGrid.getStyle().setBorderOn(sideWall.isEdgeOn());
            sideGrid.getStyle().getBorderLineStyle().setColor(sideWall.getEdgeStyle().getColor());
                sideGrid.getStyle().getBorderLineStyle().setWidth(sideWall.getEdgeStyle().getWidth());
                sideGrid.getStyle().getBorderLineStyle().setStippleFactor
                (sideWall.getEdgeStyle().getStippleFactor());
                sideGrid.getStyle().getBorderLineStyle().setStipplePattern
                (sideWall.getEdgeStyle().getStipplePattern());
                sideGrid.getStyle().setBackgroundColor(Overlay.applyTransparency
                (sideWall.getFillStyle().getColor(),
                 sideWall.getFillStyle().getTransparency()));

            // Line visibility is copied even when the axis grid style is null; colour, width and
            // stipple are copied only from a non-null style.
            sideGrid.getStyle().getHorizontalMajorLineStyle().setVisible(yVis);
            if (yGrid != null) {
                sideGrid.getStyle().getHorizontalMajorLineStyle().setColor(yGrid.getColor());
                sideGrid.getStyle().getHorizontalMajorLineStyle().setWidth(yGrid.getWidth());
                sideGrid.getStyle().getHorizontalMajorLineStyle()
                .setStippleFactor(yGrid.getStippleFactor());
                sideGrid.getStyle().getHorizontalMajorLineStyle()
                .setStipplePattern(yGrid.getStipplePattern());
            }

            sideGrid.getStyle().getVerticalMajorLineStyle().setVisible(zVis);
            if (zGrid != null) {
                sideGrid.getStyle().getVerticalMajorLineStyle().setColor(zGrid.getColor());
                sideGrid.getStyle().getVerticalMajorLineStyle().setWidth(zGrid.getWidth());
                sideGrid.getStyle().getVerticalMajorLineStyle()
                .setStippleFactor(zGrid.getStippleFactor());
                sideGrid.getStyle().getVerticalMajorLineStyle()
                .setStipplePattern(zGrid.getStipplePattern());
            }
            networkRoot.addElement(sideGrid);
        }

        // The secondary side grid is built only when secondary Y grid lines are visible and has no
        // fill or border, so it only adds lines beside the primary side grid; its vertical lines
        // reuse the Z style.
        if (yVis2 && sideGrid2 == null) {
            sideGrid2 = axisSet.newSideGrid2(ymap2, zmap);
            sideGrid2.getStyle().setLinkedLineAttributes(false);
            sideGrid2.getStyle().setBackgroundOn(false);
            sideGrid2.getStyle().setBorderOn(false);
            sideGrid2.getStyle().getHorizontalMajorLineStyle().setVisible(yVis2);
            if (yGrid2 != null) {
                sideGrid2.getStyle().getHorizontalMajorLineStyle().setColor(yGrid2.getColor());
                sideGrid2.getStyle().getHorizontalMajorLineStyle().setWidth(yGrid2.getWidth());
                sideGrid2.getStyle().getHorizontalMajorLineStyle()
                .setStippleFactor(yGrid2.getStippleFactor());
                sideGrid2.getStyle().getHorizontalMajorLineStyle()
                .setStipplePattern(yGrid2.getStipplePattern());
            }
            sideGrid2.getStyle().getVerticalMajorLineStyle().setVisible(zVis);
            if (zGrid != null) {
                sideGrid2.getStyle().getVerticalMajorLineStyle().setColor(zGrid.getColor());
                sideGrid2.getStyle().getVerticalMajorLineStyle().setWidth(zGrid.getWidth());
                sideGrid2.getStyle().getVerticalMajorLineStyle()
                .setStippleFactor(zGrid.getStippleFactor());
                sideGrid2.getStyle().getVerticalMajorLineStyle()
                .setStipplePattern(zGrid.getStipplePattern());
            }
            networkRoot.addElement(sideGrid2);
        }

        // The floor grid spans Z by X: horizontal lines follow Z, vertical lines the primary X
        // axis, and fill and border come from the floor wall.
        if (floorGrid == null) {
            floorGrid = axisSet.newFloorGrid(zmap, xmap);
            floorGrid.getStyle().setLinkedLineAttributes(false);
            // transfer to floorGrid the attributes from the floor
            floorGrid.getStyle().setBackgroundOn(floor.isFillOn());
            floorGrid.getStyle().setBorderOn(floor.isEdgeOn());
            floorGrid.getStyle().getBorderLineStyle().setColor(floor.getEdgeStyle().getColor());
                floorGrid.getStyle().getBorderLineStyle().setWidth(floor.getEdgeStyle().
                getWidth());
                floorGrid.getStyle().getBorderLineStyle()
                .setStippleFactor(floor.getEdgeStyle().getStippleFactor());
                floorGrid.getStyle().getBorderLineStyle()
                .setStipplePattern(floor.getEdgeStyle().getStipplePattern());
                floorGrid.getStyle().setBackgroundColor(Overlay.applyTransparency
                (floor.getFillStyle().getColor(),
                 floor.getFillStyle().getTransparency()));

            floorGrid.getStyle().getHorizontalMajorLineStyle().setVisible(zVis);
            if (zGrid != null) {
                floorGrid.getStyle().getHorizontalMajorLineStyle().setColor(zGrid.getColor());
                floorGrid.getStyle().getHorizontalMajorLineStyle().setWidth(zGrid.getWidth());
                floorGrid.getStyle().getHorizontalMajorLineStyle()
                .setStippleFactor(zGrid.getStippleFactor());
                floorGrid.getStyle().getHorizontalMajorLineStyle()
                .setStipplePattern(zGrid.getStipplePattern());
            }
            floorGrid.getStyle().getVerticalMajorLineStyle().setVisible(xVis);
            if (xGrid != null) {
                floorGrid.getStyle().getVerticalMajorLineStyle().setColor(xGrid.getColor());
                floorGrid.getStyle().getVerticalMajorLineStyle().setWidth(xGrid.getWidth());
                floorGrid.getStyle().getVerticalMajorLineStyle()
                .setStippleFactor(xGrid.getStippleFactor());
                floorGrid.getStyle().getVerticalMajorLineStyle()
                .setStipplePattern(xGrid.getStipplePattern());
            }
            networkRoot.addElement(floorGrid);
        }

        // Secondary floor grid, built only when secondary X grid lines are visible, with lines
        // only and the shared Z style for its horizontal lines.
        if (xVis2 && floorGrid2 == null) {
            floorGrid2 = axisSet.newFloorGrid2(zmap, xmap2);
            floorGrid2.getStyle().setLinkedLineAttributes(false);
            floorGrid2.getStyle().setBackgroundOn(false);
            floorGrid2.getStyle().setBorderOn(false);
            floorGrid2.getStyle().getHorizontalMajorLineStyle().setVisible(zVis);
            if (zGrid != null) {
                floorGrid2.getStyle().getHorizontalMajorLineStyle().setColor(zGrid.getColor());
                floorGrid2.getStyle().getHorizontalMajorLineStyle().setWidth(zGrid.getWidth());
                floorGrid2.getStyle().getHorizontalMajorLineStyle()
                .setStippleFactor(zGrid.getStippleFactor());
                floorGrid2.getStyle().getHorizontalMajorLineStyle()
                .setStipplePattern(zGrid.getStipplePattern());
            }
            floorGrid2.getStyle().getVerticalMajorLineStyle().setVisible(xVis2);
            if (xGrid2 != null) {
                floorGrid2.getStyle().getVerticalMajorLineStyle().setColor(xGrid2.getColor());
                floorGrid2.getStyle().getVerticalMajorLineStyle().setWidth(xGrid2.getWidth());
                floorGrid2.getStyle().getVerticalMajorLineStyle()
                .setStippleFactor(xGrid2.getStippleFactor());
                floorGrid2.getStyle().getVerticalMajorLineStyle()
                .setStipplePattern(xGrid2.getStipplePattern());
            }
            networkRoot.addElement(floorGrid2);
        }

        // The back grid spans Y by X and takes fill and border from wall, the same wall whose
        // visibility gates this whole block.
        if (backGrid == null) {
            backGrid = axisSet.newBackGrid(ymap, xmap);
            backGrid.getStyle().setLinkedLineAttributes(false);
            // transfer to the backGrid from the wall
            backGrid.getStyle().setBackgroundOn(wall.isFillOn());
            backGrid.getStyle().setBorderOn(wall.isEdgeOn());
            backGrid.getStyle().getBorderLineStyle().setColor(wall.getEdgeStyle().getColor());
                backGrid.getStyle().getBorderLineStyle().setWidth(wall.getEdgeStyle().getWidth());
                backGrid.getStyle().getBorderLineStyle()
                .setStippleFactor(wall.getEdgeStyle().getStippleFactor());
                backGrid.getStyle().getBorderLineStyle()
                .setStipplePattern(wall.getEdgeStyle().getStipplePattern());
                backGrid.getStyle().setBackgroundColor(Overlay.applyTransparency
                (wall.getFillStyle().getColor(), wall.getFillStyle().getTransparency()));
            backGrid.getStyle().getHorizontalMajorLineStyle().setVisible(yVis);
            if (yGrid != null) {
                backGrid.getStyle().getHorizontalMajorLineStyle().setColor(yGrid.getColor());
                backGrid.getStyle().getHorizontalMajorLineStyle().setWidth(yGrid.getWidth());
                backGrid.getStyle().getHorizontalMajorLineStyle()
                .setStippleFactor(yGrid.getStippleFactor());
                backGrid.getStyle().getHorizontalMajorLineStyle()
                .setStipplePattern(yGrid.getStipplePattern());
            }
            backGrid.getStyle().getVerticalMajorLineStyle().setVisible(xVis);
            if (xGrid != null) {
                backGrid.getStyle().getVerticalMajorLineStyle().setColor(xGrid.getColor());
                backGrid.getStyle().getVerticalMajorLineStyle().setWidth(xGrid.getWidth());
                backGrid.getStyle().getVerticalMajorLineStyle()
                .setStippleFactor(xGrid.getStippleFactor());
                backGrid.getStyle().getVerticalMajorLineStyle()
                .setStipplePattern(xGrid.getStipplePattern());
            }
            networkRoot.addElement(backGrid);
        }

        // The secondary back grid is needed when either secondary direction shows lines; a
        // direction whose style is null keeps the grid's default colour and width.
        if ((xVis2 || yVis2) && backGrid2 == null) {
            backGrid2 = axisSet.newBackGrid2(ymap2, xmap2);
            backGrid2.getStyle().setLinkedLineAttributes(false);
            backGrid2.getStyle().setBackgroundOn(false);
            backGrid2.getStyle().setBorderOn(false);
            backGrid2.getStyle().getHorizontalMajorLineStyle().setVisible(yVis2);
            if (yGrid2 != null) {
                backGrid2.getStyle().getHorizontalMajorLineStyle().setColor(yGrid2.getColor());
                backGrid2.getStyle().getHorizontalMajorLineStyle().setWidth(yGrid2.getWidth());
                backGrid2.getStyle().getHorizontalMajorLineStyle()
                .setStippleFactor(yGrid2.getStippleFactor());
                backGrid2.getStyle().getHorizontalMajorLineStyle()
                .setStipplePattern(yGrid2.getStipplePattern());
            }
            backGrid2.getStyle().getVerticalMajorLineStyle().setVisible(xVis2);
            if (xGrid2 != null) {
                backGrid2.getStyle().getVerticalMajorLineStyle().setColor(xGrid2.getColor());
                backGrid2.getStyle().getVerticalMajorLineStyle().setWidth(xGrid2.getWidth());
                backGrid2.getStyle().getVerticalMajorLineStyle()
                .setStippleFactor(xGrid2.getStippleFactor());
                backGrid2.getStyle().getVerticalMajorLineStyle()
                .setStipplePattern(xGrid2.getStipplePattern());
            }
            networkRoot.addElement(backGrid2);
        }
        }
    }

    /**
     * Returns true as soon as one axis has its grid shown; an empty axis list gives false.
     */
    private boolean isGridLineVisible() {
        for (int i = 0; i < axes.size(); i++) {
            VRectAxis axis = (VRectAxis) axes.get(i);
            if (axis.isGridVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes the encoder output ranges, the axis lengths and the extrusion
     * depth from the current margins and regions.
     */
    public void updateEncoders() {

        // outMin, outMax, lowerLim and upperLim carry over from one axis to the next and are
        // reassigned only for dimensions 1 to 3.
        int anum = axes.size();
        double outMin = 0.0;
        double outMax = 0.0;
        double lowerLim = 0.0;
        double upperLim = 0.0;

        double xSize = 1.0;
        double ySize = 1.0;
        double zSize = 1.0;

        double minStride = Double.MAX_VALUE;

        // Primary and secondary axes use their own margins and regions
        for (int i = 0; i < anum; i++) {
            AbstractAxis axis = (AbstractAxis) axes.get(i);
            byte dim = axis.getDimension();
            boolean primary = ((VRectAxis)axis).getPrimary();

            // Each range runs from the near margin to near margin plus region size, and its limits
            // from 0 to the span including the far margin. Example: left 40, width 300, right 20
            // gives output 40..340, limits 0..360 and xSize 360. Secondary axes use innerMargin2
            // and innerRegion2 the same way.
            if (dim == 1) {
                if (primary) {
                    outMin = innerMargin.left;
                    outMax = innerRegion.width + innerMargin.left;
                    lowerLim = 0;
                    upperLim = outMax + innerMargin.right;
                    xSize = upperLim - lowerLim;
                } else {
                    outMin = innerMargin2.left;
                    outMax = innerRegion2.width + innerMargin2.left;
                    lowerLim = 0;
                    upperLim = outMax + innerMargin2.right;
                    xSize = upperLim - lowerLim;
                }

            } else if (dim == 2) {
                if (primary) {
                    // Y takes bottom as the near margin and top as the far one: bottom 30, height
                    // 200, top 10 gives output 30..230, limits 0..240 and ySize 240.
                    outMin = innerMargin.bottom;
                    outMax = innerRegion.height + innerMargin.bottom;
                    lowerLim = 0;
                    upperLim = outMax + innerMargin.top;
                    ySize = upperLim - lowerLim;
                } else {
                    outMin = innerMargin2.bottom;
                    outMax = innerRegion2.height + innerMargin2.bottom;
                    lowerLim = 0;
                    upperLim = outMax + innerMargin2.top;
                    ySize = upperLim - lowerLim;
                }
            }
            else if (dim == 3) {
                // the z output range is inset by the z offsets
                outMin = zOffsetMax;
                // Example: depth 200, zOffsetMin 10, zOffsetMax 20 gives output 20..190 with
                // limits 0..200; the zSize set here is later overwritten by extrusionDepth.
                outMax = depth - zOffsetMin;
                lowerLim = 0.0;
                upperLim = depth;
                zSize = upperLim - lowerLim;
            }

            // The cast expects the PositionEncoder set by setEncoders. The encoder is touched only
            // when one of the four values changed, so repeated calls with the same layout do not
            // re-initialise the value map.
            PositionEncoder pe = (PositionEncoder) axis.getEncoder(axis.getDimension());
            if ((outMin != pe.getOutputMin()) || (outMax != pe.getOutputMax())||
                (lowerLim != pe.getLowerLimit())||(upperLim != pe.getUpperLimit())) {
                pe.setOutputMin(outMin);
                pe.setOutputMax(outMax);
                pe.setLowerLimit(lowerLim);
                pe.setUpperLimit(upperLim);
                axis.setEncoder(axis.getDimension(), pe);

                // Update the labels, otherwise they can get out of sync
                pe.getValueMap().init(new InitAction(null));
            }

            // For discrete input, category spacing is the output span over n - 1: a span of 300
            // with 4 values gives 100; the smallest spacing over all discrete axes is kept, and n
            // of 0 or 1 is skipped, avoiding a division by zero. The scene axis length set next is
            // the full limit span, 360 in the X example above.
            DataRange dr = pe.getInput();
            if (dr instanceof DiscreteRange) {
                int n = ((DiscreteRange) dr).getValuesSize();
                if (n > 1) {
                    double s = (pe.getOutputMax() - pe.getOutputMin()) / (n - 1);
                    minStride = Math.min(s, minStride);
                }
            }
            ((VRectAxis)axis).getVTKAxis().setLength(upperLim - lowerLim);
        }

        // Without a discrete axis of two or more values, extrusionDepth keeps its previous value,
        // initially the scaled default of 100.
        if (minStride != Double.MAX_VALUE) extrusionDepth = minStride;

        // Do the overlays
        int onum = overlays.size();
        // Every overlay gets the same depth, so all extruded shapes share one thickness.
        for (int i = 0; i < onum; i++) {
            Overlay overlay = (Overlay)overlays.get(i);
            overlay.setExtrusionDepth(extrusionDepth);
        }

        // Set the size; the depth is the extrusion depth
        zSize = extrusionDepth;
        // The scene box is xSize by ySize by extrusionDepth; the face-region methods read these
        // sizes back from the axis set.
        axisSet.setSize(xSize, ySize, zSize);


        // Try to get offset pipes
        NumericPipe xOffset = null;
        NumericPipe yOffset = null;
        NumericPipe zOffset = null;

        NumericPipe x2Offset = null;
        NumericPipe y2Offset = null;

        // Collects the label offset pipe of each scene axis; a later axis of the same dimension
        // and kind replaces an earlier one, and every axis must already have a scene axis here.
        for (int i = 0; i < axes.size(); i++) {

            VRectAxis axis = (VRectAxis)axes.get(i);

            if (axis.getDimension() == 1) {
                if (axis.getPrimary()) {
                xOffset = axis.getVTKAxis().labelOffset;
            } else { // secondary
                x2Offset = axis.getVTKAxis().labelOffset;
            }

        } else if (axis.getDimension() == 2) {
            if (axis.getPrimary()) {
            yOffset = axis.getVTKAxis().labelOffset;
        } else {
            y2Offset = axis.getVTKAxis().labelOffset;
        }
    } else if (axis.getDimension() == 3) {
    zOffset = axis.getVTKAxis().labelOffset;
    }
    }


    // Each grid line direction is linked to the label offset of the axis it follows, matching the
    // maps the grids were built on: back uses Y and X, side Y and Z, floor Z and X, and the
    // secondary grids use the X2 and Y2 pipes with the shared Z pipe; missing grids or pipes are
    // skipped.
    if (backGrid != null) {
        if (yOffset != null)
    backGrid.horizontalLineOffset.connectFrom(yOffset);
if (xOffset != null)
backGrid.verticalLineOffset.connectFrom(xOffset);
}
if (sideGrid != null) {
if (yOffset != null)
sideGrid.horizontalLineOffset.connectFrom(yOffset);
if (zOffset != null)
sideGrid.verticalLineOffset.connectFrom(zOffset);
}
if (floorGrid != null) {
if (zOffset != null)
floorGrid.horizontalLineOffset.connectFrom(zOffset);
if (xOffset != null)
floorGrid.verticalLineOffset.connectFrom(xOffset);
}
if (backGrid2 != null) {
if (y2Offset != null)
backGrid2.horizontalLineOffset.connectFrom(y2Offset);
if (x2Offset != null)
backGrid2.verticalLineOffset.connectFrom(x2Offset);
}
if (sideGrid2 != null) {
if (y2Offset != null)
sideGrid2.horizontalLineOffset.connectFrom(y2Offset);
if (zOffset != null)
sideGrid2.verticalLineOffset.connectFrom(zOffset);
}
if (floorGrid2 != null) {
if (zOffset != null)
floorGrid2.horizontalLineOffset.connectFrom(zOffset);
if (x2Offset != null)
floorGrid2.verticalLineOffset.connectFrom(x2Offset);
}
}

/**
 * Computes the outer region of the front face in window coordinates
 * @return the outer region of the front face
 */
public Rectangle getFrontFaceOuterRegion() {
// The front face lies at z equal to the scene depth; its upper-left corner (0, height) and
// lower-right corner (width, 0) in scene units are projected to window coordinates through
// gluProject.
double[] d = new double[3];
double[] ul = new double[3];
double[] lr = new double[3];
d[0] = 0;
d[1] = axisSet.getSize().y;
d[2] = axisSet.getSize().z;
networkRoot.getChannel().gluProject(d, ul);
d[0] = axisSet.getSize().x;
d[1] = 0;
d[2] = axisSet.getSize().z;
networkRoot.getChannel().gluProject(d, lr);
Rectangle region = new Rectangle();
// Adding 0.5 before the int cast rounds non-negative values to the nearest pixel, and the extra 1
// counts both corner pixels: ul x 10.3 and lr x 200.6 give x 10 and width (int) 191.8 = 191.
region.x = (int) (ul[0] + 0.5);
region.y = (int) (ul[1] + 0.5);
region.width = (int) (lr[0] - ul[0] + 1 + 0.5);
region.height = (int) (lr[1] - ul[1] + 1 + 0.5);
return region;
}


/**
 * Computes the outer region of the back face in window coordinates
 * @return the outer region of the back face
 */
public Rectangle getBackFaceOuterRegion() {
// Same projection as the front face but at z = 0, the back of the extruded box.
double[] d = new double[3];
double[] ul = new double[3];
double[] lr = new double[3];
d[0] = 0;
d[1] = axisSet.getSize().y;
d[2] = 0;
networkRoot.getChannel().gluProject(d, ul);
d[0] = axisSet.getSize().x;
d[1] = 0;
d[2] = 0;
networkRoot.getChannel().gluProject(d, lr);
Rectangle region = new Rectangle();
region.x = (int) (ul[0] + 0.5);
region.y = (int) (ul[1] + 0.5);
region.width = (int) (lr[0] - ul[0] + 1 + 0.5);
region.height = (int) (lr[1] - ul[1] + 1 + 0.5);
return region;
}


/**
 * Computes the inner region of the front face (primary axes) in window coordinates
 * @return the inner region of the front face
 */
public Rectangle getFrontFaceInnerRegion() {
// The inner region insets the face corners by the primary inner margins, left and top at the
// upper-left, right and bottom at the lower-right: a width of 360 with left 40 and right 20 spans
// x 40..340 before projection.
double[] d = new double[3];
double[] ul = new double[3];
double[] lr = new double[3];
d[0] = innerMargin.left;
d[1] = axisSet.getSize().y - innerMargin.top;
d[2] = axisSet.getSize().z;
networkRoot.getChannel().gluProject(d, ul);
d[0] = axisSet.getSize().x - innerMargin.right;
d[1] = innerMargin.bottom;
d[2] = axisSet.getSize().z;
networkRoot.getChannel().gluProject(d, lr);
Rectangle region = new Rectangle();
region.x = (int) (ul[0] + 0.5);
region.y = (int) (ul[1] + 0.5);
region.width = (int) (lr[0] - ul[0] + 1 + 0.5);
region.height = (int) (lr[1] - ul[1] + 1 + 0.5);
return region;
}

/**
 * Computes the inner region of the back face (primary axes) in window coordinates
 * @return the inner region of the back face
 */
public Rectangle getBackFaceInnerRegion() {
// Back-face counterpart of the primary inner region, at z = 0.
double[] d = new double[3];
double[] ul = new double[3];
double[] lr = new double[3];
d[0] = innerMargin.left;
d[1] = axisSet.getSize().y - innerMargin.top;
d[2] = 0;
networkRoot.getChannel().gluProject(d, ul);
d[0] = axisSet.getSize().x - innerMargin.right;
d[1] = innerMargin.bottom;
d[2] = 0;
networkRoot.getChannel().gluProject(d, lr);
Rectangle region = new Rectangle();
region.x = (int) (ul[0] + 0.5);
region.y = (int) (ul[1] + 0.5);
region.width = (int) (lr[0] - ul[0] + 1 + 0.5);
region.height = (int) (lr[1] - ul[1] + 1 + 0.5);
return region;
}



/**
 * Computes the inner region of the front face (secondary axes) in window coordinates
 * @return the inner region of the front face
 */
public Rectangle getFrontFaceInnerRegion2() {
// Same as getFrontFaceInnerRegion but inset by the secondary margins in innerMargin2.
double[] d = new double[3];
double[] ul = new double[3];
double[] lr = new double[3];
d[0] = innerMargin2.left;
d[1] = axisSet.getSize().y - innerMargin2.top;
d[2] = axisSet.getSize().z;
networkRoot.getChannel().gluProject(d, ul);
d[0] = axisSet.getSize().x - innerMargin2.right;
d[1] = innerMargin2.bottom;
d[2] = axisSet.getSize().z;
networkRoot.getChannel().gluProject(d, lr);
Rectangle region = new Rectangle();
region.x = (int) (ul[0] + 0.5);
region.y = (int) (ul[1] + 0.5);
region.width = (int) (lr[0] - ul[0] + 1 + 0.5);
region.height = (int) (lr[1] - ul[1] + 1 + 0.5);
return region;
}


/**
 * Computes the inner region of the back face (secondary axes) in window coordinates
 * @return the inner region of the back face
 */
public Rectangle getBackFaceInnerRegion2() {
// Back-face inner region inset by innerMargin2, at z = 0.
double[] d = new double[3];
double[] ul = new double[3];
double[] lr = new double[3];
d[0] = innerMargin2.left;
d[1] = axisSet.getSize().y - innerMargin2.top;
d[2] = 0;
networkRoot.getChannel().gluProject(d, ul);
d[0] = axisSet.getSize().x - innerMargin2.right;
d[1] = innerMargin2.bottom;
d[2] = 0;
networkRoot.getChannel().gluProject(d, lr);
Rectangle region = new Rectangle();
region.x = (int) (ul[0] + 0.5);
region.y = (int) (ul[1] + 0.5);
region.width = (int) (lr[0] - ul[0] + 1 + 0.5);
region.height = (int) (lr[1] - ul[1] + 1 + 0.5);
return region;
}



/**
 * Runs until labelingInited is set; the managers pmgr, cmgr and pcmgr are created by whichever
 * overlay needs them first and are then shared by all later overlays.
 */
protected void initLabeling(Graphics g) {

// Curve labels are confined to the area both axis sets agree on: the larger of each margin and the
// smaller of each region size, so left margins 40 and 55 give 55 and widths 300 and 280 give 280.
int left = Math.max(innerMargin.left, innerMargin2.left);
    int top = Math.max(innerMargin.top, innerMargin2.top);
    int bottom = Math.max(innerMargin.bottom, innerMargin2.bottom);
    int iw = Math.min(innerRegion.width, innerRegion2.width);
    int ih = Math.min(innerRegion.height, innerRegion2.height);

    for (int i = 0; i < overlays.size(); i++) {
        Overlay ov = (Overlay) overlays.get(i);

        if (ov instanceof ScatterOverlay) {

            ScatterOverlay scat = (ScatterOverlay) ov;
            boolean needConnect = false;

            // A scatter overlay joins point label layout when its labels are visible with
            // collision avoidance, or when it is marked as an obstacle.
            if ((scat.isLabelVisible() && scat.isLabelCollisionAvoidance()) || scat.isObstacle()) {
                if (pmgr == null) {
                    pmgr = new PointLabelLayoutManager(new Rectangle(0, 0,
                        outerRegion.width,
                        outerRegion.height),
                        ih);

                }
                scat.setPointLabelLayout(new PointLabelLayout());
                pmgr.addLayout(scat.getPointLabelLayout());
                needConnect = true;
            }

            if (scat.isCurveLabeled()) {
                if (cmgr == null) {
                    cmgr = new CurveLabelLayoutManager(new Rectangle(0, 0,
                        outerRegion.width,
                        outerRegion.height),
                        new Rectangle(left, bottom, iw, ih));
                }
                CurveLabelLayout cl = new CurveLabelLayout();
                cl.setLocation(scat.getCurveLabelLocation());
                cl.setPosition(scat.getCurveLabelPosition());
                cl.setFontMetrics(g.getFontMetrics(scat.getCurveLabelStyle().getFont()));
                scat.setCurveLabelLayout(cl);
                cmgr.addLayout(cl);
                needConnect = true;
            }

            if (scat.isPointCurveLabeled()) {
                if (pcmgr == null) {
                    pcmgr = new PointLabelLayoutManager(new Rectangle(0, 0,
                        outerRegion.width,
                        outerRegion.height),
                        ih, true);

                }
                scat.setPointCurveLabelLayout(new PointLabelLayout());
                pcmgr.addLayout(scat.getPointCurveLabelLayout());
                needConnect = true;
            }

            // The scatter network is connected only when at least one layout was attached above.
            if (needConnect) {
                scat.connectNetwork();
            }

        } else if (ov instanceof ReferenceLineOverlay) {
            ReferenceLineOverlay line = (ReferenceLineOverlay) ov;

            // Reference lines are clipped to the whole outer region.
            line.setClipRect(outerRegion);

            if (line.isCurveLabeled()) {
                if (cmgr == null) {
                    cmgr = new CurveLabelLayoutManager(new Rectangle(0, 0,
                        outerRegion.width,
                        outerRegion.height),
                        new Rectangle(left, bottom, iw, ih));
                }
                CurveLabelLayout cl = new CurveLabelLayout();
                cl.setLocation(line.getCurveLabelLocation());
                cl.setPosition(line.getCurveLabelPosition());
                cl.setFontMetrics(g.getFontMetrics(line.getLabelStyle().getFont()));
                line.setCurveLabelLayout(cl);
                cmgr.addLayout(cl);
            }
            // A protected line is registered with the point label manager through its own point
            // label layout.
            if (line.isProtectedLine()) {
                if (pmgr == null) {
                    pmgr = new PointLabelLayoutManager(new Rectangle(0, 0,
                        outerRegion.width,
                        outerRegion.height),
                        ih);
                }
                line.setPointLabelLayout(new PointLabelLayout());
                pmgr.addLayout(line.getPointLabelLayout());
            }

        } else if (ov instanceof BarOverlay) {
            BarOverlay bar = (BarOverlay) ov;

            // Bars take part in point label layout only when data labels are on.
            if (bar.isDataLabeled()) {

                if (pmgr == null) {
                    pmgr = new PointLabelLayoutManager(new Rectangle(0, 0,
                        outerRegion.width,
                        outerRegion.height),
                        ih);
                }
                bar.setPointLabelLayout(new PointLabelLayout());
                pmgr.addLayout(bar.getPointLabelLayout());
            }

        } else if (ov instanceof LineChartOverlay) {
            LineChartOverlay lineChart = (LineChartOverlay) ov;

            if (lineChart.isVertexLabelOn()) {

                // If a line chart creates the point manager, its bounds are shifted by the
                // combined left and top margins and shrunk by overlayMargin; if another overlay
                // created it first, that overlay's outer-region bounds stay.
                if (pmgr == null) {
                    pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left,
                        -top + overlayMargin.top,
                        outerRegion.width - overlayMargin.left - overlayMargin.right,
                        outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                        ih);


                }
                lineChart.setPointLabelLayout(new PointLabelLayout());
                pmgr.addLayout(lineChart.getPointLabelLayout());

            }
        }
    }

    // Call normal curvelabels inits
    if (cmgr != null) {
        // Curve label rotation for the X and X2 sides follows whether their curve labels overlap.
        cmgr.xRotated =
        xCLOverlapped;
        cmgr.x2Rotated =
        x2CLOverlapped;
    }
    // The point-curve manager gets no horizontal shift step, while the point manager below uses
    // hLabelShiftDelta.
    if (pcmgr != null) {
        pcmgr.setMaxHLabelShift(
        maxHLabelShift);
        pcmgr.setMaxVLabelShift(
        maxVLabelShift);
        pcmgr.setHLabelShiftDelta(0);
        pcmgr.setVLabelShiftDelta(
        vLabelShiftDelta);
        pcmgr.layoutReady =
        true;
}
if (pmgr != null) {
pmgr.setMaxHLabelShift(
maxHLabelShift);
pmgr.setMaxVLabelShift(
maxVLabelShift);
pmgr.setHLabelShiftDelta(hLabelShiftDelta);
pmgr.setVLabelShiftDelta(
vLabelShiftDelta);
// showPointLabels picks the start state: 1 shows all point labels, 2 hides all, 3 hides each
// overlay's initial hide set; any other value leaves labels as they are.
switch (showPointLabels) {
case 1:
showAllPointLabels();
break;
case
2
:
hideAllPointLabels();
break;
case
3
:
for (int i = 0; i < getOverlays().size(); i++) {
Overlay plot = (Overlay) getOverlays().get(i);
if (plot.getInitialHideLabelObs() != null)
plot.hidePointLabels(plot.getInitialHideLabelObs());
}
break;
}
// layoutReady is set only after shift limits and the start state are in place.
pmgr.layoutReady =
true;
}
// Once set, drawParts refreshes bounds with updateLabelingBounds instead of rebuilding the
// managers.
labelingInited =
true;
}


public synchronized void drawParts(Graphics g) {

    // Nothing is drawn without a channel, with a negative width or height, or while hidden; zero
    // sizes still draw.
    if (channel == null) {
        return;
    }

    if ((width < 0) || (height < 0)) {
        return;
    }

    // Draw Nothing if invisible
    if (!visible) {
        return;
    }

// The first draw builds the label layouts; later draws only update their bounds.
if (!labelingInited) {
    initLabeling(g);
} else {
updateLabelingBounds();
}

channel.glClear(
2);
// The state of capability 14 is read before it is changed so it can be restored at the end of the
// method.
boolean textAntialiased = channel.glIsEnabled(14);

// axisDisplayAntialiased decides capability 14 for both the scene and the overlay drawing below.
if (axisDisplayAntialiased)
    channel.glEnable(14);
else
channel.glDisable(14);

// The full pass draws the whole network; the fast pass draws the same network after stripping axis
// labels, primary grid lines and wall fills.
if (!fastRender) {
channel.glDisable(
4);
networkRoot.draw(channel);
} else {
// Label flags and title fonts are saved per axis index so they can be restored after the draw;
// invisible axes are neither changed nor restored.
boolean[] labelsOn = new boolean[axes.size()];
Font[] titleFont = new Font[axes.size()];

if (axesVisible) {
for (int i = 0; i < axes.size(); i++) {
AbstractAxis axis = (AbstractAxis) axes.get(i);
if (axis.isVisible()) {
AxisStyle axisStyle = axis.getAxisStyle();
labelsOn[i] = axisStyle.isLabelsOn();
titleFont[i] = axisStyle.getTitleStyle().getFont();
axisStyle.setLabelsOn(false);
// The title font becomes a Lucida font with the same style and size for the duration of the fast
// pass.
axisStyle.getTitleStyle().setFont(new Font("Lucida", titleFont[i].getStyle(),
                                      titleFont[i].getSize()));
        }
}
}

// save grid visual styles and make the grid invisible
boolean side_vline = false;

 boolean side_hline = false;
 boolean side_wall = false;
 boolean back_vline = false;
 boolean back_hline = false;
 boolean back_wall = false;
 boolean floor_vline = false;

 boolean floor_hline = false;
 boolean floor_wall = false;

 // Only the primary side, back and floor grids are hidden; the secondary grids keep drawing. The
 // saved fill and line flags are written back after the draw.
 if (sideGrid != null) {
     side_wall = sideGrid.getStyle().isBackgroundOn();
     side_hline = sideGrid.getStyle().getHorizontalMajorLineStyle().isVisible();
     side_vline = sideGrid.getStyle().getVerticalMajorLineStyle().isVisible();
     setGridsVisible(sideGrid, false, false, false);
 }
 if (backGrid != null) {
     back_wall = backGrid.getStyle().isBackgroundOn();
     back_hline = backGrid.getStyle().getHorizontalMajorLineStyle().isVisible();
     back_vline = backGrid.getStyle().getVerticalMajorLineStyle().isVisible();
     setGridsVisible(backGrid, false, false, false);
}
if (floorGrid != null) {
floor_wall = floorGrid.getStyle().isBackgroundOn();
floor_hline = floorGrid.getStyle().getHorizontalMajorLineStyle().isVisible();
floor_vline = floorGrid.getStyle().getVerticalMajorLineStyle().isVisible();
setGridsVisible(floorGrid, false, false,
false);
}

channel.glDisable(
4);
networkRoot.draw(channel);

// Restoration uses the same visibility test as the save loop, so it reaches the axes changed
// above.
if (axesVisible) {
for (int i = 0; i < axes.size(); i++) {
AbstractAxis axis = (AbstractAxis) axes.get(i);
if (axis.isVisible()) {
AxisStyle axisStyle = axis.getAxisStyle();
axisStyle.setLabelsOn(labelsOn[i]);
axisStyle.getTitleStyle().setFont(titleFont[i]);
}
}
}

// restore the grid styles
if (sideGrid != null)
setGridsVisible(sideGrid, side_wall, side_hline, side_vline);
 if (backGrid != null)
 setGridsVisible(backGrid, back_wall, back_hline, back_vline);
 if (floorGrid != null)
 setGridsVisible(floorGrid, floor_wall, floor_hline, floor_vline);
}

// Capability 4 is off while the network draws in either pass and switched on for overlay drawing.
channel.glEnable(
4);

// Overlays are drawn in three passes by overlay position, 1, then 2, then 0; overlays with any
// other position are not drawn here.
int onum = overlays.size();

// Overlays at position 1 are drawn first

for (int i = 0; i < onum; i++) {
Overlay overlay = (Overlay) overlays.get(i);
if (overlay.isVisible() && overlay.getOverlayPosition() == 1)
overlay.draw(g);
}

// position 2 (draw next)
for (int i = 0; i < onum; i++) {
Overlay overlay = (Overlay) overlays.get(i);
if (overlay.isVisible() && overlay.getOverlayPosition() == 2)
overlay.draw(g);
}

// position 0 is drawn last, translated by the extrusion depth
channel.glPushMatrix();
// Position-0 overlays are drawn shifted one extrusion depth along z; the matrix push and pop keep
// that translation from reaching later drawing.
channel.glTranslate(
0, 0, extrusionDepth);
for (int i = 0; i < onum; i++) {
Overlay overlay = (Overlay) overlays.get(i);
if (overlay.isVisible() && overlay.getOverlayPosition() == 0)
overlay.draw(g);
}
channel.glPopMatrix();

// With curve labels on, unclipped overlay parts are drawn in the same position order and with the
// same translation as the clipped pass.
if (curveLabelsOn) {
// Unclipped parts in the same order as above

for (int i = 0; i < onum; i++) {
Overlay overlay = (Overlay) overlays.get(i);
if (overlay.isVisible() && overlay.getOverlayPosition() == 1)
overlay.drawNoneClipped(g);
}

for (int i = 0; i < onum; i++) {
Overlay overlay = (Overlay) overlays.get(i);
if (overlay.isVisible() && overlay.getOverlayPosition() == 2)
overlay.drawNoneClipped(g);
}

channel.glPushMatrix();
channel.glTranslate(
0, 0, extrusionDepth);
for (int i = 0; i < onum; i++) {
Overlay overlay = (Overlay) overlays.get(i);
if (overlay.isVisible() && overlay.getOverlayPosition() == 0)
overlay.drawNoneClipped(g);
}
channel.glPopMatrix();
}
// Restores capability 14 to its state on entry.
if (textAntialiased)
    channel.glEnable(14);
else
channel.glDisable(14);

}

/**
 * Overrides the inherited selection drawing with nothing.
 */
public void drawSelection(Graphics g) {
// no selection rectangles in 3D
}

/**
 * Sets a grid's fill and both major line visibilities together and ignores a null grid; drawParts
 * uses it to hide grids and then restore them.
 */
private void setGridsVisible(Grid grid, boolean wall, boolean hLine, boolean vLine) {
if (grid != null) {
grid.getStyle().setBackgroundOn(wall);
grid.getStyle().getHorizontalMajorLineStyle().setVisible(hLine);
grid.getStyle().getVerticalMajorLineStyle().setVisible(vLine);
}
}

/**
 * Probing is not supported here; always returns null.
 */
public ProbeResult probe(Point p, Dimension d) {
return null;
}

/**
 * Does nothing, so probing an overlay adds no result here.
 */
protected void tryProbe(Overlay elem, Point p, Dimension d, Stack nameStack) {
}

/**
 * No image map is produced for the 3D view; callers get null.
 */
public ImageMap getImageMap() {
return null;
}

/**
 * Stores the current view of the axis set if none is stored yet.
 */
protected void setView() {
// Only the first view is cached; invalidateView clears it so the next call reads the axis set
// again, and nothing is cached before setEncoders has created the axis set.
if (axisSet != null && view == null) view = axisSet.getView();
}

/**
 * The grid getters return the fields as they stand, null until setEncoders builds the grids.
 */
public Grid getSideGrid() {
return sideGrid;
}

public Grid getBackGrid() {
return backGrid;
}

public Grid getFloorGrid() {
return floorGrid;
}

/*
 * notify the view to be changed
 */
public void invalidateView() {
view = null;
}

/**
 * Null until the first setEncoders call.
 */
public AxisSet getAxisSet() {
return axisSet;
}

}
