/*
 * Declares the operations an axis exposes: getters and setters for range, tick counts, reversal,
 * logarithmic base and grid position; accessors for the line, text and unit objects that style its
 * parts; and calls that create reference lines and attach charts. Most setters return boolean
 * rather than void. The range and baseline getters return a boxed Double, which unlike a double
 * can be null.
 */
package com.ralnoro.graphics.util.ods;

/*
 * ISASAxis -- interface defines the publicly accessible
 *             methods for the axis
 */

public interface ISASAxis
{

	public boolean  SetBracketGroupValues    (boolean bool);

	public boolean  GetReverseAxis           ();

	public boolean  SetReverseAxis           (boolean bool);

    public boolean  SetLogarithmicBase       (double positiveValue);

    public boolean  SetLogarithmicPowerVisible(boolean powerVisible);

    /**
     * Tick counts are short on both get and set, so a caller holding an int must cast before
     * calling SetMajorTickCount or SetMinorTickCount.
     */
    public short  GetMajorTickCount ();

	public boolean  SetMajorTickCount        (short count);

    public short  GetMinorTickCount ();

	public boolean  SetMinorTickCount        (short count);

	public Double   GetMaximum               ();

	public boolean  SetMaximum               (double newMax);

	public Double   GetMinimum               ();

	public boolean  SetMinimum               (double newMin);

    public boolean  GetTicksBeginAtZero      ();

    public boolean  SetTicksBeginAtZero      (boolean beginAtZero);

    /**
     * Takes no argument, while AutoFillReferenceLines below returns boolean; an implementation
     * must supply both.
     */
    public boolean  SetAutoFillReferenceLines() ;

	public boolean  SetAllLines              (ISASLine line);

	public ISASText GetLabel                 ();

	public ISASText GetValues                ();

	public ISASText GetValue                 (int i);

	public ISASText GetGroupValues           ();

	public ISASText GetGroupValue            (int i);

	public ISASText GetGroupLabel            ();

	public boolean  AutoFillReferenceLines    ();

	public ISASLine GetMajorTick             ();

    public ISASLine GetMinorTick             ();

    public ISASLine GetLine ();

    public ISASLine GetGrid                  ();

    public String   GetGridPosition          ();

    public boolean  SetGridPosition          (String position);

	public ISASUnit GetGroupSpacing          ();

	public boolean  LabelOrientation         (String orientation);

	public boolean  SetAxisScale             (String scale);

	public ISASUnit GetAxisMargin            ();

	public ISASUnit GetEndOffset             ();

	public ISASUnit GetStartOffset           ();


	/**
	 * Differs from NewReferenceLine only by the append flag; both take the value as Object.
	 */
	public ISASReferenceLine NewReferenceLineEx(int pos,Object value, boolean append);
	public ISASReferenceLine NewReferenceLine(int pos,Object value);

	public boolean GetVisible() ;

	public boolean SetVisible(boolean visible) ;

	public Double GetBaseLineValue() ;

	public boolean SetBaseLineValue(double baseValue) ;

	public boolean AppendChart(Object chart);

	public String GetPosition();

	public boolean SetPosition(String pos);

	public Object GetChartByIndex(int index);

	/*
	 * Additional methods needed to properly support the current
	 * query for axis values.
	 */
	public Object GetValuesList();

	/**
	 * Returns Object like GetValuesList, so callers cast the result to the type the implementation
	 * supplies.
	 */
	public Object GetGroupValuesList();
}
