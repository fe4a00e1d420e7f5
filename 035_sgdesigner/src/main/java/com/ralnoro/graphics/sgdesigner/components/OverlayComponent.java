/*
 * Implements a designer graph cell that keeps a list of PlotComponent objects in step with the
 * overlays of its composite, builds the X, X2, Y and Y2 axes (and Z in 3D), and mirrors axis, wall
 * and legend settings into a DOM syntax element that toGTLCode later turns into template code.
 * build, usually reached through fullUpdate, connects each overlay to its axes, sets automatic
 * axis types and rewrites the discrete axis options, so any change to the plots should be followed
 * by it. Mouse handlers pick plots, axes and margin block plots, drive resize and discrete-offset
 * drags with an undo mark at the start, and open popup menus and an in-place axis label editor.
 * Deleting plots also prunes dependent plots, legends and shared trellis axes, and can turn the
 * cell back into a blank cell that holds only an InsertLabel.
 */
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
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.sgdesigner.DnDAdapter;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.text.SASFormat;
import java.util.Stack;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple3DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.util.SGTextField;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.applets.statgraph.BaseStatGraphPanel;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.text.Message;
import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import javax.swing.JToolTip;
import javax.swing.RepaintManager;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CarpetOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.text.SASDateTimeFormat;
import javax.swing.JComponent;
import org.w3c.dom.Document;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GraphDialog;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerPlotCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.OverlayCustomizerPanel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseMotionListener;
import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;

/**
 * Overlay cell of a graph: blank-cell handling, common axis lookup and
 * discrete axis option handling.
 */
public class OverlayComponent  extends OverlayContainer implements OverlayContainerInterface, SelectableCellInterface, GTLElementInterface, UpdateInterface{
	

	/** graph is the StatGraphContext for this object */
	public StatGraphContext graph = null;

	/**
	 * Edge codes returned by isOnEdge and isBoxOnEdge and kept in onEdge. MIDDLE (0) means the
	 * pointer is inside the plot and not on an edge. ANY means the plot is too thin to tell which
	 * edge was hit, so mouseDragged picks the edge from the drag direction.
	 */
	private static int LEFT_TOP     = 1;
	private static int RIGHT_BOTTOM = 2;
	private static int ANY          = 3;  // either direction
	private static int MIDDLE       = 0;

	/**
	 * Cached InternalAxis wrappers, one per visible composite axis. getAllInternalAxes creates
	 * them lazily, keeps them while their axis stays visible and nulls them once it is hidden, so
	 * getInternalAxis can find them by identity.
	 */
	InternalAxis ixa = null;
	InternalAxis ixa2 = null;
	InternalAxis iya = null;
	InternalAxis iya2 = null;
	InternalAxis iza = null;
	/**
	 * Axis picked by the last mouse press. paint draws a selection box around it (or around its
	 * label), and setSelected(false) and mousePressed clear it.
	 */
	InternalAxis selectedAxis = null;
	public OverlayComponent lastStamp = null;
	/**
	 * Row count above which plot picking is turned off; isSelectionEnabled compares it with the
	 * data model of the first plot that has one.
	 */
	static int selectionThreshold = 5000;
	/**
	 * DOM element that holds this cell's syntax. makeBlankCell swaps it for a fresh LayoutOverlay
	 * element, and most update methods return early when it is null.
	 */
	protected Element elem;

	/**
	 * Reports a blank cell by scanning the direct children of the syntax element for an Entry
	 * element (name matched case-insensitively) whose EntryItem option text is exactly the
	 * placeholder "(drop a plot here...)". Returns false when no such entry exists.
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
		// Returns early when the only add-on is already an InsertLabel, so calling this twice does
		// not stack a second placeholder label.
		if (getCompCount() == 1 && getComp(0) instanceof InsertLabel){
			return;
		}
		// Builds a new empty LayoutOverlay element that keeps only the _id attribute; the old
		// element's options and children are dropped once the new element replaces it in the
		// parent. The parent node must be an Element.
		Element parent = (Element)elem.getParentNode();
		Element newLayout  = graph.gdd.getDOM().createElement("LayoutOverlay");
		newLayout.setAttribute("_id",elem.getAttribute("_id"));
		// Unaligned margins select EQUATED_MAXAREA, and with the inner pad set to 0 the
		// placeholder label can take the whole data area.
		setMarginsAligned(false);
		setIMPadVisible(false);
		
		InsertLabel il = InsertLabel.newInstance(graph);
		// The large preferred size asks the layout for as much room as it can give the label.
		il.setPreferredSize(new Dimension(1000,1000));
		addComponent(il);
		
		// The entry is created against the old syntax element; DOM appendChild moves a node that
		// already has a parent, so the new layout ends up holding only this entry.
		Element blank = graph.gdd.addGTLEntry(getSyntaxElement(),il);
		il.setSyntaxElement(blank);
		
		// add an GTL entry/blank element only
		newLayout.appendChild(blank);

		// The old element is replaced in place, so the position among the parent's children is
		// kept; setSyntaxElement then points later updates at the new element.
		parent.replaceChild(newLayout, elem);
		setSyntaxElement(newLayout);
		// The composite can be null here; when present its axes are made visible again so the
		// blank cell still shows its frame.
		if (getComposite() != null){
			getComposite().setAxesVisible(true);
		}
	}

	/**
	 * True when the parent trellis shows any shared column or row axis, primary or secondary, at
	 * index 0.
	 */
	public boolean isCommonAxes() {
		return isCommonXAxis() || isCommonX2Axis() || isCommonYAxis() || isCommonY2Axis();
	}

	/**
	 * Only column 0 of the parent trellis is consulted, with true selecting the primary (bottom)
	 * column axis. Returns false when the parent is not a TrellisPlot, so a cell whose own column
	 * axis is hidden can still report true here while getCommonXAxis returns null.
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

	/**
	 * Same test as isCommonXAxis for the secondary column axis (false selects X2) of column 0.
	 */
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

	/**
	 * Same test for the primary row axis of row 0 of the parent trellis.
	 */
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

	/**
	 * Same test for the secondary row axis of row 0.
	 */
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
	 * Finds this cell's column by scanning every grid cell for this object, then returns that
	 * column's primary axis if it exists and is visible. The break leaves only the row loop, but
	 * theCol changes again only if this object appeared in a later column. Returns null outside a
	 * trellis, when the cell is not found, or when the axis is hidden.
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

	/**
	 * Same lookup as getCommonXAxis, returning the secondary (X2) column axis of this cell's
	 * column.
	 */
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
	 * Finds this cell's row by scanning rows first, then returns that row's visible primary row
	 * axis, or null when there is none.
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

	/**
	 * Same lookup as getCommonYAxis, returning the secondary (Y2) row axis of this cell's row.
	 */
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
	 * Stores the given array itself, so the caller and this cell share it afterwards.
	 * initDiscreteAxes is not changed, so a first getDiscreteAxes call can still set more flags in
	 * it from the syntax.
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
	 * The syntax is read only on the first call; afterwards the cached flags are returned. This
	 * pass only sets flags to true, never clears them. In a panel plot one Column (or Column2)
	 * option marks both x entries and one Row (or Row2) option marks both y entries. Otherwise
	 * getAxisOpts creates any missing XAxisOpts, X2AxisOpts, YAxisOpts and Y2AxisOpts element, so
	 * a first call can append empty option elements to the syntax.
	 */
	public boolean[] getDiscreteAxes(){
		// look at the syntax and find any <AxisOpts type="discrete"/> elements
		if (initDiscreteAxes){
			// The parent of a panel-plot cell must be a TrellisComponent, whose element carries
			// the shared axis options.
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
				// getAxisOpts returns null only when the syntax element is null, and in that case
				// none of the four flags is read.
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
			// Cleared after the first read so later calls return the cached flags without touching
			// the DOM.
			initDiscreteAxes = false;
		}
		return discreteAxes;
	}

