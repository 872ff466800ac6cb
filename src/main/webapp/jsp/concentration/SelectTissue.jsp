<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Select a Tissue</title></head>
<body>
<pf:pageHeader>Select a Tissue</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<html:form action="/storeConcentration">
  <html:hidden property="chem_spid"/><html:hidden property="concentration"/><html:hidden property="unit"/>
  <html:hidden property="measure_method"/><html:hidden property="sample_prep"/><html:hidden property="pmid"/>
  <html:hidden property="comments"/><html:hidden property="lookupTissue"/>
  <table>
  <c:forEach var="t" items="${requestScope.cResults}" varStatus="s">
    <tr><td><input type="radio" name="tissue" value="<c:out value='${t}'/>" <c:if test="${s.first}">checked</c:if>/> <c:out value="${t}"/></td>
        <td><c:forEach var="r" items="${requestScope.rResults}" begin="${s.index}" end="${s.index}"><c:out value="${r}"/></c:forEach></td></tr>
  </c:forEach>
  </table>
  <html:submit value="Select"/>
</html:form>
<p><html:link page="/mainMenu.action">Main menu</html:link></p>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
