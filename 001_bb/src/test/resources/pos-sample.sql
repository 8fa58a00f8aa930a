-- Sample data for trying the point of sale, non-productive pickings, customer catalogs, PO
-- boilerplates, MPN import and cycle counts on a database of the stand-in server (its schema must
-- exist: log in once first). Re-runnable: every row is replaced, but addresses the other samples made
-- (ab) are kept.
-- mysql -h 127.0.0.1 -u erp -perp erp < 001_bb/src/test/resources/pos-sample.sql
UPDATE pos_setting SET customer_id='WALKIN', print_amount=1, receipt_template_id=1, return_template_id=2,
  directly_print_ar=0, locate='POS-01', whs='MAIN' WHERE id=1;
REPLACE INTO pos_payment (name, account_number, description) VALUES
  ('CASH', '1020', 'Cash drawer'),
  ('CHECK', '1021', 'Checks'),
  ('CREDIT CARD', '1020', 'Card receipts');
REPLACE INTO pos_zip_tax (zip_start, zip_end, state_name, city_name, county_name, state_rate, city_rate,
  county_rate, notes) VALUES
  ('94000', '94199', 'CA', 'San Francisco', 'San Francisco', 6.0000, 1.2500, 1.2500, 'City and county'),
  ('95000', '95199', 'CA', 'San Jose', 'Santa Clara', 6.0000, 1.0000, 2.0000, NULL);
INSERT IGNORE INTO ab (id, name, cv_type) VALUES
  ('WALKIN', 'Walk-in customer', 'CUSTOMER'),
  ('C100', 'Acme Stores', 'CUSTOMER'),
  ('V100', 'Parts Supply Co.', 'VENDOR'),
  ('D100', 'Maintenance department', 'DEPARTMENT'),
  ('COMPANY', 'My Company', 'DEPARTMENT');
REPLACE INTO ps (pn, pa, ed, isdeleted, make_buy, unit, rev, commodity_code, product_code, weight, weight_unit)
  VALUES
  ('BOLT-10', 'P', 'Hex bolt M10 x 40', 0, 'B', 'EA', 'A', 'FAST', 'HW', 0.0300, 'LB'),
  ('NUT-10', 'P', 'Hex nut M10', 0, 'B', 'EA', 'A', 'FAST', 'HW', 0.0100, 'LB'),
  ('GLOVE-L', 'P', 'Work gloves, large', 0, 'B', 'PR', 'A', 'SAFE', 'PPE', 0.2000, 'LB'),
  ('KIT-1', 'P', 'Bolt and nut kit', 0, 'M', 'EA', 'A', 'FAST', 'KIT', 0.0400, 'LB');
REPLACE INTO pt (pn, pa, onhand, avg_cost, std_cost, list_price, cycle_count) VALUES
  ('BOLT-10', 'P', 250, 0.1200, 0.1000, 0.4500, 4),
  ('NUT-10', 'P', 400, 0.0500, 0.0500, 0.2000, 2),
  ('GLOVE-L', 'P', 30, 2.5000, 2.4000, 6.9900, 12),
  ('KIT-1', 'P', 10, 0.2000, 0.2000, 0.9900, 0);
REPLACE INTO pt_onhand (pn, pa, locate, whs, qty) VALUES
  ('BOLT-10', 'P', 'POS-01', 'MAIN', 50),
  ('BOLT-10', 'P', 'A-01-01', 'MAIN', 200),
  ('NUT-10', 'P', 'POS-01', 'MAIN', 400),
  ('GLOVE-L', 'P', 'POS-01', 'MAIN', 30),
  ('KIT-1', 'P', 'POS-01', 'MAIN', 10);
REPLACE INTO bomi (bill_no, bill_type, line, pn, pa, qty) VALUES
  ('KIT-1', 'P', 1, 'BOLT-10', 'P', 1),
  ('KIT-1', 'P', 2, 'NUT-10', 'P', 1);
REPLACE INTO ps_mpn (mpn, pn, pa) VALUES ('AB1234', 'BOLT-10', 'P');
DELETE FROM pt_cycle_count WHERE pn IN ('BOLT-10', 'NUT-10', 'GLOVE-L');
INSERT INTO pt_cycle_count (pn, pa, count_date, qty, luser) VALUES
  ('NUT-10', 'P', CURDATE() - INTERVAL 30 DAY, 400, 'admin');
