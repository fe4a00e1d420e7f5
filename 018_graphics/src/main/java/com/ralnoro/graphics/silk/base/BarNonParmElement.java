/*
 * Computes and draws a bar chart whose bar lengths are a summary statistic (frequency, percent,
 * sum or mean) of a response for each category, and can fold small categories into one combined
 * Other bar. Role, statistic, filter and property changes clear the cached response range in
 * respMin/respMax and, while the Other bar is shown, call calculateOhterBar. That method rebuilds
 * the category list and rendering data, then moves categories into the Other lists by a percent or
 * a max-bar threshold. getPreferredRange and getPreferredRangeForOther give axis ranges that
 * include the Other totals. drawBars and renderBars paint the bars, and drawLabels paints the
 * value labels, reading Other label positions that renderBars records while rendering.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.UniqueValueInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.CollectionSorter;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.DefaultStatistics;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

/**
 * Non-parametric bar element: role handling for the statistic type, summary-statistic bar heights,
 * selection overlays and the Other bar all live here, on top of state such as categoryMapper,
 * renderingData and the Other lists held by AbstractBarElement.
 */
public class BarNonParmElement extends AbstractBarElement {
	
	/** 
	 * Array to hold list of property supported by
	 * this chart
	 */
	public static final int [] supportedBarElementProperties =
	{
		818,
		830,
		831,
		832,
		833,
		834,
		835
	};

	/**
	 * Filled once by the static block below; the four statistic-name labels are read from this
	 * bundle when the class loads.
	 */
	protected static ResourceBundle rbUI = null;

	static {
		rbUI = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	}

	/**
	 * getStatistic returns one of these four shared objects, and calculatePercentThreshold
	 * compares its result with statName_Percent through equals. The first argument is the object's
	 * index, the second a localized label and the third a fixed key.
	 */
	protected static SILKNumber statName_Frequency = new SILKNumber(0,
			ResourceLoader.getResourceString
			(rbUI, "RoleSelectionTable.Frequency.txt", "Frequency"),
			"Frequency");

	protected static SILKNumber statName_Percent = new SILKNumber(1,
			ResourceLoader.getResourceString
			(rbUI, "RoleSelectionTable.Percent.txt", "Percent"),
			"Percent");

	protected static SILKNumber statName_Sum = new SILKNumber(2,
			ResourceLoader.getResourceString
			(rbUI, "RoleSelectionTable.Sum.txt", "Sum"),
			"Sum");

	protected static SILKNumber statName_Mean = new SILKNumber(3,
			ResourceLoader.getResourceString
			(rbUI, "RoleSelectionTable.Mean.txt", "Mean"),
			"Mean");

	// Roles
	protected SILKNumber frequencyRole = null;
	/**
	 * Only looked up, not registered with roles.newRole. Requests for the statistic type are
	 * caught in addRole, setRole, getVariable and getAllVariables rather than stored as an
	 * ordinary role variable.
	 */
	protected SILKNumber statTypeRole = null;

	/**
	 * Cached response-axis bounds. NaN in either field means getPreferredRange must recompute them
	 * from the tuple data; clearResponseRange and setAbsolute set both back to NaN.
	 */
	protected double respMin = Double.NaN;
	protected double respMax = Double.NaN;
	
	/**
	 * Values of otherThresholdType. calculateOhterBar only acts on PERCENT_THRESHOLD and
	 * MAX_BAR_THRESHOLD, so with RESPONSE_THRESHOLD the category data is rebuilt but no category
	 * is moved into the Other bar.
	 */
	public static final int PERCENT_THRESHOLD = 0;
	public static final int MAX_BAR_THRESHOLD = 1;
	public static final int RESPONSE_THRESHOLD = 2;
	
	/**
	 * Starts as the percent rule; setOtherThresholdType and the OTHER_BAR_THRESHOLD_TYPE property
	 * change it.
	 */
	private int otherThresholdType = PERCENT_THRESHOLD;
	
	/**
	 * Largest number of bars to show, counting the Other bar itself; read by
	 * calculateMaxBarThreshold.
	 */
	private int maxBarThresholdValue;
	/**
	 * A fraction, multiplied by 100 before it is compared with a category's percent: 0.05 moves
	 * every category under 5 percent into Other.
	 */
	private double percentThresholdValue;
	private double responseThresholdValue;
	
	/**
	 * Category-axis screen positions of the positive and negative Other bars. renderBars writes
	 * them and drawLabels reads them, so Other labels follow the most recent rendering.
	 */
	private double otherPosLabelPosition;
	private double otherNegLabelPosition;
	
	private boolean otherBarCalculated = false;
	
	private boolean disableOtherBar = false;
	
	/**
	 * Marks the chart as NONPARM, adds the continuous Frequency role and installs the supported
	 * property list. AbstractBarElement sets up role, roles and userSetProperties before this body
	 * runs.
	 */
	public BarNonParmElement() {

		super();
		setChartType( NONPARM );

		//
		// Define roles
		//

		// Frequency
		frequencyRole = role.getRoleObject( "ROLE_FREQUENCY" );
		roles.newRole( frequencyRole,
				"Frequency",
				1 );

		// Only a continuous variable can fill the frequency role; buildSelectionData reads it as a
		// count per observation.
		roles.setRoleType( frequencyRole, RoleManager.ROLE_TYPE_CONTINUOUS );
		
		statTypeRole = role.getRoleObject( "ROLE_STATISTIC_TYPE" );
		
		// Set supported properties
		setSupportedProperties( supportedBarElementProperties );
		// The same ids are both supported and listed in userSetProperties, so each of them is
		// tracked there from the start.
		userSetProperties.appendProperties( supportedBarElementProperties );
		
	}

	/**
	 * Routes a statistic-type request, given either as the string "StatisticType" in any case or
	 * as ROLE_STATISTIC_TYPE_ENUM, to setStatistic; any other role goes to the superclass. A null
	 * role or variable returns false.
	 */
	public boolean addRole(Object variableId,Object role) {
		boolean rc;

		if (role == null || variableId == null) {
			rc = false;
		} else {
			if ((role instanceof String && ((String)role).equalsIgnoreCase("StatisticType")) ||
			(role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)) {
				// If changing statistic type to same as before then return true
				int currStatType = DefaultStatistics.getStatisticIndex( variableId );
				if( currStatType == statType ) {
					rc=true;
				} else {
					setStatistic(variableId);
					// Sorting that depends on the response must be kept across the statistic
					// change, so the sort order is saved before listeners are told to reload
					// ranges.
					persistSortOrder();
					// Both range events are sent, differing only in their last argument, followed
					// by an axis-data change and a full rebuild so the axes and bars pick up the
					// new statistic.
					fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
					fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
					
					fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
					fireLayerListenerChanged(LayerChangedEvent.REBUILD);
					rc = true;
				}

			}
			else {
				rc=super.addRole(variableId,role);
			}
		}
		return rc;

	}
	/**
	 * After the superclass applies the where clause, the statistic suffix decision and the Other
	 * bar are recomputed from the filtered observations before listeners are told the axis data
	 * changed. Returns the superclass result.
	 */
	public boolean applyWhereClause(String clause, boolean clearPrevious) {
		boolean b = super.applyWhereClause(clause, clearPrevious);
		
		findStatusOfStatOnAxis();
		if (showOtherBar)
			calculateOhterBar();
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		
		return b;
	}
	
	/**
	 * A data value change makes the cached response range stale, so it is cleared before the
	 * superclass handles the event; other event types leave the cache as it is.
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		switch (evt.type) {
		case DvrDataFilterEvent.DATA_VALUE_CHANGE: {
			clearResponseRange();
		}
			break;
		}
		
		super.dataFilterChanged(evt);
	}

	public void dispose() {
		
		super.dispose();
		
		
	}

	/**
	 * Returns all values of a role.
	 *
	 * @param role either an int or String representing the role.
	 * @return the statistic for the statistic type role, otherwise the variables of the role.
	 */
	public Object getAllVariables(Object role) {
		// For the statistic-type role this returns the statistic name object from getStatistic
		// instead of a list of variables.
		Object rc;
		if ((role instanceof String && ((String)role).equalsIgnoreCase("StatisticType")) ||
				(role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)) {
			return getStatistic();
		}
		else {
			rc=super.getAllVariables(role);
		}
		return rc;
	}
	
