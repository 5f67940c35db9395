#!/usr/bin/env bash
# Copies the app's sources ($1) into the folder the compilers read ($2), leaving out the files that pom.xml's
# slice.excluded names ($3: paths or globs under $1, one a line).
set -euo pipefail
shopt -s globstar nullglob
rm -rf "$2" && mkdir -p "$2" && cp -r "$1"/. "$2"
cd "$2"
for pattern in $3; do
  for f in $pattern; do rm -rf "$f"; done
done
