-- Schema of the AML application (knowledge center and core tables) for H2.

CREATE SEQUENCE fsk_seq START WITH 10000;
CREATE SEQUENCE fsk_assessment_seq START WITH 500000;

CREATE TABLE fsk_ui_availability (ui_availability_ind CHAR(1) NOT NULL);

-- list of values: a type code, the stored value, the label shown, the display order
CREATE TABLE fsk_lov (
  lov_type_name VARCHAR(32) NOT NULL,
  lov_type_code VARCHAR(32) NOT NULL,
  lov_type_desc VARCHAR(100) NOT NULL,
  lov_order INT DEFAULT 0,
  PRIMARY KEY (lov_type_name, lov_type_code));

CREATE TABLE fsk_user (
  user_id BIGINT PRIMARY KEY,
  user_long_id VARCHAR(60) NOT NULL UNIQUE,
  display_name VARCHAR(100),
  email_address VARCHAR(100),
  administrator_ind CHAR(1) DEFAULT 'N',
  user_privileges_code BIGINT DEFAULT 0,
  manager_id BIGINT DEFAULT -1,
  logical_delete_ind CHAR(1) DEFAULT 'N',
  starting_tab_pref VARCHAR(20),
  alert_rows_displayed_pref INT,
  query_rows_displayed_pref INT,
  assessmnt_rows_displayed_pref INT,
  trans_rows_displayed_pref INT);

CREATE TABLE fsk_group (
  group_id BIGINT PRIMARY KEY,
  group_name VARCHAR(60) NOT NULL,
  group_desc VARCHAR(200));

CREATE TABLE fsk_group_user (
  group_id BIGINT NOT NULL,
  user_id BIGINT NOT NULL,
  PRIMARY KEY (group_id, user_id));

CREATE TABLE fsk_scenario (
  scenario_id INT PRIMARY KEY,
  scenario_name VARCHAR(60) NOT NULL,
  scenario_desc VARCHAR(200),
  scenario_category_desc VARCHAR(60),
  scenario_type_code VARCHAR(3),
  entity_level_code VARCHAR(3),
  initial_route_id BIGINT DEFAULT -1,
  active_ind CHAR(1) DEFAULT 'Y');

CREATE TABLE fsk_scenario_parameter (
  scenario_id INT NOT NULL,
  parameter_name VARCHAR(60) NOT NULL,
  parameter_desc VARCHAR(200),
  parameter_value VARCHAR(100),
  parameter_type_code VARCHAR(3));

-- an alert is owned by a group (group_id) and, while checked out, by a user (user_id; -1 = none)
CREATE TABLE fsk_alert (
  alert_id BIGINT PRIMARY KEY,
  primary_entity_level_code VARCHAR(3) NOT NULL,
  primary_entity_number VARCHAR(40) NOT NULL,
  primary_entity_key BIGINT NOT NULL,
  primary_entity_name VARCHAR(100),
  alert_description VARCHAR(200),
  actual_values_text VARCHAR(200),
  scenario_id INT NOT NULL,
  alert_status_code VARCHAR(3) NOT NULL,
  money_laundering_risk_score INT DEFAULT 0,
  terror_financing_risk_score INT DEFAULT 0,
  run_date TIMESTAMP NOT NULL,
  create_date TIMESTAMP NOT NULL,
  user_id BIGINT DEFAULT -1,
  group_id BIGINT DEFAULT -1,
  version_number INT DEFAULT 1,
  opened_ind CHAR(1) DEFAULT 'N',
  suppress_until_date TIMESTAMP,
  close_date TIMESTAMP,
  create_user_long_id VARCHAR(60),
  reminder_user_id BIGINT,
  reminder_date TIMESTAMP,
  employee_ind CHAR(1) DEFAULT 'N');

