/*
 * Checked exception that only passes a message and cause to Exception.
 */
package app.valrario.dsc.exception;

public class InvalidCoordinatesException extends Exception{
    private static final long serialVersionUID = 1L;        
    public InvalidCoordinatesException(String message,Throwable cause)
    {
        super(message,cause);
    }
}
