#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/, puts their classes on the class path
# (target/classes, and target/test-classes for the test AARs) and compiles the resources with aapt into
# target/resources.ap_ and R classes under target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=(); packages=()
unpack() {  # unpack <aar> <classes dir>
  local aar="$1" out="$T/aar/$(basename "$1" .aar)"
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$aar" -d "$out"
  [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$2"
  for jar in "$out"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args+=(-S "$out/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/test-aars/*.aar; do unpack "$aar" "$T/test-classes"; done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "com.alvilix:${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
