/*
 * Runs the whole signing flow as a standalone program. It starts a CrlCheckService on a free port,
 * takes the first certificate from the DscSigner's list and gets its revocation answer. It then
 * signs a blank one-page PDF twice, each pass reading the previous pass's output, and prints
 * whether each embedded PKCS#7 signature verifies. Last, it signs the SHA-256 digest of a small
 * XML document and checks the detached signature against the signer's user certificate. The
 * finally block stops the CRL service even when a step throws.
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
import java.security.MessageDigest;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import stubs.CrlCheckService;
import stubs.DscSigner;

/**
 * Signs one PDF twice through 001's DscService and validates one detached XML signature, with the
 * stand-ins for the DSC signer and the CRL check service.
 */
public class TwoSignaturesExample {

	public static void main(String[] args) throws Exception {
		File work = Files.createTempDirectory("dsc-example").toFile();
		DscSigner signer = new DscSigner(new File(work, "token"));
		int port = StandIns.freePort();
		CrlCheckService crlService = new CrlCheckService(port);
		crlService.start();
		String crlUrl = "http://localhost:" + port + "/crl";
		try {
			DscService service = new DscService();
			CertListResponse.CertificateDetails cert = service.parseDscList(signer.certificates()).getCertificates().get(0);
			// The same URL serves as both primary and secondary CRL address. The revocation XML
			// returned here is reused for every signing request below.
			String revocation = service.isRevoked(XmlUtil.marshallOjectToXml(Revocation.class, cert.getRevocation()), crlUrl, crlUrl);

			File pdf = new File(work, "input.pdf");
			try (PDDocument doc = new PDDocument()) {
				doc.addPage(new PDPage());
				doc.save(pdf);
			}
			// Each pass writes a file named after the signer, e.g. first-signer.pdf. pdf then
			// moves to that output, so the second signature is added to a file that is already
			// signed.
			for (String signerName : new String[] { "first signer", "second signer" }) {
				File output = new File(work, signerName.replace(' ', '-') + ".pdf");
				Map<String, Object> map = service.createDocSignRequest(pdf.getPath(), output.getPath(), true, null, 0,
						signerName, "Example", cert.getSerialNumber(), revocation, "12-12-2026 10:00:00", "LEFT");
				service.signPdf(signer.respond((String) map.get("pdfSignRequestXml")), map);
				pdf = output;
			}
			// The signed file is read once, so every signature's contents and signed byte ranges
			// are cut from the same bytes.
			byte[] signed = Files.readAllBytes(pdf.toPath());
			try (PDDocument doc = PDDocument.load(pdf)) {
				for (PDSignature signature : doc.getSignatureDictionaries()) {
					System.out.println("Signature by " + signature.getName() + " in " + pdf + " verified: "
							+ TextHash.verifyPkcs7(signature.getContents(signed), signature.getSignedContent(signed)));
				}
			}

			String inputXml = "<Invoice number=\"42\"><Amount>100.00</Amount></Invoice>";
			// The request carries only the Base64 SHA-256 digest, while
			// validateDetachedXmlSignature is given the full XML text to check against it.
			String xmlDigest = Base64.encodeBase64String(MessageDigest.getInstance("SHA-256").digest(inputXml.getBytes("UTF-8")));
			String detached = signer.respond(service.createXmlSignRequest(cert.getSerialNumber(), revocation, xmlDigest));
			System.out.println("Detached XML signature valid: "
					+ DscService.validateDetachedXmlSignature(inputXml, detached, signer.userCertificate()));
		} finally {
			crlService.stop();
		}
	}
}
