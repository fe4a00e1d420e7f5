<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="cu" value="${requestScope.custC}"/>
<h3>Customer <span id="customerNumber"><c:out value="${cu.customerNumber}"/></span>: <span id="customerName"><c:out value="${cu.customerName}"/></span></h3>
<table class="list" id="customer">
 <tr><th>Type</th><td><c:out value="${cu.partyTypeDesc}"/></td><th>Tax ID</th><td><c:out value="${cu.taxID}"/></td></tr>
 <tr><th>Address</th><td colspan="3"><c:out value="${cu.address1}"/>, <c:out value="${cu.city}"/> <c:out value="${cu.state}"/> <c:out value="${cu.postal}"/> <c:out value="${cu.country}"/></td></tr>
 <tr><th>Occupation</th><td><c:out value="${cu.occupation}"/></td><th>Employer</th><td><c:out value="${cu.employerName}"/></td></tr>
 <tr><th>Alerts</th><td id="alertCount"><c:out value="${cu.alertCount}"/></td><th>Comments</th><td id="commentCount"><c:out value="${cu.commentCount}"/></td></tr>
</table>
<h4>Accounts</h4>
<table class="list" id="accounts"><tr><th>Number</th><th>Name</th><th>Type</th></tr>
 <c:forEach var="a" items="${cu.accountList}"><tr><td><a href="${ctx}/vxi/EntityDetail?acctNum=${a.accountNumber}"><c:out value="${a.accountNumber}"/></a></td><td><c:out value="${a.accountName}"/></td><td><c:out value="${a.accountType}"/></td></tr></c:forEach>
</table>
<h4>Households</h4>
<table class="list" id="households"><tr><th>Number</th><th>Name</th></tr>
 <c:forEach var="h" items="${cu.householdList}"><tr><td><a href="${ctx}/vxi/EntityDetail?hhNum=${h.householdNumber}"><c:out value="${h.householdNumber}"/></a></td><td><c:out value="${h.householdName}"/></td></tr></c:forEach>
</table>
<p>
 <a href="${ctx}/vxi/EntityAlerts?custNum=${cu.customerNumber}">Alerts</a> |
 <a href="${ctx}/vxi/EntityComments?entityID=${cu.customerNumber}&entityType=PTY">Comments</a> |
 <c:if test="${priv['addViewEntityDocument'] != null}"><a href="${ctx}/vxi/EntityDocuments?entityID=${cu.customerNumber}&entityType=PTY">Documents</a> |</c:if>
 <a href="${ctx}/vxi/CustomerTransactionList?custNum=${cu.customerNumber}&customerName=${cu.customerName}">Transactions</a> |
 <a href="${ctx}/vxi/RelatedEntities?custNum=${cu.customerNumber}&custKey=${cu.key}">Related entities</a> |
 <c:if test="${not empty param.alertId}"><a href="${ctx}/vxi/NearNeighbor?alertId=${param.alertId}&name=${cu.customerName}&number=${cu.customerNumber}">Near neighbors</a> |</c:if>
 <a href="${ctx}/vxi/CustomerRapSheet?custNum=${cu.customerNumber}&custKey=${cu.key}">Rap sheet</a>
</p>
<%@ include file="footer.jspf" %>
