#!/bin/bash
# Unpacks the AAR dependencies that Maven copied to target/aar, their classes where javac and
# surefire see them (the test-only ones apart, so that surefire takes none of them for a test),
# and runs Debian's aapt: R for the app and for each library package, and the resources APK that
# Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-aar-classes $T/generated-sources/r
rm -rf $T/aar/x && mkdir -p $T/aar/x

res=()
packages=()
unpack() { # aar, classes dir
    local d=$T/aar/x/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-aar-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" \
    -F $T/resources.ap_
