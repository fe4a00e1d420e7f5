<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>My alerts</h3>
<p>
 <a href="${ctx}/vxi/FilterDialog?mode=display&queryType=user&itemStatus=ACT">Filter</a> |
 <a href="${ctx}/vxi/SortDialog?mode=display&queryType=user&listType=alert&itemStatus=ACT">Sort</a> |
 <c:if test="${priv['exportcsv'] != null}"><a href="${ctx}/vxi/ExportUserAlertList">Export (CSV)</a> |</c:if>
 <c:if test="${requestScope.arrowStatus == 'FORWARD_ENABLED' || requestScope.arrowStatus == 'ALL_ENABLED'}">
  <a href="${ctx}/vxi/NavigateAlerts?queryType=user&direction=NAVIGATE_NEXT&startRow=${requestScope.rowsToDisplay + 1}">Next</a>
 </c:if>
 <c:if test="${requestScope.arrowStatus == 'BACKWARD_ENABLED' || requestScope.arrowStatus == 'ALL_ENABLED'}">
  <a href="${ctx}/vxi/NavigateAlerts?queryType=user&direction=NAVIGATE_PREVIOUS&startRow=1">First</a>
 </c:if>
</p>
<form method="post" action="${ctx}/vxi/ShowActions">
<c:set var="rowActions" value="/jsp/userRowActions.jsp" scope="request"/><c:set var="listQueryType" value="user"/>
<%@ include file="alertRows.jspf" %>
<c:if test="${priv['route'] != null || priv['close'] != null || priv['suppress'] != null}"><input type="submit" value="Route, suppress or close the checked alerts"/></c:if>
<input type="submit" formaction="${ctx}/vxi/CheckInAlerts" value="Check in the checked alerts"/>
</form>
<%@ include file="footer.jspf" %>
