#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path, res/ to aapt) and makes R and
# the resource apk with Debian's aapt against Debian's framework-res.apk.
set -euo pipefail
base="$1"; target="$2"; aars="$target/aars"
mkdir -p "$target/classes" "$aars/test-classes" "$aars/unpacked" "$target/tmp" "$target/generated-sources/r"
res_args=(); packages=()
for aar in "$aars"/all/*.aar; do
    name=$(basename "$aar" .aar); dir="$aars/unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
        if [ -d "$dir/res/values" ]; then
            for xml in "$dir"/res/values*/*.xml; do
                sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                       -e 's|<attr name="android:\([^"]*\)" format="[^"]*"|<attr name="android:\1"|g' "$xml"
            done
        fi
    fi
    if [ -f "$aars/main/$name.aar" ]; then into="$target/classes"; else into="$aars/test-classes"; fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$into" && jar xf "$jar")
    done
    if [ -f "$aars/main/$name.aar" ]; then
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# Tests' own small resources (src/test/res) join the app's, so that one R numbers both.
[ -d "$base/src/test/res" ] && res_args=(-S "$base/src/test/res" "${res_args[@]}")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
