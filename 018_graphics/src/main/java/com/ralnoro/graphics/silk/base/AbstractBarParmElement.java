/*
 * Abstract base for bar chart layers. It binds the category, response, group, error-low,
 * error-high, color-index and tip roles to data filter variables, and turns them into bar data.
 * After each role or data change it rebuilds the sort metadata and the summary tuples. From the
 * tuples it builds the per-category group map, the error and color-index lists, and the axis
 * ranges, then notifies range and layer listeners. It answers property queries for legends, axes
 * and bar settings. Subclasses supply orientation, baseline drawing, bar projection and the
 * display bar range.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.util.AxisDefaults;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.CollectionSorter;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.DefaultStatistics;
import com.ralnoro.graphics.util.FontManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Subclasses must implement drawBaseLine, getOrientation, setDisplayBarRange and getProjectedBar.
 * Everything else here works on shared state: the role variables, the two value mappers, and the
 * lists built from the summary tuples.
 */
public abstract class AbstractBarParmElement extends BaseElement{

	//bar orientations
	protected static final int VERTICAL_BAR  =0;
	/**
	 * getOrientation returns VERTICAL_BAR or HORIZONTAL_BAR. roleChanged uses it to decide which
	 * range dimension, 1 or 2, gets the sort-dependent range event.
	 */
	protected static final int HORIZONTAL_BAR=1;

	// Roles
	protected SILKNumber categoryRole=null;
	/**
	 * The response role may hold up to MAX_RESPONSES variables. respVars, respVar and responseLink
	 * are refreshed from it whenever the role is set or removed.
	 */
	protected SILKNumber responseRole=null;
	/**
	 * When this role holds a variable, multiple responses are turned off and bars stack per group.
	 * The error roles are then withheld by getSupportedRoles.
	 */
	protected SILKNumber groupRole=null;
	protected SILKNumber errorLowRole=null;
	protected SILKNumber errorHighRole=null;
	protected SILKNumber colorIndexRole = null;
	protected SILKNumber tipRole=null;

	/**
	 * Passed to newRole in the constructor as the variable limit for the response role.
	 */
	protected static final int MAX_RESPONSES = 10;
	/**
	 * Built in setRoleCategoryEnum and reordered by the sort methods and by setRange. Its index
	 * for a value keys errorLowList, errorHighList and the response range lookups, so its order
	 * decides bar order.
	 */
	protected CharacterVariableMapper categoryMapper = null; //bars along the category axis
	/**
	 * Built in setRoleGroupEnum. Its index for a group value is the key in each per-category group
	 * map and in the grouped colorIndexList.
	 */
	protected CharacterVariableMapper groupMapper = null; //possible group values

	protected ResourceBundle rbBar = null;
	/**
	 * A SILKNumber created in the constructor whose text comes from the bar resource bundle.
	 * colorBy is compared against it, and against RESPONSE, to decide coloring by response sign.
	 */
	protected Object responseSign = null;

	protected String  currentLegend = null;  //text name for current legend
	protected double widthFactor;  //percentage of space alloted for bars (% of width between individual tick marks)
	/**
	 * Set to the category mapper's value count in setRoleCategoryEnum.
	 */
	protected int numberOfBars; //total number of possible bars
	/**
	 * 1-based and inclusive. For example, start 3 and end 7 give getNumberDisplayBars 5.
	 */
	protected int displayBarStart;   //first displayed bar  (bars are indexed 1..numberOfBars)
	/**
	 * Removing the X role sets both bounds to 0.
	 */
	protected int displayBarEnd;     //last displayed bar (bars are indexed 1..numberOfBars)

	/**
	 * Holds null, a String equal (ignoring case) to the response sign or category name, or a
	 * SILKNumber, as accepted by setColorBy.
	 */
	protected Object colorBy=null;  //role to color by (response sign or category)
	protected boolean outlineOn;
	protected Color  outlineClr;
	/**
	 * Its alpha comes from setGraphTransparency and its RGB from setGraphTransparencyColor. Each
	 * setter keeps the other part.
	 */
	protected Color transparencyColor = java.awt.Color.gray;

	protected boolean isGraphed = false;
	protected boolean gradient = true;
	protected boolean gradientDisable = false;

	/**
	 * Maps each category value to a map from group index to group value. It is null when there is
	 * no filter, no category variable or no response variable.
	 */
	protected LinkedHashMap categoryList= null;
	protected DefaultStatistics defaultStatistics = null;
	/**
	 * Holds the summary tuples from DefaultStatistics as Object arrays. Element 0 is the category
	 * value, and element 1 is the group value when a group is assigned.
	 */
	protected Vector tuple = null;
	protected Object[] summaryVars;
	/**
	 * The first response variable. It is the variable that createCategoryList summarizes.
	 */
	protected Object respVar;

	protected boolean showLabels = false;
	protected boolean showGraphedLabels = false;
	protected boolean negResp = false;
	protected double baseLineValue=0;
	/**
	 * Never below 1. It equals the length of respVars when response variables exist.
	 */
	protected int numberOfResponse =1;

	protected Object[] respVars = null;
	/**
	 * Cleared when a group is assigned. Set back when the group is removed or more than one
	 * response is assigned. supportsMultipleAssignments returns it.
	 */
	protected boolean allowMultiResponse = true;
	/**
	 * Maps the position 0..n-1 to each response variable in assignment order. getPreferredRange
	 * returns null while it is null.
	 */
	protected LinkedHashMap responseLink = null;
	/**
	 * Maps a category mapper index to a positive error size. Filled only with no group and a
	 * single response.
	 */
	protected LinkedHashMap errorLowList = null;
	protected LinkedHashMap errorHighList = null;
	/**
	 * Maps a group index, or a category position when ungrouped, to an int color index. A non-null
	 * value makes the legend, the legend title and COLOR_BY_SCHEME_ONLY follow it.
	 */
	protected LinkedHashMap colorIndexList = null;
	protected double fullBarWidth;
	protected boolean singleBar;

	protected Font barLabelFont = null;
	protected AxisDefaults axisDefaults;

	/**
	 * Must hold a Number, since it is cast and passed to categoryMapper.setSort. The sort methods
	 * set the code -3 when categories are ordered by response.
	 */
	protected Object categorySortType = RoleInterface.ROLE_SORT_DATA;  // Object of type Number or Integer
	/**
	 * A non-null value means a response-based order is in effect. persistSortOrder uses this to
	 * choose between the response and category sort paths.
	 */
	protected Object responseSortType = null;
	/**
	 * True only while COLOR_BY is null, as set in setPropertyValue.
	 */
	protected boolean styleElementSelectorEnabled = true;

	//number of categories which will be laid out on the horizontal axis
	protected int xValueCount = 0;

	//actual number of categories to be layed out on the horizontal axis
	protected int actualXValueCount = 0;

	/**
	 * While false, each category list rebuild copies actualXValueCount into xValueCount.
	 */
	protected boolean userSetXValueCount = false;

	/**
	 * AUTO or OFF. Under AUTO, showStatOnAxis is recomputed from the row and category counts.
	 */
	protected int responseStatDisplay=0;
	protected boolean showStatOnAxis = true;

	public static final int AUTO = 0;
	public static final int OFF = 1;

	/**
	 * The constructor registers this array both as supported properties and as user-settable
	 * properties.
	 */
	public final static int[] supportedBarElementProperties={
		// properties shared by all bar element types
		BaseElementPropertyInterface.DISABLE_SORT_BY_RESPONSE, BarPropertyInterface.COLOR_BY_SCHEME_ONLY, BarPropertyInterface.COLOR_BY, BarPropertyInterface.OUTLINE_ON, BarPropertyInterface.GRADIENT_DISABLE, BarPropertyInterface.GRADIENT_ON, BarPropertyInterface.SHOW_LABEL, BarPropertyInterface.SHOW_GRAPHED_LABEL, BarPropertyInterface.SORT_ORDER, BarPropertyInterface.SCALE_FACTOR, BarPropertyInterface.NUMBER_BARS,
		BarPropertyInterface.DISPLAY_BAR_RANGE, BarPropertyInterface.OUTLINE_COLOR, BarPropertyInterface.RESPONSE_STAT_DISPLAY, GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, GraphPropertyInterface.GRAPH_X_VALUE_COUNT, GraphPropertyInterface.GRAPH_X_ACTUAL_VALUE_COUNT, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS, BaseElementPropertyInterface.X_AXIS_FORMAT, BaseElementPropertyInterface.Y_AXIS_FORMAT};

	/**
	 * Set through DISABLE_SORT_BY_RESPONSE. When true, buildSupportedSortableRoles never offers
	 * the response role.
	 */
	boolean disableSortByResponse = false;

	protected abstract void drawBaseLine(Graphics g);

	protected abstract int getOrientation();

	//have to boost role change event to all registered listeners
	@Override
	public void roleChanged(RoleEvent e) {

		// Applies the role change, then always refreshes the sort metadata and the category list.
		// The response axis always gets a range event. The other dimension gets one only for a
		// sort order change, or while category sort governs the order. A REBUILD layer event
		// follows.
		switch (e.type) {
		case RoleEvent.SET_ROLE:
		case RoleEvent.ADD_ROLE:
			setRole(e); 
			break;
		case RoleEvent.REMOVE_ROLE:
			removeRole(e);
			break;
		case RoleEvent.SET_SORT_ORDER:
			setSortOrder(e);
		}

		// Must run after the role update, because which roles can be sorted depends on the current
		// group and response counts.
		setSortMetadata();
		// Rebuilds tuple and categoryList before the range events, so listeners that query
		// getPreferredRange see the new data.
		createCategoryList();

		if(getOrientation()==VERTICAL_BAR){
			if(e.type==RoleEvent.SET_SORT_ORDER || isCurrentSortTypeOnCategory()){
				fireRangeChangeEvent(new RangeChangedEvent( this, ( byte ) 0, null, ( byte ) 1 ) );
			}
			fireRangeChangeEvent(new RangeChangedEvent( this, ( byte ) 0, null, ( byte ) 2 ) );
		}else{
			if(e.type==RoleEvent.SET_SORT_ORDER || isCurrentSortTypeOnCategory()){
				fireRangeChangeEvent(new RangeChangedEvent( this, ( byte ) 0, null, ( byte ) 2 ) );
			}
			fireRangeChangeEvent(new RangeChangedEvent( this, ( byte ) 0, null, ( byte ) 1 ) );
		}
		fireLayerListenerChanged(LayerChangedEvent.REBUILD);
	}


