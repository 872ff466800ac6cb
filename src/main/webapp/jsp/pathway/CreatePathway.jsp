<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<%@ page import="org.privofen.bioimport.reaction2.PrivofenSubmission, org.privofen.bioimport.reaction2.Pathway, java.util.ArrayList" %>
<%
    PrivofenSubmission sub = (PrivofenSubmission) session.getAttribute("sp_submission");
    if (sub != null && sub.getPathwayCount() > 0) {
        Pathway p = sub.getPathway(0);
        pageContext.setAttribute("pathwayName", p.getName());
        pageContext.setAttribute("pathwayDescription", p.getDescription());
        ArrayList spids = new ArrayList();
        for (int i = 0; i < p.getPathwayReactionCount(); i++) spids.add(p.getPathwayReaction(i).getSpid());
        pageContext.setAttribute("pathwayReactions", spids);
    }
%>
<html>
<head><title>PrivoFen: Create a Pathway</title></head>
<body>
<pf:pageHeader>Create a Pathway</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>

<c:if test="${not empty requestScope.spid}">
<p>Saved pathway: <a href="<c:url value='/viewDetails.action'><c:param name='spid' value='${requestScope.spid}'/><c:param name='view' value='${requestScope.view}'/></c:url>"><c:out value="${requestScope.spid}"/></a></p>
</c:if>

<p>Name: <c:out value="${pathwayName}"/><br>
Description: <c:out value="${pathwayDescription}"/></p>
<h4>Reactions</h4>
<ul>
<c:forEach var="rxn" items="${pathwayReactions}">
  <li><c:out value="${rxn}"/>
    <form action="<c:url value='/createPathway.action'/>" method="post" style="display:inline">
      <input type="hidden" name="page" value="remove_reaction">
      <input type="hidden" name="reaction" value="<c:out value='${rxn}'/>">
      <input type="submit" value="Remove">
    </form></li>
</c:forEach>
</ul>
<form action="<c:url value='/createPathway.action'/>" method="post">
  <input type="hidden" name="page" value="add_reaction">
  Reaction SPID: <input type="text" name="reaction"> <input type="submit" value="Add reaction">
</form>
<c:if test="${not empty pathwayReactions}">
<form action="<c:url value='/createPathway.action'/>" method="post">
  <input type="hidden" name="page" value="set_name_description">
  Name: <input type="text" name="name" value="<c:out value='${pathwayName}'/>"><br>
  Description: <input type="text" name="description" size="60" value="<c:out value='${pathwayDescription}'/>"><br>
  <input type="submit" value="Set name and description">
</form>
<form action="<c:url value='/createPathway.action'/>" method="post" style="display:inline">
  <input type="hidden" name="page" value="save_pathway"><input type="submit" value="Save pathway">
</form>
</c:if>
<form action="<c:url value='/createPathway.action'/>" method="post" style="display:inline">
  <input type="hidden" name="page" value="reset_session"><input type="submit" value="Start over">
</form>
<p><html:link page="/searchPathways.action">Search pathways</html:link></p>

<p><html:link page="/mainMenu.action">Main menu</html:link></p>

<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
