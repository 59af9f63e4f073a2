-- cliparts_server.db: the local copy of the online catalogue (ClipartSyncTask keeps it up to date).
-- Rebuild: rm -f cliparts_server.db && sqlite3 cliparts_server.db < cliparts_server.sql
-- original is the server's item id; name, category1_id and the tags are i18n ids in cliparts.db;
-- download is 1 once the item is downloaded; thumbnailurl is where the thumbnail is fetched.
PRAGMA user_version = 1;
CREATE TABLE cliparts_server (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    original INTEGER,
    download INTEGER,
    name INTEGER,
    filesize INTEGER,
    category1_id INTEGER,
    category2_id INTEGER,
    category3_id INTEGER,
    category4_id INTEGER,
    category5_id INTEGER,
    tag1_id INTEGER,
    tag2_id INTEGER,
    tag3_id INTEGER,
    tag4_id INTEGER,
    tag5_id INTEGER,
    thumbnailurl TEXT
);
INSERT INTO cliparts_server (original, download, name, filesize, category1_id, category2_id, category3_id, category4_id, category5_id, tag1_id, tag2_id, tag3_id, tag4_id, tag5_id, thumbnailurl) VALUES
    (101, 0, 15, 20480, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1, 'https://us.content.example/ideav/thumbnail/lion_th.png?v=1'),
    (102, 0, 16, 15360, 3, -1, -1, -1, -1, 13, -1, -1, -1, -1, 'https://us.content.example/ideav/thumbnail/banana_th.png?v=1'),
    (103, 0, 17, 18432, 4, -1, -1, -1, -1, 14, -1, -1, -1, -1, 'https://us.content.example/ideav/thumbnail/bus_th.png?v=1');