	/**
	 * Returns false only when a response sort is set and the category sort is either null or the
	 * custom code. For example, category DATA with response ascending still returns true.
	 */
	private boolean isCurrentSortTypeOnCategory(){ //Category sort order is being consumed
		if(categorySortType!=null){
			if(categorySortType.equals(RoleInterface.ROLE_SORT_CUSTOM) && responseSortType!=null){
				return false;
			}else{
				return true;
			}
		}else{
			if(responseSortType!=null){
				return false;
			}else{
				return true;
			}
		}
	}

	/**
	 * Pushes the sortable roles, and the directions allowed for the category and response roles,
	 * into the role manager.
	 */
	protected void setSortMetadata(){
		roles.setSupportedSortRoles(buildSupportedSortableRoles());
		roles.setSortsSupported(categoryRole, buildSupportedSortDirections(categoryRole));
		roles.setSortsSupported(responseRole, buildSupportedSortDirections(responseRole));
	}

	/**
	 * The category and X roles share one handler. Roles other than response, category, X and group
	 * need no rebuild here.
	 */
	protected void setRole(RoleEvent e){
		switch(e.role){
		case RoleInterface.ROLE_RESPONSE_ENUM:
			setRoleResponseEnum();
			break;
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:
			setRoleCategoryEnum();
			break;
		case RoleInterface.ROLE_GROUP_ENUM:
			setRoleGroupEnum();
			break;
		}
	}

	/**
	 * After removing a response variable, it re-reads the remaining ones. With more than one left,
	 * it deletes the group, color-index and error roles. Otherwise it recreates them with their
	 * types and discreteness. Removing X drops the category mapper and zeroes the display range.
	 * Removing the group re-allows multiple responses.
	 */
	protected void removeRole(RoleEvent e){
		switch(e.role){
		case RoleInterface.ROLE_RESPONSE_ENUM:
			respVar = null;
			respVars = null;
			numberOfResponse = 1;
			// Re-read after removal, so respVars reflects only the remaining response variables.
			respVars = ( Object[] ) (roles.getVariable( responseRole ));
			if ( respVars != null ) {
				numberOfResponse = respVars.length;
				if ( responseLink != null ) { responseLink.clear(); }
				if ( responseLink == null ) { responseLink = new LinkedHashMap(); }
				for ( int i = 0; i < numberOfResponse; i++ ) {
					responseLink.put( new Integer( i ), respVars[ i ] );
				}
				respVar = respVars != null ? respVars[ 0 ] : null;
			}
			else { responseLink = null; }

			// The group, color-index and error roles only apply to a single response, so they are
			// deleted when several responses remain.
			if (numberOfResponse > 1) {
				allowMultiResponse = true;
				roles.deleteRole( groupRole );
				roles.deleteRole( colorIndexRole );
				roles.deleteRole( errorLowRole );
				roles.deleteRole( errorHighRole );
			}
			else {
				roles.newRole( groupRole, "Group", 1 );
				roles.setRoleType( groupRole, RoleManager.ROLE_TYPE_ANY );
				roles.setDiscrete( groupRole, true );
				roles.newRole( colorIndexRole, "Color index", 1 );
				roles.setRoleType( colorIndexRole, RoleManager.ROLE_TYPE_CONTINUOUS );
				roles.newRole( errorLowRole, "Error low", 1 );
				roles.setRoleType( errorLowRole, RoleManager.ROLE_TYPE_CONTINUOUS );
				roles.newRole( errorHighRole, "Error high", 1 );
				roles.setRoleType( errorHighRole, RoleManager.ROLE_TYPE_CONTINUOUS );
			}
			// The category order may depend on the response, so the sort is reapplied for the new
			// response set.
			persistSortOrder();
			break;
		case RoleInterface.ROLE_X_ENUM:
			categoryMapper = null;
			// With both bounds at 0, getNumberDisplayBars returns 0 + 1 - 0 = 1.
			displayBarEnd=0;
			displayBarStart=0;
			colorIndexList = null;
			break;
		case RoleInterface.ROLE_CATEGORY_ENUM:
			colorIndexList = null;
			break;
		case RoleInterface.ROLE_GROUP_ENUM:
			groupMapper = null;
			allowMultiResponse = true;
			break;
		}
	}

	/**
	 * A numeric category sets the response sort to NONE. A character category sets the category
	 * sort to data order. The existing mapper is reused and re-sorted, and the display range is
	 * reset to all bars. When a color-index variable exists, a layer event with action 6 asks for
	 * a rebuild keyed by the category role name.
	 */
	private void setRoleCategoryEnum(){
		if(filter!=null){
			Object o = roles.getVariable(categoryRole,0);
			// The row count passed through -1. It is compared against the category count below.
			int observations = filter.getNumberObservations(-1);

			if(filter.isNumericVariable(o)){
				// NONE is not null, so the next persistSortOrder takes the response path and its
				// NONE branch.
				responseSortType = RoleInterface.ROLE_SORT_NONE;
			}else{
				categorySortType = RoleInterface.ROLE_SORT_DATA;
			}
			if(categoryMapper==null){
				categoryMapper = new CharacterVariableMapper(filter,o);
			}else{
				categoryMapper.setVariable(o);
			}
			// categorySortType must hold a Number here, or this cast fails.
			categoryMapper.setSort(((Number)categorySortType).intValue());
			displayBarStart=1;
			displayBarEnd=numberOfBars=categoryMapper.getNumberValues();
			if(responseStatDisplay==AUTO){
			    // For example, 12 rows over 4 categories show the statistic, while 4 rows over 4
			    // categories do not.
			    showStatOnAxis = (observations != numberOfBars); //only show stat if number of rows in table differs from number of categories
			}

			if(roles.getVariable(colorIndexRole,0) != null) {
				lce.setAction( 6 );
				lce.setBuildData( categoryRole.toString() );
				fireLayerListenerChanged( lce );
			}
		}
	}

	/**
	 * Updates the response variables after the response role changed.
	 */
	public void setRoleResponseEnum() {
		// Re-reads the response variables. numberOfResponse falls back to 1 when none are
		// assigned.
		respVars = ( Object[ ] ) ( roles.getVariable( responseRole ) );
		numberOfResponse = respVars != null ? respVars.length : 1;

		// As in removeRole, several responses rule out the group, color-index and error roles.
		// Here they are recreated without resetting their types.
		if ( numberOfResponse > 1 ) {
			allowMultiResponse = true;
			roles.deleteRole( groupRole );
			roles.deleteRole( colorIndexRole );
			roles.deleteRole( errorLowRole );
			roles.deleteRole( errorHighRole );
		}
		else {
			roles.newRole( groupRole, "Group", 1 );
			roles.newRole( colorIndexRole, "Color index", 1 );
			roles.newRole( errorLowRole, "Error low", 1 );
			roles.newRole( errorHighRole, "Error high", 1 );
		}

		// The existing map is cleared and reused, or created on first use, then refilled in
		// assignment order.
		if ( responseLink != null ) { responseLink.clear(); }
		if ( responseLink == null ) { responseLink = new LinkedHashMap(); }

		for ( int i = 0; respVars != null && i < numberOfResponse; i++ ) {
			responseLink.put( new Integer( i ), respVars[ i ] );
		}
		respVar = respVars != null ? respVars[ 0 ] : null;

		// rebuild the color index when coloring by response sign
		if ( colorBy != null && ( colorBy.equals(responseSign) || colorBy.toString().equalsIgnoreCase( AbstractBarParmElement.RESPONSE ) ) &&
				roles.getVariable(colorIndexRole,0) != null )
		{
			lce.setAction( 6 );
			lce.setBuildData( responseSign.toString() );
			fireLayerListenerChanged( lce );
		}

		// Reapplies whichever sort is active, since response values may now differ.
		persistSortOrder();
	}

	/**
	 * Assigning a group creates or repoints the group mapper, turns off multiple responses, and
	 * sets the response sort to DATA. It then fires action 6 with the group role name so the layer
	 * rebuilds its group data.
	 */
	private void setRoleGroupEnum(){
		if(filter!=null){
			if(groupMapper==null){
				groupMapper = new CharacterVariableMapper(filter,roles.getVariable(groupRole,0));
			}else{
				groupMapper.setVariable(roles.getVariable(groupRole,0));
			}
			allowMultiResponse = false;
			responseSortType = RoleInterface.ROLE_SORT_DATA;
			lce.setAction( 6 );
			lce.setBuildData( groupRole.toString() );
			fireLayerListenerChanged( lce );
		}
	}

