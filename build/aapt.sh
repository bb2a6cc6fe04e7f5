#!/bin/bash
# generate-sources step, run by exec-maven-plugin (pom.xml) after maven-dependency-plugin has
# copied every AAR of the dependency tree to target/aar/<groupId>.<artifactId>.aar. It
#  1. unzips each AAR; its classes.jar (and libs/*.jar) go into target/classes, so that their
#     classes are on the compile and test class paths;
#  2. links the app's and the AARs' resources with aapt (v1) against the framework resources ($1,
#     default API 29's framework-res.apk) into target/resources.ap_ (which Robolectric loads) and
#     R classes in target/generated-sources/r.
# If the project keeps its R.java (fixed ids) as source, the resources get those ids (all but attrs).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target A=target/aar G=target/generated-sources/r
FW=${1:-/usr/share/android-framework-res/framework-res.apk}   # the android resources to link against
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
# AAR classes are unzipped anew each build: stale ones from an earlier version set must not stay
rm -rf $T/classes $G $T/res-gen $T/rtxt; mkdir -p $T/classes $G $T/res-gen/values $T/rtxt

res=() libs=()
for aar in $A/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"; rm -rf "$d/jni"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes     # keeps META-INF/*.kotlin_module for kotlinc
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # forms of newer AARs that aapt v1 rejects: <id name=".."/>, a framework attr redeclared with
  # a format in a <declare-styleable>, a fraction (30%) as a <dimen>
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # aapt2 <macro>s (Material 1.9+): put their values where they are used, drop the definitions
  if grep -rqs '<macro ' "$d/res"; then
    grep -rh '<macro ' "$d/res" | sed -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1(["<])|\2\\1|g#' > "$d/macros.sed"
    find "$d/res" -name '*.xml' -exec sed -i -E -f "$d/macros.sed" -e '/<macro /d' {} +
  fi
  res+=(-S "$d/res")
  # an R class for each library whose classes use it, unless the project keeps that R as source
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  unzip -p "$d/classes.jar" | grep -caF "${p//.//}/R\$" >/dev/null || continue
  [ -f "src/main/java/${p//.//}/R.java" ] || libs+=("$p")
done

# R classes that the project's sources import from other packages (a module merged into the app)
for p in $(grep -rhoE '^import [a-z0-9_.]+\.R;?$' src/main/java | sed -E 's/import (.*)\.R;?/\1/' | sort -u); do
  [ "$p" = "$APP" ] || [ -f "src/main/java/${p//.//}/R.java" ] || libs+=("$p")
done

# aapt v1 rejects a forward @id/x that comes before its @+id/x: declare every @+id up front
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res $A/*/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/res-gen/values/ids.xml

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
link() {
  aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -S $T/res-gen "${assets[@]}" -I $FW "$@"
}

FULL=$APP   # package of aapt's R (all resources, app and libraries)
if [ -f "src/main/java/${APP//.//}/R.java" ]; then
  # (a) R.java kept as source: pin every resource that its R.java files name and that exists to
  # that id (public.xml); aapt allocates the rest around them; aapt's own R goes to another package.
  # Not attrs: aapt v1 aborts ("First type is not attr!") unless attr is type 0x01.
  FULL=$APP.aapt
  link -F $T/rtxt/pass1.ap_
  aapt dump resources $T/rtxt/pass1.ap_ | sed -n 's/.*spec resource 0x[0-9a-f]* [^:]*:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' > $T/rtxt/names
  find src/main/java -name R.java | xargs awk '
    FILENAME ~ /names$/ { n = $2; gsub(/\./, "_", n); real[$1 "/" n] = $2; next }
    match($0, /class [a-z_]+/) { type = substr($0, RSTART + 6, RLENGTH - 6) }
    type != "styleable" && type != "attr" && match($0, /int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+)/) {
      split(substr($0, RSTART + 4, RLENGTH - 4), f, / *= */)
      k = type "/" f[1]
      if ((k in real) && !seen[k]++)
        printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, real[k], f[2] ~ /^0x/ ? f[2] : sprintf("0x%08x", f[2])
    }' $T/rtxt/names - > $T/rtxt/public.lines
  { echo '<resources>'; cat $T/rtxt/public.lines; echo '</resources>'; } > $T/res-gen/values/public.xml
fi
link -J $G --custom-package "$FULL" -F $T/resources.ap_

# aapt v1 would write one full copy of R per library package (2 MB each): instead each library
# gets an R whose nested classes extend the full one (the JVM resolves static fields through the
# superclass, which is how library bytecode reads them).
R=$G/${FULL//.//}/R.java
sed -i 's/public static final class /public static class /' $R
types=$(sed -n 's/.*public static class \([a-z_]*\) .*/\1/p' $R)
for p in $(printf '%s\n' "${libs[@]}" | sort -u); do
  mkdir -p $G/${p//.//}
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $FULL.R.$t {}"; done
    echo "}"; } > $G/${p//.//}/R.java
done
echo "aapt: app + $(( ${#res[@]} / 2 )) AAR res dirs -> $T/resources.ap_; R: $FULL + ${#libs[@]} library stubs"
# next build copies the AARs anew (copy-dependencies would keep a stale file after a version change)
rm -f $A/*.aar
