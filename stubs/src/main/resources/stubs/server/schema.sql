-- Stand-in for the missing application server: the tables it keeps itself. Run on first use of a
-- database; every statement may run again. Statements end with ';' at the end of a line.
CREATE TABLE IF NOT EXISTS bizbox_user (
  username VARCHAR(50) NOT NULL PRIMARY KEY,
  password VARCHAR(64) NOT NULL,
  ref_id VARCHAR(50) NULL,
  email VARCHAR(100) NULL,
  language_code VARCHAR(10) NULL
);
INSERT IGNORE INTO bizbox_user (username, password) VALUES ('admin', SHA2('admin', 256));
CREATE TABLE IF NOT EXISTS user_role (
  username VARCHAR(50) NOT NULL,
  role_id VARCHAR(50) NOT NULL,
  PRIMARY KEY (username, role_id)
);
INSERT IGNORE INTO user_role (username, role_id) VALUES ('admin', 'SYSTEM_ADMINISTRATOR');
CREATE TABLE IF NOT EXISTS app_property (
  name VARCHAR(100) NOT NULL PRIMARY KEY,
  value TEXT NULL
);
