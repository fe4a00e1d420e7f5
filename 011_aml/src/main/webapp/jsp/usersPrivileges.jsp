<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Users and their privileges</h3>
<p><a href="${ctx}/vxi/UsersPrivilegesReportExport">Export (CSV)</a></p>
<c:set var="r" value="${requestScope.userPrivRepData}"/>
<table class="list" id="privileges">
 <tr><th>User</th><c:forEach var="p" items="${r.prvilegesLabelArray}"><th class="${privRepColumnHeadingStyle}"><c:out value="${p}"/></th></c:forEach></tr>
 <c:forEach var="u" items="${r.userNameArray}" varStatus="s">
 <tr><td><c:out value="${u}"/></td><c:forEach var="v" items="${r.userPrivMatrix[s.index]}"><td><c:out value="${v}"/></td></c:forEach></tr>
 </c:forEach>
</table>
<%@ include file="footer.jspf" %>
