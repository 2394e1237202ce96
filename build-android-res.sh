#!/usr/bin/env bash
# Melnolix's Android resource + AAR step for the Maven build (run by exec-maven-plugin at generate-sources).
#  1. explodes every AAR that maven-dependency-plugin copied to target/aar/{main,test}
#  2. unzips their classes.jar (+ libs/*.jar) into target/classes (main) or target/aar-test-classes (test)
#  3. runs Debian's aapt (v1) over src/main/res + every AAR's res against the API 29 framework-res.apk:
#     - R.java only for the library packages (--custom-package first lib, --extra-packages the rest);
#       com.melnolix.R stays the committed hand-written one (ids pinned by res/values/public.xml)
#     - target/resources.ap_ : compiled manifest + resources.arsc + res/ for Robolectric
#  4. writes target/classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail

BASE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
T="$BASE/target"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
EXPLODED="$T/aar-exploded"
GEN="$T/generated-sources/aapt"
CLASSES="$T/classes"
TEST_CLASSES="$T/aar-test-classes"
APK="$T/resources.ap_"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN" "$APK"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES" "$TEST_CLASSES"

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# aapt2-only value syntax that aapt v1 rejects, rewritten to the equivalent aapt v1 form:
#  <id name="x"/>                          -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  <attr format="f" name="android:x"/>     -> <attr name="android:x"/>     ("Attribute android:x has already been defined")
#  <dimen name="x">30%</dimen>             -> <item type="dimen" format="fraction" name="x">30%</item>
#                                             ("Fraction types not allowed"; material >= 1.5)
normalize_res() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id([[:space:]]+)name="([^"]+)"[[:space:]]*/>#<item type="id"\1name="\2"/>#g' \
    -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr[[:space:]]+name="(android:[^"]+)"[[:space:]]+format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen[[:space:]]+name="([^"]+)">([0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
  # aapt v1 does not see an @+id declared later in the same file or in a file compiled later
  # ("No resource found ... @id/x"): declare every @+id of the library up front in a values file
  local ids
  ids="$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" --include='*.xml' | sed 's#@+id/##' | sort -u || true)"
  if [ -n "$ids" ]; then
    mkdir -p "$1/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      printf '    <item type="id" name="%s"/>\n' $ids
      echo '</resources>'; } > "$1/values/zz_aapt1_declared_ids.xml"
  fi
}

RES_ARGS=()
PKGS=()
explode() {  # $1 = scope dir name (main|test), $2 = class output dir
  local scope="$1" out="$2" aar name d pkg j
  shopt -s nullglob
  for aar in "$T/aar/$scope"/*.aar; do
    name="$(basename "$aar" .aar)"
    d="$EXPLODED/$scope/$name"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    # keep META-INF/*.kotlin_module: kotlinc needs them to see top-level declarations (lifecycleScope, ...)
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
    for j in "$d"/libs/*.jar; do unzip -q -o "$j" -d "$out"; done
    if [ "$scope" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      normalize_res "$d/res"
      pkg="$(manifest_package "$d/AndroidManifest.xml")"
      RES_ARGS+=(-S "$d/res")
      case " ${PKGS[*]-} " in *" $pkg "*) ;; *) PKGS+=("$pkg") ;; esac
    fi
  done
  shopt -u nullglob
}
explode main "$CLASSES"
explode test "$TEST_CLASSES"
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

# The app's own res goes through the same normalisation, on a copy (src/ is never modified).
# This also declares its @+id ids in a values file, which aapt v1 needs before <public type="id"> accepts them.
APP_RES_COPY="$T/aapt-app-res"
rm -rf "$APP_RES_COPY"; cp -r "$APP_RES" "$APP_RES_COPY"
normalize_res "$APP_RES_COPY"

APP_PKG="$(manifest_package "$MANIFEST")"
R_JAVA="$BASE/src/main/java/${APP_PKG//.//}/R.java"
PUBLIC_XML="$APP_RES/values/public.xml"
r_ids() { awk '/static final class/ { t=$0; sub(/.*class[[:space:]]+/,"",t); sub(/[[:space:]{].*/,"",t) }
               /public static int / { l=$0; sub(/.*public static int[[:space:]]+/,"",l); gsub(/[[:space:];]/,"",l)
                                      split(l,kv,"="); print t, kv[1], kv[2] }' "$R_JAVA" |
          while read -r t n v; do printf '%s %s 0x%08x\n' "$t" "$n" "$((v))"; done | sort; }
pub_ids() { grep -o '<public [^>]*>' "$PUBLIC_XML" | sed -E 's/.*type="([^"]+)".*name="([^"]+)".*id="0x([0-9a-fA-F]+)".*/\1 \2 0x\3/' \
              | awk '{ gsub(/\./,"_",$2); print $1, $2, tolower($3) }' | sort; }
# public.xml lists only the resources that src/main/res defines; each entry must be R.java's (type, name, id)
if comm -13 <(r_ids) <(pub_ids) > "$T/r-vs-public.diff" && [ -s "$T/r-vs-public.diff" ]; then
  echo "public.xml entries that R.java does not hold with that id:" >&2; cat "$T/r-vs-public.diff" >&2; exit 1
fi

CUSTOM="${PKGS[0]}"
EXTRA="$(IFS=:; echo "${PKGS[*]:1}")"

"$AAPT" package -f -m \
  --auto-add-overlay \
  --non-constant-id \
  -M "$MANIFEST" \
  -S "$APP_RES_COPY" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --custom-package "$CUSTOM" \
  --extra-packages "$EXTRA" \
  -F "$APK"

# sanity: aapt must not have produced a second com.melnolix.R
if [ -e "$GEN/${APP_PKG//.//}/R.java" ]; then
  echo "aapt generated $GEN/${APP_PKG//.//}/R.java; the hand-written R must be the only one" >&2; exit 1
fi

mkdir -p "$CLASSES/com/android/tools"
cat > "$CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "android resources: $((${#RES_ARGS[@]} / 2)) library res dirs, R for ${#PKGS[@]} packages -> $APK"
