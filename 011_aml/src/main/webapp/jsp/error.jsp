<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Error</h3>
<div class="error" id="errors"><html:errors/></div>
<c:if test="${not empty requestScope['org.apache.struts.action.EXCEPTION']}">
 <p id="exception"><c:out value="${requestScope['org.apache.struts.action.EXCEPTION'].message}"/></p>
</c:if>
<%@ include file="footer.jspf" %>
