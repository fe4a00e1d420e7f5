<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Assessment routing</h3>
<p>Rules in priority order: a new assessment of a party on the list goes to the user or group.</p>
<c:set var="real" value="${0}"/><c:forEach var="r" items="${routeRules}"><c:if test="${r.rule_id > 0}"><c:set var="real" value="${real + 1}"/></c:if></c:forEach>
<c:set var="existing"><c:forEach var="r" items="${routeRules}" varStatus="s"><c:if test="${r.rule_id > 0}">${s.index > 0 ? ',' : ''}${r.rule_id}</c:if></c:forEach></c:set>
<form method="post" action="${ctx}/vxi/AssessmentRouting" id="routing">
 <input type="hidden" name="mode" value="save"/><input type="hidden" name="existingrules" value="${existing}"/>
 <input type="hidden" name="numexistingrules" value="${real}"/><input type="hidden" name="numrows" value="${real + 1}"/>
 <input type="hidden" name="prevnumrows" value="${real + 1}"/>
 <c:set var="deletes"><c:forEach var="r" items="${routeRules}"><c:if test="${r.rule_id > 0}">0,</c:if></c:forEach>0</c:set>
 <input type="hidden" name="deleterules" value="${deletes}"/>
 <table class="list" id="rules">
  <tr><th>Priority</th><th>List</th><th>Column</th><th>Route to</th></tr>
  <c:forEach var="r" items="${routeRules}"><c:if test="${r.rule_id > 0}">
  <tr class="rule"><td><input type="text" name="priority" value="${r.priority}" size="3"/></td>
   <td><select name="listid"><c:forEach var="l" items="${risklists}"><option value="${l.key}" ${l.key == r.list_id ? 'selected="selected"' : ''}><c:out value="${l.name}"/></option></c:forEach></select></td>
   <td><select name="columnid"><c:forEach var="col" items="${riskAssessmentCols}"><option ${col == r.column_name ? 'selected="selected"' : ''}><c:out value="${col}"/></option></c:forEach></select></td>
   <td><select name="userid"><c:forEach var="u" items="${userlist}"><option value="${u.userId}" ${u.userId == r.route_id ? 'selected="selected"' : ''}><c:out value="${u.displayName}"/></option></c:forEach>
    <c:forEach var="g" items="${grouplist}"><option value="${g.groupId}" ${g.groupId == r.route_id ? 'selected="selected"' : ''}>Group <c:out value="${g.groupName}"/></option></c:forEach></select></td></tr>
  </c:if></c:forEach>
  <tr class="newRule"><td><input type="text" name="priority" value="" size="3"/></td>
   <td><select name="listid"><option value=""></option><c:forEach var="l" items="${risklists}"><option value="${l.key}"><c:out value="${l.name}"/></option></c:forEach></select></td>
   <td><select name="columnid"><c:forEach var="col" items="${riskAssessmentCols}"><option><c:out value="${col}"/></option></c:forEach></select></td>
   <td><select name="userid"><c:forEach var="u" items="${userlist}"><option value="${u.userId}"><c:out value="${u.displayName}"/></option></c:forEach>
    <c:forEach var="g" items="${grouplist}"><option value="${g.groupId}">Group <c:out value="${g.groupName}"/></option></c:forEach></select></td></tr>
 </table>
 <input type="submit" value="Save"/>
</form>
<%@ include file="footer.jspf" %>
