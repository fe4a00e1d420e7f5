/*
 * Checks out several alerts for the current user in one request, or several assessments when no
 * alert ids arrive. The ids come as a single request string. That string is trimmed and handed,
 * with the prior owner id from the session, to an inherited AbstractAlertAction method, and the
 * forward name it returns is used as is.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//=========================================================
//
// Class Name    :   CheckOutAlertsAction
//
// Package Name  :   com.ralnoro.aml.struts.action
//
// Description   :   Action class to associate multiple Alerts or
// Assessments to a user.
//
// =========================================================

public class CheckOutAlertsAction extends AbstractAlertAction {
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {

		String priorOwnerId = (String) request.getSession().getAttribute("currentUserId");

		String theAlertIds = request.getParameter("theAlertIds");
		String theAssessmentIds = request.getParameter("theAssessmentIds");
		String forward = null;
		
		// A present theAlertIds parameter wins even if it is empty; assessment ids are read only
		// when it is absent.
		if( theAlertIds != null ){
			forward = super.checkOutMultiWithAudit(request, theAlertIds.trim(), priorOwnerId);
		} else {
			forward = super.checkOutMultiAssessmentsWithAudit(request, theAssessmentIds.trim(), priorOwnerId);
		}
						
		return mapping.findForward(forward);
	}

}
