/*
 * Binds data-filter columns to the x, y, color, group and group-index roles of a heatmap element
 * and forwards them to the inherited heatmap object. Role events create a numeric or string filter
 * variable for the chosen column, hand it to the heatmap, raise the rebuild and reconnect flags,
 * and notify layer listeners. Color and group are kept mutually exclusive, and the current legend
 * is built either from the group color map as discrete swatches or from the color mapper as min,
 * optional neutral and max entries. Selection and tooltips hit-test pixel rectangles through the
 * heatmap, and axis ranges are padded or replaced by bin boundaries according to the bin value
 * mode.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.CustomBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.GTKDataFilterVariableInterface;
import com.ralnoro.graphics.data.GTKNumericDataFilterVariable;
import com.ralnoro.graphics.data.GTKStringDataFilterVariable;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HeatmapElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

/**
 * Also acts as the observation source for selection: getObservationIndex turns each SelectResult
 * returned by the heatmap into a row index of the data filter.
 */
public class HeatmapParmElement extends AbstractHeatmapElement implements IOBSInterface {

	/**
	* supported properties for HeatmapParmElement
	*/
	public static int[] supportedHeatmapParmElementProperties = new int[] {
		HeatmapElementPropertyInterface.SHOW_OUTLINE, HeatmapElementPropertyInterface.X_GAP, HeatmapElementPropertyInterface.Y_GAP, HeatmapElementPropertyInterface.X_BIN_AXIS, HeatmapElementPropertyInterface.Y_BIN_AXIS, HeatmapElementPropertyInterface.X_END_LABELS, HeatmapElementPropertyInterface.Y_END_LABELS, HeatmapElementPropertyInterface.X_VALUES, HeatmapElementPropertyInterface.Y_VALUES, HeatmapElementPropertyInterface.X_NUMERIC, HeatmapElementPropertyInterface.Y_NUMERIC,
		GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS
	};

	/**
	 * Returns the heatmap's current x value mode, which applyChange sets either from a raw number
	 * or from one of the BIN_ constants.
	 */
	public int getXValues() {
		return heatmap.getXValues();
	}

	public int getYValues() {
		return heatmap.getYValues();
	}

	/**
	 * initRoles must run before the two newRole calls because they use the roles manager. The
	 * group role accepts any type and is marked discrete, while the group index role is restricted
	 * to continuous variables.
	 */
	public HeatmapParmElement() {
		// set the roles
		initRoles();
		roles.newRole( groupRole, "Group", 1, null, 100 );
        roles.setRoleType( groupRole, RoleManager.ROLE_TYPE_ANY );
        roles.setDiscrete( groupRole, true );
		roles.newRole( groupIndexRole, "Group Index", 1 );
        roles.setRoleType( groupIndexRole, RoleManager.ROLE_TYPE_CONTINUOUS );

	    initHeatmapObject();
		initUIPanel();
		setSupportedProperties(supportedHeatmapParmElementProperties);
		userSetProperties.appendProperties(supportedHeatmapParmElementProperties);
	}


