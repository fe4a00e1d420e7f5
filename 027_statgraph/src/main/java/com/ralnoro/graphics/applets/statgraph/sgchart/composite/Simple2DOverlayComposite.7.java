package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.ler.LargestEmptyRectangle;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineChartOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.TimeSeriesOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Composite of 2D overlays that also manages the point and curve label layouts of its overlays.
 */
public class Simple2DOverlayComposite implements RangeChangeListener, MarginInterface, MarginChangeInterface, OneDPlotInterface, UserDefinedMarkerInterface {

    protected Insets overlayMargin = new Insets(0, 0, 0, 0);

    protected Insets innerMargin = new Insets(0,0,0,0);

    protected ArrayList overlays = new ArrayList();

    protected Rectangle innerRegion  = new Rectangle(0, 0, 0, 0);

    protected Rectangle outerRegion = new Rectangle(0, 0, 0, 0);

    /**
     * Second margin / region pair. Label bounds combine both pairs, taking the larger margins and
     * the smaller width and height.
     */
    protected Insets innerMargin2 = new Insets(0,0,0,0);
    protected Rectangle innerRegion2  = new Rectangle(0, 0, 0, 0);

    // point label layout manager
    protected PointLabelLayoutManager pmgr  = null;

    protected int maxHLabelShift = 80;

    protected int maxVLabelShift = 72;

    /**
     * Horizontal delta for the point label manager. A separate point curve label manager gets 0
     * instead, while the vertical delta applies to both.
     */
    protected int hLabelShiftDelta  = 4;

    protected int vLabelShiftDelta  = 3;

    // curve label layout manager
    protected CurveLabelLayoutManager cmgr  = null;

    /** Point label layout manager for point curve labels; may be the same as pmgr. */
    protected PointLabelLayoutManager pcmgr  = null;

    /** 1 shows all point labels, 2 hides all, 3 hides each overlay's initially hidden observations. */
    protected int showPointLabels = 0;

    /** When set, the point label layout manager uses a fixed font. */
    private boolean brokenAxis = false;

    /**
    * Passed to the curve label layout manager as its xRotated / x2Rotated flags.
    */
    boolean xCLOverlapped = false;
    boolean x2CLOverlapped = false;

    /** Set once initLabeling has created the label layout managers. */
     public boolean labelingInited = false;

