<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Search Chemicals</title></head>
<body>
<pf:pageHeader>Search Chemicals</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<html:form action="/searchChemicals" method="get">
  Keyword (or spid:X) <html:text property="keyword"/>
  <html:select property="category">
    <html:option value="small_molecules">Small molecules</html:option>
    <html:option value="proteins">Proteins</html:option>
    <html:option value="complexes">Complexes</html:option>
    <html:option value="named_chemicals">Named chemicals</html:option>
    <html:option value="mod_small_molecules">Modified small molecules</html:option>
    <html:option value="mod_proteins">Modified proteins</html:option>
    <html:option value="mod_complexes">Modified complexes</html:option>
  </html:select>
  Organism <html:select property="organism">
    <html:option value="">any</html:option>
    <html:option value="other">other:</html:option>
  </html:select> <html:text property="otherOrganism"/>
  <html:select property="view">
    <html:option value="html">HTML</html:option>
    <html:option value="XML">XML</html:option>
  </html:select>
  <html:submit value="Search"/>
</html:form>
<c:if test="${not empty searchResults}">
<p><c:out value="${searchResults.userMessage}"/></p>
<table border="1">
<tr><th>Spid</th><th>Name</th><th>Description</th></tr>
<c:forEach var="bean" items="${searchResults.items}">
<tr><td><a href="<c:url value='/viewDetails.action'><c:param name='spid' value='${bean.spid}'/><c:param name='view' value='html'/></c:url>"><c:out value="${bean.spid}"/></a></td>
<td><c:out value="${bean.name}"/></td><td><c:out value="${bean.description}"/></td></tr>
</c:forEach>
</table>
<%
  org.privofen.model.PagedList paged = (org.privofen.model.PagedList) request.getAttribute("searchResults");
  if (paged.hasPreviousPage()) { %><a href="<%= paged.getPreviousPage() %>">Previous</a> <% }
  if (paged.hasNextPage()) { %><a href="<%= paged.getNextPage() %>">Next</a><% } %>
</c:if>
<c:if test="${not empty relatedKeywords}">
<p>Related keywords:
<%
  org.privofen.database.SPDBManager kdb = new org.privofen.database.SPDBManager();
  try {
    kdb.beginTxn();
    for (java.util.Iterator i = ((java.util.Collection) request.getAttribute("relatedKeywords")).iterator(); i.hasNext();) {
      String oid = i.next().toString();
      String value = ((org.privofen.datamodel.keywords.Keyword) kdb.getObjectByObjectId(
          org.privofen.datamodel.keywords.Keyword.class, oid)).getValue();
      pageContext.setAttribute("related", value); %>
 <a href="<c:url value='/searchChemicals.action'><c:param name='keyword' value='${related}'/><c:param name='category' value='${param.category}'/></c:url>"><c:out value="${related}"/></a><%
    }
    kdb.commitTxn();
  } finally { kdb.abortTxn(); kdb.close(); } %></p>
</c:if>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
