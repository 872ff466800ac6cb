<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="html" uri="http://struts.apache.org/tags-html" %>
<%@ taglib prefix="pf" uri="/WEB-INF/privofen.tld" %>
<%@ page import="org.privofen.adapter.*, java.util.*" %>
<html>
<head><title>PrivoFen: Edit Reaction</title></head>
<body>
<%
  Object ad = session.getAttribute("rxnAdapter");
  ReactionAdapter ra = ad instanceof EnzymaticAdapter ? ((EnzymaticAdapter) ad).getReaction() : (ReactionAdapter) ad;
  boolean enzymatic = ad instanceof EnzymaticAdapter;
  List left = ra == null ? new ArrayList() : new ArrayList(ra.getMoleculesOnLeft());
%>
<pf:pageHeader>Edit Reaction <%= ra == null ? "" : ra.getSpid() %></pf:pageHeader>
<%@ include file="/jsp/include/Messages.jsp" %>
<html:form action="/saveUpdatedReaction">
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
<% for (int i = 0; i < left.size(); i++) { MoleculeDisplay m = (MoleculeDisplay) left.get(i); %>
  <tr><td>Site of <%= m.getMoleculeSPID() %></td><td><html:text property='<%= "site[" + i + "]" %>'/></td></tr>
<% } %>
<% for (int i = 0; i < 3; i++) { %>
  <tr><td>PubMed id / note</td><td><html:text property='<%= "publication[" + i + "]" %>'/> <html:text property='<%= "publicationNote[" + i + "]" %>'/></td></tr>
<% } %>
  <tr><td></td><td><html:submit value="Save"/></td></tr>
</table>
</html:form>

<h3>Delete this reaction</h3>
<form action="<%= request.getContextPath() %>/deleteReaction.action" method="post">
  Reason: <input type="text" name="reason" size="60"/> <input type="submit" value="Delete"/>
</form>
<p><html:link page="/mainMenu.action">Main menu</html:link></p>
<%@ include file="/jsp/include/XDebug.jsp" %>
</body>
</html>
