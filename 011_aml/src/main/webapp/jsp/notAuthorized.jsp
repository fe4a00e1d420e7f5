<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3 class="error">You are not authorized to use this application.</h3>
<%@ include file="footer.jspf" %>
