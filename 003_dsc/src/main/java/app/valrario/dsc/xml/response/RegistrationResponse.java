/*
 * A plain value object for JAXB; with field access, JAXB reads and writes the private fields
 * directly, so the getters and setters serve only Java callers and need no annotations of their
 * own.
 */
package app.valrario.dsc.xml.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marshals as the RegisterResp root element; the registered certificate's details are attributes,
 * and its chain is the ChainCerts element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "RegisterResp")
public class RegistrationResponse implements Serializable {

	/**
	 * The fixed serialization version; changing the fields without changing it can make earlier
	 * serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The status as the signer sends it; the registration test expects 1 for an accepted
	 * registration.
	 */
	@XmlAttribute(name = "status")
	private String status;

	@XmlAttribute(name = "msg")
	private String msg;

	@XmlAttribute(name = "serialNumber")
	private String serialNumber;

	@XmlAttribute(name = "issuedTo")
	private String issuedTo;

	@XmlAttribute(name = "issuedBy")
	private String issuedBy;

	@XmlAttribute(name = "certType")
	private String certType;

	/**
	 * Kept as the attribute's text, with no date parsing in this class.
	 */
	@XmlAttribute(name = "notAfter")
	private String notAfter;

	@XmlAttribute(name = "cdpPoint")
	private String cdpPoint;

	/**
	 * Null when the answer has no ChainCerts element; the registration test expects three chain
	 * certificates in it.
	 */
	@XmlElement(name = "ChainCerts")
	private ChainCertificates chainCerts;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getIssuedTo() {
		return issuedTo;
	}
	public void setIssuedTo(String issuedTo) {
		this.issuedTo = issuedTo;
	}
	public String getIssuedBy() {
		return issuedBy;
	}
	public void setIssuedBy(String issuedBy) {
		this.issuedBy = issuedBy;
	}
	public String getCertType() {
		return certType;
	}
	public void setCertType(String certType) {
		this.certType = certType;
	}
	public String getNotAfter() {
		return notAfter;
	}
	public void setNotAfter(String notAfter) {
		this.notAfter = notAfter;
	}
	public String getCdpPoint() {
		return cdpPoint;
	}
	public void setCdpPoint(String cdpPoint) {
		this.cdpPoint = cdpPoint;
	}
	public ChainCertificates getChainCerts() {
		return chainCerts;
	}
	public void setChainCerts(ChainCertificates chainCerts) {
		this.chainCerts = chainCerts;
	}
}
