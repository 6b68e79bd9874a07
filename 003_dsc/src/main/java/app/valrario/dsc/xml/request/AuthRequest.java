/*
 * Maps the Auth XML message: three string attributes and an optional nested Revocation element.
 * Because access is by field, JAXB reads and writes the fields directly, and the getters and
 * setters only serve Java callers.
 */
package app.valrario.dsc.xml.request;

import app.valrario.dsc.xml.common.Revocation;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Auth")
public class AuthRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "serialNumber")
	private String serialNumber;
	
	@XmlAttribute(name = "serverDate")
	private String serverDate;
	
	@XmlAttribute(name = "loginSeed")
	private String loginSeed;
	
	/**
	 * If this is left null, the Revocation element is omitted when marshalling. An incoming Auth
	 * without one also unmarshals to null here, so readers must check before use.
	 */
	@XmlElement(name = "Revocation")
	private Revocation revRes;
	
	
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
	public String getLoginSeed() {
		return loginSeed;
	}
	public void setLoginSeed(String loginSeed) {
		this.loginSeed = loginSeed;
	}
	public Revocation getRevRes() {
		return revRes;
	}
	public void setRevRes(Revocation revRes) {
		this.revRes = revRes;
	}
	
}
