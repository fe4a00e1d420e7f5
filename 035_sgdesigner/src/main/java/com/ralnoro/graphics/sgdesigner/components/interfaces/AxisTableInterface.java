/*
 * Defines the contract for an overlay that shows axis-table text. On top of OverlayInterface it
 * adds separate label and value styles, each available as TextAttrs or TextInterface. It also adds
 * an indent, label visibility, a string label position and an integer justification.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;

public interface AxisTableInterface extends OverlayInterface {

	public static final int LABEL_MIN = 1;
	public static final int LABEL_MAX = 2;

	public TextAttrs getLabelTextStyle();
	public TextInterface getLabelStyle();
	
	public TextAttrs getValueTextStyle();
	public TextInterface getValueStyle();
	
	public void setIndent(double indent);
	public double getIndent();
	public boolean isIndentEnabled();
	
	public void setLabelOn(boolean labelOn);
	public boolean isLabelOn();
	
	public String getLabelPosition();
	public void setLabelPosition(String labelPosition);
	
	public int getJustification();   
	
}
