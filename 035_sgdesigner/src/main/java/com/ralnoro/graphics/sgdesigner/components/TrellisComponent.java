/*
 * Extends the trellis plot into an editable lattice for the designer and keeps the on-screen grid
 * in step with the lattice's DOM element. Edits such as adding, removing or moving rows and
 * columns, dragging the dividers between cells, and externalizing or internalizing shared axes
 * first change Element attributes and children, then the layout weights or axis objects, and
 * usually end by asking the designer to regenerate template code. Row-related calls pass dimension
 * 2 and column-related calls pass dimension 1 throughout. The shared state is rowRange and
 * columnRange, which decide whether range listeners and external axes must be rebuilt, plus the
 * divider fields handed from mouseMoved and mousePressed to mouseDragged and mouseReleased. Static
 * helpers turn lattice, axes-block and sidebar Elements into lists of template-code fragments.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.LayoutLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface2;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.GraphDialog;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.text.Message;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Several methods assume every cell item is an OverlayComponent: removeRow, the move methods,
 * isPrimary and the static range and type helpers cast getCellItem results without a check. The
 * reset and visibility loops test with instanceof first.
 */
public class TrellisComponent extends TrellisPlot implements GTLElementInterface{
	/**
	 * DOM element for this lattice. Most edits write its attributes or children, and only
	 * isExternalRowAxes, isExternalColumnAxes and initDataRangeTypes guard against null, so
	 * setSyntaxElement must run before any editing call.
	 */
	protected Element elem;
	/**
	 * Context whose designer and gdd fields give access to the current layout frame, the graph
	 * definition document and template-code regeneration.
	 */
	protected StatGraphContext graph;
	/**
	 * Overlay drawn on the layout's layered pane to show the divider line. It is created lazily on
	 * hover or press, and is removed after a drag is released, or in setBounds while no move is
	 * active.
	 */
	private JPanel dividerPanel;
	/**
	 * Divider position in this component's coordinates. mouseMoved snaps it to the middle of the
	 * gap, mouseDragged clamps it to moveRange, and mouseReleased compares it with startPt.
	 */
	private Point dividerLoc;
	/**
	 * Point where the divider press happened. mouseReleased subtracts it from dividerLoc to get
	 * the drag distance in pixels.
	 */
	private Point startPt;
	/**
	 * True from a press on a divider until the release. It suppresses the popup menu and keeps
	 * mouseExited from pushing the divider panel back.
	 */
	private boolean resizing;
	/**
	 * Index of the column left of, or the row above, the divider being dragged. The cell after it
	 * absorbs the rounding remainder of the weights.
	 */
	private int indexBeforeDivider;
	/**
	 * Pixel limits [min, max] for the dragged divider, leaving MIN_CELL_SIZE pixels of each
	 * neighbouring cell.
	 */
	private int[] moveRange=new int[2];
	/**
	 * One of MOVE_NONE, MOVE_HORZ or MOVE_VERT. It is set by mouseMoved and mousePressed and read
	 * by the drag, release, popup and setBounds code.
	 */
	private int moveDirection;
	/**
	 * Gate for setExternalAxesTitle. Titles are recomputed once, then again only after
	 * resetExternalAxesTitle sets this back to true.
	 */
	private boolean resetAxesTitle=true;
	/**
	 * Divider move states, compared only by equality. MOVE_HORZ drags a column divider sideways
	 * and MOVE_VERT drags a row divider up or down.
	 */
	private static int MOVE_NONE=0;
	private static int MOVE_HORZ=1;
	private static int MOVE_VERT=-1;
	/**
	 * Pixels each neighbouring cell keeps while a divider is dragged. It is used to build
	 * moveRange.
	 */
	private static int MIN_CELL_SIZE=10;
	/**
	 * Shared resize cursors for the divider panel: the east-resize cursor for a column divider and
	 * the north-resize cursor for a row divider.
	 */
	private static Cursor horzCursor=new Cursor(Cursor.E_RESIZE_CURSOR);
	private static Cursor vertCursor=new Cursor(Cursor.N_RESIZE_CURSOR);
	/**
	 * Label set on an external axis when the cells under it disagree on a title. The common-title
	 * helpers treat an axis whose title equals this text as untitled.
	 */
	private static String DEFAULT_AXIS_TITLE=RB.getStringResource("DefaultAxisLabel.txt");

	/**
	 * Only stores the context; the syntax element, element name and mouse listeners are supplied
	 * later through their own calls.
	 */
	public TrellisComponent(StatGraphContext graph){
		super();
		this.graph=graph;
	}
	public StatGraphContext getStatGraphContext(){
		return graph;
	}
	public Element getSyntaxElement(){
		return elem;
	}
	public void setSyntaxElement(Element elem){
		this.elem=elem;
	}
	String elemName;
	public String getElementName(){
		return elemName;
	}
	public void setElementName(String name){
		this.elemName=name;
	}

	/**
	 * Collects the matches into an array before removing anything, because the NodeList returned
	 * by getElementsByTagName is live. Removing while iterating it would shift indexes and skip
	 * items. An empty list returns at once.
	 */
	public void removeAllSidebars() {
		NodeList nl = elem.getElementsByTagName("SideBar");
		if(nl.getLength()==0) return;
		Element[] sidebars=new Element[nl.getLength()];
		for(int i=0;i<nl.getLength();i++)
			sidebars[i]=(Element)nl.item(i);
		for(int i=0;i<sidebars.length;i++)
			elem.removeChild(sidebars[i]);
	}

	/**
	 * Grows the lattice by one row in four steps: rescale the row weights and write them to the
	 * syntax, add the grid row in the superclass, append a RangeMerger for each existing per-row
	 * merger array, then create an external row axis when the lattice has them. Cell headers are
	 * reset last.
	 */
	public void addRow() {
		// update syntax
		double[] weight=((TrellisLayout)getLayout()).getRowWeights();
		if(weight!=null){
			double[] weight2=new double[weight.length+1];
			// The old rows are scaled by (n-1)/n to make room for an even share. For example,
			// weights [0.5, 0.5] give weight2 length 3 and total 0.6667. The old rows become
			// 0.3333 each, and the next loop truncates them to 0.33.
			double total=1.0-1.0/weight2.length;
			weight2[weight.length]=1.0;
			for(int i=0;i<weight.length;i++)
				weight2[i]=weight[i]*total;
			for(int i=0;i<weight.length;i++){
				// Each old weight is cut to two decimals by truncation, then subtracted from the
				// 1.0 held in the last slot. The new row therefore takes whatever remains and the
				// sum stays 1: 1 - 0.33 - 0.33 = 0.34, giving [0.33, 0.33, 0.34].
				weight2[i]=(int)(weight2[i]*100)/100.0;
				weight2[weight.length]-=weight2[i];
			}
			// Rounding, rather than truncating, the remainder removes floating-point noise such as
			// 0.33999999 so that the attribute text stays at two decimals.
			weight2[weight.length]=(int)Math.round(weight2[weight.length]*100)/100.0;
			((TrellisLayout)getLayout()).setRowWeights(weight2);
			elem.setAttribute("rowWeights",getWeightsAttr(weight2));
        	graph.designer.updateTemplateCode();
		}
		
		// The superclass adds the grid row only after the weights have been resized to the new row
		// count.
		super.addRow();
		
		// Merger arrays are indexed by row, so a fresh RangeMerger is appended at index rows-1 for
		// the new row. Existing mergers keep their positions and their listeners.
		if (rowsRM!=null)
		{
			TrellisLayout tl=(TrellisLayout)getLayout();
			RangeMerger[] newRRM=new RangeMerger[rowsRM.length+1];
			for(int i=0;i<rowsRM.length;i++)
				newRRM[i]=rowsRM[i];
			newRRM[rowsRM.length]=new RangeMerger();
			rowsRM=newRRM;
		}
		// The same growth for the secondary-axis merger array, kept separately from rowsRM.
		if(rowsRM2!=null){
			TrellisLayout tl=(TrellisLayout)getLayout();
			RangeMerger[] newRRM2=new RangeMerger[rowsRM2.length+1];
			for(int i=0;i<rowsRM2.length;i++)
				newRRM2[i]=rowsRM2[i];
			newRRM2[rowsRM2.length]=new RangeMerger();
			rowsRM2=newRRM2;
		}
		
		// With external row axes, the new row needs its own axis. It copies the options of the
		// axis on the previous last row (rows-2), so at least one row must already exist. Its
		// title is cleared, and it gets a new RowAxis element with a unique _id. That element is
		// appended to the same parent as the previous axis's element, so it lands in RowAxes or
		// Row2Axes to match.
		if (this.isExternalRowAxes()) {
			boolean primary=isPrimary((byte)2);
		    TrellisLayout tl=(TrellisLayout)getLayout();
		    int rows=tl.getGridRows();
			// rows now counts the added row, so rows-2 is the former last row and rows-1 is the
			// new one.
			ExternalAxis prev=(ExternalAxis)getRowAxis(rows-2,primary);
			ExternalAxis ga=new ExternalAxis(graph,(byte)2,this);
			ga.setPrimary(primary);
	        ga.getAxis().setType(-1);
			LayoutOverlayParser.initAxis(graph,ga.getAxis());
			ga.getAxis().getAxisStyle().setAxisLineOn(false);
			ga.getAxis().setTitlePositionedAtMax(true);
			// Options are copied after initAxis and the style tweaks, so the copied settings
			// override those defaults. The title is cleared afterwards, so it is not inherited.
			LayoutOverlayParser.copyAxisOptions(prev.getAxis(),ga.getAxis());
			ga.getAxis().setUseTitle("");
			addRowAxis(rows-1,ga,primary);
			ga.addCellListener(graph.designer);
		    // The element is attached to the axis before it is placed in the DOM, so later lookups
		    // through getSyntaxElement find it.
		    Element rowAxis=graph.gdd.getDOM().createElement("RowAxis");
		    rowAxis.setAttribute("_id",graph.gdd.getUniqueRowAxisName());
		    ga.setSyntaxElement(rowAxis);
		    // add row axis
			prev.getSyntaxElement().getParentNode().appendChild(rowAxis);
		}
		resetCellHeaders();
	}
	
	/**
	 * Removes one row. Each cell's plots are taken out of legends and the graph definition, and
	 * the cell elements are removed from the lattice syntax. The rows attribute drops by one and
	 * the weights are rebalanced. The overlays are then disposed and the grid row is dropped.
	 * Every cell in the row must be an OverlayComponent with a syntax element that is a direct
	 * child of elem.
	 */
	public void removeRow(int row) {
		TrellisLayout tl=(TrellisLayout)getLayout();
		int rows=tl.getGridRows();
		int cols=tl.getGridColumns();
		// change syntax
		for(int j=0;j<cols;j++){
			// The whole row is read before any grid change, because super.removeRow further down
			// shifts the later rows up.
			OverlayComponent oc=(OverlayComponent)getCellItem(row,j);
			for(int i=0;i<oc.getPlotCount();i++){
				PlotComponent plot=oc.getPlot(i);
				oc.removePlotFromLegends(plot);
				plot.removeFromGDF();
			}
			Element e=oc.getSyntaxElement();
			elem.removeChild(e);
		}
		// rows was read before anything was removed, so rows-1 is the new count.
		elem.setAttribute("rows",Integer.toString(rows-1));
		
		// update syntax
		double[] weight=((TrellisLayout)getLayout()).getRowWeights();
		if(weight!=null){
			// The removed row's share is spread over the others in proportion to their weights.
			// For example, [0.2, 0.3, 0.5] with row 1 removed gives total 0.7. The first row
			// becomes 0.2 + (0.2/0.7)*0.3 = 0.2857, which is truncated to 0.28. The last slot then
			// takes the remainder, 1 - 0.28 = 0.72.
			double total=1.0-weight[row];
			double[] weight2=new double[weight.length-1];
			int last=weight2.length-1;
			// When only one row remains, these loops are skipped and the single weight is the 1.0
			// set just below.
			if(weight2.length>1){
				for(int i=0;i<row;i++)
					weight2[i]=weight[i]+(weight[i]/total)*weight[row];
				for(int i=row;i<last;i++)
					weight2[i]=weight[i+1]+(weight[i+1]/total)*weight[row];
				for(int i=0;i<last;i++)
					weight2[i]=(int)(weight2[i]*100)/100.0;
			}
			// The last remaining weight is the remainder rather than its proportional value. This
			// keeps the two-decimal weights summing to 1.
			weight2[last]=1.0;
			for(int i=0;i<last;i++)
				weight2[last]-=weight2[i];
			weight2[last]=(int)Math.round(weight2[last]*100)/100.0;
			((TrellisLayout)getLayout()).setRowWeights(weight2);
			elem.setAttribute("rowWeights",getWeightsAttr(weight2));
        	graph.designer.updateTemplateCode();
		}

		resetCellHeaders();

		// update grid
		for(int c=0;c<cols;c++){
			if(getCellItem(row,c) instanceof OverlayComponent){
				((OverlayComponent)getCellItem(row,c)).dispose();
			}
		}
		// With both ranges at 0 (data), the row is removed directly. Otherwise the range listeners
		// are taken down before the grid changes and reinstalled for the new shape, and the
		// removed row's external axis element is deleted from RowAxes or Row2Axes.
		if(rowRange==0 && columnRange==0){
			super.removeRow(row);
		}
		else{
			uninstallRangeListeners();
			boolean primary=isPrimary((byte)2);
			ExternalAxis ea=(ExternalAxis)getRowAxis(row,primary);
            // The block depends on isPrimary for rows: RowAxes when it is primary, Row2Axes
            // otherwise. A null block skips only the element removal.
            Element rowAxes=primary ? StatGraph.getOptionAttrsElement(elem,"RowAxes") :
            						  StatGraph.getOptionAttrsElement(elem,"Row2Axes");
			if(rowAxes!=null) rowAxes.removeChild(ea.getSyntaxElement());
			super.removeRow(row);
			// The remaining external axes are made visible again after the grid shrinks.
			this.setAllGridAxesVisible(this);
			boolean rowUnion=(rowRange!=0);
			boolean columnUnion=(columnRange!=0);
			// The same union flag is passed for both boolean arguments, and the primary argument
			// is fixed to true.
			this.installRowRangeListeners(true/*primary*/,rowUnion,rowUnion);
			this.installColumnRangeListeners(true/*primary*/,columnUnion,columnUnion);
		}
	}
	
	/**
	 * Rebuilds the whole displayed graph from the definition document. The move methods call this
	 * because they only reorder DOM elements and weights, leaving the grid cells in their old
	 * places until the document is re-parsed.
	 */
	private void reloadGDD(){
		// reload
		GraphDefinitionDocument gdd=graph.gdd;
		// The document is submitted before the layout is reset and parsed again, so the parser
		// reads the reordered syntax.
		graph.designer.submitGDD(gdd,false,true);
		graph.designer.getCurrentLayout().reset();
		StatGraphRootParser.parseStatGraph(graph.designer,graph.designer.getCurrentLayout().getGraphPane(),gdd,true);
		graph.designer.getCurrentLayout().invalidate();
		graph.designer.getCurrentLayout().validate();
	}

	/**
	 * Scans the whole grid and returns the row index of c, or -1 when c is not a cell item. The
	 * break ends only the inner loop, so the scan goes on, but a component sits in one cell only.
	 */
	public int getRowAt(Component c){
		TrellisLayout tl=(TrellisLayout)getLayout();
		int rows=tl.getGridRows();
		int cols=tl.getGridColumns();
		int idx=-1;
		for(int i=0;i<rows;i++){
			for(int j=0;j<cols;j++){
				if(getCellItem(i,j)==c){
					idx=i;
					break;
				}
			}
		}
		return idx;
	}

	/**
	 * Column counterpart of getRowAt: returns the column index of c, or -1 when c is not in the
	 * grid.
	 */
	public int getColumnAt(Component c){
		TrellisLayout tl=(TrellisLayout)getLayout();
		int rows=tl.getGridRows();
		int cols=tl.getGridColumns();
		int idx=-1;
		for(int i=0;i<rows;i++){
			for(int j=0;j<cols;j++){
				if(getCellItem(i,j)==c){
					idx=j;
					break;
				}
			}
		}
		return idx;
	}

