/*
 * Exercises the failure paths of TaskManager, Task and the MySql provider, asserting which
 * exception each rejects bad input or missing state with. The first group builds a TaskManager
 * against the configured database, provokes invalid or duplicate input, then calls resetTest so
 * later tests see the same starting data. The second group drives MySql directly. Without connect
 * every call is expected to throw NullPointerException. After connect and reset, lookups of absent
 * rows throw TaskNotExistsException. After the JDBC Connection is closed through reflection, each
 * statement is expected to surface as SQLStatmentException.
 */
package project;

import hhn.temp.project.Main;
import hhn.temp.project.Task;
import hhn.temp.project.TaskManager;
import hhn.temp.project.TaskStatus;
import hhn.temp.project.expections.SQLNoConectionException;
import hhn.temp.project.expections.SQLStatmentException;
import hhn.temp.project.expections.TaskAlreadyExistsException;
import hhn.temp.project.expections.TaskHasNoWorkerException;
import hhn.temp.project.expections.TaskNotExistsException;
import hhn.temp.project.provider.MySql;

import java.lang.reflect.Field;
import java.sql.Connection;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class BadCaseTaskTest {
    /**
     * Kept as a field rather than a local because the constructor lambdas in
     * assertCreateNewTaskManager assign it, and a lambda cannot assign a local variable.
     */
    private TaskManager taskManager;
    /**
     * Connection settings passed in the order user, password, db, host, port to both TaskManager
     * and MySql. Every test that connects needs them to reach a running server.
     */
    private String user = "hhn";
    private String password = "<DB_PASSWORD>";
    private String db = "hhn";
    private String host = System.getProperty("db.host", "db.example");
    private String port = System.getProperty("db.port", "3555");

    /**
     * Constructs Main before every test and discards it, so whatever its constructor does runs
     * once per test.
     */
    @BeforeEach
    public void setup() {
        // Platz zum Setuppen
        new Main();
    }

    @Test
    @DisplayName("Create a new TaskManager and test Connecton")
    public void assertCreateNewTaskManager() {
        // Only the credentials are wrong while db, host and port are the real ones, so the
        // constructor must try to connect and report the refusal as SQLNoConectionException.
        assertThrows(SQLNoConectionException.class, () -> taskManager = new TaskManager("deep", "deep", db, host, port));
        // Each of these five lines nulls exactly one argument and keeps the rest valid, so every
        // position on its own must be rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> taskManager = new TaskManager(null, "deep", db, host, port));
        assertThrows(NullPointerException.class, () -> taskManager = new TaskManager(user, null, db, host, port));
        assertThrows(NullPointerException.class, () -> taskManager = new TaskManager(user, password, null, host, port));
        assertThrows(NullPointerException.class, () -> taskManager = new TaskManager(user, password, db, null, port));
        assertThrows(NullPointerException.class, () -> taskManager = new TaskManager(user, password, db, host, null));
    }

    @Test
    @DisplayName("Assert an IllegalArgumentException when you create a new Task with no or wrong Name, Description")
    public void assertExceptionOnCreateNewTask() {
        // Built outside assertThrows, so an unreachable database makes the test error here instead
        // of producing misleading assertion results below.
        taskManager = new TaskManager(user, password, db, host, port);
        // The four empty/null combinations of name and description must all be rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> taskManager.createTask("", null));
        assertThrows(IllegalArgumentException.class, () -> taskManager.createTask(null, ""));
        assertThrows(IllegalArgumentException.class, () -> taskManager.createTask(null, null));
        assertThrows(IllegalArgumentException.class, () -> taskManager.createTask("", ""));
        // A valid description does not rescue an empty name, so the name check is independent of
        // the description.
        assertThrows(IllegalArgumentException.class, () -> taskManager.createTask("", "test"));
        // A non-empty name containing a non-ASCII letter and '#' is also expected to fail, so
        // createTask checks the name's characters, not only whether it is empty.
        assertThrows(IllegalArgumentException.class, () -> taskManager.createTask("ä#eadsew2", "test"));
        // Wrapped in assertDoesNotThrow so that a failing reset is reported as a failure of this
        // test rather than leaking into the next one.
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Assert an IllegalArgumentException when you create a new Task with the same Name of a exits Task")
    public void assertExceptionOnCreateNewTaskWithExitsName() {
        taskManager = new TaskManager(user, password, db, host, port);
        String name = "Name";
        String description = "Description";
        // This test does not reset first, so it relies on earlier tests having removed "Name" with
        // resetTest; a leftover row would make this first create fail.
        assertDoesNotThrow(() -> taskManager.createTask(name, description));
        // Repeating the exact same create must throw TaskAlreadyExistsException instead of
        // inserting a second row.
        assertThrows(TaskAlreadyExistsException.class, () -> taskManager.createTask(name, description));
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Assert an IllegalArgumentException when you edit a exits Task")
    public void assertExceptionOnEditATask() {
        taskManager = new TaskManager(user, password, db, host, port);
        String name = "Name";
        String description = "Description";
        // The returned Task is used directly, so the setter checks below run against the object
        // that createTask produced.
        Task task = taskManager.createTask(name, description);
        // Both setters must refuse null.
        assertThrows(IllegalArgumentException.class, () -> task.setDescription(null));
        assertThrows(IllegalArgumentException.class, () -> task.setStatus(null));
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Assert an IllegalArgumentException when calling a non-Existing Task")
    public void assertExceptionOnCallingANonextistingTask(){
        taskManager = new TaskManager(user, password, db, host, port);
        String wrongName = "Manager";
        String name = "Name";
        String description = "Description";
        // Creating one task first ensures the lookups below fail because the key does not match,
        // not because the table is empty.
        taskManager.createTask(name, description);
        assertThrows(IllegalArgumentException.class, () -> taskManager.getTask(wrongName));
        // Id 23 is expected to belong to no stored task; this holds only while the single task
        // created here received a different id.
        assertThrows(IllegalArgumentException.class, () -> taskManager.getTask(23));
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Assert an IllegalArgumentException when delete a existing Task with wrong arguments")
    public void assertExceptionOnDeletingTask(){
        taskManager = new TaskManager(user, password, db, host, port);
        String wrongName = "Manager";
        String name = "Name";
        String description = "Description";
        taskManager.createTask(name, description);
        // Null, empty and unknown names are all rejected with IllegalArgumentException; the
        // existing "Name" row is left alone and removed by resetTest.
        assertThrows(IllegalArgumentException.class, () -> taskManager.deleteTask(null));
        assertThrows(IllegalArgumentException.class, () -> taskManager.deleteTask(""));
        assertThrows(IllegalArgumentException.class, () -> taskManager.deleteTask(wrongName));
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    @Test
    @DisplayName("Get a Exeption by setWorker and getWorker")
    public void assertExeptionBySetAndGetAuthorOfATask(){
        taskManager = new TaskManager(user, password, db, host, port);
        String name = "Name";
        String description = "Description";
        String workerName = "worker";
        Task task = taskManager.createTask(name, description);
        // A freshly created task has no worker, and getWorker signals this with
        // TaskHasNoWorkerException rather than returning null.
        assertThrows(TaskHasNoWorkerException.class, () -> task.getWorker());
        assertThrows(IllegalArgumentException.class, () -> task.setWorker(null));
        assertThrows(IllegalArgumentException.class, () -> task.setWorker(""));
        // Worker names follow the same character rule as task names: the umlaut, '#' and '-' make
        // this one invalid.
        assertThrows(IllegalArgumentException.class, () -> task.setWorker("ewrgi43rfoiw2öa#-"));
        assertDoesNotThrow(() -> taskManager.resetTest());
    }

    /* MySQL Branch-Coverage Tests */
    @Test
    @DisplayName("Assert SQLNoConectionException when connect fails")
    public void assertSQLNoConectionExceptionOnConnect() {
        // Construction alone must not throw; only connect is expected to fail with
        // SQLNoConectionException.
        MySql mySql = new MySql("wrongUser", "wrongPassword", "wrongDb", host, port);
        assertThrows(SQLNoConectionException.class, mySql::connect);
    }

    @Test
    @DisplayName("Assert NullPointerException when reset without connect")
    public void assertNullPointerExceptionOnReset() {
        // Never connected, so reset must throw NullPointerException. This requires the constructor
        // not to open a connection, leaving it unset until connect.
        MySql mySql = new MySql(user, password, db, host, port);
        assertThrows(NullPointerException.class, mySql::reset);
    }

    @Test
    @DisplayName("Assert NullPointerException when createTask without connect")
    public void assertNullPointerExceptionOnCreateTask() {
        MySql mySql = new MySql(user, password, db, host, port);
        // The same unconnected pattern is repeated for every public MySql method, including both
        // overloads of existTask and getTask.
        assertThrows(NullPointerException.class, () -> mySql.createTask("Task", "Description"));
    }

    @Test
    @DisplayName("Assert NullPointerException when existTask(name) without connect")
    public void assertNullPointerExceptionOnExistTaskByName() {
        MySql mySql = new MySql(user, password, db, host, port);
        assertThrows(NullPointerException.class, () -> mySql.existTask("Task"));
    }

    @Test
    @DisplayName("Assert NullPointerException when existTask(id) without connect")
    public void assertNullPointerExceptionOnExistTaskById() {
        MySql mySql = new MySql(user, password, db, host, port);
        // Covers the int overload separately, because it is a distinct code path from
        // existTask(String).
        assertThrows(NullPointerException.class, () -> mySql.existTask(1));
    }

    @Test
    @DisplayName("Assert NullPointerException when deleteTask without connect")
    public void assertNullPointerExceptionOnDeleteTask() {
        MySql mySql = new MySql(user, password, db, host, port);
        assertThrows(NullPointerException.class, () -> mySql.deleteTask("Task"));
    }

    @Test
    @DisplayName("Assert NullPointerException when updateDescription without connect")
    public void assertNullPointerExceptionOnUpdateDescription() {
        MySql mySql = new MySql(user, password, db, host, port);
        assertThrows(NullPointerException.class, () -> mySql.updateDescription(1, "Desc"));
    }

    @Test
    @DisplayName("Assert NullPointerException when updateStatus without connect")
    public void assertNullPointerExceptionOnUpdateStatus() {
        MySql mySql = new MySql(user, password, db, host, port);
        assertThrows(NullPointerException.class, () -> mySql.updateStatus(1, TaskStatus.OPEN));
    }

    @Test
    @DisplayName("Assert NullPointerException when updateWorker without connect")
    public void assertNullPointerExceptionOnUpdateWorker() {
        MySql mySql = new MySql(user, password, db, host, port);
        assertThrows(NullPointerException.class, () -> mySql.updateWorker(1, "Worker"));
    }

    @Test
    @DisplayName("Assert NullPointerException when getTask(id) without connect")
    public void assertNullPointerExceptionOnGetTaskById() {
        MySql mySql = new MySql(user, password, db, host, port);
        assertThrows(NullPointerException.class, () -> mySql.getTask(1));
    }

    @Test
    @DisplayName("Assert NullPointerException when getTask(name) without connect")
    public void assertNullPointerExceptionOnGetTaskByName() {
        MySql mySql = new MySql(user, password, db, host, port);
        assertThrows(NullPointerException.class, () -> mySql.getTask("Task"));
    }

    @Test
    @DisplayName("Assert NullPointerException when getTaskList without connect")
    public void assertNullPointerExceptionOnGetTaskList() {
        MySql mySql = new MySql(user, password, db, host, port);
        assertThrows(NullPointerException.class, mySql::getTaskList);
    }

    @Test
    @DisplayName("Assert TaskNotExistsException when getTask(id) finds no task")
    public void assertTaskNotExistsExceptionOnGetTaskById() {
        MySql mySql = new MySql(user, password, db, host, port);
        // connect followed by reset empties the data, so id 9999 is guaranteed to be absent and
        // getTask must throw TaskNotExistsException instead of returning null.
        mySql.connect();
        mySql.reset();
        assertThrows(TaskNotExistsException.class, () -> mySql.getTask(9999));
    }

    @Test
    @DisplayName("Assert TaskNotExistsException when getTask(name) finds no task")
    public void assertTaskNotExistsExceptionOnGetTaskByName() {
        MySql mySql = new MySql(user, password, db, host, port);
        // Same setup as the id variant; after reset, no task can carry the name used below.
        mySql.connect();
        mySql.reset();
        assertThrows(TaskNotExistsException.class, () -> mySql.getTask("does-not-exist"));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when getTask(id) causes SQLException")
    public void assertSQLStatmentExceptionOnGetTaskById() {
        MySql mySql = new MySql(user, password, db, host, port);
        // The connection is opened first, so the field is non-null. The helper then closes that
        // same object, which makes later calls fail with SQLException instead of
        // NullPointerException.
        mySql.connect();
        // Wrapped in assertDoesNotThrow because the helper declares a checked Exception, which a
        // plain call in this method could not propagate.
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        // JDBC throws SQLException when a closed connection is used; MySql is expected to rethrow
        // it as SQLStatmentException.
        assertThrows(SQLStatmentException.class, () -> mySql.getTask(1));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when getTask(name) causes SQLException")
    public void assertSQLStatmentExceptionOnGetTaskByName() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        assertThrows(SQLStatmentException.class, () -> mySql.getTask("Task"));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when getTaskList causes SQLException")
    public void assertSQLStatmentExceptionOnGetTaskList() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        assertThrows(SQLStatmentException.class, mySql::getTaskList);
    }

    @Test
    @DisplayName("Assert SQLStatmentException when existTask causes SQLException")
    public void assertSQLStatmentExceptionOnExistTask() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        // Both existTask overloads are checked against the closed connection, the int one here and
        // the String one in the next test.
        assertThrows(SQLStatmentException.class, () -> mySql.existTask(1));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when existTask causes SQLException")
    public void assertSQLStatmentExceptionOnExistTaskWithString() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        assertThrows(SQLStatmentException.class, () -> mySql.existTask("adada"));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when updateDescription causes SQLException")
    public void assertSQLStatmentExceptionOnUpdateDescription() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        assertThrows(SQLStatmentException.class, () -> mySql.updateDescription(1, "desc"));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when updateStatus causes SQLException")
    public void assertSQLStatmentExceptionOnUpdateStatus() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        assertThrows(SQLStatmentException.class, () -> mySql.updateStatus(1, TaskStatus.OPEN));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when updateWorker causes SQLException")
    public void assertSQLStatmentExceptionOnUpdateWorker() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        assertThrows(SQLStatmentException.class, () -> mySql.updateWorker(1, "worker"));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when deleteTask causes SQLException")
    public void assertSQLStatmentExceptionOnDeleteTask() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        assertThrows(SQLStatmentException.class, () -> mySql.deleteTask("task"));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when createTask causes SQLException")
    public void assertSQLStatmentExceptionOnCreateTask() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        // None of these closed-connection tests calls reset afterwards, since no statement reaches
        // the database and no data changes.
        assertThrows(SQLStatmentException.class, () -> mySql.createTask("Task", "Description"));
    }

    @Test
    @DisplayName("Assert SQLStatmentException when reset causes SQLException")
    void assertSQLStatmentExceptionOnReset() {
        MySql mySql = new MySql(user, password, db, host, port);
        mySql.connect();
        assertDoesNotThrow(() -> closeConnectionViaReflection(mySql));
        // reset follows the same rule as the other statements: a closed connection must yield
        // SQLStatmentException.
        assertThrows(SQLStatmentException.class, mySql::reset);
    }

    // Helper: close the private Connection so the next DB call throws SQLStatmentException
    private void closeConnectionViaReflection(MySql mySql) throws Exception {
        // getDeclaredField finds only fields declared on MySql itself under this exact name;
        // renaming the field makes every closed-connection test fail inside assertDoesNotThrow
        // with NoSuchFieldException.
        Field connectionField = MySql.class.getDeclaredField("connection");
        // Required because the field is private; without it the get below throws
        // IllegalAccessException.
        connectionField.setAccessible(true);
        Connection connection = (Connection) connectionField.get(mySql);
        // Closes the very instance MySql holds, so the object's reference stays set but every
        // later statement on it fails.
        connection.close();
    }
}
