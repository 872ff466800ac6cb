<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<%@ page import="org.privofen.action.biowizard.CommonUtil, org.privofen.bioimport.reaction2.*" %>
<html>
<head><title>PrivoFen: Reaction Parameters</title></head>
<body>
<pf:pageHeader>Specify Reaction Parameters</pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<%
  PrivofenSubmission sub = CommonUtil.getSubmissionFromSession(request);
  Reaction rxn = sub == null ? null : CommonUtil.extractReaction(sub);
  boolean enzymatic = sub != null && CommonUtil.extractEnzymaticReaction(sub) != null;
  int nLeft = rxn == null ? 0 : rxn.getLeft().getMoleculeCount();
%>
<html:form action="/editReactionParameters">
<table>
  <tr><td>Description</td><td><html:text property="desc" size="60"/></td></tr>
  <tr><td>k forward</td><td><html:text property="k_forward"/> <html:text property="k_forward_unit"/></td></tr>
  <tr><td>k backward</td><td><html:text property="k_backward"/> <html:text property="k_backward_unit"/></td></tr>
<% if (enzymatic) { %>
  <tr><td>Km</td><td><html:text property="k_michaelis"/> <html:text property="k_michaelis_unit"/></td></tr>
  <tr><td>kp</td><td><html:text property="k_p"/> <html:text property="k_p_unit"/></td></tr>
  <tr><td>Vmax</td><td><html:text property="v_max"/> <html:text property="v_max_unit"/></td></tr>
  <tr><td>[E]</td><td><html:text property="enzyme_concentration"/> <html:text property="enzyme_concentration_unit"/></td></tr>
  <tr><td>k1/kp</td><td><html:text property="k1_over_kp"/></td></tr>
<% } %>
<% for (int i = 0; i < nLeft; i++) { Molecule m = rxn.getLeft().getMolecule(i); %>
  <tr><td>Site of <%= m.getName() == null ? m.getSpid() : m.getName() %></td><td><html:text property='<%= "site[" + i + "]" %>'/></td></tr>
<% } %>
<% for (int i = 0; i < 3; i++) { %>
  <tr><td>PubMed id / note</td><td><html:text property='<%= "publication[" + i + "]" %>'/> <html:text property='<%= "publicationNote[" + i + "]" %>'/></td></tr>
<% } %>
  <tr><td></td><td><html:submit value="Next"/></td></tr>
</table>
</html:form>
<p><html:link page="/mainMenu.action">Main menu</html:link></p>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
