/*
 * Handles actions on alerts from a list page. The comma-separated alertIds parameter is split into
 * IDs. For the "email" action, each ID gets an email reminder date; failed IDs are joined into one
 * string on the session and the request forwards to "emailfailure". Any other action is passed,
 * with the whole ID string and the user selection, to the inherited doAlertActionWithAudit. When
 * that succeeds, the session's "alnuser" ListNavigator loses one row so its paging stays in range.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.aml.util.StringUtil;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action is called when one of the Route or Reassign links/buttons is pressed.
 * Multiple comma separated alert IDs can be passed.
 *
 * Another supported action is the Set Email Reminder function on the Alert Summary page.
 *
 * @see AlertService
 * @see RouteAssessmentAction
 */
public class RouteAlertAction extends AbstractAlertAction {

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
          throws ApplicationException{
    String forwardstring;

    // Both action and alertIds must be present, since trim is called on them directly.
    String action = request.getParameter("action").trim();
    String alertIds = request.getParameter("alertIds").trim();

    String[] aids = StringUtil.split(alertIds, ",");

    String userSelection = request.getParameter("userSelection");

    HashMap AMLservices = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
    AlertService as = (AlertService)AMLservices.get("AlertService");

    HttpSession session = request.getSession();
    UserContent uc = (UserContent)session.getAttribute("sasamlProfile");
    
    ListNavigator ln = (ListNavigator)session.getAttribute("alnuser");
    
    List failures = new ArrayList();
    Date dt = null;
    String error = null;
    if (action.equalsIgnoreCase("email")) {

      String dateString = request.getParameter("emailReminderDate");
      
      //use the date format for the current local to interpret the agent-entered value
      DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, request.getLocale());
      
      // Any parse failure, including a missing date parameter, is rethrown as ApplicationException
      // with a bundle message that contains the raw entered value.
      try {
      	dt = df.parse(dateString);
      } catch (Exception e) {
        throw new ApplicationException(MessageFormat.format(bundle.getString("error.alert.errorParsingDate.txt"), 
        		new Object[]{request.getParameter("emailReminderDate")}));
      }
 
      // Each ID is tried on its own, so one failed reminder does not stop the rest; it is only
      // recorded in failures.
      for (int i=0;i<aids.length;i++) {
        if (!as.setEmailReminder(aids[i], uc.getUserId(), dt)) {
          failures.add(aids[i]);
        }
      }

      if (failures.size() > 0) {
        forwardstring = "emailfailure";
        session.setAttribute("failures",getFailureList(failures));
      } else {
        forwardstring = "success";
      }
    } else if (super.doAlertActionWithAudit(action, alertIds, userSelection, request)) {
      forwardstring = "success";
      // One row is removed from the navigator total. If the start row is now at or past the new
      // total it is moved to the total, e.g. total 21 and start 20 become total 20 and start 20.
      ln.setTotalRows(ln.getTotalRows()-1);
      if (ln.getStartRow() >= ln.getTotalRows())
      	ln.setStartRow(ln.getTotalRows());
    } else {
      forwardstring = "failure";
    }

    return mapping.findForward(forwardstring);

  }

  /**
   * Joins the failed IDs with ", " in list order, e.g. [A1, A7] gives "A1, A7"; an empty list
   * gives an empty string.
   */
  private Object getFailureList(List failures) {

    StringBuffer buff = new StringBuffer();
    for (int i=0;i < failures.size();i++) {
      if (i>0) buff.append(", ");
      buff.append(failures.get(i));
    }

    return buff.toString();
  }

}
