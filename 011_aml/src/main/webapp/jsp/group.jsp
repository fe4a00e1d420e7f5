<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="f" value="${sessionScope.groupForm}"/>
<h3>Group administration</h3>
<p><a href="${ctx}/vxi/Group?sel=createGroup">Create a group</a> | <a href="${ctx}/vxi/Group?sel=modifyGroup">Modify a group</a> |
 <a href="${ctx}/vxi/Group?sel=deleteGroup">Delete a group</a> | <a href="${ctx}/vxi/User?sel=modifyUser">Users</a></p>
<div class="errors"><html:errors property="org.apache.struts.action.GLOBAL_ERROR"/></div>
<c:if test="${not empty reassuringMessage}"><p class="message" id="groupMessage"><bean:message key="${reassuringMessage}"/></p></c:if>
<form method="post" action="${ctx}/vxi/Group" id="groupForm">
 <input type="hidden" name="groupMenuSelection" value="${empty param.sel ? f.groupMenuSelection : param.sel}"/>
 <c:if test="${not empty f.groupList}">
  Group <select name="groupId"><c:forEach var="g" items="${f.groupList}">
   <option value="${g.groupId}" ${g.groupId == f.groupId ? 'selected="selected"' : ''}><c:out value="${g.groupName}"/></option></c:forEach></select><html:errors property="groupId"/>
  <input type="submit" name="submitType" value="Show"/>
 </c:if>
 <table class="form">
  <tr><td>Name</td><td><input type="text" name="groupName" id="groupName" value="<c:out value='${f.groupName}'/>"/><html:errors property="groupName"/></td></tr>
  <tr><td>Description</td><td><input type="text" name="groupDesc" value="<c:out value='${f.groupDesc}'/>"/><html:errors property="groupDesc"/></td></tr>
  <tr><td>Members</td><td><select name="userSelections" multiple="multiple">
   <c:forEach var="u" items="${f.memberID.toArray()}" varStatus="s"><option value="${u}" selected="selected"><c:out value="${f.memberDesc.get(s.index)}"/></option></c:forEach>
   <c:forEach var="u" items="${f.availableUserID.toArray()}" varStatus="s"><option value="${u}"><c:out value="${f.availableUserDesc.get(s.index)}"/></option></c:forEach>
  </select><html:errors property="userSelections"/></td></tr>
 </table>
 <input type="submit" name="submitType" value="Save"/> <input type="submit" name="submitType" value="Delete"/>
</form>
<%@ include file="footer.jspf" %>
