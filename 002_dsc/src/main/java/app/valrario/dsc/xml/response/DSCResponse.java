/*
 * Binds the <DSCResponse> document: root attributes for txnId, status, msg, ip and mac, and child
 * elements for the user certificate, DigestPk, revocation data, signatures, chain certificates,
 * revocation type and a DscError, each written only when non-null. The nested PKCS7Signatures
 * holds a list of PKCS7Signature entries, each an element whose text is the signature value and
 * whose attributes describe it. Fields are bound directly, so getter and setter names such as
 * getPKCS7Signatures or setMsg(errorMsg) have no effect on the XML.
 */
package app.valrario.dsc.xml.response;

import app.valrario.dsc.model.DSCError;
import app.valrario.dsc.xml.common.Revocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "DSCResponse")
public class DSCResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	@XmlAttribute(name = "txnId")
	private String transactionId;
	@XmlElement(name = "UserX509Certificate")
	private String userX509Certificate;
	@XmlElement(name = "DigestPk")
	private String digestPk;
	@XmlAttribute(name = "status")
	private String status;
	@XmlAttribute(name = "msg")
	private String msg;
	/**
	 * Upper-case Java names are irrelevant to JAXB here; the attribute names come from the
	 * annotations, ip and mac.
	 */
	@XmlAttribute(name = "ip")
	private String IP;
	@XmlAttribute(name = "mac")
	private String MAC;

	@XmlElement(name = "Revocation")
	private Revocation revResp;

	/**
	 * Nested here it is written as <Signatures>, because the element name on this field overrides
	 * the class's own root name; only when marshalled alone does PKCS7Signatures appear as the
	 * tag.
	 */
	@XmlElement(name="Signatures")
	private PKCS7Signatures pkcs7signatures;

	@XmlElement(name="ChainCerts")
	private ChainCertificates chainCerts;

	@XmlElement(name="RevocationType")
	private String revocationType;

	@XmlElement(name="DscError")
	private DSCError dscError;

	public String getTransactionId()
	{
		return transactionId;
	}

	public void setTransactionId(String transactionId)
	{
		this.transactionId = transactionId;
	}

	public String getUserX509Certificate()
	{
		return userX509Certificate;
	}

	public void setUserX509Certificate(String userX509Certificate)
	{
		this.userX509Certificate = userX509Certificate;
	}

	public String getDigestPk()
	{
		return digestPk;
	}

	public void setDigestPk(String digestPk)
	{
		this.digestPk = digestPk;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getMsg()
	{
		return msg;
	}

	/**
	 * Stores into the msg attribute despite the parameter name.
	 */
	public void setMsg(String errorMsg)
	{
		this.msg = errorMsg;
	}

	public String getIP()
	{
		return this.IP;
	}

	public void setIP(String iP)
	{
		this.IP = iP;
	}

	public String getMAC()
	{
		return MAC;
	}

	public void setMAC(String mAC)
	{
		this.MAC = mAC;
	}

	public Revocation getRevResp()
	{
		return revResp;
	}

	public void setRevResp(Revocation revResp)
	{
		this.revResp = revResp;
	}

	public PKCS7Signatures getPKCS7Signatures()
	{
		return pkcs7signatures;
	}

	public void setPKCS7Signatures(PKCS7Signatures pkcs7signatures)
	{
		this.pkcs7signatures = pkcs7signatures;
	}

	public ChainCertificates getChainCerts() {
		return chainCerts;
	}

	public void setChainCerts(ChainCertificates chainCerts) {
		this.chainCerts = chainCerts;
	}

	public String getRevocationType() {
		return revocationType;
	}

	public void setRevocationType(String revocationType) {
		this.revocationType = revocationType;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlRootElement(name = "PKCS7Signatures")
	public static class PKCS7Signatures implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Starts empty; each entry becomes one <PKCS7Signature> element in list order, and an
		 * empty list yields a bare <Signatures/> wrapper whenever the wrapper object itself is
		 * non-null.
		 */
		@XmlElement(name = "PKCS7Signature")
		private List<PKCS7Signature> pkcs7Signatures = new ArrayList<>();

		public List<PKCS7Signature> getPkcs7Signatures()
		{
			return pkcs7Signatures;
		}

		public void setPkcs7Signatures(List<PKCS7Signature> docSignatures)
		{
			this.pkcs7Signatures = docSignatures;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "PKCS7Signature")
		public static class PKCS7Signature implements Serializable
		{
			private static final long serialVersionUID = 1L;

			@XmlAttribute(name = "signatureId")
			private String signatureId;
			@XmlAttribute(name = "contentType")
			private String contentType;
			@XmlValue
			private String signatureValue;
			/**
			 * String flags passed through unchanged, with the same attribute names as the
			 * request's Content entries.
			 */
			@XmlAttribute(name = "isCustomSign")
			private String isCustomSign;
			@XmlAttribute(name = "isVisible")
			private String isVisible;

			public String getIsCustomSign()
			{
				return isCustomSign;
			}

			public void setIsCustomSign(String isCustomSign)
			{
				this.isCustomSign = isCustomSign;
			}

			public String getIsVisible()
			{
				return isVisible;
			}

			public void setIsVisible(String isVisible)
			{
				this.isVisible = isVisible;
			}

			public String getSignatureId()
			{
				return signatureId;
			}

			public void setSignatureId(String signatureId)
			{
				this.signatureId = signatureId;
			}

			public String getSignatureValue()
			{
				return signatureValue;
			}

			public void setSignatureValue(String signatureValue)
			{
				this.signatureValue = signatureValue;
			}

			public String getContentType()
			{
				return contentType;
			}

			public void setContentType(String contentType)
			{
				this.contentType = contentType;
			}
		}
	}

	public DSCError getDscError() {
		return dscError;
	}

	public void setDscError(DSCError dscError) {
		this.dscError = dscError;
	}
}
