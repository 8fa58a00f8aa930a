-- Sample ERP data for trying the production-scheduling programs (bb.app.m2: schedule worksheet,
-- shop-floor terminal, time cards, what-if) on a database of the stand-in server. Re-runnable:
-- each statement replaces its own rows. Dates are relative to today. Statements end with ';' at
-- the end of a line. Run it with: mysql -uerp -perp erp < 001_bb/src/test/resources/m2-sample.sql
-- (the stand-in must have created its schema first, i.e. one login to that database).
REPLACE INTO emp_id (id, user_name, name_first, name_last, status, email) VALUES
  ('E001', 'admin', 'Ada', 'Admin', 'FULL TIME', 'admin@example.com'),
  ('E002', 'liwei', 'Wei', 'Li', 'FULL TIME', 'liwei@example.com'),
  ('E003', 'mlopez', 'Maria', 'Lopez', 'PART TIME', 'mlopez@example.com'),
  ('E004', 'gone', 'Old', 'Hand', 'TERMINATED', NULL);
-- the user admin is employee E001
UPDATE bizbox_user SET ref_id='E001' WHERE username='admin';
REPLACE INTO wc (wc, description, wcg_flag, wcg, department, wc_type, days_per_week, performance) VALUES
  ('CNC', 'CNC machines', 'Y', NULL, 'Machining', 'GROUP', 5, 100.00),
  ('CNC1', 'CNC mill 1', '', 'CNC', 'Machining', 'MACHINE', 5, 100.00),
  ('CNC2', 'CNC mill 2', '', 'CNC', 'Machining', 'MACHINE', 5, 90.00),
  ('LATHE', 'Lathe', '', NULL, 'Machining', 'MACHINE', 5, 100.00),
  ('PAINT', 'Paint booth', '', NULL, 'Finishing', 'LABOR', 5, 100.00),
  ('ASSY', 'Assembly bench', '', NULL, 'Assembly', 'LABOR', 6, 100.00);
REPLACE INTO ab (id, name) VALUES ('V100', 'Acme Supply'), ('D-MFG', 'Manufacturing Department');
REPLACE INTO ps (pn, pa, ed, isdeleted, buyer, make_buy, bom, rev, unit) VALUES
  ('A-100', '', 'Gear box assembly', 0, 'JS', 'M', 'bom', 'B', 'EA'),
  ('B-200', '', 'Housing bracket', 0, 'JS', 'M', '', 'A', 'EA'),
  ('C-300', '', 'Screw M4x10', 0, 'KT', 'B', '', '', 'EA'),
  ('D-400', '', 'Cover plate', 0, 'KT', 'B', '', '', 'EA'),
  ('R-500', '', 'Aluminium bar 20mm', 0, 'KT', 'B', '', '', 'FT');
REPLACE INTO pt (pn, pa, onhand, avg_cost, cycle_count) VALUES
  ('A-100', '', 2, 85.0000, 0),
  ('B-200', '', 6, 12.5000, 0),
  ('C-300', '', 40, 0.0500, 0),
  ('D-400', '', 3, 4.2000, 0),
  ('R-500', '', 120, 1.8000, 0);
REPLACE INTO bomi (bill_no, bill_type, line, pn, pa, qty) VALUES
  ('A-100', '', 1, 'B-200', '', 2),
  ('A-100', '', 2, 'C-300', '', 8),
  ('A-100', '', 3, 'D-400', '', 1);
REPLACE INTO wo (wo, id, project, wo_date) VALUES
  ('W1001', 'D-MFG', 'GEARBOX', CURDATE() - INTERVAL 5 DAY),
  ('W1002', 'D-MFG', '', CURDATE() - INTERVAL 2 DAY),
  ('W1003', 'V100', '', CURDATE() - INTERVAL 30 DAY);
REPLACE INTO woi (wo, wi, pn, pa, pn_from, rev, unit, description, qty, asm, delivery, start_date, status, man_status, comments, notes) VALUES
  ('W1001', '1', 'A-100', '', 'INVENTORY', 'B', 'EA', 'Gear box assembly', 10, 0, CURDATE() + INTERVAL 7 DAY, CURDATE() - INTERVAL 1 DAY, 'OPEN', 'RELEASED', 'Customer order 4711', NULL),
  ('W1001', '2', 'B-200', '', 'INVENTORY', 'A', 'EA', 'Housing bracket', 20, 5, CURDATE() + INTERVAL 3 DAY, CURDATE() - INTERVAL 3 DAY, 'OPEN', 'IN PROCESS', NULL, NULL),
  ('W1002', '1', 'B-200', '', 'INVENTORY', 'A', 'EA', 'Housing bracket', 50, 0, CURDATE() + INTERVAL 14 DAY, CURDATE() + INTERVAL 2 DAY, 'SETUP', NULL, NULL, NULL),
  ('W1003', '1', 'D-400', '', 'INVENTORY', '', 'EA', 'Cover plate', 10, 10, CURDATE() - INTERVAL 20 DAY, CURDATE() - INTERVAL 30 DAY, 'CLOSED', 'DONE', NULL, NULL);
