package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.FilterContent;
import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.SearchService;
import com.ralnoro.aml.service.util.SearchUtil;
import com.ralnoro.aml.struts.form.FilterDialogForm;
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
 * This class is called from the Struts framework. It gets invoked every time
 * the user clicks on the "filter" button in the lists page. In other words,
 * this is the controller in the MVC design pattern.
 */
public class FilterDialogAction extends Action {

	
    /**
     * <p> This method gets invoked every time the user clicks on Filter button</p>
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param actionForm
     *            The ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP Response we are processing
     * 
     * @exception ApplicationException
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response)
            throws ApplicationException {
        // fc stays null unless queryType is "user", or "group" with status ACT, SUP or CLS. In
        // that case the view gets a null filterContent and the form is left empty after reset.
        FilterContent fc       = null;

        // Get the session
        HttpSession   session = request.getSession();

        // Get the HashMap containing sasaml properties
        HashMap       sasamlProps =
                (HashMap) super.getServlet().getServletContext().getAttribute(
                        "sasaml.properties");

        // Currently applied filters should be displayed in the dialog box. Therefore get
        // a saved copy of the filters - if any - from session.
        //
        // mode = display | filter | clear
        //        "display" - display currently applied filters
        //        "filter" / "clear" - forward to "apply"
        //
        String        mode           = request.getParameter("mode");
        // queryType must be present, because equalsIgnoreCase is called on it directly. itemStatus
        // is only read when queryType is "group", so a user list may omit it.
        String        queryType      = request.getParameter("queryType");
        String        itemStatus     = request.getParameter("itemStatus");
        String        clearFlag      = request.getParameter("clear");
        if (queryType.equalsIgnoreCase("user")) {
             fc = (FilterContent) session.getAttribute("userFilterContent");
        } else if (queryType.equalsIgnoreCase("group") &&
                                    itemStatus.equalsIgnoreCase("ACT")) {
             fc = (FilterContent) session.getAttribute("groupFilterContent");
        } else if (queryType.equalsIgnoreCase("group") &&
                                    itemStatus.equalsIgnoreCase("SUP")) {
             fc = (FilterContent) session.getAttribute("groupSuppressedFilterContent");
        } else if (queryType.equalsIgnoreCase("group") &&
                                    itemStatus.equalsIgnoreCase("CLS")) {
             fc = (FilterContent) session.getAttribute("groupClosedFilterContent");
        }

        FilterDialogForm fdf = (FilterDialogForm) actionForm;
        // The form is reset before repopulating, so values from an earlier dialog do not remain
        // when no filter is saved.
        fdf.reset();

        // If there were currently applied filters and user choose to clear them
        if (clearFlag != null) {
            // fc is the object stored in the session, so clearing it in place also clears the
            // applied filter for that list.
            if (fc != null) {
                fc.reset();
            }
        } // End clear, if

        // Update the request with the fc object
        request.setAttribute("filterContent", fc);

        // Re-populate filter form
        if (fc != null) {
            setFormFields(fdf, fc);
        }

        SearchService searchService =
                (SearchService) sasamlProps.get("SearchService");
        ApplicationFormattingService appFormattingService =
                (ApplicationFormattingService) sasamlProps.get(
                        "ApplicationFormattingService");

        // Get the UsersGroupsService to get the user list
        UsersGroupsService ugs =
                (UsersGroupsService) sasamlProps.get("UsersGroupsService");

        // Get the list of alert/transaction types
        ArrayList           alertCategList =
                searchService.getAlertCategoriesList(true);

        // Get a list of scenario names
        ArrayList           scenarioNameList =
                searchService.getScenarioNameList(true);     

        // Get the UserList to populate the users dropdown list.
        ArrayList           userList = ugs.getUserList();
        request.setAttribute("aCatList", alertCategList);
        request.setAttribute("scenarioNames", scenarioNameList);
        request.setAttribute("userList", userList);
        ArrayList           columnsList = new ArrayList();
        ArrayList           gridColumns = new ArrayList();
        HashMap             lovMap = new HashMap();  // The key is the Lov Name, value Lov list
        HashMap             lovIds = new HashMap();  // the key is lov name, value is number for js
        HashMap             columnMap    = new HashMap();
        String              itemType    =    "alert";
        int                 lovId       = 0;
        String userScopeCode = "LIT";
        // itemType is fixed to "alert", so this branch always runs.
        if (itemType != null && !itemType.trim().equals("")) {
            columnsList = searchService.getColumnsList(itemType, true, request);
            // The column maps returned by the service are modified in place with displayable,
            // searchable and colFmtMod entries.
            for (int i = 0; i < columnsList.size(); i++) {
                 HashMap column = (HashMap) columnsList.get(i);
                 column.put("displayable" ,new Boolean(SearchUtil.isDisplayableColumn(
                      column, userScopeCode)));
                 column.put("searchable" ,new Boolean(SearchUtil.isSearchableColumn(
                                 column, userScopeCode)));
                 columnMap.put(column.get("columnUiName"), column);
                 String colFmt = (String) column.get("formatCode");
                 // formatCode must be non-null. It is trimmed and upper-cased so that the LOV
                 // comparison below ignores case and padding.
                 colFmt = colFmt.trim().toUpperCase();
                 // colFmtMod is "<columnUiName> <FORMAT>", and LOV columns also get " <lovId>".
                 // For example, the first LOV column named Status gives "Status LOV 0".
                 StringBuffer buf = new StringBuffer((String) column.get("columnUiName"));
                 buf.append(" ");
                 buf.append(colFmt);
                 if ("LOV".equals(colFmt)) {
                              // Add to hash, name -> number
                              String lovName = (String) column.get("formatModifierText");
                              lovName = lovName.trim();
                              // Each distinct LOV name gets an id once, counting from 0. Columns
                              // that share an LOV therefore share an id.
                              if (lovIds.get(lovName) == null) {
                                  lovIds.put(lovName, (new Integer(lovId++)).toString());
                              }
                              //  get the list from the service and add to hash, name -> list
                              lovMap.put(lovName, appFormattingService.getLovMap().get(lovName));

                              // Append id onto the code
                              buf.append(" ");
                              buf.append((String) lovIds.get(lovName));
                 }
                 column.put("colFmtMod", buf.toString());
                 gridColumns.add(column);
                 
            }
         }
      
        // Set attributes for this request
          // Get transaction date dropdown list values
            ArrayList dates = new ArrayList();
            // Nine entries are built, from yesterday back to nine days ago. The calendar is moved
            // before the first use, so today is excluded. The value uses yyyyMMdd and the label
            // uses the default locale's medium date format.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            DateFormat sdisp = DateFormat.getDateInstance(DateFormat.MEDIUM);
            ParameterContent tempParameterContent;
            Calendar calendar = Calendar.getInstance();
            for(int k=1;k<10;k++){
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                tempParameterContent = new ParameterContent();
                tempParameterContent.setValue(sdf.format(calendar.getTime()));
                tempParameterContent.setName(sdisp.format(calendar.getTime()));
                dates.add(tempParameterContent);    
            }
            request.setAttribute("dates", dates);
        
            request.setAttribute("lovMap", lovMap);
            request.setAttribute("lovIds", lovIds);
        ActionForward forward = null;
        // mode must be present. Any value other than display, filter or clear returns a null
        // forward.
        if (mode.equalsIgnoreCase("display")) {
            forward = mapping.findForward("display");
        } else if (mode.equalsIgnoreCase("filter")
                   || mode.equalsIgnoreCase("clear")) {
            forward = mapping.findForward("apply");
        }

        return forward;
    } // End execute

    /**
     * <p> This method populates a filter form</p>
     *
     * @param fdf
     *            Object of FilterDialogForm
     * @param fc
     *            An object of the filter content
     */
    private void setFormFields(FilterDialogForm fdf, FilterContent fc) {
        // After a clear, these setters copy the reset values of fc into the form.
        fdf.setAlertId(fc.getAlertId());
        fdf.setSubject(fc.getSubject());
        fdf.setSubjectNumber(fc.getSubjectNumber());
        fdf.setName(fc.getName());
        fdf.setStartDate(fc.getStartDateString());
        fdf.setEndDate(fc.getEndDateString());
        fdf.setmlRiskFrom(fc.getMLRiskFrom());
        fdf.setmlRiskTo(fc.getMLRiskTo());
        fdf.settfRiskFrom(fc.getTFRiskFrom());
        fdf.settfRiskTo(fc.getTfRiskTo());
        fdf.setScenario(fc.getScenario());
        fdf.setDescription(fc.getDescription());
        fdf.setTrValues(fc.getTrValues());
        fdf.setAvailability(fc.getAvailability());
    } // End setFormFields
}
