/*
 * Builds the report list page from two sources. The first is a link configuration file on the
 * classpath, found through a path held in the message resources. The second is the list of report
 * definitions fetched for the request locale from the ReportDefinitionService in the servlet
 * context's "sasaml.properties" map. Before the definitions go into request scope,
 * translateForTree rewrites their link text, description and output URL in place using
 * translateWord. Both lists end up as request attributes, and the action always forwards to
 * "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.ReportDefinitionContent;
import com.ralnoro.aml.service.ReportDefinitionService;
import com.ralnoro.aml.util.ReportLinkReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Report List Action used to print List of Reports
 * 
 */
public class ReportListAction extends Action {

	/**
	 * Execute Method used to load the List of Reports
	 * 
	 * @param mapping
	 *            ActionMapping - the struts mapping for this action
	 * @param form
	 *            ActionForm - the form bean associated with this action
	 * @param request
	 *            HttpServletRequest - the http request
	 * @param response
	 *            HttpServletResponse - the http response
	 * @return ActionForward - the forward to the next view
	 * @throws ApplicationException
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {
		String action = "success";
		String reportLinksPath = getResources(request).getMessage("config.reportlinks.path").trim();
		// The property value is trimmed because it is used as a classpath resource name;
		// getResourceAsStream returns null when no resource matches.
		InputStream stream = getClass().getClassLoader().getResourceAsStream(reportLinksPath);
		request.setAttribute("reportLinks", new ReportLinkReader().getLinks(stream));

		HashMap sasamlProperties = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
		ReportDefinitionService reportDefinitionService = (ReportDefinitionService) sasamlProperties.get("ReportDefinitionService");

		ArrayList reportDefinitions = reportDefinitionService.getReportDefinitions(getLocale(request));
		translateForTree(reportDefinitions);
		request.setAttribute("reportDefinitions", reportDefinitions);

		return mapping.findForward(action);
	}
	
	/**
	 * method used to escape javascript related characters.
	 * @param reportDefinitions
	 */
	private void translateForTree(ArrayList reportDefinitions) {
		for (int n = 0; n < reportDefinitions.size(); n++) {
			ReportDefinitionContent r = (ReportDefinitionContent) reportDefinitions.get(n);
			// Order matters: backslashes are doubled before quotes are escaped, so the backslash
			// added in front of each quote is not doubled again. "|" becomes "!" in all three
			// fields, and in the description and output URL each backslash becomes four.
			r.setLinkText(translateWord(translateWord(translateWord(r.getLinkText(), "|", "!"),"\\","\\\\"),"'","\\'"));
			r.setDescription(translateWord(translateWord(r.getDescription(), "|", "!"),"\\","\\\\\\\\"));
			r.setOutputURL(translateWord(translateWord(r.getOutputURL(), "|", "!"),"\\","\\\\\\\\"));
		}
	}

	private String translateWord(String instr, String oldStr, String newStr) {
		StringBuffer buffer = new StringBuffer(instr);

		for (int i = 0; i < buffer.length(); ++i) {
			// After a replacement, i lands on the last inserted character and the loop's ++i moves
			// past it, so replaced text is never rescanned. For example, replacing "\" with "\\"
			// in "a\b" gives "a\\b" and resumes at "b".
			if (i + oldStr.length() <= buffer.length() && buffer.substring(i, i + oldStr.length()).equals(oldStr)) {
				buffer.replace(i, i + oldStr.length(), newStr);
				// skip past the inserted text
				i += newStr.length();
				i--;						
			} 
			
		}

		return buffer.toString();
	}

}
