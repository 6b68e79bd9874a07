/*
 * Builds signed DSC request XML and handles the signed responses that come back.
 * generateRequestXml first validates the input. It then hashes the PDFs, texts or random string
 * named by the purpose and gets the revocation status from a primary or secondary CRL web service.
 * Next it folds the per-level statuses, compares the returned CRL files with cached ones, and
 * marshals and signs a DSCRequest. On the return path, Validator.validateResponse parses response
 * XML, after which PDF signatures are written into documents or TEXT PKCS7 signatures are checked
 * against the original strings. The class keeps no instance state, so each call depends only on
 * its arguments.
 */
package app.valrario.dsc.service;

import app.valrario.dsc.constants.CertRevokedConstants;
import app.valrario.dsc.exception.CertificateChainNotFoundException;
import app.valrario.dsc.exception.DSCException;
import app.valrario.dsc.exception.DSCUserException;
import app.valrario.dsc.exception.FontException;
import app.valrario.dsc.exception.InvalidCoordinatesException;
import app.valrario.dsc.exception.InvalidPageException;
import app.valrario.dsc.exception.XMLException;
import app.valrario.dsc.model.CertificateDetails;
import app.valrario.dsc.model.CertificateModel;
import app.valrario.dsc.model.CrlFileModel;
import app.valrario.dsc.model.PDFSignatureProperties;
import app.valrario.dsc.model.RequestInputModel;
import app.valrario.dsc.model.RequestOutputModel;
import app.valrario.dsc.model.ResponseModel;
import app.valrario.dsc.model.SigningSupport;
import app.valrario.dsc.util.PdfUtil;
import app.valrario.dsc.util.StringUtils;
import app.valrario.dsc.util.TextUtil;
import app.valrario.dsc.util.Util;
import app.valrario.dsc.xml.common.Revocation;
import app.valrario.dsc.xml.request.DSCRequest;
import app.valrario.dsc.xml.response.CertListResponse;
import app.valrario.dsc.xml.response.ChainCertificates;
import app.valrario.dsc.xml.response.DSCResponse;
import app.valrario.dsc.xml.response.RevocationResponse;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.ws.rs.core.UriBuilder;

import org.apache.commons.codec.binary.Base64;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.OperatorCreationException;

