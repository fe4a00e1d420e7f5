<%@ include file="taglibs.jspf" %>
<%@ include file="header.jspf" %>
<h3>Sort the <c:out value="${empty listType ? 'transaction' : listType}"/> list</h3>
<script type="text/javascript">function amlClearSort() { var s = document.getElementsByTagName('select'); for (var i = 0; i < s.length; i++) s[i].selectedIndex = 0; }</script>
<% ((com.ralnoro.servlet.tbeans.dataselectors.sort.html.SortSelector) session.getAttribute("sortSelector")).write(out); %>
<%@ include file="footer.jspf" %>
