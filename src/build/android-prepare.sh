#!/bin/bash
# Run by maven-antrun-plugin in generate-sources. Needs aapt + android-framework-res (Debian) and unzip or jar.
#  1. unpacks target/aar-files/{main,test}/*.aar into target/aars/<name>/ and target/aars-test/<name>/
#  2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes)
#  3. runs aapt over src/main/res plus every main AAR's res/:
#     R.java for the app package, every AAR package and com.instance -> target/generated-sources/r
#     resource apk for Robolectric                                    -> target/resources.ap_
set -euo pipefail
BASE="$1"; OUT="$2"; AAPT="${3:-aapt}"; FRAMEWORK="${4:-/usr/share/android-framework-res/framework-res.apk}"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
shopt -s nullglob
if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }; else x() { (cd "$2" && jar xf "$1"); }; fi

unpack() { # $1 = dir of .aar files, $2 = where to unpack them, $3 = classes output dir, $4 = dir of AARs to skip
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar)
    [ -n "${4:-}" ] && [ -f "$4/$name.aar" ] && continue
    rm -rf "$2/$name"; mkdir -p "$2/$name"
    x "$aar" "$2/$name"
    for j in "$2/$name/classes.jar" "$2/$name"/libs/*.jar; do
      [ -f "$j" ] && x "$j" "$3"
    done
  done
  rm -rf "$3/META-INF"
}
unpack "$OUT/aar-files/main" "$OUT/aars" "$OUT/classes"
unpack "$OUT/aar-files/test" "$OUT/aars-test" "$OUT/test-classes" "$OUT/aar-files/main"

res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=(com.instance)
for d in "$OUT"/aars/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")

rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
