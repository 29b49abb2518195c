#!/bin/bash
# generate-sources helper: aidl -> Java, aapt -> R.java (app + every AAR package) + resources.ap_,
# AAR classes.jar -> target/classes (or target/test-classes), Robolectric test_config.properties.
# Expects the AARs copied by maven-dependency-plugin (copy-dependencies) into target/aar/{main,test}/.
# Needs: apt-get install -y aapt aidl android-framework-res   (plus unzip)
set -euo pipefail
cd "$(dirname "$0")"
BASE=$PWD
T=$BASE/target
GEN=$T/generated-sources/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=www.kdict.net
rm -rf "$GEN"; mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# 0. unpack each AAR afresh (the dependency plugin has no 'aar' unarchiver), then drop the copies so that
#    a changed version never leaves a stale AAR behind (copy-dependencies re-copies them next build)
rm -rf "$T/aarx"
for a in "$T"/aar/*/*.aar; do
  d=$T/aarx/$(basename "$(dirname "$a")")/$(basename "${a%.aar}")
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
done
rm -rf "$T/aar"

# 1. AIDL (framework parcelables such as android.os.Bundle come from a one-line preprocessed file)
if [ -d src/main/aidl ]; then
  printf 'parcelable android.os.Bundle;\n' > "$T/framework.aidl"
  find src/main/aidl -name '*.aidl' -print0 |
    xargs -0 -r -n1 aidl --lang=java -p "$T/framework.aidl" -Isrc/main/aidl -o "$GEN"
fi

# 2. aapt: app res first (highest priority), then every AAR's res as overlay
RES_ARGS=(-S src/main/res)
PKGS=()
for d in "$T"/aarx/main/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" -F "$T/resources.ap_"

# 3. AAR classes (classes.jar + libs/*.jar): main ones into target/classes, test-only into target/test-classes
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for j in "$T"/aarx/$scope/*/classes.jar "$T"/aarx/$scope/*/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
done

# 4. Robolectric "build system API" config (binary resources)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
