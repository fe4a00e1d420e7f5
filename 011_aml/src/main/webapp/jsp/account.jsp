<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="a" value="${requestScope.acctC}"/>
<h3>Account <span id="accountNumber"><c:out value="${a.accountNumber}"/></span>: <span id="accountName"><c:out value="${a.accountName}"/></span></h3>
<table class="list" id="account">
 <tr><th>Type</th><td><c:out value="${a.productType}"/></td><th>Status</th><td><c:out value="${a.accountStatus}"/></td></tr>
 <tr><th>Opened</th><td><c:out value="${a.openingDate}"/></td><th>Branch</th><td><c:out value="${a.branchName}"/></td></tr>
 <tr><th>Primary owner</th><td><a href="${ctx}/vxi/EntityDetail?custNum=${a.primaryPartyNumber}"><c:out value="${a.primaryName}"/></a></td><th>Transactions</th><td id="numTransactions"><c:out value="${a.numTransactions}"/></td></tr>
 <tr><th>Credits</th><td><c:out value="${a.amountCredits}"/></td><th>Debits</th><td><c:out value="${a.amountDebits}"/></td></tr>
 <tr><th>Alerts</th><td><c:out value="${a.alertCount}"/></td><th>Comments</th><td><c:out value="${a.commentCount}"/></td></tr>
</table>
<h4>Parties</h4>
<table class="list" id="parties"><tr><th>Number</th><th>Name</th><th>Role</th></tr>
 <c:forEach var="c" items="${a.customerList}"><tr><td><a href="${ctx}/vxi/EntityDetail?custNum=${c.customerNumber}"><c:out value="${c.customerNumber}"/></a></td><td><c:out value="${c.customerName}"/></td><td><c:out value="${c.relationship}"/></td></tr></c:forEach>
</table>
<p>
 <a href="${ctx}/vxi/EntityAlerts?acctNum=${a.accountNumber}">Alerts</a> |
 <a href="${ctx}/vxi/EntityComments?entityID=${a.accountNumber}&entityType=ACC">Comments</a>
 <c:if test="${priv['addViewEntityDocument'] != null}">| <a href="${ctx}/vxi/EntityDocuments?entityID=${a.accountNumber}&entityType=ACC">Documents</a></c:if>
 <c:if test="${a.networkKey > 0}"> | <a href="${ctx}/vxi/FundsTracker?networkKey=${a.networkKey}">Funds tracker</a></c:if>
</p>
<%@ include file="footer.jspf" %>
