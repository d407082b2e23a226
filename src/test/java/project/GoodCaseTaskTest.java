/*
 * Exercises the successful paths of TaskManager and Task against the configured database. Each
 * test connects, calls resetTest to start from a known state, creates a task named "Name", checks
 * it through getters, the task list and both lookups, then resets again. Because all tests share
 * one database and one fixed name, the reset at both ends keeps a leftover "Name" from turning a
 * create into TaskAlreadyExistsException.
 */
package project;

import hhn.temp.project.Main;
import hhn.temp.project.Task;
import hhn.temp.project.TaskManager;
import hhn.temp.project.TaskStatus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class GoodCaseTaskTest {

    /**
     * A field rather than a local because the lambda at the first test assigns it.
     */
    private TaskManager taskManager;
    private String user = "hhn";
    private String password = "<DB_PASSWORD>";
    private String db = "hhn";
    private String host = System.getProperty("db.host", "db.example");
    private String port = System.getProperty("db.port", "3555");

    @BeforeEach
    public void setup() {
        // Platz zum Setuppen
        new Main();
    }

    @Test
    @DisplayName("Create a new TaskManager and test Connecton")
    public void assertCreateNewTaskManager() {
        // Construction inside assertDoesNotThrow turns a connection failure into an assertion
        // failure instead of a test error.
        assertDoesNotThrow(() -> taskManager = new TaskManager(user, password, db, host, port));
        assertDoesNotThrow(() -> taskManager.resetTest());
        String name = "Name";
        String description = "Description";
        // überprüfungen ob richtig erstellt werden kann
        assertDoesNotThrow(() -> taskManager.createTask(name, description));
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Create a new Task")
    public void assertCreateNewTask() {
        taskManager = new TaskManager(user, password, db, host, port);
        assertDoesNotThrow(() -> taskManager.resetTest());
        String name = "Name";
        String description = "Description";
        // A new task must come back non-null, carry the given name and description, and start in
        // status OPEN.
        Task task = taskManager.createTask(name, description);
        assertNotNull(task);
        assertEquals(name, task.getName());
        assertEquals(description, task.getDescription());
        assertEquals(TaskStatus.OPEN, task.getStatus());
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Delete Task")
    public void assertDeleteTask() {
        taskManager = new TaskManager(user, password, db, host, port);
        assertDoesNotThrow(() -> taskManager.resetTest());
        String name = "Name";
        String description = "Description";
        // Equal to name, so the task found in the list and later deleted is the one just created.
        String deletingTask = "Name";
        Task task = taskManager.createTask(name, description);
        List<Task> tasklist = taskManager.getTaskList();
        assertNotNull(tasklist);
        // The list read back from the store must contain the new task by name.
        assertTrue(tasklist.stream().anyMatch(t -> t.getName().equals(deletingTask)));
        Task dbTask = taskManager.getTask(name);
        assertNotNull(dbTask);
        assertEquals(task.getName(), dbTask.getName());
        // Matching ids show that getTask(name) finds the same row that createTask inserted.
        assertEquals(task.getTaskID(), dbTask.getTaskID());
        assertEquals(task.getStatus(), dbTask.getStatus());
        // Not wrapped in assertDoesNotThrow, so a failing delete ends the test as an error before
        // the reset runs.
        taskManager.deleteTask(deletingTask);
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Check TaskList if Task there")
    public void assertCheckTaskListForTask() {
        taskManager = new TaskManager(user, password, db, host, port);
        assertDoesNotThrow(() -> taskManager.resetTest());
        String name = "Name";
        String description = "Description";
        Task task = taskManager.createTask(name, description);
        List<Task> taskList = taskManager.getTaskList();
        assertNotNull(taskList);
        assertTrue(taskList.stream().anyMatch(t -> t.getName().equals(task.getName())));
        Task dbTask = taskManager.getTask(name);
        assertNotNull(dbTask);
        assertEquals(task.getName(), dbTask.getName());
        assertEquals(task.getTaskID(), dbTask.getTaskID());
        assertEquals(task.getStatus(), dbTask.getStatus());
        // The lookup by id must agree with the lookup by name on name, id and status.
        Task dbTaskWithId = taskManager.getTask(task.getTaskID());
        assertNotNull(dbTaskWithId);
        assertEquals(task.getName(), dbTaskWithId.getName());
        assertEquals(task.getTaskID(), dbTaskWithId.getTaskID());
        assertEquals(task.getStatus(), dbTaskWithId.getStatus());
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Edit Task")
    public void assertEditATask() {
        taskManager = new TaskManager(user, password, db, host, port);
        assertDoesNotThrow(() -> taskManager.resetTest());
        String name = "Name";
        String description = "Description";
        String newDescription = "Description2";
        Task task = taskManager.createTask(name, description);
        assertNotNull(task);
        assertEquals(description, task.getDescription());
        // The getters are read from the same object, not reloaded from the store, so this checks
        // the in-memory value only.
        task.setDescription(newDescription);
        assertEquals(newDescription, task.getDescription());
        assertEquals(TaskStatus.OPEN, task.getStatus());
        // Status can move from OPEN to INPROCESS directly through setStatus.
        task.setStatus(TaskStatus.INPROCESS);
        assertEquals(TaskStatus.INPROCESS, task.getStatus());
        assertDoesNotThrow(() -> taskManager.resetTest());
    }
    @Test
    @DisplayName("Set Author of a Task")
    public void assertSetAuthorOfATask(){
        taskManager = new TaskManager(user, password, db, host, port);
        assertDoesNotThrow(() -> taskManager.resetTest());
        String name = "Name";
        String description = "Description";
        String workerName = "worker";
        Task task = taskManager.createTask(name, description);
        assertNotNull(task);
        assertEquals(TaskStatus.OPEN, task.getStatus());
        // Assigning a worker also moves the task from OPEN to INPROCESS, as the status assertion
        // two lines below requires.
        assertDoesNotThrow(() -> task.setWorker(workerName));
        assertEquals(workerName, task.getWorker());
        assertEquals(TaskStatus.INPROCESS, task.getStatus());
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Edits and the Worker are stored in the database")
    public void assertEditsAreStored() {
        taskManager = new TaskManager(user, password, db, host, port);
        assertDoesNotThrow(() -> taskManager.resetTest());
        Task task = taskManager.createTask("Name", "Description");
        task.setDescription("Description2");
        task.setWorker("worker");
        // Read back as a new object, so the values come from the database, not from task.
        Task dbTask = taskManager.getTask(task.getTaskID());
        assertEquals("Description2", dbTask.getDescription());
        assertEquals("worker", dbTask.getWorker());
        assertEquals(TaskStatus.INPROCESS, dbTask.getStatus());
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Main creates a Task and prints the list")
    public void assertMainPrintsTasks() {
        taskManager = new TaskManager(user, password, db, host, port);
        assertDoesNotThrow(() -> taskManager.resetTest());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Main.main(new String[]{user, password, db, host, port, "Name", "Description"});
        } finally {
            System.setOut(out);
        }
        assertEquals("1 Name OPEN Description", printed.toString().trim());
        assertDoesNotThrow(() -> taskManager.resetTest());
    }
}
