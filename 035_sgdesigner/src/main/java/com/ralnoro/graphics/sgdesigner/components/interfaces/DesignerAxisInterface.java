/*
 * Extends the base axis contract with designer settings: a data range choice, a type, reversal, a
 * viewing window, an explicit tick sequence of start, end and increment, and the tick value fit
 * policy and rotation. Boolean queries such as isNumericAllowed, isDiscreteAllowed and canReverse
 * report which choices the axis permits.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.AxisInterface;

public interface DesignerAxisInterface extends AxisInterface {
  static final public int DATA = 0;
  static final public int UNION = 1;
  static final public int UNIONALL = 2;

  /**
   * The type codes 0 to 3 reuse the numbers of the range codes above and the fit and rotation
   * codes below.
   */
  static final public int LINEAR = 0;
  static final public int LOG2 = 1;
  static final public int LOG10 = 2;
  static final public int DISCRETE = 3;

  /**
   * X_ROTATE, Y_THIN and ROTATE_DIGONAL all equal 0.
   */
  static final public int X_ROTATE = 0;
  static final public int X_ROTATETHIN = 1;

  static final public int Y_THIN = 0;
  
  static final public int ROTATE_DIGONAL= 0;
  static final public int ROTATE_VERTICAL= 1;  

  public boolean isTicksOn();
  public void setTicksOn(boolean ticksOn);

  public String [] getSupportedDataRanges();
  public int getDataRange();
  public void setDataRange(int dataRange);
  public boolean isNumeric();         // values are numeric, as opposed to discrete.
  public boolean isLogRange();
  public boolean isBinnedRange();
  public boolean isNumericAllowed();
  public boolean isDiscreteAllowed();

  public int getType();
  public void setType(int type);

  public boolean isReverse();
  public void setReverse(boolean reverse);
  public boolean canReverse();

  public void setUseViewport(boolean useViewport);

  public double getViewMin();
  public void setViewMin(double min);
  
  public double getViewMax();
  public void setViewMax(double max);

  public void setUseTickSequence(boolean useTickSequence);
  public boolean isUseTickSequence();

  public double getStart();
  public void setStart(double start);

  public double getEnd();
  public void setEnd(double end);
  
  public double getIncrement();
  public void setIncrement(double increment);

  public double getMin();
  public double getMax();
  
  public int getTickValueFitPolicy();
  public int getTickValueRotation();
  /**
   * The tick-sequence choice is passed here as an int, while setUseTickSequence takes a boolean.
   */
  public void setTickValueFitPolicy(int fitpolicy, int useTickSequence);
}
