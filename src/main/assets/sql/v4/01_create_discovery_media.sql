CREATE TABLE discovery_media (
  source_channel_id TEXT,
  channel_popularity INTEGER,
  canonical_url TEXT,
  title TEXT,
  description TEXT,
  thumbnail_url TEXT,
  mime_type TEXT
);