public class DscService implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(DscService.class);

	/**
	 * Delegates to Util.getRandomSeed with a length argument of 12. A caller can send the result
	 * as the random string of an AUTHENTICATION or REGISTRATION request and later pass the same
	 * value to isValidForAuthentication as the original.
	 */
	public String generateRandomString() {
		return Util.getRandomSeed(12);
	}

	/**
	 * Throws when the chain element is missing, its list is null or the list is empty, so a
	 * non-null result always has at least one entry.
	 */
	public List<ChainCertificates.CertificateDetail> retrieveUserCertChain(DSCResponse dscResponse) throws CertificateChainNotFoundException {
		logger.info("Requesting to retrieve user cert chain.");
		ChainCertificates chainCerts = dscResponse.getChainCerts();
		if ((chainCerts != null) && (chainCerts.getChainCertsList() != null) && (chainCerts.getChainCertsList().size() > 0)) {
			logger.info("Cert chain retrieved successfully. Size of chain : " + chainCerts.getChainCertsList().size());
			return chainCerts.getChainCertsList();
		} else {
			logger.info("Cert chain not found in the response.");
			throw new CertificateChainNotFoundException("Certificate chain not found in the response.");
		}
	}

	/**
	 * Takes the content of the first chain entry whose cert level is exactly "0". If there is
	 * none, certContent stays null and retriveUserCertDetails throws IllegalArgumentException.
	 * Unlike retrieveUserCertChain, this does no null checks on the chain or its list.
	 */
	public CertificateDetails retrieveUserCertDetails(DSCResponse dscResponse) throws DSCException {
		String certContent = null;
		logger.info("Requesting to retrieve user certificate details from DSCResponse object.");
		for (int i = 0; i < dscResponse.getChainCerts().getChainCertsList().size(); i++) {
			if (dscResponse.getChainCerts().getChainCertsList().get(i).getCertLevel().equals("0")) {
				certContent = dscResponse.getChainCerts().getChainCertsList().get(i).getCertContent();
				break;
			}
		}
		return retriveUserCertDetails(certContent);
	}

	/**
	 * Decodes the Base64 text, parses it as X.509 and splits the subject DN on commas and then on
	 * "=". Only pieces with exactly two parts are kept, with the key trimmed and the value left as
	 * is. For example, "CN=Test User, O=Org" gives CN mapped to "Test User" and O mapped to "Org".
	 * The CN value becomes the last argument of CertificateDetails and is null when the subject
	 * has no CN.
	 */
	public CertificateDetails retriveUserCertDetails(String userCert) throws DSCException {
		logger.info("Requesting to retrieve user certificate details from user cert content.");
		if (StringUtils.isEmptyString(userCert)) {
			logger.info("Invalid/Empty user cert content.");
			throw new IllegalArgumentException("Required input(s) are not found.");
		}
		byte[] certContent = Base64.decodeBase64(userCert);
		CertificateDetails certDetailsObj = null;
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			InputStream in = new ByteArrayInputStream(certContent);
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(in);
			String[] issuedToInfo;
			String issuedTo = cert.getSubjectDN().toString();
			issuedToInfo = issuedTo.split(",");
			String[] tempInformation;
			Map<String, String> information = new HashMap<>();
			for (String info : issuedToInfo) {
				tempInformation = info.split("=");
				if (tempInformation.length == 2) {
					information.put(tempInformation[0].trim(), tempInformation[1]);
				}
			}
			// The serial number is passed twice, once in decimal and once in base 16. Only the
			// first CDP entry returned by Util.getCDP is kept.
			certDetailsObj = new CertificateDetails(cert.getSerialNumber().toString(), cert.getSerialNumber().toString(16), issuedTo, cert.getIssuerX500Principal().getName(), Util.getUsageType(cert), cert.getNotAfter(), Util.getCDP(cert).get(0).toString(), information.get("CN"));
		} catch (CertificateException e) {
			logger.debug("Unable to retrieve user cert details from cert content.", e);
			throw new DSCException("Error occurred while retrieving certificate details.");
		}
		logger.info("User certificate details retrieved successfully.");
		return certDetailsObj;
	}

	/**
	 * The order matters. The input is validated first, then contents are hashed by purpose, then
	 * revocation is checked, then the CRL files are compared, and finally the request is built and
	 * signed. The returned model carries the signed XML and the purpose. It also carries the PDF
	 * hash map, which is keyed by the same content ids a later putSignature call looks up, and the
	 * CRL files to be cached for the next call.
	 */
	public RequestOutputModel generateRequestXml(RequestInputModel data, Map<Integer, CrlFileModel> existingCrl) throws XMLException, DSCException, InvalidPageException, IOException, FontException, InvalidCoordinatesException, ParseException {
		// Each single-purpose branch replaces this empty map, so only the MIX-SIGNING branch fills
		// this instance.
		Map<String, SigningSupport> inputHashMap = new HashMap<>();
		logger.info("Inside generateRequestXml(RequestInputModel data, Map<Integer, CrlFileModel> existingCrl) method.");
		RequestOutputModel output = new RequestOutputModel();
		DSCRequest dscRequest = new DSCRequest();
		// The transaction id is optional. When it is null or empty it is left out of the request
		// and is only logged.
		if ((data.getTransactionId() != null) && (!data.getTransactionId().isEmpty())) {
			logger.info("Processing request with Transaction Id : " + data.getTransactionId());
			dscRequest.setTransactionId(data.getTransactionId());
		} else {
			logger.info("No Transaction Id is defined for this requesst.");
		}

		logger.info("Going to validate RequestInputModel.");
		// validateRequestInputModel either returns true or throws, so the branch below is always
		// entered once this line returns.
		boolean isValidated = validateRequestInputModel(data);

		if (isValidated == true) {
			logger.info("Requesting to generate " + data.getPurpose() + " Request XML.");
			output.setPurpose(data.getPurpose());
			if (data.getPurpose().equalsIgnoreCase("PDF-SIGNING")) {
				inputHashMap = generatePdfHash(data.getPdfInput());
				output.setPdfHashMap(inputHashMap);
			} else if (data.getPurpose().equalsIgnoreCase("TEXT-SIGNING")) {
				inputHashMap = generateTextHash(data.getTextInput());
			} else if ((data.getPurpose().equalsIgnoreCase("AUTHENTICATION")) || (data.getPurpose().equalsIgnoreCase("REGISTRATION"))) {
				inputHashMap = generateRandomStringHash(data.getRandomString());
			} else if (data.getPurpose().equalsIgnoreCase("MIX-SIGNING")) {
				Map<String, SigningSupport> inputHashMap1 = generatePdfHash(data.getPdfInput());
				Map<String, SigningSupport> inputHashMap2 = generateTextHash(data.getTextInput());
				// Text entries are added after PDF entries. A content id present in both maps
				// keeps only the TEXT entry, and that PDF would not appear in the request.
				inputHashMap.putAll(inputHashMap1);
				inputHashMap.putAll(inputHashMap2);
				// Only the PDF part is exposed, because only PDF signatures need their properties
				// again when the response is applied.
				output.setPdfHashMap(inputHashMap1);
			}
		}

		List<DSCRequest.ContentsToSign.Content> contentList = new ArrayList<>();

		// The stored revocation request is round-tripped through the Revocation type only so that
		// the OCSP flag from the input can be set before it is sent.
		Revocation rev = (Revocation) XmlService.unmarshalXmlToObject(Revocation.class, data.getRevocationRequestXml());
		rev.setCheckOcsp(data.isCheckOcsp());
		String revocationRequestXml = XmlService.marshallOjectToXml(Revocation.class, rev);
		// isRevoked reports service failures as a one-entry Revocation XML instead of throwing, so
		// the code below always has at least one revocation entry to read.
		String revocationRespXml = isRevoked(revocationRequestXml, data.getCrlWebServiceUrl(), data.getCrlWebServiceUrlSecondary());
		
		Revocation revResp = (Revocation) XmlService.unmarshalXmlToObject(Revocation.class, revocationRespXml);
		String finalRevResponse = null;
		Map<Integer, CrlFileModel> outputCrlList = null;
		// In the OCSP case only the first revocation entry is read, and no CRL files are compared,
		// so outputCrlList stays null.
		if (revResp.isOcspChecked()) {
			logger.info("OCSP check is performed.");
			finalRevResponse = revResp.getRevResp().get(0).getOcspResponse();
			dscRequest.setRevocationType("OCSP");
			dscRequest.setRevocationStatus(revResp.getRevResp().get(0).getOcspStatus());
		} else {
			logger.info("CRL check is performed.");
			dscRequest.setRevocationType("CRL");
			finalRevResponse = getRevocationStatus(revResp);
			dscRequest.setRevocationStatus(finalRevResponse);

			// CRL files are compared only when the folded status is a definite REVOKED or
			// NOT_REVOKED. For any other status an empty map is returned, so no file is offered
			// for caching.
			if ((finalRevResponse.equals(CertRevokedConstants.NOT_REVOKED)) || (finalRevResponse.equals(CertRevokedConstants.REVOKED))) {
				outputCrlList = compareCrlFiles(existingCrl, revResp.getRevResp());
			} else {
				outputCrlList = new HashMap<>();
			}
			logger.info("Removing CRL file content(s) from revocation response.");
			// The CRL bodies are cleared so that they are not marshalled into the signed request.
			// outputCrlList is unaffected because it already holds its own references to the
			// content strings.
			for (int i = 0; i < revResp.getRevResp().size(); i++) {
				revResp.getRevResp().get(i).setCrlFile(null);
			}
			logger.info("CRL file content(s) removed from revocation response.");
		}
		dscRequest.setSerialNumber(data.getSerialNumber());
		dscRequest.setServerDate(data.getServerDate());
		dscRequest.setPurpose(data.getPurpose());

		// One Content is produced per map entry. Since the map is a HashMap, the order of contents
		// in the XML does not follow the order of the input maps.
		Iterator<Entry<String, SigningSupport>> entries = inputHashMap.entrySet().iterator();
		while (entries.hasNext()) {
			Entry<String, SigningSupport> entry = entries.next();

			SigningSupport signingSupport = entry.getValue();
			DSCRequest.ContentsToSign.Content content = new DSCRequest.ContentsToSign.Content();
			content.setContentId(signingSupport.getContentId());
			content.setContentType(signingSupport.getContentType());
			content.setContentValue(signingSupport.getContentHash());
			// The visibility and custom-sign flags are sent only for PDF contents. The
			// case-sensitive check matches because generatePdfHash sets the type to exactly "PDF".
			if (signingSupport.getContentType().equals("PDF")) {
				content.setIsVisible(String.valueOf(signingSupport.isVisible()));
				content.setIsCustomSign(String.valueOf(signingSupport.isCustomSign()));
			}
			contentList.add(content);
		}
		dscRequest.getContentsToSign().setContentList(contentList);
		dscRequest.setRevResp(revResp);
		// The revoked message is taken from the first revocation entry only. For the failure
		// responses built by isRevoked, that is the single entry.
		dscRequest.setRevokedMsg(revResp.getRevResp().get(0).getRevokedMsg());

		logger.info("Requesting for signing " + data.getPurpose() + " request xml.");
		// The request is marshalled first and then signed as a string. The signed text is what the
		// caller receives.
		String signedRequestXml = XmlService.sign(XmlService.marshallOjectToXml(DSCRequest.class, dscRequest));
		output.setRequestXml(signedRequestXml);
		output.setCrlFiles(outputCrlList);
		logger.info("Request with Transaction Id : " + data.getTransactionId() + " has been completed.");
		return output;
	}

	/**
	 * Parses and validates the response XML, then writes each PDF signature into its document.
	 * responseMap must hold an entry for every PDF signature id in the response.
	 */
	public void putSignature(String responseXml, Map<String, SigningSupport> responseMap) throws XMLException, DSCException, IOException, InvalidCoordinatesException, DSCUserException {
		logger.info("Inside putSignature(...) method.");
		DSCResponse dscResponse = Validator.validateResponse(responseXml);
		putSignature(dscResponse, responseMap);
	}

	/**
	 * Parses and validates the response XML, then checks each TEXT signature against the string
	 * stored under its signature id in originalInput.
	 */
	public Map<String, SigningSupport> verifyTextContent(String responseXml, Map<String, String> originalInput) throws DSCException, UnsupportedEncodingException, CertificateException, OperatorCreationException, CMSException, XMLException, DSCUserException {
		DSCResponse dscResponse = Validator.validateResponse(responseXml);
		return verifyTextContent(dscResponse, originalInput);
	}

	/**
	 * Produces an empty list when the response has no certificates. For each certificate, only the
	 * part before the first comma of the issuer and the subject is kept, prefix included. For
	 * example, "CN=Test User,O=Org" becomes "CN=Test User".
	 */
	public List<CertificateModel> parseDscList(String dscListXml) throws XMLException, DSCUserException, DSCException {
		logger.debug("inside parseDscList.");
		CertListResponse certListResp = Validator.validateCertResponse(dscListXml);
		String[] issuer;
		String[] issuedTo;
		List<CertificateModel> certList = new ArrayList<>();
		if ((certListResp.getCertificates() != null) && (certListResp.getCertificates().size() > 0)) {
			for (int i = 0; i < certListResp.getCertificates().size(); i++) {
				issuer = certListResp.getCertificates().get(i).getIssuedBy().split(",");
				issuedTo = certListResp.getCertificates().get(i).getIssuedTo().split(",");

				CertificateModel certificate = new CertificateModel();
				certificate.setSerialNumber(certListResp.getCertificates().get(i).getSerialNumber());
				certificate.setSerialNumberHex(certListResp.getCertificates().get(i).getSerialNumberHex());
				certificate.setCertType(certListResp.getCertificates().get(i).getCertType());
				certificate.setIssuedTo(issuedTo[0]);
				certificate.setIssuedBy(issuer[0]);
				certificate.setExpiryDate(certListResp.getCertificates().get(i).getNotAfter());
				certificate.setCdpPoint(certListResp.getCertificates().get(i).getCdpPoint());
				// The certificate's revocation object is marshalled back to XML. That string is
				// what generateRequestXml later unmarshals as the revocation request.
				certificate.setRevocationRequestXml(XmlService.marshallOjectToXml(certListResp.getCertificates().get(i).getRevocation().getClass(), certListResp.getCertificates().get(i).getRevocation()));
				certList.add(certificate);
			}
		}
		return certList;
	}

	public boolean verifyTextContent(String pkcs7Response, String originalText) throws UnsupportedEncodingException, CertificateException, OperatorCreationException, CMSException {
		// pkcs7Response must be Base64, and the original text is compared as its UTF-8 bytes.
		return TextUtil.verifyPkcs7(Base64.decodeBase64(pkcs7Response), originalText.getBytes("UTF-8"));
	}

	public ResponseModel isValidForRegistration(String dscResponseXml, String originalRandomString) throws UnsupportedEncodingException, CertificateException, OperatorCreationException, DSCException, CMSException, XMLException, DSCUserException {
		// Registration responses are checked exactly like authentication responses.
		return isValidForAuthentication(dscResponseXml, originalRandomString);
	}

	public ResponseModel isValidForAuthentication(String dscResponseXml, String originalRandomString) throws UnsupportedEncodingException, CertificateException, OperatorCreationException, DSCException, CMSException, XMLException, DSCUserException {
		DSCResponse dscResponse = Validator.validateResponse(dscResponseXml);
		// Only the first signature's id is used, and the random string is assumed to be that
		// content. If the first signature is not of type TEXT, verifyTextContent adds no entry for
		// it and the lookup below yields null.
		String contentId = dscResponse.getPKCS7Signatures().getPkcs7Signatures().get(0).getSignatureId();
		Map<String, String> originalInput = new HashMap<>();
		originalInput.put(contentId, originalRandomString);
		Map<String, SigningSupport> output = verifyTextContent(dscResponse, originalInput);
		ResponseModel responseModel = new ResponseModel(dscResponse, output.get(contentId).isVerified());
		return responseModel;
	}


	// ===============================================================================================
	// ---------------------------------------------- XML MESSAGE TRANSFORMATION ----------------------
	// ===============================================================================================
	public Object unmarshalXmlToObject(Class jaxbClass, String xml) throws XMLException {
		// Unmarshals without the response check that validateAndUnmarshalXmlToObject performs
		// first.
		return XmlService.unmarshalXmlToObject(jaxbClass, xml);
	}

	public Object validateAndUnmarshalXmlToObject(Class jaxbClass, String xml) throws XMLException, DSCUserException, DSCException {
		// The parsed DSCResponse is discarded. This call is made only for its checks and the
		// exceptions it can throw, and the XML is then unmarshalled again into the requested
		// class.
		Validator.validateResponse(xml);
		return XmlService.validateAndUnmarshalXmlToObject(jaxbClass, xml);
	}
	
	public String marshallOjectToXml(Class jaxbClass, Object jaxObj) throws XMLException {
		return XmlService.marshallOjectToXml(jaxbClass, jaxObj);
	}

	/**
	 * Keys the result by the numeric cert level of each revocation entry. If there is no cache, or
	 * the cache size differs from the number of new entries, every level becomes a new model with
	 * update set to true. Otherwise each level's hash is compared: a match reuses the cached model
	 * with update false, and a mismatch writes the new content into the cached model and sets
	 * update true. For example, with cache levels 0 and 1 and a changed file at level 1, the
	 * output holds both cached objects with only level 1 marked for update.
	 */
	private Map<Integer, CrlFileModel> compareCrlFiles(Map<Integer, CrlFileModel> existingCrl, List<RevocationResponse> newData) {
		Map<Integer, CrlFileModel> outputCrl = new HashMap<>();
		if ((existingCrl == null || existingCrl.size() == 0 || existingCrl.size() != newData.size())) {
			for (int i = 0; i < newData.size(); i++) {
				CrlFileModel crl = new CrlFileModel(Integer.parseInt(newData.get(i).getCertLevel()), newData.get(i).getCdpPoint(), newData.get(i).getCrlFile(), newData.get(i).getCrlFileName(), true);
				
				outputCrl.put(Integer.parseInt(newData.get(i).getCertLevel()), crl);
			}
		} else {
			for (RevocationResponse data : newData) {
				int certLevel = Integer.parseInt(data.getCertLevel());
				// When the sizes match, the cache must hold an entry for every cert level in
				// newData. A missing level gives null here.
				if (Util.compareHash(existingCrl.get(certLevel).getCrlFileContent(), data.getCrlFile())) {
					
					outputCrl.put(certLevel, existingCrl.get(certLevel));
					outputCrl.get(certLevel).setUpdate(false);
				} else {
					String content = data.getCrlFile();
					// The cached model object is changed in place, so the caller's existingCrl map
					// sees the new content and update flag too.
					CrlFileModel newCrl = existingCrl.get(certLevel);
					newCrl.setCrlFileContent(content);
					outputCrl.put(certLevel, newCrl);
					outputCrl.get(certLevel).setUpdate(true);
				}
			}
		}
		return outputCrl;
	}

	/**
	 * A single PdfUtil is used for every entry. Each SigningSupport it returns is tagged with the
	 * map key as content id and with type "PDF". A null or empty map throws
	 * IllegalArgumentException.
	 */
	private Map<String, SigningSupport> generatePdfHash(Map<String, PDFSignatureProperties> input) throws IOException, InvalidPageException, FontException, InvalidCoordinatesException, DSCException {
		PdfUtil pdfUtil = new PdfUtil();
		Map<String, SigningSupport> output = new HashMap<>();
		logger.info("Processing to generate PDF hash.");
		if ((input != null) && (input.size() > 0)) {
			Iterator<Entry<String, PDFSignatureProperties>> entries = input.entrySet().iterator();
			while (entries.hasNext()) {
				Entry<String, PDFSignatureProperties> entry = entries.next();
				SigningSupport signingSupport = pdfUtil.getDetachedSignature(entry.getValue());
				signingSupport.setContentId(entry.getKey());
				signingSupport.setContentType("PDF");
				output.put(entry.getKey(), signingSupport);
			}
			logger.info("PDF hash generated.");
			return output;
		}
		logger.info("PDF has generation failed.");
		throw new IllegalArgumentException("Required input(s) are not found.");
	}

	private Map<String, SigningSupport> generateTextHash(Map<String, String> input) throws DSCException, UnsupportedEncodingException {
		Map<String, SigningSupport> output = new HashMap<>();
		logger.info("Processing to generate Text hash.");
		if ((input != null) && (input.size() > 0)) {
			Iterator<Entry<String, String>> entries = input.entrySet().iterator();
			while (entries.hasNext()) {
				Entry<String, String> entry = entries.next();
				SigningSupport signingSupport = new SigningSupport();
				// Each text is hashed from its UTF-8 bytes, and a null value in the map fails
				// here.
				String textHash = TextUtil.generateHash((entry.getValue()).getBytes("UTF-8"));
				signingSupport.setContentHash(textHash);
				signingSupport.setContentId(entry.getKey());
				signingSupport.setContentType("TEXT");
				output.put(entry.getKey(), signingSupport);
			}
			logger.info("Text hash generated.");
			return output;
		}
		logger.info("Text has generation failed.");
		throw new IllegalArgumentException("Required input(s) are not found.");
	}

	/**
	 * Authentication and registration therefore always send a single content with the fixed id
	 * "1".
	 */
	private Map<String, SigningSupport> generateRandomStringHash(String randomString) throws DSCException, UnsupportedEncodingException {
		Map<String, SigningSupport> output = new HashMap<>();
		logger.info("Processing to generate Random String hash.");
		if ((randomString != null) && (!randomString.isEmpty())) {
			SigningSupport signingSupport = new SigningSupport();
			String textHash = TextUtil.generateHash(randomString.getBytes("UTF-8"));
			signingSupport.setContentHash(textHash);
			signingSupport.setContentId("1");
			signingSupport.setContentType("TEXT");
			output.put("1", signingSupport);
			logger.info("Random String hash generated.");
			return output;
		}
		logger.info("Random String hash generation failed.");
		throw new IllegalArgumentException("Required input(s) are not found.");
	}

	/**
	 * Only PDF signatures are handled, and TEXT signatures are skipped. Each signature's Base64
	 * value is decoded and handed to PdfUtil together with the properties stored under the same id
	 * in responseMap. A missing id in the map gives null at the lookup.
	 */
	private void putSignature(DSCResponse dscResponse, Map<String, SigningSupport> responseMap) throws DSCException, IOException, InvalidCoordinatesException, XMLException, DSCUserException {
		List<DSCResponse.PKCS7Signatures.PKCS7Signature> list = dscResponse.getPKCS7Signatures().getPkcs7Signatures();
		PdfUtil pdfUtil = new PdfUtil();
		logger.info("Putting signature inside document(s).");
		for (DSCResponse.PKCS7Signatures.PKCS7Signature signature : list) {
			if (signature.getContentType().equalsIgnoreCase("PDF")) {
				String contentId = signature.getSignatureId();
				PDFSignatureProperties prop = responseMap.get(contentId).getPdfSignatureProperties();
				pdfUtil.putSignatureOnDocument(Base64.decodeBase64(signature.getSignatureValue()), prop);
			}
		}
		logger.info("Signature placed inside document(s).");
	}

	/**
	 * Only TEXT signatures are checked, so PDF ids never appear in the result. Every TEXT
	 * signature id must have an original string in originalInput, or the lookup fails. Each result
	 * entry keeps the Base64 PKCS7 value and the verification outcome.
	 */
	Map<String, SigningSupport> verifyTextContent(DSCResponse dscResponse, Map<String, String> originalInput) throws DSCException, UnsupportedEncodingException, CertificateException, OperatorCreationException, CMSException {
		Map<String, SigningSupport> output = new HashMap<>();
		logger.info("Inside verifyTextContent(DSCResponse dscResponse, Map<String, String> originalInput) method.");
		logger.info("Verifying text-content(s).");
		List<DSCResponse.PKCS7Signatures.PKCS7Signature> pkcs7List = dscResponse.getPKCS7Signatures().getPkcs7Signatures();

		for (DSCResponse.PKCS7Signatures.PKCS7Signature signature : pkcs7List) {
			if (signature.getContentType().equalsIgnoreCase("TEXT")) {
				SigningSupport signingSupport = new SigningSupport();
				byte[] pkcs7Resp = Base64.decodeBase64(signature.getSignatureValue());
				boolean isVerified = TextUtil.verifyPkcs7(pkcs7Resp, originalInput.get(signature.getSignatureId()).getBytes("UTF-8"));
				signingSupport.setPkcs7Response(signature.getSignatureValue());
				signingSupport.setVerified(isVerified);
				output.put(signature.getSignatureId(), signingSupport);
			}
		}
		logger.info("Text-content(s) verfication process completed.");
		return output;
	}

	/**
	 * Returns Revocation XML in every case. That is either the body returned by a service, or a
	 * one-entry response whose status constant and message name the failure. The primary service
	 * receives the XML body. If it fails, the secondary receives the same XML as a form field.
	 */
	private String isRevoked(String revocationRequestXml, String primaryCrlURL, String secondaryCrlURL) throws XMLException {
		Revocation revvocation = new Revocation();
		logger.info("Going to call CRL Web Service for revocation check.");
		boolean flag = true;

		// Identical primary and secondary URLs, ignoring case and surrounding spaces, turn off the
		// fallback so the same host is not called twice.
		if ((primaryCrlURL != null) && (secondaryCrlURL != null) && (primaryCrlURL.trim().equalsIgnoreCase(secondaryCrlURL.trim()))) {
			flag = false;
		}
		// Both URLs must be null to reach this return. When called from generateRequestXml it
		// cannot happen, because validation rejects empty URLs.
		if ((primaryCrlURL == null) && (secondaryCrlURL == null)) {
			RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.CRL_WEB_SERVICE_NOT_CALLED, "CRL_URL_NOT_FOUND", "", "", "");
			revvocation.getRevResp().add(revocationresp);
			return XmlService.marshallOjectToXml(Revocation.class, revvocation);
		}
		
		// A null or empty request skips to the REVOCATION_REQUEST_XML_IS_EMPTY response at the end
		// of the method.
		if ((revocationRequestXml != null) && (!revocationRequestXml.isEmpty())) {
			Revocation revocation = (Revocation) XmlService.unmarshalXmlToObject(Revocation.class, revocationRequestXml);
			int revReqSize = revocation.getRevReq().size();
			// More than two revocation request entries are needed. With two or fewer, no service
			// is called.
			if (revReqSize > 2) {
				try {
					logger.info("Calling Primary CRL Web Service.");
					Client client = Client.create();
					// Any failure from here on, including a malformed URL in getBaseURI, is caught
					// below and may lead to the secondary service.
					WebResource webResource = client.resource(getBaseURI(primaryCrlURL));

					ClientResponse response = webResource.path("rest").path("CRLCheck").path("getRevocationStatus").type("application/xml").post(ClientResponse.class, revocationRequestXml);

					int statusCode = response.getClientResponseStatus().getStatusCode();
					// A non-200 reply with a secondary URL present jumps to the catch to try the
					// secondary. Without a secondary URL, the status code is reported in the
					// response.
					if (statusCode != 200) {
						if (secondaryCrlURL != null) {
							logger.info("Revocation check failed with Primary CRL Web Service with status " + statusCode);
							// The exception exists only to transfer control into the catch block.
							throw new Exception();
						}
						RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.CRL_WEB_SERVICE_NOT_CALLED, "CRL_WEB_SERVICE_NOT_CALLED with status code " + statusCode, "", "", "");
						revvocation.getRevResp().add(revocationresp);
						return XmlService.marshallOjectToXml(Revocation.class, revvocation);
					}
					logger.info("Revocation checked with Primary CRL Web Service.");
					// The body is returned unchanged, and the caller expects it to be Revocation
					// XML.
					return response.getEntity(String.class);
				} catch (Exception e) {
					// The secondary is tried only when it differs from the primary and is neither
					// null nor empty.
					if ((flag) && (secondaryCrlURL != null) && (!secondaryCrlURL.isEmpty())) {
						try {
							logger.info("Calling Secondary CRL Web Service.");
							System.out.println("Going to call secondary web service");
							Client client = Client.create();
							WebResource webResource = client.resource(getBaseURI(secondaryCrlURL));

							Form form = new Form();
							form.add("revocationXml", revocationRequestXml);

							// Unlike the primary call, this one posts a form-encoded field to a
							// different operation.
							ClientResponse response = webResource.path("rest").path("CRLCheck").path("certAndChainRevocationStatusXML").type("application/x-www-form-urlencoded").post(ClientResponse.class, form);

							int statusCode = response.getClientResponseStatus().getStatusCode();
							if (statusCode != 200) {
								logger.info("Revocation check failed with Secondary CRL Web Service with status " + statusCode);
								RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.SECONDARY_CRL_WEB_SERVICE_NOT_CALLED, "SECONDARY_CRL_WEB_SERVICE_NOT_CALLED with status code " + statusCode, "", "", "");
								revvocation.getRevResp().add(revocationresp);
								return XmlService.marshallOjectToXml(Revocation.class, revvocation);
							}
							logger.info("Revocation checked with Secondary CRL Web Service.");
							return response.getEntity(String.class);
						} catch (Exception ex) {
							logger.info("CRL Web Service is not called.");
							logger.debug("CRL Web Service is not called.", ex);
							RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.CRL_WEB_SERVICE_NOT_CALLED, "CRL_WEB_SERVICE_NOT_CALLED", "", "", "");
							revvocation.getRevResp().add(revocationresp);
							return XmlService.marshallOjectToXml(Revocation.class, revvocation);
						}
					}
					// Reached when the secondary was not tried. A null secondary is reported as
					// CRL_URL_NOT_FOUND even though the primary URL existed. An equal or empty
					// secondary is reported as SECONDARY_CRL_WEB_SERVICE_NOT_CALLED.
					if (secondaryCrlURL == null) {
						RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.CRL_WEB_SERVICE_NOT_CALLED, "CRL_URL_NOT_FOUND", "", "", "");
						revvocation.getRevResp().add(revocationresp);
						return XmlService.marshallOjectToXml(Revocation.class, revvocation);
					} else {
						RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.SECONDARY_CRL_WEB_SERVICE_NOT_CALLED, "SECONDARY_CRL_WEB_SERVICE_NOT_CALLED", "", "", "");
						revvocation.getRevResp().add(revocationresp);
						return XmlService.marshallOjectToXml(Revocation.class, revvocation);
					}
				}
			} else {
				RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.REVOCATION_REQUEST_CHAIN_MISSING, "REVOCATION_REQUEST_CHAIN_MISSING", "", "", "");
				revvocation.getRevResp().add(revocationresp);
				return XmlService.marshallOjectToXml(Revocation.class, revvocation);
			}
		}
		RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.REVOCATION_REQUEST_XML_IS_EMPTY, "REVOCATION_REQUEST_XML_IS_EMPTY", "", "", "");
		revvocation.getRevResp().add(revocationresp);
		return XmlService.marshallOjectToXml(Revocation.class, revvocation);
	}

	private static URI getBaseURI(String webServiceHostURL) {
		// UriBuilder throws IllegalArgumentException for a null or malformed URL. In isRevoked
		// that happens inside the try blocks.
		return UriBuilder.fromUri(webServiceHostURL).build();
	}

	// "002" if any level is revoked, "001" if every level reports "001" or "005", otherwise the collected codes
	private String getRevocationStatus(Revocation revocation) {
		// Each status is prepended with a "$" separator, so levels appear in reverse order. For
		// example, statuses A then B give "B$A$". The loop stops at the first REVOKED entry. A
		// null revocation returns "". An empty list gives zero matches against a size of zero, and
		// so returns NOT_REVOKED.
		StringBuilder revocationStatusCode = new StringBuilder("");

		if (revocation != null) {
			List<RevocationResponse> revResponse = revocation.getRevResp();

			boolean isRevoked = false;
			for (int i = 0; i < revResponse.size(); i++) {
				if (revResponse.get(i).getRevokedStatus().equals(CertRevokedConstants.REVOKED)) {
					isRevoked = true;

					break;
				}
				revocationStatusCode = new StringBuilder(revResponse.get(i).getRevokedStatus()).append("$").append(revocationStatusCode);
			}

			int countOne = countOccurences(revocationStatusCode.toString(), CertRevokedConstants.NOT_REVOKED);
			int countfive = countOccurences(revocationStatusCode.toString(), CertRevokedConstants.CDP_POINT_DOES_NOT_EXIST);
			int countOneAndFive = countOne + countfive;

			if (isRevoked) {
				revocationStatusCode = new StringBuilder(CertRevokedConstants.REVOKED);
			} else if (countOneAndFive == revResponse.size()) {
				revocationStatusCode = new StringBuilder(CertRevokedConstants.NOT_REVOKED);
			}
		}

		return revocationStatusCode.toString();
	}

	private int countOccurences(String string, String word) {
		int count = 0;
		// The separator is escaped because split takes a regex, and split drops trailing empty
		// strings. For example, "005$001$" becomes ["005", "001"], and the count for "001" is 1.
		String[] words = string.split("\\$");
		for (int i = 0; i < words.length; i++) {
			if (words[i].equals(word)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Checks run in a fixed order, and the first failure throws. Almost all failures raise
	 * IllegalArgumentException; a date that cannot be parsed raises ParseException. Reaching the
	 * end returns true.
	 */
	private boolean validateRequestInputModel(RequestInputModel requestInputModel) throws ParseException, XMLException {
		logger.info("Inside validateRequestInputModel(RequestInputModel requestInputModel) method.");
		logger.info("Validating RequestInputModel.");
		if (requestInputModel == null) {
			logger.info("Request Input Model is not defined.");
			throw new IllegalArgumentException("Request Input Model is not defined.");
		}

		if (StringUtils.isEmptyString(requestInputModel.getSerialNumber())) {
			logger.info("Serial Number is not defined.");
			throw new IllegalArgumentException("Serial Number is not defined.");
		}

		if (StringUtils.isEmptyString(requestInputModel.getPurpose())) {
			logger.info("Purpose is not defined.");
			throw new IllegalArgumentException("Purpose is not defined.");
		}

		// Exactly five purposes are accepted, compared without regard to case.
		if ((!requestInputModel.getPurpose().equalsIgnoreCase("AUTHENTICATION")) && (!requestInputModel.getPurpose().equalsIgnoreCase("PDF-SIGNING")) && (!requestInputModel.getPurpose().equalsIgnoreCase("TEXT-SIGNING")) && (!requestInputModel.getPurpose().equalsIgnoreCase("MIX-SIGNING")) && (!requestInputModel.getPurpose().equalsIgnoreCase("REGISTRATION"))) {
			logger.info("Invalid purpose found.");
			throw new IllegalArgumentException("Invalid purpose found.");
		}

		if (StringUtils.isEmptyString(requestInputModel.getServerDate())) {
			logger.info("Server Date is not defined.");
			throw new IllegalArgumentException("Server Date is not defined.");
		}

		// SimpleDateFormat is lenient by default and parses only a leading match. A value like
		// month 13 rolls over and trailing text is ignored, so neither is rejected here.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		try {
			sdf.parse(requestInputModel.getServerDate());
		} catch (ParseException e) {
			logger.info("Invalid Server Date.");
			e.printStackTrace();
			// The new ParseException keeps the original error offset but not the original
			// exception as its cause.
			throw new ParseException("Invalid Server Date.", e.getErrorOffset());
		}

		// Only authentication and registration need a random string, and only the signing purposes
		// need content maps.
		if ((((requestInputModel.getPurpose().equalsIgnoreCase("AUTHENTICATION"))) || (requestInputModel.getPurpose().equalsIgnoreCase("REGISTRATION"))) && (StringUtils.isEmptyString(requestInputModel.getRandomString()))) {
			logger.info("Random string is missing.");
			throw new IllegalArgumentException("Random string is missing.");
		}

		if ((requestInputModel.getPurpose().equalsIgnoreCase("PDF-SIGNING")) && ((requestInputModel.getPdfInput() == null) || (requestInputModel.getPdfInput().size() == 0))) {
			logger.info("No data is found for signing.");
			throw new IllegalArgumentException("No data is found for signing.");
		}

		if ((requestInputModel.getPurpose().equalsIgnoreCase("TEXT-SIGNING")) && ((requestInputModel.getTextInput() == null) || (requestInputModel.getTextInput().size() == 0))) {
			logger.info("No data is found for signing.");
			throw new IllegalArgumentException("No data is found for signing.");
		}

		// MIX-SIGNING needs both a non-empty text map and a non-empty PDF map.
		if ((requestInputModel.getPurpose().equalsIgnoreCase("MIX-SIGNING")) && (((requestInputModel.getTextInput() == null) || (requestInputModel.getTextInput().size() == 0) || (requestInputModel.getPdfInput() == null) || (requestInputModel.getPdfInput().size() == 0)))) {
			logger.info("No data is found for signing.");
			throw new IllegalArgumentException("No data is found for signing.");
		}

		// Both CRL URLs are required, so isRevoked's null-URL branches cannot be reached from
		// generateRequestXml.
		if (StringUtils.isEmptyString(requestInputModel.getCrlWebServiceUrl())) {
			logger.info("Primary CRL web service URL is missing.");
			throw new IllegalArgumentException("Primary CRL web service URL is missing.");
		}

		if (StringUtils.isEmptyString(requestInputModel.getCrlWebServiceUrlSecondary())) {
			logger.info("Secondary CRL web service URL is missing.");
			throw new IllegalArgumentException("Secondary CRL web service URL is missing.");
		}

		return true;
	}
}
