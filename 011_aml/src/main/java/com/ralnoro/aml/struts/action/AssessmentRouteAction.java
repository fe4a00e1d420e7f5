/*
 * Maintains the assessment route rules table, where each rule ties a priority, a risk list, a
 * column and a user or group. In save mode it reads parallel arrays from the form plus
 * comma-separated delete flags and existing rule ids from request parameters. It orders the filled
 * rows by priority, renumbers them, and inserts, updates or deletes each one through RiskService.
 * In every mode it then reloads the rules, pads the list with blank rows, and stores the rules,
 * lookup lists and the blank row count for the next request in the session.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AssessmentRuleContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.RiskService;
import com.ralnoro.aml.struts.form.AssessmentRouteForm;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves changes to the assessment route rules and prepares
 * the route rule table for display.
 */
public class AssessmentRouteAction extends Action {


	/** 
	 * The entry point to the action class.
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws ApplicationException {
			
		AssessmentRouteForm assessmentRouteForm = null;
		HttpSession session = null;
		HashMap servletProperties = null;
		RiskService service = null;
		UsersGroupsService usersGroupsService = null;
		ArrayList routeRules = null;
		ArrayList userList = null;
		ArrayList groupList = null;
		Properties props = null;
		String riskAssessments = null;
		String mode = null;
		String numrows = null;
		String prevnumrows = null;
		String deleterules = null;
		String existingrules = null;
		String numexistingrules = null;
		int numrowsVal = 0;
		int prevnumrowsVal = 0;
		int numexistingrulesVal = 0;
		int rows = 0;
		
		assessmentRouteForm = (AssessmentRouteForm)form;
		session = request.getSession();
		getResources(request);
		
		//load services and configuration from the servlet context
		servletProperties = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
		service = (RiskService)servletProperties.get("RiskService");
		usersGroupsService = (UsersGroupsService)servletProperties.get("UsersGroupsService");
		props = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
		riskAssessments = props.getProperty("sasaml.riskassessments");
		
		// Get userlist and grouplist
		userList = usersGroupsService.getUserList();
		groupList = usersGroupsService.getGroupList();
		
		mode = request.getParameter("mode");
		if (mode == null) mode = "";
		
		numrows = request.getParameter("numrows");
		deleterules = request.getParameter("deleterules");
		existingrules = request.getParameter("existingrules");
		// numrows is only read when rows are being added. In other modes, only the blank rows
		// carried over in prevnumrows count.
		if (mode.equalsIgnoreCase("addRows")) {
			numrowsVal = Integer.parseInt(numrows);
		} 
		prevnumrows = assessmentRouteForm.getPrevnumrows();
		if (prevnumrows != null && !prevnumrows.equalsIgnoreCase("")) {
			prevnumrowsVal = Integer.parseInt(prevnumrows);
		} 
		// rows is the number of extra blank rows wanted after the stored rules, e.g. 3 carried
		// over plus 2 requested gives 5.
		rows = numrowsVal + prevnumrowsVal;
		numexistingrules = assessmentRouteForm.getNumexistingrules();
		if (numexistingrules != null && !numexistingrules.equalsIgnoreCase("")) {
			numexistingrulesVal = Integer.parseInt(numexistingrules);
		} 
		int count = 0;
		AssessmentRuleContent currentRule = null;

		if (mode.equalsIgnoreCase("save")) {

			// If we are currently in save mode, save the current route rule changes
			List rules = null;
			String[] priority = assessmentRouteForm.getPriority();
			String[] listid = assessmentRouteForm.getListid();
			String[] columnid = assessmentRouteForm.getColumnid();
			String[] userid = assessmentRouteForm.getUserid();
			// These split lists are indexed with the same row index as the form arrays.
			String[] delete = deleterules.split(",");
			String[] existing = existingrules.split(",");
		
			// Now we just have the user id. Find out if the user is in the users or groups table.
			int listsize = priority.length;
			rules = new ArrayList(listsize);
			for (int i=0; i<listsize; i++) {
				currentRule = new AssessmentRuleContent();
				
				// Check for any empty fields
				if (priority[i].equalsIgnoreCase("") || listid[i].equalsIgnoreCase("") || 
					columnid[i].equalsIgnoreCase("") || userid[i].equalsIgnoreCase("")) continue;
					
				// Rows with any empty field were skipped just above, so rules can hold fewer
				// entries than the form has rows.
				currentRule.setPriority(Integer.parseInt(priority[i]));
				currentRule.setList_id(Integer.parseInt(listid[i]));
				currentRule.setColumn_name(columnid[i]);

				// Determine if the user is in the users or groups table
				if (inUserList(userid[i], userList))
					currentRule.setRoute_type_code(1);
				else
					currentRule.setRoute_type_code(0);
				
				// The route type is 1 when the id matches a user in userList and 0 otherwise. The
				// same numeric id becomes the route id either way.
				currentRule.setRoute_id(Integer.parseInt(userid[i]));
				currentRule.setDelete(Integer.parseInt(delete[i]));

				// Forces this rule to the bottom of the table
				if (currentRule.getDelete() == 1) currentRule.setPriority(1000);
			
				rules.add(currentRule);
			}

			// All rules are put into an ArrayList which will be sorted 
			// by priority, and then used to insert/update into the db
			Collections.sort((ArrayList)rules, new PriorityComparator());
			// After sorting, each kept rule's priority becomes its position plus one, so gaps and
			// ties in the typed priorities collapse to 1, 2, 3 and so on.
			listsize = rules.size();
			// The loop runs over every form row, not just the kept rules. Positions past the kept
			// list have a null currentRule.
			for (int i=0; i<priority.length; i++) {
				currentRule = null;
				if (i < listsize) {
					currentRule = (AssessmentRuleContent)rules.get(i);
			
					// Assign this rule's priority (array index + 1)
					currentRule.setPriority(i + 1);
				}

				// If the current route rule is not already in the database, then insert.
				if (i > numexistingrulesVal - 1) {
					// Make sure the row is not being inserted and then deleted
					if (currentRule != null && currentRule.getDelete() != 1) 
						service.addRouteRule(currentRule);
					else if (delete[i].equalsIgnoreCase("1") && prevnumrowsVal > 0) {
						// A row that was never stored and is now flagged deleted is not written;
						// it only lowers the carried-over blank row count.
						prevnumrowsVal--;
						rows--;
					}
				} else {

					if (currentRule != null) {
					
						// The first numexistingrulesVal positions count as stored rules. With 3
						// stored rules and 5 rows, positions 0 to 2 are updated or deleted using
						// the id from existing[i], and positions 3 and 4 are inserted.
						currentRule.setRule_id(Long.parseLong(existing[i]));
			
						// Determine whether we delete this row or update it
						if (currentRule.getDelete() == 1) {
							service.deleteRouteRule(currentRule);
							// Deleting a stored rule also lowers prevnumrowsVal and rows by one,
							// but only while blank rows are carried over.
							if (prevnumrowsVal > 0) {
								prevnumrowsVal--;
								rows--;
							}
						} else {
							service.saveRouteRule(currentRule);
						}
					}
				}
			}
		}

		// Either in display or add mode, populate the data in the tables
		routeRules = service.getRouteRules();
		session.setAttribute("routeRules", routeRules);
		// This stored rule count is what the next save reads back through the form's
		// numexistingrules to tell stored rows from new ones.
		session.setAttribute("numexistingrules", String.valueOf(routeRules.size()));

		// If there are more route rules than route rule fields, move auto-added fields
		// down so that these haven't been inserted yet
		count = routeRules.size();
		// When more than ten rules are stored and the stored count grew since the form was built,
		// the newly stored rules are taken off the blank row count. For example, going from 11 to
		// 12 stored rules lowers rows by 1.
		if (count > 10 && count > numexistingrulesVal && numexistingrulesVal > 0) {
			rows -= (count - numexistingrulesVal);
		}

		// Empty rows are appended after the existing rules
		count = routeRules.size();
		// The table always shows at least ten rows. With 4 stored rules and rows 0, lastRow is 4 +
		// 0 + 6 = 10, so the blank rows get priorities 5 through 10.
		int lastRow = count + rows;

		// Count initially loads to 10 rows or the number of existing rules
		if (count < 10) lastRow += 10 - count; 
		
		for (int i=count; i < lastRow; i++) {
			// Blank rows carry list id 0, route id -1 and an empty column name, with priorities
			// continuing after the stored rules.
			currentRule = new AssessmentRuleContent();
			currentRule.setPriority(i + 1);
			currentRule.setList_id(0);
			currentRule.setRoute_id(-1);
			currentRule.setColumn_name("");

			routeRules.add(currentRule);
		}

		session.setAttribute("risklists", service.getRiskLists());
		session.setAttribute("riskAssessmentCols",service.getRiskAssessmentColumns());
		session.setAttribute("userlist", userList);
		session.setAttribute("grouplist", groupList);

		if (mode.equalsIgnoreCase("addRows")) {
			int totalRows = prevnumrowsVal + rows;
		}
		// rows can go below zero after the deletions and reductions above, so it is clamped to
		// zero before being stored as prevrows.
		if (rows < 0) rows = 0;

		session.setAttribute("prevrows", Integer.toString(rows));
		session.setAttribute("raactive", riskAssessments);

		assessmentRouteForm.setPrevnumrows("");
		currentRule = null;
		
		return mapping.findForward("success");
	}
	
	// True is returned if a user is present within a user list. 
	private boolean inUserList(String userid, ArrayList list) {

		// A linear scan comparing the parsed id with each UserContent's user id. userid must be
		// numeric, and an empty list gives false.
		int count = list.size();
		UserContent currentUser = null;
		long uid = Long.parseLong(userid);

		for (int i=0; i < count; i++) {
		
			currentUser = (UserContent)list.get(i);
			
			if (currentUser.getUserId() == uid) return true;
		}

		return false;
	}

	// Comparator for sorting rules by their priority
	public class PriorityComparator implements Comparator
	{
	    public int compare(Object object1, Object object2)
	    {
			// Orders rules by ascending priority, with equal priorities comparing as 0. Because
			// Collections.sort is stable, tied rules keep their form order.
			AssessmentRuleContent rule1 = (AssessmentRuleContent)object1;
			AssessmentRuleContent rule2 = (AssessmentRuleContent)object2;
	
			if (rule1.getPriority() < rule2.getPriority()) return -1;
			else if (rule1.getPriority() > rule2.getPriority()) return 1;
			else return 0;
	    }
	}
}
