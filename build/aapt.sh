#!/bin/bash
# Called by Maven (antrun, generate-sources). Compiles Android resources with Debian's aapt (v1):
#  - R.java for the app package (aapt) and, from each AAR's R.txt, for every AAR package (same ids, one table)
#  - target/aapt/resources.ap_ (binary resources for Robolectric)
#  - test_config.properties that points Robolectric at that apk and the manifest
# usage: aapt.sh <basedir> <app package> [java.home]
set -euo pipefail
B=$1; APP_PKG=$2; JH=${3:-${JAVA_HOME:-/usr}}
T=$B/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 0. unpack every AAR copied by maven-dependency-plugin (its unpack goals know no 'aar' archiver)
UNPACKED=""
unpack() { # <aar> <dir>
  local size; size=$(wc -c < "$1")
  [ -f "$2/.aar-size" ] && [ "$(cat "$2/.aar-size")" = "$size" ] && return 0  # names carry the version
  rm -rf "$2"; mkdir -p "$2"; UNPACKED=1
  if command -v unzip >/dev/null && [ -z "${AAPT_SH_NO_UNZIP:-}" ]; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && "$JH/bin/jar" xf "$1"); fi
  echo "$size" > "$2/.aar-size"
}
mkdir -p "$T/aars/main" "$T/aars/test"
for d in "$T"/aars/main/* "$T"/aars/test/*; do  # drop AARs no longer in the pom
  [ -d "$d" ] || continue
  k=$(basename "$(dirname "$d")"); [ -e "$T/aars/$k-files/$(basename "$d").aar" ] || { rm -rf "$d"; UNPACKED=1; }
done
for f in "$T"/aars/main-files/*.aar; do [ -e "$f" ] || continue; unpack "$f" "$T/aars/main/$(basename "$f" .aar)"; done
for f in "$T"/aars/test-files/*.aar; do  # test scope = test-files minus main-files
  [ -e "$f" ] || continue
  [ -e "$T/aars/main-files/$(basename "$f")" ] || unpack "$f" "$T/aars/test/$(basename "$f" .aar)"
done

# 0b. make aapt2-era library resources readable by aapt v1 against the API 29 framework-res
#     (edits only the unpacked copies under target/aars)
LIBRES=$(ls -d "$T"/aars/main/*/res 2>/dev/null || true)
if [ -n "$LIBRES" ] && { [ -n "$UNPACKED" ] || [ ! -f "$T/aars/.sanitized" ]; }; then  # idempotent
  # resource dirs for API 30+ (values-v30, values-v31, ...) are dropped: the framework-res here is API 29
  find $LIBRES -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  # public framework names known to this framework-res (type/name)
  aapt dump resources "$FW" | sed -n 's/.*spec resource 0x01[0-9a-f]* android:\([a-z]*\/[A-Za-z0-9_.]*\): flags=0x4.*/\1/p' | sort -u > "$T/aars/framework-public.txt"
  # android:* names the libraries use that this framework lacks (e.g. android:lStar)
  grep -rhoE 'name="android:[A-Za-z0-9_]+"|[[:space:]]android:[A-Za-z0-9_]+=|\?android:(attr/)?[A-Za-z0-9_]+' $LIBRES \
    | sed -E 's/.*android:(attr\/)?([A-Za-z0-9_]+).*/attr\/\2/' | sort -u > "$T/aars/used-attrs.txt"
  grep -rhoE '@android:[a-z]+/[A-Za-z0-9_.]+' $LIBRES | sed 's/@android://' | sort -u > "$T/aars/used-refs.txt"
  UNKNOWN_ATTRS=$(comm -23 "$T/aars/used-attrs.txt" "$T/aars/framework-public.txt" | sed 's#attr/##')
  UNKNOWN_REFS=$(comm -23 "$T/aars/used-refs.txt" "$T/aars/framework-public.txt")
  [ -n "$UNKNOWN_ATTRS$UNKNOWN_REFS" ] && echo "aapt: dropping framework names unknown to $FW:" $UNKNOWN_ATTRS $UNKNOWN_REFS
  SED=$T/aars/sanitize.sed
  {
    echo 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    echo 's#<id name="\([^"]*\)"[[:space:]]*></id>#<item type="id" name="\1"/>#g'
    # aapt v1 takes a fraction only as <item type="dimen">
    echo 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item name="\1" type="dimen">\2</item>#g'
    # a library may not (re)define the format of a framework attr
    echo 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g'
    echo 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g'
    for a in $UNKNOWN_ATTRS; do
      echo "/<item name=\"android:$a\"/d"; echo "/<attr name=\"android:$a\"/d"
      echo "s#[[:space:]]android:$a=\"[^\"]*\"##g"
    done
    for r in $UNKNOWN_REFS; do echo "\#@android:$r[^A-Za-z0-9_.]#d"; done
  } > "$SED"
  # aapt2 <macro> resources (material 1.5+): inline their values where referenced, then drop them
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' $LIBRES | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1"|\2"|g; s|@macro/\1<|\2<|g#' > "$T/aars/macros.sed" || true
  echo '/<macro name=/d' >> "$SED"
  find $LIBRES -name '*.xml' -print0 | xargs -0 sed -i -f "$T/aars/macros.sed" -f "$SED"
  # aapt v1 does not accept forward references to ids: declare them where used
  find $LIBRES -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
  # aapt v1 rejects an attr listed twice in one declare-styleable
  for v in $(ls $(echo "$LIBRES" | sed 's#$#/values*/*.xml#') 2>/dev/null); do
    awk '/<declare-styleable/ {delete seen} /<attr name="[^"]*"[[:space:]]*\/>/ {match($0, /name="[^"]*"/); k=substr($0, RSTART, RLENGTH); if (k in seen) next; seen[k]=1} {print}' "$v" > "$v.tmp" && mv "$v.tmp" "$v"
  done
  touch "$T/aars/.sanitized"
