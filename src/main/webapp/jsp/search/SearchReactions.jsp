<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Search Reactions</title></head>
<body>
<pf:pageHeader>Search Reactions</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<html:form action="/searchReactions" method="get">
  <html:hidden property="format"/>
  Keyword <html:text property="keyword"/>
  User <html:text property="username"/>
  PMID <html:text property="PMID"/>
  <html:select property="moleculeType">
    <html:option value="small_molecules">Small molecules</html:option>
    <html:option value="proteins">Proteins</html:option>
    <html:option value="complexes">Complexes</html:option>
    <html:option value="named_chemicals">Named chemicals</html:option>
  </html:select>
  <html:select property="reactionType">
    <html:option value="all_reactions">All reactions</html:option>
    <html:option value="reactions">Reactions</html:option>
    <html:option value="enzymatic_reactions">Enzymatic reactions</html:option>
    <html:option value="named_chemical_interactions">Named chemical interactions</html:option>
  </html:select>
  <html:submit value="Search"/>
</html:form>
<c:if test="${not empty searchResults}">
<p><c:out value="${searchResults.userMessage}"/></p>
<table border="1">
<tr><th>Spid</th><th>Reaction</th><c:if test="${specifyReactionSearch.format == 'wizard'}"><th></th></c:if></tr>
<c:forEach var="bean" items="${searchResults.items}">
<tr><td><a href="<c:url value='/viewDetails.action'><c:param name='spid' value='${bean.spid}'/><c:param name='view' value='html'/></c:url>"><c:out value="${bean.spid}"/></a></td>
<td><c:out value="${bean.description}"/></td>
<c:if test="${specifyReactionSearch.format == 'wizard'}"><td>
<a href="<c:url value='/addMolecule.action'><c:param name='spid' value='${bean.spid}'/><c:param name='side' value='enzyme'/></c:url>">Add as enzyme</a>
<a href="<c:url value='/addMolecule.action'><c:param name='spid' value='${bean.spid}'/><c:param name='side' value='left'/></c:url>">Add to the left</a>
</td></c:if></tr>
</c:forEach>
</table>
<%
  org.privofen.model.PagedList paged = (org.privofen.model.PagedList) request.getAttribute("searchResults");
  if (paged.hasPreviousPage()) { %><a href="<%= paged.getPreviousPage() %>">Previous</a> <% }
  if (paged.hasNextPage()) { %><a href="<%= paged.getNextPage() %>">Next</a><% } %>
</c:if>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
