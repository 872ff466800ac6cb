/*
 * Stand-in for NCBI's E-utilities efetch service (PubMed), which can't be
 * reached from here. A small HTTP server that answers
 *   GET /entrez/eutils/efetch.fcgi?db=pubmed&retmode=xml&id=N
 * with the PubMed XML file N.xml of a folder, or with an eFetchResult Error
 * element when there is none. Written for this project.
 *
 * Start: java eutils.EfetchServer [-port 8081] [-dir data/pubmed]
 * and set PubMedEfetchURL=http://localhost:8081/entrez/eutils/efetch.fcgi
 */
package eutils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class EfetchServer implements HttpHandler {

    public static final String PATH = "/entrez/eutils/efetch.fcgi";

    private File dir;
    private HttpServer server;

    public EfetchServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The db and retmode parameters are ignored, and only the last id= counts. A comma-separated
     * id list, which efetch accepts, fails the all-digits check below and gets the Error element.
     */
    public void handle(HttpExchange exchange) throws IOException {
        String id = null;
        String query = exchange.getRequestURI().getRawQuery();
        String[] pairs = query == null ? new String[0] : query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].startsWith("id=")) {
                id = pairs[i].substring(3);
            }
        }
        byte[] body;
        File file = id != null && id.matches("[0-9]+") ? new File(dir, id + ".xml") : null;
        if (file != null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            body = ("<?xml version=\"1.0\"?>\n<eFetchResult><Error>No PubMed record for id "
                    + (id == null ? "" : id.replaceAll("[^0-9A-Za-z]", ""))
                    + "</Error></eFetchResult>\n").getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = 8081;
        String dir = "data/pubmed";
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("-port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-dir")) {
                dir = args[i + 1];
            }
        }
        EfetchServer server = new EfetchServer(port, new File(dir));
        System.out.println("efetch on http://localhost:" + server.getPort() + PATH + " from " + dir);
    }
}
