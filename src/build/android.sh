#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path, links every resource with Debian's aapt into R.java and the resource
# package, and tells Robolectric where the manifest, assets and resources are.
set -euo pipefail
cd "$(dirname "$0")/../.."
t=target
for aar in $t/aar/*.aar $t/test-aar/*.aar $t/ga/*.aar; do
  rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
for d in $t/aar/*/ $t/test-aar/*/; do
  case $d in $t/aar/*) out=$t/classes ;; *) out=$t/test-classes ;; esac
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
  done
done
# Debian's aapt takes no <id name="x"/> tag
sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' $t/aar/*/res/values*/*.xml
res=() packages=com.google.android.gms
for d in $t/aar/*/; do
  [ -d "$d"res ] && res+=(-S "$d"res)
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$packages"
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=nl.gimeg.gimeg
EOF
