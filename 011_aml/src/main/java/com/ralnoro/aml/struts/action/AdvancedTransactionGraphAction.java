/*
 * Builds a line chart of transaction counts or amounts from the AlertGraphContent array kept in
 * the session as "data", and stores it in the session as "chart". Request digit strings decide
 * which series can be shown and which are drawn, and the rightmost digit maps to data[0]. A
 * SimpleTable is filled with a month column, one value column per drawn series, and statistics
 * columns for the series chosen by "statsLine". The table is then wrapped in a chart data model.
 * The response variables, line styles and markers are three parallel arrays that must stay in the
 * same order: one entry per drawn series, followed by upper, average and lower entries right after
 * the statistics series. Settings from "sasaml.config" toggle the title, markers and axis label,
 * and the forward is always "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertGraphContent;
import com.ralnoro.aml.service.AdvancedTransactionGraphService;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.models.SimpleTable;
import com.ralnoro.servlet.tbeans.graphics.html.LineChart;
import com.ralnoro.swing.models.TableModelAdapter;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AdvancedTransactionGraphAction extends Action {

    /**
     * Builds the line chart for the selected graph data and stores it in the session.
     */
    public ActionForward execute(ActionMapping mapping,
    		  ActionForm form,
    		  HttpServletRequest request,
    		  HttpServletResponse response)
    throws ApplicationException {

    	String forward = "success";
		//  Get the properties from app context
		HashMap alnProperties = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
		//  Retrieve the session and create a service
		HttpSession session = request.getSession();
		AdvancedTransactionGraphService graphService = (AdvancedTransactionGraphService)(alnProperties.get("AdvancedTransactionGraphService"));
		//  Retrieve the data from the session
		AlertGraphContent[] data = (AlertGraphContent[])session.getAttribute("data");
		// Get and check the id hash value. This value uniquely identifies graphs.
		int idHash = Integer.parseInt(request.getParameter("idHash") + "");
		// The graph id for the OneD statistics graph
		int statsLine = Integer.parseInt(request.getParameter("statsLine"));
		// is the graph a count or amount?
		boolean isCount = AdvancedTransactionGraphService.parseBoolean(request.getParameter("count"));
		//  If list enabling enabled (enable/disable graphs from UI), enable/disable selections		
		boolean useUsableId = AdvancedTransactionGraphService.parseBoolean(request.getParameter("useUsableId"));
		//  If list enabling enabled, updated enabled flags for graph data content
		if (useUsableId) {
			// Every series is first marked not enableable, so any digit that fails isTrue leaves
			// its series hidden; the data array needs at least as many entries as usableId has
			// digits.
			int id = Integer.parseInt(request.getParameter("usableId") + "");
	    	for (int i = 0; i < data.length; i++)
	    		data[i].setEnableable(false);
			// Digits are read from the right: for usableId 101, data[0] follows the last '1',
			// data[1] the '0' and data[2] the first '1'.
			char[] chars = (id + "").toCharArray();
			for (int i = chars.length - 1, j = 0; i > -1; i--, j++)
				if (AdvancedTransactionGraphService.isTrue(chars[i]))
					data[j].setEnableable(true);
		}
		// Validate hash
		idHash = AdvancedTransactionGraphService.validateIDHash(data, idHash);		
		// Count active graphs
		int count = AdvancedTransactionGraphService.countGraphs(idHash);
		//  Retrieve resource bundle for the current locale
		ResourceBundle labels = ResourceBundle.getBundle("ApplicationResources", request.getLocale());
		//  Retrieve configuration
		Properties config = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
		// Establish graph and data model
		LineChart lineChart = new LineChart();
		SimpleTable table = new SimpleTable();

        //  Disable all to create configuration
   	    for (int i = 0; i < data.length; i++)
   	    	data[i].setEnabled(false);

   	    // Graph months
		graphService.graphMonths(table, data[0], labels.getString("alertDetails.graph.month.txt"), true);
    	//  Build the content here
   		for (int i = 0, j = (idHash + "").toCharArray().length - 1; j > -1; i++, j--) {
   			if (AdvancedTransactionGraphService.isTrue((idHash + "").toCharArray()[j])) {
   		    	data[i].setEnabled(true);
   				graphService.graphValues(table, data[i], isCount);
   				if (i == statsLine)
   					graphService.graphStats(table, data[i], isCount, labels);
   			}
   		}
   		
		if (count > 0) {
	        // Establish the data feed
	        TableModelAdapter tma = new TableModelAdapter(table);
	        tma.setFormattedDataUsed(false);
	        LineChartTableDataModel dataModel1 = new LineChartTableDataModel(tma);

	      	//  Configure the data model
	      	dataModel1.setCategoryVariable(new ClassificationVariable(labels.getString("alertDetails.graph.month.txt")));
        	// Three extra slots are needed only when the statistics series is drawn. The statsLine
        	// >= 0 test runs first so that a negative value never indexes data. Example: count 2
        	// with statsLine 1 drawn gives five variables, in the order name0, name1, upper,
        	// average, lower.
        	AnalysisVariable[] variables = null;
        	if ((statsLine >= 0) && data[statsLine].isEnableable() && data[statsLine].isEnabled()) {
        		variables = new AnalysisVariable[count + 3];
        	} else {
        		variables = new AnalysisVariable[count];
        	}
        	// Here k is the next free slot. A series is added only if it is both enableable and
        	// enabled, and this order must match the style and marker loops below.
        	for (int i = 0, k = 0; i < data.length; i++) {
    	      	if (data[i].isEnableable() && data[i].isEnabled()) {
    	      		variables[k] = new AnalysisVariable(data[i].getName());
	        	  	k++;
    	      		if (i == statsLine) {
    	      			variables[k] = new AnalysisVariable(labels.getString("alertDetails.graph.analysisVari.upper.txt"));
    	      			k++;    			  	    	        	  	

    	      			variables[k] = new AnalysisVariable(labels.getString("alertDetails.graph.analysisVari.avg.txt"));
    	      			k++;    			  	    	        	  	

    	      			variables[k] = new AnalysisVariable(labels.getString("alertDetails.graph.analysisVari.lower.txt"));
    	      			k++;    			  	    	        	  	
    	      		}
    	      	}
          	}
        	dataModel1.setResponseVariable(new AnalysisVariableList(variables));

        	//  Attach the data model to the graph
        	lineChart.setDataModel(dataModel1);

   			//  Incrementally refine the graph as per sas aml properties
   			//  Graph Title
        	if (config.getProperty("sasaml.bigGraph.title").equalsIgnoreCase("enable")) {
        		  if (isCount) 
                    lineChart.getTitle1().setText(labels.getString("alertDetails.graph.graphPage.count.title.txt"));
        	      else
             	    lineChart.getTitle1().setText(labels.getString("alertDetails.graph.graphPage.amt.title.txt"));
      	    }

    	    //  Configure response and request
        	lineChart.setResponse(response);
        	lineChart.setRequest(request);
       	
        	//  Configuring the line style
        	StrokeLineStyle[] lineStyle = null;
        	if ((statsLine >= 0) && data[statsLine].isEnableable() && data[statsLine].isEnabled())
        		lineStyle= new StrokeLineStyle[count + 3];
        	else
        		lineStyle = new StrokeLineStyle[count];

    	   	// Each drawn series keeps its own line style. The statistics series adds three 1px
    	   	// strokes in its own colour, with the upper and lower lines sharing one pattern and
    	   	// the average line using another.
    	   	for (int i = 0, j = 0; i < data.length; i++) {
    	   		if (data[i].isEnableable() && data[i].isEnabled()) {
        		  lineStyle[j] = data[i].getLineStyle();
        		  j++;
        		  if (i == statsLine) {
        			  lineStyle[j] = new StrokeLineStyle(StrokeLineStyle.SASGRAPH_LINE21, data[i].getLineStyle().getColor(), new BaseLength(1.0,"px")); 
        			  j++;
        			  lineStyle[j] = new StrokeLineStyle(StrokeLineStyle.SASGRAPH_LINE27, data[i].getLineStyle().getColor(), new BaseLength(1.0,"px")); 
        			  j++;
        			  lineStyle[j] = new StrokeLineStyle(StrokeLineStyle.SASGRAPH_LINE21, data[i].getLineStyle().getColor(), new BaseLength(1.0,"px")); 
        			  j++;
        		  }
        		}
	    	}
        	lineChart.getGraphModel().getDataElementStyles().setLineStyles(lineStyle);

        	//  Configure locale
        	lineChart.setLocale(request.getLocale());
               	 	
    	    //  Hide the legend
        	lineChart.getGraphModel().getLegendModel().setVisible(false);

    	  	//  Configuring not showing nulls
    	  	lineChart.getGraphModel().setMissingResponseEnabled(true);
        	// Missing values are skipped, so gaps in a series do not plot as points.
        	lineChart.getGraphModel().setSkipMissing(true);
        	
        	//  Configure markers
        	Object[] markers = null;
        	// The array is typed Object[] but holds only MarkerStyle entries, which lets the cast
        	// when the markers are applied succeed.
        	if ((statsLine >= 0) && data[statsLine].isEnableable() && data[statsLine].isEnabled())
        		markers = new MarkerStyle[count + 3];
        	else
        		markers = new MarkerStyle[count];
        	
        	
        	// When markers are enabled, each series uses its own marker. Otherwise every entry,
        	// statistics lines included, is built from -1 and the series line.
        	if (config.getProperty("sasaml.bigGraph.markers").equalsIgnoreCase("enable")) {
        		for (int i = 0, j = 0; i < data.length; i++) {
        	   		if (data[i].isEnableable() && data[i].isEnabled()) {
            	   			markers[j] = data[i].getMarker();
            	   			j++;
        		      	    if (i == statsLine) {
        		      	    	markers[j] = new MarkerStyle(-1, data[i].getLine());
        		      	    	j++;
        		      	    	markers[j] = new MarkerStyle(-1, data[i].getLine());
        		      	    	j++;
        		      	    	markers[j] = new MarkerStyle(-1, data[i].getLine());
        		      	    	j++;
        		      	    }
        	   		}
        	   	}
        	} else {
        		for (int i = 0, j = 0; i < data.length; i++) {
        			if (data[i].isEnableable() && data[i].isEnabled()) {
        				markers[j] = new MarkerStyle(-1, data[i].getLine());
        				j++;
            	   		if (i == statsLine) {
    	      	    		markers[j] = new MarkerStyle(-1, data[i].getLine());
    	      	    		j++;
    	      	    		markers[j] = new MarkerStyle(-1, data[i].getLine());
    	      	    		j++;
    	      	    		markers[j] = new MarkerStyle(-1, data[i].getLine());
    	      	    		j++;
            	   		}
        			}
        		}
        	}
        	//  Apply markers
        	lineChart.getGraphModel().getDataElementStyles().setMarkerStyles((MarkerStyle[])markers);
        	lineChart.getGraphModel().setMarkerEnabled(true);

        	//  Configure the width and height of the graph
        	Dimension lcSize = new Dimension(465,369);
        	lineChart.setMaximumSize(lcSize);
        	lineChart.setMinimumSize(lcSize);
       		// This property must also be present; isCount picks the label text for the response
       		// axis.
       		if (config.getProperty("sasaml.bigGraph.verticalAxisLabel").equalsIgnoreCase("enable")) {
        		if (isCount)
       	   		  lineChart.getGraphModel().getResponseAxisModel().setLabel(labels.getString("alertDetails.graph.count.xAxisTitle.txt"));
        		else
        		  lineChart.getGraphModel().getResponseAxisModel().setLabel(labels.getString("alertDetails.graph.amt.xAxisTitle.txt"));
        	}
   		  
        	//  store the graph
        	session.setAttribute("chart", lineChart);

        //  No graphs enabled, clear the stored chart
   		} else {
   			// Under the Servlet API, setting an attribute to null removes it, so a later page
   			// finds no chart.
   			session.setAttribute("chart", null);
   			return(mapping.findForward(forward));
   		}

   		return(mapping.findForward(forward));
   	}

}
