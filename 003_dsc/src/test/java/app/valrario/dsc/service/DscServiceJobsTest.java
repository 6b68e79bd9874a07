/*
 * Tests 003's DscService, whose API works with XML strings and JAXB models. parseDscList gives
 * certificates with revocation requests, and isRevoked turns a request into a revocation answer.
 * That answer, the certificate serial and a server date feed the registration, login, text and PDF
 * signing requests. Each request goes to the token's signer, and its response returns to the
 * matching read or verify method. Most tests call serial and revocationResp again, so each request
 * is built from a fresh parse and a fresh CRL check.
 */
package app.valrario.dsc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.valrario.dsc.StandIns;
import app.valrario.dsc.exception.DSCException;
import app.valrario.dsc.exception.InvalidCoordinatesException;
import app.valrario.dsc.exception.InvalidPageException;
import app.valrario.dsc.util.Util;
import app.valrario.dsc.util.XmlUtil;
import app.valrario.dsc.xml.common.Revocation;
import app.valrario.dsc.xml.request.TextSignRequest;
import app.valrario.dsc.xml.response.AuthResponse;
import app.valrario.dsc.xml.response.CertListResponse;
import app.valrario.dsc.xml.response.RegistrationResponse;
import app.valrario.dsc.xml.response.RevocationResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.junit.ClassRule;
import org.junit.Test;

import stubs.DscSigner;

public class DscServiceJobsTest {

	@ClassRule
	public static final StandIns standIns = new StandIns();

	/**
	 * Day first, the form every request in this class is built with.
	 */
	private static final String SERVER_DATE = "12-12-2026 10:00:00";

	private final DscService service = new DscService();

	private String serial() throws Exception {
		return service.parseDscList(standIns.signer.certificates()).getCertificates().get(0).getSerialNumber();
	}

	/**
	 * Asks the CRL service, as both primary and secondary, about all three levels of the token's
	 * revocation request.
	 */
	private String revocationResp() throws Exception {
		return service.isRevoked(StandIns.revocationRequestXml(standIns.signer), standIns.crlUrl, standIns.crlUrl);
	}

	/**
	 * Keeps the statuses in the order of the answer's entries, so index 0 is the user certificate.
	 */
	private static List<String> statuses(String revocationXml) throws Exception {
		List<String> statuses = new ArrayList<String>();
		for (RevocationResponse resp : ((Revocation) XmlUtil.unmarshalXmlToObject(Revocation.class, revocationXml)).getRevResp()) {
			statuses.add(resp.getRevokedStatus());
		}
		return statuses;
	}

	@Test
	public void parseDscListGivesTheCertificateAndItsChainRequests() throws Exception {
		CertListResponse list = service.parseDscList(standIns.signer.certificates());
		assertEquals("1", list.getStatus());
		assertEquals(1, list.getCertificates().size());
		Revocation revocation = list.getCertificates().get(0).getRevocation();
		assertEquals(3, revocation.getRevReq().size());
		// The first entry is the user certificate itself, and the last is at level 2.
		assertEquals(revocation.getRevReq().get(0).getSerialNumber(), list.getCertificates().get(0).getSerialNumber());
		assertEquals("2", revocation.getRevReq().get(2).getCertLevel());
	}

	@Test
	public void isRevokedAnswersFromTheServiceOrWithItsOwnCodes() throws Exception {
		String request = StandIns.revocationRequestXml(standIns.signer);
		assertEquals(Arrays.asList("001", "001", "001"), statuses(revocationResp()));
		String closed = "http://localhost:" + StandIns.freePort();
		// A primary URL on a released port, where nothing listens, falls back to the secondary and
		// still gives three 001 statuses.
		assertEquals(Arrays.asList("001", "001", "001"), statuses(service.isRevoked(request, closed, standIns.crlUrl)));
		// With both URLs unreachable or null, the answer holds a single 004 entry instead of one
		// per level; an empty request gives a single 009 entry.
		assertEquals(Arrays.asList("004"), statuses(service.isRevoked(request, closed, closed)));
		assertEquals(Arrays.asList("004"), statuses(service.isRevoked(request, null, null)));
		assertEquals(Arrays.asList("009"), statuses(service.isRevoked("", standIns.crlUrl, standIns.crlUrl)));
	}

