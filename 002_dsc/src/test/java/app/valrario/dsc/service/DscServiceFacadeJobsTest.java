/*
 * Exercises 002's DscService directly, where requests and answers are Java models and failures are
 * thrown as exceptions. A test builds a RequestInputModel for one purpose, calls
 * generateRequestXml, lets the token's signer answer the request XML, then passes the answer to
 * putSignature, verifyTextContent or the login checks. generateRequestXml also returns CRL files
 * keyed by certificate level. Handing an earlier map back as its second argument lets the service
 * mark each level as updated or not, which the last test traces.
 */
package app.valrario.dsc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.valrario.dsc.StandIns;
import app.valrario.dsc.exception.DSCUserException;
import app.valrario.dsc.exception.InvalidCoordinatesException;
import app.valrario.dsc.exception.XMLException;
import app.valrario.dsc.model.CertificateDetails;
import app.valrario.dsc.model.CrlFileModel;
import app.valrario.dsc.model.PDFSignatureProperties;
import app.valrario.dsc.model.RequestInputModel;
import app.valrario.dsc.model.RequestOutputModel;
import app.valrario.dsc.model.ResponseModel;
import app.valrario.dsc.model.SigningSupport;
import app.valrario.dsc.util.Util;
import app.valrario.dsc.xml.common.Revocation;
import app.valrario.dsc.xml.request.AuthVerificationRequest;
import app.valrario.dsc.xml.request.DSCRequest;
import app.valrario.dsc.xml.response.DSCResponse;

import java.io.File;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

public class DscServiceFacadeJobsTest {

	@ClassRule
	public static final StandIns standIns = new StandIns();

	private final DscService service = new DscService();

	/**
	 * Each call parses the signer's certificate list again and takes the first entry's serial, so
	 * every request names the token's certificate.
	 */
	private RequestInputModel request(String purpose) throws Exception {
		return new RequestInputModel().setPurpose(purpose).setServerDate("12-12-2026 10:00:00")
				.setSerialNumber(service.parseDscList(standIns.signer.certificates()).get(0).getSerialNumber().toString())
				.setRevocationRequestXml(StandIns.revocationRequestXml(standIns.signer))
				.setCrlWebServiceUrl(standIns.crlUrl).setCrlWebServiceUrlSecondary(standIns.crlUrl);
	}

	/**
	 * Each call makes a new one-page PDF and an empty output file, so no two requests sign the
	 * same file. The map from singletonMap takes no new keys, but the properties object inside it
	 * can still be changed, as requestInputIsValidated does with the coordinate.
	 */
	private Map<String, PDFSignatureProperties> pdfInput() throws Exception {
		PDFSignatureProperties prop = new PDFSignatureProperties();
		prop.setInputFilePath(standIns.newPdf(1).getPath());
		prop.setOutputFilePath(standIns.folder.newFile().getPath());
		prop.setUserName("Test User");
		prop.setReason("Approval");
		prop.setOptVisibility(true);
		return Collections.singletonMap("pdf1", prop);
	}

	@Test
	public void parseDscListListsTheTokensCertificate() throws Exception {
		assertEquals(1, service.parseDscList(standIns.signer.certificates()).size());
		// The one certificate's revocation request reaches level 2, the highest of the levels 0 to
		// 2 that crlFilesAreComparedLevelByLevel walks.
		assertTrue(service.parseDscList(standIns.signer.certificates()).get(0).getRevocationRequestXml().contains("<CertLevel>2</CertLevel>"));
	}

	@Test
	public void pdfSigningRequestIsAnsweredAndPutIntoThePdf() throws Exception {
		RequestOutputModel output = service.generateRequestXml(request("PDF-SIGNING").setPdfInput(pdfInput()), null);
		// The request XML is read back with schema validation; with the CRL service answering, it
		// carries revocation type CRL and status 001.
		DSCRequest dscRequest = (DSCRequest) XmlService.validateAndUnmarshalXmlToObject(DSCRequest.class, output.getRequestXml());
		assertEquals("CRL", dscRequest.getRevocationType());
		assertEquals("001", dscRequest.getRevocationStatus());
		// With null as the earlier CRL files, all three levels come back new and each is marked
		// for update.
		assertEquals(3, output.getCrlFiles().size());
		for (CrlFileModel crl : output.getCrlFiles().values()) {
			assertTrue(crl.isUpdate());
		}
		// putSignature writes the signed PDF to the output path kept in the hash map's properties,
		// which is where the check below reads it.
		service.putSignature(standIns.signer.respond(output.getRequestXml()), output.getPdfHashMap());
		assertTrue(StandIns.signaturesVerify(new File(output.getPdfHashMap().get("pdf1").getPdfSignatureProperties().getOutputFilePath()), 1));
	}

