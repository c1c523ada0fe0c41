-- URL reputation cache (one statement a line; CacheDbHelper runs each line). A host's entries stay valid for ttl seconds.
CREATE TABLE IF NOT EXISTS sxl4_cache_host_helper (host TEXT PRIMARY KEY, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, ttl INTEGER DEFAULT 3600);
CREATE TABLE IF NOT EXISTS sxl4_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, host TEXT, cache_index TEXT, uni_cat INTEGER, detail_cat INTEGER, risk_level INTEGER, sec_cat INTEGER, prot_cat INTEGER, threatname TEXT, labs_uri_id TEXT, ttl INTEGER, unknownGeRecords INTEGER DEFAULT 0, unknownLeRecords INTEGER DEFAULT 0);
