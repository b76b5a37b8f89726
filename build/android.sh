#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
# 1. unpacks each AndroidX AAR that Maven copied to target/aars: its classes.jar (and libs/*.jar) into
#    target/classes (test AARs into target/test-classes), its res/ kept for aapt;
# 2. compiles src/main/res, src/main/assets and the AARs' res with Debian's aapt into target/resources.ap_
#    (which Robolectric loads) and generates R for com.raltavan, com.raltavan.common and each AAR package.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar
rm -rf "$work"
mkdir -p "$work" "$target/classes" "$target/test-classes"

packages="com.raltavan.common"
resdirs=()
for scope in main test; do
  dest=$target/classes
  [ "$scope" = test ] && dest=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$work/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      # aapt 1 does not take the <id name="x"/> shorthand in values
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      resdirs+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
done

# android:lStar (API 31) is named by androidx.core but missing from Debian's framework-res (API 29):
# a tiny framework package declaring it with its real id.
stub=$work/lstar
mkdir -p "$stub/res/values"
cat > "$stub/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$stub/res/values/attrs.xml" <<'XML'
<resources><attr name="lStar" format="float"/></resources>
XML
cat > "$stub/res/values/public.xml" <<'XML'
<resources><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$stub/lstar.apk" >/dev/null

rdir=$target/generated-sources/r
rm -rf "$rdir"
mkdir -p "$rdir"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -I "$stub/lstar.apk" -J "$rdir" --extra-packages "$packages" \
  -F "$target/resources.ap_" 2>&1 | grep -vE 'entry count inconsistent|beyond type entryCount' || true
[ -f "$rdir/com/raltavan/R.java" ] || { echo "aapt did not generate R" >&2; exit 1; }
