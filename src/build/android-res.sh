#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res/ rewritten for Debian's aapt),
# links the app's resources with aapt into resources.ap_ + R, writes one R class per library
# package, and writes Robolectric's test_config.properties.
set -euo pipefail
BASE="$1"; TARGET="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/aar-res" "$TARGET/aar-x" "$TARGET/generated-sources/r"
STAMP="$TARGET/aar-x/.done"

if [ ! -f "$STAMP" ]; then
  rm -rf "$TARGET/aar-res"; mkdir -p "$TARGET/aar-res"
  for kind in main test; do
    dest="$TARGET/classes"; [ $kind = test ] && dest="$TARGET/test-classes"
    for aar in "$TARGET"/aar/$kind-files/*.aar; do
      [ -e "$aar" ] || continue
      name=$(basename "$aar" .aar)
      x="$TARGET/aar-x/$name"; rm -rf "$x"; mkdir -p "$x"
      unzip -q -o "$aar" -d "$x"
      for jar in "$x/classes.jar" "$x"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
      done
      [ $kind = main ] && [ -d "$x/res" ] && cp -r "$x/res" "$TARGET/aar-res/$name"
    done
  done
  python3 "$BASE/src/build/rewrite-res.py" "$TARGET/aar-res"
  touch "$STAMP"
fi

ARGS=(-S "$BASE/src/main/res")
for d in $(ls "$TARGET/aar-res" | sort); do ARGS+=(-S "$TARGET/aar-res/$d"); done
[ -d "$BASE/src/main/assets" ] && ARGS+=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${ARGS[@]}" \
  -J "$TARGET/generated-sources/r" --output-text-symbols "$TARGET" -F "$TARGET/resources.ap_" 2>&1 \
  | grep -v -e 'nothing matches overlay file' -e '^$' || true
[ -f "$TARGET/resources.ap_" ] || { echo "aapt failed"; exit 1; }
python3 "$BASE/src/build/library-r.py" "$TARGET"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.jalvefen.bolsaVirtual
EOF
