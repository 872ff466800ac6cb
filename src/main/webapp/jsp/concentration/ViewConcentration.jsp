<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Concentration</title></head>
<body>
<pf:pageHeader>Concentration <c:out value="${sessionScope.concentration.spid}"/></pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<c:set var="cm" value="${sessionScope.concentration}"/>
<table>
  <tr><td>Chemical</td><td><c:out value="${cm.chemical.spid}"/> <c:out value="${cm.chemical.name}"/></td></tr>
  <tr><td>Concentration</td><td><c:out value="${cm.concentration.value}"/> <c:out value="${cm.concentration.unit.name}"/></td></tr>
  <tr><td>Tissue</td><td><c:out value="${cm.tissue}"/></td></tr>
  <tr><td>Measurement method</td><td><c:out value="${cm.measurementMethod}"/></td></tr>
  <tr><td>Sample preparation</td><td><c:out value="${cm.samplePreparation}"/></td></tr>
</table>
<form action="<%= request.getContextPath() %>/deleteConcentration.action" method="post"><input type="submit" value="Delete"/></form>
<p><html:link page="/mainMenu.action">Main menu</html:link></p>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
