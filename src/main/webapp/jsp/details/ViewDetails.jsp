<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: <c:out value="${spid}"/></title></head>
<body>
<pf:pageHeader>Details of <c:out value="${spid}"/></pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<c:choose>
<c:when test="${view == 'confirm'}">
<%= request.getAttribute("summary") == null ? "No submission in progress." : request.getAttribute("summary") %>
<p><html:link page="/saveEditReaction.action">Save</html:link></p>
</c:when>
<c:otherwise>
<table>
<tr><td>Spid</td><td><c:out value="${entity.spid}"/></td></tr>
<tr><td>Type</td><td><c:out value="${type}"/></td></tr>
<tr><td>Name</td><td><c:out value="${entity.name}"/></td></tr>
<tr><td>Description</td><td><c:out value="${entity.description}"/></td></tr>
<tr><td>Comments</td><td><c:out value="${entity.comments}"/></td></tr>
<tr><td>Aliases</td><td><c:forEach var="a" items="${aliases}"><c:out value="${a}"/><br></c:forEach></td></tr>
<tr><td>External references</td><td><c:forEach var="r" items="${externalRefs}"><c:out value="${r[0]}"/>: <c:out value="${r[1]}"/><br></c:forEach></td></tr>
</table>
<c:if test="${not empty pmids}">
<h3>Citations</h3>
<c:forEach var="pmid" items="${pmids}"><p><pf:pubMed pmid="${pmid}"/></p></c:forEach>
</c:if>
<c:if test="${isReaction}">
<h3>Diagram</h3>
<img src="<c:url value='/viewImage.action'><c:param name='spid' value='${spid}'/></c:url>" alt="diagram of <c:out value='${spid}'/>" usemap="#imageMap">
<%= request.getAttribute("imageMap") %>
<p><a href="<c:url value='/editReaction.action'><c:param name='spid' value='${spid}'/></c:url>">Edit or delete the reaction</a></p>
</c:if>
<c:if test="${isChemical}">
<h3>Concentrations</h3>
<c:forEach var="cm" items="${concentrations}"><p><a href="<c:url value='/getConcentration.action'><c:param name='spid' value='${cm.spid}'/></c:url>"><c:out value="${cm.concentration.value}"/> <c:out value="${cm.concentration.unit.name}"/></a> <c:out value="${cm.tissue}"/></p></c:forEach>
<p><a href="<c:url value='/setupConcentration.action'><c:param name='spid' value='${spid}'/></c:url>">Add a concentration</a></p>
</c:if>
<p><a href="<c:url value='/viewDetails.action'><c:param name='spid' value='${spid}'/><c:param name='view' value='xml'/></c:url>">XML</a> |
<a href="<c:url value='/editPrivoFenEntity.action'><c:param name='spid' value='${spid}'/></c:url>">Edit</a></p>
</c:otherwise>
</c:choose>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
