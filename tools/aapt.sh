#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): unpacks the library AARs that maven-dependency-plugin
# copied into target/aars, puts their classes on the class path (target/classes, or
# target/test-classes for test-only ones), makes R.java and target/resources.ap_ with Debian's aapt,
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/aapt" "$t/generated-test-resources/aapt"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/aapt" "$t/generated-test-resources/aapt/com/android/tools"
res=(-S src/main/res)
pkgs=()
for a in "$t"/aars/test/*.aar; do
  name=$(basename "$a" .aar)
  out="$t/test-classes"
  [ -f "$t/aars/main/$name.aar" ] && out="$t/classes"
  d="$t/aar/$name"
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  rm -rf "$out/module-info.class" "$out/META-INF/versions"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/aapt" \
  --extra-packages "$extra" -F "$t/resources.ap_"
top=$(pwd)
{
  echo "android_merged_manifest=$top/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$top/$t/resources.ap_"
  echo "android_custom_package=com.sollano.mm"
  [ -d src/main/assets ] && echo "android_merged_assets=$top/src/main/assets"
} > "$t/generated-test-resources/aapt/com/android/tools/test_config.properties"
