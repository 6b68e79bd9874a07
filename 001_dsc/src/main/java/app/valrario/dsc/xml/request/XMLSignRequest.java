/*
 * Holds one XML signing request as a JAXB bean bound by field access, so the XML names come only
 * from the annotations and the getters and setters are plain accessors. A caller fills the four
 * fields and marshals the object. Unmarshalling fills the same fields back from the same attribute
 * and element names.
 */
package app.valrario.dsc.xml.request;

import app.valrario.dsc.xml.common.Revocation;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marshals as the XMLSign root element: serial number and server date are attributes, the Base64
 * digest to sign and the revocation block are child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "XMLSign")
public class XMLSignRequest implements Serializable {

	/**
	 * Serialization version; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "serialNumber")
	private String serialNumber;

	@XmlAttribute(name = "serverDate")
	private String serverDate;

	@XmlElement(name = "ContentToSign")
	private String contentToSign;

	/**
	 * The field name differs from the element name, so renaming the field leaves the XML
	 * unchanged. The getter and setter keep the revResp name.
	 */
	@XmlElement(name = "Revocation")
	private Revocation revResp;

	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getServerDate() {
		return serverDate;
	}
	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}
	public String getContentToSign() {
		return contentToSign;
	}
	public void setContentToSign(String contentToSign) {
		this.contentToSign = contentToSign;
	}
	public Revocation getRevResp() {
		return revResp;
	}
	public void setRevResp(Revocation revResp) {
		this.revResp = revResp;
	}
}
