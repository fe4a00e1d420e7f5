package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RangeAttrMapViewOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.TimeSeriesOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LayoutOverlayParser{

	// Basic axis types: 0 continuous, 1 time, 2 categorical
	static int xAxisType=0;
	static int x2AxisType=0;
	static int yAxisType=0;
	static int y2AxisType=0;
	static int zAxisType=0;
	/**
	 * Determines whether the specified overlay can be used with this composite.
	 * Checks that the overlay does not share a category axis with a box plot.
	 * 
	 * @param overlay 	Plot element to be appended
	 * @param soc	Composite
	 * @return true if the append is ok; otherwise, false
	 */
	public static boolean isOverlayCompatibleWithComposite(Overlay overlay, Simple2DOverlayComposite soc)
	{	
		ArrayList ovs=soc.getOverlays();
		// An empty composite accepts any overlay without a warning.
		if (ovs.size()==0) return true;
		boolean ok=true;
		// A box plot whose model lacks isAvailable(10) owns its category axis: X when orientation
		// is 0, Y otherwise. Nothing else may share that axis. Box plots that report
		// isAvailable(10) are treated like any other plot.
		if (overlay instanceof BoxOverlay&&!overlay.getModel().isAvailable(10))
		{		
			boolean x,x2,y,y2;
			x=x2=y=y2=false;
			for(int i=0; i<ovs.size(); i++)
			{
				Overlay o=(Overlay)ovs.get(i);
				if (o==overlay) continue;
				if (!(o instanceof BoxOverlay)||o.getModel().isAvailable(10))
				{		
					// Any axis name other than "X" counts as X2, and any other than "Y" counts as
					// Y2.
					if (o.getXAxis().equalsIgnoreCase("X"))
						x=true;
					else 	x2=true;
					if (o.getYAxis().equalsIgnoreCase("Y"))
						y=true;
					else
						y2=true;
				}
			}
			if (((BoxOverlay)overlay).getOrientation()==0)
			{
				if (overlay.getXAxis().equalsIgnoreCase("X")&&x
						||overlay.getXAxis().equalsIgnoreCase("X2")&&x2)
					ok=false;
			}
			else
			{
				if (overlay.getYAxis().equalsIgnoreCase("Y")&&y
						||overlay.getYAxis().equalsIgnoreCase("Y2")&&y2)
					ok=false;
			}
		}
		else
		{
			boolean x,x2,y,y2;
			x=x2=y=y2=true;
			for(int i=0; i<ovs.size(); i++)
			{
				Overlay o=(Overlay)ovs.get(i);
				if (o==overlay) continue;
				if (o instanceof BoxOverlay) 
				{
					BoxOverlay box=(BoxOverlay)o;
					// A block overlay that belongs to a box plot in the composite is always
					// accepted, before any axis check.
					if (overlay instanceof BlockOverlay&&box.getBlockOverlays()!=null)
					{
						Overlay[] blocks=box.getBlockOverlays();
						for(int b=0; b<blocks.length; b++) 
							if(blocks[b]==overlay)
								return ok;
					}
					if (o.getModel().isAvailable(10)) continue;
					if (box.getOrientation()==0)
					{
						if (o.getXAxis().equalsIgnoreCase("X"))
							x=false;
						else 	x2=false;
					}
					else
					{
						if (o.getYAxis().equalsIgnoreCase("Y"))
							y=false;
						else
							y2=false;
					}
				}
			}
			if (overlay.getXAxis().equalsIgnoreCase("X")&&!x
					||overlay.getXAxis().equalsIgnoreCase("X2")&&!x2)
				ok=false;
			if (overlay.getYAxis().equalsIgnoreCase("Y")&&!y||overlay.getYAxis().equalsIgnoreCase("Y2")&&!y2)
				ok=false;
		}
		if (!ok)
			StatGraph.printWarning(RB.getStringResource("LayoutOverlayParser.","nonxbox.txt"));
		return ok;
	}
	
	/**
	 * Returns if additional overlay can be merged to the list of overlays.
	 * Checks if have same axis type. Considers numeric axis can be merged
	 * 
	 * @param overlay 	Overlay to be added
	 * @return true if overlay can be merged; otherwise, false
	 */
	public static boolean isCompatibleOverlay(StatGraph graph, Overlay overlay)
	{
		if (overlay instanceof ReferenceLineOverlay||overlay instanceof DropLineOverlay)
			return true;
		if (overlay instanceof RangeAttrMapViewOverlay) 
		{
			RangeAttrMapViewOverlay view=(RangeAttrMapViewOverlay)overlay;
			int typeX=overlay.getXAxis().equalsIgnoreCase("x")?xAxisType:x2AxisType;
			int typeY=overlay.getYAxis().equalsIgnoreCase("y")?yAxisType:y2AxisType;
			// A range-attribute view is checked only on the axes where it has a range attribute
			// map. Each such axis must already be continuous (0) or time (1). Its data ranges are
			// not checked further, so it returns before the discrete-size test.
			if (view.getXRangeAttributeMap()!=null&&(view.getXRangeAttributeMap()==null||(typeX!=0&&typeX!=1))
				 	||view.getYRangeAttributeMap()!=null&&(view.getYRangeAttributeMap()==null||(typeY!=0&&typeY!=1)))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
				return true;
		}
		if (overlay instanceof LineParmOverlay||overlay instanceof EllipseParmOverlay)
		{
			int typeX=overlay.getXAxis().equalsIgnoreCase("x")?xAxisType:x2AxisType;
			int typeY=overlay.getYAxis().equalsIgnoreCase("y")?yAxisType:y2AxisType;
			if ((typeX!=0&&typeX!=1)				 	
				 	||(typeY!=0&&typeY!=1))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
			return true;
		}
		if (overlay instanceof TimeSeriesOverlay)
		{
			int typeX=overlay.getXAxis().equalsIgnoreCase("x")?xAxisType:x2AxisType;
			int typeY=overlay.getYAxis().equalsIgnoreCase("y")?yAxisType:y2AxisType;
			// A vertical time series needs a time X axis, and a horizontal one a time Y axis. If
			// it passes, it still goes through the data-range checks below.
			if ((((TimeSeriesOverlay)overlay).isVertical()&&typeX!=1)				 	
				 	||(!((TimeSeriesOverlay)overlay).isVertical()&&typeY!=1))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
		}
		DataRange dr=overlay.getDataRange((byte) 1);
		// Discrete ranges larger than graph.discreteMax are rejected. The warning reports the
		// count rounded by StatGraph.roundToNextHundreds.
		if (dr instanceof DiscreteRange&&((DiscreteRange)dr).getValuesSize()>graph.discreteMax) {
			Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","discrete.fmt.txt"));
			StatGraph.printWarning(msg.toString((overlay).getStmt(), new Integer(StatGraph.roundToNextHundreds(((DiscreteRange)dr).getValuesSize()))),false);
			return false;
		}
		int xa=getAxisType(dr);
		if (xa>=0)
		{
			int type=overlay.getXAxis().equalsIgnoreCase("x")?xAxisType:x2AxisType;
			// Differing types are still accepted when isNumericAxis holds for both. A missing
			// range (-1) skips the check for that dimension.
			if (xa!=type&&!(isNumericAxis(xa)&&isNumericAxis(type)))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
		}
		dr=overlay.getDataRange((byte) 2);
		if (dr instanceof DiscreteRange&&((DiscreteRange)dr).getValuesSize()>graph.discreteMax) {
			Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","discrete.fmt.txt"));
			StatGraph.printWarning(msg.toString((overlay).getStmt(), new Integer(StatGraph.roundToNextHundreds(((DiscreteRange)dr).getValuesSize()))),false);
			return false;
		}
		int ya=getAxisType(dr);
		if (ya>=0)
		{
			int type=overlay.getYAxis().equalsIgnoreCase("y")?yAxisType:y2AxisType;
			if (ya!=type&&!(isNumericAxis(ya)&&isNumericAxis(type)))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
		}
		dr=overlay.getDataRange((byte) 3);
		if (dr instanceof DiscreteRange&&((DiscreteRange)dr).getValuesSize()>graph.discreteMax) {
			Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","discrete.fmt.txt"));
			StatGraph.printWarning(msg.toString((overlay).getStmt(), new Integer(StatGraph.roundToNextHundreds(((DiscreteRange)dr).getValuesSize()))),false);
			return false;
		}
		int za=getAxisType(dr);
		if (za>=0)
		{
			if (za!=zAxisType&&!(isNumericAxis(za)&&isNumericAxis(zAxisType)))
			{
				Message msg=new Message(RB.getStringResource("LayoutOverlayParser.","axis.fmt.txt"));
				StatGraph.printWarning(msg.toString((overlay).getStmt()));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Return an integer to indicate the basic axis type  corresponding to the specified DataRange.
	 * @param dr	DataRange
	 * @return a value of the basic axis type. Return -1 if the data range is null;
	 */
	static int getAxisType(DataRange dr)
	{
		if (dr==null) return -1;
		// The discrete test comes before the format test, so a discrete range with a date-time
		// format still counts as categorical (2).
		if (dr instanceof DiscreteRange) return 2;
		if ((Object) dr.getFormat() instanceof SASDateTimeFormat) return 1;
		return 0;
	}
	
	/**
	 * Set axis types automatically for the axes according to the data ranges
	 * of the first plot. 
	 *  
	 * @param firstPlot	First plot overlay 
	 * @param view2D	Indicate if 2D
	 * @param xa		Specified xAxis
	 * @param x2a		Specified x2Axis
	 * @param ya		Specified yAxis
	 */
	static void setAutomaticAxisTypes(Overlay firstPlot, boolean view2D, VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a, VRectAxis za)
	{
		int type=getAxisType(firstPlot.getDataRange((byte) 1));
		// Only "x2" selects X2; any other name sets the X type. The Y axis is handled the same
		// way.
		if (firstPlot.getXAxis().equalsIgnoreCase("x2")) 
			x2AxisType=type;
		else
			xAxisType=type;
		type=getAxisType(firstPlot.getDataRange((byte) 2));
		if (firstPlot.getYAxis().equalsIgnoreCase("y2"))
			y2AxisType=type;
		else
			yAxisType = type;
		// In 2D the Z type is not recomputed and keeps its previous value. It is still applied to
		// za if za is non-null.
		if (view2D==false)
			zAxisType=getAxisType(firstPlot.getDataRange((byte) 3));
		setTypeToVRectAxis(xa, xAxisType);
		setTypeToVRectAxis(x2a, x2AxisType);
		setTypeToVRectAxis(ya, yAxisType);
		setTypeToVRectAxis(y2a, y2AxisType);
		setTypeToVRectAxis(za, zAxisType);
	}
	
	/**
	 * Apply the current axis types to the specified axes. 
	 *  
	 * @param overlays	List of overlays 
	 * @param view2D	Indicate if 2D
	 * @param xa		Specified xAxis
	 * @param x2a		Specified x2Axis
	 * @param ya		Specified yAxis
	 * @param y2a		Specified y2Axis
	 * @param za		Specified zAxis
	 */
	public static void setAutomaticAxisTypes(ArrayList overlays, boolean view2D, VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a, VRectAxis za)
	{
		setTypeToVRectAxis(xa, xAxisType);
		setTypeToVRectAxis(x2a, x2AxisType);
		setTypeToVRectAxis(ya, yAxisType);
		setTypeToVRectAxis(y2a, y2AxisType);
		setTypeToVRectAxis(za, zAxisType);
	}
	
	/**
	 * Set the sort order to bar charts that have a category sort variable and
	 * the category order type to box plots, according to the tick value order of their axis.
	 *  
	 * @param plots	List of plots
	 * @param rx		Specified xAxis
	 * @param rx2		Specified x2Axis
	 * @param ry		Specified yAxis
	 * @param ry2		Specified y2Axis
	 */
	public static void setCategorySortByColumn(ArrayList plots, VRectAxis rx, VRectAxis rx2, VRectAxis ry, VRectAxis ry2)
	{
		int n=plots.size();
		Overlay o;
		BoxOverlay box;
		BarOverlay bar=null;
		boolean xPrimary, x2Primary, yPrimary, y2Primary;
		xPrimary=x2Primary=yPrimary=y2Primary=false;
		// The first pass walks backward over independent primary plots, so the last primary plot
		// in the list decides the sort for its axis. The flags then mark that axis as claimed, so
		// earlier primary plots on it are skipped.
		for(int i=n-1; i>=0; i--) 
		{
			o=(Overlay)plots.get(i);
			if (!o.isDependent()&&o.isPrimary())
			{	
				if (o instanceof BarOverlay)
				{
					bar=(BarOverlay)o;
					if (bar.isCategorySortVarDefined())
					{
						VRectAxis axis=null;
						if (bar.getOrientation()==0)
						{
							if (bar.getXAxis().equalsIgnoreCase("X")&&!xPrimary)
								axis=rx;
							else if (bar.getXAxis().equalsIgnoreCase("X2")&&!x2Primary)
								axis=rx2;
						}
						else
						{
							if (bar.getYAxis().equalsIgnoreCase("Y")&&!yPrimary)
								axis=ry;
							else if (bar.getYAxis().equalsIgnoreCase("Y2")&&!y2Primary)
								axis=ry2;
						}
						if (axis!=null)
						{	
							switch(axis.getTickValueOrder())
							{
							// A tick order of -1 or 3 gives bar order 6, 0 gives 0, and 5 gives 7.
							// Each of these also makes the axis sort its tick values by the
							// overlay.
							case -1:
							case 3:
								bar.setOrder(6);
								axis.setSortTickValueByOverlay(true);
								break;
							case 0:
								bar.setOrder(0);
								axis.setSortTickValueByOverlay(true);
								break;
							case 5:
								bar.setOrder(7);
								axis.setSortTickValueByOverlay(true);
								break;
							// For other tick orders the bar's order and the axis are left
							// unchanged.
							default:
								break;
							}
						}
					}
				}
				else if (o instanceof BoxOverlay)
				{
					box=(BoxOverlay)o;
					if (box.getCategoryOrderRole()!=BoxOverlay.ORDER_AUTO)
					{
						VRectAxis axis=null;
						if (box.getOrientation()==0)
						{
							if (box.getXAxis().equalsIgnoreCase("X")&&!xPrimary)
								axis=rx;
							else if (box.getXAxis().equalsIgnoreCase("X2")&&!x2Primary)
								axis=rx2;
						}
						else
						{
							if (box.getYAxis().equalsIgnoreCase("Y")&&!yPrimary)
								axis=ry;
							else if (box.getYAxis().equalsIgnoreCase("Y2")&&!y2Primary)
								axis=ry2;
						}
						if (axis!=null)
						{	
							switch(axis.getTickValueOrder())
							{
							// A tick order of 3 gives box category order type 1, and 5 gives 2.
							case 3:
								box.setCategoryOrderType(1);
								axis.setSortTickValueByOverlay(true);
								break;
							case 5:
								box.setCategoryOrderType(2);
								axis.setSortTickValueByOverlay(true);
								break;
							// Any other tick order puts the box back to automatic ordering and
							// turns off overlay-driven tick sorting on the axis. A later pass then
							// skips this box.
							default:
								box.setCategoryOrderType(0);
								box.setCategoryOrderRole(BoxOverlay.ORDER_AUTO);
								axis.setSortTickValueByOverlay(false);								
								break;
							}
						}
					}
				}
				// The axes are claimed for any plot that reaches this point, including plots that
				// are neither bars nor boxes. Such a plot still keeps later bars and boxes from
				// sorting that axis.
				if (o.getXAxis().equalsIgnoreCase("X"))
					xPrimary=true;
				else
					x2Primary=true;
				if (o.getYAxis().equalsIgnoreCase("Y"))
					yPrimary=true;
				else
					y2Primary=true;
			}
		}
		if (xPrimary&&yPrimary&&x2Primary&&y2Primary) 
			return;
		// The second pass runs forward over every independent plot, primary or not, and only fills
		// axes the first pass left unclaimed. Here the first plot in list order wins.
		for(int i=0; i<n; i++) 
		{
			o=(Overlay)plots.get(i);
			if (o.isDependent()) continue;
			if (o instanceof BarOverlay)
			{
				bar=(BarOverlay)o;
				if (bar.isCategorySortVarDefined())
				{
					VRectAxis axis=null;
					if (bar.getOrientation()==0)
					{
						if (bar.getXAxis().equalsIgnoreCase("X")&&!xPrimary)
							axis=rx;
						else if (bar.getXAxis().equalsIgnoreCase("X2")&&!x2Primary)
							axis=rx2;
					}
					else
					{
						if (bar.getYAxis().equalsIgnoreCase("Y")&&!yPrimary)
							axis=ry;
						else if (bar.getYAxis().equalsIgnoreCase("Y2")&&!y2Primary)
							axis=ry2;
					}
					if (axis!=null)
					{	
						switch(axis.getTickValueOrder())
						{
						case -1:
						case 3:
							bar.setOrder(6);
							axis.setSortTickValueByOverlay(true);
							break;
						case 0:
							bar.setOrder(0);
							axis.setSortTickValueByOverlay(true);
							break;
						case 5:
							bar.setOrder(7);
							axis.setSortTickValueByOverlay(true);
							break;
						default:
							break;
						}
					}
				}
			}
			else if (o instanceof BoxOverlay)
			{
				box=(BoxOverlay)o;
				if (box.getCategoryOrderRole()!=BoxOverlay.ORDER_AUTO)
				{
					VRectAxis axis=null;
					if (box.getOrientation()==0)
					{
						if (box.getXAxis().equalsIgnoreCase("X")&&!xPrimary)
							axis=rx;
						else if (box.getXAxis().equalsIgnoreCase("X2")&&!x2Primary)
							axis=rx2;
					}
					else
					{
						if (box.getYAxis().equalsIgnoreCase("Y")&&!yPrimary)
							axis=ry;
						else if (box.getYAxis().equalsIgnoreCase("Y2")&&!y2Primary)
							axis=ry2;
					}
					if (axis!=null)
					{	
						switch(axis.getTickValueOrder())
						{
						case 3:
							box.setCategoryOrderType(1);
							axis.setSortTickValueByOverlay(true);
							break;
						case 5:
							box.setCategoryOrderType(2);
							axis.setSortTickValueByOverlay(true);
							break;
						default:
							box.setCategoryOrderType(0);
							box.setCategoryOrderRole(BoxOverlay.ORDER_AUTO);
							axis.setSortTickValueByOverlay(false);		
							break;
						}
					}
				}
			}
			if (o.getXAxis().equalsIgnoreCase("X"))
				xPrimary=true;
			else
				x2Primary=true;
			if (o.getYAxis().equalsIgnoreCase("Y"))
				yPrimary=true;
			else
				y2Primary=true;
			
		}
	}
	
	/**
	 * Set the component size and marker scaling of the plot and append it to the list
	 * 
	 * @param overlays 		List of plots
	 * @param plot			Plot to be added
	 * @param graph		    StatGraph object
	 * @param scaleMarker	Indicate if markers are scaled
	 * 
	 * @return true if the plot is added; otherwise, false
	 */
	public static boolean addPlotToList(ArrayList overlays, Overlay plot, StatGraph graph, boolean scaleMarker)
	{
		if(plot==null) return false;
		// Size and marker scaling are set before the plot is added. Markers scale only when both
		// the caller and the graph ask for it.
		plot.setComponentSize(graph.size.width, graph.size.height);
		plot.setScaleMarkers(scaleMarker&& graph.isScaleMarkers());
		return addPlotToList(overlays,plot);
	}
	
	/**
	 * Append plot to the list
	 * 
	 * @param overlays 		List of plots
	 * @param plot			Plot to be added
	 * 
	 * @return true if the plot is added; otherwise, false
	 */
	public static boolean addPlotToList(ArrayList overlays, Overlay plot)
	{
		// A null plot leaves the list unchanged.
		if (plot!=null)
		{
			overlays.add(plot);
			return true;
		}
			
		return false;
	}


	
	/**
	 * Set the specified type to VRectAxis
	 * 
	 * @param axis VRectAxis to be set the axis type
	 * @param type axis type
	 */
	static void setTypeToVRectAxis(VRectAxis axis, int type) {
		if (axis==null) return;
		// This maps basic types to axis type codes: 0 to 0, 1 to 5, 2 to 6, 3 to 1. Any other
		// value, including -1 for no data range, leaves the axis unchanged.
		switch(type) {
			case 0:
				axis.setType(0);
				break;
			case 1:
				axis.setType(5);
				break;
			case 2:
				axis.setType(6);
				break;
			case 3:
				axis.setType(1);
				break;
			default:
				break;
		}
	}
	
	/**
	 *  Return the first plot that is a 2D graph for specified axis.
	 *  The axis parameter can be x, x2 which are checked by xAxis and x2Axis and have non-null X data;
	 *  or y, y2 which are checked by yAxis and y2Axis and have non-null Y data.
	 * @param overlays		List of plots
	 * @param axisName		Axis
	 * @return Overlay object
	 */
	static Overlay getFirst2DPlot(ArrayList overlays, String axisName) {
		Overlay overlay;
		boolean isXDimension = false;
		
		// The dimension test is case-sensitive, so "X" or "X2" is searched as a Y dimension. The
		// axis match below ignores case.
		if(axisName.equals("x") || axisName.equals("x2")) {
			isXDimension = true;
		}
		
		for (int i=0; i<overlays.size(); i++) {
			overlay=(Overlay)overlays.get(i);
			if(isXDimension) { // x,x2
				// A plot qualifies when either of its axes has the given name and it has data in
				// the chosen dimension. The function returns null if no plot qualifies.
				if(overlay.getDataRange((byte) 1)!=null && 
								(overlay.getXAxis().equalsIgnoreCase(axisName) || overlay.getYAxis().equalsIgnoreCase(axisName))) {
					return overlay;
				}
			} else { // y,y2
				if(overlay.getDataRange((byte) 2)!=null && 
						(overlay.getXAxis().equalsIgnoreCase(axisName) || overlay.getYAxis().equalsIgnoreCase(axisName))) {
					return overlay;
				}
			}
		}
		return null;
	}
	
	/**
	 * Parse axis options as an element from the attribute list
	 * @param graph					StatGraph object
	 * @param soc					Composite
	 * @param elem					Element to define axis options
	 * @param xa					Specified x axis
	 * @param x2a					Specified x2 axis
	 * @param ya					Specified y axis
	 * @param y2a					Specified y2 axis
	 * @param za					Specified z axis
	 */
	public static void parseAxisOptsList(StatGraph graph, Simple2DOverlayComposite soc, Element elem, VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a, VRectAxis za){
		String elemTag="";
		Node node = elem.getFirstChild();
		while(node != null) {
			// Only child elements are read, so text and comment nodes between them are skipped.
			if(node instanceof Element) {
				elemTag = ((Element)node).getTagName();
				if (elemTag.equals("XAxisOpts")&&isAxisOptsApplicable(elem, "XAxisOpts", false, true)) {
					// The axis is made visible before its options are parsed.
					xa.setVisible(true);
					parseAxisOpts(graph,soc,(Element)node, xa);
				} else if(elemTag.equals("X2AxisOpts")&&isAxisOptsApplicable(elem, "X2AxisOpts", false, false)) {
					x2a.setVisible(true);
					parseAxisOpts(graph,soc,(Element)node, x2a);
				} else if(elemTag.equals("YAxisOpts")&&isAxisOptsApplicable(elem, "YAxisOpts", true, true)) {
					// In 3D, YAxisOpts are applied to the Z axis, and ZAxisOpts (below) to the Y
					// axis.
					if(za==null) {
						ya.setVisible(true);
						parseAxisOpts(graph,soc,(Element)node, ya);
					} else { // 3D
						za.setVisible(true);
						parseAxisOpts(graph,soc,(Element)node, za);
					}
				} else if(elemTag.equals("Y2AxisOpts")&&isAxisOptsApplicable(elem, "Y2AxisOpts", true, false)) {
					y2a.setVisible(true);
					parseAxisOpts(graph,soc,(Element)node, y2a);
				} else if(elemTag.equals("ZAxisOpts")) {
					ya.setVisible(true);
					parseAxisOpts(graph,soc,(Element)node, ya);	
				}
			}
			node = node.getNextSibling();
		}
	}

}
