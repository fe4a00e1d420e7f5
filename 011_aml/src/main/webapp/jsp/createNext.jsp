<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3><c:out value="${sarDesc}"/> for alert <c:out value="${alertId}"/></h3>
<form method="post" action="${ctx}/vxi/${sarType == 'N1' || sarType == 'A1' ? 'NorRRCreate' : 'CreateSAR'}" id="createSAR">
 <input type="hidden" name="alertId" value="${alertId}"/><input type="hidden" name="sarType" value="${sarType}"/>
 <input type="hidden" name="activityCode" value="${activityCode}"/>
 Institution <select name="institutionId"><c:forEach var="i" items="${institutions}"><option value="${i.value}"><c:out value="${i.name}"/></option></c:forEach></select>
 Branch <select name="branchId"><c:forEach var="b" items="${branches}"><option value="${fn:substringAfter(b.value, ':')}"><c:out value="${b.name}"/></option></c:forEach></select>
 <input type="submit" value="Create"/>
</form>
<%@ include file="footer.jspf" %>
