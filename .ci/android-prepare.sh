#!/usr/bin/env bash
# Build step run by Maven in generate-sources (pom.xml, exec-maven-plugin). Argument: the build dir.
# 1. unzips the AARs that maven-dependency-plugin copied to $B/aar into $B/aars/<name>/ and their
#    classes into $B/aar-classes (put on the class path by the pom);
# 2. rewrites the few AAR resources Debian's aapt (v1) rejects, links app + library resources in one
#    aapt call (R.java for the app and every library package, resource apk) and writes Robolectric's
#    com/android/tools/test_config.properties;
# 3. makes the backend stand-in's TLS key pair (PKCS12, SAN = every host in the app's URLs) and a
#    hosts file mapping those hosts to 127.0.0.1 (both used by the test JVM, see surefire's argLine).
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "aapt missing: apt-get update && apt-get install -y aapt android-framework-res" >&2; exit 1
fi

# --- 1. AARs ---
changed=0
for a in "$B"/aar/*.aar; do
  d="$B/aars/$(basename "$a" .aar)"
  [ -f "$d/.done" ] && [ "$d/.done" -nt "$a" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  if [ -d "$d/res" ]; then
    # aapt v1: <id name=".."/> -> <item type="id" name=".."/>; no format= on redefined android: attrs
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
       s#<attr\b[^>]*name="android:[^>]*>#($t=$&)=~s/\s+format="[^"]*"//; $t#ge' {} +
    # aapt v1: no @id/ references to ids declared later in the file
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  touch "$d/.done"; changed=1
done
if [ $changed = 1 ] || [ ! -d "$B/aar-classes" ]; then
  rm -rf "$B/aar-classes"; mkdir -p "$B/aar-classes"
  for j in "$B"/aars/*/classes.jar "$B"/aars/*/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$B/aar-classes"
  done
fi

# --- 2. resources ---
M="$ROOT/src/main/AndroidManifest.xml"
res=(-S "$ROOT/src/main/res")
pkgs=()
for d in "$B"/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
assets="$ROOT/src/main/assets"
[ -d "$assets" ] || { assets="$B/empty-assets"; mkdir -p "$assets"; }
rm -rf "$B/r-new"; mkdir -p "$B/r-new" "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay -I "$FW" -M "$M" "${res[@]}" -A "$assets" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$B/r-new" -F "$B/resources.ap_"
# replace R.java files only when they changed (keeps incremental compiles cheap)
(cd "$B/r-new" && find . -name R.java) | while read -r f; do
  cmp -s "$B/r-new/$f" "$B/generated-sources/r/$f" || { mkdir -p "$(dirname "$B/generated-sources/r/$f")"; cp "$B/r-new/$f" "$B/generated-sources/r/$f"; }
done
mkdir -p "$B/generated-test-resources/com/android/tools"
cat > "$B/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$M
android_resource_apk=$B/resources.ap_
android_merged_assets=$assets
android_custom_package=mmt.bnfootball.net
PROPS

# --- 3. TLS key pair and hosts file for the backend stand-in ---
hosts=$(grep -rhoIE --exclude-dir=assets 'https?://[^/"?#:[:space:]]+' "$ROOT/src" "$ROOT/stubs" | sed -E 's#https?://##' \
  | grep -E '^[A-Za-z0-9.-]+$' | grep -vx 'schemas.android.com' | sort -u | tr '\n' ' ' || true)
hosts="localhost ${hosts% }"
if [ ! -f "$B/stub-tls.p12" ] || [ "$(cat "$B/stub-hosts.list" 2>/dev/null)" != "$hosts" ]; then
  rm -f "$B/stub-tls.p12"
  san="ip:127.0.0.1$(printf ',dns:%s' $hosts)"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$san" -keystore "$B/stub-tls.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  echo "127.0.0.1 $hosts" > "$B/stub-hosts"
  echo "$hosts" > "$B/stub-hosts.list"
fi
