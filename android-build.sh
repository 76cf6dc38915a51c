#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class paths, compiles the
# resources with Debian's aapt into R and a resource package, and tells Robolectric where they are.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-res"

res_args=()
packages=()
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  if [ -e "$target/aars/main/$name.aar" ]; then dest=$target/classes; else dest=$target/test-classes; fi
  work=$target/aar-res/$name
  if [ ! -e "$work/.done" ]; then
    rm -rf "$work" && mkdir -p "$work"
    unzip -q -o "$aar" -d "$work"
    for jar in "$work"/classes.jar "$work"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    rm -rf "$dest/META-INF"
    touch "$work/.done"
  fi
  if [ "$dest" = "$target/classes" ] && [ -n "$(ls -A "$work/res" 2>/dev/null)" ]; then
    res_args+=(-S "$work/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.belmevex.antivirus_SecurityMaster
EOF
