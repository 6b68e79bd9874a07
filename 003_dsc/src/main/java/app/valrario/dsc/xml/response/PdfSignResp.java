/*
 * Maps the PdfSignResp XML message. Status, msg, ip and mac are attributes. A PKCS#7 string, the
 * user certificate, a key digest, an OCSP response, an optional Revocation block and the
 * certificate chain are child elements. It carries the same kinds of data as AuthResponse but
 * under partly different element names, so the two messages cannot be parsed as if they shared one
 * layout.
 */
package app.valrario.dsc.xml.response;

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
@XmlRootElement(name = "PdfSignResp")
public class PdfSignResp implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Pkcs7Resp")
	private String pkcs7Resp;

	@XmlElement(name = "UserX509Certificate")
	private String userX509Certificate;

	@XmlElement(name = "DigestPk")
	private String digestPk;

	@XmlAttribute(name = "status")
	private String status;

	@XmlAttribute(name = "msg")
	private String msg;

	/**
	 * The Java field is IP, but the attribute stays ip because the annotation fixes the name and
	 * JAXB reads the field, not the getIP and setIP accessors. The same holds for MAC and mac.
	 */
	@XmlAttribute(name = "ip")
	private String IP;

	@XmlAttribute(name = "mac")
	private String MAC;

	@XmlElement(name = "Revocation")
	private Revocation revResp;

	@XmlElement(name = "ChainCerts")
	private ChainCertificates chainCerts;

	/**
	 * The element is named OcspResp here, while AuthResponse uses OcspResponse for the same kind
	 * of value.
	 */
	@XmlElement(name = "OcspResp")
	private String ocspResponse;

	public String getPkcs7Resp() {
		return pkcs7Resp;
	}

	public void setPkcs7Resp(String pkcs7Resp) {
		this.pkcs7Resp = pkcs7Resp;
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

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public Revocation getRevResp() {
		return revResp;
	}

	public void setRevResp(Revocation revResp) {
		this.revResp = revResp;
	}

	public ChainCertificates getChainCerts() {
		return chainCerts;
	}

	public void setChainCerts(ChainCertificates chainCerts) {
		this.chainCerts = chainCerts;
	}

	public String getOcspResponse() {
		return ocspResponse;
	}

	public void setOcspResponse(String ocspResponse) {
		this.ocspResponse = ocspResponse;
	}

}
