/*
 * Describes a chart axis: its lines, ticks, grid, labels, group values, value range, scale,
 * position and reference lines, plus the charts attached to it. Getters return sub-objects
 * (ISASLine, ISASText, ISASUnit), and the setters report their result as a boolean.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASAxis {
  public abstract boolean AppendChart(Object chart);

  public abstract boolean AutoFillReferenceLines();

  public abstract ISASUnit GetAxisMargin();

  /**
   * The return type is a boxed Double, which permits null, unlike the primitive double taken by
   * SetBaseLineValue.
   */
  public abstract Double GetBaseLineValue();

  public abstract Object GetChartByIndex(int index);

  public abstract ISASUnit GetEndOffset();

  public abstract ISASLine GetGrid();

  public abstract String GetGridPosition();

  public abstract ISASText GetGroupLabel();

  public abstract ISASUnit GetGroupSpacing();

  /**
   * GetGroupValue and GetValue take an index, alongside GetGroupValues and GetValues, which take
   * none.
   */
  public abstract ISASText GetGroupValue(int index);

  public abstract ISASText GetGroupValues();

  public abstract ISASText GetLabel();

  public abstract ISASLine GetLine();

  public abstract ISASLine GetMajorTick();

  /**
   * Tick counts are passed as short in both the getters and the setters.
   */
  public abstract short GetMajorTickCount();

  /**
   * GetMaximum and GetMinimum return boxed Double, which can be null, while SetMaximum and
   * SetMinimum take primitives.
   */
  public abstract Double GetMaximum();

  public abstract Double GetMinimum();

  public abstract ISASLine GetMinorTick();

  public abstract short GetMinorTickCount();

  public abstract String GetPosition();

  public abstract boolean GetReverseAxis();

  public abstract ISASUnit GetStartOffset();

  public abstract boolean GetTicksBeginAtZero();

  public abstract ISASText GetValue(int index);

  public abstract ISASText GetValues();

  public abstract boolean GetVisible();

  public abstract boolean LabelOrientation(String orientation);

  /**
   * NewReferenceLineEx takes the same index and untyped value, plus an enabled flag.
   */
  public abstract ISASReferenceLine NewReferenceLine(int index, Object value);

  public abstract ISASReferenceLine NewReferenceLineEx(int index, Object value, boolean enabled);

  public abstract boolean SetAllLines(ISASLine line);

  public abstract boolean SetAutoFillReferenceLines();

  public abstract boolean SetAxisScale(String scale);

  public abstract boolean SetBaseLineValue(double value);

  public abstract boolean SetBracketGroupValues(boolean bracket);

  public abstract boolean SetGridPosition(String position);

  public abstract boolean SetLogarithmicBase(double base);

  public abstract boolean SetLogarithmicPowerVisible(boolean visible);

  public abstract boolean SetMajorTickCount(short count);

  public abstract boolean SetMaximum(double maximum);

  public abstract boolean SetMinimum(double minimum);

  public abstract boolean SetMinorTickCount(short count);

  public abstract boolean SetPosition(String position);

  public abstract boolean SetReverseAxis(boolean reverse);

  public abstract boolean SetTicksBeginAtZero(boolean beginAtZero);

  public abstract boolean SetVisible(boolean visible);
}
