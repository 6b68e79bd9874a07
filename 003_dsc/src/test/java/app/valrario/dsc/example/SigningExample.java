/*
 * Runs as a plain main program: it starts the signer and a CRL service on a free port, checks the
 * certificate's revocation, then registers, logs in and signs a one-page PDF, printing each
 * result. The revocation answer from isRevoked is reused by every later request. The login seed
 * must be passed both to authenticate and to verifyAuthentication. The map from
 * createDocSignRequest must go back to signPdf together with the signer's answer.
 */
package app.valrario.dsc.example;

import app.valrario.dsc.StandIns;
import app.valrario.dsc.service.DscService;
import app.valrario.dsc.util.TextHash;
import app.valrario.dsc.util.XmlUtil;
import app.valrario.dsc.xml.common.Revocation;
import app.valrario.dsc.xml.response.CertListResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import stubs.CrlCheckService;
import stubs.DscSigner;

/**
 * One registration, one login and one PDF signing through 003's DscService, with the stand-ins
 * for the DSC signer and the CRL check service.
 */
public class SigningExample {

	public static void main(String[] args) throws Exception {
		// The work directory holds the token and both PDFs and is not deleted afterwards.
		File work = Files.createTempDirectory("dsc-example").toFile();
		DscSigner signer = new DscSigner(new File(work, "token"));
		int port = StandIns.freePort();
		CrlCheckService crlService = new CrlCheckService(port);
		crlService.start();
		String crlUrl = "http://localhost:" + port + "/crl";
		try {
			DscService service = new DscService();
			CertListResponse.CertificateDetails cert = service.parseDscList(signer.certificates()).getCertificates().get(0);
			// The first revocation response belongs to the user certificate, which is why index 0
			// is printed.
			String revocation = service.isRevoked(XmlUtil.marshallOjectToXml(Revocation.class, cert.getRevocation()), crlUrl, crlUrl);
			System.out.println("Certificate " + cert.getIssuedTo() + ", user certificate revocation status: "
					+ ((Revocation) XmlUtil.unmarshalXmlToObject(Revocation.class, revocation)).getRevResp().get(0).getRevokedStatus());

			String registration = signer.respond(service.createRegistrationRequest(cert.getSerialNumber(), revocation));
			System.out.println("Registration status: " + DscService.getRegistrationResponse(registration).getStatus());

			String seed = service.getLoginSeed();
			String login = signer.respond(service.authenticate(seed, cert.getSerialNumber(), revocation, "12-12-2026 10:00:00"));
			System.out.println("Login verified: " + service.verifyAuthentication(login, seed));

			File input = new File(work, "input.pdf");
			File output = new File(work, "signed.pdf");
			try (PDDocument doc = new PDDocument()) {
				doc.addPage(new PDPage());
				doc.save(input);
			}
			// The returned map holds the request XML under pdfSignRequestXml and must be passed
			// whole to signPdf along with the answer.
			Map<String, Object> map = service.createDocSignRequest(input.getPath(), output.getPath(), true, null, 0,
					"Test User", "Example", cert.getSerialNumber(), revocation, "12-12-2026 10:00:00", null);
			service.signPdf(signer.respond((String) map.get("pdfSignRequestXml")), map);
			byte[] signed = Files.readAllBytes(output.toPath());
			try (PDDocument doc = PDDocument.load(output)) {
				PDSignature signature = doc.getLastSignatureDictionary();
				// The last signature's PKCS#7 is checked against the bytes its byte range covers.
				System.out.println("Signed PDF " + output + ", signature by " + signature.getName() + " verified: "
						+ TextHash.verifyPkcs7(signature.getContents(signed), signature.getSignedContent(signed)));
			}
		} finally {
			// The CRL service is stopped even when a step throws.
			crlService.stop();
		}
	}
}
