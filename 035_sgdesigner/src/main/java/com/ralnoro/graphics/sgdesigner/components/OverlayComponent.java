package com.ralnoro.graphics.sgdesigner.components;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import java.awt.Dimension;
import java.util.ArrayList;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Overlay cell of a graph: blank-cell handling, common axis lookup and
 * discrete axis option handling.
 */
public class OverlayComponent  extends OverlayContainer implements OverlayContainerInterface, SelectableCellInterface, GTLElementInterface, UpdateInterface{
	

	/** graph is the StatGraphContext for this object */
	public StatGraphContext graph = null;

	private static int LEFT_TOP     = 1;
	private static int RIGHT_BOTTOM = 2;
	private static int ANY          = 3;  // either direction
	private static int MIDDLE       = 0;

	InternalAxis ixa = null;
	InternalAxis ixa2 = null;
	InternalAxis iya = null;
	InternalAxis iya2 = null;
	InternalAxis iza = null;
	InternalAxis selectedAxis = null;
	public OverlayComponent lastStamp = null;
	static int selectionThreshold = 5000;
	protected Element elem;

	/**
	 * True when any direct Entry child carries the placeholder EntryItem text that makeBlankCell's
	 * label produces. Nested elements are not searched.
	 */
	public boolean isBlankCell() {
		NodeList nl = elem.getChildNodes();
		for (int i=0;i<nl.getLength();i++){
			Node n = nl.item(i);
			if (n.getNodeName().equalsIgnoreCase("Entry")){
				Element ei = StatGraph.getOptionAttrsElement((Element)n,"EntryItem");
				if (ei != null && ei.getTextContent().equals("(drop a plot here...)")){
					return true;
				}	
			}	
		}
		return false;
	}

	// make a blank cell
	public void makeBlankCell(){
		// Already blank, so the cell is left alone and repeated calls do not stack labels or
		// replace the element twice.
		if (getCompCount() == 1 && getComp(0) instanceof InsertLabel){
			return;
		}
		// The parent must be read before replaceChild, because the old element is detached
		// afterwards.
		Element parent = (Element)elem.getParentNode();
		Element newLayout  = graph.gdd.getDOM().createElement("LayoutOverlay");
		// The new LayoutOverlay keeps the old element's _id.
		newLayout.setAttribute("_id",elem.getAttribute("_id"));
		setMarginsAligned(false);
		setIMPadVisible(false);
		
		InsertLabel il = InsertLabel.newInstance(graph);
		il.setPreferredSize(new Dimension(1000,1000));
		addComponent(il);
		
		// At this point getSyntaxElement() is still the old element. The syntax element is only
		// switched to newLayout after the DOM replacement.
		Element blank = graph.gdd.addGTLEntry(getSyntaxElement(),il);
		il.setSyntaxElement(blank);
		
		// add an GTL entry/blank element only
		newLayout.appendChild(blank);

		// Replacing the element drops all of its children, including plots and axis options. Only
		// the blank entry survives.
		parent.replaceChild(newLayout, elem);
		setSyntaxElement(newLayout);
		if (getComposite() != null){
			getComposite().setAxesVisible(true);
		}
	}

	/**
	 * True if any of the four column-0 or row-0 axes of the parent trellis is visible.
	 */
	public boolean isCommonAxes() {
		return isCommonXAxis() || isCommonX2Axis() || isCommonYAxis() || isCommonY2Axis();
	}

	/**
	 * Looks only at the primary column axis of column 0. It is false when the parent is not a
	 * TrellisPlot or that axis is hidden.
	 */
	public boolean isCommonXAxis() {
		GridAxis ga = null;
		if (getParent() instanceof TrellisPlot){
			TrellisPlot trellis = (TrellisPlot) getParent();
			if (trellis.getColumnAxis(0,true) != null && trellis.getColumnAxis(0,true).isVisible()){
				ga = (GridAxis)trellis.getColumnAxis(0,true);
			}
		}
		return ga != null;
	}

	public boolean isCommonX2Axis() {
		GridAxis ga = null;
		if (getParent() instanceof TrellisPlot){
			TrellisPlot trellis = (TrellisPlot) getParent();
			if (trellis.getColumnAxis(0,false) != null && trellis.getColumnAxis(0,false).isVisible()){
				ga = (GridAxis)trellis.getColumnAxis(0,false);
			}
		}
		return ga != null;
	}

