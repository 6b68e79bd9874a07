/*
 * Tests DscService against the signer and CRL service that the StandIns class rule sets up:
 * revocation checks, registration, PDF signature placement, text and login signatures, certificate
 * type labels and XML signatures. The helpers chain the usual flow. serial and revocationResp
 * fetch the first certificate's serial and a fresh revocation answer. sign builds a request, gets
 * the signer's response and writes the signed PDF to a new temp file. boxes reads each field's
 * widget rectangle so that positions can be compared.
 */
package app.valrario.dsc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.valrario.dsc.StandIns;
import app.valrario.dsc.exception.DSCException;
import app.valrario.dsc.exception.InvalidCoordinatesException;
import app.valrario.dsc.util.XmlUtil;
import app.valrario.dsc.xml.common.Revocation;
import app.valrario.dsc.xml.request.TextSignRequest;
import app.valrario.dsc.xml.response.RegistrationResponse;
import app.valrario.dsc.xml.response.RevocationResponse;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.junit.ClassRule;
import org.junit.Test;

public class DscService41JobsTest {

	/**
	 * A class rule, so the signer, CRL service and temp folder are set up once and shared by every
	 * test in this class.
	 */
	@ClassRule
	public static final StandIns standIns = new StandIns();

	private static final String SERVER_DATE = "12-12-2026 10:00:00";

	private final DscService service = new DscService();

	/**
	 * Parses the certificate list on each call; only the first certificate is ever used.
	 */
	private String serial() throws Exception {
		return service.parseDscList(standIns.signer.certificates()).getCertificates().get(0).getSerialNumber();
	}

	private String revocationResp() throws Exception {
		return service.isRevoked(StandIns.revocationRequestXml(standIns.signer), standIns.crlUrl, standIns.crlUrl);
	}

	/**
	 * Joins the revokedStatus of each response with single spaces, e.g. three responses give "001
	 * 001 001". An empty list gives an empty string.
	 */
	private static String status(String revocationXml) throws Exception {
		List<RevocationResponse> responses = ((Revocation) XmlUtil.unmarshalXmlToObject(Revocation.class, revocationXml)).getRevResp();
		StringBuilder statuses = new StringBuilder();
		for (RevocationResponse resp : responses) {
			statuses.append(resp.getRevokedStatus()).append(' ');
		}
		return statuses.toString().trim();
	}

	/**
	 * The order is required: createDocSignRequest first, then the signer's response to
	 * pdfSignRequestXml from the returned map, then signPdf with that same map.
	 */
	private File sign(File input, String coordinate, String alignment) throws Exception {
		File output = standIns.folder.newFile();
		Map<String, Object> map = service.createDocSignRequest(input.getPath(), output.getPath(), true, coordinate, 0,
				"test user", "Approval", serial(), revocationResp(), SERVER_DATE, alignment);
		service.signPdf(standIns.signer.respond((String) map.get("pdfSignRequestXml")), map);
		return output;
	}

	/**
	 * Takes the first widget of each AcroForm field. The PDF must have an AcroForm, as every
	 * signed output in these tests has.
	 */
	private static List<PDRectangle> boxes(File pdf) throws Exception {
		List<PDRectangle> boxes = new ArrayList<PDRectangle>();
		try (PDDocument doc = PDDocument.load(pdf)) {
			for (PDField field : doc.getDocumentCatalog().getAcroForm().getFields()) {
				boxes.add(field.getWidgets().get(0).getRectangle());
			}
		}
		return boxes;
	}

	@Test
	public void isRevokedSendsOnlyAWholeChain() throws Exception {
		String request = StandIns.revocationRequestXml(standIns.signer);
		Revocation shortChain = (Revocation) XmlUtil.unmarshalXmlToObject(Revocation.class, request);
		// Dropping the third request leaves a two-entry chain. The URLs point at a free port with
		// no listener, and the single status "010" is the answer expected for this short chain.
		shortChain.getRevReq().remove(2);
		String closed = "http://localhost:" + StandIns.freePort();
		assertEquals("010", status(service.isRevoked(XmlUtil.marshallOjectToXml(Revocation.class, shortChain), closed, closed)));
		// With the whole three-entry chain and no secondary URL, each entry must come back "001".
		assertEquals("001 001 001", status(service.isRevoked(request, standIns.crlUrl, null)));
	}

	@Test
	public void registrationIsAnsweredAndRead() throws Exception {
		// The first listed certificate must carry revocation requests for three chain levels.
		assertEquals(3, service.parseDscList(standIns.signer.certificates()).getCertificates().get(0).getRevocation().getRevReq().size());
		RegistrationResponse response = DscService.getRegistrationResponse(
				standIns.signer.respond(service.createRegistrationRequest(serial(), revocationResp())));
		assertEquals("1", response.getStatus());
		assertEquals(serial(), response.getSerialNumber());
	}

	@Test
	public void aSecondSignatureSitsBesideTheFirst() throws Exception {
		for (String alignment : new String[] { null, "LEFT", "RIGHT" }) {
			File twice = sign(sign(standIns.newPdf(1), null, alignment), null, alignment);
			assertTrue(StandIns.signaturesVerify(twice, 2));
			List<PDRectangle> boxes = boxes(twice);
			// Example: with LEFT or null alignment the second box starts 130 units right of the
			// first, and with RIGHT 130 units left, on the same row within 0.5. The alignment
			// doubles as the assertion message, so a failure names its case.
			float step = "RIGHT".equals(alignment) ? -130 : 130;
			assertEquals(alignment, boxes.get(0).getLowerLeftX() + step, boxes.get(1).getLowerLeftX(), 0.5);
			assertEquals(alignment, boxes.get(0).getLowerLeftY(), boxes.get(1).getLowerLeftY(), 0.5);
		}
	}

