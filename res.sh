#!/bin/bash
# Run by Maven at initialize: unpacks the AARs that it copied to target/aar, puts their classes on
# the class path (target/classes), rewrites their res for Debian's aapt 10, and has aapt make the R
# classes (compiled into target/classes) and target/app.ap_, the resources Robolectric loads.
set -e
cd target
rm -rf res gen && mkdir -p classes gen res
pkgs=com.wangjing.base libs=
for a in aar/*.aar; do
  d=res/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] || continue
  rm -rf "$d"/res/*-v31
  find "$d/res" -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' -e 's/"@id\//"@+id\//g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#' {} +
  libs="$libs -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $libs -A ../src/main/assets \
  --auto-add-overlay --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
javac -nowarn -d classes $(find gen -name '*.java')
