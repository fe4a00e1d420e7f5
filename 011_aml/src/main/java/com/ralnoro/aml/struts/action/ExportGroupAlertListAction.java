/*
 * Builds the export of group alerts for one status (active, closed or suppressed), defaulting to
 * active when no status is sent. Each status has its own ListNavigator in the session under
 * "alngroup" plus the status code, and it holds the sort and paging state of the on-screen list.
 * The navigator is set to row 1 and the configured export maximum, the alert query runs, and the
 * configured delimiter is stripped from each alert's threshold text. The saved paging is then
 * restored; results, sort details and export settings go on the request, and the status picks the
 * forward.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertListContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.util.ListNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExportGroupAlertListAction extends Action {

	public ActionForward execute(ActionMapping mapping,
								 ActionForm form,
								 HttpServletRequest request,
								 HttpServletResponse response)
			throws ApplicationException {

		HttpSession session = request.getSession();
		String userName =
				(String)session.getAttribute("sasamlUser");
		HashMap mgrs =
			(HashMap)super.getServlet().getServletContext().
			getAttribute("sasaml.properties");
		AlertQueryService aqs =
			(AlertQueryService)mgrs.get("AlertQueryService");

		String alertStatus = request.getParameter("alertStatus");
		// A missing status becomes ACT, and any status other than ACT, CLS or SUP throws
		// ApplicationException, so the failure default is never returned.
		if (alertStatus == null) {
			alertStatus = "ACT";
		}

		String forwardTo = "failure";
		String aalKey = null;

		//Choose the forward for the status
		if ("ACT".equals(alertStatus)) {
			forwardTo = "activeGroupAlerts";
		}else if ("CLS".equals(alertStatus)) {
			forwardTo = "closedGroupAlerts";
		}else if ("SUP".equals(alertStatus)) {
			forwardTo = "suppressedGroupAlerts";
		} else {
			throw new ApplicationException("Invalid alert status for group alerts.");
		}

		// Example: status CLS gives the session key alngroupCLS, so each status keeps separate
		// paging and sort state.
		aalKey = new StringBuffer().append("alngroup").append(alertStatus).toString();

		ListNavigator aln = (ListNavigator)session.getAttribute(aalKey);
		if (aln == null) {
			aln = new ListNavigator();
			session.setAttribute(aalKey, aln);
		}
		ApplicationFormattingService afs =
            (ApplicationFormattingService)mgrs.get("ApplicationFormattingService");
		// The base currency code is refreshed in the session on every export.
		session.setAttribute("baseCurrencyCode",
			afs.getBaseCurrencyCode("BASE CURRENCY"));

			//Get properties
        Properties sasamlConfiguration = (Properties) super.getServlet().getServletContext().getAttribute(
		  "sasaml.config");


			String maxRows = sasamlConfiguration.getProperty("sasaml.alerts.export.maxrows");
			String groupdetails = sasamlConfiguration.getProperty("sasaml.groupdetails");
			String delimiter = sasamlConfiguration.getProperty("sasaml.export.delimiter");

		    //get Export fileType configuration
		    String exFileType = sasamlConfiguration.getProperty("sasaml.export.filetype");
		    request.setAttribute("exFileType", exFileType);

			int rowsPerPage = aln.getRowsPerPage();
    		int startRow    = aln.getStartRow();;
    		int newMaxRows  = Integer.parseInt(maxRows);
    		int newStartRow = 1;

    		//Re-initialize with new parameters
    		aln.setStartRow(newStartRow);
			aln.setRowsPerPage(newMaxRows);

			// Defaults apply only when the screen has not set a sort, so the export follows the
			// user's current ordering.
			if (aln.getSortColumn() == null) {
				aln.setSortColumn("money_laundering_risk_score");
			}

			if (aln.getSortOrder() == null) {
				aln.setSortOrder("DESC");
			}

			// The query reads the overridden navigator and the session profile, so it must run
			// before the start row and page size are restored.
			ArrayList alerts = aqs.getGroupAlerts(userName, aln,
				(UserContent)request.getSession().getAttribute("sasamlProfile"),
				alertStatus);

			int cnt = 0;

			//Remove the delimiter from the threshold descriptions
			for(cnt = 0; cnt < alerts.size(); cnt++){
			    // The new AlertListContent is replaced at once by the list element, so only the
			    // object already in the list is changed.
			    AlertListContent currentAlert = new AlertListContent();
			    currentAlert = (AlertListContent)alerts.get(cnt);

			    String thresholdDesc = currentAlert.getAlertThreshold();
			    // replaceAll treats the configured delimiter as a regular expression and removes
			    // every match from the threshold text before export.
			    thresholdDesc = thresholdDesc.replaceAll(delimiter,"");
			    currentAlert.setAlertThreshold(thresholdDesc);
			    alerts.set(cnt, currentAlert);
			}

			// Reset original values
			aln.setStartRow(startRow);
			aln.setRowsPerPage(rowsPerPage);
			String sortOrder = null;
			int totalRows = aln.getTotalRows();
			int endRow = aln.getEndRow();

		request.setAttribute("sortColumn", aln.getSortColumn().trim());
		request.setAttribute("sortOrder", aln.getSortOrder().trim());
		request.setAttribute("groupSortMap", aln.getGroupSortMap());
		// rowsToDisplay is taken after paging is restored, while startRow reports the export's row
		// 1.
		request.setAttribute("rowsToDisplay", new Integer(aln.getEndRow()));
		request.setAttribute("totalRows", new Integer(totalRows));
		request.setAttribute("startRow", new Integer(newStartRow));
		request.setAttribute("alertDetails", alerts);
		// groupdetails goes into the session rather than the request, so it stays available after
		// this export.
		session.setAttribute("groupdetails", groupdetails);
		request.setAttribute("delimiter", delimiter);

		return mapping.findForward(forwardTo);
	}
}
