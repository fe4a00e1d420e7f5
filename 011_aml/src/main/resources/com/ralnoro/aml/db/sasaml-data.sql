-- Sample data of the AML application: two users in one investigation group, three customers
-- with their accounts and transactions, and alerts in every status.

INSERT INTO fsk_ui_availability VALUES ('Y');

INSERT INTO fsk_lov VALUES
 ('BASE CURRENCY', 'USD', 'US Dollar', 1),
 ('ALERT STATUS', 'ACT', 'Active', 1),
 ('ALERT STATUS', 'CLS', 'Closed', 2),
 ('ALERT STATUS', 'SUP', 'Suppressed', 3),
 ('ENTITY LEVEL', 'PTY', 'Customer', 1),
 ('ENTITY LEVEL', 'ACC', 'Account', 2),
 ('ENTITY LEVEL', 'HHD', 'Household', 3),
 ('ENTITY LEVEL', 'TRN', 'Transaction', 4),
 ('EVENT TYPE', 'MAN', 'Alert created', 1),
 ('EVENT TYPE', 'CIF', 'Taken over', 14),
 ('EVENT TYPE', 'CIA', 'Returned to the group', 15),
 ('EVENT TYPE', 'OUT', 'Checked out', 2),
 ('EVENT TYPE', 'CIN', 'Checked in', 3),
 ('EVENT TYPE', 'DCM', 'Comment deleted', 16),
 ('EVENT TYPE', 'DDO', 'Document deleted', 17),
 ('EVENT TYPE', 'CSR', 'SAR created', 18),
 ('EVENT TYPE', 'FSR', 'SAR filed', 19),
 ('EVENT TYPE', 'MSR', 'SAR changed', 20),
 ('EVENT TYPE', 'DSR', 'SAR deleted', 21),
 ('EVENT TYPE', 'EXT', 'Exported', 22),
 ('EVENT TYPE', 'RTE', 'Routed', 4),
 ('EVENT TYPE', 'CMT', 'Comment added', 5),
 ('EVENT TYPE', 'DOC', 'Document attached', 6),
 ('EVENT TYPE', 'CLS', 'Closed', 7),
 ('EVENT TYPE', 'SUP', 'Suppressed', 8),
 ('EVENT TYPE', 'UNS', 'Unsuppressed', 9),
 ('EVENT TYPE', 'REO', 'Reopened', 10),
 ('EVENT TYPE', 'OPE', 'Opened', 11),
 ('EVENT TYPE', 'EML', 'E-mail sent', 12),
 ('EVENT TYPE', 'FCI', 'Forced check-in', 13),
 ('CLOSE REASON', 'FP', 'False positive', 1),
 ('CLOSE REASON', 'SAR', 'SAR filed', 2),
 ('CLOSE REASON', 'EXP', 'Explained activity', 3),
 ('MANUAL REASON', 'TIP', 'Tip from branch', 1),
 ('MANUAL REASON', 'LAW', 'Law enforcement request', 2),
 ('SCENARIO TYPE', 'AML', 'Anti money laundering', 1);

-- privileges: amlmanager has every privilege, amlanalyst route, suppress, close, export,
-- e-mail, comments and documents only (see Administration.properties)
INSERT INTO fsk_user (user_id, user_long_id, display_name, email_address, administrator_ind,
  user_privileges_code, manager_id, starting_tab_pref) VALUES
 (1, 'amlmanager', 'Mary Manager', 'amlmanager@localhost', 'Y', 68719476735, -1, 'alerts'),
 (2, 'amlanalyst', 'Adam Analyst', 'amlanalyst@localhost', 'N', 1056294, 1, 'alerts');

INSERT INTO fsk_group VALUES (100, 'Investigators', 'First line alert investigators');
INSERT INTO fsk_group_user VALUES (100, 1), (100, 2);

