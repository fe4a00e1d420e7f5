<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="r" value="${requestScope.relations}"/>
<h3>Entities related to <span id="entityName"><c:out value="${r.entityName}"/></span> (<c:out value="${r.entityNumber}"/>)</h3>
<table class="list" id="related">
 <tr><th>Shared</th><th>Name</th><th>Number</th><th>Type</th></tr>
 <c:forEach var="e" items="${r.taxIds}"><tr class="related"><td>Tax ID</td><td><c:out value="${e.name}"/></td><td><a href="${ctx}/vxi/EntityDetail?custNum=${e.nmbr}"><c:out value="${e.nmbr}"/></a></td><td><c:out value="${e.entity}"/></td></tr></c:forEach>
 <c:forEach var="e" items="${r.phones1}"><tr class="related"><td>Phone</td><td><c:out value="${e.name}"/></td><td><a href="${ctx}/vxi/EntityDetail?custNum=${e.nmbr}"><c:out value="${e.nmbr}"/></a></td><td><c:out value="${e.entity}"/></td></tr></c:forEach>
 <c:forEach var="e" items="${r.employers}"><tr class="related"><td>Employer</td><td><c:out value="${e.name}"/></td><td><a href="${ctx}/vxi/EntityDetail?custNum=${e.nmbr}"><c:out value="${e.nmbr}"/></a></td><td><c:out value="${e.entity}"/></td></tr></c:forEach>
</table>
<%@ include file="footer.jspf" %>
