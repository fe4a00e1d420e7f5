package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * <p>Basic L & F for a Range Slider.
 * The BasicRangeSliderUI delegate paints the value and extent thumbs
 * and the ranges between them.</p>
 */
public class BasicRangeSliderUI extends RangeSliderUI 
{
    /**
     * Holds two rectangles per range: index 2i for the value thumb and 2i+1 for the extent thumb
     * of range i.
     */
    protected ArrayList _thumbRects = new ArrayList();
    /**
     * Holds thumb indices in painting order; the last entry is painted on top and hit first.
     */
    protected ArrayList _zOrder = new ArrayList();
    /**
     * -1 means no focus. Both focus indices set means the whole range is focused.
     */
    protected int _valueFocus = -1;
    protected int _extentFocus = -1;
    /** true while a thumb or range is being dragged */
    protected transient boolean _isDragging = false;
    /** true if releasing the mouse may create a new range */
    protected transient boolean _isClicking = false;
    /** minor dimension for thumb */
    protected int _thumbSmall = 11;
    /** major dimension for thumb */
    protected int _thumbLarge = 12;
    
    /** color of the thumb */
    protected Color _thumbColor;
    /** color of top and left edges of the thumb */
    protected Color _highlightColor;
    /** color of the bottom and right edges of the thumb */
    protected Color _shadowColor;
    /** color of the thumb when focus is on */
    protected Color _focusColor;
    
    /** true if response to right click was the popup */
    protected boolean _isPopup = false;
    /** what was the previous endpoint state */
    protected boolean _endpoint = false;

    // explicit pixel mapping set by setCalculation; unused while _pixelsPerValue <= 0
    private int _originPixel = 0;
    private double _originValue = 0;
    private double _pixelsPerValue = -1;

    /**
     * creates the basic range slider UI.
     * @param slider range slider that we want to display
     */
    public BasicRangeSliderUI(JSlider slider) {
        super(slider);
    }

    /**
     * Returns a UI for a RangeSlider component.
     * @param component component that we want a factory for
     * @return slider UI delegate
     */
    public static ComponentUI createUI(JComponent component) {
        // The component must be a RangeSlider; any other type fails the cast.
        return new BasicRangeSliderUI((RangeSlider)component);
    }
    
    /**
     * Initializes a range slider UI delegate.
     * @param component component that we want to manage
     */
    public void installUI(JComponent component) {
        super.installUI(component);
        _isDragging = false;
    }

    /**
     * Returns the range slider.
     * @return our range slider
     */
    public RangeSlider getSlider() {
        return (RangeSlider)slider;
    }

    /**
     * Returns the size of a thumb.
     * @return the thumb size
     */
    public Dimension getThumbSize() {
        Dimension size = new Dimension();

        if (slider.getOrientation() == JSlider.VERTICAL) {
            size.width = _thumbLarge;
            size.height = _thumbSmall;
        } else {
            size.width = _thumbSmall;
            size.height = _thumbLarge;
        }

        return size;
    }

    /**
     * Sets the thumb size.
     * @param size - the major dimension of the thumb (rounded down to an even number)
     */
    public void setThumbSize(int size) {
        _thumbLarge = size;
        // Odd sizes round down so the minor dimension stays one less. For example, 13 gives 12 by
        // 11.
        if (_thumbLarge % 2 == 1) {
            _thumbLarge--;
        }
        _thumbSmall = _thumbLarge - 1;
        calculateThumbLocation();
    }

    /**
     * Returns the amount of space at the left and right edges of the track.
     * This is needed to adequately show the thumbs when they are at either
     * extreme value.
     * @return the trackBuffer.
     */
    public int getTrackBuffer() {
        return trackBuffer;
    }

    /**
     * Returns the color of the thumb.
     * @return the color of the slider (without any focus)
     */
    public Color getThumbColor() {
        // With no color scheme set, the thumb takes the slider's background.
        return _thumbColor != null ? _thumbColor : slider.getBackground();
    }

    /**
     * Returns the color of the top and left edges of the thumb.
     * @return the highlight color
     */
    public Color getHighlightColor() {
        return _highlightColor != null ? _highlightColor : super.getHighlightColor();
    }

    /**
     * Returns the color of the bottom and right edges of the thumb.
     * @return the shadow color
     */
    public Color getShadowColor() {
        return _shadowColor != null ? _shadowColor : super.getShadowColor();
    }

    /**
     * Returns the color of the thumb when the focus rectangle is showing.
     * @return the focus color
     */
    public Color getFocusColor() {
        return _focusColor != null ? _focusColor : super.getFocusColor();
    }

    /**
     * Derive the various colors from the given base color.
     * @param color base color
     */
    public void setColorScheme(Color color) {
        slider.setBackground(color);
        float[] hsbvals = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);

