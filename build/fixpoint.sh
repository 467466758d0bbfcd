#!/usr/bin/env bash
# Developer tool: shrinks nothing, only grows build/out-of-build.txt by the files that fail to compile,
# until the rest compiles. Usage: bash build/fixpoint.sh  (then review the list)
cd "$(dirname "$0")/.."
for i in $(seq 1 15); do
  mvn -B -o -q compile > target/fixpoint.log 2>&1 && { echo "compiles after $i rounds"; exit 0; }
  new=$( (grep -E '^\[ERROR\] (file:|/)' target/fixpoint.log | sed -E 's|.*src-in-build/([^:]*\.(kt\|java)).*|\1|' | grep -E '\.(kt|java)$' | grep -v '/R\.java$'; ) | sort -u)
  [ -z "$new" ] && { echo "failing, no file named:"; grep ERROR target/fixpoint.log | head; exit 1; }
  echo "round $i: $(echo "$new" | wc -l) files out"
  printf '%s\n' $new >> build/out-of-build.txt
  sort -u -o build/out-of-build.txt build/out-of-build.txt
done
