#!/usr/bin/env bash
# Links the app's resources with Debian's aapt (v1) against the unpacked AARs' resources and the
# framework's, writing target/resources.ap_ (loaded by Robolectric) and R classes for the AARs'
# packages; the committed kr/co/cymenix/s/R.java stays the app's R. The AARs' classes (and their
# libs/*.jar) are unpacked into target/classes so they are on the compile and test class paths.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-unpacked
R=$T/generated-sources/r
rm -rf "$X" "$R"
mkdir -p "$X" "$R" "$T/classes"
pkgs=()
res=()
for aar in "$T"/aars/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 reads neither <id name=".."/> nor a format on an attr redefining an android: one.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
done
rm -rf "$T/classes/META-INF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$R" -F "$T/resources.ap_" --extra-packages "$extra"
rm -f "$R/kr/co/cymenix/s/R.java"