        // Bright bases are darkened and dark ones brightened, capped at 1: brightness 0.8 becomes
        // 0.6, and 0.4 becomes 0.5. The focus color is not derived here.
        float increase = hsbvals[2] > .5 ? .75f : 1.25f;
        _thumbColor = Color.getHSBColor(hsbvals[0], hsbvals[1], Math.min(1.0f, hsbvals[2] * increase));
        _highlightColor = _thumbColor.brighter();
        _shadowColor = _thumbColor.darker();
    }

    /**
     * Sets an explicit mapping between pixels and slider values: the origin
     * pixel corresponds to the origin value, scaled by the given pixels per value.
     * A non-positive pixels per value falls back to the mapping on the track.
     */
    public void setCalculation(int inOriginPixel, double inOriginValue, double inPixelsPerValue) 
    {
        _originPixel = inOriginPixel;
        _originValue = inOriginValue;
        _pixelsPerValue = inPixelsPerValue;
        
        calculateGeometry();	// We got pretty much a new layout now!
        
        slider.repaint();		// Prompt update of UI
    }
    
    /**
     * Returns the x pixel position for a slider value.
     */
    protected int xPositionForValue(int value)
    {
        int trackLeft, trackRight, vMax, vMin;
        double pixelsPerValue;

        trackLeft = trackRect.x;
        trackRight = trackRect.x + (trackRect.width - 1);
        int trackSpan = trackRect.width;

        int tickSpacing = getSlider().isExclusive() == true ? 0 : getSlider().getTickSpacing();

        // the value interval is widened by half a tick on both sides
        vMax = (slider.getMaximum() + tickSpacing / 2);
        vMin = (slider.getMinimum() - tickSpacing / 2);
	     
	// The half-tick widening uses integer division, so ticks 5 widen by 2. Example: track x 10,
	// width 200, 0..100, ticks 10 give vMin -5, vMax 105 and about 1.818 pixels per value, so
	// value 50 maps to 10 + round(1.818 * 55) = 110.
	pixelsPerValue = (double)trackSpan / (double)(vMax - vMin);
        
        int valuePosition = 0;
        
        if (!drawInverted())
        {
            // The explicit mapping from setCalculation ignores trackRect and the tick widening. It
            // is used only while _pixelsPerValue > 0.
            if (_pixelsPerValue <= 0)
            { 
                valuePosition = trackLeft + (int)Math.round(pixelsPerValue * (value - vMin));
            }
            else
                valuePosition = _originPixel + (int)Math.round(_pixelsPerValue * (value - _originValue));
        }
        else
        {
            if (_pixelsPerValue <= 0)
            {
                valuePosition = trackRight - (int)Math.round(pixelsPerValue * (value - vMin));
            }
            else
                valuePosition = _originPixel - (int)Math.round(_pixelsPerValue * (value - _originValue));
        }
        if (getSlider().isBounded())
        {
            // bind it to the track
	    valuePosition = Math.min(trackRight, Math.max(trackLeft, valuePosition));
        }
        return valuePosition;
    }


    /**
     * Returns the y pixel position for a slider value.
     */
    protected int yPositionForValue(int value)
    {
        int trackTop, trackBottom, vMax, vMin;
        double pixelsPerValue;
        
        trackTop = trackRect.y;
        trackBottom = trackRect.y + (trackRect.height - 1);
        int trackSpan = trackRect.height;
        
        int tickSpacing = getSlider().isExclusive() == true ? 0 : getSlider().getTickSpacing();
        vMax = (slider.getMaximum() + tickSpacing / 2);
        vMin = (slider.getMinimum() - tickSpacing / 2);

        pixelsPerValue = (double)trackSpan / (double)(vMax - vMin);

        int valuePosition = 0;
        
        if (!drawInverted())
        {
            if (_pixelsPerValue <= 0)
            { 
                // Vertically the top of the track is vMax unless inverted, so larger values sit
                // higher.
                valuePosition = trackTop + (int)Math.round(pixelsPerValue * (vMax - value));
            }
            else
                valuePosition = _originPixel + (int)Math.round(_pixelsPerValue * (value - _originValue));
        }
        else
        {
            if (_pixelsPerValue <= 0)
            {
                valuePosition = trackTop + (int)Math.round(pixelsPerValue * (value - vMin));
            }
            else
                valuePosition = _originPixel - (int)Math.round(_pixelsPerValue * (value - _originValue));
        }

        if (getSlider().isBounded())
        {
            valuePosition = Math.min(trackBottom, Math.max(trackTop, valuePosition));
        }
        
        return valuePosition;
    }

    /**
     * Returns a slider value corresponding to a given x position in the track.
     * This is the inverse to xPositionForValue.
     * @param x x value in the track
     * @return slider value corresponding to that point
     */
    public int valueForXPosition(int x)
    {
        int ticks = getSlider().isExclusive() == true ? 0 : getSlider().getTickSpacing();
        int maxValue = slider.getMaximum() + ticks / 2;
        int minValue = slider.getMinimum() - ticks / 2;

        int value;
        int trackLength = trackRect.width;
        int trackLeft = trackRect.x;
        int trackRight = trackRect.x + (trackRect.width - 1);

        if (_pixelsPerValue <= 0)
        {
            int deltaX = 0;
            // This reverses the track mapping. Using the example above, x 110 gives round(100 *
            // 110 / 200) = 55, so the value is -5 + 55 = 50.
            deltaX = (int)Math.round((x - trackLeft) * ((double)(maxValue - minValue) / (double)trackLength));
            
            if (drawInverted())
                value = maxValue - deltaX;	// inverted ... 
            else
                value = minValue + deltaX;
        }
        else
        {
            if (!drawInverted())
                value = (int)Math.round(_originValue + (x - _originPixel) / _pixelsPerValue);
            else
                value = (int)Math.round(_originValue + (_originPixel - x) / _pixelsPerValue);
        }

            // A bounded slider clamps to the widened interval, not to getMinimum()..getMaximum().
            // With ticks 10 on 0..100, that is -5..105.
            if (getSlider().isBounded())
        {
            value = Math.min(Math.max(value, minValue), maxValue);
        }
        
        return value;
    }

    /**
     * Returns a slider value corresponding to a given y position in the track.
     * This is the inverse to yPositionForValue.
     * 
     * @param y - y position on slider parallel to the axis of the slider
     * @return corresponding slider value
     */
    public int valueForYPosition(int y)
    {
        int ticks = getSlider().isExclusive() == true ? 0 : getSlider().getTickSpacing();
        int maxValue = slider.getMaximum() + ticks / 2;
        int minValue = slider.getMinimum() - ticks / 2;

        int value;
        int trackLength = trackRect.height;
        int trackTop = trackRect.y;
        int trackBottom = trackRect.y + (trackRect.height - 1);

        if (_pixelsPerValue <= 0)
        {
            int deltaY = 0;
            deltaY = (int)Math.round((y - trackTop) * ((double)(maxValue - minValue) / (double)trackLength));
            
            if (drawInverted())
                value = minValue + deltaY;
            else
                value = maxValue - deltaY;	// inverted ... 
        }
        else
        {
            if (!drawInverted())
                value = (int)Math.round(_originValue - (_originPixel - y) / _pixelsPerValue);
            else
                value = (int)Math.round(_originValue + (_originPixel - y) / _pixelsPerValue);
        }

        if (getSlider().isBounded())
        {
            value = Math.min(Math.max(value, minValue), maxValue);
        }
        
        return value;
    }
    

    
    /**
     * Stretches the track so that the visible minimum and maximum fill the slider.
     */
    protected void calculateTrackRect() {
        super.calculateTrackRect();

        int tickSpacing = getSlider().isExclusive() == true ? 0 : getSlider().getTickSpacing();
        int maxValue = slider.getMaximum() + tickSpacing / 2;
        int minValue = slider.getMinimum() - tickSpacing / 2;

        int visibleMin = ((RangeSlider)slider).getVisibleMinimum();
        int visibleMax = ((RangeSlider)slider).getVisibleMaximum();

        // The track is stretched so that only visibleMin..visibleMax fills the space; the rest
        // falls outside the component. The track buffer is added back before scaling and removed
        // afterwards. For example, a width of 200 (with buffer), values 0..100 and visible 25..75
        // give x -= 100 and width 400, so value 25 lands at the old left edge. The track is
        // unchanged unless visibleMax > visibleMin.
        if (visibleMax > visibleMin)
        {
            // need to recalibrate trackLeft, trackRight

            if (slider.getOrientation() == JSlider.HORIZONTAL)
            {
                // recalibrate trackRect.x to trackRect.width
                trackRect.x -= trackBuffer;
                trackRect.width += (2 * trackBuffer);
                
                trackRect.x = (int)Math.round(trackRect.x + (double)trackRect.width * 
                               (drawInverted() ? visibleMax - maxValue : // if inverted, the "left" point is visibleMax
                                              minValue - visibleMin)    // if not inverted, the "left" point is visibleMin
                               / 
                               (visibleMax - visibleMin));
                
                trackRect.width = (int)Math.round((double)trackRect.width * (maxValue - minValue)  / (visibleMax - visibleMin));
                
		trackRect.x += trackBuffer;
                trackRect.width -= (2 * trackBuffer);
            }
            else
            {
                // recalibrate trackRect.y to trackRect.height
                trackRect.y -= trackBuffer;
                trackRect.height += (2 * trackBuffer);

                trackRect.y = (int)Math.round(trackRect.y + (double)trackRect.height * 
                                (drawInverted() ? minValue - visibleMin :  // if inverted, the "top" point is visibleMin
                                               visibleMax - maxValue       // if not, the "top" point is the visibleMax
                                ) / (visibleMax - visibleMin));
                
                trackRect.height = 
                    (int)Math.round((double)trackRect.height * ((double)(maxValue - minValue)) / (visibleMax - visibleMin));
                
		trackRect.y += trackBuffer;
                trackRect.height -= (2 * trackBuffer);
            }
        }
    }

    /**
     * Lays out the location of the slider thumbs.
     */
    protected void calculateThumbLocation() 
    {
        int rangeThumbs = ((RangeSlider)slider).ranges();
        int allThumbs = 2 * rangeThumbs;

        // The lists are rebuilt whenever the number of ranges changes. This resets the stacking to
        // index order, so the current focus is raised again.
        if (_thumbRects.size() != allThumbs || _zOrder.size() != allThumbs)
        {
            _thumbRects = new ArrayList(allThumbs);
            _zOrder = new ArrayList(allThumbs);
            for (int i=0; i<allThumbs; i++) 
            {
                _thumbRects.add(new Rectangle(0, 0, getThumbSize().width, getThumbSize().height));
                _zOrder.add(new Integer(i));
            }
            focusTop(getValueFocus(), getExtentFocus());
        }

        // Update positions
        int ticks = getSlider().getTickSpacing();
        int minValue = slider.getMinimum();
        int maxValue = slider.getMaximum();

        // Thumb ii belongs to range ii/2. Even indices are value thumbs at the value; odd indices
        // are extent thumbs at value + extent. A negative extent counts as 0, so the extent thumb
        // sits on the value thumb. The even thumb is handled first, so the odd one reads the
        // already snapped value.
        for (int ii=0; ii<allThumbs; ii++) {
            int dataValue = ((RangeSlider)slider).getValue(ii/2) ;
            
            if (ii%2 == 1)
                dataValue += Math.max(0, ((RangeSlider)slider).getExtent((ii/2))); // add extent
                
            // If "snap to ticks" is set, then we have to make sure that the
            // value we set is an even multiple of the tickSpacing.
            int snapValue = dataValue;
            // Snapping runs only for values off the tick grid measured from the minimum. For
            // example, with minimum 0 and ticks 10, 15 snaps but 20 does not. The snapped value is
            // written back to the model while laying out.
            if (slider.getSnapToTicks() && ticks != 0 && ((dataValue - minValue) % ticks != 0))
            {
                float f = (float)(dataValue - minValue) / (float)ticks;
                // The tiny nudge breaks exact halfway ties inward. With ticks 10 and data 15, f is
                // 1.5: a value thumb gets 1.5001 and snaps to 20, while an extent thumb gets
                // 1.4999 and snaps to 10.
                f = (ii%2 == 0) ? f + .00001f * ticks : f - .00001f * ticks;
                snapValue = minValue + Math.round(f) * ticks;
                if (dataValue != snapValue)
                {
                    int extent = ((RangeSlider)slider).getExtent(ii/2);
                    if (ii%2 == 0)
                    {
                        // When the value snaps, the extent takes the leftover so the far end stays
                        // put. Value 15 with extent 7 (end 22) becomes value 20 with extent 2,
                        // still ending at 22. The extent thumb is snapped in its own iteration.
                        if (extent >= 0 && (extent != ticks * (extent / ticks)))
                            // populate the extent with the "left over" part when we snap the value and it would also normatlly change the extent
                            ((RangeSlider)slider).setRange(ii/2, snapValue, extent + dataValue - snapValue);
                        else
                            ((RangeSlider)slider).setValue(ii/2, snapValue);
                    }
                    else
                    {
                        if (extent >= 0)
                            ((RangeSlider)slider).setExtent(ii/2, snapValue - ((RangeSlider)slider).getValue(ii/2));
                    }
                    dataValue = snapValue;
                }
            }

            // Unless the slider is exclusive, the value thumb is drawn half a tick below its value
            // and the extent thumb half a tick above its end, so the range covers whole tick
            // cells. With ticks 10, range 20..40 is drawn from 15 to 45.
            if (!getSlider().isExclusive())
            {
                // compensate the thumb: move it up or down depending if it is value or extent
                int v = dataValue;
                if (ii%2 == 0)
                    v -= ticks/2;
                else
                    v += ticks/2;
                dataValue = v;
            }
            
            Rectangle thumbRect = (Rectangle)_thumbRects.get(ii);
            if (slider.getOrientation() == JSlider.HORIZONTAL)
            {
                thumbRect.y = trackRect.y;
                thumbRect.x = xPositionForValue(dataValue) - (thumbRect.width/2);
            }
            else
            {
                thumbRect.x = trackRect.x;
                thumbRect.y = yPositionForValue(dataValue) - (thumbRect.height/2);
            }

            // make sure thumb is the "standard thumb size" for display:
            thumbRect.width = getThumbSize().width;
            thumbRect.height = getThumbSize().height;
        }
    }
    

    /**
     * Puts the given slider at the top of the list.
     * @param ii - index of the slider that is to be pushed to the top
     */
    protected void top(int ii) 
    {
        int removeIndex = -1;
        // ii must be present in _zOrder whenever the list is non-empty; otherwise removeIndex
        // stays -1 and remove throws.
        for (int i=0; i<_zOrder.size() && removeIndex < 0; i++) 
        {
            if (ii == ((Integer)_zOrder.get(i)).intValue()) removeIndex = i;
        }
        if (_zOrder.size() > 0) 
        {
            _zOrder.remove(removeIndex);
            _zOrder.add(new Integer(ii));
        }
    }


    /**
     * Tests if the position of the mouse lies on a thumb.
     * @param xPos x coordinate of the mouse click
     * @param yPos y coordinate of the mouse click
     * @param ii index of a slider
     */
    protected boolean onThumb(int xPos, int yPos, int ii) 
    {
        boolean rc = false;

        Rectangle rect = (Rectangle)_thumbRects.get(ii);
        rc = (rect.x <= xPos) && (xPos < rect.x + rect.width) &&
                (rect.y <= yPos) && (yPos < rect.y + rect.height);

        return rc;
    }
    
    /**
     * Tests if the position of the mouse lies within a given range.
     * @param xPos x coordinate of the mouse click
     * @param yPos y coordinate of the mouse click
     * @param ii index of a range
     */
    protected boolean onRange(int xPos, int yPos, int ii) 
    {
        Rectangle rect = getRangeRectangle(ii);

        return (rect.x <= xPos) && (xPos < rect.x + rect.width) &&
                (rect.y <= yPos) && (yPos < rect.y + rect.height);
    }
    
    /**
     * Returns the bounds of the range in pixels.
     * @param ii index of a range
     */
    protected Rectangle getRangeRectangle(int ii) 
    {
        Rectangle rect = new Rectangle(0, 0, 0, 0);
        Rectangle thumb0 = (Rectangle)_thumbRects.get(2*ii);
        Rectangle thumb1 = (Rectangle)_thumbRects.get(2*ii+1);
        // The bar runs from the centre of one thumb to the centre of the other, inset by a quarter
        // of the thumb thickness on each side. For a horizontal 11x12 thumb the inset is 3, so the
        // bar is 6 high and starts 5 pixels past the left thumb's x.
        rect.x = Math.min(thumb0.x, thumb1.x);
        rect.y = Math.min(thumb0.y, thumb1.y);

        if (slider.getOrientation() == JSlider.HORIZONTAL) 
        {
            int inset = getThumbSize().height/4;
            rect.y += inset;
            rect.height = getThumbSize().height - 2*inset;
            rect.x += getThumbSize().width/2;
            rect.width = Math.abs(thumb1.x - thumb0.x);
        } 
        else 
        {
            int inset = getThumbSize().width/4;
            rect.x += inset;
            rect.width = getThumbSize().width - 2*inset;
            rect.y += getThumbSize().height/2;
            rect.height = Math.abs(thumb1.y - thumb0.y);
        }
        return rect;
    }

    /**
     * Called by the RangeSliderUI.paint() method.
     * Layers the slider thumbs on the range.
     * @param g current graphics object
     */
    public void paintThumb(Graphics g) {
        int length = _thumbRects.size();
        boolean[] drawnRange = new boolean[length/2];
        for (int ii=0; ii<length; ii++) 
        {
            int value = ((Integer)_zOrder.get(ii)).intValue();
            // Each range bar is painted once, just before the first of its thumbs in stacking
            // order, so both thumbs cover it.
            if (!drawnRange[value/2]) {
                drawnRange[value/2] = true;
                paintRange(g, value/2);
            }
            paintThumb(g, value);
        }
    }

    /**
     * Paints an individual RangeSlider thumb.
     * @param g current graphics object
     * @param ii index for a slider thumb
     */
    public void paintThumb(Graphics g, int ii) {
        boolean isFocus = (ii == getValueFocus() || ii == getExtentFocus());

        Rectangle knobBounds = (Rectangle)_thumbRects.get(ii);
        g.translate(knobBounds.x, knobBounds.y);

        if (ii % 2 == 0) //value thumb
        {
            // A degenerate range paints its value thumb plainly and never paints its extent thumb.
            if (getSlider().getExtent((ii/2)) >= 0) //a real range, not a single value
            {
                if (getSlider().getValueInclusive(ii/2))
                    paintThumbValueInclusive(g, ii, knobBounds.width, knobBounds.height, isFocus, drawInverted());
                else
                    paintThumbValueExclusive(g, ii, knobBounds.width, knobBounds.height, isFocus, drawInverted());
            }
            else
                paintThumbValue(g, ii, knobBounds.width, knobBounds.height, isFocus, drawInverted());
        }
        else
        {
            if (getSlider().getExtent((ii/2)) >= 0)
            {
                if (getSlider().getExtentInclusive(ii/2))
                    paintThumbExtentInclusive(g, ii, knobBounds.width, knobBounds.height, isFocus, drawInverted());
                else
                    paintThumbExtentExclusive(g, ii, knobBounds.width, knobBounds.height, isFocus, drawInverted());
            }
        }

        g.translate(-knobBounds.x, -knobBounds.y);
    }

    /**
     * Paints the portion of the track over a given range.
     * @param g current graphics object
     * @param ii index of the range
     */
    public void paintRange(Graphics g, int ii) {
        if (((RangeSlider)slider).getExtent((ii)) < 0)
            return;
        
        Rectangle rangeRect = getRangeRectangle(ii);
        int x = rangeRect.x;
        int y = rangeRect.y;
        int lineWidth = rangeRect.width;
        int lineHeight = rangeRect.height;

        g.translate(x, y);

        // The bar shows focus only when both of its thumbs are focused, that is, when the whole
        // range is selected.
        boolean isFocus = 2*ii == getValueFocus() && 2*ii+1 == getExtentFocus();

        if (slider.isEnabled()) {
            if (isFocus) {
                g.setColor(getFocusColor());
            } else {
                g.setColor(getThumbColor());
            }
        } else {
            g.setColor(getThumbColor().darker());
        }
        // The fill stops one pixel short so the black bottom and right edges drawn below stay
        // visible.
        g.fillRect(0, 0, lineWidth-1, lineHeight-1);

        g.setColor(getHighlightColor());
        g.drawLine(0, 0, lineWidth-1, 0);
        g.drawLine(0, 0, 0, lineHeight-1);
        
        if (!isFocus) {
            g.setColor(getShadowColor());
            g.drawLine(1, lineHeight-2, lineWidth-2, lineHeight-2);
            g.drawLine(lineWidth-2, 1, lineWidth-2, lineHeight-2);
        }
        g.setColor(Color.black);
        g.drawLine(0, lineHeight-1, lineWidth-1, lineHeight-1);
        g.drawLine(lineWidth-1, 0, lineWidth-1, lineHeight-1);

        g.translate(-x, -y);
    }


    /**
     * Paints a thumb that is marking a value that appears as an individual line (to the scale).
     * @param g - current graphics object
     * @param ii - index for the range thumb
     * @param lineWidth - width (in horizontal) of the thumb
     * @param lineHeight - height (in vertical) of the thumb
     * @param isFocus - true if the thumb is focused
     * @param isInverted - true if the last direction of the slider is inverted from the originally scale
     */
    public void paintThumbValue(Graphics g, int ii, int lineWidth, int lineHeight, boolean isFocus, boolean isInverted) 
    {
        if (slider.isEnabled()) {
            g.setColor(isFocus ? getFocusColor() : getThumbColor());
        } else {
            g.setColor(getThumbColor().darker());
        }
        g.fillRect(0, 0, lineWidth-1, lineHeight-1);

        g.setColor(getHighlightColor());
        g.drawLine(0, 0, lineWidth-1, 0);
        g.drawLine(0, 0, 0, lineHeight-1);
        
        if (!isFocus) {
            g.setColor(getShadowColor());
            g.drawLine(1, lineHeight-2, lineWidth-2, lineHeight-2);
            g.drawLine(lineWidth-2, 1, lineWidth-2, lineHeight-2);
        }
        g.setColor(Color.black);
        g.drawLine(0, lineHeight-1, lineWidth-1, lineHeight-1);
        g.drawLine(lineWidth-1, 0, lineWidth-1, lineHeight-1);
    }
    
    /**
     * Paints an inclusive value thumb; currently painted like a plain value thumb.
     * @param g - current graphics object
     * @param ii - index for the range thumb
     * @param lineWidth - width (in horizontal) of the thumb
     * @param lineHeight - height (in vertical) of the thumb
     * @param isFocus - true if the thumb is focused
     * @param isInverted - true if the last direction of the slider is inverted from the originally scale
     */
    public void paintThumbValueInclusive(Graphics g, int ii, int lineWidth, int lineHeight, boolean isFocus, boolean isInverted) 
    {
        paintThumbValue(g, ii, lineWidth, lineHeight, isFocus, isInverted);
    }

    /**
     * Paints an exclusive value thumb; currently painted like a plain value thumb.
     * @param g - current graphics object
     * @param ii - index for the range thumb
     * @param lineWidth - width (in horizontal) of the thumb
     * @param lineHeight - height (in vertical) of the thumb
     * @param isFocus - true if the thumb is focused
     * @param isInverted - true if the last direction of the slider is inverted from the originally scale
     */
    public void paintThumbValueExclusive(Graphics g, int ii, int lineWidth, int lineHeight, boolean isFocus, boolean isInverted) 
    {
        paintThumbValue(g, ii, lineWidth, lineHeight, isFocus, isInverted);
    }
    
    /**
     * Paints an inclusive extent thumb; currently painted like a plain value thumb.
     * @param g - current graphics object
     * @param ii - index for the range thumb
     * @param lineWidth - width (in horizontal) of the thumb
     * @param lineHeight - height (in vertical) of the thumb
     * @param isFocus - true if the thumb is focused
     * @param isInverted - true if the last direction of the slider is inverted from the originally scale
     */
    public void paintThumbExtentInclusive(Graphics g, int ii, int lineWidth, int lineHeight, boolean isFocus, boolean isInverted) 
    {
        paintThumbValue(g, ii, lineWidth, lineHeight, isFocus, isInverted);
    }

    /**
     * Paints an exclusive extent thumb; currently painted like a plain value thumb.
     * @param g - current graphics object
     * @param ii - index for the range thumb
     * @param lineWidth - width (in horizontal) of the thumb
     * @param lineHeight - height (in vertical) of the thumb
     * @param isFocus - true if the thumb is focused
     * @param isInverted - true if the last direction of the slider is inverted from the originally scale
     */
    public void paintThumbExtentExclusive(Graphics g, int ii, int lineWidth, int lineHeight, boolean isFocus, boolean isInverted) 
    {
        paintThumbValue(g, ii, lineWidth, lineHeight, isFocus, isInverted);
    }

    /**
    * Creates the focus listener for the range slider.
    *
    * @return A RangeFocusHandler
    */
    protected FocusListener createFocusListener(JSlider slider) {
        return new RangeFocusHandler();
    }

    /* 
       Sets the value and extent focus and raises the focused thumbs to the top.
    */
    final void focusTop(int valueFocus, int extentFocus) 
    {
        setValueFocus(valueFocus);
        setExtentFocus(extentFocus);

        if (valueFocus >= 0) 
        {
            // Raising the partner first and the focused thumb last leaves both thumbs of the range
            // on top, with the focused one uppermost. When both indices are set, the extent thumb
            // ends on top.
            if (extentFocus < 0)
                top(valueFocus + 1);  // raise the partner thumb first so the focused one ends on top
            top(valueFocus);
        }
        if (extentFocus >= 0) 
        {
            if (valueFocus < 0)
                top(extentFocus - 1);  // raise the partner thumb first so the focused one ends on top
            top(extentFocus);
        }
    }

    /**
     * Adds Tab and Shift+Tab handling for moving the focus between thumbs,
     * and Ctrl+Tab and Ctrl+Shift+Tab for moving the focus out of the slider.
     */
    protected void installKeyboardActions(JSlider slider) {
        super.installKeyboardActions(slider);

        slider.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0), "Tab");
        slider.getActionMap().put("Tab", new AbstractAction() {
            public void actionPerformed(ActionEvent e) 
            {
                // The forward cycle per range is value, then whole range, then extent, then the
                // next range's value, wrapping at the end. With two ranges: 0, (0,1), 1, 2, (2,3),
                // 3, 0. A degenerate range contributes only its value thumb.
                int valueFocus = getValueFocus();
                int extentFocus = getExtentFocus();
                if (valueFocus < 0 && extentFocus < 0) {
                    valueFocus = 0; 
                    extentFocus = -1;
                }
                else if (getSlider().getExtent(Math.max(valueFocus, extentFocus)/2) < 0) {
                    if (valueFocus >= 0)
                        valueFocus += 2;
                    else
                        valueFocus = extentFocus + 1;

                    if (valueFocus >= 2*getSlider().ranges())
                        valueFocus = 0;
                    extentFocus = -1;
                }
                else if (valueFocus >= 0 && extentFocus >= 0) { // focus is on range
                    valueFocus = -1;
                }
                else if (extentFocus < 0) {
                    extentFocus = valueFocus + 1;
                }
                else { // on extent
                    valueFocus = extentFocus + 1;
                    if (valueFocus >= 2*getSlider().ranges())
                        valueFocus = 0;
                    extentFocus = -1;
                }
                // Focus never rests on the extent thumb of a degenerate range; it moves to that
                // range's value thumb.
                if (extentFocus >= 0 && getSlider().getExtent(extentFocus/2) < 0) {
                    valueFocus = extentFocus - 1;
                    extentFocus = -1;
                }
                focusTop(valueFocus, extentFocus);
                getSlider().repaint();
            }
        });

        slider.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK), "ShiftTab");
        slider.getActionMap().put("ShiftTab", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // This is the reverse cycle: extent, whole range, value, then the previous range's
                // extent, wrapping to the last extent (2 * ranges - 1).
                int valueFocus = getValueFocus();
                int extentFocus = getExtentFocus();
                if (valueFocus < 0 && extentFocus < 0) {
                    valueFocus = 0;
                    extentFocus = -1;
                }
                else if (getSlider().getExtent(Math.max(valueFocus, extentFocus)/2) < 0) {
                    if (extentFocus >= 0)
                        extentFocus -= 2;
                    else
                        extentFocus = valueFocus - 1;
                    if (extentFocus < 0)
                        extentFocus = 2*getSlider().ranges() - 1;
                    
                    valueFocus = -1;
                }
                else if (valueFocus >= 0 && extentFocus >= 0) { // focus is on range
                    extentFocus = -1;
                }
                else if (valueFocus < 0) { // focus is on extent
                    valueFocus = extentFocus - 1;
                }
                else { // focus is on value so shift-tab
                    extentFocus = valueFocus - 1;
                    if (extentFocus < 0)
                        extentFocus = 2*getSlider().ranges() - 1;
                    valueFocus = -1;
                }
                if (extentFocus >= 0 && getSlider().getExtent(extentFocus/2) < 0) {
                    valueFocus = extentFocus - 1;
                    extentFocus = -1;
                }
                focusTop(valueFocus, extentFocus);
                getSlider().repaint();
            }
        });

        slider.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK), "CtrlTab");
        slider.getActionMap().put("CtrlTab", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The slider is its own focus cycle root, so leaving it first steps up a cycle and
                // then moves focus on.
                getSlider().transferFocusUpCycle();

                getSlider().transferFocus();
            }
        });

        slider.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "CtrlShiftTab");
        slider.getActionMap().put("CtrlShiftTab", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                getSlider().transferFocusUpCycle();

                getSlider().transferFocusBackward();
            }
        });

        // Without this, Tab would be taken for focus traversal before reaching the input map, and
        // the thumb-cycling bindings would never fire.
        slider.setFocusTraversalKeysEnabled(false);
        
        slider.setFocusCycleRoot(true);
    }

    /**
     * Listener for changes in the RangeSlider value.
     * @param slider the current slider
     * @return a listener (handler) for the slider
     */
    protected ChangeListener createChangeListener(JSlider slider) {
       return new RangeChangeHandler();
    }

    /**
     * Adds a new range at the mouse position.  For an exclusive slider the
     * range spans the pressed and released positions, with a minimum extent.
     */
    public void newRange() 
    {

        int oldValue = slider.getOrientation() == SwingConstants.VERTICAL ?
                valueForYPosition(((RangeTrackListener)trackListener).getPreviousMouseY()) :
                valueForXPosition(((RangeTrackListener)trackListener).getPreviousMouseX());
        int newValue = slider.getOrientation() == SwingConstants.VERTICAL ?
                valueForYPosition(((RangeTrackListener)trackListener).getMouseY()) :
                valueForXPosition(((RangeTrackListener)trackListener).getMouseX());
        int newExtent = 0;
        if (getSlider().isExclusive()) {
                int oldValue_ = oldValue;
                oldValue = Math.min(oldValue, newValue);
                // Exclusive ranges span from the lower of the press/release values with a minimum
                // width. That is one tick when snapping, else a tenth of the span: press at 40 and
                // release at 42 on 0..100 give 40 with extent 10. Otherwise the range is the press
                // value with extent 0.
                newExtent = getSlider().getSnapToTicks() ?
                    Math.max(Math.abs(newValue-oldValue_), getSlider().getTickSpacing()) :
                        Math.max(Math.abs(newValue-oldValue_), (getSlider().getMaximum() - getSlider().getMinimum()) / 10);
        }
        MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)slider.getModel();

        int[] prefValues = null;
        // The model may adjust the requested value and extent; element 0 is used as the value and
        // element 1 as the extent.
        prefValues = model.correctAdd(oldValue, newExtent);

        model.add(prefValues[0], true, prefValues[1], true);
    }

    /**
     * Adds a new single value (a range of extent -1) at the mouse position.
     */
    public void newValue() 
    {
        int value = slider.getOrientation() == SwingConstants.VERTICAL ?
                valueForYPosition(((RangeTrackListener)trackListener).getMouseY()) :
                valueForXPosition(((RangeTrackListener)trackListener).getMouseX());
        MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)slider.getModel();
        int[] prefValues = model.correctAdd(value, -1);
        model.add(prefValues[0], true, prefValues[1], true);
    }

    /**
     * Change a range to consist of only a value or vice versa.
     */
    public void rangeValue() 
    {
        int get = getValueFocus();
        int gex = getExtentFocus();
        MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)slider.getModel();
        // With no focus, gex/2 is -1/2, which Java truncates to 0, so the first range is used.
        int i = get >= 0 ? get/2 : gex/2;
        i = Math.max(i, 0);

		int small = (getSlider().getMaximum() - getSlider().getMinimum()) / 10;

        // This toggles between a single value (extent -1) and a range one tenth of the span wide.
        // For 0..100 that is extent 10.
        model.setExtent(i, model.getExtent(i) < 0 ? small : -1);
    }

    /**
     * Toggle the focused value and/or extent thumb between inclusive and exclusive.
     */
    public void includeExclude() 
    {
        int get = getValueFocus();
        int gex = getExtentFocus();
        MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)slider.getModel();
        if (get >= 0) 
            model.setValueInclusive((get/2), !model.getValueInclusive((get/2)));

        if (gex >= 0) 
            model.setExtentInclusive((gex/2), !model.getExtentInclusive((gex/2)));
    }

    /**
     * Removes a range.
     */
    public void delete() 
    {
        int get = getValueFocus();
        int gex = getExtentFocus();
        setValueFocus(0); setExtentFocus(-1);  // move the focus to the first value thumb
        MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)slider.getModel();
        // A focused whole range, or a degenerate one, is removed. With only the value focused, the
        // range collapses to its end (value 20, extent 10 becomes value 30, extent -1). With only
        // the extent focused, it collapses to its value.
        if (get >= 0 && (gex >= 0 || model.getExtent((get/2)) < 0)) 
            model.remove(get/2);
        else if (get >= 0) 
            model.setRange((get/2), model.getValue((get/2)) + model.getExtent((get/2)), -1); // -1 extent means degenerate
        else if (gex >= 0) 
            model.setExtent((gex/2), -1);
    }

    /**
     * Returns the track listener.
     * @return the track listener
     */
    protected TrackListener createTrackListener(JSlider slider) {
        return new RangeTrackListener(this);
    }

    /**
     * Determines if another range can be added.  For a bounded model that
     * already has ranges, the model must leave room for a new range: a
     * positive extent if the slider is exclusive, a non-negative one if it is
     * inclusive.
     * @return true if another range can be added
     */
    protected boolean isAddEnabled() {
        int[] prefValues = null;
        int off = 0;
        MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)slider.getModel();
        boolean rc = true;
        if (model.isBounded() && model.ranges() > 0) {
            // The check asks for a range over the whole span and reads the extent the model would
            // allow. An unbounded model, or one with no ranges, always allows adding.
            prefValues = model.correctAdd(model.getMinimum(), model.getMaximum() - model.getMinimum());
            if (getSlider().isExclusive())
                rc = prefValues[1] > 0;
            else
                rc = prefValues[1] >= 0;
        }
        return rc;
    }

    /**
     * Increment the value by a block and preserve the range of the selected
     * slider thumb.
     * @param direction if <0, the value decreases; if >0, the value increases
     */
    public void scrollByBlock(int direction) {
        scrollByUnit(direction);
    }

    /**
     * Increment the value by a unit and preserve the range of the selected
     * slider thumb.
     * @param direction if <0, the value decreases; if >0, the value increases
     */
    public void scrollByUnit(int direction) {
        synchronized(slider)
        {
            int index = 0;
            if (getValueFocus() >= 0) index = getValueFocus()/2;
            else if (getExtentFocus() >= 0) index = getExtentFocus()/2;
            int value = ((RangeSlider)slider).getValue(index);
            int extent = ((RangeSlider)slider).getExtent(index);
            int delta = 1;
            int sign = (direction > 0 ? +1 : -1);
            sign *= delta;
            if (slider.getSnapToTicks()) {
                // With snapping on, a step is one minor tick spacing rather than 1.
                sign *= slider.getMinorTickSpacing();
            }
            // With the whole range focused, only the value changes and the extent is kept, so the
            // range shifts.
            if (getValueFocus() >= 0 && getExtentFocus() >= 0) 
                ((RangeSlider)slider).setValue(index, value + sign);
            else 
                if (getValueFocus() >= 0) {
                    // The step is capped at the extent so the value never passes the fixed end.
                    // Value 20, extent 3 and a step of +5 give value 23, extent 0.
                    sign = Math.min(sign, extent);
                    ((RangeSlider)slider).setRange(index, value + sign, extent - sign);
                } 
            else 
                if (getExtentFocus() >= 0) 
            {
                // The step is floored at -extent so the extent never drops below 0.
                sign = Math.max(sign, -extent);
                ((RangeSlider)slider).setExtent(index, extent + sign);
            }
        }
    }

    /**
     * Returns the index of the thumb that has the keyboard focus.
     * @return the focused thumb
     */
    public int getValueFocus() 
    {
        return _valueFocus;
    }

    /**
     * Sets the focus on one of the value thumbs.
     * Corresponds to an index of a range. 
     * @param valueFocus - thumb to set the focus on
     */
    public void setValueFocus(int valueFocus) 
    {
        _valueFocus = valueFocus;
    }
    
    /**
     * Returns the index of the thumb that has the keyboard focus.
     * @return the focused thumb
     */
    public int getExtentFocus() 
    {
        return _extentFocus;
    }
    
    /**
     * Sets the focus on one of the extent thumbs.
     * Corresponds to an index of a range. 
     * @param extentFocus - thumb to set the focus on
     */
    public void setExtentFocus(int extentFocus) 
    {
        _extentFocus = extentFocus;
    }

    /**
     * Returns the insets for the focused rectangle.
     * @return focus rectangle insets
     */
    public Insets getFocusInsets() {
        return focusInsets;
    }

    /**
     * Returns the index of the range under the current mouse position.
     * @return the range index, or -1 if there is none
     */
    public int getRangeIndex()
    {
        int rc = -1;
        int[] indices = ((RangeTrackListener)trackListener).findValueAndExtent();
        
        // The value thumb's range is preferred when both indices are set.
        if (indices[0] >= 0)
            rc = indices[0] / 2;
        else if (indices[1] >= 0)
            rc = indices[1] / 2;
        
        return rc;
    }

    /**
     * Returns 1 if only an extent thumb is under the mouse, and -1 if only a value thumb is.
     * @return the thumb part (0 otherwise)
     */
    public int getRangePart()
    {
        int rc = 0;
        int[] indices = ((RangeTrackListener)trackListener).findValueAndExtent();
       
        if (indices[0] >= 0 && indices[1] < 0)
            rc = -1;
        else if (indices[0] < 0 && indices[1] >= 0)
            rc = 1;
        
        return rc;
    }

    /**
     * Gives the nested track listener access to the superclass drawInverted.
     */
    private boolean superDrawInverted() {
        return super.drawInverted();
    }

