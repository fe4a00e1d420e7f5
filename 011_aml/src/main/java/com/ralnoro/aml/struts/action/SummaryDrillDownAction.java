/*
 * Handles a drill-down click from the summary page by picking a result list for the chosen sub-tab
 * and graph, storing it on the request, and forwarding to the page that renders it. Control goes
 * from the numeric subtab parameter to one branch of an outer switch, then to a nested switch on
 * the graph parameter. Each branch asks the shared SummaryDrillDownService for a list and puts the
 * page-header values Name, Description and alertType on the request, and for most branches
 * alertStatus too. Identifying values are read from request parameters whose names come from the
 * locale's resource bundle. If those parameters are empty, the values are cut positionally out of
 * the raw query string by getQueryParm.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.SummaryDrillDownService;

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
 * Keeps no fields, so all per-request state lives in local variables of execute and one action
 * instance can serve concurrent requests.
 */
public class SummaryDrillDownAction extends Action {
    /**
     * Reads subtab and graph as integers and never catches a NumberFormatException, so a missing
     * or non-numeric value in either one ends the request with that runtime exception. An
     * unmatched graph value sets no attributes but still forwards.
     */
    public ActionForward execute(
            ActionMapping actionMapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response)
            throws ApplicationException {

        // Every branch of the outer switch, default included, replaces this value, so the returned
        // forward is always drillAlerts or drillSars.
        String forwardName = "success";
        // Stays null except on sub-tabs 1 to 4, so the default branch passes a null status both to
        // the service and to the alertStatus attribute.
        String alertStatus = null;

        // get tab number from the request
        int subTab = Integer.parseInt(request.getParameter("subtab"));

        // The servlet context attribute must already hold a HashMap that maps service names to
        // service objects. If the attribute is absent, the next line's get throws
        // NullPointerException, and if it has another type, this cast throws ClassCastException.
        HashMap servicesMap =
            (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
        // The same service instance is fetched from the context on every request and handles every
        // list and name lookup below.
        SummaryDrillDownService summaryDrillDownService = (SummaryDrillDownService) servicesMap.get("SummaryDrillDownService");

        // get the labels
        ResourceBundle applicationResources = ResourceBundle.getBundle("ApplicationResources", request.getLocale());
        // These localized labels are used as the request parameter names. The expected parameter
        // names therefore depend on the request locale, and a missing key makes getString throw
        // MissingResourceException.
        String scenarioParam = applicationResources.getString("summary.graph.field.label.scenario.txt");
        String numberParam = applicationResources.getString("summary.graph.field.label.number.txt");
        String loginidParam = applicationResources.getString("summary.graph.field.label.loginid.txt");
        String daysParam = applicationResources.getString("summary.graph.field.label.days.txt");

        // Read once here and shared by every branch; branches that need it fall back to the query
        // string only when it is null or empty.
        String loginid = request.getParameter(loginidParam);
        // getQueryString returns the text still URL-encoded, so values cut from it by getQueryParm
        // are never decoded.
        String querystring = request.getQueryString();

        // determine which tab was clicked
        switch (subTab) {
            // The only branch that also needs a day count, which is why it may consume two
            // positional values from the query string.
            case 1: // Alerts
                forwardName = "drillAlerts";
                String days = request.getParameter(daysParam);
                // The query-string fallback assumes days is the first parameter. For
                // "a=30&b=jdoe&c=1", getQueryParm yields "30", and the next line drops everything
                // up to the first '&', leaving "b=jdoe&c=1".
                if (((days == null) || (days.length() == 0))){
                    // possibly this data is on the query string rather than the request object button
                    days = getQueryParm(querystring);
                    querystring = querystring.substring(querystring.indexOf("&")+1);
                }

                // When days also came from the query string, this reads the second parameter
                // because of the trim above ("jdoe" in that example). When days came from the
                // request, it reads the first parameter of the untrimmed string.
                if (((loginid == null) || (loginid.length() == 0))){
                    // possibly this data is on the query string rather than the request object button
                    loginid = getQueryParm(querystring);
                }

                // which graph button was clicked?
                switch (Integer.parseInt(request.getParameter("graph"))) {
		    // The login ID is compared case-insensitively with the "xxxxxx" marker. For the
		    // marker, Name shows the localized unassigned label and Description is null, and
		    // otherwise the user name is looked up and the ID is shown.
		    case 1:   // Aged Open Alerts Graph
                        alertStatus = "ACT";

			request.setAttribute("alertList", summaryDrillDownService.getAgedAlertList(loginid, days));

			// found the user/alert type bean now set drilldown parameters for page bean
			if (!loginid.equalsIgnoreCase("xxxxxx")) {
			    request.setAttribute("Name", summaryDrillDownService.getUsernameFromLonguserid(loginid));
			    request.setAttribute("Description", loginid);
			} else {
			    request.setAttribute("Name", applicationResources.getString("summary.drilldown.unassigned.txt"));
			    request.setAttribute("Description", null);
			}
                        request.setAttribute("alertType", "U");
                        request.setAttribute("alertStatus", alertStatus);
			break;

                    // Unlike graph 1, this branch has no marker check and always asks the service
                    // for a user name for loginid.
                    case 2:   // Last 30 Days Alerts Graph
                        alertStatus = "CLS";

			request.setAttribute("alertList", summaryDrillDownService.getLast30AlertList(loginid, days));

			// found the user/alert type bean now set drilldown parameters for page bean
			request.setAttribute("Name", summaryDrillDownService.getUsernameFromLonguserid(loginid));
			request.setAttribute("Description", loginid);
			request.setAttribute("alertType", "U");
                        request.setAttribute("alertStatus", alertStatus);
			break;

                    // Builds the same header as graph 2 but draws the list from
                    // getAgeAtClosingAlertList with the same login ID and day count.
                    case 3:   // Age Of Currently Closed Cases
                        alertStatus = "CLS";

			request.setAttribute("alertList", summaryDrillDownService.getAgeAtClosingAlertList(loginid, days));

			// found the user/alert type bean now set drilldown parameters for page bean
			request.setAttribute("Name", summaryDrillDownService.getUsernameFromLonguserid(loginid));
			request.setAttribute("Description", loginid);
			request.setAttribute("alertType", "U");
                        request.setAttribute("alertStatus", alertStatus);
			break;
                }
                break;
                
            // Cases 2, 3 and 4 share one body by falling through. Sub-tab 2 sets ACT, and each
            // later guard overwrites the status only for its own sub-tab, so 2, 3 and 4 end up
            // with ACT, CLS and SUP.
            case 2: // My Open Alerts
                alertStatus = "ACT";
            case 3: // My Closed Alerts
                // Without this guard, falling through from case 2 would replace ACT with CLS.
                if (subTab == 3)alertStatus = "CLS";
            case 4: // My Supervisor Alerts
                // Same guard for the supervisor tab, so statuses set by cases 2 and 3 survive the
                // fall-through.
                if (subTab == 4)alertStatus = "SUP";
                forwardName = "drillAlerts";

                // which graph button was clicked?
                switch (Integer.parseInt(request.getParameter("graph"))) {
                    // Graph 1 lists alerts of the given status for one login ID, taken from the
                    // first query-string parameter when the request lacks it.
                    case 1:   // Alerts
                        // the user name is part of the query string and is not sent as a parm in the request object when the subtab is clicked
                        if (((loginid == null) || (loginid.length() == 0))){
				loginid = getQueryParm(querystring);
			    }

			// alertStatus is ACT, CLS or SUP here and is passed straight to the service as the
			// status filter.
			request.setAttribute("alertList", summaryDrillDownService.getUserAlertList(loginid, alertStatus));

			// found the user/alert type bean now set drilldown parameters for page bean
			if (!loginid.equalsIgnoreCase("xxxxxx")) {
			    request.setAttribute("Name", summaryDrillDownService.getUsernameFromLonguserid(loginid));
			    request.setAttribute("Description", loginid);
			} else {
			    request.setAttribute("Name", applicationResources.getString("summary.drilldown.unassigned.txt"));
			    request.setAttribute("Description", null);
			}

			// found the user/alert type bean now set drilldown parameters for page bean
                        request.setAttribute("alertType", "U");
                        request.setAttribute("alertStatus", alertStatus);
			break;

                    // Graph 2 lists alerts for a scenario number. Name is the number itself and
                    // Description comes from a service lookup.
                    case 2:   // Alerts
			String scenarioNumber = request.getParameter(scenarioParam);
			if (((scenarioNumber == null) || (scenarioNumber.length() == 0)))
				scenarioNumber = getQueryParm(querystring);

			request.setAttribute("alertList", summaryDrillDownService.getScenarioAlertList(scenarioNumber, alertStatus));

			// found the scenario bean now set drilldown parameters for page bean
			request.setAttribute("Name", scenarioNumber);
			request.setAttribute("Description", summaryDrillDownService.getScenarioDescriptionFromScenarioNumber(scenarioNumber));
			request.setAttribute("alertType", "S");
                        request.setAttribute("alertStatus", alertStatus);
			break;
                    // Graph 3 lists alerts for a customer number. Name comes from a service lookup
                    // and Description is the number itself.
                    case 3:   // Alerts
			String customerNumber = request.getParameter(numberParam);
			if (((customerNumber == null) || (customerNumber.length() == 0)))
                            customerNumber = getQueryParm(querystring);

			request.setAttribute("alertList", summaryDrillDownService.getCustomerAlertList(customerNumber, alertStatus));

			// found the customer bean now set drilldown parameters for page bean
			request.setAttribute("Name", summaryDrillDownService.getCustomerNameFromCustomerNumber(customerNumber));
			request.setAttribute("Description", customerNumber);
			request.setAttribute("alertType", "C");
                        request.setAttribute("alertStatus", alertStatus);
			break;
                    // Leaves the request without an alertList, but execute still forwards to
                    // drillAlerts.
                    default:
                        break;
                }

                break;

            // Sets the HRS status once for the whole branch, so the nested cases do not repeat it.
            // Every list here is filtered by the configured threshold rather than by a status.
            case 5:  // High Risk Score: Alerts
                forwardName = "drillAlerts";
                request.setAttribute("alertStatus", "HRS");
                // Reads a Properties object that must already be in the servlet context, separate
                // from the services map.
                Properties properties = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
                // Passed to the service as a string. If the key is absent, getProperty returns
                // null and null is what the service receives.
                String riskScoreThreshold = properties.getProperty("sasaml.highrisk.threshold");

                // which graph button was clicked?
                switch (Integer.parseInt(request.getParameter("graph"))) {
                    case 1:   // Alerts
                        // the user name is part of the query string and is not sent as a parm in the request object when the subtab is clicked
                        if (((loginid == null) || (loginid.length() == 0))){
				loginid = getQueryParm(querystring);
			    }

			// Same login-ID handling and unassigned-marker header as the other user branches, but
			// the list comes from the threshold-based lookup.
			request.setAttribute("alertList", summaryDrillDownService.getUserRiskScoreAlertList(loginid, riskScoreThreshold));


			// found the user/alert type bean now set drilldown parameters for page bean
			if (!loginid.equalsIgnoreCase("xxxxxx")) {
			    request.setAttribute("Name", summaryDrillDownService.getUsernameFromLonguserid(loginid));
			    request.setAttribute("Description", loginid);
			} else {
			    request.setAttribute("Name", applicationResources.getString("summary.drilldown.unassigned.txt"));
			    request.setAttribute("Description", null);
			}
			// found the user/alert type bean now set drilldown parameters for page bean
                        request.setAttribute("alertType", "U");
			break;

                    case 2:   // Alerts
			String scenarioNumber = request.getParameter(scenarioParam);
			if (((scenarioNumber == null) || (scenarioNumber.length() == 0)))
				scenarioNumber = getQueryParm(querystring);

			// Scenario-level variant of the threshold lookup; the header is built as in the other
			// scenario branches.
			request.setAttribute("alertList", summaryDrillDownService.getScenarioRiskScoreAlertList(scenarioNumber, riskScoreThreshold));

			// found the scenario bean now set drilldown parameters for page bean
			request.setAttribute("Name", scenarioNumber);
			request.setAttribute("Description", summaryDrillDownService.getScenarioDescriptionFromScenarioNumber(scenarioNumber));
			request.setAttribute("alertType", "S");
			break;

                    case 3:   // Alerts
			String customerNumber = request.getParameter(numberParam);
			if (((customerNumber == null) || (customerNumber.length() == 0)))
                            customerNumber = getQueryParm(querystring);

			// Customer-level variant of the threshold lookup; the header is built as in the other
			// customer branches.
			request.setAttribute("alertList", summaryDrillDownService.getCustomerRiskScoreAlertList(customerNumber, riskScoreThreshold));

			// found the customer bean now set drilldown parameters for page bean
			request.setAttribute("Name", summaryDrillDownService.getCustomerNameFromCustomerNumber(customerNumber));
			request.setAttribute("Description", customerNumber);
			request.setAttribute("alertType", "C");
			break;
                }

                break;

            // Sets the HRC status once for the branch. Unlike sub-tab 5, the service calls take
            // only the identifier, with no threshold or status argument.
            case 6: // High Risk Classifications: Alerts
                forwardName = "drillAlerts";
                request.setAttribute("alertStatus", "HRC");

                // which graph button was clicked?
                switch (Integer.parseInt(request.getParameter("graph"))) {
                    case 1:   // Alerts
                        // the user name is part of the query string and is not sent as a parm in the request object when the subtab is clicked
                        if (((loginid == null) || (loginid.length() == 0))){
				loginid = getQueryParm(querystring);
			    }
			
			// The marker check below still applies, so the unassigned marker gets the localized
			// label instead of a user-name lookup.
			request.setAttribute("alertList", summaryDrillDownService.getUserRiskClassificationAlertList(loginid));

			// found the user/alert type bean now set drilldown parameters for page bean
			if (!loginid.equalsIgnoreCase("xxxxxx")) {
			    request.setAttribute("Name", summaryDrillDownService.getUsernameFromLonguserid(loginid));
			    request.setAttribute("Description", loginid);
			} else {
			    request.setAttribute("Name", applicationResources.getString("summary.drilldown.unassigned.txt"));
			    request.setAttribute("Description", null);
			}

			// found the user/alert type bean now set drilldown parameters for page bean
                        request.setAttribute("alertType", "U");
			break;

                    case 2:   // Alerts
			String scenarioNumber = request.getParameter(scenarioParam);
			if (((scenarioNumber == null) || (scenarioNumber.length() == 0)))
				scenarioNumber = getQueryParm(querystring);

			request.setAttribute("alertList", summaryDrillDownService.getScenarioRiskClassificationAlertList(scenarioNumber));

			// found the scenario bean now set drilldown parameters for page bean
			request.setAttribute("Name", scenarioNumber);
			request.setAttribute("Description", summaryDrillDownService.getScenarioDescriptionFromScenarioNumber(scenarioNumber));
			request.setAttribute("alertType", "S");
			break;

                    case 3:   // Alerts
			String customerNumber = request.getParameter(numberParam);
			if (((customerNumber == null) || (customerNumber.length() == 0)))
                            customerNumber = getQueryParm(querystring);

			request.setAttribute("alertList", summaryDrillDownService.getCustomerRiskClassificationAlertList(customerNumber));

			// found the customer bean now set drilldown parameters for page bean
			request.setAttribute("Name", summaryDrillDownService.getCustomerNameFromCustomerNumber(customerNumber));
			request.setAttribute("Description", customerNumber);
			request.setAttribute("alertType", "C");
			break;
                }
                
                break;

             // Forwards to drillSars and stores the result as sarList, not alertList. It sets no
             // alertStatus, so the page gets only the list, Name, Description and alertType.
             case 7: // Open SARs Graph
                forwardName = "drillSars";

                // which graph button was clicked?
                switch (Integer.parseInt(request.getParameter("graph"))) {
                    case 1:   // by User
                        // the user name is part of the query string and is not sent as a parm in the request object when the subtab is clicked
                        if (((loginid == null) || (loginid.length() == 0))){
                            loginid = getQueryParm(querystring);
                        }

                        // There is no unassigned-marker check here, so the login ID always goes to
                        // the user-name lookup.
                        request.setAttribute("sarList", summaryDrillDownService.getUserSarList(loginid));

                        // found the user bean now set drilldown parameters for page bean
                        request.setAttribute("Name", summaryDrillDownService.getUsernameFromLonguserid(loginid));
                        request.setAttribute("Description", loginid);
                        request.setAttribute("alertType", "U");
                        break;

                    case 2:   // by Scenario
                        String scenarioNumber = request.getParameter(scenarioParam);
                        if (((scenarioNumber == null) || (scenarioNumber.length() == 0)))
                                scenarioNumber = getQueryParm(querystring);

                        // Scenario SAR list; the header uses the number as Name and its looked-up
                        // description.
                        request.setAttribute("sarList", summaryDrillDownService.getScenarioSarList(scenarioNumber));

                        // found the scenario bean now set drilldown parameters for page bean
                        request.setAttribute("Name", scenarioNumber);
                        request.setAttribute("Description", summaryDrillDownService.getScenarioDescriptionFromScenarioNumber(scenarioNumber));
                        request.setAttribute("alertType", "S");
                        break;
                        
                    case 3:   // by Customer
                        String customerNumber = request.getParameter(numberParam);
                        if (((customerNumber == null) || (customerNumber.length() == 0)))
                            customerNumber = getQueryParm(querystring);
                        
                        // Customer SAR list; the header uses the looked-up customer name and the
                        // number as Description.
                        request.setAttribute("sarList", summaryDrillDownService.getCustomerSarList(customerNumber));

                        // found the customer bean now set drilldown parameters for page bean
                        request.setAttribute("Name", summaryDrillDownService.getCustomerNameFromCustomerNumber(customerNumber));
                        request.setAttribute("Description", customerNumber);
                        request.setAttribute("alertType", "C");
                        break;
                }

                break;

            // Handles every subtab value not matched above, including 0 and negatives. alertStatus
            // is still null here, so the lists are requested unfiltered by status.
            default: // Main
                forwardName = "drillAlerts";

                // which graph button was clicked?
                switch (Integer.parseInt(request.getParameter("graph"))) {
                    case 1:   // Alerts
                        // the user name is part of the query string and is not sent as a parm in the request object when the subtab is clicked
                        if (((loginid == null) || (loginid.length() == 0))){
				loginid = getQueryParm(querystring);
			    }
			
			// The null status argument is what separates this call from the sub-tab 2 to 4 user
			// lists, which pass ACT, CLS or SUP.
			request.setAttribute("alertList", summaryDrillDownService.getUserAlertList(loginid, null));

			// found the user/alert type bean now set drilldown parameters for page bean
			if (!loginid.equalsIgnoreCase("xxxxxx")) {
			    request.setAttribute("Name", summaryDrillDownService.getUsernameFromLonguserid(loginid));
			    request.setAttribute("Description", loginid);
			} else {
			    request.setAttribute("Name", applicationResources.getString("summary.drilldown.unassigned.txt"));
			    request.setAttribute("Description", null);
			}

			// found the user/alert type bean now set drilldown parameters for page bean
                        request.setAttribute("alertType", "U");
                        request.setAttribute("alertStatus", alertStatus);
			break;

                    case 2:   // Alerts
			String scenarioNumber = request.getParameter(scenarioParam);
			if (((scenarioNumber == null) || (scenarioNumber.length() == 0)))
				scenarioNumber = getQueryParm(querystring);

			// As with the user list above, the scenario list is requested with a null status.
			request.setAttribute("alertList", summaryDrillDownService.getScenarioAlertList(scenarioNumber, null));

			// found the scenario bean now set drilldown parameters for page bean
			request.setAttribute("Name", scenarioNumber);
			request.setAttribute("Description", summaryDrillDownService.getScenarioDescriptionFromScenarioNumber(scenarioNumber));
			request.setAttribute("alertType", "S");
                        request.setAttribute("alertStatus", alertStatus);
			break;

                    case 3:   // Alerts
			String customerNumber = request.getParameter(numberParam);
			if (((customerNumber == null) || (customerNumber.length() == 0)))
                            customerNumber = getQueryParm(querystring);

			// The customer list is likewise requested with a null status, and the alertStatus
			// attribute stored below is null too.
			request.setAttribute("alertList", summaryDrillDownService.getCustomerAlertList(customerNumber, null));

			// found the customer bean now set drilldown parameters for page bean
			request.setAttribute("Name", summaryDrillDownService.getCustomerNameFromCustomerNumber(customerNumber));
			request.setAttribute("Description", customerNumber);
			request.setAttribute("alertType", "C");
                        request.setAttribute("alertStatus", alertStatus);
			break;
                }

                break;
        }

        // The forward name must be mapped for this action in the Struts configuration. If it is
        // not, findForward returns null.
        return actionMapping.findForward(forwardName);
    }

    // value of the first parameter in the query string, up to the next '&'
    private String getQueryParm(String querystring) {
        // Takes the text between the first '=' and the first '&'. For "a=30&b=jdoe" it returns
        // "30". The string must be non-null and contain an '&' after the first '='; otherwise
        // substring throws. With no '=', the value starts at index 0.
        return querystring.substring(querystring.indexOf("=")+1, querystring.indexOf("&"));
    }

}