	protected void initUIPanel() {
		addChartTabInfo("com.ralnoro.graphics.silk.ui.HeatmapParmPanel", ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS", "HeatmapParmElement.HeatmapParm.txt", "HeatmapParm"));
	}

	/**
	 * The superclass handles the event first, and the switch then updates the local variables. A
	 * change to the x or y role other than a sort-order change also tells listeners that the fixed
	 * axis ticks must be recomputed.
	 */
	public void roleChanged ( RoleEvent event ) {
		super.roleChanged(event);

		switch( event.type ) {
			case RoleEvent.SET_ROLE:
			case RoleEvent.ADD_ROLE:
				setRole( event );
				break;
			case RoleEvent.REMOVE_ROLE:
				removeRole( event );
				break;
			case RoleEvent.SET_SORT_ORDER:
				sortRole( event );
				break;
			default:
				break;
		}
		
		if ((xRole.equals(event.role) || yRole.equals(event.role)) && event.type != RoleEvent.SET_SORT_ORDER ) fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
	}

	/**
	 * Does nothing until a data filter exists, and ignores roles other than the five handled here.
	 * Assigning color first removes any group variable and clears the color ramp; assigning group
	 * first removes any color variable, so at most one of the two drives the colors.
	 */
	protected void setRole( RoleEvent event ) {
		if ( filter == null ) return;
		Variable var;
		SILKNumber role;
		switch ( event.role ) {
			case RoleInterface.ROLE_X_ENUM:
				var = xGTKVariable;
				role = xRole;
				break;
			case RoleInterface.ROLE_Y_ENUM:
				var = yGTKVariable;
				role = yRole;
				break;
			case RoleInterface.ROLE_COLOR_ENUM:
        		if ( roles.getVariable( groupRole, 0 ) != null ) 
        			roles.removeRole( roles.getVariable( groupRole, 0 ), groupRole );
				clearColorRamp();
				var = colorGTKVariable;
				role = colorRole;
				break;
			case RoleInterface.ROLE_GROUP_ENUM:
        		if ( roles.getVariable( colorRole, 0 ) != null )
        			roles.removeRole( roles.getVariable( colorRole, 0 ), colorRole );
				var = groupGTKVariable;
				role = groupRole;
				break;
			case RoleInterface.ROLE_GROUP_INDEX_ENUM:
				var = groupIndexGTKVariable;
				role = groupIndexRole;
				break;
			default:
				return;
		}

		// The column of the role's first variable decides the variable class. For the x and y
		// roles it also sets the sortable type, 2 for a numeric column and 1 for a string column.
		int columnIndex = filter.getVariableIndex( roles.getVariable( role, 0 ) );
		if ( filter.isNumericVariable( columnIndex ) ) {
			var = new GTKNumericDataFilterVariable();
			if (xRole.equals(role) || yRole.equals(role))
				updateSortableRoles(role, 2);
		} else {
			var = new GTKStringDataFilterVariable();
			if (xRole.equals(role) || yRole.equals(role))
				updateSortableRoles(role, 1);
		}
		var.disconnect();
		( (GTKDataFilterVariableInterface) var).connectFrom( filter, roles.getVariable( role, 0 ) );
		// Both flags are raised so that the heatmap reconnects to the new variable and is rebuilt
		// on the next draw.
		rebuildRequired = true;
		heatmap.setReconnectRequired(true);
		switch ( event.role ) {
			case RoleInterface.ROLE_X_ENUM:
				xGTKVariable = var;
				heatmap.setXVariable( var );
				break;
			case RoleInterface.ROLE_Y_ENUM:
				yGTKVariable = var;
				heatmap.setYVariable( var );
				break;
			case RoleInterface.ROLE_COLOR_ENUM:
				colorGTKVariable = var;
				heatmap.setColorVariable( var );
				buildColorMap();
				// Color changes rebuild the color map before listeners are told, so a legend
				// requested in response sees the new mapping.
				lce.setAction( 4 );
				lce.setBuildData( colorRole.toString() );
				fireLayerListenerChanged( lce );
				break;
			case RoleInterface.ROLE_GROUP_ENUM:
				groupGTKVariable = var;
				heatmap.setColorVariable( var );
				//fall through logic
			case RoleInterface.ROLE_GROUP_INDEX_ENUM:
				// Reached for both the group and the group index role. Clearing groupIndexMap
				// forces it to be derived again, and listeners receive the group role as build
				// data.
				groupIndexMap = null;
				lce.setAction( 4 );
				lce.setBuildData( groupRole.toString() );
				fireLayerListenerChanged( lce );
				break;
		}
	}

	/**
	 * Disconnects the stored variable for the removed role and clears the matching heatmap slot.
	 * Removing color or group also drops currentLegend. The group case falls through so that its
	 * index maps are cleared as well.
	 */
	protected void removeRole( RoleEvent event ) {
		if ( filter == null ) return;
		switch ( event.role ) {
			case RoleInterface.ROLE_X_ENUM:
				xGTKVariable.disconnect();
				heatmap.setXVariable( null );
				rebuildRequired = true;
				break;
			case RoleInterface.ROLE_Y_ENUM:
				yGTKVariable.disconnect();
				heatmap.setYVariable( null );
				rebuildRequired = true;
				break;
			case RoleInterface.ROLE_COLOR_ENUM:
				colorGTKVariable.disconnect();
				heatmap.setColorVariable( null );
				clearColorRamp();
				rebuildRequired = true;
				currentLegend = null;
				break;
			case RoleInterface.ROLE_GROUP_ENUM:
				groupGTKVariable.disconnect();
				heatmap.setColorVariable( null );
				//fall through to the group index case
			case RoleInterface.ROLE_GROUP_INDEX_ENUM:
				groupIndexMap = null;
				groupValueIndexMap.clear();
				rebuildRequired = true;
				currentLegend = null;
				break;
		}
				// Sits outside the switch, so the reconnect flag is raised for any role event once
				// a filter exists.
				heatmap.setReconnectRequired(true);
	}

	/**
	 * Copies every selected observation index into an array sized by the selection's cardinality.
	 * It then makes the heatmap draw only those cells directly onto g. With no selection the
	 * heatmap's selected set is reset to null.
	 */
	protected void drawSelected( Graphics g ) {
		if (selections != null && selections.hasMoreSelections()) {
			int[] obs = new int[ selections.cardinality() ];
			int i = 0;
			while( selections.hasMoreSelections() ) {
				obs[i++] = selections.nextSelectedIndex();
			}
			heatmap.setSelected( obs );
			heatmap.getChannel().setSingleBufferGraphics( g );
			heatmap.drawSelected();
		} else {
			heatmap.setSelected( null );
		}
	}

	/**
	 * Hit-tests a 1x1 rectangle at the pixel and builds the tip from the first hit's observation
	 * only; returns null when nothing lies under the point.
	 */
	public String getTipText( int x, int y ) {
		Rectangle selectArea = new Rectangle( x, y, 1, 1 );
		Vector<SelectResult> obs = heatmap.getSelected( selectArea );
		if ( obs != null && obs.size() > 0 )
			return getTipText( (int)getObservationIndex( obs.elementAt( 0 ) ) );
		else return null;
	}
	
	/**
	 * Returns null for a negative index, which is what getVariableIndex gives for an unknown
	 * variable, or when no info filter is attached.
	 */
	protected Object[] fetchUniqueValues( int id, boolean selectedOnly ) {
		Object[] vals = null;
		if ( id >= 0 && infoFilter != null ) {
			vals = infoFilter.getUniqueValues(filter.getVariableId(id), selectedOnly);
		}
		return vals;
	}

	/**
	 * Handles only rectangular shapes and only when a filter exists, otherwise returns false. The
	 * cells under the rectangle are passed to the filter together with the reset flag and this
	 * layer as the source.
	 */
	public boolean selectInLayer( boolean reset, Object shape, MouseEvent me ) {
		if ( shape instanceof Rectangle && filter != null ) {
			Rectangle selectRegion = (Rectangle)shape;
			Vector<SelectResult> unselList = heatmap.getSelected( selectRegion );
	        filter.setSelected( unselList, reset, this );
	        return true;
		} else 
			return false;
	}
	
	
	
	/**
	 * For dimension 4 the range comes from the color variable's minimum and maximum in the filter
	 * registered under the color role's data ID. Every other dimension is delegated to the
	 * superclass.
	 */
	protected DataRange getDataRange(byte dimension, boolean isBinnedRange) {
		DataRange rc = null;
		if ((dimension == 4)) {
			DataFilterReadInterface dfri = filters
					.getDataFilter(roles.getDataID(RoleInterface.ROLE_COLOR));
			Object colorVar = roles.getVariable(RoleInterface.ROLE_COLOR, 0);
			if (dfri == null || colorVar == null) {
				return null;
			}

			int colorVarIndex = dfri.getVariableIndex(colorVar);

			if (colorVarIndex < 0) {
				return null;
			}

			// A bound stays NaN when the filter returns a non-Number, so the resulting
			// ContinuousRange can be NaN at one or both ends.
			double colorMin = Double.NaN;
			double colorMax = Double.NaN;

			// The second argument is the negation of isBinnedRange, so an unbinned request passes
			// true.
			Object o = ((DataFilterInfoInterface) dfri).getMinimumValue(dfri
					.getVariableId(colorVarIndex), !isBinnedRange);
			if (o instanceof Number) {
				colorMin = ((Number) o).doubleValue();
			}

			o = ((DataFilterInfoInterface) dfri).getMaximumValue(dfri
					.getVariableId(colorVarIndex), !isBinnedRange);
			if (o instanceof Number) {
				colorMax = ((Number) o).doubleValue();
			}

			rc = new ContinuousRange(colorMin, colorMax);
			return rc;
		} else
			return super.getDataRange(dimension, isBinnedRange);
	}

	/**
	 * Every case that leaves rc null falls through to the superclass. This includes fixed ticks on
	 * an axis that is not a bin axis, and error IDs when all roles are filled.
	 */
	public Object getPropertyValue(int prop) {

		Object rc = null;
		switch (prop) {
			case BaseElementPropertyInterface.X_FIXED_TICKS:
				if (heatmap.isXBinAxis()) {
					rc = heatmap.getTickmarkValuesForDimension( (byte) ViewportInterface.DIMENSION_X );
				}
				break;

			case BaseElementPropertyInterface.Y_FIXED_TICKS:
				if (heatmap.isYBinAxis()) {
					rc = heatmap.getTickmarkValuesForDimension( (byte) ViewportInterface.DIMENSION_Y );
				}
				break;

			case BaseElementPropertyInterface.ELEMENT_CAN_DRAW:
				/*
				 The element is only identifiable if x, y, and (color or group) are present.
				 */
				if (roles.getVariable(xRole, 0) != null && roles.getVariable(yRole, 0) != null
					&& (roles.getVariable(colorRole, 0) != null || roles.getVariable(groupRole, 0) != null)) {
					rc = Boolean.TRUE;
				} else {
					rc = Boolean.FALSE;
				}
				break;
			case BaseElementPropertyInterface.ERROR_IDS:
				// Collects one ID per missing requirement. For example, with x set, y missing and
				// neither color nor group set, the result is {3, 5}.
				Vector<Integer> v = new Vector<Integer>();
				if (roles.getVariable(xRole, 0) == null) {
					v.addElement(new Integer(2));
				}
				if (roles.getVariable(yRole, 0) == null) {
					v.addElement(new Integer(3));
				}
				if (roles.getVariable(colorRole, 0) == null
					&& roles.getVariable(groupRole, 0) == null) {
						v.addElement(new Integer(5));
				}
				if (v.size() > 0) {
					int[] errIds = new int[v.size()];
					for (int i = 0; i < v.size(); i++) {
						errIds[i] = ((Number) v.elementAt(i)).intValue();
					}
					rc = errIds;
				}
				break;
			
			// These two cases return at once, so they never reach the superclass.
			case HeatmapElementPropertyInterface.X_VALUES:
				return getXValues();
			case HeatmapElementPropertyInterface.Y_VALUES:
				return getYValues();
		}
		
		if (rc!=null) 
			return rc;
		else
			return super.getPropertyValue(prop);
	}
	
	/**
	 * Matches the legend against the group role first and then the color role, comparing either
	 * the string form or the English name, ignoring case. The title is the description of the
	 * matching role's variable.
	 */
	protected Object getLegendTitle( SILKNumber currentLegend ) {
		if ( currentLegend == null ) return null;
		
		if (groupRole.toString().equalsIgnoreCase( currentLegend.toString() ) 
			|| groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return filter.getVariableDescription( roles.getVariable( groupRole, 0 ));
		}
		else 
		if (colorRole.toString().equalsIgnoreCase( currentLegend.toString() ) 
			|| colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return filter.getVariableDescription( roles.getVariable( colorRole, 0 ));
		}
		return null;
	}
	

	/**
	 * Uses the same name matching as getLegendTitle: the color legend is continuous and the group
	 * legend is discrete.
	 */
	protected boolean isContinuousLegend( SILKNumber currentLegend ) 
	{
		if ( currentLegend == null ) return false;

		if (groupRole.toString().equalsIgnoreCase( currentLegend.toString() ) 
			|| groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return false;
		}
		
		if (colorRole.toString().equalsIgnoreCase( currentLegend.toString() ) 
			|| colorRole.getEnglishName().equalsIgnoreCase( currentLegend.getEnglishName() ) ) {
			return true;
		}
		
		return false;
	}

	
	/**
	 * Both legend kinds start from the same lookups of the group and color variables. An unmatched
	 * legend name, a missing filter or a missing variable yields null.
	 */
	protected Object getLegendEntries( SILKNumber currentLegend ) {
		if ( currentLegend == null ) return null;
		if (filter == null) return null;

		Object groupVar = roles.getVariable( groupRole, 0 );
		int groupVarIndex = filter.getVariableIndex( groupVar );
		Object[] allGroupValues = fetchUniqueValues( groupVarIndex, false );
		Object[] subsetGroupValues = fetchUniqueValues( groupVarIndex, true );
		Object colorVar = roles.getVariable( colorRole, 0 );
		int colorVarIndex = filter.getVariableIndex( colorVar );

		SILKGlobal.isFlagSet( 4 );

		if ( groupRole != null &&
			 ( groupRole.toString().equalsIgnoreCase( currentLegend.toString() ) || groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName()) ) ) {
			if ( groupVar == null ) return null;
			if ( allGroupValues == null || subsetGroupValues == null ) return null;
			// buildGroupMap fills groupColorMap, and the method returns null when that map ends up
			// empty.
			buildGroupMap();
			if ( groupColorMap != null && groupColorMap.size() != 0 ) {
				Vector legendEntries = new Vector();
				Iterator it = groupColorMap.keySet().iterator();
				while ( it != null && it.hasNext() ) {
					Object group = it.next();
					Object formattedGroup = group;

					// format the group value from the observation it was taken from
					Object obsIndex = groupValueIndexMap.get( group );
					if ( obsIndex instanceof Number ) {
						formattedGroup = filter.getFormattedValue( roles.getVariable( groupRole, 0 ), ((Number)obsIndex).intValue(), null );
					}
					MarkerStyleInterface msi = new MarkerAttrib( true, (Color) groupColorMap.get( group ) );
					msi.setShape( new Integer( 19 ) );
					msi.setFilled( true );
					msi.setOutline( heatmap.showOutline() );
					msi.setOutline( heatmap.getOutlineAttrs().getColor() );

					LegendEntry le = new LegendEntry( formattedGroup, msi, null );
					legendEntries.add( le );
				}

				return legendEntries;
			}
			
			return null;
		} else if ( colorRole != null &&
				    ( colorRole.toString().equalsIgnoreCase( currentLegend.toString() ) || colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName()) ) ) {
			// The color mapper is created lazily and the method gives up if it still cannot be
			// built.
			if ( colorVarIndex < 0 ) return null;
			if ( colorMapper == null ) initColorRamp();
			if ( colorMapper == null ) return null;
			Vector legendEntries = new Vector();
			ContinuousRange r = (ContinuousRange)getDataRange( (byte) ViewportInterface.DIMENSION_ALL, false );
			// Entries are added in order: minimum, then the neutral value only if the mapper has a
			// neutral color and the value lies inside the range, then maximum. With range 0..10
			// and neutral 5 that gives 0, 5, 10; with neutral 12 only 0 and 10.
			Color c = colorMapper.getColor( r.getMin() );
			double cv = r.getMin();
			MarkerStyleInterface msi = new MarkerAttrib( true, c );
			legendEntries.addElement( new LegendEntry( new Double(cv), msi, null) );
			if ( (c = colorMapper.getNeutralColor() ) != null && r.contains( new ContinuousPoint( colorMapper.getNeutralValue() ) ) ) {
				cv = colorMapper.getNeutralValue();
				msi = new MarkerAttrib( true, c );
				legendEntries.addElement( new LegendEntry( new Double(cv), msi, null) );
			}
			c = colorMapper.getColor( r.getMax() );
			cv = r.getMax();
			msi = new MarkerAttrib( true, c );
			legendEntries.addElement( new LegendEntry( new Double(cv), msi, null ) );

			return legendEntries;
		}

