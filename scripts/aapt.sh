#!/bin/bash
# Maven puts no AAR on a class path: this unpacks each AAR that the build copied, puts its
# classes.jar into the class folders, and makes R and the resource package with Debian's aapt.
# Arguments: aar-dir classes-dir test-classes-dir gen-dir resources.ap_ framework-res.apk extra-packages
set -e
aars=$1; classes=$2; testclasses=$3; gen=$4; apk=$5; framework=$6; extra=$7
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$testclasses" "$gen" "$aars/x"
res_args=(); packages=$extra
for dir in main test; do
  for aar in "$aars/$dir"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$dir" = test ] && [ -e "$aars/main/$(basename "$aar")" ] && continue
    name=$(basename "$aar" .aar); out="$aars/x/$name"
    if [ ! -d "$out" ]; then mkdir -p "$out"; (cd "$out" && unzip -qo "$aar"); fi
    target=$classes; [ "$dir" = test ] && target=$testclasses
    [ -f "$out/classes.jar" ] && (cd "$target" && unzip -qo "$out/classes.jar" -x 'META-INF/*')
    [ "$dir" = test ] && continue
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
      res_args+=(-S "$out/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
done
own=(); [ -d "$base/res" ] && own=(-S "$base/res")
assets=(); [ -d "$base/assets" ] && assets=(-A "$base/assets")
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/AndroidManifest.xml" "${own[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$packages" -F "$apk"
# Robolectric finds the app's resources through this file on the test class path
config="$(dirname "$apk")/test-config/com/android/tools"
mkdir -p "$config" "$base/assets"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$apk
android_merged_manifest=$base/AndroidManifest.xml
android_merged_assets=$base/assets
android_custom_package=cn.ralvitor.padcalendar
PROPS
