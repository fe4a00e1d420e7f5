/*
 * Builds 3D overlay containers from layout elements. `load` handles an overlay with children: it
 * resets style state, prepares the container, creates x, y and z axes, then walks the child
 * elements to collect plots and place entries, legends and annotations. Only after the loop does
 * it derive axis types, apply axis options and attach the compatible plots. `loadPlot` does the
 * same for a single plot element chosen by a numeric type. `initComposite` supplies the container
 * with a fresh 3D composite, wall settings and view angles.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple3DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;

import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LayoutOverlay3DParser {
	public static final String RB_KEY = "LayoutOverlayParser.";


	public static AbstractSGComponent load(StatGraph graph, Element elem) {

		// When no plot has observations, the overlay is built by the non-graph path instead of
		// returning null as `loadPlot` does.
		if (graph.getMaxOBS() <= 0) {
			// nothing to display in this overlay since none of the 
			// plots have data
			return LayoutOverlayParser.loadNonGraphs(graph, elem);
		}
		// This runs before any child plot is parsed, so every plot in this overlay starts from the
		// same style counter state.
		graph.style.resetCounters();

		// Only a case-insensitive `true` enables cycling. An empty, absent or other value sets it
		// false explicitly, so the setting from a previous overlay never carries over.
		String attrValue = elem.getAttribute("cycleAttrs");
		if ((attrValue.length() > 0) && attrValue.equalsIgnoreCase("true")) {
			graph.style.setCycleAttrs(true);
		}
		else {
			graph.style.setCycleAttrs(false);
		}

		BaseOverlayContainer container = (BaseOverlayContainer) graph.getObjectFromElement(elem);

		if (container == null) {
			container = initComposite(graph, elem);
		}

		// Parse graph component opts
		GraphComponentParser.load(graph, elem, container, null);

		StatGraph.parseBorderOpts(graph, container, elem, null); // border line & fill
		// Transparency follows the graph setting unless `opaque="true"`. `loadPlot` applies it
		// unconditionally.
		if (!elem.getAttribute("opaque").equalsIgnoreCase("true")) {
			container.getBaseComponent().setTransparentBackground(graph.isTransparentBackground());
		}

		Simple2DOverlayComposite composite = container.getComposite();

		// create the axes
		VRectAxis xAxis = new VRectAxis((byte) 1,
				false);
		VRectAxis yAxis = new VRectAxis((byte) 2,
				false);
		VRectAxis zAxis = new VRectAxis ((byte) 3,
				false);

		LayoutOverlayParser.initAxis(graph, xAxis);
		LayoutOverlayParser.initAxis(graph, yAxis);
		LayoutOverlayParser.initAxis(graph, zAxis);

		LayoutOverlayParser.decideAxesType(graph, elem, null, null);

		ArrayList plots = new ArrayList();
		String elemTag = "";
		// Only direct children are visited, in document order, and non-element nodes such as text
		// are skipped. Plots are only collected here, because their axis types must be known
		// before they are attached.
		Node node = elem.getFirstChild();
		while (node != null) {
			if (node instanceof Element) {
				elemTag = ((Element) node).getTagName();
				if (elemTag.equals("SurfacePlotParm")) {
					LayoutOverlayParser.addPlotToList(plots, SurfaceParser.load(graph, (Element) node));
				}
				else if (elemTag.equals("BiHistogram3DParm")) {
					LayoutOverlayParser.addPlotToList(plots, BiHistoParser.load(graph, (Element) node));
				}
				else if (elemTag.equals("Entry")) {
					JComponent entry = (JComponent) graph
							.getObjectFromElement((Element)node);
					if (entry == null) {
						entry = new EntryComposite();
					}
					EntryConcatParser.load(graph, (Element) node, entry, container, 0);
					String loc = ((Element) node).getAttribute("location");
					LayoutOverlayParser.checkLocation(loc);
					// Entries are placed inside unless the location is `outside`. An outside entry
					// that is still centred on both axes is moved to the top (alignment Y 0) and
					// added as a sidebar.
					if (loc.equalsIgnoreCase("outside")) {
						if ((entry.getAlignmentX() == 0.5f) && (entry.getAlignmentY() == 0.5f)) {
							entry.setAlignmentY(0);
						}
						StatGraph.addDefaultOuterPad((Element) node, entry);
						container.addSidebar(entry);
					}
					else {
						container.add(entry, 0);					
					}
				}
				else if (elemTag.equals("DiscreteLegend") | elemTag.equals("MergedLegend") | elemTag.equals("AutoLegend")) {
					Legend legend = (Legend)graph
					.getObjectFromElement((Element)node);
					if (legend == null) {
						legend = new Legend();
					}
					LegendParser.load(graph, (Element) node, legend, container);
					String loc = ((Element)node).getAttribute("location");
					LayoutOverlayParser.checkLocation(loc);
					// Discrete legends are the reverse of entries: they go outside unless the
					// location is `inside`, and a centred outside legend is moved to alignment Y
					// 1.
					if (loc.equalsIgnoreCase("inside")) {
						container.add(legend, 0);
					}
					else {
						if ((legend.getAlignmentX() == 0.5f) && (legend.getAlignmentY() == 0.5f)) {
							legend.setAlignmentY(1);
						}
						StatGraph.addDefaultOuterPad((Element) node, legend);
						container.addLegend(legend);
					}
				}
				else if (elemTag.equals("ContinuousLegend")) {
					LegendComponent legend = (LegendComponent)graph
					.getObjectFromElement((Element)node);
					if (legend == null) {
						legend = new LegendComponent();
					}
					LegendParser.load(graph, (Element) node, legend, container);
					String loc = ((Element) node).getAttribute("location");
					LayoutOverlayParser.checkLocation(loc);
					if (loc.equalsIgnoreCase("inside")) {
						container.add(legend, 0);
					}
					else {
						// A centred outside continuous legend moves to the right (X 1) and stays
						// vertical, since Y is still 0.5. It becomes horizontal only when its Y
						// alignment is already 0 or 1.
						if ((legend.getAlignmentX() == 0.5f) && (legend.getAlignmentY() == 0.5f)) {
							legend.setAlignmentX(1);
						}
						if ((legend.getAlignmentY() == 0) | (legend.getAlignmentY() == 1)) {
							legend.setHorizontal(true);
						}
						StatGraph.addDefaultOuterPad((Element) node, legend);
						container.addLegend(legend);
					}
				}
				else if (elemTag.startsWith("Draw")) {
					AbstractAnno text = AnnotateParser.load(graph, (Element)node, container);
					if (text != null) {
						// Annotations with `layer="back"` go to the back list. Every other layer
						// value, including none, goes to the front list.
						if ("back".equalsIgnoreCase(((Element)node).getAttribute("layer"))) {
							graph.annotationInBackList.add(text);
						}
						else {
							graph.annotationInFrontList.add(text);
						}
					}
				} 
				else {
					// Unrecognised tags are not parsed here; they only raise the graph's flag.
					graph.hasForeignObject = true;
				}
			}
			node = node.getNextSibling();
		}

		// set the automatic axis types overlay by overlay within composite
		if (plots.size() > 0 ) {
			LayoutOverlayParser.setAutomaticAxisTypes(plots, false, xAxis, null, yAxis, null, zAxis);
		}

		// load the axes options
		LayoutOverlayParser.parseAxisOptsList(graph, composite, elem, xAxis, null, yAxis, null, zAxis);

		// add the overlays (plots) to the overlay
		for (int i = 0; i < plots.size(); i++) {
			Overlay plot = (Overlay)plots.get(i);
			// Incompatible plots are never attached and are also removed from the graph's named
			// graphs, so they cannot be referenced later.
			if (LayoutOverlayParser.isCompatibleOverlay(graph, plot)) {
				LayoutOverlayParser.addOverlay(plot, composite, xAxis, null, yAxis, null, zAxis);
			}
			else {
				graph.removeNamedGraph(plot);
			}
		}

		// If custom axes options not specified then add default automatic gridlines
		if ("on".equalsIgnoreCase(
				graph.style.getStyleAttribute("GridLines", "displayOpts"))) {
			if (StatGraph.getOptionAttrsElement(elem, "XAxisOpts") == null) {
				LayoutOverlayParser.addAutoGridLine(graph, xAxis, composite);
			}
			if (StatGraph.getOptionAttrsElement(elem, "YAxisOpts") == null) {
				LayoutOverlayParser.addAutoGridLine(graph, yAxis, composite);
			}
			if (StatGraph.getOptionAttrsElement(elem, "ZAxisOpts") == null) {
				LayoutOverlayParser.addAutoGridLine(graph, zAxis, composite);
			}
		}

		return container;
	}

	/**
	 * This is the single-plot variant: type 8 loads a bivariate histogram and type 10 a surface.
	 * Any other type, missing data, a failed plot load or an incompatible plot returns null.
	 */
	public static AbstractSGComponent loadPlot(StatGraph graph, Element elem, int plotType) {

		if (graph.getMaxOBS() <= 0) {
			return null;  	       // nothing to display since the plot has no data
		}		

		graph.style.resetCounters();

		OverlayContainer container = (OverlayContainer)graph
		.getObjectFromElement(elem);

		if (container == null) {
			container = initComposite(graph, elem);
		}

		Simple2DOverlayComposite composite = container.getComposite();

		// Parse graph component opts
		GraphComponentParser.load(graph, elem, container, null);

		StatGraph.parseBorderOpts(graph, container, elem, null); // border line & fill
		container.getBaseComponent().setTransparentBackground(graph.isTransparentBackground());

		// create the axes
		VRectAxis xAxis = new VRectAxis((byte) 1,
				false);
		VRectAxis yAxis = new VRectAxis((byte) 2,
				false);
		VRectAxis zAxis = new VRectAxis ((byte) 3,
				false);

		LayoutOverlayParser.initAxis(graph, xAxis);
		LayoutOverlayParser.initAxis(graph, yAxis);
		LayoutOverlayParser.initAxis(graph, zAxis);

		Overlay overlay = null;
		switch (plotType) {
		case 8 :
			overlay = (Overlay) BiHistoParser.load(graph, elem);
			break;
		case 10 :
			overlay = (Overlay) SurfaceParser.load(graph, elem);
			break;
		default :
			break;
		}

		if (overlay == null)
			return null;

		// set the automatic axis types for the single plot
		LayoutOverlayParser.setAutomaticAxisTypes(overlay, false, xAxis, null, yAxis, null, zAxis);

		LayoutOverlayParser.parseAxisOptsList(graph, composite, elem, xAxis, null, yAxis, null, zAxis);

		if (LayoutOverlayParser.isCompatibleOverlay(graph, overlay)) {
			// Unlike `load`, this passes the container's horizontal flag on when the overlay is
			// attached.
			LayoutOverlayParser.addOverlay(overlay, composite, xAxis, null, yAxis, null, zAxis, container.isHorizontal());
		} 
		else {
			return null;
		}

		return container;
	}

	/**
	 * An existing container is reused, but it always receives a new 3D composite, so any composite
	 * it held before is replaced. A newly created container is interactive only when the graph is
	 * not in server mode.
	 */
	public static OverlayContainer initComposite(StatGraph graph, Element elem) {

		boolean interactive = !graph.server;

		OverlayContainer container = (OverlayContainer)graph
		.getObjectFromElement(elem);

		if (container == null) {
			container = new OverlayContainer(false, false, interactive);
		}

		Simple2DOverlayComposite composite = new Simple3DOverlayComposite();
		container.setComposite(composite);

		// create the wall and set its properties
		Wall wall = new Wall(false);
		GraphStyle.setDefaultLineStyle(graph, null, wall.getEdgeStyle(), "WallFill");

		// walls display defaults to outline/no-fill
		String attrValue = elem.getAttribute("wallDisplay");
		// With no `wallDisplay`, fill is off and the edge is on unless the style's WallFill
		// frameBorder is set to something other than `true`. A missing style value therefore keeps
		// the edge.
		if (attrValue.length() == 0) {
			attrValue = graph.style.getStyleAttribute("WallFill", "frameBorder");
			if ((attrValue != null) && (!attrValue.equalsIgnoreCase("true"))) {
				wall.setEdgeOn(false);
			}
			else {
				wall.setEdgeOn(true);
			}
			wall.setFillOn(false);
		}
		else if (attrValue.equalsIgnoreCase("STANDARD")) {
			wall.setFillOn(false);
			wall.setEdgeOn(true);
		}
		else if (attrValue.equalsIgnoreCase("NONE")) {
			wall.setFillOn(false);
			wall.setEdgeOn(false);
		}
		else if (attrValue.equalsIgnoreCase("ALL")) {
			wall.setFillOn(true);
			wall.setEdgeOn(true);
		}
		else {
			wall.setFillOn(false);
			wall.setEdgeOn(false);
			// List tokens switch parts on one by one; for example `outline fill` turns both on. An
			// unknown token turns both on, reports an option error and stops reading further
			// tokens.
			String[] opts = StatGraph.parseList2String(attrValue);
			for (int i = 0; i < opts.length; i++) {				
				if (opts[i].equalsIgnoreCase("outline")) {
					wall.setEdgeOn(true);
				}
				else if (opts[i].equalsIgnoreCase("fill")) {
					wall.setFillOn(true);
				}
				else {
					wall.setFillOn(true);
					wall.setEdgeOn(true);
					StatGraph.printOptionError("WALLDISPLAY", opts[i]);
					break;
				}
			}
		}

		// Parse wall fill color
		if (wall.isFillOn()) {
			LayoutOverlayParser.parseWallColor(graph, elem, wall.getFillStyle());
		}

		composite.setWall(wall);

		attrValue = elem.getAttribute("cube");
		if (attrValue.equalsIgnoreCase("false")) {
			wall.setCube(false);
		}

		// ROTATE (default = 54)
		attrValue = elem.getAttribute("rotate");
		if (StatGraph.isNumber(attrValue)) {
			container.getBaseComponent().setAzimuth(Float.parseFloat(attrValue));
		}
		else {
			container.getBaseComponent().setAzimuth((float)54);
		}

		// TILT (default = 20)
		attrValue = elem.getAttribute("tilt");
		if (StatGraph.isNumber(attrValue)) {
			// The tilt is stored negated: `tilt="30"` gives an inclination of -30, and the default
			// of 20 gives -20.
			container.getBaseComponent().setInclination(-Float.parseFloat(attrValue));	
		}
		else {
			container.getBaseComponent().setInclination((float)-20);	
		}

		// ZOOM (default = 1.0)
		attrValue = elem.getAttribute("zoom");
		if (StatGraph.isNumber(attrValue)) {
			container.getBaseComponent().setZoom(Float.parseFloat(attrValue));
		}
		else {
			container.getBaseComponent().setZoom((float)1.0);
		}
		
		// The antialias flags are copied from the graph onto the new composite each time one is
		// built.
		composite.dataDisplayAntialiased = graph.dataAntialiased;
		composite.axisDisplayAntialiased = graph.axisAntialiased;

		return container;		
	}

}
