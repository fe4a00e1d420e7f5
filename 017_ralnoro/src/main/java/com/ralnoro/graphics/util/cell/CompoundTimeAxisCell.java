/*
 * Draws a date-time axis made of up to three stacked rows of period labels, and reports its size
 * to layout and to a Swing scroll pane. construct reads the compound time-axis model and adds to
 * the cell's composite a raster label and an optional grid of separators for each visible row,
 * plus an optional axis line after rows 3 and 2. It builds row 3 first, starting at y 0, then rows
 * 2 and 1. The size methods derive a slot from the model's length, margin, depth and adjustment
 * values, and the scrolling methods step by maxUnitIncrement.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TimePeriodModel;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * A cell that knows how to display dateTime category axes.
 */
public class CompoundTimeAxisCell extends Cell {
    
    public CompoundTimeAxisCell( CompoundTimeAxisCellModel aModel ) {
        super( aModel );
    }
    
    /**
     * Only appends elements to the composite. When the time-axis model is hidden it returns with
     * nothing added and skips the final transform.
     */
    protected synchronized void construct() {
        CompoundTimeAxisCellModel model = (CompoundTimeAxisCellModel) getModel();
        
        // The time axis model is a model containing 3 sub models, each for each row of the axis (bottom up).
        CompoundTimeAxisModel tam = model.getTimeAxisModel();
        if( ! tam.isVisible() )
            return;
            
        Rectangle bounds = getBounds();
        
        // WIDTH:
        int length       = (int) model.getLength().doubleValue();
        // The drawn length is the larger of the model length and the preferred length, each
        // truncated to int; for example, 250.7 and 300.2 give 300.
        int prefLength   = (int) model.getPreferredLength().doubleValue();
        
        if( prefLength < length )
            length   = length;
        else
            length   = prefLength;
        
        // HEIGHT:
        int heightOffset = 0;
        
        TimePeriodModel tam3   = tam.getTimePeriodModel3();
        TextStyle t3S          = tam3.getTextStyle();
        Dimension size3        = model.getSize3();
        // Row 3 is built only when both its period model and its text style are visible. The label
        // font size is the style's size times the row's text scale, truncated, so a 10 pt font at
        // scale 1.5 gives 15.
        if( tam3.isVisible() && t3S.isVisible() ) {
            
            RasterLabel t3Label = new RasterLabel();
            double  t3Scale     = model.getText3Scale();
            Font    f           = t3S.getFont();
            t3Label.fontName.setValue( f.getName() );
            t3Label.fontSize.setValue( (int)(f.getSize()*t3Scale) );
            t3Label.fontStyle.setValue( f.getStyle() );
            t3Label.color.setValue( t3S.getColor() );
            t3Label.shadowColor.setValue( t3S.getShadowStyle().getColor() );
            t3Label.shadowOn.setValue( t3S.getShadowStyle().isVisible() );
            t3Label.shadowOffsetX.setValue( (int) t3S.getShadowStyle().getOffsetX().getMagnitude("px") );
            t3Label.shadowOffsetY.setValue( (int) t3S.getShadowStyle().getOffsetY().getMagnitude("px") );
            t3Label.trimOn.setValue( true );
                        
            // A 4-pixel inset scaled with the text, used by the first two switch groups.
            double offset = 4.0 * t3Scale;
            // Each case feeds translateX from a Calculator that adds a constant to the row's value
            // positions, so the labels follow those positions. With offset 6 and a slot width of
            // 81, cases 2, 7 and 10 put a label at value + 6 with justification 0; cases 3, 4 and
            // 11 put it at value + 75 with justification 2; any other value puts it at value + 40
            // (integer halving) with justification 1.
            switch (t3S.getJustification()) {
                case 2:
                case 7:
                case 10:
                    t3Label.horizontalJustification.setValue( 0 );
                    Calculator c = new Calculator("inA + inB");
                    c.inA.connectFrom( model.getValues3() );
                    c.inB.setValue( offset );
                    t3Label.transform.translateX.connectFrom( c );
                    break;
                case 3:
                case 4:
                case 11:
                    t3Label.horizontalJustification.setValue( 2 );
                    c = new Calculator("inA + inB");
                    c.inA.connectFrom( model.getValues3() );
                    c.inB.setValue( size3.width - offset );
                    t3Label.transform.translateX.connectFrom( c );
                    break;
                default:
                    t3Label.horizontalJustification.setValue( 1 );
                    c = new Calculator("inA + inB");
                    c.inA.connectFrom( model.getValues3() );
                    c.inB.setValue( size3.width / 2 );
                    t3Label.transform.translateX.connectFrom( c );
            }
            
            t3Label.verticalJustification.setValue( 1 );
            t3Label.string.connectFrom( model.getValue3Labels() );
            // The labels sit at half the row height, so a height of 20 gives y 10. Rows 2 and 1
            // add heightOffset to the same rule.
            t3Label.transform.translateY.setValue( size3.height / 2 );
            
            getComposite().addElement( t3Label );
            
            LineStyle ls3 = tam3.getFrameLineStyle();
            // Separators are drawn unless the frame visibility policy is GraphConstants.FALSE. The
            // grid takes its vertical line positions from the same values as the labels, spans the
            // full cell width and the row height, and has border, background and selection turned
            // off.
            if( !(ls3.getVisibilityPolicy() == GraphConstants.FALSE) ) {
                
                Grid grid;                                    
                grid = new Grid();
                grid.verticalLineOffset.connectFrom( model.getValues3() );
                GridStyle style = grid.getStyle();
                style.setBorderOn(false);
                style.setLineWidth( (int) ls3.getThickness().getMagnitude("px") );
                style.setMajorLineColor( ls3.getColor() );
                style.setBackgroundOn(false);
                grid.selectEnabled.setValue(false);
                grid.setVerticalOrigin( 0 );
                grid.setWidth( bounds.width );
                grid.setHeight( size3.height );
                
                getComposite().addElement( grid );
            }
            
            StrokeLineStyle asLS = tam.getAxisLineStyle();
            if(! (asLS.getVisibilityPolicy() == GraphConstants.FALSE) ) {
                
                LineSegment ls  = new LineSegment();
                double lineWidth = 2.0;
                if(asLS instanceof StrokeLineStyle) {
                    // The default width of 2.0 is replaced by the stroke attributes from GTKUtil,
                    // which also supply the stipple pattern and factor.
                    GTKUtil.LineAttributes la = GTKUtil.getLineAttributes( asLS );
                    ls.setStipple( la.stipplePattern, la.stippleFactor );
                    lineWidth = la.lineWidth;
                }
                
                // The axis line runs from x 0 to the drawn length at y equal to row 3's height,
                // and that height becomes the origin for row 2.
                heightOffset = size3.height;
                
                ls.lineWidth.setValue( lineWidth );
                ls.beginX.setValue( 0.0 );
                ls.endX.setValue( length );
                ls.beginY.setValue( heightOffset );
                ls.endY.setValue( heightOffset );
                ls.color.setValue( asLS.getColor() );
                
                getComposite().addElement( ls );
            }
        }
 
        // Row 2 repeats row 3's recipe with its own style, scale and size, shifted down by
        // heightOffset.
        TimePeriodModel tam2   = tam.getTimePeriodModel2();
        TextStyle t2S          = tam2.getTextStyle();
        Dimension size2        = model.getSize2();
        if( tam2.isVisible() && t2S.isVisible() ) {
            
            RasterLabel t2Label = new RasterLabel();
            double  t2Scale     = model.getText2Scale();
            double offset       = 4.0 * t2Scale;
            Font    f           = t2S.getFont();
            t2Label.fontName.setValue( f.getName() );
            t2Label.fontSize.setValue( (int)(f.getSize()*t2Scale) );
            t2Label.fontStyle.setValue( f.getStyle() );
            t2Label.color.setValue( t2S.getColor() );
            t2Label.shadowColor.setValue( t2S.getShadowStyle().getColor() );
            t2Label.shadowOn.setValue( t2S.getShadowStyle().isVisible() );
            t2Label.shadowOffsetX.setValue( (int) t2S.getShadowStyle().getOffsetX().getMagnitude("px") );
            t2Label.shadowOffsetY.setValue( (int) t2S.getShadowStyle().getOffsetY().getMagnitude("px") );
            t2Label.trimOn.setValue( true );
            
            switch (t2S.getJustification()) {
                case 2:
                case 7:
                case 10:
                    t2Label.horizontalJustification.setValue( 0 );
                    Calculator c = new Calculator("inA + inB");
                    c.inA.connectFrom( model.getValues2() );
                    c.inB.setValue( offset );
                    t2Label.transform.translateX.connectFrom( c );
                    break;
                case 3:
                case 4:
                case 11:
                    t2Label.horizontalJustification.setValue( 2 );
                    c = new Calculator("inA + inB");
                    c.inA.connectFrom( model.getValues2() );
                    c.inB.setValue( size2.width - offset );
                    t2Label.transform.translateX.connectFrom( c );
                    break;
                default:
                    t2Label.horizontalJustification.setValue( 1 );
                    c = new Calculator("inA + inB");
                    c.inA.connectFrom( model.getValues2() );
                    c.inB.setValue( size2.width / 2 );
                    t2Label.transform.translateX.connectFrom( c );
            }
            
            t2Label.verticalJustification.setValue( 1 );
            t2Label.string.connectFrom( model.getValue2Labels() );
            t2Label.transform.translateY.setValue( heightOffset + size2.height / 2 );
            
            getComposite().addElement( t2Label );
            
            LineStyle ls2 = tam2.getFrameLineStyle();
            if( !(ls2.getVisibilityPolicy() == GraphConstants.FALSE) ) {
                
                Grid grid;                                    
                grid = new Grid();
                grid.verticalLineOffset.connectFrom( model.getValues2() );
                GridStyle style = grid.getStyle();
                style.setBorderOn(false);
                style.setLineWidth( (int) ls2.getThickness().getMagnitude("px") );
                style.setMajorLineColor( ls2.getColor() );
                style.setBackgroundOn(false);
                grid.selectEnabled.setValue(false);
                grid.setVerticalOrigin( heightOffset );
                grid.setWidth( bounds.width );
                grid.setHeight( size2.height );
                
                getComposite().addElement( grid );
            }
            
            StrokeLineStyle asLS = tam.getAxisLineStyle();
            if(! (asLS.getVisibilityPolicy() == GraphConstants.FALSE) ) {
                
                LineSegment ls  = new LineSegment();
                double lineWidth = 2.0;
                if(asLS instanceof StrokeLineStyle) {
                    GTKUtil.LineAttributes la = GTKUtil.getLineAttributes( asLS );
                    ls.setStipple( la.stipplePattern, la.stippleFactor );
                    lineWidth = la.lineWidth;
                }
                
                // Accumulates: with row heights 20 and 18, the second axis line lies at y 38 and
                // row 1 starts there.
                heightOffset += size2.height;
                
                ls.lineWidth.setValue( lineWidth );
                ls.beginX.setValue( 0.0 );
                ls.endX.setValue( length );
                ls.beginY.setValue( heightOffset );
                ls.endY.setValue( heightOffset );
                ls.color.setValue( asLS.getColor() );
                
                getComposite().addElement( ls );
            }
        }
        
        TimePeriodModel tam1   = tam.getTimePeriodModel1();
        TextStyle t1S          = tam1.getTextStyle();
        Dimension size1        = model.getSize1();
        // Row 1 follows the same recipe but draws no axis line, and its grid is as wide as the
        // drawn length instead of the cell width.
        if( tam1.isVisible() && t1S.isVisible() ) {
            
            double  t1Scale      = model.getText1Scale();
            double  extraMargin  = 4.0 * t1Scale;
            RasterLabel t1Label  = new RasterLabel();
            Font f               = t1S.getFont();
            t1Label.fontName.setValue( f.getName() );
            t1Label.fontSize.setValue( (int) (f.getSize()*t1Scale) );
            t1Label.fontStyle.setValue( f.getStyle() );
            t1Label.color.setValue( t1S.getColor() );
            t1Label.shadowColor.setValue( t1S.getShadowStyle().getColor() );
            t1Label.shadowOn.setValue( t1S.getShadowStyle().isVisible() );
            t1Label.shadowOffsetX.setValue( (int) t1S.getShadowStyle().getOffsetX().getMagnitude("px") );
            t1Label.shadowOffsetY.setValue( (int) t1S.getShadowStyle().getOffsetY().getMagnitude("px") );
            t1Label.trimOn.setValue( true );
            
            switch (t1S.getJustification()) {
                case 2:
                case 7:
                case 10:
                    t1Label.horizontalJustification.setValue( 0 );
                    Calculator c = new Calculator("inA + inB");
                    c.inA.connectFrom( model.getValues1() );
                    c.inB.setValue( extraMargin );
                    t1Label.transform.translateX.connectFrom( c );
                    break;
                case 3:
                case 4:
                case 11:
                    t1Label.horizontalJustification.setValue( 2 );
                    c = new Calculator("inA + inB");
                    c.inA.connectFrom( model.getValues1() );
                    c.inB.setValue( size1.width - extraMargin );
                    t1Label.transform.translateX.connectFrom( c );
                    break;
                default:
                    t1Label.horizontalJustification.setValue( 1 );
                    c = new Calculator("inA + inB");
                    c.inA.connectFrom( model.getValues1() );
                    c.inB.setValue( size1.width / 2 );
                    t1Label.transform.translateX.connectFrom( c );
            }
            
            t1Label.verticalJustification.setValue( 1 );
            t1Label.string.connectFrom( model.getValue1Labels() );
            t1Label.transform.translateY.setValue( heightOffset + size1.height / 2 );
            
            getComposite().addElement( t1Label );
            
            LineStyle ls1 = tam1.getFrameLineStyle();
            if( !(ls1.getVisibilityPolicy() == GraphConstants.FALSE) ) {
                
                Grid grid = new Grid();
                grid.verticalLineOffset.connectFrom( model.getValues1() );
                GridStyle style = grid.getStyle();
                style.setBorderOn(false);
                style.setLineWidth( (int) ls1.getThickness().getMagnitude("px") );
                style.setMajorLineColor( ls1.getColor() );
                style.setBackgroundOn(false);
                grid.selectEnabled.setValue(false);
                grid.setVerticalOrigin( heightOffset );
                grid.setWidth( length );
                grid.setHeight( size1.height );
                
                getComposite().addElement(grid);
            }
        }
        
        // Moves the whole composite to the cell's bounds, shifted right by the margin width; with
        // x 5 and margin width 12, the content starts at 17.
        Dimension offset;
        offset = model.getMargin();
        getComposite().transform.translateX.setValue( offset.width + bounds.x );
        getComposite().transform.translateY.setValue( bounds.y );
        
    }
    
