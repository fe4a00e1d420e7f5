/*
 * Starts one AML launcher for the whole class and drives its pages over HTTP with cookie-keeping
 * sessions, checking the rendered HTML, CSV and mails caught by the launcher's SMTP server. Every
 * test shares that server and its data, and JUnit fixes no test order. So tests that change state
 * either undo it, as check-out is followed by check-in, or compare against a count taken just
 * before the change. One test instead calls the transaction content type directly, with no HTTP
 * involved.
 */
package com.ralnoro.aml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.aml.content.TransactionContent;
import com.ralnoro.aml.launcher.AmlLauncher;
import com.ralnoro.aml.launcher.LocalSmtpServer;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AML web application over HTTP, started through its launcher on a free port with the
 * shipped sample data: log on, alert lists, check out and in, comments, CSV export, e-mail.
 */
public class AmlWebAppTest {

	/**
	 * Shared by every test, so changes one test makes to alerts, comments or mail stay visible to
	 * the tests after it.
	 */
	private static AmlLauncher launcher;

	@BeforeClass
	public static void start() throws Exception {
		launcher = new AmlLauncher();
		// The system property can point the launcher at another webapp. Otherwise the default one
		// is used. Because port 0 is passed, the address is always read back from the launcher and
		// never built from a fixed port.
		launcher.start(0, System.getProperty("aml.webapp", AmlLauncher.DEFAULT_WEBAPP));
	}

	@AfterClass
	public static void stop() throws Exception {
		launcher.stop();
	}

	/** A browser session on one launcher: cookies kept, redirects followed. */
	static class Browser {
		private final String baseUrl;
		/**
		 * Each Browser has its own cookie store, so two Browsers on the same launcher are two
		 * separate sessions. Following redirects means each call returns the final page's body.
		 */
		final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
				.followRedirects(HttpClient.Redirect.NORMAL).build();

		Browser(String baseUrl) {
			this.baseUrl = baseUrl;
		}

		String get(String path) throws Exception {
			return client.send(HttpRequest.newBuilder(URI.create(baseUrl + path)).build(),
					HttpResponse.BodyHandlers.ofString()).body();
		}

