<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="qt" value="${empty param.queryType ? 'user' : param.queryType}"/>
<h3>Alert <span id="alertId"><c:out value="${ac.alertId}"/></span>: <c:out value="${ac.alertName}"/></h3>
<table class="list" id="alert">
 <tr><th>Status</th><td id="status"><aml:formatValue><aml:param name="unFormattedValue" value="${ac.status}"/><aml:param name="formatCode" value="LOV"/><aml:param name="formatModifierText" value="ALERT STATUS"/></aml:formatValue></td></tr>
 <tr><th>Subject</th><td><c:out value="${ac.alertLevel}"/> <c:out value="${ac.customer.customerNumber}${ac.account.accountNumber}${ac.household.householdNumber}"/></td></tr>
 <tr><th>Description</th><td><c:out value="${ac.description}"/></td></tr>
 <tr><th>Scenario</th><td><c:out value="${ac.scenarioName}"/>: <c:out value="${ac.scenario.description}"/></td></tr>
 <tr><th>ML / TF risk</th><td><c:out value="${ac.moneyLaunderingRisk}"/> / <c:out value="${ac.terrorFinancingRisk}"/></td></tr>
 <tr><th>Trigger values</th><td><c:out value="${ac.alertThreshold}"/></td></tr>
 <tr><th>Date</th><td><c:out value="${ac.alertDateTime}"/></td></tr>
 <tr><th>Comments / documents</th><td><c:out value="${ac.commentCount}"/> / <c:out value="${ac.documentCount}"/></td></tr>
</table>
<c:if test="${not empty ac.customer}">
<h4>Customer</h4>
<table class="list" id="customer">
 <c:url var="custUrl" value="/vxi/EntityDetail"><c:param name="custKey" value="${ac.customer.key}"/><c:param name="alertId" value="${ac.alertId}"/><c:param name="alertDateTime" value="${ac.alertDateTime}"/><c:param name="queryType" value="${qt}"/></c:url>
 <tr><th>Number</th><td><a href="${custUrl}" id="customerLink"><c:out value="${ac.customer.customerNumber}"/></a></td><th>Name</th><td><c:out value="${ac.customer.customerName}"/></td></tr>
 <tr><th>Address</th><td colspan="3"><c:out value="${ac.customer.address1}"/>, <c:out value="${ac.customer.city}"/> <c:out value="${ac.customer.state}"/> <c:out value="${ac.customer.postal}"/></td></tr>
 <tr><th>Occupation</th><td><c:out value="${ac.customer.occupation}"/></td><th>Alerts</th><td><c:out value="${ac.customer.alertCount}"/></td></tr>
</table>
</c:if>
<c:if test="${not empty ac.account}">
<h4>Account</h4>
<table class="list" id="account">
 <c:url var="acctUrl" value="/vxi/EntityDetail"><c:param name="acctKey" value="${ac.account.key}"/><c:param name="alertId" value="${ac.alertId}"/><c:param name="alertDateTime" value="${ac.alertDateTime}"/><c:param name="queryType" value="${qt}"/></c:url>
 <tr><th>Number</th><td><a href="${acctUrl}" id="accountLink"><c:out value="${ac.account.accountNumber}"/></a></td><th>Name</th><td><c:out value="${ac.account.accountName}"/></td></tr>
 <tr><th>Type</th><td><c:out value="${ac.account.productType}"/></td><th>Primary owner</th><td><c:out value="${ac.account.primaryName}"/></td></tr>
 <tr><th>Branch</th><td><c:out value="${ac.account.branchName}"/></td><th>Alerts</th><td><c:out value="${ac.account.alertCount}"/></td></tr>
</table>
</c:if>
<c:if test="${not empty ac.household}">
<h4>Household</h4>
<table class="list" id="household">
 <c:url var="hhUrl" value="/vxi/EntityDetail"><c:param name="hhKey" value="${ac.household.key}"/><c:param name="alertId" value="${ac.alertId}"/><c:param name="alertDateTime" value="${ac.alertDateTime}"/><c:param name="queryType" value="${qt}"/></c:url>
 <tr><th>Number</th><td><a href="${hhUrl}" id="householdLink"><c:out value="${ac.household.householdNumber}"/></a></td><th>Head</th><td><c:out value="${ac.household.headOfHousehold}"/></td></tr>
 <tr><th>Address</th><td colspan="3"><c:out value="${ac.household.address1}"/>, <c:out value="${ac.household.city}"/> <c:out value="${ac.household.state}"/> <c:out value="${ac.household.postal}"/></td></tr>
 <tr><th>Alerts</th><td colspan="3"><c:out value="${ac.household.alertCount}"/></td></tr>
