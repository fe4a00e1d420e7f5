/*
 * Extends HighLowInterface for the designer with an int type, a clip-cap flag, bar and interval
 * bar widths, high and low cap strings, and label access.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.HighLowInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;

public interface DesignerHighLowInterface extends HighLowInterface {

	public static final int BAR = 0;
	public static final int LINE = 1;
	
	public int getType();
	public void setType(int type);

	/**
	 * The getter isClipCapOn is paired with the setter setClipClapOn, so implementations and
	 * callers must use both names exactly as declared.
	 */
	public boolean isClipCapOn();
	public void setClipClapOn(boolean clipCapOn);
	
	public double getBarWidth();
	public void setIntervalBarWidth(double barWidth);
	public double getIntervalBarWidth();
	public void setBarWidth(double barWidth);

	public String getHighCap();
	public void setHighCap(String highCap);
	public String getLowCap();
	public void setLowCap(String lowCap);

	public TextInterface getLabelStyle();
	public boolean hasLabels();
	
}
