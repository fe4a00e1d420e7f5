/*
 * Sets up the inherited continuous range mapping with a ContinuousTimeToNumericMap installed at
 * construction, so values map as in the parent class while the time map supplies the labels.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A continuous mapper for time values (SAS dates): it maps like ContinuousRangeToNumericMapper,
 * but through a ContinuousTimeToNumericMap, whose labels fall on whole days, weeks, months,
 * quarters or years.
 */
public class ContinuousTimeToNumericMapper extends ContinuousRangeToNumericMapper {

    public ContinuousTimeToNumericMapper() {
        setMap( new ContinuousTimeToNumericMap() );
    }
}
