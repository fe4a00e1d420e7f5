package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.ReportDefinitionContent;
import com.ralnoro.aml.service.ReportDefinitionService;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.struts.form.ReportForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action for administering report definitions: it shows, validates, saves, duplicates and
 * deletes them, working on the ReportForm list and the ReportDefinitionService kept in the servlet
 * context under "sasaml.properties".
 */
public class ReportAction extends Action {

    /**
     * A "sel" parameter takes precedence over "reportMenuSelection". With neither present nothing
     * is changed and the "success" forward is returned. Any exception, checked or not, is wrapped
     * in an ApplicationException.
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    throws com.ralnoro.aml.ApplicationException {
        try {
            String forward = "success";
            ReportForm reportForm = (ReportForm)form;
            String newReportType = request.getParameter("sel");
            String reportMenuSelection = request.getParameter("reportMenuSelection");

            if (newReportType != null) {
                processNewAdminFunction(reportForm, request);
            } else if (reportMenuSelection != null) {
                forward = processCurrentAdminFunction(reportForm, request);
            }
            return mapping.findForward(forward);
        } catch (Exception e) {
            throw new com.ralnoro.aml.ApplicationException("ReportAction: Exception setting up report administration form.", e);
        }
    } // end execute method

    /*
     * A new report "type" has been selected by user.
     * @param reportForm ReportForm
     *             the struts form that the reportdefinitions will be represented by
     * @param request HttpServletRequest
     *             the Http header containing parameters and session information
     */
    private void processNewAdminFunction(ReportForm reportForm, HttpServletRequest request)
    throws com.ralnoro.aml.service.ServiceException {
        // Every editable field is blanked so nothing from the previously shown report carries over
        // into the newly chosen function.
        reportForm.setName("");
        reportForm.setDescription("");
        reportForm.setActiveYN("");
        reportForm.setLinkText("");
        reportForm.setHelpURL("");
        reportForm.setOutputURL("");
        reportForm.setNewWindowYN("");
        reportForm.setParentTreeNode("");
        reportForm.setTreeNode("");
        reportForm.setInput("");
        reportForm.setOutputDirectory("");
        reportForm.setOutputBody("");
        reportForm.setOutputDevice("");
        reportForm.setSascodelocation("");
        reportForm.setNonCommonParms(null);
        reportForm.setNewParm("");
        reportForm.setNewLabel("");

        // Add prompt entry to title of the reportList to ask for report selection.
        ArrayList reportList = ((ReportDefinitionService)
                                ((java.util.HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties")).
                                get("ReportDefinitionService")).getReportDefinitions(request.getLocale());                                
        // The prompt entries are inserted at index 0 of the freshly read list, so the first entry
        // shown is always the "select" prompt.
        reportList = addSelectionInstructions(reportList, reportForm, request);

        reportForm.setReportList(reportList);
        reportForm.setReportSelection("");
        request.setAttribute("reportList", reportForm.getReportList());
    } // end processNewAdminFunction

    /*
     * Handles a button press for the currently selected report.
     * @param reportForm ReportForm
     *             the struts form that the reportdefinitions will be represented by
     * @param request HttpServletRequest
     *             the Http header containing parameters and session information
     */
    private String processCurrentAdminFunction(ReportForm reportForm, HttpServletRequest request)
    throws com.ralnoro.aml.ApplicationException {
        String show = "Show";
        String forward = "success";
        String reportSelection = request.getParameter("reportSelection");
        // Entries whose names begin with ten dashes are the select prompt rows added by
        // addSelectionInstructions, so choosing one counts the same as choosing nothing.
        if (reportSelection != null && !(reportSelection.equals("")) && !(reportSelection.startsWith("----------"))) {
            String parent = request.getParameter("parentTreeNode");
            if (parent != null) {
                // "-1" is the tree node given to the select prompt. Choosing it as a parent is
                // stored as "0", the root.
                if (parent.equals("-1")) {
                    reportForm.setParentTreeNode("0");
                } else {
                    reportForm.setParentTreeNode(parent);
                }
            }

            String submitChoice = reportForm.getSubmitType();
            // Matching is by prefix, so any button label beginning with "Show" or "Validate" is
            // accepted. Every other label goes through the class-level lock in
            // doSynchronizedButton.
            if (submitChoice.startsWith(show)) {
                reportForm.setName(reportSelection);
                forward = doButtonShow(reportForm, request);
            } else if (submitChoice.startsWith("Validate")) {
                forward = doButtonValidate(reportForm, request);
            } else {
                forward = doSynchronizedButton(this, submitChoice, reportForm, request);
            }
            request.setAttribute("reportList", reportForm.getReportList());
            request.setAttribute("nonCommonParms", reportForm.getNonCommonParms());
            // Keeps the parent field from being shown blank: an empty parent is shown as the root
            // "0".
            if (reportForm.getParentTreeNode().equals("")) {
                reportForm.setParentTreeNode("0");
            }
        } else {
            request.setAttribute("reportList", reportForm.getReportList());
            ActionErrors errors = new ActionErrors();
            errors.add("org.apache.struts.action.GLOBAL_ERROR",
                       new ActionError("user.admin.selectAReport.txt"));
            saveErrors(request, errors);
        }
        return forward;
    } // end processCurrentAdminFunction method

    /*
     * Performs the button click for "Validate"  ... separated into own method for flow clarity.
     * @param reportForm ReportForm
     *             stuts form of the ReportDefinition
     * @param request HttpServletRequest
     *             HTTP hearder containing parameter & session info
     * @return String
     *             JSP page to move to at completion of Button press 
     */
    private String doButtonValidate(ReportForm reportForm, HttpServletRequest request)
    throws com.ralnoro.aml.ApplicationException {
        if (isValidFormInfo(reportForm, request)) {
            getGoodReportDefinition(reportForm, request);
        } // if good input
        
        // report back that the validation was successful (no warnings occured)
        ActionErrors errors = (ActionErrors) request.getAttribute(org.apache.struts.Globals.ERROR_KEY);
        if (errors == null) {
            request.setAttribute("reassuringMessage", "user.admin.validatation.successful.txt");
        }

        // The forward is "success" whether or not validation passed; the errors saved on the
        // request tell the outcome.
        String forward = "success";
        return forward;
    } // end doButtonValidate method

    /*
     * Uses doSynchronizedButton method to control MULTITHREADED access.
     * @param action ReportAction  
     *                the struts action object for ReportDefinitions
     * @param submitChoice String
     *                identifies which button the user selected
     * @param reportForm ReportForm
     *                stuts form of the ReportDefinition
     * @param request HttpServletRequest
     *             HTTP hearder containing parameter & session info
     * @return String
     *             JSP page to move to at completion of Button press
     * @throws com.ralnoro.aml.ApplicationException 
     */
    static protected synchronized String doSynchronizedButton(ReportAction action,
                                                              String submitChoice,
                                                              ReportForm reportForm,
                                                              HttpServletRequest request)
    throws com.ralnoro.aml.ApplicationException {
        // Being static synchronized, this locks ReportAction.class. Saves and deletes are
        // therefore serialized across all action instances, not only within one. Only an exact
        // "Delete" deletes; any other label saves.
        String forward = "";
        if (submitChoice.equals("Delete")) {
            forward = action.doButtonDelete(reportForm, request);
        } else {  // any other choice saves
            forward = action.doButtonSave(reportForm, request);
        }
        return forward;
    } // end doSynchronizedButton method

    /*
     * Saves the report definition in the form, either as a modification or as a new report.
     * @param reportForm ReportForm
     *             the struts form that the reportdefinitions will be represented by
     * @param request HttpServletRequest
     *             the Http header containing parameters and session information
     */
    private synchronized String doButtonSave(ReportForm reportForm, HttpServletRequest request)
    throws com.ralnoro.aml.ApplicationException {
        String forward = "success";
        try {
            // When validation fails the user-facing messages have already been saved on the
            // request; "foundErrors" only flags that the save did not happen.
            if (isValidFormInfo(reportForm, request)) {
                ReportDefinitionContent reportDef = getGoodReportDefinition(reportForm, request);

                if (reportDef == null) {
                    request.setAttribute("foundErrors", "1");
                } else {
                    // get the ReportDefinitionService instance (cached in servlet context)
                    com.ralnoro.aml.service.ReportDefinitionService reportDefService =
                    (ReportDefinitionService)((java.util.HashMap)super.getServlet().getServletContext().
                                              getAttribute("sasaml.properties")).get("ReportDefinitionService");
                    // getGoodReportDefinition has just replaced the form's list with the
                    // definitions read from the service, prompt rows included, so this is the
                    // fresh list.
                    ArrayList reportList = reportForm.getReportList();
                    // Any menu selection other than "duplicateReport" overwrites an existing
                    // definition ("mod"). A duplicate is stored as a new one ("add").
                    if (!(reportForm.getReportMenuSelection().equals("duplicateReport"))) {      // save of an existing report
                        reportDefService.doReport("mod", reportDef, request.getLocale());  //   save the modified file

                        // The old tree node comes from the list entry, which is updated only
                        // further down, so it still holds the value from before this save.
                        ReportDefinitionContent rdc = 
                        loadUpReportDefinition(reportForm.getName(), reportList);
                        String oldTreeNode = rdc.getTreeNode();
                        // When a report moves to a new tree node, each child that named the old
                        // node as its parent is re-pointed and saved, so no child is left without
                        // a parent. An empty old node is the blank "." placeholder, which has no
                        // children to move.
                        if (!(reportForm.getTreeNode().equals(oldTreeNode)) && !oldTreeNode.equals("")) {
                            String newTreeNode = reportForm.getTreeNode();
                            for (int i = 0; i < reportList.size(); i++) {
                                rdc = (ReportDefinitionContent) reportList.get(i);
                                if (oldTreeNode.equals(rdc.getParentTreeNode())) {
                                    rdc.setParentTreeNode(newTreeNode);
                                    reportDefService.doReport("mod", rdc, request.getLocale());  //   save the modified file 
                                }
                            }
                        }

                        // Report back that the save was completed and successful!
                        request.setAttribute("reassuringMessage", "report.admin.report.saved.txt");

                        // Updates the matching list entry in place so the list shown after the
                        // save reflects the edit. Only the first entry with that name is updated,
                        // and it takes the file's new last-modified value, so a further Save or
                        // Delete of it is not taken for another user's change.
                        String name = reportDef.getName();
                        for (int i = 0; i < reportList.size(); i++) {
                            rdc = (ReportDefinitionContent) reportList.get(i);
                            if (rdc.getName().equals(name)) {
                                rdc.setDescription(reportDef.getDescription());
                                rdc.setLinkText(reportDef.getLinkText());
                                rdc.setParentTreeNode(reportDef.getParentTreeNode());
                                rdc.setTreeNode(reportDef.getTreeNode());
                                rdc.setActiveYN(reportDef.getActiveYN());
                                rdc.setLastModified(loadUpReportDefinition(name,
                                    reportDefService.getReportDefinitions(request.getLocale())).getLastModified());
                                break;
                            } // end if
                        } // end for i loop               
                    } else {        // must be a duplicate
                        reportDefService.doReport("add", reportDef, request.getLocale());   //   save the new report

                        // Report back that the save was completed and successful!
                        request.setAttribute("reassuringMessage", "report.admin.report.added.txt");
                        reportList.add(reportDef);   // add new report definition to reportList
                    } // end if-else sending "add" or just "mod"
                    // Both the modify and the add paths hand the list to reorderList, so an
                    // appended duplicate ends up where the service orders it.
                    reportForm.setReportList(reportDefService.reorderList(reportList));  // set modded or added reportList to formbean
                } // end if-else reportDef was successfully read from formBean.
            } else {
                request.setAttribute("foundErrors", "1");
            }

            return forward;
        } catch (Exception e) {
            throw new com.ralnoro.aml.ApplicationException("ReportAction: Exception accessing reportdefinitions.xml.", e);
        }
    } // end doButtonSave method

    /*
     * Searching the list of reports, deletes the report definition that is currently selected.
     * @param reportForm ReportForm
     *             the struts form that the reportdefinitions will be represented by
     * @param request HttpServletRequest
     *             the Http header containing parameters and session information
     */
    private synchronized String doButtonDelete(ReportForm reportForm, HttpServletRequest request)
    throws com.ralnoro.aml.ApplicationException {
        String forward = "success";
        try {
            if (isValidFormInfo(reportForm, request)) {
                ReportDefinitionContent reportDef = getGoodReportDefinition(reportForm, request);

                if (reportDef != null) {
                    String reportName = reportForm.getName();
                    // get the ReportDefinitionService instance (cached in servlet context)
                    com.ralnoro.aml.service.ReportDefinitionService reportDefService =
                    (ReportDefinitionService)((java.util.HashMap)super.getServlet().getServletContext().
                                              getAttribute("sasaml.properties")).get("ReportDefinitionService");

                    // The definition is deleted by name only. getGoodReportDefinition has already
                    // refused to return one for a report that other reports use as their parent.
                    reportDefService.doReport("del", reportName, request.getLocale());   //   delete the report definition

                    // Report back that the delete was completed and successful!
                    request.setAttribute("reassuringMessage", "report.admin.report.deleted.txt");

                    ArrayList reportList = reportForm.getReportList();
                    // Only the first entry with the deleted name is removed from the list.
                    for (int i = 0; i < reportList.size(); i++) {
                        ReportDefinitionContent rdc =
                        (ReportDefinitionContent) reportList.get(i);
                        String name = rdc.getName();
                        if (name.equals(reportName)) {
                            reportList.remove(i);
                            break;
                        }
                    }
                    reportList = reportDefService.reorderList(reportList);   // order the new list (without the deleted member)
                    reportForm.setReportList(reportList);  // set new reportList to formbean
                } else {   // reportDef was NOT sucessfully read from formBean.
                    request.setAttribute("foundErrors", "1");
                }
            } else {
                request.setAttribute("foundErrors", "1");
            }

            return forward;
        } catch (Exception e) {
            throw new com.ralnoro.aml.ApplicationException("ReportAction: Exception delete reportdefinitions.xml report definition.", e);
        }
    } // end doButtonDelete method

    /*
     * Searching the list of reports, finds the report definition that is currently selected.
     * And then displays report definition selected by setting the form bean with all its values.
     * @param reportForm ReportForm
     *             the struts form that the reportdefinitions will be represented by
     * @param request HttpServletRequest
     *             the Http header containing parameters and session information
     */
    private String doButtonShow(ReportForm reportForm, HttpServletRequest request)
    throws com.ralnoro.aml.ApplicationException {
        String forward = "success";
        String reportName;
        // A null name becomes ".", the placeholder name, which loads a blank definition. A null
        // form gives "", which skips loading altogether.
        if (reportForm != null) {
            reportName = reportForm.getName();
            if (reportName == null) {
                reportName = ".";
            }
        } else {
            reportName = "";
        }
        ArrayList reportList = null;

        // read the report definitions through the ReportDefinitionService instance (cached in servlet context)
        try {
            com.ralnoro.aml.service.ReportDefinitionService reportDefService =
            (ReportDefinitionService)((java.util.HashMap)super.getServlet().getServletContext().
                                      getAttribute("sasaml.properties")).get("ReportDefinitionService");
            // The list is always reread from the service here, so Show discards any unsaved
            // changes held in the form's list.
            reportList = reportDefService.getReportDefinitions(request.getLocale());
        } catch (Exception e) {
            throw new com.ralnoro.aml.ApplicationException("ReportAction: Exception refreshing reportdefinitions.xml list of reports.", e);
        }
        
        // Add prompt entry to title of the reportList to ask for report selection.
        reportList = addSelectionInstructions(reportList, reportForm, request);

        if (!(reportName.equals(""))) {
            // loadUpReportDefinition never returns null. An unknown name yields a blank
            // definition, so the fields below are cleared rather than left as they were.
            ReportDefinitionContent reportDef = loadUpReportDefinition(reportName, reportList);

            // set most recently clicked report in ComboBox to be currently in reportForm.
            reportForm.setName(reportName.equals(".") ? "" : reportName);
            reportForm.setDescription(reportDef.getDescription());
            reportForm.setActiveYN(reportDef.getActiveYN());
            reportForm.setLinkText(reportDef.getLinkText());
            reportForm.setHelpURL(reportDef.getHelpURL());
            reportForm.setOutputURL(reportDef.getOutputURL());
            reportForm.setNewWindowYN(reportDef.getNewWindowYN());
            reportForm.setParentTreeNode(reportDef.getParentTreeNode());
            reportForm.setTreeNode(reportDef.getTreeNode());
            reportForm.setInput(reportDef.getInput());
            reportForm.setOutputDirectory(reportDef.getOutputDirectory());
            reportForm.setOutputBody(reportDef.getOutputBody());
            reportForm.setOutputDevice(reportDef.getOutputDevice());
            reportForm.setSascodelocation(reportDef.getSascodelocation());
            // This fills ncp0..ncp31 from the map's values in iteration order and returns the same
            // map object.
            reportForm.setNonCommonParms(copyHashParmsToForm(reportDef.getNonCommonParms(), reportForm));
            reportForm.setNewParm("");  // prep these, to help request Label if necessary.
            reportForm.setNewLabel("");
        } // end if reportname is valid for a definition.
        
        if (reportForm != null) {
            reportForm.setReportList(reportList);   // set new reportList to formbean
            request.setAttribute("nonCommonParms", reportForm.getNonCommonParms());
        } else {          
            request.setAttribute("reportList", reportList);
            request.setAttribute("nonCommonParms", new java.util.HashMap());
        }

        return forward;
    } // end doButtonShow method

    /**
     * Mutates and returns the list it is given. The "sel" parameter is preferred, and the form's
     * menu selection is used when it is absent, because this is also reached from Show, Save and
     * Delete requests.
     */
    private ArrayList addSelectionInstructions(ArrayList reportList, ReportForm reportForm, HttpServletRequest request) {
        String reportMenuSelection = request.getParameter("sel");
        if (reportMenuSelection == null) {                // since sometimes called from duplicateReport, etc. let's cover both cases...
            reportMenuSelection = reportForm.getReportMenuSelection();
        }

        // Only an empty list gets the "new report" row, giving a duplicate request something to
        // start from. Its name has five dashes on each side, so it is not taken for the prompt.
        if (reportList.size() == 0 && reportMenuSelection.equals("duplicateReport")) {
            String newActivityTxt = ResourceBundle.getBundle("ApplicationResources",
                                                             request.getLocale()).getString("report.admin.new.report.txt");
            ReportDefinitionContent rdc = newBlankDefinition();
            rdc.setName("-----"+newActivityTxt+"-----");
            reportList.add(0, rdc);               // puts 5 dashes around the string ... -----NEW ACTIVITY-----
        }

        String selectReportTxt = ResourceBundle.getBundle("ApplicationResources",
                                                          request.getLocale()).getString("report.admin.select.report.txt");
        // Inserted last at index 0, so this row ends up ahead of the "new report" row. Tree node
        // "-1" and parent "0" mark it as the prompt.
        ReportDefinitionContent rdc = new ReportDefinitionContent();
        rdc.setName("----------"+selectReportTxt+"----------");
        rdc.setLinkText(rdc.getName());
        rdc.setParentTreeNode("0");
        rdc.setTreeNode("-1");
        reportList.add(0, rdc);               // puts 10 dashes around the string ... ----------SELECT ACTIVITY----------
        return reportList;
    }

    /**
     * Checks run in stages, and each stage returns false at its first failure: required fields,
     * then self-parenting, then numeric tree nodes, then the new parameter name. The user
     * therefore sees only one category of errors at a time.
     */
    public boolean isValidFormInfo(ReportForm reportForm, HttpServletRequest request) {
        // perform validation of the reportForm representation.
        ActionErrors errors = new ActionErrors();
        // "." is the placeholder name of a blank definition and is treated the same as a missing
        // name.
        if (isEmpty(reportForm.getName()) || reportForm.getName().equals(".")) {
            errors.add("name", new ActionError("user.admin.missing.field"));
        }
        if (isEmpty(reportForm.getActiveYN())) {
            errors.add("activeYN", new ActionError("user.admin.missing.field"));
        }
        if (isEmpty(reportForm.getLinkText())) {
            errors.add("linkText", new ActionError("user.admin.missing.field"));
        }
        if (isEmpty(reportForm.getTreeNode())) {
            errors.add("treeNode", new ActionError("user.admin.missing.field"));
        }
        if (errors.size() > 0) {
            errors.add("org.apache.struts.action.GLOBAL_ERROR",
                       new ActionError("user.admin.missing.global.txt"));
            saveErrors(request, errors);
            return false;
        }
        // A report may not be its own parent. This is checked before the numeric checks, so "5"
        // and "5" fail here rather than there.
        if (reportForm.getTreeNode().equals(reportForm.getParentTreeNode())) {
            errors.add("treeNode", new ActionError("user.admin.no.self.parent.field"));
            errors.add("parentTreeNode", new ActionError("user.admin.no.self.parent.field"));
            errors.add("org.apache.struts.action.GLOBAL_ERROR",
                       new ActionError("user.admin.no.self.parent.global.txt"));
            saveErrors(request, errors);
            return false;
        }

        boolean fixedProblemYet = false;
        try {
            String parentTreeNodeStr = reportForm.getParentTreeNode();
            // The "0" prefix lets an empty parent parse as 0, the root. "12" becomes "012", which
            // is 12. A negative value such as "-1" becomes "0-1", which fails to parse, so a
            // negative parent is rejected through the catch.
            int parentTreeNodeInt = Integer.parseInt("0" + parentTreeNodeStr);
            if (parentTreeNodeInt < 0) {
                fixedProblemYet = true;
            } // end if
        } catch (Exception e) {
            fixedProblemYet = true;
        } // end try-catch
        if (fixedProblemYet) {
            errors.add("parentTreeNode", new ActionError("user.admin.not.number.field"));
        } // end if

        fixedProblemYet = false;
        try {
            String treeNodeStr = reportForm.getTreeNode();
            // Unlike the parent, the tree node gets no prefix and must be a positive integer: "0"
            // and "" are both rejected.
            int treeNodeInt = Integer.parseInt(treeNodeStr);
            if (treeNodeInt <= 0) {
                fixedProblemYet = true;
            } // end if
        } catch (Exception e) {
            fixedProblemYet = true;
        } // end try-catch
        if (fixedProblemYet) {
            errors.add("treeNode", new ActionError("user.admin.not.number.field"));
        } // end if

        if (errors.size() > 0) {
            errors.add("org.apache.struts.action.GLOBAL_ERROR",
                       new ActionError("user.admin.not.number.global.txt"));
            saveErrors(request, errors);
            return false;
        }

        // The new parameter name must start with a letter, be at most 31 characters, and contain
        // only letters, digits and underscores after that. For example "my_parm1" passes, while
        // "1abc" and "a-b" fail.
        String newLabel = reportForm.getNewParm();
        if (!newLabel.equals("")) {
            char firstChar = newLabel.charAt(0);
            if ((newLabel.length() <= 31) && ((Character.isLetter(firstChar)))) {
                for (int i = 1; i < newLabel.length(); i++) {
                    char cp = newLabel.charAt(i);
                    if (!(Character.isDigit(cp)) && !(Character.isLetter(cp)) && cp != '_') {
                        errors.add("newParm", new ActionError("user.admin.not.SASname.field"));
                        break;
                    }
                }
            } else {
                errors.add("newParm", new ActionError("user.admin.not.SASname.field"));
            }

            if (errors.size() > 0) {
                errors.add("org.apache.struts.action.GLOBAL_ERROR",
                                new ActionError("user.admin.not.SASname.global.txt"));
                saveErrors(request, errors);
                return false;
            }
        }


        return true;
    } // end isValidFormInfo

    /*
     * Checks to see if the formValues are in fact sufficient to create a correct ReportDefinitionContent
     * for storage in the reportdefinitions.xml file.
     * @param reportForm ReportForm
     *             the struts form that the reportdefinitions will be represented by
     * @param request HttpServletRequest
     *             the Http header containing parameters and session information 
     * @return ReportDefinitionContent  
     *             the good reportDefinition
     * @throws com.ralnoro.aml.ApplicationException  
     */
    private ReportDefinitionContent getGoodReportDefinition(ReportForm reportForm,
                                                            HttpServletRequest request)
    throws com.ralnoro.aml.ApplicationException {
        // perform validation of the reportForm representation.
        ActionErrors errors = new ActionErrors();

        // get the ReportDefinitionService instance (cached in servlet context)
        com.ralnoro.aml.service.ReportDefinitionService reportDefService =
            (ReportDefinitionService)((java.util.HashMap)super.getServlet().getServletContext().
                                      getAttribute("sasaml.properties")).get("ReportDefinitionService"); 
        // formReportDef comes from the list held in the form, as loaded earlier. diskReportDef,
        // read below, comes from a fresh read through the service. Comparing the two detects
        // changes made since the form was loaded.
        ArrayList reportList = reportForm.getReportList();
        ReportDefinitionContent formReportDef = loadUpReportDefinition(reportForm.getName(), reportList);

        // validate against actual reportdefinitions.xml
        ArrayList rpInfo = null;
        try {
            rpInfo = reportDefService.getReportDefinitions(request.getLocale());
        } catch (Exception e) {
            throw new com.ralnoro.aml.ApplicationException("ReportAction: Exception refreshing reportdefinitions.xml list for validation.", e);
        }

        // Get the definition info from the real reportdefinitions.xml that's on the disk.
        ReportDefinitionContent diskReportDef = loadUpReportDefinition(reportForm.getName(), rpInfo);

        // Validate against OTHER reportDefinitions
        String name = reportForm.getName();
        String treeNode = reportForm.getTreeNode();
        // When editing, the definition's own entry is skipped so it does not clash with itself.
        // When duplicating, nothing is skipped, so both the name and the tree node must be new.
        boolean sameVals = reportForm.getReportMenuSelection().equals("duplicateReport") ? false : true;

        for (int i = 0; i < rpInfo.size(); i++) {
            ReportDefinitionContent rp = (ReportDefinitionContent) rpInfo.get(i);
            if (!(rp.getName().equals(name) && sameVals)) {
                // Stored values are trimmed before comparing, but the form values are compared as
                // typed.
                if (rp.getName().trim().equals(name)) {
                    errors.add("name", new ActionError("user.admin.nondistinct.field"));
                }
                if (rp.getTreeNode().trim().equals(treeNode)) {
                    errors.add("treeNode", new ActionError("user.admin.nondistinct.field"));
                }
            }
        }

        if (errors.size() > 0) {
            errors.add("org.apache.struts.action.GLOBAL_ERROR",
                       new ActionError("user.admin.nondistinct.global.txt"));
            saveErrors(request, errors);
            return null;
        }

        boolean foundParent = false;
        String parentTreeNode = reportForm.getParentTreeNode();
        // A blank parent is stored as "0", and the form is updated too, so the definition built
        // below is saved at the root.
        if (isEmpty(parentTreeNode)) {
            parentTreeNode = "0";
            reportForm.setParentTreeNode(parentTreeNode);
        }
        // A parent other than the root must be the tree node of an existing definition in the
        // freshly read list.
        if (!(parentTreeNode.equals("0"))) {
            for (int i = 0; i < rpInfo.size(); i++) {
                ReportDefinitionContent rp = (ReportDefinitionContent) rpInfo.get(i);
                if (parentTreeNode.equals(rp.getTreeNode())) {
                    foundParent = true;
                    break;
                }
            }
            if (!foundParent) {
                errors.add("parentTreeNode", new ActionError("user.admin.no.parent.field"));
                errors.add("org.apache.struts.action.GLOBAL_ERROR",
                           new ActionError("user.admin.no.parent.global.txt"));
                saveErrors(request, errors);
                return null;
            }
        }

        // A report that other reports name as their parent cannot be deleted, because its children
        // would be orphaned.
        if (reportForm.getReportMenuSelection().equals("deleteReport")) {
            boolean isParentOfMember = false;
            String formTreeNode = formReportDef.getTreeNode();
            for (int i = 0; i < rpInfo.size(); i++) {
                ReportDefinitionContent rp = (ReportDefinitionContent) rpInfo.get(i);
                if (formTreeNode.equals(rp.getParentTreeNode())) {
                    isParentOfMember = true;
                    break;
                }
            }
            if (isParentOfMember) {
                errors.add("treeNode", new ActionError("user.admin.is.parent.field"));
                errors.add("org.apache.struts.action.GLOBAL_ERROR",
                           new ActionError("user.admin.is.parent.global.txt"));
                saveErrors(request, errors);
                return null;
            }
        }

        // If the definition on disk has a different last-modified value from the one the form was
        // loaded with, someone else changed it in the meantime. The user is told the data is out
        // of step, and nothing is returned.
        if (formReportDef.getLastModified() != diskReportDef.getLastModified()) {
            errors.add("org.apache.struts.action.GLOBAL_ERROR",
                       new ActionError("user.admin.unsynch.global.txt"));
            saveErrors(request, errors);
            return null;
        }

        ReportDefinitionContent reportDef = new ReportDefinitionContent();
        reportDef.setName(reportForm.getName());
        reportDef.setDescription(reportForm.getDescription());
        reportDef.setActiveYN(reportForm.getActiveYN());
        reportDef.setLinkText(reportForm.getLinkText());
        reportDef.setHelpURL(reportForm.getHelpURL());
        reportDef.setOutputURL(reportForm.getOutputURL());
        reportDef.setNewWindowYN(reportForm.getNewWindowYN());
        reportDef.setParentTreeNode(reportForm.getParentTreeNode());
        reportDef.setTreeNode(reportForm.getTreeNode());
        reportDef.setInput(reportForm.getInput());
        reportDef.setOutputDirectory(reportForm.getOutputDirectory());
        reportDef.setOutputBody(reportForm.getOutputBody());
        reportDef.setOutputDevice(reportForm.getOutputDevice());
        reportDef.setSascodelocation(reportForm.getSascodelocation());
        // Values typed into ncp0..ncp31 are written back into the form's own parameter map, and
        // any add or remove from newParm/newLabel is applied before storing.
        reportDef.setNonCommonParms(copyFormParmsToHash(reportForm));
        
        // refresh the form's report list from the definitions just read
        reportForm.setReportList(addSelectionInstructions(rpInfo, reportForm, request));

        return reportDef;
    }  // end getGoodReportDefinition method

    /*
     * Keeps the values from the reportForm in the nonCommonParms HashMap.  nonCommonParms keep name & value pairs.
     * @param reportForm ReportForm
     *             the struts form that the reportdefinitions will be represented by
     * @return HashMap  
     *             the updated nonCommonParms
     */
    private HashMap copyFormParmsToHash(ReportForm reportForm) {
        // Slot i of the form (ncpi) is paired with the i-th key in this HashMap's iteration order,
        // the same order copyHashParmsToForm uses for values(). Only the first 32 entries have
        // slots. Labels stored under "_"-prefixed keys sit in the same map and take up slots too.
        HashMap curParms = reportForm.getNonCommonParms();
        Iterator keyIter = curParms.keySet().iterator();

        // Modify existing nonCommonParms with latest settings via form... for display.
        for (int i = 0; keyIter.hasNext(); i++) {
            switch (i) {
                case 0:
                    // Replacing the value of an existing key is not a structural change, so the
                    // key iterator stays valid while values are updated.
                    curParms.put(keyIter.next(), reportForm.getNcp0());
                    break;
                case 1:
                    curParms.put(keyIter.next(), reportForm.getNcp1());
                    break;
                case 2:
                    curParms.put(keyIter.next(), reportForm.getNcp2());
                    break;
                case 3:
                    curParms.put(keyIter.next(), reportForm.getNcp3());
                    break;
                case 4:
                    curParms.put(keyIter.next(), reportForm.getNcp4());
                    break;
                case 5:
                    curParms.put(keyIter.next(), reportForm.getNcp5());
                    break;
                case 6:
                    curParms.put(keyIter.next(), reportForm.getNcp6());
                    break;
                case 7:
                    curParms.put(keyIter.next(), reportForm.getNcp7());
                    break;
                case 8:
                    curParms.put(keyIter.next(), reportForm.getNcp8());
                    break;
                case 9:
                    curParms.put(keyIter.next(), reportForm.getNcp9());
                    break;
                case 10:
                    curParms.put(keyIter.next(), reportForm.getNcp10());
                    break;
                case 11:
                    curParms.put(keyIter.next(), reportForm.getNcp11());
                    break;
                case 12:
                    curParms.put(keyIter.next(), reportForm.getNcp12());
                    break;
                case 13:
                    curParms.put(keyIter.next(), reportForm.getNcp13());
                    break;
                case 14:
                    curParms.put(keyIter.next(), reportForm.getNcp14());
                    break;
                case 15:
                    curParms.put(keyIter.next(), reportForm.getNcp15());
                    break;
                case 16:
                    curParms.put(keyIter.next(), reportForm.getNcp16());
                    break;
                case 17:
                    curParms.put(keyIter.next(), reportForm.getNcp17());
                    break;
                case 18:
                    curParms.put(keyIter.next(), reportForm.getNcp18());
                    break;
                case 19:
                    curParms.put(keyIter.next(), reportForm.getNcp19());
                    break;
                case 20:
                    curParms.put(keyIter.next(), reportForm.getNcp20());
                    break;
                case 21:
                    curParms.put(keyIter.next(), reportForm.getNcp21());
                    break;
                case 22:
                    curParms.put(keyIter.next(), reportForm.getNcp22());
                    break;
                case 23:
                    curParms.put(keyIter.next(), reportForm.getNcp23());
                    break;
                case 24:
                    curParms.put(keyIter.next(), reportForm.getNcp24());
                    break;
                case 25:
                    curParms.put(keyIter.next(), reportForm.getNcp25());
                    break;
                case 26:
                    curParms.put(keyIter.next(), reportForm.getNcp26());
                    break;
                case 27:
                    curParms.put(keyIter.next(), reportForm.getNcp27());
                    break;
                case 28:
                    curParms.put(keyIter.next(), reportForm.getNcp28());
                    break;
                case 29:
                    curParms.put(keyIter.next(), reportForm.getNcp29());
                    break;
                case 30:
                    curParms.put(keyIter.next(), reportForm.getNcp30());
                    break;
                case 31:
                    curParms.put(keyIter.next(), reportForm.getNcp31());
                    break;
                default:
                    keyIter.next();  // no form field for this parm; skip it
                    break;
            } // end switch
        } // end for i loop
        
        // New keys are added only after the iteration has finished. Because adding or removing
        // keys can change the iteration order, the slots are refilled from the map afterwards.
        String newParm = reportForm.getNewParm();  // add any new parms (at end of parms)
        if (!newParm.equals("")) {
            String newLabel = reportForm.getNewLabel();
            // A parameter's value is kept under its name and its label under "_" plus the name. A
            // blank label removes both entries.
            if (newLabel.equals("")) {     // blank Label means REMOVE parm
                curParms.remove(newParm);
                curParms.remove("_"+newParm);
            } else {                         // otherwise put or modify it.
                // An existing value is kept. A new parameter starts with an empty value, and only
                // its label is set from the form.
                if (curParms.get(newParm) == null) {
                    curParms.put(newParm, "");
                }
                curParms.put("_"+newParm, newLabel);
            }
            copyHashParmsToForm(curParms, reportForm);  // set this back into the form
        }

        return curParms;
    }   // end copyFormParmsToHash

    /*
     * Presents the content of the nonCommonParms HashMap in the reportForm to keep name & value pairs.
     * @param curParms HashMap
     *             the non-common parms that are in the report definition
     * @param reportForm ReportForm
     *             the struts form that the reportdefinitions will be represented by
     * @return HashMap  
     *             the same nonCommonParms
     */
    private HashMap copyHashParmsToForm(HashMap curParms, ReportForm reportForm) {
        // Fills the form slots from the map's values in iteration order, matching the key order
        // used by copyFormParmsToHash. Slots past the map's size are left as they were, and values
        // past the 32nd are skipped.
        Iterator valuesIter = curParms.values().iterator();
        for (int i = 0; valuesIter.hasNext(); i++) {
            switch (i) {
                case 0:
                    reportForm.setNcp0((String)valuesIter.next());
                    break;
                case 1:
                    reportForm.setNcp1((String)valuesIter.next());
                    break;
                case 2:
                    reportForm.setNcp2((String)valuesIter.next());
                    break;
                case 3:
                    reportForm.setNcp3((String)valuesIter.next());
                    break;
                case 4:
                    reportForm.setNcp4((String)valuesIter.next());
                    break;
                case 5:
                    reportForm.setNcp5((String)valuesIter.next());
                    break;
                case 6:
                    reportForm.setNcp6((String)valuesIter.next());
                    break;
                case 7:
                    reportForm.setNcp7((String)valuesIter.next());
                    break;
                case 8:
                    reportForm.setNcp8((String)valuesIter.next());
                    break;
                case 9:
                    reportForm.setNcp9((String)valuesIter.next());
                    break;
                case 10:
                    reportForm.setNcp10((String)valuesIter.next());
                    break;
                case 11:
                    reportForm.setNcp11((String)valuesIter.next());
                    break;
                case 12:
                    reportForm.setNcp12((String)valuesIter.next());
                    break;
                case 13:
                    reportForm.setNcp13((String)valuesIter.next());
                    break;
                case 14:
                    reportForm.setNcp14((String)valuesIter.next());
                    break;
                case 15:
                    reportForm.setNcp15((String)valuesIter.next());
                    break;
                case 16:
                    reportForm.setNcp16((String)valuesIter.next());
                    break;
                case 17:
                    reportForm.setNcp17((String)valuesIter.next());
                    break;
                case 18:
                    reportForm.setNcp18((String)valuesIter.next());
                    break;
                case 19:
                    reportForm.setNcp19((String)valuesIter.next());
                    break;
                case 20:
                    reportForm.setNcp20((String)valuesIter.next());
                    break;
                case 21:
                    reportForm.setNcp21((String)valuesIter.next());
                    break;
                case 22:
                    reportForm.setNcp22((String)valuesIter.next());
                    break;
                case 23:
                    reportForm.setNcp23((String)valuesIter.next());
                    break;
                case 24:
                    reportForm.setNcp24((String)valuesIter.next());
                    break;
                case 25:
                    reportForm.setNcp25((String)valuesIter.next());
                    break;
                case 26:
                    reportForm.setNcp26((String)valuesIter.next());
                    break;
                case 27:
                    reportForm.setNcp27((String)valuesIter.next());
                    break;
                case 28:
                    reportForm.setNcp28((String)valuesIter.next());
                    break;
                case 29:
                    reportForm.setNcp29((String)valuesIter.next());
                    break;
                case 30:
                    reportForm.setNcp30((String)valuesIter.next());
                    break;
                case 31:
                    reportForm.setNcp31((String)valuesIter.next());
                    break;
                default:
                    valuesIter.next();  // no form field for this value; skip it
                    break;
            } // end switch
        } // end for i loop
        
        return curParms;
    }   // end copyHashParmsToForm

    /*
     * Finds the report definition with the given name in the list, or a blank one named "." if there is none.
     * @param formName String
     *             the name of the report definition to look for
     * @param reportList ArrayList
     *             the list of report definitions
     * @return ReportDefinitionContent  
     *             the found or newly created reportDefinition
     */
    private ReportDefinitionContent loadUpReportDefinition(String formName, ArrayList reportList) {
        // Never returns null. A missing or empty name, a prompt row (a name starting with "---"),
        // or a name not in the list all produce a blank definition named ".". The lookup trims the
        // name it is given, but stored names must match exactly.
        ReportDefinitionContent rdc = null;
        String reportName = "";
        if ((formName != null) && formName.length() > 0 && !formName.startsWith("---")) {
            reportName = formName.trim();
            for (int i = 0; i < reportList.size(); i++) {
                ReportDefinitionContent candidate = (ReportDefinitionContent) reportList.get(i);
                if (candidate.getName().equals(reportName)) {
                    rdc = candidate;
                    break;
                }
            }  // end for i loop
        }  // end if valid name provided
        
        if (rdc == null) {
            rdc = newBlankDefinition();
            rdc.setName(".");
        }
        
        return rdc;
    }

    /**
     * Every string field is set to "" and the parameter map is empty, so callers can call equals
     * on the fields and iterate the map without null checks.
     */
    private ReportDefinitionContent newBlankDefinition() {
        ReportDefinitionContent reportDef;
        reportDef = new ReportDefinitionContent();
        reportDef.setActiveYN("");
        reportDef.setDescription("");
        reportDef.setHelpURL("");
        reportDef.setInput("");
        reportDef.setLinkText("");
        reportDef.setName("");
        reportDef.setNonCommonParms(new HashMap());
        reportDef.setOutputBody("");
        reportDef.setOutputDevice("");
        reportDef.setOutputDirectory("");
        reportDef.setOutputURL("");
        reportDef.setNewWindowYN("");
        reportDef.setOwner("");
        reportDef.setParentTreeNode("");
        reportDef.setSascodelocation("");
        reportDef.setTreeNode("");
        return reportDef;
    }

    /**
     * A null or whitespace-only string counts as empty.
     */
    private boolean isEmpty(String str) {
        if (str == null || str.trim().equals(""))
            return true;
        return false;
    } // end isEmpty method
} // end ReportAction class
