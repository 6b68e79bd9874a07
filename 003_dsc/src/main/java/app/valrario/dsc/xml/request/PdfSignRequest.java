/*
 * Maps the PdfSign XML message. It carries a hash in a Hash child element, the serialNumber and
 * serverDate attributes shared with the other request types, and an optional Revocation block.
 */
package app.valrario.dsc.xml.request;

import app.valrario.dsc.xml.common.Revocation;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
@XmlRootElement(name = "PdfSign")
public class PdfSignRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@XmlAttribute(name = "serialNumber")
	private String serialNumber;
	
	@XmlAttribute(name = "serverDate")
	private String serverDate;
	
	/**
	 * The hash travels as the text of the Hash element. This class applies no encoding or
	 * validation; it stores and returns the string exactly as set.
	 */
	@XmlElement(name = "Hash")
	private String encodedHash;
	
	@XmlElement(name = "Revocation")
	private Revocation revocationResp;
	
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
	public String getEncodedHash() {
		return encodedHash;
	}
	public void setEncodedHash(String encodedHash) {
		this.encodedHash = encodedHash;
	}
	public Revocation getRevocationResp() {
		return revocationResp;
	}
	public void setRevocationResp(Revocation revocationResp) {
		this.revocationResp = revocationResp;
	}
	
}