	/**
	 * Swaps rows row and row+1 by moving row+1's cell elements in front of row's first cell, so
	 * row+1 must exist. For example, with cells A0 A1 B0 B1, the loop inserts B1 before A0, then
	 * B0 before B1, giving B0 B1 A0 A1. Empty documents are left alone. The grid is rebuilt
	 * through reloadGDD.
	 */
	public void moveRowUp(int row){
		if (graph.gdd.isEmpty())
			return;
		
		// change syntax
		TrellisLayout tl=(TrellisLayout)getLayout();
		int cols=tl.getGridColumns();
		Element e;
		Element e2;
		// Anchor is the first cell of the upper row. Walking the lower row from its last column
		// backwards and re-anchoring on each inserted element keeps its cells in column order.
		e=((OverlayComponent)getCellItem(row,0)).getSyntaxElement();
		for(int j=(cols-1);j>=0;j--){
			e2=((OverlayComponent)getCellItem(row+1,j)).getSyntaxElement();
			elem.insertBefore(e2,e);
			e=e2;
		}
		
		// update syntax
		double[] weight=((TrellisLayout)getLayout()).getRowWeights();
		// The array from getRowWeights is swapped in place and then set back, so the two rows
		// trade sizes along with their contents.
		if(weight!=null){
			double wt=weight[row];
			weight[row]=weight[row+1];
			weight[row+1]=wt;
			((TrellisLayout)getLayout()).setRowWeights(weight);
			elem.setAttribute("rowWeights",getWeightsAttr(weight));
        	graph.designer.updateTemplateCode();
		}

		// external row axes
        Element rowAxes=StatGraph.getOptionAttrsElement(elem,"RowAxes");

		// Only a primary RowAxes block is reordered here; the lower row's axis element is inserted
		// before the upper one's.
		if (rowAxes!=null){ // external row axes
			boolean primary=isPrimary((byte)2);
			e=((ExternalAxis)getRowAxis(row,primary)).getSyntaxElement();
			e2=((ExternalAxis)getRowAxis(row+1,primary)).getSyntaxElement();
			rowAxes.insertBefore(e2,e);
		}
		
		reloadGDD();
	}

	/**
	 * Swaps rows row-1 and row, the mirror of moveRowUp. row's cells are inserted, last column
	 * first, in front of the first cell of row-1, so row must be at least 1. The grid is then
	 * rebuilt from the document.
	 */
	public void moveRowDown(int row){
		if (graph.gdd.isEmpty())
			return;
		
		// change syntax
		TrellisLayout tl=(TrellisLayout)getLayout();
		int cols=tl.getGridColumns();
		Element e;
		Element e2;
		// Anchor is the first cell of the row above. The re-anchoring loop places row's cells
		// before it in column order.
		e=((OverlayComponent)getCellItem(row-1,0)).getSyntaxElement();
		for(int j=(cols-1);j>=0;j--){
			e2=((OverlayComponent)getCellItem(row,j)).getSyntaxElement();
			elem.insertBefore(e2,e);
			e=e2;
		}
		
		// update syntax
		double[] weight=((TrellisLayout)getLayout()).getRowWeights();
		if(weight!=null){
			double wt=weight[row];
			weight[row]=weight[row-1];
			weight[row-1]=wt;
			((TrellisLayout)getLayout()).setRowWeights(weight);
			elem.setAttribute("rowWeights",getWeightsAttr(weight));
        	graph.designer.updateTemplateCode();
		}

		// external row axes
        Element rowAxes=StatGraph.getOptionAttrsElement(elem,"RowAxes");

		// The moved row's axis element is placed before the axis element of the row above,
		// matching the cell order.
		if (rowAxes!=null){ // external row axes
			boolean primary=isPrimary((byte)2);
			e=((ExternalAxis)getRowAxis(row,primary)).getSyntaxElement();
			e2=((ExternalAxis)getRowAxis(row-1,primary)).getSyntaxElement();
			rowAxes.insertBefore(e,e2);
		}
		
		reloadGDD();
	}


	
	/**
	 * External row axes exist when either a RowAxes or a Row2Axes option element is present. A
	 * null syntax element means none.
	 */
	public boolean isExternalRowAxes(){
		if (elem==null)
			return false;
		return (StatGraph.getOptionAttrsElement(elem,"RowAxes")!=null) ||
			   (StatGraph.getOptionAttrsElement(elem,"Row2Axes")!=null);
	}
	
	public boolean isExternalColumnAxes(){
		if (elem==null)
			return false;
		return (StatGraph.getOptionAttrsElement(elem,"ColumnAxes")!=null) ||
			   (StatGraph.getOptionAttrsElement(elem,"Column2Axes")!=null);
	}
	
	/**
	 * Column counterpart of addRow. It rescales the column weights to give the new column about
	 * 1/n, adds the grid column, grows the per-column merger arrays, and clones an external column
	 * axis from the previous last column when external column axes exist.
	 */
	public void addColumn() {
		// update syntax
		double[] weight=((TrellisLayout)getLayout()).getColumnWeights();
		if(weight!=null){
			double[] weight2=new double[weight.length+1];
			// Same arithmetic as for rows. For example, [0.25, 0.25, 0.5] becomes about [0.1875,
			// 0.1875, 0.375, 1.0], truncated to 0.18, 0.18 and 0.37. The new column takes 1 - 0.73
			// = 0.27.
			double total=1.0-1.0/weight2.length;
			weight2[weight.length]=1.0;
			for(int i=0;i<weight.length;i++)
				weight2[i]=weight[i]*total;
			for(int i=0;i<weight.length;i++){
				weight2[i]=(int)(weight2[i]*100)/100.0;
				weight2[weight.length]-=weight2[i];
			}
			weight2[weight.length]=(int)Math.round(weight2[weight.length]*100)/100.0;
			((TrellisLayout)getLayout()).setColumnWeights(weight2);
			elem.setAttribute("columnWeights",getWeightsAttr(weight2));
        	graph.designer.updateTemplateCode();
		}

		super.addColumn();
		
		// Per-column mergers are indexed by column, so one fresh RangeMerger is appended for the
		// new column index.
		if (colsRM!=null)
		{
			TrellisLayout tl=(TrellisLayout)getLayout();
			RangeMerger[] newCRM=new RangeMerger[colsRM.length+1];
			for(int i=0;i<colsRM.length;i++)
				newCRM[i]=colsRM[i];
			newCRM[colsRM.length]=new RangeMerger();
			colsRM=newCRM;
		}
		if (colsRM2!=null)
		{
			TrellisLayout tl=(TrellisLayout)getLayout();
			RangeMerger[] newCRM2=new RangeMerger[colsRM2.length+1];
			for(int i=0;i<colsRM2.length;i++)
				newCRM2[i]=colsRM2[i];
			newCRM2[colsRM2.length]=new RangeMerger();
			colsRM2=newCRM2;
		}
		
		// The new axis copies options from the axis at cols-2, the former last column. Its
		// ColumnAxis element goes under the same parent as that axis's element.
		if(isExternalColumnAxes()){
			boolean primary=isPrimary((byte)1);
		    TrellisLayout tl=(TrellisLayout)getLayout();
		    int cols=tl.getGridColumns();
			ExternalAxis prev=(ExternalAxis)getColumnAxis(cols-2,primary);
			ExternalAxis ga=new ExternalAxis(graph,(byte)1,this);
			ga.setPrimary(primary);
	        ga.getAxis().setType(-1);
			LayoutOverlayParser.initAxis(graph,ga.getAxis());
			ga.getAxis().getAxisStyle().setAxisLineOn(false);
			ga.getAxis().setTitlePositionedAtMax(true);
			LayoutOverlayParser.copyAxisOptions(prev.getAxis(),ga.getAxis());
			ga.getAxis().setUseTitle("");
			addColumnAxis(cols-1,ga,primary);
			ga.addCellListener(graph.designer);
		    Element columnAxis=graph.gdd.getDOM().createElement("ColumnAxis");
		    columnAxis.setAttribute("_id",graph.gdd.getUniqueColumnAxisName());
		    ga.setSyntaxElement(columnAxis);
		    // add column axis
			prev.getSyntaxElement().getParentNode().appendChild(columnAxis);
		}
		resetCellHeaders();
	}
	
	/**
	 * Removes one column. It strips that column's plots from legends and the graph definition,
	 * removes its cell elements, decrements the columns attribute, rebalances the weights and
	 * disposes the overlays. The external-axis and listener handling follows the same rules as
	 * removeRow.
	 */
	public void removeColumn(int col) {
		TrellisLayout tl=(TrellisLayout)getLayout();
		int rows=tl.getGridRows();
		int cols=tl.getGridColumns();

		// change syntax
		for(int i=0;i<rows;i++){
			// The column is read before super.removeColumn shifts the later columns left. Every
			// cell must be an OverlayComponent.
			OverlayComponent oc=(OverlayComponent)getCellItem(i,col);
			for(int j=0;j<oc.getPlotCount();j++){
				PlotComponent plot=oc.getPlot(j);
				oc.removePlotFromLegends(plot);
				plot.removeFromGDF();
			}
			Element e=oc.getSyntaxElement();
			elem.removeChild(e);
		}
		elem.setAttribute("columns",Integer.toString(cols-1));
		
		// update syntax
		double[] weight=((TrellisLayout)getLayout()).getColumnWeights();
		if(weight!=null){
			// The removed share is redistributed in proportion. For example, [0.5, 0.25, 0.25]
			// minus column 0 gives total 0.5. The first remaining column gets 0.25 +
			// (0.25/0.5)*0.5 = 0.5, and the last takes the remainder, 0.5.
			double total=1.0-weight[col];
			double[] weight2=new double[weight.length-1];
			int last=weight2.length-1;
			if(weight2.length>1){
				for(int i=0;i<col;i++)
					weight2[i]=weight[i]+(weight[i]/total)*weight[col];
				for(int i=col;i<last;i++)
					weight2[i]=weight[i+1]+(weight[i+1]/total)*weight[col];
				for(int i=0;i<last;i++)
					weight2[i]=(int)(weight2[i]*100)/100.0;
			}
			weight2[last]=1.0;
			for(int i=0;i<last;i++)
				weight2[last]-=weight2[i];
			weight2[last]=(int)Math.round(weight2[last]*100)/100.0;
			((TrellisLayout)getLayout()).setColumnWeights(weight2);
			elem.setAttribute("columnWeights",getWeightsAttr(weight2));
        	graph.designer.updateTemplateCode();
		}
		
		resetCellHeaders();

		// update grid
		for(int r=0;r<rows;r++){
			if(getCellItem(r,col) instanceof OverlayComponent){
				((OverlayComponent)getCellItem(r,col)).dispose();
			}
		}
		// With both ranges at 0 the column is removed directly. Otherwise the listeners are
		// uninstalled, the column's axis element is removed from ColumnAxes or Column2Axes, and
		// the listeners are reinstalled after the grid shrinks.
		if(rowRange==0 && columnRange==0){
			super.removeColumn(col);
		}
		else{
			uninstallRangeListeners();
			boolean primary=isPrimary((byte)1);
			ExternalAxis ea=(ExternalAxis)getColumnAxis(col,primary);
            Element columnAxes=primary ? StatGraph.getOptionAttrsElement(elem,"ColumnAxes") :
				 						 StatGraph.getOptionAttrsElement(elem,"Column2Axes");
			if(columnAxes!=null) columnAxes.removeChild(ea.getSyntaxElement());
			super.removeColumn(col);
			this.setAllGridAxesVisible(this);
			boolean rowUnion=(rowRange!=0);
			boolean columnUnion=(columnRange!=0);
			this.installRowRangeListeners(true/*primary*/,rowUnion,rowUnion);
			this.installColumnRangeListeners(true/*primary*/,columnUnion,columnUnion);
		}
	}
	
	/**
	 * Swaps columns col and col+1 in every row by inserting each (i,col+1) element in front of
	 * (i,col), so col+1 must exist. The weights and the primary ColumnAxes children are swapped to
	 * match, then the graph is rebuilt.
	 */
	public void moveColumnUp(int col){
		if (graph.gdd.isEmpty())
			return;
		
		// change syntax
		TrellisLayout tl=(TrellisLayout)getLayout();
		int rows=tl.getGridRows();
		Element e;
		Element e2;
		// Each row is handled on its own because cells are stored row by row in the syntax. Moving
		// one element per row is enough to swap two neighbours.
		for(int i=0;i<rows;i++){
			e=((OverlayComponent)getCellItem(i,col)).getSyntaxElement();
			e2=((OverlayComponent)getCellItem(i,col+1)).getSyntaxElement();
			elem.insertBefore(e2,e);
		}
		
		// update syntax
		double[] weight=((TrellisLayout)getLayout()).getColumnWeights();
		// The column weights are swapped in place and written back, so widths follow the moved
		// content.
		if(weight!=null){
			double wt=weight[col];
			weight[col]=weight[col+1];
			weight[col+1]=wt;
			((TrellisLayout)getLayout()).setColumnWeights(weight);
			elem.setAttribute("columnWeights",getWeightsAttr(weight));
        	graph.designer.updateTemplateCode();
		}

		// external column axes
        Element columnAxes=StatGraph.getOptionAttrsElement(elem,"ColumnAxes");

		// The right-hand axis element is inserted before its left neighbour, mirroring the cell
		// swap.
		if (columnAxes!=null){ // external column axes
			boolean primary=isPrimary((byte)1);
			e=((ExternalAxis)getColumnAxis(col,primary)).getSyntaxElement();
			e2=((ExternalAxis)getColumnAxis(col+1,primary)).getSyntaxElement();
			columnAxes.insertBefore(e2,e);
		}
		
		reloadGDD();
	}
	
	/**
	 * Swaps columns col-1 and col by inserting each (i,col) element in front of (i,col-1), so col
	 * must be at least 1. The weights and the primary ColumnAxes children are swapped, then
	 * reloadGDD rebuilds the grid.
	 */
	public void moveColumnDown(int col){
		if (graph.gdd.isEmpty())
			return;
		
		// change syntax
		TrellisLayout tl=(TrellisLayout)getLayout();
		int rows=tl.getGridRows();
		Element e;
		Element e2;
		// One insertion per row swaps the two neighbouring cells in that row.
		for(int i=0;i<rows;i++){
			e=((OverlayComponent)getCellItem(i,col)).getSyntaxElement();
			e2=((OverlayComponent)getCellItem(i,col-1)).getSyntaxElement();
			elem.insertBefore(e,e2);
		}
		
		// update syntax
		double[] weight=((TrellisLayout)getLayout()).getColumnWeights();
		if(weight!=null){
			double wt=weight[col];
			weight[col]=weight[col-1];
			weight[col-1]=wt;
			((TrellisLayout)getLayout()).setColumnWeights(weight);
			elem.setAttribute("columnWeights",getWeightsAttr(weight));
        	graph.designer.updateTemplateCode();
		}

		// external column axes
        Element columnAxes=StatGraph.getOptionAttrsElement(elem,"ColumnAxes");

		// The moved column's axis element is put before that of the column on its left.
		if (columnAxes!=null){ // external column axes
			boolean primary=isPrimary((byte)1);
			e=((ExternalAxis)getColumnAxis(col,primary)).getSyntaxElement();
			e2=((ExternalAxis)getColumnAxis(col-1,primary)).getSyntaxElement();
			columnAxes.insertBefore(e,e2);
		}
		
		reloadGDD();
	}

