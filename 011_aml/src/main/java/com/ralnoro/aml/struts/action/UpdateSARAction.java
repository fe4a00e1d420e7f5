/*
 * Copies the submitted SARForm into a new SARContent by reflection, saves it through the
 * SARService held in the servlet context's "sasaml.properties" map, and then picks a Struts
 * forward from the form's _method value. The save runs before any branch, so the filing, deletion
 * and audit calls use whatever SAR id the service left on the content. The batch, hardcopy and
 * delete branches each record an audit trail entry keyed by the alert id looked up from that SAR
 * id. The two static Class fields are filled lazily by populateContent and reused on later calls.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.SARContent;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.SARService;
import com.ralnoro.aml.struts.form.SARForm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Takes in SARForm, saves it through the SARService and forwards
 * according to the requested method.
 */
public final class UpdateSARAction extends Action {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws ApplicationException {

        String nextPage = null;

        SARForm sarForm = (SARForm) form;
        String method = sarForm.get_method();

        ServletContext context = super.getServlet().getServletContext();
        // The properties map must already be stored in the servlet context, or the lookup on the
        // next line throws NullPointerException.
        HashMap amlProperties = (HashMap) context.getAttribute("sasaml.properties");
        SARService service = (SARService) amlProperties.get("SARService");
        AuditTrailService auditTrailService = (AuditTrailService) amlProperties.get("AuditTrailService");
        String authenticatedUser = (String) request.getSession().getAttribute("sasamlUser");
        SARContent sarContent = new SARContent();

        populateContent(sarContent, sarForm);

        //Save the sarForm transfer object and result the sarContent.
        service.saveSAR(sarContent, authenticatedUser, request);

        //Store the SARContent, whose SARID may have been modified in the service.
        request.setAttribute("SARContent", sarContent);

        // A null or empty method only saves; a value matching no branch leaves nextPage null,
        // which is passed to findForward as is.
        if ((method == null) || (method.equals(""))) {
            //No method just saves the SAR data.
            nextPage = "success";
        } else if (method.equals("PDF")) {
            //This will cause us to view the PDF Summary
            nextPage = "ViewPdfSAR";
        } else if (method.equals("ADDNAMES")) {
            //Going to Names
            request.setAttribute("sarId", sarContent.getSarId());
            request.setAttribute("sarType", sarForm.getSarType());

            // The SAR type is compared ignoring case, so "bk" or "BK" goes to genNames and any
            // other type goes to finNames; a null type throws here.
            if (sarForm.getSarType().equalsIgnoreCase("BK")) {
                nextPage = "genNames";
            } else {
                nextPage = "finNames";
            }
        } else if (method.equals("BATCH")) {
            //File the SAR by batch
            service.fileBatch(sarContent.getSarId(), authenticatedUser);

            // The alert id is looked up only after filing, and the audit entry uses code "FSR",
            // the same code as hardcopy filing.
            auditTrailService.track(service.getAlertIdFromSARId(sarContent.getSarId()), "FSR", sarContent.getSarId(), authenticatedUser);

            nextPage = "confirmBatch";
        } else if (method.equals("HARD")) {
            //File the SAR as hardcopy
            service.fileHardcopy(sarContent.getSarId(), authenticatedUser);
            service.updateLastSuspiciousActivityDate(sarContent.getSarId());


            auditTrailService.track(service.getAlertIdFromSARId(sarContent.getSarId()), "FSR", sarContent.getSarId(), authenticatedUser);
            nextPage = "confirmHard";

        } else if (method.equals("DELETE")) {
            //Delete the SAR
            service.deleteSAR(sarContent.getSarId(), authenticatedUser);


            // The alert id lookup runs after deleteSAR has been called with the same SAR id, and
            // the entry is tracked under "DSR".
            auditTrailService.track(service.getAlertIdFromSARId(sarContent.getSarId()), "DSR", sarContent.getSarId(), authenticatedUser);
            nextPage = "success";
        } else if (method.equals("PRINT")) {
            //Same forward as the PDF method above.
            nextPage = "ViewPdfSAR";
        } else if (method.equals("SAVE")) {
            // Forwards like a plain save but adds an empty "success" request attribute that the
            // plain case does not set.
            request.setAttribute("success", "");
            nextPage = "success";
        }

        ActionForward nextForward = mapping.findForward(nextPage);
        return nextForward;
    }

    /**
     * Loaded on the first populateContent call and kept for every later request.
     */
    static Class sarFormClass;
    static Class sarContentClass;

    // Copies every getter value of the form into the matching setter of the content
    private void populateContent(SARContent content, SARForm sar) {
        if ((content == null) || (sar == null))
            return;

        if (sarFormClass == null) {
            sarFormClass = classForName("com.ralnoro.aml.struts.form.SARForm");
        }
        // getMethods also returns inherited public methods such as getClass, so names like "Class"
        // are tried too and skipped when SARContent has no matching setter.
        Method[] sarFormMethods = sarFormClass.getMethods();
        for (int i = 0; i < sarFormMethods.length; i++) {
            Method sfm = sarFormMethods[i];
            String methodName = sfm.getName();
            // For example getSarType gives attribute "SarType", and its value is passed to
            // setSarType, which must take exactly the getter's return type.
            if ((methodName != null) && (methodName.indexOf("get") == 0)) {
                String attributeName = methodName.substring(3);
                try {
                    Class returnType = sfm.getReturnType();
                    Class[] types = new Class[1];
                    types[0] = returnType;
                    if (sarContentClass == null) {
                        sarContentClass = classForName("com.ralnoro.aml.content.SARContent");
                    }
                    // A missing setter or a failing getter or setter is caught below and ignored,
                    // so that attribute stays unset and the loop goes on.
                    Method sm = sarContentClass.getMethod("set" + attributeName, types);

                    Object parameters[] = new Object[0];
                    Object val = sfm.invoke(sar, parameters);
                    // Null values are not copied, so the content keeps its own default for that
                    // attribute.
                    if (val != null) {
                        Object args[] = new Object[1];
                        args[0] = val;
                        sm.invoke(content, args);
                    }
                } catch (IllegalAccessException e) {
                } catch (NoSuchMethodException ne) {
                } catch (InvocationTargetException et) {
                }
            }
        }
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception is turned into an Error, so a missing class aborts the request
            // instead of being skipped.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
