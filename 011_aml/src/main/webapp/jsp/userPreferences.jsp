<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Preferences</h3>
<div class="errors"><html:errors/></div>
<form method="post" action="${ctx}/vxi/UserPreferences" id="preferences">
 <table class="form">
  <tr><td>Starting tab</td><td><select name="startingTabCode">
   <c:forEach var="tab" items="${sessionScope.sasamlProfile.myTabList}"><option value="${tab.tabCode}" ${tab.tabCode == userPreferencesForm.startingTabCode ? 'selected="selected"' : ''}><c:out value="${tab.tabLocalTxt}"/></option></c:forEach>
  </select></td></tr>
  <tr><td>Alert rows per page</td><td><input type="text" name="alertsRowsPerPage" value="${userPreferencesForm.alertsRowsPerPage}"/></td></tr>
  <tr><td>Query result rows per page</td><td><input type="text" name="queryResultRowsPerPage" value="${userPreferencesForm.queryResultRowsPerPage}"/></td></tr>
  <tr><td>Assessment rows per page</td><td><input type="text" name="assessmntRowsPerPage" value="${userPreferencesForm.assessmntRowsPerPage}"/></td></tr>
  <tr><td>Transaction rows per page</td><td><input type="text" name="transactionsRowsPerPage" value="${userPreferencesForm.transactionsRowsPerPage}"/></td></tr>
 </table>
 <input type="submit" value="Save"/>
</form>
<%@ include file="footer.jspf" %>
