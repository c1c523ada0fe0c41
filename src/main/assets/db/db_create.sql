-- Secure browser schema (one statement a line; SqlScriptRunner runs each line)
CREATE TABLE IF NOT EXISTS sb_bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, corp INTEGER DEFAULT 0, bitmap BLOB);
CREATE TABLE IF NOT EXISTS sb_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, visited INTEGER, bitmap BLOB);
CREATE TABLE IF NOT EXISTS sb_tabs (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, top INTEGER DEFAULT 0, bitmap BLOB);
CREATE TABLE IF NOT EXISTS sb_domains (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, restrict_open_with INTEGER DEFAULT 0, restrict_copy_paste INTEGER DEFAULT 0, restrict_save_pwd INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS sb_credentials (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, user TEXT, password TEXT, user_field TEXT, password_field TEXT);
CREATE TABLE IF NOT EXISTS sb_root_certs (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, name TEXT, content TEXT);
CREATE TABLE IF NOT EXISTS sb_client_certs (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, name TEXT, content TEXT, password TEXT);