		return null;
	}

	/**
	 * A Number is applied as the mode directly, while a String is mapped through getValueType. An
	 * unrecognized string changes nothing, but the property is still recorded as user-set. Other
	 * properties go to the superclass, which does its own recording.
	 */
	protected void applyChange(int prop, Object values) {
		switch (prop) {
			case HeatmapElementPropertyInterface.X_VALUES:
				if (values instanceof Number)
				setXValues(((Number)values).intValue());
				else if (values instanceof String) {
					int actions = getValueType(values.toString());
					switch (actions) {
						case HeatmapElementPropertyInterface.BIN_MIDPOINTS:
						case HeatmapElementPropertyInterface.BIN_LEFTPOINTS:
						case HeatmapElementPropertyInterface.BIN_RIGHTPOINTS:
							setXValues(actions); break;
					}
				}
				break;
			case HeatmapElementPropertyInterface.Y_VALUES:
				if (values instanceof Number)
				setYValues(((Number)values).intValue());
				else if (values instanceof String) {
					int actions = getValueType(values.toString());
					switch (actions) {
						case HeatmapElementPropertyInterface.BIN_MIDPOINTS:
						case HeatmapElementPropertyInterface.BIN_LEFTPOINTS:
						case HeatmapElementPropertyInterface.BIN_RIGHTPOINTS:
							setYValues(actions); break;
					}
				}
				break;
			default:
				super.applyChange(prop, values);
				return;
		}
		userSetProperties.set(prop);
	}

	/**
	 * Case-insensitive match of the three mode names; any other text yields -1.
	 */
	private int getValueType(String values) {
		if ("Midpoints".equalsIgnoreCase(values)) {
			return HeatmapElementPropertyInterface.BIN_MIDPOINTS;
		} else if ("Leftpoints".equalsIgnoreCase(values)) {
			return HeatmapElementPropertyInterface.BIN_LEFTPOINTS;
		} else if ("Rightpoints".equalsIgnoreCase(values)) {
			return HeatmapElementPropertyInterface.BIN_RIGHTPOINTS;
		} else {
			return -1;
		}
	}

	/**
	 * Expects a SelectResult and returns its value index, or -1 for null.
	 */
	public long getObservationIndex(Object returnedObject) {
		if (returnedObject == null) return -1;
		return ((SelectResult)returnedObject).getValueIndex();
	}

	public FillAttrs getFillAttrs() {
		return heatmap.getFillAttrs();
	}

	public LineAttrs getOutlineAttrs() {
		return heatmap.getOutlineAttrs();
	}

	/**
	 * Changing the x value mode alters both the bin layout and the axis extents. So rebuild and
	 * reconnect are flagged, and listeners are told to reset ranges and fixed ticks.
	 */
	public void setXValues(int values) {
		heatmap.setXValues(values);
		rebuildRequired = true;
		heatmap.setReconnectRequired(true);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
	}

	/**
	 * Same sequence as setXValues, applied to the y axis.
	 */
	public void setYValues(int values) {
		heatmap.setYValues(values);
		rebuildRequired = true;
		heatmap.setReconnectRequired(true);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
		fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
	}

	public void setDisplayMode(String display) {
		heatmap.setDisplayMode(display);
	}

	/**
	 * Nulls the roles, the variables and the heatmap after the superclass cleanup. Most methods
	 * here dereference heatmap or the roles, so the element cannot be used afterwards.
	 */
	public void dispose() {
		super.dispose();
		clearColorRamp();
		xRole = yRole = colorRole = groupRole = groupIndexRole = null;
		xGTKVariable = yGTKVariable = colorGTKVariable = groupGTKVariable = groupIndexGTKVariable = null;
		heatmap = null;
	}
	
	/**
	 * Non-continuous ranges are returned unchanged. At least two boundaries give either a custom
	 * binned range with optional end labels on a bin axis, or a plain range from the first to the
	 * last boundary.
	 */
	protected DataRange adjustRange(DataRange r, int xValues, boolean isBinAxis, boolean bLabels, double labelOffset, double[] boundaries) {
		if (r == null || !(r instanceof ContinuousRange)) {return r;}

		DataRange adjustedRange = null;
		double min = ((ContinuousRange)r).getMin();
		double max = ((ContinuousRange)r).getMax();

		if (boundaries != null && boundaries.length > 1) {
			if (isBinAxis) {
				CustomBinnedRange cbr = new CustomBinnedRange(boundaries);
				cbr.setEndLabels(bLabels);
				adjustedRange = cbr;
			} else {
				adjustedRange = new ContinuousRange(boundaries[0], boundaries[boundaries.length - 1]);
			}
		} else {
			// Without boundaries the range is widened by labelOffset according to the bin point
			// mode. For min 0, max 10 and offset 2, left points give 0..12, right points give
			// -2..10, and midpoints or any other value give -1..11.
			switch (xValues) {
				case HeatmapElementPropertyInterface.BIN_LEFTPOINTS:
					max += labelOffset;
					break;
				case HeatmapElementPropertyInterface.BIN_RIGHTPOINTS:
					min -= labelOffset;
					break;
				case HeatmapElementPropertyInterface.BIN_MIDPOINTS:
				default:
					min -= labelOffset / 2;
					max += labelOffset / 2;
					break;
			}

			adjustedRange = new ContinuousRange(min, max);
		}

		return adjustedRange;
	}

	/**
	 * Returns null for a negative observation index or one above the filter's observation count.
	 * Otherwise it builds one line per assigned role among x, y, color and group, each starting
	 * with a newline and written as the variable, a tab-padded equals sign and the formatted
	 * value.
	 */
	protected String getTipText(int obs) {
		if (obs >= 0 && obs <= filter.getNumberObservations(-1)) {
			StringBuffer sb = new StringBuffer();
			Object obj = roles.getVariable(xRole, 0);
			if (obj != null) {
				sb.append("\n");
				sb.append(obj);
				sb.append(" \t=\t ");
				sb.append(getFormattedValue(obj,obs));
			}
			obj = roles.getVariable(yRole, 0);
			if (obj != null) {
				sb.append("\n");
				sb.append(obj);
				sb.append(" \t=\t ");
				sb.append(getFormattedValue(obj,obs));
			}
			obj = roles.getVariable(colorRole, 0);
			if (obj != null) {
				sb.append("\n");
				sb.append(obj);
				sb.append(" \t=\t ");
				sb.append(getFormattedValue(obj,obs));
			}
			obj = roles.getVariable(groupRole, 0);
			if (obj != null) {
				sb.append("\n");
				sb.append(obj);
				sb.append(" \t=\t ");
				sb.append(getFormattedValue(obj,obs));
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * The color mapping counts as continuous whenever the color role has a variable.
	 */
	protected boolean isContinuousColorMapping() {
		return isRoleSet( colorRole );
	}

    /**
     * After the superclass processes the subset, the stored x and y variables are handed to the
     * heatmap again. Listeners are then told to recompute the fixed ticks.
     */
    protected void processSubset() {
        super.processSubset();
		heatmap.setXVariable( xGTKVariable );
		heatmap.setYVariable( yGTKVariable );
	
		fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
    }
    
// remember a data range set since the last setRange, so that setRange keeps using it
    private boolean drSetX = false;
    private boolean drSetY = false;

    /**
     * Only dimensions 1 and 2 are tracked. Each call turns on both the pending flag and the
     * matching useDataRange flag.
     */
    @Override
    public void setDataRange( byte dimension, int axisIndex, DataRange r ) {
        super.setDataRange(dimension, axisIndex, r);
        if ( dimension == 1 ) { drSetX = useDataRangeX = true; } 
        else if ( dimension == 2 ) { drSetY = useDataRangeY = true; }
    }

    /**
     * A call with no setDataRange since the previous setRange turns useDataRange off for that
     * dimension, and the pending flag is always cleared. For example, setDataRange(1) followed by
     * setRange(1) keeps useDataRangeX true, but a second setRange(1) sets it false.
     */
    @Override
	public void setRange( byte dimension, int axisIndex, DataRange r ) {
    	super.setRange(dimension, axisIndex, r);
    	if (dimension == 1 && !drSetX) useDataRangeX = false;
    	else if (dimension == 2 && !drSetY) useDataRangeY = false;
    	if (dimension == 1) drSetX = false;
    	else if (dimension == 2) drSetY = false;
    }
}
