/*
 * Joins SeriesInterface and CurveLabelInterface into one designer series type with no members of
 * its own.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.SeriesInterface;

public interface DesignerSeriesInterface extends SeriesInterface, CurveLabelInterface {

}
