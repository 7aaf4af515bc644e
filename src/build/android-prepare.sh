#!/usr/bin/env bash
# Android build steps Maven cannot do itself. Called by exec-maven-plugin in generate-sources.
#   $1 project dir   $2 target dir   $3 jar tool (from the JDK running Maven)
#   $4 the first-commit sources left out of the build (paths under src/main/java, whitespace-separated)
# In : $2/aars/main-files/*.aar (compile+runtime scope), $2/aars/all-files/*.aar (+ test scope)
# Out: $2/in-build-src (src/main/java less the left-out files),
#      AAR classes unzipped into $2/classes (main) and $2/test-classes (test-only AARs),
#      $2/generated-sources/r/**/R.java (app + every AAR package), $2/resources.ap_
set -euo pipefail
BASE="$1"; TARGET="$2"; JAR="$3"; LEFT_OUT="${4:-}"
AAPT="${AAPT:-aapt}"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AARS="$TARGET/aars"; RDIR="$TARGET/generated-sources/r"
mkdir -p "$TARGET/classes" "$TARGET/test-classes"

# the sources in the build: a copy (times kept, so javac's staleness check still works) without the left-out files
SRC="$TARGET/in-build-src"
rm -rf "$SRC"; cp -a "$BASE/src/main/java" "$SRC"
for f in $LEFT_OUT; do rm -f "$SRC/$f"; done

normalize_values() {   # make AGP-era values.xml digestible for aapt v1
  local f
  [ -d "$1/res" ] || return 0
  for f in "$1"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -E -i \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
  # aapt v1 rejects forward references to ids that are created later with @+id
  for f in "$1"/res/*/*.xml; do
    [ -f "$f" ] || continue
    case "$f" in */res/values*) continue ;; esac
    sed -i 's#"@id/#"@+id/#g' "$f"
  done
}
explode() {   # $1 = .aar file  -> prints exploded dir
  local d="$AARS/exploded/$(basename "$1" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$1")
    normalize_values "$d"
    touch "$d/.done"
  fi
  echo "$d"
}
unzip_classes() {   # $1 = exploded dir, $2 = class output dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && "$JAR" xf "$j" && rm -f META-INF/MANIFEST.MF)
  done
  return 0
}

res_args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$AARS"/main-files/*.aar; do
  d=$(explode "$aar")
  unzip_classes "$d" "$TARGET/classes"
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
done
for aar in "$AARS"/all-files/*.aar; do
  [ -f "$AARS/main-files/$(basename "$aar")" ] && continue   # test-only AARs
  d=$(explode "$aar")
  unzip_classes "$d" "$TARGET/test-classes"
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$RDIR"; mkdir -p "$RDIR"
set -x  # the aapt command line, for the build log
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -J "$RDIR" \
  --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"
