/*
 * Describes a reference line by its Object value, its position string, its ISASLine stroke and its
 * id.
 */
package com.ralnoro.graphics.util.ods.graph;

public interface ISASReferenceLine {
	//methods
	public Object GetValue();
	public int GetId();
	public ISASLine GetLine();
	public String GetPosition();
	public boolean SetLine(ISASLine line);
	public boolean SetPosition(String value);
	public boolean SetValue(Object value);

	/**
	 * Returns void, unlike the boolean setters above.
	 */
	public void SetId(int value);
}
