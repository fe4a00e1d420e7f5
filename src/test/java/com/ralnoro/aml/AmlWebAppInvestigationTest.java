/*
 * Starts the AML web application once through its launcher and drives it over HTTP with Browser
 * sessions logged in as the sample manager or analyst, checking each page by substring or by a
 * regex capture taken with first. Ids captured from one response are fed into later requests, so
 * the steps inside a test run in order. Some tests read the launcher's data source to check audit
 * rows or user flags, and one reads the mail held by its SMTP server. All tests share one running
 * application and its database, and nothing here resets it between methods, so users, list
 * entries, assessments and comments added by one test stay visible to the others. The last-but-one
 * test runs instead on its own in-memory H2 database and checks ResultSetTableModel directly.
 */
package com.ralnoro.aml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.aml.AmlWebAppTest.Browser;
import com.ralnoro.aml.launcher.AmlLauncher;
import com.ralnoro.aml.service.util.ResultSetTableModel;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import javax.imageio.ImageIO;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AML web application's investigation and administration pages over HTTP, through its
 * launcher on a free port with the shipped sample data: risk assessments, regulatory reports,
 * search and entities, the funds tracker, administration.
 */
public class AmlWebAppInvestigationTest {

	/**
	 * Shared by every test; set in start and stopped in stop, so a test run outside this class's
	 * lifecycle finds it null.
	 */
	private static AmlLauncher launcher;

	/**
	 * Runs once before any test. The port passed is 0 and tests read the real address back from
	 * getBaseUrl, so no port is hard-coded; the webapp path comes from the "aml.webapp" system
	 * property or the launcher's default.
	 */
	@BeforeClass
	public static void start() throws Exception {
		launcher = new AmlLauncher();
		launcher.start(0, System.getProperty("aml.webapp", AmlLauncher.DEFAULT_WEBAPP));
	}

	/**
	 * Runs once after all tests and shuts down the single launcher that start created.
	 */
	@AfterClass
	public static void stop() throws Exception {
		launcher.stop();
	}

	/**
	 * Each call opens a fresh Browser on the base URL and posts the credentials to /vxi/Auth. The
	 * log-on response is thrown away, so a refused log-on only shows up as a failed assertion
	 * later in the test.
	 */
	private static Browser logOn(String user, String password) throws Exception {
		Browser b = new Browser(launcher.getBaseUrl());
		b.post("/vxi/Auth", "username", user, "password", password);
		return b;
	}

	/**
	 * Returns capture group 1 of the first match and fails the test with "no " plus the regex when
	 * nothing matches. The regex needs at least one group, or group(1) throws. For example
	 * "Assessment (\\d+) was created" on "Assessment 400007 was created" gives "400007".
	 */
	private static String first(String regex, String page) {
		Matcher m = Pattern.compile(regex).matcher(page);
		assertTrue("no " + regex, m.find());
		return m.group(1);
	}

	@Test
	public void anAssessmentIsCreatedAndAGroupAssessmentAcceptedAndClosed() throws Exception {
		Browser manager = logOn("amlmanager", "manager123");
		// The form is fetched with the Struts CANCEL parameter in this session before it is
		// posted.
		manager.get("/vxi/CreateRiskAssessment?org.apache.struts.taglib.html.CANCEL=true");
		String created = manager.post("/vxi/CreateRiskAssessment", "partyNaturalKey", "C1003", "riskClassification", "3",
				"assessmentReason", "TIP", "assessmentDescription", "Branch tip");
		// The captured id is then looked for as an element id on the creator's own assessment
		// list.
		String id = first("Assessment (\\d+) was created", created);
		// the new assessment is the creator's
		assertTrue(manager.get("/vxi/RAUser").contains("id=\"assessment-" + id + "\""));
		// an unknown customer is refused
		assertFalse(manager.post("/vxi/CreateRiskAssessment", "partyNaturalKey", "C9999", "riskClassification", "3",
				"assessmentReason", "TIP", "assessmentDescription", "").contains("was created"));

		Browser analyst = logOn("amlanalyst", "analyst123");
		String group = analyst.get("/vxi/RAGroup?assessmentStatus=ACT");
		assertTrue(group.contains("High risk country"));
		// Assessment 400001 from the sample data is checked out to the analyst, shows on the
		// analyst's list, then leaves it after closeAccept and shows on the manager's closed (CLS)
		// group list.
		analyst.get("/vxi/CheckOutAssessment?assessmentId=400001");
		assertTrue(analyst.get("/vxi/RAUser").contains("id=\"assessment-400001\""));
		analyst.post("/vxi/RouteAssessment", "action", "closeAccept", "assessmentIds", "400001", "reasonDesc", "DOC");
		assertFalse(analyst.get("/vxi/RAUser").contains("id=\"assessment-400001\""));
		assertTrue(manager.get("/vxi/RAGroup?assessmentStatus=CLS").contains("id=\"assessment-400001\""));
		// The export is checked only by its CSV header line.
		String csv = manager.get("/vxi/ExportGroupAssessmentList");
		assertTrue(csv.startsWith("Assessment ID,Customer,Name"));
	}

