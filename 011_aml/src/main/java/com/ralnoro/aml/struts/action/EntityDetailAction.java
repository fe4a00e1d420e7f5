/*
 * Picks one detail view from the request parameters and prepares it: account, customer, household,
 * associate, risk factor, transaction, scenario, alert or risk assessment. The chosen view's
 * content comes from services held in a map on the servlet context and is placed in request
 * attributes. Most branches also run a detail search through the inherited getSearchResults and
 * store the rows as "queryResults". When a user first views an alert or assessment, it is marked
 * opened and an "OPE" audit entry is written. The plain alert view can also build small count and
 * amount line charts for its party or account, driven by configuration.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AccountContent;
import com.ralnoro.aml.content.AlertContent;
import com.ralnoro.aml.content.AlertGraphContent;
import com.ralnoro.aml.content.AssociateContent;
import com.ralnoro.aml.content.CustomerContent;
import com.ralnoro.aml.content.HouseholdContent;
import com.ralnoro.aml.content.RiskAssessmentContent;
import com.ralnoro.aml.content.ScenarioContent;
import com.ralnoro.aml.content.TransactionContent;
import com.ralnoro.aml.service.AccountService;
import com.ralnoro.aml.service.AdvancedTransactionGraphService;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.AssociateService;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.CustomerService;
import com.ralnoro.aml.service.HouseholdService;
import com.ralnoro.aml.service.RiskAssessmentService;
import com.ralnoro.aml.service.RiskService;
import com.ralnoro.aml.service.ScenarioService;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.service.TransactionService;
import com.ralnoro.aml.struts.form.SearchForm;
import com.ralnoro.aml.util.MoreInfoReader;
import com.ralnoro.servlet.tbeans.graphics.html.LineChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that relies on AbstractSearchResultAction only for getSearchResults. All of its
 * work happens in execute.
 */
