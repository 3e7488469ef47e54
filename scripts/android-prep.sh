#!/bin/bash
# Unpack AARs (copied by maven-dependency-plugin), put their classes into target/classes,
# and run Debian's aapt (v1): R.java for the app + every AAR package, and the binary resource apk.
# usage: android-prep.sh <basedir> <aar-files-dir> <classes-dir> <r-java-out-dir> <apk-out>
set -euo pipefail
base=$1; aarfiles=$2; classes=$3; rout=$4; apk=$5
fw=/usr/share/android-framework-res/framework-res.apk
aardir=$(dirname "$aarfiles")/aar
rm -rf "$aardir"; mkdir -p "$aardir" "$classes" "$rout" "$(dirname "$apk")"
shopt -s nullglob
res_args=(-S "$base/src/main/res")     # first -S wins over later ones
pkgs=()
for f in "$aarfiles"/*.aar; do
  d="$aardir/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$classes"
  done
  if [ -d "$d/res" ]; then
    # aapt v1 fixes for AAR values written by aapt2-era tooling:
    #  - a framework attr re-declared with a format inside <declare-styleable> fails with
    #    'Attribute "android:alpha" has already been defined' (constraintlayout 2.x): drop the format;
    #  - <id name="x"/> shorthand fails with 'Found tag id where item is expected' (savedstate 1.1,
    #    lifecycle 2.3): rewrite to <item type="id" name="x"/>.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    res_args+=(-S "$d/res")
  fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && pkgs+=("$p")
done
# library packages whose R the app's code imports but no AAR here provides: aapt writes identical copies
pkgs+=(com.netease.nim.uikit com.bytedance.sdk.openadsdk butterknife org.litepal com.talnedor.framework
       com.zhihu.matisse com.r0adkll.slidr com.qmuiteam.qmui)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# the app's data files (src/main/assets) go into the apk's assets/
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${asset_args[@]}" \
  "${res_args[@]}" \
  -I "$fw" \
  -J "$rout" \
  --extra-packages "$extra" \
  -F "$apk"
