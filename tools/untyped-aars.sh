#!/bin/bash
# Lists dependencies that Maven would fetch as .jar although their own POM says
# <packaging>aar</packaging>: the POM of the library that brings them lacks <type>aar</type>
# (seen: material, constraintlayout, glide, lottie). Exclude each from that library and declare it
# yourself with <type>aar</type>. Usage: tools/untyped-aars.sh [extra mvn args]
repo=$HOME/.m2/repository
for a in "$@"; do case $a in -Dmaven.repo.local=*) repo=${a#*=} ;; esac; done
if ! tree=$(mvn -B -q dependency:tree -DoutputFile=/dev/stdout "$@" 2>&1); then
  # often already a conflict such as "material:aar -> appcompat:jar:1.5.0 -> ...[1.5.0,1.5.0]"
  echo "$tree" | grep -E 'ERROR.*Failed' ; exit 1
fi
echo "$tree" | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[^:]+' | sort -u |
  while IFS=: read -r g a _ v; do
    grep -qs '<packaging>aar</packaging>' "$repo/${g//.//}/$a/$v/$a-$v.pom" &&
      echo "$g:$a:$v is brought as a jar, but it is an AAR (mvn dependency:tree -Dincludes=$g:$a shows by whom)"
  done
exit 0
