<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3 id="failure">The action could not be completed</h3>
<c:choose><c:when test="${not empty msgHeader}"><p id="failureMessage"><bean:message key="${msgHeader}"/> <bean:message key="${msgDetail}"/></p></c:when>
<c:otherwise><p>The alert may have been changed by another user. <c:out value="${sessionScope.failures}"/></p></c:otherwise></c:choose>
<p><a href="${ctx}/vxi/AlertListUser">Back to my alerts</a></p>
<%@ include file="footer.jspf" %>
