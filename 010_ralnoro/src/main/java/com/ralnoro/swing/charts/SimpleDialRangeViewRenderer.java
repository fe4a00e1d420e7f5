package com.ralnoro.swing.charts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Vector;

/**
 * This class is an extension of StandardRangeViewRenderer.  The
 * SimpleDialRangeViewRenderer class renders the underlying RangeViewData
 * contained within a RangeView.
 *
 * @see StandardRangeViewRenderer
 * @public
 */

public class SimpleDialRangeViewRenderer extends StandardRangeViewRenderer
{
    /** Constructs a new SimpleDialRangeViewRenderer */
    public SimpleDialRangeViewRenderer()
    {
    }


    /**
     * Builds the widget
     *
     * @param view the RangeView to layout.
     * @param g the drawing area to paint in.
     */
    protected void buildWidget( RangeView view, Graphics2D g )
    {
        // retrieve properties not available in interface
        Rectangle   bounds  = new Rectangle( view.getBounds() );
        Insets      insets  = view.getInsets();

        // buildArrow, buildHub and buildSecondaryValue read this field, so it has to be set before
        // they are called.
        rangeReversed = isRangeReversed();

        // default size when no bounds are set

        if ( bounds.width  == 0 )
            bounds.width  = 120;
        // 120x80 has the same 3:2 proportion as the base geometry gW x gH below.
        if ( bounds.height == 0 )
            bounds.height = 80;

        // fill background
        if ( view.isOpaque() ) // fill background on request
        {
            g.setColor( view.getBackground() );
            g.fillRect( 0, 0, bounds.width, bounds.height );
        }

        // factors in insets and border
        double PADDING  = 2.0;
        // The int fields take double results with implicit narrowing. For example, width 200 with
        // insets 5+5 gives 200-10-4 = 186.
        bounds.width    -= insets.left + insets.right  + 2*PADDING;
        bounds.height   -= insets.top  + insets.bottom + 2*PADDING;

        g.setFont( rangeViewStyle.getLabelFont() );

        FontMetrics fm       = g.getFontMetrics();
        // This assumes at least one segment, since both segment 0 and segment segments-1 are read.
        int         segments = rangeCollection.getSegmentCount();
        double      minimum  = rangeCollection.getSegment( 0 ).getMinimumNumber().doubleValue();
        double      maximum  = rangeCollection.getSegment( segments-1 ).getMaximumNumber().doubleValue();

        if ( rangeReversed ) // reverse min and max values
        {
            // When reversed, the first segment's upper bound and the last segment's lower bound
            // become the dial ends.
            minimum = rangeCollection.getSegment( 0 ).getMaximumNumber().doubleValue();
            maximum = rangeCollection.getSegment( segments-1 ).getMinimumNumber().doubleValue();
        }


        int     minWidth    = 0;
        int     maxWidth    = 0;
        int     labelHeight = 0;
        int     valueHeight = 0;

        // use existing format or default
        Format  format = rangeViewData.getDisplayValueFormat();

        // "#0.##" keeps at most two decimals and at least one integer digit: 3.14159 gives "3.14"
        // and .5 gives "0.5".
        if ( format == null )
            format = new DecimalFormat( new String( "#0.##" ) );


        if ( rangeViewStyle.isLabelsVisible() )
        {
            // The min and max label widths are reserved to the left and right of the dial.
            minWidth    = fm.stringWidth( format.format( new Double( minimum ) ).trim() );
            maxWidth    = fm.stringWidth( format.format( new Double( maximum ) ).trim() );
            labelHeight = fm.getHeight();
        }

        if ( rangeViewStyle.isValueVisible() )
        {
            g.setFont( rangeViewStyle.getValueFont() );
            fm          = g.getFontMetrics();
            valueHeight = fm.getHeight();
        }


        bounds.width  -= minWidth + maxWidth;
        bounds.height -= valueHeight + labelHeight;

        // make sure we have some room to paint


        if ( bounds.height <= 0 )
            bounds.height = 80;

        // When labels leave no room, the 120x80 fallback is used, and the dial may then extend
        // past the view.
        if ( bounds.width  <= 0 )
            bounds.width = 120;


        // dial geometry
        double      W, H;
        double      gW  = 120;
        double      gH  = 80;

        // Fit a 3:2 dial into the bounds. For 300x100, (80/120)*300 = 200 > 100, so the height
        // limits it: W = 150, H = 100.
        if ( (gH/gW) * bounds.width > bounds.height ) // can't use full width
        {
            W = bounds.height * (gW/gH);
            H = bounds.height;
        }
        else
        {
            W = bounds.width;
            H = bounds.width * (gH/gW);
        }

        // scale factor based on standard geometry
        double scale = H/gH;

        // used to translate dial geometry to allow for label space
        double radius = Math.sqrt( Math.pow(0.5*H,2) + Math.pow(H,2) );
        // The first three terms reduce to (bounds.width-W)/2, which centers the dial horizontally
        // after the left inset, min label and padding.
        double dX     = 0.5*W      - bounds.width/2.0  + (bounds.width-W)               + insets.left + minWidth + PADDING;
        // radius is H*sqrt(1.25), about 1.118*H; H = 80 gives about 89.4. Only the part of the
        // circle above 0.86*radius is drawn, and this offset centers that part vertically below
        // the label row.
        double dY     = (H-0.86*radius+(bounds.height-H)+labelHeight)/2 + insets.top + PADDING;


        // set antialiasing
        g.setRenderingHints(
            new RenderingHints(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON) );

        //
        // build dial
        //

        Area     segabb    = buildSegmentArea( radius, W, dX, dY );

        // store graduations
        double []   bandangle = new double[ (segments+1) ];
        // There is one entry per band boundary, so segments+1 entries.
        double []   bandvalue = new double[ (segments+1) ];
        getSegmentValues( segments, bandangle, bandvalue );

        g.setColor( foreground );


        // color bands
        Vector vseg = buildColorSegments( g, segabb, bandangle,
                radius, W, 1, dX, dY );


        // This is a labeled block that only groups the primary pointer, hub and labels.
        PRIMARY: {
            // build pointer
            Area pgon = buildArrow( g, radius, 1, W, dX, dY, scale );

            // build hub
            Area pgon2 = buildHub( g, radius, 1, W, dX, dY, scale );

            // paint range labels
            if ( this.rangeViewStyle.isLabelsVisible() )
                buildRangeLabels( g, vseg, bandvalue, radius );

            // paint value
            if ( this.rangeViewStyle.isValueVisible() )
                buildValueLabel(g, pgon2, radius);
        }


        // number of values
        int dc = rangeViewData.getDataCount();

        // draw the secondary value
        if ( dc > 1 )
        {
            // Only drawn with a second data value, because buildSecondaryValue reads getDataAt(1).
            Area entry = buildSecondaryValue( g, radius, 1, W, dX, dY, scale );
        }
    }

