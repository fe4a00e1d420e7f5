/*
 * Maps the graph part of a report model to XML and back through nested static classes. Each class
 * pairs a saveElement, which writes one model type and returns false for any other, with a
 * loadElement, which builds that type from the current element. Loading keeps one order
 * throughout: build a fresh model, read attributes with its constructor values as fallbacks, set
 * the parent, run the base loader, then load child tags with the new model as their parent. Save
 * and load walk the same tree, from Graph through its lists and chart area down to charts and
 * their Fill, Line, Text and Marker leaves.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Crumbtrail;
import com.ralnoro.graphics.parser.report.models.DisplayFilter;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.graph.AnnotationAssociation;
import com.ralnoro.graphics.parser.report.models.graph.AnnotationAssociations;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartAreaList;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Columns;
import com.ralnoro.graphics.parser.report.models.graph.FootnoteList;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legends;
import com.ralnoro.graphics.parser.report.models.graph.RoleList;
import com.ralnoro.graphics.parser.report.models.graph.TitleList;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Annotations;

import java.io.IOException;
import com.ralnoro.graphics.parser.report.models.graph.AreaBar;
import com.ralnoro.graphics.parser.report.models.graph.Axes;
import com.ralnoro.graphics.parser.report.models.graph.AxesOlap;
import com.ralnoro.graphics.parser.report.models.graph.Bar;
import com.ralnoro.graphics.parser.report.models.graph.Box;
import com.ralnoro.graphics.parser.report.models.graph.Categorization;
import com.ralnoro.graphics.parser.report.models.graph.Chart;
import com.ralnoro.graphics.parser.report.models.graph.ChartList;
import com.ralnoro.graphics.parser.report.models.graph.Column;
import com.ralnoro.graphics.parser.report.models.graph.Contour;
import com.ralnoro.graphics.parser.report.models.graph.ESRIMap;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.HighLow;
import com.ralnoro.graphics.parser.report.models.graph.KPI;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Map;
import com.ralnoro.graphics.parser.report.models.graph.Node;
import com.ralnoro.graphics.parser.report.models.graph.Pie;
import com.ralnoro.graphics.parser.report.models.graph.Plot;
import com.ralnoro.graphics.parser.report.models.graph.Radar;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.graphics.parser.report.models.graph.Spectrum;
import com.ralnoro.graphics.parser.report.models.graph.Surface;
import com.ralnoro.graphics.parser.report.models.graph.Tile;
import com.ralnoro.graphics.parser.report.models.graph.Values;
import com.ralnoro.graphics.parser.report.models.graph.Wall;
import com.ralnoro.graphics.parser.report.models.graph.Walls;
import com.ralnoro.graphics.parser.report.models.graph.Waterfall;
import java.util.Iterator;
import java.util.List;
import com.ralnoro.graphics.parser.report.models.graph.Detail;
import com.ralnoro.graphics.parser.report.models.graph.Marker;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.Interpolation;
import com.ralnoro.graphics.parser.report.models.graph.InterpolationList;
import com.ralnoro.graphics.parser.report.models.graph.MapBar;
import com.ralnoro.graphics.parser.report.models.graph.Levels;
import com.ralnoro.graphics.parser.report.models.graph.ReferenceCircle;
import com.ralnoro.graphics.parser.report.models.graph.ReferenceCircles;
import com.ralnoro.graphics.parser.report.models.graph.TileFill;
import com.ralnoro.graphics.parser.report.models.graph.TileFills;
import com.ralnoro.graphics.parser.report.models.graph.BorderStyle;
import com.ralnoro.graphics.parser.report.models.graph.BorderStyles;
import com.ralnoro.graphics.parser.report.models.graph.ColorRamp;
import com.ralnoro.graphics.parser.report.models.graph.ColorRamps;
import com.ralnoro.graphics.parser.report.models.graph.Crossing;
import com.ralnoro.graphics.parser.report.models.graph.Crossings;
import com.ralnoro.graphics.parser.report.models.graph.HighLight;
import com.ralnoro.graphics.parser.report.models.graph.HighLights;
import com.ralnoro.graphics.parser.report.models.graph.Layer;
import com.ralnoro.graphics.parser.report.models.graph.Layers;
import com.ralnoro.graphics.parser.report.models.graph.Level;
import com.ralnoro.graphics.parser.report.models.graph.RootPath;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.AxisFittings;
import com.ralnoro.graphics.parser.report.models.graph.AxisReference;
import com.ralnoro.graphics.parser.report.models.graph.AxisReferenceLines;
import com.ralnoro.graphics.parser.report.models.graph.GroupTickValues;
import com.ralnoro.graphics.parser.report.models.graph.TickValues;
import com.ralnoro.graphics.parser.report.models.graph.AxisOlap;
import com.ralnoro.graphics.parser.report.models.graph.EntryLabels;
import com.ralnoro.graphics.parser.report.models.graph.Legend;
import com.ralnoro.graphics.parser.report.models.graph.TextIndex;
import com.ralnoro.graphics.parser.report.models.graph.Value;

// XML serialisation code for the graph element and its nested list and item wrappers.
class XMLGraph extends XMLVisualElement {

    /**
     * Writes and reads the list wrapper for AnnotationAssociation items. Saving emits one
     * AnnotationAssociation child per list entry through XMLAnnotationAssociation and no
     * attributes of the wrapper. Loading builds the wrapper first so that each child can be handed
     * it as parent.
     */
    static class XMLAnnotationAssociations extends XMLViewElement {

        /**
         * Leaves the element name as the base class sets it up; the String form below stores a tag
         * name through setName instead.
         */
        XMLAnnotationAssociations () {
        }

        XMLAnnotationAssociations (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            // Any ReportElement may be offered here. A non-AnnotationAssociations argument returns
            // false and writes nothing, which tells the caller this serialiser did not handle it.
            if (report instanceof AnnotationAssociations) {
                AnnotationAssociations annotationAssociations = (AnnotationAssociations) report;
                // Child tags follow the list's iteration order; with an empty list saveSubelements
                // has no entries to write.
                saveSubelements("AnnotationAssociation", annotationAssociations.getAnnotationAssociations(), XMLAnnotationAssociation.class);
                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            // A new model is built on every call, so nothing from an earlier load is carried into
            // this one.
            AnnotationAssociations annotationAssociations = new AnnotationAssociations();
            // The parent link is set before the base loader runs, so the model is already attached
            // to its owner while super.loadElement processes it.
            annotationAssociations.setParent(parent);
            super.loadElement(annotationAssociations, parent);

            // Loaded items are appended with addAll to the list the getter returns, each one
            // created with this wrapper as its parent.
            annotationAssociations.getAnnotationAssociations().addAll(loadSubelements("AnnotationAssociation", XMLAnnotationAssociation.class, annotationAssociations));

            return annotationAssociations;
        }
    }

    static class XMLAnnotationAssociation extends XMLViewElement {

        XMLAnnotationAssociation () {
        }

        XMLAnnotationAssociation (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof AnnotationAssociation) {
                AnnotationAssociation annotationAssociation = (AnnotationAssociation) report;
                // A freshly constructed AnnotationAssociation supplies the comparison value for
                // chart, so a chart equal to the constructor's value can be left out of the XML.
                AnnotationAssociation defaultAnnotationAssociation = new AnnotationAssociation();

                // Base properties are written before the chart attribute here.
                super.saveElement(annotationAssociation);

                saveAttribute("chart", annotationAssociation.getChart(), defaultAnnotationAssociation.getChart());

                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            AnnotationAssociation annotationAssociation = new AnnotationAssociation();

            // The constructor's chart value is the fallback, so a tag without a chart attribute
            // keeps whatever a new AnnotationAssociation starts with.
            annotationAssociation.setChart(loadAttribute("chart", annotationAssociation.getChart()));

            annotationAssociation.setParent(parent);
            super.loadElement(annotationAssociation, parent);

            return annotationAssociation;
        }
    }

    /**
     * Serialises the ChartAreas wrapper. Although named as a list, the model carries a single
     * ChartArea, written and read with saveSubelement and loadSubelement rather than their plural
     * forms.
     */
    static class XMLChartAreaList extends XMLViewElement {

        XMLChartAreaList () {
        }

        XMLChartAreaList (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof ChartAreaList) {
                ChartAreaList chartAreaList = (ChartAreaList) report;
                // This wrapper runs the base save before its child, so its own base properties
                // appear alongside the ChartArea element.
                super.saveElement(chartAreaList);
                saveSubelement("ChartArea", chartAreaList.getChartArea(), XMLChartArea.class);
                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            ChartAreaList chartAreaList = new ChartAreaList();
            chartAreaList.setParent(parent);
            super.loadElement(chartAreaList, parent);
            // loadSubelement returns a ReportElement, hence the cast to ChartArea; the chart area
            // receives this list as its parent.
            chartAreaList.setChartArea((ChartArea) loadSubelement("ChartArea", XMLChartArea.class, chartAreaList));
            return chartAreaList;
        }
    }

    /**
     * Serialises the Columns wrapper: each entry of getColumnsList becomes a Column tag written
     * and read by XMLColumn.
     */
    static class XMLColumns extends XMLViewElement {

        XMLColumns () {
        }

        XMLColumns (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Columns) {
                Columns columns = (Columns) report;
                // Only the Column children are written; the wrapper saves no attributes or base
                // properties of its own.
                saveSubelements("Column", columns.getColumnsList(), XMLColumn.class);
                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Columns columns = new Columns();
            columns.setParent(parent);
            super.loadElement(columns, parent);
            // Columns are appended in the order loadSubelements returns them, each with this
            // wrapper as parent.
            columns.getColumnsList().addAll(loadSubelements("Column", XMLColumn.class, columns));
            return columns;
        }
    }

    /**
     * Serialises the Legends wrapper: each Legend entry becomes a Legend tag handled by XMLLegend,
     * which writes the legend's layout, border and visibility settings.
     */
    static class XMLLegends extends XMLViewElement {

        XMLLegends () {
        }

        XMLLegends (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Legends) {
                Legends legends = (Legends) report;
                // The wrapper contributes no attributes; all legend data lives in the Legend
                // children.
                saveSubelements("Legend", legends.getLegends(), XMLLegend.class);
                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Legends legends = new Legends();
            legends.setParent(parent);
            super.loadElement(legends, parent);
            // Legends are loaded after the base loader has run on the wrapper, each with the
            // wrapper as parent.
            legends.getLegends().addAll(loadSubelements("Legend", XMLLegend.class, legends));
            return legends;
        }
    }

    /**
     * Builds an unnamed serialiser; the String constructor records a tag name through setName.
     */
    XMLGraph() {
    }

    XMLGraph(String name) {
        setName(name);
    }

    /**
     * Writes a Graph in three stages: its scalar settings as attributes, then the base properties,
     * then ten child elements in a fixed order that loadElement requests in the same sequence.
     */
    @Override
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof Graph) {
            Graph graph = (Graph) report;
            // A new Graph holds the constructor values each attribute is compared against, so
            // settings left at their defaults need not appear.
            Graph defaultGraph = new Graph();
            saveAttribute("showChartTips", graph.isChartTipsDisplayed(), defaultGraph.isChartTipsDisplayed());
            // The default passed here is the negation of the current value, so the two never match
            // and view2D is written for every graph, whether it is true or false.
            saveAttribute("view2D", graph.isView2D(), !graph.isView2D());
            saveAttribute("g3dRotate", graph.getG3dRotate(), defaultGraph.getG3dRotate());
            saveAttribute("g3dTilt", graph.getG3dTilt(), defaultGraph.getG3dTilt());
            saveAttribute("rotationX", graph.getRotationX(), defaultGraph.getRotationX());
            saveAttribute("rotationY", graph.getRotationY(), defaultGraph.getRotationY());
            saveAttribute("rotationZ", graph.getRotationZ(), defaultGraph.getRotationZ());
            saveAttribute("altImage", graph.getAltImage(), defaultGraph.getAltImage());
            saveAttribute("valueStyles", graph.getValueStyles(), defaultGraph.getValueStyles());
            saveAttribute("chartMovingEnabled", graph.isChartMovingEnabled(), defaultGraph.isChartMovingEnabled());
            saveAttribute("chartRotationEnabled", graph.isChartRotationEnabled(), defaultGraph.isChartRotationEnabled());
            saveAttribute("chartScalingEnabled", graph.isChartScalingEnabled(), defaultGraph.isChartScalingEnabled());
            saveAttribute("showChartTips", graph.isShowChartTips(), defaultGraph.isShowChartTips());
            saveAttribute("dataSelectionEnabled", graph.isDataSelectionEnabled(), defaultGraph.isDataSelectionEnabled());
            saveAttribute("showDataSelectionHighlight", graph.isShowDataSelectionHighlight(), defaultGraph.isShowDataSelectionHighlight());
            saveAttribute("showDataSelectionHandles", graph.isShowDataSelectionHandles(), defaultGraph.isShowDataSelectionHandles());
            saveAttribute("dataSelectionHierarchy", graph.getDataSelectionHierarchy(), defaultGraph.getDataSelectionHierarchy());
            saveAttribute("dataZoomingEnabled", graph.isDataZoomingEnabled(), defaultGraph.isDataZoomingEnabled());
            saveAttribute("drillDownEnabled", graph.isDrillDownEnabled(), defaultGraph.isDrillDownEnabled());
            saveAttribute("drillDownMode", graph.isDrillDownMode(), defaultGraph.isDrillDownMode());
            saveAttribute("inputEnabled", graph.isInputEnabled(), defaultGraph.isInputEnabled());
            saveAttribute("useLighting", graph.isUseLighting(), defaultGraph.isUseLighting());
            // The lighting intensity and the three lighting coordinates are separate attributes,
            // each compared with a new Graph's value on its own.
            saveAttribute("lightingIntensity", graph.getLightingIntensity(), defaultGraph.getLightingIntensity());
            saveAttribute("lightingX", graph.getLightingX(), defaultGraph.getLightingX());
            saveAttribute("lightingY", graph.getLightingY(), defaultGraph.getLightingY());
            // The getter name getlightingZ differs in case from its siblings, but the XML
            // attribute is lightingZ, matching the name the loader reads.
            saveAttribute("lightingZ", graph.getlightingZ(), defaultGraph.getlightingZ());
            saveAttribute("generateMouseClickEvents", graph.isGenerateMouseClickEvents(), defaultGraph.isGenerateMouseClickEvents());
            saveAttribute("generateMouseMoveEvents", graph.isGenerateMouseMoveEvents(), defaultGraph.isGenerateMouseMoveEvents());
            saveAttribute("popupMenuEnabled", graph.isPopupMenuEnabled(), defaultGraph.isPopupMenuEnabled());
            saveAttribute("popupMenuMode", graph.getPopupMenuMode(), defaultGraph.getPopupMenuMode());
            saveAttribute("scale", graph.getScale(), defaultGraph.getScale());
            saveAttribute("lightingAmbientIntensity", graph.getLightingAmbientIntensity(), defaultGraph.getLightingAmbientIntensity());
            saveAttribute("projection", graph.getProjection(), defaultGraph.getProjection());
            saveAttribute("perspectiveDepth", graph.getPerspectiveDepth(), defaultGraph.getPerspectiveDepth());
            // Same negated-default pattern as view2D: usePlotContrast is recorded on every saved
            // graph.
            saveAttribute("usePlotContrast", graph.isUsePlotContrast(), !graph.isUsePlotContrast());

            // Base properties are saved only after every Graph attribute and before any child
            // element.
            super.saveElement(graph);

            // Children go out in this order: Crumbtrail, DisplayFilter, Titles, Footnotes,
            // ChartDataList, ChartAreas, Legends, Annotations, AnnotationAssociations, Columns;
            // loadElement requests the same tags in the same order.
            saveSubelement("Crumbtrail", graph.getCrumbtrail(), XMLCrumbtrail.class);
            saveSubelement("DisplayFilter", graph.getDisplayFilter(), XMLDisplayFilter.class);
            // The Titles and Footnotes tags hold TitleList and FootnoteList models, so tag names
            // and class names differ; renaming a tag means changing both this method and
            // loadElement.
            saveSubelement("Titles", graph.getTitleList(), XMLTitleList.class);
            saveSubelement("Footnotes", graph.getFootnoteList(), XMLFootnoteList.class);
            saveSubelement("ChartDataList", graph.getChartDataList(), XMLChartDataList.class);
            // The ChartAreas tag carries a ChartAreaList, which holds the one ChartArea where
            // charts, axes and walls are stored.
            saveSubelement("ChartAreas", graph.getChartAreaList(), XMLChartAreaList.class);
            saveSubelement("Legends", graph.getLegends(), XMLLegends.class);
            saveSubelement("Annotations", graph.getAnnotations(), XMLAnnotate.class);
            saveSubelement("AnnotationAssociations", graph.getAnnotationAssociations(), XMLAnnotationAssociations.class);
            // Columns is the last child written; a graph with no columns still reaches the return
            // below.
            saveSubelement("Columns", graph.getColumns(), XMLColumns.class);

            return true;
        }
        return false;
    }

    @Override
    ReportElement loadElement(ReportElement parent) throws IOException {
        // Starts from a new Graph so each loadAttribute call below can fall back on the
        // constructor's value when its attribute is absent.
        Graph graph = new Graph();
        graph.setChartTipsDisplayed(loadAttribute("showChartTips", graph.isChartTipsDisplayed()));
        // view2D is present in every graph this class writes, because saveElement compares it with
        // its own negation.
        graph.setView2D(loadAttribute("view2D", graph.isView2D()));
        graph.setG3dRotate(loadAttribute("g3dRotate", graph.getG3dRotate()));
        graph.setG3dTilt(loadAttribute("g3dTilt", graph.getG3dTilt()));
        graph.setRotationX(loadAttribute("rotationX", graph.getRotationX()));
        graph.setRotationY(loadAttribute("rotationY", graph.getRotationY()));
        graph.setRotationZ(loadAttribute("rotationZ", graph.getRotationZ()));
        graph.setAltImage(loadAttribute("altImage", graph.getAltImage()));
        graph.setValueStyles(loadAttribute("valueStyles", graph.getValueStyles()));
        graph.setChartMovingEnabled(loadAttribute("chartMovingEnabled", graph.isChartMovingEnabled()));
        graph.setChartRotationEnabled(loadAttribute("chartRotationEnabled", graph.isChartRotationEnabled()));
        graph.setChartScalingEnabled(loadAttribute("chartScalingEnabled", graph.isChartScalingEnabled()));
        graph.setShowChartTips(loadAttribute("showChartTips", graph.isShowChartTips()));
        graph.setDataSelectionEnabled(loadAttribute("dataSelectionEnabled", graph.isDataSelectionEnabled()));
        graph.setShowDataSelectionHighlight(loadAttribute("showDataSelectionHighlight", graph.isShowDataSelectionHighlight()));
        graph.setShowDataSelectionHandles(loadAttribute("showDataSelectionHandles", graph.isShowDataSelectionHandles()));
        graph.setDataSelectionHierarchy(loadAttribute("dataSelectionHierarchy", graph.getDataSelectionHierarchy()));
        graph.setDataZoomingEnabled(loadAttribute("dataZoomingEnabled", graph.isDataZoomingEnabled()));
        graph.setDrillDownEnabled(loadAttribute("drillDownEnabled", graph.isDrillDownEnabled()));
        graph.setDrillDownMode(loadAttribute("drillDownMode", graph.isDrillDownMode()));
        graph.setInputEnabled(loadAttribute("inputEnabled", graph.isInputEnabled()));
        graph.setUseLighting(loadAttribute("useLighting", graph.isUseLighting()));
        graph.setLightingIntensity(loadAttribute("lightingIntensity", graph.getLightingIntensity()));
        graph.setLightingX(loadAttribute("lightingX", graph.getLightingX()));
        graph.setLightingY(loadAttribute("lightingY", graph.getLightingY()));
        // The attribute name lightingZ is read into setLightingZ, while the getter used for the
        // fallback is getlightingZ; both refer to the same property.
        graph.setLightingZ(loadAttribute("lightingZ", graph.getlightingZ()));
        graph.setGenerateMouseClickEvents(loadAttribute("generateMouseClickEvents", graph.isGenerateMouseClickEvents()));
        graph.setGenerateMouseMoveEvents(loadAttribute("generateMouseMoveEvents", graph.isGenerateMouseMoveEvents()));
        graph.setPopupMenuEnabled(loadAttribute("popupMenuEnabled", graph.isPopupMenuEnabled()));
        graph.setPopupMenuMode(loadAttribute("popupMenuMode", graph.getPopupMenuMode()));
        graph.setScale(loadAttribute("scale", graph.getScale()));
        graph.setLightingAmbientIntensity(loadAttribute("lightingAmbientIntensity", graph.getLightingAmbientIntensity()));
        graph.setProjection(loadAttribute("projection", graph.getProjection()));
        graph.setPerspectiveDepth(loadAttribute("perspectiveDepth", graph.getPerspectiveDepth()));
        graph.setUsePlotContrast(loadAttribute("usePlotContrast", graph.isUsePlotContrast()));

        // Every attribute is read before the parent is set and the base loader runs; only then are
        // child elements loaded with the graph as their parent.
        graph.setParent(parent);
        super.loadElement(graph, parent);

        // Each cast names the model the matching serialiser builds: XMLCrumbtrail yields a
        // Crumbtrail, XMLTitleList a TitleList, and so on down to XMLColumns and Columns.
        graph.setCrumbtrail((Crumbtrail) loadSubelement("Crumbtrail", XMLCrumbtrail.class, graph));
        graph.setDisplayFilter((DisplayFilter) loadSubelement("DisplayFilter", XMLDisplayFilter.class, graph));
        graph.setTitleList((TitleList) loadSubelement("Titles", XMLTitleList.class, graph));
        graph.setFootnoteList((FootnoteList) loadSubelement("Footnotes", XMLFootnoteList.class, graph));
        // ChartData entries are loaded before the chart areas, keeping the same order as the save
        // side.
        graph.setChartDataList((ChartDataList) loadSubelement("ChartDataList", XMLChartDataList.class, graph));
        // The ChartAreaList loaded here owns the chart area, whose Charts, Axes and AxesOlap tags
        // are then read by XMLChartArea.
        graph.setChartAreaList((ChartAreaList) loadSubelement("ChartAreas", XMLChartAreaList.class, graph));
        graph.setLegends((Legends) loadSubelement("Legends", XMLLegends.class, graph));
        graph.setAnnotations((Annotations) loadSubelement("Annotations", XMLAnnotate.class, graph));
        graph.setAnnotationAssociations((AnnotationAssociations) loadSubelement("AnnotationAssociations", XMLAnnotationAssociations.class, graph));
        graph.setColumns((Columns) loadSubelement("Columns", XMLColumns.class, graph));

        return graph;
    }

    /**
     * Serialises one ChartData entry. It extends XMLDataViewElement rather than XMLViewElement, so
     * its base save and load go through that class instead of the view base the other classes here
     * use.
     */
    static class XMLChartData extends XMLDataViewElement {

        XMLChartData () {
        }

        XMLChartData (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof ChartData) {
                ChartData chartData = (ChartData) report;
                ChartData defaultChartData = new ChartData();
                // collation is written before the base properties, while most classes here call
                // super.saveElement first; the attribute is still compared with a new ChartData's
                // value.
                saveAttribute("collation", chartData.getCollation(), defaultChartData.getCollation());
                super.saveElement(chartData);
                // Roles go in a Roles tag holding a RoleList; each Role inside may carry a
                // Categorization with its own MidpointValues.
                saveSubelement("Roles", chartData.getRoleList(), XMLRoleList.class);

                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            ChartData chartData = new ChartData();

            // The collation attribute falls back to the constructor's value when the tag lacks it.
            chartData.setCollation(loadAttribute("collation", chartData.getCollation()));

            chartData.setParent(parent);
            super.loadElement(chartData, parent);

            // Copies name into ID and data name into data ID after super.loadElement, so the
            // copies reflect what the base loader filled in. For a ChartData whose loaded name is
            // cd1, its ID is set to cd1 as well; moving these lines above the base call would copy
            // the values from before loading.
            chartData.setID(chartData.getName());
            chartData.setDataID(chartData.getDataName());

            // Roles load last, with this ChartData as the parent of the RoleList.
            chartData.setRoleList((RoleList) loadSubelement("Roles", XMLRoleList.class, chartData));

            return chartData;
        }
    }

    /**
     * Serialises the ChartDataList: one ChartData tag per entry of getChartDataElementList, each
     * handled by XMLChartData.
     */
    static class XMLChartDataList extends XMLViewElement {

        XMLChartDataList () {
        }

        XMLChartDataList (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof ChartDataList) {
                ChartDataList chartDataList = (ChartDataList) report;
                // Only the ChartData children are written; the list itself contributes no
                // attributes or base properties on save.
                saveSubelements("ChartData", chartDataList.getChartDataElementList(), XMLChartData.class);
                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            ChartDataList chartDataList = new ChartDataList();
            chartDataList.setParent(parent);
            super.loadElement(chartDataList, parent);
            // Loaded entries are appended after the base loader has processed the list element.
            chartDataList.getChartDataElementList().addAll(loadSubelements("ChartData", XMLChartData.class, chartDataList));
            return chartDataList;
        }
    }

    /**
     * Footnotes are Text models written as Footnote tags through XMLText, so each keeps its style
     * attributes and its string as element content.
     */
    static class XMLFootnoteList extends XMLViewElement {

        XMLFootnoteList () {
        }

        XMLFootnoteList (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof FootnoteList) {
                FootnoteList footnoteList = (FootnoteList) report;
                saveSubelements("Footnote", footnoteList.getFootnoteElementList(), XMLText.class);
                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            FootnoteList footnoteList = new FootnoteList();
            footnoteList.setParent(parent);
            super.loadElement(footnoteList, parent);
            // XMLText reads a blank footnote body as no string, leaving that footnote with its
            // constructor text.
            footnoteList.getFootnoteElementList().addAll(loadSubelements("Footnote", XMLText.class, footnoteList));
            return footnoteList;
        }
    }

    /**
     * Serialises a RoleList: each Role becomes a Role tag written by XMLRole, which records the
     * variable, type, format and other settings.
     */
    static class XMLRoleList extends XMLViewElement {

        XMLRoleList () {
        }

        XMLRoleList (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof RoleList) {
                RoleList roleList = (RoleList) report;
                // Role entries are written in list order with no attributes on the RoleList
                // itself.
                saveSubelements("Role", roleList.getRoles(), XMLRole.class);
                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            RoleList roleList = new RoleList();
            roleList.setParent(parent);
            super.loadElement(roleList, parent);
            // Roles are appended with this list as their parent.
            roleList.getRoles().addAll(loadSubelements("Role", XMLRole.class, roleList));
            return roleList;
        }
    }

    /**
     * Each title is a Text written as a Title tag through XMLText; XMLFootnoteList follows the
     * same shape with Footnote tags.
     */
    static class XMLTitleList extends XMLViewElement {

        XMLTitleList () {
        }

        XMLTitleList (String name) {
            setName(name);
        }

        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof TitleList) {
                TitleList titleList = (TitleList) report;
                saveSubelements("Title", titleList.getTitleElementList(), XMLText.class);
                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            TitleList titleList = new TitleList();
            titleList.setParent(parent);
            super.loadElement(titleList, parent);
            // Titles are appended in the order loadSubelements returns them.
            titleList.getTitleElementList().addAll(loadSubelements("Title", XMLText.class, titleList));
            return titleList;
        }
    }



  /**
   * XML serialization for the axis list element.
   *
   * Fields serialized:
   *
   * <ul>
   * <li>axis objects presented as Axis tags.</li>
   * </ul>
   *
   */
  static class XMLAxes extends XMLViewElement {
    /** The constructor */
    XMLAxes() {
    }

    /**
     * The constructor with conveinent parameter.
     *
     * @param name
     *           a report element name
     */
    XMLAxes(String name) {
      setName(name);
    }

    /**
     * Saves properties of the report model element to xml
     *
     * @see XMLElement#saveElement(ReportElement)
     */
    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Axes) {
        Axes xml = (Axes) element;
        // Each Axis in the list becomes an Axis tag written by XMLAxis, which carries most of the
        // axis settings and its child lines and texts; the Axes wrapper writes no attributes
        // itself.
        saveSubelements("Axis", xml.getAxes(), XMLAxis.class);
        return true;
      }
      return false;
    }

    /**
     * Loads properties of the report model element from xml
     *
     * @see XMLElement#loadElement(ReportElement)
     */
    ReportElement loadElement(ReportElement parent) throws IOException {
      Axes xml = new Axes();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Axis children are read through XMLAxis with this Axes as their parent and appended to the
      // list the getter returns.
      xml.getAxes().addAll(loadSubelements("Axis", XMLAxis.class, xml));
      return xml;
    }
  }

  /**
   * XML serialization for the olap axis list element.
   *
   * Fields serialized:
   *
   * <ul>
   * <li>olap axis objects presented as AxisOlap tags.</li>
   * </ul>
   *
   */
  static class XMLAxesOlap extends XMLViewElement {
    /** The constructor */
    XMLAxesOlap() {
    }

    /**
     * The constructor with convenience parameter.
     *
     * @param name
     *           a report element name.
     */
    XMLAxesOlap(String name) {
      setName(name);
    }

    /**
     * Saves properties of the report model element to xml
     *
     * @see XMLElement#saveElement(ReportElement)
     */
    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof AxesOlap) {
        AxesOlap xml = (AxesOlap) element;
        // Each AxisOlap entry becomes an AxisOlap tag; XMLAxisOlap writes its role and colour
        // attributes and has no children.
        saveSubelements("AxisOlap", xml.getAxisOlapList(), XMLAxisOlap.class);
        return true;
      }
      return false;
    }

    /**
     * Loads properties of the report model element from xml
     *
     * @see XMLElement#loadElement(ReportElement)
     */
    ReportElement loadElement(ReportElement parent) throws IOException {
      AxesOlap xml = new AxesOlap();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // OLAP axes load with this AxesOlap as parent, after the base loader runs on the wrapper.
      xml.getAxisOlapList().addAll(loadSubelements("AxisOlap", XMLAxisOlap.class, xml));
      return xml;
    }
  }

  /**
   * XML serialization for the Values element.
   *
   * Fields serialized:
   *
   * <ul>
   * <li>value objects presented as a list of Value tags.</li>
   * </ul>
   *
   */
  static class XMLValues extends XMLViewElement {
    XMLValues() {
    }

    /**
     * The constructor with the conveniant parameter.
     *
     * @param name
     *           a Value list type
     */
    XMLValues(String name) {
      setName(name);
    }

    /**
     * Unlike Axes and AxesOlap, this list wrapper writes its base properties before the Value
     * children. XMLExplodeValues and XMLInvisibleValues inherit this method unchanged, so a Values
     * saved through either produces the same markup.
     */
    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Values) {
        Values xml = (Values) element;
        Values defaults = new Values();
        super.saveElement(xml);
        // Each entry becomes a Value tag whose text content carries the value string and whose
        // missing attribute is compared with a new Value.
        saveSubelements("Value", xml.getValues(), XMLValue.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Values xml = new Values();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Value children are read by XMLValue; one whose text content trims to empty keeps its
      // constructor string.
      xml.getValues().addAll(loadSubelements("Value", XMLValue.class, xml));
      return xml;
    }
  }


  /**
   * XML serialization for the Role object.
   *
   * Fields serialized:
   *
   * <ul>
   * <li>{@link Role} fields are attributed to the Role tag.</li>
   * </ul>
   *
   */
  static class XMLRole extends XMLViewElement {
    XMLRole() {
    }

    /**
     * The constructor with the conveniant parameter.
     *
     * @param name
     *           a Role name
     */
    XMLRole(String name) {
      setName(name);
    }

    /**
     * Writes a Role: base properties first, then ten attributes, then its Categorization child.
     */
    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Role) {
        Role xml = (Role) element;
        Role defaults = new Role();
        super.saveElement(xml);
        // The variable attribute holds getVariableID and is fed back through setVariableID, so the
        // XML name and the model property name differ.
        saveAttribute("variable", xml.getVariableID(), defaults.getVariableID());
        // The type attribute maps to getRoleType; Categorization and Interpolation use the same
        // renaming for their type attributes.
        saveAttribute("type", xml.getRoleType(), defaults.getRoleType());
        saveAttribute("sasFormat", xml.getSasFormat(), defaults.getSasFormat());
        saveAttribute("missingEnabled", xml.getMissingEnabled(), defaults.getMissingEnabled());
        saveAttribute("otherEnabled", xml.getOtherEnabled(), defaults.getOtherEnabled());
        // The four other-prefixed attributes are saved independently; none depends on otherEnabled
        // being set in this method.
        saveAttribute("otherLabel", xml.getOtherLabel(), defaults.getOtherLabel());
        saveAttribute("otherType", xml.getOtherType(), defaults.getOtherType());
        saveAttribute("otherValue", xml.getOtherValue(), defaults.getOtherValue());
        saveAttribute("sortOrder", xml.getSortOrder(), defaults.getSortOrder());
        saveAttribute("statistic", xml.getStatistic(), defaults.getStatistic());
        // The Categorization child is written by XMLCategorization, which adds its own
        // MidpointValues list.
        saveSubelement("Categorization", xml.getCategorization(), XMLCategorization.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      // All ten attributes are read from the Role tag before the parent is set, each falling back
      // to a new Role's value.
      Role xml = new Role();
      xml.setVariableID(loadAttribute("variable", xml.getVariableID()));
      xml.setRoleType(loadAttribute("type", xml.getRoleType()));
      xml.setSasFormat(loadAttribute("sasFormat", xml.getSasFormat()));
      xml.setMissingEnabled(loadAttribute("missingEnabled", xml.getMissingEnabled()));
      xml.setOtherEnabled(loadAttribute("otherEnabled", xml.getOtherEnabled()));
      xml.setOtherLabel(loadAttribute("otherLabel", xml.getOtherLabel()));
      xml.setOtherType(loadAttribute("otherType", xml.getOtherType()));
      xml.setOtherValue(loadAttribute("otherValue", xml.getOtherValue()));
      xml.setSortOrder(loadAttribute("sortOrder", xml.getSortOrder()));
      xml.setStatistic(loadAttribute("statistic", xml.getStatistic()));
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Categorization loads after the base loader, with the role as its parent.
      xml.setCategorization((Categorization) loadSubelement("Categorization", XMLCategorization.class, xml));
      return xml;
    }
  }

  /**
   * Serialises a Categorization: six scalar attributes, then a MidpointValues child holding a
   * Values list.
   */
  static class XMLCategorization extends XMLViewElement {
    XMLCategorization() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           an element type
     */
    XMLCategorization(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Categorization) {
        Categorization xml = (Categorization) element;
        Categorization defaults = new Categorization();
        super.saveElement(xml);
        // type maps to getCategorizationType, compared with a new Categorization's value like the
        // other five attributes.
        saveAttribute("type", xml.getCategorizationType(), defaults.getCategorizationType());
        saveAttribute("numberOfLevels", xml.getNumberOfLevels(), defaults.getNumberOfLevels());
        saveAttribute("minimumRange", xml.getMinimumRange(), defaults.getMinimumRange());
        saveAttribute("maximumRange", xml.getMaximumRange(), defaults.getMaximumRange());
        saveAttribute("interval", xml.getInterval(), defaults.getInterval());
        saveAttribute("dateTimeUnit", xml.getDateTimeUnit(), defaults.getDateTimeUnit());
        // MidpointValues is a Values model written by XMLValues, so its entries appear as Value
        // tags inside the MidpointValues element.
        saveSubelement("MidpointValues", xml.getMidpointValues(), XMLValues.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Categorization xml = new Categorization();
      // Each of the six attributes falls back to the constructor's value when the tag lacks it.
      xml.setCategorizationType(loadAttribute("type", xml.getCategorizationType()));
      xml.setNumberOfLevels(loadAttribute("numberOfLevels", xml.getNumberOfLevels()));
      xml.setMinimumRange(loadAttribute("minimumRange", xml.getMinimumRange()));
      xml.setMaximumRange(loadAttribute("maximumRange", xml.getMaximumRange()));
      xml.setInterval(loadAttribute("interval", xml.getInterval()));
      xml.setDateTimeUnit(loadAttribute("dateTimeUnit", xml.getDateTimeUnit()));
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Midpoint values are read with the same XMLValues class, with this Categorization as
      // parent.
      xml.setMidpointValues((Values) loadSubelement("MidpointValues", XMLValues.class, xml));
      return xml;
    }
  }

  /**
   * Serialises the single chart area: an orientation attribute, then six children covering walls,
   * border line, charts, axes, OLAP axes and annotation links. Its Charts child is where
   * XMLChartList picks a serialiser for each chart type.
   */
  static class XMLChartArea extends XMLViewElement {
    XMLChartArea() {
    }

    /**
     * The constructor with this default name parameter
     *
     * @param name
     *           a name of chartArea
     */
    XMLChartArea(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof ChartArea) {
        ChartArea xml = (ChartArea) element;
        ChartArea defaults = new ChartArea();
        super.saveElement(xml);
        // orientation is written after the base properties and compared with a new ChartArea's
        // value.
        saveAttribute("orientation", xml.getOrientation(), defaults.getOrientation());
        saveSubelement("Walls", xml.getWalls(), XMLWalls.class);
        // The border line goes through XMLLine2, which writes lineVisible for every line, so a
        // hidden border is recorded explicitly.
        saveSubelement("ChartBorderLine", xml.getChartBorderLine(), XMLLine2.class);
        // The Charts tag holds a ChartList whose entries can be any of fifteen chart types, each
        // written under its own tag name.
        saveSubelement("Charts", xml.getChartList(), XMLChartList.class);
        saveSubelement("Axes", xml.getAxes(), XMLAxes.class);
        saveSubelement("AxesOlap", xml.getAxesOlap(), XMLAxesOlap.class);
        // AnnotationAssociations can appear both here and on the Graph, each handled by the same
        // XMLAnnotationAssociations class.
        saveSubelement("AnnotationAssociations", xml.getAnnotationAssociations(), XMLAnnotationAssociations.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      ChartArea xml = new ChartArea();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Here orientation is read after super.loadElement, while most classes in this file read
      // their attributes before setting the parent.
      xml.setOrientation(loadAttribute("orientation", xml.getOrientation()));
      xml.setWalls((Walls) loadSubelement("Walls", XMLWalls.class, xml));
      // The border line is read with XMLLine2, the class that wrote it.
      xml.setChartBorderLine((Line) loadSubelement("ChartBorderLine", XMLLine2.class, xml));
      // The Charts child is read by XMLChartList, which walks its child elements and chooses a
      // serialiser by tag name.
      xml.setChartList((ChartList) loadSubelement("Charts", XMLChartList.class, xml));
      xml.setAxes((Axes) loadSubelement("Axes", XMLAxes.class, xml));
      xml.setAxesOlap((AxesOlap) loadSubelement("AxesOlap", XMLAxesOlap.class, xml));
      xml.setAnnotationAssociations((AnnotationAssociations) loadSubelement("AnnotationAssociations", XMLAnnotationAssociations.class,
          xml));
      return xml;
    }
  }

  /**
   * Serialises the Walls wrapper as a sequence of Wall tags, with no attributes of its own on
   * save.
   */
  static class XMLWalls extends XMLViewElement {
    XMLWalls() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           a type of element
     */
    XMLWalls(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Walls) {
        Walls xml = (Walls) element;
        saveSubelements("Wall", xml.getWalls(), XMLWall.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Walls xml = new Walls();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Walls load in the order loadSubelements returns them, each with this wrapper as parent.
      xml.getWalls().addAll(loadSubelements("Wall", XMLWall.class, xml));
      return xml;
    }
  }

  /**
   * Serialises one Wall: two flags and a Background fill.
   */
  static class XMLWall extends XMLViewElement {
    XMLWall() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           a type of element
     */
    XMLWall(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Wall) {
        Wall xml = (Wall) element;
        Wall defaults = new Wall();
        super.saveElement(xml);
        // The XML name isTransparent maps to the isTransparent and setTransparent accessors; the
        // same attribute name recurs for bars, pies, boxes and other charts.
        saveAttribute("isTransparent", xml.isTransparent(), defaults.isTransparent());
        saveAttribute("wallVisible", xml.getWallVisible(), defaults.getWallVisible());
        // Background uses XMLFill, whose fillVisible is compared with the Fill constructor's value
        // like every other fill attribute.
        saveSubelement("Background", xml.getBackground(), XMLFill.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Wall xml = new Wall();
      // Both wall flags fall back to a new Wall's values before the parent is set.
      xml.setTransparent(loadAttribute("isTransparent", xml.isTransparent()));
      xml.setWallVisible(loadAttribute("wallVisible", xml.getWallVisible()));
      xml.setParent(parent);
      super.loadElement(xml, parent);
      xml.setBackground((Fill) loadSubelement("Background", XMLFill.class, xml));
      return xml;
    }
  }

  /**
   * Serialises one Column, carrying only the variable attribute beyond the base properties.
   */
  static class XMLColumn extends XMLViewElement {
    XMLColumn() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           a type of element
     */
    XMLColumn(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Column) {
        Column xml = (Column) element;
        Column defaults = new Column();
        super.saveElement(xml);
        saveAttribute("variable", xml.getVariable(), defaults.getVariable());
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Column xml = new Column();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // variable is read after the base loader, the same late order XMLChartArea uses for
      // orientation.
      xml.setVariable(loadAttribute("variable", xml.getVariable()));
      return xml;
    }
  }

  /**
   * Serialises the Charts list of a chart area. Because the list mixes many chart types, each
   * entry picks its tag and serialiser by its runtime type on save, and each child tag picks its
   * model type by name on load.
   */
  static class XMLChartList extends XMLViewElement {
    XMLChartList() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           a type of element
     */
    XMLChartList(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof ChartList) {
        ChartList xml = (ChartList) element;
        // The raw List holds Chart objects of mixed subtypes; each entry is cast to Chart inside
        // the loop.
        List list = xml.getCharts();
        // Base properties are written before any chart child.
        super.saveElement(xml);

        // The size check only avoids creating an iterator; with an empty list the loop would not
        // run either, and the method still returns true.
        if (list.size() > 0) {
          Iterator iter = list.iterator();
          while (iter.hasNext()) {
            // The cast throws ClassCastException if an entry is not a Chart.
            Chart chart = (Chart) iter.next();
            // The first matching instanceof picks the tag, so if one chart type extended another
            // listed later, the earlier branch would win. A Chart outside these fifteen branches
            // writes nothing and is skipped. For a list holding a Pie then a Bar, the output is a
            // Pie tag followed by a Bar tag.
            if (chart instanceof Bar) saveSubelement("Bar", (Bar) chart, XMLBar.class);
            else if (chart instanceof Pie) saveSubelement("Pie", (Pie) chart, XMLPie.class);
            else if (chart instanceof Plot) saveSubelement("Plot", (Plot) chart, XMLPlot.class);
            else if (chart instanceof Map) saveSubelement("Map", (Map) chart, XMLMap.class);
            else if (chart instanceof Radar) saveSubelement("Radar", (Radar) chart, XMLRadar.class);
            else if (chart instanceof AreaBar) saveSubelement("AreaBar", (AreaBar) chart, XMLAreaBar.class);
            else if (chart instanceof Spectrum) saveSubelement("Spectrum", (Spectrum) chart, XMLSpectrum.class);
            else if (chart instanceof Box) saveSubelement("Box", (Box) chart, XMLBox.class);
            else if (chart instanceof HighLow) saveSubelement("HighLow", (HighLow) chart, XMLHighLow.class);
            else if (chart instanceof Contour) saveSubelement("Contour", (Contour) chart, XMLContour.class);
            else if (chart instanceof Surface) saveSubelement("Surface", (Surface) chart, XMLSurface.class);
            else if (chart instanceof Waterfall) saveSubelement("Waterfall", (Waterfall) chart, XMLWaterfall.class);
            else if (chart instanceof Tile) saveSubelement("Tile", (Tile) chart, XMLTile.class);
            else if (chart instanceof ESRIMap) saveSubelement("ESRIMap", (ESRIMap) chart, XMLESRIMap.class);
            else if (chart instanceof KPI) saveSubelement("KPI", (KPI) chart, XMLKPI.class);
          }
        }
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      ChartList xml = new ChartList();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Loaded charts are added to the list getCharts returns, in the document order of the child
      // tags.
      List list = xml.getCharts();
      // The DOM type is written out in full because the simple name Node is taken by the imported
      // graph model class. getElement supplies this serialiser's current element, and only its
      // direct children are walked.
      org.w3c.dom.Node child = getElement().getFirstChild();

      // A Charts element with no children skips the loop, and the ChartList is returned with no
      // charts added.
      if (child != null) {
        while (child != null) {
          // Only element nodes are considered; whitespace text, comments and other node types
          // between chart tags are passed over.
          if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
            String name = child.getNodeName();
            // Dispatch is by exact, case-sensitive tag name, so an element named Legend or bar
            // matches no branch and is ignored. This loadSubelement overload is given the child
            // node itself, so two Bar siblings yield two Bar models in order.
            if (name.equals("Bar")) list.add((Bar) loadSubelement("Bar", child, XMLBar.class, xml));
            else if (name.equals("Pie")) list.add((Pie) loadSubelement("Pie", child, XMLPie.class, xml));
            else if (name.equals("Plot")) list.add((Plot) loadSubelement("Plot", child, XMLPlot.class, xml));
            else if (name.equals("Map")) list.add((Map) loadSubelement("Map", child, XMLMap.class, xml));
            else if (name.equals("Radar")) list.add((Radar) loadSubelement("Radar", child, XMLRadar.class, xml));
            else if (name.equals("AreaBar")) list.add((AreaBar) loadSubelement("AreaBar", child, XMLAreaBar.class, xml));
            else if (name.equals("Spectrum")) list.add((Spectrum) loadSubelement("Spectrum", child, XMLSpectrum.class, xml));
            else if (name.equals("Box")) list.add((Box) loadSubelement("Box", child, XMLBox.class, xml));
            else if (name.equals("HighLow")) list.add((HighLow) loadSubelement("HighLow", child, XMLHighLow.class, xml));
            else if (name.equals("Contour")) list.add((Contour) loadSubelement("Contour", child, XMLContour.class, xml));
            else if (name.equals("Surface")) list.add((Surface) loadSubelement("Surface", child, XMLSurface.class, xml));
            else if (name.equals("Waterfall")) list.add((Waterfall) loadSubelement("Waterfall", child, XMLWaterfall.class, xml));
            else if (name.equals("Tile")) list.add((Tile) loadSubelement("Tile", child, XMLTile.class, xml));
            else if (name.equals("ESRIMap")) list.add((ESRIMap) loadSubelement("ESRIMap", child, XMLESRIMap.class, xml));
            else if (name.equals("KPI")) list.add((KPI) loadSubelement("KPI", child, XMLKPI.class, xml));
          }
          // Advancing runs for every node, matched or not, so the walk reaches the last sibling
          // and then ends on null.
          child = child.getNextSibling();
        }
      }
      return xml;
    }
  }



    /**
     * Used to serialize/deserialize <cls>Values</cls>.
     */
    static class XMLExplodeValues extends XMLValues {
    }

    /**
     * Used to serialize/deserialize <cls>Values</cls>.
     */
    static class XMLInvisibleValues extends XMLValues {
    }

    /**
     * Class used to serialize/deserialize Bar
     */
    static class XMLBar extends XMLViewElement {
        XMLBar() {
        	super();
        }
        XMLBar(String name) {
        	super();
        	setName(name);
        }
        /**
         * Writes a Bar: base properties, then 23 scalar attributes, then six child elements.
         */
        @Override
        boolean saveElement(ReportElement element) throws IOException {

            if(element instanceof Bar) {
                Bar bar = (Bar)element;
                // The default Bar gives each attribute its comparison value, so only settings that
                // differ from a new Bar's need appear.
                Bar dflt = new Bar();

                super.saveElement(bar);

                // chartData is the first Bar attribute; most chart serialisers in this file start
                // with it and read it first on load as well.
                saveAttribute("chartData", bar.getChartData(), dflt.getChartData());
                saveAttribute("barShape", bar.getBarShape(), dflt.getBarShape());
                saveAttribute("barWidth", bar.getBarWidth(), dflt.getBarWidth());
                saveAttribute("barSpace", bar.getBarSpace(), dflt.getBarSpace());
                // The two percentage flags are separate attributes, each compared with a new Bar's
                // value; nothing here ties one to the other.
                saveAttribute("calculatePercentageByCategory", bar.getCalculatePercentageByCategory(), dflt.getCalculatePercentageByCategory());
                saveAttribute("calculatePercentageByGroup", bar.getCalculatePercentageByGroup(), dflt.getCalculatePercentageByGroup());
                saveAttribute("categoryAxis", bar.getCategoryAxis(), dflt.getCategoryAxis());
                saveAttribute("errorBarConfidenceLimits", bar.getErrorBarConfidenceLimits(), dflt.getErrorBarConfidenceLimits());
                saveAttribute("errorBarShape", bar.getErrorBarShape(), dflt.getErrorBarShape());
                saveAttribute("showErrorBars", bar.getShowErrorBars(), dflt.getShowErrorBars());
                saveAttribute("includeZeroHeightBars", bar.getIncludeZeroHeightBars(), dflt.getIncludeZeroHeightBars());
                saveAttribute("labelPosition", bar.getLabelPosition(), dflt.getLabelPosition());
                saveAttribute("labelStatistic", bar.getLabelStatistic(), dflt.getLabelStatistic());
                saveAttribute("matchColor", bar.getMatchColor(), dflt.getMatchColor());
                saveAttribute("responseAxis", bar.getResponseAxis(), dflt.getResponseAxis());
                saveAttribute("seriesAxis", bar.getSeriesAxis(), dflt.getSeriesAxis());
                // The XML name is showBaseline with a lower-case l, while the model accessors use
                // ShowBaseLine; the loader uses the same spelling, so they stay in step.
                saveAttribute("showBaseline", bar.getShowBaseLine(), dflt.getShowBaseLine());
                saveAttribute("styleBy", bar.getStyleBy(), dflt.getStyleBy());
                saveAttribute("stack", bar.getStack(), dflt.getStack());
                saveAttribute("isTransparent", bar.isTransparent(), dflt.isTransparent());
                saveAttribute("thresholdValue", bar.getThresholdValue(), dflt.getThresholdValue());
                saveAttribute("uniform", bar.getUniform(), dflt.getUniform());
                saveAttribute("barDepth", bar.getBarDepth(), dflt.getBarDepth());

                // ErrorBarFill goes through XMLFill2, which writes fillVisible for every fill; the
                // hidden default in XMLFill2's loader depends on whether the parent is a Box.
                saveSubelement("ErrorBarFill", bar.getErrorBarFill(), XMLFill2.class);
                saveSubelement("Fill", bar.getFill(), XMLFill.class);
                saveSubelement("JoinLine", bar.getJoinLine(), XMLLine.class);
                // Labels are written by XMLText2, which writes textVisible for every label. The
                // loader reads them with XMLText; the two loadElement bodies are identical, so
                // textVisible is restored either way.
                saveSubelement("Labels", bar.getLabels(), XMLText2.class);
                // Outline goes through XMLLine2, so lineVisible is recorded for every bar outline.
                saveSubelement("Outline", bar.getOutline(), XMLLine2.class);
                // ThresholdFill uses plain XMLFill, so its fillVisible is written only when it
                // differs from a new Fill.
                saveSubelement("ThresholdFill", bar.getThresholdFill(), XMLFill.class);

                return true;
            } else {
                return false;
            }
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            // Attributes are read onto a new Bar, each falling back to the constructor's value
            // when missing.
            Bar bar = new Bar();

            bar.setChartData(loadAttribute("chartData", bar.getChartData()));
            bar.setBarShape(loadAttribute("barShape", bar.getBarShape()));
            bar.setBarWidth(loadAttribute("barWidth", bar.getBarWidth()));
            bar.setBarSpace(loadAttribute("barSpace", bar.getBarSpace()));
            bar.setCalculatePercentageByCategory(loadAttribute("calculatePercentageByCategory", bar.getCalculatePercentageByCategory()));
            bar.setCalculatePercentageByGroup(loadAttribute("calculatePercentageByGroup", bar.getCalculatePercentageByGroup()));
            bar.setCategoryAxis(loadAttribute("categoryAxis", bar.getCategoryAxis()));
            bar.setErrorBarConfidenceLimits(loadAttribute("errorBarConfidenceLimits", bar.getErrorBarConfidenceLimits()));
            bar.setErrorBarShape(loadAttribute("errorBarShape", bar.getErrorBarShape()));
            bar.setShowErrorBars(loadAttribute("showErrorBars", bar.getShowErrorBars()));
            bar.setIncludeZeroHeightBars(loadAttribute("includeZeroHeightBars", bar.getIncludeZeroHeightBars()));
            bar.setLabelPosition(loadAttribute("labelPosition", bar.getLabelPosition()));
            bar.setLabelStatistic(loadAttribute("labelStatistic", bar.getLabelStatistic()));
            bar.setMatchColor(loadAttribute("matchColor", bar.getMatchColor()));
            bar.setResponseAxis(loadAttribute("responseAxis", bar.getResponseAxis()));
            bar.setSeriesAxis(loadAttribute("seriesAxis", bar.getSeriesAxis()));
            bar.setShowBaseLine(loadAttribute("showBaseline", bar.getShowBaseLine()));
            bar.setStyleBy(loadAttribute("styleBy", bar.getStyleBy()));
            bar.setStack(loadAttribute("stack", bar.getStack()));
            bar.setTransparent(loadAttribute("isTransparent", bar.isTransparent()));
            bar.setThresholdValue(loadAttribute("thresholdValue", bar.getThresholdValue()));
            bar.setUniform(loadAttribute("uniform", bar.getUniform()));
            bar.setBarDepth(loadAttribute("barDepth", bar.getBarDepth()));

            // The parent is set after all attributes and before the base loader and any child, the
            // same order every chart loader here follows.
            bar.setParent(parent);
            super.loadElement(bar, parent);

            // ErrorBarFill loads through XMLFill2 with the Bar as parent; whether the fill starts
            // hidden depends on XMLFill2's check of that parent against Box.
            bar.setErrorBarFill((Fill)loadSubelement("ErrorBarFill", XMLFill2.class, bar));
            bar.setFill((Fill)loadSubelement("Fill", XMLFill.class, bar));
            bar.setJoinLine((Line)loadSubelement("JoinLine", XMLLine.class, bar));
            // Labels saved via XMLText2 are read here via XMLText; both loaders read the same
            // attributes and text in the same way.
            bar.setLabels((Text)loadSubelement("Labels", XMLText.class, bar));
            bar.setOutline((Line)loadSubelement("Outline", XMLLine2.class, bar));
            bar.setThresholdFill((Fill)loadSubelement("ThresholdFill", XMLFill.class, bar));

            return bar;
        }
    }

    /**
     * Class used to serialize/deserialize Pie
     */
    static class XMLPie extends XMLViewElement {
        XMLPie() {
        	super();
        }
        XMLPie(String name) {
        	super();
        	setName(name);
        }
        /**
         * Writes a Pie: base properties, 25 attributes, then eight children including two Values
         * lists.
         */
        @Override
        boolean saveElement(ReportElement element) throws IOException {

            if(element instanceof Pie) {
                Pie pie = (Pie)element;
                Pie dflt = new Pie();

                super.saveElement(pie);

                saveAttribute("chartData", pie.getChartData(), dflt.getChartData());
                // across and down are independent attributes; Legend has attributes with the same
                // names, each read through its own class.
                saveAttribute("across", pie.getAcross(), dflt.getAcross());
                saveAttribute("direction", pie.getDirection(), dflt.getDirection());
                saveAttribute("down", pie.getDown(), dflt.getDown());
                saveAttribute("showGroupHeadings", pie.getShowGroupHeadings(), dflt.getShowGroupHeadings());
                saveAttribute("showResponseHeading", pie.getShowResponseHeading(), dflt.getShowResponseHeading());
                saveAttribute("showSubgroupHeading", pie.getShowSubgroupHeading(), dflt.getShowSubgroupHeading());
                // holeSize is stored like any other scalar, compared with a new Pie's value and
                // restored by setHoleSize.
                saveAttribute("holeSize", pie.getHoleSize(), dflt.getHoleSize());
                saveAttribute("useJapaneseStyle", pie.getUseJapaneseStyle(), dflt.getUseJapaneseStyle());
                saveAttribute("labelPosition", pie.getLabelPosition(), dflt.getLabelPosition());
                saveAttribute("matchColor", pie.getMatchColor(), dflt.getMatchColor());
                saveAttribute("percentLabelPosition", pie.getPercentLabelPosition(), dflt.getPercentLabelPosition());
                saveAttribute("pieHeight", pie.getPieHeight(), dflt.getPieHeight());
                saveAttribute("pieSize", pie.getPieSize(), dflt.getPieSize());
                saveAttribute("useProportionalPies", pie.getUseProportionalPies(), dflt.getUseProportionalPies());
                saveAttribute("sliceLabelPosition", pie.getSliceLabelPosition(), dflt.getSliceLabelPosition());
                saveAttribute("groupLabelPosition", pie.getGroupLabelPosition(), dflt.getGroupLabelPosition());
                saveAttribute("sortOrder", pie.getSortOrder(), dflt.getSortOrder());
                saveAttribute("startAngle", pie.getStartAngle(), dflt.getStartAngle());
                saveAttribute("styleBy", pie.getStyleBy(), dflt.getStyleBy());
                saveAttribute("tiltAngle", pie.getTiltAngle(), dflt.getTiltAngle());
                saveAttribute("isTransparent", pie.isTransparent(), dflt.isTransparent());
                saveAttribute("subgroupLabelPosition", pie.getSubgroupLabelPosition(), dflt.getSubgroupLabelPosition());
                saveAttribute("otherColor", pie.getOtherColor(), dflt.getOtherColor());
                saveAttribute("stack", pie.getStack(), dflt.getStack());

                // Detail is a nested element of its own, written by XMLDetail with its label,
                // threshold, radius and enabled settings.
                saveSubelement("Detail", pie.getDetail(), XMLDetail.class);
                saveSubelement("DonutLabel", pie.getDonutLabel(), XMLText2.class);
                // ExplodeValues and InvisibleValues both hold Values; XMLExplodeValues and
                // XMLInvisibleValues add nothing to XMLValues, so each becomes a Values element
                // with Value children.
                saveSubelement("ExplodeValues", pie.getExplodeValues(), XMLExplodeValues.class);
                // The slice Fill uses plain XMLFill, so fillVisible follows the usual default
                // comparison.
                saveSubelement("Fill", pie.getFill(), XMLFill.class);
                saveSubelement("GroupLabels", pie.getGroupLabels(), XMLText2.class);
                saveSubelement("InvisibleValues", pie.getInvisibleValues(), XMLInvisibleValues.class);
                saveSubelement("Labels", pie.getLabels(), XMLText2.class);
                // Outline is written through XMLLine2, so lineVisible is recorded for every pie
                // outline.
                saveSubelement("Outline", pie.getOutline(), XMLLine2.class);

                return true;
            } else {
                return false;
            }
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Pie pie = new Pie();

            pie.setChartData(loadAttribute("chartData", pie.getChartData()));
            pie.setAcross(loadAttribute("across", pie.getAcross()));
            pie.setDirection(loadAttribute("direction", pie.getDirection()));
            pie.setDown(loadAttribute("down", pie.getDown()));
            pie.setShowGroupHeadings(loadAttribute("showGroupHeadings", pie.getShowGroupHeadings()));
            pie.setShowResponseHeading(loadAttribute("showResponseHeading", pie.getShowResponseHeading()));
            pie.setShowSubgroupHeading(loadAttribute("showSubgroupHeading", pie.getShowSubgroupHeading()));
            pie.setHoleSize(loadAttribute("holeSize", pie.getHoleSize()));
            pie.setUseJapaneseStyle(loadAttribute("useJapaneseStyle", pie.getUseJapaneseStyle()));
            pie.setLabelPosition(loadAttribute("labelPosition", pie.getLabelPosition()));
            pie.setMatchColor(loadAttribute("matchColor", pie.getMatchColor()));
            pie.setPercentLabelPosition(loadAttribute("percentLabelPosition", pie.getPercentLabelPosition()));
            pie.setPieHeight(loadAttribute("pieHeight", pie.getPieHeight()));
            pie.setPieSize(loadAttribute("pieSize", pie.getPieSize()));
            pie.setUseProportionalPies(loadAttribute("useProportionalPies", pie.getUseProportionalPies()));
            pie.setSliceLabelPosition(loadAttribute("sliceLabelPosition", pie.getSliceLabelPosition()));
            pie.setGroupLabelPosition(loadAttribute("groupLabelPosition", pie.getGroupLabelPosition()));
            pie.setSortOrder(loadAttribute("sortOrder", pie.getSortOrder()));
            pie.setStartAngle(loadAttribute("startAngle", pie.getStartAngle()));
            pie.setStyleBy(loadAttribute("styleBy", pie.getStyleBy()));
            pie.setTiltAngle(loadAttribute("tiltAngle", pie.getTiltAngle()));
            pie.setTransparent(loadAttribute("isTransparent", pie.isTransparent()));
            pie.setSubgroupLabelPosition(loadAttribute("subgroupLabelPosition", pie.getSubgroupLabelPosition()));
            pie.setOtherColor(loadAttribute("otherColor", pie.getOtherColor()));
            pie.setStack(loadAttribute("stack", pie.getStack()));

            // The parent link is set only after all 25 attributes have been read.
            pie.setParent(parent);

            super.loadElement(pie, parent);

            // Detail loads with the pie as its parent; XMLDetail reads six attributes and no
            // children.
            pie.setDetail((Detail)loadSubelement("Detail", XMLDetail.class, pie));
            pie.setDonutLabel((Text)loadSubelement("DonutLabel", XMLText.class, pie));
            // Read with plain XMLValues; since XMLExplodeValues inherits everything from it, the
            // markup written on save is read back the same way.
            pie.setExplodeValues((Values)loadSubelement("ExplodeValues", XMLValues.class, pie));
            pie.setFill((Fill)loadSubelement("Fill", XMLFill.class, pie));
            pie.setGroupLabels((Text)loadSubelement("GroupLabels", XMLText.class, pie));
            pie.setInvisibleValues((Values)loadSubelement("InvisibleValues", XMLValues.class, pie));
            pie.setLabels((Text)loadSubelement("Labels", XMLText.class, pie));
            // The outline is loaded by XMLLine though saved by XMLLine2; their loaders read
            // lineVisible and the other line attributes identically.
            pie.setOutline((Line)loadSubelement("Outline", XMLLine.class, pie));

            return pie;
        }
    }

    /**
     * Class used to serialize/deserialize Detail
     */
    static class XMLDetail extends XMLViewElement {
        XMLDetail() {
        	super();
        }
        XMLDetail(String name) {
        	super();
        	setName(name);
        }
        /**
         * Writes a Detail: six scalar attributes after the base properties, with no child
         * elements.
         */
        @Override
        boolean saveElement(ReportElement element) throws IOException {

            if(element instanceof Detail) {
                Detail detail = (Detail)element;
                Detail dflt = new Detail();

                super.saveElement(detail);

                saveAttribute("sliceLabel", detail.getSliceLabel(), dflt.getSliceLabel());
                saveAttribute("valueLabel", detail.getValueLabel(), dflt.getValueLabel());
                saveAttribute("percentLabel", detail.getPercentLabel(), dflt.getPercentLabel());
                saveAttribute("threshold", detail.getThreshold(), dflt.getThreshold());
                saveAttribute("radius", detail.getRadius(), dflt.getRadius());
                // enabled uses the is-prefixed getter isEnabled, the only one among the Detail
                // attributes.
                saveAttribute("enabled", detail.isEnabled(), dflt.isEnabled());

                return true;
            } else {
                return false;
            }
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Detail detail = new Detail();

            detail.setSliceLabel(loadAttribute("sliceLabel", detail.getSliceLabel()));
            detail.setValueLabel(loadAttribute("valueLabel", detail.getValueLabel()));
            detail.setPercentLabel(loadAttribute("percentLabel", detail.getPercentLabel()));
            detail.setThreshold(loadAttribute("threshold", detail.getThreshold()));
            detail.setRadius(loadAttribute("radius", detail.getRadius()));
            detail.setEnabled(loadAttribute("enabled", detail.isEnabled()));
            // Detail has no children, so loading is complete once the base loader returns.
            detail.setParent(parent);

            super.loadElement(detail, parent);

            return detail;
        }
    }

    /**
     * Class used to serialize/deserialize Box
     */
    static class XMLBox extends XMLViewElement {
        XMLBox() {
        	super();
        }
        XMLBox(String name) {
        	super();
        	setName(name);
        }
        /**
         * Writes a Box: base properties, 13 attributes, then five children.
         */
        @Override
        boolean saveElement(ReportElement element) throws IOException {

            if(element instanceof Box) {
                Box box = (Box)element;
                Box dflt = new Box();

                super.saveElement(box);

                saveAttribute("chartData", box.getChartData(), dflt.getChartData());
                saveAttribute("boundaryPercentile", box.getBoundaryPercentile(), dflt.getBoundaryPercentile());
                saveAttribute("boxCapStyle", box.getBoxCapStyle(), dflt.getBoxCapStyle());
                saveAttribute("boxChartType", box.getBoxChartType(), dflt.getBoxChartType());
                saveAttribute("boxWidth", box.getBoxWidth(), dflt.getBoxWidth());
                saveAttribute("categoryAxis", box.getCategoryAxis(), dflt.getCategoryAxis());
                saveAttribute("excludeData", box.getExcludeData(), dflt.getExcludeData());
                // numberOfStandardDeviations is saved next to usePooledVariances and
                // computeStandardErrorOfMean; each is compared and restored on its own.
                saveAttribute("numberOfStandardDeviations", box.getNumberOfStandardDeviations(), dflt.getNumberOfStandardDeviations());
                saveAttribute("usePooledVariances", box.getUsePooledVariances(), dflt.getUsePooledVariances());
                saveAttribute("responseAxis", box.getResponseAxis(), dflt.getResponseAxis());
                saveAttribute("computeStandardErrorOfMean", box.getComputeStandardErrorOfMean(), dflt.getComputeStandardErrorOfMean());
                saveAttribute("styleBy", box.getStyleBy(), dflt.getStyleBy());
                saveAttribute("isTransparent", box.isTransparent(), dflt.isTransparent());

                // The box Fill uses XMLFill2 on both save and load. Traced through: a visible box
                // fill saves fillVisible true, since XMLFill2 writes it every time; on load
                // XMLFill2 first sets it false because the parent is a Box, then the attribute
                // restores true.
                saveSubelement("Fill", box.getFill(), XMLFill2.class);
                saveSubelement("Labels", box.getLabels(), XMLText2.class);
                saveSubelement("JoinLine", box.getJoinLine(), XMLLine2.class);
                // OutlierSymbol uses XMLMarker2, which records markerVisible for every symbol.
                saveSubelement("OutlierSymbol", box.getOutlierSymbol(), XMLMarker2.class);
                saveSubelement("Outline", box.getOutline(), XMLLine2.class);

                return true;
            } else {
                return false;
            }
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Box box = new Box();

            // Each of the 13 attributes falls back to a new Box's value.
            box.setChartData(loadAttribute("chartData", box.getChartData()));
            box.setBoundaryPercentile(loadAttribute("boundaryPercentile", box.getBoundaryPercentile()));
            box.setBoxCapStyle(loadAttribute("boxCapStyle", box.getBoxCapStyle()));
            box.setBoxChartType(loadAttribute("boxChartType", box.getBoxChartType()));
            box.setBoxWidth(loadAttribute("boxWidth", box.getBoxWidth()));
            box.setCategoryAxis(loadAttribute("categoryAxis", box.getCategoryAxis()));
            box.setExcludeData(loadAttribute("excludeData", box.getExcludeData()));
            box.setNumberOfStandardDeviations(loadAttribute("numberOfStandardDeviations", box.getNumberOfStandardDeviations()));
            box.setUsePooledVariances(loadAttribute("usePooledVariances", box.getUsePooledVariances()));
            box.setResponseAxis(loadAttribute("responseAxis", box.getResponseAxis()));
            box.setComputeStandardErrorOfMean(loadAttribute("computeStandardErrorOfMean", box.getComputeStandardErrorOfMean()));
            box.setStyleBy(loadAttribute("styleBy", box.getStyleBy()));
            box.setTransparent(loadAttribute("isTransparent", box.isTransparent()));

            box.setParent(parent);
            super.loadElement(box, parent);

            // A Fill tag under a Box without a fillVisible attribute comes back hidden; the same
            // tag under another parent keeps the Fill constructor's visibility.
            box.setFill((Fill)loadSubelement("Fill", XMLFill2.class, box));
            box.setLabels((Text)loadSubelement("Labels", XMLText2.class, box));
            box.setJoinLine((Line)loadSubelement("JoinLine", XMLLine2.class, box));
            // The outlier symbol is read with XMLMarker2, the class that wrote it.
            box.setOutlierSymbol((Marker)loadSubelement("OutlierSymbol", XMLMarker2.class, box));
            box.setOutline((Line)loadSubelement("Outline", XMLLine2.class, box));

            return box;
        }
    }


   static class XMLHighLow extends XMLViewElement
   {
      XMLHighLow()
      {}

      XMLHighLow(String name)
      {
         setName(name);
      }

      /**
       * Writes a HighLow with nine attributes and five children; its child set matches Box's
       * except that the symbol child is named Marker.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof HighLow)
         {
            HighLow highLow = (HighLow)element;
            HighLow hLDefault = new HighLow();
            super.saveElement(highLow);
            saveAttribute("chartData", highLow.getChartData(), hLDefault.getChartData());
            // boxStyle and highLowType are independent attributes, each compared with a new
            // HighLow's value.
            saveAttribute("boxStyle", highLow.getBoxStyle(), hLDefault.getBoxStyle());
            saveAttribute("highLowType", highLow.getHighLowType(), hLDefault.getHighLowType());
            saveAttribute("boxWidth", highLow.getBoxWidth(), hLDefault.getBoxWidth());
            saveAttribute("categoryAxis", highLow.getCategoryAxis(), hLDefault.getCategoryAxis());
            saveAttribute("excludeData", highLow.getExcludeData(), hLDefault.getExcludeData());
            saveAttribute("responseAxis", highLow.getResponseAxis(), hLDefault.getResponseAxis());
            saveAttribute("styleBy", highLow.getStyleBy(), hLDefault.getStyleBy());
            saveAttribute("isTransparent", highLow.isTransparent(), hLDefault.isTransparent());
            // Fill goes through XMLFill2, so fillVisible is written every time; the Box-only
            // hidden default in XMLFill2's loader depends on the parent passed in.
            saveSubelement("Fill", highLow.getFill(), XMLFill2.class);
            saveSubelement("Labels", highLow.getLabels(), XMLText2.class);
            saveSubelement("JoinLine", highLow.getJoinLine(), XMLLine2.class);
            saveSubelement("Marker", highLow.getMarker(), XMLMarker2.class);
            saveSubelement("Outline", highLow.getOutline(), XMLLine2.class);
            return true;
         }
         return false;
      }

      /**
       * Loads in the shared order: attributes, parent, base properties, then children.
       */
      ReportElement loadElement(ReportElement parent) throws IOException
      {
         HighLow highLow = new HighLow();
         highLow.setChartData(loadAttribute("chartData", highLow.getChartData()));
         highLow.setBoxStyle(loadAttribute("boxStyle", highLow.getBoxStyle()));
         highLow.setHighLowType(loadAttribute("highLowType", highLow.getHighLowType()));
         highLow.setBoxWidth(loadAttribute("boxWidth", highLow.getBoxWidth()));
         highLow.setCategoryAxis(loadAttribute("categoryAxis", highLow.getCategoryAxis()));
         highLow.setExcludeData(loadAttribute("excludeData", highLow.getExcludeData()));
         highLow.setResponseAxis(loadAttribute("responseAxis", highLow.getResponseAxis()));
         highLow.setStyleBy(loadAttribute("styleBy", highLow.getStyleBy()));
         highLow.setTransparent(loadAttribute("isTransparent", highLow.isTransparent()));
         highLow.setParent(parent);
         super.loadElement(highLow, parent);
         // The fill is read with this HighLow as parent, so XMLFill2's Box rule is decided by that
         // parent.
         highLow.setFill((Fill)loadSubelement("Fill", XMLFill2.class, highLow));
         highLow.setLabels((Text)loadSubelement("Labels", XMLText2.class, highLow));
         highLow.setJoinLine((Line)loadSubelement("JoinLine", XMLLine2.class, highLow));
         highLow.setMarker((Marker)loadSubelement("Marker", XMLMarker2.class, highLow));
         highLow.setOutline((Line)loadSubelement("Outline", XMLLine2.class, highLow));
         return highLow;
      }
   }

   static class XMLPlot extends XMLViewElement
   {
      XMLPlot()
      {}

      XMLPlot(String name)
      {
         setName(name);
      }

      /**
       * Writes a Plot: base properties, 14 attributes, then seven children.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof Plot)
         {
            Plot plot = (Plot)element;
            Plot plotDefault = new Plot();
            super.saveElement(plot);
            saveAttribute("chartData", plot.getChartData(), plotDefault.getChartData());
            // breaksVisible, bubbleScale and bubbleSize are plain attributes, compared with a new
            // Plot's values.
            saveAttribute("breaksVisible", plot.getBreaksVisible(), plotDefault.getBreaksVisible());
            saveAttribute("bubbleScale", plot.getBubbleScale(), plotDefault.getBubbleScale());
            saveAttribute("categoryAxis", plot.getCategoryAxis(), plotDefault.getCategoryAxis());
            saveAttribute("displayInBack", plot.getDisplayInBack(), plotDefault.getDisplayInBack());
            saveAttribute("excludeData", plot.getExcludeData(), plotDefault.getExcludeData());
            saveAttribute("labelPosition", plot.getLabelPosition(), plotDefault.getLabelPosition());
            saveAttribute("labelStatistic", plot.getLabelStatistic(), plotDefault.getLabelStatistic());
            saveAttribute("needleOrientation", plot.getNeedleOrientation(), plotDefault.getNeedleOrientation());
            saveAttribute("responseAxis", plot.getResponseAxis(), plotDefault.getResponseAxis());
            saveAttribute("seriesAxis", plot.getSeriesAxis(), plotDefault.getSeriesAxis());
            saveAttribute("styleBy", plot.getStyleBy(), plotDefault.getStyleBy());
            saveAttribute("isTransparent", plot.isTransparent(), plotDefault.isTransparent());
            saveAttribute("bubbleSize", plot.getBubbleSize(), plotDefault.getBubbleSize());
            // The Area tag carries a Fill written by plain XMLFill.
            saveSubelement("Area", plot.getArea(), XMLFill.class);
            // Interpolations holds an InterpolationList; XMLInterpolationList writes no
            // Interpolation children when the list is empty.
            saveSubelement("Interpolations", plot.getInterpolationList(),
               XMLInterpolationList.class);
            saveSubelement("Labels", plot.getLabels(), XMLText2.class);
            // Line, Needle and Outline are saved with XMLLine2, so each records lineVisible; on
            // load they are read by XMLLine, whose loader matches XMLLine2's.
            saveSubelement("Line", plot.getLine(), XMLLine2.class);
            saveSubelement("Marker", plot.getMarker(), XMLMarker2.class);
            saveSubelement("Needle", plot.getNeedle(), XMLLine2.class);
            saveSubelement("Outline", plot.getOutline(), XMLLine2.class);
            return true;
         }
         return false;
      }

      ReportElement loadElement(ReportElement parent) throws IOException
      {
         // A new Plot supplies the fallback for each of the 14 attributes.
         Plot plot = new Plot();
         plot.setChartData(loadAttribute("chartData", plot.getChartData()));
         plot.setBreaksVisible(loadAttribute("breaksVisible", plot.getBreaksVisible()));
         plot.setBubbleScale(loadAttribute("bubbleScale", plot.getBubbleScale()));
         plot.setCategoryAxis(loadAttribute("categoryAxis", plot.getCategoryAxis()));
         plot.setDisplayInBack(loadAttribute("displayInBack", plot.getDisplayInBack()));
         plot.setExcludeData(loadAttribute("excludeData", plot.getExcludeData()));
         plot.setLabelPosition(loadAttribute("labelPosition", plot.getLabelPosition()));
         plot.setLabelStatistic(loadAttribute("labelStatistic", plot.getLabelStatistic()));
         plot.setNeedleOrientation(loadAttribute("needleOrientation",
            plot.getNeedleOrientation()));
         plot.setResponseAxis(loadAttribute("responseAxis", plot.getResponseAxis()));
         plot.setSeriesAxis(loadAttribute("seriesAxis", plot.getSeriesAxis()));
         plot.setStyleBy(loadAttribute("styleBy", plot.getStyleBy()));
         plot.setTransparent(loadAttribute("isTransparent", plot.isTransparent()));
         plot.setBubbleSize(loadAttribute("bubbleSize", plot.getBubbleSize()));
         plot.setParent(parent);
         super.loadElement(plot, parent);
         plot.setArea((Fill)loadSubelement("Area", XMLFill.class, plot));
         // The interpolation list loads with the Plot as parent, and each Interpolation with the
         // list as parent.
         plot.setInterpolationList((InterpolationList)loadSubelement("Interpolations",
            XMLInterpolationList.class, plot));
         plot.setLabels((Text)loadSubelement("Labels", XMLText.class, plot));
         plot.setLine((Line)loadSubelement("Line", XMLLine.class, plot));
         plot.setMarker((Marker)loadSubelement("Marker", XMLMarker2.class, plot));
         plot.setNeedle((Line)loadSubelement("Needle", XMLLine.class, plot));
         plot.setOutline((Line)loadSubelement("Outline", XMLLine.class, plot));
         return plot;
      }
   }

   static class XMLInterpolationList extends XMLViewElement
   {
      XMLInterpolationList()
      {}

      XMLInterpolationList(String name)
      {
         setName(name);
      }

      /**
       * Writes only the Interpolation children; the list itself saves no attributes or base
       * properties.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof InterpolationList)
         {
            InterpolationList interpolations = (InterpolationList)element;
            List list = interpolations.getInterpolations();
            // saveSubelements is called only for a non-empty list; an empty InterpolationList
            // still returns true after writing no children.
            if (list.size() > 0)
               saveSubelements("Interpolation", list, XMLInterpolation.class);
            return true;
         }
         return false;
      }

      ReportElement loadElement(ReportElement parent) throws IOException
      {
         InterpolationList interpolations = new InterpolationList();
         interpolations.setParent(parent);
         super.loadElement(interpolations, parent);
         // Each Interpolation tag is loaded with this list as parent and appended in the order
         // loadSubelements returns them.
         interpolations.getInterpolations().addAll(
            loadSubelements("Interpolation", XMLInterpolation.class, interpolations));
         return interpolations;
      }
   }

   static class XMLInterpolation extends XMLViewElement
   {
      XMLInterpolation()
      {}

      XMLInterpolation(String name)
      {
         setName(name);
      }

      /**
       * Writes one Interpolation: base properties, then 15 attributes, no children.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof Interpolation)
         {
            Interpolation interpolation = (Interpolation)element;
            Interpolation iDefault = new Interpolation();
            super.saveElement(interpolation);
            // type holds the interpolation type, renamed as for Role and Categorization: the XML
            // says type, the model says InterpolationType.
            saveAttribute("type", interpolation.getInterpolationType(),
               iDefault.getInterpolationType());
            saveAttribute("value", interpolation.getValue(), iDefault.getValue());
            saveAttribute("degree", interpolation.getDegree(), iDefault.getDegree());
            saveAttribute("sortData", interpolation.getSortData(), iDefault.getSortData());
            saveAttribute("useParametric", interpolation.getUseParametric(),
               iDefault.getUseParametric());
            saveAttribute("showNeedles", interpolation.getShowNeedles(),
               iDefault.getShowNeedles());
            saveAttribute("regressionType", interpolation.getRegressionType(),
               iDefault.getRegressionType());
            saveAttribute("forceIntercept", interpolation.getForceIntercept(),
               iDefault.getForceIntercept());
            // confidenceLevel and confidenceType are saved as separate attributes; nothing here
            // checks them against regressionType.
            saveAttribute("confidenceLevel", interpolation.getConfidenceLevel(),
               iDefault.getConfidenceLevel());
            saveAttribute("confidenceType", interpolation.getConfidenceType(),
               iDefault.getConfidenceType());
            saveAttribute("percentage", interpolation.getPercentage(),
                                iDefault.getPercentage());
            saveAttribute("showJoined", interpolation.getShowJoined(),
                                iDefault.getShowJoined());
            saveAttribute("stepPlacement", interpolation.getStepPlacement(),
                    iDefault.getStepPlacement());
            saveAttribute("isFilled", interpolation.isFilled(),
               iDefault.isFilled());
            saveAttribute("showEquation", interpolation.getShowEquation(),
               iDefault.getShowEquation());
            return true;
         }
         return false;
      }

      ReportElement loadElement(ReportElement parent) throws IOException
      {
         // After the 15 attributes and the base loader the Interpolation is complete; there are no
         // child elements to read.
         Interpolation interpolation = new Interpolation();
         interpolation.setInterpolationType(loadAttribute("type",
            interpolation.getInterpolationType()));
         interpolation.setValue(loadAttribute("value", interpolation.getValue()));
         interpolation.setDegree(loadAttribute("degree",
            interpolation.getDegree()));
         interpolation.setSortData(loadAttribute("sortData",
            interpolation.getSortData()));
         interpolation.setUseParametric(loadAttribute("useParametric",
            interpolation.getUseParametric()));
         interpolation.setShowNeedles(loadAttribute("showNeedles",
            interpolation.getShowNeedles()));
         interpolation.setRegressionType(loadAttribute("regressionType",
            interpolation.getRegressionType()));
         interpolation.setForceIntercept(loadAttribute("forceIntercept",
            interpolation.getForceIntercept()));
         interpolation.setConfidenceLevel(loadAttribute("confidenceLevel",
            interpolation.getConfidenceLevel()));
         interpolation.setConfidenceType(loadAttribute("confidenceType",
            interpolation.getConfidenceType()));
         interpolation.setPercentage(loadAttribute("percentage",
                         interpolation.getPercentage()));
         interpolation.setShowJoined(loadAttribute("showJoined",
                         interpolation.getShowJoined()));
         interpolation.setStepPlacement(loadAttribute("stepPlacement",
                      interpolation.getStepPlacement()));
         interpolation.setFilled(loadAttribute("isFilled",
            interpolation.isFilled()));
         interpolation.setShowEquation(loadAttribute("showEquation",
            interpolation.getShowEquation()));
         interpolation.setParent(parent);
         super.loadElement(interpolation, parent);
         return interpolation;
      }
   }

   /**
    * Serialises the Map chart; Map here is the imported graph model class, and java.util.Map is
    * not imported in this file.
    */
   static class XMLMap extends XMLViewElement
   {
      XMLMap()
      {}

      XMLMap(String name)
      {
         setName(name);
      }

      /**
       * Writes a Map: base properties, six attributes, then seven children.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof Map)
         {
            Map map = (Map)element;
            Map mapDefault = new Map();
            super.saveElement(map);
            saveAttribute("chartData", map.getChartData(), mapDefault.getChartData());
            saveAttribute("styleBy", map.getStyleBy(), mapDefault.getStyleBy());
            saveAttribute("isTransparent", map.isTransparent(), mapDefault.isTransparent());
            // minExtrusion and maxExtrusion are saved as separate attributes, each compared with a
            // new Map's value.
            saveAttribute("minExtrusion", map.getMinExtrusion(), mapDefault.getMinExtrusion());
            saveAttribute("maxExtrusion", map.getMaxExtrusion(), mapDefault.getMaxExtrusion());
            saveAttribute("invertValues", map.getInvertValues(), mapDefault.getInvertValues());
            saveSubelement("Outline", map.getOutline(), XMLLine.class);
            saveSubelement("EmptyOutline", map.getEmptyOutline(), XMLLine.class);
            // MapBar is a nested element written by XMLMapBar with its own shape, width and
            // outline.
            saveSubelement("MapBar", map.getMapBar(), XMLMapBar.class);
            saveSubelement("Fill", map.getFill(), XMLFill.class);
            saveSubelement("NoDataFill", map.getNoDataFill(), XMLFill.class);
            saveSubelement("Labels", map.getLabels(), XMLText.class);
            // Values here is a Text written by XMLText, not a Values list; the serialiser class,
            // not the tag name, fixes the model type.
            saveSubelement("Values", map.getValues(), XMLText.class);
            return true;
         }
         return false;
      }

      ReportElement loadElement(ReportElement parent) throws IOException
      {
         Map map = new Map();
         map.setChartData(loadAttribute("chartData", map.getChartData()));
         map.setStyleBy(loadAttribute("styleBy", map.getStyleBy()));
         map.setTransparent(loadAttribute("isTransparent", map.isTransparent()));
         // Attributes are read by name, so reading maxExtrusion before minExtrusion does not
         // change which attribute feeds which setter.
         map.setMaxExtrusion(loadAttribute("maxExtrusion", map.getMaxExtrusion()));
         map.setMinExtrusion(loadAttribute("minExtrusion", map.getMinExtrusion()));
         map.setInvertValues(loadAttribute("invertValues", map.getInvertValues()));
         map.setParent(parent);
         super.loadElement(map, parent);
         map.setOutline((Line)loadSubelement("Outline", XMLLine.class, map));
         map.setEmptyOutline((Line)loadSubelement("EmptyOutline", XMLLine.class, map));
         map.setMapBar((MapBar)loadSubelement("MapBar", XMLMapBar.class, map));
         map.setFill((Fill)loadSubelement("Fill", XMLFill.class, map));
         map.setNoDataFill((Fill)loadSubelement("NoDataFill", XMLFill.class, map));
         // Values is requested before Labels here, the reverse of the save order; each call names
         // its tag explicitly.
         map.setValues((Text)loadSubelement("Values", XMLText.class, map));
         map.setLabels((Text)loadSubelement("Labels", XMLText.class, map));
         return map;
      }
   }

   static class XMLMapBar extends XMLViewElement
   {
      XMLMapBar()
      {}

      XMLMapBar(String name)
      {
         setName(name);
      }

      /**
       * Writes a MapBar's bar shape and width as attributes and its Outline as a Line child.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof MapBar)
         {
            MapBar mapBar = (MapBar)element;
            MapBar mapBarDefault = new MapBar();
            super.saveElement(mapBar);
            saveAttribute("barShape", mapBar.getBarShape(), mapBarDefault.getBarShape());
            saveAttribute("barWidth", mapBar.getBarWidth(), mapBarDefault.getBarWidth());
            saveSubelement("Outline", mapBar.getOutline(), XMLLine.class);
            return true;
         }
         return false;
      }

      ReportElement loadElement(ReportElement parent) throws IOException
      {
         MapBar mapBar = new MapBar();
         mapBar.setBarShape(loadAttribute("barShape", mapBar.getBarShape()));
         mapBar.setBarWidth(loadAttribute("barWidth", mapBar.getBarWidth()));
         mapBar.setParent(parent);
         super.loadElement(mapBar, parent);
         // The outline is read with XMLLine, the class that wrote it, with the MapBar as parent.
         mapBar.setOutline((Line)loadSubelement("Outline", XMLLine.class, mapBar));
         return mapBar;
      }
   }



    // Levels
    static class XMLLevels extends XMLViewElement {

        XMLLevels() {
        }

        // alternate constructor

        XMLLevels(String name) {
            setName(name);
        }

        // save Levels object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Levels

            if (report instanceof Levels) {
                // The wrapper saves no base properties, only its Level children.
                Levels levels = (Levels) report;

                // save all Level elements

                saveSubelements("Level", levels.getLevelList(), XMLLevel.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load Levels object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Levels

            Levels levels = new Levels();
            // The parent is set before the base loader, following the shared load order.
            levels.setParent(parent);

            // load common properties

            super.loadElement(levels, parent);

            // load all Level elements

            levels.getLevelList().addAll(loadSubelements("Level", XMLLevel.class, levels));

            // ok

            return levels;
        }
    }

    // Radar
    static class XMLRadar extends XMLViewElement {

        XMLRadar() {
        }

        // alternate constructor

        XMLRadar(String name) {
            setName(name);
        }

        // save Radar object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Radar

            if (report instanceof Radar) {
                // Writes a Radar: base properties, 13 attributes, then five children.
                Radar radar = (Radar) report;
                Radar defaultRadar = new Radar();

                // save common properties

                super.saveElement(radar);

                // save properties

                saveAttribute("chartData", radar.getChartData(), defaultRadar.getChartData());
                saveAttribute("cellSpacing", radar.getCellSpacing(),
                    defaultRadar.getCellSpacing());
                // starType, startAngle and makeSpider are independent attributes; each is compared
                // with a new Radar's value.
                saveAttribute("starType", radar.getStarType(), defaultRadar.getStarType());
                saveAttribute("startAngle", radar.getStartAngle(), defaultRadar.getStartAngle());
                saveAttribute("makeSpider", radar.getMakeSpider(), defaultRadar.getMakeSpider());
                saveAttribute("numberOfColumns", radar.getNumberOfColumns(),
                    defaultRadar.getNumberOfColumns());
                saveAttribute("numberOfRows", radar.getNumberOfRows(),
                    defaultRadar.getNumberOfRows());
                saveAttribute("textMode", radar.getTextMode(), defaultRadar.getTextMode());
                saveAttribute("variableType", radar.getVariableType(),
                    defaultRadar.getVariableType());
                saveAttribute("starLegend", radar.getStarLegend(), defaultRadar.getStarLegend());
                saveAttribute("circularGraphType", radar.getCircularGraphType(),
                    defaultRadar.getCircularGraphType());
                saveAttribute("sectorType", radar.getSectorType(), defaultRadar.getSectorType());
                saveAttribute("sectorWidth", radar.getSectorWidth(),
                    defaultRadar.getSectorWidth());

                // save subelements

                saveSubelement("TopFill", radar.getTopFill(), XMLFill.class);
                saveSubelement("SideFill", radar.getSideFill(), XMLFill.class);
                // TileFills and ReferenceCircles are list wrappers with their own serialisers, so
                // a radar can carry several tile fills and reference circles.
                saveSubelement("TileFills", radar.getTileFills(), XMLTileFills.class);
                saveSubelement("ReferenceCircles", radar.getReferenceCircles(),
                    XMLReferenceCircles.class);
                saveSubelement("Labels", radar.getLabels(), XMLText.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load Radar object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Radar

            Radar radar = new Radar();

            // load properties

            radar.setChartData(loadAttribute("chartData", radar.getChartData()));
            radar.setCellSpacing(loadAttribute("cellSpacing", radar.getCellSpacing()));
            radar.setStarType(loadAttribute("starType", radar.getStarType()));
            radar.setStartAngle(loadAttribute("startAngle", radar.getStartAngle()));
            // starLegend is read in a different position than it is written; each attribute is
            // looked up by its name, so call order does not change which value is read.
            radar.setStarLegend(loadAttribute("starLegend", radar.getStarLegend()));
            radar.setMakeSpider(loadAttribute("makeSpider", radar.getMakeSpider()));
            radar.setNumberOfColumns(loadAttribute("numberOfColumns", radar.getNumberOfColumns()));
            radar.setNumberOfRows(loadAttribute("numberOfRows", radar.getNumberOfRows()));
            radar.setTextMode(loadAttribute("textMode", radar.getTextMode()));
            radar.setVariableType(loadAttribute("variableType", radar.getVariableType()));
            radar.setCircularGraphType(
                loadAttribute("circularGraphType", radar.getCircularGraphType()));
            radar.setSectorType(loadAttribute("sectorType", radar.getSectorType()));
            radar.setSectorWidth(loadAttribute("sectorWidth", radar.getSectorWidth()));

            radar.setParent(parent);

            // load common properties

            super.loadElement(radar, parent);

            // load subelements

            radar.setTopFill((Fill) loadSubelement("TopFill", XMLFill.class, radar));
            // Top and side fills both use plain XMLFill, so their visibility follows the default
            // comparison.
            radar.setSideFill((Fill) loadSubelement("SideFill", XMLFill.class, radar));
            radar.setTileFills(
                (TileFills) loadSubelement("TileFills", XMLTileFills.class, radar));
            radar.setReferenceCircles((ReferenceCircles) loadSubelement("ReferenceCircles",
                XMLReferenceCircles.class, radar));
            radar.setLabels((Text) loadSubelement("Labels", XMLText.class, radar));

            // ok

            return radar;
        }
    }

    // TileFills
    static class XMLTileFills extends XMLViewElement {

        // save TileFills object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as TileFills

            if (report instanceof TileFills) {
                // Each TileFill entry becomes a TileFill tag; no base properties of the wrapper
                // are written.
                TileFills tileFills = (TileFills) report;

                // save all TileFill elements

                saveSubelements("TileFill", tileFills.getTileFills(), XMLTileFill.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load TileFills object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new TileFills

            TileFills tileFills = new TileFills();
            // The parent is set before the base loader so the wrapper is attached before its
            // children are created.
            tileFills.setParent(parent);

            // load common properties

            super.loadElement(tileFills, parent);

            // load all TileFill elements

            tileFills.getTileFills().addAll(loadSubelements("TileFill", XMLTileFill.class, tileFills));

            // ok

            return tileFills;
        }
    }

    // TileFill
    static class XMLTileFill extends XMLViewElement {

        XMLTileFill() {
        }

        // alternate constructor

        XMLTileFill(String name) {
            setName(name);
        }

        // save TileFill object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as TileFill

            if (report instanceof TileFill) {
                // A TileFill pairs a tileIndex attribute with one Fill child.
                TileFill tileFill = (TileFill) report;
                TileFill defaultTileFill = new TileFill();

                // save common properties

                super.saveElement(tileFill);

                // save properties

                saveAttribute("tileIndex", tileFill.getTileIndex(), defaultTileFill.getTileIndex());

                // save subelements

                saveSubelement("Fill", tileFill.getFill(), XMLFill.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load TileFill object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new TileFill

            TileFill tileFill = new TileFill();

            // load properties

            tileFill.setTileIndex(loadAttribute("tileIndex", tileFill.getTileIndex()));

            // tileIndex has already been read when the parent is set.
            tileFill.setParent(parent);

            // load common properties

            super.loadElement(tileFill, parent);

            // load subelements

            tileFill.setFill(
                (Fill) loadSubelement("Fill", XMLFill.class, tileFill));

            // ok

            return tileFill;
        }
    }

    // ReferenceCircles
    static class XMLReferenceCircles extends XMLViewElement {

        XMLReferenceCircles() {
        }

        // alternate constructor

        XMLReferenceCircles(String name) {
            setName(name);
        }

        // save ReferenceCircles object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as ReferenceCircles

            if (report instanceof ReferenceCircles) {
                // Each ReferenceCircle entry becomes a ReferenceCircle tag; the wrapper writes
                // nothing else.
                ReferenceCircles referenceCircles = (ReferenceCircles) report;

                // save all ReferenceCircle elements

                saveSubelements("ReferenceCircle", referenceCircles.getReferenceCircles(),
                    XMLReferenceCircle.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load ReferenceCircles object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new ReferenceCircles

            ReferenceCircles referenceCircles = new ReferenceCircles();
            // Reference circles are loaded after the base loader runs on the wrapper.
            referenceCircles.setParent(parent);

            // load common properties

            super.loadElement(referenceCircles, parent);

            // load subelements

            referenceCircles.getReferenceCircles()
                .addAll(loadSubelements("ReferenceCircle", XMLReferenceCircle.class,
                    referenceCircles));

            // ok

            return referenceCircles;
        }
    }

    // ReferenceCircle
    static class XMLReferenceCircle extends XMLViewElement {

        XMLReferenceCircle() {
        }

        // alternate constructor

        XMLReferenceCircle(String name) {
            setName(name);
        }

        // save ReferenceCircle object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as ReferenceCircle

            if (report instanceof ReferenceCircle) {
                // A ReferenceCircle saves its circleRadius attribute and two children, CircleLine
                // and CircleFill.
                ReferenceCircle referenceCircle = (ReferenceCircle) report;
                ReferenceCircle defaultReferenceCircle = new ReferenceCircle();

                // save common properties

                super.saveElement(referenceCircle);

                // save properties

                saveAttribute("circleRadius", referenceCircle.getCircleRadius(),
                    defaultReferenceCircle.getCircleRadius());

                // save subelements

                saveSubelement("CircleLine", referenceCircle.getCircleLine(), XMLLine.class);
                // The circle fill uses plain XMLFill, so fillVisible is written only when it
                // differs from a new Fill.
                saveSubelement("CircleFill", referenceCircle.getCircleFill(), XMLFill.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load ReferenceCircle object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new ReferenceCircle

            ReferenceCircle referenceCircle = new ReferenceCircle();

            // load properties

            referenceCircle.setCircleRadius(
                loadAttribute("circleRadius", referenceCircle.getCircleRadius()));

            referenceCircle.setParent(parent);

            // load common properties

            super.loadElement(referenceCircle, parent);

            // load subelements

            referenceCircle.setCircleLine(
                (Line) loadSubelement("CircleLine", XMLLine.class, referenceCircle));
            // Line and fill load in the same order they were written, with the circle as parent.
            referenceCircle.setCircleFill(
                (Fill) loadSubelement("CircleFill", XMLFill.class, referenceCircle));

            // ok

            return referenceCircle;
        }
    }

    // AreaBar
    static class XMLAreaBar extends XMLViewElement {

        XMLAreaBar() {
        }

        // alternate constructor

        XMLAreaBar(String name) {
            setName(name);
        }

        // save AreaBar object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as AreaBar

            if (report instanceof AreaBar) {
                // Writes an AreaBar: only chartData as an attribute, then Outline, CatLabels and
                // DataLabels children.
                AreaBar areaBar = (AreaBar) report;
                AreaBar defaultAreaBar = new AreaBar();

                // save common properties

                super.saveElement(areaBar);

                // save properties

                saveAttribute("chartData", areaBar.getChartData(), defaultAreaBar.getChartData());

                // save subelements

                saveSubelement("Outline", areaBar.getOutline(), XMLLine.class);
                // Category and data labels are two separate Text children, both written by
                // XMLText.
                saveSubelement("CatLabels", areaBar.getCatLabels(), XMLText.class);
                saveSubelement("DataLabels", areaBar.getDataLabels(), XMLText.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load AreaBar object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new AreaBar

            AreaBar areaBar = new AreaBar();

            // load properties

            areaBar.setChartData(loadAttribute("chartData", areaBar.getChartData()));

            // chartData is the only attribute read before the parent is set.
            areaBar.setParent(parent);

            // load common properties

            super.loadElement(areaBar, parent);

            // load subelements

            areaBar.setOutline(
                (Line) loadSubelement("Outline", XMLLine2.class, areaBar));
            // The outline is read with XMLLine2 though saved with XMLLine; the two loaders are
            // identical, so the line comes back with the same values.
            areaBar.setCatLabels(
                (Text) loadSubelement("CatLabels", XMLText.class, areaBar));
            areaBar.setDataLabels(
                (Text) loadSubelement("DataLabels", XMLText.class, areaBar));

            // ok

            return areaBar;
        }
    }

    // Spectrum
    static class XMLSpectrum extends XMLViewElement {

        XMLSpectrum() {
        }

        // alternate constructor

        XMLSpectrum(String name) {
            setName(name);
        }

        // save Spectrum object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Spectrum

            if (report instanceof Spectrum) {
                // Writes a Spectrum: base properties, four attributes, then Labels and Outline.
                Spectrum spectrum = (Spectrum) report;
                Spectrum defaultSpectrum = new Spectrum();

                // save common properties

                super.saveElement(spectrum);

                // save properties

                saveAttribute("chartData", spectrum.getChartData(),
                    defaultSpectrum.getChartData());
                saveAttribute("categoryAxis", spectrum.getCategoryAxis(),
                    defaultSpectrum.getCategoryAxis());
                saveAttribute("seriesAxis", spectrum.getSeriesAxis(),
                    defaultSpectrum.getSeriesAxis());
                saveAttribute("labelStatistic", spectrum.getLabelStatistic(),
                    defaultSpectrum.getLabelStatistic());

                // save subelements

                saveSubelement("Labels", spectrum.getLabels(), XMLText2.class);
                // Outline goes through XMLLine2, so lineVisible is recorded every time.
                saveSubelement("Outline", spectrum.getOutline(), XMLLine2.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load Spectrum object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Spectrum

            Spectrum spectrum = new Spectrum();

            // load properties

            spectrum.setChartData(loadAttribute("chartData", spectrum.getChartData()));
            // Each of the four attributes falls back to a new Spectrum's value.
            spectrum.setCategoryAxis(loadAttribute("categoryAxis", spectrum.getCategoryAxis()));
            spectrum.setSeriesAxis(loadAttribute("seriesAxis", spectrum.getSeriesAxis()));
            spectrum.setLabelStatistic(
                loadAttribute("labelStatistic", spectrum.getLabelStatistic()));

            spectrum.setParent(parent);

            // load common properties

            super.loadElement(spectrum, parent);

            // load subelements

            spectrum.setLabels(
                (Text) loadSubelement("Labels", XMLText.class, spectrum));
            // The outline is read with XMLLine2, the class that wrote it.
            spectrum.setOutline(
                (Line) loadSubelement("Outline", XMLLine2.class, spectrum));

            // ok

            return spectrum;
        }
    }

    // Waterfall
    static class XMLWaterfall extends XMLViewElement {

        XMLWaterfall() {
        }

        // alternate constructor

        XMLWaterfall(String name) {
            setName(name);
        }

        // save Waterfall object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Waterfall

            if (report instanceof Waterfall) {
                // Writes a Waterfall: base properties, 15 attributes, then seven children.
                Waterfall waterfall = (Waterfall) report;
                Waterfall defaultWaterfall = new Waterfall();

                // save common properties

                super.saveElement(waterfall);

                // save properties

                saveAttribute("chartData", waterfall.getChartData(),
                    defaultWaterfall.getChartData());
                saveAttribute("barShape", waterfall.getBarShape(), defaultWaterfall.getBarShape());
                saveAttribute("barWidth", waterfall.getBarWidth(), defaultWaterfall.getBarWidth());
                saveAttribute("barSpace", waterfall.getBarSpace(), defaultWaterfall.getBarSpace());
                saveAttribute("categoryAxis", waterfall.getCategoryAxis(),
                    defaultWaterfall.getCategoryAxis());
                saveAttribute("includeZeroHeightBars", waterfall.getIncludeZeroHeightBars(),
                    defaultWaterfall.getIncludeZeroHeightBars());
                saveAttribute("labelPosition", waterfall.getLabelPosition(),
                    defaultWaterfall.getLabelPosition());
                saveAttribute("labelStatistic", waterfall.getLabelStatistic(),
                    defaultWaterfall.getLabelStatistic());
                saveAttribute("responseAxis", waterfall.getResponseAxis(),
                    defaultWaterfall.getResponseAxis());
                // Same showBaseline spelling as Bar, mapped onto the ShowBaseLine accessors.
                saveAttribute("showBaseline", waterfall.getShowBaseLine(),
                    defaultWaterfall.getShowBaseLine());
                saveAttribute("styleBy", waterfall.getStyleBy(), defaultWaterfall.getStyleBy());
                saveAttribute("isTransparent", waterfall.isTransparent(),
                    defaultWaterfall.isTransparent());
                saveAttribute("trendlineType", waterfall.getTrendlineType(),
                    defaultWaterfall.getTrendlineType());

                // showFinalBar and initialBarValue pair with the InitialBar and FinalBar children
                // written below.
                saveAttribute("showFinalBar", waterfall.isShowFinalBar(),
                    defaultWaterfall.isShowFinalBar());
                saveAttribute("initialBarValue", waterfall.getInitialBarValue(),
                    defaultWaterfall.getInitialBarValue());

                // save subelements

                saveSubelement("Fill", waterfall.getFill(), XMLFill.class);
                saveSubelement("Labels", waterfall.getLabels(), XMLText2.class);
                saveSubelement("Outline", waterfall.getOutline(), XMLLine2.class);
                // The initial and final bars each get their own Fill and Text, so they can be
                // styled apart from the ordinary bars' Fill and Labels.
                saveSubelement("InitialBarFill", waterfall.getInitialBarFill(), XMLFill.class);
                saveSubelement("FinalBarFill", waterfall.getFinalBarFill(), XMLFill.class);
                saveSubelement("InitialBarLabel", waterfall.getInitialBarLabel(), XMLText2.class);
                saveSubelement("FinalBarLabel", waterfall.getFinalBarLabel(), XMLText2.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load Waterfall object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Waterfall

            Waterfall waterfall = new Waterfall();

            // load properties

            waterfall.setChartData(loadAttribute("chartData", waterfall.getChartData()));
            // The bar-shape, width and spacing attributes use the same names as on Bar.
            waterfall.setBarShape(loadAttribute("barShape", waterfall.getBarShape()));
            waterfall.setBarWidth(loadAttribute("barWidth", waterfall.getBarWidth()));
            waterfall.setBarSpace(loadAttribute("barSpace", waterfall.getBarSpace()));
            waterfall.setCategoryAxis(loadAttribute("categoryAxis", waterfall.getCategoryAxis()));
            waterfall.setIncludeZeroHeightBars(loadAttribute("includeZeroHeightBars",
                waterfall.getIncludeZeroHeightBars()));
            waterfall.setLabelPosition(loadAttribute("labelPosition", waterfall.getLabelPosition()));
            waterfall.setLabelStatistic(
                loadAttribute("labelStatistic", waterfall.getLabelStatistic()));
            waterfall.setResponseAxis(loadAttribute("responseAxis", waterfall.getResponseAxis()));
            waterfall.setShowBaseLine(loadAttribute("showBaseline", waterfall.getShowBaseLine()));
            waterfall.setStyleBy(loadAttribute("styleBy", waterfall.getStyleBy()));
            waterfall.setTransparent(loadAttribute("isTransparent", waterfall.isTransparent()));
            waterfall
                .setTrendlineType(loadAttribute("trendlineType", waterfall.getTrendlineType()));

            // showFinalBar is read through isShowFinalBar for its fallback, the is-prefixed form
            // used on save.
            waterfall.setShowFinalBar(loadAttribute("showFinalBar", waterfall.isShowFinalBar()));
            waterfall.setInitialBarValue(
                loadAttribute("initialBarValue", waterfall.getInitialBarValue()));

            waterfall.setParent(parent);

            // load common properties

            super.loadElement(waterfall, parent);

            // load subelements

            waterfall.setFill(
                (Fill) loadSubelement("Fill", XMLFill.class, waterfall));
            waterfall.setLabels(
                (Text) loadSubelement("Labels", XMLText.class, waterfall));
            waterfall.setOutline(
                (Line) loadSubelement("Outline", XMLLine2.class, waterfall));
            // Initial and final bar fills use plain XMLFill on both sides.
            waterfall.setInitialBarFill(
                (Fill) loadSubelement("InitialBarFill", XMLFill.class, waterfall));
            waterfall.setFinalBarFill(
                (Fill) loadSubelement("FinalBarFill", XMLFill.class, waterfall));
            waterfall.setInitialBarLabel(
                (Text) loadSubelement("InitialBarLabel", XMLText.class, waterfall));
            waterfall.setFinalBarLabel(
                (Text) loadSubelement("FinalBarLabel", XMLText.class, waterfall));

            // ok

            return waterfall;
        }
    }

    // Contour
    static class XMLContour extends XMLViewElement {

        XMLContour() {
        }

        // alternate constructor

        XMLContour(String name) {
            setName(name);
        }

        // save Contour object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Contour

            if (report instanceof Contour) {
                // Writes a Contour: base properties, six attributes, then an Outline line and a
                // Levels list.
                Contour contour = (Contour) report;
                Contour defaultContour = new Contour();

                // save common properties

                super.saveElement(contour);

                // save properties

                saveAttribute("chartData", contour.getChartData(), defaultContour.getChartData());
                saveAttribute("categoryAxis", contour.getCategoryAxis(),
                    defaultContour.getCategoryAxis());
                saveAttribute("contourStyle", contour.getContourStyle(),
                    defaultContour.getContourStyle());
                saveAttribute("numberOfLevels", contour.getNumberOfLevels(),
                    defaultContour.getNumberOfLevels());
                saveAttribute("responseAxis", contour.getResponseAxis(),
                    defaultContour.getResponseAxis());
                saveAttribute("isTransparent", contour.isTransparent(),
                    defaultContour.isTransparent());

                // save subelements

                saveSubelement("Outline", contour.getOutline(), XMLLine.class);
                // Levels is a list of Level elements, each holding a text value; it is saved
                // independently of the numberOfLevels attribute above.
                saveSubelement("Levels", contour.getLevels(), XMLLevels.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load Contour object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Contour

            Contour contour = new Contour();

            // load properties

            contour.setChartData(loadAttribute("chartData", contour.getChartData()));
            // Each of the six attributes falls back to a new Contour's value.
            contour.setCategoryAxis(loadAttribute("categoryAxis", contour.getCategoryAxis()));
            contour.setContourStyle(loadAttribute("contourStyle", contour.getContourStyle()));
            contour.setNumberOfLevels(loadAttribute("numberOfLevels", contour.getNumberOfLevels()));
            contour.setResponseAxis(loadAttribute("responseAxis", contour.getResponseAxis()));
            contour.setTransparent(loadAttribute("isTransparent", contour.isTransparent()));

            contour.setParent(parent);

            // load common properties

            super.loadElement(contour, parent);

            // load subelements

            contour.setOutline(
                (Line) loadSubelement("Outline", XMLLine.class, contour));
            // Levels load with the contour as parent, and each Level reads its string from element
            // text.
            contour.setLevels(
                (Levels) loadSubelement("Levels", XMLLevels.class, contour));

            // ok

            return contour;
        }
    }



	// clang-format off
    static class XMLTile extends XMLViewElement {
        XMLTile() {}
        XMLTile(String name) { setName(name); }
        
        /**
         * Writes a Tile: base properties, nine attributes, then five children. The parameter named
         * of is the element to save here and the parent in loadElement.
         */
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Tile) {
                Tile obj = (Tile)of;
                Tile defobj = new Tile();
                
                super.saveElement(obj);
                saveAttribute("chartData", obj.getChartData(), defobj.getChartData());
                saveAttribute("baseLine", obj.getBaseLine(), defobj.getBaseLine());
                saveAttribute("detailLevel", obj.getDetailLevel(), defobj.getDetailLevel());
                // isSymmetric maps to isSymmetric and setSymmetric, the one boolean-style accessor
                // pair among the Tile attributes.
                saveAttribute("isSymmetric", obj.isSymmetric(), defobj.isSymmetric());
                saveAttribute("labelLevel", obj.getLabelLevel(), defobj.getLabelLevel());
                saveAttribute("layout", obj.getLayout(), defobj.getLayout());
                saveAttribute("missingColor", obj.getMissingColor(), defobj.getMissingColor());
                // minLegendValue and maxLegendValue are saved as separate attributes with no check
                // between them.
                saveAttribute("minLegendValue", obj.getMinLegendValue(), defobj.getMinLegendValue());
                saveAttribute("maxLegendValue", obj.getMaxLegendValue(), defobj.getMaxLegendValue());
                // Four list-style children precede Labels: BorderStyles, ColorRamps, HighLights
                // and RootPath, each with its own wrapper serialiser.
                saveSubelement("BorderStyles", obj.getBorderStyles(), XMLBorderStyles.class);
                saveSubelement("ColorRamps", obj.getColorRamps(), XMLColorRamps.class);
                saveSubelement("HighLights", obj.getHighLights(), XMLHighLights.class);
                saveSubelement("RootPath", obj.getRootPath(), XMLRootPath.class);   
                saveSubelement("Labels", obj.getLabels(), XMLText.class);

                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            Tile obj = new Tile();
            
            obj.setChartData(loadAttribute("chartData", obj.getChartData()));
            obj.setBaseLine(loadAttribute("baseLine", obj.getBaseLine()));
            obj.setDetailLevel(loadAttribute("detailLevel", obj.getDetailLevel()));
            obj.setSymmetric(loadAttribute("isSymmetric", obj.isSymmetric()));
            obj.setLabelLevel(loadAttribute("labelLevel", obj.getLabelLevel()));
            obj.setLayout(loadAttribute("layout", obj.getLayout()));
            obj.setMissingColor(loadAttribute("missingColor", obj.getMissingColor()));
            obj.setMinLegendValue(loadAttribute("minLegendValue", obj.getMinLegendValue()));
            obj.setMaxLegendValue(loadAttribute("maxLegendValue", obj.getMaxLegendValue()));
            
            // The parent is the of parameter, set after all nine attributes are read.
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            // ColorRamps is requested before BorderStyles here, the reverse of the save order;
            // each call names its tag explicitly.
            obj.setColorRamps((ColorRamps)loadSubelement("ColorRamps", XMLColorRamps.class, obj));
            obj.setBorderStyles((BorderStyles)loadSubelement("BorderStyles", XMLBorderStyles.class, obj));
            obj.setHighLights((HighLights)loadSubelement("HighLights", XMLHighLights.class, obj));
            obj.setRootPath((RootPath)loadSubelement("RootPath", XMLRootPath.class, obj));
            obj.setLabels((Text)loadSubelement("Labels", XMLText.class, obj));
            
            return obj;
        } 
    }
    
    static class XMLBorderStyles extends XMLViewElement {
        XMLBorderStyles() {}
        XMLBorderStyles(String name) { setName(name); }  
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof BorderStyles) {
                BorderStyles obj = (BorderStyles)of;
                // Each BorderStyle entry becomes a BorderStyle tag; the wrapper writes nothing
                // else.
                saveSubelements("BorderStyle", obj.getBorderStyleList(), XMLBorderStyle.class); 
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            BorderStyles obj = new BorderStyles();
            obj.setParent(of);
            super.loadElement(obj, of);
            // Border styles are appended with the wrapper as parent.
            obj.getBorderStyleList().addAll(loadSubelements("BorderStyle", XMLBorderStyle.class, obj));
            return obj;
        }
    }
        
    static class XMLBorderStyle extends XMLViewElement {
        XMLBorderStyle() {}
        XMLBorderStyle(String name) { setName(name); }   
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof BorderStyle) {
                BorderStyle obj = (BorderStyle)of;
                BorderStyle defobj = new BorderStyle();
                
                super.saveElement(obj);
                // A BorderStyle saves gutter and levelIndex as attributes and its Line as one
                // child.
                saveAttribute("gutter", obj.getGutter(), defobj.getGutter());
                saveAttribute("levelIndex", obj.getLevelIndex(), defobj.getLevelIndex());
                // The expression "Line" + "" evaluates to the plain tag name Line, the same name
                // the loader asks for.
                saveSubelement("Line" + "", obj.getLine(), XMLLine.class);
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            BorderStyle obj = new BorderStyle();

            obj.setGutter(loadAttribute("gutter", obj.getGutter()));
            obj.setLevelIndex(loadAttribute("levelIndex", obj.getLevelIndex()));
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            // XMLGraph.XMLLine is the same nested class the other loaders name simply as XMLLine.
            obj.setLine((Line)loadSubelement("Line", XMLGraph.XMLLine.class, obj));
            
            return obj;
        }
    }
    
    static class XMLColorRamps extends XMLViewElement {
        XMLColorRamps() {}
        XMLColorRamps(String name) { setName(name); }
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof ColorRamps) {
                ColorRamps obj = (ColorRamps)of;
                // Each ColorRamp entry becomes a ColorRamp tag, in list order.
                saveSubelements("ColorRamp", obj.getColorRampList(), XMLColorRamp.class);
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            ColorRamps obj = new ColorRamps();
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            // Colour ramps load after the base loader, each with the wrapper as parent.
            obj.getColorRampList().addAll(loadSubelements("ColorRamp", XMLColorRamp.class, obj));
            
            return obj;
        }
    }
    
    static class XMLColorRamp extends XMLViewElement {
        XMLColorRamp() {}
        XMLColorRamp(String name) { setName(name); }
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof ColorRamp) {
                ColorRamp obj = (ColorRamp)of;
                ColorRamp defobj = new ColorRamp();
                
                super.saveElement(obj);
                // A ColorRamp stores a colour and a normalised value as attributes and has no
                // children.
                saveAttribute("color", obj.getColor(), defobj.getColor());
                saveAttribute("normalizedValue", obj.getNormalizedValue(), defobj.getNormalizedValue());
                
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            ColorRamp obj = new ColorRamp();
            
            obj.setColor(loadAttribute("color", obj.getColor()));
            obj.setNormalizedValue(loadAttribute("normalizedValue", obj.getNormalizedValue()));
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            return obj;
        }
    }
    
    static class XMLHighLights extends XMLViewElement {
        XMLHighLights() {}
        XMLHighLights(String name) { setName(name); }  
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof HighLights) {
                HighLights obj = (HighLights)of;
                // Each HighLight entry becomes a HighLight tag; the wrapper adds no attributes.
                saveSubelements("HighLight", obj.getHighLightList(), XMLHighLight.class);            
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            HighLights obj = new HighLights();
            obj.setParent(of);
            super.loadElement(obj, of);
            obj.getHighLightList().addAll(loadSubelements("HighLight", XMLHighLight.class, obj));
            return obj;
        }
    }
    
    static class XMLHighLight extends XMLViewElement {
        XMLHighLight() {}
        XMLHighLight(String name) { setName(name); }   
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof HighLight) {
                HighLight obj = (HighLight)of;
                HighLight defobj = new HighLight();
                
                super.saveElement(obj);
                // A HighLight saves ten attributes covering its index, label flag, match rules and
                // mode, then Fill, Line and Marker children.
                saveAttribute("index", obj.getIndex(), defobj.getIndex());
                saveAttribute("labelEnabled", obj.isLabelEnabled(), defobj.isLabelEnabled());
                saveAttribute("ignoreStringCase", obj.isIgnoreStringCase(), defobj.isIgnoreStringCase());
                saveAttribute("exactStringMatch", obj.isExactStringMatch(), defobj.isExactStringMatch());
                saveAttribute("numericValue", obj.getNumericValue(), defobj.getNumericValue());
                saveAttribute("markerPosition", obj.getMarkerPosition(), defobj.getMarkerPosition());
                saveAttribute("numericResponseType", obj.getNumericResponseType(), defobj.getNumericResponseType());
                saveAttribute("numericType", obj.getNumericType(), defobj.getNumericType());
                saveAttribute("matchString", obj.getMatchString(), defobj.getMatchString());
                saveAttribute("mode", obj.getMode(), defobj.getMode());
                // All three children use the plain XMLFill, XMLLine and XMLMarker, so their
                // visibility flags follow the default comparison.
                saveSubelement("Fill", obj.getFill(), XMLFill.class);
                saveSubelement("Line", obj.getLine(), XMLLine.class);     
                saveSubelement("Marker", obj.getMarker(), XMLMarker.class);  
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            HighLight obj = new HighLight();
            
            // Each of the ten attributes falls back to a new HighLight's value.
            obj.setIndex(loadAttribute("index", obj.getIndex()));
            obj.setLabelEnabled(loadAttribute("labelEnabled", obj.isLabelEnabled()));
            obj.setIgnoreStringCase(loadAttribute("ignoreStringCase", obj.isIgnoreStringCase()));
            obj.setExactStringMatch(loadAttribute("exactStringMatch", obj.isExactStringMatch()));
            obj.setNumericValue(loadAttribute("numericValue", obj.getNumericValue()));
            obj.setMarkerPosition(loadAttribute("markerPosition", obj.getMarkerPosition()));
            obj.setNumericResponseType(loadAttribute("numericResponseType", obj.getNumericResponseType()));
            obj.setNumericType(loadAttribute("numericType", obj.getNumericType()));
            obj.setMatchString(loadAttribute("matchString", obj.getMatchString()));
            obj.setMode(loadAttribute("mode", obj.getMode()));
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            obj.setFill((Fill)loadSubelement("Fill", XMLFill.class, obj));
            obj.setLine((Line)loadSubelement("Line", XMLLine.class, obj));
            // The marker is read with XMLMarker, the class that wrote it.
            obj.setMarker((Marker)loadSubelement("Marker", XMLMarker.class, obj));
            
            return obj;
        }
    }
    
    static class XMLRootPath extends XMLViewElement {
        XMLRootPath() {}
        XMLRootPath(String name) { setName(name); }  
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof RootPath) {
                RootPath obj = (RootPath)of;
                // The path is a list of Node entries, written as Node tags in list order.
                saveSubelements("Node", obj.getNodeList(), XMLNode.class);         
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            RootPath obj = new RootPath();
            obj.setParent(of);
            super.loadElement(obj, of);
            // Nodes are appended with this RootPath as parent.
            obj.getNodeList().addAll(loadSubelements("Node", XMLNode.class, obj));
            return obj;
        }
    }
    
    static class XMLNode extends XMLViewElement {
        XMLNode() {}
        XMLNode(String name) { setName(name); }   
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Node) {
                Node obj = (Node)of;
                Node defobj = new Node();
                
                super.saveElement(obj);
                // Node here is the graph model class; a Node saves only its value attribute beyond
                // the base properties.
                saveAttribute("value", obj.getValue(), defobj.getValue());
                
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            Node obj = new Node();
            
            // value falls back to a new Node's value when the tag lacks it.
            obj.setValue(loadAttribute("value", obj.getValue()));
            
            super.loadElement(obj, of);
            
            return obj;
        }
    }

    static class XMLESRIMap extends XMLViewElement {
        XMLESRIMap() {}
        XMLESRIMap(String name) { setName(name); }
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof ESRIMap) {
                ESRIMap obj = (ESRIMap)of;
                ESRIMap defobj = new ESRIMap();
                
                super.saveElement(obj);
                // An ESRIMap saves eight attributes, including four map extents, then its Layers
                // and Crossings lists.
                saveAttribute("chartData", obj.getChartData(), defobj.getChartData());
                saveAttribute("renderAlgorithm", obj.getRenderAlgorithm(), defobj.getRenderAlgorithm());
                saveAttribute("numIntervals", obj.getNumIntervals(), defobj.getNumIntervals());
                saveAttribute("showLabels", obj.isShowLabels(), defobj.isShowLabels());
                // The four extents are stored as separate attributes and restored through their
                // own setters.
                saveAttribute("xMinExtent", obj.getXMinExtent(), defobj.getXMinExtent());
                saveAttribute("xMaxExtent", obj.getXMaxExtent(), defobj.getXMaxExtent());
                saveAttribute("yMinExtent", obj.getYMinExtent(), defobj.getYMinExtent());
                saveAttribute("yMaxExtent", obj.getYMaxExtent(), defobj.getYMaxExtent());
                saveSubelement("Layers", obj.getLayers(), XMLLayers.class);
                saveSubelement("Crossings", obj.getCrossings(), XMLCrossings.class);

                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            ESRIMap obj = new ESRIMap();

            // Each of the eight attributes falls back to a new ESRIMap's value.
            obj.setChartData(loadAttribute("chartData", obj.getChartData()));
            obj.setRenderAlgorithm(loadAttribute("renderAlgorithm", obj.getRenderAlgorithm()));
            obj.setNumIntervals(loadAttribute("numIntervals", obj.getNumIntervals()));
            obj.setShowLabels(loadAttribute("showLabels", obj.isShowLabels()));
            obj.setXMinExtent(loadAttribute("xMinExtent", obj.getXMinExtent()));
            obj.setXMaxExtent(loadAttribute("xMaxExtent", obj.getXMaxExtent()));
            obj.setYMinExtent(loadAttribute("yMinExtent", obj.getYMinExtent()));
            obj.setYMaxExtent(loadAttribute("yMaxExtent", obj.getYMaxExtent()));
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            // Layers and crossings load after the base loader, each with the map as parent.
            obj.setLayers((Layers)loadSubelement("Layers", XMLLayers.class, obj));
            obj.setCrossings((Crossings)loadSubelement("Crossings", XMLCrossings.class, obj));
            
            return obj;
        } 
    }

    static class XMLLayers extends XMLViewElement {
        XMLLayers() {}
        XMLLayers(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Layers) {
                Layers obj = (Layers)of;
                // Each Layer entry becomes a Layer tag; the wrapper writes nothing else.
                saveSubelements("Layer", obj.getLayersList(), XMLLayer.class);
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Layers obj = new Layers();

            obj.setParent(of);

            super.loadElement(obj, of);

            obj.getLayersList().addAll(loadSubelements("Layer", XMLLayer.class, obj));

            return obj;
        }
    }

    static class XMLLayer extends XMLViewElement {
        XMLLayer() {}
        XMLLayer(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Layer) {
                Layer obj = (Layer)of;
                Layer defobj = new Layer();

                super.saveElement(obj);
                // A Layer saves only its visible flag beyond the base properties.
                saveAttribute("visible", obj.getVisible(), defobj.getVisible());
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Layer obj = new Layer();

            obj.setVisible(loadAttribute("visible", obj.getVisible()));

            obj.setParent(of);

            super.loadElement(obj, of);

            return obj;
        }
    }

    static class XMLCrossings extends XMLViewElement {
        XMLCrossings() {}
        XMLCrossings(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Crossings) {
                Crossings obj = (Crossings)of;
                // Each Crossing entry becomes a Crossing tag.
                saveSubelements("Crossing", obj.getCrossingsList(), XMLCrossing.class);
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Crossings obj = new Crossings();

            obj.setParent(of);

            super.loadElement(obj, of);

            obj.getCrossingsList().addAll(loadSubelements("Crossing", XMLCrossing.class, obj));

            return obj;
        }
    }

    static class XMLCrossing extends XMLViewElement {
        XMLCrossing() {}
        XMLCrossing(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Crossing) {
                Crossing obj = (Crossing)of;
                Crossing defobj = new Crossing();

                // A Crossing carries no attributes of its own; only the base properties are
                // written.
                super.saveElement(obj);
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Crossing obj = new Crossing();

            // With no attributes to read, loading sets the parent and runs the base loader.
            obj.setParent(of);

            super.loadElement(obj, of);

            return obj;
        }
    }

    /**
     * Serialises one Level, whose string lives in the element's text content rather than in an
     * attribute.
     */
    static class XMLLevel extends XMLViewElement {
        XMLLevel() {}
        XMLLevel(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Level) {
                Level obj = (Level)of;
                Level defobj = new Level();

                super.saveElement(obj);
                // A null string is written as empty text. Traced: a Level with no string saves an
                // empty body; on load that body trims to length 0, so setString is skipped and the
                // Level keeps its constructor string.
                saveValue(obj.getString() != null ? obj.getString() : "");
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Level obj = new Level();

            obj.setParent(of);

            super.loadElement(obj, of);
            // Blank or whitespace-only text is ignored. A body of " 10 " trims to length 2, so the
            // second loadValue call stores it as " 10 ", untrimmed.
            if (loadValue().trim().length() > 0) {
                obj.setString(loadValue());
            }

            return obj;
        }
    }


	
	/**
	 * Serialises a Surface chart: 15 attributes, then a ContourLine, a Fill and a Levels list.
	 */
	static class XMLSurface extends XMLViewElement {

		XMLSurface() {
		}
		
		XMLSurface(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof Surface) {
				Surface model = (Surface) reportElement; 
				Surface def = new Surface();
				super.saveElement(model);
				saveAttribute("chartData", model.getChartData(), def.getChartData());				
				// bottomColor and topColor are separate attributes, each compared with a new
				// Surface's value.
				saveAttribute("bottomColor", model.getBottomColor(), def.getBottomColor());				
				saveAttribute("categoryAxis", model.getCategoryAxis(), def.getCategoryAxis());				
				saveAttribute("contourPlacement", model.getContourPlacement(), def.getContourPlacement());				
				saveAttribute("drawShaded", model.isDrawShaded(), def.isDrawShaded());				
				saveAttribute("fillUnderSurface", model.isFillUnderSurface(), def.isFillUnderSurface());				
				saveAttribute("gridStyle", model.getGridStyle(), def.getGridStyle());				
				saveAttribute("hiddenLinesVisible", model.getHiddenLinesVisible(), def.getHiddenLinesVisible());				
				saveAttribute("numberOfLevels", model.getNumberOfLevels(), def.getNumberOfLevels());				
				saveAttribute("responseAxis", model.getResponseAxis(), def.getResponseAxis());				
				saveAttribute("seriesAxis", model.getSeriesAxis(), def.getSeriesAxis());				
				saveAttribute("surfaceStyle", model.getSurfaceStyle(), def.getSurfaceStyle());				
				saveAttribute("surfaceContourStyle", model.getSurfaceContourStyle(), def.getSurfaceContourStyle());				
				saveAttribute("topColor", model.getTopColor(), def.getTopColor());				
				saveAttribute("isTransparent", model.isTransparent(), def.isTransparent());				
				saveSubelement("ContourLine", model.getContourLine(), XMLLine.class);
				saveSubelement("Fill", model.getFill(), XMLFill.class);
				// Levels uses the same XMLLevels class as Contour, so each Level value is stored
				// as element text.
				saveSubelement("Levels", model.getLevels(), XMLLevels.class);
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			Surface model = new Surface();
			// Each of the 15 attributes falls back to a new Surface's value.
			model.setChartData(loadAttribute("chartData", model.getChartData()));				
			model.setBottomColor(loadAttribute("bottomColor", model.getBottomColor()));				
			model.setCategoryAxis(loadAttribute("categoryAxis", model.getCategoryAxis()));				
			model.setContourPlacement(loadAttribute("contourPlacement", model.getContourPlacement()));				
			model.setDrawShaded(loadAttribute("drawShaded", model.isDrawShaded()));				
			model.setFillUnderSurface(loadAttribute("fillUnderSurface", model.isFillUnderSurface()));				
			model.setGridStyle(loadAttribute("gridStyle", model.getGridStyle()));				
			model.setHiddenLinesVisible(loadAttribute("hiddenLinesVisible", model.getHiddenLinesVisible()));				
			model.setNumberOfLevels(loadAttribute("numberOfLevels", model.getNumberOfLevels()));				
			model.setResponseAxis(loadAttribute("responseAxis", model.getResponseAxis()));				
			model.setSeriesAxis(loadAttribute("seriesAxis", model.getSeriesAxis()));				
			model.setSurfaceStyle(loadAttribute("surfaceStyle", model.getSurfaceStyle()));				
			model.setSurfaceContourStyle(loadAttribute("surfaceContourStyle", model.getSurfaceContourStyle()));				
			model.setTopColor(loadAttribute("topColor", model.getTopColor()));				
			model.setTransparent(loadAttribute("isTransparent", model.isTransparent()));				
			model.setParent(parent);
			super.loadElement(model,parent);
			model.setContourLine((Line) loadSubelement("ContourLine", XMLLine.class,model));
			model.setFill((Fill) loadSubelement("Fill", XMLFill.class,model));
			// Levels load last, with the Surface as parent.
			model.setLevels((Levels) loadSubelement("Levels", XMLLevels.class,model));
			return model;						
		}
		
	}
	
	/**
	 * Serialises one Axis: 27 attributes, then 14 children.
	 */
	static class XMLAxis extends XMLViewElement {

		XMLAxis() {
		}
		
		XMLAxis(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof Axis) {
				Axis model = (Axis) reportElement; 
				Axis def = new Axis();
				super.saveElement(model);
				// role is the first axis attribute; the other 26 are each compared with a new
				// Axis's value, apart from logarithmicPowerVisible.
				saveAttribute("role", model.getRole(), def.getRole());				
				saveAttribute("position", model.getPosition(), def.getPosition());				
				saveAttribute("scale", model.getScale(), def.getScale());				
				saveAttribute("baseLineValue", model.getBaseLineValue(), def.getBaseLineValue());				
				saveAttribute("showGroupValueBrackets", model.getShowGroupValueBrackets(), def.getShowGroupValueBrackets());				
				saveAttribute("gridPosition", model.getGridPosition(), def.getGridPosition());				
				saveAttribute("labelOrientation", model.getLabelOrientation(), def.getLabelOrientation());				
				saveAttribute("logarithmicBase", model.getLogarithmicBase(), def.getLogarithmicBase());				
				// Negated default again: logarithmicPowerVisible is written for every axis, true
				// or false.
				saveAttribute("logarithmicPowerVisible", model.getLogarithmicPowerVisible(), ! model.getLogarithmicPowerVisible());				
				// maximum and minimum are saved as independent attributes, with no check between
				// them.
				saveAttribute("maximum", model.getMaximum(), def.getMaximum());				
				saveAttribute("minimum", model.getMinimum(), def.getMinimum());				
				saveAttribute("minorTickAppearance", model.getMinorTickAppearance(), def.getMinorTickAppearance());				
				saveAttribute("majorTickAppearance", model.getMajorTickAppearance(), def.getMajorTickAppearance());				
				saveAttribute("minorTickCount", model.getMinorTickCount(), def.getMinorTickCount());				
				saveAttribute("majorTickCount", model.getMajorTickCount(), def.getMajorTickCount());				
				saveAttribute("reverseAxis", model.getReverseAxis(), def.getReverseAxis());				
				saveAttribute("scrollBarVisible", model.getScrollBarVisible(), def.getScrollBarVisible());				
				saveAttribute("startOffset", model.getStartOffset(), def.getStartOffset());				
				saveAttribute("endOffset", model.getEndOffset(), def.getEndOffset());				
				saveAttribute("groupSpacing", model.getGroupSpacing(), def.getGroupSpacing());				
				saveAttribute("ticksBeginAtZero", model.getTicksBeginAtZero(), def.getTicksBeginAtZero());				
				saveAttribute("isVisible", model.isVisible(), def.isVisible());				
				saveAttribute("majorTickLength", model.getMajorTickLength(), def.getMajorTickLength());				
				saveAttribute("axisFittingPolicy", model.getAxisFittingPolicy(), def.getAxisFittingPolicy());				
				saveAttribute("increment", model.getIncrement(), def.getIncrement());				
				saveAttribute("adjustValueMagnitudeEnabled", model.getAdjustValueMagnitudeEnabled(), def.getAdjustValueMagnitudeEnabled());				
				saveAttribute("appendLabelStatistic", model.getAppendLabelStatistic(), def.getAppendLabelStatistic());				
				// Child order: reference lines, value texts, grid, group label and value, group
				// tick values, group axis values, label, axis line, major and minor ticks, value,
				// tick values, fittings; loadElement requests them in that same order.
				saveSubelement("AxisReferenceLines", model.getAxisReferenceLines(), XMLAxisReferenceLines.class);
				// Text children here are saved with XMLText2 and read with XMLText, whose
				// loadElement is the same, so the textVisible written by XMLText2 is restored.
				saveSubelement("AxisValues", model.getAxisValues(), XMLText2.class);
				// Grid, Line, MajorTick and MinorTick use XMLLine2 on both save and load.
				saveSubelement("Grid", model.getGrid(), XMLLine2.class);
				saveSubelement("GroupLabel", model.getGroupLabel(), XMLText2.class);
				saveSubelement("GroupValue", model.getGroupValue(), XMLText2.class);
				saveSubelement("GroupTickValues", model.getGroupTickValues(), XMLGroupTickValues.class);
				saveSubelement("GroupAxisValues", model.getGroupAxisValues(), XMLText2.class);
				saveSubelement("Label", model.getLabel(), XMLText2.class);
				saveSubelement("Line", model.getLine(), XMLLine2.class);
				saveSubelement("MajorTick", model.getMajorTick(), XMLLine2.class);
				saveSubelement("MinorTick", model.getMinorTick(), XMLLine2.class);
				saveSubelement("Value", model.getValue(), XMLText2.class);
				// TickValues and GroupTickValues hold TextIndex entries, each pairing text with an
				// index attribute.
				saveSubelement("TickValues", model.getTickValues(), XMLTickValues.class);
				// AxisFittings holds Value entries under Value tags, the same tag name TickValues
				// uses but read by XMLValue rather than XMLTextIndex; the enclosing serialiser
				// decides the model.
				saveSubelement("AxisFittings", model.getAxisFittings(), XMLAxisFittings.class);
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			// Each of the 27 attributes falls back to a new Axis's value before the parent is set.
			Axis model = new Axis();
			model.setRole(loadAttribute("role", model.getRole()));				
			model.setPosition(loadAttribute("position", model.getPosition()));				
			model.setScale(loadAttribute("scale", model.getScale()));				
			model.setBaseLineValue(loadAttribute("baseLineValue", model.getBaseLineValue()));				
			model.setShowGroupValueBrackets(loadAttribute("showGroupValueBrackets", model.getShowGroupValueBrackets()));				
			model.setGridPosition(loadAttribute("gridPosition", model.getGridPosition()));				
			model.setLabelOrientation(loadAttribute("labelOrientation", model.getLabelOrientation()));				
			model.setLogarithmicBase(loadAttribute("logarithmicBase", model.getLogarithmicBase()));				
			model.setLogarithmicPowerVisible(loadAttribute("logarithmicPowerVisible", model.getLogarithmicPowerVisible()));				
			model.setMaximum(loadAttribute("maximum", model.getMaximum()));				
			model.setMinimum(loadAttribute("minimum", model.getMinimum()));				
			model.setMinorTickAppearance(loadAttribute("minorTickAppearance", model.getMinorTickAppearance()));				
			model.setMajorTickAppearance(loadAttribute("majorTickAppearance", model.getMajorTickAppearance()));				
			model.setMinorTickCount(loadAttribute("minorTickCount", model.getMinorTickCount()));				
			model.setMajorTickCount(loadAttribute("majorTickCount", model.getMajorTickCount()));				
			model.setReverseAxis(loadAttribute("reverseAxis", model.getReverseAxis()));				
			model.setScrollBarVisible(loadAttribute("scrollBarVisible", model.getScrollBarVisible()));				
			model.setStartOffset(loadAttribute("startOffset", model.getStartOffset()));				
			model.setEndOffset(loadAttribute("endOffset", model.getEndOffset()));				
			model.setGroupSpacing(loadAttribute("groupSpacing", model.getGroupSpacing()));				
			model.setTicksBeginAtZero(loadAttribute("ticksBeginAtZero", model.getTicksBeginAtZero()));				
			model.setVisible(loadAttribute("isVisible", model.isVisible()));				
			model.setMajorTickLength(loadAttribute("majorTickLength", model.getMajorTickLength()));				
			model.setAxisFittingPolicy(loadAttribute("axisFittingPolicy", model.getAxisFittingPolicy()));				
			model.setIncrement(loadAttribute("increment", model.getIncrement()));				
			model.setAdjustValueMagnitudeEnabled(loadAttribute("adjustValueMagnitudeEnabled", model.getAdjustValueMagnitudeEnabled()));				
			model.setAppendLabelStatistic(loadAttribute("appendLabelStatistic", model.getAppendLabelStatistic()));				
			model.setParent(parent);
			super.loadElement(model,parent);
			// Children are loaded after the base loader, each with the Axis as parent.
			model.setAxisReferenceLines((AxisReferenceLines) loadSubelement("AxisReferenceLines", XMLAxisReferenceLines.class, model));
			model.setAxisValues((Text) loadSubelement("AxisValues", XMLText.class, model));
			model.setGrid((Line) loadSubelement("Grid", XMLLine2.class, model));
			model.setGroupLabel((Text) loadSubelement("GroupLabel", XMLText.class, model));
			model.setGroupValue((Text) loadSubelement("GroupValue", XMLText.class, model));
			model.setGroupTickValues((GroupTickValues) loadSubelement("GroupTickValues", XMLGroupTickValues.class, model));
			model.setGroupAxisValues((Text) loadSubelement("GroupAxisValues", XMLText.class, model));
			model.setLabel((Text) loadSubelement("Label", XMLText.class, model));
			model.setLine((Line) loadSubelement("Line", XMLLine2.class, model));
			model.setMajorTick((Line) loadSubelement("MajorTick", XMLLine2.class, model));
			model.setMinorTick((Line) loadSubelement("MinorTick", XMLLine2.class, model));
			model.setValue((Text) loadSubelement("Value", XMLText.class, model));
			model.setTickValues((TickValues) loadSubelement("TickValues", XMLTickValues.class, model));
			model.setAxisFittings((AxisFittings) loadSubelement("AxisFittings", XMLAxisFittings.class, model));
			return model;						
		}
		
	}
	
	static class XMLAxisReferenceLines extends XMLViewElement {

		XMLAxisReferenceLines() {
		}
		
		XMLAxisReferenceLines(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof AxisReferenceLines) {
				AxisReferenceLines model = (AxisReferenceLines) reportElement; 
				// Reference lines are written as AxisReference tags, one per entry, with nothing
				// else on the wrapper.
				saveSubelements("AxisReference",model.getAxisReferenceLines(),XMLAxisReference.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			AxisReferenceLines model = new AxisReferenceLines();
			model.setParent(parent);
			super.loadElement(model,parent);
			// Reference lines are appended with this wrapper as parent.
			model.getAxisReferenceLines().addAll(loadSubelements("AxisReference",XMLAxisReference.class,model));			
			return model;						
		}
		
	}
	
	static class XMLAxisReference extends XMLViewElement {

		XMLAxisReference() {
		}
		
		XMLAxisReference(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof AxisReference) {
				AxisReference model = (AxisReference) reportElement; 
				AxisReference def = new AxisReference();
				super.saveElement(model);
				// An AxisReference saves dataValue, labelFit, labelOffset and position, then a
				// Label text and a Line.
				saveAttribute("dataValue", model.getDataValue(), def.getDataValue());				
				saveAttribute("labelFit", model.getLabelFit(), def.getLabelFit());				
				saveAttribute("labelOffset", model.getLabelOffset(), def.getLabelOffset());				
				saveAttribute("position", model.getPosition(), def.getPosition());				
				saveSubelement("Label", model.getLabel(), XMLText.class);
				saveSubelement("Line", model.getLine(), XMLLine.class);
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			AxisReference model = new AxisReference();
			// Each of the four attributes falls back to a new AxisReference's value.
			model.setDataValue(loadAttribute("dataValue", model.getDataValue()));				
			model.setLabelFit(loadAttribute("labelFit", model.getLabelFit()));				
			model.setLabelOffset(loadAttribute("labelOffset", model.getLabelOffset()));				
			model.setPosition(loadAttribute("position", model.getPosition()));				
			model.setParent(parent);
			super.loadElement(model,parent);
			model.setLabel((Text) loadSubelement("Label", XMLText.class, model));
			model.setLine((Line) loadSubelement("Line", XMLLine.class, model));
			return model;						
		}
		
	}
	
	
	static class XMLGroupTickValues extends XMLViewElement {

		XMLGroupTickValues() {
		}
		
		XMLGroupTickValues(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof GroupTickValues) {
				GroupTickValues model = (GroupTickValues) reportElement; 
				// Each group value is a TextIndex written as a GroupValue tag. An Axis also has a
				// GroupValue tag of its own, but that one sits directly under Axis and is read by
				// XMLText.
				saveSubelements("GroupValue",model.getGroupValues(),XMLTextIndex.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			GroupTickValues model = new GroupTickValues();
			model.setParent(parent);
			super.loadElement(model,parent);
			// Group values are appended with this wrapper as parent.
			model.getGroupValues().addAll(loadSubelements("GroupValue",XMLTextIndex.class,model));			
			return model;						
		}
		
	}
	
	static class XMLTickValues extends XMLViewElement {

		XMLTickValues() {
		}
		
		XMLTickValues(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof TickValues) {
				TickValues model = (TickValues) reportElement; 
				// Each tick value is a TextIndex written as a Value tag, so its text and index
				// attribute travel together.
				saveSubelements("Value",model.getValues(),XMLTextIndex.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			TickValues model = new TickValues();
			model.setParent(parent);
			super.loadElement(model,parent);
			// Value tags inside TickValues are read as TextIndex models, not as Value models.
			model.getValues().addAll(loadSubelements("Value",XMLTextIndex.class,model));			
			return model;						
		}
		
	}
	
	static class XMLAxisFittings extends XMLViewElement {

		XMLAxisFittings() {
		}
		
		XMLAxisFittings(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof AxisFittings) {
				AxisFittings model = (AxisFittings) reportElement; 
				new AxisFittings();
				super.saveElement(model);
				// Writes base properties, then one Value tag per entry via XMLValue, whose missing
				// attribute and text content are restored by XMLValue's loader.
				saveSubelements("Value",model.getValueList(),XMLValue.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			AxisFittings model = new AxisFittings();
			model.setParent(parent);
			super.loadElement(model,parent);
			// Fittings are appended with this wrapper as parent.
			model.getValueList().addAll(loadSubelements("Value",XMLValue.class,model));			
			return model;						
		}
		
	}



	static class XMLAxisOlap extends XMLViewElement
	{
		XMLAxisOlap()
		{
		}

		XMLAxisOlap(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			// Rejects non-AxisOlap input up front with an early return, the same guard style
			// XMLLegend, XMLEntryLabels, XMLTextIndex and the Line and Marker classes use.
			if (!(reportElement instanceof AxisOlap))
			{
				return false;
			}

			AxisOlap axisOlap = (AxisOlap) reportElement;
			AxisOlap defaultAxisOlap = new AxisOlap();

			super.saveElement(axisOlap);

			// Seven attributes are written after the base properties, and there are no child
			// elements.
			saveAttribute("role", axisOlap.getRole(), defaultAxisOlap
					.getRole());
			saveAttribute("backColor", axisOlap.getBackColor(),
					defaultAxisOlap.getBackColor());
			saveAttribute("borderStyle", axisOlap.getBorderStyle(),
					defaultAxisOlap.getBorderStyle());
			saveAttribute("colorLevelFactor", axisOlap.getColorLevelFactor(),
					defaultAxisOlap.getColorLevelFactor());
			saveAttribute("lineColor", axisOlap.getLineColor(), defaultAxisOlap
					.getLineColor());
			saveAttribute("startColorLevel", axisOlap.getStartColorLevel(),
					defaultAxisOlap.getStartColorLevel());
			saveAttribute("textColor", axisOlap.getTextColor(), defaultAxisOlap
					.getTextColor());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// Each of the seven attributes falls back to a new AxisOlap's value.
			AxisOlap axisOlap = new AxisOlap();
			axisOlap.setRole(loadAttribute("role", axisOlap.getRole()));
			axisOlap.setBackColor(loadAttribute("backColor", axisOlap
					.getBackColor()));
			axisOlap.setBorderStyle(loadAttribute("borderStyle", axisOlap
					.getBorderStyle()));
			axisOlap.setColorLevelFactor(loadAttribute("colorLevelFactor",
					axisOlap.getColorLevelFactor()));
			axisOlap.setLineColor(loadAttribute("lineColor", axisOlap
					.getLineColor()));
			axisOlap.setStartColorLevel(loadAttribute("startColorLevel",
					axisOlap.getStartColorLevel()));
			axisOlap.setTextColor(loadAttribute("textColor", axisOlap
					.getTextColor()));
			axisOlap.setParent(parent);
			super.loadElement(axisOlap, parent);

			return axisOlap;
		}
	}

	static class XMLLegend extends XMLViewElement
	{

		XMLLegend()
		{
		}

		XMLLegend(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Legend))
			{
				return false;
			}

			Legend legend = (Legend) reportElement;
			Legend defaultLegend = new Legend();

			// A Legend saves 17 attributes after its base properties, then five children.
			super.saveElement(legend);
			// chart and role are plain attributes, compared with a new Legend's values like the
			// rest.
			saveAttribute("chart", legend.getChart(), defaultLegend.getChart());
			saveAttribute("role", legend.getRole(), defaultLegend.getRole());
			saveAttribute("across", legend.getAcross(), defaultLegend
					.getAcross());
			saveAttribute("border", legend.getBorder(), defaultLegend
					.getBorder());
			saveAttribute("borderColor", legend.getBorderColor(), defaultLegend
					.getBorderColor());
			saveAttribute("borderShadowColor", legend.getBorderShadowColor(),
					defaultLegend.getBorderShadowColor());
			saveAttribute("down", legend.getDown(), defaultLegend.getDown());
			saveAttribute("labelsPosition", legend.getLabelsPosition(),
					defaultLegend.getLabelsPosition());
			saveAttribute("titlePosition", legend.getTitlePosition(),
					defaultLegend.getTitlePosition());
			saveAttribute("layoutOrder", legend.getLayoutOrder(), defaultLegend
					.getLayoutOrder());
			saveAttribute("isOutside", legend.isOutside(), defaultLegend
					.isOutside());
			saveAttribute("position", legend.getPosition(), defaultLegend
					.getPosition());
			saveAttribute("barHeight", legend.getBarHeight(), defaultLegend
					.getBarHeight());
			saveAttribute("barWidth", legend.getBarWidth(), defaultLegend
					.getBarWidth());
			saveAttribute("isTransparent", legend.isTransparent(),
					defaultLegend.isTransparent());
			// isVisible uses the negated-default pattern, so every saved legend records its
			// visibility.
			saveAttribute("isVisible", legend.isVisible(), !legend.isVisible());
			saveAttribute("lineLength", legend.getLineLength(), defaultLegend
					.getLineLength());

			saveSubelement("Background", legend.getBackground(),
					XMLFill.class);
			saveSubelement("Labels", legend.getLabels(), XMLText2.class);
			// Markers use XMLMarker, not XMLMarker2, so markerVisible is written only when it
			// differs from a new Marker's value.
			saveSubelement("Markers", legend.getMarkers(),
					XMLMarker.class);
			saveSubelement("Title", legend.getTitle(), XMLText2.class);
			// EntryLabels holds per-entry TextIndex labels, written as Label tags.
			saveSubelement("EntryLabels", legend.getEntryLabels(),
					XMLEntryLabels.class);

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Legend legend = new Legend();
			// Each of the 17 attributes falls back to a new Legend's value.
			legend.setChart(loadAttribute("chart", legend.getChart()));
			legend.setRole(loadAttribute("role", legend.getRole()));
			legend.setAcross(loadAttribute("across", legend.getAcross()));
			legend.setBorder(loadAttribute("border", legend.getBorder()));
			legend.setBorderColor(loadAttribute("borderColor",
					legend.getBorderColor()));
			legend.setBorderShadowColor(loadAttribute("borderShadowColor",
					legend.getBorderShadowColor()));
			legend.setDown(loadAttribute("down", legend.getDown()));
			legend.setLabelsPosition(loadAttribute("labelsPosition", legend
					.getLabelsPosition()));
			legend.setLayoutOrder(loadAttribute("layoutOrder", legend
					.getLayoutOrder()));
			legend.setOutside(loadAttribute("isOutside", legend.isOutside()));
			legend.setPosition(loadAttribute("position", legend.getPosition()));
			legend.setTitlePosition(loadAttribute("titlePosition", legend
					.getTitlePosition()));
			legend
					.setBarHeight(loadAttribute("barHeight", legend
							.getBarHeight()));
			legend.setBarWidth(loadAttribute("barWidth", legend.getBarWidth()));
			legend.setTransparent(loadAttribute("isTransparent", legend
					.isTransparent()));
			legend.setVisible(loadAttribute("isVisible", legend.isVisible()));
			legend.setLineLength(loadAttribute("lineLength", legend
					.getLineLength()));

			legend.setParent(parent);
			super.loadElement(legend, parent);

			legend.setBackground((Fill) loadSubelement("Background",
					XMLFill.class, legend));
			// Labels and Title are read with XMLText2, the class that wrote them.
			legend.setLabels((Text) loadSubelement("Labels", XMLText2.class,
					legend));
			legend.setMarkers((Marker) loadSubelement("Markers", XMLMarker.class,
					legend));
			legend.setTitle((Text) loadSubelement("Title", XMLText2.class,
					legend));
			legend.setEntryLabels((EntryLabels) loadSubelement("EntryLabels",
					XMLEntryLabels.class, legend));

			return legend;
		}
	}

	static class XMLEntryLabels extends XMLViewElement
	{
		XMLEntryLabels()
		{
		}

		XMLEntryLabels(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof EntryLabels))
			{
				return false;
			}

			EntryLabels entryLabels = (EntryLabels) reportElement;

			// Each entry label is a TextIndex written as a Label tag; the wrapper writes nothing
			// else.
			saveSubelements("Label", entryLabels.getEntryLabels(),
					XMLTextIndex.class);

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			EntryLabels entryLabels = new EntryLabels();
			entryLabels.setParent(parent);
			super.loadElement(entryLabels, parent);
			// Entry labels are appended with this wrapper as parent.
			entryLabels.getEntryLabels().addAll(
					loadSubelements("Label", XMLTextIndex.class, entryLabels));

			return entryLabels;
		}
	}

	static class XMLTextIndex extends XMLViewElement
	{
		XMLTextIndex()
		{
		}

		XMLTextIndex(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof TextIndex))
			{
				return false;
			}

			TextIndex textIndex = (TextIndex) reportElement;
			TextIndex defaultTextIndex = new TextIndex();

			super.saveElement(textIndex);
			// index is the one attribute TextIndex adds to the fourteen text-style attributes it
			// shares with XMLText.
			saveAttribute("index", textIndex.getIndex(), defaultTextIndex
					.getIndex());
			saveAttribute("textColor", textIndex.getTextColor(),
					defaultTextIndex.getTextColor());
			saveAttribute("fontStyle", textIndex.getFontStyle(),
					defaultTextIndex.getFontStyle());
			saveAttribute("textDecoration", textIndex.getTextDecoration(),
					defaultTextIndex.getTextDecoration());
			saveAttribute("fontWeight", textIndex.getFontWeight(),
					defaultTextIndex.getFontWeight());
			saveAttribute("textOrientation", textIndex.getTextOrientation(),
					defaultTextIndex.getTextOrientation());
			saveAttribute("textBackColor", textIndex.getTextBackColor(),
					defaultTextIndex.getTextBackColor());
			saveAttribute("textBaselineAngle", textIndex.getTextBaselineAngle(),
					defaultTextIndex.getTextBaselineAngle());
			saveAttribute("textCharacterAngle", textIndex
					.getTextCharacterAngle(), defaultTextIndex
					.getTextCharacterAngle());
			saveAttribute("textAlign", textIndex.getTextAlign(),
					defaultTextIndex.getTextAlign());
			saveAttribute("verticalAlign", textIndex.getVerticalAlign(),
					defaultTextIndex.getVerticalAlign());
			saveAttribute("fontFamily", textIndex.getFontFamily(),
					defaultTextIndex.getFontFamily());
			saveAttribute("fontSize", textIndex.getFontSize(), defaultTextIndex
					.getFontSize());
			saveAttribute("textDropShadowEnabled", textIndex
					.getTextDropShadowEnabled(), defaultTextIndex
					.getTextDropShadowEnabled());
			saveAttribute("textVisible", textIndex.getTextVisible(),
					defaultTextIndex.getTextVisible());

			// A null string is written as empty element text.
			saveValue(textIndex.getString() != null ? textIndex.getString()
					: "");

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			TextIndex textIndex = new TextIndex();

			// Each of the 15 attributes falls back to a new TextIndex's value.
			textIndex.setIndex(loadAttribute("index", textIndex.getIndex()));
			textIndex.setTextColor(loadAttribute("textColor", textIndex
					.getTextColor()));
			textIndex.setFontStyle(loadAttribute("fontStyle", textIndex
					.getFontStyle()));
			textIndex.setTextDecoration(loadAttribute("textDecoration",
					textIndex.getTextDecoration()));
			textIndex.setFontWeight(loadAttribute("fontWeight", textIndex
					.getFontWeight()));
			textIndex.setTextOrientation(loadAttribute("textOrientation",
					textIndex.getTextOrientation()));
			textIndex.setTextBackColor(loadAttribute("textBackColor", textIndex
					.getTextBackColor()));
			textIndex.setTextBaselineAngle(loadAttribute("textBaselineAngle",
					textIndex.getTextBaselineAngle()));
			textIndex.setTextCharacterAngle(loadAttribute(
					"textCharacterAngle", textIndex.getTextCharacterAngle()));
			textIndex.setTextAlign(loadAttribute("textAlign", textIndex
					.getTextAlign()));
			textIndex.setVerticalAlign(loadAttribute("verticalAlign",
					textIndex.getVerticalAlign()));
			textIndex.setFontFamily(loadAttribute("fontFamily", textIndex
					.getFontFamily()));
			textIndex.setFontSize(loadAttribute("fontSize", textIndex
					.getFontSize()));
			textIndex.setTextDropShadowEnabled(loadAttribute(
					"textDropShadowEnabled", textIndex
							.getTextDropShadowEnabled()));
			textIndex.setTextVisible(loadAttribute("textVisible", textIndex
					.getTextVisible()));

			textIndex.setParent(parent);
			super.loadElement(textIndex, parent);

			// Only an empty value is ignored here, with no trim, so a single-space body has length
			// 1 and becomes the string, whereas XMLText, XMLText2, XMLLevel and XMLValue would
			// skip it.
			if (loadValue().length() > 0)
			{
				textIndex.setString(loadValue());
			}

			return textIndex;
		}
	}

	/**
	 * Writes the same five attributes as XMLLine; the difference is that lineVisible is compared
	 * with its own negation.
	 */
	static class XMLLine2 extends XMLViewElement
	{

		XMLLine2()
		{
		}

		XMLLine2(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Line))
			{
				return false;
			}

			Line line = (Line) reportElement;
			Line defaultLine = new Line();

			super.saveElement(line);
			saveAttribute("lineColor", line.getLineColor(), defaultLine
					.getLineColor());
			saveAttribute("lineDropShadowEnabled", line
					.getLineDropShadowEnabled(), defaultLine
					.getLineDropShadowEnabled());
			saveAttribute("lineStyle", line.getLineStyle(), defaultLine
					.getLineStyle());
			saveAttribute("lineThickness", line.getLineThickness(),
					defaultLine.getLineThickness());
			// Negated default: a visible line saves lineVisible true and a hidden one saves false,
			// so the attribute is never omitted.
			saveAttribute("lineVisible", line.getLineVisible(),
					!line.getLineVisible());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// Identical to XMLLine's loader: each of the five attributes falls back to a new
			// Line's value.
			Line line = new Line();

			line.setLineColor(loadAttribute("lineColor", line.getLineColor()));
			line.setLineDropShadowEnabled(loadAttribute(
					"lineDropShadowEnabled", line.getLineDropShadowEnabled()));
			line.setLineStyle(loadAttribute("lineStyle", line.getLineStyle()));
			line.setLineThickness(loadAttribute("lineThickness", line
					.getLineThickness()));
			line.setLineVisible(loadAttribute("lineVisible", line
					.getLineVisible()));

			line.setParent(parent);
			super.loadElement(line, parent);

			return line;
		}
	}

	/**
	 * Writes a Line's five attributes, each compared with a new Line's value, lineVisible
	 * included.
	 */
	static class XMLLine extends XMLViewElement
	{

		XMLLine()
		{
		}

		XMLLine(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Line))
			{
				return false;
			}

			Line line = (Line) reportElement;
			Line defaultLine = new Line();

			super.saveElement(line);
			saveAttribute("lineColor", line.getLineColor(), defaultLine
					.getLineColor());
			saveAttribute("lineDropShadowEnabled", line
					.getLineDropShadowEnabled(), defaultLine
					.getLineDropShadowEnabled());
			saveAttribute("lineStyle", line.getLineStyle(), defaultLine
					.getLineStyle());
			saveAttribute("lineThickness", line.getLineThickness(),
					defaultLine.getLineThickness());
			// lineVisible is omitted when it equals a new Line's value; XMLLine2 differs only on
			// this attribute.
			saveAttribute("lineVisible", line.getLineVisible(), defaultLine
					.getLineVisible());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// A missing lineVisible falls back to a new Line's value.
			Line line = new Line();

			line.setLineColor(loadAttribute("lineColor", line.getLineColor()));
			line.setLineDropShadowEnabled(loadAttribute(
					"lineDropShadowEnabled", line.getLineDropShadowEnabled()));
			line.setLineStyle(loadAttribute("lineStyle", line.getLineStyle()));
			line.setLineThickness(loadAttribute("lineThickness", line
					.getLineThickness()));
			line.setLineVisible(loadAttribute("lineVisible", line
					.getLineVisible()));

			line.setParent(parent);
			super.loadElement(line, parent);

			return line;
		}
	}

	/**
	 * Writes four marker attributes, colour, symbol, visibility and size, each compared with a new
	 * Marker.
	 */
	static class XMLMarker extends XMLViewElement
	{
		XMLMarker()
		{
		}

		XMLMarker(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Marker))
			{
				return false;
			}

			Marker marker = (Marker) reportElement;
			Marker defaultMarker = new Marker();

			super.saveElement(marker);
			saveAttribute("markerColor", marker.getMarkerColor(),
					defaultMarker.getMarkerColor());
			saveAttribute("markerSymbol", marker.getMarkerSymbol(),
					defaultMarker.getMarkerSymbol());
			saveAttribute("markerVisible", marker.getMarkerVisible(),
					defaultMarker.getMarkerVisible());
			saveAttribute("markerSize", marker.getMarkerSize(), defaultMarker
					.getMarkerSize());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// Each attribute falls back to a new Marker's value.
			Marker marker = new Marker();
			marker.setMarkerColor(loadAttribute("markerColor", marker
					.getMarkerColor()));
			marker.setMarkerSymbol(loadAttribute("markerSymbol", marker
					.getMarkerSymbol()));
			marker.setMarkerVisible(loadAttribute("markerVisible", marker
					.getMarkerVisible()));
			marker.setMarkerSize(loadAttribute("markerSize", marker
					.getMarkerSize()));

			marker.setParent(parent);
			super.loadElement(marker, parent);

			return marker;
		}
	}

	/**
	 * Same attributes as XMLMarker; only markerVisible's comparison value differs.
	 */
	static class XMLMarker2 extends XMLViewElement
	{
		XMLMarker2()
		{
		}

		XMLMarker2(String elementName)
		{
			setName(elementName);
		}

		@Override
		boolean saveElement(ReportElement reportElement) throws IOException
		{
			if (!(reportElement instanceof Marker))
			{
				return false;
			}

			Marker marker = (Marker) reportElement;
			Marker defaultMarker = new Marker();

			super.saveElement(marker);
			saveAttribute("markerColor", marker.getMarkerColor(),
					defaultMarker.getMarkerColor());
			saveAttribute("markerSymbol", marker.getMarkerSymbol(),
					defaultMarker.getMarkerSymbol());
			// Negated default: markerVisible is written for every marker saved through this class.
			saveAttribute("markerVisible", marker.getMarkerVisible(),
					!marker.getMarkerVisible());
			saveAttribute("markerSize", marker.getMarkerSize(), defaultMarker
					.getMarkerSize());

			return true;
		}

		@Override
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			// Identical to XMLMarker's loader, so either class can read what the other wrote.
			Marker marker = new Marker();
			marker.setMarkerColor(loadAttribute("markerColor", marker
					.getMarkerColor()));
			marker.setMarkerSymbol(loadAttribute("markerSymbol", marker
					.getMarkerSymbol()));
			marker.setMarkerVisible(loadAttribute("markerVisible", marker
					.getMarkerVisible()));
			marker.setMarkerSize(loadAttribute("markerSize", marker
					.getMarkerSize()));

			marker.setParent(parent);
			super.loadElement(marker, parent);

			return marker;
		}
	}



	/**
	 * Serialises a Text: fourteen style attributes, plus the string as element content.
	 */
	static class XMLText extends XMLViewElement {
		XMLText() { }
		XMLText(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Text) {
				final Text text = (Text)element;
				final Text def = new Text();
				super.saveElement(text);
				saveAttribute("textColor", text.getTextColor(), def.getTextColor());
				saveAttribute("fontStyle", text.getFontStyle(), def.getFontStyle());
				saveAttribute("textDecoration", text.getTextDecoration(), def.getTextDecoration());
				saveAttribute("fontWeight", text.getFontWeight(), def.getFontWeight());
				saveAttribute("textOrientation", text.getTextOrientation(), def.getTextOrientation());
				saveAttribute("textBackColor", text.getTextBackColor(), def.getTextBackColor());
				saveAttribute("textBaselineAngle", text.getTextBaselineAngle(), def.getTextBaselineAngle());
				saveAttribute("textCharacterAngle", text.getTextCharacterAngle(), def.getTextCharacterAngle());
				saveAttribute("textAlign", text.getTextAlign(), def.getTextAlign());
				saveAttribute("verticalAlign", text.getVerticalAlign(), def.getVerticalAlign());
				saveAttribute("fontFamily", text.getFontFamily(), def.getFontFamily());
				saveAttribute("fontSize", text.getFontSize(), def.getFontSize());
				saveAttribute("textDropShadowEnabled", text.getTextDropShadowEnabled(), def.getTextDropShadowEnabled());
				saveAttribute("textVisible", text.getTextVisible(), def.getTextVisible());
				// A null string is written as empty element text.
				saveValue(text.getString() != null ? text.getString() : "");
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Text text = new Text();
			// Each of the fourteen attributes falls back to a new Text's value.
			text.setTextColor(loadAttribute("textColor", text.getTextColor()));
			text.setFontStyle(loadAttribute("fontStyle", text.getFontStyle()));
			text.setTextDecoration(loadAttribute("textDecoration", text.getTextDecoration()));
			text.setFontWeight(loadAttribute("fontWeight", text.getFontWeight()));
			text.setTextOrientation(loadAttribute("textOrientation", text.getTextOrientation()));
			text.setTextBackColor(loadAttribute("textBackColor", text.getTextBackColor()));
			text.setTextBaselineAngle(loadAttribute("textBaselineAngle", text.getTextBaselineAngle()));
			text.setTextCharacterAngle(loadAttribute("textCharacterAngle", text.getTextCharacterAngle()));
			text.setTextAlign(loadAttribute("textAlign", text.getTextAlign()));
			text.setVerticalAlign(loadAttribute("verticalAlign", text.getVerticalAlign()));
			text.setFontFamily(loadAttribute("fontFamily", text.getFontFamily()));
			text.setFontSize(loadAttribute("fontSize", text.getFontSize()));
			text.setTextDropShadowEnabled(loadAttribute("textDropShadowEnabled", text.getTextDropShadowEnabled()));
			text.setTextVisible(loadAttribute("textVisible", text.getTextVisible()));
			text.setParent(parent);
			super.loadElement(text, parent);
			// Blank text is ignored; a body of "Sales" has trimmed length 5, so the second
			// loadValue call stores it unchanged.
			if (loadValue().trim().length() > 0) {
				text.setString(loadValue());
			}
			return text;
		}
	}

	/**
	 * Differs from XMLText only in the comparison value saveElement passes for textVisible; the
	 * loader is line for line the same.
	 */
	static class XMLText2 extends XMLViewElement {
		XMLText2() { }
		XMLText2(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Text) {
				final Text text = (Text)element;
				final Text def = new Text();
				super.saveElement(text);
				saveAttribute("textColor", text.getTextColor(), def.getTextColor());
				saveAttribute("fontStyle", text.getFontStyle(), def.getFontStyle());
				saveAttribute("textDecoration", text.getTextDecoration(), def.getTextDecoration());
				saveAttribute("fontWeight", text.getFontWeight(), def.getFontWeight());
				saveAttribute("textOrientation", text.getTextOrientation(), def.getTextOrientation());
				saveAttribute("textBackColor", text.getTextBackColor(), def.getTextBackColor());
				saveAttribute("textBaselineAngle", text.getTextBaselineAngle(), def.getTextBaselineAngle());
				saveAttribute("textCharacterAngle", text.getTextCharacterAngle(), def.getTextCharacterAngle());
				saveAttribute("textAlign", text.getTextAlign(), def.getTextAlign());
				saveAttribute("verticalAlign", text.getVerticalAlign(), def.getVerticalAlign());
				saveAttribute("fontFamily", text.getFontFamily(), def.getFontFamily());
				saveAttribute("fontSize", text.getFontSize(), def.getFontSize());
				saveAttribute("textDropShadowEnabled", text.getTextDropShadowEnabled(), def.getTextDropShadowEnabled());
				// the default never matches, so textVisible is always written
				saveAttribute("textVisible", text.getTextVisible(), !text.getTextVisible());
				// A null string is written as empty text, as in XMLText.
				saveValue(text.getString() != null ? text.getString() : "");
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Text text = new Text();
			text.setTextColor(loadAttribute("textColor", text.getTextColor()));
			text.setFontStyle(loadAttribute("fontStyle", text.getFontStyle()));
			text.setTextDecoration(loadAttribute("textDecoration", text.getTextDecoration()));
			text.setFontWeight(loadAttribute("fontWeight", text.getFontWeight()));
			text.setTextOrientation(loadAttribute("textOrientation", text.getTextOrientation()));
			text.setTextBackColor(loadAttribute("textBackColor", text.getTextBackColor()));
			text.setTextBaselineAngle(loadAttribute("textBaselineAngle", text.getTextBaselineAngle()));
			text.setTextCharacterAngle(loadAttribute("textCharacterAngle", text.getTextCharacterAngle()));
			text.setTextAlign(loadAttribute("textAlign", text.getTextAlign()));
			text.setVerticalAlign(loadAttribute("verticalAlign", text.getVerticalAlign()));
			text.setFontFamily(loadAttribute("fontFamily", text.getFontFamily()));
			text.setFontSize(loadAttribute("fontSize", text.getFontSize()));
			text.setTextDropShadowEnabled(loadAttribute("textDropShadowEnabled", text.getTextDropShadowEnabled()));
			text.setTextVisible(loadAttribute("textVisible", text.getTextVisible()));
			text.setParent(parent);
			super.loadElement(text, parent);
			// A whitespace-only body leaves the Text's constructor string in place.
			if (loadValue().trim().length() > 0) {
				text.setString(loadValue());
			}
			return text;
		}
	}

	/**
	 * Writes a Fill's 13 attributes, each compared with a new Fill's value, fillVisible included.
	 */
	static class XMLFill extends XMLViewElement {
		XMLFill() { }
		XMLFill(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Fill) {
				final Fill fill = (Fill)element;
				final Fill def = new Fill();
				super.saveElement(fill);
				saveAttribute("fillAltColor", fill.getFillAltColor(), def.getFillAltColor());
				saveAttribute("fillColor", fill.getFillColor(), def.getFillColor());
				saveAttribute("fillDropShadowEnabled", fill.getFillDropShadowEnabled(), def.getFillDropShadowEnabled());
				saveAttribute("fillFile", fill.getFillFile(), def.getFillFile());
				saveAttribute("fillGradientStartColor", fill.getFillGradientStartColor(), def.getFillGradientStartColor());
				saveAttribute("fillGradientNeutralColor", fill.getFillGradientNeutralColor(), def.getFillGradientNeutralColor());
				saveAttribute("fillGradientEndColor", fill.getFillGradientEndColor(), def.getFillGradientEndColor());
				saveAttribute("fillGradientType", fill.getFillGradientType(), def.getFillGradientType());
				saveAttribute("fillGradientTransparency", fill.getFillGradientTransparency(), def.getFillGradientTransparency());
				saveAttribute("fillImageFitStyle", fill.getFillImageFitStyle(), def.getFillImageFitStyle());
				saveAttribute("fillPattern", fill.getFillPattern(), def.getFillPattern());
				saveAttribute("fillType", fill.getFillType(), def.getFillType());
				saveAttribute("fillVisible", fill.getFillVisible(), def.getFillVisible());
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Fill fill = new Fill();
			// Each of the 13 attributes falls back to a new Fill's value.
			fill.setFillAltColor(loadAttribute("fillAltColor", fill.getFillAltColor()));
			fill.setFillColor(loadAttribute("fillColor", fill.getFillColor()));
			fill.setFillDropShadowEnabled(loadAttribute("fillDropShadowEnabled", fill.getFillDropShadowEnabled()));
			fill.setFillFile(loadAttribute("fillFile", fill.getFillFile()));
			fill.setFillGradientStartColor(loadAttribute("fillGradientStartColor", fill.getFillGradientStartColor()));
			fill.setFillGradientNeutralColor(loadAttribute("fillGradientNeutralColor", fill.getFillGradientNeutralColor()));
			fill.setFillGradientEndColor(loadAttribute("fillGradientEndColor", fill.getFillGradientEndColor()));
			fill.setFillGradientType(loadAttribute("fillGradientType", fill.getFillGradientType()));
			fill.setFillGradientTransparency(loadAttribute("fillGradientTransparency", fill.getFillGradientTransparency()));
			fill.setFillImageFitStyle(loadAttribute("fillImageFitStyle", fill.getFillImageFitStyle()));
			fill.setFillPattern(loadAttribute("fillPattern", fill.getFillPattern()));
			fill.setFillType(loadAttribute("fillType", fill.getFillType()));
			fill.setFillVisible(loadAttribute("fillVisible", fill.getFillVisible()));
			fill.setParent(parent);
			super.loadElement(fill, parent);
			return fill;
		}
	}
	/**
	 * Pairs with XMLFill: saving differs in fillVisible's comparison value, loading differs in the
	 * Box default.
	 */
	static class XMLFill2 extends XMLViewElement {
		XMLFill2() { }
		XMLFill2(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Fill) {
				final Fill fill = (Fill)element;
				final Fill def = new Fill();
				super.saveElement(fill);
				saveAttribute("fillAltColor", fill.getFillAltColor(), def.getFillAltColor());
				saveAttribute("fillColor", fill.getFillColor(), def.getFillColor());
				saveAttribute("fillDropShadowEnabled", fill.getFillDropShadowEnabled(), def.getFillDropShadowEnabled());
				saveAttribute("fillFile", fill.getFillFile(), def.getFillFile());
				saveAttribute("fillGradientStartColor", fill.getFillGradientStartColor(), def.getFillGradientStartColor());
				saveAttribute("fillGradientNeutralColor", fill.getFillGradientNeutralColor(), def.getFillGradientNeutralColor());
				saveAttribute("fillGradientEndColor", fill.getFillGradientEndColor(), def.getFillGradientEndColor());
				saveAttribute("fillGradientType", fill.getFillGradientType(), def.getFillGradientType());
				saveAttribute("fillGradientTransparency", fill.getFillGradientTransparency(), def.getFillGradientTransparency());
				saveAttribute("fillImageFitStyle", fill.getFillImageFitStyle(), def.getFillImageFitStyle());
				saveAttribute("fillPattern", fill.getFillPattern(), def.getFillPattern());
				saveAttribute("fillType", fill.getFillType(), def.getFillType());
				// the default never matches, so fillVisible is always written
				saveAttribute("fillVisible", fill.getFillVisible(), !fill.getFillVisible());
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Fill fill = new Fill();
			// fills inside a box are hidden unless the attribute says otherwise
			if (parent instanceof Box) {
				// Must run before fillVisible is read below, because that read uses the current
				// value as its fallback; moved after it, this line would overwrite an explicit
				// fillVisible true.
				fill.setFillVisible(false);
			}
			fill.setFillAltColor(loadAttribute("fillAltColor", fill.getFillAltColor()));
			fill.setFillColor(loadAttribute("fillColor", fill.getFillColor()));
			fill.setFillDropShadowEnabled(loadAttribute("fillDropShadowEnabled", fill.getFillDropShadowEnabled()));
			fill.setFillFile(loadAttribute("fillFile", fill.getFillFile()));
			fill.setFillGradientStartColor(loadAttribute("fillGradientStartColor", fill.getFillGradientStartColor()));
			fill.setFillGradientNeutralColor(loadAttribute("fillGradientNeutralColor", fill.getFillGradientNeutralColor()));
			fill.setFillGradientEndColor(loadAttribute("fillGradientEndColor", fill.getFillGradientEndColor()));
			fill.setFillGradientType(loadAttribute("fillGradientType", fill.getFillGradientType()));
			fill.setFillGradientTransparency(loadAttribute("fillGradientTransparency", fill.getFillGradientTransparency()));
			fill.setFillImageFitStyle(loadAttribute("fillImageFitStyle", fill.getFillImageFitStyle()));
			fill.setFillPattern(loadAttribute("fillPattern", fill.getFillPattern()));
			fill.setFillType(loadAttribute("fillType", fill.getFillType()));
			// Under a Box with no fillVisible attribute the fallback is the false set above; with
			// fillVisible true in the tag the fill ends visible.
			fill.setFillVisible(loadAttribute("fillVisible", fill.getFillVisible()));
			fill.setParent(parent);
			super.loadElement(fill, parent);
			return fill;
		}
	}

	/**
	 * A Value is its string content plus a missing attribute.
	 */
	static class XMLValue extends XMLViewElement {
		XMLValue() { }
		XMLValue(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Value) {
				final Value value = (Value)element;
				final Value def = new Value();
				// missing is written before the base properties, the same attribute-first order
				// XMLChartData uses.
				saveAttribute("missing", value.getMissing(), def.getMissing());
				super.saveElement(value);
				// A null string is written as empty element text.
				saveValue(value.getString() != null ? value.getString() : "");
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Value value = new Value();
			value.setMissing(loadAttribute("missing", value.getMissing()));
			value.setParent(parent);
			super.loadElement(value, parent);
			// A blank body is ignored, leaving the Value's constructor string; other text is
			// stored untrimmed.
			if (loadValue().trim().length() > 0) {
				value.setString(loadValue());
			}
			return value;
		}
	}


	static class XMLKPI extends XMLViewElement {
		XMLKPI() { }
		XMLKPI(String name) { setName(name); }

		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof KPI) {
				final KPI kpi = (KPI)element;
				final KPI def = new KPI();
				super.saveElement(kpi);
				// A KPI saves nine attributes after its base properties, then six children.
				saveAttribute("chartData", kpi.getChartData(), def.getChartData());
				saveAttribute("type", kpi.getType(), def.getType());
				saveAttribute("targetValue", kpi.getTargetValue(), def.getTargetValue());
				saveAttribute("actualValue", kpi.getActualValue(), def.getActualValue());
				saveAttribute("boundaryInHigherSegment", kpi.getBoundaryInHigherSegment(), def.getBoundaryInHigherSegment());
				saveAttribute("orientation", kpi.getOrientation(), def.getOrientation());
				saveAttribute("renderType", kpi.getRenderType(), def.getRenderType());
				saveAttribute("actualLabel", kpi.getActualLabel(), def.getActualLabel());
				saveAttribute("sasFormat", kpi.getSasFormat(), def.getSasFormat());
				// The three Values children each use their own wrapper, so their entries carry
				// distinct tag names: RangeValue, RangeColor and ActiveColor.
				saveSubelement("RangeValues", kpi.getRangeValues(), XMLRangeValues.class);
				saveSubelement("RangeColors", kpi.getRangeColors(), XMLRangeColors.class);
				saveSubelement("ActiveColors", kpi.getActiveColors(), XMLActiveColors.class);
				// Three Text children, each via XMLText, so their textVisible follows the default
				// comparison.
				saveSubelement("ValueText", kpi.getValueText(), XMLText.class);
				saveSubelement("RangeText", kpi.getRangeText(), XMLText.class);
				saveSubelement("ActualLabelText", kpi.getActualLabelText(), XMLText.class);
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final KPI kpi = new KPI();
			// Each of the nine attributes falls back to a new KPI's value.
			kpi.setChartData(loadAttribute("chartData", kpi.getChartData()));
			kpi.setType(loadAttribute("type", kpi.getType()));
			kpi.setTargetValue(loadAttribute("targetValue", kpi.getTargetValue()));
			kpi.setActualValue(loadAttribute("actualValue", kpi.getActualValue()));
			kpi.setBoundaryInHigherSegment(loadAttribute("boundaryInHigherSegment", kpi.getBoundaryInHigherSegment()));
			kpi.setOrientation(loadAttribute("orientation", kpi.getOrientation()));
			kpi.setRenderType(loadAttribute("renderType", kpi.getRenderType()));
			kpi.setActualLabel(loadAttribute("actualLabel", kpi.getActualLabel()));
			kpi.setSasFormat(loadAttribute("sasFormat", kpi.getSasFormat()));
			kpi.setParent(parent);
			super.loadElement(kpi, parent);
			// Each Values child must be read by the wrapper that wrote it, since each looks only
			// for its own entry tag name.
			kpi.setRangeValues((Values)loadSubelement("RangeValues", XMLRangeValues.class, kpi));
			kpi.setRangeColors((Values)loadSubelement("RangeColors", XMLRangeColors.class, kpi));
			kpi.setActiveColors((Values)loadSubelement("ActiveColors", XMLActiveColors.class, kpi));
			kpi.setValueText((Text)loadSubelement("ValueText", XMLText.class, kpi));
			kpi.setRangeText((Text)loadSubelement("RangeText", XMLText.class, kpi));
			kpi.setActualLabelText((Text)loadSubelement("ActualLabelText", XMLText.class, kpi));
			return kpi;
		}
	}

	static class XMLActiveColors extends XMLViewElement {
		XMLActiveColors() { }
		XMLActiveColors(String name) { setName(name); }

		/**
		 * Accepts any Values, so the class a caller picks, not the model, decides the entry tag
		 * name. A Values with two entries saved here gives two ActiveColor tags; read by
		 * XMLRangeColors, which asks for RangeColor tags, it would find none to load.
		 */
		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Values) {
				final Values colors = (Values)element;
				new Values();
				super.saveElement(colors);
				saveSubelements("ActiveColor", colors.getValues(), XMLValue.class);
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Values colors = new Values();
			colors.setParent(parent);
			super.loadElement(colors, parent);
			// Entries are read from ActiveColor tags through XMLValue, with this Values as parent.
			colors.getValues().addAll(loadSubelements("ActiveColor", XMLValue.class, colors));
			return colors;
		}
	}

	static class XMLRangeColors extends XMLViewElement {
		XMLRangeColors() { }
		XMLRangeColors(String name) { setName(name); }

		/**
		 * Same shape as XMLActiveColors, with RangeColor as the entry tag.
		 */
		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Values) {
				final Values colors = (Values)element;
				new Values();
				super.saveElement(colors);
				saveSubelements("RangeColor", colors.getValues(), XMLValue.class);
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Values colors = new Values();
			colors.setParent(parent);
			super.loadElement(colors, parent);
			// Only RangeColor tags are read into the list.
			colors.getValues().addAll(loadSubelements("RangeColor", XMLValue.class, colors));
			return colors;
		}
	}

	static class XMLRangeValues extends XMLViewElement {
		XMLRangeValues() { }
		XMLRangeValues(String name) { setName(name); }

		/**
		 * Writes base properties, then one RangeValue tag per entry through XMLValue, whose text
		 * content holds each value.
		 */
		boolean saveElement(ReportElement element) throws IOException {
			if (element instanceof Values) {
				final Values vals = (Values)element;
				super.saveElement(vals);
				saveSubelements("RangeValue", vals.getValues(), XMLValue.class);
				return true;
			}
			return false;
		}
		ReportElement loadElement(ReportElement parent) throws IOException {
			final Values vals = new Values();
			vals.setParent(parent);
			super.loadElement(vals, parent);
			// Only RangeValue tags are read, each with this Values as parent.
			vals.getValues().addAll(loadSubelements("RangeValue", XMLValue.class, vals));
			return vals;
		}
	}
}
