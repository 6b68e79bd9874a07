/*
 * Tests CommonDscService2, the JSON facade, sharing CommonDscServiceJobsTest's standIns rule and
 * its request builders request and pdfRequest. Each call returns CommonDscOutput JSON. output
 * unwraps it and fails the test with the error description when error is set.
 * failuresCarryTheirErrorType reads the wrapper directly to check the USER and APP error types.
 */
package app.valrario.dsc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.valrario.dsc.StandIns;
import app.valrario.dsc.model.CommonDscOutput;
import app.valrario.dsc.model.RequestOutputModel;
import app.valrario.dsc.model.ResponseModel;
import app.valrario.dsc.util.JsonUtil;

import java.io.File;
import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;

public class CommonDscService2JobsTest {

	/**
	 * The very instance of CommonDscServiceJobsTest, so both classes work with one signer and CRL
	 * service setup.
	 */
	@ClassRule
	public static final StandIns standIns = CommonDscServiceJobsTest.standIns;

	private final CommonDscService2 facade = new CommonDscService2();

	/**
	 * The output of a successful call.
	 */
	private static String output(String json) {
		CommonDscOutput output = JsonUtil.jsonToObject(json, CommonDscOutput.class);
		assertFalse(output.getErrorDesc(), output.isError());
		return output.getOutput();
	}

	/**
	 * Passes null as the second argument, and reads the RequestOutputModel from the output of a
	 * successful call.
	 */
	private RequestOutputModel generate(Object request) {
		return JsonUtil.jsonToObject(output(facade.generateRequestXml(JsonUtil.objectToJson(request), null)), RequestOutputModel.class);
	}

	@Test
	public void certificatesAreListed() throws Exception {
		// generateRandomString must give 12 characters.
		assertEquals(12, facade.generateRandomString().length());
		String list = output(facade.parseDscList(standIns.signer.certificates()));
		assertTrue(list, list.contains("\"revocationRequestXml\""));
	}

	@Test
	public void pdfSignatureIsPutFromTheRequestsHashMap() throws Exception {
		File output = standIns.folder.newFile();
		RequestOutputModel request = generate(CommonDscServiceJobsTest.pdfRequest(standIns.newPdf(1), output));
		// putSignature gets the signer's response and the pdfHashMap from the same request output.
		// The output file must then hold one verifying signature.
		output(facade.putSignature(standIns.signer.respond(request.getRequestXml()), JsonUtil.objectToJson(request.getPdfHashMap())));
		assertTrue(StandIns.signaturesVerify(output, 1));

		// Boolean results come back in output as the strings "true" and "false".
		assertEquals("true", output(facade.isPDFSigned(output.getPath(), "")));
		String details = output(facade.getPdfSignatureDetails(output.getPath(), ""));
		assertTrue(details, details.contains("\"documentVerified\":true"));
		File removed = standIns.folder.newFile();
		// Removal writes to a separate file, which must then read as unsigned.
		output(facade.removeSignature(output.getPath(), "", removed.getPath()));
		assertEquals("false", output(facade.isPDFSigned(removed.getPath(), "")));
	}

	@Test
	public void signedTextsVerify() throws Exception {
		RequestOutputModel request = generate(CommonDscServiceJobsTest.request("TEXT-SIGNING")
				.setTextInput(Collections.singletonMap("t1", "signed text")));
		String verified = output(facade.verifyTextContents(standIns.signer.respond(request.getRequestXml()), "{\"t1\":\"signed text\"}"));
		assertTrue(verified, verified.contains("\"verified\":true"));
		// The leading .* is greedy, so the regex takes the last pkcs7Response value in the JSON.
		// With no match, replaceAll returns the text unchanged.
		String pkcs7 = verified.replaceAll(".*\"pkcs7Response\":\"([^\"]+)\".*", "$1");
		assertEquals("true", output(facade.verifyTextContent(pkcs7, "signed text")));
		assertEquals("false", output(facade.verifyTextContent(pkcs7, "other text")));
	}

	@Test
	public void registrationResponseIsValidatedThenRead() throws Exception {
		String random = facade.generateRandomString();
		RequestOutputModel request = generate(CommonDscServiceJobsTest.request("REGISTRATION").setRandomString(random));
		String response = standIns.signer.respond(request.getRequestXml());
		// The response must be valid for registration with the random string it was requested
		// with, and invalid for authentication with a different string.
		String valid = output(facade.isValidForRegistration(response, random));
		assertTrue(JsonUtil.jsonToObject(valid, ResponseModel.class).isValid());
		assertFalse(JsonUtil.jsonToObject(output(facade.isValidForAuthentication(response, "another")), ResponseModel.class).isValid());

		String details = output(facade.retrieveUserCertDetails(valid));
		assertTrue(details, details.contains("\"aliasName\":\"Test User\""));
		String chain = output(facade.retrieveUserCertChain(valid));
		// The chain JSON must include an entry at certLevel 2.
		assertTrue(chain, chain.contains("\"certLevel\":\"2\""));
	}

	@Test
	public void revocationJsonBecomesXml() throws Exception {
		// A one-entry revReq list with serial 7 must come out as XML with a SerialNumber element
		// of 7.
		String xml = output(facade.convertJsonToRevocationXml("{\"revReq\":[{\"serialNumber\":\"7\",\"certLevel\":\"0\"}]}"));
		assertTrue(xml, xml.contains("<SerialNumber>7</SerialNumber>"));
	}

	@Test
	public void failuresCarryTheirErrorType() throws Exception {
		// A text request for serial 12345 must be refused with error type USER. A missing file
		// must give error type APP, and malformed JSON as the second argument must set error.
		RequestOutputModel request = generate(CommonDscServiceJobsTest.request("TEXT-SIGNING").setSerialNumber("12345")
				.setTextInput(Collections.singletonMap("t", "x")));
		CommonDscOutput refused = JsonUtil.jsonToObject(facade.verifyTextContents(standIns.signer.respond(request.getRequestXml()),
				"{\"t\":\"x\"}"), CommonDscOutput.class);
		assertEquals("USER", refused.getErrorType());
		CommonDscOutput missing = JsonUtil.jsonToObject(facade.isPDFSigned(new File(standIns.folder.getRoot(), "missing.pdf").getPath(), ""),
				CommonDscOutput.class);
		assertTrue(missing.isError());
		assertEquals("APP", missing.getErrorType());
		assertTrue(JsonUtil.jsonToObject(facade.generateRequestXml("{}", "not json"), CommonDscOutput.class).isError());
	}
}
