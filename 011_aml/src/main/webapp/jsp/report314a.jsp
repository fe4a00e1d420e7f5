<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>314(a) search</h3>
<form method="post" action="${ctx}/vxi/Report314A" id="search314a">
 Names (quoted, separated by commas) <input type="text" name="custList" size="60" value="<c:out value='${custList}'/>"/>
 <select name="contains"><option value="false">exactly</option><option value="true">containing</option></select>
 <input type="submit" value="Search"/>
</form>
<c:if test="${not empty accts}">
<h4>Accounts (<span id="resultCount"><c:out value="${resultCount}"/></span>)</h4>
<table class="list" id="accounts"><tr><th>Account</th><th>Status</th><th>Opened</th><th>Primary</th><th>Tax ID</th><th>Residence</th><th>Transactions</th></tr>
 <c:forEach var="a" items="${accts}"><tr class="account"><td><c:out value="${a.accountNumber}"/></td><td><c:out value="${a.accountStatus}"/></td><td><c:out value="${a.openingDate}"/></td><td><c:out value="${a.primaryName}"/></td><td><c:out value="${a.primarySSN}"/></td><td><c:out value="${a.primaryResidenceCountry}"/></td><td><c:out value="${a.numTransactions}"/></td></tr></c:forEach>
</table>
</c:if>
<%@ include file="footer.jspf" %>
