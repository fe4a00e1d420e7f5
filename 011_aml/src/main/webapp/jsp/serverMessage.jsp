<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Message</h3>
<%@ include file="footer.jspf" %>
