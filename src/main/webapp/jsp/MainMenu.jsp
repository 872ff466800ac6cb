<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.privofen.util.PropertyManager, org.privofen.util.Authenticate" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<%
    pageContext.setAttribute("dbStatus", PropertyManager.getDBAccessMsg());
    pageContext.setAttribute("dbMsg", PropertyManager.getDBAdminMsg());
    Authenticate authenticate = new Authenticate(request.getCookies(), null);
    if (authenticate.isAuthenticated()) {
        pageContext.setAttribute("loginName", authenticate.getUserName());
    }
%>
<html>
<head><title>PrivoFen: Main Menu</title></head>
<body>
<pf:pageHeader>PrivoFen Main Menu</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>

<p>Database status: <c:out value="${dbStatus}"/><c:if test="${not empty dbMsg}"> : <c:out value="${dbMsg}"/></c:if></p>
<p><c:choose>
  <c:when test="${not empty loginName}">Logged in as <c:out value="${loginName}"/>.</c:when>
  <c:otherwise>Not logged in.</c:otherwise>
</c:choose></p>

<h3>Account</h3>
<ul>
  <li><html:link page="/storeNextPage.action?nextPage=showLogin.action">Log in</html:link></li>
  <li><html:link page="/register.action">Register</html:link></li>
  <li><html:link page="/populateUserData.action">Profile</html:link></li>
  <li><html:link page="/logout.action">Log out</html:link></li>
</ul>

<h3>Search</h3>
<ul>
  <li><html:link page="/searchChemicals.action?category=small_molecules">Search chemicals</html:link></li>
  <li><html:link page="/searchReactions.action">Search reactions</html:link></li>
</ul>

<h3>Submit</h3>
<ul>
  <li><html:link page="/selectInteractionType.action">Create a reaction</html:link></li>
  <li><html:link page="/app?service=page/SubmitNamedChemical">Submit a named chemical</html:link></li>
  <li><html:link page="/showUploadXML.action">Upload a submission file</html:link></li>
</ul>

<h3>Models</h3>
<ul>
  <li><html:link page="/searchModels.action">Search models</html:link></li>
  <li><html:link page="/createModel.action?page=page_start_wizard">Create a model</html:link></li>
  <li><html:link page="/app?service=external/ModelHome">Model editor</html:link></li>
</ul>

<h3>Pathways</h3>
<ul>
  <li><html:link page="/searchPathways.action">Search pathways</html:link></li>
  <li><html:link page="/createPathway.action?page=reset_session">Create a pathway</html:link></li>
</ul>

<h3>Reviews</h3>
<ul>
  <li><html:link page="/getAllPendingReviews.action">Pending reviews</html:link></li>
</ul>

<h3>Users</h3>
<ul>
  <li><html:link page="/app?service=page/ViewUsers">All users</html:link></li>
</ul>

<h3>Administration</h3>
<ul>
  <li><html:link page="/adminTools.action">Database status</html:link></li>
  <li><html:link page="/getSpidRange.action">Next identifier range</html:link></li>
  <li>XDebug: <html:link page="/xdebug.action?xdebug=on">on</html:link> | <html:link page="/xdebug.action?xdebug=off">off</html:link></li>
</ul>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