	@Test
	public void isRevokedReportsARevokedUserCertificate() throws Exception {
		// A second token in its own folder is revoked, which leaves the shared signer usable by
		// the other tests; null as the secondary URL is fine while the primary answers.
		DscSigner revokedToken = new DscSigner(standIns.folder.newFolder());
		revokedToken.revoke();
		String answer = service.isRevoked(StandIns.revocationRequestXml(revokedToken), standIns.crlUrl, null);
		assertEquals(Arrays.asList("002", "001", "001"), statuses(answer));
	}

	@Test
	public void registrationIsAnsweredAndRead() throws Exception {
		String request = service.createRegistrationRequest(serial(), revocationResp());
		// The registration request carries an XML signature that must validate before it reaches
		// the signer.
		assertTrue(XmlUtil.validateXmlSignature(request));
		RegistrationResponse response = DscService.getRegistrationResponse(standIns.signer.respond(request));
		assertEquals("1", response.getStatus());
		assertEquals(serial(), response.getSerialNumber());
		assertEquals(3, response.getChainCerts().getChainCerts().size());
	}

	@Test
	public void signedPdfCarriesAVerifiedSignatureOnThePageAskedFor() throws Exception {
		File input = standIns.newPdf(2);
		File output = standIns.folder.newFile();
		// Page 1 of a two-page PDF; the widget lands on the document's first page, so pages count
		// from 1 here.
		Map<String, Object> map = service.createDocSignRequest(input.getPath(), output.getPath(), true, null, 1,
				"Test User", "Approval", serial(), revocationResp(), SERVER_DATE, "RIGHT");
		String request = (String) map.get("pdfSignRequestXml");
		assertTrue(XmlUtil.validateXmlSignature(request));
		service.signPdf(standIns.signer.respond(request), map);
		assertTrue(StandIns.signaturesVerify(output, 1));
		try (PDDocument doc = PDDocument.load(output)) {
			// The signature field is the first AcroForm field, and its widget must have a positive
			// width, so the signature shows on the page.
			PDSignatureField field = (PDSignatureField) doc.getDocumentCatalog().getAcroForm().getFields().get(0);
			PDAnnotationWidget widget = field.getWidgets().get(0);
			assertEquals(doc.getPage(0), widget.getPage());
			assertTrue(widget.getRectangle().getWidth() > 0);
		}
	}

	@Test(expected = InvalidPageException.class)
	public void aPagePastTheLastIsRefused() throws Exception {
		// Page 2 of a one-page PDF lies past the last page.
		service.createDocSignRequest(standIns.newPdf(1).getPath(), standIns.folder.newFile().getPath(), true, null, 2,
				"Test User", "Approval", serial(), revocationResp(), SERVER_DATE, null);
	}

	@Test(expected = InvalidCoordinatesException.class)
	public void nonNumericCoordinatesAreRefused() throws Exception {
		// Four values, none of them numbers.
		service.createDocSignRequest(standIns.newPdf(1).getPath(), standIns.folder.newFile().getPath(), true, "a,b,c,d", 0,
				"Test User", "Approval", serial(), revocationResp(), SERVER_DATE, null);
	}

	@Test
	public void aMissingPdfOrAnIncompleteBoxIsReported() throws Exception {
		try {
			// A missing input PDF raises DSCException from createDocSignRequest, so no request map
			// is returned.
			service.createDocSignRequest(new File(standIns.folder.getRoot(), "missing.pdf").getPath(), standIns.folder.newFile().getPath(),
					true, null, 0, "Test User", "Approval", serial(), revocationResp(), SERVER_DATE, null);
			fail("a missing PDF must not give a request");
		} catch (DSCException expected) {
		}
		try {
			service.createDocSignRequest(standIns.newPdf(1).getPath(), standIns.folder.newFile().getPath(), true, "10,10", 0,
					"Test User", "Approval", serial(), revocationResp(), SERVER_DATE, null);
			fail("a box without width and height must be refused");
		} catch (InvalidCoordinatesException expected) {
		}
	}

