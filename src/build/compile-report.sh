#!/usr/bin/env bash
# Compile report: compiles every first-commit source together (whatever the pom's left-out list says), with the
# stand-ins and the generated R, and prints the number of compile errors per file. It builds in target/report,
# so it does not disturb target/ (REPORT_DIR=dir builds there instead).  Usage: bash src/build/compile-report.sh [-v]   (-v also prints the errors)
set -uo pipefail
BASE=$(cd "$(dirname "$0")/../.." && pwd)
OUT="${REPORT_DIR:-$BASE/target/report}"
VERBOSE="${1:-}"
mkdir -p "$OUT"
cd "$BASE"

# 1. the class path, the R classes and every source (left-out list emptied)
mvn -B -q "-Dbuild.dir=$OUT" "-Dleft.out=" generate-sources dependency:build-classpath \
    "-Dmdep.outputFile=$OUT/cp.txt" > "$OUT/prepare.log" 2>&1 || { cat "$OUT/prepare.log"; exit 1; }

# 2. Kotlin (reads the Java sources as they are)
mvn -B -o "-Dbuild.dir=$OUT" "-Dleft.out=" kotlin:compile@compile > "$OUT/kotlin.log" 2>&1

# 3. javac over every Java source, with whatever Kotlin classes step 2 could write
find "$OUT/in-build-src" "$BASE/stubs/java" "$OUT/generated-sources/r" -name '*.java' > "$OUT/java-files.txt" 2>/dev/null
rm -rf "$OUT/javac-out"; mkdir -p "$OUT/javac-out"
javac -d "$OUT/javac-out" -cp "$(cat "$OUT/cp.txt"):$OUT/classes" -proc:none -nowarn -encoding UTF-8 \
    -Xmaxerrs 100000 --release 17 @"$OUT/java-files.txt" > "$OUT/javac.log" 2>&1

python3 - "$OUT" "$VERBOSE" <<'EOF'
import collections, re, sys
out, verbose = sys.argv[1], sys.argv[2] == "-v"
src = out + "/in-build-src/"
counts, lines = collections.Counter(), collections.defaultdict(list)
for log, pat in (("kotlin.log", r"\[ERROR\] file://(\S+?\.kt):(\d+):\d+ (.*)"), ("javac.log", r"^(\S+?\.java):(\d+): error: (.*)")):
    for line in open(f"{out}/{log}", errors="replace"):
        m = re.search(pat, line)
        if m:
            f = m.group(1).replace(src, "")
            counts[f] += 1
            lines[f].append(f"  {m.group(2)}: {m.group(3)}")
for f, n in sorted(counts.items(), key=lambda kv: (-kv[1], kv[0])):
    print(f"{n:6d}  {f}")
    if verbose:
        print("\n".join(lines[f]))
print(f"{sum(counts.values()):6d}  errors in {len(counts)} files")
EOF
