<%@ include file="taglibs.jspf" %>
<%-- after an upload, back to the documents of the alert --%>
<c:url var="back" value="/vxi/AlertDocuments"><c:param name="alertId" value="${saveDocumentForm.alertId}"/><c:param name="queryType" value="${empty param.queryType ? 'user' : param.queryType}"/></c:url>
<% response.sendRedirect((String) pageContext.getAttribute("back")); %>
