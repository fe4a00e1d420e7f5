/*
 * Runs an alert search for one of five query types and prepares everything the results page needs:
 * the rows, a total count, a readable summary of the criteria, the paging arrow state and the
 * current sort. Paging and sorting state lives in a ListNavigator kept in the session under
 * "alnquery", so later requests that sort or move between pages reuse it, and the counts shown are
 * read back from it after the service call. Services come from the "sasaml.properties" map in the
 * servlet context. The summary is built by chaining appendToQueryText calls whose boolean result
 * decides whether the next entry gets a comma separator.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.QueryService;
import com.ralnoro.aml.struts.form.QueryForm;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.aml.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Query Result Action
 */
public class QueryResultAction extends Action {

	/**
	 * Execute Method used to perform the Query execution
	 * 
	 * @param mapping
	 *            ActionMapping - the struts mapping for this action
	 * @param form
	 *            ActionForm - the form bean associated with this action
	 * @param request
	 *            HttpServletRequest - the http request
	 * @param response
	 *            HttpServletResponse - the http response
	 * @return ActionForward - the forward to the next view
	 * @throws ApplicationException
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ApplicationException {
		String action = "success";

		// put the base currency in request scope.
		HashMap sasamlProperties = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
		ApplicationFormattingService afs = (ApplicationFormattingService) sasamlProperties.get("ApplicationFormattingService");

		String baseCurrencyCode = afs.getBaseCurrencyCode("BASE CURRENCY");
		request.setAttribute("baseCurrencyCode", baseCurrencyCode);

		QueryService queryService = (QueryService) sasamlProperties.get("QueryService");
		AlertQueryService alertQueryService = (AlertQueryService) sasamlProperties.get("AlertQueryService");
		QueryForm queryForm = (QueryForm) form;

		// determine whether the alert(s) query sort order or start row should
		// sort, continue paging, or
		// start for query in the request.
		ListNavigator navigator = null;
		HttpSession session = request.getSession();

		String currentUserId = (String) session.getAttribute("currentUserId");
		int rowsPerPage = 0;

		// Any value other than exactly "Y", including a missing parameter, keeps the session
		// navigator, so position and sort order carry over between requests. "Y" forces a fresh
		// navigator below.
		if (!"Y".equals(request.getParameter("newQuery"))) {
			navigator = (ListNavigator) session.getAttribute("alnquery");
		}

		// The session must already hold an Integer under "rowsPerPage". It is read in both
		// branches because the arrow logic at the end compares the total against it.
		rowsPerPage = ((Integer) session.getAttribute("rowsPerPage")).intValue();
		// A new navigator is stored in the session before it is configured. The session holds the
		// same object, so the settings made next still reach later requests. New searches sort by
		// risk score, highest first.
		if (navigator == null) {
			navigator = new ListNavigator();
			session.setAttribute("alnquery", navigator);

			int startRow = 0;
			if (request.getParameter("startRow") != null) {
				// The parameter is parsed as given, so a non-numeric startRow makes parseInt throw
				// NumberFormatException.
				startRow = Integer.parseInt(request.getParameter("startRow"));
			} else {
				startRow = 1; // default to the first row
			}
			navigator.setStartRow(startRow);

			navigator.setRowsPerPage(rowsPerPage);
			// set default sorting parameters
			navigator.setSortColumn("money_laundering_risk_score");
			// default to sort by risk score if sorting not specified
			navigator.setSortOrder("DESC");
		} else {
			String sortBy = request.getParameter("sortBy");

			String sortColumn = navigator.getSortColumn();
			String sortOrder = navigator.getSortOrder();

			// Choosing the column that is already sorted flips the order, e.g. risk score DESC
			// becomes ASC. A different column is adopted with the previous order unchanged. Either
			// way paging restarts at row 1.
			if (sortBy != null && sortBy.length() != 0) {
				if (sortBy.equals(sortColumn)) {
					if (sortOrder.equals("ASC")) {
						navigator.setSortOrder("DESC");
					} else {
						navigator.setSortOrder("ASC");
					}
				}

				navigator.setSortColumn(sortBy);
				navigator.setStartRow(1);
			}

			String direction = request.getParameter("direction");

			if (direction != null && direction.length() != 0) {
				// Only the four known moves pass through unchanged, and any other non-empty value
				// becomes NAVIGATE_SAME. An empty or missing direction skips navigate entirely.
				if (!direction.equals("NAVIGATE_NEXT") && !direction.equals("NAVIGATE_PREVIOUS") && !direction.equals("NAVIGATE_FIRST")
						&& !direction.equals("NAVIGATE_LAST")) {

					direction = "NAVIGATE_SAME";
				}

				navigator.navigate(direction);
			}
		}

		ArrayList results = null;
		StringBuffer resultText = new StringBuffer();
		boolean hasPrevious = false;
		
		// The query type selects the service call. Any type other than account, customer, group or
		// user, including null, falls through to the general search by entity levels. Every branch
		// reads the total from the navigator after its call.
		if ("account".equals(queryForm.getQueryType())) {
			results = queryService.aQueryAlerts(navigator, queryForm.getAcctNum(), queryForm.getAcctName(), queryForm.getPrimaryLastName(), queryForm.getPrimaryFirstName(),
					queryForm.getPrimaryMiddleName(), queryForm.getSecondaryLastName(), queryForm.getSecondaryFirstName(), queryForm.getSecondaryMiddleName(), queryForm.getType(),
					queryForm.getStatus(), queryForm.getRiskLow(), queryForm.getRiskHigh(), queryForm.getStartDate(), queryForm.getEndDate());

			request.setAttribute("resultCount", String.valueOf(navigator.getTotalRows()));
			request.setAttribute("queryResults", results);
			// The blank label makes "Account Alerts" a heading line ending in <br> and resets the
			// separator flag, so the next entry, e.g. "Account Number: 1234", starts without a
			// comma.
			hasPrevious = appendToQueryText("", "Account Alerts", hasPrevious, resultText);
			hasPrevious = appendToQueryText("Account Number", queryForm.getAcctNum(), hasPrevious, resultText);
			hasPrevious = appendToQueryText("Name", queryForm.getAcctName(), hasPrevious, resultText);
			// When all three name parts are empty strings, the joined value is just two spaces,
			// which appendToQueryText treats as blank and skips.
			hasPrevious = appendToQueryText("Primary Owner", queryForm.getPrimaryFirstName() + " "
					+ queryForm.getPrimaryMiddleName() + " " + queryForm.getPrimaryLastName(), hasPrevious, resultText);
			hasPrevious = appendToQueryText("Secondary Owner", queryForm.getSecondaryFirstName() + " "
					+ queryForm.getSecondaryMiddleName() + " " + queryForm.getSecondaryLastName(), hasPrevious, resultText);
			hasPrevious = appendToQueryText("Category", queryForm.getType(), hasPrevious, resultText);
			// The status is shown through the ALERT STATUS formatting lookup rather than as the
			// raw form value.
			hasPrevious = appendToQueryText("Alert Status", afs.getFormattedValue("ALERT STATUS", queryForm.getStatus()), hasPrevious, resultText);
			// The risk text always contains " - ", so this entry is always appended and returns
			// true. The date range that follows therefore always gets a leading comma.
			appendDateRangeToQueryText(queryForm,resultText,appendToQueryText("Risk Ranking", queryForm.getRiskLow() + " - " + queryForm.getRiskHigh(), hasPrevious, resultText));

		} else if ("customer".equals(queryForm.getQueryType())) {
			results = queryService.cQueryAlerts(navigator, queryForm.getCustNum(), queryForm.getCustName(), queryForm.getType(), queryForm.getStatus(), queryForm.getRiskLow(),
					queryForm.getRiskHigh(), queryForm.getStartDate(), queryForm.getEndDate());

			request.setAttribute("resultCount", String.valueOf(navigator.getTotalRows()));
			request.setAttribute("queryResults", results);
			hasPrevious = appendToQueryText("", "Customer Alerts", hasPrevious, resultText);
			hasPrevious = appendToQueryText("Customer Number", queryForm.getCustNum(), hasPrevious, resultText);
			hasPrevious = appendToQueryText("Customer Name", queryForm.getCustName(), hasPrevious, resultText);
			hasPrevious = appendToQueryText("Category", queryForm.getType(), hasPrevious, resultText);
			hasPrevious = appendToQueryText("Alert Status", afs.getFormattedValue("ALERT STATUS", queryForm.getStatus()), hasPrevious, resultText);
			appendDateRangeToQueryText(queryForm,resultText,appendToQueryText("Risk Ranking", queryForm.getRiskLow() + " - " + queryForm.getRiskHigh(), hasPrevious, resultText));
			
		} else if ("group".equals(queryForm.getQueryType())) {
			/*
			 * Note: if groupName is specified in the request and in the query
			 * form, the request value is used for the final query.
			 */
			String groupName = request.getParameter("groupName");

