/*
 * Maps the Register XML message, which carries only the serialNumber and serverDate attributes and
 * an optional Revocation element. JAXB binds the fields directly.
 */
package app.valrario.dsc.xml.request;

import app.valrario.dsc.xml.common.Revocation;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Register")
@XmlAccessorType(XmlAccessType.FIELD)
public class RegistrationRequest implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@XmlAttribute(name = "serialNumber")
	private String serialNumber;
	
	@XmlAttribute(name = "serverDate")
	private String serverDate;
	
	/**
	 * The annotation fixes the XML name Revocation, so renaming this field or its accessors leaves
	 * the wire format unchanged. Dropping the annotation would make the element name default to
	 * the field name.
	 */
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
	public Revocation getRevocationResp() {
		return revocationResp;
	}
	public void setRevocationResp(Revocation revocationResp) {
		this.revocationResp = revocationResp;
	}	
}
