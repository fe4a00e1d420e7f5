<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3 id="filed">Regulatory report <c:out value="${SARContent.sarId}"/> was filed.</h3>
<p><a href="${ctx}/vxi/ViewSARPdf?sarId=${SARContent.sarId}">PDF (FDF)</a></p>
<%@ include file="footer.jspf" %>
