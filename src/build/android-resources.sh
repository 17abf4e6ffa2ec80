#!/usr/bin/env bash
# Run by the build (generate-sources) in target/: explodes each AAR that dependency:copy-dependencies
# put in target/aars, unzips its classes onto the class path (androidx.test ones onto the test class
# path), and runs Debian's aapt over the app's res and every AAR's res, making R (the app's and each
# AAR's package) and the resource apk that Robolectric reads.
set -e
base=$1
mkdir -p classes test-classes generated-sources/r
res=()
pkgs=()
for aar in aars/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  out=classes
  case $dir in aar/androidx.test*) out=test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F resources.ap_
