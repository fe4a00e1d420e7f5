/*
 * Pairs a range of a RangeAttributeMap with its attribute bundle and derives a color model from
 * that bundle; resolve turns keyword bounds into numbers for a given data range.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;

/**
 * A range of a RangeAttributeMap with the attributes its values get.
 */
public class AttributeMapRange extends Range {

    private RangeAttrBundle bundle;

    public AttributeMapRange(RangeBound min, RangeBound max, RangeAttrBundle bundle) {
        super(min, max, null);
        // A null bundle becomes an empty one, so the getters below never dereference null.
        this.bundle = bundle != null ? bundle : new RangeAttrBundle();
    }

    public RangeAttrBundle getRangeAttrBundle() {
        return bundle;
    }

    /** The color model of the bundle: its ramp colors, else its color; null if it has neither. */
    public ColorModel getColorModel() {
        ColorModel cm = super.getColorModel();
        if (cm != null) return cm;
        if (bundle.getColors() != null && bundle.getColors().length > 0) return new ColorModel(bundle.getColors());
        if (bundle.getColor() != null) return new ColorModel(new java.awt.Color[] {bundle.getColor()});
        return null;
    }

    /** This range with keyword bounds replaced by the data minimum and maximum. */
    public AttributeMapRange resolve(double dataMin, double dataMax) {
        // With no keyword bound the same instance comes back; otherwise the new range shares this
        // bundle object.
        if (!getMin().isKeyword() && !getMax().isKeyword()) return this;
        return new AttributeMapRange(getMin().resolve(dataMin, dataMax), getMax().resolve(dataMin, dataMax), bundle);
    }
}