	@Test
	public void aSarIsFilledSavedAndWrittenAsFdfAndANorwegianReportAsRtf() throws Exception {
		Browser b = logOn("amlanalyst", "analyst123");
		b.get("/vxi/AlertListUser");
		// A SAR created from alert 5002 is expected to come back with the institution's name and
		// address already filled in, which the next two assertions check.
		String sar = b.post("/vxi/CreateSAR", "alertId", "5002", "sarType", "BK", "activityCode", "1", "institutionId", "1",
				"branchId", "2");
		String sarId = first("id=\"sarId\">(\\d+)<", sar);
		assertTrue(sar.contains("value=\"First Ralnoro Bank\""));
		assertTrue(sar.contains("value=\"400 Harbor Road\""));
		b.post("/vxi/UpdateSAR", "sarId", sarId, "sarType", "BK", "institutionName", "First Ralnoro Bank", "amount",
				"250000", "lastName", "Acme Trading Ltd", "_method", "SAVE");
		String fdf = b.get("/vxi/ViewSARPdf?sarId=" + sarId);
		assertTrue(fdf.startsWith("%FDF-1.2"));
		assertTrue(fdf.contains("<< /T (amount) /V (250000.0) >>"));
		assertTrue(fdf.contains("/F (" + launcher.getBaseUrl().replace("/aml", "") + "/aml/forms/sar.pdf)"));
		assertTrue(b.get("/vxi/AlertSARs?alertId=5002&queryType=user").contains("id=\"sar-" + sarId + "\""));

		// The Norwegian report takes its transaction rows as indexed fields, seq(0), type(0) and
		// so on; numTransactions is 1 to match the single row, and _method FILE moves it to status
		// FI.
		String nor = b.post("/vxi/NorRRCreate", "alertId", "5002", "sarType", "N1", "activityCode", "1", "institutionId",
				"1", "branchId", "2");
		String norId = first("id=\"sarId\">(\\d+)<", nor);
		String filed = b.post("/vxi/NorRRUpdate", "sarId", norId, "numTransactions", "1", "lastName", "Acme Trading Ltd",
				"reportReason", "Funds passed through in two days", "seq(0)", "1", "type(0)", "Outgoing wire", "amt(0)",
				"245000", "ccode(0)", "USD", "_method", "FILE");
		assertTrue(filed.contains("id=\"filed\""));
		assertEquals("FI", first("id=\"sarStatus\">(\\w+)<", b.get("/vxi/NorRRDisplay?sarId=" + norId + "&browse=Y")));
		String rtf = b.get("/vxi/NorRTFOutput?sarId=" + norId);
		assertTrue(rtf.startsWith("{\\rtf1"));
		assertTrue(rtf.contains("Funds passed through in two days"));

		// the confirmed STR 9001 reads as a PSTR; an open one is refused
		String pstr = b.get("/vxi/LoadPSTR?sarId=9001");
		assertTrue(pstr.contains("Deposits kept just under the reporting limit"));
		assertTrue(pstr.contains("<td>9500.00</td>"));
		// The SAR made above is not a confirmed report, so no part A is rendered for it.
		assertFalse(b.get("/vxi/LoadPSTR?sarId=" + sarId).contains("id=\"partA\""));
		// The customer list is sent as a quoted, comma-separated string; both names are expected
		// to match accounts, giving a count of 2.
		String accounts = b.post("/vxi/Report314A", "custList", "'ACME TRADING LTD','MARIA GARCIA'", "contains", "false");
		assertEquals("2", first("id=\"resultCount\">(\\d+)<", accounts));
	}

