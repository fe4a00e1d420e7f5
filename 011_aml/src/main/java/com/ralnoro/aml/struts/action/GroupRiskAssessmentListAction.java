/*
 * Builds one page of the group risk assessment list for either active ("ACT") or closed ("CLS")
 * assessments. Paging and sort state live in a per-status ListNavigator kept in the session. The
 * navigator is created on the first visit and reused after that. The start row comes from the
 * request, from the previous position after a quick comment or activate, or defaults to row 1;
 * AssessmentQueryService then fills the page through the navigator. The navigator's totals decide
 * which paging arrows are enabled, and the results go into request and session attributes for the
 * view chosen by status.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.util.ListNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The action for fetching the group risk assessment list.
 */
public class GroupRiskAssessmentListAction extends Action {


    public ActionForward execute(ActionMapping mapping,
             ActionForm form,
             HttpServletRequest request,
             HttpServletResponse response) throws ApplicationException {

        HttpSession session = request.getSession();
        String userId = (String)session.getAttribute("currentUserId");
        String sasamlUser = (String)session.getAttribute("sasamlUser");
        HashMap sasamlProps = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");

         AssessmentQueryService assessmentQueryService = (AssessmentQueryService)sasamlProps.get("AssessmentQueryService");


        String assessmentStatus = request.getParameter("assessmentStatus");
        // A missing status means active; any value other than ACT or CLS throws below.
        if (assessmentStatus == null) {
            assessmentStatus = "ACT";
        }

        UserContent sasamlProfile = null;
        String forward = "failure";
        // The key includes the status, e.g. "assessmentgroupACT", so active and closed lists page
        // and sort independently.
        String listNavSessionKey = "assessmentgroup" + assessmentStatus;
        ListNavigator listNavigator = (ListNavigator)session.getAttribute(listNavSessionKey);

        Map groupAssessmentSortMap = null;
        if ("ACT".equals(assessmentStatus)) {
            forward = "activeGroupRA";
            // The sort map is only taken from an existing navigator; on a first visit it stays
            // null, which lets the default sort column below apply.
            if (listNavigator != null) groupAssessmentSortMap = listNavigator.getGroupSortMap();
        } else if ("CLS".equals(assessmentStatus)) {
            forward = "closedGroupRA";
            if (listNavigator != null) groupAssessmentSortMap = listNavigator.getGroupClosedSortMap();
        } else {
            throw new ApplicationException("Invalid alert status for group alerts.");
        }

        int startRow = 1;
        int rowsPerPage = 0;
        if (listNavigator == null) {

            /*
             * A list navigator object does not already exist.
             * This is the first time the page has been called.
             * We need to create the list navigator object and
             * save it in the session.
             */
            listNavigator = new ListNavigator();
            session.setAttribute(listNavSessionKey, listNavigator);

            sasamlProfile = (UserContent)session.getAttribute("sasamlProfile");
            // Rows per page comes from the session profile only when the navigator is first
            // created; later requests keep the navigator's own value.
            rowsPerPage = sasamlProfile.getAssessmntRowsPerPage();
            listNavigator.setRowsPerPage(rowsPerPage);
        } else {
            rowsPerPage = listNavigator.getRowsPerPage();
        }
        


        ApplicationFormattingService applicationFormattingService = (ApplicationFormattingService)sasamlProps.get("ApplicationFormattingService");
        String parmname = "BASE CURRENCY";
        String baseCurrencyCode = applicationFormattingService.getBaseCurrencyCode(parmname);
        session.setAttribute("baseCurrencyCode", baseCurrencyCode);

        Properties props = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
        String groupdetails = props.getProperty("sasaml.groupdetails");


        // Three ways to choose the start row: an explicit startRow parameter, the stored position
        // after a "co" or "activate" group action, or the first page.
        if (request.getParameter("startRow") != null) {
             // user clicked on the forward or backward arrow
             startRow = Integer.parseInt(request.getParameter("startRow"));
        } else if (session.getAttribute("groupAction")!= null &&
                (session.getAttribute("groupAction").equals("co") || session.getAttribute("groupAction").equals("activate"))) {
            // after a quick comment or activate, stay on the page the user was on

            if (listNavigator.getStartRow() > rowsPerPage) {
                // Example with 10 rows per page: a stored start of 15 stays 15, and a stored start
                // of 7 falls through to 1.
                startRow = listNavigator.getStartRow();
                //if the start row was clamped to an even multiple of rows per page, we want the previous page
                if (listNavigator.getStartRow() % rowsPerPage == 0) {
                    // Example: a stored start of 20 with 10 rows per page becomes 20 - 10 + 1 =
                    // 11.
                    startRow -= rowsPerPage;
                    startRow += 1;
                }
            } else {
                startRow = 1;
            }
            // Clearing the flag makes the next request without startRow go back to row 1.
            session.removeAttribute("groupAction");
        }
        else {
            // The first time the page was displayed
            startRow = 1;
        }

        listNavigator.setStartRow(startRow);
        listNavigator.setRowsPerPage(rowsPerPage);


        // The default column is applied only when neither a sort column nor a group sort map
        // exists.
        if (listNavigator.getSortColumn() == null && groupAssessmentSortMap == null) {
            listNavigator.setSortColumn("proposed_risk_classification");
        }


        if (listNavigator.getSortOrder() == null) {
            listNavigator.setSortOrder("DESC");
        }


        // The navigator is passed in, and the arrow logic below reads totalRows and endRow from it
        // after this call, so this call must run before the arrow logic.
        ArrayList assessmentDetails =
             assessmentQueryService.getGroupAssessments(sasamlUser,
                                                      listNavigator,
                                                      (UserContent)request.getSession().getAttribute("sasamlProfile"),
                                                      assessmentStatus);

        String arrowStatus = null;
        int totalRows = listNavigator.getTotalRows();
        int endRow = listNavigator.getEndRow();
        // Example with 10 rows per page and 25 rows: start 1 gives FORWARD_ENABLED, start 11 with
        // end 20 gives ALL_ENABLED, and start 21 with end 25 gives BACKWARD_ENABLED.
        if (startRow == 1 && totalRows <= rowsPerPage) {
            arrowStatus = "ALL_DISABLED";
        } else if (startRow == 1) {
            arrowStatus = "FORWARD_ENABLED";
        } else if (endRow == totalRows) {
            arrowStatus = "BACKWARD_ENABLED";
        } else {
            arrowStatus = "ALL_ENABLED";
        }


        request.setAttribute("arrowStatus", arrowStatus);
        request.setAttribute("sortColumn", listNavigator.getSortColumn());
        request.setAttribute("sortOrder", listNavigator.getSortOrder());
        request.setAttribute("groupAssessmentSortMap", listNavigator.getGroupSortMap());
        request.setAttribute("rowsToDisplay", new Integer(listNavigator.getEndRow()));
        request.setAttribute("totalRows", new Integer(totalRows));
        // An empty result reports start row 0 instead of 1.
        if (totalRows <= 0) {
            request.setAttribute("startRow", new Integer(0));
        } else {
            request.setAttribute("startRow", new Integer(startRow));
        }
        request.setAttribute("assessmentDetails", assessmentDetails);
        session.setAttribute("groupdetails", groupdetails);
        request.setAttribute("rowsPerPage", new Integer(listNavigator.getRowsPerPage()));
        session.setAttribute("sessionItemType", "assessment");


        // The forward is "activeGroupRA" or "closedGroupRA", chosen by status earlier.
        return (mapping.findForward(forward));
    }

}
