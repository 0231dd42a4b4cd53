#!/usr/bin/env bash
# Runs at generate-sources: puts the AARs' classes on the class path, compiles the resources
# into R with Debian's aapt and tells Robolectric where the manifest and resources are.
set -euo pipefail
base="$1"
target="$base/target"
aars="$target/aar"
unpacked="$target/aar-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages="com.solbevio.btcontrol:com.solbevio.code:com.solbevio.community:com.meimei.btcontrol"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$unpacked/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes"; fi
    touch "$dir/.done"
  fi
  case "$name" in androidx.test*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then packages="$packages:$pkg"; fi
done

# Assets: src/main/assets plus the food and exercise database built from its SQL text.
assets="$target/assets"
rm -rf "$assets"; mkdir -p "$assets"
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$assets"; fi
python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1],encoding="utf-8").read()); c.commit()' \
  "$base/build/foodandsports.sql" "$assets/foodandsports.db"

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solbevio.btcontrol.app
PROPS
