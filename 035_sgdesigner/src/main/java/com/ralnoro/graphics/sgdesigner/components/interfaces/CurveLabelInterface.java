/*
 * Lets a component report whether it has curve labels and read or set their style as TextInterface
 * or TextStyle.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.util.gtk.TextStyle;

public interface CurveLabelInterface {
	boolean hasCurveLabels();
	TextInterface getCurveLabelStyle();
	void setCurveLabelTextStyle(TextStyle lineStyle);
	TextStyle getCurveLabelTextStyle();
}
