/*
 * Builds a MapChart component from a report Graph element and tabular data. The public adapt
 * methods differ only in where the table comes from: one builds it from the graph with
 * createTableModelAdapter, the other looks it up in a map by the data name of the first chart
 * data. The private adapt then sizes the component, applies the inherited graph settings, copies
 * graph-level and map-level styling into the MapChartModel, and binds the roles of every chart
 * data to variables on a MapChartTableDataModel before attaching it. A dpiScale read from the
 * graph's attribute extensions is passed down to the map and legend styling.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.mapchart.MapChart;
import com.ralnoro.graphics.components.mapchart.MapChartModel;
import com.ralnoro.graphics.components.mapchart.MapChartTableDataModel;
import com.ralnoro.graphics.components.mapchart.SpatialDataModel;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legend;
import com.ralnoro.graphics.parser.report.models.graph.Map;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

public class MapChartAdapter extends RelationalGraphAdapter 
{
    public static MapChart adapt(Graph reportGraph)
    {
        TableModel tableModel = createTableModelAdapter(reportGraph);   
        
        return adapt(reportGraph, tableModel);
    }
    
    /**
     * Returns null when the first chart data has no data name or when no key equals it. The chart
     * data list must hold at least one element, and the matching value must be a TableModel or the
     * cast fails.
     */
    public static MapChart adapt(Graph reportGraph, HashMap data)
    {
    	MapChart mapChart = null;
    	String chartDataName = ((ChartData)reportGraph.getChartDataList().getChartDataElementList().get(0)).getDataName();
   	
    	if (chartDataName != null)
    	{
    		// Find the data model in the list of hashmap that matches the ReportObjectModel named chartdata. 
    		Iterator iter = data.keySet().iterator();
    		while (iter.hasNext())
    		{
    			String key = (String)iter.next();

    			if (chartDataName.equals(key))
    			{
    				mapChart =  adapt(reportGraph, (TableModel)data.get(key));    				
    				break;
    			}
    		}    		
    	}
    	
    	return mapChart;
    }

    /**
     * The steps run in a fixed order because setMapChartModel writes into the graph model that the
     * earlier adapt call installs. The same table serves as both the data source and the spatial
     * source. The SpatialDataModel built here is replaced in setDataModel after each chart data is
     * read.
     */
    private static MapChart adapt(Graph reportGraph, TableModel tableModel) 
    {
        MapChart mapChart = new MapChart();

        setComponentSize(reportGraph, mapChart);

        // Set the graph model.
        adapt(mapChart, reportGraph);

        // set the GraphModel properties.
        setMapChartModel(mapChart.getGraphModel(), reportGraph);

        SpatialDataModel spatialModel = new SpatialDataModel(tableModel);

        MapChartTableDataModel dataModel = new MapChartTableDataModel(tableModel, spatialModel);

        // now set the data model.
        setDataModel(dataModel, mapChart.getGraphModel(), tableModel, reportGraph);

        mapChart.setDataModel(dataModel);

        return mapChart;
    }

    public static void setMapChartModel(MapChartModel mapChartModel, Graph reportGraph)
    {
        // dpiScale stays 0 when the extension is absent or null. A present value is parsed as a
        // double, so "1.5" yields 1.5, and text that is not a number throws NumberFormatException.
        double dpiScale = 0;

        if (reportGraph.getAttributeExtensions().containsKey("style:dpiScale")
                && reportGraph.getAttributeExtensions().getProperty("style:dpiScale") != null)
            dpiScale = new Double(reportGraph.getAttributeExtensions().getProperty("style:dpiScale"));

        // Only the text "false", in any case, turns antialiased text off. Any other value leaves
        // the model's setting unchanged.
        if (reportGraph.getAttributeExtensions().containsKey("style:antiAlias")
                && reportGraph.getAttributeExtensions().getProperty("style:antiAlias") != null
                && reportGraph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false"))
            mapChartModel.setAntialiasedText(false);

        applyCommonGraphProperties(mapChartModel, reportGraph);
        
        ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
        List charts = chartArea.getChartList().getCharts();
        // Only the first chart is read, and only when it is a Map element. Any other chart type is
        // ignored.
        if (!charts.isEmpty())
        {
            ViewElement chart = (ViewElement) charts.get(0);
            if (chart instanceof Map)
                setMapChartModel(mapChartModel, (Map) chart, dpiScale);
        }

        if (chartArea.getChartBorderLine() != null)
            setLineStyle( mapChartModel.getFrameLineStyle(), chartArea.getChartBorderLine());

        if (reportGraph.getLegends() != null)
        {
            List legends = reportGraph.getLegends().getLegends();

            Iterator iter = legends.iterator();
            Legend legend;
            // Every legend is applied, in list order, onto the one legend model the map chart has.
            LegendModel legendModel = mapChartModel.getLegendModel();
            while (iter.hasNext())
            {
                legend = (Legend) iter.next();
                setLegendModel(legendModel, legend, dpiScale);
            }
        }
    }
    
    /**
     * Walks every chart data and turns its roles into variables on the data model. For each one it
     * resolves a table model: the data model's own when it has one, otherwise the first business
     * query of the IQData whose name equals the chart data's data name. Row, column, tip and
     * auxiliary roles are taken only from the first chart data. Choro roles from every chart data
     * are combined into the existing color variable.
     */
    public static void setDataModel(MapChartTableDataModel tmMapChartDataModel, MapChartModel mapChartModel, TableModel spatialTableDataModel, Graph reportGraph)
    {
        Variable wkbVariable;
        Variable idVariable;
        TableModel tableModel = null;
        Role frequencyRole = null;
        Role highRole = null;
        Role lowRole = null;
        Role targetRole = null;
        
        wkbVariable = null;
        idVariable = null;

        List chartDataList = reportGraph.getChartDataList().getChartDataElementList();
        Iterator chartDataListIter = chartDataList.iterator();

        ChartData chartData;
        List roles;
        Iterator iter;
        Role role;
        boolean firstChartData = true;
        while (chartDataListIter.hasNext())
        {
            chartData = (ChartData) chartDataListIter.next();

            setSortStrategy(tmMapChartDataModel, chartData);

            roles = chartData.getRoleList().getRoles();

            // getting special roles
            Role[] specialRoles =  GraphAdapter.findSpecialRoles(roles);
            // The array from findSpecialRoles gives the frequency, high, low and target roles by
            // position 0 to 3. They are passed along only when a Choro role builds the color
            // variable.
            frequencyRole = specialRoles[0];
            highRole = specialRoles[1];
            lowRole = specialRoles[2];
            targetRole = specialRoles[3];

            iter = roles.iterator();

            // tableModel is not reset between chart data. If no IQData matches, or a
            // MetadataException is thrown, the table from the previous chart data is used, or null
            // for the first one.
            if (tmMapChartDataModel.getModel() != null)
            {
                tableModel = tmMapChartDataModel.getModel();
            }
            else
            {
                try
                {
                    List iqDataList = reportGraph.getSASReport().getData().getIQDataList();

                    for (int i=0; i<iqDataList.size(); i++)
                    {
                        IQData iqData = (IQData) iqDataList.get(i);

                        if (iqData.getName().equals(chartData.getDataName()))
                        {
                            tableModel = new BusinessQueryToTableModelAdapter(iqData.getBusinessQuery(0));
                            break;
                        }
                    }
                }
                catch (MetadataException me)
                {
                    // the table model stays unresolved
                }
            }

            while (iter.hasNext())
            {
                role = (Role) iter.next();
                // Role types are matched ignoring case, and roles of any other type are skipped.
                if (role.getRoleType().equalsIgnoreCase("Spatial"))
                {
                    wkbVariable = newVariable(role, tableModel);
                }
                else if(role.getRoleType().equalsIgnoreCase("label")) 
                {
                	idVariable = newVariable(role, tableModel);
                	tmMapChartDataModel.setIdentificationVariable(newClassificationVariable(role, tableModel));
                }
                else if (role.getRoleType().equalsIgnoreCase("Choro"))
                    tmMapChartDataModel.setColorVariable( newAnalysisVariable(tmMapChartDataModel.getColorVariable(), role, targetRole, frequencyRole, highRole, lowRole, tableModel));

                else if (role.getRoleType().equalsIgnoreCase("row") && firstChartData)
                    tmMapChartDataModel.setRowVariable( newClassificationVariable(tmMapChartDataModel.getRowVariable(), role, tableModel));

                else if (role.getRoleType().equalsIgnoreCase("column") && firstChartData)
                    tmMapChartDataModel.setColumnVariable( newClassificationVariable(tmMapChartDataModel.getColumnVariable(), role, tableModel));

                else if (role.getRoleType().equalsIgnoreCase("tip") && firstChartData)
                    tmMapChartDataModel.setDataTipVariable( newVariable(tmMapChartDataModel.getDataTipVariable(), role, tableModel));

                else if (role.getRoleType().equalsIgnoreCase("auxiliary") && firstChartData)
                    tmMapChartDataModel.setAuxiliaryVariable( newVariable(tmMapChartDataModel.getAuxiliaryVariable(), role, tableModel));
            }
            // Cleared after the first chart data, so the firstChartData-guarded branches run for
            // that chart data alone.
            firstChartData = false;
            
            // wkbVariable and idVariable persist across iterations, so a chart data without
            // Spatial or label roles reuses the ones found earlier. The spatial model left after
            // the loop reflects the last values set.
            tmMapChartDataModel.setSpatialDataModel( new SpatialDataModel(spatialTableDataModel, idVariable, wkbVariable));
        }
    }
 
    /**
     * Each style is applied only when the Map element carries it. The empty-outline and no-data
     * colors are set only when a color name is present, and that name is resolved through
     * ReportUtils.getColorForName.
     */
    public static void setMapChartModel(MapChartModel mapChartModel, Map map, double dpiScale)
    {
        if (map.getOutline() != null)
            setLineStyle(mapChartModel.getDataElementStyles().getOutlineLineStyle(), map.getOutline());

        if (map.getFill() != null)
            setFillStyle(mapChartModel.getDataElementStyles().getFillStyles(), map.getFill(), 255);
        
        if (map.getEmptyOutline() != null) 
        {
        	String color = map.getEmptyOutline().getLineColor();
        	if(color != null){
        		mapChartModel.getEmptyOutlineLineStyle().setColor(ReportUtils.getColorForName(color));
        	}

        }
        
        if (map.getNoDataFill() != null) 
        {
        	String color = map.getNoDataFill().getFillColor();
        	if(color != null){
        		mapChartModel.getEmptyFillStyle().setSolidFillColor(ReportUtils.getColorForName(color));
        	}
        }
        
    }

}
