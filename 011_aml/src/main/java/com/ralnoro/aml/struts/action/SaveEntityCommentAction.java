/*
 * Stores a comment on an account, household or party once a user profile is found in the session.
 * The form's entity type code picks the service, and the comment is built from the form and the
 * session user id. The service's saveCommentIfOwner then decides whether the save goes ahead, and
 * its result picks the success or failure forward.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.CommentContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.BaseService;
import com.ralnoro.aml.struts.form.SaveEntityCommentForm;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Save a user supplied comment for the entity specified.</p>
 */
public class SaveEntityCommentAction extends Action {

    /**
     * <p>Save a user supplied comment for the entity specified.</p>
     *
     * <p>The service used depends on the entity type (account, household or party).</p>
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws ApplicationException {
        /*
         * Get service object
         */
        HashMap hmContext = (HashMap)getServlet().getServletContext().
            getAttribute("sasaml.properties");

        /*
         * Obtain user profile for security check
         */
        UserContent oCurrUser = (UserContent)request.getSession().getAttribute(
            "sasamlProfile");
        // Without the profile no save is attempted, and the request ends with ApplicationException
        // instead of a forward.
        if( null!=oCurrUser){
            SaveEntityCommentForm oSaveCommentForm = (SaveEntityCommentForm)form;
            String entityType = oSaveCommentForm.getEntityType();
            BaseService oService = null;

            // Only the codes ACC, HHD and PTY choose a service, and the comparison is case
            // sensitive.
            if( entityType.equals("ACC"))
                oService= (BaseService) hmContext.get("AccountService");
            else if ( entityType.equals("HHD"))
                oService= (BaseService) hmContext.get("HouseholdService");
            else if ( entityType.equals("PTY"))
                oService= (BaseService) hmContext.get("CustomerService");

            CommentContent oNewComment = new CommentContent();
            oNewComment.setEntityID(oSaveCommentForm.getEntityID());
            oNewComment.setEntityType( entityType);
            // Leading and trailing whitespace is stripped before saving.
            oNewComment.setText(oSaveCommentForm.getText().trim());
            // The user id comes from the session attribute sasamlUser, separate from the profile
            // object that is passed for the ownership check.
            oNewComment.setUserID((String)request.getSession().getAttribute("sasamlUser"));
            // A false result gives the failure forward; nothing is thrown.
            if( oService.saveCommentIfOwner(oNewComment, oCurrUser) )
                return mapping.findForward("success");
            else
                return mapping.findForward("failure");
        }
        else{
            throw new ApplicationException("Unable to read user profile");
        }
    }
}
