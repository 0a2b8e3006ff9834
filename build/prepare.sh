#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs Maven lists (it puts none on a class path),
# links the app's and the libraries' resources with Debian's aapt2 into one resource APK and R classes,
# tells Robolectric where they are, and makes the stand-in server's key pair and trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aapt $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # aar, classes folder
  local name dir
  name=$(basename "$1" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
  rm -rf "$2/module-info.class" "$2/META-INF/versions" "$2/META-INF/MANIFEST.MF"
  echo "$dir"
}

tr ':' '\n' < $T/aars.txt | sort -u > $T/aars.lst
tr ':' '\n' < $T/test-aars.txt | sort -u | comm -13 $T/aars.lst - > $T/test-aars.lst
RES=() PACKAGES=()
while read -r aar; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" $T/classes)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    zip=$T/aapt/$(basename "$dir").zip
    [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
    RES+=(-R "$zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < $T/aars.lst
while read -r aar; do
  [ -n "$aar" ] && unpack "$aar" $T/test-classes > /dev/null
done < $T/test-aars.lst

# androidx.core's resources use android:lStar (API 31), which Debian's framework-res.apk lacks:
# a tiny "android" package declares it at its real id.
if [ ! -f $T/lstar.apk ]; then
  mkdir -p $T/lstar/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/lstar/AndroidManifest.xml
  cat > $T/lstar/res/values/values.xml <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt2 compile --dir $T/lstar/res -o $T/lstar/res.zip
  aapt2 link -x -o $T/lstar.apk --manifest $T/lstar/AndroidManifest.xml $T/lstar/res.zip
fi

rm -f $T/aapt/app.zip
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt2 link -o $T/resources.apk -I $FRAMEWORK -I $T/lstar.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --java $T/generated-sources/r --extra-packages "$EXTRA" "${ASSETS[@]}" \
  "${RES[@]}" -R $T/aapt/app.zip

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.cynovel.agis
PROPS

# the stand-in server's key pair, and a trust store holding its certificate
if [ ! -f $T/stub-truststore.p12 ]; then
  rm -f $T/stub-keystore.p12 $T/stub.cer
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -dname CN=server.example -keystore $T/stub-keystore.p12 -storepass changeit \
    -ext SAN=dns:server.example,dns:api.agis.example,dns:service.example,dns:www.agis-host.example,dns:files.example,ip:127.0.0.1
  keytool -exportcert -alias stub -keystore $T/stub-keystore.p12 -storepass changeit -file $T/stub.cer
  keytool -importcert -noprompt -alias stub -file $T/stub.cer -storetype PKCS12 \
    -keystore $T/stub-truststore.p12 -storepass changeit
fi
