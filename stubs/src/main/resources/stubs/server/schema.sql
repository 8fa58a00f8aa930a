-- Stand-in for the missing application server: the tables it keeps itself. Run on first use of a
-- database; every statement may run again. Statements end with ';' at the end of a line.
CREATE TABLE IF NOT EXISTS bizbox_user (
  username VARCHAR(50) NOT NULL PRIMARY KEY,
  password VARCHAR(64) NOT NULL,
  ref_id VARCHAR(50) NULL,
  comment VARCHAR(255) NULL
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
-- The settings of the company of this database (bb.common.CompanyVO): one row per property, the
-- value as text (booleans true/false, logo bytes as Base64, dates as milliseconds).
CREATE TABLE IF NOT EXISTS company_setting (
  name VARCHAR(100) NOT NULL PRIMARY KEY,
  value MEDIUMTEXT NULL
);
-- one company to start with; the logo is a blank 1x1 PNG
INSERT IGNORE INTO company_setting (name, value) VALUES
  ('id', 'COMPANY'),
  ('companyName', 'My Company'),
  ('currency', 'USD'),
  ('systemLanguage', 'en'),
  ('timeZone', 'America/New_York'),
  ('showTimeZone', 'false'),
  ('decimalLength', '2'),
  ('showNumberTailZero', 'false'),
  ('daysOverdue', '30'),
  ('partUnit', 'EA'),
  ('partNumberMinLength', '1'),
  ('partNumberMaxLength', '30'),
  ('shippingWeightUnit', 'LB'),
  ('exchangeRate', 'DIRECTEXCHANGERATE'),
  ('makeBuyForNewPart', 'B'),
  ('workOrderCostControlBy', 'AVG COST'),
  ('addressIdDefaultQaStatus', ''),
  ('logo', 'iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=');
