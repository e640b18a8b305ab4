#!/bin/bash
# Run by Maven in generate-sources: unpacks each AAR's classes into target/classes (test AARs into
# target/test-classes), links the app's res/ and the libraries' res/ with Debian's aapt into R.java
# and a resources APK, and points Robolectric at that APK.
set -euo pipefail
t=target
res=(-S src/main/res)
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    d=$t/aar/x/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    case $aar in
        */main/*) out=$t/classes; [[ -d $d/res ]] && res+=(-S "$d/res") ;;
        *) out=$t/test-classes ;;
    esac
    mkdir -p "$out"
    [[ -f $d/classes.jar ]] && unzip -qo "$d/classes.jar" -d "$out"
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
    -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.elvolin.cinta.elvolin
PROPS
