#!/bin/bash
# Lists dependencies where Maven's "nearest wins" picked a LOWER version than another path asked
# for (Gradle, which AAR authors test with, takes the highest). Pin each in <dependencyManagement>.
# Usage: tools/lower-wins.sh [extra mvn args]
mvn -B -q dependency:tree -Dverbose -DoutputFile=/dev/stdout "$@" 2>/dev/null |
  grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:(aar|jar):[^:]+:[a-z]+ - omitted for conflict with [^)]+' |
  while read -r art _ _ _ _ _ got; do
    IFS=: read -r g a t wanted _ <<< "$art"
    hi=$(printf '%s\n%s\n' "$wanted" "$got" | sort -V | tail -1)
    [ "$hi" != "$got" ] && echo "$g:$a:$t wanted $wanted got $got"
  done | sort -u
