package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RangeAttrMapViewOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class Simple2DOverlayComposite implements RangeChangeListener,
	MarginInterface, MarginChangeInterface, OneDPlotInterface,UserDefinedMarkerInterface {
	
	protected int x;
	protected int y;
	/**
	 * Height of the drawing area, used to flip rectangle y values into bottom-up coordinates.
	 */
	protected int ymax;

	protected Channel channel;
	
	protected Insets overlayMargin = new Insets(0,0,0,0);

	/**
	 * Data region for overlays on primary axes. innerRegion2 serves secondary axes.
	 */
	protected Rectangle innerRegion = new Rectangle(0,0,0,0);
	protected Rectangle outerRegion = new Rectangle(0,0,0,0);
	protected Rectangle innerRegion2 = new Rectangle(0,0,0,0);

	
	protected boolean curveLabelsOn = true;
	
	private Insets innerMarginBorder;
	private ArrayList overlayInnerMargins;
	/**
	 * Number of points in the curve buffers when brokenAxisHash is zero.
	 */
	private static int MAX_CURVE_POINTS = 20;
	private int brokenAxisHash = 0;

	
	private void drawInnerMarginSeparator(Channel channel, int xo1, int yo1)
	{
		// Subpixel rendering is switched off unless StatGraph.VGF is set. The caller's setting is
		// restored at the end.
		boolean subpixel = channel.isSubpixelRendering();
		if(!StatGraph.VGF)
		{
			channel.setSubpixelRendering(false);
		}
		// Push and pop keep the translation to (xo1, yo1) from leaking into later drawing.
		channel.glPushMatrix();
		channel.glTranslate(xo1, yo1, 0.);
		for(int i=0; i < overlayInnerMargins.size(); i++)
		{
			// Every element of overlayInnerMargins must be an OverlayInnerMargin, or this cast
			// fails.
			OverlayInnerMargin oim = (OverlayInnerMargin)overlayInnerMargins.get(i);
			
			if(oim.isSeparatorOn())
			{
				
				Color color = oim.getSeparatorAttrs().getColor();
				double lw = oim.getSeparatorAttrs().getWidth();
				int stipplePat = oim.getSeparatorAttrs().getStipplePattern();
				int stippleFac = oim.getSeparatorAttrs().getStippleFactor();
				
				double end = oim.getEndPosition();
				
				double[] offset = new double[2];
				// Alignments 1 and 4 measure the end position from the far edge of the outer
				// region, while 2 and 3 use it directly. Any other alignment draws nothing.
				switch(oim.getAlignment())
				{
					case 1: // draw a line along the x-axis
						offset = getSeparatorOffsets(	//set the alignment of the ends of the separator
								(VRectAxis)getAxis((byte) 1,false));
						LineSegment.drawLineSegment(channel, 
						  innerMarginBorder.left + offset[0], 
						  outerRegion.height - end, 
						  0, 
						  outerRegion.width - innerMarginBorder.right - offset[1], 
						  outerRegion.height - end, 
						  0,
						   color, lw, stipplePat, stippleFac);
						break;
					case 2: // draw a line along the x-axis
						offset = getSeparatorOffsets(	//set the alignment of the ends of the separator
								(VRectAxis)getAxis((byte) 1,true));
						LineSegment.drawLineSegment(channel, 
									  innerMarginBorder.left + offset[0], 
									  end, 
									  0, 
									  outerRegion.width - innerMarginBorder.right - offset[1], 
									  end, 
									  0,
									   color, lw, stipplePat, stippleFac);
							break;
					case 3: //draw a line along the y-axis
						offset = getSeparatorOffsets(	//set the alignment of the ends of the separator
								(VRectAxis)getAxis((byte) 2,true));
						LineSegment.drawLineSegment(channel, 

									  end, 
									  innerMarginBorder.bottom + offset[0], 
									  0,
									  end, 
									  outerRegion.height - innerMarginBorder.top - offset[1], 
									  0, 
									   color, lw, stipplePat, stippleFac);
								break;
					case 4: //draw a line along the y-axis
						offset = getSeparatorOffsets(	//set the alignment of the ends of the separator
								(VRectAxis)getAxis((byte) 2,false));
						LineSegment.drawLineSegment(channel, 

								  	outerRegion.width - end, 
									innerMarginBorder.bottom + offset[0], 
									0,
									outerRegion.width - end,
									outerRegion.height - innerMarginBorder.top - offset[1], 
									0,
									color, lw, stipplePat, stippleFac);
							break;
				}
			}
		}
		channel.glPopMatrix();
		channel.setSubpixelRendering(subpixel);
		
	}
	
	/**
	 * helper method to calculate the offset for the start and end of the separator line so they will line up nicely 
	 * at the axis line 
	 * @param axis the axis the separator is aligned with, may be null
	 * @return the start and end offsets
	 */
	private double[] getSeparatorOffsets(VRectAxis axis)
	{
		// With no axis, the separator runs the full span between the inner margin borders.
		if(axis == null)
		{
			return new double[]{0,0};
		}
		// Worked example: length 100, raw line offset -10, data length 80 and coverage 0.5 give
		// lineOffset 10 and endOffset 10, so both ends are 5. A coverage of 1 gives zero offsets,
		// and 0 gives the full offsets.
		double axisLength = axis.getVTKAxis().getLength();
		double lineOffset = -axis.getVTKAxis().getLineOffset();
		double dataLength = axis.getVTKAxis().getDataLength();
		double offsetCoverage = axis.getAxisLineOffsetCoverage();
		double endOffset = (axisLength - dataLength - lineOffset);
		
		double ext1 = (lineOffset - lineOffset*offsetCoverage);
		double ext2 = endOffset - endOffset*offsetCoverage;
		
		double[] ext = {ext1, ext2};
		return ext;
	}
	/**
	 * Draw the inner margin corners based on the location of the outside most axis.
	 * @param channel the channel to draw on
	 * @param axis the axis whose line style is used
	 */
	private void drawInnerMarginCorner(Channel channel, AbstractAxis axis) {
		int lineWidth = axis.getAxisStyle().getLineWidth();
		Color color = axis.getAxisStyle().getAxisLineColor();
		int pattern = axis.getAxisStyle().getLineStipplePattern();
		int factor = axis.getAxisStyle().getLineStippleFactor();
		
		// The axis must be a VRectAxis, because of these casts.
		double axisLength = ((VRectAxis) axis).getVTKAxis().getLength();
		double lineOffset = ((VRectAxis) axis).getVTKAxis().getLineOffset();

		boolean subpixel = channel.isSubpixelRendering();
		if(!StatGraph.VGF)
		{
			channel.setSubpixelRendering(false);
		}
		if (axis.getDimension() == 1) {

			if (((VRectAxis) axis).getPrimary()) { //bottom axis
				// The bottom and right lines shift by (lineWidth - 1) / 2, while the top and left
				// lines shift by lineWidth / 2. For width 4 that is 1 versus 2, and for width 3
				// both are 1.
				int offset = (lineWidth - 1) / 2;
				
				//draw the bottom margin corners
				if (overlayMargin.left != 0) {
					LineSegment.drawLineSegment(channel,
					   	(lineOffset + 1),
						offset,
						0,
						(lineOffset - overlayMargin.left),
						offset,
						0, color, lineWidth, pattern, factor);
				}
				if (overlayMargin.right != 0) {
					LineSegment.drawLineSegment(channel,
							(axisLength + lineOffset + overlayMargin.right),
							offset,
							0,
							(axisLength + lineOffset - 1),
							offset,
							0, color, lineWidth, pattern, factor);
				}

			} else {
				//top axis
				int offset = (lineWidth) / 2;

				//draw the top margin corners
				if (overlayMargin.left != 0) {
					LineSegment.drawLineSegment(channel,
					    (lineOffset + 1),
						 - offset,
						0,
						(lineOffset - overlayMargin.left),
						 - offset,
						0,
						 color, lineWidth, pattern, factor);
				}
				if (overlayMargin.right != 0) {
					LineSegment.drawLineSegment(channel,
								(axisLength + lineOffset + overlayMargin.right),
								 - offset,
								0,
								(axisLength + lineOffset - 1),
								 -offset,
								0,
								 color, lineWidth, pattern, factor);
					}
			}
		} else { //y axis
			if (((VRectAxis) axis).getPrimary()) {    
				int offset = (lineWidth) / 2;

				//draw the left margin corners
				if (overlayMargin.bottom != 0) {
					LineSegment.drawLineSegment(channel,
							offset,
							(lineOffset + 1),
							0,
							offset,
							(lineOffset - overlayMargin.bottom),
							0,
							color, lineWidth, pattern, factor);
				}

				if (overlayMargin.top != 0) {
					LineSegment.drawLineSegment(channel,
							offset,
							(axisLength + lineOffset + overlayMargin.top),
							0,
							offset,
							(axisLength + lineOffset - 1),
							0, color, lineWidth, pattern, factor);
				}

			} else { //another axis on the right side
				int offset = (lineWidth - 1) / 2;
				if (overlayMargin.bottom != 0) {
					LineSegment.drawLineSegment(channel,
							- offset,
							(lineOffset + 1),
							0,
							- offset,
							(lineOffset - overlayMargin.bottom),
							0,
							 color, lineWidth, pattern, factor);
				}
				if (overlayMargin.top != 0)        //top margin corners
				{
					LineSegment.drawLineSegment(channel,
							- offset,
							(axisLength + lineOffset + overlayMargin.top),
							0,
							- offset,
							(axisLength + lineOffset - 1),
							0,
							 color, lineWidth, pattern, factor);
				}
			}
		}
		// Only subpixel rendering is restored here, since no matrix is pushed.
		channel.setSubpixelRendering(subpixel);
	}

	private void translateOverlay(Overlay o) {
		int xi = innerRegion.x;
		// This flips the top-down rectangle into bottom-up drawing coordinates. For example, ymax
		// 400 with y 50 and height 300 gives 50.
		int yi = ymax - (innerRegion.y + innerRegion.height);

		int xi2 = innerRegion2.x;
		int yi2 = ymax - (innerRegion2.y + innerRegion2.height);

		boolean pxa = ((VRectAxis) getAxis(o, (byte) 1)).getPrimary();
		boolean pya = ((VRectAxis) getAxis(o, (byte) 2)).getPrimary();

		// Each axis picks its own region, so an overlay on a secondary x axis and a primary y axis
		// mixes innerRegion2's x with innerRegion's y.
		if (pxa && pya) {
			channel.glTranslate(xi, yi, 0.0);
		} else if (pxa && !pya) {
			channel.glTranslate(xi, yi2, 0.0);
		} else if (!pxa && pya) {
			channel.glTranslate(xi2, yi, 0.0);
		} else {
			channel.glTranslate(xi2, yi2, 0.0);
		}
	}

	private Rectangle getOverlayDataRegion(Overlay o) {
		Rectangle r;
		boolean px = ((VRectAxis) getAxis(o, (byte) 1)).getPrimary();
		boolean py = ((VRectAxis) getAxis(o, (byte) 2)).getPrimary();

		if (px && py) {
			r = new Rectangle(innerRegion.x, innerRegion.y, innerRegion.width, innerRegion.height);
		} else if (px && !py) {
			r = new Rectangle(innerRegion.x, innerRegion2.y, innerRegion.width, innerRegion2.height);
		} else if (!px && py) {
			r = new Rectangle(innerRegion2.x, innerRegion.y, innerRegion2.width, innerRegion.height);
		} else {
			r = new Rectangle(innerRegion2.x, innerRegion2.y, innerRegion2.width, innerRegion2.height);
		}

		//expand region by 1 unless it is a range attr map view overlay
		if (!(o instanceof RangeAttrMapViewOverlay)) {
			r.x = r.x - 1;
			r.y = r.y - 1;
			r.width = r.width + 2;
			r.height = r.height + 2;
		}

		return r;
	}

	private void setClip(Graphics g) {
		Rectangle r = new Rectangle(outerRegion.x,
			outerRegion.y,
			outerRegion.width,
			outerRegion.height);

		// When the Graphics has no clip, the outer region alone is used.
		Rectangle r2 = (g.getClipBounds() == null) ? r : r.intersection(g.getClipBounds());
		// A backbuffer id of -1 sends the clip to the channel; otherwise it goes to the Graphics.
		if (channel.getBackbufferId() == -1)
		{
			channel.setClip(r2);
		} else {
			g.setClip(r2);
		}
	}
	
	private boolean isOverlayOnBrokenAxis(Overlay o)
	{
		VRectAxis ax = (VRectAxis) getAxis(o, (byte) 1);
		VRectAxis ay = (VRectAxis) getAxis(o, (byte) 2);
		// The overlay counts as broken when either of its axes is broken.
		if(ax.isBrokenAxis() || ay.isBrokenAxis())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Draws an overlay once per segment of each broken axis, clipping to that segment and pointing
	 * the encoder at that segment's map before each pass. If both axes are broken, the overlay is
	 * drawn in the y pass and again in the x pass.
	 */
	private void drawBrokenOverlay(Graphics g, Overlay o, Shape originalClip)
	{
		Shape oldClip = g.getClip();
		VRectAxis ax = (VRectAxis) getAxis(o, (byte) 1); //partitioned x-axis
		VRectAxis ay = (VRectAxis) getAxis(o, (byte) 2); //partitioned y-axis

		//walk along the y-axis and draw the overlay for each segment
		if(ay.isBrokenAxis())
		{
			BrokenPositionEncoder bpe = (BrokenPositionEncoder)ay.getEncoder((byte) 2); 
			ValueMap map = bpe.getValueMap();
			ContinuousRangeToNumericMap[] maps = bpe.getRangeOutputMaps();
			// With brokenAxisHash at zero the break edge gets MAX_CURVE_POINTS points; otherwise
			// two points are enough. The same buffers are reused for every segment.
			int np = (brokenAxisHash == 0) ? MAX_CURVE_POINTS : 2;
			double xps[] = new double[np];
			double yps[] = new double[np];
			// The clip edge sits this many units past each segment's output limit, so it falls
			// midway into the gap between segments. The sum is truncated to an int.
			int off = (int)(BrokenPositionEncoder.RESERVED_OFFSET + 0.5*BrokenPositionEncoder.BROKEN_GAP);
			double[] d = new double[3], s1 = new double[3], s2 = new double[3];
			for(int i = 0; i < maps.length; i++)
			{

				//set the clip for this overlay
				double y = 0.0, ht = 0.0;
				boolean curveB = true;
				boolean curveT = true;
				d[2] = 0.0;
				d[0] = 0.0;
				Shape newClip;
				// A single map means there is no break to draw, so the clip is the whole outer
				// region with straight edges.
				if(maps.length == 1)
				{
					y = (double)outerRegion.y;
					ht =(double)outerRegion.height;
					curveB = curveT = false;
				}
				else if ( i == 0)  //top line
				{
					// The first segment's clip runs from its projected maximum plus the offset to
					// the outer region's far edge, so only one side curves.
					d[1] = (double)(maps[i].getOutputMax() + off);
					channel.gluProject(d, s1);
					y = s1[1];
					ht = (outerRegion.y + outerRegion.height) - y;
					curveB = false;
				}
				else if (i == maps.length - 1)  //bottom line
				{
					// The last segment's clip runs from the outer region's near edge to its
					// projected minimum minus the offset.
					d[1] = (double)(maps[i].getOutputMin() - off);
					channel.gluProject(d, s2);
					y = outerRegion.y;
					ht = s2[1] - y;
					curveT = false;
				}
				else   //middle sections
				{
					
					d[1] = (double)(maps[i].getOutputMax() + off);
					channel.gluProject(d, s1);
					d[1] = (double)(maps[i].getOutputMin() - off);
					channel.gluProject(d, s2);
					y = s1[1];
					ht = s2[1] - s1[1];
				}
	
				
				// A curved edge is built only on sides that face another segment. The first and
				// last segments keep the outer region's straight border on their far side.
				if(curveT && curveB) //draw mid
				{
					int nPoints = getCurvePoints(outerRegion.x, outerRegion.x + outerRegion.width,y,xps,yps,true,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(outerRegion.x, y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(outerRegion.x + outerRegion.width, y);
					path.lineTo(outerRegion.x + outerRegion.width, y + ht);
					nPoints = getCurvePoints(outerRegion.x, outerRegion.x + outerRegion.width,y + ht,xps,yps,true,true);
					for(int ii = nPoints - 1; ii >= 0; ii--) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(outerRegion.x, y + ht);
					newClip = path;

				}
				else if(curveB) // bottom curve
				{
					
					int nPoints = getCurvePoints(outerRegion.x, outerRegion.x + outerRegion.width,y + ht,xps,yps,true,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(outerRegion.x, y + ht);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(outerRegion.x + outerRegion.width, y + ht);
					path.lineTo(outerRegion.x + outerRegion.width, y);
					path.lineTo(outerRegion.x, y);
					newClip = path;
					
				}
				else if(curveT) // top curve
				{
					int nPoints = getCurvePoints(outerRegion.x, outerRegion.x + outerRegion.width,y,xps,yps,true,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(outerRegion.x, y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(outerRegion.x + outerRegion.width, y);
					path.lineTo(outerRegion.x + outerRegion.width, y + ht);
					path.lineTo(outerRegion.x, y + ht);
					newClip = path;
					
				}
				else   // no curves
				{
					newClip = new Rectangle2D.Double((double)outerRegion.x, y, (double)outerRegion.width,ht);
				}	
				g.setClip(newClip);
				
				//change the value map view
				bpe.setValueMap(maps[i]);			
				bpe.setUpdateNeeded(false);
				o.reconnect();
				
				//call draw overlay with setting
				if(isSVGSelectionMode())
				{
					if(o.isTooltipEnabled())
					{
						o.select();
					}
				}
				else
				{
					o.draw(g);		
				}
				// After each clipped pass, reference line and bar overlays draw their unclipped
				// parts again under the caller's original clip. The next segment replaces that
				// clip, and the clip saved on entry is put back at the end.
				if((o instanceof ReferenceLineOverlay || o instanceof BarOverlay) && curveLabelsOn)
				{
					g.setClip(originalClip);
					o.drawNoneClipped(g);
				}
				
				
			}
			//reset maps/data change
			bpe.setValueMap(map);
			bpe.setUpdateNeeded(true);
			
			
		}
		
		//walk along the x-axis and draw the overlay for each segment
		if(ax.isBrokenAxis())
		{
			BrokenPositionEncoder bpe = (BrokenPositionEncoder) ax.getEncoder((byte) 1); 
			ValueMap map = bpe.getValueMap();
			ContinuousRangeToNumericMap[] maps = bpe.getRangeOutputMaps();
			int np = (brokenAxisHash == 0) ? MAX_CURVE_POINTS : 2;
			double xps[] = new double[np];
			double yps[] = new double[np];
			int off = (int)(BrokenPositionEncoder.RESERVED_OFFSET + 0.5*BrokenPositionEncoder.BROKEN_GAP);
			double[] d = new double[3], s1 = new double[3], s2 = new double[3];
			for(int i = 0; i < maps.length; i++)
			{
				//set the clip for this overlay
				double x = 0.0, wt = 0.0;
				boolean curveR = true;
				boolean curveL = true;
				d[1] = 0.0;
				d[2] = 0.0;
				Shape newClip;
				if(maps.length == 1)
				{
					x = (double)outerRegion.x;
					wt =(double)outerRegion.width;
					curveL = curveR = false;
				}
				else if ( i == 0)  //right line
				{
					// The first x segment's clip spans from the outer region's left edge to its
					// projected maximum plus the offset.
					d[0] = (double)(maps[i].getOutputMax() + off);
					channel.gluProject(d, s2);
					x = outerRegion.x;
					wt = s2[0] - x;
					curveL = false;
	
				}
				else if (i == maps.length - 1)  //left line
				{
					// The last x segment's clip spans from its projected minimum minus the offset
					// to the outer region's right edge.
					d[0] = (double)(maps[i].getOutputMin() - off);
					channel.gluProject(d, s1);
					x = s1[0];
					wt = (outerRegion.x + outerRegion.width) - x;
					curveR = false;
	
				}
				else   //middle sections
				{
	
					d[0] = (double)(maps[i].getOutputMin() - off);
					channel.gluProject(d, s1);
					d[0] = (double)(maps[i].getOutputMax() + off);
					channel.gluProject(d, s2);
					x = s1[0];
					wt = s2[0] - s1[0];
				}	
	
				
				if(curveL && curveR) //draw mid
				{
					int nPoints = getCurvePoints(outerRegion.y, outerRegion.y + outerRegion.height,x,xps,yps,false,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(x, outerRegion.y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(x, outerRegion.y + outerRegion.height);
					path.lineTo(x + wt, outerRegion.y + outerRegion.height);
					nPoints = getCurvePoints(outerRegion.y, outerRegion.y + outerRegion.height,x + wt,xps,yps,false,true);
					for(int ii = nPoints - 1; ii >= 0; ii--) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(x + wt, outerRegion.y);
					
					newClip = path;
				}
				else if(curveR) // right curve
				{
					
					int nPoints = getCurvePoints(outerRegion.y, outerRegion.y + outerRegion.height,x + wt,xps,yps,false,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(x + wt, outerRegion.y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(x + wt, outerRegion.y + outerRegion.height);
					path.lineTo(x, outerRegion.y + outerRegion.height);
					path.lineTo(x, outerRegion.y);
					newClip = path;
				}
				else if(curveL) // left curve
				{
					int nPoints = getCurvePoints(outerRegion.y, outerRegion.y + outerRegion.height,x,xps,yps,false,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(x, outerRegion.y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(x, outerRegion.y + outerRegion.height);
					path.lineTo(x + wt, outerRegion.y + outerRegion.height);
					path.lineTo(x + wt, outerRegion.y);
					newClip = path;
				}
				else   // no curves
				{
					newClip = new Rectangle2D.Double(x, (double)outerRegion.y, wt,(double)outerRegion.height);
				}	
				g.setClip(newClip);
				//change the value map view		
				bpe.setValueMap(maps[i]);	
				bpe.setUpdateNeeded(false);
				o.reconnect();

				//call draw overlay with setting
				if(isSVGSelectionMode())
				{
					if(o.isTooltipEnabled())
					{
						o.select();
					}
				}
				else
				{
					o.draw(g);		
				}
				if((o instanceof ReferenceLineOverlay || o instanceof BarOverlay) && curveLabelsOn)
				{
					g.setClip(originalClip);
					o.drawNoneClipped(g);
				}
				
			}
			//reset maps/data change
			bpe.setValueMap(map);
			bpe.setUpdateNeeded(true);
			
			
		}
		//reset the clip
		g.setClip(oldClip);

	}
	
}