INSERT INTO fsk_scenario (scenario_id, scenario_name, scenario_desc, scenario_category_desc,
  scenario_type_code, entity_level_code) VALUES
 (1, 'Large Cash Deposits', 'Cash deposits above 10,000 in one month', 'Cash', 'AML', 'PTY'),
 (2, 'Rapid Movement of Funds', 'Funds wired out within 3 days of deposit', 'Wires', 'AML', 'PTY'),
 (3, 'Structuring', 'Several cash deposits just under the reporting limit', 'Cash', 'AML', 'ACC'),
 (-1, 'Manual Alert', 'Alert created by an investigator', 'Manual', 'AML', 'PTY');

INSERT INTO fsk_scenario_parameter VALUES
 (1, 'MIN_AMOUNT', 'Smallest monthly cash total', '10000', 'DOL'),
 (2, 'DAYS', 'Days between deposit and wire', '3', 'INT'),
 (3, 'LIMIT', 'Reporting limit', '10000', 'DOL');

INSERT INTO fsc_party_dim (party_key, party_number, party_name, party_tax_id, residence_country_code,
  citizenship_country_code, party_date_of_birth, occupation_desc, employer_name, street_address_1,
  city_name, state_code, postal_code, country_code, phone_number_1, party_type_desc) VALUES
 (1001, 'C1001', 'John Smith', '111-22-3333', 'US', 'US', DATE '1970-04-12', 'Car dealer', 'Smith Motors',
  '12 Main Street', 'Springfield', 'IL', '62701', 'US', '555-0101', 'Individual'),
 (1002, 'C1002', 'Acme Trading Ltd', '98-7654321', 'US', 'US', NULL, NULL, NULL,
  '400 Harbor Road', 'Baltimore', 'MD', '21201', 'US', '555-0202', 'Organization'),
 (1003, 'C1003', 'Maria Garcia', '444-55-6666', 'US', 'MX', DATE '1985-09-30', 'Restaurant owner', 'Casa Maria',
  '7 Oak Avenue', 'Austin', 'TX', '73301', 'US', '555-0303', 'Individual');
-- an employee of the bank: the associate page shows the occupation as title and the employer as branch
INSERT INTO fsc_party_dim (party_key, party_number, party_name, occupation_desc, employer_name, phone_number_1,
  party_type_desc, employee_ind) VALUES
 (1004, 'E1004', 'Linda Park', 'Branch manager', 'Springfield Main', '555-0110', 'Individual', 'Y');

INSERT INTO fsc_account_dim (account_key, account_number, account_name, account_type_desc,
  account_status_desc, account_currency_code, branch_number, opening_date, primary_party_key) VALUES
 (2001, 'A2001', 'John Smith Checking', 'Checking', 'Open', 'USD', 'B01', DATE '2015-01-10', 1001),
 (2002, 'A2002', 'Acme Operating', 'Business Checking', 'Open', 'USD', 'B02', DATE '2018-06-01', 1002),
 (2003, 'A2003', 'Casa Maria Deposits', 'Savings', 'Open', 'USD', 'B01', DATE '2020-03-15', 1003);

INSERT INTO fsc_party_account_bridge VALUES (1001, 2001, 'Owner'), (1002, 2002, 'Owner'), (1003, 2003, 'Owner');

INSERT INTO fsc_transaction_type_dim VALUES
 (1, 'CSHDEP', 'Cash deposit', 'C'),
 (2, 'WIREOUT', 'Outgoing wire', 'D'),
 (3, 'WIREIN', 'Incoming wire', 'C'),
 (4, 'CSHWDL', 'Cash withdrawal', 'D');

INSERT INTO fsc_branch_dim VALUES (1, 'B01', 'Springfield Main'), (2, 'B02', 'Baltimore Harbor');

