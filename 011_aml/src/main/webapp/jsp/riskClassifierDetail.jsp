<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="rc" value="${requestScope.classifierC}"/>
<h3>Risk classifier <span id="classifierName"><c:out value="${rc.classifierName}"/></span></h3>
<table class="form" id="classifier">
 <tr><td>Short description</td><td><c:out value="${rc.classifierShortDesc}"/></td></tr>
 <tr><td>Description</td><td><c:out value="${rc.classifierDesc}"/></td></tr>
 <tr><td>Type</td><td><c:out value="${rc.type}"/></td></tr>
 <tr><td>Weight</td><td><c:out value="${rc.weight}"/></td></tr>
 <tr><td>Source</td><td><c:out value="${rc.source_table}"/>.<c:out value="${rc.source_column}"/></td></tr>
 <tr><td>Operator</td><td><c:out value="${rc.operator_desc}"/> <c:out value="${rc.threshold}"/></td></tr>
 <tr><td>List</td><td><c:out value="${rc.listName}"/></td></tr>
 <tr><td>Active</td><td><c:out value="${rc.active}"/></td></tr>
</table>
<%@ include file="footer.jspf" %>
