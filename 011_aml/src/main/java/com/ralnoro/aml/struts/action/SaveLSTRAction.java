/*
 * Saves the edits from the LSTR page of a SAR and carries out the action the user chose. The two
 * free-text comments G1 and H1 are always rewritten. The action value then adds or removes
 * suspicious transactions, or files the SAR as a batch and records an audit entry. Every action
 * other than file sets the SAR status to OP. The search values are put back on the request so the
 * next page can redisplay them.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.SARService;
import com.ralnoro.aml.struts.form.SaveLSTRForm;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveLSTRAction extends Action {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws
            ApplicationException {

        String sUser = (String)(request.getSession(false).
                                getAttribute("sasamlUser"));
        SaveLSTRForm oSaveLSTRForm = (SaveLSTRForm)form;

        String sSARID = oSaveLSTRForm.getSarId();
        String sSARType = oSaveLSTRForm.getSarType();
        String sAlertID = oSaveLSTRForm.getAlertId();
        String sG1Comment = oSaveLSTRForm.getG1Comment();
        String sH1Comment = oSaveLSTRForm.getH1Comment();
        String sCreditDebit = oSaveLSTRForm.getSearchCreditDebit();
        String sAmount = oSaveLSTRForm.getSearchAmount();
        String sAction = oSaveLSTRForm.getAction();

        // Only add and remove use this value; for them it is the selection from the available or
        // the suspicious transactions list, and otherwise it stays "0".
        String sTransactionIDs = "0";
        if ("add".equals(sAction))
            sTransactionIDs = oSaveLSTRForm.getAvailableTransactions();
        if ("remove".equals(sAction))
            sTransactionIDs = oSaveLSTRForm.getSuspiciousTransactions();

        HashMap hmContext = (HashMap)getServlet().getServletContext()
                .getAttribute(
                "sasaml.properties");

        SARService oSARService = (SARService)hmContext.get("SARService");

        // Removing both comments before adding them means each save replaces the stored G1 and H1
        // text instead of adding more, whatever the action.
        oSARService.removeLSTRComment(sSARID, "G1");
        oSARService.removeLSTRComment(sSARID, "H1");
        oSARService.addLSTRComment(sSARID, "G1", sG1Comment);
        oSARService.addLSTRComment(sSARID, "H1", sH1Comment);

        if ("add".equals(sAction))
            oSARService.addSuspiciousTransaction(sUser, sSARID, sAlertID,
                                                 sTransactionIDs);
        if ("remove".equals(sAction))
            oSARService.removeSuspiciousTransaction(sSARID, sAlertID,
                                                    sTransactionIDs);

        // Filing hands the SAR to fileBatch and logs an FSR entry against the alert in the audit
        // trail; it does not set the status to OP.
        if ("file".equals(sAction)) {
            oSARService.fileBatch(sSARID, sUser);

            AuditTrailService oATService =
                    (AuditTrailService)hmContext.get("AuditTrailService");

            oATService.track(sAlertID, "FSR",
                             sSARID, sUser);
        } else {
            oSARService.updateSARStatus(sSARID, sUser, "OP");
        }

        // These values are echoed back so the success page knows which SAR and action it came from
        // and can repeat the credit/debit and amount search.
        request.setAttribute("sarId", sSARID);
        request.setAttribute("action", sAction);
        request.setAttribute("searchCreditDebit", sCreditDebit);
        request.setAttribute("searchAmount", sAmount);

        return mapping.findForward("success");
    }
}
