#!/bin/bash
# Links the app's resources with those of its AAR libraries and makes the R classes. $1: the build folder.
set -e
t=$1; rm -rf $t/aar $t/generated-sources/r; mkdir -p $t/aar $t/generated-sources/r $t/classes
res=(-S src/main/res); pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x "META-INF/*" 2>/dev/null
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); pkgs+=("$p")
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$(realpath $t)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
# AARs that only the tests use (Robolectric's androidx.test): their classes go to the test class path.
for a in $t/test-aars/*.aar; do
  [ -f "$t/aars/$(basename "$a")" ] && continue
  unzip -p "$a" classes.jar > $t/test-aar.jar && unzip -qo $t/test-aar.jar -d $t/test-classes -x "META-INF/*" 2>/dev/null; rm -f $t/test-aar.jar
done
