/*
 * Shows one branch. A branchKey parameter loads that branch's content by its numeric key;
 * otherwise a branchNum parameter loads the current content for that branch number. Either way it
 * builds a detail-level SearchForm for the branchDetail table and runs it through the inherited
 * getSearchResults. The branch content and the query results go into request attributes before
 * forwarding to branch.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.BranchService;
import com.ralnoro.aml.struts.form.SearchForm;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares and displays a single branch.
 */
public class BranchDetailAction extends AbstractSearchResultAction {
	
	/**
	 * Loads the branch identified by its key, or the current branch for
	 * a branch number, together with its detail search results.
	 * 
	 * @return the appropriate next action.
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws ApplicationException {
		
		String branchKey = null; //identifies a particular branch
		String branchNum = null; //current branch number
		BranchService service = null;
		HashMap servletProperties = null;
		ActionForward forward = null;
		SearchForm entityForm = null;
		
		// success is only the fallback, returned when neither parameter has non-blank text.
		forward = mapping.findForward("success");
		servletProperties = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
		branchKey = request.getParameter("branchKey");
		branchNum = request.getParameter("branchNum");
		entityForm = new SearchForm();
		service = null;
			
		//Get content for this branch
		if (branchKey != null && branchKey.trim().length() > 0) {

			// branchKey takes precedence when both parameters are present, and it must parse as a
			// long.
			long branchKeyVal = Long.parseLong(branchKey);
			service = (BranchService)servletProperties.get("BranchService");
			request.setAttribute("branchC", service.getBranchContent(branchKeyVal));

			//set up to execute search for branch details
			entityForm.setLevel("DTL"); //detail level
			entityForm.setTable("branchDetail");
			entityForm.setFilters("branchKey");
			entityForm.setValue0(branchKey);
			request.setAttribute("queryResults", super.getSearchResults(mapping,
					entityForm, request, response));
			forward = mapping.findForward("branch");

		} else if (branchNum != null && branchNum.trim().length() > 0) { //get current content
			
			service = (BranchService)servletProperties.get("BranchService");
			request.setAttribute("branchC", service.getCurrentBranchContent(branchNum));

			entityForm.setLevel("DTL"); //detail level
			entityForm.setTable("branchDetail");
			// Two space-separated filters are set here, with branchNum in value0 and Y in value1,
			// in the same order as the filter names.
			entityForm.setFilters("branchNumber changeCurrentInd");
			entityForm.setValue0(branchNum);
			entityForm.setValue1("Y");
			request.setAttribute("queryResults", super.getSearchResults(mapping,
					entityForm, request, response));
			forward = mapping.findForward("branch");
		}

		return forward;

	}

}
