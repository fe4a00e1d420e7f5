/*
 * Maps numeric input values onto a fixed set of numeric outputs through range segments, each
 * holding a min, a max, two exclusion flags and an output value. Segments come from
 * setRangeSegments, from parallel boundary and output arrays, or from single keys added to a hash
 * table. init builds the segments when needed, sorts them, and fills the label and unique-value
 * vectors from them. getValue then finds a value's segment by binary search, so init must run
 * after the ranges are set and before values are looked up.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;
import com.ralnoro.util.NumericRangeSegment;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DiscreteRangeToNumericMap extends NumericMap {

    /**
     * Output values; how their count compares with rangeValues chooses the segment layout in
     * createRangeSegments.
     */
    protected double[] numericValues;

    /**
     * Boundaries between segments: a built segment runs from one entry to the next, so entry i is
     * its min and entry i+1 its max.
     */
    protected double[] rangeValues;

    protected NumericRangeSegment[] rangeSegments;

    /**
     * Input pipes registered by owners; init scans their unique values for missing-value
     * categories to label.
     */
    private Vector pipes = new Vector(4,2);

    /**
     * With false, a boundary value belongs to the segment above it (min included, max excluded);
     * with true, it belongs to the segment below. For boundaries 0, 10 and 20, the value 10 falls
     * in [10,20) when false and in (0,10] when true.
     */
    private boolean lowerExclude;

    /* True when rangeSegments were built here from the table or the arrays */
    private boolean segmentsBuilt;

    /* Unique Keys */
    private Hashtable table = new Hashtable(101,0.85f);

    public void init( AInitAction action ) {
        // The action records which objects it has already initialized, so a second call within the
        // same action does nothing.
        if ( action.beenInitialized( this ) ) {
            return;
        }
        // Get the Range Segments
        if (rangeSegments == null || rangeSegments.length == 0 || segmentsBuilt ) {
            // Segments are built when none exist, and rebuilt on each init when they were built
            // here, so later changes to the arrays, the table or lowerExclude are picked up.
            if (  table != null && !(table.isEmpty()) ) {
                // A non-empty key table takes priority over the arrays; each key becomes a
                // one-point segment.
                createRangeSegments2();
            } else if ( rangeValues == null || numericValues == null ) {
                // Neither source is ready, so the labels and unique values are left as they were.
                return;
            } else {
                createRangeSegments();
            }
            segmentsBuilt = true;
        }
        // Segments from the hash table come out in no fixed order, and user-supplied ones may be
        // unordered; the binary search in getValue and the label order both need them ascending.
        sortRangeSegments();
        // One entry per segment; missing-value entries may be appended after these further down.
        uniqueValueVector.setSize( rangeSegments.length );
        labelVector.setSize( rangeSegments.length );

        final Formatter owner = getOwnerFormatter();
        // Set the Labels based on these Segment
        for ( int i=0;i< rangeSegments.length ; i++ ) {
            String value ;
            // Open-ended segments get a comparison label instead of a range. For (-infinity, 0)
            // with the max excluded the label is "   < 0", and for [20, +infinity) it is "   >=
            // 20", with the formatted number trimmed.
            if (rangeSegments[i].getMin() == Double.NEGATIVE_INFINITY) {
                if (rangeSegments[i].getMaxExclude()) {
                    value = "   < "+ (owner.format( new Double (rangeSegments[ i ].getMax())).trim());
                } else {
                    value = "   <= "+ (owner.format( new Double (rangeSegments[ i ].getMax())).trim());
                }
            } else if (rangeSegments[i].getMax() == Double.POSITIVE_INFINITY) {
                if (rangeSegments[i].getMinExclude()) {
                    value = "   > "+ (owner.format( new Double (rangeSegments[ i ].getMin())).trim());
                } else {
                    value = "   >= "+(owner.format( new Double (rangeSegments[ i ].getMin())).trim());
                }
            } else {
                // Bounded segments show "min - max", or a single number when min equals max, as
                // with table keys.
                value = formatRange( owner,rangeSegments[ i ].getMin(),rangeSegments[ i ].getMax() );
            }
            labelVector.setValueAt( value,i );
        }
        // Every segment value must be a Number, or the cast here fails.
        for( int i = 0; i < rangeSegments.length; i++ ) {
            uniqueValueVector.setValueAt(( (Number) rangeSegments[i].getValue(null) ).doubleValue(), i );
        }
        // no Missing / categorical values
        if ( !isReplaceMissingValuesAny() || !isLabelMissingValuesAny() ) {
            return;
        }
        int npipes = pipes.size();
        for( int ip = 0; ip < npipes; ip++ ) {
            NumericPipe nm = (NumericPipe)pipes.elementAt(ip);
            // Each pipe is initialized with a category request between a pushed and popped value
            // count, and the unique values it leaves on the action are read right after.
            action.setCategoryRequest( true );
            action.pushValueCount();
            nm.init( action );
            action.popValueCount();
            NumericVector nvector =
                (NumericVector)action.getUniqueValueVector();
            if ( nvector == null ) {
                continue;
            }
            int n = nvector.size();
            for ( int i = 0; i < n; i++ ) {
                try {
                    // The value read is discarded; only entries that raise MissingValueException
                    // are considered, and ordinary values are skipped.
                    nvector.getValue( i );
                } catch ( MissingValueException e ) {
                    MissingValues missing = e.getMissingValue();
                    if ( !isLabelMissingValues( missing ) ) {
                        continue;
                    }
                    if ( !isReplaceMissingValues( missing ) ) {
                        continue;
                    }
                    // A replacement already present, whether from a segment or from an earlier
                    // pipe, is not added again, so each replacement value gets at most one label.
                    if ( uniqueValueVector.contains(
                        getMissingReplacement( missing ) ) ) {
                        continue;
                    }
                    labelVector.addValue( getMissingValueLabel( missing ) );
                    uniqueValueVector.addValue(
                        getMissingReplacement( missing ) );
                }
            }
        }
    }

    /**
     * Returns the output of the segment holding input row i. A missing input yields its
     * replacement when replacing is on for that kind of missing value; otherwise the exception
     * propagates.
     */
    public double getValue(int i, NumericPipe valuePipe)
        throws MissingValueException{
          double value ;
          try {
              value = valuePipe.getValue(i);
          } catch (MissingValueException mve) {
              MissingValues missing = mve.getMissingValue();
              if ( !isReplaceMissingValues( missing ) ) {
                      throw mve;
              }
              return getMissingReplacement( missing );
          }
          /* Looking for the user value in each range segment  using Binary search */
          int index = 0, first=0, last = rangeSegments.length -1;
          boolean found = false;
          double retVal = 0;
          while (! (found) &&( first <= last )) {
              index = (first+last)/2;
              int returnValue = rangeSegments[index].inRange(value);
              if (returnValue == -1) {
                  last = index - 1;
              } else if ( returnValue == 1) {
                  first = index + 1;
              } else {
                  found = true;
                  break;
              }
          }
          // A value in a gap between segments, or an empty segment array, ends here.
          if ( !found ) {
              throw new RuntimeException("The value "+value
                                            +" is not in any of the specified ranges.");
          } else {
              // Get the value corresponding to the found range segment
              retVal = ((Number) rangeSegments[index].getValue(null)).doubleValue();
          }
          return retVal;
    }

    /**
     * Smallest output among the unique values, skipping missing entries; if every entry is
     * missing, the result stays Double.MAX_VALUE. Throws when the vector is empty, such as before
     * init.
     */
    public double getOutputMin() {
        if (uniqueValueVector.size() == 0) {
            throw new Error("No values exist in the "+
                            "uniqueValueVector of the RangeToNumMapper, hence cannot give Output Min value");
        } else {
            double min = Double.MAX_VALUE;
            for ( int i = 0 ; i < uniqueValueVector.size(); i++) {
                try {
                    min = Math.min( min, uniqueValueVector.getValue( i ) );
                } catch ( MissingValueException e ) {}
            }
            return min;
        }
    }

    /**
     * Mirror of getOutputMin; with only missing entries, the result is -Double.MAX_VALUE.
     */
    public double getOutputMax() {
        if (uniqueValueVector.size() == 0) {
            throw new Error("No values exist in the "+
                            "uniqueValueVector of the RangeToNumMapper, hence cannot give Output Min value");
        } else {
            double max = -Double.MAX_VALUE;
            for ( int i = 0 ; i < uniqueValueVector.size(); i++) {
                try {
                    max = Math.max( max, uniqueValueVector.getValue( i ) );
                } catch ( MissingValueException e ) {}
            }
            return max;
        }
    }

    /**
     * Returns the live array rather than a copy, so changes to its elements affect lookups.
     */
    public NumericRangeSegment[] getRangeSegments() {
        return rangeSegments;
    }

    public double[] getRangeValue() {
        return rangeValues;
    }

    public double[] getNumericValue() {
        return numericValues;
    }

    /**
     * Copies each given segment, so later changes to the caller's array do not reach this map.
     * Clearing segmentsBuilt keeps init from replacing these segments with ones built from the
     * arrays or the table, unless the given array is empty.
     */
    public void setRangeSegments( NumericRangeSegment[] range ) {
        // Create a new grouping bucket
        segmentsBuilt = false;
        rangeSegments = new NumericRangeSegment[range.length];
        for ( int i=0 ;i < rangeSegments.length ;i++ ) {
            rangeSegments[i] = new NumericRangeSegment( range[i].getMin()
                                                        ,range[i].getMax()
                                                        ,range[i].getMinExclude()
                                                        ,range[i].getMaxExclude()
                                                        ,range[i].getValue(null));
        }
    }

    /**
     * Copies the boundaries and refuses an empty array with an Error. The copy is used on the next
     * init when no segments were set directly and the key table is empty.
     */
    public void setRangeValue(double[] rangeValue) {
        if (rangeValue.length == 0 ) {
            throw new Error("No numeric values specified for the Numeric array in the RangeToNumMapper.");
        }
        // Create a new grouping bucket
        rangeValues = new double[rangeValue.length];
        for ( int i=0 ;i < rangeValue.length;i++ ) {
            rangeValues[i] = rangeValue[i];
        }

        setModified();
    }

  /**
   * Same rules as setRangeValue, applied to the output values.
   */
  public void setNumericValue(double[] numericValue) {
      if (numericValue.length == 0 ) {
          throw new Error("No numeric values specified for the Numeric array in the RangeToNumMapper.");
      }
    // Create a new grouping bucket
    numericValues = new double[numericValue.length];
    for ( int i=0 ;i < numericValue.length;i++ ) {
      numericValues[i] = numericValue[i];
    }

    setModified();
  }

  /**
   * Takes effect when init next builds segments from the arrays; segments passed to
   * setRangeSegments keep their own flags.
   */
  public void setLowerExclude(boolean lowerClusion) {
      this.lowerExclude = lowerClusion;
      setModified();
  }

  public boolean isLowerExclude() {
    return lowerExclude;
  }

  /**
   * A pipe that is already registered is ignored, so init scans each pipe once per call.
   */
  public void addNumericPipe( NumericPipe pipe ) {
    if ( pipes.contains( pipe ) ) {
      return;
    }
    pipes.addElement( pipe );
    setModified();
  }

  public void removeAllNumericPipes() {
    pipes.removeAllElements();
    setModified();
  }

  public void removeNumericPipe( NumericPipe pipe ) {
    pipes.removeElement( pipe );
    setModified();
  }

  public int getNumericPipeCount() {
    return pipes.size();
  }

  public NumericPipe getNumericPipe( int i ) {
    return (NumericPipe)pipes.elementAt( i );
  }

    public void setReplaceMissingValues( boolean replace ) {
        super.setReplaceMissingValues( replace );
    }

    public void setReplaceMissingValues( boolean replace, MissingValues missingValues ) {
        super.setReplaceMissingValues( replace, missingValues );
    }

  /**
   * Used only for bounded segments. When min equals max, a single formatted number is returned,
   * untrimmed, unlike the trimmed two-number form.
   */
  private String formatRange( Formatter formatter,
                              double min,
                              double max ) {
      String retVal ;
      if ( min ==  max ) {
          retVal = formatter.format( new Double(min) );
      } else {
          retVal = formatter.format(  new Double(min)  ).trim() + " - " + formatter.format(  new Double(max)  ).trim();
      }
      return retVal;
  }

  /* Creates the range determinator segments from the values entered */
  private void createRangeSegments() {
      // Example with boundaries {0, 10, 20} and lowerExclude false: outputs {1, 2} give [0,10)->1
      // and [10,20)->2, while outputs {1, 2, 3} give (-inf,0)->1, [0,10)->2 and [10,20)->3.
      if ( numericValues.length < rangeValues.length) {
          rangeSegments = new NumericRangeSegment[numericValues.length];
          for ( int i=0; i < numericValues.length; i++ ) {
              rangeSegments[i] = new NumericRangeSegment(rangeValues[i],rangeValues[i+1] ,lowerExclude , !lowerExclude,new Double (numericValues[i]));
          }
      } else if (numericValues.length == rangeValues.length ) {
          rangeSegments = new NumericRangeSegment[numericValues.length];
          rangeSegments[0] = new NumericRangeSegment(Double.NEGATIVE_INFINITY, rangeValues[0],false , !lowerExclude,new Double (numericValues[0]));
          for ( int i=1; i < numericValues.length; i++ ) {
              rangeSegments[i] = new NumericRangeSegment(rangeValues[i-1],rangeValues[i] ,lowerExclude , !lowerExclude ,new Double (numericValues[i]));
          }
      } else if (numericValues.length > rangeValues.length ) {
          // With more outputs than boundaries, both ends are open: boundaries {0, 10} and outputs
          // {1, 2, 3} give (-inf,0)->1, [0,10)->2 and [10,+inf)->3. Outputs after the first
          // rangeValues.length + 1 entries are not used.
          rangeSegments = new NumericRangeSegment[rangeValues.length + 1];
        rangeSegments[0] = new NumericRangeSegment(Double.NEGATIVE_INFINITY, rangeValues[0], false, !lowerExclude, new Double(numericValues[0]));
          rangeSegments[rangeValues.length] = new NumericRangeSegment(rangeValues[rangeValues.length - 1], Double.POSITIVE_INFINITY, lowerExclude,
                                                                      false, new Double(numericValues[rangeValues.length]));
          for ( int i=1; i < rangeValues.length; i++ ) {
              rangeSegments[i] = new NumericRangeSegment(rangeValues[i-1]
                                                        ,rangeValues[i] ,lowerExclude
                                                        , !lowerExclude ,new Double (numericValues[i]));
          }
      }
  }