	@Override
	public DataRange getPreferredRange(Object which){

		if(which==null) return null;

		Object role = null;

		// The first item of which is read only when which has at least one item. Otherwise role
		// stays null and the method returns null.
		if(Extract.getNumberItems(which, Extract.getSourceType(which))>0)
			role = Extract.getObject(which, 0, Extract.getSourceType(which));

		if(role==null) return null;

		if(tuple!=null && ((role!=null && role.equals("Response")) || role.equals(RoleInterface.ROLE_RESPONSE)) && respVars!=null){
			// min and max start at 0, so the range always includes the zero baseline. For example,
			// values 10..20 give the range 0..20.
			double max = 0.0d;
			double min = 0.0d;
			double respValue = 0.0d;

			Object[] respValuesArray = (responseLink != null)? responseLink.values().toArray() : null;

			if (respValuesArray == null) { return null; }

			// A role with no variable gives index -1, which selects the ungrouped path below.
			int xVarIndex = filter.getVariableIndex(roles.getVariable(categoryRole,0));
			int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));

			// Grouped bars stack, so the extent is the running sum per category. Positive and
			// negative values accumulate under separate keys.
			if (grpVarIndex > -1) {
				Object[] tupleArray = tuple.toArray();
				LinkedHashMap respList = new LinkedHashMap();
				for (int i = 0; i < tupleArray.length; i++) {
					Object[] summaryVarVals = (Object[])tupleArray[i];
					int catValue = categoryMapper.getIndex(((Object[])tupleArray[i])[0]);
					// The per-tuple value is summary statistic type 1 of respVar, computed through
					// getResponseValues. That call also updates isNegative and applies the
					// absolute setting.
					double respval = getResponseValues(summaryVars,respVar,null,summaryVarVals, 1 );

					if(!Double.isNaN(respval)){
						if (grpVarIndex > -1)/* for group by variables*/{
							// positive and negative values of a category are stacked separately
							if(respval >= 0){
								double dVal = 0;
								dVal =  respval;

								Object tmpVal = null;
								// The key is the category index + 1, so category 0 gets key 1 and
								// its negative stack key -1 stays distinct. For example, group
								// values 3, 4 and -2 in category 0 give key 1 the values 3 then 7,
								// and key -1 the value -2, so the range is -2..7.
								int catKey = catValue+1;
								if(respList.containsKey(new Integer(catKey))){
									tmpVal = respList.get(new Integer(catKey));
									if(tmpVal!=null){
										double val = ((Number)tmpVal).doubleValue();
										dVal = dVal + val;
									}
								}
								respList.put(new Integer(catKey),new Double(dVal));
								respval = dVal;

							}else if(respval < 0){
								double dVal = 0;
								dVal =  respval;
								Object tmpVal = null;
								int catKey = catValue+1;
								catKey = -catKey;
								if(respList.containsKey(new Integer(catKey))){
									tmpVal = respList.get(new Integer(catKey));
									if(tmpVal!=null){
										double val = ((Number)tmpVal).doubleValue();
										dVal = dVal + val;
									}
								}
								respList.put(new Integer(catKey),new Double(dVal));
								respval = dVal;
							}
						}
						max = Math.max( max,respval);
						min = Math.min( min,respval);
					}
				}
			} else {
				// Ungrouped: every observation of every response variable is scanned, and the
				// range is widened by that category's error sizes. For example, value 5 with error
				// high 2 pushes max to 7, and value -1 with error low 3 pushes min to -4.
				for (int i = 0; i < respValuesArray.length; i++) {

					int respIndex = filter.getVariableIndex(respValuesArray[i]);
					for (int j = 0; j < filter.getNumberObservations( -1 ); j++) {

						// The observation's formatted category value is mapped to the same index
						// that buildErrorLists used as the key.
						int catValue = categoryMapper.getIndex( filter.getFormattedValue(filter.getVariableId(xVarIndex), j, null) );
						respValue = filter.getNumericValue(respIndex,j);
						if (!java.lang.Double.isNaN(respValue) ) {
							if (errorLowList != null) {
								Object valObj = errorLowList.get( new Integer( catValue ) );
								if (valObj != null) {
									double val = ( ( Number ) valObj ).doubleValue();
									if ( !Double.isNaN( val ) ) {
										min = Math.min( min, respValue-val );
									}
								}
							}
							if (errorHighList != null) {
								Object valObj = errorHighList.get( new Integer( catValue ) );
								if (valObj != null) {
									double val = ( ( Number ) valObj ).doubleValue();
									if ( !Double.isNaN( val ) ) {
										max = Math.max( max, respValue+val );
									}
								}
							}
							max = Math.max(max, respValue);
							min = Math.min(min, respValue);
						}
					}
				}
			}