	/**
	 * Returns the axis range for the role named first in which. For the response role it returns a
	 * continuous range built from the statistic values, error bars and Other totals. For a
	 * category axis sorted by response it returns the current category order. Otherwise it uses
	 * the Other-aware range or the superclass range.
	 */
	public DataRange getPreferredRange(Object which) {
		if (which == null) {
			return null;
		}
		Object role = null;
		// Extract decides how which is shaped; only its first item is used as the role, and an
		// empty or null which yields null.
		if(Extract.getNumberItems(which,Extract.getSourceType(which))>0) {
			role = Extract.getObject(which,0, Extract.getSourceType(which));
		}
		if (role == null) {
			return null;
		}
		if (tuple != null && (role != null && role.equals("Response")||role.equals(RoleInterface.ROLE_RESPONSE))) {
			// min and max both start at 0, so the response range always includes zero: responses
			// of 5 to 20 give a range of 0 to 20.
			double max = 0;
			double min = 0;
			// A cached pair is reused only when both bounds are set; otherwise the bounds are
			// rebuilt from tuple.
			if(!Double.isNaN(respMin) && !Double.isNaN(respMax) ) {
				min = respMin;
				max = respMax;
			} else {
				Object[] tupleArray = tuple.toArray();
				// Keys are category index + 1 for positive running totals and its negation for
				// negative ones, so the two stacks of a category never share a key.
				LinkedHashMap respList = new LinkedHashMap(); // Running stacked totals per category
				// Multi-response layout: each response variable gives its own bar per category, so
				// every response value and its error range can set the bounds.
				if(allowMultiResponse && numberOfResponse > 1) {
					Object[] statVarVals = null;
					Object[] respValuesArray = null;
					// Without a responseLink map the statistic is computed with a null response
					// variable, as for frequency or percent.
					if(responseLink != null) respValuesArray = responseLink.values().toArray();
					if(respValuesArray == null) {
						for(int i=0; i< tupleArray.length; i++) {
							// Each tuple entry is an array of summary values; element 0 is the
							// category value, which categoryMapper turns into an index for the
							// error-bar lookups.
							statVarVals = (Object[])tupleArray[i];
							Object o = ((Object[])tupleArray[i])[0];
							int catValue = categoryMapper.getIndex(o);
							double respval = getResponseValues(summaryVars, null, frequencyVar, statVarVals, statType);
							respval = isAbsolute()?Math.abs(respval):respval;
							if(!Double.isNaN(respval) ) {
								max = Math.max(max, respval);
								min = Math.min(min, respval);
								// Error bars widen the range beyond the bar itself: a value of 10
								// with an error low of 3 and an error high of 2 brings min down to
								// at most 7 and max up to at least 12.
								if(errorLowList != null ) {
									Object valObj = errorLowList.get(new Integer(catValue));
									if(valObj != null ) {
										double val = ((Number)valObj).doubleValue();
										if(!Double.isNaN(val)) min =  Math.min(min,respval - val);
									}
								}
								if(errorHighList != null) {
									Object valObj = errorHighList.get(new Integer(catValue));
									if(valObj != null ) {
										double val = ((Number)valObj).doubleValue();
										if(!Double.isNaN(val)) max = Math.max(max,respval + val);
									}
								}
							}
						}
					} else {
						for(int i=0; i<tupleArray.length; i++) {
							statVarVals = (Object[])tupleArray[i];
							Object o = ((Object[])tupleArray[i])[0];
							int catValue = categoryMapper.getIndex(o);

							for(int j=0; j<respValuesArray.length; j++) {
								// This writes the shared respVar field, so after the loop it holds
								// the last response variable rather than the first.
								respVar = respValuesArray[j];
								double respval = getResponseValues(summaryVars, respVar, frequencyVar, statVarVals, statType);
								respval = isAbsolute()?Math.abs(respval):respval;
								if(!Double.isNaN(respval) ) {
									if(errorLowList != null ) {
										Object valObj = errorLowList.get(new Integer(catValue));
										if(valObj != null ) {
											double val = ((Number)valObj).doubleValue();
											if(!Double.isNaN(val)) min =  Math.min(min,respval - val);
										}
									}
									if(errorHighList != null) {
										Object valObj = errorHighList.get(new Integer(catValue));
										if(valObj != null ) {
											double val = ((Number)valObj).doubleValue();
											if(!Double.isNaN(val)) max = Math.max(max,respval + val);
										}
									}
									max = Math.max(max, respval);
									min = Math.min(min, respval);
								}
							}
						}				
					}
				} else {
					// Single-response layout; grpVarIndex is -1 when no group variable is
					// assigned.
					int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));
					for(int i=0; i< tupleArray.length; i++) {
						Object[] statVarVals = (Object[])tupleArray[i];  /* values for summary roles, e.g., cat,group */
						Object o = ((Object[])tupleArray[i])[0];
						int catValue = categoryMapper.getIndex(o);
						double respval = getResponseValues(summaryVars, respVar, frequencyVar, statVarVals, statType);
						respval = isAbsolute()?Math.abs(respval):respval;
						if(!Double.isNaN(respval) ) {
							// With a group variable and groupDisplayType 0 the bars of a category
							// are stacked, so the bound is the running total of each sign and not
							// a single value.
							if(grpVarIndex > -1 && groupDisplayType == 0 ) {
								if(respval >= 0) {
									double dVal = 0;
									dVal = respval;
									Object tmpVal = null;
									// Adding 1 keeps category index 0 apart: its positive total
									// sits under key 1 and its negative total under key -1,
									// whereas -0 and 0 are the same int.
									int catKey = catValue + 1; // don't let key be zero
									if(respList.containsKey(new Integer(catKey))) {
										tmpVal = respList.get(new Integer(catKey));
										if(tmpVal != null) {
											double val = ((Number)tmpVal).doubleValue();
											dVal += val;
										}
									}
									respList.put(new Integer(catKey), new Double(dVal));
									// Category index 2 with group values 4, -1 and 6 builds key 3
									// up to 4 and then 10 and key -3 down to -1, so max reaches 10
									// and min -1.
									respval = dVal;
								} else {
									double dVal = 0;
									dVal = respval;
									Object tmpVal = null;
									int catKey = catValue + 1;// don't let this key be zero, so add 1
									catKey = -catKey;
									if(respList.containsKey(new Integer(catKey))) {
										tmpVal = respList.get(new Integer(catKey));
										if(tmpVal != null) {
											double val = ((Number)tmpVal).doubleValue();
											dVal += val;
										}
									}
									respList.put(new Integer(catKey), new Double(dVal));
									respval = dVal;
								}
							}
							// Error bars are applied to the stacked total just computed, not to
							// the single group value.
							if(errorLowList != null ) {
								Object valObj = errorLowList.get(new Integer(catValue));
								if(valObj != null ) {
									double val = ((Number)valObj).doubleValue();
									if(!Double.isNaN(val)) min =  Math.min(min,respval - val);
								}
							}
							if(errorHighList != null) {
								Object valObj = errorHighList.get(new Integer(catValue));
								if(valObj != null ) {
									double val = ((Number)valObj).doubleValue();
									if(!Double.isNaN(val)) max = Math.max(max,respval + val);
								}
							}
							max = Math.max(max, respval);
							min = Math.min(min, respval);
						}
					}
				}
				respMax = max;
			}
			// negResp records whether any bar or error bar goes below zero; it is set even when
			// the cached bounds were used.
			negResp = min < 0;
			
			// The Other totals are not part of the tuple data, so they are merged here: a positive
			// Other total of 45 raises max to at least 45.
			if (showOtherBar) {
				max = Math.max(max, otherPosRespValue);
				min = Math.min(min, otherNegRespValue);
			}
			
