/*
 * Maps a continuous data range onto an output span that is split into several sub-ranges with a
 * fixed gap between each pair, as on a broken axis. updateValueMap builds one map for the whole
 * input and one map per input sub-range. Each sub-range gets a share of the output length in
 * proportion to its data width, after the gaps are taken out. getInputRanges swaps the DATA_MIN
 * and DATA_MAX markers on the end ranges for the whole input's bounds, and it changes the stored
 * range objects when it does so.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.BrokenContinuousRangeToNumericMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousTimeToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

public class BrokenPositionEncoder extends PositionEncoder {

	public static int BROKEN_GAP = StatGraph.getExtraPadding(); // gap between ranges in output units

  // constants used for indicating the input range is infinity.
  public static double DATA_MIN = -Double.MAX_VALUE;
  public static double DATA_MAX = Double.MAX_VALUE;
  
	private ContinuousRange[] inputRanges;
	private ContinuousRangeToNumericMap[] rangeOutputMaps;
	// space reserved on each side of a break
	public static double RESERVED_OFFSET = 2.5 * StatGraph.dataDPIScaleFactor;
  
	public BrokenPositionEncoder(ContinuousRange[] ranges) {
		inputRanges = ranges;
    // RESERVED_OFFSET is static, so each new instance resets the value shared by all instances
    // using the current dataDPIScaleFactor.
    RESERVED_OFFSET = 2.5 * StatGraph.dataDPIScaleFactor;
	}

  public void setInputRanges(ContinuousRange[] ranges) {
    inputRanges = ranges;
  }

	public ContinuousRange[] getInputRanges() {
    if (inputRanges != null) {
      // This compares exactly against the marker values. It assumes that the array is non-empty
      // and that input is a ContinuousRange.
      if (inputRanges[0].getMin()==DATA_MIN)
        inputRanges[0].setMin(((ContinuousRange)input).getMin());
      if (inputRanges[inputRanges.length-1].getMax()==DATA_MAX)
        inputRanges[inputRanges.length-1].setMax(((ContinuousRange)input).getMax());
    }
		return inputRanges;
	}

	public ContinuousRangeToNumericMap[] getRangeOutputMaps(){
		return rangeOutputMaps;
	}

	protected void updateValueMap() {
		if ((input == null) || (inputRanges == null)) {
			outputMap = null;
			return;
		}
		if (outputMin == outputMax)	{
			// min and max are equal; spread them apart by a negligible amount
			if (outputMin != 0){
				// Example: with outputMin and outputMax both 100, the span becomes 99.999999 to
				// 100.000001, so a later division by the output span never divides by zero.
				outputMin = outputMin - (1.e-8 *	(Math.abs(outputMin)));
				outputMax = outputMax + (1.e-8 *	(Math.abs(outputMax)));
			}else{
				outputMin = -1.e-8;
				outputMax = 1.e-8;
			}
		}
		ContinuousRange[] inputRanges = getInputRanges();
		int numRan = inputRanges.length;

    ValueMap outputMap;
    double rangeInTotal = 0, start, end, gap, len, lengthForData;

    ContinuousRange cr = (ContinuousRange)input;
    SASFormat fmt = cr.getFormat();
    // When type is 2 and the input carries a date-time format, time maps are used both for the
    // whole-range map and for each sub-range map.
    if (type == 2 && fmt != null && fmt instanceof SASDateTimeFormat) {
      // An existing map of the right kind is reused after it is detached from its owner, so any
      // references to it are kept.
      if (this.outputMap instanceof ContinuousTimeToNumericMap){
        this.outputMap.setOwner(null);
    		outputMap = (ContinuousTimeToNumericMap)this.outputMap;
      }else
    		outputMap = new ContinuousTimeToNumericMap();
      rangeOutputMaps = new ContinuousTimeToNumericMap[numRan];
  		for (int i = 0; i < numRan; i++)
        rangeOutputMaps[i] = new ContinuousTimeToNumericMap();
    }else {
    	// A time map is a ContinuousRangeToNumericMap too, so it is excluded here and not reused
    	// as a plain numeric map.
    	if (this.outputMap instanceof ContinuousRangeToNumericMap && !(this.outputMap instanceof ContinuousTimeToNumericMap) ) {
        this.outputMap.setOwner(null);
    		outputMap = (ContinuousRangeToNumericMap)this.outputMap;
      }else
    		outputMap = new ContinuousRangeToNumericMap();
      rangeOutputMaps = new ContinuousRangeToNumericMap[numRan];
  		for (int i = 0; i < numRan; i++)
        rangeOutputMaps[i] = new ContinuousRangeToNumericMap();
    }
    if (reversed) {
			((ContinuousRangeToNumericMap)outputMap).setInputMin(cr.getMax());
			((ContinuousRangeToNumericMap)outputMap).setInputMax(cr.getMin());
			// When reversed, the sub-range maps are filled from the last input range to the first.
			// rangeOutputMaps[0] then still starts at outputMin, and each of its input min and max
			// values is swapped.
			for (int i = 0; i < numRan; i++) {
        int idx = numRan - 1 - i;
				rangeOutputMaps[i].setInputMin(inputRanges[idx].getMax());
				rangeOutputMaps[i].setInputMax(inputRanges[idx].getMin());
        rangeInTotal += inputRanges[idx].getMax()-inputRanges[idx].getMin();
			}
		}else{
			((ContinuousRangeToNumericMap)outputMap).setInputMin(cr.getMin());
			((ContinuousRangeToNumericMap)outputMap).setInputMax(cr.getMax());
			for (int i = 0; i < numRan; i++) {
				rangeOutputMaps[i].setInputMin(inputRanges[i].getMin());
				rangeOutputMaps[i].setInputMax(inputRanges[i].getMax());
        rangeInTotal += inputRanges[i].getMax()-inputRanges[i].getMin();
			}
		}

		((ContinuousRangeToNumericMap)outputMap).setOutputMin(outputMin);
		((ContinuousRangeToNumericMap)outputMap).setOutputMax(outputMax);

		// calculate sub range output min max
    gap = BROKEN_GAP +(RESERVED_OFFSET*2);
    // Example: output 0 to 400, two ranges and a gap of 10 leave 390 for data. Data widths of 10
    // and 30 then give lengths of 97.5 and 292.5, which place the ranges at [0, 97.5] and [107.5,
    // 400].
    lengthForData = outputMax-outputMin-(numRan-1)*gap;
    start = outputMin;
		for (int i = 0; i < numRan; i++) {
			int idx = reversed? (numRan - 1 - i) : i;
      // If every sub-range has zero data width, the data length is split evenly so that it never
      // divides by zero.
      len = rangeInTotal==0?(lengthForData/numRan):(lengthForData * (inputRanges[idx].getMax()-inputRanges[idx].getMin())/rangeInTotal);
			end = start + len;
			rangeOutputMaps[i].setOutputMin(start);
			rangeOutputMaps[i].setOutputMax(end);
      start = end + gap;
		}
		// The local map shadows the field and is only published at the end, after the sub-range
		// maps have been filled.
		this.outputMap =  outputMap;
	}

  public void setValueMap(ValueMap map) {
    this.outputMap = map;
  }

	public BrokenContinuousRangeToNumericMap getBrokenValueMap() {
    int idx = -1;
    // The match is by identity, so idx is set only when setValueMap has installed one of the
    // sub-range maps as the current map.
    for (int i = 0; i < rangeOutputMaps.length; i++)
      if (outputMap == rangeOutputMaps[i]) idx = i;
    BrokenContinuousRangeToNumericMap map = new BrokenContinuousRangeToNumericMap((ContinuousRangeToNumericMap)outputMap);
    if (idx >= 0) {
      map.setInputMinExclude(inputRanges[idx].isMinExclude());
      map.setInputMaxExclude(inputRanges[idx].isMaxExclude());
    }
    return map;
	}
  
}
