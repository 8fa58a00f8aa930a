-- Sample accounting data for the multi-company reports, the vendor statement, the budget report
-- and the point-of-sale reports. Load it into a company database whose schema the stand-in server
-- has created (log in to it once first), e.g. mysql -h127.0.0.1 -uerp -perp erp < accounting-sample.sql,
-- or into each sub-company database as well. It may run again: rows are replaced by key, and
-- dates are relative to today (M = this month, M-1 and M-2 the two before).
-- Accounts: the type's first letter is the category (A, L, Q, R, E).
REPLACE INTO acc_chart (account_number, description, account_type, acc_level, up_level_account, debit_or_credit, active) VALUES
  ('1000', 'Cash and bank', 'AC', 1, NULL, 'DEBIT', 1),
  ('1010', 'Bank checking', 'AC', 2, '1000', 'DEBIT', 1),
  ('1020', 'Undeposited funds', 'AC', 2, '1000', 'DEBIT', 1),
  ('1021', 'Undeposited checks', 'AC', 3, '1020', 'DEBIT', 1),
  ('1200', 'Accounts receivable', 'AC', 1, NULL, 'DEBIT', 1),
  ('1500', 'Equipment', 'AF', 1, NULL, 'DEBIT', 1),
  ('2000', 'Accounts payable', 'LC', 1, NULL, 'CREDIT', 1),
  ('2100', 'Sales tax payable', 'LC', 1, NULL, 'CREDIT', 1),
  ('2500', 'Long-term loan', 'LL', 1, NULL, 'CREDIT', 1),
  ('3000', 'Owner capital', 'QE', 1, NULL, 'CREDIT', 1),
  ('4000', 'Sales revenue', 'RS', 1, NULL, 'CREDIT', 1),
  ('4010', 'Product sales', 'RS', 2, '4000', 'CREDIT', 1),
  ('4020', 'Service income', 'RS', 2, '4000', 'CREDIT', 1),
  ('5000', 'Cost of goods sold', 'EC', 1, NULL, 'DEBIT', 1),
  ('6000', 'Operating expenses', 'EX', 1, NULL, 'DEBIT', 1),
  ('6010', 'Rent', 'EX', 2, '6000', 'DEBIT', 1),
  ('6020', 'Salaries', 'EX', 2, '6000', 'DEBIT', 1);
REPLACE INTO acc_chart_lang (account_number, language, description) VALUES
  ('1010', 'en_US', 'Bank checking'),
  ('1010', 'zh_CN', 'Bank checking (CN)'),
  ('4010', 'en_US', 'Product sales');
-- Currencies; the company currency (company setting "currency", USD by default) needs no rate.
REPLACE INTO acc_currency (currency_id, description) VALUES
  ('USD', 'US dollar'),
  ('CAD', 'Canadian dollar'),
  ('EUR', 'Euro');
REPLACE INTO acc_currency_rate (currency_id, rate_date, rate) VALUES
  ('CAD', DATE_FORMAT(CURDATE() - INTERVAL 2 MONTH, '%Y-%m-01'), 0.75),
  ('CAD', DATE_FORMAT(CURDATE() - INTERVAL 1 MONTH, '%Y-%m-01'), 0.74),
  ('CAD', DATE_FORMAT(CURDATE(), '%Y-%m-01'), 0.76),
  ('EUR', DATE_FORMAT(CURDATE() - INTERVAL 2 MONTH, '%Y-%m-01'), 1.10),
  ('EUR', DATE_FORMAT(CURDATE() - INTERVAL 1 MONTH, '%Y-%m-01'), 1.08),
  ('EUR', DATE_FORMAT(CURDATE(), '%Y-%m-01'), 1.12);
