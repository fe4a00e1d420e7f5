/*
 * Chooses the help page for the results view, then does one of two things. It either runs the
 * search in export mode and forwards to the export view with the delimiter and file type from
 * configuration, or it runs a normal search and turns a LoglessException into an informational
 * message page.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.LoglessException;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchResultAction extends AbstractSearchResultAction {

    /**
     * Runs the search for the given table, or prepares an export of the
     * results when requested
     */
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws ApplicationException {

        String forward = "success";
        String entityToTrack = request.getParameter("table");
        // Only the "entityWatchListDim" table, matched in any case, gets the watch-list help page.
        if(entityToTrack != null && entityToTrack.equalsIgnoreCase("entityWatchListDim"))
           request.setAttribute("helpfilename","watchlistqueryresults.htm");
        else
            request.setAttribute("helpfilename","queryresults.htm");

        String exptflag = request.getParameter("exptflag");
        // Export runs only for exactly "true". The extra true argument selects the export form of
        // the inherited search, and its exceptions are not caught here.
        if ( exptflag != null && exptflag.equals("true") ) {
            super.getSearchResults(mapping, form, request, response, true);
            Properties config = (Properties) this.getServlet().getServletContext().getAttribute("sasaml.config");

            request.setAttribute("delimiter", config.getProperty("sasaml.export.delimiter"));
            forward = "export";
            request.setAttribute("exFileType", config.getProperty("sasaml.export.filetype"));
        } else {
            try {
                super.getSearchResults(mapping, form, request, response);
            }
            catch ( LoglessException le ) {
                // The exception is stored under the standard Struts exception attribute, so the
                // infoMessage view can read and display it.
                request.setAttribute("org.apache.struts.action.EXCEPTION", le);
                forward = "infoMessage";
            }
        }
        return mapping.findForward(forward);
    }
}