INSERT INTO fsc_cash_flow_fact VALUES
 (3001, 'T3001', 2001, 1001, 1, DATE '2026-11-02', 6000.00, 'USD', 1, 'Cash deposit'),
 (3002, 'T3002', 2001, 1001, 1, DATE '2026-11-09', 5500.00, 'USD', 1, 'Cash deposit'),
 (3003, 'T3003', 2001, 1001, 4, DATE '2026-11-20', 800.00, 'USD', 1, 'Cash withdrawal'),
 (3004, 'T3004', 2002, 1002, 3, DATE '2026-11-03', 250000.00, 'USD', 2, 'Wire from Harbor Imports'),
 (3005, 'T3005', 2002, 1002, 2, DATE '2026-11-05', 245000.00, 'USD', 2, 'Wire to Offshore Holdings'),
 (3006, 'T3006', 2003, 1003, 1, DATE '2026-11-10', 9500.00, 'USD', 1, 'Cash deposit'),
 (3007, 'T3007', 2003, 1003, 1, DATE '2026-11-12', 9800.00, 'USD', 1, 'Cash deposit'),
 (3008, 'T3008', 2003, 1003, 1, DATE '2026-11-14', 9900.00, 'USD', 1, 'Cash deposit');

-- alerts: 5001 and 5003 are waiting in the group, 5002 is checked out by amlanalyst,
-- 5004 is closed and 5005 suppressed
INSERT INTO fsk_alert (alert_id, primary_entity_level_code, primary_entity_number, primary_entity_key,
  primary_entity_name, alert_description, actual_values_text, scenario_id, alert_status_code,
  money_laundering_risk_score, terror_financing_risk_score, run_date, create_date, user_id, group_id,
  version_number, close_date, suppress_until_date) VALUES
 (5001, 'PTY', 'C1001', 1001, 'John Smith', 'Cash deposits of 11,500 in November', 'Total=11500',
  1, 'ACT', 80, 10, TIMESTAMP '2026-12-01 02:00:00', TIMESTAMP '2026-12-01 02:00:00', -1, 100, 1, NULL, NULL),
 (5002, 'PTY', 'C1002', 1002, 'Acme Trading Ltd', 'Wire out 2 days after a 250,000 wire in', 'In=250000 Out=245000',
  2, 'ACT', 95, 40, TIMESTAMP '2026-12-01 02:00:00', TIMESTAMP '2026-12-01 02:00:00', 2, 100, 1, NULL, NULL),
 (5003, 'PTY', 'C1003', 1003, 'Maria Garcia', 'Three deposits just under 10,000', 'Count=3',
  3, 'ACT', 70, 5, TIMESTAMP '2026-12-02 02:00:00', TIMESTAMP '2026-12-02 02:00:00', -1, 100, 1, NULL, NULL),
 (5004, 'PTY', 'C1003', 1003, 'Maria Garcia', 'Cash deposits of 29,200 in November', 'Total=29200',
  1, 'CLS', 60, 5, TIMESTAMP '2026-11-20 02:00:00', TIMESTAMP '2026-11-20 02:00:00', -1, 100, 2,
  TIMESTAMP '2026-11-25 10:00:00', NULL),
 (5005, 'PTY', 'C1001', 1001, 'John Smith', 'Wire out after cash deposits', 'In=11500 Out=0',
  2, 'SUP', 40, 5, TIMESTAMP '2026-11-21 02:00:00', TIMESTAMP '2026-11-21 02:00:00', -1, 100, 2,
  NULL, TIMESTAMP '2027-03-01 00:00:00');

INSERT INTO fsk_alert_transaction VALUES
 (5001, 3001), (5001, 3002), (5002, 3004), (5002, 3005), (5003, 3006), (5003, 3007), (5003, 3008),
 (5004, 3006), (5005, 3001);

INSERT INTO fsk_alert_event (event_id, alert_id, event_type_code, event_description, user_long_id, create_date) VALUES
 (1, 5002, 'OUT', 'amlanalyst', 'amlanalyst', TIMESTAMP '2026-12-01 09:00:00'),
 (2, 5004, 'CLS', 'FP', 'amlmanager', TIMESTAMP '2026-11-25 10:00:00'),
 (3, 5005, 'SUP', 'amlmanager', 'amlmanager', TIMESTAMP '2026-11-22 10:00:00');

INSERT INTO fsk_comment (comment_id, entity_id, entity_type_code, user_long_id, comment_text, create_date) VALUES
 (1, '5002', 'ALT', 'amlanalyst', 'Asked the branch for the wire instructions.', TIMESTAMP '2026-12-01 09:30:00');

