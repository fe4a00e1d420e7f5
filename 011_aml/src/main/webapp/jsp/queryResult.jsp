<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Query results (<span id="resultCount"><c:out value="${resultCount}"/></span>)</h3>
<c:set var="alertDetails" value="${requestScope.queryResults}" scope="request"/>
<c:set var="rowActions" value="/jsp/groupRowActions.jsp" scope="request"/><c:set var="listQueryType" value="query"/>
<%@ include file="alertRows.jspf" %>
<%@ include file="footer.jspf" %>