	public boolean isCommonYAxis() {
		GridAxis ga = null;
		if (getParent() instanceof TrellisPlot){
			TrellisPlot trellis = (TrellisPlot) getParent();
			if (trellis.getRowAxis(0,true) != null && trellis.getRowAxis(0,true).isVisible()){
				ga = (GridAxis)trellis.getRowAxis(0,true);
			}
		}
		return ga != null;
	}

	public boolean isCommonY2Axis() {
		GridAxis ga = null;
		if (getParent() instanceof TrellisPlot){
			TrellisPlot trellis = (TrellisPlot) getParent();
			if (trellis.getRowAxis(0,false) != null && trellis.getRowAxis(0,false).isVisible()){
				ga = (GridAxis)trellis.getRowAxis(0,false);
			}
		}
		return ga != null;
	}

	/**
	 * Returns the visible primary column axis for the column holding this cell, or null. The break
	 * ends only the inner loop, so if this component sat in several cells the last matching column
	 * would be used.
	 */
	public GridAxis getCommonXAxis(){
		if (getParent() instanceof TrellisPlot){
			TrellisPlot trellis = (TrellisPlot) getParent();
			TrellisLayout layout = (TrellisLayout)trellis.getLayout();
			int cols = layout.getGridColumns();
			int rows = layout.getGridRows();
			int theCol = -1;
			for (int j=0;j<cols;j++){
				for (int i=0;i<rows;i++){
					if (trellis.getCellItem(i,j) instanceof OverlayComponent &&
						trellis.getCellItem(i,j) == this){
						theCol = j;
						break;
					}
				}
			}
			if (theCol >= 0 && trellis.getColumnAxis(theCol,true) != null && trellis.getColumnAxis(theCol,true).isVisible()){
				return (GridAxis)trellis.getColumnAxis(theCol,true);
			}
		}
		return null;
	}

	public GridAxis getCommonX2Axis(){
		if (getParent() instanceof TrellisPlot){
			TrellisPlot trellis = (TrellisPlot) getParent();
			TrellisLayout layout = (TrellisLayout)trellis.getLayout();
			int cols = layout.getGridColumns();
			int rows = layout.getGridRows();
			int theCol = -1;
			for (int j=0;j<cols;j++){
				for (int i=0;i<rows;i++){
					if (trellis.getCellItem(i,j) instanceof OverlayComponent &&
						trellis.getCellItem(i,j) == this){
						theCol = j;
						break;
					}
				}
			}
			if (theCol >= 0 && trellis.getColumnAxis(theCol,false) != null && trellis.getColumnAxis(theCol,false).isVisible()){
				return (GridAxis)trellis.getColumnAxis(theCol,false);
			}
		}
		return null;
	}

	/**
	 * Same as getCommonXAxis but by row, scanning rows in the outer loop.
	 */
	public GridAxis getCommonYAxis(){
		if (getParent() instanceof TrellisPlot){
			TrellisPlot trellis = (TrellisPlot) getParent();
			TrellisLayout layout = (TrellisLayout)trellis.getLayout();
			int cols = layout.getGridColumns();
			int rows = layout.getGridRows();
			int theRow = -1;
			for (int i=0;i<rows;i++){
				for (int j=0;j<cols;j++){
					if (trellis.getCellItem(i,j) instanceof OverlayComponent &&
						trellis.getCellItem(i,j) == this){
						theRow = i;
						break;
					}
				}
			}
			if (theRow >= 0 && trellis.getRowAxis(theRow,true) != null && trellis.getRowAxis(theRow,true).isVisible()){
				return (GridAxis)trellis.getRowAxis(theRow,true);
			}
		}
		return null;
	}

	public GridAxis getCommonY2Axis(){
		if (getParent() instanceof TrellisPlot){
			TrellisPlot trellis = (TrellisPlot) getParent();
			TrellisLayout layout = (TrellisLayout)trellis.getLayout();
			int cols = layout.getGridColumns();
			int rows = layout.getGridRows();
			int theRow = -1;
			for (int i=0;i<rows;i++){
				for (int j=0;j<cols;j++){
					if (trellis.getCellItem(i,j) instanceof OverlayComponent &&
						trellis.getCellItem(i,j) == this){
						theRow = i;
						break;
					}
				}
			}
			if (theRow >= 0 && trellis.getRowAxis(theRow,false) != null && trellis.getRowAxis(theRow,false).isVisible()){
				return (GridAxis)trellis.getRowAxis(theRow,false);
			}
		}
		return null;
	}
	
