#!/usr/bin/env bash
# Called by Maven (pom.xml) with every resolved AAR: unpacks each into a folder of its own, puts
# its classes into target/classes and makes R for the app and each AAR's package with aapt.
set -e
mkdir -p target/aar target/classes target/generated-sources/r
res=() packages=() i=0
for aar; do
    dir=target/aar/$((i++))
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
