package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.gl.PolylineSegment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;

public class Simple2DOverlayComposite implements RangeChangeListener, MarginInterface, MarginChangeInterface,
        OneDPlotInterface, UserDefinedMarkerInterface
{
    
    protected Channel channel;
    protected ArrayList axes = new ArrayList();
    protected Wall wall;
    private Insets innerMarginBorder;
    
    // Use up to this many points to render a curve
    private static int MAX_CURVE_POINTS = 20;

    // fill color of the broken axis gap bands
    private Color brokenGapColor = Color.white;

    // when non-zero, straight two-point breaks are used and no edge curves are stroked
    private int brokenAxisHash = 0;
        
    // draws the gap bands and their edge curves for every broken axis
    private void drawBrokenAxisBand( Graphics g, double xo, double yo, double width, double height )
    {
        // Edge strokes are at least one whole device unit and grow with the DPI scale; a scale of
        // 1.5 gives a width of 2.
        int edgeWidth = (int) Math.ceil( StatGraph.dataDPIScaleFactor );
        int edgePattern = SASLinePatterns.getStipplePattern(1);
        int edgeFactor = SASLinePatterns.getStippleFactor(1);
        // A non-zero brokenAxisHash draws each break as a straight two-point line, so no more
        // storage is needed.
        int nPoints = brokenAxisHash == 0 ? MAX_CURVE_POINTS : 2;
        for(int i=0;i<axes.size();i++)
        {
            VRectAxis a = (VRectAxis) axes.get(i);
            if(a.isBrokenAxis())
            {
                // The translation below is applied per axis and undone by the matching pop, so
                // each axis starts from the untranslated origin.
                channel.glPushMatrix();
                Color edgeColor = a.getAxisStyle().getAxisLineColor();
                // Assumes a broken axis always carries a BrokenPositionEncoder; any other encoder
                // would throw ClassCastException here. Each map gives one unbroken segment's
                // output span.
                ContinuousRangeToNumericMap[] segmentMaps = ((BrokenPositionEncoder)a.getEncoder(a.getDimension())).getRangeOutputMaps();
                // The axis start offset is added back to every segment bound; with an output
                // minimum of 110 and a start offset of 5, the edge sits at 115 minus off.
                double startOffset = -a.getStartOffset();
                if(a.getDimension() == 2)
                {
                    double off;
                    if (innerMarginBorder != null) {
                        channel.glTranslate( xo, yo + innerMarginBorder.bottom, 0 );
                    } else {
                        channel.glTranslate( xo, yo, 0 );
                    }
                    
                    // allocate storage for top and bottom outline curves
                    double xpsB[] = new double[nPoints];
                    double ypsB[] = new double[nPoints];
                    double xpsT[] = new double[nPoints];
                    double ypsT[] = new double[nPoints];
                    int nPointsB = 0;
                    int nPointsT = 0;
                    
                    // draw in stratigraphic order
                    off = BrokenPositionEncoder.RESERVED_OFFSET;
                    // Each band joins the top curve saved in the previous pass to this segment's
                    // bottom curve. The top curve must therefore be computed after drawing, or the
                    // band would span this segment instead of the gap.
                    for(int ii=0;ii<segmentMaps.length;ii++)
                    {
                        // draw a broken axis band with curves on the inside edges (except on the outer ends where there is no break)
                        double y1 = segmentMaps[ii].getOutputMin() - startOffset - off;
                        double y2 = segmentMaps[ii].getOutputMax() - startOffset + off;
                        boolean curveB = true;
                        boolean curveT = true;
                        // The first segment has no gap below it and the last none above it.
                        if(ii == 0)
                            curveB = false;
                        else if(ii == segmentMaps.length-1)
                            curveT = false;
                        if(curveB)
                        {
                            // render the bottom edge of a segment
                            nPointsB = getCurvePoints( 0, width, y1, xpsB, ypsB, true, false );
                            
                            // paint the gap color then stroke a couple crisp edges 
                            boolean subpixel = channel.isSubpixelRendering();
                            channel.setSubpixelRendering( true );
                                 
                                PolylineSegment.drawPolylineBand( channel,xpsB,ypsB, nPointsB,xpsT,ypsT,nPointsT, brokenGapColor );
                                
                                // Edge curves are stroked only in curved mode; straight breaks get
                                // just the fill.
                                if(  brokenAxisHash == 0 ) 
                                {
                                    PolylineSegment.drawPolylineSegment( channel,xpsB,ypsB, nPointsB, edgeColor, edgeWidth, edgePattern, edgeFactor );
                                    PolylineSegment.drawPolylineSegment( channel,xpsT,ypsT, nPointsT, edgeColor, edgeWidth, edgePattern, edgeFactor );
                                }
                            channel.setSubpixelRendering( subpixel );
                        }
                        if(curveT)
                            nPointsT = getCurvePoints( 0, width, y2, xpsT, ypsT, true, false );
                    }
                }
                else if(a.getDimension() == 1)
                {
                    double off;
                    if (innerMarginBorder != null) {
                        channel.glTranslate( xo + innerMarginBorder.left, yo, 0 );
                    } else {
                        channel.glTranslate( xo, yo, 0 );
                    }
                    
                    // allocate storage for left and right outline curves
                    double xpsL[] = new double[nPoints];
                    double ypsL[] = new double[nPoints];
                    double xpsR[] = new double[nPoints];
                    double ypsR[] = new double[nPoints];
                    int nPointsL = 0;
                    int nPointsR = 0;
                    
                    // draw in stratigraphic order
                    off = BrokenPositionEncoder.RESERVED_OFFSET;
                    for(int ii=0;ii<segmentMaps.length;ii++)
                    {
                        // draw a broken axis band with curves on the inside edges (except on the outer ends where there is no break)
                        double x1 = segmentMaps[ii].getOutputMin() - startOffset - off;
                        double x2 = segmentMaps[ii].getOutputMax() - startOffset + off;
                        boolean curveR = true;
                        boolean curveL = true;
                        if(ii == 0)
                            curveL = false;
                        else if(ii == segmentMaps.length-1)
                            curveR = false;
                        if(curveL)
                        {
                            // render the left edge of a segment
                            nPointsL = getCurvePoints( 0, height, x1, xpsL, ypsL, false, false );
                            
                            // paint the gap color then stroke a couple crisp edges 
                            boolean subpixel = channel.isSubpixelRendering();
                            channel.setSubpixelRendering( true );
                                // The first point of both curves is nudged by one unit for the
                                // fill alone and restored before the edges are stroked, so the
                                // fill reaches past the curve start while the edges keep their
                                // place.
                                ypsL[0]-=1;
                                ypsR[0]-=1;
                                PolylineSegment.drawPolylineBand( channel,xpsL,ypsL, nPointsL,xpsR,ypsR,nPointsR, brokenGapColor );
                                ypsL[0]+=1;
                                ypsR[0]+=1;
                                if( brokenAxisHash == 0 )
                                {
                                    PolylineSegment.drawPolylineSegment( channel,xpsL,ypsL, nPointsL, edgeColor, edgeWidth, edgePattern, edgeFactor );
                                    PolylineSegment.drawPolylineSegment( channel,xpsR,ypsR, nPointsR, edgeColor, edgeWidth, edgePattern, edgeFactor );
                                }
                            channel.setSubpixelRendering( subpixel );
                        }
                        if(curveR)
                            nPointsR = getCurvePoints( 0, height, x2, xpsR, ypsR, false, false );
                    }
                }
                channel.glPopMatrix();
            }
        }
    }   
    
    /**
     * @return  the primary color and the secondary color of the axis and its mirror.
     */
    private Color[] getHashColors( ArrayList axes, VRectAxis theAxis) 
    {
        Color edgeColor = null;
        Color secondaryEdgeColor = null;
        VRectAxis mirrorAxis = getMirror(axes, theAxis);

        if( theAxis.getPrimary() ) 
        {
            if (theAxis.getAxisStyle().isAxisLineOn()) 
            {
                edgeColor = theAxis.getAxisStyle().getAxisLineColor();
            } 
            else if (wall.isEdgeOn()) 
            {
                edgeColor = wall.getEdgeStyle().getColor();
            }
            if ( mirrorAxis != null && mirrorAxis.getAxisStyle().isAxisLineOn()) 
            {
                secondaryEdgeColor = mirrorAxis.getAxisStyle().getAxisLineColor();
            } 
            else if (wall.isEdgeOn()) 
            {
                secondaryEdgeColor = wall.getEdgeStyle().getColor();
            }
        } 
        else 
        {
            if (theAxis.getAxisStyle().isAxisLineOn()) 
            {
                secondaryEdgeColor = theAxis.getAxisStyle().getAxisLineColor();
            } 
            else if (wall.isEdgeOn()) 
            {
                secondaryEdgeColor = wall.getEdgeStyle().getColor();
            }
            if (mirrorAxis != null && mirrorAxis.getAxisStyle().isAxisLineOn()) 
            {
                edgeColor = mirrorAxis.getAxisStyle().getAxisLineColor();
            } 
            else if (wall.isEdgeOn()) 
            {
                edgeColor = wall.getEdgeStyle().getColor();
            }
        }

        return new Color[]{edgeColor,secondaryEdgeColor};
    }

    /**
     * Returns the first axis whose mirror is theAxis, or null when no axis points back to it.
     */
    private VRectAxis getMirror(ArrayList axes, VRectAxis theAxis) 
    {
        for (int i = 0; i < axes.size(); i++) 
        {
            VRectAxis a = ((VRectAxis) axes.get(i));
            if (a.getMirrorAxis() == theAxis) 
            {
                return a;
            }
        }
        return null;
    }
    
}
