<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<html>
<head><title>PrivoFen: Add a Concentration</title></head>
<body>
<pf:pageHeader>Add a Concentration</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<html:form action="/storeConcentration">
<table>
  <tr><td>Chemical spid</td><td><input type="text" name="chem_spid" value="<c:out value='${empty sessionScope.specifyConcentration.chem_spid ? sessionScope.chem : sessionScope.specifyConcentration.chem_spid}'/>"/></td></tr>
  <tr><td>Concentration *</td><td><html:text property="concentration"/>
    <html:select property="unit"><html:option value="uM">uM</html:option><html:option value="mM">mM</html:option><html:option value="M">M</html:option></html:select></td></tr>
  <tr><td>Tissue</td><td><html:text property="tissue"/></td></tr>
  <tr><td>Measurement method</td><td><html:text property="measure_method"/></td></tr>
  <tr><td>Sample preparation</td><td><html:text property="sample_prep"/></td></tr>
  <tr><td>PubMed id</td><td><html:text property="pmid"/></td></tr>
  <tr><td>Comments</td><td><html:text property="comments"/></td></tr>
  <tr><td></td><td><html:submit value="Next"/></td></tr>
</table>
</html:form>
<p><html:link page="/mainMenu.action">Main menu</html:link></p>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
