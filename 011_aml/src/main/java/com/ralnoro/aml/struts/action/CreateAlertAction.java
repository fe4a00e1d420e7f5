/*
 * Builds a manual alert from the creation form and passes it to AlertService, reporting the
 * outcome through request attributes and Struts errors. Each request first loads the manual reason
 * values into the session and the form so the page can render them, and a cancelled submit only
 * resets the form. The entered date is parsed before the service is called. A parse failure skips
 * creation and is reported the same way a rejected key from the service would be.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.ManualAlertContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.struts.form.CreateAlertForm;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//=========================================================
// Class Name    :  CreateAlertAction
// 
// Package Name  :  com.ralnoro.aml.struts.action
// 
// Description   :  The CreateAlertAction is called from the Manual 
// Alert creation JSP.
// =========================================================

public class CreateAlertAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {

		// The forward never changes; success or failure reaches the page only through the success
		// request attribute or the saved errors.
		String forward = "success";
		ActionErrors errors = new ActionErrors();
		// Extract attributes and parameters we will need
		CreateAlertForm cAlert = (CreateAlertForm) form;
		HttpSession session = request.getSession();

		HashMap props = (HashMap) super.getServlet().getServletContext()
				.getAttribute("sasaml.properties");
		ApplicationFormattingService afMgr = (ApplicationFormattingService) props
				.get("ApplicationFormattingService");

		// Get the alert reason values from db and put them into session for the
		// jsp to use.
		ArrayList alertReasons = afMgr.getTypeValues("MANUAL REASON");
		session.setAttribute("alertReasons", alertReasons);
		// The form can be null when no form bean is mapped; the reasons still reach the session.
		if (cAlert != null)
			cAlert.setAlertReasons(alertReasons);

		// check to see if user cancelled
		if (isCancelled(request)) {
			// reset the form
			cAlert.reset(mapping, request);
		} else if (cAlert != null) {

			ManualAlertContent ma = new ManualAlertContent();
			String errorMessageResourceKey = null;
			// get the user and date info
			Date dt = new Date();
			// java.sql.Date prints as yyyy-mm-dd, so the create date and the fallback run date
			// both use that text form.
			String defaultDate = new java.sql.Date(dt.getTime()).toString();
			String userName = (String) session.getAttribute("sasamlUser");

			// Both risk fields must hold integer text; otherwise parseInt throws
			// NumberFormatException, which this method does not catch.
			ma.setMoneyLaunderingRiskScore(Integer.parseInt(cAlert
					.getAlertMoneyLaunderingRisk()));
			ma.setTerrorFinancingRiskScore(Integer.parseInt(cAlert
					.getAlertTerrorFinancingRisk()));
			ma.setDescription(cAlert.getAlertReason());
			ma.setComment(cAlert.getAlertDescription());
			ma.setEntityLevelCode(cAlert.getAlertType());
			ma.setEntityNumber(cAlert.getEntityNaturalKey());
			ma.setCreateUser(userName);
			ma.setUserId((String) session.getAttribute("currentUserId"));
			ma.setGroupId("-1");
			ma.setCreateDate(defaultDate);

			// Attempt to set user entered date value into content bean.
			DateFormat dateFormat = DateFormat.getDateInstance(
					DateFormat.SHORT, request.getLocale());
			// The SHORT date style follows the request locale, so the accepted alert date text
			// varies with the browser's language.
			java.sql.Date usrDate = null;
			try {
				Date newDate = dateFormat.parse(cAlert.getAlertDate());
				ma.setActualRunDate(newDate);
				usrDate = new java.sql.Date(newDate.getTime());
			} catch (ParseException pe) {
				errorMessageResourceKey = "create.alert.error.invalid.date.txt";
			}

			// If parsing failed, usrDate is still null and the run date falls back to today's
			// date.
			String useDate = defaultDate;
			if (usrDate != null)
				useDate = usrDate.toString();

			ma.setRunDate(useDate);

			// Now pass this Alert Content Bean to the alert
			// service to create the ALERT>
			AlertService as = (AlertService) props.get("AlertService");
			// createAlert runs only when the date parsed, and it returns either null or a message
			// resource key.
			if (errorMessageResourceKey == null) {
				errorMessageResourceKey = as.createAlert(ma,
						request.getLocale());
			}
			// Only the three listed keys count as errors. Null or any other key counts as success:
			// it is passed to the page under success and the form is cleared.
			if (errorMessageResourceKey == null
					|| (!errorMessageResourceKey
							.equalsIgnoreCase("create.alert.error.field.invalid.key.txt")
					&& !errorMessageResourceKey
							.equalsIgnoreCase("create.alert.error.invalid.alertId.txt") && !errorMessageResourceKey
					.equalsIgnoreCase("create.alert.error.invalid.date.txt"))) {
				request.setAttribute("success", errorMessageResourceKey);
				cAlert.reset(mapping, request);
			} else {
				errors.add("userMessage", new ActionError(
						errorMessageResourceKey));
				errors.add("entityAsterisk", new ActionError(
						"create.alert.error.asterisk.txt"));
			}
			// Struts removes the errors attribute when the collection is empty, so a successful
			// submit leaves no stale errors.
			saveErrors(request, errors);
		}

		return mapping.findForward(forward);
	}

}
