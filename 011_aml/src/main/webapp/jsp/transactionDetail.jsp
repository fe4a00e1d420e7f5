<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Transaction</h3>
<table class="list" id="transaction">
 <tr><th>Reference</th><td><c:out value="${tc.transactionReferenceNumber}"/></td></tr>
 <tr><th>Date</th><td><c:out value="${tc.txnDate}"/></td></tr>
 <tr><th>Account</th><td><c:out value="${tc.accountNumber}"/></td></tr>
 <tr><th>Amount</th><td><c:out value="${tc.txnCcyAmount}"/> <c:out value="${tc.txnCurrencyCode}"/></td></tr>
 <tr><th>Description</th><td><c:out value="${tc.transactionDescription}"/></td></tr>
 <tr><th>Branch</th><td><c:out value="${tc.branchName}"/></td></tr>
</table>
<%@ include file="footer.jspf" %>
