<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Branch <span id="branchNumber"><c:out value="${branchC.branchNumber}"/></span>: <span id="branchName"><c:out value="${branchC.branchName}"/></span></h3>
<p><c:out value="${branchC.branchTypeDesc}"/> <c:out value="${branchC.streetAddress1}"/> <c:out value="${branchC.streetCityName}"/> <c:out value="${branchC.streetCountryName}"/></p>
<%@ include file="footer.jspf" %>
