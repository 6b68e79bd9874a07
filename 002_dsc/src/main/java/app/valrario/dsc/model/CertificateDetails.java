/*
 * Describes one certificate: serial number as a string and in hex, subject and issuer, type,
 * expiry, distribution point, key alias, and the subject's email, locality and state. Three public
 * constructors each fill a different subset of fields, leaving the others null or zero, and
 * setters fill the rest. validUpto is converted to and from JSON by custom Jackson 1
 * (org.codehaus) date classes rather than Jackson's default.
 */
package app.valrario.dsc.model;

import app.valrario.dsc.util.JsonDateDeSerializer;
import app.valrario.dsc.util.JsonDateSerializer;

import java.util.Date;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class CertificateDetails {
	
	private String serialNumber;
	private String serialNumberHex;
	private String issuedTo;
	private String issuedBy;
	/**
	 * A primitive int, so it stays 0 when the constructor that takes no certType is used.
	 */
	private int certType;
	/**
	 * The JSON date format is set by JsonDateSerializer and JsonDateDeSerializer, and the two must
	 * agree for a round trip to work.
	 */
	@JsonSerialize(using = JsonDateSerializer.class)
	@JsonDeserialize(using = JsonDateDeSerializer.class)
	private Date validUpto;
	private String cdpPoint;
	private String aliasName;
	private String email;
	private String locality;
	private String state;
	
	/**
	 * Protected no-argument constructor, which Jackson can use to create the object before calling
	 * the setters during deserialization.
	 */
	protected CertificateDetails(){}
	
	/**
	 * The only constructor that sets serialNumberHex; email, locality and state stay null. The
	 * parameter keyAlias is stored in aliasName.
	 */
	public CertificateDetails(String serialNumber,String serialNumberHex, String issuedTo, String issuedBy, int certType,
			Date validUpto, String cdpPoint, String keyAlias) {
		super();
		this.serialNumber = serialNumber;
		this.serialNumberHex = serialNumberHex;
		this.issuedTo = issuedTo;
		this.issuedBy = issuedBy;
		this.certType = certType;
		this.validUpto = validUpto;
		this.cdpPoint = cdpPoint;
		this.aliasName = keyAlias;
	}
	
	/**
	 * Same as the constructor above but without serialNumberHex, which stays null; cdpPointAddress
	 * is stored in cdpPoint.
	 */
	public CertificateDetails(String serialNumber,String issuedTo, String issuedBy, int certType,Date validUpto, String cdpPointAddress, String aliasName) {
		super();
		this.serialNumber = serialNumber;
		this.issuedTo = issuedTo;
		this.issuedBy = issuedBy;
		this.certType = certType;
		this.validUpto = validUpto;
		this.cdpPoint = cdpPointAddress;
		this.aliasName = aliasName;
	}
	
	/**
	 * Takes no certType, so it stays 0, and sets neither cdpPoint nor serialNumberHex; in return
	 * it sets email, locality and state.
	 */
	public CertificateDetails(String serialNumber,String issuedTo, String issuedBy,Date validUpto, String aliasName, String email,String locality,String state) {
		super();
		this.serialNumber = serialNumber;
		this.issuedTo = issuedTo;
		this.issuedBy = issuedBy;
		this.validUpto = validUpto;
		this.aliasName = aliasName;
		this.email=email;
		this.locality=locality;
		this.state=state;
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
	public int getCertType() {
		return certType;
	}
	public void setCertType(int certType) {
		this.certType = certType;
	}
	public Date getValidUpto() {
		return validUpto;
	}
	public void setValidUpto(Date validUpto) {
		this.validUpto = validUpto;
	}
	public String getCdpPoint() {
		return cdpPoint;
	}
	public void setCdpPoint(String cdpPoint) {
		this.cdpPoint = cdpPoint;
	}
	public String getAliasName() {
		return aliasName;
	}
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}	
	
	
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the locality
	 */
	public String getLocality() {
		return locality;
	}

	/**
	 * @param locality the locality to set
	 */
	public void setLocality(String locality) {
		this.locality = locality;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Leaves out serialNumberHex. validUpto is printed by Date.toString, not by the JSON
		// serializer.
		return "CertificateDetails [serialNumber=" + serialNumber + ", issuedTo=" + issuedTo + ", issuedBy=" + issuedBy
				+ ", certType=" + certType + ", validUpto=" + validUpto + ", cdpPoint=" + cdpPoint + ", aliasName="
				+ aliasName + ", email=" + email + ", locality=" + locality + ", state=" + state + "]";
	}

	public String getSerialNumberHex() {
		return serialNumberHex;
	}

	public void setSerialNumberHex(String serialNumberHex) {
		this.serialNumberHex = serialNumberHex;
	}
}