	@Test
	public void signedTextsVerifyUntilOneDiffers() throws Exception {
		// LinkedHashMap keeps ids 1 and 2 in order; its keys are the same content ids the request
		// carries.
		Map<Long, String> texts = new LinkedHashMap<Long, String>();
		List<TextSignRequest.ContentsToSign.Content> contents = new ArrayList<TextSignRequest.ContentsToSign.Content>();
		for (long id = 1; id <= 2; id++) {
			TextSignRequest.ContentsToSign.Content content = new TextSignRequest.ContentsToSign.Content();
			content.setContentId(id);
			content.setContentValue("text number " + id);
			contents.add(content);
			texts.put(id, "text number " + id);
		}
		String response = standIns.signer.respond(service.createTextSignRequest(contents, serial(), revocationResp(), SERVER_DATE));
		assertTrue(service.verifyTextContent(texts, response));
		texts.put(2L, "another text");
		// One changed text turns the single boolean result false for the whole set.
		assertFalse(service.verifyTextContent(texts, response));
	}

	@Test
	public void loginVerifiesWithTheSeedItWasMadeWith() throws Exception {
		String seed = service.getLoginSeed();
		String response = standIns.signer.respond(service.authenticate(seed, serial(), revocationResp(), SERVER_DATE));
		assertTrue(service.verifyAuthentication(response, seed));
		// A second seed from getLoginSeed differs, so the response does not verify against it.
		assertFalse(service.verifyAuthentication(response, service.getLoginSeed()));

		// The overload without a seed keeps the seed inside the service instance, and
		// verifyAuthentication without one checks against that stored seed.
		String deprecated = standIns.signer.respond(service.authenticate(serial(), revocationResp(), SERVER_DATE));
		assertTrue(service.verifyAuthentication(deprecated));
		// A separate DscService instance has its own seed, so this call leaves the first service's
		// seed in place.
		new DscService().authenticate(serial(), revocationResp(), SERVER_DATE);
		assertTrue("another user's login must leave this seed", service.verifyAuthentication(deprecated));
		// The same instance replaces its seed, so the earlier response no longer matches.
		service.authenticate(serial(), revocationResp(), SERVER_DATE);
		try {
			service.verifyAuthentication(deprecated);
			fail("a response to an older seed must not verify");
		} catch (Exception expected) {
			// the deprecated check raises the digest mismatch instead of answering false
		}
	}

	@Test
	public void signerResponsesVerifyUntilChanged() throws Exception {
		String response = standIns.signer.respond(service.createRegistrationRequest(serial(), revocationResp()));
		// verifyXmlSignature returns 1 for the signer's response and 0 once the status attribute
		// is changed.
		assertEquals(1, service.verifyXmlSignature(response));
		assertEquals(0, service.verifyXmlSignature(response.replace("status=\"1\"", "status=\"2\"")));
	}

	@Test
	public void utilities() throws Exception {
		String seed = service.getLoginSeed();
		// Twelve letters or digits, and a different seed on each call.
		assertTrue(seed.matches("[A-Za-z0-9]{12}"));
		assertNotEquals(seed, service.getLoginSeed());
		assertEquals("4.1", service.getVersion());

		// For a 595 by 842 page, y 200 comes back as 642, which is 842 minus 200, and the third
		// value 300 as 200.0, which is 300 minus 100.
		assertEquals(Arrays.asList("100", "642", "200.0", "100.0"),
				Arrays.asList(Util.convertCoordinates(new String[] { "100", "200", "300", "100" }, 595, 842)));

		String seedResponse = standIns.signer.respond(service.authenticate(seed, serial(), revocationResp(), SERVER_DATE));
		AuthResponse auth = (AuthResponse) XmlUtil.unmarshalXmlToObject(AuthResponse.class, seedResponse);
		// The certificate taken from the PKCS#7 in the login answer encodes to the signer's user
		// certificate in base64.
		assertEquals(standIns.signer.userCertificate(), Base64.encodeBase64String(
				Util.getUserCertificateFromPkcs7Response(Base64.decodeBase64(auth.getPkcs7Response())).getEncoded()));
	}
}
