#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that Maven copied to target/aar: their classes
# go into target/classes, their res folders are compiled by Debian's aapt with src/main/res into
# the R classes (the app's and each library's) and target/resources.ap_, the resource package that
# Robolectric loads; the test-only AARs' classes go into target/test-classes. Then copies the
# sources that are built, all under src/main/java and stubs/ except the files named in
# not-built.txt, to target/build-src/java and target/build-src/stubs.
set -euo pipefail
T=target
rm -rf $T/aar-x $T/build-src
mkdir -p $T/aar-x $T/classes $T/build-src/r $T/test-classes/com/android/tools
res=(); pk=()
for f in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  # core 1.3.2's BuildCompat stays out: the stand-in in stubs/ has isAtLeastS, which WorkManager 2.7 calls.
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 'androidx/core/os/BuildCompat.class'
    # Kotlin finds a library's top-level functions (core-ktx's extensions) through its module file.
    unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then res+=(-S "$d/res"); fi
  pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# The in-app messaging code names its resources by its own package's R.
pk+=(com.lanvonex.in_app_messaging)
for f in $T/aar-test/*.aar; do
  unzip -qo "$f" classes.jar -d $T/aar-x/test && unzip -qo $T/aar-x/test/classes.jar -d $T/test-classes -x 'META-INF/*'
done
# The cast module's files name their resources through their own package's R (jalnenix.R).
pk+=(jalnenix)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/build-src/r \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.sak.player
PROPS
find src/main/java stubs -type f \( -name '*.kt' -o -name '*.java' \) 2>/dev/null | sort \
  | { grep -vxF -f <(grep -v "^#" not-built.txt | grep .) || true; } | while read -r f; do
  to=$T/build-src/${f#src/main/}; mkdir -p "$(dirname "$to")"; cp "$f" "$to"
  # Java has no typealias: the Java copies get Kotlin's own Unit, Function1 and Function2 where
  # the code names them nm.b0_2 (its value b0_2.a), vm.l_2 and vm.p_2, as the Kotlin files take them.
  case $f in *.java) perl -0pi -e 's/\bnm\.b0_2\.a\b/kotlin.Unit.INSTANCE/g; s/\bnm\.b0_2\b/kotlin.Unit/g;
    s/\bvm\.l_2\b/kotlin.jvm.functions.Function1/g; s/\bvm\.p_2\b/kotlin.jvm.functions.Function2/g;
    s/(?<![.\w])b0_2\.a\b/Unit.INSTANCE/g, s/(?<![.\w])b0_2\b/Unit/g if /^import kotlin\.Unit;/m;
    s/(?<![.\w])l_2\b/Function1/g if /^import kotlin\.jvm\.functions\.Function1;/m;
    s/(?<![.\w])p_2\b/Function2/g if /^import kotlin\.jvm\.functions\.Function2;/m' "$to";; esac
done
