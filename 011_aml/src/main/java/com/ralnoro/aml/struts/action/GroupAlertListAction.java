package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.service.ApplicationFormattingService;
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
 * <p> This class is called from the Struts framework. It gets invoked when the
 * supervisor opens the group alert queues. In other words, this
 * is the controller in MVC design pattern.
 *
 */
public class GroupAlertListAction extends Action {

	
    /**
     * <p> This method retrieves from the service layer a list of all alerts that
     * currently belong to "Group" (i.e., inspector's queue). The URL to invoke
     * this action is as defined in entry <action> in struts-config.xml.</p>
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The ActionForm bean for this request (if any)
     * @param httpServletRequest
     *            The HTTP request we are processing
     * @param httpServletResponse
     *            The HTTP Response we are processing
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest httpServletRequest,
            HttpServletResponse httpServletResponse) throws ApplicationException {
        // Get the session
        HttpSession   session = httpServletRequest.getSession();
        String        currentUserId =
                (String) session.getAttribute("currentUserId");
        String        userId     = (String) session.getAttribute("sasamlUser");
        HashMap          sasamlProps =
                (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");

        // Get the AlertQueryService
        AlertQueryService alertSvc =
                (AlertQueryService) sasamlProps.get("AlertQueryService");

        // Get all the request parameters and session attributes for this request
        String            alertStatus = httpServletRequest.getParameter(
                "alertStatus");

        // With no status parameter, the active queue is shown.
        if (alertStatus == null) {
            alertStatus = "ACT";
        }

        ActionForward     forward    = null;

        // Get the object from the session that holds the state information of
        // alerts in the list for this status
        String navigatorName = "alngroup" + alertStatus;

        ListNavigator     listNav    =
                (ListNavigator) session.getAttribute(navigatorName);
        
        // Get the mapping of all the column names to be displayed and their properties
         // from the session. This is needed for sortable and configurable table.
         Map groupActiveColumnMap = null;
         // Only ACT, CLS and SUP are accepted, compared case-sensitively. Any other status throws
         // before a navigator is created in the session.
         if (alertStatus.equals("ACT"))
         {
             forward =
                mapping.findForward("activeGroupAlerts");
             if (listNav != null)
             {
                // The sort map is non-null only when a navigator already existed. This decides
                // below whether the default sort column is applied.
                groupActiveColumnMap = listNav.getGroupSortMap();
             }
         }
         else if (alertStatus.equals("CLS"))
         { // For Group: Closed alerts
             forward = mapping.findForward("closedGroupAlerts");
             if (listNav != null)
             {
                groupActiveColumnMap = listNav.getGroupClosedSortMap();
             }
         }
         else if (alertStatus.equals("SUP"))
         { // For Group: Suppressed alerts
            forward = mapping.findForward("suppressedGroupAlerts");
            if (listNav != null)
            {
                groupActiveColumnMap = listNav.getGroupSuppressedSortMap();
            }
         }

         else{
              throw new ApplicationException(
                    "Invalid alert status for group alerts.");
         }
        if (listNav == null) {

            // Create an object of the ListNavigator
            listNav = new ListNavigator();

            // Set attributes
            session.setAttribute(navigatorName, listNav);
        }

        // Get the objects from the service layer
        ApplicationFormattingService appSvc =
                (ApplicationFormattingService) sasamlProps.get(
                        "ApplicationFormattingService");
        String            baseCurrencyCode =
                appSvc.getBaseCurrencyCode("BASE CURRENCY");

        // Set the objects to the session
        session.setAttribute("baseCurrencyCode", baseCurrencyCode);
        //  Get the properties from the config file

        Properties configProps =
                (Properties) super.getServlet().getServletContext()
                                   .getAttribute("sasaml.config");
        String            groupDetails =
                configProps.getProperty("sasaml.groupdetails");

        // Validate the page number
        int               startRow    = 0;
        int     rowsPerPage = 10;
        // The session must hold an Integer under "rowsPerPage", which replaces the initial value
        // of 10.
        rowsPerPage  = ((Integer) session.getAttribute("rowsPerPage")).intValue();

        // Validate the start row
        if (httpServletRequest.getParameter("startRow") != null) {
            // An explicit startRow parameter wins and must parse as an integer.
            startRow =
                    Integer.parseInt(httpServletRequest.getParameter("startRow"));
        } else if ((session.getAttribute("groupAction") != null) &&
                   ((session.getAttribute("groupAction").equals("co")) ||
                    (session.getAttribute("groupAction").equals("activate")))) {
            // After a check-out or activation, the previous position is kept. If the start row was
            // clamped to a row count that is a multiple of rowsPerPage, the start is moved back: with
            // 10 per page and a start of 20, the new start is 11.
            if (listNav.getStartRow() > rowsPerPage) {
                startRow = listNav.getStartRow();

                if ((listNav.getStartRow() % rowsPerPage) == 0) {
                    startRow = (startRow - rowsPerPage) + 1;
                }
            } else {
                startRow = 1;
            }

            // The groupAction marker is consumed once, so the next plain request starts at row 1.
            session.removeAttribute("groupAction");
        } else {
            startRow = 1;
        }

        // Set the starting row number for query
        listNav.setStartRow(startRow);
        listNav.setRowsPerPage(rowsPerPage);

        // If sort column is not set then set the default column to "risk score"
        if (listNav.getSortColumn() == null && groupActiveColumnMap == null) {
            listNav.setSortColumn("money_laundering_risk_score");
        }

        // If sort order is not set then set the default to "Descending"
        if (listNav.getSortOrder() == null) {
            listNav.setSortOrder("DESC");
        }

        // Get the array list of alerts
        ArrayList  al = alertSvc.getGroupAlerts(userId, listNav, 
           (UserContent)
            httpServletRequest.getSession().getAttribute("sasamlProfile"),
            alertStatus);               
        // groupAlerts stays null if the service returns null.
        ArrayList groupAlerts = null;

        if (al != null) {
            groupAlerts = al;
        } // End if

        // Set the Total Number of rows == Length of retrieved alert recordset
        int               totalRows = listNav.getTotalRows();

        // Set the row to display at the end of the page
        int               endRow = listNav.getEndRow();

        // Set scroll arrows status
        if ((startRow == 1) && (totalRows <= rowsPerPage)) {
            // For example, with 10 per page and 25 rows, start 1 enables only forward, and start
            // 21 with end row 25 enables only backward.
            httpServletRequest.setAttribute("arrowStatus", "ALL_DISABLED");
        } else if (startRow == 1) {
            httpServletRequest.setAttribute("arrowStatus", "FORWARD_ENABLED");
        } else if (endRow == totalRows) {
            httpServletRequest.setAttribute("arrowStatus", "BACKWARD_ENABLED");
        } else { // (endRow < totalRows)
            httpServletRequest.setAttribute("arrowStatus", "ALL_ENABLED");
        }

        // Add the necessary objects to the request scope
        httpServletRequest.setAttribute("sortColumn", listNav.getSortColumn());
        httpServletRequest.setAttribute("sortOrder", listNav.getSortOrder());
        // The active-queue sort map is sent for every status.
        httpServletRequest.setAttribute("groupSortMap",
                                        listNav.getGroupSortMap());
        httpServletRequest.setAttribute("rowsToDisplay",
                                        new Integer(listNav.getEndRow()));
        httpServletRequest.setAttribute("totalRows", new Integer(totalRows));

        // An empty queue reports start row 0 instead of the requested start.
        if (totalRows <= 0) {
            httpServletRequest.setAttribute("startRow", new Integer(0));
        } else {
            httpServletRequest.setAttribute("startRow", new Integer(startRow));
        }

        httpServletRequest.setAttribute("alertDetails", groupAlerts);
        session.setAttribute("groupdetails", groupDetails);

        session.setAttribute( "sessionItemType", "alert");
        return forward;
    } // End execute
}