			ContinuousRange cr = new ContinuousRange(min, max);
			return cr;
		} else if (tuple != null && (role != null && role.equals("Category")||role.equals(RoleInterface.ROLE_CATEGORY))) { // Sort by Response
			// When categories are sorted by response, the axis must follow categoryMapper's sorted
			// order rather than the data order, so its values are returned directly.
			if(responseSortType == RoleInterface.ROLE_SORT_ASCENDING || responseSortType == RoleInterface.ROLE_SORT_DESCENDING) {
				return new DiscreteRange(categoryMapper.getValues());
			}
		}
		
		DataRange dr;
		// With the Other bar shown and a fold list present, the category range must drop the
		// folded values and end with OTHER_CATEGORY.
		if (showOtherBar && otherCatList != null) {
			dr = getPreferredRangeForOther(which);
		} else {
			dr = super.getPreferredRange(which);
		}
		return dr;
	}
	
	/**
	 * Builds a category-axis range in which every value in otherCatList is replaced by a single
	 * OTHER_CATEGORY entry. For each role in which and each of its variables a range is built and
	 * merged into the result. Returns null with no filter, and null if no variable yields a range.
	 */
	public DataRange getPreferredRangeForOther(Object which) {
		if(filter == null) return null; // can't calculate range without datavalues
		DataRange rc = null;
		Enumeration rolesEnum = Extract.elements(which);
		while(rolesEnum.hasMoreElements()) {
			Object role = rolesEnum.nextElement();
			Object vars = roles.getAllVariables(role);
			// check if role is associated with a data filter
			DataFilterReadInterface dfri = filters.getDataFilter(roles.getDataID(role));
			if(dfri == null) {
				dfri = filter;
			}
			Enumeration e = Extract.elements(vars);
			while( e.hasMoreElements()) {
				Object var = e.nextElement();
				int varIndex = dfri.getVariableIndex(var);
				// Numeric variables used as discrete take the ordinal-range path: through
				// RangeInfoModel when the filter offers one, otherwise by scanning observations.
				if(dfri.isNumericVariable(var) && roles.isDiscrete(role)) {
					RangeInfoModel rangeInfoModel = (RangeInfoModel) dfri.getAdapter( RangeInfoModel.class );
					if(rangeInfoModel != null) {
						// Invalidating first makes the model build a fresh range that still lists
						// every category, before the folded ones are removed below.
						rangeInfoModel.invalidate();
						// This range replaces rc rather than being merged, and the continue below
						// skips the merge step used by the other paths.
						rc = rangeInfoModel.getOrdinalRange(var, isMissingDiscreteIncluded());
						
						OrdinalRange or = (OrdinalRange) rc;
						// The values vector and value map belong to the returned range and are
						// edited in place; map entries whose value is folded are collected first
						// and removed afterwards, so the map is not changed while its entry set is
						// iterated.
						Vector values = or.getValues();
						
						if (otherCatList.size() > 0) {
							values.removeAll(otherCatList);
							values.add(OTHER_CATEGORY);
							
							ArrayList keys = new ArrayList();
							Map map = or.getMap();
							
							Iterator iter = map.entrySet().iterator();
							while(iter.hasNext()) {
								Object entry = iter.next();
								Map.Entry e1 = (Map.Entry) entry;
								Object keyObj = e1.getKey();
								Object valObj = e1.getValue();
								if (otherCatList.contains(valObj)) {
									keys.add(keyObj);
								}
							}
							
							for (int i = 0; i<keys.size(); i++) {
								map.remove(keys.get(i));
							}
							map.put(Double.MAX_VALUE, OTHER_CATEGORY); // Always be last
							// Each Other range in this method gets the same position setting for
							// OTHER_CATEGORY.
							or.setValuePosition( OTHER_CATEGORY, 2 );
						}
						
						continue;
					} else {
						// Without a range model, the first raw value seen for each formatted value
						// is kept, missing values are skipped unless missing discrete values are
						// included, and folded formatted values are left out by their string form.
						LinkedHashMap unformatted = new LinkedHashMap();
						for(int i=0;i<dfri.getNumberObservations(-1);i++) {
							Object d = dfri.getValue(varIndex, i);
							if( isMissingDiscreteIncluded() || !dfri.isMissing(varIndex, d)) {
								Object f = dfri.getFormattedValue(var,i,null);
								if(!unformatted.containsKey(f) && !otherCatList.contains(String.valueOf(f))) unformatted.put(f, d);
							}
						}
						if (otherCatList != null && otherCatList.size() > 0) {
							// LinkedHashMap keeps insertion order, so the Other entry added after
							// the scan ends up last in both arrays passed to OrdinalRange.
							unformatted.put(Double.MAX_VALUE, OTHER_CATEGORY); // Always be last
						}
						Object[] fvalues = unformatted.values().toArray();
						Object[] uvalues = unformatted.keySet().toArray();
						OrdinalRange or = new OrdinalRange(uvalues,fvalues);
						or.setValuePosition( OTHER_CATEGORY, 2 );
						rc = RangeMerger.mergeRange(rc, or);
					}
				} else {	
					DiscreteRange dr = null;
					Object[] list = null;
					
					// Use the unique value adapter when the filter provides one
					if(dfri.getAdapter(UniqueValueInterface.class)!=null) {
						// Unique values come back with a subset flag of true and no count limit;
						// folded values are replaced with null in the same array, and those nulls
						// are dropped below.
						UniqueValueInterface uvi = (UniqueValueInterface)dfri.getAdapter(UniqueValueInterface.class);
						list = uvi.getUniqueValues(var,true,Integer.MAX_VALUE, isMissingDiscreteIncluded());
						
						if (list != null) {
							Object[] temp = list;
							for (int i = 0;i<list.length; i++) {
								if (otherCatList.contains(list[i]))
									temp[i] = null;
							}
							list = temp;
						}
					} else {
						// Otherwise collect the values and drop the non-unique ones
						LinkedHashMap map = new LinkedHashMap();
						for(int i=0;i<dfri.getNumberObservations(-1);i++) {
							Object value = dfri.getFormattedValue(var,i,null);
							if(!map.containsKey(value) && !otherCatList.contains(value)) {
								map.put(value, value);
							}
						}
						list = map.keySet().toArray();
					}
						
					// A variable for which no value list could be obtained adds nothing to the
					// range.
					if(list==null) continue;
					
					ArrayList otherList = new ArrayList();
					for (int i = 0; i < list.length; i++) {
						if (list[i]!= null)
						otherList.add(list[i]);
					}
					
					Object o = roles.getSortOrder(role);
					
					Object[] array = otherList.toArray();
					// One slot longer than the kept values so OTHER_CATEGORY can go last. It is
					// filled only when categories were folded and values were found; otherwise the
					// last slot stays null.
					Object[] otherArray = new Object[array.length + 1];
					
					// The sort is applied before OTHER_CATEGORY is added, so Other stays at the
					// end whatever order the role asks for.
					if(o instanceof Number) {
						array = sortList(array,((Number)o).intValue());
					}
					
					for (int i = 0; i < array.length; i++) {
						otherArray[i] = array[i];
					}
					
					if ((otherCatList.size() > 0) && (list.length > 0)) {
						otherArray[array.length] = OTHER_CATEGORY;
					}
					
					dr = new DiscreteRange(otherArray);
					
					dr.setValuePosition( OTHER_CATEGORY, 2 );
					
					if(o instanceof Number) {
						// The sort setting is stored on the range too, so a later merge knows how
						// the values were ordered.
						dr.setSort(((Number)o).intValue());
					}
					rc = RangeMerger.mergeRange(rc, dr);
				}
			}
		}
		return rc;
	}

	/**
	 * Pending values win over everything else. Otherwise the response axis gets its label, its
	 * format, its role and pan and zoom disabled, depending on orientation. Bar-specific
	 * properties are read afterwards and override what the superclass returned for the same ids.
	 * When the orientation is neither vertical nor horizontal only those bar-specific ids give a
	 * value.
	 */
	public Object getPropertyValue( int id ) {
		Object rc;
		if( pendingProperties.isPending(id) ) {
			rc = pendingProperties.getValueById(id);
		} else {
			rc = null;
			if( getOrientation() == VERTICAL ){
				switch( id ) {
				case BaseElementPropertyInterface.Y_AXIS_LABEL:
					rc = setResponseAxesLabels();
					break;
				case BaseElementPropertyInterface.Y_AXIS_FORMAT:
				{
					// With no response variable the axis shows counts or percents: percent (11)
					// uses the default numeric format, while frequency shows whole numbers through
					// F2.0.
					if( roles.getVariable( responseRole, 0 )==null ) {
						if( statType == 11 ) {
							rc = defaults.defaultNumericFormat;
						} else {
							rc = SASFormat.getInstance("F2.0");
						}						
					} else {
						Object var = roles.getVariable( responseRole, 0 );					
						if( var != null && filter != null ) {
							// With a response variable the axis follows that variable's own
							// format; if the filter is null the value stays null.
							rc = filter.getFormat(var, SASFormat.class);
						}	
					}				
					break;
				}
				case BaseElementPropertyInterface.Y_AXIS_ROLES:
					rc = new Object[] {RoleInterface.ROLE_RESPONSE};
					break;					
				case BaseElementPropertyInterface.X_AXIS_ROLES:
					rc = new Object[] {RoleInterface.ROLE_CATEGORY};
					break;					
				case BaseElementPropertyInterface.Y_AXIS_PAN_ENABLED:
					rc = Boolean.FALSE;
					break;					
				case BaseElementPropertyInterface.Y_AXIS_ZOOM_MIN_ENABLED:
					rc = Boolean.FALSE;
					break;
				default:
					rc = super.getPropertyValue( id );
					break;
				}
			} else if( getOrientation() == HORIZONTAL ) {
				switch( id ) {
				case BaseElementPropertyInterface.X_AXIS_LABEL:
					rc = setResponseAxesLabels();
					break;
				case BaseElementPropertyInterface.X_AXIS_FORMAT:
				{
					if( roles.getVariable( responseRole, 0 )==null ) {
						if( statType == 11 ) {
							rc = defaults.defaultNumericFormat;
						} else {
							rc = SASFormat.getInstance("F2.0");
						}						
					} else {
						Object var = roles.getVariable( responseRole, 0 );					
						if( var != null && filter != null ) {
							rc = filter.getFormat(var, SASFormat.class);
						}	
					}				
					break;
				}
				case BaseElementPropertyInterface.Y_AXIS_ROLES:
					rc = new Object[] {RoleInterface.ROLE_CATEGORY};
					break;					
				case BaseElementPropertyInterface.X_AXIS_ROLES:
					rc = new Object[] {RoleInterface.ROLE_RESPONSE};
					break;					
				case BaseElementPropertyInterface.X_AXIS_PAN_ENABLED:
					rc = Boolean.FALSE;
					break;					
				case BaseElementPropertyInterface.X_AXIS_ZOOM_MIN_ENABLED:
					rc = Boolean.FALSE;
					break;
				// Only the horizontal layout changes grid lines: lines run along the X response
				// axis and not along the Y category axis.
				case BaseElementPropertyInterface.X_AXIS_GRIDLINES_VISIBLE:
					rc = Boolean.TRUE;
					break;
				case BaseElementPropertyInterface.Y_AXIS_GRIDLINES_VISIBLE:
					rc = Boolean.FALSE;
					break;
				default:
					rc = super.getPropertyValue( id );
					break;
				}
			}
			// This switch runs for both orientations after the one above, so these ids take their
			// value from the fields here even when the superclass also handles them.
			switch( id ) {
			case BarPropertyInterface.RESPONSE_STAT_DISPLAY:
				rc = new Integer(responseStatDisplay);
				break;
			case BarPropertyInterface.SHOW_OTHER_BAR:
				rc = showOtherBar;
				break;
			case BarPropertyInterface.OTHER_BAR_THRESHOLD_TYPE:
				rc = getOtherThresholdType();
				break;
			case BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE:
				rc = getMaxBarThresholdValue();
				break;
			case BarPropertyInterface.PERCENT_THRESHOLD_VALUE:
				rc = getPercentThresholdValue();
				break;
			case BarPropertyInterface.DISABLE_OTHER_BAR:
				rc = disableOtherBar;
				break;
			}
		}
		return rc;
	}

	/**
	 * Stores the value in the local field when its type matches; a mistyped value is ignored here
	 * but still passed on. Every id then goes to the superclass and its result is returned.
	 * Recalculation of the Other bar happens in applyChange, not here.
	 */
	public boolean setPropertyValue( int id, Object value ) {
		switch( id ) {
		case BarPropertyInterface.SHOW_OTHER_BAR:
			if (value instanceof Boolean) {
				showOtherBar = (Boolean)value;
			}
			break;
		case BarPropertyInterface.OTHER_BAR_THRESHOLD_TYPE:
			if (value instanceof Number) {
				setOtherThresholdType(((Number)value).intValue());
			}
			break;
		case BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE:
			if (value instanceof Number) {
				setMaxBarThresholdValue(((Number)value).intValue());
			}
			break;
		case BarPropertyInterface.PERCENT_THRESHOLD_VALUE:
			if (value instanceof Number) {
				setPercentThresholdValue(((Number)value).doubleValue());
			}
			break;
		case BarPropertyInterface.RESPONSE_THRESHOLD_VALUE:
			if (value instanceof Number) {
				responseThresholdValue = ((Number)value).doubleValue();
			}
			break;
		case BarPropertyInterface.DISABLE_OTHER_BAR:
			if (value instanceof Boolean) {
				disableOtherBar = (Boolean)value;
			}
			break;
		}
		
		return super.setPropertyValue( id, value );
	}
	

	/**
	 * @return Returns the responseStatDisplay.
	 */
    public int getResponseStatDisplay() {
		return responseStatDisplay;
	}

	/**
	 * Categories are sorted by the sum/avg of the response values.
	 */
	public void getSortedCategories()
	{
		// Categories in their current order
		Object catArray[] = categoryList.keySet().toArray();

		// Get list of response values for each category.
		ArrayList responseValsList = new ArrayList();
		
		// Get the response values
		buildResponseValuesList(catArray,responseValsList);
		
		// Sort on response
		switch( sortOrder )
		{
			// sortOrder 1 sorts with direction -1; every other value sorts with direction 1.
			case 1:
				sortCategoriesOnResponse(catArray,responseValsList,-1);
				break;
	
			default:
				sortCategoriesOnResponse(catArray,responseValsList,1);
				break;
		}
	}

	/**
	 * Maps statType to a statistic-name object: 1 is Sum, 2 is Mean, 11 is Percent and 12 is
	 * Frequency. Any other value gives Frequency without a response variable and Sum with one, so
	 * statType 0 with a response assigned reports Sum.
	 */
	public Object getStatistic()
	{	
		Object rc = null;
		Object respVar = roles.getVariable(responseRole,0);
		switch( statType ) {
		case 1:
			rc = statName_Sum;  
			break;
		case 2:
			rc = statName_Mean;
			break;
		case 11:
			rc = statName_Percent;
			break;
		case 12:
			rc = statName_Frequency;
			break;
		default:
			if( respVar == null ) {
				rc = statName_Frequency;
			} else {
				rc = statName_Sum;
			}			
			break;
    	}
		return rc;
	}


	/**
	 * Builds the multi-line probe text for a bar: a category line, then a response line, then a
	 * group line when grouping applies, then the tip variable of the first matching observation.
	 * The catValue argument is not used.
	 */
	protected String getToolTiptext( Object obj, int catValue, int j, double respValue, Object grpValue )
	{
		String str = null;


		Message probeMessage = new Message(ResourceLoader.getResourceString(rbBar, "Bar.Probe.fmt.txt", "{0} : {1}"));

		// data value category variable
		Object catVar = roles.getVariable(categoryRole,0);
		// find the group variable
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));

		// x
		String xstr = probeMessage.toString(filter.getVariableDescription(catVar), obj);

		// y
		Object format = filter.getFormat(roles.getVariable(responseRole, j), SASFormat.class);
		Object yVar = roles.getVariable(responseRole,j);
		// With no response variable the bar shows a count or a percent. Percent values are stored
		// on a 0 to 100 scale, so they are divided by 100 for Percent8.2: a stored 25 becomes 0.25
		// before formatting.
		if( yVar == null ) {
			if( statType == 11 )  {
				yVar = statName_Percent;
				format = SASFormat.getInstance( "Percent8.2" );
				respValue = respValue/100;
			} else {
				yVar = statName_Frequency;
				format = SASFormat.getInstance( "Best8.0" );
			}
		} else {
			yVar = filter.getVariableDescription(yVar);
			if (showStatOnAxis) {
				// The suffix is Sum when statType is 1 and Mean for every other value.
				String suffixStr = statType == 1 ? statName_Sum.toString() : statName_Mean.toString();
				yVar = yVar.toString() + "("+suffixStr+")";
			}
			
			format = filter.getFormat(roles.getVariable(responseRole,0), SASFormat.class);

		}

		String yValStr =  filter.getFormattedValue(roles.getVariable(responseRole, j),new Double(respValue), format);
		// A user-supplied computed response label replaces the variable or statistic name in the
		// response line.
		String ystr = "\n"+probeMessage.toString(userComputedResponseLabel == null?yVar.toString():userComputedResponseLabel, yValStr);

		// group value
		String grpstr;
		if( grpVarIndex > -1 ) {
			Object grpVar = roles.getVariable(groupRole,0);
			grpstr = "\n"+probeMessage.toString(filter.getVariableDescription(grpVar), grpValue);
			str = xstr + ystr + grpstr;
		}
		else {
			str = xstr + ystr;
		}

		// tip value
		int tipIndex = filter.getVariableIndex(roles.getVariable(tipRole,0));
		if(tipIndex > -1) {
			String tipstr = null;
			Object catObj = null, grpObj = null;
			boolean found = false;
			boolean groupMatch = true;
			// A linear scan over every observation that stops at the first row whose formatted
			// category equals obj and whose group equals grpValue when grouping is on.
			for(int k = 0; k < filter.getNumberObservations(-1) && !found; k++)
			{
				catObj = filter.getFormattedValue(roles.getVariable(categoryRole, 0), k, null);
				groupMatch = true; // group matches if either no grouping or if the grouping matches!
				if( grpVarIndex > -1 ) {
					grpObj = filter.getFormattedValue(roles.getVariable(groupRole, 0), k, null);
					groupMatch = grpObj.equals(grpValue);
				}
				if( catObj.equals(obj) && groupMatch  ) {
					found = true;
					format = filter.getFormat(roles.getVariable(tipRole,0), SASFormat.class);
					String tipValStr = filter.getFormattedValue(roles.getVariable(tipRole, 0),filter.getValue(tipIndex, k), format);
					tipstr = "\n"+probeMessage.toString(filter.getVariableDescription(roles.getVariable(tipRole,0)), tipValStr);
					str = str + tipstr;
				}
			}
		}
		// Adds tabs around "=" and before "["; "a=b" becomes "a\t=\tb". The first argument is a
		// regular expression, so "[" is escaped there and again in the replacement.
		str = str.replaceAll("=", "\t=\t");
		str = str.replaceAll("\\[", "\t \t\\[");
		return str;
	}


	/**
	 * The statistic-type role answers with the current statistic name object; every other role is
	 * looked up by the superclass.
	 */
	public Object getVariable(Object role) {
		Object rc = null;
		if((role instanceof String && ((String)role).equalsIgnoreCase("StatisticType")) ||
				(role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)) {
			rc = getStatistic();
		} else {
			rc=super.getVariable(role);
		}
		return rc;
	}
	
	/**
	 * Returns the statistic with index i for one set of summary values, made absolute when
	 * absolute display is on.
	 */
	public double negativeBarSelectionFrequency(Object[] summaryVars, Object object, Object frequencyVar1,Object[] summaryVarVals, int i )
	{
		double freq = 0;

		freq = defaultStatistics.getSummaryStatistic(summaryVars, object, frequencyVar1, summaryVarVals, i);
		freq = isAbsolute()?Math.abs(freq):freq;
		return freq;
    }


	/**
	 * Same computation as negativeBarSelectionFrequency, with the statistic index passed as
	 * statType.
	 */
	public double negativeBarSelectionSum(Object[] summaryVars, Object object, Object frequencyVar1,Object[] summaryVarVals, int statType )
	{
		double sum = 0;

		sum = defaultStatistics.getSummaryStatistic(summaryVars, object, frequencyVar1,summaryVarVals, statType);
	
		sum = isAbsolute()?Math.abs(sum):sum;
		return sum;
    }

	/**
	 * Category, response and frequency changes change the bar values, so the cached range is
	 * cleared and the Other bar is recomputed when it is shown and a category variable exists.
	 * Error, group and statistic-type changes clear the range and call setOtherBarEnabled. The
	 * superclass always handles the event afterwards.
	 */
	public void roleChanged( RoleEvent e ) {
		
		switch(e.role) {
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_RESPONSE_ENUM:
		case RoleInterface.ROLE_FREQUENCY_ENUM:
		{
			clearResponseRange();
			Object o = roles.getVariable(categoryRole,0);
			if (showOtherBar && o != null) {
				// The Other totals are zeroed before the recalculation, which zeroes them again
				// and then sums the newly folded categories.
				otherPosRespValue = 0;
				otherNegRespValue = 0;
				calculateOhterBar();
			}
		}
			break;
		case RoleInterface.ROLE_ERROR_LOW_ENUM:
		case RoleInterface.ROLE_ERROR_HIGH_ENUM:
		case RoleInterface.ROLE_GROUP_ENUM:
		case RoleInterface.ROLE_STATISTIC_TYPE_ENUM:
		{
			clearResponseRange();
			setOtherBarEnabled();
		}
			break;
			
		}
		super.roleChanged( e );
	}

	/**
	 * Absolute display changes every bar value, so both cached bounds are dropped and listeners
	 * reset ranges before the range events, the axis-data change and the rebuild go out.
	 */
	public void setAbsolute(boolean absolute) {
		this.absolute = absolute;
		respMin = Double.NaN;
		respMax = Double.NaN;
		fireLayerListenerChanged( LayerChangedEvent.RESET_RANGES );
		fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
		fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
		fireLayerListenerChanged( LayerChangedEvent.AXIS_DATA_CHANGED );
		fireLayerListenerChanged( LayerChangedEvent.REBUILD );
	}
	
	/**
	 * Summary statistics belong to the old data source, so they are cleared and the reference
	 * dropped before the superclass switches source.
	 */
	public boolean setDataSource(Object source, Object id) {
		if( defaultStatistics != null ) {
			defaultStatistics.clearAllStatistics();
			defaultStatistics = null;
		}
		return super.setDataSource(source,id);
	}
	
	/**
	 * Recomputes whether the statistic name goes on the response axis, marks the property as user
	 * set and tells listeners that axis data changed.
	 */
	public void setResponseStatDisplay( int responseStatDisplay ) {
		this.responseStatDisplay = responseStatDisplay;
		findStatusOfStatOnAxis();
		userSetProperties.set(BarPropertyInterface.RESPONSE_STAT_DISPLAY);
		fireLayerListenerChanged( LayerChangedEvent.AXIS_DATA_CHANGED );
	}
	
	/**
	 * Same statistic-type handling as addRole, with every other role going to the superclass
	 * setRole.
	 */
	public boolean setRole(Object variableId,Object role) {
		boolean rc;
		if (role == null || variableId == null) {	
			rc = false;
		} else 	{
			if ((role instanceof String && ((String)role).equalsIgnoreCase("StatisticType")) ||
			(role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)) {
				// If changing statistic type to same as before then return true
				int currStatType = DefaultStatistics.getStatisticIndex( variableId );
				if( currStatType == statType ) {
					rc=true;
				} else {
					setStatistic(variableId);
					persistSortOrder();
					fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
					fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
					fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
					fireLayerListenerChanged(LayerChangedEvent.REBUILD);
					rc = true;
				}
			}
			else {
				rc=super.setRole(variableId,role);
			}
		}
		return rc;
	}
	
	/**
	 * Applies a property change. Turning the Other bar on runs calculateOhterBar, and turning it
	 * off rebuilds the categories without folding. Threshold value changes rerun the calculation
	 * only when their threshold type is active. Changing the threshold type alone does not
	 * recalculate.
	 */
	protected void applyChange( int key, Object value )
	{
		
		switch( key ) {
		case BarPropertyInterface.RESPONSE_STAT_DISPLAY:
			if (value instanceof Number) {
				setResponseStatDisplay(((Number)value).intValue());
				userSetProperties.set(BarPropertyInterface.RESPONSE_STAT_DISPLAY);
			}
			break;
		case BarPropertyInterface.SHOW_OTHER_BAR:
			if (value instanceof Boolean) {
				setShowOtherBar((Boolean)value);
				if (showOtherBar) {
					calculateOhterBar();
				} else {
					// Switching off empties the fold lists and rebuilds categories, response
					// values and rendering data in the same order calculateOhterBar uses, without
					// applying a threshold.
					otherCatList.clear();
					otherPosCatList.clear();
					otherNegCatList.clear();
					setRoleCategoryEnum();
					createCategoryList();
					int respVarIndex = filter.getVariableIndex( roles.getVariable( responseRole, 0 ) );
					if( respVarIndex > -1 ) {
						setRoleResponseEnum();
					}
					buildRenderingData();
					// Invalidating the range model drops any cached range that still holds
					// OTHER_CATEGORY or lacks the folded values.
					RangeInfoModel rangeInfoModel = (RangeInfoModel) filter.getAdapter( RangeInfoModel.class );
					if (rangeInfoModel != null) {
						rangeInfoModel.invalidate();
					}

					fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
				}
			}
			break;
		case BarPropertyInterface.OTHER_BAR_THRESHOLD_TYPE:
			if (value instanceof Number) {
				setOtherThresholdType(((Number)value).intValue());
			}
			break;
		case BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE:
			// The value argument is not read here; setPropertyValue has already stored the
			// threshold, and the calculation runs only while the Other bar is shown with the
			// matching threshold type.
			if (showOtherBar && otherThresholdType == MAX_BAR_THRESHOLD) {
				calculateOhterBar();
				fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
			}
			break;
		case BarPropertyInterface.PERCENT_THRESHOLD_VALUE:
			if (showOtherBar && otherThresholdType == PERCENT_THRESHOLD ) {
				calculateOhterBar();
				fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
			}
			break;
		case BarPropertyInterface.RESPONSE_THRESHOLD_VALUE:
			
			break;
		default:
			super.applyChange( key, value );
			break;
		}
	}
	
	/**
	 * Rebuilds the Other bar from scratch. The fold lists and totals are emptied, the category
	 * list, response values and rendering data are rebuilt from the data, and then the selected
	 * threshold moves categories into Other. Both threshold methods read renderingData, so
	 * buildRenderingData must run before them.
	 */
	private void calculateOhterBar() {
		if (!showOtherBar) return;
		
		otherCatList.clear();
		otherPosCatList.clear();
		otherNegCatList.clear();
		otherPosRespValue = 0;
		otherNegRespValue = 0;
		
		setRoleCategoryEnum();
		createCategoryList();
		
		int respVarIndex = filter.getVariableIndex( roles.getVariable( responseRole, 0 ) );
		// Response values are prepared only when a response variable is assigned; without one the
		// bars hold counts or percents.
		if( respVarIndex > -1 ) {
			setRoleResponseEnum();
		}
		buildRenderingData();

		switch( otherThresholdType ) {
		case PERCENT_THRESHOLD:
			calculatePercentThreshold();
			break;
		case MAX_BAR_THRESHOLD:
			calculateMaxBarThreshold();
			break;
		}
	}
	
	/**
	 * Folds the categories with the smallest responses into Other until at most
	 * maxBarThresholdValue - 1 bars remain, leaving room for the Other bar. Only the first entry
	 * of each category's rendering list is used, NaN counts as 0, and values are made absolute
	 * when absolute display is on.
	 */
	private void calculateMaxBarThreshold() {
	
		Object[] catArray = categoryMapper.getValues();
		LinkedHashMap<Double, ArrayList<Object>> responseToCatMap = new LinkedHashMap<Double, ArrayList<Object>>();
		double resp = 0;
		ArrayList<Double> respList = new ArrayList<Double>(); // Distinct responses, sorted ascending below
		otherPosRespValue = 0;
		otherNegRespValue = 0;
		
		for (int i=0; i<catArray.length; i++) {
			ArrayList responseList = (ArrayList)renderingData.get(catArray[i]);
			if (responseList != null) {
				Object[] respArray = (Object[])responseList.get(0);
				Double val = (Double)respArray[0];
				if (Double.isNaN(val)) {
					val = 0.0;
				}
				if (val != null) {
					resp = val;
				}
				resp = isAbsolute()?Math.abs(resp):resp;
				
				// Distinct response values
				if (!respList.contains(resp))
					respList.add(resp);
					
				// Categories sharing the same response value are grouped, so ties are moved into
				// Other together; this can leave fewer bars than the limit.
				if (responseToCatMap.containsKey(resp)) {
					ArrayList<Object> categories = responseToCatMap.get(resp);
					categories.add(catArray[i]);
				} else {
					ArrayList<Object> list = new ArrayList<Object>();
					list.add(catArray[i]);
					responseToCatMap.put(resp, list);
				}
			}
		}
		
		Collections.sort(respList);

			int maxBars = numberOfBars;
			// Example: 6 bars, a limit of 4, responses 1, 2, 2, 5, 7, 9. Moving 1 leaves 5 bars,
			// moving both 2s leaves 3, and 3 <= 3 stops the loop. That gives 5, 7 and 9 plus an
			// Other bar with a positive total of 5. If numberOfBars already equals the limit,
			// nothing moves.
			for (int i = 0; i<respList.size(); i++)	 {
				// Move the smallest responses into the Other bar until the limit is reached
				if (numberOfBars == maxBarThresholdValue || maxBars <= (maxBarThresholdValue - 1))
					break;
								
				Double response = respList.get(i);
				ArrayList<Object> cats = responseToCatMap.get(response);
				for (int j = 0; j<cats.size(); j++) {
					otherCatList.add(cats.get(j));
					// Positive responses go to the positive Other bar; zero and negative ones go
					// to the negative list and total.
					if (response > 0) {
						otherPosCatList.add(cats.get(j));
						otherPosRespValue += response;
					} else {
						otherNegCatList.add(cats.get(j));
						otherNegRespValue += response;
					}
					maxBars -= 1;
				}
			}
		
		if (otherCatList.size() > 0) {
			
			// categoryMapper is refilled with the kept categories in their previous order and then
			// OTHER_CATEGORY, so the Other bar starts out last.
			Object[] values = categoryMapper.getValues();
			categoryMapper.removeAllValues();
			
			for (int i = 0; i < values.length; i++) {
				if (!otherCatList.contains(values[i])) {
					categoryMapper.addValue(values[i]);
				}
			}
			categoryMapper.addValue(OTHER_CATEGORY);
			createCategoryList();
			numberOfBars = categoryMapper.getNumberValues();
			// The last displayed bar is set to the threshold, which matches the new bar count only
			// when the ties did not overshoot.
			displayBarEnd = maxBarThresholdValue;
			LinkedHashMap grpList = new LinkedHashMap();
			// Other gets a single group entry with key 0 and a null value, the shape categoryList
			// uses for an ungrouped category.
			grpList.put(new Integer(0), null);
			categoryList.put(OTHER_CATEGORY, grpList);
		
			// The earlier sort is applied again to the rebuilt category list, by category or by
			// response.
			if (isCurrentSortTypeOnCategory()) {
				setCategorySortOrder();
			} else {
				setResponseSortOrder();
			}
		}
		// Listeners are told even when nothing was folded, since the category list and rendering
		// data were rebuilt anyway.
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
	}
	
	/**
	 * Folds every category whose share of the total falls below percentThresholdValue * 100
	 * percent into Other. Returns early without notifying listeners when categoryMapper has no
	 * values.
	 */
	private void calculatePercentThreshold() {
	
		Object[] catArray = categoryMapper.getValues();
		LinkedHashMap<Object, Double> catToResponseMap = new LinkedHashMap<Object, Double>();
		double resp = 0;
		ArrayList<Double> percentList = new ArrayList<Double>();
		otherPosRespValue = 0;
		otherNegRespValue = 0;
		double totalResponse = 0;
		
		if (catArray == null) return;
		
		for (int i=0; i<catArray.length; i++) {
			ArrayList responseList = (ArrayList)renderingData.get(catArray[i]);
			if (responseList != null) {
				Object[] respArray = (Object[])responseList.get(0);
				Double val = (Double)respArray[0];
				if (Double.isNaN(val)) {
					val = 0.0;
				}
				if (val != null) {
					resp = val;
				}
				// The total uses absolute values, so positive and negative bars both count toward
				// the share.
				totalResponse += Math.abs(resp);
				catToResponseMap.put(catArray[i], resp);
			}
		}
		
		int respVarIndex = filter.getVariableIndex( roles.getVariable( responseRole, 0 ) );
		// With no response variable and the percent statistic, the bar values are already percents
		// and are compared directly; all folded categories then go to the positive Other bar.
		if (respVarIndex == -1 && getStatistic().equals(statName_Percent) ) {
		
			//Update categories
			Set<Object> keySet = catToResponseMap.keySet();
			Iterator iterator = keySet.iterator();
			while(iterator.hasNext()) {
				Object catValue = iterator.next();
				Double percent = catToResponseMap.get(catValue);
				// With a threshold of 0.05 a category showing 3 percent is folded, while one
				// showing 5 percent stays.
				if (percent < percentThresholdValue*100) {
					otherCatList.add(catValue);
					otherPosCatList.add(catValue);
					otherPosRespValue += percent;
				}
			}
		} else {
					
			LinkedHashMap<Object, Double> catToPercentMap = new LinkedHashMap<Object, Double>();
			
			for (int i=0; i<catArray.length; i++) {
	
				ArrayList responseList = (ArrayList)renderingData.get(catArray[i]);
				if (responseList != null) {
					Object[] respArray = (Object[])responseList.get(0);
					Double val = (Double)respArray[0];
					if (Double.isNaN(val)) {
						val = 0.0;
					}
					if (val != null) {
						resp = val;
					}
					double percent;
					if (isAbsolute()) {
						// Example: responses 50, 30, 15 and -5 give a total of 100. With a
						// threshold of 0.1 only -5 falls under 10 and goes to the negative Other
						// bar; with absolute display its share is 5, which is also under 10. When
						// the total is 0 every share is NaN, the comparison is false and nothing
						// is folded.
						percent = ((Math.abs(resp)/totalResponse) * 100);
					} else {
						percent = ((resp/totalResponse) * 100);
					}
					catToPercentMap.put(catArray[i], percent);
				}
			}
			
			//Update categories
			Set<Object> keySet = catToPercentMap.keySet();
			Iterator iterator = keySet.iterator();
			while(iterator.hasNext()) {
				Object catValue = iterator.next();
				Double percent = catToPercentMap.get(catValue);
				if (percent < percentThresholdValue*100) {
				 	otherCatList.add(catValue);
				 	Double respVal = catToResponseMap.get(catValue);
				 	// A category whose value is 0 (including NaN read as 0) has a share of 0 and
				 	// is filed under the negative list.
				 	if (respVal > 0) {
				 		otherPosRespValue += respVal;
				 		otherPosCatList.add(catValue);
				 	}else {
				 		otherNegRespValue += respVal;
				 		otherNegCatList.add(catValue);
				 	}
				}
			}
		}
		
		if (otherCatList.size() > 0) {
			
			Object[] values = categoryMapper.getValues();
			categoryMapper.removeAllValues();
			
			for (int i = 0; i < values.length; i++) {
				if (!otherCatList.contains(values[i])) {
					categoryMapper.addValue(values[i]);
				}
			}
			categoryMapper.addValue(OTHER_CATEGORY);
			createCategoryList();
			numberOfBars = categoryMapper.getNumberValues();
			// Unlike the max-bar rule, every remaining bar plus Other stays in the displayed
			// range.
			setDisplayBarRange(1, numberOfBars);
			LinkedHashMap grpList = new LinkedHashMap();
			grpList.put(new Integer(0), null);
			categoryList.put(OTHER_CATEGORY, grpList);
		
			if (isCurrentSortTypeOnCategory()) {
				setCategorySortOrder();
			} else {
				setResponseSortOrder();
			}
		}
		
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
	}
	
	
	/**
	 * Returns the distinct category values, from the filter's unique-value adapter when there is
	 * one and otherwise from DataFilterInfoInterface. While the Other bar is shown, folded values
	 * are replaced with null in the same array, so callers must skip nulls.
	 */
	protected Object [] getUniqueCategoryValues( boolean useSubset ) {
		Object[] uniqueCatVals = null;
		UniqueValueInterface uvi = null;
		Object o = filter.getAdapter(UniqueValueInterface.class);
		if(	o instanceof UniqueValueInterface ) {
			uvi = (UniqueValueInterface) o;
		}
		if( uvi != null ) {
				uniqueCatVals = uvi.getUniqueValues( roles.getVariable( categoryRole, 0 ), useSubset, Integer.MAX_VALUE, isMissingDiscreteIncluded() );
		} else {
			uniqueCatVals = ((DataFilterInfoInterface)filter).getUniqueValues( roles.getVariable( categoryRole, 0 ), useSubset );
		}

		if (showOtherBar) {
			Object[] catVals = uniqueCatVals;
			for (int i =0; i<uniqueCatVals.length;i++) {
				if (otherCatList.contains(uniqueCatVals[i])) {
					catVals[i] = null;
				}
			}
			uniqueCatVals = catVals;
		}

		return uniqueCatVals;
	}

	/**
	 * Fills responseValsList with one statistic per category, in catArray order, for
	 * sortCategoriesOnResponse. Only slot 0 of the summary values is set, so the statistic is
	 * taken for the category as a whole, and isAbsoluteSort decides whether values are made
	 * absolute.
	 */
	protected void buildResponseValuesList(Object[] catArray,ArrayList responseValsList )
	{
		Object[] summaryVarVals = new Object[2];

		for (int i = 0; i<catArray.length; i++)
		{
			summaryVarVals[0] = catArray[i];

			double respValue = defaultStatistics.getSummaryStatistic( summaryVars, respVar, frequencyVar, summaryVarVals,statType);
			respValue = isAbsoluteSort()?Math.abs(respValue):respValue;
			// Missing statistics become infinities so the sort groups them at one end: positive
			// infinity for an ascending sort with the Other bar shown, negative infinity in every
			// other case.
			if ( Double.isNaN(respValue) ) { // Response value is missing
				if (showOtherBar) {
					if (responseSortType == RoleInterface.ROLE_SORT_ASCENDING ) {
						respValue = Double.POSITIVE_INFINITY;
					} else {
						respValue = Double.NEGATIVE_INFINITY;
					}
				} else {
					respValue = Double.NEGATIVE_INFINITY;
				}
			}
			responseValsList.add(new Double(respValue));
		}
	}


	protected void clearResponseRange() {
		respMin = Double.NaN;
		respMax = Double.NaN;
	}
	
	/**
	 * Draws the value label of each bar from labelList, whose keys are used directly as the
	 * category-axis screen coordinate and whose values are arrays holding the label value and a
	 * second value. Positive labels sit 2 pixels beyond the bar end and negative ones on the other
	 * side, swapped when the response axis is reversed. Other bar labels are then drawn from the
	 * positions renderBars recorded.
	 */
	protected void drawLabels( Graphics g)
	{
		if( labelList != null && labelList.size() > 0 )
		{
			double[] projectValues = new double[3];
			double catKey;
			double barWidth = fullBarWidth;
			if (categoryMapper != null) {
				int v1 = 0;
				int v2 = 1;
				// with a single category value use the full available space
				if( categoryMapper.getNumberValues()==1 ) v2=v1;
				barWidth = isVerticalBar ? getScreenSpacing( (byte) 1, v1, v2 ) : getScreenSpacing( (byte) 2, v1, v2 );
			}
			int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));
			
			// Without grouping, share the width among the responses
			if (allowMultiResponse && grpVarIndex == -1 && numberOfResponse > 1) {
				// Two responses without grouping divide the width by 3.
				barWidth/=(numberOfResponse + 1);
			}
		
			Object[] keyArray = labelList.keySet().toArray();
			Object[] valArray = labelList.values().toArray();
			FontRenderContext frc = new FontRenderContext(null, true, true );
			float yPos=0, xPos=0;
			TextLayout txtStr;
			double respLableVal, negRespLabelVal;
			TextStyleElement tse = style.getTextStyleElement( "ValueText" );

			for(int i=0; i< keyArray.length; i++) {
				catKey = ((Number)keyArray[i]).doubleValue();
				respLableVal = ((double[])valArray[i])[0];
				double temp = ((double[])valArray[i])[1];
				negRespLabelVal = 0;
				// The second value is drawn as a separate label only when it is negative and the
				// bars are stacked (group variable with groupDisplayType 0).
				if (temp < 0) negRespLabelVal = temp;
				if(isVerticalBar) {
					projectValues = transformObject.project(0, respLableVal, 0, projectValues);
					projectValues[0] = catKey;
				} else {
					projectValues = transformObject.project(respLableVal, 0, 0, projectValues);
					projectValues[1] = catKey;
				}				
				g.setColor(tse.getTextColor());
				String label = getFormattedLabel(respLableVal);
				// A zero value gets no label, since the zero-length bar would put it on the
				// baseline.
				if(label != null && respLableVal != 0) {
					label = label.trim();
					txtStr = new TextLayout(label, barLabelFont, frc);
					if( isVerticalBar ) {
						if( transformObject.isReverse( 1 ) ) {
							yPos = respLableVal < 0 ? ((float)projectValues[1] - 2) : (float)projectValues[1] + txtStr.getAscent();
						} else {
							yPos = respLableVal < 0 ? (float)projectValues[1] + txtStr.getAscent() : ((float)projectValues[1] - 2);
						}
						txtStr.draw((Graphics2D)g, (float)projectValues[0] - (int)(txtStr.getVisibleAdvance()/2), yPos);
					}
					else {
						if( transformObject.isReverse( 0 ) ) {
							xPos = respLableVal < 0 ? (float)(projectValues[0] + 2) : (float)(projectValues[0] - txtStr.getVisibleAdvance());
						} else {
							xPos = respLableVal < 0 ? (float)(projectValues[0] - txtStr.getVisibleAdvance()) : (float)(projectValues[0] + 2);
						}
						txtStr.draw((Graphics2D)g, xPos, (float)projectValues[1] + (int)(txtStr.getBounds().getHeight()/2));
					}
				}
				if ( grpVarIndex > -1 && groupDisplayType == 0 ) {
					if(negRespLabelVal < 0) {
						if(isVerticalBar) {
							projectValues = transformObject.project(0, negRespLabelVal, 0, projectValues);
							projectValues[0] = catKey;
						} else {
							projectValues = transformObject.project(negRespLabelVal, 0,  0,projectValues);
							projectValues[1] = catKey;
						}
						g.setColor(tse.getTextColor());
						label = getFormattedLabel(negRespLabelVal);
						if(label != null) {
							label = label.trim();
							txtStr = new TextLayout(label, barLabelFont, frc);
							if( isVerticalBar ) {
								if( transformObject.isReverse( 1 ) ) {
									yPos = negRespLabelVal < 0 ? (float)projectValues[1] - 2 : (float)projectValues[1] + txtStr.getAscent();
								} else {
									yPos = negRespLabelVal < 0 ? (float)projectValues[1] + txtStr.getAscent() : (float)projectValues[1] - 2;
								}
								txtStr.draw((Graphics2D)g, (float)projectValues[0] - (int)(txtStr.getVisibleAdvance()/2), yPos);
							}else {
								if( transformObject.isReverse( 0 ) ) {
									xPos = negRespLabelVal < 0 ? (float)(projectValues[0] + 2) : (float)(projectValues[0] - txtStr.getVisibleAdvance());
								} else {
									xPos = negRespLabelVal < 0 ? (float)(projectValues[0] - txtStr.getVisibleAdvance()) : (float)(projectValues[0] + 2);
								}
								txtStr.draw((Graphics2D)g, xPos, (float)projectValues[1] + (int)(txtStr.getBounds().getHeight()/2));
							}
						}
					}
				}
			}
		}		
		// A positive Other label is drawn only above zero and a negative one only below zero, so
		// an Other bar with a total of 0 gets no label.
		if (showOtherBar) {
			if (otherPosRespValue > 0 ) {
				drawOtherBarLabel(g, otherPosRespValue, otherPosLabelPosition);
			}
			if (otherNegRespValue < 0) {
				drawOtherBarLabel(g, otherNegRespValue, otherNegLabelPosition);
			}
			
		}
		
	}
	
	/**
	 * Draws one Other bar label at the given category-axis position, with the same offsets and
	 * reversal rules as drawLabels.
	 */
	protected void drawOtherBarLabel(Graphics g, double OtherLabel, double position) {
		//Draws labels for Other bar
		FontRenderContext frc = new FontRenderContext(null, true, true );
		float yPos=0, xPos=0;
		TextLayout txtStr;
		TextStyleElement tse = style.getTextStyleElement( "ValueText" );
		double[] projectValues = new double[3];
		
		if(isVerticalBar) {
			projectValues = transformObject.project(0, OtherLabel, 0, projectValues);
			projectValues[0] = position;
		} else {
			projectValues = transformObject.project(OtherLabel, 0, 0, projectValues);
			projectValues[1] = position;
		}
		
		g.setColor(tse.getTextColor());
		String label = getFormattedLabel(OtherLabel);
		if(label != null) {
			label = label.trim();
			txtStr = new TextLayout(label, barLabelFont, frc);
			if( isVerticalBar ) {
				if( transformObject.isReverse( 1 ) ) {
					yPos = OtherLabel < 0 ? ((float)projectValues[1] - 2) : (float)projectValues[1] + txtStr.getAscent();
				} else {
					yPos = OtherLabel < 0 ? (float)projectValues[1] + txtStr.getAscent() : ((float)projectValues[1] - 2);
				}
				txtStr.draw((Graphics2D)g, (float)projectValues[0] - (int)(txtStr.getVisibleAdvance()/2), yPos);
			}
			else {
				if( transformObject.isReverse( 0 ) ) {
					xPos = OtherLabel < 0 ? (float)(projectValues[0] + 2) : (float)(projectValues[0] - txtStr.getVisibleAdvance());
				} else {
					xPos = OtherLabel < 0 ? (float)(projectValues[0] - txtStr.getVisibleAdvance()) : (float)(projectValues[0] + 2);
				}
				txtStr.draw((Graphics2D)g, xPos, (float)projectValues[1] + (int)(txtStr.getBounds().getHeight()/2));
			}
		}
	}

	/**
	 * Accumulates, for each selected observation, its share of the category's bar into
	 * selectionList, keyed by category and then by group value, by response index for
	 * multi-response bars, or by the constant "grp" without grouping. Observations with a missing
	 * or non-positive frequency are skipped.
	 */
	protected void buildSelectionData(LinkedHashMap selectionList) {
		double val=0;
		Object catObj = null, grpObj = null;
		LinkedHashMap grpList = new LinkedHashMap();
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));
		Object[] summaryVarVals;
		if(grpVarIndex>-1) {
			summaryVarVals = new Object[2];
		}else {
			summaryVarVals = new Object[1];
		}

		while(selections.hasMoreSelections()) {
			int index = selections.nextSelectedIndex();
			catObj = filter.getFormattedValue(roles.getVariable(categoryRole,0), index, null);
			summaryVarVals[0] = catObj;

			if(grpVarIndex > -1 ) {
				grpObj = filter.getFormattedValue(roles.getVariable(groupRole,0), index, null);
				summaryVarVals[1] = grpObj;
			}
			else
			{
				grpObj = "grp";
			}
			
			if(allowMultiResponse && numberOfResponse > 1) {
				Object respVariable;
				double freqStat;
				double[] val1 = new double[numberOfResponse];

				if(frequencyVar != null) {
					// The cast truncates the frequency, so 2.7 counts as 2 and 0.5 becomes 0 and
					// is skipped.
					double freqVal = (int)filter.getNumericValue(roles.getVariable(frequencyRole, 0), index);
					if( Double.isNaN(freqVal) || freqVal <= 0 ) {
						continue;
					}
					for(int j=0; j<numberOfResponse; j++) {
						respVariable = roles.getVariable(responseRole,j);
						double respVal = filter.getNumericValue(respVariable, index);
						if(!Double.isNaN(respVal) ) {
							freqStat = (int)defaultStatistics.getSummaryStatistic(summaryVars, null, frequencyVar, summaryVarVals, 12);
							val1[j] = defaultStatistics.getSummaryStatistic(summaryVars, respVariable, frequencyVar, summaryVarVals, statType);
							val1[j] = isAbsolute()?Math.abs(val1[j]):val1[j];							
							// The share scales the category statistic by the observation's
							// frequency over the category's total frequency: a sum of 50, a total
							// frequency of 10 and a selected frequency of 2 give 10.
							val1[j] = val1[j] * (freqVal/freqStat);
						}
					}
				}
				else {
					for(int j=0; j<numberOfResponse; j++) {
						respVariable = roles.getVariable(responseRole,j);
						val1[j] = filter.getNumericValue(respVariable, index);
						val1[j] = defaultStatistics.getSummaryStatistic(summaryVars, respVariable, null, summaryVarVals, statType);
						freqStat = (int)defaultStatistics.getSummaryStatistic(summaryVars, null, null, summaryVarVals, 12);
						val1[j] = isAbsolute()?Math.abs(val1[j]):val1[j];							
						// Without a frequency each observation gets an equal share: a statistic of
						// 50 over a count of 5 adds 10 per selected observation.
						val1[j] = val1[j] / freqStat;
					}
				}
				if(selectionList.containsKey(catObj)) {
					grpList = (LinkedHashMap)selectionList.get(catObj);
					if(grpList != null ) {
						for(int j=0; j<numberOfResponse; j++) {
							grpObj = new Integer(j);
							if(!Double.isNaN(val1[j]) ) {
								if(grpList.containsKey(grpObj)) {
									double tempVal = ((Number)grpList.get(grpObj)).doubleValue();
									tempVal += val1[j];
									grpList.put(grpObj, new Double(tempVal));
								}
								else {
									grpList.put(grpObj, new Double(val1[j]));	
								}
							}
						}
					}
					else {
						grpList = new LinkedHashMap();
						for(int j=0; j<numberOfResponse; j++) {
							grpObj = new Integer(j);
							if(!Double.isNaN(val1[j])) {
								grpList.put(grpObj, new Double(val1[j]));	
							}
						}
					}
				}
				else {
					grpList = new LinkedHashMap();
					for(int j=0; j<numberOfResponse; j++) {
						grpObj = new Integer(j);
						if(!Double.isNaN(val1[j])) {
							grpList.put(grpObj, new Double(val1[j]));	
						}
					}
				}

				selectionList.put(catObj, grpList);
			}
			else {
				val=0;
				if( respVar == null && frequencyVar == null )
				{
					// With neither a response nor a frequency each selected observation counts as
					// 1, or for percent as the category percent divided by the category count.
					val = 1;
					if( statType == 11 ) {
						double freqStat = defaultStatistics.getSummaryStatistic(summaryVars, null, null, summaryVarVals, 12);
						val = defaultStatistics.getSummaryStatistic(summaryVars, null, frequencyVar,summaryVarVals,statType);
						val = val / freqStat;
					}
				}
				else if( frequencyVar != null && respVar != null )
				{
					double freqVal = (int)filter.getNumericValue(roles.getVariable(frequencyRole, 0), index);
					if( Double.isNaN(freqVal) || freqVal <= 0 ) {
						continue;
					}
					double freqStat = (int)defaultStatistics.getSummaryStatistic(summaryVars, null, frequencyVar, summaryVarVals, 12);
					val = defaultStatistics.getSummaryStatistic(summaryVars, respVar, frequencyVar,summaryVarVals,statType);
					val = isAbsolute()?Math.abs(val):val;							
					val = val * (freqVal/freqStat);
				}
				else if( frequencyVar == null && respVar != null )
				{
					val = filter.getNumericValue(roles.getVariable(responseRole, 0), index);
					val = defaultStatistics.getSummaryStatistic(summaryVars, respVar, null,summaryVarVals,statType);
					double freqStat = (int)defaultStatistics.getSummaryStatistic(summaryVars, null, null, summaryVarVals, 12);

					val = isAbsolute()?Math.abs(val):val;				
					val = val / freqStat;
				}
				else if( frequencyVar != null && respVar == null )
				{
					double freqVal = (int)filter.getNumericValue(roles.getVariable(frequencyRole, 0), index);
					if( Double.isNaN(freqVal) || freqVal <= 0 ) {
						continue;
					}
					// With only a frequency, the frequency statistic (12) uses the observation's
					// own frequency and percent (11) scales the category percent by frequency
					// share; any other statType leaves the share at 0.
					if( statType == 12 ) {
						val = freqVal;
					} else if( statType == 11 ) {
						double freqStat = (int)defaultStatistics.getSummaryStatistic(summaryVars, null, frequencyVar,summaryVarVals, 12);
						val = defaultStatistics.getSummaryStatistic(summaryVars, null, frequencyVar,summaryVarVals,statType);
						val = val * (freqVal/freqStat);
					}
					val = isAbsolute()?Math.abs(val):val;
				}
				
				// Repeated selections in the same category and group add up, so the overlay bar is
				// the sum of the selected shares.
				if(selectionList.containsKey(catObj)) {
					grpList = (LinkedHashMap)selectionList.get(catObj);
					if(grpList != null) {
						if(grpList.containsKey(grpObj)) {
							double tempVal = ((Number)grpList.get(grpObj)).doubleValue();
							tempVal += val;
							grpList.put(grpObj, new Double(tempVal));
						}
						else {
							grpList.put(grpObj, new Double(val));
						}
					}
					else {
						grpList = new LinkedHashMap();
						grpList.put(grpObj, new Double(val));
					}
				}
				else {
					grpList = new LinkedHashMap();
					grpList.put(grpObj, new Double(val));
				}
				selectionList.put(catObj, grpList);
			}
		}	
	}


	/**
	 * Formats a bar value for its label. Percent values are divided by 100 for Percent8.2, trimmed
	 * and cut by their final character; frequency uses Best8.0; other statistics use the response
	 * variable's format. Returns null for a null value.
	 */
	protected String getFormattedLabel(Object object)
	{
		if( object != null ) {
			Object format = null;
			double value = ((Number)object).doubleValue();
			if( statType == 11 ) {
				format = SASFormat.getInstance( "Percent8.2" );
				value=value/100;
			} else if( statType == 12 ) {
				format = SASFormat.getInstance( "Best8.0" );
			} else {
				format = filter.getFormat( roles.getVariable( responseRole, 0 ), SASFormat.class );
			}				
			if( statType == 11 ) {
				String percentString = filter.getFormattedValue(roles.getVariable(responseRole,0),new Double(value),format).trim();
				int length = percentString.length();
				return percentString.substring(0, length-1);
			}
			return filter.getFormattedValue(roles.getVariable(responseRole,0),new Double(value),format);
		}
		return null;
	}


	/**
	 * Undoes the state tied to a role being removed. For the response role the remaining response
	 * variables are read again, responseLink is rebuilt with index to variable entries and the
	 * sort order saved. No response left switches statType to 12 and recomputes the Other bar.
	 * More than one response removes the group, color-index and error roles, and one response
	 * recreates them.
	 */
	protected void removeRole(RoleEvent e)
	{
		switch(e.role) {
			case RoleInterface.ROLE_RESPONSE_ENUM:
				{
					respVar = null;
					respVars = null;
					numberOfResponse = 1;
					respVars = (Object[])roles.getVariable(responseRole);
					if(respVars != null) {
						numberOfResponse = respVars.length;
						if(responseLink != null) responseLink.clear();
						if(responseLink == null) {
							responseLink = new LinkedHashMap();
						}
						for(int i=0; i<numberOfResponse; i++) {
							responseLink.put(new Integer(i), respVars[i]);
						}
						
						respVar = respVars != null? respVars[0] : null;
					} else {
						responseLink = null;
						statType = 12;
						if (showOtherBar) {
							calculateOhterBar();
						}
					}
	
					if(numberOfResponse > 1) {
						allowMultiResponse= true;
						roles.deleteRole(groupRole);
						roles.deleteRole(colorIndexRole);
						roles.deleteRole(errorLowRole);
						roles.deleteRole(errorHighRole) ;
					}
					else {				
						roles.newRole(groupRole, "Group", 1);
						roles.setRoleType(groupRole, RoleManager.ROLE_TYPE_ANY );
						roles.setDiscrete(groupRole, true);
						roles.newRole(colorIndexRole, "Color index", 1);
						roles.setRoleType(colorIndexRole, RoleManager.ROLE_TYPE_CONTINUOUS );
						roles.newRole(errorLowRole, "Error low", 1);
						roles.setRoleType(errorLowRole, RoleManager.ROLE_TYPE_CONTINUOUS );
						roles.newRole(errorHighRole, "Error high", 1);
						roles.setRoleType(errorHighRole, RoleManager.ROLE_TYPE_CONTINUOUS );
					}
					
					persistSortOrder();
				}
				break;
			case RoleInterface.ROLE_X_ENUM:
				// Without an X variable the category mapping, displayed bar range and color-index
				// list no longer apply.
				categoryMapper = null;
				displayBarEnd = 0;
				displayBarStart = 0;
				colorIndexList = null;
				break;
			case RoleInterface.ROLE_GROUP_ENUM:
				groupMapper = null;
				allowMultiResponse= true;
				setClusterWidthFactor(1.0);
				// Removing the group resets cluster and bar width factors to their ungrouped
				// values.
				widthFactor = 0.85;
				break;
			case RoleInterface.ROLE_FREQUENCY_ENUM: {
				frequencyVar = null;
				respVars =(Object[])roles.getVariable(responseRole);
				// With a response still assigned the saved sort order is kept; with only counts
				// left the categories are sorted by category.
				if( respVars != null ) {
					persistSortOrder();
				} else {
					setCategorySortOrder();
				}
			}
				break;
			case RoleInterface.ROLE_CATEGORY_ENUM:
				colorIndexList = null;
				break;
		}
	}

	/**
	 * Builds the response axis label. Multi-response bars use the statistic name; a single
	 * response uses its description plus " (Sum)" or " (Mean)" when the statistic is shown on the
	 * axis. Without a response it uses the user's computed label, or else Percent or Frequency.
	 * Returns null when there is no filter.
	 */
	protected Object setResponseAxesLabels() {
		Object rc = null;
		// A user request to show the statistic forces it on; when the user flag is false, the
		// value from findStatusOfStatOnAxis is kept.
		if( userShowRespStatOnAxis ) {
			showStatOnAxis = userShowRespStatOnAxis;
		}
		if( filter != null ) {
			Object rVar = null;
			if(allowMultiResponse && numberOfResponse > 1) {
				rVar = getStatistic();
			}
			else {
				rVar = roles.getVariable( responseRole, 0 );
				rVar = filter.getVariableDescription( rVar );
				if( rVar != null && showStatOnAxis ) {
					String suffixStr = statType == 1 ? statName_Sum.toString() : statName_Mean.toString();
					rVar = rVar.toString()+" "+"("+suffixStr+")";
				}
				if( rVar == null ) {
					if( userComputedResponseLabel != null ) {
						rVar = userComputedResponseLabel;
					} else {
						if( statType == 11 ) {
							rVar = statName_Percent;
						} else
						{
							rVar = statName_Frequency;
						}
					}
				}				
			}
			rc = rVar;
		}
		return rc;
	}

	/**
	 * The superclass stores the role first, so the statistic-type and frequency variables can be
	 * read back from roles here.
	 */
	protected void setRole(RoleEvent e) {
		
		super.setRole(e);
		switch(e.role) {
			case RoleInterface.ROLE_STATISTIC_TYPE_ENUM:
				{
					Object obj = roles.getVariable(statTypeRole);
					setStatistic(obj);
					persistSortOrder();
				}
				break;
			case RoleInterface.ROLE_FREQUENCY_ENUM:
				{
					frequencyVar = roles.getVariable(frequencyRole,0);
					persistSortOrder();
				}
				break;
		}
		
	}
	
	/**
	 * Sets statType from a statistic name and keeps it consistent with the response role. Percent
	 * or frequency become sum (1) when a response exists, sum or mean become frequency (12) when
	 * none exists, and any other index becomes 12 or 1 the same way: asking for Mean with no
	 * response gives 12. A null type or an unchanged index does nothing.
	 */
	protected void setStatistic(Object type) {
		// Reset statType based on change to Statistic
		if (type == null) 	return;
		int currStatType = DefaultStatistics.getStatisticIndex( type );
		if( currStatType != statType ) {
			statType = currStatType;
			switch( statType ) {
			case 11:
			case 12: {
				if( respVar != null ) {
					statType = 1;
				}
			}
				break;
			case 2:
			case 1: {
				if( respVar == null ) {
					statType = 12;
				}
			}
				break;
			default: {
				if( respVar == null ) {
					statType = 12;
				}
				else {
					statType = 1;
				}
			}
			break;
			
			}
			clearResponseRange();
			if (showOtherBar) {
				calculateOhterBar();
			}
		}
	}
	
	/**
	 * Refills categoryMapper in response order: each sorted value adds every category whose
	 * response equals it, and categories whose value is a fake string are held back and added
	 * last. The (String) cast means each category value must be a String.
	 */
	protected void sortCategoriesOnResponse(Object[] catArray, ArrayList unsortedResponseArrayList, int cOrder){
		
		Collection c = CollectionSorter.getValues(unsortedResponseArrayList.subList(0, unsortedResponseArrayList.size()), cOrder);
		Object[] sortedResponsesArray = c.toArray();
		categoryMapper.removeAllValues();
		int size = sortedResponsesArray.length;
		
		List fakeStringIndexList = new ArrayList();
		int index;
		
		for(int i = 0; i < size; i++)
		{
			for(int k=0; k<unsortedResponseArrayList.size(); k++)
			{
				if(sortedResponsesArray[i].equals(unsortedResponseArrayList.get(k)))
				{
					if( SILKUtilities.isFakeString((String)catArray[k])) {
						fakeStringIndexList.add(Integer.valueOf(k));
					}else
					categoryMapper.addValue(catArray[k]);
				}
			}
		}
		
		for (int i = 0;  i < fakeStringIndexList.size(); i++) {
			index = ((Integer)fakeStringIndexList.get(i)).intValue();
			categoryMapper.addValue(catArray[index]);
		}
		
	}
	
	/**
	 * Fills the rendering maps with one [value, Boolean.TRUE] pair per bar. Multi-response bars
	 * get a fresh map per category keyed by response variable, stored in renderingMRData. Grouped
	 * bars get a fresh map per category keyed by group value. Ungrouped bars all go into the
	 * current renderingData map keyed by category. The caller's summaryVarVals is overwritten in
	 * place.
	 */
	protected void BuildData(Object[] summaryVarVals) {
		Object[] catArray = categoryList.keySet().toArray();
		Object[] grpArray = categoryList.values().toArray();
		Object[] respValuesArray = null;
		if(responseLink != null) respValuesArray = responseLink.values().toArray();
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));
		ArrayList responses;
		Object[] temp;
		for(int i=0; i< catArray.length; i++) {
			summaryVarVals[0] = catArray[i];
			Object[] grpKeyArray = ((Map)grpArray[i]).keySet().toArray();
			Object[] grpValuesArray = ((Map)grpArray[i]).values().toArray();
			if(allowMultiResponse && numberOfResponse > 1) {
				renderingData = new LinkedHashMap();
				for(int j=0; j<numberOfResponse; j++) {
					responses = new ArrayList();
					// This writes the shared respVar field, which ends up holding the last
					// response variable.
					respVar = respValuesArray[j];
					double respValue = getResponseValues(summaryVars, respVar, frequencyVar, summaryVarVals, statType);
					temp = new Object[2];
					temp[1] = Boolean.TRUE;
					temp[0] = respValue;
					responses.add(temp);
					renderingData.put(respVar, responses); 
				}
				renderingMRData.put(catArray[i], renderingData);	
			}
			else {
				if(grpVarIndex > -1 ) {
					renderingData = new LinkedHashMap(); 
				}
				for(int j=0; j<grpKeyArray.length; j++) {
					responses = new ArrayList();
					if(grpVarIndex > -1) {
						summaryVarVals[1] = grpValuesArray[j];
					}
					double respValue = getResponseValues(summaryVars, respVar, frequencyVar, summaryVarVals, statType);
					temp = new Object[2];
					temp[1] = Boolean.TRUE; // Always graphed
					temp[0] = respValue;
					responses.add(temp);
					if(grpVarIndex > -1) {
						renderingData.put(grpValuesArray[j], responses);
					}
					else {
						renderingData.put(catArray[i], responses);
					}
				}
				renderingGroupedData.put(catArray[i], renderingData);
			}
		}
	}
	
	/**
	 * Draws one bar per category from the first entry of its rendering list, skipping zero and NaN
	 * values, then the Other bar. Colour comes from the category variable's style, replaced by the
	 * color-index mapping, by response sign or by the per-category style.
	 */
	protected void drawBars(Graphics g) {	
		
		double respValue = 0;
		int respIndex = 0;
		Color [] fillColors = style.getDataFillColors();
	
		Object[] catArray = categoryList.keySet().toArray();
	
		
		for(int i=0; i<catArray.length; i++) {
			ArrayList responseList = (ArrayList)renderingData.get(catArray[i]);
			if (responseList != null) {
				int barCenter = categoryMapper.getIndex(catArray[i]);
				
				// Clearing the stacking offsets before each category makes every bar start from
				// the baseline.
				adjust_neg = 0; 
				adjust_pos = 0;
				
				Object[] respArray = (Object[])responseList.get(0);
							Double val = (Double)respArray[0];
							if (val.doubleValue() != 0 && !Double.isNaN(val.doubleValue())) {
								if (val != null) {
									respValue = val;
								}
								isGraphed = (Boolean)respArray[1];
								
								// The sign is checked before any absolute conversion, so
								// isNegative reflects the original value when colouring by
								// response sign.
								checkNegativeValues(respValue);
								
								respValue = isAbsolute()?Math.abs(respValue):respValue;
								
								String catValueStr = roles.getVariable(categoryRole, 0).toString();
								DataStyleElement dse  = SILKUtilities.getStyleElement(catValueStr, -1, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
								Color clr = dse.getFillColor();
								if (colorIndexList != null) {
									Object clrObj = null;
									int catIndx = ((Number)uniqueCatList.get(catArray[i])).intValue();
		
									clrObj = colorIndexList.get(new Integer(catIndx));
									if(clrObj != null) {
										int clrVal = ((Number)clrObj).intValue();
										dse  = SILKUtilities.getStyleElement(catValueStr, clrVal, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
										clr = dse.getFillColor();
									} 
									else {
										// A category with no color-index entry is filled with the
										// Missing style's colour.
										clr = style.getFillStyleElement("Missing").getFillColor();
									}
								} else {
									if (colorBy != null) {
										if (colorBy.equals(responseSign) || colorBy.toString().equalsIgnoreCase("Response Sign")) {
											clr = isNegative()?fillColors[1]:fillColors[0];
										} else {
											catValueStr = catArray[i].toString();
											Object catVal = uniqueCatList.get(catArray[i]);
											if( catVal != null ) {
												int catIndx = ((Number)catVal).intValue();
												dse  = SILKUtilities.getStyleElement(catValueStr, catIndx, 1, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
												clr = dse.getFillColor();
											}
										}
									}
								}
								renderBars(g, clr, i, 0, 0, barCenter, respValue, respIndex, NOT_OTHER_BAR);
							}
			}							
		}
		
		//	 Draws Other Bar
		if (showOtherBar) {
			
			// The Other bars start from the baseline as well; the negative one is drawn only when
			// its total is below zero.
			adjust_neg = 0; 
			adjust_pos = 0;
					
			// Get the bar style
			FillStyleElement se = style.getFillStyleElement("Other");
			Color otherBarClr = se.getFillColor();
			
			renderBars(g, otherBarClr, 0, 0, 0, categoryMapper.getIndex(OTHER_CATEGORY), otherPosRespValue, respIndex, POSITIVE_OTHER_BAR);
			if (otherNegRespValue < 0) {
				renderBars(g, otherBarClr, 0, 0, 0, categoryMapper.getIndex(OTHER_CATEGORY), otherNegRespValue, respIndex, NEGATIVE_OTHER_BAR);
			}
		}
		
	}
	/**
	 * Projects one bar to screen coordinates and fills it, using a gradient when enabled, a plain
	 * colour otherwise, or a line when the bar is 3 pixels wide or less. It then draws error bars
	 * when there is no grouping and records label positions.
	 */
	protected void renderBars(Graphics g, Color clr, int i, int j, int numberOfCluster, int barCenter, double respValue, int respIndex, int otherBarType) {
		double[] projectValues = new double[3];
		double[] projectValues_1 = new double[3];
	
		Object[] catArray = categoryList.keySet().toArray();
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));
		// The brightened colour is placed at one end or the other depending on the sign of the
		// value and on axis reversal, so the gradient keeps the same look for bars above and below
		// zero.
		Color bclr = ColorUtilities.brighter(clr, 0.2);
		Color clr1 = clr;
		Color clr2 = bclr;
		
		if(isVerticalBar) {
			if(respValue >= 0) { // if positive need to scale something from base to value
				if( transformObject.isReverse( 1 ) ) {
					clr1 = clr;
					clr2 = bclr;
				} else {
					clr1 = bclr;
					clr2 = clr;
				}
			
			} else { // if negative, need to scale something from value to base
				if( transformObject.isReverse( 1 ) ) {
					clr1 = bclr;
					clr2 = clr;
				} else {
					clr1 = clr;
					clr2 = bclr;
				}
			
			}
		} else {
			if(respValue >= 0) { 
				if( transformObject.isReverse( 0 ) ) {
					clr2 = clr;
				}
			
			} else {
				if( transformObject.isReverse( 0 ) ) {
					clr1 = clr;
					clr2 = bclr;
				} else {
					clr1 = bclr;
					clr2 = clr;
				}
			
			}
		}

		getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectValues_1);
		if(grpVarIndex > -1 && groupDisplayType == 1 )
		{
			if(isVerticalBar) {
				// Clustered groups (groupDisplayType 1) shift each bar by its cluster slot; the
				// stacking offsets are reset because clustered bars do not stack.
				projectValues[0] -= (numberOfCluster/2.0 - j) * respWidth;
				projectValues[0] += respWidth/2.0;
			}
			else {
				projectValues[1] -= (numberOfCluster/2.0 - j) * respWidth;
				projectValues[1] += respWidth/2.0;
			}
			adjust_neg = 0; 
			adjust_pos = 0;	
		}
		else
		{
			if(isVerticalBar) {
				// The offset centres responses on the category: one response with index 0 shifts
				// by -0.5w + 0.5w = 0; with two, index 0 sits at -0.5w and index 1 at +0.5w.
				projectValues[0] -= (numberOfResponse/2.0 - respIndex) * respWidth;
				projectValues[0] += respWidth/2.0;
			}
			else {
				projectValues[1] -= (numberOfResponse/2.0 - respIndex) * respWidth;
				projectValues[1] += respWidth/2.0;
			}
			// Otherwise the value is added to the running offset of its sign, so the next bar of
			// the same category starts where this one ended.
			if(respValue >= 0 ) {
				adjust_pos += respValue;
			}
			else {
				adjust_neg += respValue;
			}				
		}
		g.setColor(Color.cyan);
		if( barWidth > 3 )
		{
			if(!gradientDisable && gradient) 
			{
				GradientPaint gp;
				if(isVerticalBar) {
					gp = new GradientPaint( (float)projectValues[0], (float)projectValues[1], clr1, 
						(float)projectValues[0], (float)projectValues_1[1], clr2);
				}
				else {
					gp = new GradientPaint( (float)projectValues[0], (float)projectValues[1], clr1, 
						(float)projectValues_1[0], (float)projectValues[1], clr2);
				}
				((Graphics2D)g).setPaint(gp);
			}				
			else
				g.setColor(clr);
			
			if(isVerticalBar) {
				g.fillRect((int)(projectValues[0] - barWidth/2.0),(int)projectValues[1],(int)(barWidth), (int)projectValues_1[1] - (int)projectValues[1]);
			}
			else {
				g.fillRect((int)projectValues[0],(int)(projectValues[1] - barWidth/2.0), (int)projectValues_1[0] - (int)projectValues[0], (int)barWidth);
			}
			if(outlineOn)
			{
				g.setColor(outlineClr);
				if(isVerticalBar) {
					g.drawRect((int)(projectValues[0] - barWidth/2.0),(int)projectValues[1],(int)(barWidth),(int)projectValues_1[1] - (int)projectValues[1]);
				}
				else {
					g.drawRect((int)projectValues[0],(int)(projectValues[1] - barWidth/2.0), (int)projectValues_1[0] - (int)projectValues[0], (int)barWidth);
				}
			}
		}
		else // make it a line
		{
			g.setColor(clr);
			// Thin bars are drawn as a line with a stroke of the bar width, and the previous
			// stroke is restored afterwards so later drawing is not affected.
			Stroke oldStroke = ((Graphics2D)g).getStroke();
			((Graphics2D)g).setStroke(new BasicStroke((int)barWidth));
			if(isVerticalBar) {
				g.drawLine((int)projectValues[0],(int)projectValues[1],(int)projectValues[0],
							(int)projectValues_1[1]);
			}
			else {
				g.drawLine((int)projectValues[0],(int)projectValues[1],
							(int)projectValues_1[0],(int)projectValues[1]);
			}
			((Graphics2D)g).setStroke(oldStroke);
		}		
		if( grpVarIndex ==-1 ) {
			drawErrorHighLow(g, projectValues, projectValues_1, respValue, barCenter);
		}
		
		// Calculate Labels
		if (showLabels) {
			// Other bars only record where their label goes, for drawOtherBarLabel; ordinary bars
			// pass their category-axis coordinate to populateLabels.
			if (otherBarType == POSITIVE_OTHER_BAR) {
				if (isVerticalBar) {
					otherPosLabelPosition = projectValues[0]; 
				} else otherPosLabelPosition = projectValues[1];
			} else if (otherBarType == NEGATIVE_OTHER_BAR) {
				if (isVerticalBar) {
					otherNegLabelPosition = projectValues[0];
				} else otherNegLabelPosition = projectValues[1];
			} else {
				if (isVerticalBar) {
					populateLabels(respValue, projectValues[0]);
				} else populateLabels(respValue, projectValues[1]);
			}
		}
		

		
	}
	
	/**
	 * Decides whether the statistic name goes on the response axis. This happens only when
	 * responseStatDisplay is 0, and any other value turns it off. When every category has exactly
	 * one observation the statistic equals the raw value, so 10 observations in 10 categories hide
	 * the name and 10 observations in 4 categories show it. A user request forces it on. Without a
	 * category variable the current setting is kept.
	 */
	private void findStatusOfStatOnAxis() {
		if( getResponseStatDisplay() == 0 ) {
			int observations = filter.getNumberObservations(-1);
    		SILKNumber categoryRole = role.getRoleObject( "ROLE_CATEGORY" );

    		Object o = roles.getVariable( categoryRole, 0 );
    		if ( o == null ) return;

        	// A separate local mapper counts the distinct categories, so the element's own
        	// categoryMapper, which may hold OTHER_CATEGORY or a sorted order, is not touched.
        	CharacterVariableMapper categoryMapper = new CharacterVariableMapper( filter, o );
    		int numberOfBars = categoryMapper.getNumberValues();
    		
    		if( userShowRespStatOnAxis ) {
    			showStatOnAxis = userShowRespStatOnAxis;
    		} else 	{
    			showStatOnAxis = (observations == numberOfBars) ? false : true;
    		}
		}
		else {
			showStatOnAxis = false;
		}
	}
	
	/**
	 * Sorts a collection by sortOrder, passing 1 for ASCENDING, -1 for DESCENDING and any other
	 * value unchanged.
	 */
	private Collection getCollection(Collection collection) {
		int order = sortOrder;
		Collection c=null;
		if(sortOrder == ASCENDING) {
			order = 1;
		}else if(sortOrder == DESCENDING) {
			order = -1;
		}
		c = CollectionSorter.getValues(collection, order);
		return c;
	}
	
	
	public int getOtherThresholdType() {
		return otherThresholdType;
	}

	/**
	 * Marks the threshold type as user set; calculateOhterBar reads it on the next recalculation.
	 */
	public void setOtherThresholdType(int otherThresholdType) {
		this.otherThresholdType = otherThresholdType;
		userSetProperties.set(BarPropertyInterface.OTHER_BAR_THRESHOLD_TYPE);
	}

	public boolean isShowOtherBar() {
		return showOtherBar;
	}

	public void setShowOtherBar(boolean showOtherBar) {
		this.showOtherBar = showOtherBar;
		userSetProperties.set(BarPropertyInterface.SHOW_OTHER_BAR);
	}

	public int getMaxBarThresholdValue() {
		return maxBarThresholdValue;
	}

	/**
	 * The two threshold values are mutually exclusive as user settings: setting the bar limit
	 * clears the user-set mark on the percent threshold.
	 */
	public void setMaxBarThresholdValue(int maxBarThresholdValue) {
		this.maxBarThresholdValue = maxBarThresholdValue;
		userSetProperties.set(BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE);
		userSetProperties.clear(BarPropertyInterface.PERCENT_THRESHOLD_VALUE);
	}

	public double getPercentThresholdValue() {
		return percentThresholdValue;
	}

	/**
	 * Setting the percent threshold clears the user-set mark on the bar limit, the reverse of
	 * setMaxBarThresholdValue.
	 */
	public void setPercentThresholdValue(double percentThresholdValue) {
		this.percentThresholdValue = percentThresholdValue;
		userSetProperties.set(BarPropertyInterface.PERCENT_THRESHOLD_VALUE);
		userSetProperties.clear(BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE);
	}

}