	/**
	 * Gives every overlay's internal axes in one direction (vertical means Y axes) the default
	 * axis label, through the overlay's own resetInternalAxesTitle.
	 */
	public void resetInternalAxesTitle(boolean vertical){
		TrellisLayout tl=(TrellisLayout)getLayout();
		for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					oc.resetInternalAxesTitle(vertical,DEFAULT_AXIS_TITLE);
				}
			}
		}
	}

	/**
	 * Restores each internal axis's reverse flag from its axis options. It reads Y or Y2 options
	 * for vertical and X or X2 otherwise, as chosen by primary. Cells without that axis are
	 * skipped.
	 */
	public void resetInternalAxesReverse(boolean vertical, boolean primary){
		TrellisLayout tl=(TrellisLayout)getLayout();
		for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					VRectAxis a; Element opts;
					if(vertical){
						a=primary ? oc.getYAxis() : oc.getY2Axis();
						String type=primary ? "Y" : "Y2";
						opts=oc.getAxisOpts(type);
					}
					else{
						a=primary ? oc.getXAxis() : oc.getX2Axis();
						String type=primary ? "X" : "X2";
						opts=oc.getAxisOpts(type);
					}

					// The axis is reversed only when the options exist and their reverse attribute
					// equals true, ignoring case. An absent attribute reads as empty text and
					// gives false.
					if(a!=null)
					a.setReverse(opts!=null && opts.getAttribute("reverse").equalsIgnoreCase("true"));
				}
			}
		}
	}

	/**
	 * Clears the reverse flag on the internal axes of one direction. It picks the primary axis
	 * when present and the secondary otherwise, so that direction is not reversed inside each cell
	 * while an external axis is shown.
	 */
	public void resetExternalAxesReverse(boolean row){
		TrellisLayout tl=(TrellisLayout)getLayout();
		for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					VRectAxis a;
					if(row)
						a=oc.getYAxis()!=null ? oc.getYAxis() : oc.getY2Axis();
					else
						a=oc.getXAxis()!=null ? oc.getXAxis() : oc.getX2Axis();
					if(a!=null)
					a.setReverse(false);
				}
			}
		}
	}

	/**
	 * Reapplies viewMin and viewMax from each overlay's LinearOpts to its internal axes in one
	 * direction. A missing value becomes NaN. The axis's use range is dropped and the overlay
	 * fully updated. Cells without the axis or without options are left unchanged.
	 */
	public void resetInternalAxesViewport(boolean vertical, boolean primary){
		TrellisLayout tl=(TrellisLayout)getLayout();
		for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					VRectAxis a; Element opts;
					if(vertical){
						a=primary ? oc.getYAxis() : oc.getY2Axis();
						opts=primary ? oc.getAxisOpts("Y") : oc.getAxisOpts("Y2");
					}
					else{
						a=primary ? oc.getXAxis() : oc.getX2Axis();
						opts=primary ? oc.getAxisOpts("X") : oc.getAxisOpts("X2");
					}
					// Values are parsed with new Double, so non-numeric text throws
					// NumberFormatException.
					if (a!=null && opts!=null) {
						Element linearOpts=StatGraph.getOptionAttrsElement(opts,"LinearOpts");
						if(linearOpts!=null && linearOpts.hasAttribute("viewMin")){
							String val=linearOpts.getAttribute("viewMin");
							a.setViewportMin(new Double(val));
						}
						else
							a.setViewportMin(Double.NaN);
						if(linearOpts!=null && linearOpts.hasAttribute("viewMax")){
							String val=linearOpts.getAttribute("viewMax");
							a.setViewportMax(new Double(val));
						}
						else
							a.setViewportMax(Double.NaN);
						// Dropping the use range before fullUpdate lets the overlay recompute the
						// axis range, with the new viewport limits applied.
						a.setUseRange(null);
						oc.fullUpdate();
					}
				}
			}
		}
	}

	/**
	 * Reloads viewMin and viewMax for each external column axis from its own syntax element's
	 * LinearOpts. The primary or secondary slot is chosen by isPrimary. Empty text gives NaN.
	 * dataRangeChanged then refreshes the axis.
	 */
	public void resetColumnAxesViewport(){
		TrellisLayout tl=(TrellisLayout)getLayout();
		boolean primary=isPrimary((byte)1);
		// Change viewport of Column Axes only.
		for(int j=0;j<tl.getGridColumns();j++){
			if(getColumnAxis(j,primary)!=null) {
				ExternalAxis ex = (ExternalAxis) getColumnAxis(j,primary);
				VRectAxis a= ex.getAxis();
				// getBundleAttribute yields text that is tested with length(), so an absent value
				// is expected as empty text rather than null here.
				String attr =GTMLDocument.getBundleAttribute(ex.getSyntaxElement(),"LinearOpts","viewMin");
				if (attr.length()>0) a.setViewportMin(new Double(attr));
				else a.setViewportMin(Double.NaN);
				attr =GTMLDocument.getBundleAttribute(ex.getSyntaxElement(),"LinearOpts","viewMax");
				if (attr.length()>0) a.setViewportMax(new Double(attr));
				else a.setViewportMax(Double.NaN);
				ex.dataRangeChanged();
			}
		}		
	}
	/**
	 * Row counterpart of resetColumnAxesViewport, reading LinearOpts from each external row axis
	 * element.
	 */
	public void resetRowAxesViewport(){
		TrellisLayout tl=(TrellisLayout)getLayout();
		boolean primary=isPrimary((byte)2);
		// Change viewport of Row Axes only.
		for(int j=0;j<tl.getGridRows();j++){
			if(getRowAxis(j,primary)!=null) {
				ExternalAxis ex = (ExternalAxis) getRowAxis(j,primary);
				VRectAxis a= ex.getAxis();
				String attr =GTMLDocument.getBundleAttribute(ex.getSyntaxElement(),"LinearOpts","viewMin");
				if (attr.length()>0) a.setViewportMin(new Double(attr));
				else a.setViewportMin(Double.NaN);
				attr =GTMLDocument.getBundleAttribute(ex.getSyntaxElement(),"LinearOpts","viewMax");
				if (attr.length()>0) a.setViewportMax(new Double(attr));
				else a.setViewportMax(Double.NaN);
				ex.dataRangeChanged();
			}
		}		
	}

	/**
	 * Clears the viewport on one internal axis per cell, primary if present else secondary, for
	 * rows (Y) or columns (X). It resets both limits to NaN, drops the use range and fully updates
	 * the overlay, so the internal axes no longer hold their own viewport.
	 */
	public void resetExternalAxesViewport(boolean row){
		TrellisLayout tl=(TrellisLayout)getLayout();
		for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					VRectAxis a;
					if(row)
						a=oc.getYAxis()!=null ? oc.getYAxis() : oc.getY2Axis();
					else
						a=oc.getXAxis()!=null ? oc.getXAxis() : oc.getX2Axis();
					if(a!=null) {
						a.setViewportMin(Double.NaN);
						a.setViewportMax(Double.NaN);
						a.setUseRange(null);
						oc.fullUpdate();
					}

				}
			}
		}
	}

	/**
	 * Rebuilds each internal axis's tick list from the TickValueSequence under LinearOpts: start,
	 * end and increment, each NaN when absent. Without a sequence, the ticks are set to null. The
	 * output range is updated and the overlay fully updated afterwards.
	 */
	public void resetInternalAxesTickList(boolean vertical, boolean primary){
		TrellisLayout tl=(TrellisLayout)getLayout();
	  	for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					VRectAxis a; Element opts;
					if(vertical){
						a=primary ? oc.getYAxis() : oc.getY2Axis();
						opts=primary ? oc.getAxisOpts("Y") : oc.getAxisOpts("Y2");
					}
					else{
						a=primary ? oc.getXAxis() : oc.getX2Axis();
						opts=primary ? oc.getAxisOpts("X") : oc.getAxisOpts("X2");
					}
					if (a!=null && opts!=null) {
						Element linearOpts=StatGraph.getOptionAttrsElement(opts,"LinearOpts");
						if(linearOpts!=null && StatGraph.getOptionAttrsElement(linearOpts,"TickValueSequence")!=null){
							Element e=StatGraph.getOptionAttrsElement(linearOpts,"TickValueSequence");
							double startV=Double.NaN;
							double endV=Double.NaN;
							double incV=Double.NaN;
							if(e.hasAttribute("start"))
								startV=new Double(e.getAttribute("start")).doubleValue();
							if(e.hasAttribute("end"))
								endV=new Double(e.getAttribute("end")).doubleValue();
							if(e.hasAttribute("increment"))
								incV=new Double(e.getAttribute("increment")).doubleValue();
							// A zero increment yields a single tick at start. Otherwise the
							// interval count is ceil((end-start)/inc). For example, start 0, end
							// 10, inc 3 gives 4 intervals and ticks 0, 3, 6, 9, 10, where the last
							// tick is always the end value.
							if(incV!=0){
								int intervals=(int)Math.ceil((endV-startV)/incV);
								double[] tList=new double[intervals+1];
								// When the increment is NaN, the count casts to 0, and the else
								// branch below produces the single tick endV.
								if(incV>0){
									// increment
									for(int l=0;l<intervals+1;l++){
										if(l<intervals)
											tList[l]=startV+l*incV;
										else
											tList[l]=endV;
									}
								}
								else{
									// decrement
									for(int l=0;l<intervals+1;l++){
										// A decreasing sequence is stored ascending with end
										// first. For example, start 10, end 0, inc -3 gives 4
										// intervals and ticks 0, 1, 4, 7, 10, where l=1 gives 10 +
										// 3*(-3) = 1.
										if(l==0)
											tList[l]=endV;
										else
											tList[l]=startV+(intervals-l)*incV;
									}
								}
								a.setTicks(tList);
							}
							else{
								// With increment 0 the range cannot be stepped, so only the start
								// value is used as a tick.
								double[] tList=new double[1];
								tList[0]=startV;
								a.setTicks(tList);
							}
						}
						else
							a.setTicks(null);					
						// The output range is updated after the ticks change, before the overlay
						// repaints.
						a.updateOutputRange();
						oc.fullUpdate();
					}
				}
			}
		}
	}
	

	/**
	 * Resets each internal axis's type from its options in one direction and primary/secondary
	 * slot. Discrete maps to 3, log maps to 1 when LogOpts base is 2 and to 2 otherwise, and
	 * anything else maps to 0. Axes of type 6 are skipped.
	 */
	public void resetInternalAxesType(boolean vertical, boolean primary){
		TrellisLayout tl=(TrellisLayout)getLayout();

	  	for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					VRectAxis a; Element opts;
					if(vertical){
						a=primary ? oc.getYAxis() : oc.getY2Axis();
						opts=primary ? oc.getAxisOpts("Y") : oc.getAxisOpts("Y2");
					}
					else{
						a=primary ? oc.getXAxis() : oc.getX2Axis();
						opts=primary ? oc.getAxisOpts("X") : oc.getAxisOpts("X2");
					}
					if(a!=null && a.getType()!=6){
						// 0 is the default for absent options, an absent type attribute and any
						// type text other than discrete or log.
						int type=0;
						if(opts!=null && opts.getAttribute("type").equalsIgnoreCase("discrete"))
							type=3;
						else if(opts!=null && opts.getAttribute("type").equalsIgnoreCase("log")){
							Element e=StatGraph.getOptionAttrsElement(opts,"LogOpts");
							if(e!=null && e.getAttribute("base").equals("2"))
								type=1;
							else
								type=2;
						}
						// The type is set through the overlay's InternalAxis wrapper rather than
						// on the VRectAxis directly. Cells without a wrapper are skipped.
						if(oc.getInternalAxis(a)!=null) {
							((InternalAxis)oc.getInternalAxis(a)).setType(type);
							// When no type was written in the options, null is passed for the type
							// option under this axis's element id.
							if(opts==null || !opts.hasAttribute("type"))
								oc.updateAxisOpts((String)(oc.getInternalAxis(a).getElementID()),"type",null);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows or hides the internal axes of one direction (vertical means Y) in every overlay cell
	 * through setAllAxesVisible.
	 */
	public void setInternalAxesVisible(boolean vertical, boolean visible){
		TrellisLayout tl=(TrellisLayout)getLayout();

	  	for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					oc.setAllAxesVisible(vertical,visible);
				}
			}
		}
	}
	
	/**
	 * Makes the external row and column axes visible in the slots chosen by isPrimary for each
	 * dimension. The trellis passed in must be a TrellisComponent, because it is cast to call
	 * isPrimary. Empty slots are skipped.
	 */
	public static void setAllGridAxesVisible(TrellisPlot trellis){
        TrellisLayout tl=(TrellisLayout)trellis.getLayout();
        boolean rowPrimary=((TrellisComponent)trellis).isPrimary((byte)2);
        boolean columnPrimary=((TrellisComponent)trellis).isPrimary((byte)1);
        for(int i=0;i<tl.getGridRows();i++){
        	GridAxis ga=(ExternalAxis)trellis.getRowAxis(i,rowPrimary);
        	if(ga!=null) ga.getAxis().setVisible(true);
        }
        for(int i=0;i<tl.getGridColumns();i++){
        	GridAxis ga=(ExternalAxis)trellis.getColumnAxis(i,columnPrimary);
        	if(ga!=null) ga.getAxis().setVisible(true);
        }
	}

	/**
	 * Returns the dimension-2 data range of the first plot in the first cell with plots on oc's
	 * row, or null when that row has no plots. oc must be in the grid; otherwise row stays -1 and
	 * the cell lookup uses -1.
	 */
	public static DataRange getRowRange(TrellisPlot trellis, OverlayComponent oc){
		TrellisLayout tl=(TrellisLayout)trellis.getLayout();
		int row=-1;
		for (int i = 0; i < tl.getGridRows(); i++) {			
			for (int j = 0; j < tl.getGridColumns(); j++) {
				if(trellis.getCellItem(i,j)==oc){
					row=i;
					break;
				}
			}
		}
		
		// Cells are scanned left to right and the first one with any plot decides, so later cells
		// in the row are not consulted.
		OverlayComponent plotCell=null;
		for (int j = 0; j < tl.getGridColumns(); j++) {
			OverlayComponent c=(OverlayComponent)trellis.getCellItem(row,j);
			if(c.getPlotCount()>0){
				plotCell=c;
				break;
			}
		}

		// null means the row has no plots at all.
		if(plotCell==null) return null;
		return plotCell.getPlot(0).getDataRange((byte)2);
	}


	/**
	 * Column counterpart of getRowRange: the dimension-1 range of the first plot in the first cell
	 * with plots down oc's column, or null when the column is empty.
	 */
	public static DataRange getColumnRange(TrellisPlot trellis, OverlayComponent oc){
		TrellisLayout tl=(TrellisLayout)trellis.getLayout();
		int col=-1;
		for (int i = 0; i < tl.getGridRows(); i++) {			
			for (int j = 0; j < tl.getGridColumns(); j++) {
				if(trellis.getCellItem(i,j)==oc){
					col=j;
					break;
				}
			}
		}
		
		OverlayComponent plotCell=null;
		for (int i = 0; i < tl.getGridRows(); i++) {
			OverlayComponent c=(OverlayComponent)trellis.getCellItem(i,col);
			if(c.getPlotCount()>0){
				plotCell=c;
				break;
			}
		}

		if(plotCell==null) return null;
		return plotCell.getPlot(0).getDataRange((byte)1);
	}

	/**
	 * Returns the type of the external row axis on oc's row, using the primary slot and falling
	 * back to the secondary. One of them must exist, since the result is read without a null
	 * check.
	 */
	public static int getRowType(TrellisPlot trellis, OverlayComponent oc){
		TrellisLayout tl=(TrellisLayout)trellis.getLayout();
		int row=-1;
		for (int i = 0; i < tl.getGridRows(); i++) {			
			for (int j = 0; j < tl.getGridColumns(); j++) {
				if(trellis.getCellItem(i,j)==oc){
					row=i;
					break;
				}
			}
		}
		// get axis info for the plot
		
		GridAxis ga=(GridAxis)trellis.getRowAxis(row,true);
		if(ga==null)
			ga=(GridAxis)trellis.getRowAxis(row,false);
		return ga.getAxis().getType();
	}

	/**
	 * Column counterpart of getRowType, reading the external column axis for oc's column.
	 */
	public static int getColumnType(TrellisPlot trellis, OverlayComponent oc){
		TrellisLayout tl=(TrellisLayout)trellis.getLayout();
		int col=-1;
		for (int i = 0; i < tl.getGridRows(); i++) {			
			for (int j = 0; j < tl.getGridColumns(); j++) {
				if(trellis.getCellItem(i,j)==oc){
					col=j;
					break;
				}
			}
		}
		// get axis info for the plot
		
		GridAxis ga=(GridAxis)trellis.getColumnAxis(col,true);
		if(ga==null)
			ga=(GridAxis)trellis.getColumnAxis(col,false);
		return ga.getAxis().getType();
	}
	

	/**
	 * Checks whether X-type axes could be shared down each column. It fails on a vertical box plot
	 * with no X variable, and on primary and secondary X axes both visible among the plotted
	 * cells. It also fails when visible X axes in any column differ in type. Cells without plots
	 * never count.
	 */
	public boolean isRowUnionable(){
		TrellisLayout tl=(TrellisLayout)getLayout();
		boolean xUsed=false;
		boolean x2Used=false;
		// xUsed and x2Used are not reset per row, so one cell using X and another using X2
		// anywhere in the grid already fails.
		for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					if(oc.getPlotCount()>0){
						// check if drrange is numeric for box plots
						for(int p=0;p<oc.getPlotCount();p++){
							if(oc.getPlot(p) instanceof BoxComponent){
								BoxComponent box=(BoxComponent)oc.getPlot(p);
								if(box.getOrientation()==BoxComponent.VERTICAL && box.getXVar()==null)
									return false;
							}
						}
						VRectAxis xa=oc.getXAxis();
						VRectAxis xa2=oc.getX2Axis();
						// not unionable if both primary and secondary axes are used
						if(xa!=null && xa.isVisible())
							xUsed=true;
						if(xa2!=null && xa2.isVisible())
							x2Used=true;
						// Checked inside the cell loop as well as after each row, so the scan
						// stops at the first cell that completes the pair.
						if(xUsed && x2Used)
							return false;
					}
				}
			}
			if(xUsed && x2Used) return false;
		}
		// now compare the types within each column
		for(int j=0;j<tl.getGridColumns();j++){
			// Reset per column. The first visible X (or else X2) axis in the column sets the type,
			// and each later visible axis must match it. For example, linear types in rows 0 and 1
			// with a discrete one in row 2 return false.
			int xType=-1;
			for(int i=0;i<tl.getGridRows();i++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					if(oc.getPlotCount()>0){
						VRectAxis xa=oc.getXAxis();
						VRectAxis xa2=oc.getX2Axis();
						if(xType==-1){
							// get type from the first internal axis
							if(xa!=null && xa.isVisible())
								xType=xa.getType();
							else if(xa2!=null && xa2.isVisible())
								xType=xa2.getType();
						}
						else{
							if(xa!=null && xa.isVisible() && xType!=xa.getType())
								return false;
							if(xa2!=null && xa2.isVisible() && xType!=xa2.getType())
								return false;
						}
					}
				}
			}
		}
		return true;
	}

	
	/**
	 * Like the second pass of isRowUnionable, but xType is kept across columns. Every visible X or
	 * X2 axis in the whole grid must therefore share one type for a single union over all cells.
	 */
	public boolean isAllRowUnionable(){
		TrellisLayout tl=(TrellisLayout)getLayout();
		// -1 marks "no type seen yet". The first plotted cell with a visible axis fixes the type
		// for the rest of the scan.
		int xType=-1;
		for(int j=0;j<tl.getGridColumns();j++){
			for(int i=0;i<tl.getGridRows();i++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					if(oc.getPlotCount()>0){
						VRectAxis xa=oc.getXAxis();
						VRectAxis xa2=oc.getX2Axis();
						if(xType==-1){
							// get type from the first internal axis
							if(xa!=null && xa.isVisible())
								xType=xa.getType();
							else if(xa2!=null && xa2.isVisible())
								xType=xa2.getType();
						}
						else{
							if(xa!=null && xa.isVisible() && xType!=xa.getType())
								return false;
							if(xa2!=null && xa2.isVisible() && xType!=xa2.getType())
								return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Row-wise counterpart of isRowUnionable for Y axes. It fails on a horizontal box plot with no
	 * X variable, on Y and Y2 both visible among plotted cells, or on visible Y axes within any
	 * row differing in type.
	 */
	public boolean isColumnUnionable(){
		TrellisLayout tl=(TrellisLayout)getLayout();
		boolean yUsed=false;
		boolean y2Used=false;
		for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					if(oc.getPlotCount()>0){
						// check if drrange is numeric for box plots
						for(int p=0;p<oc.getPlotCount();p++){
							if(oc.getPlot(p) instanceof BoxComponent){
								BoxComponent box=(BoxComponent)oc.getPlot(p);
								if(box.getOrientation()==BoxComponent.HORIZONTAL && box.getXVar()==null)
									return false;
							}
						}
						VRectAxis ya=oc.getYAxis();
						VRectAxis ya2=oc.getY2Axis();
						// not unionable if both primary and secondary axes are used
						if(ya!=null && ya.isVisible())
							yUsed=true;
						if(ya2!=null && ya2.isVisible())
							y2Used=true;
						if(yUsed && y2Used)
							return false;
					}
				}
			}
			if(yUsed && y2Used) return false;
		}
		// now compare the types within each row
		for(int i=0;i<tl.getGridRows();i++){
			// Reset per row. The first visible Y (or else Y2) axis fixes the type that later cells
			// in the same row must match.
			int yType=-1;
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					if(oc.getPlotCount()>0){
						VRectAxis ya=oc.getYAxis();
						VRectAxis ya2=oc.getY2Axis();
						if(yType==-1){
							// get type from the first internal axis
							if(ya!=null && ya.isVisible())
								yType=ya.getType();
							else if(ya2!=null && ya2.isVisible())
								yType=ya2.getType();
						}
						else{
							if(ya!=null && ya.isVisible() && yType!=ya.getType())
								return false;
							if(ya2!=null && ya2.isVisible() && yType!=ya2.getType())
								return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Requires one type for all visible Y and Y2 axes across the whole grid, because yType is
	 * carried across rows.
	 */
	public boolean isAllColumnUnionable(){
		TrellisLayout tl=(TrellisLayout)getLayout();
		int yType=-1;
		for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					OverlayComponent oc=((OverlayComponent)tl.getCell(i,j).getItem());
					if(oc.getPlotCount()>0){
						VRectAxis ya=oc.getYAxis();
						VRectAxis ya2=oc.getY2Axis();
						if(yType==-1){
							// get type from the first internal axis
							if(ya!=null && ya.isVisible())
								yType=ya.getType();
							else if(ya2!=null && ya2.isVisible())
								yType=ya2.getType();
						}
						else{
							if(ya!=null && ya.isVisible() && yType!=ya.getType())
								return false;
							if(ya2!=null && ya2.isVisible() && yType!=ya2.getType())
								return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Compares the types of the external column axes, primary and secondary, across all non-empty
	 * columns. The first visible axis fixes the type and any later mismatch returns false. With no
	 * non-empty columns the result is true.
	 */
	public boolean isAllCommonColumnUnionable(){
		TrellisLayout tl=(TrellisLayout)getLayout();
		int xType=-1;
		for(int j=0;j<tl.getGridColumns();j++){
			// skip all empty columns
			if(isEmptyColumn(j)) continue;
			// Both slots are read for each column. Columns whose axes are null or hidden add
			// nothing to the comparison.
			GridAxis ga=(GridAxis)getColumnAxis(j,true);
			GridAxis ga2=(GridAxis)getColumnAxis(j,false);
			if(xType==-1){
				// get type from the first non-empty column
				if(ga!=null && ga.isVisible())
					xType=ga.getAxis().getType();
				else if(ga2!=null && ga2.isVisible())
					xType=ga2.getAxis().getType();
			}
			else{
				if(ga!=null && ga.isVisible() && xType!=ga.getAxis().getType())
					return false;
				if(ga2!=null && ga2.isVisible() && xType!=ga2.getAxis().getType())
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Row counterpart of isAllCommonColumnUnionable, comparing the external row axis types over
	 * non-empty rows.
	 */
	public boolean isAllCommonRowUnionable(){
		TrellisLayout tl=(TrellisLayout)getLayout();
		int yType=-1;
		for(int i=0;i<tl.getGridRows();i++){
			// skip all empty rows
			if(isEmptyRow(i)) continue;
			GridAxis ga=(GridAxis)getRowAxis(i,true);
			GridAxis ga2=(GridAxis)getRowAxis(i,false);
			if(yType==-1){
				// get type from the first non-empty row
				if(ga!=null && ga.isVisible())
					yType=ga.getAxis().getType();
				else if(ga2!=null && ga2.isVisible())
					yType=ga2.getAxis().getType();
			}
			else{
				if(ga!=null && ga.isVisible() && yType!=ga.getAxis().getType())
					return false;
				if(ga2!=null && ga2.isVisible() && yType!=ga2.getAxis().getType())
					return false;
			}
		}
		return true;
	}

	/**
	 * Dimension 2 (row axes) needs more than one column and isColumnUnionable, which checks Y axes
	 * along each row. Any other dimension needs more than one row and isRowUnionable, which checks
	 * X axes down each column.
	 */
	public boolean isExternalizable(byte dim){
        TrellisLayout tl=(TrellisLayout)getLayout();
		// A single column leaves nothing to share along a row, so external row axes are refused.
		if(dim==2){
			// if only one column, not allowed
			if(tl.getGridColumns()==1)
				return false;
			if(!isColumnUnionable())
				return false;
		}
		else{
			// if only one row, not allowed
			if(tl.getGridRows()==1)
				return false;
			if(!isRowUnionable())
				return false;
		}
		return true;
	}
	
	/**
	 * Decides whether a dimension uses the primary slot. With external axes present, it is true
	 * only when the primary block (ColumnAxes or RowAxes) exists. Otherwise the first cell with
	 * plots decides: a visible primary axis gives true, and a visible secondary only gives false.
	 * An all-empty grid, or no visible axis, gives true.
	 */
	public boolean isPrimary(byte dim){
		// If only Column2Axes exists, isExternalColumnAxes is true but the lookup below finds
		// nothing, so the result is false.
		if(dim==1 && isExternalColumnAxes()){
	        Element columnAxes=StatGraph.getOptionAttrsElement(elem,"ColumnAxes");
	        return (columnAxes!=null);
		}
		else if(dim==2 && isExternalRowAxes()){
	        Element rowAxes=StatGraph.getOptionAttrsElement(elem,"RowAxes");
	        return (rowAxes!=null);
		}
		else{
			// search for at least one non-empty plot cell in the trellis
			OverlayComponent oc=(OverlayComponent)getCellItem(0,0);
			// The search starts at cell (0,0), which is cast without a check. The outer loop
			// condition stops the row loop as soon as a plotted cell is found.
			if(oc.getPlotCount()==0){
		        TrellisLayout tl=(TrellisLayout)getLayout();
				for(int i=0;i<tl.getGridRows() && oc.getPlotCount()==0;i++){
					for(int j=0;j<tl.getGridColumns();j++){
						if(getCellItem(i,j) instanceof OverlayComponent){
							oc=(OverlayComponent)getCellItem(i,j);
							if(oc.getPlotCount()>0)
								break;
						}
					}
				}
			}
			// No plotted cell anywhere means there is nothing to inspect, so primary is assumed.
			if(oc.getPlotCount()==0)
				return true;
			// The primary axis is checked first, so a cell showing both Y and Y2 counts as
			// primary.
			if(dim==2){
				// get the options for axes on row
				VRectAxis ya=oc.getYAxis();
				VRectAxis ya2=oc.getY2Axis();
				if(ya!=null && ya.isVisible())
					return true;
				if(ya2!=null && ya2.isVisible())
					return false;
			}
			else{
				// get the options for axes on column
				VRectAxis xa=oc.getXAxis();
				VRectAxis xa2=oc.getX2Axis();
				if(xa!=null && xa.isVisible())
					return true;
				if(xa2!=null && xa2.isVisible())
					return false;
			}
		}
		return true;
	}
	
	/**
	 * A column is empty when none of its overlay cells holds a plot. Non-overlay items are
	 * ignored.
	 */
	private boolean isEmptyColumn(int col){
		TrellisLayout tl=(TrellisLayout)getLayout();
		for(int i=0;i<tl.getGridRows();i++){
			if(tl.getCell(i,col).getItem() instanceof OverlayComponent){
				OverlayComponent oc=((OverlayComponent)tl.getCell(i,col).getItem());
				if(oc.getPlotCount()>0) return false;
			}
		}
		return true;
	}
	
	private boolean isEmptyRow(int row){
		TrellisLayout tl=(TrellisLayout)getLayout();
		for(int j=0;j<tl.getGridColumns();j++){
			if(tl.getCell(row,j).getItem() instanceof OverlayComponent){
				OverlayComponent oc=((OverlayComponent)tl.getCell(row,j).getItem());
				if(oc.getPlotCount()>0) return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns the title shared by the plotted cells of a row for the Y or Y2 axis. It returns null
	 * when a plotted cell lacks that axis or when two non-empty titles differ, and empty text when
	 * none is found. The default label or empty text falls back to the axis data range label. For
	 * example, "Height", "" and "Height" give "Height", while "Height" and "Weight" give null.
	 */
	private String getRowAxisCommonTitle(int row, TrellisLayout tl, boolean primary){
		
		String title=null;
		for(int j=0;j<tl.getGridColumns();j++){
			if(tl.getCell(row,j).getItem() instanceof OverlayComponent){
				OverlayComponent oc=((OverlayComponent)tl.getCell(row,j).getItem());
				if(oc.getPlotCount()>0){
					VRectAxis axis=(primary ? oc.getYAxis() : oc.getY2Axis());
					// A plotted cell without the requested axis means the row has no common axis,
					// so null makes callers fall back to the default label.
					if(axis==null) {
						return null;
					} else if((title==null || title.length()==0)) {
						// Until a non-empty title is found, each cell's title replaces the
						// candidate. getUseTitle must not return null, since equals is called on
						// it.
						title = axis.getUseTitle();
						if(title.equals(DEFAULT_AXIS_TITLE)) title=null;
						if((title==null || title.length()==0) && axis.getInputDataRange() != null) {
							title=axis.getInputDataRange().getLabel();
						}
					} else {
						String newTitle = axis.getUseTitle();
						if(newTitle.equals(DEFAULT_AXIS_TITLE)) newTitle=null;
						if((newTitle==null || newTitle.length()==0) && axis.getInputDataRange() != null) {
							newTitle=axis.getInputDataRange().getLabel();
						}
						// Empty titles never conflict; only two different non-empty titles do.
						if(newTitle != null && newTitle.length()!=0 && !newTitle.equals(title)){
							return null;
						}
					}
				}
			}
		}
		// Callers treat "" differently from null: empty text is set as the label as is, while null
		// gets DEFAULT_AXIS_TITLE.
		if(title==null) title="";
		return title;
	}
	
	/**
	 * Column counterpart of getRowAxisCommonTitle, using the X or X2 axes of the plotted cells
	 * down one column, with the same null, empty and conflict rules.
	 */
	private String getColumnAxisCommonTitle(int col, TrellisLayout tl, boolean primary){

		String title=null;
		for(int i=0;i<tl.getGridRows();i++){
			if(tl.getCell(i,col).getItem() instanceof OverlayComponent){
				OverlayComponent oc=((OverlayComponent)tl.getCell(i,col).getItem());
				if(oc.getPlotCount()>0){
					VRectAxis axis=(primary ? oc.getXAxis() : oc.getX2Axis());
					// A plotted cell without the requested X axis ends the search with null, so
					// the caller uses the default label.
					if(axis==null) return null;					
					if((title==null || title.length()==0)) {
						title = axis.getUseTitle();
						if(title.equals(DEFAULT_AXIS_TITLE)) title=null;
						if((title==null || title.length()==0) && axis.getInputDataRange() != null) {
							title=axis.getInputDataRange().getLabel();
						}
					} else {
						String newTitle = axis.getUseTitle();
						if(newTitle.equals(DEFAULT_AXIS_TITLE)) newTitle=null;
						if((newTitle == null || newTitle.length()==0) && axis.getInputDataRange() != null) {
							newTitle = axis.getInputDataRange().getLabel();
						}
						if(newTitle != null && newTitle.length()!=0 && !newTitle.equals(title)){
							return null;
						}
					}
				}
			}
		}
		if(title==null) title="";
		return title;
	}

	// 0 = data, 1 = union, 2 = unionall
	public int rowRange=0;
	public int columnRange=0;
	/**
	 * Range codes held before the last changeRowRanges or changeColumnRanges call. The restore
	 * methods read them to decide whether to go back to data ranges.
	 */
	int lastRowRange=0;
	int lastColumnRange=0;

	/**
	 * Switches rows to union only when they are still at data (0), writing union into rowDataRange
	 * or row2DataRange by slot. A row range already at 1 or 2 is left unchanged, but the previous
	 * code is always recorded.
	 */
	public void changeRowRanges(boolean primary){
		lastRowRange=rowRange;
		if(rowRange == 0) {
			rowRange=1;
			if(primary){
				elem.setAttribute("rowDataRange","union");
			} else {
				elem.setAttribute("row2DataRange","union");			
			}
		}
	}

	/**
	 * Column counterpart of changeRowRanges, writing columnDataRange or column2DataRange when
	 * switching from 0 to 1.
	 */
	public void changeColumnRanges(boolean primary){
		lastColumnRange=columnRange;
		if(columnRange == 0) {
			columnRange=1;
			if(primary){
				elem.setAttribute("columnDataRange","union");
			} else {
				elem.setAttribute("column2DataRange","union");			
			}
		}
	}

	/**
	 * Undoes changeRowRanges only when the previous code was 0. It then writes data to both the
	 * primary and secondary attributes. When the previous code was 1 or 2, the current code and
	 * attributes stay as they are.
	 */
	public void restoreRowRanges(){
		if(lastRowRange == 0) {
			rowRange=lastRowRange;			
			elem.setAttribute("rowDataRange","data");
			elem.setAttribute("row2DataRange","data");
		}
	}

	/**
	 * Column counterpart of restoreRowRanges, writing data to both column range attributes when
	 * the previous code was 0.
	 */
	public void restoreColumnRanges(){
		if(lastColumnRange == 0) {
			columnRange=lastColumnRange;			
			elem.setAttribute("columnDataRange","data");
			elem.setAttribute("column2DataRange","data");
		}
	}

	/**
	 * Loads rowRange and columnRange from the syntax. unionall gives 2 and union gives 1, ignoring
	 * case; anything else, including an absent attribute, gives 0. Returns early when there is no
	 * element yet.
	 */
	public void initDataRangeTypes(){
		if (elem==null) return;
		// The secondary attribute is read only when a Column2Axes or Row2Axes element exists
		// anywhere below elem, since getElementsByTagName searches all descendants.
		boolean primaryX=(((Element)elem.getElementsByTagName("Column2Axes").item(0))==null);
		boolean primaryY=(((Element)elem.getElementsByTagName("Row2Axes").item(0))==null);
		// getAttribute returns empty text for an absent attribute, so a missing range falls to 0.
		String row=primaryY?elem.getAttribute("rowDataRange"):elem.getAttribute("row2DataRange");
		if ( row.equalsIgnoreCase("unionall") )
			rowRange=2;
		else if ( row.equalsIgnoreCase("union") )
			rowRange=1;
		else
			rowRange=0;
		String col=primaryX?elem.getAttribute("columnDataRange"):elem.getAttribute("column2DataRange");
		if ( col.equalsIgnoreCase("unionall") )
			columnRange=2;
		else if ( col.equalsIgnoreCase("union") )
			columnRange=1;
		else
			columnRange=0;
	}

	/**
	 * Replaces the per-cell axes of one dimension with one external axis per column (dim 1) or per
	 * row (dim 2). It creates the ColumnAxes/RowAxes block (or its secondary variant), builds each
	 * axis, decides the axis types, hides the internal axes, switches that dimension to union
	 * ranges and reinstalls its range listeners. The layout is disabled during the swap and
	 * re-enabled at the end.
	 */
	public void externalizeAxes(StatGraphContext graph, byte dim){
        LayoutFrame layout=graph.designer.getCurrentLayout();
        // unselect all selected frame and selections
        layout.unselectFrame();
        // The slot is fixed by isPrimary before the block is appended, so it reflects the cells'
        // visible axes rather than the new, still empty, block.
        TrellisLayout tl=(TrellisLayout)getLayout();
        GraphDefinitionDocument gdd=layout.getGDD();
        Document dom=gdd.getDOM();
		// disableLayout is paired with enableLayout at the end of the method, so no return may be
		// added between them.
		disableLayout();
		boolean primary=isPrimary(dim);
		
		if(dim==1){
            // The new block is appended to the lattice before its ColumnAxis children are added in
            // the loop.
            Element columnAxes=primary ? dom.createElement("ColumnAxes") : dom.createElement("Column2Axes");
            elem.appendChild(columnAxes);
            // Listeners come off before the axes are replaced, and are reinstalled only after all
            // new axes exist.
            uninstallColumnRangeListeners();
        	for(int i=0;i<tl.getGridColumns();i++){
        		// An axis already in the slot is reused as a template: its syntax element and
        		// options carry over to the new ExternalAxis. Otherwise a new ColumnAxis element
        		// with a unique _id is made.
        		ExternalAxis old=(ExternalAxis)getColumnAxis(i,primary);
        		removeColumnAxis(i,primary);
        		ExternalAxis ga=new ExternalAxis(graph,(byte)1,this);
        		ga.setPrimary(primary);
    	        ga.getAxis().setType(-1);
    			LayoutOverlayParser.initAxis(graph,ga.getAxis());
    			ga.getAxis().getAxisStyle().setAxisLineOn(false);
    			ga.getAxis().setTitlePositionedAtMax(true);
    			Element columnAxis;
    			// Only brand-new axes on non-empty columns get a computed title. Reused axes keep
    			// the options copied from the old one.
    			if(old==null){
                    columnAxis=dom.createElement("ColumnAxis");
                    columnAxis.setAttribute("_id",gdd.getUniqueColumnAxisName());
    			} else {
    				columnAxis=old.getSyntaxElement();
    				LayoutOverlayParser.copyAxisOptions(old.getAxis(),ga.getAxis());
    			}
                ga.setSyntaxElement(columnAxis);
                // A conflicting or missing common title gives the default label. A shared title,
                // even empty text, is set through the two-argument setLabel.
                if(old==null && !isEmptyColumn(i)){
                	String t=getColumnAxisCommonTitle(i,tl,primary);
                	if(t==null)
                		ga.setLabel(DEFAULT_AXIS_TITLE);
                	else
                		ga.setLabel(t,false);
                }
                addColumnAxis(i,ga,primary);
                // Z order 0 puts the axis in front of the other children of this container.
                setComponentZOrder(ga,0);
                columnAxes.appendChild(columnAxis);
                ga.addCellListener(graph.designer);
                // These two calls scan the whole grid and run once per column, clearing reverse
                // and viewport on the internal X axes that the external axis now stands in for.
                resetExternalAxesReverse(false);
                resetExternalAxesViewport(false);
        		ga.turnOnOffColumnGrid(false);
        	}
        	// decide column types for all column axes
        	LayoutLatticeParser.decideRowColumnAxisTypes(this);
            // Internal X axes are hidden after the types are decided, so decideRowColumnAxisTypes
            // still sees the cell axes it needs.
            setInternalAxesVisible(false,false); // hide all column axes
            // Only a data range (0) switches to union. The prior code is kept for
            // restoreColumnRanges when the axes are internalized again.
            changeColumnRanges(primary);
        	installColumnRangeListeners(true/*primary*/,true,true);
 
    	} else {
            // Row branch, the same steps for dimension 2: RowAxes or Row2Axes, one ExternalAxis
            // per row, internal Y axes hidden and row ranges switched to union.
            Element rowAxes=primary ? dom.createElement("RowAxes") : dom.createElement("Row2Axes");
            elem.appendChild(rowAxes);
            uninstallRowRangeListeners();
        	for(int i=0;i<tl.getGridRows();i++){
        		ExternalAxis old=(ExternalAxis)getRowAxis(i,primary);
        		removeRowAxis(i,primary);
        		ExternalAxis ga=new ExternalAxis(graph,(byte)2,this);
        		ga.setPrimary(primary);
    	        ga.getAxis().setType(-1);
    			LayoutOverlayParser.initAxis(graph,ga.getAxis());
    			ga.getAxis().getAxisStyle().setAxisLineOn(false);
    			ga.getAxis().setTitlePositionedAtMax(true);
    			Element rowAxis;
    			if(old==null){
    				rowAxis=dom.createElement("RowAxis");
    				rowAxis.setAttribute("_id",gdd.getUniqueRowAxisName());
    			} else {
    				rowAxis=old.getSyntaxElement();
    				LayoutOverlayParser.copyAxisOptions(old.getAxis(),ga.getAxis());
    			}
    			ga.setSyntaxElement(rowAxis);
                if(old==null && !isEmptyRow(i)){
                	String t=getRowAxisCommonTitle(i,tl,primary);
                	if(t==null)
                		ga.setLabel(DEFAULT_AXIS_TITLE);
                	else
                		ga.setLabel(t,false);
                }
        		addRowAxis(i,ga,primary);
                setComponentZOrder(ga,0);
                rowAxes.appendChild(rowAxis);
                ga.addCellListener(graph.designer);
                resetExternalAxesReverse(true);
                resetExternalAxesViewport(true);
        		ga.turnOnOffRowGrid(false);
        	}
        	// decide row types for all row axes
        	LayoutLatticeParser.decideRowColumnAxisTypes(this);
            setInternalAxesVisible(true,false); // hide all row axes
            changeRowRanges(primary);
        	installRowRangeListeners(true/*primary*/,true,true);
        }
        resetCellHeaders();
		enableLayout();
		graph.designer.updateTemplateCode();
	}

	/**
	 * Undoes externalizeAxes for one dimension. It removes and disposes each external axis and its
	 * element, then drops the block and shows the internal axes again. Titles, reverse, viewport,
	 * ticks and types are rebuilt from each cell's own options, and the range code is restored. A
	 * ColumnAxes or Column2Axes (or row) block must exist, and every slot must hold an axis, since
	 * neither is null-checked.
	 */
	public void internalizeAxes(StatGraphContext graph, byte dim){
        LayoutFrame layout=graph.designer.getCurrentLayout();
        // unselect all selected frame and selections
        layout.unselectFrame();
        TrellisLayout tl=(TrellisLayout)getLayout();
		
		if(dim==1){
			boolean primary=true;
	        // The primary block is looked for first. When only the secondary block exists, primary
	        // becomes false and the internal secondary axes are reset.
	        Element columnAxes=(Element)elem.getElementsByTagName("ColumnAxes").item(0);
	        if (columnAxes==null) {
		        columnAxes=(Element)elem.getElementsByTagName("Column2Axes").item(0);
	        	primary=false;
	        }
			// Layout is disabled only after the block is found, and enableLayout at the end closes
			// the pair.
			disableLayout();
	        uninstallColumnRangeListeners();
	      	for(int i=0;i<tl.getGridColumns();i++){
	        	// Each slot takes the axis from whichever of the primary or secondary slots holds
	        	// one, so the removal matches where it was installed.
	        	ExternalAxis ea=(ExternalAxis)getColumnAxis(i,true);
	        	if(ea==null) {
	        		ea=(ExternalAxis)getColumnAxis(i,false);
	            	removeColumnAxis(i,false);
	        	} else
	            	removeColumnAxis(i,true);
	        	columnAxes.removeChild(ea.getSyntaxElement());
	        	ea.dispose();
	        }
	        // The block is removed only after all its children are detached and their axes
	        // disposed.
	        elem.removeChild(columnAxes);
            setInternalAxesVisible(false,true); // show all column axes
            // The reset calls run in this order after the internal axes are visible again, so each
            // reads the cell options with the axes in place.
            resetInternalAxesTitle(false); // set axis title for column axes
			resetInternalAxesReverse(false,primary);
			resetInternalAxesViewport(false,primary);
			resetInternalAxesTickList(false,primary);
			resetInternalAxesType(false,primary);
            // After restoring, a code that was already 1 or 2 before externalizing is kept.
            // Listeners are then reinstalled and the cell viewports unified for that shared range.
            restoreColumnRanges();
            if (columnRange!=0) {
            	// update axes viewport to the data range if they are not data ranges
                LayoutLatticeParser.unifyViewport(this);
            	installColumnRangeListeners(true/*primary*/,true,true);
            }
    	} else {
			// Row branch: the same teardown for RowAxes or Row2Axes, showing the internal Y axes
			// again.
			boolean primary=true;
	        Element rowAxes=(Element)elem.getElementsByTagName("RowAxes").item(0);
	        if (rowAxes==null) {
		        rowAxes=(Element)elem.getElementsByTagName("Row2Axes").item(0);
	        	primary=false;
	        }
			disableLayout();
	        uninstallRowRangeListeners();
	      	for(int i=0;i<tl.getGridRows();i++){
	        	ExternalAxis ea=(ExternalAxis)getRowAxis(i,true);
	        	if(ea==null) {
	        		ea=(ExternalAxis)getRowAxis(i,false);
	            	removeRowAxis(i,false);
	        	} else
	            	removeRowAxis(i,true);
	        	rowAxes.removeChild(ea.getSyntaxElement());
	        	ea.dispose();
	        }
	        elem.removeChild(rowAxes);
            setInternalAxesVisible(true,true); // show all row axes
            resetInternalAxesTitle(true); // set axis title for row axes
			resetInternalAxesReverse(true,primary);
			resetInternalAxesViewport(true,primary);
			resetInternalAxesTickList(true,primary);
			resetInternalAxesType(true,primary);
            restoreRowRanges();
            if (rowRange!=0) {
            	// update axes viewport to the data range if they are not data ranges
                LayoutLatticeParser.unifyViewport(this);
            	installRowRangeListeners(true/*primary*/,true,true);
            }
        }
        resetCellHeaders();
		enableLayout();
		graph.designer.updateTemplateCode();
	}
	
	/**
	 * Removes every external axis, in both slots, together with both header kinds for each column
	 * and row, then hides the internal axes in both directions. Layout is disabled for the
	 * duration.
	 */
	public void hideAllAxes(){
        TrellisLayout tl=(TrellisLayout)getLayout();
		disableLayout();
      	for(int i=0;i<tl.getGridColumns();i++){
        	removeColumnAxis(i,false);
        	removeColumnAxis(i,true);
            removeColumnHeader(i);
            removeColumnHeader2(i);
      	}
      	for(int i=0;i<tl.getGridRows();i++){
        	removeRowAxis(i,false);
        	removeRowAxis(i,true);
        	removeRowHeader(i);
        	removeRowHeader2(i);
      	}
      	setInternalAxesVisible(false,false);
      	setInternalAxesVisible(true,false);
      	enableLayout();
	}

	/**
	 * Clears stale axis type settings so types can be decided again. A panel plot removes a
	 * non-discrete type from the four lattice-level axis option bundles. Otherwise oc's axis
	 * option types decide which types are kept, across oc's row or column for union (1) or across
	 * the whole grid for unionall (2). Only discrete types survive.
	 */
	public void resetExternalAxisOpts(OverlayComponent oc){
        // Panel plots keep their axis options on the lattice element rather than on the cells, so
        // only those four bundles are checked.
        if (graph.gdd.isPanelPlot()) {
	        if(elem!=null){
	        	String attr=GTMLDocument.getBundleAttribute(elem,"ColumnAxisOpts","type");
	        	if(!attr.equalsIgnoreCase("discrete"))
	        		GTMLDocument.removeBundleAttribute(elem,"ColumnAxisOpts","type");
	        	attr=GTMLDocument.getBundleAttribute(elem,"Column2AxisOpts","type");
	        	if(!attr.equalsIgnoreCase("discrete"))
	        		GTMLDocument.removeBundleAttribute(elem,"Column2AxisOpts","type");
	        	attr=GTMLDocument.getBundleAttribute(elem,"RowAxisOpts","type");
	        	if(!attr.equalsIgnoreCase("discrete"))
	        		GTMLDocument.removeBundleAttribute(elem,"RowAxisOpts","type");
	        	attr=GTMLDocument.getBundleAttribute(elem,"Row2AxisOpts","type");
	        	if(!attr.equalsIgnoreCase("discrete"))
	        		GTMLDocument.removeBundleAttribute(elem,"Row2AxisOpts","type");
	        }
        } else {
	     	// The discrete flags come from oc only and are applied to the other cells. A discrete
	     	// X on oc keeps the X type on every other plotted cell in the affected columns.
	     	String attr=GTMLDocument.getBundleAttribute(oc.getSyntaxElement(),"XAxisOpts","type");
	     	boolean discreteX=attr.equalsIgnoreCase("discrete");
	     	attr=GTMLDocument.getBundleAttribute(oc.getSyntaxElement(),"X2AxisOpts","type");
	     	boolean discreteX2=attr.equalsIgnoreCase("discrete");
	     	attr=GTMLDocument.getBundleAttribute(oc.getSyntaxElement(),"YAxisOpts","type");
	     	boolean discreteY=attr.equalsIgnoreCase("discrete");
	     	attr=GTMLDocument.getBundleAttribute(oc.getSyntaxElement(),"Y2AxisOpts","type");
	     	boolean discreteY2=attr.equalsIgnoreCase("discrete");
	        TrellisLayout tl=(TrellisLayout)getLayout();
	        int rows=tl.getGridRows();
	        int cols=tl.getGridColumns();
	        // For union, only oc's column is touched: non-discrete type attributes come off its
	        // external axis elements, and X/X2 types come off the other plotted cells. oc must be
	        // in the grid, since getColumnAt returns -1 otherwise.
	        if(columnRange == 1){
	        	int col=getColumnAt(oc);
	        	ExternalAxis ex=(ExternalAxis)getColumnAxis(col,true);
	        	if(ex != null && ex.getSyntaxElement()!=null && !ex.getSyntaxElement().getAttribute("type").equals("discrete")){
	        		ex.getSyntaxElement().removeAttribute("type");
	        	}
	        	ex=(ExternalAxis)getColumnAxis(col,false);
	        	if(ex != null && ex.getSyntaxElement()!=null && !ex.getSyntaxElement().getAttribute("type").equals("discrete")){
	        		ex.getSyntaxElement().removeAttribute("type");
	        	}
		        // oc itself is skipped, and so are cells without plots.
		        for(int r=0;r<rows;r++){
		        	if(getCellItem(r,col)!=null && getCellItem(r,col) instanceof OverlayComponent && getCellItem(r,col)!=oc){
		        		OverlayComponent oc2=(OverlayComponent)getCellItem(r,col);
		        		if(oc2.getPlotCount()>0) {
		        			if(!discreteX)
			        			oc2.updateAxisOpts("X","type",null);
		        			if(!discreteX2)
		        			oc2.updateAxisOpts("X2","type",null);
		        		}
		        	}
		        }
	        	
			} else if(columnRange == 2){
	        	// Unionall repeats the single-column work for every column, since all columns
	        	// share one range.
	        	for(int i=0;i<cols;i++){
	        		ExternalAxis ex=(ExternalAxis)getColumnAxis(i,true);
	        		if(ex != null && ex.getSyntaxElement()!=null && !ex.getSyntaxElement().getAttribute("type").equals("discrete")){
	        			ex.getSyntaxElement().removeAttribute("type");
	        		}
		        	ex=(ExternalAxis)getColumnAxis(i,false);
		        	if(ex != null && ex.getSyntaxElement()!=null && !ex.getSyntaxElement().getAttribute("type").equals("discrete")){
		        		ex.getSyntaxElement().removeAttribute("type");
		        	}
		        	for(int r=0;r<rows;r++){
			        	if(getCellItem(r,i)!=null && getCellItem(r,i) instanceof OverlayComponent && getCellItem(r,i)!=oc){
			        		OverlayComponent oc2=(OverlayComponent)getCellItem(r,i);
			        		if(oc2.getPlotCount()>0) {
			        			if(!discreteX)
				        			oc2.updateAxisOpts("X","type",null);
			        			if(!discreteX2)
			        			oc2.updateAxisOpts("X2","type",null);
			        		}
			        	}
		        	}
	        	}				
			}
	        // Row side of the same rules, applied to Y and Y2 on oc's row for union and on all
	        // rows for unionall.
	        if(rowRange == 1){
	        	int row=getRowAt(oc);
	        	ExternalAxis ex=(ExternalAxis)getRowAxis(row,true);
	        	if(ex != null && ex.getSyntaxElement()!=null && !ex.getSyntaxElement().getAttribute("type").equals("discrete")){
	        		ex.getSyntaxElement().removeAttribute("type");
	        	}
	        	ex=(ExternalAxis)getRowAxis(row,false);
	        	if(ex != null && ex.getSyntaxElement()!=null && !ex.getSyntaxElement().getAttribute("type").equals("discrete")){
	        		ex.getSyntaxElement().removeAttribute("type");
	        	}
	        	for(int c=0;c<cols;c++){
		        	if(getCellItem(row,c)!=null && getCellItem(row,c) instanceof OverlayComponent && getCellItem(row,c)!=oc){
		        		OverlayComponent oc2=(OverlayComponent)getCellItem(row,c);
		        		if(oc2.getPlotCount()>0) {
		        			if(!discreteY)
			        			oc2.updateAxisOpts("Y","type",null);
		        			if(!discreteY2)
		        			oc2.updateAxisOpts("Y2","type",null);
		        		}
		        	}
		        }
	        	
			} else if(rowRange == 2){
	        	// Unionall clears row axis types on every row, using oc's discrete Y flags
	        	// throughout.
	        	for(int i=0;i<rows;i++){
	        		ExternalAxis ex=(ExternalAxis)getRowAxis(i,true);
	        		if(ex != null && ex.getSyntaxElement()!=null && !ex.getSyntaxElement().getAttribute("type").equals("discrete")){
	        			ex.getSyntaxElement().removeAttribute("type");
	        		}
		        	ex=(ExternalAxis)getRowAxis(i,false);
		        	if(ex != null && ex.getSyntaxElement()!=null && !ex.getSyntaxElement().getAttribute("type").equals("discrete")){
		        		ex.getSyntaxElement().removeAttribute("type");
		        	}
		        	for(int c=0;c<cols;c++){
		        		if(getCellItem(i,c)!=null && getCellItem(i,c) instanceof OverlayComponent && getCellItem(i,c)!=oc){
		        			OverlayComponent oc2=(OverlayComponent)getCellItem(i,c);
		        			if(oc2.getPlotCount()>0) {
		        				if(!discreteY)
		        				oc2.updateAxisOpts("Y","type",null);
		        				if(!discreteY2)
		        					oc2.updateAxisOpts("Y2","type",null);
		        			}
		        		}
		        	}
	        	}				
			}
        }
	}
	
	/**
	 * Resets the axis type and encoder, through resetAxis, on the external axes and internal axes
	 * that share a range with oc, then redraws those cells. Rows use Y/Y2 and columns use X/X2.
	 * Union (1) covers oc's own row or column, and unionall (2) covers them all. Data (0) changes
	 * nothing.
	 */
	public void resetExternalAxes(OverlayComponent oc){
        TrellisLayout tl=(TrellisLayout)getLayout();
        int rows=tl.getGridRows();
        int cols=tl.getGridColumns();
        // For union, only oc's row is reset. oc must be in the grid, or getRowAt returns -1.
        if(rowRange == 1){
        	int row=getRowAt(oc);
        	if(this.getRowAxis(row,true)!= null){
        		GridAxis ra=(GridAxis)this.getRowAxis(row,true);
            	resetAxis(ra.getAxis());
        	}
        	if(this.getRowAxis(row,false)!= null){
        		GridAxis ra=(GridAxis)this.getRowAxis(row,false);
            	resetAxis(ra.getAxis());
        	}
        	for(int c=0;c<cols;c++){
	        	Component comp=getCellItem(row,c);
	        	if(comp instanceof OverlayComponent){
	        		VRectAxis ra=((OverlayComponent)comp).getYAxis();
	        		VRectAxis ra2=((OverlayComponent)comp).getY2Axis();
	            	if(ra !=null) resetAxis(ra);
	            	if(ra2 != null) resetAxis(ra2);
		        	((OverlayComponent)comp).redraw();
	        	}
	        }
        	
		} else if(rowRange == 2){
	        for(int i=0;i<rows;i++){
	    		if(this.getRowAxis(i,true)!= null){
	        		GridAxis ra=(GridAxis)this.getRowAxis(i,true);
	            	resetAxis(ra.getAxis());
	        	}
	        	if(this.getRowAxis(i,false)!= null){
	        		GridAxis ra=(GridAxis)this.getRowAxis(i,false);
	            	resetAxis(ra.getAxis());
	        	}
	        	for(int c=0;c<cols;c++){
		        	Component comp=getCellItem(i,c);
		        	if(comp instanceof OverlayComponent){
		        		VRectAxis ra=((OverlayComponent)comp).getYAxis();
		        		VRectAxis ra2=((OverlayComponent)comp).getY2Axis();
		            	if(ra !=null) resetAxis(ra);
		            	if(ra2 != null) resetAxis(ra2);
		            	((OverlayComponent)comp).redraw();
		        	}
		        }
	        	
	        }				
		}
        // Column side: X and X2 axes, on oc's column for union or on every column for unionall.
        if(columnRange == 1){
        	int col=getColumnAt(oc);
        	if(this.getColumnAxis(col,true)!= null){
        		GridAxis ca=(GridAxis)this.getColumnAxis(col,true);
            	resetAxis(ca.getAxis());
        	}
        	if(this.getColumnAxis(col,false)!= null){
        		GridAxis ca=(GridAxis)this.getColumnAxis(col,false);
            	resetAxis(ca.getAxis());
        	}
        	for(int r=0;r<rows;r++){
	        	Component comp=getCellItem(r,col);
	        	if(comp instanceof OverlayComponent){
	        		VRectAxis ra=((OverlayComponent)comp).getXAxis();
	        		VRectAxis ra2=((OverlayComponent)comp).getX2Axis();
	            	if(ra !=null) resetAxis(ra);
	            	if(ra2 != null) resetAxis(ra2);
		        	((OverlayComponent)comp).redraw();
	        	}
	        }
        	
		} else if(columnRange == 2){
	        for(int i=0;i<cols;i++){
	    		if(this.getColumnAxis(i,true)!= null){
	        		GridAxis ca=(GridAxis)this.getColumnAxis(i,true);
	            	resetAxis(ca.getAxis());
	        	}
	        	if(this.getColumnAxis(i,false)!= null){
	        		GridAxis ca=(GridAxis)this.getColumnAxis(i,false);
	            	resetAxis(ca.getAxis());
	        	}
	        	for(int r=0;r<rows;r++){
		        	Component comp=getCellItem(r,i);
		        	if(comp instanceof OverlayComponent){
		        		VRectAxis ra=((OverlayComponent)comp).getXAxis();
		        		VRectAxis ra2=((OverlayComponent)comp).getX2Axis();
		            	if(ra !=null) resetAxis(ra);
		            	if(ra2 != null) resetAxis(ra2);
		            	((OverlayComponent)comp).redraw();
		        	}
		        }
	        	
	        }				
		}
	}

	/**
	 * Returns an axis to a neutral state so its type can be decided again. The type becomes -1,
	 * any secondary labels are cleared and turned off, and the position encoder switches to LINEAR
	 * with its map reset. The encoder for the axis's dimension must be a PositionEncoder, since it
	 * is cast without a check.
	 */
	protected void resetAxis(VRectAxis axis) {
		if(axis==null) return;
		// -1 is the same starting value that new external axes get before initAxis.
		axis.setType(-1);
		if(axis.getVTKAxis() != null){
			axis.getVTKAxis().secondaryLabels.setValue(null);
			axis.getVTKAxis().getStyle().setSecondaryLabelsOn(false);
		}
		// Resetting the map after switching to LINEAR drops mappings built under the previous
		// encoder type.
		PositionEncoder pe=(PositionEncoder)axis.getEncoder(axis.getDimension());
		pe.setType(PositionEncoder.LINEAR);
		pe.resetMap();
	}

	/**
	 * Only re-arms the gate; the titles are rebuilt on the next setExternalAxesTitle call.
	 */
	public void resetExternalAxesTitle(){
		resetAxesTitle=true;
	}

	/**
	 * Sets each external axis label on non-empty rows and columns, in both slots, to the common
	 * title of the cells it serves, or to the default label when there is none. Panel and SPM
	 * graphs are skipped. The gate makes this run once per resetExternalAxesTitle call.
	 */
	public void setExternalAxesTitle(){
		if(graph.gdd.isPanelPlot() || graph.gdd.isSPM())
			return;
		// The gate is cleared before the work, so a later call does nothing until it is re-armed.
		if(!resetAxesTitle) return;
		resetAxesTitle=false;
		TrellisLayout tl=(TrellisLayout)getLayout();
	    // Empty rows are skipped, so their axes keep their current labels.
	    for(int i=0;i<tl.getGridRows();i++){
	    	if(!isEmptyRow(i)){
	        	if(this.getRowAxis(i,true)!= null){
	        		ExternalAxis ra=(ExternalAxis)this.getRowAxis(i,true);
	            	String t=getRowAxisCommonTitle(i,tl,true);
	            	if(t==null)
	                	ra.setLabel(DEFAULT_AXIS_TITLE);
	            	else
	            		ra.setLabel(t,false);
	        	}
	        	if(this.getRowAxis(i,false)!= null){
	        		ExternalAxis ra=(ExternalAxis)this.getRowAxis(i,false);
	            	String t=getRowAxisCommonTitle(i,tl,false);
	            	if(t==null)
	                	ra.setLabel(DEFAULT_AXIS_TITLE);
	            	else
	            		ra.setLabel(t,false);
	        	}
        	}
        }
	    // Columns follow the same rule; empty columns are skipped with continue.
	    for(int i=0;i<tl.getGridColumns();i++){
	    	if(isEmptyColumn(i)) continue;
	    	if(this.getColumnAxis(i,true)!= null){
	    		ExternalAxis ca=(ExternalAxis)this.getColumnAxis(i,true);
            	String t=getColumnAxisCommonTitle(i,tl,true);
            	if(t==null)
                	ca.setLabel(DEFAULT_AXIS_TITLE);
            	else
            		ca.setLabel(t,false);
	    	}
        	if(this.getColumnAxis(i,false)!= null){
    			ExternalAxis ca=(ExternalAxis)this.getColumnAxis(i,false);
            	String t=getColumnAxisCommonTitle(i,tl,false);
            	if(t==null)
                	ca.setLabel(DEFAULT_AXIS_TITLE);
            	else
            		ca.setLabel(t,false);
	        }
	    }
	}	

	/**
	 * Retitles just one external axis: it finds the row (dimension 2) or column holding ea in
	 * either slot and applies the common-title rule there. Unlike the no-argument form it ignores
	 * the gate and also retitles empty rows and columns. Panel and SPM graphs and a null axis are
	 * skipped.
	 */
	public void setExternalAxesTitle(ExternalAxis ea){
		if(graph.gdd.isPanelPlot() || graph.gdd.isSPM())
			return;
		if(ea==null) return;
		TrellisLayout tl=(TrellisLayout)getLayout();
	    // Only the first slot that matches ea is updated, then the method returns.
	    if(ea.getDimension()==2){
		    for(int i=0;i<tl.getGridRows();i++){
		    	if(this.getRowAxis(i,true)== ea){
		    		ExternalAxis ra=(ExternalAxis)this.getRowAxis(i,true);
		        	String t=getRowAxisCommonTitle(i,tl,true);
		        	if(t==null)
		            	ra.setLabel(DEFAULT_AXIS_TITLE);
		        	else
		        		ra.setLabel(t,false);
		        	return;
	        	}
	        	if(this.getRowAxis(i,false)== ea){
	        		ExternalAxis ra=(ExternalAxis)this.getRowAxis(i,false);
	            	String t=getRowAxisCommonTitle(i,tl,false);
	            	if(t==null)
	                	ra.setLabel(DEFAULT_AXIS_TITLE);
	            	else
	            		ra.setLabel(t,false);
	            	return;
	        	}
	        }
	    } else {
	    	for(int i=0;i<tl.getGridColumns();i++){
		    	if(this.getColumnAxis(i,true)== ea){
		    		ExternalAxis ca=(ExternalAxis)this.getColumnAxis(i,true);
	            	String t=getColumnAxisCommonTitle(i,tl,true);
	            	if(t==null)
	                	ca.setLabel(DEFAULT_AXIS_TITLE);
	            	else
	            		ca.setLabel(t,false);
		        	return;
		    	}
	        	if(this.getColumnAxis(i,false)== ea){
	    			ExternalAxis ca=(ExternalAxis)this.getColumnAxis(i,false);
	            	String t=getColumnAxisCommonTitle(i,tl,false);
	            	if(t==null)
	                	ca.setLabel(DEFAULT_AXIS_TITLE);
	            	else
	            		ca.setLabel(t,false);
	            	return;
		        }
		    }
	    }
	}	
	
	/**
	 * Re-applies the entry alignments, then redraws every overlay cell; non-overlay items are left
	 * alone.
	 */
	public void redraw(){
		resetCellHeaders();
        TrellisLayout tl=(TrellisLayout)getLayout();
		for(int i=0;i<tl.getGridRows();i++){
			for(int j=0;j<tl.getGridColumns();j++){
				if(tl.getCell(i,j).getItem() instanceof OverlayComponent){
					((OverlayComponent)tl.getCell(i,j).getItem()).redraw();
				}
			}
		}
	}

	/**
	 * A width change re-applies the entry alignments before the new bounds take effect. A leftover
	 * divider panel is removed from its layered pane when no divider move is active.
	 */
	public void setBounds(int x, int y, int w, int h) {
		int oldwidth=getWidth();
		if(oldwidth!=w){
			// width has changed
			resetCellHeaders();
		}
		super.setBounds(x,y,w,h);
		// The panel's bounds were computed from the old cell positions, so it is discarded and
		// rebuilt on the next hover.
		if(dividerPanel!=null && moveDirection==MOVE_NONE){
			JLayeredPane layeredPane = (JLayeredPane)dividerPanel.getParent();
			layeredPane.remove(dividerPanel);
			dividerPanel=null;
		}
	}

	/**
	 * Installs the divider interaction. Moving the mouse over a gap between cells shows a divider
	 * line. Pressing on it starts a drag clamped to keep MIN_CELL_SIZE on both sides, and
	 * releasing turns the pixel offset into new row or column weights. The popup trigger opens the
	 * equalize and properties menu instead.
	 */
	public void addMouseListeners(){
    	addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
        		// The popup is checked first, so a right-press over a divider opens the menu
        		// without starting a drag.
        		if(SGDesigner.isPopupTrigger(e) && !resizing){
        			bringUpPopupMenu(e);
        			return;
        		}
        		// Column gaps are looked for along row 0, and row gaps along column 0 only when no
        		// column gap matched. A gap is the open space strictly between one cell's far edge
        		// and the next cell's start.
        		TrellisPlot trellis=TrellisComponent.this;
        		TrellisLayout tl=(TrellisLayout)getLayout();
        		dividerLoc=e.getPoint();
        		moveDirection=MOVE_NONE;

        		// Horizontal Cursor
        		for(int i=1;i<tl.getGridColumns();i++){
        			// For example, c1 at x=0 with width 100 and c2 at x=110 with width 120 give
        			// the gap 100 < x < 110, and the drag limits 10 and 220.
        			Component c1=trellis.getCellItem(0,i-1);
        			Component c2=trellis.getCellItem(0,i);
            		if(dividerLoc.x > (c1.getBounds().x+c1.getBounds().width) && dividerLoc.x < c2.getBounds().x){
                    	indexBeforeDivider=i-1;
                    	moveDirection=MOVE_HORZ;
         				// The limits keep MIN_CELL_SIZE pixels of both neighbours, so neither cell
         				// can be dragged to zero size.
         				moveRange[0]=c1.getBounds().x + MIN_CELL_SIZE;
         				moveRange[1]=c2.getBounds().x + c2.getBounds().width - MIN_CELL_SIZE;
                    	break;
        			}
                }

        		// Vertical Cursor
        		if(moveDirection==MOVE_NONE){
        			// Row gaps use column 0 in the same way, with y and height instead of x and
        			// width.
        			for(int i=1;i<tl.getGridRows();i++){
        				Component c1=trellis.getCellItem(i-1,0);
        				Component c2=trellis.getCellItem(i,0);
                    	if(dividerLoc.y > (c1.getBounds().y+c1.getBounds().height) && dividerLoc.y < c2.getBounds().y){
                        	indexBeforeDivider=i-1;
                        	moveDirection=MOVE_VERT;
             				moveRange[0]=c1.getBounds().y + MIN_CELL_SIZE;
             				moveRange[1]=c2.getBounds().y + c2.getBounds().height - MIN_CELL_SIZE;
                        	break;
            			}
                    }
        		}

        		// A press outside any gap starts nothing, so dividerPanel, startPt and resizing
        		// stay untouched.
        		if(moveDirection==MOVE_NONE){
        			return;
        		}
        		
        		// startPt is the press point, compared with the final dividerLoc on release to get
        		// the drag distance.
        		startPt=e.getPoint();
        		if(dividerPanel==null) createDividerPanel();
        		setDividerPanelVisible(true);
        		
        		resizing=true;
            }	

            // Applies a finished divider drag. The current state is saved first, the two weights
            // next to the divider are recomputed and written to the layout and the syntax, the
            // trellis is revalidated, and the divider panel is removed.
            public void mouseReleased(MouseEvent e) {
            	// Nothing is done unless mousePressed or mouseMoved left a move direction.
            	if(moveDirection==MOVE_NONE) return;
        		if(SGDesigner.isPopupTrigger(e) && !resizing){
        			bringUpPopupMenu(e);
        			return;
        		}
        		resizing=false;
        		TrellisPlot trellis=TrellisComponent.this;
                // The state is saved before the weights change, so the saved state reflects the
                // layout before the drag.
                graph.designer.saveCurrentState(); // synch with current state
                TrellisLayout tl=(TrellisLayout)getLayout();
        		if(moveDirection==MOVE_HORZ){
        			int diff=dividerLoc.x-startPt.x;
        			double[] weights=tl.getColumnWeights();
        			// Without explicit weights, equal ones are made so there is an array to
        			// adjust. Three columns give 0.3333 each.
        			if(weights==null){
        				weights=new double[tl.getGridColumns()];
        				for(int i=0;i<tl.getGridColumns();i++) weights[i]=1.0/tl.getGridColumns();
        			}
        			Component c=trellis.getCellItem(0,indexBeforeDivider);
        			// The cell before the divider scales by its new pixel size over its old one.
        			// For example, weights [0.5, 0.5] and a 200-pixel cell dragged by +40 give
        			// 0.5*240/200 = 0.6.
        			weights[indexBeforeDivider]=weights[indexBeforeDivider]*(c.getWidth()+diff)/c.getWidth();
        			// The cell after the divider absorbs the rest. After the others are truncated
        			// to two decimals, 1 - 0.6 = 0.4 in the example, and the sum stays 1.
        			weights[indexBeforeDivider+1]=1.0;
        			for(int i=0;i<weights.length;i++){
        				if(i!=(indexBeforeDivider+1))
        					weights[i]=(int)(weights[i]*100)/100.0;
        			}
         			for(int i=0;i<weights.length;i++)
        				if(i!=(indexBeforeDivider+1))
        					weights[indexBeforeDivider+1]-=weights[i];
        			// The remainder is rounded, not truncated, to drop floating-point noise from
        			// the subtraction.
        			weights[indexBeforeDivider+1]=(int)Math.round(weights[indexBeforeDivider+1]*100)/100.0;
        			tl.setColumnWeights(weights);
        			elem.setAttribute("columnWeights",getWeightsAttr(weights));
        		} else {
        			// Row divider: the same arithmetic with heights and y offsets.
        			int diff=dividerLoc.y-startPt.y;
        			double[] weights=tl.getRowWeights();
        			if(weights==null){
        				weights=new double[tl.getGridRows()];
        				for(int i=0;i<tl.getGridRows();i++) weights[i]=1.0/tl.getGridRows();
        			}
        			Component c=trellis.getCellItem(indexBeforeDivider,0);
        			weights[indexBeforeDivider]=weights[indexBeforeDivider]*(c.getHeight()+diff)/c.getHeight();
        			weights[indexBeforeDivider+1]=1.0;
        			for(int i=0;i<weights.length;i++){
        				if(i!=(indexBeforeDivider+1))
        					weights[i]=(int)(weights[i]*100)/100.0;
        			}
         			for(int i=0;i<weights.length;i++)
        				if(i!=(indexBeforeDivider+1))
        					weights[indexBeforeDivider+1]-=weights[i];
        			weights[indexBeforeDivider+1]=(int)Math.round(weights[indexBeforeDivider+1]*100)/100.0;
        			tl.setRowWeights(weights);
        			elem.setAttribute("rowWeights",getWeightsAttr(weights));
        		} 
            	graph.designer.updateTemplateCode();
        		// Revalidating lays the cells out with the new weights before the overlay is
        		// removed.
        		trellis.invalidate();
        		trellis.validate();
        		// The panel is removed rather than hidden, and the layered pane is repainted so no
        		// trace of the line remains. The next hover creates a new panel.
        		if(dividerPanel!=null){
        			JLayeredPane layeredPane = (JLayeredPane)dividerPanel.getParent();
        			layeredPane.remove(dividerPanel);
        			dividerPanel=null;
        			layeredPane.repaint();
        		}
            }

            // While a drag is in progress, leaving the component keeps the line in front.
            // Otherwise the panel is pushed back.
            public void mouseExited(MouseEvent e) {
            	if(resizing) return;
           		if(dividerPanel != null){
           			setDividerPanelVisible(false);
           		}
            }
        });        	
    	
    	addMouseMotionListener(new MouseMotionAdapter() {
            // Follows the pointer along the drag axis only, clamped to moveRange, and repaints the
            // overlay so the line tracks the mouse.
            public void mouseDragged(MouseEvent e) {
            	if(moveDirection==MOVE_NONE) return;
            	dividerLoc=e.getPoint();
            	// Only the coordinate across the divider changes; the other coordinate is left as
            	// the event reported it.
            	if(moveDirection==MOVE_HORZ){
       				dividerLoc.x=Math.max(moveRange[0],Math.min(moveRange[1],dividerLoc.x));
             	} else {
            		dividerLoc.y=Math.max(moveRange[0],Math.min(moveRange[1],dividerLoc.y));
            	}
                if(dividerPanel!=null) dividerPanel.repaint();
            }
        	
            // Hover detection. It uses the same gap tests as mousePressed, snaps dividerLoc to the
            // middle of the gap found, and shows the divider panel with the matching cursor. When
            // the pointer is over no gap, it pushes the panel back and restores the default
            // cursor.
            public void mouseMoved(MouseEvent e) {
        		TrellisPlot trellis=TrellisComponent.this;
        		TrellisLayout tl=(TrellisLayout)getLayout();
        		dividerLoc=e.getPoint();

        		// The direction is reset on every move, so leaving a gap clears it before the
        		// release or popup code reads it.
        		moveDirection=MOVE_NONE;
        		// Horizontal Cursor
        		for(int i=1;i<tl.getGridColumns();i++){
        			Component c1=trellis.getCellItem(0,i-1);
        			Component c2=trellis.getCellItem(0,i);
             		if(dividerLoc.x > (c1.getBounds().x+c1.getBounds().width) && dividerLoc.x < c2.getBounds().x){
             			moveDirection=MOVE_HORZ;
             			// The line is drawn midway through the gap. For example, c1 ending at 100
             			// and c2 starting at 110 give x = 105.
             			dividerLoc.x=(int)((c1.getBounds().x+c1.getBounds().width+c2.getBounds().x)*0.5);
             			break;
             		}
        		}
        			
        		// Vertical Cursor
        		if(moveDirection==MOVE_NONE){
    			    for(int i=1;i<tl.getGridRows();i++){
        				Component c1=trellis.getCellItem(i-1,0);
        				Component c2=trellis.getCellItem(i,0);
                    	if(dividerLoc.y > (c1.getBounds().y+c1.getBounds().height) && dividerLoc.y < c2.getBounds().y){
                    		moveDirection=MOVE_VERT;
                    		dividerLoc.y=(int)((c1.getBounds().y+c1.getBounds().height+c2.getBounds().y)*0.5);
                    		break;
                       }
        			}
        		}
        		
        		// The panel is reused between hovers and created only once a gap is found.
        		if(moveDirection==MOVE_NONE) {
        			if(dividerPanel != null) setDividerPanelVisible(false);
        			setCursor(Cursor.getDefaultCursor());
        		} else {
        			if(dividerPanel==null)
        				createDividerPanel();
        			dividerPanel.setCursor(moveDirection==MOVE_HORZ?horzCursor:vertCursor);
           			setDividerPanelVisible(true);
        		}
            }        	
    	});
	}
		

	/**
	 * Builds the transparent overlay that draws the divider. It spans from the top-left cell to
	 * the last column and last row, offset by this trellis's location, and is added at the front
	 * of the current layout's graph container. paint turns dividerLoc, kept in trellis
	 * coordinates, into panel coordinates.
	 */
	private void createDividerPanel(){
		TrellisPlot trellis=this;
		TrellisLayout tl=(TrellisLayout)getLayout();
		
		dividerPanel=new JPanel(){
			// Two passes over the same line: a solid black stroke, then a white dashed stroke on
			// top, so the line shows on both light and dark content.
			public void paint(Graphics g){
				super.paint(g);
				g.setColor(Color.black);
				((Graphics2D)g).setStroke(new BasicStroke(1f));
				if(moveDirection==MOVE_HORZ){
					// The panel's offset from the trellis equals the top-left cell's position, so
					// subtracting it turns the trellis x into a panel x.
					int x=dividerLoc.x-(getBounds().x-TrellisComponent.this.getBounds().x);
					g.drawLine(x,0,x,getHeight());
				} else {
					int y=dividerLoc.y-(getBounds().y-TrellisComponent.this.getBounds().y);
					g.drawLine(0,y,getWidth(),y);
				}
				// draw a dashed line over it
				g.setColor(Color.white);
				// Four pixels on and four off for the white dashes over the black line.
				float[] DASH={4f,4f};
				BasicStroke outlineStroke=new BasicStroke(1f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10f,DASH,0f);
				((Graphics2D)g).setStroke(outlineStroke);
				if(moveDirection==MOVE_HORZ){
					int x=dividerLoc.x-(getBounds().x-TrellisComponent.this.getBounds().x);
					g.drawLine(x,0,x,getHeight());
				} else {
					int y=dividerLoc.y-(getBounds().y-TrellisComponent.this.getBounds().y);
					g.drawLine(0,y,getWidth(),y);
				}
			}
		};
		// Bounds span the cell area only, not titles or external axes. They use row 0 for the
		// horizontal extent and column 0 for the vertical extent.
		int x1=trellis.getCellItem(0,0).getBounds().x;
		int x2=trellis.getCellItem(0,tl.getGridColumns()-1).getBounds().x+
			   trellis.getCellItem(0,tl.getGridColumns()-1).getBounds().width;
		int y1=trellis.getCellItem(0,0).getBounds().y;
		int y2=trellis.getCellItem(tl.getGridRows()-1,0).getBounds().y+
		   trellis.getCellItem(tl.getGridRows()-1,0).getBounds().height;
		// The trellis's own x and y are added, treating the container's coordinates as those of
		// the trellis's parent.
		Rectangle bounds=new Rectangle(trellis.getBounds().x+x1,trellis.getBounds().y+y1,x2-x1,y2-y1);
		dividerPanel.setBounds(bounds);
		dividerPanel.setOpaque(false);
		dividerPanel.setCursor(moveDirection==MOVE_HORZ?horzCursor:vertCursor);
		// The panel goes into the current layout's graph container rather than into this
		// component, so it can be drawn over the cells.
		JLayeredPane layeredPane = graph.designer.getCurrentLayout().getGraphContainer();
		layeredPane.add(dividerPanel);
		layeredPane.moveToFront(dividerPanel);
		
	}

	/**
	 * Shows or hides the panel by moving it to the front or back of its layer instead of calling
	 * setVisible. dividerPanel must already exist.
	 */
	private void setDividerPanelVisible(boolean vis){
		JLayeredPane layeredPane = graph.designer.getCurrentLayout().getGraphContainer();
		if(vis){
			layeredPane.moveToFront(dividerPanel);
		} else {
			layeredPane.moveToBack(dividerPanel);
		}
	}
	
	/**
	 * Builds the weights attribute text: the first value via Double.toString, and each later value
	 * joined to the text so far through Message.format with the Append.fmt.txt pattern. An empty
	 * array gives empty text.
	 */
	private String getWeightsAttr(double[] weights){
		String attr="";
		for(int i=0;i<weights.length;i++){
			if(i==0)
				attr=Double.toString(weights[i]);
			else
				attr=Message.format(RB.getStringResource("Append.fmt.txt"),attr,Double.toString(weights[i]));
		}
		return attr;
	}

	/**
	 * Builds a fresh popup on each trigger. It offers equalize columns, equalize rows and the
	 * graph properties dialog. An equalize item is disabled when the pointer is on a divider of
	 * the other direction.
	 */
	private void bringUpPopupMenu(MouseEvent e){
        JPopupMenu popup=new JPopupMenu();
        JMenuItem mi=popup.add(new JMenuItem(RB.getStringResource("EqualizeColumns.txt")));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Equalizes only when explicit weights exist. With none, the layout is left
            	// unchanged. The array is edited in place and then set back.
            	double[] weight=((TrellisLayout)getLayout()).getColumnWeights();
            	if(weight!=null){
            		// Every weight but the last gets 1/n and the last takes the remainder. Three
            		// columns give 0.3333, 0.3333 and 1 - 0.6667. No rounding is applied here.
            		double w=1.0/weight.length;
            		weight[weight.length-1]=1.0;
            		for(int i=0;i<weight.length-1;i++){
            			weight[i]=w;
            			weight[weight.length-1]-=w;
            		}
            		((TrellisLayout)getLayout()).setColumnWeights(weight);
            		elem.setAttribute("columnWeights",getWeightsAttr(weight));
                	graph.designer.updateTemplateCode();
                	invalidate();
                	validate();
            	}
            }
        });
        // Over a row divider only row equalizing stays enabled, so the column item is greyed out.
        if(moveDirection==MOVE_VERT) mi.setEnabled(false);

        // Same remainder rule for row weights, then the syntax attribute is written and template
        // code regenerated.
        mi=popup.add(new JMenuItem(RB.getStringResource("EqualizeRows.txt")));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	double[] weight=((TrellisLayout)getLayout()).getRowWeights();
            	if(weight!=null){
            		double w=1.0/weight.length;
            		weight[weight.length-1]=1.0;
            		for(int i=0;i<weight.length-1;i++){
            			weight[i]=w;
            			weight[weight.length-1]-=w;
            		}
            		((TrellisLayout)getLayout()).setRowWeights(weight);
            		elem.setAttribute("rowWeights",getWeightsAttr(weight));
                	graph.designer.updateTemplateCode();
                	invalidate();
                	validate();
            	}
            }
        });
        // Over a column divider, row equalizing is disabled.
        if(moveDirection==MOVE_HORZ) mi.setEnabled(false);

        popup.addSeparator();

        // Opens the graph properties dialog only when the current layout is a LayoutFrame.
        mi=popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")));
        mi.setActionCommand("Graph Properties");
        mi.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		JInternalFrame frame = graph.designer.getCurrentLayout();
    			// check to make sure this is a LayoutFrame
    			if (frame instanceof LayoutFrame){
    				graph.designer.getCurrentDnD();
    				// The state is marked before the dialog opens. On any result other than OK the
    				// edits made since are discarded.
    				graph.designer.markCurrentState();
    				GraphDialog sd=new GraphDialog(graph.designer, (LayoutFrame) frame);
    				int result=DesignerDialog.showInputDialog(graph.designer,RB.getStringResource("GraphProperties.txt"),sd);
    				graph.designer.discardUpdates(result != JOptionPane.OK_OPTION);
    			}
        		
        	}
        });

        
        // The popup is added to this component before being shown at the event point in the source
        // component's coordinates.
        add(popup);
        popup.show(e.getComponent(),e.getX(),e.getY());
	}
	
	/**
	 * Marks every overlay cell dirty, then re-applies the entry alignments.
	 */
	public void setDirty(){
		TrellisLayout layout=(TrellisLayout)getLayout();
        for (int i = 0; i < layout.getGridRows(); i++) {
            for (int j = 0; j < layout.getGridColumns(); j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent) {
                    ((OverlayComponent)comp).setDirty();
                }
            }
        }
        resetCellHeaders();
	}
	
	/**
	 * Clears the fit strategy on the horizontal axes only: the internal X and X2 axes of each
	 * overlay cell, and the visible external column axes in both slots. Row and Y axes are not
	 * touched.
	 */
	public void clearAxesFitStrategy(){
		TrellisLayout layout=(TrellisLayout)getLayout();
		for (int j = 0; j < layout.getGridColumns(); j++) {
			for (int i = 0; i < layout.getGridRows(); i++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent) {
                	OverlayComponent oc=(OverlayComponent)comp;
                    VRectAxis a;
                    if((a=oc.getXAxis())!=null){
                    	a.clearFitStrategy();
                    }
                    if((a=oc.getX2Axis())!=null){
                    	a.clearFitStrategy();
                    }
                }
            }
			// External axes are handled once per column, after all of that column's cells.
			GridAxis ga=(GridAxis)getColumnAxis(j,true);
			if(ga!=null && ga.isVisible() && ga.getAxis()!=null){
				ga.getAxis().clearFitStrategy();
			}
			ga=(GridAxis)getColumnAxis(j,false);
			if(ga!=null && ga.isVisible() && ga.getAxis()!=null){
				ga.getAxis().clearFitStrategy();
			}
		}
	}
	
	/**
	 * Re-applies, for every EntryComponent child of each overlay cell, its text pane's horizontal
	 * alignment value as the pane's alignmentX. Entries without a text pane are skipped.
	 */
	private void resetCellHeaders(){
		TrellisLayout layout=(TrellisLayout)getLayout();
		for(int j=0;j<layout.getGridColumns();j++){
			for(int i=0;i<layout.getGridRows();i++){
				Component cell=getCellItem(i,j);
				if(cell instanceof OverlayComponent){
					OverlayComponent oc=(OverlayComponent)cell;
		            // Direct children of the overlay are scanned, so nested entries are not
		            // reached.
		            for(int k=0;k<oc.getComponentCount();k++){
		                Object comp=oc.getComponent(k);
		                if(comp instanceof EntryComponent){
		                	EntryComponent entry=(EntryComponent)comp;
		                	if(entry.textPane!=null)
		                		entry.textPane.setAlignmentX((float)entry.textPane.getHAlign());
		                }
		            }
				}
			}
		}
	}

	/**
	 * Detaches the column range listeners. When per-column mergers exist, each cell's dimension-1
	 * range source stops notifying its column's merger, and each merger stops notifying this
	 * trellis. Otherwise the single all-cells merger is detached the same way. The secondary X
	 * mergers are handled afterwards by the same rules.
	 */
	public void removeColumnRangeListeners() {
		TrellisLayout layout=(TrellisLayout)getLayout();
        
        // Per-column mergers take precedence; the all-cells merger is examined only when colsRM is
        // null.
        if(colsRM != null) {
            byte dim=1;
            for(int c=0;c<layout.getGridColumns();c++){
            	for(int r=0;r<layout.getGridRows();r++){
            		// Only cells implementing CellItemInterface provide a range source. colsRM
            		// must have one entry per column, which addColumn maintains.
            		if(getCellItem(r,c) instanceof CellItemInterface){
            			CellItemInterface item=(CellItemInterface)getCellItem(r,c);
        			    if(item!=null) {
        			    	DataRangeInterface dri=item.getRangeSource(dim,0);
           					if(dri!=null) dri.removeRangeChangeListener(colsRM[c]);
        			    }
            		}
            	}
            	// This trellis is taken off the merger after all sources in the column are
            	// detached.
            	colsRM[c].removeRangeChangeListener(this);
            }
        } else if (xAllRM != null) {
            // The all-cells variant removes the one shared merger from every cell's range source.
            byte dim=1;
        	for(int r=0;r<layout.getGridRows();r++){
             	for(int c=0;c<layout.getGridColumns();c++){
            		if(getCellItem(r,c) instanceof CellItemInterface){
            			CellItemInterface item=(CellItemInterface)getCellItem(r,c);
        			    if(item!=null) {
         			    	DataRangeInterface dri=item.getRangeSource(dim,0);
           					if(dri!=null) dri.removeRangeChangeListener(xAllRM);
        			    }
            		}
            	}
        	}
        	xAllRM.removeRangeChangeListener(this);
        }
        
        // The secondary slot uses CellItemInterface2 with the false flag for the secondary source.
        if(colsRM2 != null) {
            byte dim=1;
            for(int c=0;c<layout.getGridColumns();c++){
            	for(int r=0;r<layout.getGridRows();r++){
            		if(getCellItem(r,c) instanceof CellItemInterface2){
            			CellItemInterface2 item2=(CellItemInterface2)getCellItem(r,c);
        			    if(item2!=null) {
        			    	DataRangeInterface dri=item2.getRangeSource(dim,false);
           					if(dri!=null) dri.removeRangeChangeListener(colsRM2[c]);
        			    }
            		}
            	}
            	colsRM2[c].removeRangeChangeListener(this);
            }
        } else if (x2AllRM != null) {
            byte dim=1;
        	for(int r=0;r<layout.getGridRows();r++){
        	 	for(int c=0;c<layout.getGridColumns();c++){
            		if(getCellItem(r,c) instanceof CellItemInterface2){
            			CellItemInterface2 item2=(CellItemInterface2)getCellItem(r,c);
        			    if(item2!=null) {
         			    	DataRangeInterface dri=item2.getRangeSource(dim,false);
           					if(dri!=null) dri.removeRangeChangeListener(x2AllRM);
        			    }
            		}
            	}
        	}
        	x2AllRM.removeRangeChangeListener(this);
        }
    }

	/**
	 * Row counterpart of removeColumnRangeListeners: dimension 2, using the per-row mergers rowsRM
	 * and rowsRM2, or else yAllRM and y2AllRM.
	 */
	public void removeRowRangeListeners() {
		TrellisLayout layout=(TrellisLayout)getLayout();
        
        if(rowsRM != null) {
            byte dim=2;
            for(int r=0;r<layout.getGridRows();r++){
            	for(int c=0;c<layout.getGridColumns();c++){
            		if(getCellItem(r,c) instanceof CellItemInterface){
            			CellItemInterface item=(CellItemInterface)getCellItem(r,c);
        			    if(item!=null) {
        			    	DataRangeInterface dri=item.getRangeSource(dim,0);
           					if(dri!=null) dri.removeRangeChangeListener(rowsRM[r]);
        			    }
            		}
            	}
            	rowsRM[r].removeRangeChangeListener(this);
            }
        } else if (yAllRM != null) {
            byte dim=2;
        	for(int r=0;r<layout.getGridRows();r++){
            	for(int c=0;c<layout.getGridColumns();c++){
            		if(getCellItem(r,c) instanceof CellItemInterface){
            			CellItemInterface item=(CellItemInterface)getCellItem(r,c);
        			    if(item!=null) {
         			    	DataRangeInterface dri=item.getRangeSource(dim,0);
           					if(dri!=null) dri.removeRangeChangeListener(yAllRM);
        			    }
            		}
            	}
        	}
        	yAllRM.removeRangeChangeListener(this);
        }
        
        if(rowsRM2 != null) {
            byte dim=2;
            for(int r=0;r<layout.getGridRows();r++){
            	for(int c=0;c<layout.getGridColumns();c++){
            		if(getCellItem(r,c) instanceof CellItemInterface2){
            			CellItemInterface2 item2=(CellItemInterface2)getCellItem(r,c);
        			    if(item2!=null) {
        			    	DataRangeInterface dri=item2.getRangeSource(dim,false);
           					if(dri!=null) dri.removeRangeChangeListener(rowsRM2[r]);
        			    }
            		}
            	}
            	rowsRM2[r].removeRangeChangeListener(this);
            }
        } else if (y2AllRM != null) {
            byte dim=2;
        	for(int r=0;r<layout.getGridRows();r++){
            	for(int c=0;c<layout.getGridColumns();c++){
            		if(getCellItem(r,c) instanceof CellItemInterface2){
            			CellItemInterface2 item2=(CellItemInterface2)getCellItem(r,c);
        			    if(item2!=null) {
         			    	DataRangeInterface dri=item2.getRangeSource(dim,false);
           					if(dri!=null) dri.removeRangeChangeListener(y2AllRM);
        			    }
            		}
            	}
        	}
        	y2AllRM.removeRangeChangeListener(this);
        }
    }

	/**
	 * Tears the trellis down in order: range and margin listeners first, then titles and
	 * footnotes, then each cell (overlays disposed before the cell is removed), then row and
	 * column headers, axes and scroll bars, the four border annotations, and finally all remaining
	 * children.
	 */
	public void dispose(){
		TrellisLayout layout=(TrellisLayout)getLayout();

		// Listeners are removed while the cells still exist, because both removal methods read
		// each cell's range source.
		removeColumnRangeListeners();
		removeRowRangeListeners();
		uninstallMarginListeners();
		
		// The superclass's own listener teardown follows the explicit merger removal.
		uninstallRangeListeners();

        // The lists from getTitles and getFootnotes are read by index while items are removed.
        ArrayList titles=getTitles();
        for (int i = 0; i < titles.size(); i++)
            removeTitle((Component) titles.get(i));
        ArrayList footnotes=getFootnotes();
        for (int i = 0; i < footnotes.size(); i++)
        	removeFootnote((Component) footnotes.get(i));
        
		// remove all plots
        for (int i = 0; i < layout.getGridRows(); i++) {
            for (int j = 0; j < layout.getGridColumns(); j++) {
                // Each overlay is disposed before its cell is removed, so it is still in the grid
                // while it cleans up.
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent) {
                	OverlayComponent oc=(OverlayComponent)comp;
                	oc.dispose();
                }
                removeCell(i,j);
            }
        }

        // remove row & column headers/axis & hscroll
        for (int i=0;i < layout.getGridRows(); i++) {
        	// Both header kinds and both axis slots are removed for each index; empty slots are
        	// included.
        	removeRowHeader(i);
        	removeRowHeader2(i);
        	removeRowAxis(i,true);
        	removeRowAxis(i,false);
        	removeRowScrollBar(i);
        }
        for (int i=0;i < layout.getGridColumns(); i++){
        	removeColumnHeader(i);
        	removeColumnHeader2(i);
            removeColumnAxis(i,true);
            removeColumnAxis(i,false);
            removeColumnScrollBar(i);
        }
        
        // remove all borders
  		removeGridBorderAnnotation(2);
  		removeGridBorderAnnotation(4);
  		removeGridBorderAnnotation(3);
  		removeGridBorderAnnotation(1);
  		
  		// removeAll drops any children the targeted removals above did not cover.
  		removeAll();
	}

	/**
	 * Runnable form of displayMessages, for code that needs to hand the warning dialog to another
	 * call.
	 */
	final Runnable runWarningMessages = new Runnable() {
		public void run() {
			displayMessages();
		}
	};
	
    /**
     * Warning texts collected for one dialog. displayMessages empties it.
     */
    public Stack warningMessages = new Stack();
    
    /**
     * Shows one warning dialog listing every queued message after the LegendsRemoved.txt text,
     * then leaves the stack empty. Messages are popped, so the newest comes first. Nothing is
     * shown when the stack is empty.
     */
    public void displayMessages(){
    	if(!warningMessages.isEmpty()){
    		String message=RB.getStringResource("LegendsRemoved.txt");
    		// Each popped message is appended through the AppendWithNLAndTab.fmt.txt pattern.
    		while(!warningMessages.isEmpty()){
    			message=Message.format(RB.getStringResource("AppendWithNLAndTab.fmt.txt"),message,warningMessages.pop());
    		}
    		JOptionPane.showMessageDialog(this,message,RB.getStringResource("WarningMSGTITLE.txt"),JOptionPane.WARNING_MESSAGE);
    	}
    }
	
	/**
	 * Emits an external-axes block as code fragments. A header statement is named after the
	 * element's tag in lower case, followed by the fragments for the child elements and then the
	 * end of the block. Each own fragment is added as a {"code", text} pair.
	 */
	public static ArrayList toExternalAxesCode(Element e, StringBuffer sb){
        // pad holds a copy of sb taken before beginBlock appends to it, so the end of the block is
        // written from that copy.
        StringBuffer pad=new StringBuffer(sb);
        ArrayList list=new ArrayList();
        GTMLDocument.beginBlock(e.getTagName().toLowerCase(),sb);
        GTMLDocument.endStatement(sb);
        list.add(new String[]{"code",sb.toString()});
        GTMLDocument.dumpChildElements(e,list,true);
        // The end of the block goes into pad, not into the sb used for the header.
        sb=pad;
        GTMLDocument.endBlock(e.getTagName().toLowerCase(),sb);
        list.add(new String[]{"code",sb.toString()});
		return list;
	}
	
	/**
	 * Emits a sidebar block: a header with the align and spaceFill options, the child fragments,
	 * then the block end written from the copy saved in pad.
	 */
	public static ArrayList toSideBarCode(Element e, StringBuffer sb){
        StringBuffer pad=new StringBuffer(sb);
        ArrayList list=new ArrayList();
        GTMLDocument.beginBlock("sidebar",sb);
        GTMLDocument.addSlash(sb);
        GTMLDocument.addTemplateOption(e,"align",sb);
        GTMLDocument.addTemplateOption(e,"spaceFill",sb);
        GTMLDocument.endStatement(sb);
        list.add(new String[]{"code",sb.toString()});
        GTMLDocument.dumpChildElements(e,list,true);
        sb=pad;
        GTMLDocument.endBlock("sidebar",sb);
        list.add(new String[]{"code",sb.toString()});
		return list;
	}
	

	/**
	 * Dispatches by tag. RowAxes and ColumnAxes go to toExternalAxesCode and SideBar to
	 * toSideBarCode. Any other tag is written as a lattice layout header with its id, range, size,
	 * order, gutter and weight options, followed by the child fragments and the layout end.
	 */
	static public ArrayList toGTLCode(Element e, StringBuffer sb){
        if (e.getTagName().equals("RowAxes") || e.getTagName().equals("ColumnAxes"))
            return toExternalAxesCode(e,sb);
        if (e.getTagName().equals("SideBar"))
            return toSideBarCode(e,sb);
        // The copy of sb taken here, before the header is appended, is the text the layout end is
        // written from.
        StringBuffer pad=new StringBuffer(sb);
        ArrayList list=new ArrayList();
        GTMLDocument.beginLayout("lattice",sb);
        GTMLDocument.addTemplateOption(e,"_id",sb,true);
        GTMLDocument.addSlash(sb);
        GTMLDocument.addTemplateOption(e,"rowDataRange",sb);
        GTMLDocument.addTemplateOption(e,"row2DataRange",sb);
        GTMLDocument.addTemplateOption(e,"columnDataRange",sb);
        GTMLDocument.addTemplateOption(e,"column2DataRange",sb);
        GTMLDocument.addTemplateOption(e,"rows",sb);
        GTMLDocument.addTemplateOption(e,"columns",sb);
        GTMLDocument.addTemplateOption(e,"order",sb);
        GTMLDocument.addTemplateOption(e,"rowGutter",sb);
        GTMLDocument.addTemplateOption(e,"columnGutter",sb);
        // The weights go through addTemplateParOption rather than addTemplateOption, unlike the
        // other options.
        GTMLDocument.addTemplateParOption(e,"rowWeights",sb);
        GTMLDocument.addTemplateParOption(e,"columnWeights",sb);
        GTMLDocument.endStatement(sb);
        list.add(new String[]{"code",sb.toString()});
        GTMLDocument.dumpChildElements(e,list,true);
        sb=pad;
        GTMLDocument.endLayout(sb);
        list.add(new String[]{"code",sb.toString()});
		return list;
	}
	
}
