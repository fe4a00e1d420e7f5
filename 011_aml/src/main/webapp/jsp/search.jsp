<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Search</h3>
<p><c:forEach var="t" items="${requestScope.tablesList}"><a href="${ctx}/vxi/SearchAlert?queryType=${t.tableUiName}&table=${t.tableUiName}&level=LIT"><c:out value="${t.tableLabelDesc}"/></a> | </c:forEach>
 <c:if test="${priv['advancedquery'] != null}"><a href="${ctx}/vxi/Query">Alert query</a></c:if></p>
<form method="post" action="${ctx}/vxi/SearchResult" id="search">
 <input type="hidden" name="table" value="${empty param.table ? 'alert' : param.table}"/>
 <input type="hidden" name="level" value="LIT"/><input type="hidden" name="newQuery" value="Y"/>
 <input type="hidden" name="queryType" value="${param.queryType}"/>
 <table class="form">
  <c:forEach var="col" items="${requestScope.columnsList}" varStatus="s">
  <tr><td><c:out value="${col.columnLabelDesc}"/></td><td><c:out value="${col.columnUiName}"/></td></tr>
  </c:forEach>
 </table>
 Filters (column and operator, e.g. <code>customerName?</code>) <input type="text" name="filters" size="40"/>
 values <input type="text" name="values"/> <input type="text" name="values"/>
 <select name="connector"><option>AND</option><option>OR</option></select>
 <input type="submit" value="Search"/>
</form>
<%@ include file="footer.jspf" %>
