-- gps.db, shipped zipped as res/raw/gps (scripts/raw-dbs.sh): GPS to map offsets of the Zhuhai
-- area per cell of a tenth of a degree (lat, lng = degrees * 10), offsets in 1/10000 degree.
CREATE TABLE gpsOffset(lat INTEGER, lng INTEGER, offLat INTEGER, offLog INTEGER);
WITH RECURSIVE la(v) AS (SELECT 219 UNION ALL SELECT v + 1 FROM la WHERE v < 225),
  lo(v) AS (SELECT 1130 UNION ALL SELECT v + 1 FROM lo WHERE v < 1140)
INSERT INTO gpsOffset SELECT la.v, lo.v, -27, 52 FROM la, lo;
