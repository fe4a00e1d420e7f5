/*
 * Loads the comments for one account, customer or household, chosen by the entityType codes "ACC",
 * "PTY" and "HHD". Each branch fetches the entity's current content, stores the comment count on
 * it, and places the content under its own request attribute, together with the comment list and
 * count. The modify flag depends only on whether a current user id is present in the session.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AccountContent;
import com.ralnoro.aml.content.CustomerContent;
import com.ralnoro.aml.content.HouseholdContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AccountService;
import com.ralnoro.aml.service.CustomerService;
import com.ralnoro.aml.service.HouseholdService;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CommentsAction extends Action {
    String savedEntityType;

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws ApplicationException {
        String action = "success";
        HashMap hm =
            (HashMap) (super.getServlet().getServletContext().getAttribute("sasaml.properties"));

        HttpSession session = request.getSession();
        String userId = (String) session.getAttribute("currentUserId");
        UserContent uc = (UserContent) session.getAttribute("sasamlProfile");
        String entityId = request.getParameter("entityID");

        // When there is no entityID parameter, the request attribute is used instead. If both are
        // missing, nothing is loaded and the request still forwards to "success".
        if(null == entityId) {
            entityId = (String)request.getAttribute("entityID");
        }

        if (null != entityId) {
            String entityType = request.getParameter("entityType");
            // The codes are compared exactly and case-sensitively. An unknown code matches no
            // branch, so no entity or comments are set, but "modify" is still set below.
            if (entityType.equals("ACC")) {
                AccountService accountService = (AccountService) hm.get("AccountService");

                AccountContent acc = accountService.getCurrentAccountContent(entityId);

                // Comments are fetched with the session profile. Their number is written both onto
                // the content and as a string, so two comments give "2".
                ArrayList comments = accountService.getComments(entityId, entityType, uc);
                acc.setCommentCount(comments.size());
                request.setAttribute("acctC", acc);
                request.setAttribute("commentCount", String.valueOf(comments.size()));
                request.setAttribute("comments", comments);
            }
            else if (entityType.equals("PTY")) {
                CustomerService custService =
                    (CustomerService) hm.get("CustomerService");
                CustomerContent cc = custService.getCurrentCustomerContent(entityId);

                ArrayList comments = custService.getComments(entityId, entityType, uc);
                cc.setCommentCount(comments.size());
                request.setAttribute("custC", cc);
                request.setAttribute("commentCount", String.valueOf(comments.size()));
                request.setAttribute("comments", comments);
            }
            else if (entityType.equals("HHD")) {
                HouseholdService householdService =
                    (HouseholdService) hm.get("HouseholdService");
                HouseholdContent hhc =
                    householdService.getCurrentHouseholdContent(entityId);

                ArrayList comments = householdService.getComments(entityId, entityType, uc);
                hhc.setCommentCount(comments.size());
                request.setAttribute("hc", hhc);
                request.setAttribute("commentCount", String.valueOf(comments.size()));
                request.setAttribute("comments", comments);
            }
            // The flag ignores who owns the entity: any non-empty currentUserId gives "true".
            if ((userId == null) || (userId.length() <= 0)) {
                request.setAttribute("modify", "false");
            } else {
                request.setAttribute("modify", "true");
            }
        }
        return mapping.findForward(action);
    }

}
