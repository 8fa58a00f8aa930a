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
-- Production scheduling, shop-floor terminal, time cards and what-if (bb.app.m2): the ERP tables
-- that their SQL and the Man, WorkOrder, HR, Quality, Eng and Warehouse calls use. Names and
-- types follow the given SQL and the Java types its callers cast to (INT -> Integer, BIGINT
-- UNSIGNED -> BigInteger, TINYINT(4) -> Byte, DECIMAL -> BigDecimal, DATE/DATETIME -> Date).
-- Employees; a user's bizbox_user.ref_id is an id here.
CREATE TABLE IF NOT EXISTS emp_id (
  id VARCHAR(20) NOT NULL PRIMARY KEY,
  user_name VARCHAR(50) NULL,
  name_first VARCHAR(50) NULL,
  name_last VARCHAR(50) NULL,
  status VARCHAR(20) NOT NULL DEFAULT '',
  email VARCHAR(100) NULL
);
-- Work centers; a non-blank wcg_flag marks a work-center group, wcg names the group a center
-- belongs to.
CREATE TABLE IF NOT EXISTS wc (
  wc VARCHAR(20) NOT NULL PRIMARY KEY,
  description VARCHAR(100) NULL,
  wcg_flag VARCHAR(20) NOT NULL DEFAULT '',
  wcg VARCHAR(20) NULL,
  department VARCHAR(50) NULL,
  wc_type VARCHAR(20) NULL,
  days_per_week INT NULL,
  performance DECIMAL(7,2) NULL
);
-- Vendors and other addresses (name only).
CREATE TABLE IF NOT EXISTS ab (
  id VARCHAR(20) NOT NULL PRIMARY KEY,
  name VARCHAR(100) NULL
);
-- Part summary (one row per part number and type) and part inventory.
CREATE TABLE IF NOT EXISTS ps (
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  ed VARCHAR(255) NULL,
  isdeleted TINYINT(1) NOT NULL DEFAULT 0,
  buyer VARCHAR(20) NULL,
  make_buy VARCHAR(1) NULL,
  bom VARCHAR(10) NULL,
  rev VARCHAR(10) NULL,
  unit VARCHAR(10) NULL,
  PRIMARY KEY (pn, pa)
);
CREATE TABLE IF NOT EXISTS pt (
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  onhand DECIMAL(14,3) NOT NULL DEFAULT 0,
  avg_cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  cycle_count INT NOT NULL DEFAULT 0,
  PRIMARY KEY (pn, pa)
);
-- Bill of material items: the bill is a part (bill_no, bill_type).
CREATE TABLE IF NOT EXISTS bomi (
  bill_no VARCHAR(30) NOT NULL,
  bill_type VARCHAR(10) NOT NULL DEFAULT '',
  line INT NOT NULL,
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  PRIMARY KEY (bill_no, bill_type, line)
);
-- Work orders (id = vendor or department) and their items.
CREATE TABLE IF NOT EXISTS wo (
  wo VARCHAR(10) NOT NULL PRIMARY KEY,
  id VARCHAR(20) NULL,
  project VARCHAR(20) NULL,
  wo_date DATE NULL
);
CREATE TABLE IF NOT EXISTS woi (
  wo VARCHAR(10) NOT NULL,
  wi VARCHAR(10) NOT NULL,
  pn VARCHAR(30) NULL,
  pa VARCHAR(10) NULL,
  pn_from VARCHAR(20) NOT NULL DEFAULT 'INVENTORY',
  rev VARCHAR(10) NULL,
  unit VARCHAR(10) NULL,
  description VARCHAR(255) NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  asm DECIMAL(12,3) NOT NULL DEFAULT 0,
  delivery DATE NULL,
  start_date DATE NULL,
  status VARCHAR(10) NOT NULL DEFAULT 'OPEN',
  man_status VARCHAR(20) NULL,
  comments TEXT NULL,
  notes TEXT NULL,
  PRIMARY KEY (wo, wi)
);
-- Routing of a work order item: one row per sequence, times in hours (run hours per unit).
CREATE TABLE IF NOT EXISTS wo_wi (
  wo VARCHAR(10) NOT NULL,
  wi VARCHAR(10) NOT NULL,
  seq VARCHAR(4) NOT NULL,
  wc VARCHAR(20) NULL,
  description VARCHAR(255) NULL,
  est_setup DECIMAL(10,4) NOT NULL DEFAULT 0,
  avg_setup DECIMAL(10,4) NOT NULL DEFAULT 0,
  est_hrs DECIMAL(10,4) NOT NULL DEFAULT 0,
  avg_hrs DECIMAL(10,4) NOT NULL DEFAULT 0,
  finished TINYINT(4) NOT NULL DEFAULT 0,
  finish_percent DECIMAL(5,2) NOT NULL DEFAULT 0,
  PRIMARY KEY (wo, wi, seq)
);
-- Parts of a work order item: qty needed, isu issued, cost per unit; ref_doc1 "W<wo>.<wi>"
-- names a sub work order.
CREATE TABLE IF NOT EXISTS wois (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  wo VARCHAR(10) NOT NULL,
  wi VARCHAR(10) NOT NULL,
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  pn_from VARCHAR(20) NOT NULL DEFAULT 'INVENTORY',
  description VARCHAR(255) NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  isu DECIMAL(12,3) NOT NULL DEFAULT 0,
  cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  ref_doc1 VARCHAR(30) NULL,
  KEY wois_woi (wo, wi)
);
-- Quantities pulled back from a work order item's issued parts, with the NCR they went to.
CREATE TABLE IF NOT EXISTS wois_pull (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  wois_ii BIGINT UNSIGNED NOT NULL,
  wo VARCHAR(10) NOT NULL,
  wi VARCHAR(10) NOT NULL,
  pn VARCHAR(30) NULL,
  pa VARCHAR(10) NULL,
  pn_from VARCHAR(20) NULL,
  qty DECIMAL(12,3) NOT NULL,
  cost DECIMAL(14,4) NULL,
  ncr VARCHAR(20) NULL,
  pull_date DATETIME NOT NULL,
  luser VARCHAR(50) NULL
);
-- Running time cards (id = employee id, status = SETUP/RUN) ...
CREATE TABLE IF NOT EXISTS woit (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(20) NULL,
  employee VARCHAR(50) NULL,
  wo VARCHAR(10) NULL,
  wi VARCHAR(10) NULL,
  seq VARCHAR(4) NULL,
  wc VARCHAR(20) NULL,
  pn VARCHAR(30) NULL,
  pa VARCHAR(10) NULL,
  vendor_id VARCHAR(20) NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  rej DECIMAL(12,3) NOT NULL DEFAULT 0,
  time_on DATETIME NULL,
  time_off DATETIME NULL,
  status VARCHAR(10) NULL,
  comments TEXT NULL
);
-- ... and closed ones, which are also the work order item time details (ii is the detail id,
-- status the work-center activity, hours the time worked).
CREATE TABLE IF NOT EXISTS woic (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  emp_id VARCHAR(20) NULL,
  employee VARCHAR(50) NULL,
  wo VARCHAR(10) NULL,
  wi VARCHAR(10) NULL,
  seq VARCHAR(4) NULL,
  wc VARCHAR(20) NULL,
  pn VARCHAR(30) NULL,
  pa VARCHAR(10) NULL,
  pn_from VARCHAR(20) NULL,
  rev VARCHAR(10) NULL,
  unit VARCHAR(10) NULL,
  vendor_id VARCHAR(20) NULL,
  description VARCHAR(255) NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  rej DECIMAL(12,3) NOT NULL DEFAULT 0,
  hours DECIMAL(10,4) NOT NULL DEFAULT 0,
  est_hours DECIMAL(10,4) NULL,
  cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  labor_cost TINYINT(1) NOT NULL DEFAULT 0,
  time_on DATETIME NULL,
  time_off DATETIME NULL,
  status VARCHAR(10) NULL,
  comments TEXT NULL,
  KEY woic_woi (wo, wi, seq)
);
-- Default work instructions of a part (set_id tells several sets apart), their sequences
-- (times in hours) and pictures (thumbnail and file).
CREATE TABLE IF NOT EXISTS wi (
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  pn_from VARCHAR(20) NOT NULL DEFAULT 'INVENTORY',
  set_id VARCHAR(10) NOT NULL DEFAULT '',
  description VARCHAR(255) NULL,
  rev VARCHAR(10) NULL,
  PRIMARY KEY (pn, pa, pn_from, set_id)
);
CREATE TABLE IF NOT EXISTS wi_seq (
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  pn_from VARCHAR(20) NOT NULL DEFAULT 'INVENTORY',
  set_id VARCHAR(10) NOT NULL DEFAULT '',
  seq VARCHAR(4) NOT NULL,
  wc VARCHAR(20) NULL,
  description VARCHAR(255) NULL,
  est_setup DECIMAL(10,4) NOT NULL DEFAULT 0,
  est_hrs DECIMAL(10,4) NOT NULL DEFAULT 0,
  PRIMARY KEY (pn, pa, pn_from, set_id, seq)
);
CREATE TABLE IF NOT EXISTS wi_pic (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  pn_from VARCHAR(20) NOT NULL DEFAULT 'INVENTORY',
  set_id VARCHAR(10) NOT NULL DEFAULT '',
  seq VARCHAR(4) NOT NULL,
  item VARCHAR(10) NOT NULL,
  extension VARCHAR(10) NULL,
  file_name VARCHAR(100) NULL,
  thumbnail MEDIUMBLOB NULL,
  content MEDIUMBLOB NULL
);
-- Drawings of a part.
CREATE TABLE IF NOT EXISTS dwf (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  pn_from VARCHAR(20) NOT NULL DEFAULT 'INVENTORY',
  drawing VARCHAR(30) NULL,
  rev VARCHAR(10) NULL,
  description VARCHAR(255) NULL,
  file_name VARCHAR(100) NULL
);
-- Non-conformance reports; wo holds "<wo>.<wi>".
CREATE TABLE IF NOT EXISTS ncr (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ncr VARCHAR(20) NULL UNIQUE,
  ncr_date DATETIME NOT NULL,
  status VARCHAR(10) NOT NULL DEFAULT 'OPEN',
  pn VARCHAR(30) NULL,
  pa VARCHAR(10) NULL,
  pn_from VARCHAR(20) NULL,
  wo VARCHAR(30) NULL,
  problem TEXT NULL,
  pulled_qty DECIMAL(12,3) NULL,
  pulled_date DATETIME NULL,
  luser VARCHAR(50) NULL
);
-- Purchase orders and their items (rcv = received).
CREATE TABLE IF NOT EXISTS po (
  po VARCHAR(10) NOT NULL PRIMARY KEY,
  id VARCHAR(20) NULL
);
CREATE TABLE IF NOT EXISTS poi (
  po VARCHAR(10) NOT NULL,
  pi VARCHAR(10) NOT NULL,
  pn VARCHAR(30) NULL,
  pa VARCHAR(10) NULL,
  description VARCHAR(255) NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  rcv DECIMAL(12,3) NOT NULL DEFAULT 0,
  delivery DATE NULL,
  status VARCHAR(10) NOT NULL DEFAULT 'OPEN',
  PRIMARY KEY (po, pi)
);
-- Links between orders: order forder/fitem refers to order torder/titem.
CREATE TABLE IF NOT EXISTS refdoc (
  forder VARCHAR(10) NOT NULL,
  fitem VARCHAR(10) NOT NULL,
  torder VARCHAR(10) NOT NULL,
  titem VARCHAR(10) NOT NULL DEFAULT '',
  PRIMARY KEY (forder, fitem, torder, titem)
);
-- Properties kept on the server for one user of the client (getMyServerClientProperty).
CREATE TABLE IF NOT EXISTS server_client_property (
  username VARCHAR(50) NOT NULL,
  name VARCHAR(100) NOT NULL,
  value MEDIUMTEXT NULL,
  PRIMARY KEY (username, name)
);
-- Warehouse, sales, purchasing and point of sale (WarehouseAccess, SalesAccess, PurchasingAccess
-- and the point-of-sale calls of CompanySettingAccess).
-- A part's list price and standard cost, and the codes and weight that customer catalogs show and
-- their rules filter on; the price of a purchase order line and the date of the order.
ALTER TABLE pt ADD COLUMN IF NOT EXISTS list_price DECIMAL(14,4) NOT NULL DEFAULT 0;
ALTER TABLE pt ADD COLUMN IF NOT EXISTS std_cost DECIMAL(14,4) NOT NULL DEFAULT 0;
ALTER TABLE ps ADD COLUMN IF NOT EXISTS commodity_code VARCHAR(20) NULL;
ALTER TABLE ps ADD COLUMN IF NOT EXISTS product_code VARCHAR(20) NULL;
ALTER TABLE ps ADD COLUMN IF NOT EXISTS rev_date DATE NULL;
ALTER TABLE ps ADD COLUMN IF NOT EXISTS weight DECIMAL(12,4) NULL;
ALTER TABLE ps ADD COLUMN IF NOT EXISTS weight_unit VARCHAR(10) NULL;
ALTER TABLE po ADD COLUMN IF NOT EXISTS po_date DATE NULL;
ALTER TABLE poi ADD COLUMN IF NOT EXISTS price DECIMAL(14,4) NOT NULL DEFAULT 0;
-- Stock of a part per location (locate) of a warehouse (whs); pt.onhand is the part's total.
CREATE TABLE IF NOT EXISTS pt_onhand (
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  locate VARCHAR(30) NOT NULL DEFAULT '',
  whs VARCHAR(20) NOT NULL DEFAULT '',
  qty DECIMAL(14,3) NOT NULL DEFAULT 0,
  PRIMARY KEY (pn, pa, locate)
);
-- Cycle counts done (pt.cycle_count is how many a year a part needs).
CREATE TABLE IF NOT EXISTS pt_cycle_count (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  count_date DATE NOT NULL,
  qty DECIMAL(14,3) NULL,
  luser VARCHAR(50) NULL,
  KEY pt_cycle_count_part (pn, pa)
);
-- Non-productive pickings (id = department) and their lines (isu = issued so far).
CREATE TABLE IF NOT EXISTS np (
  np VARCHAR(10) NOT NULL PRIMARY KEY,
  id VARCHAR(20) NULL,
  order_type VARCHAR(20) NULL,
  account_number VARCHAR(20) NULL,
  cu VARCHAR(20) NULL,
  project VARCHAR(20) NULL,
  np_date DATE NULL,
  status VARCHAR(20) NOT NULL DEFAULT 'OPEN',
  comments TEXT NULL,
  notes TEXT NULL
);
CREATE TABLE IF NOT EXISTS npi (
  np VARCHAR(10) NOT NULL,
  ni VARCHAR(10) NOT NULL,
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  pn_from VARCHAR(20) NOT NULL DEFAULT 'INVENTORY',
  unit VARCHAR(10) NULL,
  description VARCHAR(255) NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  isu DECIMAL(12,3) NOT NULL DEFAULT 0,
  cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  std_cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  delivery DATE NULL,
  delay_days INT NULL,
  original DATE NULL,
  arrive_date DATE NULL,
  status VARCHAR(20) NOT NULL DEFAULT 'OPEN',
  comments TEXT NULL,
  notes TEXT NULL,
  PRIMARY KEY (np, ni)
);
-- Parts issued for picking lines: one row per shipper line (sh, si), with its locations and
-- tracking numbers; gl is the ledger transaction.
CREATE TABLE IF NOT EXISTS npis (
  sh VARCHAR(10) NOT NULL,
  si VARCHAR(10) NOT NULL,
  np VARCHAR(10) NOT NULL,
  ni VARCHAR(10) NOT NULL,
  issue_date DATETIME NOT NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  unit VARCHAR(10) NULL,
  avg_cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  std_cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  picker VARCHAR(50) NULL,
  operator VARCHAR(50) NULL,
  gl VARCHAR(20) NULL,
  PRIMARY KEY (sh, si),
  KEY npis_npi (np, ni)
);
CREATE TABLE IF NOT EXISTS npis_loc (
  sh VARCHAR(10) NOT NULL,
  si VARCHAR(10) NOT NULL,
  locate VARCHAR(30) NOT NULL,
  whs VARCHAR(20) NOT NULL DEFAULT '',
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  PRIMARY KEY (sh, si, locate)
);
CREATE TABLE IF NOT EXISTS npis_trk (
  sh VARCHAR(10) NOT NULL,
  si VARCHAR(10) NOT NULL,
  tracking VARCHAR(30) NOT NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  PRIMARY KEY (sh, si, tracking)
);
-- Customer part catalogs; the row with empty pn and pa holds the customer's rule
-- (condition_des).
CREATE TABLE IF NOT EXISTS sg_cc (
  cust_id VARCHAR(20) NOT NULL,
  pn VARCHAR(30) NOT NULL DEFAULT '',
  pa VARCHAR(10) NOT NULL DEFAULT '',
  pn_from VARCHAR(20) NOT NULL DEFAULT 'INVENTORY',
  comments TEXT NULL,
  condition_des TEXT NULL,
  PRIMARY KEY (cust_id, pn, pa, pn_from)
);
-- Purchase order boilerplates.
CREATE TABLE IF NOT EXISTS po_bp (
  bp VARCHAR(3) NOT NULL PRIMARY KEY,
  description VARCHAR(255) NULL,
  po_text TEXT NULL
);
-- Manufacturer part numbers of parts, and the rows of an MPN price file that a user imported
-- (ed, list_price: the part's description and list price as edited).
CREATE TABLE IF NOT EXISTS ps_mpn (
  mpn VARCHAR(40) NOT NULL,
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  PRIMARY KEY (mpn, pn, pa)
);
CREATE TABLE IF NOT EXISTS mpn_temp (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  luser VARCHAR(50) NOT NULL,
  upc VARCHAR(20) NULL,
  mpn VARCHAR(40) NULL,
  mpn_des VARCHAR(255) NULL,
  qty DECIMAL(12,3) NULL,
  mpn_cost DECIMAL(14,4) NULL,
  mpn_price DECIMAL(14,4) NULL,
  pn VARCHAR(30) NULL,
  pa VARCHAR(10) NULL,
  ed VARCHAR(255) NULL,
  list_price DECIMAL(14,4) NULL,
  KEY mpn_temp_user (luser)
);
-- The last number given to each kind of order (RA receipts, AR invoices, PO ...).
CREATE TABLE IF NOT EXISTS order_number (
  name VARCHAR(20) NOT NULL PRIMARY KEY,
  last_no INT UNSIGNED NOT NULL DEFAULT 0
);
-- The point of sale (one row): walk-in customer, tickets printed, templates, whether invoices
-- print directly, ticket logo, and the location its stock is sold from.
CREATE TABLE IF NOT EXISTS pos_setting (
  id INT NOT NULL PRIMARY KEY,
  customer_id VARCHAR(20) NULL,
  print_amount INT NOT NULL DEFAULT 1,
  receipt_template_id INT NOT NULL DEFAULT 0,
  return_template_id INT NOT NULL DEFAULT 0,
  directly_print_ar TINYINT(1) NOT NULL DEFAULT 0,
  logo MEDIUMBLOB NULL,
  locate VARCHAR(30) NOT NULL DEFAULT '',
  whs VARCHAR(20) NOT NULL DEFAULT ''
);
INSERT IGNORE INTO pos_setting (id) VALUES (1);
-- Ways of payment the point of sale takes, with the account their money goes to.
CREATE TABLE IF NOT EXISTS pos_payment (
  name VARCHAR(20) NOT NULL PRIMARY KEY,
  account_number VARCHAR(20) NULL,
  description VARCHAR(100) NULL
);
-- Sales tax by range of zip codes (rates in percent).
CREATE TABLE IF NOT EXISTS pos_zip_tax (
  zip_start VARCHAR(10) NOT NULL,
  zip_end VARCHAR(10) NOT NULL,
  state_name VARCHAR(50) NULL,
  city_name VARCHAR(50) NULL,
  county_name VARCHAR(50) NULL,
  state_rate DECIMAL(7,4) NOT NULL DEFAULT 0,
  city_rate DECIMAL(7,4) NOT NULL DEFAULT 0,
  county_rate DECIMAL(7,4) NOT NULL DEFAULT 0,
  notes VARCHAR(255) NULL,
  PRIMARY KEY (zip_start, zip_end)
);
-- Point-of-sale receipts and returns (check_return) and their lines; qty is in the part's own
-- unit, unit_qty in the unit sold. A receipt line's returns are refdoc rows (forder, fitem: the
-- receipt line; torder, titem: the return line). A receipt or return paid by invoice has its
-- invoice or credit memo in acc_ar (invoice_number).
CREATE TABLE IF NOT EXISTS ra (
  ra VARCHAR(10) NOT NULL PRIMARY KEY,
  check_return TINYINT(1) NOT NULL DEFAULT 0,
  original_ra VARCHAR(10) NULL,
  customer_id VARCHAR(20) NULL,
  bill_to VARCHAR(20) NULL,
  ship_to VARCHAR(20) NULL,
  salesman VARCHAR(50) NULL,
  sales_date DATETIME NOT NULL,
  currency VARCHAR(10) NULL,
  exchange DECIMAL(14,6) NULL,
  payable_method VARCHAR(20) NULL,
  accounts_receivable DECIMAL(14,2) NULL,
  real_receivable DECIMAL(14,2) NULL,
  change_note DECIMAL(14,2) NULL,
  check_number VARCHAR(30) NULL,
  credit_card_number VARCHAR(30) NULL,
  elec_signature MEDIUMBLOB NULL,
  contact VARCHAR(50) NULL,
  po_number VARCHAR(30) NULL,
  comments TEXT NULL,
  notes TEXT NULL,
  sub_total DECIMAL(14,4) NULL,
  disc_total DECIMAL(14,4) NULL,
  net_total DECIMAL(14,2) NULL,
  tax DECIMAL(14,2) NULL,
  tax_total DECIMAL(14,2) NULL,
  tax_rate DECIMAL(7,4) NULL,
  freight DECIMAL(14,2) NULL,
  duty_free_number VARCHAR(30) NULL,
  profit_total DECIMAL(14,2) NULL,
  profit_percent_total DECIMAL(9,2) NULL,
  profit_total_std DECIMAL(14,2) NULL,
  profit_percent_total_std DECIMAL(9,2) NULL,
  sales_order VARCHAR(10) NULL,
  invoice_number VARCHAR(10) NULL
);
CREATE TABLE IF NOT EXISTS rai (
  ra VARCHAR(10) NOT NULL,
  ri VARCHAR(10) NOT NULL,
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  mpn VARCHAR(40) NULL,
  description VARCHAR(255) NULL,
  unit VARCHAR(10) NULL,
  unit_qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  unit_price DECIMAL(14,4) NOT NULL DEFAULT 0,
  price DECIMAL(14,4) NOT NULL DEFAULT 0,
  sales_price DECIMAL(14,4) NULL,
  discount DECIMAL(7,4) NOT NULL DEFAULT 0,
  duty_free TINYINT(1) NOT NULL DEFAULT 0,
  sub_total DECIMAL(14,4) NOT NULL DEFAULT 0,
  net_total DECIMAL(14,2) NOT NULL DEFAULT 0,
  tax DECIMAL(14,2) NOT NULL DEFAULT 0,
  tax_total DECIMAL(14,2) NOT NULL DEFAULT 0,
  avg_cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  std_cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  po_price DECIMAL(14,4) NOT NULL DEFAULT 0,
  PRIMARY KEY (ra, ri)
);
-- Accounting and the address book (AccountingAccess, AddressAccess, the currency calls of
-- CompanySettingAccess). Amounts DECIMAL, dates DATE; "closed" GL entries are the ones the
-- balances count.
-- The address book ab gains the customer and vendor data: cv_type CUSTOMER, VENDOR, DEPARTMENT
-- ..., terms (CASH for cash customers), credit_limit (0 = no limit), tax data and the ship-to and
-- bill-to address ids.
ALTER TABLE ab
  ADD COLUMN IF NOT EXISTS cv_type VARCHAR(20) NULL,
  ADD COLUMN IF NOT EXISTS currency VARCHAR(10) NULL,
  ADD COLUMN IF NOT EXISTS terms VARCHAR(20) NULL,
  ADD COLUMN IF NOT EXISTS credit_limit DECIMAL(14,2) NOT NULL DEFAULT 0,
  ADD COLUMN IF NOT EXISTS tax_type VARCHAR(20) NULL,
  ADD COLUMN IF NOT EXISTS sales_tax_number VARCHAR(30) NULL,
  ADD COLUMN IF NOT EXISTS duty_free TINYINT(1) NOT NULL DEFAULT 0,
  ADD COLUMN IF NOT EXISTS valid_date DATE NULL,
  ADD COLUMN IF NOT EXISTS ship_to VARCHAR(20) NULL,
  ADD COLUMN IF NOT EXISTS bill_to VARCHAR(20) NULL,
  ADD COLUMN IF NOT EXISTS flat_no VARCHAR(30) NULL;