    /**
     * Clears the composite first because construct only appends, so repeated builds would
     * otherwise stack copies of every element.
     */
    public void doConstruct() {
        getComposite().removeAllElements();
        construct();
    }
    
    /**
     * Holds the last computed preferred size; it is null until getPreferredSize first runs.
     */
    Dimension cachedPreferredSize = null;
    /**
     * Returns the cached size while isCacheValid holds, and otherwise recomputes it through
     * _getPreferredSize with the flag false. The null check runs first because isCacheValid reads
     * the cached width.
     */
    public Dimension getPreferredSize() {
       if (cachedPreferredSize != null && isCacheValid()) return cachedPreferredSize;
       cachedPreferredSize = _getPreferredSize( false );
       return (cachedPreferredSize == null) ? super.getPreferredSize() : cachedPreferredSize;
    }

    /**
     * The cache is valid when there is no model, or when the model's preferred length as an int
     * equals the cached width. A preferred length of 300 with a cached width of 315 forces a
     * recompute.
     */
    private boolean isCacheValid() {
       CompoundTimeAxisCellModel model = (CompoundTimeAxisCellModel) getModel();
       return (model == null || model.getPreferredLength().intValue() == cachedPreferredSize.width);
    }

    /**
     * Computed fresh on every call with the flag true, bypassing the cache.
     */
    public Dimension getMinimumSize(){
        return _getPreferredSize( true );
    }
    
