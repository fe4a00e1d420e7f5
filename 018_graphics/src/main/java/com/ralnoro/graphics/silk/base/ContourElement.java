/*
 * Draws a contour plot of a response variable over an x/y grid through a GL-style channel and a
 * contour object, and lets the user pick a range of response values by dragging on the plot. Role
 * events store one filtered variable per role. Once x, y and response are all present,
 * initGriddedData builds gridded data, hands it to the contour and regenerates levels, which fires
 * a range change, resets the color ramp and rebuilds the contour. Mouse actions from brush or
 * select move a shared selection range, and doSelection pushes that range into the filter.
 * dataFilterChanged reads selections made elsewhere back into the range, unless the localSelection
 * flag marks them as this element's own.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.FilterDataVariable;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.BrushListener;
import com.ralnoro.graphics.silk.interfaces.ContourInterface;
import com.ralnoro.graphics.silk.interfaces.ContourPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Brush;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.data.BaseData;
import com.ralnoro.graphics.util.ods.data.GriddedChartData;
import com.ralnoro.graphics.util.ods.visual.ColorRamp;
import com.ralnoro.graphics.util.ods.visual.IVIZColor;
import com.ralnoro.graphics.util.ods.visual.jxd.JxdContours;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Define a contour plot 
 */
public class ContourElement extends BaseElement implements ContourInterface, BrushListener
{
	
	// the data that is being displayed + role definitions
	GriddedChartData gridData        = null;
	/**
	 * Role handles fetched from the Roles singleton in the constructor. They are used as keys for
	 * roles.getVariable, and their toString is compared with legend names.
	 */
	protected SILKNumber xRole       = null;
	protected SILKNumber yRole       = null;
	protected SILKNumber responseRole  = null;
	
	// data for roles
	protected FilterDataVariable xFilterVar  = null;
	/**
	 * Each stays null until setRole sees its role and goes back to null in removeRole;
	 * initGriddedData builds nothing unless all three are set.
	 */
	protected FilterDataVariable yFilterVar  = null;
	protected FilterDataVariable responseFilterVar = null;
	
	
	/**
	 * The channel is created in the constructor before initContour, because the contour is built
	 * on it. Most contour setters below dereference contour without a null check, so it must exist
	 * from construction on.
	 */
	protected Channel channel    = null;
	protected JxdContours contour= null;
	/**
	 * Kept in step with the contour label style: true goes with setLabelStyle(1), which
	 * initContour also sets.
	 */
	protected boolean lineLabelsOn = true;
	
	// information about current class state
	// is there an active selection? - maintain connection with main selection system
    protected ContinuousRange selectionRange = null;
	/**
	 * Response value that anchors a drag; NaN means no anchor, and dragSelection then does
	 * nothing.
	 */
	protected double selectionStartValue = Double.NaN;
	
	/**
	 * isSelecting suppresses tooltips during a drag. localSelection is true only while doSelection
	 * writes to the filter, so dataFilterChanged does not read back a selection this element made
	 * itself.
	 */
	protected boolean isSelecting = false;
	protected boolean localSelection = false;

	
	// need contour specific attributes
	protected int numLevels = 6;
	/**
	 * These are the requested settings passed to GenerateLevels; getMinLevel and getMaxLevel
	 * report the generated levels instead, so the two can differ.
	 */
	protected boolean autoCalcLevels = true;
	protected double minLevel = Double.NaN;
	protected double maxLevel = Double.NaN;
	
	/**
	 * A list index is used directly as the style integer, so the order must match the contour's
	 * style numbers; elsewhere the code treats style 2 as the line style.
	 */
	protected String[] contourStyleList;
	protected SILKNumber[] orientationList;
	
	// needed for contribution to legend
	protected String currentLegend = null;
	
	/**
	 * Passed to the gridded data only when interpolation scheme 1 is chosen in initGriddedData.
	 */
	protected int interpXCount = -20;
	protected int interpYCount = -20;



	/**
	 * Contour property set
	 */
	public static final int[] supportedContourProperties = {GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS,
			ContourPropertyInterface.CONTOUR_LINE_LABEL_ORIENTATION, ContourPropertyInterface.CONTOUR_LINE_LABELS_ON, ContourPropertyInterface.CONTOUR_STYLE, ContourPropertyInterface.CONTOUR_NUM_LEVELS, ContourPropertyInterface.CONTOUR_MIN_LEVEL, ContourPropertyInterface.CONTOUR_MAX_LEVEL, ContourPropertyInterface.CONTOUR_AUTO_CALC_LEVELS, ContourPropertyInterface.CONTOUR_SHOW_CONTOUR_LINES};

