CREATE TABLE media_item (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  uri TEXT,
  title TEXT,
  mime_type TEXT,
  media_type TEXT,
  artist TEXT,
  album TEXT,
  duration_ms INTEGER
);
