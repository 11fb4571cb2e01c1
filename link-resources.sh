#!/bin/bash
# Run by Maven before compiling: puts every AAR's classes into target/classes, links the app's
# resources with every AAR's under Debian's aapt (R classes for all of them) and tells Robolectric
# where the linked resources, manifest and assets are.
set -e
top=$PWD
out=target/classes
mkdir -p $out/com/android/tools target/generated-sources/r
res=() packages=()
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qn "$dir/classes.jar" -d $out -x 'META-INF/*'
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/app.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $out/com/android/tools/test_config.properties <<END
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/app.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.cytetra.matsurat
END
