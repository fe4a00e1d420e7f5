package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.ValueMap;

/**
 * This class is abstract class for all Encoders
 * An encoder has an input range and an output map.
 */

abstract public class Encoder {
  
  protected ValueMap outputMap;   // A ValueMap which provides the output
  protected ValueMap axisLabelMap;   // A ValueMap used for axis labels
  protected DataRange input;      // A DataRange which provides the input

  /**
   * This starts true and nothing here clears it, so getValueMap rebuilds on every call until
   * setUpdateNeeded(false).
   */
  private boolean updateNeeded = true;

  /** Constructs an empty Encoder. */

  public Encoder() {
  }

  /** Constructs an Encoder with a range
    * @param range the input range */

  public Encoder(DataRange range) {
    // This calls the subclass updateValueMap before the subclass constructor body runs, so
    // subclass fields are still at their defaults.
    setRange(range);
  }

  /**
   * reset the outputMap
   */
  public void resetMap() {
    this.outputMap = null;
  }
  
  protected boolean compare(Encoder e) {
    if (this.outputMap == null)
      if (e.outputMap != null) return false;
    return false;

  }

  /** Sets the range of the Encoder to range. 
    * @param range the input range */
  public void setRange(DataRange range){
    input = range;
    updateValueMap();
  }

  /**
   * Return the output of the Encoder, an instance of a ValueMap.
   * ValueMap is an object that maps one type of value to another
   * type of value.
   * NumericMap is an example of a ValueMap.
   * @return ValueMap
   */
  public ValueMap getValueMap() {
    // The map is rebuilt from the current input, replacing any map set directly.
    if(updateNeeded) {
      updateValueMap();
    }
    return outputMap;
  }

  /** 
   * Abstract method; all class that extends Encoder must have this method
   * The function of this method is to create a value map between to the 
   * input and output
   * For example:
   *   axis setup:    input ContinuousRange: [0, 10]
   *                  output NumericMap:     [0, 800]
   */
  abstract protected void updateValueMap();

  /**
   * Return input DataRange
   * @return DataRange
   */
  public DataRange getInput() {
    return this.input;
  }                                          

  /**
   * Set a DataRange to the Encoder
   */
  public void setInput(DataRange input) {
    // Like setRange, this rebuilds the map immediately rather than waiting for getValueMap.
    this.input = input;
    updateValueMap();
  }

  public void setAxisLabelMap(ValueMap map) {
    this.axisLabelMap = map;
  }
  
  public ValueMap getAxisLabelMap() {
    return this.axisLabelMap;
  }
  
  public void setUpdateNeeded(boolean b) {
    updateNeeded = b;
  }
  
  public boolean isUpdateNeeded() {
    return updateNeeded;
  }
}
