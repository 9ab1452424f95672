#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml, exec-maven-plugin):
#  1. stages src/main/java, but the files that build/excluded.txt lists, into target/generated-sources/included;
#  2. unpacks every AAR (copied by maven-dependency-plugin into target/aar-files) and puts its classes.jar and
#     libs/*.jar on the class path, by unpacking them into target/classes;
#  3. passes each AAR's res/ through the aapt v1 fixes, then links the app's and the libraries' resources
#     with Debian's aapt: R.java for the app and each library package, and target/resources.ap_;
#  4. writes com/android/tools/test_config.properties, which points Robolectric at the manifest and resources.
set -euo pipefail
shopt -s nullglob
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

# 1. sources: every .kt and .java under src/main/java but the files that build/excluded.txt lists
staged="$target/generated-sources/included"
rm -rf "$staged" && mkdir -p "$staged"
(cd "$base/src/main/java" && grep -v '^\s*\(#\|$\)' "$base/build/excluded.txt" | while read -r f; do
  [ -f "$f" ] || { echo "build/excluded.txt: nothing at $f" >&2; exit 1; }
  echo "$f"
done) | sort -u > "$target/excluded.txt"
(cd "$base/src/main/java" && find . \( -name '*.kt' -o -name '*.java' \) -printf '%P\n') | sort \
  | comm -23 - "$target/excluded.txt" > "$target/included.txt"
(cd "$base/src/main/java" && xargs -a "$target/included.txt" cp --parents -t "$staged")

# 2. AAR classes
mkdir -p "$target/classes"
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
done
for aar in "$target"/aars/*/; do
  for jar in "$aar"/classes.ja[r] "$aar"/libs/*.jar; do unzip -qo "$jar" -d "$target/classes"; done
done

# 3. resources
res_args=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && res_args+=(-S "$base/stubs/res")
packages=()
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] || continue
  d="$aar/res"
  { grep -rlE '<id name=' "$d" --include=*.xml || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g'
  { grep -rlE '"@id/' "$d" --include=*.xml | grep '/layout' || true; } | xargs -r sed -i 's#"@id/#"@+id/#g'
  { grep -rlE '<attr format="[^"]*" name="android:' "$d" --include=*.xml || true; } | xargs -r sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
  res_args+=(-S "$d")
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.melnenix.liveai$' | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"

# 4. Robolectric's resource configuration
cfg="$target/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.melnenix.liveai
EOF
