<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Funds tracker, network <span id="networkKey"><c:out value="${param.networkKey}"/></span></h3>
<c:if test="${requestScope.chartComplexityOK == 'true'}"><p><img src="${ctx}/vxi/FundsTrackerChart?networkKey=${param.networkKey}" alt="Funds tracker chart"/></p></c:if>
<table class="list" id="links">
 <tr><th>From account</th><th>To account</th><th>Type</th><th>First</th><th>Transactions</th><th>Amount</th></tr>
 <c:forEach var="e" items="${requestScope.edgeList}">
 <tr class="link"><td><c:out value="${e.remitterAcctNum}"/></td><td><c:out value="${e.beneficiaryAcctNum}"/></td><td><c:out value="${e.edgeTypeCode}"/></td>
  <td><c:out value="${e.edgeBeginDate}"/></td><td><c:out value="${e.edgeTransCount}"/></td><td class="amount"><c:out value="${e.edgeAmt}"/></td></tr>
 </c:forEach>
</table>
<c:if test="${priv['modifyFundsTracker'] != null}"><h4>Exclude a relationship from the networks</h4>
<form method="post" action="${ctx}/vxi/FundsTrackerUpdate?networkKey=${param.networkKey}" id="exclude">
 From <input type="text" name="remAcct"/> to <input type="text" name="benAcct"/>
 <select name="modify"><option value="E_R_B">exclude the pair</option><option value="E_R">exclude the sender</option><option value="E_B">exclude the receiver</option></select>
 <input type="hidden" name="relType" value="WIR"/> Description <input type="text" name="description"/>
 <input type="submit" value="Exclude"/>
</form></c:if>
<%@ include file="footer.jspf" %>
