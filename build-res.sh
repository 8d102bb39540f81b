#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin listed in
# target/aars.txt, puts their classes into target/classes, makes R with Debian's aapt from the app's
# and the AARs' resources, and tells Robolectric where the merged manifest, resources and assets are.
set -euo pipefail
cd "$(dirname "$0")"
aars=target/aar
gen=target/generated-sources/r
rm -rf "$aars" "$gen" target/classes
mkdir -p "$aars" "$gen" target/classes target/test-classes/com/android/tools
resources=()
packages=()
n=0
for aar in $(tr ':' ' ' < target/aars.txt); do
    n=$((n + 1))
    dir="$aars/$n"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects the <id name=".."/> shorthand of newer AARs.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        resources+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$gen" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixrino.baseeventapp
PROPERTIES
