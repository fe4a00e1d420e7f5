package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

/**
 * ReferenceBandModel represents a regional range which is defined by two reference line models.
 * By default, a reference band will be displayed with no shade or pattern. The
 * background of the graph is visible through the reference band. Setting the
 * other properties in the FillStyle class will change the appearance of the
 * reference band.
 */
public class ReferenceBandModel extends ModelBase
{
    /**
     * Creates an empty instance of the reference band class.
     */

    public ReferenceBandModel()
    {
        // Field initializers have already run, so fillStyle, begin and end hold fresh default
        // instances here. Only this constructor registers them as contained models; the other
        // constructors do not.
        this.setContainedModel("fillStyle", this.fillStyle);
        this.setContainedModel("referenceLineModel", this.end);
        this.setContainedModel("referenceLineModel", this.begin);
    }

    /**
     * Creates an instance of the reference band class with the specified
     * FillStyle object.
     *
     * @param fillStyle a FillStyle object.
     */
    public ReferenceBandModel(FillStyle fillStyle)
    {
        // begin and end keep the default lines from their initializers. A null fillStyle is stored
        // as null.
        this.fillStyle = fillStyle;
    }

    /**
     * Creates an instance of the reference band class with two specified line
     * models, and an initial fill style object.
     *
     * @param begin ReferenceLineModel to be used as the beginning boundary of
     * the band.
     * @param fillStyle a FillStyle object determines how the reference band is
     * shaded.
     * @param end ReferenceLineModel to be used as the end boundary of the band.
     */
    public ReferenceBandModel(FillStyle fillStyle, ReferenceLineModel begin, ReferenceLineModel end)
    {
        // Arguments are stored by reference, not copied, and null is accepted for any of them.
        this.fillStyle = fillStyle;
        this.end = end;
        this.begin = begin;
    }

    /**
     * Copies the attributes of specified model into this one
     *
     * @param referenceBandModel the model to copy into this one
     */
    final public void apply(ReferenceBandModel referenceBandModel)
    {
        // A null source leaves this band untouched and fires no event.
        if (referenceBandModel == null) {
            return;
        }
        // Change events are held off until every field is copied. The empty property name with a
        // null old value below then reports the whole model as changed.
        this.disablePropertyChange();
        if (referenceBandModel.fillStyle == null) {
            this.fillStyle = null;
        }
        else {
            // The source's nested objects are never shared. Values are copied into this band's own
            // instance, which is created only when missing, so references already handed out stay
            // attached to this band.
            if (this.fillStyle == null) {
                this.fillStyle = new FillStyle();
            }
            this.fillStyle.apply(referenceBandModel.fillStyle);
        }
        // A null boundary in the source clears the matching boundary here as well.
        if (referenceBandModel.begin == null) {
            this.begin = null;
        }
        else {
            if (this.begin == null) {
                this.begin = new ReferenceLineModel();
            }
            this.begin.apply(referenceBandModel.begin);
        }
        if (referenceBandModel.end == null) {
            this.end = null;
        }
        else {
            if (this.end == null) {
                this.end = new ReferenceLineModel();
            }
            this.end.apply(referenceBandModel.end);
        }
        this.visible = referenceBandModel.visible;
        this.enablePropertyChange();
        this.firePropertyChange("", null, this);
    }

    /**
     * Sets the visible property for this band. If true (which is the default),
     * the band will be drawn.
     *
     * @param visible the visible property.
     */
    final public void setVisible(boolean visible)
    {
        boolean oldValue = this.visible;
        this.visible = visible;
        this.firePropertyChange(VISIBLE_ATTRIBUTE, oldValue, visible);
    }

    /**
     * Returns the visible property for this reference band. If visible is true,
     * the band will be drawn.
     *
     * @return true if visible.
     */
    final public boolean isVisible()
    {
        return this.visible;
    }

    /**
     * Sets the fill style attributes of this reference band, including fill
     * color, pattern foreground color and background color.
     *
     * @param fillStyle a FillStyle reference
     */
    final public void setFillStyle(FillStyle fillStyle)
    {
        FillStyle oldValue = this.fillStyle;
        this.fillStyle = fillStyle;
        this.firePropertyChange(FILL_STYLE_ATTRIBUTE, oldValue, fillStyle);
    }

    /**
     * Returns a reference to the FillStyle object that determines how this
     * reference band is filled.
     *
     * @return a reference to a FillStyle object
     */
    final public FillStyle getFillStyle()
    {
        return this.fillStyle;
    }

    /**
     * Sets the ReferenceLineModel object that defines the beginning boundary of
     * this ReferenceBandModel.
     *
     * @param begin a ReferenceLineModel reference
     */
    final public void setBeginReferenceLineModel(ReferenceLineModel begin)
    {
        ReferenceLineModel oldValue = this.begin;
        this.begin = begin;
        // null is accepted and stored, and the event carries the value read back from the field.
        this.firePropertyChange(REFERENCE_LINE_BEGIN_ATTRIBUTE, oldValue, this.begin);
    }

    /**
     * Returns the ReferenceLineModel object that defines the begin boundary of
     * this ReferenceBandModel.
     *
     * @return a ReferenceLineModel reference
     */
    final public ReferenceLineModel getBeginReferenceLineModel()
    {
        return this.begin;
    }

    /**
     * Sets the ReferenceLineModel object that defines the end boundary of this
     * ReferenceBandModel.
     *
     * @param end a ReferenceLineModel reference
     */
    final public void setEndReferenceLineModel(ReferenceLineModel end)
    {
        ReferenceLineModel oldValue = this.end;
        this.end = end;
        this.firePropertyChange(REFERENCE_LINE_END_ATTRIBUTE, oldValue, this.end);
    }

    /**
     * Returns the ReferenceLineModel object that defines the end boundary of
     * this ReferenceBandModel.
     *
     * @return a ReferenceLineModel reference
     */
    final public ReferenceLineModel getEndReferenceLineModel()
    {
        return this.end;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a plain band, which
        // keeps equals symmetric.
        if (o != null && this.getClass().equals(o.getClass())) {
            ReferenceBandModel rbm = (ReferenceBandModel) o;
            return Util.equal(this.fillStyle, rbm.fillStyle)
                   && this.visible == rbm.visible
                   && Util.equal(this.begin, rbm.begin)
                   && Util.equal(this.end, rbm.end)
                   && super.equals(rbm);
        }
        return false;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int hashCode()
    {
        // The hash depends only on the class name, so it stays stable while mutable fields change
        // and agrees with equals. Every band of one class lands in the same bucket.
        return this.getClass().getName().hashCode();
    }

    // DATA

    private static final String FILL_STYLE_ATTRIBUTE = "FillStyle";
    private static final String REFERENCE_LINE_BEGIN_ATTRIBUTE = "BeginReferenceLineModel";
    private static final String REFERENCE_LINE_END_ATTRIBUTE = "EndReferenceLineModel";
    private static final String VISIBLE_ATTRIBUTE = "visible";
    /**
     * A new band starts visible, with a default fill style and two default boundary lines.
     */
    private FillStyle fillStyle = new FillStyle();
    private ReferenceLineModel begin = new ReferenceLineModel();
    private ReferenceLineModel end = new ReferenceLineModel();
    private boolean visible = true;
}
