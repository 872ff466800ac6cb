<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Edit <c:out value="${spid}"/></title></head>
<body>
<pf:pageHeader>Edit <c:out value="${spid}"/></pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<p><a href="<c:url value='/viewDetails.action'><c:param name='spid' value='${spid}'/><c:param name='view' value='html'/></c:url>">Details</a></p>

<h3>Name and description</h3>
<form action="<c:url value='/saveEditPrivoFenEntity.action'/>" method="post">
<input type="hidden" name="spid" value="<c:out value='${spid}'/>">
<table>
<tr><td>Name</td><td><input type="text" name="name" size="60" value="<c:out value='${entity.name}'/>"></td></tr>
<tr><td>Description</td><td><textarea name="desc" rows="3" cols="60"><c:out value="${entity.description}"/></textarea></td></tr>
<tr><td>Comments</td><td><textarea name="comments" rows="3" cols="60"><c:out value="${entity.comments}"/></textarea></td></tr>
</table>
<input type="submit" value="Save">
</form>

<h3>Aliases</h3>
<table>
<c:forEach var="a" items="${aliases}" varStatus="s">
<tr><td><form action="<c:url value='/saveEditAlias.action'/>" method="post">
<input type="hidden" name="spid" value="<c:out value='${spid}'/>">
<input type="hidden" name="aliasIndex" value="${s.count}">
<input type="text" name="alias" value="<c:out value='${a}'/>"> <input type="submit" value="Save alias"></form></td>
<td><form action="<c:url value='/deleteAlias.action'/>" method="post">
<input type="hidden" name="spid" value="<c:out value='${spid}'/>">
<input type="hidden" name="aliasIndex" value="${s.count}">
<input type="submit" value="Delete alias"></form></td></tr>
</c:forEach>
</table>
<form action="<c:url value='/createAlias.action'/>" method="post">
<input type="hidden" name="spid" value="<c:out value='${spid}'/>">
New alias <input type="text" name="alias"> <input type="submit" value="Add alias">
</form>

<h3>External references</h3>
<table>
<c:forEach var="r" items="${externalRefs}">
<tr><td><form action="<c:url value='/editExternalReference.action'/>" method="post">
<input type="hidden" name="spid" value="<c:out value='${spid}'/>">
<input type="hidden" name="oldDatabase" value="<c:out value='${r[0]}'/>">
<input type="hidden" name="oldAc" value="<c:out value='${r[1]}'/>">
<input type="text" name="database" value="<c:out value='${r[0]}'/>">
<input type="text" name="ac" value="<c:out value='${r[1]}'/>"> <input type="submit" value="Save reference"></form></td>
<td><form action="<c:url value='/deleteExternalReference.action'/>" method="post">
<input type="hidden" name="spid" value="<c:out value='${spid}'/>">
<input type="hidden" name="database" value="<c:out value='${r[0]}'/>">
<input type="hidden" name="ac" value="<c:out value='${r[1]}'/>">
<input type="submit" value="Delete reference"></form></td></tr>
</c:forEach>
</table>
<form action="<c:url value='/createExternalReference.action'/>" method="post">
<input type="hidden" name="spid" value="<c:out value='${spid}'/>">
Database <input type="text" name="database"> Accession <input type="text" name="ac">
<input type="submit" value="Add reference">
</form>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
