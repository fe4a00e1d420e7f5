/*
 * Builds and maintains the grid of scatter plots behind a scatter plot matrix in the designer,
 * keeps every cell in step when one is edited, and writes the matrix out as a scatterplotmatrix
 * template statement. setVariables fills a TrellisLayout with OverlayComponent cells, each
 * wrapping one ScatterComponent, plus shared external axes and header or diagonal labels. Because
 * every scatter and overlay registers this object as an AttrListener, an edit to one cell reaches
 * attrChanged and is copied to the others by updateAllCells. One representative overlay, chosen by
 * getOverlayComponent, carries selection, the popup menu's target and the selection border.
 * setDataModel must be called before setVariables, since building the cells and labels reads the
 * data model.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GraphDialog;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScatterPlotMatrixComponent extends TrellisComponent implements AttrListener, ActionListener, MouseListener {
	/**
	 * Column variable names from the latest setVariables call; in the square form they also serve
	 * as the row variables.
	 */
	String[] variables;
	/**
	 * Set only by the two-argument setVariables with non-null row names; the square form leaves
	 * any earlier value in place.
	 */
	String[] rowVariables;
	DataModel dataModel;
	/**
	 * Every ScatterComponent created by setVariables; updateAllCells walks this list, and
	 * resetMatrix empties it.
	 */
	ArrayList scatterPlot = new ArrayList();
	private boolean created = false;
	/**
	 * Cached menu from createPopupMenu; resetMatrix sets it to null so the next right click builds
	 * a menu bound to the new cells.
	 */
	JPopupMenu popup;
	private boolean computed;
	/**
	 * Overlay that resetMatrix leaves undisposed when it clears the grid.
	 */
	private OverlayComponent targetOC = null;

	/**
	 * removeAll drops any children added before the trellis layout is installed, and the mouse
	 * listener drives selection and the popup menu.
	 */
	public ScatterPlotMatrixComponent(StatGraphContext graph) {
		super(graph);
		setLayout(new TrellisLayout());
		removeAll();
		setBorder(null);
		addMouseListener(this);
	}
	
	public void setComputed(boolean computed) {
		this.computed = computed;
	}
	
	public boolean isComputed() {
		return computed;
	}
	
	/**
	 * Collects the text of each Value child under the RowVars option element, in document order;
	 * returns an empty list when that element is absent.
	 */
	public ArrayList getDynamicRowVars() {
		ArrayList dVars = new ArrayList();
		Element rv = StatGraph.getOptionAttrsElement(elem, "RowVars");
		if (rv == null)
			return dVars;
		NodeList nl = rv.getElementsByTagName("Value");
		for (int i=0; i < nl.getLength(); i++) {
			dVars.add(nl.item(i).getTextContent());
		}
		return dVars;
	}
	
	public boolean hasRowVariables() {
		return StatGraph.getOptionAttrsElement(elem, "RowVars") != null;
	}
	
	/**
	 * Case-insensitive substring test on the diagonal attribute, so a value such as "Histogram
	 * Normal" makes both hasHistogram and hasNormal true; an empty attribute gives false.
	 */
	public boolean hasHistogram() {
		String attr = elem.getAttribute("diagonal").toLowerCase();
	    if (attr.length() > 0 && attr.indexOf("histogram") >= 0)
	      return true;
	    return false;
	}
	
	public boolean hasNormal() {
		String attr = elem.getAttribute("diagonal").toLowerCase();
	    if (attr.length() > 0 && attr.indexOf("normal") >= 0)
	      return true;
	    return false;
	}
	
	public boolean hasKernel() {
		String attr = elem.getAttribute("diagonal").toLowerCase();
	    if (attr.length() > 0 && attr.indexOf("kernel") >= 0)
	      return true;
	    return false;
	}
	
	/**
	 * Any non-empty overlay attribute counts here, while toGTLCode writes the ellipse option only
	 * when the value equals "ellipse" ignoring case.
	 */
	public boolean hasEllipse() {
		String attr = elem.getAttribute("overlay");
		if (attr.length() > 0)
			return true;
		return false;
	}
	
	/**
	 * Falls back to "mean" both when the EllipseOpts element is missing and when its type
	 * attribute is empty.
	 */
	public String getEllipseType() {
		Element e = StatGraph.getOptionAttrsElement(elem, "EllipseOpts");
		if (e == null)
			return "mean";
		String attr = e.getAttribute("type");
		if (attr.length() > 0)
			return attr;
		return "mean";
	}
	
	/**
	 * Defaults to 0.05 as getEllipseType defaults its type; a non-numeric alpha makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	public double getEllipseAlpha() {
		Element e = StatGraph.getOptionAttrsElement(elem, "EllipseOpts");
		if (e == null)
			return 0.05;
		String attr = e.getAttribute("alpha");
		if (attr.length() > 0)
			return Double.parseDouble(attr);
		return 0.05;
	}

	public String[] getVariables() {
		return variables;
	}
	
	/**
	 * assign data model.
	 * 
	 * @param model a Data Model object.
	 */
	public void setDataModel(DataModel model) {
		dataModel = model;
	}
	
	/**
	 * Builds a rectangular grid with one row per row name and one column per name, and every cell
	 * a scatter plot; for example, names {A,B,C} with rowNames {D,E} gives a 2 by 3 grid of six
	 * plots, cell (1,0) plotting A against E. Null rowNames hands off to the square form.
	 */
	public void setVariables(String[] names, String[] rowNames) {
		if (rowNames == null) {
			setVariables(names);
			return;
		}
		// Old cells, headers and overlays go before the layout is resized, so nothing from a
		// previous grid survives.
		resetMatrix();
		variables = names;
		rowVariables = rowNames;
		// Layout is suspended during the bulk adds and re-enabled at the end only if it was
		// enabled on entry, so a caller that had already disabled it keeps that state.
		boolean enableLayout = false;
		if (!isLayoutDisabled()) {
			disableLayout();
			enableLayout = true;
		}
		
		TrellisLayout	layout = (TrellisLayout)getLayout();
		layout.setSize(rowNames.length, names.length);
		layout.setGridHGap(3);
		layout.setGridVGap(3);

		for (int i = 0; i < rowNames.length; i++) {
			// row axes
			ExternalAxis ra1 = new ExternalAxis(graph, (byte) 2, this);

			ra1.setSelectable(false);
			ra1.getAxis().getAxisStyle().setTitleOn(false);
			ra1.getAxis().getAxisStyle().setAxisLineOn(false);
			addRowAxis(i, ra1, true);

			ExternalAxis ra2 = new ExternalAxis(graph, (byte) 2, this);
			ra2.setMirror(true);
			ra2.setSelectable(false);
			ra2.getAxis().setPrimary(false);
			ra2.getAxis().getAxisStyle().setTitleOn(false);
			ra2.getAxis().getAxisStyle().setAxisLineOn(false);
			// Each row gets a primary and a mirrored axis; the labels are then switched off on ra1
			// for even rows and on ra2 for odd rows, so row 0 shows labels only on the mirrored
			// axis and row 1 only on the primary one.
			addRowAxis(i, ra2, false);

			// alternate tick labels between the two row axes
			if ((i % 2) == 0)
				ra1.getAxis().getAxisStyle().setLabelsOn(false);
			else
				ra2.getAxis().getAxisStyle().setLabelsOn(false);

			// Each cell plots the column variable on x against the row variable on y, all reading
			// the same data model.
			for (int j = 0; j < names.length; j++) {
				ScatterComponent sc = new ScatterComponent(graph);
				addScatterPlot(sc);
				// Registering this component means any attribute edit in this plot is reported to
				// attrChanged and then copied to its siblings.
				sc.addAttrListener(graph.designer);
				sc.addAttrListener(this);
				sc.setSelectable(false);
				sc.setDataModel(dataModel);
				sc.setXVar(names[j]);
				sc.setYVar(rowNames[i]);
				// Marks the plot as belonging to a scatterplotmatrix statement rather than a
				// standalone scatter plot.
				sc.getOverlay().setStmt("scatterplotmatrix");
				sc.build();
				// The cell's own axes are hidden because the external row and column axes are
				// shared across the grid.
				OverlayComponent oc = new OverlayComponent(graph, true); 
				oc.addCellListener(graph.designer);
				oc.addAttrListener(this);
				oc.addAttrListener(graph.designer);
				oc.addPlot(sc);
				oc.setBorder(null);
				oc.setAxesVisible(false);
				oc.build();
				addCellItem(i, j, oc);
				// Column axes and column headers are created only while filling the last row, so
				// each column gets exactly one set.
				if (i == rowNames.length - 1) {
					// column axes
					ExternalAxis ca1 = new ExternalAxis(graph, (byte) 1, this);
					ca1.setSelectable(false);
					ca1.getAxis().getAxisStyle().setTitleOn(false);
					ca1.getAxis().getAxisStyle().setAxisLineOn(false);
					addColumnAxis(j, ca1, true);

					ExternalAxis ca2 = new ExternalAxis(graph, (byte) 1, this);
					ca2.setMirror(true);
					ca2.setSelectable(false);
					ca2.getAxis().setPrimary(false);
					ca2.getAxis().getAxisStyle().setTitleOn(false);
					ca2.getAxis().getAxisStyle().setAxisLineOn(false);
					addColumnAxis(j, ca2, false);

					// alternate tick labels between the two column axes
					if ((j % 2) == 0)
						ca2.getAxis().getAxisStyle().setLabelsOn(false);
					else
						ca1.getAxis().getAxisStyle().setLabelsOn(false);

					// column header
					Entry label = new Entry();
					// Bottom padding scales with the gap factor; with a factor of 1.5 it is
					// ceil(7.5), which is 8 pixels.
					label.setBorder(new EmptyBorder(0,0,(int)Math.ceil(5*StatGraph.getGapScaleFactor()),0));
					initRowColumnHeader(label);

					ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(dataModel.getColumn(names[j]));
					label.setText(cmd.getLabel());
					addColumnHeader(j, label);
				}
			}
			// row header
			Entry label = new Entry();
			// Row header gets scaled right padding of 10 and is rotated by 90 degrees so its text
			// runs along the row.
			label.setBorder(new EmptyBorder(0,0,0,(int)Math.ceil(10*StatGraph.getGapScaleFactor())));
			initRowColumnHeader(label);

			ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(dataModel.getColumn(rowNames[i]));
			label.setText(cmd.getLabel());
			addRowHeader(i, label);
			label.setTheta(90.0);
		}
		// Range and margin listeners are installed only after every cell and axis exists, so they
		// cover the whole grid.
		installColumnRangeListeners();
		installRowRangeListeners();
		installMarginListeners();
		if (enableLayout) {
			enableLayout();
			repaint();
		}
	}

	/**
	 * Builds an n by n matrix whose diagonal holds variable labels and whose other cells are
	 * scatter plots; names {A,B,C} gives six plots and three labels, with cell (0,1) plotting x=B
	 * against y=A.
	 */
	public void setVariables(String[] names) {
		resetMatrix();
		variables = names;
		boolean enableLayout = false;
		if (!isLayoutDisabled()) {
			disableLayout();
			enableLayout = true;
		}
		
		TrellisLayout	layout = (TrellisLayout)getLayout();
		layout.setSize(names.length, names.length);
		layout.setGridHGap(3);
		layout.setGridVGap(3);

		for (int i = 0; i < names.length; i++) {
			// row axes
			ExternalAxis ra1 = new ExternalAxis(graph, (byte) 2, this);

			ra1.setSelectable(false);
			ra1.getAxis().getAxisStyle().setTitleOn(false);
			ra1.getAxis().getAxisStyle().setAxisLineOn(false);
			addRowAxis(i, ra1, true);

			ExternalAxis ra2 = new ExternalAxis(graph, (byte) 2, this);
			ra2.setMirror(true);
			ra2.setSelectable(false);
			ra2.getAxis().setPrimary(false);
			ra2.getAxis().getAxisStyle().setTitleOn(false);
			ra2.getAxis().getAxisStyle().setAxisLineOn(false);
			addRowAxis(i, ra2, false);

			// alternate tick labels between the two row axes
			if ((i % 2) == 0)
				ra1.getAxis().getAxisStyle().setLabelsOn(false);
			else
				ra2.getAxis().getAxisStyle().setLabelsOn(false);

			for (int j = 0; j < names.length; j++) {
				// Column i's axes are created on its diagonal pass, which happens exactly once per
				// column.
				if (i == j) {
					// column axes
					ExternalAxis ca1 = new ExternalAxis(graph, (byte) 1, this);
					ca1.setSelectable(false);
					ca1.getAxis().getAxisStyle().setTitleOn(false);
					ca1.getAxis().getAxisStyle().setAxisLineOn(false);
					addColumnAxis(i, ca1, true);

					ExternalAxis ca2 = new ExternalAxis(graph, (byte) 1, this);
					ca2.setMirror(true);
					ca2.setSelectable(false);
					ca2.getAxis().setPrimary(false);
					ca2.getAxis().getAxisStyle().setTitleOn(false);
					ca2.getAxis().getAxisStyle().setAxisLineOn(false);
					addColumnAxis(i, ca2, false);

					// alternate tick labels between the two column axes
					if ((i % 2) == 0)
						ca2.getAxis().getAxisStyle().setLabelsOn(false);
					else
						ca1.getAxis().getAxisStyle().setLabelsOn(false);

					Entry label = new Entry();
					initEntry(label);
					ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(dataModel.getColumn(names[i]));
					label.setText(cmd.getLabel());
					addCellItem(i, j, label);
					// Skips scatter creation so the diagonal cell holds only the label styled by
					// initEntry.
					continue;
				}
				ScatterComponent sc = new ScatterComponent(graph);
				addScatterPlot(sc);
				sc.addAttrListener(graph.designer);
				sc.addAttrListener(this);
				sc.setSelectable(false);
				sc.setDataModel(dataModel);
				sc.setXVar(names[j]);
				sc.setYVar(names[i]);
				sc.getOverlay().setStmt("scatterplotmatrix");
				sc.build();
				OverlayComponent oc = new OverlayComponent(graph, true); 
				oc.addCellListener(graph.designer);
				oc.addAttrListener(this);
				oc.addAttrListener(graph.designer);
				oc.addPlot(sc);
				oc.setBorder(null);
				oc.setAxesVisible(false);
				oc.build();
				addCellItem(i, j, oc);
			}
		}
		installColumnRangeListeners();
		installRowRangeListeners();
		installMarginListeners();
		if (enableLayout) {
			enableLayout();
			repaint();
		}
	}

	/**
	 * Dimensions are read from the layout before they are zeroed at the end, so every header and
	 * overlay of the old grid is reached.
	 */
	private void resetMatrix() {
		scatterPlot.clear();
		removeAll();
		TrellisLayout	layout = (TrellisLayout)getLayout();
		for (int i=0; i < layout.getGridRows(); i++) {
			removeRowHeader(i); removeRowHeader2(i);
		}
		for (int i=0; i < layout.getGridColumns(); i++) {
			removeColumnHeader(i); removeColumnHeader2(i);
		}
		// get rid of overlays
		for (int i=0; i < layout.getGridRows(); i++)
			for (int j=0; j < layout.getGridColumns(); j++)
				if (getCellItem(i, j) instanceof OverlayComponent) {
					OverlayComponent oc = (OverlayComponent)getCellItem(i, j);
					// The target overlay stays alive; only it is exempt from disposal.
					if (oc != targetOC)	// don't dispose of the target
						oc.dispose();
				}
		layout.setGridColumns(0);
		layout.setGridRows(0);
		// Cached menu referenced the old cells, so it must be rebuilt.
		popup = null;
	}

	/**
	 * Diagonal labels take their border colour from the WallFill line style, their background from
	 * the WallFill fill style, and their font and colour from LabelText, so they match the plot
	 * walls.
	 */
	private void initEntry(Entry entry) {
		// reset border line style
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph,null,ls,"WallFill");
		Border lineBorder =  BorderFactory.createLineBorder(ls.getColor());
		entry.setBorder(lineBorder);

		// reset fill color
		FillAttrs fs = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph,"",fs,"WallFill");
		entry.setOpaque(true);
		entry.setBackground(fs.getColor());
		
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");	
		entry.setFont(ts.getFont());
		entry.setForeground(ts.getColor());		
	}

	/**
	 * Headers get only the LabelText font and colour, with no fill or border, and follow the
	 * graph's axis antialiasing setting.
	 */
	private void initRowColumnHeader(Entry entry) {
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");	
		entry.setFont(ts.getFont());
		entry.setForeground(ts.getColor());		
		entry.setTextAntiAliased(graph.axisAntialiased);
	}

	/**
	 * Points every overlay cell and each of its plots at the same syntax element, so an edit in
	 * any cell writes to the one shared element.
	 */
	public void setSyntaxElement(Element elem) {
		super.setSyntaxElement(elem);
		// Sync the children
		TrellisLayout layout = (TrellisLayout)getLayout();
		Component comp;
		OverlayComponent oc;
		for (int i = 0; i < layout.getGridRows(); i++) {
			for (int j = 0; j < layout.getGridColumns(); j++) {
				comp = this.getCellItem(i, j);
				if (comp instanceof OverlayComponent) {
					oc = (OverlayComponent)comp;
					oc.setSyntaxElement(elem);
					for (int k = 0; k < oc.getPlotCount(); k++) {
						oc.getPlot(k).setSyntaxElement(elem);
					}
				}
			}
		}
	}

	/**
	 * Unlike setSyntaxElement, only the plots inside each overlay are renamed, not the overlays
	 * themselves.
	 */
	public void setElementName(String name) {
		super.setElementName(name);
		TrellisLayout layout = (TrellisLayout)getLayout();
		Component comp;
		OverlayComponent oc;
		for (int i = 0; i < layout.getGridRows(); i++) {
			for (int j = 0; j < layout.getGridColumns(); j++) {
				comp = this.getCellItem(i, j);
				if (comp instanceof OverlayComponent) {
					oc = (OverlayComponent)comp;
					for (int k = 0; k < oc.getPlotCount(); k++) {
						oc.getPlot(k).setElementName(name);
					}
				}
			}
		}
	}
	
	public void addScatterPlot(ScatterComponent sc) {
		scatterPlot.add(sc);
	}
	
    /**
     * Menu opens at the mouse position within this component.
     */
    protected void bringUpPopupMenu(MouseEvent e) {
    	this.createPopupMenu().show(this, e.getX(), e.getY());
    }

    /**
     * Menu actions act on the representative overlay and its scatter plot; edits made there spread
     * to the other cells through updateAllCells.
     */
    public JPopupMenu createPopupMenu() {
    	if (popup != null)
    		return popup;
    	// right click pop up
		popup = new JPopupMenu();
		
    	JMenuItem mi;
    	OverlayComponent oc = getOverlayComponent();
    	PlotActionListener pal = new PlotActionListener(graph.designer, oc, null);
    	// Properties dialog targets the first scatter plot of the representative overlay.
    	pal.setPlot(this.getScatterComponent());
    	// window title
    	pal.setPropertiesDialogTitle(RB.getStringResource("ScatterMatrix.txt"));

    	mi = popup.add(new JMenuItem(RB.getStringResource("AssignDataEllipsis.txt")));
    	mi.setActionCommand("Assign Data");
    	mi.addActionListener(pal);
    	mi = popup.add(new JMenuItem(RB.getStringResource("PlotPropertiesEllipsis.txt")));
    	mi.setActionCommand("Plot Properties");
    	mi.addActionListener(pal);
    	popup.addSeparator();
    	mi = popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")));
    	mi.setActionCommand("Graph Properties");
    	mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// nothing to do if there is no layout frame
				JInternalFrame frame = graph.designer.getCurrentLayout();
				if (frame instanceof LayoutFrame) {
					// Current state is marked before the dialog opens, and discardUpdates receives
					// true for any dialog result other than 0.
					graph.designer.markCurrentState();
					GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame)frame);
					int result = DesignerDialog.showInputDialog(
							graph.designer,
							RB.getStringResource("GraphProperties.txt"), sd);
					graph.designer.discardUpdates(result != 0);					
				}
			}
    	});
		
		return popup;
    }
    
    /**
     * With row variables, cell (0,0) holds a scatter overlay; in the square form that cell is a
     * diagonal label, so cell (0,1) is used instead.
     */
    public OverlayComponent getOverlayComponent() {
    	return hasRowVariables() ? (OverlayComponent)getCellItem(0, 0) :
    		(OverlayComponent)getCellItem(0, 1);
    }
    
    /**
     * Returns the first scatter plot in the representative overlay, or null if it holds none.
     */
    private ScatterComponent getScatterComponent() {
    	OverlayComponent oc = getOverlayComponent();
    	for (int i=0; i < oc.getPlotCount(); i++)
    		if (oc.getPlot(i) instanceof ScatterComponent)
    			return (ScatterComponent)oc.getPlot(i);
    	return null;
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener#attrChanged(com.ralnoro.graphics.sgdesigner.components.AttrEvent)
	 */
	public void attrChanged(AttrEvent e) {

		// Plot edits other than _id and name spread to all scatter plots; overlay edits spread to
		// all overlay cells, except that _content_orders_ regenerates template code and
		// _plot_removed_ and _plot_selected_ are ignored.
		if (e.getSource() instanceof PlotComponent) {
    		// ignore these attributes
			if (e.getName().equals("_id") || e.getName().equals("name"))
				;
			else
				updateAllCells((PlotComponent)e.getSource(), e.getName());
		} else
		if (e.getSource() instanceof OverlayComponent) {
			if (!e.getName().equalsIgnoreCase("_plot_removed_")) {
				if (e.getName().equalsIgnoreCase("_content_orders_"))
					graph.designer.updateTemplateCode();
				else
				if (!e.getName().equalsIgnoreCase("_plot_selected_"))
					updateAllCells((OverlayComponent)e.getSource(), e.getName());
			}
		}
		// resize this container
		if (e.getType() == 3) {
			// Events of type 3 also make this container lay itself out again.
			this.invalidate();
			this.validate();
		}
	}

	/**
	 * method to propagate changes to all cells if it is in a matrix
	 * 
	 * @param plot
	 * @param attr
	 */
	public void updateAllCells(PlotComponent plot, String attr) {
		// Copies the attribute to every other scatter plot and redraws each one; the source plot
		// is skipped because it already holds the value.
		if (plot instanceof ScatterComponent) {
			for (int i=0; i < scatterPlot.size(); i++) {
				ScatterComponent sc = (ScatterComponent)scatterPlot.get(i);
				if (sc != plot) {
					PlotComponent.copyAttrs(plot, sc, attr);
					sc.redraw();
				}
			}
			// When any attribute name ending in dataTransparency changes and the diagonal shows a
			// density, the value is pushed to every overlay on the diagonal cells (i,i); diagonal
			// label cells fail the instanceof test and are left alone.
			if (attr.endsWith("dataTransparency") && (hasHistogram() || hasNormal() || hasKernel())) {
				int count = ((TrellisLayout)getLayout()).getGridColumns();
				double transparency = ((ScatterComponent)plot).getDataTransparency();
				for (int i=0; i < count; i++) {
					OverlayComponent oc;
					Component comp = getCellItem(i, i);
					if (comp instanceof OverlayComponent) {
						oc = (OverlayComponent)comp;
						OverlayInterface[] plots = oc.getAllOverlays();
						for (int j=0; j < plots.length; j++) {
							((PlotComponent)plots[j]).overlay.setDataTransparency(transparency);
							((PlotComponent)plots[j]).redraw();
						}
					}
				}
				
			}
		}
	}

	/**
	 * method to propagate changes to all cells if it is in a matrix
	 * 
	 * @param anOC
	 * @param attr
	 */
	public void updateAllCells(OverlayComponent anOC, String attr) {
		// Every overlay cell, including the source, receives the attribute; label cells instead
		// mirror the source wall, so with fill off a label turns transparent and with edge off it
		// loses its border.
		TrellisLayout	layout= (TrellisLayout)getLayout();
		int rows=layout.getGridRows();
		int cols=layout.getGridColumns();
		
		for (int i=0;i<rows;i++)
			for(int j=0;j<cols;j++) {
				Component comp=getCellItem(i,j);
				if(comp instanceof OverlayComponent) {
					OverlayComponent oc=(OverlayComponent)comp;
					OverlayComponent.copyAttrs(anOC, oc, attr);
					oc.redraw();
				} else
				if(comp instanceof Entry) {
					boolean fillOn = anOC.getComposite().getWall().isFillOn();
					boolean edgeOn = anOC.getComposite().getWall().isEdgeOn();
					if (fillOn) {
						Color wc = anOC.getComposite().getWall().getFillStyle().getColor();
						((Entry)comp).setOpaque(true);
						((Entry)comp).setBackground(wc);
					} else
						((Entry)comp).setOpaque(false);

					if (edgeOn) {
						Color lc = anOC.getComposite().getWall().getEdgeStyle().getColor();
						Border lineBorder =  BorderFactory.createLineBorder(lc);
						((Entry)comp).setBorder(lineBorder);
					} else
						((Entry)comp).setBorder(null);
					comp.repaint();
				}
			}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// use this as a way to get keyboard focus
		requestFocus();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		// Popup trigger is tested on both press and release because platforms differ on which
		// mouse event carries it.
		if(e.isPopupTrigger()){
			//right click menu
			bringUpPopupMenu(e);
			return;
		}
		// select the overlay and notify the designer
		OverlayComponent oc = getOverlayComponent();
		// Any other press selects the representative overlay and its scatter plot, and the
		// CellEvent tells its cell listeners, including the designer.
		oc.setSelected(true);
		oc.setSelectedPlot(this.getScatterComponent());
		oc.fireCellEvent(new CellEvent(oc));
		repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		if(SGDesigner.isPopupTrigger(e)){
			//right click menu
			bringUpPopupMenu(e);
			return;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {	}
	
	/**
	 * Selection border is drawn only for a real matrix, not a 1 by 1 grid, and only while the
	 * representative overlay is selected.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// don't draw border if we don't have a matrix
		if (((TrellisLayout)getLayout()).getGridRows() == 1 &&
			((TrellisLayout)getLayout()).getGridColumns() == 1)
			return;
		if (isSelected()) {
			Util.drawSelectionBorder((Graphics2D)g, 1.0f, getWidth(), getHeight());
		}
	}
	
	private boolean isSelected() {
		return getOverlayComponent().isSelected();
	}
	
	public void setCreated(boolean created) {
		this.created = created;
	}
	
	public boolean isCreated() {
		return created;
	}
	
	public void setTargetOC(OverlayComponent oc) {
		this.targetOC = oc;
	}
	
	/**
	 * Builds "type=... alpha=... " with a trailing space, each part only when its attribute
	 * exists; a missing EllipseOpts gives an empty string.
	 */
	static String getEllipseString(Element e) {
		Element ellipse = StatGraph.getOptionAttrsElement(e, "EllipseOpts");
		if (ellipse == null)
			return "";
		StringBuffer sb = new StringBuffer();
		if (ellipse.hasAttribute("type"))
			sb.append("type="+ellipse.getAttribute("type")+" ");
		if (ellipse.hasAttribute("alpha"))
			sb.append("alpha="+ellipse.getAttribute("alpha")+" ");
		return sb.toString();
	}
	
    /**
     * Appends options in a fixed order: _id, column variables, a slash, rowvars, common plot
     * options, wall colour and display, diagonal, ellipse and marker attributes. It returns a
     * one-entry list pairing "code" with the whole buffer, including any text the caller had
     * already put in it.
     */
    public static ArrayList toGTLCode(Element e, StringBuffer sb) {
    	ArrayList list = new ArrayList();
    	String str;

    	// create statement
    	GTMLDocument.beginStatement("scatterplotmatrix",sb);

		// special template options
        GTMLDocument.addTemplateOption(e, "_id", sb, true);

        // column and row variables
		String colVars = GTMLDocument.getNameListValuesString(e,"ColumnVars","Value");
		GTMLDocument.addTemplateEmptyOption(colVars, sb);
		GTMLDocument.addSlash(sb);
		String rowVars = GTMLDocument.getNameListValuesString(e,"RowVars","Value");
        GTMLDocument.addTemplateOption("rowvars", rowVars, sb, true);
        PlotComponent.addCommonPlotOptions(e, sb);

		// wallcolor option
		GTMLDocument.addTemplateColorOption(e, "wallColor", sb);
        
		// walldisplay option
		str = e.getAttribute("wallDisplay");
		// NONE in any case is written as lowercase none; any other non-empty value is passed
		// through unchanged.
		if (str.equalsIgnoreCase("NONE"))
			GTMLDocument.addTemplateOption("walldisplay", "none", sb);
		else
		if (str.length() > 0)
			GTMLDocument.addTemplateOption("walldisplay", str, sb, true);
		
		// diagonal option
		GTMLDocument.addTemplateParOption(e, "diagonal", sb);

		// overlay option
		if (e.getAttribute("overlay").equalsIgnoreCase("ellipse"))
			GTMLDocument.addTemplateOption("ellipse", getEllipseString(e), sb, true);
		
		// markerattrs option
		str = GTMLDocument.getMarkerAttrs(e,"markerAttrs","MarkerAttrs");
        GTMLDocument.addTemplateOption("markerattrs", str, sb);
    	
		// terminate statement
		GTMLDocument.endStatement(sb);
		
		// Whole buffer is captured after endStatement, so the list holds the finished statement
		// text.
		list.add(new String[] { "code", sb.toString() });
		return list;
    }
}