	/**
	 * Stores the caller's array itself, not a copy. Indexes are [0]=x, [1]=x2, [2]=y, [3]=y2, and
	 * makeAxesDiscrete reads them in that order.
	 */
	public void setDiscreteAxes(boolean[] discrete){
		discreteAxes = discrete;
	}
	
	/** initDiscreteAxes decides if the first call to getDiscreteAxes should 
	 * read the discrete axis information from the XAxisOpts, etc. and query
	 * the panel axes.
	 */
	boolean initDiscreteAxes = true;
	/** discreteAxes lists axes that are discrete for this overlay [0]=x, [1]=x2, [2]=y, [3]=y2 */
	boolean[] discreteAxes = {false,false,false,false};
	/**
	 * Reads the syntax only on the first call. Later calls return the cached flags even if the
	 * axis options in the DOM change. The live array is returned, so callers that write to it
	 * change this overlay's state.
	 */
	public boolean[] getDiscreteAxes(){
		// look at the syntax and find any <AxisOpts type="discrete"/> elements
		if (initDiscreteAxes){
			// In a panel plot the options live on the parent panel element, so the parent must be
			// a TrellisComponent here. Column and Column2 share one setting: when ColumnAxisOpts
			// exists, Column2AxisOpts is never consulted. Rows work the same way.
			if (graph.gdd.isPanelPlot() ){
				Element panelElem = ((TrellisComponent)getParent()).getSyntaxElement();
				Element e = StatGraph.getOptionAttrsElement(panelElem,"ColumnAxisOpts");
				if (e == null){
					e = StatGraph.getOptionAttrsElement(panelElem,"Column2AxisOpts");
				}
				if (e != null && e.getAttribute("type").equalsIgnoreCase("discrete")){
					discreteAxes[1] = discreteAxes[0] = true;
				}
				e = StatGraph.getOptionAttrsElement(panelElem,"RowAxisOpts");
				if (e == null){
					e = StatGraph.getOptionAttrsElement(panelElem,"Row2AxisOpts");
				}
				if (e != null && e.getAttribute("type").equalsIgnoreCase("discrete")){
					discreteAxes[3] = discreteAxes[2] = true;
				}
			}
			else {
				// X2, Y and Y2 options are only examined when XAxisOpts exists. With no XAxisOpts
				// every flag stays false. This pass only ever sets flags to true.
				Element e = getAxisOpts("X");
				if (e!= null){
					if (e.getAttribute("type").equalsIgnoreCase("discrete")){
						discreteAxes[0] = true;
					}
					e = getAxisOpts("X2");
					if (e!= null && e.getAttribute("type").equalsIgnoreCase("discrete")){
						discreteAxes[1] = true;
					}
					e = getAxisOpts("Y");
					if (e!= null && e.getAttribute("type").equalsIgnoreCase("discrete")){
						discreteAxes[2] = true;
					}
					e = getAxisOpts("Y2");
					if (e!= null && e.getAttribute("type").equalsIgnoreCase("discrete")){
						discreteAxes[3] = true;
					}
				}
			}
			initDiscreteAxes = false;
		}
		return discreteAxes;
	}

