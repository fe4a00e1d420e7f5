<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:choose><c:when test="${empty param.alertId}">
<h3>History of assessment <c:out value="${param.assessmentId}"/></h3>
<p>Date <c:out value="${assessmentDate}"/>, proposed risk <c:out value="${propRC}"/>, current risk <c:out value="${currRC}"/></p>
</c:when><c:otherwise>
<h3>History of alert <c:out value="${param.alertId}"/>: <c:out value="${alertName}"/></h3>
<p>Date <c:out value="${alertDate}"/>, ML risk <c:out value="${mlrisk}"/>, TF risk <c:out value="${tfrisk}"/>, scenario <c:out value="${scenario}"/></p>
</c:otherwise></c:choose>
<table class="list" id="history">
 <tr><th>Date</th><th>Activity</th><th>Value</th><th>User</th></tr>
 <c:forEach var="h" items="${history}">
 <tr class="event"><td><c:out value="${h.dateTime}"/></td><td class="activity"><c:out value="${h.activity}"/></td><td><c:out value="${h.attribute}"/></td><td><c:out value="${h.userName}"/></td></tr>
 </c:forEach>
</table>
<%@ include file="footer.jspf" %>
