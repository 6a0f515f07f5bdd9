#!/bin/sh
# Unpacks the AAR libraries that Maven copied to target/aar, puts their classes on the class path,
# and has Debian's aapt make R for the app and for every library from one resource table.
set -e
FRAMEWORK_RES="$1"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=""
PACKAGES="com.tencent.qcloud.tim.uikit:com.torteren.legend:com.dalnoza.kommon"
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    # aapt 1 wants <item type="id"> where aapt2 takes <id>.
    find "$dir/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd $T/classes && jar xf "../../$jar" && rm -rf META-INF)
    done
  fi
  [ -d "$dir/res" ] && RES_ARGS="$RES_ARGS -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $RES_ARGS $ASSETS -I "$FRAMEWORK_RES" --extra-packages "$PACKAGES" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.torteren.timchat
PROPS
