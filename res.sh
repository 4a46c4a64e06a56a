#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt against framework-res.apk ($1): unpacks each
# .aar that Maven copied to target/aar, adds its res/ to the aapt run and its package to
# --extra-packages (so its R class exists), and puts its classes.jar into target/classes.
# Writes target/app.apk (resources and assets, read by Robolectric) and the R classes.
set -e
cd target
rm -rf lib generated-sources/r
mkdir -p lib generated-sources/r classes
res=() packages=()
for aar in aar/*.aar; do
    dir=lib/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -I "$1" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -A ../src/main/assets -J generated-sources/r -F app.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