     /**
     * Creates the point and curve label layout managers and gives each overlay that
     * needs labeling its label layout. The show / hide point label option is applied on every call.
     */
     protected void initLabeling(Graphics g) {
          // Use the larger margins and the smaller inner region of both overlay sets.
          int left = Math.max(innerMargin.left, innerMargin2.left);
          int top = Math.max(innerMargin.top, innerMargin2.top);
          int bottom = Math.max(innerMargin.bottom, innerMargin2.bottom);
          // Example: inner region widths of 300 and 285 give iw 285, and left margins of 30 and 45
          // give left 45. Labels then stay inside whichever inner region is tighter.
          int iw = Math.min(innerRegion.width, innerRegion2.width);
          int ih = Math.min(innerRegion.height, innerRegion2.height);

          // Curve label bounds span the whole outer region. The origin is moved by the left and
          // bottom margins, whereas the point label managers move it by the left and top margins.
          Rectangle clipBounds = new Rectangle(-left, -bottom, outerRegion.width, outerRegion.height);

          // Managers are created lazily by the first overlay that needs one, and every later
          // overlay shares it. Their bounds are fixed at creation, and updateLabelingBounds
          // refreshes them later.
          for (int i = 0; i < overlays.size(); i++) {
              Overlay ov = (Overlay)overlays.get(i);
              if (ov instanceof ScatterOverlay) {
                  ScatterOverlay scat = (ScatterOverlay)ov;
                  // Collects every reason this scatter needs its network connected, so
                  // connectNetwork runs at most once and only after all of its layouts are added.
                  boolean needConnect = false;

                  if ((scat.isLabelVisible() && scat.isLabelCollisionAvoidance()) ||
                          scat.isObstacle() ||
                          scat.isVertexLabelOn()) {
                      if (pmgr == null) {
                          // Point label bounds are the outer region minus overlayMargin, with the
                          // inner region's left/top corner as origin. Example: left 40, top 10,
                          // overlayMargin 5 on every side and an outer region of 400x300 give
                          // (-35, -5, 390, 290).
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, 
                                                             outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);
                          setLabelPlacementOptions(pmgr);
                      }
                      scat.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(scat.getPointLabelLayout());

                      // The network is connected once, after all layouts of this overlay are added.
                      needConnect = true;
                  }

                  if (scat.isCurveLabeled()) {
                      if (cmgr == null) {
                          cmgr = new CurveLabelLayoutManager(clipBounds,
                                  new Rectangle(0,0, iw, ih));
                      }
                      CurveLabelLayout cl = new CurveLabelLayout();
                      cl.setLocation(scat.getCurveLabelLocation());
                      cl.setPosition(scat.getCurveLabelPosition());
                      // Font metrics come from the Graphics passed to this call.
                      // updateLabelingBounds does not refresh them.
                      cl.setFontMetrics(g.getFontMetrics(scat.getCurveLabelStyle().getFont()));
                      scat.setCurveLabelLayout(cl);
                      cmgr.addLayout(cl);
                      needConnect = true;
                  }

                  if (scat.isPointCurveLabeled()) {
                      // With isSALabeling, point curve labels go to the shared point label
                      // manager. Otherwise they go to a separate manager built with the extra true
                      // flag.
                      if (isSALabeling()) {
                          if (pmgr == null) {
                              pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                          ih);
                              setLabelPlacementOptions(pmgr);
                          }
                          // Point curve labels share the point label manager.
                          pcmgr = pmgr;

                          // Reuse the point label layout when the data labels are not placed by the manager.
                          if (scat.getPointLabelLayout() != null) {
                              boolean dataLabeled = scat.isLabelVisible() && scat.isLabelCollisionAvoidance();
                              if (! dataLabeled) {
                                  scat.setPointCurveLabelLayout(scat.getPointLabelLayout());
                              }
                              else {
                                  scat.setPointCurveLabelLayout(new PointLabelLayout());
                                  pcmgr.addLayout(scat.getPointCurveLabelLayout());
                                  needConnect = true;
                              }
                          }
                          else {
                              scat.setPointCurveLabelLayout(new PointLabelLayout());
                              pcmgr.addLayout(scat.getPointCurveLabelLayout());
                              needConnect = true;
                          }
                      }
                      else {
                          // pcmgr may already be set, possibly to pmgr from an earlier overlay. If
                          // so, it is reused as it is.
                          if (pcmgr == null) {
                              pcmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                                  ih, true);
                              setLabelPlacementOptions(pcmgr);
                          }
                          scat.setPointCurveLabelLayout(new PointLabelLayout());
                          pcmgr.addLayout(scat.getPointCurveLabelLayout());
                          needConnect = true;
                      }
                  }

