-- The stations file bundled in the app's assets; the build turns it into assets/stationsdb.
-- Its stations and trains are those of the railway API stand-in (stubs/railway-api-data).
CREATE TABLE stations (code TEXT, name TEXT, name_with_code TEXT);
INSERT INTO stations VALUES
  ('NDLS', 'New Delhi', 'New Delhi-NDLS'),
  ('NZM', 'Hazrat Nizamuddin', 'Hazrat Nizamuddin-NZM'),
  ('MMCT', 'Mumbai Central', 'Mumbai Central-MMCT'),
  ('HWH', 'Howrah Junction', 'Howrah Junction-HWH'),
  ('MAS', 'Chennai Central', 'Chennai Central-MAS'),
  ('SBC', 'Bengaluru City', 'Bengaluru City-SBC'),
  ('CNB', 'Kanpur Central', 'Kanpur Central-CNB'),
  ('PRYJ', 'Prayagraj Junction', 'Prayagraj Junction-PRYJ'),
  ('BRC', 'Vadodara Junction', 'Vadodara Junction-BRC'),
  ('KOTA', 'Kota Junction', 'Kota Junction-KOTA'),
  ('NGP', 'Nagpur Junction', 'Nagpur Junction-NGP'),
  ('BPL', 'Bhopal Junction', 'Bhopal Junction-BPL'),
  ('SC', 'Secunderabad Junction', 'Secunderabad Junction-SC'),
  ('BZA', 'Vijayawada Junction', 'Vijayawada Junction-BZA');
CREATE TABLE trains_list (number TEXT, name_with_number TEXT);
INSERT INTO trains_list VALUES
  ('12301', 'Howrah Rajdhani Express-12301'),
  ('12951', 'Mumbai Rajdhani Express-12951'),
  ('12621', 'Tamil Nadu Express-12621'),
  ('12839', 'Howrah Chennai Mail-12839'),
  ('22691', 'Bengaluru Rajdhani Express-22691');
