#!/usr/bin/env bash
# Starts the bridge box stand-in on 127.0.0.1, then the app under Robolectric, which prints what
# its lights tab shows.
set -euo pipefail
cd "$(dirname "$0")"
log=$(mktemp)
java stubs/BridgeBox.java 127.0.0.1 >"$log" 2>&1 &
box=$!
trap 'kill $box 2>/dev/null; rm -f "$log"' EXIT
until grep -q '^ready' "$log"; do
  kill -0 $box 2>/dev/null || { cat "$log"; exit 1; }
  sleep 0.2
done
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
