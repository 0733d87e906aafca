#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after dependency:build-classpath
# wrote target/aars.txt: every AAR (transitive and test scope too) in Maven's resolution order.
#  1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, which is on kotlinc's,
#     javac's and surefire's class paths;
#  2. compiles src/main/res and every AAR's res/ with Debian's aapt2 (package aapt) and links them
#     (the app's resources win, then AARs in Maven's order) into target/resources.ap_, which
#     Robolectric loads through target/test-classes/com/android/tools/test_config.properties;
#  3. generates and compiles the AARs' R classes (never the app's own: the project keeps its
#     hand-written R with fixed ids, pinned by the --stable-ids list tools/r-ids.py writes).
# Needs: bash, unzip, perl, javac, Debian packages aapt (its aapt2) and android-framework-res.
set -euo pipefail
base=$1 out=$2 release=${3:-17}
tools=$(cd "$(dirname "$0")" && pwd)
manifest=$base/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
work=$out/aar
rm -rf "$work" "$out/aar-r" "$out/assets"
mkdir -p "$work" "$out/classes" "$out/aar-r" "$out/assets"

# public framework attrs that aapt knows (API 29)
aapt dump resources "$framework" 2>/dev/null |
  sed -n 's/^ *spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$work/framework-attrs.txt"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
overlays=()   # compiled AAR res, lowest priority first
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
: > "$work/libs.txt"   # "package<TAB>R.txt" of the AARs that need an R class
n=0
IFS=: read -r -a aars < "$out/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  n=$((n + 1))
  d=$work/$(printf %03d $n)-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$out/classes" || [ $? -eq 1 ]   # 1: a warning, e.g. an empty classes.jar
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    perl "$tools/aar-res.pl" fix "$work/framework-attrs.txt" "$d/res"
    aapt2 compile --dir "$d/res" -o "$d/res.zip"
    overlays=("$d/res.zip" "${overlays[@]}")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then
    if [ -s "$d/R.txt" ]; then printf '%s\t%s\n' "$p" "$d/R.txt" >> "$work/libs.txt"
    elif [ ! -f "$d/R.txt" ] && [ -d "$d/res" ]; then printf '%s\t%s\n' "$p" "$work/R.txt" >> "$work/libs.txt"
    fi
  fi
  [ -d "$d/assets" ] && cp -r -n "$d/assets/." "$out/assets/"
done

rm -rf "$out/classes/META-INF/MANIFEST.MF" "$out/classes/META-INF/versions" "$out/classes/module-info.class"

# --legacy: like aapt1, only warn about "%s %s" strings without formatted="false"
aapt2 compile --legacy --dir "$base/src/main/res" -o "$work/app-res.zip"
link_args=()
for z in "${overlays[@]}"; do link_args+=(-R "$z"); done   # -R: the last one given wins
# the ids of the project's hand-written R classes ("pkg:type/name = 0x7f......"); unlike public.xml,
# ids of resources that don't exist (yet) are ignored
cat "$work"/*/res/values*/*.xml 2>/dev/null | grep -o '<style name="[^"]*"' | cut -d'"' -f2 | sort -u > "$work/lib-styles.txt"
python3 "$tools/r-ids.py" "$base/src/main/java" "$app_pkg" "$work/stable-ids.txt" "$work/lib-styles.txt"
link_args+=(--stable-ids "$work/stable-ids.txt")
aapt2 link -o "$out/resources.ap_" -I "$framework" --manifest "$manifest" --auto-add-overlay -A "$out/assets" \
  "${link_args[@]}" -R "$work/app-res.zip" --output-text-symbols "$work/R.txt"

# one R class per library package, from its R.txt (or, lacking one, from the whole table)
for p in $(cut -f1 "$work/libs.txt" | sort -u); do
  : > "$work/R-$p.txt"
  grep "^$p	" "$work/libs.txt" | cut -f2 | while read -r rtxt; do cat "$rtxt" >> "$work/R-$p.txt"; done
  perl "$tools/aar-res.pl" rjava "$work/R.txt" "$out/aar-r" "$p" "$work/R-$p.txt"
done
find "$out/aar-r" -name '*.java' > "$work/r-sources.txt"
if [ -s "$work/r-sources.txt" ]; then
  javac -nowarn --release "$release" -encoding UTF-8 -d "$out/classes" @"$work/r-sources.txt"
fi
# tell Robolectric where the resources are (it reads this file from the test class path)
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$out/assets
EOF
echo "aar-prepare: $n AARs unpacked, $(wc -l < "$work/r-sources.txt") library R classes, resources: $out/resources.ap_"
