package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverviewAxisComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.util.ArrayList;

/**
 * Axis that computes major and minor tick values for each of several continuous ranges, and an
 * output range spanning all of them.
 */
public final class VRectAxis extends AbstractAxis implements AAxis.PostFitProcessor {

    /**
     * Explicit tick values; when null, ticks are computed from each range.
     */
    private double[] ticks = null ;
	private ContinuousRange[] inputRanges = null;
    
    private int nTicks = 6;
    
    private RectAxisParams params = new RectAxisParams();
    
    /**
     * One row per input range, in the same order as the ranges passed to updateOutputRange.
     */
    private double[][] tickValues;
    private double[][] minorTickValues;
    private String fitStrategy;
    private DateTimeTickSpacer timeTickSpacer;
    private TickInterval majorInterval;
    private String theTimeFormatName;
    private int userReqMinorNum = -1;

    private boolean gridVisible = false;
    private LineAttrs gridStyle = null;
    private LineAttrs minorGridStyle = null;
    private int mpc = 0;
    private boolean minorGridOn = false;
    private boolean minorTicksOn = false;
    private boolean compressExtender = false;

    private boolean integerTicks = false;
    private int tickValueListPolicy = 0;
    
	private boolean initialFitting=true;

	private String name ;
	private OverviewAxisComposite composite = null;
	private double displayMin = Double.NaN;
	private double displayMax = Double.NaN;
	private boolean overviewAxisOn = true;


    /**
     * Returns a value halfway between each pair of adjacent unique values, keeping only visible
     * ones. With stride 1 and values 0, 1, 2 it yields 0.5 and 1.5. The encoder's value map must
     * be a StringToNumericMap or the cast fails.
     */
    static NumericPipe getCategoryBoundriesInBetween(PositionEncoder encoder,
	    boolean reversed,
	    int[] visibleTickIndices) {

	final StringToNumericMap stnm = 
	    (StringToNumericMap) encoder.getValueMap() ;
	
	final double halfStride = stnm.getStrideValue() / 2d; 
	final NumericVector nv = new NumericVector() ;
	
	// Stops one short of the count, so no boundary is placed after the last value; missing values
	// are skipped.
	for (int i = 0 ; i < stnm.getUniqueValueCount() - 1 ; i++)
	    try {
		double tick = stnm.uniqueValue.getValue(i);
		tick +=  halfStride ; 
		if (isTickVisible(tick, encoder)) nv.addValue(tick);
	    } catch (MissingValueException mve) {
		;
	    }
	return nv ;
    }


