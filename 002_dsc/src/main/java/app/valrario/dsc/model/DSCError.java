/*
 * Carries one error as a JAXB bean bound by field access. All three values are written as
 * attributes of the DscError element, with errorType written as its enum value.
 */
package app.valrario.dsc.model;

import app.valrario.dsc.constants.ErrorType;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marshals as the DscError element of a failed response: the error type, the message for the
 * user and a description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "DscError")
public class DSCError implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * JAXB writes no attribute for a null field, so an unset value is simply absent from the
	 * element.
	 */
	@XmlAttribute(name = "errorType")
	private ErrorType errorType;
	@XmlAttribute(name = "message")
	private String message;
	@XmlAttribute(name = "desc")
	private String desc;

	public ErrorType getErrorType() {
		return errorType;
	}

	public void setErrorType(ErrorType errorType) {
		this.errorType = errorType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
