package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.ClassifierCategoryContent;
import com.ralnoro.aml.content.ClassifierContent;
import com.ralnoro.aml.service.RiskService;
import com.ralnoro.aml.struts.form.ClassifierCategoryForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Primary action to manage Risk classifiers and classifier categories.  Implementation
 * has three main blocks of logic.
 * 1) execute save, add, and delete functionality for classifiers and categories
 * if necessary.
 * 2) retrieve classifier categories, types, operators, entity and column options,
 * 3) retrieve list manager categories, and associated lists, and available list 
 * types/targets.
 * 
 */
public class RiskClassifierManagerAction extends Action {

    /**
     * Runs at most one add, save or delete chosen by the "mode" parameter, then reloads every
     * lookup list the classifier page reads from the session. The forward is always "success";
     * service and parse errors propagate as exceptions.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws ApplicationException {

        String mode;
        String forwardstring = "success";
        ActionErrors errors = new ActionErrors();
        super.getResources(request);

        ClassifierCategoryForm  descriptionForm = (ClassifierCategoryForm) form;

        HttpSession session = request.getSession();
        // Services are looked up by name in a map held as the "sasaml.properties" servlet context
        // attribute.
        HashMap AMLservices = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
        RiskService ris = (RiskService)AMLservices.get("RiskService");

        String raactive = ((Properties)super.getServlet().getServletContext().getAttribute("sasaml.config")).getProperty("sasaml.riskassessments");

        //determine whether this is a request to modify the classifier categories or classifiers
        String classifiersidstring = "initialrcs";
        String classifierscategoryidstring = "categories";
        // A missing mode becomes the empty string, which matches no mode below, so such a request
        // only reloads the session data.
        mode = request.getParameter("mode");
        if (mode == null) {
            mode = "";
        }
        String editType = request.getParameter("edittype");

        //get the values for the risk category and classifier from the forms
        ClassifierCategoryContent ccc = null;
        ClassifierContent cc = null;
        // These start as the keys posted by the form. The add modes replace them with the new key,
        // and they become the page selection at the end.
        String id= descriptionForm.getCategorykey();
        String classifierid = descriptionForm.getClassifierkey();
        //prepare necessary values for future calls

        String userId = (String)session.getAttribute("sasamlUser");

        if (mode != null){
            //string indicates a entries to be saved

            if (mode.equalsIgnoreCase("saveCategory") || mode.equalsIgnoreCase("addCategory")
                    || mode.equalsIgnoreCase("deleteCategory")) {
                //this is a category save, add or delete.  Create the category content object
                ccc = new ClassifierCategoryContent();
                ccc.setName(descriptionForm.getCategoryName());
                ccc.setDescription(descriptionForm.getCategoryDescription());


            } else if (mode.equalsIgnoreCase("saveClassifier") || mode.equalsIgnoreCase("addClassifier")
                    || mode.equalsIgnoreCase("deleteClassifier")) {
                //this is a classifier save or add or delete.  Create the classifier content object
                cc = new ClassifierContent();
                cc.setClassifierName(descriptionForm.getClassifiername());
                cc.setClassifierShortDesc(descriptionForm.getClassifiershortdesc());
                cc.setClassifierDesc(descriptionForm.getClassifierdesc());
                cc.setType(descriptionForm.getClassifiertype());
                // A blank category key leaves category_key unset. A non-numeric key throws
                // NumberFormatException out of execute.
                if (descriptionForm.getCategorykey() != null && !descriptionForm.getCategorykey().equalsIgnoreCase("")){
                	cc.setCategory_key(Long.parseLong(descriptionForm.getCategorykey()));
                }                
                if (descriptionForm.getClassifierlist() != null 
                	&& !descriptionForm.getClassifierlist().equalsIgnoreCase("")){
                	cc.setList_key(Long.parseLong(descriptionForm.getClassifierlist()));
                }                
                cc.setSource_table(descriptionForm.getClassifierentity());
                cc.setSource_column(descriptionForm.getClassifiercolumn());
                cc.setRc_fact_column(descriptionForm.getClassifierrccolumn());
                cc.setIndicator_value(descriptionForm.getClassifierind());
                cc.setOperator(descriptionForm.getClassifieroperator());
                if (descriptionForm.getClassifierthreshold() != null
                	&& !descriptionForm.getClassifierthreshold().equalsIgnoreCase("")){
                	cc.setThreshold(descriptionForm.getClassifierthreshold());
                }                
                //if classifier type is RC5, threshold needs to be set according to indicator
                //set 1 for Y and 0 for N
                if (descriptionForm.getClassifiertype().equalsIgnoreCase("RC5")){
                	if (descriptionForm.getClassifierind() != null 
                		&& !descriptionForm.getClassifierind().equalsIgnoreCase("")){
                		if (descriptionForm.getClassifierind().equalsIgnoreCase("Y")){                			
                    		cc.setThreshold("1");   
                		} else if (descriptionForm.getClassifierind().equalsIgnoreCase("N")){                			
                    		cc.setThreshold("0");   
                		}
                	}
                }
                if (descriptionForm.getClassifierweight() != null
                	&& !descriptionForm.getClassifierweight().equalsIgnoreCase("")){
                	// The weight must be a whole number. For example, "3" parses but "2.5" throws
                	// NumberFormatException.
                	cc.setWeight(Long.parseLong(descriptionForm.getClassifierweight()));
                }                
                cc.setActive(descriptionForm.getClassifieractive());            
                cc.setUserId(userId);
            }


            //save, add or delete the category or classifier as indicated
            if (mode.equalsIgnoreCase("saveCategory")) {
                // The save and delete modes need a numeric category key from the form. ccc is
                // never null here because these modes also matched the first branch.
                ccc.setKey(Long.parseLong(descriptionForm.getCategorykey()));
                //request to save the classifier category
                ris.saveClassifierCategory(ccc);
            } else if (mode.equalsIgnoreCase("addCategory")){
                ccc.setUserId(userId);
                //request to add the classifier category
                id = ris.addClassifierCategory(ccc);
            } else if (mode.equalsIgnoreCase("deleteCategory")){
                ccc.setUserId(userId);
                ccc.setKey(Long.parseLong(descriptionForm.getCategorykey()));

                //request to delete the classifier category
                ris.deleteClassifierCategory(ccc);
            } else if (mode.equalsIgnoreCase("saveClassifier")) {
                // Saving a classifier needs numeric key and version values from the form. A blank
                // value throws NumberFormatException.
                cc.setKey(Long.parseLong(descriptionForm.getClassifierkey()));
                cc.setVersion_number(Long.parseLong(descriptionForm.getClassifierversion()));
                //request to save the classifier
                if (editType.equals("1")) {
                    
                	ris.saveClassifier(cc);
                	
                } else {
                	//non current classifier is selected.  Keep any change to that classifier by creating a non-current
                	//version and then save the ammendments to the classifier
                    ris.saveClassifierNotCurrent(cc);
                    ris.addClassifier(cc, true);
                }
            } else if (mode.equalsIgnoreCase("addClassifier")){                
                //request to add the classifier
                classifierid = ris.addClassifier(cc, false);
            } else if (mode.equalsIgnoreCase("deleteClassifier")){
                cc.setKey(Long.parseLong(descriptionForm.getClassifierkey()));
                //request to delete the classifier
                ris.deleteClassifier(cc);
            }
        }

        // The reload runs after the change so the page shows the added, saved or deleted entries.
        ArrayList categories = ris.getRiskClassifierCategories();

        //retrieve the classifiers for each category and the first
        //classifier category
        int count = categories.size();
        for (int i=0;i<count;i++) {
            ccc = (ClassifierCategoryContent)categories.get(i);
            ArrayList cs = ris.getRiskClassifiers(ccc);
            //at index 0 of classifier categories is the first category.
            if (i==0) session.setAttribute(classifiersidstring, cs);
            //store the classifiers on the session indexed by category id
            session.setAttribute(Long.toString(ccc.getKey()), cs);
        }

        //store the category and classifier data on the session
        session.setAttribute(classifierscategoryidstring, categories);

        ArrayList rctypes = ris.getRCTypes();
        session.setAttribute("rctypes", rctypes);

        ArrayList rcoperators = ris.getRCOperators();
        session.setAttribute("operators", rcoperators);

        ArrayList listCategoriesAll = ris.getListManagerCategories();
        // After the loop, this holds the last category's lists until it is replaced by the full
        // risk list below.
        ArrayList lists = new ArrayList();
        count = listCategoriesAll.size();
        // List entries are stored under "lists_" plus the key, while classifier entries use the
        // bare key. This keeps the two sets of session keys apart.
        for (int i=0;i<count;i++) {
            ccc = (ClassifierCategoryContent)listCategoriesAll.get(i);
            lists = ris.getRiskLists(ccc);
            //at index 0 of list categories is the first category.
            if (i==0) session.setAttribute("initiallists", lists);
            //store the lists on the session indexed by list category id
            session.setAttribute("lists_"+Long.toString(ccc.getKey()), lists);
        }
        //store the list category data on the session
        session.setAttribute("listcategories", listCategoriesAll);

        lists = ris.getRiskLists();
        session.setAttribute("risklists", lists);

        ArrayList entity = ris.getPartyDimColumns();
        session.setAttribute("partyDimCols", entity);

        entity = ris.getAccountDimColumns();
        session.setAttribute("acctDimCols", entity);

        entity = ris.getPartyProfileFactColumns();
        session.setAttribute("ppfCols", entity);

        //available classifiers from all those possible for each entity
        session.setAttribute("availableRCs", ris.getAvailableRCFactColumns());

        //manage the id values used for the selected category and classifier
        //in most cases maintain the latest value; when nulls are passed, keep 
        //the previous values in jsp
        if (descriptionForm.getCategorykey() == null || mode.equalsIgnoreCase("deleteCategory") || 
        		mode.equalsIgnoreCase("deleteClassifier")){
        
        } else {
        	// After either delete, or when the form sent no category key, the previous selection
        	// stays in the session. After an add, these hold the new keys.
        	session.setAttribute("selectedcatid",id);        
        	session.setAttribute("selectedclid",classifierid);
        }
        //flag whether risk assessments are active
        session.setAttribute("raactive",raactive);

        //reset the form used
        descriptionForm.reset();

        //return the next window
        return mapping.findForward(forwardstring);

    }

}