	@Test
	public void mixedSigningSignsThePdfAndTheText() throws Exception {
		// One MIX-SIGNING request carries both the PDF and a text, and the single signer response
		// serves both putSignature and verifyTextContent.
		RequestOutputModel output = service.generateRequestXml(request("MIX-SIGNING").setPdfInput(pdfInput())
				.setTextInput(Collections.singletonMap("text1", "signed text")), null);
		String response = standIns.signer.respond(output.getRequestXml());
		service.putSignature(response, output.getPdfHashMap());
		assertTrue(StandIns.signaturesVerify(new File(output.getPdfHashMap().get("pdf1").getPdfSignatureProperties().getOutputFilePath()), 1));
		assertTrue(service.verifyTextContent(response, Collections.singletonMap("text1", "signed text")).get("text1").isVerified());
	}

	@Test
	public void signedTextsVerifyUntilOneDiffers() throws Exception {
		Map<String, String> texts = new HashMap<String, String>();
		texts.put("t1", "first text");
		texts.put("t2", "second text");
		String response = standIns.signer.respond(service.generateRequestXml(request("TEXT-SIGNING").setTextInput(texts), null).getRequestXml());
		// A response to a request the signer accepted has status 1, unlike the refused one in
		// failedOrTamperedResponsesRaise.
		assertEquals("1", ((DSCResponse) service.validateAndUnmarshalXmlToObject(DSCResponse.class, response)).getStatus());
		Map<String, SigningSupport> verified = service.verifyTextContent(response, texts);
		assertTrue(verified.get("t1").isVerified() && verified.get("t2").isVerified());
		// Only t2 changes, so its entry must stop verifying; the response itself is reused
		// unchanged.
		texts.put("t2", "changed text");
		assertFalse(service.verifyTextContent(response, texts).get("t2").isVerified());
		// The PKCS#7 kept for t1 also verifies alone through the overload that takes one text and
		// returns a plain boolean.
		assertTrue(service.verifyTextContent(verified.get("t1").getPkcs7Response(), "first text"));
	}

	@Test
	public void loginAndRegistrationAreValidOnlyWithTheirRandomString() throws Exception {
		String random = service.generateRandomString();
		for (String purpose : new String[] { "AUTHENTICATION", "REGISTRATION" }) {
			// The same random string goes into both requests; a freshly generated one must make
			// either response invalid.
			String response = standIns.signer.respond(service.generateRequestXml(request(purpose).setRandomString(random), null).getRequestXml());
			ResponseModel valid = "AUTHENTICATION".equals(purpose) ? service.isValidForAuthentication(response, random)
					: service.isValidForRegistration(response, random);
			assertTrue(purpose, valid.isValid());
			assertFalse(purpose, service.isValidForAuthentication(response, service.generateRandomString()).isValid());

			// The chain and details are taken from the DSC response held in the validation result,
			// after isValid has been checked.
			assertEquals(3, service.retrieveUserCertChain(valid.getDscResponse()).size());
			CertificateDetails details = service.retrieveUserCertDetails(valid.getDscResponse());
			assertEquals("Test User", details.getAliasName());
			assertEquals(Util.USAGE_SIGNING, details.getCertType());
			assertTrue(details.getCdpPoint().endsWith("sub-ca.crl"));
		}
	}

