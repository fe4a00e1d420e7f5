/*
 * Builds and maintains the designer's editable Swing components from a graph-definition DOM, on
 * top of the StatGraph element-to-object map. createNonPlotComponents registers entries, legends,
 * layouts and axes for each matching element, and createPlotComponents then attaches plot
 * components to each registered overlay or prototype. That order is required because plot creation
 * casts the looked-up overlay element's object to OverlayComponent. postProcessing wires legends,
 * axes and model bands, drops plots whose overlays sit in removedOverlay (filled by
 * removeNamedGraph), and can reload the whole graph once. Static helpers convert line patterns and
 * colours, and instance helpers edit option bundles in the DOM.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BiVarHistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PieOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.SASColors;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Its constructors set server mode and an unbounded legend area, and keep a
 * GraphDefinitionDocument and GraphStyle built from the same style.
 */
public final class StatGraphContext extends StatGraph {
    /**
     * Starts at 100 and is exposed for callers to change.
     */
    public int dpiSetting = 100;
    /**
     * When true, postProcessing checks datasets, turns overlays left with no plots into blank
     * cells, and reports plots hidden for improper data.
     */
    public boolean checkDataset = true;
    /**
     * Supplies listeners, the workspace used for dataset checks, and the current graph;
     * postProcessing, createComponents and the lookup overrides call through it.
     */
    public SGDesigner designer;

    /**
     * Supplies syntax elements, the DOM for new nodes, the name generator, and the SPM and
     * panel-plot flags that pick postProcessing's branch.
     */
    public GraphDefinitionDocument gdd;

    /**
     * Uses the predefined style named "Default" for the graph style, while the document is built
     * with its own no-argument constructor.
     */
    public StatGraphContext() {
        maxTotalLegendArea = Double.MAX_VALUE;
        server = true;
        gdd = new GraphDefinitionDocument();
        style = new GraphStyle();
        style.setGraphStyle(PredefinedStyles.getPredefinedStyle("Default"));
    }

    /**
     * Applies the same styleInUse to both the definition document and the graph style, so the two
     * agree from the start.
     */
    public StatGraphContext(Style styleInUse) {
        maxTotalLegendArea = Double.MAX_VALUE;
        server = true;
        gdd = new GraphDefinitionDocument(styleInUse);
        style = new GraphStyle();
        style.setGraphStyle(styleInUse);
    }

    /**
     * Returns the inherited name-to-overlay table itself, so changes made through it affect the
     * graph.
     */
    public HashMap getGraphNamesMap() {
        return graphNamesTable;
    }

    /**
     * Returns the inherited reference table itself; removeAllGraphReference and getThreshold walk
     * its keys.
     */
    public HashMap getGraphRefsMap() {
        return graphNamesRefs;
    }

    /**
     * Each table is null-checked on its own, so this is safe to call before either table is
     * created.
     */
    public void clearReferenceTables() {
        if (graphNamesTable != null)
            graphNamesTable.clear();
        if (graphNamesRefs != null)
            graphNamesRefs.clear();
    }

    /**
     * Divides by 1.3 while the result stays at most 12, and otherwise scales by 72/100, truncating
     * toward zero in both cases.
     */
    public int inverseFontSize(int fs) {
        double ds = (double)fs;
        // Traced: fs 10 gives 10/1.3 = 7.69, so 7; fs 15 gives 11.53, so 11; fs 26 gives 20 > 12,
        // so 26*72/100 = 18.72, so 18.
        if (ds/1.3 <= 12)
            fs = (int)(ds/1.3);
        else
            fs = (int)(ds*72/100);

        return fs;
    }

