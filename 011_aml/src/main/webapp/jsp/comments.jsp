<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="qt" value="${empty param.queryType ? 'user' : param.queryType}"/>
<h3>Comments on alert <span id="alertId"><c:out value="${ac.alertId}"/></span> (<span id="commentCount"><c:out value="${commentCount}"/></span>)</h3>
<table class="list" id="comments">
 <tr><th>User</th><th>Date</th><th>Comment</th><th></th></tr>
 <c:forEach var="cm" items="${comments}">
 <tr class="comment" id="comment-${cm.commentID}">
  <td><c:out value="${cm.userName}"/></td><td><c:out value="${cm.dateTime}"/></td><td class="text"><c:out value="${cm.text}"/></td>
  <td><c:if test="${modify == 'true' && (cm.userID == sessionScope.sasamlUser || cm.isMgr) && priv['deletecomment'] != null}">
   <a href="${ctx}/vxi/DeleteComment?alertId=${ac.alertId}&commentId=${cm.commentID}&queryType=${qt}">Delete</a></c:if></td>
 </tr>
 </c:forEach>
</table>
<c:if test="${modify == 'true'}">
<form method="post" action="${ctx}/vxi/SaveComment">
 <input type="hidden" name="alertId" value="${ac.alertId}"/>
 <input type="hidden" name="queryType" value="${qt}"/>
 <textarea name="text" rows="4" cols="60"></textarea><br/>
 <input type="submit" value="Add comment"/>
</form>
</c:if>
<%@ include file="footer.jspf" %>
