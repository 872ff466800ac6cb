/*
 * Uploads submission files as the admin and checks two outcomes: a valid file is saved and becomes
 * searchable, while a file with validation errors is refused, lists the errors and adds nothing to
 * the search. upload sends the multipart request by hand with HttpURLConnection. It copies the
 * Browser's cookies so the login session carries over, and it writes the status and body back onto
 * the Browser so that shows works on the reply.
 */
package org.privofen.action;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;

/** Uploading a submission file; a file with validation errors is refused with them. */
public class TestUploadXML extends WebTestCase {

    protected String storeName() {
        return "web8b";
    }

    /** Posts the file as the XMLFile part of a multipart form, with the browser's cookies. */
    private void upload(Browser b, String name, byte[] content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/uploadXML.action").openConnection();
        StringBuffer cookie = new StringBuffer();
        // Joins the cookies as name=value pairs in the Cookie header form, with "; " between pairs
        // and no separator before the first.
        for (Iterator i = b.cookies.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
        }
        c.setRequestProperty("Cookie", cookie.toString());
        c.setDoOutput(true);
        // The boundary XyZzY must match the one written around the single part below; the closing
        // delimiter adds -- after it.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZzY");
        OutputStream out = c.getOutputStream();
        out.write(("--XyZzY\r\nContent-Disposition: form-data; name=\"XMLFile\"; filename=\"" + name
                + "\"\r\nContent-Type: text/xml\r\n\r\n").getBytes("UTF-8"));
        out.write(content);
        out.write("\r\n--XyZzY--\r\n".getBytes("UTF-8"));
        out.close();
        b.code = c.getResponseCode();
        // Statuses of 400 and above carry their body on the error stream, which may be null, hence
        // the null check in the read loop.
        InputStream in = b.code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1 or 0. The whole body is decoded as UTF-8
        // only at the end, so a multi-byte character split across chunks still decodes correctly.
        for (int n; in != null && (n = in.read(buf)) > 0;) {
            bytes.write(buf, 0, n);
        }
        b.body = bytes.toString("UTF-8");
    }

    public void testUpload() throws Exception {
        Browser b = login("admin", "admin");
        b.get("/showUploadXML.action").shows("Upload a Submission File");
        String good = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<privofen-submission><small-molecules>"
                + "<small-molecule id=\"up\"><external-reference><ac>local_up</ac><database>nico</database>"
                + "</external-reference><name>uploadium</name></small-molecule></small-molecules></privofen-submission>";
        upload(b, "good.xml", good.getBytes("UTF-8"));
        b.shows("The submission good.xml was saved.");
        b.get("/searchChemicals.action?keyword=uploadium&category=small_molecules");
        b.shows("Results 1 - 1 of 1");

        // The error listing names sp999999. Afterwards a search for lonely finds no single result,
        // so the refused file saved nothing.
        upload(b, "broken-reference.xml", Files.readAllBytes(Paths.get("src/test/resources/xml/broken-reference.xml")));
        b.shows("The submission was refused: it has validation errors.");
        b.shows("sp999999");
        b.get("/searchChemicals.action?keyword=lonely&category=small_molecules");
        b.showsNot("Results 1 - 1");
    }
}