/**
 * Bubble sort, ascending by min and then by max when mins are equal; n-1 passes put every segment
 * in place.
 */
private void sortRangeSegments() {
    for (int i = 1; i < rangeSegments.length; i++) {
        for (int j = 0; j < rangeSegments.length-1; j++) {
            if (rangeSegments[j].getMin() > rangeSegments[j+1].getMin() ||
                ( (rangeSegments[j].getMin() == rangeSegments[j+1].getMin())
                  && (rangeSegments[j].getMax() > rangeSegments[j+1].getMax()))
                ) {
                // Swap the Range Segments
                NumericRangeSegment temp = rangeSegments[j];
                rangeSegments[j] = rangeSegments[j+1];
                rangeSegments[j+1] = temp;
            }
        }
    }
}


  /* Unique Individual Key Value usage */
  public void add( double minValue , Number value) {
      // NaN keys and null values are ignored. Adding an existing key replaces its value, since the
      // table holds one value per key.
      if (Double.isNaN(minValue)  || value == null) {
          return ;
      }
      table.put(new Double(minValue),value);
      setModified();
  }

  /**
   * Removing a key that is absent leaves the table unchanged.
   */
  public void remove(double value) {
      table.remove(new Double (value));
      setModified();
  }

  public void removeAll() {
      table.clear();
      setModified();
  }

  private void createRangeSegments2() {
      // Each key becomes a closed one-point segment [key, key] mapping to its value, so getValue
      // finds only inputs exactly equal to a key.
      rangeSegments = new NumericRangeSegment [table.size()];
      Enumeration en = table.keys();
      Object key; // The Double element
      int index = 0;
      while (en.hasMoreElements()) {
          key = en.nextElement();
          Object val = table.get(key);
          double theKey = ((Double) key).doubleValue();
          rangeSegments[index++] = new NumericRangeSegment(theKey,theKey,false,false, val);
      }
  }
}
