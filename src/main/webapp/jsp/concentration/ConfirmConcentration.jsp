<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Confirm Concentration</title></head>
<body>
<pf:pageHeader>Confirm Concentration</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<c:set var="sc" value="${sessionScope.specifyConcentration}"/>
<table>
  <tr><td>Chemical</td><td><c:out value="${sc.chem_spid}"/></td></tr>
  <tr><td>Concentration</td><td><c:out value="${sc.concentration}"/> <c:out value="${sc.unit}"/></td></tr>
  <tr><td>Tissue</td><td><c:out value="${sc.tissue}"/></td></tr>
  <tr><td>Measurement method</td><td><c:out value="${sc.measure_method}"/></td></tr>
  <tr><td>Sample preparation</td><td><c:out value="${sc.sample_prep}"/></td></tr>
  <tr><td>PubMed id</td><td><c:out value="${sc.pmid}"/></td></tr>
</table>
<form action="<%= request.getContextPath() %>/saveConcentration.action" method="post"><input type="submit" value="Save"/></form>
<p><html:link page="/mainMenu.action">Main menu</html:link></p>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
