<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Reports</h3>
<p><c:forEach var="l" items="${reportLinks}"><a href="${ctx}${l.value}"><c:out value="${l.name}"/></a> </c:forEach>
<c:if test="${priv['reportadmin'] != null}"> | <a href="${ctx}/vxi/ReportAdmin?sel=modifyReport">Report administration</a> | <a href="${ctx}/vxi/ReportAdmin?sel=duplicateReport">Add a report</a></c:if></p>
<ul id="reports">
 <c:forEach var="r" items="${reportDefinitions}"><c:if test="${r.activeYN == 'Y'}">
 <li class="report" style="margin-left:${r.indent * 2}em"><a href="${ctx}${r.outputURL}"><c:out value="${r.linkText}"/></a> <c:out value="${r.description}"/></li>
 </c:if></c:forEach>
</ul>
<%@ include file="footer.jspf" %>