public class EntityDetailAction extends AbstractSearchResultAction {
	/**
	 * Branches form a single if/else-if chain, so only the first matching parameter set is served.
	 * The order is acctNum, acctKey, custNum, custKey with alertId, custKey with assessmentId,
	 * hhNum, hhKey, assocNum, assocKey, risk factors, taKey, and then scenario, alert or
	 * assessment. The returned forward is named after the chosen branch.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res)
			throws ApplicationException {
		// Stays "success" when no branch matches, for example when the request carries none of the
		// identifying parameters.
		String forwardTo = "success";
		// The context attribute is used as a map from service name, such as "AlertService", to a
		// service instance. Each branch casts only the entry it needs.
		HashMap services = (HashMap) super.getServlet().getServletContext()
				.getAttribute("sasaml.properties");
		HttpSession session = req.getSession();
		String acctNum = req.getParameter("acctNum");
		String acctKey = req.getParameter("acctKey");
		String custNum = req.getParameter("custNum");
		String custKey = req.getParameter("custKey");
		String hhNum = req.getParameter("hhNum");
		String hhKey = req.getParameter("hhKey");
		String scenarioId = req.getParameter("scenarioID");
		String alertId = req.getParameter("alertId");
		String assessmentId = req.getParameter("assessmentId");

		// Copies the session's item type into the request for the view, whichever branch runs.
		req.setAttribute("itemType", (String) session
				.getAttribute("sessionItemType"));
		// Computed from the raw parameters, before the "alertID" fallback below. So itemId is
		// assessmentId whenever the lowercase alertId parameter is absent.
		String itemId = null;
		if (req.getParameter("alertId") == null) {
			itemId = assessmentId;
		} else {
			itemId = alertId;
		}
		String assocNum = req.getParameter("assocNum");
		String assocKey = req.getParameter("assocKey");

		String levelCode = req.getParameter("entityLevelCode");

		String moneyLaunderingRisk = req.getParameter("moneyLaunderingRisk");
		String terrorFinancingRisk = req.getParameter("terrorFinancingRisk");
		String scenarioName = req.getParameter("scenarioName");
		String subjectNumber = req.getParameter("subject");
		String subjectType = null;
		String subjectKey = null;
		// Expects "type:key" and splits at the first colon: "X:42" gives type "X" and key "42". A
		// value with no colon makes indexOf return -1, and substring(0, -1) then throws.
		if (subjectNumber != null) {
			subjectType = subjectNumber.substring(0, subjectNumber.indexOf(":"));
			subjectKey = subjectNumber.substring(subjectNumber.indexOf(":")+1);
		}
		
		String taKey = req.getParameter("taKey");
		String alertDateTime = req.getParameter("alertDateTime");
		String queryType = req.getParameter("queryType");
		// Only a queryType equal to "user", in any case, marks an item opened. The "unknown"
		// default therefore never records an opening.
		if (queryType == null)
			queryType = "unknown";

		String trigger = req.getParameter("trigger");
		// Defaults to "Y" for trigger and "N" for RF. These are passed unchanged to the content
		// services and to the view.
		if (trigger == null)
			trigger = "Y";				
		String RF = req.getParameter("RF");
		if (RF == null)
			RF = "N";
		String taNum = req.getParameter("taNum");
		String userid = (String) session.getAttribute("sasamlUser");
		// Configuration properties are read from the "sasaml.config" context attribute. The graph
		// code below calls equalsIgnoreCase on several of them directly, so those keys must be
		// present whenever graphs are enabled.
		Properties sasamlConfig = (Properties) super.getServlet()
				.getServletContext().getAttribute("sasaml.config");
		String mail = sasamlConfig.getProperty("sasaml.mail");
		String adddocuments = sasamlConfig.getProperty("sasaml.adddocuments");
		String relinkEntities = sasamlConfig
				.getProperty("sasaml.relatedentities");
		AuditTrailService auditTrailService = (AuditTrailService) services
				.get("AuditTrailService");
		AlertService alertService = (AlertService) services
				.get("AlertService");
		RiskAssessmentService raService =
			(RiskAssessmentService) services.get("RiskAssessmentService");	
		// Read once, before any branch, and only for the lowercase alertId or assessmentId
		// parameter. When the id arrives only as "alertID" through the level-code path, opened
		// stays false.
		boolean opened = false;
		boolean raOpened = false;
		if (alertId != null) {
			opened = alertService.getAlertOpened(alertId);
		} else if (assessmentId != null) {
			raOpened = raService.getAssessmentOpened(assessmentId);
		}
		// Maps the generic entityNumber/entityKey pair onto the variables for the named level.
		// Example: entityLevelCode "HHD" with entityKey "7" behaves like hhKey=7. An unknown code
		// changes nothing except the alert id fallback.
		if (levelCode != null) {
			if ("ACC".equals(levelCode)) {
				acctNum = req.getParameter("entityNumber");
				acctKey = req.getParameter("entityKey");
			} else if ("PTY".equals(levelCode)) {
				custNum = req.getParameter("entityNumber");
				custKey = req.getParameter("entityKey");
			} else if ("HHD".equals(levelCode)) {
				hhNum = req.getParameter("entityNumber");
				hhKey = req.getParameter("entityKey");
			} else if ("ASC".equals(levelCode)) {
				assocNum = req.getParameter("entityNumber");
				assocKey = req.getParameter("entityKey");
			} else if ("TRN".equals(levelCode)) {
				taNum = req.getParameter("entityNumber");
				taKey = req.getParameter("entityKey");
			}
			// Accepts "alertID" as an alternative spelling, but only on the level-code path and
			// only when alertId is absent.
			alertId = (alertId == null ? req.getParameter("alertID") : alertId);
		}
		// A transaction number alone never selects a branch. Resolving it to a key here lets the
		// taKey branch serve it.
		if (taNum != null && taKey == null) {
			TransactionService srv = (TransactionService) services
					.get("TransactionService");
			taKey = srv.getTransactionKey(taNum);
		}
		// Number-based lookups fetch the current record. That is why the search pairs the number
		// with changeCurrentInd = "Y", while key-based branches search by the key alone.
		if (acctNum != null && acctNum.trim().length() > 0) {
			AccountService srv = (AccountService) services.get("AccountService");
			AccountContent acctC = srv.getCurrentAccountContent(acctNum, true);
			req.setAttribute("acctC", acctC);

			// The links file location comes from the message resources. Each branch reads it with
			// its own entity type: "account", "customer", "household" or "associate".
			String path = this.getResources(req).getMessage(
					"config.moreinfo.path");
			MoreInfoReader reader = new MoreInfoReader(path);
			req.setAttribute("moreInfo", reader.getLinks("account"));

			// The two space-separated filter names line up with value0 and value1 in order. Here
			// that means accountNumber = acctNum and changeCurrentInd = "Y".
			SearchForm sForm = new SearchForm();
			sForm.setLevel("DTL");
			sForm.setTable("accountDetail");
			sForm.setFilters("accountNumber changeCurrentInd");
			sForm.setValue0(acctNum);
			sForm.setValue1("Y");
			ArrayList queryResults = super.getSearchResults(mapping, sForm,
					req, res);
			req.setAttribute("queryResults", queryResults);
			forwardTo = "account";
		} else if (acctKey != null && acctKey.trim().length() > 0) {
			// The account is accessed from the Alert screen
			if (alertId != null && alertId.trim().length() > 0) {
				// parseLong throws NumberFormatException for a key that is not a decimal long. The
				// same holds in the other key branches.
				long key = Long.parseLong(acctKey);
				AccountService srv = (AccountService) services
						.get("AccountService");
				AccountContent acctC = srv.getAccountContentForAlert(key,
						alertId, alertDateTime, true);
				
				// Recorded only when the alert was not yet opened and the request came from a user
				// query. Both calls use the same alertId, so the flag and the audit entry stay
				// paired.
				if (!opened && queryType.equalsIgnoreCase("user")) {
					alertService.setAlertOpened(alertId);
					auditTrailService.trackByPid(alertId, "OPE", userid,
							userid);
				}
				req.setAttribute("acctC", acctC);
				String path = this.getResources(req).getMessage(
                		"config.moreinfo.path");
				MoreInfoReader reader = new MoreInfoReader(path);
				req.setAttribute("moreInfo", reader.getLinks("account"));

				SearchForm sForm = new SearchForm();
				sForm.setLevel("DTL");
				sForm.setTable("accountDetail");
				sForm.setFilters("accountKey");
				sForm.setValue0(acctKey);
				ArrayList queryResults = super.getSearchResults(mapping,
						sForm, req, res);
				// Key-based views receive queryType back, unlike the number-based account view.
				req.setAttribute("queryType", queryType);
				req.setAttribute("queryResults", queryResults);
			} else {
				// Reached when acctKey is set but alertId is null or blank, even if the level-code
				// path supplied an "alertID".
				throw new ApplicationException("Error: Account Key, Alert ID and " +
							"Alert Date-Time must be provided for Account Details.");
			}
			forwardTo = "account";
		} else if (custNum != null && custNum.trim().length() > 0) {
			CustomerService srv = (CustomerService) services
					.get("CustomerService");
			CustomerContent custC = srv.getCurrentCustomerContent(custNum, true);

			req.setAttribute("custC", custC);

			String path = this.getResources(req).getMessage(
					"config.moreinfo.path");
			MoreInfoReader reader = new MoreInfoReader(path);
			req.setAttribute("moreInfo", reader.getLinks("customer"));

			req.setAttribute("relink", relinkEntities);

			SearchForm sForm = new SearchForm();
			sForm.setLevel("DTL");
			sForm.setTable("partyDetail");
			sForm.setFilters("partyNumber changeCurrentInd");
			sForm.setValue0(custNum);
			sForm.setValue1("Y");

			ArrayList queryResults = super.getSearchResults(mapping, sForm,
					req, res);
			req.setAttribute("queryResults", queryResults);

			forwardTo = "customer";
		} else if (custKey != null && custKey.trim().length() > 0 && alertId != null) {
			long key = Long.parseLong(custKey);

			CustomerService srv = (CustomerService) services
					.get("CustomerService");
			if (!opened && queryType.equalsIgnoreCase("user")) {
				alertService.setAlertOpened(alertId);
				auditTrailService.trackByPid(alertId, "OPE",
						userid, userid);
			}
			// The content lookup uses alertId, including the "alertID" fallback.
			CustomerContent custC = srv.getCustomerContentForAlert(key,
					alertId, alertDateTime, true);

			req.setAttribute("custC", custC);
			String path = this.getResources(req).getMessage(
							"config.moreinfo.path");
			MoreInfoReader reader = new MoreInfoReader(path);
			req.setAttribute("moreInfo", reader.getLinks("customer"));
			req.setAttribute("relink", relinkEntities);

			// Always true here, because the branch condition already required a non-null alertId.
			if (alertId != null) {
				SearchForm sForm = new SearchForm();
				sForm.setLevel("DTL");
				sForm.setTable("partyDetail");
				sForm.setFilters("partyKey");
				sForm.setValue0(custKey);

				ArrayList queryResults = super.getSearchResults(mapping,
						sForm, req, res);
				req.setAttribute("queryResults", queryResults);
			}
			forwardTo = "customer";
		} else if (custKey != null && custKey.trim().length() > 0 && assessmentId!=null) {
			long key = Long.parseLong(custKey);

			CustomerService srv = (CustomerService) services
					.get("CustomerService");
			if (!raOpened && queryType.equalsIgnoreCase("user")) {
				raService.setAssessmentOpened(itemId);
				// Assessment openings use the five-argument audit call with the "assessment" tag.
				// Alert openings use the four-argument form.
				auditTrailService.trackByPid("assessment", itemId, "OPE",
						userid, userid);
			}
			CustomerContent custC = srv.getCustomerContentForAlert(key,
					itemId, alertDateTime, true);
			req.setAttribute("custC", custC);
			String path = this.getResources(req).getMessage(
							"config.moreinfo.path");
			MoreInfoReader reader = new MoreInfoReader(path);
			req.setAttribute("moreInfo", reader.getLinks("customer"));
			forwardTo = "customer";
		} else if (hhNum != null && hhNum.trim().length() > 0) {
			HouseholdService srv = (HouseholdService) services
					.get("HouseholdService");
			HouseholdContent hc = srv.getCurrentHouseholdContent(hhNum, true);

			req.setAttribute("hc", hc);
			String path = this.getResources(req).getMessage(
					"config.moreinfo.path");
			MoreInfoReader reader = new MoreInfoReader(path);
			req.setAttribute("moreInfo", reader.getLinks("household"));

			SearchForm sForm = new SearchForm();
			sForm.setLevel("DTL");
			sForm.setTable("householdDetail");
			sForm.setFilters("householdNumber changeCurrentInd");
			sForm.setValue0(hhNum);
			sForm.setValue1("Y");

			ArrayList queryResults = super.getSearchResults(mapping, sForm,
					req, res);
			req.setAttribute("queryResults", queryResults);

			forwardTo = "household";
		} else if (hhKey != null && hhKey.trim().length() > 0) {
			// The Household is accessed from the alerts screen
			long key = Long.parseLong(hhKey);
			HouseholdService householdSrv = (HouseholdService) services
					.get("HouseholdService");
			// This branch does not test alertId first. It relies on the caller sending one
			// whenever queryType is "user".
			if (!opened && queryType.equalsIgnoreCase("user")) {
				alertService.setAlertOpened(alertId);
				auditTrailService.trackByPid(alertId, "OPE", userid,
						userid);
			}
			HouseholdContent hc = householdSrv.getHouseholdContent(key,
					alertDateTime, true);
			req.setAttribute("hc", hc);
			String path = this.getResources(req).getMessage(
					"config.moreinfo.path");
			MoreInfoReader reader = new MoreInfoReader(path);
			req.setAttribute("moreInfo", reader.getLinks("household"));

			SearchForm sForm = new SearchForm();
			sForm.setLevel("DTL");
			sForm.setTable("householdDetail");
			sForm.setFilters("householdKey");
			sForm.setValue0(hhKey);
			ArrayList queryResults = super.getSearchResults(mapping, sForm,
					req, res);
			req.setAttribute("queryResults", queryResults);

			forwardTo = "household";
		} else if (assocNum != null && assocNum.trim().length() > 0) {
			AssociateService srv = (AssociateService) services
					.get("AssociateService");
			AssociateContent assocC = srv
					.getCurrentAssociateContent(assocNum);

			req.setAttribute("assocC", assocC);
			String path = this.getResources(req).getMessage(
					"config.moreinfo.path");
			MoreInfoReader reader = new MoreInfoReader(path);
			req.setAttribute("moreInfo", reader.getLinks("associate"));

			SearchForm sForm = new SearchForm();
			sForm.setLevel("DTL");
			sForm.setTable("associateDetail");
			sForm.setFilters("associateNumber changeCurrentInd");
			sForm.setValue0(assocNum);
			sForm.setValue1("Y");

			ArrayList queryResults = super.getSearchResults(mapping, sForm,
					req, res);
			req.setAttribute("queryResults", queryResults);

			forwardTo = "associate";
		} else if (assocKey != null && assocKey.trim().length() > 0) {
			long key = Long.parseLong(assocKey);

			AssociateService srv = (AssociateService) services
					.get("AssociateService");
			AssociateContent assocC = srv.getAssociateContent(key);

			req.setAttribute("assocC", assocC);
			String path = this.getResources(req).getMessage(
					"config.moreinfo.path");
			MoreInfoReader reader = new MoreInfoReader(path);
			req.setAttribute("moreInfo", reader.getLinks("associate"));

			SearchForm sForm = new SearchForm();
			sForm.setLevel("DTL");
			sForm.setTable("associateDetail");
			sForm.setFilters("associateKey");
			sForm.setValue0(assocKey);

			ArrayList queryResults = super.getSearchResults(mapping, sForm,
					req, res);
			req.setAttribute("queryResults", queryResults);

			forwardTo = "associate";
		} else if ((moneyLaunderingRisk != null || terrorFinancingRisk != null) && ((moneyLaunderingRisk != null && moneyLaunderingRisk.trim().length() > 0) || (terrorFinancingRisk != null && terrorFinancingRisk.trim().length() > 0)) && (alertId != null && alertId.trim().length() > 0)) {
				RiskService rf = (RiskService) services.get("RiskService");
				if (!opened && queryType.equalsIgnoreCase("user")) {
					alertService.setAlertOpened(alertId);
					auditTrailService.trackByPid(alertId, "OPE", userid,
							userid);
				}
				req.setAttribute("rf",rf.getRiskContent(alertId));
				req.setAttribute("alertId", alertId);
				req.setAttribute("scenarioID", scenarioId);
				req.setAttribute("moneyLaunderingRisk", moneyLaunderingRisk);
				req.setAttribute("terrorFinancingRisk", terrorFinancingRisk);
				req.setAttribute("scenarioName", scenarioName);
				req.setAttribute("subjectType", subjectType);
				// The view's "subjectNumber" gets the key half of the subject parameter, and
				// "subjectType" gets the part before the colon.
				req.setAttribute("subjectNumber", subjectKey);
				req.setAttribute("scenarioDesc", rf.getScenarioDescription(scenarioId));

				forwardTo = "risk";	
				
		} else if (taKey != null && taKey.trim().length() > 0) {
			// The transaction is accessed from the Alert screen.
			if (alertId != null && alertId.trim().length() > 0) {				
				TransactionService srv = (TransactionService) services
						.get("TransactionService");
				TransactionContent tC = srv.getTransactionContent(taKey,
						alertId, trigger);
				if (!opened && queryType.equalsIgnoreCase("user")) {
					alertService.setAlertOpened(alertId);
					auditTrailService.trackByPid(alertId, "OPE", userid,
							userid);
				}
				req.setAttribute("tc", tC);

				SearchForm sForm = new SearchForm();
				sForm.setLevel("DTL");
				sForm.setTable("transactionDetail");
				sForm.setFilters("transactionKey");
				sForm.setValue0(taKey);

				ArrayList queryResults = super.getSearchResults(mapping,
						sForm, req, res);
				req.setAttribute("queryType", queryType);
				req.setAttribute("queryResults", queryResults);
			} else {
				throw new ApplicationException("Error: Transaction Key and Alert ID "+
						"must be provided for Transaction Details.");
			}
			forwardTo = "transaction";
		} else {
			// A scenario id takes precedence over an alert id or assessment id once no entity
			// branch matched.
			if (scenarioId != null && scenarioId.trim().length() > 0) {
				ScenarioService srv = (ScenarioService) services
						.get("ScenarioService");
				ScenarioContent sc = srv.getScenarioContent(scenarioId);
				req.setAttribute("sc", sc);
				req.setAttribute("RF", RF);
				forwardTo = "scenario";
			} else if (alertId != null && alertId.trim().length() > 0) {
				AlertContent ac = alertService.getAlertContent(alertId,
						trigger, "N");
				if (!opened && queryType.equalsIgnoreCase("user")) {
					alertService.setAlertOpened(alertId);
					auditTrailService.trackByPid(alertId, "OPE", userid,
							userid);
				}
				// Store the number of transactions on the alert
				ac.setTransactionCount(ac.getTransactions().size());
				String owner = (String) session.getAttribute("currentUserId");
				String status = ac.getStatus().trim();				
				req.setAttribute("alertId", alertId);
				req.setAttribute("trigger", trigger);
				req.setAttribute("statList", ac.getResultSetStats());
				// Modification is allowed only when the session user is non-empty, owns the alert
				// and the trimmed status is "ACT". Any other case, including a null owner, gives
				// "false".
				if (owner != null && owner.length() > 0
						&& owner.equals(ac.getUserId())
						&& status.equals("ACT")) {
					req.setAttribute("modify", "true");
				} else {
					req.setAttribute("modify", "false");
				}
				req.setAttribute("ac", ac);
				req.setAttribute("mail", mail);
				SearchForm sForm = new SearchForm();
				sForm.setLevel("DTL");
				sForm.setTable("alertDetail");
				sForm.setFilters("alertId");
				sForm.setValue0(alertId);
				ArrayList queryResults = super.getSearchResults(mapping,
						sForm, req, res);
				req.setAttribute("queryResults", queryResults);
				// Stored on the session rather than the request, so the setting stays visible to
				// later requests in the same session.
				session.setAttribute("adddocuments", adddocuments);
				forwardTo = "alert";

				// Graphs for the entity the alert belongs to
				String keyId = null;
				// graphControl is 1 only for a party or account alert. Households, transactions,
				// and alerts with none of the four entities get no graph.
				int graphControl = 0;
				String keyName = null;
				if (ac.getCustomer() != null) {
					keyName = "Party";
					keyId = ac.getCustomer().getCustomerNumber();
					graphControl = 1;
				} else if (ac.getAccount() != null) {
					keyName = "Account";
					keyId = ac.getAccount().getAccountNumber();
					graphControl = 1;
				} else if (ac.getHousehold() != null) {
					keyName = "Household";
					keyId = ac.getHousehold().getHouseholdNumber();
					graphControl = 0;
				} else if (ac.getTransaction() != null) {
					keyName = "Transaction";
					keyId = ac.getTransaction().getTransactionReferenceNumber();
					graphControl = 0;
				}
				// graphControl is tested first. So keyName.toLowerCase() runs only when keyName
				// was set and the entity is a party or account. Party reads
				// "sasaml.partyProfile.smallGraph" and account reads
				// "sasaml.accountProfile.smallGraph".
				if (graphControl == 0
						|| !sasamlConfig
								.getProperty("sasaml." + keyName.toLowerCase()
										+ "Profile.smallGraph")
								.equalsIgnoreCase("enable")) {
					// no graph build
					req.setAttribute("countGraph", "false");
					req.setAttribute("amountGraph", "false");
				} else {
					// build graph
					ResourceBundle res1 = ResourceBundle.getBundle(
							"ApplicationResources", req.getLocale());
					// These seven localized labels act as the statistic filters for the line plot
					// query, so the bundle must define every key.
					String[] sasStatTypeFilters = new String[] {
							res1.getString("alertDetails.graph.cash.txt"),
							res1.getString("alertDetails.graph.wire.txt"),
							res1.getString("alertDetails.graph.withdrawal.txt"),
							res1.getString("alertDetails.graph.deposit.txt"),
							res1.getString("alertDetails.graph.fundsTransferCount.txt"),
							res1.getString("alertDetails.graph.monetaryInstrumentCount.txt"),
							res1.getString("alertDetails.graph.avgDailyBalanceAmount.txt") };
					AlertGraphContent[] data = null;
					boolean query = true;
					boolean noData = false;
					String queryErrorMessage = "";
					int startMonth = 0;
					int endMonth = 0;
					try {
						// Returns the start and end month as a two-element array. On a
						// ServiceException the query flag turns off and the graphs are skipped
						// without failing the page.
						int[] range = alertService.getMonthRange();
						startMonth = range[0];
						endMonth = range[1];
					} catch (ServiceException exsix) {
						query = false;
						exsix.printStackTrace();
					}
					// Always holds for keyName here, since graphControl is 1 only for Party or
					// Account. Only the query flag decides.
					if ((keyName.equals("Party") || keyName.equals("Account")) 
							&& query == true) {
						// Attempt to run query on proper entity
						try {
							data = alertService.getLinePlotDataPoints(
									sasStatTypeFilters, keyName, keyId,
									startMonth, endMonth);
							// A null result means no data, which the view reports with the
							// noDataMessage text. An exception instead clears query and keeps its
							// message for the view.
							if (data == null) {
								noData = true;
							}
						} catch (Exception exsix) {
							data = null;
							query = false;
							queryErrorMessage = exsix.getMessage();
							exsix.printStackTrace();
						}
					}
					// actually build the graphs
					AdvancedTransactionGraphService ats = (AdvancedTransactionGraphService) services
							.get("AdvancedTransactionGraphService");
					LineChart levelOneGraph = null;
					LineChart levelOneSectionHouseholdGraph = null;
					int smallCountId = 0;
					int smallAmountId = 0;
					int countId = 0;
					int amountId = 0;
					boolean countGraph = false;
					boolean amountGraph = false;
					// Each enabled series adds its own power of ten, so every decimal digit of an
					// id is 0 or 1. Counts use cash 1, wires 10, withdrawals 100, deposits 1000,
					// funds transfers 10000 and monetary instruments 100000. With wires and
					// deposits enabled, smallCountId = 10 + 1000 = 1010.
					try {
						if (query == true && noData == false) {
							// Re-checks the small-graph switch already required at the gate above,
							// so it is true whenever this point is reached.
							if (keyName.equals("Party")
									&& sasamlConfig
											.getProperty("sasaml.partyProfile.smallGraph")
											.equalsIgnoreCase("enable")) {
								// Create the small graph
								countGraph = true;
								amountGraph = true;
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.wiresCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 10;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.cashTransactionsCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 1;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.depositsCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 1000;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.withdrawalsCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 100;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.fundsTransferCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 10000;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.monetaryInstrumentCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 100000;
								}
								// start amount graph settings
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.totalWiresAmount")
										.equalsIgnoreCase("enable")) {
									smallAmountId += 10;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.totalCashAmount")
										.equalsIgnoreCase("enable")) {
									smallAmountId += 1;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.totalCreditsAmount")
										.equalsIgnoreCase("enable")) {
									smallAmountId += 1000;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.smallGraph.totalDebitsAmount")
										.equalsIgnoreCase("enable")) {
									smallAmountId += 100;
								}
								// The same data feeds both charts. The boolean selects the count
								// chart (true) or the amount chart (false), and the id selects the
								// series.
								levelOneGraph = alertService
										.buildSmallGraph(data, smallCountId,
												true, res, req, ats,
												sasamlConfig);
								levelOneSectionHouseholdGraph = alertService
										.buildSmallGraph(data, smallAmountId,
												false, res, req, ats,
												sasamlConfig);
								// Create the large  graph
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.wiresCount")
										.equalsIgnoreCase("enable")) {
									countId += 10;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.cashTransactionsCount")
										.equalsIgnoreCase("enable")) {
									countId += 1;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.depositsCount")
										.equalsIgnoreCase("enable")) {
									countId += 1000;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.withdrawalsCount")
										.equalsIgnoreCase("enable")) {
									countId += 100;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.fundsTransferCount")
										.equalsIgnoreCase("enable")) {
									countId += 10000;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.monetaryInstrumentCount")
										.equalsIgnoreCase("enable")) {
									countId += 100000;
								}
								// amount graph settings
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.totalWiresAmount")
										.equalsIgnoreCase("enable")) {
									amountId += 10;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.totalCashAmount")
										.equalsIgnoreCase("enable")) {
									amountId += 1;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.totalCreditsAmount")
										.equalsIgnoreCase("enable")) {
									amountId += 1000;
								}
								if (sasamlConfig
										.getProperty("sasaml.partyProfile.bigGraph.totalDebitsAmount")
										.equalsIgnoreCase("enable")) {
									amountId += 100;
								}
							} else if (keyName.equals("Account")
									&& sasamlConfig
											.getProperty("sasaml.accountProfile.smallGraph")
											.equalsIgnoreCase("enable")) {
								// small
								countGraph = true;
								amountGraph = true;
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.smallGraph.wiresCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 10;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.smallGraph.cashTransactionsCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 1;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.smallGraph.depositsCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 1000;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.smallGraph.withdrawalsCount")
										.equalsIgnoreCase("enable")) {
									smallCountId += 100;
								}
								// start amount graph settings
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.smallGraph.totalWiresAmount")
										.equalsIgnoreCase("enable")) {
									smallAmountId += 10;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.smallGraph.totalCashAmount")
										.equalsIgnoreCase("enable")) {
									smallAmountId += 1;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.smallGraph.totalCreditsAmount")
										.equalsIgnoreCase("enable")) {
									smallAmountId += 1000;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.smallGraph.totalDebitsAmount")
										.equalsIgnoreCase("enable")) {
									smallAmountId += 100;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.smallGraph.averageDailyBalanceAmount")
										.equalsIgnoreCase("enable")) {
									// Example: cash and average daily balance amounts enabled give
									// smallAmountId = 1 + 1000000 = 1000001.
									smallAmountId += 1000000;
								}
								levelOneGraph = alertService
										.buildSmallGraph(data, smallCountId,
												true, res, req, ats,
												sasamlConfig);
								levelOneSectionHouseholdGraph = alertService
										.buildSmallGraph(data, smallAmountId,
												false, res, req, ats,
												sasamlConfig);
								// large
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.bigGraph.wiresCount")
										.equalsIgnoreCase("enable")) {
									countId += 10;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.bigGraph.cashTransactionsCount")
										.equalsIgnoreCase("enable")) {
									countId += 1;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.bigGraph.depositsCount")
										.equalsIgnoreCase("enable")) {
									countId += 1000;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.bigGraph.withdrawalsCount")
										.equalsIgnoreCase("enable")) {
									countId += 100;
								}
								// amount graph settings
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.bigGraph.totalWiresAmount")
										.equalsIgnoreCase("enable")) {
									amountId += 10;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.bigGraph.totalCashAmount")
										.equalsIgnoreCase("enable")) {
									amountId += 1;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.bigGraph.totalCreditsAmount")
										.equalsIgnoreCase("enable")) {
									amountId += 1000;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.bigGraph.totalDebitsAmount")
										.equalsIgnoreCase("enable")) {
									amountId += 100;
								}
								if (sasamlConfig
										.getProperty("sasaml.accountProfile.bigGraph.averageDailyBalanceAmount")
										.equalsIgnoreCase("enable")) {
									amountId += 1000000;
								}
							}
						}
					} catch (Exception e) {
						int x = 0;
						e.getMessage();
						// Any failure while building charts or reading their settings, including a
						// missing property, aborts the request wrapped in a ServiceException.
						throw new ServiceException(e);
					}
					// Charts are put on the session so they outlive this request. Both are null
					// when no chart was built, and they replace any charts from an earlier alert.
					session.setAttribute("countChart", levelOneGraph);
					session.setAttribute("amtChart",
							levelOneSectionHouseholdGraph);
					// Flags are passed as the strings "true" or "false", which is what the view
					// compares against.
					req.setAttribute("noData", noData + "");
					req.setAttribute("query", query + "");
					req.setAttribute("noDataMessage",
							res1.getString("alertDetails.graph.noDataMessage.txt"));
					req.setAttribute(
							"defaultQueryErrorMessage",
							res1.getString("alertDetails.graph.defaultQueryErrorMessage.txt"));
					req.setAttribute("queryErrorMessage", queryErrorMessage);
					req.setAttribute("party", (keyName.equals("Party")) + "");
					req.setAttribute("data", data);
					// The small-graph ids are exposed as countId/amountId, while the big-graph ids
					// go under the "Useable" names. All stay "0" when nothing was built.
					req.setAttribute("countId", smallCountId + "");
					req.setAttribute("amountId", smallAmountId + "");
					req.setAttribute("countUseableId", countId + "");
					req.setAttribute("amountUseableId", amountId + "");
					req.setAttribute("countGraph", countGraph + "");
					req.setAttribute("amountGraph", amountGraph + "");
				}

			} else if (assessmentId != null
					&& assessmentId.trim().length() > 0) {
				// The assessment view mirrors the alert view but without graphs. raOpened is read
				// again here because the earlier read happens only when alertId is absent.
				RiskAssessmentContent ra = raService
						.getRiskAssessmentContent(assessmentId);
				String owner = "";
				if (assessmentId != null)
					raOpened = raService.getAssessmentOpened(assessmentId);

				if (!raOpened && queryType.equalsIgnoreCase("user")) {
					raService.setAssessmentOpened(assessmentId);
					auditTrailService.trackByPid("assessment", assessmentId,
							"OPE", userid, userid);
				}
				owner = (String) session.getAttribute("currentUserId");
				String status = ra.getStatus().trim();

				req.setAttribute("assessmentId", assessmentId);
				req.setAttribute("AssessmentTrigger", trigger);
				// Same ownership rule as for alerts: the session user must own the assessment and
				// the trimmed status must be "ACT".
				if (owner != null && owner.length() > 0
						&& owner.equals(ra.getUserId())
						&& status.equals("ACT")) {
					req.setAttribute("modify", "true");
				} else {
					req.setAttribute("modify", "false");
				}

				// The risk classifiers are loaded with the same trigger value that the view
				// receives as "AssessmentTrigger".
				req.setAttribute("rclist", raService.getAssessmentRiskClassifiers(assessmentId, trigger));

				req.setAttribute("ra", ra);
				req.setAttribute("mail", mail);
				SearchForm sForm = new SearchForm();
				sForm.setLevel("DTL");
				sForm.setTable("assessmentDetail");
				sForm.setFilters("assessmentId");
				sForm.setValue0(assessmentId);
				ArrayList queryResults = super.getSearchResults(mapping,
						sForm, req, res);
				req.setAttribute("queryResults", queryResults);

				session.setAttribute("adddocuments", adddocuments);
				forwardTo = "assessment";
			}
		}

		// Struts resolves the forward by name from the mapping. Each name set above, plus the
		// "success" default, must be configured for this action.
		return (mapping.findForward(forwardTo));
	}
}
