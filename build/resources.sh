#!/usr/bin/env bash
# Puts the classes of the AARs (copied by pom.xml into target/aar) into target/classes, and compiles src/main/res
# with their resources through Debian's aapt into R classes and a resource APK, which Robolectric is pointed at.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
aars=target/aar
args=(-S src/main/res)
packages=(com.cashfree.pg.ui app.checkout)
mkdir -p target/classes
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -e "$dir/.extracted" ]; then
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d target/classes
    touch "$dir/.extracted"
  fi
  [ -d "$dir/res" ] || continue
  if [ ! -e "$dir/.fixed" ]; then
    # aapt v1 reads neither <id> tags, framework attrs redefined with a format, nor ids used before they are defined
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    touch "$dir/.fixed"
  fi
  args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p target/generated-sources/r target/aapt target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/aapt/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/aapt/resources.ap_
android_custom_package=com.cashfree.pg.core
PROPS
