/*
 * Serializable record for one certificate: a BigInteger serial number with a separate hex string,
 * type, subject, issuer, expiry as text, distribution point and a revocation request XML. Every
 * field starts null and is filled only through setters.
 */
package app.valrario.dsc.model;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * Holds the certificate and respective cdp point associated in a certificate.
 */
public class CertificateModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * BigInteger holds a serial number of any length. serialNumberHex is stored separately and
	 * never derived from it here, so the two can disagree if set independently.
	 */
	private BigInteger serialNumber;
	private String serialNumberHex;
	private String certType;
	private String issuedTo;
	private String issuedBy;
	/**
	 * Kept as a String, so its format is whatever the setter receives.
	 */
	private String expiryDate;
	private String cdpPoint;
	private String revocationRequestXml;

	public BigInteger getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(BigInteger serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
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

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getCdpPoint() {
		return cdpPoint;
	}

	public void setCdpPoint(String cdpPoint) {
		this.cdpPoint = cdpPoint;
	}

	public String getRevocationRequestXml() {
		return revocationRequestXml;
	}

	public void setRevocationRequestXml(String revocationRequestXml) {
		this.revocationRequestXml = revocationRequestXml;
	}

	public String getSerialNumberHex() {
		return serialNumberHex;
	}

	public void setSerialNumberHex(String serialNumberHex) {
		this.serialNumberHex = serialNumberHex;
	}
}
