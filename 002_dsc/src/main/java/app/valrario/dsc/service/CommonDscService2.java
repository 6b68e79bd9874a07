/*
 * Exposes DSC operations as string-in, string-out calls. Each public method takes XML, JSON or
 * file paths and hands them to DscService, Validator, XmlService or PdfUtil. It then wraps the
 * result as the output of a CommonDscOutput and returns that envelope serialized to JSON. Failures
 * inside a method's try block are not rethrown: they become the same envelope with the error flag
 * set, an error type of USER or APP, and a description. isValidForAuthentication outputs a
 * serialized ResponseModel, which is exactly what retrieveUserCertDetails and
 * retrieveUserCertChain parse back, so those two need that earlier output as their input.
 */
package app.valrario.dsc.service;

import app.valrario.dsc.exception.CertificateChainNotFoundException;
import app.valrario.dsc.exception.DSCException;
import app.valrario.dsc.exception.DSCUserException;
import app.valrario.dsc.exception.FontException;
import app.valrario.dsc.exception.InvalidCoordinatesException;
import app.valrario.dsc.exception.InvalidPageException;
import app.valrario.dsc.exception.SignatureNotFoundException;
import app.valrario.dsc.exception.XMLException;
import app.valrario.dsc.model.CertificateDetails;
import app.valrario.dsc.model.CertificateModel;
import app.valrario.dsc.model.CommonDscOutput;
import app.valrario.dsc.model.CrlFileModel;
import app.valrario.dsc.model.RequestInputModel;
import app.valrario.dsc.model.RequestOutputModel;
import app.valrario.dsc.model.ResponseModel;
import app.valrario.dsc.model.SignedPdfInfo;
import app.valrario.dsc.model.SigningSupport;
import app.valrario.dsc.util.JsonUtil;
import app.valrario.dsc.util.PdfUtil;
import app.valrario.dsc.util.Util;
import app.valrario.dsc.xml.common.Revocation;
import app.valrario.dsc.xml.response.ChainCertificates;
import app.valrario.dsc.xml.response.DSCResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.OperatorCreationException;

public class CommonDscService2 {

	private static final Logger logger = LogManager.getLogger(CommonDscService2.class);

	/**
	 * Created once when the class loads and shared by every instance and every thread calling
	 * these methods, so whatever state DscService keeps is common to all of them.
	 */
	private static final DscService dscService = new DscService();

	/**
	 * Fallback description used in an error envelope whenever the caught exception carries a null
	 * message.
	 */
	private static final String COMMON_ERROR_MSG = "Some unknown error occurred.";
	/**
	 * Values written into the envelope's error type. USER is chosen only when the caught exception
	 * is a DSCUserException; every other failure, including anything reaching a generic catch, is
	 * tagged APP.
	 */
	private static final String ERROR_TYPE_USER = "USER";
	private static final String ERROR_TYPE_APP = "APP";

	/**
	 * Passes the fixed argument 12 to Util.getRandomSeed and returns its result directly; every
	 * other public method here returns an envelope instead.
	 */
	public String generateRandomString() {
		return Util.getRandomSeed(12);
	}

