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

// XML serialisation code for the graph element and its nested list and item wrappers.
class XMLGraph extends XMLVisualElement {

    /**
     * Wrapper for an AnnotationAssociations list. Each entry is written as an
     * "AnnotationAssociation" child element and handled by XMLAnnotationAssociation.
     */
    static class XMLAnnotationAssociations extends XMLViewElement {

        XMLAnnotationAssociations () {
        }

        XMLAnnotationAssociations (String name) {
            setName(name);
        }

        /**
         * Writes one child element per association. Given any other element type, it writes
         * nothing and returns false.
         */
        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof AnnotationAssociations) {
                AnnotationAssociations annotationAssociations = (AnnotationAssociations) report;
                saveSubelements("AnnotationAssociation", annotationAssociations.getAnnotationAssociations(), XMLAnnotationAssociation.class);
                return true;
            }
            return false;
        }

        /**
         * The new list gets its parent before the base load runs. It is also passed as the parent
         * of every loaded entry, so each association links back to this list. Entries are appended
         * in the order loadSubelements returns them.
         */
        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            AnnotationAssociations annotationAssociations = new AnnotationAssociations();
            annotationAssociations.setParent(parent);
            super.loadElement(annotationAssociations, parent);

            annotationAssociations.getAnnotationAssociations().addAll(loadSubelements("AnnotationAssociation", XMLAnnotationAssociation.class, annotationAssociations));

            return annotationAssociations;
        }
    }

    /**
     * A single annotation association. Its only attribute of its own is "chart". Everything else
     * comes from the base view element.
     */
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
                // A freshly constructed instance supplies the default for each attribute. This
                // keeps the save comparison and the load fallback on the same value.
                AnnotationAssociation defaultAnnotationAssociation = new AnnotationAssociation();

                super.saveElement(annotationAssociation);

                saveAttribute("chart", annotationAssociation.getChart(), defaultAnnotationAssociation.getChart());

                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            AnnotationAssociation annotationAssociation = new AnnotationAssociation();

            // The new object's own chart value is passed as the fallback. It is the same default
            // that saveElement compares against.
            annotationAssociation.setChart(loadAttribute("chart", annotationAssociation.getChart()));

            // The parent is set before the base load, so the element is already attached while the
            // inherited fields are read.
            annotationAssociation.setParent(parent);
            super.loadElement(annotationAssociation, parent);

            return annotationAssociation;
        }
    }

    /**
     * Despite the list name, this holds a single ChartArea child, saved and loaded under the tag
     * "ChartArea".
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
            // The cast relies on XMLChartArea producing a ChartArea. Any other result fails here
            // with a ClassCastException.
            chartAreaList.setChartArea((ChartArea) loadSubelement("ChartArea", XMLChartArea.class, chartAreaList));
            return chartAreaList;
        }
    }

    /**
     * Wrapper for the Columns list. Each entry is written as a "Column" child handled by
     * XMLColumn.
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
            // Loaded columns are appended to the new object's list, with the Columns object as
            // their parent.
            columns.getColumnsList().addAll(loadSubelements("Column", XMLColumn.class, columns));
            return columns;
        }
    }

    /**
     * Wrapper for the Legends list. Each entry is written as a "Legend" child handled by
     * XMLLegend.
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
            legends.getLegends().addAll(loadSubelements("Legend", XMLLegend.class, legends));
            return legends;
        }
    }

    XMLGraph() {
    }

    XMLGraph(String name) {
        setName(name);
    }

    /**
     * Writes the graph's attributes first, then the inherited ones, then its child sections in a
     * fixed order. Each tag name here must match the one read in loadElement. Note that "Titles",
     * "Footnotes" and "ChartAreas" differ from the getter names.
     */
    @Override
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof Graph) {
            Graph graph = (Graph) report;
            // A fresh Graph provides the comparison defaults for the attributes below.
            Graph defaultGraph = new Graph();
            saveAttribute("showChartTips", graph.isChartTipsDisplayed(), defaultGraph.isChartTipsDisplayed());
            // The default argument is the negation of the value itself, so the two never compare
            // equal. This differs from the other attributes, which are compared against a fresh
            // Graph.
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
            saveAttribute("lightingIntensity", graph.getLightingIntensity(), defaultGraph.getLightingIntensity());
            saveAttribute("lightingX", graph.getLightingX(), defaultGraph.getLightingX());
            saveAttribute("lightingY", graph.getLightingY(), defaultGraph.getLightingY());
            saveAttribute("lightingZ", graph.getlightingZ(), defaultGraph.getlightingZ());
            saveAttribute("generateMouseClickEvents", graph.isGenerateMouseClickEvents(), defaultGraph.isGenerateMouseClickEvents());
            saveAttribute("generateMouseMoveEvents", graph.isGenerateMouseMoveEvents(), defaultGraph.isGenerateMouseMoveEvents());
            saveAttribute("popupMenuEnabled", graph.isPopupMenuEnabled(), defaultGraph.isPopupMenuEnabled());
            saveAttribute("popupMenuMode", graph.getPopupMenuMode(), defaultGraph.getPopupMenuMode());
            saveAttribute("scale", graph.getScale(), defaultGraph.getScale());
            saveAttribute("lightingAmbientIntensity", graph.getLightingAmbientIntensity(), defaultGraph.getLightingAmbientIntensity());
            saveAttribute("projection", graph.getProjection(), defaultGraph.getProjection());
            saveAttribute("perspectiveDepth", graph.getPerspectiveDepth(), defaultGraph.getPerspectiveDepth());
            // As with view2D, the default passed is the opposite of the current value, so value
            // and default never match.
            saveAttribute("usePlotContrast", graph.isUsePlotContrast(), !graph.isUsePlotContrast());

            super.saveElement(graph);

            // Child sections are written after the attributes and the base element, in the same
            // order loadElement reads them.
            saveSubelement("Crumbtrail", graph.getCrumbtrail(), XMLCrumbtrail.class);
            saveSubelement("DisplayFilter", graph.getDisplayFilter(), XMLDisplayFilter.class);
            saveSubelement("Titles", graph.getTitleList(), XMLTitleList.class);
            saveSubelement("Footnotes", graph.getFootnoteList(), XMLFootnoteList.class);
            saveSubelement("ChartDataList", graph.getChartDataList(), XMLChartDataList.class);
            saveSubelement("ChartAreas", graph.getChartAreaList(), XMLChartAreaList.class);
            saveSubelement("Legends", graph.getLegends(), XMLLegends.class);
            saveSubelement("Annotations", graph.getAnnotations(), XMLAnnotate.class);
            saveSubelement("AnnotationAssociations", graph.getAnnotationAssociations(), XMLAnnotationAssociations.class);
            saveSubelement("Columns", graph.getColumns(), XMLColumns.class);

            return true;
        }
        return false;
    }

    /**
     * Mirrors saveElement. Attributes are read into a fresh Graph, then the base fields, then the
     * child sections under the same tag names.
     */
    @Override
    ReportElement loadElement(ReportElement parent) throws IOException {
        Graph graph = new Graph();
        // Each attribute is read with the new Graph's own value as the fallback. Those are the
        // same defaults saveElement compares against.
        graph.setChartTipsDisplayed(loadAttribute("showChartTips", graph.isChartTipsDisplayed()));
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

        // The parent link is set before the base load and before any child is loaded. Every child
        // below receives this graph as its parent.
        graph.setParent(parent);
        super.loadElement(graph, parent);

        // Each cast assumes the named handler returns the matching model type. A different element
        // type under one of these tags fails with a ClassCastException.
        graph.setCrumbtrail((Crumbtrail) loadSubelement("Crumbtrail", XMLCrumbtrail.class, graph));
        graph.setDisplayFilter((DisplayFilter) loadSubelement("DisplayFilter", XMLDisplayFilter.class, graph));
        graph.setTitleList((TitleList) loadSubelement("Titles", XMLTitleList.class, graph));
        graph.setFootnoteList((FootnoteList) loadSubelement("Footnotes", XMLFootnoteList.class, graph));
        graph.setChartDataList((ChartDataList) loadSubelement("ChartDataList", XMLChartDataList.class, graph));
        graph.setChartAreaList((ChartAreaList) loadSubelement("ChartAreas", XMLChartAreaList.class, graph));
        graph.setLegends((Legends) loadSubelement("Legends", XMLLegends.class, graph));
        graph.setAnnotations((Annotations) loadSubelement("Annotations", XMLAnnotate.class, graph));
        graph.setAnnotationAssociations((AnnotationAssociations) loadSubelement("AnnotationAssociations", XMLAnnotationAssociations.class, graph));
        graph.setColumns((Columns) loadSubelement("Columns", XMLColumns.class, graph));

        return graph;
    }

    /**
     * Chart data element with a "collation" attribute and a "Roles" child. The remaining fields
     * come from the data view base class.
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
                // Collation is written before the base attributes and the Roles child. Loading
                // reads it first as well.
                saveAttribute("collation", chartData.getCollation(), defaultChartData.getCollation());
                super.saveElement(chartData);
                saveSubelement("Roles", chartData.getRoleList(), XMLRoleList.class);

                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            ChartData chartData = new ChartData();

            chartData.setCollation(loadAttribute("collation", chartData.getCollation()));

            chartData.setParent(parent);
            super.loadElement(chartData, parent);

            // ID and data ID are never read from the XML; they are copied from the name and data
            // name. For that reason this must stay after super.loadElement, which fills those
            // fields.
            chartData.setID(chartData.getName());
            chartData.setDataID(chartData.getDataName());

            // Roles are loaded last, with this ChartData as their parent.
            chartData.setRoleList((RoleList) loadSubelement("Roles", XMLRoleList.class, chartData));

            return chartData;
        }
    }

    /**
     * Wrapper for the ChartDataList. Each entry is written as a "ChartData" child handled by
     * XMLChartData.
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
            chartDataList.getChartDataElementList().addAll(loadSubelements("ChartData", XMLChartData.class, chartDataList));
            return chartDataList;
        }
    }

    /**
     * Footnotes use the same XMLText handler as titles, under the tag "Footnote". Only the tag and
     * the owning list tell the two apart.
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
            // Loaded footnotes are appended to the new list, with the FootnoteList as their
            // parent.
            footnoteList.getFootnoteElementList().addAll(loadSubelements("Footnote", XMLText.class, footnoteList));
            return footnoteList;
        }
    }

    /**
     * Wrapper for a RoleList inside ChartData. Each entry is written as a "Role" child handled by
     * XMLRole.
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
            roleList.getRoles().addAll(loadSubelements("Role", XMLRole.class, roleList));
            return roleList;
        }
    }

    /**
     * Titles share the XMLText handler with footnotes and are stored under the tag "Title". The
     * enclosing graph saves this list as "Titles".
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
            // Loaded titles are appended to the new list, with the TitleList as their parent.
            titleList.getTitleElementList().addAll(loadSubelements("Title", XMLText.class, titleList));
            return titleList;
        }
    }
}
