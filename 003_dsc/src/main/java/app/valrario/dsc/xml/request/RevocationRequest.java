/*
 * Describes one certificate whose revocation status is being asked about, using three child
 * elements. It has no root element of its own and is marshalled as an entry of Revocation's
 * request list.
 */
package app.valrario.dsc.xml.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * All three values are child elements rather than attributes, so the serial number is written as a
 * nested SerialNumber element, not as an attribute on the tag.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevocationRequest")
public class RevocationRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "SerialNumber")
	private String serialNumber;
	
	@XmlElement(name = "CdpPoint")
	private String cdpPoint;
	
	@XmlElement(name = "CertLevel")
	private String certLevel;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getCdpPoint() {
		return cdpPoint;
	}

	public void setCdpPoint(String cdpPoint) {
		this.cdpPoint = cdpPoint;
	}

	public String getCertLevel() {
		return certLevel;
	}

	public void setCertLevel(String certLevel) {
		this.certLevel = certLevel;
	}

	
}
