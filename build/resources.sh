#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs Maven copied into target/aar-files, puts their
# classes on the class path (androidx.test ones on the test class path only), and packs the app's resources with
# every AAR's res/ through Debian's aapt, making cn.drarenia.buy.R, each library's R and the resource APK that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/classes" "$t/test-libs" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for f in "$t"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d="$t/aars/$n"
  unzip -qo "$f" -d "$d"
  case "$n" in androidx.test.*) dest="$t/test-libs" ;; *) dest="$t/classes" ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  [ "$dest" = "$t/classes" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I "$fw" -J "$t/generated-sources/r" -F "$t/app.ap_"
root=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$t/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=cn.drarenia.buy
PROPS
