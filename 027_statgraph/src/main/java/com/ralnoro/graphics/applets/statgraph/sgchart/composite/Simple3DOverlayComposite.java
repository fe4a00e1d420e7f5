/*
 * Draws a 3D chart through a GL channel. setEncoders must run first: it gives each axis a
 * PositionEncoder and shares that encoder with the overlays bound to the axis. It also builds a 3D
 * axis per dimension, the side, floor and back grids and an optional wire box, and adds them to
 * network roots. updatePrefs and updateRegions supply the inner margins, z offsets and depth that
 * updateEncoders turns into encoder output ranges and axis lengths. drawParts then draws the
 * network, the overlays and the wire box in that order. setView caches a view distance until
 * invalidateView clears it.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BiVarHistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.gl.AxisSet;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.InitAction;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.util.Stack;
import java.util.Vector;

/**
 * Adds a depth axis to the 2D composite. The inherited axes, overlays, A2ODV, wall, channel,
 * margin and region fields feed the 3D network built here, and every axis in axes is cast to
 * VRectAxis.
 */
public class Simple3DOverlayComposite
        extends Simple2DOverlayComposite
        implements MarginInterface {

  /**
   * Pixel insets at the two ends of the depth axis. updateEncoders maps z data onto [zOffsetMax,
   * depth - zOffsetMin].
   */
  protected double zOffsetMin = 0;
  protected double zOffsetMax = 0;

  /**
   * Length of the z axis in pixels, set by updateRegions.
   */
  protected int depth;
  /**
   * When true, drawParts hides axis labels and all grid lines and walls while the network draws.
   * It also puts surface overlays in fast mode and draws histograms as edges only.
   */
  protected boolean fastRender = false;

  /**
   * networkRoot holds the axes and grids. networkRoot2 holds only the wire box, so the box can be
   * drawn after the overlays.
   */
  private NetworkRoot networkRoot;
  private NetworkRoot networkRoot2;

  /**
   * Created by the first setEncoders call and null before it; setView checks for that.
   */
  protected AxisSet axisSet;

  private Grid floorGrid;
  private Grid backGrid;
  private Grid sideGrid;
  private Box wireBox;
  /**
   * Cached result of axisSet.getView. Only element 2 is read, and invalidateView resets it.
   */
  private double[] view;

  /**
   * Wire box created at most once and put in the network only while setView measures the view.
   */
  private Box tmpBox = null;


  public void setFastRender(boolean fastRender) {
    this.fastRender = fastRender;
  }

  public boolean isFastRender() {
    return fastRender;
  }

  /**
   * Synchronized on the same monitor as drawParts, so the network is not changed while a frame
   * draws. Axes, grids and wire box are each built only while their field is null. Later calls
   * refresh encoder ranges and types, but they do not restyle grids that already exist.
   */
  public synchronized void setEncoders() {
    // The network root and axis set are created once, on the current channel, with projection 1
    // and lighting set up at creation.
    if (axisSet == null) {
      // Create an instance of AxisSet to manage our network ...
      networkRoot = new NetworkRoot(channel);
        axisSet = new AxisSet(networkRoot);
        axisSet.setProjection(1);
        axisSet.setupLighting();
    }

    for (int i = 0; i < axes.size(); i++) {
      AbstractAxis axis = (AbstractAxis) axes.get(i);
      byte dim = axis.getDimension();

      // An existing PositionEncoder is kept and given the axis's current range. Any other encoder
      // is replaced by a new PositionEncoder. Only a newly made dimension-3 encoder is set
      // reversed; a reused one keeps its earlier flag.
      DataRange range = axis.getDataRange(dim);
      Encoder currEncoder = axis.getEncoder(axis.getDimension());
      PositionEncoder posEncoder;
      if (currEncoder instanceof PositionEncoder) {
        posEncoder = (PositionEncoder)currEncoder;
        posEncoder.setRange(range);
      }
      else {
        posEncoder = new PositionEncoder(range);
        if (dim == 3) {
          posEncoder.setReversed(true);
        }
      }

      // Log and time axes set encoder type 1 and 2. For a discrete axis, tick value order 1 or 2
      // is passed through and any other value becomes order 0.
      switch (axis.getType()) {
        case AbstractAxis.LOG:
          posEncoder.setType(1);
          break;
        case AbstractAxis.TIME:
          posEncoder.setType(2);
          break;
        case AbstractAxis.DISCRETE:
          if (axis.getTickValueOrder() == 1) {
            posEncoder.setOrder(1);
          }
          else if (axis.getTickValueOrder() == 2) {
            posEncoder.setOrder(2);
          }
          else {
            posEncoder.setOrder(0);
          }
          break;
        default:
          break;
      }

      RectangularAxis vtkAxis = null;

      // Each axis gets its 3D axis only once, built from the encoder's value map. Dimensions 1, 2
      // and 3 use the X, Y and Z factory methods.
      if (((VRectAxis) axis).getVTKAxis() == null) {
        NumericMap map = (NumericMap) posEncoder.getValueMap();
        if (dim == 1) {
          vtkAxis = axisSet.newXAxis(map);
        }
        else if (dim == 2) {
          vtkAxis = axisSet.newYAxis(map);
        }
        else if (dim == 3) {
          vtkAxis = axisSet.newZAxis(map);
        }
        ( (VRectAxis) axis).setVTKAxis(vtkAxis);
        axisSet.getNetworkRoot().addElement(vtkAxis);
      }

      // Stored back so the grid loop below and updateEncoders find this same encoder on the axis.
      axis.setEncoder(axis.getDimension(), posEncoder);

      // Get the overlays which use this particular axis
      Vector overlayDims = (Vector)A2ODV.get(axis);

      // If there are no overlays on this axis, then move on to the next one ...
      if (overlayDims == null) {
        continue;
      }

      // Every overlay dimension bound to this axis receives the same encoder instance. Output
      // limits set later by updateEncoders therefore reach the overlays without binding them
      // again.
      int onum = overlayDims.size();
      byte dimension = 0;
      for (int j = 0; j < onum; j++) {
        OverlayDimension overlayDim = (OverlayDimension) overlayDims.elementAt(j);
        Overlay overlay = overlayDim.getOverlay();
        dimension = overlayDim.getDimension();
        overlay.setEncoder(dimension, posEncoder);
      }
    }

    // Grids are built only if the wall is visible or at least one axis shows grid lines. Each map
    // prefers the encoder's axis label map and falls back to its value map.
    if (wall.isVisible() || isGridLineVisible()) {
      NumericMap xmap = null;
      NumericMap ymap = null;
      NumericMap zmap = null;

      LineAttrs xGrid = null;
      LineAttrs yGrid = null;
      LineAttrs zGrid = null;

      boolean xVis = false;
      boolean yVis = false;
      boolean zVis = false;


      // If several axes share a dimension, the last one in axes supplies that dimension's map,
      // style and visibility.
      for (int i = 0; i < axes.size(); i++) {
        VRectAxis axis = (VRectAxis) axes.get(i);
        PositionEncoder posEncoder = (PositionEncoder) axis.getEncoder(axis.getDimension());

        if (axis.getDimension() == 1) {
          xmap = ((posEncoder.getAxisLabelMap() != null) ? 
              (NumericMap) posEncoder.getAxisLabelMap() : 
                (NumericMap) posEncoder.getValueMap());
          xGrid = axis.getGridStyle();
          xVis = axis.isGridVisible();
        }
        else if (axis.getDimension() == 2) {
          ymap = ((posEncoder.getAxisLabelMap() != null) ? 
              (NumericMap) posEncoder.getAxisLabelMap() : 
                (NumericMap) posEncoder.getValueMap());
          yGrid = axis.getGridStyle();
          yVis = axis.isGridVisible();
        }
        else if (axis.getDimension() == 3) {
          zmap = ((posEncoder.getAxisLabelMap() != null) ? 
              (NumericMap) posEncoder.getAxisLabelMap() :
                (NumericMap) posEncoder.getValueMap());
          zGrid = axis.getGridStyle();
          zVis = axis.isGridVisible();
        }
      }

      // The side grid's horizontal major lines take the y axis grid style and visibility, and its
      // vertical lines take the z axis's. Border and background come from the wall's edge and fill
      // styles, and a missing style leaves the grid's defaults.
      if (sideGrid == null) {
        sideGrid = axisSet.newSideGrid(ymap, zmap);
        sideGrid.getStyle().setLinkedLineAttributes(false);
        sideGrid.getStyle().setBackgroundOn(wall.isFillOn());
        sideGrid.getStyle().setBorderOn(wall.isEdgeOn());
        sideGrid.getStyle().getBorderLineStyle().setColor(wall.getEdgeStyle().
            getColor());
        sideGrid.getStyle().getBorderLineStyle().setWidth(wall.getEdgeStyle().
            getWidth());
        sideGrid.getStyle().getBorderLineStyle().setStippleFactor(wall.
            getEdgeStyle().getStippleFactor());
        sideGrid.getStyle().getBorderLineStyle().setStipplePattern(wall.
            getEdgeStyle().getStipplePattern());
        sideGrid.getStyle().setBackgroundColor(wall.getFillStyle().getColor());
        sideGrid.getStyle().getHorizontalMajorLineStyle().setVisible(yVis);
        if (yGrid != null) {
          sideGrid.getStyle().getHorizontalMajorLineStyle().setColor(yGrid.getColor());
          sideGrid.getStyle().getHorizontalMajorLineStyle().setWidth(yGrid.getWidth());
          sideGrid.getStyle().getHorizontalMajorLineStyle().setStippleFactor(yGrid.
              getStippleFactor());
          sideGrid.getStyle().getHorizontalMajorLineStyle().setStipplePattern(yGrid.
              getStipplePattern());
        }
        sideGrid.getStyle().getVerticalMajorLineStyle().setVisible(zVis);
        if (zGrid != null) {
          sideGrid.getStyle().getVerticalMajorLineStyle().setColor(zGrid.getColor());
          sideGrid.getStyle().getVerticalMajorLineStyle().setWidth(zGrid.getWidth());
          sideGrid.getStyle().getVerticalMajorLineStyle().setStippleFactor(zGrid.
              getStippleFactor());
          sideGrid.getStyle().getVerticalMajorLineStyle().setStipplePattern(zGrid.
              getStipplePattern());
        }
        networkRoot.addElement(sideGrid);
      }

      // The floor grid pairs z (horizontal lines) with x (vertical lines). Wall styling is copied
      // as for the side grid.
      if (floorGrid == null) {
        floorGrid = axisSet.newFloorGrid(zmap, xmap);
        floorGrid.getStyle().setLinkedLineAttributes(false);
        floorGrid.getStyle().setBackgroundOn(wall.isFillOn());
        floorGrid.getStyle().setBorderOn(wall.isEdgeOn());
        floorGrid.getStyle().getBorderLineStyle().setColor(wall.getEdgeStyle().
            getColor());
        floorGrid.getStyle().getBorderLineStyle().setWidth(wall.getEdgeStyle().
            getWidth());
        floorGrid.getStyle().getBorderLineStyle().setStippleFactor(wall.
            getEdgeStyle().getStippleFactor());
        floorGrid.getStyle().getBorderLineStyle().setStipplePattern(wall.
            getEdgeStyle().getStipplePattern());
        floorGrid.getStyle().setBackgroundColor(wall.getFillStyle().getColor());
        floorGrid.getStyle().getHorizontalMajorLineStyle().setVisible(zVis);
        if (zGrid != null) {
          floorGrid.getStyle().getHorizontalMajorLineStyle().setColor(zGrid.
              getColor());
          floorGrid.getStyle().getHorizontalMajorLineStyle().setWidth(zGrid.
              getWidth());
          floorGrid.getStyle().getHorizontalMajorLineStyle().setStippleFactor(
              zGrid.getStippleFactor());
          floorGrid.getStyle().getHorizontalMajorLineStyle().setStipplePattern(
              zGrid.getStipplePattern());
        }
        floorGrid.getStyle().getVerticalMajorLineStyle().setVisible(xVis);
        if (xGrid != null) {
          floorGrid.getStyle().getVerticalMajorLineStyle().setColor(xGrid.
              getColor());
          floorGrid.getStyle().getVerticalMajorLineStyle().setWidth(xGrid.
              getWidth());
          floorGrid.getStyle().getVerticalMajorLineStyle().setStippleFactor(
              xGrid.getStippleFactor());
          floorGrid.getStyle().getVerticalMajorLineStyle().setStipplePattern(
              xGrid.getStipplePattern());
        }
        networkRoot.addElement(floorGrid);
      }

      // The back grid pairs y (horizontal lines) with x (vertical lines). Wall styling is copied
      // as for the other grids.
      if (backGrid == null) {
        backGrid = axisSet.newBackGrid(ymap, xmap);
        backGrid.getStyle().setLinkedLineAttributes(false);
        backGrid.getStyle().setBackgroundOn(wall.isFillOn());
        backGrid.getStyle().setBorderOn(wall.isEdgeOn());
        backGrid.getStyle().getBorderLineStyle().setColor(wall.getEdgeStyle().
            getColor());
        backGrid.getStyle().getBorderLineStyle().setWidth(wall.getEdgeStyle().
            getWidth());
        backGrid.getStyle().getBorderLineStyle().setStippleFactor(wall.
            getEdgeStyle().getStippleFactor());
        backGrid.getStyle().getBorderLineStyle().setStipplePattern(wall.
            getEdgeStyle().getStipplePattern());
        backGrid.getStyle().setBackgroundColor(wall.getFillStyle().getColor());
        backGrid.getStyle().getHorizontalMajorLineStyle().setVisible(yVis);

        if (yGrid != null) {
          backGrid.getStyle().getHorizontalMajorLineStyle().setColor(yGrid.getColor());
          backGrid.getStyle().getHorizontalMajorLineStyle().setWidth(yGrid.getWidth());
          backGrid.getStyle().getHorizontalMajorLineStyle().setStippleFactor(yGrid.
              getStippleFactor());
          backGrid.getStyle().getHorizontalMajorLineStyle().setStipplePattern(yGrid.
              getStipplePattern());
        }

        backGrid.getStyle().getVerticalMajorLineStyle().setVisible(xVis);
        if (xGrid != null) {
          backGrid.getStyle().getVerticalMajorLineStyle().setColor(xGrid.getColor());
          backGrid.getStyle().getVerticalMajorLineStyle().setWidth(xGrid.getWidth());
          backGrid.getStyle().getVerticalMajorLineStyle().setStippleFactor(xGrid.
              getStippleFactor());
          backGrid.getStyle().getVerticalMajorLineStyle().setStipplePattern(xGrid.
              getStipplePattern());
        }
        networkRoot.addElement(backGrid);
      }
    }

    // The wire box takes color, line pattern and width from the wall edge style. It lives in its
    // own root, which drawParts draws last.
    if (wall.isCube()) {
      if (wireBox == null) {
        wireBox = axisSet.newWireBox();
        LineAttrs edgeStyle = wall.getEdgeStyle();
        wireBox.color.setValue(edgeStyle.getColor());
        wireBox.edgePattern.setValue(edgeStyle.getLinePattern());
        wireBox.edgeWidth.setValue(edgeStyle.getWidth());
        networkRoot2 = new NetworkRoot(channel);
        networkRoot2.addElement(wireBox);
      }
    }
  }

  /**
   * Returns true as soon as any axis has grid lines visible, and false when axes is empty.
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
   * Sets each encoder's output range and limits from the margins and depth, then sizes the axis
   * set and links grid line offsets to axis label offsets. It calls getVTKAxis on every axis, so
   * setEncoders must have run. Example for x: with left margin 20, right margin 10 and inner width
   * 300, outMin is 20, outMax is 320, upperLim is 330 and xSize is 330.
   */
  public void updateEncoders() {
    int anum = axes.size();

    double outMin = 0;
    double outMax = 0;
    double lowerLim = 0;
    double upperLim = 0;

    // A dimension with no axis keeps size 1 in setSize.
    double xSize = 1;
    double ySize = 1;
    double zSize = 1;

    boolean updateAxisLength = false;

    for (int i = 0; i < anum; i++) {
      AbstractAxis axis = (AbstractAxis) axes.get(i);
      byte dim = axis.getDimension();

      // Compute the output range and axis length for this dimension
      if (dim == 1) {
        outMin = innerMargin.left;

        outMax = (innerRegion.width + innerMargin.left);

        lowerLim = 0;
        upperLim = outMax + innerMargin.right;

        xSize = upperLim - lowerLim;
        updateAxisLength = ((VRectAxis)axis).getVTKAxis().getLength() != xSize;
      }
      else if (dim == 2) {
        outMin = innerMargin.bottom;
        outMax = (innerRegion.height + innerMargin.bottom);

        lowerLim = 0;
        upperLim = outMax + innerMargin.top;

        ySize = upperLim - lowerLim;
        updateAxisLength = ((VRectAxis)axis).getVTKAxis().getLength() != ySize;
      }
      else if (dim == 3) {
        // Example: with depth 400, zOffsetMin 5 and zOffsetMax 8, z maps onto 8 to 395 within
        // limits 0 to 400.
        outMin = (zOffsetMax);
        outMax = (depth - zOffsetMin);

        lowerLim = 0;
        upperLim = depth;

        zSize = upperLim - lowerLim;
        updateAxisLength = ((VRectAxis)axis).getVTKAxis().getLength() != zSize;
      }

      PositionEncoder posEncoder = (PositionEncoder) axis.getEncoder(axis.getDimension());
      // Only when a bound differs is the encoder updated and its value map re-initialised, so
      // unchanged layouts skip that work.
      if (outMin != posEncoder.getOutputMin() || outMax != posEncoder.getOutputMax() ||
          lowerLim != posEncoder.getLowerLimit() ||
          upperLim != posEncoder.getUpperLimit()) {

        posEncoder.setOutputMin(outMin);
        posEncoder.setOutputMax(outMax);
        posEncoder.setLowerLimit(lowerLim);
        posEncoder.setUpperLimit(upperLim);

        axis.setEncoder(axis.getDimension(), posEncoder);
        posEncoder.getValueMap().init(new InitAction(null));
      }
      // Uses the same limits just compared, so the 3D axis length matches the encoder's full span.
      if (updateAxisLength) {
        ((VRectAxis)axis).getVTKAxis().setLength(upperLim - lowerLim);
      }
    }

    // The box takes the three spans computed above.
    axisSet.setSize(xSize, ySize, zSize);

    NumericPipe xOffset = null;
    NumericPipe yOffset = null;
    NumericPipe zOffset = null;

    // Collects each axis's labelOffset pipe. The connections below are made again on every call,
    // so the grid lines follow the axis label offsets.
    for (int i = 0; i < axes.size(); i++) {
      VRectAxis axis = (VRectAxis) axes.get(i);
      if (axis.getDimension() == 1) {
          xOffset = axis.getVTKAxis().labelOffset;
      }
      else if (axis.getDimension() == 2) {
        yOffset = axis.getVTKAxis().labelOffset;
      }
      else if (axis.getDimension() == 3) {
        zOffset = axis.getVTKAxis().labelOffset;
      }
    }

    // Connect the grids to the axes
    if (backGrid != null) {
      if (yOffset != null) {
        backGrid.horizontalLineOffset.connectFrom(yOffset);
      }
      if (xOffset != null) {
        backGrid.verticalLineOffset.connectFrom(xOffset);
      }
    }

    if (sideGrid != null) {
      if (yOffset != null) {
        sideGrid.horizontalLineOffset.connectFrom(yOffset);
      }
      if (zOffset != null) {
        sideGrid.verticalLineOffset.connectFrom(zOffset);
      }
    }

    if (floorGrid != null) {
      if (zOffset != null) {
        floorGrid.horizontalLineOffset.connectFrom(zOffset);
      }
      if (xOffset != null) {
        floorGrid.verticalLineOffset.connectFrom(xOffset);
      }
    }
  }


  /**
   * Turns overlay preferred offsets and axis absolute offsets into inner margins and z offsets.
   * Example: an overlay offset of 7 on x gives ceil(3.5) = 4, and 9 on z gives 5. Left and right
   * then become max(4, 5) = 5, unless an axis offset replaces them.
   */
  public void updatePrefs() {
    double xOffSet = 0;
    double yOffSet = 0;
    double zOffset = 0;

    double offset = 0;

    for (int i = 0; i < overlays.size(); i++) {
      Overlay overlay = (Overlay) overlays.get(i);

      offset = overlay.getPreferredOffset((byte) 1);
      if (offset > 0) {
        xOffSet = Math.max(xOffSet, Math.ceil(offset / 2));
      }

      offset = overlay.getPreferredOffset((byte) 2);
      if (offset > 0) {
        yOffSet = Math.max(yOffSet, Math.ceil(offset / 2));
      }

      offset = overlay.getPreferredOffset((byte) 3);
      if (offset > 0) {
        zOffset = Math.max(zOffset, Math.ceil(offset / 2));
      }

    }

    // From overlays the z offsets only ever grow across calls. The axis offsets applied further
    // down can set them to any non-negative value.
    zOffsetMin = Math.max(zOffsetMin, zOffset);
    zOffsetMax = Math.max(zOffsetMax, zOffset);

    // Left and right margins reserve the larger of the x and z half-offsets. Top and bottom use
    // the y half-offset.
    int left = (int) (Math.max(xOffSet, zOffset));
    int right = left;
    int bottom = (int) yOffSet;
    int top = bottom;

    // Double.MAX_VALUE marks a dimension with no axis. The smallest absolute offset among that
    // dimension's axes wins, and a negative result keeps the overlay-based value.
    double xStartOffset = Double.MAX_VALUE;
    double xEndOffset = Double.MAX_VALUE;
    double yStartOffset = Double.MAX_VALUE;
    double yEndOffset = Double.MAX_VALUE;
    double zStartOffset = Double.MAX_VALUE;
    double zEndOffset = Double.MAX_VALUE;

    for (int i = 0; i < axes.size(); i++) {
      VRectAxis axis = (VRectAxis) axes.get(i);

      byte dim = axis.getDimension();

      if (dim == 1) {
        xStartOffset = Math.min(xStartOffset, axis.getAbsStartOffset());
        xEndOffset = Math.min(xEndOffset, axis.getAbsEndOffset());
      }
      else if (dim == 2) {
        yStartOffset = Math.min(yStartOffset, axis.getAbsStartOffset());
        yEndOffset = Math.min(yEndOffset, axis.getAbsEndOffset());
      }
      else if (dim == 3) {
        zStartOffset = Math.min(zStartOffset, axis.getAbsStartOffset());
        zEndOffset = Math.min(zEndOffset, axis.getAbsEndOffset());
      }
    }

    if (xStartOffset >= 0 && xStartOffset != Double.MAX_VALUE) {
      left = (int) (xStartOffset);
    }

    if (xEndOffset >= 0 && xEndOffset != Double.MAX_VALUE) {
      right = (int) (xEndOffset);
    }

    if (yStartOffset >= 0 && yStartOffset != Double.MAX_VALUE) {
      bottom = (int) (yStartOffset);
    }

    if (yEndOffset >= 0 && yEndOffset != Double.MAX_VALUE) {
      top = (int) (yEndOffset);
    }

    if (zStartOffset >= 0 && zStartOffset != Double.MAX_VALUE) {
      zOffsetMin = zStartOffset;
    }

    if (zEndOffset >= 0 && zEndOffset != Double.MAX_VALUE) {
      zOffsetMax = zEndOffset;
    }

    // Insets take the order top, left, bottom, right.
    setInnerMargin(new Insets(top, left, bottom, right));
  }
  
  /**
   * Depth is taken after the superclass sets the regions. For example, a 640 by 480 outer region
   * gives a depth of 640.
   */
  protected void updateRegions() {
    super.updateRegions();
    depth = Math.max(outerRegion.width, outerRegion.height);
  }

  /**
   * Returns without drawing when there is no channel, when either size is negative or when the
   * composite is hidden. Capability 4 is disabled while the network draws and enabled for the
   * overlays.
   */
  public synchronized void drawParts(Graphics g) {
    if (channel == null) {
      return;
    }

    if (width < 0 || height < 0) {
      return;
    }

    if (!visible) {
      return;
    }
    // Clear the background
    channel.glClear(2);

    // Records whether capability 14 was on, so it can be restored once the axes are drawn.
    // axisDisplayAntialiased decides its state during the network draw.
    boolean textAntialiased = channel.glIsEnabled(14);

    if (axisDisplayAntialiased) {
      channel.glEnable(14);
    }
    else {
      channel.glDisable(14);
    }

    if (!fastRender) {
      channel.glDisable(4);
      networkRoot.draw(channel);
    }
    else {
      // Per-axis label flags and title fonts are saved in arrays indexed like axes. Visible axes
      // then get labels off and a Lucida title font of the same style and size. Only visible axes
      // are changed, and only they are restored.
      boolean labelsOn[] = new boolean[axes.size()];
      Font titleFont[] = new Font[axes.size()];

      if (axesVisible) {
        for (int i = 0; i < axes.size(); i++) {
          AbstractAxis axis = (AbstractAxis) axes.get(i);
          if (axis.isVisible()) {
            AxisStyle axisStyle = axis.getAxisStyle();

            labelsOn[i] = axisStyle.isLabelsOn();
            titleFont[i] = axisStyle.getTitleStyle().getFont();

            axisStyle.setLabelsOn(false);
            axisStyle.getTitleStyle().setFont(new Font("Lucida", titleFont[i].getStyle(), titleFont[i].getSize()));
          }
        }
      }

      // Each existing grid's background and major line visibility are saved and then all hidden
      // for the fast draw. They are restored through setGridsVisible afterwards; borders are not
      // touched.
      boolean side_vline = false;
      boolean side_hline = false;
      boolean side_wall = false;

      boolean back_vline = false;
      boolean back_hline = false;
      boolean back_wall = false;

      boolean floor_vline = false;
      boolean floor_hline = false;
      boolean floor_wall = false;

      if (sideGrid != null) {
        side_wall = sideGrid.getStyle().isBackgroundOn();

        side_hline =
            sideGrid.getStyle().getHorizontalMajorLineStyle().isVisible();
        side_vline =
            sideGrid.getStyle().getVerticalMajorLineStyle().isVisible();

        setGridsVisible(sideGrid, false, false, false);
      }

      if (backGrid != null) {
        back_wall = backGrid.getStyle().isBackgroundOn();

        back_hline =
            backGrid.getStyle().getHorizontalMajorLineStyle().isVisible();
        back_vline =
            backGrid.getStyle().getVerticalMajorLineStyle().isVisible();

        setGridsVisible(backGrid, false, false, false);
      }

      if (floorGrid != null) {
        floor_wall = floorGrid.getStyle().isBackgroundOn();

        floor_hline =
            floorGrid.getStyle().getHorizontalMajorLineStyle().isVisible();
        floor_vline =
            floorGrid.getStyle().getVerticalMajorLineStyle().isVisible();

        setGridsVisible(floorGrid, false, false, false);
      }

      channel.glDisable(4);
      networkRoot.draw(channel);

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

      if (sideGrid != null) {
        setGridsVisible(sideGrid, side_wall, side_hline, side_vline);
      }

      if (backGrid != null) {
        setGridsVisible(backGrid, back_wall, back_hline, back_vline);
      }

      if (floorGrid != null) {
        setGridsVisible(floorGrid, floor_wall, floor_hline, floor_vline);
      }
    }

    if (textAntialiased) {
      channel.glEnable(14);
    }
    else {
      channel.glDisable(14);
    }

    channel.glEnable(4);

    // Iterate over the overlays
    int onum = overlays.size();
    // Overlays draw in list order on top of the network. The surface fast mode is reapplied on
    // every frame, so a change to fastRender takes effect on the next draw.
    for (int i = 0; i < onum; i++) {
      Overlay overlay = (Overlay) overlays.get(i);
      if (overlay.isVisible()) {
        
        if (overlay instanceof SurfaceOverlay) {
          SurfaceOverlay surfaceOverlay = (SurfaceOverlay) overlay;
          if (fastRender) {
            surfaceOverlay.enableFastRender();
          }
          else {
            surfaceOverlay.disableFastRender();
          }
        }

        boolean fillOn = true;
        boolean edgeOn = false;

        // A histogram's fill and edge flags are saved, forced to edges only in fast mode, and
        // restored after drawing, so its stored settings never change.
        if (overlay instanceof BiVarHistogramOverlay) {
          BiVarHistogramOverlay bvh = (BiVarHistogramOverlay)overlay;
          fillOn = bvh.isFillOn();
          edgeOn = bvh.isEdgeOn();
          
          if (fastRender) {
            bvh.setFillOn(false);
            bvh.setEdgeOn(true);
          }
        }

        overlay.draw(g);
        if (overlay instanceof BiVarHistogramOverlay) {
          BiVarHistogramOverlay bvh = (BiVarHistogramOverlay)overlay;
          bvh.setFillOn(fillOn);
          bvh.setEdgeOn(edgeOn);
        }

      }
    }

    // The wire box draws over the overlays. networkRoot2 exists only if setEncoders ran while the
    // wall was a cube.
    if (wall.isCube()) {
      networkRoot2.draw(channel);
    }
  }

  /**
   * Selection drawing does nothing in this composite.
   */
  public void drawSelection(Graphics g) {
  }

  /**
   * Ignores a null grid. Otherwise sets the background and both major line visibilities.
   */
  private void setGridsVisible(Grid grid, boolean wall, boolean hLine, boolean vLine) {
    if (grid != null) {
      grid.getStyle().setBackgroundOn(wall);
      grid.getStyle().getHorizontalMajorLineStyle().setVisible(hLine);
      grid.getStyle().getVerticalMajorLineStyle().setVisible(vLine);
    }
  }

  /**
   * Probing always returns null here.
   */
  public ProbeResult probe(Point point, Dimension size) {
    return null;
  }

  /**
   * Probe traversal does nothing in this composite.
   */
  protected void tryProbe(Point point, Dimension size, Stack nameStack) {
  }

  /**
   * Always returns null; there is no image map for this composite.
   */
  public ImageMap getImageMap() {
    return null;
  }

  /**
   * Applies zoom on every call, but computes the view only when none is cached. The wire box, and
   * a temporary box when nothing else gives the scene an extent, join networkRoot just while
   * getView measures. Later calls reuse view[2] with the new azimuth and incline until
   * invalidateView runs.
   */
  protected void setView(double azimuth, double incline, double zoom) {
    if (axisSet != null) {
      axisSet.setZoom(zoom);

      if (view == null) {
        // The wire box normally lives only in networkRoot2, so it is added here so getView
        // measures it, and removed again below.
        if (wireBox != null) {
          networkRoot.addElement(wireBox);
        }

        // Without walls, grid lines or a wire box, a temporary box gives the view its extent
        boolean addTmpBox = false;
        if (!wall.isVisible() && !isGridLineVisible() && wireBox == null) {
          if (tmpBox == null)
            tmpBox = axisSet.newWireBox();

          networkRoot.addElement(tmpBox);
          addTmpBox = true;
        }

        view = axisSet.getView(azimuth, incline);

        if (wireBox != null) {
          networkRoot.removeElement(wireBox);
        }

        if (addTmpBox) {
          networkRoot.removeElement(tmpBox);
        }
      }

      axisSet.setView(azimuth, incline, view[2]);
    }
  }

  /**
   * Null until setEncoders builds the grid, which needs a visible wall or grid lines.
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

  /**
   * Null unless setEncoders ran while the wall was a cube.
   */
  public Box getWireBox() {
    return wireBox;
  }

  /**
   * Makes the next setView call compute the view again from the current network.
   */
  public void invalidateView() {
    view = null;
  }

}
