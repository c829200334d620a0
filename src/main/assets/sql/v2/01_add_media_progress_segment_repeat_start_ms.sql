ALTER TABLE media_progress ADD COLUMN segment_repeat_start_ms INTEGER;
