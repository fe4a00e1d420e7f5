<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="st" value="${empty param.alertStatus ? 'ACT' : param.alertStatus}"/>
<h3>Group alerts (<c:out value="${st}"/>)</h3>
<p>
 <a href="${ctx}/vxi/FilterDialog?mode=display&queryType=group&itemStatus=${st}">Filter</a> |
 <a href="${ctx}/vxi/SortDialog?mode=display&queryType=group&listType=alert&itemStatus=${st}">Sort</a> |
 <c:if test="${priv['exportcsv'] != null}"><a href="${ctx}/vxi/ExportGroupAlertList?alertStatus=${st}">Export (CSV)</a> |</c:if>
 <c:if test="${requestScope.arrowStatus == 'FORWARD_ENABLED' || requestScope.arrowStatus == 'ALL_ENABLED'}">
  <a href="${ctx}/vxi/NavigateAlerts?queryType=group&alertStatus=${st}&direction=NAVIGATE_NEXT&startRow=${requestScope.rowsToDisplay + 1}">Next</a>
 </c:if>
</p>
<form method="post" action="${ctx}/vxi/${st == 'ACT' ? 'CheckOutAlerts' : 'ActivateMultipleAlert'}">
<input type="hidden" name="alertStatus" value="${st}"/>
<c:set var="rowActions" value="/jsp/groupRowActions.jsp" scope="request"/><c:set var="listQueryType" value="group" scope="request"/>
<%@ include file="alertRows.jspf" %>
<input type="hidden" name="theAlertIds" value=""/>
<input type="submit" value="${st == 'ACT' ? 'Check out' : 'Activate'} the checked alerts"
  onclick="var ids=[];var b=this.form.alertIds;if(b){if(!b.length)b=[b];for(var i=0;i<b.length;i++)if(b[i].checked)ids.push(b[i].value);}this.form.theAlertIds.value=ids.join(',');"/>
</form>
<%@ include file="footer.jspf" %>
