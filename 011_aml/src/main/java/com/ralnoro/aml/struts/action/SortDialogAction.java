/*
 * Serves the sort dialog for alert and assessment lists. In "display" mode it chooses a
 * session-held sort model from the list type, query type and item status, building one with
 * localized column names when none is stored. It then configures a session-held SortSelector with
 * a form action back to the matching navigate servlet, a clear button, a four-column limit and a
 * template. Finally it stores the selector and models back in the session and forwards to
 * "display". Alert lists use four session model keys and assessment lists three, with no
 * suppressed model.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.aml.ApplicationException;
import com.ralnoro.dataselectors.sort.SortSelectorAdapter;
import com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelector;
import com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelectorPanel;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.html.Button;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SortDialogAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws ApplicationException {

        HttpSession session = request.getSession();
    
        SortSelector sortSelector;
        
        String mode = request.getParameter("mode");
        String queryType = request.getParameter("queryType");
        String listType = request.getParameter("listType");
        String itemStatus = request.getParameter("itemStatus");
        
        ActionForward actionForward = null;

        Object obj=null;
        HttpActionProvider actionProvider;
        SortSelectorAdapter selectorModel = null;
        SortSelectorAdapter userSortModel = null;   
        SortSelectorAdapter groupSortModel = null;
        SortSelectorAdapter groupSuppressedSortModel = null;    
        SortSelectorAdapter groupClosedSortModel = null;
        Object stateObject = null;

        // Any list type other than "alert" is treated as an assessment list and reads the
        // assessment model keys.
        if (listType.equals("alert")) {
            userSortModel = (SortSelectorAdapter)session.getAttribute("userSortModel");  
            groupSortModel = (SortSelectorAdapter)session.getAttribute("groupSortModel");  
            groupSuppressedSortModel = (SortSelectorAdapter)session.getAttribute("groupSuppressedSortModel");   
            groupClosedSortModel = (SortSelectorAdapter)session.getAttribute("groupClosedSortModel"); 
        } else {
            userSortModel = (SortSelectorAdapter)session.getAttribute("userAssessmentSortModel");    
            groupSortModel = (SortSelectorAdapter)session.getAttribute("groupAssessmentSortModel");    
            groupClosedSortModel = (SortSelectorAdapter)session.getAttribute("groupClosedAssessmentSortModel"); 
        }  
                          
        // Only "display" mode, in any letter case, does work; for any other mode actionForward
        // stays null and only listType is put on the request.
        if (mode.equalsIgnoreCase("display")) {
              
            // Reusing the selector from the session keeps its state between openings of the
            // dialog; a newly made one gets an action provider named "aml_ap".
            sortSelector = (SortSelector)session.getAttribute("sortSelector");
            if (sortSelector == null) {
                actionProvider = new HttpActionProvider();
                actionProvider.setName("aml_ap");   
                sortSelector = new SortSelector();;
                sortSelector.setActionProvider(actionProvider);
            }
            // A "user" query uses the user model whatever the item status; for "group", status
            // ACT, SUP or CLS picks the active, suppressed or closed model, and any other
            // combination leaves selectorModel null.
            if (queryType.equalsIgnoreCase("user")) {
                if (userSortModel == null) {                    
                    userSortModel = getNewSortModel(request, listType);
                }   
                selectorModel = userSortModel;
            } else if (queryType.equalsIgnoreCase("group") && itemStatus.equalsIgnoreCase("ACT")) {               
                if (listType.equals("alert")) {
                    groupSortModel = (SortSelectorAdapter)session.getAttribute("groupSortModel");  
                } else {
                    groupSortModel = (SortSelectorAdapter)session.getAttribute("groupAssessmentSortModel"); 
                }
            
                
                if (groupSortModel == null) {
                                
                    groupSortModel = getNewSortModel(request, listType);
                } 
                selectorModel = groupSortModel;
            } else if (queryType.equalsIgnoreCase("group") && itemStatus.equalsIgnoreCase("SUP")) {               
                
                // Suppressed models exist only under an alert key; for assessment lists the model
                // found or built here is not saved back to the session below.
                groupSuppressedSortModel = (SortSelectorAdapter)session.getAttribute("groupSuppressedSortModel");       
            
                
                if (groupSuppressedSortModel == null) {
                                
                    // getNewSortModel rereads itemStatus from the request, so SUP and CLS models
                    // get the shorter column list without the availability column.
                    groupSuppressedSortModel = getNewSortModel(request, listType);
                } 
                selectorModel = groupSuppressedSortModel;
            } else if (queryType.equalsIgnoreCase("group") && itemStatus.equalsIgnoreCase("CLS")) {               
                if (listType.equals("alert")) {
                    groupClosedSortModel = (SortSelectorAdapter)session.getAttribute("groupClosedSortModel");  
                } else {
                    groupClosedSortModel = (SortSelectorAdapter)session.getAttribute("groupClosedAssessmentSortModel");    
                }            
                
                if (groupClosedSortModel == null) {
                                
                    groupClosedSortModel = getNewSortModel(request, listType);
                } 
                selectorModel = groupClosedSortModel;
            }
            
            Form formObject = sortSelector.getFormObject();
            

            // For example, an alert group query with status ACT yields contextPath +
            // "/vxi/NavigateAlerts?mode=sort&queryType=group&alertStatus=ACT".
            String action;
            if (listType.equals("alert")) {  
                action = request.getContextPath()+"/vxi/NavigateAlerts?mode=sort&queryType="+encodeParam(queryType);
            } else {
                action = request.getContextPath()+"/vxi/NavigateAssessments?mode=sort&queryType="+encodeParam(queryType);
            }
        
            // Group queries append the status, named "alertStatus" for alerts and "itemStatus" for
            // assessments, so the navigate servlet can find the same model again.
            if (queryType.equalsIgnoreCase("group")) {
                if (itemStatus == null)
                    throw new ApplicationException("Invalid group alert status.");
                action += (listType.equals("alert") ? "&alertStatus=" : "&itemStatus=")+encodeParam(itemStatus);
            }
            formObject.setAction(action);
            

            SortSelectorPanel sortSelectorPanel = (SortSelectorPanel)sortSelector.getDataSelectorPanel();
            Button clearButton = new Button();
            // The label comes from the ApplicationResources bundle for the request locale;
            // clicking runs the page's amlClearSort() script instead of submitting the form.
            String clearTitle = ResourceBundle.getBundle("ApplicationResources",request.getLocale()).getString("clear.txt");
            clearButton.setLabel(clearTitle);
            clearButton.setAlternateText(clearTitle);
            clearButton.setOnClick("amlClearSort();");
            clearButton.setFocus(false);
            sortSelector.setComponent("CLEAR_BUTTON_KEY", clearButton);
            sortSelectorPanel.setMaxSortableColumns(4);
            
            sortSelector.setTemplateLocation("/includes/");
            sortSelector.setTemplateFileName("AMLSelectorContainer.html");
                        
            sortSelector.setSelectorModel(selectorModel);  
            
            // Request and response are set on every call because the selector object outlives the
            // request in the session.
            sortSelector.setRequest(request);
            sortSelector.setResponse(response);      
                                              
            // Writing the models back persists any model built above, so the next display reuses
            // it with its current sort choices.
            session.setAttribute("sortSelector", (Object)sortSelector);
            if (listType.equals("alert")) {
                session.setAttribute("userSortModel", (Object)userSortModel);           
                session.setAttribute("groupSortModel", (Object)groupSortModel); 
                session.setAttribute("groupSuppressedSortModel", (Object)groupSuppressedSortModel);
                session.setAttribute("groupClosedSortModel", (Object)groupClosedSortModel);
            } else {
                session.setAttribute("userAssessmentSortModel", (Object)userSortModel);
                session.setAttribute("groupAssessmentSortModel", (Object)groupSortModel);
                session.setAttribute("groupClosedAssessmentSortModel", (Object)groupClosedSortModel);
            }    
               
            actionForward = mapping.findForward("display");
        } 

        request.setAttribute("listType", listType);
        return actionForward;
    }   
    
    /**
     * URL-encodes a query value as UTF-8, e.g. "A&B" becomes "A%26B" and a space becomes "+".
     * UTF-8 is always supported on the Java platform; the checked exception is only wrapped to
     * match the action's declared exception.
     */
    private static String encodeParam(String value) throws ApplicationException {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new ApplicationException(e.getMessage());
        }
    }

    /**
     * Builds a fresh sort model whose column names are localized for the request locale. Alert
     * lists have ten columns and assessment lists six, plus an availability column in the last
     * slot when the status is ACT (eleven and seven). The same array is given as both all items
     * and available items, so every column starts available.
     */
    private SortSelectorAdapter getNewSortModel(HttpServletRequest request, String listType) {
        
        SortSelectorAdapter sortSelectorAdapter = new SortSelectorAdapter();
        
        String[] tmp = null;
        
        String itemStatus = request.getParameter("itemStatus");
        // The constant comes first, so a missing itemStatus parameter simply counts as non-active.
        if ("ACT".equalsIgnoreCase(itemStatus)) {
            if (listType.equals("alert")) {
                tmp = new String[11];           
            } else {
                tmp = new String[7];
            }
        } else {
             if (listType.equals("alert")) {
                tmp = new String[10];           
            } else {
                tmp = new String[6];
            }           
        }
        
        
        Locale locale = request.getLocale();

        if ( listType.equals("alert") ) {
        
            tmp[0]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.alertId.txt");
            tmp[1]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.subjectType.txt");
            tmp[2]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.subjectNumber.txt");
            tmp[3]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.name.txt");
            tmp[4]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.date.txt");
            tmp[5]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.moneyLaunderingRisk.txt");
            tmp[6]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.terrorFinancingRisk.txt");
            tmp[7]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.scenario.txt");
            tmp[8]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.description.txt");
            tmp[9]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.triggerValues.txt");
        } else {
        
            tmp[0]=ResourceBundle.getBundle("ApplicationResources",locale).getString("RAList.RAId.txt");
            tmp[1]=ResourceBundle.getBundle("ApplicationResources",locale).getString("detail.alert.customerNumber.txt");
            tmp[2]=ResourceBundle.getBundle("ApplicationResources",locale).getString("detail.customerName.txt");
            tmp[3]=ResourceBundle.getBundle("ApplicationResources",locale).getString("detail.proposedRiskClassification.txt");
            tmp[4]=ResourceBundle.getBundle("ApplicationResources",locale).getString("detail.currentRiskClassification.txt");
            tmp[5]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.date.txt");             
        
        }
        
        
        // The availability label fills the extra slot reserved for ACT lists: index 10 for alerts
        // and index 6 for assessments.
        if ("ACT".equalsIgnoreCase(itemStatus) && listType.equals("alert")) {
            tmp[10]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.availability.txt");
        } else if ("ACT".equalsIgnoreCase(itemStatus) && listType.equals("assessment")) {
            tmp[6]=ResourceBundle.getBundle("ApplicationResources",locale).getString("alertList.availability.txt");
        }
        
        sortSelectorAdapter.setAllItems(tmp);
        sortSelectorAdapter.setAvailableItems(tmp);
        
        return sortSelectorAdapter;
    }
}
