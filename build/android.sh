#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test), unzips their classes into
# the output folders, then links the app's resources with theirs using Debian's aapt:
# writes R.java for the app and for each library package into the build's source folder,
# packages the resources into target/resources.ap_ and tells Robolectric where they are
# (com/android/tools/test_config.properties on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
src=$out/src-in-build
framework=/usr/share/android-framework-res/framework-res.apk
unpack() { # the folder of .aar files, the classes folder
  for f in "$1"/*.aar; do
    d="${f%.aar}"
    if [ ! "$d/.unpacked" -nt "$f" ]; then
      rm -rf "$d"; unzip -qo "$f" -d "$d"
      # Debian's aapt reads the older form of what newer AARs write: <id> items, android: attributes
      # given a format again inside a styleable, and ids referred to in a layout before they are declared
      if [ -d "$d/res/values" ]; then
        sed -i -E 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g; s|<attr format="[^"]*" name="android:|<attr name="android:|g' "$d"/res/values/*.xml
      fi
      for l in "$d"/res/layout*/; do [ -d "$l" ] && sed -i 's|"@id/|"@+id/|g' "$l"*.xml; done
      touch "$d/.unpacked"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes"
res=(-S src/main/res)
pkgs=()
for aar in "$out"/aar/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  res+=(-S "$aar/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$src" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$src" --extra-packages "$extra" -F "$out/resources.ap_"
root=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$out/resources.ap_
android_custom_package=com.telsanex.gala.fr
PROPS