-- Addresses: the company itself (company setting "id"), customers and vendors.
INSERT INTO ab (id, name, cv_type, currency, terms, credit_limit, tax_type, sales_tax_number, duty_free, valid_date, ship_to, bill_to, flat_no) VALUES
  ('COMPANY', 'My Company', 'DEPARTMENT', 'USD', NULL, 0, NULL, NULL, 0, NULL, NULL, NULL, NULL),
  ('C100', 'Acme Retail', 'CUSTOMER', 'USD', 'NET30', 10000, 'RESALE', 'TX-1001', 0, NULL, 'C100', 'C100', 'Suite 4'),
  ('C200', 'Walk-in customer', 'CUSTOMER', 'USD', 'CASH', 0, '', '', 0, NULL, 'C200', 'C200', NULL),
  ('C300', 'Harbor Imports', 'CUSTOMER', 'USD', 'NET30', 5000, 'EXEMPT', 'EX-3003', 1, CURDATE() + INTERVAL 1 YEAR, 'C300', 'C300', 'Unit 12'),
  ('V100', 'Northern Supply', 'VENDOR', 'USD', 'NET30', 0, NULL, NULL, 0, NULL, NULL, NULL, NULL),
  ('V200', 'Euro Parts GmbH', 'VENDOR', 'EUR', 'NET30', 0, NULL, NULL, 0, NULL, NULL, NULL, NULL)
  ON DUPLICATE KEY UPDATE name=VALUES(name), cv_type=VALUES(cv_type), currency=VALUES(currency), terms=VALUES(terms),
  credit_limit=VALUES(credit_limit), tax_type=VALUES(tax_type), sales_tax_number=VALUES(sales_tax_number),
  duty_free=VALUES(duty_free), valid_date=VALUES(valid_date), ship_to=VALUES(ship_to), bill_to=VALUES(bill_to),
  flat_no=VALUES(flat_no);
-- Closed general-ledger entries over three months, company unit MAIN.
REPLACE INTO acc_gl (gl_number, gl_type, transaction_date, description, closed, created, luser) VALUES
  ('S0001', 'JE', DATE_FORMAT(CURDATE() - INTERVAL 2 MONTH, '%Y-%m-01'), 'Opening capital', 1, NOW(), 'admin'),
  ('S0002', 'AR', DATE_FORMAT(CURDATE() - INTERVAL 2 MONTH, '%Y-%m-10'), 'Invoice AR1001', 1, NOW(), 'admin'),
  ('S0003', 'AP', DATE_FORMAT(CURDATE() - INTERVAL 2 MONTH, '%Y-%m-15'), 'Rent', 1, NOW(), 'admin'),
  ('S0004', 'RECEIPT', DATE_FORMAT(CURDATE() - INTERVAL 1 MONTH, '%Y-%m-03'), 'Payment P1001', 1, NOW(), 'admin'),
  ('S0005', 'AP', DATE_FORMAT(CURDATE() - INTERVAL 1 MONTH, '%Y-%m-12'), 'Goods from Northern Supply', 1, NOW(), 'admin'),
  ('S0006', 'PAYROLL', DATE_FORMAT(CURDATE() - INTERVAL 1 MONTH, '%Y-%m-25'), 'Salaries', 1, NOW(), 'admin'),
  ('S0007', 'JE', DATE_FORMAT(CURDATE(), '%Y-%m-01'), 'Equipment on loan', 1, NOW(), 'admin'),
  ('S0008', 'AR', DATE_FORMAT(CURDATE(), '%Y-%m-01'), 'Invoice AR1002', 1, NOW(), 'admin');
