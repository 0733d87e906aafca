#!/bin/bash
# Called by Maven (phase initialize): links src/main/java into target/src-built (hard links), less
# the files listed in not-built.txt (paths relative to src/main/java; '#' starts a comment).
set -euo pipefail
base=$1 out=$2
rm -rf "$out"
mkdir -p "$(dirname "$out")"
cp -al "$base/src/main/java" "$out"
if [ -f "$base/not-built.txt" ]; then
  sed 's/#.*//; s/[[:space:]]*$//' "$base/not-built.txt" | while read -r f; do
    if [ -n "$f" ]; then rm -f "$out/$f"; fi
  done
fi
echo "select-sources: $(find "$out" -name '*.java' -o -name '*.kt' | wc -l) source files built"
