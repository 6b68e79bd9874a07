/*
 * Maps the AuthResp XML message. Status, msg, ip and mac are attributes. The user certificate, a
 * key digest, a PKCS#7 string, an OCSP response, an optional Revocation block and the certificate
 * chain are child elements. Every value is a plain string except the nested Revocation and
 * ChainCertificates objects, so any binary content must already be text-encoded by whoever sets
 * it.
 */
package app.valrario.dsc.xml.response;

import app.valrario.dsc.xml.common.Revocation;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "AuthResp")
public class AuthResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These element names differ from PdfSignResp, which uses OcspResp and Pkcs7Resp for the
	 * matching fields here. Code that reads both messages therefore cannot rely on a single
	 * element name.
	 */
	@XmlElement(name = "OcspResponse")
	private String ocspResponse;
	
	@XmlAttribute(name = "status")
	private String status;
	
	@XmlAttribute(name = "msg")
	private String msg;

	@XmlElement(name = "UserX509Certificate")
	private String userX509Certificate;
	
	@XmlElement(name = "DigestPk")
	private String digestPk;
	
	@XmlElement(name = "Pkcs7response")
	private String pkcs7Response;
	
	@XmlElement(name = "Revocation")
	private Revocation revRes;
	
	@XmlAttribute(name = "ip")
	private String ip;
	
	@XmlAttribute(name = "mac")
	private String mac;
	
	/**
	 * Written as a ChainCerts element containing repeated Certificate children; null leaves the
	 * whole element out.
	 */
	@XmlElement(name = "ChainCerts")
	private ChainCertificates certificates;
	

	public String getOcspResponse() {
		return ocspResponse;
	}

	public void setOcspResponse(String ocspResponse) {
		this.ocspResponse = ocspResponse;
	}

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

	public String getUserX509Certificate() {
		return userX509Certificate;
	}

	public void setUserX509Certificate(String userX509Certificate) {
		this.userX509Certificate = userX509Certificate;
	}

	public String getDigestPk() {
		return digestPk;
	}

	public void setDigestPk(String digestPk) {
		this.digestPk = digestPk;
	}
	
	public String getPkcs7Response() {
		return pkcs7Response;
	}

	public void setPkcs7Response(String pkcs7Response) {
		this.pkcs7Response = pkcs7Response;
	}
	
	public Revocation getRevRes() {
		return revRes;
	}

	public void setRevRes(Revocation revRes) {
		this.revRes = revRes;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public ChainCertificates getCertificates() {
		return certificates;
	}

	public void setCertificates(ChainCertificates certificates) {
		this.certificates = certificates;
	}
	
}
