/*
 * Saves an edited NorRR report from a Struts form, then optionally files it or deletes it. execute
 * copies the form's plain fields into a NorRRContent by reflection and builds one transaction
 * record for each indexed form row. It saves the whole report through NorRRService and puts the
 * content, SAR id and alert id on the request. The form's _method value then chooses the follow-up
 * work and the forward key. The services come from a map stored in the servlet context, and the
 * user id comes from the session.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.NorRRContent;
import com.ralnoro.aml.content.NorRRTransactionContent;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.NorRRService;
import com.ralnoro.aml.struts.form.NorRRForm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implements the <b>Action</b> interface to handle NorRR update.
 */
public final class NorRRUpdateAction extends Action{
    
    public ActionForward execute(ActionMapping mapping, 
                ActionForm form,
                HttpServletRequest req,
				HttpServletResponse res) throws ApplicationException{
		
        String forwardKey = null;
        
        NorRRForm theForm = (NorRRForm)form;
		String operation = theForm.get_method();
		
		ServletContext application = super.getServlet().getServletContext();
		// The "sasaml.properties" context attribute must hold this map, and the map must contain
		// both services under these keys.
		HashMap aMap = (HashMap)application.getAttribute("sasaml.properties");
		NorRRService norRRService =  (NorRRService) aMap.get("NorRRService");
		AuditTrailService auditService=  (AuditTrailService) aMap.get("AuditTrailService");
		String userId = (String)req.getSession().getAttribute("sasamlUser");
		
		NorRRContent content = new NorRRContent();
		// This must run before the loop, because each transaction takes its SAR id from the
		// content. A null or non-numeric SAR id makes Long.parseLong throw NumberFormatException.
		populateContent(content, theForm);
		
		
		ArrayList transactions = new ArrayList();
		int numOfTransaction = theForm.getNumTransactions();
		// Rows are read by the string keys "0" to "n-1". With a count of zero, the list stays
		// empty. Each row's sequence must parse as an int.
		for(int i = 0; i< numOfTransaction; i++) {
		    NorRRTransactionContent nrrtc = new NorRRTransactionContent();
		    
		    nrrtc.setSarId(Long.parseLong(content.getSarId()));
		    nrrtc.setTransactionSequence(Integer.parseInt(theForm.getSeq(Integer.toString(i))));
		    nrrtc.setTransactionTypeDesc(theForm.getType(Integer.toString(i)));
		    nrrtc.setTransactionDateDesc(theForm.getDate(Integer.toString(i)));
		    nrrtc.setCurrencyAmountInTxnCcy(theForm.getAmt(Integer.toString(i)));
		    nrrtc.setTransactionCurrencyCode(theForm.getCcode(Integer.toString(i)));
		    nrrtc.setPurposeDesc(theForm.getPurpose(Integer.toString(i)));
		    nrrtc.setSourceOfFundsDesc(theForm.getSource(Integer.toString(i)));
		    nrrtc.setAccountNumber(theForm.getAcct(Integer.toString(i)));
		    nrrtc.setCommentText(theForm.getComment(Integer.toString(i)));
		    nrrtc.setBranchNumber(theForm.getBrnum(Integer.toString(i)));
		    
		    nrrtc.setBranchName(theForm.getBranch(Integer.toString(i)));
		    
		    transactions.add(nrrtc);
		}
		
		content.setTransactions(transactions);
		// The report is saved for every operation, including DELETE, before any branch runs.
		norRRService.saveNOR(content, userId);
		
		req.setAttribute("NorRRContent", content);
		req.setAttribute("sarId", content.getSarId());
		req.setAttribute("alertId", norRRService.getAlertIdFromSARId(content.getSarId()));
		
		// A null or empty operation forwards to "success" with no further work. A value that
		// matches no branch leaves forwardKey null when it reaches findForward.
		if(operation == null || operation.equals("")){
		    forwardKey = "success";
		} else if(operation.equals("FILE")){
		    // Filing happens first, then the last-activity date is updated, and then an "FSR"
		    // audit entry is written against the alert id.
		    norRRService.fileReport(content.getSarId(), userId);
		    norRRService.updateLastSuspiciousActivityDate(content.getSarId());
		    auditService.track(norRRService.getAlertIdFromSARId(content.getSarId()), "FSR", content.getSarId(), userId);
		    forwardKey = "filed";
		    req.setAttribute("filed", "filed");
		} else if(operation.equals("DELETE")){
		    //Delete
		    norRRService.deleteSAR(content.getSarId(), userId);
		    // The deletion is recorded under the audit code "DSR".
		    auditService.track(norRRService.getAlertIdFromSARId(content.getSarId()), "DSR", content.getSarId(), userId);
		    req.setAttribute("filed", null);
		    forwardKey = "success";
		    
		} else if(operation.equals("SAVE")) {
		    // SAVE needs no extra service call, because the save above has already stored the
		    // report.
		    req.setAttribute("success", "");
			req.setAttribute("filed", null);
		    forwardKey = "success";
		}
		
		return (mapping.findForward(forwardKey));		
	
    }

    /**
     * Copies values from each public form method whose name starts with "get" into the
     * NorRRContent setter named "set" plus the rest of that name. The setter's parameter type must
     * exactly match the getter's return type. For example, getSarId() returning String pairs only
     * with setSarId(String). When no matching setter exists, the NoSuchMethodException is
     * swallowed and that field is skipped.
     */
    private void populateContent(NorRRContent nc, NorRRForm nf){
        // If either argument is null, the content is left unchanged.
        if( nc == null || nf == null){
            return;
        }
       
        Method[] atts = NorRRForm.class.getMethods(); //Get all of the methods from the form
        for(int i = 0; i < atts.length; i++){
            Method nextM = atts[i];
            String nextName = nextM.getName();
            
            if(nextName != null && nextName.indexOf("get") == 0){
                String attName = nextName.substring(3);
                try{
                    // Copy each form getter value to the matching content setter
                    Class[] theET = new Class[1];
                    theET[0] = nextM.getReturnType();
                    Method nextMeth = NorRRContent.class.getMethod("set"+attName, theET);
                    Object value = nextM.invoke(nf);
                    // Null getter results are skipped, so the content keeps its existing value for
                    // that field.
                    if(value != null){
                        nextMeth.invoke(nc, value);
                    }
                }catch(IllegalAccessException ex){
                }catch(InvocationTargetException ex2){
                }catch(NoSuchMethodException ex3){
                }
            }
        }
        return;
    }


   
    
    
    
}