    /**
     * Builds the label
     *
     * @param  g  The Graphics2D
     * @param gray  hub area the label is placed under
     * @param radius  radius of the dial
     */
    protected void buildValueLabel( Graphics2D g, Area gray, double radius )
    {

        // paint value under the hub
        Rectangle2D bounds = gray.getBounds2D();

        // default format
        Format format = rangeViewData.getDisplayValueFormat();

        if ( format == null )
            format = new DecimalFormat( new String( "#0.##" ) );

        FontRenderContext frc = g.getFontRenderContext();

        // paint label
        bounds = gray.getBounds2D();
        // The text is anchored at the bottom center of the hub.
        float fX = (float) (bounds.getX() + bounds.getWidth()/2) ;
        float fY = (float) (bounds.getY() + bounds.getHeight());

        // set font and color to custom value styles
        g.setFont( rangeViewStyle.getValueFont() );
        frc = g.getFontRenderContext();

        rangeViewData.getDataAt( 0 );

        double value = oldValue;

        String cap = format.format( new Double( value ) ).trim();


        bounds = g.getFont().getStringBounds( cap, frc);

        // The string's width is used to center it, and its baseline is one text height below the
        // hub.
        fX = (float) (fX - (float)bounds.getWidth()/2.0 );
        fY = (float) (fY + bounds.getHeight());

        g.setColor( rangeViewStyle.getValueColor() );

        g.drawString( cap, fX, fY );


    }

