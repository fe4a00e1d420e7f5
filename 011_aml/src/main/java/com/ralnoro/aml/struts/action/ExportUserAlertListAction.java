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

/**
 * This class is called from the Struts framework. It gets invoked when the
 * user selects the "Export" button on the List/Any Alerts Action. In
 * other words, this is the controller in the MVC design pattern.
 */
public class ExportUserAlertListAction extends Action {

    /**
     * This method retrieves from the service layer the requested list of
     *  alerts by the current user
     *
     * @param mapping  The ActionMapping used to select this instance
     * @param actionForm   The ActionForm bean for this request (if any)
     * @param request  The HTTP request we are processing
     * @param response     The HTTP Response we are processing
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
                                 throws ApplicationException {
        // Get the session
        HttpSession    session    = request.getSession();
        // The service registry must already be stored in the servlet context under
        // "sasaml.properties".
        HashMap        sasamlProps =
                (HashMap) super.getServlet().getServletContext().getAttribute(
                        "sasaml.properties");

        // Get the AlertQueryService.
        AlertQueryService alertSvc =
                (AlertQueryService) sasamlProps.get("AlertQueryService");

        //   Get the object from the session that holds the state information
        // of alerts list
        ListNavigator listNav =
                (ListNavigator) session.getAttribute("alnuser");

        // Get the userid details stored in the session
        UserContent uc = (UserContent) session.getAttribute("sasamlProfile");

        // The navigator is created on first use and kept in the session under "alnuser". The
        // on-screen list and this export therefore share one object, and every change below is
        // visible to later requests.
        if (listNav == null) {

            // Create an object of the ListNavigator()
            listNav = new ListNavigator();
            session.setAttribute("alnuser", listNav);
        }

        // Get the properties from the config files
        Properties configProps =
                (Properties) super.getServlet().getServletContext()
                                   .getAttribute("sasaml.config");

        // Get the export maximum rows
        String  exMaxRows    = configProps.getProperty("sasaml.alerts.export.maxrows");

        // Get delimiter for export file.
        String delimiter     = configProps.getProperty("sasaml.export.delimiter");

        // Set request attributes
        request.setAttribute("exFileType",
                             configProps.getProperty("sasaml.export.filetype"));

        // Get the objects from the service layer
        ApplicationFormattingService appSvc =
                (ApplicationFormattingService) sasamlProps.get(
                        "ApplicationFormattingService");
        String baseCurrencyCode = appSvc.getBaseCurrencyCode("BASE CURRENCY");

        // Set the objects to the session
        session.setAttribute("baseCurrencyCode", baseCurrencyCode);

        // Get the state information from the Navigator control
        int     totalRows     = -1;
        int     endRow      = -1;
        // The current paging of the on-screen list is saved here. The shared navigator is then
        // pointed at row 1 with the export limit for the query, and the saved values are restored
        // afterwards.
        int     rowsPerPage = listNav.getRowsPerPage();
        int     startRow    = listNav.getStartRow();
        int     sRow        = 1;

        // Set the starting row number for query
        listNav.setStartRow(sRow);
        // sasaml.alerts.export.maxrows must hold an integer. Integer.parseInt throws
        // NumberFormatException on a null or non-numeric value.
        listNav.setRowsPerPage(Integer.parseInt(exMaxRows));

        // Validate the sort order and column
        String  sCol      = listNav.getSortColumn();
        String  sOrd      = listNav.getSortOrder();

        // If sort column is not set then set the default column to "risk score"
        if (sCol == null) {
            // Unlike the paging values, the sort defaults set here are not restored, so they stay
            // on the session navigator for the on-screen list.
            listNav.setSortColumn("alert.money_laundering_risk_score");
        }

        // If sort order is not set then set the default to "Descending"
        if (sOrd == null) {
            listNav.setSortOrder("DESC");
        }

        // Initilize alerts array list
         ArrayList userAlerts;
        // Get the array list of alerts
        userAlerts = alertSvc.getMyAlerts(uc, listNav);

        // Every match of the delimiter is removed from each alert's threshold text, so that field
        // cannot split an exported row. replaceAll treats the delimiter as a regular expression.
        for (int i = 0; i < userAlerts.size(); i++) {
            AlertListContent      tempContent = new AlertListContent();
            tempContent =  (AlertListContent) userAlerts.get(i);
            // remove delimiter string present alerts threshold
            tempContent.setAlertThreshold(
                tempContent.getAlertThreshold().replaceAll(delimiter, ""));
            userAlerts.set(i, tempContent);
        }

        // Set the ListNavigator to become what it was
        listNav.setStartRow(startRow);
        // The saved page is restored only after getMyAlerts has run with the export settings.
        listNav.setRowsPerPage(rowsPerPage);

        // Set the Total Number of rows == Length of retrieved RS
        totalRows = listNav.getTotalRows();

        // Set the row to display at the end of the page
        endRow = listNav.getEndRow();

        // Both sort values are non-null here when the defaults above were applied.
        request.setAttribute("sortColumn", listNav.getSortColumn().trim());
        request.setAttribute("sortOrder", listNav.getSortOrder().trim());
        request.setAttribute("userSortMap", listNav.getSortMap());
        request.setAttribute("rowsDisplay", new Integer(listNav.getEndRow()));
        request.setAttribute("totalRows", new Integer(totalRows));
        // The exported start row is always 1, not the restored start row of the on-screen list.
        request.setAttribute("startRow", new Integer(sRow));
        request.setAttribute("rowsToDisplay", new Integer(endRow));
        request.setAttribute("alertDetails", userAlerts);
        request.setAttribute("delimiter", delimiter);

        return mapping.findForward("success");
    }

}