-- the company's own address, from its seeded settings
INSERT IGNORE INTO ab (id, name, cv_type) SELECT i.value, n.value, 'DEPARTMENT' FROM company_setting i
  JOIN company_setting n ON n.name = 'companyName' WHERE i.name = 'id';
-- Currencies and their rates: an amount in the currency times the rate of the day (the latest
-- rate_date up to it) is the amount in the company currency.
CREATE TABLE IF NOT EXISTS acc_currency (
  currency_id VARCHAR(10) NOT NULL PRIMARY KEY,
  description VARCHAR(50) NULL
);
CREATE TABLE IF NOT EXISTS acc_currency_rate (
  currency_id VARCHAR(10) NOT NULL,
  rate_date DATE NOT NULL,
  rate DECIMAL(18,8) NOT NULL,
  PRIMARY KEY (currency_id, rate_date)
);
-- Chart of accounts: account_type is an upper-case code whose first letter is the category
-- (A assets, L liabilities, Q equity, R revenue, E expense); acc_level 1 has no up-level account;
-- debit_or_credit is the normal side, DEBIT or CREDIT.
CREATE TABLE IF NOT EXISTS acc_chart (
  account_number VARCHAR(20) NOT NULL PRIMARY KEY,
  description VARCHAR(100) NULL,
  account_type VARCHAR(10) NOT NULL,
  acc_level INT NOT NULL DEFAULT 1,
  up_level_account VARCHAR(20) NULL,
  debit_or_credit VARCHAR(10) NOT NULL DEFAULT 'DEBIT',
  active TINYINT(1) NOT NULL DEFAULT 1
);
-- Account descriptions by language (en_US, zh_CN ...).
CREATE TABLE IF NOT EXISTS acc_chart_lang (
  account_number VARCHAR(20) NOT NULL,
  language VARCHAR(10) NOT NULL,
  description VARCHAR(100) NULL,
  PRIMARY KEY (account_number, language)
);
-- General-ledger entries and their lines; a line may name the address and check it concerns and
-- is cleared by the bank reconciliation.
CREATE TABLE IF NOT EXISTS acc_gl (
  gl_number VARCHAR(20) NOT NULL PRIMARY KEY,
  gl_type VARCHAR(20) NULL,
  transaction_date DATE NOT NULL,
  description VARCHAR(255) NULL,
  closed TINYINT(1) NOT NULL DEFAULT 0,
  created DATETIME NULL,
  luser VARCHAR(50) NULL
);
CREATE TABLE IF NOT EXISTS acc_gl_item (
  gl_number VARCHAR(20) NOT NULL,
  item_number INT NOT NULL,
  account_number VARCHAR(20) NOT NULL,
  company_unit_id VARCHAR(20) NULL,
  debit DECIMAL(14,2) NOT NULL DEFAULT 0,
  credit DECIMAL(14,2) NOT NULL DEFAULT 0,
  description VARCHAR(255) NULL,
  address_id VARCHAR(20) NULL,
  check_number VARCHAR(30) NULL,
  cleared TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (gl_number, item_number),
  KEY acc_gl_item_account (account_number)
);
-- Counters of generated numbers (GL entries ...).
CREATE TABLE IF NOT EXISTS acc_sequence (
  name VARCHAR(20) NOT NULL PRIMARY KEY,
  value BIGINT NOT NULL
);
-- Fiscal years and the monthly budget of an account in a company unit (month_date = the first
-- day of the month).
CREATE TABLE IF NOT EXISTS acc_fiscal_year (
  fy VARCHAR(10) NOT NULL PRIMARY KEY,
  start_date DATE NOT NULL,
  end_date DATE NOT NULL
);
CREATE TABLE IF NOT EXISTS acc_budget (
  fy VARCHAR(10) NOT NULL,
  company_unit_id VARCHAR(20) NOT NULL,
  account_number VARCHAR(20) NOT NULL,
  month_date DATE NOT NULL,
  amount DECIMAL(14,2) NOT NULL DEFAULT 0,
  PRIMARY KEY (fy, company_unit_id, account_number, month_date)
);
-- AR invoices (ar_type I) and credit memos (C); customer payments (pmt_method CASH, CHECK,
-- CREDIT CARD ...), received into account_number and deposited by GL deposit_gl, and what each
-- payment paid of each invoice (the rest of a payment is a prepayment).
CREATE TABLE IF NOT EXISTS acc_ar (
  ar_number VARCHAR(20) NOT NULL PRIMARY KEY,
  ar_type VARCHAR(1) NOT NULL DEFAULT 'I',
  customer_id VARCHAR(20) NOT NULL,
  invoice_date DATE NOT NULL,
  due_date DATE NULL,
  currency VARCHAR(10) NOT NULL,
  company_unit_id VARCHAR(20) NULL,
  terms VARCHAR(20) NULL,
  po_number VARCHAR(30) NULL,
  unit_total DECIMAL(14,2) NOT NULL DEFAULT 0,
  discount_total DECIMAL(14,2) NOT NULL DEFAULT 0,
  total_net DECIMAL(14,2) NOT NULL DEFAULT 0,
  total_tax DECIMAL(14,2) NOT NULL DEFAULT 0,
  freight DECIMAL(14,2) NOT NULL DEFAULT 0,
  grand_total DECIMAL(14,2) NOT NULL DEFAULT 0,
  signature MEDIUMBLOB NULL
);
CREATE TABLE IF NOT EXISTS acc_ar_payment (
  payment_number VARCHAR(20) NOT NULL PRIMARY KEY,
  customer_id VARCHAR(20) NOT NULL,
  payment_date DATE NOT NULL,
  currency VARCHAR(10) NOT NULL,
  company_unit_id VARCHAR(20) NULL,
  pmt_method VARCHAR(20) NOT NULL,
  check_number VARCHAR(30) NULL,
  amount DECIMAL(14,2) NOT NULL,
  memo VARCHAR(255) NULL,
  account_number VARCHAR(20) NOT NULL,
  deposit_gl VARCHAR(20) NULL
);
CREATE TABLE IF NOT EXISTS acc_ar_payment_item (
  payment_number VARCHAR(20) NOT NULL,
  ar_number VARCHAR(20) NOT NULL,
  amount DECIMAL(14,2) NOT NULL,
  PRIMARY KEY (payment_number, ar_number)
);
-- AP items of vendors, payments to vendors and what each payment paid of each item.
CREATE TABLE IF NOT EXISTS acc_ap (
  ap_number VARCHAR(20) NOT NULL PRIMARY KEY,
  vendor_id VARCHAR(20) NOT NULL,
  vendor_invoice VARCHAR(30) NULL,
  invoice_date DATE NOT NULL,
  due_date DATE NULL,
  currency VARCHAR(10) NOT NULL,
  company_unit_id VARCHAR(20) NULL,
  amount DECIMAL(14,2) NOT NULL
);
CREATE TABLE IF NOT EXISTS acc_ap_payment (
  payment_number VARCHAR(20) NOT NULL PRIMARY KEY,
  vendor_id VARCHAR(20) NOT NULL,
  pay_date DATE NOT NULL,
  currency VARCHAR(10) NOT NULL,
  check_number VARCHAR(30) NULL,
  amount DECIMAL(14,2) NOT NULL
);
CREATE TABLE IF NOT EXISTS acc_ap_payment_item (
  payment_number VARCHAR(20) NOT NULL,
  ap_number VARCHAR(20) NOT NULL,
  amount DECIMAL(14,2) NOT NULL,
  PRIMARY KEY (payment_number, ap_number)
);
-- Quotes and sales orders of customers (id) by a salesman, their lines (price a unit, in the
-- currency of the quote or order) and the shipments of order lines (the dashboard's sales charts).
CREATE TABLE IF NOT EXISTS qt (
  qt VARCHAR(10) NOT NULL PRIMARY KEY,
  id VARCHAR(20) NULL,
  salesman VARCHAR(50) NULL,
  qt_date DATE NOT NULL,
  currency VARCHAR(10) NULL
);
CREATE TABLE IF NOT EXISTS qti (
  qt VARCHAR(10) NOT NULL,
  qi VARCHAR(10) NOT NULL,
  pn VARCHAR(30) NULL,
  pa VARCHAR(10) NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  price DECIMAL(14,4) NOT NULL DEFAULT 0,
  PRIMARY KEY (qt, qi)
);
CREATE TABLE IF NOT EXISTS so (
  so VARCHAR(10) NOT NULL PRIMARY KEY,
  id VARCHAR(20) NULL,
  salesman VARCHAR(50) NULL,
  so_date DATE NOT NULL,
  currency VARCHAR(10) NULL
);
CREATE TABLE IF NOT EXISTS soi (
  so VARCHAR(10) NOT NULL,
  si VARCHAR(10) NOT NULL,
  pn VARCHAR(30) NULL,
  pa VARCHAR(10) NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0,
  price DECIMAL(14,4) NOT NULL DEFAULT 0,
  PRIMARY KEY (so, si)
);
CREATE TABLE IF NOT EXISTS so_ship (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  so VARCHAR(10) NOT NULL,
  si VARCHAR(10) NOT NULL,
  ship_date DATE NOT NULL,
  qty DECIMAL(12,3) NOT NULL DEFAULT 0
);
-- Inventory history: each change of a part's stock (qty, negative when it goes out; his_type
-- RECEIVE, ISSUE, SHIP, ADJUST ...) at its unit cost, with the on hand and average cost after it.
CREATE TABLE IF NOT EXISTS pt_history (
  ii BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  his_date DATETIME NOT NULL,
  his_type VARCHAR(20) NOT NULL,
  qty DECIMAL(14,3) NOT NULL DEFAULT 0,
  cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  onhand DECIMAL(14,3) NOT NULL DEFAULT 0,
  avg_cost DECIMAL(14,4) NOT NULL DEFAULT 0,
  KEY pt_history_part (pn, pa, his_date)
);
-- The day a work order item was finished.
ALTER TABLE woi ADD COLUMN IF NOT EXISTS finish_date DATE NULL;
-- The postal and contact data of an address (the zip code picks its sales tax in pos_zip_tax).
ALTER TABLE ab
  ADD COLUMN IF NOT EXISTS address VARCHAR(100) NULL,
  ADD COLUMN IF NOT EXISTS city VARCHAR(50) NULL,
  ADD COLUMN IF NOT EXISTS state VARCHAR(20) NULL,
  ADD COLUMN IF NOT EXISTS zip VARCHAR(10) NULL,
  ADD COLUMN IF NOT EXISTS phone VARCHAR(30) NULL,
  ADD COLUMN IF NOT EXISTS email VARCHAR(80) NULL;
