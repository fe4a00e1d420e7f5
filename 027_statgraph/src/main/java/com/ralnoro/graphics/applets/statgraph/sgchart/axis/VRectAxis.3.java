package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.gl.InitAction;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public final class VRectAxis extends AbstractAxis implements AAxis.PostFitProcessor {

	
	private static final String RESOURCE_PATH = "VRectAxis.";
	
	private double startOffset = 0.;
	private double endOffset = 0.;
	
	/**
	 * An Encoder mapping data values to positions along the axis.
	 */
	private Encoder encoder;
    private TickInterval majorInterval;
	
	/**
	 * The network root that draws this axis.
	 */
	private NetworkRoot networkRoot;
	private NetworkRoot root2;
	
	private RectangularAxis vtkAxis;
	
	private RectAxisParams params = new RectAxisParams ();
	
	private ContinuousRangeToNumericMap axisLabelMap;
	
	private double[]  ticks = null;
	private String tickLabeling = null;
	private boolean extractScale = false;
	
	private int tickLabelMaxWidth = -1;
	private int tickLabelMaxDecimals = -1;
	private int tickLabelPreferredDecimals = -1;
	private boolean scientificScale = false;
	
	private String fitStrategy;
	private boolean honorFitStrategy;
	
	private boolean truncatedTitle;
	private String titleSuffix;
	private boolean recomputeTitleSize = false;


	private Vector glv;
	
	// for the SAS note facility
	private ArrayList notes = new ArrayList();
	
	private boolean minorTicksOn = false;
	private double labelSplitWidth = Double.NaN;
	private boolean titleFit = true; //Drop title logic variable
	
	// whether the tick labels fit without thinning
	private boolean labelsFit = true;
		
	private int titleFitPolicy = NO_MULTILINE_TITLE_FIT; //No multi-line title fitting by default
	
  	// for titling 
    private int multilineTitleJustification = -1;
    
    // title split width
    private double titleSplitWidth = Double.NaN;
	
	private static final int NO_MULTILINE_TITLE_FIT = 0;
	private static final int SINGLELINE_TITLE_FIT = 1;
	private static final int MULTILINE_TITLE_FIT = 2;

	
	
	private double[][] tickValues;
			
	public void trimDiscreteTickvalues(int numTicks) {
		StringVector sv = new StringVector();
		NumericVector nv = new NumericVector();
		vtkAxis.init(new AInitAction(null));

		double dataLength = ((PositionEncoder)encoder).getOutputMax() - ((PositionEncoder)encoder).getOutputMin();

		for (int i = 0; i < numTicks; ++i) {
			try {
				double d = vtkAxis.labelOffset.getValue(i);
				String s = vtkAxis.labels.getValue(i);
				// Keeps only ticks whose offset lies within the data length widened by the start
				// and end offsets. Each offset and its label are added together so the two vectors
				// stay index-aligned.
				if (d >= -startOffset && d <= dataLength + endOffset) {
					nv.addValue(d);
					sv.addValue(s);
				}
			} catch (MissingValueException me) {
				// A tick with a missing offset or label is dropped, and the remaining ticks keep
				// their order.
				continue;
			}
		}
		
		vtkAxis.labelOffset.connectFrom(nv);
		vtkAxis.labels.connectFrom(sv);

		if (glv != null) {
			for (int i = 0; i < glv.size(); i++) {
				VRectGridLines rgl =(VRectGridLines)glv.elementAt(i);
				// Grid lines are clipped to the same widened range as the kept ticks.
				rgl.setVisibleTickRange(new double[]{-startOffset, vtkAxis.getDataLength() + endOffset});
			}
		}
	}

	/**
	 * Returns the tick values inside [min, max], bounds included, in their original order. The
	 * result may be empty.
	 */
	public double[] trimTimeTickvalues(ContinuousRange cr, double[] tickvalues) {
		double min = cr.getMin();
		double max = cr.getMax();
		
		ArrayList al = new ArrayList();
		for (int i = 0; i < tickvalues.length; i++) {
			if (tickvalues[i] >= min && tickvalues[i] <= max) {
				al.add(new Double(tickvalues[i]));
			}
		}

		double[] trimmedValues = new double[al.size()];
		for (int i = 0; i < al.size(); i++) {
			trimmedValues[i] = ((Double)al.get(i)).doubleValue();
		}
		
		return trimmedValues;
	}
	
	/**
	 * Builds minor tick offsets from the major offsets. It needs at least two majors because the
	 * spacing is taken from the first two, so the majors are assumed to be evenly spaced. Example:
	 * majors 0, 10, 20 with 4 minor ticks give a spacing of 10/5 = 2 and minors at 2, 4, 6, 8, 12,
	 * 14, 16, 18.
	 */
	private void connectMinorTickOffset(NumericPipe majorOffset, int majorTickCount) {
		if (!minorTicksOn || params.getMinorNum() <= 0 || majorTickCount < 2)
			return;
		NumericMap map = (NumericMap) encoder.getValueMap();
		if ( !(map instanceof ContinuousRangeToNumericMap)) {
			return;
		}
		double min = ((ContinuousRangeToNumericMap)map).getOutputMin();
		double max = ((ContinuousRangeToNumericMap)map).getOutputMax();
		
		int minorTickCount = axisStyle.getMinorTickStyle().getMinorTickCount();
		
		NumericVector offset = new NumericVector();
		majorOffset.init(new AInitAction());
		try { // compute the minor tick offsets
			double major1 = majorOffset.getValue(0);
			double major2 = majorOffset.getValue(1);
			
	        // Handle reversed axis
			if ( major1 > major2 ) {
	        	NumericVector temp = new NumericVector(majorTickCount);
	        	for (int i = majorTickCount-1; i >= 0; i--){
	        		double value = majorOffset.getValue(i);
	        		temp.addValue(value);
	        	}
	        	majorOffset = temp;
	        	major1 = majorOffset.getValue(0);
				major2 = majorOffset.getValue(1);
	        }
					
			double majorInterval = major2 - major1;
			double minorTickSpace = majorInterval / (minorTickCount+1);
			
			// before
			double limit = major1 - majorInterval;
			if ( limit < min )
				limit = min;
			
			if ( limit < major1 ) {
				int n = 0;
				double first = major1 - minorTickSpace;
				while ( limit < first ) {
					++n;
					first -= minorTickSpace;
				}
				
				for ( int i = n; i > 0; --i ){
					offset.addValue( major1 - i * minorTickSpace );
				}
			}

			// between
			for ( int i = 0; i < majorTickCount-1; ++i ) {
				double major = majorOffset.getValue(i);
				for ( int ii = 1; ii <= minorTickCount; ++ii ) {
					offset.addValue( major + ii * minorTickSpace );
				}
			}
			
			// after
			double lastMajor = majorOffset.getValue(majorTickCount-1);
			
			// Minors after the last major likewise stop one interval out or at the output maximum,
			// whichever comes first. Only ticks strictly below the limit are added.
			limit = lastMajor + majorInterval;
			if ( limit > max )
				limit = max;

			if ( lastMajor < limit ) {
				double last = lastMajor + minorTickSpace;
				while ( last < limit ) {
					offset.addValue( last );
					last += minorTickSpace;
				}
			}
			
			// If any major offset is missing, this connect is skipped and the minor tick offsets
			// are left as they were.
			vtkAxis.minorTickOffset.connectFrom(offset);
		}
		catch(MissingValueException e) {
		}
	}

	/**
	 * Each distinct note is printed at most once for this axis, however many times drawing repeats
	 * it.
	 */
	private void issueSASNote(String aNote) {
		for (int i = 0; i < notes.size(); i++) {
			if (((String)notes.get(i)).equals(aNote)) {
				return;
			}
		}
		notes.add(aNote);
		StatGraph.printNote(aNote);
	}


	/**
	 * Appends a non-blank suffix to the title. Without a title, a non-blank
	 * suffix is used alone; otherwise the title is returned unchanged.
	 */
	private String getAxisTitle(String title, String suffix) {
		String newTitle;
		if (title == null) {  // no title defined
			if (suffix == null || suffix.trim().length() == 0)
				newTitle = title;
			else
				newTitle = suffix;
		} else { // user-defined title
			if (suffix == null || suffix.trim().length() == 0) {
				newTitle = title;
			} else {
				newTitle = title + suffix;
			}
		}
		return newTitle;
	}
	
	/**
	 * Returns the tick labels of the map, blanking the origin label unless the
	 * origin is to be labeled, and trimming E-format labels.
	 */
	private StringPipe getAxisLabels(NumericMap map, boolean eFormat) {
		if ( !(map instanceof ContinuousRangeToNumericMap)) {
			return map.label;
		}
		
		if ( Double.isNaN(origin) ) {
			if (!eFormat)
				return map.label;
			((ContinuousRangeToNumericMap)map).init(new InitAction(null));
			vtkAxis.labels.connectFrom(getTrimmedLabel(((ContinuousRangeToNumericMap)map).label, ((ContinuousRangeToNumericMap)map).getLabelCount()));
		}
		
		ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;
		crnm.init(new AInitAction(null));
		StringVector labels = new StringVector();
		
		// Only a label whose unique value equals the mapped origin exactly gets the origin
		// treatment.
		double mappedOrigin = crnm.getValue(origin);
		try {
			for (int i = 0; i < crnm.getLabelCount(); i++) {
				double v = crnm.uniqueValue.getValue(i);
				
				if (v == mappedOrigin) { //Treat the origin specially.
					if (isLabelOrigin()) {
						if (eFormat)
							labels.addValue(NumericFormat.getTrimmedValue(crnm.label.getValue(i)));
						else
							labels.addValue(crnm.label.getValue(i));
					} else {
						labels.addValue("");						
					}
				} else {
					if (eFormat)
						labels.addValue(NumericFormat.getTrimmedValue(crnm.label.getValue(i)));
					else
						labels.addValue(crnm.label.getValue(i));				
				}
			}
		}
		catch (MissingValueException e) {}
		
		return labels;
	}
	
	
	private boolean isInfiniteRange (double min, double max ) {
		// A span of 1E308 or more is treated as infinite. A difference that overflows the double
		// range becomes Infinity and also passes this test.
		if ( (max - min) >= 1E308 ) {
			return true;
		}
		else {
			return false;
		}
		
	}
	
	/**
	 * Temporarily swaps each tick set into the ticks field so the no-argument check can read it,
	 * then restores the field. Any set that fails makes the whole result false.
	 */
	private boolean isReformatPossible(double[][] tickValues) {
		double[] ticks_sav = ticks;
		boolean reformat = true;
		for (int i = 0; i < tickValues.length; i++) {
			ticks = tickValues[i];
			if (!isReformatPossible()) {
				reformat = false;
				break;
			}
		}
		ticks = ticks_sav;
		return reformat;
	}
	
	/**
	 * Determine whether the axis should be reformatted given the data range and incr
	 */
	private boolean isReformatPossible() {
		double min;
		double max;
		double inc;
	
		if (ticks != null) {
			// ticks consists of regularly spaced values
			if (!isUniformTicks()) return false;
			min = ticks[0];
			max = ticks[ticks.length - 1];
			inc = ticks[1] - ticks[0];
		} else if (axisLabelMap != null) {
			// range of the axis label map
			min = axisLabelMap.getInputMin();
			max = axisLabelMap.getInputMax();
			inc = majorInterval.getSize();
		}  else {
			min = ((ContinuousRange)(encoder.getInput())).getMin();
			max = ((ContinuousRange)(encoder.getInput())).getMax();
			inc = majorInterval.getSize();
		}

		// never reformat when data range is infinite
		if ( !isInfiniteRange(min, max)) {
 
			boolean scaling = extractScale && (vtkAxis != null) && vtkAxis.getStyle().isTitleOn();
			// Count the number of digits when the increment is less than 1 and no scale is extracted
			if ( inc < 1 && !scaling ) {
				int i;
				double err;
				int sign = (min<0) ? 1:0;
				double pow = 10.;
		  		
				// Counts the decimals the increment needs. Example: inc 0.25 gives dec 1 (inc
				// becomes 2.5), then the loop raises it to dec 2 (inc 25, now whole). The loop is
				// capped at 8 extra digits, and err absorbs floating-point noise.
				int dec = -(int) Math.floor (Math.log(inc) / Math.log( 10.0 ));
				inc *= Math.pow (10.0, dec);
			
				err = 1e-8;
				i = 0;	        
				while( Math.abs (inc - (int) (inc + err)) > err && i < 8 )
				{
					dec++;
					inc *= pow;
					i++;
				}
				
	
				//determine number of digits in max
				double absMax = Math.abs(max);
				// Example: max 12.5 gives intWidth 2. With min >= 0 and dec 2, maxWidth is 0 + 2 +
				// 2 + 1 = 5, where the 1 counts the decimal point.
				int intWidth = (absMax <= 1. ? 1 : (int)(Math.log(absMax) / Math.log(10.))+1);
	
				//determine the width needed for labels
				int maxWidth = sign  + intWidth + dec + 1;

				// When no limits are set, the label width defaults to 8 and the decimals to 6.
				int userWidth = (tickLabelMaxWidth >= 0) ? tickLabelMaxWidth : 8;
				int userDec = (tickLabelMaxDecimals >= 0) ? tickLabelMaxDecimals : 6;
				if (!(maxWidth <= userWidth && dec <= userDec)) {
					return false;
				}
				
			}
		} else return false;

		return true;
	}
	
	
	// Trims each of the first count labels with NumericFormat.getTrimmedValue.
	private StringPipe getTrimmedLabel(StringPipe label, int count) {
		StringVector newLabel = new StringVector();
		try {
			for (int i = 0; i < count; i++) {
				newLabel.addValue(NumericFormat.getTrimmedValue(label.getValue(i)));
			}
		}
		catch (MissingValueException e) {}
		
		return newLabel;
	}
	
	/**
	 * Pick a Good Format and encode the tick values accordingly.
	 * Returns the labels and the scale suffix for the title.
	 */
	private Object[] getGGoodLabels (double min, double max, double inc, int labelCount) {
		boolean scaling = extractScale && vtkAxis.getStyle().isTitleOn() && !isBrokenAxis();
		boolean groupBy3 = !scientificScale;
		Object[] info = NumericFormat.getGGoodFormat(min, max, inc, tickLabelMaxWidth, tickLabelMaxDecimals, tickLabelPreferredDecimals, scaling, groupBy3);
        
		SASFormat fmt = (SASFormat) info[0];
		int power = 0;
		if (info[1] != null)
			power = ((Number)info[1]).intValue();
		// The labels are divided by 10^power, and the power is named in the title suffix. Example:
		// power 3 gives scale 0.001, so 2000 is labelled 2 with a "thousand" suffix.
		double scale = Math.pow(10.,-power);

		SASFormat originalFormat = encoder.getInput().getFormat();
		String baseName = (originalFormat != null && isNamedFormat(originalFormat))
								? originalFormat.getBaseFormatName()
								: null;
		if (baseName != null) {
			int w = originalFormat.getFormatDescription().getMaxWidth();
			int d;
			if (fmt.getFormatDescription().isDecimalWidthSupported()) {
				d = fmt.getDecimalWidth();
				// A percent format multiplies by 100 itself. Either the extracted power absorbs
				// that factor, or two decimals are dropped, never going below 0.
				if (originalFormat.isPercent()) {
					if (scaling && !groupBy3) {
						power += 2;
						scale /= 100.;
					} else {
						d -= 2;
						d = Math.max(0,d);
					}
				}				
				
			} else {
				d = originalFormat.getDecimalWidth();
				// If the chosen format has no decimal width, scaling is abandoned so the labels
				// show unscaled values with the original decimals, and the suffix is empty.
				power = 0;
				scale = 1.;
			}
			fmt = SASFormat.getInstance(baseName+Integer.toString(w).trim()+"."+Integer.toString(d).trim());
			fmt.setInsertBlanks(false);   // need to prevent blank padding
		}

		// The suffix resources are read in the session locale, and the default locale is restored
		// afterwards.
		Locale currentLocale = Locale.getDefault();
		StatGraph.setSessionLocale();
		String suffix = " ";
		switch (power) {
		case 12: suffix += RB.getStringResource(RESOURCE_PATH, "trillion.txt"); break;
		case 9: suffix += RB.getStringResource(RESOURCE_PATH, "billion.txt"); break;
		case 6: suffix += RB.getStringResource(RESOURCE_PATH, "million.txt"); break;
		case 3: suffix += RB.getStringResource(RESOURCE_PATH, "thousand.txt"); break;
		case 2: suffix += RB.getStringResource(RESOURCE_PATH, "hundred.txt"); break;
		case 1: suffix += RB.getStringResource(RESOURCE_PATH, "ten.txt"); break;
		case 0: suffix = ""; break;
		case -6: suffix += RB.getStringResource(RESOURCE_PATH, "millionth.txt"); break;
		case -9: suffix += RB.getStringResource(RESOURCE_PATH, "billionth.txt"); break;
		case -12: suffix += RB.getStringResource(RESOURCE_PATH, "trillionth.txt"); break;
		default: {
			Message message = new Message(RB.getStringResource(RESOURCE_PATH, "exponent.fmt.txt"));
			suffix += message.toString(Integer.toString(power));
			}
		}
		Locale.setDefault(currentLocale);

		double[] v = new double[labelCount];
		// labelCount must be at least 1. Labels are generated as min plus multiples of the scaled
		// increment rather than read from the map.
		v[0] = min * scale;
		for (int i=1; i<labelCount; i++)
			v[i] = v[i-1] + (inc * scale);
        
		v = NumericFormat.processValues(v, (inc * scale));
		boolean eFormat = fmt.getName().startsWith("E") || fmt.getName().startsWith("e");
		StringVector labels = new StringVector();
		for (int i=0; i<labelCount; i++) {
			// A label at the origin is blanked unless the origin is to be labelled.
			if ( !Double.isNaN(origin) && v[i] == origin) { //Treat the origin specially
				if (isLabelOrigin()) {
					if (eFormat)
						labels.addValue(NumericFormat.getTrimmedValue(fmt.format(new Double(v[i])).trim()));
					else
						labels.addValue(fmt.format(new Double(v[i])).trim());
				} else {
					labels.addValue("");					
				}
			} else {
				if (eFormat)
					labels.addValue(NumericFormat.getTrimmedValue(fmt.format(new Double(v[i])).trim()));
				else
					labels.addValue(fmt.format(new Double(v[i])).trim());			
			}
		}
		
		Object[] obj = new Object[2];
		obj[0] = labels;
		obj[1] = suffix;

		return obj;
	}

	
	
	public void setRectAxisParams( RectAxisParams params ) {
		this.params = params;
	}
	
	/**
	 * Sets the axis style and, if it changed, passes it and its label color
	 * on to the rendered axis.
	 */
	@Override
	public void setAxisStyle(AxisStyle aStyle) {
		if (aStyle == null) 
			return;

		// The previous style is copied before it is replaced, so the comparison sees the old
		// values. The rendered axis is updated only when the style changed.
		AxisStyle oldAS = new AxisStyle(axisStyle);   //copy of the previous style
		axisStyle = aStyle;                           //replace with new		
		
		if (!(axisStyle.equals(oldAS)) && vtkAxis != null) {
			vtkAxis.setStyle(axisStyle);
			vtkAxis.labelColor.setValue(axisStyle.getLabelStyle().getColor());
		}
		// secondary labels use the primary label style
		axisStyle.setSecondaryLabelStyle(axisStyle.getLabelStyle());
	}
		
	/**
	 * Return the current channel of the networkRoot.
	 */
	public com.ralnoro.graphics.util.gl.Channel getChannel() {
		return networkRoot.getChannel();
	}
	
	/**
	 * Creates the network root on the supplied channel and sets up gluLookAt,
	 * glViewport and glOrtho on that channel.
	 *
	 * @param channel a Channel
	 */
	@Override
	public void setChannel(com.ralnoro.graphics.util.gl.Channel channel) {
		 networkRoot = new NetworkRoot(channel);

		// Maps the unit square onto the whole channel, with z clipped to -10..10.
		channel.gluLookAt(0.5,0.5,0.,0.5,0.,0.,0.);
		channel.glViewport(0, 0, 1, 1);
		channel.glOrtho(0.,  1., 0.,  1., -10.,  10.);
	}
	
	public void setChannel2(com.ralnoro.graphics.util.gl.Channel channel) {
		 networkRoot = new NetworkRoot(channel);

		// root2 gets its own channel on a new panel
		Channel channel2 = new Channel(new Panel(), 2);

		channel2.gluLookAt(0.5,0.5,0.,0.5,0.,0.,0.);
		channel2.glViewport(0, 0, 1, 1);
		channel2.glOrtho(0.,  1., 0.,  1., -10.,  10.);

		root2 = new NetworkRoot(channel2);
	}

	 
	/**
	 * Direct our axis network to draw itself on the provided graphics object.
	 */
	@Override
	public void draw(Graphics g) {
		if ( !isVisible() )
			return;
		
		if ( vtkAxis == null )
			return;
		
		if ( networkRoot == null )
			return;
		
		AxisStyle style = vtkAxis.getStyle();
		boolean titleOn = style.isTitleOn();
		boolean labelOn = style.isLabelsOn();
		boolean majorTicksOn = style.isMajorTickMarksOn();
		boolean minorTicksOn = style.isMinorTickMarksOn();
		
		//Drop title logic
		if ( !titleFit ) {
			style.setTitleOn(false);
			style.setLabelsOn(false);
			style.setMajorTickMarksOn(false);
			style.setMinorTickMarksOn(false);
		}

		//Set the fit strategy for a dimension 1 axis
		if ( getDimension() == 1 && fitStrategy != null ){
			// For a dimension 1 axis, a non-blank strategy is always applied, and a blank one only
			// when it is to be honoured.
			if ( fitStrategy.trim().length() > 0 ){
				vtkAxis.setForceFitAlgorithm(fitStrategy);
			}
			else if ( honorFitStrategy ){
				vtkAxis.setForceFitAlgorithm(fitStrategy);
			}
		}
		
		//Set the fit strategy for a dimension 2 axis
		if ( getDimension() == 2 && honorFitStrategy && fitStrategy != null){
			vtkAxis.setForceFitAlgorithm(fitStrategy);
		}
		
		//Need to Set the label split width for extendedsplit tick labeling
		if ( dimension == 1 && tickLabeling != null && tickLabeling.contains("extendedsplit")){
			vtkAxis.setFixedLabelSplitWidth(labelSplitWidth);
		}
		
		// The title size is recomputed only when the title was truncated or a recompute was
		// requested. The request flag is cleared once handled.
		if ( truncatedTitle || recomputeTitleSize ) {
			boolean needTitleSize = (dimension == 1 && multilineTitleJustification == 2)
									|| (dimension == 2 && multilineTitleJustification == 0);
			if (titleFitPolicy == NO_MULTILINE_TITLE_FIT || needTitleSize) {
				AxisMetrics tam = vtkAxis.getMetrics(networkRoot.getChannel());
				vtkAxis.setMaximumTitleSize ( getMaximumTitleSize( tam ) );
			}
			if (titleFitPolicy == SINGLELINE_TITLE_FIT || titleFitPolicy == MULTILINE_TITLE_FIT) {
				vtkAxis.setTitleSplitWidth(titleSplitWidth);
			}
			recomputeTitleSize = false;
			if (!shortTitle.equals("")) {
				vtkAxis.shortTitle.setValue(getAxisTitle(shortTitle, titleSuffix));
			}
		}
		
		// Drawing holds this object's lock.
		synchronized (this) {
			networkRoot.draw(networkRoot.getChannel());
		}
		//return the original label and title visibility
		if ( !titleFit ) {
			style.setTitleOn(titleOn);
			style.setLabelsOn(labelOn);
			style.setMajorTickMarksOn(majorTicksOn);
			style.setMinorTickMarksOn(minorTicksOn);
		}
		
		if ( !labelsFit && axisStyle.isLabelsOn() ) { 
			issueSASNote(RB.getStringResource(RESOURCE_PATH, "labelthinned.txt"));
		}
	}
	
	/**
	 * Direct our axis network to draw the labels.
	 */
	public void drawLabels(Graphics g) {
		if ( !isVisible() )
			return;
		
		//Nothing is drawn when the title does not fit
		if ( !titleFit )
			return;
		
		if ( vtkAxis == null )
			return;
		
		if ( networkRoot == null )
			return;
		
		//Set the fit strategy for a dimension 1 axis
		if ( getDimension() == 1 && fitStrategy != null ){
			if ( fitStrategy.trim().length() > 0 ){
				vtkAxis.setForceFitAlgorithm(fitStrategy);
			}
			else if ( honorFitStrategy ){
				vtkAxis.setForceFitAlgorithm(fitStrategy);
			}
		}
		
		//Set the fit strategy for a dimension 2 axis
		if ( getDimension() == 2 && honorFitStrategy && fitStrategy != null){
			vtkAxis.setForceFitAlgorithm(fitStrategy);
		}
		
		//Need to Set the label split width for extendedsplit tick labeling
		if ( dimension == 1 && tickLabeling != null && tickLabeling.contains("extendedsplit")){
			vtkAxis.setFixedLabelSplitWidth(labelSplitWidth);
		}
		
		// Do not draw the axis title in the labels pass.
		boolean titleOn = vtkAxis.getStyle().isTitleOn();
		vtkAxis.getStyle().setTitleOn(false);
		
		synchronized (this) {
			networkRoot.draw(networkRoot.getChannel());
		}
		//reset title visibility setting
		vtkAxis.getStyle().setTitleOn(titleOn);
		
		if ( !labelsFit && axisStyle.isLabelsOn() ) { 
			issueSASNote(RB.getStringResource(RESOURCE_PATH, "labelthinned.txt"));
		}

	}
	
 

}
