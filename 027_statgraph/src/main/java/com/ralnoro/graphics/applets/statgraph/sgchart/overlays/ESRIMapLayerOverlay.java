/*
 * Shows an image from a REST map service behind the chart, placed in data coordinates. On each
 * draw, getImage requests an image that covers the encoders' input span at the size of their
 * output pixel span; draw then applies a GL translate–scale–translate so the image lands in window
 * coordinates. The x and y ranges are built from private map bounds that stay at ±Double.MAX_VALUE
 * as initialised, while getDataRange always answers null. setChannel must be called and both
 * position encoders must have continuous maps before drawing; any failure during drawing is caught
 * and printed.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.ESRIMapService;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.render.map.RESTEsriMapLayer;
import com.ralnoro.graphics.util.gtk.render.map.RESTEsriUtil;
import com.ralnoro.text.SASFormat;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.Proxy;

public class ESRIMapLayerOverlay extends MapLayerOverlay {

    /**
     * Rebuilt by updateXRange and updateYRange; an equal new range keeps the old object.
     */
    protected DataRange xRange = null;
    protected DataRange yRange = null;
    protected DataRange responseRange = null;
    
    /**
     * The position encoders come from setEncoder. The color encoder is only returned by getEncoder
     * for dimension 4.
     */
    protected PositionEncoder xEncoder, yEncoder;
    protected ColorEncoder colorEncoder;

    /**
     * These getters expose the private bounds that the range updates use.
     */
    public double getMapXMin() {
        return xMin;
    }
    
    public double getMapXMax() {
        return xMax;
    }
    
    public double getMapYMin() {
        return yMin;
    }
    
    public double getMapYMax() {
        return yMax;
    }
    
    /**
     * Get the DataRange along the given DataDimension
     *
     * @param dimension  the DataDimension to return
     * @return           always null
     */
    public DataRange getDataRange( byte dimension ){
        return null;
    }
    
    public void setEncoder(byte dimension, Encoder encoder ){
        if ( dimension == 1 ){
            // A null encoder fails instanceof, so an encoder cannot be cleared through this
            // method.
            if ( !(encoder instanceof PositionEncoder ) ) return;
            // If the same encoder is set again, the method returns without marking the network for
            // reconnection.
            if ( (encoder != null) && encoder.equals( this.xEncoder ) ){
                return;
            }
            
            this.xEncoder = (PositionEncoder) encoder;
        }
        if ( dimension == 2 ){
            if ( !(encoder instanceof PositionEncoder ) ) return;
            if ( (encoder != null) && encoder.equals( this.yEncoder ) ){
                return;
            }
                
            this.yEncoder = (PositionEncoder) encoder;
        }

        // Also reached for dimensions other than 1 and 2.
        this.needConnect  = true;
    }
    
    protected void connectVars(){
    }
    
    /**
     * Method to create and update the range in the x direction.
     */
    protected void updateXRange() {
        
        DataRange newRange  = null;
        DataRange oldRange  = xRange;

        // The range is built from the map bounds, which span -Double.MAX_VALUE to Double.MAX_VALUE
        // as initialised.
        newRange  = new ContinuousRange(getMapXMin(), getMapXMax());
        
        // Keeping the old object when the ranges are equal hands fireRangeEvent the same instance
        // for old and new.
        if ( (newRange != null) && newRange.equals( oldRange ) ){
            newRange = oldRange;
        }
        
        this.xRange  = newRange;

        this.fireRangeEvent( (byte) 1, oldRange, newRange );
    }
    
    /**
     * Method to create and update the range in the y direction.
     */
    protected void updateYRange() {
        
        DataRange newRange  = null;
        DataRange oldRange  = yRange;

        // Mirrors updateXRange for the y bounds, using dimension 2.
        newRange  = new ContinuousRange(getMapYMin(), getMapYMax());
        
        if ( (newRange != null) && newRange.equals( oldRange ) ){
            newRange = oldRange;
        }
        
        this.yRange  = newRange;

        this.fireRangeEvent( (byte) 2, oldRange, newRange );
    }
    
    /**
     * 1 is x, 2 is y, 4 is color; any other dimension returns null.
     */
    public Encoder getEncoder( byte dimension ){
        switch ( dimension ){
            case 1:
                return this.xEncoder;
            case 2:
                return this.yEncoder;
            case 4:
                return this.colorEncoder;
        }
        return null;
    }
    
    public Range[] getColorModelRanges(int type) {
        return null;
    }
    
    public SASFormat getContinuousLegendFormat() {
        return null;
    }
    
    private NetworkRoot networkRoot;
    
    private Image image;
    
    private double xMin = -Double.MAX_VALUE;
    private double xMax = Double.MAX_VALUE;
    private double yMin = -Double.MAX_VALUE;
    private double yMax = Double.MAX_VALUE;
    
    public void draw( Graphics g ) {
        
        try {

            // A fresh image is requested from the service on every draw, before the transforms
            // below.
            getImage();
            
            // Transform the bitmap from window coords into Data coords
            
            ContinuousRangeToNumericMap xmap  = (ContinuousRangeToNumericMap) xEncoder.getValueMap();
            double x1in = xmap.getInputMin();
            double x2in = xmap.getInputMax();
            double x1out = xmap.getOutputMin();
            double x2out = xmap.getOutputMax();
            ContinuousRangeToNumericMap ymap  = (ContinuousRangeToNumericMap) yEncoder.getValueMap();
            double y1in = ymap.getInputMin();
            double y2in = ymap.getInputMax();
            double y1out = ymap.getOutputMin();
            double y2out = ymap.getOutputMax();
            
            // win and hin are the data extents; wout and hout are the pixel extents less one, so
            // an output of 0..401 gives wout 400.
            double win = x2in-x1in;
            double hin = y2in-y1in;
            
            double wout = (x2out-x1out) - 1;    
            double hout = (y2out-y1out) - 1;
            
            Channel channel  = this.networkRoot.getChannel();
            
            channel.glPushAttrib( 0 );
            
            channel.glEdgeFlag( true );
            
            channel.glPushMatrix();
            try {
            
                // Maps a data x to x1out + (x − x1in)·wout/win. For input 0..100 and output
                // 0..401, the scale is 4, so data 25 lands at pixel 100, and x2in lands at x2out −
                // 1.
                channel.glTranslate( x1out, y1out, 0 );
                channel.glScale( wout / win, hout / hin, 0 );
                channel.glTranslate(-x1in, -y1in, 0);
            
                channel.setClip(g.getClipBounds());
            
                // The image is anchored at x1in and y2in, the upper corner of the data span.
                channel.Image2D(image,
                                x1in,
                                y2in,
                                0,
                                image.getWidth(null),
                                image.getHeight(null) );
            } finally {
                // Pops run in the finally block, so the matrix and attribute stacks are restored
                // even if clipping or drawing throws.
                channel.glPopMatrix();
                channel.glPopAttrib();
            }
        } catch (Exception e) {
            // Failures such as an unset encoder or channel, a non-continuous map or a failed fetch
            // are printed, and the frame is drawn without the map.
            e.printStackTrace();
        }
    }
    
    /**
     * Sets the channel for this overlay
     * @param  channel The parent OpenGL channel
     */
    public void setChannel( Channel channel ){
        this.networkRoot = new NetworkRoot( channel );
    }

    /**
     * Gets the spatial reference supported by the service
     */
    public String getSpatialReference() {
        // mapProvider must be an ESRIMapService, or the cast throws ClassCastException.
        String urlString = ((ESRIMapService) mapProvider).getUrl();
        return (RESTEsriUtil.getSpatialReference(urlString, proxy));
    }
    
    /**
     * Gets the map bounds (extent)
     * @param boundingBox is the current window area
     * @param xDim is the window width of the display
     * @param yDim is the window height of the display
     */
    public Rectangle2D.Double getMapBounds(java.awt.geom.Rectangle2D.Double boundingBox, int xDim, int yDim) {
        // A zero window dimension returns null before any request is made.
        if (xDim == 0 || yDim == 0) return null;
        String urlString = ((ESRIMapService) mapProvider).getUrl();
        return (RESTEsriMapLayer.getMapBounds(urlString, boundingBox, xDim, yDim, proxy));
    }
    
    private void getImage() throws IOException {
        String urlString = ((ESRIMapService) mapProvider).getUrl();
        
        ContinuousRangeToNumericMap xmap  = (ContinuousRangeToNumericMap) xEncoder.getValueMap();
        double x1in = xmap.getInputMin();
        double x2in = xmap.getInputMax();
        double x1out = xmap.getOutputMin();
        double x2out = xmap.getOutputMax();
        ContinuousRangeToNumericMap ymap  = (ContinuousRangeToNumericMap) yEncoder.getValueMap();
        double y1in = ymap.getInputMin();
        double y2in = ymap.getInputMax();
        double y1out = ymap.getOutputMin();
        double y2out = ymap.getOutputMax();
    
        double wout = (x2out - x1out) - 1;    
        double hout = (y2out - y1out) - 1;
        
        // The request covers the data span from the input minimums, at the output pixel size less
        // one, truncated to int.
        this.image = RESTEsriMapLayer.getImage(urlString, new Rectangle2D.Double(x1in, y1in, x2in-x1in, y2in-y1in), (int)wout, (int)hout, proxy);
    }
    
    /**
     * Handed to every service request; null is passed through unchanged when no proxy is set.
     */
    private Proxy proxy = null;

    /**
     * Gets the proxy used for the map service requests
     * @return Proxy
     */
    public Proxy getProxy() {
        return proxy;
    }

    /**
     * Sets the proxy used for the map service requests
     * @param proxy
     */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

}
