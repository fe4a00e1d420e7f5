/*
 * Shows one page of the current user's risk assessments. Paging and sort state is kept in a
 * ListNavigator in the session under "assessmentuser", created on the first visit with rows per
 * page taken from the user profile. The start row comes from the request, or is restored after a
 * "ci" or "cr" userAction flag in the session. AssessmentQueryService.getMyAssessments then fills
 * the page, and the navigator's totals set the arrow state and paging attributes. Config flags for
 * mail, mail reminder and adding documents, and the base currency code, are also placed in the
 * session.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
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

public class RiskAssessmentListAction extends Action{

  /**
   * This method loads one page of the current user's risk
   *   assessments and sends it to request scope.
   * @return Name of the forward to use
   */
  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response) throws ApplicationException{
    String forward = "success";
    HttpSession session = request.getSession();
    String userId = (String)session.getAttribute("currentUserId");
    String displayName = (String)session.getAttribute("sasamlUser");
    HashMap properties = (HashMap)getServlet().getServletContext()
        .getAttribute( "sasaml.properties" );
    AssessmentQueryService qService = 
        (AssessmentQueryService)properties.get("AssessmentQueryService");
    ListNavigator navigator = 
        (ListNavigator)session.getAttribute("assessmentuser");
    UserContent user = (UserContent)session.getAttribute("sasamlProfile");
    // The value 1 is always replaced, either from the profile or from the existing navigator.
    int rowsPerPage = 1;
    if (navigator == null){
      navigator = new ListNavigator();
      session.setAttribute("assessmentuser", navigator);
      // The profile's page size is read only when the navigator is created; later visits keep the
      // navigator's value.
      rowsPerPage = ((UserContent)session.getAttribute("sasamlProfile")).getAssessmntRowsPerPage();
      navigator.setRowsPerPage(rowsPerPage);
    }
    else{
      rowsPerPage = navigator.getRowsPerPage();
    }
    Properties config = (Properties)getServlet().getServletContext()
	        .getAttribute( "sasaml.config" );
    String mailString = config.getProperty("sasaml.mail");
    String mailreminderString = config.getProperty("sasaml.mailreminder");
    String addDocoString = config.getProperty("sasaml.adddocuments");
    ApplicationFormattingService appFormattingService = 
            (ApplicationFormattingService)properties.get("ApplicationFormattingService");
    // The base currency code is looked up under the key "BASE CURRENCY" and cached in the session
    // for the pages.
    String baseCurrencyCode = appFormattingService.getBaseCurrencyCode("BASE CURRENCY");
    
    session.setAttribute("baseCurrencyCode",baseCurrencyCode);
    
    
    int startRow = 1;
    // An explicit startRow parameter takes precedence over any pending userAction flag.
    if (request.getParameter("startRow") != null){
      startRow = Integer.parseInt(request.getParameter("startRow"));
    }
    else if ((session.getAttribute("userAction") != null) && session.getAttribute("userAction").equals("ci")){
        // After "ci", a position past the first page is kept, but an exact multiple of the page
        // size steps back to that page's first row. With 10 rows per page, a stored 30 becomes 21
        // and a stored 25 stays 25; anything up to 10 gives 1.
        if (navigator.getStartRow() > rowsPerPage){
              startRow = navigator.getStartRow();
              if (navigator.getStartRow() % rowsPerPage == 0){
                startRow = startRow - rowsPerPage + 1;
              }
 
        }
        // The flag is removed so that it affects only this one request.
        session.removeAttribute("userAction");
    }
    
    else if ((session.getAttribute("userAction") != null) && session.getAttribute("userAction").equals("cr")){
        // After "cr", a position past the first page is kept as stored, without the page-boundary
        // adjustment.
        if (navigator.getStartRow() > rowsPerPage){
              startRow = navigator.getStartRow();
        }
        session.removeAttribute("userAction");  
    }      
    // Without a parameter or a flag, the list restarts at row 1.
    navigator.setStartRow(startRow);
    navigator.setRowsPerPage(rowsPerPage);
    // The default sort column is used only when neither a column nor a multi-column map is set.
    // The order defaults to DESC even when a map is in use.
    if ((navigator.getSortColumn() == null) && (navigator.getSortMap() == null)){
       navigator.setSortColumn("assessment.proposed_risk_classification");
    }
    if (navigator.getSortOrder() == null){
       navigator.setSortOrder("DESC");
    }

    ArrayList assessments = null;

    assessments = qService.getMyAssessments(user,
        navigator );
    int totalRows = navigator.getTotalRows();

    int rowsDisplay = navigator.getEndRow();
    
    // Same arrow rule as the other lists: with 10 per page, 8 rows give ALL_DISABLED, and a start
    // of 11 whose end row equals the total gives BACKWARD_ENABLED.
    if (startRow == 1 && totalRows <= rowsPerPage){
      request.setAttribute("arrowStatus",
         "ALL_DISABLED");
    }
    else if (startRow  == 1){
      request.setAttribute("arrowStatus",
         "FORWARD_ENABLED");
    }
    else if (rowsDisplay == totalRows){
      request.setAttribute("arrowStatus",
         "BACKWARD_ENABLED");
    }
    else
    {
      request.setAttribute("arrowStatus",
         "ALL_ENABLED");
    }

    request.setAttribute("sortColumn", navigator.getSortColumn());
    request.setAttribute("sortOrder", navigator.getSortOrder());
    request.setAttribute("userAssessmentSortMap", navigator.getSortMap());
    request.setAttribute("rowsDisplay", 
                          new Integer(navigator.getEndRow()));
    request.setAttribute("totalRows", 
                          new Integer(totalRows));
    // With no rows, the page gets a start row of 0 instead of 1.
    if (totalRows <= 0){
      request.setAttribute("startRow", new Integer(0));
    }
    else{
      request.setAttribute("startRow", new Integer(startRow));
    }
    request.setAttribute("rowsToDisplay", new Integer(rowsDisplay));
    request.setAttribute("assessmentDetails", 
                          assessments);
    
    session.setAttribute("mail",mailString);
    session.setAttribute("mailreminder",mailreminderString);
    session.setAttribute("adddocuments",addDocoString); 
    request.setAttribute("rowsPerPage", new Integer(navigator.getRowsPerPage()));
    // Records in the session that the current item list shown is assessments.
    session.setAttribute("sessionItemType", "assessment");
    return mapping.findForward(forward);
  }
}
