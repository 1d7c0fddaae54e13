#!/usr/bin/env bash
# Android resource/AAR step for a plain-Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin in the generate-sources phase:
#   bash build-android-res.sh ${project.basedir} ${project.build.directory}
#
# Input (written by maven-dependency-plugin copy-dependencies just before):
#   target/aar/*.aar        compile-scope AARs (the app's libraries)
#   target/aar-test/*.aar   test-only AARs (androidx.test:monitor etc. pulled in by Robolectric)
# Output:
#   target/aar-unpacked/<groupId.artifactId-version>/   unpacked AARs
#   target/classes/         classes.jar + libs/*.jar of every compile-scope AAR (javac + test classpath)
#   target/test-classes/    classes.jar + libs/*.jar of every test-only AAR
#   target/generated-sources/r/**/R.java   R for the app package and for every AAR package whose
#                                          bytecode references <pkg>/R$... (registered as a source root
#                                          by exec-maven-plugin <sourceRoot>)
#   target/resources.ap_    binary resource APK (resources.arsc, compiled XML, binary manifest, assets)
#                           -> android_resource_apk in com/android/tools/test_config.properties
#   target/tmp/             java.io.tmpdir for the surefire JVM
set -euo pipefail

BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
UNPACKED=$OUT/aar-unpacked
ASSETS=$OUT/merged-assets
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$UNPACKED" "$GEN" "$ASSETS"
mkdir -p "$UNPACKED" "$GEN" "$ASSETS" "$OUT/classes" "$OUT/test-classes" "$OUT/tmp"

# attribute of the <manifest> tag, e.g. manifest_attr file package (attribute may sit on any line)
manifest_attr() {
  tr '\n' ' ' < "$1" | sed -n "s/.*<manifest[^>]*[[:space:]]$2=\"\([^\"]*\)\".*/\1/p"
}

# 1. unpack every AAR and extract its classes.jar + libs/*.jar into a classes directory
unpack_aars() {   # $1 = dir with *.aar   $2 = classes output dir
  local aar d j
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=$UNPACKED/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack_aars "$OUT/aar" "$OUT/classes"
unpack_aars "$OUT/aar-test" "$OUT/test-classes"

# 2. resource dirs, assets, and the library packages that need an R class
RES_ARGS=(-S "$APP_RES")   # first -S = the app (main, highest priority); further -S are overlays
EXTRA_PKGS=()
ALL_CLASSES=$(mktemp -p "$OUT" aar-classes.XXXXXX)
trap 'rm -f "$ALL_CLASSES"' EXIT
for d in "$UNPACKED"/*/; do
  for j in "${d}classes.jar" "${d}"libs/*.jar; do
    if [ -f "$j" ]; then unzip -p "$j" '*.class' >> "$ALL_CLASSES" 2>/dev/null || true; fi
  done
done
for d in "$UNPACKED"/*/; do
  d=${d%/}
  if [ -f "$OUT/aar-test/$(basename "$d").aar" ]; then continue; fi   # test-only AARs: classes only
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ]; then cp -R "$d/assets/." "$ASSETS/"; fi
  pkg=$(manifest_attr "$d/AndroidManifest.xml" package)
  [ -n "$pkg" ] || continue
  # library bytecode uses getstatic <pkg>/R$<type>.<name> -> it needs an R class with the app's ids
  if grep -a -q -F "${pkg//.//}/R\$" "$ALL_CLASSES"; then
    case " ${EXTRA_PKGS[*]-} " in *" $pkg "*) ;; *) EXTRA_PKGS+=("$pkg") ;; esac
  fi
done
if [ -d "$APP_ASSETS" ]; then cp -R "$APP_ASSETS/." "$ASSETS/"; fi   # app assets win
ASSET_ARGS=()
if [ -n "$(find "$ASSETS" -type f -print -quit)" ]; then ASSET_ARGS=(-A "$ASSETS"); fi

EXTRA=$(IFS=:; echo "${EXTRA_PKGS[*]-}")
echo "[build-android-res] extra R packages: $EXTRA"
echo "[build-android-res] resource dirs: $(( ${#RES_ARGS[@]} / 2 ))"

# 3. one aapt run: R.java for app + libraries, and the binary resource apk for Robolectric.
#    --no-version-vectors = what AGP passes with vectorDrawables.useSupportLibrary=true.
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$APK"

echo "[build-android-res] wrote $APK and $(find "$GEN" -name R.java | wc -l) R.java files"
