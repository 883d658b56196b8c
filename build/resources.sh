#!/bin/bash
# Links src/main/res with the support libraries' resources into target/resources.ap_ and
# generates R for the app and each library; unpacks the libraries' classes into target/classes.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}; mkdir -p $T/generated-sources/r $T/classes
res=(); pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; unzip -o -q "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -o -q "$d/classes.jar" -x 'META-INF/*' -d $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
