<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Search results (<span id="resultCount"><c:out value="${requestScope.resultCount}"/></span>)</h3>
<p><c:forEach var="q" items="${requestScope.queryText}"><c:out value="${q.column} ${q.operator} ${q.value} ${q.connector}"/> </c:forEach></p>
<table class="list" id="results">
 <tr><c:forEach var="col" items="${requestScope.columnsList}"><c:if test="${col.displayable}"><th><c:out value="${col.columnLabelDesc}"/></th></c:if></c:forEach></tr>
 <c:forEach var="row" items="${requestScope.queryResults}">
 <tr class="result"><c:forEach var="col" items="${requestScope.columnsList}"><c:if test="${col.displayable}"><td>
  <c:set var="v" value="${row[col.columnUiName]}"/>
  <c:choose>
   <c:when test="${col.columnUiName == 'customerNumber'}"><a href="${ctx}/vxi/EntityDetail?custNum=${v}"><c:out value="${v}"/></a></c:when>
   <c:when test="${col.columnUiName == 'accountNumber'}"><a href="${ctx}/vxi/EntityDetail?acctNum=${v}"><c:out value="${v}"/></a></c:when>
   <c:when test="${col.columnUiName == 'alertId'}"><a href="${ctx}/vxi/EntityDetail?alertId=${v}&queryType=query"><c:out value="${v}"/></a></c:when>
   <c:when test="${col.columnUiName == 'assessmentId'}"><a href="${ctx}/vxi/EntityDetail?assessmentId=${v}"><c:out value="${v}"/></a></c:when>
   <c:otherwise><c:out value="${v}"/></c:otherwise>
  </c:choose></td></c:if></c:forEach></tr>
 </c:forEach>
</table>
<p id="rowInfo">Rows <c:out value="${requestScope.startRow}"/> to <c:out value="${requestScope.rowsToDisplay}"/> of <c:out value="${requestScope.totalRows}"/></p>
<p><c:if test="${priv['exportcsv'] != null}"><a href="${ctx}/vxi/SearchResult?table=${param.table}&level=LIT&exptflag=true">Export (CSV)</a></c:if>
 <c:if test="${requestScope.arrowStatus == 'FORWARD_ENABLED' || requestScope.arrowStatus == 'ALL_ENABLED'}">
  | <a href="${ctx}/vxi/SearchResult?table=${param.table}&level=LIT&direction=NAVIGATE_NEXT">Next</a></c:if>
 <c:if test="${requestScope.arrowStatus == 'BACKWARD_ENABLED' || requestScope.arrowStatus == 'ALL_ENABLED'}">
  | <a href="${ctx}/vxi/SearchResult?table=${param.table}&level=LIT&direction=NAVIGATE_PREVIOUS">Previous</a></c:if></p>
<%@ include file="footer.jspf" %>
