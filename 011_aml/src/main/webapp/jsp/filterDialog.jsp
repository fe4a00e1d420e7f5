<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="qt" value="${empty param.queryType ? 'user' : param.queryType}"/>
<c:set var="st" value="${empty param.itemStatus ? 'ACT' : param.itemStatus}"/>
<h3>Filter the alert list</h3>
<form method="post" action="${ctx}/vxi/NavigateAlerts">
 <input type="hidden" name="mode" value="filter"/>
 <input type="hidden" name="queryType" value="${qt}"/>
 <input type="hidden" name="alertStatus" value="${st}"/>
 <table>
  <tr><td>Alert ID</td><td><input type="text" name="alertId" value="<c:out value='${filterContent.alertId}'/>"/></td></tr>
  <tr><td>Subject type</td><td><select name="subject"><option value=""></option><option value="PTY">Customer</option><option value="ACC">Account</option><option value="HHD">Household</option></select></td></tr>
  <tr><td>Subject number</td><td><input type="text" name="subjectNumber" value="<c:out value='${filterContent.subjectNumber}'/>"/></td></tr>
  <tr><td>Name</td><td><input type="text" name="name" value="<c:out value='${filterContent.name}'/>"/></td></tr>
  <tr><td>ML risk from / to</td><td><input type="text" name="mlRiskFrom" size="4"/> <input type="text" name="mlRiskTo" size="4"/></td></tr>
  <tr><td>TF risk from / to</td><td><input type="text" name="tfRiskFrom" size="4"/> <input type="text" name="tfRiskTo" size="4"/></td></tr>
  <tr><td>Scenario</td><td><select name="scenario"><option value=""></option>
   <c:forEach var="s" items="${scenarioNames}"><option value="<c:out value='${s.scName}'/>"><c:out value="${s.scName}"/></option></c:forEach></select></td></tr>
  <tr><td>Description</td><td><input type="text" name="description"/></td></tr>
  <tr><td>Trigger values</td><td><input type="text" name="trValues"/></td></tr>
 </table>
 <input type="submit" value="Apply"/>
</form>
<%@ include file="footer.jspf" %>
