#!/bin/bash
# app, generate-sources: aapt (v1) over the app's res + every AAR's res (first -S wins, so the app first,
# then AARs in declaration order) -> target/app.ap_ (binary resources for Robolectric) and
# target/generated-sources/r/**/R.java for the app package, the R packages the code imports and every library.
set -euo pipefail
MANIFEST=$1; RES=$2; T=$3; LIBS=$4; EXTRA=$5
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
RDIR=$T/generated-sources/r
args=(-S "$RES"); pkgs=($EXTRA)
[[ -d $(dirname "$RES")/assets ]] && args+=(-A "$(dirname "$RES")/assets")
while read -r d; do
  [[ -d $d/res ]] && args+=(-S "$d/res")
  if [[ -s $d/R.txt ]]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < "$LIBS/aar-dirs.txt"
rm -rf "$RDIR"; mkdir -p "$RDIR"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${args[@]}" \
  -I "$FW" -J "$RDIR" -F "$T/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
echo "aapt: $((${#args[@]}/2)) res dirs, $(find "$RDIR" -name R.java | wc -l) R.java"
