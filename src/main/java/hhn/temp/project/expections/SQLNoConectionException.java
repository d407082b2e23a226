/*
 * Unchecked connection failure whose message appends the wrapped exception's message in
 * parentheses.
 */
package hhn.temp.project.expections;

public class SQLNoConectionException extends RuntimeException {
    public SQLNoConectionException(String message, Exception e) {
        super(message + " (" + e.getMessage() + ")");
    }
}
