#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources). Unpacks the AARs that Maven copied to target/aar, puts
# their classes on the class paths, and has Debian's aapt make R (for the app and every AAR package)
# and the resource apk with the assets, which Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
out=target/aar/unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/test-classes/com/android/tools target/generated-sources/r
res=()
packages=()
for kind in main test; do
  classes=target/classes
  [ $kind = test ] && classes=target/test-classes
  for aar in target/aar/$kind/*.aar; do
    dir=$out/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $classes; fi
    done
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    if [ -d "$dir/res" ]; then
      # aapt knows neither <id name=...> nor android:lStar (API 31): write both in forms it reads.
      find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' \
        -e 's/<attr name="android:lStar"/<attr format="float" name="android_lStar"/' {} +
      res+=(-S "$dir/res")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=de.evtetix.birdipedia
END
