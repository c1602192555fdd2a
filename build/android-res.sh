#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, and compiles
# the app's resources (with the AARs' own) with aapt into R classes and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-test/classes $T/generated-sources/r $T/res
unpack() { # $1 = aar, $2 = where its classes go
  local a=$1 d=${1%.aar}
  if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d/cls"; (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$d/cls" && jar xf "$j"); done
    rm -rf "$d/cls/META-INF"
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    touch "$d/.done"
  fi
  cp -r "$d/cls/." "$2/"
}
for a in "$PWD"/$T/aar/*.aar; do [ -f "$a" ] && unpack "$a" $T/classes; done
for a in "$PWD"/$T/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" $T/aar-test/classes; done
S=(-S src/main/res); P=br.com.lanlelin.utils
[ -d src/main/assets ] && S+=(-A src/main/assets)
for d in $T/aar/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    grep -rqa "${p//.//}/R\\$" "$d/cls" && P="$P:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" \
  -J $T/generated-sources/r -F $T/res/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/res/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
EOT
