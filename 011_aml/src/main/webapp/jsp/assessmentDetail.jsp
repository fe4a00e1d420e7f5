<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="ra" value="${requestScope.ra}"/>
<h3>Risk assessment <span id="assessmentId"><c:out value="${ra.assessmentId}"/></span>: <c:out value="${ra.partyName}"/></h3>
<table class="list" id="assessment">
 <tr><th>Status</th><td id="status"><c:out value="${ra.status}"/></td><th>Created</th><td><c:out value="${ra.assessmentDate}"/></td></tr>
 <tr><th>Proposed risk</th><td id="proposed"><c:out value="${ra.proposedRiskClassification}"/></td><th>Current risk</th><td><c:out value="${ra.currentRiskClassification}"/></td></tr>
 <tr><th>Customer</th><td colspan="3"><a href="${ctx}/vxi/EntityDetail?custNum=${ra.customer.customerNumber}"><c:out value="${ra.customer.customerNumber}"/></a> <c:out value="${ra.customer.customerName}"/></td></tr>
 <tr><th>Comments / documents</th><td colspan="3"><c:out value="${ra.commentCount}"/> / <c:out value="${ra.documentCount}"/></td></tr>
</table>
<h4>Risk classifiers</h4>
<table class="list" id="classifiers"><tr><th>Classifier</th><th>Description</th><th>Weight</th><th>Triggered</th></tr>
 <c:forEach var="rc" items="${rclist}"><tr class="classifier"><td><c:url var="rcUrl" value="/vxi/RiskClassifierDetail"><c:param name="RCId" value="${rc.classifierName}"/></c:url><a href="${rcUrl}"><c:out value="${rc.classifierName}"/></a></td>
  <td><c:out value="${rc.classifierShortDesc}"/></td><td><c:out value="${rc.weight}"/></td><td><c:out value="${rc.create_date}"/></td></tr></c:forEach>
</table>
<p><a href="${ctx}/vxi/EntityDetail?assessmentId=${ra.assessmentId}&trigger=${AssessmentTrigger == 'Y' ? 'N' : 'Y'}">${AssessmentTrigger == 'Y' ? 'All classifiers' : 'Triggered classifiers only'}</a> |
 <c:url var="historyUrl" value="/vxi/AssessmentHistory"><c:param name="assessmentId" value="${ra.assessmentId}"/><c:param name="assessmentDate" value="${ra.assessmentDate}"/><c:param name="propRC" value="${ra.proposedRiskClassification}"/><c:param name="currRC" value="${ra.currentRiskClassification}"/></c:url><a href="${historyUrl}">History</a>
 <c:if test="${modify == 'true'}"> |<c:if test="${priv['routeAssmnts'] != null || priv['closeAssmnts'] != null}"> <a href="${ctx}/vxi/ShowRiskAssessmentActions?assessmentIds=${ra.assessmentId}">Route/close</a> |</c:if>
  <a href="${ctx}/vxi/CheckInAssessment?assessmentId=${ra.assessmentId}">Check in</a></c:if></p>
<%@ include file="footer.jspf" %>
