<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<c:set var="sid" value="${empty param.sarId ? sarId : param.sarId}"/>
<h3>Suspects of report <span id="sarId"><c:out value="${sid}"/></span></h3>
<c:choose>
<c:when test="${not empty aSarNamesRow}">
<c:set var="n" value="${aSarNamesRow}"/>
<form method="post" action="${ctx}/vxi/SARName" id="sarName">
 <input type="hidden" name="todo" value="update"/><input type="hidden" name="sarId" value="${sid}"/><input type="hidden" name="nameSequence" value="${n.nameSequence}"/>
 <table class="form">
  <tr><td>Last name</td><td><input type="text" name="lastName" value="<c:out value='${n.lastName}'/>"/></td></tr>
  <tr><td>First name</td><td><input type="text" name="firstName" value="<c:out value='${n.firstName}'/>"/></td></tr>
  <tr><td>SSN/EIN</td><td><input type="text" name="ssnEin" value="<c:out value='${n.ssnEin}'/>"/></td></tr>
  <tr><td>Address</td><td><input type="text" name="address" value="<c:out value='${n.address}'/>"/> <input type="text" name="city" value="<c:out value='${n.city}'/>"/> <input type="text" name="state" value="<c:out value='${n.state}'/>"/> <input type="text" name="zip" value="<c:out value='${n.zip}'/>"/> <input type="text" name="country" value="<c:out value='${n.country}'/>"/></td></tr>
  <tr><td>Occupation</td><td><input type="text" name="occupation" value="<c:out value='${n.occupation}'/>"/></td></tr>
 </table>
 <input type="submit" value="Save"/>
</form>
</c:when>
<c:otherwise>
<table class="list" id="names"><tr><th>#</th><th>Name</th><th>SSN/EIN</th><th>Address</th><th></th></tr>
 <c:forEach var="n" items="${namesArray}"><tr class="name"><td><c:out value="${n.nameSequence}"/></td><td><c:out value="${n.lastName}"/> <c:out value="${n.firstName}"/></td><td><c:out value="${n.ssnEin}"/></td><td><c:out value="${n.address}"/> <c:out value="${n.city}"/></td>
  <td><a href="${ctx}/vxi/SARName?sarId=${sid}&nameSequence=${n.nameSequence}&todo=">Edit</a> <a href="${ctx}/vxi/SARName?sarId=${sid}&nameSequence=${n.nameSequence}&todo=delete">Delete</a></td></tr></c:forEach>
</table>
<p><a href="${ctx}/vxi/SARName?sarId=${sid}&todo=new">Add a suspect</a> | <a href="${ctx}/vxi/DisplaySAR?sarId=${sid}">Back to the report</a></p>
</c:otherwise>
</c:choose>
<%@ include file="footer.jspf" %>