		/**
		 * The arguments are taken as name, value pairs. An odd count reads past the end of the
		 * array and throws. Each part is form-encoded: the pair ("text", "a b") becomes
		 * "text=a+b", and an empty value gives "name=".
		 */
		String post(String path, String... nameValues) throws Exception {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < nameValues.length; i += 2) {
				form.append(i > 0 ? "&" : "").append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
			}
			return client.send(HttpRequest.newBuilder(URI.create(baseUrl + path))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form.toString(), StandardCharsets.UTF_8)).build(),
					HttpResponse.BodyHandlers.ofString()).body();
		}
	}

	/**
	 * The log-on response is thrown away. Callers rely on the session cookie alone and do not
	 * check that the log-on worked.
	 */
	private static Browser logOn(String user, String password) throws Exception {
		Browser b = new Browser(launcher.getBaseUrl());
		b.post("/vxi/Auth", "username", user, "password", password);
		return b;
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneShowsTheUsersAlerts() throws Exception {
		Browser b = new Browser(launcher.getBaseUrl());
		String refused = b.post("/vxi/Auth", "username", "amlanalyst", "password", "manager123");
		assertTrue(refused.contains("The user name or password is not valid."));
		// A refused log-on must not show any alert rows.
		assertFalse(refused.contains("id=\"alert-"));
		// The session is still not logged on, so asking for the user's list gives back a page with
		// the password field.
		assertTrue(b.get("/vxi/AlertListUser").contains("name=\"password\""));

		String page = b.post("/vxi/Auth", "username", "amlanalyst", "password", "analyst123");
		assertTrue(page.contains("Adam Analyst"));
		assertTrue(page.contains("id=\"alert-5002\""));
	}

	@Test
	public void userAndGroupListsHoldTheCheckedOutAndTheWaitingAlerts() throws Exception {
		Browser b = logOn("amlanalyst", "analyst123");
		String mine = b.get("/vxi/AlertListUser");
		assertTrue(mine.contains("id=\"alert-5002\""));
		assertFalse(mine.contains("id=\"alert-5001\""));
		String group = b.get("/vxi/AlertListGroup?alertStatus=ACT");
		assertTrue(group.contains("id=\"alert-5001\""));
		assertTrue(group.contains("id=\"alert-5003\""));
		assertFalse(group.contains("id=\"alert-5002\""));
		// one alert: its customer and the two wires that raised it
		String alert = b.get("/vxi/EntityDetail?alertId=5002&queryType=user");
		assertTrue(alert.contains("Acme Trading Ltd"));
		assertTrue(alert.contains("Transactions (2)"));
		// the manager also sees the analyst's closed and suppressed work
		String closed = logOn("amlmanager", "manager123").get("/vxi/AlertListGroup?alertStatus=CLS");
		assertTrue(closed.contains("id=\"alert-5004\""));
	}

	@Test
	public void checkOutMovesAnAlertToTheUserAndCheckInBackToTheGroup() throws Exception {
		Browser b = logOn("amlanalyst", "analyst123");
		// The list page is loaded before acting on it, as a browser would, and every other action
		// in these tests follows the same order.
		b.get("/vxi/AlertListGroup?alertStatus=ACT");
		// The check-out response no longer has the alert among its rows. The user's list then has
		// it.
		assertFalse(b.get("/vxi/CheckOutAlert?alertId=5003").contains("id=\"alert-5003\""));
		assertTrue(b.get("/vxi/AlertListUser").contains("id=\"alert-5003\""));
		// another user cannot take the checked-out alert from the group
		Browser other = logOn("amlmanager", "manager123");
		other.get("/vxi/AlertListGroup?alertStatus=ACT");
		// The second session gets the failure element for alert 5003, which the first session
		// holds.
		assertTrue(other.get("/vxi/CheckOutAlert?alertId=5003").contains("id=\"failure\""));

		// Checking the alert back in returns it to the group. Other tests expect 5003 to be
		// waiting there whatever order they run in.
		b.get("/vxi/CheckInAlert?alertId=5003");
		assertFalse(b.get("/vxi/AlertListUser").contains("id=\"alert-5003\""));
		assertTrue(b.get("/vxi/AlertListGroup?alertStatus=ACT").contains("id=\"alert-5003\""));
		String history = b.get("/vxi/AlertHistory?alertId=5003");
		assertTrue(history.contains("Checked out"));
		assertTrue(history.contains("Checked in"));
	}

	@Test
	public void aCommentIsSavedOnTheOwnersAlert() throws Exception {
		Browser b = logOn("amlanalyst", "analyst123");
		b.get("/vxi/AlertListUser");
		// Comments pile up across tests, so the test checks the change in count and not an
		// absolute number.
		int before = commentCount(b.get("/vxi/AlertComments?alertId=5002&queryType=user"));
		String page = b.post("/vxi/SaveComment", "alertId", "5002", "queryType", "user", "text", "Customer sent invoices");
		assertEquals(before + 1, commentCount(page));
		assertTrue(page.contains("Customer sent invoices"));
	}

	@Test
	public void theUserListIsExportedAsCsv() throws Exception {
		Browser b = logOn("amlanalyst", "analyst123");
		b.get("/vxi/AlertListUser");
		// Rows are split on CRLF. The first row is the header, and the loop starts after it.
		String[] lines = b.get("/vxi/ExportUserAlertList").split("\r\n");
		assertTrue(lines[0].startsWith("Alert ID,Type,Subject,Name"));
		boolean found = false;
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].startsWith("5002,PTY,C1002,Acme Trading Ltd,")) {
				found = true;
				// This field holds a comma, so the export wraps it in double quotes to keep it one
				// CSV field.
				assertTrue(lines[i].contains("\"Wire out 2 days after a 250,000 wire in\""));
			}
		}
		assertTrue(found);
	}

	@Test
	public void anAlertIsSentByMailThroughTheSmtpServer() throws Exception {
		Browser b = logOn("amlanalyst", "analyst123");
		b.get("/vxi/AlertListUser");
		// The send form carries a hex token. It is scraped here and posted back, or the send is
		// not accepted.
		Matcher token = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([0-9a-f]+)\"")
				.matcher(b.get("/vxi/AlertEmail?alertId=5002"));
		assertTrue(token.find());
		// The SMTP server keeps every message for the life of the launcher, so the count is taken
		// just before sending.
		int before = launcher.getSmtpServer().getMessages().size();
		String page = b.post("/vxi/SendEmail", "org.apache.struts.taglib.html.TOKEN", token.group(1), "alertId", "5002",
				"toAddresses", "compliance@localhost", "ccAddresses", "", "subject", "Alert 5002 for review",
				"message", "Please review the wires.");
		assertTrue(page.contains("The notification was sent."));
		List messages = launcher.getSmtpServer().getMessages();
		assertEquals(before + 1, messages.size());
		// The list is raw, so the newest message is cast to its type.
		LocalSmtpServer.Message m = (LocalSmtpServer.Message) messages.get(messages.size() - 1);
		assertTrue(m.recipients.contains("compliance@localhost"));
		assertTrue(m.data.contains("Subject: Alert 5002 for review"));
	}

	private static int commentCount(String page) {
		// Reads the number in the commentCount element. If the element is missing, the assertion
		// fails the test rather than returning a default.
		Matcher m = Pattern.compile("id=\"commentCount\">(\\d+)<").matcher(page);
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void aTransactionTimeWithAnAmPmMarkerIsReadAsThatTimeOfDay() throws Exception {
		TransactionContent tc = new TransactionContent();
		// The date is set before each time. The resulting Date is read in the default time zone
		// through a Calendar.
		tc.setTxnDate("20240315");
		Calendar c = Calendar.getInstance();

		tc.setTransactionTime("01:30:00 PM");
		c.setTime(tc.getTransactionTime());
		assertEquals(13, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, c.get(Calendar.MINUTE));

		// 12 PM is noon, hour 12, not 24. 12:15 AM below is hour 0, minute 15.
		tc.setTransactionTime("12:00:00 PM");
		c.setTime(tc.getTransactionTime());
		assertEquals(12, c.get(Calendar.HOUR_OF_DAY));

		tc.setTransactionTime("12:15:00 AM");
		c.setTime(tc.getTransactionTime());
		assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, c.get(Calendar.MINUTE));
	}

	@Test
	public void anAlertMailAlsoGoesToTheCcAddressesTypedInTheForm() throws Exception {
		Browser b = logOn("amlanalyst", "analyst123");
		b.get("/vxi/AlertListUser");
		Matcher token = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([0-9a-f]+)\"")
				.matcher(b.get("/vxi/AlertEmail?alertId=5002"));
		assertTrue(token.find());
		// The CC field holds two addresses separated by a semicolon. Each one must turn up as a
		// separate SMTP recipient.
		String page = b.post("/vxi/SendEmail", "org.apache.struts.taglib.html.TOKEN", token.group(1), "alertId", "5002",
				"toAddresses", "compliance@localhost", "ccAddresses", "audit@localhost;branch@localhost",
				"subject", "Alert 5002 with copies", "message", "Please review the wires.");
		assertTrue(page.contains("The notification was sent."));
		List messages = launcher.getSmtpServer().getMessages();
		// The count is not checked here, so this test takes the last message caught to be its own.
		LocalSmtpServer.Message m = (LocalSmtpServer.Message) messages.get(messages.size() - 1);
		assertTrue(m.data.contains("Subject: Alert 5002 with copies"));
		assertTrue(m.recipients.contains("compliance@localhost"));
		assertTrue(m.recipients.contains("audit@localhost"));
		assertTrue(m.recipients.contains("branch@localhost"));
	}

	@Test
	public void theCommentsOfAnUnopenedAlertShowWithoutAQueryType() throws Exception {
		Browser b = logOn("amlmanager", "manager123");
		// No queryType is sent. The page still names the alert and shows a count of zero.
		String page = b.get("/vxi/AlertComments?alertId=5004");
		assertTrue(page.contains("id=\"alertId\">5004<"));
		assertEquals(0, commentCount(page));
	}

	@Test
	public void aBulkCheckInWithNothingSelectedReturnsToTheUsersList() throws Exception {
		Browser b = logOn("amlanalyst", "analyst123");
		b.get("/vxi/AlertListUser");
		// No alert ids are sent. The response is the user's own list, which still holds 5002.
		String page = b.get("/vxi/CheckInAlerts");
		assertTrue(page.contains("id=\"alert-5002\""));
	}
}