-- routings: hours, run hours per unit
REPLACE INTO wo_wi (wo, wi, seq, wc, description, est_setup, avg_setup, est_hrs, avg_hrs, finished, finish_percent) VALUES
  ('W1001', '1', '010', 'ASSY', 'Assemble gear box', 0.5000, 0.4000, 0.2500, 0.3000, 0, 0),
  ('W1001', '1', '020', 'PAINT', 'Paint and dry', 0.2500, 0.2500, 0.1000, 0.1000, 0, 0),
  ('W1001', '2', '010', 'CNC1', 'Mill outline', 1.0000, 0.8000, 0.2000, 0.2200, 0, 25.00),
  ('W1001', '2', '020', 'LATHE', 'Turn bore', 0.5000, 0.5000, 0.1500, 0.1500, 0, 0),
  ('W1001', '2', '030', 'PAINT', 'Paint', 0.2500, 0.2500, 0.0500, 0.0500, 0, 0),
  ('W1002', '1', '010', 'CNC', 'Mill outline', 1.0000, 0.8000, 0.2000, 0.2200, 0, 0),
  ('W1002', '1', '020', 'LATHE', 'Turn bore', 0.5000, 0.5000, 0.1500, 0.1500, 0, 0),
  ('W1003', '1', '010', 'CNC2', 'Cut plate', 0.5000, 0.5000, 0.1000, 0.1000, 1, 100.00);
-- parts of the items; the bracket line of W1001.1 comes from the sub work order W1001.2
REPLACE INTO wois (ii, wo, wi, pn, pa, pn_from, description, qty, isu, cost, ref_doc1) VALUES
  (1, 'W1001', '1', 'B-200', '', 'INVENTORY', 'Housing bracket', 20, 10, 12.5000, 'W1001.2'),
  (2, 'W1001', '1', 'C-300', '', 'INVENTORY', 'Screw M4x10', 80, 80, 0.0500, NULL),
  (3, 'W1001', '1', 'D-400', '', 'INVENTORY', 'Cover plate', 10, 5, 4.2000, NULL),
  (4, 'W1001', '2', 'R-500', '', 'INVENTORY', 'Aluminium bar 20mm', 20, 20, 1.8000, NULL),
  (5, 'W1002', '1', 'R-500', '', 'INVENTORY', 'Aluminium bar 20mm', 50, 0, 1.8000, NULL);
REPLACE INTO refdoc (forder, fitem, torder, titem) VALUES ('W1001', '2', 'W1001', '1');
REPLACE INTO po (po, id) VALUES ('P5001', 'V100');
REPLACE INTO poi (po, pi, pn, pa, description, qty, rcv, delivery, status) VALUES
  ('P5001', '1', 'C-300', '', 'Screw M4x10', 200, 50, CURDATE() + INTERVAL 5 DAY, 'OPEN'),
  ('P5001', '2', 'D-400', '', 'Cover plate', 20, 0, CURDATE() + INTERVAL 9 DAY, 'OPEN');
-- one running and one closed time card
REPLACE INTO woit (ii, id, employee, wo, wi, seq, wc, pn, pa, vendor_id, qty, rej, time_on, time_off, status, comments) VALUES
  (1, 'E002', 'liwei', 'W1001', '2', '010', 'CNC1', 'B-200', '', 'D-MFG', 0, 0, NOW() - INTERVAL 2 HOUR, NULL, 'RUN', NULL);
REPLACE INTO woic (ii, emp_id, employee, wo, wi, seq, wc, pn, pa, pn_from, rev, unit, vendor_id, description, qty, rej, hours, est_hours, cost, labor_cost, time_on, time_off, status, comments) VALUES
  (1, 'E003', 'mlopez', 'W1001', '2', '010', 'CNC1', 'B-200', '', 'INVENTORY', 'A', 'EA', 'D-MFG', 'Housing bracket', 5, 1, 1.5000, 1.0000, 0, 0, NOW() - INTERVAL 1 DAY - INTERVAL 90 MINUTE, NOW() - INTERVAL 1 DAY, 'SETUP', 'First articles');
-- the bracket's default work instruction with a picture of its first sequence, and a drawing
REPLACE INTO wi (pn, pa, pn_from, set_id, description, rev) VALUES ('B-200', '', 'INVENTORY', '', 'Make housing bracket', 'A');
REPLACE INTO wi_seq (pn, pa, pn_from, set_id, seq, wc, description, est_setup, est_hrs) VALUES
  ('B-200', '', 'INVENTORY', '', '010', 'CNC', 'Mill outline', 1.0000, 0.2000),
  ('B-200', '', 'INVENTORY', '', '020', 'LATHE', 'Turn bore', 0.5000, 0.1500);
REPLACE INTO wi_pic (ii, pn, pa, pn_from, set_id, seq, item, extension, file_name, thumbnail, content) VALUES
  (1, 'B-200', '', 'INVENTORY', '', '010', '1', 'png', 'fixture.png',
   FROM_BASE64('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII='),
   FROM_BASE64('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII='));
REPLACE INTO dwf (ii, pn, pa, pn_from, drawing, rev, description, file_name) VALUES
  (1, 'B-200', '', 'INVENTORY', 'DWG-B200', 'A', 'Housing bracket drawing', 'DWG-B200-A.dwf');
