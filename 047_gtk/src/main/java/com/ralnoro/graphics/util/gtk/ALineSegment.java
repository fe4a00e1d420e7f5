package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;

public abstract class ALineSegment extends Element {

    /**
     * The beginX property.
     */
    public final NumericProperty beginX = new NumericProperty(this,true);

    /**
     * The beginY property.
     */
    public final NumericProperty beginY = new NumericProperty(this,true);

    /**
     * The beginZ property.
     */
    public final NumericProperty beginZ = new NumericProperty(this,true);

    /**
     * The endX property.
     */
    public final NumericProperty endX = new NumericProperty(this,true);

    /**
     * The endY property.
     */
    public final NumericProperty endY = new NumericProperty(this,true);

    /**
     * The endZ property.
     */
    public final NumericProperty endZ = new NumericProperty(this,true);

    /**
     * The color property.
     */
    public final ColorProperty color = new ColorProperty(this,true);

    /**
     * The lineWidth property.
     */
    public final NumericProperty lineWidth = new NumericProperty(this,true);

    /**
     * The disableAntialiasingForHorizontalOrVerticalLines property.
     */
    public final BooleanProperty disableAntialiasingForHorizontalOrVerticalLines  
        = new BooleanProperty(this,true);

    /**
     * The linePattern property.
     */
    public final IntegerProperty linePattern = new IntegerProperty(this,true);

    /**
     * The stipple pattern.
     */
    protected int stipplePattern;

    /**
     * The stipple factor.
     */
    protected int stippleFactor;

    /**
     * Defaults are a 1.0 line width and this stipple pattern with factor 0, with antialiasing left
     * enabled for horizontal and vertical lines.
     */
    public ALineSegment(ATransform parent) {
        super(parent);
        lineWidth.setValue(1.0);
        // default stipple settings
        stipplePattern = 0xFF00;
        stippleFactor = 0;
        disableAntialiasingForHorizontalOrVerticalLines.setValue(false);
    }
    
    /**
     * A MissingValueException is passed on to the caller instead of being swallowed. If only the
     * end point is missing, the begin point has already been added to the box.
     */
    public void getBoundingBox(AComputeBoundingBoxAction action)
        throws MissingValueException {

        int index = action.getValueIndex();
        BoundingBox bbox = action.getElementBoundingBox();

        action.pt1.set(beginX.getValue(index),
                       beginY.getValue(index),
                       beginZ.getValue(index));
        // pt1 is reused for the end point, so the begin point must be added to the box before it
        // is overwritten.
        bbox.union(action.pt1);

        action.pt1.set(endX.getValue(index),
                       endY.getValue(index),
                       endZ.getValue(index));
        bbox.union(action.pt1);
    }

    /**
     * Sets the value of the current stipple pattern.
     * @param pattern an integer specifying the mask to use to
     * create the dash stipple pattern.
     * @param factor the stipple factor.
     */
    public void setStipple(int pattern, int factor) {
        // Pattern and factor are stored without validation.
        stipplePattern = pattern;
        stippleFactor = factor;
    }

    /**
     * Gets the value of the current stipple pattern.
     * @return an integer representing the current stipple
     * dash pattern for this LineSegment.
     */
    public int getStipplePattern() {
        return stipplePattern;
    }

    /**
     * Gets the factor of the current stipple pattern.
     * @return an integer representing the current stipple
     * factor for this LineSegment.
     */
    public int getStippleFactor() {
        return stippleFactor;
    }
}
