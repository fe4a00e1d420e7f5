<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Create an alert</h3>
<div class="error" id="errors"><html:errors property="userMessage"/></div>
<c:if test="${not empty requestScope.success}"><p id="created"><c:out value="${requestScope.success}"/></p></c:if>
<form method="post" action="${ctx}/vxi/CreateAlert">
 <table>
  <tr><td>Subject type</td><td><select name="alertType"><option value="PTY">Customer</option><option value="ACC">Account</option><option value="HHD">Household</option></select></td></tr>
  <tr><td>Subject number</td><td><input type="text" name="entityNaturalKey"/><html:errors property="entityAsterisk"/></td></tr>
  <tr><td>Reason</td><td><select name="alertReason">
   <c:forEach var="r" items="${sessionScope.alertReasons}"><option value="${r.value}"><c:out value="${r.value}"/></option></c:forEach>
  </select></td></tr>
  <tr><td>Date (short date)</td><td><input type="text" name="alertDate"/></td></tr>
  <tr><td>ML risk</td><td><input type="text" name="alertMoneyLaunderingRisk" value="50"/><html:errors property="alertRiskAsterisk"/></td></tr>
  <tr><td>TF risk</td><td><input type="text" name="alertTerrorFinancingRisk" value="1"/></td></tr>
  <tr><td>Comment</td><td><textarea name="alertDescription" rows="4" cols="60"></textarea><html:errors property="descriptionAsterisk"/></td></tr>
 </table>
 <input type="submit" value="Create"/>
</form>
<%@ include file="footer.jspf" %>
