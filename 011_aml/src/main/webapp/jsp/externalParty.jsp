<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="x" value="${extpartyC}"/>
<h3>External party <span id="externalPartyNumber"><c:out value="${x.externalPartyNumber}"/></span>: <span id="externalPartyName"><c:out value="${x.fullName}"/></span></h3>
<table class="list" id="externalParty">
 <tr><th>Type</th><td><c:out value="${x.externalPartyType}"/></td></tr>
 <tr><th>Address</th><td><c:out value="${x.streetAddress1}"/>, <c:out value="${x.streetCityName}"/> <c:out value="${x.streetCountryName}"/></td></tr>
 <tr><th>Account</th><td><c:out value="${x.accountNumber}"/></td></tr>
 <tr><th>Bank</th><td><c:out value="${x.bankName}"/> (<c:out value="${x.bankNumber}"/>)</td></tr>
</table>
<%@ include file="footer.jspf" %>
