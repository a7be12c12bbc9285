#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), then runs Debian's aapt once to
# make R for the app and for every AAR package, and the resource APK that Robolectric loads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r $t/ids-res
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/ids-res/values
resdirs=() packages=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  case "$aar" in  # test-scope AARs (Robolectric's androidx.test ones) go to the test class path only
    */androidx.test.*) unzip -q -o "$d/classes.jar" -d $t/test-classes -x 'META-INF/*' 2>/dev/null || true; continue;;
  esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null || true; done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # This aapt rejects aapt2-era forms: <id name=".."/> and format= on android: attrs inside declare-styleable.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    resdirs+=(-S "$d/res")
  fi
done
# Declare every @+id of all res dirs up front, so that an @id used before its @+id links.
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $t/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $t/ids-res/values/ids.xml
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.zenrerio.stickerpacks$' | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${resdirs[@]}" -S $t/ids-res "${assets[@]}" -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zenrerio.stickerpacks
EOT
