<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3 id="done">Done</h3>
<p><a href="${ctx}/vxi/AlertListUser">Back to my alerts</a></p>
<%@ include file="footer.jspf" %>
