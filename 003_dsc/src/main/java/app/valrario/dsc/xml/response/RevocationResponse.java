/*
 * Carries the revocation result for one certificate. The serial number, level, revoked status,
 * message and CDP point are attributes, and an optional CRL file name and CRL content are child
 * elements. It has no root element of its own and is marshalled as an entry of Revocation's
 * response list.
 */
package app.valrario.dsc.xml.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevocationResponse")
public class RevocationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "serialNumber")
	private String serialNumber;
	
	@XmlAttribute(name = "certLevel")
	private String certLevel;
	
	@XmlAttribute(name = "revokedStatus")
	private String revokedStatus;

	@XmlAttribute(name = "revokedMsg")
	private String revokedMsg;
	
	@XmlElement(name = "CrlFileName")
	private String crlFileName;
	
	@XmlElement(name = "CrlFile")
	private String crlFile;
	
	@XmlAttribute(name = "cdpPoint")
	private String cdpPoint;
	
	/**
	 * JAXB needs a no-argument constructor to build instances when unmarshalling. Declaring the
	 * seven-argument constructor removes the implicit default, so this one must stay.
	 */
	public RevocationResponse() { }
	
	/**
	 * All seven parameters are Strings in field-declaration order, so swapping two arguments still
	 * compiles. For example, passing crlFile before crlFileName would write the CRL content under
	 * CrlFileName.
	 */
	public RevocationResponse(String serialNumber, String certLevel, String revokedStatus, String revokedMsg,
			String crlFileName, String crlFile, String cdpPoint) {
		this.serialNumber = serialNumber;
		this.certLevel = certLevel;
		this.revokedStatus = revokedStatus;
		this.revokedMsg = revokedMsg;
		this.crlFileName = crlFileName;
		this.crlFile = crlFile;
		this.cdpPoint = cdpPoint;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getCertLevel() {
		return certLevel;
	}
	public void setCertLevel(String certLevel) {
		this.certLevel = certLevel;
	}
	public String getRevokedStatus() {
		return revokedStatus;
	}
	public void setRevokedStatus(String revokedStatus) {
		this.revokedStatus = revokedStatus;
	}
	public String getRevokedMsg() {
		return revokedMsg;
	}
	public void setRevokedMsg(String revokedMsg) {
		this.revokedMsg = revokedMsg;
	}
	public String getCrlFileName() {
		return crlFileName;
	}
	public void setCrlFileName(String crlFileName) {
		this.crlFileName = crlFileName;
	}
	public String getCrlFile() {
		return crlFile;
	}
	public void setCrlFile(String crlFile) {
		this.crlFile = crlFile;
	}
	
}
