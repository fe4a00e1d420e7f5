<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Associate <c:out value="${assocC.associateNumber}"/>: <c:out value="${assocC.name}"/></h3>
<table class="list" id="associate"><tr><th>Title</th><td><c:out value="${assocC.title}"/></td><th>Branch</th><td><c:out value="${assocC.branchName}"/></td><th>Phone</th><td><c:out value="${assocC.phone}"/></td></tr></table>
<%@ include file="footer.jspf" %>