    /**
     * Returns 1 by 1 when the time-axis model is hidden or there is no mapper. Otherwise the
     * length sets the long side and the adjustments set the short side. For North or South, the
     * width is resAxisAdj and the height is scale times margin height plus length, catAxisAdj and
     * depth height. For any other orientation the roles swap to the width terms and catAxisAdj.
     */
    private Dimension _getPreferredSize( boolean aMinimumSizeFlag ){
        CompoundTimeAxisCellModel model = (CompoundTimeAxisCellModel) getModel();
        
        // The time axis model is a model containing 3 sub models, each for each row of the axis (bottom up).
        CompoundTimeAxisModel tam = model.getTimeAxisModel();
        NumericMapper mapper = model.getMapper();
        
        if( tam.isVisible() && mapper != null ) {
            Dimension txtSlot = new Dimension(0,0);
            int catAxisAdj  = model.getCatAxisAdj().intValue();
            int resAxisAdj  = model.getResAxisAdj().intValue();

            String axisOrient = model.getAxisOrientation();
            boolean drawAxis = model.getAxisVisible();

            // When the axis is not drawn and either the mapper maps strings or there are no
            // reference lines, both adjustments are replaced by the margin capped at 4. A margin
            // of width 2 and height 10 gives catAxisAdj 4 and resAxisAdj 2.
            if( ! drawAxis &&
            (mapper instanceof StringToNumericMapper ||
            model.getAxisModel().getReferenceLineModels() == null) ) {
                Dimension margin = model.getMargin();
                catAxisAdj =  Math.min(4, margin.height);
                resAxisAdj  = Math.min(4, margin.width);
            }

            int maxLength = model.getPreferredLength().intValue();
            Dimension margin = model.getMargin();
            Dimension depth  = model.getDepth();

            int scale;
            // With extendToMargin set, the margin is counted twice.
            if( model.getExtendToMargin().booleanValue() )
                scale = 2;
            else
                scale = 1;

            // The short side never drops below 2. With resAxisAdj 0, margin height 10, scale 2,
            // length 300, catAxisAdj 4 and depth 0, North gives 2 by 324.
            if( axisOrient == "North" || axisOrient == "South" ) {
                if( resAxisAdj < 2 )
                    resAxisAdj = 2;

                txtSlot = new Dimension( resAxisAdj, (scale * margin.height) +
                                   maxLength + catAxisAdj + depth.height );
            } else {
                if( catAxisAdj < 2 )
                    catAxisAdj = 2;

                txtSlot = new Dimension( (scale * margin.width) +
                                   maxLength + resAxisAdj + depth.width, catAxisAdj );
            }

            return txtSlot;
        }
        return new Dimension( 1, 1 );
    }
    
