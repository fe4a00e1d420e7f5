<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Risk classifiers</h3>
<p><c:if test="${priv['listmanager'] != null}"><a href="${ctx}/vxi/ListManager">Lists</a></c:if><c:if test="${priv['listmanager'] != null && priv['createAssmntRoute'] != null}"> | </c:if><c:if test="${priv['createAssmntRoute'] != null}"><a href="${ctx}/vxi/AssessmentRouting">Assessment routing</a></c:if></p>
<c:forEach var="cat" items="${sessionScope.categories}">
 <h4>Category <c:out value="${cat.name}"/></h4><p><c:out value="${cat.description}"/></p>
 <table class="list" id="classifiers-${cat.key}">
  <tr><th>Name</th><th>Description</th><th>Type</th><th>Weight</th><th>Active</th></tr>
  <c:forEach var="rc" items="${sessionScope[''.concat(cat.key)]}">
  <tr class="classifier"><td><c:url var="rcUrl" value="/vxi/RiskClassifierDetail"><c:param name="RCId" value="${rc.classifierName}"/></c:url><a href="${rcUrl}"><c:out value="${rc.classifierName}"/></a></td>
   <td><c:out value="${rc.classifierShortDesc}"/></td><td><c:out value="${rc.type}"/></td><td><c:out value="${rc.weight}"/></td><td><c:out value="${rc.active}"/></td></tr>
  </c:forEach>
 </table>
 <form method="post" action="${ctx}/vxi/RiskClassifierManager"><input type="hidden" name="mode" value="addClassifier"/>
  <input type="hidden" name="categorykey" value="${cat.key}"/>
  New classifier <input type="text" name="classifiername"/> short description <input type="text" name="classifiershortdesc"/>
  <input type="hidden" name="classifierdesc" value=""/>
  type <select name="classifiertype"><c:forEach var="t" items="${sessionScope.rctypes}"><option value="${t.code}"><c:out value="${t.desc}"/></option></c:forEach></select>
  on <select name="classifierentity"><option value="fsc_party_dim">customer</option><option value="fsc_account_dim">account</option></select>
  column <select name="classifiercolumn"><c:forEach var="col" items="${sessionScope.partyDimCols}"><option><c:out value="${col}"/></option></c:forEach></select>
  <select name="classifieroperator"><c:forEach var="o" items="${sessionScope.operators}"><option value="${o.code}"><c:out value="${o.desc}"/></option></c:forEach></select>
  threshold <input type="text" name="classifierthreshold" size="8"/>
  list <select name="classifierlist"><option value=""></option><c:forEach var="l" items="${sessionScope.risklists}"><option value="${l.key}"><c:out value="${l.name}"/></option></c:forEach></select>
  weight <input type="text" name="classifierweight" size="3" value="1"/> <input type="hidden" name="classifieractive" value="Y"/>
  <input type="submit" value="Add classifier"/></form>
</c:forEach>
<form method="post" action="${ctx}/vxi/RiskClassifierManager"><input type="hidden" name="mode" value="addCategory"/>
 New category <input type="text" name="categoryName"/> Description <input type="text" name="categoryDescription"/> <input type="submit" value="Add category"/></form>
<%@ include file="footer.jspf" %>
