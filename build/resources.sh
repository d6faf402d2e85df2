#!/usr/bin/env bash
# Does the part of Android's build that Maven has no plugin for. Maven copies every AAR into
# target/aars; this unpacks them, puts their classes on the class path (androidx.test's monitor on the test
# path), makes the R classes of the app and of each library package and the resources package
# (resources.ap_) with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
AARS="$T/aars"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res=()
packages=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$AARS/$name/"
  [ "$aar" -nt "$dir" ] && rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  out="$T/classes"
  [ "$name" = monitor ] && out="$T/test-classes"
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  case "$name" in
    # aapt 1 refuses their <id name=.../> values; the app declares the three view_tree ids.
    lifecycle-runtime|lifecycle-viewmodel|savedstate|monitor) ;;
    *) [ -d "${dir}res" ] && res+=(-S "${dir}res") ;;
  esac
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)
  case "$package" in
    # The first commit holds the R classes of these three packages.
    androidx.cardview|androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate) ;;
    *) [ -s "${dir}R.txt" ] && packages+=("$package") ;;
  esac
done

rm -rf "$T/generated-sources/r"/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ralrobex.epcoplantation
EOF
