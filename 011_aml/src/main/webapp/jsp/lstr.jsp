<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Suspicious transaction report <span id="sarId"><c:out value="${sarId}"/></span> for alert <c:out value="${alertId}"/></h3>
<form method="post" action="${ctx}/vxi/SaveLSTR" id="lstr">
 <input type="hidden" name="sarId" value="${sarId}"/><input type="hidden" name="alertId" value="${alertId}"/><input type="hidden" name="sarType" value="C1"/>
 <table class="form">
  <tr><td>Part G (the suspicion)</td><td><textarea name="g1Comment" rows="4" cols="60"><c:out value="${g1Comment}"/></textarea></td></tr>
  <tr><td>Part H (the action taken)</td><td><textarea name="h1Comment" rows="4" cols="60"><c:out value="${h1Comment}"/></textarea></td></tr>
 </table>
 <h4>Transactions of the alert's accounts</h4>
 <select name="availableTransactions" size="5" id="available"><c:forEach var="t" items="${availableTransactionsList}"><option value="${t.value}">${t.name}</option></c:forEach></select>
 <h4>Marked suspicious</h4>
 <select name="suspiciousTransactions" size="5" id="suspicious"><c:forEach var="t" items="${suspiciousTransactionsList}"><option value="${t.value}">${t.name}</option></c:forEach></select><br/>
 <button type="submit" name="action" value="add">Mark suspicious</button> <button type="submit" name="action" value="remove">Unmark</button>
 <button type="submit" name="action" value="save">Save</button> <c:if test="${priv['filesar'] != null}"><button type="submit" name="action" value="file">File</button></c:if>
</form>
<%@ include file="footer.jspf" %>
