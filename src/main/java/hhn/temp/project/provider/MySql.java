/*
 * Wraps one JDBC connection to a MySQL database and runs every query on the task table. connect
 * must be called once before any other method; each method checks the connection and throws
 * NullPointerException if it is missing. SQLException is turned into the unchecked
 * SQLStatmentException. Rows become Task objects that keep a reference to this instance, so their
 * setters write back through the same connection.
 */
package hhn.temp.project.provider;

import hhn.temp.project.Task;
import hhn.temp.project.TaskStatus;
import hhn.temp.project.expections.SQLNoConectionException;
import hhn.temp.project.expections.SQLStatmentException;
import hhn.temp.project.expections.TaskNotExistsException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MySql {

    private String user;
    private String password;
    private String db;
    private String host;
    private String port;

    /**
     * Null until connect succeeds; shared by every statement.
     */
    private Connection connection;

    public MySql(String user, String password, String db, String host, String port) {
        this.user = user;
        this.password = password;
        this.db = db;
        this.host = host;
        this.port = port;
    }

    public void connect() {
        // Host, port and database name are joined as plain text; the query string turns on
        // automatic reconnection and SSL whenever the server offers it.
        String url = "jdbc:mysql://" + this.host + ":" + this.port + "/" + this.db + "?autoReconnect=true&sslMode=PREFERRED";

        try {
            // Loads the MySQL JDBC driver class; if it is absent, the ClassNotFoundException is
            // wrapped in the same exception as a connection failure.
            Class.forName("com.mysql.cj.jdbc.Driver");
            this.connection = DriverManager.getConnection(url, this.user, this.password);
        } catch (SQLException e) {
            throw new SQLNoConectionException("Cant connect to the database", e);
        } catch (ClassNotFoundException e) {
            throw new SQLNoConectionException("Cant connect to the database: Driver class not found!", e);
        }
    }

    public void reset() {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("TRUNCATE task")) {
            // TRUNCATE removes every row at once and, in MySQL, also resets any auto-increment
            // counter of the table.
            stmt.executeUpdate();
        } catch (SQLException e) {
            throw new SQLStatmentException("Cant insert data in database");
        }
    }

    public int createTask(String name, String description) {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("INSERT INTO task ( taskName, taskDescription) VALUES ( ? , ? )", Statement.RETURN_GENERATED_KEYS)) {
            // Only name and description are inserted, so the other columns take the table's
            // defaults; RETURN_GENERATED_KEYS lets the new key be read back.
            stmt.setString(1, name);
            stmt.setString(2, description);
            stmt.executeUpdate();
            ResultSet rs = stmt.getGeneratedKeys();
            // The first generated key is returned as the id that getTask(int) later looks up.
            if (rs.next()) return rs.getInt(1);
            else { //should not happen
                throw new SQLStatmentException("Can insert data but not select");
            }
        } catch (SQLException e) {
            throw new SQLStatmentException("Cant insert data in database");
        }
    }

    public boolean existTask(String name) {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("Select * FROM task WHERE taskName=?")) {
            stmt.setString(1, name);
            ResultSet rs = stmt.executeQuery();
            // True if at least one row matches; the row itself is not read.
            return rs.next();
        } catch (SQLException e) {
            throw new SQLStatmentException("Cant select data from database");
        }
    }

    public boolean existTask(int id) {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("Select * FROM task WHERE taskID=?")) {
            // The id is bound as text, so 7 becomes "7", and MySQL converts it when comparing it
            // with taskID.
            stmt.setString(1, "" + id);
            ResultSet rs = stmt.executeQuery();
            return rs.next();
        } catch (SQLException e) {
            throw new SQLStatmentException("Cant select data from database");
        }
    }

    public void deleteTask(String name) {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("DELETE FROM task WHERE taskName=?")) {
            // Deletes every row with this name; a name with no row affects nothing and raises no
            // error.
            stmt.setString(1, name);
            stmt.executeUpdate();
        } catch (SQLException e) {
            throw new SQLStatmentException("Cant delete data in database");
        }
    }

    public void updateDescription(int id, String description) {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("UPDATE task SET taskDescription=? WHERE taskID=?")) {
            // Matches by taskID; an id with no row updates nothing and throws nothing.
            stmt.setString(1, description);
            stmt.setString(2, "" + id);
            stmt.executeUpdate();

        } catch (SQLException e) {
            throw new SQLStatmentException("Cant update data in database");
        }
    }

    public void updateStatus(int id, TaskStatus status) {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("UPDATE task SET taskStatus=? WHERE taskID=?")) {
            // Stores the enum constant's name, which getTaskFromDatabase turns back into the
            // constant with TaskStatus.valueOf.
            stmt.setString(1, status.name());
            stmt.setString(2, "" + id);
            stmt.executeUpdate();

        } catch (SQLException e) {
            throw new SQLStatmentException("Cant update data in database");
        }
    }

    public void updateWorker(int id, String worker) {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("UPDATE task SET taskWorker=? WHERE taskID=?")) {
            stmt.setString(1, worker);
            stmt.setString(2, "" + id);
            stmt.executeUpdate();

        } catch (SQLException e) {
            throw new SQLStatmentException("Cant update data in database");
        }
    }

    public Task getTask(int id) {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("SELECT * FROM task WHERE taskID=?")) {
            stmt.setString(1, "" + id);
            ResultSet rs = stmt.executeQuery();
            // Only the first matching row is used. When there is no row, the
            // TaskNotExistsException passes through, because only SQLException is caught.
            if (rs.next()) {
                return getTaskFromDatabase(rs);
            } else {
                throw new TaskNotExistsException("No Task found in databse with id: " + id);
            }
        } catch (SQLException e) {
            throw new SQLStatmentException("Cant select data from database");
        }
    }

    public Task getTask(String name) {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("SELECT * FROM task WHERE taskName=?")) {
            stmt.setString(1, name);
            ResultSet rs = stmt.executeQuery();
            // If several rows share the name, only the first one returned is used.
            if (rs.next()) {
                return getTaskFromDatabase(rs);
            } else {
                throw new TaskNotExistsException("No Task found in databse with name: " + name);
            }
        } catch (SQLException e) {
            throw new SQLStatmentException("Cant select data from database");
        }
    }

    public List<Task> getTaskList() {
        if (connection == null) throw new NullPointerException("You must first connect to the Database.");
        try (PreparedStatement stmt = this.connection.prepareStatement("SELECT * FROM task")) {
            ResultSet rs = stmt.executeQuery();
            List<Task> taskList = new ArrayList<Task>();
            // An empty table gives an empty list, never null.
            while (rs.next()) {
                taskList.add(getTaskFromDatabase(rs));
            }
            return taskList;
        } catch (SQLException e) {
            throw new SQLStatmentException("Cant select data from database");
        }
    }

    /**
     * Reads the current row by column name. TaskStatus.valueOf requires taskStatus to hold the
     * exact name of a constant; it throws IllegalArgumentException for any other text and
     * NullPointerException for a null column.
     */
    private Task getTaskFromDatabase(ResultSet rs) throws SQLException {
        return new Task(rs.getInt("taskID"), rs.getString("taskName"), rs.getString("taskDescription"), rs.getString("taskWorker"), TaskStatus.valueOf(rs.getString("taskStatus")), this);
    }
}