    public void setBounds(int x, int y, int w, int h) {
        // Ignored while the size is zero. The preferred size is refreshed before the bounds change.
        if( w == 0 || h == 0 )
            return;
        
        setPreferredSize( getPreferredSize() );
        
        super.setBounds( x, y, w, h );
    }
    
    /**
     * Returns null, so picks on this cell produce no pick information.
     */
    public PickInfo createPickInfo( int x, int y, int componentIndex ) {
        return null;
    }
    
    /**
     * Casts the model to AxisCellModel; a model of any other type raises ClassCastException.
     */
    public AxisCellModel getAxisModel() {
        return (AxisCellModel) super.getModel();
    }

    /**
     * Mirrors _getPreferredSize with three differences: it returns 1 by 1 while the channel has no
     * graphics, it tests the plain axis model's visibility instead of the time-axis model, and it
     * divides the preferred length by the view factor before truncating, so 600 at factor 2.0
     * becomes 300.
     */
    public Dimension getPreferredScrollableViewportSize() {
        if( getChannel().getGraphics() == null )
            return new Dimension( 1, 1 );

        CompoundTimeAxisCellModel model = (CompoundTimeAxisCellModel) getModel();

        AxisModel axisModel = model.getAxisModel();
        NumericMapper mapper = model.getMapper();

        if( axisModel.isVisible() && mapper != null ) {
            Dimension txtSlot = new Dimension(0,0);
            int catAxisAdj  = model.getCatAxisAdj().intValue();
            int resAxisAdj  = model.getResAxisAdj().intValue();

            String axisOrient = model.getAxisOrientation();
            boolean drawAxis = model.getAxisVisible();

            if( ! drawAxis &&
            (mapper instanceof StringToNumericMapper ||
            model.getAxisModel().getReferenceLineModels() == null) ) {
                Dimension margin = model.getMargin();
                catAxisAdj =  Math.min(4, margin.height);
                resAxisAdj  = Math.min(4, margin.width);
            }

            int maxLength = (int) ( model.getPreferredLength() / model.getViewFactor() );
            Dimension margin = model.getMargin();
            Dimension depth  = model.getDepth();

            int scale;
            if( model.getExtendToMargin().booleanValue() )
                scale = 2;
            else
                scale = 1;

            if( axisOrient == "North" || axisOrient == "South" ) {
                if( resAxisAdj < 2 )
                    resAxisAdj = 2;

                txtSlot = new Dimension( resAxisAdj, (scale * margin.height) +
                                   maxLength + catAxisAdj + depth.height );
            } else {
                if( catAxisAdj < 2 )
                    catAxisAdj = 2;

                txtSlot = new Dimension( (scale * margin.width) +
                                   maxLength + resAxisAdj + depth.width, catAxisAdj );
            }
            return txtSlot;
        }
        return new Dimension( 1, 1 );
    }