			queryForm.setGroupName(groupName);

			request.setAttribute("groupName", groupName);
			// Group and user results come from AlertQueryService. Their summaries have no heading
			// line, so the first entry, Category, is written without a comma.
			results = alertQueryService.getGroupAlerts(groupName, navigator);
			request.setAttribute("resultCount", String.valueOf(navigator.getTotalRows()));
			request.setAttribute("queryResults", results);
			hasPrevious = appendToQueryText("Category", queryForm.getType(), hasPrevious, resultText);
			hasPrevious = appendToQueryText("Alert Status", afs.getFormattedValue("ALERT STATUS", queryForm.getStatus()), hasPrevious, resultText);
			appendDateRangeToQueryText(queryForm,resultText,appendToQueryText("Risk Ranking", queryForm.getRiskLow() + " - " + queryForm.getRiskHigh(), hasPrevious, resultText));
			
		} else if ("user".equals(queryForm.getQueryType())) {
			/*
			 * Note: if userLongId is specified in the request and in the query
			 * form, the request value is used for the final query.
			 */
			String userLongId = request.getParameter("userLongId");

			queryForm.setUserLongId(userLongId);

			request.setAttribute("userLongId", userLongId);
			request.getSession();
			// The logged-in user's id from the session is passed along with the requested
			// userLongId; if the session has no such attribute, null is passed.
			results = alertQueryService.getUserAlerts(currentUserId, userLongId, navigator);
			request.setAttribute("resultCount", String.valueOf(navigator.getTotalRows()));
			request.setAttribute("queryResults", results);
			hasPrevious = appendToQueryText("Category", queryForm.getType(), hasPrevious, resultText);
			hasPrevious = appendToQueryText("Alert Status", afs.getFormattedValue("ALERT STATUS", queryForm.getStatus()), hasPrevious, resultText);
			appendDateRangeToQueryText(queryForm,resultText,appendToQueryText("Risk Ranking", queryForm.getRiskLow() + " - " + queryForm.getRiskHigh(), hasPrevious, resultText));

		} else {
			results = queryService.queryAlerts(navigator, queryForm.getEntityLevels(), queryForm.getType(), queryForm.getStatus(), queryForm.getRiskLow(), queryForm.getRiskHigh(),
					queryForm.getStartDate(), queryForm.getEndDate());

			request.setAttribute("resultCount", String.valueOf(navigator.getTotalRows()));
			request.setAttribute("queryResults", results);

			hasPrevious = appendToQueryText("", "All Alert Subjects", hasPrevious, resultText);
			hasPrevious = appendToQueryText("Category", queryForm.getType(), hasPrevious, resultText);
			hasPrevious = appendToQueryText("Alert Status", afs.getFormattedValue("ALERT STATUS", queryForm.getStatus()), hasPrevious, resultText);
			appendDateRangeToQueryText(queryForm,resultText,appendToQueryText("Risk Ranking", queryForm.getRiskLow() + " - " + queryForm.getRiskHigh(), hasPrevious, resultText));
		}

		// save the query text
		request.setAttribute("queryText", resultText.toString());

		int startRow = navigator.getStartRow();
		int ttlRows = navigator.getTotalRows();
		int rowsDisplayed = navigator.getEndRow();

		// Examples with 20 rows per page: start 1 of 15 total disables both arrows; start 1 of 45
		// enables forward only; start 41 with end row 45 of 45 enables backward only; start 21 of
		// 45 enables both. An empty result at start 1 falls into the first case.
		if (startRow == 1 && ttlRows <= rowsPerPage) {
			request.setAttribute("arrowStatus", "ALL_DISABLED");
		} else if (startRow == 1) {
			request.setAttribute("arrowStatus", "FORWARD_ENABLED");
		} else if (rowsDisplayed == ttlRows) {
			request.setAttribute("arrowStatus", "BACKWARD_ENABLED");
		} else {
			request.setAttribute("arrowStatus", "ALL_ENABLED");
		}

		// set current sorting column and sort order
		request.setAttribute("sortColumn", (navigator.getSortColumn()).trim());
		request.setAttribute("sortOrder", (navigator.getSortOrder()).trim());
		request.setAttribute("rowsDisplay", new Integer(navigator.getEndRow()));
		request.setAttribute("totalRows", new Integer(ttlRows));

		// An empty result reports a start row of 0 rather than the navigator's start row.
		if (ttlRows <= 0) {
			request.setAttribute("startRow", new Integer(0));
		} else {
			request.setAttribute("startRow", new Integer(startRow));
		}

		request.setAttribute("rowsToDisplay", new Integer(rowsDisplayed));

		return mapping.findForward(action);

	}

	/**
	 * method used to append start date and end date to the Query text data 
	 * @param queryForm
	 * @param resultText
	 * @param hasPrevious
	 */
	private void appendDateRangeToQueryText(QueryForm queryForm, StringBuffer resultText, boolean hasPrevious) {
		String startDate = queryForm.getStartDate();
		String endDate = queryForm.getEndDate();
		// The range is written only when at least one bound is non-empty, and a missing bound is
		// replaced by a word: only an end date gives "Alert Date: Between Earliest and <end>".
		// Both dates are XML-encoded like the other entries.
		if ((startDate != null && startDate.length()>0) || (endDate != null && endDate.length()> 0)) {
			if (startDate == null || startDate.length() == 0) startDate = "Earliest";
			if (endDate == null || endDate.length() == 0) endDate = "Now";
			resultText.append((hasPrevious?", ":"")+"Alert Date: Between "+StringUtil.getXmlEncode(startDate)+" and "+StringUtil.getXmlEncode(endDate));
		}
	}

	/**
	 * Method to append Query specific information to a stringbuffer result
	 * 
	 * @param value1
	 * @param value2
	 * @param hasPrevious
	 * @param resultText
	 * @return whether a following entry needs a separator
	 */
	private boolean appendToQueryText(String value1, String value2, boolean hasPrevious, StringBuffer resultText) {
		// An empty or whitespace-only value appends nothing and returns the flag unchanged, so a
		// skipped criterion never adds a stray comma.
		boolean result = hasPrevious;
		if (value2 != null && value2.length() > 0 && value2.trim().length() > 0) {
			// A blank label turns the value into a heading line ending in <br> and returns false,
			// so the next labelled entry starts without a comma. Otherwise "label: value" is
			// appended, prefixed with ", " when an entry came before, and true is returned.
			if (value1 == null || value1.trim().length() == 0) {
				resultText.append(" " + StringUtil.getXmlEncode(value2) + "<br>");
				result = false;
			} else {
				resultText.append((hasPrevious ? ", " : "") + StringUtil.getXmlEncode(value1) + ": " + StringUtil.getXmlEncode(value2));
				result = true;
			}
		}
		return result;
	}
}
