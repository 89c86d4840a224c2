#!/usr/bin/env bash
# Android part of the build that Maven lacks: unpacks the AARs onto the class path, makes R.java
# and target/resources.ap_ with Debian's aapt, and tells Robolectric where the resources are.
# Called by the pom (maven-antrun-plugin) with the build directory.
set -euo pipefail
T=$1
B=$(cd "$T/.." && pwd)
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res=(-S "$B/src/main/res")
pkgs=()
main=$(tr ':' '\n' < "$T/aar-main.txt")
test=$(tr ':' '\n' < "$T/aar-test.txt" | grep -vxF "$main")
for aar in $main $test; do
  d="$T/aar/$(basename "$aar" .aar)"
  dest="$T/classes"
  grep -qxF "$aar" <<<"$main" || dest="$T/test-classes"
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  done
  [ "$dest" = "$T/classes" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=live.iotguru
PROPS
