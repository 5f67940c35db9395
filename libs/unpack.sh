#!/usr/bin/env bash
# Unpacks every AAR that copy-dependencies put in <target>/aars (the target folder is $1): classes.jar and libs/*.jar are merged into
# target/classes (the module's own jar on the app's class path); res/ and R.txt stay in target/aars/<name>/.
set -euo pipefail
cd "$1"
mkdir -p classes
for aar in aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd classes && jar xf "../$j")
  done
done
rm -rf classes/META-INF/MANIFEST.MF