	@Test
	public void requestInputIsValidated() throws Exception {
		// Four inputs that must raise IllegalArgumentException: a blank serial, an unknown
		// purpose, TEXT-SIGNING without texts, and AUTHENTICATION without a random string.
		RequestInputModel[] invalid = { request("PDF-SIGNING").setPdfInput(pdfInput()).setSerialNumber(" "),
				request("VIDEO-SIGNING"), request("TEXT-SIGNING"), request("AUTHENTICATION") };
		for (RequestInputModel input : invalid) {
			try {
				service.generateRequestXml(input, null);
				// fail throws AssertionError, which the catch below does not take, so any accepted
				// input fails the test.
				fail(input.getPurpose() + " must be refused");
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			// The server date is given year first, unlike the day-first form every other request
			// uses, and must fail to parse.
			service.generateRequestXml(request("TEXT-SIGNING").setServerDate("2026-12-12").setTextInput(Collections.singletonMap("t", "x")), null);
			fail("a server date in another form must be refused");
		} catch (ParseException expected) {
		}
		Map<String, PDFSignatureProperties> box = pdfInput();
		// Two numbers give only a point, with no width and height.
		box.get("pdf1").setCoordinate("10,10");
		try {
			service.generateRequestXml(request("PDF-SIGNING").setPdfInput(box), null);
			fail("a box without width and height must be refused");
		} catch (InvalidCoordinatesException expected) {
		}
	}

	@Test
	public void aTextVerificationRequestGoesToXmlAndBack() throws Exception {
		AuthVerificationRequest request = new AuthVerificationRequest();
		request.setContent("signed text");
		// A model marshalled to XML and unmarshalled again keeps its content.
		String xml = service.marshallOjectToXml(AuthVerificationRequest.class, request);
		assertEquals("signed text", ((AuthVerificationRequest) service.unmarshalXmlToObject(AuthVerificationRequest.class, xml)).getContent());
	}

	@Test
	public void failedOrTamperedResponsesRaise() throws Exception {
		// Serial 12345 replaces the token's serial; verifyTextContent must raise DSCUserException
		// on the signer's answer to that request.
		String requestXml = service.generateRequestXml(request("TEXT-SIGNING").setSerialNumber("12345")
				.setTextInput(Collections.singletonMap("t", "x")), null).getRequestXml();
		try {
			service.verifyTextContent(standIns.signer.respond(requestXml), Collections.singletonMap("t", "x"));
			fail("a response with status 0 must raise");
		} catch (DSCUserException expected) {
		}
		String response = standIns.signer.respond(service.generateRequestXml(request("TEXT-SIGNING")
				.setTextInput(Collections.singletonMap("t", "x")), null).getRequestXml());
		try {
			// Changing only the contentType attribute of a valid answer from TEXT to PDF must end
			// in XMLException rather than a verification result.
			service.verifyTextContent(response.replace("contentType=\"TEXT\"", "contentType=\"PDF\""), Collections.singletonMap("t", "x"));
			fail("a tampered response must raise");
		} catch (XMLException expected) {
		}
	}

	@Test
	public void crlFilesAreComparedLevelByLevel() throws Exception {
		Map<String, String> text = Collections.singletonMap("t", "x");
		// The CRL files of one request are passed to the next; since nothing changed between them,
		// no level is marked for update.
		Map<Integer, CrlFileModel> fresh = service.generateRequestXml(request("TEXT-SIGNING").setTextInput(text), null).getCrlFiles();
		for (CrlFileModel crl : service.generateRequestXml(request("TEXT-SIGNING").setTextInput(text), fresh).getCrlFiles().values()) {
			assertFalse(crl.isUpdate());
		}

		Map<Integer, CrlFileModel> old = new HashMap<Integer, CrlFileModel>();
		for (CrlFileModel crl : fresh.values()) {
			// Each level gets an entry with the same level, CDP point and file name but other
			// content, marked as not updated.
			old.put(crl.getCertLevel(), new CrlFileModel(crl.getCertLevel(), crl.getCdpPoint(), "old content", crl.getCrlFileName(), false));
		}
		Revocation reversed = (Revocation) service.unmarshalXmlToObject(Revocation.class, StandIns.revocationRequestXml(standIns.signer));
		// Reversing the revocation entries puts the levels in the opposite order, so the checks
		// below show that files are matched by certificate level, not by their position in the
		// request.
		Collections.reverse(reversed.getRevReq());
		Map<Integer, CrlFileModel> updated = service.generateRequestXml(request("TEXT-SIGNING").setTextInput(text)
				.setRevocationRequestXml(service.marshallOjectToXml(Revocation.class, reversed)), old).getCrlFiles();
		for (int level = 0; level < 3; level++) {
			assertTrue(updated.get(level).isUpdate());
			// Each level is marked for update and now holds the same content the fresh request
			// fetched.
			assertEquals(fresh.get(level).getCrlFileContent(), updated.get(level).getCrlFileContent());
		}
	}
}
