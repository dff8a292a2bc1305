#!/bin/sh
# Builds res/raw/quameto_user_20161209 (the SQLite file UserDatabaseHelper copies on first use)
# from question_bank.sql. Run from anywhere: sh src/main/sql/build_question_bank.sh
set -e
dir=$(cd "$(dirname "$0")" && pwd)
sql="$dir/question_bank.sql"
out="$dir/../res/raw/quameto_user_20161209"
tmp="$out.tmp"
rm -f "$tmp"
python3 - "$sql" "$tmp" <<'PY'
import sqlite3, sys
db = sqlite3.connect(sys.argv[2])
db.executescript(open(sys.argv[1], encoding="utf-8").read())
db.commit()
db.execute("VACUUM")
db.close()
PY
mv -f "$tmp" "$out"
echo "wrote $out"
