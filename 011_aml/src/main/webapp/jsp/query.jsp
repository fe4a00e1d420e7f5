<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Alert query</h3>
<form method="post" action="${ctx}/vxi/QueryResult" id="query">
 <input type="hidden" name="newQuery" value="Y"/>
 <table class="form">
  <tr><td>Search by</td><td><select name="queryType"><option value="alert">alert</option><option value="customer">customer</option><option value="account">account</option></select></td></tr>
  <tr><td>Customer number / name</td><td><input type="text" name="custNum"/> <input type="text" name="custName"/></td></tr>
  <tr><td>Account number / name</td><td><input type="text" name="acctNum"/> <input type="text" name="acctName"/></td></tr>
  <tr><td>Subject</td><td><select name="entityLevels"><option value="">any</option><option value="'PTY'">customers</option><option value="'ACC'">accounts</option></select></td></tr>
  <tr><td>Type</td><td><select name="type"><option value=""></option><c:forEach var="t" items="${types}"><option value="${t.value}"><c:out value="${t.name}"/></option></c:forEach></select></td></tr>
  <tr><td>Status</td><td><select name="status"><option value=""></option><c:forEach var="t" items="${status}"><option value="${t.value}"><c:out value="${t.name}"/></option></c:forEach></select></td></tr>
  <tr><td>ML risk from / to</td><td><input type="text" name="riskLow" value="0" size="4"/> <input type="text" name="riskHigh" value="100" size="4"/></td></tr>
  <tr><td>Created from / to (yyyy-mm-dd)</td><td><input type="text" name="startDate"/> <input type="text" name="endDate"/></td></tr>
 </table>
 <input type="submit" value="Query"/>
</form>
<%@ include file="footer.jspf" %>