    /**
     * Steps to the next multiple of maxUnitIncrement in the scroll direction. With an increment of
     * 10 at position 37, scrolling back returns 7 and forward returns 3; at 30, scrolling back
     * returns a full 10 instead of 0. An increment of 0 makes the division throw
     * ArithmeticException.
     */
    public int getScrollableUnitIncrement( Rectangle aVisibleRect, int anOrientation, int aDirection ) {
        int pageEnd  = 0;
        int valueLoc = (anOrientation == SwingConstants.HORIZONTAL) ? aVisibleRect.x : aVisibleRect.y;

        if( aDirection < 0 ) {
            pageEnd = valueLoc - (valueLoc / maxUnitIncrement * maxUnitIncrement );
            if( pageEnd == 0 )
                pageEnd = maxUnitIncrement;
        } else
            pageEnd = ((valueLoc / maxUnitIncrement)+1) * maxUnitIncrement - valueLoc;

        return pageEnd;
    }

    /**
     * One viewport less one unit, so a 400-pixel-wide view with an increment of 10 scrolls 390
     * horizontally. Any orientation other than horizontal uses the height.
     */
    public int getScrollableBlockIncrement( Rectangle aVisibleRect, int anOrientation, int aDirection ) {
        // offset by maxUnitIncrement
        if( anOrientation == SwingConstants.HORIZONTAL )
            return aVisibleRect.width - maxUnitIncrement;
        return aVisibleRect.height - maxUnitIncrement;
   }

    /**
     * Both tracking methods return false, so a scroll pane keeps the cell at its preferred size
     * instead of stretching it to the viewport.
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    public void setMaxUnitIncrement( int aMaxUnitIncrement ) {
        maxUnitIncrement = aMaxUnitIncrement;
    }

    /**
     * The default of 1 makes every unit step exactly one pixel in either direction.
     */
    private int maxUnitIncrement = 1;
}
