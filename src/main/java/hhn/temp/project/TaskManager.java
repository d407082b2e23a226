/*
 * Validates task requests and forwards them to a MySql connection opened in the constructor; the
 * database, not this object, holds the tasks. Names must be non-empty, made of letters or digits,
 * and unique. Lookups check existence first, so a missing task surfaces as
 * IllegalArgumentException rather than TaskNotExistsException.
 */
package hhn.temp.project;

import hhn.temp.project.expections.TaskAlreadyExistsException;
import hhn.temp.project.provider.MySql;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskManager {

    private Map<Integer, Task> taskMap;
    private MySql mysql;


    /**
     * Connects immediately, so a bad host or bad credentials make construction fail with
     * SQLNoConectionException; every other method relies on this connection.
     */
    public TaskManager(String user, String password, String db, String host, String port) {
        if (user == null || password == null || db == null || host == null || port == null)
            throw new NullPointerException("A argument is null");

        taskMap = new HashMap<Integer, Task>();

        //try to connect to the database
        this.mysql = new MySql(user, password, db, host, port);
        mysql.connect();
    }

    /**
     * Empties the whole task table.
     */
    public void resetTest() {
        this.mysql.reset();
    }

    public Task createTask(String name, String description) {
        if (name == null || description == null)
            throw new IllegalArgumentException("Name/Description is null!");

        if (name.isEmpty()) throw new IllegalArgumentException("Name is empty!");

        if (!checkOnlyLetterOrDigit(name))
            throw new IllegalArgumentException("Only Letters or Digit are allowed in the name: " + name);

        // Uniqueness is checked by a separate query before the insert.
        if (this.mysql.existTask(name)) throw new TaskAlreadyExistsException("Task already exits, with the name: " + name);

        int taskId = this.mysql.createTask(name, description);
        // Re-reads the new row by its generated id, so the returned Task carries the database's
        // own values for status and worker.
        return this.mysql.getTask(taskId);
    }

    public List<Task> getTaskList() {
        return mysql.getTaskList();
    }

    public Task getTask(String name) {
        if (!mysql.existTask(name)) throw new IllegalArgumentException("Wrong name");
        return this.mysql.getTask(name);
    }

    public Task getTask(int taskID) {
        if (!mysql.existTask(taskID)) throw new IllegalArgumentException("Wrong id");
        return this.mysql.getTask(taskID);
    }

    public void deleteTask(String name) {
        // Null is checked on its own because isEmpty would otherwise throw NullPointerException.
        if (name == null) throw new IllegalArgumentException("Name is null!");
        if (name.isEmpty() || !mysql.existTask(name)) throw new IllegalArgumentException("Wrong name!");
        this.mysql.deleteTask(name);
    }

    /**
     * Uses Character.isLetterOrDigit: "Task1" passes, "my-task" fails at the hyphen.
     */
    private boolean checkOnlyLetterOrDigit(String text) {
        boolean result = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                result = false;
                break;
            }
        }
        return result;
    }
}