fi

# 1. stage the app's res: aapt v1 has no 'navigation' resource type -> graphs become res/xml
STAGE=$T/aapt/res-app
rm -rf "$STAGE"; mkdir -p "$STAGE"; cp -r "$B/src/main/res/." "$STAGE/"
NAVS=""
for d in "$STAGE"/navigation*; do
  [ -d "$d" ] || continue
  q=${d#"$STAGE"/navigation}; mkdir -p "$STAGE/xml$q"
  for f in "$d"/*.xml; do n=$(basename "$f" .xml); NAVS="$NAVS $n"; mv "$f" "$STAGE/xml$q/"; done
  rmdir "$d"
done
if [ -n "$NAVS" ]; then grep -rl "@navigation/" "$STAGE" | xargs -r sed -i 's#@navigation/#@xml/#g'; fi
find "$STAGE" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

# 2. library res dirs (unpacked AARs, see pom); the app's res comes first (first match wins)
RES_ARGS=(-S "$STAGE")
for a in $(ls -d "$T"/aars/main/*/ | sort); do
  if [ -d "$a/res" ] && [ -n "$(ls -A "$a/res")" ]; then RES_ARGS+=(-S "$a/res"); fi
done

GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$T/aapt"
ASSET_ARGS=(); [ -d "$B/src/main/assets" ] && ASSET_ARGS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" -I "$FW" \
  -J "$GEN" --output-text-symbols "$T/aapt" \
  -F "$T/aapt/resources.ap_"

# 2b. R for each library package: only the names in its AARs' R.txt, with the ids aapt gave them
#     (like AGP; ~30x less for javac than aapt's --extra-packages full copies). AARs sharing a package are merged.
declare -A RTXT=()
for a in $(ls -d "$T"/aars/main/*/ | sort); do
  [ -s "$a/R.txt" ] && [ -f "$a/AndroidManifest.xml" ] || continue
  p=$(tr '\n' ' ' < "$a/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && RTXT[$p]="${RTXT[$p]:-} $a/R.txt"
done
for p in "${!RTXT[@]}"; do
  d="$GEN/$(echo "$p" | tr . /)"; mkdir -p "$d"
  awk -v pkg="$p" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if (!(k in val) || (k in done)) next; done[k] = 1
      if (!($2 in seen)) { order[++n] = $2; seen[$2] = 1 }
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {\n  private R() {}"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$T/aapt/R.txt" ${RTXT[$p]} > "$d/R.java"
done
NLIB=${#RTXT[@]}
# library R names with no resource behind them (stale R.txt, or dropped by step 0b): NoSuchFieldError if code reads them
awk 'FNR == NR { k[$2 " " $3] = 1; next } !(($2 " " $3) in k) { print FILENAME ": " $2 "." $3 }' \
  "$T/aapt/R.txt" $(ls "$T"/aars/main/*/R.txt) | sed "s#$T/aars/main/##; s#/R.txt##" > "$T/aapt/missing-r.txt"
[ -s "$T/aapt/missing-r.txt" ] && echo "aapt: $(wc -l < "$T/aapt/missing-r.txt") library R names have no resource, see target/aapt/missing-r.txt"

# 3. R.navigation.<graph> in the app's R, as aliases of the R.xml ids (code keeps using R.navigation.*)
if [ -n "$NAVS" ]; then
  r="$GEN/$(echo "$APP_PKG" | tr . /)/R.java"
  cls="    public static final class navigation {"
  for n in $NAVS; do
    id=$(sed -n "/public static final class xml {/,/^    }/ s/.*public static final int $n=\(0x[0-9a-f]*\);.*/\1/p" "$r")
    cls="$cls public static final int $n=$id;"
  done
  sed -i "0,/^public final class R {/ s//public final class R {\n$cls }/" "$r"
fi

# 3b. the same R under the other packages that the app's code imports (R_EXTRA_PACKAGES, space-separated)
for p in ${R_EXTRA_PACKAGES:-}; do
  d="$GEN/$(echo "$p" | tr . /)"; mkdir -p "$d"
  sed "s/^package $APP_PKG;/package $p;/" "$GEN/$(echo "$APP_PKG" | tr . /)/R.java" > "$d/R.java"
done

# 4. Robolectric: binary resources from the aapt apk
CFG=$T/test-classes/com/android/tools; mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$APP_PKG
P
echo "aapt: $(echo "${RES_ARGS[@]}" | grep -o -- '-S' | wc -l) res dirs, R for $APP_PKG and $NLIB library packages"
