package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RangeAttrMapViewOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.vgf.VGFGraphics2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Paints one chart cell back to front: wall fill, green bars, minor then major grid lines, data
 * overlays, inner-margin wall and overlays, wall outline, axes, broken-axis marks, then unclipped
 * curve labels.
 */
public class Simple2DOverlayComposite 
implements RangeChangeListener, MarginInterface, MarginChangeInterface, OneDPlotInterface,UserDefinedMarkerInterface{
	public boolean axisDisplayAntialiased = true;
	public boolean subpixelRendering = false;
	protected int width = -1;
	protected int height = -1;
	protected int ymax;
	protected boolean visible = true;
	protected Channel channel;
	protected boolean axesVisible = true;
	protected ArrayList overlays = new ArrayList();
	protected ArrayList axes = new ArrayList();
	protected Wall wall;
	protected HashMap A2GLV = new HashMap();
	protected Rectangle innerRegion = new Rectangle(0, 0, 0, 0);
	protected Rectangle outerRegion = new Rectangle(0, 0, 0, 0);
	protected Rectangle innerRegion2 = new Rectangle(0, 0, 0, 0);
	protected boolean curveLabelsOn = true;
	private boolean origin_px;
	private boolean origin_py;
	private boolean origin_sx;
	private boolean origin_sy;
	private Insets innerMarginBorder;
	private ArrayList overlayInnerMargins;
	private boolean brokenAxis = false;
	private int brokenAxisHash = 0;
	public boolean labelingInited = false;
	boolean paintingMarker = false;
	/**
	 * Returns without drawing while there is no channel, either size is still negative (both start
	 * at -1), or the composite is hidden. The channel's subpixel setting is saved here and put
	 * back at the end.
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
		if (!labelingInited) {
			initLabeling(g);
		}
		else {
			updateLabelingBounds();
		}
		boolean subpixel = channel.isSubpixelRendering();
		channel.setSubpixelRendering(subpixelRendering);
		int xi1 = innerRegion.x;
		// Flips a top-based rectangle against ymax: with ymax 400, y 50 and height 300, yi1 is 50.
		int yi1 = ymax - (innerRegion.y + innerRegion.height);
		int xo1 = outerRegion.x;
		int xo2 = outerRegion.x + outerRegion.width;
		int yo1 = ymax - (outerRegion.y + outerRegion.height);
		int yo2 = ymax - outerRegion.y;
		int xi2 = innerRegion2.x;
		int yi2 = ymax - (innerRegion2.y + innerRegion2.height);
		// wall background
		if (wall != null) {
			channel.glPushMatrix();
			channel.glTranslate(xo1, yo1, 0);
			wall.drawFill(g);
			channel.glPopMatrix();
		}
		//grid lines: green bar
		for (int j = 0; j < axes.size(); j++) {
			VRectAxis vra = (VRectAxis)axes.get(j);
			if (vra.isGreenBarOn()) {
				Vector glv = (Vector)A2GLV.get(vra);
				if (glv != null) {
					// With thinned ticks shown, green bars reuse the existing grid lines; the
					// minor and major passes below still refresh them when a post-fit is required.
					if (!vra.getAxisStyle().isShowThinnedTicks()) {
						vra.updateGridLines(glv);
					}
					channel.glPushMatrix();
					if (vra.getPrimary()) {
						channel.glTranslate(xi1, yi1, 0);
					}
					else {
						channel.glTranslate(xi2, yi2, 0);
					}
					for (int i = 0; i < glv.size(); i++) {
						VRectGridLines rgl = (VRectGridLines)glv.get(i);
						if (rgl.isGreenBarOn()) {
							rgl.draw(g);
						}
					}
					channel.glPopMatrix();
				}
			}
		}
		//grid lines: minor
		for (int j = 0; j < axes.size(); j++) {
			VRectAxis vra = (VRectAxis)axes.get(j);
			Vector glv = (Vector)(A2GLV.get(vra));
			if (glv != null) {
				if (!vra.getAxisStyle().isShowThinnedTicks() || vra.postFitRequired()) {
					vra.updateGridLines(glv);
				}
				channel.glPushMatrix();
				if (vra.getPrimary()) {
					channel.glTranslate(xi1, yi1, 0);
				}
				else {
					channel.glTranslate(xi2, yi2, 0);
				}
				for (int i = 0; i < glv.size(); i++) {
					VRectGridLines rgl = (VRectGridLines)glv.get(i);
					if (!rgl.isGreenBarOn() && rgl.isVisible()) {
						// Major lines are switched off for this pass and back on afterwards, so
						// every axis's minor lines lie beneath every axis's major lines.
						rgl.setDrawMajorGrid(false);
						rgl.draw(g);
						rgl.setDrawMajorGrid(true);
					}
				}
				channel.glPopMatrix();
			}
		}
		// grid lines: major
		for (int j = 0; j < axes.size(); j++) {
			VRectAxis vra = (VRectAxis)axes.get(j);
			Vector glv = (Vector)(A2GLV.get(vra));
			if (glv != null) {
				if (!vra.getAxisStyle().isShowThinnedTicks() || vra.postFitRequired()) {
					vra.updateGridLines(glv);
				}
				channel.glPushMatrix();
				if (vra.getPrimary()) {
					channel.glTranslate(xi1, yi1, 0);
				}
				else {
					channel.glTranslate(xi2, yi2, 0);
				}
				for (int i = 0; i < glv.size(); i++) {
					VRectGridLines rgl = (VRectGridLines)glv.get(i);
					if (!rgl.isGreenBarOn() && rgl.isVisible()) {
						rgl.setDrawMinorGrid(false);
						rgl.draw(g);
						rgl.setDrawMinorGrid(true);
					}
				}
				channel.glPopMatrix();
			}
		}
		// overlays
		Shape save = g.getClip();
		if (!paintingMarker) {
			setClip(g);
		}
		if(StatGraph.VGF){
			((VGFGraphics2D)(Object)g).applyRectClip(true);
		}

		int onum = overlays.size();
		if (isSVGSelectionMode()) {
			// In SVG selection mode, overlays with tooltips are selected instead of drawn, and
			// render mode 0 is set again after the loop.
			channel.glRenderMode(3);
		}
		for (int i = 0; i < onum; i++) {
			Overlay o = (Overlay)overlays.get(i);
			if (o.isVisible() && !o.isInnerMarginOverlay()) {
				o.beginDisableAA(channel);
				channel.glPushMatrix();
				translateOverlay(o);
				boolean ramViewNoExtend = o instanceof RangeAttrMapViewOverlay && !((RangeAttrMapViewOverlay)o).isExtend(); 
				// Ellipse overlays, and range attribute map views that do not extend, are cut to
				// their data region; other data overlays keep the composite clip.
				boolean clipDataRegion = o instanceof EllipseParmOverlay || ramViewNoExtend;
				if (isOverlayOnBrokenAxis(o)) {
					drawBrokenOverlay(g, o, save);
				}
				else if (clipDataRegion) {
					Shape oldClip = g.getClip();
					Rectangle r = getOverlayDataRegion(o);
					Rectangle r2 = (save == null) ? r : r.intersection(save.getBounds());
					g.setClip(r2);
					if (isSVGSelectionMode()) {
						if (o.isTooltipEnabled()) {
							o.select();
						}
					}
					else {
						o.draw(g);
					}
					g.setClip(oldClip);
				}
				else {
					if (isSVGSelectionMode()) {
						if (o.isTooltipEnabled()) {
							o.select();
						}
					}
					else {
						o.draw(g);
					}
				}
				channel.glPopMatrix();
				o.endDisableAA(channel);
			}
		}
		if (isSVGSelectionMode()) {
			channel.glRenderMode(0);
		}
		// Drawn after the data overlays with the incoming clip back in place, so opaque margin
		// backgrounds cover anything those overlays painted there.
		if (overlayInnerMargins != null) {
			g.setClip(save);
			drawInnerMarginWall(channel, xo1, yo1);
		}
		// inner margin overlays, clipped to the outer region
		for (int i = 0; i < onum; i++) {
			Overlay o = (Overlay)overlays.get(i);
			if (o.isVisible() && o.isInnerMarginOverlay()) {
				o.beginDisableAA(channel);
				channel.glPushMatrix();
				translateOverlay(o);
				if (isOverlayOnBrokenAxis(o)) {
					drawBrokenOverlay(g, o, save);
				}
				else {
					Shape oldClip = g.getClip();
					// Inner-margin overlays are cut to the whole outer region, not the data
					// region.
					Rectangle r = new Rectangle(
							outerRegion.x,
							outerRegion.y,
							outerRegion.width,
							outerRegion.height);
					Rectangle r2 = (save == null) ? r : r.intersection(save.getBounds());
					g.setClip(r2);
					o.draw(g);
					g.setClip(oldClip);
				}
				channel.glPopMatrix();
				o.endDisableAA(channel);
			}
		}
		
		if(StatGraph.VGF)
			((VGFGraphics2D)(Object)g).applyRectClip(false);
		// A back buffer id of -1 clears the channel clip; otherwise the saved clip is put back.
		if (channel.getBackbufferId() == -1) {
			channel.resetClip();
		}
		else {
			g.setClip(save);
		}
		// wall line
		if (wall != null) {
			channel.glPushMatrix();
			channel.glTranslate(xo1, yo1, 0);
			wall.drawOutline(g);
			channel.glPopMatrix();
		}
		if (overlayInnerMargins != null) {
			drawInnerMarginSeparator(channel, xo1, yo1);
		}
		if (axesVisible) {
			// Capability 14 is set from axisDisplayAntialiased only for the axes and restored to
			// its earlier state afterwards.
			boolean textAntialiased = channel.glIsEnabled(14);
			if (axisDisplayAntialiased) {
				channel.glEnable(14);
			}
			else {
				channel.glDisable(14);
			}
			//axis background
			for (int i = 0; i < axes.size(); i++) {
				AbstractAxis a = (AbstractAxis)axes.get(i);
				if (a.isVisible() && ((VRectAxis)a).getBackground() != null) {
					boolean primary = true;
					if (a instanceof VRectAxis) {
						primary = ((VRectAxis)a).getPrimary();
					}
					channel.glPushMatrix();
					if (a.getDimension() == 2) {
						if (primary) {
							if (origin_px) {
								// When the origin flag is set, the axis sits at the other axis's
								// output origin inside the data area. Only its labels are drawn
								// there, and the title is drawn separately at the usual edge.
								channel.glTranslate(xi1 + ((VRectAxis)(getAxis((byte)1, true))).getOutputOrigin(), yi1, 0);
							}
							else {
								channel.glTranslate(xo1, yi1, 0);
							}
						}
						else {
							if (origin_sx) {
								channel.glTranslate(xi2 + ((VRectAxis)(getAxis((byte)1, false))).getOutputOrigin(), yi2, 0);
							}
							else {
								channel.glTranslate(xo2, yi2, 0);
							}
						}
					}
					else if (a.getDimension() == 1) {
						if (primary) {
							if (origin_py) {
								channel.glTranslate(xi1, yi1 + ((VRectAxis)(getAxis((byte)2, true))).getOutputOrigin(), 0);
							}
							else {
								channel.glTranslate(xi1, yo1, 0);
							}
						}
						else {
							if (origin_sy) {
								channel.glTranslate(xi2, yi2 + ((VRectAxis)(getAxis((byte)2, false))).getOutputOrigin(), 0);
							}
							else {
								channel.glTranslate(xi2, yo2, 0);
							}
						}
					}
					((VRectAxis)a).drawBackground(g);
					channel.glPopMatrix();
				}
			}
			// axis lines, tick numbers
			for (int i = 0; i < axes.size(); i++) {
				AbstractAxis a = (AbstractAxis)axes.get(i);
				if (a.isVisible()) {
					// The corner is drawn only when the axis line covers the full offset, coverage
					// exactly 1, and the axis is not drawn at an origin.
					boolean drawInnerMarginCorner =
						a.getAxisStyle().isAxisLineOn() && ((VRectAxis)a).getAxisLineOffsetCoverage() == 1;
					// Lines wider than one pixel are drawn here with a half-width shift. The
					// style's axis line is turned off so the axis does not draw it again, then
					// turned back on after the axis is drawn.
					boolean drawLine = a.getAxisStyle().isAxisLineOn() && a.getAxisStyle().getLineWidth() > 1;
					boolean labelOnly = false;
					boolean primary = true;
					if (a instanceof VRectAxis) {
						primary = ((VRectAxis)a).getPrimary();
					}
					channel.glPushMatrix();
					if (a.getDimension() == 2) {
						if (primary) {
							if (origin_px) {
								channel.glTranslate(xi1 + ((VRectAxis)(getAxis((byte)1, true))).getOutputOrigin(), yi1, 0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xo1, yi1, 0);
							}
						}
						else {
							if (origin_sx) {
								channel.glTranslate(xi2 + ((VRectAxis)(getAxis((byte)1, false))).getOutputOrigin(), yi2, 0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xo2, yi2, 0);
							}
						}
					}
					else if (a.getDimension() == 1) {
						if (primary) {
							if (origin_py) {
								channel.glTranslate(xi1, yi1 + ((VRectAxis)(getAxis((byte)2, true))).getOutputOrigin(), 0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xi1, yo1, 0);
							}
						}
						else {
							if (origin_sy) {
								channel.glTranslate(xi2, yi2 + ((VRectAxis)(getAxis((byte)2, false))).getOutputOrigin(), 0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xi2, yo2, 0);
							}
						}
					}
					if (drawLine) {
						drawAxisLine(channel, a, labelOnly);
						a.getAxisStyle().setAxisLineOn(false);
					}
					if (labelOnly) {
						((VRectAxis)a).drawLabels(g);
					}
					else {
						a.draw(g);
					}
					if (drawInnerMarginCorner && !labelOnly) {
						drawInnerMarginCorner(channel, a);
					}
					channel.glPopMatrix();
					if (((VRectAxis)a).getComposite() != null) {
						((VRectAxis)a).getComposite().draw(g);
					}
					// axis titles
					if (labelOnly) {
						channel.glPushMatrix();
						if (a.getDimension() == 2) {
							if (primary) {
								channel.glTranslate(xo1, yi1, 0);
							}
							else {
								channel.glTranslate(xo2, yi2, 0);
							}
						}
						else if (a.getDimension() == 1) {
							if (primary) {
								channel.glTranslate(xi1, yo1, 0);
							}
							else {
								channel.glTranslate(xi2, yo2, 0);
							}
						}
						((VRectAxis)a).drawTitle(g);
						channel.glPopMatrix();
					}
					if (drawLine) {
						a.getAxisStyle().setAxisLineOn(true);
					}
				}
			}
			if (textAntialiased) {
				channel.glEnable(14);
			}
			else {
				channel.glDisable(14);
			}
		}
		if (brokenAxis) {
			// The band and hash cover the outer region grown by one pixel, with the band drawn
			// first.
			drawBrokenAxisBand(g, xo1, yo1 - 1, outerRegion.width + 1, outerRegion.height + 1);
			if(brokenAxisHash!=0){
				drawBrokenAxisHash(g, xo1, yo1 - 1, outerRegion.width + 1, outerRegion.height + 1);
			}
		}
		if (curveLabelsOn) {
			for (int i = 0; i < onum; i++) {
				Overlay o = (Overlay)overlays.get(i);
				if (o.isVisible()) {
					// On a broken axis, reference lines get no curve label, and scatter, band and
					// line-parm overlays join their pieces before labelling.
					if (isOverlayOnBrokenAxis(o)) {
						if (o instanceof ReferenceLineOverlay) {
							continue;
						}
						if (o instanceof ScatterOverlay) {
							((ScatterOverlay)o).connectNetwork();
						}
						else if (o instanceof BandOverlay) {
							((BandOverlay)o).connectNetwork();
						}
						else if (o instanceof LineParmOverlay) {
							((LineParmOverlay)o).connectNetwork();
						}
					}
					o.beginDisableAA(channel);
					channel.glPushMatrix();
					translateOverlay(o);
					o.drawNoneClipped(g);
					channel.glPopMatrix();
					o.endDisableAA(channel);
				}
			}
		}
		channel.setSubpixelRendering(subpixel);
	}

	private boolean isSVGSelectionMode() {
		return StatGraph.VGF && StatGraph.SVGSelectionMode;
	}
	/**
	 * Draws the axis line from lineOffset + ext1 to axisLength + lineOffset. With length 100, data
	 * length 80, offset 5 and coverage 0.5: endOffset is 25, ext1 is -2.5 and ext2 is 12.5, so the
	 * line runs from 2.5 to 92.5. Coverage 0 gives 0 to 80; coverage 1 gives 5 to 105.
	 */
	private void drawAxisLine(Channel channel, AbstractAxis axis, boolean inside) {
		int lineWidth = axis.getAxisStyle().getLineWidth();
		Color color = axis.getAxisStyle().getAxisLineColor();
		int pattern = axis.getAxisStyle().getLineStipplePattern();
		int factor = axis.getAxisStyle().getLineStippleFactor();
		double axisLength = ((VRectAxis)axis).getVTKAxis().getLength();
		double lineOffset = ((VRectAxis)axis).getVTKAxis().getLineOffset();
		double dataLength = ((VRectAxis)axis).getVTKAxis().getDataLength();
		double offsetCoverage = ((VRectAxis)axis).getAxisLineOffsetCoverage();
		double endOffset = axisLength - dataLength + lineOffset;
		double ext1 = -lineOffset - -lineOffset * offsetCoverage;
		double ext2 = endOffset * offsetCoverage;
		axisLength = -lineOffset + dataLength + ext2;
		boolean subpixel = channel.isSubpixelRendering();
		// Subpixel rendering is off for non-VGF output while the line is drawn, then restored.
		if (!StatGraph.VGF) {
			channel.setSubpixelRendering(false);
		}
		if (inside) {
			if (axis.getDimension() == 1) {
				LineSegment.drawLineSegment(
					channel,
					lineOffset + ext1,
					0,
					0,
					axisLength + lineOffset,
					0,
					0,
					color,
					lineWidth,
					pattern,
					factor);
			}
			else {
				LineSegment.drawLineSegment(
					channel,
					0,
					lineOffset + ext1,
					0,
					0,
					axisLength + lineOffset,
					0,
					color,
					lineWidth,
					pattern,
					factor);
			}
		}
		else {
			if (axis.getDimension() == 1) {
				if (((VRectAxis)axis).getPrimary()) {
					// Integer halves differ by width: a width of 4 gives 1 here and 2 on the
					// secondary side. The dimension 2 branch swaps which side uses lineWidth - 1.
					int offset = (lineWidth - 1) / 2;
					LineSegment.drawLineSegment(
						channel,
						lineOffset + ext1,
						offset,
						0,
						axisLength + lineOffset,
						offset,
						0,
						color,
						lineWidth,
						pattern,
						factor);
				}
				else {
					int offset = lineWidth / 2;
					LineSegment.drawLineSegment(
						channel,
						lineOffset + ext1,
						-offset,
						0,
						axisLength + lineOffset,
						-offset,
						0,
						color,
						lineWidth,
						pattern,
						factor);
				}
				// dimension: 2
			}
			else {
				if (((VRectAxis)axis).getPrimary()) {
					int offset = lineWidth / 2;
					LineSegment.drawLineSegment(
						channel,
						offset,
						lineOffset + ext1,
						0,
						offset,
						axisLength + lineOffset,
						0,
						color,
						lineWidth,
						pattern,
						factor);
				}
				else {
					int offset = (lineWidth - 1) / 2;
					LineSegment.drawLineSegment(
						channel,
						-offset,
						lineOffset + ext1,
						0,
						-offset,
						axisLength + lineOffset,
						0,
						color,
						lineWidth,
						pattern,
						factor);
				}
			}
		}
		channel.setSubpixelRendering(subpixel);
	}
	/**
	 * Fills the background of each opaque inner margin, using the wall fill colour when the margin
	 * has none; wall must be present in that case. Alignments 1 and 4 measure positions from the
	 * far edge of the outer region, 2 and 3 from the near edge, and any other value fills nothing.
	 */
	private void drawInnerMarginWall(Channel channel, int xo1, int yo1) {
		boolean subpixel = channel.isSubpixelRendering();
		if (!StatGraph.VGF) {
			channel.setSubpixelRendering(false);
		}
		for (int i = 0; i < overlayInnerMargins.size(); i++) {
			OverlayInnerMargin oim = (OverlayInnerMargin)overlayInnerMargins.get(i);
			if (oim.isOpaque()) {
				channel.glPushMatrix();
				channel.glPolygonMode(3);
				channel.glColor((oim.getBackground() == null) ? wall.getFillStyle().getColor() : oim.getBackground());
				double start = oim.getStartPosition();
				double end = oim.getEndPosition();
				// With start 10 and end 40, size is 29. Under alignment 1 and outer height 200,
				// the strip starts at yo1 + 161.
				double size = end - start - 1;
				switch (oim.getAlignment()) {
					case 1 :
						channel.glTranslate(xo1 + innerMarginBorder.left, yo1 + outerRegion.height - end + 1, 0);
						channel.glRect(0, 0, outerRegion.width - innerMarginBorder.left - innerMarginBorder.right, size);
						break;
					case 2 :
						channel.glTranslate(xo1 + innerMarginBorder.left, yo1 + start, 0);
						channel.glRect(0, 0, outerRegion.width - innerMarginBorder.left - innerMarginBorder.right, size);
						break;
					case 3 :
						channel.glTranslate(xo1 + start, yo1 + innerMarginBorder.bottom, 0);
						channel.glRect(0, 0, size, outerRegion.height - innerMarginBorder.top - innerMarginBorder.bottom);
						break;
					case 4 :
						channel.glTranslate(xo1 + outerRegion.width - end + 1, yo1 + innerMarginBorder.bottom, 0);
						channel.glRect(0, 0, size, outerRegion.height - innerMarginBorder.top - innerMarginBorder.bottom);
						break;
				}
				channel.glPopMatrix();
			}
		}
		channel.setSubpixelRendering(subpixel);
	}

}
