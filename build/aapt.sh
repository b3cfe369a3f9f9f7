#!/bin/bash
# Unpacks each AAR that Maven copied to target/aar (its classes.jar into target/aar-classes,
# which the pom puts on the compilers' and the tests' class paths), then runs Debian's aapt over the app's
# resources and those of the AARs: R.java for the app and for each AAR's package, and the
# resource package (target/madfut.ap_) that Robolectric loads, named in test_config.properties.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
for aar in "$target"/aar/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/aar-classes"
  fi
done
framework=/usr/share/android-framework-res/framework-res.apk
libres="$target/aar-res"
rm -rf "$libres" "$target/generated-sources/r"
mkdir -p "$libres" "$target/generated-sources/r"
args=()
pkgs=()
for dir in "$target"/aar/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  cp -r "$dir/res" "$libres/$name"
  # Debian's aapt knows the framework of API 29 and no resource qualifiers past v29:
  # drop what it can't read (newer framework attributes, v30+ folders).
  rm -rf "$libres/$name"/*-v3[0-9]* "$libres/$name"/*-v3[0-9]-*
  # and write what it reads in its older form (<item type="id">, no format on android: attrs).
  find "$libres/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e '/android:(lStar|dialogCornerRadius)/d' \
    -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  args+=(-S "$libres/$name")
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/madfut.ap_" \
  --extra-packages "$extra"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/madfut.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.jaldavan.madfut
PROPS
