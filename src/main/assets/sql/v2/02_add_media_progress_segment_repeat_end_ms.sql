ALTER TABLE media_progress ADD COLUMN segment_repeat_end_ms INTEGER;
