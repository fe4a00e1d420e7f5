/*
 * Colors rows for the toolkit from a RangeAttrMapper. The constructor first builds the mapper's
 * range color mapper for the data range and then sets the input range. Each lookup reads that
 * color mapper back from rangeMapper, so rebuilding it there changes the colors given here.
 */
package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;

/**
 * A toolkit color mapper whose colors come from a range attribute map: the input value of each
 * row is looked up through the RangeAttrMapper's range color mapper, with the mapper's
 * transparency applied. The input range is the data range the map was checked against.
 */
public class ContinuousRangeColorMapper extends ContinuousRangeToColorMapper {

    /** The attribute mapper the colors come from. */
    public final RangeAttrMapper rangeMapper;

    /**
     * Builds the range color mapper of rangeMapper for data from min to max (see
     * RangeAttrMapper.createColorMapper); when the map does not fit the data, every value maps
     * to null.
     */
    public ContinuousRangeColorMapper(RangeAttrMapper rangeMapper, double min, double max) {
        super();
        this.rangeMapper = rangeMapper;
        rangeMapper.createColorMapper(min, max);
        setInputMin(min);
        setInputMax(max);
    }

    /** The color of a value (NaN for missing); null when the map gives none. */
    public Color getValue(double value) {
        // Checked on every call because createColorMapper may leave no color mapper.
        if (rangeMapper.getRangeColorMapper() == null) return null;
        Color c = rangeMapper.getRangeColorMapper().getMappedColor(value);
        return c == null ? null : AttrMapper.applyTransparency(c, rangeMapper.getTransparency());
    }

    /** The color of a row's input value; a missing input maps as NaN. */
    public Color getValue(int row) throws MissingValueException {
        double v;
        try {
            v = input.getValue(row);
        } catch (MissingValueException e) {
            v = Double.NaN;
        }
        return getValue(v);
    }
}