-- Print templates of point-of-sale tickets and their items: a fixed text (Label), a property of
-- the ticket's order (Property, name is the property) or the order number as barcode (Barcode).
CREATE TABLE IF NOT EXISTS pos_template (
  id INT NOT NULL PRIMARY KEY,
  name VARCHAR(50) NULL
);
CREATE TABLE IF NOT EXISTS pos_template_item (
  template_id INT NOT NULL,
  line INT NOT NULL,
  item_type VARCHAR(10) NOT NULL,
  name VARCHAR(100) NULL,
  x INT NOT NULL DEFAULT 0,
  y INT NOT NULL DEFAULT 0,
  width INT NOT NULL DEFAULT 0,
  height INT NOT NULL DEFAULT 0,
  PRIMARY KEY (template_id, line)
);
-- Shared widgets and links (pickers, combo boxes, record links): units parts are counted and
-- weighed in, company units of the accounting, work calendars (the company's work time period),
-- returned-material authorizations, a part's hold and whether it is tracked by lot or serial
-- (traceable: LOT, SERIAL; blank for not tracked), and the stock of a part per tracking number.
CREATE TABLE IF NOT EXISTS part_unit (
  unit VARCHAR(10) NOT NULL PRIMARY KEY,
  description VARCHAR(50) NULL
);
INSERT IGNORE INTO part_unit (unit, description) VALUES ('EA', 'Each'), ('PC', 'Piece'), ('BOX', 'Box'),
  ('SET', 'Set'), ('KG', 'Kilogram'), ('LB', 'Pound'), ('M', 'Meter'), ('FT', 'Foot'), ('L', 'Liter');
CREATE TABLE IF NOT EXISTS weight_unit (
  unit VARCHAR(10) NOT NULL PRIMARY KEY,
  description VARCHAR(50) NULL
);
INSERT IGNORE INTO weight_unit (unit, description) VALUES ('LB', 'Pound'), ('OZ', 'Ounce'), ('KG', 'Kilogram'),
  ('G', 'Gram');
CREATE TABLE IF NOT EXISTS company_unit (
  id VARCHAR(20) NOT NULL PRIMARY KEY,
  name VARCHAR(100) NULL
);
CREATE TABLE IF NOT EXISTS work_calendar (
  id VARCHAR(20) NOT NULL PRIMARY KEY,
  description VARCHAR(100) NULL
);
CREATE TABLE IF NOT EXISTS rma (
  rma VARCHAR(10) NOT NULL PRIMARY KEY,
  id VARCHAR(20) NULL,
  rma_date DATE NULL,
  so VARCHAR(10) NULL,
  status VARCHAR(10) NOT NULL DEFAULT 'OPEN',
  reason VARCHAR(255) NULL
);
ALTER TABLE ps ADD COLUMN IF NOT EXISTS hold VARCHAR(20) NULL;
ALTER TABLE ps ADD COLUMN IF NOT EXISTS traceable VARCHAR(10) NULL;
CREATE TABLE IF NOT EXISTS pt_tracking (
  pn VARCHAR(30) NOT NULL,
  pa VARCHAR(10) NOT NULL DEFAULT '',
  tracking VARCHAR(30) NOT NULL,
  qty DECIMAL(14,3) NOT NULL DEFAULT 0,
  due_date DATE NULL,
  PRIMARY KEY (pn, pa, tracking)
);
-- The least and most stock a part should have (the inventory list).
ALTER TABLE pt ADD COLUMN IF NOT EXISTS min_qty DECIMAL(14,3) NULL;
ALTER TABLE pt ADD COLUMN IF NOT EXISTS max_qty DECIMAL(14,3) NULL;
