#!/bin/bash
# android-libs, generate-resources: unzip every AAR listed in target/aar-list.txt (':'-separated,
# declaration order) to target/aar/<artifactId-version>/ and its classes.jar (+ libs/*.jar)
# into target/classes. Writes target/aar-dirs.txt (one unpacked dir a line, same order).
set -euo pipefail
T=$1
IFS=: read -r -a AARS < "$T/aar-list.txt" || true
mkdir -p "$T/classes" "$T/aar"
: > "$T/aar-dirs.txt"
for f in "${AARS[@]}"; do
  [[ -z $f ]] && continue
  d=$T/aar/$(basename "$f" .aar)
  if [[ ! -f $d/.done || $f -nt $d/.done ]]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [[ -f $j ]] && unzip -q -o "$j" -d "$T/classes"
    done
    touch "$d/.done"
  fi
  echo "$d" >> "$T/aar-dirs.txt"
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
# androidx.test:monitor 1.8.0's module file uses a newer Kotlin metadata layout than the compiler reads
rm -f "$T/classes/META-INF/runner_monitor_java_androidx_test-monitor_kt.kotlin_module"
echo "unpacked ${#AARS[@]} AARs"
