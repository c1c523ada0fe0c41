#!/usr/bin/env bash
# The start command: builds, then starts the app in Robolectric the way a tap on the launcher does,
# prints the texts of the first screen and writes target/start-screen.png (src/test/java/com/dalvavio/smenc/StartApp.java).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -ntp compile
for c in model.SMEncApplication ui.MainActivity; do
  if [ ! -f "target/classes/com/dalvavio/smenc/${c//.//}.class" ]; then
    echo "START: com.dalvavio.smenc.$c does not compile yet (build/excludes.txt): the app can't start."
    exit 1
  fi
done
mvn -q -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
