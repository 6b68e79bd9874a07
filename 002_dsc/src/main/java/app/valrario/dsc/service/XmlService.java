package app.valrario.dsc.service;

import app.valrario.dsc.exception.XMLException;
import app.valrario.dsc.util.XmlUtil;

/**
 * XmlUtil under the name this part uses, with the signature check that comes before reading a
 * response from the DSC signer.
 */
public class XmlService extends XmlUtil {

	/**
	 * Unmarshals the XML only when its signature validates; a missing or invalid signature raises
	 * XMLException.
	 */
	public static Object validateAndUnmarshalXmlToObject(Class jaxbClass, String xml) throws XMLException {
		// The check runs before unmarshalling, so no object is built from an unsigned or altered
		// response.
		if (!validateXmlSignature(xml)) {
			throw new XMLException("Invalid XML signature found.");
		}
		return unmarshalXmlToObject(jaxbClass, xml);
	}
}
