package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;

/** An abstract mapper from data values to colors.
 *
 */
abstract class ColorMapper extends Mapper
	{

    /**
    * Returns the mapped color that corresponds to valueString.
    * @param valueString The data value.
    */
    protected abstract Color getMappedRGBColor(String valueString);

    }
