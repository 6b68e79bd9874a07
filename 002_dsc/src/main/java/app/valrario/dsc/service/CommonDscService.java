/*
 * Exposes digital signature operations as string-in, string-out calls: each public method takes
 * XML, JSON or file paths, hands them to the shared DscService, Validator, XmlService or PdfUtil,
 * and returns a JSON-serialized result model. Exceptions are never thrown to the caller. Instead
 * the result model gets its error flag set, an error type of USER or APP, and the exception
 * message or a fallback text. convertJsonToRevocationXml is the one method whose success result is
 * raw XML rather than JSON. retrieveUserCertDetails and retrieveUserCertChain read back
 * ResponseJsonModel JSON, the same model type that isValidForAuthentication serializes. The only
 * state is the static logger and the static service instance.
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
import app.valrario.dsc.json.model.CertificateChainJsonModel;
import app.valrario.dsc.json.model.CertificateDetailsJsonModel;
import app.valrario.dsc.json.model.Certificates;
import app.valrario.dsc.json.model.RequestOutputJsonModel;
import app.valrario.dsc.json.model.ResponseJsonModel;
import app.valrario.dsc.json.model.SignedOutput;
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

/**
 * This class contains methods to use the DSC functionality.
 *
 */
public class CommonDscService {

	private static final Logger logger = LogManager.getLogger(CommonDscService.class);
	/**
	 * One DscService exists for the whole class and is shared by every CommonDscService object and
	 * thread that calls it. Most methods delegate their real work through it.
	 */
	private static final DscService dscService = new DscService();

	/**
	 * Used as the error description whenever the caught exception's getMessage() is null, so an
	 * error result always carries a non-null description.
	 */
	private static final String COMMON_ERROR_MSG = "Some unknown error occurred.";

	/**
	 * USER is chosen only when the caught exception is an instance of DSCUserException. Every
	 * other failure, including unchecked exceptions reaching the final catch, is tagged APP.
	 */
	private static final String ERROR_TYPE_USER = "USER"; // for user
															// defined
															// exceptions
	private static final String ERROR_TYPE_APP = "APP"; // for application
														// defined exceptions

	public String generateRandomString() {
		return Util.getRandomSeed(12);
	}

