/*
 * Builds and draws a heatmap: variables assigned to the X, Y, color, group and group-index roles
 * are turned into numeric and color maps and handed to a HeatmapParmObject, which renders through
 * a GL-style Channel. Setup runs through initRoles and initHeatmapObject. Changes to bounds, data
 * subset, sort order, style or heatmap properties set rebuildRequired and mirror it into the
 * heatmap's reconnect flag. drawChart then calls connectNetwork lazily, which builds the x, y and
 * color maps, connects them, and refreshes the inner margin, viewport and projection in that
 * order. Subclasses supply the color-mapping mode, legend content and range adjustment through the
 * abstract methods.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.common.heatmap.HeatmapParmObject;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HeatmapElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

public abstract class AbstractHeatmapElement extends BaseElement implements HeatmapElementPropertyInterface {
	/**
	 * Role handles for the X, Y and color roles, looked up in initRoles and used as keys into the
	 * role manager.
	 */
	protected SILKNumber xRole = null;
	protected SILKNumber yRole = null;
	protected SILKNumber colorRole = null;

	/**
	 * Dirty flag. It is cleared only by a successful connectNetwork. Every place that sets it true
	 * also copies it into heatmap.setReconnectRequired.
	 */
	protected boolean rebuildRequired = false;
	/**
	 * Guards connectNetwork against re-entry while a build is running; every exit path after it is
	 * set resets it.
	 */
	protected boolean isBuilding = false;


	/**
	 * GTK variables that feed the maps. Each one is checked for isConnected before use and
	 * disconnected in dispose.
	 */
	protected Variable xGTKVariable, yGTKVariable, colorGTKVariable;


	/**
	 * Rendering object. The gap, bin-axis, end-label, outline and boundary accessors all delegate
	 * to it.
	 */
	protected HeatmapParmObject heatmap = null;

	protected SILKNumber groupRole = null;
	protected SILKNumber groupIndexRole = null;

	protected Variable groupGTKVariable, groupIndexGTKVariable;
	/**
	 * Filled by buildGroupMap, mapping each group value's string form to its fill color. It is
	 * created together with groupValueIndexMap, so both are non-null from the same point on.
	 */
	protected LinkedHashMap groupColorMap = null;
	/**
	 * Maps each group value to a style index. getGroupIndex builds it lazily; processSubset sets
	 * it to null so it is rebuilt against the new subset.
	 */
	protected HashMap<Object, Number>groupIndexMap = null;
	/**
	 * Reused across rebuilds: cleared and refilled rather than recreated, so a sort order set by
	 * sortRole survives until the next build.
	 */
	protected CharacterVariableMapper yCharacterVariableMapper, xCharacterVariableMapper;

	/**
	 * Last computed cell size in pixels, padded by INNER_MARGIN_GAP on both sides;
	 * getPreferredInnerMargin reads these values.
	 */
	protected int currentChickletWidth=0;
	protected int currentChickletHeight=0;
	protected final int INNER_MARGIN_GAP=3;

	/**
	 * Current legend
	 */
	protected SILKNumber currentLegend = null;
	/**
	 * Action codes accepted by updateSortableRoles.
	 */
	protected static final int ADD_SORTABLE_ROLE=1;
	protected static final int REMOVE_SORTABLE_ROLE=2;

	protected Vector<SILKNumber> sortableRoles = null;
	protected LinkedHashMap groupValueIndexMap = null;
	/**
	 * Sort directions offered for the X and Y roles through setSortsSupported.
	 */
	protected int[] sortableDirections = {1, 0, -1};

	/**
	 * Initializes the role objects for this plotter.
	 */
	protected void initRoles(){
		// to initialize roles
		xRole = role.getRoleObject("ROLE_X");
		// X and Y are registered with a count of 1 and accept any variable type. Color, below, is
		// restricted to continuous variables. The group roles are only looked up here, not
		// registered.
		roles.newRole(xRole, "X", 1);
		roles.setRoleType(xRole, RoleManager.ROLE_TYPE_ANY);
		roles.setSortsSupported(xRole, sortableDirections);

		yRole = role.getRoleObject("ROLE_Y");
		roles.newRole(yRole, "Y", 1);
		roles.setRoleType(yRole, RoleManager.ROLE_TYPE_ANY);
		roles.setSortsSupported(yRole, sortableDirections);

		colorRole = role.getRoleObject("ROLE_COLOR");
		roles.newRole(colorRole, "Color", 1);
		roles.setRoleType(colorRole, RoleManager.ROLE_TYPE_CONTINUOUS);


		groupRole = role.getRoleObject("ROLE_GROUP");
		groupIndexRole = role.getRoleObject("ROLE_GROUP_INDEX");

		// Only X and Y start out as sort roles. sortableRoles mirrors this list so
		// updateSortableRoles can rebuild it later.
		roles.setSupportedSortRoles(new Object[][]{{xRole},{yRole}});


		sortableRoles = new Vector<SILKNumber>();
		sortableRoles.add(xRole);
		sortableRoles.add(yRole);
	}


	protected void initHeatmapObject(){
		// Outline and end labels are on by default. The channel is bound to a bare AWT Container,
		// and the real Graphics is attached on each draw in drawChart.
		heatmap = new HeatmapParmObject();
		heatmap.setShowOutline(true);

		// Connect an AWT Graphics Channel...
		heatmap.setChannel(new Channel(new Container(), 2));

		heatmap.setXEndLabels(true);
		heatmap.setYEndLabels(true);
	}

	/**
	 * This  method connects all the GTK Variables created in this element. <P>
	 * 1. Create the numeric maps for x and y.<P>
	 * 2. Create the color map.<p>
	 * 3. Connect network to display bins. <p>
	 * @return true:  Network is connected successfully.<p>
	 *         false: Connection failed.
	 */
	protected boolean connectNetwork(){
		// Builds only when the element is dirty and not already building. Any other state returns
		// false, which drawChart treats as "skip this paint".
		if (rebuildRequired == true && isBuilding == false){
			// With empty bounds the flag stays dirty, so the next draw retries.
			if (bounds.width <= 0 || bounds.height <= 0)
				return false;
			isBuilding = true;
			// Create the XMap
			double xOutMin = innerMargin.left;
			double xOutMax = bounds.width - innerMargin.right;
			NumericMap xmap = buildNumericMap((byte) ViewportInterface.DIMENSION_X, xGTKVariable, xDataRange, xRole, xOutMin, xOutMax);

			// Create the YMap
			double yOutMin = bounds.height - innerMargin.bottom;
			double yOutMax = innerMargin.top;
			NumericMap ymap = buildNumericMap((byte) ViewportInterface.DIMENSION_Y, yGTKVariable, yDataRange, yRole, yOutMin, yOutMax);

			// Failure exits leave rebuildRequired true, so the following draw tries again.
			if (xmap == null || ymap == null){
				isBuilding = false;
				return false;
			}

			// Create the color Map
			ColorMap colormap = buildColorMap();

			if (!heatmap.connectNetwork(xmap, ymap, colormap, null, null, null)){
				isBuilding = false;
				return false;
			}

			// Flags are cleared before the margin, viewport and projection refresh.
			// updateInnerMargin may fire a margin-change event from inside this call.
			rebuildRequired = false;
			isBuilding = false;
			updateInnerMargin();
			setViewport();
			setProjection();
			return true;
		}

		return false;
	}
	/**
	 * When false, the numeric map for that dimension uses the axis output range instead of the
	 * variable's data range.
	 */
	protected boolean useDataRangeX = true,useDataRangeY = true;
	/**
	 * This methods builds a GTK map that maps data values to pixel coordinates in the specified dimension.
	 * @param  dimension dimension constant (x or y)
	 * @param  gtkVariable the GTKVariable that needs to be mapped
	 * @param  range the DataRange object associated with the gtkVariable
	 * @param  role the role associated with the GTKVariable
	 * @param  outMin the minimum pixel coordinate along the specified dimension
	 * @param  outMax the maximum pixel coordinante along the specified dimension
	 */
	protected NumericMap buildNumericMap(byte dimension, Variable gtkVariable, DataRange range, SILKNumber role, double outMin, double outMax){
		// Null when the output range is missing or the variable is absent or not connected;
		// connectNetwork then aborts.
		DataRange outputRange = getOutputRange(dimension);
		if (outputRange == null || gtkVariable == null || !gtkVariable.isConnected())
			return null;

		// Character axis: each category gets a pixel position derived by projecting its index
		// through transformObject.
		if (gtkVariable instanceof StringVariable){
			// Init the CharacterVariableMapper for this dimension
			CharacterVariableMapper cvm = null;
			switch (dimension){
			case 1:
				// A discrete range supplies the category list explicitly. Otherwise the mapper
				// reads the distinct values of the role's variable through the filter.
				if (range instanceof DiscreteRange){
					DiscreteRange dr = (DiscreteRange) range;

					if (xCharacterVariableMapper == null)
						xCharacterVariableMapper = new CharacterVariableMapper();
					else
						xCharacterVariableMapper.removeAllValues();

					Vector values = dr.getValues();
					if (values != null)
						for (int i = 0; i < values.size(); i++)
							xCharacterVariableMapper.addValue(values.elementAt(i));
				} else {
					if (xCharacterVariableMapper == null)
						xCharacterVariableMapper = new CharacterVariableMapper(filter, roles.getVariable(role,0));
					else {
						xCharacterVariableMapper.removeAllValues();
						xCharacterVariableMapper.setVariable(roles.getVariable(role,0));
					}
				}

				cvm = xCharacterVariableMapper;

				break;
			case 2:
				if (range instanceof DiscreteRange){
					DiscreteRange dr = (DiscreteRange) range;

					if (yCharacterVariableMapper == null)
						yCharacterVariableMapper = new CharacterVariableMapper();
					else
						yCharacterVariableMapper.removeAllValues();

					Vector values = dr.getValues();
					if (values != null)
						for (int i = 0; i < values.size(); i++)
							yCharacterVariableMapper.addValue(values.elementAt(i));
				} else {
					if (yCharacterVariableMapper == null)
						yCharacterVariableMapper = new CharacterVariableMapper(filter, roles.getVariable(role,0));
					else {
						yCharacterVariableMapper.removeAllValues();
						yCharacterVariableMapper.setVariable(roles.getVariable(role,0));
					}
				}

				cvm = yCharacterVariableMapper;
				break;
			// Only dimensions 1 and 2 are handled; any other dimension yields no map.
			default:
				return null;
			}

			// If set
			if (roles.getSortOrder(role) != null) {
				cvm.setSort((Integer) roles.getSortOrder(role));
			}

			// Slot i of stringArray holds the mapper's i-th value; the descending loop still fills
			// every slot. With zero values the array is empty and the map gets no entries.
			int numberOfValues = cvm.getNumberValues();


				String stringArray[] = new String[numberOfValues];
				for(int i = numberOfValues-1; i >= 0; i--)
				{
					stringArray[i] = cvm.getValue(i).toString();
				}


			// Holds the complete category list, which is piped into the map at the end through
			// addStringPipe.
			StringVectorVariable allAxisValuesVariable = new StringVectorVariable();
			allAxisValuesVariable.connectFrom(stringArray);
			allAxisValuesVariable.setBlankMissing(false);

			StringToNumberMap map = new StringToNumberMap();
			map.setLabelMissingValues(true);

			double[] proj = new double[3];

			// Now that we have all the values, we need to space them right
			// so we can get a reasonable range of values and input values to create the matrix properly.
			double end = 1.0, start = 0.0;

			if (numberOfValues == 1)
				end = 0.0;

			// Get the box width. We need to convert from Data to Screen width.
			double chickletWidth = getScreenSpacing(dimension, start, end);

			int varIndex = -1;
			switch (dimension){
			case 1:
				heatmap.setDiscreteChickletXWidth(chickletWidth);
				// Filter column of the role's variable, used below to test whether a category
				// string counts as missing.
				varIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));
				break;
			case 2:
				heatmap.setDiscreteChickletYWidth(chickletWidth);
				varIndex = filter.getVariableIndex(roles.getVariable(yRole, 0));
				break;
			}

			// Category i sits at data coordinate i, or at numberOfValues-1-i on a reversed axis.
			// With 4 values and X reversed, i=0 lands at 3 and i=3 lands at 0.
			for (int i=numberOfValues-1; i >=0; i--){
				// Now have to place those values.
				double x = 0d, y = 0d;
				switch(dimension){
				case 1:
					x = i;
					if (transformObject.isReverse(0))
						x = numberOfValues-1 - i;
					break;
				case 2:
					y = i;

					if (transformObject.isReverse(1))
						y = numberOfValues-1 - i;

					break;
				}

				// Only the component for this dimension is read; bounds.x or bounds.y is
				// subtracted to make the pixel relative to the element.
				transformObject.project(x, y, -1, proj);

				double val = 0d;
				switch (dimension){
				case 1:
					val = proj[0] - bounds.x;
					break;
				case 2:
					val = proj[1] - bounds.y;
					break;
				}

				// A missing category is not added as a key; its position becomes the replacement
				// for missing values. Because the loop runs downward, the lowest missing index is
				// processed last and its position is the one kept.
				if (filter.isMissing(varIndex, stringArray[i]))
					map.setMissingReplacement(val);
				else
					map.add(stringArray[i], val);
			}
			map.addStringPipe(allAxisValuesVariable.value);
			return map;
		} else if( gtkVariable instanceof NumericVariable && range instanceof ContinuousRange ){
			ContinuousRangeToNumericMap map = new ContinuousRangeToNumericMap();


			ContinuousRange cr = null;
			boolean useDataRange = (dimension == 2 ? useDataRangeY : useDataRangeX);
			if (useDataRange)
				cr = (ContinuousRange) range;
			else {
				cr = (ContinuousRange) outputRange;
			}

			double inMin = cr.getMin();
			double inMax = cr.getMax();
			// A single-value range is widened by half a unit on each side and the output is
			// centred. Example: min=max=5 becomes 4.5..5.5, and outputs 10..290 become 150±ss/2,
			// so one cell is drawn in the middle.
			if (inMin == inMax){
				inMin = inMin -0.5d;
				inMax = inMax +0.5d;

				double outCenter = (outMax+outMin)/2.0d;
				double ss = getScreenSpacing(dimension, 0.0d, 0.0d);
				outMin = outCenter - (ss/2.0d);
				outMax = outCenter + (ss/2.0d);
			}

			map.setInputMin(inMin);
			map.setInputMax(inMax);
			map.setOutputMin(outMin);
			map.setOutputMax(outMax);

			return map;
		} else {
			return null;
		}
	}

	/**
	 * This method builds a ColorMap that maps data values to colors.<P>
	 * <ul>
	 * <li>If role group is set, the method will call buildGroupMap to build a string color map.</li>
	 * <li>Otherwise, if the color mapping is continuous, a continuous map is built that spreads the
	 * colors of the color ramp over the minimum, middle and maximum value of the color range.</li>
	 * </ul>
	 */
	protected ColorMap buildColorMap() {
		// Stays null when neither a group nor a continuous color applies, and that null is what
		// connectNetwork passes to the heatmap.
		Object o = null;

		// priority #1 to define the color map using groupRole.
		if ( isRoleSet(groupRole) ) {
			o = buildGroupMap();
		}
		// other wise use color role
		else if ( isContinuousColorMapping() ) {
			// Get the color ColorMapper
			initColorRamp();

			o = new ContinuousRangeToColorMap();
			ContinuousRangeToColorMap cMap = (ContinuousRangeToColorMap)o;

			ContinuousRange r = (ContinuousRange) getDataRange((byte) ViewportInterface.DIMENSION_ALL, false);
			if (r == null)
				return null;

			cMap.setInputMin(r.getMin());
			cMap.setInputMax(r.getMax());

			// Three stops, sampled from colorMapper at min, midpoint and max. For a range of 0..10
			// the stops are 0, 5 and 10.
			double neutralValue = (r.getMin() + r.getMax())/2;

			cMap.setColorSpectrumColors(new Color[]{
					colorMapper.getColor(r.getMin()),colorMapper.getColor(neutralValue), colorMapper.getColor(r.getMax())});
			cMap.setColorSpectrumValues(new double[]{r.getMin(),  neutralValue,   r.getMax()});

			// Missing color values are drawn in the mapper's missing color.
			cMap.setReplaceMissingValues(true);
			cMap.setMissingReplacement(colorMapper.getMissingColor());
		}

		return (ColorMap)o;
	}
	protected abstract boolean isContinuousColorMapping();

	/**
	 * This method builds a categorical ColorMap that maps group values to colors.
	 * @return a categorical ColorMap
	 */
	protected ColorMap buildGroupMap() {

		// Returning null here makes buildColorMap return null as well.
		if (groupGTKVariable == null || !groupGTKVariable.isConnected())
			return null;

		// Both maps are cleared on every rebuild, so groups that have left the data do not linger.
		if (groupColorMap == null){
			groupColorMap = new LinkedHashMap();
			groupValueIndexMap = new LinkedHashMap();
		}else{
			groupColorMap.clear();
			groupValueIndexMap.clear();
		}
		//get the number of unique group value
		int numValues = groupGTKVariable.getUniqueValueCount();
		Vector groupValues = new Vector(numValues);
		// init is called before formattedUniqueValue is read.
		groupGTKVariable.init();
		Object group = null;
		for (int i=0; i<numValues; i++){
			try{
				// The formatted unique value is the group key. Its first observation index is
				// stored in groupValueIndexMap.
				group = groupGTKVariable.formattedUniqueValue.getValue(i);

				// put group value and its first occurring index into the map for
				// the SetGroupTask to get series name by using the observation index
				if (groupGTKVariable instanceof StringVariable)
					groupValueIndexMap.put(group, ((StringVariable)groupGTKVariable).getFirstOccurringValueIndex(i));
				else if (groupGTKVariable instanceof NumericVariable)
					groupValueIndexMap.put(group, ((NumericVariable)groupGTKVariable).getFirstOccurringValueIndex(i));

				groupValues.addElement(group);
			}
			catch (MissingValueException e){
				// only the numeric group is consider missing for now
				if (groupGTKVariable instanceof NumericVariable){
					groupValues.addElement(".");
					groupValueIndexMap.put(".", ((NumericVariable)groupGTKVariable).getFirstOccurringValueIndex(i));
				}
				else
					groupValues.addElement("");
			}
		}
		// should never be the case, but check anyway
		if (groupValues.size() == 0)
			return null;

		FillStyleElement missingFSE = style.getFillStyleElement("Missing");

		StringToColorMap cMap = new StringToColorMap();
		cMap.setReplaceMissingValues(true);

		// Each group's style index selects a DataStyleElement fill color. A group with no index
		// gets the "Missing" fill, which also becomes cMap's missing replacement. Both outcomes
		// are recorded in groupColorMap under the group's string form.
		for (int i=0; i<groupValues.size(); i++){
			group = groupValues.elementAt(i);
			if (group == null)
				continue;

			int groupIndex = getGroupIndex(group);

			if (groupIndex >= 0){
				DataStyleElement dse = style.getDataStyleElement(groupIndex);

				cMap.add(group.toString(), dse.getFillColor());
				groupColorMap.put(group.toString(), dse.getFillColor());
			} else {
				// No group index found, use the missing color
				cMap.setMissingReplacement(missingFSE.getFillColor());
				groupColorMap.put(group.toString(), missingFSE.getFillColor());
			}
		}

		return cMap;
	}

	/**
	 * Builds the index map on first use. Returns -1 when the group role has no variable, the map
	 * could not be built, the value is null, or the value has no numeric entry.
	 */
	protected int getGroupIndex(Object value){
		if (groupIndexMap == null){
			Object groupVar = roles.getVariable(groupRole, 0);

			if (groupVar == null)
				return -1;

			buildGroupIndexMap();
		}

		// buildGroupIndexMap can return without creating the map, so it is checked again here.
		if (groupIndexMap == null || value == null){
			return -1;
		}

		Object o = groupIndexMap.get(value);
		if (o instanceof Number){
			Number n = (Number) o;

			return n.intValue();
		} else {
			return -1;
		}
	}

	/**
	 * Assigns each formatted group value a style index. The group-index variable's value at the
	 * group's first observation is used when present; otherwise a running counter applies, so
	 * groups A, B, C with no index variable get 0, 1, 2. A negative index value leaves the group
	 * out of the map and does not advance the counter.
	 */
	protected void buildGroupIndexMap(){
		if (filter == null || roles == null)
			return;

		Object groupVar = roles.getVariable(groupRole, 0);
		Object groupIndexVar = roles.getVariable(groupIndexRole, 0);

		int groupVarIndex = filter.getVariableIndex(groupVar);
		int groupIndexVarIndex = filter.getVariableIndex(groupIndexVar);

		if (groupVarIndex < 0 || groupVar == null)
			return;

		// The map is reused and cleared, not replaced, when it already exists.
		if (groupIndexMap == null)
			groupIndexMap = new java.util.HashMap<Object, Number>();
		else
			groupIndexMap.clear();

		//get the number of unique group value
		int numValues = groupGTKVariable.getUniqueValueCount();

		groupGTKVariable.init();

		Object group = null;
		int gIndex = 0;

		for (int i=0; i<numValues; i++){
			try{
				group = groupGTKVariable.formattedUniqueValue.getValue(i);

				// Look up the group index from the first observation of this group value

				int firstIndex = -1;
				if (groupGTKVariable instanceof NumericVariable)
					firstIndex = ((NumericVariable)groupGTKVariable).getFirstOccurringValueIndex(i);
				else if (groupGTKVariable instanceof StringVariable)
					firstIndex = ((StringVariable)groupGTKVariable).getFirstOccurringValueIndex(i);

				// grp index var has something in it --> use it
				if (firstIndex >= 0 && groupIndexVarIndex >= 0){
					double gi = filter.getNumericValue(groupIndexVarIndex, firstIndex);

					if (gi >= 0)
						groupIndexMap.put(group, new Double(gi));
				}
				//grp index var not found or doesn't have an mapped value
				// for this value --> map in order of groupVariable
				else{
					groupIndexMap.put(group, new Integer(gIndex));
					gIndex++;
				}
			}
			catch (MissingValueException e){ }
		}
	}

	/**
	 * The orthographic view spans the full element size, and a reversed axis swaps its ends. With
	 * width 400 and X reversed, left becomes 400 and right becomes 0.
	 */
	protected void setProjection(){
		Channel channel = heatmap.getChannel();
		if (channel == null || bounds.isEmpty() || xGTKVariable == null || yGTKVariable == null || !xGTKVariable.isConnected() || !yGTKVariable.isConnected())
			return;
		DataRange xrange = getOutputRange((byte) ViewportInterface.DIMENSION_X);
		DataRange yrange = getOutputRange((byte) ViewportInterface.DIMENSION_Y);

		if (xrange == null || yrange == null)
			return;

		// Left, Right, Bottom, Top
		double left = 0, right = bounds.width;
		double bottom = bounds.height, top = 0 ;

		if (transformObject.isReverse(getXAxisMapping())){
			double t = left;
			left = right;
			right = t;
		}
		if (transformObject.isReverse(getYAxisMapping())){
			double t = bottom;
			bottom = top;
			top = t;
		}
		channel.glOrtho(left, right, bottom, top, -1d, -1d);
	}
	/**
	 * The viewport follows the element bounds in container coordinates.
	 */
	protected void setViewport(){
		Channel channel = heatmap.getChannel();
		if (channel == null || bounds.isEmpty())
			return;
		channel.glViewport(bounds.x, bounds.y, bounds.width, bounds.height);
	}
	
	/**
	 * Recomputes the padded cell size from the bounds and the value count. A discrete range's
	 * value count overrides the distinct-value count so the cells match the axis categories.
	 */
	protected void updateInnerMargin(){
		if (xGTKVariable == null || yGTKVariable == null || !xGTKVariable.isConnected() || !yGTKVariable.isConnected())
			return;

		//Make sure there is data
		if (xGTKVariable.getUniqueValueCount()==0 || yGTKVariable.getUniqueValueCount()==0)
			return;

		//calculate how many x values to draw
		int numXValues = xGTKVariable.getUniqueValueCount();
		if (xDataRange instanceof DiscreteRange)
			numXValues = ((DiscreteRange)xDataRange).getValuesSize();

		//calculate how many y values to draw
		int numYValues = yGTKVariable.getUniqueValueCount();
		if (yDataRange instanceof DiscreteRange)
			numYValues = ((DiscreteRange)yDataRange).getValuesSize();

		// The cast applies to the span before the integer division. Width 300 with 10 values gives
		// 300/10 = 30, plus 3 + 3 = 36.
		int chickletWTemp = (int) (bounds.getMaxX()-bounds.getMinX())/numXValues+INNER_MARGIN_GAP+INNER_MARGIN_GAP;
		int chickletHTemp = (int) (bounds.getMaxY()-bounds.getMinY())/numYValues+INNER_MARGIN_GAP+INNER_MARGIN_GAP;

		// The margin event fires only when a size actually changes.
		boolean needToFireMarginChangedEvent = false;

		if (chickletWTemp!=currentChickletWidth && chickletWTemp>0){
			currentChickletWidth = chickletWTemp;
			needToFireMarginChangedEvent = true;
		}
		if (chickletHTemp!=currentChickletHeight && chickletWTemp>0){
			currentChickletHeight = chickletHTemp;
			needToFireMarginChangedEvent = true;
		}
		if (needToFireMarginChangedEvent)
			fireMarginChanged( new MarginChangeEvent(this) );
	}

	/**
	 * If the matching mapper already holds the new order, it returns without a rebuild. Otherwise
	 * it applies the order, marks the element dirty and fires RESET_RANGES before REBUILD. Other
	 * role enums and non-numeric sort orders still reach the rebuild.
	 */
	protected void sortRole(RoleEvent e){
		if (filter == null)
			return;

		int sortOrder = 0;
		Object o = null;
		switch (e.role){
			case RoleInterface.ROLE_X_ENUM:
				o = roles.getSortOrder(xRole);
				if ((o instanceof Number)) {
					sortOrder = ((Number) o).intValue();

					if (xCharacterVariableMapper!= null && xCharacterVariableMapper.getSort() == sortOrder)
						return;

					setSortOrderToCharMapper(xRole, xCharacterVariableMapper, sortOrder);
				}
				break;
			case RoleInterface.ROLE_Y_ENUM:
				o = roles.getSortOrder(yRole);
				if ((o instanceof Number)) {
					sortOrder = ((Number) o).intValue();

					if (yCharacterVariableMapper!= null && yCharacterVariableMapper.getSort() == sortOrder)
						return;

					setSortOrderToCharMapper(yRole, yCharacterVariableMapper, sortOrder);
				}
				break;
		}

		rebuildRequired = true;
		heatmap.setReconnectRequired(rebuildRequired);

		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		fireLayerListenerChanged(LayerChangedEvent.REBUILD);
	}


	/**
	 * Numeric variables are not sorted through a mapper. A null mapper is skipped; buildNumericMap
	 * applies the role's sort order when it creates one.
	 */
	protected void setSortOrderToCharMapper(SILKNumber role, CharacterVariableMapper charMapper, int sortOrder){
		if (filter == null)
			return;

		if (filter.isNumericVariable(roles.getVariable(role, 0)))
			return;

		if (charMapper == null)
			return;

		charMapper.setSort(sortOrder);
	}
	/**
	 * Marks every role variable modified so they re-read the subset, drops the group index map so
	 * getGroupIndex rebuilds it, and marks the element dirty.
	 */
	protected void processSubset(){
		Object subsetList = filter.getSubsetList();

		int[] includedObservations = null;
		if (subsetList instanceof int[]){
			includedObservations = (int[]) subsetList;
		}

		if (xGTKVariable!= null)
			xGTKVariable.setModified(true);
		if (yGTKVariable!= null)
			yGTKVariable.setModified(true);

		if (groupGTKVariable!= null)
			groupGTKVariable.setModified(true);

		if (groupIndexGTKVariable!= null)
			groupIndexGTKVariable.setModified(true);

		if (colorGTKVariable!= null)
			colorGTKVariable.setModified(true);


		groupIndexMap = null;


		rebuildRequired = true;
		heatmap.setReconnectRequired(rebuildRequired);
	}

	@Override
	public void dataFilterChanged(DvrDataFilterEvent evt){
		// Source and value changes are handled alike, and the superclass is notified afterwards in
		// every case.
		switch (evt.type){
		case DvrDataFilterEvent.SOURCE_CHANGE:
			processSubset();
			break;
		case DvrDataFilterEvent.DATA_VALUE_CHANGE:
			processSubset();
			break;

		}

		super.dataFilterChanged(evt);
	}
		protected abstract Object getLegendEntries(SILKNumber selectedLegend);
		protected abstract boolean isContinuousLegend(SILKNumber selectedLegend);
		protected abstract Object getLegendTitle(SILKNumber selectedLegend);
		/**
		 * A legend counts as valid only when its entries are a non-empty Vector.
		 */
		protected boolean isLegendValid(SILKNumber role){
			if (role == null)
				return false;

			Object o = null;

			//check the legend entries
			if ((o = getLegendEntries(role)) != null && o instanceof Vector && ((Vector)o).size() > 0)
				return true;
			else
				return false;
		}

		@Override
		protected void drawChart(Graphics g){
			if (isRebuildRequired())
				if (!connectNetwork())
					return;
			heatmap.getChannel().setSingleBufferGraphics(g);
			heatmap.draw();
		}

	@Override
	public Object getPropertyValue(int id) {
		// A null rc defers to the superclass. Cases that return directly bypass it, and the
		// overlay-entry case sets null, so it still defers.
		Object rc = null; // so we know if we've already processed the
		// property or not.

		switch (id) {
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
			rc = currentLegend;
			break;
		case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
		case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES: {
			Vector legNames = new Vector();

			// The group legend wins over the color legend; at most one name is returned.
			if (isLegendValid(groupRole)){
				legNames.add(groupRole);
			} else if (isLegendValid(colorRole)){
				legNames.add(colorRole);
			}

			Object[] ln = new Object[legNames.size()];
			legNames.copyInto(ln);

			rc = ln;

			break;
		}
		case LegendPropertyInterface.LEGEND_TITLE_TEXT:
			// Grab the title
			rc = getLegendTitle(currentLegend);
			break;
		case LegendPropertyInterface.LEGEND_ENTRIES:
			// Grab the entries
			rc = getLegendEntries(currentLegend);
			break;
		case LegendPropertyInterface.LEGEND_VARIABLE: {
			if (currentLegend == null) {
				rc = null;
				break;
			}

			// currentLegend matches the group or color role by identifier or English name,
			// ignoring case. If neither matches, rc stays null and the superclass answers.
			if ((groupRole.toString()).equalsIgnoreCase(currentLegend.toString()) || groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
				// Role Name should match the legend id
				rc = roles.getVariable(groupRole, 0);
				break;
			} else if (colorRole.toString().equalsIgnoreCase(currentLegend.toString()) || colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
				// Role Name should match the legend id
				rc = roles.getVariable(colorRole, 0);
				break;
			}

			break;
		}
		case LegendPropertyInterface.LEGEND_CONTINUOUS:
			// Grab the type
			rc = new Boolean(isContinuousLegend(currentLegend));
			break;
		case LegendPropertyInterface.LEGEND_CHART_OVERLAY_ENTRY:
			rc = null;
			break;
		// Gridlines are always reported as visible on both axes.
		case BaseElementPropertyInterface.X_AXIS_GRIDLINES_VISIBLE:
		case BaseElementPropertyInterface.Y_AXIS_GRIDLINES_VISIBLE:
			rc = Boolean.TRUE;
			break;
		case HeatmapElementPropertyInterface.SHOW_OUTLINE:
			return heatmap.showOutline();
		case HeatmapElementPropertyInterface.X_GAP:
			return getXGap();
		case HeatmapElementPropertyInterface.Y_GAP:
			return getYGap();
		case HeatmapElementPropertyInterface.X_BIN_AXIS:
			return isXBinAxis();
		case HeatmapElementPropertyInterface.Y_BIN_AXIS:
			return isYBinAxis();
		case HeatmapElementPropertyInterface.X_END_LABELS:
			return isXEndLabels();
		case HeatmapElementPropertyInterface.Y_END_LABELS:
			return isYEndLabels();
		case HeatmapElementPropertyInterface.X_NUMERIC:
			return (xGTKVariable instanceof NumericVariable);
		case HeatmapElementPropertyInterface.Y_NUMERIC:
			return (yGTKVariable instanceof NumericVariable);
		}

		return rc != null ? rc : super.getPropertyValue(id);
	}

	@Override
	public boolean setPropertyValue(int id, Object value) {
		// The superclass runs first. A legend value naming the group or color role returns true
		// but is stored only when it is a SILKNumber; every other case returns the superclass
		// result.
		boolean rc = super.setPropertyValue(id, value);
		switch (id) {
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND: {
			if (value != null) {
				final String leg = value.toString();
				if (leg.equalsIgnoreCase((groupRole.toString()))|| leg.equalsIgnoreCase(groupRole.getEnglishName())
						|| leg.equalsIgnoreCase((colorRole.getEnglishName())) || leg.equalsIgnoreCase((colorRole.toString()))) {
					if (value instanceof SILKNumber) {
						currentLegend = (SILKNumber) value;
					}
					return true;
				}
			}
			break;
		}
		default :
			break;
		}

		return rc;
	}
	@Override
	protected void applyChange(int key, Object value){
		switch (key){
		// The color map is only built in connectNetwork, so a new color mapper needs a rebuild.
		case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
			super.applyChange(key, value);

			rebuildRequired = true;
			heatmap.setReconnectRequired(rebuildRequired);
			break;
		case HeatmapElementPropertyInterface.SHOW_OUTLINE:
			if (value instanceof Boolean){
				heatmap.setShowOutline(((Boolean)value).booleanValue());
			}
			rebuildRequired = true;
			heatmap.setReconnectRequired(rebuildRequired);

			break;
		// The gap setters mark the rebuild themselves.
		case HeatmapElementPropertyInterface.X_GAP:
			if (value instanceof Number){
				setXGap(((Number)value).doubleValue());
			}
			break;
		case HeatmapElementPropertyInterface.Y_GAP:
			if (value instanceof Number){
				setYGap(((Number)value).doubleValue());
			}
			break;
		case HeatmapElementPropertyInterface.X_BIN_AXIS:
			if (value instanceof Boolean){
				setXBinAxis(((Boolean)value).booleanValue());
			}
			break;
		case HeatmapElementPropertyInterface.Y_BIN_AXIS:
			if (value instanceof Boolean){
				setYBinAxis(((Boolean)value).booleanValue());
			}
			break;
		case HeatmapElementPropertyInterface.X_END_LABELS:
			if (value instanceof Boolean){
				setXEndLabels(((Boolean)value).booleanValue());
			}
			break;
		case HeatmapElementPropertyInterface.Y_END_LABELS:
			if (value instanceof Boolean){
				setYEndLabels(((Boolean)value).booleanValue());
			}
			break;
		default:
			super.applyChange(key, value);
			return;
		}

		userSetProperties.set(key);
	}
	public double getXGap(){
		return heatmap.getXGap();
	}
	public double getYGap(){
		return heatmap.getYGap();
	}

	/**
	 * A gap change alters the cell layout, so the network is reconnected on the next draw.
	 */
	public void setXGap(double gap){
		heatmap.setXGap(gap);

		rebuildRequired = true;
		heatmap.setReconnectRequired(rebuildRequired);
	}
	public void setYGap(double gap){
		heatmap.setYGap(gap);

		rebuildRequired = true;
		heatmap.setReconnectRequired(rebuildRequired);
	}

	public boolean isXBinAxis(){
		return heatmap.isXBinAxis();
	}
	public boolean isYBinAxis(){
		return heatmap.isYBinAxis();
	}
	/**
	 * The bin-axis setting feeds getPreferredRange. RESET_RANGES is fired both before and after
	 * AXIS_FIXED_TICKS.
	 */
	public void setXBinAxis(boolean binAxis){
		heatmap.setXBinAxis(binAxis);

		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
	}
	public void setYBinAxis(boolean binAxis){
		heatmap.setYBinAxis(binAxis);

		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
	}

	public void setXEndLabels(boolean endLabels){
		heatmap.setXEndLabels(endLabels);

		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
	}
	public void setYEndLabels(boolean endLabels){
		heatmap.setYEndLabels(endLabels);

		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
	}
	public boolean isXEndLabels(){
		return heatmap.isXEndLabels();
	}
	public boolean isYEndLabels(){
		return heatmap.isYEndLabels();
	}

	/**
	 * Set the bounds.
	 * @param r the new bounds
	 */
	@Override
	public void setBounds(Rectangle r) {
		// New bounds invalidate the pixel maps. The inner margin is recomputed at once so layout
		// sees the new cell size before the next draw.
		super.setBounds(r);
		rebuildRequired = true;
		heatmap.setReconnectRequired(rebuildRequired);
		updateInnerMargin();
	}

	@Override
	public boolean setStyle(Object newStyle){
		boolean rc = super.setStyle(newStyle);
		if(rc){
			applyStyleElement();
		}
		return rc;
	}

	public void applyStyleElement(){
		// Marks dirty only if not already dirty; heatmap is null before initHeatmapObject and
		// after dispose.
		if(heatmap!=null && !rebuildRequired){
			rebuildRequired = true;
			heatmap.setReconnectRequired(rebuildRequired);
		}
	}

	/**
	 * Get the axis boundaries at which a division occurs
	 * @return a list of heatmap x-axis boundaries
	 */
	public double[] getXBoundaries(){
		return heatmap.getXBoundaries();
	}

	/**
	 * Set the axis boundaries at which a division occurs
	 * @param boundaries a list of heatmap x-axis boundaries
	 */
	public void setXBoundaries(double[] boundaries){
		// Passes straight through to the heatmap without marking a rebuild.
		heatmap.setXBoundaries(boundaries);
	}

	/**
	 * Get the axis boundaries at which a division occurs
	 * @return a list of heatmap y-axis boundaries
	 */
	public double[] getYBoundaries(){
		return heatmap.getYBoundaries();
	}

	/**
	 * Set the axis boundaries at which a division occurs
	 * @param boundaries a list of heatmap y-axis boundaries
	 */
	public void setYBoundaries(double[] boundaries){
		heatmap.setYBoundaries(boundaries);
	}
	protected abstract DataRange adjustRange(DataRange range, int values, boolean bin, boolean endLabels, double m_step, double[] boundaries);
	/**
	 * Gets the preferred range for the given roles supported by this plotter.
	 * @param which an array or Vector of SILKNumbers, the roles to return ranges for.
	 * @return the preferred DataRange for this plotter element's data
	 */
	@Override
	public DataRange getPreferredRange(Object which){
		// Returns the result for the first non-null role in which: X or Y yields the superclass
		// range adjusted with the heatmap's value count, bin flag, end labels, step and
		// boundaries, and any other role yields null. The superclass answers only when which holds
		// no non-null role.
		if (which == null || filter == null)
			return null;
		Object role = null;
		Enumeration rolesEnum = Extract.elements(which);
		DataRange range = null;

		while (rolesEnum.hasMoreElements()){
			role = rolesEnum.nextElement();



			if (role == null)
				continue;

			DataRange rc = null;

			if (RoleInterface.ROLE_X.equals(role)){
				rc = adjustRange(super.getPreferredRange(which), heatmap.getXValues(),heatmap.isXBinAxis(),heatmap.isXEndLabels(),heatmap.getXStep(), heatmap.getXBoundaries());
			} else if (RoleInterface.ROLE_Y.equals(role)){
				rc = adjustRange(super.getPreferredRange(which), heatmap.getYValues(),heatmap.isYBinAxis(),heatmap.isYEndLabels(),heatmap.getYStep(), heatmap.getYBoundaries());
			}

			return rc;
		}
		return super.getPreferredRange(which);
	}

	@Override
	public Insets getPreferredInnerMargin(){
		// On character axes the margin is half a cell minus half a pixel; numeric axes get zero. A
		// cell of 36 gives 36/2 = 18, then 17.5, truncated to 17.
		Insets insets = new Insets(0, 0, 0, 0);

		if((xGTKVariable instanceof StringVariable)){

			insets.left = insets.right = (int)(currentChickletWidth/2-0.5);
		}

		if((yGTKVariable instanceof StringVariable)){
			insets.bottom = insets.top = (int)(currentChickletHeight/2-0.5);
		}

		return insets;
	}

	/**
	 * Adding ignores duplicates. Each remaining role becomes its own single-element sort group,
	 * and an empty list is passed as null.
	 */
	protected void updateSortableRoles(SILKNumber role, int action){
		if (role == null || sortableRoles == null)
			return;

		switch(action){
		case ADD_SORTABLE_ROLE:
			if (sortableRoles.contains(role))
				return;
			sortableRoles.add(role);
			break;
		case REMOVE_SORTABLE_ROLE:
			sortableRoles.remove(role);
			break;
		}

		Object[][] sortRoles = null;

		if (sortableRoles.size() > 0){
			sortRoles = new Object[sortableRoles.size()][];
			for (int i = 0; i < sortableRoles.size(); i++)
				sortRoles[i] = new Object[]{sortableRoles.elementAt(i)};
		}

		roles.setSupportedSortRoles(sortRoles);
	}

	@Override
	public boolean isRebuildRequired(){
		return rebuildRequired;
	}

	/**
	 * Dispose the elements
	 */
	@Override
	public void dispose(){
		// The superclass is disposed first. Each GTK variable is disconnected, the maps are
		// cleared and the references are dropped.
		super.dispose();

		xRole = null;
		yRole = null;
		colorRole = null;

		if (xGTKVariable != null)
			xGTKVariable.disconnect();
		xGTKVariable = null;
		if (yGTKVariable != null)
			yGTKVariable.disconnect();
		yGTKVariable = null;
		if (colorGTKVariable != null)
			colorGTKVariable.disconnect();
		colorGTKVariable = null;

		heatmap = null;
			groupRole = null;
			groupIndexRole = null;
			if (groupGTKVariable != null)
				groupGTKVariable.disconnect();
			groupGTKVariable = null;
			if (groupIndexGTKVariable != null)
				groupIndexGTKVariable.disconnect();
			groupIndexGTKVariable = null;
			if (groupColorMap != null)
				groupColorMap.clear();
			groupColorMap = null;
			if (groupIndexMap != null)
				groupIndexMap.clear();
			groupIndexMap = null;

		// The mapper's variable is detached before the mapper reference is dropped.
		if (xCharacterVariableMapper != null)
			xCharacterVariableMapper.setVariable(null);
			xCharacterVariableMapper = null;
		if (yCharacterVariableMapper != null)
			yCharacterVariableMapper.setVariable(null);
			yCharacterVariableMapper = null;

		currentLegend = null;

		if (sortableRoles != null)
			sortableRoles.clear();
		sortableRoles = null;

		if (groupValueIndexMap != null)
			groupValueIndexMap.clear();
		groupValueIndexMap = null;

		if (xCharacterVariableMapper != null){
			xCharacterVariableMapper.dispose();
			xCharacterVariableMapper = null;
		}
		if (yCharacterVariableMapper != null){
			yCharacterVariableMapper.dispose();
			yCharacterVariableMapper = null;
		}
	}

}
