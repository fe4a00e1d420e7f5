<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="n" value="${requestScope.NorRRContent}"/>
<h3>Norwegian report <span id="sarId"><c:out value="${n.sarId}"/></span> for alert <c:out value="${n.alertId}"/> (status <span id="sarStatus"><c:out value="${n.sarStatus}"/></span>)</h3>
<c:if test="${requestScope.filed == 'filed'}"><p class="message" id="filed">The report was filed.</p></c:if>
<c:if test="${requestScope.success != null}"><p class="message" id="saved">The report was saved.</p></c:if>
<form method="post" action="${ctx}/vxi/NorRRUpdate" id="norForm">
 <input type="hidden" name="sarId" value="${n.sarId}"/><input type="hidden" name="sarType" value="${n.sarType}"/>
 <input type="hidden" name="numTransactions" value="${n.numTransactions}"/>
 <table class="form">
  <tr><td>Institution</td><td><input type="text" name="institutionName" value="<c:out value='${n.institutionName}'/>"/></td></tr>
  <tr><td>Contact</td><td><input type="text" name="contactFullName" value="<c:out value='${n.contactFullName}'/>"/></td></tr>
  <tr><td>Suspect last name</td><td><input type="text" name="lastName" value="<c:out value='${n.lastName}'/>"/></td></tr>
  <tr><td>First name</td><td><input type="text" name="firstName" value="<c:out value='${n.firstName}'/>"/></td></tr>
  <tr><td>Tax ID</td><td><input type="text" name="taxIdNumber" value="<c:out value='${n.taxIdNumber}'/>"/></td></tr>
  <tr><td>ID number / type</td><td><input type="text" name="idNumber" value="<c:out value='${n.idNumber}'/>"/> <input type="text" name="idType" value="<c:out value='${n.idType}'/>"/></td></tr>
  <tr><td>Citizenship</td><td><input type="text" name="citizenshipCountryCode" value="<c:out value='${n.citizenshipCountryCode}'/>"/></td></tr>
  <tr><td>Mailing address</td><td><input type="text" name="mailingAddressText" value="<c:out value='${n.mailingAddressText}'/>"/></td></tr>
  <tr><td>Street address</td><td><input type="text" name="streetAddressText" value="<c:out value='${n.streetAddressText}'/>"/></td></tr>
  <tr><td>Occupation</td><td><input type="text" name="occupation" value="<c:out value='${n.occupation}'/>"/></td></tr>
  <tr><td>Relationship to us</td><td><input type="text" name="internalRelationshipText" value="<c:out value='${n.internalRelationshipText}'/>"/></td></tr>
  <tr><td>Other relationships</td><td><input type="text" name="externalRelationshipText" value="<c:out value='${n.externalRelationshipText}'/>"/></td></tr>
  <tr><td>Other persons</td><td><input type="text" name="otherPersons" value="<c:out value='${n.otherPersons}'/>"/></td></tr>
  <tr><td>Reason</td><td><textarea name="reportReason" rows="4" cols="60"><c:out value="${n.reportReason}"/></textarea></td></tr>
  <tr><td>Attachments</td><td><input type="text" name="attachments" value="<c:out value='${n.attachments}'/>"/></td></tr>
 </table>
 <table class="list" id="transactions">
  <tr><th>#</th><th>Type</th><th>Date</th><th>Amount</th><th>Currency</th><th>Purpose</th><th>Source</th><th>Account</th><th>Branch</th><th>Branch no.</th><th>Comment</th></tr>
  <c:forEach var="t" items="${n.transactions}" varStatus="s">
  <tr class="transaction"><td><input type="hidden" name="seq(${s.index})" value="${t.transactionSequence}"/><c:out value="${t.transactionSequence}"/></td>
   <td><input type="text" name="type(${s.index})" value="<c:out value='${t.transactionTypeDesc}'/>"/></td>
   <td><input type="text" name="date(${s.index})" value="<c:out value='${t.transactionDateDesc}'/>" size="10"/></td>
   <td><input type="text" name="amt(${s.index})" value="<c:out value='${t.currencyAmountInTxnCcy}'/>" size="10"/></td>
   <td><input type="text" name="ccode(${s.index})" value="<c:out value='${t.transactionCurrencyCode}'/>" size="3"/></td>
   <td><input type="text" name="purpose(${s.index})" value="<c:out value='${t.purposeDesc}'/>"/></td>
   <td><input type="text" name="source(${s.index})" value="<c:out value='${t.sourceOfFundsDesc}'/>"/></td>
   <td><input type="text" name="acct(${s.index})" value="<c:out value='${t.accountNumber}'/>" size="8"/></td>
   <td><input type="text" name="branch(${s.index})" value="<c:out value='${t.branchName}'/>"/></td>
   <td><input type="text" name="brnum(${s.index})" value="<c:out value='${t.branchNumber}'/>" size="4"/></td>
   <td><input type="text" name="comment(${s.index})" value="<c:out value='${t.commentText}'/>"/></td></tr>
  </c:forEach>
 </table>
 <input type="submit" name="_method" value="SAVE"/> <c:if test="${priv['filesar'] != null}"><input type="submit" name="_method" value="FILE"/></c:if> <input type="submit" name="_method" value="DELETE"/>
</form>
<p><a href="${ctx}/vxi/NorRTFOutput?sarId=${n.sarId}&alertId=${n.alertId}">RTF</a></p>
<%@ include file="footer.jspf" %>