    /**
     * Builds the pointer for the secondary value.
     *
     * @param g  The Graphics2D
     * @param radius  radius of the dial
     * @param strokeWidth  stroke width
     * @param W  width of the dial
     * @param dX  horizontal offset of the dial
     * @param dY  vertical offset of the dial
     * @param scale  scale factor of the dial geometry
     * @return the resulting area that was rendered
     */
    protected Area buildSecondaryValue( Graphics2D g,
        double radius, double strokeWidth, double W, double dX, double dY, double scale )
    {

        int segments = rangeCollection.getSegmentCount();

        // check if reversed range is represented

        double minimum = rangeCollection.getSegment( 0 ).getMinimumNumber().doubleValue();
        double maximum = rangeCollection.getSegment(segments-1).getMaximumNumber().doubleValue();

        // reverse min and max values
        if ( rangeReversed  )
        {
            maximum = rangeCollection.getSegment( 0 ).getMaximumNumber().doubleValue();
            minimum = rangeCollection.getSegment(segments-1).getMinimumNumber().doubleValue();
        }

        double range = maximum-minimum;

        // convenience
        double rX, rY, t;

        // make finger
        rX=radius*0.95;
        // The tip sits at 0.95*radius, the outer edge of the colored band; the base is 12*scale
        // wide.
        rY=0.0;
        GeneralPath gpath = new GeneralPath();
        gpath.moveTo((float) (rX-6.0*scale), (float) (-6.0*scale) );
        gpath.lineTo((float) rX, (float)rY );
        gpath.lineTo((float) (rX-6.0*scale), (float) (6.0*scale) );

        // reduce size due to clipping
        Rectangle2D.Double r2 = new Rectangle2D.Double( 0.0, -8.0*scale, 0.2*radius, 16.0*scale );
        Area   finger = new Area( gpath );
        finger.subtract( new Area(r2) );


        Arc2D.Double    arc = new Arc2D.Double( );
        t = radius;
        double start, extent;
        start=45.0;
        extent = 90.0;

        arc.setArc( 0.5*W-t, radius-t, t*2, t*2, start, extent, 2);
        Area buffer = new Area(arc);
        // translate
        buffer.transform( AffineTransform.getTranslateInstance(dX, dY) );

        // adjust pointer angle
        double barypos = 0.0;
        // Data entry 1 must hold a Double under "value", or the cast throws.
        barypos = ((Double)this.rangeViewData.getDataAt( 1 ).get("value")).doubleValue();

        double angle;



        if ( range != 0.0 )
        {
            // Angles are measured counterclockwise from 3 o'clock, with min at 135 and max at 45.
            // For min 0, max 100, value 25: 45 + 0.75*90 = 112.5. With a reversed range, the same
            // value gives 45 + 0.25*90 = 67.5.
            angle = 45.0 + (1-((barypos - minimum)/range)) * 90.0;

            if ( rangeReversed  )
                angle = 45.0 + (1-(maximum-barypos)/range) * 90.0;
        }
        else
        {
            // With a zero range, a value above the single point goes to the max end, one below
            // goes to the min end, and an equal value goes to the middle.
            if ( barypos > minimum )
                angle = 45;
            else
            if ( barypos < minimum )
                angle = 135;
            else
                angle = 90.0;
        }

        // keep pointer within bounds
        angle = Math.min( 135, Math.max( 45, angle ) );
        // Negated because Java2D's y axis points down; this makes the rotation follow the
        // counterclockwise Arc2D angles used for the bands.
        double rotate = -(angle/360.0)*2*Math.PI;

        // pointer
        g.setStroke( new BasicStroke( 1.0f ) );

        // Order matters: move to the dial center (0.5*W, radius), rotate about that point, then
        // apply the same dX, dY shift used by every other area.
        finger.transform( AffineTransform.getTranslateInstance(0.5*W, radius) );
        finger.transform( AffineTransform.getRotateInstance(rotate, 0.5*W, radius) );
        finger.transform( AffineTransform.getTranslateInstance(dX, dY) );

        g.setColor( Color.white );
        g.fill( finger );

        g.setColor( foreground );
        g.draw( finger );


        return finger;
    }


