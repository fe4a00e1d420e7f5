<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>List <c:out value="${sessionScope.listcontent.name}"/></h3>
<p><c:out value="${sessionScope.listcontent.description}"/></p>
<table class="list" id="listValues">
 <tr><th>Value</th><th>Description</th></tr>
 <c:forEach var="v" items="${sessionScope.listvalues}"><tr><td><c:out value="${v.value}"/></td><td><c:out value="${v.valuedesc}"/></td></tr></c:forEach>
</table>
<%@ include file="footer.jspf" %>
