#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: classes into target/classes, res/ linked with the app's
# res/ by Debian's aapt, which writes R.java for the app and every library package (target/generated-sources/r).
# target/test-aar (androidx.test:monitor, for Robolectric) goes to target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
jar() { unzip -qqo "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
res=() pkgs=()
for aar in $t/aar/*.aar $t/test-aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  out=$t/classes; [[ $aar == $t/test-aar/* ]] && out=$t/test-classes
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || jar "$j" $out; done
  [ $out = $t/test-classes ] && continue
  [ -z "$(ls -A "$d/res" 2>/dev/null)" ] || res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -z "$p" ] || pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/keepnote.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
