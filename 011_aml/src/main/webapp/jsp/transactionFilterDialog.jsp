<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="f" value="${transactionFilterDialogForm}"/>
<h3>Filter the transactions</h3>
<form method="post" action="${ctx}/vxi/NavigateTransactions" id="filter">
 <input type="hidden" name="mode" value="filter"/><input type="hidden" name="custNum" value="${param.custNum}"/><input type="hidden" name="customerName" value="${param.customerName}"/>
 <table class="form">
  <tr><td>Reference</td><td><input type="text" name="transactionNumber" value="<c:out value='${f.transactionNumber}'/>"/></td></tr>
  <tr><td>Account</td><td><input type="text" name="accountNumber" value="<c:out value='${f.accountNumber}'/>"/></td></tr>
  <tr><td>Role</td><td><select name="role"><option value=""></option><c:forEach var="r" items="${roleNames}"><option><c:out value="${r.roleName}"/></option></c:forEach></select></td></tr>
  <tr><td>Date from (short date)</td><td><input type="text" name="startDate" value="<c:out value='${f.startDate}'/>"/> to <input type="text" name="endDate" value="<c:out value='${f.endDate}'/>"/></td></tr>
  <tr><td>Amount from</td><td><input type="text" name="amountFrom" value="<c:out value='${f.amountFrom}'/>"/> to <input type="text" name="amountTo" value="<c:out value='${f.amountTo}'/>"/></td></tr>
  <tr><td>Currency</td><td><input type="text" name="currency" value="<c:out value='${f.currency}'/>"/></td></tr>
  <tr><td>Credit/debit</td><td><select name="cdi" multiple="multiple"><c:forEach var="c" items="${cdiList}"><option value="${c.cdiCode}"><c:out value="${c.cdiDesc}"/></option></c:forEach></select></td></tr>
  <tr><td>Description</td><td><input type="text" name="description" value="<c:out value='${f.description}'/>"/></td></tr>
 </table>
 <input type="submit" value="Filter"/>
</form>
<%@ include file="footer.jspf" %>
