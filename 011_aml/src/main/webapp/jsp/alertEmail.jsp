<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>E-mail alert <c:out value="${ac.alertId}"/>: <c:out value="${ac.alertName}"/></h3>
<c:choose>
<c:when test="${modify == 'true'}">
<html:form action="/SendEmail" method="post">
 <input type="hidden" name="alertId" value="${ac.alertId}"/>
 <table>
  <tr><td>To</td><td><input type="text" name="toAddresses" size="60"/></td></tr>
  <tr><td>Cc</td><td><input type="text" name="ccAddresses" size="60"/></td></tr>
  <tr><td>Subject</td><td><input type="text" name="subject" size="60" value="Alert ${ac.alertId}"/></td></tr>
  <tr><td>Message</td><td><textarea name="message" rows="6" cols="60"></textarea></td></tr>
 </table>
 <input type="submit" value="Send"/>
</html:form>
</c:when>
<c:otherwise><p class="error">Only the owner of an active alert can send it.</p></c:otherwise>
</c:choose>
<%@ include file="footer.jspf" %>
