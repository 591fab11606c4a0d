#!/usr/bin/env bash
# Build step run by Maven (maven-antrun-plugin, generate-sources): puts the AARs' classes on the class
# path, links the app's and the AARs' resources with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target="$root/target"
aars="$target/aars"
unpacked="$target/aar-unpacked"
classes="$target/classes"
gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$unpacked" "$classes" "$gen"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$unpacked/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 reads no <id> tag
    if [ -d "$dir/res" ]; then
      grep -rl '<id ' "$dir/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    fi
    touch "$dir/.done"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$classes"
  if [ -d "$dir/libs" ]; then
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
packages+=(jp.co.valmera.quiz_kit.question_text_speech jp.co.valmera.quiz_kit.question_player jp.co.valmera.appkit.music)
extra=$(IFS=:; echo "${packages[*]}")

# The assets: the app's own, and the scroll-hint stylesheet and script (npm package) that the
# question description pages load from data_html/.
assets="$target/merged-assets"
rm -rf "$assets"; mkdir -p "$assets/data_html" "$target/npm"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$assets/"
if [ ! -f "$target/npm/package/js/scroll-hint.js" ]; then
  (cd "$target/npm" && npm pack -q scroll-hint@1.2.9 >/dev/null && tar xzf scroll-hint-1.2.9.tgz)
fi
cp "$target/npm/package/css/scroll-hint.css" "$target/npm/package/js/scroll-hint.js" "$assets/data_html/"

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -A "$assets" \
  -I "$framework" \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets
android_custom_package=jp.co.renmeto.quiz_kit
PROPS
