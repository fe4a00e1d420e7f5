/*
 * Changes the rows-per-page setting from the rowsPerPage parameter, and what it changes depends on
 * the mapping path that invoked it. Under the ChangeUserAssessmentRowsPerPage path, it resizes
 * both the user and active-group assessment list navigators in the session. Under any other path,
 * it stores the count as the session rowsPerPage value. If the parameter is not a positive number,
 * it falls back to the existing session value or the configured default.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.util.ListNavigator;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action that changes the number of rows the user wants shown on each page.
 */
public class ChangeUserRowsAction extends Action {

    private static final String CHANGE_USER_ASSESSMENT_ROWS_PER_PAGE       = "ChangeUserAssessmentRowsPerPage";
    
   /**
    * Either updates the assessment lists or the rows per page kept in the
    * session with the selected rows per page.
    *
    * @return the success forward.
    */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws ApplicationException {
            
        int rows = 0;
        ActionForward forward = null;
        String rowsPerPage = request.getParameter("rowsPerPage");
        HttpSession session = request.getSession();
        Properties props = null;
        
        forward = mapping.findForward("success");
        props = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
        
        try { 
            // A null or non-numeric parameter makes parseInt throw, which is caught here.
            rows = Integer.parseInt(rowsPerPage);
        } catch (Exception e) {
            // value is not an integer; just continue with rows=0
        }

        // Set the rows per page in the List Navigators on the assessment pages
        if (mapping.getPath().substring(1).equals(CHANGE_USER_ASSESSMENT_ROWS_PER_PAGE)) {
            // The path test above drops the leading slash before comparing with the constant. A
            // non-positive count leaves both navigators as they are.
            if (rows > 0) {
                ListNavigator nav = null; 
                nav = (ListNavigator)session.getAttribute("assessmentuser");
                if (nav != null) nav.setRowsPerPage(rows);
                nav = (ListNavigator)request.getSession().getAttribute("assessmentgroupACT");
                if (nav != null) nav.setRowsPerPage(rows);
            }
        } else { // Change the rows per page attribute in the session
            if (rows <= 0) {
                try {
                    // A null session value fails on unboxing and a value of another type fails the
                    // cast. Both fall back to sasaml.rowsperpage from the config properties.
                    rows = ((Integer)session.getAttribute("rowsPerPage")).intValue();
                } catch (Exception e) {
                    rows = Integer.parseInt(props.getProperty("sasaml.rowsperpage"));
                }
            }
            // A non-positive result, including a non-positive configured default, is not stored,
            // so the previous session value stays.
            if (rows > 0) session.setAttribute("rowsPerPage", new Integer(rows));
        }
        return forward;
    }
}
