#!/usr/bin/env bash
# Takes the AARs that Maven copied (target/aar-files) apart for the build: their classes.jar and
# libs/*.jar go into target/classes, their res/ is fixed for Debian's aapt, and one aapt run
# makes the app's resource table (target/app.ap_) and every R class (target/generated-sources/r).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${T:-target}
GEN=${GEN:-$T/generated-sources/r}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $GEN $T/libres $T/aar
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
res_args=()
packages=()
for aar in $T/aar/*/; do
  name=$(basename "$aar")
  if [ -f "$aar/classes.jar" ] && [ ! -f "$T/libres/$name.unzipped" ]; then
    unzip -qo "$aar/classes.jar" -d $T/classes -x 'META-INF/*'
    for j in "$aar"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
    touch "$T/libres/$name.unzipped"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    if [ ! -d "$T/libres/$name" ]; then
      cp -r "$aar/res" "$T/libres/$name"
      # Debian's aapt rejects <id name="x"/> in values: write it as <item type="id" .../>
      { grep -rl '<id name=' "$T/libres/$name" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
    res_args+=(-S "$T/libres/$name")
  fi
  if [ -f "$aar/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages+=("$p")
  fi
done
# the app's own R packages beside com.dalvavio.smenc
packages+=(com.dalvavio.smenc.securebrowser com.dalvavio.smsdkex.core com.dalvavio.fileviewer com.dalvavio.jbase
           com.privenex.polarisoffice6 app.drawables app.resource.ids app.shared.resource.ids)
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p src/main/assets
# pin the numbers of the id-holder classes (writes res/values/public.xml and ids.xml)
python3 build/public_ids.py $T/libres
aapt package -f -m -J $GEN -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets --auto-add-overlay --extra-packages "$extra" -I "$FRAMEWORK" -F $T/app.ap_
# Robolectric reads the resource table, manifest and assets from here
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$(realpath $T/app.ap_)
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath src/main/assets)
android_custom_package=com.dalvavio.smenc
EOT