REPLACE INTO np (np, id, order_type, account_number, cu, project, np_date, status, comments, notes) VALUES
  ('N2400001', 'D100', 'MAINTENANCE', '6100', 'HQ', 'PLANT', CURDATE(), 'OPEN', 'Monthly supplies', NULL),
  ('N2400002', 'D100', 'MAINTENANCE', '6100', 'HQ', NULL, CURDATE() - INTERVAL 40 DAY, 'CLOSED', NULL, NULL);
REPLACE INTO npi (np, ni, pn, pa, pn_from, unit, description, qty, isu, cost, std_cost, delivery, status) VALUES
  ('N2400001', '001', 'GLOVE-L', 'P', 'INVENTORY', 'PR', 'Work gloves, large', 10, 4, 2.5000, 2.4000, CURDATE(), 'OPEN'),
  ('N2400001', '002', 'BOLT-10', 'P', 'INVENTORY', 'EA', 'Hex bolt M10 x 40', 20, 0, 0.1200, 0.1000, CURDATE(), 'OPEN'),
  ('N2400002', '001', 'NUT-10', 'P', 'INVENTORY', 'EA', 'Hex nut M10', 50, 50, 0.0500, 0.0500,
   CURDATE() - INTERVAL 40 DAY, 'CLOSED');
REPLACE INTO npis (sh, si, np, ni, issue_date, qty, unit, avg_cost, std_cost, picker, operator, gl) VALUES
  ('S2400001', '001', 'N2400001', '001', NOW(), 4, 'PR', 2.5000, 2.4000, 'jsmith', 'admin', NULL),
  ('S2400002', '001', 'N2400002', '001', NOW() - INTERVAL 39 DAY, 50, 'EA', 0.0500, 0.0500, 'jsmith', 'admin', NULL);
REPLACE INTO npis_loc (sh, si, locate, whs, qty) VALUES
  ('S2400001', '001', 'POS-01', 'MAIN', 4),
  ('S2400002', '001', 'POS-01', 'MAIN', 50);
REPLACE INTO sg_cc (cust_id, pn, pa, pn_from, comments, condition_des) VALUES
  ('C100', 'GLOVE-L', 'P', 'INVENTORY', 'Sold by the pair', NULL),
  ('C100', '', '', 'INVENTORY', ' ps.commodityCode = ''FAST'' ', ' ps.commodityCode = ''FAST'' ');
REPLACE INTO po_bp (bp, description, po_text) VALUES
  ('STD', 'Standard terms', 'Ship complete. Quote the PO number on every invoice.');
-- Addresses of the register's customers (their zip codes pick the sales tax) and the ticket
-- templates 1 (receipts) and 2 (returns).
UPDATE ab SET cv_type='CUSTOMER', currency='USD', address='1 Market St', city='San Francisco', state='CA',
  zip='94105', phone='415-555-0100' WHERE id='WALKIN';
UPDATE ab SET cv_type='CUSTOMER', address='200 First St', city='San Jose', state='CA', zip='95112',
  phone='408-555-0142', email='buyer@acme.example' WHERE id='C100';
-- The company's own address (the shop's), the ship-to and bill-to of its returns.
UPDATE ab SET address='1 Market St', city='San Francisco', state='CA', zip='94105' WHERE id='COMPANY';
REPLACE INTO company_setting (name, value) VALUES ('shipToId', 'COMPANY'), ('billToId', 'COMPANY');
REPLACE INTO pos_template (id, name) VALUES (1, 'Receipt'), (2, 'Return');
DELETE FROM pos_template_item WHERE template_id IN (1, 2);
INSERT INTO pos_template_item (template_id, line, item_type, name, x, y, width, height) VALUES
  (1, 1, 'Label', 'Parts Counter - 1 Market St', 40, 70, 0, 0),
  (1, 2, 'Barcode', NULL, 40, 90, 300, 60),
  (2, 1, 'Label', 'Parts Counter - RETURN', 40, 70, 0, 0);
