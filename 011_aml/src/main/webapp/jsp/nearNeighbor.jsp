<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Near neighbors of <c:out value="${name}"/> (<c:out value="${number}"/>)</h3>
<table class="list" id="neighbors">
 <tr><th>Neighbor</th><th>Name</th><th>Distance</th></tr>
 <c:forEach var="n" items="${neighbors}"><tr class="neighbor"><td><a href="${ctx}/vxi/EntityDetail?custNum=${n.neighborAccountNumber}"><c:out value="${n.neighborAccountNumber}"/></a></td><td><c:out value="${n.neighborAccountName}"/></td><td><c:out value="${n.distance}"/></td></tr></c:forEach>
</table>
<%@ include file="footer.jspf" %>
