package com.ralnoro.graphics.silk.util;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Axis is a one dimensional collection of tick marks.
 *
 * The value associated with the left end of the axis will be the value,
 * associated with the end-point where the first tick mark is located.
 *
 * All repaints of lines and text belonging to the axis are done here.
 */
public class Axes
		implements AxisInterface, PropertyInterface, GeometryInterface, RenderInterface, RoleInterface, UpdateInterface, PropertyChangeListener, TextListenerInterface
{
	protected TransformInterface transformObject;
	protected double[] startPoint;   // The start point of this vector.
	protected double[] endPoint;     // The end-point of this vector.
	protected boolean isXAxis;       // Indicates whether this is a vertical or a horizontal axis.
	protected Object[] tickMarkValues;// The tick mark values.
	protected double minValue;       // The minimum(left-most) value that this axis represents.
	protected double maxValue;       // The maximum(right-most) value that this axis represents.
	protected String axisLabel;      // The label of the entire axis.
	protected double gridLineLength; // The length of the tick marks and grid lines.
	protected TextAttrib labelStyle; // The font and the alignment specification of the label.
	protected TextAttrib valueLabelStyle; // The font and the alignment style of the individual value labels
	protected Vector reflines;		 // reference lines of the axes
	protected Object axisVariable;  // variable assigned to the axis
	protected boolean rebuildRequired; // a build is needed before use
	protected Object axisFormat;       // Use this format to paint the labels.
	protected boolean tickInCenter; // draw with center-of-cell offset
	protected SASFormat defaultFormat;  // use this format when generating the labels, if no formats are associated
	protected int collisionResolutionMethod_default_discrete;
	protected int collisionResolutionMethod_default_ordinal;
	protected boolean labelTooSmall;
	protected Rectangle bBox; // cached bounding box
	protected boolean dataIsBinned;
	protected int labelOffset; // The location of the label relative to the tick marks.
	protected boolean defaultLabelPosition;
	protected double baseValue; // The base value for the axis line.
	protected int labelLength;		//Maximum Allowed length of Axis Label
	boolean primary;
	boolean groupAxis;
	int numberOfGroups;
	int numberOfCategories;
	int numberOfResponses;
	int maxAxisLabelLength;	//Used to check whether axis label is truncated or not
	protected boolean refLineLabelVisible;
	protected ReferenceLineInterface currentRefLine; // reference line matching the current value

	protected RangeModel rangeModel;
	protected boolean resetFormat = true;
	protected boolean ordinal = false;		// ordinal ranges
	protected double ordinalAdjust = 0.0;	// adjust ordinal ranges by this
	protected int thumbSize = 12;
	protected ReferenceRange focusedRange = null;
	protected boolean lowValueTip = false;
	protected boolean highValueTip = false;
	protected String  rangeSliderToolTipStr = " ";
	protected int     rangeSliderToolTipX;
	protected int     rangeSliderToolTipY;
	protected TipInterface chartTip = null;	// for copying tooltip text/border colors
	protected double widthFactor = 0.5;

	private boolean    gGood = false; // enables gGood format processing
	protected double   logBase = 10.0;	// base of log scaling
	protected int      axisType = 1;


	private boolean fixedTicks = false ;


	/**
	 *
	 * Sets the axis format. If assigned to the axis, the format is
	 * used to generate the axis tick mark labels.
	 *
	 * @param fmt the format to apply to the axis.
	 * @param applyToValues whether to apply the format to the value labels and request a rebuild.
	 *
	 */
	public void setFormat(SASFormat fmt,boolean applyToValues)
	{
		// axisFormat is replaced even when applyToValues is false, but no redraw is fired in that
		// case. valueLabelStyle must be non-null.
		axisFormat = fmt;
		if (applyToValues) {
			valueLabelStyle.setFormat(fmt);
			// resetFormat is cleared only when no variable is assigned to the axis.
			if (axisVariable == null)
			{
				resetFormat = false;
			}
			RedrawEvent e = new RedrawEvent(this);
			e.type = 3;
			fireRedrawEvent(e);
		}
	}

	/**
	 *
	 * @param bin sets whether data contains binning information
	 *
	 */
	public void setBinning(boolean bin)
	{
		dataIsBinned = bin;
	}

	/**
	 *
	 * The method to set if the axis tick marks should be horizontally offset to the center of the cell
	 *
	 * @param: flag true if tickmarks are to be centered, false otherwise
	 * @param: widthFactor the position of the tick mark
	 *
	 **/
	public void setTickInCenter(boolean flag, double widthFactor)
	{
		tickInCenter = flag;
		this.widthFactor=widthFactor;
	  }
	/**
	 * Get the expected horizontal span of the axis label.
	 */
	public int getLabelWidth(Graphics2D g)
	{
		if (!isVisible())
		{
			return 0;
		}
  	if (!labelStyle.isVisible() || labelTooSmall)
		{
			return 0;
		}
		// Rebuilds first so axisLabel reflects current data before it is measured.
		if (rebuildRequired)
			build(null);
		String label=getUserLabel()==null?axisLabel:getUserLabel();
		if (label==null || label.trim().equals(""))
		{
			return 0;
		}

		Font font = labelStyle.getFont();
		FontRenderContext frc=null;
		if (g!=null)
			frc = g.getFontRenderContext();
		else
		{
			// Without a Graphics, measures with an identity transform, antialiasing and fractional
			// metrics, so the width may differ slightly from on-screen text.
			frc = new FontRenderContext(null, true, true);
		}

		TextLayout textString = new TextLayout(label, font, frc);
		return (int)(textString.getVisibleAdvance() + 0.5);
	}
	/**
	 * Get the expected horizontal span of the axis label, truncated to the given number of characters.
	 */
	public int getLabelWidth(Graphics2D g,int labelLength)
	{
		this.labelLength = labelLength;
		if (!isVisible())
		{
			return 0;
		}
  	if (!labelStyle.isVisible() || labelTooSmall)
		{
			return 0;
		}
		if (rebuildRequired)
			build(null);
		String label=getUserLabel()==null?axisLabel:getUserLabel();
		if (label==null || label.trim().equals(""))
		{
			return 0;
		}
		if(this.labelLength<label.length()){
			label=label.substring(0,labelLength);
			maxAxisLabelLength = labelLength;
			label=label.concat("...");
		}else{
				maxAxisLabelLength = label.length();
		}
		Font font = labelStyle.getFont();
		FontRenderContext frc=null;
		if (g!=null)
			frc = g.getFontRenderContext();
		else
		{
			frc = new FontRenderContext(null, true, true);
		}

		TextLayout textString = new TextLayout(label, font, frc);
		return (int)(textString.getVisibleAdvance() + 0.5);
	}

	public void setLabelOffset(int off){
		labelOffset = off;

	}

	public void setDirection(boolean hori){
		isXAxis= hori;

	}
	public void setDefaultLabelPosition(boolean pos){
		defaultLabelPosition= pos;

	}

	/**
	 * Vertical axes always report 8. Discrete unbinned data uses the discrete default, and
	 * everything else uses the ordinal default.
	 */
	public int getCollisionResolution()
	{
		if (!isXAxis)
			return 8;


		if (isDiscrete() && !dataIsBinned)
			return collisionResolutionMethod_default_discrete;

		return collisionResolutionMethod_default_ordinal;
	}

	public void setCollisionResolution(int method)
	{
		// Vertical axes are forced to 8 whatever method is passed.
		if (!isXAxis)
		{
			collisionResolutionMethod_default_discrete = 8;
			collisionResolutionMethod_default_ordinal = 8;
		}
		else {
			// Only methods 1, 3, 4, 5 and 8 are accepted. Any other value leaves both defaults
			// unchanged.
			switch (method)
			{
			case 1:
			case 3:
			case 4:
			case 5:
			case 8:
				collisionResolutionMethod_default_discrete = method;
				collisionResolutionMethod_default_ordinal = method;
				break;
			}
		}
	}


	public void setBaseValue(double v)
	{
		baseValue=v;
	}

	public boolean isDefaultLabelPosition(){
		return defaultLabelPosition;
	}
	public void setNumberOfGroups(int num)
	{
		this.numberOfGroups = num;
	}

	public void setGroupAxis(boolean flag){
		groupAxis = flag;
	}

	public void setNumberOfCategories(int num)
	{
		this.numberOfCategories = num;
	}

	public void setNumberOfResponses(int num)
	{
		this.numberOfResponses = num;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	/**
	 * Returns the distinct numeric values in ascending order. String and NaN entries are dropped,
	 * so the result can be shorter than values.
	 */
	protected Vector sortValueList(Object[] values)
	{
		int size = values.length;
		Vector sortedValues = new Vector();
		for (int i = 0; i < size; i++)
				binarySearch(sortedValues, values[i]);
		return sortedValues;
	}

	/**
	 * Inserts obj into the ascending Vector unless an equal value is already there. Strings and
	 * NaN are skipped, and any other non-Number throws ClassCastException. Example: inserting 4
	 * into [1,3,5] ends with left=2, right=1, so it goes in at index 2, giving [1,3,4,5].
	 */
	protected void binarySearch(Vector values, Object obj)
	{
		if (obj instanceof String)
			return;
		double v = ((Number)obj).doubleValue();
		if (Double.isNaN(v))
			return;

		int size = values.size();
		if (size == 0)
		{
			values.addElement(obj);
			return;
		}
		int left = 0;
		int right = size - 1;
		double mid_v;
		int mid;
		int index;
		do{
			mid =(left+right)/2;
			mid_v =((Number)values.elementAt(mid)).doubleValue();
			if (v < mid_v)
				right = mid - 1;
			else
				left = mid + 1;
		} while ((v != mid_v) && (left <= right));

		// The loop stops early only on an exact match, so duplicates are never inserted.
		if (v != mid_v)
		{
			index = Math.max(left, right);
			values.insertElementAt(obj, index);
		}
	}

	/**
	 * Returns the exponent digits of the E8 rendering, plus 2 for a negative exponent. "-3.3E+05"
	 * gives 5.
	 */
	private int getFormattedWidth(double d) {
		SASFormat eFormat = SASFormat.getInstance("E8");
		String format = eFormat.format(new Double(d));
		//" sample values: -3.3E+05, 1E+01 0.0E+00 0.0E+00 1.E+31 "
		int i = format.indexOf('E');
		// Skips the sign character after 'E', because it is handled separately below.
		int e = Integer.valueOf(format.substring(i+2));
		if (format.charAt(i+1) == '-')
			e+=2; // E-01 --> (3)

		return e;
	}

	/**
	 * Always starts from the assigned SASFormat (or null), so an earlier derived default never
	 * carries over. With no numeric tick values it returns with that result.
	 */
	private void setDefaultFormat(double interval)
	{
		defaultFormat = (axisFormat != null && axisFormat instanceof SASFormat) ? (SASFormat)axisFormat : null;

		double _minVal=0.0, _maxVal=0.0;

		if (tickMarkValues == null || tickMarkValues.length == 0 || !(tickMarkValues[0] instanceof Number))
			return;

		_minVal=((Number) tickMarkValues[0]).doubleValue();
		_maxVal=((Number) tickMarkValues[tickMarkValues.length-1]).doubleValue();

		// An interval of 0 means a single step across the whole tick span.
		if (interval==0.0)
			interval=_maxVal-_minVal;

		// Example: ticks 0 to 1 with interval 0.25 give nTicks 5. A non-positive interval leaves
		// MAX_VALUE, which keeps the gGood branch from running.
		double nTicks = Double.MAX_VALUE;
		if (interval > 0)
			nTicks = 1.0+(_maxVal-_minVal)/interval;

// if gGood is enabled, we should do the gGoodFormat processing
		if (gGood && nTicks < 100.0)
		{
			Object[] gGoodFormat;

			int maxwIn, okdecIn, maxdecIn;
			maxwIn = okdecIn = maxdecIn = -1;

			// Width limits are worked out only for fractional intervals. Otherwise they stay -1
			// and the choice is left to getGGoodFormat.
			if (interval<1 && interval>0)
			{
					double inv_interval= 1/interval;
					// to find the significant_decimals
					double numdecDbl = Math.log(inv_interval)/Math.log(10);
					int sigdecIn= (int) Math.floor(1 + numdecDbl);

					int sign = (_minVal<0)?1:0;	// if negative value

					// to find integer_width
					double logDbl= Math.log(Math.abs(_maxVal)) / Math.log(10);
					int intWidth= (int) Math.floor(1+logDbl);

					// to check if log is 0; coz log(0) or log(1) = 0
					if(intWidth == 0)
						intWidth = 1; // atleast 1 for integerwidth

					// Example: min -5, max 120, interval 0.01 give sign 1, intWidth 3 and sigdec
					// 3, so the width is 8.
					maxwIn = sign+intWidth+sigdecIn+1;	// '+1' is for '.'
					maxdecIn = sigdecIn;
					okdecIn= sigdecIn;


					// Widths under 8 are dropped back to -1. Widths over 32 are clamped, and the
					// decimals shrink so the integer part still fits.
					if (maxwIn < 8)
					{
						maxwIn=okdecIn=maxdecIn=-1;
					}
					else if(maxwIn >32)
					{
						maxwIn = 32;
						sigdecIn= maxwIn - sign - intWidth -1;
						maxdecIn= sigdecIn;
						okdecIn = sigdecIn;
					}

			}


			// With fixed ticks the actual tick values are passed instead of a min/max/interval
			// description.
			if(fixedTicks && tickMarkValues != null)
			{
				double [] tValues = new double[tickMarkValues.length];
				for(int i =0 ; i < tickMarkValues.length ; i++)
					tValues[i] = ((Number)tickMarkValues[i]).doubleValue();
				gGoodFormat= NumericFormat.getGGoodFormat(defaultFormat, tValues ,maxwIn,maxdecIn,okdecIn,false);
			}else

				gGoodFormat= NumericFormat.getGGoodFormat(defaultFormat, _minVal,_maxVal,interval,maxwIn,maxdecIn,okdecIn,false);

			// manage the result
			if (gGoodFormat != null && gGoodFormat.length == 2 && gGoodFormat[0] instanceof SASFormat)
			{
				defaultFormat=(SASFormat)gGoodFormat[0];
			}

		}
		else if (defaultFormat == null)
		{
			// Decimal count comes from the interval. 0.05 gives log10(20)=1.3, so n=1 and then 2
			// decimals. 50 gives -1, clamped to 0 decimals.
			int n = (int)(Math.log(1.0/interval)/Math.log(10));
			n = (n < 0) ? 0 : n + 1;
			defaultFormat = FormatCheck.getFormat(tickMarkValues, -1, n, -1, false);
		}
	// base-10 log axes switch to E format when the values need more width
   if (axisType == 2 && logBase==10.0 )
		{
			// E8 replaces the default only when the exponent width of either end exceeds the
			// current format width.
			int sigdes = Math.max(getFormattedWidth(_minVal), getFormattedWidth(_maxVal));
			if (sigdes > defaultFormat.getWidth())
				defaultFormat = SASFormat.getInstance("E8");
		}
	}

	/**
	 * Returns the label of the first visible numeric reference line crossing a 3x3 pixel box
	 * centred on the mouse, or null. Each match must be a ReferenceLine for the getLine2D cast.
	 */
	private String getRefToolTip(int mouseX, int mouseY)
	{
			if (reflines.size() == 0)
				return null;
			String text = null;
			Rectangle2D.Double rect;
			rect = new Rectangle2D.Double(mouseX - 1, mouseY - 1, 3, 3);
			for (int i = 0; i < reflines.size(); i++)
			{
				ReferenceLineInterface rline = (ReferenceLineInterface)reflines.elementAt(i);
				if (rline == null)
					continue;
				if (rline.getValue() == null)
					continue;
				if (!(rline.getValue()  instanceof Number))
					continue;
				if(rline.getLine().isVisible())
				{
					Line2D refLine = ((ReferenceLine)rline).getLine2D();
					if(refLine != null && refLine.intersects(rect))
					{
						text = rline.getLabelString();
						break;
					}
				}
			}
			return text;

	}

	public Vector getRefLinesVector() {
		return reflines;
	}

	public void setRefLinesVector(Vector refLinesVector) {
		this.reflines = refLinesVector;
	}

	public void setRefLineLabelVisible(boolean visibility) {
		this.refLineLabelVisible = visibility;
	}


	public void setCurrentReferenceLine(Object value, boolean nearest) {
		currentRefLine = null;
		for (int i = 0; i < reflines.size(); i++) {
			ReferenceLineInterface rl = (ReferenceLineInterface)reflines.elementAt(i);
			// Exact equals match only. Every reference line value must be non-null here. If
			// nothing matches, currentRefLine stays null.
			if (rl.getValue().equals(value)) {
				currentRefLine = rl;
				break;
			}
		}
	}

	/**
	 * Draws each numeric range clamped to the axis, with its inclusive edge lines and the value
	 * tip of the focused range. Requires bBox and transformObject to be set.
	 */
	public void drawReferenceRanges(Graphics2D g)
	{
		if (rangeModel == null)
		{
			return;
		}
		if (rangeModel.ranges() < 1)
			return;

		int refRangeSize = rangeModel.ranges();
		double[] scr1 = new double[3];
		double[] scr2 = new double[3];

		boolean isLine = false;

		for (int i = 0; i < refRangeSize; i++)
		{
			ReferenceRange refRange = rangeModel.getRangeAt(i);
			if (refRange == null || refRange.getValueRange() == null)
				continue;
			if (!(refRange.getValueRange() instanceof Number[]))
				continue;
			Object obj = refRange.getValueRange();
			double vLow = ((Number[])obj)[0].doubleValue();
			double vHigh = ((Number[])obj)[1].doubleValue();
			// A low value above the high value marks a single line rather than a filled band.
			isLine = (vLow>vHigh);

			String lowValueText = getTickMarkLabel(new Double(vLow));
			String highValueText = getTickMarkLabel(new Double(vHigh));

			// Ranges lying wholly outside minValue..maxValue are skipped. Ranges that only partly
			// overlap are clamped below.
			if ((vLow < minValue) && (vHigh < minValue))
				continue;
			if ((vLow >maxValue) && (vHigh > maxValue))
				continue;
			// Ordinal ranges are widened by ordinalAdjust on both sides so they cover whole
			// categories.
			if (ordinal)
			{
				vLow -= ordinalAdjust;
				vHigh += ordinalAdjust;
			}
			if (isXAxis)
			{
				// On a reversed x axis the start point is the larger value, so the clamp order
				// flips.
				if (transformObject.isReverse(0))
					vLow = Math.max(Math.min(vLow, startPoint[0]), endPoint[0]);
				else
					vLow = Math.min(Math.max(vLow, startPoint[0]), endPoint[0]);
			}
			else
				vLow = Math.min(Math.max(vLow, startPoint[1]), endPoint[1]);

			double start = vLow;
			if (isXAxis)
			{
				transformObject.project(start, startPoint[1], 0, scr1);
				scr2[0] = scr1[0];scr2[1] = scr1[1] - gridLineLength;
			}
			else
			{
				transformObject.project(startPoint[0], vLow, 0, scr1);
				scr2[0] = scr1[0] + gridLineLength;scr2[1] = scr1[1];
			}

			double[] scr3 = new double[3];
			if (isXAxis)
			{
				if (transformObject.isReverse(0))
					vHigh = Math.min(startPoint[0], Math.max(vHigh, endPoint[0]));
				else
					vHigh = Math.max(startPoint[0], Math.min(vHigh, endPoint[0]));
			}
			else
				vHigh = Math.max(startPoint[1], Math.min(vHigh, endPoint[1]));
			if (isXAxis)
				transformObject.project(vHigh, startPoint[1], 0, scr3);
			else
				transformObject.project(startPoint[0], vHigh, 0, scr3);
			if (!isLine)
			{
				g.setColor(refRange.getFillColor());
				if (isXAxis)
				{
					if (transformObject.isReverse(0))
						g.fillRect(getInt(scr3[0]), getInt(scr2[1]), getInt(scr1[0]-scr3[0]), getInt(scr1[1]-scr2[1]));
					else
						g.fillRect(getInt(scr1[0]), getInt(scr2[1]), getInt(scr3[0]-scr1[0]), getInt(scr1[1]-scr2[1]));
				}
				else
					g.fillRect(getInt(scr1[0]), getInt(scr1[1]-(scr1[1]-scr3[1])), getInt(scr2[0]-scr1[0]), getInt(scr1[1]-scr3[1]));

				if (refRange.getHighInclusive())
				{
					g.setColor(refRange.getHighLine().getColor());
					if (isXAxis)
						g.drawLine(getInt(scr3[0]), getInt(scr1[1]), getInt(scr3[0]), getInt(scr2[1]));
					else
						g.drawLine(getInt(scr1[0]), getInt(scr3[1]), getInt(scr2[0]), getInt(scr3[1]));
				}

				if (focusedRange == refRange && highValueTip && !lowValueTip)
				{
					TextLayout textString = new TextLayout(highValueText, valueLabelStyle.getFont(), g.getFontRenderContext());
					if (isXAxis)
					{
						int xPos = getInt(scr3[0]);
						// Tips past the middle of the bounding box move left by their width plus
						// 10 pixels so they stay inside.
						if ((xPos) > (bBox.width/2+bBox.x))
							xPos -= (textString.getVisibleAdvance()+10);
						// A single space is passed while the model is not adjusting, and
						// drawRangeValueString paints nothing for it.
						drawRangeValueString(g, xPos, getInt(scr2[1]), rangeModel.isAdjusting()?highValueText:" ");
					}
					else
					{
						drawRangeValueString(g, (bBox.x+bBox.width - thumbSize-textString.getVisibleAdvance()), scr3[1], rangeModel.isAdjusting()?highValueText:" ");
					}
				}
			}
				if (refRange.getLowInclusive())
				{
					g.setColor(refRange.getLowLine().getColor());
					g.drawLine(getInt(scr1[0]), getInt(scr1[1]), getInt(scr2[0]), getInt(scr2[1]));
				}

				if (focusedRange == refRange && lowValueTip && !highValueTip)
				{
					TextLayout textString = new TextLayout(lowValueText, valueLabelStyle.getFont(), g.getFontRenderContext());
					if (isXAxis)
					{
						int xPos = getInt(scr1[0]);
						if ((xPos) > (bBox.width/2+bBox.x))
							xPos -= (textString.getVisibleAdvance()+10);
						drawRangeValueString(g, xPos, scr2[1], rangeModel.isAdjusting()?lowValueText:" ");
					}
					else
					{
						drawRangeValueString(g, (bBox.x+bBox.width - thumbSize-textString.getVisibleAdvance()), scr1[1]+textString.getAscent(), rangeModel.isAdjusting()?lowValueText:" ");
					}
				}

				if (focusedRange == refRange && lowValueTip && highValueTip)
				{
					String str = lowValueText+","+ highValueText;
					if (isLine)
					{
						str = lowValueText;
						TextLayout textString = new TextLayout(str, valueLabelStyle.getFont(), g.getFontRenderContext());
						int xPos = getInt(scr1[0]-(textString.getVisibleAdvance()/2));
						drawRangeValueString(g, xPos, scr2[1], rangeModel.isAdjusting()?str:" ");
					}
					else
					{
						TextLayout textString = new TextLayout(str, valueLabelStyle.getFont(), g.getFontRenderContext());
						if (isXAxis)
						{
							int xPos = (getInt(scr1[0])+getInt(scr3[0]))/2;
							if ((xPos) > (bBox.width/2+bBox.x))
								xPos -= (textString.getVisibleAdvance()+10);
							drawRangeValueString(g, xPos, scr2[1], rangeModel.isAdjusting()?str:" ");
						}
						else
						{
							drawRangeValueString(g, (bBox.x+bBox.width - thumbSize-textString.getVisibleAdvance()), scr1[1]+textString.getAscent(), rangeModel.isAdjusting()?str:" ");
						}
					}
				}
		}

		int adjustedX=0;
		int adjustedY=0;
		TextLayout textString = new TextLayout(rangeSliderToolTipStr, valueLabelStyle.getFont(), g.getFontRenderContext());
		if (isXAxis)
		{
			if (rangeSliderToolTipX>(bBox.width/2))
				adjustedX -= (int)textString.getVisibleAdvance();
			else
				adjustedX += bBox.x;
			adjustedY = bBox.y;
		}
		else
		{
			adjustedX = bBox.x+bBox.width - (int)textString.getVisibleAdvance()-thumbSize;
			adjustedY = bBox.y;
		}
		drawRangeValueString(g, rangeSliderToolTipX+adjustedX, rangeSliderToolTipY+adjustedY, rangeSliderToolTipStr);

		// Tip flags are cleared after every paint, so a tip appears only on the paint right after
		// they are set.
		highValueTip = false;
		lowValueTip = false;
	}

	/**
	 *
	 * @return the text shown during slider movement.
	 *
	 */
	 public String getRangeSliderTooltipText()
	 {
	 	return rangeSliderToolTipStr;
	 }

	// renderings
	private void drawRangeValueString(Graphics2D g, double x, double y, String text)
	{
		if (g == null)
			return;

		Font gFont = g.getFont();
		Font tipFont;
		Color backgroundColor, borderColor, textColor;

		// check chart tip style (color)
		if (chartTip != null)
		{
			tipFont = chartTip.getFontObject();
			tipFont = valueLabelStyle.getFont();
			backgroundColor = chartTip.getChartTipBackground().getSolidBackground();
			borderColor = chartTip.getChartTipBorderColor();
			textColor = chartTip.getChartTipTextColor();
		} else {
			tipFont = valueLabelStyle.getFont();
			backgroundColor = g.getBackground();
			borderColor = g.getColor();
			textColor = getValueColor();
		}

		if (tipFont != null)
			g.setFont(tipFont);
		else
			tipFont = g.getFont();
		if (tipFont == null)
			return;


		FontRenderContext frc = g.getFontRenderContext();
		TextLayout textString = new TextLayout(text, tipFont, frc);
		double textHeight = textString.getAscent() + textString.getDescent();

		// Text with no visible advance, such as a single space, draws no box at all.
		if ((int)textString.getVisibleAdvance() > 0)
		{
			g.setColor(backgroundColor);
			g.fillRect(((int)x)-4, (int)y, (int)textString.getVisibleAdvance()+6, (int)textHeight);
			g.setColor(borderColor);
			g.drawRect(((int)x)-4, (int)y, (int)textString.getVisibleAdvance()+6, (int)textHeight);
			g.setColor(textColor);
			g.drawString(text, (float)x, (float)y+textString.getAscent());
		}

		g.setFont(gFont);
	}
}