	/**
	 * Write out the discrete axis option into the syntax. 
	 */
	public void writeDiscreteAxisOptions() {
		// Each flag is set to true before the syntax is written. In a panel plot it is set back to
		// false when the cell has no visible common axis to carry the option.
		if (!discreteAxes[0] && isDiscreteAxisOptionRequired((byte)1,true)){
			discreteAxes[0] = true;
			if (graph.gdd.isPanelPlot()){
				if (getCommonXAxis() != null){
					((ExternalAxis)getCommonXAxis()).updateAxisOpts("Column","type","discrete");
				}
				else {
					discreteAxes[0] = false;  // don't have a common axis so cannot add options
				}
			}
			else {
				updateAxisOpts("X","type","discrete");
			}
		}
		if (!discreteAxes[1] && isDiscreteAxisOptionRequired((byte)1,false)){
			discreteAxes[1] = true;
			if (graph.gdd.isPanelPlot()){
				if (getCommonX2Axis() != null){
					((ExternalAxis)getCommonX2Axis()).updateAxisOpts("Column2","type","discrete");
				}
				else {
					discreteAxes[1] = false;  // don't have a common axis so cannot add options
				}
			}
			else {
				updateAxisOpts("X2","type","discrete");
			}
		}
		if (!discreteAxes[2] && isDiscreteAxisOptionRequired((byte)2,true)){
			discreteAxes[2] =  true;
			if (graph.gdd.isPanelPlot()){
				if (getCommonYAxis() != null){
					((ExternalAxis)getCommonYAxis()).updateAxisOpts("Row","type","discrete");
				}
				else {
					discreteAxes[2] = false;
				}
			}
			else {
				updateAxisOpts("Y","type","discrete");
			}
		}
		if (!discreteAxes[3] && isDiscreteAxisOptionRequired((byte)2,false)){
			discreteAxes[3] = true;
			if (graph.gdd.isPanelPlot()){
				if (getCommonY2Axis() != null){
					((ExternalAxis)getCommonY2Axis()).updateAxisOpts("Row2","type","discrete");
				}
				else {
					discreteAxes[3] = false;
				}
			}
			else {
				updateAxisOpts("Y2","type","discrete");
			}
		}			
		// Runs after the options above are added. An axis with no first plot therefore ends up
		// non-discrete with its option removed, even if it was just set. Scatter plot matrices
		// skip this cleanup.
		if (!graph.gdd.isPanelPlot() && !graph.gdd.isSPM()){
			Overlay[] firstPlots = getFirstPlots();
			if (firstPlots[0] == null){
				discreteAxes[0] = false;
				Element e = StatGraph.getOptionAttrsElement(elem,"XAxisOpts");
				if (e != null){
					elem.removeChild(e);
				}
			}
			if (firstPlots[1] == null){
				discreteAxes[1] = false;
				Element e = StatGraph.getOptionAttrsElement(elem,"X2AxisOpts");
				if (e != null){
					elem.removeChild(e);
				}
			}
			if (firstPlots[2] == null){
				discreteAxes[2] = false;
				Element e = StatGraph.getOptionAttrsElement(elem,"YAxisOpts");
				if (e != null){
					elem.removeChild(e);
				}
			}
			if (firstPlots[3] == null){
				discreteAxes[3] = false;
				Element e = StatGraph.getOptionAttrsElement(elem,"Y2AxisOpts");
				if (e != null){
					elem.removeChild(e);
				}
			}
		}
		// Panel plots clear the options on the panel element rather than on this cell, and only
		// when the parent is a PanelComponent.
		if (graph.gdd.isPanelPlot()  && getParent() instanceof PanelComponent){
			Element panelElem = ((TrellisComponent)getParent()).getSyntaxElement();
			Overlay[] firstPlots = getFirstPlots();
			if (firstPlots[0] == null){
				discreteAxes[0] = false;
				Element e = StatGraph.getOptionAttrsElement(panelElem,"ColumnAxisOpts");
				if (e != null){
					panelElem.removeChild(e);
				}
			}
			if (firstPlots[1] == null){
				discreteAxes[1] = false;
				Element e = StatGraph.getOptionAttrsElement(panelElem,"Column2AxisOpts");
				if (e != null){
					panelElem.removeChild(e);
				}
			}
			if (firstPlots[2] == null){
				discreteAxes[2] = false;
				Element e = StatGraph.getOptionAttrsElement(panelElem,"RowAxisOpts");
				if (e != null){
					panelElem.removeChild(e);
				}
			}
			if (firstPlots[3] == null){
				discreteAxes[3] = false;
				Element e = StatGraph.getOptionAttrsElement(panelElem,"Row2AxisOpts");
				if (e != null){
					panelElem.removeChild(e);
				}
			}
		}
	}

