#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path and
# makes R and the resource package with Debian's aapt. Called by the pom in generate-sources.
set -euo pipefail
extra="$1"
t=target
mkdir -p $t/aar $t/classes $t/monitor-classes $t/test-classes/com/android/tools $t/generated-sources/r
for f in $t/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$t/aar/$n
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  out=$t/classes
  case "$n" in androidx.test.monitor*) out=$t/monitor-classes;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
done
res=()
for n in com.android.support.recyclerview-v7-28.0.0 com.android.support.support-compat-28.0.0 com.facebook.fresco.drawee-2.6.0 com.android.databinding.library-1.3.1; do
  res+=(-S "$t/aar/$n/res")
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$extra" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
top=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/app.ap_
android_custom_package=com.quameto.zgz
P
