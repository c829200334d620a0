CREATE TABLE favourite (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  uri TEXT,
  type TEXT,
  title TEXT,
  created_date INTEGER,
  accessed_date INTEGER
);
