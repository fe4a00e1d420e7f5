/*
 * Handles List Manager requests. An optional "mode" parameter selects one add, save or delete on a
 * category, list or list entry through RiskService, using the ListManagerForm values. Entry values
 * can be checked as party or account numbers, and rejected values are collected instead of stored.
 * Whatever the mode, the action then reloads every category, its lists and each list's values into
 * session attributes keyed by category or list key. It also stores the reference lists, dimension
 * columns and the selected keys for the view. It forwards to "failure" with a comma-joined string
 * of rejected values if there are any, otherwise to "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.ClassifierCategoryContent;
import com.ralnoro.aml.content.ListContent;
import com.ralnoro.aml.content.ListItemContent;
import com.ralnoro.aml.service.RiskService;
import com.ralnoro.aml.struts.form.ListManagerForm;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.util.ArrayList;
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
 * Sets up the information for the List Manager screen.
 */
public class ListManagerAction extends Action {


	public ActionForward execute(ActionMapping mapping, ActionForm form,
									HttpServletRequest request, HttpServletResponse response)
											throws ApplicationException {

		ClassifierCategoryContent category = null;
		ListContent list = null;
		ListItemContent entry = null;

		ListManagerForm listManagerForm = (ListManagerForm)form;

		HttpSession session = request.getSession();
		getResources(request);

		String forwardAction = "failure";

		String sasamlUser = (String)session.getAttribute("sasamlUser");
		HashMap sasamlProps = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
		RiskService riskService = (RiskService)sasamlProps.get("RiskService");
        UsersGroupsService usersGroupsService = (UsersGroupsService)sasamlProps.get("UsersGroupsService");

		Properties props = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
		String raactive = props.getProperty("sasaml.riskassessments");

		String mode = request.getParameter("mode");
		// An absent mode becomes empty, matches no branch, and the request only reloads the
		// session data.
		if (mode == null) {
			mode = "";
		}
		
		String validationState = request.getParameter("listentryvalidation");
		if (validationState == null) {
			validationState = "";
		}
		 
		String categoryKey = null;
		String listKey = null;
		String listEntryKey = null;

		List invalidEntries = new ArrayList();



		String listEntries[] = listManagerForm.getListvalue();
		String listEntriesDesc[] = listManagerForm.getListvaluedesc();
		String listValidationType = listManagerForm.getListvalidation();
		if (listValidationType == null) {
			listValidationType = "";
		}	 


		if (mode != null) {
			// If adding, deleting or editing a category then set up the category values
			// from the form
			if (mode.equalsIgnoreCase("saveCategory") || mode.equalsIgnoreCase("addCategory") || mode.equalsIgnoreCase("deleteCategory")) {
				category = new ClassifierCategoryContent();
				category.setName(listManagerForm.getCategoryname());
				category.setDescription(listManagerForm.getCategorydescription());
			} else if (mode.equalsIgnoreCase("saveList") || mode.equalsIgnoreCase("addList") ||  mode.equalsIgnoreCase("deleteList")) {
				list = new ListContent();
				list.setName(listManagerForm.getListname());
				list.setDescription(listManagerForm.getListdescription());
				// The category key is optional; null or empty leaves it unset on the list.
				if (listManagerForm.getCategorykey() != null && !listManagerForm.getCategorykey().equalsIgnoreCase("")) {
					list.setCategory_key(Long.parseLong(listManagerForm.getCategorykey()));
				}

				list.setValidation_type_code(listManagerForm.getListvalidation());


				categoryKey = listManagerForm.getCategorykey();

			} else if (mode.equalsIgnoreCase("saveListEntry") || mode.equalsIgnoreCase("addListEntry")
					|| mode.equalsIgnoreCase("deleteListEntry") || mode.equalsIgnoreCase("cancel")) {
				// Keep the current selection for list entry operations
				categoryKey = listManagerForm.getCategorykey();
				listKey = listManagerForm.getListkey();
				listEntryKey = listManagerForm.getListentrykey();
			}

			if (mode.equalsIgnoreCase("saveCategory")) {
				// Set the category key and save the category
				category.setKey(Long.parseLong(listManagerForm.getCategorykey()));

				riskService.saveListManagerCategory(category);
				categoryKey = listManagerForm.getCategorykey();
			} else if (mode.equalsIgnoreCase("addCategory")) {
				category.setUserId(sasamlUser);

				// The key returned for a new category becomes the selected category.
				categoryKey = riskService.addListManagerCategory(category);

			} else if (mode.equalsIgnoreCase("deleteCategory")) {
				category.setUserId(sasamlUser);
				category.setKey(Long.parseLong(listManagerForm.getCategorykey()));
				riskService.deleteListManagerCategory(category);

			} else if ( mode.equalsIgnoreCase("saveList")) {
				list.setKey(Long.parseLong(listManagerForm.getListkey()));
				riskService.saveList(list);
				listKey = listManagerForm.getListkey();
			} else if (mode.equalsIgnoreCase("addList")) {
				list.setUserId(sasamlUser);
				listKey = riskService.addList(list);
			} else if (mode.equalsIgnoreCase("deleteList")) {
				list.setUserId(sasamlUser);
				list.setKey(Long.parseLong(listManagerForm.getListkey()));
				// Entries are deleted before the list itself.
				riskService.deleteEntriesForList(list);
				riskService.deleteList(list);
			} // Has the edit "Save" button been pressed?
			else if (mode.equalsIgnoreCase("saveListEntry")) {
				// Saving an entry is done as a delete of the old key followed by an add of the new
				// value; only the first submitted value and description are used.
				ListItemContent deleteEntry = new ListItemContent();
				deleteEntry.setUserId(sasamlUser);
				deleteEntry.setKey(Long.parseLong(listManagerForm.getListentrykey()));

				entry = new ListItemContent();
				entry.setUserId(sasamlUser);
				entry.setKey(Long.parseLong(listManagerForm.getListentrykey()));
				entry.setValue(listEntries[0]);
				entry.setValuedesc(listEntriesDesc[0]);
				entry.setList_key(Long.parseLong(listManagerForm.getListkey()));

				boolean valid = true;
				// "P" checks a party number and "A" an account number; any other state skips
				// validation.
				if (validationState.equalsIgnoreCase("P")) {
					valid = riskService.validatePartyNumber(entry.getValue());					
				} else if (validationState.equalsIgnoreCase("A")) {
					valid = riskService.validateAccountNumber(entry.getValue());
				}

				// If the value is rejected, nothing is deleted and the old entry stays.
				if (valid) {
					riskService.deleteListEntry(deleteEntry);
					listEntryKey = riskService.addListEntry(entry);

				} else {
					invalidEntries.add(entry.getValue());
				}

				
			} // Has the "Add" button been pressed to add a new entry?
			else if ( mode.equalsIgnoreCase("addListEntry")) {
				ListItemContent entry2 = null;

				// Each non-blank value is paired with the description at the same index, and
				// listEntryKey ends as the key of the last entry added. Example: values ["a", "",
				// "b"] with "b" rejected adds "a" and records "b" as invalid.
				int size = listEntries.length;

				for (int is = 0; is <= size - 1; is++) {
					if (listEntries[is].equalsIgnoreCase("")) continue;

					boolean valid = true;
					if (validationState.equalsIgnoreCase("P")) {
						valid = riskService.validatePartyNumber(listEntries[is]);
					} else if (validationState.equalsIgnoreCase("A")) {
						valid = riskService.validateAccountNumber(listEntries[is]);
					}

					if (valid) {
						entry2 = new ListItemContent();
						entry2.setList_key(Long.parseLong(listManagerForm.getListkey()));
						entry2.setUserId(sasamlUser);
						entry2.setValue(listEntries[is]);
						entry2.setValuedesc(listEntriesDesc[is]);

						listEntryKey = riskService.addListEntry(entry2);
					} else {
						invalidEntries.add(listEntries[is]);
					}
				}
			} // Has the delete button been pressed?
			else if (mode.equalsIgnoreCase("deleteListEntry")) {
				ListItemContent entry3 = new ListItemContent();
				entry3.setUserId(sasamlUser);
				entry3.setKey(Long.parseLong(listManagerForm.getListentrykey()));

				// Deletion needs only the entry key and user id.
				riskService.deleteListEntry(entry3);
			}



		}


		// Get the lists and their values for every category
		ArrayList classifierCategories = null;
		ClassifierCategoryContent classifierCategory = null;
		ArrayList classifierValues = null;
		ArrayList classifierLists = null;
		ListContent classifierList = null;

		// The lists of all categories, and the values of all of those lists,
		// are stored in the session up front

		classifierCategories = riskService.getListManagerCategories();

		// The lists of every category are loaded; the first category's lists also become
		// "initiallists".
		for (int idx = 0, sz = classifierCategories.size(); idx < sz; idx++) {
			classifierCategory = (ClassifierCategoryContent)classifierCategories.get(idx);
			classifierLists = riskService.getRiskLists(classifierCategory); //get all the lists for the category
			
			if (idx == 0) {
				// the lists of the first category are shown initially
				session.setAttribute("initiallists", classifierLists);
			}

			
			// store the lists of each category in the session under the category key
			session.setAttribute("lists_" + Long.toString(classifierCategory.getKey()) , classifierLists);
			

			//similarly, in the set of lists we have for the category, get all the values for each list
			for (int cv = 0, vsz = classifierLists.size(); cv < vsz; cv++) {
				classifierList = (ListContent)classifierLists.get(cv);
				// Each list's values are stored under "values_" plus the list key, and the first
				// list of the first category also becomes "initialvalues". If that category has no
				// lists, "initialvalues" is not set in this request.
				classifierValues = riskService.getListValues(classifierList);

				if (idx == 0 && cv == 0) {
					//for the initial list in the initial category, set the first values
					session.setAttribute("initialvalues", classifierValues);
				}

				//set the values for this list for later lookup by list key
				session.setAttribute("values_" + classifierList.getKey(), classifierValues);
			}
		}

		

        // Get the reference lists
        ArrayList refLists = riskService.getRCListReferences();
		// Reference lists and the party and account dimension columns are reloaded on every
		// request as well.
		session.setAttribute("rcRefList", refLists);
		
        ArrayList rtRefLists = riskService.getRouteListReferences();
        session.setAttribute("routeRefList", rtRefLists);

		// Risk Assessment dimension columns
		session.setAttribute("partyDimCols", riskService.getPartyDimColumns());
		session.setAttribute("acctDimCols", riskService.getAccountDimColumns());


		session.setAttribute("categories", classifierCategories);

		// Each selected key is stored only when this request produced one; otherwise the attribute
		// already in the session is left unchanged.
		if (categoryKey != null) {
			session.setAttribute("selectedcatid", categoryKey);
		}

		if (listKey != null) {
			session.setAttribute("selectedlistid", listKey);
		}

		if (listEntryKey != null) {
			session.setAttribute("selectedentryid", listEntryKey);
		}

		session.setAttribute("raactive", raactive);

		ActionForward fwd;

		// forwardAction is still "failure" at this point, so any rejected value sends the user to
		// the failure view.
		if (invalidEntries.size() > 0) {
			session.setAttribute("failures", getInvalidEntryList(invalidEntries));
			fwd = mapping.findForward(forwardAction);
		} else {
				fwd = mapping.findForward("success");
		}


		return (fwd);
	}

	// Returns a String containing the comma delimited list of invalid entries.
	private Object getInvalidEntryList(List invalidEntries) {
		// Joins the values with ", ", e.g. ["x", "y"] becomes "x, y"; an empty list gives an empty
		// string.
		StringBuffer buf = new StringBuffer();

		for (int z = 0; z < invalidEntries.size(); z++) {
			if (z > 0) {
				buf.append(", ");
			}

			buf.append(invalidEntries.get(z));
		}
		return buf.toString();
	}
}
