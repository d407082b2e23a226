/*
 * Unchecked error raised when the worker of a task is read before one has been set.
 */
package hhn.temp.project.expections;

public class TaskHasNoWorkerException extends RuntimeException {
    public TaskHasNoWorkerException(String message) {
        super(message);
    }
}
