#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar (and target/test-aar), puts their
# classes on the class path, and runs aapt over src/main/res and the libraries' res to make
# R.java (target/generated-sources/r) and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  # exit 11: a classes.jar with nothing but META-INF (support-v4 only gathers other AARs)
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; }
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in $T/test-aar/*.aar; do
  unzip -p "$a" classes.jar > $T/test-aar/classes.jar && unzip -qo $T/test-aar/classes.jar -d $T/test-classes -x 'META-INF/*'
done
# cn.udesk: the Udesk stand-in (stubs/udesk) has no resources of its own; the app reads cn.udesk.R.id.title
pkgs+=(cn.udesk)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_ 2>&1 | { grep -v libpng || true; }
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.renbetec.cn
EOT
