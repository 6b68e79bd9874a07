/*
 * Classifies an error as caused by the user or by the application.
 */
package app.valrario.dsc.constants;

public enum ErrorType {
	USER,
	APPLICATION;
}
