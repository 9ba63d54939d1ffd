#!/usr/bin/env bash
# Build step run by Maven (generate-sources): makes the AARs Maven copied usable.
#  - unpacks each into target/aars/<artifactId>;
#  - rewrites the three resource forms Debian's aapt rejects in the unpacked AAR copies;
#  - one aapt call makes R for the app and every library package, and the resource table
#    (target/resources.ap_) that Robolectric loads;
#  - R2 (ButterKnife) is the app's R with the class renamed;
#  - each AAR's classes.jar is unzipped onto the class path (test-only AARs onto the test one).
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
target=${2:-target}
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/aars" "$target/classes" "$target/test-classes/com/android/tools"

for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  [ ! -d "$target/aars/$name" ] || continue
  unzip -qo "$file" -d "$target/aars/$name"
  case "$name" in
    monitor|espresso-idling-resource) dest=$target/test-classes ;;
    *) dest=$target/classes ;;
  esac
  [ ! -f "$target/aars/$name/classes.jar" ] || unzip -qo "$target/aars/$name/classes.jar" -d "$dest"
done

res_args=() packages=()
for aar in "$target"/aars/*/; do
  aar=${aar%/}
  if [ -d "$aar/res" ]; then
    for f in $(grep -rlE '<id name=|format="[^"]*" name="android:|"@id/' "$aar/res" || true); do
      sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' "$f"
      case "$f" in */layout*) sed -i 's#"@id/#"@+id/#g' "$f" ;; esac
    done
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework_res" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

sed -e 's/public final class R {/public final class R2 {/' "$gen/com/lansalix/video/R.java" \
  > "$gen/com/lansalix/video/R2.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.lansalix.video
PROPS