	/**
	 * Parses a DSC list XML into certificate models and wraps them in a Certificates object. A
	 * failure is reported inside that same object, so the caller always receives JSON.
	 */
	public String parseDscList(String dscListXml) {

		// This empty list is replaced by the parsed one. If parsing throws, setCertificateList is
		// never called and the list field keeps whatever Certificates starts with.
		List<CertificateModel> dscList = new ArrayList<>();

		Certificates certificates = new Certificates();

		try {

			dscList = dscService.parseDscList(dscListXml);

			certificates.setCertificateList(dscList);

		} catch (XMLException | DSCUserException | DSCException e) {

			// DSCUserException is listed in the multi-catch above, so this USER branch can be
			// reached here.
			if (e instanceof DSCUserException) {
				certificates.setErrorType(ERROR_TYPE_USER);
			} else {
				certificates.setErrorType(ERROR_TYPE_APP);
			}
			certificates.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			certificates.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			certificates.setErrorType(ERROR_TYPE_APP);
			certificates.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			certificates.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(certificates);
	}

	/**
	 * Takes a RequestInputModel as JSON plus previously known CRL data as JSON, and builds the
	 * request through the service. The RequestOutputModel, or an error, is returned as JSON.
	 */
	public String generateRequestXml(String data, String existingCrl) {

		RequestOutputJsonModel requesetOutputJsonModel = new RequestOutputJsonModel();
		String outputJson = null;

		try {
			// The CRL JSON becomes a map keyed by Integer.
			Map<Integer, CrlFileModel> crlMap = JsonUtil.jsonToMap(existingCrl, JsonUtil.TYPE_CRLFILEMODEL);

			// The input JSON is converted inline. Any exception from that conversion that is not
			// one of the listed checked types falls to the generic catch and is reported as APP.
			RequestOutputModel output = dscService
					.generateRequestXml(JsonUtil.jsonToObject(data, RequestInputModel.class), crlMap);

			requesetOutputJsonModel.setRequestOutputModel(output);

		} catch (InvalidPageException | XMLException | DSCException | IOException | FontException
				| InvalidCoordinatesException | ParseException e) {

			if (e instanceof DSCUserException) {
				requesetOutputJsonModel.setErrorType(ERROR_TYPE_USER);
			} else {
				requesetOutputJsonModel.setErrorType(ERROR_TYPE_APP);
			}
			requesetOutputJsonModel.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			requesetOutputJsonModel.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			requesetOutputJsonModel.setErrorType(ERROR_TYPE_APP);
			requesetOutputJsonModel.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			requesetOutputJsonModel.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(requesetOutputJsonModel);
	}

	/**
	 * Behaves exactly like isValidForAuthentication, with the same arguments and the same JSON
	 * result.
	 */
	public String isValidForRegistration(String dscResponseXml, String originalRandomString) {

		return isValidForAuthentication(dscResponseXml, originalRandomString);
	}

	/**
	 * Validates a DSC response XML, then checks that its first PKCS7 signature covers
	 * originalRandomString. The response and the boolean outcome are wrapped in a ResponseModel.
	 */
	public String isValidForAuthentication(String dscResponseXml, String originalRandomString) {

		ResponseJsonModel responseJsonModel = new ResponseJsonModel();

		DSCResponse dscResponse = null;

		try {

			// Parses and validates the XML into a DSCResponse. If this throws, the response model
			// is never set and only the error fields are filled.
			dscResponse = Validator.validateResponse(dscResponseXml);

			// Only the first PKCS7 signature is checked. An empty signature list throws
			// IndexOutOfBoundsException, and a null container throws NullPointerException; both
			// end in the generic catch as APP errors.
			String contentId = dscResponse.getPKCS7Signatures().getPkcs7Signatures().get(0).getSignatureId();

			Map<String, String> originalInput = new HashMap<>();

			// A one-entry map pairs the signature id with the expected text, which is the shape
			// the multi-content verifyTextContent overload takes.
			originalInput.put(contentId, originalRandomString);

			// If the returned map lacks an entry for contentId, the following get returns null and
			// the resulting NullPointerException is reported as an APP error.
			Map<String, SigningSupport> output = dscService.verifyTextContent(dscResponse, originalInput);

			// Create a response model object with the verify output
			ResponseModel responseModel = new ResponseModel(dscResponse, output.get(contentId).isVerified());

			responseJsonModel.setResponseModel(responseModel);

		} catch (UnsupportedEncodingException | CertificateException | OperatorCreationException | XMLException
				| DSCUserException | DSCException | CMSException e) {

			if (e instanceof DSCUserException) {
				responseJsonModel.setErrorType(ERROR_TYPE_USER);
			} else {
				responseJsonModel.setErrorType(ERROR_TYPE_APP);
			}
			responseJsonModel.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			responseJsonModel.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			responseJsonModel.setErrorType(ERROR_TYPE_APP);
			responseJsonModel.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			responseJsonModel.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(responseJsonModel);
	}

	/**
	 * Reads a ResponseJsonModel from JSON, takes its DSCResponse, and asks the service for the
	 * signer's certificate details.
	 */
	public String retrieveUserCertDetails(String responseModelJson) {

		logger.info("Requesting to retrieve user certificate details from DSCResponse object.");
		CertificateDetailsJsonModel certificateDetailsJsonModel = new CertificateDetailsJsonModel();

		try {

			ResponseJsonModel responseModel = JsonUtil.jsonToObject(responseModelJson, ResponseJsonModel.class);

			DSCResponse dscResponse = responseModel.getDscResponse();

			CertificateDetails certDetails = dscService.retrieveUserCertDetails(dscResponse);
			certificateDetailsJsonModel.setCertifcateDetails(certDetails);

		} catch (DSCException e) {

			certificateDetailsJsonModel.setErrorType(ERROR_TYPE_APP);
			certificateDetailsJsonModel.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			certificateDetailsJsonModel.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			certificateDetailsJsonModel.setErrorType(ERROR_TYPE_APP);
			certificateDetailsJsonModel.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			certificateDetailsJsonModel.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(certificateDetailsJsonModel);

	}

	/**
	 * Like retrieveUserCertDetails, but returns the list of chain certificates taken from the same
	 * DSCResponse.
	 */
	public String retrieveUserCertChain(String responseModelJson) {

		logger.info("Requesting to retrieve user cert chain.");
		CertificateChainJsonModel certChainJsonModel = new CertificateChainJsonModel();

		try {

			ResponseJsonModel responseModel = JsonUtil.jsonToObject(responseModelJson, ResponseJsonModel.class);

			DSCResponse dscResponse = responseModel.getDscResponse();

			List<ChainCertificates.CertificateDetail> certDetailList = dscService.retrieveUserCertChain(dscResponse);

			certChainJsonModel.setCertChain(certDetailList);

		} catch (CertificateChainNotFoundException e) {

			// A missing chain is tagged USER only if CertificateChainNotFoundException is a
			// DSCUserException; otherwise it falls to APP.
			if (e instanceof DSCUserException) {
				certChainJsonModel.setErrorType(ERROR_TYPE_USER);
			} else {
				certChainJsonModel.setErrorType(ERROR_TYPE_APP);
			}
			certChainJsonModel.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			certChainJsonModel.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			certChainJsonModel.setErrorType(ERROR_TYPE_APP);
			certChainJsonModel.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			certChainJsonModel.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(certChainJsonModel);
	}

	/**
	 * Turns the JSON map of content ids to SigningSupport back into a map and passes it, with the
	 * response XML, to the service.
	 */
	public String putSignature(String responseXml, String responseMapJson) {

		logger.info("Inside putSignature(...) method.");
		CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			Map<String, SigningSupport> responseMap = JsonUtil.jsonToMap(responseMapJson,
					JsonUtil.TYPE_SIGNINGSUPPORT);

			// The service's result is not kept. On success the returned CommonDscOutput has
			// neither output nor error set.
			dscService.putSignature(responseXml, responseMap);

		} catch (XMLException | DSCException | IOException | InvalidCoordinatesException | DSCUserException e) {

			if (e instanceof DSCUserException) {
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			} else {
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			}
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	/**
	 * Verifies several signed contents at once from the raw response XML string, unlike
	 * isValidForAuthentication, which validates the XML first and checks only one signature.
	 */
	public String verifyTextContents(String responseXml, String originalInputJson) {

		SignedOutput signedOutput = new SignedOutput();

		try {

			// Map of content id to original text, read from the JSON input.
			Map<String, String> originalInput = JsonUtil.jsonToMap(originalInputJson);

			// Verify each signed content against its original text.
			Map<String, SigningSupport> outputMap = dscService.verifyTextContent(responseXml, originalInput);

			// The per-content results are returned keyed by the same ids as originalInputJson.
			signedOutput.setSignedContents(outputMap);

		} catch (UnsupportedEncodingException | CertificateException | OperatorCreationException | DSCException
				| CMSException | XMLException | DSCUserException e) {

			if (e instanceof DSCUserException) {
				signedOutput.setErrorType(ERROR_TYPE_USER);
			} else {
				signedOutput.setErrorType(ERROR_TYPE_APP);
			}
			signedOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			signedOutput.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			signedOutput.setErrorType(ERROR_TYPE_APP);
			signedOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			signedOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(signedOutput);
	}

	/**
	 * Checks one PKCS7 response against one original text. The boolean is stored as the string
	 * "true" or "false" in the output field.
	 */
	public String verifyTextContent(String pkcs7Response, String originalText) {

		CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			boolean isVerified = dscService.verifyTextContent(pkcs7Response, originalText);

			commonDscOutput.setOutput(String.valueOf(isVerified));

		} catch (UnsupportedEncodingException | CertificateException | OperatorCreationException | CMSException e) {

			if (e instanceof DSCUserException) {
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			} else {
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			}
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

	/**
	 * The return value differs by outcome: a Revocation XML string on success, and CommonDscOutput
	 * JSON on any failure. Callers must tell the two apart by content.
	 */
	public String convertJsonToRevocationXml(String inputJson) {

		CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			Revocation revocation = JsonUtil.jsonToObject(inputJson, Revocation.class);

			// The JSON is bound to Revocation first, so fields that Revocation does not map are
			// not present in the XML.
			String xml = XmlService.marshallOjectToXml(Revocation.class, revocation);

			return xml;

		} catch (XMLException e) {

			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();

			return JsonUtil.objectToJson(commonDscOutput);

		} catch (Exception e) {

			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();

			return JsonUtil.objectToJson(commonDscOutput);
		}
	}

	/**
	 * Reports whether the PDF at inputFilePath holds a signature. The password is passed on to
	 * PdfUtil for opening the file, and the result is "true" or "false" in output.
	 */
	public String isPDFSigned(String inputFilePath, String password) {

		CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			boolean isSigned = PdfUtil.isSignedPDF(inputFilePath, password);
			commonDscOutput.setOutput(String.valueOf(isSigned));

		} catch (IOException e) {

			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);

	}

	/**
	 * Lists signature details of the PDF at inputFilePath, as reported by PdfUtil.
	 */
	public String getPdfSignatureDetails(String inputFilePath, String password) {

		CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			List<SignedPdfInfo> pdfDetail = PdfUtil.getPdfSignatureDetails(inputFilePath, password);

			// The list is serialized to JSON and then placed as a string inside output, so the
			// final result nests escaped JSON. Callers must parse the output value a second time.
			commonDscOutput.setOutput(JsonUtil.objectToJson(pdfDetail));

		} catch (IOException e) {

			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);

	}

	/**
	 * Has PdfUtil remove the signature from the input PDF and write the result to outputFilePath.
	 * On success the returned JSON has no output and no error.
	 */
	public String removeSignature(String inputFilePath, String password, String outputFilePath) {

		CommonDscOutput commonDscOutput = new CommonDscOutput();

		try {

			PdfUtil.removeSignature(inputFilePath, password, outputFilePath);

		} catch (SignatureNotFoundException | IOException e) {

			// A missing signature is tagged USER only if SignatureNotFoundException is a
			// DSCUserException. IOException and all other cases are tagged APP.
			if (e instanceof DSCUserException) {
				commonDscOutput.setErrorType(ERROR_TYPE_USER);
			} else {
				commonDscOutput.setErrorType(ERROR_TYPE_APP);
			}
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();

		} catch (Exception e) {

			commonDscOutput.setErrorType(ERROR_TYPE_APP);
			commonDscOutput.setError(true);
			String errorMsg = (e.getMessage() != null) ? e.getMessage() : COMMON_ERROR_MSG;
			commonDscOutput.setErrorDesc(errorMsg);
			e.printStackTrace();
		}

		return JsonUtil.objectToJson(commonDscOutput);
	}

}
