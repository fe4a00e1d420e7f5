<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3 id="failure">The action could not be completed</h3>
<p>The alert may have been changed by another user. <c:out value="${sessionScope.failures}"/></p>
<p><a href="${ctx}/vxi/AlertListUser">Back to my alerts</a></p>
<%@ include file="footer.jspf" %>
