CREATE TABLE media_progress (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  media_id INTEGER,
  playback_position_ms INTEGER,
  played_date INTEGER,
  completed_date INTEGER,
  created_date INTEGER
);
