/*
 * Readies the assessment filter dialog. It picks the filter the session already holds for the
 * user, active-group or closed-group assessment list, optionally clears it, and copies its values
 * into the dialog form so the previous filter reappears. It then loads lookup lists from services
 * in the servlet context, builds a format descriptor for each assessment column, and makes a list
 * of nine recent dates. Everything reaches the page as request attributes except riskValues, which
 * goes into the session, and the mode parameter decides which forward is returned.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AssessmentFilterContent;
import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.SearchService;
import com.ralnoro.aml.service.util.SearchUtil;
import com.ralnoro.aml.struts.form.AssessmentFilterDialogForm;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares the filter dialog for display
 */
public class AssessmentFilterDialogAction extends Action {

	/**
	 * Prepares the AssessmentFilterDialog
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response )
		throws ApplicationException {
	
		AssessmentFilterContent filterContent = null;

		HashMap servletProps = null;
		
		ArrayList scenarioNames = null;
		ArrayList aCatList = null;
		ArrayList userList = null;
		ArrayList riskValues = null;
		ArrayList addtnlCols = null;

		SearchService searchService = null;
		ApplicationFormattingService appFormattingService = null;
		UsersGroupsService usersGroupsService = null;
		
		ActionForward forward = null;
		
		String mode = null;
		String queryType = null;
		String assessmentStatus = null;
		String clear = null;
		String objectType = null;
		
		int lovIdx = 0;
		StringBuffer colFormatModifier;
		
		String columnType = null;
	
		HttpSession session = request.getSession();
		
		mode = request.getParameter("mode");
		queryType = request.getParameter("queryType");
		assessmentStatus = request.getParameter("assessmentStatus");
		clear = request.getParameter("clear");
		// objectType is fixed here, so the column-building block below always runs. columnType is
		// the value passed to the displayable and searchable checks for every column.
		objectType = "assessment";
		columnType = "LIT";
	
		//grab the appropriate session content object.
		if (queryType.equalsIgnoreCase("user")) {
			// Each list keeps its own filter under its own session key. A queryType other than
			// user or group, or a group status other than ACT or CLS, leaves filterContent null.
			// In that case nothing is reset or copied and a null attribute is set.
			filterContent = (AssessmentFilterContent)session.getAttribute(
				"userAssessmentFilterContent");
		} else if (queryType.equalsIgnoreCase("group")
				&& assessmentStatus.equalsIgnoreCase("ACT")) {
			filterContent = (AssessmentFilterContent)session.getAttribute(
					"groupAssessmentFilterContent");
		} else if (queryType.equalsIgnoreCase("group")
				&& assessmentStatus.equalsIgnoreCase("CLS")) {
				filterContent = (AssessmentFilterContent)session.getAttribute(
						"groupAssessmentClosedFilterContent");
		}

		((AssessmentFilterDialogForm)form).reset();
		// Any non-null clear parameter empties the stored session filter object itself, not a
		// copy, before its values are copied into the form.
		if (clear != null && filterContent != null) {
			filterContent.reset();
		}
		request.setAttribute("assessmentFilterContent", filterContent);

		//if the user has something in their search, set their form fields
		//with the same values...this should make it look like the filter
		//was remembered.
		if (filterContent != null) {
			// The form was reset just above, so without a stored filter the dialog opens with the
			// form's reset values.
			setFormFields((AssessmentFilterDialogForm)form, filterContent);
		}

		//load services from the servlet context
		servletProps = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
		searchService = (SearchService)servletProps.get("SearchService");
		appFormattingService = (ApplicationFormattingService)servletProps.get("ApplicationFormattingService");		
		aCatList = searchService.getAlertCategoriesList(true);
		scenarioNames = searchService.getScenarioNameList(true);
		usersGroupsService = (UsersGroupsService)servletProps.get("UsersGroupsService");
		userList = usersGroupsService.getUserList();
		riskValues = appFormattingService.getTypeValues("RISK CLASSIFICATN");

		// riskValues goes into the session, unlike the other lookup lists, so it outlives this
		// request.
		session.setAttribute("riskValues", riskValues);
		addtnlCols = new ArrayList();

      ArrayList columns = new ArrayList();
      HashMap lovMap = new HashMap();
      HashMap lovIds = new HashMap();
      HashMap hashColList = new HashMap();
		if (objectType != null && !objectType.trim().equals("")) {

			ArrayList colList = searchService.getColumnsList(objectType, true, request);
			// Each column map returned by the service is changed in place: displayable, searchable
			// and colFmtMod entries are added to it before it is also indexed by its UI name.
			for (int i = 0; i < colList.size(); ++i) {
				HashMap colHash = (HashMap)colList.get(i);
				colHash.put("displayable", new Boolean(SearchUtil.isDisplayableColumn( colHash, columnType)));
				colHash.put("searchable", new Boolean(SearchUtil.isSearchableColumn( colHash, columnType)));

				hashColList.put(colHash.get("columnUiName"), colHash);
				String colFormat = ((String)colHash.get("formatCode")).trim().toUpperCase();
				// colFmtMod is the UI name, a space and the upper-cased format code, e.g. "Status
				// LIT". LOV columns get a third part, their LOV id, e.g. "Risk LOV 0".
				colFormatModifier = new StringBuffer((String)colHash.get("columnUiName"));
				colFormatModifier.append(" ");
				colFormatModifier.append(colFormat);
				if ("LOV".equals(colFormat)) {
					String modifierText = ((String)colHash.get("formatModifierText")).trim();
					// Each distinct modifier text takes the next number from lovIdx the first time
					// it is seen and keeps that number afterwards. For LOV columns with modifiers
					// X, Y, X in that order, the ids are 0, 1, 0, and lovMap holds one entry per
					// distinct text.
					if (lovIds.get(modifierText) == null) {
						lovIds.put(modifierText, Integer.toString(lovIdx++));
					}
					lovMap.put(modifierText, appFormattingService.getLovMap().get(modifierText));
					colFormatModifier.append(" ");
					colFormatModifier.append((String)lovIds.get(modifierText));
				}
				colHash.put("colFmtMod", colFormatModifier.toString());
				columns.add( colHash);
			}
		}
		ArrayList dates = new ArrayList();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		Calendar calendar = Calendar.getInstance();
		// Each pass moves the calendar back one day before formatting, so the list runs from
		// yesterday (i = 1) to nine days ago (i = 9). Each entry's value is yyyyMMdd and its label
		// uses the default locale's medium date format.
		for(int i = 1; i < 10; i++){
			calendar.add(Calendar.DAY_OF_YEAR,-1);
			ParameterContent param =  new ParameterContent();
			param.setValue(df.format(calendar.getTime()));
			param.setName(dateFormat.format(calendar.getTime()));
			dates.add(param);

		}

		request.setAttribute("scenarioNames", scenarioNames);
		request.setAttribute("aCatList", aCatList);
		request.setAttribute("userList", userList);
		request.setAttribute("dates", dates);
		request.setAttribute("lovMap", lovMap);
		request.setAttribute("lovIds", lovIds);


		// display opens the dialog, and filter or clear both go to apply. Any other mode leaves
		// forward null.
		if (mode.equalsIgnoreCase("display")) {

			forward = mapping.findForward("display");
		} else if (mode.equalsIgnoreCase("filter") ||
				mode.equalsIgnoreCase("clear")) {

			forward = mapping.findForward("apply");
		}

		return forward;
	}
	
	/**
	 * Sets the values of the data entry fields of the AssessmentFilterDialogForm.
	 * 
	 * @param filterForm - The current form bean.
	 * @param filterContent - The filter content that will populate the form.
	 */
	private void setFormFields(AssessmentFilterDialogForm filterForm, AssessmentFilterContent filterContent) {
		
		// Dates are copied through the content's string getters, so the form receives the date
		// text the content produces.
		filterForm.setAssessmentId(filterContent.getAssessmentId());
		filterForm.setPartyNumber(filterContent.getPartyNumber());
		filterForm.setName(filterContent.getName());
		filterForm.setStartDate(filterContent.getStartDateString());
		filterForm.setEndDate(filterContent.getEndDateString());
		filterForm.setProposedRC(filterContent.getProposedRC());
		filterForm.setCurrentRC(filterContent.getCurrentRC());
		filterForm.setTriggeredRCs(filterContent.getTriggeredRCs());
		filterForm.setAvailability(filterContent.getAvailability());
		
		return;
	}
}
