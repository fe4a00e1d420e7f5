<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="cu" value="${requestScope.custC}"/>
<h3>Rap sheet of <span id="customerName"><c:out value="${cu.customerName}"/></span> (<c:out value="${cu.customerNumber}"/>)</h3>
<h4>Alerts</h4>
<table class="list" id="alerts"><tr><th>Alert</th><th>Date</th><th>Scenario</th><th>Status</th><th>Trigger values</th></tr>
 <c:forEach var="a" items="${alerts}"><tr class="alert"><td><c:out value="${a.alertId}"/></td><td><c:out value="${a.alertDate}"/></td><td><c:out value="${a.scenarioName}"/></td><td><c:out value="${a.alertStatus}"/></td><td><c:out value="${a.alertThreshold}"/></td></tr></c:forEach>
</table>
<h4>Accounts</h4>
<table class="list" id="accounts"><tr><th>Account</th><th>Name</th><th>Role</th><th>Alerts</th></tr>
 <c:forEach var="ac" items="${customerAccountsList}"><tr class="account"><td><c:out value="${ac.accountNumber}"/></td><td><c:out value="${ac.accountName}"/></td><td><c:out value="${ac.accountRole}"/></td><td><c:out value="${fn:length(ac.accountAlerts)}"/></td></tr></c:forEach>
</table>
<h4>Household members</h4>
<ul><c:forEach var="h" items="${customerHouseholdParties}"><li><c:out value="${h.customerName}"/> (<c:out value="${h.customerNumber}"/>)</li></c:forEach></ul>
<h4>Regulatory reports</h4>
<ul id="sars"><c:forEach var="s" items="${customerSars}"><li><c:out value="${s.sarId}"/> <c:out value="${s.sarTypeDscr}"/> <c:out value="${s.sarStatusDscr}"/></li></c:forEach></ul>
<p>Comments: <c:out value="${commentCount}"/>, documents: <c:out value="${documentCount}"/></p>
<%@ include file="footer.jspf" %>