REPLACE INTO acc_gl_item (gl_number, item_number, account_number, company_unit_id, debit, credit, description, address_id, check_number, cleared) VALUES
  ('S0001', 1, '1010', 'MAIN', 50000, 0, 'Opening capital', NULL, NULL, 1),
  ('S0001', 2, '3000', 'MAIN', 0, 50000, 'Opening capital', NULL, NULL, 0),
  ('S0002', 1, '1200', 'MAIN', 8000, 0, 'Invoice AR1001', 'C100', NULL, 0),
  ('S0002', 2, '4010', 'MAIN', 0, 8000, 'Invoice AR1001', 'C100', NULL, 0),
  ('S0003', 1, '6010', 'MAIN', 2000, 0, 'Rent', NULL, NULL, 0),
  ('S0003', 2, '1010', 'MAIN', 0, 2000, 'Rent', NULL, '1001', 0),
  ('S0004', 1, '1021', 'MAIN', 3000, 0, 'Check from Acme', 'C100', '5521', 0),
  ('S0004', 2, '1200', 'MAIN', 0, 3000, 'Check from Acme', 'C100', '5521', 0),
  ('S0005', 1, '5000', 'MAIN', 1200, 0, 'Goods', 'V100', NULL, 0),
  ('S0005', 2, '2000', 'MAIN', 0, 1200, 'Goods', 'V100', NULL, 0),
  ('S0006', 1, '6020', 'MAIN', 4000, 0, 'Salaries', NULL, NULL, 0),
  ('S0006', 2, '1010', 'MAIN', 0, 4000, 'Salaries', NULL, '1002', 0),
  ('S0007', 1, '1500', 'MAIN', 10000, 0, 'Equipment', NULL, NULL, 0),
  ('S0007', 2, '2500', 'MAIN', 0, 10000, 'Loan', NULL, NULL, 0),
  ('S0008', 1, '1200', 'MAIN', 1623.75, 0, 'Invoice AR1002', 'C100', NULL, 0),
  ('S0008', 2, '4010', 'MAIN', 0, 1500, 'Invoice AR1002', 'C100', NULL, 0),
  ('S0008', 3, '2100', 'MAIN', 0, 123.75, 'Invoice AR1002', 'C100', NULL, 0);
-- Fiscal years (calendar years) and this year's monthly budget of company unit MAIN.
REPLACE INTO acc_fiscal_year (fy, start_date, end_date) VALUES
  (CAST(YEAR(CURDATE()) - 1 AS CHAR), MAKEDATE(YEAR(CURDATE()) - 1, 1), MAKEDATE(YEAR(CURDATE()), 1) - INTERVAL 1 DAY),
  (CAST(YEAR(CURDATE()) AS CHAR), MAKEDATE(YEAR(CURDATE()), 1), MAKEDATE(YEAR(CURDATE()) + 1, 1) - INTERVAL 1 DAY);
REPLACE INTO acc_budget (fy, company_unit_id, account_number, month_date, amount)
  SELECT CAST(YEAR(CURDATE()) AS CHAR), 'MAIN', a.account_number, MAKEDATE(YEAR(CURDATE()), 1) + INTERVAL m.n MONTH, a.amount
  FROM (SELECT '4010' AS account_number, 7000 AS amount UNION ALL SELECT '4020', 1000 UNION ALL SELECT '5000', 1500
        UNION ALL SELECT '6010', 2000 UNION ALL SELECT '6020', 3500) a
  CROSS JOIN (SELECT 0 AS n UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4 UNION ALL SELECT 5
        UNION ALL SELECT 6 UNION ALL SELECT 7 UNION ALL SELECT 8 UNION ALL SELECT 9 UNION ALL SELECT 10 UNION ALL SELECT 11) m;
-- AR invoices (I) and a credit memo (C), customer payments (P1004 is a prepayment) and what they paid.
REPLACE INTO acc_ar (ar_number, ar_type, customer_id, invoice_date, due_date, currency, company_unit_id, terms, po_number, unit_total, discount_total, total_net, total_tax, freight, grand_total, signature) VALUES
  ('AR1001', 'I', 'C100', CURDATE() - INTERVAL 50 DAY, CURDATE() - INTERVAL 20 DAY, 'USD', 'MAIN', 'NET30', 'PO-77', 8000, 0, 8000, 0, 0, 8000, NULL),
  ('AR1002', 'I', 'C100', CURDATE() - INTERVAL 20 DAY, CURDATE() + INTERVAL 10 DAY, 'USD', 'MAIN', 'NET30', 'PO-81', 1600, 100, 1500, 123.75, 0, 1623.75, NULL),
  ('AR1003', 'I', 'C300', CURDATE() - INTERVAL 5 DAY, CURDATE() + INTERVAL 25 DAY, 'USD', 'MAIN', 'NET30', NULL, 2000, 0, 2000, 0, 0, 2000, NULL),
  ('AR1004', 'I', 'C200', CURDATE() - INTERVAL 1 DAY, CURDATE() - INTERVAL 1 DAY, 'USD', 'MAIN', 'CASH', NULL, 150, 0, 150, 0, 0, 150, NULL),
  ('CM1001', 'C', 'C100', CURDATE() - INTERVAL 3 DAY, NULL, 'USD', 'MAIN', 'NET30', NULL, 200, 0, 200, 0, 0, 200, NULL);
