/*
 * Builds a report object from an OLAP map chart. The chart's data model is unwrapped from a
 * GraphOLAPDataSet when needed. If the result provides a business query, that query is attached to
 * the report data, and its session configures an ESRIMapConfig. The chart data list gets the
 * chart's measure as a RESPONSE role and the first geographic result item as a CATEGORY role. The
 * Graph gets one map element per chart data entry, carrying categorization, layer visibility,
 * crossings and optional saved extents. Component size and a style scheme built from the graph
 * model are then applied to the graph.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.CategorizationModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.esrimap.ESRIMapDataModel;
import com.ralnoro.graphics.components.esrimap.ESRIMapModel;
import com.ralnoro.graphics.components.esrimap.ESRIMapOLAPDataModel;
import com.ralnoro.graphics.parser.report.models.Body;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.View;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.graph.Categorization;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Crossing;
import com.ralnoro.graphics.parser.report.models.graph.Crossings;
import com.ralnoro.graphics.parser.report.models.graph.ESRIMap;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Layer;
import com.ralnoro.graphics.parser.report.models.graph.Layers;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPESRIMapChart;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.util.config.ESRIMapConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ESRIMapToROMAdapter
{
    /**
     * The steps run in order: data section, chart data list, graph, sizing, then style scheme.
     * Sizing and styling act on the graph already placed in the body.
     */
    public static SASReport toSASReport(OLAPESRIMapChart chart) 
    {
        SASReport sasReport = new SASReport();

        Section section = new Section();
        View view = new View();
        Body body = new Body();
        Graph graph = null;

        IQData iqData = new IQData();
        Data data = new Data();
        BusinessQuery businessQuery = null;

        // A null data model skips the data section entirely, and scx then stays null when the
        // config is created.
        ESRIMapOLAPDataModel esrimodel = (ESRIMapOLAPDataModel)chart.getDataModel();
        SessionContextInterface scx = null;

        if (esrimodel != null)
        {
             Object modelData = esrimodel.getModel();
             if (modelData instanceof GraphOLAPDataSet)
             {
                modelData = ((GraphOLAPDataSet)modelData).getDelegateModel();             
             }

             // The data is named "GraphData" only when model data exists. That name is then used
             // as the data reference in the chart data list.
             if (modelData != null) {
              iqData.setName ("GraphData");
             }
             if (modelData instanceof BusinessQueryProviderInterface)
             {
                BusinessQueryProviderInterface bqp = (BusinessQueryProviderInterface)modelData;
                businessQuery = bqp.getBusinessQuery();
                iqData.setBusinessQuery(businessQuery, 0);
                // The session comes from the query's business model and drives the config that
                // decides which item counts as geographic.
                scx = businessQuery.getBusinessModel().getSession();
             }

             data.getIQDataList().add(iqData);
             sasReport.setData(data);
        }

        ESRIMapConfig config = new ESRIMapConfig(scx);

        ChartDataList cdl = toChartDataList(chart, iqData.getName(), businessQuery, config);

        //to specify saved map-extents info to MapModel
        double[] extents = null;
        // Extents are passed on only when the chart is set to use saved extents; otherwise null
        // leaves the map's extent attributes unset.
        if(chart.isUseSavedMapExtents())
            extents = chart.getMapExtents();

        try {

            // The data model is passed so the map element can record its categorization settings.
            graph = toGraphElement(chart.getGraphModel(), esrimodel, chart.getLayerVisibilities(), chart.getCrossing(), "Map", cdl, extents);

        } catch(OLAPException e) {}
        GraphToROMAdapter.applyComponentSizeToInlineStyle(chart.getGraph(), graph);
        body.getVisualElements().add(graph);
        section.setBody(body);
        view.getSections().add(section);
        sasReport.setView(view);

        Scheme scheme = GraphToROMAdapter.toStyleScheme(chart.getGraphModel());
        sasReport.getSchemes().add(scheme);
        GraphToROMAdapter.applyStyleSchemeToVisualElementList(scheme, body.getVisualElements());
        return sasReport;
    }
    /**
     * Without a data model, the map elements get no render algorithm or interval count.
     */
    public static Graph toGraphElement(ESRIMapModel model, Map layerVisibilityMap, String[] crossing, String graphName, ChartDataList cdl)
    {
        return toGraphElement(model, null, layerVisibilityMap, crossing, graphName, cdl);
    }

    /**
     * Returns a Graph report object filled from the current state of the ESRIMap component
     * @return Graph
     * 
     */
    public static Graph toGraphElement(ESRIMapModel graphModel, ESRIMapDataModel esrimodel, Map layerVisibilityMap, String[] crossing, String graphName, ChartDataList cdl)
    {
        return toGraphElement(graphModel, esrimodel, layerVisibilityMap, crossing, graphName, cdl, null);
    }

    /**
     * Adds one map per chart data entry. The list built by toChartDataList has a single entry, so
     * the report holds one map named "ESRIMap0".
     */
    public static Graph toGraphElement(ESRIMapModel graphModel, ESRIMapDataModel esrimodel, Map layerVisibilityMap, String[] crossing, String graphName, ChartDataList cdl, double[] extents)
    {
        Graph g = new Graph();
        g.setName(graphName);
        ChartArea chartArea = g.getChartAreaList().getChartArea();

        g.setChartDataList(cdl);

        List<ChartData> list = cdl.getChartDataElementList();
        for(int j=0; j<list.size(); j++)
        {
            ChartData data = list.get(j);
            String dataName = data.getName();
            chartArea.getChartList().getCharts().add(toMapElement(graphModel, esrimodel, layerVisibilityMap, crossing, dataName, j, extents));
        }

        return g;
    }

    private static ESRIMap toMapElement(ESRIMapModel graphModel, ESRIMapDataModel esrimodel, Map layerVisibilityMap, String[] crossing, String dataName, int number, double[] extents)
    {
        ESRIMap map = new ESRIMap();
        map.setName("ESRIMap" + number);
        map.setChartData(dataName);

        String algorithm = null;
        // An instanceof test is false for null, so categorization is written only for an OLAP data
        // model.
        if (esrimodel instanceof ESRIMapOLAPDataModel)
        {
            CategorizationModel categorizationModel;
            categorizationModel = ((ESRIMapOLAPDataModel)esrimodel).getCategorizationModel();

            // Type 12000 is written directly as "Quantile"; every other type goes through the
            // constant lookup.
            if ( categorizationModel.getCategorizationType() == 12000)
                algorithm = "Quantile";
            else
                algorithm = GraphConstants.CATEGORIZATION.toJSPAttribute(categorizationModel.getCategorizationType());

            map.setRenderAlgorithm(algorithm);
            map.setNumIntervals(categorizationModel.getParameter());
        }


        Layers layers = new Layers();
        List layersList = layers.getLayersList();
        // Only entries with a String key and a String value become layers; all others are skipped.
        // Layer order follows the map's key-set iteration order.
        if (layerVisibilityMap != null)
        {
            Set keySet = layerVisibilityMap.keySet();
            for (Iterator iterator = keySet.iterator(); iterator.hasNext(); )
            {
                Object object = iterator.next();

                if (object instanceof String)
                {
                  String ln = (String)object;
                  Object visibility = layerVisibilityMap.get(ln);
                  if (visibility instanceof String)
                  {
                    Layer layer = new Layer();
                    String v = (String)visibility;
                    layer.setName(ln);
                    layer.setVisible(v);
                    layersList.add(layer);
                  }

                }
            }

        }

        map.setLayers(layers);

        Crossings crossings = new Crossings();
        List crossingsList = crossings.getCrossingsList();
        // Adds one Crossing per name, in array order. A null array gives an empty Crossings
        // element.
        if (crossing != null)
        {
            for (int i=0; i<crossing.length; i++)
            {
                Crossing crossing1 = new Crossing();
                crossing1.setName(crossing[i]);
                crossingsList.add(crossing1);
            }
        }

        map.setCrossings(crossings);

        //to specify saved map-extents info to MapModel
        if(extents != null && extents.length == 4)
        {
            map.setXMinExtent(GraphToROMAdapter.doubleToString(extents[0]));
            map.setXMaxExtent(GraphToROMAdapter.doubleToString(extents[1]));
            map.setYMinExtent(GraphToROMAdapter.doubleToString(extents[2]));
            map.setYMaxExtent(GraphToROMAdapter.doubleToString(extents[3]));
        }
        
        return map;
    }


    /**
     * Builds the chart data list holding the measure and geography roles of the map.
     */
    public static ChartDataList toChartDataList(OLAPESRIMapChart chart, String dataName, BusinessQuery query, ESRIMapConfig config)
    {
         // The list is still empty at this point, so the single entry is always named
         // "ESRIChartData0".
         ChartDataList cdl = new ChartDataList();
         ChartData cd0 = new ChartData();

         cd0.setName("ESRIChartData" + cdl.getChartDataElementList().size());
         cd0.setDataName(dataName);

         try{

                  //set measure item
                  ESRIMapOLAPDataModel _delegateModel = (ESRIMapOLAPDataModel)chart.getDataModel();
                  // When the data model is null, no measure lookup happens and the measure step is
                  // skipped.
                  OLAPDataSetInterface _olapds = _delegateModel == null ? null : _delegateModel.getModel();
                  TupleElementInterface measureElement = _delegateModel == null ? null : chart.getOLAPUtil().getMeasureElement();
                  if(measureElement != null) {
                      // The query item matching the OLAP measure element becomes the RESPONSE
                      // role. If no match is found, no response role is added.
                      DataItem measure = BusinessQueryToOLAPDataSetAdapter.findDataItem(query, _olapds, measureElement, 1);//find data item corresponding to olapds Element.
                      if (measure != null) addMeasureToGraph(measure, cd0);
                  }

         }catch (OLAPException olape) {
                  olape.printStackTrace();
         }

         //set map category item from all items in the view
         DataItem geographyItem = getGeographyItem(query,config);
         if(geographyItem != null) addCategoryToGraph(geographyItem, cd0);

         cdl.getChartDataElementList().add(cd0);

         return cdl;

    }


    /**
     * Returns the first result item that the config reports as geographic for the active cube, in
     * result-item order. Returns null when the query is null or nothing matches.
     */
    private static DataItem getGeographyItem(BusinessQuery bq, ESRIMapConfig config)
    {
        if (bq == null)
            return null;
        BusinessModel bm = bq.getBusinessModel();
        String activeCubeName = config.getActiveCubeName(bm);

        List resultItems = bq.getResultItems();
        for (Iterator iterator = resultItems.iterator(); iterator.hasNext(); )
        {
            DataItem dataItem = (DataItem)iterator.next();

            if (config.isGeographic(dataItem, activeCubeName))
                return dataItem;
        }

        return null;
    }

    private static void addCategoryToGraph(DataItem dataItem, ChartData cd0)
    {
        setGraphData(dataItem, cd0, "CATEGORY");
    }

    private static void addMeasureToGraph(DataItem measure, ChartData cd0)
    {
        setGraphData(measure, cd0, "RESPONSE");
    }


    /**
     * Helper method for setting data on the graph. This is used by other methods
     * like addCategoryToGraph().
     *
     * @param dataItem
     *            The data item to apply to the role; can be null in which case it will not be applied and the method will immediately exit
     * @param cd0
     *            The chart data for the desired role
     * @param roleType
     *            The role type string.
     */
    private static void setGraphData(DataItem dataItem, ChartData cd0, String roleType)
    {
        // Null items are ignored, so callers may pass a failed lookup straight through.
        if (dataItem == null)
            return;

        String itemName = dataItem.getLabel();

        String id = dataItem.getResultSetID();
        List roles = cd0.getRoleList().getRoles();
        // A role is keyed by the item's result-set ID and the role type, and it is named by the
        // item's label.
        Role category = new Role(id, roleType);

        if ("RESPONSE".equals(roleType))
        {}

        category.setName(itemName);
        // CATEGORY and SUBGROUP roles also get data sort order, visible missing values and a
        // discrete categorization. A RESPONSE role keeps only its ID, type and name.
        if ("CATEGORY".equals(roleType) || "SUBGROUP".equals(roleType))
        {
            category.setSortOrder("Data");

            boolean supportsNull = true; // Always default to making missing values (nulls) visible on the graph nodes, even when there
                                         // are 0 missing values
            category.setMissingEnabled(supportsNull);

            Categorization category1 = new Categorization();
            category1.setCategorizationType("discrete");

            category.setCategorization(category1);
        }

        roles.add(category);
    }




}
