<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Associate <c:out value="${assocC.associateNumber}"/>: <c:out value="${assocC.name}"/></h3>
<%@ include file="footer.jspf" %>
