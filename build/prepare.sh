#!/bin/bash
# Runs in generate-sources: unzips the AARs and the apklib that copy-dependencies left in
# target/libs, puts each AAR's classes on the class path (target/classes) and has Debian's aapt make
# the R classes and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/aars $t/generated-sources/r
res=()
for aar in $t/libs/*.aar; do
  d=$t/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
done
for apklib in $t/libs/*.apklib; do
  [ -d $t/apklib ] || unzip -qo "$apklib" -d $t/apklib
done
res+=(-S $t/apklib/res)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages com.handmark.pulltorefresh.library:android.support.design:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.transition:android.support.graphics.drawable:android.support.v4