	public String parseDscList(final String dscListXml) {

		// Replaced only on success; on failure the list is never serialized and the envelope's
		// output stays unset.
		List<CertificateModel> dscList = new ArrayList<>();
		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			// The parsed list is turned into a JSON string that sits as a string field inside the
			// envelope, so a caller decodes JSON twice to reach it; the same nesting applies to
			// every method that sets JSON output.
			dscList = dscService.parseDscList(dscListXml);
			commonDscOutput.setOutput(JsonUtil.objectToJson(dscList));

		} catch (final XMLException | DSCUserException | DSCException e) {
			// A DSCUserException is reported as USER; XMLException, DSCException and anything else
			// are reported as APP.
			if (e instanceof DSCUserException)
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			else
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			// printStackTrace writes to standard error, not through the class logger.
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String generateRequestXml(final String data, final String existingCrl) {

		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {
			// existingCrl is JSON of a map keyed by integer with CrlFileModel values, and data is
			// JSON of a RequestInputModel. Both are parsed before generation starts, so a parse
			// error thrown here ends in one of the catches.
			final Map<Integer, CrlFileModel> crlMap = JsonUtil.jsonToMap(existingCrl,
					JsonUtil.TYPE_CRLFILEMODEL);
			final RequestOutputModel output = dscService
					.generateRequestXml(JsonUtil.jsonToObject(data, RequestInputModel.class), crlMap);
			// The RequestOutputModel is serialized and nested as a string in the envelope.
			commonDscOutput.setOutput(JsonUtil.objectToJson(output));
		} catch (final InvalidPageException | XMLException | DSCException | IOException | FontException
				| InvalidCoordinatesException | ParseException e) {
			if (e instanceof DSCUserException)
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			else
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	/**
	 * Registration applies exactly the same check as authentication and returns the same envelope.
	 */
	public String isValidForRegistration(final String dscResponseXml, final String originalRandomString) {
		return isValidForAuthentication(dscResponseXml, originalRandomString);
	}

	public String isValidForAuthentication(final String dscResponseXml, final String originalRandomString) {

		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		String responseModelJson = null;

		try {

			// Unmarshals the XML with validation and throws unless the status is "1"; a
			// DSCUserException thrown from here is reported as USER.
			final DSCResponse dscResponse = Validator.validateResponse(dscResponseXml);
			// Only the first PKCS7 signature's id is used. With no signatures, get(0) throws
			// IndexOutOfBoundsException, which the generic catch reports as APP.
			final String contentId = dscResponse.getPKCS7Signatures().getPkcs7Signatures().get(0).getSignatureId();
			final Map<String, String> originalInput = new HashMap<>();

			// Maps that single signature id to the caller's expected string, so verifyTextContent
			// checks the signed content under that id against it.
			originalInput.put(contentId, originalRandomString);

			final Map<String, SigningSupport> output = dscService.verifyTextContent(dscResponse, originalInput);
			// Reads the result back under the same id. If the map has no entry for it, calling
			// isVerified on the null lookup throws NullPointerException, which ends as an APP
			// error. The whole DSCResponse travels with the flag inside ResponseModel.
			final ResponseModel responseModel = new ResponseModel(dscResponse,
					output.get(contentId).isVerified());
			// A failed verification is not an error here: the envelope carries the ResponseModel
			// with its verified flag set to false.
			responseModelJson = JsonUtil.objectToJson(responseModel);
			commonDscOutput.setOutput(responseModelJson);

		} catch (final UnsupportedEncodingException | CertificateException | OperatorCreationException | XMLException
				| DSCUserException | DSCException | CMSException e) {
			if (e instanceof DSCUserException)
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			else
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String retrieveUserCertDetails(final String responseModelJson) {
		logger.info("Requesting to retrieve user certificate details from DSCResponse object.");

		final CommonDscOutput commonDscOutput = new CommonDscOutput();
		CertificateDetails certDetails = null;

		try {

			// Reads back the ResponseModel JSON and uses only its DSCResponse; the verified flag
			// it carries is not consulted by this method.
			final ResponseModel responseModel = JsonUtil.jsonToObject(responseModelJson, ResponseModel.class);
			final DSCResponse dscResponse = responseModel.getDscResponse();
			certDetails = dscService.retrieveUserCertDetails(dscResponse);
			commonDscOutput.setOutput(JsonUtil.objectToJson(certDetails));

		} catch (final DSCException e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String retrieveUserCertChain(final String responseModelJson) {
		logger.info("Requesting to retrieve user cert chain.");

		List<ChainCertificates.CertificateDetail> certDetailList = null;
		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			// Takes the same ResponseModel input as retrieveUserCertDetails; the chain entries are
			// returned as a JSON list nested in the envelope.
			final ResponseModel responseModel = JsonUtil.jsonToObject(responseModelJson, ResponseModel.class);
			final DSCResponse dscResponse = responseModel.getDscResponse();
			certDetailList = dscService.retrieveUserCertChain(dscResponse);
			final String output = JsonUtil.objectToJson(certDetailList);
			commonDscOutput.setOutput(output);

		} catch (final CertificateChainNotFoundException e) {
			if (e instanceof DSCUserException)
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			else
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String putSignature(final String responseXml, final String responseMapJson) {
		logger.info("Inside putSignature(...) method.");

		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {
			// Parses the JSON into SigningSupport values keyed by string, then passes them with
			// the raw response XML to DscService.putSignature.
			final Map<String, SigningSupport> responseMap = JsonUtil
					.jsonToMap(responseMapJson, JsonUtil.TYPE_SIGNINGSUPPORT);
			// Any return value of the call is not used, so a successful envelope carries no output
			// and only the absence of an error reports success.
			dscService.putSignature(responseXml, responseMap);
		} catch (final XMLException | DSCException | IOException | InvalidCoordinatesException
				| DSCUserException e) {
			if (e instanceof DSCUserException)
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			else
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String verifyTextContents(final String responseXml, final String originalInputJson) {

		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			// A flat JSON object of string keys to original texts. The keys play the same role as
			// the signature id that isValidForAuthentication builds its one-entry map with.
			final Map<String, String> originalInput = JsonUtil.jsonToMap(originalInputJson);
			final Map<String, SigningSupport> outputMap = dscService.verifyTextContent(responseXml,
					originalInput);
			// Serializes the whole SigningSupport map returned by DscService, one entry per key it
			// contains.
			final String output = JsonUtil.objectToJson(outputMap);
			commonDscOutput.setOutput(output);

		} catch (final UnsupportedEncodingException | CertificateException | OperatorCreationException
				| DSCException | CMSException | XMLException | DSCUserException e) {
			if (e instanceof DSCUserException)
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			else
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String verifyTextContent(final String pkcs7Response, final String originalText) {

		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			// Single-content variant: it takes a raw PKCS7 response and one text, and returns the
			// boolean as the string "true" or "false" in the output.
			final boolean isVerified = dscService.verifyTextContent(pkcs7Response, originalText);
			commonDscOutput.setOutput(String.valueOf(isVerified));

		} catch (final UnsupportedEncodingException | CertificateException | OperatorCreationException
				| CMSException e) {
			if (e instanceof DSCUserException)
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			else
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String convertJsonToRevocationXml(final String inputJson) {

		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {
			// Converts JSON to XML: the JSON is bound to a Revocation object, which XmlService
			// then marshals. A marshalling XMLException or any parse failure is reported as APP.
			final Revocation revocation = JsonUtil.jsonToObject(inputJson, Revocation.class);
			final String xml = XmlService.marshallOjectToXml(Revocation.class, revocation);
			commonDscOutput.setOutput(xml);
		} catch (final XMLException e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String isPDFSigned(final String inputFilePath, final String password) {

		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {
			// The password is passed straight to PdfUtil, and the boolean becomes "true" or
			// "false" in the output.
			final boolean isSigned = PdfUtil.isSignedPDF(inputFilePath, password);
			commonDscOutput.setOutput(String.valueOf(isSigned));
		} catch (final IOException e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String getPdfSignatureDetails(final String inputFilePath, final String password) {

		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {
			// The SignedPdfInfo list is serialized as JSON inside the envelope.
			final List<SignedPdfInfo> pdfDetail = PdfUtil.getPdfSignatureDetails(inputFilePath, password);
			commonDscOutput.setOutput(JsonUtil.objectToJson(pdfDetail));
		} catch (final IOException e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	public String removeSignature(final String inputFilePath, final String password, final String outputFilePath) {

		final CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {
			// Writes the result to outputFilePath. As in putSignature, success leaves the output
			// unset. A SignatureNotFoundException is reported as USER only if it is a
			// DSCUserException.
			PdfUtil.removeSignature(inputFilePath, password, outputFilePath);
		} catch (final SignatureNotFoundException | IOException e) {
			if (e instanceof DSCUserException)
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			else
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		} catch (final Exception e) {
			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			final String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}
}
