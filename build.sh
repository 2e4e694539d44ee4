#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the support AARs that copy-dependencies left in
# target/aars (classes onto target/classes, test AARs onto target/test-classes) and runs
# Debian's aapt over the app's, the stand-ins' and the AARs' resources, giving R.java and the
# resources file target/app.ap_ that Robolectric loads.
set -euo pipefail
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res -S stubs/res)
pkgs=()
for f in $t/aars/*.aar $t/test-aars/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    case "$f" in */test-aars/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/app.ap_