                  if (needConnect) {
                      scat.connectNetwork();
                  }

              }
              else if (ov instanceof LineParmOverlay) {
                  LineParmOverlay line = (LineParmOverlay)ov;
                  // Unlike the label bounds, the clip rectangle is in outer region coordinates. It
                  // is the outer region minus overlayMargin.
                  Rectangle clipRect = new Rectangle(outerRegion.x + overlayMargin.left,
                                                     outerRegion.y + overlayMargin.top,
                                                     outerRegion.width - overlayMargin.left - overlayMargin.right,
                                                     outerRegion.height - overlayMargin.top - overlayMargin.bottom);
                  line.setClipRect(clipRect);

                  if (line.isCurveLabeled()) {
                      if (cmgr == null) {
                          cmgr = new CurveLabelLayoutManager(clipBounds,
                                    new Rectangle(0,0, iw, ih));
                      }
                      CurveLabelLayout cl = new CurveLabelLayout();
                      cl.setLocation(line.getCurveLabelLocation());
                      cl.setPosition(line.getCurveLabelPosition());
                      cl.setFontMetrics(g.getFontMetrics(line.getLabelStyle().getFont()));
                      line.setCurveLabelLayout(cl);
                      cmgr.addLayout(cl);
                  }
                  if (line.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      line.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(line.getPointLabelLayout());
                  }
              } else if (ov instanceof ReferenceLineOverlay) {
                  ReferenceLineOverlay line = (ReferenceLineOverlay)ov;
                  Rectangle clipRect = new Rectangle(outerRegion.x + overlayMargin.left,
                                                     outerRegion.y + overlayMargin.top,
                                                     outerRegion.width - overlayMargin.left - overlayMargin.right,
                                                     outerRegion.height - overlayMargin.top - overlayMargin.bottom);
                  line.setClipRect(clipRect);

                  if (line.isCurveLabeled()) {
                      if (cmgr == null) {
                          cmgr = new CurveLabelLayoutManager(clipBounds,
                                    new Rectangle(0,0, iw, ih));
                      }
                      CurveLabelLayout cl = new CurveLabelLayout();
                      cl.setLocation(line.getCurveLabelLocation());
                      cl.setPosition(line.getCurveLabelPosition());
                      cl.setFontMetrics(g.getFontMetrics(line.getLabelStyle().getFont()));
                      line.setCurveLabelLayout(cl);
                      cmgr.addLayout(cl);
                  }
                  if (line.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      line.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(line.getPointLabelLayout());
                  }
              } else if (ov instanceof DropLineOverlay) {
                  DropLineOverlay line = (DropLineOverlay)ov;
                  if (line.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      line.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(line.getPointLabelLayout());
                  }
              } else if (ov instanceof BandOverlay) {
                  BandOverlay band = (BandOverlay)ov;

                  if (band.isCurveLabeled()) {
                      if (cmgr == null) {
                          cmgr = new CurveLabelLayoutManager(clipBounds,
                                                    new Rectangle(0,0, iw, ih));
                      }

                      CurveLabelLayout cl = new CurveLabelLayout();
                      cl.setLocation(band.getCurveLabelLocation());
                      cl.setPosition(band.getCurveLabelPosition());
                      cl.setFontMetrics(g.getFontMetrics(band.getCurveLabelStyle().getFont()));
                      band.setCurveLabelLayout(cl);
                      cmgr.addLayout(cl);

                      // Re-connect network
                      band.connectNetwork();
                  }

                  if (band.isPointCurveLabeled()) {
                      if (isSALabeling()) {
                          if (pmgr == null) {
                              pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                          ih);
                              setLabelPlacementOptions(pmgr);
                          }

                          // Assigned on every point curve labeled band, so pcmgr always ends up
                          // identical to pmgr on this path.
                          pcmgr = pmgr;
                      }
                      else {
                          if (pcmgr == null) {
                              pcmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                                  ih, true);
                              setLabelPlacementOptions(pcmgr);
                          }
                      }

                      // Unlike a scatter, a band never reuses its point label layout and always
                      // adds a new one.
                      band.setPointCurveLabelLayout(new PointLabelLayout());
                      pcmgr.addLayout(band.getPointCurveLabelLayout());

                      // Re-connect network
                      band.connectNetwork();
                  }

                  if (band.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      band.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(band.getPointLabelLayout());
                      band.connectNetwork();
                  }
              } else if (ov instanceof EllipseParmOverlay) {
                  EllipseParmOverlay ellipse = (EllipseParmOverlay)ov;
                  if (ellipse.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      ellipse.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(ellipse.getPointLabelLayout());
                  }
              } else if (ov instanceof BarOverlay) {
                  BarOverlay bar = (BarOverlay)ov;

                  if (bar.isDataLabeled()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }

                      bar.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(bar.getPointLabelLayout());
                  }
              } else if (ov instanceof LineChartOverlay) {
                  LineChartOverlay lineChart = (LineChartOverlay)ov;

                  if (lineChart.isVertexLabelOn()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }

                      lineChart.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(lineChart.getPointLabelLayout());
                      // Connected only after the layout is added to the manager.
                      lineChart.connectNetwork();
                  }
              }
              else if (ov instanceof TimeSeriesOverlay) {
                  TimeSeriesOverlay timeSeries = (TimeSeriesOverlay)ov;

                  if (timeSeries.isAutoPointLabel()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);
                          setLabelPlacementOptions(pmgr);
                      }

                      timeSeries.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(timeSeries.getPointLabelLayout());
                      timeSeries.connectNetwork();
                  }
              }
          }

         // Copied on every call, so changes to the overlap flags take effect at the next
         // initLabeling.
         if (cmgr != null) {
             cmgr.xRotated  = xCLOverlapped;
             cmgr.x2Rotated = x2CLOverlapped;
         }

         // A separate point curve label manager gets no horizontal shift delta and diagonal offsets.
         if (pcmgr != null && pcmgr != pmgr) {
             pcmgr.setMaxHLabelShift(maxHLabelShift);
             pcmgr.setMaxVLabelShift(maxVLabelShift);
             pcmgr.setHLabelShiftDelta(0);
             pcmgr.setVLabelShiftDelta(vLabelShiftDelta);

             // Marked ready only after its shift options are set.
             pcmgr.layoutReady = true;

             pcmgr.setDiagonalOffset(true);

         }

         if (pmgr != null) {
              pmgr.setMaxHLabelShift(maxHLabelShift);
              pmgr.setMaxVLabelShift(maxVLabelShift);
              pmgr.setHLabelShiftDelta(hLabelShiftDelta);
              pmgr.setVLabelShiftDelta(vLabelShiftDelta);

              // Runs only when a point label manager exists. Any value other than 1, 2 or 3,
              // including the default 0, leaves label visibility unchanged.
              switch (showPointLabels) {
                   case 1:
                        showAllPointLabels();
                        break;
                   case 2:
                        hideAllPointLabels();
                        break;
                   case 3:
                   
                        // Checks every overlay, including ones without a point label layout. An
                        // overlay with no initially hidden observations is skipped.
                        for (int i = 0; i < getOverlays().size(); i++) {
                             Overlay plot =  (Overlay)getOverlays().get(i);
                             if (plot.getInitialHideLabelObs() != null) {
                                 plot.hidePointLabels(plot.getInitialHideLabelObs());
                             }
                        }
                        break;
              }
              // Set after the show / hide option so that option is applied before the layout
              // counts as ready.
              pmgr.layoutReady = true;

              // Only ever turns the fixed font on. Clearing brokenAxis later does not turn it off
              // here.
              if (brokenAxis) {
                  pmgr.setFixedFont(true);
              }
          }

         if (cmgr != null) {
              // Same margin as set in updateLabelingBounds.
              cmgr.setInnerMargin(overlayMargin);
         }

         // Set only after all managers are built and configured.
         labelingInited  = true;

         // Runs after every overlay has its layouts and managers, so reconnect sees the final set
         // of layouts.
         for(int i = 0; i < overlays.size(); i++) {
              Overlay ov = (Overlay)overlays.get(i);

              // Split curve labels with an explicit justification need their network reconnected.
              if (ov.isCurveLabelSplit() && ov.getCurveLabelSplitJustify() != Overlay.SPLIT_JUSTIFY_AUTO) {
                   ov.reconnect();
              }
          }

     }

     /**
      * Only scatter overlays contribute data points to the largest empty rectangle search. Other
      * overlay types are skipped.
      */
     public void populateDataPoints(LargestEmptyRectangle ler) {
          for (int i = 0; i < overlays.size(); i++) {
              Overlay ov = (Overlay)overlays.get(i);
              if (ov instanceof ScatterOverlay) {
                  ScatterOverlay scat = (ScatterOverlay)ov;
                  scat.populateDataPoints(ler);
              }
          }
     }

     /**
     * Updates the clip and label bounds of the existing label layout managers after the regions or margins changed.
     */
     protected void updateLabelingBounds() {
          int left = Math.max(innerMargin.left, innerMargin2.left);
          int top = Math.max(innerMargin.top, innerMargin2.top);
          int bottom = Math.max(innerMargin.bottom, innerMargin2.bottom);
          int iw = Math.min(innerRegion.width, innerRegion2.width);
          int ih = Math.min(innerRegion.height, innerRegion2.height);

          if (pmgr != null) {
              pmgr.updateClipBounds(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                    ih);
          }
          if (cmgr != null) {
              Rectangle clipBounds = new Rectangle(-left, -bottom, outerRegion.width, outerRegion.height);
              cmgr.updateLabelBounds(clipBounds, new Rectangle(0,0, iw, ih));
              cmgr.setInnerMargin(overlayMargin);
          }
          if (pcmgr != null) {
              pcmgr.updateClipBounds(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                     ih);
          }
     }


}
