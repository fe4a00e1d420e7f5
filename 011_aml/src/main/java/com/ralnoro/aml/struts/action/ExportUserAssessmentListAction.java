package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AssessmentQueryService;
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
 * user selects the "Export" button on the assessments list. In
 * other words, this is the controller in the MVC design pattern.
 */
public class ExportUserAssessmentListAction extends Action {

    /**
     * This method retrieves from the service layer the requested list of
     * assessments by the current user
     *
     * @param mapping The ActionMapping used to select this instance
     * @param actionForm The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP Response we are processing
     */
    public ActionForward execute(ActionMapping mapping,
       ActionForm actionForm, HttpServletRequest request,
       HttpServletResponse response) throws ApplicationException {
       // Get the session
       HttpSession    session    = request.getSession();
       // The service registry must already be stored in the servlet context under
       // "sasaml.properties".
       HashMap        sasamlProps =
           (HashMap) super.getServlet().getServletContext().getAttribute(
                  "sasaml.properties");

       // Get the AssessmentQueryService.
       AssessmentQueryService assessmentSvc =
          (AssessmentQueryService) sasamlProps.get("AssessmentQueryService");

       //   Get the object from the session that holds the state information
       // of assessments list
       ListNavigator listNav =
           (ListNavigator) session.getAttribute("assessmentuser");

       // Get the userid details stored in the session
       UserContent uc = (UserContent) session.getAttribute("sasamlProfile");

       // The navigator is created on first use and kept in the session under "assessmentuser". It
       // is shared with the on-screen assessment list.
       if (listNav == null) {
           // Create an object of the ListNavigator()
           listNav = new ListNavigator();
           session.setAttribute("assessmentuser", listNav);
       }
      // Get the properties from the config files
       Properties configProps =
           (Properties) super.getServlet().getServletContext()
                              .getAttribute("sasaml.config");
       // Get the export maximum rows
       String exMaxRows = configProps.getProperty("sasaml.alerts.export.maxrows");
       // Get delimiter for export file.
       String delimiter = configProps.getProperty("sasaml.export.delimiter");

       // Set request attributes
       request.setAttribute("exFileType", configProps.getProperty("sasaml.export.filetype"));

       // Get the state information from the Navigator control
       int     totalRows     = -1;
       int     endRow      = -1;
       // The on-screen paging is saved here so it can be put back after the export query borrows
       // the navigator.
       int     rowsPerPage = listNav.getRowsPerPage();
       int     startRow    = listNav.getStartRow();
       int     sRow        = 1;

       // Set the starting row number for query
       listNav.setStartRow(sRow);
       // The assessment export uses the alert export row limit. The value must parse as an
       // integer, or NumberFormatException is thrown.
       listNav.setRowsPerPage(Integer.parseInt(exMaxRows));

       // Validate the sort order and column
       String  sCol      = listNav.getSortColumn();
       String  sOrd      = listNav.getSortOrder();

       // If sort column is not set then set the default column to "risk score"
       if (sCol == null) {
          // The default sort column is the same alert risk score column used by the alert export.
          listNav.setSortColumn("alert.money_laundering_risk_score");
       }

       // If sort order is not set then set the default to "Descending"
       if (sOrd == null) {
          listNav.setSortOrder("DESC");
       }
       // Get the array list of assessments
       ArrayList userAssessments =
           assessmentSvc.getMyAssessments(uc, listNav);

       // Set the ListNavigator to become what it was
       listNav.setStartRow(startRow);
       // The paging is restored after the query, but any sort defaults applied above remain on the
       // session navigator.
       listNav.setRowsPerPage(rowsPerPage);

       // Set the Total Number of rows == Length of retrieved RS
       totalRows = listNav.getTotalRows();

       // Set the row to display at the end of the page
       endRow = listNav.getEndRow();

       request.setAttribute("sortColumn", listNav.getSortColumn().trim());
       request.setAttribute("sortOrder", listNav.getSortOrder().trim());
       request.setAttribute("userAssessmentSortMap", listNav.getSortMap());
       request.setAttribute("rowsDisplay", new Integer(listNav.getEndRow()));
       request.setAttribute("totalRows", new Integer(totalRows));
       // The exported start row is always 1.
       request.setAttribute("startRow", new Integer(sRow));
       request.setAttribute("rowsToDisplay", new Integer(endRow));
       // Unlike the alert export, no field is stripped of the delimiter before the list is handed
       // to the view.
       request.setAttribute("assessmentDetails", userAssessments);
       request.setAttribute("delimiter", delimiter);

       return mapping.findForward("success");
    }

}