	@Test
	public void theFifthSignatureWrapsToANewRow() throws Exception {
		File pdf = standIns.newPdf(1);
		for (int i = 0; i < 5; i++) {
			pdf = sign(pdf, null, null);
		}
		assertTrue(StandIns.signaturesVerify(pdf, 5));
		List<PDRectangle> boxes = boxes(pdf);
		// The fifth box returns to the first column and sits 70 units higher, e.g. a first box at
		// y=100 puts the fifth at y=170.
		assertEquals(boxes.get(0).getLowerLeftX(), boxes.get(4).getLowerLeftX(), 0.5);
		assertEquals(boxes.get(0).getLowerLeftY() + 70, boxes.get(4).getLowerLeftY(), 0.5);
	}

	@Test
	public void aCustomBoxIsPulledInsideThePage() throws Exception {
		// The box 500,800,100,40 would run past an A4 page. The signed box comes out 120 by 60, 20
		// larger each way, and is moved so that it ends inside the A4 bounds.
		PDRectangle box = boxes(sign(standIns.newPdf(1), "500,800,100,40", null)).get(0);
		assertEquals(120, box.getWidth(), 0.5);
		assertEquals(60, box.getHeight(), 0.5);
		assertTrue(box.getUpperRightX() <= PDRectangle.A4.getWidth());
		assertTrue(box.getUpperRightY() <= PDRectangle.A4.getHeight());
		try {
			// A coordinate with only x and y must raise InvalidCoordinatesException rather than
			// take a size from an earlier signing.
			sign(standIns.newPdf(1), "10,10", null);
			fail("a box without width and height must not reuse the last one");
		} catch (InvalidCoordinatesException expected) {
		}
	}

	@Test(expected = DSCException.class)
	public void aMissingPdfIsReported() throws Exception {
		// A path with no file behind it must surface as DSCException, from either the request step
		// or signPdf.
		sign(new File(standIns.folder.getRoot(), "missing.pdf"), null, null);
	}

	@Test
	public void textAndLoginSignaturesVerify() throws Exception {
		TextSignRequest.ContentsToSign.Content content = new TextSignRequest.ContentsToSign.Content();
		content.setContentId(7L);
		content.setContentValue("signed text");
		String response = standIns.signer.respond(service.createTextSignRequest(Collections.singletonList(content),
				serial(), revocationResp(), SERVER_DATE));
		// The map keys the expected text by content id 7, as set above; any other text must fail
		// verification.
		assertTrue(service.verifyTextContent(Collections.singletonMap(7L, "signed text"), response));
		assertFalse(service.verifyTextContent(Collections.singletonMap(7L, "other text"), response));

		String seed = service.getLoginSeed();
		String login = standIns.signer.respond(service.authenticate(seed, serial(), revocationResp(), SERVER_DATE));
		// A login response verifies only against the seed it was made for, so a fresh seed from
		// getLoginSeed fails. The last check uses the seedless authenticate with the one-argument
		// verifyAuthentication.
		assertTrue(service.verifyAuthentication(login, seed));
		assertFalse(service.verifyAuthentication(login, service.getLoginSeed()));
		assertTrue(service.verifyAuthentication(standIns.signer.respond(service.authenticate(serial(), revocationResp(), SERVER_DATE))));
	}

	@Test
	public void certTypeLabels() throws Exception {
		// Expected codes: 0 and 1 for the single usages, 2 for both, -1 for an unknown label, and
		// DSCException for null.
		assertEquals(0, service.getCertType("Digital Signing"));
		assertEquals(1, service.getCertType("Key Encipherment"));
		assertEquals(2, service.getCertType("Digital Signing && Key Encipherment"));
		assertEquals(-1, service.getCertType("Non Repudiation"));
		try {
			service.getCertType(null);
			org.junit.Assert.fail("null is not a certificate type");
		} catch (DSCException expected) {
		}
	}

	@Test
	public void xmlSignaturesValidate() throws Exception {
		String inputXml = "<Invoice number=\"42\"><Amount>100.00</Amount></Invoice>";
		String xmlDigest = Base64.encodeBase64String(MessageDigest.getInstance("SHA-256").digest(inputXml.getBytes("UTF-8")));
		String signature = standIns.signer.respond(service.createXmlSignRequest(serial(), revocationResp(), xmlDigest));
		String userCert = standIns.signer.userCertificate();
		// Changing one amount changes the XML's digest, so the detached signature over the old
		// digest must fail.
		assertTrue(DscService.validateDetachedXmlSignature(inputXml, signature, userCert));
		assertFalse(DscService.validateDetachedXmlSignature(inputXml.replace("100.00", "900.00"), signature, userCert));

		String response = standIns.signer.respond(service.createRegistrationRequest(serial(), revocationResp()));
		assertTrue(DscService.validateXmlSignature(response, userCert));
		// Editing the status attribute of the signed registration response must fail validation.
		// verifyXmlSignature returns 1 for the untouched response.
		assertFalse(DscService.validateXmlSignature(response.replace("status=\"1\"", "status=\"2\""), userCert));
		assertEquals(1, service.verifyXmlSignature(response));
	}
}
