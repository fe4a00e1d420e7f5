package com.ralnoro.graphics.util.gtk;

/**
 * Base for mappers. Exposes a label pipe and delegates format and missing-value settings to its
 * ValueMap.
 */
public abstract class Mapper
  extends PropertyContainer implements Pipe
{
  protected StringPipeSwitcher labelSwitcher;
  public final StringPipe label;

  public Mapper()
  {
    labelSwitcher = new StringPipeSwitcher();
    label = labelSwitcher;
  }

  /**
   * Calculates a more reasonable range of values for a given data range. The
   * range of values is expanded based on the total magnitude of the data
   * range. Also, if the data range difference is zero (i.e., only one value),
   * then the data range is expanded using some reasonable assumptions.
   * @param maxDivisions double The max number of divisions expected local axis.
   * @param dataMin double The minimum value of the data.
   * @param dataMax double The maximum value of the data.
   * @return double[2] The new min and max values.
   */
  public static double[] adjustMinMax( double maxDivisions,
			        double dataMin,
			        double dataMax)
  {
    double dx;
    double tens;
    final double BASE = 10.0;
    // The natural log of 10, used to take base-10 logarithms.
    double log10BASE = Math.log( BASE);

    /*
     * Adjust the range when the data range is zero.
     */
    if ( dataMax == dataMin) {
      // A zero-width range is widened. At zero the max becomes 0.125/maxDivisions. Otherwise the
      // max is scaled so it moves above the min: -10 becomes -9.9 and 10 becomes 10.1.
      if ( dataMin == 0.0) {
        dataMax = 0.125 / maxDivisions;
      }
      else if ( dataMin < 0.0) {
        dataMax *= 0.99;
      }
      else {
        dataMax *= 1.01;
      }
    }

    double[] values = new double[2];
    values[0] = dataMin;
    values[1] = dataMax;
    double absUnit = ( values[1] - values[0]) / maxDivisions;

    // Decimal order of one division's width. At order 0 the step is a quarter rather than 1.
    double exponent = Math.floor( Math.log( absUnit) / log10BASE);
    if ( exponent == 0) {
      values[0] = Math.floor( values[0]);
      dx = 0.25;
    } else {
      tens = Math.pow( BASE, exponent);
      values[0] = tens * Math.floor( values[0] / tens);
      dx = tens;
    }

    // The division width is rounded up to a whole step. For example, min 3, max 47 and 5 divisions
    // give a width of 8.8, rounded to 9, and the result is 3 to 48.
    tens = dx * Math.ceil( (( values[1] - values[0]) / maxDivisions) / dx);

    // The max is the min plus maxDivisions whole rounded widths, so it is never below dataMax.
    values[1] = values[0] + ( tens * maxDivisions);
    return values;
  }

  public Formatter getFormatter()
  {
    ValueMap valueMap = getValueMap();
    // A format the user set on the value map takes precedence over the container's formatter.
    return valueMap.isUserSetFormat() ? valueMap.getFormatter() : super.getFormatter();
  }

  private ValueMap valueMap;

  /**
   * The map this mapper delegates to; subclasses with a typed map of their own may answer
   * instead.
   */
  protected ValueMap getValueMap()
  {
    return valueMap;
  }

  /**
   * Installs the map that format and missing-value settings go to.
   */
  protected void setMap( ValueMap map)
  {
    this.valueMap = map;
    setModified();
  }

  public void init( AInitAction action)
  {
    super.init( action);

    // Value map initialisation runs between a push and a pop of the value count, so the two must
    // stay paired.
    action.pushValueCount();
	getValueMap().init( action);
    action.popValueCount();
  }

  public void setMissingValueLabel( String label)
  {
    getValueMap().setMissingValueLabel( label);
    this.setModified();
  }

  /**
   * Sets the label of one missing value (for example <code>.</code> apart from the blank).
   */
  public void setMissingValueLabel( String label, com.ralnoro.MissingValues missingValue)
  {
    getValueMap().setMissingValueLabel( label, missingValue);
    this.setModified();
  }

  /**
   * The format the value map labels with; null when none was set.
   */
  public GTKFormat getFormat()
  {
    return getValueMap().getFormat();
  }

  /**
   * Sets the format the value map labels with; null goes back to the default.
   */
  public void setFormat( GTKFormat format)
  {
    getValueMap().setFormat( format);
    this.setModified();
  }

  public boolean isLabelMissingValues()
  {
    return getValueMap().isLabelMissingValues();
  }

  public void setLabelMissingValues( boolean label)
  {
    getValueMap().setLabelMissingValues( label);
    this.setModified();
  }

  /**
   * Whether one missing value gets a label (and a unique value) of its own.
   */
  public void setLabelMissingValues( boolean label, com.ralnoro.MissingValues missingValue)
  {
    getValueMap().setLabelMissingValues( label, missingValue);
    this.setModified();
  }

  public boolean isReplaceMissingValues()
  {
    return getValueMap().isReplaceMissingValues();
  }

  public void setReplaceMissingValues( boolean replace)
  {
    getValueMap().setReplaceMissingValues( replace);
    this.setModified();
  }

  public void setReplaceMissingValues( boolean replace, com.ralnoro.MissingValues missingValue)
  {
    getValueMap().setReplaceMissingValues( replace, missingValue);
    this.setModified();
  }

  public String getMissingValueLabel()
  {
    return getValueMap().getMissingValueLabel();
  }

  public String getMissingValueLabel( com.ralnoro.MissingValues missingValue)
  {
    return getValueMap().getMissingValueLabel( missingValue);
  }
}
