#!/usr/bin/env bash
# Unpacks the aar dependencies that maven-dependency-plugin listed (their classes into target/classes,
# test-only ones into target/test-classes) and compiles the app's and the aars' resources with Debian's
# aapt 1: R for the app and each library package, and the resource apk that Robolectric reads.
set -euo pipefail
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
unpack() {
    local d=$t/aar/$(basename "$1" .aar)
    [ -d "$d" ] && return
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt 1 does not know the aapt2 shorthand <id name="x"/> in values.
        sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
}
for a in $(tr ':' ' ' < $t/aars-main.txt); do unpack "$a" $t/classes; done
for a in $(tr ':' ' ' < $t/aars-test.txt); do unpack "$a" $t/test-classes; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --custom-package com.fenleto.womanhairstyle.editor \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -A src/main/assets "${res[@]}"