INSERT INTO fsk_search_column (column_ui_name, column_expression_text, table_ui_name, table_expression_text,
  format_code, format_modifier_text, group_ui_name, column_position_number, sorted_by_position_number) VALUES
 ('alertId', 'alert_id', 'alert', 'fsk_alert', 'NUM', NULL, 'alertGroup', 1, 1),
 ('alertEntityLevel', 'primary_entity_level_code', 'alert', 'fsk_alert', 'LOV', 'ENTITY LEVEL', 'alertGroup', 2, 0),
 ('alertEntityNumber', 'primary_entity_number', 'alert', 'fsk_alert', 'STR', NULL, 'alertGroup', 3, 0),
 ('alertEntityName', 'primary_entity_name', 'alert', 'fsk_alert', 'STR', NULL, 'alertGroup', 4, 0),
 ('alertStatus', 'alert_status_code', 'alert', 'fsk_alert', 'LOV', 'ALERT STATUS', 'alertGroup', 5, 0),
 ('alertMLRisk', 'money_laundering_risk_score', 'alert', 'fsk_alert', 'INT', NULL, 'alertGroup', 6, 0),
 ('alertTFRisk', 'terror_financing_risk_score', 'alert', 'fsk_alert', 'INT', NULL, 'alertGroup', 7, 0),
 ('alertDescription', 'alert_description', 'alert', 'fsk_alert', 'STR', NULL, 'alertGroup', 8, 0),
 ('alertCreateDate', 'create_date', 'alert', 'fsk_alert', 'DAT', NULL, 'alertGroup', 9, 0);

INSERT INTO fsk_list VALUES (1, 1, 'High risk countries', 'Countries whose parties get a higher risk score', 'STR', 'amlmanager');
INSERT INTO fsk_list_element VALUES
 (1, 1, 'KP', 'North Korea', 'amlmanager'),
 (2, 1, 'IR', 'Iran', 'amlmanager'),
 (3, 1, 'MM', 'Myanmar', 'amlmanager');

INSERT INTO fsk_list_category VALUES (1, 'Geography', 'Lists of countries and regions', 'amlmanager');

INSERT INTO fsk_risk_classifier_category VALUES (1, 'Geography', 'Where the party lives and does business', 'amlmanager'), (2, 'Behavior', 'How the party uses its accounts', 'amlmanager');
INSERT INTO fsk_risk_classifier (risk_classifier_id, risk_classifier_category_id, risk_classifier_name, risk_classifier_short_desc, risk_classifier_desc, risk_classifier_type_code, weight, source_table, source_column, source_value, classifier_fact_column, operator_desc, classifier_threshold, list_id, valid_to_date, create_user_long_id) VALUES
 (1, 1, 'High risk country', 'Lives in a high risk country', 'The residence country is on the high risk country list', 'LST', 5, 'fsc_party_dim', 'residence_country_code', NULL, NULL, 'IN', NULL, 1, TIMESTAMP '5999-12-31 00:00:00', 'amlmanager'),
 (2, 2, 'Large wires', 'Wires above 100,000', 'The party sent or received a wire above the threshold', 'THR', 3, 'fsc_cash_flow_fact', 'transaction_amount', NULL, NULL, '>', '100000', NULL, TIMESTAMP '5999-12-31 00:00:00', 'amlmanager');
INSERT INTO fsk_routing_rule VALUES (1, 1, NULL, 1, 0, 100);
INSERT INTO fsk_lov (lov_type_name, lov_type_code, lov_type_desc, lov_order) VALUES
 ('RC_TYPE', 'LST', 'On a list', 1), ('RC_TYPE', 'THR', 'Above a threshold', 2), ('RC_TYPE', 'IND', 'Indicator value', 3),
 ('RC_OPERATOR', '>', 'greater than', 1), ('RC_OPERATOR', '<', 'less than', 2), ('RC_OPERATOR', '=', 'equal to', 3), ('RC_OPERATOR', 'IN', 'in the list', 4);

