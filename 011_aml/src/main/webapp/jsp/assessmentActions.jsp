<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Assessments <span id="theIds"><c:out value="${assessmentIds}"/></span></h3>
<c:if test="${priv['routeAssmnts'] != null}"><form method="post" action="${ctx}/vxi/RouteAssessment" id="route">
 <input type="hidden" name="action" value="route"/><input type="hidden" name="assessmentIds" value="${assessmentIds}"/>
 Route to <select name="userSelection">
  <c:forEach var="u" items="${userList}"><option value="${u.userId}"><c:out value="${u.userName}"/></option></c:forEach>
  <c:forEach var="g" items="${groupList}"><option value="${g.groupId}">Group <c:out value="${g.groupName}"/></option></c:forEach>
 </select> <input type="submit" value="Route"/>
</form></c:if>
<c:if test="${priv['closeAssmnts'] != null}"><form method="post" action="${ctx}/vxi/RouteAssessment" id="accept">
 <input type="hidden" name="action" value="closeAccept"/><input type="hidden" name="assessmentIds" value="${assessmentIds}"/>
 Accept the proposed classification because <select name="reasonDesc">
  <c:forEach var="r" items="${acceptReasons}"><option value="${r.name}"><c:out value="${r.value}"/></option></c:forEach>
 </select> <input type="submit" value="Accept and close"/>
</form></c:if>
<c:if test="${priv['closeAssmnts'] != null}"><form method="post" action="${ctx}/vxi/RouteAssessment" id="reject">
 <input type="hidden" name="action" value="closeReject"/><input type="hidden" name="assessmentIds" value="${assessmentIds}"/>
 Reject it because <select name="reasonDesc">
  <c:forEach var="r" items="${rejectReasons}"><option value="${r.name}"><c:out value="${r.value}"/></option></c:forEach>
 </select> <input type="submit" value="Reject and close"/>
</form></c:if>
<%@ include file="footer.jspf" %>
