-- The TRIAL data set of the gallery graphs, for the workspace server stand-in (-script).
-- The stand-in keeps a schema per library: WORK is the library the user picks data from and the
-- graph definitions name; OLD_WORK, the designer's own libref for the same work folder, reads it.
CREATE SCHEMA IF NOT EXISTS WORK;
CREATE TABLE IF NOT EXISTS WORK.TRIAL (ARM VARCHAR(8), DOSE DOUBLE, RESPONSE DOUBLE);
DELETE FROM WORK.TRIAL;
INSERT INTO WORK.TRIAL VALUES ('A', 10, 4.1);
INSERT INTO WORK.TRIAL VALUES ('A', 20, 5.0);
INSERT INTO WORK.TRIAL VALUES ('A', 30, 6.2);
INSERT INTO WORK.TRIAL VALUES ('A', 40, 6.8);
INSERT INTO WORK.TRIAL VALUES ('A', 50, 8.1);
INSERT INTO WORK.TRIAL VALUES ('A', 60, 8.9);
INSERT INTO WORK.TRIAL VALUES ('B', 10, 3.2);
INSERT INTO WORK.TRIAL VALUES ('B', 20, 3.9);
INSERT INTO WORK.TRIAL VALUES ('B', 30, 4.4);
INSERT INTO WORK.TRIAL VALUES ('B', 40, 5.6);
INSERT INTO WORK.TRIAL VALUES ('B', 50, 5.9);
INSERT INTO WORK.TRIAL VALUES ('B', 60, 7.0);
