-- The example schedule as a data set PROJ.SCHEDULE of the workspace server stand-in
-- (com.ralnoro.iom.WorkspaceServer -script example-schedule.sql). Dates are SAS dates.
CREATE SCHEMA IF NOT EXISTS PROJ;
DROP TABLE IF EXISTS PROJ.SCHEDULE;
CREATE TABLE PROJ.SCHEDULE (TASK VARCHAR(32), PARENT VARCHAR(32), ES DOUBLE, EF DOUBLE, DUR DOUBLE, SUCC VARCHAR(32));
INSERT INTO PROJ.SCHEDULE VALUES ('Project', '', 23803, 23828, 26, '');
INSERT INTO PROJ.SCHEDULE VALUES ('Design', 'Project', 23803, 23814, 12, 'Build');
INSERT INTO PROJ.SCHEDULE VALUES ('Specify', 'Design', 23803, 23807, 5, 'Review');
INSERT INTO PROJ.SCHEDULE VALUES ('Review', 'Design', 23810, 23814, 5, 'Build');
INSERT INTO PROJ.SCHEDULE VALUES ('Build', 'Project', 23817, 23828, 12, '');
