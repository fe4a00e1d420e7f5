<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Alerts of <c:out value="${not empty custC ? custC.customerName : (not empty acctC ? acctC.accountName : hc.householdNumber)}"/></h3>
<c:set var="alertDetails" value="${requestScope.alerts}" scope="request"/>
<c:set var="rowActions" value="/jsp/groupRowActions.jsp" scope="request"/><c:set var="listQueryType" value="query"/>
<%@ include file="alertRows.jspf" %>
<h4>Alerts of related entities</h4>
<table class="list" id="relatedAlerts"><tr><th>Alert</th><th>Subject</th><th>Name</th><th>Description</th></tr>
 <c:forEach var="a" items="${requestScope.relatedAlerts}"><tr><td><a href="${ctx}/vxi/EntityDetail?alertId=${a.alertId}&queryType=query"><c:out value="${a.alertId}"/></a></td><td><c:out value="${a.alertEntity}"/></td><td><c:out value="${a.alertName}"/></td><td><c:out value="${a.description}"/></td></tr></c:forEach>
</table>
<%@ include file="footer.jspf" %>
