-- The table that provider/MySql reads and writes: one row per task.
CREATE TABLE task (
    taskID INT AUTO_INCREMENT PRIMARY KEY,
    taskName VARCHAR(255) NOT NULL,
    taskDescription TEXT NOT NULL,
    taskWorker VARCHAR(255) NULL,
    taskStatus VARCHAR(20) NOT NULL DEFAULT 'OPEN'
);
