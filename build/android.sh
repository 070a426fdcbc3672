#!/bin/sh
# Unpacks the AARs that Maven copied to target/deps: their classes go on the class path
# (androidx.test's on the test class path), and aapt makes R for the app, its modules and
# each AAR with resources, and the resource package that Robolectric loads.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
RES=""
PKGS="com.ixdelin.mobile.module.business:com.ixdelin.mobile.module.live:com.ixdelin.mobile.module.product:com.ixdelin.mobile.module.common"
for f in $T/deps/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    case "$f" in
        */androidx.test.*) unzip -qo "$d/classes.jar" -d $T/test-classes; continue ;;
    esac
    unzip -qo "$d/classes.jar" -d $T/classes
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES="$RES -S $d/res"
    [ -s "$d/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
