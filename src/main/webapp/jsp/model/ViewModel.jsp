<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Model</title></head>
<body>
<pf:pageHeader>Model <c:out value="${requestScope.spid}"/></pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<c:set var="model" value="${sessionScope.model}"/>
<p>Name: <c:out value="${model.name}"/><br>
Description: <c:out value="${model.description}"/><br>
Target unit: <c:out value="${model.targetUnit}"/><br>
Submitted by: <c:out value="${model.username}"/></p>

<h4>Reactions</h4>
<ul>
<c:forEach var="rxn" items="${model.reactions}">
  <li><a href="<c:url value='/viewDetails.action'><c:param name='spid' value='${rxn}'/><c:param name='view' value='html'/></c:url>"><c:out value="${rxn}"/></a></li>
</c:forEach>
</ul>
<h4>Chemicals</h4>
<table border="1">
<tr><th>SPID</th><th>Name</th><th>Concentration</th><th>Unit</th><th>Buffered</th><th>Model provides</th></tr>
<c:forEach var="chem" items="${model.modelChemical}">
  <tr><td><c:out value="${chem.chemicalSPID}"/></td><td><c:out value="${chem.name}"/></td>
    <td><c:out value="${chem.concentrationValue}"/></td><td><c:out value="${chem.concentrationUnit}"/></td>
    <td><c:out value="${chem.buffered}"/></td><td><c:out value="${chem.modelWillProvide}"/></td></tr>
</c:forEach>
</table>
<h4>Compartments</h4>
<ul>
<c:forEach var="comp" items="${model.compartments}">
  <li><c:out value="${comp.name}"/>: <c:out value="${comp.volumeValue}"/> <c:out value="${comp.volumeUnit}"/></li>
</c:forEach>
</ul>
<c:set var="spid" value="${requestScope.spid}"/>
<p><a href="<c:url value='/getModel.action'><c:param name='spid' value='${spid}'/><c:param name='view' value='xml'/></c:url>">XML</a>
 | <a href="<c:url value='/exportModelSBML_L1V1.action'><c:param name='spid' value='${spid}'/></c:url>">SBML L1V1</a>
 | <a href="<c:url value='/exportModelSBML_L2.action'><c:param name='spid' value='${spid}'/></c:url>">SBML L2</a>
 | <a href="<c:url value='/exportJSimModel.action'><c:param name='spid' value='${spid}'/></c:url>">JSim</a>
 | <a href="<c:url value='/exportModelKK.action'><c:param name='spid' value='${spid}'/></c:url>">KinetiKit</a>
 | <a href="<c:url value='/deleteModel.action'><c:param name='spid' value='${spid}'/></c:url>">Delete</a></p>
<p><html:link page="/searchModels.action">Search models</html:link></p>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
