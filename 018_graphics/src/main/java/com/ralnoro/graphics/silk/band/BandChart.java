package com.ralnoro.graphics.silk.band;

import com.ralnoro.graphics.silk.interfaces.BandInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.scatter.ScatterDefaults;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.DynamicIntArray;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.Sort;
import com.ralnoro.graphics.util.StringCompare;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A class that creates and draws band charts.  A band chart is a
 * scatter type plot with the area between sets of lines filled.
 * One variable is used for the category role and two
 * variables or constants result in one filled band.  Multiple
 * variables result in multiple filled bands.
 *  
 * BandChart implements BandInterface and supports the following roles:
 * <pre>
 *
 * Roles supported:<br>
 *		  ROLE_X or ROLE_CATEGORY<br>
 *		  ROLE_BAND<br>
 * 	 	  ROLE_UPPER_BAND<br>
 *		  ROLE_LOWER_BAND<br>
 *
 * </pre>
 */
public class BandChart 
	implements 	BandInterface,
				GeometryInterface,
				PropertyInterface,
				RenderInterface,
				RoleInterface,
				UpdateInterface
{
	/**
	 * 
	 * Band that is filled in the area above the lines of the band.
	 */
	public final static int BAND_OPEN = 2;

	/**
	 * Band that contains a constant term.
	 */
	public final static int BAND_CONST = 3;


	/**
	 * Is the band visible.
	 */
	protected boolean visible;

	/**
	 * Flag to indicate that the minimum and maximum values for the category
	 * role are defined by the user.
	 */
	protected boolean xBoundsAreExternal;

	/**
	 * Flag to indicate that the minimum and maximum values for the band
	 * role are defined by the user.
	 */
	protected boolean yBoundsAreExternal;

	/**
	 * Has there been a data change that requires the view to be rebuilt.
	 */
	protected boolean rebuildRequired;

	/**
	 * Has there been a change that requires the view to be redrawn.
	 */
	protected boolean redrawRequired;

	/**
	 * Do we use the same band over and over.  If so, we can minimize
	 * memory overhead for drawing.
	 */
	protected boolean singleUse;

	/**
	 * The minimum response value across all bands.
	 */
	protected double respMin;

	/**
	 * The maximum response value across all bands.
	 */
	protected double respMax;

	/**
	 * The minimum category value.
	 */
	protected double catMin;

	/**
	 * The maximum category value.
	 */
	protected double catMax;

	/**
	 * The category variable id.
	 */
	protected Object categoryVariable;

	/**
	 * The base line value stored in an object.  The base line
	 * value might be a number for y = constant or a double[]
	 * holding the slope in b[0] and the intercept in b[1].
	 */
	protected Object baseLineValue;

	/**
	 * The color that represents the entire band, either a Color or
	 * an index into the color ramp.
	 */
	protected Object singleColor;

	/**
	 * The color for bands when there is only one band and the bands
	 * are not filled.  A single color takes precedence over it.
	 */
	protected Color defaultColor;

	/**
	 * The vector of band data objects attached to the chart.
	 */
	protected Vector bands;

	/**
	 * The role manager.
	 */
	protected Roles roles;

	/**
	 * An event object that can be reused each time that a role change
	 * event is triggered.
	 */
	protected RoleEvent roleEvt;

	/**
	 * The data filter that connects us to the data source.
	 */
	protected DataFilterReadInterface dataFilter;

	/**
	 * The transformation that describes x = f(data) and y = f(data).
	 */
	protected TransformInterface transObj;

	/**
	 * Default values, such as the band opacity.
	 */
	protected ScatterDefaults defaults;

	/**
	 * The color ramp.
	 */
	protected ColorInterface clrRamp;
	
	/**
	 * The single use polygon for a group band.
	 */
	protected Polygon singleUsePolygon;

	/**
	 * A list of pending property changes. 
	 */
	protected PropertyList pendingProperties;

	/**
	 * A useful array.
	 */
	protected double []temp;

	/**
	 * Per-band state. upperIdx and lowerIdx are column indices set by build, or -1 for constant or
	 * absent edges. upperIobs and lowerIobs hold the indices of observations with non-NaN values,
	 * in category sort order. screenPts and turn form the cached outline and are reused only while
	 * valid is true.
	 */
	class BandData
	{
		public boolean 		valid;
		public boolean 	 	upperConst;
		public boolean 		lowerConst;
		public int 			upperIdx;
		public int 			lowerIdx;
		public int 			turn;
		public Object		upper;
		public Object		lower;
		public DynamicIntArray upperIobs;
		public DynamicIntArray lowerIobs;
		public Polygon 		screenPts;
		public boolean		fillBetween;
		public boolean		fillAbove;
		public boolean		fillBelow;
		public String   	bandLabel;    // "lower:upper"
		public String   	aboveBandLabel; // "upperFill_lower:upper"
		public String   	belowBandLabel; // "belowFill_lower:upper"
		
		public BandData(Object upper,
		                boolean upperConst,
		                Object lower,
		                boolean lowerConst)
		{
			this.upperConst = upperConst;
			this.lowerConst = lowerConst;
			lowerIdx = -1;
			upperIdx = -1;
			turn = -1;
			this.upper = upper;
			this.lower = lower;
			screenPts = null;
			valid = false;
			fillBetween = true;
			fillAbove = false;
			fillBelow = false;
			generateBandLabels();
		}
		
		public int getMaxPointCount()
		{
			int n = 0;

			if(upperIobs != null)
				n = Math.max(n, upperIobs.getNumberElements());
			if(lowerIobs != null)
				n = Math.max(n, lowerIobs.getNumberElements());
			// A constant edge is drawn with two points, so it counts as 2.
			if(upperConst)
				n = Math.max(n, 2);
			if(lowerConst)
				n = Math.max(n, 2);

			return n;
		}

		/**
		 * With only one edge set, the label is that edge alone. With neither set, the label is
		 * null and the fill labels then contain the text "null".
		 */
		public void generateBandLabels()
		{
			if (this.upper == null)
				bandLabel = this.lower == null ? null : this.lower.toString();
			else if (this.lower == null)
				bandLabel = this.upper == null ? null : this.upper.toString();
			else
				bandLabel = this.lower.toString() + ":" + this.upper.toString();
			aboveBandLabel = "upperFill_" + bandLabel;
			belowBandLabel = "belowFill_" + bandLabel;
		}

		public void setUpper(Object upper)
		{
			this.upper = upper;
			generateBandLabels();
		}

		public void setLower(Object lower)
		{
			this.lower = lower;
			generateBandLabels();
		}
	}
	
	/**
	 * The sort order of the category variable.
	 */
	protected Object catSortOrder = RoleInterface.ROLE_SORT_ASCENDING;

	/**
	 * Is the data sorted.
	 */
	protected boolean catValuesSorted = false;

	/**
	 * The sorted index list of observations.  This is used so that
	 * each time that we rebuild/draw the band chart, we don't need
	 * to rebuild the sort and instead can access the observations
	 * in the appropriate order.
	 */
	protected int []sortedIndexList = null;
	
	/**
	 * Is the a filled band or just a line
	 */
	protected boolean filledBands = false;

	
	/**
	 * The y minimum applied to filling bounds.
	 */
	protected double yMin;

	/**
	 * The y maximum applied to fill bounds
	 */
	protected double yMax;

	/**
	 * The BandChart constructor.
	 * @param transIn	The transformation object.
	 */
	public BandChart(TransformInterface transIn)
	{
		singleUse = false;
		defaults = new ScatterDefaults();
		// temp receives the projected x, y and z of each point.
		temp = new double[3];
		xBoundsAreExternal = false;
		yBoundsAreExternal = false;
		visible = true;
		rebuildRequired = false;
		redrawRequired = false;
		// NaN marks each range as not yet computed, so the first data value sets it.
		catMin = catMax = respMin = respMax = Double.NaN;
		categoryVariable = null;
		dataFilter = null;
		clrRamp = null;
		singleColor = null;
		defaultColor = null;
		singleUsePolygon = null;
		pendingProperties = null;
		roleEvt = new RoleEvent();
		roles = Roles.getInstance(null);
		bands = new Vector();
		this.transObj = transIn;
	}

	/**
	 * The BandChart constructor without a transformation object.
	 */
	public BandChart()
	{
		this(null);
	}

	/**	
	 * A utility function for comparing two objects.
	 * @return	True if the objects are non-null and equal, otherwise false.
	 * @param o1	The first object.
	 * @param o2	The second object.
	 */
	protected boolean isEqual(Object o1, Object o2)
	{
		// Two nulls do not count as equal, so an unset variable never matches an unset category.
		if(o1 == null || o2 == null)
			return false;
		return o1.equals(o2);
	}

	/**
	 * Parse a string returning any integer suffix parts of that string.
	 */
	protected String getIntegerSuffix(String s)
	{
		int idx;
		String out = null;

		if(s == null || s.length() <= 0)
			return null;

		for(idx = s.length() - 1; idx >= 0 && Character.isDigit(s.charAt(idx)); idx--)
			;
		if(idx < 0)
			return s;
		out = s.substring(idx);

		return out;
	}

	/**
	 * Convert a string to an integer.
	 * @param in The string to convert.
	 * @param defaultValue	The default value in case the conversion 
	 * 						is not possible.
	 * @return	The value from the string or the default value if the 
	 * 			conversion is not possible.
	 */
	protected int stringToInt(String in, int defaultValue)
	{
		int out;

		out = defaultValue;
		try
		{
			out = Integer.parseInt(in);
		}
		catch(NumberFormatException e)
		{
			out = defaultValue;
		}

		return out;
	}

	/**
	 * Translate a Number containing a column index to an Object reference
	 * for the associated variable id.
	 * @param variableId The variable id or column index.
	 * @param allowIndex	Allow column index as version of name.
	 * @return 	The variable id, or null if it could not be found.
	 */
	protected Object 
	getVariableId(Object variableId, boolean allowIndex)
	{
		int i, nVars;
		Object out = variableId;

		// A Number is taken as a column position only when allowIndex is set. A position out of
		// range, or no data filter, gives null.
		if(
			allowIndex && 
			variableId != null && variableId instanceof Number
		  )
		{
			if(dataFilter == null)
				return null;
			nVars = dataFilter.getNumberVariables();
			i = ((Number)variableId).intValue();
			if(i < 0 || i >= nVars)
				return null;
			out = dataFilter.getVariableId(i);
		}

		return out;
	}

	/**
	 * Get the baseline slope.
	 * @return The slope or 0.0 if no value is set.
	 */
	protected double getBaseLineSlope()
	{
		if(baseLineValue != null && baseLineValue instanceof double [])
			return (((double [])baseLineValue) [0]);
		return 0.0;
	}

	/**
	 * Use the minimum value and slope.
	 * @return The intercept value.
	 */
	protected double getBaseLineIntercept()
	{
		// Without a base line the intercept falls back to the lowest response value. An
		// unrecognised stored type gives NaN.
		if(baseLineValue == null)
			return respMin;
		if(baseLineValue instanceof Number)
			return ((Number)baseLineValue).doubleValue();
		if(baseLineValue instanceof double [])
			return (((double [])baseLineValue) [1]);
		return Double.NaN;
	}

	/**
	 * Get the BandData object store in the nth role.
	 * @param idx The index.
	 * @return The BandData object at that index.
	 */
	protected BandData getBandData(int idx)
	{
		if(bands == null)
			return null;
		if(idx < 0 || idx >= bands.size())
			return null;
		return (BandData)bands.elementAt(idx);
	}

	/**
	 * Determine of the variable is used in one of our bands as an 
	 * upper or lower band component.
	 * @param id 	The variable to test for.
	 * @param upper True indicates we are testing for the upper
	 * 				role component, false indicates that we are
	 * 				testing for the lower band's component and null
	 * 				indicates that we do not care if it is upper
	 * 				or lower.
	 * @return	The numerical index for the band slice that the
	 * 			variable was found in or -1 if it was not found.
	 */
	protected int isOurBandVariable(Object id, Boolean upper)
	{
		int i, n;
		BandData bd;

		n = getNumberBands();
		if(id == null || bands == null || dataFilter == null)
			return -1;
		if((id = dataFilter.getExactVariableId(id)) == null)
			return -1;
		for(i = 0; i < n; i++)
		{
			if((bd = getBandData(i)) == null)
				continue;
			if(
				bd.upper != null &&
				id.equals(bd.upper) && 
				(upper == null || upper.booleanValue())	
			  )
				return i;
			if(
				bd.lower != null &&
				id.equals(bd.lower) &&
				(upper == null || !upper.booleanValue())
			  )
				return i;
		}
		return -1;
	}

	/**
	 * Get the first empty slot in our band list or -1 if no such
	 * slot exists.  This is use for adding new role components for 
	 * the ROLE_UPPER_BAND or ROLE_LOWER_BAND roles.
	 * @return 	The index to the empty slot or -1 if it could not
	 * 			be found.
	 */
	protected int getFirstEmptyBand(boolean findEmptyLower)
	{
		int i, n;
		BandData bd;

		n = getNumberBands();
		if(bands == null)
			return -1;
		for(i = 0; i < n; i++)
		{
			if((bd = getBandData(i)) == null)
				continue;
			if(findEmptyLower && bd.lower == null)
				return i;
			if(!findEmptyLower && bd.upper == null)
				return i;
		}
		return -1;
	}

	/**
	 * Remove the variables assigned to a band role.
	 * @param	variableId	The variable to remove from that role.  If
	 * 						null, then the components of that role are
	 * 						cleared.
	 * @param irole	The role to be removed.
	 * @return	True if something was removed.
	 */
	protected boolean removeBandRole(Object variableId, int irole)
	{
		boolean found = false;
		int n = 0;
		Object oldVar = null;
		BandData bd = null;
		
		if(bands != null && (n = bands.size()) > 0)
		{
			Object exactId = (dataFilter == null ? variableId : dataFilter.getExactVariableId(variableId));
			variableId = (exactId == null && variableId instanceof Number ? variableId : exactId);
			// The loop runs backwards so removeElementAt(i) does not shift bands that have not
			// been visited yet.
			for(int i = n - 1; i >= 0; i--)
			{
				if((bd = getBandData(i)) == null)
					continue;
				switch(irole)
				{
					// For the band role (54 from getRoleIntValue) both edges are cleared. The
					// upper role (56) clears only the upper edge and the lower role (57) only the
					// lower edge.
					case RoleInterface.ROLE_BAND_ENUM:
					case RoleInterface.ROLE_UPPER_BAND_ENUM:
					case RoleInterface.ROLE_LOWER_BAND_ENUM:
						if(
							(irole == RoleInterface.ROLE_BAND_ENUM || irole == RoleInterface.ROLE_UPPER_BAND_ENUM) && 
							bd.upper != null && 
							(variableId == null || variableId.equals(bd.upper))
						  )
						{
							if(oldVar == null)
								oldVar = bd.upper;
							bd.setUpper(null);
							if(variableId != null)
								found = true;
						}
						if(
							(irole == RoleInterface.ROLE_BAND_ENUM || irole == RoleInterface.ROLE_LOWER_BAND_ENUM) &&
							bd.lower != null &&
							(variableId == null || variableId.equals(bd.lower))
						  )
						{
							if(oldVar == null)
								oldVar = bd.lower;
							bd.setLower(null);
							if(variableId != null)
								found = true;
						}
						// A band left with neither edge is dropped from the list.
						if(bd.upper == null && bd.lower == null)
							bands.removeElementAt(i);
						break;
					default:
						break;
				}
				// With a named variable the loop stops at its first match. With null every band is
				// cleared, but found stays false, so the method returns false and no role event is
				// thrown.
				if(found)
					break;
			}
			if(!found)
				return false;
			if(bd != null)
				bd.valid = false;
			// The response range is reset so the next build recomputes it.
			respMax = respMin = Double.NaN;
			rebuildRequired = true;
			if(roles != null && roleEvt != null)
			{
				roleEvt.type = RoleEvent.REMOVE_ROLE;
				roleEvt.role = RoleInterface.ROLE_Y_ENUM;
				roleEvt.isAdjusting = false;
				roleEvt.rangeChangeEvent = true;
				roleEvt.newValue = null;
				roleEvt.oldValue = oldVar;
				roleEvt.source = this;
				roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
				roleEvt.target = null;
				roles.throwRoleEvent(roleEvt);
			}
			return true;
		}
		return false;
	}

	/**
	 * Update the minimum and maximum response values.  When the value
	 * is a Double.NaN, the minimum and maximum are not updates.  This
	 * simplifies the calling semantics for updating the boundaries.
	 * @param d	The double value to check or Double.NaN.
	 */
	protected void updateBandMinMax(double d)
	{
		if(Double.isNaN(d))
			return;
		// NaN bounds mean nothing has been seen yet, so the first real value sets both bounds.
		if(Double.isNaN(respMin) || d < respMin)
			respMin = d;
		if(Double.isNaN(respMax) || d > respMax)
			respMax = d;
	}

	/**
	 * Store information about the index of valid upper and lower
	 * values.  Also update respMin and respMax with the values.
	 * @param bd	The band data object.
	 * @param iobs	The observation index.
	 * @param xVal 	The X value at this observation.
	 */
	protected void getAndStoreBandValue(BandData bd, int iobs, double xVal)
	{
		double d;

		if(bd == null)
			return;

		/*
		 * Get the upper band values and update the minimum and maximum
		 * response values and the index of valid values.
		 */
		if(bd.upperIdx >= 0)
		{
			// Only observations with a non-NaN edge value are listed. Missing values are skipped,
			// and the outline joins the listed points on either side.
			d = dataFilter.getNumericValue(bd.upperIdx, iobs);
			if(!Double.isNaN(d))
			{
				bd.upperIobs.add(iobs);
			}
		}
		else if(bd.upperConst && bd.upper != null)
			d = ((Number)bd.upper).doubleValue();
		else
			d = Double.NaN;
		// A NaN leaves the response range unchanged. A constant edge adds its value at every
		// visited observation, which has the same effect as adding it once.
		updateBandMinMax(d);

		if(bd.lowerIdx >= 0)
		{
			d = dataFilter.getNumericValue(bd.lowerIdx, iobs);
			if(!Double.isNaN(d))
			{
				bd.lowerIobs.add(iobs);
			}
		}
		else if(bd.lowerConst && bd.lower != null)
			d = ((Number)bd.lower).doubleValue();
		else
			d = Double.NaN;
		updateBandMinMax(d);
	}

	/**
	 * Convert to a role integer value if possible or -1.
	 */
	protected int getRoleIntValue(Object role)
	{
		if(role == null)
			return -1;
		// Numbers pass through unchanged, so numeric roles must already use the values returned
		// for names: 24 for the category, 54 for the band, 56 for the upper band and 57 for the
		// lower band.
		if(role instanceof Number)
			return ((Number)role).intValue();
		if(!(role instanceof String))
			return -1;

		String s = (String)role;
		// A String matches either the localized role name or a fixed English alias, ignoring case.
		// Anything else gives -1.
		if(
			roles.equalsRoleNLSName("ROLE_X", s) ||
			s.equalsIgnoreCase("CATEGORY") ||
			s.equalsIgnoreCase("INDEPENDENT") ||
			s.equalsIgnoreCase("X") ||
			s.equalsIgnoreCase("HORIZONTAL")
		  )
			return 24;

		if(
			roles.equalsRoleNLSName("ROLE_BAND", s) ||
			s.equalsIgnoreCase("BAND")
		)
			return 54;

		if(
			roles.equalsRoleNLSName("ROLE_UPPER_BAND", s) ||
			s.equalsIgnoreCase("UPPER BAND")
		)
			return 56;

		if(
			roles.equalsRoleNLSName("ROLE_LOWER_BAND", s) ||
			s.equalsIgnoreCase("LOWER BAND")
		)
			return 57;

		return -1;
	}

	/**
	 * Build the polygon associated with the band and store it in the
	 * BandData object or the single use value.
	 * @param bd	The band data with the vector of the observation numbers
	 * 				that are valid for that role.
	 * @param xVarIdx	The index to the X variable.
	 * @param iLeft		The left most screen pixel for the X values.
	 * @param iBottom	The bottom most screen pixel for the Y values.
	 * @param iRight	The right most screen pixel for the X values.
	 * @return 	The turn point or -1 if nothing was built.   The turn
	 * 			point is the number of points of the first band edge;
	 * 			the second edge follows it in reverse order.
	 */
	protected int
	getBandPolygon(
		BandData bd, 
		int xVarIdx,
		int iLeft,
		int iBottom,
		int iRight
	  )
	{
		boolean pointsLoaded = false, curBandIsLower = false;
		int i, iy, ixLeft, ixRight, iPoint, idx;
		int turn = -1, yVarIdx = -1, nPoints = 0;
		double x, y;
		double d = respMin;
		Polygon poly = null;
		int []iobsValues = null;

		if(bd == null || xVarIdx < 0)
			return -1;

		/*
		 * Build a polygon for this band.  In order to reuse
		 * the band, we need to validate the band as well as
		 * the polygon.  Only then, should we return the turn
		 * point, 
		 */
		if(singleUse)
		{
			if(singleUsePolygon == null)
				poly = singleUsePolygon = new Polygon();
			else
				poly = singleUsePolygon;
		}
		else if(bd.screenPts == null)
			poly = bd.screenPts = new Polygon();
		else
		{
			// A cached outline is returned unchanged until build or invalidateBands clears valid.
			// The singleUse polygon is shared by all bands, so it is always rebuilt.
			if(bd.valid)
				return	bd.turn;
			poly = bd.screenPts;
		}
		if(poly == null)
			return -1;
		poly.reset();

		/*
		 * Begin with the upper band when it has points, otherwise with
		 * the lower band, then do the other one.
		 */
		for(i = 0; i < 2; i++)
		{
			boolean c;

			// The first pass takes the upper edge when it has points, otherwise the lower edge.
			// The second pass takes the other edge. A band with a constant upper edge therefore
			// starts with its lower points, and fill() depends on that order.
			switch(i)
			{
				case 0:
					if(bd.upperIobs != null && (nPoints = 
							bd.upperIobs.getNumberElements()) > 0)
					{
						curBandIsLower = false;
					}
					else
					{
						curBandIsLower = true;
					}
					break;
				default:
					curBandIsLower = !curBandIsLower;
					break;
			}
			if(curBandIsLower)
			{
				c = bd.lowerConst;
				iobsValues = (bd.lowerIobs != null &&
								(nPoints = 
									bd.lowerIobs.getNumberElements()) > 0) ?
									bd.lowerIobs.getElements() : null;
				nPoints = (iobsValues == null ? 0 : bd.lowerIobs.getNumberElements());
				yVarIdx = bd.lowerIdx;
			}
			else
			{
				c = bd.upperConst;
				iobsValues = (bd.upperIobs != null &&
								(nPoints = 
									bd.upperIobs.getNumberElements()) > 0) ?
									bd.upperIobs.getElements() : null;
				nPoints = (iobsValues == null ? 0 : bd.upperIobs.getNumberElements());
				yVarIdx = bd.upperIdx;
			}
			if(c)
			{
				if(curBandIsLower)
					d = ((Number)bd.lower).doubleValue();
				else
					d = ((Number)bd.upper).doubleValue();
			}
				
			if(iobsValues != null && nPoints > 0)
			{
				/*
				 * Convert a list of points forwards or backwards.  This
				 * makes for continuous closed shapes with straight line
				 * edges between them. 
				 */
				for(iPoint = 0; iPoint < nPoints; iPoint++)
				{
					// The second edge is walked backwards so the outline goes out along one edge
					// and back along the other. Upper points A,B,C then lower points D,E,F give
					// the closed ring A,B,C,F,E,D.
					if(pointsLoaded)
						idx = nPoints - iPoint - 1;
					else
						idx = iPoint;
					x = dataFilter.getNumericValue(xVarIdx, iobsValues[idx]);
					y = dataFilter.getNumericValue(yVarIdx, iobsValues[idx]);

					transObj.project(x, y, 0.0, temp);
					poly.addPoint((int)temp[0], (int)temp[1]);
				}
				if(poly.npoints > 0)
				{
					if(!pointsLoaded)
					{
						// turn is the number of points from the first edge. With 3 upper points
						// and a constant lower edge, turn is 3 and the polygon has 5 points.
						turn = poly.npoints;
						if(poly == bd.screenPts)
							bd.turn = turn;
					}
					pointsLoaded = true;
				}		
			}
			else
			{
				/*
				 * Constant value band, or the bottom edge when there are
				 * no values.
				 */
				if(pointsLoaded)
				{
					// A constant or empty second edge takes its x range from the first and last
					// points already loaded, so its horizontal segment spans exactly the data
					// edge. It is added right to left to close the ring.
					turn = poly.npoints;
					if(poly == bd.screenPts)
						bd.turn = turn;
					ixLeft = poly.xpoints[0];
					ixRight = poly.xpoints[poly.npoints - 1];
				}
				else
				{
					// When no edge is loaded yet, the horizontal edge spans the whole category
					// range. If both edges are constant, this first edge leaves turn at -1 and the
					// second edge sets it to 2.
					ixLeft = iLeft;
					ixRight = iRight;
				}

				// A constant edge sits at the projected constant. A non-constant edge with no
				// valid values drops to iBottom, the screen y of respMin.
				if(c)
				{
					transObj.project(catMin, d, 0.0, temp);
					iy = (int)temp[1];
				}
				else
					iy = iBottom;
				poly.addPoint((pointsLoaded ? ixRight : ixLeft), iy);

				poly.addPoint((pointsLoaded ? ixLeft : ixRight), iy);
				pointsLoaded = true;
				
			}
		}
		// Only a band's own polygon is marked valid. The shared singleUse polygon is never cached.
		if(poly == bd.screenPts)
			bd.valid = true;
		return turn;
	}

	/**
	 * Fill the regions above and below a band's polygon, up to the
	 * y maximum and down to the y minimum.
	 * @param bd	The band.
	 * @param poly	The polygon that has been drawn.
	 * @param turn	The turn point.
	 * @param g		The graphics context.
	 * @param aboveFillColor	The color above the band or null.
	 * @param belowFillColor	The color below the band or null.
	 */
	protected void
	fill(
		BandData bd,
		Polygon poly,
		int turn,
		Graphics2D g,
		Color aboveFillColor,
		Color belowFillColor
	  )
	{
		int min, max, t2;
		int startUpper, endUpper, startLower, endLower, j;
		Color clr;

		double []out1,out2;
		// These are the screen y positions of yMin and yMax, used to extend the fills. A null
		// projection ends the fill without drawing.
		out1 = transObj.project(catMin,yMin,0,null);
		out2 = transObj.project(catMin,yMax,0,null);

		if(out1 == null || out2 == null)
		{
			return;
		}

		min = (int)out1[1];
		max = (int)out2[1];

		// The split follows getBandPolygon's order. With 3 lower points and a constant upper edge,
		// turn is 3 and npoints is 5. The upper edge is then indices 3..4, the lower edge 0..2,
		// and t2 is 2. In both branches t2 is the number of upper-edge points.
		if(bd.upperConst)
		{	
			//With a constant upper band, the upper edge follows the
			//turn point and the lower edge comes first.
			t2 = poly.npoints - turn;
			startUpper = turn;
			endUpper = poly.npoints;
			startLower = 0;
			endLower = turn;
		}
		else
		{
			// Otherwise the upper edge comes first at indices 0..turn-1 and the lower edge runs
			// from turn to npoints-1.
			t2 = turn;
			startUpper = 0;
			endUpper = turn;
			startLower = turn;
			endLower = poly.npoints;
		}

		if(bd.fillAbove)
		{
			Polygon p1 = new Polygon();
			
			
			//Copy the upper edge and close the polygon at the top.
			for(j = startUpper; j < endUpper; j++)
			{
				p1.addPoint(poly.xpoints[j],poly.ypoints[j]);
			}
			// The region is closed by going straight up to the yMax line from the last upper point
			// and back from the first one.
			p1.addPoint(poly.xpoints[endUpper-1],max);
			p1.addPoint(poly.xpoints[startUpper],max);
			
			if(aboveFillColor == null)
				clr = getBandColor(0);
			else
				clr = aboveFillColor;

			Band.draw(g,p1.xpoints,p1.ypoints,p1.npoints,t2,
					defaults.bandOpacity, clr);
		}
		if(bd.fillBelow)
		{
			Polygon p2 = new Polygon();

			for(j = startLower; j < endLower; j++)
			{
				p2.addPoint(poly.xpoints[j],poly.ypoints[j]);
			}
			// The same closing applies to the region below, going down to the yMin line.
			p2.addPoint(poly.xpoints[endLower-1],min);
			p2.addPoint(poly.xpoints[startLower],min);
			
			if(belowFillColor == null)
				clr = getBandColor(0);
			else
				clr = belowFillColor;

			Band.draw(g,p2.xpoints,p2.ypoints,p2.npoints,poly.npoints-t2,
					defaults.bandOpacity, clr);
		}
	}

	/**
	 * Get a color for a band.  There are four ways that the color
	 * can be returned.
	 * <ol>
	 * <li>By the singleColor value, when set.</li>
	 * <li>By the default color, when there is only one band and the
	 * bands are not filled.</li>
	 * <li>By the color ramp, when set.</li>
	 * <li>The default.</li>
	 * </ol>
	 * @return The color for the specified band.
	 */
	protected Color getBandColor(int idx)
	{
		Color out = Color.blue, single;

		if((single = getSingleColorValue()) != null)
			out = single;
		else if(bands.size() == 1 && defaultColor != null && !filledBands)
			out = defaultColor;
		else if(clrRamp != null)
			out = clrRamp.query(idx, true,null);

		return out;
	}

	/**
	 * Get the color that was set through setSingleColor or 
	 * Numbers.
	 * @return The color that represents the value or null if not
	 * understood.
	 */
	protected Color getSingleColorValue()
	{
		if(singleColor == null)
			return null;

		if(singleColor instanceof Color)
			return (Color)singleColor;

		// A numeric single color needs a ramp. Without one it yields null, and getBandColor moves
		// on to its next rule.
		if(singleColor instanceof Number && clrRamp != null)
			return clrRamp.query(((Number)singleColor).intValue(), true, null);

		return null;
	}

	/**
	 * Retrieve the value of a property.
	 * @param id	The property's numeric identifier.
	 * @return The value of the corresponding property.
	 */
	protected Object fetchProperty(int id)
	{
		Vector out = null;

		return out;
	}

	/**
	 * Set the value of a property.
	 * @param id	The numeric identifier of the property.
	 * @param value	The new value.
	 * @param execute	Execute the property (i.e. validate the ranges).
	 * @param verify	Verify that the property is supported.
	 * @return True if the property was set or is supported.
	 */
	protected boolean handleProperty(
		int id,
		Object value,
		boolean execute,
		boolean verify
	  )
	{
		if(!execute)
		{
			if(pendingProperties == null && 
				(pendingProperties = new PropertyList()) == null)
				return false;
		}
		return false;
	}

	/**
	 * Is a rebuild or a redraw required.
	 * @return True if a rebuild or a redraw is required else false.
	 */
	public boolean isRedrawRequired()
	{
		return rebuildRequired || redrawRequired;
	}

	/**
	 * Invalidate the bands so that their polygons are rebuilt.
	 */
	public void invalidateBands()
	{
		BandData bd;
		int i,n;

		n = getNumberBands();

		// In singleUse mode no per-band polygon is kept, so there is nothing to invalidate.
		if(singleUse)
			return;

		for(i = 0; i < n; i++)
		{
			if((bd = getBandData(i)) == null)
				continue;
			bd.valid = false;
		}
	}

	/**
	 * Get the category variable's id or null.
	 * @return The category variable.
	 */
	public Object getCategory()
	{
		return categoryVariable;
	}
	

	/**
	 * Set the category role.
	 * @param in The variable (or null) to assign to the role.
	 * @return True if the category variable has been set. Failure 
	 * indicates that there is no data source.
	 */
	public boolean setCategory(
		Object in 
	  )
	{
		Object oldVar = categoryVariable;

		// Clearing with null works even without a data source.
		if(in != null && dataFilter == null)
			return false;
		if(in != null)
			in = dataFilter.getExactVariableId(in);

		/*
		 * Okay to set the variable.
		 */

		categoryVariable = in;
		// build only widens catMin and catMax, so they are reset here for the new column.
		catMin = catMax = Double.NaN;
		setSortOrder(RoleInterface.ROLE_CATEGORY, RoleInterface.ROLE_SORT_ASCENDING);
		rebuildRequired = true;
		/*
		 * Throw an event about the category.
		 */
		if(roles != null && roleEvt != null)
		{
			roleEvt.type = RoleEvent.SET_ROLE;
			roleEvt.role = RoleInterface.ROLE_X_ENUM;
			roleEvt.isAdjusting = false;
			roleEvt.rangeChangeEvent = true;
			roleEvt.newValue = categoryVariable;
			roleEvt.oldValue = oldVar;
			roleEvt.source = this;
			roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
			roleEvt.target = null;
			roles.throwRoleEvent(roleEvt);
		}
		return true;
	}
	
	/**
	 * Get the band's coordinates.
	 * @return Always null.
	 */
	public Object getBand(
		Object id
	  )
	{
		return null;
	}

	/**
	 * Get the base line value, either a number or an array with
	 * the slope and the intercept.
	 */
	public Object getBaseLineValue()
	{
		double d[];

		if(baseLineValue == null || baseLineValue instanceof Number)
			return baseLineValue;
		// A new array is returned, so callers cannot alter the stored slope and intercept.
		if((d = new double[2]) == null)
			return null;

		d[0] = getBaseLineSlope();
		d[1] = getBaseLineIntercept();

		return d;
	}

	/**
	 * Removes the an existing band definition.
	 * @param id  The variable to remove.
	 * @return True if the removal was performed, else false.
	 */
	public boolean removeBand(
		Object id
	  )
	{
		boolean status;
		int i, n, type;
		Object o;

		status = true;
		type = Extract.getSourceType(id);
		n = Extract.getNumberItems(id, type);
		for(i = 0; i < n; i++)
		{
			if((o = Extract.getObject(id, i, type)) == null)
				continue;
			status = status & removeBandRole(o, 54);
		}

		return status;
	}

	/**
	 * Sets a band's variables.
	 * @param role	The role to associate the band with.
	 * @param ids   The band's variables. For upper and lower bands,
	 *              only the first variable is examined. For middle
	 *              bands, each consecutive pair of variables is
	 *              taken as upper and lower.
	 * @param add	If true, add to the list.
	 * @return True if the band was set.
	 */
	public boolean setBand(
		Object role,
		Object ids,
		boolean add
	  )
	{
		int count = 0, irole;
		Object varUpper = null, varLower = null;

		irole = getRoleIntValue(role);
		if(dataFilter == null)
			return false;

		int i, type;
		type = Extract.getSourceType(ids);
		count = Extract.getNumberItems(ids, type);

		boolean success;
		switch(irole)
		{
			case RoleInterface.ROLE_BAND_ENUM:
				if(count < 2)
					return false;
				success = true;
				// Consecutive ids pair up with overlap: ids a,b,c give upper a with lower b, then
				// upper b with lower c. The add flag is not passed on here, so each pair is
				// appended. The shared middle id passes the duplicate check because it is the
				// upper edge in one band and the lower edge in the other.
				for(i = 0; i < count - 1; i++)
				{
					varUpper = Extract.getObject(ids, i, type);
					varLower = Extract.getObject(ids, i + 1, type);

					success = setBand(varUpper, varLower, true, irole) &&
								success;
				}
				return success;
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
				if(count < 1)
					return false;
					
				varUpper = Extract.getObject(ids, 0, type);
				return	setBand(varUpper, varLower, add, irole);
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				if(count < 1)
					return false;

				varLower = Extract.getObject(ids, 0, type);
				return	setBand(varUpper, varLower, add, irole);
			default:
				return false;
		}
	}

	/**
	 * Sets a band's variables.
	 * @param varUpper The upper variable or constant.
	 * @param varLower The lower variable or constant.
	 * @param add If true, add to the list.
	 * @param irole The role to be set.
	 */
	protected boolean setBand(
		Object varUpper,
		Object varLower,
		boolean add,
		int irole
	  )
	{
		int idx;
		Object temp;
		BandData bd = null;
		boolean varUpperIsNumber = false, varLowerIsNumber = false;
		
		if(dataFilter == null)
			return false;

		// An id is looked up as a variable first. Only a Number that is not found as a variable is
		// kept as a constant edge.
		if((temp = dataFilter.getExactVariableId(varUpper)) == null &&
				varUpper != null && varUpper instanceof Number)
		{
			temp = varUpper;
			varUpperIsNumber = true;
		}
		varUpper = temp;

		if((temp = dataFilter.getExactVariableId(varLower)) == null &&
				varLower != null && varLower instanceof Number)
		{
			temp = varLower;
			varLowerIsNumber = true;
		}
		varLower = temp;

		// Without add, every existing component of this role is cleared first, so the new one
		// replaces them.
		if(!add)
			removeBandRole(null, irole);

		// A variable may be the upper edge of one band and the lower edge of another, but it may
		// not be the same edge twice.
		if(
			isOurBandVariable(varUpper, new Boolean(true)) >= 0 ||
			isOurBandVariable(varLower, new Boolean(false)) >= 0
		  )
		{
			/* 
			 * Error trying to duplicates roles
			 */
			return false;
		}

		/*
		 * Now add the band object.
		 */
		switch(irole)
		{
			case RoleInterface.ROLE_BAND_ENUM:
				if(varUpper == null || varUpper == null)
					return false;
				bands.addElement(new BandData(varUpper, varUpperIsNumber,
					varLower, varLowerIsNumber));
				break;
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
				if(varUpper == null)
					return false;
				// Upper and lower roles fill the first band that is missing that edge before
				// creating a new half band.
				if((idx = getFirstEmptyBand(false)) >= 0)
					bd = getBandData(idx);
				if(bd != null)
				{
					bd.setUpper(varUpper);
					bd.upperConst = varUpperIsNumber;
				}
				else
				{
					bands.addElement(new BandData(varUpper, varUpperIsNumber,
						null, false));
				}
				break;
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				if(varLower == null)
					return false;
				if((idx = getFirstEmptyBand(true)) >= 0)
					bd = getBandData(idx);
				if(bd != null)
				{
					bd.setLower(varLower);
					bd.lowerConst = varLowerIsNumber;
				}
				else
				{
					bands.addElement(new BandData(null, false,
						varLower, varLowerIsNumber));
				}
				break;
			default:
				break;
		}
		if(bd != null)
			bd.valid = false;
		if(roles != null && roleEvt != null)
		{
			roleEvt.type = RoleEvent.SET_ROLE;
			roleEvt.role = irole;
			roleEvt.isAdjusting = false;
			roleEvt.rangeChangeEvent = true;
			Object [] vars = new Object[2];
			vars[0] = varUpper;
			vars[1] = varLower;
			roleEvt.newValue	= vars;
			roleEvt.source = this;
			roleEvt.dataSource = dataFilter.getSource();
			roleEvt.target = null;
			roles.throwRoleEvent(roleEvt);
		}
		rebuildRequired = true;
		respMax = respMin = Double.NaN;

		return true;
	}

	/**
	 * Set the base line value.
	 * @param base A number for a horizontal base line, or two numbers
	 * 		with the slope and the intercept.
	 * @return True if the baseline value was assigned.
	 */
	public boolean setBaseLineValue(
		Object base
	  )
	{
		int n, type;
		double d, temp[];

		if(base == null)
		{
			baseLineValue = null;
			return true;
		}
		type = Extract.getSourceType(base);
		n = Extract.getNumberItems(base, type);

		if(n <= 0)
			return false;
		// One item gives a horizontal line. Two or more items use the first two as slope and
		// intercept. Any NaN leaves the old value in place and returns false.
		switch(n)
		{
			case 1:
				d = Extract.getNumeric(base, 0, type);
				if(Double.isNaN(d))
					return false;
				baseLineValue = new Double(d);
				break;
			default:
				if((temp = new double[2]) == null)
					return false;
				d = Extract.getNumeric(base, 0, type);
				if(Double.isNaN(d))
					return false;
				temp[0] = d;

				d = Extract.getNumeric(base, 1, type);
				if(Double.isNaN(d))
					return false;
				temp[1] = d;
				baseLineValue = temp;
				break;
		}
		redrawRequired = true;

		return true;
	}

	/**
	 * Get the current color ramp object.
	 * @return The curRamp or null.
	 */
	public ColorInterface getColorRamp()
	{
		return clrRamp;
	}

	/**
	 * Set the current color ramp.
	 * @param ramp The color ramp to use for the plot.
	 * @return True if the ramp is a ColorInterface and was set.
	 */
	public boolean setColorRamp(
		Object ramp
	  )
	{
		if(!(ramp instanceof ColorInterface))
			return false;
		clrRamp = (ColorInterface)ramp;
		redrawRequired = true;
		return true;
	}

	/**
	 * Get the count of the number of bands.
	 * @return	The number of bands
	 */
	public int getNumberBands()
	{
		return (bands == null ? 0 : bands.size());
	}

	/**
	 * Determines if the given pixel location is inside the band
	 * specified by the given id.
	 * If a null is given as the id, then it is assumed the user has
	 * the intension of checking if the point is in ANY of the bands.
	 * @param id	The id of the band area to check.
	 * @param x 	The pixel location.
	 * @param y 	The pixel location.
	 * @return  	Returns the band number or -1 if it is not in
	 * 				a band. 
	 */
	public int isInsideBand(
		Object id, 
		int x, 
		int y
	  )
	{
		int num, start, end, xVarIdx, iBottom, iLeft, iRight;
		Polygon poly;
		BandData bd;

		/*
		 * Use our transform object to determine if the x and y
		 * position fits within one of the band polygons.  The
		 * polygons are cached in the BandData objects for reuse.
		 */

		if(transObj == null || temp == null)
			return -1;

		/*
		 * Get the starting and ending band locations for searching.
		 */
		if(id == null)
		{
			// A null id searches all bands. With no bands, end is -1 and the search ends at once.
			start = 0;
			end = getNumberBands() - 1;
		}
		else if(id instanceof Number)
			start = end = ((Number)id).intValue();
		else
			start = end = isOurBandVariable(id, null);

		if(end < start)
			return -1;

		/*
		 * We need to build our polygons for this one.  After we do
		 * this, then we'll be able to reuse the object for drawing.
		 */
		if((xVarIdx = dataFilter.getVariableIndex(categoryVariable)) < 0)
			return -1;
		transObj.project(catMin, respMin, 0.0, temp);
		iLeft = (int)temp[0];
		iBottom = (int)temp[1];
		transObj.project(catMax, respMax, 0.0, temp);
		iRight = (int)temp[0];

		// The first band in index order that contains the point wins. Polygons built here are
		// cached and reused by draw.
		for(num = start; num <= end; num++)
		{
			if((bd = getBandData(num)) == null)
				continue;

			/*
			 * Create the appropriate band polygon.  Note that
			 * the polygon may not be valid the first time that 
			 * the call is made.  The return value is the turn
			 * point or -1.
			 */
			if(getBandPolygon(bd, xVarIdx, iLeft, iBottom, iRight) <= 0)
				continue;
			
			poly = (singleUse ? singleUsePolygon : bd.screenPts);

			if(poly != null && poly.contains(x, y))
				return num;				
		}
		return -1;
	}

	/**
	 * Get the id of the single color if set.
	 * @return The single color, color ramp value or null if not set.
	 */
	public Object getSingleColor()
	{
		return singleColor;
	}

	/**
	 * Set the color property. Applies to all bands.
	 * @param color The color to associate with the entire plot.
	 * @return True if the color was set.
	 */
	public boolean setSingleColor(
		Object color
	  )
	{
		if(color == null)
			singleColor = null;
		else if(color instanceof Color)
			singleColor = (Color)color;
		else if(color instanceof Number)
			singleColor = new Integer(((Number)color).intValue());
		else if(color instanceof String)
			singleColor = ColorParse.getColorFromString((String)color);
		else
			return false;

		redrawRequired = true;

		return true;
	}

	/**
	 * Get the default color of the bands.
	 *
	 * @return The default color.
	 */
	public Color getDefaultColor()
	{
		return defaultColor;
	}

	/**
	 * Set the default color for the bands.  It is used when there
	 * is one band, no single color and the bands are not filled.
	 */
	public boolean
	setDefaultColor(
		Object defaultColorIn
	  )
	{
		if(defaultColorIn == null)
			defaultColor = null;
		else if(defaultColorIn instanceof Color)
			defaultColor = (Color)defaultColorIn;
		else if(defaultColorIn instanceof String)
			defaultColor = ColorParse.getColorFromString((String)defaultColorIn);
		else
			return false;

		redrawRequired = true;
		return true;
	}

	/**
	 * Is the band represented as a constant value.
	 * @param id The band number
	 * @return True if the band represents a constant.
	 */
	public boolean isConstantBand(
			Object id
		)
		{
			BandData bd;

			if(id == null)
				return false;

			if (id instanceof Number)
			{
				int idx=((Number)id).intValue();
				if(idx >= 0 && idx < getNumberBands())
				{
					bd = getBandData(idx);
					if (bd != null)
					{
						if (bd.lowerConst && bd.upperConst)
						{
							return true;
						}
					}
				}
			}
			return false;
		}
	
	/**
	 * How to fill the bands.
	 * @param band	The band, by index or label.
	 * @param fillOption	2 fills above the band, 3 fills below the
	 * 				band and 4 fills above the first and below the
	 * 				last band.
	 * @param fill	Fill or not.
	 */
	public boolean setBandFill(Object band, int fillOption, boolean fill)
	{
		BandData bd, bdLow, bdHigh;

		// Option 4 sets fillBelow on the band at the last index and fillAbove on band 0.
		if(fillOption == 4)
		{
			bdLow = getBandData(getNumberBands()-1);
			bdHigh = getBandData(0);
			if(bdLow == null || bdHigh == null)
				return false;
			bdLow.fillBelow = fill;
			bdHigh.fillAbove = fill;
			filledBands = fill;
			return true;
		}
		bd = getBandData(band);
		if(bd != null)
		{
			switch(fillOption)
			{
				case 2:
					bd.fillAbove = fill;
					filledBands = true;
					return true;
				case 3:
					bd.fillBelow = fill;
					filledBands = true;
					return true;
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * Find the band given by its index, by "lower:upper" or by one
	 * of its components.
	 * @param band	The band object to look for.
	 * @return	The band data or null.
	 */
	protected BandData getBandData(Object band)
	{
		int i, idx = -1, index = -1;
		String bandId;

		if(band == null)
			return null;
		if(band instanceof String)
		{
			bandId = band.toString();
			// The label form is "lower:upper", as built by generateBandLabels, split at the first
			// colon. "a:b" finds the band whose lower edge is a and upper edge is b.
			if((index = bandId.indexOf(":")) >= 0)
			{
				String lower = bandId.substring(0,index);
				String upper = bandId.substring(index+1);
				/*
				 * Match the lower and upper parts separately.
				 */
				for(i = 0; i < getNumberBands(); i++)
				{
					BandData bd = getBandData(i);
					if(compare(bd.upper, upper) && compare(bd.lower, lower))
					{
						idx = i;	
						break;
					}
				}
			}
			else
			{
				// Without a colon the string may match either edge. The first band in index order
				// wins.
				for(i = 0; i < getNumberBands(); i++)
				{
					BandData bd = getBandData(i);
  					if(compare(bd.upper, bandId) || compare(bd.lower, bandId))
					{
  						idx = i;	
						break;
	  				}
  				}
  			}
  		}
  		else if(band instanceof Number)
  			idx = ((Number)band).intValue();
		
  		if(idx >= 0 && idx < getNumberBands())
  			return getBandData(idx);
		return null;
	}

	/**
	 * Tries to match objects with a string.
	 * @param a	The object
	 * @param b	The string
	 * @return	True if they match.
	 */
	protected boolean compare(Object a, String b)
	{
		// Number edges are matched by numeric value, so constant 5 matches "5.0". An unparseable
		// string becomes NaN, which never matches. Null edges never match.
		if(a instanceof String)
			return StringCompare.compareTo(a.toString(), b) == 0;
		else if(a instanceof Number)
		{
			double dlower;
			try
			{
				dlower = Double.parseDouble(b);
			}
			catch(NumberFormatException x)
			{
				dlower = Double.NaN;
			}
			return ((Number)a).doubleValue() == dlower;
		}
		return false;
	}

	/**
	 * Get the bounding box for the data limits.
	 * @return	A six element double array with the xmin, ymin, zmin, xmax, ymax
	 * 			and zmax values as doubles.
	 */
	public double [] getBoundingBox()
	{
		double []out;

		out = new double[6];
		if(out == null)
			return null;

		// A pending rebuild runs first so the bounds are current. The z bounds are always 0.
		if(rebuildRequired)
			build(null);
		out[0] = catMin;
		out[1] = respMin;
		out[3] = catMax;
		out[4] = respMax;
		out[2] = 0;
		out[5] = 0;
		return out;
	}
	
	/**
	 * Get the pixel coordinate of the object.
	 * @return	Always null.
	 */
	public Rectangle getScreenArea()
	{
		return (Rectangle)null;
	}
	
	/**
	 * Get the transformation object.
	 * @return	The transformation object.
	 */
	public Object getTransformObject()
	{
		return transObj;
	}
	
	/**
	 * Set the minima and maxima for the object.
	 * @param xmin	The minimum x minimum (negative Inf)
	 * @param ymin	The minimum y minimum (negative Inf)
	 * @param zmin	The minimum z minimum (negative Inf)
	 * @param xmax	The maximum x maximum (Inf)
	 * @param ymax	The maximum y maximum (Inf)
	 * @param zmax	The maximum z maximum (Inf)
	 * @return	True if the limits were set.
	 */
	public boolean setBoundingBox(double xmin, double ymin, double zmin,
			double xmax, double ymax, double zmax)
	{
		catMin = xmin;
		catMax = xmax;
		respMin = ymin;
		respMax = ymax;
		// Bounds count as external only when both ends are numbers. A NaN end requests a rebuild
		// so the bounds are recomputed from the data.
		if(!Double.isNaN(catMin) && !Double.isNaN(catMax))
			xBoundsAreExternal = true;
		else
		{
			xBoundsAreExternal = false;
			rebuildRequired = true;
		}
		if(!Double.isNaN(respMin) && !Double.isNaN(respMax))
			yBoundsAreExternal = true;
		else
		{
			yBoundsAreExternal = false;
			rebuildRequired = true;
		}
		return true;
	}
	
	/**
	 * Set the rectangle for the renderer.  Not supported.
	 * @param xmin	The minimum x position (left)
	 * @param ymin	The minimum y position (top)
	 * @param width	The width
	 * @param height The height
	 * @return	Always false.
	 */
	public boolean setScreenArea(int xmin, int ymin, int width, int height)
	{
		return false;
	}
	
	/**
	 * Set the transformation object.
	 * @param transIn A TransformInterface object, or null.
	 * @return True if the transformation object was set.
	 */
	public boolean setTransformObject(Object transIn)
	{
		if(transIn == null)
		{
			transObj = (TransformInterface)null;
		}
		else
		{
			if(!(transIn instanceof TransformInterface))
				return false;
			transObj = (TransformInterface)transIn;
		}
		redrawRequired = true;
		return true;
	}
	
	/**
	 * Call applyPropertyChanges() with a null source.
	 * @return See applyPropertyChanges(Object)
	 */
	public boolean applyPropertyChanges()
	{
		return applyPropertyChanges(null);
	}

	/**
	 * Apply the pending property changes for the source.
	 * @return	True if there were pending changes
	 */
	public boolean applyPropertyChanges(Object source)
	{
		PropertyEvent pe;
		Vector v;
		int i, n;

		if(pendingProperties == null)
			return false;

		if((v = pendingProperties.getChangesBySource(source)) != null && v.size() > 0)
		{
			n = v.size();

			/*
			 * Loop through each property and apply it.
			 */
			for(i = 0; i < n; i++)
			{
				if((pe = (PropertyEvent)v.elementAt(i)) != null)
					handleProperty(pe.id, pe.value, true, false);
			}

			/*
			 * Remove all changes that have just been applied.
			 */
			pendingProperties.removeChangesBySource(source);

			/*
			 * Build the appropriate structure for any change.
			 */
			if(isRebuildRequired())
				build(null);

			return true;
		}
		
		return false;
	}
	
	/**
	 * Call cancelPropertyChanges(Object) with a null source.
	 */
	public void cancelPropertyChanges()
	{
		cancelPropertyChanges(null);
	}

	/**
	 * Cancel all pending property changes for this object.
	 */
	public void cancelPropertyChanges(Object source)
	{
		if(pendingProperties != null)
			pendingProperties.removeChangesBySource(source);
	}
	
	/**
	 * Same as getPendingChanges(null);
	 */
	public int [] getPendingChanges()
	{
		return getPendingChanges(null);
	}

	/**
	 * Return a sorted list of all the pending values.
	 * @return A sorted list of the pending property ids.
	 */
	public int [] getPendingChanges(Object source)
	{
		if(pendingProperties == null)
			return null;
		return pendingProperties.getPending(source);
	}
	
	/**
	 * Get the number of pending properties.
	 * @return	The number of pending properties.
	 */
	public int getNumberPendingProperties()
	{
		if(pendingProperties == null)
			return 0;
		return pendingProperties.getNumberPending(null);
	}
	
	/**
	 * Get the value associated with a property number.
	 * @param idx	The property number.
	 * @return	The value of the property at the given index
	 */
	public Object getPropertyValue(int idx)
	{
		return fetchProperty(idx);
	}
	
	/**
	 * Set the value for a property id.
	 * @param idx	The index to the property.
	 * @param value	The new value.
	 * @return	True if the property was set.
	 */
	public boolean setPropertyValue(int idx, Object value)
	{
		return handleProperty(idx, value, false, false);
	}
	
	/**
	 * Lets the user know if a property is supported by the properties
	 * object or interface.
	 * @param id	The identifier of the property to check.
	 * @return	True if the property is supported.
	 */
	public boolean isPropertySupported(int id)
	{
		return handleProperty(id, null, false, true);
	}
	
	/**
	 * Get if a property id is pending.  That means that it has not been applied to 
	 * this object yet.
	 * @param id Property id
	 * @return TRUE if the property is pending
	 */
	public boolean isPropertyPending(int id)
	{
		if(pendingProperties == null)
			return false;
		return pendingProperties.isPending(id);
	}
	
	/**
	 * Check to see if the property value is different from the default value.
	 * @param id	The property id.
	 * @return	Always true.
	 */
	public boolean hasUserSetValue(int id)
	{
		boolean rc;
		
		rc = true;
		
		return rc;
	}
	
	/**
	 * Create a polygon from the data and draw it directly to the context.
	 * @param p	The graphics context.
	 * @param	callHighlightDraw	Not used.
	 */
	public void draw(Object p, boolean callHighlightDraw)
	{
		BandData bd;
		Polygon poly;
		int o, n, xVarIdx = -1;
		int turn, iLeft, iRight, iBottom;
		Graphics2D g;
		Color clr1;

		/*
 		 * Nothing is drawn without a graphics context, transform or data.
 		 */
		n = getNumberBands();
		g = (p == null || !(p instanceof Graphics2D) ? null : (Graphics2D)p);
		poly = null;
		if(
			g == null ||
			transObj == null ||
			temp == null ||
			dataFilter == null
		  )
			return;
		/*
		 * Build the associated polygon
		 */
		transObj.project(catMin, respMin, 0.0, temp);
		// The screen extent of the data range gives the span for edges that have no points.
		iLeft = (int)temp[0];
		iBottom = (int)temp[1];
		transObj.project(catMax, respMax, 0.0, temp);
		iRight = (int)temp[0];
		xVarIdx = dataFilter.getVariableIndex(categoryVariable);
		// This index runs across all bands, so each drawn region takes the next ramp color. A band
		// that fills below, between and above uses colors 0, 1 and 2, and the next band starts at
		// 3.
		int bandColorIndex = 0;
		for(o = 0; o < n; o++)
		{
			if((bd = getBandData(o)) == null)
				continue;
			/*
			 * Create the appropriate band polygon.  Note that
			 * the polygon may not be valid the first time that 
			 * the call is made.  The return value is the turn
			 * point or -1.
			 */
			if((turn = getBandPolygon(bd, xVarIdx, iLeft, iBottom, iRight)) <= 0)
				continue;

			poly = (singleUse ? singleUsePolygon : bd.screenPts);
			
			// Figure out what colors to use for the band and any regions
			Color between = null;
			Color above = null;
			Color below = null;
			if (bd.fillBelow)
				below = getBandColor(bandColorIndex++);
			if (bd.fillBetween)
				between = getBandColor(bandColorIndex++);
			if (bd.fillAbove)
				above = getBandColor(bandColorIndex++);
			// Without a between color the band itself is drawn with color 0.
			clr1 = between == null ? getBandColor(0) : between;
			/*
			 * Draw with the default bands draw.
			 */
			Band.draw(g,poly.xpoints,poly.ypoints,poly.npoints,turn,
				defaults.bandOpacity, clr1);

			// Fill regions are drawn after the band, using the same polygon and turn.
			if (bd.fillAbove || bd.fillBelow)
				fill(bd, poly, turn, g, above, below);
		}
		// Only the redraw flag is cleared here. rebuildRequired stays set until build runs.
		redrawRequired = false;
	}
	
	/**
	 * Draws the highlight.  Does nothing.
	 * @param p The graphics object to draw on.
	 */
	public void drawHighlight(Object p)
	{
	}
	
	/**
	 * Get the properties of the band
	 * @return Properties of band (currently not implemented)
	 */
	public long getMasks()
	{
		return 0;
	}
	
	/**
	 * Get the opacity value of the band object.
	 * @return The opacity of the band object.
	 */
	public Object getOpacityValue()
	{
		return new Double(defaults.bandOpacity);
	}
	
	/**
	 * Is the renderer visible.
	 * @return	True if the renderer is visible, false otherwise.
	 */
	public boolean isVisible()
	{
		return visible;
	}
	

	/**
	 * Set the properties of a band object (currently not implemented).
	 * @param mask The bits to set.
	 * @param bits The values to set
	 */
	public long setMasks(long mask, long bits)
	{
		return 0;
	}
	
	/**
	 * Set the opacity value of the band object.
	 * @param newOpacity The opacity value from 0.0 - 1.0
	 */
	public boolean setOpacityValue(Object newOpacity)
	{
		if(
		  	newOpacity == null ||
			!(newOpacity instanceof Number)
		  )
			return false;

		double d;
		d = ((Number)newOpacity).doubleValue();
		if(Double.isNaN(d))
			return false;
		
		// The value is clamped to 0.0..1.0, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
		d = Math.max(Math.min(d, 1.0), 0.0);
		defaults.bandOpacity = d;
		redrawRequired = true;

		return true;
	}
		
	/**
	 * Set the visibility of the band
	 * @param viz The visibility to set.
	 */
	public void setVisible(boolean viz)
	{
		visible = viz;
		redrawRequired = true;
	}
	
	/**
	 * Add a role to the BandChart.
	 * @param variableId The variable to add.
	 * @param role	The role to add.
	 * @return True for success, false otherwise.
	 */
	public boolean addRole(Object variableId, Object role)
	{
		int irole;
		boolean allowIndex = true;
		
		if(role == null)
			return false;

		irole = getRoleIntValue(role);
		switch(irole)
		{
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				// Band roles keep a Number unchanged so it can become a constant edge. Other roles
				// read a Number as a column index.
				allowIndex = false;
				break;
			default:
				break;
		}
		variableId = getVariableId(variableId, allowIndex);
		
		switch(irole)
		{
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				return setBand(role, variableId, true);
			default:
				return setRole(variableId, role);
		}
	}
	
	/**
	 * Add a role listener.
	 * @param listener	The listener.
	 */
	public void addRoleListener(RoleListenerInterface listener)
	{
		if(roles == null)
			return;
		roles.addRoleListener(listener);
	}

	/**
	 * Retrieve the variables in effect for this role.
	 * @param role The role to check for variables.
	 * @return The variable or variables or null.
	 */
	public Object getAllVariables(Object role)
	{
		int n = getNumberBands(), i, irole;
		BandData bd;
		Object out = null;
		Vector v = null;

		irole = getRoleIntValue(role);
		switch(irole)
		{
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				if(
					n <= 0 ||
					(v = new Vector()) == null
				  )
					break;
				for(i = 0; i < n; i++)
				{
					if((bd = getBandData(i)) == null)
						continue;
					// Constant edges are left out and only variable ids are returned. If there are
					// none, the result is null.
					if(bd.upper != null && !bd.upperConst)
						v.addElement(bd.upper);
					if(bd.lower != null && !bd.lowerConst)
						v.addElement(bd.lower);
				}
				if(v.size() <= 0)
					break;
				out = v.toArray(); 
				break;
			default:
				out = getVariable(role);
				break;
		}
		return out;
	}
	
	/**
	 * Get the maximum allowed (or null) limit for the assigned role.
	 * @param role The role that has limit.
	 * @return Always null.
	 */
	public Object getLimit(Object role)
	{
		return (Object)null;
	}

	/**
	 * Get the maximum number of allowable variables for a role.
	 * @param role	The role to query.
	 * @return	The maximum number of assigned variables for the specified
	 * 			role or zero if the role is null.
	 */
	public int getMaxAllowed(Object role)
	{
		int irole;

		if(role == null)
	 		return 0;
		irole = getRoleIntValue(role);

		switch(irole)
		{
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				return 100;
			default:
				return 1;
		}
	}

	/**
	 * Find the role, if present for the input variable.
	 * @param variableId The variable to search for.
	 * @return The found role or null.
	 */
	public Object getRole(Object variableId)
	{
		int i;
		BandData bd;
		boolean allowIndex = true;
		
		variableId = getVariableId(variableId, allowIndex);
		if(variableId == null)
			return null;

		if(isEqual(variableId, categoryVariable))
			return roles.getRoleObject("ROLE_X");
	
		if((i = isOurBandVariable(variableId, null)) > -1)
		{
			if((bd = getBandData(i)) == null)
				return null;
			if(bd.upper != null && variableId.equals(bd.upper))
				return roles.getRoleObject("ROLE_UPPER_BAND");
			if(bd.lower != null && variableId.equals(bd.lower))
				return roles.getRoleObject("ROLE_LOWER_BAND");
		}
		return (Object)null;

	}
	
	/**
	 * Get the role value.
	 * @param role	The role object
	 * @param which	0 for the minimum, 1 for the maximum
	 * @return	The range value as a Double for the category role or
	 * 		the band roles.
	 */
	public Object getRoleValue(Object role, int which)
	{
		int irole;
		Object out = null;

		if(role == null)
			return null;
		irole = getRoleIntValue(role);

		// A pending rebuild runs first so the returned range reflects the current data.
		if(isRebuildRequired())
			build(new Boolean(true));
		switch(irole)
		{
			case RoleInterface.ROLE_CATEGORY_ENUM:
			case RoleInterface.ROLE_X_ENUM:
				if(which == 0)
					out = new Double(catMin);
				else if(which == 1)
					out = new Double(catMax);
				break;
			case RoleInterface.ROLE_RESPONSE_ENUM:
			case RoleInterface.ROLE_Y_ENUM:
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				if(which == 0)
					out = new Double(respMin);
				else if(which == 1)
					out = new Double(respMax);
				break;
			default:
				return null;
		}
		return out;
	}

	/**
	 * Get the sort order for a role.
	 * @param role The role to be queried for sort order.
	 * @return	Always null.
	 */
	public Object getSortOrder(Object role)
	{
		return null;
	}

	/**
	 * Get the list of roles that this object supports.
	 * @param	id	The (possible) id with the roles.
	 * @return The array of supported roles.
	 * @param discrete	Get supported roles for the discrete or continuous variable.
	 */
	public Object [] getSupportedRoles(Object id, boolean discrete)
	{
		Object [] o = null;
		o = new Object[3];
		o[0] = roles.getRoleObject("ROLE_X");
		o[1] = roles.getRoleObject("ROLE_LOWER_BAND");
		o[2] = roles.getRoleObject("ROLE_UPPER_BAND");

		return o;
	}
	/**
	 * Get the variable(s) associated with the role.
	 * @param role The role to check for variables.
	 * @return The variable or variables or null.
	 */
	public Object getVariable(Object role)
	{
		int idx, i, irole;
		BandData bd;
		String s;

		if(role == null)
			return null;
		irole = getRoleIntValue(role);
		switch(irole)
		{
			case RoleInterface.ROLE_CATEGORY_ENUM:
			case RoleInterface.ROLE_X_ENUM:
				return categoryVariable;
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				if(role instanceof String)
					s = (String)role;
				else
					s = null;
				// Only a String role can carry a band number. Any other role gives a null suffix,
				// so band 0 is used.
				idx = stringToInt(getIntegerSuffix(s), 0);
				if(bands == null || idx < 0 || idx >= bands.size())
					return null;
				if((bd = getBandData(idx)) == null)
					return null;
				switch(irole)
				{
					case RoleInterface.ROLE_BAND_ENUM:
						/*
						 * Make an object array.
						 */
						i = 0;
						if(bd.upper != null && !bd.upperConst)
							i++;
						if(bd.lower != null && !bd.lowerConst)
							i++;
						if(i <= 0)
							return null;
						Object [] o;
						if((o = new Object[i]) == null)
							return null;
						i = 0;
						if(bd.upper != null && !bd.upperConst)
							o[i++] = bd.upper;
						if(bd.lower != null && !bd.lowerConst)
							o[i++] = bd.lower;

						return o;
					case RoleInterface.ROLE_UPPER_BAND_ENUM:
						if(bd.upper != null && !bd.upperConst)
							return bd.upper;
						return null;
					case RoleInterface.ROLE_LOWER_BAND_ENUM:
						if(bd.lower != null && !bd.lowerConst)
							return bd.lower;
						return null;
				}
				break;
			default:
				break;
		}
		return null;
	}

	/**
	 * Is the role discrete.
	 * @param role The role to be checked for discreteness.
	 * @return Always false.
	 */
	public boolean isDiscrete(Object role)
	{
		return false;
	}

	/**
	 * Remove the specified role from the object
	 * @param	variableId	The variable to remove from that role.
	 * @param role	The role to remove.
	 */
	public boolean removeRole(Object variableId, Object role)
	{
		boolean status = false;
		boolean allowIndex = true;
		int irole;

		/*
		 * Get the role id.
		 */
		if(variableId == null || role == null)
			return false;
		irole = getRoleIntValue(role);
		switch(irole)
		{
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				allowIndex = false;
				break;
			default:
				break;
		}
		/*
		 * Get the variable id.
		 */
		variableId = getVariableId(variableId, allowIndex);

		/*
		 * Remove the variable from the corresponding role.
		 */
		switch(irole)
		{
			case RoleInterface.ROLE_CATEGORY_ENUM:
			case RoleInterface.ROLE_X_ENUM:
				status = setCategory(null);
				break;
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				status = removeBandRole(variableId, irole);
				break;
		}
		return status;
	}

	/**
	 * Remove a role listener.
	 * @param listener	The listener.
	 */
	public void removeRoleListener(RoleListenerInterface listener)
	{
		if(roles == null)
			return;
		roles.removeRoleListener(listener);
	}
	
	/**
	 * Set the discreteness of the role.  Not supported.
	 * @param role The role.
	 * @param discrete Is the role discrete or not
	 * @return Always false.
	 */
	public boolean setDiscrete(Object role, boolean discrete)
	{
		return false;
	}

	/**
	 * Set the maximum allowed (or null) limit for the assigned role.
	 * @param role The role that has the limit.
	 * @param value The value of the limit.
	 */
	public boolean setLimit(Object role, Object value)
	{
		return false;
	}
		
	/**
	 * Sets role(s) using the given name or Integer.
	 * @param variableId The variable id
	 * @param role The role to apply the name to, replaces previous assigments.
	 * @return True if the assignment was a success, otherwise false.
	 */
	public boolean setRole(Object variableId, Object role)
	{
		boolean add = false;
		boolean status = false;
		int irole;
		boolean allowIndex = true;
		/*
		 * Get the role id.
		 */
		if(variableId == null || role == null)
			return false;
		irole = getRoleIntValue(role);

		switch(irole)
		{
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				allowIndex = false;
				break;
		}
		/*
		 * Get the variable id.
		 */
		variableId = getVariableId(variableId, allowIndex);

		/*
		 * Okay, let's assign the variable to the corresponding
		 * role.
		 */
		switch(irole)
		{
			case RoleInterface.ROLE_CATEGORY_ENUM:
			case RoleInterface.ROLE_X_ENUM:
				status = setCategory(variableId);
				break;
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				/*
				 * For the upper or lower band role, add to an existing
				 * band when one has an empty slot for that component.
				 */
				switch(irole)
				{
					// When no band is missing an upper edge, add stays false and setBand clears
					// all upper edges before assigning this one.
					case RoleInterface.ROLE_UPPER_BAND_ENUM:
						/*
						 * Find the first empty upper slot.
						 */
						if(getFirstEmptyBand(false) >= 0)
							add = true;
						break;
					case RoleInterface.ROLE_LOWER_BAND_ENUM:
						/*
						 * Find the first empty lower slot.
						 */
						if(getFirstEmptyBand(true) >= 0)
							add = true;
						break;
					default:
						break;
				}
				status = setBand(role, variableId, add);
				break;
		}
		return status;
	}
	
	/**
	 * Set the sort order.
	 * @param role	The role id
	 * @param order The sort order.
	 * @return	True or false if the assignment was a success.
	 */
	public boolean setSortOrder(Object role, Object order)
	{
		int irole;

		if(role == null || order == null)
			return false;

		irole = getRoleIntValue(role);

		switch(irole)
		{
			case RoleInterface.ROLE_CATEGORY_ENUM:
				if(
					order instanceof Number
				  )
				{
					switch(((Number)order).intValue())
					{
						case 1:
							catSortOrder = order;
							catValuesSorted =  false;
							return true;
						default:
							break;
					}
				}
				return false;
			default:
				break;
		}
		return false;
	}
	
	/**
	 * If the role supports multiple assignments.
	 * @param role	The role to check.
	 * @return	True when multiple assignments are acceptable.
	 */
	public boolean supportsMultipleAssignments(Object role)
	{
		int irole;

		if(role == null)
			return true;

		irole = getRoleIntValue(role);
		switch(irole)
		{
			case RoleInterface.ROLE_BAND_ENUM:
			case RoleInterface.ROLE_UPPER_BAND_ENUM:
			case RoleInterface.ROLE_LOWER_BAND_ENUM:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Retrieve any names, ids, and other layer information.
	 * @return Always null.
	 */
	public Object [] getDataIds()
	{
		return (Object [])null;
	}
	
	/**
	 * Get the data source.
	 * @return The data source or null.
	 */
	public Object getDataSource()
	{
		return getDataSource(null);
	}
	
	/**
	 * Get the source data object.
	 * @return The source data object or null.
	 */
	public Object getDataSource(Object id)
	{
		if(dataFilter == null)
			return null;
		return dataFilter.getSource();
	}

	/**
	 * Set the data source.
	 * @param source The data filter or a source that a filter can be made for.
	 * @param id	The id of the source.
	 * @return True if the data source was accepted.
	 */
	public boolean setDataSource(Object source, Object id)
	{
		if(source == null)
			dataFilter = null;
		else if(source instanceof DataFilterReadInterface)
			dataFilter = (DataFilterReadInterface)source;
		else
		{
			DataFilterReadInterface dfri;
			if((dfri = FilterFactory.getDataSourceFilter(source)) == null)
				return false;
			dataFilter = dfri;
		}

		respMax = respMin = Double.NaN;
		catMax = catMin = Double.NaN;
		catValuesSorted = false;
		rebuildRequired = true;

		return true;
	}

	/**
	 * Set the data source.
	 * @param source The data source.
	 * @return True if the data source was accepted.
	 */
	public boolean setDataSource(Object source)
	{
		return setDataSource(source,null);
	}
	
	/**
	 * Get the supported variables and all possible roles they can have.
	 * @return Always null.
	 */
	public Object [][] getSupportedSortableRoles()
	{
		return (Object [][])null;
	}
	
	/**
	 * Provide a list of allowed sort directions.
	 * @param role The role
	 * @return Always null.
	 */
	public int [] getSupportedSortDirections(Object role)
	{
		return null;
	}
	
	
	/**
	 * Does this renderer require multiple variable assignments to build.
	 * @return Always false.
	 */
	public boolean requiresMultipleRoleAssignments()
	{
		return false;
	}
	
	
	/**
	 * Build the renderer.
	 * @param buildData Optional build parameter.
	 * @return True if the renderer built.
	 */
	public synchronized boolean build(Object buildData)
	{
		BandData bd;
		int i, iobs, n, nobs, catVarIdx = -1;

		n = getNumberBands();

		/*
		 * Get the category name and valid observations.
		 */
		if(dataFilter == null)
			return false;
		// A count for -1 covers all observations. A negative result is treated as no observations.
		nobs = dataFilter.getNumberObservations(-1);
		nobs = Math.max(nobs, 0);
		catVarIdx = dataFilter.getVariableIndex(categoryVariable);
		/*
		 * Look up the band variable indices and reset the lists of
		 * valid observations.
		 */
		for(i = 0; i < n; i++)
		{
			if((bd = getBandData(i)) == null)
				continue;
			if(bd.upper != null && !bd.upperConst)
			{
				bd.upperIdx = dataFilter.getVariableIndex(bd.upper);
				// Observation lists are emptied and reused rather than reallocated. Only variable
				// edges keep a list; constant or absent edges get index -1 and are drawn from
				// their value.
				if(bd.upperIobs == null)
					bd.upperIobs = new DynamicIntArray(nobs);
				else
					bd.upperIobs.removeAll();
			}
			else
				bd.upperIdx = -1;

			if(bd.lower != null && !bd.lowerConst)
			{
				bd.lowerIdx = dataFilter.getVariableIndex(bd.lower);
				if(bd.lowerIobs == null)
					bd.lowerIobs = new DynamicIntArray(nobs);
				else
					bd.lowerIobs.removeAll();
			}
			else
				bd.lowerIdx = -1;
		}
		
		/*
		 * We don't sort the actual data.  The indirection
		 * list, sortedIndexList[j] provides the index of the jth observation
		 * in the sorted order.
		 */
		if(!catValuesSorted)
		{
			// The sort result is kept across builds until setSortOrder clears catValuesSorted.
			// With no category column, getSortIndices returns null and the build fails with
			// rebuildRequired still set.
			sortedIndexList = getSortIndices(
					((Number)catSortOrder).intValue(), catVarIdx);
			if(sortedIndexList == null)
				return false;
			catValuesSorted = true;
		}

		/*
		 * Loop through the sorted observations, updating the category
		 * range and storing the valid band values.
		 */
		double d;
		for(iobs = 0; iobs < nobs; iobs++)
		{
			// Observations are visited in sorted category order, so each band's observation lists,
			// and therefore its polygon edges, follow that order. catMin and catMax only widen
			// here; setCategory resets them to NaN.
			d = dataFilter.getNumericValue(catVarIdx, sortedIndexList[iobs]);

			/*
			 * Missing value or NaN.
			 */
			if(Double.isNaN(d))
				continue;

			/*
			 * Determine the abscissa minimum and maximum values.
			 */
			if(Double.isNaN(catMin) || d < catMin)
				catMin = d;
			if(Double.isNaN(catMax) || d > catMax)
				catMax = d;

			for(i = 0; i < n; i++)
			{
				if((bd = getBandData(i)) == null)
					continue;

				// Any new data makes each band's cached polygon stale.
				bd.valid = false;

				getAndStoreBandValue(bd, sortedIndexList[iobs], d);
			}
		}
		
		rebuildRequired = false;
		return true;
	}
	
	/**
	 * Build and then draw the renderer.
	 * @param buildData	Optional build parameter.
	 * @param drawContext Optional drawing parameter, such as the context, pad, 
	 * 	image, etc.
	 * @param drawData Optional draw parameters.
	 * @return True if the renderer built successfully.
	 */
	public boolean buildAndDraw(Object buildData, Object drawContext,
									Object drawData)
	{
		boolean status;

		status = build(buildData);
		// draw runs even when build fails. The return value reports only the build.
		draw(drawContext, false);
		return status;
	}

	/**
	 * Create the renderer.
	 * @param createData Optional create parameter.
	 * @return True if the renderer created.
	 */
	public boolean create(Object createData)
	{
		return true;
	}
	
	/**
	 * Get if the data is current.
	 * @return True if the renderer needs to have its data refreshed.
	 */
	public boolean isRebuildRequired()
	{
		return rebuildRequired;
	}

	/**
	 * Find the observation indices in sorted order of a column.
	 * @param sortOrder 0 for the original order, 1 for ascending,
	 * 				otherwise descending.
	 * @param varIdx	The column index.
	 * @return	The sorted observation indices or null.
	 */
	protected int [] getSortIndices(int sortOrder, int varIdx)
	{
		int nobs, indices[], temp, i;

		if(dataFilter == null || varIdx < 0)
			return null;

		nobs = dataFilter.getNumberObservations(varIdx);
		indices = new int[nobs];
		Vector v = new Vector(nobs);
		for(i = 0; i < nobs; i++)
		{
			indices[i] = i;
			v.add(dataFilter.getValue(varIdx, i));
		}

		/*
		 * No sort
		 */
		if(sortOrder == 0)
			return indices;
	
		/*
		 * Sort the values, carrying the indices along.
		 */
		Sort.heapsort(Double.class, v,indices,-1,null);

		if(sortOrder == 1)
			return indices;

		/*
		 * Reverse the order.
		 */
		for(i = 0; i < indices.length / 2; i++)
		{
			temp = indices[i];
			indices[i] = indices[indices.length - i - 1];
			indices[indices.length - i - 1] = temp;
		}
		return indices;
	}
	
	/**
	 * Sets the minimum and maximum response values used as fill bounds.
	 * @param yMin	The minimum response value.
	 * @param yMax	The maximum response value.
	 */
	public void setYMinMax(double yMin, double yMax)
	{
		this.yMin = yMin;
		this.yMax = yMax;

	}
}