    /**
     * Builds the pointer
     *
     * @param g  The Graphics2D
     * @param radius  radius of the dial
     * @return the resulting area that was rendered
     */
    protected Area buildArrow( Graphics2D g,
        double radius, double strokeWidth, double W, double dX, double dY, double scale )
    {

        int segments = rangeCollection.getSegmentCount();

        // check if reversed range is represented

        double minimum = rangeCollection.getSegment( 0 ).getMinimumNumber().doubleValue();
        double maximum = rangeCollection.getSegment(segments-1).getMaximumNumber().doubleValue();

        // reverse min and max values
        if ( rangeReversed  )
        {
            maximum = rangeCollection.getSegment( 0 ).getMaximumNumber().doubleValue();
            minimum = rangeCollection.getSegment(segments-1).getMinimumNumber().doubleValue();
        }

        double range = maximum-minimum;

        // convenience
        double rX, rY, t;

        // make finger
        GeneralPath gpath = new GeneralPath();
        gpath.moveTo((float) 0.0, (float) (-6.0*scale) );
        // The pointer runs from the dial center to 0.85*radius, inside the 0.95*radius band.
        gpath.lineTo( (float) (0.85*radius),0.0f );
        gpath.lineTo( (float) (0.0), (float)(6.0*scale) );

        // reduce size due to clipping
        Rectangle2D.Double r2 = new Rectangle2D.Double( 0.0, -8.0*scale, 0.2*radius, 16.0*scale );
        Area   finger = new Area( gpath );
        finger.subtract( new Area(r2) );


        Arc2D.Double    arc = new Arc2D.Double( );
        t = radius;
        double start, extent;
        start=45.0;
        extent = 90.0;

        arc.setArc( 0.5*W-t, radius-t, t*2, t*2, start, extent, 2);
        Area buffer = new Area(arc);
        // translate
        buffer.transform( AffineTransform.getTranslateInstance(dX, dY) );

        // adjust pointer angle
        double barypos = 0.0;
        this.rangeViewData.getDataAt( 0 );
        // The angle comes from the paintValue field, not from the data entry.
        barypos = paintValue;

        double angle;

        if ( range != 0.0 )
        {
            angle = 45.0 + (1-((barypos - minimum)/range)) * 90.0;

            if ( rangeReversed  )
                angle = 45.0 + (1-(maximum-barypos)/range) * 90.0;
        }
        else
        {
            if ( barypos > minimum )
                angle = 45;
            else
            if ( barypos < minimum )
                angle = 135;
            else
                angle = 90.0;
        }

        // keep pointer within bounds
        angle = Math.min( 135, Math.max( 45, angle ) );
        double rotate = -(angle/360.0)*2*Math.PI;

        // pointer
        g.setStroke( new BasicStroke( 1.0f ) );
        finger.transform( AffineTransform.getTranslateInstance(0.5*W, radius) );
        finger.transform( AffineTransform.getRotateInstance(rotate, 0.5*W, radius) );
        finger.transform( AffineTransform.getTranslateInstance(dX, dY) );
        // buffer is the full-radius pie from 45 to 135 degrees (arc type 2 is Arc2D.PIE), so the
        // pointer is clipped to the dial wedge.
        finger.intersect( buffer );

        g.setColor( Color.white );
        g.fill( finger );

        g.setColor( foreground );
        g.draw( finger );


        return finger;
    }

    /**
     * Builds the hub
     *
     * @param g  The Graphics2D
     * @param radius  radius of the dial
     * @return the resulting area that was rendered
     */
    protected Area buildHub( Graphics2D g, double radius, double strokeWidth, double W, double dX, double dY, double scale )
    {
        // hat
        Arc2D.Double    arc = new Arc2D.Double();
        // The hub is a pie of radius 0.45*radius around the same center as the dial.
        double t = 0.45*radius;
        arc.setArc( 0.5*W-t, radius-t, t*2, t*2, 45.0, 90.0, 2);
        Area hat = new Area( arc );

        // arc of the hat and brim
        Rectangle2D.Double rect = new Rectangle2D.Double( 0, radius-0.14*radius,W,radius );
        hat.subtract( new Area(rect) );
        g.setColor( foreground );
        g.setStroke( new BasicStroke( (float)strokeWidth ) );
        hat.transform( AffineTransform.getTranslateInstance(dX, dY) );
        g.draw( hat );

        // color dial according to value
        double      value = 0;

        value  = ((Double)this.rangeViewData.getDataAt( 0 ).get("value")).doubleValue();

        // figure out colorRatio for current value
        double minNum = rangeCollection.getSegment(0).getMinimumNumber().doubleValue();
        double maxNum = rangeCollection.getSegment(rangeCollection.getSegmentCount()-1).getMaximumNumber().doubleValue();

        if ( rangeReversed ) // reverse ranges
        {
            // Unlike buildWidget, this takes the last segment's lower bound as min and the first
            // segment's upper bound as max.
            minNum = rangeCollection.getSegment( rangeCollection.getSegmentCount()-1 ).getMinimumNumber().doubleValue();
            maxNum = rangeCollection.getSegment( 0 ).getMaximumNumber().doubleValue();
        }

        // value still within bounds?
        value  = Math.max( minNum, Math.min( maxNum, value ) );

        g.setColor( (Color)rangeCollection.getSegment( value ).get("COLOR") );
        g.fill( hat );

        g.setColor( foreground );
        g.draw( hat );

        return hat;
    }

