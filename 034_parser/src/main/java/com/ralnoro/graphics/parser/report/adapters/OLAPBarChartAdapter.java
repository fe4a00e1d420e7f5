/*
 * Builds a BarChart backed by an OLAP data set from a report Graph element. The data set comes
 * either from the graph itself or from a map keyed by the first chart data's data name. The
 * private adapt sizes the component, applies the inherited graph settings, and reuses
 * BarChartAdapter.setBarChartModel for styling before setDataModel binds roles to variables.
 * setDataModel links each Bar element to its chart data through the Response role. It then places
 * that response variable on the primary or secondary axis according to the position of the axis it
 * names.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.VariableList;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.graphics.components.barchart.BarChartOLAPDataModel;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.Bar;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Convert the Report Object Model Graph Element to a bar chart with an OLAP data model.
 */
public class OLAPBarChartAdapter extends OLAPGraphAdapter
{

    public static BarChart adapt(Graph reportGraph)
    {
        OLAPDataSetInterface model = getGraphOLAPDataSet(reportGraph);
        return adapt(reportGraph, model);
    }
    
    /**
     * Returns null when the first chart data has no data name or when no key equals it. A matched
     * value must implement OLAPDataSetInterface or the cast fails.
     */
    public static BarChart adapt(Graph reportGraph, HashMap dataMap)
    {
    	String olapQueryDataName = ((ChartData)reportGraph.getChartDataList().getChartDataElementList().get(0)).getDataName();
    	if (olapQueryDataName != null)
    	{
    		// Find the data model in the list of hashmap that matches the ReportObjectModel named ChartData. 
    		Iterator iter = dataMap.keySet().iterator();
    		while (iter.hasNext())
    		{
    			String key = (String)iter.next();
    			if (olapQueryDataName.equals(key))
    			{
    				return adapt(reportGraph, (OLAPDataSetInterface)dataMap.get(key));
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * setBarChartModel must follow the adapt call, because it styles the graph model that call
     * installs.
     */
    private static BarChart adapt(Graph reportGraph, OLAPDataSetInterface model)
    {
        BarChart barChart = new BarChart();

        setComponentSize(reportGraph, barChart);

        // Also sets the graph model.
        OLAPBarChartAdapter.adapt(barChart, reportGraph);

        BarChartAdapter.setBarChartModel(barChart.getGraphModel(), reportGraph);

        BarChartOLAPDataModel dataModel = new BarChartOLAPDataModel(model);
        
        // now set the properties on the data model.
        setDataModel(dataModel, barChart.getGraphModel(), reportGraph);

        barChart.setDataModel(dataModel);

        return barChart;
    }

    public static void setDataModel(BarChartOLAPDataModel dataModel, BarChartModel graphModel, Graph reportGraph)
    {
    	// A null model also fails the instanceof test, so the data set is fetched from the graph.
    	// The later newVariable calls rely on that data set.
    	if (!(dataModel.getModel() instanceof OLAPDataSetInterface))
	    {
    		dataModel.setModel(getGraphOLAPDataSet(reportGraph));
	    }

        // setting ChartData roles
        List chartDataList = reportGraph.getChartDataList().getChartDataElementList();
        ChartData chartData;
        List roles;
        Role role;
        List chartList = reportGraph.getChartAreaList().getChartArea().getChartList().getCharts();
        List axes = reportGraph.getChartAreaList().getChartArea().getAxes().getAxes();

        String firstAxisPosition = null;
        //the map of axis name and its position
        HashMap nameToAxisPosition = new HashMap();
        //mapping of data names and response variable ids
        HashMap dataNameToResponseID = new HashMap(); 
        
        //response variables for the primary and the secondary response axis
        ArrayList barResponseVariables = new ArrayList();
        ArrayList bar2ResponseVariables = new ArrayList();
        boolean subgroupEnabled = false;
        Variable [] dataTipVariables = null;
        Variable [] auxiliaryVariables = null;
        // firstAxisPosition is the position of the first axis whose role is null or Response. For
        // axes [Category at Bottom, Response at Left, Response2 at Right] it becomes "Left".
        for(int i=0; i< axes.size(); i++)
        {
        Axis axis = (Axis) axes.get(i);
        nameToAxisPosition.put(axis.getName(), axis.getPosition());
        if(firstAxisPosition == null && (axis.getRole() == null || axis.getRole().equalsIgnoreCase("Response")))
        firstAxisPosition = axis.getPosition();
        }
   
        // Response IDs are keyed by chart data name, so a later Response role for the same name
        // replaces the earlier ID. A Subgroup role in any chart data enables subgrouping. Tip and
        // auxiliary roles count only when i is 0.
        for (int i=0; i< chartDataList.size(); i++)
        {
            chartData = ((ChartData) chartDataList.get(i));
            setSortStrategy(dataModel, chartData);
            roles = chartData.getRoleList().getRoles();
            for(int j=0; j<roles.size(); j++)
            {
                role = ((Role) roles.get(j));
                if("Response".equalsIgnoreCase(role.getRoleType()))
                {                          
                    dataNameToResponseID.put(chartData.getName(), role.getVariableID()); //assume uniqueness of data name, so that variableID not be overwritten.
                }
                else if("Subgroup".equalsIgnoreCase(role.getRoleType()))
                    subgroupEnabled = true;     
                else if(role.getRoleType().equalsIgnoreCase("tip") && i==0)
                    dataTipVariables = newVariable(dataTipVariables, role, dataModel.getModel());
                else if (role.getRoleType().equalsIgnoreCase("auxiliary") && i==0)
                    auxiliaryVariables = newVariable(auxiliaryVariables, role, dataModel.getModel());
            }
          }
        dataModel.setSubgroupEnabled(subgroupEnabled);
  
        // Go through all the charts and create the response variables for their response axis
        for (int i= 0; i< chartList.size(); i++)
        {
            // The default "Left" is overwritten whenever a response ID is found. Bars whose chart
            // data has no Response role, and charts that are not Bar elements, add no variable.
            String responseAxisPosition = "Left";
            String responseVariableId = null;
            
            if (chartList.get(i) instanceof Bar)
            {
                Bar bar = (Bar) chartList.get(i);
                responseVariableId = (String) dataNameToResponseID.get(bar.getChartData());               
                if(responseVariableId != null)
                {        
                    Variable responseVariable = new Variable(responseVariableId);
                    // A response axis name missing from nameToAxisPosition gives null, which
                    // places the variable on the primary axis. Any position other than "Right", in
                    // any case, also goes to the primary axis.
                    if (bar.getResponseAxis() != null)
                        responseAxisPosition = (String) nameToAxisPosition.get(bar.getResponseAxis());
                       else
                        responseAxisPosition = firstAxisPosition;
             
                    if ("Right".equalsIgnoreCase(responseAxisPosition)) 
                        bar2ResponseVariables.add(responseVariable);
                    else
                        barResponseVariables.add(responseVariable);
                 }
            }
         }
        
        // Each response list is set only when it is non-empty, so otherwise the data model keeps
        // its existing response variables. Tip and auxiliary variables are always set, even when
        // null.
        if(barResponseVariables != null && barResponseVariables.size() >0)
            dataModel.setResponseVariable(new VariableList((Variable[])barResponseVariables.toArray(new Variable[0])));
        
       if(bar2ResponseVariables != null && bar2ResponseVariables.size() >0)
           dataModel.setResponse2Variable(new VariableList((Variable[])bar2ResponseVariables.toArray(new Variable[0])));
       dataModel.setDataTipVariable(dataTipVariables);
       dataModel.setAuxiliaryVariable(auxiliaryVariables);
       graphModel.setMissingPolicy(getMissingPolicy(reportGraph));
    }
}
