#!/bin/bash
# Starts the app under Robolectric as Android starts it and prints what each screen shows.
# Usage: tools/start.sh [first|user]   (first: nothing stored; user: a stored user, the default)
# The report is also in target/start-report.txt, the last screen in target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
case "${1:-user}" in
  first) method=firstRun ;;
  user) method=storedUser ;;
  *) echo "usage: $0 [first|user]" >&2; exit 2 ;;
esac
mkdir -p target
rm -f target/start-report.txt
if ! mvn -B -q test -Dtest="cn.brivarix.live.testing.StartProgram#$method" \
    -Dsurefire.failIfNoSpecifiedTests=false > target/start-mvn.log 2>&1; then
  tail -40 target/start-mvn.log >&2
  exit 1
fi
cat target/start-report.txt
grep -h '^screenshot:' target/start-mvn.log || true
