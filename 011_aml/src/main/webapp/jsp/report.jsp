<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="f" value="${sessionScope.reportForm}"/>
<h3>Report administration</h3>
<p><a href="${ctx}/vxi/ReportAdmin?sel=modifyReport">Modify a report</a> | <a href="${ctx}/vxi/ReportAdmin?sel=duplicateReport">Add a report</a></p>
<div class="errors"><html:errors property="org.apache.struts.action.GLOBAL_ERROR"/></div>
<c:if test="${not empty reassuringMessage}"><p class="message" id="reportSaved"><bean:message key="${reassuringMessage}"/></p></c:if>
<form method="post" action="${ctx}/vxi/ReportAdmin" id="reportForm">
 <input type="hidden" name="reportMenuSelection" value="${empty param.sel ? f.reportMenuSelection : param.sel}"/>
 Report <select name="reportSelection"><c:forEach var="r" items="${f.reportList}"><option value="${r.name}" ${r.name == f.name ? 'selected="selected"' : ''}><c:out value="${r.linkText}"/></option></c:forEach></select>
 <input type="hidden" name="parentTreeNode" value="${empty f.parentTreeNode ? '0' : f.parentTreeNode}"/><html:errors property="parentTreeNode"/>
 <input type="submit" name="submitType" value="Show"/>
 <table class="form">
  <tr><td>Name</td><td><input type="text" name="name" value="<c:out value='${f.name}'/>"/><html:errors property="name"/></td></tr>
  <tr><td>Link text</td><td><input type="text" name="linkText" value="<c:out value='${f.linkText}'/>"/><html:errors property="linkText"/></td></tr>
  <tr><td>Description</td><td><input type="text" name="description" value="<c:out value='${f.description}'/>"/></td></tr>
  <tr><td>Active (Y/N)</td><td><input type="text" name="activeYN" value="<c:out value='${f.activeYN}'/>"/><html:errors property="activeYN"/></td></tr>
  <tr><td>Output URL</td><td><input type="text" name="outputURL" value="<c:out value='${f.outputURL}'/>"/></td></tr>
  <tr><td>New window (Y/N)</td><td><input type="text" name="newWindowYN" value="<c:out value='${f.newWindowYN}'/>"/></td></tr>
  <tr><td>Tree node</td><td><input type="text" name="treeNode" value="<c:out value='${f.treeNode}'/>"/><html:errors property="treeNode"/></td></tr>
 </table>
 <input type="submit" name="submitType" value="Save"/> <input type="submit" name="submitType" value="Delete"/>
</form>
<%@ include file="footer.jspf" %>
