/*
 * Drives CommonDscService, whose methods take and return JSON strings, through certificate
 * listing, PDF signing, text signing, login checks and revocation conversion. Each test builds a
 * RequestInputModel, turns it into JSON with JsonUtil and passes it to generateRequestXml. It
 * hands the returned request XML to the token's signer and feeds the signer's answer back to
 * putSignature, verifyTextContents or the login checks. Replies are parsed back into the JSON
 * models with read, and failures arrive as an error flag with a description and an error type
 * rather than as exceptions.
 */
package app.valrario.dsc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.valrario.dsc.StandIns;
import app.valrario.dsc.json.model.CertificateChainJsonModel;
import app.valrario.dsc.json.model.CertificateDetailsJsonModel;
import app.valrario.dsc.json.model.Certificates;
import app.valrario.dsc.json.model.RequestOutputJsonModel;
import app.valrario.dsc.json.model.ResponseJsonModel;
import app.valrario.dsc.json.model.SignedOutput;
import app.valrario.dsc.model.CommonDscOutput;
import app.valrario.dsc.model.PDFSignatureProperties;
import app.valrario.dsc.model.RequestInputModel;
import app.valrario.dsc.util.JsonUtil;

import java.io.File;
import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;

public class CommonDscServiceJobsTest {

	/**
	 * One instance serves the whole class: the temporary folder, token signer and CRL service are
	 * set up before the first test and torn down after the last, so every test works with the same
	 * token certificate.
	 */
	@ClassRule
	public static final StandIns standIns = new StandIns();

	private final CommonDscService facade = new CommonDscService();

	/**
	 * The JSON an application sends to generateRequestXml, for the token's certificate.
	 */
	static RequestInputModel request(String purpose) throws Exception {
		// The serial number comes from the first certificate DscService parses out of the signer's
		// list, so the request names the token's own certificate; the same CRL URL serves as both
		// primary and secondary.
		return new RequestInputModel().setPurpose(purpose).setServerDate("12-12-2026 10:00:00")
				.setSerialNumber(new DscService().parseDscList(standIns.signer.certificates()).get(0).getSerialNumber().toString())
				.setRevocationRequestXml(StandIns.revocationRequestXml(standIns.signer))
				.setCrlWebServiceUrl(standIns.crlUrl).setCrlWebServiceUrlSecondary(standIns.crlUrl);
	}

	static RequestInputModel pdfRequest(File input, File output) throws Exception {
		PDFSignatureProperties prop = new PDFSignatureProperties();
		prop.setInputFilePath(input.getPath());
		prop.setOutputFilePath(output.getPath());
		prop.setUserName("Test User");
		prop.setOptVisibility(true);
		return request("PDF-SIGNING").setPdfInput(Collections.singletonMap("pdf1", prop));
	}

	private static <T> T read(String json, Class<T> type) {
		return JsonUtil.jsonToObject(json, type);
	}

	@Test
	public void certificatesAreListed() throws Exception {
		assertEquals(12, facade.generateRandomString().length());
		Certificates certificates = read(facade.parseDscList(standIns.signer.certificates()), Certificates.class);
		assertFalse(certificates.isError());
		assertEquals(1, certificates.getCertificateList().size());
	}

	@Test
	public void pdfSignatureIsPutFromTheRequestsHashMap() throws Exception {
		File output = standIns.folder.newFile();
		RequestOutputJsonModel request = read(facade.generateRequestXml(
				JsonUtil.objectToJson(pdfRequest(standIns.newPdf(1), output)), ""), RequestOutputJsonModel.class);
		assertFalse(request.getErrorDesc(), request.isError());
		// The PDF hash map from the request reply goes back in as JSON, so putSignature gets the
		// PDF entries the request was built from; the output file only holds a signature after
		// this step.
		CommonDscOutput put = read(facade.putSignature(standIns.signer.respond(request.getRequestXml()),
				JsonUtil.objectToJson(request.getPdfHashMap())), CommonDscOutput.class);
		assertFalse(put.getErrorDesc(), put.isError());
		assertTrue(StandIns.signaturesVerify(output, 1));

		// isPDFSigned answers in the output field as text, so the flag is compared with the string
		// true.
		assertEquals("true", read(facade.isPDFSigned(output.getPath(), ""), CommonDscOutput.class).getOutput());
		String details = read(facade.getPdfSignatureDetails(output.getPath(), ""), CommonDscOutput.class).getOutput();
		assertTrue(details, details.contains("\"documentVerified\":true"));
		File removed = standIns.folder.newFile();
		// Removal writes its result to a separate file, whose isPDFSigned answer is then the
		// string false.
		assertFalse(read(facade.removeSignature(output.getPath(), "", removed.getPath()), CommonDscOutput.class).isError());
		assertEquals("false", read(facade.isPDFSigned(removed.getPath(), ""), CommonDscOutput.class).getOutput());
	}

