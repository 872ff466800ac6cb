<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<%@ page import="org.privofen.action.biowizard.CommonUtil, org.privofen.bioimport.reaction2.*" %>
<html>
<head><title>PrivoFen: Create a Reaction</title></head>
<body>
<pf:pageHeader>Create a Reaction: Select Molecules (<c:out value="${sessionScope.interaction_type}"/>)</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<%
  PrivofenSubmission sub = CommonUtil.getSubmissionFromSession(request);
  Reaction rxn = sub == null ? null : CommonUtil.extractReaction(sub);
  EnzymaticReaction er = sub == null ? null : CommonUtil.extractEnzymaticReaction(sub);
  if (rxn != null) {
%>
<table border="1">
<tr><th>Left</th><th>Right</th></tr>
<tr><td><% for (int i = 0; i < rxn.getLeft().getMoleculeCount(); i++) { Molecule m = rxn.getLeft().getMolecule(i); %>
  <%= m.getSpid() == null ? "" : m.getSpid() %> <%= m.getName() == null ? "" : m.getName() %><br/>
<% } %></td><td><% for (int i = 0; i < rxn.getRight().getMoleculeCount(); i++) { Molecule m = rxn.getRight().getMolecule(i);
  Object ref = m.getIdref(); String refName = ref instanceof Complex ? ((Complex) ref).getName() : ref instanceof ModifiedChemical ? ((ModifiedChemical) ref).getName() : null; %>
  <%= m.getSpid() == null ? "" : m.getSpid() %> <%= refName != null ? refName : (m.getName() == null ? "" : m.getName()) %><br/>
<% } %></td></tr>
</table>
<% if (er != null) { %><p>Enzyme: <%= er.getEnzyme() == null ? "(none yet)" : er.getEnzyme().getMolecule().getSpid() %></p><% } %>
<% } %>

<html:form action="/addMolecule">
  Molecule spid: <html:text property="spid"/>
  <c:choose>
    <c:when test="${sessionScope.interaction_type == 'binding'}"><input type="hidden" name="side" value="left"/></c:when>
    <c:otherwise><select name="side"><option value="enzyme">enzyme</option><option value="left">substrate</option></select></c:otherwise>
  </c:choose>
  <html:submit value="Add"/>
</html:form>
<p><html:link page="/searchChemicals.action?category=proteins">Search molecules</html:link></p>
<c:if test="${sessionScope.interaction_type == 'binding'}">
  <p><html:link page="/createComplex.action">Create complex of the left side</html:link>
   | <html:link page="/specifyReactionParameters.action">Specify reaction parameters</html:link></p>
</c:if>
<p><html:link page="/mainMenu.action">Main menu</html:link></p>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
