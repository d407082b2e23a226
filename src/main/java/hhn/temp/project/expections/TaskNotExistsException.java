/*
 * Unchecked error raised when no task row matches the requested id or name.
 */
package hhn.temp.project.expections;

public class TaskNotExistsException extends RuntimeException {
    public TaskNotExistsException(String message) {
        super(message);
    }
}