    /**
     * Builds the dial
     *
     * @param g  The Graphics2D
     * @param segmentArea  colored range segmentAreas
     * @param angle  array of arc values in degrees
     * @param radius  radius of the dial
     * @param W  width of the dial
     * @param strokeWidth  stroke width
     * @param dX  horizontal offset of the dial
     * @param dY  vertical offset of the dial
     * @return the areas of the colored segments
     */
    protected Vector buildColorSegments( Graphics2D g,
        Area segmentArea, double [] angle,  double radius, double W,
        double strokeWidth, double dX, double dY )
    {

        int     segments        = rangeCollection.getSegmentCount();

        Vector  vseg   = new Vector();

        g.setStroke( new BasicStroke(1) );

        Color [] colors = (Color []) getBandColorList( segments ).toArray( new Color[0] );

        for ( int i = 0; i < segments; i++ )
        {
            Area grouping = new Area();
            grouping.add( segmentArea );

            // remove intersection
            Arc2D.Double delta = new Arc2D.Double( );
            // Subtracting the pie above angle[i]+45 and the pie below angle[i+1]+45 leaves band i
            // between those two angles. A band is non-empty only when angle[i+1] <= angle[i].
            // angle needs segments+1 entries.
            delta.setArc( 0.5*W-radius, 0.0, radius*2, radius*2, angle[i]+45, 90, 2 );
            Area subs = new Area(delta);
            subs.transform( AffineTransform.getTranslateInstance(dX, dY) );
            grouping.subtract( subs );

            delta = new Arc2D.Double( );
            delta.setArc( 0.5*W-radius, 0.0, radius*2, radius*2, 0, angle[i+1]+45, 2 );
            subs = new Area(delta);
            subs.transform( AffineTransform.getTranslateInstance(dX, dY) );
            grouping.subtract( subs );

            // Bands are colored and stored in segment index order, the order buildRangeLabels
            // receives in vseg.
            g.setColor( (Color)rangeCollection.getSegment(i).get("COLOR") );
            g.fill( grouping );

            g.setColor( foreground );
            g.draw( grouping );

            vseg.add( new Area( grouping ) );
        }

        return vseg;
    }

    /**
     * Builds the range segment area
     *
     * @param radius  radius of the dial
     * @param W  width of the dial
     * @param dX  horizontal offset of the dial
     * @param dY  vertical offset of the dial
     * @return the range segment area
     */
    protected Area buildSegmentArea( double radius, double W,
        double dX, double dY )
    {
        Area     dome ;
        double   t ;

        // Primary dial (top pie-sliver)
        Arc2D.Double    arc = new Arc2D.Double( );

        double start = 45.0; double extent = 90.0; // top arc segment

        // The outer edge of the band is 0.95*radius over 45 to 135 degrees.
        t = 0.95 * radius;
        arc.setArc( 0.5*W-t, radius-t, t*2, t*2, start, extent, 2 );
        dome = new Area(arc);


        getNumberSecondaryValues();

        // build area removed from the domes

        // remove second half
        Arc2D.Double delta = new Arc2D.Double( );

        // ratio keeps track of outer to inner boundary.
        double ratio = 0.55;

        // Removing a 0.55*radius half disc leaves a ring 0.55 to 0.95*radius wide.
        t = ratio * radius;
        delta.setArc( 0.5*W-t, radius-t, t*2, t*2, 0.0, 180.0, 2);

        // remove inner area intersection
        Area subs = new Area(delta);
        // Both areas get the same shift, so the subtraction stays aligned.
        dome.transform( AffineTransform.getTranslateInstance(dX, dY) );
        subs.transform( AffineTransform.getTranslateInstance(dX, dY) );
        dome.subtract( subs );


        return dome;
    }

}
