<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Lists</h3>
<p><c:if test="${priv['riskclassifiermanager'] != null}"><a href="${ctx}/vxi/RiskClassifierManager">Risk classifiers</a></c:if><c:if test="${priv['riskclassifiermanager'] != null && priv['createAssmntRoute'] != null}"> | </c:if><c:if test="${priv['createAssmntRoute'] != null}"><a href="${ctx}/vxi/AssessmentRouting">Assessment routing</a></c:if></p>
<c:if test="${not empty sessionScope.failures}"><p class="errors" id="invalidEntries">Not valid: <c:out value="${sessionScope.failures}"/></p></c:if>
<c:forEach var="cat" items="${sessionScope.categories}">
 <h4>Category <c:out value="${cat.name}"/></h4><p><c:out value="${cat.description}"/></p>
 <c:forEach var="l" items="${sessionScope['lists_'.concat(cat.key)]}">
  <div class="list" id="list-${l.key}"><b><c:out value="${l.name}"/></b> <c:out value="${l.description}"/>
  <table class="list">
   <tr><th>Value</th><th>Description</th><th></th></tr>
   <c:forEach var="v" items="${sessionScope['values_'.concat(l.key)]}">
   <tr class="entry"><td><c:out value="${v.value}"/></td><td><c:out value="${v.valuedesc}"/></td>
    <td><form method="post" action="${ctx}/vxi/ListManager"><input type="hidden" name="mode" value="deleteListEntry"/>
     <input type="hidden" name="categorykey" value="${cat.key}"/><input type="hidden" name="listkey" value="${l.key}"/>
     <input type="hidden" name="listentrykey" value="${v.key}"/><input type="submit" value="Delete"/></form></td></tr>
   </c:forEach>
  </table>
  <form method="post" action="${ctx}/vxi/ListManager"><input type="hidden" name="mode" value="addListEntry"/>
   <input type="hidden" name="categorykey" value="${cat.key}"/><input type="hidden" name="listkey" value="${l.key}"/>
   <input type="hidden" name="listentryvalidation" value="${l.validation_type_code}"/>
   Value <input type="text" name="listvalue"/> Description <input type="text" name="listvaluedesc"/> <input type="submit" value="Add"/></form>
  </div>
 </c:forEach>
 <form method="post" action="${ctx}/vxi/ListManager"><input type="hidden" name="mode" value="addList"/>
  <input type="hidden" name="categorykey" value="${cat.key}"/>
  New list <input type="text" name="listname"/> Description <input type="text" name="listdescription"/>
  Values are <select name="listvalidation"><option value="">any text</option><option value="P">customer numbers</option><option value="A">account numbers</option></select>
  <input type="submit" value="Add list"/></form>
</c:forEach>
<form method="post" action="${ctx}/vxi/ListManager"><input type="hidden" name="mode" value="addCategory"/>
 New category <input type="text" name="categoryname"/> Description <input type="text" name="categorydescription"/> <input type="submit" value="Add category"/></form>
<%@ include file="footer.jspf" %>
