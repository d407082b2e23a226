/*
 * The start: connects with the first five arguments (user, password, db, host, port), creates a
 * task from the last two (name, description) and prints every stored task, one line each.
 */
package hhn.temp.project;

public class Main {

    public static void main(String[] args) {
        TaskManager taskManager = new TaskManager(args[0], args[1], args[2], args[3], args[4]);
        taskManager.createTask(args[5], args[6]);
        for (Task task : taskManager.getTaskList()) {
            System.out.println(task.getTaskID() + " " + task.getName() + " " + task.getStatus() + " " + task.getDescription());
        }
    }
}
