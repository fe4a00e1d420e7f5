<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Scenario <c:out value="${sc.name}"/></h3>
<p><c:out value="${sc.description}"/></p>
<table class="list" id="parameters">
 <tr><th>Parameter</th><th>Description</th><th>Type</th></tr>
 <c:forEach var="p" items="${sc.parms}"><tr><td><c:out value="${p.name}"/></td><td><c:out value="${p.description}"/></td><td><c:out value="${p.type}"/></td></tr></c:forEach>
</table>
<%@ include file="footer.jspf" %>