/**
 * Basic mouse listener and mouse motion listener.
 */
public static class RangeTrackListener extends TrackListener 
{
    /** mouse position at the last press */
    protected transient int previousMouseX, previousMouseY;
    private final BasicRangeSliderUI sliderUI;

    /**
     * @param outer the range slider ui
     */
    public RangeTrackListener(BasicRangeSliderUI outer) 
    {
        // TrackListener is an inner class of BasicSliderUI, so this static nested class must
        // supply the enclosing UI instance explicitly.
        outer.super();
        this.sliderUI = outer;
    }

    /**
     * Returns the previous x position of the mouse.
     * @return the previous position of the mouse
     */
    public int getPreviousMouseX() 
    { 
        return previousMouseX;
    }

    /**
     * Returns the previous y position of the mouse.
     * @return the previous position of the mouse
     */
    public int getPreviousMouseY() 
    { 
        return previousMouseY;
    }

    /**
     * Returns the current x position of the mouse.
     * @return the current position of the mouse
     */
    public int getMouseX() 
    { 
        return currentMouseX;
    }

    /**
     * Returns the current y position of the mouse.
     * @return the current position of the mouse
     */
    public int getMouseY() 
    { 
        return currentMouseY;
    }

    /**
     * Updates the menu items and displays the popup menu.
     * @param event mouse event that triggers the popup
     */
    public void showPopup(MouseEvent event) 
    {
        if (sliderUI.getSlider().getPopupMenu() != null) {
            MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)sliderUI.slider.getModel();
            sliderUI.getSlider().getDeleteAction().setEnabled(model.ranges() > 0);
            sliderUI.getSlider().getPopupMenu().show(event.getComponent(), event.getX(), event.getY());
            sliderUI._isPopup = true;
        }
    }
    /**
     * End any adjustments, add any new range, display any popup menu,
     * reset flags.
     * @param event the mouse released event
     */
    public void mouseReleased(MouseEvent event) 
   {
    if (!sliderUI.slider.isEnabled()) {
        return;
    }
    currentMouseX = event.getX();
    currentMouseY = event.getY();

    int select = 0;     // will be the index for the lhs location

    // get current range
    MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)sliderUI.slider.getModel();

    if (sliderUI.getValueFocus() >= 0)
            select = sliderUI.getValueFocus()/2;
    else if (sliderUI.getExtentFocus() >= 0)
            select = sliderUI.getExtentFocus()/2;

	// restore endpoint mode that was suspended on press
	if (sliderUI._endpoint) 
    {
        // The endpoint mode saved on press is applied back only when it was set.
        model.setEndpoint(sliderUI._endpoint);

        if (sliderUI.getSlider().ranges() > 0)
        {  // correctInclusive will alter the model as well as the slider value (if need as when the extent is deleted by dragging it under the value position)
            model.correctInclusive(select);
            sliderUI.slider.repaint();
        }
    }
   
    offset = 0;
    sliderUI.scrollTimer.stop();

    sliderUI._isDragging = false;
    sliderUI.slider.setValueIsAdjusting(false);
  
    // A popup release cancels any pending click-create.
    if (event.isPopupTrigger() && sliderUI.getSlider().getPopupMenu() != null) 
    {
        showPopup(event);
        sliderUI._isClicking = false;
        return;
    }

    if (sliderUI._isClicking) 
    {
        sliderUI._isClicking = false;

        int[] fe = findValueAndExtent();
        // A new range is added only when the release is also off every thumb and bar, and the
        // model leaves room.
        if (fe[0] < 0 && fe[1] < 0 && sliderUI.isAddEnabled())     // no thumb
            sliderUI.newRange();
    }
   }
    
    /**
     * Finds the thumbs under the current mouse position.
     * @return int[0] = value index or -1; int[1] = extent index or -1
     */
    public int[] findValueAndExtent()
    {
        int[] rc = new int[2];
        rc[0] = -1;
        rc[1] = -1;
        int size = sliderUI._thumbRects.size();
        // check the thumbs top to bottom for a match
        for (int i=size-1; i>=0 && rc[0] < 0 && rc[1] < 0; i--) 
        {
            // _zOrder is walked from its end, so the thumb painted last (on top) is hit first. All
            // thumbs are tested before any range bar, so a thumb wins over the bar beneath it.
            int value = ((Integer)sliderUI._zOrder.get(i)).intValue();
            if (sliderUI.onThumb(currentMouseX, currentMouseY, value)) 
            {
                if (value % 2 == 0)
                    rc[0] = value;
                else
                    rc[1] = value;
            }
        }
        // check the ranges top to bottom for a match
        for (int i=size-1; i>=0 && rc[0] < 0 && rc[1] < 0; i--) 
        {
            // A hit on a range bar selects both thumbs of that range.
            int value = ((Integer)sliderUI._zOrder.get(i)).intValue();
            if (sliderUI.onRange(currentMouseX, currentMouseY, value/2))
            {
                rc[0] = 2*(value/2);
                rc[1] = 2*(value/2) + 1;
            }
        }
        // if the range is a degenerate point also select the value
        if (rc[0] < 0 && rc[1] >= 0 && ((RangeSlider)sliderUI.slider).getExtent((rc[1]/2)) < 0)
            rc[0] = rc[1] - 1;
        
        // if the range is a degenerate point also select the extent
        if (rc[0] >= 0 && rc[1] < 0 && ((RangeSlider)sliderUI.slider).getExtent((rc[0]/2)) < 0)
            rc[1] = rc[0] + 1;
       
        // A degenerate range (negative extent) always comes back with both indices set, so it is
        // grabbed and moved as a whole.
        return rc;
    }
    


      /**
       * Start any adjustments, reset flags, scroll if necesary.
       * @param event a mousePressed event
       */
      public void mousePressed(MouseEvent event) 
      {
        if (!sliderUI.slider.isEnabled()) 
        {
            return;
        }
        
        if (sliderUI.slider.isRequestFocusEnabled()) 
        {
            sliderUI.slider.requestFocus();
        }
        
        previousMouseX = event.getX();
        previousMouseY = event.getY();
        currentMouseX = event.getX();
        currentMouseY = event.getY();

        sliderUI._isDragging = false;
        sliderUI.slider.setValueIsAdjusting(true);

        if (sliderUI.getSlider().ranges() <= 0)
        {
            if (sliderUI.getSlider().isClickCreate())
            {
                sliderUI._isClicking = true;
            }
            return;
        }

        int[] fe = findValueAndExtent();
        int value = fe[0];
        int extent = fe[1];

        // endpoint mode is suspended while dragging and restored on release
        MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)sliderUI.slider.getModel();
        // Endpoint mode is turned off for the whole press/drag and restored in mouseReleased from
        // the saved flag.
        sliderUI._endpoint = model.isEndpoint();
        model.setEndpoint(false);
        
        Rectangle thumb = new Rectangle(0, 0, 0, 0);

        if (value >= 0 || extent >= 0) 
        {
            // Focus moves to the hit thumb before the popup check, so popup actions work on the
            // thumb under the pointer.
            sliderUI.focusTop(value, extent);

            if (value >= 0) 
                thumb = (Rectangle)sliderUI._thumbRects.get(value);
            else
                thumb = (Rectangle)sliderUI._thumbRects.get(extent);
            
            if (sliderUI.slider.getOrientation() == SwingConstants.VERTICAL) 
                offset = currentMouseY - thumb.y;
            else        
                offset = currentMouseX - thumb.x;
        } 

        // Check for popup and return if popup exists ...
        if (event.isPopupTrigger() && sliderUI.getSlider().getPopupMenu() != null) 
        {
            showPopup(event);
            return;
        }
        
        if (value < 0 && extent < 0) 
        { 
        
            // With click-create on, a press off every thumb only arms _isClicking; the range is
            // added on release.
            if (sliderUI.getSlider().isClickCreate()) 
            {
                sliderUI._isClicking = true;
                return;
            }
            
            if (! (event.getButton() == MouseEvent.BUTTON1))
                return;

            // nothing selected ...
            // set up scroll timer
            // See if we are above or below the thumb:

            thumb = new Rectangle(0, 0, 0, 0);
            if (sliderUI.getValueFocus() >= 0) 
                thumb = (Rectangle)sliderUI._thumbRects.get(sliderUI.getValueFocus());
            else if (sliderUI.getExtentFocus() >= 0) 
                thumb = (Rectangle)sliderUI._thumbRects.get(sliderUI.getExtentFocus());
            if (!thumb.isEmpty()) 
            {
				int direction = 1;
                if (sliderUI.slider.getOrientation() == SwingConstants.VERTICAL) 
                { 
                    // Why is the following opposite from the delegate (BasicSliderUI.TrackListener)??
                    if (!sliderUI.superDrawInverted())
                        direction = (currentMouseY < thumb.y) ? +1 : -1;
                    else
                        direction = (currentMouseY < thumb.y) ? -1 : +1;
                } 
                else 
                {
                    // Why is the following opposite from the delegate (BasicSliderUI.TrackListener)??
                    if (!sliderUI.superDrawInverted())
                        direction = (currentMouseX < thumb.x) ? -1 : +1;
                    else
                        direction = (currentMouseX < thumb.x) ?  +1 : -1;
                }
                
                // A press on the track steps once at once. The timer keeps stepping only while the
                // pointer is outside the focused thumb and shouldScroll allows it. Nothing happens
                // if no thumb has focus, because the rectangle stays empty.
                sliderUI.scrollByUnit(direction);
                if (!thumb.contains(currentMouseX, currentMouseY) && shouldScroll(direction)) 
                {
                    sliderUI.scrollTimer.stop();
                    // we only want the direction flag ...
                    sliderUI.scrollListener.setDirection(direction);
                    sliderUI.scrollTimer.start();
                }
            }
            return;
        }
        
        // Only a press on a thumb or range bar starts dragging; mouseDragged ignores everything
        // else.
        sliderUI._isDragging = true;
    }

    public boolean shouldScroll(int shouldDirection) 
    {
        Rectangle thumb = new Rectangle(0, 0, 0, 0);
        if (sliderUI.getValueFocus() >= 0) 
            thumb = (Rectangle)sliderUI._thumbRects.get(sliderUI.getValueFocus());
        else if (sliderUI.getExtentFocus() >= 0) 
            thumb = (Rectangle)sliderUI._thumbRects.get(sliderUI.getExtentFocus());
        if (thumb.isEmpty()) return false;
        if (sliderUI.slider.getOrientation() == SwingConstants.VERTICAL) 
        {
            if ((sliderUI.superDrawInverted() ? shouldDirection < 0 : shouldDirection > 0)) 
            {
                // Scrolling stops once the focused thumb has reached the pointer in the scroll
                // direction.
                if (thumb.y + thumb.height <= currentMouseY) return false;
            } 
            else 
            {
                if (thumb.y >= currentMouseY) return false;
            }
        } 
        else 
        {
            if ((sliderUI.superDrawInverted() ? shouldDirection < 0 : shouldDirection > 0)) 
            {
                if (thumb.x + thumb.width >= currentMouseX) return false;
            } 
            else 
            {
                if (thumb.x <= currentMouseX) return false;
            }
        }
        if (sliderUI.getSlider().isBounded()) 
        {
            int value = 0;
            if (sliderUI.getValueFocus() >= 0)
                value = sliderUI.getValueFocus()/2;
            else if (sliderUI.getExtentFocus() >= 0)
                value = sliderUI.getExtentFocus()/2;
            
            if (shouldDirection > 0) 
            {
                // For a bounded slider, scrolling also stops when the range end reaches the
                // maximum going up, or the value reaches the minimum going down.
                if (((RangeSlider)sliderUI.slider).getValue(value) + 
                    ((RangeSlider)sliderUI.slider).getExtent(value) >= sliderUI.slider.getMaximum()) 
                        return false;
            } 
            else 
                if (shouldDirection < 0) 
            {
                if (((RangeSlider)sliderUI.slider).getValue(value) <= sliderUI.slider.getMinimum()) 
                    return false;
            }
        }
        return true;
    }

      /**
       * Moves the selected thumb or range with the mouse.
       * @param event a mouseDragged event
       */
      public void mouseDragged(MouseEvent event) 
      {
        if (!sliderUI.slider.isEnabled()) return;
        if (!sliderUI._isDragging) return;
        if (((RangeSlider)sliderUI.slider).ranges() <= 0) return;

        currentMouseX = event.getX();
        currentMouseY = event.getY();

        int value = 0;	// index of the range that we look at (whether extent or value was grabbed)
        if (sliderUI.getValueFocus() >= 0)
            value = sliderUI.getValueFocus()/2;
        else if (sliderUI.getExtentFocus() >= 0)
            value = sliderUI.getExtentFocus()/2;

        int newPos = 0;
        int deltaValue = 0;
        int val = ((RangeSlider)sliderUI.slider).getValue(value);
        int ext = ((RangeSlider)sliderUI.slider).getExtent(value);
    
        // unless exclusive, the value interval is widened by half a tick on both sides
        int ticks = sliderUI.getSlider().isExclusive() == true ? 0 : sliderUI.getSlider().getTickSpacing();
        if (sliderUI.slider.getOrientation() == SwingConstants.VERTICAL) 
        {
            // offset was recorded on press, so the grab point inside the thumb stays under the
            // pointer.
            newPos = event.getY() - offset;
            int thumb = sliderUI.thumbRect.height/2;
            if (sliderUI.getSlider().isBounded())
            {
                int lowy = sliderUI.yPositionForValue(sliderUI.slider.getMinimum() - ticks / 2);
                int highy = sliderUI.yPositionForValue(sliderUI.slider.getMaximum() + ticks / 2);
                // newPos is the thumb's leading edge. It is clamped so the thumb centre (newPos +
                // thumb) stays between the pixels of the widened minimum and maximum, whichever
                // way the axis runs.
                newPos = Math.max(Math.min(newPos, Math.max(lowy, highy) - thumb), Math.min(lowy, highy) - thumb);
            }
            deltaValue = sliderUI.valueForYPosition(newPos + thumb) - val;
        } 
        else 
        {
            newPos = event.getX() - offset;
            int thumb = sliderUI.thumbRect.width/2;
            if (sliderUI.getSlider().isBounded())
            {
                int lowx = sliderUI.xPositionForValue(sliderUI.slider.getMinimum() - ticks / 2);
                int highx = sliderUI.xPositionForValue(sliderUI.slider.getMaximum() + ticks / 2);
                newPos = Math.max(Math.min(newPos, Math.max(lowx, highx) - thumb), Math.min(lowx, highx) - thumb);
            }
            // The value and extent thumbs are drawn half a tick off their values, so the delta is
            // corrected below. With ticks 10 and value 20, the value thumb centre sits at 15.
            // Dragging that centre to the pixel of 25 gives 25 - 20 + 5 = 10, and the value
            // becomes 30.
            deltaValue = sliderUI.valueForXPosition(newPos + thumb) - val;
        }

        // compensate for the half tick the thumbs are shifted by
        if (sliderUI.getValueFocus() >= 0)
            deltaValue += ticks/2;
        else
            deltaValue -= ticks/2;

        sliderUI.slider.setValueIsAdjusting(true);
        
        if (sliderUI.getValueFocus() >= 0 && sliderUI.getExtentFocus() >= 0) 
            ((RangeSlider)sliderUI.slider).setValue(value, val + deltaValue);		   //set the value
        else 
            if (sliderUI.getValueFocus() >= 0) 
        {
            // Only the value moves here; the end stays fixed. Capping the delta at the extent
            // stops the value from passing the end.
            deltaValue = Math.min(deltaValue, ext);
            ((RangeSlider)sliderUI.slider).setRange(value, val + deltaValue, ext - deltaValue);
        } 
        else 
            if (sliderUI.getExtentFocus() >= 0) 
        {
            // The delta was measured against the value, so the extent length is subtracted. With
            // value 20, extent 10 and ticks 10, the extent thumb centre sits at 35. Moving it to
            // 45 gives 45 - 20 - 5 - 10 = 10, so the extent becomes 20. The floor of -ext keeps
            // the extent from going below 0.
            deltaValue -= ext;
            deltaValue = Math.max(deltaValue, -ext);
            ((RangeSlider)sliderUI.slider).setExtent(value, ext + deltaValue);
        }
      }

    /**
     * Update the cursor to reflect the possible actions for the mouse position.
     * @param event a mouseMoved event
     */
    public void mouseMoved(MouseEvent event) 
    {
        if (!sliderUI.getSlider().isCursorFeedback()) return;
        currentMouseX = event.getX();
        currentMouseY = event.getY();

        int cursor = Cursor.DEFAULT_CURSOR;

        int[] vals = findValueAndExtent();
        // Pointer over a range bar or a degenerate range shows a hand. Over a single thumb it
        // shows a resize arrow whose direction depends on value versus extent and on inversion.
        if (vals[0] >= 0 && vals[1] >= 0)
            cursor = Cursor.HAND_CURSOR;
        else if (vals[0] >= 0 || vals[1]>=0) {
            boolean val = vals[0] >= 0;
            if (sliderUI.slider.getOrientation() == SwingConstants.VERTICAL) {
                if (val == sliderUI.superDrawInverted())
                    cursor = Cursor.N_RESIZE_CURSOR;
                else
                    cursor = Cursor.S_RESIZE_CURSOR;
            }
            else  {
                if (val == sliderUI.superDrawInverted())
                    cursor = Cursor.E_RESIZE_CURSOR;
                else
                    cursor = Cursor.W_RESIZE_CURSOR;
            }
        }
        sliderUI.slider.setCursor(new Cursor(cursor));

    }

    public void mouseClicked(MouseEvent event) 
    {
    }

    public void mouseEntered(MouseEvent event) 
    {
    }

    public void mouseExited(MouseEvent event) 
    {
    }
}

    /**
     * A class to handle listening for changes to the data model and adjusting
     * the UI accordingly.
     */
    public class RangeChangeHandler implements ChangeListener 
    {
        /**
         * Responds when values in the RangeSlider change.
         * Updates the appearance of the slider and the add/delete actions.
         * @param event the change event
         */
        public void stateChanged(ChangeEvent event) 
        {
            BasicRangeSliderUI.super.calculateGeometry();
            slider.repaint();
            MultipleBoundedRangeModel model = (MultipleBoundedRangeModel)slider.getModel();
            // update the delete and new range actions only once adjusting has ended
            if (!model.getValueIsAdjusting())
            {
                // The actions are refreshed only when the change is not part of an ongoing
                // adjustment.
                getSlider().getDeleteAction().setEnabled(model.ranges() > 0);
                getSlider().getNewRangeAction().setEnabled(isAddEnabled());
            }
        }
    }

    /**
     * Handles focus events in the RangeSlider.
     */
    public class RangeFocusHandler implements FocusListener 
    {
        /**
         * No focus thumb? Then attach it to the value thumb.
         * @param event keyboard events will be sent to this component, or not
         */
        public void focusGained(FocusEvent event) 
        {
            if (getValueFocus() < 0 && getExtentFocus() < 0) 
                focusTop(0, -1);
            
            if (!_isPopup)
                slider.repaint();
            
            _isPopup = false;
        }

        /**
         * End any dragging that was happening and repaint to remove focus
         * indicator.
         * @param event keyboard events will not be sent to this component
         */
        public void focusLost(FocusEvent event) 
        {
            _isDragging = false;
            // While the popup holds focus, the thumb focus is kept so the popup actions still know
            // their target. focusGained then clears the flag without repainting.
            if (!_isPopup) 
            {
                focusTop(-1, -1);
                slider.repaint();
            }
        }
    }

    
}
