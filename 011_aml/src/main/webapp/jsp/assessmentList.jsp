<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="group" value="${not empty param.assessmentStatus || requestScope.sessionItemType == 'assessmentgroup'}"/>
<h3>${group ? 'Group risk assessments' : 'My risk assessments'}</h3>
<p>
 <a href="${ctx}/vxi/RAUser">My assessments</a> | <a href="${ctx}/vxi/RAGroup?assessmentStatus=ACT">Group assessments</a> |
 <a href="${ctx}/vxi/RAGroup?assessmentStatus=CLS">Closed</a> | <c:if test="${priv['createManualAssmnts'] != null}"><a href="${ctx}/vxi/CreateRiskAssessment?org.apache.struts.taglib.html.CANCEL=true">Create an assessment</a> |</c:if>
 <a href="${ctx}/vxi/AssessmentFilterDialog?mode=display&queryType=${group ? 'group' : 'user'}&assessmentStatus=${param.assessmentStatus}">Filter</a> |
 <c:if test="${priv['exportcsv'] != null}"><a href="${ctx}/vxi/${group ? 'ExportGroupAssessmentList' : 'ExportUserAssessmentList'}?assessmentStatus=${param.assessmentStatus}">Export (CSV)</a></c:if>
</p>
<form method="post" action="${ctx}/vxi/ShowRiskAssessmentActions">
<table class="list" id="assessments">
 <tr><th></th><th>Assessment</th><th>Customer</th><th>Name</th><th>Date</th><th>Proposed</th><th>Current</th><th>Triggered classifiers</th><th>Owner</th><th>Comments</th><th></th></tr>
 <c:forEach var="a" items="${requestScope.assessmentDetails}">
 <tr class="assessment" id="assessment-${a.assessmentId}">
  <td><input type="checkbox" name="assessmentIds" value="${a.assessmentId}"/></td>
  <td><a href="${ctx}/vxi/EntityDetail?assessmentId=${a.assessmentId}"><c:out value="${a.assessmentId}"/></a></td>
  <td><c:out value="${a.assessmentEntity}"/></td><td><c:out value="${a.partyName}"/></td>
  <td><c:out value="${a.assessmentDate}"/></td>
  <td class="proposed"><c:out value="${a.proposedRiskClassification}"/></td><td><c:out value="${a.currentRiskClassification}"/></td>
  <td><c:forTokens var="rc" items="${a.triggeredRiskClassifications}" delims=";"><c:url var="rcUrl" value="/vxi/RiskClassifierDetail"><c:param name="RCId" value="${fn:trim(rc)}"/></c:url><a href="${rcUrl}"><c:out value="${rc}"/></a> </c:forTokens></td>
  <td><c:out value="${a.assessmentOwnerName}"/></td>
  <td><c:out value="${a.commentCount}"/></td>
  <td><c:choose>
   <c:when test="${group && a.userId == '-1'}"><a href="${ctx}/vxi/CheckOutAssessment?assessmentId=${a.assessmentId}">Check out</a></c:when>
   <c:when test="${!group && a.userRole == 'STAND'}"><a href="${ctx}/vxi/CheckInAssessment?assessmentId=${a.assessmentId}">Check in</a></c:when>
  </c:choose> <c:url var="historyUrl" value="/vxi/AssessmentHistory"><c:param name="assessmentId" value="${a.assessmentId}"/><c:param name="assessmentDate" value="${a.assessmentDate}"/><c:param name="propRC" value="${a.proposedRiskClassification}"/><c:param name="currRC" value="${a.currentRiskClassification}"/></c:url><a href="${historyUrl}">History</a></td>
 </tr>
 </c:forEach>
</table>
<p id="rowInfo">Rows <c:out value="${requestScope.startRow}"/> to <c:out value="${requestScope.rowsToDisplay}"/> of <span id="totalRows"><c:out value="${requestScope.totalRows}"/></span></p>
<c:if test="${priv['routeAssmnts'] != null || priv['closeAssmnts'] != null}"><input type="submit" value="Route or close the checked assessments"/></c:if>
</form>
<%@ include file="footer.jspf" %>
