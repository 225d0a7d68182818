#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after
# dependency:copy-dependencies put the AARs in target/aar/{main,test}.
#  1. unpacks every AAR; its classes.jar (+ libs/*.jar) go into target/classes
#     (test-scope AARs into target/test-classes) so javac and surefire see them
#  2. compiles app res + all AAR res with Debian's aapt (v1) into target/resources.ap_
#  3. R.java: full R for the app package and the extra packages the code imports R from,
#     small R for each AAR package (its own R.txt symbols, final values from target/R.txt)
# usage: build-res.sh <basedir> <extra app packages, colon separated>
set -euo pipefail; export LC_ALL=C   # stable -S order (first -S wins on duplicates)
B=$(cd "${1:-.}" && pwd); EXTRA=${2:-}
T=$B/target; X=$T/aar-x; NEW=$T/r-new; GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || {
  echo "build-res.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }
rm -rf "$X" "$NEW"; mkdir -p "$X" "$NEW" "$GEN" "$T/classes" "$T/test-classes"
resdirs=(); libs=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for a in "$T/aar/$scope"/*.aar; do
    [ -f "$a" ] || continue
    d=$X/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -d "$dest" -x "META-INF/*" module-info.class 2>/dev/null || [ $? = 11 ]; }
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2-only syntax that aapt v1 rejects: <id name=".."/>, format= on android: attrs
      find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e '
        s{<id name=}{<item type="id" name=}g;
        s{<attr format="[^"]*" name="android:}{<attr name="android:}g;
        s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g' {} +
      # aapt v1 does not resolve forward @id/ references inside layouts: make them @+id/
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
      resdirs+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && libs+=("$d")
  done
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${resdirs[@]}" \
  -J "$NEW" -F "$T/resources.ap_" --output-text-symbols "$T" \
  ${EXTRA:+--extra-packages "$EXTRA"}

for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -f "$NEW/${pkg//.//}/R.java" ] && continue          # already a full R
  mkdir -p "$NEW/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; jt[k]=$1; next }
    (($2" "$3) in val) { k=$2" "$3; f[$2]=f[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {";
          for (t in f) printf "  public static final class %s {\n%s  }\n", t, f[t]; print "}" }
  ' "$T/R.txt" "$d/R.txt" > "$NEW/${pkg//.//}/R.java"
done
# copy only changed files so javac does not recompile everything on each run
(cd "$NEW" && find . -name R.java) | while read -r f; do
  cmp -s "$NEW/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; cp "$NEW/$f" "$GEN/$f"; }
done
(cd "$GEN" && find . -name R.java) | while read -r f; do [ -f "$NEW/$f" ] || rm "$GEN/$f"; done
echo "build-res.sh: $(ls "$T"/aar/main/*.aar | wc -l) AARs, R for ${#libs[@]} libraries + app, $(du -h "$T/resources.ap_" | cut -f1) resources.ap_"
