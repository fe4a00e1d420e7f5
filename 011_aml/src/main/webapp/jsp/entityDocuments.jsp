<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="eid" value="${empty param.entityID ? requestScope.entityID : param.entityID}"/><c:set var="et" value="${empty param.entityType ? requestScope.entityType : param.entityType}"/>
<h3>Documents of <c:out value="${et}"/> <span id="entityId"><c:out value="${eid}"/></span> (<span id="documentCount"><c:out value="${entityDocumentCount}"/></span>)</h3>
<div class="errors"><html:errors/></div>
<c:if test="${priv['addViewEntityDocument'] != null}"><table class="list" id="documents">
 <tr><th>Name</th><th>Description</th><th>User</th><th>Date</th><th></th></tr>
 <c:forEach var="d" items="${entityDocuments}">
 <tr class="document" id="document-${d.documentID}">
  <td><a href="${ctx}/vxi/ViewEntityDocument?documentID=${d.documentID}&entityType=${et}"><c:out value="${d.name}"/></a></td>
  <td><c:out value="${d.description}"/></td><td><c:out value="${d.userName}"/></td><td><c:out value="${d.createDate}"/></td>
  <td><c:if test="${d.userCanDeleteFile}"><a href="${ctx}/vxi/DeleteEntityDocument?documentID=${d.documentID}&entityID=${eid}&entityType=${et}">Delete</a></c:if></td>
 </tr>
 </c:forEach>
</table></c:if>
<c:if test="${priv['addViewEntityDocument'] != null}"><form method="post" action="${ctx}/vxi/SaveEntityDocument?entityID=${eid}&entityType=${et}" enctype="multipart/form-data">
 File <input type="file" name="uploadFile"/> Description <input type="text" name="description"/>
 <input type="submit" value="Attach"/>
</form></c:if>
<%@ include file="footer.jspf" %>
