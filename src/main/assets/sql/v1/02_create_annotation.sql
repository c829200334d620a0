CREATE TABLE annotation (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  media_id INTEGER,
  title TEXT,
  description TEXT,
  type TEXT,
  start_position_ms INTEGER,
  end_position_ms INTEGER,
  created_date INTEGER
);
