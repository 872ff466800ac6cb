<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.privofen.util.PropertyManager" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<%
    pageContext.setAttribute("dbStatus", PropertyManager.getDBAccessMsg());
    pageContext.setAttribute("dbMsg", PropertyManager.getDBAdminMsg());
%>
<html>
<head><title>PrivoFen: Database Status</title></head>
<body>
<pf:pageHeader>Database Status</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>

<p>Current status: <c:out value="${dbStatus}"/><c:if test="${not empty dbMsg}"> : <c:out value="${dbMsg}"/></c:if></p>

<html:form action="/changeDBStatus">
  <table>
    <tr><td>Status</td><td>
      <html:select property="DBStatus">
        <html:option value="0">Unset</html:option>
        <html:option value="1">Full access</html:option>
        <html:option value="2">Read only</html:option>
        <html:option value="3">Offline</html:option>
      </html:select>
    </td></tr>
    <tr><td>Message</td><td><html:text property="adminMsg" size="60"/></td></tr>
    <tr><td></td><td><html:submit value="Change status"/></td></tr>
  </table>
</html:form>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
