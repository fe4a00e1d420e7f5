<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="f" value="${requestScope.assessmentFilterContent}"/>
<h3>Filter the assessments</h3>
<form method="post" action="${ctx}/vxi/NavigateAssessments" id="filter">
 <input type="hidden" name="mode" value="filter"/><input type="hidden" name="queryType" value="${param.queryType}"/>
 <input type="hidden" name="assessmentStatus" value="${param.assessmentStatus}"/>
 <table class="form">
  <tr><td>Assessment</td><td><input type="text" name="assessmentId" value="<c:out value='${f.assessmentId}'/>"/></td></tr>
  <tr><td>Customer number</td><td><input type="text" name="partyNumber" value="<c:out value='${f.partyNumber}'/>"/></td></tr>
  <tr><td>Name</td><td><input type="text" name="name" value="<c:out value='${f.name}'/>"/></td></tr>
  <tr><td>Created from (short date)</td><td><input type="text" name="startDate" value="<c:out value='${f.startDateString}'/>"/> to <input type="text" name="endDate" value="<c:out value='${f.endDateString}'/>"/></td></tr>
  <tr><td>Proposed risk</td><td><select name="proposedRC"><option value=""></option><c:forEach var="r" items="${riskValues}"><option value="${r.name}" ${r.name == f.proposedRC ? 'selected="selected"' : ''}><c:out value="${r.value}"/></option></c:forEach></select></td></tr>
  <tr><td>Current risk</td><td><select name="currentRC"><option value=""></option><c:forEach var="r" items="${riskValues}"><option value="${r.name}" ${r.name == f.currentRC ? 'selected="selected"' : ''}><c:out value="${r.value}"/></option></c:forEach></select></td></tr>
 </table>
 <input type="submit" value="Filter"/>
</form>
<p><a href="${ctx}/vxi/AssessmentFilterDialog?mode=clear&clear=true&queryType=${param.queryType}&assessmentStatus=${param.assessmentStatus}">Clear the filter</a></p>
<%@ include file="footer.jspf" %>