	@Test
	public void aReportDeletedFromItsFormIsAuditedAsDeleted() throws Exception {
		Browser b = logOn("amlanalyst", "analyst123");
		b.get("/vxi/AlertListUser");
		// Each row holds the create path, the update path and the report type. Both kinds of
		// report are created and then deleted through their update form with _method DELETE.
		for (String[] form : new String[][] { { "/vxi/NorRRCreate", "/vxi/NorRRUpdate", "N1" },
				{ "/vxi/CreateSAR", "/vxi/UpdateSAR", "BK" } }) {
			String id = first("id=\"sarId\">(\\d+)<", b.post(form[0], "alertId", "5002", "sarType", form[2],
					"activityCode", "1", "institutionId", "1", "branchId", "2"));
			// numTransactions 0 is sent with the DELETE so the update form carries no transaction
			// rows.
			b.post(form[1], "sarId", id, "sarType", form[2], "numTransactions", "0", "_method", "DELETE");
			java.util.List<String> events = new java.util.ArrayList<>();
			// The audit rows are found by the report id stored as the event description, in
			// event_id order. The closing of the connection and statement by try-with-resources
			// also closes the result set.
			try (Connection c = launcher.getDataSource().getConnection();
					PreparedStatement ps = c.prepareStatement(
							"SELECT event_type_code FROM fsk_alert_event WHERE event_description = ? ORDER BY event_id")) {
				ps.setString(1, id);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					events.add(rs.getString(1));
				}
			}
			// Exactly a create event followed by a delete event is expected; form[1] in the
			// message tells which of the two forms failed.
			assertEquals(form[1], java.util.Arrays.asList("CSR", "DSR"), events);
		}
	}

	@Test
	public void aCustomerIsFoundCommentedAndItsTransactionsFilteredAndExported() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		// The filter "customerName?" with value "acme" is expected to match C1002 and not C1001;
		// the second, empty value and the AND connector go with the filter list.
		String found = b.post("/vxi/SearchResult", "table", "customer", "level", "LIT", "newQuery", "Y", "queryType",
				"customer", "filters", "customerName?", "values", "acme", "values", "", "connector", "AND");
		assertTrue(found.contains("custNum=C1002"));
		assertFalse(found.contains("custNum=C1001"));
		assertTrue(b.get("/vxi/EntityDetail?custNum=C1002").contains("acctNum=A2002"));

		String comments = b.post("/vxi/SaveEntityComment", "entityID", "C1002", "entityType", "PTY", "text",
				"Owner confirmed the invoices");
		// A count of 1 holds only while no other comment has been saved on C1002 in the shared
		// database.
		assertEquals("1", first("id=\"commentCount\">(\\d+)<", comments));

		assertEquals("2", first("id=\"totalRows\">(\\d+)<", b.get("/vxi/CustomerTransactionList?custNum=C1002&customerName=Acme")));
		// Of the two transactions of C1002, only one is expected to pass amountFrom 200000 with
		// cdi D: transaction 3005.
		String filtered = b.post("/vxi/NavigateTransactions", "mode", "filter", "custNum", "C1002", "amountFrom", "200000",
				"cdi", "D");
		assertEquals("1", first("id=\"totalRows\">(\\d+)<", filtered));
		assertTrue(filtered.contains("id=\"transaction-3005\""));
		// The export is expected to hold T3005 and not T3004, the same narrowing the filtered list
		// just showed.
		String csv = b.get("/vxi/ExportCustomerTransactionList?custNum=C1002");
		assertTrue(csv.contains("T3005,20261105,A2002"));
		assertFalse(csv.contains("T3004"));

		// Active party alerts with risk from 75 to 100 are expected to number 2, including 5002
		// and not 5003.
		String query = b.post("/vxi/QueryResult", "newQuery", "Y", "queryType", "alert", "entityLevels", "'PTY'", "type", "",
				"status", "ACT", "riskLow", "75", "riskHigh", "100", "startDate", "", "endDate", "");
		assertEquals("2", first("id=\"resultCount\">(\\d+)<", query));
		assertTrue(query.contains("id=\"alert-5002\""));
		assertFalse(query.contains("id=\"alert-5003\""));

		// the summary's active-alert charts drill down to the alerts behind a bar
		String summary = b.get("/vxi/SummaryTab?tab=2");
		// Splitting on the marker and subtracting one counts its occurrences when text follows the
		// last one: "a<m>b<m>c<m>d" splits into 4 pieces, so 3 charts.
		assertEquals(3, summary.split("<div class=\"chart\"").length - 1);
		assertTrue(summary.contains("DrillDown?Name=Structuring&amp;Scenario=Structuring&amp;subtab=2&amp;graph=2"));
		// The "xxxxxx" login id is the query used for the unassigned bar of graph 1; it shows
		// alert 5001 and not 5002.
		String unassigned = b.get("/vxi/DrillDown?Loginid=xxxxxx&subtab=2&graph=1");
		assertTrue(unassigned.contains("id=\"alert-5001\""));
		assertFalse(unassigned.contains("id=\"alert-5002\""));
	}

	@Test
	public void theFundsTrackerShowsANetworkAndKeepsAnExclusion() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		// the account's page leads to the network its money moves in
		String account = b.get("/vxi/EntityDetail?acctNum=A2002");
		// The regex captures the path after "/aml" because the Browser prepends the base URL,
		// which already ends in /aml. The network page is expected to show 2 links, one of them
		// A2002 to X9002.
		String network = b.get(first("href=\"/aml(/vxi/FundsTracker\\?networkKey=\\d+)\"", account));
		assertEquals(2, network.split("class=\"link\"").length - 1);
		assertTrue(network.contains("<td>A2002</td><td>X9002</td>"));
		// Posting the E_R_B change with relation type WIR and a description is expected to answer
		// with a message element.
		String updated = b.post("/vxi/FundsTrackerUpdate?networkKey=1", "remAcct", "A2002", "benAcct", "X9002", "modify",
				"E_R_B", "relType", "WIR", "description", "Known supplier");
		assertTrue(updated.contains("class=\"message\""));
		// an unknown network is refused
		assertTrue(b.get("/vxi/FundsTracker?networkKey=x").contains("id=\"failure\""));

		// the alert's monthly activity, drawn as a line chart (an inline PNG) on its own page
		Browser analyst = logOn("amlanalyst", "analyst123");
		analyst.get("/vxi/AlertListUser");
		String alert = analyst.get("/vxi/EntityDetail?alertId=5002&queryType=user");
		// Hrefs in the page are HTML-escaped, so "&amp;" is turned back into "&" before the link
		// is requested.
		String graphLink = first("href=\"/aml(/vxi/AdvancedTransactionGraph\\?[^\"]*count=false[^\"]*)\"", alert).replace("&amp;", "&");
		assertTrue(analyst.get(graphLink).contains("id=\"graph\"><img width="));
	}

	@Test
	public void anAdministratorChangesAUserAndTheListsAndPrivilegesShowIt() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		b.get("/vxi/User?sel=modifyUser");
		// Show loads user 2 into the form before Save posts the full record, including privilege
		// values 2 and 32.
		String shown = b.post("/vxi/User", "userMenuSelection", "modifyUser", "userId", "2", "submitType", "Show");
		assertTrue(shown.contains("value=\"amlanalyst\""));
		b.post("/vxi/User", "userMenuSelection", "modifyUser", "userId", "2", "submitType", "Save", "userLongId",
				"amlanalyst", "displayName", "Adam B Analyst", "emailAddress", "amlanalyst@localhost", "administratorInd",
				"N", "managerId", "1", "groupSelections", "100", "privilegeSelections", "2", "privilegeSelections", "32");
		String csv = b.get("/vxi/UsersPrivilegesReportExport");
		assertTrue(csv.contains("Administer users"));
		assertTrue(csv.contains("Adam B Analyst"));

		// Counting by split length without subtracting one is enough here, since only the
		// difference of one after adding the SY entry is checked.
		int before = b.get("/vxi/ListManager").split("class=\"entry\"").length;
		String lists = b.post("/vxi/ListManager", "mode", "addListEntry", "categorykey", "1", "listkey", "1",
				"listentryvalidation", "", "listvalue", "SY", "listvaluedesc", "Syria");
		assertEquals(before + 1, lists.split("class=\"entry\"").length);
		assertTrue(lists.contains("<td>SY</td><td>Syria</td>"));

		// A rows-per-page of 0 is expected to produce no message element, while "abc" in a later
		// test gets the range error.
		String prefs = b.post("/vxi/UserPreferences", "startingTabCode", "alerts", "alertsRowsPerPage", "0",
				"queryResultRowsPerPage", "10", "assessmntRowsPerPage", "10", "transactionsRowsPerPage", "10");
		assertFalse(prefs.contains("class=\"message\""));
	}

	@Test
	public void entitiesOfAnAlertAndAnAssociateAndUserAndGroupChangesFindTheirSql() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		// Entity detail is reached by account, household and second account-type keys, each
		// together with an alert id and the group query type.
		assertTrue(b.get("/vxi/EntityDetail?acctKey=2002&alertId=5002&queryType=group").contains("Acme Operating"));
		assertTrue(b.get("/vxi/EntityDetail?hhKey=3001&alertId=5001&queryType=group").contains("A2001"));
		String associate = b.get("/vxi/EntityDetail?assocNum=E1004");
		assertTrue(associate.contains("Associate E1004: Linda Park"));
		assertTrue(associate.contains("<td>Branch manager</td><th>Branch</th><td>Springfield Main</td><th>Phone</th><td>555-0110</td>"));
		assertTrue(b.get("/vxi/EntityDetail?taKey=3004&alertId=5002&queryType=group").contains("A2002"));
		b.get("/vxi/User?sel=createUser");
		b.post("/vxi/User", "userMenuSelection", "createUser", "userLongId", "tempuser", "displayName", "Temp User",
				"emailAddress", "t@localhost", "administratorInd", "N", "managerId", "1", "groupSelections", "100",
				"privilegeSelections", "2", "submitType", "Save");
		// The new user's id is taken from its option on the delete page; Show loads the user
		// before Delete, and afterwards the name must be gone from that page.
		String id = first("<option value=\"(\\d+)\" >Temp User", b.get("/vxi/User?sel=deleteUser"));
		b.post("/vxi/User", "userMenuSelection", "deleteUser", "userId", id, "submitType", "Show");
		assertFalse(b.post("/vxi/User", "userMenuSelection", "deleteUser", "userId", id, "submitType", "Delete")
				.contains("Error Creating Statement"));
		assertFalse(b.get("/vxi/User?sel=deleteUser").contains("Temp User"));
		// the group that new assessments are routed to keeps a member
		b.post("/vxi/Group", "groupMenuSelection", "modifyGroup", "groupId", "100", "submitType", "Show");
		String group = b.post("/vxi/Group", "groupMenuSelection", "modifyGroup", "groupId", "100", "groupName",
				"Investigators", "groupDesc", "x", "submitType", "Save");
		assertFalse(group.contains("Error Creating Statement"));
		assertTrue(group.contains("needs at least one member"));
	}

	@Test
	public void filteredAndSearchedListsCountTheirRowsAndTheFundsTrackerIsDrawn() throws Exception {
		Browser analyst = logOn("amlanalyst", "analyst123");
		analyst.get("/vxi/AlertListUser");
		// Filtering by the scenario text "rapid" keeps alert 5002 on the analyst's list.
		String filtered = analyst.post("/vxi/NavigateAlerts", "mode", "filter", "queryType", "user", "scenario", "rapid");
		assertTrue(filtered.contains("id=\"alert-5002\""));
		// an analyst without the privileges sees no link to create alerts or to the closed alerts
		assertFalse(filtered.contains("Create alert"));
		assertFalse(filtered.contains("alertStatus=CLS"));

		Browser b = logOn("amlmanager", "manager123");
		assertTrue(b.get("/vxi/AlertListUser").contains("Create alert"));
		String found = b.post("/vxi/SearchResult", "table", "customer", "level", "LIT", "newQuery", "Y", "queryType",
				"customer", "filters", "customerCountry=", "values", "US", "connector", "AND");
		// Three customers have country US; the search results page later splits these into pages
		// of two.
		assertEquals("3", first("id=\"resultCount\">(\\d+)<", found));
		assertTrue(found.contains("custNum=C1003"));

		// The chart is read as raw bytes through the Browser's HTTP client, since a PNG can't be
		// read as page text.
		byte[] png = b.client.send(HttpRequest.newBuilder(URI.create(launcher.getBaseUrl() + "/vxi/FundsTrackerChart?networkKey=1"))
				.build(), HttpResponse.BodyHandlers.ofByteArray()).body();
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		// the two wires are drawn as blue arcs, the three accounts as black-outlined, labelled circles
		int arcPixels = 0;
		int nodePixels = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// Masking with 0xffffff drops the alpha byte, so only pure blue (arcs) and pure
				// black (node outlines and labels) pixels are counted against the thresholds of
				// 500 and 100.
				int rgb = image.getRGB(x, y) & 0xffffff;
				arcPixels += rgb == 0x0000ff ? 1 : 0;
				nodePixels += rgb == 0 ? 1 : 0;
			}
		}
		assertTrue("arc pixels " + arcPixels, arcPixels > 500);
		assertTrue("node pixels " + nodePixels, nodePixels > 100);

		assertTrue(b.post("/vxi/UserPreferences", "startingTabCode", "alerts", "alertsRowsPerPage", "abc",
				"queryResultRowsPerPage", "10", "assessmntRowsPerPage", "10", "transactionsRowsPerPage", "10")
				.contains("Rows per page must be a whole number from 1 to 9999."));
		// the owner of an active alert may start a regulatory report
		b.get("/vxi/AlertListGroup?alertStatus=ACT");
		// The manager checks alert 5003 out of the active group list first, which makes the
		// manager its owner before the report link is looked for.
		b.get("/vxi/CheckOutAlert?alertId=5003");
		assertTrue(b.get("/vxi/AlertSARs?alertId=5003&queryType=user").contains("New report"));
	}

	@Test
	public void searchResultsPageAnAlertLeadsToItsCustomersNeighboursAndPrivilegesHideReportsAndDocuments() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		// With rowsPerPage 2 the three US customers fill two pages; the next page is expected to
		// hold C1003 and a link back.
		String firstPage = b.post("/vxi/SearchResult", "table", "customer", "level", "LIT", "newQuery", "Y", "queryType",
				"customer", "filters", "customerCountry=", "values", "US", "connector", "AND", "rowsPerPage", "2");
		String next = b.get(first("href=\"/aml(/vxi/SearchResult\\?[^\"]*direction=NAVIGATE_NEXT)\"", firstPage));
		assertTrue(next.contains("custNum=C1003"));
		assertFalse(next.contains("custNum=C1001"));
		assertTrue(next.contains("direction=NAVIGATE_PREVIOUS"));
		assertTrue(b.get("/vxi/EntityDetail?custNum=C1002").contains("/vxi/EntityDocuments?"));

		// from an alert to its customer and on to the customer's near neighbours
		Browser analyst = logOn("amlanalyst", "analyst123");
		analyst.get("/vxi/AlertListUser");
		String alert = analyst.get("/vxi/EntityDetail?alertId=5002&queryType=user");
		// The customer link is captured from the alert page and unescaped before it is followed.
		String customer = analyst.get(first("href=\"/aml(/vxi/EntityDetail\\?custKey=[^\"]*)\"", alert).replace("&amp;", "&"));
		// the accounts the customer held on the alert's date
		assertTrue(customer.contains("acctNum=A2002"));
		String nearLink = first("href=\"/aml(/vxi/NearNeighbor\\?[^\"]*)\"", customer);
		// Spaces in the near-neighbour link are replaced with '+' so the query string forms a
		// valid URI.
		assertTrue(analyst.get(nearLink.replace("&amp;", "&").replace(' ', '+')).contains("custNum=C1003"));
		// the analyst may neither view nor file regulatory reports nor see entity documents
		assertFalse(alert.contains("/vxi/AlertSARs?"));
		assertFalse(customer.contains("/vxi/EntityDocuments?"));
		String nor = analyst.post("/vxi/NorRRCreate", "alertId", "5002", "sarType", "N1", "activityCode", "1",
				"institutionId", "1", "branchId", "2");
		// The analyst may save the Norwegian report but is given no FILE button.
		assertTrue(nor.contains("value=\"SAVE\""));
		assertFalse(nor.contains("value=\"FILE\""));
	}

	@Test
	public void errorMarkersDatesEntityCommentsAndTheTransactionSortShowWhatTheCodeSets() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		// the form's message at the top, its asterisk beside the field it marks
		b.get("/vxi/CreateAlert?org.apache.struts.taglib.html.CANCEL=true");
		String refused = b.post("/vxi/CreateAlert", "alertType", "PTY", "entityNaturalKey", "", "alertReason", "TIP",
				"alertDate", "", "alertMoneyLaunderingRisk", "50", "alertTerrorFinancingRisk", "1", "alertDescription", "");
		// The error text sits in the element with id "errors"; the asterisk must follow the entity
		// number input directly.
		assertEquals("Enter the entity number.", first("id=\"errors\">([^<]*)<", refused));
		assertTrue(refused.contains("name=\"entityNaturalKey\"/>*<"));
		String group = b.post("/vxi/Group", "groupMenuSelection", "createGroup", "groupName", "", "groupDesc", "",
				"submitType", "Save");
		assertEquals("Fill in the marked fields.", first("class=\"errors\">([^<]*)<", group));
		// a manual assessment shows its date and, having no group to go back to, no check-in
		b.get("/vxi/CreateRiskAssessment?org.apache.struts.taglib.html.CANCEL=true");
		String id = first("Assessment (\\d+) was created", b.post("/vxi/CreateRiskAssessment", "partyNaturalKey", "C1001",
				"riskClassification", "3", "assessmentReason", "TIP", "assessmentDescription", ""));
		// LocalDate.toString gives yyyy-MM-dd, the form the list and the export are expected to
		// show for the creation date.
		String today = java.time.LocalDate.now().toString();
		String mine = b.get("/vxi/RAUser");
		assertTrue(mine.contains("<td>" + today + "</td>"));
		assertFalse(mine.contains("CheckInAssessment?assessmentId=" + id + "\""));
		// The export row is expected as id, customer number, name and date, followed by further
		// fields.
		assertTrue(b.get("/vxi/ExportUserAssessmentList").contains(id + ",C1001,John Smith," + today + ","));
		assertTrue(b.get("/vxi/Comments?entityID=C1001&entityType=PTY").contains("Comments on PTY"));
		// the sort dialog reached from the list keeps the customer's name
		String sortLink = first("href=\"/aml(/vxi/TransactionSortDialog[^\"]*)\"",
				b.get("/vxi/CustomerTransactionList?custNum=C1001&customerName=John+Smith"));
		// The sort form's action is captured without the "/aml" prefix and unescaped; sort choice
		// 4 descending must bring back the customer's name.
		String action = first("action=\"/aml([^\"]*)\"", b.get(sortLink)).replace("&amp;", "&");
		String sorted = b.post(action, "aml_ap_sortByChoiceBox", "4", "aml_ap_sortByRadioBox", "DESCENDING",
				"aml_ap_thenByChoiceBox", "None", "aml_ap_thenByRadioBox", "ASCENDING");
		assertEquals("John Smith", first("id=\"customerName\">([^<]*)<", sorted));
	}

	@Test
	public void adminPagesShowTheirSuccessMessagesAndTheCommentsAttachmentAlignsItsHeadings() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		b.get("/vxi/User?sel=createUser");
		assertEquals("The user was added.", first("id=\"userMessage\">([^<]*)<", b.post("/vxi/User", "userMenuSelection",
				"createUser", "userLongId", "msguser", "displayName", "Msg User", "emailAddress", "m@localhost",
				"administratorInd", "N", "managerId", "1", "groupSelections", "100", "privilegeSelections", "2", "submitType", "Save")));
		b.get("/vxi/Group?sel=createGroup");
		assertEquals("The group was added.", first("id=\"groupMessage\">([^<]*)<", b.post("/vxi/Group", "groupMenuSelection",
				"createGroup", "groupName", "Msg group", "groupDesc", "Messages shown", "submitType", "Save")));

		// the comments attachment of an alert's e-mail has the alert attachment's heading alignment
		Browser analyst = logOn("amlanalyst", "analyst123");
		analyst.get("/vxi/AlertListUser");
		analyst.post("/vxi/SaveComment", "alertId", "5002", "queryType", "user", "text", "Wires checked");
		// The transaction token is read from the e-mail page and posted back with SendEmail.
		String token = first("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([0-9a-f]+)\"", analyst.get("/vxi/AlertEmail?alertId=5002"));
		assertTrue(analyst.post("/vxi/SendEmail", "org.apache.struts.taglib.html.TOKEN", token, "alertId", "5002", "toAddresses",
				"review@localhost", "ccAddresses", "", "subject", "Alert 5002", "message", "See the comments.")
				.contains("A record of the message was saved."));
		// The last message held by the local SMTP server is taken as the one just sent; the list
		// is raw, hence the cast.
		java.util.List messages = launcher.getSmtpServer().getMessages();
		String mail = ((com.ralnoro.aml.launcher.LocalSmtpServer.Message) messages.get(messages.size() - 1)).data;
		assertTrue(mail.contains("filename=Comments5002.html"));
		// Two occurrences of the left-aligned heading rule are expected, one for each attachment's
		// heading style.
		assertEquals(2, mail.split("th \\{ text-align: left;").length - 1);
	}

	@Test
	public void linksKeepWhatTheirActionsReadAndTheAdministratorFlagFollowsTheUserAdminPrivilege() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		// the group list's filter link carries the list's status
		String filter = first("href=\"/aml(/vxi/AssessmentFilterDialog\\?[^\"]*)\"", b.get("/vxi/RAGroup?assessmentStatus=ACT"));
		assertTrue(b.get(filter.replace("&amp;", "&")).contains("Filter the assessments"));
		// an assessment shows the classifiers it triggered, its link all classifiers
		String ra = b.get("/vxi/EntityDetail?assessmentId=400002");
		assertFalse(ra.contains("class=\"classifier\""));
		// A split length of 3 means two classifier elements on the all-classifiers page, against
		// none on the assessment itself.
		assertEquals(3, b.get(first("href=\"/aml(/vxi/EntityDetail\\?[^\"]*)\">All classifiers", ra).replace("&amp;", "&"))
				.split("class=\"classifier\"").length);
		// suppressed alerts are activated from their group list, not from the entity's alerts
		assertTrue(b.get("/vxi/AlertListGroup?alertStatus=SUP").contains("/vxi/ActivateAlert?alertId=5005"));
		assertFalse(b.get("/vxi/EntityAlerts?custNum=C1001").contains("/vxi/ActivateAlert?"));

		// routing alone is no administrator; the user administration privilege is
		b.post("/vxi/User", "userMenuSelection", "modifyUser", "userId", "2", "submitType", "Show");
		b.post("/vxi/User", "userMenuSelection", "modifyUser", "userId", "2", "submitType", "Save", "userLongId",
				"amlanalyst", "displayName", "Adam B Analyst", "emailAddress", "amlanalyst@localhost", "administratorInd",
				"N", "managerId", "1", "groupSelections", "100", "privilegeSelections", "2", "privilegeSelections", "32");
		// Both users are posted with administratorInd "N", so the "Y" later read for user 1 comes
		// from the privileges sent, not from that field.
		String[] manager = { "userMenuSelection", "modifyUser", "userId", "1", "submitType", "Save", "userLongId", "amlmanager",
				"displayName", "Mary Manager", "emailAddress", "amlmanager@localhost", "administratorInd", "N", "managerId",
				"-1", "groupSelections", "100" };
		java.util.List<String> all = new java.util.ArrayList<>(java.util.Arrays.asList(manager));
		// Adds 36 privilege values, each a single bit: 1, 2, 4, up to 1L << 35, which is
		// 34359738368; the long shift keeps values past bit 30 from overflowing.
		for (int i = 0; i < 36; i++) {
			all.add("privilegeSelections");
			all.add(Long.toString(1L << i));
		}
		b.post("/vxi/User", "userMenuSelection", "modifyUser", "userId", "1", "submitType", "Show");
		b.post("/vxi/User", all.toArray(new String[0]));
		try (java.sql.Connection c = launcher.getDataSource().getConnection();
				java.sql.ResultSet rs = c.createStatement().executeQuery(
						"SELECT user_id, administrator_ind FROM fsk_user WHERE user_id IN (1, 2) ORDER BY user_id")) {
			// Rows come ordered by user_id, so the first is user 1 and the second user 2, which
			// holds only privileges 2 and 32.
			assertTrue(rs.next() && "Y".equals(rs.getString(2)));
			assertTrue(rs.next() && "N".equals(rs.getString(2)));
		}
		// without the export privilege the analyst sees no export link
		Browser analyst = logOn("amlanalyst", "analyst123");
		assertFalse(analyst.get("/vxi/CustomerTransactionList?custNum=C1002&customerName=Acme").contains("Export"));
		assertFalse(analyst.post("/vxi/SearchResult", "table", "customer", "level", "LIT", "newQuery", "Y", "queryType",
				"customer", "filters", "customerCountry=", "values", "US", "connector", "AND").contains("exptflag"));
	}

	@Test
	public void aFundsTrackerLinkWithoutTypeCodeOrAmountIsStillModelled() throws Exception {
		// A separate in-memory H2 database, not the application's, holds one row with type "U" and
		// amount 250.5 and one with both columns null.
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:h6links");
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE links (edge_key INT, edge_type_code VARCHAR(1), edge_amount DOUBLE)");
			try (PreparedStatement ins = con.prepareStatement("INSERT INTO links VALUES (?, ?, ?)")) {
				ins.setInt(1, 1);
				ins.setString(2, "U");
				ins.setDouble(3, 250.5);
				ins.executeUpdate();
				ins.setInt(1, 2);
				ins.setNull(2, java.sql.Types.VARCHAR);
				ins.setNull(3, java.sql.Types.DOUBLE);
				ins.executeUpdate();
			}
			ResultSet rs = st.executeQuery("SELECT edge_key, edge_type_code, edge_amount FROM links ORDER BY edge_key");
			// Column 3 lies past the three selected columns (0 to 2), so it is a column the model
			// adds; it is expected to be RED for the "U" row and BLUE for the null-type row, while
			// a null amount stays null.
			ResultSetTableModel model = new ResultSetTableModel(rs, 1);
			assertEquals(2, model.getRowCount());
			assertEquals(Color.RED, model.getValueAt(0, 3));
			assertEquals(Double.valueOf(250.5), model.getValueAt(0, 2));
			assertEquals(Color.BLUE, model.getValueAt(1, 3));
			assertNull(model.getValueAt(1, 2));
		}
	}

	@Test
	public void theUserAdministrationPageOpensBeforeAFunctionIsChosen() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		// The page is requested with no sel parameter and must still open, offering the
		// create-user link.
		String page = b.get("/vxi/User");
		assertTrue(page.contains("User administration"));
		assertTrue(page.contains("/vxi/User?sel=createUser"));
	}
}