			// Records whether any negative value extends the range below zero.
			negResp = min < 0 ? true : false;
			ContinuousRange cr = new ContinuousRange( min, max );
			DataRange dr = new ContinuousRange(cr);
			return dr;

		}else if(tuple!=null && ((role!=null&& role.equals(CATEGORY)) || role.equals(RoleInterface.ROLE_CATEGORY)) && (responseSortType==RoleInterface.ROLE_SORT_ASCENDING || responseSortType == RoleInterface.ROLE_SORT_DESCENDING)){
			return new DiscreteRange(categoryMapper.getValues());
		}
		return super.getPreferredRange(which);
	}

	/**
	 * Returns the category list for this composite bar layer.
	 */
	protected LinkedHashMap getCategoryList() {
		// Returns null without a filter, even if an older list is still held.
		if ( filter == null ) { return null; }
		return categoryList;
	}

	@Override
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		switch (evt.type) {
		case DvrDataFilterEvent.DATA_VALUE_CHANGE:
			persistSortOrder();
			createCategoryList();
			fireRangeChangeEvent(new RangeChangedEvent( this, ( byte ) 0, null, ( byte ) 1 ) );
			fireRangeChangeEvent(new RangeChangedEvent( this, ( byte ) 0, null, ( byte ) 2 ) );
			break;
		}
		super.dataFilterChanged(evt);
	}

	@Override
	public boolean setPropertyValue(int id, Object value) {
		// Assigning any non-null color-by value turns off the style element selector. Clearing it
		// turns the selector back on.
		if(id==BarPropertyInterface.COLOR_BY){
			styleElementSelectorEnabled = value == null;
		}
		return super.setPropertyValue(id, value);
	}

	@Override
	public Object getPropertyValue(int id) {
		if(pendingProperties.isPending(id))return pendingProperties.getValueById(id);

		Object rc = null;
		switch (id) {
		case BaseElementPropertyInterface.Y_AXIS_LABEL:
			// Both axis-label queries return the category variable's description, or its id when
			// there is no description.
			rc = setCategoryAxisLabels();
			break;
		case BaseElementPropertyInterface.X_AXIS_LABEL:
			rc = setCategoryAxisLabels();
			break;
		case BaseElementPropertyInterface.Y_AXIS_ROLES:
			rc = new Object[] { RoleInterface.ROLE_RESPONSE };
			break;
		case BaseElementPropertyInterface.X_AXIS_ROLES:
			rc = new Object[] { RoleInterface.ROLE_CATEGORY };
			break;
		case BaseElementPropertyInterface.X_AXIS_GRIDLINES_VISIBLE:
			rc = Boolean.FALSE;
			break;
		case GraphPropertyInterface.GRAPH_X_ACTUAL_VALUE_COUNT:
			rc = new Double(actualXValueCount);
			break;
		case LegendPropertyInterface.LEGEND_VISIBLE: {
			rc = new Boolean( !categoryRole.equals(currentLegend));
			break;
		}
		/*************************************************************
		 * LEGEND RELATED
		 */
		case LegendPropertyInterface.LEGEND_TITLE_TEXT: {
			// The title falls back through these in order: the group description, the group
			// variable, the category description or variable when a color index is active, the
			// response sign text, then the category.
			Object groupVar = roles.getVariable(groupRole,0);
			if (filter != null && groupVar!=null) {
				rc =filter.getVariableDescription(groupVar);
			}
			if (rc == null) {
				rc = groupVar;
			}

			if(rc==null && colorIndexList!=null){
				Object catVar =  roles.getVariable(categoryRole,0);
				if ( filter != null && catVar!=null) {
					rc = filter.getVariableDescription(catVar);
				}
				if (rc == null) {
					rc = catVar;
				}
			}
			if(rc==null){
				if ( colorBy != null && (colorBy.equals(responseSign) || colorBy.toString().equalsIgnoreCase( AbstractBarParmElement.RESPONSE ) ) ) {
					rc = responseSign.toString();
				} else if ( colorBy != null && (!colorBy.equals(responseSign) && !colorBy.toString().equalsIgnoreCase( AbstractBarParmElement.RESPONSE )) ) {
					Object catVar =  roles.getVariable(categoryRole,0);
					if ( filter != null && catVar!=null) {
						rc = filter.getVariableDescription(catVar);
					}
					if (rc == null) {
						rc = catVar;
					}
				}
			}
			break;
		}
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND: {
			// Picks the legend source in this priority: group, multiple responses, color index,
			// color by response sign, then color by anything else, which is the category. The
			// result is cached in currentLegend, which LEGEND_VARIABLE reads.
			currentLegend = null;
			if  (filter.getVariableIndex(roles.getVariable(groupRole,0))> -1 )
				currentLegend = groupRole!=null ? groupRole.toString(): null;

			if (currentLegend == null && allowMultiResponse && this.numberOfResponse > 1){
				currentLegend = responseRole.toString();
			}

			if(currentLegend==null && colorIndexList!=null)
				currentLegend = this.categoryRole.toString();
			if(currentLegend==null && ( colorBy!=null && (colorBy.equals(responseSign) || colorBy.toString().equalsIgnoreCase(AbstractBarParmElement.RESPONSE ))))
				currentLegend = responseSign.toString();
			if(currentLegend==null && ( colorBy!=null && (!colorBy.equals(responseSign) && !colorBy.toString().equalsIgnoreCase(AbstractBarParmElement.RESPONSE ))))
				currentLegend = this.categoryRole.toString();

			rc = currentLegend;
			break;
		}
		case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
		case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
			if (filter != null) {
				// Uses the same priority as the current legend, so the vector holds at most one
				// name.
				Vector legNames = new Vector();
				int grpIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));
				if (grpIndex > -1) {
					legNames.add(groupRole);
				}
				else if ( allowMultiResponse && numberOfResponse > 1){
					legNames.add(responseRole);
				}
				else if(colorIndexList!=null){
					legNames.add(categoryRole);
				}
				else if(grpIndex==-1 && (colorBy!=null && (colorBy.equals(responseSign) || colorBy.toString().equalsIgnoreCase(AbstractBarParmElement.RESPONSE ))) ){
					legNames.add(responseSign);
				}				else if(grpIndex==-1 && (colorBy!=null && (!colorBy.equals(responseSign) && !colorBy.toString().equalsIgnoreCase(AbstractBarParmElement.RESPONSE ))) ){
					legNames.add(categoryRole);
				}
				Object[] ln = new Object[legNames.size()];
				legNames.copyInto(ln);
				rc = ln;
			}
			break;
		case LegendPropertyInterface.LEGEND_ENTRIES: {
			// Entries follow the same priority as the current legend. Each entry gets a filled
			// marker, with the layer's outline on-flag and color passed through the two setOutline
			// overloads.
			int groupIndex  = filter.getVariableIndex(roles.getVariable(groupRole,0));
			Color color = null;
			if (groupIndex > -1 && this.categoryList!=null) {
				Vector legendEntries = new Vector();

				// A group value with a color index takes its color from that index. A group value
				// without one takes the "Missing" fill style. Only values the group mapper knows,
				// index > -1, get an entry.
				if(colorIndexList!=null){
					Object[] groupVals = ( ( DataFilterInfoInterface )filter).getUniqueValues(roles.getVariable(groupRole,0),false);
					for ( int i = 0; i < groupVals.length; i++) {
						Object grpObj = new Integer( groupMapper.getIndex( groupVals[i] ) );
						Object clrObj = colorIndexList.get( grpObj );
						if ( clrObj != null ) {
							int clrVal = ( ( Number ) clrObj ).intValue();
							DataStyleElement  dse = SILKUtilities.getStyleElement(groupVals[i].toString(),clrVal,2,this.style,this.fillAttrs.getReference(),null).getAsDataStyle();
							color = dse.getFillColor();
						}
						else { // no color index for this group
							color = style.getFillStyleElement( "Missing" ).getFillColor();
						}

						int grpVal = groupMapper.getIndex(groupVals[i]);
						if(grpVal > -1) {
							MarkerStyleInterface  ms = new MarkerAttrib(true,color);
							ms.setOutline(new Boolean(outlineOn));
							ms.setOutline(outlineClr);
							legendEntries.add(new LegendEntry(groupVals[i],ms,null));
						}
					}
				}
				else{
					Object[] groupVals = ( ( DataFilterInfoInterface ) filter).getUniqueValues( roles.getVariable(groupRole,0), false );
					for (int i = 0; i < groupVals.length; i++) {
						// Without a color index, the style index is the value's position among the
						// unique group values, not its mapper index.
						int grpVal = i;
						String attrValueStr = groupVals[i].toString();
						DataStyleElement ldse = SILKUtilities.getStyleElement( attrValueStr, grpVal,2, this.style, fillAttrs.getReference(),null ).getAsDataStyle();
						color = ldse.getFillColor();
						grpVal = groupMapper.getIndex(groupVals[i]);
						if(grpVal > -1) {
							MarkerStyleInterface  ms = new MarkerAttrib(true,color);
							ms.setOutline(new Boolean(outlineOn));
							ms.setOutline(outlineClr);
							legendEntries.add(new LegendEntry(groupVals[i],ms,null));
						}
					}
				}
				rc = legendEntries;
			}
			else if (allowMultiResponse && this.numberOfResponse > 1){
				Vector legendEntries = new Vector(this.numberOfResponse);
				for (int i = 0; i < numberOfResponse; i++) {
					Object var = roles.getVariable(responseRole,i);
					var = filter.getVariableDescription(var);
					String attrValueStr = var.toString();
					DataStyleElement  ldse = SILKUtilities.getStyleElement(attrValueStr, i,1, this.style, fillAttrs.getReference(),null).getAsDataStyle();
					color = ldse.getFillColor();
					MarkerStyleInterface ms = new MarkerAttrib(true,color);
					ms.setOutline(new Boolean(outlineOn));
					ms.setOutline(outlineClr);
					legendEntries.add(new LegendEntry(var,ms,null));
				}
				rc = legendEntries;
			}
			else if(colorIndexList!=null){
				LinkedHashMap uniqueCatList = new LinkedHashMap();
				// The first call's order gives each category the position that keys
				// colorIndexList, as built in buildGroupListPerCategory. The second call's order
				// decides the order of the entries.
				Object [] catVals = ((DataFilterInfoInterface)filter).getUniqueValues(roles.getVariable(categoryRole,0),false);

				for(int i = 0; i< catVals.length;i++){
					uniqueCatList.put(catVals[i],new Integer(i));
				}
				catVals = ((DataFilterInfoInterface)filter).getUniqueValues(roles.getVariable(categoryRole,0),true);
				Vector legendEntries = new Vector(catVals.length);
				for ( int i = 0; i < catVals.length; i++)  {
					int catIndx = ((Number)uniqueCatList.get(catVals[i])).intValue();
					Object catObj = new Integer(catIndx);
					Object clrObj = colorIndexList.get( catObj );
					if ( clrObj != null ) {
						int clrVal = ( ( Number ) clrObj ).intValue();
						DataStyleElement  dse = SILKUtilities.getStyleElement(catVals[i].toString(),clrVal,2,this.style,this.fillAttrs.getReference(),null).getAsDataStyle();
						color = dse.getFillColor();
					}
					else { // no color index for this category
						color = style.getFillStyleElement( "Missing" ).getFillColor();
					}
					int catIndex = categoryMapper.getIndex(catVals[i]);
					if(catIndex > -1) {
						MarkerStyleInterface ms = new MarkerAttrib(true,color);
						ms.setOutline(new Boolean(outlineOn));
						ms.setOutline(outlineClr);
						legendEntries.add(new LegendEntry(catVals[i],ms,null));
					}
				}
				rc = legendEntries;

			} else {
				// Coloring by response sign gives two entries: "-" with data fill color 1 and "+"
				// with data fill color 0.
				if (groupIndex == -1 && (colorBy!=null && (colorBy.equals(responseSign) || colorBy.toString().equalsIgnoreCase( AbstractBarParmElement.RESPONSE ))) ) {
					Vector legendEntries = new Vector(2);
					Color[] fillColors =  style.getDataFillColors();
					color = fillColors[1];
					MarkerStyleInterface ms = new MarkerAttrib(true,color);
					ms.setOutline(new Boolean(outlineOn));
					ms.setOutline(outlineClr);
					legendEntries.add(new LegendEntry("-",ms,null));

					color = fillColors[0];
					ms = new MarkerAttrib(true,color);
					ms.setOutline(new Boolean(outlineOn));
					ms.setOutline(outlineClr);
					legendEntries.add(new LegendEntry("+",ms,null));
					rc = legendEntries;
				}
				else if (groupIndex == -1 && (colorBy!=null && (!colorBy.equals(responseSign) && !colorBy.toString().equalsIgnoreCase( AbstractBarParmElement.RESPONSE ))) ) {
					// Coloring by category gives one entry per category value the mapper knows,
					// colored by its position in the unique values.
					Object [] catVals = ((DataFilterInfoInterface)filter).getUniqueValues(roles.getVariable(categoryRole,0),false);
					if ( catVals  !=null && catVals.length > 0 ) {
						Vector legendEntries = new Vector(catVals.length);
						for ( int i = 0; i < catVals.length; i++ ) {
							int catVal = categoryMapper.getIndex(catVals[i]);
							if(catVal >= 0){
								catVal = i;
								String attrValueStr = catVals[i].toString();
								DataStyleElement ldse = SILKUtilities.getStyleElement( attrValueStr,catVal, 2, this.style, fillAttrs.getReference(),null ).getAsDataStyle();
								color = ldse.getFillColor();
								MarkerStyleInterface ms = new MarkerAttrib(true,color);
								ms.setOutline(new Boolean(outlineOn));
								ms.setOutline(outlineClr);
								legendEntries.add(new LegendEntry(catVals[i],ms,null));
							}
						}
						rc = legendEntries;
					}
				}
			}
			break;
		}
		case LegendPropertyInterface.LEGEND_VARIABLE: {//secondary
			// Gives the group variable only when currentLegend names the group role. currentLegend
			// is set by a GRAPH_CURRENT_LEGEND query, so that query must come first.
			if ( groupRole!=null && groupRole.toString().equalsIgnoreCase( currentLegend )) {
				rc = roles.getVariable(groupRole,0);
			}
			break;
		}
		case LegendPropertyInterface.LEGEND_CONTINUOUS: {
			rc = Boolean.FALSE;
			break;
		}
		/*************************************************************
		 *BAR RELATED
		 */

		case BarPropertyInterface.RESPONSE_STAT_DISPLAY:
			rc = new Integer(responseStatDisplay);
			break;
		case BarPropertyInterface.COLOR_BY:
			rc = colorBy;
			break;

		case BarPropertyInterface.GRADIENT_ON: {
			rc = new Boolean( gradient);
			break;
		}
		case BarPropertyInterface.GRADIENT_DISABLE: {
			rc = new Boolean( gradientDisable);
			break;
		}
		case BarPropertyInterface.SHOW_LABEL: {
			rc = new Boolean( showLabels );
			break;
		}
		case BarPropertyInterface.SCALE_FACTOR: {
			rc = new Double( widthFactor );
			break;
		}
		case BarPropertyInterface.COLOR_BY_SCHEME_ONLY: {
			// True when the group, several responses or a color index decide colors, leaving only
			// the color scheme to choose.
			rc = filter.getVariableIndex(roles.getVariable(groupRole,0)) > -1 || (allowMultiResponse && this.numberOfResponse > 1) || colorIndexList!=null ? Boolean.TRUE : Boolean.FALSE;
			break;
		}
		case BarPropertyInterface.DISPLAY_BAR_RANGE: {
			rc = getDisplayBarRange();
			break;
		}
		case BarPropertyInterface.NUMBER_BARS: {
			rc = new Integer( numberOfBars );
			break;
		}
		case BarPropertyInterface.SORT_ORDER: {
			// Always reports -1. Sorting is driven through the role manager's sort orders.
			rc = new Integer(-1);
			break;
		}
		case BarPropertyInterface.SHOW_GRAPHED_LABEL: {
			rc = new Boolean(this.showGraphedLabels);
			break;
		}
		case BarPropertyInterface.OUTLINE_ON: {
			rc = new Boolean( outlineOn );
			break;
		}
		case BarPropertyInterface.OUTLINE_COLOR: {
			rc = outlineClr;
			break;
		}
		case BaseElementPropertyInterface.X_MIN_DISCRETE_TICK_COUNT:
			// Reports a minimum tick count only after the user has set an x value count.
			if (userSetXValueCount == true) {
				rc = new Integer(getXValueCount());
			} else {
				rc = null;
			}
			break;
		default:
			rc = super.getPropertyValue(id);
			break;
		}
		return rc;
	}

	/**
	 * Returns null until tuples exist. After that it returns the category variable's description,
	 * falling back to the variable id.
	 */
	private Object setCategoryAxisLabels() {
		Object rc = null;
		if  (tuple!=null){
			Object catVar =  roles.getVariable(categoryRole,0);
			if ( filter != null && catVar!=null) {
				rc = filter.getVariableDescription(catVar);
			}
			if (rc == null)	rc = catVar;
		}
		return rc;
	}

	@Override
	protected void applyChange(int key,Object value) {
		switch (key) {
		case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
			if (value instanceof Number)
				setXValueCount(((Number)value).intValue());
			break;
		case BarPropertyInterface.OUTLINE_COLOR:
			if(value instanceof Color)
				outlineClr=(Color)value;
			break;
		case BarPropertyInterface.OUTLINE_ON:
			if(value instanceof Boolean) {
				outlineOn = ( ( Boolean ) value).booleanValue();
				userSetProperties.set( BarPropertyInterface.OUTLINE_ON );
			}
			break;
		case BarPropertyInterface.SCALE_FACTOR:
			if(value instanceof Number)
				setWidthFactor(((Number)value).doubleValue());
			break;
		case BarPropertyInterface.DISPLAY_BAR_RANGE:
			if(value instanceof int[]) {
				int[] range = (int[]) value;
				setDisplayBarRange(range[0], range[1]);
			}
			break;
		case BarPropertyInterface.GRADIENT_ON:
			if(value instanceof Boolean)
				setGradientOn(((Boolean)value).booleanValue());
			break;
		case BarPropertyInterface.COLOR_BY:
			setColorBy(value);
			break;
		case BarPropertyInterface.SHOW_LABEL:
			if(value instanceof Boolean)
				setShowLabel(((Boolean)value).booleanValue());
			break;
		case BarPropertyInterface.SHOW_GRAPHED_LABEL:
			if(value instanceof Boolean)
				setShowGraphedLabel(((Boolean)value).booleanValue());
			break;
		case BarPropertyInterface.RESPONSE_STAT_DISPLAY:
			if(value instanceof Number){
				setResponseStatDisplay(((Number) value).intValue());
				userSetProperties.set(BarPropertyInterface.RESPONSE_STAT_DISPLAY);
			}
			break;
		case BaseElementPropertyInterface.DISABLE_SORT_BY_RESPONSE:
			// Changing the flag recomputes the sortable roles right away, so the role manager
			// stops or resumes offering response sort.
			if(value instanceof Boolean){
				disableSortByResponse = ((Boolean)value).booleanValue();
				setSortMetadata();
			}
			break;

		default:
			super.applyChange(key, value);
			break;
		}
	}

	public void setNumberDisplayBars(int n) {
		// Counts below 1 are ignored. Otherwise bars 1..n are shown, for example n = 5 shows bars
		// 1 through 5.
		if (n < 1) return;
		setDisplayBarRange(1, n) ;
	}

	public int getNumberDisplayBars() {
		return displayBarEnd + 1 - displayBarStart;
	}

	public int[] getDisplayBarRange() {
		return new int[]{displayBarStart, displayBarEnd};
	}

	public abstract void setDisplayBarRange(int start, int end);

	/* Set the color-by role
	 *
	 * @param   role   the color-by role that has to be set
	 */
	public void setColorBy(Object role) {

		if (role == null) {
			colorBy = null;
		} else if ( role instanceof String && (((String)role).equalsIgnoreCase( responseSign.toString() ) || (((String)role).equalsIgnoreCase(RESPONSE)) ) ) {
			colorBy = role;
		} else if ( role instanceof String && (((String)role).equalsIgnoreCase( categoryRole.toString() ) || (((String)role).equalsIgnoreCase(CATEGORY)) ) ) {
			colorBy = role;
		} else if ( role instanceof SILKNumber ) {
			colorBy = ( SILKNumber )role;
		}
		userSetProperties.set( BarPropertyInterface.COLOR_BY );
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);

	}



	public void setGradientOn(boolean onOff) {
		// Returns early when unchanged, so no repaint or user-set mark occurs.
		if (gradient == onOff) return;
		gradient = onOff;
		userSetProperties.set(BarPropertyInterface.GRADIENT_ON);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public double getWidthFactor(){
		return widthFactor;
	}

	public void setWidthFactor(double fac) {
		// Only fractions in (0, 1] are accepted. The constructor's 0.85 gives bars 85% of the
		// space between ticks.
		if (fac <= 0 || fac > 1) return;
		widthFactor = fac;
		userSetProperties.set(BarPropertyInterface.SCALE_FACTOR);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	protected void createCategoryList() {
		// Needs both a category and a response variable. It summarizes respVar over the category,
		// or over the category plus group when a group is assigned, then builds the per-category
		// maps from the tuples.
		if ( filter == null ) { return; }

		int catVarIndex = filter.getVariableIndex( roles.getVariable(categoryRole,0) );
		int respVarIndex = filter.getVariableIndex( roles.getVariable(responseRole,0) );

		if (!( catVarIndex >= 0 && respVarIndex >= 0 )) {
			categoryList =  null;
			return;
		}

		if ( defaultStatistics == null ) {
			defaultStatistics = new DefaultStatistics( filter );
		}

		if ( defaultStatistics == null ) { categoryList =  null; }

		int grpVarIndex = filter.getVariableIndex( roles.getVariable(groupRole,0) );

		if ( grpVarIndex > -1 ) {
			// The group is the second summary variable, which makes it element 1 of each tuple for
			// buildGroupListPerCategory.
			summaryVars = new Object[] { roles.getVariable(categoryRole,0), roles.getVariable(groupRole,0) };
		}
		else {
			summaryVars = new Object[] { roles.getVariable(categoryRole,0) };
		}

		tuple = defaultStatistics.getSummaryVarsTuples( summaryVars, respVar );

		if ( tuple == null ) { categoryList =  null; return; }

		buildGroupListPerCategory();
	}

	/**
	 * Builds the category list.
	 */
	protected void buildGroupListPerCategory() {
		// Folds the tuples into category -> (group index -> group value), using key 0 with a null
		// value when ungrouped. It rebuilds the error and color-index lists, then refreshes the
		// category counts.
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));
		LinkedHashMap catList = new LinkedHashMap();
		Map grpList = new LinkedHashMap();

		for (int i = 0; i < tuple.size(); i++) {
			Object[] val = (Object[])tuple.elementAt(i);
			Object grpKeyObj = new Integer(0);
			Object grpValueObj = null;
			if (grpVarIndex > -1) {
				grpKeyObj = new Integer(groupMapper.getIndex(val[1]));
				grpValueObj = val[1];
			}

			// A repeated category has its map copied into a TreeMap, so its group indices come out
			// ascending. For example, tuples (A, g2) then (A, g0) leave A with keys 0, 2.
			if (catList.containsKey(val[0])){
				grpList = (Map)catList.get(val[0]);
				if (grpList != null) {
					grpList.put(grpKeyObj,grpValueObj);
					grpList = new TreeMap(grpList);
				}else {
					grpList = new LinkedHashMap();
					grpList.put(grpKeyObj,grpValueObj);
				}
			} else {
				grpList = new LinkedHashMap();
				grpList.put(grpKeyObj,grpValueObj);
			}
			catList.put(val[0],grpList);
		}

		// build lists for errors
		buildErrorLists();

		colorIndexList = null;
		int colorIndexVarIndex = filter.getVariableIndex(roles.getVariable(colorIndexRole,0));
		// Color indices are gathered per group when grouped, or per category with a single
		// response. In both cases the first non-negative, non-NaN value seen for a key wins and is
		// truncated to int, so 2.7 becomes 2.
		if (colorIndexVarIndex > -1) {
			if (grpVarIndex > -1) {
				colorIndexList = new LinkedHashMap();
				for (int i = 0; i < filter.getNumberObservations(-1); i++) {
					Object grpObj =  filter.getFormattedValue( roles.getVariable(groupRole,0), i, null);
					grpObj = new Integer( groupMapper.getIndex(grpObj) );
					double colorIndexVal = filter.getNumericValue( roles.getVariable(colorIndexRole,0), i );
					if (grpObj != null && !Double.isNaN(colorIndexVal) && colorIndexVal >= 0) {
						if(!colorIndexList.containsKey(grpObj))
							colorIndexList.put(grpObj,new Integer((int)colorIndexVal));
					}
				}
			}else if(numberOfResponse==1){
				colorIndexList = new LinkedHashMap();
				LinkedHashMap uniqueCatList = new LinkedHashMap();
				// A category's key is its position in the unique values, which is the same key the
				// legend uses for lookup.
				Object [] uniqueCatVals = ((DataFilterInfoInterface)filter).getUniqueValues(roles.getVariable(categoryRole,0),false);
				for(int i = 0; i< uniqueCatVals.length;i++){
					uniqueCatList.put(uniqueCatVals[i],new Integer(i));
				}
				for (int i = 0; i < filter.getNumberObservations(-1); i++) {
					Object catObj =  filter.getFormattedValue( roles.getVariable(categoryRole,0), i, null);
					int catIndx = ((Number)uniqueCatList.get(catObj)).intValue();
					catObj  = new Integer(catIndx);
					double colorIndexVal = filter.getNumericValue( roles.getVariable(colorIndexRole,0), i );
					if (catObj != null && !Double.isNaN(colorIndexVal) && colorIndexVal >= 0) {
						if(!colorIndexList.containsKey(catObj))
							colorIndexList.put(catObj,new Integer((int)colorIndexVal));
					}
				}
			}
		}

		categoryList = catList;
		// singleBar is true when exactly one category exists. actualXValueCount becomes the
		// category count, and xValueCount follows it unless the user set one.
		singleBar =  (categoryList.keySet().toArray().length == 1);
		actualXValueCount = categoryList.keySet().toArray().length;
		if (userSetXValueCount == false) {
			xValueCount = actualXValueCount;
		}
	}

	/**
	 * Builds the lists for error bars
	 */
	protected void buildErrorLists() {
		// Error lists exist only with no group and a single response. Only positive, non-NaN
		// values are stored, keyed by category mapper index. A later row for the same category
		// replaces an earlier one.
		int grpVarIndex = filter.getVariableIndex( roles.getVariable(groupRole,0) );
		int errorLowVarIndex = filter.getVariableIndex( roles.getVariable(errorLowRole,0) );
		int errorHighVarIndex = filter.getVariableIndex( roles.getVariable(errorHighRole,0) );

		errorLowList = null;
		errorHighList = null;

		if ((grpVarIndex == -1 && numberOfResponse <= 1)) {
			if (errorLowVarIndex > -1){
				errorLowList = new LinkedHashMap();
			}
			if (errorHighVarIndex > -1) {
				errorHighList = new LinkedHashMap();
			}
			if (errorLowVarIndex > -1 || errorHighVarIndex > -1) {
				for (int i = 0; i < filter.getNumberObservations( -1 ); i++) {
					Object catObj = filter.getFormattedValue( roles.getVariable(categoryRole,0), i, null);
					int catVal =categoryMapper.getIndex(catObj);

					if (errorLowVarIndex > -1) {
						double errorLowVal = filter.getNumericValue( roles.getVariable(errorLowRole,0), i );
						if (catObj != null && !Double.isNaN(errorLowVal) && errorLowVal > 0) {
							errorLowList.put(new Integer(catVal),new Double(errorLowVal));
						}
					}

					if (errorHighVarIndex > -1) {
						double errorHighVal = filter.getNumericValue( roles.getVariable(errorHighRole,0), i );
						if (catObj != null && !Double.isNaN(errorHighVal) && errorHighVal > 0) {
							errorHighList.put(new Integer(catVal),new Double(errorHighVal));
						}
					}
				}
			}
		}
	}



	/**
	 * Marks the property as user-set before storing it, then repaints.
	 */
	public void setShowLabel(boolean flag) {
		userSetProperties.set(BarPropertyInterface.SHOW_LABEL);
		showLabels = flag;
		fireLayerListenerChanged( LayerChangedEvent.REPAINT );
	}

	public void setShowGraphedLabel(boolean flag) {
		userSetProperties.set(BarPropertyInterface.SHOW_GRAPHED_LABEL);
		showGraphedLabels = flag;
		fireLayerListenerChanged( LayerChangedEvent.REPAINT );
	}


	/**
	 * Nullifies the fields of this class.
	 */
	@Override
	public void dispose() {
		categoryRole = null;
		responseRole = null;
		groupRole = null;
		categoryMapper = null;
		groupMapper = null;
		rbBar = null;
		responseSign = null;
		colorBy = null;
		defaultStatistics = null;
		tuple = null;
		categoryList =  null;
		errorLowList = null;
		errorHighList = null;
		colorIndexList = null;
		barLabelFont = null;
		axisDefaults = null;
		super.dispose();
	}

	/**
	 * Registers every role this layer accepts. Category is discrete with data sort order, and
	 * response is continuous with up to MAX_RESPONSES variables. It then loads the bar resource
	 * bundle, builds the response sign, sets the default width and outline, and sets an initial
	 * label font of size 12.
	 */
	public AbstractBarParmElement() {
		// Role objects come from the shared Roles registry by name, and this layer's own role
		// manager registers them.
		Roles role = Roles.getInstance( null );

		categoryRole=role.getRoleObject( "ROLE_CATEGORY" );
		roles.newRole( categoryRole, CATEGORY,1);
		roles.setRoleType(categoryRole,RoleManager.ROLE_TYPE_ANY);
		roles.setDiscrete( categoryRole, true );
		roles.setSupportsDiscrete( categoryRole, false );
        roles.setSortOrder( categoryRole, RoleInterface.ROLE_SORT_DATA);

		responseRole=role.getRoleObject( "ROLE_RESPONSE" );
		roles.newRole( responseRole, "Response",MAX_RESPONSES);
		roles.setRoleType(responseRole,RoleManager.ROLE_TYPE_CONTINUOUS);

		groupRole = role.getRoleObject("ROLE_GROUP");
		roles.newRole(groupRole,"Group",1);
		roles.setRoleType(groupRole,RoleManager.ROLE_TYPE_ANY);
		roles.setDiscrete(groupRole,true);

		errorLowRole = role.getRoleObject( "ROLE_ERROR_LOW" );
		roles.newRole( errorLowRole, "Error low",1);
		roles.setRoleType(errorLowRole,RoleManager.ROLE_TYPE_CONTINUOUS);

		errorHighRole = role.getRoleObject( "ROLE_ERROR_HIGH" );
		roles.newRole( errorHighRole, "Error high",1);
		roles.setRoleType( errorHighRole, RoleManager.ROLE_TYPE_CONTINUOUS );

		colorIndexRole = role.getRoleObject("ROLE_COLOR_INDEX");
		roles.newRole(colorIndexRole,"Color index",1);
		roles.setRoleType( colorIndexRole, RoleManager.ROLE_TYPE_CONTINUOUS );

		tipRole = role.getRoleObject("ROLE_TIP");
		roles.newRole( tipRole, "Tip",1);
		roles.setRoleType( tipRole, RoleManager.ROLE_TYPE_ANY );

		rbBar = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.bar.silk_bar_NLS");

		responseSign = new SILKNumber(0,ResourceLoader.getResourceString(rbBar, "Bar.ResponseSign.txt", RESPONSE),"Response Sign");

		widthFactor = 0.85d;

		setSupportedProperties(supportedBarElementProperties);
		// All bar properties start as user-settable.
		userSetProperties.appendProperties(supportedBarElementProperties);

		// The outline color defaults to the style's "Outlines" line color, and outlines start on.
		outlineClr = style.getLineStyleElement("Outlines").getLineColor();
		outlineOn = true;
		axisDefaults = new AxisDefaults();
		barLabelFont = FontManager.getFont( axisDefaults.valueFontName, axisDefaults.valueFontType, 12);
	}

	protected abstract void getProjectedBar(double x, double y, double width, double height, int count, double[] xValues,double[] yValues);

	// scales the bar label font with the square root of the plot height
	protected void setDefaultBarLabelFont() {
		int size = 0;
		size = (int) (0.5 * Math.sqrt(bounds.height) * axisDefaults.fontSizeAdjust);
		size = Math.max(axisDefaults.minAdjustedValueFontSize, Math.min(axisDefaults.maxAdjustedValueFontSize, size));
		barLabelFont = FontManager.getFont(axisDefaults.valueFontName, axisDefaults.valueFontType, size);
	}

	@Override
	public Object getVariable(Object role) {
		return super.getVariable(role);
	}

	@Override
	public Object getAllVariables(Object role) {
		return super.getAllVariables(role);
	}

	@Override
	public boolean setRole(Object variableId, Object role) {
		if (role != null && variableId != null) {
			return super.setRole(variableId, role);
		}
		return false;
	}

	@Override
	public boolean addRole(Object variableId, Object role) {
		if (role != null && variableId != null) {
			return super.addRole(variableId, role);
		}
		return false;
	}

	/**
	 * Category sorting is offered only for non-numeric categories. Response sorting is offered
	 * when not disabled, with no group, and with a single response or multiple responses
	 * disallowed. The result is one row of one or two roles, or null when neither applies.
	 */
	public Object[][] buildSupportedSortableRoles() {
		if (filter == null) {
			return null;
		}
		boolean cat = false;
		boolean resp = false;
		if (!filter.isNumericVariable(roles.getVariable(categoryRole, 0))) {
			cat = true;
		}
		// sorting by response is only possible for a single response without groups
		if (!disableSortByResponse && filter.getVariableIndex(roles.getVariable(groupRole, 0)) <= -1
				&& (!allowMultiResponse || numberOfResponse <= 1)) {
			resp = true;
		}
		if (cat && resp) {
			return new Object[][]{{categoryRole, responseRole}};
		}
		if (cat) {
			return new Object[][]{{categoryRole}};
		}
		if (resp) {
			return new Object[][]{{responseRole}};
		}
		return null;
	}

	/**
	 * The role numbered 1, handled as category in setSortOrder, gets directions 1, -1, 0. The role
	 * numbered 17, handled as response, gets 1, -1 for character categories, with -2 added first
	 * for numeric ones. It returns null without a filter.
	 */
	public int[] buildSupportedSortDirections(Object role) {
		if (role != null && filter != null) {
			if (role instanceof Number && ((Number) role).intValue() == 1) {
				return new int[]{1, -1, 0};
			}
			if (role instanceof Number && ((Number) role).intValue() == 17) {
				if (!filter.isNumericVariable(roles.getVariable(categoryRole, 0))) {
					return new int[]{1, -1};
				}
				return new int[]{-2, 1, -1};
			}
			return null;
		}
		return null;
	}

	/**
	 * Takes the category role's sort order from the role manager and drops any response sort. The
	 * mapper is re-sorted only when the order is a Number.
	 */
	protected void setCategorySortOrder() {
		categorySortType = roles.getSortOrder(categoryRole);
		responseSortType = null;
		if (categoryMapper != null && categorySortType instanceof Number) {
			categoryMapper.setSort(((Number) categorySortType).intValue());
		}
	}

	/**
	 * A NONE response sort with character categories falls back to sort code 0. A numeric category
	 * keeps its current code. Without a group and with a single response, categories get code -3
	 * and are reordered by response, ascending for 1 and descending otherwise. With a group or
	 * several responses, the response sort is dropped.
	 */
	protected void setResponseSortOrder() {
		if (categoryMapper == null) {
			return;
		}
		if (responseSortType == RoleInterface.ROLE_SORT_NONE) {
			if (!filter.isNumericVariable(roles.getVariable(categoryRole, 0))) {
				categorySortType = new Integer(0);
			}
			categoryMapper.setSort(((Number) categorySortType).intValue());
			return;
		}
		if (filter.getVariableIndex(roles.getVariable(groupRole, 0)) <= -1
				&& (!allowMultiResponse || numberOfResponse <= 1)) {
			categorySortType = new Integer(-3);
			categoryMapper.setSort(((Number) categorySortType).intValue());
			Object[] catArray = categoryMapper.getValues();
			ArrayList responseValsList = new ArrayList();
			buildResponseValuesList(catArray, responseValsList);
			int cOrder = -1;
			if (responseSortType == RoleInterface.ROLE_SORT_ASCENDING) {
				cOrder = 1;
			} else if (responseSortType == RoleInterface.ROLE_SORT_DESCENDING) {
				cOrder = -1;
			}
			sortCategoriesOnResponse(catArray, responseValsList, cOrder);
		} else {
			responseSortType = null;
			if (categorySortType == null) {
				categorySortType = new Integer(-3);
			}
			categoryMapper.setSort(((Number) categorySortType).intValue());
		}
	}

	/**
	 * Reapplies whichever sort is active after data or roles change. A response sort takes
	 * precedence.
	 */
	protected void persistSortOrder() {
		if (responseSortType != null) {
			setResponseSortOrder();
		} else {
			setCategorySortOrder();
		}
	}

	protected void setSortOrder(RoleEvent re) {
		// Does nothing until a filter and category mapper exist. An order equal to the current one
		// is ignored, and a response sort needs built summary data. A DATA order requested for the
		// response role is ignored, leaving the current order in place.
		if (filter != null && categoryMapper != null) {
			int roleInt = re.role;
			if (roleInt == 1) {
				if (categorySortType != null && categorySortType.equals(roles.getSortOrder(categoryRole))) {
					return;
				}
				setCategorySortOrder();
			} else if (roleInt == 17) {
				if (categoryList == null || defaultStatistics == null) {
					return;
				}
				Object order = roles.getSortOrder(responseRole);
				if (responseSortType != null && responseSortType.equals(order)) {
					return;
				}
				if (RoleInterface.ROLE_SORT_DATA.equals(order)) {
					return;
				}
				responseSortType = order;
				setResponseSortOrder();
			}
		}
	}

	/**
	 * Takes the last observation of each category value as that category's response, with NaN
	 * treated as negative infinity so those categories sort to one end. It sorts the responses
	 * with CollectionSorter, then refills the mapper by matching each sorted value back to its
	 * categories. For example, A=5 and B=2 in ascending order give B then A. Equal values match
	 * every category holding them, on each pass.
	 */
	protected void sortCategoriesOnResponse(Object[] catArray, ArrayList unsortedResponseArrayList, int cOrder) {
		Object catObject = roles.getVariable(categoryRole, 0);
		int xVarIndex = filter.getVariableIndex(catObject);
		// last observation index for each category value
		LinkedHashMap mapCatToObsIndex = new LinkedHashMap();
		for (int i = 0; i < filter.getNumberObservations(-1); i++) {
			Object catObj = filter.getFormattedValue(filter.getVariableId(xVarIndex), i, null);
			mapCatToObsIndex.put(catObj, new Integer(i));
		}
		Object[] unSortedCatIndexArray = mapCatToObsIndex.values().toArray();
		int nCat = unSortedCatIndexArray.length;
		ArrayList unSortedTopResArray = new ArrayList();
		Object respObject = roles.getVariable(responseRole, 0);
		for (int catIdxItr = 0; catIdxItr < nCat; catIdxItr++) {
			int obsIdx = ((Number) unSortedCatIndexArray[catIdxItr]).intValue();
			double respValue = filter.getNumericValue(respObject, obsIdx);
			if (Double.isNaN(respValue)) {
				respValue = Double.NEGATIVE_INFINITY;
			}
			unSortedTopResArray.add(new Double(respValue));
		}
		Collection c = CollectionSorter.getValues(unSortedTopResArray.subList(0, unSortedTopResArray.size()), cOrder);
		Object[] sortedTopRespArray = c.toArray();
		categoryMapper.removeAllValues();
		int sortedSize = sortedTopRespArray.length;
		int unsortedSize = unSortedTopResArray.size();
		for (int sortedItr = 0; sortedItr < sortedSize; sortedItr++) {
			for (int unsortedItr = 0; unsortedItr < unsortedSize; unsortedItr++) {
				if (sortedTopRespArray[sortedItr].equals(unSortedTopResArray.get(unsortedItr))) {
					int obsIdx = ((Number) unSortedCatIndexArray[unsortedItr]).intValue();
					Object catObj = filter.getFormattedValue(filter.getVariableId(xVarIndex), obsIdx, null);
					categoryMapper.addValue(catObj);
				}
			}
		}
	}

	/**
	 * Appends one response per observation in row order, with NaN replaced by negative infinity.
	 */
	protected void buildResponseValuesList(Object[] catArray, ArrayList responseValsList) {
		Object respObject = roles.getVariable(responseRole, 0);
		for (int i = 0; i < filter.getNumberObservations(-1); i++) {
			double respValue = filter.getNumericValue(respObject, i);
			if (Double.isNaN(respValue)) {
				respValue = Double.NEGATIVE_INFINITY;
			}
			responseValsList.add(new Double(respValue));
		}
	}

	@Override
	public void setRange(byte dim, int index, DataRange range) {
		// For discrete or ordinal ranges on dimension 1 or 2, the mapper is refilled in the
		// range's value order, keeping bar order in step with the axis. Error lists are rebuilt
		// because they are keyed by mapper index. A change in category count also resets the side
		// margins and relays out the chart.
		super.setRange(dim, index, range);
		if (this instanceof AbstractBarParmElement && (dim == 1 || dim == 2)
				&& (range instanceof DiscreteRange || range instanceof OrdinalRange) && categoryMapper != null) {
			DiscreteRange dr = (DiscreteRange) range;
			Vector values = dr.getValues();
			int size = values.size();
			boolean rebuild = false;
			if (size != categoryMapper.getNumberValues()) {
				rebuild = true;
			}
			categoryMapper.removeAllValues();
			for (int catIndex = 0; catIndex < size; catIndex++) {
				categoryMapper.addValue(values.elementAt(catIndex));
			}
			buildErrorLists();
			if (rebuild) {
				prefInnerMargin.left = 0;
				prefInnerMargin.right = 0;
				if (categoryList != null) {
					actualXValueCount = categoryList.keySet().toArray().length;
					if (!userSetXValueCount) {
						xValueCount = actualXValueCount;
					}
				}
				layoutChart();
			}
		}
	}

	/**
	 * Set transparency to be used for bars in the graph.
	 *
	 * @param transparency alpha fraction ( 0..1 )
	 */
	public void setGraphTransparency(double transparency) {
		// Values below 0 clamp to alpha 0 and values above 1 clamp to 255. For example, 0.5 gives
		// (int) 127.5 = 127.
		int alpha = 0;
		if (transparency < 0) {
			alpha = 0;
		} else if (transparency > 1) {
			alpha = 255;
		} else {
			alpha = (int) (255 * transparency);
		}

		transparencyColor = new Color(transparencyColor.getRed(), transparencyColor.getGreen(), transparencyColor.getBlue(), alpha);
	}

	/**
	 * Sets the color used for bars in the graph.
	 */
	public void setGraphTransparencyColor(Color color) {
		// Replaces the RGB but keeps the alpha set by setGraphTransparency.
		transparencyColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), transparencyColor.getAlpha());
	}

	/**
	 * Bars not graphed get an outline alpha of (1 - croppedTransparency) * 255, so 0.75 gives 63.
	 * On a Graphics2D the outline stroke is swapped in and the previous stroke restored after
	 * drawing.
	 */
	protected void drawOutline(Graphics g, int x, int y, int width, int height, boolean isGraphed) {
		Color outlineColor = getOutlineColor();
		if (!isGraphed) {
			outlineColor =
				new Color(outlineColor.getRed(), outlineColor.getGreen(),
						outlineColor.getBlue(),
						(int) ((1 - croppedTransparency) * 255) );
		}

		g.setColor(outlineColor);

		Graphics2D g2 = null;
		Stroke s = null;
		if (g instanceof Graphics2D) {
			g2 = (Graphics2D) g;
		}

		if (g2 != null) {
			s = g2.getStroke();
			g2.setStroke(getOutlineStroke() );
		}

		g.drawRect(x, y, width, height);

		if (g2 != null) {
			g2.setStroke(s);
		}
	}

	/**
	 * Without overrides the color is returned unchanged. Otherwise alpha = 255 - 255 * fill
	 * transparency, so 0.25 gives (int) 191.25 = 191.
	 */
	protected Color adjustForFillTransparency(Color c, StyleElement localOverrides){
		Color c2 = c;
		if(localOverrides!=null)
		{
			int alpha = (int)(255-255*localOverrides.getAsFillStyle().getFillTransparency());
			c2 = new Color(c.getRed(),c.getGreen(),c.getBlue(),alpha);
		}
		return c2;
	}


	public int getResponseStatDisplay() {
		return responseStatDisplay;
	}

	/**
	 * Recomputes showStatOnAxis right away and fires AXIS_DATA_CHANGED, so the axis redraws with
	 * or without the statistic.
	 */
	public void setResponseStatDisplay(int responseStatDisplay) {
		this.responseStatDisplay = responseStatDisplay;
		findStatusOfStatOnAxis();
		userSetProperties.set( BarPropertyInterface.RESPONSE_STAT_DISPLAY );
		fireLayerListenerChanged( LayerChangedEvent.AXIS_DATA_CHANGED );
	}

	@Override
	public boolean applyWhereClause(String clause, boolean clearPrevious) {
		boolean b = super.applyWhereClause(clause, clearPrevious);
		findStatusOfStatOnAxis();
		fireLayerListenerChanged( LayerChangedEvent.AXIS_DATA_CHANGED );
		return b;
	}

	/**
	 * Under AUTO, the statistic shows only when the row count differs from the category count. The
	 * count comes from a fresh mapper on the raw variable, so any reordering or range edit of the
	 * layer's mapper does not affect it. Any other setting hides the statistic.
	 */
	private void findStatusOfStatOnAxis(){
		if(getResponseStatDisplay() == AUTO){
			int observations = filter.getNumberObservations(-1);
			SILKNumber categoryRole = role.getRoleObject( "ROLE_CATEGORY" );
			Object o = roles.getVariable( categoryRole, 0 );
			//need to let the categoryMapper do its thing on the original variable values
			CharacterVariableMapper categoryMapper = new CharacterVariableMapper(filter, o);
			int numberOfBars = categoryMapper.getNumberValues();
			showStatOnAxis = (observations != numberOfBars); //only show stat if number of rows in table differs from number of categories
		}else{
			showStatOnAxis = false;
		}
	}

	/**
	 * Sets isNegative from the raw statistic before the absolute setting may drop the sign, so the
	 * sign stays known when bars are drawn as magnitudes.
	 */
	protected double getResponseValues(Object[] summaryVars,Object respVar,Object frequencyVar,Object[] summaryVarVals,int statType){
		double responseValue=0;
		responseValue = defaultStatistics.getSummaryStatistic(summaryVars,respVar,frequencyVar,summaryVarVals,statType);
		isNegative = checkNegative(responseValue);
		responseValue = isAbsolute() ? Math.abs(responseValue) : responseValue;
		return responseValue;
	}

	@Override
	public Object[] getSupportedRoles(Object id, boolean discrete) {
		Object[] supportedRoles = super.getSupportedRoles(id, discrete);
		List supportedRoleList = Arrays.asList(supportedRoles);
		ArrayList modifiedList = new ArrayList(supportedRoleList);
		// group and error roles exclude each other
		Object groupVar = roles.getVariable(RoleInterface.ROLE_GROUP);
		if (groupVar != null) {
			modifiedList.remove(role.getRoleObject("ROLE_ERROR_HIGH"));
			modifiedList.remove(role.getRoleObject("ROLE_ERROR_LOW"));
		}
		Object errorLowVar = roles.getVariable(RoleInterface.ROLE_ERROR_LOW);
		Object errorHighVar = roles.getVariable(RoleInterface.ROLE_ERROR_HIGH);
		if (errorLowVar != null || errorHighVar != null) {
			Object groupRole = role.getRoleObject("ROLE_GROUP");
			modifiedList.remove(groupRole);
		}
		return modifiedList.toArray(new Object[0]);
	}

	/**
	 * Returns the first row whose formatted category and group values equal the given strings, or
	 * -1 when none match.
	 */
	protected int getGroupObsIndex(String catVal, String grpVal) {
		int catIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
		int grpIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		for (int i = 0; i < filter.getNumberObservations(-1); i++) {
			String catValue = filter.getFormattedValue(filter.getVariableId(catIndex), i, null);
			String grpValue = filter.getFormattedValue(filter.getVariableId(grpIndex), i, null);
			if (catValue.equals(catVal) && grpValue.equals(grpVal)) {
				return i;
			}
		}
		return -1;
	}

	protected boolean absolute=false;
	protected boolean absoluteSort=false;
	protected int sortOrder=0;
	public static final int ASCENDING = 0;
	public static final int DESCENDING = 1;
	public static final String RESPONSE = "Response Sign";
	public static final String CATEGORY = "Category";
	protected boolean isNegative=false;

	public void setAbsolute(boolean absolute) {
		this.absolute = absolute;
	}

	public boolean isAbsolute() {
		return absolute;
	}

	public void setAbsoluteSort(boolean absoluteSort) {
		this.absoluteSort = absoluteSort;
	}

	public void setAbsoluteSort(boolean absoluteSort, int sortOrder) {
		this.absoluteSort = absoluteSort;
		this.sortOrder = sortOrder;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public boolean isAbsoluteSort() {
		return absoluteSort;
	}

	/**
	 * Zero counts as non-negative.
	 */
	protected boolean checkNegative(double responseValue){
		return responseValue<0;
	}

	protected boolean isNegative(){
		return isNegative;
	}

	public void checkNegativeValues(double value) {
		if(value<0){
			isNegative=true;
		} else{
			isNegative=false;
		}
	}

	/**
	 * labelList maps a projected position to [total response, graphed part]. The second element
	 * takes respValue only while isGraphed is false. With a group, values at the same position add
	 * up, so segments 3 and 4 give a total of 7. Without a group, each call replaces the entry.
	 */
	protected void populateLabels(double respValue,double projection,LinkedHashMap labelList) {
		double allRespVal = 0;
		double graphedVal = 0;
		double [] respVals=new double[2];
		allRespVal = respValue;
		if(!isGraphed) {
			graphedVal = respValue;
		}

		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole,0));

		if (grpVarIndex > -1) /* for group by variables*/{
			double[] tempVal = null;
			double catKey = projection;
			if(labelList.containsKey(new Double(catKey))){
				tempVal = ((double[])labelList.get(new Double(catKey)));
				if(tempVal!=null){
					double val = tempVal[0];
					allRespVal = allRespVal + val;
					graphedVal = graphedVal + tempVal[1];
				}
			}
		}
		respVals[0] = allRespVal;
		respVals[1] = graphedVal;
		labelList.put(new Double(projection),respVals);
	}

	protected Object[] getCatValues() {
		if(categoryMapper!=null) {
			return categoryMapper.getValues();
		}else return null;
	}

	/**
	 * Source-over compositing with a constant alpha from 0 to 1.
	 */
	protected java.awt.AlphaComposite  makeComposite(float alpha) {
		int type = AlphaComposite.SRC_OVER;
		return(AlphaComposite.getInstance(type, alpha));
	}

	protected boolean isGraphed(int i){
		return filter.isGraphed(i);
	}

	/**
	 * The axis never gets fewer slots than there are categories. For example, a user count of 3
	 * with 5 categories gives 5.
	 */
	public int getXValueCount() {
		return(Math.max(actualXValueCount,xValueCount));
	}

	/**
	 * A count below 1 hands control back to the automatic count, which the next category list
	 * rebuild overwrites.
	 */
	public void setXValueCount(int count) {
		if (count < 1) {
			userSetXValueCount = false;
		} else {
			userSetXValueCount = true;
		}
		xValueCount = count;
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
	}

	public int getXActualValueCount() {
		return(actualXValueCount);
	}

	/**
	 * The answer is the same for every role.
	 */
	@Override
	public boolean supportsMultipleAssignments( Object role ) {
		return allowMultiResponse;
	}

	@Override
	protected TabPanelInterface loadPanel(Object className, Object listener){
		if (className == null) return null;

		Class tabClass = loadClass(className.toString());

		if (tabClass == null) return null;

		PropertyInterface pi = this;
		if (listener instanceof PropertyInterface) {
			pi = (PropertyInterface) listener;
		}

		try {
			Constructor tabClassCons = tabClass.getConstructor(PropertyInterface.class);
			Object o =  tabClassCons.newInstance(pi);

			if (!(o instanceof TabPanelInterface)){
				return null;
			}

			TabPanelInterface tpi = (TabPanelInterface) o;
			tpi.addPropertyListener(pi);
			return tpi;

		} catch (InstantiationException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return null;
		}
	}

}
