package app.valrario.dsc.xml.response;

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

/**
 * JAXB binds through the fields, not the getters, so renaming a field is safe but renaming a name
 * in an annotation changes the XML that peers read or write.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "TextSignResp")
public class TextSignResp implements Serializable {

	/**
	 * Fixed version id; changing the field set without bumping it lets old serialized forms load
	 * with missing or ignored fields.
	 */
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "UserX509Certificate")
	private String userX509Certificate;

	@XmlElement(name = "DigestPk")
	private String digestPk;

	/**
	 * Status and msg are attributes on the root element, so they must stay single plain strings.
	 */
	@XmlAttribute(name = "status")
	private String status;

	@XmlAttribute(name = "msg")
	private String msg;

	/**
	 * The field is named IP but the attribute is written as lower-case "ip"; the XML name comes
	 * from the annotation, not the field.
	 */
	@XmlAttribute(name = "ip")
	private String IP;

	@XmlAttribute(name = "mac")
	private String MAC;

	@XmlElement(name = "Revocation")
	private Revocation revResp;

	@XmlElement(name = "OcspResp")
	private String ocspResponse;

	@XmlElement(name = "Signatures")
	private Signatures signatures;

	@XmlElement(name = "ChainCerts")
	private ChainCertificates chainCerts;

	/**
	 * @return the userX509Certificate
	 */
	public String getUserX509Certificate() {
		return userX509Certificate;
	}

	/**
	 * @param userX509Certificate
	 *            the userX509Certificate to set
	 */
	public void setUserX509Certificate(String userX509Certificate) {
		this.userX509Certificate = userX509Certificate;
	}

	/**
	 * @return the digestPk
	 */
	public String getDigestPk() {
		return digestPk;
	}

	/**
	 * @param digestPk
	 *            the digestPk to set
	 */
	public void setDigestPk(String digestPk) {
		this.digestPk = digestPk;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param errorMsg
	 *            the msg to set
	 */
	public void setMsg(String errorMsg) {
		this.msg = errorMsg;
	}

	/**
	 * @return the iP
	 */
	public String getIP() {
		return IP;
	}

	/**
	 * @param iP
	 *            the iP to set
	 */
	public void setIP(String iP) {
		IP = iP;
	}

	/**
	 * @return the mAC
	 */
	public String getMAC() {
		return MAC;
	}

	/**
	 * @param mAC
	 *            the mAC to set
	 */
	public void setMAC(String mAC) {
		MAC = mAC;
	}

	/**
	 * @return the revResp
	 */
	public Revocation getRevResp() {
		return revResp;
	}

	/**
	 * @param revResp
	 *            the revResp to set
	 */
	public void setRevResp(Revocation revResp) {
		this.revResp = revResp;
	}

	/**
	 * @return the ocspResponse
	 */
	public String getOcspResponse() {
		return ocspResponse;
	}

	/**
	 * @param ocspResponse
	 *            the ocspResponse to set
	 */
	public void setOcspResponse(String ocspResponse) {
		this.ocspResponse = ocspResponse;
	}

	/**
	 * @return the signatures
	 */
	public Signatures getSignatures() {
		return signatures;
	}

	/**
	 * @param signatures
	 *            the signatures to set
	 */
	public void setSignatures(Signatures signatures) {
		this.signatures = signatures;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlRootElement(name = "Signatures")
	public static class Signatures implements Serializable {

		/**
		 * Each signature appears as a repeated DocSignature element directly under Signatures with
		 * no extra wrapper; an empty list yields an empty Signatures element.
		 */
		@XmlElement(name = "DocSignature")
		private List<DocSignature> docSignatures = new ArrayList<>();

		/**
		 * @return the docSignatures
		 */
		public List<DocSignature> getDocSignatures() {
			return docSignatures;
		}

		/**
		 * @param docSignatures
		 *            the docSignatures to set
		 */
		public void setDocSignatures(List<DocSignature> docSignatures) {
			// The list is stored as given, not copied, and a null here replaces the default empty
			// list.
			this.docSignatures = docSignatures;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "DocSignature")
		public static class DocSignature implements Serializable {
			/**
			 * A boxed Long, so a DocSignature with no docId attribute unmarshals to null rather
			 * than 0; callers must check before unboxing.
			 */
			@XmlAttribute(name = "docId")
			private Long docId;

			/**
			 * The signature text is the element's own content, so DocSignature must have no child
			 * elements; docId travels as an attribute beside it.
			 */
			@XmlValue
			private String docSignature;

			/**
			 * @return the docId
			 */
			public Long getDocId() {
				return docId;
			}

			/**
			 * @param docId
			 *            the docId to set
			 */
			public void setDocId(Long docId) {
				this.docId = docId;
			}

			/**
			 * @return the docSignature
			 */
			public String getDocSignature() {
				return docSignature;
			}

			/**
			 * @param docSignature
			 *            the docSignature to set
			 */
			public void setDocSignature(String docSignature) {
				this.docSignature = docSignature;
			}

		}
	}

	/**
	 * @return the chainCerts
	 */
	public ChainCertificates getChainCerts() {
		return chainCerts;
	}

	/**
	 * @param chainCerts
	 *            the chainCerts to set
	 */
	public void setChainCerts(ChainCertificates chainCerts) {
		this.chainCerts = chainCerts;
	}

}
