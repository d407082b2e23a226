/*
 * Unchecked error raised when a task is created with a name that another task already has.
 */
package hhn.temp.project.expections;

public class TaskAlreadyExistsException extends RuntimeException {
    public TaskAlreadyExistsException(String message) {
        super(message);
    }
}
