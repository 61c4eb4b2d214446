#!/bin/bash
# Unpacks the Android libraries (aar, apklib) that Maven copied to <build dir, default target>/aar: their classes go
# into target/classes, their sources into target/generated-sources/libs, and aapt makes one R for
# the app and each library package from the app's and the libraries' resources.
set -euo pipefail
t=$(realpath -m "${1:-target}"); rm -rf $t/libs $t/generated-sources/libs; mkdir -p $t/libs $t/classes $t/generated-sources/libs $t/generated-sources/r
res=(-S src/main/res); pkgs=()
for f in $t/aar/*; do
  d=$t/libs/$(basename "$f"); mkdir -p "$d"; (cd "$d" && jar xf "$f")
  [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "$d/classes.jar")
  [ -d "$d/src" ] && cp -r "$d/src/." $t/generated-sources/libs/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $t/classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} -J $t/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