	public boolean isGridVisible() {
		return gridVisible;
	}
	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
	}
	public LineAttrs getGridStyle() {
		return gridStyle;
	}
	public void setGridStyle(LineAttrs gridStyle) {
		this.gridStyle = gridStyle;
	}
	public LineAttrs getMinorGridStyle() {
		return minorGridStyle;
	}
	public void setMinorGridStyle(LineAttrs gridStyle) {
		this.minorGridStyle = gridStyle;
	}
	public int getMPC() {
		return mpc;
	}
	public void setMPC(int mpc) {
		this.mpc = mpc;
	}
	public void setMinorTicksOn(boolean on) {
		this.minorTicksOn = on;
	}
	public boolean isMinorTicksOn() {
		return this.minorTicksOn;
	}
	public void setMinorGridOn(boolean on) {
		this.minorGridOn = on;
	}
	public boolean isMinorGridOn() {
		return this.minorGridOn;
	}
	public void setUserReqMinorNum(int n) {
		this.userReqMinorNum = n;
	}
	public int getUserReqMinorNum() {
		return this.userReqMinorNum;
	}

	public void setCompressExtender(boolean b) {
		compressExtender = b;
	}
	public boolean isCompressExtender() {
		return this.compressExtender;
	}

	public void setName(String nm) {
		this.name = nm;
	}
	public String getName() {
		return this.name;
	}
	public void setComposite(OverviewAxisComposite composite) {
		this.composite = composite;
	}

	/**
	 * Returns null while the axis is not visible, even if a composite is set.
	 */
	public OverviewAxisComposite getComposite() {
		if (!visible) return null;
		return composite;
	}

	public void setDisplayMin(double min) {
		this.displayMin = min;
	}
	public double getDisplayMin() {
		return this.displayMin;
	}
	public void setDisplayMax(double max) {
		this.displayMax = max;
	}
	public double getDisplayMax() {
		return this.displayMax;
	}
	public void setOverviewAxisOn(boolean on) {
		this.overviewAxisOn = on;
	}
	public boolean isOverviewAxisOn() {
		return overviewAxisOn;
	}
	public void setFitStrategy(String strategy) {
		this.fitStrategy = strategy;
	}
	public String getFitStrategy() {
		return this.fitStrategy;
	}
	
	public void setTickValueListPolicy(int policy) {
		tickValueListPolicy = policy;
	}
	public int getTickValueListPolicy() {
		return tickValueListPolicy;
	}
	public void setInitialFitting(boolean initial) {
		this.initialFitting = initial;
	}
   
	/**
	 * Replaces DATA_MIN/DATA_MAX markers with the data range's bounds and drops ranges left with
	 * max < min. Returns null for a binned data range, or when no range survives.
	 */
	private ContinuousRange[] clearUpInputRanges() {
		if (inputRanges == null || inputRange == null) 
			return inputRanges;
		if (inputRange instanceof SimpleBinnedRange) {
			StatGraph.printNote(RB.getStringResource("VRectAxis.", "includeranges.txt")); //$NON-NLS-1$
			return null;
		}

		ContinuousRange[] r = new ContinuousRange[inputRanges.length];
		int n = 0;
		for (int i=0; i<inputRanges.length; i++) {
			double min = inputRanges[i].getMin();
			if (min == BrokenPositionEncoder.DATA_MIN)
				min = ((ContinuousRange)inputRange).getMin();
			double max = inputRanges[i].getMax();
			if (max == BrokenPositionEncoder.DATA_MAX)
				max = ((ContinuousRange)inputRange).getMax();
			// Equal bounds are kept; only inverted ranges are dropped.
			if (max < min)
				continue;
			r[n] = new ContinuousRange(min, max);
			r[n].setMinExclude(inputRanges[i].isMinExclude());
			r[n].setMaxExclude(inputRanges[i].isMaxExclude());
			n++;
		}
		if (n < 1)
			return null;
		
		// Trims the array so it has no trailing null slots.
		if (n < inputRanges.length) {
			ContinuousRange[] r2 = new ContinuousRange[n];
			for (int i=0; i<n; i++)
				r2[i] = r[i];
			return r2;
		} else {
			return r;
		}
	}
	
	/**
	 * Rebuilds tickValues, minorTickValues and outputRange. outputRange is cleared first, so any
	 * early return, including an inverted range, leaves it null.
	 */
	private void updateOutputRange(ContinuousRange[] inputRanges) {

		outputRange = null;
		
		if (inputRange == null || inputRanges == null) return;
		
		double MIN = Double.MAX_VALUE;
		double MAX = - Double.MAX_VALUE;
		int numRanges = inputRanges.length;
		ArrayList[] tickList = new ArrayList[numRanges];
		double[] firstTick = new double[numRanges];
		double[] lastTick = new double[numRanges];

		SASFormat fmt = inputRange.getFormat();

		// Date-time ticks are used only for type 5 with a SASDateTimeFormat and no explicit ticks;
		// everything else takes the numeric branch.
		if (getType() == 5 && fmt != null && fmt instanceof SASDateTimeFormat &&
		    this.ticks == null) {
			if (timeTickSpacer == null) {
				timeTickSpacer = new DateTimeTickSpacer();
			}
			ZxAxis.Interval[] interval = new ZxAxis.Interval[numRanges];
			ZxAxis.Interval[] interval2 = new ZxAxis.Interval[numRanges];
			String[] format = new String[numRanges];

			for (int i=0; i<numRanges; i++) {
			    
				double inMin = inputRanges[i].getMin();
				double inMax = inputRanges[i].getMax();
				if (inMin > inMax) return;

				if (inMin < MIN) MIN = inMin;
				if (inMax > MAX) MAX = inMax;
				
				timeTickSpacer.setDataMin(inMin);
				timeTickSpacer.setDataMax(inMax);
				timeTickSpacer.getTickSpacingInfo().setFormat(fmt);
				timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(params.getMinorNum());
				timeTickSpacer.getTickSpacingInfo().setMinorIntervalCode(params.getMinorTimeInterval());
				timeTickSpacer.getTickSpacingInfo().setHonorMinorTickFormat(false);
				// A time interval of 0 lets the spacer choose the interval.
				if (params.getTimeInterval() == 0) {
					timeTickSpacer.getPreference().setAutoInterval(true);
					timeTickSpacer.getTickSpacingInfo().setMaxTicks(-1);
				} else {
					timeTickSpacer.getPreference().setAutoInterval(false);
					timeTickSpacer.getTickSpacingInfo().setInterval(params.getTimeInterval(),
							params.getTimeIntervalMultiplier());
				}
				timeTickSpacer.doTickSpacing();
				interval[i] = timeTickSpacer.getInterval();
				interval2[i] = timeTickSpacer.getMinorInterval();
				format[i] = timeTickSpacer.getFormatName(true);
			}

			// All ranges share the interval with the lowest intcode; the minor interval and format
			// name come from that same range.
			int intCode = interval[0].intcode;
			ZxAxis.Interval minInterval = interval[0];
			ZxAxis.Interval minorInterval = interval2[0];
			theTimeFormatName = format[0];
			for (int i=1; i<interval.length; i++) {
				if (interval[i].intcode < intCode) {
					intCode = interval[i].intcode;
					minInterval = interval[i];
					minorInterval = interval2[i];
					theTimeFormatName = format[i];
				}
			}

			tickValues = new double[numRanges][];
			for (int i=0; i<numRanges; i++) {
				double inMin = inputRanges[i].getMin();
				double inMax = inputRanges[i].getMax();
				double ticknd = ZxAxis.zintck2(minInterval, inMin, inMax);
				// If the count is NaN or above 100, only the two range ends are used as ticks.
				if (Double.isNaN(ticknd) || ticknd > 100d) {
					tickValues[i] = new double[2];
					tickValues[i][0] = inMin;
					tickValues[i][1] = inMax;
					continue;
				}

				// Counts boundaries, then drops one for each aligned end falling outside the
				// range; the first tick moves up one interval when the aligned start is below
				// inMin.
				int ticks = (int)ticknd + 1;
				double xmin = ZxAxis.zintnx2(minInterval, inMin, 0d);
				double xmax = ZxAxis.zintnx2(minInterval, inMax, 0d);
				if (xmax > inMax) ticks--;
				if (xmin < inMin) ticks--;
				tickValues[i] = new double[ticks];
				if (xmin < inMin) 
					tickValues[i][0] = ZxAxis.zintnx2(minInterval, xmin, 1d);
				else
					tickValues[i][0] = xmin;
				for (int j=1; j<ticks; j++) 
					tickValues[i][j] = ZxAxis.zintnx2(minInterval, tickValues[i][j-1], 1d);
				// firstTick and lastTick bracket the range and drive the minor ticks outside the
				// outermost majors.
				firstTick[i] = xmin;
				if (xmax < inMax)
					lastTick[i] =  ZxAxis.zintnx2(minInterval, xmax, 1d);
				else
					lastTick[i] = xmax;
			}

			if (params.getMinorNum() > 0 && minorInterval != null) {
				minorTickValues = new double[numRanges][];
				
				for (int i=0; i<numRanges; i++) {
					double inMin = inputRanges[i].getMin();
					double inMax = inputRanges[i].getMax();
					double[] major = tickValues[i];
					// Upper-bound size estimate; the array is trimmed to the filled count below.
					int tickn = 0;
					if (firstTick[i] < major[0]) 
						tickn += (int)ZxAxis.zintck2(minorInterval, firstTick[i], major[0]) + 2;
					if (lastTick[i] > major[major.length-1])
						tickn += (int)ZxAxis.zintck2(minorInterval, major[major.length-1], lastTick[i]) + 2;
					for (int j=0; j<major.length-1; j++)
						tickn += (int)ZxAxis.zintck2(minorInterval, major[j], major[j+1]) + 2;
					minorTickValues[i] = new double[tickn];
					
					double v;
					int k = 0;
					if (firstTick[i] < major[0]) {
						v = firstTick[i];
						do {
							v = ZxAxis.zintnx2(minorInterval, v, 1d);
							if (v > inMin && v < major[0])
								minorTickValues[i][k++] = v;
						} while (v > inMin && v < major[0]);
					} 
					
					for (int j=0; j<major.length-1; j++) {
						v = major[j];
						do {
							v = ZxAxis.zintnx2(minorInterval, v, 1d);
							if (v < major[j+1])
								minorTickValues[i][k++] = v;
						} while (v < major[j+1]);
					}
					
					if (lastTick[i] > major[major.length-1]) {
						v = major[major.length-1];
						do {
							v = ZxAxis.zintnx2(minorInterval, v, 1d);
							if (v < inMax)
								minorTickValues[i][k++] = v;
						} while (v < inMax);
					}
					if (k < minorTickValues[i].length) {
						double[] nv = new double[k];
						for (int j=0; j<k; j++)
							nv[j] = minorTickValues[i][j];
						minorTickValues[i] = nv;
					}
				}
			} else {
			    // With no minor interval, the minor count is forced to 0 for later reads of
			    // params.
			    params.setMinorNum(0) ;
			}
		} else {
		    double [] interval = new double[numRanges] ;

		    // Compute a tick interval for each range, or collect the user ticks inside it.
		    for (int i = 0 ; i < numRanges ; i++) {
		    double inMin = inputRanges[i].getMin();
		    double inMax = inputRanges[i].getMax();
		    if (inMin > inMax) return;

		    if (inMin < MIN) MIN = inMin;
		    if (inMax > MAX) MAX = inMax;
		    if (this.ticks != null) {
		    	  tickList[i] = new  ArrayList();
		    	  for (int t=0; t<ticks.length; t++){
		    		  if (ticks[t]>=inMin && ticks[t]<=inMax)
		    			  tickList[i].add(new Double(ticks[t]));
		    	  }
		    }else {
		    	// Integer ticks round the bounds outward before spacing; val[1] is kept as the
		    	// interval.
		    	double[] val = integerTicks?
		    		ZxAxis.ziaxis((long)Math.floor(inMin), (long)Math.ceil(inMax), 
		    				true, false, nTicks+1, 0.2d, 0.8d):
		    		ZxAxis.znaxis(inMin,
			    	inMax, true, false, nTicks + 1, 0.2d, 0.8d) ;
		    	interval[i] = val[1];
		    }
		    
		    }
		    tickValues = new double[numRanges][];
			if (this.ticks == null) {
			    // Find the smallest and largest nonzero interval
			    double maxInterval = interval[0] ;
			    double minInterval = interval[0] ;
			    for (int i = 1 ; i < interval.length ; i++) {
			    	if (interval[i] == 0) continue;
			        if (interval[i] < minInterval || minInterval == 0) minInterval = interval[i] ;
			        if (interval[i] > maxInterval || maxInterval ==0) maxInterval = interval[i] ;
			    }
	  
			    // Value sufficient for all ranges
			    int minIntvls = 2;
			    // Prefers the largest interval, but falls back to the smallest if any range would
			    // get fewer than two intervals. Lengths 10 and 100 with intervals 2 and 20 give 10
			    // / 20 = 0.5 < 2, so 2 is used.
			    double commonInterval = maxInterval; 
			    boolean tooBig = false;
			    for (int i = 0 ; i < numRanges ; i++) {
				if (interval[i] == 0) continue;
				double ran = inputRanges[i].getMax()-inputRanges[i].getMin();
				if ((ran/commonInterval) < minIntvls)  {
			    	tooBig = true;
			    	break;
			    }
			}
			    if (tooBig) commonInterval = minInterval;
				majorInterval = new TickInterval(commonInterval);
			// Tolerance keeps ticks at the range ends despite rounding; interval 5 gives 5e-6.
			double err = commonInterval * 0.000001;
			for (int i = 0 ; i < numRanges ; i++) {
			    double inMin = inputRanges[i].getMin();
			    double inMax = inputRanges[i].getMax();
							    
			    // A zero interval gets a single tick at inMin.
			    if (interval[i] == 0) {
					tickValues[i] = new double[] {inMin};
					firstTick[i] = lastTick[i] = tickValues[i][0];
			    }
			    else {
	// interval larger than range.
				double minFac = Math.floor(inMin / commonInterval);
				double maxFac = Math.ceil(inMax / commonInterval);
				// When both factors match, widening by one interval each way keeps low at or below
				// inMin.
				if (minFac == maxFac) {minFac -= 1d; maxFac += 1d;}
			
				double low = minFac * commonInterval;
				ArrayList tl = new ArrayList();
				double tv;
				// Advances tv to the first multiple not below inMin - err.
				for (tv=low; tv<=inMin-err; tv+=commonInterval);//NOP
				for ( ; tv<inMax+err; tv+=commonInterval)
				tl.add(new Double(tv));
				 
				//If too many ticks (more than 100), just use the first tick and last with no interval.
				if (tl.size()>100) {
				    tickValues[i] = new double[] {((Double)tl.get(0)).doubleValue(),((Double)tl.get(tl.size()-1)).doubleValue()};
				}else {
				    tickValues[i] = new double[tl.size()];
				    for (int j=0; j<tl.size(); j++) 
					tickValues[i][j] = ((Double)tl.get(j)).doubleValue();
				}
				tickValues[i] = NumericFormat.processValues(tickValues[i],commonInterval);
				
				
				double min =  tickValues[i][0];
				double max = tickValues[i][tickValues[i].length-1];
				// firstTick/lastTick extend to the next multiple outside the range when the outer
				// tick lies inside it.
				if (min <= inMin) firstTick[i] = min;
				else firstTick[i] = min - commonInterval;
				if (max >= inMax) lastTick[i] = max;
				else lastTick[i] = max + commonInterval; 
				
			    }
					    }
		    } else {
			// User ticks outside every range are dropped. A range with no ticks gets an empty
			// array, and its firstTick/lastTick stay 0.
			for (int i = 0 ; i < numRanges ; i++) {
			    int n = tickList[i].size();
			    tickValues[i] = new double[n];
			    if (n > 0) {
				for (int t=0; t<n; t++) {
				    tickValues[i][t] = ((Double)tickList[i].get(t)).doubleValue();
				}
				firstTick[i] = tickValues[i][0];
				lastTick[i] = tickValues[i][tickValues[i].length-1];
			    }
			}
		    }//End for ticks defined by user
		// A user minor count of 0 or more overrides params; the default -1 keeps the params value.
		if (userReqMinorNum >= 0) params.setMinorNum(userReqMinorNum);
	    int reqMinorNum = params.getMinorNum();
		    if (reqMinorNum > 0) {
			minorTickValues = new double[numRanges][];
			for (int j=0; j<numRanges; j++) {
			    double inMin = inputRanges[j].getMin();
			    double inMax = inputRanges[j].getMax();
			    int n = tickValues[j].length;
			    
			    // Fewer than two major ticks means no minor ticks for that range.
			    if (n <= 1) {
				minorTickValues[j] = new double[0];
				continue;
			    }
			    
			    ArrayList belowFirst = null;
				ArrayList aboveLast = null;
				
				int numExtra = 0;
				if (firstTick[j] < tickValues[j][0]) {
					belowFirst = new ArrayList();
					// Minors below the first major are spaced evenly and stop at inMin, nearest
					// first. firstTick 0, major 10 and 4 minors give step 2 and values 8, 6, 4, 2.
					double itvl = (tickValues[j][0]-firstTick[j]) / (1+reqMinorNum);
					double v = tickValues[j][0]-itvl;
					while (v > inMin) {
						belowFirst.add(new Double(v));
						v -= itvl;
						numExtra++;
					}
				}
				if (lastTick[j] > tickValues[j][tickValues[j].length-1]) {
					aboveLast = new ArrayList();
					double itvl = (lastTick[j]-tickValues[j][tickValues[j].length-1]) / (1+reqMinorNum);
					double v = tickValues[j][tickValues[j].length-1]+itvl;
					while (v < inMax) {
						aboveLast.add(new Double(v));
						v += itvl;
						numExtra++;
					}
				}
				// Sized as (n-1) gaps times the minor count, plus the extras outside the outer
				// majors.
				minorTickValues[j] = new double[(n-1)*reqMinorNum+numExtra];
				
				int idx = 0;
				if (belowFirst != null && belowFirst.size() > 0) {
					for (int i=0; i<belowFirst.size(); i++)
						minorTickValues[j][idx++] = ((Double)belowFirst.get(i)).doubleValue();
				}
				double v1=tickValues[j][0], v2;
			    for (int i=1; i<n; i++) {
				v2 = tickValues[j][i];
					double itvl = (v2-v1) / (1 + reqMinorNum);
					for (int t=1; t<=reqMinorNum; t++)
						minorTickValues[j][idx++] = v1 + (t*itvl);
					v1 = v2;
			    }
				if (aboveLast != null && aboveLast.size() > 0) {
					for (int i=0; i<aboveLast.size(); i++)
						minorTickValues[j][idx++] = ((Double)aboveLast.get(i)).doubleValue();
				}
			}
		    }
		}
		// Spans the smallest minimum and largest maximum over all ranges.
		outputRange = new ContinuousRange(MIN, MAX);
		if (inputRange != null) {
		    outputRange.setLabel(inputRange.getLabel());
		    outputRange.setFormat(inputRange.getFormat());
		}
	}
  
}