INSERT INTO fsk_lov (lov_type_name, lov_type_code, lov_type_desc, lov_order) VALUES
 ('RISK CLASSIFICATN', '1', 'Low', 1), ('RISK CLASSIFICATN', '2', 'Medium', 2), ('RISK CLASSIFICATN', '3', 'High', 3),
 ('ASS MANUAL REASON', 'REV', 'Periodic review', 1), ('ASS MANUAL REASON', 'TIP', 'Tip from a branch', 2),
 ('ASS STATUS', 'ACT', 'Active', 1), ('ASS STATUS', 'CLS', 'Closed', 2), ('ASS STATUS', 'ACC', 'Accepted', 3), ('ASS STATUS', 'REJ', 'Rejected', 4),
 ('ASS EVENT TYPE', 'MAN', 'Assessment created', 1), ('ASS EVENT TYPE', 'OPE', 'Opened', 2), ('ASS EVENT TYPE', 'OUT', 'Checked out', 3),
 ('ASS EVENT TYPE', 'CIN', 'Checked in', 4), ('ASS EVENT TYPE', 'RTE', 'Routed', 5), ('ASS EVENT TYPE', 'CLS', 'Closed', 6),
 ('ASS EVENT TYPE', 'ACT', 'Activated', 7), ('ASS EVENT TYPE', 'CMT', 'Comment added', 8), ('ASS EVENT TYPE', 'ACC', 'Accepted', 9), ('ASS EVENT TYPE', 'REJ', 'Rejected', 10);