	@Test
	public void signedTextsVerify() throws Exception {
		// The texts to check must use the same key and value as the textInput that was signed.
		String texts = JsonUtil.objectToJson(Collections.singletonMap("t1", "signed text"));
		RequestOutputJsonModel request = read(facade.generateRequestXml(JsonUtil.objectToJson(request("TEXT-SIGNING")
				.setTextInput(Collections.singletonMap("t1", "signed text"))), null), RequestOutputJsonModel.class);
		SignedOutput signed = read(facade.verifyTextContents(standIns.signer.respond(request.getRequestXml()), texts), SignedOutput.class);
		assertTrue(signed.getSignedContents().get("t1").isVerified());
		// The PKCS#7 answer of one entry can be checked on its own with verifyTextContent, which
		// answers true only for the text it was signed over, as the two calls show.
		String pkcs7 = signed.getSignedContents().get("t1").getPkcs7Response();
		assertEquals("true", read(facade.verifyTextContent(pkcs7, "signed text"), CommonDscOutput.class).getOutput());
		assertEquals("false", read(facade.verifyTextContent(pkcs7, "other text"), CommonDscOutput.class).getOutput());
	}

	@Test
	public void loginResponseIsValidatedThenRead() throws Exception {
		String random = facade.generateRandomString();
		RequestOutputJsonModel request = read(facade.generateRequestXml(JsonUtil.objectToJson(request("AUTHENTICATION")
				.setRandomString(random)), null), RequestOutputJsonModel.class);
		String response = standIns.signer.respond(request.getRequestXml());
		// The random string put into the request must be given again here; another string makes
		// the same response invalid.
		String valid = facade.isValidForAuthentication(response, random);
		assertTrue(read(valid, ResponseJsonModel.class).isValid());
		assertTrue(read(facade.isValidForRegistration(response, random), ResponseJsonModel.class).isValid());
		assertFalse(read(facade.isValidForAuthentication(response, "another"), ResponseJsonModel.class).isValid());

		// The certificate details and chain are read from the JSON that isValidForAuthentication
		// returned, not from the signer's raw response.
		CertificateDetailsJsonModel details = read(facade.retrieveUserCertDetails(valid), CertificateDetailsJsonModel.class);
		assertEquals("Test User", details.getCertifcateDetails().getAliasName());
		// Three chain certificates, as many as the entries in the token's revocation request.
		assertEquals(3, read(facade.retrieveUserCertChain(valid), CertificateChainJsonModel.class).getCertChain().size());
	}

	@Test
	public void revocationJsonBecomesXml() throws Exception {
		String json = "{\"revReq\":[{\"serialNumber\":\"7\",\"cdpPoint\":\"file:/ca.crl\",\"certLevel\":\"0\"}]}";
		String xml = facade.convertJsonToRevocationXml(json);
		assertTrue(xml, xml.contains("<SerialNumber>7</SerialNumber>"));
	}

	@Test
	public void failuresCarryTheirErrorType() throws Exception {
		// Serial 12345 replaces the token's certificate serial; the signer's answer then comes
		// back flagged as an error of type USER, whereas a PDF path that does not exist below
		// gives type APP.
		RequestOutputJsonModel request = read(facade.generateRequestXml(JsonUtil.objectToJson(request("TEXT-SIGNING")
				.setSerialNumber("12345").setTextInput(Collections.singletonMap("t", "x"))), null), RequestOutputJsonModel.class);
		SignedOutput refused = read(facade.verifyTextContents(standIns.signer.respond(request.getRequestXml()), "{\"t\":\"x\"}"), SignedOutput.class);
		assertTrue(refused.isError());
		assertEquals("USER", refused.getErrorType());
		CommonDscOutput missing = read(facade.isPDFSigned(new File(standIns.folder.getRoot(), "missing.pdf").getPath(), ""), CommonDscOutput.class);
		assertTrue(missing.isError());
		assertEquals("APP", missing.getErrorType());
	}
}