	/**
	 * Write out the discrete axis option into the syntax. 
	 */
	public void writeDiscreteAxisOptions() {
		// Called at the end of build. For each of the four axes in the order x, x2, y, y2, an axis
		// not yet flagged that isDiscreteAxisOptionRequired marks gets type="discrete" written
		// into the syntax: on the shared ExternalAxis in a panel plot, or into this cell's own
		// option bundle otherwise. A panel cell without a shared axis cannot hold the option, so
		// its flag is put back to false.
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
		// Secondary x axis; the panel option name is Column2.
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
		// Primary y axis; the panel option name is Row.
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
		// Secondary y axis; the panel option name is Row2.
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
		// In an ordinary layout (not a panel and not a scatter-plot matrix), an axis with no first
		// plot loses its flag and its whole option element, so options left over from plots that
		// were removed do not linger in the syntax.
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
		// In a panel plot whose parent is a PanelComponent, the shared Column/Row option elements
		// on the panel element are pruned in the same way for axes that no longer have a first
		// plot.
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
	 * Plots of this cell in overlay order. addPlot, the indexed addPlot and setPlot update this
	 * list and the composite's overlays together, so an index here matches the composite's overlay
	 * index.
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
		// Chooses the axis from dim (1 x, 2 y) and primary. An option is needed only for an axis
		// that is already DISCRETE and whose input or data range is not a SimpleBinnedRange. It is
		// needed as soon as a SCATTER or SERIES plot on that axis has non-category data in that
		// dimension, or a BAND, BLOCK, GROUP_BLOCK, NEEDLE or STEP plot has non-category x. It is
		// also needed when every plot on the axis is a category-x BLOCK or GROUP_BLOCK: two such
		// blocks give blockWithCatX = plotsOnX = 2, so true, while adding a BAR makes plotsOnX 3
		// and the result false.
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
		if (axis != null && axis.getType() == AbstractAxis.DISCRETE){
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
				// Selects plots on the requested axis: for dim 1 only the x assignment is compared
				// and for dim 2 only the y assignment.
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
			if (blockWithCatX > 0 && (blockWithCatX == plotsOnX)){
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns false as soon as one plot on the requested axis forbids a discrete axis: a SCATTER
	 * with error bars in that dimension, a continuous plot type in either dimension, a vertical
	 * type (bars, boxes, bands, needles, steps, HREF) for y, or a horizontal type or VREF for x.
	 * With no plots it returns true.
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
				if (plotName.equals("SCATTER")){
					// Relies on a plot named SCATTER being a ScatterComponent.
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
	 * Mirror of isDiscreteAxisAllowed: a numeric axis is refused when a SCATTER or SERIES, or for
	 * x a BAND, BLOCK, GROUP_BLOCK, NEEDLE or STEP, uses category data in that dimension, or when
	 * a vertical bar, bar-error or box plot sits on x or its horizontal variant sits on y.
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
		// In a panel plot the parent PanelComponent resets its external axes first. Each plot's
		// overlay then takes the discreteAxes flag of the axis it is assigned to, gets its model
		// back from getCRD, and series and step plots have their curve labels set again. Bands
		// stop being extended while their axis is discrete.
		if (graph.gdd.isPanelPlot()){
			PanelComponent parent = (PanelComponent) getParent();
			parent.resetExternalAxes(this);
		}		
		// make axes discrete on underlying plots
		for (int i=0;i<plots.size();i++){
			PlotComponent p = (PlotComponent)plots.get(i);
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
		// The first plot is passed to the panel with the "_discrete_axes_" tag so updateAllCells
		// can bring every other cell into line.
		if (graph.gdd.isPanelPlot() && getPlotCount() > 0){
			PanelComponent parent = (PanelComponent) getParent();
			parent.updateAllCells(getPlot(0), "_discrete_axes_");
		}	
	}




  /**
   * Applies the current discreteAxes flags as they stand; it does not force them to false. It
   * differs from makeAxesDiscrete in extending bands again, restoring each data-dependent plot's
   * data range formats from the plot, marking variables as modified, and not propagating anything
   * to a panel.
   */
  public void makeAxesLinear() {
    for (int i=0; i<plots.size(); i++) {
      PlotComponent p = (PlotComponent)plots.get(i);
      if (p instanceof BandComponent) {
        ((BandComponent)p).setExtended(true);
      }
      Overlay o = p.getOverlay();
      boolean disX = (o.getXAxis().equalsIgnoreCase("X") ? discreteAxes[0] : discreteAxes[1]);
      boolean disY = (o.getYAxis().equalsIgnoreCase("Y") ? discreteAxes[2] : discreteAxes[3]);
      o.setDiscreteX(disX);
      o.setDiscreteY(disY);
      o.setModel(p.getCRD());

      if (p instanceof SeriesComponent) {
        ((ScatterOverlay)o).setCurveLabelString(((SeriesComponent)p).getCurveLabelString());
        o.getPreferredInnerMargin();
      } else if (p instanceof StepComponent) {
        ((ScatterOverlay)o).setCurveLabelString(((StepComponent)p).getCurveLabelString());
        o.getPreferredInnerMargin();
      }

      if (o.getDataRange((byte)1)!=null && DnDAdapter.isDataDependentPlot(p)) o.getDataRange((byte)1).setFormat(p.getFormat((byte)1));
      if (o.getDataRange((byte)2)!=null && DnDAdapter.isDataDependentPlot(p)) o.getDataRange((byte)2).setFormat(p.getFormat((byte)2));
      p.setVarsModified(true);
    }
  }


  /**
   * True when a discrete axis must be refused in dimension dim (1 x, 2 y). In a panel or with a
   * shared primary axis, a refusing plot on the primary axis is enough, and with a shared
   * secondary axis a refusing plot there is enough. Otherwise both axes must hold plots that
   * refuse. Example: in an ordinary cell, a LINE on X refuses, but a SCATTER without error bars on
   * X2 allows it, so the result is false.
   */
  public boolean isNonDiscreteAxes(byte dim, Overlay[] firstPlots) {
    boolean common, common2;
    Overlay plot, plot2;
    if (dim==1) {
      common=isCommonXAxis(); common2=isCommonX2Axis();
      plot=firstPlots[0]; plot2=firstPlots[1];
    } else {
      common=isCommonYAxis(); common2=isCommonY2Axis();
      plot=firstPlots[2]; plot2=firstPlots[3];
    }
    boolean panel = graph.gdd.isPanelPlot();
    if (panel && plot!=null && !isDiscreteAxisAllowed(dim, true)) return true;
    if (common && plot!=null && !isDiscreteAxisAllowed(dim, true)) return true;
    if (common2 && plot2!=null && !isDiscreteAxisAllowed(dim, false)) return true; 
    if (plot!=null && !isDiscreteAxisAllowed(dim, true) && plot2!=null && !isDiscreteAxisAllowed(dim, false))
     return true; 
    return false;
  }

  /**
   * Same pattern as isNonDiscreteAxes for a numeric axis, except that an axis already flagged
   * discrete also counts as refusing. getDiscreteAxes is called first, so a first call can still
   * read the flags from the syntax.
   */
  public boolean isNonNumericAxes(byte dim, Overlay[] firstPlots) {
    boolean[] discreteAxis = this.getDiscreteAxes();
    boolean common, common2;
    Overlay plot, plot2;
    boolean discrete, discrete2;
    if (dim==1) {
      common=isCommonXAxis(); common2=isCommonX2Axis();
      plot=firstPlots[0]; plot2=firstPlots[1]; 
      discrete=discreteAxis[0]; discrete2=discreteAxis[1];
    } else {
      common=isCommonYAxis(); common2=isCommonY2Axis();
      plot=firstPlots[2]; plot2=firstPlots[3]; 
      discrete=discreteAxis[2]; discrete2=discreteAxis[3];
    }
    boolean panel = graph.gdd.isPanelPlot();
    if (panel && plot!=null && (discrete || !isNumericAxisAllowed(dim, true))) return true;
    if (common && plot!=null && (discrete || !isNumericAxisAllowed(dim, true))) return true;
    if (common2 && plot2!=null && (discrete2 || !isNumericAxisAllowed(dim, false))) return true; 
    if (plot!=null && (discrete || !isNumericAxisAllowed(dim, true))  
    && plot2!=null && (discrete2 || !isNumericAxisAllowed(dim, false))) return true;
    return false;
  }

 /**
  * True when every other plot is p itself, one of p's dependent plots, or a reference, drop or
  * line plot. An empty cell gives false. getDependentPlots can set p's model plot as a side effect
  * when p is a computed plot.
  */
 public boolean isOnlyNoneParmedPlot(PlotComponent p) {
   if(plots.size() == 0) return false;
   boolean regPlot = false;
   ArrayList dep = getDependentPlots(p);
   if (dep==null) dep = new ArrayList();
   for(int i=0; i < plots.size(); i++) {
     Object plot = plots.get(i); 
     if (plot!=p && !dep.contains(plot) && !(plot instanceof ReferenceLineComponent) 
     && !(plot instanceof DropLineComponent) && !(plot instanceof LineComponent)) 
     {regPlot = true; break;}
   }
   return !regPlot;
 }
  
 /**
  * True only for a non-empty cell whose plots are all reference, drop or line plots.
  */
 public boolean isAllParmedPlots() {
   if(plots.size() == 0) return false;
   boolean regPlot = false;
   for(int i=0; i < plots.size(); i++) {
      if(!((plots.get(i) instanceof ReferenceLineComponent) 
      || (plots.get(i) instanceof DropLineComponent)
      || (plots.get(i) instanceof LineComponent))){ 
        regPlot = true; break;}
    }
   return !regPlot;
 }
 
 /**
  * Clears the title of each axis of the chosen orientation (dimension 2 when vertical, 1
  * otherwise) whose title equals titleStamp, so only titles that carry that exact value are
  * removed.
  */
 public void resetInternalAxesTitle(boolean vertical, String titleStamp){
    Simple2DOverlayComposite soc = this.getComposite();
    if (soc == null) return;
    Object[] axes = soc.getAxes();
    for(int k=0;k<axes.length;k++){
    if (axes[k] instanceof AbstractAxis) {
      VRectAxis a = (VRectAxis)axes[k];
      if ( (vertical && a.getDimension()==2) || (!vertical && a.getDimension()==1) ) {
        if ( (a.getUseTitle()) != null && (a.getUseTitle()).equals(titleStamp)) a.setUseTitle("");
      }
     } 
    }
 }
 
 /**
  * Shows or hides every composite axis of the chosen orientation. When showing, the axis's option
  * bundle is picked from its dimension and side (X, X2, Y, Y2, or Z for the vertical axis in 3D),
  * and grid, display parts, title, label format, reverse, offsets and text styles are read again
  * from the syntax so the axis matches its options. When hiding, the wall's axis line on that side
  * is switched back on.
  */
 public void setAllAxesVisible(boolean vertical, boolean visible){
    Simple2DOverlayComposite soc = this.getComposite();
    if (soc == null) return;
    Object[] axes = soc.getAxes();
    for(int k=0;k<axes.length;k++){
    if (axes[k] instanceof AbstractAxis) {
      VRectAxis a = (VRectAxis)axes[k];
      if ( (vertical && a.getDimension()==2) || (!vertical && a.getDimension()==1) ) {
      a.setVisible(visible);
      if(visible) {
          String type = "X";
          switch (a.getDimension()) {
            case 1:
              if (a.getPrimary()) {
                type = "X";
                // When the axis style already draws its own line, the wall's line on the same side
                // is switched off, and the hide branch switches it back on.
                if (a.getAxisStyle().isAxisLineOn()) {
                  this.getComposite().getWall().setXAxisLineOn(false);
                }
              } else {
                type = "X2";
                if (a.getAxisStyle().isAxisLineOn())
                this.getComposite().getWall().setX2AxisLineOn(false);
              }
              break;
            case 2:
              if (this.isView3D()) { 
                type = "Z";
              } else {
                if (a.getPrimary()) {
                  type = "Y";
                  if (a.getAxisStyle().isAxisLineOn())
                  this.getComposite().getWall().setYAxisLineOn(false);
                } else {
                  type = "Y2";
                  if (a.getAxisStyle().isAxisLineOn())
                  this.getComposite().getWall().setY2AxisLineOn(false);
                }
              }
              break;
            case 3: {
              type = "Y";
              break;
            }
            default:
              break;
          }
          
          String bundle = type+"AxisOpts";
          // Refreshes the cached wrappers so that getInternalAxis can find this axis, which has
          // just been made visible.
          this.getAllInternalAxes();
          boolean gridVisible = false;
          if (GTMLDocument.getBundleAttribute(elem,bundle,"gridDisplay").equalsIgnoreCase("on")) {
          this.getInternalAxis(a).setGridOn(true); gridVisible = true;
          } else {
          this.getInternalAxis(a).setGridOn(false);
          }
          String attr = GTMLDocument.getBundleAttribute(elem,bundle,"display").toLowerCase();
          AxisStyle astyle = a.getAxisStyle();
          // An empty, "standard" or "all" display value turns on all four parts. Any other value
          // only turns on the parts it names as substrings and leaves the rest as they were; for
          // example "ticks line" turns on tick marks and the axis line while title and values keep
          // their current state.
          if ((attr.length() == 0) || (attr.equals("standard")) || (attr.equals("all"))) {
              astyle.setAxisLineOn(true);
              astyle.setLabelsOn(true);
              astyle.setTitleOn(true);
              astyle.setMajorTickMarksOn(true);
            } else {
              if (attr.contains("label")) astyle.setTitleOn(true);
              if (attr.contains("value")) astyle.setLabelsOn(true);
              if (attr.contains("ticks")) astyle.setMajorTickMarksOn(true);
              if (attr.contains("line")) astyle.setAxisLineOn(true);
            }
          
          attr = GTMLDocument.getBundleAttribute(elem, bundle,"label");          
          if (attr.length() > 0) a.setUseTitle(attr);
          if (gridVisible) {
            attr = GTMLDocument.getBundleAttribute(elem,bundle,"gridAttrs");
            GraphStyle.setDefaultLineStyle(graph, attr, a.getGridStyle(),"GridLines");
            Element e = GTMLDocument.getSubOptsBundle(elem,bundle,"GridAttrs");
            if (e != null) StatGraph.parseLineAttrs(graph, e, a.getGridStyle());
          }
          
          attr = GTMLDocument.getBundleAttribute(elem,bundle,"labelFormat"); 
          if (attr.length() > 0) {
            SASFormat fmt = SASFormat.getInstance(attr);
            if (fmt != null) a.setLabelFormat(fmt);
          }
          attr = GTMLDocument.getBundleAttribute(elem,bundle,"reverse");
          // Only a value of "true" is acted on; an absent or other value leaves an axis that is
          // already reversed reversed.
          if (attr.length() > 0 && attr.equalsIgnoreCase("true")) a.setReverse(true);
          
          // On a reversed axis the start offset comes from offsetMax and the end offset from
          // offsetMin; for example reverse="true" with offsetMax="0.1" gives a numeric start
          // offset of 0.1. autoCompress and auto pick the other offset modes, and any other
          // non-empty text is reported as an option error.
          attr = (a.isReverse())?GTMLDocument.getBundleAttribute(elem,bundle,"offsetMax"):GTMLDocument.getBundleAttribute(elem,bundle,"offsetMin");
          if (StatGraph.isNumber(attr)) {
            a.setUserStartOffset(Double.parseDouble(attr));
            a.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
          } else if (attr.equalsIgnoreCase("autoCompress")) {
            a.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES); 
          } else if (attr.equalsIgnoreCase("auto")) {
            a.setMinOffsetBy(VRectAxis.OFFSET_BY_AUTO); 
          } else if (attr.length() > 0) StatGraph.printOptionError("OFFSETMIN", attr); 
          attr = (a.isReverse())?GTMLDocument.getBundleAttribute(elem,bundle,"offsetMin"):GTMLDocument.getBundleAttribute(elem,bundle,"offsetMax");
          if (StatGraph.isNumber(attr)) {
            a.setUserEndOffset(Double.parseDouble(attr));
            a.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);  
          } else if (attr.equalsIgnoreCase("autoCompress")) {
            a.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES); 
          } else if (attr.equalsIgnoreCase("auto")) {
            a.setMaxOffsetBy(VRectAxis.OFFSET_BY_AUTO);  
          } else if (attr.length() > 0) StatGraph.printOptionError("OFFSETMAX", attr); 
            
          attr = GTMLDocument.getBundleAttribute(elem, bundle,"labelAttrs");          
          GraphStyle.setDefaultTextStyle(graph, attr, a.getAxisStyle().getTitleStyle(),"LabelText");
          Element e = GTMLDocument.getSubOptsBundle(elem,bundle,"LabelAttrs");
          if (e != null) StatGraph.parseTextAttrs(graph, e, a.getAxisStyle().getTitleStyle());
            
          attr = GTMLDocument.getBundleAttribute(elem, bundle,"valueAttrs");
          GraphStyle.setDefaultTextStyle(graph, attr, a.getAxisStyle().getLabelStyle(),"ValueText");
          e = GTMLDocument.getSubOptsBundle(elem,bundle,"ValueAttrs");
          if (e != null) StatGraph.parseTextAttrs(graph, e, a.getAxisStyle().getLabelStyle());
            
            
        } else {
            switch (a.getDimension()) {
            case 1: {
              if (a.getPrimary())  this.getComposite().getWall().setXAxisLineOn(true);
              else  this.getComposite().getWall().setX2AxisLineOn(true);
              break;
            }
            case 2: {
              if (this.isView3D()) break;
              if (a.getPrimary())  this.getComposite().getWall().setYAxisLineOn(true);
              else this.getComposite().getWall().setY2AxisLineOn(true);
              break;
            }
            default:
              break;
            }
        }
      }
    } 
  }
}

  /**
  *  Set up the contents of DiscreteLegendComponents associated with this overlay,
  *  or present within it.
  */
  public void updateLegends() {
    // Updates the legends in the layout's legend list that belong to this cell. A
    // ContinuousLegendComponent with no owner adopts its OverlayComponent parent first, and
    // discrete legends also get their heuristics applied. Discrete legends that are children of
    // this container are then collected and updated last to first. fullUpdate runs only if at
    // least one legend was touched.
    OverlayLayout ol= (OverlayLayout)this.getLayout();
    ArrayList list = ol.getLegendArray();
    boolean update = false;
    if (list != null) {
      for (int i=0; i<list.size(); i++) {
        if (list.get(i) instanceof DiscreteLegendComponent) {
          DiscreteLegendComponent legend = (DiscreteLegendComponent)list.get(i);
	  if (legend.oc == this) {
	    legend.updateContents();
	    legend.applyHeuristics();
	    update = true;
	  }
        } else if (list.get(i) instanceof ContinuousLegendComponent) {
          ContinuousLegendComponent legend = (ContinuousLegendComponent)list.get(i);
	  if((legend.oc == null) && (legend.getParent() instanceof OverlayComponent)){
	    legend.oc = (OverlayComponent)legend.getParent();
	  }
	  if (legend.oc == this) {
	    legend.updateContents();
	    update = true;
	  }
	}
      }
    }
    Stack legends = new Stack();
    for (int i=0; i < this.getComponentCount(); i++) {
      if (this.getComponent(i) instanceof DiscreteLegendComponent) {
	DiscreteLegendComponent legend = (DiscreteLegendComponent)this.getComponent(i);
	legends.push(legend);
	update = true;
      }
    }
    while(!legends.isEmpty()) {
      DiscreteLegendComponent legend = (DiscreteLegendComponent)legends.pop();
      legend.updateContents();
      legend.applyHeuristics();
    }
    if (update) fullUpdate();
  }

  /**
   * Legends from the legend list are resolved against the whole cell, while child discrete legends
   * are resolved with the new plot as well. The cell is then fully updated and the template code
   * refreshed.
   */
  public void addPlotToLegend (PlotComponent plot) {
    DiscreteLegendComponent legend = null;
    for (int i=0; i<this.getLegendCount(); i++) { 
        if (this.getLegend(i) instanceof DiscreteLegendComponent) {
        legend = (DiscreteLegendComponent)this.getLegend(i);
        legend.resolveReferences(this);
      } 
    }
    for (int i=0; i < this.getComponentCount(); i++) {
      if (this.getComponent(i) instanceof DiscreteLegendComponent) {
        legend = (DiscreteLegendComponent)this.getComponent(i);
        legend.resolveReferences(this, plot);
      }
    }
    fullUpdate();
    graph.designer.updateTemplateCode();
  }

  /**
   * Appends a Value element holding the plot's name to the GraphNames option of every child
   * discrete legend; a series plot also adds the names of its CLM and CLI model bands. The legend
   * must already have a GraphNames element, the names are appended without a duplicate check, and
   * no rebuild is done, only a template code refresh.
   */
  public void addComputedPlotToLegend (PlotComponent plot) {
    DiscreteLegendComponent legend = null;
    for (int i=0; i < this.getComponentCount(); i++) {
      if (this.getComponent(i) instanceof DiscreteLegendComponent) {
        legend = (DiscreteLegendComponent)this.getComponent(i);
        Element graphsElem = StatGraph.getOptionAttrsElement(legend.getSyntaxElement(),"GraphNames");
        Element newValue = graph.gdd.getDOM().createElement("Value");
	newValue.setTextContent(plot.getElementName());
 	graphsElem.appendChild(newValue);
        if (plot instanceof SeriesComponent) {
          SeriesComponent series = (SeriesComponent)plot;
	  if (series.getCLMModelBand() != null) {
            String clmName = series.getCLMModelBand().getSyntaxElement().getAttribute("name");
            newValue = graph.gdd.getDOM().createElement("Value");
	    newValue.setTextContent(clmName);
 	    graphsElem.appendChild(newValue);
          }
	  if (series.getCLIModelBand() != null) {
            String cliName = series.getCLIModelBand().getSyntaxElement().getAttribute("name");
            newValue = graph.gdd.getDOM().createElement("Value");
	    newValue.setTextContent(cliName);
 	    graphsElem.appendChild(newValue);
          }
        }
      }
    }
    graph.designer.updateTemplateCode();
  }

  /**
  *  Remove the plot from the discrete legends in the given border position of the trellis,
  *  dropping a legend and its sidebar when no plot is left in it.
  */
  private void removePlotFromGlobalLegends(TrellisPlot trellis, int position, PlotComponent plot) {
    // Works on an array copy of the border annotations so legends can be removed from the live
    // list during the loop. Plots are matched by syntax element, so any PlotComponent bound to the
    // same element counts. A legend left with no plots is removed from the list and the trellis,
    // and its element and the sidebar element holding it are removed from the DOM. A legend with
    // some plots left is rebuilt from the survivors in their old order: three plots with one match
    // leave n = 2 and a two-element plots2.
    ArrayList sideBars = trellis.getGridBorderAnnotation(position);
    if (sideBars == null) return;
    DiscreteLegendComponent legend = null;
    Object[] arr = sideBars.toArray();
    for (int i=0; i<arr.length; i++) {
      if (arr[i] instanceof DiscreteLegendComponent) {
 	legend = (DiscreteLegendComponent)arr[i];
	Overlay ovs[] = legend.getOverlays();
        PlotComponent plots[] = legend.getPlots();
	int n = (ovs != null) ? ovs.length : 0;
        if (ovs != null) {
          for (int j=0; j<ovs.length; j++) {
 	    // The overlay and plot arrays are parallel; nulling an overlay slot marks that plot as
 	    // removed for the rebuild below.
 	    if (plots[j].getSyntaxElement() == plot.getSyntaxElement()) { ovs[j] = null; n--; }
          }
          if (n == 0) { 
	    sideBars.remove(legend); trellis.remove(legend);
            Element elem = legend.getSyntaxElement();
	    Element sidebar = (Element)elem.getParentNode();
            sidebar.removeChild(elem);
	    sidebar.getParentNode().removeChild(sidebar);
	  } else if (n < ovs.length) {
            PlotComponent plots2[] = new PlotComponent[n];
	    n = 0;
	    for (int j=0; j<ovs.length; j++) {
	      if (ovs[j] != null) plots2[n++] = plots[j];
	    }
	    legend.removeAll(); 
	    legend.resolveReferences(plots2);
	  }
        }
      }
    }
    graph.designer.getCurrentLayout().updateLayout();
    trellis.repaint();
  }

  /**
   * Legends in the legend list: a continuous legend bound to the plot's overlay is removed along
   * with its syntax element. Any other legend is treated as discrete; if the plot is its only
   * overlay it is removed, otherwise it is resolved again from the remaining plots. Child discrete
   * legends are handled the same way, and one with an empty overlay array is removed outright. The
   * legends on the trellis borders are pruned at the end.
   */
  public void removePlotFromLegends (PlotComponent plot) {
    DiscreteLegendComponent legend = null;
    for (int i=0; i < this.getLegendCount(); i++) {
      if (this.getLegend(i) instanceof ContinuousLegendComponent) {
        ContinuousLegendComponent clc = (ContinuousLegendComponent)this.getLegend(i);
        if (clc.getOverlay() == plot.getOverlay()) {
          this.removeLegend(clc);
	  this.getSyntaxElement().removeChild(((GTLElementInterface)clc).getSyntaxElement());
        }
      } else {
        legend = (DiscreteLegendComponent)this.getLegend(i);
        Overlay ovs[] = legend.getOverlays();
        if (ovs != null) {
          for (int j=0; j<ovs.length; j++) {
 	    if (ovs[j] == plot.getOverlay()) {
	      if (ovs.length == 1) {
		this.removeLegend(legend);
  	        this.getSyntaxElement().removeChild(((GTLElementInterface)legend).getSyntaxElement());
                break;
	      } else {
	        legend.resolveReferences(this); break;
	      }
            }
          }
	}
      }
    }
    for (int i=0; i < this.getComponentCount(); i++) {
      if (this.getComponent(i) instanceof DiscreteLegendComponent) {
        legend = (DiscreteLegendComponent)this.getComponent(i);
        Overlay ovs[] = legend.getOverlays();
        if (ovs != null) {
          if (ovs.length == 0) {
	    this.removeLegend(legend);
  	    this.getSyntaxElement().removeChild(((GTLElementInterface)legend).getSyntaxElement());
          } else {
            for (int j=0; j<ovs.length; j++) {
 	      if (ovs[j] == plot.getOverlay()) {
	        if (ovs.length == 1) {
		  this.removeLegend(legend);
  	          this.getSyntaxElement().removeChild(((GTLElementInterface)legend).getSyntaxElement());
                } else {
	          legend.resolveReferences(this);
                }
		break;
              }
            }
          }
        }
      }
    }
    fullUpdate();
    // Nothing more is done when the current layout has no trellis; otherwise the four border
    // positions are pruned in the order 3, 1, 2, 4.
    TrellisPlot trellis = LayoutFrame.getTrellisPlot(graph.designer.getCurrentLayout());
    if (trellis == null) return;
    removePlotFromGlobalLegends(trellis, 3, plot);
    removePlotFromGlobalLegends(trellis, 1, plot);
    removePlotFromGlobalLegends(trellis, 2, plot);
    removePlotFromGlobalLegends(trellis, 4, plot);
    graph.designer.updateTemplateCode();
  }



    /**
     * Currently selected plot. setSelectedPlot fades every other plot, and paint draws its
     * selection box and the width or offset tooltip.
     */
    PlotComponent selectedPlot = null;
    /**
     * Axis action listener kept between calls; the axis popup and a double click on an axis point
     * it at the chosen axis.
     */
    AxisActionListener aal = null;

    /**
     * In-place axis label editor. It is non-null only while a label is being edited, and paint,
     * setSelected and mouseClicked check it.
     */
    SGTextField editor = null;
    /**
     * Axis whose label the editor is changing; endTextEditing writes the edited text to it.
     */
    AxisInterface curAxis = null;

    /**
     * Aligned margins use EQUATED_NONE, unaligned margins EQUATED_MAXAREA; the composite must
     * exist.
     */
    public void setMarginsAligned(boolean aligned) {
        if (aligned)
            getComposite().setSquareFormat(Simple2DOverlayComposite.EQUATED_NONE);
        else
            getComposite().setSquareFormat(Simple2DOverlayComposite.EQUATED_MAXAREA);  
    }

	/**
	 * A cell that sits in a TrellisComponent of a graph that is not a panel plot; such cells get
	 * the row and column commands in the popup menu.
	 */
	public boolean isResizableGridCell() {
		return (getParent() instanceof TrellisComponent && !graph.gdd.isPanelPlot());
	}
	public boolean isPanelable() {return isPanelable(true);}
    /**
     * A cell can become a panel when the graph is not already a panel plot, its only add-on (if
     * any) is the InsertLabel, it has no legends, every plot is panelable, it shows at most two
     * axes when checkAxis is set, and its trellis has exactly one row and one column. A scatter on
     * X and Y in a 1x1 grid qualifies, but adding a plot on Y2 makes three axes and it no longer
     * does. A 3D cell always reports three internal axes.
     */
    public boolean isPanelable(boolean checkAxis) {
	    GraphDefinitionDocument gdd = graph.gdd;
		if (gdd.isPanelPlot()) return false;
		int count = getCompCount();
		if (count > 1) return false;
		if (count == 1) {
			if (! (getComp(0) instanceof InsertLabel) ) return false;
		}
		if (getLegendCount()>0) return false;
		for (int i=0; i<getPlotCount(); i++) {
			if (!PlotComponent.isPanelablePlot(getPlot(i))) return false;
		}
		if (checkAxis) {
			int nAxes = getAllInternalAxes().length;
			if (nAxes > 2) return false;
		}
		if (getParent() instanceof TrellisComponent) {
			TrellisComponent trellis = (TrellisComponent) getParent();
			TrellisLayout tl = (TrellisLayout) trellis.getLayout();
			if (tl.getGridColumns()==1 && tl.getGridRows()==1) return true;
		}
		return false;
	}

    /**
     * Reference, drop and line plots are the only parameter-driven plots here; getFirstPlots skips
     * them for the same reason.
     */
    private boolean isParmPlot(PlotComponent p) {
    	if (!(p instanceof ReferenceLineComponent) && !(p instanceof DropLineComponent) && !(p instanceof LineComponent))
    		return false;
    	return true;
    }

    // moves reference, drop and line plots to the other axis when their own axis has no plot
    public void adjustParmPlot() {
    	// An axis counts as empty when it has no first plot, and getFirstPlots ignores parameter
    	// plots, so a reference line on Y2 with no regular plot on Y2 moves to Y. A plot moves
    	// even when the other axis is empty too.
    	Overlay[] firstPlots = getFirstPlots();
    	for (int i=0; i<plots.size(); i++) {
    		PlotComponent p = (PlotComponent) plots.get(i);
    		if (isParmPlot(p)) {
    			if (p.getOverlay().getXAxis().equalsIgnoreCase("X") && firstPlots[0] == null)
    				p.setXAxis("X2");
    			else if (p.getOverlay().getXAxis().equalsIgnoreCase("X2") && firstPlots[1] == null)
    				p.setXAxis("X");
    			if (p.getOverlay().getYAxis().equalsIgnoreCase("Y") && firstPlots[2] == null)
    				p.setYAxis("Y2");
    			else if (p.getOverlay().getYAxis().equalsIgnoreCase("Y2") && firstPlots[3] == null)
    				p.setYAxis("Y");
    		}
    	}
    }

    public void fullUpdate() {
    	fullUpdate(false);
    }

    /**
     * build must come first because it can change which axes exist and are visible; the size,
     * validate and redraw steps then lay out and repaint against the new axes.
     */
    public void fullUpdate(boolean autoAxisType) {
    	build(autoAxisType);
    	forceResize();
    	invalidate();
    	validate();
    	redraw();
    }

    /*
     *  methods to implement OverlayContainerInterface
     */

    public OverlayInterface[] getAllOverlays() {
		// Returns the plot components themselves in plot order; the array is new but its elements
		// are the live plots.
		OverlayInterface oi[] = new OverlayInterface[getPlotCount()];
		for (int i=0; i<getPlotCount(); i++) {
			oi[i] = getPlot(i);
		}
		return oi;
    }

 	/**
 	 * Returns the first composite axis of that dimension, primary or not, unlike getAxis(dim,
 	 * primary), which matches the side as well.
 	 */
 	public VRectAxis getAxis(byte dim) {
		Object vax[] = getComposite().getAxes();
		for (int k=0; k<vax.length; k++) {
			VRectAxis vra = (VRectAxis) vax[k];
			if (vra.getDimension() == dim) return vra;
		}
		return null;
    }

 	/**
 	 * Matches the cached wrappers by identity. It returns null when no wrapper is cached for the
 	 * axis, so callers run getAllInternalAxes and look again.
 	 */
 	public AxisInterface getInternalAxis(VRectAxis vra) {
    	if (ixa  != null && ixa.getVRectAxis()  == vra) return ixa;
    	if (ixa2 != null && ixa2.getVRectAxis() == vra) return ixa2;
    	if (iya  != null && iya.getVRectAxis()  == vra) return iya;
    	if (iya2 != null && iya2.getVRectAxis() == vra) return iya2;
    	if (iza  != null && iza.getVRectAxis()  == vra) return iza;
    	return null;
    }

	/**
	 * Returns an empty array; axes are reached through getAllInternalAxes.
	 */
	public AxisInterface[] getAllAxes() {
		return new AxisInterface[0];
	}

    /**
     * With the composite's axes hidden, every cached wrapper is cleared and an empty array
     * returned. Otherwise wrappers survive while their axis stays visible, so references such as
     * selectedAxis stay valid across calls. In 2D the result holds the visible axes in the order
     * X, X2, Y, Y2; with X and Y visible it is [ixa, iya]. In 3D it always has three entries, X, Z
     * and Y, and X or Y may be null there.
     */
    public InternalAxis[] getAllInternalAxes() {
	    if (!getAxesVisible()) {
	    	iza  = null;
	    	iya2 = null;
	    	iya  = null;
	    	ixa2 = null;
	    	ixa  = null;
	    	return new InternalAxis[0];
    	}
   		int numAxes = 0;
    	if (getXAxis() != null && getXAxis().isVisible() ) {
    		if (ixa == null) ixa = new InternalAxis(getXAxis(), this);
    		numAxes++;
    	} else {
    		ixa = null;
    	}
    	if (getX2Axis() != null && getX2Axis().isVisible() ) {
    		if (ixa2 == null) ixa2 = new InternalAxis(getX2Axis(), this);
    		numAxes++;
    	} else {
    		ixa2 = null;
    	}
    	if (getYAxis() != null && getYAxis().isVisible() ) {
    		if (iya == null) iya = new InternalAxis(getYAxis(), this);
    		numAxes++;
    	} else {
    		iya = null;
    	}
    	if (getY2Axis() != null && getY2Axis().isVisible() ) {
    		if (iya2 == null) iya2 = new InternalAxis(getY2Axis(), this);
    		numAxes++;
    	} else {
    		iya2 = null;
    	}
    	InternalAxis[] axes;
    	if (isView3D()) {
    		if (iza == null) iza = new InternalAxis(getZAxis(), this);
    		axes = new InternalAxis[3];
    		axes[0] = ixa;
    		axes[1] = iza;
    		axes[2] = iya;
    	} else {
    		axes = new InternalAxis[numAxes];
    		int cnt = 0;
    		if (ixa  != null) axes[cnt++] = ixa;
    		if (ixa2 != null) axes[cnt++] = ixa2;
    		if (iya  != null) axes[cnt++] = iya;
    		if (iya2 != null) axes[cnt++] = iya2;
    	}
    	
    	return axes;
    }




    /**
     * Returns the live line style of the composite's grid lines for the axis when they exist.
     * Otherwise it returns a new default "GridLines" style, and changes to that object are not
     * kept anywhere.
     */
    public LineAttrs getGridStyle(VRectAxis axis) {
    	if (getComposite().getGridLines(axis) != null)
	    	return getComposite().getGridLines(axis).getLineStyle();
	    LineAttrs defaultLineStyle = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph,"",defaultLineStyle,"GridLines");
        return defaultLineStyle;
    }

    /* **************************************************
     * start of interface methods to implement AreaInterface
     * ************************************************** */

    public void setLineOn(boolean onOrOff) {
        // Changes the wall edge and writes wallDisplay from both the edge and fill flags, so the
        // syntax always reflects the pair.
        getComposite().getWall().setEdgeOn(onOrOff);
		updateAttr("wallDisplay", getAreaDisplayString(this));
        redraw();
    }

    /**
     * Maps the two flags to a wallDisplay value; for example line on and fill off gives "OUTLINE",
     * and both off gives "NONE".
     */
    public static String getAreaDisplayString(AreaInterface area) {
    	String value;
    	if( area.isLineOn() && area.isFillOn() ) {
            value = "OUTLINE FILL";
		}
		else if( area.isLineOn() && (! area.isFillOn()) ) {
            value = "OUTLINE";
		}
		else if( (! area.isLineOn()) && area.isFillOn() ) {
            value = "FILL";
		}
		else {
            value = "NONE";
		}
		return value;
    }

    public boolean isLineOn() {
        return getComposite().getWall().isEdgeOn();
    }

    public void setFillOn(boolean onOrOff) {
        getComposite().getWall().setFillOn(onOrOff);
		// Like setLineOn, the combined wallDisplay value is written; when fill is turned off the
		// back buffer is cleared before the redraw.
		updateAttr("wallDisplay", getAreaDisplayString(this));
		if (onOrOff == false)
			backbuffer = null;
        redraw();
    }

    public boolean isFillOn() {
        return getComposite().getWall().isFillOn();
    }

    public void setFillColor(Color color) {
        getComposite().getWall().getFillStyle().setColor(color);
		// The wall color is stored in the syntax as the string toSASColor produces.
		updateAttr("wallColor", StatGraphContext.toSASColor(color));
        redraw();
    }

    public Color getFillColor() {
        return getComposite().getWall().getFillStyle().getColor();
    }

    public int getFillTrans() {
        return 0;
    }

    public void setFillTrans(int trans) {
    }

    /**
     * The edge pattern, width and color setters change only the drawn wall edge and write no
     * syntax attribute.
     */
    public void setLinePattern(int patternName) {
        getComposite().getWall().getEdgeStyle().setLinePattern(patternName);
        redraw();
    }

    public int getLinePattern() {
        return getComposite().getWall().getEdgeStyle().getLinePattern();
    }

    public void setLineWidth(int thickness) {
        getComposite().getWall().getEdgeStyle().setWidth(thickness);
        redraw();
    }

    public int getLineWidth() {
        return getComposite().getWall().getEdgeStyle().getWidth();
    }

    public Color getLineColor() {
        return getComposite().getWall().getEdgeStyle().getColor();
    }

    public void setLineColor(Color color) {
        getComposite().getWall().getEdgeStyle().setColor(color);
        redraw();
    }

	/**
	 * Name of this cell's element, set from outside and returned by getElementName.
	 */
	String elemName;

    public Element getSyntaxElement() {return elem;}
    public void setSyntaxElement(Element elem) {this.elem = elem;}

	public String getElementName() {
		return elemName;
	}

	public void setElementName(String name) {
		elemName = name;
	}

