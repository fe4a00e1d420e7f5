package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AutoLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GlobalLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.AutoContinuousLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.VLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.legend.ContinuousLegendInterface;
import com.ralnoro.text.Message;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class StatGraph
{
	public Dimension size;
	public boolean subpixelRendering = false;

	/**
	 * The HashMap of names of plots and axes. Used for the
	 * layout parser to map the names of overlays/axes to the real objects.
	 */
	protected HashMap graphNamesTable = new HashMap<>(), graphNamesRefs = new HashMap<>();
	protected HashMap legendItemsTable = new HashMap<>(), legendTextItemsTable = new HashMap<>();
	protected HashMap axisNamesTable = new HashMap<>(), axisNamesRefs = new HashMap<>();

	/**
	 * Fraction of the graph area shared by all discrete legends; 0.2 means 20%.
	 */
	protected double maxTotalLegendArea = 0.2;
	/**
	 * Label used for the missing-value chicklet in continuous legends.
	 */
	public static String missingOption = ".";
	protected ArrayList equatedPlots = null;
	private GlobalLegend globalLegend = null;
	
	/**
	 * The hashtable to store all DiscreteAttrMap objects.
	 */
	protected Hashtable<String, DiscreteAttributeMap> discreteAttrMapTable = new Hashtable<>();
	
	/**
	 * True once any named graph yields non-null legend items, checking graphNamesTable,
	 * legendItemsTable, legendTextItemsTable and discreteAttrMapTable in that order; null graph
	 * names give false.
	 */
	public boolean isValidDiscreteLegend(Legend legend)
	{
		String [] plots = legend.getGraphNames();
		if (plots != null)
		{
			for (int i = 0; i < plots.length; i++)
			{
				if (graphNamesTable.containsKey(plots[i]))
				{
					Object graph = graphNamesTable.get(plots[i]);
					// A degenerate contributor is skipped only for an auto legend that names
					// exactly one plot.
					if (plots.length == 1 && legend.isAutoLegend() && graph instanceof AutoLegendInterface) {
						if (((AutoLegendInterface)graph).isDegeneratedLegendContributor()) {
							continue;
						}
					}
					// Skipping with continue also skips the other three tables for this name.
					if (graph instanceof Overlay && ((Overlay)graph).isGroupAllMissings())
					{
						legend.printWarningForGroupAllMissings(plots[i]);
						continue;
					}
					if (legend.getLegendItems(graph) != null )
					{
						return true;
					}
				}
				if (legendItemsTable.containsKey(plots[i]))
				{
					Object graph = legendItemsTable.get(plots[i]);
					if (legend.getLegendItems(graph) != null )
					{
						return true;
					}
				}
				if (legendTextItemsTable.containsKey(plots[i]))
				{
					Object graph = legendTextItemsTable.get(plots[i]);
					if (legend.getLegendItems(graph) != null )
					{
						return true;
					}
				}
				if (discreteAttrMapTable.containsKey(plots[i]))
				{
					Object graph = discreteAttrMapTable.get(plots[i]);
					if (legend.getLegendItems(graph) != null )
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Turns off merging for a merged legend unless its first two graph names refer to known graphs.
	 * @param legend
	 */
	private void validateMergedLegend(Legend legend) {
		if (!legend.isMergedLegend()) {
			return;
		}
		String[] plots = legend.getGraphNames();
		if (plots == null) {
			return;
		}

		// Only the first two names must be known graphs; further names are not checked.
		if (plots.length >= 2) {
			if (!graphNamesTable.containsKey(plots[0]) || !graphNamesTable.containsKey(plots[1])) {
				legend.setMergedLegend(false);
			}
		} else {
			legend.setMergedLegend(false);
		}
	}
	
	/**
	 * Get the number of valid discrete legends
	 */
	private int getDiscreteLegendCount() {
		int cnt = 0;
		Iterator e2 = graphNamesRefs.keySet().iterator();
		while (e2.hasNext())
		{
			Object key = e2.next();
			if (key instanceof Legend)
			{
				Legend legend = (Legend) key;
				if (isValidDiscreteLegend(legend))
				{
					cnt = cnt + 1;
				}
			}
		}
		return cnt;
	}
	
	private int getAxisLegendCount() {
		return axisNamesRefs.size();
	}
	/**
	 * Resolves the cross-references from layouts, legends and axis legends
	 * to the plots and axes they name.
	 */
	protected void resolveCrossRefs()
	{
		Iterator e = graphNamesRefs.keySet().iterator();
		// The count is taken before the loop, so every legend's area share divides by all valid
		// legends, including ones removed later in this loop.
		int legendCount = getDiscreteLegendCount();
		
		while (e.hasNext())
		{
			Object key = e.next();
			// For layout-ref statements
			if (key instanceof Overlay)
			{
				String gid = (String) graphNamesRefs.get(key);
				Object ref = graphNamesTable.get(gid);
				resolveModelRefs((Overlay)key, (Overlay)ref);
			}
			// For generic-legend statements
			else if (key instanceof Legend)
			{
				Legend legend= (Legend) key;
				legend.setSubpixelRendering(this.subpixelRendering);
				if (legend.isGlobalLegend()) {
					continue; // Skip globalLegend
				}
				
				// Once a visible global legend exists, every other non-global legend is hidden and
				// removed.
				if (globalLegend != null && globalLegend.getPanelComponent().isVisible()) {
					printWarning(RB.getStringResource("StatGraph.", "globallegend.txt"));
					legend.setVisible(false);
					if (legend.getParent() != null)
						legend.getParent().remove(legend);
					continue;
				}
				
				if (isValidDiscreteLegend(legend))
				{
					// The merge flag is captured before validation and reference resolution; if
					// either clears it, the merge could not be honoured and the legend is dropped
					// with a warning.
					boolean merged = legend.isMergedLegend();
					validateMergedLegend(legend);
					// Don't reposition the title if any of the legend contributors is
					// an equated plot
					if (equatedPlots != null && equatedPlots.size() > 0) {
						String[] plotIDs = (String[]) (String[]) graphNamesRefs.get(legend);
						for (int i = 0; i < plotIDs.length; i++) {
							Object plot = graphNamesTable.get(plotIDs[i]);
							if (plot != null && equatedPlots.contains(plot)) {
								legend.repositionTitle = false;
								break;
							}
						}
					}
					
					// Built before resolveReferences so the legend only sees names that resolved
					// to an object.
					HashMap legendNamesTable = this.getLegendNamesTable(legend);
					legend.resolveReferences(graphNamesRefs, legendNamesTable);					
				
					if (merged != legend.isMergedLegend()) {
						printWarning(RB.getStringResource("StatGraph.", "mergedlegend.txt"));
						legend.setVisible(false);
						if (legend.getParent() != null)
							legend.getParent().remove(legend);
						continue;
					}

					if (legend.getComponentCount() == 0)
					{
						legend.setVisible(false);
						if (legend.getParent() != null)
							legend.getParent().remove(legend);
						continue;
					}

					// More than 512 entries gives a warning and removes the legend.
					if (legend.getComponentCount() > 512)
					{
						printWarning(RB.getStringResource("StatGraph.", "legendnum.txt"));
						legend.setVisible(false);
						if (legend.getParent() != null)
							legend.getParent().remove(legend);
						continue;
					}

					// check the bounds percentage
					double threshold = (this.maxTotalLegendArea*this.size.width*this.size.height)/((double)legendCount);  
					Dimension ps = legend.getPreferredSize(); 
					if( ps.width*ps.height > threshold )
					{
						if (legend.getParent() != null)
						{
							// With maxTotalLegendArea <= 0 the threshold is never positive, so a
							// legend with any area is removed without the note or hiding.
							if( maxTotalLegendArea > 0 ) {
								printNote(RB.getStringResource("StatGraph.", "legendsize.txt"), false);
								legend.setVisible(false);
							}
							legend.getParent().remove(legend);
						}
						// An oversized legend skips grid resolution even when it has no parent.
						continue;
					}
					
					Legend [] legends = new Legend [] {legend};
					Container container = legend.getParent();
					if (container instanceof GridPanel)
					{
						GridPanelParser.resolveReferences(container,legend,legends);
					}
				}
				else
				{
					legend.setVisible(false);
				}
			}
			else if (key instanceof LegendComponent)
			{
				LegendComponent lc = (LegendComponent) key;
				VLegend legend = lc.getLegend();
				// Only the first graph name is used to find the overlay.
				String [] gids = (String []) (String []) graphNamesRefs.get(key);
				// Resolve the reference to the specific overlay
				Object ref = graphNamesTable.get(gids[0]);
				Container container = lc.getParent();
				
				// ref has static type Object, so this calls the public resolveLegendRefs(VLegend,
				// Object) overload, not the private Overlay one.
				if (ref != null && (this.resolveLegendRefs(legend, ref)) ) 
				{
					LegendComponent [] legends = 
						new LegendComponent [] {lc};
					if (container instanceof OverlayContainer)
					{
						LayoutOverlayParser.resolveReferences(container,lc,legends);
					}
					else if (container instanceof GridPanel)
					{
						GridPanelParser.resolveReferences(container,lc,legends);
					}
					else if (container instanceof TrellisPlot) 
					{
						LayoutLatticeParser.resolveReferences(container,lc,legends);
					}
				}
				else
				{
					Message msg = new Message(RB.getStringResource("StatGraph.","legend.fmt.txt"));
				    printWarning(msg.toString(gids[0]));
					
				    if (container != null) {
				    	container.remove(lc);
				    }
				}
			}
			else if (key instanceof SizeLegendComponent)
			{
				SizeLegendComponent sizeLegend = (SizeLegendComponent) key;
				String [] gids = (String []) (String []) graphNamesRefs.get(key);
				// Resolve the reference to the specific overlay
				Object ref = graphNamesTable.get(gids[0]);
				Container container = sizeLegend.getParent();
				if (ref != null && (this.resolveLegendRefs(sizeLegend, ref)) ) 
				{
					SizeLegendComponent [] legends =
						new SizeLegendComponent [] {sizeLegend};
					if (container instanceof RegionContainer)
					{
						LayoutRegionParser.resolveReferences(container, sizeLegend, legends);
					}
					else if (container instanceof GridPanel)
					{
						GridPanelParser.resolveReferences(container, sizeLegend, legends);
					}
					else if (container instanceof TrellisPlot)
					{
						LayoutLatticeParser.resolveReferences(container, sizeLegend, legends);
					}
				}
				else
				{
					Message msg = new Message(RB.getStringResource("StatGraph.","sizeLegend.fmt.txt"));
				    printWarning(msg.toString(gids[0]));
					container.remove(sizeLegend);
				}
			}
		}
		
		// process the named axes and their associated axis legends
		e = axisNamesRefs.keySet().iterator();
		// Whether each dimension needs axis legends is decided once, before any axis legend is
		// built.
		boolean xAxisLegend = this.isAxisLegendNeeded(1);
		boolean yAxisLegend = this.isAxisLegendNeeded(2);
		while (e.hasNext())
		{
			Object key = e.next();
			// For axis-legend statements
			if (key instanceof AxisLegend)
			{
				AxisLegend al = (AxisLegend) key;
				String aid = (String) axisNamesRefs.get(key);
				// Resolve the reference to the specific axis
				if (axisNamesTable.get(aid) instanceof VRectAxis) {
					VRectAxis axis = (VRectAxis) axisNamesTable.get(aid);
					if (extractAxisLegend(axis, xAxisLegend, yAxisLegend))
					{
						al.addAxis(axis);
						al.build();
					}
					else
					{
						al.setVisible(false);
						Container container = al.getParent();
						if (container != null)
						{
							container.remove(al);
						}
					}
				}
				else if (axisNamesTable.containsKey(aid))
				{
					ArrayList axes = (ArrayList) axisNamesTable.get(aid);
					// One decision covers the whole list: if any axis qualifies every non-null
					// axis is added, otherwise the legend is removed at the first non-null axis.
					boolean axisLegend = extractAxisLegend(axes, xAxisLegend, yAxisLegend);
					
					for (int i = 0; i < axes.size(); i++)
					{
						VRectAxis axis = (VRectAxis)axes.get(i);
						if( axis != null )
						{
							if( !axisLegend ) {
								al.setVisible(false);
								Container container = al.getParent();
								if (container != null)
								{
									container.remove(al);
								}
								break;
							} else {
								al.addAxis(axis);
							}
						}
					}
					
					if( axisLegend ) {
						al.build();	
					}
				}
				else
				{
					al.setVisible(false);
					Container container = al.getParent();
					if (container != null)
					{
						container.remove(al);
					}
				}
			}
		}
	}
	
	/**
	 * Collects the graphName-graph pairs of a legend from four tables into a new one.
	 * 
	 * @param legend
	 * 				  The legend to be checked
	 * @return an internal HashMap data structure that stores graphName-graph pairs. 
	 */
	public HashMap getLegendNamesTable(Legend legend) {
		// Per name the first non-null lookup wins, in the same order as isValidDiscreteLegend;
		// names with no match are left out. getGraphNames() must not be null here.
		HashMap table = new HashMap();
		String [] graphIDs = legend.getGraphNames(); 
		for (int i = 0; i < graphIDs.length; i++) {			
			Object graph = graphNamesTable.get(graphIDs[i]);
			if (graph == null && legendItemsTable != null) {
				graph = legendItemsTable.get(graphIDs[i]);				
			}
			if (graph == null && legendTextItemsTable != null) {
				graph = legendTextItemsTable.get(graphIDs[i]);					
			}
			if (graph == null && discreteAttrMapTable != null) {
				graph = discreteAttrMapTable.get(graphIDs[i]);
			}
			if (graph != null) {
				table.put(graphIDs[i], graph);
			}
		}
		return table;
	}
	
	private boolean extractAxisLegend( VRectAxis axis, boolean xLegend, boolean yLegend) {
		// Only axes with getType() == 6 and a non-zero fit policy qualify; policy 2 always does,
		// other policies follow the x flag for dimension 1 and the y flag otherwise.
		if( axis != null && axis.getType() == 6 && axis.getAxisLegendFitPolicy() != 0 ) {
			if( axis.getAxisLegendFitPolicy() == 2)
				return true;
			else{
				return axis.getDimension() == 1?xLegend:yLegend;
			}
		} 
		return false;
	}
	
	private boolean extractAxisLegend( ArrayList axes, boolean xLegend, boolean yLegend ) {
		for (int i = 0; i < axes.size(); i++) {
			VRectAxis axis = (VRectAxis)axes.get(i);
			if( extractAxisLegend( axis, xLegend, yLegend) ){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Needed when the summed minimum axis length exceeds 87.5% of the graph side; e.g. width 640
	 * needs more than 560.
	 */
	private boolean isAxisLegendNeeded(int dim) {
		int len = this.getMinAxesLength(dim);
		int dimLen = dim == 1?size.width:size.height;
		double fudge = 0.875;
		
		return len > fudge*dimLen;
	}
	
	/**
	 * The longest label is chosen by character count, not rendered width, and non-String values
	 * are ignored. E.g. 10 values with a padded label 40 pixels wide give 400.
	 */
	private int getMinAxisLength(VRectAxis axis) {

		FontMetrics fm = StatGraph.getFontMetrics(axis.getAxisStyle().getLabelStyle().getFont());
		DiscreteRange dr = (DiscreteRange)axis.getDataRange(axis.getDimension());
		String maxString = "";
		int len = 0;
		Vector values = dr.getValues();
		for( int i=0; i < values.size(); i++ ) {
			if(values.get(i) instanceof String ) {
				String str = (String)values.get(i);
				if( str.length() > len ) {
					len = str.length();
					maxString = str;
				}
			}
		}
		int tickSpace = axis.getDimension()==1?
				 fm.stringWidth(" "+maxString+" ") : fm.getHeight();
		int num = dr.getValuesSize();
		return num*tickSpace;
	}
	
	/**
	 * Sums the minimum lengths of every type-6 axis in the given dimension, whether stored singly
	 * or in a list.
	 */
	private int getMinAxesLength( int dim  ) {
		Object[] axes = (axisNamesTable.values().toArray());
    	int minLen = 0;    
    	
    	for (int i = 0; i < axes.length; i++) 
    	{
    		if( axes[i] != null ) {
	    		if( axes[i] instanceof VRectAxis ) {
		    		VRectAxis axis = (VRectAxis)axes[i];
		    		if (axis.getType() == 6 && axis.getDimension() == dim) {
		    			minLen += getMinAxisLength(axis);
			    	}
	    		} else {
	    			
	    			ArrayList al = (ArrayList)axes[i];
	    			for (int j = 0; j < al.size(); j++) 	{
	    				VRectAxis axis = (VRectAxis)al.get(j);
	    				if (axis.getType() == 6 && axis.getDimension() == dim) {
	    					minLen += getMinAxisLength(axis);
	    				}	
	    			}
	    		}
    		}
    	}
    	return minLen;
	}

	/**
	 * Resolves the reference to the plot object across layout-ref statements
	 * @param overlay  Overlay holding the cross-references
	 * @param refOverlay  Target Overlay whose properties are used for resolving the cross-reference
	 */
	private static void resolveModelRefs (Overlay overlay, Overlay refOverlay )
	{

		// band joined like a referenced step plot
		if( overlay instanceof BandOverlay )
		{
			BandOverlay band = (BandOverlay)overlay;
			if (  refOverlay instanceof ScatterOverlay)
			{
				ScatterOverlay plot = (ScatterOverlay) refOverlay;
				if( plot.getPlotType() == 3)
				{
					band.setStepJoinVisible(plot.isStepJoinVisible());
					// map the step placement to the band join type
					switch (plot.getStepPlacement()) {
                        case 1:
                            band.setJoinType((byte) 2);
                            break;
                        case 2:
                            band.setJoinType((byte) 3);
                            break;
                        default:
                            band.setJoinType((byte) 1);
                            break;
                    }
				}
				else 
				{
					band.setJoinType((byte)0);
				}
			}
		}

	}

	/**
	 * Resolves the reference to a legend object across legend statements
	 * @param legend  A VLegend
	 * @param graph   The corresponding plot whose attribute is used for the legend
	 * @return true if successful
	 */
	private static boolean resolveLegendRefs ( VLegend legend, Overlay graph )
	{
		boolean ok = true;
		if( graph instanceof OContour )
		{
			OContour contour = (OContour)graph;
			if( !contour.hasAreaFill && !contour.hasSmoothFill) // OCONTOUR needs area color filling
				ok = false;
			else
			{
				Color [] ramp = contour.rampColors;
				ContinuousRange cr 
					= (ContinuousRange)contour.getDataRange((byte)3);
			    ColorEncoder ce = new ColorEncoder
			    (  new ContinuousRange(cr.getMin(),cr.getMax()), ramp[0], ramp[1], ramp[ramp.length-1] ); 
				
				legend.colorRamp    = contour.getColorRamp();
				legend.goodLevels   = contour.numLevHint;
				legend.levels       = contour.getLevels();
				legend.setSmooth(contour.hasSmoothFill);
				legend.setColorEncoder(ce);
			}
		}
		else if ( graph instanceof SurfaceOverlay )
		{
			SurfaceOverlay surface = (SurfaceOverlay)graph;
			ColorEncoder ce = (ColorEncoder)surface.getEncoder((byte)4);
			if( ce != null)
			{
				legend.setSmooth(true);
				legend.setColorEncoder(ce);
			}
		}
		else if (graph instanceof ScatterOverlay) {
			ScatterOverlay plot = (ScatterOverlay) graph;
			ColorEncoder ce = (ColorEncoder) plot.getEncoder((byte)16);
			if (ce != null && ce.getInput() instanceof ContinuousRange) {
				legend.setSmooth(true);
				legend.setColorEncoder(ce);
			} else {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Fails when the graph is not a ContinuousLegendInterface or has no colour model ranges for
	 * index 0.
	 */
	public static boolean resolveLegendRefs (VLegend gLegend, Object  graph )
	{
		boolean ok = true;
		if( graph instanceof ContinuousLegendInterface )
		{
			Range [] ranges = ((ContinuousLegendInterface)graph).getColorModelRanges(0);
			if( ranges != null ) {
				gLegend.setValueFormat(((ContinuousLegendInterface)graph).getContinuousLegendFormat());
				gLegend.setColorModelRanges(ranges);
				gLegend.setPlotHasMissingData(((ContinuousLegendInterface)graph).hasMissingValue());
				gLegend.setMissingColor(((ContinuousLegendInterface)graph).getMissingColor());
				gLegend.setMissingChickletLabel(StatGraph.missingOption);
				
				// Setup default title if it is necessary
				if( gLegend.isAutoTitle() && graph instanceof AutoContinuousLegendInterface ) {
					gLegend.setTitle(((AutoContinuousLegendInterface)graph).getDefaultContinuousLegendTitle());
				}
			} else {
				ok = false;
			}
		} else{
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Fails only when the graph is not a SizeLegendInterface.
	 */
	public static boolean resolveLegendRefs (SizeLegendComponent  sLegend, Object graph ) {
		boolean ok = true;
		if( graph instanceof SizeLegendInterface ) {
			SizeLegendInterface sli = (SizeLegendInterface)graph;
			sLegend.setItemFillColor(sli.getItemFillColor());
			sLegend.setItemOutlineColor(sli.getItemOutlineColor());
			
			//Setup Default title if it is necessary
			if( sLegend.isAutoTitle() && graph instanceof AutoContinuousLegendInterface ) {
				sLegend.setTitle(((AutoContinuousLegendInterface)graph).getDefaultContinuousLegendTitle());
			}
		} else {
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Accepts anything Double.parseDouble accepts, including "NaN", "Infinity" and surrounding
	 * whitespace.
	 */
	public static boolean isNumber(String str)
	{
		if (str ==  null || str.length() == 0) return false;
		try
		{
			Double.parseDouble(str);
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		
		return true;
	}
	/**
	 * Check if a String is an integer.
	 * @param str
	 * 				A String
	 * @return true if the parsed str is an integer.
	 * 
	 */
	public static boolean isInteger(String str) 
	{
		if (str ==  null || str.length() == 0) return false;
		try
		{
			Integer.parseInt(str);
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		return true;
	}
	/**
	 * Check if a String is a valid font size. E.g. "15", "12.5", "15.5pt"
	 * @param str
	 * 			A String
	 * @return true if the parsed str is a valid font size.
	 */
	public static boolean isFontSize(String str) 
	{
		// Any string ending in "pt" is accepted without checking what precedes it.
		if (str.endsWith("pt"))
			return true;
		return isNumber(str); 
	}

}
