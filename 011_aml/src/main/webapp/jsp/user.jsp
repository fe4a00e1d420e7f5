<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="f" value="${sessionScope.userForm}"/>
<h3>User administration</h3>
<p><a href="${ctx}/vxi/User?sel=createUser">Create a user</a> | <a href="${ctx}/vxi/User?sel=modifyUser">Modify a user</a> |
 <a href="${ctx}/vxi/User?sel=deleteUser">Delete a user</a> | <a href="${ctx}/vxi/Group?sel=modifyGroup">Groups</a> |
 <a href="${ctx}/vxi/UsersPrivilegesReport">Users and privileges</a></p>
<div class="errors"><html:errors property="org.apache.struts.action.GLOBAL_ERROR"/></div>
<c:if test="${not empty reassuringMessage}"><p class="message" id="userMessage"><bean:message key="${reassuringMessage}"/></p></c:if>
<form method="post" action="${ctx}/vxi/User" id="userForm">
 <input type="hidden" name="userMenuSelection" value="${empty param.sel ? f.userMenuSelection : param.sel}"/>
 <c:if test="${not empty requestScope.userList}">
  User <select name="userId"><c:forEach var="u" items="${requestScope.userList}">
   <option value="${u.userId}" ${u.userId == f.userId ? 'selected="selected"' : ''}><c:out value="${u.displayName}"/></option></c:forEach></select><html:errors property="userId"/>
  <input type="submit" name="submitType" value="Show"/>
 </c:if>
 <table class="form">
  <tr><td>Login id</td><td><input type="text" name="userLongId" value="<c:out value='${f.userLongId}'/>"/><html:errors property="userLongId"/></td></tr>
  <tr><td>Name</td><td><input type="text" name="displayName" id="displayName" value="<c:out value='${f.displayName}'/>"/><html:errors property="displayName"/></td></tr>
  <tr><td>E-mail</td><td><input type="text" name="emailAddress" value="<c:out value='${f.emailAddress}'/>"/><html:errors property="emailAddress"/></td></tr>
  <tr><td>Manager</td><td><select name="managerId"><c:forEach var="m" items="${f.managerList}">
   <option value="${m.userId}" ${m.userId == f.managerId ? 'selected="selected"' : ''}><c:out value="${m.displayName}"/></option></c:forEach></select><html:errors property="managerId"/></td></tr>
  <tr><td>Groups</td><td><select name="groupSelections" multiple="multiple">
   <c:forEach var="g" items="${requestScope.memberOfGroupsID.toArray()}" varStatus="s"><option value="${g}" selected="selected"><c:out value="${requestScope.memberOfGroupsDesc.get(s.index)}"/></option></c:forEach>
   <c:forEach var="g" items="${requestScope.availableGroupsID.toArray()}" varStatus="s"><option value="${g}"><c:out value="${requestScope.availableGroupsDesc.get(s.index)}"/></option></c:forEach>
  </select><html:errors property="groupSelections"/></td></tr>
  <tr><td>Privileges</td><td><select name="privilegeSelections" multiple="multiple">
   <c:forEach var="p" items="${requestScope.memberPrivilegesValue.toArray()}" varStatus="s"><option value="${p}" selected="selected"><c:out value="${requestScope.memberPrivilegesLabel.get(s.index)}"/></option></c:forEach>
   <c:forEach var="p" items="${requestScope.availablePrivilegesValue.toArray()}" varStatus="s"><option value="${p}"><c:out value="${requestScope.availablePrivilegesLabel.get(s.index)}"/></option></c:forEach>
  </select><html:errors property="privilegeSelections"/></td></tr>
 </table>
 <input type="submit" name="submitType" value="Save"/> <input type="submit" name="submitType" value="Delete"/>
</form>
<%@ include file="footer.jspf" %>
