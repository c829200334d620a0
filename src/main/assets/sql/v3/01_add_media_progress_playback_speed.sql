ALTER TABLE media_progress ADD COLUMN playback_speed REAL DEFAULT 1.0;