-- alert history
CREATE TABLE fsk_alert_event (
  event_id BIGINT PRIMARY KEY,
  alert_id BIGINT NOT NULL,
  event_type_code VARCHAR(3) NOT NULL,
  event_description VARCHAR(200),
  user_long_id VARCHAR(60),
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- comments on alerts (ALT), assessments (AST) and entities (PTY, ACC, HHD)
CREATE TABLE fsk_comment (
  comment_id BIGINT PRIMARY KEY,
  entity_id VARCHAR(40) NOT NULL,
  entity_type_code VARCHAR(3) NOT NULL,
  user_long_id VARCHAR(60) NOT NULL,
  comment_text VARCHAR(4000),
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

CREATE TABLE fsk_alert_document (
  document_id BIGINT PRIMARY KEY,
  alert_id BIGINT NOT NULL,
  document_name VARCHAR(200) NOT NULL,
  document_desc VARCHAR(400),
  user_long_id VARCHAR(60),
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  mime_type VARCHAR(100) NOT NULL,
  document_location VARCHAR(400) NOT NULL,
  file_name VARCHAR(200) NOT NULL);

CREATE TABLE fsk_alert_email (
  email_id BIGINT PRIMARY KEY,
  alert_id BIGINT NOT NULL,
  to_addresses VARCHAR(1000),
  cc_addresses VARCHAR(1000),
  subject VARCHAR(400),
  message VARCHAR(4000),
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  user_long_id VARCHAR(60));

-- core: parties (customers), accounts, the links between them, transactions
CREATE TABLE fsc_party_dim (
  party_key BIGINT PRIMARY KEY,
  party_number VARCHAR(40) NOT NULL,
  party_name VARCHAR(100),
  party_tax_id VARCHAR(40),
  residence_country_code VARCHAR(3),
  citizenship_country_code VARCHAR(3),
  party_date_of_birth DATE,
  occupation_desc VARCHAR(60),
  employer_name VARCHAR(100),
  employer_phone_number VARCHAR(40),
  street_address_1 VARCHAR(100),
  street_address_2 VARCHAR(100),
  city_name VARCHAR(60),
  state_code VARCHAR(3),
  postal_code VARCHAR(20),
  country_code VARCHAR(3),
  phone_number_1 VARCHAR(40),
  phone_number_2 VARCHAR(40),
  party_type_desc VARCHAR(40),
  employee_ind CHAR(1) DEFAULT 'N',
  change_current_ind CHAR(1) DEFAULT 'Y',
  -- the accepted risk classification; an accepted assessment starts a new version of the party
  risk_classification BIGINT,
  last_risk_assessment_date DATE,
  change_begin_date DATE,
  change_end_date DATE,
  create_date DATE);

CREATE TABLE fsc_account_dim (
  account_key BIGINT PRIMARY KEY,
  account_number VARCHAR(40) NOT NULL,
  account_name VARCHAR(100),
  account_type_desc VARCHAR(40),
  account_status_desc VARCHAR(40),
  account_currency_code VARCHAR(3),
  branch_number VARCHAR(20),
  opening_date DATE,
  closing_date DATE,
  primary_party_key BIGINT,
  employee_ind CHAR(1) DEFAULT 'N',
  change_current_ind CHAR(1) DEFAULT 'Y');

CREATE TABLE fsc_party_account_bridge (
  party_key BIGINT NOT NULL,
  account_key BIGINT NOT NULL,
  role_desc VARCHAR(40));

CREATE TABLE fsc_transaction_type_dim (
  transaction_type_key BIGINT PRIMARY KEY,
  transaction_type_code VARCHAR(10),
  transaction_type_desc VARCHAR(60),
  credit_debit_code CHAR(1));

-- transactions; the alert transactions are those named in fsk_alert_transaction
CREATE TABLE fsc_cash_flow_fact (
  transaction_key BIGINT PRIMARY KEY,
  transaction_reference_number VARCHAR(40),
  account_key BIGINT NOT NULL,
  party_key BIGINT,
  transaction_type_key BIGINT,
  transaction_date DATE NOT NULL,
  transaction_amount DECIMAL(18,2),
  currency_code VARCHAR(3),
  branch_key BIGINT,
  transaction_desc VARCHAR(200));

CREATE TABLE fsc_branch_dim (
  branch_key BIGINT PRIMARY KEY,
  branch_number VARCHAR(20) NOT NULL,
  branch_name VARCHAR(100));

CREATE TABLE fsk_alert_transaction (
  alert_id BIGINT NOT NULL,
  transaction_key BIGINT NOT NULL,
  PRIMARY KEY (alert_id, transaction_key));

-- documents attached to parties (PTY), accounts (ACC) and households (HHD)
CREATE TABLE fsk_entity_document (
  document_id BIGINT PRIMARY KEY,
  entity_number VARCHAR(40) NOT NULL,
  entity_level_code VARCHAR(3) NOT NULL,
  document_name VARCHAR(200) NOT NULL,
  document_desc VARCHAR(400),
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  document_mime_type_desc VARCHAR(100) NOT NULL,
  document_location_desc VARCHAR(400) NOT NULL,
  document_file_name VARCHAR(200) NOT NULL,
  create_user_id VARCHAR(60));

-- search and filter metadata: the columns of the tables users can search and filter on
CREATE TABLE fsk_search_column (
  column_ui_name VARCHAR(60) NOT NULL,
  column_expression_text VARCHAR(200) NOT NULL,
  table_ui_name VARCHAR(60) NOT NULL,
  table_expression_text VARCHAR(200) NOT NULL,
  table_data_source_code VARCHAR(3) DEFAULT 'CTR',
  table_search_level_code VARCHAR(3) DEFAULT 'LIT',
  table_active_ind CHAR(1) DEFAULT 'Y',
  format_code VARCHAR(3) NOT NULL,
  format_modifier_text VARCHAR(60),
  group_ui_name VARCHAR(60) NOT NULL,
  group_position_number INT DEFAULT 1,
  column_position_number INT NOT NULL,
  column_display_level_code VARCHAR(3) DEFAULT 'LIT',
  column_search_level_code VARCHAR(3) DEFAULT 'LIT',
  sorted_by_position_number INT DEFAULT 0,
  column_active_ind CHAR(1) DEFAULT 'Y',
  local_key_db_name VARCHAR(60),
  remote_key_db_name VARCHAR(60),
  remote_table_ui_name VARCHAR(60));

-- lists the compliance staff keep (watch lists, high risk countries...) and their entries
CREATE TABLE fsk_list (
  list_id BIGINT PRIMARY KEY,
  list_category_id BIGINT,
  list_name VARCHAR(60) NOT NULL,
  list_desc VARCHAR(200),
  validation_type_code VARCHAR(3),
  create_user_long_id VARCHAR(60));

CREATE TABLE fsk_list_element (
  list_element_id BIGINT PRIMARY KEY,
  list_id BIGINT NOT NULL,
  list_element_value VARCHAR(100) NOT NULL,
  list_element_desc VARCHAR(200),
  create_user_long_id VARCHAR(60));

CREATE TABLE fsk_list_category (
  list_category_id BIGINT PRIMARY KEY,
  list_category_name VARCHAR(60) NOT NULL,
  list_category_desc VARCHAR(200),
  create_user_long_id VARCHAR(60));

-- risk classifiers: the rules that score a party in a risk assessment, by category
CREATE TABLE fsk_risk_classifier_category (
  risk_classifier_category_id BIGINT PRIMARY KEY,
  risk_classifier_category_name VARCHAR(60) NOT NULL,
  risk_classifier_category_desc VARCHAR(200),
  create_user_long_id VARCHAR(60));

CREATE TABLE fsk_risk_classifier (
  risk_classifier_id BIGINT PRIMARY KEY,
  risk_classifier_category_id BIGINT NOT NULL,
  risk_classifier_name VARCHAR(60) NOT NULL,
  risk_classifier_short_desc VARCHAR(100),
  risk_classifier_desc VARCHAR(400),
  risk_classifier_type_code VARCHAR(3),
  active_ind CHAR(1) DEFAULT 'Y',
  weight BIGINT DEFAULT 1,
  source_table VARCHAR(60),
  source_column VARCHAR(60),
  source_value VARCHAR(100),
  classifier_fact_column VARCHAR(60),
  operator_desc VARCHAR(10),
  locked_ind CHAR(1) DEFAULT 'N',
  classifier_threshold VARCHAR(20),
  list_id BIGINT,
  version_number BIGINT DEFAULT 1,
  current_ind CHAR(1) DEFAULT 'Y',
  valid_to_date TIMESTAMP,
  create_user_long_id VARCHAR(60));

-- where new risk assessments go: a party on the list (or a classifier column) routes to a user or group
CREATE TABLE fsk_routing_rule (
  routing_rule_id BIGINT PRIMARY KEY,
  list_id BIGINT,
  risk_assessment_column_name VARCHAR(60),
  route_priority_number BIGINT,
  route_type_code BIGINT,
  initial_route_id BIGINT);

-- risk assessments of parties: a proposed risk classification for the party, worked like an alert
CREATE TABLE fsk_risk_assessment (
  risk_assessment_id BIGINT PRIMARY KEY,
  party_key BIGINT NOT NULL,
  party_number VARCHAR(40) NOT NULL,
  party_name VARCHAR(100),
  proposed_risk_classification BIGINT,
  risk_classification BIGINT,
  risk_assessment_status_code VARCHAR(3) DEFAULT 'ACT',
  create_date TIMESTAMP NOT NULL,
  run_month_text VARCHAR(6),
  create_user_long_id VARCHAR(60),
  user_id BIGINT DEFAULT -1,
  group_id BIGINT DEFAULT -1,
  version_number INT DEFAULT 1,
  opened_ind CHAR(1) DEFAULT 'N',
  employee_ind CHAR(1) DEFAULT 'N',
  close_date TIMESTAMP,
  close_user_id BIGINT);

-- the classifiers that fired for an assessment
CREATE TABLE fsk_risk_assessment_classifier (
  risk_assessment_id BIGINT NOT NULL,
  risk_classifier_id BIGINT NOT NULL,
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

CREATE TABLE fsk_risk_assessment_event (
  event_id BIGINT PRIMARY KEY,
  risk_assessment_id BIGINT NOT NULL,
  event_type_code VARCHAR(3) NOT NULL,
  event_description VARCHAR(200),
  user_long_id VARCHAR(60),
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

CREATE TABLE fsk_risk_assessment_document (
  document_id BIGINT PRIMARY KEY,
  risk_assessment_id BIGINT NOT NULL,
  document_name VARCHAR(200) NOT NULL,
  document_desc VARCHAR(400),
  user_long_id VARCHAR(60),
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  mime_type VARCHAR(100) NOT NULL,
  document_location VARCHAR(400) NOT NULL,
  file_name VARCHAR(200) NOT NULL);

-- households: parties living together, as the bank groups them
CREATE TABLE fsc_household_dim (
  household_key BIGINT PRIMARY KEY,
  household_number VARCHAR(40) NOT NULL,
  household_name VARCHAR(100));

CREATE TABLE fsc_household_party_bridge (
  household_key BIGINT NOT NULL,
  party_key BIGINT NOT NULL);

-- regulatory reports (SARs, NorRR, LSTR): one row per report with the fields of its form; the
-- status is OP (open), PF (printed and filed), BR (batch filed), FI (filed) or DL (deleted)
CREATE TABLE fsk_sar (
  sar_id BIGINT PRIMARY KEY,
  sar_type VARCHAR(3),
  sar_status VARCHAR(3) DEFAULT 'OP',
  correction VARCHAR(3),
  number_suspects INT DEFAULT 0,
  original_sar_id BIGINT DEFAULT 0,
  activity_type_code VARCHAR(20),
  create_user VARCHAR(60),
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  update_id VARCHAR(60),
  update_date TIMESTAMP,
  date_filed TIMESTAMP,
  narative VARCHAR(20000),
  acct_nbr1 VARCHAR(200),
  acct1_active VARCHAR(200),
  acct_nbr2 VARCHAR(200),
  acct2_active VARCHAR(200),
  acct_nbr3 VARCHAR(200),
  acct3_active VARCHAR(200),
  acct_nbr4 VARCHAR(200),
  acct4_active VARCHAR(200),
  from_date DATE,
  to_date DATE,
  amount DOUBLE,
  amt_loss DOUBLE,
  amt_recovered DOUBLE,
  material_impact VARCHAR(200),
  bonding_notify VARCHAR(200),
  inst_type VARCHAR(200),
  cusip_1 VARCHAR(200),
  cusip_2 VARCHAR(200),
  cusip_3 VARCHAR(200),
  cusip_4 VARCHAR(200),
  cusip_5 VARCHAR(200),
  cusip_6 VARCHAR(200),
  commodity_type VARCHAR(200),
  instrument_desc VARCHAR(200),
  market_traded VARCHAR(200),
  activity_type VARCHAR(200),
  activity_other VARCHAR(200),
  enforcement VARCHAR(200),
  oth_enforcement VARCHAR(200),
  enf_contact1 VARCHAR(200),
  enf_phone1 VARCHAR(200),
  enf_contact2 VARCHAR(200),
  enf_phone2 VARCHAR(200),
  enf_date DATE,
  name VARCHAR(200),
  ein VARCHAR(200),
  address VARCHAR(200),
  city VARCHAR(200),
  state VARCHAR(200),
  zip VARCHAR(200),
  date_closed DATE,
  primary_regulator VARCHAR(200),
  branch_address VARCHAR(200),
  branch_city VARCHAR(200),
  branch_state VARCHAR(200),
  branch_zip VARCHAR(200),
  multiple_branches VARCHAR(200),
  cen_reg_nbr VARCHAR(200),
  sec_id VARCHAR(200),
  nfa_id VARCHAR(200),
  rpt_coord VARCHAR(200),
  type_inst VARCHAR(200),
  branch_code VARCHAR(200),
  lname VARCHAR(200),
  fname VARCHAR(200),
  mi VARCHAR(200),
  title VARCHAR(200),
  work_phone VARCHAR(200),
  date_submit DATE,
  agency VARCHAR(200));

CREATE TABLE fsk_sar_alerts (
  sar_id BIGINT NOT NULL,
  alert_id BIGINT NOT NULL);

-- the suspects named in a SAR
CREATE TABLE fsk_sar_names (
  sar_id BIGINT NOT NULL,
  name_seq INT NOT NULL,
  lname VARCHAR(100), fname VARCHAR(100), mi VARCHAR(10), aka VARCHAR(100), ssn_ein VARCHAR(40), dob DATE,
  occupation VARCHAR(100), admission_confession VARCHAR(3), address VARCHAR(200), city VARCHAR(100), state VARCHAR(40),
  zip VARCHAR(20), country VARCHAR(40), email VARCHAR(100), relationship_code VARCHAR(20), relationship_other VARCHAR(100),
  inside_relationship VARCHAR(3), termination_date DATE, govt_id VARCHAR(20), id_other VARCHAR(100), id_nbr VARCHAR(40),
  id_origin VARCHAR(40), work_phone VARCHAR(40), home_phone VARCHAR(40), associated VARCHAR(3),
  update_date TIMESTAMP, update_id VARCHAR(60),
  PRIMARY KEY (sar_id, name_seq));

-- the filing institutions and their branches, offered when a SAR is created
CREATE TABLE fsk_sar_institution (
  institution_id INT PRIMARY KEY,
  name VARCHAR(100), ein VARCHAR(20), address VARCHAR(200), city VARCHAR(100), state VARCHAR(40), zip VARCHAR(20),
  primary_regulator VARCHAR(40), cen_reg_nbr VARCHAR(40), sec_id VARCHAR(40), nfa_id VARCHAR(40), type_institution VARCHAR(40),
  contact_fname VARCHAR(60), contact_lname VARCHAR(60), contact_mi VARCHAR(10), contact_title VARCHAR(60), contact_work_phone VARCHAR(40));

CREATE TABLE fsk_sar_branch (
  institution_id INT NOT NULL,
  branch_seq INT NOT NULL,
  branch_address VARCHAR(200), branch_city VARCHAR(100), branch_state VARCHAR(40), branch_zip VARCHAR(20), branch_code VARCHAR(20));

-- the Norwegian report's own fields and transactions
CREATE TABLE fsk_nor_report (
  sar_id BIGINT PRIMARY KEY,
  institution_name VARCHAR(100), contact_full_name VARCHAR(100), last_name VARCHAR(100), first_name VARCHAR(100),
  tax_id_number VARCHAR(40), id_number VARCHAR(40), id_type VARCHAR(40), citizenship_country_code VARCHAR(3),
  mailing_address_text VARCHAR(400), street_address_text VARCHAR(400), occupation VARCHAR(100),
  internal_relationship_text VARCHAR(400), external_relationship_text VARCHAR(400), other_persons VARCHAR(2000),
  report_reason VARCHAR(4000), attachments VARCHAR(1000));

CREATE TABLE fsk_nor_transaction (
  sar_id BIGINT NOT NULL,
  transaction_sequence INT NOT NULL,
  transaction_type_desc VARCHAR(60), transaction_date_desc VARCHAR(20), branch_name VARCHAR(100), branch_number VARCHAR(20),
  currency_amount_in_txn_ccy VARCHAR(40), transaction_currency_code VARCHAR(3), purpose_desc VARCHAR(200),
  source_of_funds_desc VARCHAR(200), account_number VARCHAR(40), comment_text VARCHAR(1000));

-- funds tracker: networks of accounts linked by the money sent between them (one edge per
-- remitter and beneficiary), and the relationships users exclude from the networks
CREATE TABLE fsk_fund_network_edge (
  network_key BIGINT NOT NULL,
  edge_key BIGINT PRIMARY KEY,
  edge_type_code VARCHAR(3),
  remitter_account_number VARCHAR(40),
  beneficiary_account_number VARCHAR(40),
  edge_begin_date DATE,
  edge_transaction_count INT,
  edge_amount DECIMAL(18,2));

CREATE TABLE fsk_network_exclusion (
  exclusion_id BIGINT PRIMARY KEY,
  remitter_account_number VARCHAR(40),
  beneficiary_account_number VARCHAR(40),
  instruction_code VARCHAR(10),
  exclusion_desc VARCHAR(200),
  create_user_long_id VARCHAR(60),
  update_user_long_id VARCHAR(60),
  logical_delete_ind CHAR(1) DEFAULT 'N');

-- a suspicious transaction report (LSTR): its comment parts G1 and H1 in pieces, and the
-- transactions of the alert marked suspicious
CREATE TABLE fsk_lstr_comment (
  sar_id BIGINT NOT NULL,
  part_code VARCHAR(2) NOT NULL,
  comment_seq INT NOT NULL,
  comment_text VARCHAR(4000));

CREATE TABLE fsk_lstr_transaction (
  alert_id BIGINT NOT NULL,
  transaction_key BIGINT NOT NULL,
  create_user VARCHAR(60),
  sar_id BIGINT,
  party_side VARCHAR(30));

-- parties outside the bank met in transactions (remitters and beneficiaries), with their bank
CREATE TABLE fsc_external_party_dim (
  external_party_key BIGINT PRIMARY KEY,
  external_party_number VARCHAR(40),
  external_party_type_desc VARCHAR(40),
  external_party_name VARCHAR(100),
  street_address_1 VARCHAR(100),
  city_name VARCHAR(60),
  country_name VARCHAR(60),
  account_number VARCHAR(40),
  bank_number VARCHAR(40),
  bank_name VARCHAR(100));
