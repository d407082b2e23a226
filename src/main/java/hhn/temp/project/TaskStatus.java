/*
 * The states a task can be in. MySql stores the constant's name in the taskStatus column and reads
 * it back with valueOf; a new task is OPEN, and assigning a worker makes it INPROCESS.
 */
package hhn.temp.project;

public enum TaskStatus {
    OPEN,
    INPROCESS
}
