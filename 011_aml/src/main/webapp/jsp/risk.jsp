<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Risk factors of alert <span id="alertId"><c:out value="${alertId}"/></span>: <c:out value="${scenarioName}"/></h3>
<p><c:out value="${scenarioDesc}"/>. ML risk <c:out value="${moneyLaunderingRisk}"/>, TF risk <c:out value="${terrorFinancingRisk}"/>.</p>
<table class="list" id="riskFactors"><tr><th>Subject</th><th>Scenario</th><th>Description</th><th>Trigger values</th></tr>
 <c:forEach var="r" items="${rf}"><tr class="riskFactor"><td><c:out value="${r.entityLevelCode}"/> <c:out value="${r.entityNumber}"/></td><td><c:out value="${r.scenarioName}"/></td><td><c:out value="${r.description}"/></td><td><c:out value="${r.actualValuesText}"/></td></tr></c:forEach>
</table>
<%@ include file="footer.jspf" %>