	/**
	 * Holds the PlotComponents of this overlay. The axis checks below cast every entry to
	 * PlotComponent.
	 */
	ArrayList plots = new ArrayList(10);
	/**
	 * return true if discrete axis option is required
	 * this is based on all of the plots in the axis and the representation plot.
	 * @param dim
	 * 1 - x, 2 - y
	 * @param primary
	 * true if primary/bottom or left axis
	 * @return boolean
	 * true if discrete axis option is required
	 */
	private boolean isDiscreteAxisOptionRequired(byte dim, boolean primary) {
		VRectAxis axis = null;
		if (dim == 1 && primary){
			axis = getXAxis();
		} 
		else if (dim == 1 && !primary){
			axis = getX2Axis();
		} 
		else if (dim == 2 && primary){
			axis = getYAxis();
		}
		else if (dim == 2 && !primary){
			axis = getY2Axis();
		}
		// Only axes whose type is 6 are considered. Any other type, or a missing axis, needs no
		// option.
		if (axis != null && axis.getType() == 6){
			// based on the data
			if ((Object)axis.getInputDataRange() instanceof SimpleBinnedRange || (Object)axis.getDataRange(dim) instanceof SimpleBinnedRange){
				return false;
			}
			int blockWithCatX = 0;
			int plotsOnX = 0;
			for (int i=0;i<plots.size();i++){
				PlotComponent p = (PlotComponent)plots.get(i);
				boolean primaryX      = p.getOverlay().getXAxis().equalsIgnoreCase("X");
				boolean primaryY      = p.getOverlay().getYAxis().equalsIgnoreCase("Y");
				// Selects the plots drawn on the requested axis. plotsOnX counts them for the y
				// dimension too.
				if ((dim != 1 || primary == primaryX ) && (dim != 2 || primary == primaryY)){
					plotsOnX++;
					String plotName = GraphDefinitionDocument.getPlotName(p);
					if (plotName.equals("SCATTER") || plotName.equals("SERIES")){
						if (dim == 1 && !p.isCategoryX()){
							return true;
						}
						if (dim == 2 && !p.isCategoryY()){
							return true;
						}
					}
					else if (dim == 1 && 
							(plotName.equals("BAND") || plotName.equals("BLOCK") || plotName.equals("GROUP_BLOCK") || plotName.equals("NEEDLE") || plotName.equals("STEP"))){
						if (!p.isCategoryX()){
							return true;
						}
						else if (plotName.equals("BLOCK") || plotName.equals("GROUP_BLOCK")){
							blockWithCatX++;
						}
					}
				}
			}
			// Required when every plot on the axis is a BLOCK or GROUP_BLOCK with category X. Two
			// such blocks alone give 2 == 2, so it is true. Adding a category-X scatter gives 2 vs
			// 3, so it is false.
			if (blockWithCatX > 0 && (blockWithCatX == plotsOnX)){
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * With no plots on the axis every type is allowed. dim values other than 1 are treated as y. A
	 * plot counts as secondary whenever its axis name is not "X" or "Y".
	 */
	public boolean isDiscreteAxisAllowed(byte dim, boolean primary){
		for (int i=0;i<plots.size();i++){
			PlotComponent p = (PlotComponent)plots.get(i);
			boolean primaryAxis;
			if (dim == 1){
				primaryAxis = p.getOverlay().getXAxis().equalsIgnoreCase("X");
			}
			else {
				primaryAxis = p.getOverlay().getYAxis().equalsIgnoreCase("Y");
			}
			if (primary == primaryAxis){
				String plotName = GraphDefinitionDocument.getPlotName(p);
				// A scatter plot with error variables on this dimension rules out a discrete axis.
				if (plotName.equals("SCATTER")){
					ScatterComponent sc = (ScatterComponent)p;
					if (dim == 1){
						if (sc.getXErrorLowerVar() != null || sc.getXErrorUpperVar() != null){
							return false;
						}
					}
					else if (dim == 2){
						if (sc.getYErrorLowerVar() != null || sc.getYErrorUpperVar() != null){
							return false;
						}
					}
				}
				else if (plotName.equals("VECTOR") || plotName.equals("CONTOUR") || 
						plotName.equals("NORMAL") || plotName.equals("KERNEL") || 
						plotName.equals("HISTOGRAM") || plotName.equals("HISTOGRAM_H") || 
						plotName.equals("ELLIPSE") || plotName.equals("FRINGE") || plotName.equals("LOESS") || 
						plotName.equals("REGRESSION") || plotName.equals("PBSPLINE") ||
						plotName.equals("LINE") || plotName.equals("DROPLINE")){
					return false;
				}
				else if (dim == 2 && (plotName.equals("BAND") || plotName.equals("BAR") || 
						plotName.equals("BARERROR") || plotName.equals("NEEDLE") || plotName.equals("STEP") ||
						plotName.equals("BOX")|| plotName.equals("HREF"))){
					return false;
				}
				else if (dim == 1 && (plotName.equals("BAR_H") || plotName.equals("BARERROR_H") || plotName.equals("BOX_H") || plotName.equals("VREF"))){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Mirrors isDiscreteAxisAllowed. Category data on SCATTER, SERIES or the x-only plots rules
	 * out a numeric axis, while bars and boxes always need a category axis on their base
	 * dimension.
	 */
	public boolean isNumericAxisAllowed(byte dim, boolean primary){
		for (int i=0;i<plots.size();i++){
			PlotComponent p = (PlotComponent)plots.get(i);
			boolean primaryAxis;
			if (dim == 1){
				primaryAxis = p.getOverlay().getXAxis().equalsIgnoreCase("X");
			}
			else {
				primaryAxis = p.getOverlay().getYAxis().equalsIgnoreCase("Y");
			}
			if (primary == primaryAxis){
				String plotName = GraphDefinitionDocument.getPlotName(p);
				if (plotName.equals("SCATTER") || plotName.equals("SERIES")){
					if (dim == 1 && p.isCategoryX()){
						return false;
					}
					if (dim == 2 && p.isCategoryY()){
						return false;
					}
				}
				else if (dim == 1 && (plotName.equals("BAND") || plotName.equals("BLOCK") || plotName.equals("GROUP_BLOCK") || plotName.equals("NEEDLE") || plotName.equals("STEP"))){
					if (p.isCategoryX()){
						return false;
					}
				}
				else if (dim == 1 && (plotName.equals("BAR") || plotName.equals("BARERROR") || plotName.equals("BOX"))){
					return false;
				}
				else if (dim == 2 && (plotName.equals("BAR_H") || plotName.equals("BARERROR_H") || plotName.equals("BOX_H"))){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * This makes the axis discrete in the UI and sets the discrete property in the
	 * underlying plots.
	 */
	public void makeAxesDiscrete() {
		// Panel external axes are reset before the per-plot flags change.
		if (graph.gdd.isPanelPlot()){
			PanelComponent parent = (PanelComponent) getParent();
			parent.resetExternalAxes(this);
		}		
		// make axes discrete on underlying plots
		for (int i=0;i<plots.size();i++){
			PlotComponent p = (PlotComponent)plots.get(i);
			// Band plots are not extended once the axes change.
			if (p instanceof BandComponent){
				((BandComponent)p).setExtended(false);
			}
			Overlay o = p.getOverlay();
			boolean disX;
			if (o.getXAxis().equalsIgnoreCase("X")){
				disX = discreteAxes[0];
			}
			else {
				disX = discreteAxes[1];
			}
			boolean disY;
			if (o.getYAxis().equalsIgnoreCase("Y")){
				disY = discreteAxes[2];
			}
			else {
				disY = discreteAxes[3];
			}
			o.setDiscreteX(disX);
			o.setDiscreteY(disY);
			// The model is set after the discrete flags, so it is built with the new axis types.
			o.setModel(p.getCRD());
			if  (p instanceof SeriesComponent ){
				((ScatterOverlay)o).setCurveLabelString(((SeriesComponent)p).getCurveLabelString());
				o.getPreferredInnerMargin();
			}
			else if  (p instanceof StepComponent ){
				((ScatterOverlay)o).setCurveLabelString(((StepComponent)p).getCurveLabelString());
				o.getPreferredInnerMargin();
			}
		}
		// Other panel cells are updated from this cell's first plot. Nothing is propagated when
		// the cell has no plots.
		if (graph.gdd.isPanelPlot() && getPlotCount() > 0){
			PanelComponent parent = (PanelComponent) getParent();
			parent.updateAllCells(getPlot(0), "_discrete_axes_");
		}	
	}
}
