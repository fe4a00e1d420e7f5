<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="p" value="${requestScope.pstr}"/>
<h3>Suspicious transaction report <span id="sarId"><c:out value="${p.sarId}"/></span> (status <c:out value="${p.sarStatus}"/>)</h3>
<h4>Part A: reporting entity</h4>
<p id="partA"><c:out value="${p.a1EntityName}"/>, <c:out value="${p.a1Address}"/>, <c:out value="${p.a1City}"/> <c:out value="${p.a1Province}"/> <c:out value="${p.a1PostalCode}"/>;
 contact <c:out value="${p.a1ContactFirstName}"/> <c:out value="${p.a1ContactLastName}"/> <c:out value="${p.a1Phone}"/></p>
<h4>Parts B and D: transactions</h4>
<table class="list" id="transactions"><tr><th>#</th><th>Date</th><th>Type</th><th>Amount</th><th>Currency</th><th>Conducted by</th></tr>
 <c:forEach var="t" items="${p.transactions}"><tr class="transaction"><td><c:out value="${t.b1Sequence}"/></td><td><c:out value="${t.b1Date}"/></td><td><c:out value="${t.b1FundType}"/></td><td><c:out value="${t.b1Amount}"/></td><td><c:out value="${t.b1Currency}"/></td><td><c:out value="${t.d1LastName}"/></td></tr></c:forEach>
</table>
<h4>Part G: the suspicion</h4><p id="partG"><c:out value="${p.g1Comment}"/></p>
<h4>Part H: action taken</h4><p id="partH"><c:out value="${p.h1Comment}"/></p>
<%@ include file="footer.jspf" %>
