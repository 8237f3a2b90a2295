#!/bin/sh
# Rebuilds res/raw/gps and res/raw/my_db (zips holding gps.db / my_db.db) from src/main/sql.
set -e
cd "$(dirname "$0")/.."
for n in gps my_db; do
  t=$(mktemp -d); sqlite3 "$t/$n.db" < src/main/sql/$n.sql
  (cd "$t" && rm -f raw.zip && python3 -c "import zipfile;z=zipfile.ZipFile('raw.zip','w',zipfile.ZIP_DEFLATED);z.write('$n.db');z.close()")
  cp "$t/raw.zip" src/main/res/raw/$n; rm -r "$t"
done
