#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that maven-dependency-plugin copied to
# target/aar, puts its classes into target/classes, links the app's and every AAR's resources with
# Debian's aapt (R for the app and each library, target/resources.ap_), writes Robolectric's
# test_config.properties and makes the portal stand-in's certificate. Argument: its store password.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/aar-unpacked"
resources=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then resources+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.Alvarix.iraqJob
EOF
if [ ! -f "$target/portal.p12" ]; then
    keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -dname CN=www.news-portal.example -ext SAN=dns:www.news-portal.example,dns:www.youtube.com \
        -keystore "$target/portal.p12" -storepass "$1"
fi
