/*
 * Shows one page of the alerts that belong to the signed-in user. A ListNavigator stored in the
 * session under alnuser carries paging and sort state between requests. The action works out the
 * start row, fills in default sort settings and passes the navigator to AlertQueryService. It then
 * reads the total and end rows from the navigator and sets the paging arrows and row counters for
 * the page. Several configuration switches are copied into the session before the action forwards
 * to success.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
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

public class UserAlertListAction extends Action {
    
    public ActionForward execute(ActionMapping     mapping,
                                 ActionForm        form,
                                 HttpServletRequest  req,
                                 HttpServletResponse resp) throws ApplicationException {
        HttpSession session = req.getSession();
        String username = (String)session.getAttribute("currentUserId");
        String userId = (String)session.getAttribute("sasamlUser");
        
        // Service providers and configuration come from the servlet context attributes
        // sasaml.properties and sasaml.config, so both must be present for this action to run.
        HashMap providers = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
        AlertQueryService alertQueryService = (AlertQueryService)providers.get("AlertQueryService");
        ArrayList alertDetails;                   
        ListNavigator    naviga = (ListNavigator)session.getAttribute("alnuser");
        
        UserContent user = (UserContent)session.getAttribute("sasamlProfile");
        
        if (naviga == null) {
            naviga = new ListNavigator();
            session.setAttribute("alnuser", naviga);
        }
        Properties props = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
        String mPropValue = props.getProperty("sasaml.mail");
        String mPropValue1 = props.getProperty("sasaml.mailreminder");
        String sarlink  = props.getProperty("sasaml.sarlink");
        String adddocuments = props.getProperty("sasaml.adddocuments");
        // An absent or empty sasaml.sarlink setting defaults to enable.
        if (sarlink == null || sarlink.length() == 0) {
            sarlink = "enable";
        }      
        
        ApplicationFormattingService appformService = (ApplicationFormattingService)providers.get("ApplicationFormattingService");
        session.setAttribute("baseCurrencyCode", appformService.getBaseCurrencyCode("BASE CURRENCY"));

        // The page size comes from the session, where UserPreferencesAction stores the alerts
        // rows-per-page value under rowsPerPage; it must be an Integer because it is unboxed
        // directly.
        int rowsPerPage = ((Integer)session.getAttribute("rowsPerPage")).intValue();

        int startRow = 0;
        
        
        // The start row is chosen in this order: an explicit startRow parameter, then a stored
        // userAction of ci or cr, which resume from the navigator's saved start, and otherwise row
        // 1.
        if (req.getParameter("startRow") != null) {
            startRow = Integer.parseInt (req.getParameter ("startRow"));
        } else if (session.getAttribute ("userAction") != null && session.getAttribute ("userAction").equals ("ci")) {
           
            // The action resumes only when the saved start lies beyond the first page; otherwise
            // paging restarts at row 1. For example, with rowsPerPage 10 a saved start of 10 is
            // not greater and gives 1.
            if (naviga.getStartRow()>rowsPerPage) {
                startRow = naviga.getStartRow();
                // When the stored start row was clamped onto a page boundary, the start is moved
                // back rowsPerPage-1 rows. For example, rowsPerPage 10 and start 20 give 20 - 9
                // = 11.
                if ((naviga.getStartRow() % rowsPerPage) == 0) {
                    startRow -= rowsPerPage-1;
                }
            } else {
                startRow = 1;
            }
            // The userAction marker is removed once it is used, so a later plain visit starts at
            // row 1 again.
            session.removeAttribute ("userAction");
        } else if (session.getAttribute ("userAction") != null && session.getAttribute ("userAction").equals ("cr")) {
            
            // For cr the saved start is used as it is, without the page-boundary adjustment
            // applied for ci.
            if (naviga.getStartRow()>rowsPerPage) {
                startRow = naviga.getStartRow();
            } else {
                startRow = 1;
            }
            session.removeAttribute ("userAction");
        } else {
            startRow = 1;
        }
        // Start row and page size are written into the navigator before it is handed to
        // getMyAlerts.
        naviga.setStartRow (startRow);
        naviga.setRowsPerPage (rowsPerPage);
        
        // The default sort is risk score descending. It is applied only when neither a sort column
        // nor a sort map is set, and an existing sort order is left as it is.
        if (naviga.getSortColumn()==null && naviga.getSortMap ()==null) {
            naviga.setSortColumn ("alert.money_laundering_risk_score");
        }
        if (naviga.getSortOrder()==null) {
            naviga.setSortOrder ("DESC");
        }        
        
        alertDetails = alertQueryService.getMyAlerts(user,naviga);  
        // Total and end row are read only after the query, from the navigator that was passed to
        // the service.
        int totalRows = naviga.getTotalRows();        
        int endRow = naviga.getEndRow();
        
        // Arrow state with rowsPerPage 10: start 1 with 8 rows disables both arrows; start 1 with
        // 25 rows enables forward only; start 21 ending at 25 of 25 enables backward only; start
        // 11 ending at 20 of 25 enables both.
        if (startRow == 1 &&  totalRows <= rowsPerPage) {
            req.setAttribute("arrowStatus", "ALL_DISABLED");
        } else if (startRow == 1) {
            req.setAttribute("arrowStatus", "FORWARD_ENABLED");
        } else if (endRow == totalRows) {
            req.setAttribute("arrowStatus", "BACKWARD_ENABLED");
        } else {
            req.setAttribute("arrowStatus", "ALL_ENABLED");
        }
        
        req.setAttribute("sortColumn", naviga.getSortColumn());
        req.setAttribute("sortOrder", naviga.getSortOrder ());
        req.setAttribute("userSortMap", naviga.getSortMap());
        req.setAttribute("rowsDisplay", new Integer(naviga.getEndRow()));
        req.setAttribute("totalRows", new Integer(totalRows));
        
        // With no rows, the start row shown is 0 rather than 1.
        if (totalRows <= 0) {
            req.setAttribute("startRow", new Integer(0));
        } else {
            req.setAttribute("startRow", new Integer(startRow));
        }
        
        req.setAttribute("rowsToDisplay", new Integer(endRow));
           
        req.setAttribute("alertDetails", alertDetails);
        session.setAttribute("mail",mPropValue);
        session.setAttribute("mailreminder",mPropValue1);
        session.setAttribute("sarlink",sarlink);
        session.setAttribute("adddocuments",adddocuments);
        session.setAttribute("sessionItemType", "alert");

        return mapping.findForward("success");
    }
}
