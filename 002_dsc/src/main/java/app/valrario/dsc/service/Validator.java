/*
 * Turns DSC response XML into checked objects. Each entry point unmarshals the text through
 * XmlService with validation, then accepts it only when its status is "1". Any other status
 * becomes an exception built from the embedded DSCError: DSCUserException for user errors and
 * DSCException otherwise, so callers can report the two differently.
 */
package app.valrario.dsc.service;

import app.valrario.dsc.constants.ErrorType;
import app.valrario.dsc.exception.DSCException;
import app.valrario.dsc.exception.DSCUserException;
import app.valrario.dsc.exception.XMLException;
import app.valrario.dsc.model.DSCError;
import app.valrario.dsc.util.StringUtils;
import app.valrario.dsc.xml.response.CertListResponse;
import app.valrario.dsc.xml.response.DSCResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class Validator {

	private static final Logger logger = LogManager.getLogger(Validator.class);

	/**
	 * Parsing happens before the status check, so malformed XML fails there before any status is
	 * read.
	 */
	protected static DSCResponse validateResponse(final String responseXml)
			throws XMLException, DSCUserException, DSCException {
		logger.info("Inside validateResponse(String responseXml) method.");

		final DSCResponse dscResponse = (DSCResponse) XmlService.validateAndUnmarshalXmlToObject(DSCResponse.class,
				responseXml);
		logger.info("Going to call validateResponse(DSCResponse dscResponse) method.");

		return validateResponse(dscResponse);
	}

	protected static DSCResponse validateResponse(final DSCResponse dscResponse)
			throws XMLException, DSCUserException, DSCException {
		logger.info("Inside validateResponse(DSCResponse dscResponse) method. Validating response xml.");

		// "1" is the only success value. For any other status a DSCError must be present, because
		// its fields are read without a null check.
		if (!dscResponse.getStatus().equals("1")) {

			final DSCError dscError = dscResponse.getDscError();
			final String desc = dscError.getDesc();

			final String msg = dscError.getMessage();
			// A user error is reported with the message; an application error with the description.
			if (dscError.getErrorType().equals(ErrorType.USER)) {
				logger.info("Response XML validation failed with description : " + desc);
				throw new DSCUserException(msg);
			} else {
				logger.info("Response XML validation failed with description : " + desc);
				throw new DSCException(desc);
			}
		}
		logger.info("Response XML validated successfully.");

		return dscResponse;
	}

	protected static CertListResponse validateCertResponse(final String certListResponse)
			throws XMLException, DSCUserException, DSCException {

		CertListResponse certListResp;

		logger.info("Validating cert list response xml.");

		// Unlike validateResponse, empty input is rejected before parsing with an unchecked
		// IllegalArgumentException rather than an XML error.
		if (StringUtils.isEmptyString(certListResponse))
			throw new IllegalArgumentException("Response XML is not found.");

		certListResp = (CertListResponse) XmlService.validateAndUnmarshalXmlToObject(CertListResponse.class,
				certListResponse);

		// Applies the same status rule and the same USER-versus-other split as validateResponse.
		if (!certListResp.getStatus().equals("1")) {
			final DSCError dscError = certListResp.getDscError();
			final String desc = dscError.getDesc();
			final String msg = dscError.getMessage();
			if (dscError.getErrorType().equals(ErrorType.USER))
				throw new DSCUserException(msg);
			else
				throw new DSCException(desc);
		}

		logger.info("Cert list response validated successfully.");

		return certListResp;
	}
}
