package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;
import java.awt.Insets;
import java.util.ArrayList;

/**
 * Computes preferred outer and inner margins from axes and overlays. It keeps two inner margins,
 * one for the plot and one for secondary axes.
 */
public class Simple2DOverlayComposite 
										implements 	RangeChangeListener, MarginInterface, MarginChangeInterface, 
													OneDPlotInterface, UserDefinedMarkerInterface {

	public boolean axisDisplayAntialiased = true;
	/* axisDisplayAntialiased specifies the text antialiased indicator for the axes, defaults to true. */

	// GL
	protected Channel channel;

	protected Insets overlayMargin = new Insets(0,0,0,0);
	protected boolean axesVisible = true;
	
	// Margins
	public void updatePrefs() {
		// Calculate Margins Based on Overlays
		Insets XP,YP,XS,YS;
		// Per-axis extents: XP and XS for primary and secondary x, YP and YS for primary and
		// secondary y. The ...2 Insets hold the part moved inward when the adjacent axis is at its
		// origin.
		XP = new Insets(0,0,0,0);
		YP = new Insets(0,0,0,0);
		XS = new Insets(0,0,0,0);
		YS = new Insets(0,0,0,0);
		
		// offset correction for cross primary/secondary axes
		Insets XP2,YP2,XS2,YS2;
		XP2 = new Insets(0,0,0,0);
		YP2 = new Insets(0,0,0,0);
		XS2 = new Insets(0,0,0,0);
		YS2 = new Insets(0,0,0,0);
		//min max left right
		int XPOffsets[] = {0,0};
		// Index 0 is the min side, index 1 the max side.
		int YPOffsets[] = {0,0};
		int XSOffsets[] = {0,0};
		int YSOffsets[] = {0,0};
		boolean mirrorX=false, mirrorX2=false, mirrorY=false, mirrorY2=false;
		int xLineWidth=1, x2LineWidth=1, yLineWidth=1, y2LineWidth=1;
	
		// value axis at origin (0 line); dimension 1 is x, 2 is y
		AbstractAxis axis_px = getAxis((byte) 1, true);
		AbstractAxis axis_py = getAxis((byte) 2, true);
		AbstractAxis axis_sx = getAxis((byte) 1, false);
		AbstractAxis axis_sy = getAxis((byte) 2, false);
		// These are true only for a VRectAxis with its origin on. They are recomputed on every
		// call.
		origin_px = axis_px instanceof VRectAxis && ((VRectAxis)axis_px).isOriginOn();
		origin_py = axis_py instanceof VRectAxis && ((VRectAxis)axis_py).isOriginOn();
		origin_sx = axis_sx instanceof VRectAxis && ((VRectAxis)axis_sx).isOriginOn();
		origin_sy = axis_sy instanceof VRectAxis && ((VRectAxis)axis_sy).isOriginOn();

		boolean textAntialiased;
		
		int YPTopLabelHeight=0;
		int YPBottomLabelHeight=0;
		int YSTopLabelHeight=0;
		int YSBottomLabelHeight=0;
	
		//add the axis margins to the initial margins
		int anum = axes.size();
		if (axesVisible) {
			for (int i = 0; i < anum; i++) {
				AbstractAxis a = (AbstractAxis)axes.get(i);
				// Every entry of axes must be a VRectAxis. The cast throws otherwise.
				VRectAxis ra = (VRectAxis)a;
				if (ra.getVTKAxis() != null) {
					ra.setInitialFitting(initialFitting);
					if (ra.getDimension() == 1) {
					    if (ra.getPrimary() && ra.isSecondary()){
					        mirrorX = true;
					    }
					    if (!ra.getPrimary() && ra.isSecondary()){
					        mirrorX2 = true;
					    }
						// An x axis crossing a y axis at its origin gets zero start and end
						// offsets.
						if ((ra.getPrimary() && origin_py) || (!ra.getPrimary() && origin_sy)) {
						    ra.setStartOffset(0.0);
						    ra.setEndOffset(0.0);
						    // Special fitting algorithm for origin.
						    ra.getVTKAxis().setFitAlgorithm(new String[] {"thin"});
						}						
					} else if (ra.getDimension() == 2) { 
					    if (ra.getPrimary() && ra.isSecondary()){
					        mirrorY = true;
					    }
					    if (!ra.getPrimary() && ra.isSecondary()){
					        mirrorY2 = true;
					    }
						if ((ra.getPrimary() && origin_px) || (!ra.getPrimary() && origin_sx)) {
						    ra.setStartOffset(0.0);
						    ra.setEndOffset(0.0);
						    // Special fitting algorithm for origin.
						    ra.getVTKAxis().setFitAlgorithm(new String[] {"thin"});
						}
					}
					
					/*
					 * Apply the axis text antialias setting (GL option 14) while calculating the extent of the axis
					 */
					textAntialiased = channel.glIsEnabled(14);
					
					if (axisDisplayAntialiased) {
						channel.glEnable(14);
					}
					else {
						channel.glDisable(14);
					}
			
					Insets ext = a.getExtent();
					Insets labelExt = ((VRectAxis)a).getLabelExtent();

					/*
					 * Reset the text antialiasing to the original setting.
					 */
					if (textAntialiased)
						channel.glEnable(14);
					else
						channel.glDisable(14);
			
					if (ext != null) {
						if (a.getDimension() == 1) {
							if (ra.getPrimary()) {
								// XP refers to the Insets returned by getExtent, so the edits
								// below change that object itself.
								XP = ext;
								//correct offsets based off label offset settings
								if(ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									// With tick-value offsets, the axis extent becomes an offset
									// (extent plus OFFSET_MARGIN) and the margin keeps only the
									// label extent. Example: ext.left 12 and label 4 give offset
									// 12 + OFFSET_MARGIN and margin 4. Otherwise the margin is 16.
									XPOffsets[0] = (XP.left + VRectAxis.OFFSET_MARGIN);
									XP.left = labelExt.left;
								} else {
									XP.left += labelExt.left;
								}
								if(ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									XPOffsets[1] = (XP.right + VRectAxis.OFFSET_MARGIN);
									XP.right = labelExt.right;
								} else {
									XP.right += labelExt.right;
								}
								// include the inner margin of the axis composite in the offsets
								if (ra.getComposite() != null) {
									Insets in = ra.getComposite().getInnerMargin(); 
									XPOffsets[0] = Math.max(XPOffsets[0], in.left);
									XPOffsets[1] = Math.max(XPOffsets[1], in.right);
								}								
								// The x axis sits at the y origin, inside the plot, so the outer
								// margin keeps only the title height. The rest moves to XP2 for
								// the inner margin. Example: bottom 30 and title 10 give XP.bottom
								// 10 and XP2.bottom 20.
								if (origin_py) {
									int th = (int)ra.getTitleHeight(channel);
									XP2.bottom = XP.bottom - th;
									XP2.left = XP.left;
									XP2.right = XP.right;
									XP.bottom = th;
									XP.left = 0;
									XP.right = 0;
								}
								else {
								    // Line width is taken only for axes not at the origin. At the
								    // origin it stays 1 and adds nothing to the wall-edge
								    // compensation.
								    xLineWidth = ra.getAxisStyle().getLineWidth();
								}
							} else {
								XS = ext;
								//correct offsets based off label offset settings
								if(ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									XSOffsets[0] = (XS.left + VRectAxis.OFFSET_MARGIN);
									XS.left = labelExt.left;
								} else {
									XS.left += labelExt.left;
								}
								if(ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									XSOffsets[1] = (XS.right + VRectAxis.OFFSET_MARGIN);
									XS.right = labelExt.right;
								} else {
									XS.right += labelExt.right;
								}
								if (origin_sy) {
									int th = (int)ra.getTitleHeight(channel);
									XS2.top = XS.top - th;
									XS2.left = XS.left;
									XS2.right = XS.right;
									XS.top = th;
									XS.left = 0;
									XS.right = 0;
								}
								else {
								    x2LineWidth = ra.getAxisStyle().getLineWidth();
								}
							}
						} else if (a.getDimension() == 2) {
							if (ra.getPrimary()) {
								YP = ext;
								//correct offsets based off label offset settings
								if(ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									YPOffsets[0] = (YP.bottom +VRectAxis.OFFSET_MARGIN);
									YP.bottom = labelExt.bottom;
								} else {
									YP.bottom += labelExt.bottom;
								}
								if(ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									YPOffsets[1] = (YP.top +VRectAxis.OFFSET_MARGIN);
									YP.top = labelExt.top;
								} else {
									YP.top += labelExt.top;
								}
								if (origin_px) {
									int tw = (int)ra.getTitleWidth(channel);
									YP2.left = YP.left - tw;
									YP2.top = YP.top;
									YP2.bottom = YP.bottom;
									YP.left = tw;
									YP.top = 0;
									YP.bottom = 0;
								}
								else {
								    yLineWidth = ra.getAxisStyle().getLineWidth();
								}
								// label position 2 is top, 0 is bottom
								if(ra.getLabelPosition() == 2) {
									YPTopLabelHeight = labelExt.top;
								} else if(ra.getLabelPosition() == 0) {
									YPBottomLabelHeight = labelExt.bottom;
								}
							} else {
								YS = ext;
								//correct offsets based off label offset settings
								if(ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									YSOffsets[0] = (YS.bottom +VRectAxis.OFFSET_MARGIN);
									YS.bottom = labelExt.bottom;
								} else {
									YS.bottom += labelExt.bottom;
								}
								if(ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									YSOffsets[1] = (YS.top +VRectAxis.OFFSET_MARGIN);
									YS.top = labelExt.top;
								} else {
									YS.top += labelExt.top;
								}
								
								if (origin_sx) {
									int tw = (int)ra.getTitleWidth(channel);
									YS2.right = YS.right - tw;
									YS2.top = YS.top;
									YS2.bottom = YS.bottom;
									YS.right = tw;
									YS.top = 0;
									YS.bottom = 0;
								}
								else {
								    y2LineWidth = ra.getAxisStyle().getLineWidth();
								}
								// label position 2 is top, 0 is bottom
								if(ra.getLabelPosition() == 2) {
									YSTopLabelHeight = labelExt.top;
								} else if(ra.getLabelPosition() == 0) {
									YSBottomLabelHeight = labelExt.bottom;
								}
							}
						}
					}
				}
			}
		}
		// Calculate the padding margin of the inner margin overlays
		// Separate bases as they will align independently
		// Justification: 1 top, 2 bottom, 3 left, 4 right
		int topbase = 0;
		int bottombase = 0;
		int leftbase = 0;
		int rightbase = 0;
		int h = 0;
		boolean hasTop = false;
		boolean hasBottom = false;
		boolean hasLeft = false;
		boolean hasRight = false;
		// Reset Overlay Padding
		overlayMargin.left = 0;
		overlayMargin.right = 0;
		overlayMargin.top = 0;
		overlayMargin.bottom = 0;
		// Track previous for setting Start and End Position;
		OverlayInnerMargin prev_oim_L = null;
		OverlayInnerMargin prev_oim_R = null;
		OverlayInnerMargin prev_oim_T = null;
		OverlayInnerMargin prev_oim_B = null;
		OverlayInnerMargin oim;
		
		ArrayList specialOverlays = null;
		int num=0;
		// Top (1) and left (3) inner-margin overlays are stacked in list order here; bottom and
		// right are stacked in the reverse pass below. Consecutive overlays returning the same
		// OverlayInnerMargin are separated by its gutter. A new one adds the previous one's
		// closing pad and then its own opening pad. Example: pad top 2, bottom 3, gutter 1, two
		// overlays of margin 10. The first gets start 0 and base 2, then end 15. The second gets
		// base 13 and end 26, so overlayMargin.top is 26.
		for (int i = 0; i < overlays.size(); i++) {
			Overlay o = (Overlay)overlays.get(i);
			if (o.isInnerMarginOverlay()) {
				num++;
				if (o.getOverlayJustification() == 1) {
					oim = getOverlayInnerMargin(1, o);
					// A null OverlayInnerMargin skips the overlay. It has already been counted in
					// num, and the continue also skips the special-overlay check below.
					if ( oim == null) {
						continue;
					}
					// Set Start Position for Bounding Box
					if (prev_oim_T == null) { 
						// First Margin
						// Start Position after previous pad
						oim.setStartPosition(topbase);
						// Add this pad to total
						topbase += oim.getPad().top;												
					} else if (oim == prev_oim_T) {
						// Add Gutter
						topbase +=  oim.getGutter();
					} else if (oim != prev_oim_T) {
						// New Margin i.e. Not the same alignment
						// Add post pad
						topbase += prev_oim_T.getPad().bottom;
						// Add Overlay pad as Start Position
						oim.setStartPosition(topbase);
						// Add Overlay pad margin
						topbase += oim.getPad().top;
					}
					// Set Overlay Base
					h = o.getOverlayMargin();
					o.setOverlayBase(topbase);
					topbase += h;
					hasTop = true;
					// Set End Position for Bounding Box
					oim.setEndPosition(topbase + oim.getPad().bottom);
					overlayMargin.top = topbase + oim.getPad().bottom; 
					// Update previous
					prev_oim_T = oim;
				} else if (o.getOverlayJustification() == 2){
					hasBottom = true;
				} else if (o.getOverlayJustification() == 3) {
					oim = getOverlayInnerMargin(3, o);
					if ( oim == null) {
						continue;
					}
					// Set Start Position for Bounding Box
					if (prev_oim_L == null) {
						// First Margin
						// Start Position after previous pad
						oim.setStartPosition(leftbase);
						// Add this pad to total
						leftbase += oim.getPad().left;												
					} else if (oim == prev_oim_L) {
						// Add Gutter
						leftbase +=  oim.getGutter();
					} else if (oim != prev_oim_L) {
						// New Margin i.e. Not the same alignment
						// Add post pad
						leftbase += prev_oim_L.getPad().right;
						// Add Overlay pad as Start Position
						oim.setStartPosition(leftbase);
						// Add Overlay pad margin
						leftbase += oim.getPad().left;
					}
					// Set Overlay Base
					h = o.getOverlayMargin();
					o.setOverlayBase(leftbase);
					leftbase += h;
					hasLeft = true;
					// Set End Position for Bounding Box
					oim.setEndPosition(leftbase + oim.getPad().right);
					overlayMargin.left = leftbase + oim.getPad().right;
					// Update previous
					prev_oim_L = oim;
				} else {
					hasRight = true;
				}
			}
			// Special cases: bar, histogram and scatter overlays of plot type 2
			if (o instanceof BarOverlay 
			|| o instanceof HistogramOverlay 
			|| ((o instanceof ScatterOverlay) && ((ScatterOverlay)o).getPlotType() == 2)) {
				if (specialOverlays == null) {
					specialOverlays = new ArrayList();
				}
				specialOverlays.add(o);
			}
		}
		if (hasBottom || hasRight) {
			// Reverse order, so the last-listed bottom or right overlay gets the smallest base.
			for (int i = overlays.size() - 1; i >= 0; i--) {
				Overlay o = (Overlay)overlays.get(i);
				if (o.isInnerMarginOverlay()) {
					h = o.getOverlayMargin();
					// Reverse iterate for bottom and right
					if (o.getOverlayJustification() == 2) {
						oim = getOverlayInnerMargin(2, o);
						if ( oim == null) {
							continue;
						}
						// Set Start Position for Bounding Box
						if (prev_oim_B == null) {
							// First Margin
							// Start Position is offsetted by previous pad
							oim.setStartPosition(bottombase);
							// Add this pad to base
							bottombase += oim.getPad().bottom;
						} else if (oim == prev_oim_B) {
							// Add Gutter
							bottombase +=  oim.getGutter();
						} else if (oim != prev_oim_B) {
							// New Margin i.e. Not the same alignment
							// Add post pad
							bottombase += prev_oim_B.getPad().top;
							// Add Overlay pad as Start Position
							oim.setStartPosition(bottombase);
							// Add Overlay pad margin
							bottombase += oim.getPad().bottom;
						}
						o.setOverlayBase(bottombase);
						bottombase += h;
						// Set End Position for Bounding Box
						oim.setEndPosition(bottombase + oim.getPad().top);
						overlayMargin.bottom = bottombase + oim.getPad().top;
						// Update Previous
						prev_oim_B = oim;
					} else if (o.getOverlayJustification() == 4) {
						oim = getOverlayInnerMargin(4, o);
						if ( oim == null) {
							continue;
						}
						// Set Start and End Position for Bounding Box
						if (prev_oim_R == null) {
							// First Margin
							// Start Position is offsetted by previous pad
							oim.setStartPosition(rightbase);
							// Add this pad to base
							rightbase += oim.getPad().right;
						} else if (oim == prev_oim_R) {
							// Add Gutter
							rightbase += oim.getGutter();
						} else if (oim != prev_oim_R) {
							// New Margin i.e. Not the same alignment
							// Add post pad
							rightbase += prev_oim_R.getPad().left;
							// Add Overlay pad as Start Position
							oim.setStartPosition(rightbase);
							// Add Overlay pad margin
							rightbase += oim.getPad().right;
						}
						o.setOverlayBase(rightbase);
						rightbase += h;
						// Set End Position for Bounding Box
						oim.setEndPosition(rightbase + oim.getPad().left);
						overlayMargin.right = rightbase + oim.getPad().left;
						// Update Previous
						prev_oim_R = oim;
					}
				}
			}
		}
		//Add default pad if not innerMarginOverlay only and the margin uses the default pad
		int pad;
		// This is true when every overlay is an inner-margin overlay, and also for an empty list
		// (0 == 0). Then the inner margin starts at zero and wall compensation is skipped.
		boolean innerMarginOverlayOnly = (num == overlays.size());
		if(!innerMarginOverlayOnly) {
			// Default pad is 5 scaled by the gap factor, applied to top and bottom only. Example:
			// factor 1.5 gives round(7.5) = 8.
			pad = (int)Math.round(5 * StatGraph.getGapScaleFactor());
			if(prev_oim_T != null && prev_oim_T.isUseDefaultPad()) {
				prev_oim_T.setEndPosition(topbase + pad);
				overlayMargin.top = topbase + pad;
			}
			if(prev_oim_B != null && prev_oim_B.isUseDefaultPad()) {
				prev_oim_B.setEndPosition(bottombase + pad);
				overlayMargin.bottom = bottombase + pad;
			}
		}
		pad = (innerMarginOverlayOnly)?0:(int)Math.round(5 * StatGraph.getGapScaleFactor());
		pad = 0;
		if (hasTop) {
			overlayMargin.top += pad;
			// The y extent shrinks by the top overlay margin but never below its label height.
			// Example: YP.top 30, label 8 and overlayMargin.top 15 give max(0, 7) + 8 = 15. An
			// overlay margin of 40 gives 8.
			YP.top = Math.max(0, YP.top - YPTopLabelHeight - overlayMargin.top) + YPTopLabelHeight;
			YS.top = Math.max(0, YS.top - YSTopLabelHeight - overlayMargin.top) + YSTopLabelHeight;
		}
		if (hasBottom) {
			overlayMargin.bottom += pad;
			YP.bottom = Math.max(0, YP.bottom - YPBottomLabelHeight - overlayMargin.bottom) + YPBottomLabelHeight;
			YS.bottom = Math.max(0, YS.bottom - YSBottomLabelHeight - overlayMargin.bottom) + YSBottomLabelHeight;
		}
		if (hasLeft) {
			overlayMargin.left += pad;
		}
		if (hasRight) {
			overlayMargin.right += pad;
		}
		// Every overlay, not only inner-margin ones, is given the reserved space.
		for (int i = 0; i < overlays.size(); i++) {
			Overlay o = (Overlay)overlays.get(i);
			o.setTopReservedSpace(overlayMargin.top);
			o.setBottomReservedSpace(overlayMargin.bottom);
			o.setLeftReservedSpace(overlayMargin.left);
			o.setRightReservedSpace(overlayMargin.right);
		}		
		
		//add the overlay margins to initial margins
		for (int i = 0; i < overlays.size(); i++) {
			Overlay o = (Overlay)overlays.get(i);
			Insets ext = o.getPreferredOuterMargin();
			// Only one side of each Insets absorbs the overlay outer margins. Since the outer
			// margin below takes the maximum over all four Insets, which one holds the side does
			// not matter.
			XP.left   = Math.max(XP.left,   ext.left);
			XS.right  = Math.max(XS.right,  ext.right);
			YP.bottom = Math.max(YP.bottom, ext.bottom);
			YS.top    = Math.max(YS.top,    ext.top);
		}

		// This is the largest the outer margin can be

		int top = Math.max(Math.max(XP.top,YP.top),Math.max(XS.top,YS.top));
		int left = Math.max(Math.max(XP.left,YP.left),Math.max(XS.left,YS.left));
		int bottom = Math.max(Math.max(XP.bottom,YP.bottom),Math.max(XS.bottom,YS.bottom));
		int right = Math.max(Math.max(XP.right,YP.right),Math.max(XS.right,YS.right));
		
		// save the pref Outer
		Insets oldOuter = prefOuter;
		
		//for hash marks on broken axes
		Insets hashMargin = getBrokenAxisHashMargin();
		top = Math.max(top, hashMargin.top);
		left = Math.max(left, hashMargin.left);
		bottom = Math.max(bottom, hashMargin.bottom);
		right = Math.max(right, hashMargin.right);
		
		prefOuter = new Insets(top,left,bottom,right);
		
		if (initialFitting || isUpdateEncoderLimitsNeeded())
			updateEncoderLimits(prefOuter);

		// The outer margin is now final, and top/left/bottom/right are reused for the inner
		// margin.
		if (innerMarginOverlayOnly) {
			right = 0;
			left = 0;
			bottom = 0;
			top = 0;
		}//default margins if no special overlays
		else if (specialOverlays == null) {
			// Without bar, histogram or type-2 scatter overlays, only top and right get the
			// default gap.
			top = (int)Math.round(5 * StatGraph.getGapScaleFactor());
			bottom = 0;
			left = 0;
			right = top;
		}
		else {
			//use largest margin from associated overlays
			right = 0;
			left = 0;
			bottom = 0;
			top = 0;
			for (int i = 0; i < specialOverlays.size(); i++) {
				Insets I1 = ((Overlay)specialOverlays.get(i)).getInitialInnerMargin();
				top = Math.max(top, I1.top);
				bottom = Math.max(bottom, I1.bottom);
				left = Math.max(left, I1.left);
				right = Math.max(right, I1.right);
			}
		}

		//save the margins for cross primary and secondary axes
		//add offsets based on the label properties settings and realized label widths
		int top2 = top;
		int bottom2 = bottom;
		int left2 = left;
		int right2 = right;
		// When an axis carries both roles, both axes of that dimension get the same offsets so
		// their plot areas line up.
		if (mirrorX || mirrorX2) {
			XPOffsets[0] = XSOffsets[0] = Math.max(XPOffsets[0], XSOffsets[0]);
			XPOffsets[1] = XSOffsets[1] = Math.max(XPOffsets[1], XSOffsets[1]);
		}
		if (mirrorY || mirrorY2) {
			YPOffsets[0] = YSOffsets[0] = Math.max(YPOffsets[0], YSOffsets[0]);
			YPOffsets[1] = YSOffsets[1] = Math.max(YPOffsets[1], YSOffsets[1]);
		}
		left = Math.max(left, XPOffsets[0]);
		right = Math.max(right, XPOffsets[1]);
		bottom = Math.max(bottom, YPOffsets[0]);
		top = Math.max(top, YPOffsets[1]);
		
		left2 = Math.max(left2, XSOffsets[0]);
		right2 = Math.max(right2, XSOffsets[1]);
		bottom2 = Math.max(bottom2, YSOffsets[0]);
		top2 = Math.max(top2, YSOffsets[1]);
			
		boolean hasX = false, hasY = false, hasX2 = false, hasY2 = false;
		//refit the inner margins to account for min length adjustments in the composites
		for (int i = 0; i < overlays.size(); i++) {
			Overlay o = (Overlay)overlays.get(i);	
			VRectAxis xa = (VRectAxis)getAxis(o, (byte) 1);
			VRectAxis ya = (VRectAxis)getAxis(o, (byte) 2);
			// An axis flagged secondary inverts its primary role. This decides whether the overlay
			// feeds the first or second inner margin. Every overlay must have both an x and a y
			// axis.
			boolean pxa = xa.isSecondary()?!xa.getPrimary():xa.getPrimary();
			boolean pya = ya.isSecondary()?!ya.getPrimary():ya.getPrimary();
			o.setInitialFitting(initialFitting);
			Insets ext = o.getPreferredInnerMargin();
			
			if (pya) top = Math.max(top,ext.top);
			else top2 = Math.max(top2,ext.top);

			if (pya) bottom = Math.max(bottom,ext.bottom);
			else bottom2 = Math.max(bottom2,ext.bottom);

			if (pxa) left = Math.max(left,ext.left);
			else left2 = Math.max(left2,ext.left);				

			if (pxa) right = Math.max(right,ext.right);
			else right2 = Math.max(right2,ext.right);				

			//for mirroring the plot area on cross primary/secondary axes
			if (pxa) hasX = true;
			else hasX2 = true;
			if (pya) hasY = true;
			else hasY2 = true;
		}	
			
		// this is just the margin needed for the plot inner margin
		prefPlotInner = new Insets(top,left,bottom,right);
		
		//match cross primary and secondary axes for the plot
		if (hasX && hasX2) {
			left  = left2  = Math.max(left, left2);
			right = right2 = Math.max(right, right2);
		}
		if (hasY && hasY2) {
			top    = top2    = Math.max(top, top2);
			bottom = bottom2 = Math.max(bottom, bottom2);
		}
		//Overview
		//set the composite inner margin
		VRectAxis oa = (VRectAxis)getAxis((byte) 1, true);
		if(oa != null && oa.getComposite() != null) {
			OverviewAxisComposite oac = oa.getComposite();
			oac.updateInnerMargin(new Insets(top,left,bottom,right));
		}
			
		//get inner margins for axes
		double xStartOffset =Double.MAX_VALUE; 
		double xEndOffset = Double.MAX_VALUE;
		double yStartOffset=Double.MAX_VALUE;
		double yEndOffset=Double.MAX_VALUE;
		double x2StartOffset=Double.MAX_VALUE; 
		double x2EndOffset = Double.MAX_VALUE;
		double y2StartOffset=Double.MAX_VALUE; 
		double y2EndOffset = Double.MAX_VALUE;
		
		for (int i = 0; i < anum; i++) {
			VRectAxis a = (VRectAxis)axes.get(i);
			byte dim = a.getDimension();
			if (dim == 1) {
				if (a.getPrimary()) {
					xStartOffset = Math.min(xStartOffset, a.getAbsStartOffset());
					xEndOffset = Math.min(xEndOffset, a.getAbsEndOffset());					
				}
				else {
					x2StartOffset = Math.min(x2StartOffset, a.getAbsStartOffset());
					x2EndOffset = Math.min(x2EndOffset, a.getAbsEndOffset());					
				}
			}
			else if (dim == 2) {
				if (a.getPrimary()) {
					yStartOffset = Math.min(yStartOffset, a.getAbsStartOffset());
					yEndOffset = Math.min(yEndOffset, a.getAbsEndOffset());						
				}
				else {
					y2StartOffset = Math.min(y2StartOffset, a.getAbsStartOffset());
					y2EndOffset = Math.min(y2EndOffset, a.getAbsEndOffset());						
				}
			}
		}
		if (xStartOffset >= 0 && xStartOffset != Double.MAX_VALUE) left = (int)xStartOffset;
		if (xEndOffset >= 0  && xEndOffset != Double.MAX_VALUE) right = (int)xEndOffset;
		if (yStartOffset >= 0  && yStartOffset!= Double.MAX_VALUE) bottom = (int)yStartOffset;
		if (yEndOffset >= 0  && yEndOffset != Double.MAX_VALUE) top = (int)yEndOffset;
		
		if (x2StartOffset >= 0  && x2StartOffset != Double.MAX_VALUE) left2 = (int)x2StartOffset;
		if (x2EndOffset >= 0  && x2EndOffset != Double.MAX_VALUE) right2 = (int)x2EndOffset;
		if (y2StartOffset >= 0  && y2StartOffset != Double.MAX_VALUE) bottom2 = (int)y2StartOffset;
		if (y2EndOffset >= 0  && y2EndOffset != Double.MAX_VALUE) top2 = (int)y2EndOffset;
		
		// If plots use only the primary x axis while the secondary mirrors it, the secondary
		// copies the primary margins. The same applies to the other three cases.
		if (hasX && !hasX2 && mirrorX2) {
			left2 = left;
			right2 = right;
		}
		if (hasX2 && !hasX && mirrorX) {
			left = left2;			
			right = right2;			
		}
		if (hasY && !hasY2 && mirrorY2) {
			top2 = top;
			bottom2 = bottom;
		}
		if (hasY2 && !hasY && mirrorY) {
			top = top2;			
			bottom = bottom2;			
		}
				
		//if value axis is at origin, need to have margin big enough to hold the title of the adjacent axis
		if (origin_py) {
			// ls is the part of the title band below the origin that exceeds the origin's distance
			// from the edge. Example: XP2.bottom 20 and origin at 12 give 8.
			double ori_out = ((VRectAxis)axis_py).getOutputOrigin();
			int ls = (int)Math.max(XP2.bottom - ori_out, 0);
			bottom = Math.max(bottom, ls);
			left = Math.max(left, XP2.left);
			right = Math.max(right, XP2.right);
		}
		if (origin_px) {
			double ori_out = ((VRectAxis)axis_px).getOutputOrigin();
			int ls = (int)Math.max(YP2.left - ori_out, 0);
			left = Math.max(left, ls);
			top = Math.max(top, YP2.top);
			bottom = Math.max(bottom, YP2.bottom);
		}
		if (origin_sy) {
			double ori_out = ((VRectAxis)axis_sy).getOutputOrigin();
			PositionEncoder pe = (PositionEncoder)((VRectAxis)axis_sy).getEncoder((byte) 2);
			double len = pe.getOutputMax() - pe.getOutputMin();
			// Secondary axes measure from the far end. Example: length 200 and origin 150 leave
			// 50. XS2.top 60 then gives 10.
			int ls = (int)Math.max(XS2.top - (len - ori_out), 0);
			top2 = Math.max(top2, ls);
			left2 = Math.max(left2, XS2.left);
			right2 = Math.max(right2, XS2.right);
		}
		if (origin_sx) {
			double ori_out = ((VRectAxis)axis_sx).getOutputOrigin();
			PositionEncoder pe = (PositionEncoder)((VRectAxis)axis_sx).getEncoder((byte) 1);
			double len = pe.getOutputMax() - pe.getOutputMin();
			int ls = (int)Math.max(YS2.right - (len - ori_out), 0);
			right2 = Math.max(right2, ls);
			top2 = Math.max(top2, YS2.top);
			bottom2 = Math.max(bottom2, YS2.bottom);
		}

		// Add Overlay Margin
		top += overlayMargin.top;
		bottom += overlayMargin.bottom;
		left += overlayMargin.left;
		right += overlayMargin.right;
		top2 += overlayMargin.top;
		bottom2 += overlayMargin.bottom;
		left2 += overlayMargin.left;
		right2 += overlayMargin.right;
		
		//compensate for axes in wall edges
		int widthW = 1;
		if (wall != null && wall.isEdgeOn()) 
			widthW = wall.getEdgeStyle().getWidth();
		if (!innerMarginOverlayOnly) {
			top += Math.max(widthW, x2LineWidth) - 1;
			bottom += Math.max(widthW, xLineWidth) - 1;
			left += Math.max(widthW, yLineWidth) - 1;
			right += Math.max(widthW, y2LineWidth) - 1;	
			top2 += Math.max(widthW, x2LineWidth) - 1;
			bottom2 += Math.max(widthW, xLineWidth) - 1;
			left2 += Math.max(widthW, yLineWidth) - 1;
			right2 += Math.max(widthW, y2LineWidth) - 1;	
		}
		
		//set user specified min offset
		if(dynamic && userOffsetMin != null) {
			if(!Double.isNaN(userOffsetMin[0])) {
				left= (int)userOffsetMin[0]; 
			}
			if(!Double.isNaN(userOffsetMin[1])) {
				left2= (int)userOffsetMin[1]; 
			}
			if(!Double.isNaN(userOffsetMin[2])) {
				bottom= (int)userOffsetMin[2]; 
			}
			if(!Double.isNaN(userOffsetMin[3])) {
				bottom2= (int)userOffsetMin[3]; 
			}
		}
		//set user specified max offset
		if(dynamic && userOffsetMax != null) {
			if(!Double.isNaN(userOffsetMax[0])) {
				right= (int)userOffsetMax[0]; 
			}
			if(!Double.isNaN(userOffsetMax[1])) {
				right2= (int)userOffsetMax[1]; 
			}
			if(!Double.isNaN(userOffsetMax[2])) {
				top= (int)userOffsetMax[2]; 
			}
			if(!Double.isNaN(userOffsetMax[3])) {
				top2= (int)userOffsetMax[3]; 
			}
		}
		
		// Set inner margins
		Insets oldInner = prefInner;
		prefInner = new Insets(top,left,bottom,right);
		Insets oldInner2 = prefInner2;
		prefInner2 = new Insets(top2, left2, bottom2, right2);
		
		//Ignore small preOuterMargin change
		if (ignoreMinorMarginIncrease) {
			int maxDec = 0;
			//test each size, accumulate the maximum change
			int diff = prefOuter.left - oldOuter.left;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			diff = prefOuter.right - oldOuter.right;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			diff = prefOuter.top - oldOuter.top;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			diff = prefOuter.bottom - oldOuter.bottom;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
	
			//the change is small enough to reset the margins back to old values
			int delta = 1;
			if (maxDec < 0 && maxDec >= -delta) prefOuter = oldOuter;
		}
		else {
			//ignore small preOuterMargin change
			int maxDec = 0, maxDec_p = 0;
			//test each size, accumulate the maximum change
			int diff = prefOuter.left - oldOuter.left;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			if (diff > 0) maxDec_p = Math.max(maxDec_p, diff);
			diff = prefOuter.right - oldOuter.right;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			if (diff > 0) maxDec_p = Math.max(maxDec_p, diff);
			diff = prefOuter.top - oldOuter.top;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			if (diff > 0) maxDec_p = Math.max(maxDec_p, diff);
			diff = prefOuter.bottom - oldOuter.bottom;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			if (diff > 0) maxDec_p = Math.max(maxDec_p, diff);
	
			//Ignore small change - 1 value
			int delta = 1;
			// This branch keeps the old margin only when some side shrank by exactly 1 and no side
			// grew by more than 1, with at least one growth of 1.
			if (maxDec < 0 && maxDec >= -delta && maxDec_p > 0 && maxDec_p <= delta) prefOuter = oldOuter;
		}
		
		// Apply the changed margins
		if (!marginChangeListened || squareFormat == EQUATED_NONE) {
			if (!prefInner.equals(oldInner) || !prefInner2.equals(oldInner2)) {
				setInnerMargin(prefInner, prefInner2);
			}
			if (!prefOuter.equals(oldOuter)) {
				setOuterMargin(prefOuter);
			}
		}
		
	}
	protected boolean marginChangeListened = false;
	protected ArrayList overlays = new ArrayList();
	protected ArrayList axes = new ArrayList();
	protected Wall wall;
	// Last Def of Inner and Outer Margins
	protected Insets prefInner = new Insets(0,0,0,0);
	protected Insets prefOuter = new Insets(0,0,0,0);
	//for cross primary/secondary axes configuration there are two inner margins,
	//one for the plot and one for the secondary axes
	private Insets prefInner2 = new Insets(0,0,0,0);
	//the margin needed for the plot inner margin
	protected Insets prefPlotInner = new Insets(0,0,0,0);
	public static int EQUATED_NONE = 0;
	private int squareFormat = EQUATED_NONE;
	
	// Offset margins
	protected boolean dynamic = false;
	protected double[] userOffsetMin = null;
	protected double[] userOffsetMax = null;
	
	private boolean origin_px, origin_py, origin_sx, origin_sy;
	private boolean initialFitting;
	
	private boolean ignoreMinorMarginIncrease = true;
}
