/*
 * Stand-in for the CRL check web service that DscService.isRevoked calls. It is not the real
 * service: a small JDK HttpServer on localhost that reads the CRL each RevocationRequest's
 * CdpPoint names and answers the revocation status.
 */
package stubs;

import app.valrario.dsc.util.XmlUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.Base64;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CrlCheckService {

	private final HttpServer server;

	public CrlCheckService(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		int status = 200;
		String answer;
		if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
			answer = "";
		} else if (path.endsWith("/rest/CRLCheck/certAndChainRevocationStatusXML")
				|| path.endsWith("/rest/CRLCheck/getRevocationStatus")) {
			if (path.endsWith("certAndChainRevocationStatusXML")) {
				body = formField(body, "revocationXml");
			}
			try {
				answer = check(body);
			} catch (Exception ex) {
				status = 400;
				answer = "Not a Revocation XML: " + ex.getMessage();
			}
		} else {
			status = 404;
			answer = "";
		}
		byte[] out = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static String formField(String form, String name) throws java.io.IOException {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return "";
	}

	/**
	 * One RevocationResponse per RevocationRequest of the Revocation XML.
	 */
	static String check(String revocationXml) throws Exception {
		Document request = XmlUtil.parse(revocationXml);
		if (!"Revocation".equals(request.getDocumentElement().getLocalName())) {
			throw new IllegalArgumentException(request.getDocumentElement().getLocalName());
		}
		Document answer = XmlUtil.parse("<Revocation/>");
		NodeList requests = request.getElementsByTagName("RevocationRequest");
		for (int i = 0; i < requests.getLength(); i++) {
			Element req = (Element) requests.item(i);
			String serial = text(req, "SerialNumber");
			String cdpPoint = text(req, "CdpPoint");
			Element resp = answer.createElement("RevocationResponse");
			resp.setAttribute("serialNumber", serial);
			resp.setAttribute("certLevel", text(req, "CertLevel"));
			resp.setAttribute("cdpPoint", cdpPoint);
			String status;
			String msg;
			if (cdpPoint.isEmpty()) {
				status = "005";
				msg = "CDP_POINT_DOES_NOT_EXIST";
			} else {
				byte[] crlBytes = null;
				try (InputStream in = new URL(cdpPoint).openStream()) {
					crlBytes = readAll(in);
				} catch (Exception ex) {
					// the CRL can't be read
				}
				if (crlBytes == null) {
					status = "003";
					msg = "CRL_NOT_FOUND";
				} else {
					X509CRL crl = null;
					try {
						crl = (X509CRL) CertificateFactory.getInstance("X.509")
								.generateCRL(new java.io.ByteArrayInputStream(crlBytes));
					} catch (Exception ex) {
						// not a CRL
					}
					if (crl == null) {
						status = "006";
						msg = "CORRUPTED_CRL_FILE";
					} else if (crl.getRevokedCertificate(new BigInteger(serial)) != null) {
						status = "002";
						msg = "REVOKED";
					} else {
						status = "001";
						msg = "NOT_REVOKED";
					}
					String name = cdpPoint.substring(cdpPoint.lastIndexOf('/') + 1);
					append(answer, resp, "CrlFileName", name);
					append(answer, resp, "CrlFile", Base64.getEncoder().encodeToString(crlBytes));
					append(answer, resp, "CrlDigest", Base64.getEncoder()
							.encodeToString(MessageDigest.getInstance("SHA-256").digest(crlBytes)));
				}
			}
			resp.setAttribute("revokedStatus", status);
			resp.setAttribute("revokedMsg", msg);
			answer.getDocumentElement().appendChild(resp);
		}
		return XmlUtil.toXml(answer);
	}

	private static String text(Element parent, String name) {
		NodeList nl = parent.getElementsByTagName(name);
		return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
	}

	private static void append(Document doc, Element parent, String name, String value) {
		Element child = doc.createElement(name);
		child.setTextContent(value);
		parent.appendChild(child);
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new CrlCheckService(port).start();
		System.out.println("CRL check service on http://localhost:" + port + "/");
	}
}
