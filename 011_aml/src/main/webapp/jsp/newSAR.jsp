<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>New regulatory report for alert <span id="alertId"><c:out value="${ac.alertId}"/></span></h3>
<form method="post" action="${ctx}/vxi/CreateNext" id="newSAR">
 <input type="hidden" name="alertId" value="${ac.alertId}"/>
 Report type <select name="sarType"><c:forEach var="t" items="${sarTypes}"><option value="${t.value}"><c:out value="${t.name}"/></option></c:forEach></select>
 Activity <input type="text" name="activityCode" value="1"/>
 <input type="submit" value="Next"/>
</form>
<%@ include file="footer.jspf" %>