	/**
	 * Create a contour element
	 */
	public ContourElement()
	{
		// Registers the three roles the plot needs, each with a display label; setRole and
		// removeRole react to them by their enum values.
		Roles r = Roles.getInstance(null);
		xRole = r.getRoleObject("ROLE_X");
		roles.newRole(xRole, "X", 1);
		roles.setRoleType(xRole, 1);
		
		
		yRole = r.getRoleObject("ROLE_Y");
		roles.newRole(yRole, "Y", 1);
		roles.setRoleType(yRole, 1);
		
		responseRole = r.getRoleObject("ROLE_RESPONSE");
		roles.newRole(responseRole, "Response", 1);
		roles.setRoleType(responseRole, 1);
		
		// NaN at both ends is how isSelection recognises "no selection". This one object is
		// changed in place and is also the range handed to the filter in doSelection.
		selectionRange = new ContinuousRange(Double.NaN, Double.NaN);
		setSupportedProperties(supportedContourProperties);
		this.userSetProperties.appendProperties(supportedContourProperties);
		
		// Localized style names, with English defaults, used by setContourStyle(Object) and the
		// CONTOUR_STYLE property.
		contourStyleList = new String[ 3 ];
		contourStyleList[0] = ResourceLoader.getResourceString(rb,"ContourElement.Area.txt", "Area") ;
		contourStyleList[1] = ResourceLoader.getResourceString(rb,"ContourElement.Block.txt", "Block") ;
		contourStyleList[2] = ResourceLoader.getResourceString(rb,"ContourElement.Lines.txt", "Lines") ;
		
		// Orientation choices offered through the CONTOUR_LABEL_ORIENTATION_LIST property.
		orientationList = new SILKNumber[ 2 ];
		orientationList[0] = new SILKNumber( 0, ResourceLoader.getResourceString(rb,"ContourElement.Horizontal.txt", "Horizontal") ,"Horizontal");
		orientationList[1] = new SILKNumber( 1, ResourceLoader.getResourceString(rb,"ContourElement.Tangent.txt", "Tangent") ,"Tangent");
				
		rampName = "ThreeColorRamp"; 
		// The channel gets its own new Container, and initContour below needs it.
		channel = new Channel( new Container() , 2);
		// gridData is still null here, so the style calls inside initContour skip the contour
		// rebuild.
		initContour();
        
		
		addChartTabInfo("com.ralnoro.graphics.silk.ui.ContourPanel", 
				ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS", "ContourElement.Contour.txt", "Contour"));
		

	}
	
	
	/**
	 * Rebuilds only the filter variable of the role that changed and then tries a full grid
	 * rebuild. Any other role returns early and leaves the grid untouched.
	 */
	protected void setRole(RoleEvent e)
	{
    	//should process the shared data here from certain role changes
		switch ( e.role )
		{
		case RoleInterface.ROLE_RESPONSE_ENUM:
				//get the appropriate data slice from the roles object
				Object responseVar = roles.getVariable(responseRole,0);
				// Wrapping with this element's filter lets the gridded data see the filtered
				// observations.
				responseFilterVar = new FilterDataVariable( filter, responseVar);
				break;
				
		case RoleInterface.ROLE_X_ENUM:

			//get the appropriate data slice from the roles object
			Object xVar = roles.getVariable(xRole,0);
			xFilterVar = new FilterDataVariable( filter, xVar);
			break;

		case RoleInterface.ROLE_Y_ENUM:
			//get the appropriate data slice from the roles object
			Object yVar = roles.getVariable(yRole,0);
			yFilterVar = new FilterDataVariable( filter, yVar);
			break;
			
		default:
			return;
				
		}
		
		// Builds nothing and clears gridData until all three roles have variables.
		initGriddedData();
	}

	/**
	 * Clears the variable for the removed role and drops gridData. As a result drawChart and
	 * drawSelected skip drawing and getDataRange(4) returns null, even though the contour still
	 * holds its last data source.
	 */
	protected void removeRole(RoleEvent e)
	{
		switch ( e.role )
		{
		case RoleInterface.ROLE_RESPONSE_ENUM:
				//signal that the role has been removed
				responseFilterVar = null;
				
				break;
				
		case RoleInterface.ROLE_X_ENUM:
			xFilterVar = null;
			

			
			break;

		case RoleInterface.ROLE_Y_ENUM:
			yFilterVar = null;

			break;
			
		default:
			return;
				
		}
		gridData = null;

	}

	
	/**
	 * Builds gridded data from the three filter variables, chooses an interpolation scheme, feeds
	 * the contour and regenerates levels. It returns whether the grid was built, and returns false
	 * with gridData null when any role is missing.
	 */
	protected boolean initGriddedData()
	{
		
		if ( xFilterVar != null && yFilterVar != null && responseFilterVar != null )
		{
			// create the BaseData object
			BaseData data = new BaseData(null);
			data.AddVariable(xFilterVar);
			data.AddVariable(yFilterVar);
			data.AddVariable(responseFilterVar);
			
			
			// create the griddedData
			gridData = new GriddedChartData();
			gridData.SetDataSource( data );
		
			// The observation count is compared with the number of x/y grid cells below.
			int numObs = filter.getNumberObservations( -1 );
			
			Object xVar = roles.getVariable(xRole,0);
			Object yVar = roles.getVariable(yRole,0);
		    // The unique x and y values set the size of the full grid. If either list is null,
		    // scheme 2 is used.
		    Object[] xUniques = 
		    	((DataFilterInfoInterface)filter).getUniqueValues( xVar, true);
		    Object[] yUniques = 
			    	((DataFilterInfoInterface)filter).getUniqueValues( yVar, true);
		    		
		    // interpolate when the observations don't cover the full x/y grid
		    if ( xUniques != null && yUniques != null && (xUniques.length * yUniques.length) > numObs )
		    {
		    	// Example: 10 unique x by 8 unique y gives 80 cells. With 50 observations, 80 >
		    	// 50, so scheme 1 is used with the interpolation counts. With 80 or more
		    	// observations, scheme 2 is used.
		    	gridData.setInterpolationScheme( 1 );
		    	gridData.setInterpolationCounts( interpXCount, interpYCount );
		    }
		    else
		    {
		    	gridData.setInterpolationScheme( 2 );
		    }
			boolean success = gridData.BuildGriddedData( xFilterVar, yFilterVar, responseFilterVar );
			
			// On failure the contour loses its data source, so it no longer refers to the grid
			// that was not built.
			if ( success )
			{
				
				contour.SetDataSourceObject(gridData);
				contour.Build(null);
				
			}
			else
			{
				gridData = null;
				contour.SetDataSourceObject(null);
			}
			
			// make clear that levels have changed
			generateContourLevels();
			
			return success;
			
		}
		gridData = null;
		return false;
		
		
	}
	
	/**
	 * Regenerates levels from numLevels, minLevel, maxLevel and autoCalcLevels. It then notifies
	 * range listeners, resets the ramp to the mapper's range and rebuilds if a grid exists. It
	 * returns the GenerateLevels result, or false when there is no contour.
	 */
	protected boolean generateContourLevels()
	{

		// send event to owner that the range has changed
		if ( this.contour != null )
		{
			
			boolean rc = contour.GenerateLevels(numLevels, minLevel, maxLevel, autoCalcLevels);
			
			fireRangeChangeEvent( new RangeChangedEvent(this, (byte) 0, null, (byte) 4) );
			resetColorRamp();
			// the contour lists hold the levels and colours, so they are built again
			if ( gridData != null )
				contour.Build(null);
			
			return rc;
		}
		return false;
	}

	
	/**
	 * Sets the contour up in this order: create it, apply style colors, turn labels on to match
	 * lineLabelsOn, choose algorithm 0, then switch to AREA. setContourStyle returns at once if
	 * the contour is already in that style.
	 */
	protected void initContour()
	{
		contour = new JxdContours(channel);
		contour.Create();
		
		applyStyleElement();
		channel.glDisable(3);
		contour.setLabelStyle(1);
		contour.setContourAlgorithm(0);
		
		setContourStyle(ContourInterface.AREA);
	}
	
	/**
	 * Viewport is the bounds minus the inner margins. For example, bounds (0,0,400,300) with
	 * margins of 10 on each side give (10,10,380,280). Nothing changes while the bounds are empty.
	 */
	protected void setViewport()
	{
		if (channel != null && !bounds.isEmpty())
		{
			channel.glViewport(
				bounds.x + innerMargin.left, 
				bounds.y + innerMargin.top, 
				bounds.width - innerMargin.left - innerMargin.right, 
				bounds.height - innerMargin.top - innerMargin.bottom
			);
			
		}
	}
	
	/**
	 * Maps the x and y data ranges onto an orthographic projection. It returns silently unless
	 * both ranges are ContinuousRange. A reversed axis swaps its ends: x range 0..100 reversed
	 * gives glOrtho(100, 0, ...), which flips that axis.
	 */
	protected void setProjection()
	{
		
		if ( channel != null )
		{
			DataRange xrange = getDataRange((byte) 1);
			DataRange yrange = getDataRange((byte) 2);

			if ( xrange == null || yrange == null ||
					!(xrange instanceof ContinuousRange) || !(yrange instanceof ContinuousRange))
				return;
			
			
			boolean reverseX = getTransformObject().isReverse(0);
			double xMin = reverseX ? ((ContinuousRange)xrange).getMax() : ((ContinuousRange)xrange).getMin();
			double xMax = reverseX ? ((ContinuousRange)xrange) .getMin(): ((ContinuousRange)xrange).getMax();
			
			boolean reverseY = getTransformObject().isReverse(1);
			double yMin = reverseY ? ((ContinuousRange)yrange).getMax() : ((ContinuousRange)yrange).getMin();
			double yMax = reverseY ? ((ContinuousRange)yrange).getMin() : ((ContinuousRange)yrange).getMax();
				
			channel.glOrtho(xMin, xMax, yMin, yMax, -1.0, 1.0);
			
		}
	}
	
	/**
	 * Resets the view so that the eye is at the origin looking down negative z with y up; this
	 * matches the -1..1 depth of the projection.
	 */
	protected void setView()
	{
		if (channel != null )
		{
	       	channel.glLoadIdentity();
	       	channel.gluLookAt(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, -1.0d, 0.0d, 1.0d, 0.0d);		
		}
	}
	
	/**
	 * A selection exists only when both ends of the range are numbers.
	 */
	private boolean isSelection()
	{
		
		if(!Double.isNaN(selectionRange.getMin())  && !Double.isNaN(selectionRange.getMax()) )
		{
			return true;
		}
		return false; 
	}
	
	private void resetSelectionRange()
	{
		selectionRange.setMin( Double.NaN );
		selectionRange.setMax( Double.NaN );
	}

	
	/**
	 * Clears any earlier range first, so a click with no drag leaves no selection. The anchor is
	 * NaN when the point has no contour value.
	 */
	protected void startSelection( int x, int y )
	{
		if ( contour == null )
			return;
		
		isSelecting = true;
		
		resetSelectionRange();

		Double value = contour.GetValueAtLocation(x, y);
		if ( value != null )
		{
			selectionStartValue = value;
		}
		else
			selectionStartValue = Double.NaN;
			
	}
	
	/**
	 * Orders anchor and current value into min and max. With anchor 5, dragging to 3 gives [3,5]
	 * and dragging to 8 gives [5,8]. Points without a value leave the range as it is.
	 */
	protected void dragSelection( int x, int y )
	{
		if ( contour == null || Double.isNaN(selectionStartValue))
			return;
		
		Double value = contour.GetValueAtLocation(x, y);
		if ( value == null || Double.isNaN(value))
			return;
		
		if ( value < selectionStartValue )
		{
			selectionRange.setMin( value );
			selectionRange.setMax( selectionStartValue );
		}
		else
		{
			selectionRange.setMin( selectionStartValue );
			selectionRange.setMax( value );
		}
	}
	
	/**
	 * Drops the anchor but keeps the range, so the selection stays after the mouse is released.
	 */
	protected void endSelection()
	{
		selectionStartValue = Double.NaN;
		isSelecting = false;
	}
	
	/**
	 * Makes the edge farther from the pointer the anchor, so the following drags move the nearer
	 * edge. With range [2,10] and value 3, minDelta 1 < maxDelta 7, so the anchor becomes 10 and
	 * the min edge moves. On a tie, the min becomes the anchor.
	 */
	protected void startDragSelectionEdge( int x, int y )
	{
		if ( contour == null || !isSelection() )
			return;
		
		Double value = contour.GetValueAtLocation(x, y);
		if ( value == null || Double.isNaN(value))
			return;
		
		// find out what edge we're closest to; the opposite edge becomes the anchor
		double minDelta = Math.abs(value - selectionRange.getMin());
		double maxDelta = Math.abs(value - selectionRange.getMax());
		
		if ( minDelta < maxDelta )
			selectionStartValue = selectionRange.getMax();
		else
			selectionStartValue = selectionRange.getMin();
		
	}

	
	/**
	 * Each call first unselects everything in the filter, then, if a range exists, selects
	 * observations whose response lies in it. localSelection brackets the filter calls, and a
	 * repaint is fired on every path.
	 */
	protected void doSelection()
	{
		localSelection = true;
		filter.unselectAll();
		
		if ( isSelection() )
		{
			Object responseVar = roles.getVariable(responseRole,0);
			if ( responseVar == null )
			{
				localSelection = false;
				fireLayerListenerChanged(LayerChangedEvent.REPAINT_SELECTIONS);
				return;
			}
			
			// The filter is given the response variable by its string form, paired with the shared
			// selection range.
			String var[] = new String[ 1 ];
			var[0] = responseVar.toString();
			
			DataRange range[] = new DataRange[1];
			range[0] = selectionRange;
								

			filter.setSelected(var, range, true);
		}
		localSelection = false;

		fireLayerListenerChanged(LayerChangedEvent.REPAINT_SELECTIONS);
	}
	
	
	// rebuild the selection range from the response values of the selected observations
	protected void updateSelectionRange()
	{
		// A negative index, as when no response variable is set, leaves the current range
		// unchanged.
		int rVarIndex = filter.getVariableIndex(roles.getVariable(responseRole,0));

		if ( rVarIndex < 0 )
			return;
		
		// No selected observations means no selection, so the range goes back to NaN.
		if ( !selections.hasMoreSelections() )
		{
			resetSelectionRange();
			return;
		}

		// Builds the range from the response values of the selected observations, consuming the
		// selection iterator. For example, selected values 4, 9 and 6 give [4,9].
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		while ( selections.hasMoreSelections() )
		{
			int index = selections.nextSelectedIndex();
			double rValue = filter.getNumericValue(rVarIndex, index);
			if ( rValue < min )
				min = rValue;
			
			if ( rValue > max )
				max = rValue;
		}
		selectionRange.setMin(min);
		selectionRange.setMax(max);
	}

	
	/**
	 * Implement the RoleListener interface
	 */
	public void roleChanged(RoleEvent e)
	{
		// The base class handles the event first; then set and add both go to setRole, and remove
		// goes to removeRole. Other event types are ignored here.
		super.roleChanged(e);
		
		switch (e.type)
		{
			case RoleEvent.SET_ROLE:
			case RoleEvent.ADD_ROLE:
				setRole(e);
				break;
			case RoleEvent.REMOVE_ROLE:
				removeRole(e);
				break;
			
		}	
	}


	
	
	/**
	 * Draw the current points onto an image
	 * @param g 
	 */
	protected void drawChart(java.awt.Graphics g)
	{
		// Draws nothing until a grid has been built. Projection and view are set again on each
		// draw because the axis ranges may have changed.
		if (contour == null || gridData == null)
			return;
		
		// Sends the channel's output to the given Graphics.
		channel.setSingleBufferGraphics(g);
		
		setProjection();
		setView();
		
		contour.Draw( null, false);
	
	}	
	
	/**
	 * Draw any current selections onto the image
	 * @param g 
	 */
	protected void drawSelected(java.awt.Graphics g)
	{
		// Draws the selection only when there is a grid, a non-empty range and the layer is
		// selectable.
		if (contour == null || gridData == null || !isSelection() || !isSelectable())
			return;

		channel.setSingleBufferGraphics(g);
		
		setProjection();
		setView();
		
		// Polygon mode, line width and line style are saved so they can be restored after the
		// highlight; the line cap is set back to 0.
		int polyMode = channel.getPolygonMode();
		
		channel.glPolygonMode(7);
		
		// highlight the selection by highlighting levels that are a part of the selection
		int lineWidth = contour.getLineWidth();
		contour.setLineWidth(2);
		int linestyle = contour.getLineStyle();
		contour.setLineStyle(1);
		channel.lineCapStyle(1);
		
		// highlight against the selection color
		Color selectionColor = style.getFillStyleElement("Selection").getFillColor();
		contour.SetHighlightColor( selectionColor );
		contour.setHighlightAreaValues( selectionRange.getMin(), selectionRange.getMax() );
 
		contour.drawHighlightArea(true);
		
		// reset polygon mode, line cap, width and style
		channel.glPolygonMode(polyMode);
		channel.lineCapStyle(0);
		contour.setLineWidth(lineWidth);
		contour.setLineStyle(linestyle);
	}	
	
	/**
	 * check for data changed events
	 */
	public void dataFilterChanged( DvrDataFilterEvent evt )
	{
		// lets check for selection changes:
		if ( evt.type == DvrDataFilterEvent.DATA_SELECTION && !localSelection )
		{
			// Selections made elsewhere are read into the range before the base class handles the
			// event; selections made by doSelection are skipped through localSelection.
			updateSelectionRange();
		}
		
		super.dataFilterChanged(evt);
		
		// rebuild the gridded data when variables change
		if ( evt.type == DvrDataFilterEvent.DATA_VALUE_CHANGE || evt.type == DvrDataFilterEvent.SOURCE_CHANGE )
		{
			// Changed values or a new source change the grid, so it is built again.
			initGriddedData();
		}
			
	}	
	
    /**
     * There is no selectable region for the contour.  Only brushing.
     * @param select - unused
     * @param selectRegion - unused
     * @return false - no region.  Return false
     */
    public boolean selectInLayer( boolean select, Object selectRegion,MouseEvent event )
{
    	// there is no selectable area.
    	return false; 
    }

	/**
	 * Action 1 grabs a selection edge when the pointer is near one and otherwise starts a new
	 * selection; 2 ends it and 3 drags. doSelection runs after every action, including unknown
	 * ones, so the filter always matches the current range.
	 */
	public void brush(Brush source, int mouseAction,MouseEvent e)
	{
		// Without a mouse event there is no position to work with, so nothing happens.
		if ( e == null )
			return;
		
		int x,y;
		x = e.getX();
		y = e.getY();
		// Clamps the point into the chart area before it is turned into contour values.
		int[] point = source.boundToChartArea(x,y);
		x = point[0];
		y = point[1];

		switch ( mouseAction )
		{
		case 1:
			// if they're over the edge, grab the edge
			if ( isSelection() && isOverSelectionEdge(x,y) )
				startDragSelectionEdge( x, y );
			else
				startSelection( x, y );
			break;
		
		case 2:
			endSelection();
			break;
			
		case 3:
			dragSelection(x, y);
			break;
		}
		
		doSelection();
		// While this element handles the mouse, the default brush listener is turned off;
		// drawViewport turns it back on.
		source.setDefaultBrushListenerEnabled( false );
		
	}

	public void drawViewport(Brush source, int mouseAction, MouseEvent e)
	{
		source.setDefaultBrushListenerEnabled( true );

		
	}

	// handle selection without brushing
	public void select(Brush source, int mouseAction,MouseEvent e)
	{
		// don't do anything if this is a right mouseclick.  
		// This should be handled by the layer class
    	if ( e == null || e.isPopupTrigger() )
			return;

    	// Same dispatch as brush but without edge grabbing, so action 1 always starts a fresh
    	// selection.
    	int x,y;
		x = e.getX();
		y = e.getY();
		int[] point = source.boundToChartArea(x,y);
		x = point[0];
		y = point[1];

		switch ( mouseAction )
		{
		case 1:
			startSelection( x, y );
			break;
		
		case 2:
			endSelection();
			break;
			
		case 3:
			dragSelection(x, y);
			break;
		}
		
		doSelection();
		source.setDefaultBrushListenerEnabled( false );

	} 

	/**
	 * Determine if the mouse point is close to an edge of the selection region
	 * @param x - x position
	 * @param y - y position
	 * @return true if a selection bound lies within the values sampled around the point
	 */
	private boolean isOverSelectionEdge(int x, int y)
	{
		// Samples contour values at four corners 2 pixels from the point and takes the span of the
		// valid ones. It is true when either selection bound falls in that span: corners 4.8, 5.1,
		// 5.3, 4.9 give [4.8,5.3], so a bound of 5.0 counts. If no corner is valid, min stays
		// above max and the result is false.
		if ( contour == null || !isSelection() )
			return false;
		
		Double topLeft = contour.GetValueAtLocation(x-2,y-2);
		Double topRight = contour.GetValueAtLocation(x+2,y-2);
		Double bottomLeft = contour.GetValueAtLocation(x-2,y+2);
		Double bottomRight = contour.GetValueAtLocation(x+2,y+2);
		
		double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
		
		if ( topLeft != null && !topLeft.isNaN() )
		{
			if ( topLeft > max )
				max = topLeft;
			if ( topLeft < min )
				min = topLeft;
		}
		if ( topRight != null && !topRight.isNaN() )
		{
			if ( topRight > max )
				max = topRight;
			if ( topRight < min )
				min = topRight;
		}
		if ( bottomLeft != null && !bottomLeft.isNaN() )
		{
			if ( bottomLeft > max )
				max = bottomLeft;
			if ( bottomLeft < min )
				min = bottomLeft;
		}
		if ( bottomRight != null && !bottomRight.isNaN() )
		{
			if ( bottomRight > max )
				max = bottomRight;
			if ( bottomRight < min )
				min = bottomRight;
		}
		
		double selectionMin = selectionRange.getMin();
		double selectionMax = selectionRange.getMax();
		
		if ( selectionMin >= min && selectionMin <= max )
			return true;
		if ( selectionMax >= min && selectionMax <= max )
			return true;
		return false;
	}
	
	/**
	 * Returns null during a drag or where the contour has no value. Otherwise it gives three
	 * lines, for x, y and response, each a variable description and a formatted value separated by
	 * tab-padded equals signs.
	 */
	public String getTipText(int screenX, int screenY)
	{
		if ( contour == null || isSelecting )
			return null;
		
		// sample the screen coordinate
		double values[] = {screenX, screenY, 0.0};
		// Turns the screen point into data coordinates in place; the third entry is then replaced
		// by the response value found there.
		channel.gluUnProject(values, values);
		
		Double contourValue = contour.GetValueAtLocation(values[0], values[1], values[2] );
		
		if ( contourValue == null || Double.isNaN(contourValue) )
			return null;
		
		values[2] = contourValue;
		
		
		StringBuffer sb = new StringBuffer();
		
		
		
		
		Object xVar = roles.getVariable(xRole,0);
		sb.append(filter.getVariableDescription(xVar));
		sb.append(" \t= \t ");
		sb.append(getFormattedValue(xVar, new Double(values[0])));
		sb.append("\n");
		
		Object yVar = roles.getVariable(yRole,0);
		sb.append(filter.getVariableDescription(yVar));
		sb.append(" \t= \t ");
		sb.append(getFormattedValue(yVar, new Double(values[1])) );
		sb.append("\n");
		
		Object rVar = roles.getVariable(responseRole,0);
		sb.append(filter.getVariableDescription(rVar));
		sb.append(" \t= \t ");
		sb.append(getFormattedValue(rVar, new Double(values[2])) );

		return sb.toString();
		 
	}
	
	/**
	 * Redefine setBounds method to reset the channel
	 */
	public void setBounds( Rectangle r )
	{
		// Applies the same inner-margin viewport as setViewport whenever new non-empty bounds
		// arrive.
		super.setBounds(r);
		if (channel != null  && !bounds.isEmpty() )
		{
			channel.glViewport(
					bounds.x + innerMargin.left, 
					bounds.y + innerMargin.top, 
					bounds.width - innerMargin.left - innerMargin.right, 
					bounds.height - innerMargin.top - innerMargin.bottom
				);
			
		}
		
	}
	
	
	/**
	 * Redefine the set Style method to reflect out changes to any plot datapoints
	 */
	public boolean setStyle(Object newStyle)
	{
		// Contour colors are applied again only when the base class accepted the new style.
		boolean rc = super.setStyle(newStyle);
		
		if (rc)
			applyStyleElement();

		return rc;
	}
	
	/**
	 * Sets the overlay line color from the default graph data style. AREA and BLOCK get a ramp
	 * from the color mapper. LINES gets a two-stop ramp in which both stops hold one line color,
	 * reusing the contour's ramp object when it has one. The contour is rebuilt only when a grid
	 * exists.
	 */
	public void applyStyleElement()
	{
		if (contour != null && style != null)
		{
			
			// get the defaults and set them
	    	Color defaultColor = style.getLineStyleElement("GraphDataStyleDefault").getLineColor();
	
	    	contour.setLineOverlayColor( defaultColor );
	    	
	    	switch(contour.GetStyle())
	    	{
				case ContourInterface.AREA:
				case ContourInterface.BLOCK:
					resetColorRamp();
					break;
	    		case ContourInterface.LINES:
	    			// lines are drawn in a single color
	    			Color conLine = style.getLineStyleElement(fillAttrs.getReference()).getLineColor();
					Color[] lineColors = new Color[2];
					lineColors[0] = conLine;
					lineColors[1] = conLine;

					IVIZColor contrastRamp = contour.GetColorRamp();
					if ( contrastRamp == null )
						contrastRamp = new ColorRamp(lineColors, null);
					else
						contrastRamp.SetColors(lineColors, null);
						
					contour.SetColorRamp( contrastRamp );
	    			break;
	    		default:
	    			break;
	    	}
			// the contour lists hold the style and colours, so they are built again
			if ( gridData != null )
				contour.Build(null);
			
		}
		
        

	}
 	
	
	/**
	 * Contour specific methods
	 */
	public boolean setContourStyle(int style)
	{
		// GetStyle(style) turns the number into a style name; an unknown number or the surface
		// style returns false. Asking for the current style returns true without marking the
		// property as user set.
		int oldStyle = contour.GetStyle();
		String styleString =  contour.GetStyle(style);
		if ( styleString == null || styleString.equalsIgnoreCase("surface"))
			return false;
		
		if ( oldStyle == style )
			return true;
		
		contour.SetStyle( styleString );
		
        // The color axis exists for some styles and not for others (getDataRange(4) is null for
        // style 2), so range listeners are told about the change.
        fireRangeChangeEvent( new RangeChangedEvent(this,
                (byte) 4, null, (byte) 4 ) );

		
		// if they switched to a line representation, make sure the contour algorithm is set to generate the legend
		if ( style == 2 )
			contour.setContourAlgorithm(1);
		else
		if ( oldStyle == 2 )
			contour.setContourAlgorithm(0);
		
		// Colors depend on the style, so they are applied again, which also rebuilds a built grid.
		applyStyleElement();
		
		userSetProperties.set(ContourPropertyInterface.CONTOUR_STYLE);
		return true;
	}
	/**
	 * Integer based contour style query
	 */
	public int getContourStyle()
	{
		return contour.GetStyle();
	}

	
	public boolean setLineLabelsOn(boolean labelsOn)
	{
		// Also resets the algorithm from the current style, so label changes keep the same
		// style-to-algorithm rule.
		if ( labelsOn == lineLabelsOn )
			return true;

		lineLabelsOn = labelsOn;
		
		if ( lineLabelsOn )
			contour.setLabelStyle(1);
		else
			contour.setLabelStyle(0);
		
		// lines style uses its own contour algorithm, all others use the grid one
		if ( contour.GetStyle() == 2 )
			contour.setContourAlgorithm(1);
		else
			contour.setContourAlgorithm(0);
		
		userSetProperties.set(ContourPropertyInterface.CONTOUR_LINE_LABELS_ON);
		return true;
	}
	
	public boolean areLineLabelsOn()
	{
		return lineLabelsOn;
	}

	public boolean setLineLabelOrientation(int orientation)
	{
		// Marked as user set even when the orientation is unchanged; no rebuild is requested here.
		userSetProperties.set(ContourPropertyInterface.CONTOUR_LINE_LABEL_ORIENTATION);
		contour.setLabelOrientation(orientation);
		return true;
		
	}
	public int getLineLabelOrientation()
	{
		return contour.getLabelOrientation();
	}

	public boolean setNumLevels(int nLevels)
	{
		// An unchanged value returns true without regenerating levels. Otherwise the result is
		// that of GenerateLevels.
		if ( nLevels == numLevels )
			return true;
		
		numLevels = nLevels;
		userSetProperties.set(ContourPropertyInterface.CONTOUR_NUM_LEVELS);
		
		boolean rc = generateContourLevels();
		
		return rc;
	}
	
	public int getNumLevels()
	{
		return numLevels;
	}

	public boolean setMinLevel(double min)
	{
		// NaN never equals NaN, so setting NaN always regenerates the levels.
		if ( min == minLevel )
			return true;
		
		minLevel = min;
		userSetProperties.set(ContourPropertyInterface.CONTOUR_MIN_LEVEL);
		
		return generateContourLevels();
	}
	/**
	 * Querys the contour object for the minimum level in the current level set (after the contour is built)
	 */
	public double getMinLevel()
	{
		if ( contour == null )
			return Double.NaN;
		
		// Reads the generated levels, so with automatic levels this can differ from the stored
		// minLevel; it is NaN when there are no levels.
		double[] levels = contour.GetLevels();
		if ( levels == null || levels.length < 1 )
			return Double.NaN;
		
		return levels[0];
	}
	
	public boolean setMaxLevel(double max)
	{
		// Works like setMinLevel; getMaxLevel reports the last generated level, not this stored
		// value.
		if ( max == maxLevel )
			return true;
		
		maxLevel = max;
		userSetProperties.set(ContourPropertyInterface.CONTOUR_MAX_LEVEL);
		return generateContourLevels();
	}
	public double getMaxLevel()
	{
		if ( contour == null )
			return Double.NaN;

		double[] levels = contour.GetLevels();
		if ( levels == null || levels.length < 1 )
			return Double.NaN;
		
		return levels[levels.length - 1];

	}
	
	public boolean setAutoCalculateLevels(boolean autoCalc)
	{
		// Switching between automatic and fixed levels regenerates them with the current count and
		// bounds.
		if ( autoCalc == autoCalcLevels )
			return true;
		
		autoCalcLevels = autoCalc;
		userSetProperties.set(ContourPropertyInterface.CONTOUR_AUTO_CALC_LEVELS);
		return generateContourLevels();		
	}
	public boolean getAutoCalculateLevels()
	{
		return autoCalcLevels;
	}

	
	public boolean setShowContourLines(boolean showLines)
	{
		if ( contour == null )
			return false;
		
		// Compares with the contour's own state, not a field, so it stays correct after a new
		// contour is created.
		boolean oldVal = contour.getShowLineOverlay();
		if ( showLines == oldVal )
			return true;
		
		userSetProperties.set(ContourPropertyInterface.CONTOUR_SHOW_CONTOUR_LINES);
		contour.setShowLineOverlay(showLines);
		return true;
	}
	public boolean getShowContourLines()
	{
		if ( contour == null )
			return false;
		
		return contour.getShowLineOverlay();
	}
		
	
	protected boolean setContourStyle(Object value)
	{
		// An Integer is used as the style number. A String is matched, ignoring case, against the
		// localized names, and its index becomes the style, so with English defaults "lines"
		// matches index 2. Any other type returns false.
		if (value == null)
			return false;
		
		if (value instanceof Integer)
		{
			return setContourStyle(((Integer)value).intValue());
		}
		else
			if (value instanceof String)
			{
				String stringVal = (String)value;
				for (int i=0;i<contourStyleList.length;i++)
				{
					if (stringVal.equalsIgnoreCase(contourStyleList[i]))
					{
						return setContourStyle(i);
					}
				}
				return false;
			}
			
		return false;
	}
	protected String getContourStyleString()
	{
		// Styles outside the list's range have no name and give null.
		int style = getContourStyle();
		if ( style >= 0 && style < contourStyleList.length)
			return contourStyleList[getContourStyle()];
		return null;
	}
	protected void setLineLabelOrientation(Object value)
	{
		// A Number is truncated to int. Strings are matched only against the English keywords,
		// whatever the locale, and other text is ignored.
		if (value == null)
			return;
		
		if (value instanceof Number)
		{
			setLineLabelOrientation(((Number)value).intValue());
		}
		else
			if (value instanceof String)
			{
				if (((String)value).equalsIgnoreCase("HORIZONTAL"))
				{
					this.setLineLabelOrientation(ContourInterface.LABEL_ORIENTATION_HORIZONTAL);
				}
				else
					if (((String)value).equalsIgnoreCase("TANGENT"))
					{
						this.setLineLabelOrientation(ContourInterface.LABEL_ORIENTATION_TANGENT);
					}
			}
	}
	protected String getLineLabelOrientationString()
	{
		// Any orientation other than the two known ones is reported as "horizontal".
		switch ( getLineLabelOrientation() )
		{
		case ContourInterface.LABEL_ORIENTATION_HORIZONTAL:
			return "horizontal";
		case ContourInterface.LABEL_ORIENTATION_TANGENT:
			return "tangent";
		}
		return "horizontal";
	}
	

	
	/**
	 * Return the value of the specified contour property
	 * 
	 * @param id - property identifier
	 * @return The current value of the requested property
	 */
	public Object getPropertyValue(int id)
	{
		// A value that is set but not yet applied takes precedence over the current state.
		if ( pendingProperties.isPending(id))
			return pendingProperties.getValueById(id);

		
		Object rc = null;
		switch (id)
		{
		
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
			rc = currentLegend;
			break;
		case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
		case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
			// Both legend-name ids return the response role, which is this plot's only legend.
			rc = responseRole;
			break;
		case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
			// Only the line style supports a legend inside the plot.
			rc = new Boolean(getContourStyle() == 2);
			break;
		case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
			// The line style uses no color mapper, so no ramp name is reported for it.
			if ( contour.GetStyle() != 2 )
				rc = this.rampName;
			else
				rc = null;
			break;
		case LegendPropertyInterface.LEGEND_TITLE_TEXT:
			rc = getLegendTitle(currentLegend);
			break;
		case LegendPropertyInterface.LEGEND_ENTRIES:
			rc = getLegendEntries(currentLegend);
			break;
		case LegendPropertyInterface.LEGEND_VARIABLE:
			if ( responseRole.toString().equalsIgnoreCase(currentLegend))
				rc = roles.getVariable(responseRole,0);
			break;
		case LegendPropertyInterface.LEGEND_CONTINUOUS:
			rc = new Boolean(isContinuousLegend(currentLegend));
			break;
		case ContourPropertyInterface.CONTOUR_STYLE:
			rc = getContourStyleString(); 
			break;
		case ContourPropertyInterface.CONTOUR_STYLE_LIST:
			rc = this.contourStyleList;
			break;
		case ContourPropertyInterface.CONTOUR_LINE_LABELS_ON:
			rc = new Boolean(this.areLineLabelsOn());
			break;
		case ContourPropertyInterface.CONTOUR_LINE_LABEL_ORIENTATION:
			rc = getLineLabelOrientationString();
			break;
		case ContourPropertyInterface.CONTOUR_LABEL_ORIENTATION_LIST:
			rc = this.orientationList;
			break;
		case ContourPropertyInterface.CONTOUR_NUM_LEVELS:
			rc = new Integer(this.numLevels);
			break;
		case ContourPropertyInterface.CONTOUR_MIN_LEVEL:
			rc = new Double(this.getMinLevel());
			break;
		case ContourPropertyInterface.CONTOUR_MAX_LEVEL:
			rc = new Double(this.getMaxLevel());
			break;
		case ContourPropertyInterface.CONTOUR_AUTO_CALC_LEVELS:
			rc = new Boolean(this.autoCalcLevels);
			break;
		case ContourPropertyInterface.CONTOUR_SHOW_CONTOUR_LINES:
			rc = new Boolean(this.getShowContourLines());
			break;
		case 19082:
		case 19083:
			// These two ids are reported as false for this element.
			rc = Boolean.FALSE;
			break;
		default:
			rc = super.getPropertyValue(id);
			break;
		}
		
		return rc;
	}
	
	
 	/**
     * applyChange - implements Layer interface method
     */
	protected void applyChange( int key, Object value )
	{
		// Each value is type-checked, and a value of the wrong type is ignored without error.
		switch(key)
		{
		case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:	
			if ( value != null )
			{
				rampName = value.toString();
				// The old mapper is unregistered and dropped, so initColorRamp creates one for the
				// new ramp name before the colors are applied again.
				if ( colorMapper != null )
					colorMapper.unRegister(this);
				
				colorMapper = null;
				userSetProperties.set(GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER);

				initColorRamp();
				
				applyStyleElement();
				

			}
			break;
		
		case ContourPropertyInterface.CONTOUR_STYLE:	
			setContourStyle(value);
			
			break;
		case ContourPropertyInterface.CONTOUR_LINE_LABELS_ON:	
			if ( value instanceof Boolean )
				setLineLabelsOn((Boolean)value);
			break;
		case ContourPropertyInterface.CONTOUR_LINE_LABEL_ORIENTATION:	
			setLineLabelOrientation(value);
			break;
		case ContourPropertyInterface.CONTOUR_NUM_LEVELS:	
			if ( value instanceof Integer )
				setNumLevels((Integer)value);
			break;
		case ContourPropertyInterface.CONTOUR_MIN_LEVEL:	
			if ( value instanceof Double )
				setMinLevel(((Double)(value)).doubleValue());
			break;
		case ContourPropertyInterface.CONTOUR_MAX_LEVEL:	
			if ( value instanceof Double )
				setMaxLevel(((Double)value).doubleValue());
			break;
		case ContourPropertyInterface.CONTOUR_AUTO_CALC_LEVELS:	
			if ( value instanceof Boolean )
				setAutoCalculateLevels((Boolean)value);
			break;
		case ContourPropertyInterface.CONTOUR_SHOW_CONTOUR_LINES:	
			if ( value instanceof Boolean )
				setShowContourLines((Boolean)value);
			break;
		default:
			super.applyChange(key,value);
			break;
		}
	}
  	
	
	/**
	 * Set the current property value for this plot
	 * 
	 * @param id Attribute to modify
	 * @param value Value to set the argument to
	 * @return True if the attribute set was successful
	 */
	public boolean setPropertyValue(int id, Object value)
	{
			
		// The base class sets the value first. For the current legend, only the response role's
		// name is accepted, and it returns true whatever the base result; any other value keeps
		// the base result.
		boolean rc = super.setPropertyValue(id,value);
		
		switch(id)
		{
		
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
			if ( value != null )
			{
				String leg = value.toString();
				if ( leg.equalsIgnoreCase(responseRole.toString()) )
				{
					currentLegend = leg;
					return true;
				}
			}
			break;
		
		}
		
		return rc;
	}
	

	/**
	 * Returns the brush listener associated with this driver if brushable.
	 * @return The brush listener for this driver if brushable.
	 */
	public BrushListener getBrushListener() 
	{
		// This element handles brushing only while selectable; otherwise the base listener is
		// used.
		if ( isSelectable() )
			return this;
		else
			return super.getBrushListener();
		
	}
		
	/**
	 * Return an object reference used to build a legend table for the response legend.
	 */
	protected Object getLegendEntries(String currentLegend)
	{
		
		// Only the response legend has entries, and only AREA and BLOCK produce them; any other
		// style gives null.
		if ( currentLegend == null || contour == null )
			return null;
		
		if ( responseRole.toString().equalsIgnoreCase(currentLegend) )
		{
	    	Object rv = null;
	    	switch(contour.GetStyle())
	    	{
				case ContourInterface.AREA:
					rv = getContinuousLegendEntries();
					break;
	    		case ContourInterface.BLOCK:
					rv = getContinuousLegendEntries();
	    			break;
	    		default:
	    			break;
	    	}
			return rv;

		}
	
		return null;

	}
	
	protected Object getContinuousLegendEntries()
	{
		// A mapper is created on first use; if none can be made there are no entries.
		if ( colorMapper == null )
			initColorRamp();
		
		if ( colorMapper == null )
			return null;
		
		Vector legendEntries = new Vector();
		// getDataRange(4) gives a ContinuousRange or null, and null means there is no color axis
		// for a legend.
		ContinuousRange r = (ContinuousRange)getDataRange((byte) 4);
		if ( r == null )
			return null;
		
		Color c = colorMapper.getColor(r.getMin());
		double cv = r.getMin();
		MarkerStyleInterface msi = new MarkerAttrib( true, c );
		// Entries are the min, the neutral value when the mapper has a neutral color inside the
		// range, and the max. For example, range [0,10] with neutral 5 gives entries at 0, 5 and
		// 10.
		legendEntries.addElement( new LegendEntry(new Double(cv), msi,null) );
		
		// add neutral value?
		if ( (c = colorMapper.getNeutralColor()) != null && 
				r.contains(new ContinuousPoint(colorMapper.getNeutralValue())) )
		{
			cv = colorMapper.getNeutralValue();
			msi = new MarkerAttrib( true, c );
			
			legendEntries.addElement(new LegendEntry( new Double(cv), msi, null));
		}
		
		// add final value
		c = colorMapper.getColor(r.getMax());
		cv = r.getMax();
		msi = new MarkerAttrib( true, c );
		
		legendEntries.addElement(new LegendEntry( new Double(cv), msi, null));

		return legendEntries;
	}
	
	protected Object getContinuousBlockLegendEntries()
	{
    	// Needs one color per level. Each level becomes two entries with the same color marking
    	// its ends. For example, min 0, max 10 and 4 levels give stride 2.5 and pairs (0,2.5),
    	// (2.5,5), (5,7.5), (7.5,10).
    	IVIZColor ramp = contour.GetColorRamp();
    	if ( ramp == null )
    		return null;
    	
    	int numLevels = contour.GetNumberLevels();
    	double min = contour.GetColorMin();
    	double max = contour.GetColorMax();

    	Color[] colors = contour.GetLevelColors();
    	if ( colors != null && colors.length == numLevels )
    	{
    		Vector legendEntries = new Vector(numLevels * 2);
    		
    		double stride = (max - min) / numLevels;
    		
    		for ( int i = 0; i < numLevels; i++ )
    		{
    			// want the range of each block to be a constant color
    			MarkerStyleInterface ms = new MarkerAttrib( true, colors[i] );
    			legendEntries.add( new LegendEntry( new Double(min + stride * i), ms, null ));
       			legendEntries.add( new LegendEntry( new Double(min + stride * (i + 1)), ms, null ));
    		}
    		return legendEntries;
    	}

    	return null;
    }
	protected Object getDiscreteLegendEntries()
	{
    	// One entry per level label with that level's color; it returns null unless labels and
    	// colors are non-empty and of equal length.
    	IVIZColor ramp = contour.GetColorRamp();
    	if ( ramp == null )
    		return null;
    	
    	String[] levels = contour.GetLevelLabels();
    	Color[] colors = contour.GetLevelColors();

    	
    	if ( levels != null && colors != null && levels.length >= 1 && colors.length == levels.length )
    	{
    		Vector legendEntries = new Vector(levels.length);
    		
    		for ( int i = 0; i < levels.length; i++ )
    		{
    			MarkerStyleInterface ms = new MarkerAttrib( true, colors[i] );
    			legendEntries.add( new LegendEntry( levels[i], ms, null ));
    		}
    		return legendEntries;
    	}

    	return null;
    }

	/**
	 * Return the title of the legend.
	 */
	protected Object getLegendTitle(String currentLegend)
	{
		// The title is the response variable's description, and only for the response legend.
		if ( currentLegend == null || filter == null )
			return null;
		
		if (responseRole.toString().equalsIgnoreCase(currentLegend))
		{
			return filter.getVariableDescription( roles.getVariable(responseRole,0) );
		}
		return null;
	}


	/**
	 * Only the response variable legend is continuous.
	 */
	protected boolean isContinuousLegend(String currentLegend)
	{
		// Needs a contour as well as the response legend's name; any other legend is not
		// continuous.
		if (currentLegend == null || contour == null )
			return false;
		
		if (responseRole.toString().equalsIgnoreCase(currentLegend))
		{
			return true;
		}
		return false;
	}	
	/**
	 * Return null if we don't have a color axis
	 */
    public DataRange getDataRange(byte dimension)
    {
    	// Dimension 4 is the color range: null for the line style or before a grid exists. Other
    	// dimensions come from the base output range.
    	DataRange rc = null;
    	if ( dimension == 4 )
    	{
    		// line style has no color axis
    		if ( getContourStyle() == 2 )
    			return null;
    		
    		// if no grid data object has been built yet, return null
    		if ( gridData == null )
    			return null;
    		
    		double colorMin = getColorMin();
    		double colorMax = getColorMax();

    		rc = new ContinuousRange( colorMin, colorMax );
    	}
    	else
    		rc = super.getOutputRange(dimension);
    	
    	return rc;
    }
    
    private void resetColorRamp()
    {
    	
    	// The line style keeps its single-color ramp from applyStyleElement.
    	if ( contour != null && contour.GetStyle() == 2 )
    		return;

		initColorRamp();

		if ( colorMapper != null )
		{
			Color neutralColor = colorMapper.getNeutralColor();
			double min = colorMapper.getMinValue();
			double neutral = colorMapper.getNeutralValue();
			double max = colorMapper.getMaxValue();
    		Color[] colors = null;
    		double[] breaks = null;
	    	// With a neutral color, the ramp gets three stops and breaks scaled to 0..1; for
	    	// example min 0, neutral 25 and max 100 give breaks 0, 0.25 and 1. Without one, the
	    	// two colors get null breaks.
	    	if ( neutralColor != null )
	    	{
	    		colors = new Color[3];
	    		colors[0] = colorMapper.getMinColor();
	    		colors[1] = colorMapper.getNeutralColor();
	    		colors[2] = colorMapper.getMaxColor();
	    		
	    		breaks = new double[3];
	    		breaks[0] = 0.0f;
	    		breaks[1] = (neutral-min) / (max-min);
	    		breaks[2] = 1.0f;
	    	}
	    	else
	    	{
	    		colors = new Color[2];
	    		colors[0] = colorMapper.getMinColor();
	    		colors[1] = colorMapper.getMaxColor();
	    	}
	    	

	    	ColorRamp colorRamp = new ColorRamp(colors, breaks);
	    	contour.SetColorRamp( colorRamp );

	    	
	    	// The contour's color range is taken from the mapper, not from the data.
	    	contour.SetColorMin(min);
	    	contour.SetColorMax(max);

		}
    	
    }
    
    private double getColorMin()
    {
    	// Style 0 takes its color range from the generated levels, other styles from the grid's
    	// response range. getDataRange checks for a grid before calling this.
    	if ( getContourStyle() == 0 )
    		return getMinLevel();
    	
    	return this.gridData.GetResponseMin( 0 );
    }
    
    private double getColorMax()
    {
    	if ( getContourStyle() == 0 )
    		return getMaxLevel();

    	return this.gridData.GetResponseMax( 0 );
    }

	public boolean build(Object buildData)
	{
		// The ramp is reset before the base build so the colors match the current mapper.
		resetColorRamp();
		return super.build(buildData);
	}

}
