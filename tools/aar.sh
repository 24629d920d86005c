#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that dependency:copy-dependencies put in target/aar,
# puts their classes.jar on the class path (target/classes; Robolectric's androidx.test AARs in
# target/test-classes) and generates R with aapt from src/main/res plus the res/ of the support and UI AARs.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target GEN=target/generated-sources/r
pkgs=com.bht.MusicPlayerAudioVideoMP3:com.ixrovel.themelibrary:com.velvodor.fenster
res=()
rm -rf $GEN && mkdir -p $T/classes $T/test-classes $GEN
for aar in $T/aar/*.aar; do
  d=${aar%.aar} name=$(basename "${aar%.aar}")
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  case $name in androidx.test*) out=$T/test-classes;; *) out=$T/classes;; esac
  unzip -qo "$d/classes.jar" -d "$out"
  case $name in androidx.*|com.google.android.gms.*|com.google.firebase.*) continue;; esac
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $GEN -F $T/resources.ap_ --extra-packages "$pkgs"
