/*
 * Unchecked error raised when a database statement fails.
 */
package hhn.temp.project.expections;

public class SQLStatmentException extends RuntimeException {
    public SQLStatmentException(String message) {
        super(message);
    }
}
