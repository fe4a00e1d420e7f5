<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Summary: <span id="drillName"><c:out value="${Name}"/></span> <c:out value="${Description}"/></h3>
<p><a href="${ctx}/vxi/SummaryTab?tab=${param.subtab}">Back to the charts</a></p>
<c:if test="${not empty alertList}">
<c:set var="alertDetails" value="${requestScope.alertList}" scope="request"/>
<c:set var="rowActions" value="/jsp/groupRowActions.jsp" scope="request"/><c:set var="listQueryType" value="query"/>
<%@ include file="alertRows.jspf" %>
</c:if>
<c:if test="${not empty sarList}">
<table class="list" id="sars"><tr><th>Report</th><th>Alert</th><th>Type</th><th>Status</th><th>Filed</th></tr>
 <c:forEach var="s" items="${sarList}"><tr class="sar"><td><c:out value="${s.sarId}"/></td><td><c:out value="${s.alertId}"/></td><td><c:out value="${s.sarTypeDscr}"/></td><td><c:out value="${s.sarStatusDscr}"/></td><td><c:out value="${s.dateFiled}"/></td></tr></c:forEach>
</table>
</c:if>
<%@ include file="footer.jspf" %>