    /**
     * selectable gates setSelected, the press handling after the superclass call, and the outline;
     * selected is what isOutline reports for the cell.
     */
    protected boolean selectable = true;
    protected boolean selected = false;

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean b) {
        selectable = b;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Does nothing when the cell is not selectable or the value does not change. Deselecting
     * clears the selected plot (with its event), the selected axis, commits any open label edit
     * and unselects every plot. Selecting only sets the flag.
     */
    public void setSelected(boolean b) {
    	if (! selectable) return;
        if (b==selected) return;
        selected = b;
        if (!selected) {
       		setSelectedPlot(null, true);
       		selectedAxis = null;
       		if (editor != null) endTextEditing();
       		unselectAllPlots();
    	}
    }

    /**
     * A 3D cell is one whose composite is a Simple3DOverlayComposite, which the constructor casts
     * to Simple2DOverlayComposite, so the 3D class is the subclass.
     */
    public boolean isView3D() {
        return getComposite() instanceof Simple3DOverlayComposite;
    }
    public boolean isSWBuffered() {return getBaseComponent().isSoftwareBuffered();}

    /**
     * Defaults to a 2D cell without a software buffer.
     */
    public OverlayComponent(StatGraphContext graph) {
       this (graph, true, false);
    }

    /**
     * Uses the software buffer only for a 3D cell.
     */
    public OverlayComponent(StatGraphContext graph, boolean view2D) {
        this(graph, view2D, !view2D);
    }

    /**
     * Style counters are reset before the wall styles are taken from the graph style, so the
     * defaults start from a fresh count. The wall is filled only in 2D. Its fill and edge both
     * come from the "WallFill" element and its axis line from "AxisLines". A 3D cell starts at
     * azimuth 54, inclination -20 and zoom 1, the same camera that build sets again, and all four
     * viewports are disabled.
     */
    public OverlayComponent(StatGraphContext graph, boolean view2D, boolean softBuffer) {
        super(view2D,softBuffer, true, false);
        this.graph = graph;
        graph.style.resetCounters();
        Object composite;
        if (view2D) {
            composite = new Simple2DOverlayComposite();
        } else {
            composite = new Simple3DOverlayComposite();
        }
        this.setComposite((Simple2DOverlayComposite) composite);
        Wall wall = new Wall(view2D);
        wall.setFillOn(view2D);            
        ((Simple2DOverlayComposite) composite).setWall(wall);
        GraphStyle.setDefaultFillStyle(graph,"",wall.getFillStyle(),"WallFill");
        GraphStyle.setDefaultLineStyle(graph,"",wall.getEdgeStyle(),"WallFill");
        GraphStyle.setDefaultLineStyle(graph,"",wall.getAxisLineStyle(),"AxisLines");
        if (!view2D) {
	        this.getBaseComponent().setAzimuth(54);
    	    this.getBaseComponent().setInclination(-20);
        	this.getBaseComponent().setZoom(1.0f);
        }

        setViewportEnabled(0, false);
        setViewportEnabled(1, false);
        setViewportEnabled(2, false);
        setViewportEnabled(3, false);
    }

    /**
     * The data area pad is 5 when visible and 0 otherwise.
     */
    public void setIMPadVisible(boolean b) {
    	OverlayLayout layout = (OverlayLayout) this.getLayout();
    	if (b)
    		layout.setDataAreaPad(5);
    	else
    		layout.setDataAreaPad(0);
    }

    /**
     * Only the first plot with a data model decides: if it has more than selectionThreshold rows,
     * picking is off even when later plots are small. For example a first data plot with 6000 rows
     * disables selection. Without any data model picking is on.
     */
    private boolean isSelectionEnabled() {
    	for (int i=0; i<plots.size(); i++) {
    		PlotComponent pc = (PlotComponent) plots.get(i);
    		if (pc.getDataModel() != null) {
    			if (pc.getDataModel().getRowCount() > selectionThreshold) return false;
    			return true;
    		}
    	}
    	return true;
	}

	/**
	 * Last mouse position. Drag deltas are measured from it, the start-of-drag edge test reuses
	 * it, and paint anchors the tooltip at it.
	 */
	int prevx, prevy;
	/**
	 * Records the press point and hides the tooltip. A scatter-plot matrix cell hands the press to
	 * its parent. Otherwise the plot under the mouse is picked when picking is on, and if there is
	 * none a visible axis under it is selected, noting whether the press hit its label. After the
	 * superclass handler, a selectable cell sets the cursor for bars, boxes and offset plots,
	 * marks itself selected, fires a cell event and selects the plot.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		prevx = e.getX();
		prevy = e.getY();
		displayDOT = false;
		if (graph.gdd.isSPM()) {
			((ScatterPlotMatrixComponent) getParent()).mousePressed(e);
			return;
		}
		selectedAxis = null;
        // getPlotAt also marks the plot it finds as selected.
        PlotComponent plot = isSelectionEnabled() ? getPlotAt(e.getX(), e.getY()) : null;
        if (plot == null) {
        	VRectAxis axis = getAxisAt(e.getX(),e.getY());
        	if (axis != null && axis.isVisible()) {
        		selectedAxis = (InternalAxis) getInternalAxis(axis);
        		if (selectedAxis == null) {
        			// A visible axis can lack a wrapper until the cache is rebuilt, so the lookup
        			// is repeated afterwards.
        			getAllInternalAxes();
        			selectedAxis = (InternalAxis) getInternalAxis(axis);
        		}
        		Rectangle rect = selectedAxis.getLabelArea();
        		if (rect.contains(e.getX(), e.getY())) {
	        		selectedAxis.onLabel = true;
	        		selectedAxis.labelArea = rect;
        		} else {
	        		selectedAxis.onLabel = false;
	        		selectedAxis.labelArea = null;
        		}
        	}
        }
        super.mousePressed(e);
        if (! selectable) return;
        if (plot instanceof BarComponent) {
        	BarComponent bar = (BarComponent) plot;
        	boolean vertical = bar.getOrientation() == BarComponent.VERTICAL;
        	// An edge shows a resize cursor across the bar. A grouped bar whose group display type
        	// is not 1 shows the default cursor and no tooltip, and mouseDragged leaves it to the
        	// superclass unless an edge is hit. Any other bar can be moved and shows the move
        	// cursor.
        	onEdge = isOnEdge(plot, bar.getOverlay(), vertical, e.getX(), e.getY());
        	if (onEdge != MIDDLE) {
        		if (vertical)
        			setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        		else
        			setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        		displayDOT = true;
        	} else if (bar.getGroupVar() != null && bar.getGroupDisplayType() != 1) {
        		setCursor(Cursor.getDefaultCursor());
        		displayDOT = false;
        	} else {
        		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        		displayDOT = true;
        	}
		// Clearing probe before the repaint keeps the probe display from covering the tooltip and
		// resize feedback.
		probe = null;
		repaint();
        }
        else if (plot instanceof BoxComponent) {
        	BoxComponent box = (BoxComponent) plot;
        	boolean vertical = box.getOrientation() == BoxComponent.VERTICAL;
        	// Same cursor rules as for bars, applied to box plots.
        	onEdge = isOnEdge(box, box.getOverlay(), vertical, e.getX(), e.getY());
        	if (onEdge != MIDDLE) {
        		setCursor(Cursor.getPredefinedCursor(vertical?Cursor.E_RESIZE_CURSOR:Cursor.N_RESIZE_CURSOR));
        		displayDOT = true;
        	} else if (box.getGroupVar() != null && box.getGroupDisplayType() != 1) {
        		setCursor(Cursor.getDefaultCursor());
        		displayDOT = false;
        	} else {
        		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        		displayDOT = true;
        	}
		probe = null;
		repaint();
        }
      	else {  // provide some visual hook here
     		// Any other plot shows the move cursor only when it carries a discrete offset that can
     		// be dragged.
     		if (plot != null && plot.hasDiscreteOffset()) {
        		plot.getOverlay();
        		displayDOT = true;
        		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		probe = null;
		repaint();
        	}
        }
        selected = true;
        // The event source must be a SelectableCellInterface, which holds when the press arrives
        // on this cell.
        fireCellEvent(new CellEvent((SelectableCellInterface) e.getSource()));
        setSelectedPlot(plot, true);
    }

    /**
     * An open label editor stays open when the click falls inside it or inside the area of the
     * axis being edited; any other click commits it first. A double click on a visible axis points
     * the shared action listener at that axis and starts editing when the click hits the axis
     * label.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
	requestFocus();
	prevx = e.getX();
	prevy = e.getY();
	displayDOT = false;
	int x = e.getX();
	int y = e.getY();
	if (editor != null) {
		Rectangle r1 = getAxisArea(curAxis.getAxisType());
		if (editor.getBounds().contains(x, y) || r1.contains(x, y)) {
			return;
		} else {
			endTextEditing();
		}
	}
	if (e.getClickCount() > 1) {
		VRectAxis axis = getAxisAt(x, y);
		if (axis != null && axis.isVisible()) {
			AxisInterface ai = getInternalAxis(axis);
			if (ai == null) {
				getAllInternalAxes();
				ai = getInternalAxis(axis);
			}
			if (aal == null) aal = new AxisActionListener(this, ai);
			else aal.setAxis(ai);
			curAxis = ai;
			Rectangle rect = ai.getLabelArea();
			if (rect.contains(x, y)) {
				startTextEditing(ai, rect);
			}
		}
	}
        super.mouseClicked(e);
    }

	/**
	 * True while the width or offset tooltip should be painted; mouse handlers set it, and
	 * mouseExited clears it and repaints so the tooltip disappears.
	 */
	boolean displayDOT = false;
    @Override
    public void mouseExited(MouseEvent e) {
	    if (displayDOT) {
	    	displayDOT = false;
	    	repaint();
    	}
        super.mouseExited(e);
    }

    /**
     * Reference and drop lines set their own move cursor even when they are not selected. For the
     * selected bar or box the cursor shows resize at an edge, move in the middle, or is left to
     * the superclass for grouped plots that cannot move. Other selected offset plots show the move
     * cursor, and everything else goes to the superclass.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
		prevx = e.getX();
		prevy = e.getY();
		displayDOT = false;
        PlotComponent plot = isSelectionEnabled() ? getPlotAt(e.getX(), e.getY()) : null;
        if (plot instanceof ReferenceLineComponent) {
        	((ReferenceLineComponent) plot).setMoveCursor();
        } else if (plot instanceof DropLineComponent) {
        	((DropLineComponent) plot).setMoveCursor(e.getPoint());
        }
        else if (selectedPlot != null && selectedPlot == plot) {
	        if (plot instanceof BarComponent) {
    	    	BarComponent bar = (BarComponent) plot;
				displayDOT = true;            
            	boolean vertical = bar.getOrientation() == BarComponent.VERTICAL;
        		onEdge = isOnEdge(bar, bar.getOverlay(), vertical, e.getX(), e.getY());
				if (onEdge != MIDDLE) {            
        			if (vertical)
        				setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        			else
        				setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            	} else if (bar.getGroupVar() != null && bar.getGroupDisplayType() != 1) {
            		super.mouseMoved(e);
					displayDOT = false;
            	} else { 
           			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				}
            	probe = null;
				repaint();
      		} 
	        else if (plot instanceof BoxComponent) {
				displayDOT = true;            
            	BoxComponent box = (BoxComponent) plot;
        		boolean vertical = box.getOrientation() == BoxComponent.VERTICAL;
        		onEdge = isOnEdge(box, box.getOverlay(), vertical, e.getX(), e.getY());
        		if (onEdge != MIDDLE) {
        			setCursor(Cursor.getPredefinedCursor(vertical?Cursor.E_RESIZE_CURSOR:Cursor.N_RESIZE_CURSOR));
            	} else if (box.getGroupVar() != null && box.getGroupDisplayType() != 1) {
            		super.mouseMoved(e);
					displayDOT = false;
            	} else { 
           			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				}
            	probe = null;
				repaint();
      		}
	        else {  // provide some visual hook here
    	 		if (plot != null && plot.hasDiscreteOffset()) {
        			displayDOT = true;            
        			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				probe = null;
				repaint();
        		} else {
        			super.mouseMoved(e);
				}
        	}
       } else {
     		super.mouseMoved(e);
        }
    }
    
    /**
     * Edge code of the current gesture, shared by the press, drag and release handlers and by
     * paint, which uses it to choose between the width and the offset tooltip.
     */
    int onEdge = 0;

    /**
     * Box plots with a discrete offset and a width above 0.05 are tested in data coordinates by
     * isBoxOnEdge. For other cases two 3x3 probes sit 3 pixels on each side of the pointer across
     * the plot. A probe that misses the plot means that side is outside: near a vertical bar's
     * right edge, the x+3 probe misses and the x-3 probe hits, giving RIGHT_BOTTOM. If both miss,
     * the plot is narrower than the probes, and two probes 10 pixels along the plot tell a thin
     * plot (ANY) from empty space (MIDDLE).
     */
    private int isOnEdge(PlotComponent pp, Overlay plot, boolean vertical, int x, int y) {
    	if (plot instanceof BoxOverlay) {
    		BoxOverlay box = (BoxOverlay) plot;
    		if (pp.hasDiscreteOffset()) {
    			if (box.getBoxWidth() > 0.05)
    				return isBoxOnEdge(box, vertical, x, y);
    		}
    	}
       	int newx = x;
       	int newy = y;
       	if (vertical)
       		newx += 3;
       	else
       		newy += 3;
       	Point p = new Point(newx, newy);
       	Dimension d = new Dimension(3, 3);
       	ProbeResult pr = getComposite().probe(p, d);
       	boolean rb = false;
     	if (pr == null || pr.getElement() != plot) {
    	    rb = true;
    	}
       	if (vertical)
       		p.x = newx - 6;
       	else
       		p.y = newy - 6;
       	pr = getComposite().probe(p, d);
    	boolean lt = false;
      	if (pr == null || pr.getElement() != plot) {
    	    lt = true;
    	}        	
      	if (rb && lt) {
       		if (vertical) {
       			p = new Point(x, y+10);
       			pr = getComposite().probe(p, d);
    			if (pr != null && pr.getElement() == plot) {
    				p = new Point(x, y-10);
    				pr = getComposite().probe(p, d);
    	    		if (pr != null && pr.getElement() == plot) {
    	    			return ANY;
    	    		}
    	    		return MIDDLE;
    			} else
    				return MIDDLE;
      		} else {
       			p = new Point(x+10, y);
       			pr = getComposite().probe(p, d);
    			if (pr != null && pr.getElement() == plot) {
    				p = new Point(x-10, y);
    				pr = getComposite().probe(p, d);
    	    		if (pr != null && pr.getElement() == plot) {
    	    			return ANY;
    	    		}
    	    		return MIDDLE;
    			} else
    				return MIDDLE;
      		}     		
       	}    		
       	if (rb) {
      		return RIGHT_BOTTOM;
      	}    		
      	if (lt) {
          	return LEFT_TOP;
      	}        	
       	return MIDDLE;
    }



    // Compares the data offsets at two nearby points with the half box width to find an edge.
    private int isBoxOnEdge(BoxOverlay box, boolean vertical, int x, int y) {
        // Samples two points 7 pixels apart diagonally, at (x+4, y+4) and (x-3, y-3) relative to
        // the enclosing graph panel, converts each to data offsets through update, and subtracts
        // the box's discrete offset so both are measured from the box center. On a vertical box,
        // an edge lies between the samples when they sit on either side of plus or minus half the
        // box width: with width 0.4 (bw 0.2), x1 = 0.21 and x2 = 0.18 give RIGHT_BOTTOM.
        // Horizontal boxes compare y the same way, with the top edge reported as LEFT_TOP.
        Point p = _getOrigin((Component) this);
        p.x += x+4;
        p.y += y+4;
        PointAndSpace pas = new PointAndSpace(null,
                                              null,
                                              8, 8,
                                              !box.getXAxis().equalsIgnoreCase("x2"),
                                              !box.getYAxis().equalsIgnoreCase("y2"));

        update(pas, StatGraph.dataDPIScaleFactor, p);
        double doff = box.getDiscreteOffset();
        double x1 = pas.xOffset - doff;
        double y1 = pas.yOffset - doff;
        p.x -= 7;
        p.y -= 7;
        update(pas, StatGraph.dataDPIScaleFactor, p);
        double x2 = pas.xOffset - doff;
        double y2 = pas.yOffset - doff;
        double bw = box.getBoxWidth()/2.0;
        if (vertical) {
            if (x1 > bw && x2 < bw)
                return RIGHT_BOTTOM;
            else if (x2 < -bw && x1 > -bw)
                return LEFT_TOP;
            else
                return MIDDLE;
        } else {
            if (y2 > bw && y1 < bw)
                return LEFT_TOP;
            else if (y1 < -bw && y2 > -bw)
                return RIGHT_BOTTOM;
            else
                return MIDDLE;
        }
    }

    /**
     * Adds the component's location to each ancestor's location up to and including the first
     * BaseStatGraphPanel. A component with no parent gives (0, 0).
     */
    private Point _getOrigin(Component c) {
        Container parent = c.getParent();
        if (parent == null)
            return new Point();
        Point org = c.getLocation();
        while (parent != null) {
            org.x += parent.getX();
            org.y += parent.getY();
            if (parent instanceof BaseStatGraphPanel)
                break;
            parent = parent.getParent();
        }
        return org;

    }

    /**
     * True between gestures. A bar, box or offset drag sets it to false when its first step starts
     * the move and takes an undo mark, so that mark is taken once per drag; mouseReleased sets it
     * back to true.
     */
    boolean mouseReleased = true;

    /**
     * The insets are removed only for the reference and drop line moves, which take the position.
     * Bars, boxes and offset plots use pixel deltas from prevx and prevy, with y deltas flipped so
     * that upward motion is positive in the middle case.
     */
    public void mouseDragged(MouseEvent e) {
        Insets si = getSurroundingInsets();
        int currentx = e.getX() - (getInsets().left + si.left);
        int currenty = e.getY() - (getInsets().top + si.top);
        Point p = new Point(currentx, currenty);

        if (selectedPlot instanceof ReferenceLineComponent) {
            if (mouseReleased)
                graph.designer.markCurrentState();
            ((ReferenceLineComponent) selectedPlot).moveTo(p);
        } else if (selectedPlot instanceof DropLineComponent) {
            if (mouseReleased)
                graph.designer.markCurrentState();
            ((DropLineComponent) selectedPlot).moveTo(p);
        } else if (mouseReleased == false || displayDOT == true) {
            if (selectedPlot instanceof BarComponent) {
                BarComponent bar = (BarComponent) selectedPlot;
                if (mouseReleased) {
                    boolean vertical = bar.getOrientation() == BarComponent.VERTICAL;
                    // At the start of a drag the edge is measured again at the press point. A move
                    // starts for an ungrouped bar, for group display type 1, or at an edge; a
                    // grouped bar dragged from its middle is left to the superclass.
                    onEdge = isOnEdge(bar, selectedPlot.getOverlay(), vertical, prevx, prevy);
                    if (bar.getGroupVar() == null || bar.getGroupDisplayType() == 1 || onEdge != MIDDLE) {
                        graph.designer.markCurrentState();
                        bar.resetMove();
                        mouseReleased = false;
                    }
                }
                // For a thin bar the drag direction picks the edge: a vertical bar dragged to the
                // right becomes RIGHT_BOTTOM. With no motion along that axis it stays ANY and
                // nothing happens for this event.
                if (onEdge == ANY) {
                    if (bar.getOrientation() == BarComponent.VERTICAL) {
                        if (e.getX() - prevx > 0)
                            onEdge = RIGHT_BOTTOM;
                        else if (e.getX() - prevx < 0)
                            onEdge = LEFT_TOP;
                    } else {
                        if (e.getY() - prevy > 0)
                            onEdge = RIGHT_BOTTOM;
                        else if (e.getY() - prevy < 0)
                            onEdge = LEFT_TOP;
                    }
                }
                if (onEdge == MIDDLE && mouseReleased == false) {
                    bar.moveBar(false, e.getX() - prevx, prevy - e.getY());
                } else if (onEdge == LEFT_TOP) {
                    // Dragging the left or top edge reverses the delta, so moving it outward makes
                    // the bar wider.
                    bar.moveBar(true, prevx - e.getX(), prevy - e.getY());
                } else if (onEdge == RIGHT_BOTTOM) {
                    bar.moveBar(true, e.getX() - prevx, e.getY() - prevy);
                } else if (onEdge != ANY)
                    super.mouseDragged(e);

            } else if (selectedPlot instanceof BoxComponent) {
                BoxComponent bar = (BoxComponent) selectedPlot;
                if (mouseReleased) {
                    boolean vertical = bar.getOrientation() == BoxComponent.VERTICAL;
                    onEdge = isOnEdge(bar, selectedPlot.getOverlay(), bar.getOrientation() == BoxComponent.VERTICAL, prevx, prevy);
                    // Boxes follow the bar rules, except that only the OVERLAY group type moves
                    // from the middle, and an unresolved ANY is passed to the superclass.
                    if (bar.getGroupVar() == null || bar.getGroupDisplayType() == BoxOverlay.OVERLAY || onEdge != MIDDLE) {
                        graph.designer.markCurrentState();
                        bar.resetMove();
                        mouseReleased = false;
                    }
                }
                if (onEdge == ANY) {
                    if (bar.getOrientation() == BoxComponent.VERTICAL) {
                        if (e.getX() - prevx > 0)
                            onEdge = RIGHT_BOTTOM;
                        else if (e.getX() - prevx < 0)
                            onEdge = LEFT_TOP;
                    } else {
                        if (e.getY() - prevy > 0)
                            onEdge = RIGHT_BOTTOM;
                        else if (e.getY() - prevy < 0)
                            onEdge = LEFT_TOP;
                    }
                }
                if (onEdge == MIDDLE && mouseReleased == false) {
                    bar.moveBox(false, e.getX() - prevx, prevy - e.getY());
                } else if (onEdge == LEFT_TOP) {
                    bar.moveBox(true, prevx - e.getX(), prevy - e.getY());
                } else if (onEdge == RIGHT_BOTTOM) {
                    bar.moveBox(true, e.getX() - prevx, e.getY() - prevy);
                } else
                    super.mouseDragged(e);
            } else if (selectedPlot != null && selectedPlot.hasDiscreteOffset()) {
                if (selectedPlot instanceof ScatterComponent) {
                    ScatterComponent scatter = (ScatterComponent) selectedPlot;
                    if (mouseReleased) {
                        graph.designer.markCurrentState();
                        scatter.resetMove();
                        mouseReleased = false;
                    }
                    scatter.moveDiscreteOffset(e.getX() - prevx, prevy - e.getY());
                } else if (selectedPlot instanceof NeedleComponent) {
                    NeedleComponent scatter = (NeedleComponent) selectedPlot;
                    if (mouseReleased) {
                        // Needle, step and series plots start moving only after at least 3 pixels
                        // of travel. prevx and prevy are not updated on the early return, so the
                        // distance is measured from the press point; a scatter starts at once.
                        if (Math.abs(e.getX() - prevx) < 3 && Math.abs(e.getY() - prevy) < 3) {
                            return;
                        }
                        graph.designer.markCurrentState();
                        scatter.resetMove();
                        mouseReleased = false;
                    }
                    scatter.moveDiscreteOffset(e.getX() - prevx, prevy - e.getY());
                } else if (selectedPlot instanceof StepComponent) {
                    StepComponent scatter = (StepComponent) selectedPlot;
                    if (mouseReleased) {
                        if (Math.abs(e.getX() - prevx) < 3 && Math.abs(e.getY() - prevy) < 3) {
                            return;
                        }
                        graph.designer.markCurrentState();
                        scatter.resetMove();
                        mouseReleased = false;
                    }
                    scatter.moveDiscreteOffset(e.getX() - prevx, prevy - e.getY());

                } else if (selectedPlot instanceof SeriesComponent) {
                    SeriesComponent scatter = (SeriesComponent) selectedPlot;
                    if (mouseReleased) {
                        if (Math.abs(e.getX() - prevx) < 3 && Math.abs(e.getY() - prevy) < 3) {
                            return;
                        }
                        graph.designer.markCurrentState();
                        scatter.resetMove();
                        mouseReleased = false;
                    }
                    scatter.moveDiscreteOffset(e.getX() - prevx, prevy - e.getY());

                }
            } else
                super.mouseDragged(e);
        } else
            super.mouseDragged(e);
        // The delta origin advances on every handled event, so each move call gets only the change
        // since the previous event.
        prevx = e.getX();
        prevy = e.getY();
        displayDOT = false;
    }

    /**
     * Shows the popup menu on a popup trigger, otherwise defers to the superclass.
     */
    protected void performMousePressed(MouseEvent e) {
        // A platform popup trigger opens the cell's context menu instead of the normal press
        // handling.
        if (SGDesigner.isPopupTrigger(e)) {
            bringUpPopupMenu(e);
        } else
            super.performMousePressed(e);
    }

    /**
     * After the superclass handler, the gesture ends: mouseReleased goes back to true and the
     * designer's discardUpdates(false) is called, as the property dialogs do on OK. For a bar or
     * box still under the pointer the cursor is set from the edge at the release point, and dirty
     * plus displayDOT keep the tooltip visible after the repaint.
     */
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        dirty = false;
        displayDOT = false;
        mouseReleased = true;
        if (selectedPlot instanceof ReferenceLineComponent) {
            graph.designer.discardUpdates(false);
            ((ReferenceLineComponent) selectedPlot).resetLabel();
        } else if (selectedPlot instanceof DropLineComponent) {
            graph.designer.discardUpdates(false);
            ((DropLineComponent) selectedPlot).resetLabel();
        } else if (selectedPlot instanceof BarComponent) {
            graph.designer.discardUpdates(false);
            PlotComponent plot = getPlotAt(e.getX(), e.getY());
            if (plot == selectedPlot) {
                Overlay overlay = plot.getOverlay();
                BarComponent bar = (BarComponent) plot;
                boolean vertical = bar.getOrientation() == BarComponent.VERTICAL;
                onEdge = isOnEdge(bar, overlay, vertical, e.getX(), e.getY());
                if (onEdge != MIDDLE) {
                    if (vertical) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                    } else {
                        setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                    }
                } else if (bar.hasDiscreteOffset())
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
            dirty = true;
            displayDOT = true;
            probe = null;
            repaint();
        } else if (selectedPlot instanceof BoxComponent) {
            graph.designer.discardUpdates(false);
            PlotComponent plot = getPlotAt(e.getX(), e.getY());
            if (plot == selectedPlot) {
                Overlay overlay = plot.getOverlay();
                BoxComponent box = (BoxComponent) plot;
                boolean vertical = box.getOrientation() == BoxComponent.VERTICAL;
                onEdge = isOnEdge(plot, overlay, vertical, e.getX(), e.getY());
                if (onEdge != MIDDLE) {
                    setCursor(Cursor.getPredefinedCursor(vertical ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
                } else if (box.hasDiscreteOffset())
                    setCursor(Cursor.getPredefinedCursor((Cursor.MOVE_CURSOR)));
            }
            dirty = true;
            displayDOT = true;
            probe = null;
            repaint();
        } else if (selectedPlot != null && selectedPlot.hasDiscreteOffset()) {
            graph.designer.discardUpdates(false);
            PlotComponent plot = getPlotAt(e.getX(), e.getY());
            if (plot == selectedPlot) {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
            displayDOT = true;
            dirty = true;
            probe = null;
            repaint();
        }
        prevx = e.getX();
        prevy = e.getY();
    }

    /**
     * The cell outline is drawn only when the cell is selected with neither a plot nor an axis
     * selected, and the global outline option is on.
     */
    boolean isOutline() {
        return selectable && selected &&
                selectedPlot == null && 
                selectedAxis == null &&
               (PlotComponent.outlineActiveCell);
    }

    /**
     * Getter for property selectedPlot.
     *
     * @return Value of property selectedPlot.
     */
    public PlotComponent getSelectedPlot() {
        // Returns the selected plot, or null.
        return selectedPlot;
    }

    /**
     * Setter for property selectedPlot.
     *
     * @param selected New value of property selectedPlot.
     */
    public void setSelectedPlot(PlotComponent selected, boolean cellSelection) {
        // When the call leaves the requested plot selected and cellSelection is set,
        // "_plot_selected_" is fired again, so a real change fires twice (once inside
        // setSelectedPlot) and a repeated selection fires once.
        setSelectedPlot(selected);
        if (selected == selectedPlot && cellSelection && elem != null) {
            fireAttrEvent(new AttrEvent(this, elem, "_plot_selected_", 2));
        }
    }

    /**
     * Ignored when picking is off or the plot is already selected. Every other plot gets a faded
     * transparency of 0.8 + 0.2 * its own value (0 becomes 0.8, 0.5 becomes 0.9) while a plot is
     * selected, and its own value when selection is cleared. Style counters are reset before each
     * setEncoders call, and each overlay is reconnected so the new transparency is drawn.
     */
    public void setSelectedPlot(PlotComponent selected) {        
        if (!isSelectionEnabled())
            return;
        if (selected == selectedPlot)
            return;
        selectedPlot = selected;
        for (int i = 0; i < getPlotCount(); i++) {
            PlotComponent plot = getPlot(i);
            if (plot != selected) {
                double dt = plot.getDataTransparency();
                dt = (selected == null ? dt : 0.8 + 0.2 * dt);
                plot.overlay.setDataTransparency(dt);
                graph.style.resetCounters();
                plot.setEncoders();
                plot.getOverlay().reconnect();
            }
        }
        if (selected != null) {
            selected.overlay.setDataTransparency(selected.getDataTransparency());
            graph.style.resetCounters();
            selected.setEncoders();
            selected.getOverlay().reconnect();
        }
        probe = null;
        dirty = true;
        repaint();
        if (elem != null) {
            fireAttrEvent(new AttrEvent(this, elem, "_plot_selected_", 2));
        }
    }

    /**
     * A negative index selects nothing, and an index past the end also gives null through getPlot.
     */
    public void setSelectedPlot(int index) {
        PlotComponent plot = index >=0 ? getPlot(index): null;
        if (plot != null)
            plot.setSelected(true);
        setSelectedPlot(plot);
    }

    /**
     * Returns -1 when no plot is selected.
     */
    public int getSelectedPlotIndex() {
        if (selectedPlot == null)
            return -1;
        return getPlotIndex(selectedPlot);
    }

    /**
     * A solid black rectangle with white 4-on, 4-off dashes on top gives an alternating outline
     * that shows on both light and dark backgrounds.
     */
    public static void drawSelectionBox(Graphics2D g, Rectangle box) {
        // Set up a black stroke of width 1.
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1.0f));
        // Draw the box in solid black.
        g.drawRect(box.x, box.y, box.width, box.height);
        // Set up a white, dashed stroke of width 1.
        g.setColor(Color.white);
        float dash[] = {4f, 4f};
        BasicStroke outlineStroke = new BasicStroke(1f,
                                                    BasicStroke.CAP_BUTT,
                                                    BasicStroke.JOIN_MITER,
                                                    10f,
                                                    dash,
                                                    0f);
        g.setStroke(outlineStroke);
        // Draw the same box again with white dashes over the black one.
        g.drawRect(box.x, box.y, box.width, box.height);
    }

    /**
     * Same drawing as the Rectangle overload, taking the box as separate values.
     */
    public static void drawSelectionBox(Graphics2D g, int x, int y, int width, int height) {
        // Set up a black stroke of width 1.
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1.0f));
        // Draw the box in solid black.
        g.drawRect(x, y, width, height);
        // Set up a white, dashed stroke of width 1.
        g.setColor(Color.white);
        float dash[] = {4f, 4f};
        BasicStroke outlineStroke = new BasicStroke(1f,
                                                    BasicStroke.CAP_BUTT,
                                                    BasicStroke.JOIN_MITER,
                                                    10f,
                                                    dash,
                                                    0f);
        g.setStroke(outlineStroke);
        // Draw the same box again with white dashes over the black one.
        g.drawRect(x, y, width, height);
    }

    /**
     * Skips the superclass call when nothing is dirty and the bounds are unchanged, so repeated
     * layout passes do not resize the composite.
     */
    public void setBounds(int x, int y, int w, int h) {
        Rectangle old = getBounds();
        if (dirty == false && x == old.x && y == old.y && w == old.width && h == old.height) {
            return;
        }
        super.setBounds(x, y, w, h);
    }

    /**
     * Paints the container, then the selection outline of the cell, axis or plot,
     * and a tooltip with the width or discrete offset while a plot is moved.
     */
    public void paint(Graphics g) {
        // Paints the container, any computed overlays not connected to the composite, and then the
        // selection feedback. A cell holding an InsertLabel is marked dirty on every paint, and an
        // empty cell loses its wall fill and edge. A selected axis gets a box around its label or
        // axis area; a selected plot gets a box around the outer region plus, during or after a
        // move, a tooltip with the bar or box width at an edge or else the discrete offset.
        if (dirty == false) {
            int compCount = getCompCount();
            for (int i = 0; i < compCount; i++) {
                if (getComp(i) instanceof InsertLabel) {
                    setDirty();
                    break;
                }
            }
        }
        if (plots.size() == 0 && getBaseComponent() != null) {
            getComposite().getWall().setFillOn(false);
            getComposite().getWall().setEdgeOn(false);
        }
        // The open label editor is marked completely dirty so that it is repainted over the
        // freshly painted cell.
        if (editor != null) {
            if (RepaintManager.currentManager(editor).isCompletelyDirty(editor) == false)
                RepaintManager.currentManager(editor).markCompletelyDirty(editor);
        }
        super.paint2(g);
        for (int i = 0; i < plots.size(); i++) {
            PlotComponent plot = (PlotComponent) plots.get(i);
            Overlay overlay = plot.getOverlay();
            if (overlay.isConnected() == false && overlay.isComputedOverlay())
                overlay.draw(null);
        }

        if (isOutline() && editor == null && !graph.gdd.isSPM()) {
            Util.drawSelectionBorder((Graphics2D) g, 1f, getWidth(), getHeight());
        }
        if (selectedAxis != null && editor == null) {
            if (selectedAxis.onLabel && selectedAxis.labelArea != null) {
                drawSelectionBox((Graphics2D) g, selectedAxis.labelArea.x - 1, selectedAxis.labelArea.y - 1, selectedAxis.labelArea.width + 1, selectedAxis.labelArea.height + 1);
            } else {
                VRectAxis ra = selectedAxis.getVRectAxis();
                int type = -1;
                // Maps the axis to the area index used by getAxisArea: 0 X, 1 X2, 2 Y, 3 Y2.
                if (ra.getDimension() == 1) {
                    type = ra.getPrimary() ? 0 : 1;
                } else {
                    type = ra.getPrimary() ? 2 : 3;
                }
                Rectangle rect = getAxisArea(type);
                drawSelectionBox((Graphics2D) g, rect.x, rect.y, rect.width - 1, rect.height - 1);
            }
        } else if (selectedPlot != null && selectedPlot.isSelected()) {
            Insets si = getSurroundingInsets();
            Rectangle rect = getComposite().getOuterRegion();
            drawSelectionBox((Graphics2D) g, rect.x + (getInsets().left + si.left), rect.y + (getInsets().top + si.top), rect.width, rect.height);
            if ((onEdge != MIDDLE || selectedPlot.hasDiscreteOffset()) && (displayDOT == true || mouseReleased == false) ) {
                String msg;
                if (selectedPlot instanceof BarComponent) {
                    if (onEdge != MIDDLE) {
                        double value = ((BarComponent) selectedPlot).getBarWidth();
                        // Rounds to three decimals; 0.12345 becomes 123.45, rounds to 123, and is
                        // shown as 0.123.
                        value = ((int) Math.round(value * 1000)) / 1000d;
                        msg = Message.format(RB.getStringResource("BarWidth.fmt.txt"),
                                             Double.toString(value));
                    } else {
                        double value = ((BarComponent) selectedPlot).getDiscreteOffset();
                        value = ((int) Math.round(value * 1000)) / 1000d;
                        msg = Message.format(RB.getStringResource("DiscreteOffset.fmt.txt"),
                                             Double.toString(value));
                    }
                } else if (selectedPlot instanceof BoxComponent) {
                    if (onEdge != MIDDLE) {
                        double value = ((BoxComponent) selectedPlot).getBoxWidth();
                        value = ((int) Math.round(value * 1000)) / 1000d;
                        msg = Message.format(RB.getStringResource("BoxWidth.fmt.txt"),
                                             Double.toString(value));
                    } else {
                        double value = ((BoxComponent) selectedPlot).getDiscreteOffset();
                        value = ((int) Math.round(value * 1000)) / 1000d;
                        msg = Message.format(RB.getStringResource("DiscreteOffset.fmt.txt"),
                                             Double.toString(value));
                    }
                } else {
                    double value = selectedPlot.getDiscreteOffset();
                    value = ((int) Math.round(value * 1000)) / 1000d;
                    msg = Message.format(RB.getStringResource("DiscreteOffset.fmt.txt"),
                                         Double.toString(value));
                }
                AttributedString at = new AttributedString(msg);
                JToolTip toolTip = new JToolTip();
                at.addAttribute(TextAttribute.FOREGROUND, toolTip.getForeground());
                FontManager.getDefaultFont();
                at.addAttribute(TextAttribute.FONT, toolTip.getFont());
                LineBreakMeasurer lbm = new LineBreakMeasurer(at.getIterator(), ((Graphics2D) g).getFontRenderContext());
                TextLayout tl = lbm.nextLayout(1000);
                Rectangle r = tl.getBounds().getBounds();
                Rectangle b = getBounds();
                int xo = prevx;
                int yo = prevy;
                // The tooltip is shifted left when it would overflow the right edge: with a cell
                // width of 200, text width 60 and xo 180, 248 is over 200, so xo becomes 132. It
                // drops below the pointer when it would rise above the top.
                if (xo + r.x + r.width + 8 > b.width)
                    xo = Math.max(0, b.width - r.width - 8);
                if (yo + r.y - 2 * r.height - 4 < 0)
                    yo = Math.min(yo + 2 * r.height, b.height);

                g.setColor(toolTip.getBackground());
                g.fillRect(xo - 4 + r.x, yo - 4 - r.height + r.y, r.width + 8, r.height + 8);
                g.drawString(at.getIterator(), xo, yo - r.height);
                g.setColor(toolTip.getForeground());
                ((Graphics2D) g).setStroke(new BasicStroke());
                g.drawRect(xo - 5 + r.x, yo - 5 - r.height + r.y, r.width + 8, r.height + 8);
            }

        }
    }

    /**
     * Counts plots assigned to one axis; dim 1 compares the x assignment with x or x2, and any
     * other dim compares the y assignment with y or y2.
     */
    public int getPlotCount(byte dim, boolean primary) {
        int count = 0;
        for (int i = 0; i < getPlotCount(); i++) {
            Overlay o = getPlot(i).getOverlay();
            if (dim == 1) {
                if (primary && o.getXAxis().equalsIgnoreCase("x"))            
                    count++;
                else if(!primary && o.getXAxis().equalsIgnoreCase("x2"))
                    count++;
            } else {
                if (primary && o.getYAxis().equalsIgnoreCase("y"))
                    count++;
                else if (!primary && o.getYAxis().equalsIgnoreCase("y2"))
                    count++;
            }
        }
        return count;
    }

    public int getPlotCount() {
        return plots.size();
    }

    /**
     * Ignored when the plot's 2D or 3D view differs from this cell's. The plot's overlays are
     * removed from its own composite before its overlay takes the slot at index in this composite.
     */
    public void setPlot(PlotComponent plot, int index) {
        if (getBaseComponent().isView2D() != plot.getBaseComponent().isView2D()) return;
        plots.set(index, plot);
        plot.setOverlayContainer(this);
        plot.getComposite().removeAllOverlays();
        getComposite().setOverlay(plot.getOverlay(), index);


    }


	
	/**
	 * Appends the plot to the list and its overlay to the composite together, after the same 2D or
	 * 3D check as setPlot.
	 */
	public void addPlot(PlotComponent plot) {
		if(getBaseComponent().isView2D()!=plot.getBaseComponent().isView2D()){
			return;
		}
		plots.add(plot);
		plot.setOverlayContainer(this);
		plot.getComposite().removeAllOverlays();
		getComposite().addOverlay(plot.getOverlay());
	}
	
	/**
	 * Inserts at index in both the list and the composite so their indices stay matched.
	 */
	public void addPlot(PlotComponent plot, int index) {
		if(getBaseComponent().isView2D()!=plot.getBaseComponent().isView2D()){
			return;
		}
		plots.add(index,plot);
		plot.setOverlayContainer(this);
		plot.getComposite().removeAllOverlays();
		getComposite().addOverlay(plot.getOverlay(), index);
	}
	
	/**
	 * Child discrete legends are collected first and then removed, so removing them does not shift
	 * the indices of the scan. Each plot is then run through removePlotFromLegends, which does a
	 * full update and a template refresh per plot.
	 */
	public void removeAllPlotsFromLegends() {
		ArrayList l = new ArrayList();
		for(int i=0;i<getComponentCount();i++) {
			if(getComponent(i) instanceof DiscreteLegendComponent) {
				l.add(getComponent(i));
			}
		}
		for(int i=0;i<l.size();i++) {
			DiscreteLegendComponent c = (DiscreteLegendComponent)l.get(i);
			removeLegend(c);
			getSyntaxElement().removeChild(((GTLElementInterface)c).getSyntaxElement());
		}
		for(int i=0;i<plots.size();i++) {
			PlotComponent p = (PlotComponent)plots.get(i);
			removePlotFromLegends(p);
		}
	}
	
	/**
	 * Only entries that report isInside are removed, from the container and from the syntax
	 * element when there is one.
	 */
	public void removeAllTextEntry() {
		ArrayList l2 = new ArrayList();
		for(int i=0;i<getComponentCount();i++) {
            Component c = getComponent(i);
			if(c instanceof EntryComponent && ((EntryComponent)c).isInside()) l2.add(c);
		}
		for(int i=0;i<l2.size();i++) {
            EntryComponent c = (EntryComponent)l2.get(i);
			remove(c);
			if(elem!=null) elem.removeChild(c.getSyntaxElement());
		}
	}
	
	/**
	 * Detaches and removes every plot, drops all axes, removes the axis options from the syntax
	 * (clearing the discrete flags) and clears the selection.
	 */
	public void removeAllPlots() {
		for(int i=0;i<plots.size();i++) {
			PlotComponent plot = (PlotComponent)plots.get(i);
			getComposite().removeOverlay(plot.getOverlay());
			plot.setOverlayContainer(null);
			plot.removeFromGDF();
		}
		plots.clear();
		getComposite().removeAllAxes();
		removeAxisOptions();
		selectedPlot = null;
	}
	
	/**
	 * Same as removeAllPlots, except that overlays are removed with the given disconnect flag and
	 * the syntax axis options and discrete flags are kept.
	 */
	public void removeAllPlots(boolean disconnect) {
		for(int i=0;i<plots.size();i++) {
			PlotComponent plot = (PlotComponent)plots.get(i);
			getComposite().removeOverlay(plot.getOverlay(),disconnect);
			plot.setOverlayContainer(null);
			plot.removeFromGDF();
		}
		plots.clear();
		getComposite().removeAllAxes();
		selectedPlot = null;
	}
	
	/**
	 * A panel plot keeps its shared axis options on the parent TrellisComponent's element, an
	 * ordinary cell on its own element. All four discreteAxes flags are cleared at the end.
	 */
	public void removeAxisOptions() {
		if(graph.gdd.isPanelPlot()){
			Element panelElem = ((TrellisComponent)getParent()).getSyntaxElement();
			Element e = StatGraph.getOptionAttrsElement(panelElem,"ColumnAxisOpts");
			if(e!=null) {
				panelElem.removeChild(e);
			}

			e = StatGraph.getOptionAttrsElement(panelElem,"Column2AxisOpts");
			if(e!=null) {
				panelElem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(panelElem,"RowAxisOpts");
			if(e!=null) {
				panelElem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(panelElem,"Row2AxisOpts");
			if(e!=null) {
				panelElem.removeChild(e);
			}
		}else{
			Element e = StatGraph.getOptionAttrsElement(elem,"XAxisOpts");
			if(e!=null) {
				elem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(elem,"X2AxisOpts");
			if(e!=null) {
				elem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(elem,"YAxisOpts");
			if(e!=null) {
				elem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(elem,"Y2AxisOpts");
			if(e!=null) {
				elem.removeChild(e);
			}
		}
		for(int i=0;i<discreteAxes.length;i++) {
			discreteAxes[i] = false;
		}
	}
	
	/**
	 * Returns list of plots that could be affected by changes to the data
	 * assignments to a plot.
	 */
	public ArrayList getDependentPlots(PlotComponent plot) {
		// A plot counts as dependent when it has the same x, y and analysis attribute values,
		// compared only over the roles the given plot supports; if none of those three is
		// supported, every other plot matches. Plots whose data assignment changed are skipped
		// unless they have a model plot. A linked graph gives an empty list, and a missing element
		// or role list gives null. For a computed plot other than a histogram, the first match
		// becomes its model plot and an empty list is returned. Example: a regression sharing
		// x="height" and y="weight" with a scatter is dependent on it.
		Element pe = plot.getSyntaxElement();
		if(pe==null) {
			return null;
		}
		String[] roles = plot.getSupportedRoles();
		if(roles==null) return null;
		ArrayList dep = new ArrayList();
		if(graph.gdd.isLinked()){
			return dep; //link graphs essentially contain independent plots.
		}
		for(int i=0;i<plots.size();i++) {
			PlotComponent np = (PlotComponent)plots.get(i);
			if(np==plot) continue;
			if(np.isDataAssignmentChanged() && np.getModelPlot()==null) continue;
			Element ne = np.getSyntaxElement();
			if(ne==null) continue;
			boolean sameDyn = true;
			for(int r=0;r<roles.length;r++) {
				String roleName = roles[r];
				if(roleName.equals("x") 
                        ||
				   roleName.equals("y") 
                   ||
				   roleName.equals("analysis")) {
					String dyn = pe.getAttribute(roleName);
					String ndyn = ne.getAttribute(roleName);
					if(!dyn.equals(ndyn)) {
						sameDyn = false;
						break;
					}
                }
			}
			if(sameDyn) {
				if(PlotComponent.isComputedPlot(plot)&&!(plot instanceof HistogramComponent)) {//a computed plot takes the matching plot as its model plot.
					plot.setModelPlot(np);
					return dep;
				}
				dep.add(np);
			}
		}
		return dep;
	}
	
    /**
     * Removes the plot, disconnects its overlay and removes it from the graph definition,
     * refreshing the template code.
     */
    public void removePlot(PlotComponent plot) {
		removePlot(plot,true,true);
	}
	
	public void removePlot(PlotComponent plot,boolean disconnect) {
		removePlot(plot,disconnect,true);
	}
	
	/**
	 * Removal from the graph definition and the template refresh run only when removeFromGDF is
	 * set; the plot and its overlay are always detached.
	 */
	public void removePlot(PlotComponent plot,boolean disconnect,boolean removeFromGDF){
		plots.remove(plot);
		plot.setOverlayContainer(null);
		getComposite().removeOverlay(plot.getOverlay(),disconnect);
		if(removeFromGDF){
			plot.removeFromGDF();
			graph.designer.updateTemplateCode();
		}
	}
	
	/**
	 * Index-based removal always removes the plot from the graph definition but does not refresh
	 * the template code.
	 */
	public void removePlot(int index,boolean disconnect) {
		PlotComponent plot = (PlotComponent)plots.remove(index);
		plot.setOverlayContainer(null);
		getComposite().removeOverlay(index,disconnect);
		plot.removeFromGDF();
	}
	
	public void removePlot(int index,boolean disconnect,boolean removeFromGDF) {
		PlotComponent plot = (PlotComponent)plots.remove(index);
		plot.setOverlayContainer(null);
		getComposite().removeOverlay(index,disconnect);
		if(removeFromGDF){
			plot.removeFromGDF();
		}
	}
	
	/**
	 * Counts plots that are not reference, drop or line plots and not block plots in a margin
	 * (justification other than 0).
	 */
	public int getIndependentPlotCount() {
		int count = 0;
		for(int i=0;i<plots.size();i++) {
			if((!(plots.get(i) instanceof ReferenceLineComponent))&&
			   (!(plots.get(i) instanceof DropLineComponent))&&
			   (!(plots.get(i) instanceof LineComponent))&&
			   (!((plots.get(i) instanceof BlockComponent) && 
				 ((BlockComponent)plots.get(i)).getJustification()!=0))) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Return whether the specified plot p is the only independent
	 * plot in the container.
	 */
	public boolean isOnlyIndependentPlot(PlotComponent p) {
		// True when every other plot is skipped: margin blocks, plots dependent on p, model bands
		// whose model is p or a dependent plot, and reference, drop and line plots. An empty cell
		// gives false.
		if(plots.size()==0) return false;
		boolean regPlot = false;
		ArrayList dep = getDependentPlots(p);
		if(dep==null) {
			dep = new ArrayList();
		}
		for(int i=0;i<plots.size();i++) {
			Object plot = plots.get(i);
			if(plot==p) continue;
			if((plot instanceof BlockComponent)&&((BlockComponent)plot).
                getJustification()!=0) {
				continue;
			}
			if(dep.contains(plot)) {
				continue;
			}
			if(plot instanceof ModelBandComponent) {
                SeriesComponent model = (SeriesComponent)((ModelBandComponent)plot).
                    getModelPlot();
                if(dep.contains(model)||(model==p)) {
                    continue;
                }
            }
			if((plot instanceof ReferenceLineComponent)||
			   (plot instanceof DropLineComponent)||
			   (plot instanceof LineComponent)) {
				continue;
			}else{
				regPlot = true;
				break;
            }
		}
		return !regPlot;
	}
	
	/**
	 * Return whether the specified plot is an independent plot in the container.
	 */
	public boolean isIndependentPlot(PlotComponent p) {
		// A null plot counts as independent; reference, drop and line plots and margin block plots
		// never do.
		if(p==null) return true;
		if((p instanceof ReferenceLineComponent)||
		   (p instanceof DropLineComponent)||
		   (p instanceof LineComponent)) {
			return false;
		}else
		if(p instanceof BlockComponent&&((BlockComponent)p).
            getJustification()!=0) {
			return false;
		}
		ArrayList dep = getDependentPlots(p);
		if(dep==null) {
			return true;
		}
		for(int i=0;i<plots.size();i++) {
			Object plot = plots.get(i);
			if(plot==p) {
				return false;
			}
		}
		return true;
	}

	public int getOverlayPlotCount() {
		return getOverlayPlots().size();
	}
	
	public int getTopMarginPlotCount() {
		return getTopMarginPlots().size();
	}
	
	public int getBottomMarginPlotCount() {
		return getBottomMarginPlots().size();
	}
	
	/**
	 * Plots drawn in the data area are the non-block plots and blocks with justification 0;
	 * justification 1 puts a block in the top margin list and 2 in the bottom margin list.
	 */
	public ArrayList getOverlayPlots() {
		ArrayList p = new ArrayList();
		for(int i=0;i<plots.size();i++) {
			if((!(plots.get(i) instanceof BlockComponent))||
			    ((BlockComponent)plots.get(i)).getJustification()==0) {
				p.add(plots.get(i));
			}
		}
		return p;
	}

	public ArrayList getTopMarginPlots() {
		ArrayList p = new ArrayList();
		for(int i=0;i<plots.size();i++) {
			if((plots.get(i) instanceof BlockComponent)&&
				((BlockComponent)plots.get(i)).getJustification()==1) {
				p.add(plots.get(i));
			}
		}
		return p;
	}
	
	public ArrayList getBottomMarginPlots() {
		ArrayList p = new ArrayList();
		for(int i=0;i<plots.size();i++) {
			if((plots.get(i) instanceof BlockComponent)&&
			   ((BlockComponent)plots.get(i)).getJustification()==2) {
				p.add(plots.get(i));
			}
		}
		return p;
	}

	/**
	 * These index conversions give -1 when the overlay or margin index is out of range, because
	 * the lookup returns null and indexOf(null) finds nothing.
	 */
	public int overlayPlotIndex2PlotIndex(int overlayIndex) {
		return getPlotIndex(getOverlayPlot(overlayIndex));
	}
	
	public int topMarginPlotIndex2PlotIndex(int marginIndex) {
		return getPlotIndex(getTopMarginPlot(marginIndex));
	}
	
	public int bottomMarginPlotIndex2PlotIndex(int marginIndex) {
		return getPlotIndex(getBottomMarginPlot(marginIndex));
	}
	
	public boolean isMarginPlot(PlotComponent p) {
		if((p instanceof BlockComponent)&&
		   ((BlockComponent)p).getJustification()!=0) return true;
		return false;
	}
	
	/**
	 * Returns null for an index past the end; a negative index is not checked.
	 */
	public PlotComponent getOverlayPlot(int overlayIndex) {
		ArrayList p = getOverlayPlots();
		if(overlayIndex>=p.size()) return null;
		return (PlotComponent)p.get(overlayIndex);
	}
	

	public PlotComponent getTopMarginPlot(int marginIndex) {
		ArrayList p = getTopMarginPlots();
		if(marginIndex>=p.size()) return null;
		return (PlotComponent)p.get(marginIndex);
	}
	
	public PlotComponent getBottomMarginPlot(int marginIndex) {
		ArrayList p = getBottomMarginPlots();
		if(marginIndex>=p.size()) return null;
		return (PlotComponent)p.get(marginIndex);
	}
	
	public int getOverlayPlotIndex(PlotComponent p) {
		return getOverlayPlots().indexOf(p);
	}
	
	public int getTopMarginPlotIndex(PlotComponent p) {
		return getTopMarginPlots().indexOf(p);
	}
	
	public int getBottomMarginPlotIndex(PlotComponent p) {
		return getBottomMarginPlots().indexOf(p);
	}
	
	/**
	 * Replaces a shared column or row axis with a fresh, empty one once no cell in that column or
	 * row holds a plot. The new axis keeps the old syntax element and copied options, but its type
	 * is reset to -1 and its axis line is off, so a later plot can set the type again. The primary
	 * axis is replaced when it is shared, otherwise the secondary one.
	 */
	private void hideCommonRowColumnAxis() {
		//hide the common row and column axes when no cell in the same column or row holds a plot any more.
		TrellisComponent trellis = (TrellisComponent)getParent();
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		// The parent must be a TrellisComponent; getColumnAt gives this cell's column.
		if(isCommonXAxis()||isCommonX2Axis()){
			int col = trellis.getColumnAt(this);
			boolean remove = true;
			for(int i = 0;i<tl.getGridRows();i++){
				if(trellis.getCellItem(i,col) instanceof OverlayComponent){
					OverlayComponent oc = (OverlayComponent)trellis.getCellItem(i,col);
					if(oc.getPlotCount()>0){
						remove = false;
						break;
					}
				} 
			}
			if(remove){
				boolean primary = isCommonXAxis();
				ExternalAxis old = (ExternalAxis)trellis.getColumnAxis(col,primary);
				trellis.removeColumnAxis(col,primary);
				ExternalAxis ga = new ExternalAxis(graph, (byte)1,trellis);	
				ga.setSyntaxElement(old.getSyntaxElement());
				ga.setPrimary(primary);
				ga.getAxis().setType(-1);
				LayoutOverlayParser.initAxis(graph,ga.getAxis());
				ga.getAxis().getAxisStyle().setAxisLineOn(false);
				ga.getAxis().setTitlePositionedAtMax(true);					
				LayoutOverlayParser.copyAxisOptions(old.getAxis(), ga.getAxis());
				trellis.addColumnAxis(col,ga,primary);
			}
		}
		if(isCommonYAxis()||isCommonY2Axis()){
			int row = trellis.getRowAt(this);
			boolean remove = true;
			for(int i = 0;i<tl.getGridColumns();i++){
				if(trellis.getCellItem(row,i) instanceof OverlayComponent){
					OverlayComponent oc = (OverlayComponent)trellis.getCellItem(row,i);
					if(oc.getPlotCount()>0){
						remove = false;
						break;
					}
				} 
			}
			if(remove){
				boolean primary = isCommonYAxis();
				ExternalAxis old = (ExternalAxis)trellis.getRowAxis(row,primary);
				trellis.removeRowAxis(row,primary);
				ExternalAxis ga = new ExternalAxis(graph, (byte)2,trellis);	
				ga.setSyntaxElement(old.getSyntaxElement());
				ga.setPrimary(primary);
				ga.getAxis().setType(-1);
				LayoutOverlayParser.initAxis(graph,ga.getAxis());
				ga.getAxis().getAxisStyle().setAxisLineOn(false);
				ga.getAxis().setTitlePositionedAtMax(true);					
				LayoutOverlayParser.copyAxisOptions(old.getAxis(), ga.getAxis());
				trellis.addRowAxis(row,ga,primary);
			}
		}
	}

	/**
	 * Deletes the plot and frees its generated name. When it is the last plot, or every other plot
	 * depends on it or is a parameter plot, the whole cell is cleared: in a panel the cell element
	 * and sidebars are removed and the panel is reset, otherwise the cell becomes a blank
	 * InsertLabel cell. Otherwise the plot, its CLM and CLI bands and its dependent plots are
	 * removed, and the cell is cleared in the same way if only parameter plots remain. Legends are
	 * pruned last, and a computed plot or one with dependents makes the whole graph be submitted
	 * and parsed again.
	 */
	public void deletePlot(PlotComponent plot) {
		PlotComponent plot1 = plot;
		ArrayList dep = getDependentPlots(plot);
		ModelBandComponent clm = null;
		ModelBandComponent cli = null;
		graph.gdd.getNameGenerator().delete(plot1.getElementName());
		if(getPlotCount()==1||isOnlyNoneParmedPlot(plot)) {
		    //special conditions that cause the whole overlay plot to be deleted: 
			//1. the plot is the last plot.
			//2. the plot is the only not parmed plot.
			removeAllPlotsFromLegends();

			// A panel cell's element is removed from its parent and the panel is reset, and the
			// method returns without the legend cleanup below.
			if(getParent() instanceof PanelComponent){ //if this OC is inside trellis.
				getSyntaxElement().getParentNode().removeChild(getSyntaxElement());
				(( PanelComponent)getParent()).removeAllSidebars();
				(( PanelComponent)getParent()).removeAllPlotsFromHiddenOC();
				removeAxisOptions();
				LayoutFrame frame = graph.designer.getCurrentLayout();
				frame.resetPanel();
				frame.invalidate();
				frame.validate();
				graph.designer.updateTemplateCode();
				return;
			}else{
				removeAllTextEntry();
				removeAllPlots();
				setMarginsAligned(false);
				setIMPadVisible(false);
				InsertLabel il = InsertLabel.newInstance(graph);
				il.setPreferredSize(new Dimension(1000,1000));
				addComponent(il);
				Element elem = graph.gdd.addGTLEntry(getSyntaxElement(),il);
				il.setSyntaxElement(elem);
				graph.designer.enableSaveUI(false);
				fullUpdate();
				hideCommonRowColumnAxis();
			}
		}else{
			// In a multi-cell panel the plots are removed without touching the graph definition
			// (!panelPlot), and the matching plot of the prototype cell is kept in plot1 for the
			// legend cleanup afterwards.
			boolean panelPlot = (getParent() instanceof PanelComponent);
            if(panelPlot){
            	PanelComponent panel = (PanelComponent)getParent();
                TrellisLayout tl = (TrellisLayout)panel.getLayout();
                int rows = tl.getGridRows();
                int cols = tl.getGridColumns();
                //obtain the hidden plots in OC for  removal from the gdf later after removal from trellis in the layout frame
                OverlayComponent oc = panel.getPrototypeComponent();
                for(int i=0;i<oc.getPlotCount();i++){
                    if(oc.getPlot(i).getElementName().equalsIgnoreCase(plot.getElementName())){
                        plot1 = oc.getPlot(i);
                        break;
                    }
                }
                panelPlot = (rows*cols>1);
            }

            // A series plot's CLM and CLI model bands are removed with it.
            if(plot instanceof SeriesComponent) { //always delete clm and cli for independent series plot.
                SeriesComponent model = (SeriesComponent)plot;
                clm = model.getCLMModelBand();
                if(clm!=null) {
                    removePlot(clm ,true,!panelPlot);
                }
                cli = model.getCLIModelBand();
                if(cli!=null) {
                    removePlot(cli,true,!panelPlot);
                }
            }else if(plot instanceof ModelBandComponent) {
                // Deleting a model band clears the link, name and attribute on its series, so the
                // series no longer refers to it.
                SeriesComponent model = (SeriesComponent)plot.getModelPlot();
                if(model.getCLMModelBand()==plot) {
                    model.setCLMModelBand(null);
                    model.setCLMName(null);
                    model.getSyntaxElement().removeAttribute("clm");
                }
                else if(model.getCLIModelBand()==plot) {
                    model.setCLIModelBand(null);
                    model.setCLIName(null);
                    model.getSyntaxElement().removeAttribute("cli");
                }
            }
            removePlot(plot, true,!panelPlot); //the current model plot is deleted from this oc
            if(dep!=null) {
                for(int i=0;i<dep.size();i++) {
                    PlotComponent dp = (PlotComponent)dep.get(i);
                    removePlot(dp,true,!panelPlot); //all the dependent plots are deleted so that new plot can be added
                    if(dp instanceof SeriesComponent) { //delete clm cli only if they are dependent plots.
                        SeriesComponent model = (SeriesComponent)dp;
                        clm = model.getCLMModelBand();
                        if(clm!=null) {
                            removePlot(clm ,true,!panelPlot);
                        }
                        cli = model.getCLIModelBand();
                        if(cli!=null) {
                            removePlot(cli,true,!panelPlot);
                        }
                    }
                }
                // If only parameter plots are left, the cell is cleared or, in a panel, its
                // element and sidebars are removed and the panel reset.
                if(getPlotCount()==0||isAllParmedPlots()) { //all other plots belong to the same model
                    removeAllPlotsFromLegends();            //so change this plot to make room for others.
                    removeAllTextEntry();
                    if(panelPlot) {
                        getSyntaxElement().getParentNode().removeChild(getSyntaxElement());
                        (( PanelComponent)getParent()).removeAllSidebars();
                        removeAxisOptions();
                        LayoutFrame frame = graph.designer.getCurrentLayout();
                        frame.resetPanel();
                        frame.invalidate();
                        frame.validate();
                        graph.designer.updateTemplateCode();
                        return;
                    }
                    removeAllPlots();
                    setMarginsAligned(false);
                    setIMPadVisible(false);
                    InsertLabel il = InsertLabel.newInstance(graph);
                    il.setPreferredSize(new Dimension(1000,1000));
                    addComponent(il);
                    Element elem = graph.gdd.addGTLEntry(getSyntaxElement(),il);
                    il.setSyntaxElement(elem);
                    fullUpdate();
                }
            }
            setSelectedPlot(null);
            plot = plot1;
		}
        redraw();
        setPlotRemoved();
        removePlotFromLegends(plot);
        if(clm!=null) {
            removePlotFromLegends(clm);
        }
        if(cli!=null) {
            removePlotFromLegends(cli);
        }
        if(dep!=null) {
            for(int i=0;i<dep.size();i++) {
                removePlotFromLegends((PlotComponent)dep.get(i));
            }
        }
        graph.designer.updateTemplateCode();
        if(graph.gdd.isEmpty()){
            return;
        }						
        // A computed plot or removed dependents can change other plots, so the graph is submitted,
        // the layout is rebuilt by parsing the graph again, and the cell at the old row and column
        // gets its contents view refreshed.
        if(PlotComponent.isComputedPlot(plot)||(dep!=null&&dep.size()>0)) {
        	LayoutFrame currentLayout = graph.designer.getCurrentLayout();
        	TrellisComponent oldTrellis = (TrellisComponent)LayoutFrame.getTrellisPlot(currentLayout);
        	int row = oldTrellis.getRowAt(this);
        	int col = oldTrellis.getColumnAt(this);
        	graph.designer.workspace.submitComputedPlot(graph.gdd);
            currentLayout.disposeTrellisPlot();
        	currentLayout.reset();
        	Component c = StatGraphRootParser.parseStatGraph(graph.designer,
        			currentLayout.getGraphPane(), graph.gdd);
        	if(!(oldTrellis instanceof PanelComponent)){
        		TrellisComponent nTrellis = (TrellisComponent)LayoutFrame.getTrellisPlot(currentLayout);
        		if(row > 0|| col>0){
        			c = nTrellis.getCellItem(row,col);
        		}
        	}
        	if(c instanceof SelectableCellInterface)
        		graph.designer.updateCellContents((SelectableCellInterface)c);
        	currentLayout.invalidate();
        	currentLayout.validate();
        	if(oldTrellis instanceof PanelComponent){
        		TrellisPlot trellis = LayoutFrame.getTrellisPlot(currentLayout);
        		if(!(trellis instanceof PanelComponent)){
        			currentLayout.setClosable(true);
        			return;
        		}
        		PanelComponent newTrellis = (PanelComponent)trellis;
        		newTrellis.setCustomizedPanelLayout(((PanelComponent)oldTrellis).isCustomizedPanelLayout());
        	}
       }
	}


	
	/**
	 * Marks a prototype cell; build does not force its axes visible and hideEmptyAxes leaves it
	 * alone.
	 */
	public boolean protoType = false;
	
	
	/**
	 * Returns a new array holding the live plots.
	 */
	public Object[] getPlots() { return plots.toArray(); }
	/**
	 * Returns null for an index at or past the end; a negative index throws from the list.
	 */
	public PlotComponent getPlot(int i)
	{
		if (i >= plots.size()) return null;
		return (PlotComponent)plots.get(i);
	}
	
	public int getPlotIndex(PlotComponent plot)
	{
		return plots.indexOf(plot);
	}
	
	/**
	 * Counts the layout's add-ons, such as an InsertLabel or entries, not the plots.
	 */
	public int getCompCount()
	{
		OverlayLayout layout = (OverlayLayout)getLayout();
		return layout.getAddOnsArray().size();
	}
	
	public Component getComp(int i)
	{
		OverlayLayout layout = (OverlayLayout)getLayout();
		return (Component)layout.getAddOnsArray().get(i);
	}

	public void addComponent(Component comp)
	{
		super.add(comp);
	}

	/**
	 * Entries and both legend kinds are disposed before being removed from the container.
	 */
	public void removeComponent(Component comp)
	{
		if(comp instanceof EntryComponent)
			((EntryComponent)comp).dispose();
		else if(comp instanceof DiscreteLegendComponent)
			((DiscreteLegendComponent)comp).dispose();
		else if(comp instanceof ContinuousLegendComponent)
			((ContinuousLegendComponent)comp).dispose();
		super.remove(comp);
	}

	// Fills the overlay with an insert label and shows the composite's axes.
	public void resetContainer()
	{
		// Turns the cell into a blank cell in place, like makeBlankCell, but keeps the current
		// syntax element and has no guard against an existing InsertLabel.
		setMarginsAligned(false);
		
		setIMPadVisible(false);	
		
		InsertLabel il = InsertLabel.newInstance(graph);
		il.setPreferredSize(new Dimension(1000, 1000));
		addComponent(il);
		
		Element elem = graph.gdd.addGTLEntry(getSyntaxElement(), il);
		il.setSyntaxElement(elem);
		
		if(getComposite() != null)
		{
			getComposite().setAxesVisible(true);
		}
	}
	
	/**
	 * Clear the input ranges of all axes, along with the formats and labels
	 * of their data ranges.
	 */
	public void resetAxisRanges()
	{
		// Clears the composite's axis-to-overlay data and resets all five axes, including the
		// formats and labels of their data ranges.
		Simple2DOverlayComposite soc = getComposite();
		soc.clearA2ODV();

		resetAxis(getXAxis(), true);
		resetAxis(getX2Axis(), true);
		resetAxis(getYAxis(), true);
		resetAxis(getY2Axis(), true);
		resetAxis(getZAxis(), true);
	}
	
	/**
	 * Reset axis types and input ranges; the formats and labels of the
	 * data ranges are kept.
	 */
	public void resetAxes()
	{
		// Like resetAxisRanges but also resets each axis type and encoder to linear, keeping the
		// data range formats and labels.
		Simple2DOverlayComposite soc = getComposite();
		soc.clearA2ODV();

		resetAxis(getXAxis(), false);
		resetAxis(getX2Axis(), false);
		resetAxis(getYAxis(), false);
		resetAxis(getY2Axis(), false);
		resetAxis(getZAxis(), false);
	}
	
	public void resetAxisOpts()
	{
		// Each bundle keeps its type attribute only when it is discrete, so axis types worked out
		// automatically are not written back as fixed options.
		if (elem != null)
		{
			String attr = GTMLDocument.getBundleAttribute(elem, "XAxisOpts", "type");
			if (!attr.equalsIgnoreCase("discrete"))
				GTMLDocument.removeBundleAttribute(elem, "XAxisOpts", "type");
			attr = GTMLDocument.getBundleAttribute(elem, "X2AxisOpts", "type");
			if (!attr.equalsIgnoreCase("discrete"))
				GTMLDocument.removeBundleAttribute(elem, "X2AxisOpts", "type");
			attr = GTMLDocument.getBundleAttribute(elem, "YAxisOpts", "type");
			if (!attr.equalsIgnoreCase("discrete"))
				GTMLDocument.removeBundleAttribute(elem, "YAxisOpts", "type");
			attr = GTMLDocument.getBundleAttribute(elem, "Y2AxisOpts", "type");
			if (!attr.equalsIgnoreCase("discrete"))
				GTMLDocument.removeBundleAttribute(elem, "Y2AxisOpts", "type");
		}
		// The parent, when present, must be a TrellisComponent, which resets its external axis
		// options for this cell.
		TrellisComponent trellis = (TrellisComponent)getParent();
		if (trellis != null)
			trellis.resetExternalAxisOpts(this);
	}
	
	/**
	 * Skips an axis that is missing or has no input range. A type reset sets the axis type to -1,
	 * clears its secondary labels and makes the encoder linear. Both modes clear the encoder
	 * format and map, remove all input ranges from the composite's RangeMerger for the axis and
	 * clear the label of its output range. Range mode also clears the format and label of the
	 * axis's data range.
	 */
	private void resetAxis(VRectAxis axis, boolean resetRange)
	{
		if ((axis == null) || (axis.getInputDataRange() == null)) return;
		PositionEncoder pe = (PositionEncoder)axis.getEncoder(axis.getDimension());
		if (!resetRange) {
			axis.setType(-1);
			if (axis.getVTKAxis() != null) {
				axis.getVTKAxis().secondaryLabels.setValue(null);
				axis.getVTKAxis().getStyle().setSecondaryLabelsOn(false);
			}			
			pe.setType(PositionEncoder.LINEAR);
		}
		pe.getValueMap().setFormat(null);
		pe.resetMap();
		RangeMerger rm = (RangeMerger)getComposite().getInputRange(axis);
		rm.removeAllInputRanges();
		if (rm.getOutputRange() != null) rm.getOutputRange().setLabel(null); // a merger without inputs has no output
		if (resetRange) {
			axis.getDataRange(axis.getDimension()).setFormat(null);
			axis.getDataRange(axis.getDimension()).setLabel(null);
		}
	}
	
	/**
	 * Update axis ranges (output ranges).
	 */
	public void updateAxisRanges()
	{
		// Nothing is done for an empty cell; each existing axis recomputes its output range.
		if (getPlotCount() == 0) return;
		VRectAxis xa = getXAxis();
		VRectAxis x2a = getX2Axis();
		VRectAxis ya = getYAxis();
		VRectAxis y2a = getY2Axis();
		
		if (xa != null)
		{
			xa.updateOutputRange();
		}
		if (x2a != null)
		{
			x2a.updateOutputRange();
		}
		if (ya != null)
		{
			ya.updateOutputRange();
		}
		if (y2a != null)
		{
			y2a.updateOutputRange();
		}
	}
	
	public void setAutomaticAxisTypes()
	{
		// Nothing is done for an empty cell; otherwise the axis types follow the first plot on
		// each axis.
		if (getPlotCount() == 0) return;
		VRectAxis xa = getXAxis();
		VRectAxis x2a = getX2Axis();
		VRectAxis ya = getYAxis();
		VRectAxis y2a = getY2Axis();
		
		setAutomaticAxisTypes(getFirstPlots(), xa, x2a, ya, y2a);
	}
	
	/**
	 * Returns the first overlay on each axis in the order x, x2, y, y2, or null for an axis with
	 * none. Reference, drop and line plots take no part, and block and fringe plots count only for
	 * x.
	 */
	public Overlay[] getFirstPlots()
	{
		Overlay[] firstPlots = new Overlay[4];
		
		for (int i = 0; i < getPlotCount(); i++)
		{
			// skip reference lines, drop lines and lines in type determination
			if ((getPlot(i) instanceof ReferenceLineComponent) ||
					(getPlot(i) instanceof DropLineComponent) ||
					(getPlot(i) instanceof LineComponent))
				continue;
			
			Overlay o = getPlot(i).getOverlay();
			if (o.getXAxis().equalsIgnoreCase("x")) {
				if (firstPlots[0] == null) {
					firstPlots[0] = o;
				}
			} else if (o.getXAxis().equalsIgnoreCase("x2")) {
				if (firstPlots[1] == null) {
					firstPlots[1] = o;
				}
			}
			
			// block and fringe plots take no part in the y axis determination
			if ((getPlot(i) instanceof BlockComponent) ||
					(getPlot(i) instanceof FringeComponent))
				continue;
			
			if (o.getYAxis().equalsIgnoreCase("y")) {
				if (firstPlots[2] == null) {
					firstPlots[2] = o;
				}
			} else if (o.getYAxis().equalsIgnoreCase("y2")) {
				if (firstPlots[3] == null) {
					firstPlots[3] = o;
				}
			}
		}
		
		return firstPlots;
	}
	
	// maps an axis type (0, 1, 5) to the matching encoder type
	private void setEncoderType(int axisType, PositionEncoder pe)
	{
		// LINEAR, LOG and TIME map to the same encoder type; any other axis type, such as
		// DISCRETE, leaves the encoder unchanged.
		if (pe == null) return;
		switch (axisType)
		{
		case AbstractAxis.LINEAR:
			pe.setType(PositionEncoder.LINEAR);
			break;
		case AbstractAxis.LOG:
			pe.setType(PositionEncoder.LOG);
			break;
		case AbstractAxis.TIME:
			pe.setType(PositionEncoder.TIME);
			break;
		default:
			break;
		}
	}

	/**
	 * For each axis with a first plot, the type comes from that plot's data range through
	 * getAxisType, and the encoder follows. A null entry or a missing axis leaves that axis as it
	 * is. getAxisType never yields LOG, so this never picks a log axis.
	 */
	public void setAutomaticAxisTypes(Overlay[] firstPlots,
			VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a)
	{
		int type = firstPlots[0] == null ? -1 : getAxisType(firstPlots[0].getDataRange((byte) 1));
		if ((xa != null) && (type != -1))
		{
			xa.setType(type);
			PositionEncoder pe = (PositionEncoder)xa.getEncoder((byte) 1);
			setEncoderType(type, pe);
		}
		type = firstPlots[1] == null ? -1 : getAxisType(firstPlots[1].getDataRange((byte) 1));
		if ((x2a != null) && (type != -1))
		{
			x2a.setType(type);
			PositionEncoder pe = (PositionEncoder)x2a.getEncoder((byte) 1);
			setEncoderType(type, pe);
		}
		type = firstPlots[2] == null ? -1 : getAxisType(firstPlots[2].getDataRange((byte) 2));
		if ((ya != null) && (type != -1))
		{
			ya.setType(type);
			PositionEncoder pe = (PositionEncoder)ya.getEncoder((byte) 2);
			setEncoderType(type, pe);
		}
		type = firstPlots[3] == null ? -1 : getAxisType(firstPlots[3].getDataRange((byte) 2));
		if ((y2a != null) && (type != -1))
		{
			y2a.setType(type);
			PositionEncoder pe = (PositionEncoder)y2a.getEncoder((byte) 2);
			setEncoderType(type, pe);
		}
	}
	
	/**
	 * Connect all plots of the composite to its axes, creating any axis
	 * that isn't present.
	 */
	public void build()
	{
		// Builds without setting automatic axis types.
		build(false);
	}
	
	/**
	 * Applies one flag to all four axes.
	 */
	public void build(boolean autoAxisType)
	{
		build(new boolean[] {autoAxisType, autoAxisType, autoAxisType, autoAxisType});
	}
	
	// order is x, x2, y, y2		
	public void build(boolean[] autoAxisType)
	{
		// Creates any missing X, X2, Y, Y2 axis (and Z in 3D) with the default text and line
		// styles, copying options from a shared trellis axis when there is one. Each axis is made
		// visible unless this is a prototype or a shared axis covers it. Every overlay is then
		// connected to its axes; overlays that fail to connect have their plots removed after the
		// loop. Empty axes are hidden, the internal wrappers refreshed, the 3D camera reset, and
		// writeDiscreteAxisOptions rewrites the discrete options in the syntax.
		TextStyle labelStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, "", labelStyle, "LabelText");
		TextStyle valueStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, "", valueStyle, "ValueText");
		LineAttrs lineStyle = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, "", lineStyle, "AxisLines");
		
		VRectAxis xAxis = getXAxis();
		if (xAxis == null)
		{
			xAxis = new VRectAxis((byte) 1);
			xAxis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			xAxis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			xAxis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			xAxis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			xAxis.getAxisStyle().setAxisLineColor(lineStyle.getColor());
			xAxis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			xAxis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			xAxis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
			if (isCommonXAxis())
				LayoutOverlayParser.copyAxisOptions(this.getCommonXAxis().getAxis(),xAxis);
		}
		
		if (!protoType && !isCommonXAxis()) xAxis.setVisible(true);
		
		VRectAxis x2Axis = getX2Axis();
		if (x2Axis == null)
		{
			x2Axis = new VRectAxis((byte) 1);
			x2Axis.setPrimary(false);
			x2Axis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			x2Axis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			x2Axis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			x2Axis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			x2Axis.getAxisStyle().setAxisLineColor(lineStyle.getColor());
			x2Axis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			x2Axis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			x2Axis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
			if (isCommonX2Axis())
				LayoutOverlayParser.copyAxisOptions(getCommonX2Axis().getAxis(),x2Axis);
		}
		
		if (!protoType && !isCommonX2Axis()) x2Axis.setVisible(true);
		
		VRectAxis yAxis = getYAxis();
		if (yAxis == null)
		{
			yAxis = new VRectAxis((byte) 2);
			yAxis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			yAxis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			yAxis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			yAxis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			yAxis.getAxisStyle().setAxisLineColor(lineStyle.getColor());
			yAxis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			yAxis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			yAxis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
			if (isCommonYAxis())
				LayoutOverlayParser.copyAxisOptions(this.getCommonYAxis().getAxis(),yAxis);
		}
		
		if (!protoType && !isCommonYAxis()) yAxis.setVisible(true);
		
		VRectAxis y2Axis = getY2Axis();
		if (y2Axis == null)
		{
			y2Axis = new VRectAxis((byte) 2);
			y2Axis.setPrimary(false);
			y2Axis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			y2Axis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			y2Axis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			y2Axis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			y2Axis.getAxisStyle().setAxisLineColor(lineStyle.getColor());
			y2Axis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			y2Axis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			y2Axis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
			if (isCommonY2Axis())
				LayoutOverlayParser.copyAxisOptions(this.getCommonY2Axis().getAxis(),y2Axis);
		}
		
		if (!protoType && !isCommonY2Axis()) y2Axis.setVisible(true);
			
		VRectAxis zAxis = getZAxis();
		if ((zAxis == null) && !getBaseComponent().isView2D())
		{
			zAxis = new VRectAxis((byte) 3);
			zAxis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			zAxis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			zAxis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			zAxis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			zAxis.getAxisStyle().setAxisLineColor(lineStyle.getColor());			
			zAxis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			zAxis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			zAxis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
		}
		
		Simple2DOverlayComposite soc = getComposite();
		soc.clearPrimaryPlot();
		// clear special case - pies...
		soc.setIgnoreMinorMarginIncrease(false);
		
		// We need to determine these axis types before we go through each
		// plot and make sure the types are consistent;
		ArrayList overlays = soc.getOverlays();
		
		// Determine the first x and y that is connected to the composite -
		// this is the first plot on the list that isn't a line, drop line
		// or reference line.
		boolean onX = true;
		boolean onY = true;
		if (overlays.size() > 0)
		{
			Overlay[] firstPlots = getFirstPlots();
			// onX is false when the primary X has no first plot. onY is true when Y has a first
			// plot or Y2 has none, so it is false only when Y2 has a plot and Y does not.
			onX = firstPlots[0] != null;
			onY = (firstPlots[2] != null) || (firstPlots[3] == null);

			// set only the requested first plots
			for (int i=0;i<autoAxisType.length;i++) {
				// Entries with a false flag are nulled, so only the requested axes get an
				// automatic type.
				if (!autoAxisType[i]) firstPlots[i] = null;
			}
			setAutomaticAxisTypes(firstPlots, xAxis, x2Axis, yAxis, y2Axis);
		}

		ArrayList removedComponents = new ArrayList<>();
		
		for (int i=0;i<overlays.size();i++)
		{
			// Iterate through each plot and figure out if a reference line
			// touches x or x2 by checking the first plot connected to the
			// composite.
			Overlay overlay = (Overlay)overlays.get(i);
			
			VRectAxis xa;
			if (overlay instanceof ReferenceLineOverlay
					&& ((ReferenceLineOverlay)overlay).isHorizontal())
			{
				// A horizontal reference line attaches to X2 when X has no plot; otherwise it goes
				// on X.
				xa = onX ? xAxis : x2Axis;
			}
			else 
				xa = overlay.getXAxis().equalsIgnoreCase("X") ? xAxis : x2Axis;
			
			// Iterate through each plot and figure out if a reference line
			// touches y or y2.
			VRectAxis ya;
			// Block, carpet and vertical reference line overlays attach to Y unless only Y2 has
			// plots, whatever their own y assignment.
			if ((overlay instanceof BlockOverlay) ||
					(overlay instanceof CarpetOverlay) ||
					((overlay instanceof ReferenceLineOverlay) &&
							!((ReferenceLineOverlay)overlay).isHorizontal()))
				ya = onY ? yAxis : y2Axis;
			else
				ya = overlay.getYAxis().equalsIgnoreCase("Y") ? yAxis : y2Axis;

			// connect the horizontal and vertical axis to the composite
			boolean xok = soc.connect(overlay, xa, (byte) 1);
			boolean yok = soc.connect(overlay, ya, (byte) 2);
			boolean zok = true;

			if (!getBaseComponent().isView2D())
				zok=soc.connect(overlay, zAxis, (byte) 3);
			// handle update and render functions
			if (xok && yok && zok) 
			{
				overlay.reconnect();
			} 
			else 
			{
				// Plots whose overlay could not be connected on every dimension are collected and
				// removed after the loop, so the overlay list is not changed while it is being
				// read.
				PlotComponent plot = getComponent(overlay);
				if (plot != null) removedComponents.add(plot);
			}
		}
		
		// hide empty axes and remove grid lines on empty axes
		hideEmptyAxes();
		removeGridLinesOnEmptyAxes();
		
		// update internal axes
		setUpdateAxisArea(true);
		getAllInternalAxes();
		
		// not sure we want to do this. may want to save undo state.
		for (int i=0;i<removedComponents.size();i++)	// remove bad plots
		{
			PlotComponent pc = (PlotComponent)removedComponents.get(i);
			// may not be able to remove from composite
			System.out.println(RB.getStringResource("OverlaysIncompatibleRemoved.txt"));
			removePlot(pc);
		}
		
		if (!getBaseComponent().isView2D())
		{
			// set default 3d camera orientation for prettiness
			getBaseComponent().setAzimuth(54.0f);
			getBaseComponent().setInclination(-20.0f);
			getBaseComponent().setZoom(1.0f);
		}
		
		// A lone pie plot gets no wall fill and no wall edge.
		if ((plots.size() == 1) && (plots.get(0) instanceof PieComponent))
		{
			soc.getWall().setFillOn(false);
			soc.getWall().setEdgeOn(false);
		}
		
		// Set the aliasing flag if necessary.
		setAliasProperties();
		
		getComposite().resetPointLabelManager();
		getComposite().resetPointCurveLabelManager();
		writeDiscreteAxisOptions();
		dirty = true;
	}
	
	/**
	 * Takes the global antialiasing options, then turns data antialiasing off if any plot's data
	 * model has more rows than the graph's threshold.
	 */
	public void setAliasProperties()
	{
		getComposite().dataDisplayAntialiased = PlotComponent.dataAntialiased;
		getComposite().axisDisplayAntialiased = PlotComponent.axisAntialiased;
		for (int i=0;i<plots.size();i++)
		{
			PlotComponent pc = (PlotComponent)plots.get(i);
			if (pc.getDataModel() != null)
			{
				if (pc.getDataModel().getRowCount() > graph.dataAntialisingThreshold)
				{
					getComposite().dataDisplayAntialiased = false;
					break;
				}
			}
		}

	}
	
	/**
	 * 
	 * @param dim
	 * @param primary use only for X or Y
	 */
	public VRectAxis getAxis(byte dim, boolean primary)
	{
		// Returns the last composite axis that matches both dimension and side, or null. The Z
		// axis is looked up as primary.
		VRectAxis vra = null;
		Object[] raa = getComposite().getAxes();
		for (int i=0;i<raa.length;i++)
		{
			if ((((VRectAxis)raa[i]).getDimension() == dim) &&
					(((VRectAxis)raa[i]).getPrimary() == primary))
					vra = (VRectAxis)raa[i];
		}
		return vra;
	}
	
	public VRectAxis getXAxis()
	{
		return getAxis((byte) 1, true);
	}
	
	public VRectAxis getX2Axis()
	{
		return getAxis((byte) 1, false);
	}
	
	public VRectAxis getYAxis()
	{
		return getAxis((byte) 2, true);
	}
	
	public VRectAxis getY2Axis()
	{
		return getAxis((byte) 2, false);
	}
	
	public VRectAxis getZAxis()
	{
		return getAxis((byte) 3, true);
	}
	
	/**
	 * An axis counts as hidden when a box plot without an X variable is connected to it.
	 */
	public boolean isHiddenAxis(VRectAxis ra)
	{
		Simple2DOverlayComposite sc = getComposite();
		PlotComponent p;
		for (int i=0;i<getPlotCount();i++)
		{
			p = getPlot(i);
			if ((p instanceof BoxComponent) &&
					(((BoxComponent)p).getXVar() == null))
			{
				Overlay ov = p.getOverlay();
				if (sc.isConnected(ov, ra, ra.getDimension()))
					return true;
			}
		}
		return false;
	}
	
	// Compact axes to get as much extra white space as possible.
	public void compactAxes()
	{
		// Sets coverage and user offsets to zero on X, X2, Y and Y2 and recomputes each output
		// range, leaving the Z axis as it is.
		VRectAxis axis = getXAxis();
		if (axis != null)
		{
			axis.setStartCoverage(0.0);
			axis.setEndCoverage(0.0);
			axis.setUserStartOffset(0.0);
			axis.setUserEndOffset(0.0);
			axis.updateOutputRange();
		}
		axis= getX2Axis();
		if (axis != null)
		{
			axis.setStartCoverage(0.0);
			axis.setEndCoverage(0.0);
			axis.setUserStartOffset(0.0);
			axis.setUserEndOffset(0.0);
			axis.updateOutputRange();
		}
		axis= getYAxis();
		if (axis != null)
		{
			axis.setStartCoverage(0.0);
			axis.setEndCoverage(0.0);
			axis.setUserStartOffset(0.0);
			axis.setUserEndOffset(0.0);
			axis.updateOutputRange();
		}
		axis= getY2Axis();
		if (axis != null)
		{
			axis.setStartCoverage(0.0);
			axis.setEndCoverage(0.0);
			axis.setUserStartOffset(0.0);
			axis.setUserEndOffset(0.0);
			axis.updateOutputRange();
		}
	}



	private PlotComponent getComponent(Overlay overlay) {
		for (int i = 0; i < plots.size(); i++) {
			PlotComponent plot = (PlotComponent) plots.get(i);
			if (plot.getOverlay() == overlay) {
				return plot;
			}
		}
		return null;
	}

    private ArrayList attrListeners;

    private ArrayList cellListeners;
        
    /**
     * Grid lines are removed from each axis that has no first plot; in a panel plot the matching
     * shared axis also stops showing its grid.
     */
    public void removeGridLinesOnEmptyAxes()
    {
        Overlay[] firstPlots = getFirstPlots();
        
        if(firstPlots[0] == null     &&
            getXAxis() != null        )
        {
            VRectGridLines gl = getComposite().getGridLines(getXAxis());
            if(gl != null)
            {
                getComposite().removeGridLines(gl);
            }
            
            if(graph.gdd.isPanelPlot())
            {
                GridAxis ga = getCommonXAxis();
                if(ga != null)
                {
                    ga.getAxis().setGridVisible(false);
                }
            }
        }
        if(firstPlots[1] == null     &&
            getX2Axis() != null       )
        {
            VRectGridLines gl = getComposite().getGridLines(getX2Axis());
            if(gl != null)
            {
                getComposite().removeGridLines(gl);
            }

            if(graph.gdd.isPanelPlot())
            {
                GridAxis ga = getCommonX2Axis();
                if(ga != null)
                {
                    ga.getAxis().setGridVisible(false);
                }
            }
        }
        if(firstPlots[2] == null     &&
            getYAxis() != null         )
        {
            VRectGridLines gl = getComposite().getGridLines(getYAxis());
            if(gl != null)
            {
                getComposite().removeGridLines(gl);
            }
            if(graph.gdd.isPanelPlot())
            {
                GridAxis ga = getCommonYAxis();
                if(ga != null)
                {
                    ga.getAxis().setGridVisible(false);
                }
            }
        }
        if(firstPlots[3] == null     &&
            getY2Axis() != null       )
        {
            VRectGridLines gl = getComposite().getGridLines(getY2Axis());
            if(gl != null)
            {
                getComposite().removeGridLines(gl);
            }
            if(graph.gdd.isPanelPlot())
            {
                GridAxis ga = getCommonY2Axis();
                if(ga != null)
                {
                    ga.getAxis().setGridVisible(false);
                }
            }
        }
    }
    
    /**
     * Only hides: an axis stays visible only if it already was and has overlays connected to it;
     * nothing is made visible here. A prototype keeps its axes unchanged.
     */
    public void hideEmptyAxes()
    {
		if (protoType) {
			return;
		}
		
        VRectAxis axis = getXAxis();
        if (axis != null) {
            axis.setVisible( (axis.isVisible()) && (getComposite().getConnectedOverlays(axis)!=null) );
        }
        axis = getX2Axis();
        if (axis != null) {
            axis.setVisible( (axis.isVisible()) && (getComposite().getConnectedOverlays(axis)!=null) );
        }
        axis = getYAxis();
        if (axis != null) {
            axis.setVisible( (axis.isVisible()) && (getComposite().getConnectedOverlays(axis)!=null) );
        }
        axis = getY2Axis();
        if (axis != null) {
            axis.setVisible( (axis.isVisible()) && (getComposite().getConnectedOverlays(axis)!=null) );
        }
    }

    /**
     * True when some plot is neither computed nor a reference, drop or line plot.
     */
    public boolean hasNonComputedPlots()
    {
        boolean noncomputed = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(!PlotComponent.isComputedPlot(getPlot(i)) && !(isParmPlot(getPlot(i))))
            {
                noncomputed = true;
                break;
            }
        }
        return noncomputed;
    }

    public boolean hasComputedPlots()
    {
        boolean computed = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(PlotComponent.isComputedPlot(getPlot(i)))
            {
                computed = true;
                break;
            }
        }
        return computed;
    }

    public boolean hasContourPlots()
    {
        boolean hasContour = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(getPlot(i) instanceof ContourComponent)
            {
                hasContour = true;
                break;
            }
        }
        return hasContour;
    }

    public boolean hasBarPlots()
    {
        boolean hasBar = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(getPlot(i) instanceof BarComponent)
            {
                hasBar = true;
                break;
            }
        }
        return hasBar;
    }

    public boolean hasRamp()
    {
        boolean hasRamp = false;
        for(int i=0;i<getPlotCount();i++)
        {
            if(getPlot(i) instanceof ContourComponent &&
               ((ContourComponent)getPlot(i)).hasRamp()  )    
            {
                hasRamp = true;
                break;
            }
        }
        return hasRamp;
    }

    
	/**
	 * Marks the cell dirty and reconnects every overlay before repainting, so changed overlay
	 * settings are drawn.
	 */
	public void redraw() {
		dirty = true;
		for (int i=0; i<plots.size(); i++) {
	        PlotComponent plot = (PlotComponent) plots.get(i);
		    plot.getOverlay().reconnect();
		}
		repaint();
	}
        
    public void forceResize()
    {
        if(getBaseComponent() != null)
        {
            getBaseComponent().forceResize();
        }
    }

	/**
	 * Splits the inner width into thirds by distance from each end: with a left edge at 0, width
	 * 300 and no margins, len is 300, so x = 50 gives 0, x = 150 gives 0.5 and x = 250 gives 1.
	 * len/3 uses integer division.
	 */
	public float getDroppedAlignX(int x) {
		Insets om = getPreferredOuterMargin();
		Rectangle r = getBounds();
		int xs = r.x + om.left;
		int xe = r.x + r.width - om.right;
		int len = xe - xs;
		if (Math.abs(x-xs)<len/3) {
			return 0;
		}
		if (Math.abs(x-xe)<len/3) {
			return 1;
		}
		return 0.5f;
	}

	/**
	 * Same rule as getDroppedAlignX for the vertical position, giving 0 near the top, 1 near the
	 * bottom and 0.5 in the middle third.
	 */
	public float getDroppedAlignY(int y) {
		Insets om = getPreferredOuterMargin();
		Rectangle r = getBounds();
		int ys = r.y + om.top;
		int ye = r.y + r.height - om.bottom;
		int len = ye - ys;
		if (Math.abs(y-ys)<len/3) {
			return 0;
		}
		if (Math.abs(y-ye)<len/3) {
			return 1;
		}
		return 0.5f;
	}

	/**
	 * Searches the legends first, then the add-ons, whose names may be null.
	 */
	public Component getLegendByName(String name) {
		for (int i=0; i<getLegendCount(); i++) {
			if (((GTLElementInterface) getLegend(i)).getElementName().equals(name)) {
				return getLegend(i);
			}
		}
		for (int i=0; i<getCompCount(); i++) {
			if (((GTLElementInterface) getComp(i)).getElementName()!=null
				&&((GTLElementInterface) getComp(i)).getElementName().equals(name)){
				return getComp(i);
			} 
		}
		return null;
	}

    /* -------------------------------------------------------- */
    /* -------          ui properties update         ----------- */
    /* -------------------------------------------------------- */

	public void updateAxisTextAttrs(String opts, boolean relayout)
    {
        // Does nothing without a syntax element; otherwise it optionally does a full update and
        // then notifies attribute listeners with the option name.
        if(elem == null)
        {
        	return;
        }

        if (relayout) {
			fullUpdate();
        }
        fireAttrEvent(new AttrEvent(this,elem, opts, 2));
    }

    /**
     * Finds the named bundle (for example XAxisOpts) under elem, creating and appending it when
     * missing, so the result is null only when elem is null.
     */
    public static Element getAxisOpts(Document dom, Element elem, String type)
    {
		if(elem == null)
        {
			return null;
		}
		// get or create the option elem	
		String bundle = type + "AxisOpts";
		Element e = StatGraph.getOptionAttrsElement(elem, bundle);
		if (e == null) {
			e = dom.createElement(bundle);
			elem.appendChild(e);
		}
		return e;
    }

    /**
     * Returns the named child of the axis options element, creating and appending it when missing.
     */
    public static Element getAxisSubOpts(Document dom, Element axisOptsElem,
                                          String subOpts)
    {
    	// get or create suboption elem
        Element e = StatGraph.getOptionAttrsElement(axisOptsElem, subOpts);
        if(e == null)
        {
            e = dom.createElement(subOpts);
            axisOptsElem.appendChild(e);
		}
        return e;
    }

	/**
	 * Returns the named child of the sub-options element, creating both levels when missing.
	 */
	public static Element getAxisSubSubOpts(Document dom, 
                            Element axisOptsElem, 
                            String subOpts,
                            String subSubOpts)
    {
		// get or create sub sub option elem
        Element subOptsElem = getAxisSubOpts(dom, axisOptsElem, subOpts);
        Element e = StatGraph.getOptionAttrsElement(subOptsElem, subSubOpts);
        if(e == null)
        {
            e = dom.createElement(subSubOpts);
            subOptsElem.appendChild(e);
        }
        return e;
    }
	
	public Element getAxisOpts(String type) {
        return getAxisOpts(graph.gdd.getDOM(),elem,type);
    }

	/**
	 * A null or empty value removes the attribute and any other value sets it. The option element
	 * is created even when the call only removes, and listeners are notified with code 2 either
	 * way.
	 */
	public void updateAxisOpts(String type, String attr, String value) {
		if(elem == null)
        {
			return;
		}
		// get the option elem	
		Element optsElem = getAxisOpts(type);
		
			if(value == null ||
			   value.length() == 0)
			{
				if(optsElem.hasAttribute(attr))
				{
					optsElem.removeAttribute(attr);
				}
			} else  {
				optsElem.setAttribute(attr, value);
			}
        fireAttrEvent(new AttrEvent(this,elem, attr, 2));
	}
  
    /**
     * The same for axis 1 (X) or 2 (Y), primary or secondary (X2, Y2).
     */
    public void updateAxisOpts(int axis, boolean primary, String subOpts, String attr, String value)
    {
        // Builds the bundle name from the dimension and side: axis 2 with primary false gives
        // "Y2".
        updateAxisOpts((axis == 1 ? "X" : "Y") + (primary ? "" : "2"), subOpts, attr, value);
    }

    /**
     * Same rule as the three-argument updateAxisOpts, applied to a sub-option element that is
     * created when missing.
     */
    public void updateAxisOpts(String type, String subOpts, String attr, String value)
    {
        if(elem == null)
        {
            return;
        }
        Element axisOpts = getAxisOpts(type);
        Element subOptsElem = getAxisSubOpts(graph.gdd.getDOM(),axisOpts,subOpts);
        
	    if(value == null ||
	       value.length() == 0)
	    {
	        if(subOptsElem.hasAttribute(attr))
	        {
	            subOptsElem.removeAttribute(attr);
	        }
	    } else  {
	        subOptsElem.setAttribute(attr, value);
	    }

        fireAttrEvent(new AttrEvent(this,elem, attr, 2));
    }

    /**
     * Same rule applied two levels down, creating both levels when missing.
     */
    public void updateAxisOpts(String type, String subOpts, String subSubOpts, 
                                String attr, String value)
    {
        if(elem == null)
        {
            return;
        }
        Element axisOpts = getAxisOpts(type);
        Element subSubOptsElem = getAxisSubSubOpts(graph.gdd.getDOM(),axisOpts,subOpts,
                                        subSubOpts);

        
        if(value == null ||
           value.length() == 0)
        {
            if(subSubOptsElem.hasAttribute(attr))
            {
                subSubOptsElem.removeAttribute(attr);
            }
        } else  {
            subSubOptsElem.setAttribute(attr, value);
        }

        fireAttrEvent(new AttrEvent(this,elem, attr, 2));
    }

    
	/**
	 * Removal is reported to listeners with code 1, while updateAttr uses code 2.
	 */
	public void unsetAttr(String attr) {
		if (elem != null) {
			elem.removeAttribute(attr);
			fireAttrEvent(new AttrEvent(this, elem, attr, 1));
		}
	}

	public void updateAttr(String attr, String value) {
		if (elem != null) {
			elem.setAttribute(attr, value);
			fireAttrEvent(new AttrEvent(this, elem, attr, 2));
		}
	}

	// when plotOrder is set, update the overlays' primary status and the layout; then notify listeners
    public void updateOrders(boolean plotOrder) 
    {
        // With plotOrder set, the first plot becomes the primary overlay if it is data dependent
        // and the axis ranges are reset from it. Otherwise every data-dependent plot after it
        // becomes primary and the ranges are kept. The first plot's data range labels are saved
        // before the rebuild and put back on the shared axes of a panel plot. A discrete shared
        // axis instead makes the whole graph be submitted and parsed again, returning before the
        // event. The list must not be empty.
        if (plotOrder) {	
            
            // update the overlays primary status
            boolean resetRange = true;
            for (int i=1; i<plots.size(); i++) {
                ((PlotComponent)plots.get(i)).getOverlay().setPrimary(false);
            }   
            if (DnDAdapter.isDataDependentPlot((PlotComponent)plots.get(0))) {
                ((PlotComponent)plots.get(0)).getOverlay().setPrimary(true);
            } else {
                ((PlotComponent)plots.get(0)).getOverlay().setPrimary(false);
                for (int i=1; i<plots.size(); i++) {
                    if (DnDAdapter.isDataDependentPlot((PlotComponent)plots.get(i))) {
                        ((PlotComponent)plots.get(i)).getOverlay().setPrimary(true);
                    }
                }
                resetRange = false;
            }

            // save the labels of the first plot's data ranges
            DataRange drX = ((PlotComponent)plots.get(0)).getDataRange((byte) 1);
            DataRange drY = ((PlotComponent)plots.get(0)).getDataRange((byte) 2);
            String xLab = drX != null ? drX.getLabel() : "";
            String yLab = drY != null ? drY.getLabel() : "";
            
            if (resetRange) {
                resetAxisRanges(); 
            }

            fullUpdate();
            
            if(graph.gdd.isPanelPlot())
            {
                // a discrete common axis requires rebuilding the panel layout
                if(getCommonXAxis().getAxis().getType() == AbstractAxis.DISCRETE ||
                   getCommonYAxis().getAxis().getType() == AbstractAxis.DISCRETE)
                {
                    graph.designer.workspace.submitComputedPlot(graph.gdd);
                    
                	Container framePane = graph.designer.getCurrentLayout().getGraphPane();
                	framePane.removeAll();
                	Component c = StatGraphRootParser.parseStatGraph(graph.designer, 
                                                                    (JComponent) framePane,
                                                                    graph.gdd, true);

                    if(c instanceof SelectableCellInterface)
                    {
                    	graph.designer.updateCellContents((SelectableCellInterface)c);
                    }
                    framePane.invalidate();
                    framePane.validate();

                    return;
                } else {
                
                    // restore the saved labels on the common axes' data ranges
                    
                    getCommonXAxis().getAxis().getDataRange((byte) 1).setLabel(xLab);
                    getCommonYAxis().getAxis().getDataRange((byte) 2).setLabel(yLab);
                }
            }
        } 
		if (elem != null) {
			fireAttrEvent(new AttrEvent(this, elem, "_content_orders_", 2));
		}

    }

	public void setPlotRemoved() {
		if (elem != null) {
			fireAttrEvent(new AttrEvent(this, elem, "_plot_removed_", 2));
		}
	}

	/**
	 * Only entry add-ons are unselected.
	 */
	public void unselectAllAddOns() {
		ArrayList al = getAllAddOns();
		for (int i=0; i<al.size(); i++) {
			Object obj = al.get(i);
			if (obj instanceof EntryComponent) {
				((EntryComponent)obj).setSelected(false);
			}
		}
	}

	public void unselectAllPlots() {
		for (int i=0; i<getPlotCount(); i++){
			getPlot(i).setSelected(false);
		}	
	}

	/**
	 * Child components are matched by name ignoring case; the first match wins.
	 */
	public GTLElementInterface getNamedComponent(String name) {
	    for (int i=0; i<getComponentCount(); i++){
	        if(getComponent(i) instanceof GTLElementInterface) {
                GTLElementInterface di = (GTLElementInterface)getComponent(i);
                if (di.getElementName().equalsIgnoreCase(name)) {
                    return di;
                }
            } 
	    }
	    return null;
	}
	
	public PlotComponent getNamedPlot(String name) {
	    for (int i=0; i<getPlotCount(); i++){
            if (getPlot(i).getElementName().equalsIgnoreCase(name)) {
                return getPlot(i);
            }
	    }
	    return null;
	}

	public VRectAxis getAxisAt(int x, int y) {
        return getRectAxisAt( x,y );
	}
	
	/**
	 * Converts the point to composite coordinates, then tests top margin plots, bottom margin
	 * plots and finally a 3x3 probe of the data area. A plot found by the probe is also marked
	 * selected, while margin plots are returned as they are.
	 */
	public PlotComponent getPlotAt(int x, int y) {	    
	        // adjust the x and y point to be relative to 
	        // the insets and the surroundings
	        Insets si = getSurroundingInsets();
            int currentx = x-getInsets().left-si.left;
            int currenty = y-getInsets().top-si.top;
            
            // first test if its on one of the top margin plots
            PlotComponent selPlot = pickTopMarginPlot(currentx,currenty);
            if(selPlot != null)
            {
                return selPlot;
            }
    
            // then if its on one of the bottom margin plots
            selPlot = pickBottomMarginPlot(currentx,currenty);
            if(selPlot != null)
            {
                return selPlot;
            }
    
            // then test the inner plots
            
            // create the probe
            Point p = new Point(currentx, currenty);
            Dimension d = new Dimension(3, 3);
            ProbeResult pr = getComposite().probe(p,d);
            
            // this can be null
            if(pr == null)
            {
                return null;
            }
            
            Overlay theOverlay = (Overlay)pr.getElement();
            for (int i=0; i<plots.size(); i++) {
                PlotComponent plot = (PlotComponent)plots.get(i);
                Overlay overlay = plot.getOverlay();
                if (overlay == theOverlay) {
                    plot.setSelected(true);
                    return plot;
                }
            }

	    return null;
	}

    /** 
     * check if x and y are on one of the marging plots at the top
     * return that plot if its the case otherwide return null
     */
    private PlotComponent pickTopMarginPlot(int x,int y)
    {
        // get all the top margin plots
        ArrayList ps = getTopMarginPlots();
        // Works in y measured from the top of the outer margin and rejects points below the top
        // inner margin. Each margin block spans from its own base to the next one's base, and the
        // last spans its block height. With bases 0, 12 and 24 and a last height of 10, y = 15
        // gives the second block and y = 30 the third.
        if(ps == null || ps.size() == 0)
        {
            // clicked point could not be on a margin plot
            return null;
        }

        // substract the margin top from the y_offset
        y = y-getOuterMargin().top;
        
        // if past the margin return null
        Insets im = getInnerMargin();
        if(y > im.top)
        {
            return null;
        }
        
        // first test the first overlay in ps
        PlotComponent p0 = (PlotComponent)ps.get(0);
        int base0 = p0.getOverlay().getOverlayBase();
        for(int i=1;i<ps.size();i++)
        {
            PlotComponent p = (PlotComponent)ps.get(i);
            int base = p.getOverlay().getOverlayBase();
            if(y >= base0 && y < base)
            {
                return p0;
            }
            base0 = base;
            p0 = p;
        }
      
        // finally test the last margin plot
        // we have to compute the height of the overlay cause
        // it does not have bounds or add ons.
        int ht = ((BlockOverlay)p0.getOverlay()).getBlockHeight();
        if(y >= base0 && y <= base0+ht)
        {
            return p0;
        }
        return null;
    }

    /** 
     * check if x and y are on one of the marging plots at the bottom
     * return that plot if its the case otherwide return null
     */
    private PlotComponent pickBottomMarginPlot(int x,int y)
    {
        // get all the bottom margin plots
        ArrayList ps = getBottomMarginPlots();
        // Mirror of pickTopMarginPlot measured up from the bottom of the outer region of height H:
        // a block with base b covers (H - next base, H - b], and the last one extends its block
        // height above H - b. With H = 300 and bases 0 and 12, y = 295 gives the first block.
        if(ps == null || ps.size() == 0)
        {
            return null;
        }
    
        // substract the margin top from the y_offset
        y = y-getOuterMargin().top;
        
        // if before the margin return null
        Insets im = getInnerMargin();
        if(y < getComposite().getOuterRegion().height-im.bottom)
        {
            return null;
        }
        
        // first test the first overlay in ps
        PlotComponent p0 = (PlotComponent)ps.get(0);
        int base0 = p0.getOverlay().getOverlayBase();
        for(int i=1;i<ps.size();i++)
        {
            PlotComponent p = (PlotComponent)ps.get(i);
            int base = p.getOverlay().getOverlayBase();
            if(y <= getComposite().getOuterRegion().height-base0 && 
               y > getComposite().getOuterRegion().height-base)
            {
                return p0;
            }
            base0 = base;
            p0 = p;
        }
      
        // finally test the last margin plot
        // we have to compute the height of the overlay cause
        // it does not have bounds or add ons.
        int ht = ((BlockOverlay)p0.getOverlay()).getBlockHeight();
        if(y <= getComposite().getOuterRegion().height-base0 && 
           y >= getComposite().getOuterRegion().height-base0-ht)
        {
            return p0;
        }
        return null;
    }

    public void setVarsModified() {
        for (int i=0; i<plots.size(); i++) { 
            PlotComponent plot = (PlotComponent) plots.get(i);
            plot.setVarsModified();
	    }
	}
    
    /**
     * Converts the point the same way as getPlotAt before testing it against the composite's inner
     * region.
     */
    public boolean isInsideDataArea(int x, int y) {
        // adjust the x and y point to be relative to 
        // the insets and the surroundings
        Insets si = getSurroundingInsets();
        int currentx = x-getInsets().left-si.left;
        int currenty = y-getInsets().top-si.top;
        return getComposite().getInnerRegion().contains(currentx,currenty);
    }
    
    /**
     * Equal types always fit. For a plot that is not data dependent, LINEAR, LOG and TIME are
     * interchangeable; for a data-dependent plot only LINEAR and LOG are.
     */
    private boolean isCompatibleType(int type1, int type2, PlotComponent plot2) {
        // identical types are always compatible
        if (type1==type2) {
            return true;
        }
        if (!DnDAdapter.isDataDependentPlot(plot2)) {
            if ( (type1==AbstractAxis.LINEAR || type1==AbstractAxis.LOG || type1==AbstractAxis.TIME) && (type2==AbstractAxis.LINEAR || type2==AbstractAxis.LOG || type2==AbstractAxis.TIME) ) {
                return true;
            }
        } else {
            if ( (type1==AbstractAxis.LINEAR || type1==AbstractAxis.LOG) && (type2==AbstractAxis.LINEAR || type2==AbstractAxis.LOG) ) {
                return true;
            }
        }
        return false;
    }
    
	/**
	 * A null range counts as linear, a DiscreteRange as discrete, and a date-time format as time;
	 * nothing maps to log.
	 */
	public static int getAxisType(DataRange dr) {
		if (dr==null) {
			return AbstractAxis.LINEAR;
		}
		if (dr instanceof DiscreteRange) {
			return AbstractAxis.DISCRETE;
		}
		if (dr.getFormat() instanceof SASDateTimeFormat) {
			return AbstractAxis.TIME;
		}
		return AbstractAxis.LINEAR;
	}




	/**
	 * Returns array of size two indicating whether the axes for the
	 * plot are compatible, one entry for the X and one for the Y dimension.
	 */
	public boolean [] isPlotCompatible( PlotComponent plot ) {

		// Returns {x ok, y ok} for dropping the plot here. For each dimension, the plot's own axis
		// supplies the type when visible. The other side being visible also counts as compatible
		// but with an unknown type (-1) that skips the type check. A visible shared trellis axis
		// in column or row 0 counts too, with the type of this cell's own axis. A plot that uses
		// the dimension fails when no axis fits, when the types do not match, or when the axis
		// type is 1 and isPlotLogAxisCompatible refuses. A data-dependent plot whose y axis has no
		// input range returns early with y left true.
		boolean [] compatible = {true,true};
		TrellisPlot trellis = (TrellisPlot) getParent();
		boolean compatibleAxis = false;
		int axisType = -1;

		// Check for x compatibility...

		if ( plot.getOverlay().getXAxis().equalsIgnoreCase("x") ) {
			if ( getXAxis() != null  && getXAxis().isVisible() ) {
				compatibleAxis = true;
				axisType = getXAxis().getType();
			}
			else if ( getX2Axis() != null && getX2Axis().isVisible() ) {
				compatibleAxis = true;
				axisType = -1;
			}
			else if( trellis.getColumnAxis( 0, true ) != null && trellis.getColumnAxis( 0, true ).isVisible() ) {
				compatibleAxis = true;
				axisType = getXAxis().getType();
			}
			else {
				if( !DnDAdapter.isDataDependentPlot(plot) )
				compatibleAxis = false;
			}
		}
		else {
			if ( getX2Axis() != null && getX2Axis().isVisible() ) {
				compatibleAxis = true;
				axisType = getX2Axis().getType();
			}
			else if ( getXAxis() != null && getXAxis().isVisible() ){
				compatibleAxis = true;
				axisType = -1;
			}
			else if( trellis.getColumnAxis( 0, false ) != null && trellis.getColumnAxis( 0, false ).isVisible() ) {
				compatibleAxis = true;
				axisType = getX2Axis().getType();
			}
			else {
				if( !DnDAdapter.isDataDependentPlot(plot) )
				compatibleAxis = false;
			}
		}

		if ( ( PlotComponent.isXAxisUsed( plot ) ) &&
		( !compatibleAxis || ( axisType != -1 ) &&
				!isCompatibleType( axisType, getAxisType( plot.getDataRange( (byte) 1 ) ), plot ) ) )
			compatible[0] = false;

		// Make sure that we don't try to use a log axis if the range includes 0
		else if ( ( PlotComponent.isXAxisUsed( plot ) ) && ( axisType == 1 ) &&
				!isPlotLogAxisCompatible( plot, (byte) 1 ) ) {
			compatible[0] = false;
		}

		// ...Check for y compatibility

		compatibleAxis = false;
		axisType = -1;

		if ( plot.getOverlay().getYAxis().equalsIgnoreCase("y") ) {
			if ( getYAxis() != null && getYAxis().isVisible() ) {
				compatibleAxis = true;
				axisType = getYAxis().getType();
			}
			else if ( getY2Axis() != null && getY2Axis().isVisible() ) {
				compatibleAxis = true;
				axisType = -1;
			}
			else if( trellis.getRowAxis( 0, true ) != null && trellis.getRowAxis( 0, true ).isVisible() ) {
				compatibleAxis = true;
				axisType = getYAxis().getType();
			}
			else {
				if( !DnDAdapter.isDataDependentPlot(plot) )
				compatibleAxis = false;
				else if( getYAxis() == null || (getYAxis() != null && getYAxis().getInputDataRange() == null) )
					return compatible;
			}
		}

		else {
			if ( getY2Axis() != null && getY2Axis().isVisible() ) {
				compatibleAxis = true;
				axisType = getY2Axis().getType();
			}
			else if ( getYAxis() != null && getYAxis().isVisible() ){
				compatibleAxis = true;
				axisType = -1;
			}
			else if( trellis.getRowAxis( 0, false ) != null && trellis.getRowAxis( 0, false ).isVisible() ) {
				compatibleAxis = true;
				axisType = getY2Axis().getType();
			}
			else {
				if( !DnDAdapter.isDataDependentPlot(plot) )
				compatibleAxis = false;
				else if( getY2Axis() == null || (getY2Axis() != null && getY2Axis().getInputDataRange() == null) )
					return compatible;
			}
		}

		if ( ( PlotComponent.isYAxisUsed( plot ) ) &&
		( !compatibleAxis || ( axisType != -1 ) &&
				!isCompatibleType( axisType, getAxisType( plot.getDataRange( (byte) 2 ) ), plot ) ) )
			compatible[1] = false;

		// Make sure that we don't try to use a log axis if the range includes 0
		else if ( ( PlotComponent.isYAxisUsed( plot ) ) && ( axisType == 1 ) &&
				!isPlotLogAxisCompatible( plot, (byte) 2 ) ) {
			compatible[1] = false;
		}

		return compatible;
	}


	/**
	 * Makes sure that we don't try to use a log axis if the
	 * 1. The range includes 0 or negative values
	 * 2. The plot is a histogram or line plot
	 */
	public static boolean isPlotLogAxisCompatible( PlotComponent plot, byte dim ) {
		// histograms and lines categorically cannot use a log axis
		if( plot instanceof HistogramComponent || plot instanceof LineComponent ) return false;
		// Histogram and line plots are refused outright. Otherwise a missing range is accepted and
		// a range is accepted only when its minimum is above zero: a minimum of 0 is refused.
		ContinuousRange cr = (ContinuousRange)plot.getDataRange( dim );
		if( cr == null ) return true;
		return ( cr.getMin() > 0 );
	}
	public AxisInterface getSelectedAxis() { return selectedAxis; }

	/**
	 * Null and duplicate listeners are ignored, and the list is created on the first add.
	 */
	public void addAttrListener( AttrListener l) {
		if( attrListeners == null )
			attrListeners = new ArrayList();
		if( l != null && !attrListeners.contains(l) )
			attrListeners.add(l);

	}
	public void removeAttrListener( AttrListener l) {
		if( attrListeners == null )
			return;
		if( l != null && attrListeners.contains(l) )
			attrListeners.remove(l);

	}

	/**
	 * Notifies listeners in the order they were added.
	 */
	private void fireAttrEvent(AttrEvent e) {
		if( attrListeners == null )
			return ;
		for( int i=0; i< attrListeners.size(); i++ ) {
			((AttrListener)attrListeners.get(i)).attrChanged(e);
		}
	}

	public void addCellListener( CellListener l) {
		if( cellListeners == null )
			cellListeners = new ArrayList();
		if( l != null && !cellListeners.contains(l) )
			cellListeners.add(l);

	}
	public void removeCellListener( AttrListener l) {
		if( cellListeners == null )
			return;
		if( l != null && cellListeners.contains(l) )
			cellListeners.remove(l);

	}

	/**
	 * Same rules as fireAttrEvent for cell listeners; the no-argument form uses this cell as the
	 * source.
	 */
	public void fireCellEvent(CellEvent e) {
		if( cellListeners == null )
			return ;
		for( int i=0; i< cellListeners.size(); i++ ) {
			((CellListener)cellListeners.get(i)).cellChanged(e);
		}

	}
	public void fireCellEvent() {
		fireCellEvent(new CellEvent(this));
	}




	/**
	 * Popup menus and the plot action listener are created once and rebuilt on each request.
	 */
	JPopupMenu popup = null;
	PlotActionListener pal = null;
	JPopupMenu axisPopup = null;

	/**
	 * A scatter-plot matrix cell uses its parent's menu. Over a visible axis the axis menu is
	 * rebuilt with axis properties, a shared row or column axis option (ordinary graphs only,
	 * enabled when the trellis can externalize that dimension) and graph properties. Elsewhere the
	 * plot menu offers data assignment, plot, axis and cell properties, adding and removing
	 * elements, row and column commands for resizable grid cells, and graph properties. The menu
	 * opens at the mouse point in this cell's coordinates.
	 */
	protected void bringUpPopupMenu( final MouseEvent e ) {

		int x = e.getX();
		int y = e.getY();
		//Make popup here.
		if (graph.gdd.isSPM()) {
			ScatterPlotMatrixComponent spm = (ScatterPlotMatrixComponent)getParent();
			spm.createPopupMenu().show(this,x,y);
			return;
		}
		VRectAxis axis = getAxisAt( x, y );
		if ( axis != null && axis.isVisible() ){
			AxisInterface ai = getInternalAxis( axis );
			if (ai == null ) {
				getAllInternalAxes();
				ai = getInternalAxis(axis);
			}
			if (axisPopup == null) {
				axisPopup = new JPopupMenu();
				axisPopup.setBorderPainted( true );
				aal = new AxisActionListener( this, ai);
			} else {
				aal.setAxis(ai);
			}
			axisPopup.removeAll();
			JMenuItem mi = axisPopup.add(new JMenuItem(RB.getStringResource("AxisPropertiesEllipsis.txt")));
			mi.setActionCommand("Axis Properties");
			mi.addActionListener(aal);
			axisPopup.addSeparator();



			// externalize has no use for panel plots
			if( !graph.gdd.isPanelPlot() ) {
				boolean xdim = axis.getDimension() == 1;
				String dim = xdim ? RB.getStringResource("Column.txt") : RB.getStringResource("Row.txt");
				String msg = Message.format(RB.getStringResource("CommonAxis.fmt.txt") ,dim );
				mi = axisPopup.add( new JCheckBoxMenuItem (msg) );
				mi.setSelected( false );
				TrellisComponent tr = (TrellisComponent) LayoutFrame.getTrellisPlot(graph.designer.getCurrentLayout());
				mi.setEnabled(tr.isExternalizable(axis.getDimension()));
				mi.setActionCommand( dim);
				mi.addActionListener(aal);
				axisPopup.addSeparator();
			}


			mi = axisPopup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")) );
			mi.setActionCommand("Graph Properties");
			mi.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					JInternalFrame frame = graph.designer.getCurrentLayout();
					if( !(frame instanceof LayoutFrame) ) return;
					graph.designer.getCurrentDnD();
					graph.designer.markCurrentState();
					// The dialog result decides whether the marked changes are kept: 0 keeps them
					// and anything else discards them.
					GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame)frame );
					int result = DesignerDialog.showInputDialog( graph.designer,
							RB.getStringResource("GraphProperties.txt") , sd);
					graph.designer.discardUpdates( result != 0 );
				}
			});


			axisPopup.show( this, x, y );
		}
		else {
			// axis property stuff ends here
			PlotComponent plot = getPlotAt( x, y );


			if ( popup == null ) {
				popup = new JPopupMenu();
				popup.setBorderPainted( true );
				pal = new PlotActionListener(graph.designer, this, plot );
			}
			else {


				pal.setPlot( plot );
			}

			popup.removeAll();



			if ( plot != null ) {
				JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("AssignDataEllipsis.txt")) );
				mi.setActionCommand("Assign Data");
				mi.addActionListener(pal);

				mi = popup.add(new JMenuItem(RB.getStringResource("PlotPropertiesEllipsis.txt")) );
				mi.setActionCommand("Plot Properties");
				mi.addActionListener( pal );


			}

			else {
				if( getPlotCount() > 0 ) {
					// Over empty space the listener keeps the plot from the previous menu, or
					// falls back to the first plot.
					if(pal.plot == null) {
						pal.setPlot( getPlot( 0 ) );
					}
					JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("AssignDataEllipsis.txt")) );
					mi.setActionCommand("Assign Data");
					mi.addActionListener( pal);

				}
				else if( graph.designer.getCurrentGDD().isLinked() ){
					JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("AssignDataEllipsis.txt")) );
					mi.setActionCommand("Assign Data");
					mi.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							graph.designer.invokeDataAssigndialog( null );
						} });

					popup.addSeparator();
				}

				if ( getPlotCount() > 0 ) {
					JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("PlotPropertiesEllipsis.txt")) );
					mi.setActionCommand("Plot Properties");
					mi.addActionListener( pal );
				}

			}

			// axis properties
			InternalAxis[] all = getAllInternalAxes();
			if ( all.length > 0 ){
				JMenuItem mi =popup.add(new JMenuItem(RB.getStringResource("AxisPropertiesEllipsis.txt")));
				mi.setActionCommand("Axis Properties");
				mi.addActionListener(new AxisActionListener(this, all[0]));
			}

			if ( getPlotCount() > 0 ) {
				JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("CellContentsEllipsis.txt")));
				mi.setActionCommand("Cell Contents");
				mi.addActionListener(pal);

				popup.addSeparator();
			}

			// add an element
			JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("AddanElementEllipsis.txt")) );
			mi.setActionCommand("Add an Element");
			mi.addActionListener( pal );

			Point pt = new Point(x,y);
			Component c = this;
			// Adds up bounds until the layout's graph pane is reached, giving the mouse point in
			// graph pane coordinates for placing a new element; this cell must lie inside that
			// pane.
			while( c != graph.designer.getCurrentLayout().getGraphPane() ) {
				pt.x += c.getBounds().x;
				pt.y += c.getBounds().y;
				c = c.getParent();
			}
			pal.mouseLocation = pt;


			// remove an element
			if( plot != null ) {
				boolean removable;
				// A margin block plot can always be removed. Removal is disabled for the only
				// independent plot while top or bottom margin plots exist.
				if( isMarginPlot( plot ) )
					removable = true;
				else if( (getIndependentPlotCount() == 1 && isIndependentPlot( plot ) || isOnlyIndependentPlot( plot ))
						&& (getTopMarginPlotCount() > 0 || getBottomMarginPlotCount() > 0) )
					removable = false;
				else
					removable = true;

				String message = Message.format(RB.getStringResource("RemovePlotPlotElementName.fmt.txt"), plot.getElementName() );
				mi = popup.add(new JMenuItem(message));
				mi.setActionCommand("Remove Plot");
				mi.addActionListener( pal );
				if( !removable )
					mi.setEnabled( false );
			}

			// ResizableGridCell plots can have additional contextual menus
			if( isResizableGridCell() ) {

				popup.addSeparator();
				final TrellisComponent trellis = (TrellisComponent)getParent();

				final ResizableCellActionListener listener = new ResizableCellActionListener( graph.designer, trellis );
				mi = popup.add( new JMenuItem(RB.getStringResource("AddaRow.txt")) );
				mi.setActionCommand("Add a Row");
				mi.addActionListener(listener);

				mi = popup.add( new JMenuItem(RB.getStringResource("AddaColumn.txt")) );
				mi.setActionCommand("Add a Column");
				mi.addActionListener(listener);

				mi = popup.add( new JMenuItem(RB.getStringResource("RemoveRow.txt")) );
				mi.setActionCommand("Remove Row");
				mi.setEnabled( false );
				mi.addActionListener(listener);
				int rows = ((TrellisLayout)trellis.getLayout()).getGridRows();
				int cols = ((TrellisLayout)trellis.getLayout()).getGridColumns();
				// Remove Row needs more than one row, or more than two when the trellis has
				// external column axes; Remove Column follows the same rule with columns and
				// external row axes.
				if( rows > 1 ) {
					if( !trellis.isExternalColumnAxes() ) {
						mi.setEnabled( true );
					}
					else if ( rows > 2 ) {
						mi.setEnabled( true );
					}
				}

				mi = popup.add(new JMenuItem(RB.getStringResource("RemoveColumn.txt")) );
				mi.setActionCommand("Remove Column");
				mi.setEnabled( false );
				mi.addActionListener(listener);
				if( cols > 1 ) {
					if( !trellis.isExternalRowAxes() ) {
						mi.setEnabled( true );
					}
					else if( cols > 2 ) {
						mi.setEnabled( true );
					}
				}

				JMenu moveRow = new JMenu(RB.getStringResource("MoveRow.txt"));
				mi = popup.add( moveRow );
				mi.setActionCommand("Move Row");
				mi.setEnabled( false );
				if( rows > 1 ) mi.setEnabled( true );

				int row = trellis.getRowAt( this );
				mi = moveRow.add( new JMenuItem(RB.getStringResource("Down.txt")) );
				mi.setActionCommand("Move Row Up");
				mi.addActionListener(listener);
				// The first row item is enabled unless this cell is in the last row, and the
				// second unless it is in the first.
				mi.setEnabled( row < rows-1 );

				mi = moveRow.add( new JMenuItem(RB.getStringResource("Up.txt")) );
				mi.setActionCommand("Move Row Down");
				mi.addActionListener(listener);
				mi.setEnabled( row > 0 );

				JMenu moveColumn = new JMenu(RB.getStringResource("MoveColumn.txt"));
				mi = popup.add( moveColumn );
				mi.setActionCommand("Move Column");
				mi.setEnabled( false );
				if( cols > 1 ) mi.setEnabled( true );

				int col = trellis.getColumnAt( this );
				mi = moveColumn.add( new JMenuItem(RB.getStringResource("Right.txt")) );
				mi.setActionCommand("Move Column Up");
				mi.addActionListener(listener);
				mi.setEnabled( col < cols-1 );

				mi = moveColumn.add( new JMenuItem(RB.getStringResource("Left.txt")) );
				mi.setActionCommand("Move Column Down");
				mi.addActionListener(listener);
				mi.setEnabled( col > 0 );

			}
			// graph properties
			popup.addSeparator();
			mi = popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")) );
			mi.setActionCommand("Graph Properties");
			mi.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					JInternalFrame frame = graph.designer.getCurrentLayout();
					if( !(frame instanceof LayoutFrame) ) return;
					graph.designer.getCurrentDnD();
					graph.designer.markCurrentState();
					GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame)frame );
					int result = DesignerDialog.showInputDialog( graph.designer,
							RB.getStringResource("GraphProperties.txt"), sd);
					graph.designer.discardUpdates( result != 0 );
				}
			});
			// A press delivered through a child component is converted into this cell's
			// coordinates before the menu is shown.
			if( e.getSource() != this ) {
				Point p = SwingUtilities.convertPoint( (Component)e.getSource(), x, y, this );
				x = p.x;
				y = p.y;
			}
			popup.show( this, x, y );
		}
	}



	/**
	 * Copies the wall's fill and edge styles and their on and off flags from one cell to the
	 * other.
	 */
	public static void copyAttrs(OverlayComponent from, OverlayComponent to, String attr) {
		Wall from_wall = from.getComposite().getWall();
		Wall to_wall = to.getComposite().getWall();

		to_wall.setFillStyle(from_wall.getFillStyle());
		to_wall.setEdgeStyle(from_wall.getEdgeStyle());
		to_wall.setFillOn(from_wall.isFillOn());
		to_wall.setEdgeOn(from_wall.isEdgeOn());
	}


	// More action listener classes
	class AxisActionListener implements java.awt.event.ActionListener {
		/**
		 * Handles the axis menu and double click commands for one axis, which setAxis can change.
		 * The Row and Column commands externalize the axes of that dimension through the axis's
		 * trellis; any other command opens the cell properties dialog. The popups are cleaned up
		 * afterwards.
		 */
		OverlayComponent oc;
		AxisInterface axis;
		public AxisActionListener(OverlayComponent oc, AxisInterface axis) {
			this.oc = oc;
			this.axis = axis;
		}
		public void setAxis( AxisInterface axis ) { this.axis = axis; }
		public void actionPerformed( ActionEvent e ) {
			oc.graph.designer.saveCurrentState() ;
			InternalAxis ia = ((InternalAxis)axis);
			if (e.getActionCommand().equalsIgnoreCase("Row")) {
				ia.getTrellisComponent().externalizeAxes(OverlayComponent.this.graph,(byte) 2);
			} else if (e.getActionCommand().equalsIgnoreCase("Column")) {
				ia.getTrellisComponent().externalizeAxes(OverlayComponent.this.graph,(byte) 1);
			} else {
				invokeAxesPropertiesDialog(oc,axis);

			}
			oc.cleanupPopups();

		}
		/**
		 * On OK (result 0) invalid values are discarded, the marked changes are kept and the
		 * selected plot is cleared; any other result discards the changes.
		 */
		private void invokeAxesPropertiesDialog( OverlayComponent oc, AxisInterface ai){
			oc.graph.designer.markCurrentState();
			OverlayCustomizerPanel pacp = new OverlayCustomizerPanel(oc,ai, new DesignerPlotCustomizerPanel(oc.getAllOverlays(), 0));
			int result = DesignerDialog.showInputDialog( oc.graph.designer,
					RB.getStringResource("CellProperties.txt"), pacp );
			boolean discard = true;
			if (result == 0) {
				discard = false;
				pacp.discardInvalidValues();
			}
			oc.graph.designer.discardUpdates(discard);
			if( result == 0 )
				oc.setSelectedPlot(null);

		}
	}
	double theta = 0;



	/**
	 * Used for editing axis labels.
	 */
	private void startTextEditing(AxisInterface ai, Rectangle rect) {
		// Opens a text field over the axis label inside the layout's layered pane, one layer above
		// the default. Labels of axis types 2 and 3 (Y and Y2) are edited rotated by 90 degrees.
		// The box is the label area padded on each side by MINOR_PADDING. Losing focus hides the
		// editor, and hiding fires componentHidden, which commits the edit through endTextEditing.
		ComponentListener cl = new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				endTextEditing();
			}
		};
		TextInterface ts = ai.getLabelTextStyle();
		ts.getFontSize();
		int type = ai.getAxisType();
		boolean isRotated = (type == 2 || type == 3);
		String label = ai.getLabel();
		editor = new TextField(cl, label, ts);
		editor.setCaretAtEnd();
		editor.addKeyListener(this);
		Point loc = getAbsLocation(this);
		if (isRotated) {
			editor.setTheta(90d);
			editor.setAnchorLocation(2);
			int xx = loc.x + rect.x - SGTextField.MINOR_PADDING;
			int yy = loc.y + rect.y - SGTextField.MINOR_PADDING;
			if (yy < 0)
				yy = (int)(yy*2.);
			editor.setMinimumOrigin(new Point(xx, yy));
			editor.setBounds(xx, yy, rect.width + 2*SGTextField.MINOR_PADDING, rect.height + 2*SGTextField.MINOR_PADDING);
	    } else {
			if (type == 0) {
				editor.setAnchorLocation(3);
			} else {
				editor.setAnchorLocation(1);
			}
			int xx = Math.max(0, loc.x + rect.x - SGTextField.MINOR_PADDING);
			editor.setMinimumOrigin(new Point(xx, loc.y + rect.y - SGTextField.MINOR_PADDING));
			editor.setBounds(xx, loc.y + rect.y - SGTextField.MINOR_PADDING, rect.width + 2*SGTextField.MINOR_PADDING, rect.height + 2*SGTextField.MINOR_PADDING);
	    }
		editor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (editor == null)
					return;
				editor.setVisible(false);
			}
		});
		FillAttrs fill = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph, null, fill, "Backfill");
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, null, ls, "BorderLines");
		editor.setBackground(getBackground());
		editor.setCaretColor(ls.getColor());
		editor.setBorder(BorderFactory.createCompoundBorder(Util.getSelectionBorder(1.0F),
                BorderFactory.createEmptyBorder(SGTextField.MINOR_PADDING/2, SGTextField.MINOR_PADDING, SGTextField.MINOR_PADDING/2, SGTextField.MINOR_PADDING)));
		JLayeredPane layeredPane = graph.designer.getCurrentLayout().getGraphContainer();
		layeredPane.add(editor, new Integer(JLayeredPane.DEFAULT_LAYER.intValue()+1));
		layeredPane.moveToFront(editor);
		editor.requestFocus();
		layeredPane.repaint();
	}

	/**
	 * Get the overlay component object.
	 */
	public OverlayComponent getThis() {
		return this;
	}

	static int count = 0;

	/**
	 * Location of the component relative to the enclosing layered pane.
	 */
	private Point getAbsLocation(Component c) {
		// Adds up ancestor locations until the first JLayeredPane, which is not included, giving
		// coordinates in that pane.
		Point location = c.getLocation();
		for (Container parent = c.getParent(); parent != null &&
		!(parent instanceof JLayeredPane); parent = parent.getParent()) {
			location.x += parent.getX();
			location.y += parent.getY();
		}
		return location;
	}

	/**
	 * End text editing.
	 */
	void endTextEditing() {
		// Writes the edited text to the axis between the designer's state mark and
		// discardUpdates(false). The editor's mouse motion listeners are removed from the parent's
		// other children, the editor is removed from its layered pane, and both editor and curAxis
		// are cleared so later clicks no longer treat the cell as editing.
		if (editor != null) {
            graph.designer.markCurrentState();
			curAxis.setLabel(editor.getText());
            graph.designer.discardUpdates(false);

	        Container parent = getParent();
	        MouseMotionListener[] ml = editor.getMouseMotionListeners();
	        for (int i=0; i<parent.getComponentCount(); i++) {
	        	Component ci = parent.getComponent(i);
	        	for (int j=0; j<ml.length; j++) {
	        		ci.removeMouseMotionListener(ml[j]);
	        	}
	        }
			JLayeredPane layeredPane = (JLayeredPane)editor.getParent();
			layeredPane.remove(editor);
			editor = null;
			curAxis = null;
			layeredPane.repaint();
		}
	}

	/**
	 * Get the margin insets.
	 */
	Insets getMarginInsets() {
		return getMargin();
	}

	/* (non-Javadoc)
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout() {
		// Any layout pass marks the cell dirty so the next setBounds and paint take effect.
		super.doLayout();
		dirty = true;
	}

	/**
	 * Cleanup any previously registered popups.
	 */
	public void cleanupPopups() {
		// Clears the selected plot field directly, without the fade reset or event of
		// setSelectedPlot, and points both listeners at nothing. Action listeners are stripped
		// from every top-level menu item before the menus are emptied; a JMenu is a JMenuItem, so
		// submenu headers are stripped too, but the items inside them are not visited.
		selectedPlot = null;
		if (pal != null)
			pal.setPlot(null);
		if (aal != null)
			aal.setAxis(null);
		if (popup != null) {
			for (int i=0; i<popup.getComponentCount(); i++) {
				if (popup.getComponent(i) instanceof JMenuItem) {
					JMenuItem m = (JMenuItem)popup.getComponent(i);
					ActionListener[] al = m.getActionListeners();
					for (int j=0; j<al.length; j++) {
						m.removeActionListener(al[j]);
					}
				}
			}
			popup.removeAll();
		}
		if (axisPopup != null) {
			for (int i=0; i<axisPopup.getComponentCount(); i++) {
				if (axisPopup.getComponent(i) instanceof JMenuItem) {
					JMenuItem m = (JMenuItem)axisPopup.getComponent(i);
					ActionListener[] al = m.getActionListeners();
					for (int j=0; j<al.length; j++) {
						m.removeActionListener(al[j]);
					}
				}
			}
			axisPopup.removeAll();
		}
	}

	/**
	 * Cleanup when an overlay is deleted.
	 */
	public void dispose() {
		// Detaches the cell's own mouse and key listeners, removes all children, clears the cached
		// axes, selection and plot list, disposes add-ons through removeComponent, and empties the
		// popups. It then detaches from the inherited cc component and composite margin listeners,
		// removes itself from the graph's elements and clears the designer's last selected cell if
		// it is this one. Add-ons are copied to an array first because removing them changes the
		// layout's list.
		removeMouseListener(this);
		removeMouseMotionListener(this);
		removeKeyListener(this);
		removeAll();
		ixa = null;
		ixa2 = null;
		iya = null;
		iya2 = null;
		iza = null;
		selectedAxis = null;
		selectedPlot = null;
		if (plots != null)
			plots.clear();
		int n = getCompCount();
		Component[] comp = new Component[n];
		for (int i=0; i<n; i++) {
			comp[i] = getComp(i);
		}
		for (int i=0; i<n; i++) {
			removeComponent(comp[i]);
		}
		cleanupPopups();
		popup = null;
		axisPopup = null;
		if (cc != null) {
			cc.removeMouseMotionListener(this);
			cc.removeMouseListener(this);
	        if (getComposite() != null)
	            getComposite().removeMarginListener(this);
		}
		if (mlList != null) {
	        MarginListener[] ml = mlList.getListeners();
	        for (int i=0; i<ml.length; i++)
	            mlList.remove(ml[i]);
		}
		if ((graph != null) && (graph.getAllSGElements() != null))
		    graph.removeObjectFromElement(this);
		if ((graph != null) && (graph.designer.lastSelectedCell == this))
			graph.designer.lastSelectedCell = null;
	}

	/**
	 * Check if the innerElement needs to be resized and call update appropriately.
	 */
	public void checkAndUpdate(Insets old_outer, Insets old_inner) {
		// In a grid with several columns, a top or bottom margin change of more than 2 pixels
		// relayouts the trellis; with several rows, a left or right change does. For example an
		// inner top going from 10 to 13 with two columns counts. Active column or row ranges
		// always force a relayout after their range listeners are installed again with layout
		// disabled.
		if (!(getParent() instanceof TrellisPlot))
			return;
		TrellisComponent trellis = (TrellisComponent)getParent();
		Insets new_outer = getOuterMargin();
		Insets new_inner = getInnerMargin();
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		boolean dirty = false;

		if (tl.getGridColumns() > 1)
			dirty = Math.abs(old_outer.top - new_outer.top) > 2 ||
				Math.abs(old_outer.bottom - new_outer.bottom) > 2 ||
				Math.abs(old_inner.top - new_inner.top) > 2 ||
                Math.abs(old_inner.bottom - new_inner.bottom) > 2;

		if (!dirty && tl.getGridRows() > 1)
			dirty = Math.abs(old_outer.left - new_outer.left) > 2 ||
				Math.abs(old_outer.right - new_outer.right) > 2 ||
				Math.abs(old_inner.left - new_inner.left) > 2 ||
                Math.abs(old_inner.right - new_inner.right) > 2;

		if (trellis.columnRange != 0 || trellis.rowRange != 0) {
			trellis.disableLayout();
			if (trellis.columnRange != 0) {
				trellis.uninstallColumnRangeListeners();
				trellis.installColumnRangeListeners(true, true, true);
			}
			if (trellis.rowRange != 0) {
				trellis.uninstallRowRangeListeners();
				trellis.installRowRangeListeners(true, true, true);
			}
			trellis.enableLayout();
			dirty = true;
		}

		if (dirty) {
			trellis.setDirty();
			trellis.invalidate();
			trellis.validate();
			trellis.repaint();
		}
	}

	/**
	 * Provide GTL equivalent inner margin.
	 */
	public static ArrayList toInnerMarginCode(Element e, StringBuffer sb) {
		// An element without children gives null. pad copies sb before the header is appended, so
		// the closing line starts from the same prefix as the opening one. The result is a list of
		// {"code", text} pairs: the header, the dumped child elements, then the end of the block.
		if (!e.hasChildNodes())
			return null;
		StringBuffer pad = new StringBuffer(sb);
	    ArrayList list = new ArrayList();
	    GTMLDocument.beginBlock("innermargin", sb);
	    GTMLDocument.addSlash(sb);
		GTMLDocument.addTemplateOption(e, "align", sb);
	    GTMLDocument.endStatement(sb);
	    list.add(new String[] { "code", sb.toString() });
		GTMLDocument.dumpChildElements(e, list, true);
		sb = pad;
		GTMLDocument.endBlock("innermargin", sb);
	    list.add(new String[] { "code", sb.toString() });
		return list;
	}

	/**
	 * Provide GTL code for the element.
	 */
	public static ArrayList toGTLCode(Element e, StringBuffer sb) {
		// InnerMargin elements are handed to toInnerMarginCode. LayoutOverlay opens an overlay
		// layout and any other tag a prototype layout, with LayoutPrototype also marked by the
		// empty __sgproc option. wallColor, wallDisplay (NONE written in lower case) and the four
		// axis option bundles follow, then the child elements and the end of the layout, as
		// {"code", text} pairs.
		if (e.getTagName().equals("InnerMargin"))
			return toInnerMarginCode(e, sb);
		StringBuffer pad = new StringBuffer(sb);
	    ArrayList list = new ArrayList();
		if (e.getTagName().equals("LayoutOverlay"))
			GTMLDocument.beginLayout("overlay", sb);
		else
			GTMLDocument.beginLayout("prototype", sb);
	    GTMLDocument.addTemplateOption(e, "_id", sb, true);
	    GTMLDocument.addSlash(sb);
		if (e.getTagName().equals("LayoutPrototype"))
			GTMLDocument.addTemplateEmptyOption("__sgproc", sb);
		GTMLDocument.addTemplateColorOption(e, "wallColor", sb);
		String str = e.getAttribute("wallDisplay");
		if (str.equalsIgnoreCase("NONE")) {
			GTMLDocument.addTemplateOption("walldisplay", "none", sb);
		} else if (str.length() > 0) {
			GTMLDocument.addTemplateOption("walldisplay", str, sb, true);
		}
		sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "XAxisOpts")));
		sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "X2AxisOpts")));
		sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "YAxisOpts")));
		sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "Y2AxisOpts")));
		GTMLDocument.endStatement(sb);
	    list.add(new String[] { "code", sb.toString() });
		GTMLDocument.dumpChildElements(e, list, true);
		sb = pad;
		GTMLDocument.endLayout(sb);
	    list.add(new String[] { "code", sb.toString() });
		return list;
	}
}
