/*
 * Records in the session that the user's last action was a close-and-refresh by storing "cr" under
 * "userAction", then always forwards to "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Records in the session that a window was closed ("cr" user action).
 */
public class CloseRefreshAction extends Action
{
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws ApplicationException {
        String action = "success";
        HttpSession session = request.getSession();

        // This overwrites any earlier "userAction" value in the session, and every request gets
        // the same forward.
        session.setAttribute("userAction", "cr");

        return mapping.findForward(action);
    }

}
