<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Create a risk assessment</h3>
<c:if test="${not empty requestScope.success}"><p id="created">Assessment <c:out value="${requestScope.success}"/> was created.</p></c:if>
<div class="errors"><html:errors property="userMessage"/></div>
<form method="post" action="${ctx}/vxi/CreateRiskAssessment" id="createAssessment">
 <table class="form">
  <tr><td>Customer number</td><td><input type="text" name="partyNaturalKey"/><html:errors property="entityAsterisk"/></td></tr>
  <tr><td>Proposed risk</td><td><select name="riskClassification">
   <c:forEach var="r" items="${sessionScope.riskValues}"><option value="${r.name}"><c:out value="${r.value}"/></option></c:forEach></select></td></tr>
  <tr><td>Reason</td><td><select name="assessmentReason">
   <c:forEach var="r" items="${sessionScope.assessmentReasons}"><option value="${r.name}"><c:out value="${r.value}"/></option></c:forEach></select></td></tr>
  <tr><td>Comment</td><td><textarea name="assessmentDescription" rows="3" cols="50"></textarea><html:errors property="descriptionAsterisk"/></td></tr>
 </table>
 <input type="submit" value="Create"/>
</form>
<%@ include file="footer.jspf" %>
