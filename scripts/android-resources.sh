#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied into target/, puts their classes on the
# class paths, and runs Debian's aapt over the app's and the libraries' resources: it writes R.java
# for the app and the library packages, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.welrovan.plauncher
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# aapt v1 rejects a few newer constructs in the libraries' resources; rewrite them in the copies.
fix_res() {
  find "$1" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+")\s+format="[^"]+"#\1#g' \
    -e 's#<attr format="[^"]+"\s+(name="android:)#<attr \1#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$1" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
}

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null; done
  if [ -d "$dir/res" ]; then
    fix_res "$dir/res"
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$T"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir="$T/aar/test-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null
done

# R classes only for the library packages that the app's sources or the libraries' classes use.
used=$(grep -rhoaE '[A-Za-z0-9_/]+/R\$' "$T/classes" | sed 's#/R\$$##; s#/#.#g' | sort -u)
extra=()
for p in "${packages[@]}"; do
  if grep -qxF "$p" <<< "$used" || grep -rqsF "$p.R." src/main/java stubs; then
    extra+=("$p")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --max-res-version 30 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.apk" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=$APP_PACKAGE
PROPS
