/*
 * Builds the list of bar charts for one tab of a summary page and hands it to the view through
 * request attributes. execute reads the numeric tab parameter and takes configuration and a shared
 * summary service from servlet-context attributes. For each chart it fetches a SimpleTable from
 * the service and passes it, with localized titles and axis labels, to one of two builder methods.
 * Both builders wrap the table in a bar-chart data model, attach a drill-down URL action keyed by
 * subtab and graph number, and append the chart to the shared list. Only tab 1 uses the aging
 * builder, which adds a column variable.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.service.SummaryTabService;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.models.SimpleTable;
import com.ralnoro.servlet.tbeans.graphics.html.BarChart;
import com.ralnoro.swing.models.TableModelAdapter;
import com.ralnoro.util.SimpleTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Retrieves list of chart objects required for selected tab
 */
public class SummaryTabAction extends Action {
	
	/**
	 * Tabs 1 to 7 each fill chartList and store it as the "chartList" attribute. Any other tab
	 * number matches no case, so no chart list is set, and only "tab" is passed on before the
	 * "success" forward. Within a tab, subTab carries the tab number and drillVal numbers the
	 * charts "1", "2", "3" in the order they are added.
	 */
	public ActionForward execute(ActionMapping mapping, 
								 ActionForm form,
								 HttpServletRequest request, 
								 HttpServletResponse response) throws ApplicationException, IOException {
		
		// Charts are kept in the order they are added, and this same list object becomes the
		// request attribute.
		ArrayList chartList = new ArrayList();
		// The configuration Properties must already be in the servlet context under
		// "sasaml.config", because every later getProperty call reads from it.
		Properties props = 
			(Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
		// The high-risk threshold stays a string. Tab 5 appends it to its chart titles and passes
		// it unchanged to the service's risk-score queries.
		String risk = props.getProperty("sasaml.highrisk.threshold");
		// These two attributes are set for every request, before the tab number is even read.
		request.setAttribute("sarlink",props.getProperty("sasaml.sarlink"));
		request.setAttribute("highrisk",props.getProperty("sasaml.summary.highriskcustomer"));
				
		// The map under "sasaml.properties" holds service instances by name. Because the summary
		// service comes from the servlet context, one instance serves all requests.
		HashMap backGroundContent = 
			(HashMap)super.getServlet()
						.getServletContext()
						.getAttribute("sasaml.properties");		
	
		SummaryTabService summaryService = 
			(SummaryTabService)backGroundContent.get("SummaryTabService");
		ResourceBundle resources;
		// The request's locale is handed to the service before any of its data getters run inside
		// the switch.
		summaryService.setResourceBundle(request.getLocale());
		SimpleTable st = new SimpleTable();

		// initialize strings
		resources = ResourceBundle.getBundle("ApplicationResources",request.getLocale());
		
		// These locals are reassigned before each chart call. Any value that is not reset carries
		// over from the previous chart of the same tab.
		String primaryTitle = null;
		String secondaryTitle = null;
		String detailCategoryLabel = null;
		String detailResponseLabel = null;
		String drillVal = null;
		String subTab = null;
		String detailSubgroupLabel = null;
		
		// The tab parameter must be present and numeric, because parseInt throws
		// NumberFormatException on null or non-numeric text. For example, "2" selects case 2,
		// while "x" or a missing parameter fails here.
		int tab = Integer.parseInt(request.getParameter("tab"));
		
		//These are the label strings that appear on the actual graphs themselves
		String countLabel           = 
			resources.getString("summary.graph.field.label.count.txt");
		String numberLabel          = 
			resources.getString("summary.graph.field.label.number.txt");
		String loginIdLabel         = 
			resources.getString("summary.graph.field.label.loginid.txt");
		String descriptionLabel     = 
			resources.getString("summary.graph.field.label.description.txt");
		String daysLabel            = 
			resources.getString("summary.graph.field.label.days.txt");
		String userLabel            = 
			resources.getString("summary.graph.field.label.user.txt");
		String scenarioLabel        = 
			resources.getString("summary.graph.field.label.scenario.txt");
		String customerLabel        = 
			resources.getString("summary.graph.field.label.customer.txt");
		
		// Cases 2 to 7 share one pattern. Each adds a by-user chart with drill "1" and a
		// by-scenario chart with drill "2". A by-customer chart with drill "3" is added only when
		// the customer-graphs property equals "enable" in any letter case. Case 1 instead adds
		// three aging charts, all by user.
		switch (tab) {
			
			// All three aging charts use the user category, the count response, the days column
			// and the login-id subgroup. They differ only in their data, primary title and
			// drillVal.
			case 1:	// Alert Aging
					
					//alerts active by userid
					primaryTitle = resources.getString("summary.aging.active.alerts.txt");
					secondaryTitle = resources.getString("summary.byuser.title.txt");
					drillVal = "1";
					subTab = "1";
					detailCategoryLabel = daysLabel;
					detailSubgroupLabel = loginIdLabel;
					
					// The count label is passed in the response position, so it only labels the
					// value axis.
					addAlertAgingChart(summaryService.getAgingUserAlerts(),
										 userLabel,  						//category variable
										 countLabel,				// This is an analysis variable and only labels the y axis	
										 primaryTitle,
										 secondaryTitle,
										 subTab,
										 drillVal,   	// Used for drilldown actions
										 daysLabel,							//column variable of the chart
										 detailSubgroupLabel,
										 request,
										 response,
										 chartList);
					
					//alerts closed in past 30 days by userid
					primaryTitle = resources.getString("summary.aging.alertsclosedlastthirty.txt");
					// detailSubgroupLabel is set to the same login-id label again, so this chart
					// matches the first.
					secondaryTitle = resources.getString("summary.byuser.title.txt");
					drillVal = "2";
					detailSubgroupLabel = loginIdLabel;
										
					
					addAlertAgingChart(summaryService.getAlertsClosedLastThirtyDays(),
										 userLabel,  						//category variable
										 countLabel,						// This is an analysis variable and only labels the y axis
										 primaryTitle,
										 secondaryTitle,
										 subTab,
										 drillVal,   	// Used for drilldown actions
										 daysLabel,							//column variable of the chart
										 detailSubgroupLabel,
										 request,
										 response,
										 chartList);
					
					//age at closing by userid
					primaryTitle = resources.getString("summary.aging.alertageatclosing.txt");
					secondaryTitle = resources.getString("summary.byuser.title.txt");
					drillVal = "3";

					// Nothing but the title and drillVal is reassigned here, so this chart reuses
					// subTab "1" and the login-id subgroup set for the first chart.
					addAlertAgingChart(summaryService.getAlertAgeAtClosing(),
										 userLabel,  						//category variable
										 countLabel,						// This is an analysis variable and only labels the y axis
										 primaryTitle,						//Top Title of the chart
										 secondaryTitle,					// Second Title of the chart
										 subTab,
										 drillVal,   	// Used for drilldown actions
										 daysLabel,							//column variable of the chart
										 detailSubgroupLabel,
										 request,
										 response,
										 chartList); 
										 
										 // The list is published once, after every chart of the
										 // tab has been added. Each case ends the same way.
										 request.setAttribute("chartList", chartList);
										 
					break;
			case 2:   // Alerts by Active
				
					//active alerts by userid
					primaryTitle = resources.getString("summary.alerts.active.title.txt");
					secondaryTitle = resources.getString("summary.byuser.title.txt");
					// The user label is passed as the category column and the count label as the
					// response. This chart drills on its login-id subgroup, because drillVal "1"
					// does not take the category branch in addDrillChart.
					detailCategoryLabel = userLabel;
					detailResponseLabel = countLabel;
					drillVal = "1";
					subTab = "2";
					detailSubgroupLabel = loginIdLabel;
					
					addDrillChart(summaryService.getActiveByUser(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,					  
								 detailSubgroupLabel,
								 request,
								 response,
								 chartList
								 );
								 
					
					//active alerts by scenario
					primaryTitle = resources.getString("summary.alerts.active.title.txt");
					secondaryTitle = resources.getString("summary.byscenario.title.txt");
					detailCategoryLabel = scenarioLabel;
					detailResponseLabel = countLabel;
                	// The subgroup here is the description label. However, with drillVal "2",
                	// addDrillChart drills on the scenario category instead.
                	detailSubgroupLabel = descriptionLabel;
					drillVal = "2";
				
					addDrillChart(summaryService.getActiveByScenario(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,
								 detailSubgroupLabel,					  
								 request,
								 response,
								 chartList
								 );
				
					//active alerts by customer
					if (props.getProperty("sasaml.summary.customer.graphs").equalsIgnoreCase("enable")) {
	
						// This block runs only when "sasaml.summary.customer.graphs" equals
						// "enable" in any letter case. The property must exist, because
						// equalsIgnoreCase is called on its value and a null value throws
						// NullPointerException. The same rule holds for the customer chart of
						// every later tab.
						primaryTitle = resources.getString("summary.alerts.active.title.txt");
						secondaryTitle = resources.getString("summary.bycustomer.title.txt");
						detailCategoryLabel = customerLabel;
						detailResponseLabel = countLabel;
						// For customer charts the subgroup is the number label, which becomes the
						// drill attribute under drillVal "3".
						detailSubgroupLabel = numberLabel;
						drillVal = "3";
					
						addDrillChart(summaryService.getActiveByCustomer(),
									 detailCategoryLabel,
									 detailResponseLabel,
									 primaryTitle,
									 secondaryTitle,
									 subTab,
									 drillVal,					  
									 detailSubgroupLabel,
									 request,
									 response,
									 chartList
									 );
					}
					request.setAttribute("chartList", chartList);
					break;
				
			case 3:		//Alerts Closed
			
					// subTab is set once for the tab, so every chart of this case carries "3" in
					// its drill action.
					subTab = "3";
				
					//closed alerts by userid
					primaryTitle = resources.getString("summary.alerts.closed.title.txt");
					secondaryTitle = resources.getString("summary.byuser.title.txt");
					detailCategoryLabel = userLabel;
					detailResponseLabel = countLabel;
					drillVal = "1";
					// As on tab 2, the by-user chart drills on the login-id subgroup.
					detailSubgroupLabel = loginIdLabel;
				
					addDrillChart(summaryService.getClosedByUser(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,					  
								 detailSubgroupLabel,
								 request,
								 response,
								 chartList
								 );
								 
					//closed alerts by scenario
					primaryTitle = resources.getString("summary.alerts.closed.title.txt");
					secondaryTitle = resources.getString("summary.byscenario.title.txt");
					detailCategoryLabel = scenarioLabel;
					detailResponseLabel = countLabel;
					// The scenario chart again has the description subgroup but drills on the
					// scenario category, because its drillVal is "2".
					detailSubgroupLabel = descriptionLabel;
					drillVal = "2";
				
					addDrillChart(summaryService.getClosedByScenario(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,					  
								 detailSubgroupLabel,
								 request,
								 response,
								 chartList
								 );
				
					//closed alerts by party
					if (props.getProperty("sasaml.summary.customer.graphs").equalsIgnoreCase("enable")) {
					
						// This chart's data comes from getClosedByParty, but it uses the customer
						// titles and labels like the other tabs.
						primaryTitle = resources.getString("summary.alerts.closed.title.txt");
						secondaryTitle = resources.getString("summary.bycustomer.title.txt");
						detailCategoryLabel = customerLabel;
						detailResponseLabel = countLabel;
						drillVal = "3";
						detailSubgroupLabel = numberLabel;
					
						addDrillChart(summaryService.getClosedByParty(),
									 detailCategoryLabel,
									 detailResponseLabel,
									 primaryTitle,
									 secondaryTitle,
									 subTab,
									 drillVal,					  
									 detailSubgroupLabel,
									 request,
									 response,
									 chartList
									 );
					}
					request.setAttribute("chartList", chartList);
					break;
				
					
			case 4:		//Suppressed Alerts
				
					// Suppressed alerts follow the same three-chart layout, under subtab "4".
					subTab = "4";
				
					//suppressed alerts by userid
					primaryTitle = resources.getString("summary.alerts.suppressed.title.txt");
					secondaryTitle = resources.getString("summary.byuser.title.txt");
					detailCategoryLabel = userLabel;
					detailResponseLabel = countLabel;
                	detailSubgroupLabel = loginIdLabel;
					drillVal = "1";
					
					addDrillChart(summaryService.getSuppressedByUser(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,					  
								 detailSubgroupLabel,
								 request,
								 response,
								 chartList
								 );
				
					//suppressed alerts by scenario
					primaryTitle = resources.getString("summary.alerts.suppressed.title.txt");
					secondaryTitle = resources.getString("summary.byscenario.title.txt");
					detailCategoryLabel = scenarioLabel;
					detailResponseLabel = countLabel;
                	detailSubgroupLabel = descriptionLabel;
					drillVal = "2";
					
					addDrillChart(summaryService.getSuppressedByScenario(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,					  
								 detailSubgroupLabel,
								 request,
								 response,
								 chartList
								 );
				
					//suppressed alerts by customer
					if (props.getProperty("sasaml.summary.customer.graphs").equalsIgnoreCase("enable")) {

						primaryTitle = resources.getString("summary.alerts.suppressed.title.txt");
						secondaryTitle = resources.getString("summary.bycustomer.title.txt");
						detailCategoryLabel = customerLabel;
						detailResponseLabel = countLabel;
						detailSubgroupLabel = numberLabel;
						drillVal = "3";
				
						addDrillChart(summaryService.getSuppressedByParty(),
									 detailCategoryLabel,
									 detailResponseLabel,
									 primaryTitle,
									 secondaryTitle,
									 subTab,
									 drillVal,
									 detailSubgroupLabel,					  
									 request,
									 response,
									 chartList
									 );
					}
					request.setAttribute("chartList", chartList);
					break;
				
			case 5:	//High Risk
			
					subTab = "5";
				
					//alerts by risk score by userid
					primaryTitle = resources.getString("summary.alerts.riskscore.title.txt") + " " + risk;
					secondaryTitle = resources.getString("summary.byuser.title.txt");
					detailCategoryLabel = userLabel;
					detailResponseLabel = countLabel;
					drillVal = "1";
                	detailSubgroupLabel = loginIdLabel;
				
					// The same threshold string is passed to all three risk-score queries of this
					// tab.
					addDrillChart(summaryService.getHighRiskScoreAlertsByUser(risk),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,					  
								 detailSubgroupLabel,
								 request,
								 response,
								 chartList
								 );
				
					//alerts by risk score by scenario
					primaryTitle = resources.getString("summary.alerts.riskscore.title.txt") + " " + risk;
					secondaryTitle = resources.getString("summary.byscenario.title.txt");
					detailCategoryLabel = scenarioLabel;
					detailResponseLabel = countLabel;
					detailSubgroupLabel = descriptionLabel;
					drillVal = "2";
				
					addDrillChart(summaryService.getHighRiskScoreAlertsByScenario(risk),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,
								 detailSubgroupLabel,					  
								 request,
								 response,
								 chartList
								 );
				
					//alerts by risk score by customer
					if (props.getProperty("sasaml.summary.customer.graphs").equalsIgnoreCase("enable")) {
						primaryTitle = resources.getString("summary.alerts.riskscore.title.txt") + " " + risk;
						secondaryTitle = resources.getString("summary.bycustomer.title.txt");
						detailCategoryLabel = customerLabel;
						detailResponseLabel = countLabel;
						detailSubgroupLabel = numberLabel;
						drillVal = "3";
				
						addDrillChart(summaryService.getHighRiskScoreAlertsByCustomer(risk),
									 detailCategoryLabel,
									 detailResponseLabel,
									 primaryTitle,
									 secondaryTitle,
									 subTab,
									 drillVal,					  
									 detailSubgroupLabel,
									 request,
									 response,
									 chartList
									 );
					}
					request.setAttribute("chartList", chartList);
					break;
				
				
			case 6:	//High Risk Class
			
					subTab = "6";
				
					//alerts by risk class by userid
					primaryTitle = resources.getString("summary.alerts.riskclassification.title.txt");
					secondaryTitle = resources.getString("summary.byuser.title.txt");
					detailCategoryLabel = userLabel;
					detailResponseLabel = countLabel;
                	detailSubgroupLabel = loginIdLabel;
					drillVal = "1";
				
					addDrillChart(summaryService.getHighRiskClassificationAlertsByUser(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,					  
								 detailSubgroupLabel,
								 request,
								 response,
								 chartList
								 );
				
					//alerts by risk class by scenario
					primaryTitle = resources.getString("summary.alerts.riskclassification.title.txt");
					secondaryTitle = resources.getString("summary.byscenario.title.txt");
					detailCategoryLabel = scenarioLabel;
					detailResponseLabel = countLabel;
                	detailSubgroupLabel = descriptionLabel;
					drillVal = "2";
				
					addDrillChart(summaryService.getHighRiskClassificationAlertsByScenario(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,
								 detailSubgroupLabel,					  
								 request,
								 response,
								 chartList
								 );
				
					//alerts by risk class by customer
					if (props.getProperty("sasaml.summary.customer.graphs").equalsIgnoreCase("enable")) {
						primaryTitle = resources.getString("summary.alerts.riskclassification.title.txt");
						secondaryTitle = resources.getString("summary.bycustomer.title.txt");
						detailCategoryLabel = customerLabel;
						detailResponseLabel = countLabel;
						detailSubgroupLabel = numberLabel;
						drillVal = "3";
					
						addDrillChart(summaryService.getHighRiskClassificationAlertsByCustomer(),
									 detailCategoryLabel,
									 detailResponseLabel,
									 primaryTitle,
									 secondaryTitle,
									 subTab,
									 drillVal,					  
									 detailSubgroupLabel,
									 request,
									 response,
									 chartList
									 );
					}
					request.setAttribute("chartList", chartList);
					break;
				
			case 7:	//Regulatory Reports
			
					subTab = "7";
				
					//regulatory reports filed by userid
					primaryTitle = resources.getString("summary.regrepts.filed.title.txt");
					secondaryTitle = resources.getString("summary.byuser.title.txt");
					detailCategoryLabel = userLabel;
					detailResponseLabel = countLabel;
                	detailSubgroupLabel = loginIdLabel;
					drillVal = "1";
				
					addDrillChart(summaryService.getSarsByUser(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,					  
								 detailSubgroupLabel,
								 request,
								 response,
								 chartList
								 );
				
					//regulatory reports filed by scenario
					primaryTitle = resources.getString("summary.regrepts.filed.title.txt");
					secondaryTitle = resources.getString("summary.byscenario.title.txt");
					detailCategoryLabel = scenarioLabel;
					detailResponseLabel = countLabel;
					detailSubgroupLabel = descriptionLabel;
					drillVal = "2";
				
					addDrillChart(summaryService.getSarsByScenario(),
								 detailCategoryLabel,
								 detailResponseLabel,
								 primaryTitle,
								 secondaryTitle,
								 subTab,
								 drillVal,
								 detailSubgroupLabel,					  
								 request,
								 response,
								 chartList
								 );
				
					//regulatory reports filed by customer
					if (props.getProperty("sasaml.summary.customer.graphs").equalsIgnoreCase("enable")) {
						primaryTitle = resources.getString("summary.regrepts.filed.title.txt");
						secondaryTitle = resources.getString("summary.bycustomer.title.txt");
						detailCategoryLabel = customerLabel;
						detailResponseLabel = countLabel;
						detailSubgroupLabel = numberLabel;
						drillVal = "3";
					
						addDrillChart(summaryService.getSarsByParty(),
									 detailCategoryLabel,
									 detailResponseLabel,
									 primaryTitle,
									 secondaryTitle,
									 subTab,
									 drillVal,					  
									 detailSubgroupLabel,
									 request,
									 response,
									 chartList
									 );
					}
					request.setAttribute("chartList", chartList);
					break;
			}		
		
		// The raw parameter text is set back on the request, not the parsed int.
		request.setAttribute("tab", request.getParameter("tab"));

		// Every tab, unknown numbers included, forwards to "success".
		return mapping.findForward("success");
	}

	/**
	* Helper method to add a bar chart with drill-down action
	*/

	private void addDrillChart(SimpleTable st,
							String catVariableLabel,
							String detailCategoryLabel, 
							String primaryTitle,
							String secondaryTitle,
							String subTab, 
							String drillVal,
							String detailSubgroupLabel,
							HttpServletRequest request,
							HttpServletResponse response,
							ArrayList list) throws ServiceException {

		// The second argument names the category column, sorted ascending, and the third names the
		// response column. The subgroup column is drawn with the legend hidden. The chart gets its
		// own action provider named "bcap", and the finished chart, bound to this request and
		// response, is appended to list.
		TableModelAdapter model = new TableModelAdapter(st);
		// The table model is told not to use formatted data, so the chart receives the table's
		// unformatted values.
		model.setFormattedDataUsed(false);
		BarChartTableDataModel dataModel = new BarChartTableDataModel(model);
		// Add detail variables
		dataModel.setCategoryVariable(new ClassificationVariable(catVariableLabel,GraphConstants.SORT_ASCENDING));
		dataModel.setResponseVariable(new AnalysisVariable(detailCategoryLabel,10402));
		dataModel.setSubgroupVariable(new ClassificationVariable(detailSubgroupLabel));

		BarChart barChart = new BarChart(dataModel);
		barChart.getTitle1().setText(primaryTitle);
		barChart.getTitle2().setText(secondaryTitle);
		barChart.getGraphModel().getLegendModel().setVisible(false);
		HttpActionProvider basicActionProvider = new HttpActionProvider();
		basicActionProvider.setName("bcap");
		barChart.setActionProvider(basicActionProvider);
		barChart.setAllActionsVisible(true);

		// Now add the action configuration
		HttpAction action = new HttpAction();
		// Clicks become a URL action. Its template calls the page script showGraphDetailWindow
		// with a DrillDown query that holds the %DYNAMICATTRS placeholder, and Name is set to
		// %areaValue.
		action.setActionType("URLAction");
		action.setURLTemplate(new SimpleTemplate("javascript:void(showGraphDetailWindow('DrillDown?%DYNAMICATTRS'));"));
		action.putValue("Name","%areaValue");
		action.setExternal(true);

		AttributeDescriptorInterface ad = null;
		// This is a reference comparison. Every caller passes a string literal, and equal literals
		// are the same interned object, so only the drill "2" charts take this branch and use the
		// category label as the drill attribute. Drills "1" and "3" use the subgroup label
		// instead.
		if (drillVal == "2") 					// the second graph drills down by its category variable
		{
			action.putValue(catVariableLabel,null);
			ad = action.getAttributeDescriptor(catVariableLabel); 
		} else {
			action.putValue(detailSubgroupLabel,null);
			ad = action.getAttributeDescriptor(detailSubgroupLabel);
		}
		
		// putValue registers the key just before, so the descriptor is read for that key and
		// flagged with the supplemental property CUSTOM.
		ad.setSupplementalProperty("CUSTOM", Boolean.TRUE);

        // subtab and graph identify the chart. For example, the closed-by-scenario chart carries
        // subtab "3" and graph "2".
        action.putValue("subtab",subTab);
		action.putValue("graph",drillVal);
		Collection specs = new ArrayList();
		specs.add(barChart);
		// The action is bound to this chart alone and to its DATA_VALUE_AREA area.
		basicActionProvider.setAction(action,specs,new Area("DATA_VALUE_AREA"));

		// Add the chart to the list for later display
		barChart.setResponse(response);
		// Request and response are attached before the chart joins the list, in call order.
		barChart.setRequest(request);
		list.add(barChart);
	}
	
	
	private void addAlertAgingChart(SimpleTable st,
									String catVariableLabel,
									String detailCategoryLabel, 
									String primaryTitle,
									String secondaryTitle,
									String subTab, 
									String drillVal,
									String detailColumnLabel,
									String detailSubgroupLabel,
									HttpServletRequest request,
									HttpServletResponse response,
									ArrayList list) throws ServiceException {
	
		// Built like addDrillChart, with these differences: a column variable splits the bars by
		// the detailColumnLabel column, the category is not sorted, and the response variable is
		// built without the extra argument.
		TableModelAdapter model = new TableModelAdapter(st);
		model.setFormattedDataUsed(false);
		BarChartTableDataModel dataModel = new BarChartTableDataModel(model);
		// Add detail variables
		dataModel.setCategoryVariable(new ClassificationVariable(catVariableLabel));
		dataModel.setResponseVariable(new AnalysisVariable(detailCategoryLabel));
		dataModel.setColumnVariable(new ClassificationVariable(detailColumnLabel));
		dataModel.setSubgroupVariable(new ClassificationVariable(detailSubgroupLabel));

		BarChart barChart = new BarChart(dataModel);
		barChart.getTitle1().setText(primaryTitle);
		barChart.getTitle2().setText(secondaryTitle);
		// The graph model's uniform policy is set to TRUE for aging charts only.
		barChart.getGraphModel().setUniformPolicy(GraphConstants.TRUE);
		barChart.getGraphModel().getLegendModel().setVisible(false);
		HttpActionProvider basicActionProvider = new HttpActionProvider();
		basicActionProvider.setName("bcap");
		barChart.setActionProvider(basicActionProvider);
		barChart.setAllActionsVisible(true);

		// Now add the action configuration
		HttpAction action = new HttpAction();
		action.setActionType("URLAction");
		action.setURLTemplate(new SimpleTemplate("javascript:void(showGraphDetailWindow('DrillDown?%DYNAMICATTRS'));"));
		action.putValue("Name","%areaValue");
		action.setExternal(true);

		AttributeDescriptorInterface ad = null;
		AttributeDescriptorInterface ad2 = null;

		// Both the column attribute and the subgroup attribute are registered and flagged CUSTOM,
		// whereas addDrillChart flags one attribute chosen by drillVal.
		action.putValue(detailColumnLabel,null);
		action.putValue(detailSubgroupLabel,null);
		 
		ad2 = action.getAttributeDescriptor(detailColumnLabel);
		ad2.setSupplementalProperty("CUSTOM", Boolean.TRUE);

		ad = action.getAttributeDescriptor(detailSubgroupLabel);
		ad.setSupplementalProperty("CUSTOM", Boolean.TRUE);
		
        // Tab 1 is the only caller, so subtab is "1" here and graph is "1", "2" or "3".
        action.putValue("subtab",subTab);
				
		action.putValue("graph",drillVal);
		
		Collection specs = new ArrayList();
		specs.add(barChart);
		// As in addDrillChart, the action applies only to this chart's DATA_VALUE_AREA.
		basicActionProvider.setAction(action,specs,new Area("DATA_VALUE_AREA"));

		// Add the chart to the list for later display
		barChart.setResponse(response);
		barChart.setRequest(request);
		list.add(barChart);
	}
}
