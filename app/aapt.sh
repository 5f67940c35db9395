#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt against Debian's framework-res.apk, over the AARs' resources:
# writes R for the app's own packages and for each library (same ids everywhere) into
# <target>/generated-sources/r and the resource table Robolectric reads into <target>/resources.ap_; then the view
# binding classes (ViewBindings.java) into <target>/generated-sources/viewbinding.
# $1: src/main (AndroidManifest.xml, res), $2: the folder of unpacked AARs, $3: the build folder.
set -euo pipefail
main=$1 aars=$2 target=$3
own=co.belvirex.commonui:co.belvirex.app.main:co.belvirex.app.account:co.belvirex.app.address:co.belvirex.app.cart:co.belvirex.app.collectionlist:co.belvirex.app.subscriptions
work=$target/aapt-res
rm -rf "$work" "$target/generated-sources/r" && mkdir -p "$work" "$target/generated-sources/r"
overlays=() packages=$own
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  case $name in com.android.support.*) continue ;; esac   # classes only: their resources clash with androidx core's
  if [ -s "$dir/R.txt" ]; then
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$work/$name"
  # aapt 1 reads no aapt2-era forms: <id name>, formats on framework attrs in a styleable, @id/x never declared
  find "$work/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
  overlays+=(-S "$work/$name")
done
# every @id/x referenced in a layout is declared once, so that aapt 1 finds it before its @+id/x
mkdir -p "$work/ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  { grep -rhoE '@id/[A-Za-z0-9_]+' "$work" "$main/res" --include='*.xml' || true; } | sed 's/@id\///' | sort -u |
    sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'; } > "$work/ids/values/ids.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$packages" \
  -M "$main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$main/res" -S "$work/ids" "${overlays[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
rm -rf "$target/generated-sources/viewbinding"
java "$(dirname "$0")/ViewBindings.java" "$main" "$target/generated-sources/viewbinding"
