<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="qt" value="${empty param.queryType ? 'user' : param.queryType}"/>
<h3>Documents of alert <span id="alertId"><c:out value="${ac.alertId}"/></span> (<span id="documentCount"><c:out value="${documentCount}"/></span>)</h3>
<div class="errors"><html:errors/></div>
<table class="list" id="documents">
 <tr><th>Name</th><th>Description</th><th>User</th><th>Date</th><th></th></tr>
 <c:forEach var="d" items="${documents}">
 <tr class="document" id="document-${d.documentID}">
  <td><a href="${ctx}/vxi/ViewDocument?documentID=${d.documentID}&type=alert"><c:out value="${d.name}"/></a></td>
  <td><c:out value="${d.description}"/></td><td><c:out value="${d.userName}"/></td><td><c:out value="${d.dateTime}"/></td>
  <td><c:if test="${modify == 'true' && priv['deletedocument'] != null}"><a href="${ctx}/vxi/DeleteDocument?alertId=${ac.alertId}&documentId=${d.documentID}&queryType=${qt}">Delete</a></c:if></td>
 </tr>
 </c:forEach>
</table>
<c:if test="${modify == 'true' && priv['adddocument'] != null}">
<form method="post" action="${ctx}/vxi/SaveDocument?queryType=${qt}&alertId=${ac.alertId}" enctype="multipart/form-data">
 File <input type="file" name="uploadFile"/> Description <input type="text" name="description"/>
 <input type="submit" value="Attach"/>
</form>
</c:if>
<%@ include file="footer.jspf" %>