</table>
</c:if>
<h4>Transactions (<c:out value="${ac.transactionCount}"/>)</h4>
<table class="list" id="transactions">
 <tr><th>Date</th><th>Reference</th><th>Type</th><th>Credit</th><th>Debit</th><th>Account</th><th>Branch</th></tr>
 <c:forEach var="t" items="${ac.transactions}">
 <tr><td><c:out value="${t.date}"/></td>
  <td><a href="${ctx}/vxi/TransactionDetail?taKey=${t.taKey}&queryType=${qt}"><c:out value="${t.taRefNumber}"/></a></td>
  <td><c:out value="${t.type}"/></td><td><c:out value="${t.credit}"/></td><td><c:out value="${t.debit}"/></td>
  <td><c:out value="${t.accountNumber}"/></td><td><c:out value="${t.branch}"/></td></tr>
 </c:forEach>
</table>
<c:if test="${countGraph == 'true' || amountGraph == 'true'}">
<%-- the profile graphs: the small ones here; their data stays in the session for the big graph page --%>
<c:set var="data" value="${requestScope.data}" scope="session"/>
<h4>Monthly activity</h4>
<div class="chart" id="countGraph"><c:if test="${not empty sessionScope.countChart}"><% ((com.ralnoro.servlet.tbeans.graphics.html.LineChart) session.getAttribute("countChart")).write(out); %></c:if></div>
<div class="chart" id="amountGraph"><c:if test="${not empty sessionScope.amtChart}"><% ((com.ralnoro.servlet.tbeans.graphics.html.LineChart) session.getAttribute("amtChart")).write(out); %></c:if></div>
<p><a href="${ctx}/vxi/AdvancedTransactionGraph?idHash=${countId}&statsLine=-1&count=true&useUsableId=true&usableId=${countUseableId}">Counts graph</a> |
 <a href="${ctx}/vxi/AdvancedTransactionGraph?idHash=${amountId}&statsLine=-1&count=false&useUsableId=true&usableId=${amountUseableId}">Amounts graph</a></p>
</c:if>
<p>
 <a href="${ctx}/vxi/AlertComments?alertId=${ac.alertId}&queryType=${qt}">Comments</a> |
 <a href="${ctx}/vxi/AlertDocuments?alertId=${ac.alertId}&queryType=${qt}">Documents</a> |
 <c:url var="historyUrl" value="/vxi/AlertHistory"><c:param name="alertId" value="${ac.alertId}"/><c:param name="alertName" value="${ac.alertName}"/><c:param name="alertDate" value="${ac.alertDateTime}"/><c:param name="mlrisk" value="${ac.moneyLaunderingRisk}"/><c:param name="tfrisk" value="${ac.terrorFinancingRisk}"/><c:param name="scenario" value="${ac.scenarioName}"/></c:url><a href="${historyUrl}">History</a>
 <c:if test="${modify == 'true'}"> |
  <c:if test="${priv['sendemail'] != null}"><a href="${ctx}/vxi/AlertEmail?alertId=${ac.alertId}">E-mail</a> |</c:if>
  <c:if test="${priv['route'] != null || priv['close'] != null || priv['suppress'] != null}"><a href="${ctx}/vxi/ShowActions?alertIds=${ac.alertId}">Route/close</a> |</c:if>
  <a href="${ctx}/vxi/CheckInAlert?alertId=${ac.alertId}">Check in</a> |
  <c:if test="${priv['viewsar'] != null}"><a href="${ctx}/vxi/AlertSARs?alertId=${ac.alertId}&queryType=${qt}">Regulatory reports</a> |</c:if>
  <c:if test="${priv['exportcsv'] != null}"><a href="${ctx}/vxi/ExportTransactions?alertId=${ac.alertId}&trigger=Y">Export transactions (CSV)</a></c:if>
 </c:if>
</p>
<%@ include file="footer.jspf" %>
