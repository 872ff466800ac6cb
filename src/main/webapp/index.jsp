<% response.sendRedirect("mainMenu.action"); %>
