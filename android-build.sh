#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class paths and builds R and the
# resource table with Debian's aapt (there is no Android SDK here).
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
rm -rf "$target/aars" "$target/generated-sources/r" "$target/android"
mkdir -p "$target/aars" "$target/generated-sources/r" "$target/android/assets" "$target/classes" \
    "$target/test-classes/com/android/tools" "$target/device/data/data/com.seltaria.cookingrecipes"

runtime=$(tr ':' '\n' < "$target/aars-runtime.txt")
res_args=()
packages=()
for aar in $(tr ':' '\n' < "$target/aars-all.txt"); do
    dir=$target/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    classes=$target/test-classes
    grep -qxF "$aar" <<< "$runtime" && classes=$target/classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt 1 reads neither aapt2's <id/> tag nor a format on a redefined android: attribute.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
        res_args+=(-S "$dir/res")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A "$target/android/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --custom-package com.seltaria.cookingrecipes \
    --extra-packages "$extra" -F "$target/android/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$target/android/assets
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.seltaria.cookingrecipes
EOF
