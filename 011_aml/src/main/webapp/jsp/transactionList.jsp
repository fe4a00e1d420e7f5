<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="cn" value="${empty requestScope.custNum ? param.custNum : requestScope.custNum}"/>
<c:url var="navUrl" value="/vxi/NavigateTransactions"><c:param name="custNum" value="${cn}"/><c:param name="customerName" value="${requestScope.customerName}"/></c:url>
<h3>Transactions of <span id="customerName"><c:out value="${requestScope.customerName}"/></span> (<c:out value="${cn}"/>)</h3>
<p>
 <c:url var="filterUrl" value="/vxi/TransactionFilterDialog"><c:param name="mode" value="display"/><c:param name="custNum" value="${cn}"/><c:param name="customerName" value="${requestScope.customerName}"/></c:url>
 <c:url var="sortUrl" value="/vxi/TransactionSortDialog"><c:param name="mode" value="display"/><c:param name="custNum" value="${cn}"/><c:param name="customerName" value="${requestScope.customerName}"/></c:url>
 <a href="${filterUrl}">Filter</a> | <a href="${sortUrl}">Sort</a>
 <c:if test="${priv['exportcsv'] != null}">| <a href="${ctx}/vxi/ExportCustomerTransactionList?custNum=${cn}">Export (CSV)</a></c:if>
 <c:if test="${requestScope.arrowStatus == 'FORWARD_ENABLED' || requestScope.arrowStatus == 'ALL_ENABLED'}">
  | <a href="${navUrl}&direction=NAVIGATE_NEXT">Next</a></c:if>
 <c:if test="${requestScope.arrowStatus == 'BACKWARD_ENABLED' || requestScope.arrowStatus == 'ALL_ENABLED'}">
  | <a href="${navUrl}&direction=NAVIGATE_PREVIOUS">Previous</a></c:if>
</p>
<table class="list" id="transactions">
 <tr><th><a href="${navUrl}&mode=sort&sortBy=transaction_reference_number&sortDir=ASC">Reference</a></th><th><a href="${navUrl}&mode=sort&sortBy=date_key&sortDir=DESC">Date</a></th><th>Account</th><th>Role</th><th>Credit/debit</th><th>Type</th><th>Amount</th><th>Currency</th><th>Branch</th><th>Description</th></tr>
 <c:forEach var="t" items="${requestScope.customerTransactions}">
 <tr class="transaction" id="transaction-${t.transactionKey}">
  <td><a href="${ctx}/vxi/TransactionDetail?taKey=${t.transactionKey}&queryType=query"><c:out value="${t.transactionNumber}"/></a></td>
  <td><c:out value="${t.transactionDate}"/></td><td><c:out value="${t.accountNumber}"/></td><td><c:out value="${t.roleDesc}"/></td>
  <td><c:out value="${t.transactionCDIDesc}"/></td><td><c:out value="${t.primaryMediumDesc}"/></td>
  <td class="amount"><c:out value="${t.currencyAmount}"/></td><td><c:out value="${t.currencyCode}"/></td>
  <td><a href="${ctx}/vxi/BranchDetail?branchKey=${t.branchKey}&branchNum=${t.branchNumber}"><c:out value="${t.branchName}"/></a></td>
  <td><c:out value="${t.transactionDesc}"/></td>
 </tr>
 </c:forEach>
</table>
<p id="rowInfo">Rows <c:out value="${requestScope.startRow}"/> to <c:out value="${requestScope.rowsToDisplay}"/> of <span id="totalRows"><c:out value="${requestScope.totalRows}"/></span></p>
<form method="post" action="${ctx}/vxi/ChangeTransactionRows"><input type="hidden" name="custNum" value="${cn}"/><input type="hidden" name="customerName" value="${requestScope.customerName}"/>Rows per page <input type="text" name="rowsPerPage" size="3" value="${requestScope.rowsPerPage}"/> <input type="submit" value="Change"/></form>
<%@ include file="footer.jspf" %>