REPLACE INTO acc_ar_payment (payment_number, customer_id, payment_date, currency, company_unit_id, pmt_method, check_number, amount, memo, account_number, deposit_gl) VALUES
  ('P1001', 'C100', CURDATE() - INTERVAL 15 DAY, 'USD', 'MAIN', 'CHECK', '5521', 3000, 'Check from Acme', '1021', NULL),
  ('P1002', 'C200', CURDATE() - INTERVAL 1 DAY, 'USD', 'MAIN', 'CASH', NULL, 150, 'Cash sale', '1020', NULL),
  ('P1003', 'C300', CURDATE() - INTERVAL 4 DAY, 'USD', 'MAIN', 'CASH', NULL, 500, 'Cash on account', '1020', NULL),
  ('P1004', 'C100', CURDATE() - INTERVAL 2 DAY, 'USD', 'MAIN', 'CREDIT CARD', 'VISA-4242', 1000, 'Prepayment', '1020', NULL);
REPLACE INTO acc_ar_payment_item (payment_number, ar_number, amount) VALUES
  ('P1001', 'AR1001', 3000),
  ('P1002', 'AR1004', 150),
  ('P1003', 'AR1003', 500);
-- AP of vendors (V100 owes nothing on AP2005; AP2004 is in EUR) and payments to them (VP3 is a prepayment).
REPLACE INTO acc_ap (ap_number, vendor_id, vendor_invoice, invoice_date, due_date, currency, company_unit_id, amount) VALUES
  ('AP2001', 'V100', 'NS-881', CURDATE() - INTERVAL 40 DAY, CURDATE() - INTERVAL 10 DAY, 'USD', 'MAIN', 1000),
  ('AP2002', 'V100', 'NS-902', CURDATE() - INTERVAL 10 DAY, CURDATE() + INTERVAL 20 DAY, 'USD', 'MAIN', 500),
  ('AP2003', 'V100', 'NS-790', CURDATE() - INTERVAL 105 DAY, CURDATE() - INTERVAL 75 DAY, 'USD', 'MAIN', 300),
  ('AP2004', 'V100', 'NS-EU1', CURDATE() - INTERVAL 130 DAY, CURDATE() - INTERVAL 100 DAY, 'EUR', 'MAIN', 800),
  ('AP2005', 'V100', 'NS-700', CURDATE() - INTERVAL 60 DAY, CURDATE() - INTERVAL 30 DAY, 'USD', 'MAIN', 250),
  ('AP2101', 'V200', 'EP-17', CURDATE() - INTERVAL 15 DAY, CURDATE() + INTERVAL 15 DAY, 'EUR', 'MAIN', 1200);
REPLACE INTO acc_ap_payment (payment_number, vendor_id, pay_date, currency, check_number, amount) VALUES
  ('VP1', 'V100', CURDATE() - INTERVAL 5 DAY, 'USD', '1101', 400),
  ('VP2', 'V100', CURDATE() - INTERVAL 25 DAY, 'USD', '1090', 250),
  ('VP3', 'V100', CURDATE() - INTERVAL 45 DAY, 'USD', '1080', 250);
REPLACE INTO acc_ap_payment_item (payment_number, ap_number, amount) VALUES
  ('VP1', 'AP2001', 400),
  ('VP2', 'AP2005', 250);
REPLACE INTO company_unit (id, name) VALUES ('MAIN', 'Main office');
