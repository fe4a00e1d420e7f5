/*
 * Serves the external party detail page for an account: it chooses the account key from request
 * parameters, loads the party content through the service map in the servlet context, and reads
 * "more info" links for accounts from a path named in the message resources. It then uses the
 * inherited search helper to run a detail-level query on the externalPartyDetail table for that
 * key. The content, the links, the configured mail address and the query results go into request
 * attributes before forwarding to "extparty".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.ExternalPartyService;
import com.ralnoro.aml.struts.form.SearchForm;
import com.ralnoro.aml.util.MoreInfoReader;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Process anti-money laundering external party details requests
 */
public class ExternalPartyAction extends AbstractSearchResultAction { 
    
    /**
     * 
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpRequest
     * @param response HttpResponse
     * @throws ApplicationException
     */
    public ActionForward execute(   ActionMapping mapping,
                                    ActionForm form,
                                    HttpServletRequest request,
                                    HttpServletResponse response)
                            throws ApplicationException{
        String accountId = request.getParameter("acctNum");
        String accountKey = request.getParameter("acctKey");
        String entityLevelCode = request.getParameter("entityLevelCode");
        
        // For an entity at account level ("ACC"), the key comes from entityNumber and entityKey,
        // overriding acctNum and acctKey.
        if (entityLevelCode != null && "ACC".equals(entityLevelCode)) {
            accountId = request.getParameter("entityNumber");
            accountKey = request.getParameter("entityKey");
        }
        String nextPage = "success";
        // The service map and the config properties are read from servlet context attributes under
        // these names.
        HashMap serviceMap = (HashMap)getServlet().getServletContext().getAttribute("sasaml.properties");
        Properties prop = (Properties)getServlet().getServletContext().getAttribute("sasaml.config");
        // getProperty gives null when sasaml.mail is not configured, and that null is what gets
        // stored as "mail".
        String mail = prop.getProperty("sasaml.mail");
        
        ExternalPartyService externalPartyService
                =(ExternalPartyService)serviceMap.get("ExternalPartyService");
        // new Long throws NumberFormatException when accountKey is missing or not numeric, so a
        // request without a usable key fails here.
        request.setAttribute("extpartyC", externalPartyService.getExternalPartyContent(new Long(accountKey)));
        // The path comes from the message resource key config.moreinfo.path.
        String propFile = getResources(request).getMessage("config.moreinfo.path");
        MoreInfoReader reader = new MoreInfoReader(propFile);
        request.setAttribute("moreInfo", reader.getLinks("account"));
        String from = "account";
        request.setAttribute("mail", mail);
        ActionForward forward = null;
        // The form describes a detail query on externalPartyDetail whose one filter,
        // externalPartyKey, matches value0, the same account key used above.
        SearchForm searchForm  =new SearchForm();
        searchForm.setLevel("DTL");
        searchForm.setTable("externalPartyDetail");
        searchForm.setFilters("externalPartyKey");
        searchForm.setValue0(accountKey);
        request.setAttribute("queryResults", super.getSearchResults(mapping, searchForm, request, response));
        // The result is sent to the "extparty" forward, not to "success".
        forward = mapping.findForward("extparty");
        return forward;
    }
}
