package com.ralnoro.graphics.util.ods;

/**
 * A chart reference line. Its id is unique only within its section, and its position places the
 * line behind or in front of the chart objects.
 */
public interface ISASReferenceLine {

	/**
	 * @return Unique Id (scoped by section) of the Reference Line
	 */
    public int GetId();

	/**
	 * @return Line object
	 */
    public ISASLine GetLine();

	/**
	 * @return Position of line w.r.t chart objects (back or front)
	 */
    public String GetPosition();

	/**
	 * @return value of the Reference Line
	 */
    public Object GetValue();

    /**
	 * @param iId Id of the reference line
    */
    public void SetId(int iId);

	/**
	 * @param sPos Position of the line w.r.t the chart objects
	 * @return true if successful, false if error enoutered
	 */
    public boolean SetPosition(String sPos);

    /**
	 * @param value Value for the reference line
	 * @return true if successful, false if error enoutered
	 */
    public boolean SetValue(Object value);
}
