<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="eid" value="${param.entityID}"/><c:set var="et" value="${param.entityType}"/>
<h3>Comments on <c:out value="${et}"/> <span id="entityId"><c:out value="${eid}"/></span> (<span id="commentCount"><c:out value="${commentCount}"/></span>)</h3>
<table class="list" id="comments">
 <tr><th>User</th><th>Date</th><th>Comment</th><th></th></tr>
 <c:forEach var="cm" items="${comments}">
 <tr class="comment" id="comment-${cm.commentID}">
  <td><c:out value="${cm.userName}"/></td><td><c:out value="${cm.dateTime}"/></td><td class="text"><c:out value="${cm.text}"/></td>
  <td><c:if test="${priv['deleteEntityComment'] != null}"><a href="${ctx}/vxi/DeleteEntityComment?entityId=${eid}&entityType=${et}&commentId=${cm.commentID}">Delete</a></c:if></td>
 </tr>
 </c:forEach>
</table>
<form method="post" action="${ctx}/vxi/SaveEntityComment">
 <input type="hidden" name="entityID" value="${eid}"/><input type="hidden" name="entityType" value="${et}"/>
 <textarea name="text" rows="4" cols="60"></textarea><br/>
 <input type="submit" value="Add comment"/>
</form>
<%@ include file="footer.jspf" %>
