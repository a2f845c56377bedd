#!/usr/bin/env bash
# Unpacks each AAR: its classes join target/classes, its res/ goes to aapt, which writes R and the resource package.
# Copies src/main/java to target/main-src, less the paths given as arguments (not yet in the build).
set -e
T=target; rm -rf $T/aar $T/main-src; mkdir -p $T/aar $T/aar-classes $T/generated-sources/r $T/test-classes/com/android/tools
cp -r src/main/java $T/main-src
for e in $*; do rm -rf $T/main-src/$e; done
S=""; P=""
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/aar-classes
  case "$d" in *lifecycle-runtime-2*) continue;; esac
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# javac (maven-compiler-plugin) sees only target/classes and the jar dependencies: the Java bindings need the AAR classes there.
mkdir -p $T/classes && cp -r $T/aar-classes/. $T/classes/
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "com.google.android.gms.ads$P:com.cleversolutions.ads.android" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.alrolix.mastercleanerpro
P