    /**
     * Matches elements anywhere below sgElement with the given layout tag, including nested ones,
     * and builds one plot component per recognised child, adding it to that layout's
     * OverlayComponent.
     */
    static void createPlotComponents(StatGraphContext graph,
                                     Element sgElement,
                                     String layoutName)
    {
        // getElementsByTagName walks all descendants in document order, so nested layouts are
        // visited in the same pass.
        NodeList nl = sgElement.getElementsByTagName(layoutName);
        PlotComponent plot = null;

        // The boolean passed to the lookup is true only for LayoutPrototype, which returns the
        // stored prototype component itself rather than a newly made stamp.
        for (int i = 0; i < nl.getLength(); i++) {
            Element parentElem = (Element) nl.item(i);
            //create component from each overlay

            OverlayComponent oc = (OverlayComponent)graph.getObjectFromElement(parentElem,
                    layoutName.equals("LayoutPrototype"));

            // Only direct children are scanned here; plots nested deeper are picked up only
            // through the InnerMargin branch below.
            for (Node node = parentElem.getFirstChild(); node != null;
                 node = node.getNextSibling())
            {
                if (node instanceof Element) {
                    Element elem = (Element)node;
                    String name = elem.getTagName();
                    // Children of a layout whose parent is a Diagonal element take a reduced path:
                    // only HistogramParm and SeriesPlot are built there, and any other tag is
                    // skipped.
                    if (parentElem.getParentNode().getNodeName().equalsIgnoreCase("Diagonal")) {
                        if (name.equals("HistogramParm"))
                            plot = new HistogramComponent(graph, new HistogramOverlay());
                        else if (name.equals("SeriesPlot"))
                            plot = new SeriesComponent(graph, new ScatterOverlay(ScatterOverlay.SERIES_TYPE));
                        else
                            continue;

                        // Registering the element against the overlay lets later lookups and
                        // cross-references map the DOM node back to this overlay.
                        oc.addPlot(plot);
                        if (plot.getOverlay() != null)
                            graph.addElementObjectPair(elem,plot.getOverlay());
                    }
                    else {
                        // Reset so that an unrecognised tag leaves plot null and the shared attach
                        // step below is skipped.
                        plot = null;
                        if (name.equals("BandPlot")) {
                            // The same BandPlot tag yields a ModelBandComponent when _stmt is
                            // ModelBand; postProcessing later links computed series plots to these
                            // by confidenceName.
                            if (elem.getAttribute("_stmt").equalsIgnoreCase("ModelBand"))
                                plot = new ModelBandComponent(graph, new BandOverlay());
                            else
                                plot = new BandComponent(graph, new BandOverlay());
                        }
                        else if (name.equals("BarChartParm")) {
                            // Marked as computed only when _stmt is exactly BarChart, compared
                            // without case.
                            plot = new BarComponent(graph, new BarOverlay());
                            ((BarComponent)plot).setComputed(
                                    elem.getAttribute("_stmt").
                                            equalsIgnoreCase("BarChart"));
                        }
                        else if (name.equals("BiHistogram3DParm"))
                            plot = new BivarHistogramComponent(graph, new BiVarHistogramOverlay());
                        else if (name.equals("BlockPlot"))
                            plot = new BlockComponent(graph, new BlockComponent.ExtendedBlockOverlay());
                        else if (name.equals("BoxPlotParm")){
                            // Built without an explicit overlay, unlike most branches, and marked
                            // as computed when _stmt is BoxPlot.
                            plot = new BoxComponent(graph);
                            if (elem.getAttribute("_stmt").equalsIgnoreCase("BoxPlot"))
                                ((BoxComponent)plot).setComputed(true);
                        }
                        else if (name.equals("ContourPlotParm")) {
                            // The contour overlay and component point at each other: the overlay
                            // is created first, then given the component through setCtr.
                            ContourComponent.MyOContour moc = ContourComponent.createMyOContour();
                            plot = new ContourComponent(graph, moc);
                            moc.setCtr((ContourComponent)plot);
                        }
                        else if (name.equals("DropLine"))
                            plot = new DropLineComponent(graph, new DropLineComponent.ExtendedDropLineOverlay());
                        else if (name.equals("EllipseParm")) {
                            // With no model or no source map the overlay reports a single group
                            // value, its legend label, instead of the inherited group values.
                            Overlay overlay = new EllipseParmOverlay() {
                                public String[] getGroupValues() {
                                    if (model != null && model.getSrcMap() != null)
                                        return super.getGroupValues();
                                    return new String[] {getLegendLabel()};
                                }
                            };
                            // Marked as computed when _stmt is Ellipse; the validity check after
                            // init may remove it again.
                            plot = new EllipseComponent(graph, overlay);
                            if (elem.getAttribute("_stmt").equalsIgnoreCase("Ellipse"))
                                ((EllipseComponent)plot).setComputed(true);
                        }
                        else if (name.equals("FringePlot"))
                            plot = new FringeComponent(graph, new FringeComponent.ExtendedCarpetOverlay());
                        else if (name.equals("HistogramParm")) {
                            plot = new HistogramComponent(graph, new HistogramOverlay());
                            if (elem.getAttribute("_stmt").equalsIgnoreCase("Histogram"))
                                ((HistogramComponent)plot).setComputed(true);
                        }
                        else if (name.equals("LineParm"))
                            plot = new LineComponent(graph, new LineComponent.ExtendedLineParmOverlay());
                        else if (name.equals("PieChartParm"))
                            plot = new PieComponent(graph, new PieOverlay());
                        else if (name.equals("ReferenceLine"))
                            plot = new ReferenceLineComponent(graph, new ReferenceLineOverlay());
                        else if (name.equals("SurfacePlotParm"))
                            plot = new SurfaceComponent(graph, new SurfaceOverlay());
                        else if (name.equals("ScatterPlot"))
                            plot = new ScatterComponent(graph, new ScatterOverlay(ScatterOverlay.SCATTER_TYPE));
                        else if (name.equals("SeriesPlot")) {
                            plot = new SeriesComponent(graph, new ScatterOverlay(ScatterOverlay.SERIES_TYPE));
                            ((SeriesComponent)plot).setType(elem.getAttribute("_stmt"));
                            if (elem.getAttribute("orient").equalsIgnoreCase("Horizontal"))
                                ((SeriesComponent)plot).setDensityOrientation((byte)1);
                        }
                        else if (name.equals("StepPlot"))
                            plot = new StepComponent(graph, new ScatterOverlay(ScatterOverlay.STEP_TYPE));
                        else if (name.equals("NeedlePlot"))
                            plot = new NeedleComponent(graph, new ScatterOverlay(ScatterOverlay.NEEDLE_TYPE));
                        else if (name.equals("VectorPlot"))
                            plot = new VectorComponent(graph, new ScatterOverlay(ScatterOverlay.VECTOR_TYPE));
                        else if (name.equals("InnerMargin")) {
                            // Each BlockPlot directly inside InnerMargin gets its own
                            // BlockComponent with a plain BlockOverlay, attached, registered and
                            // initialised here.
                            for (Node node2 = elem.getFirstChild(); node2 != null;
                                 node2 = node2.getNextSibling())
                            {
                                if (node2 instanceof Element) {
                                    Element elem2 = (Element)node2;
                                    String name2 = elem2.getTagName();
                                    if (name2.equals("BlockPlot")) {
                                        plot = new BlockComponent(graph, new BlockOverlay());
                                        oc.addPlot(plot);
                                        if(plot.getOverlay() != null)
                                            graph.addElementObjectPair(elem2,plot.getOverlay());
                                        plot.init(elem2);
                                    }
                                }
                            }
                            // Skips the shared attach step, since the InnerMargin block plots were
                            // already attached one by one and plot holds only the last of them.
                            continue;
                        }
                        // Attach and register before init so that the plot already belongs to its
                        // overlay component when it reads its element.
                        if (plot != null) {
                            oc.addPlot(plot);
                            if(plot.getOverlay() != null)
                                graph.addElementObjectPair(elem,plot.getOverlay());
                            plot.init(elem);
                            // An ellipse that init reports as not valid is taken back out of the
                            // overlay right away.
                            if (plot instanceof EllipseComponent && !((EllipseComponent)plot).isValidPlot())
                                oc.removePlot(plot, false, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * LayoutOverlay is done before LayoutPrototype; both need their OverlayComponent already
     * registered by createNonPlotComponents.
     */
    public static void createPlotComponents(StatGraphContext graph,
                                            Element sgElement) {
        createPlotComponents(graph, sgElement, "LayoutOverlay");
        createPlotComponents(graph, sgElement, "LayoutPrototype");
    }

    /**
     * Creates one designer component per element with the given tag, wires the designer as
     * listener, and stores the element/object pair; overlay layouts also get their composite set
     * up.
     */
    static void createComponents(StatGraphContext graph, String name,
                                 Element sgElement) {
        NodeList nl = sgElement.getElementsByTagName(name);
        Object o = null;
        for (int i = 0; i < nl.getLength(); i++) {
            Element elem = (Element) nl.item(i);
            String name2 = name;
            // The syntax lookup uses ScatterMatrix as the name while the DOM tag is
            // ScatterPlotMatrix.
            if (name.equals("ScatterPlotMatrix"))
                name2 = "ScatterMatrix";
            // The syntax element is keyed by the element's _id together with the statement name.
            Element se = graph.gdd.getSyntaxElement(elem.getAttribute("_id"), name2);
            boolean overlayLayout = false;
            // Matches Entry, EntryTitle and EntryFootnote; title sets type 1, footnote type 2, and
            // plain Entry keeps the component's default type.
            if (name.startsWith("Entry")) { //entry components
                o = new EntryComponent(graph);
                if (name.equalsIgnoreCase("EntryTitle"))
                    ((EntryComponent)o).setType(1);
                else
                if (name.equalsIgnoreCase("EntryFootnote"))
                    ((EntryComponent)o).setType(2);

                ((EntryComponent)o).addAttrListener(graph.designer);
                ((EntryComponent)o).addCellListener(graph.designer);
                ((EntryComponent)o).setSyntaxElement(se);
                ((EntryComponent)o).setElementName(elem.getAttribute("_id"));

                // For a plain Entry whose syntax location is not outside, the first registered
                // mouse listener is removed.
                if (name.equalsIgnoreCase("Entry") && !se.getAttribute("location").equalsIgnoreCase("outside"))
                    ((JComponent)o).removeMouseListener(((JComponent)o).getMouseListeners()[0]);
            } else
            if (name.equals("DiscreteLegend")) { //discrete legend
                o = new DiscreteLegendComponent(graph);
                ((DiscreteLegendComponent)o).addCellListener(graph.designer);
                ((DiscreteLegendComponent)o).setSyntaxElement(se);
                ((DiscreteLegendComponent)o).setElementName(elem.getAttribute("_id"));
            } else
            if (name.equals("ContinuousLegend")) { //continuous legend
                o = new ContinuousLegendComponent(graph);
                ((ContinuousLegendComponent)o).setSyntaxElement(se);
                ((ContinuousLegendComponent)o).setElementName(elem.getAttribute("_id"));
            } else
            if (name.equals("LayoutGridded")) { //gridded layout
                o = new GriddedComponent();
                ((GriddedComponent)o).setSyntaxElement(se);
            } else
            if (name.equals("LayoutOverlay")) { //overlay layout
                // Passed as the third constructor argument, this is true when any ContourPlotParm
                // sits anywhere inside this layout.
                boolean sb = elem.getElementsByTagName("ContourPlotParm").getLength()>0;
                o = new OverlayComponent(graph, true, sb);
                ((OverlayComponent)o).addAttrListener(graph.designer);
                ((OverlayComponent)o).addCellListener(graph.designer);
                ((OverlayComponent)o).setSyntaxElement(se);
                overlayLayout = true;
            } else
            if (name.equals("LayoutOverlay3D")) { //overlay layout
                o = new OverlayComponent(graph, false);
                ((OverlayComponent)o).addAttrListener(graph.designer);
                ((OverlayComponent)o).addCellListener(graph.designer);
                ((OverlayComponent)o).setSyntaxElement(se);
                overlayLayout = true;
            } else
            if (name.equals("LayoutOverlayEquated")) {
                // The equated variant sets its composite's square format to EQUATED_MAXAREA before
                // the listeners are added.
                o = new OverlayComponent(graph);
                ((OverlayComponent)o).getComposite().
                        setSquareFormat(Simple2DOverlayComposite.EQUATED_MAXAREA);
                ((OverlayComponent)o).addAttrListener(graph.designer);
                ((OverlayComponent)o).addCellListener(graph.designer);
                ((OverlayComponent)o).setSyntaxElement(se);
                overlayLayout = true;
            } else
            if (name.equals("LayoutLattice")) {
                // addMouseListeners and initDataRangeTypes are called only for the lattice, after
                // construction.
                o = new TrellisComponent(graph);
                ((TrellisComponent)o).addMouseListeners();
                ((TrellisComponent)o).setSyntaxElement(se);
                ((TrellisComponent)o).initDataRangeTypes();
            } else
            if (name.equals("LayoutDataLattice")) {
                o = new DataLatticeComponent(graph);
                ((DataLatticeComponent)o).setSyntaxElement(se);
            } else
            if (name.equals("LayoutDataPanel")) {
                o = new DataPanelComponent(graph);
                ((DataPanelComponent)o).setSyntaxElement(se);
            } else
            if (name.equals("LayoutPrototype")) {
                boolean sb = elem.getElementsByTagName("ContourPlotParm").getLength()>0;
                o = new OverlayComponent(graph, true, sb);
                ((OverlayComponent)o).protoType = true;
                ((OverlayComponent)o).addAttrListener(graph.designer);
                ((OverlayComponent)o).addCellListener(graph.designer);
                ((OverlayComponent)o).setSyntaxElement(se);
            } else
            if (name.equals("ScatterPlotMatrix")) {
                o = new ScatterPlotMatrixComponent(graph);
                ((ScatterPlotMatrixComponent)o).setSyntaxElement(se);
                ((ScatterPlotMatrixComponent)o).setElementName(elem.getAttribute("_id"));
            } else
            if (name.equals("RowAxis")) {
                //get the parent
                Element parentElem = (Element) elem.getParentNode();
                // The axis element sits in a container whose parent is the lattice, so the lattice
                // must already be registered; createNonPlotComponents therefore handles
                // LayoutLattice before RowAxis and ColumnAxis.
                Element grandParentElem = (Element)parentElem.getParentNode();
                TrellisPlot trellis = (TrellisPlot)
                        graph.getObjectFromElement(grandParentElem);
                // Row axes are built with code 2 and column axes with code 1, the same codes
                // postProcessing uses.
                ExternalAxis ga = new ExternalAxis(graph, (byte)2, trellis);
                o = ga;
                ga.setSyntaxElement(se);
                ga.addCellListener(graph.designer);
                ga.setElementName(elem.getAttribute("_id"));
            } else
            if (name.equals("ColumnAxis")) {
                //get the parent
                Element parentElem = (Element) elem.getParentNode();
                Element grandParentElem = (Element)parentElem.getParentNode();
                TrellisPlot trellis = (TrellisPlot)
                        graph.getObjectFromElement(grandParentElem);
                // Same wiring as RowAxis, with code 1 for a column axis on the grandparent
                // lattice.
                ExternalAxis ga = new ExternalAxis(graph, (byte)1, trellis);
                o = ga;
                ga.setSyntaxElement(se);
                ga.addCellListener(graph.designer);
                ga.setElementName(elem.getAttribute("_id"));
            }

            // o is declared outside the loop, but every recognised tag assigns it, so each pair
            // stored here is the component made in this iteration.
            if (o != null) //add the pair of element/object
                graph.addElementObjectPair(elem,o);

            // Only LayoutOverlay, LayoutOverlay3D and LayoutOverlayEquated set the flag, so
            // prototypes and other layouts skip composite initialisation.
            if (overlayLayout)
                LayoutOverlayParser.initComposite(graph,elem);
        }
    }

    /**
     * Order matters: LayoutLattice must be registered before RowAxis and ColumnAxis, which look up
     * their lattice through the grandparent element.
     */
    public static void createNonPlotComponents(StatGraphContext graph,
                                               Element sgElement) {
        createComponents(graph,"Entry", sgElement);
        createComponents(graph,"EntryTitle", sgElement);
        createComponents(graph,"EntryFootnote", sgElement);
        createComponents(graph,"DiscreteLegend", sgElement);
        createComponents(graph,"ContinuousLegend", sgElement);
        createComponents(graph,"LayoutOverlay", sgElement);
        createComponents(graph,"LayoutLattice", sgElement);
        createComponents(graph,"LayoutDataLattice", sgElement);
        createComponents(graph,"LayoutDataPanel", sgElement);
        createComponents(graph,"LayoutPrototype", sgElement);
        createComponents(graph,"RowAxis", sgElement);
        createComponents(graph,"ColumnAxis", sgElement);
        createComponents(graph,"ScatterPlotMatrix", sgElement);
    }

    /**
     * Runs after loading to finish wiring: axes may be reset with one reload, then legends, panel
     * or lattice axes, model bands and removed plots are handled, and hidden plots are reported.
     */
    public void postProcessing(Element rootElem) {
        // For non-SPM graphs, looks for at least one overlay or prototype that still has a plot
        // outside removedOverlay; both loops stop at the first one found.
        if (!gdd.isSPM()) {
            // check if there is any valid plots
            NodeList nl = rootElem.getElementsByTagName("LayoutOverlay");
            ArrayList oclist = new ArrayList();
            boolean validPlot = false;
            // super lookup avoids the override, so no prototype stamp or matrix scatter plot is
            // made just to run this check.
            for (int i = 0; i < nl.getLength() && !validPlot; i++) {
                Node n = nl.item(i);
                Object obj = super.getObjectFromElement((Element) n);
                if (obj instanceof OverlayComponent) {
                    OverlayComponent oc = (OverlayComponent) obj;
                    validPlot = hasValidPlot(oc, removedOverlay);
                    oclist.add(obj);
                }
            }
            nl = rootElem.getElementsByTagName("LayoutPrototype");
            for (int i = 0; i < nl.getLength() && !validPlot; i++) {
                Node n = nl.item(i);
                Object obj = super.getObjectFromElement((Element) n);
                if (obj instanceof OverlayComponent) {
                    OverlayComponent oc = (OverlayComponent) obj;
                    validPlot = hasValidPlot(oc, removedOverlay);
                    oclist.add(obj);
                }
            }
            // Only on the first pass with no valid plot: axis types are cleared, axes are made
            // visible, the removed list is emptied, and the graph reloads and post-processes
            // again. resetAxis stops a second reload.
            if (!resetAxis && !validPlot) {
                resetAxis = true;
                clearAxisTypes();

                for (int i = 0; i < oclist.size(); i++) {
                    OverlayComponent oc = (OverlayComponent) oclist.get(i);
                    oc.getComposite().setAxesVisible(true);
                }
                removedOverlay.clear();
                // The return after the recursive call keeps the rest of this outer pass from
                // running on components the reload replaced.
                load(rootElem);
                postProcessing(rootElem);
                return;
            }
        }

        // Each discrete legend gets a plots array parallel to its overlays, found by identity
        // among all plots of the lattice two levels up.
        NodeList nl = rootElem.getElementsByTagName("DiscreteLegend");
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            DiscreteLegendComponent dl =
                    (DiscreteLegendComponent)
                            getObjectFromElement((Element)n);
            // A legend with no overlays is left without a plots array.
            Overlay[] overlays = dl.getOverlays();

            if (overlays != null) {
                TrellisComponent trellis =
                        (TrellisComponent)getObjectFromElement(
                                (Element)n.getParentNode().getParentNode());
                ArrayList allplots = DiscreteLegendComponent.getAllPlots(trellis);
                // An overlay with no matching plot component leaves null at its index in the
                // array.
                PlotComponent[] plots = new PlotComponent[overlays.length];
                for (int o = 0; o < overlays.length; o++) {
                    for (int p = 0; p < allplots.size(); p++) {
                        PlotComponent pc = (PlotComponent)allplots.get(p);
                        if (pc.getOverlay() == overlays[o]) {
                            plots[o] = pc;
                            break;
                        }
                    }
                }
                dl.setPlots(plots);
            }
        }

        // For SPM graphs under dataset checking, a failed dataset or dynamic-variable check
        // flushes the log and returns before any panel or lattice setup.
        if (checkDataset && gdd.isSPM() &&
            !(designer.workspace.checkDatasets(gdd, null) && designer.workspace.checkDynVars(gdd, null)))
        {
            designer.workspace.flushSASLog();
            return;
        }

        // Panel plots replace each grid axis with an editable ExternalAxis and then link model
        // bands to computed series plots in every cell.
        if (gdd.isPanelPlot()) {
            // The panel is expected as the first child of rootPanel; the paging code below may
            // then wrap it in another panel.
            PanelComponent panel = (PanelComponent)rootPanel.getComponent(0);
            panel.postInit();
            OverlayComponent proto = panel.getPrototypeComponent();
            for (int j=0; j<proto.getPlotCount(); j++) {
                if (proto.getPlot(j) instanceof BlockComponent) {
                    BlockComponent block = (BlockComponent)proto.getPlot(j);
                    block.getSyntaxElement().setAttribute("display", block.getDisplayString());
                    if (block.getFillType() == 0)
                        block.getSyntaxElement().setAttribute("fillType", "multicolor");
                }
            }
            // A paged panel is wrapped with the paging toolbar at the bottom, and that wrapper
            // replaces rootPanel's contents.
            if (panel.isPaged()) {
                JPanel pp = new JPanel(new BorderLayout());
                pp.setOpaque(false);
                pp.add(LayoutFrame.createPanelingToolBar(panel), BorderLayout.SOUTH);
                pp.add(panel);
                rootPanel.removeAll();
                rootPanel.add(pp);
            }

            // Integer.MIN_VALUE for both sides is passed as the minimum cell size, and the row and
            // column counts are read before any axis is swapped.
            TrellisLayout tl = (TrellisLayout) panel.getLayout();
            tl.setMinCellSize(new Dimension(Integer.MIN_VALUE, Integer.MIN_VALUE));
            int rows = tl.getGridRows();
            int cols = tl.getGridColumns();

            // Layout and range listeners stay off while axes are removed and re-added, and are
            // turned back on only after all swaps.
            panel.disableLayout();
            panel.uninstallRangeListeners();

            boolean primaryX = panel.isPrimaryColumnAxis();
            boolean primaryY = panel.isPrimaryRowAxis();

            // For each row, both the primary and the secondary axis are swapped, each keeping its
            // options by copying from the old GridAxis.
            for (int i = 0; i < rows; i++) {
                GridAxis ga = (GridAxis)panel.getRowAxis(i, true);
                panel.removeRowAxis(i, true);
                ExternalAxis ea = new ExternalAxis(this, (byte)2, panel);
                ea.setSyntaxElement(ea.getAxisOpts("Row"));
                // The primary row axis is mirrored when the row axis is not primary, and the
                // secondary is given the opposite setting.
                ea.setMirror(!primaryY);
                // Mouse events go to the panel, not to the axis's own handler, so a click is
                // handled by the panel.
                ea.removeMouseListener(ea);
                ea.addMouseListener(panel);
                ea.addAttrListener(panel);
                ea.getAxis().setTitlePositionedAtMax(true);
                ea.addCellListener(designer);
                LayoutOverlayParser.copyAxisOptions(ga.getAxis(), ea.getAxis());
                panel.addRowAxis(i, ea, true);
                ea.setViewportEnabled(false);
                ea.setAliasProperties();

                // Secondary slot: options come from Row2 and the axis is marked non-primary.
                ga = (GridAxis)panel.getRowAxis(i, false);
                panel.removeRowAxis(i, false);
                ea = new ExternalAxis(this, (byte)2, panel);
                ea.setSyntaxElement(ea.getAxisOpts("Row2"));
                ea.setMirror(primaryY);
                ea.removeMouseListener(ea);
                ea.addMouseListener(panel);
                ea.addAttrListener(panel);
                ea.getAxis().setTitlePositionedAtMax(true);
                ea.getAxis().setPrimary(false);
                ea.addCellListener(designer);
                LayoutOverlayParser.copyAxisOptions(ga.getAxis(), ea.getAxis());
                panel.addRowAxis(i, ea, false);
                ea.setViewportEnabled(false);
                ea.setAliasProperties();
            }

            // Columns repeat the row steps with code 1 and the Column and Column2 option sets.
            for (int i = 0; i < cols; i++) {
                GridAxis ga = (GridAxis)panel.getColumnAxis(i, true);
                panel.removeColumnAxis(i, true);
                ExternalAxis ea = new ExternalAxis(this, (byte)1, panel);
                ea.setSyntaxElement(ea.getAxisOpts("Column"));
                ea.setMirror(!primaryX);
                ea.removeMouseListener(ea);
                ea.addMouseListener(panel);
                ea.addAttrListener(panel);
                ea.getAxis().setTitlePositionedAtMax(true);
                ea.addCellListener(designer);
                LayoutOverlayParser.copyAxisOptions(ga.getAxis(), ea.getAxis());
                panel.addColumnAxis(i, ea, true);
                ea.setViewportEnabled(false);
                ea.setAliasProperties();

                ga = (GridAxis)panel.getColumnAxis(i, false);
                panel.removeColumnAxis(i, false);
                ea = new ExternalAxis(this, (byte)1, panel);
                ea.setSyntaxElement(ea.getAxisOpts("Column2"));
                ea.setMirror(primaryX);
                ea.removeMouseListener(ea);
                ea.addMouseListener(panel);
                ea.addAttrListener(panel);
                ea.getAxis().setTitlePositionedAtMax(true);
                ea.getAxis().setPrimary(false);
                ea.addCellListener(designer);
                LayoutOverlayParser.copyAxisOptions(ga.getAxis(), ea.getAxis());
                panel.addColumnAxis(i, ea, false);
                ea.setViewportEnabled(false);
                ea.setAliasProperties();
            }

            panel.addMouseListenrs2AxisLabels();

            // Each overlay cell gets alias properties, then every model band in it is linked to
            // the computed series plots of the same cell.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (panel.getCellItem(i,j) instanceof OverlayComponent) {
                        OverlayComponent oc = (OverlayComponent)panel.getCellItem(i,j);
                        oc.setAliasProperties();
                        for (int k=0; k<oc.getPlotCount(); k++) {
                            if (oc.getPlot(k) instanceof ModelBandComponent) {
                                ModelBandComponent mb = (ModelBandComponent)oc.getPlot(k);
                                mb.getSyntaxElement().getAttribute("name");
                                // The link rule: a computed series plot whose clm or cli attribute
                                // equals the band's confidenceName, compared without case, is tied
                                // to this band for that role.
                                String modelName = mb.getSyntaxElement().getAttribute("confidenceName");

                                // Both clm and cli are tested, so one series plot can be linked to
                                // the same band in both roles.
                                for (int l=0; l<oc.getPlotCount(); l++) {
                                    if (oc.getPlot(l) instanceof SeriesComponent) {
                                        SeriesComponent model = (SeriesComponent)oc.getPlot(l);
                                        if (model.isComputed()) {
                                            Element modelElem = model.getSyntaxElement();
                                            String cName = modelElem.getAttribute("clm");
                                            if (cName.equalsIgnoreCase(modelName)) {
                                                model.setCLMName(cName);
                                                model.setCLMModelBand(mb);
                                            }
                                            cName = modelElem.getAttribute("cli");
                                            if (cName.equalsIgnoreCase(modelName)) {
                                                model.setCLIName(cName);
                                                model.setCLIModelBand(mb);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            panel.setSize(rootPanel.getSize());  //just to make it re-layout
            // Range listeners are reinstalled with all three flags true before layout is switched
            // back on.
            panel.installRangeListeners(true, true, true);
            panel.enableLayout();
        }
        else {
            // Entries whose _id starts with dropsite are replaced in their overlay by an
            // InsertLabel sharing the same syntax element, placed first.
            nl = rootElem.getElementsByTagName("Entry");

            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                EntryComponent en =
                        (EntryComponent) getObjectFromElement((Element)n);

                // Assumes the entry's parent is an OverlayComponent; that parent's margins are
                // unaligned and its inner-margin pad hidden before the swap.
                if (((Element)n).getAttribute("_id").startsWith("dropsite")) {
                    InsertLabel il = InsertLabel.newInstance(this);

                    il.setSyntaxElement(en.getSyntaxElement());
                    OverlayComponent parent = (OverlayComponent)en.getParent();
                    parent.setMarginsAligned(false);
                    parent.setIMPadVisible(false);
                    parent.remove(en);
                    // Index 0 puts the label first among the parent's children.
                    parent.add(il,0);
                }

                //set text shorten policy correctly
                en.setTextShortenPolicy();
            }

            // For lattice graphs, model bands are linked in each overlay by looking the band up by
            // name, with the same clm/cli rule as the panel branch.
            nl = rootElem.getElementsByTagName("BandPlot");
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                if (((Element)n).getAttribute("_stmt").equalsIgnoreCase("modelband")) {
                    String bandName = ((Element)n).getAttribute("name");

                    OverlayComponent oc = (OverlayComponent) getObjectFromElement(
                        (Element)n.getParentNode());
                    // The band is found by its name attribute among the overlay's named plots.
                    ModelBandComponent mb = (ModelBandComponent) oc.getNamedPlot(bandName);

                    String modelName = mb.getSyntaxElement().getAttribute("confidenceName");
                    for (int j=0; j<oc.getPlotCount(); j++)
                        if (oc.getPlot(j) instanceof SeriesComponent) {
                            SeriesComponent model = (SeriesComponent)oc.getPlot(j);
                            if (model.isComputed()) {
                                Element modelElem = model.getSyntaxElement();
                                String cName = modelElem.getAttribute("clm");
                                if (cName.equalsIgnoreCase(modelName)) {
                                    model.setCLMName(cName);
                                    model.setCLMModelBand(mb);
                                }
                                cName = modelElem.getAttribute("cli");
                                if (cName.equalsIgnoreCase(modelName)) {
                                    model.setCLIName(cName);
                                    model.setCLIModelBand(mb);
                                }
                            }
                        }
                }
            }

            // Holds the lattice of the last axis processed; it stays null when there are no
            // RowAxis or ColumnAxis elements, and then listener setup is skipped.
            TrellisComponent trellis = null;
            nl = rootElem.getElementsByTagName("RowAxis");
            boolean rowUnion = false, columnUnion = false;
            // Takes the first LayoutLattice in the document and reads its data-range attributes.
            Element lattice = (Element)rootElem.getElementsByTagName("LayoutLattice").item(0);
            // Row sharing is on if either row or row2 range is union; the unionall check below is
            // kept separately and later combined with it.
            if (lattice.getAttribute("rowDataRange").equalsIgnoreCase("union") ||
                lattice.getAttribute("row2DataRange").equalsIgnoreCase("union"))
                rowUnion = true;
            boolean rowUnionAll = false;
            if (lattice.getAttribute("rowDataRange").equalsIgnoreCase("unionall") ||
                lattice.getAttribute("row2DataRange").equalsIgnoreCase("unionall"))
                rowUnionAll = true;

            if (nl.getLength() == 0) {

            }

            // Each RowAxis goes into the empty primary or secondary slot chosen by its container
            // name, using the loop index as the row index.
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                String parentName = n.getParentNode().getNodeName();
                trellis = (TrellisComponent) getObjectFromElement(
                    (Element)n.getParentNode().getParentNode());
                ExternalAxis ea = (ExternalAxis) getObjectFromElement((Element)n);
                // An occupied slot is left as is; a new axis gets type -1, is initialised, loses
                // its axis line and gets its title at max.
                if (parentName.equalsIgnoreCase("rowAxes") && trellis.getRowAxis(i, true) == null) {
                    trellis.addRowAxis(i, ea, true);
                    ea.setPrimary(true);
                    ea.getAxis().setType(-1);
                    LayoutOverlayParser.initAxis(this, ea.getAxis());
                    ea.getAxis().getAxisStyle().setAxisLineOn(false);
                    ea.getAxis().setTitlePositionedAtMax(true);
                }
                // Same steps for row2Axes, marking the axis as non-primary.
                if (parentName.equalsIgnoreCase("row2Axes") && trellis.getRowAxis(i, false) == null) {
                    trellis.addRowAxis(i, ea, false);
                    ea.setPrimary(false);
                    ea.getAxis().setType(-1);
                    LayoutOverlayParser.initAxis(this, ea.getAxis());
                    ea.getAxis().getAxisStyle().setAxisLineOn(false);
                    ea.getAxis().setTitlePositionedAtMax(true);
                }
            }
            // Column axes follow the row logic with columnAxes and column2Axes containers and the
            // column range attributes.
            nl = rootElem.getElementsByTagName("ColumnAxis");
            if (lattice.getAttribute("columnDataRange").equalsIgnoreCase("union") ||
                lattice.getAttribute("column2DataRange").equalsIgnoreCase("union"))
                columnUnion = true;
            boolean columnUnionAll = false;
            if (lattice.getAttribute("columnDataRange").equalsIgnoreCase("unionall") ||
                lattice.getAttribute("column2DataRange").equalsIgnoreCase("unionall"))
                columnUnionAll = true;

            if (nl.getLength() == 0) {

            }

            // The index i counts all ColumnAxis elements in document order and is used as the
            // column index.
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                String parentName = n.getParentNode().getNodeName();
                trellis = (TrellisComponent) getObjectFromElement(
                    (Element)n.getParentNode().getParentNode());
                ExternalAxis ea = (ExternalAxis) getObjectFromElement((Element)n);
                if (parentName.equalsIgnoreCase("columnAxes") && trellis.getColumnAxis(i, true) == null) {
                    trellis.addColumnAxis(i, ea, true);
                    ea.setPrimary(true);
                    ea.getAxis().setType(-1);
                    LayoutOverlayParser.initAxis(this, ea.getAxis());
                    ea.getAxis().getAxisStyle().setAxisLineOn(false);
                    ea.getAxis().setTitlePositionedAtMax(true);

                }
                if (parentName.equalsIgnoreCase("column2Axes") && trellis.getColumnAxis(i, false) == null) {
                    trellis.addColumnAxis(i, ea, false);
                    ea.setPrimary(false);
                    ea.getAxis().setType(-1);
                    LayoutOverlayParser.initAxis(this, ea.getAxis());
                    ea.getAxis().getAxisStyle().setAxisLineOn(false);
                    ea.getAxis().setTitlePositionedAtMax(true);
                }
            }

            // Cleans each overlay: hidden children are pruned, empty cells become blank, removed
            // overlays are dropped, and computed series plots on a discrete axis are removed and
            // recorded.
            nl = rootElem.getElementsByTagName("LayoutOverlay");
            ArrayList hiddenPlots = new ArrayList();
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                OverlayComponent oc =
                        (OverlayComponent) getObjectFromElement((Element)n);
                if (!gdd.isSPM()) {
                    // Collects the _id of each plot child with no live plot component and removes
                    // those children from the DOM.
                    checkHiddenPlots(oc, removedOverlay, hiddenPlots);
                    // A cell left with no plots and not yet blank is made blank, and the rest of
                    // the cleanup is skipped for it.
                    if (checkDataset && oc.getPlotCount() == 0 && !oc.isBlankCell()) {
                        oc.makeBlankCell();
                        continue;
                    }
                }
                boolean removed = false;
                // j advances only when nothing is removed, because removal shifts the next plot
                // into slot j.
                for (int j = 0; j < oc.getPlotCount(); ) {
                    if (removedOverlay.contains(oc.getPlot(j).getOverlay())) {
                        oc.removePlot(oc.getPlot(j), true, true);
                        removed = true;
                    }
                    else
                        j++;
                }

                // Computed series plots are not kept on a discrete X or Y axis; each one removed
                // is recorded once by element ID for the warning.
                for (int j=0; j<oc.getPlotCount(); j++) {
                    PlotComponent plot = oc.getPlot(j);
                    if (plot instanceof SeriesComponent && PlotComponent.isComputedPlot(plot)) {
                        if (plot.getOverlay().isDiscreteX() || plot.getOverlay().isDiscreteY()) {
                            oc.removePlot(plot, true, true);
                            removed = true;
                            // Steps back so the loop's j++ revisits the slot now holding the next
                            // plot.
                            j--;
                            if (!hiddenPlots.contains(plot.getElementID()))
                                hiddenPlots.add(plot.getElementID());
                        }
                    }
                }

                oc.setAliasProperties();
                oc.writeDiscreteAxisOptions();

                // A cell emptied by this cleanup is reset; a cell that was already empty is left
                // as it was.
                if (removed && oc.getPlotCount() == 0) {
                    oc.resetContainer();
                }
            }

            if (trellis != null) {
                trellis.disableLayout();
                trellis.uninstallRangeListeners();
                // Sharing is on when the data range is union or unionall for either the primary or
                // the secondary axis.
                trellis.installColumnRangeListeners(true, columnUnion || columnUnionAll, columnUnion || columnUnionAll);
                trellis.installRowRangeListeners(true, rowUnion || rowUnionAll, rowUnion || rowUnionAll);
                trellis.enableLayout();
            }

            boolean dataCorrupted = false;
            // Runs only when plots were hidden: datasets whose check reports an error are removed,
            // then template code is refreshed and the user warned.
            if (checkDataset && hiddenPlots.size() > 0) {
                String nameMsg = "";
                ArrayList dataset = gdd.getAllDatasets();
                for (int i = 0; i < dataset.size(); i++) {
                    String datasetName = (String)dataset.get(i);
                    if (designer.workspace.checkDatasetError(datasetName) != null) {
                            gdd.removeDataset(datasetName);
                            // Clears the designer's current library and dataset when the failing
                            // dataset is that pair, matched as library.dataset without case.
                            if (datasetName.equalsIgnoreCase(designer.libraryName + "." + designer.datasetName)) {
                                designer.libraryName = null;
                                designer.datasetName = null;
                            }
                            dataCorrupted = true;
                    }
                }

                // Regenerates template code after the DOM pruning and dataset removal above.
                designer.updateTemplateCode();
                // Batch mode skips the dialog but keeps the pruning and dataset changes.
                if (!designer.batchMode) {
                    StringBuffer sb = new StringBuffer();
                    // Builds a newline-led, quoted, comma-separated list; for IDs a and b the text
                    // is a newline, spaces, then "a", "b".
                    sb.append("\n     \"" + hiddenPlots.get(0).toString() + "\"");
                    for (int i=1;i<hiddenPlots.size(); i++)
                        sb.append(", \"" + hiddenPlots.get(i).toString() + "\"");
                    String msg = Message.format(RB.getStringResource("PlotRemovedduetoImproperData.fmt.txt"),sb);
                    JOptionPane.showMessageDialog(designer, msg, RB.getStringResource( "WarningMSGTITLE.txt" ), JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    /**
     * Set by the first reload in postProcessing so that a graph with no valid plot is reloaded at
     * most once.
     */
    boolean resetAxis = false;

    /**
     * Prunes oc's syntax element: each child with an _id, other than Entry or a legend, that has
     * no plot whose overlay is outside removedOverlay is listed, freed in the name generator, and
     * removed.
     */
    private void checkHiddenPlots(OverlayComponent oc, ArrayList removedOverlay, ArrayList list) {
        Element elem = oc.getSyntaxElement();
        NodeList nl = elem.getChildNodes();
        ArrayList removedNodes = new ArrayList();
        // Nodes are collected first and removed after the loop, because getChildNodes is a live
        // NodeList and removing during iteration would shift later indices.
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            // Only children with an _id count, and Entry, DiscreteLegend and ContinuousLegend are
            // never treated as plots.
            if (n instanceof Element && !n.getNodeName().equalsIgnoreCase("Entry") &&
                ((Element)n).hasAttribute("_id") &&
                (!n.getNodeName().equalsIgnoreCase("DiscreteLegend") &&
                 !n.getNodeName().equalsIgnoreCase("ContinuousLegend")))
            {
                String id = ((Element)n).getAttribute("_id");

                boolean found = false;
                for (int p=0; p<oc.getPlotCount(); p++) {
                    PlotComponent plot = oc.getPlot(p);
                    if (!removedOverlay.contains(plot.getOverlay()) &&
                        plot.getElementID().equals(id)) {
                        found = true;
                        break;
                    }
                }
                // The freed name goes back to the name generator so that the ID can be reused.
                if (!found) {
                    list.add(id);
                    removedNodes.add(n);
                    gdd.getNameGenerator().delete(id);
                }
            }
        }

        // Removal happens only here, after the scan has finished.
        for (int i=0; i<removedNodes.size(); i++)
            elem.removeChild((Node)removedNodes.get(i));
    }

    /**
     * When prototype is true this skips the override and returns the stored object itself, so no
     * new stamp or clone is made.
     */
    public Object getObjectFromElement(Element elemID, boolean prototype) {
        if (prototype)
            return super.getObjectFromElement(elemID);
        else
            return getObjectFromElement(elemID);
    }

    /**
     * Adds lookup side effects: the first lookup of a scatter plot matrix marks it created; later
     * lookups and each LayoutPrototype lookup build new stamp components; children of a prototype
     * are cloned into the latest stamp.
     */
    public Object getObjectFromElement(Element elemID) {
        Object obj = super.getObjectFromElement(elemID);

        // The first lookup only marks the matrix as created and returns it; each later lookup
        // builds a new ScatterComponent inside a new prototype OverlayComponent and returns that
        // component.
        if (obj instanceof ScatterPlotMatrixComponent) { //scatter plot matrix
            ScatterPlotMatrixComponent sm =
                    (ScatterPlotMatrixComponent) obj;
            // The scatter plot shares the matrix's syntax element and takes its _id as name only
            // when that ID is not empty.
            if (sm.isCreated()) {
                ScatterComponent sc = new ScatterComponent(this);
                sm.addScatterPlot(sc);
                sc.addAttrListener(designer);
                sc.addAttrListener(sm);
                sc.setSelectable(false);
                sc.setSyntaxElement(sm.getSyntaxElement());
                String str = sm.getSyntaxElement().getAttribute("_id");
                if (str.length() > 0)
                    sc.setElementName(str);
                sc.getOverlay().setStmt("scatterplotmatrix");
                OverlayComponent oc = new OverlayComponent(this, true);
                oc.protoType = true;
                oc.setSyntaxElement(sm.getSyntaxElement());
                oc.addCellListener(designer);
                oc.addAttrListener(sm);
                oc.addAttrListener(designer);
                oc.addPlot(sc);
                obj = oc;
            }
            else
                sm.setCreated(true);
        }
        else if (elemID.getNodeName().equals("LayoutPrototype")) {
            // Each lookup makes a new prototype stamp sharing the stored prototype's syntax
            // element and swing-buffer setting, with the panel two levels up as attribute
            // listener.
            OverlayComponent oc = (OverlayComponent)obj;
            // The stored component stays registered; the stamp is what the caller receives.
            OverlayComponent noc = new OverlayComponent(this, true, oc.isSWBuffered());
            noc.protoType = true;
            noc.setSyntaxElement(oc.getSyntaxElement());
            noc.addCellListener(designer);
            PanelComponent pc = (PanelComponent)super.getObjectFromElement((Element)elemID.getParentNode());
            noc.addAttrListener(pc);
            noc.setBorder(null);
            // lastStamp lets the child-element lookups below add cloned plots to the most recently
            // made stamp, so the prototype must be looked up before its children.
            oc.lastStamp = noc;
            obj = noc;
            // The panel keeps only the first stored prototype as its hidden component.
            if (pc.hiddenOC == null) {
                pc.hiddenOC = oc;
            }

            // parse wall info
            Wall w = noc.getComposite().getWall();
            // Wall display: empty uses the style's WallFill frameBorder; STANDARD or ALL show fill
            // and edge, NONE shows neither; anything else is read as an option list.
            String str = elemID.getAttribute("wallDisplay");
            // A missing style attribute or true gives both edge and fill; any other value keeps
            // fill and drops the edge.
            if (str.length() == 0) {
                str = style.getStyleAttribute("WallFill", "frameBorder");
                if (str == null || str.equalsIgnoreCase("true")) {
                    w.setEdgeOn(true);
                    w.setFillOn(true);
                }
                else {
                    w.setEdgeOn(false);
                    w.setFillOn(true);
                }
            }
            else if (str.equalsIgnoreCase("STANDARD")) {
                // STANDARD and ALL set the same state.
                w.setFillOn(true);
                w.setEdgeOn(true);
            }
            else if (str.equalsIgnoreCase("NONE")) {
                // NONE turns off both fill and edge.
                w.setFillOn(false);
                w.setEdgeOn(false);
            }
            else if (str.equalsIgnoreCase("ALL")) {
                w.setFillOn(true);
                w.setEdgeOn(true);
            }
            else {
                // The list starts with both off and turns on edge for outline and fill for fill,
                // so a list of only fill gives fill with no edge.
                w.setFillOn(false);
                w.setEdgeOn(false);
                // An unknown option turns both on, reports WALLDISPLAY with that option, and stops
                // reading the remaining options.
                String[] opts = parseList2String(str);
                for (int i=0; i<opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline"))
                        w.setEdgeOn(true);
                    else if (opts[i].equalsIgnoreCase("fill"))
                        w.setFillOn(true);
                    else {
                        // Restores both parts before reporting, so the wall shows fully whatever
                        // options came before.
                        w.setFillOn(true);
                        w.setEdgeOn(true);
                        printOptionError("WALLDISPLAY", opts[i]);
                        break;
                    }
                }
            }

            // parse wall color
            LayoutOverlayParser.parseWallColor(this, elemID,
                noc.getComposite().getWall().getFillStyle());
        }
        else {
            // A plot element inside a LayoutPrototype resolves to a clone of the matching
            // prototype plot, matched by overlay identity, and the clone's overlay is returned.
            Node parent = elemID.getParentNode();
            // The parent lookup goes to super so that no new stamp is made while resolving a
            // child.
            if (parent.getNodeName().equals("LayoutPrototype")) {
                OverlayComponent oc = (OverlayComponent)super.getObjectFromElement((Element)parent);
                for (int i=0; i<oc.getPlotCount(); i++) {
                    if (oc.getPlot(i).getOverlay() == obj) {
                        // The clone listens to the designer and to the panel two levels up.
                        PlotComponent np = oc.getPlot(i).clonePlot(false);
                        np.addAttrListener(designer);
                        PanelComponent pc = (PanelComponent) super.getObjectFromElement(
                            (Element)parent.getParentNode());
                        np.addAttrListener(pc);
                        // With no stamp made yet, the clone is returned without being added to any
                        // stamp.
                        if (oc.lastStamp != null)
                            oc.lastStamp.addPlot(np);
                        // Only the first plot with a matching overlay is cloned, because the loop
                        // breaks after it.
                        obj = np.getOverlay();
                        break;
                    }
                }
            }
        }

        return obj;
    }

    /**
     * Parallel to lineStyles: index i here pairs with index i there, so both arrays must keep the
     * same length and order.
     */
    public static String[] linePatterns = {
        "SOLID", "SHORTDASH", "MEDIUMDASH",
        "LONGDASH", "MEDIUMDASHSHORTDASH", "DASHDASHDOT",
        "DASHDOTDOT", "DASH", "LONGDASHSHORTDASH",
        "DOT", "THINDOT", "SHORTDASHDOT",
        "MEDIUMDASHDOTDOT"
    };

    /**
     * Numeric style codes paired by index with linePatterns.
     */
    static int[] lineStyles = {
        1, 2, 4,
        5, 8,
        14, 15,
        20, 26,
        34, 35, 41,
        42
    };

    /**
     * Looks the pattern up without case and returns the code at the same index; DASH is at index 7
     * and gives 20.
     */
    public static int toLineStyle(String pattern) {
        for (int i = 0; i < linePatterns.length; i++)
            if (pattern.equalsIgnoreCase(linePatterns[i]))
                return lineStyles[i];
        // Unknown or unlisted patterns fall back to code 1, the SOLID entry.
        return 1;
    }

    /**
     * Reverse lookup: 34 is at index 9 and gives DOT; any code not in the table gives SOLID.
     */
    public static String toLinePattern(int style) {
        for (int i = 0; i < lineStyles.length; i++)
            if (style == lineStyles[i])
                return linePatterns[i];
        return "SOLID";
    }

    public static String toSASColor(Color color) {
        // drop the opaque alpha byte so only the RGB part is formatted
        int rgb = color.getRGB() - -16777216;
        // Opaque red has getRGB -65536; minus -16777216 gives 16711680, hex ff0000, so the result
        // is CXFF0000.
        String hC = Integer.toHexString(rgb);
        // Pads to six hex digits: opaque blue gives ff, which becomes 0000ff and then CX0000FF.
        for(int i = hC.length(); i < 6; i++)
            hC = "0" + hC;
        return ("CX" + hC).toUpperCase();
    }

    /**
     * Hands the whole lookup, including its handling of unknown strings, to the shared SASColors
     * instance.
     */
    public static Color hex2Color(String hexColor) {
        SASColors sc = SASColors.getInstance();
        return sc.getColor(hexColor);
    }

    /**
     * Does nothing when elem is null or has no element with the bundle tag anywhere below it;
     * otherwise the attribute is removed from the bundle element that getOptionAttrsElement
     * returns.
     */
    public void removeBundleAttribute(Element elem, String bundle, String attr) {
        // getElementsByTagName looks at all descendants, not only direct children.
        if ((elem == null) || (elem.getElementsByTagName(bundle).getLength() == 0))
            return;
        Element e = getOptionAttrsElement(elem, bundle);
        e.removeAttribute(attr);
    }

    /**
     * Creates the bundle element when none exists anywhere below elem, appending it as a direct
     * child, then sets the attribute on it.
     */
    public void setBundleAttribute(Element elem, String bundle, String attr, String value) {
        if (elem == null)
            return;
        Element e;
        // The new bundle element comes from the definition document's DOM, so it belongs to the
        // same document as elem.
        if (elem.getElementsByTagName(bundle).getLength() == 0) {
            e = gdd.getDOM().createElement(bundle);
            elem.appendChild(e);
        }
        else
            e = getOptionAttrsElement(elem, bundle);
        e.setAttribute(attr, value);
    }

    /**
     * Removes only the Legend keys from the reference table, leaving every other reference in
     * place.
     */
    public void removeAllGraphReference() {
        if (graphNamesRefs == null)
            return;
        ArrayList keys = new ArrayList();
        // Keys are gathered first and removed afterwards, since changing a HashMap while iterating
        // its key set would make the iterator throw ConcurrentModificationException.
        Iterator e = graphNamesRefs.keySet().iterator();
        while (e.hasNext()) {
            Object key = e.next();
            if (key instanceof Legend)
                keys.add(key);
        }
        // Each collected legend key is removed here, after iteration has finished.
        for (int i=0; i<keys.size(); i++) {
            graphNamesRefs.remove(keys.get(i));//remove all legends
        }
    }

    /**
     * Every OContour among the graph elements updates its display before the inherited
     * cross-reference resolution runs.
     */
    protected void resolveCrossRefs() {
        Iterator e = getAllSGElements();
        while (e.hasNext()) {
            Object obj = e.next();
            if (obj instanceof OContour)
                ((OContour)obj).updateDisplay();
        }
        super.resolveCrossRefs();
    }

    public boolean isEmptyGraph(Element elem) {
        return false;
    }

    /**
     * Overlays removed by name; postProcessing, hasValidPlot and checkHiddenPlots skip or drop
     * plots whose overlay is listed here, and the first reload in postProcessing clears it.
     */
    private ArrayList removedOverlay = new ArrayList();

    /**
     * Besides the inherited removal, records the overlay so that later post-processing removes its
     * plot component.
     */
    public void removeNamedGraph(Overlay chart) {
        super.removeNamedGraph(chart);
        removedOverlay.add(chart);
    }

    /**
     * Renames the entry by removing oldName and storing the overlay under newName; if oldName was
     * absent this only adds the new entry.
     */
    public void remapNamedGraph(String newName, String oldName, Overlay overlay) {
        graphNamesTable.remove(oldName);
        graphNamesTable.put(newName, overlay);
    }

    /**
     * Scans all DOM elements for the first one whose stored object is comp, compared by identity,
     * and removes only that mapping.
     */
    public void removeObjectFromElement(Object comp) {
        Iterator iter = getAllDomElements();
        while(iter.hasNext()) {
            Element elem = (Element)iter.next();
            // super lookup is used so the scan does not create stamps or clones as a side effect.
            if (super.getObjectFromElement(elem) == comp) {
                removeObjectFromElement(elem);
                break;
            }
        }
    }

    /**
     * Null-checked because the reference table may not exist yet.
     */
    public void removeGraphReference(Object obj) {
        if (graphNamesRefs != null)
            graphNamesRefs.remove(obj);
    }

    /**
     * Counts Legend keys that pass isValidDiscreteLegend and divides the maximum total legend
     * area, scaled by the graph size, among them.
     */
    double getThreshold() {
        int cnt = 0;
        Iterator e = graphNamesRefs.keySet().iterator();
        while (e.hasNext()) {
            Object key = e.next();
            if (key instanceof Legend) {
                Legend legend = (Legend)key;
                if (isValidDiscreteLegend(legend))
                    cnt++;
            }
        }
        // Double arithmetic: with the constructors' Double.MAX_VALUE, any area above one makes the
        // product infinite, and a zero count divides without throwing.
        return maxTotalLegendArea*size.width*size.height/cnt;
    }

    double getMaxTotalLegendArea() {
        return maxTotalLegendArea;
    }

    /**
     * Builds a nested LayoutOverlay pair in the definition DOM, not attached to the tree, and
     * loads the inner one as a plot with -1 into the designer's current graph.
     */
    public void clearAxisTypes() {
        Element e1 = gdd.getDOM().createElement("LayoutOverlay");
        Element e2 = gdd.getDOM().createElement("LayoutOverlay");
        e1.appendChild(e2);
        LayoutOverlayParser.loadPlot(designer.getCurrentGraph(), e2, -1);
    }

    /**
     * True when oc's syntax element has at least one plot-like child (has an _id, not Entry or a
     * legend) and oc holds at least one plot whose overlay is not in the removedOverlay field.
     */
    public boolean hasValidPlot(OverlayComponent oc, ArrayList removeList) {
        Element elem = oc.getSyntaxElement();
        NodeList nl = elem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element && !n.getNodeName().equalsIgnoreCase("Entry") &&
                ((Element)n).hasAttribute("_id") &&
                (!n.getNodeName().equalsIgnoreCase("DiscreteLegend") &&
                 !n.getNodeName().equalsIgnoreCase("ContinuousLegend")))
            {
                // Returns at the first plot outside the removed list; the child only confirms that
                // a plot element exists.
                for (int p=0; p<oc.getPlotCount(); p++) {
                    PlotComponent plot = oc.getPlot(p);
                    if (!removedOverlay.contains(plot.getOverlay()))
                        return true;
                }
            }
        }
        // Also reached when the element has no plot-like children, even if oc holds plots.
        return false;
    }
}
