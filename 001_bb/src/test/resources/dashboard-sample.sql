-- Sample data for trying the dashboard (bb.app.dashboard.AppDashboardUI) and the inventory list
-- and cycle count screens: quotes, sales orders and shipments, inventory history, finished work
-- order items, NCRs and map positions. Load m2-sample.sql and accounting-sample.sql first, and
-- start the dashboard once (it makes app_db_location). Re-runnable; dates are relative to today.
-- mysql -h127.0.0.1 -uerp -perp erp < 001_bb/src/test/resources/dashboard-sample.sql
SET sql_mode = '';
REPLACE INTO qt (qt, id, salesman, qt_date, currency) VALUES
  ('Q001', 'C100', 'admin', CURDATE() - INTERVAL 70 DAY, 'USD'),
  ('Q002', 'C300', 'liwei', CURDATE() - INTERVAL 20 DAY, 'USD');
REPLACE INTO qti (qt, qi, pn, pa, qty, price) VALUES
  ('Q001', '1', 'A-100', '', 10, 150), ('Q002', '1', 'D-400', '', 50, 4);
REPLACE INTO so (so, id, salesman, so_date, currency) VALUES
  ('S001', 'C100', 'admin', CURDATE() - INTERVAL 65 DAY, 'USD'),
  ('S002', 'C300', 'liwei', CURDATE() - INTERVAL 35 DAY, 'USD'),
  ('S003', 'C100', 'liwei', CURDATE() - INTERVAL 5 DAY, 'CAD');
REPLACE INTO soi (so, si, pn, pa, qty, price) VALUES
  ('S001', '1', 'A-100', '', 5, 150), ('S001', '2', 'D-400', '', 20, 4),
  ('S002', '1', 'A-100', '', 2, 160), ('S003', '1', 'A-100', '', 3, 200);
DELETE FROM so_ship WHERE so IN ('S001', 'S002', 'S003');
INSERT INTO so_ship (so, si, ship_date, qty) VALUES
  ('S001', '1', CURDATE() - INTERVAL 60 DAY, 5), ('S001', '2', CURDATE() - INTERVAL 60 DAY, 20),
  ('S002', '1', CURDATE() - INTERVAL 30 DAY, 1);
REPLACE INTO po (po, id, po_date) VALUES ('P9001', 'V100', CURDATE() - INTERVAL 45 DAY), ('P9002', 'V200', CURDATE() - INTERVAL 15 DAY);
REPLACE INTO poi (po, pi, pn, pa, qty, rcv, price, status) VALUES
  ('P9001', '1', 'C-300', '', 100, 100, 0.06, 'CLOSED'), ('P9001', '2', 'R-500', '', 40, 0, 3.5, 'OPEN'),
  ('P9002', '1', 'D-400', '', 30, 0, 4.2, 'OPEN');
UPDATE ps SET buyer = 'JS' WHERE pn = 'R-500' AND buyer IS NULL;
DELETE FROM pt_history WHERE pn IN ('A-100', 'C-300');
INSERT INTO pt_history (pn, pa, his_date, his_type, qty, cost, onhand, avg_cost) VALUES
  ('C-300', '', NOW() - INTERVAL 90 DAY, 'RECEIVE', 100, 0.04, 100, 0.04),
  ('C-300', '', NOW() - INTERVAL 50 DAY, 'ISSUE', -40, 0.04, 60, 0.04),
  ('C-300', '', NOW() - INTERVAL 40 DAY, 'RECEIVE', 100, 0.06, 160, 0.0525),
  ('C-300', '', NOW() - INTERVAL 10 DAY, 'ISSUE', -120, 0.0525, 40, 0.0525),
  ('A-100', '', NOW() - INTERVAL 60 DAY, 'RECEIVE', 10, 85, 10, 85),
  ('A-100', '', NOW() - INTERVAL 30 DAY, 'SHIP', -8, 85, 2, 85);
REPLACE INTO wo (wo, id, wo_date) VALUES ('W9001', 'D-MFG', CURDATE() - INTERVAL 20 DAY);
REPLACE INTO woi (wo, wi, pn, pa, qty, asm, delivery, status, finish_date) VALUES
  ('W9001', '1', 'D-400', '', 30, 30, CURDATE() - INTERVAL 3 DAY, 'CLOSED', CURDATE() - INTERVAL 1 DAY),
  ('W9001', '2', 'B-200', '', 10, 10, CURDATE() + INTERVAL 2 DAY, 'CLOSED', CURDATE()),
  ('W9001', '3', 'A-100', '', 4, 0, CURDATE(), 'OPEN', NULL);
REPLACE INTO ncr (ii, ncr, ncr_date, status, pn, pa, pulled_qty) VALUES
  (9001, 'N9001', NOW() - INTERVAL 20 DAY, 'OPEN', 'B-200', '', 2),
  (9002, 'N9002', NOW() - INTERVAL 10 DAY, 'OPEN', 'B-200', '', 1),
  (9003, 'N9003', NOW() - INTERVAL 5 DAY, 'OPEN', 'D-400', '', 5);
REPLACE INTO app_db_location (id, latitude, longitude) VALUES
  ('C100', 40.7, -74.0), ('C300', 34.1, -118.2), ('V100', 45.5, -73.6), ('V200', 52.5, 13.4);
