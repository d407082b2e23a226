/*
 * Holds one task row in memory and mirrors each change into the database through the shared MySql
 * object. Each setter rejects bad input, writes to the database first and only then updates its
 * field, so a failed write leaves the object unchanged. Assigning a worker also moves the task to
 * INPROCESS.
 */
package hhn.temp.project;

import hhn.temp.project.expections.TaskHasNoWorkerException;
import hhn.temp.project.provider.MySql;

public class Task {

    private String name;
    private String description;
    private TaskStatus taskStatus;
    private int taskID;
    private String workername;
    /**
     * The MySql instance that built this task; every setter writes through its connection, keyed
     * by taskID.
     */
    private MySql mySql;


    public Task(int id, String name, String description, String workername, TaskStatus status, MySql mySql) {
        this.taskID = id;
        this.name = name;
        this.description = description;
        this.taskStatus = status;
        this.workername = workername;
        this.mySql = mySql;
    }


    public int getTaskID() {
        return taskID;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public TaskStatus getStatus() {
        return taskStatus;
    }

    public void setDescription(String description) {
        if (description == null) throw new IllegalArgumentException("Description is null!");
        this.mySql.updateDescription(taskID, description);
        this.description = description;
    }

    public void setStatus(TaskStatus taskStatus) {
        if (taskStatus == null) throw new IllegalArgumentException("TaskStatus is null!");
        this.mySql.updateStatus(taskID, taskStatus);
        this.taskStatus = taskStatus;
    }

    /**
     * Rejects null, empty and non-letter names, then stores the worker and sets the status to
     * INPROCESS in both the database and this object.
     */
    public void setWorker(String workerName) {
        if (workerName == null || workerName.isEmpty())
            throw new IllegalArgumentException("There is nothing in this variable.");

        if (!checkOnlyLetter(workerName)) throw new IllegalArgumentException("Only Lettery as Worker Name!");

        this.mySql.updateStatus(taskID, TaskStatus.INPROCESS);
        this.mySql.updateWorker(taskID, workerName);
        this.workername = workerName;
        setStatus(TaskStatus.INPROCESS);
    }

    public String getWorker() {
        // A task loaded with no value in the taskWorker column keeps a null worker until setWorker
        // succeeds.
        if (workername == null) throw new TaskHasNoWorkerException("Please set first a Worker");
        return this.workername;
    }

    /**
     * Uses Character.isLetter, so accented letters pass while spaces, digits and hyphens fail:
     * "Anna" is accepted, "Anna B" stops at the space. An empty string returns true.
     */
    private boolean checkOnlyLetter(String text) {
        boolean result = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetter(c)) {
                result = false;
                break;
            }
        }
        return result;
    }
}
