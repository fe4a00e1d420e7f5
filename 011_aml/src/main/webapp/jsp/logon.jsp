<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Log on</h3>
<div class="error" id="errors"><html:errors/></div>
<form method="post" action="${ctx}/vxi/Auth">
 <c:if test="${not empty requestScope.URI}"><input type="hidden" name="URI" value="<c:out value='${requestScope.URI}'/>"/></c:if>
 <table>
  <tr><td>User name</td><td><input type="text" name="username"/></td></tr>
  <tr><td>Password</td><td><input type="password" name="password"/></td></tr>
 </table>
 <input type="submit" value="Log on"/>
</form>
<%@ include file="footer.jspf" %>