-- C1002 is assessed high (on the group's list), C1001 was reviewed and closed
INSERT INTO fsk_risk_assessment (risk_assessment_id, party_key, party_number, party_name, proposed_risk_classification, risk_classification, risk_assessment_status_code, create_date, run_month_text, create_user_long_id, user_id, group_id) VALUES
 (400001, 1002, 'C1002', 'Acme Trading Ltd', 3, 2, 'ACT', TIMESTAMP '2026-11-30 08:00:00', '202611', 'amlmanager', -1, 100),
 (400002, 1001, 'C1001', 'John Smith', 1, 1, 'CLS', TIMESTAMP '2026-10-31 08:00:00', '202610', 'amlmanager', -1, 100);
INSERT INTO fsk_risk_assessment_classifier (risk_assessment_id, risk_classifier_id) VALUES (400001, 1), (400001, 2);

INSERT INTO fsk_lov (lov_type_name, lov_type_code, lov_type_desc, lov_order) VALUES
 ('ASS CLOSE ACCEPT', 'DOC', 'Documents confirm the risk', 1), ('ASS CLOSE REJECT', 'KNO', 'Known business, risk explained', 1);
-- the 400002 review was closed by the analyst
UPDATE fsk_risk_assessment SET close_date = TIMESTAMP '2026-11-02 10:00:00', close_user_id = 2 WHERE risk_assessment_id = 400002;
INSERT INTO fsc_household_dim VALUES (3001, 'H3001', 'Smith household');
INSERT INTO fsc_household_party_bridge VALUES (3001, 1001);

INSERT INTO fsk_search_column (column_ui_name, column_expression_text, table_ui_name, table_expression_text,
  format_code, format_modifier_text, group_ui_name, column_position_number, sorted_by_position_number) VALUES
 ('assessmentId', 'risk_assessment_id', 'assessment', 'fsk_risk_assessment', 'NUM', NULL, 'assessmentGroup', 1, 1),
 ('assessmentPartyNumber', 'party_number', 'assessment', 'fsk_risk_assessment', 'STR', NULL, 'assessmentGroup', 2, 0),
 ('assessmentPartyName', 'party_name', 'assessment', 'fsk_risk_assessment', 'STR', NULL, 'assessmentGroup', 3, 0),
 ('assessmentProposedRC', 'proposed_risk_classification', 'assessment', 'fsk_risk_assessment', 'LOV', 'RISK CLASSIFICATN', 'assessmentGroup', 4, 0),
 ('assessmentCreateDate', 'create_date', 'assessment', 'fsk_risk_assessment', 'DAT', NULL, 'assessmentGroup', 5, 0);

INSERT INTO fsk_search_column (column_ui_name, column_expression_text, table_ui_name, table_expression_text,
  format_code, format_modifier_text, group_ui_name, column_position_number, sorted_by_position_number) VALUES
 ('customerNumber', 'party_number', 'customer', 'fsc_party_dim', 'STR', NULL, 'customerGroup', 1, 1),
 ('customerName', 'party_name', 'customer', 'fsc_party_dim', 'STR', NULL, 'customerGroup', 2, 0),
 ('customerTaxId', 'party_tax_id', 'customer', 'fsc_party_dim', 'STR', NULL, 'customerGroup', 3, 0),
 ('customerCity', 'city_name', 'customer', 'fsc_party_dim', 'STR', NULL, 'customerGroup', 4, 0),
 ('customerCountry', 'country_code', 'customer', 'fsc_party_dim', 'STR', NULL, 'customerGroup', 5, 0),
 ('accountNumber', 'account_number', 'account', 'fsc_account_dim', 'STR', NULL, 'accountGroup', 1, 1),
 ('accountName', 'account_name', 'account', 'fsc_account_dim', 'STR', NULL, 'accountGroup', 2, 0),
 ('accountType', 'account_type_desc', 'account', 'fsc_account_dim', 'STR', NULL, 'accountGroup', 3, 0),
 ('accountStatus', 'account_status_desc', 'account', 'fsc_account_dim', 'STR', NULL, 'accountGroup', 4, 0);

-- the detail tables the entity pages show below the entity (every column of the current record)
INSERT INTO fsk_search_column (column_ui_name, column_expression_text, table_ui_name, table_expression_text,
  format_code, format_modifier_text, group_ui_name, column_position_number, sorted_by_position_number, table_search_level_code, column_display_level_code, column_search_level_code) VALUES
 ('partyNumber', 'party_number', 'partyDetail', 'fsc_party_dim', 'STR', NULL, 'partyDetailGroup', 1, 1, 'DTL', 'DTL', 'DTL'),
 ('partyName', 'party_name', 'partyDetail', 'fsc_party_dim', 'STR', NULL, 'partyDetailGroup', 2, 0, 'DTL', 'DTL', 'DTL'),
 ('partyOccupation', 'occupation_desc', 'partyDetail', 'fsc_party_dim', 'STR', NULL, 'partyDetailGroup', 3, 0, 'DTL', 'DTL', 'DTL'),
 ('partyRiskClassification', 'risk_classification', 'partyDetail', 'fsc_party_dim', 'NUM', NULL, 'partyDetailGroup', 4, 0, 'DTL', 'DTL', 'DTL'),
 ('changeCurrentInd', 'change_current_ind', 'partyDetail', 'fsc_party_dim', 'STR', NULL, 'partyDetailGroup', 5, 0, 'DTL', 'DTL', 'DTL'),
 ('partyKey', 'party_key', 'partyDetail', 'fsc_party_dim', 'NUM', NULL, 'partyDetailGroup', 6, 0, 'DTL', 'DTL', 'DTL'),
 ('accountNumber', 'account_number', 'accountDetail', 'fsc_account_dim', 'STR', NULL, 'accountDetailGroup', 1, 1, 'DTL', 'DTL', 'DTL'),
 ('accountKey', 'account_key', 'accountDetail', 'fsc_account_dim', 'NUM', NULL, 'accountDetailGroup', 2, 0, 'DTL', 'DTL', 'DTL'),
 ('accountOpened', 'opening_date', 'accountDetail', 'fsc_account_dim', 'DAT', NULL, 'accountDetailGroup', 3, 0, 'DTL', 'DTL', 'DTL'),
 ('changeCurrentInd', 'change_current_ind', 'accountDetail', 'fsc_account_dim', 'STR', NULL, 'accountDetailGroup', 4, 0, 'DTL', 'DTL', 'DTL');

INSERT INTO fsk_lov (lov_type_name, lov_type_code, lov_type_desc, lov_order) VALUES
 ('SAR TYPE', 'BK', 'Suspicious activity report (depository institutions)', 1),
 ('SAR TYPE', 'N1', 'Norwegian suspicious transaction report', 2),
 ('SAR STATUS', 'OP', 'Open', 1), ('SAR STATUS', 'PF', 'Printed and filed', 2), ('SAR STATUS', 'BR', 'Batch filed', 3),
 ('SAR STATUS', 'FI', 'Filed', 4), ('SAR STATUS', 'DL', 'Deleted', 5);
INSERT INTO fsk_sar_institution VALUES (1, 'First Ralnoro Bank', '52-1234567', '1 Main Street', 'Springfield', 'IL', '62701',
 'OCC', NULL, NULL, NULL, 'Bank', 'Carol', 'Compliance', NULL, 'BSA Officer', '217-555-0100');
INSERT INTO fsk_sar_branch VALUES (1, 1, '1 Main Street', 'Springfield', 'IL', '62701', 'B01'), (1, 2, '400 Harbor Road', 'Baltimore', 'MD', '21201', 'B02');

-- network 1: Harbor Imports wires to Acme, which wires on to Offshore Holdings
INSERT INTO fsk_fund_network_edge VALUES
 (1, 1, 'WIR', 'X9001', 'A2002', DATE '2026-11-03', 1, 250000.00),
 (1, 2, 'WIR', 'A2002', 'X9002', DATE '2026-11-05', 1, 245000.00);
INSERT INTO fsk_lov (lov_type_name, lov_type_code, lov_type_desc, lov_order) VALUES ('SAR TYPE', 'C1', 'Suspicious transaction report (STR)', 3);

-- an STR filed on the closed alert 5004 and confirmed by the regulator (CF): it can be viewed as a PSTR
INSERT INTO fsk_sar (sar_id, sar_type, sar_status, correction, create_user, create_date, update_id, update_date, date_filed)
 VALUES (9001, 'C1', 'CF', 'N', 'amlanalyst', TIMESTAMP '2026-11-24 09:00:00', 'amlanalyst', TIMESTAMP '2026-11-25 09:00:00', TIMESTAMP '2026-11-25 09:00:00');
INSERT INTO fsk_sar_alerts VALUES (9001, 5004);
INSERT INTO fsk_lstr_comment VALUES (9001, 'G1', 1, 'Deposits kept just under the reporting limit'), (9001, 'H1', 1, 'Customer interviewed at the branch');
INSERT INTO fsk_lstr_transaction VALUES (5004, 3006, 'amlanalyst', 9001, 'REMITTER_EXT_PARTY_KEY');
INSERT INTO fsk_lov (lov_type_name, lov_type_code, lov_type_desc, lov_order) VALUES
 ('SAR STATUS', 'CF', 'Filed and confirmed', 6), ('SAR STATUS', 'CE', 'Filed with errors', 7);

INSERT INTO fsc_external_party_dim VALUES
 (9001, 'X9001', 'Organization', 'Harbor Imports', '1 Quay Street', 'Rotterdam', 'Netherlands', 'X9001', 'NL01', 'Maritime Bank'),
 (9002, 'X9002', 'Organization', 'Offshore Holdings', 'PO Box 77', 'George Town', 'Cayman Islands', 'X9002', 'KY07', 'Island Trust Bank');
INSERT INTO fsk_search_column (column_ui_name, column_expression_text, table_ui_name, table_expression_text,
  format_code, format_modifier_text, group_ui_name, column_position_number, sorted_by_position_number, table_search_level_code, column_display_level_code, column_search_level_code) VALUES
 ('externalPartyKey', 'external_party_key', 'externalPartyDetail', 'fsc_external_party_dim', 'NUM', NULL, 'externalPartyGroup', 1, 1, 'DTL', 'DTL', 'DTL'),
 ('externalPartyName', 'external_party_name', 'externalPartyDetail', 'fsc_external_party_dim', 'STR', NULL, 'externalPartyGroup', 2, 0, 'DTL', 'DTL', 'DTL'),
 ('externalPartyBank', 'bank_name', 'externalPartyDetail', 'fsc_external_party_dim', 'STR', NULL, 'externalPartyGroup', 3, 0, 'DTL', 'DTL', 'DTL');

-- Maria Garcia gives John Smith's phone number: the two are related entities
UPDATE fsc_party_dim SET phone_number_2 = '555-0101' WHERE party_number = 'C1003';
